/*
 * Runs a product search. The term from the input bundle is sent as the query template parameter of
 * a get on the product collection linked from the API entry point. This is a fetch operation
 * rather than an update. The matching collection is put into the output bundle for getProducts.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class SearchProductsOperation extends APIClientFetchOperation {

	private static final String BUNDLEKEY_INPUT_SEARCHTERM = "com.valvovex.data.operation.input.searchTerm";
	
	private static final String BUNDLEKEY_OUTPUT_PRODUCTS = "com.valvovex.data.operation.output.products";
	
	@Override
	public Bundle performOperation(Bundle inputDataBundle, APIClient apiClient,
			Context context) throws IOException {
		
		String q = inputDataBundle.getString(BUNDLEKEY_INPUT_SEARCHTERM);
		
		CollectionResource productsCollection = (CollectionResource) apiClient.getEntryPoint().getObjectForProperty("cyrenix", "appObjectProduct");
		
		Bundle outputBundle = new Bundle();
		// When the entry point has no product collection, the output bundle is returned with no
		// products entry.
		if (productsCollection != null) {
			// A null search term passes through as a null query value, because singletonMap
			// accepts null values.
			Map<String, Object> templateParams = Collections.singletonMap("query", q);
			CollectionResource productSearchResults = (CollectionResource) productsCollection.get(templateParams);
			putEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_PRODUCTS, productSearchResults);
		}
		
		return outputBundle;
	}

	public static Bundle prepareInput(String searchTerm) {
		Bundle inputBundle = new Bundle();
		inputBundle.putString(BUNDLEKEY_INPUT_SEARCHTERM, searchTerm);
		return inputBundle;
	}
	
	public static CollectionResource getProducts(Bundle outputBundle, Activity activity) {
		return (CollectionResource)getEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_PRODUCTS, activity);
	}

}
