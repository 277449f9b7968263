// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

/**
 * One video frame. No capturer runs here, so none carries pixels.
 */
public class I420Frame {

    private I420Frame() {
    }

    /** Gives the frame back once a renderer is done with it; there is no buffer to free here. */
    public void release() {
    }
}
