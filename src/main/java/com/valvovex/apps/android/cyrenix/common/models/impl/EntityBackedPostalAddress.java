/*
 * Presents a postal address held in a REST client Entity through IPostalAddress, returning each
 * text field straight from its named data property on every call, with no caching. Latitude and
 * longitude come from a nested "geo" object and are parsed into BigDecimal, giving null when the
 * geo object or the value is absent.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.client.rest.Entity;

import java.math.BigDecimal;

@SuppressWarnings("serial")
public class EntityBackedPostalAddress extends EntityBackedModel implements IPostalAddress {
	public EntityBackedPostalAddress(Entity entity) {
		super(entity);
	}

	// Parcelable implementation

	protected EntityBackedPostalAddress(Parcel in) {
		super(in);
	}

	/**
	 * Parcelable needs this creator so that unparceling yields an EntityBackedPostalAddress.
	 */
	public static final Parcelable.Creator<EntityBackedPostalAddress> CREATOR = new Parcelable.Creator<EntityBackedPostalAddress>() {
		@Override
		public EntityBackedPostalAddress createFromParcel(Parcel in) {
			return new EntityBackedPostalAddress(in);
		}

		@Override
		public EntityBackedPostalAddress[] newArray(int size) {
			return new EntityBackedPostalAddress[size];
		}
	};

	// END Parcelable

	// Instance ---------------

	@Override
	public String getDescription() {
		return entity.getDataForProperty("description");
	}

	@Override
	public String getStreetAddress() {
		return entity.getDataForProperty("streetAddress");
	}

	@Override
	public String getStreetAddress2() {
		return entity.getDataForProperty("streetNumber");
	}

	@Override
	public String getLocality() {
		return entity.getDataForProperty("addressLocality");
	}
	
	@Override
	public String getRegion() {
		return entity.getDataForProperty("addressRegion");
	}

	@Override
	public String getPostalCode() {
		return entity.getDataForProperty("postalCode");
	}

	@Override
	public String getCountryCode() {
		return entity.getDataForProperty("addressCountry");
	}

	@Override
	public BigDecimal getLatitude() {
		Entity geo = entity.getObjectForProperty("geo");
		if (geo == null) {
			return null;
		}

		String data = geo.getDataForProperty("latitude");
		if (data == null) {
			return null;
		}

		// BigDecimal keeps the decimal text exactly, so "45.5" becomes 45.5 with no binary
		// rounding. Text that is not a number makes the constructor throw NumberFormatException.
		return new BigDecimal(data);
	}

	@Override
	public BigDecimal getLongitude() {
		Entity geo = entity.getObjectForProperty("geo");
		if (geo == null) {
			return null;
		}

		// Uses the same null handling as getLatitude, reading "longitude" from the same geo
		// object.
		String data = geo.getDataForProperty("longitude");
		if (data == null) {
			return null;
		}

		return new BigDecimal(data);
	}

	@Override
	protected IPostalAddress.Default asDefault() {
		// Takes a snapshot of the current field values as an IPostalAddress.Default.
		return IPostalAddress.Default.CopyHelpers.copyOf(this);
	}
}
