/*
 * Wraps a REST Entity describing a patient's move between locations and exposes it through
 * IPatientEncounterLocationTransfer by reading properties on demand. The static factory wraps a
 * list of entities one by one. CREATOR and the Parcel constructor rebuild an instance through the
 * superclass. Each getter queries the wrapped entity afresh, except getEncounter, which caches its
 * wrapper in a field. Up to three origin and three destination locations are taken by position
 * from the fromLocation and toLocation object lists, and each is paired with a free-text detail
 * from the same list element.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntityBackedPatientEncounterLocationTransfer extends EntityBackedModel implements
        IPatientEncounterLocationTransfer {
    /**
     * Android creates parcelled transfers through this public static field; createFromParcel hands
     * the Parcel to the protected constructor, so the superclass does all of the reading.
     */
    public static final Parcelable.Creator<EntityBackedPatientEncounterLocationTransfer> CREATOR =
            new Parcelable.Creator<EntityBackedPatientEncounterLocationTransfer>() {

                @Override
                public EntityBackedPatientEncounterLocationTransfer createFromParcel(
                        Parcel source) {
                    return new EntityBackedPatientEncounterLocationTransfer(source);
                }

                @Override
                public EntityBackedPatientEncounterLocationTransfer[] newArray(int size) {
                    return new EntityBackedPatientEncounterLocationTransfer[size];
                }
            };

    /**
     * Cached wrapper for the embedded encounter, filled by getEncounter on its first successful
     * lookup. The Parcel constructor does not restore it, so an unparcelled copy rebuilds it from
     * the entity on demand.
     */
    private EntityBackedPatientEncounter encounter;

    public EntityBackedPatientEncounterLocationTransfer(Entity entity) {
        super(entity);
    }

    protected EntityBackedPatientEncounterLocationTransfer(Parcel in) {
        super(in);
    }

    /**
     * Null and empty input both yield the shared immutable empty list, so callers must not add to
     * the result. Otherwise the result is a new mutable list holding one wrapper per entity, in
     * input order.
     */
    public static List<EntityBackedPatientEncounterLocationTransfer> transfersForEntities(
            List<? extends Entity> entities) {
        if ((entities == null) || entities.isEmpty()) {
            return Collections.emptyList();
        }

        List<EntityBackedPatientEncounterLocationTransfer> transfers =
                new ArrayList<EntityBackedPatientEncounterLocationTransfer>(entities.size());
        for (Entity entity : entities) {
            transfers.add(new EntityBackedPatientEncounterLocationTransfer(entity));
        }

        return transfers;
    }

    @Override
    public String getFromDepartment() {
        // The departments and the reason are read under the "cyrenix" namespace. The fromLocation
        // and toLocation lists are read without one.
        return entity.getDataForProperty("cyrenix", "fromDepartment");
    }

    @Override
    public EncounterLocation getFromLocation1() {
        List<? extends Entity> fromLocations = entity.getObjectsForProperty("fromLocation");
        if ((fromLocations == null) || fromLocations.isEmpty()) {
            return null;
        }

        Entity fromLocation = fromLocations.get(0);
        return EncounterLocation.fromUri(fromLocation.getDataForProperty("@id"));
    }

    /**
     * Reads the detail from the same list element as getFromLocation1, so a location and its
     * detail always come from one object.
     */
    @Override
    public String getFromLocation1Detail() {
        List<? extends Entity> fromLocations = entity.getObjectsForProperty("fromLocation");
        if ((fromLocations == null) || fromLocations.isEmpty()) {
            return null;
        }

        Entity fromLocation = fromLocations.get(0);
        return fromLocation.getDataForProperty("disambiguatingDescription");
    }

    /**
     * Requires at least two elements before reading index 1. With a list of two, this returns the
     * second entry while getFromLocation3 returns null.
     */
    @Override
    public EncounterLocation getFromLocation2() {
        List<? extends Entity> fromLocations = entity.getObjectsForProperty("fromLocation");
        if ((fromLocations == null) || (fromLocations.size() < 2)) {
            return null;
        }

        Entity fromLocation = fromLocations.get(1);
        return EncounterLocation.fromUri(fromLocation.getDataForProperty("@id"));
    }

    @Override
    public String getFromLocation2Detail() {
        List<? extends Entity> fromLocations = entity.getObjectsForProperty("fromLocation");
        if ((fromLocations == null) || (fromLocations.size() < 2)) {
            return null;
        }

        Entity fromLocation = fromLocations.get(1);
        return fromLocation.getDataForProperty("disambiguatingDescription");
    }

    /**
     * Reads index 2, guarded by size < 3; any elements past the third are never read by these
     * getters.
     */
    @Override
    public EncounterLocation getFromLocation3() {
        List<? extends Entity> fromLocations = entity.getObjectsForProperty("fromLocation");
        if ((fromLocations == null) || (fromLocations.size() < 3)) {
            return null;
        }

        Entity fromLocation = fromLocations.get(2);
        return EncounterLocation.fromUri(fromLocation.getDataForProperty("@id"));
    }

    @Override
    public String getFromLocation3Detail() {
        List<? extends Entity> fromLocations = entity.getObjectsForProperty("fromLocation");
        if ((fromLocations == null) || (fromLocations.size() < 3)) {
            return null;
        }

        Entity fromLocation = fromLocations.get(2);
        return fromLocation.getDataForProperty("disambiguatingDescription");
    }

    @Override
    public String getToDepartment() {
        return entity.getDataForProperty("cyrenix", "toDepartment");
    }

    /**
     * The toLocation getters mirror the fromLocation ones with the same indices and size guards.
     * The list is re-read from the entity on every call, so nothing here is cached.
     */
    @Override
    public EncounterLocation getToLocation1() {
        List<? extends Entity> toLocations = entity.getObjectsForProperty("toLocation");
        if ((toLocations == null) || toLocations.isEmpty()) {
            return null;
        }

        Entity toLocation = toLocations.get(0);
        return EncounterLocation.fromUri(toLocation.getDataForProperty("@id"));
    }

    @Override
    public String getToLocation1Detail() {
        List<? extends Entity> toLocations = entity.getObjectsForProperty("toLocation");
        if ((toLocations == null) || toLocations.isEmpty()) {
            return null;
        }

        Entity toLocation = toLocations.get(0);
        return toLocation.getDataForProperty("disambiguatingDescription");
    }

    @Override
    public EncounterLocation getToLocation2() {
        List<? extends Entity> toLocations = entity.getObjectsForProperty("toLocation");
        if ((toLocations == null) || (toLocations.size() < 2)) {
            return null;
        }

        Entity toLocation = toLocations.get(1);
        return EncounterLocation.fromUri(toLocation.getDataForProperty("@id"));
    }

    @Override
    public String getToLocation2Detail() {
        List<? extends Entity> toLocations = entity.getObjectsForProperty("toLocation");
        if ((toLocations == null) || (toLocations.size() < 2)) {
            return null;
        }

        Entity toLocation = toLocations.get(1);
        return toLocation.getDataForProperty("disambiguatingDescription");
    }

    @Override
    public EncounterLocation getToLocation3() {
        List<? extends Entity> toLocations = entity.getObjectsForProperty("toLocation");
        if ((toLocations == null) || (toLocations.size() < 3)) {
            return null;
        }

        Entity toLocation = toLocations.get(2);
        return EncounterLocation.fromUri(toLocation.getDataForProperty("@id"));
    }

    @Override
    public String getToLocation3Detail() {
        List<? extends Entity> toLocations = entity.getObjectsForProperty("toLocation");
        if ((toLocations == null) || (toLocations.size() < 3)) {
            return null;
        }

        Entity toLocation = toLocations.get(2);
        return toLocation.getDataForProperty("disambiguatingDescription");
    }

    /**
     * transferDate is looked up without a namespace, unlike the department and reason strings.
     */
    @Override
    public Date getTransferDate() {
        return Utils.getDateProperty(entity, "transferDate");
    }

    @Override
    public String getTransferReason() {
        return entity.getDataForProperty("cyrenix", "transferReason");
    }

    /**
     * Looks up the cyrenix encounter object only while the cache is empty. A null result leaves
     * the cache empty, so the lookup repeats on the next call. The object is cast to Resource, so
     * any other Entity subtype stored here throws ClassCastException.
     */
    @Override
    public EntityBackedPatientEncounter getEncounter() {
        if (encounter == null) {
            Resource encounterResource = (Resource) entity.getObjectForProperty("cyrenix",
                    "encounter");
            if (encounterResource != null) {
                encounter = new EntityBackedPatientEncounter(encounterResource);
            }
        }

        return encounter;
    }

    /**
     * Supplies the superclass with this transfer in the interface's Default form, produced by
     * CopyHelpers.copyOf.
     */
    @Override
    protected IPatientEncounterLocationTransfer.Default asDefault() {
        return IPatientEncounterLocationTransfer.Default.CopyHelpers.copyOf(this);
    }
}
