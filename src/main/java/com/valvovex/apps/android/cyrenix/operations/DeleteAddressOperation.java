/*
 * Deletes one address resource and returns its refreshed address collection. prepareInput stores
 * both entities, and getAddressCollection reads the collection back from the result bundle.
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

public class DeleteAddressOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_ADDRESSCOLLECTION = "com.valvovex.data.operation.input.addressCollection";
	private static final String BUNDLEKEY_INPUT_ADDRESS = "com.valvovex.data.operation.input.address";
	
	private static final String BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION = "com.valvovex.data.operation.output.addressCollection";

	
	/**
	 * The delete runs before the collection is resolved and refreshed, so the returned collection
	 * reflects the removal; if the delete throws, no refresh happens and no result is returned.
	 */
	@Override
	public Bundle performOperation(final Bundle inputParameters, final APIClient apiClient, final Context context) throws IOException {
		((Resource) getEntityForKey(inputParameters, BUNDLEKEY_INPUT_ADDRESS, apiClient)).delete();
		
		
		CollectionResource addressCollection = (CollectionResource) getEntityForKey(inputParameters, BUNDLEKEY_INPUT_ADDRESSCOLLECTION, apiClient);
		
		// Without this refresh the returned collection would still hold the data it was given,
		// including the deleted address.
		addressCollection.refresh();
		
		Bundle results = new Bundle();
		putEntityForKey(results, BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION, addressCollection);
		
		return results;
	}

	
	public static Bundle prepareInput(final Resource address, final CollectionResource addressCollection) {
		Bundle inputBundle = new Bundle();
		
		putEntityForKey(inputBundle, BUNDLEKEY_INPUT_ADDRESS, address);
		putEntityForKey(inputBundle, BUNDLEKEY_INPUT_ADDRESSCOLLECTION, addressCollection);
		
		return inputBundle;
	}
	
	
	public static CollectionResource getAddressCollection(final Bundle outputResult, final Activity forActivity) {
		return (CollectionResource) getEntityForKey(outputResult, BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION, forActivity);
	}
	
	
}
