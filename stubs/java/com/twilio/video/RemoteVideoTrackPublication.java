// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

/**
 * A video track that a remote participant published; its track is null until subscribed.
 */
public class RemoteVideoTrackPublication {

    private final RemoteVideoTrack remoteVideoTrack;

    RemoteVideoTrackPublication(LocalVideoTrack track, boolean subscribed) {
        remoteVideoTrack = subscribed ? track.remoteTrack : null;
    }

    public RemoteVideoTrack getRemoteVideoTrack() {
        return remoteVideoTrack;
    }

    public RemoteVideoTrack getVideoTrack() {
        return remoteVideoTrack;
    }
}
