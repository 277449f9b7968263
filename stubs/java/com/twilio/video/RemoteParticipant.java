// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Another room member, as one room sees it: its tracks are that member's published local tracks.
 */
public class RemoteParticipant implements Participant {

    public interface Listener {
        void onAudioTrackPublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackUnpublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackSubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack);

        void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, TwilioException twilioException);

        void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack);

        void onVideoTrackPublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackUnpublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackSubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack);

        void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, TwilioException twilioException);

        void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack);

        void onAudioTrackEnabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onAudioTrackDisabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication);

        void onVideoTrackEnabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onVideoTrackDisabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication);

        void onDataTrackPublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication);

        void onDataTrackUnpublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication);

        void onDataTrackSubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack);

        void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, TwilioException twilioException);

        void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack);

        void onNetworkQualityLevelChanged(RemoteParticipant remoteParticipant, NetworkQualityLevel networkQualityLevel);
    }

    private final LocalParticipant participant;
    /**
     * The observing room's automatic subscription: without it, tracks are published but not
     * subscribed, and publications hold no track.
     */
    private final boolean subscribed;
    private volatile Listener listener;

    RemoteParticipant(LocalParticipant participant, boolean subscribed) {
        this.participant = participant;
        this.subscribed = subscribed;
    }

    @Override
    public String getSid() {
        return participant.getSid();
    }

    @Override
    public String getIdentity() {
        return participant.getIdentity();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<RemoteAudioTrackPublication> getRemoteAudioTracks() {
        final List<RemoteAudioTrackPublication> publications = new ArrayList<>();
        for (final LocalAudioTrack track : participant.audioTracks) {
            publications.add(new RemoteAudioTrackPublication(track));
        }
        return publications;
    }

    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        final List<RemoteVideoTrackPublication> publications = new ArrayList<>();
        for (final LocalVideoTrack track : participant.videoTracks) {
            publications.add(new RemoteVideoTrackPublication(track, subscribed));
        }
        return publications;
    }

    void audioTrackPublished(LocalAudioTrack track) {
        final RemoteAudioTrackPublication publication = new RemoteAudioTrackPublication(track);
        if (listener != null) {
            listener.onAudioTrackPublished(this, publication);
            if (subscribed) {
                listener.onAudioTrackSubscribed(this, publication, track.remoteTrack);
            }
        }
    }

    void audioTrackUnpublished(LocalAudioTrack track) {
        final RemoteAudioTrackPublication publication = new RemoteAudioTrackPublication(track);
        if (listener != null) {
            if (subscribed) {
                listener.onAudioTrackUnsubscribed(this, publication, track.remoteTrack);
            }
            listener.onAudioTrackUnpublished(this, publication);
        }
    }

    void videoTrackPublished(LocalVideoTrack track) {
        final RemoteVideoTrackPublication publication = new RemoteVideoTrackPublication(track, subscribed);
        if (listener != null) {
            listener.onVideoTrackPublished(this, publication);
            if (subscribed) {
                listener.onVideoTrackSubscribed(this, publication, track.remoteTrack);
            }
        }
    }

    void videoTrackUnpublished(LocalVideoTrack track) {
        final RemoteVideoTrackPublication publication = new RemoteVideoTrackPublication(track, subscribed);
        if (listener != null) {
            if (subscribed) {
                listener.onVideoTrackUnsubscribed(this, publication, track.remoteTrack);
            }
            listener.onVideoTrackUnpublished(this, publication);
        }
    }

    /**
     * This stub always reports NETWORK_QUALITY_LEVEL_FIVE, whatever the connection, while the
     * Twilio SDK reports the level it measures for the participant, from zero to five, as that
     * level changes.
     */
    void reportNetworkQuality() {
        if (listener != null) {
            listener.onNetworkQualityLevelChanged(this, NetworkQualityLevel.NETWORK_QUALITY_LEVEL_FIVE);
        }
    }
}
