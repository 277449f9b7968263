/*
 * Adapts a Twilio remote participant by tracking its first video track and turning its track
 * events into the shared mute and streaming state. The constructor seeds the mute stream from the
 * current audio tracks, then installs a listener whose callbacks are ignored until
 * subscribeToEvents sets the relay flag. publishTracks and unpublishTracks attach and detach the
 * renderer on the first remote video track present, while subscription and enable events keep that
 * attachment in step as the track comes and goes. Audio tracks are only inspected for their
 * enabled state, which drives the mute stream.
 */
package com.cyrenix.app.appsupport.videoconferencing.twilio;

import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant;
import com.cyrenix.app.appsupport.videoconferencing.VideoControlData;
import com.twilio.video.NetworkQualityLevel;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.TwilioException;

import java.util.List;

public class TwilioRemoteParticipant extends TwilioParticipant implements RemoteParticipant {

    /**
     * Kept as the remote subtype because the track lookups and the listener need its remote-only
     * API.
     */
    final com.twilio.video.RemoteParticipant actualRemoteParticipant;

    /**
     * Starts false, so callbacks fired between construction and subscribeToEvents are dropped;
     * until then the constructor's mute emission is the only state set.
     */
    private boolean relayEvents;

    @Override
    public VideoControlData getVideoControlData() {
        // Returns the same shared handle as the base class does.
        return videoControlData;
    }

    @Override
    void publishTracks() {
        // Only the first video publication is used; for an empty list, or a publication whose
        // track is not yet subscribed, nothing is attached, and a later relayed
        // onVideoTrackSubscribed can attach it instead.
        List<RemoteVideoTrackPublication> remoteVideoTracks = actualRemoteParticipant.getRemoteVideoTracks();
        RemoteVideoTrack remoteVideoTrack =
                !Utils.isEmptyList(remoteVideoTracks)
                        ? remoteVideoTracks.get(0).getRemoteVideoTrack()
                        : null;
        if (remoteVideoTrack != null) {
            startVideoStream(remoteVideoTrack);
        }
    }

    @Override
    void subscribeToEvents() {
        relayEvents = true;
    }

    @Override
    void unpublishTracks() {
        // Works like publishTracks: it detaches the renderer from the first track and sets
        // streaming false; if no track is available, the streaming flag is left as it was.
        List<RemoteVideoTrackPublication> remoteVideoTracks = actualRemoteParticipant.getRemoteVideoTracks();
        RemoteVideoTrack remoteVideoTrack =
                !Utils.isEmptyList(remoteVideoTracks)
                        ? remoteVideoTracks.get(0).getRemoteVideoTrack()
                        : null;
        if (remoteVideoTrack != null) {
            stopVideoStream(remoteVideoTrack);
        }
    }

    @Override
    void unsubscribeFromEvents() {
        relayEvents = false;
    }

    /**
     * Mute is emitted before the listener is installed, so muted() has a value from the start even
     * while relaying is off.
     */
    TwilioRemoteParticipant(com.twilio.video.RemoteParticipant actualRemoteParticipant, TwilioRoom room) {
        super(actualRemoteParticipant, room);
        this.actualRemoteParticipant = actualRemoteParticipant;
        // For example, no audio tracks gives true and one enabled track gives false; the size
        // check short-circuits, so get(0) is never reached on an empty list.
        emitMuted(
                // if audio track is not published
                // or
                // if audio track is published but remote audio track is disabled
                // then remote participant is muted
                actualRemoteParticipant.getRemoteAudioTracks().size() <= 0
                        || !actualRemoteParticipant.getRemoteAudioTracks().get(0).isTrackEnabled()
        );
        // Each callback that changes state returns early unless relayEvents is set; failure and
        // data-track callbacks do nothing.
        actualRemoteParticipant.setListener(new com.twilio.video.RemoteParticipant.Listener() {
            @Override
            public void onAudioTrackPublished(com.twilio.video.RemoteParticipant remoteParticipant,
                                              RemoteAudioTrackPublication remoteAudioTrackPublication) {
                if (!relayEvents) {
                    return;
                }
            }

            @Override
            public void onAudioTrackUnpublished(com.twilio.video.RemoteParticipant remoteParticipant,
                                                RemoteAudioTrackPublication remoteAudioTrackPublication) {
                if (!relayEvents) {
                    return;
                }
            }

            @Override
            public void onAudioTrackSubscribed(com.twilio.video.RemoteParticipant remoteParticipant,
                                               RemoteAudioTrackPublication remoteAudioTrackPublication,
                                               RemoteAudioTrack remoteAudioTrack) {
                if (!relayEvents) {
                    return;
                }
                // Reports the publication's enabled flag at subscription time, so a track
                // subscribed while disabled still reads as muted.
                emitMuted(!remoteAudioTrackPublication.isTrackEnabled());
            }

            @Override
            public void onAudioTrackSubscriptionFailed(com.twilio.video.RemoteParticipant remoteParticipant,
                                                       RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                       TwilioException twilioException) {
            }

            @Override
            public void onAudioTrackUnsubscribed(com.twilio.video.RemoteParticipant remoteParticipant,
                                                 RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                 RemoteAudioTrack remoteAudioTrack) {
                if (!relayEvents) {
                    return;
                }
                // Losing the audio subscription counts as muted whatever the track's enabled flag
                // says.
                emitMuted(true);
            }

            @Override
            public void onVideoTrackPublished(com.twilio.video.RemoteParticipant remoteParticipant,
                                              RemoteVideoTrackPublication remoteVideoTrackPublication) {
                if (!relayEvents) {
                    return;
                }
            }

            @Override
            public void onVideoTrackUnpublished(com.twilio.video.RemoteParticipant remoteParticipant,
                                                RemoteVideoTrackPublication remoteVideoTrackPublication) {
                if (!relayEvents) {
                    return;
                }
            }

            @Override
            public void onVideoTrackSubscribed(com.twilio.video.RemoteParticipant remoteParticipant,
                                               RemoteVideoTrackPublication remoteVideoTrackPublication,
                                               RemoteVideoTrack remoteVideoTrack) {
                if (!relayEvents) {
                    return;
                }
                // Attaches the renderer to the newly available track and sets streaming true; this
                // covers a track that publishTracks found unsubscribed.
                startVideoStream(remoteVideoTrack);
            }

            @Override
            public void onVideoTrackSubscriptionFailed(com.twilio.video.RemoteParticipant remoteParticipant,
                                                       RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                       TwilioException twilioException) {
            }

            @Override
            public void onVideoTrackUnsubscribed(com.twilio.video.RemoteParticipant remoteParticipant,
                                                 RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                 RemoteVideoTrack remoteVideoTrack) {
                if (!relayEvents) {
                    return;
                }
                // Detaching on unsubscribe sets streaming false, so sharingVideo stops reporting
                // video.
                stopVideoStream(remoteVideoTrack);
            }

            @Override
            public void onAudioTrackEnabled(com.twilio.video.RemoteParticipant remoteParticipant,
                                            RemoteAudioTrackPublication remoteAudioTrackPublication) {
                if (!relayEvents) {
                    return;
                }
                // Enable and disable events set mute directly without reading the publication.
                emitMuted(false);
            }

            @Override
            public void onAudioTrackDisabled(com.twilio.video.RemoteParticipant remoteParticipant,
                                             RemoteAudioTrackPublication remoteAudioTrackPublication) {
                if (!relayEvents) {
                    return;
                }
                emitMuted(true);
            }

            @Override
            public void onVideoTrackEnabled(com.twilio.video.RemoteParticipant remoteParticipant,
                                            RemoteVideoTrackPublication remoteVideoTrackPublication) {
                if (!relayEvents) {
                    return;
                }
                // Reattaches the renderer when the remote side enables video again, so
                // sharingVideo goes back to true.
                startVideoStream(remoteVideoTrackPublication.getVideoTrack());
            }

            @Override
            public void onVideoTrackDisabled(com.twilio.video.RemoteParticipant remoteParticipant,
                                             RemoteVideoTrackPublication remoteVideoTrackPublication) {
                if (!relayEvents) {
                    return;
                }
                // Detaching on disable, rather than only changing the flag, stops frames from
                // reaching the frame stream until the next enable event; a remote camera that is
                // paused this way reads as not sharing video.
                stopVideoStream(remoteVideoTrackPublication.getVideoTrack());
            }

            @Override
            public void onDataTrackPublished(com.twilio.video.RemoteParticipant remoteParticipant,
                                             RemoteDataTrackPublication remoteDataTrackPublication) {
            }

            @Override
            public void onDataTrackUnpublished(com.twilio.video.RemoteParticipant remoteParticipant,
                                               RemoteDataTrackPublication remoteDataTrackPublication) {
            }

            @Override
            public void onDataTrackSubscribed(com.twilio.video.RemoteParticipant remoteParticipant,
                                              RemoteDataTrackPublication remoteDataTrackPublication,
                                              RemoteDataTrack remoteDataTrack) {
            }

            @Override
            public void onDataTrackSubscriptionFailed(com.twilio.video.RemoteParticipant remoteParticipant,
                                                      RemoteDataTrackPublication remoteDataTrackPublication,
                                                      TwilioException twilioException) {
            }

            @Override
            public void onDataTrackUnsubscribed(com.twilio.video.RemoteParticipant remoteParticipant,
                                                RemoteDataTrackPublication remoteDataTrackPublication,
                                                RemoteDataTrack remoteDataTrack) {
            }

            @Override
            public void onNetworkQualityLevelChanged(com.twilio.video.RemoteParticipant remoteParticipant,
                                                     NetworkQualityLevel networkQualityLevel) {
                if (!relayEvents) {
                    return;
                }
                // Uses the same 0 to 5 mapping as the local participant.
                emitNetworkQualityLevel(networkQualityLevel);
            }
        });
    }
}
