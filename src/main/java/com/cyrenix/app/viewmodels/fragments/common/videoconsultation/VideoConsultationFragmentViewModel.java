/*
 * Runs a video consultation screen. It takes an Input that describes either the starting side (a
 * patient account plus an encounter) or the joining side (a session URI). It then loads or creates
 * the consultation session through PatientService, connects to a Room through
 * VideoConferencingIntegration, and reports progress to the view through the subjects in
 * Observables. Fields such as room, consultationSession and the counterparty details are shared by
 * the input pipeline, the per-room event subscriptions and the RxConsumers handlers that the view
 * calls. One LayoutState instance is changed by several streams and pushed to layoutState, which
 * decides which buttons the view shows. A photo flow takes a snapshot of the remote participant,
 * lets the user label it, uploads it to the encounter and gathers the results into the Output
 * returned when the consultation ends.
 */
package com.cyrenix.app.viewmodels.fragments.common.videoconsultation;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.SendActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.SendToWhatsAppRecipientActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.Resource;
import com.cyrenix.app.appsupport.videoconferencing.RemoteParticipant;
import com.cyrenix.app.appsupport.videoconferencing.Room;
import com.cyrenix.app.appsupport.videoconferencing.VideoConferencingIntegration;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.LocalParticipantViewController;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.RemoteParticipantViewController;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * The constructor is private, so instances come only from Factory. Nothing happens until setInput
 * delivers an Input; every stream built in the constructor waits on the subjects in observables.
 */
public class VideoConsultationFragmentViewModel extends FragmentViewModelBase {

    /**
     * Built in the constructor before the participant controllers, because their factories are
     * handed streams derived from observables.roomEntered.
     */
    public final Observables observables;

    /**
     * The view binds its UI events to these handlers. Each handler reads and writes this view
     * model's fields directly, so they share state with the input pipeline and the room event
     * subscriptions.
     */
    public final RxConsumers consumers = new RxConsumers();

    /**
     * Both controllers receive switchMap-based streams. These follow the current room's
     * participants while roomEntered is true, and fall back to absent (or false) when it is false.
     * This keeps a stale participant from outliving the room.
     */
    public final LocalParticipantViewController localParticipantViewController;
    public final RemoteParticipantViewController remoteParticipantViewController;

    private final PatientService patientService;
    private final VideoConferencingIntegration integration;

    /**
     * Holds the current session. The joining side takes it from the fetch in the input pipeline.
     * The starting side creates it lazily in getConsultationSession. An incoming notification can
     * replace it. It is cleared when the session-terminated signal arrives and, for the initiator
     * only, when the room disconnects. A null value means a new session must be created
     * (initiator) or that there is no session to join (joiner).
     */
    private IConsultationSession consultationSession;
    /**
     * Copied from the Input inside the input subscriber, and false before that runs. Readers such
     * as centerStatusText and the layout stream wait for initializationComplete so they see the
     * final value.
     */
    private boolean forInitiator;
    /**
     * When true, the share handlers fetch the session again before reading its invitation link.
     * Every finished share sets it to true. Creating a new session in getConsultationSession sets
     * it back to false.
     */
    private boolean fetchConsultationRequiredBeforeSharingInvitationLink;
    /**
     * Set only on the initiator path. getConsultationSession uses it to create a session, and the
     * photo upload uses it to find the encounter that receives the photo.
     */
    private ServicePatientEncounterWrapper encounterWrapper;
    /**
     * The initiator fills the counterparty fields from the patient, and the joiner fills them from
     * the session's initiator. They stay null when that data is missing; the views then fall back
     * to empty text.
     */
    private String counterpartyName;
    private String counterpartyEmailAddress;
    /**
     * Takes the primary phone, or the secondary phone when the primary is absent, through
     * Utils.defaultValue. The share-on-WhatsApp button needs it to be non-null.
     */
    private PhoneNumber countryPartyMobileNo;

    /**
     * Starts from the stored per-user preference. consumeRecordingRequested updates both this
     * field and the preference. Its value is read when the initiator creates a new session.
     */
    private boolean recordingRequested
            = PreferencesHelper.isVideoConsultationRecordSession(authenticatedUserUri,app);

    /**
     * Non-null from a successful connectToRoom until disconnectFromRoom runs or a connect failure
     * is reported. The participant streams in the constructor read it each time roomEntered
     * changes.
     */
    private Room room;

    /**
     * Wall-clock milliseconds at the latest connected signal. statusText subtracts it from the
     * current time once a second while roomEntered is true.
     */
    private long roomConnectedTime;
    /**
     * Holds only the subscriptions to the current room's signals, so that disconnectFromRoom can
     * clear them without disposing the view model's other subscriptions.
     */
    private CompositeDisposable roomEventDisposables = new CompositeDisposable();

    /**
     * The snapshot waiting to be accepted or rejected. It is null when no capture is pending, and
     * capturedImage emits absent in that case.
     */
    private Bitmap photoCaptureBitmap;
    private String photoLabel;
    /**
     * Created lazily by the first accepted photo, so it stays null until a photo has been
     * uploaded. The same list object is handed to Output.
     */
    private List<IPatientPhoto> photosTaken;

    private VideoConsultationFragmentViewModel(final ViewModelCommonInjectables injectables,
            VideoConferencingIntegration integration,
            LocalParticipantViewController.Factory localParticipantViewControllerFactory,
            RemoteParticipantViewController.Factory remoteParticipantViewControllerFactory
    ) {

        super(injectables);
        patientService = injectables.patientService;

        this.integration = integration;
        this.observables = new Observables();

        // roomEntered is a BehaviorSubject that starts as false, so the local controller first
        // sees absent. It gets the room's local participant stream only after onConnectedToRoom
        // sets roomEntered to true.
        localParticipantViewController = localParticipantViewControllerFactory.create(
                viewModelDelegate,
                observables.roomEntered.switchMap(
                        (Boolean roomEntered) -> {
                            if (roomEntered) {
                                if (room != null) {
                                    return room.localParticipant();
                                }
                            }

                            return Observable.just(Optional.absent());
                        }));

        // The second stream passes the room's own recordingInProgress signal to the remote
        // controller, and false when outside a room.
        remoteParticipantViewController = remoteParticipantViewControllerFactory.create(
                viewModelDelegate,
                observables.roomEntered.<Optional<RemoteParticipant>>switchMap(
                        (roomEntered) -> {
                            if (roomEntered) {
                                if (room != null) {
                                    return room.remoteParticipant();
                                }
                            }

                            return Observable.just(Optional.<RemoteParticipant>absent());
                        }
                ),
                observables.roomEntered.switchMap(
                        (roomEntered) -> {
                            if (roomEntered) {
                                if (room != null) {
                                    return room.recordingInProgress();
                                }
                            }

                            return Observable.just(false);
                        }
                )
        );

        // input is a SingleSubject, so only the first setInput ever reaches this pipeline. The
        // initiator, or a joiner without a session URI, skips the network fetch. Otherwise the
        // session is fetched, and an absent result turns into a null session in the pair.
        addDisposable(
                observables.input.observeOn(viewModelControllerScheduler)
                        .flatMapObservable(
                                (Input input) -> {
                                    // The cast supplies the type for the null second element, so
                                    // the Pair type matches the fetch branch.
                                    if (input.forInitiator || (input.sessionUri == null)) {
                                        return Observable.just(Pair.with(input, (IConsultationSession) null));
                                    }

                                    return patientService.fetchConsultationSession(input.sessionUri)
                                            .map((session) -> Pair.with(input, session.orNull()))
                                            .toObservable();
                                }
                        )
                        .subscribe(
                                (result) -> {
                                    final Input input = result.getValue0();
                                    final IConsultationSession session = result.getValue1();

                                    // Initiator path. The encounter is wrapped once here and
                                    // reused later for session creation and photo uploads.
                                    if (input.forInitiator) {
                                        encounterWrapper = injectables.serviceModelWrapperFactory.wrapPatientEncounter(input.patientEncounter);

                                        // Counterparty details are taken only when both the
                                        // account and its patient are present; otherwise these
                                        // fields stay null.
                                        if ((input.patientAccount != null) && input.patientAccount.getPatient() != null) {
                                            counterpartyName
                                                    = input.patientAccount.getPatient().getOrConstructFullName();
                                            countryPartyMobileNo
                                                    = Utils.defaultValue(input.patientAccount.getPatient().getPhone(), input.patientAccount.getPatient().getSecondaryPhone());
                                            counterpartyEmailAddress = input.patientAccount.getPatient().getEmailAddress();
                                        }

                                        forInitiator = true;
                                        // The initiator is never asked for recording consent, so
                                        // the gate is released at once. This lets the layout
                                        // stream begin publishing Start, Connecting or End button
                                        // states.
                                        observables.recordingConsentAnswered.onComplete();

                                    } else {
                                        // Joiner path. A null session here means the fetch found
                                        // nothing, or no URI was given.
                                        consultationSession = session;

                                        if (consultationSession != null) {
                                            counterpartyName
                                                    = UserHelper.buildPractitionerNameWithBusiness(
                                                    consultationSession.getInitiator(),
                                                    R.string.text_counterparty_practitioner,
                                                    app);
                                            countryPartyMobileNo
                                                    = Utils.defaultValue(consultationSession.getInitiator().getPhone(), consultationSession.getInitiator().getSecondaryPhone());
                                            counterpartyEmailAddress = consultationSession.getInitiator().getEmailAddress();
                                        }

                                        forInitiator = false;
                                    }

                                    // Emitted only after forInitiator and the counterparty fields
                                    // are set, so subtitle, centerStatusText and
                                    // initializationComplete never read half-initialized values.
                                    observables.initialized.onNext(true);

                                    if (!forInitiator) {

                                        if (consultationSession != null) {
                                            // The consent dialog appears only when the implicit
                                            // opt-in resource flag is false and the session asks
                                            // for recording. With the flag true, the joiner falls
                                            // through to the else branch and connects without
                                            // being asked.
                                            if (!app.getResources().getBoolean(
                                                    R.bool.video_consultation_recording_implicit_optin_enabled)
                                                    && consultationSession.isRecordingRequested()
                                                    ) {

                                                // The dialog cannot be cancelled, so the joiner must
                                                // choose an answer before the room is entered.
                                                addDisposable(
                                                        confirm(
                                                                new DialogViewModel.Config()
                                                                        .setMessage(
                                                                                app.getString(
                                                                                        R.string.text_confirm_allow_session_recording,
                                                                                        counterpartyName
                                                                                )
                                                                        )
                                                                        .setPositiveButtonResId(R.string.text_confirm_allow_session_recording_yes)
                                                                        .setNegativeButtonResId(R.string.text_confirm_allow_session_recording_no)
                                                                        .setCancelable(false)
                                                                        .setUseStackedButtonLayout(true)
                                                        )
                                                                .flatMapCompletable(
                                                                        (accepted) -> {

                                                                            // The gate is released whatever the answer. A
                                                                            // refusal connects straight away. Acceptance first
                                                                            // records the consent on the server, and the
                                                                            // connection follows only if that update completes;
                                                                            // an error from it skips the connection.
                                                                            observables.recordingConsentAnswered.onComplete();

                                                                            return (
                                                                                    (!accepted)
                                                                                            ? Completable.complete()
                                                                                            : patientService.updateConsultationSessionSetRecordingConsentGiven(
                                                                                            consultationSession
                                                                                    )
                                                                            )
                                                                                    .doOnComplete(
                                                                                            () -> createAndOrConnectToRoom()
                                                                                    );
                                                                        }
                                                                )
                                                                .subscribe()
                                                );

                                            } else {

                                                // No consent is needed, so the gate is released and
                                                // the room is joined. The return skips the
                                                // allowMinimizeWhenRemoteParticipantJoined wiring at
                                                // the end of this subscriber.
                                                observables.recordingConsentAnswered.onComplete();
                                                createAndOrConnectToRoom();
                                                return;
                                            }

                                        } else {

                                            // The joiner has no session. The gate is still
                                            // released so the layout can show buttons, an expiry
                                            // alert is shown, and no room connection is attempted.
                                            observables.recordingConsentAnswered.onComplete();
                                            addDisposable(
                                                    alert(
                                                            app.getString(
                                                                    R.string.error_consultation_expired
                                                            )
                                                    )
                                                            .subscribe()
                                            );
                                            return;
                                        }
                                    } else {

                                        // Initiator only. Each time counterpartyJoined becomes
                                        // true, switchMapCompletable starts a new wait for the
                                        // next false. Subscribing to the BehaviorSubject replays
                                        // the current true value, which the filter drops, so only
                                        // a later false triggers the alert.
                                        addDisposable(
                                                observables.counterpartyJoined.filter(
                                                        RxUtils.PREDICATE_TRUE
                                                )
                                                        .switchMapCompletable(
                                                                new Function<Boolean, Completable>() {
                                                                    @Override
                                                                    public Completable apply(Boolean aBoolean) {
                                                                        return observables.counterpartyJoined.filter(
                                                                                RxUtils.PREDICATE_FALSE
                                                                        )
                                                                                .take(1)
                                                                                .doOnNext(
                                                                                        (value) -> {
                                                                                            // Leaving the room yourself sets roomEntered to
                                                                                            // false before the derived counterpartyJoined false
                                                                                            // arrives, so this check keeps the "other party
                                                                                            // left" alert from appearing after the user's own
                                                                                            // disconnect.
                                                                                            if (observables.roomEntered.getValue()) {
                                                                                                alert(
                                                                                                        app.getString(
                                                                                                                R.string.text_consultation_other_party_left,
                                                                                                                Utils.defaultString(
                                                                                                                        counterpartyName,
                                                                                                                        ""
                                                                                                                )
                                                                                                        )
                                                                                                )
                                                                                                        .subscribe();
                                                                                            }
                                                                                        }
                                                                                )
                                                                                .ignoreElements();
                                                                    }
                                                                }
                                                        )
                                                        .subscribe()
                                        );
                                    }

                                    // counterpartyJoined replays its current value on subscribe.
                                    // This overrides the minimize permission right away: false
                                    // until a remote participant is present, then it follows joins
                                    // and departures.
                                    if (input.allowMinimizeWhenRemoteParticipantJoined) {
                                        addDisposable(
                                                observables.counterpartyJoined
                                                        .subscribe(this::setAllowMinimize)
                                        );
                                    }
                                }
                        )
        );

        // counterpartyJoined is true only while inside a room whose remote participant stream is
        // present. Leaving the room switches to a constant false.
        addDisposable(
                observables.roomEntered
                        .<Boolean>switchMap(
                                (roomEntered) -> {
                                    if (roomEntered) {
                                        if (room != null) {
                                            return room.remoteParticipant()
                                                    .map(RxUtils.FUNCTION_PRESENT);
                                        }
                                    }

                                    return Observable.just(false);
                                })
                        .subscribe(observables.counterpartyJoined::onNext)
        );

        // The Input's initial layout builds the seed LayoutState, and the update streams below all
        // change that same instance and emit it again. Any stream that fires republishes the whole
        // state.
        addDisposable(
                RxUtils.generateLayoutState(
                        Collections.singleton(
                                observables.input.map(
                                        (input) -> Utils.defaultValue(
                                                input.initialLayout,
                                                Layout.FullScreen
                                        )
                                )
                                        .toObservable()),
                        (values) -> {
                            // The seed hides every optional button, and the button state stays
                            // None until the consent gate below opens.
                            LayoutState state = new LayoutState();

                            state.layout = (Layout) values[0];
                            state.buttonState = ButtonState.None;
                            state.showResendInvitation = false;
                            state.showShareInvitationLink = false;
                            state.showShareOnWhatsAppLink = false;
                            state.showRecordingRequested = false;
                            state.showCapturePhoto = false;
                            state.showCapturePhotoUI = false;
                            state.updateMinimizeMaximizeSplitScreenFromLayout();

                            return state;
                        },
                        (layoutState) -> {

                            return Arrays.<Observable<LayoutState>>asList(

                                    observables.layoutChangeRequests
                                            .flatMapMaybe(
                                                    (layout) -> {

                                                        // A request for the layout already shown is dropped,
                                                        // so setLayout with the current layout publishes
                                                        // nothing.
                                                        if (layout == layoutState.layout) {
                                                            return Maybe.empty();
                                                        }

                                                        layoutState.layout = layout;
                                                        layoutState.updateMinimizeMaximizeSplitScreenFromLayout();
                                                        return Maybe.just(layoutState);
                                                    }
                                            ),

                                    observables.recordingConsentAnswered.andThen(
                                            Observable.combineLatest(
                                                    observables.roomConnected,
                                                    observables.roomConnecting,
                                                    RxUtils.functionAsPair()
                                            )
                                                    .map(
                                                            (values) -> {
                                                                if (values.getValue1()) {
                                                                    // room connecting in progress...
                                                                    layoutState.buttonState = ButtonState.Connecting;

                                                                } else {
                                                                    layoutState.buttonState = (values.getValue0() ? ButtonState.End : ButtonState.Start);
                                                                }

                                                                return layoutState;
                                                            }
                                                    )
                                    ),

                                    Single.fromCallable(
                                            () -> Utils.checkWhatsAppInstalled(app)
                                    )
                                            .flatMapObservable(
                                                    new Function<Boolean, Observable<LayoutState>>() {
                                                        @Override
                                                        public Observable<LayoutState> apply(Boolean whatsAppInstalled) {
                                                            return Observable.combineLatest(
                                                                    observables.roomConnected,
                                                                    observables.counterpartyJoined,
                                                                    observables.capturingPhoto,
                                                                    observables.allowMaximize,
                                                                    observables.allowSplitScreen,
                                                                    observables.allowMinimize,
                                                                    (
                                                                            roomConnected,
                                                                            counterpartyJoined,
                                                                            capturingPhoto,
                                                                            allowMaximize,
                                                                            allowSplitScreen,
                                                                            allowMinimize
                                                                    ) -> {
                                                                        // For example, when connected, not capturing, no
                                                                        // counterparty yet, and the session allows sending,
                                                                        // resend is shown. Once the counterparty joins, it
                                                                        // is hidden.
                                                                        layoutState.showResendInvitation
                                                                                = !capturingPhoto
                                                                                && roomConnected
                                                                                && !counterpartyJoined
                                                                                && (consultationSession != null)
                                                                                && consultationSession.isCanSendInvitation();

                                                                        // The session is known to be non-null here, because
                                                                        // showResendInvitation already required it and &&
                                                                        // stops before the link is read.
                                                                        layoutState.showShareInvitationLink
                                                                                = (
                                                                                (layoutState.showResendInvitation)
                                                                                        && Utils.isNotBlank(consultationSession.getInvitationLink())
                                                                        );

                                                                        // Each share option builds on the one before:
                                                                        // WhatsApp sharing also needs the app installed and
                                                                        // a counterparty mobile number.
                                                                        layoutState.showShareOnWhatsAppLink
                                                                                = (
                                                                                whatsAppInstalled
                                                                                        && (countryPartyMobileNo != null)
                                                                                        && layoutState.showShareInvitationLink
                                                                        );

                                                                        layoutState.showCapturePhotoUI = capturingPhoto;

                                                                        // While a photo is being captured, the minimize,
                                                                        // maximize and split-screen buttons are hidden.
                                                                        // Otherwise they are worked out again from the
                                                                        // current layout.
                                                                        if (capturingPhoto) {
                                                                            layoutState.showMinimize
                                                                                    = layoutState.showMaximize
                                                                                    = layoutState.showSplitScreen
                                                                                    = false;

                                                                        } else {
                                                                            layoutState.updateMinimizeMaximizeSplitScreenFromLayout();
                                                                        }

                                                                        return layoutState;
                                                                    }
                                                            );
                                                        }
                                                    }
                                            ),

                                    observables.initializationComplete.andThen(
                                            Observable.fromCallable(() -> forInitiator)
                                                    .flatMap(
                                                            (forInitiator) -> {

                                                                layoutState.showRecordingRequested = forInitiator;

                                                                if (!forInitiator) {
                                                                    return Observable.just(layoutState);
                                                                }

                                                                return remoteParticipantViewController.isStreamingVideo()
                                                                        .map(
                                                                                (streamingVideo) -> {
                                                                                    layoutState.showCapturePhoto
                                                                                            = streamingVideo;
                                                                                    return layoutState;
                                                                                }
                                                                        );
                                                            }
                                                    )
                                    ),

                                    observables.capturingPhoto.map(
                                            (capturingPhoto) -> {
                                                layoutState.showCapturePhotoUI = capturingPhoto;

                                                if (capturingPhoto) {
                                                    layoutState.showMinimize = layoutState.showMaximize
                                                            = layoutState.showSplitScreen
                                                            = false;
                                                } else {
                                                    layoutState.updateMinimizeMaximizeSplitScreenFromLayout();
                                                }

                                                return layoutState;
                                            }
                                    ),

                                    observables.allowMinimize.map(
                                            (minimize) -> {
                                                layoutState.updateMinimizeMaximizeSplitScreenFromLayout();
                                                return layoutState;
                                            }
                                    )
                            );
                        })
                        .subscribe(observables.layoutState::onNext)
        );

        // The per-room container is tied to the view model's lifetime, while disconnectFromRoom
        // only clears it.
        addDisposable(roomEventDisposables);
    }

    /**
     * Asks for confirmation only when the initiator is inside a room; every other case proceeds at
     * once. A refusal yields an empty Maybe. Otherwise the Output carries photosTaken (null if no
     * photo was accepted). Inside a room, the Output is emitted only after the session is
     * terminated and the room reports that it has disconnected.
     */
    public Maybe<Output> requestEndConsultation() {

        return (
                (forInitiator && observables.roomEntered.getValue())
                        ? confirm(
                        R.string.text_consultation_in_progress_confirm_exit,
                        R.string.text_yes,
                        R.string.text_no
                )
                        : Maybe.just(true)
        )
                .flatMap(
                        (verified) -> {

                            if (!verified) {
                                return Maybe.empty();
                            }

                            Output output = new Output(photosTaken);

                            if (!observables.roomEntered.getValue()) {
                                return Maybe.just(output);
                            }

                            return terminateAndDisconnectFromRoom(true)
                                    .andThen(Maybe.just(output));
                        }
                );
    }

    /**
     * The allow flags are set before the input is delivered, so the layout seed and its first
     * button recomputation already see them. After the first call, later calls still change the
     * flags, but the SingleSubject ignores their Input.
     */
    public final void setInput(Input input) {
        setAllowSplitScreen(input.allowSplitScreen);
        setAllowMinimize(input.initialAllowMinimize);
        observables.input.onSuccess(input);
    }

    /**
     * Emits only on a real change, which avoids republishing the layout state when the value is
     * already set.
     */
    public void setAllowMinimize(boolean value) {
        if (observables.allowMinimize.getValue() == value) {
            return;
        }

        observables.allowMinimize.onNext(value);
    }

    public void setAllowSplitScreen(boolean value) {
        if (observables.allowSplitScreen.getValue() == value) {
            return;
        }

        observables.allowSplitScreen.onNext(value);
    }

    public void setAllowMaximize(boolean value) {
        if (observables.allowMaximize.getValue() == value) {
            return;
        }

        observables.allowMaximize.onNext(value);
    }

    /**
     * Requests go through layoutChangeRequests, where a request for the current layout is dropped.
     */
    public void setLayout(Layout layout) {
        observables.layoutChangeRequests.onNext(layout);
    }

    /**
     * Flow: check permissions, resolve or create the session, connect, then subscribe to the
     * room's events. A denied permission shows an alert and stops. roomConnecting becomes true
     * when the session lookup is subscribed. It is cleared when there is no session, on an error,
     * on onConnectedToRoom or on onConnectToRoomFailed.
     */
    private void createAndOrConnectToRoom() {
        addDisposable(
                requestPermissions()
                        .flatMapCompletable(
                                (granted) -> {
                                    if (!granted) {
                                        return alert(R.string.error_permissions_required);
                                    }

                                    return getConsultationSession()
                                            .switchIfEmpty(
                                                    Maybe.fromAction(
                                                            () -> {
                                                                // With no session, the Connecting state is cleared.
                                                                // Only the joiner sees the expiry alert, because the
                                                                // initiator's getConsultationSession always tries to
                                                                // create a session rather than return empty.
                                                                observables.roomConnecting.onNext(false);

                                                                if (!forInitiator) {

                                                                    addDisposable(
                                                                            alert(
                                                                                    app.getString(
                                                                                            R.string.error_consultation_expired
                                                                                    )
                                                                            ).subscribe()
                                                                    );
                                                                }
                                                            }
                                                    )
                                            )
                                            .doOnSubscribe((d) -> observables.roomConnecting.onNext(true))
                                            .doOnSuccess((session) -> consultationSession = session)
                                            .doOnError((error) -> observables.roomConnecting.onNext(false))
                                            .doOnError(consumeThrowableAndShowToast)
                                            .flatMapSingle((session) -> connectToRoom(session))
                                            .doOnSuccess(
                                                    (room) -> {
                                                        // The room is stored before observeRoomEvents
                                                        // subscribes, because those subscriptions read the
                                                        // room field.
                                                        this.room = room;
                                                        observeRoomEvents();
                                                    }
                                            )
                                            .ignoreElement();
                                }
                        )
                        .subscribe()
        );
    }

    private Single<Room> connectToRoom(IConsultationSession session) {
        return integration.connectToRoom(session);
    }

    /**
     * The null check makes repeated calls harmless; the disconnected-signal handler and
     * disconnectFromRoomAndWait can both reach this. Clearing the room subscriptions first stops
     * later signals from this room from reaching the handlers. The initiator drops its session so
     * the next connect creates a new one, while the joiner keeps its session so it can rejoin.
     */
    private void disconnectFromRoom() {
        if (room == null) {
            return;
        }

        roomEventDisposables.clear();
        room.disconnect();
        room = null;

        if (forInitiator) {
            consultationSession = null;
        }

        observables.roomConnected.onNext(false);
        observables.roomEntered.onNext(false);
    }

    /**
     * The room reference is captured when this method is called, before disconnectFromRoom sets
     * the field to null. Subscribing starts the disconnect and completes on the room's next
     * disconnected signal. With no room, it completes at once.
     */
    private Completable disconnectFromRoomAndWait() {

        if (room == null) {
            return Completable.complete();
        }

        return room.disconnectedFromRoomSignals()
                .take(1)
                .doOnSubscribe((d) -> disconnectFromRoom())
                .ignoreElements();
    }

    /**
     * When no fresh fetch is needed, the current session is used as it is. Otherwise the session
     * is fetched again and replaces the field, possibly with null. An absent result gives an empty
     * Maybe, so the share does nothing. Fetch errors show a toast and are passed on to the caller.
     */
    private Maybe<IConsultationSession> fetchConsultationForInvitationLink() {
        return Maybe.just(fetchConsultationRequiredBeforeSharingInvitationLink)
                .flatMap(
                        (yes) -> {

                            if (!yes) {
                                return Maybe.just(consultationSession);
                            }

                            return patientService.fetchConsultationSession(
                                    consultationSession.getURI()
                            )
                                    .doOnSuccess(
                                            (options) -> consultationSession = options.orNull()
                                    )
                                    .doOnError(
                                            consumeThrowableAndShowToast
                                    )
                                    .flatMapMaybe(
                                            (options) -> {

                                                if (!options.isPresent()) {
                                                    return Maybe.empty();
                                                }

                                                return Maybe.just(options.get());
                                            }
                                    );
                        }
                );
    }

    /**
     * For example, connected at 1,000,000 ms and read at 1,065,000 ms gives 65,000 ms. It is
     * meaningful only while in a room, which is the only time statusText calls it.
     */
    private long getConnectionTimeMillis() {
        return System.currentTimeMillis() - roomConnectedTime;
    }

    /**
     * An existing session is reused. The initiator creates one carrying the current recording
     * choice; a new session's link needs no extra fetch, so the share re-fetch flag is cleared. A
     * joiner without a session gets an empty Maybe, which the caller reports as expired.
     */
    private @NonNull
    Maybe<? extends IConsultationSession> getConsultationSession() {

        if (consultationSession != null) {
            return Maybe.just(consultationSession);
        }

        if (forInitiator) {
            return patientService.initiateConsultationSession(
                    encounterWrapper,
                    new IConsultationSession.Default()
                            .setRecordingRequested(recordingRequested)
            )
                    .toMaybe()
                    .doOnSuccess(
                            (session) -> fetchConsultationRequiredBeforeSharingInvitationLink
                                    = false
                    );
        }

        return Maybe.empty();
    }

    /**
     * Every subscription goes into roomEventDisposables, so disconnectFromRoom can drop them as a
     * group.
     */
    private void observeRoomEvents() {

        roomEventDisposables.add(
                room.connectedToRoomSignals()
                        .subscribe((side) -> onConnectedToRoom())
        );

        roomEventDisposables.add(
                room.connectToRoomFailures()
                        .subscribe(this::onConnectToRoomFailed)
        );

        // Reconnecting and reconnected change only roomConnected and leave roomEntered alone, so
        // the participant controllers keep their streams while the link recovers.
        roomEventDisposables.add(
                room.reconnectingSignals().subscribe(
                        (side) -> observables.roomConnected.onNext(false)
                )
        );

        roomEventDisposables.add(
                room.reconnectedSignals().subscribe(
                        (side) -> observables.roomConnected.onNext(true)
                )
        );

        // disconnectFromRoom already publishes false when a room was present. The extra false
        // covers the case where the room field was already null.
        roomEventDisposables.add(
                room.disconnectedFromRoomSignals().subscribe(
                        (side) -> {
                            disconnectFromRoom();
                            observables.roomConnected.onNext(false);
                        }
                )
        );

        roomEventDisposables.add(
                room.remoteParticipantConnected().subscribe(
                        this::onRemoteParticipantConnected
                )
        );

        roomEventDisposables.add(
                room.remoteParticipantDisconnected().subscribe(
                        this::onRemoteParticipantDisconnected
                )
        );

        // The session is dropped, but the room stays until its own disconnected signal or a user
        // action disconnects it.
        roomEventDisposables.add(
                room.sessionTerminatedSignals()
                        .subscribe(
                                (signal) -> {
                                    addDisposable(
                                            alert(R.string.text_consultation_has_ended)
                                                    .subscribe()
                                    );
                                    consultationSession = null;
                                }
                        )
        );

        roomEventDisposables.add(
                room.recordingStartedSignals()
                        .subscribe((signal) -> observables.recordingInProgress.onNext(true))
        );

        roomEventDisposables.add(
                room.recordingStoppedSignals()
                        .subscribe((signal) -> observables.recordingInProgress.onNext(false))
        );
    }

    /**
     * The timestamp is set before roomEntered, so statusText's first tick measures from this
     * connection. roomConnecting is cleared last, so the button state moves from Connecting to
     * End.
     */
    private void onConnectedToRoom() {
        roomConnectedTime = System.currentTimeMillis();
        observables.roomConnected.onNext(true);
        observables.roomEntered.onNext(true);
        observables.roomConnecting.onNext(false);
    }

    /**
     * The room is dropped without a disconnect call. roomEntered stays false, so the button
     * returns to Start and the user can try again.
     */
    private void onConnectToRoomFailed(String error) {
        addDisposable(
                alert(
                        app.getString(R.string.error_failed_to_enter_room, error)
                )
                        .subscribe()
        );

        room = null;
        observables.roomConnecting.onNext(false);
    }

    /**
     * Video rendering follows the remote participant's presence in the room.
     */
    private void onRemoteParticipantConnected(RemoteParticipant remoteParticipant) {
        remoteParticipant.startVideoRendering();
    }

    private void onRemoteParticipantDisconnected(RemoteParticipant remoteParticipant) {
        remoteParticipant.stopVideoRendering();
    }

    /**
     * Any value from requestPermissionsIfNotGranted counts as granted, and an empty result counts
     * as denied.
     */
    private Maybe<Boolean> requestPermissions() {
        return requestPermissionsIfNotGranted(
                app,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                .map(RxUtils.functionJust(true))
                .switchIfEmpty(Maybe.just(false));
    }

    /**
     * The initiator ends the session on the server, and a ResourceNotFound error counts as success
     * because the session is already gone. Any other error shows a toast and is passed on, so no
     * disconnect happens. The joiner only disconnects. The session argument is read when this
     * method is called, not when it is subscribed.
     */
    private Completable terminateAndDisconnectFromRoom(boolean waitForDisconnect) {

        final Completable terminateAndDisconnect
                = (
                forInitiator
                        ? patientService.terminateConsultationSession(consultationSession)
                        .onErrorResumeNext(
                                (error) -> {

                                    if (APIClientServiceException.hasReason(
                                            error,
                                            APIClientServiceException.Reason.ResourceNotFound
                                    )) {
                                        return Completable.complete();
                                    }

                                    return Completable.error(error)
                                            .doOnError(consumeThrowableAndShowToast);
                                }
                        )
                        : Completable.complete()
        );

        // With waiting, completion follows the room's disconnected signal; requestEndConsultation
        // uses this before it emits Output. Without waiting, the disconnect runs right after
        // termination; the leave button uses this.
        return (
                waitForDisconnect
                        ? terminateAndDisconnect.andThen(disconnectFromRoomAndWait())
                        : terminateAndDisconnect.doOnComplete(() -> disconnectFromRoom())
        );
    }

    /**
     * The only way to build the view model. It holds the injected dependencies and passes them to
     * the private constructor.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final ViewModelCommonInjectables injectables;

        private final VideoConferencingIntegration integration;

        private final LocalParticipantViewController.Factory localParticipantViewControllerFactory;
        private final RemoteParticipantViewController.Factory remoteParticipantViewControllerFactory;

        @Inject
        Factory(
                final ViewModelCommonInjectables injectables,
                VideoConferencingIntegration integration,
                LocalParticipantViewController.Factory localParticipantViewControllerFactory,
                RemoteParticipantViewController.Factory remoteParticipantViewControllerFactory
        ) {

            this.injectables = injectables;
            this.integration = integration;

            this.localParticipantViewControllerFactory = localParticipantViewControllerFactory;
            this.remoteParticipantViewControllerFactory = remoteParticipantViewControllerFactory;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes, so a request for ViewModel itself is
            // served with this class.
            if (modelClass.isAssignableFrom(VideoConsultationFragmentViewModel.class)) {
                //noinspection unchecked
                return (T) new VideoConsultationFragmentViewModel(
                        injectables,
                        integration,
                        localParticipantViewControllerFactory,
                        remoteParticipantViewControllerFactory
                );
            }

            throw new IllegalArgumentException(
                    "modelClass must be "
                            + (
                            VideoConsultationFragmentViewModel.class
                    )
                            .getName()
            );
        }
    }

    /**
     * LayoutState.updateMinimizeMaximizeSplitScreenFromLayout maps each value to the window
     * buttons that are shown.
     */
    public enum Layout {
        FullScreen,
        SplitScreen,
        Minimized
    }

    /**
     * None is shown until recording consent has been resolved. After that, the state is derived
     * from roomConnecting and roomConnected.
     */
    public enum ButtonState {
        None,
        Start,
        Connecting,
        End
    }

    public interface InputProvider {
        Input provideInput();
    }

    /**
     * The constructor chosen fixes the side: account plus encounter makes the initiator, a session
     * URI makes the joiner. The chained setters return this for building. The Parcel constructor
     * and writeToParcel must keep the same field order.
     */
    public static class Input implements Parcelable {

        /**
         * Joining side. A null URI makes the pipeline skip the fetch, and the joiner then receives
         * the expiry alert.
         */
        public Input(final Uri sessionUri) {
            this.patientAccount = null;
            this.patientEncounter = null;
            this.sessionUri = sessionUri;

            this.forInitiator = false;
        }

        /**
         * Starting side. The patient fields are optional; without them, the counterparty name and
         * contacts stay null.
         */
        public Input(final IPatientAccount patientAccount, final IPatientEncounter patientEncounter) {
            this.patientAccount = patientAccount;
            this.patientEncounter = patientEncounter;
            this.sessionUri = null;

            this.forInitiator = true;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Reordering one side without
         * the other would mix up the values. readParcelModel receives both the Default and the
         * EntityBacked class for each model.
         */
        protected Input(Parcel in) {
            patientAccount = IModel.Helpers.readParcelModel(
                    in,
                    IPatientAccount.Default.class,
                    EntityBackedPatientAccount.class
            );

            patientEncounter = IModel.Helpers.readParcelModel(
                    in,
                    IPatientEncounter.Default.class,
                    EntityBackedPatientEncounter.class
            );

            sessionUri = in.readParcelable(Uri.class.getClassLoader());
            forInitiator = Utils.readParcelBoolean(in);
            initialLayout = Utils.readParcelEnum(in, Layout.class);
            initialAllowMinimize = Utils.readParcelBoolean(in);
            allowMinimizeWhenRemoteParticipantJoined = Utils.readParcelBoolean(in);
            allowSplitScreen = Utils.readParcelBoolean(in);
        }

        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel in) {
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };

        public final IPatientAccount patientAccount;
        public final IPatientEncounter patientEncounter;
        public final Uri sessionUri;

        /**
         * Set only by the constructors and copied into the view model's forInitiator by the input
         * pipeline.
         */
        private final boolean forInitiator;
        private boolean allowSplitScreen;
        private boolean allowMinimizeWhenRemoteParticipantJoined;
        private Layout initialLayout;
        /**
         * Minimizing is allowed by default. The other flags default to false, and a null
         * initialLayout means FullScreen.
         */
        private boolean initialAllowMinimize = true;

        public Input setAllowSplitScreen(boolean allowSplitScreen) {
            this.allowSplitScreen = allowSplitScreen;
            return this;
        }

        public Input setAllowMinimizeWhenRemoteParticipantJoined(boolean allowMinimizeWhenRemoteParticipantJoined) {
            this.allowMinimizeWhenRemoteParticipantJoined = allowMinimizeWhenRemoteParticipantJoined;
            return this;
        }

        public Input setInitialAllowMinimize(boolean initialAllowMinimize) {
            this.initialAllowMinimize = initialAllowMinimize;
            return this;
        }

        public Input setInitialLayout(Layout initialLayout) {
            this.initialLayout = initialLayout;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            IModel.Helpers.writeParcelModel(patientAccount, dest, flags);
            IModel.Helpers.writeParcelModel(patientEncounter, dest, flags);

            dest.writeParcelable(sessionUri, flags);
            Utils.writeParcelBoolean(forInitiator, dest);
            Utils.writeParcelEnum(initialLayout, dest);
            Utils.writeParcelBoolean(initialAllowMinimize, dest);
            Utils.writeParcelBoolean(allowMinimizeWhenRemoteParticipantJoined, dest);
            Utils.writeParcelBoolean(allowSplitScreen, dest);
        }
    }

    /**
     * photosTaken is the view model's own list rather than a copy, and it is null when no photo
     * was accepted.
     */
    public static class Output {
        public final List<IPatientPhoto> photosTaken;

        private Output(List<IPatientPhoto> photosTaken) {
            this.photosTaken = photosTaken;
        }
    }

    /**
     * An inner class, so its streams can read view model fields such as forInitiator,
     * counterpartyName and photoCaptureBitmap at the time they are evaluated.
     */
    public class Observables {

        /**
         * Accepts only the first Input. Later calls to onSuccess are ignored by the SingleSubject.
         */
        private final SingleSubject<Input> input
                = SingleSubject.create();

        /**
         * Always republishes the same mutated LayoutState instance, so the latest value reflects
         * any change made after it was emitted.
         */
        private final BehaviorSubject<LayoutState> layoutState
                = BehaviorSubject.create();

        private final PublishSubject<Layout> layoutChangeRequests
                = PublishSubject.create();

        /**
         * Both minimize and split screen start disallowed. setInput then sets minimize from
         * initialAllowMinimize, which defaults to true.
         */
        private final BehaviorSubject<Boolean> allowMinimize
                = BehaviorSubject.createDefault(false);

        private final BehaviorSubject<Boolean> allowSplitScreen
                = BehaviorSubject.createDefault(false);

        private final BehaviorSubject<Boolean> allowMaximize
                = BehaviorSubject.createDefault(true);

        /**
         * Signals emitted by the consumers for the view to act on; nothing in this view model
         * subscribes to them.
         */
        private final PublishSubject<Object> minimizeRequests
                = PublishSubject.create();

        private final PublishSubject<Object> maximizeRequests
                = PublishSubject.create();

        private final PublishSubject<Object> splitScreenRequests
                = PublishSubject.create();

        /**
         * Stays false until the input pipeline has set the side and the counterparty fields.
         */
        private final BehaviorSubject<Boolean> initialized
                = BehaviorSubject.createDefault(false);

        private final BehaviorSubject<Boolean> roomConnecting
                = BehaviorSubject.createDefault(false);

        private final BehaviorSubject<Boolean> roomEntered
                = BehaviorSubject.createDefault(false);

        private final BehaviorSubject<Boolean> roomConnected
                = BehaviorSubject.createDefault(false);

        private final BehaviorSubject<Boolean> recordingInProgress
                = BehaviorSubject.createDefault(false);

        private final BehaviorSubject<Boolean> counterpartyJoined
                = BehaviorSubject.createDefault(false);

        /**
         * Completes once. Subscribers that arrive later complete at once, and earlier ones wait.
         * The layout stream holds back its button state until then.
         */
        private final CompletableSubject recordingConsentAnswered
                = CompletableSubject.create();

        private final BehaviorSubject<Boolean> capturingPhoto
                = BehaviorSubject.createDefault(false);

        /**
         * These signals make capturedImage and photoLabelText read their fields again after a
         * change.
         */
        private final PublishSubject<Object> refreshPhotoImageSignals
                = PublishSubject.create();

        private final PublishSubject<Object> refreshPhotoLabelSignals
                = PublishSubject.create();

        private final PublishSubject<IPatientPhoto> photoTaken
                = PublishSubject.create();

        private final PublishSubject<Output> endConsultationRequests
                = PublishSubject.create();

        private Observables() {

            registerSubject(layoutState);
            registerSubject(layoutChangeRequests);
            registerSubject(allowMinimize);
            registerSubject(allowSplitScreen);
            registerSubject(allowMaximize);
            registerSubject(minimizeRequests);
            registerSubject(maximizeRequests);
            registerSubject(splitScreenRequests);
            registerSubject(initialized);
            registerSubject(roomConnecting);
            registerSubject(roomEntered);
            registerSubject(roomConnected);
            registerSubject(recordingInProgress);
            registerSubject(counterpartyJoined);
            registerSubject(capturingPhoto);
            registerSubject(refreshPhotoImageSignals);
            registerSubject(refreshPhotoLabelSignals);
            registerSubject(photoTaken);
            registerSubject(endConsultationRequests);
        }

        /**
         * Deferred so each subscriber gets its own subscription. It completes at the first true
         * value, and at once if initialized is already true.
         */
        private final Completable initializationComplete
                = Completable.defer(
                () -> initialized.skipWhile(RxUtils.PREDICATE_FALSE)
                        .take(1)
                        .ignoreElements()
        );

        /**
         * startWith gives a new subscriber the current bitmap at once. Absent means no capture is
         * pending.
         */
        public Observable<Optional<Bitmap>> capturedImage() {
            return refreshPhotoImageSignals.startWith(RxUtils.SIGNAL)
                    .map(
                            (signal) -> Optional.fromNullable(photoCaptureBitmap)
                    );
        }

        /**
         * Checks are made in priority order: capturing shows nothing, connecting shows "joining",
         * not connected shows a side-specific prompt, and connected without a counterparty shows
         * the waiting text. For example, connected=true, counterpartyJoined=false and
         * capturing=false gives the waiting text with counterpartyName, or an empty name when it
         * is null.
         */
        public Observable<CharSequence> centerStatusText() {
            return initializationComplete.andThen(

                    Observable.combineLatest(
                            roomConnected,
                            roomConnecting,
                            counterpartyJoined,
                            capturingPhoto,
                            (roomConnected, roomConnecting, counterpartyJoined, capturingPhoto) -> {
                                if (capturingPhoto) {
                                    return "";
                                }

                                if (roomConnecting) {
                                    return app.getString(
                                            R.string.text_consultation_status_joining
                                    );
                                }

                                if (!roomConnected) {
                                    if (forInitiator) {
                                        return app.getString(
                                                R.string.text_consultation_not_joined_status_initiator
                                        );
                                    }
                                    return app.getString(
                                            R.string.text_consultation_not_joined_status
                                    );
                                }

                                if (!counterpartyJoined) {
                                    return app.getString(
                                            R.string.text_consultation_waiting_for_other_party,
                                            Utils.defaultString(
                                                    counterpartyName,
                                                    ""
                                            )
                                    );
                                }

                                return "";
                            }
                    )
            );
        }

        /**
         * hide() stops subscribers from casting back to the subject and emitting into it.
         */
        public Observable<Boolean> counterpartyJoined() {
            return counterpartyJoined.hide();
        }

        public Observable<Output> endConsultationRequests() {
            return endConsultationRequests.hide();
        }

        public Observable<LayoutState> layoutState() {
            return layoutState.hide();
        }

        public Observable<Object> minimizeRequests() {
            return minimizeRequests.hide();
        }

        public Observable<Object> maximizeRequests() {
            return maximizeRequests.hide();
        }

        public Observable<String> photoLabelText() {
            return refreshPhotoLabelSignals.startWith(RxUtils.SIGNAL)
                    .map(
                            (ignored) -> Utils.defaultString(photoLabel, "")
                    );
        }

        public Observable<IPatientPhoto> photoTaken() {
            return photoTaken.hide();
        }

        /**
         * Captures the value at call time, so it does not follow later changes made by
         * consumeRecordingRequested.
         */
        public Observable<Boolean> recordingRequested() {
            return Observable.just(recordingRequested);
        }

        /**
         * The recording choice can be changed only while outside a room.
         */
        public Observable<Boolean> recordingRequestedEnabled() {
            return roomEntered.map(RxUtils.FUNCTION_NEGATE);
        }

        public Observable<Boolean> roomEntered() {
            return roomEntered.hide();
        }

        public Observable<Object> splitScreenRequests() {
            return splitScreenRequests.hide();
        }

        /**
         * interval emits its first tick after one second, so the elapsed-time text replaces the
         * "not in progress" text one second after entering. Leaving the room switches back at
         * once.
         */
        public Observable<CharSequence> statusText() {
            return roomEntered.switchMap(
                    (state) -> {
                        if (!state) {
                            return Observable.just(
                                    app.getString(R.string.text_consultation_status_not_in_progress)
                            );
                        }

                        return Observable.interval(1, TimeUnit.SECONDS)
                                .map(
                                        (e) -> {

                                            final long connectionTimeMillis
                                                    = getConnectionTimeMillis();

                                            return app.getString(
                                                    R.string.text_consultation_status_in_progress_for,
                                                    Utils.formatMillisecondDurationAsHHMMSS(connectionTimeMillis)
                                            );
                                        }
                                );
                    }
            );
        }

        /**
         * Empty until initialization is complete, and also when no counterparty name could be
         * found.
         */
        public Observable<CharSequence> subtitle() {

            return initialized.map(
                    (initialized) -> (
                            ((!initialized) || Utils.isBlank(counterpartyName))
                                    ? ""
                                    : counterpartyName
                    )
            );
        }
    }

    /**
     * An inner class, so each handler reads and writes the view model's fields and reaches its
     * subscription helpers.
     */
    public class RxConsumers {

        private RxConsumers() {
        }

        /**
         * The bitmap reference is captured before any reset, because the completion handler sets
         * photoCaptureBitmap to null. Completable.using creates one temporary file for each upload
         * and deletes it with File::delete when the upload ends.
         */
        public Consumer<? super Object> consumeAcceptPhotoRequest = (o) -> {

            final Bitmap acceptedBitmap = photoCaptureBitmap;

            addDisposable(
                    Completable.using(
                            () -> Utils.createTemporaryContentFile(app),
                            (file) -> {

                                final FileOutputStream outputStream = new FileOutputStream(file);

                                // The configured quality is clamped to the range 50 to 100: 30
                                // becomes 50, 120 becomes 100 and 85 stays 85.
                                final int imageQuality = Math.min(
                                        Math.max(
                                                app.getResources().getInteger(
                                                        R.integer.snapshot_image_quality
                                                ),
                                                50
                                        ),
                                        100
                                );

                                final boolean result;

                                // The stream is closed even when compress throws.
                                try {
                                    result = photoCaptureBitmap.compress(
                                            Bitmap.CompressFormat.JPEG,
                                            imageQuality,
                                            outputStream
                                    );
                                } finally {
                                    outputStream.close();
                                }

                                // A false result from compress becomes an IOException, which takes
                                // the toast-and-reset path below.
                                if (!result) {
                                    throw new IOException("failed to save captured photo data");
                                }

                                // The label may be null. A new client UUID marks each upload.
                                final IPatientPhoto.Default newPhoto = (IPatientPhoto.Default) new IPatientPhoto.Default()
                                        .setMediaType("image/jpeg")
                                        .setContent(file)
                                        .setDescription(photoLabel)
                                        .setClientUUID(Utils.createRandomUUID());

                                // The upload goes to the initiator's encounter. The service
                                // returns a list, and its first element is the photo just sent.
                                return encounterWrapper.unwrapSingle()
                                        .flatMap(
                                                (encounter) -> patientService.addPatientEncounterPhotos(
                                                        encounter,
                                                        Collections.singletonList(newPhoto)
                                                )
                                        )
                                        .doOnSuccess(
                                                (photos) -> {
                                                    final IPatientPhoto photo = photos.get(0);

                                                    if (photosTaken == null) {
                                                        photosTaken = new ArrayList<>();
                                                    }

                                                    photosTaken.add(photo);

                                                    // The toast names the photo when the server-side
                                                    // description is not blank, and uses the unnamed
                                                    // text otherwise.
                                                    if (Utils.isBlank(photo.getDescription())) {
                                                        showToast(R.string.text_consultation_photo_save_success_unnamed);
                                                    } else {
                                                        showToast(
                                                                app.getString(
                                                                        R.string.text_consultation_photo_save_success,
                                                                        photo.getDescription()
                                                                )
                                                        );
                                                    }

                                                    observables.photoTaken.onNext(photo);
                                                }
                                        )
                                        .ignoreElement();
                            },
                            File::delete
                    )
                            .doOnError(consumeThrowableAndShowToast)
                            .onErrorComplete()
                            .doOnComplete(
                                    () -> {
                                        photoLabel = null;
                                        observables.refreshPhotoLabelSignals.onNext(RxUtils.SIGNAL);
                                        photoCaptureBitmap = null;
                                        observables.refreshPhotoImageSignals.onNext(true);
                                        observables.capturingPhoto.onNext(false);
                                        // The preview lets go of the bitmap on the main thread, so
                                        // it is recycled there, after the preview has dropped it.
                                        AndroidSchedulers.mainThread().scheduleDirect(acceptedBitmap::recycle);
                                    }
                            )
                            .subscribeOn(Schedulers.io())
                            .subscribe()
            );
        };

        /**
         * Discards the pending capture and leaves capture mode without uploading anything.
         */
        public Consumer<? super Object> consumeRejectPhotoRequest = new Consumer<Object>() {
            @Override
            public void accept(Object signal) {
                photoLabel = null;
                observables.refreshPhotoLabelSignals.onNext(RxUtils.SIGNAL);
                photoCaptureBitmap = null;
                observables.refreshPhotoImageSignals.onNext(true);
                observables.capturingPhoto.onNext(false);
            }
        };

        /**
         * Output reaches endConsultationRequests only when the end is confirmed, or needs no
         * confirmation.
         */
        public Consumer<? super Object> consumeBackRequest = new Consumer<Object>() {
            @Override
            public void accept(Object signal) {
                addDisposable(
                        requestEndConsultation()
                                .doOnSuccess(observables.endConsultationRequests::onNext)
                                .subscribe()
                );
            }
        };

        /**
         * The snapshot becomes the pending capture, and the capture UI opens for accept, reject
         * and labelling.
         */
        public Consumer<? super Object> consumeCapturePhotoRequest = new Consumer<Object>() {
            @Override
            public void accept(Object value) {
                addDisposable(
                        remoteParticipantViewController.takeRemoteParticipantSnapshot()
                                .subscribe(
                                        (bitmap) -> {
                                            photoCaptureBitmap = bitmap;
                                            observables.refreshPhotoImageSignals.onNext(true);
                                            observables.capturingPhoto.onNext(true);
                                        }
                                )
                );
            }
        };

        /**
         * The session is built from the notification's resource. It is used only when not already
         * in a room, where it replaces the current session and starts a connection.
         */
        public final Consumer<? super Resource> consumeConsultationSessionNotificationReceived
                = new Consumer<Resource>() {

            @Override
            public void accept(Resource message) {

                final EntityBackedConsultationSession session
                        = new EntityBackedConsultationSession(message);

                if (observables.roomEntered.getValue()) {
                    return;
                }

                consultationSession = session;
                createAndOrConnectToRoom();
            }
        };

        public final Consumer<? super Object> consumeEnterRoomRequest
                = (Object value) -> createAndOrConnectToRoom();

        public final Consumer<? super Object> consumeMaximizeRequest = new Consumer<Object>() {
            @Override
            public void accept(Object value) {
                observables.maximizeRequests.onNext(RxUtils.SIGNAL);
            }
        };

        public final Consumer<? super Object> consumeMinimizeRequest = new Consumer<Object>() {
            @Override
            public void accept(Object value) {
                observables.minimizeRequests.onNext(RxUtils.SIGNAL);
            }
        };

        /**
         * The choice is stored per authenticated user and applies to the next session the
         * initiator creates.
         */
        public final Consumer<? super Boolean> consumeRecordingRequested = (Boolean value) -> {

            recordingRequested = value;

            PreferencesHelper.saveVideoConsultationRecordSession(
                    value,
                    authenticatedUserUri,
                    app
            );
        };

        /**
         * The invitation goes to the current session. Errors show a toast and are swallowed, so
         * the handler always completes.
         */
        public final Consumer<? super Object> consumeResendInvitationRequest = new Consumer<Object>() {
            @Override
            public void accept(Object signal) {
                addDisposable(
                        patientService.resendConsultationSessionInvitation(consultationSession)
                                .doOnComplete(
                                        () -> showToast(
                                                app.getString(
                                                        R.string.text_consultation_invitation_sent,
                                                        counterpartyName
                                                )
                                        )
                                )
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        /**
         * A null link completes without opening anything. Every completion, including an empty
         * fetch, marks the next share as needing a fresh session fetch. Errors are swallowed after
         * any toast shown inside the fetch.
         */
        public final Consumer<? super Object> consumeShareInvitationLinkRequest = new Consumer<Object>() {
            @Override
            public void accept(Object signal) {
                addDisposable(
                        fetchConsultationForInvitationLink()
                                .flatMapCompletable(
                                        (session) -> {

                                            final String invitationLink = session.getInvitationLink();

                                            if (invitationLink == null) {
                                                return Completable.complete();
                                            }

                                            return launchActivity(
                                                    new SendActivityRequest.Request(
                                                            app.getString(
                                                                    R.string.text_send_invitation_title
                                                            ),
                                                            app.getString(
                                                                    R.string.text_send_invitation_text,
                                                                    authenticatedUser.getOrConstructFullName(),
                                                                    invitationLink
                                                            )
                                                    )
                                                            .setRecipientEmail(counterpartyEmailAddress),
                                                    SendActivityRequest.REQUEST_AND_OBSERVER_FACTORY
                                            )
                                                    .ignoreElement();
                                        }
                                )
                                .doOnComplete(
                                        () -> fetchConsultationRequiredBeforeSharingInvitationLink
                                                = true
                                )
                                .onErrorComplete()
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        /**
         * Works like the link share, but passes the invitation text and countryPartyMobileNo to
         * the WhatsApp send request, with no title.
         */
        public final Consumer<? super Object> consumeShareInvitationLinkOnWhatsAppRequest = new Consumer<Object>() {
            @Override
            public void accept(Object signal) {
                addDisposable(
                        fetchConsultationForInvitationLink()
                                .flatMapCompletable(
                                        (session) -> {

                                            final String invitationLink = session.getInvitationLink();

                                            if (invitationLink == null) {
                                                return Completable.complete();
                                            }

                                            return launchActivity(
                                                    new SendToWhatsAppRecipientActivityRequest.Request(
                                                            app.getString(
                                                                    R.string.text_send_invitation_text,
                                                                    authenticatedUser.getOrConstructFullName(),
                                                                    invitationLink
                                                            ),
                                                            countryPartyMobileNo
                                                    ),
                                                    SendToWhatsAppRecipientActivityRequest.REQUEST_AND_OBSERVER_FACTORY
                                            )
                                                    .ignoreElement();
                                        }
                                )
                                .doOnComplete(
                                        () -> fetchConsultationRequiredBeforeSharingInvitationLink
                                                = true
                                )
                                .onErrorComplete()
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        public final Consumer<? super Object> consumeSplitScreenRequest = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                observables.splitScreenRequests.onNext(RxUtils.SIGNAL);
            }
        };

        /**
         * Does not wait for the room's disconnected signal; the initiator also ends the session on
         * the server first.
         */
        public final Consumer<? super Object> consumeLeaveRoomRequest = (value) -> addDisposable(
                terminateAndDisconnectFromRoom(false).subscribe()
        );

        /**
         * The stored label is used by the next accepted photo and reset after every accept or
         * reject.
         */
        public Consumer<? super CharSequence> consumePhotoLabelText = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                photoLabel = Utils.defaultString(charSequence, null);
            }
        };
    }

    /**
     * One mutable instance serves the whole view model. It is an inner class so that its
     * window-button logic can read the allow flags in observables.
     */
    public class LayoutState {
        private Layout layout;
        private ButtonState buttonState;
        private boolean showResendInvitation;
        private boolean showShareInvitationLink;
        private boolean showShareOnWhatsAppLink;
        private boolean showRecordingRequested;
        private boolean showCapturePhoto;
        private boolean showCapturePhotoUI;
        private boolean showMinimize;
        private boolean showMaximize;
        private boolean showSplitScreen;

        private LayoutState() {
        }

        public Layout getLayout() {
            return layout;
        }

        public ButtonState getButtonState() {
            return buttonState;
        }

        public boolean isShowResendInvitation() {
            return showResendInvitation;
        }

        public boolean isShowShareInvitationLink() {
            return showShareInvitationLink;
        }

        public boolean isShowShareOnWhatsAppLink() {
            return showShareOnWhatsAppLink;
        }

        public boolean isShowRecordingRequested() {
            return showRecordingRequested;
        }

        public boolean isShowCapturePhoto() {
            return showCapturePhoto;
        }

        public boolean isShowCapturePhotoUI() {
            return showCapturePhotoUI;
        }

        public boolean isShowMinimize() {
            return showMinimize;
        }

        public boolean isShowMaximize() {
            return showMaximize;
        }

        public boolean isShowSplitScreen() {
            return showSplitScreen;
        }

        /**
         * FullScreen hides maximize; SplitScreen hides split screen; Minimized hides minimize. The
         * other two buttons follow their allow flags. For example, FullScreen with allowMinimize
         * true and allowSplitScreen false shows only minimize.
         */
        private void updateMinimizeMaximizeSplitScreenFromLayout() {

            switch (layout) {
                case FullScreen:
                    showMaximize = false;
                    showMinimize = observables.allowMinimize.getValue();
                    showSplitScreen = observables.allowSplitScreen.getValue();
                    break;

                case SplitScreen:
                    showMaximize = observables.allowMaximize.getValue();
                    showMinimize = observables.allowMinimize.getValue();
                    showSplitScreen = false;
                    break;

                case Minimized:
                    showMaximize = observables.allowMaximize.getValue();
                    showMinimize = false;
                    showSplitScreen = observables.allowSplitScreen.getValue();
            }
        }

        /**
         * Compares all eleven fields: the layout, the button state and the nine visibility flags.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LayoutState that = (LayoutState) o;

            if (showResendInvitation != that.showResendInvitation) return false;
            if (showShareInvitationLink != that.showShareInvitationLink) return false;
            if (showShareOnWhatsAppLink != that.showShareOnWhatsAppLink) return false;
            if (showRecordingRequested != that.showRecordingRequested) return false;
            if (showCapturePhoto != that.showCapturePhoto) return false;
            if (showCapturePhotoUI != that.showCapturePhotoUI) return false;
            if (showMinimize != that.showMinimize) return false;
            if (showMaximize != that.showMaximize) return false;
            if (showSplitScreen != that.showSplitScreen) return false;
            if (layout != that.layout) return false;
            return buttonState == that.buttonState;
        }

        /**
         * Uses the same eleven fields as equals. layout and buttonState are set in the seed state,
         * so they are non-null when this runs.
         */
        @Override
        public int hashCode() {
            int result = layout.hashCode();
            result = 31 * result + buttonState.hashCode();
            result = 31 * result + (showResendInvitation ? 1 : 0);
            result = 31 * result + (showShareInvitationLink ? 1 : 0);
            result = 31 * result + (showShareOnWhatsAppLink ? 1 : 0);
            result = 31 * result + (showRecordingRequested ? 1 : 0);
            result = 31 * result + (showCapturePhoto ? 1 : 0);
            result = 31 * result + (showCapturePhotoUI ? 1 : 0);
            result = 31 * result + (showMinimize ? 1 : 0);
            result = 31 * result + (showMaximize ? 1 : 0);
            result = 31 * result + (showSplitScreen ? 1 : 0);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "LayoutState{" +
                    "layout=" + layout +
                    ", buttonState=" + buttonState +
                    ", showResendInvitation=" + showResendInvitation +
                    ", showShareInvitationLink=" + showShareInvitationLink +
                    ", showShareOnWhatsAppLink=" + showShareOnWhatsAppLink +
                    ", showRecordingRequested=" + showRecordingRequested +
                    ", showCapturePhoto=" + showCapturePhoto +
                    ", showCapturePhotoUI=" + showCapturePhotoUI +
                    ", showMinimize=" + showMinimize +
                    ", showMaximize=" + showMaximize +
                    ", showSplitScreen=" + showSplitScreen +
                    '}';
        }
    }
}
