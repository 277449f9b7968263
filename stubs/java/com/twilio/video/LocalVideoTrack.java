// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import android.content.Context;

/**
 * Video from a capturer on this device. No camera runs here, so it delivers no frames.
 */
public class LocalVideoTrack extends VideoTrack {

    /**
     * The track as the room's other members see it.
     */
    final RemoteVideoTrack remoteTrack = new RemoteVideoTrack();

    private LocalVideoTrack() {
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer,
                                         VideoConstraints videoConstraints, String name) {
        return new LocalVideoTrack();
    }

    public void release() {
        renderers.clear();
    }
}
