package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;
import android.text.format.DateFormat;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePrescriptionWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.PrescriptionDocumentModel;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;

/**
 * This view model backs the patient dashboard. It exposes state as observables and takes user
 * actions through consumers.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {
    private final PatientService patientService;
    public final Observables observables;
    private final MaybeTransformer<IPrescription.Default, IPrescription.Default> applyPrescriptionsSendInitiatedEventRules;

    /**
     * This is an immutable snapshot of the highlights panel. equals and hashCode compare by value,
     * so an identical state can be recognised as unchanged.
     */
    public static class PatientHighlights
    {
        public final List<CharSequence> textList;
        public final boolean expanded;
        public final boolean pinned;
        public final boolean loading;

        private PatientHighlights(List<CharSequence> textList, boolean expanded, boolean pinned, boolean loading)
        {
            this.textList = textList;
            this.expanded = expanded;
            this.pinned = pinned;
            this.loading = loading;
        }

        /**
         * Highlights built with this constructor are always expanded and never loading.
         */
        private PatientHighlights(List<CharSequence> textList, boolean pinned)
        {
            this(textList, true, pinned, false);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PatientHighlights that = (PatientHighlights) o;

            if (expanded != that.expanded) return false;
            if (pinned != that.pinned) return false;
            if (loading != that.loading) return false;
            // textList must not be null, because equals and hashCode dereference it.
            return textList.equals(that.textList);
        }

        @Override
        public int hashCode() {
            int result = textList.hashCode();
            result = 31 * result + (expanded ? 1 : 0);
            result = 31 * result + (pinned ? 1 : 0);
            result = 31 * result + (loading ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "PatientHighlights{" +
                    "textList=" + textList +
                    ", expanded=" + expanded +
                    ", pinned=" + pinned +
                    ", loading=" + loading +
                    '}';
        }
    }

    /**
     * PrescriptionsData holds one prescription and the view state derived from it. It owns the
     * subscriptions it creates, and all of them end when it is disposed.
     */
    @SuppressWarnings("Guava")
    public class PrescriptionsData extends SimpleCompositeDisposableWrapper {
        /**
         * The subject always holds a value, starting with the wrapper passed to the constructor.
         */
        private final BehaviorSubject<ServicePrescriptionWrapper> prescriptionWrapperSubject;
        /**
         * This holds one entry per prescription line, in line order, paired with whether that line
         * is expanded.
         */
        private final BehaviorSubject<List<Pair<? extends IPrescriptionLine, Boolean>>> linesAndExpansionStatuses;
        private ServicePrescriptionWrapper latestPrescriptionWrapper;

        private PrescriptionsData(ServicePrescriptionWrapper prescriptionWrapper) {
            // This must be assigned before the prescription subscription below. createDefault
            // replays the initial wrapper as soon as the subscription is made, so the consumer
            // runs right away and writes to this subject. The empty default is replaced before the
            // constructor returns.
            this.linesAndExpansionStatuses = BehaviorSubject.createDefault(Collections.emptyList());

            this.latestPrescriptionWrapper = prescriptionWrapper;
            this.prescriptionWrapperSubject = BehaviorSubject.createDefault(this.latestPrescriptionWrapper);

            // every prescription change resets all lines to collapsed
            this.addDisposable(
                    this.prescriptionWrapperSubject.subscribe(
                            new Consumer<ServicePrescriptionWrapper>() {
                                @Override
                                public void accept(@NonNull final ServicePrescriptionWrapper prescriptionWrapper) {
                                    List<? extends IPrescriptionLine> lines = prescriptionWrapper.unwrap().getLines();
                                    // The list must stay mutable and keep the line order. The
                                    // expansion toggle later calls set on it by index, so index 2
                                    // toggles the third line.
                                    List<Pair<? extends IPrescriptionLine, Boolean>> lineAndExpansionStatuses = new ArrayList<>(lines.size());
                                    for (IPrescriptionLine line : lines) {
                                        lineAndExpansionStatuses.add(Pair.with(line, false));
                                    }
                                    linesAndExpansionStatuses.onNext(lineAndExpansionStatuses);
                                }
                            }));
        }

        @Override
        protected void onDispose()
        {
            super.onDispose();
        }

        /**
         * This reads the cached latest wrapper synchronously instead of subscribing to the
         * subject.
         */
        public @NonNull
        IPrescription getPrescription() {
            return this.latestPrescriptionWrapper.unwrap();
        }

        public @NonNull IPrescription.Status getPrescriptionStatus() {
            return this.latestPrescriptionWrapper.unwrap().getStatus();
        }

        public @NonNull
        Uri getUri() {
            return this.latestPrescriptionWrapper.unwrap().getURI();
        }

        /**
         * Feeding an updated wrapper here replaces the current prescription and resets every line
         * to collapsed.
         */
        public final Consumer<ServicePrescriptionWrapper> consumeUpdate = new Consumer<ServicePrescriptionWrapper>() {
            @Override
            public void accept(@NonNull final ServicePrescriptionWrapper prescriptionWrapper)
                    throws Exception {
                PrescriptionsData.this.update(prescriptionWrapper);
            }
        };

        private void update(@NonNull final ServicePrescriptionWrapper prescriptionWrapper) {
            // The field is set before onNext. Subscribers that call getPrescription or
            // getPrescriptionStatus while handling the emission then read the new prescription,
            // not the previous one.
            this.latestPrescriptionWrapper = prescriptionWrapper;
            this.prescriptionWrapperSubject.onNext(this.latestPrescriptionWrapper);
        }

        public Single<IPrescription.Default> getPrescriptionWithContextObjects(final IPatientAccount patientAccount,
                final IPatientEncounter.Default activeEncounter) {
            // take(1) reads the wrapper the subject currently holds and then completes. Because
            // the subject was created with a default value, it emits immediately instead of
            // waiting for the next update.
            return prescriptionWrapperSubject.take(1L).lastOrError()
                    .flatMap(ServicePrescriptionWrapper.functionUnwrapSingle())
                    .map(new Function<IPrescription, IPrescription.Default>() {
                        @Override
                        public IPrescription.Default apply(@NonNull IPrescription prescription) {
                            // The account and active encounter are added to the object returned by
                            // asDefault, and that object is what this Single emits.
                            IPrescription.Default prescriptionCopy = IPrescription.Default.CopyHelpers.asDefault(prescription);
                            addObjectsToPrescription(prescriptionCopy, patientAccount, activeEncounter);
                            return prescriptionCopy;
                        }
                    });
        }

        public final Consumer<Object> consumeShareRequest = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) {
                // The status is read once, when the request arrives. A prescription that becomes
                // sent afterwards still goes through the branch picked here. The disposable
                // belongs to this PrescriptionsData, so disposing it also stops a share that is
                // still running.
                PrescriptionsData.this.addDisposable(
                        Maybe.just(PrescriptionsData.this.getPrescriptionStatus())
                                .flatMapCompletable(new Function<IPrescription.Status, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(@NonNull IPrescription.Status prescriptionStatus) {
                                        // A New prescription is shared through sharePrescriptions
                                        // with the send-initiated rules applied first. If that
                                        // transformer completes empty, flatMap is skipped and
                                        // nothing is shared, and the Completable still completes
                                        // normally. Every other status shares the prescription's
                                        // existing document.
                                        if (prescriptionStatus == IPrescription.Status.New) {
                                            return getPatientAccountWithUpdatesAndActiveEncounter()
                                                    .flatMapCompletable(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, Completable>() {
                                                        @Override
                                                        public Completable apply(@NonNull Pair<IPatientAccount, IPatientEncounter.Default> latestAccountActiveEncounter) {
                                                            final IPatientAccount patientAccount = latestAccountActiveEncounter.getValue0();
                                                            final IPatientEncounter.Default mostCurrentActiveEncounter = latestAccountActiveEncounter.getValue1();
                                                            // The account and encounter used here come from the
                                                            // latest pair fetched for this request, not from any
                                                            // earlier value.
                                                            return getPrescriptionWithContextObjects(patientAccount, mostCurrentActiveEncounter)
                                                                    .toMaybe()
                                                                    .compose(applyPrescriptionsSendInitiatedEventRules)
                                                                    .flatMap(new Function<IPrescription.Default, MaybeSource<ServicePrescriptionWrapper>>() {
                                                                        @Override
                                                                        public MaybeSource<ServicePrescriptionWrapper> apply(@NonNull IPrescription.Default prescription) {
                                                                            return sharePrescriptions(PrescriptionsData.this, prescription, patientAccount, mostCurrentActiveEncounter, false);
                                                                        }
                                                                    })
                                                                    .ignoreElement();
                                                        }
                                                    });
                                        } else {
                                            return getPatientAccount()
                                                    .flatMapCompletable(new Function<IPatientAccount, CompletableSource>() {
                                                        @Override
                                                        public CompletableSource apply(@NonNull final IPatientAccount mostCurrentPatientAccount) {
                                                            return ViewModelHelper.sharePatientAccountDocument(
                                                                    PatientDashboardFragmentViewModel.this.viewModelDelegate,
                                                                    app,
                                                                    getPrescription().getDocument(),
                                                                    new Function<IPatientAccountDocument, String>() {
                                                                        @Override
                                                                        public String apply(@NonNull IPatientAccountDocument document) {
                                                                            // The title and body text ignore the document
                                                                            // argument. They are built only from the
                                                                            // prescription and the authenticated user.
                                                                            return app.getString(R.string.send_prescription_title);
                                                                        }
                                                                    },
                                                                    new Function<IPatientAccountDocument, String>() {
                                                                        @Override
                                                                        public String apply(@NonNull IPatientAccountDocument document) {
                                                                            return app.getString(
                                                                                    R.string.send_prescription_text,
                                                                                    authenticatedUser.getOrConstructFullName(),
                                                                                    DateFormat.getDateFormat(PatientDashboardFragmentViewModel.this.app).format(getPrescription().getDateWritten()));
                                                                        }
                                                                    },
                                                                    new Function<IPatientAccountDocument, String>() {
                                                                        @Override
                                                                        public String apply(@NonNull IPatientAccountDocument document) {
                                                                            return PrescriptionHelper.getDocumentFileName(
                                                                                    getPrescription(),
                                                                                    mostCurrentPatientAccount.getPatient(),
                                                                                    app);
                                                                        }
                                                                    },
                                                                    patientService,
                                                                    observables.detailLoadingRequestSignals
                                                            );
                                                        }
                                                    });
                                        }
                                    }
                                })
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        public final Consumer<Object> consumeViewPDFRequest = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) {
                PrescriptionsData.this.addDisposable(
                        PatientDashboardFragmentViewModel.this
                                .getPatientAccountWithUpdatesAndActiveEncounter()
                                .flatMapCompletable(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(@NonNull Pair<IPatientAccount, IPatientEncounter.Default> latestAccountActiveEncounter) {
                                        // The account and encounter pair is not read here. Waiting
                                        // for it only means the document is opened after the
                                        // latest account and encounter are available.
                                        final IPrescription prescription = getPrescription();

                                        // The generated file name is set on the copyOf result, not
                                        // on prescription.getDocument() directly.
                                        IPatientAccountDocument.Default document = IPatientAccountDocument.Default.CopyHelpers.copyOf(prescription.getDocument());
                                        document.setName(
                                                new PrescriptionDocumentModel(prescription)
                                                        .createDocumentFileName(null, app));

                                        return viewPatientAccountDocument(document);
                                    }
                                })
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        public final Consumer<Integer> togglePrescriptionLineExpansionStatus = new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer lineIndex) {
                List<Pair<? extends IPrescriptionLine, Boolean>> lineAndExpansionStatuses =
                        PrescriptionsData.this.linesAndExpansionStatuses.getValue();
                // An out-of-range index is ignored. This check also keeps set from being called on
                // the immutable empty default list when there are no lines yet.
                if((lineIndex >= 0) && (lineIndex < lineAndExpansionStatuses.size()))
                {
                    Pair<? extends IPrescriptionLine, Boolean> oldLineAndExpansionStatus =
                            lineAndExpansionStatuses.get(lineIndex);
                    // This edits the list currently held by the subject in place and emits the
                    // same list instance again. Pair is immutable, so setAt1 builds a new pair
                    // that replaces the old one at the same index. Observers that compare the
                    // previous and current lists by identity or equality will see no difference.
                    lineAndExpansionStatuses.set(
                            lineIndex, oldLineAndExpansionStatus.setAt1(!oldLineAndExpansionStatus.getValue1()));
                    PrescriptionsData.this.linesAndExpansionStatuses.onNext(lineAndExpansionStatuses);
                }
            }
        };

        public final EHRPrescriptionsView.ControlObservables ehrPrescriptionsViewControlObservables =
                new EHRPrescriptionsView.ControlObservables() {
                    @Override
                    public Observable<List<Pair<? extends IPrescriptionLine, Boolean>>> linesAndExpansionStatus() {
                        // hide lets the view observe the line states without being able to push
                        // values into the subject.
                        return linesAndExpansionStatuses.hide();
                    }

                    @Override
                    public Observable<CharSequence> selectedPharmacyText() {
                        // combineLatest emits nothing until the connection state, the user and the
                        // prescription have each emitted at least once. After that, a change in
                        // any one of them recomputes the text.
                        return
                            Observable.combineLatest(
                                    clientService.observables.serviceConnectedDistinct(),
                                    app.observables.latestAuthenticatedUser(),
                                    prescriptionWrapperSubject,
                                    new Function3<Boolean, Optional<IPerson>, ServicePrescriptionWrapper, CharSequence>()
                            {
                                @Override
                                public CharSequence apply(@NonNull Boolean serviceConnected, @NonNull Optional<IPerson> person, @NonNull ServicePrescriptionWrapper prescription) {
                                    final IPrescription currentPrescription = prescription.unwrap();

                                    // A prescription with no lines shows no pharmacy text, even if
                                    // a pharmacy is set.
                                    if (currentPrescription.getLines().isEmpty()) {
                                        return "";
                                    } else {
                                        // The rules are as follows. A sent prescription with a
                                        // pharmacy gets the "sent to" text. A non-canceled, unsent
                                        // prescription with a pharmacy gets the "selected" text.
                                        // With no pharmacy, only a connected prescriber gets the
                                        // "no pharmacy selected" prompt. Every other case,
                                        // including a canceled prescription, gets an empty string.
                                        String pharmacyString = null;

                                        if (currentPrescription.getFulfilledBy() != null) {
                                            IPharmacy pharmacy = currentPrescription.getFulfilledBy();

                                            pharmacyString = pharmacy.getName();

                                            if (pharmacy.getAddress() != null) {
                                                // The address is appended on a second line only when
                                                // the pharmacy has one.
                                                pharmacyString += "\n" + UserHelper.makeAddressString(pharmacy.getAddress(), true, app);
                                            }
                                        }

                                        if (currentPrescription.getStatus().isSentStatus()) {
                                            if (pharmacyString != null) {
                                                return app.getString(R.string.text_patient_prescription_sent_to_pharmacy, pharmacyString);
                                            }
                                        } else if (currentPrescription.getStatus() != IPrescription.Status.Canceled) {
                                            if (pharmacyString != null) {
                                                return app.getString(R.string.text_patient_prescription_selected_pharmacy, pharmacyString);
                                            }
                                            if (serviceConnected && person.isPresent() && person.get().hasRole(IPerson.Role.Prescriber)) {
                                                return app.getString(R.string.text_patient_prescription_no_selected_pharmacy);
                                            }
                                        }

                                        return "";
                                    }
                                }
                            });
                    }

                    @Override
                    public Observable<Boolean> enablePharmacySearch() {
                        return
                                Observable.combineLatest(
                                        clientService.observables.serviceConnectedDistinct(),
                                        app.observables.latestAuthenticatedUser(),
                                        prescriptionWrapperSubject,
                                        new Function3<Boolean, Optional<IPerson>, ServicePrescriptionWrapper, Boolean>() {
                                            @Override
                                            public Boolean apply(@NonNull Boolean serviceConnected, @NonNull Optional<IPerson> person, @NonNull ServicePrescriptionWrapper prescriptionWrapper) {
                                                IPrescription prescription = prescriptionWrapper.unwrap();

                                                // The pharmacy search is enabled only for a
                                                // connected prescriber, and only while the
                                                // prescription is neither sent nor canceled.
                                                return serviceConnected &&
                                                        person.isPresent() &&
                                                        person.get().hasRole(IPerson.Role.Prescriber) &&
                                                        !prescription.getStatus().isSentStatus() &&
                                                        prescription.getStatus() != IPrescription.Status.Canceled;
                                            }
                                        }
                                );
                    }

                    @Override
                    public Observable<Boolean> show() {
                        // The prescriptions section is always shown.
                        return Observable.just(true);
                    }

                    @Override
                    public Observable<Optional<Boolean>> isInpatientUse() {
                        return Observable.combineLatest(
                                PrescriptionsData.this.prescriptionWrapperSubject,
                                observables.activeEncounterInitial,
                                new BiFunction<ServicePrescriptionWrapper, Optional<ServicePatientEncounterWrapper>, Optional<Boolean>>()
                                {
                                    @Override
                                    public Optional<Boolean> apply(ServicePrescriptionWrapper prescriptionWrapper, Optional<ServicePatientEncounterWrapper> latestActiveEncounter) throws Exception
                                    {
                                        IPrescription prescription = prescriptionWrapper.unwrap();

                                        // An absent result means no inpatient-use choice applies.
                                        // A value is given only for an unsent prescription while
                                        // an inpatient encounter is active. That value is true
                                        // when the usage is already InpatientAdministration.
                                        if
                                        (
                                                !prescription.getStatus().isSentStatus() &&
                                                latestActiveEncounter.isPresent() &&
                                                latestActiveEncounter.get().unwrap().getType() == IPatientEncounter.Type.Inpatient
                                        )
                                        {
                                            return
                                                    Optional.of
                                                    (
                                                            prescription.getUsage() == IPrescription.Usage.InpatientAdministration
                                                    );
                                        }

                                        return Optional.absent();
                                    }
                                }
                        );
                    }

                    @Override
                    public Observable<Boolean> showCancelPrescriptionsButton() {
                        // The cancel button is shown under exactly the same conditions as the edit
                        // button.
                        return showEditPrescriptionsButton();
                    }

                    @Override
                    public Observable<Boolean> showEditPrescriptionsButton() {
                        // The ability to create prescriptions is evaluated once for each active
                        // encounter that is emitted. Status changes are still tracked through
                        // prescriptionWrapperSubject below.
                        return
                            getActiveEncounterInitial().flatMapObservable(new Function<IPatientEncounter, Observable<? extends Boolean>>() {
                                @Override
                                public Observable<? extends Boolean> apply(@NonNull IPatientEncounter activeEncounter) {
                                    return
                                        Observable.just(
                                            // first determine if current user can create prescriptions
                                            Utils.defaultValue(
                                                    UserHelper.getMedicalBusinessWithUri(
                                                            authenticatedUser,
                                                            Utils.defaultValue(
                                                                    activeEncounter.getMedicalBusinessUri(),
                                                                    authenticatedUserMedicalBusinessUri)),
                                                authenticatedUserMedicalBusiness)
                                                    .isCanCreatePrescriptions())
                                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                                            @Override
                                            public ObservableSource<Boolean> apply(@NonNull Boolean canCreate) {
                                                // determine if the prescriptions are read-only, which happens if
                                                // the prescription was sent or was already canceled

                                                return canCreate ?
                                                        prescriptionWrapperSubject
                                                                .map(new Function<ServicePrescriptionWrapper, Boolean>() {
                                                                    @Override
                                                                    public Boolean apply(@NonNull ServicePrescriptionWrapper wrapper) {
                                                                        final IPrescription prescription = wrapper.unwrap();

                                                                        // A prescription that is sent or canceled is
                                                                        // read-only, so the edit button is hidden.
                                                                        return !prescription.getStatus().isSentStatus() &&
                                                                                prescription.getStatus() != IPrescription.Status.Canceled;
                                                                    }
                                                                }) :
                                                        Observable.just(false);
                                            }
                                        });
                                }
                            });
                    }

                    @Override
                    public Observable<Boolean> showPDFButton() {
                        return prescriptionWrapperSubject.map(new Function<ServicePrescriptionWrapper, Boolean>() {
                            @Override
                            public Boolean apply(@NonNull ServicePrescriptionWrapper wrapper) {
                                return wrapper.unwrap().hasDocument();
                            }
                        });
                    }

                    @Override
                    public Observable<Boolean> showCloneButton() {
                        // The clone action is never offered on this screen.
                        return Observable.just(false);
                    }

                    @Override
                    public Observable<CharSequence> showPrescriptionsSentOrCanceledText() {
                        return prescriptionWrapperSubject.map(new Function<ServicePrescriptionWrapper, CharSequence>() {
                            @Override
                            public CharSequence apply(@NonNull ServicePrescriptionWrapper wrapper) {
                                final IPrescription prescription = wrapper.unwrap();
                                // Unfilled, PartiallyFilled and Filled are handled as sent, and
                                // inpatient administration gets its own wording. New and any other
                                // status show no text.
                                switch (prescription.getStatus()) {
                                    case Canceled:
                                        return app.getString(R.string.text_patient_dashboard_vip_prescriptions_canceled);
                                    case Unfilled:
                                    case PartiallyFilled:
                                    case Filled:
                                        if (prescription.getUsage() == IPrescription.Usage.InpatientAdministration) {
                                            return app.getString(R.string.text_patient_dashboard_vip_prescriptions_sent_inpatient);
                                        } else {
                                            return app.getString(R.string.text_patient_dashboard_vip_prescriptions_sent);
                                        }
                                    default:
                                        return "";
                                }
                            }
                        });
                    }

                    @Override
                    public Observable<Boolean> showPreviewPrescriptionsButton() {
                        return prescriptionWrapperSubject.map(new Function<ServicePrescriptionWrapper, Boolean>() {
                            @Override
                            public Boolean apply(@NonNull ServicePrescriptionWrapper prescription) {
                                // Preview is offered only before the prescription has been sent,
                                // canceled or filled, that is, only for New.
                                return prescription.unwrap().getStatus() == IPrescription.Status.New;
                            }
                        });
                    }

                    @Override
                    public Observable<Boolean> showPrintPrescriptionsButton() {
                        // Unlike sending, printing does not require a service connection. It
                        // requires only a prescriber and a prescription that is ready for
                        // submission.
                        return Observable.combineLatest(
                                app.observables.latestAuthenticatedUser(),
                                prescriptionWrapperSubject,
                                new BiFunction<Optional<IPerson>, ServicePrescriptionWrapper, Boolean>() {
                                    @Override
                                    public Boolean apply(@NonNull Optional<IPerson> person,
                                                         @NonNull ServicePrescriptionWrapper prescription) {
                                        // isPrescriptionReadyForSubmission runs only when a
                                        // prescriber is present.
                                        return person.isPresent() &&
                                                person.get().hasRole(IPerson.Role.Prescriber) &&
                                                isPrescriptionReadyForSubmission(prescription.unwrap());
                                    }
                                });
                    }

                    @Override
                    public Observable<Boolean> showSendPrescriptionsButton() {
                        return Observable.combineLatest(
                                clientService.observables.serviceConnectedDistinct(),
                                app.observables.latestAuthenticatedUser(),
                                prescriptionWrapperSubject,
                                new Function3<Boolean, Optional<IPerson>, ServicePrescriptionWrapper, Boolean>() {
                                    @Override
                                    public Boolean apply(@NonNull Boolean serviceConnected,
                                                         @NonNull Optional<IPerson> person,
                                                         @NonNull ServicePrescriptionWrapper prescription) {
                                        return serviceConnected &&
                                                person.isPresent() &&
                                                person.get().hasRole(IPerson.Role.Prescriber) &&
                                                isPrescriptionReadyForSubmission(prescription.unwrap());
                                    }
                                });
                    }

                    @Override
                    public Observable<Boolean> showShareButton() {
                        // Share is shown when either source is true. One source is a patient who
                        // is a CyreNix user while the send button would be shown. The other is an
                        // existing document while the service is connected. Both sources must emit
                        // at least once before anything is shown.
                        return Observable.combineLatest(
                            getPatientAccountObservable().map(new Function<IPatientAccount, Boolean>() {
                                @Override
                                public Boolean apply(@NonNull IPatientAccount patientAccount) {
                                    // A null patient counts as not a CyreNix user, so
                                    // isCyreNixPatientUser is never called with null.
                                    return patientAccount.getPatient() != null && PatientAccountHelper.isCyreNixPatientUser(patientAccount.getPatient());
                                }
                            }
                        ).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(@NonNull Boolean isCyreNixPatient) {
                                return
                                    isCyreNixPatient ?
                                        showSendPrescriptionsButton() :
                                        Observable.just(false);
                            }
                        }),
                        showPDFButton().flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(@NonNull Boolean isAvailable) {
                                return
                                    isAvailable ?
                                        clientService.observables.serviceConnectedDistinct() :
                                        Observable.just(false);
                            }
                        }),
                        RxUtils.BIFUNCTION_EITHER_TRUE);
                    }
                };
    }
}
