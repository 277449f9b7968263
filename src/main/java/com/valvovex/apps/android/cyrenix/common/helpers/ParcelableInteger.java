/*
 * Wraps a possibly null Integer so it can be written to a Parcel; writing and reading both go
 * through the Utils integer helpers, whose formats must stay paired.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableInteger implements Parcelable {

    private Integer integer;

    public ParcelableInteger(Integer integer) {
        super();
        this.integer = integer;
    }

    /**
     * Used by CREATOR to rebuild the wrapper from the data writeToParcel produced.
     */
    protected ParcelableInteger(Parcel in) {
        integer = Utils.readParcelInteger(in);
    }

    public Integer getInteger() {
        return integer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Utils.writeParcelInteger(integer, dest);
    }

    public static final Creator<ParcelableInteger> CREATOR = new Creator<ParcelableInteger>() {
        @Override
        public ParcelableInteger createFromParcel(Parcel in) {
            return new ParcelableInteger(in);
        }

        @Override
        public ParcelableInteger[] newArray(int size) {
            return new ParcelableInteger[size];
        }
    };
}
