/*
 * Fetches the document types of a medical business. prepareInput stores the business URI and the
 * caller's ETag in the input Bundle. performOperation hands that Bundle to the base class's
 * collection-or-URI fetch. getInputResource turns the stored URI into the business's documentType
 * resource.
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
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class FetchDocumentTypesOperation extends APIClientFetchOperation {
	
	private static final String BUNDLEKEY_INPUT_MEDICALBUSINESSURI = "com.valvovex.data.operation.input.medicalBusinessUri";
	
	@Override
	public Bundle performOperation(Bundle inputOptions, APIClient apiClient, Context context) throws IOException {
		
		// Unlike the gallery and payment fetches, this passes an extra true flag to the base
		// helper, and the result Bundle is whatever that helper returns.
		return performOperationForCollectionResourceOrResourceURI(inputOptions, true, apiClient, context);
		
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected <T extends Resource> T getInputResource(Bundle inputOptions, APIClient apiClient) {
		
		// Uses the URI from the input, with the authenticated user's own business URI passed as
		// the default.
		Uri medicalBusinessURI = Utils.defaultValue(inputOptions.getParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI), UserHelper.getMedicalBusinessURI(apiClient.getAuthenticatedUser()));
		// Wraps the authenticated user so the business with the chosen URI can be looked up among
		// that person's businesses.
		EntityBackedPerson person = new EntityBackedPerson(apiClient.getAuthenticatedUser());
		// The business's cyrenix documentType property becomes the resource that performOperation
		// fetches.
		return(T) IModel.Helpers.asEntity(UserHelper.getMedicalBusinessWithUri(person, medicalBusinessURI), apiClient).getObjectForProperty("cyrenix", "documentType");
		
	}
	
	public static Bundle prepareInput(Uri medicalBusinessURI, String currentETag) {
		Bundle inputOptions = new Bundle();
		// The ETag travels with the input so the fetch can be compared against the caller's copy.
		setInputETag(inputOptions, currentETag);
		inputOptions.putParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI, medicalBusinessURI);
		return(inputOptions);
		
	}
	
}
