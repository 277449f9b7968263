/*
 * Creates or updates an invoice. prepareInputForCreate bundles the template with its encounter,
 * and prepareInputForUpdate bundles the existing invoice with the template. performOperation
 * treats the input as a creation when the unpacked input is a plain Entity rather than a Resource,
 * and only then looks up the encounter's invoice collection.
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

public class CreateOrUpdateInvoiceOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";

	//
	// APIClientUpdateOperation overrides
	//

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		// This stays null for updates and is passed to the base class as null.
		CollectionResource invoices = null;
		Entity inputResource = getInputResource(input, client);

		// If creating a new invoice
		if (!(inputResource instanceof Resource)) {
			Resource encounter = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, client);
			invoices = (CollectionResource) encounter.getObjectForProperty("cyrenix", "invoice");

			// A missing or non-postable link on the bundled encounter triggers a fresh fetch by
			// URI, and the invoice collection is read again from that copy.
			if ((invoices == null) || !invoices.canPost()) {
				//
				// If the collection link is missing or not postable, fetch the
				// encounter again through the API client and look it up there.
				//

				Resource encounterRequestResource = client.getResourceForURI(encounter.getURI());
				invoices = (CollectionResource) encounterRequestResource.getObjectForProperty("cyrenix", "invoice");
			}
		}

		return performCreateOrUpdateOperation(input, invoices, true, client, context);
	}

	//
	// class-specific methods
	//

	public static Bundle prepareInputForCreate(Resource encounter, Entity invoiceTemplate) {
		Bundle input = prepareCreateOrUpdateInputHelper(invoiceTemplate);
		putEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, encounter);
		return input;
	}

	public static Bundle prepareInputForUpdate(Resource invoice, Entity invoiceTemplate) {
		return prepareUpdateInputHelper(invoice, invoiceTemplate);
	}
}
