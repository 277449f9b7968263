// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Microphone audio.
 */
public class LocalAudioTrack {

    private final boolean enabled;
    /**
     * The track as the room's other members see it.
     */
    final RemoteAudioTrack remoteTrack = new RemoteAudioTrack();

    private LocalAudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns null without the RECORD_AUDIO permission.
     */
    public static LocalAudioTrack create(Context context, boolean enabled, String name) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return new LocalAudioTrack(enabled);
    }

    boolean isEnabled() {
        return enabled;
    }

    public void release() {
    }
}
