/*
 * Fetches a resource again by its URI and returns the fresh copy under the same Bundle key used
 * for input. prepareInput writes that key, performOperation reads and overwrites it in a new
 * Bundle, and getResource reads it back.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 *  Re-fetches the specified resource from the server. 
 */
public class RefreshResourceOperation extends APIClientFetchOperation {

	private static final String BUNDLEKEY_INPUT_RESOURCE = "com.valvovex.data.operation.input.resource";
	private static final String BUNDLEKEY_OUTPUT_RESOURCE = "com.valvovex.data.operation.input.resource";
	
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		
		final Resource toRefresh = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_RESOURCE, client);
		
		// This builds a fresh Resource from the client by URI, rather than calling refresh on the
		// input object.
		final Resource refreshed = client.getResourceForURI(toRefresh.getURI());
		
		final Bundle output = new Bundle();
		// The output uses the same key as the input, which is the key getResource reads.
		putEntityForKey(output, BUNDLEKEY_INPUT_RESOURCE, refreshed);
		return output;
	}

	/**
	 * Any Resource is accepted here, despite the parameter name.
	 */
	public static Bundle prepareInput(Resource encounter) {
		Bundle result = new Bundle();
		
		putEntityForKey(result, BUNDLEKEY_INPUT_RESOURCE, encounter);
		
		return result;
	}
	
	public static Resource getResource(Bundle result, APIClient client) {
		return (Resource) getEntityForKey(result, BUNDLEKEY_INPUT_RESOURCE, client);
	}
}
