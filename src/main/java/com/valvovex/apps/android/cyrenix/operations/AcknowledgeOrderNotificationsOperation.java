/*
 * Deletes the notifications attached directly to an order, but only those that concern the order
 * itself. Each notification's "about" link is compared with the order's URI, and matching ones are
 * deleted and collected. The order is then refreshed, and the order and the deleted list are
 * returned in the output Bundle. prepareInput, getOrder and getNotifications wrap the bundle keys.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AcknowledgeOrderNotificationsOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_ORDER = "com.valvovex.data.operation.input.order";
	private static final String BUNDLEKEY_OUTPUT_ORDER = "com.valvovex.data.operation.output.order";
	private static final String BUNDLEKEY_OUTPUT_NOTIFICATIONS = "com.valvovex.data.operation.output.notifications";

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		Resource order = (Resource)getEntityForKey(input, BUNDLEKEY_INPUT_ORDER, client);
		List<Resource> orderNotifications = order.<Resource>getObjectsForProperty("cyrenix", "notification");
		List<Resource> deletedNotifications = new ArrayList<Resource>();
		// A null or empty notification list skips both the deletion loop and the refresh, so the
		// order is returned as loaded.
		if (orderNotifications != null && !orderNotifications.isEmpty()) {
			for (Resource r : orderNotifications) {
				Resource about = (Resource)r.getObjectForProperty("about");
				// A notification with no about link counts as belonging to the order and is
				// deleted. One whose about URI names a different resource is kept, for example a
				// notification about one of the order's comments.
				if (about != null && !about.getURI().equals(order.getURI())) continue; //If about is not the order, do not delete
				r.delete();
				deletedNotifications.add(r);
			}
			// The refresh runs whenever the list was non-empty, even if every notification was
			// skipped and nothing was deleted.
			order.refresh();
		}
		Bundle output = new Bundle();
		putEntityForKey(output, BUNDLEKEY_OUTPUT_ORDER, order);
		putEntitiesForKey(output, BUNDLEKEY_OUTPUT_NOTIFICATIONS, deletedNotifications);
		return output;
	}
	
	public static Bundle prepareInput(Resource order) {
		Bundle input = new Bundle();
		putEntityForKey(input, BUNDLEKEY_INPUT_ORDER, order);
		return input;
	}
	
	public static Resource getOrder(Bundle output, Activity context) {
		return (Resource)getEntityForKey(output, BUNDLEKEY_OUTPUT_ORDER, context);
	}
	
	public static List<Resource> getNotifications(Bundle output, Activity context) {
		// Reads back, via an unchecked cast, the list of deleted notifications that
		// performOperation stored.
		return (List<Resource>)getEntitiesForKey(output, BUNDLEKEY_OUTPUT_NOTIFICATIONS);
	}
	
}
