/*
 * Holds the state that local and remote Twilio participants share as behavior subjects, and
 * exposes it read-only through the Participant API. Subclasses attach a Twilio video track with
 * startVideoStream, which hooks one renderer that forwards each frame to the control data's frame
 * subject while rendering is enabled and releases it otherwise. The streaming flag set on attach
 * and detach combines with the rendering flag to give the control data's streaming state.
 * Subclasses supply the hooks for publishing tracks and relaying events, and may override the
 * defaults for pausing, resuming and mirroring.
 */
package com.cyrenix.app.appsupport.videoconferencing.twilio;

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.appsupport.videoconferencing.Participant;
import com.cyrenix.app.appsupport.videoconferencing.VideoControlData;
import com.twilio.video.I420Frame;
import com.twilio.video.NetworkQualityLevel;
import com.twilio.video.VideoRenderer;
import com.twilio.video.VideoTrack;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

abstract class TwilioParticipant implements Participant {

    static final String CAMERA_TRACK_NAME = "camera";

    static final String MICROPHONE_TRACK_NAME = "microphone";

    /**
     * The handle returned by getVideoControlData; its start and stop rendering do the same as
     * startVideoRendering and stopVideoRendering, and its pause, resume and mirroring calls go to
     * the overridable methods below.
     */
    final TwilioVideoControlData videoControlData = new TwilioVideoControlData() {
        @Override
        public Observable<Boolean> isMirroring() {
            return isCameraMirroring();
        }

        @Override
        public Observable<Boolean> isStreaming() {
            // Recomputes from the latest streaming and rendering flags whenever either one
            // changes; both subjects start at false, so a subscriber gets a value at once, and
            // distinctUntilChanged drops repeats such as a second stopRendering call.
            return Observable.combineLatest(
                    TwilioParticipant.this.isStreaming,
                    TwilioParticipant.this.isRendering,
                    RxUtils.BIFUNCTION_BOTH_TRUE
            ).distinctUntilChanged();
        }

        @Override
        public void pauseVideoStreaming() {
            TwilioParticipant.this.pauseVideoStreaming();
        }

        @Override
        public void resumeVideoStreaming() {
            TwilioParticipant.this.resumeVideoStreaming();
        }

        @Override
        public void startRendering() {
            videoRenderingEnabled = true;
            isRendering.onNext(true);
        }

        @Override
        public void stopRendering() {
            videoRenderingEnabled = false;
            isRendering.onNext(false);
        }
    };

    /**
     * Has no initial value, so subscribers receive nothing until the first network-quality event
     * is relayed.
     */
    private final BehaviorSubject<Integer> networkQualityLevel = BehaviorSubject.create();

    /**
     * Has no default; remote participants seed it in their constructor, and local ones only on a
     * relayed publish event or an audio teardown.
     */
    private final BehaviorSubject<Boolean> muted = BehaviorSubject.create();

    /**
     * Starts false and is updated by every rendering switch; it only feeds observers, while the
     * renderer reads videoRenderingEnabled.
     */
    private final BehaviorSubject<Boolean> isRendering = BehaviorSubject.createDefault(false);

    /**
     * Starts false; startVideoStream sets it true and stopVideoStream sets it false, and
     * sharingVideo exposes it directly.
     */
    private final BehaviorSubject<Boolean> isStreaming = BehaviorSubject.createDefault(false);

    private final com.twilio.video.Participant actualParticipant;

    final TwilioRoom room;

    /**
     * Read by the renderer for each frame to decide whether to forward or release it; every
     * rendering switch sets it together with isRendering.
     */
    private boolean videoRenderingEnabled;

    abstract void publishTracks();

    abstract void subscribeToEvents();

    abstract void unpublishTracks();

    abstract void unsubscribeFromEvents();

    // region API
    @Override
    public String getIdentifier() {
        // The Twilio SID serves as the identifier, while the identity string serves as the display
        // name.
        return actualParticipant.getSid();
    }

    @Override
    public String getDisplayName() {
        return actualParticipant.getIdentity();
    }

    @Override
    public VideoControlData getVideoControlData() {
        return videoControlData;
    }

    @Override
    public Observable<Boolean> muted() {
        // hide() stops callers from casting back to the subject and pushing their own values.
        return muted.hide();
    }

    @Override
    public Observable<Integer> networkQualityLevel() {
        return networkQualityLevel.hide();
    }

    @Override
    public Observable<Boolean> sharingVideo() {
        return isStreaming.hide();
    }

    @Override
    public void startVideoRendering() {
        videoRenderingEnabled = true;
        isRendering.onNext(true);
    }

    @Override
    public void stopVideoRendering() {
        videoRenderingEnabled = false;
        isRendering.onNext(false);
    }
    // endregion API

    void emitMuted(boolean isMuted) {
        muted.onNext(isMuted);
    }

    void emitNetworkQualityLevel(NetworkQualityLevel networkQuality) {
        // Maps each Twilio level to its number, for example LEVEL_THREE emits 3; a value matching
        // no case emits nothing.
        switch (networkQuality) {
            case NETWORK_QUALITY_LEVEL_ZERO:
                networkQualityLevel.onNext(0);
                break;
            case NETWORK_QUALITY_LEVEL_ONE:
                networkQualityLevel.onNext(1);
                break;
            case NETWORK_QUALITY_LEVEL_TWO:
                networkQualityLevel.onNext(2);
                break;
            case NETWORK_QUALITY_LEVEL_THREE:
                networkQualityLevel.onNext(3);
                break;
            case NETWORK_QUALITY_LEVEL_FOUR:
                networkQualityLevel.onNext(4);
                break;
            case NETWORK_QUALITY_LEVEL_FIVE:
                networkQualityLevel.onNext(5);
                break;
        }
    }

    Observable<Boolean> isCameraMirroring() {
        // Default for participants with no local camera; the local subclass overrides it with the
        // integration's setting.
        return Observable.just(false);
    }

    /**
     * No-op default; only the local participant acts on pause and resume.
     */
    void pauseVideoStreaming() {
    }

    void resumeVideoStreaming() {
    }


    void startVideoStream(final VideoTrack videoTrack) {
        // Every attached track shares this one renderer, so all frames end up in the same frame
        // subject.
        videoTrack.addRenderer(videoRenderer);
        isStreaming.onNext(true);
    }

    void stopVideoStream(VideoTrack videoTrack) {
        videoTrack.removeRenderer(videoRenderer);
        isStreaming.onNext(false);
    }

    private final VideoRenderer videoRenderer = new VideoRenderer() {
        @Override
        public void renderFrame(I420Frame rawFrame) {
            // A frame that is not forwarded is released here; a forwarded frame is left for the
            // consumer of the frame stream to release.
            if (videoRenderingEnabled) {
                videoControlData.frames.onNext(rawFrame);
            } else {
                rawFrame.release();
            }
        }
    };

    /**
     * Only stores its arguments; the subclasses install the Twilio listeners after calling it.
     */
    TwilioParticipant(final com.twilio.video.Participant actualParticipant, TwilioRoom room) {
        this.actualParticipant = actualParticipant;
        this.room = room;
    }
}
