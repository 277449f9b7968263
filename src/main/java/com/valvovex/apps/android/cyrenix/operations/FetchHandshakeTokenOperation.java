/*
 * Takes no input. performOperation reads the handshakeToken property from the authenticated user,
 * fetches it and stores it under one output key. getHandshakeToken restores it from the result
 * Bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 * Fetches the authenticated user's cyrenix handshakeToken resource and returns the fetched copy.
 */
public class FetchHandshakeTokenOperation extends APIClientFetchOperation {
	
	static private final String BUNDLEKEY_OUTPUT_HANDSHAKETOKEN = "com.valvovex.data.operation.output.handshakeToken";
	
	@Override
	public Bundle performOperation(Bundle inputOptions, APIClient apiClient, Context context) throws IOException {
		
		Resource handshakeTokenResource = (Resource)apiClient.getAuthenticatedUser().getObjectForProperty("cyrenix", "handshakeToken");
		// The reassignment keeps the resource returned by get, not the unfetched property value.
		handshakeTokenResource = handshakeTokenResource.get();
	    
		Bundle resultData = new Bundle();
		putEntityForKey(resultData, BUNDLEKEY_OUTPUT_HANDSHAKETOKEN, handshakeTokenResource);
	    
		return(resultData);
	    
	}
	
	public static Resource getHandshakeToken(Bundle resultData, Activity activity) {
		
	    // This reader uses the Activity overload of getEntityForKey, where other operations here
	    // pass an APIClient.
	    return(Resource.class.cast(getEntityForKey(resultData, BUNDLEKEY_OUTPUT_HANDSHAKETOKEN, activity)));
	    
	}
	
}
