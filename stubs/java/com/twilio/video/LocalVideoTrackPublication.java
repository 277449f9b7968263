// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

/**
 * A published video track.
 */
public class LocalVideoTrackPublication {

    LocalVideoTrackPublication() {
    }
}
