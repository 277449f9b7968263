/*
 * Pairs one measurable-parameter group with its list of parameters and carries the pair through
 * JSON and Android Parcels. The public constructor turns interface values into default
 * implementations through the CopyHelpers and stores the parameters as an unmodifiable list. The
 * Gson adapter writes the group's fields by hand and hands each parameter to the parameter
 * adapter. Reading rebuilds a group and a list, then passes them through the same public
 * constructor. The Parcel constructor must read the group and then the parameter list, in the
 * order writeToParcel writes them.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupAndParameters implements Parcelable {

    /**
     * Reflective Type token for Gson lookups; toString passes it so Gson serializes against this
     * exact class.
     */
    public static final Type TYPE = new TypeToken<GroupAndParameters>() {}.getType();

    public final MeasurableParameters.DefaultGroup group;
    public final List<MeasurableParameters.DefaultParameter> parameters;

    /**
     * Stores both references exactly as given, with no conversion and no unmodifiable wrapper, so
     * the caller keeps ownership of the list and later changes to it show through here.
     */
    protected GroupAndParameters(final MeasurableParameters.DefaultGroup group, final List<MeasurableParameters.DefaultParameter> parameters) {
        this.group = group;
        this.parameters = parameters;
    }

    // Copy-wrapping constructor
    public GroupAndParameters(final IMeasurableParameters.Group group, final List<IMeasurableParameters.Parameter> parameters) {
        // The group goes through DefaultGroup.CopyHelpers.copyOf because the field is typed
        // DefaultGroup but the argument is only the interface.
        this.group = MeasurableParameters.DefaultGroup.CopyHelpers.copyOf(group);
        // The list is presized from parameters.size(), so a null parameters argument throws
        // NullPointerException here.
        final List<MeasurableParameters.DefaultParameter> newParameters = new ArrayList<MeasurableParameters.DefaultParameter>(parameters.size());
        for(final IMeasurableParameters.Parameter p : parameters) newParameters.add(MeasurableParameters.DefaultParameter.CopyHelpers.copyOf(p, false));
        // The unmodifiable wrapper stops callers of the public field from adding or removing
        // parameters.
        this.parameters = Collections.unmodifiableList(newParameters);
    }

    /**
     * A single shared adapter instance; it holds no fields, so reuse across calls is fine.
     */
    public static final TypeAdapter TYPE_ADAPTER = new TypeAdapter();

    public static class TypeAdapter extends com.google.gson.TypeAdapter<GroupAndParameters> {

        @Override
        public void write(final JsonWriter json, final GroupAndParameters gp) throws IOException {
            json.beginObject();

            // A null group leaves out the "group" key entirely. Each group field is written only
            // when non-null, so a group holding only key "k" becomes {"group":{"key":"k"}}.
            if(gp.group != null) {
                json.name("group");
                json.beginObject();
                if(gp.group.getUri() != null) json.name("uri").value(gp.group.getUri().toString());
                if(gp.group.getTypeUri() != null) json.name("typeUri").value(gp.group.getTypeUri().toString());
                if(gp.group.getStandardUri() != null) json.name("standardUri").value(gp.group.getStandardUri().toString());
                if(gp.group.getKey() != null) json.name("key").value(gp.group.getKey());
                if(gp.group.getLabel() != null) json.name("label").value(gp.group.getLabel());
                json.endObject();
            }

            // A null or empty list leaves out "parameters"; read then produces an empty list, so a
            // null list comes back empty after a round trip.
            if(gp.parameters != null && !gp.parameters.isEmpty()) {
                json.name("parameters");
                json.beginArray();
                for(final MeasurableParameters.DefaultParameter p : gp.parameters) {
                    MeasurableParameters.DefaultParameter.TYPE_ADAPTER.write(json, p);
                }
                json.endArray();
            }

            json.endObject();
        }

        @Override
        public GroupAndParameters read(final JsonReader json) throws IOException {
            // Stays null when the JSON has no "group" key, and that null is then handed to copyOf
            // in the public constructor.
            MeasurableParameters.DefaultGroup group = null;
            final List<MeasurableParameters.DefaultParameter> parameters = new ArrayList<MeasurableParameters.DefaultParameter>();

            json.beginObject();

            while(json.hasNext()) {
                // Keys are accepted in any order, and unknown keys are skipped so they do not
                // break parsing.
                switch (json.nextName()) {
                    case "group":
                        json.beginObject();
                        Uri uri = null, typeUri = null, standardUri = null;
                        String key = null, label = null;
                        while(json.hasNext()) {
                            switch (json.nextName()) {
                                case "uri":
                                    uri = Uri.parse(json.nextString());
                                    break;
                                case "typeUri":
                                    typeUri = Uri.parse(json.nextString());
                                    break;
                                case "standardUri":
                                    standardUri = Uri.parse(json.nextString());
                                    break;
                                case "key":
                                    key = json.nextString();
                                    break;
                                case "label":
                                    label = json.nextString();
                                    break;
                                default:
                                    json.skipValue();
                                    break;
                            }
                        }
                        // Fields missing from the JSON object stay null in the rebuilt group.
                        group = new MeasurableParameters.DefaultGroup(uri, typeUri, standardUri, key, label);
                        json.endObject();
                        break;
                    case "parameters":
                        json.beginArray();
                        while(json.hasNext()) {
                            parameters.add(MeasurableParameters.DefaultParameter.TYPE_ADAPTER.read(json));
                        }
                        json.endArray();
                        break;
                    default:
                        json.skipValue();
                        break;
                }
            }

            json.endObject();

            // Casting to the interface types selects the public copy-wrapping constructor rather
            // than the protected one, so parsed data is converted and wrapped the same way as
            // caller data.
            return new GroupAndParameters((IMeasurableParameters.Group) group, Collections.<IMeasurableParameters.Parameter>unmodifiableList(parameters));
        }
    }

    @Override
    public String toString() {
        return MeasurableParameters.GSON.toJson(this, GroupAndParameters.TYPE);
    }

    public static final Parcelable.Creator<GroupAndParameters> CREATOR = new Parcelable.Creator<GroupAndParameters>() {
        public GroupAndParameters createFromParcel(Parcel in) {
            return new GroupAndParameters(in);
        }

        public GroupAndParameters[] newArray(int size) {
            return new GroupAndParameters[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: the group parcelable first, then the typed
     * parameter list.
     */
    protected GroupAndParameters(final Parcel in) {
        this.group = in.readParcelable(MeasurableParameters.DefaultGroup.class.getClassLoader());
        this.parameters = Collections.unmodifiableList(in.createTypedArrayList(MeasurableParameters.DefaultParameter.CREATOR));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeParcelable(this.group, flags);
        // Must stay after the group write to match the Parcel constructor.
        out.writeTypedList(this.parameters);
    }

}
