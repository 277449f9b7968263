/*
 * Deletes one notification resource on the server. prepareInput stores the Resource in a Bundle,
 * and performOperation reads it back through the client and calls delete().
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class AcknowledgeNotificationOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_NOTIFICATION = "com.valvovex.data.operation.input.notification";

	@Override
	public Bundle performOperation(Bundle input, APIClient client,
			Context context) throws IOException {
		// The cast requires that the entity stored under this key is a Resource, as prepareInput
		// guarantees.
		Resource notification = (Resource)getEntityForKey(input, BUNDLEKEY_INPUT_NOTIFICATION, client);
		notification.delete();
		// Deletion produces no output, so callers receive a null Bundle instead of an empty one.
		return null;
	}
	
	public static Bundle prepareInput(Resource notification) {
		Bundle operationInput = new Bundle();
		putEntityForKey(operationInput, BUNDLEKEY_INPUT_NOTIFICATION, notification);
		return operationInput;
	}

}
