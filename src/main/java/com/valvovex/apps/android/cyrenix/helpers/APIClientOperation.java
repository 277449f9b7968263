/*
 * Base for operations that turn an input `Bundle` into an output `Bundle` using an `APIClient`.
 * Subclasses implement `performOperation`. They can override flags that report whether the
 * operation starts sign-on on unauthorized access, may be retried, and issues progress updates.
 * Progress reaches a listener only if `issuesProgressUpdates` is true when the listener is set.
 * Static helpers store dates as millisecond longs and entities as `Serializable` values, or as a
 * parcelable wrapper for lists, and read entities back through `Utils`.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableListOfSerializableWrapper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public abstract class APIClientOperation
{
	/**
	 * Key under which progress text is read from an update bundle by `getProgressUpdateText`.
	 */
	public static final String BUNDLEKEY_PROGRESSDATA_TEXT = "com.valvovex.data.operation.progress.text";
	
	public static interface ProgressUpdateListener
	{
		public void onProgressUpdate( String updateMessage, Bundle data );
	}
	
	private ProgressUpdateListener listener;
	
	/**
	 * Runs the operation and returns its results in a bundle; `IOException` from the client
	 * propagates to the caller.
	 */
	public abstract Bundle performOperation( final Bundle input, APIClient apiClient, final Context context ) throws IOException;
	
	public boolean initiateSignonOnUnauthorizedAccess()
	{
		return true;
	}
	
	public boolean isRetriable()
	{
		return false;
	}
	
	public boolean issuesProgressUpdates()
	{
		return false;
	}
	
	/**
	 * The listener is dropped unless `issuesProgressUpdates` already returns true, so a subclass
	 * must override that flag for updates to be delivered.
	 */
	public void setProgressUpdateListener( final ProgressUpdateListener listener ) 
	{
		if (this.issuesProgressUpdates())
		{
			this.listener = listener;
		}
	}
	
	/**
	 * Does nothing when no listener was accepted, so subclasses can call it unconditionally.
	 */
	public void updateProgress( final String updateMessage, final Bundle updateData )
	{
		if ( this.listener != null )
		{
			this.listener.onProgressUpdate(updateMessage, updateData);
		}
	}
	
	public static String getProgressUpdateText( final Bundle updateData )
	{
		return updateData.getString( BUNDLEKEY_PROGRESSDATA_TEXT );
	}
	
	/**
	 * A stored value of 0 or less reads back as null, matching `putDateForKey`, which writes 0 for
	 * a null date. A date at exactly epoch 0 therefore also reads back as null.
	 */
	protected static Date getDateForKey(final Bundle bundle, final String key)
	{
		final long time = bundle.getLong(key, 0);
		return (time > 0) ? new Date(time) : null;
	}
	
	/**
	 * Calls {@link Utils#getEntityForKey} with the given bundle and key, using the activity's API client
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Entity> T getEntityForKey(final Bundle bundle, String key, final Activity activity)
	{
		return (T)Utils.getEntityForKey(bundle, key, Utils.getAPIClient(activity));
	}
	
	/**
	 * Calls {@link Utils#getEntityForKey} with the given arguments
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Entity> T getEntityForKey(final Bundle bundle, String key, final APIClient apiClient)
	{
		return (T)Utils.getEntityForKey(bundle, key, apiClient);
	}
	
	/**
	 * Calls {@link Utils#getEntitiesForKey} with the given input bundle and the specified key
	 */
	protected static List<? extends Entity> getEntitiesForKey(final Bundle bundle, String key)
	{
		return Utils.getEntitiesForKey(bundle, key, null);
	}

	
	/**
	 * Calls {@link Utils#getEntitiesForKey} with the given input bundle and the specified key
	 */
	protected static List<? extends Entity> getEntitiesForKey(final Bundle bundle, String key, final Activity activity)
	{
		return Utils.getEntitiesForKey(bundle, key, Utils.getAPIClient(activity));
	}
	
	/**
	 * Calls {@link Utils#getEntitiesForKey} with the given input bundle and the specified key
	 */
	protected static List<? extends Entity> getEntitiesForKey(final Bundle bundle, String key, final APIClient apiClient)
	{
		return Utils.getEntitiesForKey(bundle, key, apiClient);
	}
	
	protected static void putDateForKey(final Bundle bundle, final String key, final Date date)
	{
		bundle.putLong(key, (date != null) ? date.getTime() : 0);
	}
	
	/**
	 * A null entity leaves the key absent rather than storing a null value.
	 */
	protected static void putEntityForKey(final Bundle bundle, final String key, final Entity entity)
	{
		if (entity != null)
		{
			bundle.putSerializable(key, entity);
		}
	}
	
	/**
	 * Stores the whole list as one `Parcelable` wrapper around the serializable entities;
	 * `getEntitiesForKey` reads it back from the same key.
	 */
	protected static void putEntitiesForKey(final Bundle bundle, final String key, final List<? extends Entity> entities)
	{
		bundle.putParcelable( key, new ParcelableListOfSerializableWrapper<>(entities) );
	}
}
