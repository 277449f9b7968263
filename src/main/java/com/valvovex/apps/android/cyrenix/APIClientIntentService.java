/*
 * Runs one API operation per incoming Intent on the IntentService worker thread and reports every
 * outcome through in-process local broadcasts. The Intent names the operation class, which is
 * created by reflection, given the input Bundle and the shared APIClient, and optionally wired to
 * send progress updates. When the server answers unauthorized, the bearer token is cleared and the
 * code decides whether to report that sign-on is needed or to reauthenticate once with a saved
 * refresh token and retry. Every broadcast carries the operation code and unique id so a receiver
 * can match it to its request.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.exception.UnauthorizedAccessException;

import java.io.IOException;
import java.net.UnknownHostException;

public class APIClientIntentService extends IntentService {

    public APIClientIntentService() {
        super("APIClientIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields 0, which is echoed back unchanged in every broadcast.
        int operationCode =
            intent.getIntExtra(
                "com.valvovex.extra.APICLIENT_OPERATION_CODE",
                0);

        // Not interpreted here; it is only copied into each broadcast so callers can pair replies
        // with requests when several run.
        int operationUniqueId =
            intent.getIntExtra(
                "com.valvovex.extra.APICLIENT_OPERATION_UNIQUEID",
                0);

        // May be null; Class.forName(null) then throws NullPointerException, which the catch below
        // turns into an exception broadcast.
        String operationClassName = intent.getStringExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_CLASS");

        // Input may be null; every broadcast helper attaches it only when it is non-null.
        Bundle operationInput =
            intent.getBundleExtra(
                "com.valvovex.extra.APICLIENT_OPERATION_INPUT");

        // Checked before the operation class is loaded, so an unreachable service is reported as a
        // message-less UnknownHostException on the response action and nothing else runs.
        if(!Utils.isCyreNixServiceAvailable(Utils.getEnvironments(this), this)) {
            broadcastException(
                operationCode,
                operationUniqueId,
                new UnknownHostException(),
                operationInput);
            return;
        }

        APIClientOperation operationInstance =
            null;

        // Any failure here is caught as a plain Exception: an unknown class, a class that is not
        // an APIClientOperation (ClassCastException), or one without an accessible no-argument
        // constructor.
        try {
            operationInstance =
                (APIClientOperation)
                    Class.forName(
                        operationClassName).newInstance();
        } catch (Exception ex) {
            broadcastException(
                operationCode,
                operationUniqueId,
                ex,
                operationInput);
            return;
        }

        // The listener is installed only when the operation says it sends updates; the lambda
        // captures the class name, code and id so each update is tagged for its request.
        if(operationInstance.issuesProgressUpdates()) {
            operationInstance.setProgressUpdateListener(
                (progressUpdate, progressUpdateData) ->
                    broadcastProgressUpdate(
                        operationClassName,
                        operationCode,
                        operationUniqueId,
                        progressUpdate,
                        progressUpdateData));
        }

        Bundle operationOutput =
            null;

        // Obtained once and reused across retries, so the token cleared and the reauthentication
        // done below act on this same instance.
        APIClient client =
            Utils.getAPIClient(this);

        // Limits refresh-token reauthentication to one attempt per Intent; without it, a server
        // that kept rejecting the retried operation would make the loop run forever.
        boolean reauthenticationAttempted =
            false;

        // Repeats the operation only after a successful reauthentication.
        for(;;) {
            // Every path through this body ends in break except a successful reauthentication,
            // which falls through to the next loop pass and repeats performOperation.
            try {
                if(CyreNixApplication.loggingEnabled)
                    Log.d(
                        "cyrenix.log.client",
                        operationClassName +
                            " (" + operationCode + "): performing operation");

                operationOutput =
                    operationInstance.performOperation(
                        operationInput,
                        client,
                        this);

                if(CyreNixApplication.loggingEnabled)
                    Log.d(
                        "cyrenix.log.client",
                        operationClassName +
                            " (" + operationCode + "): operation complete");

                // Success uses the same action as broadcastException; receivers tell them apart by
                // whether the output or the exception extra is present.
                broadcastResponse(
                    operationCode,
                    operationUniqueId,
                    operationOutput);

                break;
            } catch(UnauthorizedAccessException uae) {
                if(CyreNixApplication.loggingEnabled)
                    Log.d(
                        "cyrenix.log.client",
                        operationClassName +
                            " (" + operationCode + "): unauthorized (session timeout?)");

                // Drops the rejected token so it is not sent on any retry with this client.
                client.setBearerToken(null);

                String authenticationProvider =
                    null;

                // The provider is read only when the client still knows a user; otherwise it stays
                // null and nothing is added to the sign-out input.
                if(client.getAuthenticatedUser() != null) {
                    authenticationProvider =
                        UserHelper.getAccountAuthenticationProvider(client.getAuthenticatedUser());
                    CyreNixApplication.instance().setAuthenticatedUserResource(null);

                    try {
                        // If the refresh fails with an IOException, the original unauthorized
                        // exception, not the IOException, is logged and broadcast, and the loop
                        // ends.
                        client.refreshEntryPoint();
                    } catch (IOException ioex) {
                        if (CyreNixApplication.loggingEnabled)
                            Log.d(
                                "cyrenix.log.client",
                                operationClassName +
                                    " (" + operationCode + "): exception occurred: " + uae.getMessage());

                        broadcastException(
                            operationCode,
                            operationUniqueId,
                            uae,
                            operationInput);

                        break;
                    }
                }

                // An unauthorized answer to sign-out means the session is already gone, so it is
                // reported as authentication required instead of being retried.
                if (operationCode == Constants.APICLIENT_OPERATION_CODE_SIGNOUT) {
                    if(CyreNixApplication.loggingEnabled)
                        Log.d(
                            "cyrenix.log.client",
                            operationClassName +
                                " (" + operationCode + "): already signed out");

                    // A Bundle is created only when there is a provider to carry; when input
                    // already exists and the provider is null, a null string is stored under the
                    // key.
                    if (operationInput == null && authenticationProvider != null)
                        operationInput = new Bundle();

                    if (operationInput != null)
                        operationInput.putString(
                            "com.valvovex.data.provider",
                            authenticationProvider);

                    broadcastAuthorizationRequired(
                        operationCode,
                        operationUniqueId,
                        operationClassName,
                        uae,
                        operationInput);

                    break;
                } else if (!operationInstance.initiateSignonOnUnauthorizedAccess()) {
                    if(CyreNixApplication.loggingEnabled)
                        Log.d(
                            "cyrenix.log.client",
                            operationClassName +
                                " (" + operationCode + "): authentication required");

                    broadcastAuthorizationRequired(
                        operationCode,
                        operationUniqueId,
                        operationClassName,
                        uae,
                        operationInput);

                    break;
                } else {
                    String refreshAccessToken =
                        PreferencesHelper.getKeepMeSignedInRefreshToken(
                            this);

                    // The else branch also handles a second unauthorized answer after a
                    // reauthentication, for example: first call rejected, refresh succeeds, retry
                    // rejected again; the flag is now true, so that retry's exception is reported
                    // as authentication required.
                    if(refreshAccessToken != null && !reauthenticationAttempted) {
                        reauthenticationAttempted = true;
                        // On success no break is reached, so control returns to the top of the
                        // loop and the operation runs again with the new credentials.
                        try {
                            AuthenticationHelper.reauthenticateUser(
                                client,
                                refreshAccessToken);
                        } catch (UnauthorizedAccessException ex) {
                            if(CyreNixApplication.loggingEnabled)
                                Log.d(
                                    "cyrenix.log.client",
                                    operationClassName +
                                        " (" + operationCode + "): saved refresh token invalid; reauthentication required");

                            // The saved credentials are cleared so later Intents do not try the
                            // rejected refresh token again.
                            PreferencesHelper.clearKeepMeSignedInCredentials(
                                this);

                            broadcastAuthorizationRequired(
                                operationCode,
                                operationUniqueId,
                                operationClassName,
                                ex,
                                operationInput);

                            break;
                        } catch (IOException ex) {
                            if(CyreNixApplication.loggingEnabled)
                                Log.d(
                                    "cyrenix.log.client",
                                    operationClassName +
                                        " (" + operationCode + "): exception occurred: " + ex.getMessage());

                            // A network failure during reauthentication is reported as an ordinary
                            // exception, not as a sign-on request.
                            broadcastException(
                                operationCode,
                                operationUniqueId,
                                ex,
                                operationInput);

                            break;
                        }
                    } else {
                        if(CyreNixApplication.loggingEnabled)
                            Log.d(
                                "cyrenix.log.client",
                                operationClassName +
                                    " (" + operationCode + "): saved refresh token not found; reauthentication required");

                        broadcastAuthorizationRequired(
                            operationCode,
                            operationUniqueId,
                            operationClassName,
                            uae,
                            operationInput);

                        break;
                    }
                }
            } catch(IOException ioex) {
                // Network failures from the operation itself are not retried; they are logged and
                // sent once as an exception response.
                if(CyreNixApplication.loggingEnabled)
                    Log.d(
                        "cyrenix.log.client",
                        operationClassName +
                            " (" + operationCode + "): exception occurred: " + ioex.getMessage());

                broadcastException(
                    operationCode,
                    operationUniqueId,
                    ioex,
                    operationInput);

                break;
            }
        }
    }

    /**
     * Uses its own action and, unlike the response helpers, includes the operation class name and
     * the error entity taken from the exception instead of the exception object; the original
     * input goes back to the receiver when present.
     */
    private void broadcastAuthorizationRequired(
        int operationCode,
        int operationUniqueId,
        String operationClass,
        UnauthorizedAccessException error,
        Bundle operationInput) {
        Intent localIntent =
            new Intent();

        localIntent.setAction(
            "com.valvovex.intent.action.ACTION_APICLIENT_OPERATION_AUTHNREQUIRED");

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_CODE",
            operationCode);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_UNIQUEID",
            operationUniqueId);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_CLASS",
            operationClass);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_ERROR",
            error.getErrorEntity());

        if(operationInput != null)
            localIntent.putExtra(
                "com.valvovex.extra.APICLIENT_OPERATION_INPUT",
                operationInput);

        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    /**
     * The exception is stored as a Serializable extra, so receivers read it back as an object from
     * the same action that carries successful responses.
     */
    private void broadcastException(
        int operationCode,
        int operationUniqueId,
        Exception exception,
        Bundle operationInput) {
        Intent localIntent =
            new Intent();

        localIntent.setAction(
            "com.valvovex.intent.action.APICLIENT_OPERATION_RESPONSE");

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_CODE",
            operationCode);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_UNIQUEID",
            operationUniqueId);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_EXCEPTION",
            exception);

        if(operationInput != null)
            localIntent.putExtra(
                "com.valvovex.extra.APICLIENT_OPERATION_INPUT",
                operationInput);

        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    /**
     * Progress data is attached even when null; this runs on whatever thread the operation calls
     * its listener from.
     */
    private void broadcastProgressUpdate(
        String operationClassName,
        int operationCode,
        int operationUniqueId,
        String progressUpdate,
        Bundle progressUpdateData) {
        if(CyreNixApplication.loggingEnabled)
            Log.d(
                "cyrenix.log.client",
                operationClassName +
                    " (" + operationCode + "): issuing progress update");

        Intent localIntent =
            new Intent();

        localIntent.setAction(
            "com.valvovex.intent.action.APICLIENT_OPERATION_PROGRESSUPDATE");

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_CODE",
            operationCode);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_UNIQUEID",
            operationUniqueId);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_PROGRESSUPDATE",
            progressUpdate);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_PROGRESSUPDATEDATA",
            progressUpdateData);

        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    /**
     * Output is left out when the operation returns null, so receivers find no output extra rather
     * than a null value.
     */
    private void broadcastResponse(
        int operationCode,
        int operationUniqueId,
        Bundle operationOutput) {
        Intent localIntent =
            new Intent();

        localIntent.setAction(
            "com.valvovex.intent.action.APICLIENT_OPERATION_RESPONSE");

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_CODE",
            operationCode);

        localIntent.putExtra(
            "com.valvovex.extra.APICLIENT_OPERATION_UNIQUEID",
            operationUniqueId);

        if(operationOutput != null)
            localIntent.putExtra(
                "com.valvovex.extra.APICLIENT_OPERATION_OUTPUT",
                operationOutput);

        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
