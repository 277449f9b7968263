/*
 * Claims a prescription for the signed-in user's pharmacy. prepareInput bundles the prescription,
 * and performOperation patches its fulfilledBy property to point at that pharmacy, then re-fetches
 * it. getPrescription reads the updated prescription from the output bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class ClaimPrescriptionOperation extends APIClientUpdateOperation {
	private static final String BUNDLEKEY_INPUT_PRESCRIPTION = "com.valvovex.data.operation.input.prescription";
	private static final String BUNDLEKEY_OUTPUT_PRESCRIPTION = "com.valvovex.data.operation.output.prescription";

	//
	// APIClientUpdateOperation overrides
	//

	@Override
	public Bundle performOperation(Bundle input, APIClient client,
			Context context) throws IOException {
		Resource prescription = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_PRESCRIPTION, client);

		Resource pharmacy = UserHelper.getPharmacy(client.getAuthenticatedUser());
		// The patch body is a fresh entity carrying only fulfilledBy, set to the pharmacy reduced
		// by withURIOnly, so no other prescription field is sent.
		prescription.patch(client.newEntity().addObjectForProperty("cyrenix", "fulfilledBy", pharmacy.withURIOnly()));
		// The reload puts the server's post-patch state in the output instead of the pre-claim
		// copy.
		prescription.refresh();

		Bundle output = new Bundle();
		putEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTION, prescription);
		return output;
	}

	//
	// class-specific methods
	//

	public static Bundle prepareInput(Resource prescription) {
		Bundle input = new Bundle();
		putEntityForKey(input, BUNDLEKEY_INPUT_PRESCRIPTION, prescription);
		return input;
	}

	public static Resource getPrescription(Bundle output, Activity activity) {
		return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_PRESCRIPTION, activity);
	}
}
