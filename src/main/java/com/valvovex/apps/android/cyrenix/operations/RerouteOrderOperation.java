/*
 * Replaces an existing order with a new one: the order to cancel is patched to a cancelled status
 * and reloaded, then the new order entity is posted to the order collection linked from the API
 * entry point. Callers build the input with prepareInput, performOperation reads both entries back
 * under the same private keys, and the results come back through getNewOrder and getCanceledOrder.
 * The cancellation is sent before the new order is posted, so a failure while posting leaves the
 * old order already cancelled on the server.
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

public class RerouteOrderOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_CANCEL_ORDER = "com.valvovex.data.operation.input.cancelOrder";
	private static final String BUNDLEKEY_INPUT_NEW_ORDER = "com.valvovex.data.operation.input.newOrder";
	
	private static final String BUNDLEKEY_OUTPUT_NEW_ORDER = "com.valvovex.data.operation.output.newOrder";
	private static final String BUNDLEKEY_OUTPUT_CANCELED_ORDER = "com.valvovex.data.operation.output.canceledOrder";
	
	@Override
	public Bundle performOperation(Bundle inputDataBundle, APIClient apiClient,
			Context context) throws IOException {
		Resource orderToCancel = (Resource)getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_CANCEL_ORDER, apiClient);
		
		// update the canceled order
		orderToCancel.patch(apiClient.newEntity().addDataForProperty("orderStatus", "http://schema.org/OrderCancelled"));
		// Reloads the cancelled order so the copy placed in the output bundle holds the server
		// state after the patch, not the local state from before it.
		orderToCancel.refresh();
		
		// read the new order entity
		Entity newOrderEntity = getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_NEW_ORDER, apiClient);
		
		// send the new order to the order collection
		Resource orderCollection = (Resource) apiClient.getEntryPoint().getObjectForProperty("cyrenix", "appObjectOrder");
		// post returns the server-created resource, and that resource, not the input entity, is
		// what callers receive under the new-order key.
		Resource newOrder = orderCollection.post(newOrderEntity);
		
		Bundle outputBundle = new Bundle();
		putEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_NEW_ORDER, newOrder);
		putEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_CANCELED_ORDER, orderToCancel);
		
		return outputBundle;
	}

	/**
	 * The keys are private, so callers can only fill the entries performOperation reads by going
	 * through this method.
	 */
	public static Bundle prepareInput(Resource orderToCancel, Entity newOrderEntity) {
		Bundle outputBundle = new Bundle();
		
		putEntityForKey(outputBundle, BUNDLEKEY_INPUT_CANCEL_ORDER, orderToCancel);
		putEntityForKey(outputBundle, BUNDLEKEY_INPUT_NEW_ORDER, newOrderEntity);
		
		return outputBundle;
	}
	
	public static Resource getNewOrder(Bundle outputBundle, Activity activity) {
		return (Resource) getEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_NEW_ORDER, activity);
	}
	
	public static Resource getCanceledOrder(Bundle outputBundle, Activity activity) {
		return (Resource) getEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_CANCELED_ORDER, activity);
	}
	
}
