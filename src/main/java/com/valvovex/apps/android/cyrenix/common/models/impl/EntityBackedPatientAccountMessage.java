/*
 * Wraps a REST Entity as a patient-account message. Text, creation date and the acknowledged flag
 * are read from the entity on every call. The related account, author and audience are wrapped on
 * first access and kept in transient fields. The Parcel constructor sets none of these caches, so
 * a restored copy starts with them null and rebuilds them when asked.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntityBackedPatientAccountMessage
		extends EntityBackedModel
		implements IPatientAccountMessage
{
	
	/**
	 * Lazy caches for getAbout, getAuthor and getAudience. Null means either not built yet or the
	 * property is absent, so an absent property is looked up again on each call.
	 */
	private transient EntityBackedPatientAccount about;
	private transient EntityBackedPerson author;
	private transient EntityBackedPerson audience;
	
	public EntityBackedPatientAccountMessage(@NonNull Entity entity)
	{
		super(entity);
	}
	
	protected EntityBackedPatientAccountMessage(@NonNull Parcel in)
	{
		super(in);
	}
	
	@NonNull
	public static List<EntityBackedPatientAccountMessage> messagesForEntities(@Nullable List<? extends Entity> entities)
	{
		// Null and empty input both return the shared immutable empty list, so callers must not
		// add to the result.
		if (entities == null || entities.isEmpty())
		{
			return Collections.emptyList();
		}
		
		// One wrapper per entity, in input order, presized to avoid regrowth.
		List<EntityBackedPatientAccountMessage> messages = new ArrayList<>(entities.size());
		for (Entity entity : entities)
		{
			messages.add(new EntityBackedPatientAccountMessage(entity));
		}
		
		return messages;
	}
	
	@Nullable
	@Override
	public String getText()
	{
		return entity.getDataForProperty("text");
	}
	
	@Nullable
	@Override
	public Date getDateCreated()
	{
		return Utils.getDateProperty(entity, null, "dateCreated");
	}
	
	@Nullable
	@Override
	public IPatientAccount getAbout()
	{
		// Once built, the wrapper is returned without rereading the "about" property.
		if (about == null)
		{
			Entity en = entity.getObjectForProperty("about");
			if (en != null)
			{
				about = new EntityBackedPatientAccount(en);
			}
		}
		
		return about;
	}
	
	@Nullable
	@Override
	public IPerson getAuthor()
	{
		if (author == null)
		{
			Entity en = entity.getObjectForProperty("author");
			if (en != null)
			{
				author = new EntityBackedPerson(en);
			}
		}
		
		return author;
	}
	
	@Nullable
	@Override
	public IPerson getAudience()
	{
		if (audience == null)
		{
			Entity en = entity.getObjectForProperty("audience");
			if (en != null)
			{
				audience = new EntityBackedPerson(en);
			}
		}
		
		return audience;
	}
	
	@Override
	public boolean isAcknowledged()
	{
		// The flag is stored as text under the "cyrenix" namespace. A missing value gives false.
		// Boolean.parseBoolean accepts only "true" in any letter case, so a value such as "yes"
		// also gives false.
		String val = entity.getDataForProperty("cyrenix", "acknowledged");
		if (val == null)
		{
			return false;
		}
		
		return Boolean.parseBoolean(val);
	}
	
	@NonNull
	@Override
	protected IPatientAccountMessage.Default asDefault()
	{
		// The Default form is produced by passing this wrapper to CopyHelpers.copyOf.
		return IPatientAccountMessage.Default.CopyHelpers.copyOf(this);
	}
	
	/**
	 * Parcelable requires this creator; createFromParcel goes through the protected Parcel
	 * constructor, which leaves all lazy caches unset.
	 */
	public static final Parcelable.Creator<EntityBackedPatientAccountMessage> CREATOR =
			new Parcelable.Creator<EntityBackedPatientAccountMessage>()
			{
				@NonNull
				@Override
				public EntityBackedPatientAccountMessage createFromParcel(@NonNull Parcel in)
				{
					return new EntityBackedPatientAccountMessage(in);
				}
				
				@NonNull
				@Override
				public EntityBackedPatientAccountMessage[] newArray(int size)
				{
					return new EntityBackedPatientAccountMessage[size];
				}
			};
	
}
