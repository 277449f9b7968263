/*
 * Models a patient photo: an image that adds a content URI, a thumbnail URI, the encounter it
 * belongs to and a medical business. The nested Default class keeps these in mutable fields,
 * copies them from any implementation, round-trips them through an Android Parcel, and turns them
 * into a REST Entity in toEntity. The Parcel constructor must read fields in the order
 * writeToParcel writes them. CopyHelpers produces Default instances from the interface type or
 * from a raw Entity, which is wrapped in EntityBackedPatientPhoto first.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.List;

public interface IPatientPhoto extends IImage {

    static class Default extends IImage.Default implements IPatientPhoto {
        public Default() {
            super();
        }

        /**
         * The inherited image fields are read first by super(in), then the fields in the same
         * order that writeToParcel writes them. The class loaders let Parcel resolve each concrete
         * Parcelable class.
         */
        protected Default(Parcel in) {
            super(in);
            this.contentUri = in.readParcelable(Uri.class.getClassLoader());
            this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
            this.patientEncounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            this.medicalBusiness = in.readParcelable(IMedicalBusiness.Default.class.getClassLoader());
        }

        protected Uri contentUri;
        protected Uri thumbnailUri;
        protected IPatientEncounter.Default patientEncounter;
        protected IMedicalBusiness.Default medicalBusiness;

        /**
         * value must not be null. The Uri objects are shared, which is harmless because
         * android.net.Uri is immutable. The encounter and the medical business go through their
         * own CopyHelpers.copyOf, because the setters accept only the Default types.
         */
        public void copyFrom(IPatientPhoto value) {
            super.copyFrom(value);
            this.setContentURI(value.getContentURI());
            this.setThumbnailURI(value.getThumbnailURI());
            this.setEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(value.getEncounter()));
            this.setMedicalBusiness(IMedicalBusiness.Default.CopyHelpers.copyOf(value.getMedicalBusiness()));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here defines the layout that the Parcel constructor reads back.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.contentUri, flags);
            dest.writeParcelable(this.thumbnailUri, flags);
            dest.writeParcelable(this.patientEncounter, flags);
            dest.writeParcelable(this.medicalBusiness, flags);
        }

        @Override
        public Uri getContentURI() {
            return this.contentUri;
        }

        @Override
        public IPatientEncounter.Default getEncounter() {
            return this.patientEncounter;
        }

        @Override
        public IMedicalBusiness.Default getMedicalBusiness() {
            return this.medicalBusiness;
        }

        @Override
        public Uri getThumbnailURI() {
            return this.thumbnailUri;
        }

        public IPatientPhoto.Default setContentURI(Uri contentUri) {
            this.contentUri = contentUri;
            return this;
        }

        public IPatientPhoto.Default setEncounter(IPatientEncounter.Default patientEncounter) {
            this.patientEncounter = patientEncounter;
            return this;
        }

        public IPatientPhoto.Default setMedicalBusiness(IMedicalBusiness.Default medicalBusiness) {
            this.medicalBusiness = medicalBusiness;
            return this;
        }

        public IPatientPhoto.Default setThumbnailURI(Uri thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
            return this;
        }

        public static final Parcelable.Creator<IPatientPhoto.Default> CREATOR = new Parcelable.Creator<IPatientPhoto.Default>() {
            @Override
            public IPatientPhoto.Default createFromParcel(Parcel source) {
                return new IPatientPhoto.Default(source);
            }

            @Override
            public IPatientPhoto.Default[] newArray(int size) {
                return new IPatientPhoto.Default[size];
            }
        };

        @Override
        protected <T extends Entity> T toEntity(APIClient client, boolean includeClientUUID, boolean includeType, boolean includeDescription, boolean includeDates) {
            // When includeDescription is false, the description is added at this step. When it is
            // true, null is passed, so setDataForPropertyIfNotNull adds nothing here.
            Entity output = super.toEntity(client, includeClientUUID, includeType, includeDescription, includeDates)
                    .setDataForPropertyIfNotNull("description", !includeDescription ? this.getDescription() : null);

            // dateCreated is sent when either flag is set, as milliseconds since the epoch in
            // decimal text.
            if ((includeDates || includeClientUUID)) {
                if (this.getDateCreated() != null) {
                    output.setDataForPropertyIfNotNull("dateCreated", String.valueOf(this.getDateCreated().getTime()));
                }
            }

            // The content URL, the thumbnail URL, the encounter and the medical business are added
            // only when includeDates is true.
            if (includeDates) {
                if (this.getContentURI() != null) {
                    output.setDataForPropertyIfNotNull("contentUrl", this.getContentURI().toString());
                }
                if (this.getThumbnailURI() != null) {
                    output.setDataForPropertyIfNotNull("thumbnailUrl", this.getThumbnailURI().toString());
                }
                if (this.getEncounter() != null) {
                    // The encounter is sent only as a reference: a resource built from its URI,
                    // converted by Utils.uriFromUri. The medical business below is serialized in
                    // full through its own toEntity.
                    output.addObjectForProperty("cyrenix", "encounter", client.newResource(Utils.uriFromUri(this.getEncounter().getURI())));
                }
                if (this.getMedicalBusiness() != null) {
                    output.addObjectForProperty("cyrenix", "medicalBusiness", this.getMedicalBusiness().toEntity(client));
                }
            }
            // Unchecked cast: the caller's chosen T must match the Entity type produced by
            // super.toEntity.
            return (T) output;
        }

        public static class CopyHelpers {
            /**
             * Returns null for null input, the same instance when value already is a Default (so
             * it is shared, not copied), and a new copy otherwise.
             */
            public static IPatientPhoto.Default asDefault(IPatientPhoto value) {
                IPatientPhoto.Default defaultVersion = null;
                if (value == null) {

                } else if (value instanceof IPatientPhoto.Default) {
                    defaultVersion = (IPatientPhoto.Default) value;
                } else {
                    defaultVersion = copyOf(value);
                }
                return defaultVersion;
            }

            /**
             * Wraps the Entity in EntityBackedPatientPhoto and copies it through the interface
             * overload, so the result is a Default filled from the wrapper's getters.
             */
            public static IPatientPhoto.Default copyOf(Entity value) {
                if (value == null) {
                    return null;
                }
                return CopyHelpers.copyOf(new EntityBackedPatientPhoto(value));
            }

            public static IPatientPhoto.Default copyOf(IPatientPhoto value) {
                if (value == null) {
                    return null;
                }
                IPatientPhoto.Default newDefault = new IPatientPhoto.Default();
                newDefault.copyFrom(value);
                return newDefault;
            }

            /**
             * Builds a new Default whose only set value is the URI, for use as a reference.
             * setURI's return value is cast back to this type.
             */
            public static IPatientPhoto.Default withURIOnly(IPatientPhoto value) {
                if (value == null) {
                    return null;
                }
                return (IPatientPhoto.Default) new IPatientPhoto.Default().setURI(value.getURI());
            }

            /**
             * A null list gives null and an empty list gives an empty list. Order and size are
             * kept, and null elements stay null.
             */
            public static List<IPatientPhoto.Default> copiesOf(List<? extends IPatientPhoto> inputList) {
                List<IPatientPhoto.Default> outputList = null;
                if (inputList != null) {
                    outputList = new ArrayList<>(inputList.size());
                    for (IPatientPhoto i : inputList) {
                        outputList.add(CopyHelpers.copyOf(i));
                    }
                }
                return outputList;
            }
        }

        @Override
        public String toString() {
            return "Default{" +
                    "description='" + description + '\'' +
                    ", contentUri=" + contentUri +
                    ", thumbnailUri=" + thumbnailUri +
                    ", patientEncounter=" + patientEncounter +
                    ", medicalBusiness=" + medicalBusiness +
                    ", mediaType='" + mediaType + '\'' +
                    ", dateCreated=" + dateCreated +
                    ", description='" + description + '\'' +
                    ", content=" + content +
                    ", thumbnail=" + thumbnail +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }
    }

    Uri getContentURI();

    /**
     * Declared with interface types, and Default narrows the encounter and the medical business to
     * their Default classes.
     */
    IPatientEncounter getEncounter();

    IMedicalBusiness getMedicalBusiness();

    Uri getThumbnailURI();
}
