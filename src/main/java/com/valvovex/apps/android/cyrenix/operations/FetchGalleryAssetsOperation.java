/*
 * Lists the gallery assets in a medical business's documentGalleryAsset collection, with optional
 * filters for type, document type, search term and inactive items, plus a page size. One
 * prepareInput builds first-page input from those filters, and the other builds input from a
 * next-page URI. createURIParameters turns the stored first-page input into query parameters, and
 * performOperation delegates the fetch to the base class.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FetchGalleryAssetsOperation extends APIClientFetchOperation {
	
	private static final String BUNDLEKEY_INPUT_SEARCHTERM = "com.valvovex.data.operation.input.searchTerm";
	private static final String BUNDLEKEY_INPUT_TYPEENTITYCLASS = "com.valvovex.data.operation.input.typeEntityClass";
	private static final String BUNDLEKEY_INPUT_DOCUMENTTYPEURI = "com.valvovex.data.operation.input.documentTypeUri";
	private static final String BUNDLEKEY_INPUT_INCLUDEINACTIVE = "com.valvovex.data.operation.input.includeInactive";
	
	@Override
	public Bundle performOperation(Bundle inputOptions, APIClient apiClient, Context context) throws IOException {
		
		return(performOperationForCollectionResourceOrResourceURI(inputOptions, apiClient, context));
		
	}
	
	@Override
	protected Map<String, Object> createURIParameters(Bundle inputOptions, APIClient apiClient) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		// Each filter becomes a query parameter only when its key is present, and prepareInput
		// leaves keys out for null arguments.
		if (inputOptions.containsKey(BUNDLEKEY_INPUT_TYPEENTITYCLASS)) {
			parameters.put("type", inputOptions.getString(BUNDLEKEY_INPUT_TYPEENTITYCLASS));
		}
		if (inputOptions.containsKey(BUNDLEKEY_INPUT_DOCUMENTTYPEURI)) {
			// The document type is stored as an android Uri and sent as its string form.
			parameters.put("documentTypeURI", inputOptions.getParcelable(BUNDLEKEY_INPUT_DOCUMENTTYPEURI).toString());
		}
		if (inputOptions.containsKey(BUNDLEKEY_INPUT_SEARCHTERM)) {
			parameters.put("searchTerm", inputOptions.getString(BUNDLEKEY_INPUT_SEARCHTERM));
		}
		// includeInactive is sent only when true. A stored false, or next-page input without the
		// key, adds nothing.
		if (inputOptions.getBoolean(BUNDLEKEY_INPUT_INCLUDEINACTIVE, false)) {
			parameters.put("includeInactive", true);
		}
		addInputPageSizeToURIParameters(inputOptions, parameters);
		return(parameters);
		
	}
	
	public static Bundle prepareInput(String typeEntityClass, Uri documentTypeUri, String searchTerm, Resource medicalBusinessResource, boolean includeInactive, Integer pageSize, String currentETag) {
		// The business's cyrenix documentGalleryAsset property is the collection that is fetched.
		// It is cast for the helper.
		Resource parentResource = (Resource)medicalBusinessResource.getObjectForProperty("cyrenix", "documentGalleryAsset");
		Bundle inputOptions = FetchGalleryAssetsOperation.prepareInputHelper((CollectionResource)parentResource, null, currentETag);

		// Null filter arguments are skipped, so the matching query parameters are omitted.
		if (typeEntityClass != null) {
			inputOptions.putString(BUNDLEKEY_INPUT_TYPEENTITYCLASS, typeEntityClass);
		}

		if (documentTypeUri != null) {
			inputOptions.putParcelable(BUNDLEKEY_INPUT_DOCUMENTTYPEURI, documentTypeUri);
		}
		
		if (searchTerm != null) {
			inputOptions.putString(BUNDLEKEY_INPUT_SEARCHTERM, searchTerm);
		}
		
		// The nullable page size goes through the base helper, which also adds it to the query in
		// createURIParameters.
		setInputPageSize(inputOptions, pageSize);

    	// Stored even when false; createURIParameters reads it with a false default.
    	inputOptions.putBoolean(BUNDLEKEY_INPUT_INCLUDEINACTIVE, includeInactive);
    	
    	return(inputOptions);
		
	}
	
	public static Bundle prepareInput(Uri nextUri) {
		// Later pages need only the next URI, so no filter keys are written.
		return(prepareInputForNextUriHelper(nextUri));
	}
}
