/*
 * Deletes a document template identified only by its URI, using the shared delete helpers.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;

import java.io.IOException;
import java.net.URI;

public class DeleteDocumentTemplateOperation extends APIClientUpdateOperation {
	
	
	@Override
	public Bundle performOperation(final Bundle inputParameters, final APIClient apiClient, final Context context) throws IOException {
		return performDeleteOperation(inputParameters, true, apiClient, context);
	}
	
	
	
	/**
	 * Only a URI is given, no resource, so the delete has to work from the URI alone; this is the
	 * one delete here that passes true to performDeleteOperation.
	 */
	public static Bundle prepareInput(final URI templateResourceURI) {
		return prepareDeleteInputHelper(null, templateResourceURI, false);
	}
	
	
}
