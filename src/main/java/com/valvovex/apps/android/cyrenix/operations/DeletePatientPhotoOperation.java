/*
 * Deletes a patient photo resource, optionally re-fetching it by URI first, and returns an empty
 * bundle. prepareInput stores the resource and the refresh flag.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class DeletePatientPhotoOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_PATIENTPHOTORESOURCE = "com.valvovex.data.operation.input.patientPhoto";
	private static final String BUNDLEKEY_INPUT_REFRESHREQUIRED = "com.valvovex.data.operation.input.refreshRequired";

	
	@Override
	public Bundle performOperation(final Bundle inputParameters, final APIClient apiClient, final Context context) throws IOException {
		Resource patientPhoto = (Resource)getEntityForKey(inputParameters, BUNDLEKEY_INPUT_PATIENTPHOTORESOURCE, apiClient);
		// A missing flag reads as false, so the stored resource is deleted as is.
		boolean refreshRequired = inputParameters.getBoolean(BUNDLEKEY_INPUT_REFRESHREQUIRED, false);
		
		if(refreshRequired) {
			// When set, the photo is re-fetched by URI and the fresh server copy is deleted
			// instead of the stored one.
			patientPhoto = apiClient.getResourceForURI(patientPhoto.getURI());
		}
		
		patientPhoto.delete();
		
		// The result is always empty, because nothing about the deleted photo is returned.
		return new Bundle();
	}
	
	
	public static Bundle prepareInput(final Resource patientPhotoResource, final boolean refreshRequired) {
		Bundle inputBundle = new Bundle();
		
		putEntityForKey(inputBundle, BUNDLEKEY_INPUT_PATIENTPHOTORESOURCE, patientPhotoResource);
		inputBundle.putBoolean(BUNDLEKEY_INPUT_REFRESHREQUIRED, refreshRequired);
		
		return inputBundle;
	}
	
	
}
