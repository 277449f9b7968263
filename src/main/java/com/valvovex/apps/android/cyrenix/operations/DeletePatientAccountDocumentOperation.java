/*
 * Deletes a patient account document through the shared delete helpers.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class DeletePatientAccountDocumentOperation extends APIClientUpdateOperation {


	@Override
	public Bundle performOperation(final Bundle inputParameters, final APIClient apiClient, final Context context) throws IOException {
		return performDeleteOperation(inputParameters, false, apiClient, context);
	}
	
	
	/**
	 * Stores the document resource with no URI and passes false, as the other resource-based
	 * deletes do.
	 */
	public static Bundle prepareInput(final Resource document) {
		return prepareDeleteInputHelper(document, null, false);
	}
	
	
}
