/*
 * Base for video control data that shares I420 video frames as a stream; same-package subclasses
 * push into frames, and frames() exposes it read-only.
 */
package com.cyrenix.app.appsupport.videoconferencing.twilio;

import com.cyrenix.app.appsupport.videoconferencing.VideoControlData;
import com.twilio.video.I420Frame;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public abstract class TwilioVideoControlData implements VideoControlData {
    final PublishSubject<I420Frame> frames = PublishSubject.create();

    public Observable<I420Frame> frames() {
        return frames.hide();
    }
}
