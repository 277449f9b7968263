/*
 * Moves any Serializable object through a Parcel by Java-serializing it into a byte array.
 * writeToParcel fills a ByteArrayOutputStream through an ObjectOutputStream and writes the bytes.
 * The Parcel constructor reads them back with createByteArray and an ObjectInputStream.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ParcelableSerializable<T extends Serializable> implements Parcelable {

	private final T serializable;
	
	public ParcelableSerializable(T serializable) {
		super();
		this.serializable = serializable;
	}

	protected ParcelableSerializable(Parcel in) {
		
		// If deserialization throws ClassNotFoundException or IOException, the exception is
		// dropped and the field is left null, so callers of getSerializable must handle null.
		byte[] arr = in.createByteArray();
	    
	    T serializable = null;
	    
	    try {
	        ObjectInputStream serializator = new ObjectInputStream(new ByteArrayInputStream(arr));
	        serializable = (T) serializator.readObject();
	    } catch (ClassNotFoundException ex) {
	    } catch (IOException ex){
	    }
		
		this.serializable = serializable;
	}

	
	public T getSerializable() {
		return serializable;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		ByteArrayOutputStream arr = new ByteArrayOutputStream();
	    
	    ObjectOutputStream serializator;
		try {
			serializator = new ObjectOutputStream(arr);
			serializator.writeObject(serializable);
		} catch (IOException e) {
		}
	    
	    // The byte array is written even if serialization threw, so the reading side always finds
	    // an array to consume.
	    dest.writeByteArray(arr.toByteArray());
	}

	
	
    public static final Creator<ParcelableSerializable> CREATOR = new Creator<ParcelableSerializable>() {
        @Override
        public ParcelableSerializable createFromParcel(Parcel in) {
            return new ParcelableSerializable(in);
        }

        @Override
        public ParcelableSerializable[] newArray(int size) {
            return new ParcelableSerializable[size];
        }
    };
    
    
    
}
