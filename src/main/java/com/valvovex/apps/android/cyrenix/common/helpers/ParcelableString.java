/*
 * Wraps a single String for Parcel transport using the platform's writeString and readString,
 * which also carry null.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableString implements Parcelable {

    private String str;

    public ParcelableString(String str) {
        super();
        this.str = str;
    }

    /**
     * Reads the one string writeToParcel wrote; it is called through CREATOR, which Android uses
     * to rebuild Parcelable instances.
     */
    protected ParcelableString(Parcel in) {
        str = in.readString();
    }

    public String getString() {
        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(str);
    }

    public static final Creator<ParcelableString> CREATOR = new Creator<ParcelableString>() {
        @Override
        public ParcelableString createFromParcel(Parcel in) {
            return new ParcelableString(in);
        }

        @Override
        public ParcelableString[] newArray(int size) {
            return new ParcelableString[size];
        }
    };
}
