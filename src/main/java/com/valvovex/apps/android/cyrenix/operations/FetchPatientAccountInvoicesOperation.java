/*
 * Lists a patient account's invoices. It reads the account's "invoice" collection and delegates to
 * the base class's collection fetch, with an optional filter clause.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class FetchPatientAccountInvoicesOperation extends APIClientFetchOperation {

	@Override
	public Bundle performOperation(Bundle inputState, APIClient client,
			Context context) throws IOException {
		Resource patientAccount = getInputResource(inputState, client);
		CollectionResource invoices = (CollectionResource) patientAccount.getObjectForProperty("cyrenix", "invoice");
		// When the invoice collection is absent or cannot be fetched, the account is read again
		// from its URI with operation checks suppressed. The property is then read from that fresh
		// copy.
		if (invoices == null || !invoices.canGet()) {
			patientAccount.suppressOperationChecks();
			patientAccount = client.getResourceForURI(patientAccount.getURI());
			invoices = (CollectionResource) patientAccount.getObjectForProperty("cyrenix", "invoice");
		}
		// The invoice collection takes the account's place as the input resource before
		// delegating.
		setInputResource(inputState, invoices);
		return performOperationForCollectionResourceOrResourceURI(inputState, client, context);
	}
	
	public static Bundle prepareInput(Resource patientAccount, String filterClause) {
		return prepareInputHelper(patientAccount, null, filterClause);
	}

}
