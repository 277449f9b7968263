/*
 * Refreshes the signed-in user's account resource in place and returns an empty Bundle. Callers
 * see the new data through the account object reached from the authenticated user, not through the
 * output.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 * Refreshes properties of logged in CyreNix user's account
 */
public class RefreshUserAccountPropertiesOperation extends APIClientFetchOperation {

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		final Resource userEntity = client.getAuthenticatedUser();
		final Resource accountResource = (Resource) UserHelper.getAccount(userEntity);

		// A user without an account is skipped, and the operation still completes normally.
		if (accountResource != null) {
			accountResource.refresh();
		}
		
		// An empty Bundle is returned rather than null.
		return new Bundle();
	}
}
