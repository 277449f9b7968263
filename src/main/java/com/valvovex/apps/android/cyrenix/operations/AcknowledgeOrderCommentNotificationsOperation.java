/*
 * Clears the notifications attached to every comment of an order. The operation loads the order
 * and refreshes its comment collection. It then deletes each notification linked from each comment
 * and refetches the order if anything was removed. It returns the order together with the list of
 * deleted notifications. prepareInput builds the input bundle, and getOrder and getNotifications
 * read the two output keys back.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AcknowledgeOrderCommentNotificationsOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_ORDER = "com.valvovex.data.operation.input.order";
	private static final String BUNDLEKEY_OUTPUT_ORDER = "com.valvovex.data.operation.output.order";
	private static final String BUNDLEKEY_OUTPUT_NOTIFICATIONS = "com.valvovex.data.operation.output.notifications";

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		Resource order = (Resource)getEntityForKey(input, BUNDLEKEY_INPUT_ORDER, client);
		CollectionResource commentsCollection = (CollectionResource)order.getObjectForProperty("comment");
		// The collection is refreshed first so that the loop sees the server's current comments
		// rather than a stale cached member list.
		commentsCollection.refresh();
		List<Resource> deletedNotifications = new ArrayList<Resource>();
		// The flag records whether any comment had notifications, so the extra order fetch is
		// skipped when nothing was deleted.
		boolean refreshOrder = false;
		for (Entity e : commentsCollection.getMembers()) {
			List<Resource> notifications = e.<Resource>getObjectsForProperty("cyrenix", "notification");
			// A comment whose notification list is null or empty is passed over without deleting
			// anything.
			if (notifications != null && !notifications.isEmpty()) {
				for (Resource r : notifications) {
					// Each delete is a separate server call. An IOException partway through leaves
					// the earlier deletions done and returns no output.
					r.delete();
					deletedNotifications.add(r);
				}
				refreshOrder = true;
			}
		}
		if (refreshOrder)
			order.refresh();
		Bundle output = new Bundle();
		putEntityForKey(output, BUNDLEKEY_OUTPUT_ORDER, order);
		// The deleted list is always stored, even when it is empty, for example for an order whose
		// comments carry no notifications.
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
		// The list is read back with an unchecked cast. The element type holds because
		// performOperation only ever stores Resources here.
		return (List<Resource>)getEntitiesForKey(output, BUNDLEKEY_OUTPUT_NOTIFICATIONS);
	}
	
}
