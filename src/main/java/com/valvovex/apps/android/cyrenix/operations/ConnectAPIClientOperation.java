/*
 * Connects the API client and works out who, if anyone, is signed in. It sets the bearer token
 * from the access token and connects, falling back to an anonymous connection if the token is
 * rejected. When a token was supplied, it takes the user from the entry point or, failing that,
 * reauthenticates with the refresh token. It then records user, session and a keep-me-signed-in
 * flag, loads Google signing keys, and reports whether the user has open orders. getSession,
 * getUser and isHasOpenOrders read these results back.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleSignInHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.exception.UnauthorizedAccessException;

import java.io.IOException;

public class ConnectAPIClientOperation extends APIClientFetchOperation {
	private static final String BUNDLEKEY_INPUT_ACCESSTOKEN = "com.valvovex.data.operation.input.accessToken";
	private static final String BUNDLEKEY_INPUT_REFRESHTOKEN = "com.valvovex.data.operation.input.refreshToken";
	public static final String BUNDLEKEY_OUTPUT_HASOPENORDERS = "com.valvovex.data.operation.output.hasOpenOrders";

	//
	// APIClientFetchOperation overrides
	//

	@Override
	public boolean initiateSignonOnUnauthorizedAccess() {
		// Opts out of sign-on on unauthorized access, because performOperation handles rejected
		// tokens itself in its catch blocks.
		return false;
	}

	@Override
	public Bundle performOperation(Bundle input, APIClient client,
			Context context) throws IOException {
		Resource userOrProspectiveUser = null;
		Bundle output = new Bundle();

		String accessToken = input.getString(BUNDLEKEY_INPUT_ACCESSTOKEN);
		client.setBearerToken(accessToken);

		try {
			client.connect();
		} catch (UnauthorizedAccessException ex) {
			// A rejected access token is dropped and the client reconnects anonymously. The local
			// accessToken still holds the rejected value, so the branch below still runs and the
			// entry point's user decides what happens.
			client.setBearerToken(null);
			client.connect();
		}

		if (accessToken != null) {
			userOrProspectiveUser = (Resource) client.getEntryPoint().getObjectForProperty("cyrenix", "user");

			// A user link that is present and readable means the access token is still good, so no
			// refresh token is needed.
			if ((userOrProspectiveUser != null) && userOrProspectiveUser.canGet()) {
				// This is an already authenticated user.
				userOrProspectiveUser.refresh();

				putEntityForKey(output, "com.valvovex.data.operation.output.user", userOrProspectiveUser);

				Resource session = (Resource) userOrProspectiveUser.getObjectForProperty("cyrenix", "initiatorOf");
				// The session is taken from the user's initiatorOf link and reloaded before being
				// stored.
				session.refresh();
				putEntityForKey(output, "com.valvovex.data.operation.output.session", session);
				output.putBoolean("com.valvovex.data.operation.io.isKeepMeSignedIn", true);
			} else {
				// this isn't a valid user at this point. Try reauthenticating
				// with the refresh token.

				String refreshToken = input.getString(BUNDLEKEY_INPUT_REFRESHTOKEN);
				// Without a refresh token, or when the server rejects it, userOrProspectiveUser
				// keeps whatever the entry point returned, which may be non-null but unreadable.
				if (refreshToken != null) {
					try {
						Resource session = AuthenticationHelper.reauthenticateUser(client, refreshToken);

						userOrProspectiveUser = client.getAuthenticatedUser();
						putEntityForKey(output, "com.valvovex.data.operation.output.user", userOrProspectiveUser);
						putEntityForKey(output, "com.valvovex.data.operation.output.session", session);
						output.putBoolean("com.valvovex.data.operation.io.isKeepMeSignedIn", true);
					} catch (UnauthorizedAccessException ex) {
						output.putBoolean("com.valvovex.data.operation.io.isKeepMeSignedIn", false);
					}
				} else {
					output.putBoolean("com.valvovex.data.operation.io.isKeepMeSignedIn", false);
				}
			}
		} else {
			// No access token means an anonymous start, so neither user nor session is put in the
			// output.
			output.putBoolean("com.valvovex.data.operation.io.isKeepMeSignedIn", false);
		}

		// load the signing keys before fetching the open orders below.
		GoogleSignInHelper.loadGoogleSigningKeys(context);

		// The open-orders key is written as false only when no user object exists. A user who
		// cannot create orders gets no key at all, and isHasOpenOrders then falls back to false.
		if (userOrProspectiveUser != null) {
			if (UserHelper.canCreateOrders(userOrProspectiveUser)) {
				boolean hasOpenOrders = UserHelper.fetchHasOpenOrders(userOrProspectiveUser);
				output.putBoolean(BUNDLEKEY_OUTPUT_HASOPENORDERS, hasOpenOrders);
			}
		} else {
			output.putBoolean(BUNDLEKEY_OUTPUT_HASOPENORDERS, false);
		}

		return output;
	}

	//
	// class-specific methods
	//

	/**
	 * Either the accessToken or the refreshToken may be null.
	 */
	public static Bundle prepareInput(String accessToken, String refreshToken) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLEKEY_INPUT_ACCESSTOKEN, accessToken);
		bundle.putString(BUNDLEKEY_INPUT_REFRESHTOKEN, refreshToken);
		return bundle;
	}

	public static Resource getSession(Bundle output, APIClient client) {
		return (Resource) getEntityForKey(output, "com.valvovex.data.operation.output.session", client);
	}

	public static Resource getUser(Bundle output, APIClient client) {
		return (Resource) getEntityForKey(output, "com.valvovex.data.operation.output.user",
				client);
	}

	/**
	 * Only applicable when a user is associated with the connection.
	 */
	public static boolean isHasOpenOrders(Bundle output) {
		// Returns false when the key is absent, which covers users who cannot create orders.
		return output.getBoolean(BUNDLEKEY_OUTPUT_HASOPENORDERS, false);
	}
}
