/*
 * Submits an order together with its snapshot images. First the order's delivery address is
 * resolved against the user's saved addresses by name: a matching address is reused or updated,
 * otherwise a new one is created, so that the order only carries a URI reference. The order is
 * then posted to the customer's order collection. Each prescription's snapshots are streamed into
 * the image collection of the order item at the same position, with one progress update per
 * snapshot, and each uploaded snapshot is cached under its new URI. The created order resource is
 * returned for getNewOrder.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SendRequestOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_NEWADDRESS = "com.valvovex.data.operation.input.newAddress";
	private static final String BUNDLEKEY_INPUT_ORDER = "com.valvovex.data.operation.input.prescription";
	private static final String BUNDLEKEY_INPUT_PRESCRIPTIONS = "com.valvovex.data.operation.input.snapshots";
	
	private static final String BUNDLEKEY_OUTPUT_ORDER = "com.valvovex.data.operation.output.order";
	
	@Override
	public Bundle performOperation(Bundle inputDataBundle, APIClient apiClient,
			Context context) throws IOException {
		Entity newOrderEntity = getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_ORDER, apiClient);
		Entity newAddress = getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_NEWADDRESS, apiClient);
		
		// The delivery entity is changed in place below, so the order that gets posted carries the
		// rewritten address reference.
		Entity delivery = newOrderEntity.getObjectForProperty("orderDelivery");
		
		CollectionResource addressesCollection = (CollectionResource)apiClient.getAuthenticatedUser().getObjectForProperty("address");
		CollectionResource members = (CollectionResource) addressesCollection.get();
		// A null or Resource value means no newly typed address, so the order's existing delivery
		// address is resolved instead. Only a plain entity is saved as a new address.
		if (newAddress == null || newAddress instanceof Resource) {
			Resource deliveryAddress = (Resource)delivery.getObjectForProperty("deliveryAddress");
			if (deliveryAddress != null) {
				// The address is looked up again by URI through the client before its name is
				// compared.
				deliveryAddress = apiClient.getResourceForURI(deliveryAddress.getURI());
				Resource equivalentAddress = null;

				Iterator<Entity> i = members.getMembers().iterator();
				while (i.hasNext()) {
					Entity entity = i.next();
					// Addresses match on name alone and the first equal name wins; for example,
					// two saved entries named Home resolve to whichever is listed first.
					if (entity.getDataForProperty("name").equals(deliveryAddress.getDataForProperty("name"))) {
						equivalentAddress = (Resource) entity;
						break;
					}
				}
				
				if (equivalentAddress == null) {
					// No saved address has that name, so a copy is created in the collection and
					// the order points at the new member's URI.
					delivery.setObjectForProperty("deliveryAddress", members.post(deliveryAddress).withURIOnly());
				}
				else {
					delivery.setObjectForProperty("deliveryAddress", equivalentAddress.withURIOnly());
				}
			}
		}
		else {
			Resource equivalentAddress = null;
			// With an empty collection the search is skipped and the address is always posted as
			// new.
			if (members.getMemberCount() > 0) {
				
				Iterator<Entity> i = members.getMembers().iterator();
				while (i.hasNext()) {
					Entity entity = i.next();
					if (entity.getDataForProperty("name").equals(newAddress.getDataForProperty("name"))) {
						equivalentAddress = (Resource) entity;
						// A saved address with the same name is overwritten with the new data and
						// then re-read, instead of creating a duplicate entry.
						equivalentAddress.put(newAddress);
						equivalentAddress = equivalentAddress.get();
						break;
					}
				}
				
			}
			if (equivalentAddress == null) {
				delivery.setObjectForProperty("deliveryAddress", members.post(newAddress).withURIOnly());
			}
			else {
				delivery.setObjectForProperty("deliveryAddress", equivalentAddress.withURIOnly());
			}
		}
		
		Resource ordersCollectionResource =  (Resource) apiClient.getAuthenticatedUser().getObjectForProperty("cyrenix", "customerForOrder");

		// The order is posted only after the address is settled, because the order body now refers
		// to the address by URI.
		Resource orderResource = ordersCollectionResource.post(newOrderEntity);
		
		ArrayList<Prescription> snapshots = inputDataBundle.getParcelableArrayList(BUNDLEKEY_INPUT_PRESCRIPTIONS);
		if (snapshots != null && !snapshots.isEmpty()) {
			// This is the total across all prescriptions and serves as the denominator in the
			// progress text; for example, prescriptions with 3 and 2 snapshots give 5.
			int numberOfSnapshots = 0;
			for (Prescription prescription : snapshots) {
				numberOfSnapshots += prescription.getSnapshots().size();
			}
			int snapshotNumber = 0;
			
			// Index into the order's item collection. Prescription k is paired with the k-th
			// member, so the pairing relies on the list order lining up with the server's item
			// order.
			int current = 0;
			
			CollectionResource imageInstancesCollection = (CollectionResource) orderResource.getObjectForProperty("cyrenix", "ordersItemsOn");
			for (Prescription prescription : snapshots) {
				Resource productOnImageCollectionInstance = (Resource) imageInstancesCollection.getMemberAt(current);
				// The item is refreshed before its image link is read.
				productOnImageCollectionInstance.refresh();
				CollectionResource imageInstanceContainersCollection = (CollectionResource) productOnImageCollectionInstance.getObjectForProperty("image");
				List<? extends Snapshot> items = prescription.getSnapshots();
				
				Uri productInstanceUri = Uri.parse(productOnImageCollectionInstance.getURI().toString());
				Uri orderUri = Uri.parse(orderResource.getURI().toString());
				
				for (Snapshot snapshot : items) {
					// The counter is incremented before reporting, so the text counts 1 of 5
					// through 5 of 5, while the log lines below print the zero-based index.
					snapshotNumber++;
					updateProgress(context.getString(R.string.text_sending_snapshot_n_of_n, snapshotNumber, numberOfSnapshots), null);
					
					snapshot.setPrescriptionURI(productInstanceUri);
					snapshot.setOrderURI(orderUri);
					Map<String, String> requestHeaders;
					// When the snapshot's creation time is known, it is sent as epoch milliseconds
					// in a custom header; otherwise no extra headers are sent.
					if (snapshot.getDateCreated() != null) {
						requestHeaders = Collections.singletonMap("X-Date-Created", String.valueOf(snapshot.getDateCreated().getTime()));
					}
					else {
						requestHeaders = Collections.emptyMap();
					}
					URI snapshotUri = (imageInstanceContainersCollection.postStream(snapshot.getContentDataStream(), snapshot.getMediaType(), requestHeaders, null).getURI());
					
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.snapshot", "snapshot " + (snapshotNumber - 1) + " sent; uri: " + snapshotUri.toString());
					}
					
					// cache the snapshot data
					snapshot.cacheForURI(Uri.parse(snapshotUri.toString()), context);
					
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.snapshot", "snapshot " + (snapshotNumber - 1) + " cached");
					}
				}
				
				// Moves to the next order item once every snapshot of this prescription has been
				// uploaded.
				current++;
			}
		}
		
		Bundle outputBundle = new Bundle();
		putEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_ORDER, orderResource);
		
		return outputBundle;
	}
	
	public static Bundle prepareInput(Entity order, Entity newAddress, List<Prescription> snapshots) {
		Bundle inputBundle = new Bundle();
		
		putEntityForKey(inputBundle, BUNDLEKEY_INPUT_ORDER, order);
		putEntityForKey(inputBundle, BUNDLEKEY_INPUT_NEWADDRESS, newAddress);
		inputBundle.putParcelableArrayList(BUNDLEKEY_INPUT_PRESCRIPTIONS, Utils.asArrayList(snapshots));
		
		return inputBundle;
	}
	
	public static Resource getNewOrder(Bundle outputBundle, Activity activity) {
		return (Resource)getEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_ORDER, activity);
	}
	
	/**
	 * Returning true declares that this operation reports progress, matching the updateProgress
	 * calls in the snapshot loop.
	 */
	@Override
	public boolean issuesProgressUpdates() {
		return true;
	}

}
