/*
 * Creates or updates a document template belonging to the authenticated user's medical business.
 * prepareInput picks the update form or the create form depending on whether an existing resource
 * is given. performOperation always supplies the business's documentTemplate collection to the
 * base class logic.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class CreateOrUpdateDocumentTemplateOperation extends APIClientUpdateOperation {
	//
	// APIClientUpdateOperation overrides
	//

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		// The collection is resolved from the client's authenticated user at run time, not from
		// anything in the input bundle.
		CollectionResource documentTemplates = (CollectionResource) UserHelper.getMedicalBusiness(client.getAuthenticatedUser())
				.getObjectForProperty("cyrenix", "documentTemplate");

		return performCreateOrUpdateOperation(input, documentTemplates, true, client, context);
	}

	//
	// class-specific methods
	//

	public static Bundle prepareInput(Resource resource, Entity documentTemplate) {
		// A null resource means a new template is created. Otherwise the given resource is updated
		// with the template's data.
		if (resource != null) {
			return prepareUpdateInputHelper(resource, documentTemplate);
		} else {
			return prepareCreateOrUpdateInputHelper(documentTemplate);
		}
	}
}
