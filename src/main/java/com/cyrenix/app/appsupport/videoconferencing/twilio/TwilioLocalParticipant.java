/*
 * Adapts the Twilio local participant to the app's LocalParticipant contract by creating,
 * publishing and releasing its own microphone and camera tracks. A non-null track field is the
 * only record that a track is set up, so the toggle, pause and resume methods branch on null
 * checks, and each teardown resets its field to null. Video setup attaches the base class renderer
 * through startVideoStream, and teardown detaches it before unpublishing. A listener installed in
 * the constructor forwards audio-publication and network-quality events to the inherited streams,
 * but only after subscribeToEvents has set the relay flag.
 */
package com.cyrenix.app.appsupport.videoconferencing.twilio;

import com.cyrenix.app.appsupport.videoconferencing.LocalParticipant;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalAudioTrackPublication;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.LocalDataTrackPublication;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.LocalVideoTrackPublication;
import com.twilio.video.NetworkQualityLevel;
import com.twilio.video.TwilioException;

import io.reactivex.Observable;

class TwilioLocalParticipant extends TwilioParticipant implements LocalParticipant {

    /**
     * The camera track currently created; null means video is not set up, which the toggle, pause
     * and resume logic all test.
     */
    private LocalVideoTrack cameraVideoTrack;

    @Override
    public Observable<Boolean> isCameraMirroring() {
        // Emits one snapshot of the integration's mirroring setting, read when this method is
        // called; later changes to that setting do not reach this stream.
        return Observable.just(room.integration.isMirrorCamera());
    }

    private final com.twilio.video.LocalParticipant actualLocalParticipant;

    private LocalAudioTrack localAudioTrack;

    /**
     * Gates the listener: it is false until subscribeToEvents runs, so callbacks that arrive
     * before then or after unsubscribeFromEvents are dropped.
     */
    private boolean relayEvents;

    @Override
    public void switchCamera() {
        room.integration.switchCamera();
    }

    @Override
    public void toggleMutedState() {
        // Muting tears down the whole microphone track rather than disabling it, and unmuting
        // creates and publishes a new one.
        if (isAudioSetUp()) {
            teardownAudio();
        } else {
            setupAudio();
        }
    }

    @Override
    public void toggleVideoSharingState() {
        // Stopping video sharing releases the camera track, and resuming builds a fresh one from
        // the integration's capturer and constraints.
        if (isVideoSetUp()) {
            teardownVideo();
        } else {
            setupVideo();
        }
    }

    @Override
    void pauseVideoStreaming() {
        // Guarded so that pausing when no camera track exists does nothing.
        if (isVideoSetUp()) {
            teardownVideo();
        }
    }

    @Override
    void publishTracks() {
        // Audio is set up before video; if either create call returns null, that track is left
        // unset and nothing is published for it.
        setupAudio();
        setupVideo();
    }

    @Override
    void resumeVideoStreaming() {
        if (!isVideoSetUp()) {
            setupVideo();
        }
    }

    @Override
    void subscribeToEvents() {
        relayEvents = true;
    }

    @Override
    void unpublishTracks() {
        // Video is torn down before audio; teardownAudio emits muted true only if a microphone
        // track existed.
        teardownVideo();
        teardownAudio();
    }

    @Override
    void unsubscribeFromEvents() {
        relayEvents = false;
    }

    private boolean isAudioSetUp() {
        return localAudioTrack != null;
    }

    private boolean isVideoSetUp() {
        return cameraVideoTrack != null;
    }

    private void setupAudio() {
        // The track is created enabled; the unmuted state is not emitted here but reaches the
        // muted stream through onAudioTrackPublished, and only while events are relayed.
        localAudioTrack = LocalAudioTrack.create(room.integration.app, true, MICROPHONE_TRACK_NAME);
        if (localAudioTrack != null) {
            actualLocalParticipant.publishTrack(localAudioTrack);
        }
    }

    private void setupVideo() {
        cameraVideoTrack = LocalVideoTrack.create(
                room.integration.app,
                true,
                room.integration.getVideoCapturer(),
                room.integration.videoConstraints,
                CAMERA_TRACK_NAME
        );
        if (cameraVideoTrack != null) {
            actualLocalParticipant.publishTrack(cameraVideoTrack);
            // Attaching the shared renderer after publishing also sets the inherited streaming
            // flag to true.
            startVideoStream(cameraVideoTrack);
        }
    }

    private void teardownAudio() {
        if (localAudioTrack != null) {
            actualLocalParticipant.unpublishTrack(localAudioTrack);
            localAudioTrack.release();
            localAudioTrack = null;
            // Muted is emitted directly because the listener below has no unpublish callback that
            // could report it.
            emitMuted(true);
        }
    }

    private void teardownVideo() {
        if (cameraVideoTrack != null) {
            // The renderer is detached before the track is unpublished and released, which also
            // sets the streaming flag to false.
            stopVideoStream(cameraVideoTrack);
            actualLocalParticipant.unpublishTrack(cameraVideoTrack);
            cameraVideoTrack.release();
            cameraVideoTrack = null;
        }
    }

    TwilioLocalParticipant(com.twilio.video.LocalParticipant actualLocalParticipant, TwilioRoom room) {
        super(actualLocalParticipant, room);
        this.actualLocalParticipant = actualLocalParticipant;
        // The listener is installed at construction, but every callback that relays state checks
        // relayEvents first; publication-failure and data-track callbacks do nothing.
        actualLocalParticipant.setListener(new com.twilio.video.LocalParticipant.Listener() {
            @Override
            public void onAudioTrackPublished(com.twilio.video.LocalParticipant localParticipant, LocalAudioTrackPublication localAudioTrackPublication) {
                if (!relayEvents) {
                    return;
                }
                // Reports muted as the inverse of the publication's enabled flag; a track made by
                // setupAudio is created enabled, so this emits false.
                emitMuted(!localAudioTrackPublication.isTrackEnabled());
            }

            @Override
            public void onAudioTrackPublicationFailed(com.twilio.video.LocalParticipant localParticipant, LocalAudioTrack localAudioTrack, TwilioException e) {

            }

            @Override
            public void onVideoTrackPublished(com.twilio.video.LocalParticipant localParticipant, LocalVideoTrackPublication localVideoTrackPublication) {
                if (!relayEvents) {
                    return;
                }
            }

            @Override
            public void onVideoTrackPublicationFailed(com.twilio.video.LocalParticipant localParticipant, LocalVideoTrack localVideoTrack, TwilioException e) {

            }

            @Override
            public void onNetworkQualityLevelChanged(com.twilio.video.LocalParticipant participant, NetworkQualityLevel networkQualityLevel) {
                if (!relayEvents) {
                    return;
                }
                // Converted to an integer from 0 to 5 in the inherited network-quality stream.
                emitNetworkQualityLevel(networkQualityLevel);
            }

            @Override
            public void onDataTrackPublished(com.twilio.video.LocalParticipant localParticipant, LocalDataTrackPublication localDataTrackPublication) {

            }

            @Override
            public void onDataTrackPublicationFailed(com.twilio.video.LocalParticipant localParticipant, LocalDataTrack localDataTrack, TwilioException e) {

            }
        });
    }
}
