/*
 * Extends the entity-backed person with prescriber license data, so every person getter and cache
 * works unchanged over the same entity. UserHelper supplies the license number and expiration date
 * on each call, with no caching. The static factory and the Parcel creator both produce this
 * subclass, so the license getters survive list wrapping and parceling.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings("serial")
public class EntityBackedPrescriber extends EntityBackedPerson implements IPrescriber {
	public EntityBackedPrescriber(Entity entity) {
		super(entity);
	}
	
	// Parcelable implementation
	
	protected EntityBackedPrescriber(Parcel in) {
		super(in);
	}
	
	/**
	 * A separate creator is needed so that unparceling yields EntityBackedPrescriber and not the
	 * person superclass.
	 */
	public static final Parcelable.Creator<EntityBackedPrescriber> CREATOR = new Parcelable.Creator<EntityBackedPrescriber>() {
		@Override
		public EntityBackedPrescriber createFromParcel(Parcel in) {
			return new EntityBackedPrescriber(in);
		}

		@Override
		public EntityBackedPrescriber[] newArray(int size) {
			return new EntityBackedPrescriber[size];
		}
	};
	
	// END Parcelable
	
	// Instance ----------------------------------------------------------------
	
	public static List<EntityBackedPrescriber> prescribersForEntities(List<? extends Entity> entities) {
		// Mirrors personsForEntities: a null or empty input gives an immutable empty list;
		// otherwise each entity becomes one prescriber, in input order.
		if ((entities == null) || entities.isEmpty()) {
			return Collections.emptyList();
		} else {
			List<EntityBackedPrescriber> persons = new ArrayList<EntityBackedPrescriber>(entities.size());
			for (Entity e : entities) {
				persons.add(new EntityBackedPrescriber(e));
			}
			return persons;
		}
	}

	@Override
	public String getLicenseNumber() {
        return UserHelper.getLicenseNumberFor(this.entity);
    }

	@Override
	public Date getLicenseExpiration() {
        return UserHelper.getLicenseExpirationDateFor(this.entity);
    }

	@Override
	protected IPrescriber.Default asDefault() {
		// Overrides the person version so the snapshot is built as an IPrescriber.Default from
		// this prescriber.
		return IPrescriber.Default.CopyHelpers.copyOf(this);
	}
}
