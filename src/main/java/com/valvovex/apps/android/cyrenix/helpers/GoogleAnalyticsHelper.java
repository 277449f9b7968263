/*
 * Sends Google Analytics screen views and events through the application's shared Tracker, gated
 * by the enableGoogleAnalytics flag of the environment selected in preferences. Screen views use
 * the simple class name of the resumed activity or fragment. Events resolve category and action
 * from string resources, with an optional label and value. The public sendEvent overloads resolve
 * the label resource and the tracker, and all of them end in one private method that also skips
 * sending when no internet access is available.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;

public class GoogleAnalyticsHelper {

    public static Tracker getGoogleAnalyticsTracker(Activity activity)
    {
        return Utils.getApplication(activity).getGoogleAnalyticsTracker();
    }

    public static Tracker getGoogleAnalyticsTracker(Service service)
    {
        return Utils.getApplication(service).getGoogleAnalyticsTracker();
    }

    public static void onActivityResumed(Activity activity) {
        // The screen name is the class's simple name, for example "MainActivity".
        sendScreen(activity.getClass().getSimpleName(), activity);
    }

    public static void onFragmentResumed(Fragment fragment) {
        // Sent under the host activity, whose context resolves the tracker and the environment.
        sendScreen(fragment.getClass().getSimpleName(), fragment.getActivity());
    }

    /**
     * Unlike events, screen views are not gated on internet access.
     */
    public static void sendScreen(String screenName, Activity activity) {
        Tracker tracker;

        // ensure environment supports google analytics
        if (!PreferencesHelper.getEnvironment(Utils.getEnvironments(activity), activity).enableGoogleAnalytics)
            return;

        // setup analytics tracker
        tracker = getGoogleAnalyticsTracker(activity);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // log
        if (CyreNixApplication.loggingEnabled)
            Log.v("cyrenix.log.ga", "sent screen " + screenName);
    }

    public static void sendEvent(int categoryResId, int actionResId, Activity context) {
        // With no label and no value, both fields are left unset in the hit.
        sendEvent(categoryResId, actionResId, null, null, context);
    }

    public static void sendEvent(int categoryResId, int actionResId, int labelResId, Activity context) {
        sendEvent(categoryResId, actionResId, context.getString(labelResId), null, context);
    }

    public static void sendEvent(int categoryResId, int actionResId, int labelResId, Long value, Activity context) {
        sendEvent(categoryResId, actionResId, context.getString(labelResId), value, context);
    }

    public static void sendEvent(int categoryResId, int actionResId, String label, Long value, Service service) {
        sendEvent(categoryResId, actionResId, label, value, getGoogleAnalyticsTracker(service), Utils.getEnvironments(service), service);
    }

    public static void sendEvent(int categoryResId, int actionResId, String label, Long value, Activity activity) {
        sendEvent(categoryResId, actionResId, label, value, getGoogleAnalyticsTracker(activity), Utils.getEnvironments(activity), activity);
    }

    private static void sendEvent(int categoryResId, int actionResId, String label, Long value, Tracker eventTracker, Environments environments, Context context) {
        HitBuilders.EventBuilder eventBuilder;

        // ensure environment supports
        if (!PreferencesHelper.getEnvironment(environments, context).enableGoogleAnalytics)
            return;

        // check internet access
        if (!CyreNixApplication.getApplication(context).isInternetAccessAvailable())
            return;

        // send event
        eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(context.getString(categoryResId))
                .setAction(context.getString(actionResId));
        if (label != null)
            eventBuilder.setLabel(label);
        if (value != null)
            eventBuilder.setValue(value);
        eventTracker.send(eventBuilder.build());

        // log
        if (CyreNixApplication.loggingEnabled) {
            String message;

            message = "sent event " + context.getString(categoryResId) + "/" + context.getString(actionResId);
            if (label != null)
                message += "/" + label;
            if (value != null) {
                // A value without a label gets a "/null" placeholder so the log keeps its
                // category/action/label/value positions; category Menu, action Open and value 3
                // log "sent event Menu/Open/null/3".
                message += (label == null ? "/null" : "") + "/" + value;
            }

            Log.v("cyrenix.log.ga", message);
        }
    }

    /**
     * Only static methods are offered, so instances are not allowed.
     */
    private GoogleAnalyticsHelper() {
    }

}
