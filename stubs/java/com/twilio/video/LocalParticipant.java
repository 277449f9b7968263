// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This process's member of a room. Its published tracks are the tracks that the room's other
 * members see.
 */
public class LocalParticipant implements Participant {

    public interface Listener {
        void onAudioTrackPublished(LocalParticipant localParticipant, LocalAudioTrackPublication localAudioTrackPublication);

        void onAudioTrackPublicationFailed(LocalParticipant localParticipant, LocalAudioTrack localAudioTrack, TwilioException twilioException);

        void onVideoTrackPublished(LocalParticipant localParticipant, LocalVideoTrackPublication localVideoTrackPublication);

        void onVideoTrackPublicationFailed(LocalParticipant localParticipant, LocalVideoTrack localVideoTrack, TwilioException twilioException);

        void onNetworkQualityLevelChanged(LocalParticipant localParticipant, NetworkQualityLevel networkQualityLevel);

        void onDataTrackPublished(LocalParticipant localParticipant, LocalDataTrackPublication localDataTrackPublication);

        void onDataTrackPublicationFailed(LocalParticipant localParticipant, LocalDataTrack localDataTrack, TwilioException twilioException);
    }

    private final Room room;
    private final String sid = "PA" + UUID.randomUUID().toString().replace("-", "");
    private final String identity;
    private volatile Listener listener;
    final List<LocalAudioTrack> audioTracks = new CopyOnWriteArrayList<>();
    final List<LocalVideoTrack> videoTracks = new CopyOnWriteArrayList<>();

    LocalParticipant(Room room, String identity) {
        this.room = room;
        this.identity = identity;
    }

    @Override
    public String getSid() {
        return sid;
    }

    @Override
    public String getIdentity() {
        return identity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns false if the track is already published.
     */
    public boolean publishTrack(LocalAudioTrack localAudioTrack) {
        if (audioTracks.contains(localAudioTrack)) {
            return false;
        }
        audioTracks.add(localAudioTrack);
        final LocalAudioTrackPublication publication = new LocalAudioTrackPublication(localAudioTrack);
        Room.post(() -> {
            if (listener != null) {
                listener.onAudioTrackPublished(this, publication);
            }
        });
        room.forEachObserver(remoteParticipant -> remoteParticipant.audioTrackPublished(localAudioTrack));
        return true;
    }

    public boolean publishTrack(LocalVideoTrack localVideoTrack) {
        if (videoTracks.contains(localVideoTrack)) {
            return false;
        }
        videoTracks.add(localVideoTrack);
        final LocalVideoTrackPublication publication = new LocalVideoTrackPublication();
        Room.post(() -> {
            if (listener != null) {
                listener.onVideoTrackPublished(this, publication);
            }
        });
        room.forEachObserver(remoteParticipant -> remoteParticipant.videoTrackPublished(localVideoTrack));
        return true;
    }

    /**
     * Returns false if the track was not published.
     */
    public boolean unpublishTrack(LocalAudioTrack localAudioTrack) {
        if (!audioTracks.remove(localAudioTrack)) {
            return false;
        }
        room.forEachObserver(remoteParticipant -> remoteParticipant.audioTrackUnpublished(localAudioTrack));
        return true;
    }

    public boolean unpublishTrack(LocalVideoTrack localVideoTrack) {
        if (!videoTracks.remove(localVideoTrack)) {
            return false;
        }
        room.forEachObserver(remoteParticipant -> remoteParticipant.videoTrackUnpublished(localVideoTrack));
        return true;
    }

    void reportNetworkQuality() {
        if (listener != null) {
            listener.onNetworkQualityLevelChanged(this, NetworkQualityLevel.NETWORK_QUALITY_LEVEL_FIVE);
        }
    }
}
