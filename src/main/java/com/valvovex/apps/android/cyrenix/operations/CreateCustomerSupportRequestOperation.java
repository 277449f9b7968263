/*
 * Posts a customer support request into the authenticated user's support-request collection
 * through the base class's create-or-update path. prepareInput only wraps the template, and
 * getCustomerSupportRequest reads the created resource from the output.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class CreateCustomerSupportRequestOperation extends APIClientUpdateOperation {
	public static Bundle prepareInput(Entity customerSupportRequestTemplate) {
		return prepareCreateOrUpdateInputHelper(customerSupportRequestTemplate);
	}

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		Resource authenticatedUser = client.getAuthenticatedUser();
		// The target collection comes from the client's authenticated user, so the input bundle
		// carries no parent resource.
		CollectionResource customerSupportRequests = UserHelper.getCustomerSupportRequestCollection(authenticatedUser);

		return performCreateOrUpdateOperation(input, customerSupportRequests, false, client, context);
	}

	public static Entity getCustomerSupportRequest(Bundle output, APIClient client) {
		return getResource(output, client);
	}
}
