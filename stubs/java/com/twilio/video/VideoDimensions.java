// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

/**
 * A frame size in pixels.
 */
public class VideoDimensions {

    public static final VideoDimensions VGA_VIDEO_DIMENSIONS = new VideoDimensions(640, 480);

    private final int width;
    private final int height;

    private VideoDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
