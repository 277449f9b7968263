/*
 * Defines the prescription line model: an interface of getters, a concrete Default that stores
 * every field, and a Gson adapter that maps a line to and from a flat JSON object. Data reaches a
 * Default in several ways: setters, copyFrom (which deep-copies the nested lists), a Parcel, JSON
 * via GSON and TypeAdapter.read, or an Entity wrapped in EntityBackedPrescriptionLine. It leaves
 * through writeToParcel, TypeAdapter.write, and toEntity, which builds the server resource graph.
 * Display text comes from PrescriptionLineHelper. resolveFields overwrites the free-text fields
 * with that display text, then recomputes inscription, transcription and subscription from the
 * rewritten fields. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescriptionLine;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Interface for a prescription line item.
 * @see Default
 * @see PrescriptionLineHelper
 */
public interface IPrescriptionLine extends IEHRCompositionEntry, IDosageRegimen, MedicationAware {

    /* EHR Prescription-related getters */
    Uri getPrescriptionURI();

    /**
     * Original position in the prescription's list.
     */
    Integer getPosition();

    /**
     * Boxed so that null can mean no decision was recorded. Default keeps it in a Boolean field
     * and carries the null through parcels by writing the value as a string.
     */
    Boolean isAccepted();

    /**
     * Additional instructions, if different from instructions for each dose.
     */
    String getAdditionalInstructions();

    /**
     * Null when unset. TypeAdapter.write then omits the key and toEntity omits the refills
     * property, so zero is a real value distinct from absent.
     */
    Integer getRefills();

    /**
     * Tri-state Boolean. toEntity sends it as the dispenseAsWritten property in its toString form,
     * "true" or "false", and leaves it out when null.
     */
    Boolean getNoGenerics();

    /**
     * Quantity as free-form text.
     */
    String getQuantity();

    /**
     * "Rich" quantity: value + unit.
     */
    BigDecimal getQuantityValue();

    /**
     * "Rich" quantity: value + unit.
     */
    String getQuantityUnit();

    /**
     * "Rich" quantity: value + unit.
     */
    UnitCode getQuantityUnitCode();

    /**
     * Extra regimens besides the line's own. TypeAdapter.write skips the key when the list is null
     * or empty, so after a JSON round trip an empty list comes back as null.
     */
    List<? extends IDosageRegimen> getAdditionalRegimens();

    String getRoute();

    String getRouteStandard();

    /* ITS getters */
    String getInscription();
    /**
     * Precomputed signatura text. Default fills it in resolveITS, and toEntity sends it under the
     * signatura property.
     */
    String getTranscription();
    /**
     * Precomputed subscription text, also refilled by resolveITS in Default.
     */
    String getSubscription();

    /* Completeness and ITS resolution */
    boolean isComplete();
    /**
     * Recomputes the three stored ITS strings. In Default this is also the last step of
     * resolveFields, so the strings are built from field text that has already been resolved.
     */
    void resolveITS(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context);

    /* Convenience display methods */

    String getInscription(boolean includeMedName, boolean includeStrength, Context context);
    /**
     * The overload above, without skipPrecomputed, passes false for it in Default.
     */
    String getInscription(boolean skipPrecomputed, boolean includeMedName, boolean includeStrength, Context context);

    /** @deprecated */
    @Deprecated
    String getQuantityForDisplay(Context context);
    /**
     * Default forwards all three arguments to PrescriptionLineHelper.getQuantityForDisplay, and
     * resolveFields uses this overload's result to replace the stored quantity text.
     */
    String getQuantityForDisplay(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context);

    /** @deprecated */
    @Deprecated
    String getShorthand(boolean includeMedName, boolean includeStrength, Context context);
    /**
     * In Default this overload forwards to PrescriptionLineHelper.getShorthand and adds true as
     * the extra boolean before the knowledge base.
     */
    String getShorthand(boolean includeMedName, boolean includeStrength, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context);
    String getShorthand(boolean skipPrecomputed, boolean includeMedName, boolean includeStrength, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context);

    /** @deprecated */
    @Deprecated
    String getTranscription(boolean includeDate, boolean includeRequestor, Context context);
    /**
     * In Default this overload forwards both flags and adds true as the extra boolean before the
     * knowledge base.
     */
    String getTranscription(boolean includeDate, boolean includeRequestor, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context);
    String getTranscription(boolean skipPrecomputed, boolean includeDate, boolean includeRequestor, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context);

    /** @deprecated */
    @Deprecated
    String getSubscription(Context context);
    /**
     * Default forwards to PrescriptionLineHelper.getSubscription. resolveITS calls this overload
     * to store the subscription.
     */
    String getSubscription(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context);

    /**
     * Both flags go straight to the helper. resolveFields calls this with doNotAbbreviate true and
     * storedInDB false to replace the stored route text.
     */
    String getRouteForDisplay(boolean doNotAbbreviate, boolean storedInDB, Context context);

    /**
     * Gson type tokens used as keys for adapter registration and lookup. The anonymous TypeToken
     * subclass captures the full generic type, so TYPE_LIST keeps the element type that a plain
     * List.class would lose.
     */
    public static final Type TYPE = new TypeToken<IPrescriptionLine>(){}.getType();
    public static final Type TYPE_LIST = new TypeToken<List<IPrescriptionLine>>(){}.getType();

    /**
     * Shared Gson instance for lines and regimens. It must stay declared after TYPE: interface
     * fields initialize in textual order, and the builder reads TYPE while registering the
     * adapter. TypeAdapter also calls back into GSON for nested regimen lists.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(IDosageRegimen.TYPE, new IDosageRegimen.TypeAdapter())
            .registerTypeAdapter(IPrescriptionLine.TYPE, new IPrescriptionLine.TypeAdapter())
            .create();

    /**
     * Flat JSON form of a line. Each non-null field becomes one key, so on read a missing key and
     * a null value mean the same thing. Unknown keys are skipped on read.
     */
    public static class TypeAdapter extends com.google.gson.TypeAdapter<IPrescriptionLine> {

        @Override
        public void write(JsonWriter writer, IPrescriptionLine line) throws IOException {
            // The DB IDs exist only on Default, not on the interface. They are therefore written
            // only when the line is a Default, and lines of other classes produce JSON without
            // them.
            IPrescriptionLine.Default d = line instanceof IPrescriptionLine.Default ? (IPrescriptionLine.Default)line : null;
            writer.beginObject();

            /* Medication */
            if (line.getMedication() != null) { writer.name("medication").value(line.getMedication()); }
            if (d != null && d.getDBMedicationId() != null) { writer.name("dbMedicationId").value(d.getDBMedicationId()); }
            if (line.getDoseForm() != null) { writer.name("doseForm").value(line.getDoseForm()); }
            if (line.getDoseFormStandard() != null) { writer.name("doseFormStandard").value(line.getDoseFormStandard()); }
            if (line.getDoseFormQualifier() != null) { writer.name("doseFormQualifier").value(line.getDoseFormQualifier()); }
            if (d != null && d.getDBDoseFormId() != null) { writer.name("dbDoseFormId").value(d.getDBDoseFormId()); }
            if (line.getStrength() != null) { writer.name("strength").value(line.getStrength()); }
            // Decimals are written as strings. stripTrailingZeros followed by toPlainString turns
            // 2.50 into "2.5" and 10 (which strips to 1E+1) into "10", never into exponent
            // notation. read parses the string back with new BigDecimal.
            if (line.getStrengthValue() != null) { writer.name("strengthValue").value(line.getStrengthValue().stripTrailingZeros().toPlainString()); }
            // The unit code is stored by its toString() and read back through UnitCode.valueOf, so
            // those two forms must stay in step or reading fails.
            if (line.getStrengthUnitCode() != null) { writer.name("strengthUnitCode").value(line.getStrengthUnitCode().toString()); }
            if (d != null && d.getDBStrengthId() != null) { writer.name("dbStrengthId").value(d.getDBStrengthId()); }
            if (line.getMedicationGeneric() != null) { writer.name("medicationGeneric").value(line.getMedicationGeneric()); }

            /* Regimen elements */
            // Dose units & dosage
            if (line.getDosage() != null) { writer.name("dosage").value(line.getDosage()); }
            if (line.getDosageValue() != null) { writer.name("dosageValue").value(line.getDosageValue().stripTrailingZeros().toPlainString()); }
            if (line.getDosageUnit() != null) { writer.name("dosageUnit").value(line.getDosageUnit()); }
            if (line.getDosageUnitCode() != null) { writer.name("dosageUnitCode").value(line.getDosageUnitCode().toString()); }
            // Route
            if (line.getRoute() != null) { writer.name("route").value(line.getRoute()); }
            if (line.getRouteStandard() != null) { writer.name("routeStandard").value(line.getRouteStandard()); }
            if (d != null && d.getDBRouteId() != null) { writer.name("dbRouteId").value(d.getDBRouteId()); }

            // Frequency & doses
            if (line.getFrequency() != null) { writer.name("frequency").value(line.getFrequency()); }
            if (line.getFrequencyStandard() != null) { writer.name("frequencyStandard").value(line.getFrequencyStandard()); }
            if (d != null && d.getDBFrequencyAbbr() != null) { writer.name("dbFrequencyAbbr").value(d.getDBFrequencyAbbr()); }
            // Unlike the other lists, a non-null but empty doses array is still written as [], so
            // read restores an empty list rather than null.
            if (line.getDoses() != null) {
                writer.name("doses");
                writer.beginArray();
                for (Dose dose : line.getDoses()) {
                    writer.beginObject();
                    // A null dose is written as an empty object {}. read turns an object with no
                    // known field back into null, so the dose keeps its position in the list.
                    if (dose != null) {
                        if (dose.getInstructionsStandardUri() != null) { writer.name("instructionsStandardUri").value(dose.getInstructionsStandardUri().toString()); }
                        if (dose.getInstructions() != null) { writer.name("instructions").value(dose.getInstructions()); }
                    }
                    writer.endObject();
                }
                writer.endArray();
            }

            // Duration
            if (line.getDuration() != null) { writer.name("duration").value(line.getDuration()); }
            if (line.getDurationValue() != null) { writer.name("durationValue").value(line.getDurationValue().stripTrailingZeros().toPlainString()); }
            if (line.getDurationUnit() != null) { writer.name("durationUnit").value(line.getDurationUnit()); }
            if (line.getDurationUnitCode() != null) { writer.name("durationUnitCode").value(line.getDurationUnitCode().toString()); }
            // Additional subregimens
            List<? extends IDosageRegimen> additionalSubregimens = line.getAdditionalSubregimens();
            // Null and empty lists are both omitted, so both read back as a null field.
            if (!Utils.isEmptyList(additionalSubregimens)) {
                writer.name("additionalSubregimens");
                // The nested list is handed to the shared GSON under IDosageRegimen.TYPE_LIST,
                // which writes straight into the same writer after the key name.
                GSON.toJson(additionalSubregimens, IDosageRegimen.TYPE_LIST, writer);
            }

            // Aux info
            if (line.getAuxInfo() != null) { writer.name("auxInfo").value(line.getAuxInfo()); }
            if (line.getAuxInfoStandardUri() != null) { writer.name("auxInfoStandardUri").value(line.getAuxInfoStandardUri().toString()); }
            // Each extra aux item becomes an object holding only its non-null keys; the whole
            // array is skipped when the list is null or empty.
            if (!Utils.isEmptyList(line.getAdditionalAuxInfo())) {
                writer.name("additionalAuxInfo");
                writer.beginArray();
                for (AdditionalAuxInfo additionalAuxInfo : line.getAdditionalAuxInfo()) {
                    writer.beginObject();
                    if (additionalAuxInfo.getAuxInfo() != null) { writer.name("auxInfo").value(additionalAuxInfo.getAuxInfo()); }
                    if (additionalAuxInfo.getAuxInfoStandardUri() != null) { writer.name("auxInfoStandardUri").value(additionalAuxInfo.getAuxInfoStandardUri().toString()); }
                    writer.endObject();
                }
                writer.endArray();
            }

            // Other additional regimens
            final List<? extends IDosageRegimen> additionalRegimens = line.getAdditionalRegimens();
            if (!Utils.isEmptyList(additionalRegimens)) {
                writer.name("additionalRegimens");
                GSON.toJson(additionalRegimens, IDosageRegimen.TYPE_LIST, writer);
            }

            /* Quantity */
            if (line.getQuantity() != null) { writer.name("quantity").value(line.getQuantity()); }
            // Quantity follows the same pattern as strength, dosage and duration: free text, plus
            // decimal value as a plain string, plus unit text and unit code.
            if (line.getQuantityValue() != null) { writer.name("quantityValue").value(line.getQuantityValue().stripTrailingZeros().toPlainString()); }
            if (line.getQuantityUnit() != null) { writer.name("quantityUnit").value(line.getQuantityUnit()); }
            if (line.getQuantityUnitCode() != null) { writer.name("quantityUnitCode").value(line.getQuantityUnitCode().toString()); }
            // Stored under the short key addlInstr, which matches the field name rather than the
            // getter. read uses the same key.
            if (line.getAdditionalInstructions() != null) { writer.name("addlInstr").value(line.getAdditionalInstructions()); }
            // refills is written as a JSON number and noGenerics as a JSON boolean. read expects
            // exactly those token kinds back.
            if (line.getRefills() != null) { writer.name("refills").value(line.getRefills()); }
            if (line.getNoGenerics() != null) { writer.name("noGenerics").value(line.getNoGenerics()); }

            /* ITS */
            if (line.getInscription() != null) { writer.name("inscription").value(line.getInscription()); }
            if (line.getTranscription() != null) { writer.name("transcription").value(line.getTranscription()); }
            if (line.getSubscription() != null) { writer.name("subscription").value(line.getSubscription()); }

            writer.endObject();
        }

        @Override
        public IPrescriptionLine read(JsonReader reader) throws IOException {
            // Always builds a Default, so GSON.fromJson under TYPE yields a Default whatever class
            // produced the JSON.
            IPrescriptionLine.Default line = new IPrescriptionLine.Default();
            Dose.Default dose;
            boolean foundField;
            reader.beginObject();
            while (reader.hasNext()) {
                // Keys may arrive in any order, and each case consumes exactly one value. Known
                // keys must carry non-null values, because JsonReader's next calls reject a NULL
                // token with IllegalStateException. write never emits nulls.
                switch (reader.nextName()) {
                    case "medication": line.setMedication(reader.nextString()); break;
                    // DB IDs are assigned directly to the protected fields because Default has no
                    // setters for them. nextInt also accepts a numeric string and throws
                    // NumberFormatException for text that is not an integer.
                    case "dbMedicationId": line.dbMedicationId = reader.nextInt(); break;
                    case "doseForm": line.setDoseForm(reader.nextString()); break;
                    case "doseFormStandard": line.setDoseFormStandard(reader.nextString()); break;
                    case "doseFormQualifier": line.setDoseFormQualifier(reader.nextString()); break;
                    case "dbDoseFormId": line.dbDoseFormId = reader.nextInt(); break;

                    case "strength": line.setStrength(reader.nextString()); break;
                    // The decimal arrives as a string; nextString also accepts a JSON number. new
                    // BigDecimal throws NumberFormatException for text that is not a decimal. The
                    // parsed value goes through Utils.trimTrailingZerosInDecimalPart before it is
                    // stored.
                    case "strengthValue": line.setStrengthValue(Utils.trimTrailingZerosInDecimalPart(new BigDecimal(reader.nextString()))); break;
                    case "strengthUnitCode": line.setStrengthUnitCode(UnitCode.valueOf(reader.nextString())); break;
                    case "dbStrengthId": line.dbStrengthId = reader.nextInt(); break;

                    case "medicationGeneric": line.setMedicationGeneric(reader.nextString()); break;

                    /* Regimen elements */
                    case "dosage": line.setDosage(reader.nextString()); break;
                    case "dosageValue": line.setDosageValue(Utils.trimTrailingZerosInDecimalPart(new BigDecimal(reader.nextString()))); break;
                    case "dosageUnit": line.setDosageUnit(reader.nextString()); break;
                    case "dosageUnitCode": line.setDosageUnitCode(UnitCode.valueOf(reader.nextString())); break;

                    case "route": line.setRoute(reader.nextString()); break;
                    case "routeStandard": line.setRouteStandard(reader.nextString()); break;
                    case "dbRouteId": line.dbRouteId = reader.nextInt(); break;

                    case "frequency": line.setFrequency(reader.nextString()); break;
                    case "frequencyStandard": line.setFrequencyStandard(reader.nextString()); break;
                    case "dbFrequencyAbbr": line.dbFrequencyAbbr = reader.nextString(); break;
                    case "doses":
                        // A fresh list replaces any earlier doses, so if the doses key appears
                        // twice only the last array is kept.
                        line.setDoses(new ArrayList<Dose.Default>());
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // Both locals are reset for every element, so one element's state
                            // never leaks into the next.
                            foundField = false;
                            dose = null;
                            // Non-object elements, such as null or a string, are skipped and
                            // stored as null entries. This keeps later doses at their original
                            // index.
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                reader.beginObject();
                                dose = new Dose.Default();
                                while (reader.hasNext()) {
                                    switch (reader.nextName()) {
                                        case "instructionsStandardUri":
                                            dose.instructionsStandardUri = Uri.parse(reader.nextString());
                                            foundField = true;
                                            break;
                                        case "instructions":
                                            dose.instructions = reader.nextString();
                                            foundField = true;
                                            break;
                                        default: reader.skipValue();
                                    }
                                }
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }

                            // addDose appends to the list created above. An object such as
                            // {"other":1} has no known field, so it too ends up as a null entry.
                            if (foundField) {
                                line.addDose(dose);
                            } else {
                                // Entries without any known field are kept as null
                                line.doses.add(null);
                            }
                        }
                        reader.endArray();
                        break;

                    case "duration": line.setDuration(reader.nextString()); break;
                    case "durationValue": line.setDurationValue(Utils.trimTrailingZerosInDecimalPart(new BigDecimal(reader.nextString()))); break;
                    case "durationUnit": line.setDurationUnit(reader.nextString()); break;
                    case "durationUnitCode": line.setDurationUnitCode(UnitCode.valueOf(reader.nextString())); break;
                    case "additionalSubregimens":
                        // The type argument only tells the compiler what to expect; Gson does not
                        // check the runtime class of the elements it returns.
                        line.setAdditionalSubregimens(GSON.<List<IDosageRegimen.Default>>fromJson(reader, IDosageRegimen.TYPE_LIST));
                        break;

                    case "auxInfo": line.setAuxInfo(reader.nextString()); break;
                    case "auxInfoStandardUri": line.setAuxInfoStandardUri(Uri.parse(reader.nextString())); break;
                    case "additionalAuxInfo":
                        // Replaces any earlier list. Every element must be a JSON object, because
                        // beginObject throws IllegalStateException on anything else; the doses
                        // loop is more lenient.
                        line.setAdditionalAuxInfo(new ArrayList<AdditionalAuxInfo.Default>());
                        AdditionalAuxInfo.Default a;
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            a = new AdditionalAuxInfo.Default();
                            while (reader.hasNext()) {
                                switch (reader.nextName()) {
                                    case "auxInfo": a.auxInfo = reader.nextString(); break;
                                    case "auxInfoStandardUri": a.auxInfoStandardUri = Uri.parse(reader.nextString()); break;
                                    default: reader.skipValue(); break;
                                }
                            }
                            reader.endObject();
                            // Items are appended through the getter, which returns the list just
                            // set. Each item is kept even if it had no known keys.
                            line.getAdditionalAuxInfo().add(a);
                        }
                        reader.endArray();
                        break;

                    case "additionalRegimens":
                        line.setAdditionalRegimens(GSON.<List<IDosageRegimen.Default>>fromJson(reader, IDosageRegimen.TYPE_LIST));
                        break;

                    case "quantity": line.setQuantity(reader.nextString()); break;
                    case "quantityValue": line.setQuantityValue(Utils.trimTrailingZerosInDecimalPart(new BigDecimal(reader.nextString()))); break;
                    case "quantityUnit": line.setQuantityUnit(reader.nextString()); break;
                    case "quantityUnitCode": line.setQuantityUnitCode(UnitCode.valueOf(reader.nextString())); break;
                    case "addlInstr": line.setAdditionalInstructions(reader.nextString()); break;
                    // refills must be a JSON number. noGenerics must be a JSON boolean literal,
                    // because nextBoolean rejects the quoted strings "true" and "false".
                    case "refills": line.setRefills(reader.nextInt()); break;
                    case "noGenerics": line.setNoGenerics(reader.nextBoolean()); break;

                    case "inscription": line.setInscription(reader.nextString()); break;
                    case "transcription": line.setTranscription(reader.nextString()); break;
                    case "subscription": line.setSubscription(reader.nextString()); break;
                    default: reader.skipValue();
                }
            }
            reader.endObject();
            return line;
        }
    }

    /**
     * Default, concrete implementation of a prescription line, including implementation for
     * composition entry.
     */
    public static class Default extends IEHRCompositionEntry.Default implements IPrescriptionLine, IDosageRegimen.Settable {

        /**
         * Prescription this line belongs to. toEntity links it through isPartOf, and it is carried
         * by parcels and copyFrom.
         */
        protected Uri prescriptionUri;
        /**
         * Position in the prescription's list. toEntity sends it as a string.
         */
        protected Integer position;

        protected String medication;
        /**
         * This and the other db-prefixed fields have getters but no setters. They are filled only
         * by JSON read, the parcel constructor, and copyFrom from another Default.
         */
        protected Integer dbMedicationId;
        protected String medicationGeneric;

        protected String doseForm;
        protected String doseFormStandard;
        protected String doseFormQualifier;
        protected Integer dbDoseFormId;

        protected String strength;
        protected BigDecimal strengthValue;
        protected String strengthUnit;        // free-form text
        protected UnitCode strengthUnitCode;
        protected Integer dbStrengthId;


        /**
         * Precomputed ITS text, together with transcription and subscription. resolveITS
         * overwrites all three.
         */
        protected String inscription;
        protected String dosage;
        protected BigDecimal dosageValue;
        protected String dosageUnit;        // free-form text
        protected UnitCode dosageUnitCode;

        protected String route;
        protected String routeStandard;
        protected Integer dbRouteId;

        protected String frequency;
        protected String frequencyStandard;
        protected String dbFrequencyAbbr;
        /**
         * May contain null entries. JSON read keeps unreadable dose objects as null to preserve
         * positions, and toEntity and resolveFields check each entry before using it.
         */
        protected List<IDosageRegimen.Dose.Default> doses;
        protected String duration;
        protected BigDecimal durationValue;
        protected String durationUnit;        // free-form text
        protected UnitCode durationUnitCode;

        /** Subregimen tree */
        protected List<? extends IDosageRegimen.Default> additionalSubregimens;

        protected String auxInfo;
        protected Uri auxInfoStandardUri;
        /**
         * Extra aux items beyond auxInfo. clear() empties this list in place.
         */
        protected List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfo;

        /**
         * The wildcard element type lets setters take a list of any Default subtype, but nothing
         * can be added through this field without a cast.
         */
        protected List<? extends IDosageRegimen.Default> additionalRegimens;

        protected String transcription;

        protected String quantity;      // free-form text
        protected BigDecimal quantityValue;
        protected String quantityUnit;        // free-form text
        protected UnitCode quantityUnitCode;

        protected String addlInstr;
        protected Integer refills;
        protected Boolean noGenerics;

        protected String subscription;
        /**
         * Tri-state acceptance flag, carried by parcels and copyFrom.
         */
        protected Boolean accepted;

        /**
         * Starts with every field null. The collection fields stay null until set, except that
         * addDose creates the doses list on demand.
         */
        public Default() {}

        /**
         * Reads fields in exactly the order writeToParcel writes them, after the superclass has
         * read its own. A change to either order must be mirrored in the other, or every later
         * field is misread.
         */
        protected Default(Parcel from) {
            super(from);
            prescriptionUri = from.readParcelable(Uri.class.getClassLoader());
            position = readInteger(from);
            medication = from.readString();
            dbMedicationId = readInteger(from);
            medicationGeneric = from.readString();
            doseForm = from.readString();
            doseFormStandard = from.readString();
            doseFormQualifier = from.readString();
            dbDoseFormId = readInteger(from);
            strength = from.readString();
            strengthValue = readBigDecimal(from);
            strengthUnit = from.readString();
            strengthUnitCode = readUnitCode(from);
            dbStrengthId = readInteger(from);
            inscription = from.readString();
            dosage = from.readString();
            dosageValue = readBigDecimal(from);
            dosageUnit = from.readString();
            dosageUnitCode = readUnitCode(from);
            route = from.readString();
            routeStandard = from.readString();
            dbRouteId = readInteger(from);
            frequency = from.readString();
            frequencyStandard = from.readString();
            dbFrequencyAbbr = from.readString();
            // createTypedArrayList returns null when writeTypedList was given null, so a null list
            // stays null rather than becoming empty.
            doses = from.createTypedArrayList(Dose.Default.CREATOR);
            duration = from.readString();
            durationValue = readBigDecimal(from);
            durationUnit = from.readString();
            durationUnitCode = readUnitCode(from);
            additionalSubregimens = from.createTypedArrayList(IDosageRegimen.Default.CREATOR);
            auxInfo = from.readString();
            auxInfoStandardUri = from.readParcelable(Uri.class.getClassLoader());
            additionalAuxInfo = from.createTypedArrayList(AdditionalAuxInfo.Default.CREATOR);
            additionalRegimens = from.createTypedArrayList(IDosageRegimen.Default.CREATOR);
            transcription = from.readString();
            quantity = from.readString();
            quantityValue = readBigDecimal(from);
            quantityUnit = from.readString();
            quantityUnitCode = readUnitCode(from);
            addlInstr = from.readString();
            // refills, noGenerics and accepted travel as strings so that null survives.
            // writeToParcel writes null for an absent value and String.valueOf otherwise; for
            // example 3 becomes "3" and parses back with Integer.valueOf.
            String refillsString = from.readString();
            refills = refillsString != null ? Integer.valueOf(refillsString) : null;
            String ng = from.readString();
            // Boolean.valueOf maps "true" in any case to TRUE and any other non-null text to
            // FALSE. Only "true" or "false" are ever written.
            noGenerics = ng != null ? Boolean.valueOf(ng) : null;
            subscription = from.readString();
            String boolString = from.readString();
            accepted = boolString != null ? Boolean.valueOf(boolString) : null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass writes first, matching the constructor, which reads the superclass
            // fields before this class's fields.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(prescriptionUri, flags);
            writeInteger(position, dest);

            dest.writeString(medication);
            writeInteger(dbMedicationId, dest);
            dest.writeString(medicationGeneric);
            dest.writeString(doseForm);
            dest.writeString(doseFormStandard);
            dest.writeString(doseFormQualifier);
            writeInteger(dbDoseFormId, dest);
            dest.writeString(strength);
            writeBigDecimal(strengthValue, dest);
            dest.writeString(strengthUnit);
            writeUnitCode(strengthUnitCode, dest);
            writeInteger(dbStrengthId, dest);
            dest.writeString(inscription);
            dest.writeString(dosage);
            writeBigDecimal(dosageValue, dest);
            dest.writeString(dosageUnit);
            writeUnitCode(dosageUnitCode, dest);
            dest.writeString(route);
            dest.writeString(routeStandard);
            writeInteger(dbRouteId, dest);
            dest.writeString(frequency);
            dest.writeString(frequencyStandard);
            dest.writeString(dbFrequencyAbbr);
            // writeTypedList accepts a null list and null elements. createTypedArrayList restores
            // both on the reading side.
            dest.writeTypedList(doses);
            dest.writeString(duration);
            writeBigDecimal(durationValue, dest);
            dest.writeString(durationUnit);
            writeUnitCode(durationUnitCode, dest);
            dest.writeTypedList(additionalSubregimens);
            dest.writeString(auxInfo);
            dest.writeParcelable(auxInfoStandardUri, flags);
            dest.writeTypedList(additionalAuxInfo);
            dest.writeTypedList(additionalRegimens);
            dest.writeString(transcription);
            dest.writeString(quantity);
            writeBigDecimal(quantityValue, dest);
            dest.writeString(quantityUnit);
            writeUnitCode(quantityUnitCode, dest);
            dest.writeString(addlInstr);
            dest.writeString(refills != null ? String.valueOf(refills) : null);
            dest.writeString(noGenerics != null ? String.valueOf(noGenerics) : null);
            dest.writeString(subscription);
            dest.writeString(accepted != null ? String.valueOf(accepted) : null);
        }

        @Override
        public void clear() {
            // Resets every field to null so the instance can be reused. Superclass state is
            // cleared first.
            super.clear();
            prescriptionUri = null;
            position = null;
            medication = null;
            dbMedicationId = null;
            medicationGeneric = null;
            doseForm = null;
            doseFormStandard = null;
            doseFormQualifier = null;
            dbDoseFormId = null;
            strength = null;
            strengthValue = null;
            strengthUnit = null;
            strengthUnitCode = null;
            dbStrengthId = null;
            inscription = null;
            dosage = null;
            dosageValue = null;
            dosageUnit = null;
            dosageUnitCode = null;
            route = null;
            routeStandard = null;
            dbRouteId = null;
            frequency = null;
            frequencyStandard = null;
            dbFrequencyAbbr = null;
            doses = null;
            duration = null;
            durationValue = null;
            durationUnit = null;
            durationUnitCode = null;
            // Nested subregimens are cleared one by one, and the list is emptied in place. Setters
            // store the caller's list without copying, so any other holder of the same list sees
            // it emptied too.
            if (additionalSubregimens != null) {
                for (IDosageRegimen.Default subregimen : additionalSubregimens) { subregimen.clear(); }
                additionalSubregimens.clear();
                additionalSubregimens = null;
            }
            auxInfo = null;
            auxInfoStandardUri = null;
            // Aux items themselves are not cleared; only their list is emptied and dropped.
            if (additionalAuxInfo != null) {
                additionalAuxInfo.clear();
                additionalAuxInfo = null;
            }
            // Additional regimens get the same recursive clearing as the subregimens above.
            if (additionalRegimens != null) {
                for (IDosageRegimen.Default additionalRegimen : additionalRegimens) { additionalRegimen.clear(); }
                additionalRegimens.clear();
                additionalRegimens = null;
            }
            transcription = null;
            quantity = null;
            quantityValue = null;
            quantityUnit = null;
            quantityUnitCode = null;
            addlInstr = null;
            refills = null;
            noGenerics = null;
            subscription = null;
            accepted = null;
        }

        /**
         * Copies entire contents (deep field-by-field) of {@code other} into this a prescription line item.
         */
        public void copyFrom(IPrescriptionLine other) {
            // Superclass fields are copied first, then every interface value is copied through its
            // setter.
            super.copyFrom(other);
            setAccepted(other.isAccepted());
            setAdditionalInstructions(other.getAdditionalInstructions());
            // Regimens, subregimens and aux items are deep-copied through copiesOf, so later edits
            // to the other line's lists or regimens do not reach this line. Strings, BigDecimals
            // and Uris are immutable and are shared.
            setAdditionalRegimens(copiesOf(other.getAdditionalRegimens()));
            setAdditionalSubregimens(copiesOf(other.getAdditionalSubregimens()));
            setAuxInfo(other.getAuxInfo());
            setAuxInfoStandardUri(other.getAuxInfoStandardUri());
            setAdditionalAuxInfo(IDosageRegimen.AdditionalAuxInfo.Default.copiesOf(other.getAdditionalAuxInfo()));
            setDosage(other.getDosage());
            setDosageUnit(other.getDosageUnit()); // free-form text
            setDosageUnitCode(other.getDosageUnitCode());
            setDosageValue(other.getDosageValue());
            setDoseForm(other.getDoseForm());
            setDoseFormQualifier(other.getDoseFormQualifier());
            setDoseFormStandard(other.getDoseFormStandard());
            setDuration(other.getDuration());
            setDurationUnit(other.getDurationUnit()); // free-form text
            setDurationUnitCode(other.getDurationUnitCode());
            setDurationValue(other.getDurationValue());
            setFrequency(other.getFrequency());
            setFrequencyStandard(other.getFrequencyStandard());
            setInscription(other.getInscription());
            // getDoses returns an array, so it is wrapped with Arrays.asList before
            // Dose.Default.copiesOf. A null array gives a null doses list, not an empty one.
            if (other.getDoses() != null) {
                setDoses(Dose.Default.copiesOf(Arrays.asList(other.getDoses())));
            } else {
                setDoses(null);
            }
            setMedication(other.getMedication());
            setMedicationGeneric(other.getMedicationGeneric());
            setNoGenerics(other.getNoGenerics());
            setPosition(other.getPosition());
            setPrescriptionURI(other.getPrescriptionURI());
            setQuantity(other.getQuantity());
            setQuantityUnit(other.getQuantityUnit());
            setQuantityUnitCode(other.getQuantityUnitCode());
            setQuantityValue(other.getQuantityValue());
            setRefills(other.getRefills());
            setRoute(other.getRoute());
            setRouteStandard(other.getRouteStandard());
            setStrength(other.getStrength());
            setStrengthUnit(other.getStrengthUnit()); // free-form text
            setStrengthUnitCode(other.getStrengthUnitCode());
            setStrengthValue(other.getStrengthValue());
            setSubscription(other.getSubscription());
            setTranscription(other.getTranscription());

            // Internal DB IDs
            if (other instanceof IPrescriptionLine.Default) {
                IPrescriptionLine.Default otherDefault = (IPrescriptionLine.Default)other;
                dbMedicationId = otherDefault.dbMedicationId;
                dbDoseFormId = otherDefault.dbDoseFormId;
                dbStrengthId = otherDefault.dbStrengthId;
                dbRouteId = otherDefault.dbRouteId;
                dbFrequencyAbbr = otherDefault.dbFrequencyAbbr;
            }
        }

        /**
         * Overridable hook that copyFrom uses for both regimen lists. By default it delegates to
         * IDosageRegimen.Default.CopyHelpers.copiesOf.
         */
        protected List<? extends IDosageRegimen.Default> copiesOf(List<? extends IDosageRegimen> others) {
            return IDosageRegimen.Default.CopyHelpers.copiesOf(others);
        }

        @Override
        public boolean equals(Object o) {
            // Any IPrescriptionLine can compare equal to a Default, because the check uses the
            // interface and not the concrete class. Field comparison is done by
            // PrescriptionLineHelper.areLinesEqual.
            return (this == o) || (o != null && IPrescriptionLine.class.isAssignableFrom(o.getClass())
                && PrescriptionLineHelper.areLinesEqual(this, (IPrescriptionLine) o));
        }

        /* Convenience methods */

        @Override
        public Uri getPrescriptionURI() {
            return prescriptionUri;
        }

        /**
         * Like the other setters, returns this so calls can be chained, for example new
         * Default().setMedication(m).setStrength(s).
         */
        public IPrescriptionLine.Default setPrescriptionURI(Uri uri) {
            prescriptionUri = uri;
            return this;
        }

        public Integer getPosition() {
            return position;
        }

        public IPrescriptionLine.Default setPosition(Integer position) {
            this.position = position;
            return this;
        }

        /* "Drug" */
        @Override
        public String getMedication() {
            return medication;
        }

        public IPrescriptionLine.Default setMedication(String medication) {
            this.medication = medication;
            return this;
        }

        @Override
        public String getMedicationGeneric() {
            return medicationGeneric;
        }

        public IPrescriptionLine.Default setMedicationGeneric(String name) {
            medicationGeneric = name;
            return this;
        }

        @Override
        public String getDoseForm() {
            return doseForm;
        }

        public IPrescriptionLine.Default setDoseForm(String doseForm) {
            this.doseForm = doseForm;
            return this;
        }

        @Override
        public String getDoseFormStandard() {
            return doseFormStandard;
        }

        public IPrescriptionLine.Default setDoseFormStandard(String doseFormStandard) {
            this.doseFormStandard = doseFormStandard;
            return this;
        }

        @Override
        public String getDoseFormQualifier() {
            return doseFormQualifier;
        }

        public IPrescriptionLine.Default setDoseFormQualifier(String doseFormQualifier) {
            this.doseFormQualifier = doseFormQualifier;
            return this;
        }

        @Override
        public String getStrength() {
            return strength;
        }

        public IPrescriptionLine.Default setStrength(String strength) {
            this.strength = strength;
            return this;
        }

        @Override
        public BigDecimal getStrengthValue() {
            return strengthValue;
        }

        public IPrescriptionLine.Default setStrengthValue(BigDecimal strengthValue) {
            this.strengthValue = strengthValue;
            return this;
        }

        @Override
        public String getStrengthUnit() {
            return strengthUnit;
        }

        public IPrescriptionLine.Default setStrengthUnit(String strengthUnit) {
            this.strengthUnit = strengthUnit;
            return this;
        }

        @Override
        public UnitCode getStrengthUnitCode() {
            return strengthUnitCode;
        }

        public IPrescriptionLine.Default setStrengthUnitCode(UnitCode strengthUnitCode) {
            this.strengthUnitCode = strengthUnitCode;
            return this;
        }

        @Override
        public String getInscription() {
            return inscription;
        }

        public IPrescriptionLine.Default setInscription(String inscription) {
            this.inscription = inscription;
            return this;
        }

        /* Regimen elements */
        @Override
        public String getDosage() {
            return dosage;
        }

        @Override
        public IPrescriptionLine.Default setDosage(String dosage) {
            this.dosage = dosage;
            return this;
        }

        @Override
        public BigDecimal getDosageValue() {
            return dosageValue;
        }

        @Override
        public IPrescriptionLine.Default setDosageValue(BigDecimal dosageValue) {
            this.dosageValue = dosageValue;
            return this;
        }

        @Override
        public String getDosageUnit() {
            return dosageUnit;
        }

        @Override
        public IPrescriptionLine.Default setDosageUnit(String dosageUnit) {
            this.dosageUnit = dosageUnit;
            return this;
        }

        @Override
        public UnitCode getDosageUnitCode() {
            return dosageUnitCode;
        }

        @Override
        public IPrescriptionLine.Default setDosageUnitCode(UnitCode dosageUnitCode) {
            this.dosageUnitCode = dosageUnitCode;
            return this;
        }

        @Override
        public String getRoute() {
            return route;
        }

        public IPrescriptionLine.Default setRoute(String route) {
            this.route = route;
            return this;
        }

        @Override
        public String getRouteStandard() {
            return routeStandard;
        }

        public IPrescriptionLine.Default setRouteStandard(String routeStandard) {
            this.routeStandard = routeStandard;
            return this;
        }

        @Override
        public String getFrequency() {
            return frequency;
        }

        @Override
        public IPrescriptionLine.Default setFrequency(String frequency) {
            this.frequency = frequency;
            return this;
        }

        @Override
        public String getFrequencyStandard() {
            return frequencyStandard;
        }

        @Override
        public IPrescriptionLine.Default setFrequencyStandard(String frequencyStandard) {
            this.frequencyStandard = frequencyStandard;
            return this;
        }

        @Override
        public Dose[] getDoses() {
            // Returns a fresh array on each call, so writing into it does not change the stored
            // list. To edit doses, use addDose, setDose or setDoses.
            return doses == null ? null : doses.toArray(Dose.EMPTY_ARRAY);
        }

        public IPrescriptionLine.Default addDose(Dose.Default dose) {
            // The list is created on first use, so this works on a freshly constructed line.
            if (doses == null) { doses = new ArrayList<>(); }
            doses.add(dose);
            return this;
        }

        public IPrescriptionLine.Default setDose(Dose.Default dose, int index) {
            // ArrayList.set needs an existing index. On a list just created here, or with index >=
            // size, it throws IndexOutOfBoundsException, so fill entries with addDose first.
            if (doses == null) { doses = new ArrayList<>(); }
            doses.set(index, dose);
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy. Later changes to that list show through
         * getDoses.
         */
        public IPrescriptionLine.Default setDoses(List<Dose.Default> doses) {
            this.doses = doses;
            return this;
        }

        @Override
        public String getDuration() {
            return duration;
        }

        @Override
        public IPrescriptionLine.Default setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public BigDecimal getDurationValue() {
            return durationValue;
        }

        @Override
        public IPrescriptionLine.Default setDurationValue(BigDecimal durationValue) {
            this.durationValue = durationValue;
            return this;
        }

        @Override
        public String getDurationUnit() {
            return durationUnit;
        }

        @Override
        public IPrescriptionLine.Default setDurationUnit(String durationUnit) {
            this.durationUnit = durationUnit;
            return this;
        }

        @Override
        public UnitCode getDurationUnitCode() {
            return durationUnitCode;
        }

        @Override
        public IPrescriptionLine.Default setDurationUnitCode(UnitCode durationUnitCode) {
            this.durationUnitCode = durationUnitCode;
            return this;
        }

        @Override
        public List<? extends IDosageRegimen> getAdditionalSubregimens() {
            return additionalSubregimens;
        }

        @Override
        public IPrescriptionLine.Default setAdditionalSubregimens(List<? extends IDosageRegimen.Default> additionalSubregimens) {
            // Stores the list reference without copying. clear() on this line will clear each
            // regimen in the list and then empty it.
            this.additionalSubregimens = additionalSubregimens;
            return this;
        }

        @Override
        public String getAuxInfo() {
            return auxInfo;
        }

        @Override
        public IPrescriptionLine.Default setAuxInfo(String auxInfo) {
            this.auxInfo = auxInfo;
            return this;
        }

        @Override
        public Uri getAuxInfoStandardUri() {
            return auxInfoStandardUri;
        }

        @Override
        public IPrescriptionLine.Default setAuxInfoStandardUri(Uri auxInfoStandardUri) {
            this.auxInfoStandardUri = auxInfoStandardUri;
            return this;
        }

        @Override
        public List<AdditionalAuxInfo.Default> getAdditionalAuxInfo() {
            // Returns the live list, which JSON read appends to directly after setting it.
            return additionalAuxInfo;
        }

        @Override
        public IPrescriptionLine.Default setAdditionalAuxInfo(List<AdditionalAuxInfo.Default> additionalAuxInfo) {
            this.additionalAuxInfo = additionalAuxInfo;
            return this;
        }

        @Override
        public List<? extends IDosageRegimen> getAdditionalRegimens() {
            return additionalRegimens;
        }

        public IPrescriptionLine.Default setAdditionalRegimens(List<? extends IDosageRegimen.Default> additionalRegimens) {
            this.additionalRegimens = additionalRegimens;
            return this;
        }

        /* Other elements */
        @Override
        public String getTranscription() {
            return transcription;
        }

        public IPrescriptionLine.Default setTranscription(String transcription) {
            this.transcription = transcription;
            return this;
        }

        @Override
        public String getQuantity() {
            return quantity;
        }

        public IPrescriptionLine.Default setQuantity(String quantity) {
            this.quantity = quantity;
            return this;
        }

        @Override
        public BigDecimal getQuantityValue() {
            return quantityValue;
        }

        public IPrescriptionLine.Default setQuantityValue(BigDecimal quantityValue) {
            this.quantityValue = quantityValue;
            return this;
        }

        @Override
        public String getQuantityUnit() {
            return quantityUnit;
        }

        public IPrescriptionLine.Default setQuantityUnit(String quantityUnit) {
            this.quantityUnit = quantityUnit;
            return this;
        }

        @Override
        public UnitCode getQuantityUnitCode() {
            return quantityUnitCode;
        }

        public IPrescriptionLine.Default setQuantityUnitCode(UnitCode quantityUnitCode) {
            this.quantityUnitCode = quantityUnitCode;
            return this;
        }

        @Override
        public String getAdditionalInstructions() {
            return addlInstr;
        }

        public IPrescriptionLine.Default setAdditionalInstructions(String addlInstr) {
            this.addlInstr = addlInstr;
            return this;
        }

        @Override
        public Integer getRefills() {
            return refills;
        }

        public IPrescriptionLine.Default setRefills(Integer refills) {
            this.refills = refills;
            return this;
        }

        @Override
        public Boolean getNoGenerics() {
            return noGenerics;
        }

        public IPrescriptionLine.Default setNoGenerics(Boolean noGenerics) {
            this.noGenerics = noGenerics;
            return this;
        }

        @Override
        public String getSubscription() {
            return subscription;
        }

        public IPrescriptionLine.Default setSubscription(String subscription) {
            this.subscription = subscription;
            return this;
        }

        /* Convenience display methods */

        /** @deprecated */
        @Override
        public String getAuxInfoForDisplay(Context context) {
            return PrescriptionLineHelper.getAuxInfoForDisplay(this, context);
        }

        @Override
        public String getAuxInfoForDisplay(DisplayStringsKnowledgeBase knowledgeBase) {
            // This overload fixes abbreviateUnits to true. The overload below lets the caller
            // choose it, and resolveFields calls that one with false.
            return PrescriptionLineHelper.getAuxInfoForDisplay(this, true, false, false, knowledgeBase);
        }

        @Override
        public String getAuxInfoForDisplay(DisplayStringsKnowledgeBase knowledgeBase, boolean abbreviateUnits) {
            return PrescriptionLineHelper.getAuxInfoForDisplay(this, abbreviateUnits, false, false, knowledgeBase);
        }

        /** @deprecated */
        @Override
        public String getDosageForDisplay(boolean abbreviateUnits, Context context) {
            return PrescriptionLineHelper.getDosageForDisplay(this, doseFormStandard, abbreviateUnits, context);
        }

        @Override
        public String getDosageForDisplay(boolean abbreviateUnits, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            return PrescriptionLineHelper.getDosageForDisplay(this, doseFormStandard, abbreviateUnits, knowledgeBase, locale, context);
        }

        /** @deprecated */
        @Override
        public String getDosageForDisplay(boolean abbreviateUnits, String doseFormStandardTerm, Context context) {
            return PrescriptionLineHelper.getDosageForDisplay(this, doseFormStandard, abbreviateUnits, context);
        }

        @Override
        public String getDosageForDisplay(boolean abbreviateUnits, String doseFormStandardTerm, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            return PrescriptionLineHelper.getDosageForDisplay(this, doseFormStandard, abbreviateUnits, knowledgeBase, locale, context);
        }

        @Override
        public String getDoseFormForDisplay(Context context) {
            return PrescriptionLineHelper.getDoseFormForDisplay(this, context);
        }

        @Override
        public String getDurationForDisplay(Context context) {
            return PrescriptionLineHelper.getDurationForDisplay(this, context);
        }

        @Override
        public String getFrequencyForDisplay(Context context) {
            return PrescriptionLineHelper.getFrequencyForDisplay(this, context);
        }

        @Override
        public String getInscription(boolean includeMedName, boolean includeStrength, Context context) {
            // Passes false for skipPrecomputed. resolveITS reaches this overload with
            // includeMedName true and includeStrength false.
            return PrescriptionLineHelper.getInscription(this, false, includeMedName, includeStrength, context);
        }

        @Override
        public String getInscription(boolean skipPrecomputed, boolean includeMedName, boolean includeStrength, Context context) {
            return PrescriptionLineHelper.getInscription(this, skipPrecomputed, includeMedName, includeStrength, context);
        }

        @Override
        public String getMedicationForDisplay(Context context) {
            return PrescriptionLineHelper.getMedicationForDisplay(this, context);
        }

        /** @deprecated */
        @Override
        public String getQuantityForDisplay(Context context) {
            return PrescriptionLineHelper.getQuantityForDisplay(this, context);
        }

        @Override
        public String getQuantityForDisplay(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            return PrescriptionLineHelper.getQuantityForDisplay(this, knowledgeBase, locale, context);
        }

        /** @deprecated */
        @Override
        public String getRegimenTranscription(String fulfillerName, String doctorNameWithSuffix, String dateString, boolean instructionsOnly, Context context) {
            return PrescriptionLineHelper.getTranscriptionForRegimen(this, fulfillerName, doctorNameWithSuffix, dateString, instructionsOnly, context);
        }

        @Override
        public String getRegimenTranscription(String fulfillerName, String doctorNameWithSuffix, String dateString, boolean instructionsOnly, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            // The overload without noEndingPeriod passes true for it.
            return PrescriptionLineHelper.getTranscriptionForRegimen(this, fulfillerName, doctorNameWithSuffix, dateString,
                    instructionsOnly, true, knowledgeBase, locale, context);
        }

        @Override
        public String getRegimenTranscription(String fulfillerName, String doctorNameWithSuffix, String dateString, boolean instructionsOnly, boolean noEndingPeriod, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            return PrescriptionLineHelper.getTranscriptionForRegimen(this, fulfillerName, doctorNameWithSuffix, dateString,
                    instructionsOnly, noEndingPeriod, knowledgeBase, locale, context);
        }

        @Override
        public String getRouteForDisplay(boolean doNotAbbreviate, boolean storedInDB, Context context) {
            return PrescriptionLineHelper.getRouteForDisplay(this, doNotAbbreviate, storedInDB, context);
        }

        /** @deprecated */
        @Override
        public String getShorthand(boolean includeGeneric, boolean includeRoute, Context context) {
            return PrescriptionLineHelper.getShorthand(this, includeGeneric, includeRoute, context);
        }

        @Override
        public String getShorthand(boolean includeGeneric, boolean includeRoute, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            // Passes true as the helper's noEndingPeriod argument. The six-argument overload below
            // lets the caller choose it.
            return PrescriptionLineHelper.getShorthand(this, includeGeneric, includeRoute, true, knowledgeBase, locale, context);
        }

        @Override
        public String getShorthand(boolean includeGeneric, boolean includeRoute, boolean noEndingPeriod, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            return PrescriptionLineHelper.getShorthand(this, includeGeneric, includeRoute, noEndingPeriod, knowledgeBase, locale, context);
        }

        /** @deprecated */
        @Override
        public String getShorthand(String subregimenId, boolean skipMedicationGeneric, BigDecimal quantity, UnitCode unitCode, boolean isPRN, Context context) {
            return PrescriptionLineHelper.getShorthandForSubregimen(this, subregimenId, skipMedicationGeneric, quantity, unitCode,
                    isPRN, context);
        }

        @Override
        public String getShorthand(String subregimenId, boolean skipMedicationGeneric, BigDecimal quantity, UnitCode unitCode, boolean isPRN, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            // Subregimen shorthand follows the same rule: true for noEndingPeriod unless the next
            // overload is used.
            return PrescriptionLineHelper.getShorthandForSubregimen(this, subregimenId, skipMedicationGeneric, quantity, unitCode,
                    isPRN, true, knowledgeBase, locale, context);
        }

        @Override
        public String getShorthand(String subregimenId, boolean skipMedicationGeneric, BigDecimal quantity, UnitCode unitCode, boolean isPRN, boolean noEndingPeriod, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            return PrescriptionLineHelper.getShorthandForSubregimen(this, subregimenId, skipMedicationGeneric, quantity, unitCode,
                    isPRN, noEndingPeriod, knowledgeBase, locale, context);
        }

        @Override
        public String getStrengthForDisplay(Context context) {
            return PrescriptionLineHelper.getStrengthForDisplay(this, context);
        }

        /** @deprecated */
        @Override
        public String getSubscription(Context context) {
            return PrescriptionLineHelper.getSubscription(this, context);
        }

        @Override
        public String getSubscription(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            return PrescriptionLineHelper.getSubscription(this, knowledgeBase, locale, context);
        }

        /** @deprecated */
        @Override
        public String getTranscription(boolean includeRefills, boolean includePermission, Context context) {
            return PrescriptionLineHelper.getTranscription(this, includeRefills, includePermission, context);
        }

        @Override
        public String getTranscription(boolean currentChainOnly, boolean includeRefills, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            // Passes true for noEndingPeriod. resolveITS calls this overload with both flags
            // false.
            return PrescriptionLineHelper.getTranscription(this, currentChainOnly, includeRefills, true, knowledgeBase, locale, context);
        }

        @Override
        public String getTranscription(boolean currentChainOnly, boolean includeRefills, boolean noEndingPeriod, DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            return PrescriptionLineHelper.getTranscription(this, currentChainOnly, includeRefills, noEndingPeriod, knowledgeBase, locale, context);
        }

        @Override
        public boolean isComplete() {
            // The completeness rules live in PrescriptionLineHelper.isComplete; this method only
            // forwards the line.
            return PrescriptionLineHelper.isComplete(this);
        }

        /* Mutating methods */

        public IPrescriptionLine.Default setAccepted(Boolean accepted) {
            this.accepted = accepted;

            return this;
        }

        @Override
        public Boolean isAccepted() {
            return accepted;
        }

        /** Returns the DB ID of medication. */
        public Integer getDBMedicationId() {
            return dbMedicationId;
        }

        public Integer getDBDoseFormId() {
            return dbDoseFormId;
        }

        public Integer getDBStrengthId() {
            return dbStrengthId;
        }

        public Integer getDBRouteId() {
            return dbRouteId;
        }

        public String getDBFrequencyAbbr() {
            return dbFrequencyAbbr;
        }

        @Override
        public void resolveFields(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, String ignore, Context context) {
            // Replaces each stored free-text field with its display string from the helpers. Each
            // helper reads this line, so a later field can see earlier fields already rewritten;
            // for example, dosage is computed after strength has been replaced.
            medication = getMedicationForDisplay(context);
            doseForm = getDoseFormForDisplay(context);
            strength = getStrengthForDisplay(context);
            // The dosage is computed against this line's doseFormStandard, which resolveFields
            // itself never changes.
            dosage = getDosageForDisplay(false, doseFormStandard, knowledgeBase, locale, context);
            frequency = getFrequencyForDisplay(context);
            // The local variable shadows the field name but refers to the same list, so each
            // Dose.Default is updated in place. Null entries are skipped.
            List<Dose.Default> doses = IPrescriptionLine.Default.this.doses;
            if (doses != null) {
                for (Dose.Default dose : doses) {
                    if (dose != null) {
                        dose.instructions = dose.getInstructionsForDisplay(context);
                    }
                }
            }
            duration = getDurationForDisplay(context);
            // Additional subregimens
            if (!Utils.isEmptyList(additionalSubregimens)) {
                for (IDosageRegimen.Default additionalSubregimen : additionalSubregimens) {
                    // Each subregimen receives this line's doseFormStandard as its third argument
                    // and resolves its own fields recursively.
                    additionalSubregimen.resolveFields(knowledgeBase, locale, doseFormStandard, context);
                }
            }
            // The arguments true and false map to doNotAbbreviate and storedInDB.
            route = getRouteForDisplay(true, false, context);
            // Aux text uses the knowledge-base overload with abbreviateUnits false. Each extra aux
            // item is then replaced through its own getAuxInfoForDisplay.
            auxInfo = getAuxInfoForDisplay(knowledgeBase, false);
            if (additionalAuxInfo != null) {
                for (AdditionalAuxInfo.Default additionalAuxInfoItem : additionalAuxInfo) {
                    additionalAuxInfoItem.setAuxInfo(additionalAuxInfoItem.getAuxInfoForDisplay(knowledgeBase));
                }
            }

            if (!Utils.isEmptyList(additionalRegimens)) {
                for (IDosageRegimen.Default additionalRegimen : additionalRegimens) {
                    additionalRegimen.resolveFields(knowledgeBase, locale, doseFormStandard, context);
                }
            }

            // Quantity uses the knowledge-base overload, not the deprecated Context-only one.
            quantity = getQuantityForDisplay(knowledgeBase, locale, context);

            // ITS last, after the other fields are resolved
            resolveITS(knowledgeBase, locale, context);
        }

        @Override
        public void resolveITS(DisplayStringsKnowledgeBase knowledgeBase, Locale locale, Context context) {
            // Three arguments select the includeMedName/includeStrength overload, so this means
            // includeMedName true and includeStrength false. That overload then passes
            // skipPrecomputed false to the helper.
            inscription = getInscription(true, false, context);
            // Both flags are false, through the overload that passes true for noEndingPeriod.
            transcription = getTranscription(false, false, knowledgeBase, locale, context);
            subscription = getSubscription(knowledgeBase, locale, context);
        }

        /**
         * Builds an entity representation of this line which can be persisted or sent to the server.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient client, boolean recursive, boolean flattenComposition, boolean includeGeneratedData, boolean resolveDisplayText) {
            // Builds on the superclass entity, then adds one property group per field that has
            // text. A group whose text is null is left out entirely even if its value or unit is
            // set; for example, a strengthValue with no strength text is not sent.
            Entity entity = super.toEntity(client, recursive, flattenComposition, includeGeneratedData, resolveDisplayText);

            // Links the line to its prescription as a resource typed cyrenix:Prescription.
            if (getPrescriptionURI() != null) { entity.addObjectForProperty("isPartOf", client.newResource(Utils.uriFromUri(prescriptionUri)).setType("cyrenix:Prescription")); }

            // The drug object exists only when the name is set. The generic name is added only if
            // it is non-null.
            if (getMedication() != null) {
                entity.newObjectForProperty("drug")
                        .setDataForProperty("name", getMedication())
                        .setDataForPropertyIfNotNull("nonProprietaryName", getMedicationGeneric());
            }
            if (getDoseForm() != null) {
                Entity dosageForm = entity.newObjectForProperty("dosageForm");
                dosageForm.setDataForProperty("description", getDoseForm());
                if (getDoseFormStandard() != null) {
                    // The standard term becomes the dose form's @id through
                    // URIs.buildDoseFormVocabularyTerm, next to the free-text description.
                    dosageForm.setDataForProperty("@id", URIs.buildDoseFormVocabularyTerm(getDoseFormStandard()));
                }
            }
            if (getStrength() != null) {
                Entity strength = entity.newObjectForProperty("cyrenix", "strength").setDataForProperty("description", getStrength());
                // Numbers are formatted with
                // Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat, not with BigDecimal's
                // own text form.
                if (getStrengthValue() != null) { strength.setDataForProperty("strengthValue", Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat.format(getStrengthValue())); }
                if (getStrengthUnitCode() != null) {
                    // With a unit code, the unit's @id comes from the code, and its description
                    // comes from the code's primary symbol, falling back to the free-form unit. If
                    // both are null the description is omitted. Without a code, only the free-form
                    // unit is sent.
                    String symbol = getStrengthUnitCode().getPrimarySymbol();
                    if (symbol == null) { symbol = getStrengthUnit(); }
                    strength.newObjectForProperty("strengthUnit")
                            .setDataForProperty("@id", URIs.buildUNECEUOMTerm(getStrengthUnitCode().toString()))
                            .setDataForPropertyIfNotNull("description", symbol);
                } else if (getStrengthUnit() != null) {
                    strength.newObjectForProperty("strengthUnit").setDataForProperty("description", getStrengthUnit());
                }
            }

            // Dose schedule
            final boolean includeDoses = !Utils.isEmptyArray(getDoses());
            // The doseSchedule object is created only if at least one of dosage, frequency, doses
            // or duration is present. For example, a line with only a duration still gets a
            // schedule holding just the duration.
            if (getDosage() != null || getFrequency() != null || includeDoses || getDuration() != null) {
                final Entity doseSchedule = entity.newObjectForProperty("doseSchedule");
                if (getDosage() != null) {
                    Entity dose = doseSchedule.newObjectForProperty("cyrenix", "dose").setDataForProperty("description", getDosage());
                    if (getDosageValue() != null) { dose.setDataForProperty("doseValue", Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat.format(getDosageValue())); }
                    if (getDosageUnitCode() != null) {
                        String symbol = getDosageUnitCode().getPrimarySymbol();
                        if (symbol == null) { symbol = getDosageUnit(); }
                        dose.newObjectForProperty("doseUnit")
                                .setDataForProperty("@id", URIs.buildUNECEUOMTerm(getDosageUnitCode().toString()))
                                .setDataForPropertyIfNotNull("description", symbol);
                    } else if (getDosageUnit() != null) {
                        dose.newObjectForProperty("doseUnit").setDataForProperty("description", getDosageUnit());
                    }
                }
                // A frequency object is created whenever doses exist, even with no frequency text.
                // Its description is then left out, and the doses hang under it as doseInstruction
                // children.
                if (getFrequency() != null || includeDoses) {
                    Entity frequency = doseSchedule.newObjectForProperty("frequency").setDataForPropertyIfNotNull("description", getFrequency());
                    if (getFrequencyStandard() != null) {
                        frequency.setDataForProperty("@id", URIs.buildFrequencyTerm(getFrequencyStandard()));
                    }
                    if (includeDoses) {
                        for (Dose dose : getDoses()) {
                            // A null dose still yields a doseInstruction object, with neither a
                            // description nor an @id.
                            Entity doseElem = frequency.newObjectForProperty("cyrenix", "doseInstruction").setDataForPropertyIfNotNull("description", dose != null ? dose.getInstructions() : null);
                            if (dose != null && dose.getInstructionsStandardUri() != null) {
                                doseElem.setDataForProperty("@id", dose.getInstructionsStandardUri().toString());
                            }
                        }
                    }
                }
                if (getDuration() != null) {
                    final Entity duration = doseSchedule.newObjectForProperty("cyrenix", "duration").setDataForProperty("description", getDuration());
                    // Duration mirrors the dose block: a formatted value, then a unit from the
                    // code with symbol fallback, or the free-form unit alone.
                    if (getDurationValue() != null) { duration.setDataForProperty("value", Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat.format(getDurationValue())); }
                    if (getDurationUnitCode() != null) {
                        String symbol = getDurationUnitCode().getPrimarySymbol();
                        if (symbol == null) { symbol = getDurationUnit(); }
                        duration.newObjectForProperty("unitCode")
                            .setDataForProperty("@id", URIs.buildUNECEUOMTerm(getDurationUnitCode().toString()))
                            .setDataForPropertyIfNotNull("description", symbol);
                    } else if (getDurationUnit() != null) {
                        duration.newObjectForProperty("unitCode").setDataForProperty("description", getDurationUnit());
                    }
                }
            }

            // Additional subregimens
            final List<? extends IDosageRegimen> additionalSubregimens = getAdditionalSubregimens();
            if (!Utils.isEmptyList(additionalSubregimens)) {
                for (IDosageRegimen subregimen : additionalSubregimens) {
                    // Each subregimen contributes its own entity through toEntity(client), nested
                    // under additionalSubregimen.
                    entity.addObjectForProperty("cyrenix", "additionalSubregimen", subregimen.toEntity(client));
                }
            }

            if (getRoute() != null) {
                Entity route = entity.newObjectForProperty("administrationRoute").setDataForProperty("description", getRoute());
                if (getRouteStandard() != null) {
                    route.setDataForProperty("@id", URIs.buildAdministrationRouteTerm(getRouteStandard()));
                }
            }
            // sigInstructions is emitted when either the standard URI or the text exists, and only
            // the non-null one is set.
            if (getAuxInfoStandardUri() != null || getAuxInfo() != null) {
                entity.newObjectForProperty("cyrenix", "sigInstructions")
                        .setDataForPropertyIfNotNull("@id", getAuxInfoStandardUri() != null ? getAuxInfoStandardUri().toString() : null)
                        .setDataForPropertyIfNotNull("description", getAuxInfo());
            }
            if (getAdditionalAuxInfo() != null) {
                for (AdditionalAuxInfo additionalAuxInfo : getAdditionalAuxInfo()) {
                    // Each extra aux item calls newObjectForProperty again for sigInstructions,
                    // using the same id-or-description shape as the main aux info.
                    entity.newObjectForProperty("cyrenix", "sigInstructions")
                            .setDataForPropertyIfNotNull("@id", additionalAuxInfo.getAuxInfoStandardUri() != null ? additionalAuxInfo.getAuxInfoStandardUri().toString() : null)
                            .setDataForPropertyIfNotNull("description", additionalAuxInfo.getAuxInfo());
                }
            }

            final List<? extends IDosageRegimen> additionalRegimens = getAdditionalRegimens();
            if (!Utils.isEmptyList(additionalRegimens)) {
                for (IDosageRegimen additionalRegimen : additionalRegimens) {
                    entity.addObjectForProperty("cyrenix", "additionalRegimen", additionalRegimen.toEntity(client));
                }
            }
            if (getQuantity() != null) {
                // Quantity is sent as dispenseAmount and follows the same value and unit rules as
                // strength.
                Entity quantity = entity.newObjectForProperty("cyrenix", "dispenseAmount").setDataForProperty("description", getQuantity());
                if (getQuantityValue() != null) { quantity.setDataForProperty("value", Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat.format(getQuantityValue())); }
                if (getQuantityUnitCode() != null) {
                    String symbol = getQuantityUnitCode().getPrimarySymbol();
                    if (symbol == null) { symbol = getQuantityUnit(); }
                    quantity.newObjectForProperty("unitCode")
                            .setDataForProperty("@id", URIs.buildUNECEUOMTerm(getQuantityUnitCode().toString()))
                            .setDataForPropertyIfNotNull("description", symbol);
                } else if (getQuantityUnit() != null) {
                    quantity.newObjectForProperty("unitCode").setDataForProperty("description", getQuantityUnit());
                }
            }

            // Numeric and boolean fields are sent as strings; for example refills 3 becomes "3"
            // and noGenerics true becomes "true". The ITS strings are sent as stored, so run
            // resolveITS or resolveFields first if they must reflect current fields.
            entity.setDataForPropertyIfNotNull("position", getPosition() != null ? String.valueOf(getPosition()) : null)
                    .setDataForPropertyIfNotNull("cyrenix", "subInstructions", getAdditionalInstructions())
                    .setDataForPropertyIfNotNull("cyrenix", "refills", getRefills() != null ? String.valueOf(getRefills()) : null)
                    .setDataForPropertyIfNotNull("cyrenix", "dispenseAsWritten", getNoGenerics() != null ? getNoGenerics().toString() : null)
                    .setDataForProperty("cyrenix", "inscription", inscription)
                    .setDataForPropertyIfNotNull("cyrenix", "signatura", transcription)
                    .setDataForPropertyIfNotNull("cyrenix", "subscription", subscription);
            // Unchecked cast: the caller's T must match the entity type that the superclass
            // created.
            return (T) entity;
        }

        public String toJson() {
            // Serializes through the shared GSON, which routes to TypeAdapter.write because TYPE
            // is registered there.
            return GSON.toJson(this, IPrescriptionLine.TYPE);
        }

        public static class CopyHelpers {
            /**
             * Converts the given {@code IPrescriptionLine} into an instance of
             * {@code IPrescriptionLine.Default}, either directly casting
             * {@code line} if possible, or creating a copy with the contents
             * of {@code line}.
             * @see CopyHelpers#copyOf
             */
            public static IPrescriptionLine.Default asDefault(IPrescriptionLine line) {
                // Returns the same instance for a Default, so changes to the result affect line;
                // only other implementations are copied.
                if (line == null) return null;
                if (line instanceof IPrescriptionLine.Default) return (IPrescriptionLine.Default) line;
                return copyOf(line);
            }
            /**
             * Builds a new list, but Default elements are shared with the input, as in asDefault.
             * Null elements stay null.
             */
            public static List<IPrescriptionLine.Default> asDefault(List<? extends IPrescriptionLine> lines) {
                if (lines == null) { return null; }
                List<IPrescriptionLine.Default> asDefaults = new ArrayList<>(lines.size());
                for (IPrescriptionLine line : lines) {
                    asDefaults.add(asDefault(line));
                }
                return asDefaults;
            }

            public static IPrescriptionLine.Default copyOf(Entity entity) {
                if (entity == null) { return null; }

                // Wraps the entity in an EntityBackedPrescriptionLine and copies its current
                // values into a standalone Default.
                return copyOf(new EntityBackedPrescriptionLine(entity));
            }

            public static IPrescriptionLine.Default copyOf(IPrescriptionLine line) {
                if (line == null) { return null; }

                // Always a new instance, even when line is already a Default; asDefault would
                // return line itself in that case.
                IPrescriptionLine.Default asDefault = new IPrescriptionLine.Default();
                asDefault.copyFrom(line);
                return asDefault;
            }

            public static List<IPrescriptionLine.Default> copiesOf(List<? extends IPrescriptionLine> lines) {
                if (lines == null) { return null; }

                List<IPrescriptionLine.Default> asDefault = new ArrayList<>(lines.size());
                for (IPrescriptionLine line : lines) {
                    // Null elements map to null through copyOf; every other element becomes an
                    // independent copy.
                    asDefault.add(copyOf(line));
                }

                return asDefault;
            }

            public static IPrescriptionLine.Default fromJson(String json) {
                // Returns a Default because TypeAdapter.read always builds one. Gson returns null
                // for a null json string.
                return GSON.fromJson(json, IPrescriptionLine.TYPE);
            }
            public static IPrescriptionLine.Default fromJson(JsonReader reader) { return GSON.fromJson(reader, IPrescriptionLine.TYPE); }

            public static List<IPrescriptionLine> fromJsonArray(String json) {
                // Each element is read by TypeAdapter.read, so the elements are Default instances
                // even though the list is typed by the interface.
                return GSON.fromJson(json, IPrescriptionLine.TYPE_LIST);
            }
            public static String toJson(IPrescriptionLine line) {
                return GSON.toJson(line, IPrescriptionLine.TYPE);
            }
            public static String toJson(List<? extends IPrescriptionLine> lines) {
                // Each element goes through TypeAdapter.write, so DB IDs appear only for elements
                // that are Default instances.
                return GSON.toJson(lines, IPrescriptionLine.TYPE_LIST);
            }

            public static IPrescriptionLine.Default withURIOnly(IPrescriptionLine line) {
                // A blank Default that carries only the URI; every other field, including position
                // and the prescription URI, is null. The cast is needed because setURI is declared
                // on the superclass.
                return line == null ? null : (IPrescriptionLine.Default) new IPrescriptionLine.Default().setURI(line.getURI());
            }
        }

        @Override
        public String toString() {
            // Lists this class's fields, then the inherited ones, reading the superclass's
            // protected fields directly. A new field must be added here by hand.
            return "Default{" +
                    "prescriptionUri=" + prescriptionUri +
                    ", position=" + position +
                    ", medication='" + medication + '\'' +
                    ", dbMedicationId=" + dbMedicationId +
                    ", medicationGeneric='" + medicationGeneric + '\'' +
                    ", doseForm='" + doseForm + '\'' +
                    ", doseFormStandard='" + doseFormStandard + '\'' +
                    ", doseFormQualifier='" + doseFormQualifier + '\'' +
                    ", dbDoseFormId=" + dbDoseFormId +
                    ", strength='" + strength + '\'' +
                    ", strengthValue=" + strengthValue +
                    ", strengthUnit='" + strengthUnit + '\'' +
                    ", strengthUnitCode=" + strengthUnitCode +
                    ", dbStrengthId=" + dbStrengthId +
                    ", inscription='" + inscription + '\'' +
                    ", dosage='" + dosage + '\'' +
                    ", dosageValue=" + dosageValue +
                    ", dosageUnit='" + dosageUnit + '\'' +
                    ", dosageUnitCode=" + dosageUnitCode +
                    ", route='" + route + '\'' +
                    ", routeStandard='" + routeStandard + '\'' +
                    ", dbRouteId=" + dbRouteId +
                    ", frequency='" + frequency + '\'' +
                    ", frequencyStandard='" + frequencyStandard + '\'' +
                    ", dbFrequencyAbbr='" + dbFrequencyAbbr + '\'' +
                    ", doses=" + doses +
                    ", duration='" + duration + '\'' +
                    ", durationValue=" + durationValue +
                    ", durationUnit='" + durationUnit + '\'' +
                    ", durationUnitCode=" + durationUnitCode +
                    ", additionalSubregimens=" + additionalSubregimens +
                    ", auxInfo='" + auxInfo + '\'' +
                    ", auxInfoStandardUri=" + auxInfoStandardUri +
                    ", additionalAuxInfo=" + additionalAuxInfo +
                    ", additionalRegimens=" + additionalRegimens +
                    ", transcription='" + transcription + '\'' +
                    ", quantity='" + quantity + '\'' +
                    ", quantityValue=" + quantityValue +
                    ", quantityUnit='" + quantityUnit + '\'' +
                    ", quantityUnitCode=" + quantityUnitCode +
                    ", addlInstr='" + addlInstr + '\'' +
                    ", refills=" + refills +
                    ", noGenerics=" + noGenerics +
                    ", subscription='" + subscription + '\'' +
                    ", accepted=" + accepted +
                    ", category=" + category +
                    ", entryDate=" + entryDate +
                    ", author=" + author +
                    ", composition=" + composition +
                    ", encounter=" + encounter +
                    ", medicalBusiness=" + medicalBusiness +
                    ", content='" + content + '\'' +
                    ", notes=" + notes +
                    ", measurableParameters=" + measurableParameters +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    '}';
        }

        /**
         * Parcelable factory. createFromParcel calls the protected Parcel constructor, which reads
         * fields in writeToParcel order.
         */
        public static final Parcelable.Creator<IPrescriptionLine.Default> CREATOR = new Parcelable.Creator<IPrescriptionLine.Default>() {
            public IPrescriptionLine.Default createFromParcel(Parcel source) { return new IPrescriptionLine.Default(source); } // using parcelable constructor
            // Used for typed arrays during unparceling; every entry starts as null.
            public IPrescriptionLine.Default[] newArray(int size) { return new IPrescriptionLine.Default[size]; }
        };
    }
}
