/*
 * Marks one saved address as primary and returns the refreshed address collection. The address
 * resource's primary property is set to the string true and written back with a full put. The
 * collection passed alongside it is then refreshed, so the caller sees the list as the server now
 * holds it. prepareInput and getAddressCollection are the matching ways to build the input and to
 * read the result.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class SetAddressAsPrimaryOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_ADDRESS = "com.valvovex.data.operation.input.address";
	private static final String BUNDLEKEY_INPUT_ADDRESSCOLLECTION = "com.valvovex.data.operation.input.addressCollection";
	
	private static final String BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION = "com.valvovex.data.operation.output.addressCollection";
	
	@Override
	public Bundle performOperation(Bundle inputDataBundle, APIClient apiClient,
			Context context) throws IOException {
		Resource addressToPrimary = (Resource) getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_ADDRESS, apiClient);
		
		// The value is the string true, not a boolean, and the change stays local until the put
		// below sends the whole resource.
		addressToPrimary.setDataForProperty("primary", "true");
		addressToPrimary.put();
		
		CollectionResource addressesCollection = (CollectionResource) getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_ADDRESSCOLLECTION, apiClient);
		// The collection is refreshed only after the put, so its members reflect the new primary
		// flag.
		addressesCollection.refresh();
		
		Bundle outputBundle = new Bundle();
		putEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION, addressesCollection);
		
		return outputBundle;
	}

	public static Bundle prepareInput(Resource addressToPrimary,
			CollectionResource addressesCollection) {
		Bundle inputDataBundle = new Bundle();
		
		putEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_ADDRESS, addressToPrimary);
		putEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_ADDRESSCOLLECTION, addressesCollection);
		
		return inputDataBundle;
	}
	
	public static CollectionResource getAddressCollection(Bundle outputBundle, Activity activity) {
		return (CollectionResource) getEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION, activity);
	}

}
