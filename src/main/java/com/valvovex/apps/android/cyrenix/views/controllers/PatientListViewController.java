package com.valvovex.apps.android.cyrenix.views.controllers;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.EncounterStatusIndicator;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.Service;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * Drives a paged patient account list. It turns query results into display rows, counts, photo
 * maps and selection state, and reacts to filter, search, ownership and connectivity changes.
 */
public class PatientListViewController extends ViewControllerBase {

    /**
     * Declared before consumers so that it exists when RxConsumers binds to its subjects.
     */
    public final Observables observables = new Observables();
    /**
     * This must stay declared after observables. The setPatientAccountsFetchInProgress method
     * reference binds observables.isPatientListFetching when RxConsumers is built, so it needs a
     * non-null observables.
     */
    public final RxConsumers consumers = new RxConsumers();

    private final APIClientService clientService;
    private final PatientService.PatientAccountsQuery patientAccountsQuery;
    private final boolean newSearchClearsSelection;

    private PatientListViewController(CyreNixApplication app,
                                      APIClientService clientService,
                                      PatientService patientService,
                                      boolean includePrescriberAppointmentsOnly,
                                      boolean includePrincipalMedicalParticipantOnly,
                                      boolean includeChildServicesLocations,
                                      int refreshIntervalInSeconds,
                                      Observable<PatientListFilter> patientListFilter,
                                      Observable<Optional<Pair<IMedicalBusiness, IPrescriber>>> medicalBusinessAndPrincipalMedicalParticipant,
                                      Observable<Boolean> showMyPatientsOnlyObservable,
                                      boolean clearSelectionOnNewSearch,
                                      Observable<IPatientAccount> localPatientAccountUpdates,
                                      Observable<Uri> messageReadSignals) {

        super(app);

        this.clientService = clientService;
        this.newSearchClearsSelection = clearSelectionOnNewSearch;

        addDisposable(
                localPatientAccountUpdates.subscribe(updatedPatientAccount -> {
                    // The same map instance is changed and emitted again. Every
                    // profilePhotoBitmapStream maps over this subject, so each one looks up the
                    // updated entry. A null bitmap leaves any existing entry for the account as it
                    // was.
                    Map<Uri, Bitmap> map = Utils.newMapIfNull(observables.patientAccountProfilePhotosMap.getValue());
                    Bitmap profilePhotoBitmap = getProfilePhotoBitmap(updatedPatientAccount);
                    if (profilePhotoBitmap != null) {
                        map.put(updatedPatientAccount.getURI(), profilePhotoBitmap);
                    }
                    observables.patientAccountProfilePhotosMap.onNext(map);
                }));

        addDisposable(
                messageReadSignals.subscribe(observables.patientAccountMessageReadSignals::onNext));

        patientAccountsQuery =
                patientService.createPatientAccountsQuery(
                        null,
                        authenticatedUser != null && authenticatedUser.hasRole(IPerson.Role.Prescriber) ? authenticatedUserUri : null,
                        refreshIntervalInSeconds,
                        null,
                        includePrescriberAppointmentsOnly,
                        includePrincipalMedicalParticipantOnly,
                        includeChildServicesLocations);

        addDisposable(
                patientAccountsQuery
                        .observeCollection(false)
                        .subscribe(consumers.setPatientAccountsResults, consumeThrowableAndShowToast));

        addDisposable(
                patientAccountsQuery
                        .observeFetchInProgress()
                        .subscribe(consumers.setPatientAccountsFetchInProgress));

        // Errors from the query reach the toast whether they come as values or as stream
        // termination.
        addDisposable(
                patientAccountsQuery.errors().subscribe(
                        consumeThrowableAndShowToast,
                        consumeThrowableAndShowToast));

        // With no selection stream, the medical business and participant URIs are never set from
        // here.
        if (medicalBusinessAndPrincipalMedicalParticipant != null) {

            // switchMap drops the connectivity watch for the previous selection whenever a new
            // selection arrives.
            addDisposable(
                    medicalBusinessAndPrincipalMedicalParticipant.switchMap(optionalSelection -> {
                        if (!optionalSelection.isPresent()) {
                            return Observable.just(optionalSelection);
                        }
                        else {
                            // While disconnected, only the authenticated user's own medical business can be queried
                            return clientService.observables.serviceConnectedDistinct().map(connected -> {
                                if (connected) {
                                    return optionalSelection;
                                }
                                Pair<IMedicalBusiness, IPrescriber> selection = optionalSelection.get();
                                Uri medicalBusinessUri = selection.getValue0() != null ? selection.getValue0().getURI() : null;
                                boolean isAuthenticatedUserMedicalBusiness = Utils.areObjectsEqual(medicalBusinessUri, authenticatedUserMedicalBusinessUri, false);
                                if (isAuthenticatedUserMedicalBusiness) {
                                    return optionalSelection;
                                }
                                else {
                                    return Optional.of(Pair.with(authenticatedUserMedicalBusiness, (IPrescriber) null));
                                }
                            });
                        }
                    }).subscribe(selectedMedicalBusinessAndPrescriber -> {
                        // An absent selection changes nothing, so the query keeps the URIs it had
                        // before.
                        if (!selectedMedicalBusinessAndPrescriber.isPresent()) {
                            return;
                        }
                        Pair<IMedicalBusiness, IPrescriber> selection = selectedMedicalBusinessAndPrescriber.get();
                        Uri mbuUri = selection.getValue0() != null ? selection.getValue0().getURI() : null;
                        Uri pmpUri = selection.getValue1() != null ? selection.getValue1().getURI() : null;
                        // The URIs must be set before the fetch below, so that the first page is
                        // loaded for the new selection.
                        patientAccountsQuery.setMedicalBusinessAndPrincipalMedicalParticipantUris(mbuUri, pmpUri);
                        if (clearSelectionOnNewSearch) {
                            observables.selectedPatientAccount.onNext(Optional.absent());
                        }
                        patientAccountsQuery.fetchOnePage();
                    }));
        }

        // setPatientsFilter runs its own equality check as well, so distinctUntilChanged here only
        // skips repeated upstream values.
        addDisposable(
                patientListFilter
                        .distinctUntilChanged()
                        .subscribe(this::setPatientsFilter));

        if (showMyPatientsOnlyObservable != null) {
            addDisposable(
                    showMyPatientsOnlyObservable
                            .distinctUntilChanged()
                            .subscribe(this::setShowMyPatientsOnly));
        }
    }

    /**
     * Completes every subject listed below, so downstream subscribers receive onComplete once this
     * controller is disposed.
     */
    @Override
    protected void onDispose() {

        super.onDispose();

        observables.isPatientListFetching.onComplete();
        observables.patientListFilter.onComplete();
        observables.patientAccountList.onComplete();
        observables.selectedPatientAccount.onComplete();
        observables.patientAccountProfilePhotosMap.onComplete();
        observables.activePatientCounts.onComplete();
        observables.patientsWithReferralsAndRequestsCounts.onComplete();
        observables.patientsWithUnreadMessagesCounts.onComplete();
        observables.patientAccountMessageReadSignals.onComplete();
    }

    public void fetchNextPage() {

        patientAccountsQuery.fetchOnePage();
    }

    public IPatientAccount getSelectedPatientAccount() {

        // The subject starts out absent, so this returns null when nothing is selected.
        return observables.selectedPatientAccount.getValue().orNull();
    }

    public boolean hasMorePages() {

        return patientAccountsQuery.hasMorePages();
    }

    public boolean isPatientListFetching() {

        // Falls back to false when the subject holds no value.
        return Utils.defaultValue(observables.isPatientListFetching.getValue(), false);
    }

    public void refresh() {

        patientAccountsQuery.refresh();
    }

    /**
     * The query filter is set before the equality check, so repeating the same value still
     * re-applies it. The early return only skips the selection clearing and the fetch. None has no
     * case here, so it leaves the query filter as it was.
     */
    public void setPatientsFilter(PatientListFilter patientListFilter) {

        switch (patientListFilter) {

            case Active -> patientAccountsQuery.setFilter(PatientService.PatientAccountsQuery.Filter.WithActiveEncounters);
            case ActiveNoIPD -> patientAccountsQuery.setFilter(PatientService.PatientAccountsQuery.Filter.WithActiveEncountersOPDOnly);
            case ActiveNoOPD -> patientAccountsQuery.setFilter(PatientService.PatientAccountsQuery.Filter.WithActiveEncountersIPDOnly);
            case WithAppointments -> patientAccountsQuery.setFilter(PatientService.PatientAccountsQuery.Filter.WithAppointments);
            case WithUnreadMessages -> patientAccountsQuery.setFilter(PatientService.PatientAccountsQuery.Filter.WithUnreadMessages);
            case WithOpenReferrals -> patientAccountsQuery.setFilter(PatientService.PatientAccountsQuery.Filter.WithOpenReferrals);
            case RecentlySeen -> patientAccountsQuery.setFilter(PatientService.PatientAccountsQuery.Filter.RecentlySeen);
        }

        // patientListFilter has no default value, so the first call always fetches. After a search
        // term sets the subject to None, picking the earlier filter again also counts as a change
        // and fetches.
        if (patientListFilter == observables.patientListFilter.getValue()) {
            return;
        }

        observables.patientListFilter.onNext(patientListFilter);
        if (newSearchClearsSelection) {
            observables.selectedPatientAccount.onNext(Optional.absent());
        }
        patientAccountsQuery.fetchOnePage();
    }

    public void setPatientsSearchTerm(String searchTerm) {

        // Blank input is treated as no search term, so blank and null compare equal and do not
        // trigger a new fetch.
        String sanitizedSearchTerm = Utils.nullIfBlank(searchTerm);
        if (Utils.areObjectsEqual(patientAccountsQuery.getSearchTerm(), sanitizedSearchTerm, true)) {
            return;
        }

        patientAccountsQuery.setSearchTerm(sanitizedSearchTerm);
        // Only the displayed filter becomes None, which gives the generic empty-list text. The
        // query's own filter is not touched.
        observables.patientListFilter.onNext(PatientListFilter.None);
        if (newSearchClearsSelection) {
            observables.selectedPatientAccount.onNext(Optional.absent());
        }
        patientAccountsQuery.fetchOnePage();
    }

    public void setShowMyPatientsOnly(boolean showOnly) {

        // This is a no-op when unchanged, which avoids clearing the selection and fetching again.
        if (patientAccountsQuery.isShowMyPatientsOnly() == showOnly)
            return;
        
        patientAccountsQuery.setShowMyPatientsOnly(showOnly);
        
        if (newSearchClearsSelection) {
            observables.selectedPatientAccount.onNext(Optional.absent());
        }
        patientAccountsQuery.fetchOnePage();
    }

    /**
     * Returns null when the account has no small thumbnail or the thumbnail has no bytes.
     */
    private Bitmap getProfilePhotoBitmap(IPatientAccount account) {

        Bitmap bitmap = null;
        IImage iImage = account.getSmallThumbnail();
        if (iImage != null && iImage.getContentBytes() != null) {
            bitmap = Utils.recoverBitmapFromByteArray(iImage.getContentBytes());
        }

        return bitmap;
    }

    public static class Factory {

        private final CyreNixApplication app;
        private final APIClientService clientService;
        private final PatientService patientService;

        @Inject
        public Factory(CyreNixApplication app,
                       APIClientService clientService,
                       PatientService patientService) {

            this.app = app;
            this.clientService = clientService;
            this.patientService = patientService;
        }

        public PatientListViewController newInstance(boolean includePrescriberAppointmentsOnly,
                                                     boolean includePrincipalMedicalParticipantOnly,
                                                     boolean includeChildServicesLocations,
                                                     int refreshIntervalInSeconds,
                                                     Observable<PatientListFilter> patientListFilter,
                                                     Observable<Optional<Pair<IMedicalBusiness, IPrescriber>>> medicalBusinessAndPrincipalMedicalParticipant,
                                                     Observable<Boolean> showMyPatientsOnlyObservable,
                                                     boolean clearSelectionOnNewSearch,
                                                     Observable<IPatientAccount> localPatientAccountUpdates,
                                                     Observable<Uri> messageReadSignals) {

            return new PatientListViewController(app,
                                                 clientService,
                                                 patientService,
                                                 includePrescriberAppointmentsOnly,
                                                 includePrincipalMedicalParticipantOnly,
                                                 includeChildServicesLocations,
                                                 refreshIntervalInSeconds,
                                                 patientListFilter,
                                                 medicalBusinessAndPrincipalMedicalParticipant,
                                                 showMyPatientsOnlyObservable,
                                                 clearSelectionOnNewSearch,
                                                 localPatientAccountUpdates,
                                                 messageReadSignals);
        }
    }

    /**
     * Holds display-ready values for one list row. They are filled only by the mapping in
     * Observables, and the identifier is the account URI as a string.
     */
    public static class PatientAccountData {

        private final String identifier;

        public String getIdentifier() {
            return identifier;
        }

        private EncounterStatusIndicator encounterStatusIndicator;
        private Observable<Optional<Bitmap>> profilePhotoBitmapStream;

        private boolean showVideoConsultationIndicator;

        private CharSequence firstName;
        private CharSequence middleName;
        private CharSequence lastName;
        private CharSequence ageSex;
        private CharSequence nameAgeSex;
        private CharSequence recordNumber;
        private CharSequence phoneNumber;

        private boolean showNewIndicator;
        private boolean showNDHMVerifiedIndicator;

        private Observable<CharSequence> messagesWaitingStream;
        private int messagesWaiting;

        private CharSequence medicalBusinessName;
        private CharSequence encounterStartTime;
        private CharSequence encounterLocation;
        private CharSequence principalParticipantName;

        private CharSequence openAppointments;
        private int appointmentIndicatorResId;
        private CharSequence openReferrals;
        private CharSequence openRequests;
        private CharSequence completedRequests;

        public EncounterStatusIndicator getEncounterStatusIndicator() {
            return encounterStatusIndicator;
        }

        public Observable<Optional<Bitmap>> getProfilePhotoBitmapStream() {
            return profilePhotoBitmapStream;
        }

        public CharSequence getFirstName() {
            return firstName;
        }

        public CharSequence getMiddleName() {
            return middleName;
        }

        public CharSequence getLastName() {
            return lastName;
        }

        public CharSequence getAgeSex() {
            return ageSex;
        }

        public CharSequence getNameAgeSex() {
            return nameAgeSex;
        }

        public CharSequence getRecordNumber() {
            return recordNumber;
        }

        public CharSequence getPhoneNumber() {
            return phoneNumber;
        }

        public boolean isShowNewIndicator() {
            return showNewIndicator;
        }

        public boolean isShowNDHMVerifiedIndicator() {
            return showNDHMVerifiedIndicator;
        }

        public boolean isShowVideoConsultationIndicator() {
            return showVideoConsultationIndicator;
        }

        public Observable<CharSequence> getMessagesWaitingStream() {
            return messagesWaitingStream;
        }

        public int getMessagesWaiting() {
            return messagesWaiting;
        }

        public CharSequence getMedicalBusinessName() {
            return medicalBusinessName;
        }

        public CharSequence getEncounterStartTime() {
            return encounterStartTime;
        }

        public CharSequence getEncounterLocation() {
            return encounterLocation;
        }

        public CharSequence getPrincipalParticipantName() {
            return principalParticipantName;
        }

        public CharSequence getOpenAppointments() {
            return openAppointments;
        }

        public int getAppointmentIndicatorResId() {
            return appointmentIndicatorResId;
        }

        public CharSequence getOpenReferrals() {
            return openReferrals;
        }

        public CharSequence getOpenRequests() {
            return openRequests;
        }

        public CharSequence getCompletedRequests() {
            return completedRequests;
        }

        @Override
        public String toString() {
            return "PatientAccountData{" +
                    "identifier='" + identifier + '\'' +
                    ", encounterStatusIndicator=" + encounterStatusIndicator +
                    ", profilePhotoBitmapStream=" + profilePhotoBitmapStream +
                    ", showVideoConsultationIndicator=" + showVideoConsultationIndicator +
                    ", firstName=" + firstName +
                    ", middleName=" + middleName +
                    ", lastName=" + lastName +
                    ", ageSex=" + ageSex +
                    ", nameAgeSex=" + nameAgeSex +
                    ", recordNumber=" + recordNumber +
                    ", phoneNumber=" + phoneNumber +
                    ", showNewIndicator=" + showNewIndicator +
                    ", showNDHMVerifiedIndicator=" + showNDHMVerifiedIndicator +
                    ", messagesWaitingStream=" + messagesWaitingStream +
                    ", messagesWaiting=" + messagesWaiting +
                    ", medicalBusinessName=" + medicalBusinessName +
                    ", encounterStartTime=" + encounterStartTime +
                    ", encounterLocation=" + encounterLocation +
                    ", principalParticipantName=" + principalParticipantName +
                    ", openAppointments=" + openAppointments +
                    ", appointmentIndicatorResId=" + appointmentIndicatorResId +
                    ", openReferrals=" + openReferrals +
                    ", openRequests=" + openRequests +
                    ", completedRequests=" + completedRequests +
                    '}';
        }

        /**
         * Private, so rows are built only inside this controller.
         */
        private PatientAccountData(String identifier) {

            this.identifier = identifier;
        }
    }

    /**
     * The subjects are private and exposed through hide(), so callers can observe them but cannot
     * push values.
     */
    public class Observables {

        private final BehaviorSubject<Boolean> isPatientListFetching = BehaviorSubject.createDefault(false);
        /**
         * This has no default, so noPatientsTextResId emits nothing until a filter or search term
         * is set.
         */
        private final BehaviorSubject<PatientListFilter> patientListFilter = BehaviorSubject.create();
        private final BehaviorSubject<List<IPatientAccount>> patientAccountList = BehaviorSubject.createDefault(Collections.emptyList());
        private final BehaviorSubject<List<PatientAccountData>> patientAccountData = BehaviorSubject.createDefault(Collections.emptyList());
        private final BehaviorSubject<Optional<IPatientAccount>> selectedPatientAccount = BehaviorSubject.createDefault(Optional.absent());
        private final BehaviorSubject<Map<Uri, Bitmap>> patientAccountProfilePhotosMap = BehaviorSubject.createDefault(new HashMap<>());
        /**
         * The counts are published without replay, so a late subscriber sees only totals that
         * arrive after it subscribes.
         */
        private final PublishSubject<Integer> activePatientCounts = PublishSubject.create();
        private final PublishSubject<Integer> patientsWithReferralsAndRequestsCounts = PublishSubject.create();
        private final PublishSubject<Integer> patientsWithUnreadMessagesCounts = PublishSubject.create();
        private final PublishSubject<Uri> patientAccountMessageReadSignals = PublishSubject.create();

        public Observable<Integer> activePatientCounts() {

            return activePatientCounts.hide();
        }

        public Observable<Boolean> isPatientListFetching() {

            return isPatientListFetching.hide();
        }

        public Observable<List<PatientAccountData>> patientAccountData() {

            return patientAccountData.hide();
        }

        public Observable<Integer> patientAccountSelectionIndex() {

            // A missing selection gives -1 and then stays open, so the inner stream never
            // completes on its own.
            return selectedPatientAccount.switchMap(selected -> {
                if (!selected.isPresent()) {
                    return Observable.just(-1).concatWith(Observable.never());
                }
                else {
                    IPatientAccount patientAccount = selected.get();
                    // The index is looked up again against the current list each time it changes.
                    // It is -1 when the selected account is not in that list, because List.indexOf
                    // is used.
                    return
                            RxUtils.signalNowAndWhen(
                                    patientAccountList.map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL))
                                    .map(v -> patientAccountList.getValue().indexOf(patientAccount));
                }
            });
        }

        public Observable<Integer> noPatientsTextResId() {

            return patientListFilter.map(filter -> {
                // None, which is also used while searching, gets the generic no-matching-patients
                // text.
                if (filter == PatientListFilter.None) {
                    return R.string.text_you_have_no_matching_patients;
                }

                return switch (filter) {
                    case Active, ActiveNoIPD, ActiveNoOPD -> R.string.text_no_patients_with_active_encounters;
                    case WithAppointments -> R.string.text_no_patients_with_upcoming_appointments;
                    case RecentlySeen -> R.string.text_no_patients_recently_seen;
                    case WithOpenReferrals -> R.string.text_no_patients_with_open_referrals;
                    case WithUnreadMessages -> R.string.text_no_patients_with_unread_messages;
                    default -> R.string.text_you_have_no_matching_patients;  //this shouldn't happen
                };
            });
        }

        public Observable<Integer> patientsWithReferralsAndRequestsCounts() {

            return patientsWithReferralsAndRequestsCounts.hide();
        }

        public Observable<Integer> patientsWithUnreadMessagesCounts() {

            return patientsWithUnreadMessagesCounts.hide();
        }

        public Observable<String> searchTerm() {

            // This is a single snapshot taken at call time, not a live stream. It is "" when there
            // is no term.
            return Observable.just(Utils.defaultString(patientAccountsQuery.getSearchTerm(), ""));
        }

        public Observable<Optional<IPatientAccount>> selectedPatientAccount() {

            return selectedPatientAccount.hide();
        }

        private Observables() {

            addDisposable(
                    patientAccountList.subscribe(accounts -> {
                        // The default map is reused and cleared on every list. Photos for accounts
                        // that are no longer listed are dropped, and the same instance is emitted
                        // again.
                        Map<Uri, Bitmap> map = patientAccountProfilePhotosMap.getValue();
                        map.clear();
                        for (IPatientAccount account : accounts) {
                            Bitmap profilePhotoBitmap = getProfilePhotoBitmap(account);
                            if (profilePhotoBitmap != null) {
                                map.put(account.getURI(), profilePhotoBitmap);
                            }
                        }
                        patientAccountProfilePhotosMap.onNext(map);
                    }));

            Observable<List<PatientAccountData>> observable =
            patientAccountList.map(patientAccounts -> {

                // Besides skipping work, this early return matters during construction.
                // patientAccountList emits its empty default as soon as this map is subscribed,
                // which happens while the field initializers run. At that point
                // patientAccountsQuery has not been assigned yet, and the loop below reads it.
                if (patientAccounts.isEmpty()) {
                    return Collections.emptyList();
                }

                List<PatientAccountData> result = new ArrayList<>(patientAccounts.size());
                // The loop runs over a copy, so the list that was emitted is not iterated
                // directly.
                for (IPatientAccount account : new ArrayList<IPatientAccount>(patientAccounts)) {

                    PatientAccountData data = new PatientAccountData(account.getURI().toString());
                    IPatient patient = account.getPatient();
                    // Accounts from a medical business other than the authenticated user's are
                    // shown in italics further down. getMedicalBusiness() is non-null whenever
                    // this is true.
                    boolean isPrivate =
                            account.getMedicalBusiness() != null && !account.getMedicalBusinessUri().equals(authenticatedUserMedicalBusinessUri);
                    // The search term is read when the list is mapped, so highlighting reflects
                    // the term in effect when that list arrived.
                    String searchTerm = patientAccountsQuery.getSearchTerm();

                    data.firstName = patient.getGivenName();
                    data.middleName = patient.getAdditionalName();
                    data.lastName = patient.getFamilyName();
                    CharSequence patientAgeSex = PatientAccountHelper.buildPatientAgeSex(patient, app);
                    // Parentheses are added only when there is something to wrap; otherwise ageSex
                    // stays null.
                    if (Utils.isNotBlank(patientAgeSex)) {
                        data.ageSex = "(" + patientAgeSex + ")";
                    }
                    data.nameAgeSex = PatientAccountHelper.buildPatientNameAgeSex(patient, searchTerm, app);

                    String rn = PatientAccountHelper.buildRecordNumberDisplay(account, false, app);
                    // Parts of the record number that match the search term are shown in bold.
                    if (Utils.isNotBlank(searchTerm)) {
                        data.recordNumber = Utils.emboldenSubstrings(rn, searchTerm, true);
                    }
                    else {
                        data.recordNumber = rn;
                    }

                    // This is null when the patient has no phone. Bold highlighting is applied
                    // only when both the phone and the term are non-blank.
                    String phone = patient.getPhone() != null ? patient.getPhone().format(true, true, locale, app) : null;
                    if (Utils.isNotBlank(searchTerm) && Utils.isNotBlank(phone)) {
                        data.phoneNumber = Utils.emboldenSubstrings(phone, searchTerm, true);
                    }
                    else {
                        data.phoneNumber = phone;
                    }

                    // A missing new-account flag counts as not new.
                    data.showNewIndicator = Utils.defaultValue(account.getIsNewAccount(), false);
                    data.showNDHMVerifiedIndicator = PatientAccountHelper.isHasNDHMHealthId(patient);

                    data.messagesWaiting = Utils.defaultValue(account.getUnreadMessageCount(), 0);
                    // Counts down once per read signal for this account; shows nothing while disconnected
                    data.messagesWaitingStream = Observable.defer(() -> Observable.just(data.messagesWaiting))
                                        .flatMap(mc -> {
                                            if (mc == 0) {
                                              return Observable.just(0);
                                            }
                                            return Observable.range(1, mc)
                                                    .zipWith(observables.patientAccountMessageReadSignals.filter(readPatientAccountUri -> readPatientAccountUri.equals(account.getURI())),
                                                             (v, u) -> mc - v)
                                                    .doOnNext(a -> data.messagesWaiting = a)
                                                    .startWith(mc)
                                                    .switchMap(r ->
                                                                   clientService.observables.serviceConnected().map(connected -> connected ? r : 0));
                                        }).map(r -> r == 0 ? "" : String.valueOf(r));

                    if (isPrivate) {
                        if (data.nameAgeSex != null) {
                            data.nameAgeSex = Utils.italicize(data.nameAgeSex);
                        }
                        if (data.recordNumber != null) {
                            data.recordNumber = Utils.italicize(data.recordNumber);
                        }
                        if (account.getMedicalBusiness().getName() != null) {
                            data.medicalBusinessName = Utils.italicize(account.getMedicalBusiness().getName());
                        }
                    }

                    // This is absent when the account has no decoded photo in the current map.
                    data.profilePhotoBitmapStream = patientAccountProfilePhotosMap.map(map ->
                                                                                               Optional.fromNullable(map.get(account.getURI())));

                    IPatientEncounter activeEncounter = account.getActiveEncounter();
                    boolean encounterIsVideoConsultation = false;
                    if (activeEncounter != null) {
                        String est = PatientAccountHelper.buildEncounterStartTime(activeEncounter, false, locale, app);
                        // Inpatients show the admission time and location, and other encounters
                        // show the "seeing since" text with no location.
                        if (activeEncounter.getType() == IPatientEncounter.Type.Inpatient) {
                            data.encounterStartTime = app.getString(R.string.text_patient_admitted_at, est);
                            data.encounterLocation = PatientAccountHelper.buildEncounterLocation(activeEncounter, app);
                        }
                        else {
                            data.encounterStartTime = app.getString(R.string.text_patient_seeing_since, est);
                        }
                        // The participant name is shown only when it is someone other than the
                        // authenticated user.
                        if (activeEncounter.getPrincipalParticipant() != null && !activeEncounter.getPrincipalParticipant().getURI().equals(authenticatedUserUri)) {
                            data.principalParticipantName = activeEncounter.getPrincipalParticipant().getOrConstructFullName();
                        }

                        // An encounter counts as a video consultation only when it is a
                        // Consultation whose location is Video.
                        encounterIsVideoConsultation =
                                activeEncounter.getType() == IPatientEncounter.Type.Consultation &&
                                        activeEncounter.getLocation1() == EncounterLocation.Video;
                    }

                    int appointmentCount = Utils.emptyListIfNull(account.getAppointments()).size();
                    data.encounterStatusIndicator = EncounterStatusIndicator.forEncounterAndAppointmentsCount(activeEncounter, appointmentCount);

                    boolean appointmentIsVideoConsultation = false;

                    if (!Utils.isEmptyList(account.getAppointments())) {
                        StringBuilder openAppointments = new StringBuilder();
                        boolean hasPastAppointment = false;
                        Date now = new Date();
                        // appointmentIsVideoConsultation is overwritten on every pass, so only the
                        // last appointment in the list decides it.
                        for (IScheduledPatientEncounter appointment : account.getAppointments()) {
                            if (openAppointments.length() > 0) {
                                openAppointments.append("\n");
                            }
                            openAppointments.append(PatientAccountHelper.getPatientOpenAppointmentDisplayString(appointment, app.getString(R.string.text_patient_has_upcoming_appt_this_patient), locale, app));
                            // If any appointment started before now, the row gets the alert icon
                            // instead of the info icon.
                            if (appointment.getStartTime().before(now)) {
                                hasPastAppointment = true;
                            }
                            appointmentIsVideoConsultation =
                                    appointment.getType() == IPatientEncounter.Type.Consultation &&
                                            appointment.getLocation1() == EncounterLocation.Video;
                        }
                        data.openAppointments = openAppointments.toString();
                        data.appointmentIndicatorResId = hasPastAppointment ? R.drawable.icon_alert : R.drawable.icon_info;
                    }

                    // The video indicator appears only when the status indicator comes from the
                    // same source as the video flag. That means an active OPD encounter with a
                    // video encounter, or a with-appointment status with a video appointment.
                    if ((data.encounterStatusIndicator == EncounterStatusIndicator.ActiveOPD && encounterIsVideoConsultation) ||
                            (data.encounterStatusIndicator == EncounterStatusIndicator.WithAppointment && appointmentIsVideoConsultation)) {
                        data.showVideoConsultationIndicator = true;
                    }

                    if (!Utils.isEmptyList(account.getReferrals())) {
                        int openReferrals = 0;
                        int openRequests = 0;
                        int completedRequests = 0;
                        for (IReferral referral : account.getReferrals()) {

                            // Request-type referrals are split into completed and everything else.
                            // Every other referral counts as open whatever its status.
                            if (referral.getType().isRequestType()) {
                                if (referral.getStatus() == IReferral.Status.Completed) {
                                    completedRequests++;
                                }
                                else {
                                    openRequests++;
                                }
                            }
                            else {
                                openReferrals++;
                            }
                        }

                        // A count of 0 leaves the text null. A count of 1 uses the singular
                        // string, and counts of 2 or more are formatted, so 3 gives the "n open
                        // referrals" text with 3.
                        if (openReferrals == 1) {
                            data.openReferrals = app.getString(R.string.text_patient_has_one_open_referral);
                        }
                        else if (openReferrals > 1) {
                            data.openReferrals = app.getString(R.string.text_patient_has_n_open_referrals, openReferrals);
                        }
                        if (openRequests == 1) {
                            data.openRequests = app.getString(R.string.text_patient_has_one_open_request);
                        }
                        else if (openRequests > 1) {
                            data.openRequests = app.getString(R.string.text_patient_has_n_open_requests, openRequests);
                        }
                        if (completedRequests == 1) {
                            data.completedRequests = app.getString(R.string.text_patient_has_one_completed_request);
                        }
                        else if (completedRequests > 1) {
                            data.completedRequests = app.getString(R.string.text_patient_has_n_completed_requests, completedRequests);
                        }
                    }

                    result.add(data);
                }

                return result;
            });
            addDisposable(observable.subscribe(patientAccountData::onNext));
        }
    }

    public class RxConsumers {

        public final Consumer<Object> refreshList = event -> {

            refresh();
        };

        public final Consumer<String> setPatientsSearchTerm = searchTerm -> {

            PatientListViewController.this.setPatientsSearchTerm(searchTerm);
        };

        /**
         * Sending the already selected ID clears the selection, so this works as a toggle.
         * Otherwise the first account in the current list whose URI string matches is selected. An
         * ID that is not in the list leaves the selection unchanged.
         */
        public Consumer<String> setSelectedPatientAccountId = selectedPatientAccountId -> {

            IPatientAccount current = observables.selectedPatientAccount.getValue().orNull();
            if (current != null && current.getURI().toString().equals(selectedPatientAccountId) ) {
                observables.selectedPatientAccount.onNext(Optional.absent());
                return;
            }

            for (IPatientAccount patient : Utils.emptyListIfNull(observables.patientAccountList.getValue())) {
                if (patient.getURI().toString().equals(selectedPatientAccountId)) {
                    observables.selectedPatientAccount.onNext(Optional.of(patient));
                    break;
                }
            }
        };

        /**
         * Totals are published only for the active, open-referral and unread-message filters.
         * Other filters emit no count, and the list is always published.
         */
        private final Consumer<Service.CollectionResults<IPatientAccount>> setPatientAccountsResults = new Consumer<>() {

            @Override
            public void accept(Service.CollectionResults<IPatientAccount> results) {
                if (patientAccountsQuery.getFilter() != null) {
                    switch (patientAccountsQuery.getFilter()) {
                        case WithActiveEncounters:
                        case WithActiveEncountersIPDOnly:
                        case WithActiveEncountersOPDOnly:
                            observables.activePatientCounts.onNext(results.getTotalCount());
                            break;
                        case WithOpenReferrals:
                            observables.patientsWithReferralsAndRequestsCounts.onNext(results.getTotalCount());
                            break;
                        case WithUnreadMessages:
                            observables.patientsWithUnreadMessagesCounts.onNext(results.getTotalCount());
                            break;
                    }
                }

                observables.patientAccountList.onNext(results.getAllResults());
            }
        };

        /**
         * The receiver is bound here, at construction, and not at call time. That is why
         * observables has to be initialized before this class.
         */
        private final Consumer<Boolean> setPatientAccountsFetchInProgress = observables.isPatientListFetching::onNext;
    }

    public enum PatientListFilter {

        None,
        Active,
        ActiveNoIPD,
        ActiveNoOPD,
        WithAppointments,
        RecentlySeen,
        WithOpenReferrals,
        WithUnreadMessages
    }
}
