/*
 * Loads a single resource from a URI and returns it in the result bundle. performOperation
 * converts the Android Uri to a java.net.URI and delegates the request to fetchResource, which
 * subclasses override to change how the request is made while keeping the input and output
 * handling. prepareInput and getResource are the matching writer and reader of the bundle keys.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

public class FetchResourceForURIOperation
	extends APIClientFetchOperation
{
	private static final String BUNDLEKEY_INPUT_RESOURCEURI =
		"com.valvovex.data.operation.input.resourceURI";
	private static final String BUNDLEKEY_OUTPUT_RESOURCE =
		"com.valvovex.data.operation.output.resource";


	@Override
	public Bundle performOperation(Bundle input,
												APIClient valvovexClient,
												Context context)
		throws IOException
	{
		// prepareInput stores the Uri as a Parcelable, so it has to be read back with
		// getParcelable.
		Uri resourceURI =
			input.getParcelable(FetchResourceForURIOperation.BUNDLEKEY_INPUT_RESOURCEURI);

		// The whole input bundle is passed along so an overriding fetchResource can read extra
		// keys of its own.
		Resource resource =
			fetchResource(Utils.uriFromUri(resourceURI),
						  input,
						  valvovexClient);
		Bundle output = new Bundle();
		FetchResourceForURIOperation.putEntityForKey(output,
													 FetchResourceForURIOperation.BUNDLEKEY_OUTPUT_RESOURCE,
													 resource);
		return(output);
	}

	protected Resource fetchResource(URI resourceURI,
									 Bundle input,
									 APIClient valvovexClient)
		throws IOException
	{
		// The default fetch uses the single-argument client call; overrides may add request
		// details.
		return(valvovexClient.getResourceForURI(resourceURI));
	}

	public static Bundle prepareInput(Uri resourceURI)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable(FetchResourceForURIOperation.BUNDLEKEY_INPUT_RESOURCEURI,
									  resourceURI);
		return(bundle);
	}

	public static Resource getResource(Bundle result,
									   APIClient apiClient)
	{
		// Unlike most sibling getters, this one passes an APIClient to getEntityForKey.
		Resource resource =
			(Resource) FetchResourceForURIOperation.getEntityForKey(result,
																	FetchResourceForURIOperation.BUNDLEKEY_OUTPUT_RESOURCE,
																	apiClient);
		return(resource);
	}
}
