/*
 * Carries a list of Serializable items through a Parcel as one serialized object. writeToParcel
 * passes the list through Utils.asArrayList and writes it with writeSerializable, and the Parcel
 * constructor reads it back with readSerializable.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ParcelableListOfSerializableWrapper <T extends Serializable> implements Parcelable {

    private final List<T> list;

    public ParcelableListOfSerializableWrapper(List<T> list) {
        super();
        this.list = list;
    }

    protected ParcelableListOfSerializableWrapper(Parcel in) {
        // The cast is unchecked, so the element type is not verified here; a wrong T shows up only
        // when elements are used.
        list = (List<T>) in.readSerializable();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(Utils.asArrayList(list));
    }

    public static final Creator<ParcelableListOfSerializableWrapper> CREATOR = new Creator<ParcelableListOfSerializableWrapper>() {
        @Override
        public ParcelableListOfSerializableWrapper createFromParcel(Parcel in) {
            return new ParcelableListOfSerializableWrapper(in);
        }

        @Override
        public ParcelableListOfSerializableWrapper[] newArray(int size) {
            return new ParcelableListOfSerializableWrapper[size];
        }
    };
}
