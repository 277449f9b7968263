/*
 * Sets an encounter's ndhmIsLinkedAsCareContext property to "true" with a patch. prepareInput
 * stores the encounter, plus an OTP and a transaction id when they are non-null. performOperation
 * adds both as request headers only when both are non-blank, and returns no output Bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Callers get null from performOperation, so they must not read results from it.
 */
public class NDHMLinkEncounterAsCareContextOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_MOBILE_OTP = "com.valvovex.data.operation.input.mobileOTP";
	private static final String BUNDLEKEY_INPUT_TRANSACTION_ID = "com.valvovex.data.operation.input.transactionId";
	
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		
		final String mobileOTP = input.getString(BUNDLEKEY_INPUT_MOBILE_OTP);
		final String transactionId = input.getString(BUNDLEKEY_INPUT_TRANSACTION_ID);
		
		final Resource resource = (Resource) getInputResource(input, client);
		
		Map<String, String> requestHeaders = null;
		// The headers are sent only as a pair. For example, OTP "123456" with a blank or missing
		// transaction id leaves requestHeaders null, and the patch goes without either header.
		if (Utils.isNotBlank(mobileOTP) && Utils.isNotBlank(transactionId)) {
			requestHeaders = new HashMap<String, String>();
			requestHeaders.put("X-NDHM-Mobile-OTP", mobileOTP);
			requestHeaders.put("X-NDHM-Transaction-ID", transactionId);
		}
		
		// The flag is written as the string "true", not as a boolean.
		final Entity toPatch = client.newEntity()
				.setDataForProperty("cyrenix", "ndhmIsLinkedAsCareContext", "true");
		
		resource.patch(toPatch, requestHeaders, null);
		return null;
	}

	public static Bundle prepareInput(Resource encounter, String mobileOTP, String transactionId) {
		final Bundle input = prepareCreateOrUpdateInputHelper(encounter, false);
		
		// A null value is simply not stored, so getString returns null, which then fails the
		// isNotBlank check.
		if (mobileOTP != null) {
			input.putString(BUNDLEKEY_INPUT_MOBILE_OTP, mobileOTP);
		}
		
		if (transactionId != null) {
			input.putString(BUNDLEKEY_INPUT_TRANSACTION_ID, transactionId);
		}
		
		return input;
	}
}
