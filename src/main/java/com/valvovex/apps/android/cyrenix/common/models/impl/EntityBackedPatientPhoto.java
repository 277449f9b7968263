/*
 * Wraps a REST Entity as a patient photo and exposes its image URIs, its metadata, and the linked
 * encounter and medical business through IPatientPhoto. The scalar getters read the entity on each
 * call. The two linked-object getters build their wrappers once and keep them in fields.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityBackedPatientPhoto extends EntityBackedImage implements IPatientPhoto {
    public static final Parcelable.Creator<EntityBackedPatientPhoto> CREATOR =
            new Parcelable.Creator<EntityBackedPatientPhoto>() {

                @Override
                public EntityBackedPatientPhoto createFromParcel(Parcel source) {
                    return new EntityBackedPatientPhoto(source);
                }

                @Override
                public EntityBackedPatientPhoto[] newArray(int size) {
                    return new EntityBackedPatientPhoto[size];
                }
            };

    /**
     * Lazily filled caches for the cyrenix medicalBusiness and encounter objects. The Parcel
     * constructor leaves both null, so they are rebuilt from the entity after unparcelling.
     */
    private EntityBackedMedicalBusiness medicalBusiness;
    private EntityBackedPatientEncounter encounter;

    public EntityBackedPatientPhoto(Entity entity) {
        super(entity);
    }

    protected EntityBackedPatientPhoto(Parcel in) {
        super(in);
    }

    /**
     * Null input returns null rather than an empty list, while empty input returns a new empty
     * ArrayList; otherwise there is one wrapper per entity, in order.
     */
    public static List<EntityBackedPatientPhoto> patientPhotosForEntities(List<? extends
            Entity> entities) {
        if (entities == null) {
            return null;
        }

        List<EntityBackedPatientPhoto> photos = new ArrayList<EntityBackedPatientPhoto>(entities
                .size());
        for (Entity entity : entities) {
            photos.add(new EntityBackedPatientPhoto(entity));
        }

        return photos;
    }

    /**
     * Uri.parse does not validate its argument, so a malformed contentUrl still yields a Uri; only
     * an absent property gives null.
     */
    @Override
    public Uri getContentURI() {
        String urlString = entity.getDataForProperty("contentUrl");
        if (urlString == null) {
            return null;
        }

        return Uri.parse(urlString);
    }

    @Override
    public Date getDateCreated() {
        return Utils.getDateProperty(entity, null, "dateCreated");
    }

    @Override
    public String getDescription() {
        return entity.getDataForProperty("description");
    }

    /**
     * Each linked getter retries the lookup while its cache is null, so an entity without the
     * object costs one lookup per call. Once the object is found, the same wrapper instance is
     * returned every time.
     */
    @Override
    public EntityBackedPatientEncounter getEncounter() {
        if (encounter == null) {
            Entity encounterEntity = entity.getObjectForProperty("cyrenix", "encounter");
            if (encounterEntity != null) {
                encounter = new EntityBackedPatientEncounter(encounterEntity);
            }
        }

        return encounter;
    }

    @Override
    public EntityBackedMedicalBusiness getMedicalBusiness() {
        if (medicalBusiness == null) {
            Entity business = entity.getObjectForProperty("cyrenix", "medicalBusiness");
            if (business != null) {
                medicalBusiness = new EntityBackedMedicalBusiness(business);
            }
        }

        return medicalBusiness;
    }

    @Override
    public Uri getThumbnailURI() {
        String urlString = entity.getDataForProperty("thumbnailUrl");
        if (urlString == null) {
            return null;
        }

        return Uri.parse(urlString);
    }

    @Override
    protected IPatientPhoto.Default asDefault() {
        return IPatientPhoto.Default.CopyHelpers.copyOf(this);
    }

}
