/*
 * Holds a note category's identity (uri and key), display label, inactive flag, two type URIs and
 * optional EHR composition type and entry categories, all in final fields. An instance can be
 * built from raw values, copied from another category, or taken from an EHRMetadataAsset.Category.
 * Equality and hashing look only at uri and key, so categories that differ in label, flag or
 * mappings still compare equal and collide in hash sets. Instances cross Android component
 * boundaries through Parcelable, where writeToParcel and the private Parcel constructor must keep
 * one field order. They go to and from JSON through the nested Gson TypeAdapter, which leaves out
 * null fields and a false inactive flag.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Represents a categorization for a note, optionally mapped to an EHR Type category and an EHR Entry
 * category.
 *
 */
public class NoteCategory implements Parcelable {

    /**
     * TypeToken subclasses keep the generic type at runtime despite erasure, so these constants
     * can be passed to Gson calls that need a Type rather than a Class.
     */
    public static final Type TYPE = new TypeToken<NoteCategory>() {}.getType();
    public static final Type TYPE_LIST = new TypeToken<List<NoteCategory>>(){}.getType();


    /**
     * Gson type for a map from string keys to lists of categories.
     */
    public static final Type TYPE_MAPOFLISTSBYCATEGORYSPACE = new TypeToken<Map<String, List<NoteCategory>>>(){}.getType();

    /**
     * Sentinel with every field null and inactive false; because equality uses only uri and key,
     * any category built with a null uri and null key equals this one.
     */
    public static final NoteCategory NULL = new NoteCategory(null, null, null, false, null, null, null, null);

    public final Uri uri;
    public final String key;
    public final String label;
    public final boolean inactive;

    public final Uri typeUri;
    public final Uri defaultTypeUri;

    public final IEHRCompositionType.Category ehrTypeCategory;
    public final IEHRCompositionEntry.Category ehrEntryCategory;


    public NoteCategory(Uri uri, String key, String label, boolean inactive, Uri typeUri, Uri defaultTypeUri, IEHRCompositionType.Category ehrTypeCategory, IEHRCompositionEntry.Category ehrEntryCategory) {
        this.uri = uri;
        this.key = key;
        // Only this constructor falls back to the key when the label is missing, e.g. label null
        // and key "vitals" gives label "vitals"; the copy, asset and parcel paths take the label
        // as it is.
        this.label = label != null ? label : key;
        this.inactive = inactive;
        this.typeUri = typeUri;
        this.defaultTypeUri = defaultTypeUri;
        this.ehrTypeCategory = ehrTypeCategory;
        this.ehrEntryCategory = ehrEntryCategory;
    }

    /**
     * Field-by-field copy that shares references; the fields are final and hold Uri, String,
     * boolean and enum values, so the copy cannot drift from the source.
     */
    public NoteCategory(NoteCategory other) {
        this.uri = other.uri;
        this.key = other.key;
        this.label = other.label;
        this.inactive = other.inactive;
        this.typeUri = other.typeUri;
        this.defaultTypeUri = other.defaultTypeUri;
        this.ehrTypeCategory = other.ehrTypeCategory;
        this.ehrEntryCategory = other.ehrEntryCategory;

    }

    /**
     * Dereferences category directly, so the argument must be non-null; the label is taken as-is
     * with no key fallback.
     */
    public NoteCategory(EHRMetadataAsset.Category category) {
        this.uri = category.uri;
        this.key = category.key;
        this.label = category.label;
        this.inactive = category.inactive;
        this.typeUri = category.typeUri;
        this.defaultTypeUri = category.defaultTypeUri;
        this.ehrTypeCategory = category.ehrTypeCategory;
        this.ehrEntryCategory = category.ehrEntryCategory;
    }

    public Uri getTypeUri() {
        return typeUri;
    }

    public Uri getDefaultTypeUri() {
        return defaultTypeUri;
    }

    public IEHRCompositionType.Category getEHRTypeCategory() {
        return ehrTypeCategory;
    }

    public IEHRCompositionEntry.Category getEHREntryCategory() {
        return ehrEntryCategory;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isInactive() {
        return inactive;
    }

    /**
     * Compares two note categories for equality based on their uri and key (but not label)
     *
     * @param o - object (presumably another NoteCategory) to compare to for equality
     * @return true if both have the same uri and key
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoteCategory that = (NoteCategory) o;

        // Null-safe comparison: two null uris count as equal, a null and a non-null uri do not.
        if (uri != null ? !uri.equals(that.uri) : that.uri != null) return false;
        return key != null ? key.equals(that.key) : that.key == null;

    }

    @Override
    public int hashCode() {
        // Combines only the fields used by equals, keeping equal objects at equal hashes; e.g.
        // with a null uri the result is 31 * 0 + key.hashCode(), which is just the key's hash.
        int result = uri != null ? uri.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NoteCategory{" +
                "uri=" + uri +
                ", key='" + key + '\'' +
                ", label='" + label + '\'' +
                ", inactive=" + inactive +
                ", typeUri=" + typeUri +
                ", defaultTypeUri=" + defaultTypeUri +
                ", ehrTypeCategory=" + ehrTypeCategory +
                ", ehrEntryCategory=" + ehrEntryCategory +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoteCategory> CREATOR = new Creator<NoteCategory>() {
        @Override
        public NoteCategory createFromParcel(Parcel in) {
            return new NoteCategory(in);
        }

        @Override
        public NoteCategory[] newArray(int size) {
            return new NoteCategory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the private Parcel constructor
        // exactly, since the Parcel carries values with no field names and a mismatch shifts every
        // later field.
        dest.writeParcelable(uri, flags);
        dest.writeString(key);
        dest.writeString(label);
        Utils.writeParcelBoolean(inactive, dest);
        dest.writeParcelable(typeUri, flags);
        dest.writeParcelable(defaultTypeUri, flags);
        Utils.writeParcelEnum(ehrTypeCategory, dest);
        Utils.writeParcelEnum(ehrEntryCategory, dest);
    }

    @SuppressWarnings("ConstantConditions")
    private NoteCategory(Parcel in) {
        // Reads the fields back in the order writeToParcel wrote them, using the Utils read
        // helpers that pair with its write helpers for the boolean and enum fields.
        uri = in.readParcelable(Uri.class.getClassLoader());
        key = in.readString();
        label = in.readString();
        inactive = Utils.readParcelBoolean(in);
        typeUri = in.readParcelable(Uri.class.getClassLoader());
        defaultTypeUri = in.readParcelable(Uri.class.getClassLoader());
        ehrTypeCategory = Utils.readParcelEnum(in, IEHRCompositionType.Category.class);
        ehrEntryCategory = Utils.readParcelEnum(in, IEHRCompositionEntry.Category.class);
    }


    /**
     * The adapter has no fields, so one shared instance can be registered with Gson and reused.
     */
    public static final TypeAdapter TYPE_ADAPTER = new TypeAdapter();

    public static class TypeAdapter extends com.google.gson.TypeAdapter<NoteCategory> {
        @Override
        public void write(JsonWriter out, NoteCategory value) throws IOException {
            // Optional fields are written only when set and inactive only when true; read starts
            // inactive at false and the other fields at null, so an omitted field round-trips to
            // the same value.
            out.beginObject();
            if(value.uri != null)     out.name("uri").value(value.uri.toString());
            if(value.key != null)     out.name("key").value(value.key);
            if(value.label != null)   out.name("label").value(value.label);
            if(value.inactive != false)  out.name("inactive").value(value.inactive);
            if(value.typeUri != null) out.name("typeUri").value(value.typeUri.toString());
            if(value.defaultTypeUri != null) out.name("defaultTypeUri").value(value.defaultTypeUri.toString());
            // Enums are written as their toString() text and turned back into enum values on read
            // by Utils.safeEnumLookup.
            if(value.ehrTypeCategory != null) out.name("ehrTypeCategory").value(value.ehrTypeCategory.toString());
            if(value.ehrEntryCategory != null) out.name("ehrEntryCategory").value(value.ehrEntryCategory.toString());
            out.endObject();
        }

        @Override
        public NoteCategory read(JsonReader in) throws IOException {
            in.beginObject();
            Uri uri = null;
            String key = null;
            String label = null;
            Uri typeUri = null;
            Uri defaultTypeUri = null;
            IEHRCompositionType.Category ehrTypeCategory = null;
            IEHRCompositionEntry.Category ehrEntryCategory = null;
            boolean inactive = false;

            // Reads name/value pairs in any order; unknown names are skipped with skipValue, and
            // if a name repeats, its last value wins.
            while(in.hasNext()) {
                String nextName = in.nextName();

                switch (nextName) {
                    // nextString expects a string token, so these fields cannot be JSON null;
                    // write never emits nulls.
                    case "uri":               uri = Uri.parse(in.nextString()); break;
                    case "key":               key = in.nextString(); break;
                    case "inactive":          inactive = in.nextBoolean(); break;
                    case "label":             label = in.nextString(); break;
                    case "typeUri":           typeUri = Uri.parse(in.nextString());; break;
                    case "defaultTypeUri":    defaultTypeUri = Uri.parse(in.nextString());; break;
                    case "ehrTypeCategory":   ehrTypeCategory = Utils.safeEnumLookup(IEHRCompositionType.Category.class, in.nextString()); break;
                    case "ehrEntryCategory":  ehrEntryCategory = Utils.safeEnumLookup(IEHRCompositionEntry.Category.class, in.nextString()); break;
                    default:
                        in.skipValue();
                        break;
                }

            }
            in.endObject();
            // Building through the main constructor gives JSON input the label-to-key fallback,
            // e.g. {"key":"vitals"} reads back with label "vitals".
            return new NoteCategory(uri, key, label, inactive, typeUri, defaultTypeUri, ehrTypeCategory, ehrEntryCategory);
        }
    }
}
