/*
 * Describes a kind of EHR composition: a name, description, type category, entry category, an
 * optional built-in standard type, a custom type URI and an owning medical business. The two enums
 * map vocabulary URIs, in full or compact form, and short keys to constants, and StandardType
 * pairs each constant with its categories. Default holds the values behind chained setters and
 * moves them three ways: Android parcels, whose read order mirrors writeToParcel; API entities
 * built by toEntity; and copies made by copyFrom and CopyHelpers. RxFunctions lift the getters
 * over Guava Optional, and INSTANCE_CREATOR gives Gson a Default when it is asked for the
 * interface.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.google.gson.InstanceCreator;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public interface IEHRCompositionType extends IModel {

    /**
     * Each constant has a full URI and a "cyrenix:" compact URI, and lookups accept either form.
     */
    enum Category {
        Subject("http://cyrenix.com/vocab#Subject", "cyrenix:Subject"),
        Persistent("http://cyrenix.com/vocab#Persistent", "cyrenix:Persistent"),
        Event("http://cyrenix.com/vocab#Event", "cyrenix:Event");

        public final String fullUri;
        public final String compactUri;

        Category(String fullUri, String compactUri) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
        }

        /**
         * Converts the Uri with toString and defers to the String overload, so a Uri matches only
         * when its string form equals one of the two forms exactly.
         */
        public static Category fromUri(Uri uri) {
            if(uri == null) return null;
            return fromUri(uri.toString());
        }

        public static Category fromUri(String uri) {
            if(uri == null) return null;
            for(Category category : values()) {
                if(category.fullUri.equals(uri) || category.compactUri.equals(uri)) {
                    return category;
                }
            }

            return null;
        }

        /**
         * Always builds from the full form, never the compact one.
         */
        public Uri toUri() {
            return Uri.parse(this.fullUri);
        }
    }

    /**
     * Built-in composition types, each with its two URI forms, an optional short key, the type
     * Category it belongs to and the Category used by entries of that type.
     */
    enum StandardType {
        AdministrativeEvents("http://cyrenix.com/vocab#AdministrativeEvents", "cyrenix:AdministrativeEvents", "ADMIN", Category.Event, IEHRCompositionEntry.Category.AdministrativeEvent),
        Allergies("http://cyrenix.com/vocab#Allergies", "cyrenix:Allergies", "ALLRG", Category.Persistent, IEHRCompositionEntry.Category.Observation),
        ClinicalExamination("http://cyrenix.com/vocab#ClinicalExamination", "cyrenix:ClinicalExamination", "CL", null, IEHRCompositionEntry.Category.Observation),
        Complaints("http://cyrenix.com/vocab#Complaints", "cyrenix:Complaints", "COMP", Category.Event, IEHRCompositionEntry.Category.Observation),
        CurrentMedications("http://cyrenix.com/vocab#CurrentMedications", "cyrenix:CurrentMedications", null, Category.Event, IEHRCompositionEntry.Category.Observation),
        Diagnoses("http://cyrenix.com/vocab#Diagnoses", "cyrenix:Diagnoses", "DIAG", Category.Event, IEHRCompositionEntry.Category.Evaluation),
        FamilyAndSocialHistory("http://cyrenix.com/vocab#FamilyAndSocialHistory", "cyrenix:FamilyAndSocialHistory", "HIST", Category.Persistent, IEHRCompositionEntry.Category.Observation),
        LifestyleHabits("http://cyrenix.com/vocab#LifestyleHabits", "cyrenix:LifestyleHabits", null, Category.Persistent, IEHRCompositionEntry.Category.Observation),
        PatientPreferences("http://cyrenix.com/vocab#PatientPreferences", "cyrenix:PatientPreferences", null, Category.Persistent, IEHRCompositionEntry.Category.Observation),
        PatientProfile("http://cyrenix.com/vocab#PatientProfile", "cyrenix:PatientProfile", null, Category.Subject, IEHRCompositionEntry.Category.Observation),
        Prescriptions("http://cyrenix.com/vocab#Prescriptions", "cyrenix:Prescriptions", null, Category.Event, IEHRCompositionEntry.Category.Instruction),
        Recommendations("http://cyrenix.com/vocab#Recommendations", "cyrenix:Recommendations", "PHYSADV", Category.Event, IEHRCompositionEntry.Category.Evaluation),
        TherapeuticPrecautions("http://cyrenix.com/vocab#TherapeuticPrecautions", "cyrenix:TherapeuticPrecautions", null, Category.Persistent, IEHRCompositionEntry.Category.Observation),
        Treatment("http://cyrenix.com/vocab#Treatment", "cyrenix:Treatment", "TREAT", Category.Event, IEHRCompositionEntry.Category.Instruction),
        VaccinationHistory("http://cyrenix.com/vocab#VaccinationHistory", "cyrenix:VaccinationHistory", null, Category.Persistent, IEHRCompositionEntry.Category.Observation),
        Vitals("http://cyrenix.com/vocab#Vitals", "cyrenix:Vitals", "VIT", null, IEHRCompositionEntry.Category.Observation);

        public final String fullUri;
        public final String compactUri;
        /**
         * Short code used by forKey; null for constants that cannot be found by key, such as
         * CurrentMedications or Prescriptions.
         */
        public final String key;
        /**
         * Category this standard type falls under; null for ClinicalExamination and Vitals.
         */
        public final Category typeCategory;
        /**
         * Category for entries in a composition of this type; for example Diagnoses entries are
         * Evaluation and Treatment entries are Instruction.
         */
        public final IEHRCompositionEntry.Category entryCategory;

        StandardType(String fullUri, String compactUri, String key, Category typeCategory, IEHRCompositionEntry.Category entryCategory) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
            this.key = key;
            this.typeCategory = typeCategory;
            this.entryCategory = entryCategory;
        }

        public static StandardType fromUri(Uri uri) {
            if(uri == null) return null;
            return fromUri(uri.toString());
        }

        /**
         * Same exact matching as Category.fromUri: "cyrenix:Vitals" gives Vitals, and an unknown
         * URI gives null.
         */
        public static StandardType fromUri(String uri) {
            if(uri == null) return null;
            for(StandardType standardType : values()) {
                if(standardType.fullUri.equals(uri) || standardType.compactUri.equals(uri)) {
                    return standardType;
                }
            }

            return null;
        }

        /**
         * Returns the first constant whose key equals the argument exactly: "DIAG" gives
         * Diagnoses, while "diag" gives null. Constants with a null key are skipped, so no
         * constant without a key can be returned.
         */
        public static StandardType forKey(String key) {
            if(key == null) return null;
            for(StandardType standardType : values()) {
                if(standardType.key != null && standardType.key.equals(key)) {
                    return standardType;
                }
            }

            return null;
        }

        public Uri toUri() {
            return Uri.parse(this.fullUri);
        }
    }

    /**
     * Returns the category for this type.
     */
    Category getCategory();

    /**
     * Returns the category for entries of this type.
     */
    IEHRCompositionEntry.Category getEntryCategory();

    /**
     * Returns the name for this type.
     */
    String getName();

    /**
     * Returns the description for this type.
     */
    String getDescription();

    /**
     * Returns the standard EHR document type, if this type is a
     * standard type. Otherwise, returns {@code null}.
     */
    StandardType getStandardType();

    /**
     * Returns the custom type URI, if this type is a custom type.
     */
    Uri getCustomTypeUri();

    /**
     * Returns the business associated with this type.
     */
    IMedicalBusiness getMedicalBusiness();

    /**
     * Mutable implementation whose setters return this so calls can be chained; the parcel, entity
     * and copy paths all read these same fields.
     */
    class Default extends IModel.Default implements IEHRCompositionType {
        public Default() {
        }

        protected IEHRCompositionType.Category category;
        protected IEHRCompositionEntry.Category entryCategory;
        protected String description;
        protected String name;
        protected StandardType standardType;
        protected Uri customTypeUri;
        /**
         * Held as the concrete Default because it is written to the parcel and turned into a
         * nested entity with its own toEntity.
         */
        protected IMedicalBusiness.Default medicalBusiness;

        @Override
        public void clear() {
            // Resets the inherited fields through super first, then sets each field this class
            // adds back to null.
            super.clear();
            this.name = null;
            this.description = null;
            this.category = null;
            this.entryCategory = null;
            this.standardType = null;
            this.customTypeUri = null;
            this.medicalBusiness = null;
        }

        /**
         * Copies the inherited fields through super, then this type's fields through the setters.
         * The business is duplicated through its CopyHelpers, and that copy must be a Default
         * because the setter takes that type; the enums and the Uri are assigned as returned by
         * the getters.
         */
        public void copyFrom(IEHRCompositionType type) {
            super.copyFrom(type);
            setName(type.getName());
            setDescription(type.getDescription());
            setCategory(type.getCategory());
            setEntryCategory(type.getEntryCategory());
            setStandardType(type.getStandardType());
            setCustomTypeUri(type.getCustomTypeUri());
            setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf(type.getMedicalBusiness()));
        }

        /**
         * Factory Android uses to rebuild instances from a parcel; createFromParcel goes through
         * the protected Parcel constructor.
         */
        public static final Parcelable.Creator<IEHRCompositionType.Default> CREATOR = new Parcelable.Creator<IEHRCompositionType.Default>() {
            public IEHRCompositionType.Default createFromParcel(Parcel source) {
                return new IEHRCompositionType.Default(source);
            }

            public IEHRCompositionType.Default[] newArray(int size) {
                return new IEHRCompositionType.Default[size];
            }
        };

        /**
         * Reads fields in exactly the order writeToParcel writes them, after super has read its
         * own part; changing the order, or adding a field on only one side, misaligns every later
         * read.
         */
        protected Default(Parcel in) {
            super(in);

            this.name = in.readString();
            this.description = in.readString();
            // Enum fields go through the Utils pair, so these reads must stay matched to the
            // writeParcelEnum calls in writeToParcel.
            this.category = Utils.readParcelEnum(in, IEHRCompositionType.Category.class);
            this.entryCategory = Utils.readParcelEnum(in, IEHRCompositionEntry.Category.class);
            this.standardType = Utils.readParcelEnum(in, StandardType.class);
            // Each nested Parcelable is read with its own class's loader, which is needed to find
            // that class's CREATOR.
            this.customTypeUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
            this.medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Superclass data is written first so that super(in) in the Parcel constructor reads
            // it before this class's fields.
            super.writeToParcel(dest, flags);

            dest.writeString(this.name);
            dest.writeString(this.description);
            Utils.writeParcelEnum(this.category, dest);
            Utils.writeParcelEnum(this.entryCategory, dest);
            Utils.writeParcelEnum(this.standardType, dest);
            dest.writeParcelable(this.customTypeUri, flags);
            dest.writeParcelable(this.medicalBusiness, flags);
        }

        /**
         * Starts from the superclass entity and adds this type's data; a null name or description
         * is left out, and each other property is added only when its field is set.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient, boolean includeClientUUID, boolean includeTypes, boolean includeId, boolean includeRelations) {
            T entity = super.toEntity(apiClient, includeClientUUID, includeTypes, includeId, includeRelations);

            entity.setDataForPropertyIfNotNull("name", this.name);
            entity.setDataForPropertyIfNotNull("description", this.description);

            // additionalType can get two values, the category URI and then the standard type URI,
            // both in full rather than compact form.
            if (this.category != null) {
                entity.addDataForProperty("additionalType", this.category.fullUri);
            }
            if(this.standardType != null) {
                entity.addDataForProperty("additionalType", this.standardType.fullUri);
            }

            if (this.entryCategory != null) {
                // Written under the "cyrenix" namespace as the entry category's full URI.
                entity.addDataForProperty("cyrenix", "entryType", this.entryCategory.fullUri);
            }

            if(this.medicalBusiness != null) {
                // The business is nested as its own entity, built with the same API client.
                entity.addObjectForProperty("cyrenix", "medicalBusiness", this.medicalBusiness.toEntity(apiClient));
            }

            return entity;
        }

        public static class CopyHelpers {
            /**
             * Returns null for null input; otherwise fills a new Default through copyFrom.
             */
            public static IEHRCompositionType.Default copyOf(IEHRCompositionType type) {
                if (type == null) return null;

                IEHRCompositionType.Default copy = new IEHRCompositionType.Default();
                copy.copyFrom(type);

                return copy;
            }

            /**
             * Builds a new Default that carries only the given type's URI and leaves every other
             * field as a new Default has it; the result of setURI is cast back to Default.
             */
            public static IEHRCompositionType.Default withURIOnly(IEHRCompositionType type) {
                if (type == null) return null;

                return (IEHRCompositionType.Default) new IEHRCompositionType.Default().setURI(type.getURI());
            }
        }

        public IEHRCompositionType.Default setCategory(IEHRCompositionType.Category category) {
            this.category = category;

            return this;
        }

        public IEHRCompositionType.Default setEntryCategory(IEHRCompositionEntry.Category entryCategory) {
            this.entryCategory = entryCategory;

            return this;
        }

        public IEHRCompositionType.Default setDescription(String description) {
            this.description = description;

            return this;
        }

        public IEHRCompositionType.Default setName(String name) {
            this.name = name;

            return this;
        }

        public IEHRCompositionType.Default setStandardType(StandardType standardType) {
            this.standardType = standardType;
            return this;
        }

        public IEHRCompositionType.Default setCustomTypeUri(Uri customTypeUri) {
            this.customTypeUri = customTypeUri;
            return this;
        }

        public IEHRCompositionType.Default setMedicalBusiness(IMedicalBusiness.Default medicalBusiness) {
            this.medicalBusiness = medicalBusiness;
            return this;
        }

        public IEHRCompositionType.Category getCategory() {
            return category;
        }

        public IEHRCompositionEntry.Category getEntryCategory() { return entryCategory; }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public StandardType getStandardType() {
            return standardType;
        }

        public Uri getCustomTypeUri() {
            return customTypeUri;
        }

        public IMedicalBusiness.Default getMedicalBusiness() {
            return medicalBusiness;
        }

        @Override
        public String toString() {
            // Also prints inherited fields straight from their members, and prints the business
            // through its own toString.
            return "Default{" +
                    "name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", category=" + category +
                    ", entryCategory=" + entryCategory +
                    ", standardType=" + standardType +
                    ", customTypeUri=" + customTypeUri +
                    ", medicalBusiness=" + medicalBusiness +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", sourceSystem=" + sourceSystem +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }
    }

    /**
     * Function objects that read one property from an optional composition type for Rx chains.
     * Each returns absent both when the input is absent and when the getter yields null, so a
     * caller cannot tell those two cases apart.
     */
    static interface RxFunctions {
        static final Function<Optional<? extends IEHRCompositionType>, Optional<Category>> getCategory = new Function<Optional<? extends IEHRCompositionType>, Optional<Category>>() {
            @Override
            public Optional<Category> apply(Optional<? extends IEHRCompositionType> compositionType) throws Exception {
                if (compositionType.isPresent()) {
                    return Optional.fromNullable(compositionType.get().getCategory());
                } else {
                    return Optional.absent();
                }
            }
        };

        static final Function<Optional<? extends IEHRCompositionType>, Optional<IEHRCompositionEntry.Category>> getEntryCategory = new Function<Optional<? extends IEHRCompositionType>, Optional<IEHRCompositionEntry.Category>>() {
            @Override
            public Optional<IEHRCompositionEntry.Category> apply(Optional<? extends IEHRCompositionType> compositionType) throws Exception {
                if (compositionType.isPresent()) {
                    return Optional.fromNullable(compositionType.get().getEntryCategory());
                } else {
                    return Optional.absent();
                }
            }
        };

        static final Function<Optional<? extends IEHRCompositionType>, Optional<String>> getName = new Function<Optional<? extends IEHRCompositionType>, Optional<String>>() {
            @Override
            public Optional<String> apply(Optional<? extends IEHRCompositionType> compositionType) throws Exception {
                if (compositionType.isPresent()) {
                    return Optional.fromNullable(compositionType.get().getName());
                } else {
                    return Optional.absent();
                }
            }
        };

        static final Function<Optional<? extends IEHRCompositionType>, Optional<String>> getDescription = new Function<Optional<? extends IEHRCompositionType>, Optional<String>>() {
            @Override
            public Optional<String> apply(Optional<? extends IEHRCompositionType> compositionType) throws Exception {
                if (compositionType.isPresent()) {
                    return Optional.fromNullable(compositionType.get().getDescription());
                } else {
                    return Optional.absent();
                }
            }
        };

        static final Function<Optional<? extends IEHRCompositionType>, Optional<StandardType>> getStandardType = new Function<Optional<? extends IEHRCompositionType>, Optional<StandardType>>() {
            @Override
            public Optional<StandardType> apply(Optional<? extends IEHRCompositionType> compositionType) throws Exception {
                if (compositionType.isPresent()) {
                    return Optional.fromNullable(compositionType.get().getStandardType());
                } else {
                    return Optional.absent();
                }
            }
        };

        /**
         * The result is typed as the interface, although Default's getter returns the concrete
         * business.
         */
        static final Function<Optional<? extends IEHRCompositionType>, Optional<IMedicalBusiness>> getMedicalBusiness = new Function<Optional<? extends IEHRCompositionType>, Optional<IMedicalBusiness>>() {
            @Override
            public Optional<IMedicalBusiness> apply(Optional<? extends IEHRCompositionType> compositionType) throws Exception {
                if (compositionType.isPresent()) {
                    return Optional.fromNullable(compositionType.get().getMedicalBusiness());
                } else {
                    return Optional.absent();
                }
            }
        };
    }

    /**
     * Gson calls this to get an object when the target type is the interface; each call returns a
     * new empty Default whatever Type is passed.
     */
    public final static InstanceCreator<IEHRCompositionType> INSTANCE_CREATOR = new InstanceCreator<IEHRCompositionType>() {
        @Override
        public IEHRCompositionType createInstance(Type type) {
            return new IEHRCompositionType.Default();
        }
    };
}
