/*
 * Reads the authentication provider of the signed-in user, ends the session, and returns that
 * provider in an output bundle that callers read with getProvider. The provider is captured before
 * terminateSession runs, so it is still available after the session is gone.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class SignOutOperation extends APIClientUpdateOperation {

    /*
     * Output parameters
     */
    private static final String BUNDLEKEY_OUTPUT_PROVIDER = "com.valvovex.data.operation.output.provider";

    @Override
    public Bundle performOperation(Bundle input,
                                   APIClient client,
                                   Context context) throws IOException {
        Resource authenticatedUser = client.getAuthenticatedUser();

        String provider = UserHelper.getAccountAuthenticationProvider(authenticatedUser);

        AuthenticationHelper.terminateSession(client);

        // Send output
        Bundle output = new Bundle();
        output.putString(BUNDLEKEY_OUTPUT_PROVIDER, provider);
        return output;
    }

    @Override
    public boolean isRetriable() {
        return true;
    }

    /**
     * Reads the provider written by performOperation. Bundle.getString yields null for a bundle
     * without this key.
     */
    public static String getProvider(Bundle output) {
        return output.getString(BUNDLEKEY_OUTPUT_PROVIDER);
    }

}
