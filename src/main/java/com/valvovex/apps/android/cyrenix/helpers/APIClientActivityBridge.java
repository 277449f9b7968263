/*
 * Connects an Activity to APIClientIntentService. Requests go out as service intents stamped with
 * an operation code and a per-bridge invocation id. Results come back as local broadcasts, which
 * an inner receiver filters by that id and turns into Delegate callbacks. The caller must register
 * the receiver for responses to arrive, unregister it when done, and save and pass back the
 * instance bundle across recreation so the id and active operation survive. Response handling also
 * compares the server's reported version with the requested one, stores the acknowledged version
 * in preferences, and routes version-related errors to dedicated callbacks.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvovex.apps.android.cyrenix.APIClientIntentService;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.client.rest.Entity;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

@HasInstanceState
public class APIClientActivityBridge {



    /**
     * performAPIClientService calls onBeforeAPIClientOperationStarted just before starting the
     * service, and every other callback is invoked from the inner receiver's onReceive. For
     * response and authentication broadcasts, onAfterAPIClientOperationFinished is called first,
     * then the outcome callback.
     */
    public static interface Delegate {


        /**
         * The third argument is the broadcast intent the receiver got, which carries the operation
         * code and unique-id extras the receiver matched on.
         */
        void onAPIClientAuthenticationRequired(int operationCode, Entity serverError,
                                               Intent operationRequestServiceIntent);

        /**
         * input is the operation input bundle as read from the response broadcast, and it may be
         * null.
         */
        void onAPIClientUnavailable(int operationCode, IOException ex, @Nullable Bundle input);

        void onAPIClientOperationSuccess(int operationCode, Bundle output);

        void onAPIClientOperationProgressUpdate(int operationCode, String message,
                                                Bundle progressData);

        void onAPIClientOperationFailure(int operationCode, IOException ex, Entity serverError);

        /**
         * Invoked instead of {@link #onAPIClientOperationFailure(int, IOException, Entity)} if data validation failed and a newer
         * server version is available server side
         */
        void onDataValidationErrorWithOutdatedServerVersion(int operationCode);

        /**
         * Invoked instead of {@link #onAPIClientOperationFailure(int, IOException, Entity)} if the server reports that the
         * requested server version is not supported
         */
        void onNewClientVersionRequired(int operationCode);

        /**
         * Fired after a successful response when the server reports a version newer than the
         * stored acknowledged one. onAPIClientOperationSuccess is still called afterwards.
         */
        void onNewClientVersionAvailable(int operationCode);

        void onBeforeAPIClientOperationStarted(int operationCode);

        void onAfterAPIClientOperationFinished(int operationCode);

        /**
         * Called instead of onAPIClientAuthenticationRequired when the sign-out operation ends
         * with an authentication-required broadcast.
         */
        void onSignOutSuccess(String provider);

    }

    /**
     * Default empty implementation for Delegate interface
     */
    public static class DelegateAdapter implements Delegate {

        @Override
        public void onAPIClientAuthenticationRequired(int operationCode, Entity serverError,
                                                      Intent operationRequestServiceIntent) {

        }

        @Override
        public void onAPIClientUnavailable(int operationCode, IOException ex, @Nullable Bundle input) {

        }

        @Override
        public void onAPIClientOperationSuccess(int operationCode, Bundle output) {

        }

        @Override
        public void onAPIClientOperationProgressUpdate(int operationCode, String message, Bundle progressData) {

        }

        @Override
        public void onAPIClientOperationFailure(int operationCode, IOException ex, Entity serverError) {

        }

        @Override
        public void onDataValidationErrorWithOutdatedServerVersion(int operationCode) {

        }

        @Override
        public void onNewClientVersionRequired(int operationCode) {

        }

        @Override
        public void onNewClientVersionAvailable(int operationCode) {

        }

        @Override
        public void onBeforeAPIClientOperationStarted(int operationCode) {

        }

        @Override
        public void onAfterAPIClientOperationFinished(int operationCode) {

        }

        @Override
        public void onSignOutSuccess(String provider) {

        }
    }


    /**
     * Shared by every bridge in the process. Each bridge created without saved state takes the
     * next value, so two freshly created bridges get different ids and ignore each other's
     * broadcasts.
     */
    private static final AtomicInteger operationInvocationIdentifierSequence =
        new AtomicInteger(0);

    private final Activity            activity;
    /**
     * Taken from the activity when it implements Delegate, otherwise set only through setDelegate.
     * It must be non-null before performAPIClientService runs or any matching broadcast arrives,
     * because both call it directly.
     */
    private Delegate delegate;
    /**
     * Code of the operation started last. It is reset to 0 once a broadcast for this bridge has
     * been handled.
     */
    @InstanceState
    private       int                 activeAPIClientOperation;
    /**
     * Stamped on every request and compared with each broadcast. It is kept in the instance bundle
     * so a recreated activity still accepts responses to requests it sent earlier.
     */
    @InstanceState
    private       int                 operationInvocationIdentifier;
    private       BroadcastReceiver   apiClientOperationResponseReceiver =
        new APIClientBroadcastReceiver();


    public APIClientActivityBridge(Activity activity, @Nullable Bundle savedInstanceState) {
        this.activity = activity;
        if (activity instanceof Delegate)
            this.delegate = (Delegate) activity;

        // A fresh bridge takes a new id. A restored one gets its fields back from the bundle
        // through InstanceStateHelper, which is also given the API client.
        if (savedInstanceState == null) {
            this.operationInvocationIdentifier =
                operationInvocationIdentifierSequence.incrementAndGet();
        } else {
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this,
                    Utils.getAPIClient(activity));
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Because the idle value is 0, isOperationActive(0) is true whenever no operation is pending.
     */
    public boolean isOperationActive(int operationCode) {
        return activeAPIClientOperation == operationCode;
    }

    /**
     * Builds the request intent from the code, the operation class name and the input, leaving the
     * input extra off when it is null, then defers to the Intent overload.
     */
    public void performAPIClientService(int operationCode,
                                        Class<? extends APIClientOperation> operationClass,
                                        Bundle input) {
        Intent          intent = new Intent(activity, APIClientIntentService.class);
        intent.setAction("com.valvovex.intent.action.APICLIENT_OPERATION_REQUEST");
        intent.putExtra("com.valvovex.extra.APICLIENT_OPERATION_CODE", operationCode);
        intent.putExtra("com.valvovex.extra.APICLIENT_OPERATION_CLASS", operationClass.getName());
        if (input != null)
            intent.putExtra("com.valvovex.extra.APICLIENT_OPERATION_INPUT", input);
        performAPIClientService(intent);
    }

    /**
     * Also accepts a prebuilt intent, such as the one handed to onAPIClientAuthenticationRequired.
     * A missing code extra is recorded as 0, and the bridge's current id overwrites any id the
     * intent already carried.
     */
    public void performAPIClientService(Intent intent) {
        this.activeAPIClientOperation = intent.getIntExtra("com.valvovex.extra.APICLIENT_OPERATION_CODE", 0);
        intent.putExtra("com.valvovex.extra.APICLIENT_OPERATION_UNIQUEID", operationInvocationIdentifier);

        // The delegate is told about the start before startService is called.
        delegate.onBeforeAPIClientOperationStarted(activeAPIClientOperation);
        activity.startService(intent);
    }

    /**
     * Listens for response, authentication-required and progress actions through
     * LocalBroadcastManager, so only broadcasts sent within this app process arrive. Until this is
     * called, no callback after onBeforeAPIClientOperationStarted fires.
     */
    public void registerAPIClientReceiver() {
        IntentFilter filter = new IntentFilter("com.valvovex.intent.action.APICLIENT_OPERATION_RESPONSE");
        filter.addAction("com.valvovex.intent.action.ACTION_APICLIENT_OPERATION_AUTHNREQUIRED");
        filter.addAction("com.valvovex.intent.action.APICLIENT_OPERATION_PROGRESSUPDATE");
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            apiClientOperationResponseReceiver, filter);
    }

    public void saveInstanceState(Bundle outState) {
        InstanceStateHelper.saveInstanceState(outState, this);
    }


    /**
     * Pairs with registerAPIClientReceiver. Broadcasts that arrive while the receiver is
     * unregistered are never seen by this bridge.
     */
    public void unregisterAPIClientReceiver() {
        LocalBroadcastManager.getInstance(activity)
            .unregisterReceiver(apiClientOperationResponseReceiver);
    }

    /**
     * Returns false only when compareVersions ranks the requested version below the server's, and
     * a null server version counts as a match. With commitToSettings, the stored acknowledged
     * version is the baseline if one exists. Without it, or when nothing is stored, the
     * environment's configured request version is used. When the check passes against the
     * configured version, that version is saved as acknowledged.
     */
    private boolean checkServerVersion(boolean commitToSettings) {
        String serverVersion = Utils.getAPIClient(activity).getServerVersion();
        if (serverVersion == null) return true;

        String savedServerVersion = commitToSettings ?
                                    PreferencesHelper.getLatestAcknowledgedServerVersion(activity) :
                                    null;
        String requestServerVersion = savedServerVersion == null ?
                                      getEnvironment().cyrenixClientRequestServerVersion :
                                      savedServerVersion;
        if (Utils.compareVersions(requestServerVersion, serverVersion) < 0) {

            Log.d("cyrenix.log.activity", "client is requesting server version " + requestServerVersion +
                    " but server is at version " + serverVersion);
            return false;
        }
        if (savedServerVersion == null) {
            saveLatestAcknowledgedServerVersion(requestServerVersion);
        }

        return true;
    }

    /**
     * Read from the application object, so the activity's application must be a
     * CyreNixApplication, or the cast throws ClassCastException.
     */
    private Environment getEnvironment() {
        return ((CyreNixApplication) activity.getApplication()).getEnvironment();
    }

    /**
     * Records whatever server version the API client currently reports.
     */
    private void saveLatestAcknowledgedServerVersion() {
        saveLatestAcknowledgedServerVersion(Utils.getAPIClient(activity).getServerVersion());
    }

    private void saveLatestAcknowledgedServerVersion(String serverVersion) {
        Log.d("cyrenix.log.client", "saving latest acknowledged server version: " + serverVersion);
        PreferencesHelper.saveLatestAcknowledgedServerVersion(serverVersion, activity);
    }


    /**
     * A non-static inner class, so it reads and resets the bridge's fields directly.
     */
    private class APIClientBroadcastReceiver extends BroadcastReceiver {

        public APIClientBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a code defaults to 0 and is dropped, as is any negative code.
            int operationCode = intent.getIntExtra("com.valvovex.extra.APICLIENT_OPERATION_CODE", 0);
            if (operationCode <= 0)
                return;

            // only handle broadcasts that belong to this bridge's operation invocation identifier
            int operationInstanceIdentifier = intent.getIntExtra(
                "com.valvovex.extra.APICLIENT_OPERATION_UNIQUEID", 0);
            if (operationInstanceIdentifier != operationInvocationIdentifier)
                return; // we got an intent that's meant for another operation instance - ignore

            String action = intent.getAction();
            // With assertions disabled this check does nothing, and a null action would throw
            // NullPointerException at the switch on a String.
            assert action != null;
            switch (action) {
                case "com.valvovex.intent.action.APICLIENT_OPERATION_RESPONSE":
                    // The finish callback comes before the outcome callback, whatever the outcome
                    // turns out to be.
                    delegate.onAfterAPIClientOperationFinished(operationCode);
                    Exception exception = (Exception) intent.getSerializableExtra(
                        "com.valvovex.extra.APICLIENT_OPERATION_EXCEPTION");

                    if (exception != null) {

                        // Socket and unknown-host failures are reported as unavailability, with
                        // the original input read back from the broadcast. They skip the error-key
                        // analysis below.
                        if (exception instanceof SocketException ||
                            exception instanceof UnknownHostException) {
                            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_rest_service,
                                R.string.ga_action_operation_result,
                                activity.getString(R.string.ga_label_service_unavailable) +
                                    " (" + operationCode + ")", null, activity);

                            Bundle operationInput = intent.getParcelableExtra(
                                "com.valvovex.extra.APICLIENT_OPERATION_INPUT");
                            delegate.onAPIClientUnavailable(operationCode, (IOException) exception,
                                operationInput);
                            break;
                        } else if (exception instanceof IOException) {

                            IOException    ioException      = (IOException) exception;
                            // The error entity and key are parsed from the exception. If either is
                            // missing, the analytics label uses the exception's simple class name
                            // and message instead.
                            Entity         errorEntity      = Utils.getErrorEntity(ioException);
                            final String   errorKey         = Utils.getErrorKey(errorEntity);
                            String         serviceErrorName = null;
                            boolean        consumeException = false;
                            if (errorEntity == null || errorKey == null) {
                                serviceErrorName = "[" + exception.getClass().getSimpleName() + "] " +
                                    exception.getMessage();
                            } else {
                                serviceErrorName = errorKey;
                                // Validation-type keys are consumed only when the server is ahead
                                // of the configured request version, because
                                // checkServerVersion(false) ignores the stored value, and a
                                // passing check also stores that configured version as
                                // acknowledged. ERR_SERVER_VERSION_NOT_SUPPORTED is always
                                // consumed, and any other key never is.
                                switch (errorKey) {
                                    case "ERR_INCORRECT_HEADER":
                                    case "ERR_MISSING_REQUIRED_HEADER":
                                    case "ERR_OPERATION_DEPRECATED":
                                    case "ERR_MISSING_REQUIRED_DATA":
                                    case "ERR_INCORRECT_DATA":
                                    case "ERR_INVALID_DATA":
                                    case "ERR_OBJECT_CARDINALITY_VIOLATION":

                                        // a newer server version than the one requested may
                                        // explain this validation error
                                        consumeException = !checkServerVersion(false);
                                        break;

                                    case "ERR_SERVER_VERSION_NOT_SUPPORTED":
                                        consumeException = true;
                                        break;
                                }
                            }

                            String label = activity.getString(R.string.ga_label_failure) + ": " +
                                serviceErrorName + " (" + operationCode + ")";
                            // This failure event is sent for every IOException that reaches this
                            // branch, whether or not it is consumed.
                            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_rest_service,
                                R.string.ga_action_operation_result, label, null, activity);
                            // A consumed error gets a second event naming the configured request
                            // version, then one version callback in place of
                            // onAPIClientOperationFailure. Example: ERR_INVALID_DATA while the
                            // server is ahead leads to
                            // onDataValidationErrorWithOutdatedServerVersion and no failure
                            // callback.
                            if (consumeException && errorKey != null) {
                                switch (errorKey) {
                                    case "ERR_SERVER_VERSION_NOT_SUPPORTED":
                                        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_rest_service,
                                            R.string.ga_action_operation_result,
                                            activity.getString(
                                                R.string.ga_label_outdated_requested_server_version) +
                                                ": " +
                                                getEnvironment().cyrenixClientRequestServerVersion +
                                                " (" + operationCode + ")", null, activity);
                                        delegate.onNewClientVersionRequired(operationCode);

                                        break;

                                    case "ERR_INCORRECT_DATA":
                                    case "ERR_INCORRECT_HEADER":
                                    case "ERR_MISSING_REQUIRED_DATA":
                                    case "ERR_INVALID_DATA":
                                    case "ERR_OPERATION_DEPRECATED":
                                    case "ERR_MISSING_REQUIRED_HEADER":
                                    case "ERR_OBJECT_CARDINALITY_VIOLATION":
                                        label = activity.getString(
                                            R.string.ga_label_outdated_requested_server_version) +
                                            ": " +
                                            getEnvironment().cyrenixClientRequestServerVersion + " (" +
                                            operationCode + ")";
                                        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_rest_service,
                                            R.string.ga_action_operation_result, label, null,
                                            activity);
                                        delegate.onDataValidationErrorWithOutdatedServerVersion(
                                            operationCode);

                                        break;
                                }
                            }

                            // Unconsumed errors, including those without a parsable key, reach the
                            // generic failure callback along with the error entity, which may be
                            // null.
                            if (!consumeException) {
                                delegate.onAPIClientOperationFailure(operationCode,
                                    (IOException) exception, errorEntity);
                            }
                        }
                        // This break ends every path that carried an exception, so the success
                        // code below runs only when no exception extra was sent.
                        break;
                    } else if (!checkServerVersion(true)) {
                        // On success, checkServerVersion(true) compares the server version against
                        // the stored acknowledged version. A newer server triggers this notice,
                        // and the success callback below still runs.
                        delegate.onNewClientVersionAvailable(operationCode);
                    }
                    // getParcelableExtra returns null when the service sent no output bundle.
                    Bundle operationOutput = intent.getParcelableExtra(
                        "com.valvovex.extra.APICLIENT_OPERATION_OUTPUT");
                    delegate.onAPIClientOperationSuccess(operationCode, operationOutput);

                    break;

                case "com.valvovex.intent.action.APICLIENT_OPERATION_PROGRESSUPDATE":
                    // Progress updates are passed through as received and produce no finish
                    // callback.
                    String message = intent.getStringExtra("com.valvovex.extra.APICLIENT_OPERATION_PROGRESSUPDATE");
                    Bundle progressData = intent.getBundleExtra(
                        "com.valvovex.extra.APICLIENT_OPERATION_PROGRESSUPDATEDATA");

                    delegate.onAPIClientOperationProgressUpdate(operationCode, message,
                        progressData);
                    break;

                case "com.valvovex.intent.action.ACTION_APICLIENT_OPERATION_AUTHNREQUIRED":
                    delegate.onAfterAPIClientOperationFinished(operationCode);
                    // For the sign-out operation, an authentication-required reply counts as a
                    // successful sign-out. The provider is read from the input bundle, with a
                    // fixed default used when the input or the key is absent.
                    if (operationCode == Constants.APICLIENT_OPERATION_CODE_SIGNOUT) {
                        Bundle input = intent.getParcelableExtra("com.valvovex.extra.APICLIENT_OPERATION_INPUT");
                        String provider = input != null ?
                                          input.getString("com.valvovex.data.provider",
                                              "http://signout.example") :
                                          "http://signout.example";
                        delegate.onSignOutSuccess(provider);
                    } else {
                        // Any other operation passes the server's error entity and the broadcast
                        // intent to the delegate.
                        Entity operationError = (Entity) intent.getSerializableExtra(
                            "com.valvovex.extra.APICLIENT_OPERATION_ERROR");
                        delegate.onAPIClientAuthenticationRequired(operationCode, operationError,
                            intent);
                    }
                    break;
            }
            // Reached after every action that passed both filters, so afterwards isOperationActive
            // returns false for every non-zero code.
            activeAPIClientOperation = 0;
        }
    }
}
