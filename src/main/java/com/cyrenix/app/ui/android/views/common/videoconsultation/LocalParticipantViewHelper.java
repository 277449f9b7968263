/*
 * Wires the local participant's tile to its controller. The base constructor binds the views and
 * sets up video, indicators and network health; this class then adds the local-only controls.
 * Tapping the tile asks to switch camera, and the two buttons ask to toggle video and mute. The
 * button icons follow the controller's video and muted streams.
 */
package com.cyrenix.app.ui.android.views.common.videoconsultation;

import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.LocalParticipantViewController;

public class LocalParticipantViewHelper extends ParticipantViewHelper {

    @BindView(R.id.button_video_onoff) ImageButton videoOnOffButton;
    @BindView(R.id.button_audio_onoff) ImageButton audioOnOffButton;

    public LocalParticipantViewHelper(ConstraintLayout container, LocalParticipantViewController controller) {
        super(container, controller);

        // Any tap on the tile itself goes to the switch-camera consumer, while taps on the buttons
        // go to their own consumers below.
        subscribeClicksHelper(RxView.clicks(container), controller.consumeToggleSwitchCameraRequest);

        // True selects the plain camera icon and false the crossed-out one, so the icon shows the
        // current state rather than the action.
        subscribeHelperMainThreadDistinct(controller.videoEnabled(), video -> {
            if (video) {
                videoOnOffButton.setImageResource(R.drawable.round_videocam_white_18);
            } else {
                videoOnOffButton.setImageResource(R.drawable.round_videocam_off_white_18);
            }
        });

        subscribeClicksHelper(RxView.clicks(videoOnOffButton), controller.consumeToggleVideoStateRequest);

        subscribeHelperMainThreadDistinct(controller.muted(), audio -> {
            // The stream is muted(), so true means muted and shows the mic-off icon, and false
            // shows the live mic.
            if (audio) {
                audioOnOffButton.setImageResource(R.drawable.round_mic_off_white_18);
            } else {
                audioOnOffButton.setImageResource(R.drawable.round_mic_white_18);
            }
        });

        subscribeClicksHelper(RxView.clicks(audioOnOffButton), controller.consumeToggleMutedStateRequest);

    }
}
