/*
 * Fetches one page of the user's orders and delivers it to the caller in stages. performOperation
 * either follows a next-page URI or queries the user's orders collection with the filter. It first
 * sends a progress Bundle holding only the page's order URIs, then builds display data per order
 * and sends it in batches of the requested size. Finally it returns a Bundle with all orders of
 * the page. Every output carries the next-page URI, the total count, whether new orders may be
 * posted and the filter id, and the static getters read these from progress or final Bundles.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.OrderFilter;
import com.valvovex.apps.android.cyrenix.helpers.OrderListOrderData;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FetchOrdersOperation extends APIClientFetchOperation {

	private static final String BUNDLEKEY_INPUT_NEXTURI = "com.valvovex.data.operation.input.nextURI";
	private static final String BUNDLEKEY_INPUT_FILTER = "com.valvovex.data.operation.input.filter";
	private static final String BUNDLEKEY_INPUT_PROGRESSCOUNT = "com.valvovex.data.operation.input.progressCount";
	private static final String BUNDLEKEY_OUTPUT_ORDERS = "com.valvovex.data.operation.output.orders";
	private static final String BUNDLEKEY_OUTPUT_ORDERURILIST = "com.valvovex.data.operation.output.orderURIList";
	private static final String BUNDLEKEY_OUTPUT_NEXTURI = "com.valvovex.data.operation.output.nextURI";
	private static final String BUNDLEKEY_OUTPUT_CANCREATEORDER = "com.valvovex.data.operation.output.canCreateOrder";
	private static final String BUNDLEKEY_OUTPUT_TOTALCOUNT = "com.valvovex.data.operation.output.totalCount";
	private static final String BUNDLEKEY_OUTPUT_FILTERID = "com.valvovex.data.operation.output.filterId";

	/**
	 * Returns true because performOperation posts intermediate Bundles through updateProgress.
	 */
	@Override
	public boolean issuesProgressUpdates() {
		return true;
	}
	
	@Override
	public Bundle performOperation(Bundle inputState, APIClient client, Context context) throws IOException {
		// nextURI is null for the first page. The filter is needed even when paging, since its id
		// is echoed in every output Bundle.
		Uri nextURI = (Uri) inputState.getParcelable(BUNDLEKEY_INPUT_NEXTURI);
		OrderFilter filter = (OrderFilter) inputState.getParcelable(BUNDLEKEY_INPUT_FILTER);
		// The interval is used as a divisor in the batching check, so it must be positive;
		// Bundle.getInt gives 0 for an absent key.
		int progressUpdateInterval = inputState.getInt(BUNDLEKEY_INPUT_PROGRESSCOUNT);
		
		Resource user = client.getAuthenticatedUser();

		boolean canCreateOrder;

		CollectionResource ordersCollection;
		if (nextURI != null) { // we already have a URI, so don't construct a query
			ordersCollection = (CollectionResource) client.getResourceForURI(URI.create(nextURI.toString()));
		} else {
			Map<String, Object> queryParams = filter.buildFetchOrdersQueryMap(false);
			ordersCollection = UserHelper.getOrdersCollectionForUser(user);
			if (CyreNixApplication.loggingEnabled)
				Log.d("cyrenix.log.client", "querying orders collection");
			ordersCollection = (CollectionResource) ordersCollection.get(queryParams);
		}
		
		// Whether orders can be created is read from the fetched page's POST permission and
		// repeated in every output.
		canCreateOrder = ordersCollection.canPost();
		
		/* Retrieve Orders Collection */
		Uri outputNextURI = null;
		// A next-page URI is set only when the page is a collection view that reports a next page.
		// A null value tells the caller this is the last page.
		if (ordersCollection instanceof CollectionViewResource && ((CollectionViewResource) ordersCollection).hasNext()) {
			outputNextURI = Uri.parse(((CollectionViewResource) ordersCollection).getNextURI().toString());
		}
		// The URI list is built and sent before any per-order data is loaded, so a receiver learns
		// the page's members early.
		List<Uri> ordersList = new ArrayList<Uri>(ordersCollection.getMemberCount());
		Iterator<Entity> iterator = ordersCollection.getMembers().iterator();
		while (iterator.hasNext()) {
			Resource order = (Resource) iterator.next();
			Uri orderUri = Uri.parse(order.getURI().toString());
			ordersList.add(orderUri);
		}
		int totalCount = ordersCollection.getTotalItems();
		
		if (CyreNixApplication.loggingEnabled)
			Log.d("cyrenix.log.client", "orders collection total items: " + totalCount);
		
		issueProgressUpdate(ordersList, outputNextURI, totalCount, canCreateOrder, filter.id);
		
		// deliveredCount marks how many entries of orders have already been sent. With an interval
		// of 5 and 12 orders, updates carry entries 0 to 5 and 5 to 10, and the call after the
		// loop carries 10 to 12.
		List<OrderListOrderData> orders = new ArrayList<OrderListOrderData>();
		int deliveredCount = 0;
		iterator = ordersCollection.iterator();
		while (iterator.hasNext()) {
			Resource orderResource = (Resource) iterator.next();
			orders.add(OrderListOrderData.forOrderResource(orderResource, user, context));
			/* Issue progress update here */
			if (orders.size() > 0 && orders.size() % progressUpdateInterval == 0) {
				deliveredCount = issueProgressUpdate(orders, outputNextURI, deliveredCount, totalCount, canCreateOrder, filter.id);
			}
		}
		// When the count is an exact multiple of the interval, such as 10 orders with interval 5,
		// this call sends nothing because the helper finds no undelivered entries.
		if (orders.size() > 0) {
			issueProgressUpdate(orders, outputNextURI, deliveredCount, totalCount, canCreateOrder, filter.id);
		}
		
		// Unlike the progress Bundles, the final result holds every order of the page and no URI
		// list, so getOrderURIList returns null for it.
		Bundle outputState =  new Bundle();
		outputState.putParcelableArrayList(BUNDLEKEY_OUTPUT_ORDERS, Utils.asArrayList(orders));
		outputState.putParcelable(BUNDLEKEY_OUTPUT_NEXTURI, outputNextURI);
		outputState.putBoolean(BUNDLEKEY_OUTPUT_CANCREATEORDER, canCreateOrder);
		outputState.putInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, totalCount);
		outputState.putInt(BUNDLEKEY_OUTPUT_FILTERID, filter.id);
		
        return outputState;
	}

	public static Bundle prepareInput(OrderFilter filter, Uri nextURI, int progressUpdateInterval) {
		Bundle inputState = new Bundle();
		inputState.putParcelable(BUNDLEKEY_INPUT_FILTER, filter);
		inputState.putParcelable(BUNDLEKEY_INPUT_NEXTURI, nextURI);
		inputState.putInt(BUNDLEKEY_INPUT_PROGRESSCOUNT, progressUpdateInterval);
		return inputState;
	}

	public static List<OrderListOrderData> getOrders(Bundle outputState) {
		return outputState.<OrderListOrderData>getParcelableArrayList(BUNDLEKEY_OUTPUT_ORDERS);
	}
	
	/**
	 * The URI list is present only in the first progress Bundle.
	 */
	public static List<Uri> getOrderURIList(Bundle outputState) {
		return outputState.<Uri>getParcelableArrayList(BUNDLEKEY_OUTPUT_ORDERURILIST);
	}
	
	public static boolean isCanCreateOrder(Bundle outputState) {
		return outputState.getBoolean(BUNDLEKEY_OUTPUT_CANCREATEORDER);
	}
	
	public static int getTotalCount(Bundle outputState) {
		return outputState.getInt(BUNDLEKEY_OUTPUT_TOTALCOUNT);
	}
	
	public static int getOrderFilterId(Bundle outputState) {
		return outputState.getInt(BUNDLEKEY_OUTPUT_FILTERID);
	}
	
	public static Uri getNextURI(Bundle outputState) {
		return (Uri) outputState.getParcelable(BUNDLEKEY_OUTPUT_NEXTURI);
	}

	/**
	 * Sends the page's order URIs together with the shared page data; performOperation issues this
	 * update before any order data.
	 */
	private void issueProgressUpdate(List<Uri> orderList, Uri nextURI, int totalCount, boolean canCreateOrder, int filterId) {
		Bundle outputState = new Bundle();
		outputState.putParcelableArrayList(BUNDLEKEY_OUTPUT_ORDERURILIST, Utils.asArrayList(orderList));
		outputState.putParcelable(BUNDLEKEY_OUTPUT_NEXTURI, nextURI);
		outputState.putInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, totalCount);
		outputState.putBoolean(BUNDLEKEY_OUTPUT_CANCREATEORDER, canCreateOrder);
		outputState.putInt(BUNDLEKEY_OUTPUT_FILTERID, filterId);
		updateProgress(null, outputState);
	}

	/**
	 * Sends only the orders from deliveredCount to the end of the list. It returns orders.size()
	 * as the new delivered count, whether or not anything was sent.
	 */
	private int issueProgressUpdate(List<OrderListOrderData> orders, Uri nextURI, int deliveredCount, int totalCount, boolean canCreateOrder, int filterId) {
		if (orders.size() > deliveredCount) {
			if (CyreNixApplication.loggingEnabled)
				Log.d("cyrenix.log.client", "issuing progress update for orders " + deliveredCount + " to " + orders.size());
			List<OrderListOrderData> subList = orders.subList(deliveredCount, orders.size());
			Bundle outputState = new Bundle();
			outputState.putParcelableArrayList(BUNDLEKEY_OUTPUT_ORDERS, Utils.asArrayList(subList));
			outputState.putParcelable(BUNDLEKEY_OUTPUT_NEXTURI, nextURI);
			outputState.putInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, totalCount);
			outputState.putBoolean(BUNDLEKEY_OUTPUT_CANCREATEORDER, canCreateOrder);
			outputState.putInt(BUNDLEKEY_OUTPUT_FILTERID, filterId);
			updateProgress(null, outputState);
		}
		return orders.size();
	}	
}
