/*
 * Loads a patient's photos, groups them into one section per encounter for a thumbnail grid, and
 * opens the photo history screen for one or more chosen photos. setControlObservables feeds the
 * caller's account, refresh and visibility streams into private BehaviorSubjects in Observables. A
 * fetch runs only after an account is present and the fragment is shown, and it runs again on each
 * refresh request. Each result is published to patientPhotosInitial, which drives photosByDate and
 * rebuilds the thumbnail controllers, and to patientPhotosLatest, which also takes label edits and
 * drives the empty-state messages. photosLoading is shared by fetches and activity launches.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryV2ActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.MapUtils;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoThumbnailViewController;
import com.valvovex.apps.android.cyrenix.views.helpers.PatientPhotoThumbnailViewControllerGroupHelper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;

@SuppressWarnings("WeakerAccess")
public class PatientPhotosFragmentViewModel extends FragmentViewModelBase {

    /**
     * Orders encounters newest first because the arguments are swapped: for start times 10:00 and
     * 09:00, compare(10:00, 09:00) returns a negative value, so the list sorts as [10:00, 09:00].
     */
    private static final Comparator<IPatientEncounter> sortByDescStartTime = new Comparator<IPatientEncounter>() {
        @Override
        public int compare(IPatientEncounter o1, IPatientEncounter o2) {
            return o2.getStartTime().compareTo(o1.getStartTime());
        }
    };

    /**
     * Both services come from the injectables in the constructor; they are used for the photo
     * fetch and the patient wrapping before it, and are handed to every PhotoData.
     */
    private final PatientService patientService;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;

    /**
     * Holds the thumbnail controllers for the current grid and the selection-mode state;
     * photosByDate, both consumers, the launch flows and every PhotoData share this one instance.
     */
    private final PatientPhotoThumbnailViewControllerGroupHelper thumbnailViewControllerGroupHelper = new PatientPhotoThumbnailViewControllerGroupHelper();

    /**
     * Handlers for the fragment's UI event streams; the emitted values are ignored and only the
     * arrival of a signal matters.
     */
    public class RxConsumers {
        public final Consumer<Object> consumeViewPhotosRequest = new Consumer<Object>() {
            @Override
            public void accept(Object signal) throws Exception {
                // The account side emits nothing while the account is absent, so zip waits for
                // one; the selection is read once, when the request arrives, and because that side
                // emits a single list, zip yields at most one pair.
                addDisposable(Observable.zip(
                        observables.patientAccountObservable.flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable()),
                        Observable.just(thumbnailViewControllerGroupHelper.getSelectedPhotoWrappers()).flatMap(ServicePatientPhotoWrapper.functionUnwrapListObservable()),
                        RxUtils.biFunctionAsPair()).flatMapCompletable(new Function<Pair<IPatientAccount, List<IPatientPhoto>>, Completable>() {
                    @Override
                    public Completable apply(Pair<IPatientAccount, List<IPatientPhoto>> pair) throws Exception {
                        // Value1 is the list of selected photos and Value0 is the account.
                        final int photoCount = pair.getValue1().size();
                        // Launch mode depends on how many photos are selected
                        final int launchFrom;
                        // Worked values: 2 selected gives 2; 3 or 5 selected gives 4; 1 or 0
                        // selected gives 1.
                        if (photoCount == 2) {
                            launchFrom = 2;
                        } else if (photoCount > 2) {
                            launchFrom = 4;
                        } else {
                            launchFrom = 1;
                        }
                        // Start index 0 opens the history screen at the first selected photo; only
                        // the completion of the launch is kept and its result item is dropped.
                        return launchActivity(new PatientPhotoHistoryV2ActivityRequest.Request(pair.getValue0(), pair.getValue1(), 0, launchFrom),
                                PatientPhotoHistoryV2ActivityRequest.REQUEST_AND_OBSERVER_FACTORY).ignoreElement();
                    }
                }).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // The loading flag goes up while the account is awaited and the activity
                        // launch is in progress.
                        observables.photosLoading.onNext(true);
                    }
                }).doOnError(consumeThrowableAndShowToast).onErrorComplete().doAfterTerminate(new Action() {
                    @Override
                    public void run() {
                        // Errors were already shown as a toast and turned into completion by
                        // onErrorComplete, so this clean-up runs after success and failure alike.
                        observables.photosLoading.onNext(false);
                        // Selection mode ends 500 ms after termination instead of at once; the
                        // timer goes through addDisposable so it is disposed together with the
                        // view model's other subscriptions.
                        addDisposable(Completable.complete().delay(500, TimeUnit.MILLISECONDS).subscribe(new Action() {
                            @Override
                            public void run() {
                                thumbnailViewControllerGroupHelper.leaveSelectionMode();
                            }

                        }));
                    }
                }).subscribe());
            }
        };

        /**
         * Ends selection mode on a separate UI signal without launching anything.
         */
        public final Consumer<Object> consumeLeaveSelectionModeRequest = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                thumbnailViewControllerGroupHelper.leaveSelectionMode();
            }
        };
    }

    public final RxConsumers consumers = new RxConsumers();

    /**
     * The private subjects hold the state; the public methods expose read-only or derived streams
     * for the fragment.
     */
    public class Observables {
        /**
         * Reflects whether the containing fragment is currently viewable.
         */
        private final BehaviorSubject<Boolean> shown = BehaviorSubject.createDefault(false);

        /**
         * Exposes photosLoading through hide() so subscribers can read it but cannot push values
         * into it.
         */
        public Observable<Boolean> detailLoadingRequestSignals() {
            return photosLoading.hide();
        }

        /**
         * True while a refresh is pending; the fetch chain sets it back to false as soon as it
         * takes the request, so several signals that arrive before then lead to a single fetch.
         */
        private final BehaviorSubject<Boolean> refreshRequested = BehaviorSubject.createDefault(false);
        /**
         * Starts absent and receives every distinct unwrapped account from setControlObservables,
         * including absent ones.
         */
        private final BehaviorSubject<Optional<IPatientAccount>> patientAccountObservable = BehaviorSubject.createDefault(Optional.<IPatientAccount>absent());
        /**
         * Changes only when a fetch completes, so the grid is rebuilt only then and not after
         * label edits.
         */
        private final BehaviorSubject<List<ServicePatientPhotoWrapper>> patientPhotosInitial = BehaviorSubject.createDefault(Collections.<ServicePatientPhotoWrapper>emptyList());
        /**
         * Starts as a copy of each fetched list and is re-emitted after a successful label edit;
         * the empty-state streams and each PhotoData read from it.
         */
        private final BehaviorSubject<List<ServicePatientPhotoWrapper>> patientPhotosLatest = BehaviorSubject.createDefault(Collections.<ServicePatientPhotoWrapper>emptyList());
        private final BehaviorSubject<Boolean> photosLoading = BehaviorSubject.createDefault(false);

        /**
         * A PublishSubject, so a subscriber gets only the edits made after it subscribes.
         */
        private final PublishSubject<ServicePatientPhotoWrapper> photoUpdates = PublishSubject.create();

        public Observable<Optional<String>> noPhotosMessageText() {
            // Emits a new message on every change of account, latest list or loading flag.
            return Observable.combineLatest(patientAccountObservable, patientPhotosLatest, photosLoading,
                    new Function3<Optional<IPatientAccount>, List<ServicePatientPhotoWrapper>, Boolean, Optional<String>>() {
                @Override
                public Optional<String> apply(Optional<IPatientAccount> patientOptional, List<ServicePatientPhotoWrapper> photos, Boolean loading) {
                    // The text appears only when loading has stopped, the list is empty and an
                    // account is known; before the first account arrives the default list is
                    // empty, yet the result stays absent.
                    if (!loading && photos.isEmpty() && patientOptional.isPresent()) {
                        final IPatientAccount patient = patientOptional.get();
                        return Optional.of(app.getString(R.string.text_photos_no_entries, patient.getPatient().getFullName()));
                    }
                    return Optional.absent();
                }
            });
        }

        public Observable<ServicePatientPhotoWrapper> photoUpdates() {
            return photoUpdates.hide();
        }

        /**
         * Unlike noPhotosMessageText this does not check the account, so it is true at start: the
         * default list is empty and loading is false.
         */
        public Observable<Boolean> showNoPhotosMessage() {
            return Observable.combineLatest(
                    patientPhotosLatest.map(RxUtils.FUNCTION_EMPTYLIST),
                    photosLoading,
                    new BiFunction<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean arePhotosEmpty, Boolean arePhotosLoading) {
                            // True only when the first input is true and loading is false.
                            return (arePhotosEmpty && !arePhotosLoading);
                        }
                    });
        }

        public Observable<Boolean> showSelectionModeButtons() {
            // The selection buttons follow the helper's selection-mode stream directly.
            return thumbnailViewControllerGroupHelper.selectionModeEntered();
        }

        public Observable<List<PhotosByDate>> photosByDate() {
            return patientPhotosInitial.doOnNext(new Consumer<List<ServicePatientPhotoWrapper>>() {
                @Override
                public void accept(List<ServicePatientPhotoWrapper> patientPhotos) {
                    // Drops the previous controllers before each rebuild so that the helper holds
                    // only the controllers of the list being built.
                    thumbnailViewControllerGroupHelper.clear();
                }
            }).map(new Function<List<ServicePatientPhotoWrapper>, List<PhotosByDate>>() {
                @Override
                public List<PhotosByDate> apply(List<ServicePatientPhotoWrapper> patientPhotoWrappers) {
                    // An empty fetch yields no sections, and the doOnNext below then skips
                    // observeGroup.
                    if (patientPhotoWrappers.isEmpty()) {
                        return Collections.emptyList();
                    }
                    // Collects each photo under the URI of its encounter; the first encounter
                    // object seen for a URI is kept as that section's source of display text.
                    final Map<Uri,IPatientEncounter> encountersByUri = new HashMap<>();
                    final Map<Uri,List<ServicePatientPhotoWrapper>> wrappedPhotosByEncounterUri = new HashMap<>();
                    for (ServicePatientPhotoWrapper patientPhotoWrapper : patientPhotoWrappers) {
                        final IPatientPhoto patientPhoto = patientPhotoWrapper.unwrap();
                        final IPatientEncounter patientEncounter = patientPhoto.getEncounter();
                        final Uri encounterUri = patientEncounter.getURI();
                        if (!encountersByUri.containsKey(encounterUri)) {
                            encountersByUri.put(encounterUri, patientEncounter);
                        }
                        MapUtils.putToMapOfArrayLists(wrappedPhotosByEncounterUri, encounterUri, patientPhotoWrapper, false);
                    }

                    List<IPatientEncounter> uniqueEncounters = new ArrayList<>(encountersByUri.values());
                    // Sections therefore appear newest encounter first.
                    Collections.sort(uniqueEncounters, sortByDescStartTime);

                    final List<PhotosByDate> photosByDateList = new ArrayList<>(uniqueEncounters.size());
                    for (IPatientEncounter encounter : uniqueEncounters) {
                        final Uri encounterUri = encounter.getURI();
                        // An encounter counts as off-site only when it has a medical business URI
                        // that differs from the signed-in user's; a null URI counts as on-site,
                        // and off-site sections are italicized below.
                        final boolean isOffSite = encounter.getMedicalBusinessUri() != null &&
                                !encounter.getMedicalBusinessUri().equals(authenticatedUserMedicalBusinessUri);

                        CharSequence encounterTypeString = PatientAccountHelper.buildEncounterType(encounter, app);
                        final String encounterLocation = PatientAccountHelper.buildEncounterLocation(encounter, app);
                        // The location is merged into the type text through a format string only
                        // when it is not blank.
                        if (Utils.isNotBlank(encounterLocation)) {
                            encounterTypeString = app.getString(R.string.text_encountertype_and_location, encounterTypeString, encounterLocation);
                        }

                        CharSequence encounterDateText = PatientAccountHelper.buildEncounterStartTime(encounter, true, locale, app);

                        // With no principal participant the text is empty, and italicizing below
                        // is applied to that empty text.
                        CharSequence principalParticipantText = (encounter.getPrincipalParticipant() == null) ? "" : app.getString(R.string.text_timeline_physician,
                                encounter.getPrincipalParticipant().getOrConstructFullName());

                        if (isOffSite) {
                            encounterTypeString = Utils.italicize(encounterTypeString);
                            encounterDateText = Utils.italicize(encounterDateText);
                            principalParticipantText = Utils.italicize(principalParticipantText);
                        }

                        final PhotosByDate photosByDate = new PhotosByDate(encounterTypeString, encounterDateText, principalParticipantText);
                        // get never returns null here, because every URI in uniqueEncounters was
                        // added to both maps in the same loop above.
                        for (ServicePatientPhotoWrapper patientPhotoWrapper : wrappedPhotosByEncounterUri.get(encounterUri)) {
                            final PhotoData photoData = new PhotoData(patientPhotoWrapper);
                            // Each controller is registered with the helper, so selection mode and
                            // forced cancelling of label editing can reach it.
                            thumbnailViewControllerGroupHelper.addControllerForPhotoWrapper(photoData, patientPhotoWrapper);
                            photosByDate.photoData.add(photoData);
                        }
                        photosByDateList.add(photosByDate);
                    }
                    return photosByDateList;
                }
            }).doOnNext(new Consumer<List<PhotosByDate>>() {
                @Override
                public void accept(List<PhotosByDate> photosByDates) {
                    // observeGroup runs only when at least one section was built.
                    if (!photosByDates.isEmpty()) {
                        thumbnailViewControllerGroupHelper.observeGroup();
                    }
                }
            });
        }

        /**
         * observables is assigned from a field initializer, which runs before the view-model
         * constructor body, so the subscription in that body can already use these subjects.
         */
        private Observables() {
            registerSubject(shown);
            registerSubject(refreshRequested);
            registerSubject(patientAccountObservable);
            registerSubject(patientPhotosInitial);
            registerSubject(patientPhotosLatest);
            registerSubject(photosLoading);

            registerSubject(photoUpdates);
        }
    }

    public final Observables observables = new Observables();

    /**
     * Each call adds three new subscriptions alongside any made by earlier calls.
     */
    public void setControlObservables(Observable<Optional<ServicePatientAccountWrapper>> patientAccountObservable,
                                      Observable<Object> refreshSignals, Observable<Boolean> shownObservable) {
        // distinctUntilChanged uses the account comparison, so an equal account re-emitted by the
        // caller neither resets the selection nor triggers another fetch.
        addDisposable(patientAccountObservable.flatMap(ServicePatientAccountWrapper.functionUnwrapOptional())
                        .distinctUntilChanged(IPatientAccount.RxFunctions.predicateComparePatientAccountOptionals)
                        .doOnNext(new Consumer<Optional<IPatientAccount>>() {
                            @Override
                            public void accept(Optional<IPatientAccount> authenticatedPatient) throws Exception {
                                // The optional is published before it is unwrapped, so an absent
                                // account still reaches the subject and hides the no-photos text,
                                // but it goes no further down the chain.
                                observables.patientAccountObservable.onNext(authenticatedPatient);
                            }
                        })
                        .flatMap(RxUtils.<IPatientAccount>functionUnwrapOptionalOrEmptyIfAbsentObservable())
                        .doOnNext(new Consumer<IPatientAccount>() {
                            @Override
                            public void accept(IPatientAccount iPatientAccount) {
                                // A newly received account ends any selection and label editing
                                // left over from the previous one.
                                thumbnailViewControllerGroupHelper.leaveSelectionMode();
                                thumbnailViewControllerGroupHelper.forceCancelPhotoLabelEditing();
                            }
                        }).switchMap(new Function<IPatientAccount, Observable<IPatientAccount>>() {
                            @Override
                            public Observable<IPatientAccount> apply(final IPatientAccount authenticatedPatient) throws Exception {
                                // Emits once now and again for each pending refresh; resetting the
                                // flag to false lets the next refresh signal set it to true again,
                                // and switchMap drops the refresh stream of the previous account.
                                return RxUtils.signalNowAndWhen(observables.refreshRequested.filter(RxUtils.PREDICATE_TRUE).doOnNext(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        observables.refreshRequested.onNext(false);
                                    }
                                }).map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL)).map(RxUtils.functionJust(authenticatedPatient));
                            }
                        }).switchMap(new Function<IPatientAccount, Observable<IPatientAccount>>() {
                            @Override
                            public Observable<IPatientAccount> apply(final IPatientAccount authenticatedPatient) throws Exception {
                                // Waits for the first shown == true, which arrives at once if the
                                // fragment is already visible; switchMap abandons the wait when a
                                // newer account or refresh arrives.
                                return observables.shown.filter(RxUtils.PREDICATE_TRUE).take(1).map(RxUtils.functionJust(authenticatedPatient));
                            }
                        }).flatMapSingle(new Function<IPatientAccount, Single<List<ServicePatientPhotoWrapper>>>() {
                            // flatMapSingle does not cancel a running fetch when a newer request
                            // comes in, so several fetches may overlap.
                            @Override
                            public Single<List<ServicePatientPhotoWrapper>> apply(IPatientAccount authenticatedPatient) throws Exception {
                                final ServicePatientWrapper patient = serviceModelWrapperFactory.wrapPatient(authenticatedPatient.getPatient(),
                                        authenticatedUserMedicalBusinessUri);

                                // A failed fetch shows a toast and becomes an empty list, so the
                                // outer chain keeps running and the grid is cleared.
                                return patientService.fetchPatientPhotos(patient, authenticatedUserMedicalBusinessUri)
                                        .doOnSubscribe(new Consumer<Disposable>() {
                                            @Override
                                            public void accept(Disposable disposable) {
                                                observables.photosLoading.onNext(true);
                                            }
                                        }).doOnError(consumeThrowableAndShowToast).onErrorReturnItem(Collections.<ServicePatientPhotoWrapper>emptyList())
                                        .doAfterTerminate(new Action() {
                                            @Override
                                            public void run() {
                                                observables.photosLoading.onNext(false);
                                            }
                                        });
                            }
                        }).doOnNext(new Consumer<List<ServicePatientPhotoWrapper>>() {
                            @Override
                            public void accept(List<ServicePatientPhotoWrapper> patientPhotos) {
                                // Each subject gets its own copy, so an edit applied to the latest
                                // list does not change the list behind the grid.
                                observables.patientPhotosInitial.onNext(new ArrayList<>(patientPhotos));
                                observables.patientPhotosLatest.onNext(new ArrayList<>(patientPhotos));
                            }
                        }).doAfterNext(new Consumer<List<ServicePatientPhotoWrapper>>() {
                            @Override
                            public void accept(List<ServicePatientPhotoWrapper> patientPhotos) {
                                // Clears the loading flag again once both lists have been
                                // published.
                                observables.photosLoading.onNext(false);
                            }
                        }).doOnError(consumeThrowableAndShowToast).subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp())

        );

        // Forwards visibility into the shown subject, which releases a waiting fetch and reaches
        // every PhotoData.
        addDisposable(shownObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean shown) throws Exception {
                observables.shown.onNext(shown);
                // When hidden, selection mode and label editing end 500 ms later through a tracked
                // timer.
                if (!shown) {
                    addDisposable(Completable.complete().delay(500, TimeUnit.MILLISECONDS).subscribe(new Action() {
                        @Override
                        public void run() {
                            thumbnailViewControllerGroupHelper.leaveSelectionMode();
                            thumbnailViewControllerGroupHelper.forceCancelPhotoLabelEditing();
                        }
                    }));
                }
            }
        }));

        addDisposable(refreshSignals.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Sets the flag only when no refresh is pending, so a burst of signals does not
                // emit true twice and start a second fetch.
                if (!observables.refreshRequested.getValue()) {
                    observables.refreshRequested.onNext(true);
                }
            }
        }));
    }

    /**
     * Private, so instances come only from Factory.
     */
    private PatientPhotosFragmentViewModel(ViewModelCommonInjectables injectables) {
        super(injectables);
        this.patientService = injectables.patientService;
        this.serviceModelWrapperFactory = injectables.serviceModelWrapperFactory;

        // The helper reports saved label edits here: each one shows a toast, goes out on
        // photoUpdates and is applied to the latest list, which is re-emitted as the same list
        // object only when updateWrappedModel returns true.
        addDisposable(thumbnailViewControllerGroupHelper.photoUpdates()
                .subscribe(new Consumer<ServicePatientPhotoWrapper>() {
                    @Override
                    public void accept(ServicePatientPhotoWrapper patientPhotoWrapper) {
                        showToast(R.string.text_toast_photo_label_updated);
                        observables.photoUpdates.onNext(patientPhotoWrapper);
                        final List<ServicePatientPhotoWrapper> updatedPhotoList = observables.patientPhotosLatest.getValue();
                        if (ServicePatientPhotoWrapper.updateWrappedModel(patientPhotoWrapper, updatedPhotoList)) {
                            observables.patientPhotosLatest.onNext(updatedPhotoList);
                        }
                    }
                })
        );
    }

    /**
     * One thumbnail controller per photo; as an inner class it reads the view model's subjects and
     * helper and reports launches through the shared loading flag.
     */
    public class PhotoData extends PatientPhotoThumbnailViewController {
        private PhotoData(ServicePatientPhotoWrapper wrappedPhoto) {
            // Receives this photo's stream, every photo in the latest list, the account only while
            // present, selection mode and visibility.
            super(wrappedPhoto.unwrapObservable(),
                    false, true,
                    observables.patientPhotosLatest.flatMap(ServicePatientPhotoWrapper.functionUnwrapListObservable()),
                    observables.patientAccountObservable.flatMap(RxUtils.<IPatientAccount>functionUnwrapOptionalOrEmptyIfAbsentObservable()),
                    thumbnailViewControllerGroupHelper.selectionModeEntered(),
                    observables.shown.hide(),
                    Observable.just(true),
                    serviceModelWrapperFactory, patientService, clientService, PatientPhotosFragmentViewModel.this.app);
        }

        @Override
        protected void afterLaunchViewPhotosActivityTerminated() {
            // Clears the loading flag that onLaunchViewPhotosActivitySubscribed raised.
            observables.photosLoading.onNext(false);
        }

        @Override
        protected Completable launchViewPhotosActivity(IPatientAccount patientAccount, List<IPatientPhoto> patientPhotos, IPatientPhoto selectedPhoto) {
            // Opens the whole latest list at the tapped photo with launch mode 1; if the photo is
            // not in the list, indexOf yields -1 and that value is passed on unchanged.
            return launchActivity(new PatientPhotoHistoryV2ActivityRequest.Request(patientAccount, patientPhotos,
                            patientPhotos.indexOf(selectedPhoto), 1),
                    PatientPhotoHistoryV2ActivityRequest.REQUEST_AND_OBSERVER_FACTORY).ignoreElement();
        }

        @Override
        protected Completable onViewPhotoAttemptedWhileOffline() {
            // When offline, an alert is shown instead of the photo screen.
            return alert(R.string.text_photo_offline_unavailable);
        }

        @Override
        protected void onLaunchViewPhotosActivitySubscribed(Disposable disposable) {
            // Raises the loading flag when the single-photo launch is subscribed.
            observables.photosLoading.onNext(true);
        }

        @Override
        protected Observable<Object> getForceCancelLabelEditingSignalsObservable() {
            // Each controller gets its own cancel signals from the helper, so one controller can
            // be stopped without the others.
            return thumbnailViewControllerGroupHelper.getForceCancelPhotoLabelEditingSignalsForController(this);
        }
    }

    /**
     * One grid section per encounter; photosByDate builds its texts and fills its PhotoData list.
     */
    public static class PhotosByDate {
        /**
         * The main EHR encounter model properties that describe this photo set.
         */

        public final CharSequence encounterType, encounterDateText, principalParticipantText;

        /**
         * Filled only by the enclosing view model while photosByDate builds the sections.
         */
        private final List<PhotoData> photoData = new ArrayList<>();

        public PhotosByDate(CharSequence encounterType, CharSequence encounterDateText,
                            CharSequence principalParticipantText) {
            this.encounterType = encounterType;
            this.encounterDateText = encounterDateText;
            this.principalParticipantText = principalParticipantText;
        }

        public List<PhotoData> getPhotoData() {
            // Callers get a read-only view, so only the view model can add photos.
            return Collections.unmodifiableList(photoData);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class Factory implements ViewModelProvider.Factory {

        private final ViewModelCommonInjectables injectables;

        @Inject
        public Factory(ViewModelCommonInjectables injectables) {
            this.injectables = injectables;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts this class and any supertype of it, such as ViewModel; any
            // other requested class throws.
            if (modelClass.isAssignableFrom(PatientPhotosFragmentViewModel.class)) {
                // noinspection unchecked
                return (T) new PatientPhotosFragmentViewModel(injectables);
            }
            throw new IllegalArgumentException("modelClass must be " + PatientPhotosFragmentViewModel.class.getName());
        }
    }
}
