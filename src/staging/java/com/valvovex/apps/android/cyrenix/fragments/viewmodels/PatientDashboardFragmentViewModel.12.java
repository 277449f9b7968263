package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

    public final Observables observables;

    public enum PatientStatusDisplayMode {None, NoActivity, OpenReferral}

    public static class PatientStatusAreaData {
        /**
         * This is a shared instance with every flag false and no text, used when the status area
         * has nothing to show. Its fields are public, so changing them would affect every use.
         */
        static final PatientStatusAreaData EMPTYINSTANCE = new PatientStatusAreaData();

        public CharSequence statusText;
        public CharSequence outstandingInvoicesIndicator;
        public boolean showStartEncounterButton;
        public boolean showStartVideoConsultationEncounterButton;
        public boolean showScheduleAppointmentButton;
    }

    public class EHREntryDataGroup implements Comparable<EHREntryDataGroup> {

        private final Date entryDay;
        public final CharSequence dateForDisplay;
        private final List<EHREntryData> dataList = new ArrayList<>();

        private EHREntryDataGroup(Date day, boolean hideDate) {
            this.entryDay = day;
            // With hideDate the group's date shows as an empty string.
            dateForDisplay = hideDate ? "" : Utils.buildDateStringWithTimeAgo(day, false, false, locale, app);
        }

        @Override
        public int compareTo(EHREntryDataGroup other) {
            // Sorts in reverse date order so the newest day comes first, e.g. a group for the 12th
            // sorts before one for the 10th.
            return other.entryDay.compareTo(entryDay);
        }

        public List<EHREntryData> dataList() {
            // This is a read-only view, and addEntry is the only way entries are added.
            return Collections.unmodifiableList(dataList);
        }

        private void addEntry(IEHRCompositionEntry entry) {
            dataList.add(new EHREntryData(entry));
        }
    }

    /**
     * Holds the dashboard streams for one account and an optional encounter. A non-null encounter
     * means the active-encounter layout. A null account leaves most streams empty or without a
     * value.
     */
    public class AllData extends SimpleCompositeDisposableWrapper {

        private final BehaviorSubject<List<DocumentData>> activeDocumentDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<Map<IEHRCompositionEntry.Category, List<EHREntryDataGroup>>> activeEHREntryDataGroupMapSubject =
                BehaviorSubject.create();
        private final BehaviorSubject<ActiveEncounterStatusAreaData> activeEncounterStatusAreaDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<ActiveEncounterVisibilityAndControlState> activeEncounterVisibilityAndControlStateSubject = BehaviorSubject.create();
        private final BehaviorSubject<Boolean> activeEncounterStartNotesExpandedSubject;
        private final BehaviorSubject<Optional<Boolean>> activeEncounterLocationHistoryShownSubject;
        private final BehaviorSubject<List<PhotoData>> activePhotoDataSubject;
        private final BehaviorSubject<List<DocumentTypeData>> documentTypeDataSubject;
        private final BehaviorSubject<CharSequence> outstandingInvoicesIndicatorSubject;
        private final BehaviorSubject<CharSequence> openAppointmentsIndicatorSubject;
        private final BehaviorSubject<List<PatientRequestViewController>> openReferralViewControllersSubject;
        private final BehaviorSubject<PatientHighlights> patientHighlightsSubject;
        private final BehaviorSubject<List<CharSequence>> patientHighlightsTextListsSubject;
        private final BehaviorSubject<Boolean> patientHighlightsExpansionStatusSubject;
        private final BehaviorSubject<Boolean> patientHighlightsLoadingSubject;
        private final IPatientAccount initialPatientAccount;
        private final Observable<IPatientAccount> patientAccountUpdates;
        private final IPatientEncounter initialPatientEncounter;

        private AllData(IPatientAccount account, IPatientEncounter encounter) {

            initialPatientAccount = account;
            initialPatientEncounter = encounter;
            // With no account, this stream completes at once, so the startWith chains built on it
            // emit only the initial value.
            patientAccountUpdates = account != null ? account.threadIOObservable() : Observable.empty();

            activePhotoDataSubject = BehaviorSubject.create();
            documentTypeDataSubject = BehaviorSubject.create();
            outstandingInvoicesIndicatorSubject = BehaviorSubject.create();
            openAppointmentsIndicatorSubject = BehaviorSubject.create();
            openReferralViewControllersSubject = BehaviorSubject.create();
            patientHighlightsSubject = BehaviorSubject.create();

            // Without an encounter the subject has no default, so subscribers get nothing until a
            // value is pushed. With one, the stored local preference seeds it.
            activeEncounterLocationHistoryShownSubject = encounter == null
                    ? BehaviorSubject.create()
                    : BehaviorSubject.createDefault(Optional.of(app.getLocalPreferences().encounterLocationHistoryShown()));
            activeEncounterStartNotesExpandedSubject = encounter == null
                    ? BehaviorSubject.create()
                    : BehaviorSubject.createDefault(app.getLocalPreferences().encounterStartNotesExpanded());
            patientHighlightsExpansionStatusSubject = account == null
                    ? BehaviorSubject.create()
                    : BehaviorSubject.createDefault(app.getLocalPreferences().patientHighlightsExpanded());
            // With an account, highlights start in the loading state with an empty text list. This
            // gives the view a first value before any data arrives.
            patientHighlightsLoadingSubject = account == null
                    ? BehaviorSubject.create()
                    : BehaviorSubject.createDefault(true);
            patientHighlightsTextListsSubject = account == null
                    ? BehaviorSubject.create()
                    : BehaviorSubject.createDefault(Collections.emptyList());
        }

        public Observable<List<DocumentData>> activeDocumentData() {
            return activeDocumentDataSubject.hide();
        }

        public Observable<List<EHREntryDataGroup>> activeEncounterAdministrativeEvents() {
            // A category with no entries in the map gives an empty list instead of null. The same
            // holds for the other category getters below.
            return activeEHREntryDataGroupMapSubject.map(m -> Utils.defaultValue(
                m.get(IEHRCompositionEntry.Category.AdministrativeEvent), Collections.emptyList()));
        }

        public Observable<List<EHREntryDataGroup>> activeEncounterEvaluations() {
            return activeEHREntryDataGroupMapSubject.map(m -> Utils.defaultValue(
                m.get(IEHRCompositionEntry.Category.Evaluation), Collections.emptyList()));
        }

        public Observable<List<EHREntryDataGroup>> activeEncounterObservations() {
            return activeEHREntryDataGroupMapSubject.map(m -> Utils.defaultValue(
                m.get(IEHRCompositionEntry.Category.Observation), Collections.emptyList()));
        }

        public Observable<Optional<Boolean>> activeEncounterLocationHistoryShown() {
            return activeEncounterLocationHistoryShownSubject.hide();
        }

        public Observable<Boolean> activeEncounterStartNotesExpanded() {
            return activeEncounterStartNotesExpandedSubject.hide();
        }

        public Observable<ActiveEncounterStatusAreaData> activeEncounterStatusArea() {
            return activeEncounterStatusAreaDataSubject.hide();
        }

        public Observable<List<EHREntryDataGroup>> activeEncounterTreatments() {
            return activeEHREntryDataGroupMapSubject.map(m -> Utils.defaultValue(
                m.get(IEHRCompositionEntry.Category.Instruction), Collections.emptyList()));
        }

        public Observable<ActiveEncounterVisibilityAndControlState> activeEncounterVisibilityAndControlState() {
            return activeEncounterVisibilityAndControlStateSubject.hide();
        }

        public Observable<List<InvoiceData>> activeInvoiceData() {
            return observables.activeInvoiceData.hide();
        }

        public Observable<List<PhotoData>> activePhotoData() {
            return activePhotoDataSubject.hide();
        }

        public Observable<List<PrescriptionsData>> activePrescriptionsData() {
            return observables.activePrescriptionsData.hide();
        }

        public Observable<List<PatientRequestViewController>> activeRequestViewControllers() {
            return observables.activeRequestViewControllers.hide();
        }

        public Observable<List<DocumentTypeData>> documentTypeData() {
            return documentTypeDataSubject.hide();
        }

        public Observable<CharSequence> openAppointmentsIndicator() {
            return openAppointmentsIndicatorSubject.hide();
        }

        public Observable<List<OpenAppointmentData>> openAppointmentData() {
            // Appointments are listed only for an account viewed outside an encounter. In any
            // other case this emits a single empty list.
            if (initialPatientAccount == null || initialPatientEncounter != null) return Observable.just(Collections.emptyList());

            return observables.activeOpenAppointments
                .map(activeOpenAppointments -> {
                    if (Utils.isEmptyList(activeOpenAppointments)) return Collections.<OpenAppointmentData>emptyList();

                    final List<OpenAppointmentData> openAppointmentDataList = new ArrayList<>(activeOpenAppointments.size());
                    for (ServiceScheduledPatientEncounterWrapper serviceScheduledPatientEncounter : activeOpenAppointments) {
                        openAppointmentDataList.add(new OpenAppointmentData(serviceScheduledPatientEncounter));
                    }
                    return openAppointmentDataList;
                })
                .distinctUntilChanged((d1, d2) -> {
                    if (d1.isEmpty() && d2.isEmpty()) // Both lists are empty
                        return true;
                    return false;
                });
        }

        public List<OpenReferralData> openReferralData() {
            if (initialPatientAccount == null || initialPatientEncounter != null) return Collections.emptyList();

            if (Utils.isEmptyList(initialPatientAccount.getReferrals())) return Collections.emptyList();

            // Only the first of the patient's accounts is checked for an active encounter. If it
            // has one, no open referrals are listed.
            if (!Utils.isEmptyList(initialPatientAccount.getPatient().getPatientAccounts())
                && initialPatientAccount.getPatient().getPatientAccounts().get(0).getActiveEncounter() != null) return Collections.emptyList();

            final List<OpenReferralData> result = new ArrayList<>();
            for (IReferral referral : initialPatientAccount.getReferrals()) {
                // Only referrals whose referee business matches the signed-in user's business are
                // listed.
                if (!referral.getReferee().getMedicalBusiness().getURI().equals(authenticatedUserMedicalBusinessUri)) continue;

                // Referrals that already have a referee encounter are not open and are left out.
                if (referral.getRefereePatientEncounter() != null) continue;

                result.add(new OpenReferralData(referral,
                    patientAccountUpdates.startWith(initialPatientAccount).map(pa -> pa.getPatient().getOrConstructFullName())));
            }
            return result;
        }

        public Observable<List<PatientRequestViewController>> openReferralViewControllers() {
            return openReferralViewControllersSubject.hide();
        }

        public Observable<CharSequence> outstandingInvoicesIndicator() {
            return outstandingInvoicesIndicatorSubject.hide();
        }

        public Observable<PatientHighlights> patientHighlights() {
            return patientHighlightsSubject.hide();
        }

        /**
         * Returns None when there is no account, when an encounter is being viewed, or when the
         * patient's first account already has an active encounter.
         */
        public PatientStatusDisplayMode patientStatusDisplayMode() {
            if (initialPatientAccount == null) return PatientStatusDisplayMode.None;

            if (initialPatientEncounter != null) return PatientStatusDisplayMode.None;

            if (!Utils.isEmptyList(initialPatientAccount.getPatient().getPatientAccounts())
                && initialPatientAccount.getPatient().getPatientAccounts().get(0).getActiveEncounter() != null) return PatientStatusDisplayMode.None;

            // Any referral to the signed-in user's business gives OpenReferral. Unlike
            // openReferralData, a referral that already has a referee encounter still counts here.
            if (!Utils.isEmptyList(initialPatientAccount.getReferrals())) {
                for (IReferral referral : initialPatientAccount.getReferrals()) {
                    if (!referral.getReferee().getMedicalBusiness().getURI().equals(authenticatedUserMedicalBusinessUri)) continue;

                    return PatientStatusDisplayMode.OpenReferral;
                }
            }

            return PatientStatusDisplayMode.NoActivity;
        }

        public Observable<PatientStatusAreaData> patientStatusAreaData() {
            if (initialPatientAccount == null) return Observable.just(PatientStatusAreaData.EMPTYINSTANCE);

            if (initialPatientEncounter != null) return Observable.just(PatientStatusAreaData.EMPTYINSTANCE);

            return patientAccountUpdates.startWith(initialPatientAccount)
                .map(pa -> {
                    final String patientFullName = pa.getPatient().getOrConstructFullName();
                    final PatientStatusAreaData result = new PatientStatusAreaData();
                    result.statusText = app.getString(R.string.text_patient_dashboard_patient_not_being_seen, patientFullName);
                    result.showStartEncounterButton = pa.isCanCreateEncounters();
                    // The video consultation button needs both the right to create encounters and
                    // the Prescriber role.
                    result.showStartVideoConsultationEncounterButton = pa.isCanCreateEncounters() &&
                        authenticatedUser.hasAllRoles(IPerson.Role.Prescriber);
                    result.showScheduleAppointmentButton = pa.isCanCreateAppointments();
                    return result;
                })
                .flatMap(result -> outstandingInvoicesIndicatorSubject.startWith("")
                    .distinctUntilChanged()
                    .doOnNext(outstandingInvoicesIndicator -> result.outstandingInvoicesIndicator = outstandingInvoicesIndicator)
                    .map(i -> result));
        }

        public boolean showActiveEncounter() {
            return initialPatientEncounter != null;
        }

        public Observable<Boolean> showObservationsArea() {
            // combineLatest emits nothing until both the EHR entry map and the photo list have
            // each emitted once.
            return Observable.combineLatest(
                activeEncounterObservations(),
                activePhotoDataSubject,
                (o, p) -> !o.isEmpty() || !p.isEmpty());
        }

        public boolean showPatientHighlights() {
            // Highlights show only during an encounter that is allowed to read EHR composition
            // entries.
            return initialPatientEncounter != null
                && initialPatientEncounter.isCanReadEHRCompositionEntries();
        }

        public Observable<Boolean> showTreatmentsArea() {
            // Likewise, no value comes out until both the EHR entry map and the prescriptions
            // stream have each emitted.
            return Observable.combineLatest(
                activeEncounterTreatments(),
                observables.activePrescriptionsData,
                (t, p) -> !t.isEmpty() || !p.isEmpty());
        }

        public Observable<Boolean> showEnterOrExitConsultationRoom() {
            return observables.showEnterOrExitConsultationRoom;
        }
    }
}
