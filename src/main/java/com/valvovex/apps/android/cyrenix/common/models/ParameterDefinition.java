/*
 * Models one parameter definition (its identity URIs, value type, labels, scripts, unit-of-measure
 * variants, named values, tags and group) as the ParameterDefinition interface and its Default
 * implementation, and moves it between forms. A Default comes from its Builder, either fresh or
 * copied from another definition. It can also be rebuilt from an Android Parcel through CREATOR
 * and the Parcel constructor, or read from JSON by TypeAdapter, which writes it too. The parcel
 * writer and reader must share one fixed field order. The optional uomOverride picks which of the
 * three value definitions is active, and that choice drives the unit text in display strings.
 * Helpers renders a multi-valued definition's pattern through Velocity into a default value.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.velocity.VelocityContext;

/**
 * Read-only view of a parameter definition that is also Parcelable; the Default class below is
 * what the builder, the parcel code and the JSON reader produce, and several paths cast back to
 * Default or to the nested Default types of value definitions, named values and groups.
 */
public interface ParameterDefinition extends Parcelable {

    /**
     * The anonymous TypeToken subclasses keep the generic type at runtime, so Gson can be given
     * List<ParameterDefinition> rather than a raw List when a whole list is read or written.
     */
    java.lang.reflect.Type TYPE = new TypeToken<ParameterDefinition>() {
    }.getType();
    java.lang.reflect.Type TYPE_LIST = new TypeToken<List<ParameterDefinition>>() {
    }.getType();

    /**
     * An interface cannot be instantiated, so when Gson must create a ParameterDefinition
     * reflectively it gets an empty Default from the protected no-arg constructor, with every
     * field null, false or 0 and the lists null.
     */
    InstanceCreator<ParameterDefinition> INSTANCE_CREATOR = type -> new ParameterDefinition.Default();

    /**
     * Orders definitions by ascending sequence: sequences 2 and 5 give 2 - 5 = -3, so the one with
     * 2 comes first; equal sequences compare as 0, and a stable sort such as Collections.sort
     * keeps their input order.
     */
    Comparator<? super ParameterDefinition> COMPARATOR_BY_SEQUENCE = (o1, o2) -> o1.getSequence() - o2.getSequence();

    String getAbbreviation();

    ParameterValueDef getActiveValueDefinition();

    ParameterValueDef getPrimaryValueDefinition();

    ParameterValueDef getAlternateValueDefinition1();

    ParameterValueDef getAlternateValueDefinition2();

    String getDisplayString();

    String getDisplayString(ParameterNamedValue namedValue);

    Uri getUri();

    Uri getStandardUri();

    boolean isCustom();

    Type getType();

    String getKey();

    boolean isMultiValued();

    String getMultiValuePattern();

    boolean isValuesAllowMultipleEntries();

    PredefinedStringsDisplayMode getPredefinedStringsDisplayMode();

    List<String> getPredefinedStrings();

    List<? extends ParameterNamedValue> getNamedValues();

    int getNamedValueCount();

    ParameterNamedValue getNamedValue(int index);

    ParameterNamedValue getNamedValue(Uri uri);

    ParameterNamedValue getNamedValue(String key);

    ParameterNamedValue getNamedValueForValue(IMeasurableParameters.Value value);

    Integer getNamedValueIndex(ParameterNamedValue namedValue);

    UnitCode getUOMOverride();

    ParameterGroup getGroup();

    String getLabel();

    Bitmap getIcon();

    RoundingPreference getRoundingPreference();

    Integer getRoundingDigitCount();

    String getValueScript();

    boolean isApplyEmptyScriptValues();

    boolean isAllowCustom();

    boolean isScriptValuesAlwaysOverwrite();

    String getVisibilityScript();

    int getSequence();

    String getUOMDisplayString();

    String getSublabelScript();

    ParameterValueDef getValueDefinitionForUOM(UnitCode uomCode);

    ParameterValueDef getValueDefinitionForUOMDescription(String uomDescription);

    List<String> getTags();

    boolean hasTag(String tag);

    boolean hasAnyTagIn(List<String> tags);

    boolean hasAllTagsIn(List<String> tags);

    boolean ownsValueDefinition(ParameterValueDef valueDefinition);

    /**
     * The numbers from asInt are stored in parcels and in the JSON "type" field, so reordering or
     * inserting constants changes the meaning of data already written.
     */
    enum Type {
        NUMERIC,
        INTEGER,
        STRING,
        BOOLEAN,
        DATE;

        /**
         * One-based code: NUMERIC gives 1, STRING gives 3 and DATE gives 5; 0 is never produced,
         * and the parcel writer uses -1 for a null type.
         */
        public int asInt() {
            return ordinal() + 1;
        }

        /**
         * Inverse of asInt: forInt(3) reads values()[2], which is STRING; any input outside 1 to 5
         * throws ArrayIndexOutOfBoundsException, so callers must filter the -1 null marker
         * themselves, as the Parcel constructor does.
         */
        public static Type forInt(int ordinal) {
            return Type.values()[ordinal - 1];
        }
    }

    /**
     * The JSON writer stores these constants by toString, which for an enum is the constant name,
     * and the reader looks them up by name, so renaming a constant affects stored JSON while
     * reordering does not.
     */
    enum PredefinedStringsDisplayMode {
        AUTO,
        RADIOS,
        SPINNERS
    }

    /**
     * Stored in JSON by constant name like the display mode; the digit count it applies to is kept
     * separately in roundingDigitCount.
     */
    enum RoundingPreference {
        FIXED,
        SIGFIGS
    }


    /**
     * Default implementation of a {@link ParameterDefinition}.
     */
    class Default implements ParameterDefinition {
        /**
         * Sole identity of a definition: equals and hashCode read only this field, and the JSON
         * writer emits it unconditionally.
         */
        protected Uri uri;
        protected Uri standardUri;
        protected boolean custom;
        /**
         * May be null; the parcel stores null as -1 and the JSON writer simply omits the field.
         */
        protected Type type;
        protected String key;
        protected String label;
        protected String abbreviation;
        protected Bitmap icon;
        protected String sublabelScript;
        /**
         * Gate for every named-value lookup: when false, getNamedValue by index, key or Uri,
         * getNamedValueForValue and getNamedValueIndex all return null even if namedValues holds
         * entries.
         */
        protected boolean multiValued;
        protected String multiValuePattern;
        protected boolean isValuesAllowMultipleEntries;
        protected PredefinedStringsDisplayMode predefinedStringsDisplayMode;
        protected boolean allowCustom;
        protected RoundingPreference roundingPreference;
        protected Integer roundingDigitCount;
        protected String valueScript;
        protected boolean applyEmptyScriptValues;
        protected boolean scriptValuesAlwaysOverwrite;
        protected String visibilityScript;
        /**
         * Ordering key used by COMPARATOR_BY_SEQUENCE; the constructors start it at 0, but the
         * JSON reader yields -1 when the field is absent.
         */
        protected int sequence;
        /**
         * When non-null, selects the active value definition by matching it against the uomCode of
         * valueDef, valueDefAlt1 and valueDefAlt2.
         */
        protected UnitCode uomOverride;
        /**
         * Fallback unit text that getUOMDisplayString returns only when there is no active value
         * definition.
         */
        protected String uomDesc;
        /**
         * Up to three unit variants of the value; the unit lookups check this primary slot first,
         * then valueDefAlt1, then valueDefAlt2, and the first match wins.
         */
        protected ParameterValueDef.Default valueDef;
        protected ParameterValueDef.Default valueDefAlt1;
        protected ParameterValueDef.Default valueDefAlt2;
        protected ParameterGroup.Default group;

        /**
         * The three lists may be null and are not set by either long constructor; build, the
         * Parcel constructor and the JSON reader assign them directly, and the getters turn null
         * into an empty unmodifiable list.
         */
        protected List<String> predefinedStrings;

        protected List<? extends ParameterNamedValue.Default> namedValues;
        protected List<String> tags;


        /**
         * Used by INSTANCE_CREATOR; leaves every field at the Java default, so the lists are null
         * and type, uri and group are null.
         */
        protected Default() {
        }

        /**
         * Sets only identity, label and group; every other field is reset to null, false or 0 and
         * the lists stay null, so the result has no value definitions and an empty named-value
         * list.
         */
        protected Default(Uri uri, Uri standardUri, boolean custom,
                          String label, ParameterGroup.Default group) {

            this.uri = uri;
            this.standardUri = standardUri;
            this.custom = custom;

            type = null;
            key = null;
            this.label = label;
            abbreviation = null;
            icon = null;
            sublabelScript = null;
            multiValued = false;
            multiValuePattern = null;
            this.isValuesAllowMultipleEntries = false;
            predefinedStringsDisplayMode = null;
            allowCustom = false;
            roundingPreference = null;
            roundingDigitCount = null;
            valueScript = null;
            applyEmptyScriptValues = false;
            scriptValuesAlwaysOverwrite = false;
            visibilityScript = null;
            sequence = 0;
            uomOverride = null;
            uomDesc = null;
            valueDef = null;
            valueDefAlt1 = null;
            valueDefAlt2 = null;
            this.group = group;
        }

        /**
         * Assigns every field except predefinedStrings, namedValues and tags, which build and the
         * JSON reader set afterwards; value definitions, icon and group are stored by reference,
         * not copied.
         */
        protected Default(Uri uri, Uri standardUri, boolean custom,
                          Type type, String key, String label, String abbreviation, Bitmap icon, String sublabelScript,
                          String valueScript, boolean applyEmptyScriptValues, boolean scriptValuesAlwaysOverwrite, String visibilityScript,
                          boolean multiValued, String multiValuePattern, boolean isValuesAllowMultipleEntries, PredefinedStringsDisplayMode predefinedStringsDisplayMode, boolean allowCustom,
                          RoundingPreference roundingPreference, Integer roundingDigitCount,
                          int sequence, UnitCode uomOverride, String uomDesc, ParameterValueDef.Default valueDef,
                          ParameterValueDef.Default valueDefAlt1, ParameterValueDef.Default valueDefAlt2,
                          ParameterGroup.Default group) {

            this.uri = uri;
            this.standardUri = standardUri;
            this.custom = custom;
            this.type = type;
            this.key = key;
            this.label = label;
            this.abbreviation = abbreviation;
            this.icon = icon;
            this.sublabelScript = sublabelScript;
            this.multiValued = multiValued;
            this.multiValuePattern = multiValuePattern;
            this.isValuesAllowMultipleEntries = isValuesAllowMultipleEntries;
            this.predefinedStringsDisplayMode = predefinedStringsDisplayMode;
            this.allowCustom = allowCustom;
            this.roundingPreference = roundingPreference;
            this.roundingDigitCount = roundingDigitCount;
            this.valueScript = valueScript;
            this.applyEmptyScriptValues = applyEmptyScriptValues;
            this.scriptValuesAlwaysOverwrite = scriptValuesAlwaysOverwrite;
            this.visibilityScript = visibilityScript;
            this.sequence = sequence;
            this.uomOverride = uomOverride;
            this.uomDesc = uomDesc;
            this.valueDef = valueDef;
            this.valueDefAlt1 = valueDefAlt1;
            this.valueDefAlt2 = valueDefAlt2;
            this.group = group;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; any field added to one must
         * be added at the same position in the other, or every later read picks up the wrong
         * bytes.
         */
        protected Default(Parcel in) {
            this.uri = in.readParcelable(Uri.class.getClassLoader());
            this.standardUri = in.readParcelable(Uri.class.getClassLoader());
            this.custom = in.readByte() == 1;


            // -1 is the null marker written by writeToParcel; any other value goes through
            // Type.forInt, so 2 becomes INTEGER.
            int typeVal = in.readInt();
            this.type = typeVal == -1 ? null : Type.forInt(typeVal);

            this.key = in.readString();
            this.label = in.readString();
            this.abbreviation = in.readString();
            this.icon = in.readParcelable(Bitmap.class.getClassLoader());
            this.sublabelScript = in.readString();
            this.multiValued = in.readByte() == 1;
            this.multiValuePattern = in.readString();
            this.isValuesAllowMultipleEntries = in.readByte() == 1;
            this.predefinedStringsDisplayMode = Utils.readParcelEnum(in, PredefinedStringsDisplayMode.class);
            this.allowCustom = in.readByte() == 1;
            this.roundingPreference = Utils.readParcelEnum(in, RoundingPreference.class);
            this.roundingDigitCount = Utils.readParcelInteger(in);
            this.valueScript = in.readString();
            this.applyEmptyScriptValues = in.readByte() == 1;
            this.scriptValuesAlwaysOverwrite = in.readByte() == 1;
            this.visibilityScript = in.readString();
            this.sequence = in.readInt();
            this.uomOverride = Utils.readParcelUnitCode(in);
            this.uomDesc = in.readString();
            // Value definitions, named values and group are read through protected hooks so a
            // subclass can read its own types; an override must still consume exactly the bytes
            // writeToParcel produced.
            this.valueDef = readParameterValueDefFromParcel(in);
            this.valueDefAlt1 = readParameterValueDefFromParcel(in);
            this.valueDefAlt2 = readParameterValueDefFromParcel(in);
            this.predefinedStrings = in.createStringArrayList();
            this.namedValues = readNamedValueListFromParcel(in);
            this.tags = in.createStringArrayList();
            this.group = readGroupFromParcel(in);
        }

        /**
         * Passing the class loader of ParameterValueDef.Default lets the Parcel find the concrete
         * class; a slot written as null comes back as null.
         */
        protected ParameterValueDef.Default readParameterValueDefFromParcel(Parcel in) {
            return in.readParcelable(ParameterValueDef.Default.class.getClassLoader());
        }

        protected ParameterGroup.Default readGroupFromParcel(Parcel in) {
            return in.readParcelable(ParameterGroup.Default.class.getClassLoader());
        }

        /**
         * Counterpart of writeTypedList in writeToParcel; a null list written there comes back as
         * null here, not as an empty list.
         */
        protected List<? extends ParameterNamedValue.Default> readNamedValueListFromParcel(Parcel in) {
            return in.createTypedArrayList(ParameterNamedValue.Default.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order mirrors the Parcel constructor; booleans are written as byte 1 or 0, and the
         * reader treats only 1 as true.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.uri, flags);
            dest.writeParcelable(this.standardUri, flags);
            dest.writeByte(custom ? (byte) 1 : 0);
            // asInt never yields -1, so -1 can mark a null type without clashing with a real
            // constant.
            dest.writeInt(type != null ? type.asInt() : -1);
            dest.writeString(this.key);
            dest.writeString(this.label);
            dest.writeString(this.abbreviation);
            dest.writeParcelable(this.icon, flags);
            dest.writeString(this.sublabelScript);
            dest.writeByte(multiValued ? (byte) 1 : 0);
            dest.writeString(this.multiValuePattern);
            dest.writeByte(isValuesAllowMultipleEntries ? (byte) 1 : 0);
            Utils.writeParcelEnum(this.predefinedStringsDisplayMode, dest);
            dest.writeByte(allowCustom ? (byte) 1 : 0);
            Utils.writeParcelEnum(roundingPreference, dest);
            Utils.writeParcelInteger(roundingDigitCount, dest);
            dest.writeString(valueScript);
            dest.writeByte(applyEmptyScriptValues ? (byte) 1 : 0);
            dest.writeByte(scriptValuesAlwaysOverwrite ? (byte) 1 : 0);
            dest.writeString(visibilityScript);
            dest.writeInt(sequence);
            // The unit override goes in as its toString text, or null, and the constructor reads
            // it back through Utils.readParcelUnitCode.
            dest.writeString(uomOverride != null ? uomOverride.toString() : null);
            dest.writeString(uomDesc);
            dest.writeParcelable(valueDef, flags);
            dest.writeParcelable(valueDefAlt1, flags);
            dest.writeParcelable(valueDefAlt2, flags);
            dest.writeStringList(this.predefinedStrings);
            dest.writeTypedList(namedValues);
            dest.writeStringList(this.tags);
            // The group is written unchanged when it is null or its definitions field is null;
            // otherwise the copy built by prepareGroupToParcel is written, and the original group
            // is left as it was.
            dest.writeParcelable(group == null || group.definitions == null ? group : prepareGroupToParcel(group), flags);
        }

        /**
         * Builds a new group from the original's uri, name, displayName, inactive flag, type URIs
         * and entryCategory, with null as the final constructor argument; it is protected so a
         * subclass can change what group data goes into the parcel.
         */
        protected ParameterGroup.Default prepareGroupToParcel(ParameterGroup.Default group) {
            return new ParameterGroup.Default(group.uri, group.name, group.displayName, group.inactive, group.typeUri, group.defaultTypeUri, group.entryCategory, null);
        }

        /**
         * Equality rests on uri alone: two Defaults with the same uri but different labels or
         * scripts are equal, while the getClass check keeps a subclass instance from ever equaling
         * a plain Default.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Default other = (Default) obj;
            return this.uri.equals(other.uri);
        }

        @Override
        public String getAbbreviation() {
            return abbreviation;
        }

        /**
         * Without an override the primary definition is active. With one, the result is whatever
         * getValueDefinitionForUOM finds, and that can be null when no slot carries that unit,
         * since there is no fallback to valueDef. For example, an override matching only
         * valueDefAlt2 makes valueDefAlt2 active.
         */
        @Override
        public ParameterValueDef.Default getActiveValueDefinition() {
            return uomOverride == null ? valueDef : getValueDefinitionForUOM(uomOverride);
        }

        @Override
        public ParameterValueDef.Default getPrimaryValueDefinition() {
            return valueDef;
        }

        @Override
        public ParameterValueDef.Default getAlternateValueDefinition1() {
            return valueDefAlt1;
        }

        @Override
        public ParameterValueDef.Default getAlternateValueDefinition2() {
            return valueDefAlt2;
        }

        @Override
        public String getDisplayString() {
            return getDisplayString(null);
        }

        /**
         * Builds one of four shapes: label alone, "label, named", "label (uom)" or "label, named
         * (uom)". For example, label Pressure, named value Max and unit psi give "Pressure, Max
         * (psi)". The named value is dropped only when getNamedValueIndex returns null, which
         * happens when this definition is not multi-valued. A named value missing from the list
         * yields -1 and is still shown.
         */
        @Override
        public String getDisplayString(ParameterNamedValue namedValue) {
            // Unit text comes from the active value definition, or from uomDesc when there is
            // none, so the override changes what is shown here.
            String uom = getUOMDisplayString();

            if (namedValue != null && getNamedValueIndex(namedValue) == null) {
                namedValue = null;
            }

            return uom != null
                    ? namedValue != null
                    ?
                    MessageFormat.format("{0}, {1} ({2})", label, namedValue.getLabel(), uom)
                    :
                    MessageFormat.format("{0} ({1})", label, uom)
                    :
                    namedValue != null
                            ?
                            MessageFormat.format("{0}, {1}", label, namedValue.getLabel())
                            :
                            label;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public Uri getStandardUri() {
            return standardUri;
        }

        @Override
        public boolean isCustom() {
            return custom;
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public boolean isMultiValued() {
            return multiValued;
        }

        @Override
        public String getMultiValuePattern() {
            return multiValuePattern;
        }

        @Override
        public boolean isValuesAllowMultipleEntries() {
            return isValuesAllowMultipleEntries;
        }

        @Override
        public PredefinedStringsDisplayMode getPredefinedStringsDisplayMode() {
            return predefinedStringsDisplayMode;
        }


        @Override
        public UnitCode getUOMOverride() {
            return uomOverride;
        }

        @Override
        public ParameterGroup getGroup() {
            return group;
        }

        @Override
        public Bitmap getIcon() {
            return icon;
        }


        @Override
        public String getLabel() {
            return label;
        }

        /**
         * Returns null unless the definition is multi-valued and the index lies in range: with
         * three named values, indexes 0 to 2 return an entry and 3 or -1 return null.
         */
        @Override
        public ParameterNamedValue.Default getNamedValue(int index) {
            return multiValued && index >= 0 && namedValues != null && namedValues.size() > index ? namedValues.get(index) : null;
        }

        /**
         * A single key is compared with each named value's label, its uri text and its
         * abbreviation, in list order, and the first hit wins; a null key or a definition that is
         * not multi-valued gives null.
         */
        @Override
        public ParameterNamedValue.Default getNamedValue(String key) {
            if (key == null || !multiValued) {
                return null;
            }

            for (ParameterNamedValue nv : getNamedValues()) {
                if(nv.getLabel().equals(key) || nv.getUri().toString().equals(key) || nv.getAbbreviation() != null && nv.getAbbreviation().equals(key)) {
                    return (ParameterNamedValue.Default) nv;
                }
            }

            return null;
        }

        /**
         * Uses Uri.equals on each named value's uri in list order; returns null for a null uri or
         * when the definition is not multi-valued.
         */
        @Override
        public ParameterNamedValue getNamedValue(Uri uri) {
            if (uri == null || !multiValued) {
                return null;
            }

            for (ParameterNamedValue nv : getNamedValues()) {
                if(nv.getUri().equals(uri)) {
                    return (ParameterNamedValue.Default) nv;
                }
            }

            return null;
        }

        /**
         * Unlike the lookups, this count ignores multiValued, so it can be nonzero while
         * getNamedValue(int) returns null.
         */
        @Override
        public int getNamedValueCount() {
            return namedValues != null ? namedValues.size() : 0;
        }

        /**
         * Matches the value's name against each label, or its abbreviation against the named
         * value's abbreviation; the abbreviation test runs only for named values that have one.
         */
        @Override
        public ParameterNamedValue.Default getNamedValueForValue(IMeasurableParameters.Value value) {
            if (value == null || !multiValued) {
                return null;
            }

            for (ParameterNamedValue nv : getNamedValues()) {
                if(nv.getLabel().equals(value.getName()) || nv.getAbbreviation() != null && nv.getAbbreviation().equals(value.getAbbreviation())) {
                    return (ParameterNamedValue.Default) nv;
                }
            }

            return null;
        }

        /**
         * Three outcomes: null when the argument is null or the definition is not multi-valued, -1
         * when the named value is not in the list by its equals, otherwise its position.
         */
        @Override
        public Integer getNamedValueIndex(ParameterNamedValue namedValue) {
            return namedValue != null && multiValued ? getNamedValues().indexOf(namedValue) : null;
        }

        /**
         * Collections.unmodifiableList is a read-only view over the field's list, so callers
         * cannot add or remove entries, yet later changes to the underlying list still show
         * through.
         */
        @Override
        public List<? extends ParameterNamedValue> getNamedValues() {
            return namedValues == null ? Collections.emptyList() : Collections.unmodifiableList(namedValues);
        }

        @Override
        public List<String> getPredefinedStrings() {
            return predefinedStrings == null ? Collections.emptyList() : Collections.unmodifiableList(predefinedStrings);
        }

        @Override
        public RoundingPreference getRoundingPreference() {
            return roundingPreference;
        }

        @Override
        public Integer getRoundingDigitCount() {
            return roundingDigitCount;
        }

        @Override
        public int getSequence() {
            return sequence;
        }

        @Override
        public String getSublabelScript() {
            return sublabelScript;
        }

        @Override
        public List<String> getTags() {
            return tags == null ? Collections.emptyList() : Collections.unmodifiableList(tags);
        }

        /**
         * If uomOverride matches no slot, the active definition is null and the stored uomDesc is
         * returned instead.
         */
        @Override
        public String getUOMDisplayString() {
            ParameterValueDef valueDef = getActiveValueDefinition();
            return valueDef != null ? valueDef.getUOMDescription() : uomDesc;
        }

        /**
         * Compares uomCode by identity (==) in the order primary, alt1, alt2; a null code matches
         * the first non-null slot whose uomCode is also null.
         */
        @Override
        public ParameterValueDef.Default getValueDefinitionForUOM(UnitCode code) {
            return valueDef != null && valueDef.uomCode == code ? valueDef : valueDefAlt1 != null && valueDefAlt1.uomCode == code ? valueDefAlt1 : valueDefAlt2 != null && valueDefAlt2.uomCode == code ? valueDefAlt2 : null;
        }

        /**
         * Same slot order as the unit-code lookup, but uses String.equals on each slot's
         * uomDescription, so a null description never matches and the result is null.
         */
        @Override
        public ParameterValueDef.Default getValueDefinitionForUOMDescription(String description) {
            return valueDef != null && valueDef.uomDescription.equals(description) ? valueDef : valueDefAlt1 != null && valueDefAlt1.uomDescription.equals(description) ? valueDefAlt1 : valueDefAlt2 != null && valueDefAlt2.uomDescription.equals(description) ? valueDefAlt2 : null;
        }

        @Override
        public String getValueScript() {
            return valueScript;
        }

        @Override
        public String getVisibilityScript() {
            return visibilityScript;
        }

        /**
         * Returns false when this definition has no tags, even for an empty argument; with own
         * tags [a, b] the argument [a] gives true, [a, c] gives false, and an empty argument gives
         * true.
         */
        @Override
        public boolean hasAllTagsIn(List<String> tags) {
            if (this.tags == null || this.tags.isEmpty()) {
                return false;
            }

            for (String tag : tags) {
                if (!hasTag(tag)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Stops at the first argument tag this definition has; an empty argument or an untagged
         * definition gives false.
         */
        @Override
        public boolean hasAnyTagIn(List<String> tags) {
            if (this.tags == null || this.tags.isEmpty()) {
                return false;
            }

            for (String tag : tags) {
                if (hasTag(tag)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Linear, case-sensitive scan using String.equals, so a null tag never matches.
         */
        @Override
        public boolean hasTag(String tag) {
            if (this.tags == null || this.tags.isEmpty()) {
                return false;
            }

            for (String t : this.tags) {
                if (t.equals(tag)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Kept consistent with equals by hashing the same single uri field.
         */
        @Override
        public int hashCode() {
            return uri.hashCode();
        }

        @Override
        public boolean isAllowCustom() {
            return allowCustom;
        }

        @Override
        public boolean isApplyEmptyScriptValues() {
            return applyEmptyScriptValues;
        }

        @Override
        public boolean isScriptValuesAlwaysOverwrite() {
            return scriptValuesAlwaysOverwrite;
        }

        /**
         * Delegates to the argument's equals against each of the three slots, passing null for
         * empty slots; the argument itself must be non-null.
         */
        @Override
        public boolean ownsValueDefinition(ParameterValueDef valueDefinition) {
            return valueDefinition.equals(valueDef)
                    ||
                    valueDefinition.equals(valueDefAlt1)
                    ||
                    valueDefinition.equals(valueDefAlt2);
        }

        /**
         * Diagnostic text listing every field, with nested objects and lists rendered through
         * their own toString.
         */
        @Override
        public String toString() {
            return "Default{" +
                    "uri=" + uri +
                    ", standardUri=" + standardUri +
                    ", custom=" + custom +
                    ", type=" + type +
                    ", key='" + key + '\'' +
                    ", label='" + label + '\'' +
                    ", abbreviation='" + abbreviation + '\'' +
                    ", icon=" + icon +
                    ", sublabelScript=" + sublabelScript +
                    ", multiValued=" + multiValued +
                    ", multiValuePattern='" + multiValuePattern + '\'' +
                    ", isValuesAllowMultipleEntries=" + isValuesAllowMultipleEntries +
                    ", predefinedStringsDisplayMode=" + predefinedStringsDisplayMode +
                    ", allowCustom=" + allowCustom +
                    ", roundingPreference=" + roundingPreference +
                    ", roundingDigitCount=" + roundingDigitCount +
                    ", valueScript='" + valueScript + '\'' +
                    ", applyEmptyScriptValues=" + applyEmptyScriptValues +
                    ", scriptValuesAlwaysOverwrite=" + scriptValuesAlwaysOverwrite +
                    ", visibilityScript='" + visibilityScript + '\'' +
                    ", sequence=" + sequence +
                    ", uomDesc='" + uomDesc + '\'' +
                    ", valueDef=" + valueDef +
                    ", valueDefAlt1=" + valueDefAlt1 +
                    ", valueDefAlt2=" + valueDefAlt2 +
                    ", predefinedStrings=" + predefinedStrings +
                    ", namedValues=" + namedValues +
                    ", uomOverride=" + uomOverride +
                    ", tags=" + tags +
                    ", group=" + group +
                    '}';
        }

        /**
         * Mutable, unvalidated holder whose fields mirror Default; setters return this for
         * chaining, and build may be called more than once.
         */
        public static class Builder {
            protected Uri uri;
            protected Uri standardUri;
            protected boolean custom;
            protected Type type;
            protected String key;
            protected String label;
            protected String abbreviation;
            protected Bitmap icon;
            protected String sublabelScript;
            protected boolean multiValued;
            protected String multiValuePattern;
            protected boolean isValuesAllowMultipleEntries;
            protected PredefinedStringsDisplayMode predefinedStringsDisplayMode;
            protected boolean allowCustom;
            protected RoundingPreference roundingPreference;
            protected Integer roundingDigitCount;
            protected String valueScript;
            protected boolean applyEmptyScriptValues;
            protected boolean scriptValuesAlwaysOverwrite;
            protected String visibilityScript;
            protected int sequence;
            protected String uomDesc;
            protected ParameterValueDef.Default valueDef;
            protected ParameterValueDef.Default valueDefAlt1;
            protected ParameterValueDef.Default valueDefAlt2;
            protected List<String> predefinedStrings;
            protected List<ParameterNamedValue.Default> namedValues;
            protected UnitCode uomOverride;
            protected List<String> tags;
            protected ParameterGroup.Default group;


            public Builder() {
            }

            /**
             * Copies value definitions, named values and group through their copy constructors and
             * copies lists into new ArrayLists, so the result does not share those objects with
             * the source; the icon Bitmap is shared, and empty source lists stay null here.
             */
            public Builder(ParameterDefinition definition) {
                this.uri = definition.getUri();
                this.standardUri = definition.getStandardUri();
                this.custom = definition.isCustom();
                this.type = definition.getType();
                this.key = definition.getKey();
                this.label = definition.getLabel();
                this.abbreviation = definition.getAbbreviation();
                this.icon = definition.getIcon();
                this.sublabelScript = definition.getSublabelScript();
                this.multiValued = definition.isMultiValued();
                this.multiValuePattern = definition.getMultiValuePattern();
                this.isValuesAllowMultipleEntries = definition.isValuesAllowMultipleEntries();
                this.predefinedStringsDisplayMode = definition.getPredefinedStringsDisplayMode();
                this.allowCustom = definition.isAllowCustom();
                this.roundingPreference = definition.getRoundingPreference();
                this.roundingDigitCount = definition.getRoundingDigitCount();
                this.valueScript = definition.getValueScript();
                this.applyEmptyScriptValues = definition.isApplyEmptyScriptValues();
                this.scriptValuesAlwaysOverwrite = definition.isScriptValuesAlwaysOverwrite();
                this.visibilityScript = definition.getVisibilityScript();
                this.sequence = definition.getSequence();
                // Takes the resolved unit text rather than the source's raw uomDesc field, so a
                // source with an active value definition hands over that definition's description.
                this.uomDesc = definition.getUOMDisplayString();

                if (definition.getPrimaryValueDefinition() != null) {
                    this.valueDef = new ParameterValueDef.Default(definition.getPrimaryValueDefinition());
                }

                if (definition.getAlternateValueDefinition1() != null) {
                    this.valueDefAlt1 = new ParameterValueDef.Default(definition.getAlternateValueDefinition1());
                }

                if (definition.getAlternateValueDefinition2() != null) {
                    this.valueDefAlt2 = new ParameterValueDef.Default(definition.getAlternateValueDefinition2());
                }

                if(!Utils.isEmptyList(definition.getPredefinedStrings())) {
                    this.predefinedStrings = new ArrayList<>(definition.getPredefinedStrings());
                }

                List<? extends ParameterNamedValue> namedValues = definition.getNamedValues();
                if (!Utils.isEmptyList(namedValues)) {
                    this.namedValues = new ArrayList<>(namedValues.size());

                    for (ParameterNamedValue namedValue : namedValues) {
                        this.namedValues.add(new ParameterNamedValue.Default(namedValue));
                    }
                }

                this.uomOverride = definition.getUOMOverride();

                if(!Utils.isEmptyList(definition.getTags())) {
                    this.tags = new ArrayList<>(definition.getTags());
                }

                if (definition.getGroup() != null) {
                    this.group = new ParameterGroup.Default(definition.getGroup());
                }
            }

            /**
             * The long constructor takes no lists, so they are assigned after it;
             * predefinedStrings and tags are the very lists passed to setPredefinedStrings and
             * setTags, and two builds share the same list objects.
             */
            public Default build() {
                Default def = new Default(uri, standardUri, custom, type, key, label, abbreviation, icon, sublabelScript,
                        valueScript, applyEmptyScriptValues, scriptValuesAlwaysOverwrite, visibilityScript,
                        multiValued, multiValuePattern, isValuesAllowMultipleEntries, predefinedStringsDisplayMode, allowCustom,
                        roundingPreference, roundingDigitCount,
                        sequence, uomOverride, uomDesc, valueDef, valueDefAlt1, valueDefAlt2, group);
                def.namedValues = namedValues;
                def.predefinedStrings = predefinedStrings;
                def.tags = tags;

                return def;
            }

            public ParameterDefinition.Default.Builder setUri(Uri uri) {
                this.uri = uri;
                return this;
            }

            public Uri getUri() {
                return uri;
            }

            public ParameterDefinition.Default.Builder setStandardUri(Uri standardUri) {
                this.standardUri = standardUri;
                return this;
            }

            public ParameterDefinition.Default.Builder setCustom(boolean custom) {
                this.custom = custom;
                return this;
            }

            public ParameterDefinition.Default.Builder setType(Type type) {
                this.type = type;
                return this;
            }

            public ParameterDefinition.Default.Builder setKey(String key) {
                this.key = key;
                return this;
            }

            public ParameterDefinition.Default.Builder setLabel(String label) {
                this.label = label;
                return this;
            }

            public ParameterDefinition.Default.Builder setAbbreviation(String abbreviation) {
                this.abbreviation = abbreviation;
                return this;
            }

            public ParameterDefinition.Default.Builder setIcon(Bitmap icon) {
                this.icon = icon;
                return this;
            }

            public ParameterDefinition.Default.Builder setSublabelScript(String sublabelScript) {
                this.sublabelScript = sublabelScript;
                return this;
            }

            public ParameterDefinition.Default.Builder setMultiValued(boolean multiValued) {
                this.multiValued = multiValued;
                return this;
            }

            public ParameterDefinition.Default.Builder setMultiValuePattern(String multiValuePattern) {
                this.multiValuePattern = multiValuePattern;
                return this;
            }

            public ParameterDefinition.Default.Builder setValuesAllowMultipleEntries(boolean multipleValuesEntry) {
                this.isValuesAllowMultipleEntries = multipleValuesEntry;
                return this;
            }


            public ParameterDefinition.Default.Builder setPredefinedStringsDisplayMode(PredefinedStringsDisplayMode predefinedStringsDisplayMode) {
                this.predefinedStringsDisplayMode = predefinedStringsDisplayMode;
                return this;
            }

            public ParameterDefinition.Default.Builder setAllowCustom(boolean allowCustom) {
                this.allowCustom = allowCustom;
                return this;
            }

            public ParameterDefinition.Default.Builder setRoundingPreference(RoundingPreference roundingPreference) {
                this.roundingPreference = roundingPreference;
                return this;
            }

            public ParameterDefinition.Default.Builder setRoundingDigitCount(Integer roundingDigitCount) {
                this.roundingDigitCount = roundingDigitCount;
                return this;
            }

            public ParameterDefinition.Default.Builder setValueScript(String valueScript) {
                this.valueScript = valueScript;
                return this;
            }

            public ParameterDefinition.Default.Builder setApplyEmptyScriptValues(boolean applyEmptyScriptValues) {
                this.applyEmptyScriptValues = applyEmptyScriptValues;
                return this;
            }

            public ParameterDefinition.Default.Builder setScriptValuesAlwaysOverwrite(boolean scriptValuesAlwaysOverwrite) {
                this.scriptValuesAlwaysOverwrite = scriptValuesAlwaysOverwrite;
                return this;
            }

            public ParameterDefinition.Default.Builder setVisibilityScript(String visibilityScript) {
                this.visibilityScript = visibilityScript;
                return this;
            }

            public ParameterDefinition.Default.Builder setSequence(int sequence) {
                this.sequence = sequence;
                return this;
            }

            public ParameterDefinition.Default.Builder setUomDesc(String uomDesc) {
                this.uomDesc = uomDesc;
                return this;
            }

            public ParameterDefinition.Default.Builder setValueDef(ParameterValueDef.Default valueDef) {
                this.valueDef = valueDef;
                return this;
            }

            public ParameterDefinition.Default.Builder setValueDefAlt1(ParameterValueDef.Default valueDefAlt1) {
                this.valueDefAlt1 = valueDefAlt1;
                return this;
            }

            public ParameterDefinition.Default.Builder setValueDefAlt2(ParameterValueDef.Default valueDefAlt2) {
                this.valueDefAlt2 = valueDefAlt2;
                return this;
            }

            public ParameterDefinition.Default.Builder setPredefinedStrings(List<String> predefinedStrings) {
                this.predefinedStrings = predefinedStrings;
                return this;
            }

            /**
             * Unlike setPredefinedStrings and setTags, this copies into a new ArrayList, so later
             * changes to the caller's list do not reach the builder, though the elements
             * themselves are shared.
             */
            public ParameterDefinition.Default.Builder setNamedValues(List<? extends ParameterNamedValue.Default> namedValues) {
                if (namedValues != null) {
                    this.namedValues = new ArrayList<>(namedValues);
                } else {
                    this.namedValues = null;
                }

                return this;
            }

            public ParameterDefinition.Default.Builder setUomOverride(UnitCode uomOverride) {
                this.uomOverride = uomOverride;
                return this;
            }

            public ParameterDefinition.Default.Builder setTags(List<String> tags) {
                this.tags = tags;
                return this;
            }

            public ParameterDefinition.Default.Builder setGroup(ParameterGroup.Default group) {
                this.group = group;
                return this;
            }

        }
        /**
         * Android reads this static CREATOR when unparcelling; it always produces a plain Default
         * through the Parcel constructor, so a subclass needs its own CREATOR to come back as
         * itself.
         */
        public static final Parcelable.Creator<Default> CREATOR = new Parcelable.Creator<Default>() {
            @Override
            public Default createFromParcel(Parcel source) {
                return new Default(source);
            }

            @Override
            public Default[] newArray(int size) {
                return new Default[size];
            }
        };
    }

    /**
     * TypeAdapter implementation to serialize/deserialize ParameterDefinition; the full definition is only written for custom parameters.
     */
    class TypeAdapter extends com.google.gson.TypeAdapter<ParameterDefinition> {

        /**
         * Writes the reference fields for every definition; the rest follows only for custom ones.
         */
        @Override
        public void write(JsonWriter out, ParameterDefinition value) throws IOException {
            out.beginObject();

            // Written unconditionally, so getUri must be non-null here or toString throws a
            // NullPointerException.
            out.name("uri").value(value.getUri().toString());

            if(value.getStandardUri() != null) {
                out.name("standardUri").value(value.getStandardUri().toString());
            }

            out.name("key").value(value.getKey());
            out.name("custom").value(value.isCustom());
            out.name("sequence").value(value.getSequence());

            // The resolved unit text from getUOMDisplayString is stored, not the raw uomDesc
            // field, and the reader puts it back into uomDesc.
            if (value.getUOMDisplayString() != null) {
                out.name("uomDesc").value(value.getUOMDisplayString());
            }

            if (value.getUOMOverride() != null) {
                out.name("uomOverride").value(value.getUOMOverride().toString());
            }

            List<String> tags = value.getTags();
            if(!Utils.isEmptyList(tags)) {
                out.name("tags");
                out.beginArray();
                for(String tag : tags) {
                    out.value(tag);
                }
                out.endArray();
            }

            // Only the group's uri is written; the reader rebuilds a group holding just that uri.
            ParameterGroup pg = value.getGroup();
            if(pg != null && pg.getUri() != null) {
                out.name("groupUri").value(pg.getUri().toString());
            }

            // A definition read back from a non-custom entry therefore carries only uri,
            // standardUri, key, custom, sequence, unit fields, tags and group uri; label, type,
            // scripts, value definitions, strings and named values stay null or empty.
            if (value.isCustom()) {
                if (value.getType() != null) {
                    out.name("type").value(value.getType().asInt());
                }

                if (value.getLabel() != null) {
                    out.name("label").value(value.getLabel());
                }

                if (value.getAbbreviation() != null) {
                    out.name("abbreviation").value(value.getAbbreviation());
                }

                if (value.getIcon() != null) {
                    // The bitmap is stored as a data URI string from Utils.createDataURIForBitmap,
                    // and the reader turns it back with Utils.recoverBitmapFromDataURI.
                    out.name("icon").value(Utils.createDataURIForBitmap(value.getIcon()));
                }

                if (value.getSublabelScript() != null) {
                    out.name("sublabelScript").value(value.getSublabelScript());
                }

                if (value.getValueScript() != null) {
                    out.name("valueScript").value(value.getValueScript());
                }

                // These three flags are written only when true; the reader starts them at false,
                // so an absent name means false, whereas multiValued and allowCustom are written
                // in both states.
                if (value.isApplyEmptyScriptValues()) {
                    out.name("applyEmptyScriptValues").value(true);
                }

                if (value.isScriptValuesAlwaysOverwrite()) {
                    out.name("scriptValuesAlwaysOverwrite").value(true);
                }

                if (value.getVisibilityScript() != null) {
                    out.name("visibilityScript").value(value.getVisibilityScript());
                }

                out.name("multiValued").value(value.isMultiValued());

                if(value.getMultiValuePattern() != null) {
                    out.name("multiValuePattern").value(value.getMultiValuePattern());
                }

                if (value.isValuesAllowMultipleEntries()) {
                    out.name("valuesAllowMultipleEntries").value(true);
                }

                if(value.getPredefinedStringsDisplayMode() != null) {
                    out.name("predefinedStringsDisplayMode").value(value.getPredefinedStringsDisplayMode().toString());
                }

                out.name("allowCustom").value(value.isAllowCustom());

                if (value.getRoundingPreference() != null) {
                    out.name("roundingPreference").value(value.getRoundingPreference().toString());
                }

                if (value.getRoundingDigitCount() != null) {
                    out.name("roundingDigitCount").value(value.getRoundingDigitCount());
                }

                // The casts require the ParameterValueDef.Default implementation, which writes
                // itself as a nested JSON value; any other implementation throws
                // ClassCastException here, and named values below have the same requirement.
                if(value.getPrimaryValueDefinition() != null) {
                    out.name("valueDef");
                    ((ParameterValueDef.Default)value.getPrimaryValueDefinition()).write(out);
                }

                if(value.getAlternateValueDefinition1() != null) {
                    out.name("valueDefAlt1");
                    ((ParameterValueDef.Default)value.getAlternateValueDefinition1()).write(out);
                }

                if(value.getAlternateValueDefinition2() != null) {
                    out.name("valueDefAlt2");
                    ((ParameterValueDef.Default)value.getAlternateValueDefinition2()).write(out);
                }

                List<String> strings = value.getPredefinedStrings();
                if(!Utils.isEmptyList(strings)) {
                    // The JSON name "strings" carries the predefined strings; the reader's
                    // "strings" case fills predefinedStrings from it.
                    out.name("strings");
                    out.beginArray();
                    for(String s : strings) {
                        out.value(s);
                    }
                    out.endArray();
                }

                List<? extends ParameterNamedValue> namedValues = value.getNamedValues();
                if(!Utils.isEmptyList(namedValues)) {
                    out.name("namedValues");
                    out.beginArray();

                    for(ParameterNamedValue namedValue : namedValues) {
                        ((ParameterNamedValue.Default)namedValue).write(out);
                    }

                    out.endArray();
                }
            }

            out.endObject();
        }

        /**
         * Names may arrive in any order: each is stored in a local, and the definition is built
         * only after the whole object has been consumed.
         */
        @Override
        public ParameterDefinition read(JsonReader in) throws IOException {
            in.beginObject();

            ParameterDefinition.Default.Builder        builder                             = new ParameterDefinition.Default.Builder();
            List<ParameterNamedValue.Default>    namedValues                         = null;
            List<String>                         tags                                = null;
            Uri groupUri = null;

            List<String> predefinedStrings = null;
            Uri standardUri = null;
            boolean custom = false;
            Type type = null;
            PredefinedStringsDisplayMode predefinedStringsDisplayMode = null;
            boolean allowCustom = false;
            RoundingPreference roundingPreference = null;
            Integer roundingDigitCount = null;
            // An entry without a sequence ends up at -1, unlike the 0 the constructors set.
            int sequence = -1;
            UnitCode uomOverride = null;
            String uomDesc = null;
            ParameterValueDef.Default valueDef = null;
            ParameterValueDef.Default valueDefAlt1 = null;
            ParameterValueDef.Default valueDefAlt2 = null;
            String valueScript = null;
            boolean applyEmptyScriptValues = false;
            boolean scriptValuesAlwaysOverwrite = false;
            String visibilityScript = null;
            String sublabelScript = null;
            String multiValuePattern = null;
            boolean multiValued = false;
            boolean valuesAllowMultipleEntries = false;
            String key = null;
            String label = null;
            String abbreviation = null;
            Bitmap icon = null;
            Uri uri = null;

            while (in.hasNext()) {
                String name = in.nextName();

                switch (name) {
                    case "sublabelScript":                        sublabelScript = in.nextString();        break;
                    // The two enums go through Utils.safeEnumLookup, while uomOverride below uses
                    // UnitCode.valueOf directly.
                    case "roundingPreference":                    roundingPreference = Utils.safeEnumLookup(RoundingPreference.class, in.nextString());    break;
                    case "predefinedStringsDisplayMode":          predefinedStringsDisplayMode = Utils.safeEnumLookup(PredefinedStringsDisplayMode.class, in.nextString());    break;
                    case "uomOverride":                           uomOverride = UnitCode.valueOf(in.nextString()); break;
                    case "valuesAllowMultipleEntries":            valuesAllowMultipleEntries = in.nextBoolean(); break;
                    case "abbreviation":                          abbreviation = in.nextString(); break;
                    case "multiValuePattern":                     multiValuePattern = in.nextString(); break;
                    case "applyEmptyScriptValues":                applyEmptyScriptValues = in.nextBoolean(); break;
                    case "scriptValuesAlwaysOverwrite":           scriptValuesAlwaysOverwrite = in.nextBoolean(); break;

                    case "uri":                                    uri = Uri.parse(in.nextString());        break;
                    case "standardUri":                           standardUri = Uri.parse(in.nextString()); break;
                    case "custom":                                custom = in.nextBoolean();               break;
                    case "allowCustom":                           allowCustom = in.nextBoolean();          break;
                    // Uses Type.forInt, so a stored number outside 1 to 5 throws
                    // ArrayIndexOutOfBoundsException.
                    case "type":                                  type = Type.forInt(in.nextInt());        break;
                    case "key":                                   key = in.nextString();                   break;
                    case "label":                                 label = in.nextString();                 break;
                    case "icon":                                  icon = Utils.recoverBitmapFromDataURI(in.nextString()); break;
                    case "multiValued":                           multiValued = in.nextBoolean();          break;
                    case "roundingDigitCount":                    roundingDigitCount = in.nextInt();       break;
                    case "valueScript":                           valueScript = in.nextString();           break;
                    case "visibilityScript":                      visibilityScript = in.nextString();      break;
                    case "sequence":                              sequence = in.nextInt();                 break;
                    case "uomDesc":                               uomDesc = in.nextString();               break;
                    case "valueDef":                              valueDef = ParameterValueDef.Default.forJson(in);           break;
                    case "valueDefAlt1":                          valueDefAlt1 = ParameterValueDef.Default.forJson(in);       break;
                    case "valueDefAlt2":                          valueDefAlt2 = ParameterValueDef.Default.forJson(in);       break;
                    case "strings":
                        predefinedStrings = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            predefinedStrings.add(in.nextString());
                        }
                        in.endArray();
                        break;
                    case "namedValues":
                        namedValues = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            namedValues.add(ParameterNamedValue.Default.forJson(in));
                        }
                        in.endArray();
                        break;
                    case "tags":
                        tags = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            tags.add(in.nextString());
                        }
                        in.endArray();
                        break;
                    case "groupUri":
                        groupUri = Uri.parse(in.nextString());
                        break;
                    // Unrecognised names have their values skipped, so entries carrying extra
                    // fields still read.
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();

            // Only the uri is known here, so the group is created with null for the other two
            // constructor arguments.
            ParameterGroup.Default group = groupUri != null ? new ParameterGroup.Default(groupUri, null, null) : null;

            builder.setUri(uri).setStandardUri(standardUri).setCustom(custom).setType(type).setKey(key)
                    .setLabel(label).setAbbreviation(abbreviation).setIcon(icon).setSublabelScript(sublabelScript)
                    .setValueScript(valueScript).setApplyEmptyScriptValues(applyEmptyScriptValues)
                    .setScriptValuesAlwaysOverwrite(scriptValuesAlwaysOverwrite).setVisibilityScript(visibilityScript)
                    .setMultiValued(multiValued).setMultiValuePattern(multiValuePattern)
                    .setValuesAllowMultipleEntries(valuesAllowMultipleEntries)
                    .setPredefinedStringsDisplayMode(predefinedStringsDisplayMode)
                    .setAllowCustom(allowCustom).setRoundingPreference(roundingPreference)
                    .setRoundingDigitCount(roundingDigitCount).setSequence(sequence).setUomOverride(uomOverride)
                    .setUomDesc(uomDesc).setValueDef(valueDef).setValueDefAlt1(valueDefAlt1).setValueDefAlt2(valueDefAlt2)
                    .setGroup(group);

            // The builder was not given the lists, so they are set on the result afterwards; each
            // is the fresh ArrayList built above, or null when its name was absent.
            ParameterDefinition def = builder.build();
            ((ParameterDefinition.Default)def).predefinedStrings = predefinedStrings;
            ((ParameterDefinition.Default)def).namedValues = namedValues;
            ((ParameterDefinition.Default)def).tags = tags;
            return def;
        }
    }

    /**
     * Helpers for complex ParameterDefinition requirements.
     */
    class Helpers {
        /**
         * This method is used to produce the resolved value of a multi-valued parameter from the provided definition and set of parameters.
         * It supports the projection of the definition and parameter sets into the given VelocityContext as new 'definition' and 'parameter'
         * nodes.
         *
         * @param definition The parameter definition.
         * @param context    The VelocityContext.
         * @return The default value of the parameter if it was able successfully resolved, null otherwise.
         */
        public static MeasurableParameters.DefaultValue renderValueFromMultiValuePattern(ParameterDefinition definition, IMeasurableParameters.Parameter parameter, VelocityContext context) {
            // All three must hold: the definition is multi-valued, has at least one named value
            // and has a pattern; otherwise the method returns null without running Velocity.
            if (definition.isMultiValued()
                    && !definition.getNamedValues().isEmpty()
                    && definition.getMultiValuePattern() != null) {
                // Velocity's chaining constructor wraps the caller's context: the two puts land in
                // the new outer context, lookups fall through to the caller's values, and the
                // caller's context gains no "definition" or "parameter" entries.
                VelocityContext vc = new VelocityContext(context);
                vc.put("definition", definition);
                vc.put("parameter", parameter);

                // The pattern is executed as a Velocity script against the wrapped context, and
                // the rendered text becomes the candidate value.
                String valueStr = VelocityHelper.executeScript(definition.getMultiValuePattern(), "buildReportData", vc);

                // Rendered text that Utils.isNotBlank rejects becomes null rather than an empty
                // string value.
                return Utils.isNotBlank(valueStr) ? new MeasurableParameters.DefaultValue.Builder().setStringValue(valueStr).build() : null;
            }
            return null;
        }

        /**
         * Private so Helpers stays a holder of static methods that cannot be instantiated.
         */
        private Helpers() {
        }
    }
}
