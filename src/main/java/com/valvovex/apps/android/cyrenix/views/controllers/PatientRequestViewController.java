/*
 * Presents one referral to a view: it derives heading, date, recipient and status text from the
 * referral, decides whether the show-results and cancel actions are offered, and relays user
 * actions as events the view subscribes to. Calling consumeShowResultsRequest fetches the referee
 * encounter into refereeEncounter, which drives resultsData and turns allowShowResults off once an
 * encounter is present. Calling consumeCancelRequestRequest only emits a dialog request carrying a
 * handler. The view runs that handler with the user's answer, which updates the referral through
 * PatientService and publishes the server copy on referralUpdates. onDispose completes every
 * subject so all exposed streams terminate together.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryV2ActivityRequest;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.helpers.PatientPhotoThumbnailViewControllerGroupHelper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;

public class PatientRequestViewController extends ViewControllerBase {

    /**
     * Fixed for the controller's life; allowShowResults, allowCancelRequest and referralStatus
     * read it through Observable.just, so an updated referral published on referralUpdates does
     * not change what they emit.
     */
    private final IReferral referral;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    private final PatientService patientService;
    private final APIClientService clientService;
    /**
     * Shared state between resultsData and ResultsData: resultsData clears it on each encounter
     * emission, each PhotoData built in ResultsData registers itself here, and observeGroup is
     * called only after all photos are registered.
     */
    private final PatientPhotoThumbnailViewControllerGroupHelper thumbnailViewControllerGroupHelper =
        new PatientPhotoThumbnailViewControllerGroupHelper();

    /**
     * Starts absent, so a subscriber to resultsData immediately receives absent and
     * allowShowResults can be true before any fetch; consumeShowResultsRequest writes the fetched
     * Optional here.
     */
    private final BehaviorSubject<Optional<IPatientEncounter>> refereeEncounter =
        BehaviorSubject.createDefault(Optional.<IPatientEncounter>absent());

    /**
     * Set true when the encounter fetch is subscribed and false after it succeeds or fails; the
     * default false gives late subscribers the current state.
     */
    private final BehaviorSubject<Boolean> resultsLoading = BehaviorSubject.createDefault(false);

    /**
     * A PublishSubject, so only views subscribed when a cancellation succeeds receive the server's
     * referral; nothing is replayed afterwards.
     */
    private final PublishSubject<IReferral> referralUpdates = PublishSubject.create();

    /**
     * Brackets the cancel call the same way resultsLoading brackets the encounter fetch; as a
     * BehaviorSubject it replays the latest value to new subscribers.
     */
    private final BehaviorSubject<Boolean> showProcessingSignals = BehaviorSubject.createDefault(false);

    /**
     * Fed by ResultsData.DocumentData when a document row is clicked.
     */
    private final PublishSubject<IPatientAccountDocument> documentViewRequests = PublishSubject.create();

    /**
     * Fed by ResultsData.PhotoData when a thumbnail asks to open the photo viewer.
     */
    private final PublishSubject<PatientPhotoHistoryV2ActivityRequest.Request> launchPhotoViewActivityRequests =
        PublishSubject.create();

    /**
     * Each emission pairs the dialog's input with the handler the view must call with the user's
     * response; the cancel itself happens only when that handler's Completable is subscribed.
     */
    private final PublishSubject<Pair<SingleEditTextDialogViewModel.Input,
                                Function<ViewModelBase.DialogResponse<String, Void>,
                                    Completable>>>
        showConfirmCancelRequestDialogRequests = PublishSubject.create();

    public PatientRequestViewController(IReferral referral,
                                        ServiceModelWrapperFactory serviceModelWrapperFactory,
                                        PatientService patientService,
                                        APIClientService clientService,
                                        CyreNixApplication application) {
        super(application);
        this.referral = referral;

        this.serviceModelWrapperFactory = serviceModelWrapperFactory;
        this.patientService = patientService;
        this.clientService = clientService;
    }

    /**
     * The base cleanup runs first; completing each subject then ends every hide() stream handed
     * out, so view subscriptions terminate instead of waiting forever.
     */
    @Override
    protected void onDispose() {
        super.onDispose();

        refereeEncounter.onComplete();
        resultsLoading.onComplete();
        referralUpdates.onComplete();
        showProcessingSignals.onComplete();
        documentViewRequests.onComplete();
        launchPhotoViewActivityRequests.onComplete();
        showConfirmCancelRequestDialogRequests.onComplete();
    }

    /**
     * Recomputed on each refereeEncounter emission. For example, a Completed referral that
     * references a referee encounter yields true before any fetch, and false once the fetch emits
     * a present encounter; if the fetch returns absent the value stays true.
     */
    public Observable<Boolean> allowShowResults() {
        return Observable.combineLatest(
            Observable.just(referral),
            refereeEncounter,
            new BiFunction<IReferral, Optional<IPatientEncounter>, Boolean>() {
                @Override
                public Boolean apply(IReferral referral, Optional<IPatientEncounter> refereeEncounter) {
                    return referral.getStatus() == IReferral.Status.Completed &&
                        referral.getRefereePatientEncounter() != null &&
                        !refereeEncounter.isPresent();
                }
            }
        );
    }

    /**
     * Evaluated once. Both conditions must hold: a referral with isCanDelete true but status
     * Accepted yields false.
     */
    public Observable<Boolean> allowCancelRequest() {
        return Observable.just(
            referral.isCanDelete() &&
                referral.getStatus() == IReferral.Status.Open
        );
    }

    public Observable<IPatientAccountDocument> documentViewRequests() {
        return documentViewRequests.hide();
    }

    public Observable<PatientPhotoHistoryV2ActivityRequest.Request> launchPhotoViewActivityRequests() {
        return launchPhotoViewActivityRequests.hide();
    }

    /**
     * Builds one ReferralStatusData from the fixed referral; fields left unset stay null, or 0 for
     * the icon ids.
     */
    public Observable<ReferralStatusData> referralStatus() {
        return Observable
            .just(referral)
            .map(new Function<IReferral, ReferralStatusData>() {
                @Override
                public ReferralStatusData apply(IReferral referral) {
                    ReferralStatusData data = new ReferralStatusData();

                    // Canceled and Declined share an icon; any status outside these five cases
                    // leaves headingIconDrawableResId at 0.
                    switch (referral.getStatus()) {
                        case Open:
                            data.headingIconDrawableResId = R.drawable.icon_request_pending_18dp;
                            break;

                        case Canceled:
                            data.headingIconDrawableResId = R.drawable.icon_request_declined_or_canceled_18dp;
                            break;

                        case Accepted:
                            data.headingIconDrawableResId = R.drawable.icon_request_accepted_18dp;
                            break;

                        case Declined:
                            data.headingIconDrawableResId = R.drawable.icon_request_declined_or_canceled_18dp;
                            break;

                        case Completed:
                            data.headingIconDrawableResId = R.drawable.icon_request_completed_18dp;
                            break;
                    }

                        // The heading is the referral type's display string, extended with the
                        // purpose list only when buildReferralPurposeList returns non-blank text.
                        String typeDisplayString = app.getString(referral.getType().displayStringResId);

                        String purposes = PatientAccountHelper.buildReferralPurposeList(
                            referral.getPurposes(),
                            true,
                            app
                        );

                        if (Utils.isNotBlank(purposes)) {
                            data.heading = app.getString(
                                R.string.text_patient_request_heading_with_purpose,
                                typeDisplayString,
                                purposes
                            );
                        } else {
                            data.heading = typeDisplayString;
                        }

                    // The referral date is formatted with the controller's locale and wrapped in a
                    // localized template.
                    data.date = app.getString(
                        R.string.text_patient_request_date,
                        Utils.buildDateTimeString(referral.getReferralDate(), false, locale)
                    );

                    IMedicalBusiness referralToBusiness = referral.getReferee().getMedicalBusiness();
                    String referralToName = referral.getReferee().getOrConstructFullName();

                    // The business name is only shown when the referee belongs to another business.
                    if (!referralToBusiness.getURI().equals(app.getAuthenticatedUserMedicalBusinessUri())) {
                        data.sentTo = app.getString(
                            R.string.text_patient_request_sent_to_with_business,
                            referralToName,
                            referralToBusiness.getName()
                        );
                    } else {
                        data.sentTo = app.getString(
                            R.string.text_patient_request_sent_to,
                            referralToName
                        );
                    }

                    // Only Canceled and Declined set status and statusIconDrawableResId; Accepted
                    // and Completed set at most notes; Open sets none of the three. For example, a
                    // Declined referral with blank referee notes gets the declined status and
                    // alert icon while notes stays null.
                    if (referral.getStatus() == IReferral.Status.Canceled) {
                        data.status = app.getString(R.string.text_patient_request_status_canceled);
                        data.statusIconDrawableResId = R.drawable.icon_info;

                        // Cancellation notes come from the canceller, and the other branches use
                        // the referee's notes instead.
                        if (Utils.isNotBlank(referral.getCancellationNotes())) {
                            data.notes = app.getString(
                                R.string.text_patient_request_notes_canceled,
                                referral.getCancellationNotes()
                            );
                        }
                    }
                    else if (referral.getStatus() == IReferral.Status.Declined) {
                        data.status = app.getString(R.string.text_patient_request_status_declined);
                        data.statusIconDrawableResId = R.drawable.icon_alert;

                        if (Utils.isNotBlank(referral.getRefereeNotes())) {
                            data.notes = app.getString(
                                R.string.text_patient_request_notes_declined,
                                referral.getRefereeNotes()
                            );
                        }
                    }
                    else if (referral.getStatus() == IReferral.Status.Accepted ||
                        referral.getStatus() == IReferral.Status.Completed){

                        if (Utils.isNotBlank(referral.getRefereeNotes())) {
                            data.notes = app.getString(
                                R.string.text_patient_request_notes_accepted,
                                referral.getRefereeNotes()
                            );
                        }
                    }

                    return data;
                }
            });
    }

    public Observable<IReferral> referralUpdates() {
        return referralUpdates.hide();
    }

    /**
     * The ordering within this chain matters: the helper is cleared before the ResultsData
     * constructor registers new photo controllers, and observeGroup runs only after they are all
     * registered. Because refereeEncounter is a BehaviorSubject, each new subscriber immediately
     * runs this chain on the current value.
     */
    public Observable<Optional<ResultsData>> resultsData() {
        return refereeEncounter
            .doOnNext(new Consumer<Optional<IPatientEncounter>>() {
                @Override
                public void accept(Optional<IPatientEncounter> encounter) {
                    thumbnailViewControllerGroupHelper.clear();
                }
            })
            .map(new Function<Optional<IPatientEncounter>, Optional<ResultsData>>() {
                @Override
                public Optional<ResultsData> apply(Optional<IPatientEncounter> encounter) {
                    // No encounter yet, or the fetch returned absent, yields absent results and
                    // leaves the cleared helper empty.
                    if (!encounter.isPresent()) return Optional.absent();

                    return Optional.of(new ResultsData(encounter.get()));
                }
            })
            .doOnNext(new Consumer<Optional<ResultsData>>() {
                @Override
                public void accept(Optional<ResultsData> resultsData) {
                    // The group is observed only when at least one photo controller was added;
                    // with no photos the helper stays cleared.
                    if (resultsData.isPresent() && !resultsData.get().photoDataList.isEmpty()) {
                        thumbnailViewControllerGroupHelper.observeGroup();
                    }
                }
            });
    }

    public Observable<Boolean> resultsLoading() {
        return resultsLoading.hide();
    }

    public Observable<Pair<SingleEditTextDialogViewModel.Input,
                        Function<ViewModelBase.DialogResponse<String, Void>, Completable>>>
        showConfirmCancelRequestDialogRequests() {

        return showConfirmCancelRequestDialogRequests.hide();
    }

    public Observable<Boolean> showProcessingSignals() {
        return showProcessingSignals.hide();
    }

    //
    // Handlers for Action Intents
    //

    public final Function<Object, Completable> consumeCancelRequestRequest =
        new Function<Object, Completable>() {
            // Does not cancel anything itself: it emits the confirmation dialog request and
            // completes at once.
            @Override
            public Completable apply(Object event) {
                SingleEditTextDialogViewModel.Input input =
                    new SingleEditTextDialogViewModel.Input()
                        .setMessageResId(R.string.text_patient_request_confirm_cancel)
                        .setPositiveButtonResId(R.string.text_patient_request_button_cancel_request)
                        .setNeutralButtonResId(R.string.text_patient_request_do_not_cancel_request);

                // Builds a partial referral with status Canceled and the text typed in the dialog
                // as cancellation notes, then sends it to updateReferral together with the
                // original referral.
                Function<ViewModelBase.DialogResponse<String, Void>, Completable> confirmCancelHandler =
                    new Function<ViewModelBase.DialogResponse<String, Void>, Completable>() {
                        @Override
                        public Completable apply(ViewModelBase.DialogResponse<String, Void> response) {
                            IReferral.Default cancellationRef = new IReferral.Default()
                                .setStatus(IReferral.Status.Canceled)
                                .setCancellationNotes(response.positiveResult);

                            // showProcessingSignals is true from subscription until the call ends
                            // either way; success publishes the server copy; an error is shown as
                            // a toast and then swallowed by onErrorComplete, so the returned
                            // Completable always completes.
                            return patientService
                                .updateReferral(referral, cancellationRef)
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) {
                                        showProcessingSignals.onNext(true);
                                    }
                                })
                                .doOnSuccess(new Consumer<IReferral>() {
                                    @Override
                                    public void accept(IReferral server) {
                                        referralUpdates.onNext(server);
                                    }
                                })
                                .doOnError(consumeThrowableAndShowToast)
                                .doAfterTerminate(new Action() {
                                    @Override
                                    public void run() {
                                        showProcessingSignals.onNext(false);
                                    }
                                })
                                .ignoreElement()
                                .onErrorComplete();
                        }
                    };

                // The view shows the dialog and later invokes confirmCancelHandler with the user's
                // response.
                showConfirmCancelRequestDialogRequests.onNext(
                    Pair.<SingleEditTextDialogViewModel.Input,
                        Function<ViewModelBase.DialogResponse<String, Void>, Completable>>
                            with(input, confirmCancelHandler)
                );

                // Completes before the user answers, so whoever invoked this handler is not held
                // up by the dialog.
                return Completable.complete();
            }
        };

    public final Function<Object, Completable> consumeShowResultsRequest =
        new Function<Object, Completable>() {
            // Relies on the referral referencing a referee encounter, the same condition
            // allowShowResults checks before offering this action.
            @Override
            public Completable apply(Object event) {
                // resultsLoading is true while the fetch runs and reset after success or error; a
                // successful Optional, present or absent, is pushed into refereeEncounter, which
                // re-drives resultsData and allowShowResults; errors are toasted and then
                // swallowed.
                return patientService
                    .fetchEncounter(referral.getRefereePatientEncounter().getURI())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            resultsLoading.onNext(true);
                        }
                    })
                    .doOnSuccess(new Consumer<Optional<IPatientEncounter>>() {
                        @Override
                        public void accept(Optional<IPatientEncounter> encounter) {
                            refereeEncounter.onNext(encounter);
                        }
                    })
                    .doOnError(consumeThrowableAndShowToast)
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() {
                            resultsLoading.onNext(false);
                        }
                    })
                    .ignoreElement()
                    .onErrorComplete()
                    ;
            }
        };

    //
    // Helpers
    //

    public class ReferralStatusData {
        public int headingIconDrawableResId;
        public CharSequence heading;
        public CharSequence date;
        public CharSequence sentTo;
        public CharSequence status;
        public int statusIconDrawableResId;
        public CharSequence notes;
    }

    /**
     * Built only from a present encounter inside resultsData. Each list is either an unmodifiable
     * copy or an empty list, never null, so views can iterate without checks.
     */
    public class ResultsData {
        public final List<EHREntryData> ehrEntryDataList;
        public final List<DocumentData> documentDataList;
        public final List<PhotoData> photoDataList;

        private ResultsData(IPatientEncounter encounter) {
            // When Utils.isEmptyList reports the entries empty, the empty list is used; otherwise
            // each entry becomes its composition name plus bulleted text.
            if (!Utils.isEmptyList(encounter.getEHREntries())) {
                List<EHREntryData> list = new ArrayList<>();

                for (IEHRCompositionEntry entry : encounter.getEHREntries()) {
                    list.add(new EHREntryData(
                        entry.getComposition().getName(),
                        PatientAccountHelper.buildBulletedEHREntryText(entry, app)
                    ));
                }

                ehrEntryDataList = Collections.unmodifiableList(list);
            } else {
                ehrEntryDataList = Collections.emptyList();
            }

            List<IPatientAccountDocument> docs = encounter.getDocuments();

            // Each document gets an icon resolved from its file format and its own name as the
            // display title.
            if (!Utils.isEmptyList(docs)) {
                List<DocumentData> list = new ArrayList<>(docs.size());

                for (IPatientAccountDocument doc : docs) {
                    int iconDrawableResId =
                        PatientAccountHelper.resolveIconDrawableForDocumentMediaType(
                            doc.getFileFormat(),
                            app
                        );

                    list.add(new DocumentData(doc, iconDrawableResId, doc.getName()));
                }

                documentDataList = Collections.unmodifiableList(list);
            } else {
                documentDataList = Collections.emptyList();
            }

            List<IPatientPhoto> photos = encounter.getPatientPhotos();

            // Building photo data has a side effect: every PhotoData is registered with the shared
            // thumbnail helper, which resultsData cleared just before.
            if (!Utils.isEmptyList(photos)) {
                List<PhotoData> list = new ArrayList<>(photos.size());

                for (IPatientPhoto photo : photos) {
                    // Each photo receives the full photo list and the encounter's patient account,
                    // so the viewer it opens can page through all of the encounter's photos.
                    PhotoData data = new PhotoData(
                        photo, photos, encounter.getPatientAccount()
                    );

                    thumbnailViewControllerGroupHelper.addControllerForPhotoWrapper(
                        data, serviceModelWrapperFactory.wrapPatientPhoto(photo)
                    );

                    list.add(data);
                }

                photoDataList = Collections.unmodifiableList(list);
            } else {
                photoDataList = Collections.emptyList();
            }
        }

        /**
         * Plain display pair of a composition name and its bulleted entry text.
         */
        public class EHREntryData {
            public final CharSequence title;
            public final CharSequence content;

            private EHREntryData(CharSequence title, CharSequence content) {
                this.title = title;
                this.content = content;
            }
        }

        /**
         * Reuses the shared document row behaviour and redirects the click to this controller's
         * documentViewRequests stream.
         */
        public class DocumentData
            extends com.valvovex.apps.android.cyrenix.helpers.DocumentData {

            private DocumentData(IPatientAccountDocument document,
                                 int drawableResId,
                                 CharSequence displayTitle) {

                super(document, drawableResId, displayTitle);
            }

            /**
             * Deferred with fromAction, so the document is emitted only when the returned
             * Completable is subscribed, once per subscription.
             */
            @Override
            protected Completable onClicked(final IPatientAccountDocument document) {
                return Completable.fromAction(new Action() {
                    @Override
                    public void run() {
                        documentViewRequests.onNext(document);
                    }
                });
            }
        }

        /**
         * A thumbnail controller whose request to open the viewer is emitted as an event instead
         * of being acted on directly.
         */
        public class PhotoData extends PatientPhotoThumbnailViewController {

            private PhotoData(IPatientPhoto photo,
                              List<IPatientPhoto> photos,
                              IPatientAccount patientAccount) {

                // Fixed single-value observables supply the photo, the full list and the account;
                // the controller's own services and application are passed through.
                super(
                    Observable.just(photo),
                    false, true, Observable.just(photos),
                    Observable.just(patientAccount),
                    null,
                    null,
                    Observable.just(false),
                    serviceModelWrapperFactory,
                    patientService,
                    clientService,
                    PatientRequestViewController.this.app
                );
            }

            @Override
            protected Completable launchViewPhotosActivity(final IPatientAccount patientAccount,
                                                           final List<IPatientPhoto> allPhotos,
                                                           final IPatientPhoto selectedPhoto) {
                // The request is emitted when the returned Completable is subscribed, not when
                // this method is called.
                return Completable.complete().doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // The starting position is the selected photo's index in allPhotos; for
                        // example, the third photo gives 2, and a photo not found in the list
                        // gives -1.
                        launchPhotoViewActivityRequests.onNext(
                            new PatientPhotoHistoryV2ActivityRequest.Request(
                                patientAccount,
                                allPhotos,
                                allPhotos.indexOf(selectedPhoto),
                                1
                            )
                        );
                    }
                });
            }
        }
    }
}
