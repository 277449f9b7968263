package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MyPatientsActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePrescriberDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;

public class PatientDashboardFragmentViewModel extends FragmentViewModelBase
{
    /**
     * Holds every Rx subject the dashboard view model exposes. The class is non-static and its
     * constructor is private, so only the enclosing view model can create it, and it can read that
     * view model's state while doing so.
     */
    public final class Observables
    {
        /**
         * Each subject is created and then passed straight to registerSubject on the enclosing
         * view model. Every field is final, so it must be assigned exactly once here. A new
         * subject needs a declaration below, an assignment here, and a registerSubject call if the
         * enclosing view model is to track it.
         */
        private Observables()
        {
            detailTabSelectionChangeRequests = PublishSubject.create();
            registerSubject(detailTabSelectionChangeRequests);
            // Starts at false, so subscribers see the not-loading state at once, before any
            // request is signalled.
            detailLoadingRequestSignals = BehaviorSubject.createDefault(false);
            registerSubject(detailLoadingRequestSignals);
            // Created without a default. Subscribers get nothing until the first list is pushed,
            // and after that they get the latest list as soon as they subscribe.
            cachedDocumentTypes = BehaviorSubject.create();
            registerSubject(cachedDocumentTypes);
            cachedDocumentTemplates = BehaviorSubject.create();
            registerSubject(cachedDocumentTemplates);
            opdDocumentTypeDataListSubject = BehaviorSubject.create();
            registerSubject(opdDocumentTypeDataListSubject);
            ipdDocumentTypeDataListSubject = BehaviorSubject.create();
            registerSubject(ipdDocumentTypeDataListSubject);
            // RxJava 2 rejects null emissions, so "no patient selected" is carried as Guava's
            // absent Optional. That value is also the starting state every new subscriber
            // receives.
            patientAccount = BehaviorSubject.createDefault(Optional.<ServicePatientAccountWrapper>absent());
            registerSubject(patientAccount);
            // The account and its active encounter travel as one Pair. Observers therefore always
            // see a matching couple, never an account from one emission next to an encounter from
            // another.
            patientAccountWithActiveEncounter = BehaviorSubject.createDefault(Optional.<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>absent());
            registerSubject(patientAccountWithActiveEncounter);
            // This is a PublishSubject, unlike the BehaviorSubject above it, so it does not
            // replay. Only observers already subscribed when it fires receive the pair.
            patientAccountWithActiveEncounterAfterSubObjectsEmitted = PublishSubject.create();
            registerSubject(patientAccountWithActiveEncounterAfterSubObjectsEmitted);
            patientAccountWithUpdates = BehaviorSubject.createDefault(Optional.<ServicePatientAccountWrapper>absent());
            registerSubject(patientAccountWithUpdates);
            patientAccountUpdates = PublishSubject.create();
            registerSubject(patientAccountUpdates);
            // Holds a pending Single rather than a loaded list. A subscriber gets the latest load
            // request and subscribes to that Single itself to obtain the entries.
            patientEHRHistory = BehaviorSubject.create();
            registerSubject(patientEHRHistory);
            recentEncounterHistory = BehaviorSubject.create();
            registerSubject(recentEncounterHistory);
            // Starts as an empty list, so list views can bind right away without a null or absent
            // case.
            patientAccountInvoices = BehaviorSubject.createDefault(Collections.<IInvoice>emptyList());
            registerSubject(patientAccountInvoices);
            allDataSubject = BehaviorSubject.create();
            registerSubject(allDataSubject);
            activeEncounterInitial = BehaviorSubject.createDefault(Optional.<ServicePatientEncounterWrapper>absent());
            registerSubject(activeEncounterInitial);
            activeEncounterAfterInitialAccountLoaded = PublishSubject.create();
            registerSubject(activeEncounterAfterInitialAccountLoaded);
            // Starts absent, so "no active encounter" is a normal value that subscribers must
            // handle, not a missing emission.
            activeEncounter = BehaviorSubject.createDefault(Optional.<IPatientEncounter.Default>absent());
            registerSubject(activeEncounter);
            activeEncounterPatientWeightSubject = BehaviorSubject.createDefault(Optional.<ValueWithUnit>absent());
            registerSubject(activeEncounterPatientWeightSubject);
            activeOpenAppointments = BehaviorSubject.createDefault(Collections.<ServiceScheduledPatientEncounterWrapper>emptyList());
            activePrescriptionsData = BehaviorSubject.createDefault(Collections.<PrescriptionsData>emptyList());
            registerSubject(activePrescriptionsData);
            activeEHRCompositionEntries = BehaviorSubject.createDefault(Collections.<IEHRCompositionEntry>emptyList());
            registerSubject(activeEHRCompositionEntries);
            activePhotos = BehaviorSubject.createDefault(Collections.<ServicePatientPhotoWrapper>emptyList());
            registerSubject(activePhotos);
            // PublishSubject<Object> fields like this act as pure signals. Typing them Object lets
            // any value trigger them, and a subscriber that joins late misses signals already
            // sent.
            activePhotosUpdatedSignals = PublishSubject.create();
            registerSubject(activePhotosUpdatedSignals);
            photoUpdates = PublishSubject.create();
            registerSubject(photoUpdates);
            activeRequests = BehaviorSubject.createDefault(Collections.<IReferral>emptyList());
            registerSubject(activeRequests);
            activeRequestViewControllers = BehaviorSubject.createDefault(Collections.<PatientRequestViewController>emptyList());
            registerSubject(activeRequestViewControllers);
            activeDocuments = BehaviorSubject.createDefault(Collections.<IPatientAccountDocument>emptyList());
            registerSubject(activeDocuments);
            activeInvoices = BehaviorSubject.createDefault(Collections.<ServiceInvoiceWrapper>emptyList());
            registerSubject(activeInvoices);
            activeInvoiceData = BehaviorSubject.createDefault(Collections.<InvoiceData>emptyList());
            registerSubject(activeInvoiceData);
            currentReferredBy = BehaviorSubject.createDefault(Optional.<String>absent());
            registerSubject(currentReferredBy);
            refreshActiveEncounterStatusAreaSignals = PublishSubject.create();
            registerSubject(refreshActiveEncounterStatusAreaSignals);
            // The starting value is read from preferences once, when this object is built, using
            // the enclosing view model's authenticatedUserUri and app. Those must already be
            // assigned by then. Later changes reach subscribers only through onNext on this
            // subject, not by reading the preference again.
            patientHighlightsPinnedStatusSubject = BehaviorSubject.createDefault(PreferencesHelper.isMyPatientsVisitInProgressPatientHighlightsPinned(authenticatedUserUri, app));
            registerSubject(patientHighlightsPinnedStatusSubject);
            appointmentCanceled = PublishSubject.create();
            registerSubject(appointmentCanceled);
            appointmentScheduled = PublishSubject.create();
            registerSubject(appointmentScheduled);
            appointmentUpdated = PublishSubject.create();
            registerSubject(appointmentUpdated);
            appointmentStartedAnEncounter = PublishSubject.create();
            registerSubject(appointmentStartedAnEncounter);
            documentModelRemovals = PublishSubject.create();
            registerSubject(documentModelRemovals);
            invoiceModelUpdates = PublishSubject.create();
            registerSubject(invoiceModelUpdates);
            invoiceModelRemovals = PublishSubject.create();
            registerSubject(invoiceModelRemovals);

            // Starts false, so no navigation lock is reported until one is requested.
            requestingNavigationLock = BehaviorSubject.createDefault(false);
            registerSubject(requestingNavigationLock);
            requestSignals = PublishSubject.create();
            registerSubject(requestSignals);
            activeEncounterInitiated = PublishSubject.create();
            registerSubject(activeEncounterInitiated);
            activeEncounterEndedSignals = PublishSubject.create();
            registerSubject(activeEncounterEndedSignals);
            activeEncounterConvertedDueToAdmissionSignals = PublishSubject.create();
            registerSubject(activeEncounterConvertedDueToAdmissionSignals);
            activePrescriptionsInitiatedSignals = PublishSubject.create();
            registerSubject(activePrescriptionsInitiatedSignals);
            activePrescriptionsSentSignals = PublishSubject.create();
            registerSubject(activePrescriptionsSentSignals);
            refreshActivePatientAccountRequests = PublishSubject.create();
            registerSubject(refreshActivePatientAccountRequests);
            switchActivePatientAccountRequests = PublishSubject.create();
            clearActivePatientAccountRequests = PublishSubject.create();
            registerSubject(clearActivePatientAccountRequests);
            showChoosePrescriberDialogRequests = PublishSubject.create();
            registerSubject(showChoosePrescriberDialogRequests);
            showReferredByDialogRequests = PublishSubject.create();
            registerSubject(showReferredByDialogRequests);

            this.enterConsultationRoomRequests = PublishSubject.create();
            registerSubject(this.enterConsultationRoomRequests);
            // Starts false, so the enter/exit consultation room control is reported hidden until
            // something pushes true.
            this.showEnterOrExitConsultationRoom = BehaviorSubject.createDefault(false);
            registerSubject(this.showEnterOrExitConsultationRoom);
            this.leaveConsultationRoomRequests = PublishSubject.create();
            registerSubject(this.leaveConsultationRoomRequests);
            // The room-entered flag and the in-session flag below each start at false and are kept
            // as separate subjects, so either can change without the other.
            consultationRoomEntered = BehaviorSubject.createDefault(false);
            registerSubject(consultationRoomEntered);

            consultationInSession = BehaviorSubject.createDefault(false);
            registerSubject(consultationInSession);

            this.editNotesRequests = PublishSubject.create();
            registerSubject(this.editNotesRequests);

            this.editPrescriptionsRequests = PublishSubject.create();
            registerSubject(this.editPrescriptionsRequests);

            this.prescriptionPreviewRequests = PublishSubject.create();
            registerSubject(this.prescriptionPreviewRequests);
        }

        private final PublishSubject<MyPatientsActivityViewModel.DetailTab> detailTabSelectionChangeRequests;

        private final BehaviorSubject<Boolean> detailLoadingRequestSignals;

        private final BehaviorSubject<List<? extends IDocumentType>> cachedDocumentTypes;

        private final BehaviorSubject<List<? extends IDocumentTemplate>> cachedDocumentTemplates;

        private final BehaviorSubject<List<DocumentTypeData>> opdDocumentTypeDataListSubject;

        private final BehaviorSubject<List<DocumentTypeData>> ipdDocumentTypeDataListSubject;

        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> patientAccount;

        private final BehaviorSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>> patientAccountWithActiveEncounter;

        private final PublishSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>> patientAccountWithActiveEncounterAfterSubObjectsEmitted;

        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> patientAccountWithUpdates;

        private final PublishSubject<ServicePatientAccountWrapper> patientAccountUpdates;

        /**
         * Like patientEHRHistory, this replays the latest pending Single, not its result.
         */
        private final BehaviorSubject<Single<List<? extends IEHRCompositionEntry>>> patientEHRHistory;

        private final BehaviorSubject<Single<List<? extends IPatientEncounter>>> recentEncounterHistory;

        private final BehaviorSubject<List<? extends IInvoice>> patientAccountInvoices;

        private final BehaviorSubject<AllData> allDataSubject;

        private final BehaviorSubject<Optional<ServicePatientEncounterWrapper>> activeEncounterInitial;

        /**
         * A PublishSubject, so only encounters emitted after subscription reach an observer. The
         * replayed starting state lives in activeEncounterInitial.
         */
        private final PublishSubject<ServicePatientEncounterWrapper> activeEncounterAfterInitialAccountLoaded;

        private final BehaviorSubject<Optional<IPatientEncounter.Default>> activeEncounter;

        private final BehaviorSubject<Optional<ValueWithUnit>> activeEncounterPatientWeightSubject;

        private final BehaviorSubject<List<ServiceScheduledPatientEncounterWrapper>> activeOpenAppointments;

        private final BehaviorSubject<List<PrescriptionsData>> activePrescriptionsData;

        private final BehaviorSubject<List<IEHRCompositionEntry>> activeEHRCompositionEntries;

        private final BehaviorSubject<List<ServicePatientPhotoWrapper>> activePhotos;

        private final PublishSubject<Object> activePhotosUpdatedSignals;

        private final PublishSubject<ServicePatientPhotoWrapper> photoUpdates;

        private final BehaviorSubject<List<IReferral>> activeRequests;

        private final BehaviorSubject<List<PatientRequestViewController>> activeRequestViewControllers;

        private final BehaviorSubject<List<IPatientAccountDocument>> activeDocuments;

        private final BehaviorSubject<List<ServiceInvoiceWrapper>> activeInvoices;

        private final BehaviorSubject<List<InvoiceData>> activeInvoiceData;

        private final BehaviorSubject<Optional<String>> currentReferredBy;

        private final PublishSubject<Object> refreshActiveEncounterStatusAreaSignals;

        private final BehaviorSubject<Boolean> patientHighlightsPinnedStatusSubject;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentCanceled;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentScheduled;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentUpdated;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentStartedAnEncounter;

        private final PublishSubject<IPatientAccountDocument> documentModelRemovals;

        private final PublishSubject<IInvoice> invoiceModelUpdates;

        private final PublishSubject<IInvoice> invoiceModelRemovals;

        private final BehaviorSubject<Boolean> requestingNavigationLock;

        /**
         * Request signals are not replayed, so a subscriber must be in place before a request is
         * sent or it will not see that request.
         */
        private final PublishSubject<RequestSignal> requestSignals;

        private final PublishSubject<ServicePatientEncounterWrapper> activeEncounterInitiated;

        private final PublishSubject<Object> activeEncounterEndedSignals;

        private final PublishSubject<Object> activeEncounterConvertedDueToAdmissionSignals;

        private final PublishSubject<Object> activePrescriptionsInitiatedSignals;

        private final PublishSubject<Object> activePrescriptionsSentSignals;

        private final PublishSubject<Object> refreshActivePatientAccountRequests;

        private final PublishSubject<IPatientAccount> switchActivePatientAccountRequests;

        private final PublishSubject<Object> clearActivePatientAccountRequests;

        private final PublishSubject<ChoosePrescriberDialogViewModel.InputAndObserver> showChoosePrescriberDialogRequests;

        private final PublishSubject<ReferrerDialogFragmentViewModel.InputAndObserver> showReferredByDialogRequests;

        private final BehaviorSubject<Boolean> consultationInSession;
    }
}
