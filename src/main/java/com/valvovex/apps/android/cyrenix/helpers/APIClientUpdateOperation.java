/*
 * Creates, updates or deletes a resource through `APIClient`, with input and output passed as
 * `Bundle`s. Callers build the input with the static `prepare*InputHelper` methods: a serialized
 * resource, an optional update entity, an ETag, a URI and a refresh flag.
 * `performCreateOrUpdateOperation` and `performDeleteOperation` read that input and can re-fetch
 * the resource first. If the local copy does not allow the action, they suppress operation checks
 * and re-fetch before the call. The resulting resource and ETag go under the same output key
 * strings as the fetch operations.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

public abstract class APIClientUpdateOperation extends APIClientOperation
{
	protected static final String BUNDLEKEY_INPUT_RESOURCE = "com.valvovex.data.operation.input.resource";
	protected static final String BUNDLEKEY_INPUT_RESOURCEURI = "com.valvovex.data.operation.input.resourceURI";
	protected static final String BUNDLEKEY_INPUT_ETAG = "com.valvovex.data.operation.input.ETag";
	protected static final String BUNDLEKEY_INPUT_UPDATE = "com.valvovex.data.operation.input.update";
	protected static final String BUNDLEKEY_INPUT_REFRESHBEFOREUPDATE = "com.valvovex.data.operation.input.refreshBeforeUpdate";
	protected static final String BUNDLEKEY_OUTPUT_RESOURCE = "com.valvovex.data.operation.output.resource";
	protected static final String BUNDLEKEY_OUTPUT_ETAG = "com.valvovex.data.operation.output.ETag";
	
	/**
	 * Checks only that the key is present, not its value.
	 */
	protected boolean hasInputUpdate( final Bundle input )
	{
		return input.containsKey( BUNDLEKEY_INPUT_UPDATE );
	}

	protected String getInputETag( final Bundle input )
	{
		if (input == null)
		{
			return null;
		}
		
		return input.getString( BUNDLEKEY_INPUT_ETAG );
	}

	@SuppressWarnings("unchecked")
	protected <T extends Entity> T getInputResource( final Bundle input, APIClient apiClient )
	{
		return (T)getEntityForKey( input, BUNDLEKEY_INPUT_RESOURCE, apiClient );
	}
	
	/**
	 * Reads only the resource-URI key, with no next-URI fallback; `input` must be non-null.
	 */
	protected URI getInputResourceURI( final Bundle input )
	{
		final String str = input.getString( BUNDLEKEY_INPUT_RESOURCEURI );
		return (str != null) ? URI.create(str) : null;
	}

	protected Entity getInputUpdate( final Bundle input, APIClient apiClient )
	{
		return getEntityForKey( input, BUNDLEKEY_INPUT_UPDATE, apiClient );
	}

	protected boolean isRefreshBeforeOperation( final Bundle input )
	{
		return input.getBoolean( BUNDLEKEY_INPUT_REFRESHBEFOREUPDATE, false );
	}

	/**
	 * A `Resource` in the input is patched when `update` is true, otherwise `put`, and then
	 * refreshed. Any other entity is posted to `collection` as a new member, so `collection` must
	 * be non-null on that path.
	 */
	protected Bundle performCreateOrUpdateOperation( final Bundle input, CollectionResource collection, final boolean update, final APIClient apiClient, final Context context ) throws IOException
	{
		Resource resource;
		final Entity inputObj = this.getInputResource(input, apiClient);

		if (inputObj instanceof Resource)
		{
			resource = (Resource) inputObj;

			// With the refresh flag set, the serialized copy is replaced by the one fetched from
			// its URI before the write.
			if ( this.isRefreshBeforeOperation(input) )
			{
				final URI resourceURI = resource.getURI();
				resource = apiClient.getResourceForURI(resourceURI);
			}

			// The update entity is optional in the input, because `setInputUpdate` skips null.
			final Entity updateEntity = Utils.defaultValue(this.getInputUpdate(input, apiClient), resource);

			if ( update == true )
			{
				// When the current copy disallows patch, checks are suppressed and the resource is
				// re-fetched by URI, and the patch goes to that fresh copy.
				if (!resource.canPatch())
				{
					resource.suppressOperationChecks();
					resource = apiClient.getResourceForURI(resource.getURI());
				}

				resource.patch( updateEntity );
			}
			else
			{
				if (!resource.canPut())
				{
					resource.suppressOperationChecks();
					resource = apiClient.getResourceForURI(resource.getURI());
				}

				resource.put( updateEntity );
			}

			// Refreshing before `setOutputResource` means the ETag written to the output is read
			// after the write.
			resource.refresh();
		}
		else
		{
			// The re-fetched collection is cast back to `CollectionResource` before posting.
			if (!collection.canPost())
			{
				collection.suppressOperationChecks();
				collection = (CollectionResource) collection.get();
			}

			resource = collection.post(inputObj);
		}

		final Bundle responseData = new Bundle();
		setOutputResource( responseData, resource );
		return responseData;
	}
	
	/**
	 * A resource in the input takes precedence over a URI. With neither, `IllegalStateException`
	 * is thrown. The refresh flag applies only to a supplied resource, because the URI path
	 * already fetches.
	 */
	protected Bundle performDeleteOperation( final Bundle input, final boolean fetchAfterDelete, final APIClient apiClient, final Context context ) throws IOException
	{
		Resource resource = (Resource) this.getInputResource(input, apiClient);

		if ( resource == null )
		{
			final URI resourceURI = this.getInputResourceURI(input);

			if ( resourceURI == null )
			{
				throw new IllegalStateException( "either resource or resourceURI must be provided" );
			}

			resource = apiClient.getResourceForURI( resourceURI );
		}
		else
		{
			if ( this.isRefreshBeforeOperation(input) )
			{
				final URI resourceURI = resource.getURI();
				resource = apiClient.getResourceForURI(resourceURI);
			}
		}

		if (!resource.canDelete())
		{
			resource.suppressOperationChecks();
			resource = resource.get();
		}

		resource.delete();

		// With `fetchAfterDelete`, a `get` is issued after the delete. The output ETag still comes
		// from `resource`, not from `outputResource`.
		final Resource outputResource = (fetchAfterDelete) ? resource.get() : resource;

		final Bundle responseData = new Bundle();
		putEntityForKey( responseData, BUNDLEKEY_OUTPUT_RESOURCE, outputResource );
		setOutputETag( responseData, resource.getETag() );
		return responseData;
	}

	protected static void setInputETag( final Bundle input, final String eTag )
	{
		if (eTag != null)
		{
			input.putString( BUNDLEKEY_INPUT_ETAG, eTag );
		}
	}
	
	protected static void setInputResourceUri( final Bundle input, final Uri uri )
	{
		if (uri != null)
		{
			input.putString( BUNDLEKEY_INPUT_RESOURCEURI, uri.toString() );
		}
	}

	protected static void setInputResourceUri( final Bundle input, final URI uri )
	{
		if (uri != null)
		{
			input.putString( BUNDLEKEY_INPUT_RESOURCEURI, uri.toString() );
		}
	}

	protected static void setInputUpdate( final Bundle input, final Entity value )
	{
		if (value != null)
		{
			putEntityForKey( input, BUNDLEKEY_INPUT_UPDATE, value );
		}
	}

	/**
	 * Writes the key even when `eTag` is null.
	 */
	protected void setOutputETag( final Bundle output, final String eTag )
	{
		output.putString( BUNDLEKEY_OUTPUT_ETAG, eTag );
	}

	/**
	 * `resource` must be non-null, since its ETag is read here.
	 */
	protected void setOutputResource( final Bundle output, final Resource resource )
	{
		putEntityForKey( output, BUNDLEKEY_OUTPUT_RESOURCE, resource );
		this.setOutputETag( output, resource.getETag() );
	}

	protected static Bundle prepareCreateOrUpdateInputHelper( final Entity resource )
	{
		return prepareCreateOrUpdateInputHelper( resource, false );
	}

	/**
	 * The refresh flag is always written, and is false in the one-argument form.
	 */
	protected static Bundle prepareCreateOrUpdateInputHelper( final Entity resource, final boolean fullyRefreshResource )
	{
		final Bundle data = new Bundle();
		putEntityForKey( data, BUNDLEKEY_INPUT_RESOURCE, resource );
		data.putBoolean(BUNDLEKEY_INPUT_REFRESHBEFOREUPDATE, fullyRefreshResource);
		return data;
	}

	protected static Bundle prepareUpdateInputHelper( final Resource resource, final Entity update )
	{
		return prepareUpdateInputHelper( resource, update, null );
	}

	protected static Bundle prepareUpdateInputHelper( final Resource resource, final Entity update, final String eTag )
	{
		return prepareUpdateInputHelper(resource, update, eTag, false);
	}

	/**
	 * Builds on the create/update input, adding the update entity and ETag only when they are
	 * non-null.
	 */
	protected static Bundle prepareUpdateInputHelper( final Resource resource, final Entity update, final String eTag, final boolean fullyRefreshResource )
	{
		final Bundle data = prepareCreateOrUpdateInputHelper( resource, fullyRefreshResource );
		setInputUpdate( data, update );
		setInputETag( data, eTag );
		return data;
	}

	/**
	 * Both a resource and a URI may be supplied; `performDeleteOperation` uses the resource when
	 * it is present.
	 */
	protected static Bundle prepareDeleteInputHelper( final Resource resource, final URI resourceURI, final boolean fullyRefreshResource )
	{
		final Bundle data = new Bundle();
		putEntityForKey( data, BUNDLEKEY_INPUT_RESOURCE, resource );
		setInputResourceUri( data, resourceURI );
		data.putBoolean( BUNDLEKEY_INPUT_REFRESHBEFOREUPDATE, fullyRefreshResource );
		return data;
	}

	/**
	 * Uses the same key string as the fetch output, so both operation kinds can be read alike.
	 */
	public static Resource getResource( Bundle data, APIClient apiClient )
	{
		return (Resource)getEntityForKey( data, BUNDLEKEY_OUTPUT_RESOURCE, apiClient );
	}

	public static String getETag( Bundle data )
	{
		return data.getString( BUNDLEKEY_OUTPUT_ETAG );
	}
}
