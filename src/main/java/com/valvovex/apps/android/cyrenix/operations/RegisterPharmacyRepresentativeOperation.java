/*
 * Posts a new pharmacy representative to a collection reached from the authenticated user's
 * memberOf object and returns the created resource in an output Bundle. prepareInput and
 * getPharmacyRep wrap and unwrap the entity under the two key constants.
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

public class RegisterPharmacyRepresentativeOperation extends APIClientUpdateOperation
{
	private static final String BUNDLEKEY_INPUT_PHARMACY_REP = "com.valvovex.data.operation.input.pharmacyRep";
	private static final String BUNDLEKEY_OUTPUT_PHARMACY_REP = "com.valvovex.data.operation.output.pharmacyRep";

	public @Override Bundle performOperation(Bundle input, APIClient apiClient, Context applicationContext) throws IOException
	{
		Entity pharmacyRep = APIClientUpdateOperation.getEntityForKey(input, BUNDLEKEY_INPUT_PHARMACY_REP, apiClient);
		// The target is found in two steps, the user's memberOf object and then that object's
		// getSubjectForProperty for memberOf; post returns the created representative, which is
		// what goes into the output.
		Resource newPharmacyRep = ((Resource)apiClient.getAuthenticatedUser().getObjectForProperty("memberOf")).getSubjectForProperty("memberOf").post(pharmacyRep);
		Bundle output = new Bundle();
		APIClientUpdateOperation.putEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACY_REP, newPharmacyRep);
		return output;
	}

	public static Bundle prepareInput(Entity pharmacyRep)
	{
		Bundle input = new Bundle();
		APIClientUpdateOperation.putEntityForKey(input, BUNDLEKEY_INPUT_PHARMACY_REP, pharmacyRep);
		return input;
	}

	public static Resource getPharmacyRep(Bundle output, Activity activity)
	{
		return (Resource)APIClientUpdateOperation.getEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACY_REP, activity);
	}
}
