/*
 * Flat copy of a ParameterDefinition's uri, key, label, abbreviation, display string, group uri
 * and group name, and tags, taken at construction so it can be stored or passed on without the
 * definition. It crosses Android component boundaries as a Parcelable whose write and read order
 * must match, and the TYPE constants give Gson its single and list types. The field references are
 * final, but the tag list is whatever the caller passed to the raw constructor.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A snapshot of a ParameterDefinition together with its group and tags
 *
 */
public class ParameterAndTags implements Parcelable {

    // Fields
    public final Uri uri;
    public final String key;
    public final String label;
    public final String abbreviation;
    public final String displayString;
    public final Uri groupUri;
    public final String groupKey;
    public final List<String> tags;   // categories or tags

    public static final Type TYPE = new TypeToken<ParameterAndTags>(){}.getType();
    public static final Type TYPE_LIST = new TypeToken<List<ParameterAndTags>>(){}.getType();



    // Constructor
    public ParameterAndTags(Uri uri, String key, String label, String abbreviation, String displayString, Uri groupUri, String groupKey, List<String> tags) {
        this.uri = uri;
        this.key = key;
        this.label = label;
        this.abbreviation = abbreviation;
        this.displayString = displayString;
        this.groupUri = groupUri;
        this.groupKey = groupKey;
        // The tag list is stored as given, not copied, so the caller's later changes to it show
        // through this object.
        this.tags = tags;
    }

    public ParameterAndTags(ParameterDefinition parameterDefinition) {
        this.uri          = parameterDefinition.getUri();
        this.key          = parameterDefinition.getKey();
        this.label        = parameterDefinition.getLabel();
        this.abbreviation = parameterDefinition.getAbbreviation();
        this.displayString= parameterDefinition.getDisplayString();
        // Without a group, both groupUri and groupKey are null; groupKey takes the group's name.
        this.groupUri     = (parameterDefinition.getGroup() != null) ? parameterDefinition.getGroup().getUri() : null;
        this.groupKey     = (parameterDefinition.getGroup() != null) ? parameterDefinition.getGroup().getName() : null;
        // Always a new ArrayList, so later edits to the definition's tags do not reach this
        // snapshot.
        this.tags         = new ArrayList<>(Utils.emptyListIfNull(parameterDefinition.getTags()));
    }


    //region Parcelable members
    private ParameterAndTags(Parcel in) {
        // Read order mirrors writeToParcel field for field; changing one side without the other
        // misaligns every later field.
        uri = in.readParcelable(Uri.class.getClassLoader());
        key = in.readString();
        label = in.readString();
        abbreviation = in.readString();
        displayString = in.readString();
        groupUri = in.readParcelable(Uri.class.getClassLoader());
        groupKey = in.readString();
        // Returns null if the tag list was written as null.
        tags = in.createStringArrayList();
    }

    public static final Creator<ParameterAndTags> CREATOR = new Creator<ParameterAndTags>() {
        @Override
        public ParameterAndTags createFromParcel(Parcel in) {
            return new ParameterAndTags(in);
        }

        @Override
        public ParameterAndTags[] newArray(int size) {
            return new ParameterAndTags[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the private Parcel constructor reads them.
        dest.writeParcelable(uri, flags);
        dest.writeString(key);
        dest.writeString(label);
        dest.writeString(abbreviation);
        dest.writeString(displayString);
        dest.writeParcelable(groupUri, flags);
        dest.writeString(groupKey);
        dest.writeStringList(tags);
    }
    //endregion

}
