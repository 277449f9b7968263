/*
 * Fetches every EHR composition type defined for a medical business. performOperation finds the
 * business, either from the input URI or from the authenticated user's own URI, and reads its
 * cyrenix ehrCompositionType collection. It fetches that collection and stores the members in the
 * result. getCompositionTypes restores them, and no ETag is read or written anywhere in this
 * operation.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class FetchEHRCompositionTypesOperation extends APIClientFetchOperation {
	
	private static final String BUNDLEKEY_INPUT_MEDICALBUSINESSURI = "com.valvovex.data.operation.input.medicalBusinessUri";
	static private final String BUNDLEKEY_OUTPUT_COMPOSITIONTYPERESOURCES = "com.valvovex.data.operation.output.compositionTypeResources";
	
	@Override
	public Bundle performOperation(Bundle inputOptions, APIClient apiClient, Context context) throws IOException {
		
		Uri medicalBusinessURI = Utils.defaultValue(inputOptions.getParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI), UserHelper.getMedicalBusinessURI(apiClient.getAuthenticatedUser()));
		EntityBackedPerson person = new EntityBackedPerson(apiClient.getAuthenticatedUser());
		// Looks up the business on the authenticated user, views it as an entity and takes its
		// ehrCompositionType property as a collection.
		CollectionResource collectionResource = CollectionResource.class.cast(IModel.Helpers.asEntity(UserHelper.getMedicalBusinessWithUri(person, medicalBusinessURI), apiClient).getObjectForProperty("cyrenix", "ehrCompositionType"));
		// A missing collection becomes an IOException naming the property, so callers see a failed
		// fetch instead of a NullPointerException.
		if (collectionResource == null) {
			throw new IOException("cyrenix:ehrCompositionType collection not found for FetchEHRCompositionTypesOperation");
		}
	    // The (Map<String, Object>) cast on null tells the compiler which get overload is meant;
	    // no query parameters are sent.
	    collectionResource = (CollectionResource) collectionResource.get((Map<String, Object>)null, null, null, true);
	    
		Bundle resultData = new Bundle();
		putEntitiesForKey(resultData, BUNDLEKEY_OUTPUT_COMPOSITIONTYPERESOURCES, collectionResource.getMembers());
	    
		return(resultData);
				
	}
	
	public static Bundle prepareInput(Uri medicalBusinessURI) {
		Bundle inputOptions = new Bundle();
		inputOptions.putParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI, medicalBusinessURI);
		return(inputOptions);
		
	}
	
	@SuppressWarnings("unchecked")
	public static List<Resource> getCompositionTypes(Bundle resultData, APIClient apiClient) {
		
		// Unchecked cast of the members stored by performOperation under the output key.
		return((List<Resource>) getEntitiesForKey(resultData, BUNDLEKEY_OUTPUT_COMPOSITIONTYPERESOURCES, apiClient));
	
	}
	
}
