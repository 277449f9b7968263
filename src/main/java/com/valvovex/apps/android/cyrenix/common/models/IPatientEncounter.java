/*
 * Defines the patient-encounter model: a read-only interface, two vocabulary enums that map
 * constants to full and compact URI strings, Rx mapping functions over an Optional encounter, a
 * forwarding wrapper, and a mutable parcelable Default implementation. A Default is filled in one
 * of three ways: by chained setters, by copyFrom from any IPatientEncounter (nested models are
 * copied through their CopyHelpers), or by reading a Parcel. It leaves either as a Parcel through
 * writeToParcel or as a REST Entity through toEntity. The Parcel constructor and writeToParcel
 * share one strict field order, so every field change must be made in both. Getters on Default
 * hand out live field references, including the mutable lists.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every getter may return null; Default returns its raw fields, and nothing here fills them by
 * default. The generic list and consolidation methods let T be inferred at the call site, so a
 * caller can receive a subtype list with no cast. Default narrows them to its own .Default element
 * types.
 */
public interface IPatientEncounter extends IModel {

    IPrescriber getPrincipalParticipant();

    IMedicalBusiness getMedicalBusiness();

    /**
     * Kept separate from getMedicalBusiness: toEntity links the medical business only through this
     * URI and never serialises the business object itself.
     */
    Uri getMedicalBusinessUri();

    String getMedicalBusinessName();

    IPostalAddress getMedicalBusinessAddress();

    IPatientAccount getPatientAccount();

    /**
     * Can be set without a loaded account. Default.setPatientAccount overwrites it with the
     * account's uri whenever the account is non-null, and toEntity falls back to this URI when it
     * does not embed the account.
     */
    Uri getPatientAccountUri();

    Type getType();

    /**
     * Default stores this as another Default, and copyFrom copies it recursively, so a chain of
     * earlier encounters is carried along with the object.
     */
    IPatientEncounter getPreviousEncounter();

    IScheduledPatientEncounter getFromAppointment();

    Date getStartTime();

    Date getEndTime();

    String getDepartment();

    Reason getReason();

    /**
     * Read together with getReason and getReasonUri. toEntity passes all three to
     * IModel.Helpers.addEnumeratedURIWithOtherValueSupport, with Reason.Other as the designated
     * other value.
     */
    String getReasonOther();

    Uri getReasonUri();

    String getStartNotes();

    String getEndNotes();

    /**
     * The three location slots are independent, and each is paired with a free-text detail string.
     * toEntity writes one "location" object for each non-null slot and puts the detail under
     * disambiguatingDescription.
     */
    EncounterLocation getLocation1();

    String getLocation1Detail();

    EncounterLocation getLocation2();

    String getLocation2Detail();

    EncounterLocation getLocation3();

    String getLocation3Detail();

    IReferral getInitiatedForReferral();

    IPerson getBroughtBy();

    IPerson getReferredBy();

    <T extends IPatientEncounterLocationTransfer> List<T> getTransfers();

    <T extends IEHRCompositionEntry> List<T> getEHREntries();

    <T extends IPatientPhoto> List<T> getPatientPhotos();

    <T extends IPatientAccountDocument> List<T> getDocuments();

    <T extends IPrescription> List<T> getPrescriptions();

    <T extends IInvoice> List<T> getInvoices();

    List<? extends IReferral> getReferrals();

    boolean isLinkedAsNDHMCareContext();

    <T extends INotes> T getConsolidatedNotes();

    <T extends IMeasurableParameters> T getConsolidatedMeasurableParameters();

    /**
     * Capability flags. Default keeps them as plain booleans that start false, parcels each one as
     * a single byte, and copyFrom copies them verbatim. toEntity does not write them.
     */
    boolean isCanCreateLocationTransfers();

    boolean isCanCreateEHRCompositionEntries();

    boolean isCanCreatePhotos();

    boolean isCanCreateInvoices();

    boolean isCanCreateDocuments();

    boolean isCanCreateReferrals();

    boolean isCanCreateConsultationSessions();

    boolean isCanReadInvoices();

    boolean isCanReadReferrals();

    boolean isCanReadEHRCompositionEntries();

    boolean isCanReadPhotos();

    boolean isCanReadDocuments();

    /**
     * Encounter kinds. Each constant carries two Android string-array resource ids, named for that
     * kind's location values and their display text, plus a full and a compact URI string for the
     * same vocabulary term.
     */
    enum Type {
        AmbulatoryVisit(
                R.array.array_encounter_location_AmbulatoryVisit_enumvalues,
                R.array.array_encounter_location_AmbulatoryVisit_display,
                "http://cyrenix.com/vocab#AmbulatoryVisit",
                "cyrenix:AmbulatoryVisit"
        ),
        Consultation(
                R.array.array_encounter_location_Consultation_enumvalues,
                R.array.array_encounter_location_Consultation_display,
                "http://cyrenix.com/vocab#Consultation",
                "cyrenix:Consultation"
        ),
        EmergencyVisit(
                R.array.array_encounter_location_EmergencyVisit_enumvalues,
                R.array.array_encounter_location_EmergencyVisit_display,
                "http://cyrenix.com/vocab#EmergencyVisit",
                "cyrenix:EmergencyVisit"
        ),
        HomeVisit(
                R.array.array_encounter_location_HomeVisit_enumvalues,
                R.array.array_encounter_location_HomeVisit_display,
                "http://cyrenix.com/vocab#HomeVisit",
                "cyrenix:HomeVisit"
        ),
        Inpatient(
                R.array.array_encounter_location_Inpatient_enumvalues,
                R.array.array_encounter_location_Inpatient_display,
                "http://cyrenix.com/vocab#Inpatient",
                "cyrenix:Inpatient"
        ),
        LabOnly(
                R.array.array_encounter_location_LabOnly_enumvalues,
                R.array.array_encounter_location_LabOnly_display,
                "http://cyrenix.com/vocab#LabOnly",
                "cyrenix:LabOnly"
        );

        /**
         * These hold resource ids, not arrays; they must be resolved through Android Resources
         * before use.
         */
        public final int locationsEnumValuesArrayResId;
        public final int locationsDisplayArrayResId;
        public final String fullUri, compactUri;

        /**
         * The compact and full forms are stored separately rather than derived from each other, so
         * fromUri can accept either spelling without any prefix expansion.
         */
        Type(int locationsEnumValuesArrayResId, int locationsDisplayArrayResId,
             String fullUri, String compactUri) {
            this.locationsEnumValuesArrayResId = locationsEnumValuesArrayResId;
            this.locationsDisplayArrayResId = locationsDisplayArrayResId;

            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        /**
         * A null Uri yields null. Otherwise the Uri is converted to its string and matched by the
         * String overload.
         */
        public static Type fromUri(Uri uri) {
            if (uri == null) return null;
            return fromUri(uri.toString());
        }

        /**
         * Scans the constants in declaration order and returns the first whose full or compact
         * string equals the input exactly, with case and whitespace significant. For example,
         * passing Consultation's compact string returns Consultation. An unrecognised or null
         * string returns null and never throws, so callers must handle null.
         */
        public static Type fromUri(String uri) {
            if (uri == null) return null;

            for (Type t : Type.values()) {
                if (t.fullUri.equals(uri) || t.compactUri.equals(uri))
                    return t;
            }

            return null;
        }

        /**
         * Always builds from the full form, so a value parsed from its compact string comes back
         * in full form.
         */
        public Uri toUri() {
            return Uri.parse(fullUri);
        }
    }

    /**
     * Why an encounter took place. Each constant carries full and compact URI strings, and the
     * URIEnumerationValue overrides below expose them as Uri objects. Other is the designated
     * free-text value in toEntity.
     */
    enum Reason implements URIEnumerationValue {
        NewPatient("http://cyrenix.com/vocab#EncounterReasonNewPatient",
                "cyrenix:EncounterReasonNewPatient"),
        OfficeVisit("http://cyrenix.com/vocab#EncounterReasonOfficeVisit",
                "cyrenix:EncounterReasonOfficeVisit"),
        WellnessVisit("http://cyrenix.com/vocab#EncounterReasonWellnessVisit",
                "cyrenix:EncounterReasonWellnessVisit"),
        RoutineCheckup("http://cyrenix.com/vocab#EncounterReasonRoutineCheckup",
                "cyrenix:EncounterReasonRoutineCheckup"),
        PhysicalExamination("http://cyrenix.com/vocab#EncounterReasonPhysicalExamination",
                "cyrenix:EncounterReasonPhysicalExamination"),
        SickVisit("http://cyrenix.com/vocab#EncounterReasonSickVisit",
                "cyrenix:EncounterReasonSickVisit"),
        AcuteVisit("http://cyrenix.com/vocab#EncounterReasonAcuteVisit",
                "cyrenix:EncounterReasonAcuteVisit"),
        UrgentCare("http://cyrenix.com/vocab#EncounterReasonUrgentCare",
                "cyrenix:EncounterReasonUrgentCare"),
        Consultation("http://cyrenix.com/vocab#EncounterReasonConsultation",
                "cyrenix:EncounterReasonConsultation"),
        AssessmentOfProgress("http://cyrenix.com/vocab#EncounterReasonAssessmentOfProgress",
                "cyrenix:EncounterReasonAssessmentOfProgress"),
        InvestigationResultFollowUp("http://cyrenix.com/vocab#EncounterReasonInvestigationResultFollowUp",
                "cyrenix:EncounterReasonInvestigationResultFollowUp"),
        DrugTrialFollowUp("http://cyrenix.com/vocab#EncounterReasonDrugTrialFollowUp",
                "cyrenix:EncounterReasonDrugTrialFollowUp"),
        Research("http://cyrenix.com/vocab#EncounterReasonResearch",
                "cyrenix:EncounterReasonResearch"),
        Surgery("http://cyrenix.com/vocab#EncounterReasonSurgery",
                "cyrenix:EncounterReasonSurgery"),
        PhysicalTherapy("http://cyrenix.com/vocab#EncounterReasonPhysicalTherapy",
                "cyrenix:EncounterReasonPhysicalTherapy"),
        Vaccinations("http://cyrenix.com/vocab#EncounterReasonVaccinations",
                "cyrenix:EncounterReasonVaccinations"),
        WellBabyVisit("http://cyrenix.com/vocab#EncounterReasonWellBabyVisit",
                "cyrenix:EncounterReasonWellBabyVisit"),
        WellChildVisit("http://cyrenix.com/vocab#EncounterReasonWellChildVisit",
                "cyrenix:EncounterReasonWellChildVisit"),
        LabWork("http://cyrenix.com/vocab#EncounterReasonLabWork",
                "cyrenix:EncounterReasonLabWork"),
        Other("http://cyrenix.com/vocab#EncounterReasonOther",
                "cyrenix:EncounterReasonOther"),
        Unknown("http://cyrenix.com/vocab#EncounterReasonUnknown",
                "cyrenix:EncounterReasonUnknown"),
        ;

        /**
         * An Rx Function that adapts fromUri(String) for use in operators such as map. A string
         * that matches no constant yields null; RxJava 2 operators do not accept null values, so
         * inputs should be strings of known reasons.
         */
        public static Function<String, Reason> FUNCTION_RESOLVER = new Function<String, Reason>() {
            @Override
            public Reason apply(String input) {
                return fromUri(input);
            }
        };

        /**
         * These strings are distinct from Type's even where the constant names match:
         * Reason.Consultation and Type.Consultation map to different URIs.
         */
        public final String fullUri, compactUri;

        Reason(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }
        
        /**
         * A null Uri yields null. Otherwise the Uri is converted to a string and matched by the
         * String overload.
         */
        public static Reason fromUri(Uri uri) {
            if (uri == null) return null;
            return fromUri(uri.toString());
        }

        /**
         * Same matching rules as Type.fromUri: an exact full-or-compact match in declaration
         * order, and null for null or unknown input.
         */
        public static Reason fromUri(String uri) {
            if (uri == null) return null;

            for (Reason p : Reason.values()) {
                if (p.fullUri.equals(uri) || p.compactUri.equals(uri))
                    return p;
            }

            return null;
        }

        /**
         * Parses the stored string on each call, so each call returns a new Uri instance.
         */
        @Override
        public Uri getCompactUri() {
            return Uri.parse(compactUri);
        }

        @Override
        public Uri getFullUri() {
            return Uri.parse(fullUri);
        }
    }

    /**
     * Rx Function constants that lift one encounter property over an Optional encounter. The
     * scalar functions return absent both when the encounter is absent and when it is present but
     * the property is null, because they use Optional.fromNullable. The list functions return an
     * empty list instead of absent.
     */
    interface RxFunctions {

        /**
         * Example: Optional.of(encounter) with no principal participant yields Optional.absent(),
         * and Optional.absent() also yields Optional.absent(). The explicit type witness on
         * absent() gives both branches of the conditional a common Optional type.
         */
        Function<Optional<? extends IPatientEncounter>, Optional<? extends IPrescriber>> getPrincipalParticipant =
                new Function<Optional<? extends IPatientEncounter>, Optional<? extends IPrescriber>>() {
                    @Override
                    public Optional<? extends IPrescriber> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getPrincipalParticipant()) : Optional.<IPrescriber>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<? extends IPatientAccount>> getPatientAccount =
                new Function<Optional<? extends IPatientEncounter>, Optional<? extends IPatientAccount>>() {
                    @Override
                    public Optional<? extends IPatientAccount> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getPatientAccount()) : Optional.<IPatientAccount>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<Type>> getType =
                new Function<Optional<? extends IPatientEncounter>, Optional<Type>>() {
                    @Override
                    public Optional<Type> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getType()) : Optional.<Type>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<Date>> getStartTime =
                new Function<Optional<? extends IPatientEncounter>, Optional<Date>>() {
                    @Override
                    public Optional<Date> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getStartTime()) : Optional.<Date>absent();
                    }
                };

        /**
         * Returns a List rather than an Optional. When the encounter is absent the result is
         * Collections.emptyList(), so callers should treat the result as read-only.
         */
        Function<Optional<? extends IPatientEncounter>, List<? extends IEHRCompositionEntry>> getEHREntries =
                new Function<Optional<? extends IPatientEncounter>, List<? extends IEHRCompositionEntry>>() {

                    @Override
                    public List<? extends IEHRCompositionEntry> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        // When the encounter is present, its list and an empty default are handed
                        // to Utils.defaultValue. When it is absent, the immutable empty list is
                        // returned directly.
                        return input.isPresent() ? Utils.defaultValue(input.get().getEHREntries(), Collections.<IEHRCompositionEntry>emptyList()) : Collections.<IEHRCompositionEntry>emptyList();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<Date>> getEndTime =
                new Function<Optional<? extends IPatientEncounter>, Optional<Date>>() {
                    @Override
                    public Optional<Date> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getEndTime()) : Optional.<Date>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<EncounterLocation>> getLocation1 =
                new Function<Optional<? extends IPatientEncounter>, Optional<EncounterLocation>>() {
                    @Override
                    public Optional<EncounterLocation> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getLocation1()) : Optional.<EncounterLocation>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<String>> getLocation1Detail =
                new Function<Optional<? extends IPatientEncounter>, Optional<String>>() {
                    @Override
                    public Optional<String> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getLocation1Detail()) : Optional.<String>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<EncounterLocation>> getLocation2 =
                new Function<Optional<? extends IPatientEncounter>, Optional<EncounterLocation>>() {
                    @Override
                    public Optional<EncounterLocation> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getLocation2()) : Optional.<EncounterLocation>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<String>> getLocation2Detail =
                new Function<Optional<? extends IPatientEncounter>, Optional<String>>() {
                    @Override
                    public Optional<String> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getLocation2Detail()) : Optional.<String>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<EncounterLocation>> getLocation3 =
                new Function<Optional<? extends IPatientEncounter>, Optional<EncounterLocation>>() {
                    @Override
                    public Optional<EncounterLocation> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getLocation3()) : Optional.<EncounterLocation>absent();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, Optional<String>> getLocation3Detail =
                new Function<Optional<? extends IPatientEncounter>, Optional<String>>() {
                    @Override
                    public Optional<String> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Optional.fromNullable(input.get().getLocation3Detail()) : Optional.<String>absent();
                    }
                };

        /**
         * Same shape as getEHREntries: for an absent encounter it returns the immutable empty
         * list, and otherwise it defers to Utils.defaultValue.
         */
        Function<Optional<? extends IPatientEncounter>, List<? extends IPatientPhoto>> getPatientPhotos =
                new Function<Optional<? extends IPatientEncounter>, List<? extends IPatientPhoto>>() {
                    @Override
                    public List<? extends IPatientPhoto> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Utils.defaultValue(input.get().getPatientPhotos(), Collections.<IPatientPhoto>emptyList()) : Collections.<IPatientPhoto>emptyList();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, List<? extends IPatientAccountDocument>> getDocuments =
                new Function<Optional<? extends IPatientEncounter>, List<? extends IPatientAccountDocument>>() {
                    @Override
                    public List<? extends IPatientAccountDocument> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Utils.defaultValue(input.get().getDocuments(), Collections.<IPatientAccountDocument>emptyList()) : Collections.<IPatientAccountDocument>emptyList();
                    }
                };

        Function<Optional<? extends IPatientEncounter>, List<? extends IPrescription>> getPrescriptions =
                new Function<Optional<? extends IPatientEncounter>, List<? extends IPrescription>>() {
                    @Override
                    public List<? extends IPrescription> apply(Optional<? extends IPatientEncounter> input) throws Exception {
                        return input.isPresent() ? Utils.defaultValue(input.get().getPrescriptions(), Collections.<IPrescription>emptyList()) : Collections.<IPrescription>emptyList();
                    }
                };
    }

    /**
     * Wraps another encounter and forwards every interface call to the inherited delegatee field.
     * A subclass can override only the getters it wants to change. No values are copied, so the
     * wrapper reflects any later change to the wrapped object.
     */
    class DelegatingWrapper extends IModel.DelegatingWrapper<IPatientEncounter> implements IPatientEncounter {

        /**
         * Android finds Parcelable creators by this exact public static field name. It rebuilds a
         * wrapper through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<IPatientEncounter.DelegatingWrapper> CREATOR = new Parcelable.Creator<IPatientEncounter.DelegatingWrapper>() {
            @Override
            public IPatientEncounter.DelegatingWrapper createFromParcel(Parcel source) {
                return new IPatientEncounter.DelegatingWrapper(source);
            }

            @Override
            public IPatientEncounter.DelegatingWrapper[] newArray(int size) {
                return new IPatientEncounter.DelegatingWrapper[size];
            }
        };

        public DelegatingWrapper(IPatientEncounter delegatee) {
            super(delegatee);
        }

        /**
         * Hands the parcel to the base class. readDelegateeFromParcel is the override that reads
         * the wrapped encounter for this type.
         */
        protected DelegatingWrapper(Parcel in) {
            super(in);
        }

        @Override
        protected IPatientEncounter readDelegateeFromParcel(Parcel in) {
            // readParcelable restores whatever concrete encounter class was written, using this
            // interface's class loader, and returns null if null was written.
            return in.readParcelable(IPatientEncounter.class.getClassLoader());
        }

        /**
         * Each getter below returns the delegatee's value unchanged. A null from the delegatee
         * passes straight through, and a returned list is the delegatee's own list, not a copy.
         */
        @Override
        public IPrescriber getPrincipalParticipant() {
            return delegatee.getPrincipalParticipant();
        }

        @Override
        public IMedicalBusiness getMedicalBusiness() {
            return delegatee.getMedicalBusiness();
        }

        @Override
        public Uri getMedicalBusinessUri() {
            return delegatee.getMedicalBusinessUri();
        }

        @Override
        public String getMedicalBusinessName() {
            return delegatee.getMedicalBusinessName();
        }

        @Override
        public IPostalAddress getMedicalBusinessAddress() {
            return delegatee.getMedicalBusinessAddress();
        }

        @Override
        public IPatientAccount getPatientAccount() {
            return delegatee.getPatientAccount();
        }

        @Override
        public Uri getPatientAccountUri() {
            return delegatee.getPatientAccountUri();
        }

        @Override
        public Type getType() {
            return delegatee.getType();
        }

        @Override
        public IPatientEncounter getPreviousEncounter() {
            return delegatee.getPreviousEncounter();
        }

        @Override
        public IScheduledPatientEncounter getFromAppointment() {
            return delegatee.getFromAppointment();
        }

        @Override
        public Date getStartTime() {
            return delegatee.getStartTime();
        }

        @Override
        public Date getEndTime() {
            return delegatee.getEndTime();
        }

        @Override
        public String getDepartment() {
            return delegatee.getDepartment();
        }

        @Override
        public Reason getReason() {
            return delegatee.getReason();
        }

        @Override
        public String getReasonOther() {
            return delegatee.getReasonOther();
        }

        @Override
        public Uri getReasonUri() {
            return delegatee.getReasonUri();
        }

        @Override
        public String getStartNotes() {
            return delegatee.getStartNotes();
        }

        @Override
        public String getEndNotes() {
            return delegatee.getEndNotes();
        }

        @Override
        public EncounterLocation getLocation1() {
            return delegatee.getLocation1();
        }

        @Override
        public String getLocation1Detail() {
            return delegatee.getLocation1Detail();
        }

        @Override
        public EncounterLocation getLocation2() {
            return delegatee.getLocation2();
        }

        @Override
        public String getLocation2Detail() {
            return delegatee.getLocation2Detail();
        }

        @Override
        public EncounterLocation getLocation3() {
            return delegatee.getLocation3();
        }

        @Override
        public String getLocation3Detail() {
            return delegatee.getLocation3Detail();
        }

        @Override
        public IPerson getReferredBy() {
            return delegatee.getReferredBy();
        }

        @Override
        public IPerson getBroughtBy() {
            return delegatee.getBroughtBy();
        }

        @Override
        public IReferral getInitiatedForReferral() {
            return delegatee.getInitiatedForReferral();
        }

        /**
         * The generic methods forward with T inferred at the call site, so the element type the
         * caller asks for flows through to the delegatee's method.
         */
        @Override
        public <T extends IPatientEncounterLocationTransfer> List<T> getTransfers() {
            return delegatee.getTransfers();
        }

        @Override
        public <T extends IEHRCompositionEntry> List<T> getEHREntries() {
            return delegatee.getEHREntries();
        }

        @Override
        public <T extends IPatientPhoto> List<T> getPatientPhotos() {
            return delegatee.getPatientPhotos();
        }

        @Override
        public <T extends IPatientAccountDocument> List<T> getDocuments() {
            return delegatee.getDocuments();
        }

        @Override
        public <T extends IPrescription> List<T> getPrescriptions() {
            return delegatee.getPrescriptions();
        }

        @Override
        public <T extends IInvoice> List<T> getInvoices() {
            return delegatee.getInvoices();
        }

        @Override
        public List<? extends IReferral> getReferrals() {
            return delegatee.getReferrals();
        }

        @Override
        public boolean isLinkedAsNDHMCareContext() {
            return delegatee.isLinkedAsNDHMCareContext();
        }

        /**
         * Forwards without merging anything itself; how the consolidated notes are built is
         * decided by the delegatee, for example Default's merge over EHR entries.
         */
        @Override
        public <T extends INotes> T getConsolidatedNotes() {
            return delegatee.getConsolidatedNotes();
        }

        @Override
        public <T extends IMeasurableParameters> T getConsolidatedMeasurableParameters() {
            return delegatee.getConsolidatedMeasurableParameters();
        }

        @Override
        public boolean isCanCreateLocationTransfers() {
            return delegatee.isCanCreateLocationTransfers();
        }

        @Override
        public boolean isCanCreateEHRCompositionEntries() {
            return delegatee.isCanCreateEHRCompositionEntries();
        }

        @Override
        public boolean isCanCreatePhotos() {
            return delegatee.isCanCreatePhotos();
        }

        @Override
        public boolean isCanCreateInvoices() {
            return delegatee.isCanCreateInvoices();
        }

        @Override
        public boolean isCanCreateDocuments() {
            return delegatee.isCanCreateDocuments();
        }

        @Override
        public boolean isCanCreateReferrals() {
            return delegatee.isCanCreateReferrals();
        }

        @Override
        public boolean isCanCreateConsultationSessions() {
            return delegatee.isCanCreateConsultationSessions();
        }

        @Override
        public boolean isCanReadInvoices() {
            return delegatee.isCanReadInvoices();
        }

        @Override
        public boolean isCanReadReferrals() {
            return delegatee.isCanReadReferrals();
        }

        @Override
        public boolean isCanReadEHRCompositionEntries() {
            return delegatee.isCanReadEHRCompositionEntries();
        }

        @Override
        public boolean isCanReadPhotos() {
            return delegatee.isCanReadPhotos();
        }

        @Override
        public boolean isCanReadDocuments() {
            return delegatee.isCanReadDocuments();
        }
    }

    /**
     * Concrete, mutable, parcelable encounter. Nested models and list elements are held as their
     * .Default types so they can be parcelled and copied. Each setter returns this for chaining.
     * Fields are protected, which lets subclasses reach them directly.
     */
    class Default extends IModel.Default implements IPatientEncounter {

        /**
         * Required by Android to unmarshal this type. It delegates to the protected Parcel
         * constructor.
         */
        public static final Parcelable.Creator<IPatientEncounter.Default> CREATOR = new Parcelable.Creator<IPatientEncounter.Default>() {
            @Override
            public IPatientEncounter.Default createFromParcel(Parcel source) {
                return new IPatientEncounter.Default(source);
            }

            @Override
            public IPatientEncounter.Default[] newArray(int size) {
                return new IPatientEncounter.Default[size];
            }
        };
        protected IPrescriber.Default principalParticipant;
        protected IMedicalBusiness.Default medicalBusiness;
        /**
         * Only this URI, not the medicalBusiness object, is used by toEntity for the medical
         * business link.
         */
        protected Uri medicalBusinessUri;
        protected String medicalBusinessName;
        protected IPostalAddress.Default medicalBusinessAddress;
        /**
         * The account and its URI are stored separately. setPatientAccount keeps them in step when
         * given a non-null account, but setPatientAccountUri can later change the URI alone.
         */
        protected IPatientAccount.Default patientAccount;
        protected Uri patientAccountUri;
        protected Type type;
        /**
         * Holds a full Default, so parcelling, copying and toString each walk the whole chain of
         * previous encounters.
         */
        protected IPatientEncounter.Default previousEncounter;
        protected IScheduledPatientEncounter.Default fromAppointment;
        protected Date startTime;
        protected Date endTime;
        protected String department;
        protected Reason reason;
        protected String reasonOther;
        protected Uri reasonUri;
        protected String startNotes;
        protected String endNotes;
        protected EncounterLocation location1;
        protected String location1Detail;
        protected EncounterLocation location2;
        protected String location2Detail;
        protected EncounterLocation location3;
        protected String location3Detail;
        protected IPerson.Default referredBy;
        protected IPerson.Default broughtBy;
        protected IReferral.Default initiatedForReferral;
        /**
         * The list fields stay null until set or until the first add call. The add and remove
         * helpers create the list on demand or return early on null.
         */
        protected List<IPatientEncounterLocationTransfer.Default> transfers;
        /**
         * The only list parcelled with Utils' inheritance-aware helpers rather than
         * writeTypedList. Both consolidation methods read from it.
         */
        protected List<IEHRCompositionEntry.Default> ehrEntries;
        protected List<IPatientPhoto.Default> patientPhotos;
        protected List<IPatientAccountDocument.Default> documents;
        protected List<IPrescription.Default> prescriptions;
        protected List<IInvoice.Default> invoices;
        protected List<IReferral.Default> referrals;
        /**
         * Parcelled through Utils.writeParcelBoolean and readParcelBoolean, not as a raw byte like
         * the permission flags below.
         */
        protected boolean isLinkedAsNDHMCareContext;
        /**
         * The permission flags start false. They are parcelled as one byte each, 1 for true, in
         * the fixed order written below.
         */
        protected boolean canCreateLocationTransfers;
        protected boolean canCreateEHRCompositionEntries;
        protected boolean canCreatePhotos;
        protected boolean canCreateInvoices;
        protected boolean canCreateDocuments;
        protected boolean canCreateReferrals;
        protected boolean canCreateConsultationSessions;
        protected boolean canReadEHRCompositionEntries;
        protected boolean canReadPhotos;
        protected boolean canReadInvoices;
        protected boolean canReadDocuments;
        protected boolean canReadReferrals;

        /**
         * Leaves every field null or false; callers fill it through setters or copyFrom.
         */
        public Default() {
            super();
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, after the base class has
         * read its own. Adding, removing or reordering a field on only one side shifts every later
         * read. For example, an extra string written after department would be read back into
         * reason's slot.
         */
        protected Default(Parcel in) {
            super(in);
            // Each readParcelable passes the class loader of the expected .Default type, so the
            // concrete class named in the parcel can be loaded. A null that was written comes back
            // as null.
            this.principalParticipant = in.readParcelable(IPrescriber.Default.class.getClassLoader());
            this.medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
            this.medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
            this.medicalBusinessName = in.readString();
            this.medicalBusinessAddress = in.readParcelable(IPostalAddress.Default.class.getClassLoader());
            this.patientAccount = in.readParcelable(IPatientAccount.Default.class.getClassLoader());
            this.patientAccountUri = in.readParcelable(Uri.class.getClassLoader());
            // Enums and dates go through Utils helpers, which must stay the exact counterparts of
            // writeParcelEnum and writeParcelDate used in writeToParcel.
            this.type = Utils.readParcelEnum(in, Type.class);
            this.previousEncounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            this.fromAppointment = in.readParcelable(IScheduledPatientEncounter.Default.class.getClassLoader());
            this.startTime = Utils.readParcelDate(in);
            this.endTime = Utils.readParcelDate(in);
            this.department = in.readString();
            this.reason = Utils.readParcelEnum(in, Reason.class);
            this.reasonOther = in.readString();
            this.reasonUri = in.readParcelable(Uri.class.getClassLoader());
            this.startNotes = in.readString();
            this.endNotes = in.readString();
            this.location1 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.location1Detail = in.readString();
            this.location2 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.location2Detail = in.readString();
            this.location3 = Utils.readParcelEnum(in, EncounterLocation.class);
            this.location3Detail = in.readString();
            this.referredBy = in.readParcelable(IPerson.Default.class.getClassLoader());
            this.broughtBy = in.readParcelable(IPerson.Default.class.getClassLoader());
            this.initiatedForReferral = in.readParcelable(IReferral.Default.class.getClassLoader());
            // writeTypedList stores no class names, so createTypedArrayList rebuilds every element
            // through the given Default CREATOR. A subclass instance comes back as its base
            // Default. A list written as null is read back as null.
            this.transfers = in.createTypedArrayList(IPatientEncounterLocationTransfer.Default.CREATOR);
            // EHR entries use the inheritance-aware reader, the counterpart of
            // writeParcelListWithInheritanceSupport, so entry subclasses can survive the round
            // trip.
            this.ehrEntries = Utils.readParcelListWithInheritanceSupport(in);
            this.patientPhotos = in.createTypedArrayList(IPatientPhoto.Default.CREATOR);
            this.documents = in.createTypedArrayList(IPatientAccountDocument.Default.CREATOR);
            this.prescriptions = in.createTypedArrayList(IPrescription.Default.CREATOR);
            this.invoices = in.createTypedArrayList(IInvoice.Default.CREATOR);
            this.referrals = in.createTypedArrayList(IReferral.Default.CREATOR);
            this.isLinkedAsNDHMCareContext = Utils.readParcelBoolean(in);
            // Each flag is one byte, and only the value 1 counts as true. The twelve reads must
            // match the twelve writes in writeToParcel one for one.
            this.canCreateLocationTransfers = in.readByte() == 1;
            this.canCreateEHRCompositionEntries = in.readByte() == 1;
            this.canCreatePhotos = in.readByte() == 1;
            this.canCreateInvoices = in.readByte() == 1;
            this.canCreateDocuments = in.readByte() == 1;
            this.canCreateReferrals = in.readByte() == 1;
            this.canCreateConsultationSessions = in.readByte() == 1;
            this.canReadEHRCompositionEntries = in.readByte() == 1;
            this.canReadPhotos = in.readByte() == 1;
            this.canReadInvoices = in.readByte() == 1;
            this.canReadDocuments = in.readByte() == 1;
            this.canReadReferrals = in.readByte() == 1;
        }

        /**
         * Replaces this object's state with a copy of other's. The base class copies its part
         * first, then each nested model or list is copied through its type's CopyHelpers. Uri,
         * Date, String and enum values are stored exactly as other's getters return them; Dates
         * are not cloned here.
         */
        public void copyFrom(IPatientEncounter other) {
            super.copyFrom(other);
            this.setPrincipalParticipant(other.getPrincipalParticipant() != null ? IPrescriber.Default.CopyHelpers.copyOf(other.getPrincipalParticipant()) : null);
            this.setMedicalBusiness(
                    IMedicalBusiness.Default.CopyHelpers.copyOf(other.getMedicalBusiness()));
            this.setMedicalBusinessUri(other.getMedicalBusinessUri());
            this.setMedicalBusinessName(other.getMedicalBusinessName());
            this.setMedicalBusinessAddress(
                    IPostalAddress.Default.CopyHelpers.copyOf(other.getMedicalBusinessAddress()));
            // setPatientAccount also overwrites patientAccountUri from the copied account's uri,
            // and the next line then sets it again from other's getPatientAccountUri. That order
            // makes other's URI win even if it differs from its account's uri; swapping the two
            // lines would let the account's uri win instead.
            this.setPatientAccount(other.getPatientAccount() != null
                    ? IPatientAccount.Default.CopyHelpers.copyOf(other.getPatientAccount())
                    : null);
            this.setPatientAccountUri(other.getPatientAccountUri());
            this.setType(other.getType());
            // copyOf calls copyFrom on a new Default, so this recurses down the whole
            // previous-encounter chain. The recursion stops only when a getPreviousEncounter call
            // returns null.
            this.setPreviousEncounter(
                    IPatientEncounter.Default.CopyHelpers.copyOf(other.getPreviousEncounter()));
            this.setFromAppointment(
                    IScheduledPatientEncounter.Default.CopyHelpers.copyOf(other.getFromAppointment()));
            this.setStartTime(other.getStartTime());
            this.setEndTime(other.getEndTime());
            this.setDepartment(other.getDepartment());
            this.setReason(other.getReason());
            this.setReasonOther(other.getReasonOther());
            this.setReasonUri(other.getReasonUri());
            this.setStartNotes(other.getStartNotes());
            this.setEndNotes(other.getEndNotes());
            this.setLocation1(other.getLocation1());
            this.setLocation1Detail(other.getLocation1Detail());
            this.setLocation2(other.getLocation2());
            this.setLocation2Detail(other.getLocation2Detail());
            this.setLocation3(other.getLocation3());
            this.setLocation3Detail(other.getLocation3Detail());
            this.setReferredBy(IPerson.Default.CopyHelpers.copyOf(other.getReferredBy()));
            this.setBroughtBy(IPerson.Default.CopyHelpers.copyOf(other.getBroughtBy()));
            this.setInitiatedForReferral(
                    IReferral.Default.CopyHelpers.copyOf(other.getInitiatedForReferral()));
            // List copies come from each type's copiesOf helper, so the new lists are built from
            // copies of other's elements.
            this.setTransfers(IPatientEncounterLocationTransfer.Default.CopyHelpers
                    .copiesOf(other.getTransfers()));
            this.setEHREntries(
                    IEHRCompositionEntry.Default.CopyHelpers.copiesOf(other.getEHREntries()));
            this.setPatientPhotos(IPatientPhoto.Default.CopyHelpers.copiesOf(other.getPatientPhotos()));
            this.setDocuments(
                    IPatientAccountDocument.Default.CopyHelpers.copiesOf(other.getDocuments()));
            this.setPrescriptions(IPrescription.Default.CopyHelpers.copiesOf(other.getPrescriptions()));
            this.setInvoices(IInvoice.Default.CopyHelpers.copiesOf(other.getInvoices()));
            this.setReferrals(IReferral.Default.CopyHelpers.copiesOf(other.getReferrals()));
            this.setLinkedAsNDHMCareContext(other.isLinkedAsNDHMCareContext());
            this.setCanCreateLocationTransfers(other.isCanCreateLocationTransfers());
            this.setCanCreateEHRCompositionEntries(other.isCanCreateEHRCompositionEntries());
            this.setCanCreatePhotos(other.isCanCreatePhotos());
            this.setCanCreateInvoices(other.isCanCreateInvoices());
            this.setCanCreateDocuments(other.isCanCreateDocuments());
            this.setCanCreateReferrals(other.isCanCreateReferrals());
            this.setCanCreateConsultationSessions(other.isCanCreateConsultationSessions());
            this.setCanReadEHRCompositionEntries(other.isCanReadEHRCompositionEntries());
            this.setCanReadPhotos(other.isCanReadPhotos());
            this.setCanReadInvoices(other.isCanReadInvoices());
            this.setCanReadDocuments(other.isCanReadDocuments());
            this.setCanReadReferrals(other.isCanReadReferrals());
        }

        /**
         * The base class writes first, then each field in the same order the Parcel constructor
         * reads it. Both sides must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // writeParcelable records the object's class name before its contents, which is what
            // lets the reading side restore the concrete type. Null is written as a marker and
            // read back as null.
            dest.writeParcelable(this.principalParticipant, flags);
            dest.writeParcelable(this.medicalBusiness, flags);
            dest.writeParcelable(this.medicalBusinessUri, flags);
            dest.writeString(this.medicalBusinessName);
            dest.writeParcelable(this.medicalBusinessAddress, flags);
            dest.writeParcelable(this.patientAccount, flags);
            dest.writeParcelable(this.patientAccountUri, flags);
            // Enums and dates use Utils helpers that must mirror readParcelEnum and readParcelDate
            // exactly.
            Utils.writeParcelEnum(type, dest);
            dest.writeParcelable(this.previousEncounter, flags);
            dest.writeParcelable(this.fromAppointment, flags);
            Utils.writeParcelDate(startTime, dest);
            Utils.writeParcelDate(endTime, dest);
            dest.writeString(this.department);
            Utils.writeParcelEnum(reason, dest);
            dest.writeString(this.reasonOther);
            dest.writeParcelable(this.reasonUri, flags);
            dest.writeString(this.startNotes);
            dest.writeString(this.endNotes);
            Utils.writeParcelEnum(location1, dest);
            dest.writeString(this.location1Detail);
            Utils.writeParcelEnum(location2, dest);
            dest.writeString(this.location2Detail);
            Utils.writeParcelEnum(location3, dest);
            dest.writeString(this.location3Detail);
            dest.writeParcelable(this.referredBy, flags);
            dest.writeParcelable(this.broughtBy, flags);
            dest.writeParcelable(this.initiatedForReferral, flags);
            // writeTypedList writes each element's contents without its class name. The reader
            // therefore rebuilds elements with the fixed Default CREATOR.
            dest.writeTypedList(transfers);
            // Uses the inheritance-aware writer so EHR entry subclasses can be restored by the
            // matching reader.
            Utils.writeParcelListWithInheritanceSupport(ehrEntries, dest, flags);
            dest.writeTypedList(patientPhotos);
            dest.writeTypedList(documents);
            dest.writeTypedList(prescriptions);
            dest.writeTypedList(invoices);
            dest.writeTypedList(referrals);
            Utils.writeParcelBoolean(isLinkedAsNDHMCareContext, dest);
            // Each flag becomes one byte, 1 or 0, in the fixed order the Parcel constructor reads.
            dest.writeByte(canCreateLocationTransfers ? (byte) 1 : (byte) 0);
            dest.writeByte(canCreateEHRCompositionEntries ? (byte) 1 : (byte) 0);
            dest.writeByte(canCreatePhotos ? (byte) 1 : (byte) 0);
            dest.writeByte(canCreateInvoices ? (byte) 1 : (byte) 0);
            dest.writeByte(canCreateDocuments ? (byte) 1 : (byte) 0);
            dest.writeByte(canCreateReferrals ? (byte) 1 : (byte) 0);
            dest.writeByte(canCreateConsultationSessions ? (byte) 1 : (byte) 0);
            dest.writeByte(canReadEHRCompositionEntries ? (byte) 1 : (byte) 0);
            dest.writeByte(canReadPhotos ? (byte) 1 : (byte) 0);
            dest.writeByte(canReadInvoices ? (byte) 1 : (byte) 0);
            dest.writeByte(canReadDocuments ? (byte) 1 : (byte) 0);
            dest.writeByte(canReadReferrals ? (byte) 1 : (byte) 0);
        }

        /**
         * Returns zero, meaning the parcelled form carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Creates the documents list on first use and appends without checking for an existing
         * URI, so the same document can be added twice. Any list passed to setDocuments must
         * accept add.
         */
        public IPatientEncounter.Default addDocument(IPatientAccountDocument.Default document) {
            if (this.documents == null) this.documents = new ArrayList<>();
            this.documents.add(document);
            return this;
        }

        /**
         * Creates the transfers list on first use and appends with no duplicate check.
         */
        public IPatientEncounter.Default addLocationTransfer(IPatientEncounterLocationTransfer.Default transfer) {
            if (this.transfers == null) this.transfers = new ArrayList<>();
            this.transfers.add(transfer);
            return this;
        }

        /**
         * Creates the list on first use. It then scans from the end and replaces the first invoice
         * whose URI equals the new one, keeping that position; with no match it appends. Example:
         * [A(u1), B(u2)] plus B'(u2) gives [A, B'], and then C(u3) gives [A, B', C]. Every stored
         * invoice must have a non-null URI because equals is called on it. A new invoice with a
         * null URI never matches and is appended.
         */
        public IPatientEncounter.Default addOrUpdateInvoice(IInvoice.Default invoice) {
            if (invoices == null) invoices = new ArrayList<>();

            // Ensure dupes are not added
            for (int i = invoices.size() - 1; i >= 0; i--) {
                if (invoices.get(i).getURI().equals(invoice.getURI())) {
                    invoices.set(i, invoice);
                    return this;
                }
            }

            invoices.add(invoice);
            return this;
        }

        /**
         * Same replace-by-URI-or-append rule as addOrUpdateInvoice, applied to prescriptions.
         * Stored prescriptions must have non-null URIs.
         */
        public IPatientEncounter.Default addOrUpdatePrescription(IPrescription.Default prescription) {
            if (prescriptions == null) prescriptions = new ArrayList<>();

            // Ensure dupes are not added
            for (int i = prescriptions.size() - 1; i >= 0; i--) {
                if (prescriptions.get(i).getURI().equals(prescription.getURI())) {
                    prescriptions.set(i, prescription);
                    return this;
                }
            }

            prescriptions.add(prescription);
            return this;
        }

        /**
         * Same replace-by-URI-or-append rule as addOrUpdateInvoice, applied to referrals. Stored
         * referrals must have non-null URIs.
         */
        public IPatientEncounter.Default addOrUpdateReferral(IReferral.Default referral) {
            if (referrals == null) referrals = new ArrayList<>();

            // Ensure dupes are not added
            for (int i = referrals.size() - 1; i >= 0; i--) {
                if (referrals.get(i).getURI().equals(referral.getURI())) {
                    referrals.set(i, referral);
                    return this;
                }
            }

            referrals.add(referral);
            return this;
        }

        /**
         * Creates the photo list on first use and appends with no duplicate check.
         */
        public IPatientEncounter.Default addPhoto(IPatientPhoto.Default photo) {
            if (patientPhotos == null) patientPhotos = new ArrayList<>();
            patientPhotos.add(photo);
            return this;
        }

        /**
         * Builds a new MeasurableParameters on every call, adding each EHR entry's
         * measurableParameters in list order. A null or empty entry list gives an empty result.
         * Changing the result does not change any entry.
         */
        @Override
        public MeasurableParameters getConsolidatedMeasurableParameters() {
            MeasurableParameters parameters = new MeasurableParameters();

            if (this.ehrEntries != null) {
                for (IEHRCompositionEntry.Default entry : this.ehrEntries)
                    parameters.addAll(entry.measurableParameters);
            }

            return parameters;
        }

        /**
         * Builds a new Notes on every call, adding each EHR entry's notes in list order. It
         * returns an empty Notes when there are no entries.
         */
        @Override
        public Notes getConsolidatedNotes() {
            Notes allNotes = new Notes();

            if (this.ehrEntries != null) {
                for (IEHRCompositionEntry.Default entry : this.ehrEntries)
                    allNotes.addAll(entry.notes);
            }

            return allNotes;
        }

        /**
         * Each getter returns its field directly, with no copy and no null replacement. Mutating a
         * returned list or nested Default mutates this encounter.
         */
        @Override
        public IPrescriber.Default getPrincipalParticipant() {
            return principalParticipant;
        }

        @Override
        public IMedicalBusiness.Default getMedicalBusiness() {
            return medicalBusiness;
        }

        @Override
        public Uri getMedicalBusinessUri() {
            return medicalBusinessUri;
        }

        @Override
        public String getMedicalBusinessName() {
            return medicalBusinessName;
        }

        @Override
        public IPostalAddress getMedicalBusinessAddress() {
            return medicalBusinessAddress;
        }

        @Override
        public IPatientAccount.Default getPatientAccount() {
            return patientAccount;
        }

        @Override
        public Uri getPatientAccountUri() {
            return patientAccountUri;
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public IPatientEncounter.Default getPreviousEncounter() {
            return previousEncounter;
        }

        @Override
        public Date getStartTime() {
            return startTime;
        }

        @Override
        public Date getEndTime() {
            return endTime;
        }

        @Override
        public String getDepartment() {
            return department;
        }

        @Override
        public Reason getReason() {
            return reason;
        }

        @Override
        public String getReasonOther() {
            return reasonOther;
        }

        @Override
        public Uri getReasonUri() {
            return reasonUri;
        }

        @Override
        public String getStartNotes() {
            return startNotes;
        }

        @Override
        public String getEndNotes() {
            return endNotes;
        }

        @Override
        public EncounterLocation getLocation1() {
            return location1;
        }

        @Override
        public String getLocation1Detail() {
            return location1Detail;
        }

        @Override
        public EncounterLocation getLocation2() {
            return location2;
        }

        @Override
        public String getLocation2Detail() {
            return location2Detail;
        }

        @Override
        public EncounterLocation getLocation3() {
            return location3;
        }

        @Override
        public String getLocation3Detail() {
            return location3Detail;
        }

        @Override
        public IReferral getInitiatedForReferral() {
            return initiatedForReferral;
        }

        @Override
        public IPerson.Default getReferredBy() {
            return referredBy;
        }

        @Override
        public IPerson.Default getBroughtBy() {
            return broughtBy;
        }

        /**
         * Returns the live list or null. Callers that add to it change this encounter, and they
         * need a null check first.
         */
        @Override
        public List<IPatientEncounterLocationTransfer.Default> getTransfers() {
            return transfers;
        }

        @Override
        public List<IEHRCompositionEntry.Default> getEHREntries() {
            return ehrEntries;
        }

        @Override
        public IScheduledPatientEncounter.Default getFromAppointment() {
            return fromAppointment;
        }

        @Override
        public List<IPatientPhoto.Default> getPatientPhotos() {
            return patientPhotos;
        }

        @Override
        public List<IPatientAccountDocument.Default> getDocuments() {
            return documents;
        }

        @Override
        public List<IPrescription.Default> getPrescriptions() {
            return prescriptions;
        }

        @Override
        public List<IInvoice.Default> getInvoices() {
            return invoices;
        }

        @Override
        public List<IReferral.Default> getReferrals() {
            return referrals;
        }

        @Override
        public boolean isLinkedAsNDHMCareContext() {
            return isLinkedAsNDHMCareContext;
        }

        @Override
        public boolean isCanCreateLocationTransfers() {
            return canCreateLocationTransfers;
        }

        @Override
        public boolean isCanCreateEHRCompositionEntries() {
            return canCreateEHRCompositionEntries;
        }

        @Override
        public boolean isCanCreatePhotos() {
            return canCreatePhotos;
        }

        @Override
        public boolean isCanCreateInvoices() {
            return canCreateInvoices;
        }

        @Override
        public boolean isCanCreateDocuments() {
            return canCreateDocuments;
        }

        @Override
        public boolean isCanCreateReferrals() {
            return canCreateReferrals;
        }

        @Override
        public boolean isCanCreateConsultationSessions() {
            return canCreateConsultationSessions;
        }

        @Override
        public boolean isCanReadEHRCompositionEntries() {
            return canReadEHRCompositionEntries;
        }

        @Override
        public boolean isCanReadPhotos() {
            return canReadPhotos;
        }

        @Override
        public boolean isCanReadInvoices() {
            return canReadInvoices;
        }

        @Override
        public boolean isCanReadDocuments() {
            return canReadDocuments;
        }

        @Override
        public boolean isCanReadReferrals() {
            return canReadReferrals;
        }

        /**
         * Scans from the end and removes only the last invoice whose URI equals the argument's,
         * then stops. Example: [A(u1), B(u2), C(u1)] with a u1 argument becomes [A(u1), B(u2)]. A
         * null list or no match leaves it unchanged. Stored invoices must have non-null URIs.
         */
        public IPatientEncounter.Default removeInvoice(IInvoice invoice) {
            if (this.invoices == null) return this;

            for (int i = invoices.size() - 1; i >= 0; i--) {
                if (invoices.get(i).getURI().equals(invoice.getURI())) {
                    invoices.remove(i);
                    return this;
                }
            }

            return this;
        }

        /**
         * Same last-match-by-URI removal as removeInvoice, applied to documents. A null list is a
         * no-op.
         */
        public IPatientEncounter.Default removeDocument(IPatientAccountDocument document) {
            if (this.documents == null) return this;

            for (int i = documents.size() - 1; i >= 0; i--) {
                if (documents.get(i).getURI().equals(document.getURI())) {
                    documents.remove(i);
                    return this;
                }
            }

            return this;
        }

        /**
         * Same last-match-by-URI removal as removeInvoice, applied to photos. A null list is a
         * no-op.
         */
        public IPatientEncounter.Default removePhoto(IPatientPhoto photo) {
            if (this.patientPhotos == null) return this;

            for (int i = patientPhotos.size() - 1; i >= 0; i--) {
                if (patientPhotos.get(i).getURI().equals(photo.getURI())) {
                    patientPhotos.remove(i);
                    return this;
                }
            }

            return this;
        }

        /**
         * Same last-match-by-URI removal as removeInvoice, applied to referrals. A null list is a
         * no-op.
         */
        public IPatientEncounter.Default removeReferral(IReferral referral) {
            if (this.referrals == null) return this;

            for (int i = referrals.size() - 1; i >= 0; i--) {
                if (referrals.get(i).getURI().equals(referral.getURI())) {
                    referrals.remove(i);
                    return this;
                }
            }

            return this;
        }

        public IPatientEncounter.Default setFromAppointment(IScheduledPatientEncounter.Default fromAppointment) {
            this.fromAppointment = fromAppointment;
            return this;
        }

        public IPatientEncounter.Default setPrincipalParticipant(IPrescriber.Default principalParticipant) {
            this.principalParticipant = principalParticipant;
            return this;
        }

        public IPatientEncounter.Default setMedicalBusiness(IMedicalBusiness.Default medicalBusiness) {
            this.medicalBusiness = medicalBusiness;
            return this;
        }

        public IPatientEncounter.Default setMedicalBusinessUri(Uri medicalBusinessUri) {
            this.medicalBusinessUri = medicalBusinessUri;
            return this;
        }

        public IPatientEncounter.Default setMedicalBusinessName(String medicalBusinessName) {
            this.medicalBusinessName = medicalBusinessName;
            return this;
        }

        /**
         * Unlike the other setters, this one accepts any IPostalAddress and passes it through
         * IPostalAddress.Default.CopyHelpers.asDefault. The field therefore holds the .Default
         * type that the parcel code writes.
         */
        public IPatientEncounter.Default setMedicalBusinessAddress(IPostalAddress medicalBusinessAddress) {
            this.medicalBusinessAddress = IPostalAddress.Default.CopyHelpers
                    .asDefault(medicalBusinessAddress);
            return this;
        }

        /**
         * A non-null account also overwrites patientAccountUri with the account's uri. A null
         * account clears only the account and leaves any previous patientAccountUri in place, so
         * toEntity can still link it.
         */
        public IPatientEncounter.Default setPatientAccount(IPatientAccount.Default patientAccount) {
            this.patientAccount = patientAccount;
            if (patientAccount != null) this.patientAccountUri = patientAccount.uri;
            return this;
        }

        /**
         * Changes only the URI. It neither clears nor checks the patientAccount field, so the two
         * can diverge.
         */
        public IPatientEncounter.Default setPatientAccountUri(Uri patientAccountUri) {
            this.patientAccountUri = patientAccountUri;
            return this;
        }

        public IPatientEncounter.Default setPreviousEncounter(IPatientEncounter.Default previousEncounter) {
            this.previousEncounter = previousEncounter;
            return this;
        }

        public IPatientEncounter.Default setStartTime(Date startTime) {
            this.startTime = startTime;
            return this;
        }

        public IPatientEncounter.Default setEndTime(Date endTime) {
            this.endTime = endTime;
            return this;
        }

        public IPatientEncounter.Default setType(Type type) {
            this.type = type;
            return this;
        }

        public IPatientEncounter.Default setDepartment(String department) {
            this.department = department;
            return this;
        }

        public IPatientEncounter.Default setReason(Reason reason) {
            this.reason = reason;
            return this;
        }

        public IPatientEncounter.Default setReasonOther(String reasonOther) {
            this.reasonOther = reasonOther;
            return this;
        }

        public IPatientEncounter.Default setReasonUri(Uri reasonUri) {
            this.reasonUri = reasonUri;
            return this;
        }

        public IPatientEncounter.Default setStartNotes(String startNotes) {
            this.startNotes = startNotes;
            return this;
        }

        public IPatientEncounter.Default setEndNotes(String endNotes) {
            this.endNotes = endNotes;
            return this;
        }

        public IPatientEncounter.Default setLocation1(EncounterLocation location1) {
            this.location1 = location1;
            return this;
        }

        public IPatientEncounter.Default setLocation1Detail(String location1Detail) {
            this.location1Detail = location1Detail;
            return this;
        }

        public IPatientEncounter.Default setLocation2(EncounterLocation location2) {
            this.location2 = location2;
            return this;
        }

        public IPatientEncounter.Default setLocation2Detail(String location2Detail) {
            this.location2Detail = location2Detail;
            return this;
        }

        public IPatientEncounter.Default setLocation3(EncounterLocation location3) {
            this.location3 = location3;
            return this;
        }

        public IPatientEncounter.Default setLocation3Detail(String location3Detail) {
            this.location3Detail = location3Detail;
            return this;
        }

        public IPatientEncounter.Default setReferredBy(IPerson.Default referredBy) {
            this.referredBy = referredBy;
            return this;
        }

        public IPatientEncounter.Default setInitiatedForReferral(IReferral.Default initiatedForReferral) {
            this.initiatedForReferral = initiatedForReferral;
            return this;
        }

        public IPatientEncounter.Default setBroughtBy(IPerson.Default broughtBy) {
            this.broughtBy = broughtBy;
            return this;
        }

        /**
         * The list setters store the given reference without copying. Later changes by the caller
         * show through here, and the add and remove helpers mutate the caller's list.
         */
        public IPatientEncounter.Default setTransfers(List<IPatientEncounterLocationTransfer.Default> transfers) {
            this.transfers = transfers;
            return this;
        }

        public IPatientEncounter.Default setEHREntries(List<IEHRCompositionEntry.Default> ehrEntries) {
            this.ehrEntries = ehrEntries;
            return this;
        }

        public IPatientEncounter.Default setPatientPhotos(List<IPatientPhoto.Default> patientPhotos) {
            this.patientPhotos = patientPhotos;
            return this;
        }

        public IPatientEncounter.Default setDocuments(List<IPatientAccountDocument.Default> documents) {
            this.documents = documents;
            return this;
        }

        public IPatientEncounter.Default setPrescriptions(List<IPrescription.Default> prescriptions) {
            this.prescriptions = prescriptions;
            return this;
        }

        public IPatientEncounter.Default setInvoices(List<IInvoice.Default> invoices) {
            this.invoices = invoices;
            return this;
        }

        public IPatientEncounter.Default setReferrals(List<IReferral.Default> referrals) {
            this.referrals = referrals;
            return this;
        }

        public IPatientEncounter.Default setLinkedAsNDHMCareContext(boolean linkedAsNDHMCareContext) {
            this.isLinkedAsNDHMCareContext = linkedAsNDHMCareContext;
            return this;
        }

        public IPatientEncounter.Default setCanCreateLocationTransfers(boolean canCreateLocationTransfers) {
            this.canCreateLocationTransfers = canCreateLocationTransfers;
            return this;
        }

        public IPatientEncounter.Default setCanCreateEHRCompositionEntries(boolean canCreateEHRCompositionEntries) {
            this.canCreateEHRCompositionEntries = canCreateEHRCompositionEntries;
            return this;
        }

        public IPatientEncounter.Default setCanCreatePhotos(boolean canCreatePhotos) {
            this.canCreatePhotos = canCreatePhotos;
            return this;
        }

        public IPatientEncounter.Default setCanCreateInvoices(boolean canCreateInvoices) {
            this.canCreateInvoices = canCreateInvoices;
            return this;
        }

        public IPatientEncounter.Default setCanCreateDocuments(boolean canCreateDocuments) {
            this.canCreateDocuments = canCreateDocuments;
            return this;
        }

        public IPatientEncounter.Default setCanCreateReferrals(boolean canCreateReferrals) {
            this.canCreateReferrals = canCreateReferrals;
            return this;
        }

        public IPatientEncounter.Default setCanCreateConsultationSessions(boolean canCreateConsultationSessions) {
            this.canCreateConsultationSessions = canCreateConsultationSessions;
            return this;
        }

        public IPatientEncounter.Default setCanReadEHRCompositionEntries(boolean canReadEHRCompositionEntries) {
            this.canReadEHRCompositionEntries = canReadEHRCompositionEntries;
            return this;
        }

        public IPatientEncounter.Default setCanReadPhotos(boolean canReadPhotos) {
            this.canReadPhotos = canReadPhotos;
            return this;
        }

        public IPatientEncounter.Default setCanReadInvoices(boolean canReadInvoices) {
            this.canReadInvoices = canReadInvoices;
            return this;
        }

        public IPatientEncounter.Default setCanReadDocuments(boolean canReadDocuments) {
            this.canReadDocuments = canReadDocuments;
            return this;
        }

        public IPatientEncounter.Default setCanReadReferrals(boolean canReadReferrals) {
            this.canReadReferrals = canReadReferrals;
            return this;
        }

        /**
         * Converts this encounter into a REST Entity. The base class builds the starting entity,
         * and the other flags are passed only to it. embedNestedEntityObjects then decides, for
         * each linked model, whether to nest its full entity or a URI-only reference. Nested
         * models are converted with their one-argument toEntity. The lists and capability flags
         * are not written by this method.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient client,
                                                boolean ignoreURIInNSCoding,
                                                boolean removeForeignEntityLinks,
                                                boolean mergeCompanionEntities,
                                                boolean embedNestedEntityObjects) {
            // department, startNotes and endNotes are added only when non-null, so an unset value
            // leaves its property out rather than writing null.
            Entity entity = super
                    .toEntity(client, ignoreURIInNSCoding, removeForeignEntityLinks,
                            mergeCompanionEntities, embedNestedEntityObjects)
                    .setDataForPropertyIfNotNull("cyrenix", "department", getDepartment())
                    .setDataForPropertyIfNotNull("cyrenix", "startNotes", getStartNotes())
                    .setDataForPropertyIfNotNull("cyrenix", "endNotes", getEndNotes());

            // Without embedding, a copy carrying only the URI is converted, so the server receives
            // a reference. With embedding, the participant's full entity is nested.
            if (getPrincipalParticipant() != null) {
                if (!embedNestedEntityObjects) {
                    entity.addObjectForProperty("cyrenix", "principalParticipant",
                            IPrescriber.Default.CopyHelpers.withURIOnly(getPrincipalParticipant()).toEntity(client));
                } else {
                    entity.addObjectForProperty("cyrenix", "principalParticipant",
                            getPrincipalParticipant().toEntity(client));
                }
            }

            // The medical business is always sent as a resource link built from its URI, whatever
            // the embed flag. The medicalBusiness object is not consulted.
            if (getMedicalBusinessUri() != null) {
                entity.addObjectForProperty("cyrenix", "medicalBusiness",
                        client.newResource(Utils.uriFromUri(getMedicalBusinessUri())));
            }

            // Cases: account set and embedding gives the nested account entity; otherwise a
            // non-null patientAccountUri gives a resource link. An account set with embedding off
            // and no URI writes nothing. That case does not arise through setPatientAccount, which
            // copies the account's uri.
            if (getPatientAccount() != null && embedNestedEntityObjects) {
                entity.addObjectForProperty("cyrenix", "patientAccount",
                        getPatientAccount().toEntity(client));
            } else if (getPatientAccountUri() != null) {
                entity.addObjectForProperty("cyrenix", "patientAccount",
                        client.newResource(Utils.uriFromUri(getPatientAccountUri())));
            }

            // The type is written as an object whose @id is the full URI, never the compact form.
            if (getType() != null) {
                entity.newObjectForProperty("cyrenix", "encounterType")
                        .setDataForProperty("@id", getType().fullUri);
            }

            // Same choice as principalParticipant: a URI-only reference built by this class's
            // withURIOnly, or the full previous encounter. The full form recurses through the
            // previous encounter's own toEntity.
            if (getPreviousEncounter() != null) {
                if (!embedNestedEntityObjects) {
                    entity.addObjectForProperty("cyrenix", "previousEncounter", CopyHelpers.withURIOnly(getPreviousEncounter()).toEntity(client));
                } else {
                    entity.addObjectForProperty("cyrenix", "previousEncounter", getPreviousEncounter()
                            .toEntity(client));
                }
            }

            if (getFromAppointment() != null) {
                if (!embedNestedEntityObjects) {
                    entity.addObjectForProperty("cyrenix", "fromAppointment", IScheduledPatientEncounter.Default.CopyHelpers.withURIOnly(getFromAppointment()).toEntity(client));
                } else {
                    entity.addObjectForProperty("cyrenix", "fromAppointment", getFromAppointment()
                            .toEntity(client));
                }
            }

            // Stored as the decimal string of epoch milliseconds. For example, a Date 1500 ms
            // after the epoch is written as "1500".
            if (getStartTime() != null) {
                entity.setDataForProperty("startDate", String.valueOf(getStartTime().getTime()));
            }

            if (getEndTime() != null) {
                entity.setDataForProperty("endDate", String.valueOf(getEndTime().getTime()));
            }

            // Each non-null slot calls newObjectForProperty for "location" with that location's
            // full URI as @id and its detail only if non-null. With location1 and location3 set
            // and location2 null, two location objects are produced.
            if (getLocation1() != null) {
                entity.newObjectForProperty("location")
                        .setDataForProperty("@id", getLocation1().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", getLocation1Detail());
            }

            if (getLocation2() != null) {
                entity.newObjectForProperty("location")
                        .setDataForProperty("@id", getLocation2().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", getLocation2Detail());
            }

            if (getLocation3() != null) {
                entity.newObjectForProperty("location")
                        .setDataForProperty("@id", getLocation3().fullUri)
                        .setDataForPropertyIfNotNull("disambiguatingDescription", getLocation3Detail());
            }

            // Reason, reasonUri and reasonOther are passed together, with Reason.Other as the
            // value that marks free text, under the encounterReason property.
            IModel.Helpers.addEnumeratedURIWithOtherValueSupport(
                    getReason(), Reason.Other, getReasonUri(), getReasonOther(),
                    "cyrenix", "encounterReason", entity
            );

            // Same reference-or-embed choice as the other linked models, using IReferral's
            // withURIOnly helper.
            if (getInitiatedForReferral() != null) {
                if (!embedNestedEntityObjects) {
                    entity.addObjectForProperty("cyrenix", "initiatedForReferral", IReferral.Default.CopyHelpers.withURIOnly(getInitiatedForReferral())
                            .toEntity(client));
                } else {
                    entity.addObjectForProperty("cyrenix", "initiatedForReferral",
                            getInitiatedForReferral()
                                    .toEntity(client));
                }
            }

            // referredBy and broughtBy are always embedded in full, regardless of
            // embedNestedEntityObjects.
            if (getReferredBy() != null) {
                entity.addObjectForProperty("cyrenix", "referredBy", getReferredBy().toEntity(client));
            }

            if (getBroughtBy() != null) {
                entity.addObjectForProperty("cyrenix", "broughtBy", getBroughtBy().toEntity(client));
            }

            // An unchecked cast to the T the caller infers; a caller expecting a narrower Entity
            // subclass than the built one would fail at its own assignment.
            return (T) entity;
        }

        /**
         * Prints nested models and lists through their own toString, so the output grows with the
         * whole object graph, including the previous-encounter chain. The fields after the
         * encounter fields are inherited from IModel.Default.
         */
        @Override
        public String toString() {
            return "Default{" +
                    "principalParticipant=" + principalParticipant +
                    ", medicalBusiness=" + medicalBusiness +
                    ", medicalBusinessUri=" + medicalBusinessUri +
                    ", medicalBusinessName='" + medicalBusinessName + '\'' +
                    ", medicalBusinessAddress=" + medicalBusinessAddress +
                    ", patientAccount=" + patientAccount +
                    ", patientAccountUri=" + patientAccountUri +
                    ", type=" + type +
                    ", previousEncounter=" + previousEncounter +
                    ", fromAppointment=" + fromAppointment +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", department='" + department + '\'' +
                    ", reason=" + reason +
                    ", reasonOther='" + reasonOther + '\'' +
                    ", reasonUri=" + reasonUri +
                    ", startNotes='" + startNotes + '\'' +
                    ", endNotes='" + endNotes + '\'' +
                    ", location1=" + location1 +
                    ", location1Detail='" + location1Detail + '\'' +
                    ", location2=" + location2 +
                    ", location2Detail='" + location2Detail + '\'' +
                    ", location3=" + location3 +
                    ", location3Detail='" + location3Detail + '\'' +
                    ", referredBy=" + referredBy +
                    ", broughtBy=" + broughtBy +
                    ", initiatedForReferral=" + initiatedForReferral +
                    ", transfers=" + transfers +
                    ", ehrEntries=" + ehrEntries +
                    ", patientPhotos=" + patientPhotos +
                    ", documents=" + documents +
                    ", prescriptions=" + prescriptions +
                    ", invoices=" + invoices +
                    ", referrals=" + referrals +
                    ", canCreateLocationTransfers=" + canCreateLocationTransfers +
                    ", canCreateEHRCompositionEntries=" + canCreateEHRCompositionEntries +
                    ", canCreatePhotos=" + canCreatePhotos +
                    ", canCreateInvoices=" + canCreateInvoices +
                    ", canCreateDocuments=" + canCreateDocuments +
                    ", canCreateReferrals=" + canCreateReferrals +
                    ", canCreateConsultationSessions=" + canCreateConsultationSessions +
                    ", canReadEHRCompositionEntries=" + canReadEHRCompositionEntries +
                    ", canReadPhotos=" + canReadPhotos +
                    ", canReadInvoices=" + canReadInvoices +
                    ", canReadDocuments=" + canReadDocuments +
                    ", canReadReferrals=" + canReadReferrals +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        /**
         * Conversion helpers that produce a Default from other encounter forms. toEntity uses
         * withURIOnly, and copyFrom reaches copyOf recursively through previousEncounter.
         */
        public static class CopyHelpers {

            /**
             * Returns the same instance when other is already a Default, so the caller shares and
             * can mutate it. Any other implementation is deep-copied into a new Default. Null
             * yields null.
             */
            public static IPatientEncounter.Default asDefault(IPatientEncounter other) {
                if (other == null) return null;
                if (other instanceof IPatientEncounter.Default) return (IPatientEncounter.Default) other;
                return copyOf(other);
            }

            /**
             * Wraps the entity in EntityBackedPatientEncounter and copies that wrapper, so the
             * returned Default no longer reads from the entity. Null yields null.
             */
            public static IPatientEncounter.Default copyOf(Entity entity) {
                if (entity == null) return null;
                return copyOf(new EntityBackedPatientEncounter(entity));
            }

            /**
             * Creates an empty Default and runs copyFrom, which copies the previous-encounter
             * chain and all nested lists. Null yields null.
             */
            public static IPatientEncounter.Default copyOf(IPatientEncounter other) {
                if (other == null) return null;
                IPatientEncounter.Default def = new IPatientEncounter.Default();
                def.copyFrom(other);
                return def;
            }

            /**
             * Produces a Default whose only set value is other's URI; every other field stays null
             * or false. toEntity uses it to send a reference instead of a full object.
             */
            public static IPatientEncounter.Default withURIOnly(IPatientEncounter other) {
                if (other == null) return null;
                return (IPatientEncounter.Default) new IPatientEncounter.Default().setURI(other.getURI());
            }
        }
    }
}
