// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A room joined in this process. Rooms of the same name see each other's local participants as
 * remote participants.
 */
public class Room {

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    /**
     * Connected rooms by name. Also guards every room's remoteParticipants.
     */
    private static final Map<String, List<Room>> ROOMS = new HashMap<>();

    private final String name;
    private final String accessToken;
    private final Listener listener;
    final boolean automaticSubscription;
    final boolean networkQuality;
    private final LocalParticipant localParticipant;
    /**
     * The other rooms' local participants as this room sees them, by their room.
     */
    private final Map<Room, RemoteParticipant> remoteParticipants = new LinkedHashMap<>();

    Room(ConnectOptions options, Listener listener) {
        name = options.roomName != null ? options.roomName : UUID.randomUUID().toString();
        accessToken = options.accessToken;
        automaticSubscription = options.automaticSubscription;
        networkQuality = options.networkQuality;
        this.listener = listener;
        localParticipant = new LocalParticipant(this, identityOf(accessToken));
    }

    void connect() {
        if (accessToken == null || accessToken.isEmpty()) {
            post(() -> listener.onConnectFailure(this, new TwilioException(20101, "Invalid Access Token")));
            return;
        }
        final Map<Room, RemoteParticipant> joined = new LinkedHashMap<>();
        synchronized (ROOMS) {
            List<Room> rooms = ROOMS.get(name);
            if (rooms == null) {
                rooms = new ArrayList<>();
                ROOMS.put(name, rooms);
            }
            for (final Room other : rooms) {
                remoteParticipants.put(other, new RemoteParticipant(other.localParticipant, automaticSubscription));
                final RemoteParticipant me = new RemoteParticipant(localParticipant, other.automaticSubscription);
                other.remoteParticipants.put(this, me);
                joined.put(other, me);
            }
            rooms.add(this);
        }
        post(() -> listener.onConnected(this));
        if (networkQuality) {
            post(() -> localParticipant.reportNetworkQuality());
            for (final RemoteParticipant remoteParticipant : getRemoteParticipants()) {
                post(() -> remoteParticipant.reportNetworkQuality());
            }
        }
        for (final Map.Entry<Room, RemoteParticipant> entry : joined.entrySet()) {
            final Room other = entry.getKey();
            final RemoteParticipant me = entry.getValue();
            post(() -> other.listener.onParticipantConnected(other, me));
            if (other.networkQuality) {
                post(() -> me.reportNetworkQuality());
            }
        }
    }

    public String getName() {
        return name;
    }

    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        synchronized (ROOMS) {
            return new ArrayList<>(remoteParticipants.values());
        }
    }

    /**
     * Leaves the room: this room hears onDisconnected, the others onParticipantDisconnected. A
     * second call does nothing.
     */
    public void disconnect() {
        final Map<Room, RemoteParticipant> left = new LinkedHashMap<>();
        synchronized (ROOMS) {
            final List<Room> rooms = ROOMS.get(name);
            if (rooms == null || !rooms.remove(this)) {
                return;
            }
            if (rooms.isEmpty()) {
                ROOMS.remove(name);
            }
            for (final Room other : rooms) {
                left.put(other, other.remoteParticipants.remove(this));
            }
            remoteParticipants.clear();
        }
        post(() -> listener.onDisconnected(this, null));
        for (final Map.Entry<Room, RemoteParticipant> entry : left.entrySet()) {
            final Room other = entry.getKey();
            post(() -> other.listener.onParticipantDisconnected(other, entry.getValue()));
        }
    }

    /**
     * Calls back, on the main looper, each other room's view of this room's local participant.
     */
    void forEachObserver(ObserverCall call) {
        synchronized (ROOMS) {
            final List<Room> rooms = ROOMS.get(name);
            if (rooms == null) {
                return;
            }
            for (final Room other : rooms) {
                final RemoteParticipant me = other.remoteParticipants.get(this);
                if (me != null) {
                    post(() -> call.call(me));
                }
            }
        }
    }

    interface ObserverCall {
        void call(RemoteParticipant remoteParticipant);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A video access token is a JWT whose grants name the identity; any other token stands for
     * itself.
     */
    private static String identityOf(String accessToken) {
        if (accessToken == null) {
            return "";
        }
        final String[] parts = accessToken.split("\\.");
        if (parts.length == 3) {
            try {
                final byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                return new JSONObject(new String(payload, StandardCharsets.UTF_8)).getJSONObject("grants").getString("identity");
            } catch (Exception e) {
                // not a video token: the token names the participant
            }
        }
        return accessToken;
    }
}
