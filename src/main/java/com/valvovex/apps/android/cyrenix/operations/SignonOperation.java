/*
 * Authenticates the user through the CyreNix provider or one of two third-party providers. It then
 * brings this installation's notification registration in step with the server and reports what
 * happened in an output bundle. After authentication, the user's state decides between running
 * notification registration inline and pushing a refreshed registration token to the account's
 * user agents. prepareInput builds the input, and the static getters read the output keys, several
 * of which copy input values straight through. The session is written with putEntityForKey, so it
 * must be read back with one of the getSession overloads.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.Installation;
import com.valvovex.apps.android.cyrenix.fcm.FirebaseHelper;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

public class SignonOperation extends APIClientUpdateOperation {

    /*
     * Input parameters
     */
    private static final String BUNDLEKEY_INPUT_PROVIDER = "com.valvovex.data.operation.input.provider";

    private static final String BUNDLEKEY_INPUT_USERNAME = "com.valvovex.data.operation.input.username";

    private static final String BUNDLEKEY_INPUT_CREDENTIAL = "com.valvovex.data.operation.input.credential";

    /*
     * Input/Output parameters
     */
    public static final String BUNDLEKEY_IO_ISKEEPMESIGNEDIN = "com.valvovex.data.operation.io.isKeepMeSignedIn";

    /**
     * Holds an Intent that passes untouched from input to output, where getRetryOperationIntent
     * reads it back.
     */
    private static final String BUNDLEKEY_IO_RETRYOPERATIONINTENT = "com.valvovex.data.operation.io.retryOperationIntent";

    /*
     * Output parameters
     */
    public static final String BUNDLEKEY_OUTPUT_USER = "com.valvovex.data.operation.output.user";

    public static final String BUNDLEKEY_OUTPUT_SESSION = "com.valvovex.data.operation.output.session";

    private static final String BUNDLEKEY_OUTPUT_USERNAME = "com.valvovex.data.operation.output.username";

    private static final String BUNDLEKEY_OUTPUT_PROVIDER = "com.valvovex.data.operation.output.provider";

    private static final String BUNDLEKEY_OUTPUT_CREDENTIAL = "com.valvovex.data.operation.output.credential";

    public static final String BUNDLEKEY_OUTPUT_REGISTERED_FOR_NOTIFICATIONS = "com.valvovex.data.operation.output.registeredForNotifications";

    public static final String BUNDLEKEY_OUTPUT_UPDATED_GCM_REGISTRATION_TOKEN = "com.valvovex.data.operation.output.updatedGCMRegistrationToken";

    @Override
    public Bundle performOperation(Bundle input,
                                   APIClient client,
                                   Context context) throws IOException {
        // Each recognized provider case assigns this from its authentication helper, and the
        // default case throws before it can be used.
        Resource session = null;
        boolean updatedGCMRegistrationToken = false, registeredForNotifications = false;

        // Extract input
        String provider = input.getString(BUNDLEKEY_INPUT_PROVIDER, "http://cyrenix.com");
        String username = input.getString(BUNDLEKEY_INPUT_USERNAME);
        String credential = input.getString(BUNDLEKEY_INPUT_CREDENTIAL);

        // Authenticate user
        switch (provider) {
            case "http://cyrenix.com":
                session = AuthenticationHelper.authenticateUserWithCyreNix(
                        client, username, credential);
                break;
            // Both third-party providers share one route, which receives the provider and
            // credential but not the username.
            case "http://www.facebook.com":
            case "http://www.google.com":
                session = AuthenticationHelper.authenticateUserWithThirdPartyProvider(
                        client, provider, credential);
                break;
            default:
                throw new IllegalStateException("unknown provider");
        }

        // Read after authentication, so it reflects the user of the newly established session.
        Resource user = client.getAuthenticatedUser();

        /*
         * Check if the current GCM registration token is still valid
         */
        if (UserHelper.canReceiveNotifications(user)) {
            // Three cases follow. Not registered and not opted out runs registration now; not
            // registered but opted out does nothing; already registered checks whether the stored
            // token has been replaced.
            if (!UserHelper.isRegisteredForNotifcations(user, context)) {
                if (!PreferencesHelper.isIgnoreRegisterForNotificationsForUser(user,
                        context)) {
                    /*
                     * If this is the same user has previously ignored notifications
                     * then don't prompt to enable it
                     */
                    new RegisterForNotificationsOperation().performOperation(null, client,
                            context);
                    registeredForNotifications = true;
                }
            } else {
                // Check if there is a new token received that needs to be sent over
                String oldRegistrationId = PreferencesHelper
                        .getGCMRegistrationToken(context);
                String newRegistrationId = null;

                // Retrieve the new id (if it has been refreshed)
                try {
                    // The call waits for the token. Any exception is only logged and leaves
                    // newRegistrationId null, which the next step treats as no token available.
                    newRegistrationId = FirebaseHelper
                            .getInstanceId()
                            .blockingGet();
                } catch (Exception ex) {
                    if (CyreNixApplication.loggingEnabled)
                        Log.e("cyrenix.log.notification",
                                "failed to get a GCM registration token", ex);
                }
                // A null new token ends the check with a log entry, and an equal token means
                // nothing changed. Only a differing token is sent, so a missing stored token
                // (null) always counts as changed, because equals(null) is false.
                if (newRegistrationId == null) {
                    if (CyreNixApplication.loggingEnabled)
                        Log.i("cyrenix.log.notification",
                                "unable to get a GCM registration token");
                } else if (!newRegistrationId.equals(oldRegistrationId)) {
                    if (CyreNixApplication.loggingEnabled)
                        Log.i("cyrenix.log.notification",
                                "a new GCM registration token is available; sending it to the server");
                    Resource account = (Resource) UserHelper.getAccount(user);
                    // accountPatch is a patch body listing every user agent of the user by name. Only
                    // this installation's entry, matched by Installation.id, carries the new
                    // token.
                    Entity accountPatch = client.newEntity();
                    List<Entity> userAgents = UserHelper
                            .getUserAgents(user);
                    String id = Installation.id(context);
                    for (Entity userAgent : userAgents) {
                        String name = userAgent.getDataForProperty("name");
                        // If no user agent's name matches this installation's id, no agent
                        // receives the token, yet the patch, refresh, flag and local save below
                        // still run.
                        if (name.equals(id)) {
                            accountPatch
                                    .newObjectForProperty("userAgent")
                                    .setDataForProperty("name", name)
                                    .setDataForProperty("gcmRegistrationToken",
                                            newRegistrationId);
                        } else {
                            accountPatch
                                    .newObjectForProperty("userAgent")
                                    .setDataForProperty("name", name);
                        }
                    }
                    // Order matters here: patch the account, refresh the user, then save the token
                    // locally. If the patch or the refresh throws, the stored token stays old, so
                    // the next sign-on sees a difference and sends it again.
                    account.patch(accountPatch);
                    if (CyreNixApplication.loggingEnabled)
                        Log.v("cyrenix.log.notification",
                                "a new GCM token has been registered for this device");
                    user.refresh();
                    updatedGCMRegistrationToken = true;
                    PreferencesHelper.saveGCMRegistrationToken(newRegistrationId, context);
                }

            }
        }

        // Send output
        Bundle output = new Bundle();
        // Username, provider and credential are copied from the input so that the caller can read
        // them back with the static getters.
        output.putString(BUNDLEKEY_OUTPUT_USERNAME, username);
        output.putString(BUNDLEKEY_OUTPUT_PROVIDER, provider);
        output.putString(BUNDLEKEY_OUTPUT_CREDENTIAL, credential);
        putEntityForKey(output, BUNDLEKEY_OUTPUT_SESSION, session);
        // getBoolean without a default yields false when the input lacks the key.
        output.putBoolean(BUNDLEKEY_IO_ISKEEPMESIGNEDIN, input.getBoolean(BUNDLEKEY_IO_ISKEEPMESIGNEDIN));
        output.putBoolean(BUNDLEKEY_OUTPUT_REGISTERED_FOR_NOTIFICATIONS, registeredForNotifications);
        output.putBoolean(BUNDLEKEY_OUTPUT_UPDATED_GCM_REGISTRATION_TOKEN, updatedGCMRegistrationToken);
        output.putParcelable(BUNDLEKEY_IO_RETRYOPERATIONINTENT, input.getParcelable(BUNDLEKEY_IO_RETRYOPERATIONINTENT));
        return output;
    }

    @Override
    public boolean initiateSignonOnUnauthorizedAccess() {
        /*
         * Signon operation needs to authenticate and does not relies on a previously established session and,
         * therefore, should not try to establish one if unauthorized access is performed the first time
         */
        return false;
    }

    @Override
    public boolean isRetriable() {
        return true;
    }

    /**
     * A null provider falls back to the CyreNix provider in performOperation.
     */
    public static Bundle prepareInput(String provider, String username,
                                      String credential, boolean keepMeSignedIn,
                                      Intent retryOperationIntent) {
        Bundle input = new Bundle();
        input.putString(BUNDLEKEY_INPUT_PROVIDER, provider);
        input.putString(BUNDLEKEY_INPUT_USERNAME, username);
        input.putString(BUNDLEKEY_INPUT_CREDENTIAL, credential);
        input.putBoolean(BUNDLEKEY_IO_ISKEEPMESIGNEDIN, keepMeSignedIn);
        input.putParcelable(BUNDLEKEY_IO_RETRYOPERATIONINTENT, retryOperationIntent);
        return input;
    }

    public static String getCredential(Bundle output) {
        return output.getString(BUNDLEKEY_OUTPUT_CREDENTIAL);
    }

    public static String getProvider(Bundle output) {
        return output.getString(BUNDLEKEY_OUTPUT_PROVIDER);
    }

    public static Intent getRetryOperationIntent(Bundle output) {
        return output.getParcelable(BUNDLEKEY_IO_RETRYOPERATIONINTENT);
    }

    public static String getUsername(Bundle output) {
        return output.getString(BUNDLEKEY_OUTPUT_USERNAME);
    }

    /**
     * Two overloads resolve the stored session through getEntityForKey, one with an Activity and
     * one with an APIClient.
     */
    public static Resource getSession(Bundle output, Activity activity) {
        return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_SESSION, activity);
    }

    public static Resource getSession(Bundle output, APIClient client) {
        return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_SESSION, client);
    }

    /**
     * Defaults to false when the key is absent, as do the two notification flags below.
     */
    public static boolean isKeepMeSignedIn(Bundle output) {
        return output.getBoolean(BUNDLEKEY_IO_ISKEEPMESIGNEDIN, false);
    }

    public static boolean isRegisteredForNotifications(Bundle output) {
        return output.getBoolean(BUNDLEKEY_OUTPUT_REGISTERED_FOR_NOTIFICATIONS, false);
    }

    public static boolean isUpdatedGCMRegistrationToken(Bundle output) {
        return output.getBoolean(BUNDLEKEY_OUTPUT_UPDATED_GCM_REGISTRATION_TOKEN, false);
    }

}
