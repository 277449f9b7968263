/*
 * Fetches the collection of sources from which the authenticated user may acquire patients, using
 * the shared collection-or-URI fetch path.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;

import java.io.IOException;

public class FetchPatientAcquisitionRelationshipsOperation extends
		APIClientFetchOperation {

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		return performOperationForCollectionResourceOrResourceURI(input, client, context);
	}

	@Override
	protected CollectionResource getInputResource(Bundle input, APIClient client)
	{
		// Takes the collection from the user's "canAcquirePatientsFrom" property instead of from
		// the input bundle.
		return (CollectionResource) client.getAuthenticatedUser().getObjectForProperty("cyrenix", "canAcquirePatientsFrom");
	}
}
