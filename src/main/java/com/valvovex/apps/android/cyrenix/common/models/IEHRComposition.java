/*
 * Models an EHR composition: name, description, creation date, category, standard or custom type,
 * medical business, note category and measurable-parameter group. Default stores these and moves
 * them through an Android Parcel, through copyFrom from any IEHRComposition, and into a REST
 * Entity typed as an EHRComposition. RxFunctions supplies RxJava functions that pull one property
 * out of an Optional composition. INSTANCE_CREATOR lets Gson build a Default when it is asked for
 * the interface type.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.google.gson.InstanceCreator;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.Date;

public interface IEHRComposition extends IModel {


    /**
     * Each constant maps an Optional composition to an Optional of one property, for RxJava
     * operators such as map, which cannot emit null. An absent input and a present composition
     * whose property is null both give Optional.absent(), so downstream code cannot tell the two
     * apart.
     */
    public static interface RxFunctions {
        public static final Function<Optional<? extends IEHRComposition>, Optional<IEHRCompositionType.Category>> getCategory = new Function<Optional<? extends IEHRComposition>, Optional<IEHRCompositionType.Category>>() {
            @Override
            public Optional<IEHRCompositionType.Category> apply(Optional<? extends IEHRComposition> optional) {
                if(optional.isPresent()) return Optional.fromNullable(optional.get().getCategory());
                else return Optional.absent();
            }
        };
        public static final Function<Optional<? extends IEHRComposition>, Optional<java.util.Date>> getCreationDate = new Function<Optional<? extends IEHRComposition>, Optional<java.util.Date>>() {
            @Override
            public Optional<java.util.Date> apply(Optional<? extends IEHRComposition> optional) {
                if(optional.isPresent()) return Optional.fromNullable(optional.get().getCreationDate());
                else return Optional.absent();
            }
        };
        public static final Function<Optional<? extends IEHRComposition>, Optional<? extends IEHRCompositionType>> getCustomType = new Function<Optional<? extends IEHRComposition>, Optional<? extends IEHRCompositionType>>() {
            @Override
            public Optional<? extends IEHRCompositionType> apply(Optional<? extends IEHRComposition> optional) {
                if(optional.isPresent()) return Optional.fromNullable(optional.get().getCustomType());
                else return Optional.absent();
            }
        };
        public static final Function<Optional<? extends IEHRComposition>, Optional<String>> getName = new Function<Optional<? extends IEHRComposition>, Optional<String>>() {
            @Override
            public Optional<String> apply(Optional<? extends IEHRComposition> optional) {
                if(optional.isPresent()) return Optional.fromNullable(optional.get().getName());
                else return Optional.absent();
            }
        };
        public static final Function<Optional<? extends IEHRComposition>, Optional<String>> getDescription = new Function<Optional<? extends IEHRComposition>, Optional<String>>() {
            @Override
            public Optional<String> apply(Optional<? extends IEHRComposition> optional) {
                if(optional.isPresent()) return Optional.fromNullable(optional.get().getDescription());
                else return Optional.absent();
            }
        };
        public static final Function<Optional<? extends IEHRComposition>, Optional<IEHRCompositionType.StandardType>> getStandardType = new Function<Optional<? extends IEHRComposition>, Optional<IEHRCompositionType.StandardType>>() {
            @Override
            public Optional<IEHRCompositionType.StandardType> apply(Optional<? extends IEHRComposition> optional) {
                if(optional.isPresent()) return Optional.fromNullable(optional.get().getStandardType());
                else return Optional.absent();
            }
        };
        /**
         * The result is typed as the IMedicalBusiness interface even though Default returns
         * IMedicalBusiness.Default, so subscribers see only the interface.
         */
        public static final Function<Optional<? extends IEHRComposition>, Optional<IMedicalBusiness>> getMedicalBusiness = new Function<Optional<? extends IEHRComposition>, Optional<IMedicalBusiness>>() {
            @Override
            public Optional<IMedicalBusiness> apply(Optional<? extends IEHRComposition> optional) {
                if(optional.isPresent()) return Optional.fromNullable(optional.get().getMedicalBusiness());
                else return Optional.absent();
            }
        };
    }

    /* Cyrenix Parameters */
    IEHRCompositionType.StandardType getStandardType();
    IEHRCompositionType getCustomType();
    NoteCategory getNoteCategory();
    IEHRCompositionType.Category getCategory();
    IMeasurableParameters.Group getMeasurableParameterGroup();
    IMedicalBusiness getMedicalBusiness();

    /* Common Parameters */
    Date getCreationDate();
    String getDescription();
    String getName();

    /**
     * Gson cannot instantiate an interface, so when this creator is registered for
     * IEHRComposition, Gson fills a new Default with the JSON fields instead.
     */
    public static final InstanceCreator<IEHRComposition> INSTANCE_CREATOR = new InstanceCreator<IEHRComposition>() {
        @Override
        public IEHRComposition createInstance(Type type) {
            return new Default();
        }
    };

    /**
     * Mutable, parcelable implementation; nested values are held as concrete Default or copyable
     * types so they can be parcelled and copied.
     */
    class Default extends IModel.Default implements IEHRComposition {
        public static final Parcelable.Creator<IEHRComposition.Default> CREATOR = new Parcelable.Creator<IEHRComposition.Default>() {
            @Override
            public IEHRComposition.Default createFromParcel(Parcel in) {
                return new IEHRComposition.Default(in);
            }

            @Override
            public IEHRComposition.Default[] newArray(int size) {
                return new IEHRComposition.Default[size];
            }
        };

        protected Date creationDate;
        protected String name;
        protected String description;
        protected IEHRCompositionType.Category category;
        protected IEHRCompositionType.StandardType standardType;
        /**
         * Held as the concrete Default so it can be written with writeParcelable and read back
         * using IEHRCompositionType.Default's class loader.
         */
        protected IEHRCompositionType.Default customType;
        protected IMedicalBusiness.Default medicalBusiness;
        protected NoteCategory noteCategory;
        protected MeasurableParameters.DefaultGroup measurableParameterGroup;

        public Default(){}

        /**
         * Reads fields in exactly the order writeToParcel writes them, after the base class's
         * fields. Nested objects come back through readParcelable, which needs each class's loader
         * to find its CREATOR. A change to the order in one method must be mirrored in the other,
         * or every later field is misread.
         */
        protected Default(Parcel in){
            super(in);
            creationDate = Utils.readParcelDate(in);
            name = in.readString();
            description = in.readString();
            category = Utils.readParcelEnum(in, IEHRCompositionType.Category.class);
            standardType = Utils.readParcelEnum(in, IEHRCompositionType.StandardType.class);
            customType = in.readParcelable(IEHRCompositionType.Default.class.getClassLoader());
            medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
            noteCategory = in.readParcelable(NoteCategory.class.getClassLoader());
            measurableParameterGroup = in.readParcelable(MeasurableParameters.DefaultGroup.class.getClassLoader());
        }

        @Override
        public void clear() {
            super.clear();
            creationDate = null;
            name = null;
            description = null;
            category = null;
            standardType = null;
            customType = null;
            medicalBusiness = null;
            noteCategory = null;
            measurableParameterGroup = null;
        }

        /**
         * other must not be null; CopyHelpers.copyOf checks first. Enums are assigned as they are,
         * and the Date reference is taken as returned, so a mutable Date may be shared with the
         * source. Custom type and medical business go through their own copyOf, and note category
         * and parameter group through copy constructors; a null in any of them stays null.
         */
        public void copyFrom(IEHRComposition other){
            super.copyFrom(other);
            setCreationDate(other.getCreationDate());
            setName(other.getName());
            setDescription(other.getDescription());
            setCategory(other.getCategory());
            setStandardType(other.getStandardType());
            setCustomType(IEHRCompositionType.Default.CopyHelpers.copyOf(other.getCustomType()));
            setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf(other.getMedicalBusiness()));
            // The copy constructor is called only on a non-null value, and null is set explicitly
            // so a null in the source clears any earlier value held here.
            if(other.getNoteCategory() != null)
                setNoteCategory(new NoteCategory(other.getNoteCategory()));
            else
                setNoteCategory(null);
            if(other.getMeasurableParameterGroup() != null)
                setMeasurableParameterGroup(new MeasurableParameters.DefaultGroup(other.getMeasurableParameterGroup()));
            else setMeasurableParameterGroup(null);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            Utils.writeParcelDate(creationDate, dest);
            dest.writeString(name);
            dest.writeString(description);
            Utils.writeParcelEnum(category, dest);
            Utils.writeParcelEnum(standardType, dest);
            dest.writeParcelable(customType, flags);
            dest.writeParcelable(medicalBusiness, flags);
            dest.writeParcelable(noteCategory, flags);
            dest.writeParcelable(measurableParameterGroup, flags);
        }

        @Override
        public IEHRCompositionType.Category getCategory() {
            return category;
        }

        @Override
        public Date getCreationDate() {
            return creationDate;
        }

        @Override
        public IEHRCompositionType getCustomType() {
            return customType;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public IMedicalBusiness.Default getMedicalBusiness() {
            return medicalBusiness;
        }

        @Override
        public IMeasurableParameters.Group getMeasurableParameterGroup() {
            return measurableParameterGroup;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public NoteCategory getNoteCategory() {
            return noteCategory;
        }

        @Override
        public IEHRCompositionType.StandardType getStandardType() {
            return standardType;
        }

        /**
         * Setters return this so calls can be chained, for example new
         * Default().setName(n).setCategory(c).
         */
        public IEHRComposition.Default setCategory(IEHRCompositionType.Category category) {
            this.category = category;
            return this;
        }

        public IEHRComposition.Default setCreationDate(Date creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public IEHRComposition.Default setCustomType(IEHRCompositionType.Default customType) {
            this.customType = customType;
            return this;
        }

        public IEHRComposition.Default setDescription(String description) {
            this.description = description;
            return this;
        }

        public IEHRComposition.Default setMeasurableParameterGroup(MeasurableParameters.DefaultGroup measurableParameterGroup) {
            this.measurableParameterGroup = measurableParameterGroup;
            return this;
        }

        public IEHRComposition.Default setMedicalBusiness(IMedicalBusiness.Default medicalBusiness) {
            this.medicalBusiness = medicalBusiness;
            return this;
        }

        public IEHRComposition.Default setName(String name) {
            this.name = name;
            return this;
        }

        public IEHRComposition.Default setNoteCategory(NoteCategory noteCategory) {
            this.noteCategory = noteCategory;
            return this;
        }

        public IEHRComposition.Default setStandardType(IEHRCompositionType.StandardType standardType) {
            this.standardType = standardType;
            return this;
        }

        /**
         * Starts from the base entity and types it as the EHRComposition vocabulary class.
         * Category, standard type and custom type all go to "additionalType", so the entity can
         * carry up to three values there, told apart only by their URIs. The note category and the
         * measurable-parameter group are not added.
         */
        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient, boolean onlyRelatives, boolean noProps, boolean includeRound, boolean forUpdate) {
            Entity entity = super.toEntity(apiClient, onlyRelatives, noProps, includeRound, forUpdate);
            entity.setType("http://cyrenix.com/vocab#EHRComposition");
            // The date is sent as epoch milliseconds in string form; for example a Date whose
            // getTime() is 1700000000000 is sent as "1700000000000".
            if(creationDate != null) entity.setDataForProperty("dateCreated", String.valueOf(creationDate.getTime()));
            if(name != null) entity.setDataForPropertyIfNotNull("name", name);
            if(description != null) entity.setDataForPropertyIfNotNull("description", description);
            if(category != null) entity.addDataForProperty("additionalType", category.fullUri);
            if(standardType != null) entity.addDataForProperty("additionalType", standardType.fullUri);
            // The custom type must have a URI here, since getURI().toString() is called without a
            // null check.
            if(customType != null) entity.addDataForProperty("additionalType", customType.getURI().toString());
            // The medical business is nested as its own entity built with the same API client,
            // using the single-argument toEntity rather than the flags passed to this method.
            if(medicalBusiness != null)entity.addObjectForProperty("cyrenix", "medicalBusiness", medicalBusiness.toEntity(apiClient));
            return (T) entity;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "creationDate=" + creationDate +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", category=" + category +
                    ", standardType=" + standardType +
                    ", customType=" + customType +
                    ", medicalBusiness=" + medicalBusiness +
                    ", noteCategory=" + noteCategory +
                    ", measurableParameterGroup=" + measurableParameterGroup +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    '}';
        }

        public static class CopyHelpers {

            /**
             * Returns a new Default filled through copyFrom, or null for null input, so copyFrom
             * never receives null from here.
             */
            public static IEHRComposition.Default copyOf(IEHRComposition other){
                if(other == null) return null;
                IEHRComposition.Default def = new IEHRComposition.Default();
                def.copyFrom(other);
                return def;
            }

            /**
             * Builds a Default carrying only the source's URI, with every other field left null;
             * the setURI result is cast back to IEHRComposition.Default.
             */
            public static IEHRComposition.Default withURIOnly(IEHRComposition other){
                if(other == null) return null;
                return (IEHRComposition.Default) new IEHRComposition.Default().setURI(other.getURI());
            }
        }
    }

}
