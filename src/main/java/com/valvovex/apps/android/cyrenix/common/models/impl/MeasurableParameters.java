/*
 * Keeps an ordered list of measured parameters, each with typed values, tags and an optional
 * group, and moves that list between Android Parcels, Gson JSON and in-memory copies.
 * MeasurableParameters holds DefaultParameter objects plus an optional date. Each DefaultParameter
 * holds an unmodifiable list of DefaultValue readings and a DefaultGroup. Builders assemble
 * parameters, and nested value builders commit back into their parameter builder. Copy helpers
 * turn any interface implementation into these concrete classes, and the shared GSON instance
 * wires in the compact type adapters. Each Parcel constructor must read fields in exactly the
 * order the matching writeToParcel writes them.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.GroupAndParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.ParameterGroup;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.javatuples.Triplet;

/**
 * Concrete container whose stored list holds only DefaultParameter instances. Parameters are kept
 * in insertion order and are not checked for duplicate keys. The group, tag and subset lookups
 * build on getParameters and getParametersForGroup, getParametersForGroupUri and
 * getParametersForTag from the base class.
 */
public class MeasurableParameters extends MeasurableParametersBase {
    /**
     * Shared empty instance whose addAll overloads, addDefaultParameter and setDate throw
     * UnsupportedOperationException, so it cannot be filled or dated through those calls. The
     * throwing addAll override applies even to a null argument, which the normal overload would
     * silently ignore. Read-only calls such as getParameters and the subset methods still work and
     * return new, independent objects.
     */
    public static final IMeasurableParameters EMPTY = new MeasurableParameters() {
        @Override
        public MeasurableParameters addAll(IMeasurableParameters parts) {
            throw new UnsupportedOperationException();
        }

        @Override
        public MeasurableParameters addAll(Iterable<? extends Parameter> parts) {
            throw new UnsupportedOperationException();
        }

        @Override
        public MeasurableParameters addDefaultParameter(MeasurableParameters.DefaultParameter part) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setDate(Date date) {
            throw new UnsupportedOperationException();
        }
    };
    /**
     * Parcelable factory that rebuilds a container through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MeasurableParameters> CREATOR = new Parcelable.Creator<MeasurableParameters>() {
        @Override
        public MeasurableParameters createFromParcel(Parcel in) {
            return new MeasurableParameters(in);
        }

        @Override
        public MeasurableParameters[] newArray(int size) {
            return new MeasurableParameters[size];
        }
    };
    /**
     * Gson Type for the interface. toString passes it explicitly so that Gson picks the adapter
     * registered for IMeasurableParameters instead of reflecting over the runtime class.
     */
    public static final Type TYPE = new TypeToken<IMeasurableParameters>() {
    }.getType();

    public static final MeasurableParameters.TypeAdapter TYPE_ADAPTER = new MeasurableParameters.TypeAdapter();

    /**
     * Lets Gson create an object when reflective deserialization meets a field declared as the
     * interface type, by always supplying an empty MeasurableParameters.
     */
    public static final InstanceCreator<IMeasurableParameters> INSTANCE_CREATOR = new InstanceCreator<IMeasurableParameters>() {
        @Override
        public IMeasurableParameters createInstance(Type type) {
            return new MeasurableParameters();
        }
    };
    /**
     * Single Gson instance shared by all toString methods in this file. For each model interface
     * it registers the compact type adapter, plus an instance creator that maps the interface to
     * its default class. It also registers the GroupAndParameters adapter.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(MeasurableParameters.TYPE, MeasurableParameters.TYPE_ADAPTER)
            .registerTypeAdapter(IMeasurableParameters.class, MeasurableParameters.INSTANCE_CREATOR)
            .registerTypeAdapter(MeasurableParameters.DefaultGroup.TYPE, MeasurableParameters.DefaultGroup.TYPE_ADAPTER)
            .registerTypeAdapter(IMeasurableParameters.Group.class, MeasurableParameters.DefaultGroup.INSTANCE_CREATOR)
            .registerTypeAdapter(MeasurableParameters.DefaultParameter.TYPE, MeasurableParameters.DefaultParameter.TYPE_ADAPTER)
            .registerTypeAdapter(Parameter.class, MeasurableParameters.DefaultParameter.INSTANCE_CREATOR)
            .registerTypeAdapter(MeasurableParameters.DefaultValue.TYPE, MeasurableParameters.DefaultValue.TYPE_ADAPTER)
            .registerTypeAdapter(IMeasurableParameters.Value.class, MeasurableParameters.DefaultValue.INSTANCE_CREATOR)
            .registerTypeAdapter(GroupAndParameters.TYPE, GroupAndParameters.TYPE_ADAPTER)
            .create();

    /**
     * Backing list in insertion order. getParameters hands out a copy of this list, while
     * addDefaultParameter appends the caller's object itself.
     */
    protected List<DefaultParameter> defaultParameters;
    /**
     * Optional timestamp carried through the Parcel form only. The JSON adapter writes a bare
     * array of parameters, so a JSON round trip comes back with date null.
     */
    protected Date date;

    /**
     * Starts with an empty, modifiable list and a null date.
     */
    public MeasurableParameters() {
        this.defaultParameters = new ArrayList<>();
    }

    /**
     * Reads the typed list first and then the date, the same order writeToParcel uses.
     */
    protected MeasurableParameters(Parcel in) {
        this.defaultParameters = in.createTypedArrayList(DefaultParameter.CREATOR);
        this.date = Utils.readParcelDate(in);
    }

    /**
     * A null argument leaves the container unchanged. Otherwise it appends a copy of each
     * parameter from the source, with its group, so later changes to the source objects do not
     * reach this container. A key already present is added again.
     */
    @SuppressWarnings({"ConstantConditions"})
    public MeasurableParameters addAll(IMeasurableParameters parts) {
        if (parts == null)
            return this;
        for (Parameter part : parts) {
            this.addDefaultParameter(DefaultParameter.CopyHelpers.copyOf(part, true));
        }
        return this;
    }

    /**
     * Same deep-copy append as the interface overload, but without a null check, so a null
     * iterable throws NullPointerException when the loop starts.
     */
    public MeasurableParameters addAll(Iterable<? extends Parameter> parts) {
        for (Parameter part : parts) {
            this.addDefaultParameter(DefaultParameter.CopyHelpers.copyOf(part, true));
        }
        return this;
    }

    /**
     * Appends the object itself without copying, so the caller and this container share it;
     * returns this for chaining.
     */
    public MeasurableParameters addDefaultParameter(DefaultParameter part) {
        this.defaultParameters.add(part);
        return this;
    }

    public Date getDate() {
        return this.date;
    }

    @Override
    public List<Parameter> getParameters() {
        return new ArrayList<Parameter>(this.defaultParameters);
    }

    @Override
    public List<DefaultParameter> getParametersWithNoGroups() {
        List<DefaultParameter> grouplessParameters = new ArrayList<DefaultParameter>(this.defaultParameters.size());
        for (DefaultParameter param : this.defaultParameters) {
            grouplessParameters.add(param.withNoGroup());
        }

        return grouplessParameters;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Copies the parameters the base class selects for the group key, with their groups, into a
     * new container. The date is not carried over, so the subset's date is null.
     */
    @Override
    public MeasurableParameters subsetForGroup(String groupKey) {
        MeasurableParameters subset = new MeasurableParameters();
        subset.defaultParameters.addAll(DefaultParameter.CopyHelpers.copiesOf(this.getParametersForGroup(groupKey), true));
        return subset;
    }

    @Override
    public MeasurableParameters subsetForGroupUri(Uri groupUri) {
        MeasurableParameters subset = new MeasurableParameters();
        subset.defaultParameters.addAll(DefaultParameter.CopyHelpers.copiesOf(this.getParametersForGroupUri(groupUri), true));
        return subset;
    }

    @Override
    public MeasurableParameters subsetForTag(String tagExpression) {
        MeasurableParameters subset = new MeasurableParameters();
        subset.defaultParameters.addAll(DefaultParameter.CopyHelpers.copiesOf(this.getParametersForTag(tagExpression), true));
        return subset;
    }

    @Override
    public String toString() {
        return GSON.toJson(this, TYPE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.defaultParameters);
        Utils.writeParcelDate(this.date, parcel);
    }

    /**
     * Static conversions that give callers a MeasurableParameters whose parameters are all
     * DefaultParameter objects.
     */
    public static class CopyHelpers {
        @SuppressWarnings({"ConstantConditions"})
        public static MeasurableParameters asMeasurableParameters(IMeasurableParameters params) {
            if (params == null)
                return null;
            if (params instanceof MeasurableParameters) {
                if (Utils.findFirst(params.getParameters(), p -> !(p instanceof DefaultParameter)) == null)
                    return (MeasurableParameters) params;
                return copyOf(params, true);
            }
            return copyOf(params, true);
        }

        @SuppressWarnings({"ConstantConditions"})
        public static MeasurableParameters copyOf(IMeasurableParameters params, boolean copyGroup) {
            if (params == null)
                return null;
            MeasurableParameters imp = new MeasurableParameters();
            for (Parameter entry : params) {
                imp.addDefaultParameter(DefaultParameter.CopyHelpers.copyOf(entry, copyGroup));
            }
            return imp;
        }
    }

    /**
     * JSON form of a whole container: a bare array of parameter objects written by
     * DefaultParameter.TYPE_ADAPTER, with nothing else.
     */
    public static class TypeAdapter extends com.google.gson.TypeAdapter<IMeasurableParameters> {

        @Override
        public void write(JsonWriter writer, IMeasurableParameters imparams) throws IOException {
            writer.beginArray();

            // For a MeasurableParameters this list is a copy, so the sort below changes only the
            // output order and not the container. A null or empty list still yields an empty
            // array.
            List<Parameter> list = imparams.getParameters();
            if (list != null && !list.isEmpty()) {

                // Output is ordered by sequence through COMPARATOR_SORTBYSEQUENCE, not by
                // insertion order.
                Collections.sort(list, IMeasurableParameters.Parameter.COMPARATOR_SORTBYSEQUENCE);
                for (Parameter item : list) {
                    DefaultParameter.TYPE_ADAPTER.write(writer, item);
                }
            }
            writer.endArray();

        }

        @Override
        public IMeasurableParameters read(JsonReader reader) throws IOException {
            // Reads each array element as a parameter and sorts them by sequence before appending.
            // Container order therefore follows sequence even when the JSON array is out of order.
            // An element without a "def" key makes the parameter adapter throw
            // JsonSyntaxException, which aborts the whole read.
            MeasurableParameters imp = new MeasurableParameters();

            ArrayList<DefaultParameter> list = new ArrayList<DefaultParameter>();
            reader.beginArray();

            while (reader.hasNext()) {
                DefaultParameter param = DefaultParameter.TYPE_ADAPTER.read(reader);
                list.add(param);
            }
            reader.endArray();

            Collections.sort(list, IMeasurableParameters.Parameter.COMPARATOR_SORTBYSEQUENCE);

            for (DefaultParameter item : list) {
                imp.addDefaultParameter(item);
            }

            return imp;
        }
    }

    /**
     * One measured quantity. It holds descriptive metadata, an unmodifiable list of values (or
     * null), a unit given either as a UnitCode or as free text, an optional sort sequence, tags
     * and an optional group. Equality and hashCode depend on the key alone.
     */
    public static class DefaultParameter implements Parameter, Parcelable {

        /**
         * Parcelable factory that delegates to the Parcel constructor.
         */
        public static final Parcelable.Creator<DefaultParameter> CREATOR =
                new Parcelable.Creator<DefaultParameter>() {
                    @Override
                    public DefaultParameter createFromParcel(Parcel in) {
                        return new DefaultParameter(in);
                    }

                    @Override
                    public DefaultParameter[] newArray(int size) {
                        return new DefaultParameter[size];
                    }
                };

        public static final DefaultParameter.TypeAdapter TYPE_ADAPTER = new DefaultParameter.TypeAdapter();
        /**
         * Gson Type for the Parameter interface, used by toString to select the registered
         * adapter.
         */
        public static final Type TYPE = new TypeToken<Parameter>() {
        }.getType();
        public static final Type LISTTYPE = new TypeToken<List<Parameter>>() {
        }.getType();
        /**
         * Supplies an empty DefaultParameter when Gson must instantiate a field declared as
         * Parameter.
         */
        public static final InstanceCreator<Parameter> INSTANCE_CREATOR = new InstanceCreator<Parameter>() {
            @Override
            public Parameter createInstance(Type type) {
                return new DefaultParameter();
            }
        };

        /**
         * Non-null after every constructor shown: it is empty by default, and the full constructor
         * turns null into an empty list. The full constructor stores a non-null list as given,
         * without copying it. hasTag, hasAllTagsIn, hasAnyTagIn and the JSON writer all call
         * methods on it directly.
         */
        private List<String> tags;
        private Uri uri;
        private Uri standardUri;
        private String key;
        private String label;
        private String abbreviation;
        private String displayString;
        /**
         * Either null or an unmodifiable list. getValue, isEmpty and isMultiValued all treat null
         * as having no values.
         */
        private List<DefaultValue> values;
        private UnitCode unitCode;
        private String unitLabel;
        private Integer sequence;
        private DefaultGroup group;

        /**
         * Used by the JSON reader and INSTANCE_CREATOR. Every field except tags starts null and is
         * then filled in directly.
         */
        protected DefaultParameter() {
            this.tags = Collections.emptyList();
        }

        /**
         * Full constructor used by the builder, the copy helpers and the with* methods. It wraps
         * values in an unmodifiable view and replaces null tags with an empty list.
         */
        protected DefaultParameter(Uri uri, Uri standardUri, String key, String label, String abbreviation, String displayString, List<DefaultValue> values, UnitCode unitCode, String unitLabel, Integer sequence, List<String> tags, DefaultGroup group) {
            this.uri = uri;
            this.standardUri = standardUri;
            this.key = key;
            this.label = label;
            this.abbreviation = abbreviation;
            this.displayString = displayString;
            this.values = values != null ? Collections.unmodifiableList(values) : null;
            this.unitCode = unitCode;
            this.unitLabel = unitLabel;
            this.sequence = sequence;
            this.tags = tags == null ? Collections.emptyList() : tags;
            this.group = group;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: two URIs, four strings, the
         * values list, unit code, unit label, sequence, tags and group.
         */
        protected DefaultParameter(Parcel in) {
            this.uri = (Uri) in.readParcelable(Uri.class.getClassLoader());
            this.standardUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
            this.key = in.readString();
            this.label = in.readString();
            this.abbreviation = in.readString();
            this.displayString = in.readString();

            // A null list (written as null) and an empty list both end up as null, so a parceled
            // parameter never carries an empty values list. A non-empty list is wrapped so it
            // cannot be changed.
            this.values = in.createTypedArrayList(DefaultValue.CREATOR);
            if (this.values != null) {
                if (this.values.isEmpty())
                    this.values = null;
                else
                    this.values = Collections.unmodifiableList(this.values);
            }

            // The unit code travels as the string from toString and comes back through
            // UnitCode.valueOf, so those two must round-trip. A null code is sent as a null string
            // and restored as null.
            String unitCodeString = in.readString();
            this.unitCode = unitCodeString != null ? UnitCode.valueOf(unitCodeString) : null;
            this.unitLabel = in.readString();
            // Sequence is sent as a decimal string so that null can be told apart from a number.
            // For example 7 becomes "7" and is parsed back to 7.
            String sequenceString = in.readString();
            this.sequence = sequenceString != null ? Integer.parseInt(sequenceString) : null;
            // writeToParcel always writes the non-null tags list, so the list read back here is
            // wrapped unmodifiable.
            this.tags = Collections.unmodifiableList(in.createStringArrayList());
            // The group is read through the Group interface's class loader and cast to
            // DefaultGroup, matching the writeParcelable call on the write side.
            this.group = (DefaultGroup) in.readParcelable(Group.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.uri, flags);
            dest.writeParcelable(this.standardUri, flags);
            dest.writeString(this.key);
            dest.writeString(this.label);
            dest.writeString(this.abbreviation);
            dest.writeString(this.displayString);

            dest.writeTypedList(this.values);

            dest.writeString(this.unitCode != null ? this.unitCode.toString() : null);
            dest.writeString(this.unitLabel);
            dest.writeString(this.sequence != null ? this.sequence.toString() : null);
            dest.writeStringList(this.tags);
            dest.writeParcelable(this.group, flags);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            DefaultParameter that = (DefaultParameter) o;
            return this.key.equals(that.key);
        }

        @Override
        public Uri getUri() {
            return this.uri;
        }

        @Override
        public Uri getStandardUri() {
            return this.standardUri;
        }

        @Override
        public String getAbbreviation() {
            return this.abbreviation;
        }

        @Override
        public String getDisplayString() {
            return this.displayString;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public String getLabel() {
            return this.label;
        }

        @Override
        public List<DefaultValue> getValues() {
            return this.values;
        }

        @Override
        public UnitCode getUnitCode() {
            return this.unitCode;
        }

        @Override
        public String getUnitLabel() {
            return this.unitLabel;
        }

        @Override
        public Integer getSequence() {
            return this.sequence;
        }

        @Override
        public DefaultValue getValue() {
            return this.values != null ? this.values.get(0) : null;
        }

        @Override
        public DefaultValue getValueForAbbreviation(String abbreviation) {
            if (this.values == null)
                return null;

            for (DefaultValue value : this.values) {
                if (value.getAbbreviation() != null && value.getAbbreviation().equals(abbreviation))
                    return value;
            }

            return null;
        }

        @Override
        public DefaultValue getValueForName(String name) {
            if (this.values == null)
                return null;

            for (DefaultValue value : this.values) {
                if (value.getName() != null && value.getName().equals(name))
                    return value;
            }

            return null;
        }

        @Override
        public DefaultGroup getGroup() {
            return this.group;
        }

        @Override
        public List<String> getTags() {
            return tags;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode();
        }

        @Override
        public boolean hasAllTagsIn(List<String> tags) {
            if (this.tags.isEmpty())
                return false;
            for (String tag : tags) {
                if (!this.hasTag(tag))
                    return false;
            }
            return true;
        }

        @Override
        public boolean hasAnyTagIn(List<String> tags) {
            if (this.tags.isEmpty())
                return false;
            for (String tag : tags) {
                if (this.hasTag(tag))
                    return true;
            }
            return false;
        }

        @Override
        public boolean hasTag(String tag) {
            if (this.tags.isEmpty())
                return false;
            for (String t : this.tags) {
                if (t.equals(tag))
                    return true;
            }
            return false;
        }

        @Override
        public boolean isEmpty() {
            return this.values == null || this.values.isEmpty();
        }

        @Override
        public boolean isMultiValued() {
            return this.values != null && this.values.size() > 1;
        }

        /**
         * Changes this object in place, unlike withGroup and withNoGroup, which return new
         * objects. Equality and hashCode are not affected because they use only the key.
         */
        public DefaultParameter setGroup(DefaultGroup group) {
            this.group = group;
            return this;
        }

        @Override
        public String toString() {
            return GSON.toJson(this, TYPE);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public DefaultParameter withNoGroup() {
            return new DefaultParameter(
                    this.uri,
                    this.standardUri,
                    this.key,
                    this.label,
                    this.abbreviation,
                    this.displayString,
                    this.values,
                    this.unitCode,
                    this.unitLabel,
                    this.sequence,
                    this.tags,
                    null);
        }

        @Override
        public DefaultParameter withGroup(Group group) {
            return new DefaultParameter(
                    this.uri,
                    this.standardUri,
                    this.key,
                    this.label,
                    this.abbreviation,
                    this.displayString,
                    this.values,
                    this.unitCode,
                    this.unitLabel,
                    this.sequence,
                    this.tags,
                    DefaultGroup.CopyHelpers.copyOf(group));
        }

        /**
         * Builder that starts with every field null.
         */
        public static DefaultParameter.Builder builder() {
            return new DefaultParameter.Builder();
        }

        /**
         * Builder preloaded from an existing parameter; see the copying constructor of Builder.
         */
        public static DefaultParameter.Builder builder(IMeasurableParameters.Parameter base) {
            return new DefaultParameter.Builder(base);
        }

        /**
         * Builder driven by a definition; see build for which fields the definition overrides.
         */
        public static DefaultParameter.Builder builder(ParameterDefinition defn) {
            return new DefaultParameter.Builder(defn);
        }

        /**
         * Collects parameter fields and values before creating one immutable-valued
         * DefaultParameter. A value builder returned by createValueBuilder or
         * createNamedValueBuilder adds its DefaultValue here when commit or and is called.
         */
        public static class Builder {
            private Uri uri;
            private Uri standardUri;
            private String key;
            private String label;
            private String abbreviation;
            private String displayString;
            private List<DefaultValue> values;
            private UnitCode unitCode;
            private String unitLabel;
            private Integer sequence;
            private List<String> tags;
            private DefaultGroup group;
            private ParameterDefinition definition;

            public Builder() {
            }

            /**
             * Copies the base field by field. Values are duplicated through
             * DefaultValue.CopyHelpers and tags go into a new modifiable list, so addTag and
             * addValue do not change the base. The base's tags must be non-null. Its group must be
             * a DefaultGroup or null because of the cast.
             */
            public Builder(IMeasurableParameters.Parameter base) {
                this.uri = base.getUri();
                this.standardUri = base.getStandardUri();
                this.key = base.getKey();
                this.label = base.getLabel();
                this.abbreviation = base.getAbbreviation();
                this.displayString = base.getDisplayString();
                this.values = DefaultValue.CopyHelpers.copiesOf(base.getValues());
                this.unitCode = base.getUnitCode();
                this.unitLabel = base.getUnitLabel();
                this.sequence = base.getSequence();
                this.tags = new ArrayList<>(base.getTags());
                this.group = (DefaultGroup) base.getGroup();
            }

            /**
             * Only the definition is stored. build later takes most fields from it, and
             * named-value methods resolve names and URIs against it.
             */
            public Builder(ParameterDefinition definition) {
                this.definition = definition;
            }

            /**
             * When a definition is present it wins for every field except uri and values, and the
             * builder's own setters for those fields have no effect. For example, setKey("x") on a
             * builder made from a definition still yields the definition's key. Tags and group are
             * copied from the definition, and the group is turned into a DefaultGroup.
             */
            public DefaultParameter build() {
                DefaultParameter imp = new DefaultParameter(
                        this.uri,
                        this.definition != null ? this.definition.getStandardUri() : this.standardUri,
                        this.definition != null ? this.definition.getKey() : this.key,
                        this.definition != null ? this.definition.getLabel() : this.label,
                        this.definition != null ? this.definition.getAbbreviation() : this.abbreviation,
                        this.definition != null ? this.definition.getDisplayString() : this.displayString,
                        this.values,
                        this.definition != null ? this.definition.getUOMOverride() : this.unitCode,
                        this.definition != null ? this.definition.getUOMDisplayString() : this.unitLabel,
                        this.definition != null ? Integer.valueOf(this.definition.getSequence()) : this.sequence,
                        this.definition != null ? new ArrayList<String>(this.definition.getTags()) : this.tags,
                        this.definition != null ? DefaultGroup.CopyHelpers.copyOf(this.definition.getGroup()) : this.group
                );

                // The values list is handed to the constructor, which wraps the builder's own list
                // rather than a copy of it.
                return imp;
            }

            /**
             * A null tag is ignored. The tag list is created on first use, so a builder with no
             * tags passes null and the constructor turns that into an empty list.
             */
            public Builder addTag(String tag) {
                if (tag == null)
                    return this;

                if (this.tags == null)
                    this.tags = new ArrayList<>();

                this.tags.add(tag);
                return this;
            }

            /**
             * Null or empty input is ignored; otherwise the tags are appended in order, and
             * duplicates are kept.
             */
            public Builder addTags(List<String> tags) {
                if (tags == null || tags.isEmpty())
                    return this;

                if (this.tags == null)
                    this.tags = new ArrayList<>();

                this.tags.addAll(tags);
                return this;
            }

            /**
             * Each add*Value shortcut opens an unnamed value builder linked to this builder, sets
             * one typed slot and commits. commit appends a new DefaultValue and returns this
             * builder, so calls can be chained.
             */
            public Builder addBooleanValue(Boolean booleanValue) {
                return this.createValueBuilder()
                        .setBooleanValue(booleanValue)
                        .commit();
            }

            public Builder addDateValue(Date date) {
                return this.createValueBuilder()
                        .setDateValue(date)
                        .commit();
            }

            /**
             * Named variants need a builder made from a ParameterDefinition that knows the name.
             * Otherwise createNamedValueBuilder returns null and the chained setter throws
             * NullPointerException.
             */
            public Builder addNamedBooleanValue(String valueName, Boolean booleanValue) {
                return this.createNamedValueBuilder(valueName)
                        .setBooleanValue(booleanValue)
                        .commit();
            }

            /**
             * Same as the name-based overload, but the named value is looked up in the definition
             * by URI.
             */
            public Builder addNamedBooleanValue(Uri valueUri, Boolean booleanValue) {
                return this.createNamedValueBuilder(valueUri)
                        .setBooleanValue(booleanValue)
                        .commit();
            }

            public Builder addNamedDateValue(String valueName, Date date) {
                return this.createNamedValueBuilder(valueName)
                        .setDateValue(date)
                        .commit();
            }

            public Builder addNamedDateValue(Uri valueUri, Date date) {
                return this.createNamedValueBuilder(valueUri)
                        .setDateValue(date)
                        .commit();
            }

            /**
             * Numeric value without a unit of measure; delegates with a null UnitCode.
             */
            public Builder addNamedNumericValue(String valueName, BigDecimal numericValue) {
                return this.addNamedNumericValue(valueName, numericValue, null);
            }

            public Builder addNamedNumericValue(String valueName, BigDecimal numericValue, UnitCode uom) {
                return this.createNamedValueBuilder(valueName)
                        .setNumericValue(numericValue, uom)
                        .commit();
            }

            public Builder addNamedNumericValue(Uri valueUri, BigDecimal numericValue) {
                return this.addNamedNumericValue(valueUri, numericValue, null);
            }

            public Builder addNamedNumericValue(Uri valueUri, BigDecimal numericValue, UnitCode uom) {
                return this.createNamedValueBuilder(valueUri)
                        .setNumericValue(numericValue, uom)
                        .commit();
            }

            /**
             * Parses the raw text into one typed slot; see DefaultValue.Builder.setRawValue for
             * the order of attempts.
             */
            public Builder addNamedRawValue(String valueName, String rawValue) {
                return this.createNamedValueBuilder(valueName)
                        .setRawValue(rawValue)
                        .commit();
            }

            public Builder addNamedRawValue(Uri valueUri, String rawValue) {
                return this.createNamedValueBuilder(valueUri)
                        .setRawValue(rawValue)
                        .commit();
            }

            public Builder addNamedStringValue(String valueName, String stringValue) {
                return this.createNamedValueBuilder(valueName)
                        .setStringValue(stringValue)
                        .commit();
            }

            public Builder addNamedStringValue(Uri valueUri, String stringValue) {
                return this.createNamedValueBuilder(valueUri)
                        .setStringValue(stringValue)
                        .commit();
            }

            /**
             * Stores the array as given, as the stringValues slot of a single value.
             */
            public Builder addNamedStringValues(String valueName, String[] stringValues) {
                return this.createNamedValueBuilder(valueName)
                        .setStringValues(stringValues)
                        .commit();
            }

            public Builder addNamedStringValues(Uri valueUri, String[] stringValues) {
                return this.createNamedValueBuilder(valueUri)
                        .setStringValues(stringValues)
                        .commit();
            }

            /**
             * Unnamed numeric value with no unit; delegates with a null UnitCode.
             */
            public Builder addNumericValue(BigDecimal numericValue) {
                return this.addNumericValue(numericValue, null);
            }

            public Builder addNumericValue(BigDecimal numericValue, UnitCode uom) {
                return this.createValueBuilder()
                        .setNumericValue(numericValue, uom)
                        .commit();
            }

            /**
             * Same raw-text parsing as addNamedRawValue but without a name, URI or abbreviation.
             */
            public Builder addRawValue(String rawValue) {
                return this.createValueBuilder()
                        .setRawValue(rawValue)
                        .commit();
            }

            public Builder addStringValue(String stringValue) {
                return this.createValueBuilder()
                        .setStringValue(stringValue)
                        .commit();
            }

            public Builder addStringValues(String[] stringValues) {
                return this.createValueBuilder()
                        .setStringValues(stringValues)
                        .commit();
            }


            /**
             * The returned builder is linked to this one, but nothing is added until its commit or
             * and is called.
             */
            public DefaultValue.Builder createValueBuilder() {
                return new DefaultValue.Builder(this);
            }

            /**
             * Looks the name up in the definition and pre-fills the value's URI, name (taken from
             * the named value's label) and abbreviation. It returns null when there is no
             * definition or the name is unknown.
             */
            public DefaultValue.Builder createNamedValueBuilder(String valueName) {
                ParameterNamedValue nd = this.resolveNamedValue(valueName);
                if (nd == null)
                    return null;
                DefaultValue.Builder b = new DefaultValue.Builder(this)
                        .setUri(nd.getUri())
                        .setName(nd.getLabel())
                        .setAbbreviation(nd.getAbbreviation());
                return b;
            }

            /**
             * URI-keyed counterpart of the name lookup, with the same pre-filled fields and the
             * same null result when the lookup fails.
             */
            public DefaultValue.Builder createNamedValueBuilder(Uri valueUri) {
                ParameterNamedValue nd = this.resolveNamedValue(valueUri);
                if (nd == null)
                    return null;
                DefaultValue.Builder b = new DefaultValue.Builder(this)
                        .setUri(nd.getUri())
                        .setName(nd.getLabel())
                        .setAbbreviation(nd.getAbbreviation());
                return b;
            }

            /**
             * A null value is ignored instead of being stored.
             */
            public Builder addValue(DefaultValue value) {
                if (value == null)
                    return this;

                this.addValueImpl(value);
                return this;
            }

            /**
             * Null or empty lists are ignored. Null elements inside a non-empty list are appended
             * as they are, since only the list itself is checked.
             */
            public Builder addValues(List<DefaultValue> values) {
                if (values == null || values.isEmpty())
                    return this;
                for (DefaultValue v : values) {
                    this.addValueImpl(v);
                }
                return this;
            }

            /**
             * Replaces any current uri with one freshly generated by Utils.createRandomUUIDURN.
             */
            public Builder assignRandomUUIDURN() {
                this.uri = Utils.createRandomUUIDURN();
                return this;
            }

            public Builder setAbbreviation(String abbreviation) {
                this.abbreviation = abbreviation;
                return this;
            }

            public Builder setDisplayString(String displayString) {
                this.displayString = displayString;
                return this;
            }

            public Builder setKey(String key) {
                this.key = key;
                return this;
            }

            public Builder setLabel(String label) {
                this.label = label;
                return this;
            }

            public Builder setSequence(Integer sequence) {
                this.sequence = sequence;
                return this;
            }

            /**
             * Replaces the list and keeps the caller's list object. Later addValue calls append to
             * that same list, so it must be modifiable.
             */
            public Builder setValues(List<DefaultValue> values) {
                this.values = values;
                return this;
            }

            public Builder setUnitCode(UnitCode unitCode) {
                this.unitCode = unitCode;
                return this;
            }

            public Builder setUnitLabel(String unitLabel) {
                this.unitLabel = unitLabel;
                return this;
            }

            public Builder setUri(Uri uri) {
                this.uri = uri;
                return this;
            }

            public Builder setStandardUri(Uri standardUri) {
                this.standardUri = standardUri;
                return this;
            }

            public Builder setGroup(DefaultGroup group) {
                this.group = group;
                return this;
            }

            /**
             * Creates the list on first use, so a builder that never receives a value passes null
             * values to the constructor.
             */
            private void addValueImpl(DefaultValue value) {
                if (this.values == null)
                    this.values = new ArrayList<>();
                this.values.add(value);
            }

            /**
             * Returns null when the builder was not created from a definition; otherwise it asks
             * the definition for the named value.
             */
            private ParameterNamedValue resolveNamedValue(String valueKey) {
                if (this.definition == null)
                    return null;
                return this.definition.getNamedValue(valueKey);
            }

            private ParameterNamedValue resolveNamedValue(Uri valueUri) {
                if (this.definition == null)
                    return null;
                return this.definition.getNamedValue(valueUri);
            }
        }

        /**
         * Deep-copy conversions from any Parameter implementation to DefaultParameter.
         */
        public static class CopyHelpers {
            /**
             * Null gives null. Otherwise it returns a new list in the same order, and null
             * elements stay null through copyOf.
             */
            public static List<DefaultParameter> copiesOf(List<? extends Parameter> params, boolean copyGroup) {
                if (params == null)
                    return null;
                List<DefaultParameter> list = new ArrayList<>(params.size());
                for (Parameter param : params) {
                    list.add(copyOf(param, copyGroup));
                }

                return list;
            }

            @SuppressWarnings({"ConstantConditions"})
            public static DefaultParameter copyOf(Parameter param, boolean copyGroup) {
                if (param == null)
                    return null;
                return new DefaultParameter(
                        param.getUri(),
                        param.getStandardUri(),
                        param.getKey(),
                        param.getLabel(),
                        param.getAbbreviation(),
                        param.getDisplayString(),
                        DefaultValue.CopyHelpers.copiesOf(param.getValues()),
                        param.getUnitCode(),
                        param.getUnitLabel(),
                        param.getSequence(),
                        new ArrayList<String>(param.getTags()),
                        copyGroup ? DefaultGroup.CopyHelpers.copyOf((Group) param.getGroup()) : null
                );
            }
        }

        /**
         * Writes a parameter as one flat object with short field names: def (key), defl (label),
         * defa (abbreviation), and grp, grpUri, grpStandardUri and grpl for the group fields, plus
         * seq, val, unit and tags. Null fields are omitted. displayString and the group's typeUri
         * have no field here, so they are lost in a JSON round trip.
         */
        public static class TypeAdapter extends com.google.gson.TypeAdapter<Parameter> {

            @Override
            public void write(JsonWriter writer, Parameter imparam) throws IOException {
                writer.beginObject();

                if (imparam.getUri() != null)
                    writer.name("uri").value(imparam.getUri().toString());

                if (imparam.getStandardUri() != null)
                    writer.name("standardUri").value(imparam.getStandardUri().toString());

                if (imparam.getKey() != null)
                    writer.name("def").value(imparam.getKey());

                if (imparam.getLabel() != null)
                    writer.name("defl").value(imparam.getLabel());

                if (imparam.getAbbreviation() != null)
                    writer.name("defa").value(imparam.getAbbreviation());

                // Group fields are flattened into the parameter object instead of nested. The
                // reader rebuilds the group from whichever of these keys appear.
                if (imparam.getGroup() != null) {
                    Group grp = imparam.getGroup();
                    if (grp.getUri() != null)
                        writer.name("grpUri").value(grp.getUri().toString());
                    if (grp.getStandardUri() != null)
                        writer.name("grpStandardUri").value(grp.getStandardUri().toString());
                    if (grp.getKey() != null)
                        writer.name("grp").value(grp.getKey());
                    if (grp.getLabel() != null)
                        writer.name("grpl").value(grp.getLabel());
                }

                if (imparam.getSequence() != null) {
                    writer.name("seq").value(imparam.getSequence().intValue());
                }

                // Each value is written by DefaultValue.TYPE_ADAPTER. A null or empty list writes
                // no "val" key, and the reader then leaves values null.
                List<Value> values = imparam.getValues();
                if (values != null && !values.isEmpty()) {
                    writer.name("val");
                    writer.beginArray();
                    for (Value value : values) {
                        DefaultValue.TYPE_ADAPTER.write(writer, value);
                    }
                    writer.endArray();
                }

                // Both unit forms share one "unit" key, and unitCode takes priority. On read the
                // text becomes a unitCode when UnitCode.valueOf accepts it, and the unitLabel
                // otherwise. A parameter that has both keeps only the code.
                if (imparam.getUnitCode() != null) {
                    writer.name("unit").value(imparam.getUnitCode().toString());
                } else if (imparam.getUnitLabel() != null) {
                    writer.name("unit").value(imparam.getUnitLabel());
                }

                // Calls isEmpty directly, so the Parameter being written must return a non-null
                // tag list.
                List<String> tags = imparam.getTags();
                if (!tags.isEmpty()) {
                    writer.name("tags");
                    writer.beginArray();
                    for (String tag : tags) {
                        writer.value(tag);
                    }
                    writer.endArray();
                }
                writer.endObject();
            }

            /**
             * Starts from the default constructor and fills fields straight from the keys it
             * finds, in any order. Unknown keys are skipped, so the format can gain fields without
             * breaking older readers.
             */
            @Override
            public DefaultParameter read(JsonReader reader) throws IOException {
                DefaultParameter imparam = new DefaultParameter();
                String cached;

                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    switch (name) {
                        case "uri":
                            imparam.uri = Uri.parse(reader.nextString());
                            break;
                        case "standardUri":
                            imparam.standardUri = Uri.parse(reader.nextString());
                            break;
                        case "def":
                            imparam.key = reader.nextString();
                            break;
                        case "defl":
                            imparam.label = reader.nextString();
                            break;
                        case "defa":
                            imparam.abbreviation = reader.nextString();
                            break;
                        // Any of the four group keys creates the group on first sight. The group
                        // then exists whenever at least one of them is present, whatever order
                        // they arrive in.
                        case "grp":
                            if (imparam.group == null)
                                imparam.group = new DefaultGroup();
                            imparam.group.key = reader.nextString();
                            break;
                        case "grpUri":
                            if (imparam.group == null)
                                imparam.group = new DefaultGroup();
                            imparam.group.uri = Uri.parse(reader.nextString());
                            break;
                        case "grpStandardUri":
                            if (imparam.group == null)
                                imparam.group = new DefaultGroup();
                            imparam.group.standardUri = Uri.parse(reader.nextString());
                            break;
                        case "grpl":
                            if (imparam.group == null)
                                imparam.group = new DefaultGroup();
                            imparam.group.label = reader.nextString();
                            break;
                        case "seq":
                            // nextInt accepts an integral number, or a string holding one; a
                            // fractional value such as 1.5 makes it throw.
                            imparam.sequence = reader.nextInt();
                            break;
                        // Values are read into a new list and then wrapped unmodifiable. An empty
                        // "val" array therefore gives an empty list, not null, unlike the Parcel
                        // path.
                        case "val":
                            reader.beginArray();
                            imparam.values = new ArrayList<>();
                            while (reader.hasNext()) {
                                DefaultValue value = (DefaultValue) DefaultValue.TYPE_ADAPTER.read(reader);
                                imparam.values.add(value);
                            }
                            reader.endArray();
                            imparam.values = Collections.unmodifiableList(imparam.values);

                            break;
                        case "unit":
                            // a known unit code, otherwise kept as a free-text label
                            cached = reader.nextString();
                            try {
                                imparam.unitCode = UnitCode.valueOf(cached);
                            } catch (IllegalArgumentException ex) {
                                imparam.unitLabel = cached;
                            }
                            break;
                        case "tags":
                            // Replaces the default empty list; an empty array yields an empty
                            // unmodifiable list.
                            imparam.tags = new ArrayList<>();
                            reader.beginArray();
                            while (reader.hasNext()) {
                                String tag = reader.nextString();
                                imparam.tags.add(tag);
                            }
                            reader.endArray();
                            imparam.tags = Collections.unmodifiableList(imparam.tags);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }

                reader.endObject();

                // A parameter must have a key. Rejecting keyless objects keeps equals and
                // hashCode, which dereference the key, from failing later.
                if (imparam.key == null)
                    throw new JsonSyntaxException("not a parameter object");

                return imparam;
            }
        }
    }

    /**
     * Group metadata: instance URI, type URI, standard URI, key and label. Equality and hashCode
     * depend on the key alone, as in DefaultParameter.
     */
    public static class DefaultGroup implements IMeasurableParameters.Group, Parcelable {

        public static final Parcelable.Creator<DefaultGroup> CREATOR =
                new Parcelable.Creator<DefaultGroup>() {
                    @Override
                    public DefaultGroup createFromParcel(Parcel in) {
                        return new DefaultGroup(in);
                    }

                    @Override
                    public DefaultGroup[] newArray(int size) {
                        return new DefaultGroup[size];
                    }
                };

        public static final DefaultGroup.TypeAdapter TYPE_ADAPTER = new DefaultGroup.TypeAdapter();
        public static final Type TYPE = new TypeToken<IMeasurableParameters.Group>() {
        }.getType();
        public static final Type TYPE_LIST = new TypeToken<List<IMeasurableParameters.Group>>() {
        }.getType();
        public static final Type TYPE_MAPOFLISTSBYCATEGORYSPACE = new TypeToken<Map<String, List<IMeasurableParameters.Group>>>() {
        }.getType();
        /**
         * Supplies an empty DefaultGroup when Gson must instantiate a field declared as Group.
         */
        public static final InstanceCreator<IMeasurableParameters.Group> INSTANCE_CREATOR = new InstanceCreator<Group>() {
            @Override
            public Group createInstance(Type type) {
                return new DefaultGroup();
            }
        };

        private Uri uri;
        private Uri typeUri;
        private Uri standardUri;
        private String key;
        private String label;

        /**
         * All fields start null; used by the JSON readers, which then assign fields directly.
         */
        private DefaultGroup() {
        }

        public DefaultGroup(Uri uri, Uri typeUri, Uri standardUri, String key, String label) {
            this.uri = uri;
            this.typeUri = typeUri;
            this.standardUri = standardUri;
            this.key = key;
            this.label = label;
        }

        /**
         * Copies the five fields from any Group implementation; a null base throws
         * NullPointerException.
         */
        public DefaultGroup(Group base) {
            this.uri = base.getUri();
            this.typeUri = base.getTypeUri();
            this.standardUri = base.getStandardUri();
            this.key = base.getKey();
            this.label = base.getLabel();
        }

        /**
         * Reads three URIs, then key and label, in the same order writeToParcel writes them.
         */
        private DefaultGroup(Parcel in) {
            this.uri = (Uri) in.readParcelable(Uri.class.getClassLoader());
            this.typeUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
            this.standardUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
            this.key = in.readString();
            this.label = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.uri, flags);
            dest.writeParcelable(this.typeUri, flags);
            dest.writeParcelable(this.standardUri, flags);
            dest.writeString(this.key);
            dest.writeString(this.label);
        }

        @Override
        public Uri getUri() {
            return this.uri;
        }

        @Override
        public Uri getTypeUri() {
            return this.typeUri;
        }

        @Override
        public Uri getStandardUri() {
            return this.standardUri;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public String getLabel() {
            return this.label;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            DefaultGroup that = (DefaultGroup) obj;
            return this.key.equals(that.key);
        }

        @Override
        public int hashCode() {
            return this.key.hashCode();
        }

        @Override
        public String toString() {
            return GSON.toJson(this, TYPE);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Converts either group model into a DefaultGroup, returning null for null.
         */
        public static class CopyHelpers {
            public static DefaultGroup copyOf(Group group) {
                if (group == null)
                    return null;

                return new DefaultGroup(
                        group.getUri(),
                        group.getTypeUri(),
                        group.getStandardUri(),
                        group.getKey(),
                        group.getLabel()
                );
            }

            /**
             * Maps ParameterGroup fields onto this class: defaultTypeUri becomes standardUri, name
             * becomes key and displayName becomes label.
             */
            public static DefaultGroup copyOf(ParameterGroup group) {
                if (group == null)
                    return null;

                return new DefaultGroup(
                        group.getUri(),
                        group.getTypeUri(),
                        group.getDefaultTypeUri(),
                        group.getName(),
                        group.getDisplayName()
                );
            }
        }

        /**
         * Standalone JSON form of a group, with full field names and including typeUri. This
         * differs from the flattened grp fields inside a parameter object.
         */
        public static class TypeAdapter extends com.google.gson.TypeAdapter<IMeasurableParameters.Group> {
            @Override
            public void write(JsonWriter writer, Group impgrp) throws IOException {
                writer.beginObject();
                if (impgrp.getUri() != null)
                    writer.name("uri").value(impgrp.getUri().toString());
                if (impgrp.getTypeUri() != null)
                    writer.name("typeUri").value(impgrp.getTypeUri().toString());
                if (impgrp.getStandardUri() != null)
                    writer.name("standardUri").value(impgrp.getStandardUri().toString());
                if (impgrp.getKey() != null)
                    writer.name("key").value(impgrp.getKey());
                if (impgrp.getLabel() != null)
                    writer.name("label").value(impgrp.getLabel());
                writer.endObject();
            }

            @Override
            public Group read(JsonReader reader) throws IOException {
                DefaultGroup impgrp = new DefaultGroup();

                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "uri":
                            impgrp.uri = Uri.parse(reader.nextString());
                            break;
                        case "typeUri":
                            impgrp.typeUri = Uri.parse(reader.nextString());
                            break;
                        case "standardUri":
                            impgrp.standardUri = Uri.parse(reader.nextString());
                            break;
                        case "key":
                            impgrp.key = reader.nextString();
                            break;
                        case "label":
                            impgrp.label = reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();

                return impgrp;
            }
        }
    }

    /**
     * One reading with several typed slots: a string, a string array, a boolean, a number with an
     * optional unit, and a date. It also carries a URI, id, name and abbreviation. Usually one
     * typed slot is set; raw parsing can fill both string slots at once.
     */
    public static class DefaultValue implements IMeasurableParameters.Value, Parcelable {

        /**
         * Shared value built with every field null.
         */
        public static final DefaultValue EMPTY = DefaultValue.builder().build();
        public static final Parcelable.Creator<DefaultValue> CREATOR =
                new Parcelable.Creator<DefaultValue>() {
                    @Override
                    public DefaultValue createFromParcel(Parcel in) {
                        return new DefaultValue(in);
                    }

                    @Override
                    public DefaultValue[] newArray(int size) {
                        return new DefaultValue[size];
                    }
                };

        public static final DefaultValue.TypeAdapter TYPE_ADAPTER = new DefaultValue.TypeAdapter();
        public static final Type TYPE = new TypeToken<IMeasurableParameters.Value>() {
        }.getType();
        public static final Type TYPE_LIST = new TypeToken<List<IMeasurableParameters.Value>>() {
        }.getType();
        /**
         * Matched after the input is lowercased, so "Yes" and "Y" both become true and "N" becomes
         * false. The truthy list is checked first, so "1" becomes a boolean, never the number 1.
         */
        private static final String[] TRUTHYVALUES = new String[]{"true", "t", "1", "yes", "y"};
        private static final String[] FALSYVALUES = new String[]{"false", "f", "0", "no", "n"};
        public static final InstanceCreator<IMeasurableParameters.Value> INSTANCE_CREATOR = new InstanceCreator<IMeasurableParameters.Value>() {
            @Override
            public Value createInstance(Type type) {
                return new DefaultValue();
            }
        };

        private Uri uri;
        private String id;
        private String name;
        private String abbreviation;
        private String stringValue;
        private String[] stringValues;
        private Boolean booleanValue;
        private BigDecimal numericValue;
        private UnitCode numericValueUOM;
        private Date dateValue;

        public DefaultValue() {
        }

        protected DefaultValue(Uri uri, String id, String name, String abbreviation, String stringValue, String[] stringValues, Boolean booleanValue, BigDecimal numericValue, UnitCode numericValueUOM, Date dateValue) {
            this.uri = uri;
            this.id = id;
            this.name = name;
            this.abbreviation = abbreviation;
            this.stringValue = stringValue;
            this.stringValues = stringValues;
            this.booleanValue = booleanValue;
            this.numericValue = numericValue;
            this.numericValueUOM = numericValueUOM;
            this.dateValue = dateValue;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: URI, four strings, the
         * string array, date, boolean flag byte, number and unit.
         */
        protected DefaultValue(Parcel in) {
            this.uri = (Uri) in.readParcelable(Uri.class.getClassLoader());
            this.id = in.readString();
            this.name = in.readString();
            this.abbreviation = in.readString();
            this.stringValue = in.readString();
            this.stringValues = in.createStringArray();
            this.dateValue = Utils.readParcelDate(in);

            // 0 = false, 1 = true, anything else = null
            byte boolflags = in.readByte();
            if (boolflags == 0)
                this.booleanValue = false;
            else if (boolflags == 1)
                this.booleanValue = true;
            else
                this.booleanValue = null;

            this.numericValue = Utils.readParcelBigDecimal(in);

            this.numericValueUOM = Utils.readParcelUnitCode(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.uri, flags);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.abbreviation);
            dest.writeString(this.stringValue);
            dest.writeStringArray(this.stringValues);

            Utils.writeParcelDate(this.dateValue, dest);

            // Encodes the tri-state Boolean as one byte: 1 for true, 0 for false and -1 for null.
            // The Parcel constructor maps any other byte to null as well.
            byte boolflags = -1;
            if (this.booleanValue != null) {
                boolflags = (byte) ((boolean) this.booleanValue ? 1 : 0);
            }

            dest.writeByte(boolflags);

            Utils.writeParcelBigDecimal(this.numericValue, dest);

            Utils.writeParcelUnitCode(this.numericValueUOM, dest);
        }

        /**
         * Interprets raw text by trying, in order: truthy word, falsy word, a plain BigDecimal, a
         * date in Utils.standardDateOnlyFormat, and finally text. For example "2.5" becomes
         * numericValue 2.5 with no unit. When number and date parsing both fail, "a,b;c" becomes
         * stringValue "a,b;c" with stringValues [a, b, c]. Unlike Builder.setRawValue, no unit is
         * recognised here.
         */
        public static DefaultValue parse(String rawValue, Uri uri, String id, String name, String abbreviation) {
            DefaultValue imv = new DefaultValue();

            if (rawValue != null) {
                if (Utils.isStringInStringArray(rawValue.toLowerCase(), DefaultValue.TRUTHYVALUES)) {
                    imv.booleanValue = true;
                } else if (Utils.isStringInStringArray(rawValue.toLowerCase(), DefaultValue.FALSYVALUES)) {
                    imv.booleanValue = false;
                } else {
                    try {
                        imv.numericValue = new BigDecimal(rawValue);
                    } catch (NumberFormatException ex) {
                        try {
                            imv.dateValue = Utils.standardDateOnlyFormat.parse(rawValue);
                        } catch (ParseException ex2) {
                            // Commas, semicolons and pipes all split the text. String.split drops
                            // trailing empty parts, so "a," gives one part and sets no array.
                            String[] parts = rawValue.split("[,;|]");
                            if (parts.length > 1)
                                imv.stringValues = parts;
                            imv.stringValue = rawValue;
                        }
                    }
                }
            }

            // Identity fields are set after parsing, so they are applied whatever the raw text
            // turned into, including null input.
            imv.uri = uri;
            imv.id = id;
            imv.name = name;
            imv.abbreviation = abbreviation;

            return imv;
        }

        /**
         * Empties every typed slot but keeps uri, id, name and abbreviation, so the value stays
         * identified while holding no reading.
         */
        public void clear() {
            this.numericValue = null;
            this.numericValueUOM = null;
            this.booleanValue = null;
            this.stringValue = null;
            this.stringValues = null;
            this.dateValue = null;
        }

        @Override
        public Uri getUri() {
            return this.uri;
        }

        @Override
        public String getId() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getAbbreviation() {
            return this.abbreviation;
        }

        @Override
        public Object getValue() {
            if (this.stringValue != null)
                return this.stringValue;
            if (this.booleanValue != null)
                return this.booleanValue;
            if (this.numericValue != null)
                return this.numericValue;
            if (this.dateValue != null)
                return this.dateValue;
            if (this.stringValues != null)
                return this.stringValues;
            return null;
        }

        @Override
        public String getStringValue() {
            return this.stringValue;
        }

        @Override
        public String[] getStringValues() {
            return this.stringValues;
        }

        @Override
        public Boolean getBooleanValue() {
            return this.booleanValue;
        }

        @Override
        public BigDecimal getNumericValue() {
            return this.numericValue;
        }

        @Override
        public UnitCode getNumericValueUOM() {
            return this.numericValueUOM;
        }

        @Override
        public BigDecimal getNumericValueWithConversion(UnitCode conversion) {
            if (this.numericValue == null || this.numericValueUOM == null || conversion == null)
                return this.numericValue;
            if (this.numericValueUOM.canConvertTo(conversion)) {
                return this.numericValueUOM.convert(this.numericValue, conversion);
            }
            return this.numericValue;
        }

        @Override
        public Date getDateValue() {
            return this.dateValue;
        }

        @Override
        public boolean isEmpty() {
            return this.numericValue == null && this.stringValue == null && this.booleanValue == null && this.dateValue == null && Utils.isBlankArray(this.stringValues);
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public void setStringValue(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * The four-argument setters fill a typed slot together with the URI, name and
         * abbreviation; unlike the builder, they leave the other typed slots as they are.
         */
        public void setStringValue(String stringValue, Uri uri, String name, String abbreviation) {
            this.stringValue = stringValue;
            this.uri = uri;
            this.name = name;
            this.abbreviation = abbreviation;
        }

        public void setStringValues(String[] stringValues) {
            this.stringValues = stringValues;
        }

        public void setStringValues(String[] stringValues, Uri uri, String name, String abbreviation) {
            this.stringValues = stringValues;
            this.uri = uri;
            this.name = name;
            this.abbreviation = abbreviation;
        }

        public void setBooleanValue(Boolean booleanValue) {
            this.booleanValue = booleanValue;
        }

        public void setBooleanValue(Boolean booleanValue, Uri uri, String name, String abbreviation) {
            this.booleanValue = booleanValue;
            this.uri = uri;
            this.name = name;
            this.abbreviation = abbreviation;
        }

        public void setNumericValue(BigDecimal numericValue, UnitCode numericValueUOM) {
            this.numericValue = numericValue;
            this.numericValueUOM = numericValueUOM;
        }

        public void setNumericValue(BigDecimal numericValue, UnitCode numericValueUOM, Uri uri, String name, String abbreviation) {
            this.numericValue = numericValue;
            this.numericValueUOM = numericValueUOM;
            this.uri = uri;
            this.name = name;
            this.abbreviation = abbreviation;
        }

        public void setDateValue(Date dateValue) {
            this.dateValue = dateValue;
        }

        public void setDateValue(Date dateValue, Uri uri, String name, String abbreviation) {
            this.dateValue = dateValue;
            this.uri = uri;
            this.name = name;
            this.abbreviation = abbreviation;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            DefaultValue that = (DefaultValue) obj;

            if (this.name != null ? !this.name.equals(that.name) : that.name != null) return false;
            if (this.abbreviation != null ? !this.abbreviation.equals(that.abbreviation) : that.abbreviation != null)
                return false;
            if (this.stringValue != null ? !this.stringValue.equals(that.stringValue) : that.stringValue != null)
                return false;
            if (!Utils.areArraysEquals(this.stringValues, that.stringValues, true, true))
                return false;
            if (this.booleanValue != null ? !this.booleanValue.equals(that.booleanValue) : that.booleanValue != null)
                return false;
            if (this.numericValue != null ? !this.numericValue.equals(that.numericValue) : that.numericValue != null)
                return false;
            if (this.numericValueUOM != that.numericValueUOM) return false;
            return this.dateValue != null ? this.dateValue.equals(that.dateValue) : that.dateValue == null;
        }

        @Override
        public int hashCode() {
            int result = this.name != null ? this.name.hashCode() : 0;
            result = 31 * result + (this.abbreviation != null ? this.abbreviation.hashCode() : 0);
            result = 31 * result + (this.stringValue != null ? this.stringValue.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(this.stringValues);
            result = 31 * result + (this.booleanValue != null ? this.booleanValue.hashCode() : 0);
            result = 31 * result + (this.numericValue != null ? this.numericValue.hashCode() : 0);
            result = 31 * result + (this.numericValueUOM != null ? this.numericValueUOM.hashCode() : 0);
            result = 31 * result + (this.dateValue != null ? this.dateValue.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return GSON.toJson(this, TYPE);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static DefaultValue.Builder builder() {
            return new DefaultValue.Builder();
        }

        /**
         * Builds a DefaultValue either on its own or linked to a DefaultParameter.Builder. When
         * linked, commit appends the built value to that parameter builder.
         */
        public static class Builder {
            private DefaultParameter.Builder parameterBuilder;

            private Uri uri;
            private String id;
            private String name;
            private String abbreviation;
            private String stringValue;
            private String[] stringValues;
            private Boolean booleanValue;
            private BigDecimal numericValue;
            private UnitCode numericValueUOM;
            private Date dateValue;

            public Builder() {
            }

            public Builder(DefaultParameter.Builder pbuilder) {
                this.parameterBuilder = pbuilder;
            }

            public DefaultValue build() {
                DefaultValue value = new DefaultValue(
                        this.uri,
                        this.id,
                        this.name,
                        this.abbreviation,
                        this.stringValue,
                        this.stringValues,
                        this.booleanValue,
                        this.numericValue,
                        this.numericValueUOM,
                        this.dateValue
                );

                return value;
            }

            /**
             * Returns null for a builder that is not linked. Otherwise it builds a new value,
             * appends it, and returns the parameter builder so chains can continue. Calling it
             * twice appends two equal values.
             */
            public DefaultParameter.Builder commit() {
                if (this.parameterBuilder == null)
                    return null;
                return this.parameterBuilder.addValue(this.build());
            }

            /**
             * Reads better in chains; same behaviour as commit.
             */
            public DefaultParameter.Builder and() {
                return this.commit();
            }

            public Builder setUri(Uri uri) {
                this.uri = uri;
                return this;
            }

            public Builder setId(String id) {
                this.id = id;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setAbbreviation(String abbreviation) {
                this.abbreviation = abbreviation;
                return this;
            }

            public Builder setStringValue(String stringValue) {
                this.stringValue = stringValue;
                return this;
            }

            public Builder setStringValues(String[] stringValues) {
                this.stringValues = stringValues;
                return this;
            }

            public Builder setBooleanValue(Boolean booleanValue) {
                this.booleanValue = booleanValue;
                return this;
            }

            public Builder setNumericValue(BigDecimal numericValue, UnitCode numericValueUOM) {
                this.numericValue = numericValue;
                this.numericValueUOM = numericValueUOM;
                return this;
            }

            public Builder setDateValue(Date dateValue) {
                this.dateValue = dateValue;
                return this;
            }

            /**
             * Clears every typed slot first so that only one interpretation remains. It then
             * tries, in order: truthy word, falsy word, a number with optional unit through
             * UnitCode.parseValueAndUnitCode, a date, and finally text. For example "yes" sets
             * booleanValue true. Only the number and unit parts of the parsed triplet are kept.
             */
            public Builder setRawValue(String rawValue) {
                this.booleanValue = null;
                this.dateValue = null;
                this.numericValue = null;
                this.numericValueUOM = null;
                this.stringValue = null;
                this.stringValues = null;

                if (rawValue != null) {
                    if (Utils.isStringInStringArray(rawValue.toLowerCase(), DefaultValue.TRUTHYVALUES)) {
                        this.booleanValue = true;
                    } else if (Utils.isStringInStringArray(rawValue.toLowerCase(), DefaultValue.FALSYVALUES)) {
                        this.booleanValue = false;
                    } else {
                        Triplet<BigDecimal, UnitCode, CountableNoun> parsed = UnitCode.parseValueAndUnitCode(rawValue, false);
                        if (parsed != null) {
                            this.numericValue = parsed.getValue0();
                            this.numericValueUOM = parsed.getValue1();
                        } else {

                            try {
                                this.dateValue = Utils.standardDateOnlyFormat.parse(rawValue);
                            } catch (ParseException ex2) {
                                // Same splitting rule as DefaultValue.parse: the whole text is
                                // always kept, and the array is set only when there are two or
                                // more parts.
                                String[] parts = rawValue.split("[,;|]");
                                if (parts.length > 1)
                                    this.stringValues = parts;
                                this.stringValue = rawValue;
                            }
                        }
                    }
                }
                return this;
            }

        }

        public static class CopyHelpers {
            /**
             * Null gives null. Otherwise it returns a new list of copies in the same order, with
             * null elements staying null.
             */
            public static List<DefaultValue> copiesOf(List<Value> values) {
                if (values == null)
                    return null;

                List<DefaultValue> list = new ArrayList<>();
                for (Value value : values) {
                    list.add(DefaultValue.CopyHelpers.copyOf(value));
                }

                return list;
            }

            public static DefaultValue copyOf(Value value) {
                // Copies field references: the stringValues array and the Date object are shared
                // with the source, not cloned.
                if (value == null)
                    return null;

                return new DefaultValue(
                        value.getUri(),
                        value.getId(),
                        value.getName(),
                        value.getAbbreviation(),
                        value.getStringValue(),
                        value.getStringValues(),
                        value.getBooleanValue(),
                        value.getNumericValue(),
                        value.getNumericValueUOM(),
                        value.getDateValue()
                );
            }
        }

        /**
         * Writes a value with short keys: uri, id, l (name), a (abbreviation), val and unit. Each
         * non-null typed slot writes its own "val" entry, so a value holding both stringValue and
         * stringValues writes "val" twice. The reader tells them apart by JSON token type.
         */
        public static class TypeAdapter extends com.google.gson.TypeAdapter<Value> {
            @Override
            public void write(JsonWriter writer, Value imv) throws IOException {
                writer.beginObject();

                if (imv.getUri() != null)
                    writer.name("uri").value(imv.getUri().toString());

                if (imv.getId() != null)
                    writer.name("id").value(imv.getId());

                if (imv.getName() != null)
                    writer.name("l").value(imv.getName());

                if (imv.getAbbreviation() != null)
                    writer.name("a").value(imv.getAbbreviation());

                if (imv.getStringValue() != null)
                    writer.name("val").value(imv.getStringValue());

                if (!Utils.isBlankArray(imv.getStringValues())) {
                    writer.name("val");
                    writer.beginArray();
                    for (String s : imv.getStringValues()) {
                        writer.value(s);
                    }
                    writer.endArray();
                }

                if (imv.getNumericValue() != null) {
                    BigDecimal d = imv.getNumericValue();
                    writer.name("val");
                    // Whole numbers are written through intValue, so 42 appears as 42. Numbers
                    // with a fractional scale, such as 2.50, are written as BigDecimal. A
                    // scale-zero value outside the int range keeps only its low-order 32 bits.
                    if (d.scale() == 0)
                        writer.value(d.intValue());
                    else
                        writer.value(d);

                    // "unit" is written only alongside a number, so a unit without a number is
                    // lost.
                    if (imv.getNumericValueUOM() != null)
                        writer.name("unit").value(imv.getNumericValueUOM().toString());
                }

                if (imv.getBooleanValue() != null)
                    writer.name("val").value(imv.getBooleanValue().booleanValue());

                // Dates are written as text in Utils.standardDateOnlyFormat. On read, a string
                // that parses in that format comes back as dateValue, even when it was stored as a
                // stringValue.
                if (imv.getDateValue() != null)
                    writer.name("val").value(Utils.standardDateOnlyFormat.format(imv.getDateValue()));

                writer.endObject();
            }

            @Override
            public Value read(JsonReader reader) throws IOException {
                DefaultValue imv = new DefaultValue();
                String cached;

                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "uri":
                            imv.uri = Uri.parse(reader.nextString());
                            break;
                        case "id":
                            imv.id = reader.nextString();
                            break;
                        case "l":
                            imv.name = reader.nextString();
                            break;
                        case "a":
                            imv.abbreviation = reader.nextString();
                            break;
                        case "val":
                            // The JSON token decides the slot: an array fills stringValues, a
                            // string fills dateValue or stringValue, a number fills numericValue
                            // and a boolean fills booleanValue. Array elements are read with
                            // nextString, which also accepts numbers and returns them as text.
                            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                                reader.beginArray();
                                List<String> tags = new ArrayList<>();
                                while (reader.hasNext()) {
                                    tags.add(reader.nextString());
                                }
                                imv.stringValues = tags.toArray(new String[0]);
                                reader.endArray();
                            } else if (reader.peek() == JsonToken.STRING) {
                                cached = reader.nextString();
                                try {
                                    imv.dateValue = Utils.standardDateOnlyFormat.parse(cached);
                                } catch (ParseException ex) {
                                    imv.stringValue = cached;
                                }
                            } else if (reader.peek() == JsonToken.NUMBER) {
                                // nextString returns the number's literal text, so the BigDecimal
                                // keeps every digit and the scale without going through a double.
                                imv.numericValue = new BigDecimal(reader.nextString());
                            } else if (reader.peek() == JsonToken.BOOLEAN) {
                                imv.booleanValue = reader.nextBoolean();
                            }

                            break;
                        case "unit":
                            // Unlike the parameter adapter, there is no fallback here: text that
                            // UnitCode.valueOf does not accept propagates its exception out of
                            // read.
                            cached = reader.nextString();
                            imv.numericValueUOM = UnitCode.valueOf(cached);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();

                return imv;
            }
        }
    }
}
