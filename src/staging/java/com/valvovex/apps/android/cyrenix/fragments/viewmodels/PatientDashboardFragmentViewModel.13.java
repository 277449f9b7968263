package com.valvovex.apps.android.cyrenix.fragments.viewmodels;
import android.text.SpannableStringBuilder;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;
import com.valvovex.apps.android.cyrenix.views.helpers.PatientPhotoThumbnailViewControllerGroupHelper;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

    private enum RequestSignal {
        RefreshPatientsList,
        EnterSplitView;
    }

    private final PatientService patientService;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

    private final PatientPhotoThumbnailViewControllerGroupHelper thumbnailViewControllerGroupHelper;

    public final Observables observables;

    /**
     * Shared instances returned by the highlights combiner for states without texts.
     */
    private static final PatientHighlights PATIENTHIGHLIGHTS_COLLAPSED
            = new PatientHighlights(Collections.emptyList(), false, false, false);
    private static final PatientHighlights PATIENTHIGHLIGHTS_LOADING = new PatientHighlights(Collections.emptyList(), true, false, true);
    private static final PatientHighlights PATIENTHIGHLIGHTS_LOADING_PINNED = new PatientHighlights(Collections.emptyList(), true, true, true);
    private static final PatientHighlights PATIENTHIGHLIGHTS_EMPTY = new PatientHighlights(Collections.emptyList(), false);
    private static final PatientHighlights PATIENTHIGHLIGHTS_EMPTY_PINNED = new PatientHighlights(Collections.emptyList(), true);

    /**
     * Read once per view model, in seconds.
     */
    private final int pinnedPatientHighlightsAutoExpandSeconds = app.getResources()
            .getInteger(R.integer.pinned_patient_highlights_auto_expand_seconds);

    /**
     * One day's EHR entries within a category. It is an inner class because the date text needs
     * the view model's locale and app.
     */
    public class EHREntryDataGroup implements Comparable<EHREntryDataGroup> {
        private final List<EHREntryData> dataList = new ArrayList<>();
        private final Date entryDay;
        public final CharSequence dateForDisplay;

        private EHREntryDataGroup (Date entryDay, boolean isToday) {
            this.entryDay = entryDay;
            // no date text for the group of today
            if (!isToday) {
                dateForDisplay = Utils.buildDateStringWithTimeAgo(entryDay, false, false, locale, app);
            }
            else {
                dateForDisplay = "";
            }
        }

        // later days come first
        @Override
        public int compareTo (EHREntryDataGroup other) {
            return other.entryDay.compareTo(entryDay);
        }

        /**
         * Read-only view. The list itself is filled by addEntry and sorted in place while the
         * groups are built.
         */
        public List<EHREntryData> dataList () {
            return Collections.unmodifiableList(dataList);
        }

        private void addEntry (IEHRCompositionEntry entry) {
            dataList.add(new EHREntryData(entry));
        }
    }

    /**
     * Builds every subject of the dashboard for one patient account in its constructor. Disposing
     * it ends all subscriptions added here.
     */
    public class AllData
            extends SimpleCompositeDisposableWrapper {

        private final IPatientAccount initialPatientAccount;
        private final Observable<IPatientAccount> patientAccountUpdates;
        private final IPatientEncounter initialPatientEncounter;

        private final BehaviorSubject<CharSequence> outstandingInvoicesIndicatorSubject = BehaviorSubject.create();
        private final BehaviorSubject<CharSequence> openAppointmentsIndicatorSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<PatientRequestViewController>> openReferralViewControllersSubject = BehaviorSubject.create();
        private final BehaviorSubject<Boolean> activeEncounterStartNotesExpandedSubject = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Optional<Boolean>> activeEncounterLocationHistoryShownSubject = BehaviorSubject.createDefault(Optional.absent());
        private final BehaviorSubject<ActiveEncounterStatusAreaData> activeEncounterStatusAreaDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<ActiveEncounterVisibilityAndControlState> activeEncounterVisibilityAndControlStateSubject = BehaviorSubject.create();
        private final BehaviorSubject<Map<IEHRCompositionEntry.Category, List<EHREntryDataGroup>>> activeEHREntryDataGroupMapSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<PhotoData>> activePhotoDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<DocumentTypeData>> documentTypeDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<DocumentData>> activeDocumentDataSubject = BehaviorSubject.create();

        private final BehaviorSubject<PatientHighlights> patientHighlightsSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<CharSequence>> patientHighlightsTextListsSubject = BehaviorSubject.createDefault(Collections.emptyList());
        private final BehaviorSubject<Boolean> patientHighlightsExpansionStatusSubject = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientHighlightsLoadingSubject = BehaviorSubject.createDefault(false);

        private AllData (IPatientAccount patientAccount, Observable<IPatientAccount> patientAccountUpdates, IPatientEncounter activeEncounter) {
            this.initialPatientAccount = patientAccount;
            this.patientAccountUpdates = patientAccountUpdates;
            this.initialPatientEncounter = activeEncounter;
            // The currency comes from the first invoice with a remaining due, and every remaining
            // due is added to the total. Only strictly positive dues are counted. For example,
            // dues of 50, 0 and 30 give a count of 2 and a total of 80. Dues of 50 and -10 give a
            // count of 1 and a total of 40.
            addDisposable(observables.patientAccountInvoices.map(invoices -> {
                BigDecimal total = BigDecimal.ZERO;
                String currency = null;
                int outstandingInvoicesCount = 0;
                for (IInvoice invoice : invoices) {
                    if (invoice.getRemainingPaymentDue() != null) {
                        if (currency == null) {
                            currency = invoice.getRemainingPaymentDue().currency;
                        }
                        total = total.add(invoice.getRemainingPaymentDue().value);

                        if (invoice.getRemainingPaymentDue().value.compareTo(BigDecimal.ZERO) > 0) {
                            ++outstandingInvoicesCount;
                        }
                    }
                }

                // No positive due gives an empty indicator, even when the total is nonzero.
                if (outstandingInvoicesCount == 0) {
                    return "";
                }

                if (currency == null) {
                    currency = LocalesHelper.getCurrencyCode(locale);
                }

                return app.getString(R.string.text_patient_dashboard_vip_outstanding_invoices_indicator,
                        outstandingInvoicesCount, new MonetaryAmount(total, currency).getFormattedValue(true, app));
            }).subscribe(outstandingInvoicesIndicatorSubject::onNext));

            // Open referral controllers are built only for an account with referrals and no active
            // encounter. Every other case still emits an empty list, so subscribers get a value.
            if (patientAccount != null && activeEncounter == null && !Utils.isEmptyList(patientAccount.getReferrals())) {
                List<? extends IReferral> openReferrals = patientAccount.getReferrals();
                List<PatientRequestViewController> viewControllers = new ArrayList<>();

                List<Observable<List<PatientRequestViewController>>> observablesList = new ArrayList<>();
                // Emitted first so the merged stream delivers the initial list at once. Every
                // later update emits this same mutable list after an element has been replaced in
                // place.
                observablesList.add(Observable.just(viewControllers));

                // idx counts only the referrals that get a controller, so it matches the position
                // in viewControllers and not in openReferrals. For example, with referrals A (own
                // business, skipped), B and C, B gets index 0 and C gets index 1.
                int idx = 0;
                for (IReferral referral : openReferrals) {
                    // Referrals whose referee belongs to the user's own medical business get no
                    // controller.
                    if (!referral.getReferee().getMedicalBusiness().getURI()
                            .equals(authenticatedUserMedicalBusinessUri)) {
                        PatientRequestViewController viewController = new PatientRequestViewController(referral,
                                serviceModelWrapperFactory, patientService, clientService, app);
                        addDisposable(viewController.showConfirmCancelRequestDialogRequests()
                                .flatMapCompletable(pair -> {
                                    return openDialogMaybe(pair.getValue0(),
                                            SingleEditTextDialogViewModel.InputAndObserver.FACTORY)
                                            .flatMapCompletable(pair.getValue1())
                                            .compose(standardControllerOperationCompletableComposer);
                                }).subscribe());
                        // Zipping with a one-item source pairs only the first update from this
                        // controller with its index. After that pair the zip completes, so later
                        // updates from the same controller are not handled by this stream.
                        observablesList.add(viewController.referralUpdates()
                                .zipWith(Observable.just(idx), (changedReferral, refIdx) -> {
                                    PatientRequestViewController changedViewController = new PatientRequestViewController(changedReferral,
                                            serviceModelWrapperFactory, patientService, clientService, app);
                                    // The replacement controller is added to the disposables. The
                                    // one it replaces stays registered until this AllData is
                                    // disposed.
                                    viewControllers.set(refIdx, changedViewController);
                                    addDisposable(changedViewController);
                                    observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);
                                    return viewControllers;
                                }));
                        viewControllers.add(viewController);
                        addDisposable(viewController);
                        ++idx;
                    }
                }
                addDisposable(Observable.merge(observablesList).subscribe(openReferralViewControllersSubject::onNext));
            }
            else {
                openReferralViewControllersSubject.onNext(Collections.emptyList());
            }

            if (showPatientHighlights()) {
                // Lazy. The loading flag is set only when something subscribes, which here is the
                // first expansion. Only the first EHR history value is used. last() turns a
                // history that completes empty into an empty list, and doAfterTerminate clears the
                // loading flag on success or error.
                final InvalidatableSingleCache<List<CharSequence>> patientHighlightTextsCache
                        = new InvalidatableSingleCache<>(observables.patientEHRHistory
                        .doOnSubscribe(v -> patientHighlightsLoadingSubject.onNext(true))
                        .take(1L)
                        .flatMapSingle(wrapperEHRCompositions -> wrapperEHRCompositions.map(ehrCompositions -> {
                            EHRHelper.EHREntryList ehrEntryList = EHRHelper.EHREntryList.forEntries(ehrCompositions);
                            // Keeps entries that contain a note of a Persistent type category,
                            // ordered by entry date ascending. Each entry's notes are then
                            // narrowed to Persistent ones.
                            EHRHelper.NotesAndEntries notesAndEntries = ehrEntryList
                                    .filterWhereEntryContainsNoteWithTypeCategory(IEHRCompositionType.Category.Persistent)
                                    .sortByEntryDateAsc().getNotesAndEntries()
                                    .filterNotesByTypeCategory(IEHRCompositionType.Category.Persistent);
                            List<CharSequence> result = new ArrayList<>();
                            for (EHRHelper.NotesAndEntry pair : notesAndEntries) {
                                result.addAll(PatientAccountHelper.renderNotesAsBulletedStrings(pair.getNotes().getNotes(),
                                        pair.getEntry(), app));
                            }
                            if (Utils.isEmptyList(result)) {
                                return Collections.emptyList();
                            }
                            return result;
                        }))
                        .last(Collections.emptyList())
                        .doAfterTerminate(() -> patientHighlightsLoadingSubject.onNext(false)));

                // A null pinned status counts as not pinned. When pinned at construction, the
                // highlights expand after the configured number of seconds, unless they are
                // unpinned first.
                if (Utils.defaultValue(observables.patientHighlightsPinnedStatusSubject.getValue(), false)) {
                    addDisposable(Maybe.just(RxUtils.SIGNAL)
                            .delay(pinnedPatientHighlightsAutoExpandSeconds, TimeUnit.SECONDS)
                            .takeUntil(observables.patientHighlightsPinnedStatusSubject
                                    .filter(isPinned -> !isPinned).firstElement())
                            .subscribe(v -> patientHighlightsExpansionStatusSubject.onNext(true)));
                }

                // skip(1) drops the value the subject replays on subscribe, so only a later change
                // to pinned expands the highlights.
                addDisposable(observables.patientHighlightsPinnedStatusSubject.skip(1)
                        .filter(isNowPinned -> isNowPinned).subscribe(patientHighlightsExpansionStatusSubject::onNext));

                // skip(1) drops the default false. A later collapse unpins. Pinning expands and
                // collapsing unpins, and each direction is filtered, so the two subscriptions
                // cannot feed each other in a loop.
                addDisposable(patientHighlightsExpansionStatusSubject.skip(1)
                        .filter(isNowExpanded -> !isNowExpanded).subscribe(observables.patientHighlightsPinnedStatusSubject::onNext));

                // Collapsing always yields an empty list, while expanding reads the texts through
                // the cache.
                addDisposable(patientHighlightsExpansionStatusSubject
                        .flatMapSingle(isExpanded -> !isExpanded
                                ? Single.just(Collections.emptyList()) : patientHighlightTextsCache)
                        .subscribe(patientHighlightsTextListsSubject::onNext));

                // Priority is collapsed, then loading, then empty, then texts. Pinned but not yet
                // expanded gets an empty text list from the collapse branch above, so it shows
                // EMPTY_PINNED until the auto-expand fires.
                addDisposable(Observable.combineLatest(observables.patientHighlightsPinnedStatusSubject,
                        patientHighlightsExpansionStatusSubject,
                        patientHighlightsTextListsSubject, patientHighlightsLoadingSubject,
                        (isPinned, isExpanded, texts, isLoading) -> {
                            if (!isExpanded && !isPinned) {
                                return PATIENTHIGHLIGHTS_COLLAPSED;
                            }
                            if (isLoading) {
                                if (isPinned) {
                                    return PATIENTHIGHLIGHTS_LOADING_PINNED;
                                }
                                return PATIENTHIGHLIGHTS_LOADING;
                            }
                            if (texts.isEmpty()) {
                                if (isPinned) {
                                    return PATIENTHIGHLIGHTS_EMPTY_PINNED;
                                }
                                return PATIENTHIGHLIGHTS_EMPTY;
                            }
                            return new PatientHighlights(texts, isPinned);
                        }).distinctUntilChanged(PatientHighlights::hashCode).subscribe(patientHighlightsSubject::onNext));
            }

            if (activeEncounter != null && patientAccount != null) {
                addDisposable(cachedMedicalBusinessDataContainer
                        .getPrimaryMedicalBusinessConfigurationAsset().flatMapObservable(mbConfigAsset ->
                                observables.refreshActiveEncounterStatusAreaSignals
                                        .map(o -> activeEncounter)
                                        .startWith(activeEncounter)
                                        .doOnNext(encounter -> {
                                            // Each rebuild collapses the start notes. Location
                                            // history becomes hidden for inpatient encounters and
                                            // absent (no toggle) for others.
                                            activeEncounterStartNotesExpandedSubject.onNext(false);
                                            if (encounter.getType() == IPatientEncounter.Type.Inpatient) {
                                                activeEncounterLocationHistoryShownSubject.onNext(Optional.of(false));
                                            }
                                            else {
                                                activeEncounterLocationHistoryShownSubject.onNext(Optional.<Boolean>absent());
                                            }
                                        })
                                        .map(encounter -> {
                                            boolean isInpatient = encounter.getType()
                                                    == IPatientEncounter.Type.Inpatient;
                                            IReferral initiatedForReferral = encounter.getInitiatedForReferral();
                                            boolean isRequest = initiatedForReferral != null
                                                    && initiatedForReferral.getType().isRequestType();

                                            ActiveEncounterStatusAreaData data = new ActiveEncounterStatusAreaData();
                                            data.isInpatient = isInpatient;

                                            data.visitInProgress = Utils.createBulletedText(
                                                    app.getString(R.string.text_patient_dashboard_heading_visit_in_progress,
                                                    PatientAccountHelper.buildEncounterType(encounter.getType(), app)),
                                                    PatientAccountHelper.getEncounterIndicatorColorResId(encounter), app);
                                            data.startTime = app.getString(isInpatient
                                                            ? R.string.text_patient_dashboard_vip_admission_time
                                                            : R.string.text_patient_dashboard_vip_start_time,
                                                    PatientAccountHelper.buildEncounterStartTime(
                                                            encounter.getStartTime(), false, locale, app));
                                            if (encounter.getDepartment() != null) {
                                                data.department = app.getString(R.string.text_patient_dashboard_vip_department,
                                                        encounter.getDepartment());
                                            }
                                            List<Pair<String, String>> locations = new ArrayList<>();
                                            if (encounter.getLocation1() != null) {
                                                locations.add(Pair.with(encounter.getLocation1(), encounter.getLocation1Detail()));
                                            }
                                            if (encounter.getLocation2() != null) {
                                                locations.add(Pair.with(encounter.getLocation2(), encounter.getLocation2Detail()));
                                            }
                                            if (encounter.getLocation3() != null) {
                                                locations.add(Pair.with(encounter.getLocation3(), encounter.getLocation3Detail()));
                                            }
                                            data.location = app.getString(R.string.text_patient_dashboard_vip_location,
                                                    PatientAccountHelper.buildEncounterLocation(locations, app));
                                            data.showLocationHistoryButton = !Utils.isEmptyList(encounter.getTransfers());
                                            data.showLocationTransferButton = encounter.isCanCreateLocationTransfers();
                                            data.locationTransferHistory = buildLocationTransferHistory(encounter.getTransfers());
                                            // A physician from another medical business is shown
                                            // italicized with that business name. A physician from
                                            // the user's own business, or one with no encounter
                                            // business, is shown by name alone.
                                            if (encounter.getMedicalBusiness() != null
                                                    && !encounter.getMedicalBusiness().getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                                data.physician = Utils.italicize(UserHelper.buildPractitionerNameWithBusiness(
                                                        encounter.getPrincipalParticipant(),
                                                        encounter.getMedicalBusinessName(),
                                                        R.string.text_patient_dashboard_vip_physician_name_with_business,
                                                        app));
                                            }
                                            else {
                                                data.physician = app.getString(R.string.text_patient_dashboard_vip_physician_name,
                                                        encounter.getPrincipalParticipant().getOrConstructFullName());
                                            }
                                            if (initiatedForReferral != null) {
                                                IMedicalBusiness refereeBusiness = initiatedForReferral.getReferrer()
                                                        .getMedicalBusiness();
                                                // The comparison uses the referrer's medical
                                                // business: another business adds its name to the
                                                // label.
                                                if (!refereeBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                                    if (isRequest) {
                                                        data.referredBy = app.getString(R.string.text_patient_dashboard_vip_requested_by_with_business,
                                                                initiatedForReferral.getReferrer().getOrConstructFullName(),
                                                                refereeBusiness.getName());
                                                    }
                                                    else {
                                                        data.referredBy = app.getString(R.string.text_patient_dashboard_vip_referred_by_with_business,
                                                                initiatedForReferral.getReferrer().getOrConstructFullName(),
                                                                refereeBusiness.getName());
                                                    }
                                                }
                                                else {
                                                    if (isRequest) {
                                                        data.referredBy = app.getString(R.string.text_patient_dashboard_vip_requested_by,
                                                                initiatedForReferral.getReferrer().getOrConstructFullName());
                                                    }
                                                    else {
                                                        data.referredBy = app.getString(R.string.text_patient_dashboard_vip_referred_by,
                                                                initiatedForReferral.getReferrer().getOrConstructFullName());
                                                    }
                                                }
                                            }
                                            else if (isInpatient) {
                                                if (encounter.getBroughtBy() != null) {
                                                    data.broughtBy = app.getString(R.string.text_patient_dashboard_vip_brought_by,
                                                            encounter.getBroughtBy().getOrConstructFullName());
                                                }
                                            }
                                            else {
                                                // currentReferredBy must already hold a value here.
                                                // When it is absent, the label is still shown with
                                                // an empty name, so the edit button has a line to
                                                // sit on. The edit button exists only in this
                                                // branch.
                                                if (observables.currentReferredBy.getValue().orNull() != null) {
                                                    data.referredBy = app.getString(R.string.text_patient_dashboard_vip_referred_by,
                                                            observables.currentReferredBy.getValue().orNull());
                                                }
                                                else {
                                                    data.referredBy = app.getString(R.string.text_patient_dashboard_vip_referred_by,
                                                            "");
                                                }
                                                data.showReferredByEditButton = encounter.isCanUpdate();
                                            }
                                            if (initiatedForReferral != null) {
                                                String type = app.getString(initiatedForReferral.getType().displayStringResId);
                                                if (isRequest) {
                                                    data.referralType = app.getString(R.string.text_patient_dashboard_vip_request_type, type);
                                                }
                                                else {
                                                    data.referralType = app.getString(R.string.text_patient_dashboard_vip_referral_type, type);
                                                }
                                            }
                                            if (initiatedForReferral != null) {
                                                String purposeList = PatientAccountHelper.buildReferralPurposeList(
                                                        initiatedForReferral.getPurposes(), false, app);
                                                if (Utils.isNotBlank(purposeList)) {
                                                    if (isRequest) {
                                                        data.reason = app.getString(R.string.text_patient_dashboard_vip_request_reason, purposeList);
                                                    }
                                                    else {
                                                        data.reason = app.getString(R.string.text_patient_dashboard_vip_referral_reason, purposeList);
                                                    }
                                                }
                                            }
                                            else if (encounter.getReason() != IPatientEncounter.Reason.Unknown) {
                                                String reason = EncounterHelper
                                                        .resolveEncounterReason(encounter, mbConfigAsset, app);
                                                if (reason != null) {
                                                    data.reason = app.getString(isInpatient
                                                                    ? R.string.text_patient_dashboard_vip_admission_reason
                                                                    : R.string.text_patient_dashboard_vip_visit_reason,
                                                            reason);
                                                }
                                            }
                                            if (initiatedForReferral != null) {
                                                if (Utils.isNotBlank(initiatedForReferral.getReferralNotes())) {
                                                    if (isRequest) {
                                                        data.startNotes = app.getString(R.string.text_patient_dashboard_vip_request_notes,
                                                                initiatedForReferral.getReferralNotes());
                                                    }
                                                    else {
                                                        data.startNotes = app.getString(R.string.text_patient_dashboard_vip_referral_notes,
                                                                initiatedForReferral.getReferralNotes());
                                                    }
                                                }
                                            }
                                            else if (encounter.getStartNotes() != null) {
                                                data.startNotes = app.getString(isInpatient
                                                                ? R.string.text_patient_dashboard_vip_admission_notes
                                                                : R.string.text_patient_dashboard_vip_start_notes,
                                                        encounter.getStartNotes());
                                            }
                                            // Label priority is referral (complete request), then
                                            // inpatient (discharge), then end visit.
                                            if (initiatedForReferral != null) {
                                                data.endVisitButtonLabel = app.getString(R.string.button_complete_request);
                                            }
                                            else if (isInpatient) {
                                                data.endVisitButtonLabel = app.getString(R.string.button_discharge_patient);
                                            }
                                            else {
                                                data.endVisitButtonLabel = app.getString(R.string.button_end_visit);
                                            }
                                            data.allowEndVisit = encounter.isCanDelete();
                                            data.allowEnterConsultation = encounter.isCanCreateConsultationSessions();

                                            return data;
                                        }).switchMap(allBaseData -> patientAccountUpdates.startWith(patientAccount)
                                                .map(latestPatientAccount -> {
                                                    // With no patient, the name line keeps whatever an
                                                    // earlier account update set, or stays unset.
                                                    IPatient patient = latestPatientAccount.getPatient();
                                                    if (patient != null) {
                                                        CharSequence fullName = PatientAccountHelper
                                                                .buildPatientNameAgeSex(patient, null, app);
                                                        String recordNumber;
                                                        // Inpatients get the built record number display,
                                                        // while others get the raw record number. A blank
                                                        // result leaves the name without a number.
                                                        if (allBaseData.isInpatient) {
                                                            recordNumber = PatientAccountHelper.buildRecordNumberDisplay(
                                                                    latestPatientAccount, true, app);
                                                        }
                                                        else {
                                                            recordNumber = latestPatientAccount.getRecordNumber();
                                                        }
                                                        if (Utils.isNotBlank(recordNumber)) {
                                                            allBaseData.patientFullNameWithRecordNumber = app
                                                                    .getString(R.string.text_patient_dashboard_patient_name_with_record_no,
                                                                            fullName, recordNumber);
                                                        }
                                                        else {
                                                            allBaseData.patientFullNameWithRecordNumber = fullName;
                                                        }
                                                    }
                                                    allBaseData.showNewPatientIndicator
                                                            = Utils.defaultValue(latestPatientAccount.getIsNewAccount(), false);
                                                    // Admission is offered only when consultation is not
                                                    // offered, the account can create encounters, IPD is
                                                    // supported, and the encounter is not already
                                                    // inpatient. The next stage writes
                                                    // allowEnterConsultation and allowEndVisit on this
                                                    // same object, so these values can change after this
                                                    // point.
                                                    allBaseData.allowAdmitPatient = !allBaseData.allowEnterConsultation
                                                            && latestPatientAccount.isCanCreateEncounters()
                                                            && PatientAccountHelper.isIPDSupported(latestPatientAccount,
                                                                    authenticatedUserMedicalBusiness)
                                                            && !allBaseData.isInpatient;
                                                    allBaseData.allowScheduleFollowUp = latestPatientAccount.isCanCreateAppointments();
                                                    return allBaseData;
                                                })).switchMap(stageData -> {
                                                    // Encounters that cannot start consultations skip
                                                    // the connection and consultation room stage.
                                                    if (!stageData.allowEnterConsultation) {
                                                        return Observable.just(stageData);
                                                    }

                                                    // Captured once per stage value so every connection
                                                    // or room change starts from the encounter's own
                                                    // delete permission. Without it, entering the room
                                                    // would write false into allowEndVisit, and leaving
                                                    // it would keep false. With it, the flow is
                                                    // isCanDelete true, room entered gives false, room
                                                    // left gives true again.
                                                    boolean baseAllowEndVisit = stageData.allowEndVisit;
                                                    return Observable.combineLatest(clientService.observables.serviceConnectedDistinct(),
                                                            observables.consultationRoomEntered, (isServiceConnected, isConsultationRoomEntered) -> {
                                                                stageData.allowEnterConsultation = isServiceConnected;
                                                                stageData.allowEndVisit = baseAllowEndVisit && !isConsultationRoomEntered;

                                                                return stageData;
                                                            });
                        })).subscribe(activeEncounterStatusAreaDataSubject::onNext));

                addDisposable(cachedMedicalBusinessDataContainer
                        .getPrimaryMedicalBusinessConfigurationAsset().flatMapObservable(mbConfigAsset ->
                                observables.activeOpenAppointments.map(appointments -> {
                                    if (appointments.isEmpty()) {
                                        return "";
                                    }
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    // One appointment uses the single label, and more use the
                                    // multiple label with the count. Each appointment follows on
                                    // its own bulleted line.
                                    if (appointments.size() == 1) {
                                        builder.append(app.getString(R.string.text_open_appointments_summary_label_single));
                                    }
                                    else {
                                        builder.append(app.getString(R.string.text_open_appointments_summary_label_multiple,
                                                appointments.size()));
                                    }
                                    for (IScheduledPatientEncounter appointment : ServiceScheduledPatientEncounterWrapper
                                            .unwrapListModels(appointments)) {
                                        builder.append("\n");
                                        CharSequence summary = AppointmentHelper.getAppointmentSummary(
                                                appointment, mbConfigAsset, locale, app);
                                        builder.append(Utils.createBulletedText(summary, R.color.gray_9375, app));
                                    }
                                    return builder;
                                })).subscribe(openAppointmentsIndicatorSubject::onNext));

                // The encounter's business is looked up among the user's businesses by its URI, or
                // by the user's own business URI when the encounter has none. When the lookup
                // finds nothing, it falls back to the user's business.
                IMedicalBusiness patientEncounterMedicalBusiness = Utils.defaultValue(UserHelper
                        .getMedicalBusinessWithUri(authenticatedUser, Utils.defaultValue(
                                activeEncounter.getMedicalBusinessUri(),
                                authenticatedUserMedicalBusinessUri)), authenticatedUserMedicalBusiness);

                boolean canEditEHR = UserHelper.canEditEHR(activeEncounter, authenticatedUser);

                // Null means the user is entitled to every entry category.
                Set<IEHRCompositionEntry.Category> entitledCategories = UserHelper
                        .getEntitledEHREntryCategoriesIfNotAll(patientEncounterMedicalBusiness.getURI(),
                                authenticatedUser, false);
                boolean isEntitledAllEHREntries = entitledCategories == null;

                boolean entitledEHREntryCategoryObservations
                        = (isEntitledAllEHREntries || entitledCategories.contains(IEHRCompositionEntry.Category.Observation));
                boolean entitledEHREntryCategoryEvaluations
                        = (isEntitledAllEHREntries || entitledCategories.contains(IEHRCompositionEntry.Category.Evaluation));
                // Either Instruction or Action entitlement is enough, since Action entries are
                // listed as Instruction below.
                boolean entitledEHREntryCategoryInterventions
                        = (isEntitledAllEHREntries
                        || entitledCategories.contains(IEHRCompositionEntry.Category.Instruction)
                        || entitledCategories.contains(IEHRCompositionEntry.Category.Action));
                boolean entitledEHREntryCategoryAdministrativeEvents
                        = (isEntitledAllEHREntries
                        || entitledCategories.contains(IEHRCompositionEntry.Category.AdministrativeEvent));

                ActiveEncounterVisibilityAndControlState state = new ActiveEncounterVisibilityAndControlState();
                state.allowQuickEntryAddPrescription = patientEncounterMedicalBusiness.isCanCreatePrescriptions();
                // Applying a preset needs either EHR edit rights with entitlement to all
                // categories, or prescription creation alone.
                state.allowQuickEntryApplyPreset = (canEditEHR && isEntitledAllEHREntries)
                        || state.allowQuickEntryAddPrescription;
                state.allowQuickEntryEditEHR = canEditEHR;
                state.allowQuickEntryRequestLabs = activeEncounter.isCanCreateReferrals();
                state.allowQuickEntryBrowseGallery = authenticatedUserMedicalBusiness
                        .isCanBrowseDocumentGallery();
                state.allowQuickEntryAddPhotos = activeEncounter.isCanCreatePhotos();

                state.showObservations = activeEncounter.isCanReadEHRCompositionEntries()
                        && entitledEHREntryCategoryObservations;
                state.allowAddObservations = canEditEHR && entitledEHREntryCategoryObservations;

                state.showEvaluations = activeEncounter.isCanReadEHRCompositionEntries()
                        && entitledEHREntryCategoryEvaluations;
                state.allowAddEvaluations = canEditEHR && entitledEHREntryCategoryEvaluations;

                state.showPrescriptions = patientAccount.isCanReadPrescriptions();

                state.showTreatments = activeEncounter.isCanReadEHRCompositionEntries()
                        && entitledEHREntryCategoryInterventions;
                state.allowAddTreatments = canEditEHR && entitledEHREntryCategoryInterventions;

                state.showAdministrativeEvents = activeEncounter.isCanReadEHRCompositionEntries()
                        && entitledEHREntryCategoryAdministrativeEvents;
                state.allowAddAdministrativeEvents = canEditEHR && entitledEHREntryCategoryAdministrativeEvents;

                state.showPhotos = activeEncounter.isCanReadPhotos();
                state.showRequests = activeEncounter.isCanReadReferrals();
                state.allowAddRequest = activeEncounter.isCanCreateReferrals();
                state.showInvoices = patientAccount.isCanReadInvoices();
                state.allowAddInvoice = activeEncounter.isCanCreateInvoices();

                // Used while the service is disconnected. Lab requests and adding requests are
                // turned off, and everything else is the same as state.
                ActiveEncounterVisibilityAndControlState stateNoRequestActions = state.copy();
                stateNoRequestActions.allowQuickEntryRequestLabs = false;
                stateNoRequestActions.allowAddRequest = false;

                addDisposable(clientService.observables.serviceConnectedDistinct()
                        .map(isConnected -> isConnected ? state : stateNoRequestActions)
                        .flatMap(stageState -> {
                            if (!stageState.allowQuickEntryAddPhotos) {
                                return Observable.just(stageState);
                            }
                            return observables.consultationRoomEntered.map(consultationRoomEntered -> {
                                if (!consultationRoomEntered) {
                                    return stageState;
                                }
                                // Changes go to a copy because stageState is one of the two shared
                                // states re-emitted on every connection change.
                                ActiveEncounterVisibilityAndControlState stageStateCopy = stageState.copy();
                                stageStateCopy.allowQuickEntryAddPhotos = false;
                                return stageStateCopy;
                            });
                        }).subscribe(activeEncounterVisibilityAndControlStateSubject::onNext));

                // Groups entries by category and then by day, keyed by start-of-day millis. For
                // example, observations on Monday at 09:00 and 15:00 and on Tuesday give two
                // groups, Tuesday then Monday, with Monday holding two entries.
                addDisposable(observables.activeEHRCompositionEntries.map(activeEHRCompositionEntries -> {
                    if (activeEHRCompositionEntries.isEmpty()) {
                        // Categories without entries are absent from the map instead of mapping to
                        // empty lists.
                        return Collections.<IEHRCompositionEntry.Category, List<EHREntryDataGroup>>emptyMap();
                    }
                    Map<IEHRCompositionEntry.Category, List<EHREntryDataGroup>> result = new HashMap<>();
                    Map<IEHRCompositionEntry.Category, Map<Long, EHREntryDataGroup>> categoryToDateToDayGroupMap = new HashMap<>();
                    Set<List<EHREntryDataGroup>> sortedGroupLists = new HashSet<>();

                    Date today = Utils.getBeginningOfToday();
                    for (IEHRCompositionEntry entry : activeEHRCompositionEntries) {
                        IEHRCompositionEntry.Category category = entry.getCategory();
                        // Action entries are listed under Instruction.
                        if (category == IEHRCompositionEntry.Category.Action) {
                            category = IEHRCompositionEntry.Category.Instruction;
                        }
                        // Patient profile observations and prescription instructions are left out
                        // of the groups.
                        if ((category == IEHRCompositionEntry.Category.Observation
                                && entry.getComposition().getStandardType() == IEHRCompositionType.StandardType.PatientProfile)
                                || (category == IEHRCompositionEntry.Category.Instruction
                                && entry.getComposition().getStandardType() == IEHRCompositionType.StandardType.Prescriptions)) {
                            continue;
                        }
                        List<EHREntryDataGroup> list = result.get(category);
                        if (list == null) {
                            list = new ArrayList<>();
                            result.put(category, list);
                            categoryToDateToDayGroupMap.put(category, new HashMap<>());
                            sortedGroupLists.add(list);
                        }
                        Map<Long, EHREntryDataGroup> dateToDayGroups = Utils.emptyMapIfNull(categoryToDateToDayGroupMap.get(category));
                        Date entryDay = Utils.getBeginningOfDay(entry.getEntryDate());
                        EHREntryDataGroup dayGroup = dateToDayGroups.get(entryDay.getTime());
                        if (dayGroup == null) {
                            // Today is detected by comparing start-of-day dates, and only that
                            // group has no date text.
                            dayGroup = new EHREntryDataGroup(entryDay, today.equals(entryDay));
                            dateToDayGroups.put(entryDay.getTime(), dayGroup);
                            list.add(dayGroup);
                        }
                        dayGroup.addEntry(entry);
                    }

                    // Days are sorted latest first, then the entries within each day are sorted.
                    for (List<EHREntryDataGroup> list : sortedGroupLists) {
                        Collections.sort(list);
                        for (EHREntryDataGroup group : list) {
                            Collections.sort(group.dataList);
                        }
                    }
                    return result;
                }).subscribe(activeEHREntryDataGroupMapSubject::onNext));

                // Clears the thumbnail controllers when this AllData is disposed.
                addDisposable(Disposables.fromRunnable(thumbnailViewControllerGroupHelper::clear));
                addDisposable(observables.activePhotos
                        .doOnNext(photoWrappers -> thumbnailViewControllerGroupHelper.clear())
                        .map(photoWrappers -> {
                            List<PhotoData> result = new ArrayList<>(photoWrappers.size());
                            for (ServicePatientPhotoWrapper photoWrapper : photoWrappers) {
                                result.add(new PhotoData(photoWrapper));
                            }
                            return result;
                        }).doOnNext(photoDataList -> {
                            // The group is observed only when there is at least one photo.
                            if (!photoDataList.isEmpty()) {
                                for (PhotoData photoData : photoDataList) {
                                    thumbnailViewControllerGroupHelper.addControllerForPhotoWrapper(photoData, photoData.photo);
                                }
                                thumbnailViewControllerGroupHelper.observeGroup();
                            }
                        }).subscribe(activePhotoDataSubject::onNext));

                // Document types to create depend on the encounter's create permission, and on
                // inpatient versus outpatient.
                if (!initialPatientEncounter.isCanCreateDocuments()) {
                    documentTypeDataSubject.onNext(Collections.emptyList());
                }
                else {
                    if (activeEncounter.getType() == IPatientEncounter.Type.Inpatient) {
                        addDisposable(observables.ipdDocumentTypeDataListSubject
                                .subscribe(documentTypeDataSubject::onNext));
                    }
                    else {
                        addDisposable(observables.opdDocumentTypeDataListSubject
                                .subscribe(documentTypeDataSubject::onNext));
                    }
                }

                if (!initialPatientEncounter.isCanReadDocuments()) {
                    activeDocumentDataSubject.onNext(Collections.emptyList());
                }
                else {
                    // Documents are listed only after the cached document types and templates have
                    // each emitted. The zip pairs their values in order.
                    addDisposable(Observable.zip(observables.cachedDocumentTypes,
                            observables.cachedDocumentTemplates, RxUtils.biFunctionAsPair())
                            .flatMap(pair -> {
                                List documentTypes = pair.getValue0();
                                List documentTemplates = pair.getValue1();
                                return observables.activeDocuments.switchMap(activeDocuments -> {
                                    // Labels are rebuilt for every account update, because the
                                    // resolved filename and label take the latest account.
                                    return patientAccountUpdates.startWith(initialPatientAccount).map(latestPatientAccount -> {
                                        List<DocumentData> result = new ArrayList<>(activeDocuments.size());
                                        for (IPatientAccountDocument activeDocument : activeDocuments) {
                                            IDocumentType documentType = PatientAccountHelper.findDocumentTypeInList(
                                                    activeDocument.getDocumentType(), documentTypes);
                                            // A document is dropped only when its type is known
                                            // and the type is neither standalone nor attachment.
                                            // Documents of an unknown type are kept.
                                            if (documentType != null
                                                    && !documentType.getUsages().contains(IDocumentType.Usage.StandaloneDocument)
                                                    && !documentType.getUsages().contains(IDocumentType.Usage.Attachment)) {
                                                continue;
                                            }
                                            Pair<? extends IPatientAccountDocument, ? extends CharSequence> filenameAndLabel
                                                    = PatientAccountHelper.resolvePatientAccountDocumentFilenameAndLabel(
                                                    documentTypes, documentTemplates, activeDocument, latestPatientAccount,
                                                    authenticatedUserMedicalBusinessUri, false, false, app);
                                            int mediaTypeImageResId = PatientAccountHelper.resolveIconDrawableForDocumentMediaType(
                                                    activeDocument.getFileFormat(), app);
                                            DocumentData data = new DocumentData(filenameAndLabel.getValue0(),
                                                    mediaTypeImageResId, filenameAndLabel.getValue1());
                                            result.add(data);
                                        }
                                        return result;
                                    });
                                });
                            }).subscribe(activeDocumentDataSubject::onNext));
                }
            }
        }
    }
}
