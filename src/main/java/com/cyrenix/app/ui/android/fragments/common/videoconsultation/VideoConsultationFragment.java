/*
 * Hosts the video consultation screen. It takes an Input from the host context or from its
 * arguments and passes it to the view model once, then wires the view model to the views. Each
 * layout state the view model emits rebuilds ConstraintLayout constraint sets. These switch
 * between the full-screen, split-screen and minimized arrangements and show or hide buttons.
 * Click, checkbox and text streams from the views flow back into the view model's consumers. The
 * participant view helpers and the subscriptions are handed to the base class through
 * addDisposable and its subscribe helpers.
 */
package com.cyrenix.app.ui.android.fragments.common.videoconsultation;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindInt;
import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.ui.android.views.common.videoconsultation.LocalParticipantViewHelper;
import com.cyrenix.app.ui.android.views.common.videoconsultation.RemoteParticipantViewHelper;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel.Input;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

/**
 * Passes its view model class to FragmentBase; getViewModelFactory supplies the factory and
 * getFragmentLayoutResId the layout.
 */
public class VideoConsultationFragment extends FragmentBase<VideoConsultationFragmentViewModel> {
    /**
     * Set by the injection in onAttach and returned by getViewModelFactory, so it is null before
     * onAttach has run.
     */
    @Inject
    VideoConsultationFragmentViewModel.Factory viewModelFactory;
    public final static String TAG = VideoConsultationFragment.class.getName();

    /**
     * The views below are looked up by id in the inflated layout and reset to null on unbind; the
     * same ids key the ConstraintSet calls in onCreateView.
     */
    @BindView(R.id.textview_session_status)
    TextView sessionStatusTextView;

    @BindView(R.id.textview_session_status_center)
    TextView sessionStatusCenterTextView;
    @BindView(R.id.button_resend_invitation)
    Button resendInvitationButton;
    @BindView(R.id.button_share_invitation_link)
    ImageButton shareInvitationLinkButton;
    @BindView(R.id.button_share_on_whatsapp)
    ImageButton shareOnWhatsAppButton;

    @BindView(R.id.layout_participant_view_remote)
    ConstraintLayout remoteParticipantViewGroup;

    @BindView(R.id.layout_participant_view_local)
    ConstraintLayout localParticipantViewGroup;

    /**
     * Bound both ways: view model streams set its enabled and checked state, and its checked
     * changes go back to the view model.
     */
    @BindView(R.id.checkbox_record_session)
    CheckBox recordSessionCheckbox;

    @BindView(R.id.button_consultation_start)
    ImageButton startConsultationButton;

    @BindView(R.id.button_consultation_end)
    ImageButton endConsultationButton;

    /**
     * A plain View, because only its visibility and background are ever changed.
     */
    @BindView(R.id.layout_consultation_loading)
    View loadingConsultationView;

    @BindView(R.id.button_capture_image)
    ImageButton captureImageButton;

    @BindView(R.id.imageview_capture_preview)
    ImageView capturePreviewImageView;

    /**
     * Bound both ways: typed text goes to the view model, and the view model's label text is
     * written back into it.
     */
    @BindView(R.id.edittext_photo_label)
    EditText photoLabelEditText;

    @BindView(R.id.button_reject_photo)
    ImageButton rejectPhotoButton;
    @BindView(R.id.button_accept_photo)
    ImageButton acceptPhotoButton;

    @BindView(R.id.imagebutton_minimize)
    ImageButton minimizeButton;

    @BindView(R.id.imagebutton_maximize)
    ImageButton maximizeButton;

    @BindView(R.id.imagebutton_splitscreen)
    ImageButton splitScreenButton;

    @BindInt(R.integer.global_animation_duration)
    int animationDuration;

    /**
     * Input offered by the host context in onAttach; it takes precedence over the argument bundle
     * in onCreate and stays null when the host does not implement InputProvider.
     */
    private Input input;

    /**
     * Instances that carry an Input in their arguments are made through newInstance.
     */
    public VideoConsultationFragment() {
        super(VideoConsultationFragmentViewModel.class);
    }

    /**
     * Stores the Input in the argument bundle, which the platform keeps across fragment
     * recreation; onCreate reads it only when the host context supplied none.
     */
    public static VideoConsultationFragment newInstance(Input input) {
        VideoConsultationFragment fragment = new VideoConsultationFragment();
        Bundle extras = new Bundle();
        extras.putParcelable("com.valvovex.data.input", input);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injects viewModelFactory and the base class's fields; onAttach runs before onCreate, so
        // the factory is present from then on.
        AndroidSupportInjection.inject(this);

        // A host that implements InputProvider overrides any Input placed in the arguments.
        if (context instanceof VideoConsultationFragmentViewModel.InputProvider) {
            input = ((VideoConsultationFragmentViewModel.InputProvider) context).provideInput();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check for view model reinitialization
        if (savedInstanceState == null) {
            Input input = this.input;
            if (input == null && getArguments() != null && getArguments().containsKey("com.valvovex.data.input")) {
                input = getArguments().getParcelable("com.valvovex.data.input");
            }
            if (input != null) {
                viewModel.setInput(input);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to ConstraintLayout because the ConstraintSets below are applied to it;
        // any other root type in the layout throws ClassCastException here.
        final ConstraintLayout fragmentViewGroup = (ConstraintLayout) super.onCreateView(inflater, container, savedInstanceState);


        // setup participants view helpers
        addDisposable(new LocalParticipantViewHelper(this.localParticipantViewGroup,
                this.viewModel.localParticipantViewController));
        // Each helper ties one participant container to its controller on the view model and is
        // handed to addDisposable along with the subscriptions below.
        addDisposable(new RemoteParticipantViewHelper(this.remoteParticipantViewGroup,
                this.viewModel.remoteParticipantViewController));

        // update constraints and visibility on layout state changes
        subscribeHelperMainThread(this.viewModel.observables.layoutState(),
                new Consumer<VideoConsultationFragmentViewModel.LayoutState>() {

                    // Layout of the last applied emission; it starts as null, so the first
                    // emission always takes the full reload branch.
                    VideoConsultationFragmentViewModel.Layout latestLayout;

                    @Override
                    public void accept(VideoConsultationFragmentViewModel.LayoutState layoutState) throws Exception {
                        // On a layout change this holds the global XML set; otherwise it holds a
                        // clone of the current constraints.
                        ConstraintSet visibility = new ConstraintSet();

                        ConstraintSet constraints;
                        ConstraintSet layoutConstraints;
                        // A layout change builds two sets, visibility from the shared global XML
                        // and constraints from the layout's own XML, and the layout set is applied
                        // last so it wins where both define a view. For example, going from
                        // FullScreen to Minimized loads the minimized XML, left-aligns the status
                        // text and swaps in the minimized drawables.
                        if (latestLayout != layoutState.getLayout()) {

                            constraints = new ConstraintSet();
                            visibility.load(getActivity(), R.xml.constraints_video_consultation_global);

                            switch (layoutState.getLayout()) {

                                // Full-screen and split-screen share end-aligned status text and
                                // the regular drawables; only their constraint XML differs.
                                case FullScreen:
                                    constraints.load(getActivity(),
                                            R.xml.constraints_video_consultation_fullscreen);
                                    sessionStatusTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    startConsultationButton.setImageResource(R.drawable.drawable_consultation_start);
                                    endConsultationButton.setImageResource(R.drawable.drawable_consultation_end);
                                    loadingConsultationView.setBackgroundResource(R.drawable.drawable_consultation_empty);

                                    break;
                                case SplitScreen:
                                    constraints.load(getActivity(),
                                            R.xml.constraints_video_consultation_splitscreen);
                                    sessionStatusTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    startConsultationButton.setImageResource(R.drawable.drawable_consultation_start);
                                    endConsultationButton.setImageResource(R.drawable.drawable_consultation_end);
                                    loadingConsultationView.setBackgroundResource(R.drawable.drawable_consultation_empty);


                                    break;
                                case Minimized:
                                    constraints.load(getActivity(),
                                            R.xml.constraints_video_consultation_minimized);
                                    // Minimized is the only arrangement with start-aligned status
                                    // text and the minimized drawables.
                                    sessionStatusTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                    startConsultationButton.setImageResource(R.drawable.drawable_consultation_start_minimized);
                                    endConsultationButton.setImageResource(R.drawable.drawable_consultation_end_minimized);
                                    loadingConsultationView.setBackgroundResource(R.drawable.drawable_consultation_empty_minimized);


                                    break;
                            }

                            // Remembered so that the next emission with the same layout skips
                            // reloading XML.
                            latestLayout = layoutState.getLayout();
                            layoutConstraints = constraints;

                        } else {
                            // layout unchanged: all visibility changes go into the cloned current set
                            visibility.clone(fragmentViewGroup);
                            // Aliasing makes every write below, to constraints or to visibility,
                            // land in the one cloned set, and only that set is applied. For
                            // example, a second FullScreen emission with button state End clones
                            // the current layout, marks start INVISIBLE and end VISIBLE, and
                            // applies the clone.
                            constraints = visibility;
                            layoutConstraints = null;
                        }

                        // GONE removes hidden invitation actions from the layout entirely rather
                        // than leaving blank space.
                        visibility.setVisibility(R.id.button_resend_invitation,
                                layoutState.isShowResendInvitation() ?
                                        View.VISIBLE : View.GONE);
                        visibility.setVisibility(R.id.button_share_invitation_link,
                                layoutState.isShowShareInvitationLink() ?
                                        View.VISIBLE : View.GONE);
                        visibility.setVisibility(R.id.button_share_on_whatsapp,
                                layoutState.isShowShareOnWhatsAppLink() ?
                                        View.VISIBLE : View.GONE);


                        // The three consultation controls are reset first, then the switch shows
                        // one of them. Start defaults to INVISIBLE and keeps its space, while end
                        // and loading default to GONE; a button state not matched below leaves all
                        // three hidden.
                        constraints.setVisibility(R.id.button_consultation_start,
                                View.INVISIBLE);
                        visibility.setVisibility(R.id.button_consultation_end,
                                View.GONE);
                        visibility.setVisibility(R.id.layout_consultation_loading,
                                View.GONE);
                        switch (layoutState.getButtonState()) {
                            case Start:
                                constraints.setVisibility(R.id.button_consultation_start,
                                        View.VISIBLE);
                                break;
                            case Connecting:

                                visibility.setVisibility(R.id.layout_consultation_loading,
                                        View.VISIBLE);

                                break;
                            case End:
                                visibility.setVisibility(R.id.button_consultation_end,
                                        View.VISIBLE);
                                break;
                        }

                        // Record, capture and window-mode buttons are written to the constraints
                        // set, so on a layout change they travel with the layout set that is
                        // applied last.
                        constraints.setVisibility(R.id.checkbox_record_session,
                                layoutState.isShowRecordingRequested() ?
                                        View.VISIBLE : View.GONE);


                        constraints.setVisibility(R.id.button_capture_image,
                                layoutState.isShowCapturePhoto() ?
                                        View.VISIBLE : View.GONE);


                        // Toggles a ConstraintLayout Group, which passes its visibility on to the
                        // views it references.
                        visibility.setVisibility(R.id.group_photo_capture,
                                layoutState.isShowCapturePhotoUI() ?
                                        View.VISIBLE : View.GONE);


                        constraints.setVisibility(R.id.imagebutton_minimize,
                                layoutState.isShowMinimize() ? View.VISIBLE : View.GONE);
                        constraints.setVisibility(R.id.imagebutton_maximize,
                                layoutState.isShowMaximize() ? View.VISIBLE : View.GONE);

                        constraints.setVisibility(R.id.imagebutton_splitscreen,
                                layoutState.isShowSplitScreen() ? View.VISIBLE : View.GONE);

                        // Order matters because applyTo also sets visibility: the global or cloned
                        // set goes first and the layout set second, so the later call wins for
                        // shared views.
                        visibility.applyTo(fragmentViewGroup);
                        if (layoutConstraints != null) {
                            layoutConstraints.applyTo(fragmentViewGroup);
                        }
                    }
                });


        // BIND

        // session consultation bar
        subscribeHelperMainThread(this.viewModel.observables.statusText(),
                RxTextView.text(this.sessionStatusTextView));

        subscribeHelperMainThread(this.viewModel.observables.centerStatusText(),
                RxTextView.text(this.sessionStatusCenterTextView));

        subscribeClicksHelper(RxView.clicks(this.resendInvitationButton),
                this.viewModel.consumers.consumeResendInvitationRequest);
        subscribeClicksHelper(RxView.clicks(this.shareInvitationLinkButton),
                this.viewModel.consumers.consumeShareInvitationLinkRequest);
        subscribeClicksHelper(RxView.clicks(this.shareOnWhatsAppButton),
                this.viewModel.consumers.consumeShareInvitationLinkOnWhatsAppRequest);

        // Start enters the room and end leaves it; which of the two is visible comes from the
        // button state handled above.
        subscribeClicksHelper(RxView.clicks(this.startConsultationButton),
                this.viewModel.consumers.consumeEnterRoomRequest);
        subscribeClicksHelper(RxView.clicks(endConsultationButton),
                this.viewModel.consumers.consumeLeaveRoomRequest);

        // RxBinding's checkedChanges emits the current checked state on subscription, so the view
        // model gets the initial value at once. A value set through recordingRequested comes back
        // through that stream as well.
        subscribeHelperMainThreadDistinct(this.viewModel.observables.recordingRequestedEnabled(),
                RxView.enabled(this.recordSessionCheckbox)
        );
        subscribeHelperMainThreadDistinct(this.viewModel.observables.recordingRequested(),
                RxCompoundButton.checked(this.recordSessionCheckbox)
        );

        subscribeHelper(RxCompoundButton.checkedChanges(this.recordSessionCheckbox),
                this.viewModel.consumers.consumeRecordingRequested);


        // capture photo consultation
        subscribeClicksHelper(RxView.clicks(this.captureImageButton),
                this.viewModel.consumers.consumeCapturePhotoRequest);

        subscribeHelperMainThread(this.viewModel.observables.capturedImage(),
                RxUtils.imageBitmapOptional(this.capturePreviewImageView));

        // textChanges also emits the current text on subscription, and text pushed in by
        // photoLabelText below comes back through this stream.
        subscribeToEditTextHelper(RxTextView.textChanges(this.photoLabelEditText),
                this.viewModel.consumers.consumePhotoLabelText);

        subscribeHelperMainThread(this.viewModel.observables.photoLabelText(),
                RxTextView.text(this.photoLabelEditText));

        subscribeClicksHelper(RxView.clicks(this.acceptPhotoButton),
                this.viewModel.consumers.consumeAcceptPhotoRequest);

        subscribeClicksHelper(RxView.clicks(this.rejectPhotoButton),
                this.viewModel.consumers.consumeRejectPhotoRequest);


        // These only send requests; the arrangement changes only when layoutState emits to the
        // consumer above.
        subscribeClicksHelper(RxView.clicks(this.minimizeButton),
                this.viewModel.consumers.consumeMinimizeRequest);

        subscribeClicksHelper(RxView.clicks(this.maximizeButton),
                this.viewModel.consumers.consumeMaximizeRequest);

        subscribeClicksHelper(RxView.clicks(this.splitScreenButton),
                this.viewModel.consumers.consumeSplitScreenRequest);


        return fragmentViewGroup;
    }

    /**
     * Returns the factory injected in onAttach; it is null before that.
     */
    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * The root of this layout must be a ConstraintLayout for the cast in onCreateView.
     */
    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_video_consultation;
    }


}
