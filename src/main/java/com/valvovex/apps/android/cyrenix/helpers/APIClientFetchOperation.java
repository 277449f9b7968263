/*
 * Fetches a single resource or one page of a collection through `APIClient` and passes the result
 * back in Android `Bundle`s. Callers build the input with the static `prepare*` and `setInput*`
 * helpers. A subclass's `performOperation` calls one of the `performOperationFor...` methods,
 * which either fetch by URI or re-fetch a resource serialized in the input, using any supplied
 * ETag. Results are written by `createBundleWithResource(s)` and read back by callers through the
 * static getters. Fetch operations report themselves as retriable.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

public abstract class APIClientFetchOperation extends APIClientOperation
{
	/**
	 * The input keys and output keys use distinct prefixes, so one bundle can hold both without
	 * clashing; the resource, resource URI, ETag and output keys carry the same strings as in
	 * `APIClientUpdateOperation`.
	 */
	protected static final String BUNDLEKEY_INPUT_RESOURCE = "com.valvovex.data.operation.input.resource";
	protected static final String BUNDLEKEY_INPUT_RESOURCEURI = "com.valvovex.data.operation.input.resourceURI";
	/**
	 * Read by `getInputResourceURI` only when no resource URI is present in the input.
	 */
	protected static final String BUNDLEKEY_INPUT_NEXTURI = "com.valvovex.data.operation.input.nextUri";
	protected static final String BUNDLEKEY_INPUT_PAGESIZE = "com.valvovex.data.operation.input.pageSize";
	protected static final String BUNDLEKEY_INPUT_ETAG = "com.valvovex.data.operation.input.ETag";

	protected static final String BUNDLEKEY_OUTPUT_RESOURCE = "com.valvovex.data.operation.output.resource";
	protected static final String BUNDLEKEY_OUTPUT_RESOURCES = "com.valvovex.data.operation.output.resources";
	protected static final String BUNDLEKEY_OUTPUT_ETAG = "com.valvovex.data.operation.output.ETag";
	protected static final String BUNDLEKEY_OUTPUT_NEXTURI = "com.valvovex.data.operation.output.nextUri";
	protected static final String BUNDLEKEY_OUTPUT_TOTALCOUNT = "com.valvovex.data.operation.output.totalCount";
	
	/**
	 * Overrides the base default of false.
	 */
	@Override
	public boolean isRetriable()
	{
		return true;
	}
	
	/**
	 * Same as the four-argument form with `fullyRefreshed` set to false.
	 */
	protected Bundle performOperationForCollectionResourceOrResourceURI( final Bundle input, final APIClient apiClient, final Context context ) throws IOException
	{
		return performOperationForCollectionResourceOrResourceURI(input, false, apiClient, context);
	}
	
	/**
	 * A URI in the input takes precedence: it is fetched directly with the input ETag. Otherwise
	 * the serialized input resource gets the ETag and re-fetches itself, with parameters from
	 * `createURIParameters` when there are any. Either result is cast to `CollectionResource`, so
	 * a non-collection response throws `ClassCastException`.
	 */
	protected Bundle performOperationForCollectionResourceOrResourceURI( final Bundle input, final boolean fullyRefreshed, final APIClient apiClient, final Context context ) throws IOException
	{
		CollectionResource fetchedResource;
		final URI resourceURI = this.getInputResourceURI(input);

		if (resourceURI == null)
		{
			// On this path the input must hold a serialized resource; without one, `inputResource`
			// is null and `setETag` throws `NullPointerException`.
			CollectionResource inputResource = this.getInputResource(input, apiClient);
			final String etag = this.getInputETag(input);
			inputResource.setETag(etag);

			final Map<String, Object> uriParams = createURIParameters(input, apiClient);

			// A null map and an empty map both mean no URI parameters, and both are passed to
			// `get` as null.
			if (uriParams == null || uriParams.isEmpty())
			{
				fetchedResource = (CollectionResource) inputResource.get(null, null, null, fullyRefreshed);
			}
			else
			{
				fetchedResource = (CollectionResource) inputResource.get(uriParams, null, null, fullyRefreshed);
			}
		}
		else
		{
			final String etag = this.getInputETag(input);
			fetchedResource = (CollectionResource) apiClient.getResourceForURI(resourceURI, etag, null, null, fullyRefreshed);
		}

		// May be null; then no total-count key is written and `getTotalCount` falls back to the
		// member count.
		final Integer totalCount = fetchedResource.getTotalItems();
		Uri nextUri;
		
		// Only a collection view supplies a next-page URI; for other collections `nextUri` stays
		// null and no next-URI key is written.
		if (fetchedResource instanceof CollectionViewResource)
		{
			nextUri = com.valvovex.apps.android.cyrenix.common.helpers.Utils.uriFromURI( ((CollectionViewResource)fetchedResource).getNextURI() );
		}
		else
		{
			nextUri = null;
		}
		
		return this.createBundleWithResources(com.valvovex.apps.android.cyrenix.common.helpers.Utils.emptyListIfNull(fetchedResource.getMembers()),
				fetchedResource.getETag(), nextUri, totalCount);
	}
	
	protected Bundle performOperationForResourceOrResourceURI( final Bundle input, final APIClient apiClient, final Context context ) throws IOException
	{
		return performOperationForResourceOrResourceURI(input, false, apiClient, context);
	}

	/**
	 * Uses the same URI-or-resource selection as the collection variant, without URI parameters or
	 * a cast. The output holds the single resource and its ETag.
	 */
	protected Bundle performOperationForResourceOrResourceURI( final Bundle input, final boolean fullyRefreshed, final APIClient apiClient, final Context context ) throws IOException
	{
		Resource fetchedResource;
		final URI resourceURI = this.getInputResourceURI(input);

		if (resourceURI == null)
		{
			Resource inputResource = this.getInputResource(input, apiClient);
			final String etag = this.getInputETag(input);
			inputResource.setETag(etag);
			fetchedResource = inputResource.get(null, null, null, fullyRefreshed);
		}
		else
		{
			final String etag = this.getInputETag(input);
			fetchedResource = apiClient.getResourceForURI(resourceURI, etag, null, null, fullyRefreshed);
		}

		return this.createBundleWithResource(fetchedResource, fetchedResource.getETag());
	}
	
	/**
	 * For subclasses that override `createURIParameters`: adds a `pageSize` entry only when the
	 * input carries one.
	 */
	protected void addInputPageSizeToURIParameters(final Bundle input, Map<String, Object> params)
	{
		if (input.containsKey(BUNDLEKEY_INPUT_PAGESIZE))
		{
			params.put("pageSize", input.getInt(BUNDLEKEY_INPUT_PAGESIZE));
		}
	}
	
	/**
	 * Hook for subclasses; this default returns null, which the collection fetch treats as no
	 * parameters.
	 */
	protected Map<String, Object> createURIParameters(final Bundle input, final APIClient apiClient)
	{
		return null;
	}

	/**
	 * A null resource or ETag leaves its key out, so the matching getter returns null.
	 */
	protected Bundle createBundleWithResource( final Resource resource, final String eTag )
	{
		final Bundle responseData = new Bundle();
		this.setOutputResource(responseData, resource);
		this.setOutputETag(responseData, eTag);
		return responseData;
	}

	/**
	 * Every part is optional and written only when non-null. The next URI is stored as a
	 * `Parcelable` `Uri` and the total as an int.
	 */
	protected Bundle createBundleWithResources( final List<? extends Entity> resources, final String eTag, final Uri nextUri, final Integer totalCount )
	{
		final Bundle responseData = new Bundle();

		if (resources != null)
		{
			putEntitiesForKey( responseData, BUNDLEKEY_OUTPUT_RESOURCES, resources );
		}

		this.setOutputETag( responseData, eTag );

		if (nextUri != null)
		{
			responseData.putParcelable(BUNDLEKEY_OUTPUT_NEXTURI, nextUri);
		}

		if ( totalCount != null )
		{
			responseData.putInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, totalCount);
		}

		return responseData;
	}

	protected String getInputETag( final Bundle input )
	{
		if (input == null)
		{
			return null;
		}

		return input.getString(BUNDLEKEY_INPUT_ETAG);
	}

	/**
	 * The unchecked cast moves any type mismatch to the caller's assignment, where it surfaces as
	 * `ClassCastException`.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Resource> T getInputResource( final Bundle input, APIClient apiClient )
	{
		return (T) getEntityForKey( input, BUNDLEKEY_INPUT_RESOURCE, apiClient );
	}
	
	/**
	 * Returns null rather than 0 when unset, so callers can tell "no page size" from zero.
	 */
	protected Integer getInputPageSize(final Bundle input)
	{
		return (input.containsKey(BUNDLEKEY_INPUT_PAGESIZE)) ? input.getInt(BUNDLEKEY_INPUT_PAGESIZE) : null;
	}

	/**
	 * The resource URI wins over the next URI. For example, a bundle from
	 * `prepareInputForNextUriHelper` has only the next-URI key, so that URI is fetched. A
	 * malformed string makes `URI.create` throw `IllegalArgumentException`.
	 */
	protected URI getInputResourceURI( final Bundle input )
	{
		if (input == null)
		{
			return null;
		}

		String str = input.getString(BUNDLEKEY_INPUT_RESOURCEURI);

		if (str == null)
		{
			str = input.getString(BUNDLEKEY_INPUT_NEXTURI);
		}

		return (str != null) ? URI.create(str) : null;
	}

	public static String getETag(Bundle data)
	{
		return data.getString(BUNDLEKEY_OUTPUT_ETAG);
	}

	public static Uri getNextUri(Bundle data)
	{
		return data.getParcelable(BUNDLEKEY_OUTPUT_NEXTURI);
	}

	public static Resource getResource(Bundle data, APIClient apiClient)
	{
		return getEntityForKey( data, BUNDLEKEY_OUTPUT_RESOURCE, apiClient );
	}

	/**
	 * Deserializes the member list written under the resources key.
	 */
	public static List<Resource> getResources(Bundle data, APIClient apiClient)
	{
		return (List<Resource>) getEntitiesForKey(data, BUNDLEKEY_OUTPUT_RESOURCES, apiClient);
	}

	/**
	 * Returns the stored total, else the number of returned members, else 0. For example, a page
	 * of 20 members with no total gives 20. The list is read with a null client just to count it.
	 */
	public static int getTotalCount(Bundle data)
	{
		List<Resource> elems = getResources(data, null);
		return data.getInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, (elems != null) ? elems.size() : 0);
	}

	protected static Bundle prepareInputHelper( final String eTag )
	{
		final Bundle data = new Bundle();
		setInputETag( data, eTag );
		return data;
	}

	/**
	 * Any of the three values may be null and is then omitted. When both a resource and a URI are
	 * set, the fetch methods use the URI.
	 */
	protected static Bundle prepareInputHelper( final Resource resource, final URI resourceURI, final String eTag )
	{
		final Bundle data = prepareInputHelper( eTag );
		setInputETag( data, eTag );
		setInputResource(data, resource);
		setInputResourceURI(data, resourceURI);
		return data;
	}

	/**
	 * The bundle holds only the next-page URI, so a fetch follows that link; `nextUri` must be
	 * non-null.
	 */
	protected static Bundle prepareInputForNextUriHelper( final Uri nextUri )
	{
		Bundle data = new Bundle();
		data.putString( BUNDLEKEY_INPUT_NEXTURI, nextUri.toString() );
		return data;
	}

	/**
	 * A null ETag writes nothing, so `getETag` on the output returns null.
	 */
	protected void setOutputETag( final Bundle data, final String eTag )
	{
		if (eTag != null)
		{
			data.putString( BUNDLEKEY_OUTPUT_ETAG, eTag );
		}
	}

	protected void setOutputResource( final Bundle data, final Resource resource )
	{
		if (resource != null)
		{
			putEntityForKey( data, BUNDLEKEY_OUTPUT_RESOURCE, resource );
		}
	}

	protected static void setInputETag( Bundle data, String eTag )
	{
		if (eTag != null)
		{
			data.putString( BUNDLEKEY_INPUT_ETAG, eTag );
		}
	}
	
	protected static void setInputPageSize(final Bundle data, final Integer pageSize)
	{
		if (pageSize != null)
		{
			data.putInt(BUNDLEKEY_INPUT_PAGESIZE, pageSize);
		}
	}

	protected static void setInputResource( Bundle data, Resource resource )
	{
		if (resource != null)
		{
			putEntityForKey( data, BUNDLEKEY_INPUT_RESOURCE, resource );
		}
	}

	protected static void setInputResourceURI( Bundle data, URI uri )
	{
		if (uri != null)
		{
			data.putString( BUNDLEKEY_INPUT_RESOURCEURI, uri.toString() );
		}
	}
}
