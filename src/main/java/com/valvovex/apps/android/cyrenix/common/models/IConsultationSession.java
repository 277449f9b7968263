/*
 * Models a consultation session hosted by an external provider: session id, provider room,
 * recording flags, access token, duration, creation date, initiator and invitation details.
 * Default extends IModel.Default, and copyFrom, the Parcel constructor, writeToParcel and toEntity
 * each run the base step first and then handle the session fields. The Parcel constructor must
 * read fields in the exact order writeToParcel writes them. CopyHelpers turn interface values and
 * raw Entities into Default instances. Provider maps between its constants and their URIs.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedConsultationSession;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface IConsultationSession extends IModel {

    String getUUID();
    Provider getProvider();
    String getProviderRoomIdentifier();
    boolean isRecordingRequested();
    boolean isPatientConsentedToRecording();
    String getAccessToken();
    ValueWithUnit getDuration();
    Date getDateCreated();


    IPerson getInitiator();

    String getInvitationLink();
    boolean isCanSendInvitation();

    public static class Default extends IModel.Default implements IConsultationSession {

        public static class CopyHelpers {

            /**
             * Returns the same instance when it is already a Default, so later changes affect the
             * original; any other implementation is copied.
             */
            public static IConsultationSession.Default asDefault(final IConsultationSession et) {
                if(et == null) return null;
                if(et instanceof IConsultationSession.Default) return (IConsultationSession.Default)et;
                return copyOf(et);
            }
            public static IConsultationSession.Default copyOf(final IConsultationSession p) {
                if(p == null) return null;
                IConsultationSession.Default newone = new IConsultationSession.Default();
                newone.copyFrom(p);
                return newone;
            }
            /**
             * Wraps the raw Entity in EntityBackedConsultationSession, reads it through the
             * interface, and copies it into a Default.
             */
            public static IConsultationSession.Default copyOf(final Entity entity) {
                if(entity == null) return null;
                return copyOf(new EntityBackedConsultationSession(entity));
            }
            /**
             * The result is presized to the input size. A null element becomes a null entry, since
             * copyOf returns null for it.
             */
            public static List<IConsultationSession.Default> copiesOf(final List<? extends IConsultationSession> psets) {
                if(psets == null) return null;
                final List<IConsultationSession.Default> newOnes = new ArrayList<IConsultationSession.Default>(psets.size());
                for(final IConsultationSession p : psets) newOnes.add(copyOf(p));
                return newOnes;
            }

            /**
             * Builds a new Default carrying only the other session's URI, with every other field
             * left unset. The cast turns the setURI result back into the session type.
             */
            public static IConsultationSession.Default withURIOnly(final IConsultationSession other) {
                return other == null ? null : (IConsultationSession.Default)new IConsultationSession.Default().setURI(other.getURI());
            }
        }

        public Default() {}

        /**
         * The base state must be read first because writeToParcel writes it first. Later reads
         * follow the exact sequence of the writes below.
         */
        protected Default(final Parcel in) {
            super(in);
            this.uuid = in.readString();
            this.provider = Utils.readParcelEnum(in, Provider.class);
            this.providerRoomIdentifier = in.readString();
            // Both recording flags are read with an explicit false default; canSendInvitation
            // below uses the single-argument helper.
            this.recordingRequested = Utils.readParcelBoolean(in, false);
            this.patientConsentedToRecording = Utils.readParcelBoolean(in, false);
            this.accessToken = in.readString();
            this.duration = in.readParcelable(ValueWithUnit.class.getClassLoader());
            this.dateCreated = Utils.readParcelDate(in);
            this.initiator = in.readParcelable(IPerson.Default.class.getClassLoader());
            this.invitationLink = in.readString();
            this.canSendInvitation = Utils.readParcelBoolean(in);
        }

        /**
         * Calls getters on p directly, so a null p throws NullPointerException.
         */
        public void copyFrom(final IConsultationSession p) {
            super.copyFrom(p);
            this.uuid = p.getUUID();
            this.provider = p.getProvider();
            this.providerRoomIdentifier = p.getProviderRoomIdentifier();
            this.recordingRequested = p.isRecordingRequested();
            this.patientConsentedToRecording = p.isPatientConsentedToRecording();
            this.accessToken = p.getAccessToken();
            // Duration and date are stored exactly as the source's getters return them, with no
            // copying done here.
            this.duration = p.getDuration();
            this.dateCreated = p.getDateCreated();
            // The initiator goes through IPerson.Default.CopyHelpers.copyOf because the field
            // needs a Default while the getter returns only the interface.
            this.initiator = IPerson.Default.CopyHelpers.copyOf(p.getInitiator());
            this.invitationLink = p.getInvitationLink();
            this.canSendInvitation = p.isCanSendInvitation();
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.uuid);
            Utils.writeParcelEnum(this.provider, out);
            out.writeString(this.providerRoomIdentifier);
            Utils.writeParcelBoolean(this.recordingRequested, out);
            Utils.writeParcelBoolean(this.patientConsentedToRecording, out);
            out.writeString(this.accessToken);
            out.writeParcelable(this.duration, flags);
            Utils.writeParcelDate(this.dateCreated, out);
            out.writeParcelable(this.initiator, flags);
            out.writeString(this.invitationLink);
            Utils.writeParcelBoolean(this.canSendInvitation, out);
        }

        protected String uuid;
        @Override public String getUUID() { return uuid; }
        public IConsultationSession.Default setUUID(final String uuid) { this.uuid = uuid; return this; }

        protected Provider provider;
        @Override public Provider getProvider() { return this.provider; }
        public IConsultationSession.Default setProvider(final Provider provider) { this.provider = provider; return this; }

        protected String providerRoomIdentifier;
        @Override public String getProviderRoomIdentifier() { return this.providerRoomIdentifier; }
        public IConsultationSession.Default setProviderRoomIdentifier(final String providerRoomIdentifier) { this.providerRoomIdentifier = providerRoomIdentifier; return this; }

        protected boolean recordingRequested;
        @Override public boolean isRecordingRequested() { return Utils.defaultValue(recordingRequested, false); }
        /**
         * The setter takes a Boolean but the field is a primitive, so passing null throws
         * NullPointerException on unboxing; the same holds for setPatientConsentedToRecording.
         */
        public IConsultationSession.Default setRecordingRequested(final Boolean recordingRequested) { this.recordingRequested = recordingRequested; return this; }

        protected boolean patientConsentedToRecording;
        @Override public boolean isPatientConsentedToRecording() { return Utils.defaultValue(this.patientConsentedToRecording, false); }
        public IConsultationSession.Default setPatientConsentedToRecording(final Boolean patientConsentedToRecording) { this.patientConsentedToRecording = patientConsentedToRecording; return this; }

        protected String accessToken;
        @Override public String getAccessToken() { return this.accessToken; }
        public IConsultationSession.Default setAccessToken(final String accessToken) { this.accessToken = accessToken; return this; }

        protected ValueWithUnit duration;
        @Override public ValueWithUnit getDuration() { return this.duration; }
        public IConsultationSession.Default setDuration(final ValueWithUnit duration) { this.duration = duration; return this; }

        protected Date dateCreated;
        @Override public Date getDateCreated() { return this.dateCreated; }
        public IConsultationSession.Default setDateCreated(final Date dateCreated) { this.dateCreated = dateCreated; return this; }

        /**
         * Initiator and invitationLink have no setters here; they are filled only by copyFrom or
         * the Parcel constructor.
         */
        protected IPerson.Default initiator;
        @Override public IPerson.Default getInitiator() { return this.initiator; }

        protected String invitationLink;
        @Override public String getInvitationLink() { return this.invitationLink; }

        protected boolean canSendInvitation;
        @Override public boolean isCanSendInvitation() { return this.canSendInvitation; }
        public IConsultationSession.Default setCanSendInvitation(final boolean canSendInvitation) { this.canSendInvitation = canSendInvitation; return this; }

        @Override
        protected <T extends Entity> T toEntity(final APIClient client, final boolean includeCollections, final boolean includeFieldsOfCollectionItems, final boolean skipURIAndCanonicalURI, final boolean skipFieldsNotDuplicatedInCollectionItem) {
            final Entity e = super.toEntity(client, includeCollections, includeFieldsOfCollectionItems, skipURIAndCanonicalURI, skipFieldsNotDuplicatedInCollectionItem);
            // When URIs are to be skipped, the base entity is returned at once and no session
            // fields are added.
            if(skipURIAndCanonicalURI) return (T)e;
            // The session id, provider URI and room id are written only when
            // skipFieldsNotDuplicatedInCollectionItem is true; a null provider is left out.
            if(skipFieldsNotDuplicatedInCollectionItem) {
                e.setDataForPropertyIfNotNull("cyrenix", "sessionId", this.uuid);
                if(this.provider != null) e.setDataForProperty("cyrenix", "provider", this.provider.uri.toString());
                e.setDataForPropertyIfNotNull("cyrenix", "providerRoomId", this.providerRoomIdentifier);
            }
            // The recording flags are written on every call that gets this far, as the strings
            // "true" or "false".
            e.setDataForProperty("cyrenix", "recordingRequested", String.valueOf(this.recordingRequested));
            e.setDataForProperty("cyrenix", "patientConsentedToRecording", String.valueOf(this.patientConsentedToRecording));
            if(skipFieldsNotDuplicatedInCollectionItem) {
                e.setDataForPropertyIfNotNull("cyrenix", "accessToken", this.accessToken);
                // Duration and dateCreated are set without the "cyrenix" namespace. Duration is
                // written as an ISO 8601 duration string; dateCreated is written as epoch
                // milliseconds, so a Date one second after the epoch becomes "1000".
                if(this.duration != null) e.setDataForPropertyIfNotNull("duration", Utils.convertValueWithUnitToISO8601DurationString(this.duration));
                if(this.dateCreated != null) e.setDataForProperty("dateCreated", String.valueOf(dateCreated.getTime()));
                // The initiator is nested as a child entity built by the same client.
                if(this.initiator != null) e.setObjectForProperty("initiator", this.initiator.toEntity(client));
            }
            return (T)e;
        }

        @Override
        public String toString() {
            // Lists the session fields followed by the inherited base fields.
            return "Default{" +
                    "uuid='" + uuid + '\'' +
                    ", provider=" + provider +
                    ", providerRoomIdentifier='" + providerRoomIdentifier + '\'' +
                    ", recordingRequested=" + recordingRequested +
                    ", patientConsentedToRecording=" + patientConsentedToRecording +
                    ", accessToken='" + accessToken + '\'' +
                    ", duration=" + duration +
                    ", dateCreated=" + dateCreated +
                    ", initiator=" + initiator +
                    ", invitationLink=" + invitationLink +
                    ", canSendInvitation=" + canSendInvitation +
                    ", uri=" + uri +
                    ", clientUUID='" + clientUUID + '\'' +
                    ", ETag='" + ETag + '\'' +
                    ", canUpdate=" + canUpdate +
                    ", canDelete=" + canDelete +
                    '}';
        }

        public static final Parcelable.Creator<IConsultationSession.Default> CREATOR = new Parcelable.Creator<IConsultationSession.Default>() {
            public IConsultationSession.Default createFromParcel(Parcel in) { return new IConsultationSession.Default(in); }
            public IConsultationSession.Default[] newArray(int size) { return new IConsultationSession.Default[size]; }
        };
        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * Each provider carries a fixed URI; Twilio is the only constant.
     */
    public static enum Provider {

        Twilio(URIs.URI_TWILIO);

        Provider(final Uri uri) { this.uri = uri; }

        public final Uri uri;

        /**
         * The Uri overload converts to a string and delegates to the string overload.
         */
        public static Provider fromUri(final Uri uri) { return uri == null ? null : fromUri(uri.toString()); }
        /**
         * Matches by exact comparison with each constant's URI string. A null or unknown URI
         * returns null; passing Twilio.uri.toString() returns Twilio.
         */
        public static Provider fromUri(final String uri) {
            if(uri == null) return null;
            for(final Provider v : Provider.values()) if(v.uri.toString().equals(uri)) return v;
            return null;
        }
    }

}
