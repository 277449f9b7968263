/*
 * Records a payment against an invoice entry. It finds the entry's paymentReceived collection and
 * posts the payment entity to it, then fetches the entry again and returns it. If the local entry
 * lacks the property, the entry is fetched once by URI and checked again. If the value is still
 * not a collection, InvalidOperationException is thrown.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.services.exception.InvalidOperationException;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 *  Posts a received payment to the specified invoice resource and returns the re-fetched invoice. 
 */
public class ReceiveInvoicePaymentOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_PAYMENT = "com.valvovex.data.operation.input.payment";
	
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		final Resource invoiceEntryPayments = (Resource) getInputResource(input, client);
		final Entity payment = getEntityForKey(input, BUNDLEKEY_INPUT_PAYMENT, client);
		
		// The local copy may lack paymentReceived. In that case one fetch by URI retries, and
		// invoiceEntryResource switches to the fetched copy.
		Entity posted = invoiceEntryPayments.getObjectForProperty("cyrenix", "paymentReceived");
		Resource invoiceEntryResource = invoiceEntryPayments;
		if (posted == null) {
			invoiceEntryResource = client.getResourceForURI(invoiceEntryPayments.getURI());
			posted = invoiceEntryResource.getObjectForProperty("cyrenix", "paymentReceived");
		}
		// instanceof is false for null, so a missing property and a non-collection value both end
		// up null here and hit the throw.
		final CollectionResource collected = (posted instanceof CollectionResource) ? (CollectionResource) posted : null;
		
		if (collected == null) {
			throw new InvalidOperationException();
		}
		
		collected.post(payment);
				
		// get() after the post returns the entry's current state, replacing the possibly stale
		// local object.
		invoiceEntryResource = invoiceEntryResource.get();

		final Bundle output = new Bundle();
		setOutputResource(output, invoiceEntryResource);
		
		return output;
	}

	public static Bundle prepareInput(Resource invoiceEntryResource, Entity payment) {
		// The entry goes under the shared input-resource key read by getInputResource, and the
		// payment goes under its own key.
		Bundle result = prepareCreateOrUpdateInputHelper(invoiceEntryResource);
		
		putEntityForKey(result, BUNDLEKEY_INPUT_PAYMENT, payment);
		
		return result;
	}
}
