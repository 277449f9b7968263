package com.valvovex.apps.android.cyrenix;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

/**
 * An {@link IntentService} subclass that does the background work for a received push
 * notification: it loads what the notification is about and tells the running screens through the
 * local INCOMING_* broadcasts that CyreNixActivity listens to. Started by NotificationHelper with
 * the about URI as data.
 */
public class IncomingNotificationReceiverIntentService extends IntentService {

    public IncomingNotificationReceiverIntentService() {
        super(IncomingNotificationReceiverIntentService.class.getSimpleName());
    }

    /**
     * Runs on the worker thread, one intent at a time. Notifications for another user than the one
     * signed in, and about types no screen listens to, are dropped.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"com.valvovex.intent.action.ACTION_INCOMING_NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            return;
        }
        final Uri aboutUri = intent.getData();
        final String aboutType = intent.getStringExtra("com.valvovex.extra.NOTIFICATION_ABOUT_TYPE");
        final Uri recipientUri = intent.getParcelableExtra("com.valvovex.extra.RECIPIENT_URI");
        final APIClient apiClient = Utils.getAPIClient(this);
        final Resource user = apiClient != null ? apiClient.getAuthenticatedUser() : null;
        if (aboutUri == null || aboutType == null || user == null
                || (recipientUri != null && !recipientUri.toString().equals(user.getURI().toString()))) {
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.notification", "incoming notification not dispatched; about: " + aboutUri + "; recipient: " + recipientUri);
            return;
        }
        final Resource about = Utils.getEntityForKey(intent, "com.valvovex.extra.NOTIFICATION_ABOUT", apiClient);
        final Resource author = Utils.getEntityForKey(intent, "com.valvovex.extra.NOTIFICATION_AUTHOR", apiClient);
        final Resource notification = Utils.getEntityForKey(intent, "com.valvovex.extra.NOTIFICATION", apiClient);

        final Intent broadcast = new Intent();
        try {
            switch (aboutType) {
                case "Order": {
                    // The order is fetched again, so the screens get its current state.
                    final Resource order = apiClient.getResourceForURI(URI.create(aboutUri.toString()));
                    broadcast.setAction("com.valvovex.intent.action.INCOMING_ORDER_NOTIFICATION");
                    broadcast.putExtra("com.valvovex.extra.ORDER_URI", aboutUri);
                    broadcast.putExtra("com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT", order);
                    break;
                }
                case "Comment": {
                    // A comment's own about property points to the order, which is fetched with
                    // its comments.
                    final Resource comment = apiClient.getResourceForURI(URI.create(aboutUri.toString()));
                    final Resource order = ((Resource) comment.getObjectForProperty("about")).get();
                    broadcast.setAction("com.valvovex.intent.action.INCOMING_ORDERCOMMENT_NOTIFICATION");
                    broadcast.putExtra("com.valvovex.extra.ORDER_URI", Uri.parse(order.getURI().toString()));
                    broadcast.putExtra("com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT", comment);
                    broadcast.putExtra("com.valvovex.extra.RESOURCE_ORDER", order);
                    break;
                }
                case "cyrenix:Prescription":
                    broadcast.setAction("com.valvovex.intent.action.INCOMING_PRESCRIPTION_NOTIFICATION");
                    broadcast.putExtra("com.valvovex.extra.PRESCRIPTION_URI", aboutUri);
                    broadcast.putExtra("com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT", about);
                    break;
                case "BlogPosting":
                    broadcast.setAction("com.valvovex.intent.action.INCOMING_BLOGPOSTING");
                    broadcast.putExtra("com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT", about);
                    break;
                case "cyrenix:ConsultationSession":
                    broadcast.setAction("com.valvovex.intent.action.INCOMING_CONSULTATIONSESSION");
                    broadcast.putExtra("com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT", about);
                    break;
                // Both spellings of the patient account message type, as in MainActivity's routing.
                case "http://cyrenix.com/vocab#PatientAccountMessage":
                case "cyrenix:PatientAccountMessage":
                    broadcast.setAction("com.valvovex.intent.action.INCOMING_PATIENTACCOUNTMESSAGE");
                    broadcast.putExtra("com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT", about);
                    break;
                default:
                    return;
            }
        } catch (IOException e) {
            if (CyreNixApplication.loggingEnabled) Log.d("cyrenix.log.notification", "unable to load incoming notification subject " + aboutUri + ": " + e.getMessage());
            return;
        }
        if (author != null) {
            broadcast.putExtra("com.valvovex.extra.RESOURCE_NOTIFICATION_AUTHOR", author);
        }
        if (notification != null) {
            broadcast.putExtra("com.valvovex.extra.RESOURCE_NOTIFICATION", notification);
        }
        // A local broadcast only reaches receivers registered in this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }
}
