/*
 * Per-participant video handle: observable mirroring and streaming state, pausing and resuming of
 * streaming, and starting and stopping of rendering.
 */
package com.cyrenix.app.appsupport.videoconferencing;

import io.reactivex.Observable;

public interface VideoControlData {
    Observable<Boolean> isMirroring();

    Observable<Boolean> isStreaming();

    void pauseVideoStreaming();

    void resumeVideoStreaming();

    void startRendering();

    void stopRendering();
}
