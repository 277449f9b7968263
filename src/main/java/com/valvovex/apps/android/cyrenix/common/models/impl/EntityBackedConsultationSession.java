/*
 * Presents a consultation session entity through IConsultationSession, converting stored strings
 * into a provider value, booleans, a duration and a date on each call. Most properties sit in the
 * cyrenix namespace, while the duration is read by plain name. The initiator person is built
 * lazily and kept in a transient field, and the Parcel constructor hands the Parcel to
 * EntityBackedModel, leaving that field empty after a restore. Whether an invitation can be sent
 * depends on the entity being a Resource whose invitation collection allows POST.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A consultation session established with a provider service.
 */
public class EntityBackedConsultationSession extends EntityBackedModel implements IConsultationSession {

    /**
     * Android's rebuild hook; it defers to the Parcel constructor, which passes the Parcel up to
     * EntityBackedModel.
     */
    public static final Parcelable.Creator<EntityBackedConsultationSession> CREATOR = new Parcelable.Creator<EntityBackedConsultationSession>() {
        @Override
        public EntityBackedConsultationSession createFromParcel(Parcel source) {
            return new EntityBackedConsultationSession(source);
        }

        @Override
        public EntityBackedConsultationSession[] newArray(int size) {
            return new EntityBackedConsultationSession[size];
        }
    };

    private transient EntityBackedPerson initiator;

    public EntityBackedConsultationSession(Entity entity) {
        super(entity);
    }

    protected EntityBackedConsultationSession(Parcel in) {
        super(in);
    }

    /**
     * Accepts any Entity subtype. Null or empty input gives the immutable Collections.emptyList();
     * otherwise each entity gets its own wrapper, kept in input order.
     */
    public static List<EntityBackedConsultationSession> consultationSessionsForEntities(List<? extends Entity> entities) {
        if ((entities == null) || (entities.isEmpty())) {
            return Collections.emptyList();
        }

        List<EntityBackedConsultationSession> sessions = new ArrayList<EntityBackedConsultationSession>(entities.size());
        for (Entity entity: entities) {
            sessions.add(new EntityBackedConsultationSession(entity));
        }

        return sessions;
    }

    @Override
    public String getUUID() {
        return entity.getDataForProperty("cyrenix", "sessionId");
    }

    @Override
    public Provider getProvider() {
        String uri = entity.getDataForProperty("cyrenix", "provider");
        // A missing provider URI returns null without calling Provider.fromUri.
        if (uri == null) {
            return null;
        }

        return Provider.fromUri(uri);
    }

    @Override
    public String getProviderRoomIdentifier() {
        return entity.getDataForProperty("cyrenix", "providerRoomId");
    }

    @Override
    public boolean isRecordingRequested() {
        String recordingRequested = entity.getDataForProperty("cyrenix", "recordingRequested");
        // Boolean.parseBoolean is true only for "true" in any letter case, so "TRUE" gives true
        // while "yes", "1", or a blank or missing value gives false.
        return (!Utils.isBlank(recordingRequested)) && Boolean.parseBoolean(recordingRequested);
    }

    @Override
    public boolean isPatientConsentedToRecording() {
        String patientConsentedToRecording = entity.getDataForProperty("cyrenix", "patientConsentedToRecording");
        // Same rule as isRecordingRequested: only the text "true", ignoring case, counts as
        // consent.
        return (!Utils.isBlank(patientConsentedToRecording)) && Boolean.parseBoolean(patientConsentedToRecording);
    }

    @Override
    public String getAccessToken() {
        return entity.getDataForProperty("cyrenix", "accessToken");
    }

    @Override
    public ValueWithUnit getDuration() {
        // Read with the single-argument lookup rather than the cyrenix namespace. The value is
        // expected to be an ISO 8601 duration string such as "PT30M".
        String duration = entity.getDataForProperty("duration");
        if (duration == null) {
            return null;
        }

        return Utils.convertISO8601DurationStringToValueWithUnit(duration);
    }

    @Override
    public Date getDateCreated() {
        return Utils.getDateProperty(entity, "dateCreated");
    }

    @Override
    public IPerson getInitiator() {
        // The person wrapper is cached once found; if the initiator property is missing, the
        // lookup is repeated on each call and null is returned.
        if (initiator == null) {
            Entity initiatorObj = entity.getObjectForProperty("cyrenix", "initiator");
            if (initiatorObj != null) {
                initiator = new EntityBackedPerson(initiatorObj);
            }
        }
        return initiator;
    }

    @Override
    public String getInvitationLink() {
        return entity.getDataForProperty("cyrenix", "invitationLink");
    }

    @Override
    public boolean isCanSendInvitation() {
        // Only a Resource entity can allow an invitation; any other Entity returns false without
        // reading the invitation property.
        if (!(entity instanceof Resource)) {
            return false;
        }

        Entity invitationCollection = entity.getObjectForProperty("cyrenix", "invitation");
        // The instanceof test also covers a null property, so a missing invitation collection
        // gives false rather than an exception; a collection that refuses POST also gives false.
        return ((invitationCollection instanceof CollectionResource) && (((CollectionResource) invitationCollection).canPost()));
    }

    @Override
    protected IModel.Default asDefault() {
        return IConsultationSession.Default.CopyHelpers.asDefault(this);
    }
}
