/*
 * Lets a Date travel in a Parcel by delegating both directions to Utils, so the read in the Parcel
 * constructor must mirror writeParcelDate.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ParcelableDateWrapper implements Parcelable {

    public final Date date;

    public ParcelableDateWrapper(Date date) {
        super();
        this.date = date;
    }

    protected ParcelableDateWrapper(Parcel in) {
        date = Utils.readParcelDate(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Utils.writeParcelDate(date, dest);
    }

    /**
     * Android rebuilds instances through this CREATOR; createFromParcel reads with the protected
     * constructor and newArray serves typed arrays.
     */
    public static final Creator<ParcelableDateWrapper> CREATOR = new Creator<ParcelableDateWrapper>() {
        @Override
        public ParcelableDateWrapper createFromParcel(Parcel in) {
            return new ParcelableDateWrapper(in);
        }

        @Override
        public ParcelableDateWrapper[] newArray(int size) {
            return new ParcelableDateWrapper[size];
        }
    };

}
