/*
 * Creates a patient-records consent request under a patient account. prepareInput bundles the
 * request template with the account. performOperation reads the account's
 * ndhmPatientRecordsConsent collection and passes it to the base class's create-or-update logic.
 * getPatientRecordsConsent returns the created resource.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class CreateNDHMPatientRecordsConsentRequestOperation extends APIClientUpdateOperation {
	private static final String BUNDLEKEY_INPUT_PATIENTACCOUNT = "com.valvovex.data.operation.input.patientAccount";

	//
	// APIClientUpdateOperation overrides
	//

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		Resource patientAccount = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_PATIENTACCOUNT, client);
		// The collection is read from the bundled account as is. Unlike the encounter-based
		// operations, there is no re-fetch when the link is missing.
		CollectionResource patientRecordsConsent = (CollectionResource) patientAccount.getObjectForProperty("cyrenix", "ndhmPatientRecordsConsent");

		return performCreateOrUpdateOperation(input, patientRecordsConsent, false, client, context);
	}

	//
	// class-specific methods
	//

	public static Bundle prepareInput(Resource patientAccount, Entity requestTemplate) {
		Bundle input = prepareCreateOrUpdateInputHelper(requestTemplate);
		putEntityForKey(input, BUNDLEKEY_INPUT_PATIENTACCOUNT, patientAccount);
		return input;
	}

	public static Entity getPatientRecordsConsent(Bundle output, APIClient client) {
		return getResource(output, client);
	}
}
