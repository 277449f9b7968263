/*
 * Immutable route result between two LatLng points, keyed by its Uri for MapKeyAware and sent
 * through a Parcel. writeToParcel and the Parcel constructor are a pair that must write and read
 * the same fields in the same order. Object fields written as null are restored as null.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.valvovex.apps.android.cyrenix.common.helpers.MapKeyAware;

import java.math.BigDecimal;

public class TravelDetail implements MapKeyAware<Uri>{

    public final Uri uri;
    public final LatLng origin;
    public final LatLng destination;
    public final boolean success;
    public final BigDecimal distance;
    public final DistanceHelper.DistanceUnit distanceUnit;
    public final int travelTimeS;

    public TravelDetail(Uri uri, LatLng origin, LatLng destination, boolean success,
                        BigDecimal distance, DistanceHelper.DistanceUnit distanceUnit, int travelTimeS) {
        this.uri = uri;
        this.origin = origin;
        this.destination = destination;
        this.success = success;
        this.distance = distance;
        this.distanceUnit = distanceUnit;
        this.travelTimeS = travelTimeS;
    }

    @Override
    public Uri getKey() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        // The boolean is stored as one byte, 1 for true and 0 for false. On reading, any non-zero
        // byte means true.
        dest.writeByte((byte) (success ? 1 : 0));
        // BigDecimal travels as its string form, which keeps its scale: 12.50 is read back as
        // 12.50, not 12.5.
        dest.writeString(distance != null ? distance.toString() : null);
        // The value is read back with valueOf, so the string written here must be the exact
        // constant name, or restoring throws IllegalArgumentException.
        dest.writeString(distanceUnit != null ? distanceUnit.toString() : null);
        dest.writeInt(travelTimeS);
    }

    protected TravelDetail(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        origin = in.readParcelable(LatLng.class.getClassLoader());
        destination = in.readParcelable(LatLng.class.getClassLoader());
        success = in.readByte() != 0;
        String distanceString = in.readString();
        distance = distanceString != null ? new BigDecimal(distanceString) : null;
        String distanceUnitString = in.readString();
        distanceUnit = distanceUnitString != null ? DistanceHelper.DistanceUnit.valueOf(distanceUnitString) : null;
        travelTimeS = in.readInt();
    }

    public static final Parcelable.Creator<TravelDetail> CREATOR = new Parcelable.Creator<TravelDetail>() {
        @Override
        public TravelDetail createFromParcel(Parcel in) {
            return new TravelDetail(in);
        }

        @Override
        public TravelDetail[] newArray(int size) {
            return new TravelDetail[size];
        }
    };
}
