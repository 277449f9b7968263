/*
 * Presents a pharmacy record held in a REST client Entity through IPharmacy. The name and phone
 * come from PharmacyHelper, and the address comes from UserHelper.getAddress, the same lookup the
 * person model uses. The address wrapper is built on first access and kept for later calls, while
 * asDefault copies the current values into an IPharmacy.Default.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.client.rest.Entity;

@SuppressWarnings("serial")
public class EntityBackedPharmacy extends EntityBackedModel implements IPharmacy {
	public EntityBackedPharmacy(Entity entity) {
		super(entity);
	}

	// Parcelable implementation

	protected EntityBackedPharmacy(Parcel in) {
		super(in);
	}

	/**
	 * Parcelable needs this creator so that unparceling yields an EntityBackedPharmacy.
	 */
	public static final Parcelable.Creator<EntityBackedPharmacy> CREATOR = new Parcelable.Creator<EntityBackedPharmacy>() {
		@Override
		public EntityBackedPharmacy createFromParcel(Parcel in) {
			return new EntityBackedPharmacy(in);
		}

		@Override
		public EntityBackedPharmacy[] newArray(int size) {
			return new EntityBackedPharmacy[size];
		}
	};

	// END Parcelable

	// Instance --------

	private EntityBackedPostalAddress address;

	@Override
	public String getName() {
		return PharmacyHelper.getPharmacyName(this.entity);
	}

	@Override
	public EntityBackedPostalAddress getAddress() {
		if (this.address == null) {
			// If no address entity is found, the field stays null and the lookup runs again on the
			// next call.
			Entity addressEntity = UserHelper.getAddress(this.entity);
			if (addressEntity != null) {
				this.address = new EntityBackedPostalAddress(addressEntity);
			}
		}
		return this.address;
	}

	@Override
	public PhoneNumber getPhone() {
		return PharmacyHelper.getPhone(this.entity);
	}

	@Override
	protected IPharmacy.Default asDefault() {
		return IPharmacy.Default.CopyHelpers.copyOf(this);
	}
}
