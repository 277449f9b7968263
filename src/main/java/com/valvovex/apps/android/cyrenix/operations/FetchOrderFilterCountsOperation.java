/*
 * Counts the signed-in user's orders that match each of several filters, one count per filter.
 * prepareInput packs the filter list into a Bundle. performOperation runs one orders query per
 * filter against the authenticated user's orders collection and records getTotalItems for each.
 * getFilterCounts reads the resulting integer list back out of the output Bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.OrderFilter;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FetchOrderFilterCountsOperation extends APIClientFetchOperation {

	private static final String BUNDLEKEY_INPUT_FILTERS = "com.valvovex.data.operation.input.filters";
	private static final String BUNDLEKEY_OUTPUT_FILTERCOUNTS = "com.valvovex.data.operation.output.filterCounts";
	
	
	@Override
	public Bundle performOperation(Bundle inputState, APIClient client,
			Context context) throws IOException {
		// The filter list is required: a Bundle returns null for an absent key, and the loop below
		// would then throw.
		List<OrderFilter> filters = inputState.getParcelableArrayList(BUNDLEKEY_INPUT_FILTERS);
		Resource user = client.getAuthenticatedUser();
		List<Integer> filterCounts = new ArrayList<Integer>();
		// Counts are appended in filter order, so index i of the output belongs to filter i.
		// Filters A and B give [countA, countB], and an empty filter list gives an empty count
		// list.
		for (OrderFilter filter : filters) {
			Map<String, Object> queryParams = filter.buildFetchOrdersQueryMap(true);
			CollectionResource ordersCollection = UserHelper.getOrdersCollectionForUser(user);
			ordersCollection = (CollectionResource) ordersCollection.get(queryParams);
			filterCounts.add(ordersCollection.getTotalItems());					
		}
		Bundle outputState = new Bundle();
		outputState.putIntegerArrayList(BUNDLEKEY_OUTPUT_FILTERCOUNTS, Utils.asArrayList(filterCounts));
		return outputState;
	}

	
	public static Bundle prepareInput(List<OrderFilter> filters) {
		Bundle inputState = new Bundle();
		inputState.putParcelableArrayList(BUNDLEKEY_INPUT_FILTERS, Utils.asArrayList(filters));
		return inputState;
	}
	
	public static List<Integer> getFilterCounts(Bundle outputState) {
		return outputState.getIntegerArrayList(BUNDLEKEY_OUTPUT_FILTERCOUNTS);
	}
}
