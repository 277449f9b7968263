// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video track and the renderers its frames go to.
 */
public abstract class VideoTrack {

    final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();

    public void addRenderer(VideoRenderer videoRenderer) {
        if (!renderers.contains(videoRenderer)) {
            renderers.add(videoRenderer);
        }
    }

    public void removeRenderer(VideoRenderer videoRenderer) {
        renderers.remove(videoRenderer);
    }
}
