/*
 * Fetches a patient's EHR composition entries, optionally filtered by composition type and by last
 * update time. prepareInput packs the patient resource, a standard type enum, an optional type
 * URI, a date and an ETag into a Bundle. performOperation unpacks them, queries the patient's
 * cyrenix ehrEntry collection and stores the new ETag and members. getCompositionEntries reads the
 * members back from the result Bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchEHRCompositionEntriesOperation extends APIClientFetchOperation {
	
	static private final String BUNDLEKEY_INPUT_PATIENTRESOURCE = "com.valvovex.data.operation.input.patientResource";
	static private final String BUNDLEKEY_INPUT_COMPOSITIONTYPEURI = "com.valvovex.data.operation.input.compositionTypeURI";
	static private final String BUNDLEKEY_INPUT_STANDARDCOMPOSITIONTYPE = "com.valvovex.data.operation.input.standardCompositionType";
	static private final String BUNDLEKEY_INPUT_LASTUPDATEDAFTER = "com.valvovex.data.operation.input.lastUpdatedAfter";
	static private final String BUNDLEKEY_OUTPUT_COMPOSITIONENTRYRESOURCES = "com.valvovex.data.operation.output.compositionEntryResources";
	
	@Override
	public Bundle performOperation(Bundle inputOptions, APIClient apiClient, Context context) throws IOException {
		
		Resource patientResource = Resource.class.cast(getEntityForKey(inputOptions, BUNDLEKEY_INPUT_PATIENTRESOURCE, apiClient));
		IEHRCompositionType.StandardType standardType = Utils.getBundleEnum(inputOptions, BUNDLEKEY_INPUT_STANDARDCOMPOSITIONTYPE, IEHRCompositionType.StandardType.class);
		// Bundles cannot hold a java.net.URI, so the URI is stored as a string and rebuilt here.
		final URI compositionTypeURI;
		// The key check matters because URI.create(null) throws NullPointerException; without the
		// key there is simply no explicit type filter.
		if (inputOptions.containsKey(BUNDLEKEY_INPUT_COMPOSITIONTYPEURI)) {
			compositionTypeURI = URI.create(inputOptions.getString(BUNDLEKEY_INPUT_COMPOSITIONTYPEURI));
		} else {
			compositionTypeURI = null;
		}
		Date lastUpdatedAfter = Utils.getBundleDate(inputOptions, BUNDLEKEY_INPUT_LASTUPDATEDAFTER);
		String currentETag = getInputETag(inputOptions);
		
		CollectionResource collectionResource = CollectionResource.class.cast(patientResource.getObjectForProperty("cyrenix", "ehrEntry"));
		// A patient without the ehrEntry property is reported as an IOException instead of failing
		// later on a null collection.
		if (collectionResource == null) {
			throw new IOException("patient resource has no EHR entries collection");
		}
		// The caller's ETag is set on the collection before the request so the response can be
		// checked against it.
		collectionResource.setETag(currentETag);
		Map<String, Object> parameters = new HashMap<String, Object>();
		// A page size of 9999 is requested and no next page is followed, so every entry must fit
		// in this one response.
		parameters.put("pageSize", 9999);
		// An explicit type URI wins over the standard type. With both set, only compositionTypeURI
		// is sent; with neither, no type filter is sent.
		if (compositionTypeURI != null) {
			parameters.put("compositionTypeURI", compositionTypeURI);
		} else if (standardType != null) {
			parameters.put("compositionTypeURI", standardType.fullUri);
		}
		if (lastUpdatedAfter != null) {
			parameters.put("lastUpdatedAfter", lastUpdatedAfter);
		}
	    // get returns a new resource, and the reassignment makes the ETag and members below come
	    // from the response.
	    collectionResource = (CollectionResource) collectionResource.get(parameters);
	    
		Bundle resultData = new Bundle();
		setOutputETag(resultData, collectionResource.getETag());
		putEntitiesForKey(resultData, BUNDLEKEY_OUTPUT_COMPOSITIONENTRYRESOURCES, collectionResource.getMembers());
	    
		return(resultData);
	    
	}
	
	/**
	 * A null compositionTypeURI leaves its key out, which performOperation reads as no explicit
	 * type.
	 */
	public static Bundle prepareInput(Resource patientResource, IEHRCompositionType.StandardType standardType, URI compositionTypeURI, Date lastUpdatedAfter, String currentETag) {
		Bundle inputOptions = new Bundle();
    	putEntityForKey(inputOptions, BUNDLEKEY_INPUT_PATIENTRESOURCE, patientResource);
    	Utils.putBundleEnum(inputOptions, BUNDLEKEY_INPUT_STANDARDCOMPOSITIONTYPE, standardType);
    	if (compositionTypeURI != null) {
        	inputOptions.putString(BUNDLEKEY_INPUT_COMPOSITIONTYPEURI, compositionTypeURI.toString());
    	}
    	Utils.putBundleDate(inputOptions, BUNDLEKEY_INPUT_LASTUPDATEDAFTER, lastUpdatedAfter);
    	setInputETag(inputOptions, currentETag);

    	return(inputOptions);
    	
	}
	
	@SuppressWarnings("unchecked")
	public static List<Resource> getCompositionEntries(Bundle resultData, APIClient apiClient) {
		
	    // The cast is unchecked; the list holds whatever putEntitiesForKey stored under the same
	    // key.
	    return((List<Resource>) getEntitiesForKey(resultData, BUNDLEKEY_OUTPUT_COMPOSITIONENTRYRESOURCES, apiClient));
	    
	}
	
}
