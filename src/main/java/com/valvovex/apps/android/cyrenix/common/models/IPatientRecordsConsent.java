/*
 * Models a patient's consent to have health records gathered: a status, a purpose, the request and
 * validity dates, and a list of record sources that each carry their own retrieval state. Three
 * enums tie each state to a full URI, a compact URI and a display string resource, and turn
 * incoming strings back into constants. Default is the concrete, mutable, parcelable form. It is
 * filled by setters, by copyFrom from any implementation, or by CopyHelpers from an Entity, and it
 * is turned back into an Entity by toEntity, where flags choose which properties are written.
 * Parcel reads must run in the same order as the writes, with the base class first.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientRecordsConsent;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Read-only view of a consent; the setters live on Default, whose getters return stored fields as
 * they are, so any of them can be null.
 */
public interface IPatientRecordsConsent extends IModel {

    /**
     * Each constant carries its full URI, its compact "cyrenix:" form and a string resource for
     * display. fromUri matches either URI form.
     */
    enum Status implements URIEnumerationValue {
        Active("http://cyrenix.com/vocab#RecordsConsentStatusActive", "cyrenix:RecordsConsentStatusActive", 
               R.string.text_patientrecordsconsent_active),
        Expired("http://cyrenix.com/vocab#RecordsConsentStatusExpired", "cyrenix:RecordsConsentStatusExpired", 
               R.string.text_patientrecordsconsent_expired),
        Failed("http://cyrenix.com/vocab#RecordsConsentStatusFailed", "cyrenix:RecordsConsentStatusFailed", 
               R.string.text_patientrecordsconsent_failed),
        Processing("http://cyrenix.com/vocab#RecordsConsentStatusProcessing", "cyrenix:RecordsConsentStatusProcessing", 
               R.string.text_patientrecordsconsent_processing),
        Rejected("http://cyrenix.com/vocab#RecordsConsentStatusRejected", "cyrenix:RecordsConsentStatusRejected", 
               R.string.text_patientrecordsconsent_rejected),
        Requested("http://cyrenix.com/vocab#RecordsConsentStatusRequested", "cyrenix:RecordsConsentStatusRequested", 
               R.string.text_patientrecordsconsent_requested),
        Revoked("http://cyrenix.com/vocab#RecordsConsentStatusRevoked", "cyrenix:RecordsConsentStatusRevoked", 
               R.string.text_patientrecordsconsent_revoked),
        Superseded("http://cyrenix.com/vocab#RecordsConsentStatusSuperseded", "cyrenix:RecordsConsentStatusSuperseded", 
               R.string.text_patientrecordsconsent_superseded);

        public final String fullUri;
        public final String compactUri;
        public final int displayStringResId;

        Status(String fUri, String cUri, int dSRI) {
            fullUri = fUri;
            compactUri = cUri;
            displayStringResId = dSRI;
        }

        /**
         * Converts the Uri to its string and hands it to the String overload, so a Uri built from
         * either the full or the compact form resolves to the same constant.
         */
        public static Status fromUri(Uri uri) {

            if (uri == null) {
                return null;
            }

            return fromUri(uri.toString());
        }

        /**
         * Scans values() in declaration order and compares each candidate with exact,
         * case-sensitive equals against both URI forms; the first hit wins. For example, a string
         * equal to Revoked's compactUri returns Revoked, while the same text with a trailing space
         * matches nothing. No match returns null rather than throwing, so callers must handle null
         * as well as unknown input.
         */
        public static Status fromUri(String uri) {

            if (uri == null) {
                return null;
            }

            Status result = null;

            for(Status supported : Status.values()) {

                if (supported.fullUri.equals(uri) || supported.compactUri.equals(uri)) {
                    result = supported;
                    break;
                }
            }
            return result;
        }

        /**
         * Parses the stored string on every call, so each call returns a new Uri object.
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

    Status getStatus();
    String getConsentStatusDescription();

    /**
     * Follows the same pattern as Status: it pairs two URI forms with a display resource and
     * resolves strings through fromUri.
     */
    enum Purpose implements URIEnumerationValue {
        PatientCare("http://cyrenix.com/vocab#RecordsConsentPurposePatientCare", 
                    "cyrenix:RecordsConsentPurposePatientCare", R.string.text_patientrecordspurpose_patientcare),
        Emergency("http://cyrenix.com/vocab#RecordsConsentPurposeEmergency", 
                  "cyrenix:RecordsConsentPurposeEmergency", R.string.text_patientrecordspurpose_emergency);

        public final String fullUri;
        public final String compactUri;
        public final int displayStringResId;

        Purpose(String fUri, String cUri, int dSRI) {
            fullUri = fUri;
            compactUri = cUri;
            displayStringResId = dSRI;
        }

        public static Purpose fromUri(Uri uri) {

            if (uri == null) {
                return null;
            }

            return fromUri(uri.toString());
        }

            /**
             * Exact match against either URI form in declaration order; returns null for null or
             * unmatched input.
             */
            public static Purpose fromUri(String uri) {

            if (uri == null) {
                return null;
            }

            Purpose result = null;

            for(Purpose supported : Purpose.values()) {

                if (supported.fullUri.equals(uri) || supported.compactUri.equals(uri)) {
                    result = supported;
                    break;
                }
            }
            return result;
        }

        @Override
        public Uri getCompactUri() {
            return Uri.parse(compactUri);
        }

        @Override
        public Uri getFullUri() {
            return Uri.parse(fullUri);
        }
    }

    Purpose getPurpose();

    /**
     * Extends Parcelable so that each source can be written inside a parcelled consent through the
     * typed-list calls in Default.
     */
    interface RecordsSource extends Parcelable {
        
        /**
         * The retrieval state of one records source, resolved and displayed in the same way as the
         * consent-level enums.
         */
        enum RetrievalStatus implements URIEnumerationValue {
            Available("http://cyrenix.com/vocab#RecordsStatusAvailable", "cyrenix:RecordsStatusAvailable", 
                R.string.text_patientrecordssource_available),
            Failed("http://cyrenix.com/vocab#RecordsStatusFailed", "cyrenix:RecordsStatusFailed", 
                R.string.text_patientrecordssource_failed),
            ReadyToRequest("http://cyrenix.com/vocab#RecordsStatusReadyToRequest", "cyrenix:RecordsStatusReadyToRequest", 
                R.string.text_patientrecordssource_readytorequest),
            Requested("http://cyrenix.com/vocab#RecordsStatusRequested", "cyrenix:RecordsStatusRequested", 
                R.string.text_patientrecordssource_requested),
            Unavailable("http://cyrenix.com/vocab#RecordsStatusUnavailable", "cyrenix:RecordsStatusUnavailable", 
                R.string.text_patientrecordssource_unavailable);

            public final String fullUri;
            public final String compactUri;
            public final int displayStringResId;

            RetrievalStatus(String fUri, String cUri, int dSRI) {
                fullUri = fUri;
                compactUri = cUri;
                displayStringResId = dSRI;
            }

            public static RetrievalStatus fromUri(Uri uri) {

                if (uri == null) {
                    return null;
                }

                return fromUri(uri.toString());
            }

            /**
             * Linear, case-sensitive scan over both URI forms; unknown strings give null, not an
             * exception.
             */
            public static RetrievalStatus fromUri(String uri) {

                if (uri == null) {
                    return null;
                }

                RetrievalStatus result = null;

                for(RetrievalStatus supported : RetrievalStatus.values()) {

                    if (supported.fullUri.equals(uri) || supported.compactUri.equals(uri)) {
                        result = supported;
                        break;
                    }
                }
                return result;
            }

            @Override
            public Uri getCompactUri() {
                return Uri.parse(compactUri);
            }

            @Override
            public Uri getFullUri() {
                return Uri.parse(fullUri);
            }
        }

        Uri getUri();
        String getName();
        RetrievalStatus getRetrievalStatus();
        String getRetrievalStatusDescription();
        boolean canBeRequested();
        /**
         * The flags pick which properties end up in the returned Entity; see
         * Default.RecordsSource.toEntity for the cases.
         */
        Entity toEntity(APIClient apiClient, boolean full, boolean links, boolean includeId, boolean all);
    }

    List<? extends RecordsSource> getSources();

    Date getRequestedOn();
    Date getStartDate();
    Date getEndDate();
    Date getEffectiveUntilDate();
  
    class Default extends IModel.Default implements IPatientRecordsConsent, Parcelable {

        /**
         * Mutable, parcelable source used by Default.sources; its setters return this so calls can
         * be chained.
         */
        public static class RecordsSource implements IPatientRecordsConsent.RecordsSource {

            protected Uri uri;
            protected String name;
            protected IPatientRecordsConsent.RecordsSource.RetrievalStatus retrievalStatus;
            protected String retrievalStatusDescription;
            protected boolean canBeRequested;

            public RecordsSource() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them: uri, name, status,
             * description, flag. Changing one side without the other shifts every later read.
             */
            protected RecordsSource(Parcel parcel) {
                this.uri = parcel.readParcelable(Uri.class.getClassLoader());
                this.name = parcel.readString();
                this.retrievalStatus = Utils.readParcelEnum(parcel, 
                    IPatientRecordsConsent.RecordsSource.RetrievalStatus.class);
                this.retrievalStatusDescription = parcel.readString();
                this.canBeRequested = Utils.readParcelBoolean(parcel);
            }

            /**
             * Copies field by field from any implementation; source must be non-null, and the Uri
             * and strings are stored as the getters return them.
             */
            public void copyFrom(IPatientRecordsConsent.RecordsSource source) {
                this.uri = source.getUri();
                this.name = source.getName();
                this.retrievalStatus = source.getRetrievalStatus();
                this.retrievalStatusDescription = source.getRetrievalStatusDescription();
                this.canBeRequested = source.canBeRequested();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Keep this write order in step with the Parcel constructor above.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(uri, flags);
                dest.writeString(this.name);
                Utils.writeParcelEnum(this.retrievalStatus, dest);
                dest.writeString(this.retrievalStatusDescription);
                Utils.writeParcelBoolean(this.canBeRequested, dest);
            }

            /**
             * Required by Parcelable, and used by Default's Parcel constructor through
             * createTypedArrayList to rebuild the sources list.
             */
            public static final Parcelable.Creator<IPatientRecordsConsent.Default.RecordsSource> CREATOR = new Parcelable.Creator<IPatientRecordsConsent.Default.RecordsSource>() {
                @Override
                public IPatientRecordsConsent.Default.RecordsSource createFromParcel(Parcel source) {
                    return new IPatientRecordsConsent.Default.RecordsSource(source);
                }

                @Override
                public IPatientRecordsConsent.Default.RecordsSource[] newArray(int size) {
                    return new IPatientRecordsConsent.Default.RecordsSource[size];
                }
            };

            public Uri getUri() {
                return uri;
            }

            public String getName() {
                return name;
            }

            public IPatientRecordsConsent.RecordsSource.RetrievalStatus getRetrievalStatus() {
                return retrievalStatus;
            }

            public String getRetrievalStatusDescription() {
                return retrievalStatusDescription;
            }

            public boolean canBeRequested() {
                return canBeRequested;
            }

            public IPatientRecordsConsent.Default.RecordsSource setUri(Uri uri) {
                this.uri = uri;
                return this;
            }

            public IPatientRecordsConsent.Default.RecordsSource setName(String name) {
                this.name = name;
                return this;
            }

            public IPatientRecordsConsent.Default.RecordsSource setRetrievalStatus(IPatientRecordsConsent.RecordsSource.RetrievalStatus retrievalStatus) {
                this.retrievalStatus = retrievalStatus;
                return this;
            }

            public IPatientRecordsConsent.Default.RecordsSource setRetrievalStatusDescription(String retrievalStatusDescription) {
                this.retrievalStatusDescription = retrievalStatusDescription;
                return this;
            }

            public IPatientRecordsConsent.Default.RecordsSource setCanBeRequested(boolean canBeRequested) {
                this.canBeRequested = canBeRequested;
                return this;
            }

            public Entity toEntity(APIClient apiClient, boolean full, boolean links, boolean includeId, boolean all) {
                Entity entity = apiClient.newEntity();

                if (all) {
                    if (getName() != null) {
                        entity.setDataForProperty("name", getName());
                    }
                    // Written whenever all is set, even when false, as the text "true" or "false".
                    entity.setDataForProperty("cyrenix", "canBeRequested", Boolean.toString(canBeRequested()));
                    entity.setDataForPropertyIfNotNull("cyrenix", "retrievalStatusDescription", getRetrievalStatusDescription());
                }
                if (all || links) {
                    if (getUri() != null) {
                        entity.setDataForProperty("@id", getUri().toString());
                    }
                    if (getRetrievalStatus() != null) {
                        // The full URI is sent, not the compact form.
                        entity.setDataForProperty("cyrenix", "retrievalStatus", getRetrievalStatus().fullUri);
                    }
                }
                return entity;
            }

            public static class CopyHelpers {

                /**
                 * Null in gives null out; otherwise a new Default.RecordsSource filled by
                 * copyFrom.
                 */
                public static IPatientRecordsConsent.Default.RecordsSource copyOf(IPatientRecordsConsent.RecordsSource source) {

                    if (source == null) {
                        return null;
                    }

                    IPatientRecordsConsent.Default.RecordsSource theCopy = new IPatientRecordsConsent.Default.RecordsSource();
                    theCopy.copyFrom(source);
                    return theCopy;
                }

                /**
                 * Returns a new list in the same order and with the same size. A null element
                 * becomes a null entry, because copyOf passes null through, and a null list
                 * returns null.
                 */
                public static List<IPatientRecordsConsent.Default.RecordsSource> copiesOf(List<? extends IPatientRecordsConsent.RecordsSource> sources) {

                    if (sources == null) {
                        return null;
                    }

                    List<IPatientRecordsConsent.Default.RecordsSource> theCopies = new ArrayList<>(sources.size());

                    for (IPatientRecordsConsent.RecordsSource source : sources) {
                        theCopies.add(copyOf(source));
                    }

                    return theCopies;
                }
            }
        }

        /**
         * State of the concrete consent; the base class fields such as uri and ETag are set and
         * parcelled by IModel.Default.
         */
        protected Date requestedOn;
        protected IPatientRecordsConsent.Status status;
        protected String consentStatusDescription;
        protected IPatientRecordsConsent.Purpose purpose;
        protected Date startDate;
        protected Date endDate;
        protected Date effectiveUntilDate;
        /**
         * Holds whatever list setSources or copyFrom supplies; it is not copied on set, so outside
         * changes to that list are seen here.
         */
        protected List<IPatientRecordsConsent.Default.RecordsSource> sources;

        public Default() {
        }

        /**
         * super(parcel) must come first because writeToParcel writes the base fields before these.
         * The remaining reads mirror the write order one for one.
         */
        protected Default(Parcel parcel) {
            super(parcel);
            this.requestedOn = Utils.readParcelDate(parcel);
            this.status = Utils.readParcelEnum(parcel, IPatientRecordsConsent.Status.class);
            this.consentStatusDescription = parcel.readString();
            this.purpose = Utils.readParcelEnum(parcel, IPatientRecordsConsent.Purpose.class);
            this.startDate = Utils.readParcelDate(parcel);
            this.endDate = Utils.readParcelDate(parcel);
            this.effectiveUntilDate = Utils.readParcelDate(parcel);
            this.sources = parcel.createTypedArrayList(IPatientRecordsConsent.Default.RecordsSource.CREATOR);
        }

        /**
         * The Date objects from the reference are stored as returned, not cloned, while sources
         * are rebuilt as new Default.RecordsSource objects. Changing a copied source therefore
         * leaves the reference untouched.
         */
        public void copyFrom(IPatientRecordsConsent reference) {
            super.copyFrom(reference);
            this.setRequestedOn(reference.getRequestedOn());
            this.setStatus(reference.getStatus());
            this.setConsentStatusDescription(reference.getConsentStatusDescription());
            this.setPurpose(reference.getPurpose());
            this.setStartDate(reference.getStartDate());
            this.setEndDate(reference.getEndDate());
            this.setEffectiveUntilDate(reference.getEffectiveUntilDate());
            this.setSources(IPatientRecordsConsent.Default.RecordsSource.CopyHelpers.copiesOf(reference.getSources()));
        }

        /**
         * The base fields are written first, then these in the order the Parcel constructor reads
         * them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            Utils.writeParcelDate(this.requestedOn, dest);
            Utils.writeParcelEnum(this.status, dest);
            dest.writeString(this.consentStatusDescription);
            Utils.writeParcelEnum(this.purpose, dest);
            Utils.writeParcelDate(this.startDate, dest);
            Utils.writeParcelDate(this.endDate, dest);
            Utils.writeParcelDate(this.effectiveUntilDate, dest);
            // writeTypedList records a null list so that createTypedArrayList reads it back as
            // null, keeping null distinct from empty.
            dest.writeTypedList(this.sources);
        }

        /**
         * Lets Android rebuild a Default from a parcel through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<IPatientRecordsConsent.Default> CREATOR = new Parcelable.Creator<IPatientRecordsConsent.Default>() {
            @Override
            public IPatientRecordsConsent.Default createFromParcel(Parcel source) {
                return new IPatientRecordsConsent.Default(source);
            }

            @Override
            public IPatientRecordsConsent.Default[] newArray(int size) {
                return new IPatientRecordsConsent.Default[size];
            }
        };

        @Override
        public Date getRequestedOn() {
            return this.requestedOn;
        }

        @Override
        public IPatientRecordsConsent.Status getStatus() {
            return this.status;
        }

        @Override
        public String getConsentStatusDescription() {
            return this.consentStatusDescription;
        }

        @Override
        public IPatientRecordsConsent.Purpose getPurpose() {
            return this.purpose;
        }

        @Override
        public Date getStartDate() {
            return this.startDate;
        }

        @Override
        public Date getEndDate() {
            return this.endDate;
        }

        @Override
        public Date getEffectiveUntilDate() {
            return this.effectiveUntilDate;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this consent.
         */
        @Override
        public List<IPatientRecordsConsent.Default.RecordsSource> getSources() {
            return this.sources;
        }

        /**
         * Setters store the value as given and return this for chaining; none of them validate or
         * copy.
         */
        public IPatientRecordsConsent.Default setRequestedOn(Date value) {
            this.requestedOn = value;
            return this;
        }

        public IPatientRecordsConsent.Default setStatus(IPatientRecordsConsent.Status value) {
            this.status = value;
            return this;
        }

        public IPatientRecordsConsent.Default setConsentStatusDescription(String value) {
            this.consentStatusDescription = value;
            return this;
        }

        public IPatientRecordsConsent.Default setPurpose(IPatientRecordsConsent.Purpose value) {
            this.purpose = value;
            return this;
        }

        public IPatientRecordsConsent.Default setStartDate(Date value) {
            this.startDate = value;
            return this;
        }

        public IPatientRecordsConsent.Default setEndDate(Date value) {
            this.endDate = value;
            return this;
        }

        public IPatientRecordsConsent.Default setEffectiveUntilDate(Date value) {
            this.effectiveUntilDate = value;
            return this;
        }

        public IPatientRecordsConsent.Default setSources(List<IPatientRecordsConsent.Default.RecordsSource> value) {
            this.sources = value;
            return this;
        }

        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient, boolean full, boolean links, boolean includeId, boolean all) {
            Entity entity = super.toEntity(apiClient, full, links, includeId, all);

            if (all) {
                if (getRequestedOn() != null) {
                    // Dates go out as epoch milliseconds in decimal text; a Date at 1500 ms is
                    // sent as "1500".
                    entity.setDataForProperty("cyrenix", "requestedOn", String.valueOf(getRequestedOn().getTime()));
                }
                if (getStatus() != null) {
                    entity.setDataForPropertyIfNotNull("cyrenix", "consentStatus", getStatus().fullUri);
                }
            }
            if (full || all) {
                if (getPurpose() != null) {
                    entity.setDataForPropertyIfNotNull("cyrenix", "consentPurpose", getPurpose().fullUri);
                }
                if (getStartDate() != null) {
                    // Unlike requestedOn and effectiveUntilDate, the start and end dates are
                    // written without the custom prefix.
                    entity.setDataForProperty("startDate", String.valueOf(getStartDate().getTime()));
                }
                if (getEndDate() != null) {
                    entity.setDataForProperty("endDate", String.valueOf(getEndDate().getTime()));
                }
                if (getEffectiveUntilDate() != null) {
                    entity.setDataForProperty("cyrenix", "effectiveUntilDate", String.valueOf(getEffectiveUntilDate().getTime()));
                }
            }
            if (links || all) {
                if (getSources() != null) {
                    // Each source is added under the same property in list order, so the entity
                    // carries one recordsSource object per list element.
                    for(IPatientRecordsConsent.Default.RecordsSource source : getSources()) {
                        Entity sourceEntity = source.toEntity(apiClient, full, links, includeId, all);
                        entity.addObjectForProperty("cyrenix", "recordsSource", sourceEntity);
                    }
                }
            }

            // The cast is unchecked, so a caller that asks for the wrong Entity subtype fails only
            // where the result is used.
            return (T) entity;
        }

        /**
         * Prints both this class's fields and the base fields inherited from IModel.Default.
         */
        @Override
        public String toString() {
            return "Default{" +
                "requestedOn=" + requestedOn +
                ", status=" + status +
                ", consentStatusDescription='" + consentStatusDescription + '\'' +
                ", purpose=" + purpose +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", effectiveUntilDate=" + effectiveUntilDate +
                ", sources=" + sources +
                ", uri=" + uri +
                ", clientUUID='" + clientUUID + '\'' +
                ", ETag='" + ETag + '\'' +
                ", sourceSystem=" + sourceSystem +
                ", canUpdate=" + canUpdate +
                ", canDelete=" + canDelete +
                '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static class CopyHelpers {

            /**
             * Returns the same instance when it is already a Default, so changes through the
             * result affect the caller's object; any other implementation is copied.
             */
            public static IPatientRecordsConsent.Default asDefault(IPatientRecordsConsent source) {

                if (source == null) {
                    return null;
                }
                if (source instanceof IPatientRecordsConsent.Default) {
                    return (IPatientRecordsConsent.Default) source;
                }

                return CopyHelpers.copyOf(source);
            }

            /**
             * Wraps the Entity in an EntityBackedPatientRecordsConsent view and copies it through
             * the interface, so the result no longer reads from the Entity.
             */
            public static IPatientRecordsConsent.Default copyOf(Entity source) {

                if (source == null) {
                    return null;
                }

                return copyOf(new EntityBackedPatientRecordsConsent(source));
            }

            /**
             * Always creates a new Default, even when source is already one, and fills it through
             * copyFrom.
             */
            public static IPatientRecordsConsent.Default copyOf(IPatientRecordsConsent source) {

                if (source == null) {
                    return null;
                }

                IPatientRecordsConsent.Default theCopy = new IPatientRecordsConsent.Default();
                theCopy.copyFrom(source);
                return theCopy;
            }

            /**
             * Builds a Default that carries only the URI; every consent field stays null, so it
             * acts as a reference to an existing consent rather than a full copy.
             */
            public static IPatientRecordsConsent.Default withURIOnly(IPatientRecordsConsent source) {

                if (source == null) {
                    return null;
                }

                IPatientRecordsConsent.Default theCopy = new IPatientRecordsConsent.Default();
                theCopy.setURI(source.getURI());
                return theCopy;
            }
        }

    }
}
