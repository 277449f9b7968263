/*
 * Fetches a patient account's messages a page at a time, starting either from an account or from a
 * next-page URI. getMessages reads them back from the output Bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

public class FetchPatientAccountMessagesOperation extends APIClientFetchOperation {

	
	@Override
	public Bundle performOperation(Bundle inputState, APIClient client,
			Context context) throws IOException {
		return performOperationForCollectionResourceOrResourceURI(inputState, client, context);
	}

	/**
	 * Treats the resource stored in the input Bundle as an account and returns its "message"
	 * property object in its place.
	 */
	@SuppressWarnings("unchecked")
	@Override
  protected <T extends Resource> T getInputResource(Bundle inputState, APIClient client) {
		return (T) super.getInputResource(inputState, client).getObjectForProperty("cyrenix", "message");
	}
	
	public static Bundle prepareInput(Resource patientAccount) {
		return prepareInputHelper(patientAccount, null, null);
	}
	
	/**
	 * Builds input for a following page from a next-page URI instead of from an account.
	 */
	public static Bundle prepareInput(Uri nextURI) {
		return prepareInputForNextUriHelper(nextURI);
	}
	
	public static List<Resource> getMessages(Bundle outputState, APIClient client) {
		return getResources(outputState, client);
	}	
}
