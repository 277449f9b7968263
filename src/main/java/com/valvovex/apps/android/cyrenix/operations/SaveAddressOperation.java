/*
 * Creates or updates a saved address and returns the refreshed address list. performOperation
 * takes the edit path when an existing address resource was supplied and replaces it with put.
 * Otherwise it posts the address entity to the collection to create a new member. In both cases
 * the collection is refreshed afterwards, and the collection and the resulting address are stored
 * in the output bundle for getAddressCollection and getAddress.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class SaveAddressOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_ADDRESS = "com.valvovex.data.operation.input.address";
	private static final String BUNDLEKEY_INPUT_ADDRESSCOLLECTION = "com.valvovex.data.operation.input.addressCollection";
	private static final String BUNDLEKEY_INPUT_EDITEDADDRESS = "com.valvovex.data.operation.input.editedAddress";
	
	private static final String BUNDLEKEY_OUTPUT_ADDRESS = "com.valvovex.data.operation.output.address";
	private static final String BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION = "com.valvovex.data.operation.output.addressCollection";
	
	@Override
	public Bundle performOperation(Bundle inputDataBundle, APIClient apiClient,
			Context context) throws IOException {
		// The address payload is stored with putSerializable rather than putEntityForKey, so it
		// has to be read back the same way; prepareInput writes it to match.
		Entity addressToSave = (Entity)inputDataBundle.getSerializable(BUNDLEKEY_INPUT_ADDRESS);
		
		CollectionResource addressesCollection = (CollectionResource)getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_ADDRESSCOLLECTION, apiClient);
		Resource editedAddress = (Resource) getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_EDITEDADDRESS, apiClient);
		
		Resource result;
		// When no edited address comes back from the bundle, the address is created in the
		// collection instead of replacing an existing one.
		if (editedAddress != null) {
			editedAddress.put(addressToSave);
			// Refreshing after put makes the returned resource carry the values the server stored
			// rather than only the local payload.
			editedAddress.refresh();
			result = editedAddress;
		}
		else {
			result = addressesCollection.post(addressToSave);
		}
		
		// Refreshed in both branches so the list handed back includes the new or changed member.
		addressesCollection.refresh();
		
		Bundle outputBundle = new Bundle();
		putEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION, addressesCollection);
		putEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_ADDRESS, result);
		
		return outputBundle;
	}

	public static Bundle prepareInput(Entity address, CollectionResource addressesCollection, Resource addressToEdit) {
		Bundle inputBundle = new Bundle();
		
		inputBundle.putSerializable(BUNDLEKEY_INPUT_ADDRESS, address);
		putEntityForKey(inputBundle, BUNDLEKEY_INPUT_ADDRESSCOLLECTION, addressesCollection);
		putEntityForKey(inputBundle, BUNDLEKEY_INPUT_EDITEDADDRESS, addressToEdit);
		
		return inputBundle;
	}

	
	public static CollectionResource getAddressCollection(Bundle outputBundle, Activity activity) {
		return (CollectionResource)getEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION, activity);
	}
	
	public static Resource getAddress(Bundle outputBundle, Activity activity) {
		return (Resource)getEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_ADDRESS, activity);
	}
	
}
