/*
 * Applies a patch to a pharmacy resource and returns the refreshed resource. prepareInput stores
 * both the target and the patch entity in one Bundle. performOperation reads them back, patches,
 * refreshes and puts the result under the output key that getPharmacy reads.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class ApprovePharmacyOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_PHARMACY = "com.valvovex.data.operation.input.pharmacy";
	private static final String BUNDLEKEY_INPUT_PHARMACYPATCH = "com.valvovex.data.operation.input.pharmacyPatch";
	private static final String BUNDLEKEY_OUTPUT_PHARMACY = "com.valvovex.data.operation.output.pharmacy";

	@Override
	public Bundle performOperation(Bundle input, APIClient client,
			Context context) throws IOException {
		Resource pharmacyResource = (Resource)getEntityForKey(input, BUNDLEKEY_INPUT_PHARMACY, client);
		Entity pharmacyPatchEntity = getEntityForKey(input, BUNDLEKEY_INPUT_PHARMACYPATCH, client);
		// The patch is sent first and the refresh follows, so the returned resource shows the
		// server's state after the change.
		pharmacyResource.patch(pharmacyPatchEntity);
		// Without this refresh, the resource would still hold the values read before the patch.
		pharmacyResource.refresh();
		Bundle output = new Bundle();
		putEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACY, pharmacyResource);
		return output;
	}
	
	/**
	 * The patch is a plain Entity, while the pharmacy must be a Resource because performOperation
	 * casts it.
	 */
	public static Bundle prepareInput(Resource pharmacyResource, Entity pharmacyPatchEntity) {
		Bundle input = new Bundle();
		putEntityForKey(input, BUNDLEKEY_INPUT_PHARMACY, pharmacyResource);
		putEntityForKey(input, BUNDLEKEY_INPUT_PHARMACYPATCH, pharmacyPatchEntity);
		return input;
	}
	
	public static Resource getPharmacy(Bundle output, Activity context) {
		return (Resource)getEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACY, context);
	}

}
