/*
 * Registers a new user account and, if asked, signs the user on right after. prepareInput copies a
 * RegistrationInput into a Bundle and setOTP adds the one-time password separately;
 * performOperation builds the user entity, optionally attaches a notification token, posts with
 * the OTP as a header and then optionally authenticates. getRegisteredUser and
 * isRegisteredForNotifications read the results from the output Bundle. The provider string picks
 * both the credential type and the sign-on call, so the two switches must list the same providers.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.Installation;
import com.valvovex.apps.android.cyrenix.fcm.FirebaseHelper;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Collections;

public class RegistrationOperation extends APIClientUpdateOperation
{
	private static final String BUNDLEKEY_INPUT_PROVIDER = "com.valvovex.data.operation.input.provider";
	private static final String BUNDLEKEY_INPUT_FIRSTNAME = "com.valvovex.data.operation.input.firstName";
	private static final String BUNDLEKEY_INPUT_LASTNAME = "com.valvovex.data.operation.input.lastName";
	private static final String BUNDLEKEY_INPUT_USERNAME = "com.valvovex.data.operation.input.username";
	private static final String BUNDLEKEY_INPUT_CREDENTIAL = "com.valvovex.data.operation.input.credential";
	private static final String BUNDLEKEY_INPUT_PHONE = "com.valvovex.data.operation.input.phone";
	private static final String BUNDLEKEY_INPUT_EMAIL = "com.valvovex.data.operation.input.email";
	private static final String BUNDLEKEY_INPUT_OTP = "com.valvovex.data.operation.input.otp";
	private static final String BUNDLEKEY_INPUT_AUTOSIGNON = "com.valvovex.data.operation.input.autoSignOn";
	private static final String BUNDLEKEY_INPUT_RECEIVENOTIFICATIONS = "com.valvovex.data.operation.input.receiveNotifications";
	private static final String BUNDLEKEY_OUTPUT_REGISTERED_FOR_NOTIFICATIONS = "com.valvovex.data.operation.output.registeredForNotifications";
	private static final String BUNDLEKEY_OUTPUT_USER = "com.valvovex.data.operation.output.user";

	/**
	 * Returning false opts this operation out of starting a sign-on on an unauthorized response,
	 * since the user being registered has no account yet.
	 */
	public @Override boolean initiateSignonOnUnauthorizedAccess()
	{
		return false;
	}

	public @Override Bundle performOperation(Bundle input, APIClient apiClient, Context applicationContext) throws IOException
	{
		// Both flags default to false when their keys are absent.
		boolean receiveNotifications = input.getBoolean(BUNDLEKEY_INPUT_RECEIVENOTIFICATIONS, false);
		boolean autoSignOn = input.getBoolean(BUNDLEKEY_INPUT_AUTOSIGNON, false);
		String provider = input.getString(BUNDLEKEY_INPUT_PROVIDER);
		String firstName = input.getString(BUNDLEKEY_INPUT_FIRSTNAME);
		String lastName = input.getString(BUNDLEKEY_INPUT_LASTNAME);
		String username = input.getString(BUNDLEKEY_INPUT_USERNAME);
		String credential = input.getString(BUNDLEKEY_INPUT_CREDENTIAL);
		String phone = input.getString(BUNDLEKEY_INPUT_PHONE);
		String email = input.getString(BUNDLEKEY_INPUT_EMAIL);
		// The OTP is null unless setOTP was called on the input Bundle.
		String otp = input.getString(BUNDLEKEY_INPUT_OTP);
		Entity user = apiClient.newEntity();
		// The provider is stored on the account whatever its value; a provider matching no case
		// below gets no credential object.
		Entity account = user.newObjectForProperty("account").setDataForProperty("provider", provider);
		switch (provider)
		{
			case "http://cyrenix.com":
				// Only the CyreNix provider sends an account name; Google and Facebook sign-ups
				// carry just a token credential.
				account.setDataForProperty("accountName", username);
				account.newObjectForProperty("credential").setType("cyrenix:PasswordCredential").setDataForProperty("value", credential);
				break;
			// Google and Facebook share one branch, storing the credential as a token rather than
			// a password.
			case "http://www.google.com":
			case "http://www.facebook.com":
				account.newObjectForProperty("credential").setType("cyrenix:TokenCredential").setDataForProperty("value", credential);
				break;
		}
		// Blank names, phone and email are left off the entity rather than sent empty.
		if (!Utils.isBlank(firstName))
		{
			user.setDataForProperty("givenName", firstName);
		}
		if (!Utils.isBlank(lastName))
		{
			user.setDataForProperty("familyName", lastName);
		}
		if (!Utils.isBlank(phone))
		{
			user.setDataForProperty("phone", phone);
		}
		if (!Utils.isBlank(email))
		{
			user.setDataForProperty("email", email);
		}
		// This flag turns true only when a token was obtained and attached below.
		boolean registeredForNotifications = false;
		String registrationToken = null;
		if (receiveNotifications)
		{
			String instanceId = Installation.id(applicationContext);
			try
			{
				// blockingGet waits for the token on this thread; any failure is caught and logged
				// so registration continues without notifications.
				registrationToken = FirebaseHelper.getInstanceId().blockingGet();
			}
			catch (Exception e)
			{
				if (CyreNixApplication.loggingEnabled)
				{
					Log.e("cyrenix.log.notification", "failed to get a GCM registration token", e);
				}
			}
			if (registrationToken != null)
			{
				// The installation id and token travel in a userAgent object on the account, so
				// the device is registered in the same request.
				Entity userAgent = account.newObjectForProperty("userAgent");
				userAgent.setDataForProperty("name", instanceId);
				userAgent.setDataForProperty("gcmRegistrationToken", registrationToken);
				registeredForNotifications = true;
			}
			else
			{
				if (CyreNixApplication.loggingEnabled)
				{
					Log.i("cyrenix.log.notification", "unable to get a GCM registration token");
				}
			}
		}
		// The OTP goes as the X-OTP request header, not in the entity body.
		Resource registeredUser = ((Resource)apiClient.getEntryPoint().getObjectForProperty("cyrenix", "user")).post(user, Collections.singletonMap("X-OTP", otp), null);
		if (CyreNixApplication.loggingEnabled)
		{
			Log.i("cyrenix.log.notification", "user registration successful; user: " + registeredUser.toString());
		}
		// The token is saved only after the post, since a failed post throws IOException before
		// this point.
		if (registrationToken != null)
		{
			PreferencesHelper.saveGCMRegistrationToken(registrationToken, applicationContext);
		}
		// With autoSignOn the result is replaced by the authenticated user fetched after signing
		// on; otherwise the posted resource is returned.
		if (autoSignOn)
		{
			// Sign-on reuses the registration credential: username and password for cyrenix, the
			// token for Google or Facebook; any other provider skips sign-on.
			switch (provider)
			{
				case "http://cyrenix.com":
					AuthenticationHelper.authenticateUserWithCyreNix(apiClient, username, credential);
					break;
				case "http://www.google.com":
					AuthenticationHelper.authenticateUserWithThirdPartyProvider(apiClient, "http://www.google.com", credential);
					break;
				case "http://www.facebook.com":
					AuthenticationHelper.authenticateUserWithThirdPartyProvider(apiClient, "http://www.facebook.com", credential);
					break;
			}
			registeredUser = apiClient.getAuthenticatedUser();
		}
		Bundle output = new Bundle();
		APIClientUpdateOperation.putEntityForKey(output, BUNDLEKEY_OUTPUT_USER, registeredUser);
		output.putBoolean(BUNDLEKEY_OUTPUT_REGISTERED_FOR_NOTIFICATIONS, registeredForNotifications);
		return output;
	}

	public static Bundle prepareInput(RegistrationInput input, boolean autoSignOn)
	{
		Bundle ret = new Bundle();
		ret.putString(BUNDLEKEY_INPUT_PROVIDER, input.getProvider());
		ret.putString(BUNDLEKEY_INPUT_FIRSTNAME, input.getFirstName());
		ret.putString(BUNDLEKEY_INPUT_LASTNAME, input.getLastName());
		ret.putString(BUNDLEKEY_INPUT_USERNAME, input.getUsername());
		ret.putString(BUNDLEKEY_INPUT_CREDENTIAL, input.getCredential());
		ret.putString(BUNDLEKEY_INPUT_PHONE, input.getPhone());
		ret.putString(BUNDLEKEY_INPUT_EMAIL, input.getEmail());
		// The OTP is not set here; setOTP adds it later to the same Bundle.
		ret.putBoolean(BUNDLEKEY_INPUT_RECEIVENOTIFICATIONS, input.isReceiveNotifications());
		ret.putBoolean(BUNDLEKEY_INPUT_AUTOSIGNON, autoSignOn);
		return ret;
	}

	public static void setOTP(Bundle input, String otp)
	{
		input.putString(BUNDLEKEY_INPUT_OTP, otp);
	}

	public static Resource getRegisteredUser(Bundle output, Activity activity)
	{
		return (Resource)APIClientUpdateOperation.getEntityForKey(output, BUNDLEKEY_OUTPUT_USER, activity);
	}

	/**
	 * Gives false when the key is absent.
	 */
	public static boolean isRegisteredForNotifications(Bundle output)
	{
		return output.getBoolean(BUNDLEKEY_OUTPUT_REGISTERED_FOR_NOTIFICATIONS, false);
	}
}
