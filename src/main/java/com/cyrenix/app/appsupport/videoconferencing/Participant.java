/*
 * Describes one call participant: its identity, a video control handle, observable mute,
 * network-quality and video-sharing state, and switches to start and stop rendering.
 */
package com.cyrenix.app.appsupport.videoconferencing;

import io.reactivex.Observable;

public interface Participant {
    String getDisplayName();

    String getIdentifier();

    VideoControlData getVideoControlData();

    Observable<Boolean> muted();

    Observable<Integer> networkQualityLevel();

    Observable<Boolean> sharingVideo();

    void startVideoRendering();

    void stopVideoRendering();

}
