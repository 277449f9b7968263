/*
 * Parcelable placeholder that carries no data: writeToParcel writes nothing and the Parcel
 * constructor reads nothing. Both constructors are private, so other code reaches only INSTANCE,
 * while createFromParcel builds a separate object.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableNull implements Parcelable {

	public static final ParcelableNull INSTANCE = new ParcelableNull();
	
	private ParcelableNull() {
		
	}

	private ParcelableNull(Parcel in) {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public static final Creator<ParcelableNull> CREATOR = new Creator<ParcelableNull>() {
		@Override
		public ParcelableNull createFromParcel(Parcel in) {
			return new ParcelableNull(in);
		}

		@Override
		public ParcelableNull[] newArray(int size) {
			return new ParcelableNull[size];
		}
	};
}
