/*
 * Sets a prescription's fill status to filled. performOperation patches the fillStatus property,
 * refreshes the resource and stores it under a separate output key. prepareInput and
 * getPrescription are the matching writer and reader for the input and output Bundles.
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

/**
 *  Marks the specified prescription resource as filled by updating its fillStatus. 
 */
public class MarkPrescriptionAsFilledOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_PRESCRIPTION = "com.valvovex.data.operation.input.prescription";
	private static final String BUNDLEKEY_OUTPUT_PRESCRIPTION = "com.valvovex.data.operation.output.prescription";
	
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		
		final Resource prescription = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_PRESCRIPTION, client);
		
		// The patch body carries only the fillStatus property, set to the filled vocabulary term.
		final Entity prescriptionData = client.newEntity().
				setDataForProperty("cyrenix", "fillStatus", "http://cyrenix.com/vocab#PrescriptionFilled");
		prescription.patch(prescriptionData);

		// Re-fetch to get updated data
		prescription.refresh();
		
		final Bundle output = new Bundle();
		putEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTION, prescription);
		return output;
	}

	public static Bundle prepareInput(Resource prescription) {
		Bundle result = new Bundle();
		
		putEntityForKey(result, BUNDLEKEY_INPUT_PRESCRIPTION, prescription);
		
		return result;
	}
	
	/**
	 * This reads the output key, not the input one, and resolves the entity with an Activity
	 * instead of an APIClient.
	 */
	public static Resource getPrescription(Bundle result, Activity activity) {
		return (Resource) getEntityForKey(result, BUNDLEKEY_OUTPUT_PRESCRIPTION, activity);
	}
}
