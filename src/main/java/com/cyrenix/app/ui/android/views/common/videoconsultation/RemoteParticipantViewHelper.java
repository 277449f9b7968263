/*
 * Drives the remote participant's tile after the base setup. It shows a blinking recording marker
 * while recording is in progress and answers snapshot requests with the current video frame. Two
 * icons reflect the remote side's video and mute state. Unlike the local tile, these icons are
 * plain image views with no click handling.
 */
package com.cyrenix.app.ui.android.views.common.videoconsultation;

import android.media.MediaActionSound;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.RemoteParticipantViewController;

public class RemoteParticipantViewHelper extends ParticipantViewHelper {

    @BindView(R.id.imageview_recording) ImageView recordingImageView;
    @BindView(R.id.imageview_video_onoff) ImageView videoOnOffImageView;
    @BindView(R.id.imageview_audio_onoff) ImageView audioOnOffImageView;

    public RemoteParticipantViewHelper(ConstraintLayout container, RemoteParticipantViewController controller) {
        super(container, controller);

        // The blink animation is started afresh each time recording turns on and cleared when it
        // stops, so the hidden marker keeps no running animation.
        subscribeHelperMainThreadDistinct(controller.recordingInProgress(), isRecording -> {
            if (!isRecording) {
                recordingImageView.setVisibility(View.GONE);
                recordingImageView.clearAnimation();
            } else {
                recordingImageView.setVisibility(View.VISIBLE);
                recordingImageView.startAnimation(AnimationUtils.loadAnimation(container.getContext(), R.anim.blink));
            }
        });

        // Each request plays the camera shutter sound and hands the view's current bitmap to that
        // request's callback.
        subscribeHelperMainThread(controller.snapshotRequests(), responseCallback -> {
            new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
            responseCallback.onSuccess(videoView.getBitmap());
        });

        subscribeHelperMainThreadDistinct(controller.videoEnabled(), video -> {
            if (video) {
                videoOnOffImageView.setImageResource(R.drawable.round_videocam_white_18);
            } else {
                videoOnOffImageView.setImageResource(R.drawable.round_videocam_off_white_18);
            }
        });

        subscribeHelperMainThreadDistinct(controller.muted(), audio -> {
            // True from muted() selects the mic-off icon, matching the local tile's mapping.
            if (audio) {
                audioOnOffImageView.setImageResource(R.drawable.round_mic_off_white_18);
            } else {
                audioOnOffImageView.setImageResource(R.drawable.round_mic_white_18);
            }
        });

    }
}
