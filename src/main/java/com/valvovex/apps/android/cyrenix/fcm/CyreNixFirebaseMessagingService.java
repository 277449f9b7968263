/*
 * Handles incoming push messages and token changes from Firebase Cloud Messaging.
 * onMessageReceived takes the message's content string, decoding "base64Content" if present and
 * otherwise using "content". It parses that string into an Entity with the API client, hands it to
 * NotificationHelper.handleNotification, and reports success or a RuntimeException as an analytics
 * event. onNewToken runs only when a user is authenticated: it fetches the current instance ID
 * token through FirebaseHelper, rewrites the account's userAgent list so this installation carries
 * that token, and patches the account on the server. Only after the patch succeeds does it refresh
 * the cached user and store the token in preferences.
 */
package com.valvovex.apps.android.cyrenix.fcm;

import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.Installation;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Map;

public class CyreNixFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Messages whose data has neither key are only logged, so they produce no notification and no
     * analytics event.
     */
    @Override
    public void onMessageReceived(final RemoteMessage message) {
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.notification", "enter CyreNixFirebaseMessagingService.onMessageReceived()");
        }
        String content;
        final Map<String, String> data = message.getData();
        // The content data may be base-64 encoded:
        final String base64Content = data.get("base64Content");
        if (base64Content != null) {
            final byte[] bytes = Base64.decode(base64Content, Base64.DEFAULT);
            // The decoded bytes are turned into text with the platform's default charset.
            content = new String(bytes);
        } else {
            // Otherwise it is handled as a regular string:
            content = data.get("content");
        }
        if (content == null) {
            Log.d("cyrenix.log.notification", "message received; from: " + message.getFrom() + "; empty content");
        } else {
            final Entity contentData = Utils.getAPIClient(this).parseEntity(content);
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.notification", "message received; from: " + message.getFrom() + "; content: " + contentData.toString());
            }
            // Only a RuntimeException is caught, and the failure label gets the exception's simple
            // class name in brackets followed by its message, such as ": [NullPointerException]
            // ...".
            try {
                NotificationHelper.handleNotification(contentData, this);
                GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_notifications,
                    R.string.ga_action_notification_received,
                    getString(R.string.ga_label_success),
                    null,
                    this
                );
            } catch (final RuntimeException e) {
                GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_notifications,
                    R.string.ga_action_operation_result,
                    getString(R.string.ga_label_failure) + ": [" + e.getClass().getSimpleName() + "] " + e.getMessage(),
                    null,
                    this
                );
            }
        }
    }

    /**
     * The token argument is ignored; the token sent to the server is fetched again through
     * FirebaseHelper.getInstanceId().
     */
    @Override
    public void onNewToken(final String token) {
        if (CyreNixApplication.loggingEnabled) {
            Log.v("cyrenix.log.notification", "entered onNewToken()");
        }
        final Resource currentUser = Utils.getAuthenticatedUser(this);
        if (currentUser == null) {
            return;
        }
        final String instanceId;
        try {
            // blockingGet parks this thread until the Single's listener calls onSuccess or
            // onError, and a failed task surfaces here as a thrown exception.
            instanceId = FirebaseHelper.getInstanceId().blockingGet();
        } catch (final Exception e) {
            if (CyreNixApplication.loggingEnabled) {
                Log.e("cyrenix.log.notification", "failed to get a GCM registration token", e);
            }
            return;
        }
        final Resource account = (Resource)UserHelper.getAccount(currentUser);
        final String currentInstallationId = Installation.id(this);
        final Entity payload = Utils.getAPIClient(this).newEntity();
        // Every installation other than this one is copied with only its name, and this one is
        // added last with the token. For example, agents A, B (current) and C give a payload of A,
        // C, then B with the token.
        for(final Entity userAgent : UserHelper.getUserAgents(currentUser)) {
            final String installationId = userAgent.getDataForProperty("name");
            // Keep the user's other installations, identified by their installation ID:
            if (!installationId.equals(currentInstallationId)) {
                final Entity otherInstallation = payload.newObjectForProperty("userAgent");
                otherInstallation.setDataForProperty("name", installationId);
            }
        }
        // Add the new current installation:
        final Entity newInstallation = payload.newObjectForProperty("userAgent");
        newInstallation.setDataForProperty("name", currentInstallationId)
            .setDataForProperty("gcmRegistrationToken", instanceId);
        try {
            // The refresh and the saved token both depend on the patch succeeding; if it throws
            // IOException, nothing is stored locally.
            account.patch(payload);
            if (CyreNixApplication.loggingEnabled) {
                Log.v("cyrenix.log.notification", "a new GCM token has been registered for this device");
            }
            // Update the entity cache:
            currentUser.refresh();
            PreferencesHelper.saveGCMRegistrationToken(instanceId, this);
        } catch (final IOException e) {
            Log.e("cyrenix.log.notification", "failed to send GCM registration to the server", e);
        }
    }
}
