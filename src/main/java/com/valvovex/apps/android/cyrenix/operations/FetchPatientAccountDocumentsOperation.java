/*
 * Lists the documents of a patient account. It reads the account's "document" collection and hands
 * it to the base class's shared collection fetch, with an optional filter clause taken from
 * prepareInput.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class FetchPatientAccountDocumentsOperation extends APIClientFetchOperation {

	
	@Override
	public Bundle performOperation(Bundle inputState, APIClient client,
			Context context) throws IOException {
		Resource patientAccount = getInputResource(inputState, client);
		// The account is refreshed only when canGet reports false, before its document property is
		// read.
		if (!patientAccount.canGet())
			patientAccount.refresh();
		CollectionResource documents = (CollectionResource) patientAccount.getObjectForProperty("cyrenix", "document");
		// The collection replaces the account as the input resource in the same Bundle before the
		// shared fetch runs.
		setInputResource(inputState, documents);
		return performOperationForCollectionResourceOrResourceURI(inputState, client, context);
	}

	public static Bundle prepareInput(Resource patientAccount,
			String filterClause) {
		return prepareInputHelper(patientAccount, null, filterClause);
	}
	
	
}
