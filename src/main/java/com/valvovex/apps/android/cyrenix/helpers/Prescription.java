/*
 * Holds one prescription's display name, its server resource, the collection of orders that use
 * it, and a list of Snapshot objects, and can be passed between Android components as a Parcel.
 * Snapshots are added one at a time, replaced as a whole list, or updated through
 * Utils.replaceSnapshot. clearSnapshots calls remove on each snapshot before emptying the list.
 * supplyAPIClient attaches an APIClient to both resources, for example after they are read back
 * from a Parcel.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.List;

public class Prescription implements Parcelable, Cloneable {
    private String name;
    private List<Snapshot> snapshots;
    private Resource prescriptionResource;

    private CollectionResource prescriptionOrdersCollection; //orders that use this prescription

    /**
     * The snapshot list starts empty here; name and the orders collection may be null, as
     * makeModelFromResource passes null for both.
     */
    public Prescription(String name, Resource prescriptionResource, CollectionResource prescriptionOrdersCollection) {
        this.name = name;
        this.prescriptionResource = prescriptionResource;
        this.prescriptionOrdersCollection = prescriptionOrdersCollection;
        this.snapshots = new ArrayList<>();
    }

    public void addSnapshot(Snapshot snap) {
        snapshots.add(snap);
    }

    public void clearSnapshots() {
        //clear doesn't remove objects, remove() method will
        for (Snapshot snap : snapshots) {
            snap.remove();
        }

        snapshots.clear();
    }

    @Override
    public Prescription clone() {
        try {
            Prescription copy = (Prescription)super.clone();
            // super.clone copies every field by reference, so the snapshot list is reassigned from
            // Utils.cloneList while name and both resources stay shared with the original.
            copy.snapshots = Utils.cloneList(snapshots, Snapshot.class);

            return copy;
        }
        catch (CloneNotSupportedException e) {
            // Prescription implements Cloneable, so super.clone does not throw here.
            return null;
        }
    }

    public CollectionResource getOrdersCollection() {
        return prescriptionOrdersCollection;
    }

    public Resource getResource() {
        return prescriptionResource;
    }

    public String getName() {
        return name;
    }

    public List<Snapshot> getSnapshots() {
        return snapshots;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show up in this object.
     */
    public void setSnapshots(List<Snapshot> snapshots) {
        this.snapshots = snapshots;
    }

    public void setResource(Resource resource) {
        this.prescriptionResource = resource;
    }

    /**
     * Either resource may be null and is then skipped.
     */
    public void supplyAPIClient(APIClient apiClient) {
        if (prescriptionResource != null) {
            prescriptionResource.setAPIClient(apiClient);
        }

        if (prescriptionOrdersCollection != null) {
            prescriptionOrdersCollection.setAPIClient(apiClient);
        }
    }

    //PARCELABLE
    protected Prescription(Parcel in) {
        name = in.readString();

        prescriptionResource = (Resource)in.readSerializable();
        prescriptionOrdersCollection = (CollectionResource)in.readSerializable();

        // readTypedList fills an existing list, so a fresh one has to exist first.
        snapshots = new ArrayList<>();
        in.readTypedList(snapshots, Snapshot.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(name);

        dest.writeSerializable(prescriptionResource);
        dest.writeSerializable(prescriptionOrdersCollection);

        dest.writeTypedList(snapshots);
    }

    public static final Creator<Prescription> CREATOR = new Creator<Prescription>() {
        @Override
        public Prescription createFromParcel(Parcel in) {
            return new Prescription(in);
        }

        @Override
        public Prescription[] newArray(int size) {
            return new Prescription[size];
        }
    };

    /**
     * Delegates to Utils.replaceSnapshot, which works directly on this object's own list.
     */
    public void updateSnapshot(Snapshot snapshot) {
        Utils.replaceSnapshot(snapshot, this.snapshots);
    }
}
