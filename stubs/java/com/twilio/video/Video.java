// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import android.content.Context;

/**
 * Entry point: connects to rooms.
 */
public abstract class Video {

    /**
     * Joins the room named in the options. The listener hears onConnected (or onConnectFailure for
     * an empty access token) on the main looper; the room's other members hear
     * onParticipantConnected.
     */
    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        final Room room = new Room(connectOptions, roomListener);
        room.connect();
        return room;
    }
}
