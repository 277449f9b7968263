/*
 * Deletes a gallery asset resource through the shared delete helpers.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class DeleteGalleryAssetOperation extends APIClientUpdateOperation {

	@Override
	public Bundle performOperation(final Bundle inputParameters, final APIClient apiClient, final Context context) throws IOException {
		return performDeleteOperation(inputParameters, false, apiClient, context);
	}
	
	/**
	 * The resource itself is stored, so no URI is passed, and the last flag is false.
	 */
	public static Bundle prepareInput(final Resource galleryAssetResource) {
		return prepareDeleteInputHelper(galleryAssetResource, null, false);
	}
	
}
