/*
 * Base for a call participant's tile that binds the shared video surface and network-health icon,
 * then subscribes them to the controller. Three streams drive it: whether the indicator group is
 * shown, which video source feeds the surface, and the network quality level. Subclasses call this
 * constructor first and add their own subscriptions afterwards, relying on the views already being
 * bound. Rendering is scoped to one source at a time, so a new source emission tears down and
 * pauses the previous one before starting the next.
 */
package com.cyrenix.app.ui.android.views.common.videoconsultation;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.views.ViewHelperBase;
import com.cyrenix.app.appsupport.videoconferencing.VideoControlData;
import com.cyrenix.app.appsupport.videoconferencing.twilio.TwilioVideoControlData;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.ParticipantViewController;
import com.twilio.video.VideoTextureView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

abstract class ParticipantViewHelper extends ViewHelperBase {

    @BindView(R.id.participant_video) VideoTextureView videoView;
    @BindView(R.id.imageview_networkhealth) ImageView networkHealthImageView;

    ParticipantViewHelper(ConstraintLayout container, ParticipantViewController controller) {
        super(container.getContext(), controller);
        // Binding must come before the subscriptions, whose callbacks touch the bound views.
        // Because the lookup follows the runtime class, it also fills the fields declared by the
        // concrete subclass.
        ButterKnife.bind(this, container);

        // Shows or hides the indicator group by editing a constraint set, passing 250 to the
        // transition helper for the change animation.
        subscribeHelperMainThreadDistinct(controller.showIndicators(), RxUtils.consumeAndApplyConstraintsTransition(container, 250, ((show, constraintSet) -> {
            constraintSet.setVisibility(R.id.group_indicators, show ? View.VISIBLE : View.GONE);
        })));

        // Each emission replaces the previous source. An empty value, or a source that is not a
        // TwilioVideoControlData, only tears down the old feed and leaves the surface without a
        // new one.
        subscribeHelperMainThread(controller.videoControlData(), new Consumer<Optional<VideoControlData>>() {

            // Holds the frame, mirror and pause subscriptions of the current source only. It is
            // registered with the helper once, when the consumer is built.
            CompositeDisposable disposables = new CompositeDisposable();

            {
                addDisposable(disposables);
            }

            @Override
            public void accept(Optional<VideoControlData> videoControlDataOptional) throws Exception {
                // Clearing disposes the previous source's subscriptions, which also runs its pause
                // action, so at most one source streams into the view.
                disposables.clear();

                if (videoControlDataOptional.isPresent() && videoControlDataOptional.get() instanceof TwilioVideoControlData) {

                    final TwilioVideoControlData videoControlData = (TwilioVideoControlData) videoControlDataOptional.get();

                    // The frame and mirror subscriptions are set up before streaming is resumed,
                    // and both deliver on the main thread, where the view is updated.
                    disposables.add(videoControlData.frames()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(frame -> {
                                videoView.renderFrame(frame);
                            }));

                    disposables.add(videoControlData.isMirroring()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mirror -> {
                                videoView.setMirror(mirror);
                            }));

                    videoControlData.resumeVideoStreaming();

                    // Added after resuming, so that the next clear, or disposal of the composite,
                    // pauses this source's streaming.
                    disposables.add(Disposables.fromRunnable(videoControlData::pauseVideoStreaming));
                }

            }
        });

        subscribeHelperMainThreadDistinct(controller.networkQualityLevel(), qualityLevel -> {
            // Each level sets an icon, tint and alpha. NONE shows the wifi-off icon, gray, at 0.4.
            // ONE is gray wifi at 0.4, TWO yellow at 0.4, THREE yellow at 0.6, FOUR green at 0.8,
            // and FIVE green at 1.0. Any other value leaves the icon as it was.
            switch (qualityLevel) {
                case NONE:
                    networkHealthImageView.setImageResource(R.drawable.round_portable_wifi_off_white_18);
                    ImageViewCompat.setImageTintList(networkHealthImageView, AppCompatResources.getColorStateList(context, R.color.cyrenix_gray));
                    networkHealthImageView.setAlpha(.4f);
                    break;
                case ONE:
                    networkHealthImageView.setImageResource(R.drawable.round_wifi_white_18);
                    ImageViewCompat.setImageTintList(networkHealthImageView, AppCompatResources.getColorStateList(context, R.color.cyrenix_gray));
                    networkHealthImageView.setAlpha(.4f);
                    break;
                case TWO:
                    networkHealthImageView.setImageResource(R.drawable.round_wifi_white_18);
                    ImageViewCompat.setImageTintList(networkHealthImageView, AppCompatResources.getColorStateList(context, R.color.cyrenix_yellow));
                    networkHealthImageView.setAlpha(.4f);
                    break;
                case THREE:
                    networkHealthImageView.setImageResource(R.drawable.round_wifi_white_18);
                    ImageViewCompat.setImageTintList(networkHealthImageView, AppCompatResources.getColorStateList(context, R.color.cyrenix_yellow));
                    networkHealthImageView.setAlpha(.6f);
                    break;
                case FOUR:
                    networkHealthImageView.setImageResource(R.drawable.round_wifi_white_18);
                    ImageViewCompat.setImageTintList(networkHealthImageView, AppCompatResources.getColorStateList(context, R.color.cyrenix_green));
                    networkHealthImageView.setAlpha(.8f);
                    break;
                case FIVE:
                    networkHealthImageView.setImageResource(R.drawable.round_wifi_white_18);
                    ImageViewCompat.setImageTintList(networkHealthImageView, AppCompatResources.getColorStateList(context, R.color.cyrenix_green));
                    networkHealthImageView.setAlpha(1f);
                    break;
                default:
                    break;
            }
        });

    }
}
