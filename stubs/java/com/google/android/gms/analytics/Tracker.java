// Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics is not
// served here). Hits are built as the library builds them, and the tracker only logs them: nothing is
// sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4-stand-in";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * The screen that later hits belong to.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Logs the hit with the tracker's screen; sends nothing.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.d(TAG, "hit for " + trackingId + " (not sent): " + hit);
    }
}
