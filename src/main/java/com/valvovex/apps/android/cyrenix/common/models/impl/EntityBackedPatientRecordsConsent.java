/*
 * Wraps a REST Entity describing a patient's consent to gather records, and exposes its status,
 * purpose, dates and per-source retrieval state through IPatientRecordsConsent. Status and purpose
 * are stored as URI strings and mapped through the interface's fromUri lookups. The sources list
 * is built once from the cyrenix recordsSource objects and then cached. The nested RecordsSource
 * wraps one of those objects and parcels it by Java serialization of the entity itself.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPatientRecordsConsent;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntityBackedPatientRecordsConsent extends EntityBackedModel implements
        IPatientRecordsConsent {
    public static final Parcelable.Creator<EntityBackedPatientRecordsConsent> CREATOR =
            new Parcelable.Creator<EntityBackedPatientRecordsConsent>() {

                @Override
                public EntityBackedPatientRecordsConsent createFromParcel(Parcel source) {
                    return new EntityBackedPatientRecordsConsent(source);
                }

                @Override
                public EntityBackedPatientRecordsConsent[] newArray(int size) {
                    return new EntityBackedPatientRecordsConsent[size];
                }
            };

    /**
     * Cached result of getSources. The transient modifier keeps it out of Java serialization, and
     * because the Parcel constructor does not set it, it is rebuilt from the entity after
     * unparcelling.
     */
    private transient List<RecordsSource> sources;

    public EntityBackedPatientRecordsConsent(Entity entity) {
        super(entity);
    }

    protected EntityBackedPatientRecordsConsent(Parcel in) {
        super(in);
    }

    /**
     * Null or empty input returns the shared immutable empty list; otherwise the result holds one
     * wrapper per entity, in order.
     */
    public static List<EntityBackedPatientRecordsConsent> patientRecordsConsentsForEntities(
            List<? extends Entity> entities) {
        if ((entities == null) || entities.isEmpty()) {
            return Collections.emptyList();
        }

        List<EntityBackedPatientRecordsConsent> consent = new ArrayList<EntityBackedPatientRecordsConsent>(
                entities.size());
        for (Entity entity : entities) {
            consent.add(new EntityBackedPatientRecordsConsent(entity));
        }

        return consent;
    }

    /**
     * requestedOn and effectiveUntilDate are read under the cyrenix namespace, while startDate and
     * endDate are read without one.
     */
    @Override
    public Date getRequestedOn() {
        return Utils.getDateProperty(entity, "cyrenix", "requestedOn");
    }

    /**
     * A missing property short-circuits to null before Status.fromUri is consulted.
     */
    @Override
    public Status getStatus() {
        String uri = entity.getDataForProperty("cyrenix", "consentStatus");
        if (uri == null) {
            return null;
        }

        return Status.fromUri(uri);
    }

    @Override
    public String getConsentStatusDescription() {
        return entity.getDataForProperty("cyrenix", "consentStatusDescription");
    }

    @Override
    public Purpose getPurpose() {
        String uri = entity.getDataForProperty("cyrenix", "consentPurpose");
        if (uri == null) {
            return null;
        }

        return Purpose.fromUri(uri);
    }

    @Override
    public Date getStartDate() {
        return Utils.getDateProperty(entity, "startDate");
    }

    @Override
    public Date getEndDate() {
        return Utils.getDateProperty(entity, "endDate");
    }

    @Override
    public Date getEffectiveUntilDate() {
        return Utils.getDateProperty(entity, "cyrenix", "effectiveUntilDate");
    }

    /**
     * forEntities returns a non-null list even when sources are missing, so the first call always
     * fills the cache and later calls return that same list.
     */
    @Override
    public List<RecordsSource> getSources() {
        if (sources == null) {
            sources = RecordsSource.forEntities(entity.getObjectsForProperty("cyrenix",
                    "recordsSource"));
        }

        return sources;
    }

    @Override
    protected IPatientRecordsConsent.Default asDefault() {
        return IPatientRecordsConsent.Default.CopyHelpers.copyOf(this);
    }

    /**
     * Read-only view over one recordsSource entity. It holds no other state, so its parcel form is
     * just the serialized entity.
     */
    private static class RecordsSource implements IPatientRecordsConsent.RecordsSource {
        public static final Parcelable.Creator<RecordsSource> CREATOR =
                new Parcelable.Creator<RecordsSource>() {

                    @Override
                    public RecordsSource createFromParcel(Parcel source) {
                        return new RecordsSource(source);
                    }

                    @Override
                    public RecordsSource[] newArray(int size) {
                        return new RecordsSource[size];
                    }
                };

        private final Entity entity;

        private RecordsSource(Entity entity) {
            this.entity = entity;
        }

        /**
         * Reads the entity with readSerializable, matching writeToParcel; the cast requires the
         * parcelled object to be an Entity.
         */
        private RecordsSource(Parcel in) {
            entity = (Entity) in.readSerializable();
        }

        public static List<RecordsSource> forEntities(List<? extends Entity> entities) {
            if ((entities == null) || entities.isEmpty()) {
                return Collections.emptyList();
            }

            List<RecordsSource> converted = new ArrayList<RecordsSource>(entities.size());
            for (Entity entity : entities) {
                converted.add(new RecordsSource(entity));
            }

            return converted;
        }

        @Override
        public Uri getUri() {
            String uri = entity.getDataForProperty("@id");
            return (uri != null) ? Uri.parse(uri) : null;
        }

        @Override
        public String getName() {
            return entity.getDataForProperty("name");
        }

        @Override
        public RetrievalStatus getRetrievalStatus() {
            String uri = entity.getDataForProperty("cyrenix", "retrievalStatus");
            return (uri != null) ? RetrievalStatus.fromUri(uri) : null;
        }

        @Override
        public String getRetrievalStatusDescription() {
            return entity.getDataForProperty("cyrenix", "retrievalStatusDescription");
        }

        /**
         * Boolean.parseBoolean accepts only "true", ignoring case: "TRUE" gives true, while "yes",
         * "1" or a missing property give false.
         */
        @Override
        public boolean canBeRequested() {
            String stringValue = entity.getDataForProperty("cyrenix", "canBeRequested");
            return ((stringValue != null) && Boolean.parseBoolean(stringValue));
        }

        /**
         * Ignores every argument and returns the wrapped entity itself, so any change the caller
         * makes to the result also affects this source.
         */
        @Override
        public Entity toEntity(APIClient client, boolean recurse, boolean loadKnownResources,
                               boolean copyEmbedded, boolean clearKeys) {
            return entity;
        }

        /**
         * No file descriptors are parcelled, so the content flags are 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(entity);
        }
    }
}
