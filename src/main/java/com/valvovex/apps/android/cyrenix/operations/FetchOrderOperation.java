/*
 * Loads one order and its related data, starting either from a notification or from a direct order
 * URI. performOperation resolves the order URI, fetches the order, then reads its prescriptions
 * and order lines and writes each into the output Bundle. The static getters read those entries
 * back, and prepareInput builds the matching input. Optional entries are written only when data
 * exists, so their getters may return null.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.OrderHelper;
import com.valvovex.apps.android.cyrenix.helpers.OrderLine;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FetchOrderOperation extends APIClientFetchOperation {

	private static final String BUNDLEKEY_INPUT_NOTIFICATION = "com.valvovex.data.operation.input.notification";
	private static final String BUNDLEKEY_INPUT_ORDERURI = "com.valvovex.data.operation.input.orderUri";
	private static final String BUNDLEKEY_OUTPUT_ORDER = "com.valvovex.data.operation.output.order";
	private static final String BUNDLEKEY_OUTPUT_ORDERURI = "com.valvovex.data.operation.output.orderUri";
	private static final String BUNDLEKEY_OUTPUT_PRESCRIPTIONS = "com.valvovex.data.operation.output.prescriptions";
	private static final String BUNDLEKEY_OUTPUT_LINES = "com.valvovex.data.operation.output.lines";
	
	
	@Override
	public Bundle performOperation(Bundle inputState, APIClient client,
			Context context) throws IOException {

		Bundle outputState = new Bundle();
		
		/* Obtain order notification and URI */
		Resource notification = (Resource) getEntityForKey(inputState, BUNDLEKEY_INPUT_NOTIFICATION, client);
		
		// The notification is null when prepareInput was given none, and that selects the URI
		// branch below.
		URI orderURI;
		// A notification wins when both inputs are given. The order URI comes from the resource in
		// its "about" property, and the notification is deleted once read if the server permits,
		// so a single fetch consumes it.
		if (notification != null) {
			Resource orderPlacedNoticeObject = (Resource) notification.getObjectForProperty("about");
			orderURI = orderPlacedNoticeObject.getURI();
			if (notification.canDelete())
				notification.delete();
		} else {
			// With no notification the order URI entry is required; if it is absent, the toString
			// call throws.
			Uri theOrdersURI = (Uri) inputState.getParcelable(BUNDLEKEY_INPUT_ORDERURI);
			orderURI = URI.create(theOrdersURI.toString());
		}

		/* Obtain the Order */
		Resource order = client.getResourceForURI(orderURI);
		putEntityForKey(outputState,  BUNDLEKEY_OUTPUT_ORDER, order);
		// The stored URI is taken from the fetched order rather than from the input, and
		// getOrderURI reads it back as an android Uri.
		outputState.putParcelable(BUNDLEKEY_OUTPUT_ORDERURI, Uri.parse(order.getURI().toString()));
		Uri orderUri = Uri.parse(order.getURI().toString());

		/* Get Prescriptions */
		CollectionResource prescriptionsCollection = (CollectionResource) order.getObjectForProperty("cyrenix", "ordersItemsOn");
		// Prescriptions are written only when the collection exists, can be fetched and has at
		// least one member. In every other case getPrescriptions returns null.
		if (prescriptionsCollection != null && prescriptionsCollection.canGet()) {
			prescriptionsCollection = (CollectionResource) prescriptionsCollection.get();
			if (prescriptionsCollection.getMemberCount() > 0) {
				List<Prescription> prescriptions = new ArrayList<Prescription>(prescriptionsCollection.getMemberCount());
				Iterator<Entity> iterator = prescriptionsCollection.iterator();
				// Each member is refreshed before conversion and gets a zero-based position in
				// iteration order, so the third prescription receives index 2.
				int prescriptionIndex = 0;
				while (iterator.hasNext()) {
					Resource prescription = (Resource) iterator.next();
					prescription.refresh();
					prescriptions.add(PrescriptionHelper.makeModelFromResource(prescription, orderUri, prescriptionIndex++, context));
				}
				outputState.putParcelableArrayList(BUNDLEKEY_OUTPUT_PRESCRIPTIONS, Utils.asArrayList(prescriptions));
			}
		}

		/* Get order lines */
		List<OrderLine> lines = OrderHelper.getOrderLines(order);
		// Lines are written only when OrderHelper returns a list, so getLines may return null.
		if (lines != null) {
			outputState.putParcelableArrayList(BUNDLEKEY_OUTPUT_LINES, Utils.asArrayList(lines)); 
		}

        return outputState;
	}

	/**
	 * Either argument may be null and is then left out, but performOperation needs at least one of
	 * them.
	 */
	public static Bundle prepareInput(Resource notification, Uri orderURI) {
		Bundle inputState = new Bundle();
		if (notification != null)
			inputState.putSerializable(BUNDLEKEY_INPUT_NOTIFICATION, notification);
		if (orderURI != null)
			inputState.putParcelable(BUNDLEKEY_INPUT_ORDERURI, orderURI);
		return inputState;
	}

	public static Uri getOrderURI(Bundle outputState) {
		return (Uri) outputState.getParcelable(BUNDLEKEY_OUTPUT_ORDERURI);
	}
	
	/**
	 * Reads the order through getEntityForKey with the activity, whereas the other getters read
	 * Bundle values directly.
	 */
	public static Resource getOrder(Bundle outputState, Activity activity) {
		return (Resource) getEntityForKey(outputState, BUNDLEKEY_OUTPUT_ORDER, activity);
	}
	
	public static List<Prescription> getPrescriptions(Bundle outputState) {
		return outputState.<Prescription>getParcelableArrayList(BUNDLEKEY_OUTPUT_PRESCRIPTIONS);
	}
	
	public static List<OrderLine> getLines(Bundle outputState) {
		return outputState.<OrderLine>getParcelableArrayList(BUNDLEKEY_OUTPUT_LINES);
	}
}
