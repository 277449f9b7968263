/*
 * Turns a parsed notification Entity into a system notification. handleNotification reads text,
 * description, dateCreated, image and the about, audience and author resources, then picks a tap
 * target from the about type. It builds the notification with NotificationCompat, using a channel
 * from getNotificationChannelForAboutType on API 26 and above, and posts it. For a non-web-page
 * item with an about URI, it also starts IncomingNotificationReceiverIntentService with the same
 * data. The about URI serves as the notification tag, so a later notification about the same
 * resource replaces the earlier one.
 */
package com.valvovex.apps.android.cyrenix.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valvovex.apps.android.cyrenix.IncomingNotificationReceiverIntentService;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

public class NotificationHelper {

    /**
     * Each channel's ID is the key the system stores it under, and its name is what users see in
     * the app's notification settings.
     */
    private static final String CHANNEL_MISCELLANEOUS_ID = "com.cyrenix.app.notificationchannel.miscellaneous";

    private static final String CHANNEL_MISCELLANEOUS_NAME = "Miscellaneous";

    private static final String CHANNEL_REQUESTS_ID = "com.cyrenix.app.notificationchannel.requests";

    private static final String CHANNEL_REQUESTS_NAME = "Prescription Requests";

    private static final String CHANNEL_PRESCRIPTIONS_ID = "com.cyrenix.app.notificationchannel.prescriptions";

    private static final String CHANNEL_PRESCRIPTIONS_NAME = "Prescriptions";

    private static final String CHANNEL_VIDEOCONSULTATIONS_ID = "com.cyrenix.app.notificationchannel.videoconsultations";

    private static final String CHANNEL_VIDEOCONSULTATIONS_NAME = "Video Consultations";

    private static final String CHANNEL_BLOGPOSTINGS_ID = "com.cyrenix.app.notificationchannel.blogpostings";

    private static final String CHANNEL_BLOGPOSTINGS_NAME = "Blog Postings";

    private NotificationHelper() {}

    /**
     * Runs entirely on the caller's thread, including the synchronous download of the optional
     * image.
     */
    public static void handleNotification(final Entity content, final Context context) {
        final String body = content.getDataForProperty("text");
        final String title = content.getDataForProperty("description");
        final Date dateCreated = Utils.getDateProperty(content, null, "dateCreated");
        final Resource about = (Resource)content.getObjectForProperty("about");
        final Uri aboutUri;
        if (about != null && about.getURI() != null) {
            aboutUri = Uri.parse(about.getURI().toString());
        } else {
            aboutUri = null;
        }
        Log.v("cyrenix.log.notification", "handleNotification aboutUri: " + aboutUri);
        final Resource audience = (Resource)content.getObjectForProperty("audience");
        final Uri audienceUri;
        if (audience != null && audience.getURI() != null) {
            audienceUri = Uri.parse(audience.getURI().toString());
        } else {
            audienceUri = null;
        }
        Log.v("cyrenix.log.notification", "handleNotification audienceUri: " + audienceUri);
        final Resource author = (Resource)content.getObjectForProperty("author");
        // With no about resource the type is the empty string, which matches no switch case and so
        // falls to the miscellaneous channel.
        final String aboutType = about != null ? about.getType() : "";
        Log.v("cyrenix.log.notification", "handleNotification about type: " + aboutType);
        PendingIntent contentIntent = null;
        boolean dispatchIncomingNotification = false;
        // A web page is opened through ACTION_VIEW by whichever app handles its URI, and it never
        // triggers background processing.
        if ("WebPage".equals(aboutType)) {
            if (aboutUri != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, aboutUri);
                contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            }
        } else {
            // The routing action, URI and CLEAR_TOP are set only when there is an about URI, and
            // only then is background processing requested. Without one, the tap just opens
            // MainActivity with whatever extras exist.
            final Intent intent = new Intent(context, MainActivity.class);
            if (aboutUri != null) {
                intent.setData(aboutUri);
                intent.setAction("com.valvovex.intent.action.ROUTE_NOTIFICATION");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dispatchIncomingNotification = true;
            }
            if (audienceUri != null) {
                intent.putExtra("com.valvovex.extra.RECIPIENT_URI", audienceUri);
            }
            if (!Utils.isBlank(aboutType)) {
                intent.putExtra("com.valvovex.extra.NOTIFICATION_ABOUT_TYPE", aboutType);
            }
            if (about != null) {
                intent.putExtra("com.valvovex.extra.NOTIFICATION_ABOUT", about);
            }
            if (author != null) {
                intent.putExtra("com.valvovex.extra.NOTIFICATION_AUTHOR", author);
            }
            // Every content intent uses request code 0, and extras are not part of PendingIntent
            // matching. Two notifications with the same URI and action therefore share one
            // PendingIntent, and FLAG_UPDATE_CURRENT gives it the newest extras.
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Reached only for a WebPage with no URI, where the tap simply launches MainActivity.
        if (contentIntent == null) {
            final Intent intent = new Intent(context, MainActivity.class);
            contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        androidx.core.app.NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For API 26 (Android O) and above, we need to create a NotificationChannel object to
            // classify the notifications. This is important for customization (e.g. allowing the
            // user to disable certain types of notifications without disabling our app's notifications).
            final NotificationChannel channel = getNotificationChannelForAboutType(aboutType, notificationManager);
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(contentIntent);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        // Because the tag and ID repeat for the same resource, an update to a notification already
        // shown stays silent instead of alerting again.
        builder.setOnlyAlertOnce(true);
        // These defaults matter before API 26; from then on the channel's settings decide sound,
        // vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        // Without dateCreated, the builder keeps its default timestamp, which is when the
        // notification is built.
        if (dateCreated != null) {
            builder.setWhen(dateCreated.getTime());
            builder.setShowWhen(true);
        }

        // The image is fetched from its URL and shown as a big picture with the body as summary.
        // An IOException leaves the notification without a picture and is logged only when logging
        // is enabled.
        final String iconSrc = content.getDataForProperty("image");
        if (iconSrc != null) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeStream((InputStream)new URL(iconSrc).getContent());
                final NotificationCompat.Style style = new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setSummaryText(body);
                builder.setStyle(style);
            } catch (final IOException ex) {
                if (CyreNixApplication.loggingEnabled) {
                    Log.e("cyrenix.log.notification", "unable to load image URL '" + iconSrc + "': " + ex.toString());
                }
            }
        }

        final Notification notification = builder.build();

        // The ID is always 0, so the tag tells notifications apart. For example, tags "x" and "y"
        // coexist, a second "x" replaces the first, and all untagged notifications replace one
        // another.
        if (aboutUri != null) {
            notificationManager.notify(aboutUri.toString(), 0, notification);
            Log.i("cyrenix.log.notification", "invoked NotificationManager.notify() with tag " + aboutUri.toString());
        } else {
            notificationManager.notify(0, notification);
            Log.i("cyrenix.log.notification", "invoked NotificationManager.notify()");
        }

        // The service gets the same extras as the content intent plus the whole content entity.
        // RECIPIENT_URI is set here even when it is null.
        if (dispatchIncomingNotification) {
            // Perform any background processing:
            final Intent intent = new Intent(context, IncomingNotificationReceiverIntentService.class);
            intent.setData(aboutUri);
            intent.setAction("com.valvovex.intent.action.ACTION_INCOMING_NOTIFICATION_RECEIVED");
            if (!Utils.isBlank(aboutType)) {
                intent.putExtra("com.valvovex.extra.NOTIFICATION_ABOUT_TYPE", aboutType);
            }
            if (about != null) {
                intent.putExtra("com.valvovex.extra.NOTIFICATION_ABOUT", about);
            }
            if (author != null) {
                intent.putExtra("com.valvovex.extra.NOTIFICATION_AUTHOR", author);
            }
            intent.putExtra("com.valvovex.extra.RECIPIENT_URI", audienceUri);
            intent.putExtra("com.valvovex.extra.NOTIFICATION", content);
            context.startService(intent);
        }
    }

    /**
     * Maps the about type to a channel. "Order" and "Comment" go to requests, the prescription and
     * consultation-session types get their own channels, "BlogPosting" gets the blog channel, and
     * any other value gets the miscellaneous one. Only the consultation-session channel is
     * IMPORTANCE_HIGH. Requests and prescriptions use IMPORTANCE_DEFAULT, and the blog and
     * miscellaneous channels use IMPORTANCE_LOW.
     */
    private static NotificationChannel getNotificationChannelForAboutType(
        final String aboutType,
        final NotificationManager notificationManager
    ) {
        final String channelId, channelName;
        final int importance;
        switch (aboutType) {
            case "Order":
            case "Comment":
                channelId = CHANNEL_REQUESTS_ID;
                channelName = CHANNEL_REQUESTS_NAME;
                importance = NotificationManager.IMPORTANCE_DEFAULT;
                break;
            case "cyrenix:Prescription":
                channelId = CHANNEL_PRESCRIPTIONS_ID;
                channelName = CHANNEL_PRESCRIPTIONS_NAME;
                importance = NotificationManager.IMPORTANCE_DEFAULT;
                break;
            case "cyrenix:ConsultationSession":
                channelId = CHANNEL_VIDEOCONSULTATIONS_ID;
                channelName = CHANNEL_VIDEOCONSULTATIONS_NAME;
                importance = NotificationManager.IMPORTANCE_HIGH;
                break;
            case "BlogPosting":
                channelId = CHANNEL_BLOGPOSTINGS_ID;
                channelName = CHANNEL_BLOGPOSTINGS_NAME;
                importance = NotificationManager.IMPORTANCE_LOW;
                break;
            default:
                channelId = CHANNEL_MISCELLANEOUS_ID;
                channelName = CHANNEL_MISCELLANEOUS_NAME;
                importance = NotificationManager.IMPORTANCE_LOW;
                break;
        }
        // An existing channel is returned as stored, so the name and importance chosen here apply
        // only when it is first created.
        NotificationChannel result = notificationManager.getNotificationChannel(channelId);
        if (result == null) {
            result = new NotificationChannel(channelId, channelName, importance);
            // Lights, vibration and badge are configured only once, when the channel is first
            // created; existing channels keep their settings.
            if (importance == NotificationManager.IMPORTANCE_HIGH) {
                result.enableLights(true);
            }
            // Channels at default importance or higher, that is requests, prescriptions and video
            // consultations, vibrate and show a badge. The low-importance blog and miscellaneous
            // channels get neither, and only the high one gets lights.
            if (importance >= NotificationManager.IMPORTANCE_DEFAULT) {
                result.enableVibration(true);
                result.setShowBadge(true);
            }
            // Registering the channel lets a later call find it by ID instead of building it
            // again.
            notificationManager.createNotificationChannel(result);
        }
        return result;
    }
}
