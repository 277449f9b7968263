package com.valvovex.apps.android.cyrenix.common.models;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedDosageRegimen;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("SimplifiableIfStatement")
public interface IDosageRegimen extends IModel {
    /**
     * Reflective Type handles for the shared Gson instance. TYPE serves toJson, and TYPE_LIST lets
     * Gson see the element type of List<IDosageRegimen>, which erasure would otherwise hide, when
     * TypeAdapter nests subregimens; the anonymous TypeToken subclass is what captures that
     * generic type at runtime.
     */
    Type TYPE = new TypeToken<IDosageRegimen>() {}.getType();
    Type TYPE_LIST = new TypeToken<List<IDosageRegimen>>() {}.getType();

    /**
     * Free-text dosage as stored. On a Default, resolveFields overwrites it with the display
     * string, so what it holds depends on whether that method has run.
     */
    @Nullable String getDosage();
    /**
     * The display overloads differ only in their inputs. Default routes the knowledge-base
     * overloads and the deprecated Context-only ones to different
     * PrescriptionLineHelper.getDosageForDisplay variants, and it passes a null patient timezone
     * when the caller gives none.
     */
    @Nullable String getDosageForDisplay(boolean singular, String patientTimezone, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context);
    @Nullable String getDosageForDisplay(boolean singular, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context);
    @Deprecated
    @Nullable String getDosageForDisplay(boolean singular, String patientTimeZone, Context context);
    @Deprecated
    @Nullable String getDosageForDisplay(boolean singular, Context context);
    /**
     * Free-text unit and coded unit can both be set at once; toEntity prefers the code and falls
     * back to the text only when no code exists.
     */
    @Nullable String getDosageUnit();
    @Nullable UnitCode getDosageUnitCode();
    @Nullable BigDecimal getDosageValue();

    /**
     * Default builds a new array from its internal list on each call, so reordering or replacing
     * slots in the returned array does not change the regimen.
     */
    @Nullable Dose[] getDoses();

    @Nullable String getFrequency();
    @Nullable String getFrequencyForDisplay(@NonNull Context context);
    @Nullable String getFrequencyStandard();

    /**
     * Duration follows the same text, value, unit and unit-code pattern as dosage, and toEntity
     * applies the same code-over-text preference to it.
     */
    @Nullable String getDuration();
    @Nullable String getDurationForDisplay(@NonNull Context context);
    @Nullable String getDurationUnit();
    @Nullable UnitCode getDurationUnitCode();
    @Nullable BigDecimal getDurationValue();

    /**
     * Nested subregimens use this same interface, so copying, parceling, JSON, resolveFields and
     * toEntity all recurse into them.
     */
    @Nullable List<? extends IDosageRegimen> getAdditionalSubregimens();

    /**
     * toEntity writes this text together with getAuxInfoStandardUri into one sigInstructions
     * object, and writes each getAdditionalAuxInfo entry into its own sigInstructions object.
     */
    @Nullable String getAuxInfo();
    @Nullable String getAuxInfoForDisplay(@NonNull DisplayStringsKnowledgeBase knowledgeBase);
    @Nullable String getAuxInfoForDisplay(@NonNull DisplayStringsKnowledgeBase knowledgeBase, boolean noHtml);
    @Deprecated
    @Nullable String getAuxInfoForDisplay(Context context);
    @Nullable Uri getAuxInfoStandardUri();
    @Nullable List<? extends AdditionalAuxInfo> getAdditionalAuxInfo();

    /**
     * Without a beautify argument, the Default implementation passes true to
     * PrescriptionLineHelper.
     */
    @Nullable String getShorthand(@Nullable String sigInstruction, boolean omitPerPrefix, @Nullable BigDecimal quantity, @Nullable UnitCode unitCode, boolean omitPrefix, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context);
    @Nullable String getShorthand(@Nullable String sigInstruction, boolean omitPerPrefix, @Nullable BigDecimal quantity, @Nullable UnitCode unitCode, boolean omitPrefix, boolean beautify, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context);
    @Deprecated
    @Nullable String getShorthand(@Nullable String sigInstruction, boolean omitPerPrefix, @Nullable BigDecimal quantity, @Nullable UnitCode unitCode, boolean omitPrefix, @NonNull Context context);
    @Deprecated
    @Nullable String getRegimenTranscription(@NonNull String scheduledTimePrefix, @NonNull String scheduledTimeSuffix, String dosageSuffix, boolean omitPerPrefix, Context context);
    @Nullable String getRegimenTranscription(@NonNull String scheduledTimePrefix, @NonNull String scheduledTimeSuffix, String dosageSuffix, boolean omitPerPrefix, boolean abbreviate, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context);
    /**
     * Without an abbreviate argument, the Default implementation passes true to
     * PrescriptionLineHelper.
     */
    @Nullable String getRegimenTranscription(@NonNull String scheduledTimePrefix, @NonNull String scheduledTimeSuffix, String dosageSuffix, boolean omitPerPrefix, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context);

    /**
     * Rewrites the stored text fields with their display forms in place and recurses into
     * subregimens; see the Default implementation.
     */
    void resolveFields(@Nullable DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, String patientTimezone, @NonNull Context context);

    /**
     * Mutable implementation holding every field of the interface plus dbFrequencyAbbr, which has
     * no interface getter. Setters return this for chaining and store what they are given without
     * copying, so a caller that keeps a list it passed in shares that list with the regimen and
     * sees later changes to it.
     */
    class Default extends IModel.Default implements Settable {
        /**
         * Converters from any IDosageRegimen to Default. asDefault avoids copying when the input
         * is already a Default, so the caller may end up sharing the original object. copyOf and
         * copiesOf always build new objects.
         */
        public static class CopyHelpers {
            @Nullable
            public static IDosageRegimen.Default asDefault(@Nullable IDosageRegimen dosageRegimen) {
                if (dosageRegimen == null) {
                    return null;
                }
                if (dosageRegimen instanceof IDosageRegimen.Default) {
                    return (IDosageRegimen.Default) dosageRegimen;
                }

                return copyOf(dosageRegimen);
            }

            @Nullable
            public static List<IDosageRegimen.Default> asDefault(@Nullable List<? extends IDosageRegimen> dosageRegimens) {
                if (dosageRegimens == null) {
                    return null;
                }

                List<IDosageRegimen.Default> result = new ArrayList<>(dosageRegimens.size());

                for (IDosageRegimen dosageRegimen : dosageRegimens) {
                    result.add(asDefault(dosageRegimen));
                }

                return result;
            }

            @Nullable
            public static IDosageRegimen.Default copyOf(@Nullable Entity entity) {
                if (entity == null) {
                    return null;
                }

                return copyOf(new EntityBackedDosageRegimen(entity));
            }

            @Nullable
            public static IDosageRegimen.Default copyOf(@Nullable IDosageRegimen dosageRegimen) {
                if (dosageRegimen == null) {
                    return null;
                }

                IDosageRegimen.Default result = new IDosageRegimen.Default();
                result.copyFrom(dosageRegimen);

                return result;
            }

            @Nullable
            public static List<IDosageRegimen.Default> copiesOf(@Nullable List<? extends IDosageRegimen> iterable) {
                if (iterable == null) {
                    return null;
                }

                List<IDosageRegimen.Default> result = new ArrayList<>(iterable.size());
                for (IDosageRegimen current: iterable) {
                    result.add(copyOf(current));
                }

                return result;
            }
        }

        public Default() {}

        /**
         * Reads the superclass state first, then each field in exactly the order writeToParcel
         * writes it. Adding, removing or reordering a field in one method without the other shifts
         * every later read. BigDecimal and UnitCode values go through paired read and write
         * helpers that are not defined in this class.
         */
        protected Default(final Parcel in) {
            super(in);
            this.dosage = in.readString();
            this.dosageValue = readBigDecimal(in);
            this.dosageUnit = in.readString();
            this.dosageUnitCode = readUnitCode(in);
            this.frequency = in.readString();
            this.frequencyStandard = in.readString();
            this.dbFrequencyAbbr = in.readString();
            this.doses = in.createTypedArrayList(Dose.Default.CREATOR);
            this.duration = in.readString();
            this.durationValue = readBigDecimal(in);
            this.durationUnit = in.readString();
            this.durationUnitCode = readUnitCode(in);
            // The subregimen list is read through an overridable hook. The hook runs inside this
            // constructor, before any subclass field initializers have run.
            this.additionalSubregimens = readDosageRegimensFromParcel(in);
            this.auxInfo = in.readString();
            this.auxInfoStandardUri = in.readParcelable(Uri.class.getClassLoader());
            this.additionalAuxInfo = in.createTypedArrayList(AdditionalAuxInfo.Default.CREATOR);
        }

        // Override in subclasses if need to use a special -Default in deserialization
        protected List<? extends IDosageRegimen.Default> readDosageRegimensFromParcel(Parcel in) {
            return in.createTypedArrayList(IDosageRegimen.Default.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.dosage);
            writeBigDecimal(this.dosageValue, dest);
            dest.writeString(this.dosageUnit);
            writeUnitCode(this.dosageUnitCode, dest);
            dest.writeString(this.frequency);
            dest.writeString(this.frequencyStandard);
            dest.writeString(this.dbFrequencyAbbr);
            // writeTypedList marks a null element, so null entries in doses come back as null
            // entries from createTypedArrayList.
            dest.writeTypedList(this.doses);
            dest.writeString(this.duration);
            writeBigDecimal(this.durationValue, dest);
            dest.writeString(this.durationUnit);
            writeUnitCode(this.durationUnitCode, dest);
            dest.writeTypedList(this.additionalSubregimens);
            dest.writeString(this.auxInfo);
            dest.writeParcelable(this.auxInfoStandardUri, flags);
            dest.writeTypedList(this.additionalAuxInfo);
        }

        @Override
        public void clear() {
            super.clear();

            this.dosage = null;
            this.dosageValue = null;
            this.dosageUnit = null;
            this.dosageUnitCode = null;
            this.frequency = null;
            this.frequencyStandard = null;
            this.dbFrequencyAbbr = null;

            this.doses = null;

            this.duration = null;
            this.durationValue = null;
            this.durationUnit = null;
            this.durationUnitCode = null;
            if (this.additionalSubregimens != null) {
                this.additionalSubregimens.clear();
                this.additionalSubregimens = null;
            }

            this.auxInfo = null;
            this.auxInfoStandardUri = null;
            if (this.additionalAuxInfo != null) {
                this.additionalAuxInfo.clear();
                this.additionalAuxInfo = null;
            }
        }

        /**
         * Overwrites this object's fields from any IDosageRegimen, after the superclass copy.
         * Strings, BigDecimal, UnitCode and Uri values are taken as the getters return them.
         * Doses, subregimens and additional aux info are rebuilt as new Default objects.
         */
        public void copyFrom(@NonNull IDosageRegimen source) {
            super.copyFrom(source);

            setDosage(source.getDosage());
            setDosageUnit(source.getDosageUnit());
            setDosageUnitCode(source.getDosageUnitCode());
            setDosageValue(source.getDosageValue());

            setFrequency(source.getFrequency());
            setFrequencyStandard(source.getFrequencyStandard());
            // dbFrequencyAbbr has no interface getter, so it is copied only from another Default.
            // For any other source, the current value is left in place rather than cleared.
            if (source instanceof IDosageRegimen.Default) {
                this.dbFrequencyAbbr = ((IDosageRegimen.Default) source).dbFrequencyAbbr;
            }

            // The doses array is wrapped with Arrays.asList only so that copiesOf can be reused.
            // Each non-null dose becomes a new Dose.Default, and null entries stay null.
            if (source.getDoses() != null) {
                setDoses(Dose.Default.copiesOf(Arrays.asList(source.getDoses())));
            }
            else {
                setDoses(null);
            }

            setDuration(source.getDuration());
            setDurationUnit(source.getDurationUnit());
            setDurationUnitCode(source.getDurationUnitCode());
            setDurationValue(source.getDurationValue());
            // copiesOf returns null for null and rebuilds every subregimen as a new plain Default,
            // so nested regimens are never shared with the source.
            setAdditionalSubregimens(CopyHelpers.copiesOf(source.getAdditionalSubregimens()));

            setAuxInfo(source.getAuxInfo());
            setAuxInfoStandardUri(source.getAuxInfoStandardUri());
            setAdditionalAuxInfo(AdditionalAuxInfo.Default.copiesOf(source.getAdditionalAuxInfo()));
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof IDosageRegimen)) {
                return false;
            }
            return PrescriptionLineHelper.areDosageRegimensEqual(this, (IDosageRegimen) other);
        }

        @Override
        public int hashCode() {
            // Equality is decided by PrescriptionLineHelper across any IDosageRegimen, so a
            // constant keeps regimens that compare equal hashing alike.
            return 0;
        }

        @Override
        @Nullable
        public String getDosage() {
            return this.dosage;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDosage(@Nullable String value) {
            this.dosage = value;
            return this;
        }

        @Override
        @Nullable
        public BigDecimal getDosageValue() {
            return this.dosageValue;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDosageValue(@Nullable BigDecimal value) {
            this.dosageValue = value;
            return this;
        }

        @Override
        @Nullable
        public String getDosageUnit() {
            return this.dosageUnit;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDosageUnit(@Nullable String value) {
            this.dosageUnit = value;
            return this;
        }

        @Override
        @Nullable
        public UnitCode getDosageUnitCode() {
            return this.dosageUnitCode;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDosageUnitCode(@Nullable UnitCode value) {
            this.dosageUnitCode = value;
            return this;
        }

        @Override
        @Nullable
        public String getFrequency() {
            return this.frequency;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setFrequency(@Nullable String value) {
            this.frequency = value;
            return this;
        }

        @Override
        @Nullable
        public String getFrequencyStandard() {
            return this.frequencyStandard;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setFrequencyStandard(@Nullable String value) {
            this.frequencyStandard = value;
            return this;
        }

        @Override
        @Nullable
        public Dose[] getDoses() {
            if (this.doses == null) {
                return null;
            }
            else {
                return this.doses.toArray(Dose.EMPTY_ARRAY);
            }
        }

        @Override
        @NonNull
        public IDosageRegimen.Default addDose(@NonNull Dose.Default value) {
            if (this.doses == null) {
                this.doses = new ArrayList<>();
            }
            this.doses.add(value);
            return this;
        }

        @NonNull
        @Override
        public IDosageRegimen.Default setDose(@NonNull Dose.Default value, int index) {
            if (this.doses == null) {
                this.doses = new ArrayList<>();
            }
            this.doses.set(index, value);
            return this;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDoses(@Nullable List<Dose.Default> value) {
            this.doses = value;
            return this;
        }

        @Override
        @Nullable
        public String getDuration() {
            return this.duration;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDuration(@Nullable String value) {
            this.duration = value;
            return this;
        }

        @Override
        @Nullable
        public BigDecimal getDurationValue() {
            return this.durationValue;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDurationValue(@Nullable BigDecimal value) {
            this.durationValue = value;
            return this;
        }

        @Override
        @Nullable
        public String getDurationUnit() {
            return this.durationUnit;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDurationUnit(@Nullable String value) {
            this.durationUnit = value;
            return this;
        }

        @Override
        @Nullable
        public UnitCode getDurationUnitCode() {
            return this.durationUnitCode;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setDurationUnitCode(@Nullable UnitCode value) {
            this.durationUnitCode = value;
            return this;
        }

        @Override
        @Nullable
        public List<? extends IDosageRegimen> getAdditionalSubregimens() {
            return this.additionalSubregimens;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setAdditionalSubregimens(@Nullable List<? extends IDosageRegimen.Default> value) {
            // Stores the list reference without copying. resolveFields and toEntity later walk
            // this same list, and clear empties it.
            this.additionalSubregimens = value;
            return this;
        }

        @Override
        @Nullable
        public String getAuxInfo() {
            return this.auxInfo;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setAuxInfo(@Nullable String value) {
            this.auxInfo = value;
            return this;
        }

        @Override
        @Nullable
        public Uri getAuxInfoStandardUri() {
            return this.auxInfoStandardUri;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setAuxInfoStandardUri(@Nullable Uri value) {
            this.auxInfoStandardUri = value;
            return this;
        }

        @Override
        @Nullable
        public List<AdditionalAuxInfo.Default> getAdditionalAuxInfo() {
            return this.additionalAuxInfo;
        }

        @Override
        @NonNull
        public IDosageRegimen.Default setAdditionalAuxInfo(@Nullable List<AdditionalAuxInfo.Default> value) {
            this.additionalAuxInfo = value;
            return this;
        }

        @Override
        @Deprecated
        @Nullable
        public String getAuxInfoForDisplay(Context context) {
            // Deprecated Context-only route, using a different PrescriptionLineHelper variant from
            // the knowledge-base overloads below.
            return PrescriptionLineHelper.getAuxInfoForDisplay(this, context);
        }

        @Nullable
        @Override
        public String getAuxInfoForDisplay(@NonNull DisplayStringsKnowledgeBase knowledgeBase) {
            // Both knowledge-base overloads pass the same two false flags and differ only in
            // noHtml, which this one fixes at true.
            return PrescriptionLineHelper.getAuxInfoForDisplay(this, true, false, false, knowledgeBase);
        }

        @Nullable
        @Override
        public String getAuxInfoForDisplay(@NonNull DisplayStringsKnowledgeBase knowledgeBase, boolean noHtml) {
            return PrescriptionLineHelper.getAuxInfoForDisplay(this, noHtml, false, false, knowledgeBase);
        }

        @Override
        @Deprecated
        @Nullable
        public String getDosageForDisplay(boolean singular, @Nullable String patientTimeZone, Context context) {
            return PrescriptionLineHelper.getDosageForDisplay(this, patientTimeZone, singular, context);
        }

        @Override
        @Nullable
        public String getDosageForDisplay(boolean singular, String patientTimeZone, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context) {
            return PrescriptionLineHelper.getDosageForDisplay(this, patientTimeZone, singular, knowledgeBase, userLocale, context);
        }

        @Override
        @Nullable
        public String getDosageForDisplay(boolean singular, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context) {
            // Same as the timezone overload above, with the patient timezone passed as null.
            return PrescriptionLineHelper.getDosageForDisplay(this, null, singular, knowledgeBase, userLocale, context);
        }

        @Override
        @Deprecated
        public String getDosageForDisplay(boolean singular, Context context) {
            // Deprecated Context-only route, also passing a null patient timezone.
            return PrescriptionLineHelper.getDosageForDisplay(this, null, singular, context);
        }

        @Override
        @NonNull
        public String getFrequencyForDisplay(@NonNull Context context) {
            return PrescriptionLineHelper.getFrequencyForDisplay(this, context);
        }

        @Override
        @NonNull
        public String getDurationForDisplay(@NonNull Context context) {
            return PrescriptionLineHelper.getDurationForDisplay(this, context);
        }

        @NonNull
        @Override
        public String getShorthand(@Nullable String sigInstruction, boolean omitPerPrefix, @Nullable BigDecimal quantity, @Nullable UnitCode unitCode, boolean omitPrefix, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context) {
            // Fixes beautify at true; the next overload lets callers choose it.
            return PrescriptionLineHelper.getShorthandForSubregimen(this, sigInstruction, omitPerPrefix, quantity, unitCode, omitPrefix, true, knowledgeBase, userLocale, context);
        }

        @NonNull
        @Override
        public String getShorthand(@Nullable String sigInstruction, boolean omitPerPrefix, @Nullable BigDecimal quantity, @Nullable UnitCode unitCode, boolean omitPrefix, boolean beautify, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context) {
            return PrescriptionLineHelper.getShorthandForSubregimen(this, sigInstruction, omitPerPrefix, quantity, unitCode, omitPrefix, beautify, knowledgeBase, userLocale, context);
        }

        @Deprecated
        @NonNull
        @Override
        public String getShorthand(@Nullable String sigInstruction, boolean omitPerPrefix, @Nullable BigDecimal quantity, @Nullable UnitCode unitCode, boolean omitPrefix, @NonNull Context context) {
            // Deprecated route without a knowledge base or locale, using the Context-only helper
            // variant.
            return PrescriptionLineHelper.getShorthandForSubregimen(this, sigInstruction, omitPerPrefix, quantity, unitCode, omitPrefix, context);
        }

        @Deprecated
        @Nullable
        @Override
        public String getRegimenTranscription(@NonNull String scheduledTimePrefix, @NonNull String scheduledTimeSuffix, String dosageSuffix, boolean omitPerPrefix, Context context) {
            return PrescriptionLineHelper.getTranscriptionForRegimen(this, scheduledTimePrefix, scheduledTimeSuffix, dosageSuffix, omitPerPrefix, context);
        }

        @Nullable
        @Override
        public String getRegimenTranscription(@NonNull String scheduledTimePrefix, @NonNull String scheduledTimeSuffix, String dosageSuffix, boolean omitPerPrefix, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context) {
            // Fixes abbreviate at true; the next overload lets callers choose it.
            return PrescriptionLineHelper.getTranscriptionForRegimen(this, scheduledTimePrefix, scheduledTimeSuffix, dosageSuffix, omitPerPrefix, true, knowledgeBase, userLocale, context);
        }

        @Nullable
        @Override
        public String getRegimenTranscription(@NonNull String scheduledTimePrefix, @NonNull String scheduledTimeSuffix, String dosageSuffix, boolean omitPerPrefix, boolean abbreviate, @NonNull DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, @NonNull Context context) {
            return PrescriptionLineHelper.getTranscriptionForRegimen(this, scheduledTimePrefix, scheduledTimeSuffix, dosageSuffix, omitPerPrefix, abbreviate, knowledgeBase, userLocale, context);
        }

        @Nullable
        public String getDBFrequencyAbbr() {
            return this.dbFrequencyAbbr;
        }

        @Override
        public void resolveFields(@Nullable DisplayStringsKnowledgeBase knowledgeBase, @NonNull Locale userLocale, String patientTimezone, @NonNull Context context) {
            this.dosage = getDosageForDisplay(false, patientTimezone, knowledgeBase, userLocale, context);
            this.frequency = getFrequencyForDisplay(context);
            if (this.doses != null) {
                for (Dose.Default doseInstruction: this.doses) {
                    if (doseInstruction != null) {
                        doseInstruction.instructions = doseInstruction.getInstructionsForDisplay(context);
                    }
                }
            }
            this.duration = getDurationForDisplay(context);

            if (!Utils.isEmptyList(this.additionalSubregimens)) {
                for (IDosageRegimen.Default dosageRegimen: this.additionalSubregimens) {
                    dosageRegimen.resolveFields(knowledgeBase, userLocale, patientTimezone, context);
                }
            }

            // Passes noHtml as false here, unlike the one-argument knowledge-base overload, which
            // passes true. Each additional aux info entry is resolved through its own
            // knowledge-base overload.
            this.auxInfo = getAuxInfoForDisplay(knowledgeBase, false);
            if (this.additionalAuxInfo != null) {
                for (AdditionalAuxInfo.Default additionalAuxInfo: this.additionalAuxInfo) {
                    additionalAuxInfo.setAuxInfo(additionalAuxInfo.getAuxInfoForDisplay(knowledgeBase));
                }
            }
        }

        @Override
        protected <T extends Entity> T toEntity(@Nullable APIClient client, boolean uris, boolean textValues, boolean codedValues, boolean recurse) {
            T result = super.toEntity(client, uris, textValues, codedValues, recurse);

            // Computed once so that the frequency block below is still emitted when frequency is
            // null but dose instructions exist.
            boolean haveDoseInstructions = !Utils.isEmptyArray(getDoses());

            if (getDosage() != null || getFrequency() != null || haveDoseInstructions || getDuration() != null) {
                Entity doseScheduleDescriptor = result.newObjectForProperty("doseSchedule");

                if (getDosage() != null) {
                    Entity doseDescriptor = doseScheduleDescriptor.newObjectForProperty("cyrenix", "dose").setDataForProperty("description", getDosage());
                    if (getDosageValue() != null) {
                        // The shared DecimalFormat in Utils turns the value into a string, so the
                        // entity carries text rather than the BigDecimal.
                        doseDescriptor.setDataForProperty("doseValue", Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat.format(getDosageValue()));
                    }
                    // The coded unit wins. With dosageUnitCode set and dosageUnit "tablets", only
                    // the coded term is written and the free text is dropped.
                    if (getDosageUnitCode() != null) {
                        doseDescriptor.newObjectForProperty("doseUnit").setDataForProperty("@id", URIs.buildUNECEUOMTerm(getDosageUnitCode().toString())).setDataForPropertyIfNotNull("description", getDosageUnitCode().getPrimarySymbol());
                    }
                    else if (getDosageUnit() != null) {
                        doseDescriptor.newObjectForProperty("doseUnit").setDataForProperty("description", getDosageUnit());
                    }
                }

                if (getFrequency() != null || haveDoseInstructions) {
                    // The frequency object is created whenever dose instructions exist, even when
                    // there is no frequency text; description is then omitted.
                    Entity frequencyDescriptor = doseScheduleDescriptor.newObjectForProperty("frequency").setDataForPropertyIfNotNull("description", getFrequency());
                    if (getFrequencyStandard() != null) {
                        frequencyDescriptor.setDataForProperty("@id", URIs.buildFrequencyTerm(getFrequencyStandard()));
                    }

                    if (haveDoseInstructions) {
                        // A null dose still produces a doseInstruction object, just without
                        // description or @id, so the number of instruction objects matches the
                        // doses array.
                        for (Dose dose : getDoses()) {
                            Entity doseInstructionDescriptor = frequencyDescriptor.newObjectForProperty("cyrenix", "doseInstruction").setDataForPropertyIfNotNull("description", dose != null ? dose.getInstructions() : null);
                            if (dose != null && dose.getInstructionsStandardUri() != null) {
                                doseInstructionDescriptor.setDataForProperty("@id", dose.getInstructionsStandardUri().toString());
                            }
                        }
                    }
                }

                if (getDuration() != null) {
                    // Duration mirrors the dose block above: the description always, the value
                    // only when set, and the coded unit in preference to the free-text unit.
                    Entity durationDescriptor = doseScheduleDescriptor.newObjectForProperty("cyrenix", "duration").setDataForProperty("description", getDuration());
                    if (getDurationValue() != null) {
                        durationDescriptor.setDataForProperty("value", Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat.format(getDurationValue()));
                    }
                    if (getDurationUnitCode() != null) {
                        durationDescriptor.newObjectForProperty("unitCode").setDataForProperty("@id", URIs.buildUNECEUOMTerm(getDurationUnitCode().toString())).setDataForPropertyIfNotNull("description", getDurationUnitCode().getPrimarySymbol());
                    }
                    else if (getDurationUnit() != null) {
                        durationDescriptor.newObjectForProperty("unitCode").setDataForProperty("description", getDurationUnit());
                    }
                }
            }

            // Each subregimen is converted through the one-argument toEntity overload, so the
            // uris, textValues, codedValues and recurse flags given to this call are not passed
            // down.
            if (!Utils.isEmptyList(additionalSubregimens)) {
                for (IDosageRegimen dosageRegimen: additionalSubregimens) {
                    result.addObjectForProperty("cyrenix", "additionalSubregimen", dosageRegimen.toEntity(client));
                }
            }

            // The primary aux info and each additional entry each go through newObjectForProperty
            // on sigInstructions, with @id and description set only when they are non-null.
            if (getAuxInfoStandardUri() != null || getAuxInfo() != null) {
                result.newObjectForProperty("cyrenix", "sigInstructions").setDataForPropertyIfNotNull("@id", getAuxInfoStandardUri() != null ? getAuxInfoStandardUri().toString() : null).setDataForPropertyIfNotNull("description", getAuxInfo());
            }

            if (getAdditionalAuxInfo() != null) {
                for (IDosageRegimen.AdditionalAuxInfo additionalAuxInfo: getAdditionalAuxInfo()) {
                    result.newObjectForProperty("cyrenix", "sigInstructions").setDataForPropertyIfNotNull("@id", additionalAuxInfo.getAuxInfoStandardUri() != null ? additionalAuxInfo.getAuxInfoStandardUri().toString() : null).setDataForPropertyIfNotNull("description", additionalAuxInfo.getAuxInfo());
                }
            }

            return result;
        }

        /**
         * Serializes through the shared GSON instance on IPrescriptionLine with the interface
         * TYPE, so the output follows whatever adapter that instance has registered for
         * IDosageRegimen.
         */
        public String toJson() {
            return IPrescriptionLine.GSON.toJson(this, TYPE);
        }

        @Override
        public String toString() {
            return "Default{" +
                    "dosage='" + dosage + '\'' +
                    ", dosageValue=" + dosageValue +
                    ", dosageUnit='" + dosageUnit + '\'' +
                    ", dosageUnitCode=" + dosageUnitCode +
                    ", frequency='" + frequency + '\'' +
                    ", frequencyStandard='" + frequencyStandard + '\'' +
                    ", dbFrequencyAbbr='"  + dbFrequencyAbbr + '\'' +
                    ", doses=" + doses +
                    ", duration='" + duration + '\'' +
                    ", durationValue=" + durationValue +
                    ", durationUnit='" + durationUnit + '\'' +
                    ", durationUnitCode=" + durationUnitCode +
                    ", additionalSubregimens=" + additionalSubregimens +
                    ", auxInfo='" + auxInfo + '\'' +
                    ", auxInfoStandardUri=" + auxInfoStandardUri +
                    ", additionalAuxInfo=" + additionalAuxInfo +
                    '}';
        }

        /**
         * Raw values as received. After resolveFields, the text fields among them hold display
         * strings instead.
         */
        protected String dosage;
        /**
         * Numeric part of the dosage. JSON output writes it as a plain decimal string, and
         * toEntity writes it through the Utils formatter.
         */
        protected BigDecimal dosageValue;
        protected String dosageUnit;
        protected UnitCode dosageUnitCode;

        protected String frequency;
        protected String frequencyStandard;
        protected String dbFrequencyAbbr;

        /**
         * The element type is Dose.Default so that parcel reads, JSON reads and resolveFields can
         * use the concrete class. Entries may be null after a parcel or JSON read.
         */
        protected List<Dose.Default> doses;

        protected String duration;
        protected BigDecimal durationValue;
        protected String durationUnit;
        protected UnitCode durationUnitCode;

        /**
         * The wildcard element type lets a subclass keep its own Default subtype in this list; see
         * readDosageRegimensFromParcel.
         */
        protected List<? extends IDosageRegimen.Default> additionalSubregimens;

        protected String auxInfo;
        protected Uri auxInfoStandardUri;
        protected List<AdditionalAuxInfo.Default> additionalAuxInfo;

        /**
         * Parcelable entry point that always builds a plain IDosageRegimen.Default, so a subclass
         * needs its own creator to be restored as itself.
         */
        public static final Parcelable.Creator<IDosageRegimen.Default> CREATOR = new Parcelable.Creator<IDosageRegimen.Default>() {
            @Override
            public IDosageRegimen.Default createFromParcel(final Parcel in) {
                return new IDosageRegimen.Default(in);
            }

            @Override
            public IDosageRegimen.Default[] newArray(final int size) {
                return new IDosageRegimen.Default[size];
            }
        };
    }

    /**
     * Builder-style mutators. Default narrows each return type to IDosageRegimen.Default so
     * chained calls keep the concrete type. setAdditionalSubregimens takes Default elements rather
     * than any IDosageRegimen, which is why copyFrom converts through CopyHelpers first.
     */
    interface Settable extends IDosageRegimen {
        @NonNull Settable setDosage(@Nullable String value);
        @NonNull Settable setDosageValue(@Nullable BigDecimal value);
        @NonNull Settable setDosageUnit(@Nullable String value);
        @NonNull Settable setDosageUnitCode(@Nullable UnitCode value);

        @NonNull Settable setDoses(@Nullable List<Dose.Default> value);
        @NonNull Settable addDose(@NonNull Dose.Default value);
        @NonNull Settable setDose(@NonNull Dose.Default value, int index);

        @NonNull Settable setFrequency(@Nullable String value);
        @NonNull Settable setFrequencyStandard(@Nullable String value);

        @NonNull Settable setDuration(@Nullable String value);
        @NonNull Settable setDurationValue(@Nullable BigDecimal value);
        @NonNull Settable setDurationUnit(@Nullable String value);
        @NonNull Settable setDurationUnitCode(@Nullable UnitCode value);

        @NonNull Settable setAdditionalSubregimens(@Nullable List<? extends Default> value);

        @NonNull Settable setAuxInfo(@Nullable String value);
        @NonNull Settable setAuxInfoStandardUri(@Nullable Uri value);
        @NonNull Settable setAdditionalAuxInfo(@Nullable List<AdditionalAuxInfo.Default> value);
    }

    /**
     * A single administration instruction: free text plus an optional standard URI. EMPTY_ARRAY
     * serves as the toArray template in IDosageRegimen.Default.getDoses.
     */
    interface Dose extends Parcelable {
        Dose[] EMPTY_ARRAY = new Dose[0];

        @Nullable String getInstructions();
        @Nullable String getInstructionsForDisplay(@NonNull Context context);
        @Nullable Uri getInstructionsStandardUri();

        class Default implements Dose {
            @Nullable
            public static Default copyOf(@Nullable Dose other) {
                if (other == null) {
                    return null;
                }
                Default result = new Default();
                result.setInstructions(other.getInstructions());
                result.setInstructionsStandardUri(other.getInstructionsStandardUri());
                return result;
            }

            @Nullable
            public static List<Default> copiesOf(@Nullable Iterable<? extends Dose> iterable) {
                if (iterable == null) {
                    return null;
                }

                List<Default> result = new ArrayList<>();
                for (Dose current: iterable) {
                    result.add(copyOf(current));
                }

                return result;
            }

            public Default() {}

            /**
             * Reads the Uri before the text, matching the order in writeToParcel.
             */
            protected Default(final Parcel in) {
                this.instructionsStandardUri = in.readParcelable(Uri.class.getClassLoader());
                this.instructions = in.readString();
            }

            public static final Creator<Default> CREATOR = new Creator<Default>() {
                @Override
                public Default createFromParcel(final Parcel in) {
                    return new Default(in);
                }

                @Override
                public Default[] newArray(final int size) {
                    return new Default[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.instructionsStandardUri, flags);
                dest.writeString(this.instructions);
            }

            protected String instructions;
            protected Uri instructionsStandardUri;

            @Override
            @Nullable
            public String getInstructions() {
                return this.instructions;
            }

            @Override
            @NonNull
            public String getInstructionsForDisplay(@NonNull Context context) {
                // Declared @NonNull here, although the interface method is @Nullable; the text
                // comes entirely from PrescriptionLineHelper.
                return PrescriptionLineHelper.getDoseInstructionsForDisplay(this, context);
            }

            @Override
            @Nullable
            public Uri getInstructionsStandardUri() {
                return this.instructionsStandardUri;
            }

            @NonNull
            public Default setInstructions(@Nullable String instruction) {
                this.instructions = instruction;
                return this;
            }

            @NonNull
            public Default setInstructionsStandardUri(@Nullable Uri value) {
                this.instructionsStandardUri = value;
                return this;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other)
                    return true;
                if (other == null || !Dose.class.isAssignableFrom(other.getClass())) {
                    return false;
                }

                Dose otherDose = (Dose) other;

                if (instructionsStandardUri != null ? !instructionsStandardUri.equals(otherDose.getInstructionsStandardUri()) : otherDose.getInstructionsStandardUri() != null) {
                    return false;
                }
                return instructions != null ? instructions.equals(otherDose.getInstructions()) : otherDose.getInstructions() == null;
            }

            @Override
            public int hashCode() {
                // Uses the same two fields as equals, so equal Defaults hash alike. Example: with
                // no URI and instructions "x", the result is 31 * 0 + "x".hashCode().
                int result = instructionsStandardUri != null ? instructionsStandardUri.hashCode() : 0;
                result = 31 * result + (instructions != null ? instructions.hashCode() : 0);
                return result;
            }

            @Override
            public String toString() {
                return "Default{" +
                        "instructionsStandardUri=" + instructionsStandardUri +
                        ", instructions='" + instructions + '\'' +
                        '}';
            }
        }
    }

    /**
     * An extra sig instruction alongside the regimen's main auxInfo, with the same text-plus-URI
     * shape as Dose.
     */
    interface AdditionalAuxInfo extends Parcelable {
        @Nullable String getAuxInfo();
        @Nullable Uri getAuxInfoStandardUri();
        @NonNull String getAuxInfoForDisplay(@NonNull DisplayStringsKnowledgeBase knowledgeBase);
        @Deprecated
        @NonNull String getAuxInfoForDisplay(Context context);

        class Default implements AdditionalAuxInfo {
            @Nullable
            public static Default copyOf(@Nullable AdditionalAuxInfo other) {
                if (other == null) {
                    return null;
                }
                Default result = new Default();
                result.setAuxInfoStandardUri(other.getAuxInfoStandardUri());
                result.setAuxInfo(other.getAuxInfo());
                return result;
            }

            @Nullable
            public static List<Default> copiesOf(@Nullable Iterable<? extends AdditionalAuxInfo> iterable) {
                if (iterable == null) {
                    return null;
                }

                List<Default> result = new ArrayList<>();
                for (AdditionalAuxInfo current: iterable) {
                    result.add(copyOf(current));
                }

                return result;
            }

            public Default() {}

            protected Default(final Parcel in) {
                // Reads the Uri before the text, matching the order in writeToParcel.
                this.auxInfoStandardUri = in.readParcelable(Uri.class.getClassLoader());
                this.auxInfo = in.readString();
            }

            public static final Creator<Default> CREATOR = new Creator<Default>() {
                @Override
                public Default createFromParcel(final Parcel in) {
                    return new Default(in);
                }

                @Override
                public Default[] newArray(final int size) {
                    return new Default[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.auxInfoStandardUri, flags);
                dest.writeString(this.auxInfo);
            }

            protected Uri auxInfoStandardUri;
            protected String auxInfo;

            @Override
            @Nullable
            public String getAuxInfo() {
                return auxInfo;
            }

            @Override
            @Nullable
            public Uri getAuxInfoStandardUri() {
                return auxInfoStandardUri;
            }

            @NonNull
            @Override
            public String getAuxInfoForDisplay(@NonNull Context context) {
                // Both display overloads pass this entry's own URI and text to the helper, not the
                // object itself.
                return PrescriptionLineHelper.getAuxInfoForDisplay(getAuxInfoStandardUri(), getAuxInfo(), context);
            }

            @NonNull
            @Override
            public String getAuxInfoForDisplay(@NonNull DisplayStringsKnowledgeBase knowledgeBase) {
                return PrescriptionLineHelper.getAuxInfoForDisplay(getAuxInfoStandardUri(), getAuxInfo(), false, false, knowledgeBase);
            }

            @NonNull
            public Default setAuxInfo(@Nullable String auxInfo) {
                this.auxInfo = auxInfo;
                return this;
            }

            @NonNull
            public Default setAuxInfoStandardUri(@Nullable Uri auxInfoStandardUri) {
                this.auxInfoStandardUri = auxInfoStandardUri;
                return this;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (other == null || getClass() != other.getClass()) {
                    return false;
                }

                Default that = (Default) other;

                if (auxInfoStandardUri != null ? !auxInfoStandardUri.equals(that.auxInfoStandardUri) : that.auxInfoStandardUri != null) {
                    return false;
                }
                return auxInfo != null ? auxInfo.equals(that.auxInfo) : that.auxInfo == null;
            }

            @Override
            public int hashCode() {
                int result = auxInfoStandardUri != null ? auxInfoStandardUri.hashCode() : 0;
                result = 31 * result + (auxInfo != null ? auxInfo.hashCode() : 0);
                return result;
            }

            @Override
            public String toString() {
                return "Default{" +
                        "auxInfoStandardUri=" + auxInfoStandardUri +
                        ", auxInfo='" + auxInfo + '\'' +
                        '}';
            }
        }
    }

    /**
     * Gson adapter that writes each non-null field under its own name and reads the fields back
     * into a new IDosageRegimen.Default. Null fields are never written, so a name missing on read
     * leaves that field null.
     */
    class TypeAdapter extends com.google.gson.TypeAdapter<IDosageRegimen> {
        @Override
        public void write(JsonWriter out, IDosageRegimen value) throws IOException {
            // value is dereferenced right away, so it must not be null. A value that is not a
            // Default is written through the interface and has no dbFrequencyAbbr to write.
            Default defaultValue = value instanceof Default ? (Default) value : null;

            out.beginObject();

            if (value.getDosage() != null) {
                out.name("dosage").value(value.getDosage());
            }

            if (value.getDosageValue() != null) {
                // stripTrailingZeros followed by toPlainString gives a short decimal without an
                // exponent. For example, 2.500 becomes "2.5", and 100, which stripTrailingZeros
                // turns into 1E+2, comes out as "100".
                out.name("dosageValue").value(value.getDosageValue().stripTrailingZeros().toPlainString());
            }

            if (value.getDosageUnit() != null) {
                out.name("dosageUnit").value(value.getDosageUnit());
            }

            if (value.getDosageUnitCode() != null) {
                // Written with toString and read back with UnitCode.valueOf, so the two must agree
                // for a value to survive a round trip.
                out.name("dosageUnitCode").value(value.getDosageUnitCode().toString());
            }

            if (value.getFrequency() != null) {
                out.name("frequency").value(value.getFrequency());
            }

            if (value.getFrequencyStandard() != null) {
                out.name("frequencyStandard").value(value.getFrequencyStandard());
            }

            if (defaultValue != null && defaultValue.getDBFrequencyAbbr() != null) {
                out.name("dbFrequencyAbbr").value(defaultValue.getDBFrequencyAbbr());
            }

            // Unlike the other lists, doses is written whenever it is non-null, so an empty list
            // produces an empty JSON array. A null dose is written as an empty object.
            if (value.getDoses() != null) {
                out.name("doses");
                out.beginArray();

                for (Dose dose: value.getDoses()) {
                    out.beginObject();
                    if (dose != null) {
                        if (dose.getInstructionsStandardUri() != null) {
                            out.name("instructionsStandardUri").value(dose.getInstructionsStandardUri().toString());
                        }
                        if (dose.getInstructions() != null) {
                            out.name("instructions").value(dose.getInstructions());
                        }
                    }
                    out.endObject();
                }

                out.endArray();
            }

            if (value.getDuration() != null) {
                out.name("duration").value(value.getDuration());
            }

            if (value.getDurationValue() != null) {
                out.name("durationValue").value(value.getDurationValue().stripTrailingZeros().toPlainString());
            }

            if (value.getDurationUnit() != null) {
                out.name("durationUnit").value(value.getDurationUnit());
            }

            if (value.getDurationUnitCode() != null) {
                out.name("durationUnitCode").value(value.getDurationUnitCode().toString());
            }

            List<? extends IDosageRegimen> additionalSubregimens = value.getAdditionalSubregimens();
            // Nested regimens go back through the shared GSON instance with TYPE_LIST. An empty
            // list is not written at all, so it reads back as null.
            if (!Utils.isEmptyList(additionalSubregimens)) {
                out.name("additionalSubregimens");
                IPrescriptionLine.GSON.toJson(additionalSubregimens, TYPE_LIST, out);
            }

            if (value.getAuxInfo() != null) {
                out.name("auxInfo").value(value.getAuxInfo());
            }

            if (value.getAuxInfoStandardUri() != null) {
                out.name("auxInfoStandardUri").value(value.getAuxInfoStandardUri().toString());
            }

            // Skipped when empty, so an empty additional aux info list also reads back as null.
            if (!Utils.isEmptyList(value.getAdditionalAuxInfo())) {
                out.name("additionalAuxInfo");
                out.beginArray();

                for (AdditionalAuxInfo additionalAuxInfo: value.getAdditionalAuxInfo()) {
                    out.beginObject();
                    if (additionalAuxInfo.getAuxInfo() != null) {
                        out.name("auxInfo").value(additionalAuxInfo.getAuxInfo());
                    }

                    if (additionalAuxInfo.getAuxInfoStandardUri() != null) {
                        out.name("auxInfoStandardUri").value(additionalAuxInfo.getAuxInfoStandardUri().toString());
                    }
                    out.endObject();
                }

                out.endArray();
            }

            out.endObject();
        }

        @Override
        public IDosageRegimen read(JsonReader in) throws IOException {
            IDosageRegimen.Default result = new IDosageRegimen.Default();

            in.beginObject();
            while (in.hasNext()) {
                switch (in.nextName()) {
                    case "dosage":
                        result.dosage = in.nextString();
                        break;
                    case "dosageValue":
                        // new BigDecimal throws NumberFormatException for text that is not a
                        // decimal, and that exception ends the whole read.
                        result.dosageValue = Utils.trimTrailingZerosInDecimalPart(new BigDecimal(in.nextString()));
                        break;
                    case "dosageUnit":
                        result.dosageUnit = in.nextString();
                        break;
                    case "dosageUnitCode":
                        result.dosageUnitCode = UnitCode.valueOf(in.nextString());
                        break;
                    case "frequency":
                        result.frequency = in.nextString();
                        break;
                    case "frequencyStandard":
                        result.frequencyStandard = in.nextString();
                        break;
                    case "dbFrequencyAbbr":
                        result.dbFrequencyAbbr = in.nextString();
                        break;
                    case "doses":
                        // A new list replaces any earlier one, so if the name appears twice the
                        // last array wins.
                        result.doses = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            in.beginObject();

                            Dose.Default currentDose = new Dose.Default();
                            // Records whether any known field was seen; the check below uses it to
                            // choose between keeping the dose and storing null.
                            boolean hasValue = false;

                            while(in.hasNext()) {
                                switch (in.nextName()) {
                                    case "instructionsStandardUri":
                                        currentDose.instructionsStandardUri = Uri.parse(in.nextString());
                                        hasValue = true;
                                        break;
                                    case "instructions":
                                        currentDose.instructions = in.nextString();
                                        hasValue = true;
                                        break;
                                    default:
                                        in.skipValue();
                                        break;
                                }
                            }

                            in.endObject();
                            // Round trip: write emits {} both for a null dose and for a dose whose
                            // URI and text are both null, so both come back as null entries.
                            if (hasValue) {
                                result.doses.add(currentDose);
                            }
                            else {
                                // A dose object without known fields is kept as a null entry
                                result.doses.add(null);
                            }
                        }
                        in.endArray();
                        break;
                    case "duration":
                        result.duration = in.nextString();
                        break;
                    case "durationValue":
                        result.durationValue = Utils.trimTrailingZerosInDecimalPart(new BigDecimal(in.nextString()));
                        break;
                    case "durationUnit":
                        result.durationUnit = in.nextString();
                        break;
                    case "durationUnitCode":
                        result.durationUnitCode = UnitCode.valueOf(in.nextString());
                        break;
                    case "additionalSubregimens":
                        // Delegates nested regimens to the shared GSON instance. The list is
                        // stored in a field whose elements are treated as Default by resolveFields
                        // and toEntity, so this relies on that instance producing Defaults for
                        // IDosageRegimen.
                        result.additionalSubregimens = IPrescriptionLine.GSON.fromJson(in, TYPE_LIST);
                        break;
                    case "auxInfo":
                        result.auxInfo = in.nextString();
                        break;
                    case "auxInfoStandardUri":
                        result.auxInfoStandardUri = Uri.parse(in.nextString());
                        break;
                    case "additionalAuxInfo":
                        result.additionalAuxInfo = new ArrayList<>();
                        in.beginArray();
                        while (in.hasNext()) {
                            in.beginObject();

                            AdditionalAuxInfo.Default current = new AdditionalAuxInfo.Default();

                            while(in.hasNext()) {
                                switch (in.nextName()) {
                                    case "auxInfo":
                                        current.auxInfo = in.nextString();
                                        break;
                                    case "auxInfoStandardUri":
                                        current.auxInfoStandardUri = Uri.parse(in.nextString());
                                        break;
                                    default:
                                        in.skipValue();
                                        break;
                                }
                            }

                            in.endObject();
                            // Unlike doses, each additional aux info object is kept even when none
                            // of its fields are known.
                            result.additionalAuxInfo.add(current);
                        }
                        in.endArray();
                        break;
                    default:
                        in.skipValue();
                        break;
                }
            }

            in.endObject();

            return result;
        }

    }
}
