/*
 * Models a patient as a person with body measurements and their units, blood group, preferred
 * language, caregivers, emergency contacts, EHR entries, patient accounts and a set of permission
 * flags. The nested Default class is a mutable, parcelable holder. CopyHelpers turn any IPatient,
 * or a REST Entity wrapped in EntityBackedPatient, into a Default through copyFrom. The Parcel
 * constructor and writeToParcel must handle fields in the same order, after the superclass's own
 * fields. toEntity turns a Default back into an Entity for APIClient, and RxFunctions lifts the
 * height and weight getters over Guava Optionals.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatient;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Default returns null for any object or list field that was never set, so callers of these
 * getters should check for null, as toEntity does.
 */
public interface IPatient extends IPerson {

    /**
     * The wildcard element types let Default narrow each list to its own Default element class
     * while still satisfying this interface.
     */
    List<? extends IEHRCompositionEntry> getEHREntries();

    List<? extends IPatientAccount> getPatientAccounts();

    BigDecimal getHeight();

    UnitCode getHeightUnitCode();

    BigDecimal getWeight();

    UnitCode getWeightUnitCode();

    BloodGroup getBloodGroup();

    String getPreferredLanguage();

    List<? extends IPerson> getCaregivers();

    List<? extends IPerson> getEmergencyContacts();

    /**
     * The capability flags below are plain booleans; on a Default built with the no-arg
     * constructor they are all false until set.
     */
    boolean isCanCreatePhotos();

    boolean isCanReadEncounters();

    boolean isCanReadEHRCompositionTypes();

    boolean isCanReadEHRCompositions();

    boolean isCanReadEHRCompositionEntries();

    boolean isCanReadPhotos();

    /**
     * Extends IPerson.Default, so every inherited person field is parcelled, copied and converted
     * before the patient fields in each of those steps.
     */
    class Default extends IPerson.Default implements IPatient {

        /**
         * Static helpers that produce Default instances; every one returns null for null input
         * instead of throwing.
         */
        public static class CopyHelpers {
            /**
             * Returns the same object when it is already a Default, so later changes to the result
             * also change the caller's object; any other implementation is copied.
             */
            public static IPatient.Default asDefault(IPatient instance) {
                if (instance == null) {
                    return null;
                } else if (instance instanceof IPatient.Default) {
                    return (IPatient.Default) instance;
                } else {
                    return copyOf(instance);
                }
            }

            /**
             * A null element stays null because asDefault(null) returns null. In a mixed list,
             * elements that are already Default are kept by reference and the rest are copied.
             */
            public static List<IPatient.Default> asDefault(List<? extends IPatient> instances) {
                if (instances == null) {
                    return null;
                } else {
                    List<IPatient.Default> defaultInstances = new ArrayList<>(instances.size());
                    for (IPatient instance : instances) {
                        defaultInstances.add(asDefault(instance));
                    }
                    return defaultInstances;
                }
            }

            /**
             * The entity is wrapped in EntityBackedPatient and its values are read once through
             * copyOf(IPatient), so the result is a standalone Default.
             */
            public static IPatient.Default copyOf(Entity entity) {
                if (entity == null) {
                    return null;
                }
                return copyOf(new EntityBackedPatient(entity));
            }

            /**
             * Unlike asDefault, this always builds a new object, even when the input is already a
             * Default.
             */
            public static IPatient.Default copyOf(IPatient instance) {
                if (instance == null) {
                    return null;
                } else {
                    IPatient.Default copy = new IPatient.Default();
                    copy.copyFrom(instance);
                    return copy;
                }
            }

            /**
             * Every element is copied, and null elements map to null through copyOf; the list
             * keeps the input's order and size.
             */
            public static List<IPatient.Default> copiesOf(List<? extends IPatient> instances) {
                if (instances == null) {
                    return null;
                } else {
                    List<IPatient.Default> copies = new ArrayList<>(instances.size());
                    for (IPatient instance : instances) {
                        copies.add(copyOf(instance));
                    }
                    return copies;
                }
            }

            /**
             * Gives a reference-only patient: only the URI is set, other objects are null and
             * flags are false. The cast is needed because setURI is declared on a supertype and
             * returns that type.
             */
            public static IPatient.Default withURIOnly(IPatient instance) {
                return instance == null ? null : (IPatient.Default) new IPatient.Default().setURI(instance.getURI());
            }
        }

        /**
         * Android's Parcelable contract requires this static CREATOR; it hands the parcel to the
         * protected constructor, which reads the fields back.
         */
        public static final Parcelable.Creator<IPatient.Default> CREATOR = new Parcelable.Creator<IPatient.Default>() {
            @Override
            public IPatient.Default createFromParcel(Parcel in) {
                return new IPatient.Default(in);
            }

            @Override
            public IPatient.Default[] newArray(int size) {
                return new IPatient.Default[size];
            }
        };

        /**
         * Height is held as a value and a separate unit; a null unit makes toEntity leave out the
         * unitCode object.
         */
        protected BigDecimal height;
        protected UnitCode heightUnitCode;
        protected BigDecimal weight;
        protected UnitCode weightUnitCode;
        protected BloodGroup bloodGroup;
        protected String preferredLanguage;
        /**
         * Caregivers and emergency contacts are held as IPerson.Default so they can be parcelled
         * with IPerson.Default.CREATOR.
         */
        protected List<IPerson.Default> caregivers;
        protected List<IPerson.Default> emergencyContacts;
        /**
         * Unlike the other lists, EHR entries are parcelled through the Utils list helpers rather
         * than a typed CREATOR; the read and write calls must stay paired.
         */
        protected List<IEHRCompositionEntry.Default> ehrEntries;
        protected List<IPatientAccount.Default> patientAccounts;
        protected boolean canCreatePhotos;
        protected boolean canReadEncounters;
        protected boolean canReadEHRCompositionTypes;
        protected boolean canReadEHRCompositions;
        protected boolean canReadEHRCompositionEntries;
        protected boolean canReadPhotos;

        public Default() {
        }

        /**
         * Reads must follow writeToParcel step for step, starting with super; adding, removing or
         * reordering a field on one side only shifts every later read and corrupts the object.
         */
        protected Default(Parcel in) {
            super(in);
            this.height = readBigDecimal(in);
            this.heightUnitCode = readUnitCode(in);
            this.weight = readBigDecimal(in);
            this.weightUnitCode = readUnitCode(in);
            // The blood group and unit codes use helpers inherited from the superclass, so they
            // must be read with the matching helpers that writeToParcel uses.
            this.bloodGroup = readEnum(in, BloodGroup.class);
            this.preferredLanguage = in.readString();
            this.caregivers = in.createTypedArrayList(IPerson.Default.CREATOR);
            this.emergencyContacts = in.createTypedArrayList(IPerson.Default.CREATOR);
            this.ehrEntries = Utils.readParcelListWithInheritanceSupport(in);
            this.patientAccounts = in.createTypedArrayList(IPatientAccount.Default.CREATOR);
            // Each flag is one byte: 1 gives true and any other value gives false, matching the 1
            // or 0 that writeToParcel writes.
            this.canCreatePhotos = in.readByte() == 1;
            this.canReadEncounters = in.readByte() == 1;
            this.canReadEHRCompositionTypes = in.readByte() == 1;
            this.canReadEHRCompositions = in.readByte() == 1;
            this.canReadEHRCompositionEntries = in.readByte() == 1;
            this.canReadPhotos = in.readByte() == 1;
        }

        /**
         * The instance must not be null, because its getters are called directly. List fields are
         * rebuilt through each element type's copiesOf, so the copy shares no list objects with
         * the source; a null list stays null.
         */
        public void copyFrom(IPatient instance) {
            super.copyFrom(instance);
            // Scalar and enum values are assigned as they are; BigDecimal is immutable, so sharing
            // the height and weight values is harmless.
            this.setHeight(instance.getHeight());
            this.setHeightUnitCode(instance.getHeightUnitCode());
            this.setWeight(instance.getWeight());
            this.setWeightUnitCode(instance.getWeightUnitCode());
            this.setBloodGroup(instance.getBloodGroup());
            this.setPreferredLanguage(instance.getPreferredLanguage());
            this.setCaregivers(IPerson.Default.CopyHelpers.copiesOf(instance.getCaregivers()));
            this.setEmergencyContacts(IPerson.Default.CopyHelpers.copiesOf(instance.getEmergencyContacts()));
            this.setEHREntries(IEHRCompositionEntry.Default.CopyHelpers.copiesOf(instance.getEHREntries()));
            this.setPatientAccounts(IPatientAccount.Default.CopyHelpers.copiesOf(instance.getPatientAccounts()));
            this.setCanCreatePhotos(instance.isCanCreatePhotos());
            this.setCanReadEncounters(instance.isCanReadEncounters());
            this.setCanReadEHRCompositionTypes(instance.isCanReadEHRCompositionTypes());
            this.setCanReadEHRCompositions(instance.isCanReadEHRCompositions());
            this.setCanReadEHRCompositionEntries(instance.isCanReadEHRCompositionEntries());
            this.setCanReadPhotos(instance.isCanReadPhotos());
        }

        /**
         * The order here defines the parcel layout that the Parcel constructor relies on; keep
         * both methods in step.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            writeBigDecimal(height, dest);
            writeUnitCode(heightUnitCode, dest);
            writeBigDecimal(weight, dest);
            writeUnitCode(weightUnitCode, dest);
            writeEnum(bloodGroup, dest);
            dest.writeString(preferredLanguage);
            dest.writeTypedList(caregivers);
            dest.writeTypedList(emergencyContacts);
            // Goes through Utils instead of writeTypedList, matching
            // Utils.readParcelListWithInheritanceSupport in the constructor.
            Utils.writeParcelListWithInheritanceSupport(ehrEntries, dest, flags);
            dest.writeTypedList(patientAccounts);
            // Booleans are written as 1 or 0 because the constructor compares each byte to 1.
            dest.writeByte((byte) (canCreatePhotos ? 1 : 0));
            dest.writeByte((byte) (canReadEncounters ? 1 : 0));
            dest.writeByte((byte) (canReadEHRCompositionTypes ? 1 : 0));
            dest.writeByte((byte) (canReadEHRCompositions ? 1 : 0));
            dest.writeByte((byte) (canReadEHRCompositionEntries ? 1 : 0));
            dest.writeByte((byte) (canReadPhotos ? 1 : 0));
        }

        /**
         * The internal list is returned by reference, so a caller who changes it changes this
         * object.
         */
        @Override
        public List<IEHRCompositionEntry.Default> getEHREntries() {
            return ehrEntries;
        }

        /**
         * Stores the list without copying it and returns this so calls can be chained; the other
         * setters below follow the same pattern.
         */
        public IPatient.Default setEHREntries(List<IEHRCompositionEntry.Default> entries) {
            this.ehrEntries = entries;
            return this;
        }

        @Override
        public List<IPatientAccount.Default> getPatientAccounts() {
            return patientAccounts;
        }

        public IPatient.Default setPatientAccounts(List<IPatientAccount.Default> patientAccounts) {
            this.patientAccounts = patientAccounts;
            return this;
        }

        @Override
        public BigDecimal getHeight() {
            return height;
        }

        public IPatient.Default setHeight(BigDecimal height) {
            this.height = height;
            return this;
        }

        @Override
        public UnitCode getHeightUnitCode() {
            return heightUnitCode;
        }

        public IPatient.Default setHeightUnitCode(UnitCode heightUnitCode) {
            this.heightUnitCode = heightUnitCode;
            return this;
        }

        @Override
        public BigDecimal getWeight() {
            return weight;
        }

        public IPatient.Default setWeight(BigDecimal weight) {
            this.weight = weight;
            return this;
        }

        @Override
        public UnitCode getWeightUnitCode() {
            return weightUnitCode;
        }

        public IPatient.Default setWeightUnitCode(UnitCode weightUnitCode) {
            this.weightUnitCode = weightUnitCode;
            return this;
        }

        @Override
        public BloodGroup getBloodGroup() {
            return bloodGroup;
        }

        public IPatient.Default setBloodGroup(BloodGroup bloodGroup) {
            this.bloodGroup = bloodGroup;
            return this;
        }

        @Override
        public String getPreferredLanguage() {
            return preferredLanguage;
        }

        public IPatient.Default setPreferredLanguage(String preferredLanguage) {
            this.preferredLanguage = preferredLanguage;
            return this;
        }

        @Override
        public List<IPerson.Default> getCaregivers() {
            return caregivers;
        }

        public IPatient.Default setCaregivers(List<IPerson.Default> caregivers) {
            this.caregivers = caregivers;
            return this;
        }

        @Override
        public List<IPerson.Default> getEmergencyContacts() {
            return emergencyContacts;
        }

        public IPatient.Default setEmergencyContacts(List<IPerson.Default> emergencyContacts) {
            this.emergencyContacts = emergencyContacts;
            return this;
        }

        @Override
        public boolean isCanCreatePhotos() {
            return canCreatePhotos;
        }

        public IPatient.Default setCanCreatePhotos(boolean canCreatePhotos) {
            this.canCreatePhotos = canCreatePhotos;
            return this;
        }

        @Override
        public boolean isCanReadEncounters() {
            return canReadEncounters;
        }

        public IPatient.Default setCanReadEncounters(boolean canReadEncounters) {
            this.canReadEncounters = canReadEncounters;
            return this;
        }

        @Override
        public boolean isCanReadEHRCompositionTypes() {
            return canReadEHRCompositionTypes;
        }

        public IPatient.Default setCanReadEHRCompositionTypes(boolean canReadEHRCompositionTypes) {
            this.canReadEHRCompositionTypes = canReadEHRCompositionTypes;
            return this;
        }

        @Override
        public boolean isCanReadEHRCompositions() {
            return canReadEHRCompositions;
        }

        public IPatient.Default setCanReadEHRCompositions(boolean canReadEHRCompositions) {
            this.canReadEHRCompositions = canReadEHRCompositions;
            return this;
        }

        @Override
        public boolean isCanReadEHRCompositionEntries() {
            return canReadEHRCompositionEntries;
        }

        public IPatient.Default setCanReadEHRCompositionEntries(boolean canReadEHRCompositionEntries) {
            this.canReadEHRCompositionEntries = canReadEHRCompositionEntries;
            return this;
        }

        @Override
        public boolean isCanReadPhotos() {
            return canReadPhotos;
        }

        public IPatient.Default setCanReadPhotos(boolean canReadPhotos) {
            this.canReadPhotos = canReadPhotos;
            return this;
        }

        /**
         * Builds on the Entity made by the superclass, passing all four flags up unchanged. Nested
         * caregivers and emergency contacts use the single-argument toEntity, so these flags do
         * not reach them.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient, boolean requireURI, boolean ignororeNestedIdentifiableUris, boolean ignorePersonUri, boolean ignoreURI) {
            // preferredLanguage is added under the cyrenix namespace only when it is non-null.
            Entity entity = super.toEntity(apiClient, requireURI, ignororeNestedIdentifiableUris, ignorePersonUri, ignoreURI)
                    .setDataForPropertyIfNotNull("cyrenix", "preferredLanguage", getPreferredLanguage());
            // Height becomes a nested object whose value is a string formatted with
            // Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat, not a raw number. With no
            // height set, no height object is written and the unit is ignored.
            BigDecimal height = getHeight();
            if (height != null) {
                Entity heightEntity = entity.newObjectForProperty("height")
                        .setDataForProperty("value", Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat.format(height));
                // The unit's @id is built from its toString through URIs.buildUNECEUOMTerm. The
                // description is added only when the unit has a primary symbol.
                UnitCode heightUnitCode = getHeightUnitCode();
                if (heightUnitCode != null) {
                    heightEntity.newObjectForProperty("unitCode")
                            .setDataForProperty("@id", URIs.buildUNECEUOMTerm(heightUnitCode.toString()))
                            .setDataForPropertyIfNotNull("description", heightUnitCode.getPrimarySymbol());
                }
            }
            // Weight follows exactly the same rules as height, including leaving out the whole
            // object when the value is null.
            BigDecimal weight = getWeight();
            if (weight != null) {
                Entity weightEntity = entity.newObjectForProperty("weight")
                        .setDataForProperty("value", Utils.threeFractionDigitsMaxNoGroupingUsedDecimalFormat.format(weight));
                UnitCode weightUnitCode = getWeightUnitCode();
                if (weightUnitCode != null) {
                    weightEntity.newObjectForProperty("unitCode")
                            .setDataForProperty("@id", URIs.buildUNECEUOMTerm(weightUnitCode.toString()))
                            .setDataForPropertyIfNotNull("description", weightUnitCode.getPrimarySymbol());
                }
            }
            // The blood group is written as a reference holding only its fullUri under the cyrenix
            // namespace.
            if (getBloodGroup() != null) {
                entity.newObjectForProperty("cyrenix", "bloodGroup")
                        .setDataForProperty("@id", getBloodGroup().fullUri);
            }
            // Each caregiver is appended as another value of the same cyrenix caregiver property.
            // A null list is skipped and an empty list adds nothing, but a null element would
            // throw.
            if (getCaregivers() != null) {
                for (IPerson caregiver : getCaregivers()) {
                    entity.addObjectForProperty("cyrenix", "caregiver", caregiver.toEntity(apiClient));
                }
            }
            // Emergency contacts are handled like caregivers, with one property value per contact,
            // in list order.
            if (getEmergencyContacts() != null) {
                for (IPerson person : getEmergencyContacts()) {
                    entity.addObjectForProperty("cyrenix", "emergencyContact", person.toEntity(apiClient));
                }
            }
            // An unchecked cast to whatever T the caller expects; a wrong T fails only where the
            // caller uses the result.
            return (T) entity;
        }

        /**
         * Lists patient fields first and then the inherited person and identifiable fields, read
         * directly from the protected fields rather than through getters.
         */
        @Override
        public String toString() {
            return "Default{" +
                    "height=" + height +
                    ", heightUnitCode=" + heightUnitCode +
                    ", weight=" + weight +
                    ", weightUnitCode=" + weightUnitCode +
                    ", bloodGroup=" + bloodGroup +
                    ", preferredLanguage='" + preferredLanguage + '\'' +
                    ", caregivers=" + caregivers +
                    ", emergencyContacts=" + emergencyContacts +
                    ", ehrEntries=" + ehrEntries +
                    ", patientAccounts=" + patientAccounts +
                    ", canCreatePhotos=" + canCreatePhotos +
                    ", canReadEncounters=" + canReadEncounters +
                    ", canReadEHRCompositionTypes=" + canReadEHRCompositionTypes +
                    ", canReadEHRCompositions=" + canReadEHRCompositions +
                    ", canReadEHRCompositionEntries=" + canReadEHRCompositionEntries +
                    ", canReadPhotos=" + canReadPhotos +
                    ", identifiers='" + identifiers + '\'' +
                    ", name='" + name + '\'' +
                    ", givenName='" + givenName + '\'' +
                    ", familyName='" + familyName + '\'' +
                    ", additionalName='" + additionalName + '\'' +
                    ", honorificPrefix='" + honorificPrefix + '\'' +
                    ", honorificSuffix='" + honorificSuffix + '\'' +
                    ", fullName='" + fullName + '\'' +
                    ", relationship=" + relationship +
                    ", relationshipCustom='" + relationshipCustom + '\'' +
                    ", birthdate=" + birthdate +
                    ", gender=" + gender +
                    ", occupation='" + occupation + '\'' +
                    ", maritalStatus=" + maritalStatus +
                    ", phone=" + phone +
                    ", secondaryPhone=" + secondaryPhone +
                    ", emailAddress='" + emailAddress + '\'' +
                    ", employer='" + employer + '\'' +
                    ", employerPhone=" + employerPhone +
                    ", accountUri=" + accountUri +
                    ", signonId='" + signonId + '\'' +
                    ", accountProviderUri=" + accountProviderUri +
                    ", address=" + address +
                    ", billingAddress=" + billingAddress +
                    ", spouse=" + spouse +
                    ", roles=" + roles +
                    ", pharmacy=" + pharmacy +
                    ", medicalBusiness=" + medicalBusiness +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }
    }

    /**
     * Interface fields are implicitly public static final, so these are shared, stateless mapping
     * functions, for example for use with RxJava's map on a stream of Optional patients.
     */
    interface RxFunctions {

        /**
         * An absent patient gives absent, and a present patient with a null height also gives
         * absent through fromNullable; for example, a patient with height 180 gives
         * Optional.of(180).
         */
        Function<Optional<? extends IPatient>, Optional<BigDecimal>> getHeight = new Function<Optional<? extends IPatient>, Optional<BigDecimal>>() {
            @Override
            public Optional<BigDecimal> apply(Optional<? extends IPatient> patientOptional) {
                return patientOptional.isPresent() ? Optional.fromNullable(patientOptional.get().getHeight()) : Optional.<BigDecimal>absent();
            }
        };
        /**
         * Same rule as getHeight: absent when there is no patient or no height unit.
         */
        Function<Optional<? extends IPatient>, Optional<UnitCode>> getHeightUnitCode = new Function<Optional<? extends IPatient>, Optional<UnitCode>>() {
            @Override
            public Optional<UnitCode> apply(Optional<? extends IPatient> patientOptional) {
                return patientOptional.isPresent() ? Optional.fromNullable(patientOptional.get().getHeightUnitCode()) : Optional.<UnitCode>absent();
            }
        };

        /**
         * Same absent-or-value rule, applied to the weight.
         */
        Function<Optional<? extends IPatient>, Optional<BigDecimal>> getWeight = new Function<Optional<? extends IPatient>, Optional<BigDecimal>>() {
            @Override
            public Optional<BigDecimal> apply(Optional<? extends IPatient> patientOptional) {
                return patientOptional.isPresent() ? Optional.fromNullable(patientOptional.get().getWeight()) : Optional.<BigDecimal>absent();
            }
        };
        /**
         * Absent when the patient is missing or has no weight unit; the value is otherwise the
         * unit code itself.
         */
        Function<Optional<? extends IPatient>, Optional<UnitCode>> getWeightUnitCode = new Function<Optional<? extends IPatient>, Optional<UnitCode>>() {
            @Override
            public Optional<UnitCode> apply(Optional<? extends IPatient> patientOptional) {
                return patientOptional.isPresent() ? Optional.fromNullable(patientOptional.get().getWeightUnitCode()) : Optional.<UnitCode>absent();
            }
        };
    }
}
