/*
 * Signs a user in or out through the REST APIClient. The three sign-in routes (third-party token,
 * account name and password, refresh token) differ only in the session entity they build; all go
 * through createSession, which posts the entity, installs the returned access token as bearer
 * token, refreshes the entry point and stores the loaded user on the application singleton.
 * terminateSession deletes the session and clears that state. The returned token resource feeds
 * getAccessToken and getRefreshToken.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class AuthenticationHelper {

	public static Resource authenticateUserWithThirdPartyProvider(
			final APIClient apiClient, final String providerName, final String token
	) throws IOException {

		// Nests initiator, account (provider name) and credential (typed as a token credential
		// holding the token); the three done() calls match the three nested objects.
		return
				createSession(
						apiClient,
						apiClient.newEntity()
								.newObjectForProperty("initiator")
									.newObjectForProperty("account")
									.setDataForProperty("provider", providerName)
										.newObjectForProperty("credential")
									.setType("cyrenix:TokenCredential")
									.setDataForProperty("value", token)
									.done()
								.done()
							.done());
	}

	public static Resource authenticateUserWithCyreNix(
			final APIClient apiClient,
			final String accountName,
			final String password
	) throws IOException {

		// Same nesting as the third-party route, but with a fixed provider, an added accountName,
		// and a credential typed as a password credential.
		return
				createSession(
						apiClient,
						apiClient.newEntity()
								.newObjectForProperty("initiator")
									.newObjectForProperty("account")
									.setDataForProperty("provider", "http://auth-provider.example")
									.setDataForProperty("accountName", accountName)
										.newObjectForProperty("credential")
									.setType("cyrenix:PasswordCredential")
									.setDataForProperty("value", password)
									.done()
								.done()
							.done());
	}

	/**
	 * Reads the same cyrenix:oauth2Token/accessToken path that createSession installs as the bearer
	 * token.
	 */
	public static String getAccessToken(final Resource oauth2TokenResource) {

		return oauth2TokenResource.getObjectForProperty("cyrenix", "oauth2Token").getDataForProperty("cyrenix", "accessToken");
	}

	/**
	 * Reads the refreshToken beside the access token; the value is what reauthenticateUser later
	 * expects.
	 */
	public static String getRefreshToken(final Resource oauth2TokenResource) {

		return oauth2TokenResource.getObjectForProperty("cyrenix", "oauth2Token").getDataForProperty("cyrenix", "refreshToken");
	}

	public static Resource reauthenticateUser(
			final APIClient apiClient,
			final String refreshToken
	) throws IOException {

		// The entity carries only an oauth2Token holding the refresh token, with no initiator or
		// credential.
		return
				createSession(
						apiClient,
						apiClient.newEntity()
								.newObjectForProperty("oauth2Token")
									.setDataForProperty("refreshToken", refreshToken)
								.done()
				);
	}

	/**
	 * The session resource is found through the authenticated user, so the delete runs while the
	 * bearer token and user are still set; only then are both cleared and the entry point
	 * refreshed.
	 */
	public static void terminateSession(final APIClient apiClient) throws IOException {

		((Resource)apiClient.getAuthenticatedUser().getObjectForProperty("cyrenix", "initiatorOf")).delete();

		apiClient.setBearerToken(null);
		CyreNixApplication.instance().setAuthenticatedUserResource(null);
		apiClient.refreshEntryPoint();
	}

	private static Resource createSession(
			final APIClient apiClient,
			final Entity sessionEntity
	) throws IOException {

		final Resource oauth2TokenResource =
				((Resource)apiClient.getEntryPoint()
						.getObjectForProperty("cyrenix", "session")).post(sessionEntity);

		// The token is installed before refreshEntryPoint, so the refresh and the user lookup
		// below happen with it already set.
		apiClient.setBearerToken(
				oauth2TokenResource.getObjectForProperty("cyrenix", "oauth2Token")
						.getDataForProperty("cyrenix", "accessToken")
		);

		apiClient.refreshEntryPoint();

		// The user comes from the refreshed entry point and is refreshed before being stored on
		// the application.
		final Resource authenticatedUser = (Resource)apiClient.getEntryPoint().getObjectForProperty("cyrenix", "user");
		authenticatedUser.refresh();
		CyreNixApplication.instance().setAuthenticatedUserResource(authenticatedUser);

		// Returns the token resource, not the user, so callers can read both tokens from it.
		return oauth2TokenResource;
	}

	/**
	 * Private constructor; the class only has static methods.
	 */
	private AuthenticationHelper() {}
}
