/*
 * Defines a customer-support request model: a reason, a subject and details, the request and
 * resolution times, a staff response, a resolved flag and the author. Default is the mutable
 * carrier. It is rebuilt from a Parcel by CREATOR, written back with writeToParcel, and copied
 * from any other implementation through copyFrom or CopyHelpers. Its toEntity turns it into an API
 * Entity, and the boolean flags decide which groups of properties go out. Reason maps each enum
 * value to a full URI and a prefixed compact URI, and parses either form back into the value.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedCustomerSupportRequest;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.Date;

/**
 * Instances of this interface represent a customer-support request for a feature, support, etc.
 */
public interface ICustomerSupportRequest extends IModel {
    Reason getReason();
    String getSubject();
    String getDetails();

    Date getRequestTime();
    String getResponse();
    Date getResolvedTime();
    boolean isResolved();

    IPerson getAuthor();

    /**
     * Each reason carries its vocabulary URI in two spellings and a string resource id for showing
     * it in the UI. A lookup succeeds on either spelling.
     */
    public static enum Reason implements URIEnumerationValue {
        FeatureRequest("http://cyrenix.com/vocab#CSReasonFeatureRequest", "cyrenix:CSReasonFeatureRequest", R.string.text_customersupportrequestreason_featurerequest),
        FeedbackOrSuggestion("http://cyrenix.com/vocab#CSReasonFeedbackOrSuggestion", "cyrenix:CSReasonFeedbackOrSuggestion", R.string.text_customersupportrequestreason_feedbackorsuggestion),
        DefectReport("http://cyrenix.com/vocab#CSReasonDefectReport", "cyrenix:CSReasonDefectReport", R.string.text_customersupportrequestreason_defectreport),
        SynchronizationIssue("http://cyrenix.com/vocab#CSReasonSynchronizationIssue", "cyrenix:CSReasonSynchronizationIssue", R.string.text_customersupportrequestreason_synchronizationissue),
        Other("http://cyrenix.com/vocab#CSReasonOtherReason", "cyrenix:CSReasonOtherReason", R.string.text_customersupportrequestreason_other)
        ;

        /**
         * This spelling is the one toEntity sends as cyrenix:requestedReason. The compact one is
         * only used for parsing and for getCompactUri.
         */
        public final String fullUri;
        public final String compactUri;
        public final int displayStringResId;

        Reason(String fullUri, String compactUri, int displayStringResId) {
            this.fullUri = fullUri;
            this.compactUri = compactUri;
            this.displayStringResId = displayStringResId;
        }

        @Override
        public Uri getCompactUri() {
            // The stored string is parsed again on every call, so each call returns a new Uri
            // object.
            return Uri.parse(compactUri);
        }

        @Override
        public Uri getFullUri() {
            return Uri.parse(fullUri);
        }

        /**
         * Returns null for null. Otherwise it compares the Uri's string form, so it behaves
         * exactly like the String overload.
         */
        public static ICustomerSupportRequest.Reason fromUri(Uri value) {
            if(value == null)
                return null;

            return fromUri(value.toString());
        }

        /**
         * Walks values() in declaration order and uses exact, case-sensitive equals against both
         * spellings. For example, "cyrenix:CSReasonDefectReport" returns DefectReport. An unknown
         * string returns null, so callers must handle a null reason.
         */
        public static ICustomerSupportRequest.Reason fromUri(String value) {
            if(value == null)
                return null;

            for(ICustomerSupportRequest.Reason reason : values()) {
                if(reason.fullUri.equals(value) || reason.compactUri.equals(value))
                    return reason;
            }

            return null;
        }
    }

    public static class Default extends IModel.Default implements ICustomerSupportRequest {
        protected Reason reason;
        protected String subject;
        protected String details;
        protected Date requestTime;
        protected String response;
        protected boolean resolved;
        protected Date resolvedTime;
        /**
         * Held as the concrete IPerson.Default so it can be written to a Parcel and converted
         * through its own toEntity.
         */
        protected IPerson.Default author;

        public Default() {
            super();
        }

        /**
         * Parcel data has no field names, so these reads must follow writeToParcel field for
         * field, after the inherited part read by super. A field added to one method must be added
         * to the other at the same position.
         */
        protected Default(Parcel in) {
            super(in);
            reason = Utils.readParcelEnum(in, ICustomerSupportRequest.Reason.class);
            subject = in.readString();
            details = in.readString();
            requestTime = Utils.readParcelDate(in);
            response = in.readString();
            resolved = Utils.readParcelBoolean(in, false);
            resolvedTime = Utils.readParcelDate(in);
            // The IPerson.Default class loader lets the Parcel resolve the author's concrete
            // class.
            author = in.readParcelable(IPerson.Default.class.getClassLoader());
        }

        @Override
        public void clear() {
            super.clear();

            reason = null;
            subject = null;
            details = null;
            requestTime = null;
            response = null;
            // resolved is a primitive, so clearing returns it to false rather than to null.
            resolved = false;
            resolvedTime = null;
            author = null;
        }

        /**
         * other must be non-null. Strings and the Date objects returned by other's getters are
         * stored as returned. The author alone is turned into a separate IPerson.Default.
         */
        public void copyFrom(ICustomerSupportRequest other) {
            super.copyFrom(other);

            setReason(other.getReason());
            setSubject(other.getSubject());
            setDetails(other.getDetails());
            setRequestTime(other.getRequestTime());
            setResponse(other.getResponse());
            setResolved(other.isResolved());
            setResolvedTime(other.getResolvedTime());
            // other's author may be any IPerson implementation, while setAuthor only accepts the
            // Default class. The copy helper bridges the two.
            setAuthor(IPerson.Default.CopyHelpers.copyOf(other.getAuthor()));
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Inherited fields go first, because the Parcel constructor reads super's part before
            // its own.
            super.writeToParcel(dest, flags);
            Utils.writeParcelEnum(reason, dest);
            dest.writeString(subject);
            dest.writeString(details);
            Utils.writeParcelDate(requestTime, dest);
            dest.writeString(response);
            Utils.writeParcelBoolean(resolved, dest);
            Utils.writeParcelDate(resolvedTime, dest);
            dest.writeParcelable(author, flags);
        }

        @Override
        public Reason getReason() {
            return reason;
        }

        @Override
        public String getSubject() {
            return subject;
        }

        @Override
        public String getDetails() {
            return details;
        }

        @Override
        public Date getRequestTime() {
            return requestTime;
        }

        @Override
        public String getResponse() {
            return response;
        }

        @Override
        public boolean isResolved() {
            return resolved;
        }

        @Override
        public Date getResolvedTime() {
            return resolvedTime;
        }

        @Override
        public IPerson.Default getAuthor() {
            return author;
        }

        public ICustomerSupportRequest.Default setReason(Reason value) {
            reason = value;
            return this;
        }

        public ICustomerSupportRequest.Default setSubject(String value) {
            subject = value;
            return this;
        }

        public ICustomerSupportRequest.Default setDetails(String value) {
            details = value;
            return this;
        }

        public ICustomerSupportRequest.Default setRequestTime(Date value) {
            requestTime = value;
            return this;
        }

        public ICustomerSupportRequest.Default setResponse(String value) {
            response = value;
            return this;
        }

        public ICustomerSupportRequest.Default setResolved(boolean value) {
            resolved = value;
            return this;
        }

        public ICustomerSupportRequest.Default setResolvedTime(Date value) {
            resolvedTime = value;
            return this;
        }

        public ICustomerSupportRequest.Default setAuthor(IPerson.Default value) {
            author = value;
            return this;
        }

        @Override
        protected <T extends Entity> T toEntity(APIClient apiClient, boolean includePropertiesForCreate, boolean includePropertiesForEdit, boolean includePropertiesForSubmit, boolean includePropertiesForAll) {
            Entity e = super.toEntity(apiClient, includePropertiesForCreate, includePropertiesForEdit, includePropertiesForSubmit, includePropertiesForAll);

            if((includePropertiesForAll || includePropertiesForCreate) && getReason() != null)
                e.setDataForPropertyIfNotNull("cyrenix", "requestedReason", getReason().fullUri);

            if(includePropertiesForAll || includePropertiesForCreate || includePropertiesForEdit) {
                e.setDataForPropertyIfNotNull("headline", getSubject());
                e.setDataForPropertyIfNotNull("text", getDetails());
            }

            if(includePropertiesForAll || includePropertiesForEdit) {
                // Boolean.toString always yields "true" or "false", so resolved is written
                // whenever edit or all is set.
                e.setDataForPropertyIfNotNull("cyrenix", "resolved", Boolean.toString(isResolved()));
                if(getResponse() != null)
                    e.newObjectForProperty("comment").setDataForProperty("text", getResponse());
            }

            if(includePropertiesForAll) {
                if(getRequestTime() != null)
                    e.addDataForProperty("dateCreated", String.valueOf(getRequestTime().getTime()));
                if(getResolvedTime() != null)
                    e.addDataForProperty("cyrenix", "resolvedTime", String.valueOf(getResolvedTime().getTime()));
                if(getAuthor() != null)
                    e.addObjectForProperty("author", getAuthor().toEntity(apiClient));
            }

            // This is an unchecked cast. T is chosen by the caller, and a wrong target type fails
            // at the caller with ClassCastException.
            return (T) e;
        }

        @Override
        public String toString() {
            return "Default{" +
                    "reason=" + reason +
                    ", subject='" + subject + '\'' +
                    ", details='" + details + '\'' +
                    ", requestTime=" + requestTime +
                    ", response='" + response + '\'' +
                    ", resolved=" + resolved +
                    ", resolvedTime=" + resolvedTime +
                    ", author=" + author +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", sourceSystem=" + sourceSystem +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        public static class CopyHelpers {
            /**
             * An argument that is already a Default is returned itself, so changes to the result
             * also change the argument. Other implementations are copied into a new Default.
             */
            public static ICustomerSupportRequest.Default asDefault(ICustomerSupportRequest other) {
                if(other == null)
                    return null;

                if(other instanceof ICustomerSupportRequest.Default)
                    return (ICustomerSupportRequest.Default) other;

                return copyOf(other);
            }

            public static ICustomerSupportRequest.Default copyOf(Entity other) {
                if(other == null)
                    return null;

                // The raw Entity is wrapped in EntityBackedCustomerSupportRequest and then read
                // through the interface getters into a new Default.
                return copyOf(new EntityBackedCustomerSupportRequest(other));
            }

            public static ICustomerSupportRequest.Default copyOf(ICustomerSupportRequest other) {
                if(other == null)
                    return null;

                ICustomerSupportRequest.Default result = new ICustomerSupportRequest.Default();
                result.copyFrom(other);
                return result;
            }

            /**
             * Builds a reference stub that carries only other's URI. Every other field keeps the
             * value a new Default starts with.
             */
            public static ICustomerSupportRequest.Default withURIOnly(ICustomerSupportRequest other) {
                if(other == null)
                    return null;

                return (ICustomerSupportRequest.Default) new ICustomerSupportRequest.Default().setURI(other.getURI());
            }
        }

        /**
         * Android's Parcelable mechanism looks up this static CREATOR field to rebuild instances.
         * Each instance goes through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<ICustomerSupportRequest.Default> CREATOR = new Parcelable.Creator<ICustomerSupportRequest.Default>() {
            @Override
            public ICustomerSupportRequest.Default createFromParcel(Parcel source) {
                return new ICustomerSupportRequest.Default(source);
            }

            @Override
            public ICustomerSupportRequest.Default[] newArray(int size) {
                return new ICustomerSupportRequest.Default[size];
            }
        };
    }
}
