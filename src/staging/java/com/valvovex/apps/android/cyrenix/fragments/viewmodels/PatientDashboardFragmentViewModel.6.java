package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableString;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePrescriptionWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * View model behind the patient dashboard. Service calls for encounters, transfers, EHR entries,
 * invoices and prescriptions are wrapped by the event rule transformers, and results are published
 * through observables.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase
    {
    private final PatientService patientService;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;


    /**
     * Each transformer is applied with compose around a service call. A Maybe that completes empty
     * stops the steps after it.
     */
    private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterBeforeStartEventRules;
    private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterBeforeStartFromAppointmentEventRules;
    private final MaybeTransformer<ServicePatientEncounterWrapper, ServicePatientEncounterWrapper> applyEncounterStartedEventRules;
    private final MaybeTransformer<ServicePatientEncounterWrapper, ServicePatientEncounterWrapper> applyEncounterAfterStartEventRules;
    private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesBeforeCreateEventRules;
    private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesAfterCreateEventRules;
    private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesBeforeUpdateEventRules;
    private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesAfterUpdateEventRules;
    private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsBeforeUpdateEventRules;
    private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsAfterUpdateEventRules;
    private final MaybeTransformer<IPatientEncounterLocationTransfer, IPatientEncounterLocationTransfer> applyBeforePatientTransferEventRules;
    private final MaybeTransformer<IPatientEncounterLocationTransfer, IPatientEncounterLocationTransfer> applyAfterPatientTransferEventRules;
    private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterUpdateEventRules;
    private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceBeforeUpdateEventRules;

    public final Observables observables;


    private enum RequestSignal
        {
        RefreshPatientsList,
        EnterSplitView
        }


    private Maybe<ServicePrescriptionWrapper> sendPrescriptions(
        PrescriptionsData prescriptionsData,
        IPrescription.Default pendingPrescription,
        IPatientAccount patientAccount,
        IPatientEncounter.Default patientEncounter,
        boolean forInpatientUse
        )
        {
        // send, sendToPharmacy and share pass the same arguments to doPrescriptionPreviewAction
        // and differ only in the action.
        return doPrescriptionPreviewAction(
            prescriptionsData, pendingPrescription,
            PrescriptionPreviewActivityRequest.Action.Send,
            false, false,
            forInpatientUse,
            patientAccount, patientEncounter
            );
        }


    private Maybe<ServicePrescriptionWrapper> sendPrescriptionsNoPreview(
        PrescriptionsData prescriptionsData,
        boolean forInpatientUse,
        IPatientAccount patientAccount,
        IPatientEncounter.Default patientEncounter
        )
        {
        return prescriptionsData.getPrescriptionWithContextObjects(patientAccount, patientEncounter)
            .flatMapMaybe(prescriptionWithContextObjects -> {
                // The status is set to Unfilled, so updatePrescription fires the sent signal when
                // the rules and service leave that status. Usage is only changed for inpatient use
                // and is otherwise left as it is.
                prescriptionWithContextObjects.setStatus( IPrescription.Status.Unfilled );
                if ( forInpatientUse )
                    prescriptionWithContextObjects.setUsage( IPrescription.Usage.InpatientAdministration );
                // Only the latest prescription wrapper from the updated data is passed on to the
                // caller.
                return updatePrescription( prescriptionsData, prescriptionWithContextObjects )
                    .map( prescriptionsData1 -> prescriptionsData1.latestPrescriptionWrapper );
                });
        }


    private Maybe<ServicePrescriptionWrapper> sendPrescriptionsToPharmacy(
        PrescriptionsData prescriptionsData,
        IPrescription.Default pendingPrescription,
        IPatientAccount patientAccount,
        IPatientEncounter.Default patientEncounter,
        boolean forInpatientUse
        )
        {
        return doPrescriptionPreviewAction(
            prescriptionsData, pendingPrescription,
            PrescriptionPreviewActivityRequest.Action.SendToPharmacy,
            false, false,
            forInpatientUse,
            patientAccount, patientEncounter
            );
        }


    private Maybe<ServiceInvoiceWrapper> shareInvoice(ServiceInvoiceWrapper serviceInvoiceWrapper, IDocumentType activeInvoiceDocumentType, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter)
        {
        return launchDocumentPreviewActivityForInvoice( serviceInvoiceWrapper,
            IntentsAndBundles.DocumentPreviewAction.Share,
            activeInvoiceDocumentType,
            patientAccount,
            patientEncounter
            );
        }


    private Maybe<ServicePrescriptionWrapper> sharePrescriptions(
        PrescriptionsData prescriptionsData,
        IPrescription.Default pendingPrescription,
        IPatientAccount patientAccount,
        IPatientEncounter.Default patientEncounter,
        boolean forInpatientUse )
        {
        return doPrescriptionPreviewAction(
            prescriptionsData, pendingPrescription,
            PrescriptionPreviewActivityRequest.Action.Share,
            false, false,
            forInpatientUse, patientAccount, patientEncounter
            );
        }

    /*
     * Starts a new encounter for the patient. The currently active encounter, if any, is
     * recorded as the previous encounter of the new one.
     */
    private Maybe<ServicePatientEncounterWrapper> startNewEncounter(
        IPatientEncounter.Default argEncounter, IPrescriber prescriber, boolean convertsToAdmission
        )
        {
        // A caller's encounter is changed in place: its principal participant and previous
        // encounter are set on that object. A random client UUID is only assigned when no
        // encounter is passed in.
        IPatientEncounter.Default encounter = null != argEncounter ?argEncounter : (IPatientEncounter.Default) new IPatientEncounter.Default().setClientUUID(Utils.createRandomUUID());
        if ( null != prescriber )
            encounter.setPrincipalParticipant( (IPrescriber.Default) new IPrescriber.Default().setURI( prescriber.getURI() ) );

        final IPatientEncounter.Default encounterFinal = encounter;
        // Only the first emission of the active encounter observable is used. If that observable
        // completes without a value, lastElement is empty, nothing below runs and no encounter is
        // started.
        return getActiveEncounterInitialObservable()
            .take( 1 )
            .lastElement()
            .flatMap( encounterInitialOptional -> {
                if ( encounterInitialOptional.isPresent() )
                    encounterFinal.setPreviousEncounter( (IPatientEncounter.Default) new IPatientEncounter.Default().setURI( encounterInitialOptional.get().getURI() ) );
                // The order is before-start rules, then the service call, then the started rules.
                // If the before-start rules complete empty, beginNewPatientEncounter is never
                // called.
                return Maybe.just( encounterFinal )
                    .compose(applyEncounterBeforeStartEventRules)
                    .flatMap(localEncounter -> getPatientAccountWrapper()
                        .flatMap(account -> patientService.beginNewPatientEncounter(account, localEncounter).toMaybe()))
                    .compose(applyEncounterStartedEventRules)
                    .doOnSuccess(serviceEncounterWrapperAfterBegin -> {
                    // Observers see the new encounter before the admission conversion signal,
                    // which is sent only when convertsToAdmission is set. The list refresh request
                    // comes last.
                    observables.activeEncounterInitiated.onNext( serviceEncounterWrapperAfterBegin );
                    if ( convertsToAdmission )
                        observables.activeEncounterConvertedDueToAdmissionSignals.onNext( RxUtils.SIGNAL );
                    observables.requestSignals.onNext( RequestSignal.RefreshPatientsList );
                        // The after-start rules run on their own subscription.
                        Maybe<ServicePatientEncounterWrapper>
                            serviceEncounterWrapperAfterBeginMaybe = Maybe.just( serviceEncounterWrapperAfterBegin );
                        Completable applyEncounterAfterStartEventRulesCompletable =
                            serviceEncounterWrapperAfterBeginMaybe
                                .compose( applyEncounterAfterStartEventRules )
                                .ignoreElement();
                        // The returned Maybe emits without waiting for the after-start rules.
                        // Their subscription is held through addDisposable instead.
                        addDisposable( applyEncounterAfterStartEventRulesCompletable
                            .compose( standardControllerOperationCompletableComposer )
                            .subscribe() );
                    })
                    ;
                });
        }


    private Maybe<ServicePatientEncounterWrapper> startNewEncounterFromAppointment(
        ServiceScheduledPatientEncounterWrapper appointmentWrapper
        )
        {
        // Unlike startNewEncounter, no client UUID, principal participant or previous encounter is
        // set here. The appointment supplies the context to the service.
        IPatientEncounter.Default encounterFinal = new IPatientEncounter.Default();
        return Maybe.just( encounterFinal )
            .compose(applyEncounterBeforeStartFromAppointmentEventRules)
            .flatMap(localEncounter -> getPatientAccountWrapper()
                .flatMap(patientAccountWrapper ->
                    patientService.beginEncounterFromAppointment( patientAccountWrapper, appointmentWrapper, localEncounter )
                    .toMaybe()))
            .compose(applyEncounterStartedEventRules)
            .doOnSuccess(serviceEncounterWrapperAfterBegin -> {
                observables.activeEncounterInitiated.onNext( serviceEncounterWrapperAfterBegin );
                // Emitted after activeEncounterInitiated, so observers of the appointment can rely
                // on the new encounter being published first.
                observables.appointmentStartedAnEncounter.onNext( appointmentWrapper );
                observables.requestSignals.onNext( RequestSignal.RefreshPatientsList );
                // The after-start rules run on their own subscription.
                Maybe<ServicePatientEncounterWrapper>
                    serviceEncounterWrapperAfterBeginMaybe = Maybe.just( serviceEncounterWrapperAfterBegin );
                Completable applyEncounterAfterStartEventRulesCompletable =
                    serviceEncounterWrapperAfterBeginMaybe
                        .compose( applyEncounterAfterStartEventRules )
                        .ignoreElement();
                addDisposable( applyEncounterAfterStartEventRulesCompletable
                    .compose( standardControllerOperationCompletableComposer )
                    .subscribe() );
                })
            ;
        }


    private Maybe<? extends IPatientEncounterLocationTransfer> transferPatient(
        IPatientEncounterLocationTransfer transfer, IPatientEncounter.Default patientEncounterMutable
        )
        {
        // The order is before-transfer rules, the service transfer on the active encounter, then
        // after-transfer rules. Local state only changes after all three succeed.
        return Maybe.just( transfer )
            .compose(applyBeforePatientTransferEventRules)
            .flatMap( transfer1 -> getActiveEncounterInitial()
                .flatMap( encounter -> patientService.transferPatient( encounter, transfer1 ).toMaybe() )
                )
            .compose(applyAfterPatientTransferEventRules)
            .doOnSuccess( encounterTransfer -> {
                // The newest transfer goes first.
                List transfers = Utils.newListIfNull( patientEncounterMutable.getTransfers() );
                transfers.add( 0, IPatientEncounterLocationTransfer.Default.CopyHelpers.asDefault( encounterTransfer ) );
                patientEncounterMutable.setDepartment( encounterTransfer.getFromDepartment() );
                // Locations 1 to 3 and their details take the destination values of the transfer.
                patientEncounterMutable.setLocation1( encounterTransfer.getToLocation1() );
                patientEncounterMutable.setLocation1Detail( encounterTransfer.getToLocation1Detail() );
                patientEncounterMutable.setLocation2( encounterTransfer.getToLocation2() );
                patientEncounterMutable.setLocation2Detail( encounterTransfer.getToLocation2Detail() );
                patientEncounterMutable.setLocation3( encounterTransfer.getToLocation3() );
                patientEncounterMutable.setLocation3Detail( encounterTransfer.getToLocation3Detail() );
                // The encounter receives copies of the list, not the list built here.
                patientEncounterMutable.setTransfers( IPatientEncounterLocationTransfer.Default.CopyHelpers.copiesOf( transfers ) );
                // Sent last, so the status area reads the fully updated encounter.
                observables.refreshActiveEncounterStatusAreaSignals.onNext( RxUtils.SIGNAL );
            })
            ;
        }


    private void updateActivePhotos(List<? extends IPatientPhoto> activePhotosToAdd, IPatientEncounter.Default patientEncounterMutable)
        {
        // When the current list is not empty, that same list instance is changed and emitted
        // again. An empty value is replaced by a new list.
        List activePhotosPrevious = (List) observables.activePhotos.getValue();
        if ( activePhotosPrevious.isEmpty() )
            activePhotosPrevious = new ArrayList<>();
        for ( IPatientPhoto photo : activePhotosToAdd )
            {
            // Each insert goes to index 0, so a batch ends up reversed ahead of the older photos.
            // Adding [a, b] to [x] gives [b, a, x].
            patientEncounterMutable.addPhoto( IPatientPhoto.Default.CopyHelpers.asDefault( photo ) );
            // Newest photos go first.
            activePhotosPrevious.add( 0, serviceModelWrapperFactory.wrapPatientPhoto( photo ) );
            }
        // The list is published before the updated signal, so signal handlers read the new list.
        observables.activePhotos.onNext( activePhotosPrevious );
        observables.activePhotosUpdatedSignals.onNext( RxUtils.SIGNAL );
        }


    private Maybe<List<? extends IEHRCompositionEntry>> updateEHREntries(
        List<? extends IEHRCompositionEntry> addedEntries, boolean isCreate, IPatientEncounter.Default patientEncounter1
        )
        {
        MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesBeforeCreate =
            isCreate ? applyEHREntriesBeforeCreateEventRules : applyEHREntriesBeforeUpdateEventRules;
        // isCreate picks both the before and the after rule sets. Create and update rules are
        // never mixed.
        MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesAfterCreate =
            isCreate ? applyEHREntriesAfterCreateEventRules : applyEHREntriesAfterUpdateEventRules;
        return Maybe.just( addedEntries )
            .compose( applyEHREntriesBeforeCreate )
            .flatMap( prepared -> getActiveEncounterInitial()
                .flatMap( encounter -> patientService.updatePatientEncounterEHREntries( encounter, prepared ).map( RxUtils.functionIdentity() ).toMaybe() )
                .doOnSuccess( entries -> {
                    // The encounter's EHR entries are replaced with copies of what the service
                    // returned. This runs before the after rules, which therefore see the updated
                    // state.
                    patientEncounter1.setEHREntries(
                        IEHRCompositionEntry.Default.CopyHelpers.asDefault( entries ) );
                    // The patient weight is only broadcast again when it has changed.
                    ValueWithUnit entriesWeight = PatientAccountHelper.getEncounterPatientWeight( patientEncounter1, app );
                    // An absent last value compares as null. A weight that turns null while a
                    // value was broadcast is sent on as Optional.absent().
                    ValueWithUnit lastBroadcastEntriesWeight = observables.activeEncounterPatientWeightSubject.getValue().orNull();
                    if ( !Utils.areObjectsEqual( entriesWeight, lastBroadcastEntriesWeight, true ) )
                        observables.activeEncounterPatientWeightSubject.onNext( Optional.fromNullable( entriesWeight ) );
                    // Observers get a new list, not the service's list.
                    observables.activeEHRCompositionEntries.onNext( new ArrayList<>( entries ) );
                    })
                )
            .compose( applyEHREntriesAfterCreate )
            ;
        }


    private Maybe<ServiceInvoiceWrapper> updateInvoice( ServiceInvoiceWrapper serviceInvoiceWrapperTarget, IInvoice.Default update,
        @Nullable Uri documentTemplateUri, IPatientEncounter.Default patientEncounterFinal )
        {
        return Maybe.just( EventRuleApplicationHelper.InvoiceWrapperAndUpdate.with( serviceInvoiceWrapperTarget, update ) )
            .compose( applyInvoiceBeforeUpdateEventRules )
            .flatMap( invoiceWrapperAndUpdate -> {
                // Without a document template URI, the view model's own locale is used for the
                // invoice.
                final Locale invoiceLocale = ( null != documentTemplateUri )
                    ?PreferencesHelper.getDocumentTypeLanguage( documentTemplateUri, authenticatedUserUri, app ) : locale;
                final IInvoice.Default invoiceUpdate = (IInvoice.Default)invoiceWrapperAndUpdate.update;
                // The status is cleared before the update is sent.
                invoiceUpdate.setStatus( null );
                return patientService.createOrUpdateInvoice(
                    new PatientService.CreateOrUpdateInvoiceInput( null,
                        (ServiceInvoiceWrapper)invoiceWrapperAndUpdate.target, invoiceUpdate,
                        invoiceLocale
                        ) ).toMaybe();
                })
            .compose( applyInvoiceAfterUpdateEventRules )
            .map( serviceModelWrapperFactory.functionWrapInvoice() )
            .doOnSuccess( serviceInvoiceWrapper -> {
                // Runs after the after-update rules and wrapping, so the active invoices hold the
                // wrapped result.
                addOrUpdateActiveInvoice( serviceInvoiceWrapper, patientEncounterFinal );
                });
        }


    private Maybe<PrescriptionsData> updatePrescription( PrescriptionsData prescriptionsData, IPrescription.Default update )
        {
        return Maybe.just( update )
            .compose( applyPrescriptionsBeforeUpdateEventRules )
            .flatMap( prescriptionUpdate -> {
                // A prescription with a sent status is updated together with the active
                // prescription document template.
                Maybe<Optional<IDocumentTemplate>> maybeTemplate = !prescriptionUpdate.getStatus().isSentStatus()
                    ? Maybe.just( Optional.absent() )
                    : PatientAccountHelper.resolveActiveDocumentTemplateForStandardType(
                    IDocumentType.StandardType.Prescription, authenticatedUserUri, app, observables.cachedDocumentTemplates.take( 1 ).singleOrError() )
                    .map( RxUtils.functionWrapWithOptional() );
                // zipWith needs a value from both sides. If either the account and encounter or
                // the template lookup completes empty, no update is sent.
                return getPatientAccountWithUpdatesAndActiveEncounterInitial()
                    .zipWith( maybeTemplate,
                        RxUtils.functionAsPair() )
                    .flatMap( pair -> patientService.updatePrescription(
                        new PatientService.CreateOrUpdatePrescriptionInput( addPatientAccountData( pair.getValue0() .getValue0() ),
                            pair.getValue0().getValue1(),
                            prescriptionUpdate, pair.getValue1().orNull(),
                            PreferencesHelper.getDocumentTypeLanguage(
                            null, authenticatedUserUri, app ), true )
                        )
                        .toMaybe() )
                    ;
                })
            .compose( applyPrescriptionsAfterUpdateEventRules )
            .map( prescription -> {
                // prescriptionsData is updated in place and the same instance is returned. The
                // sent signal fires only when the returned status is Unfilled.
                prescriptionsData.update( serviceModelWrapperFactory.wrapPrescription( prescription ) );
                if ( prescription.getStatus() == IPrescription.Status.Unfilled )
                    observables.activePrescriptionsSentSignals.onNext( RxUtils.SIGNAL );
                return prescriptionsData;
                })
            ;
        }


    private Completable viewPatientAccountDocument( IPatientAccountDocument document )
        {
        return viewPatientAccountDocument( document, patientService, observables.detailLoadingRequestSignals );
        }



    /**
     * Inner class: it uses the outer observables and updateActivePhotos, and it keeps the view
     * model alive while it is held.
     */
    public class EnterConsultationRoomRequest
        {
        private final IPatientAccount patientAccount;


        public IPatientAccount getPatientAccount()
            {
            return patientAccount;
            }


        /**
         * Returns the encounter captured at construction, not a current value.
         */
        public IPatientEncounter getPatientEncounterInitial()
            {
            return activePatientEncounterInitial;
            }


        public void onCounterpartyJoined( boolean counterpartyHasJoined )
            {
            observables.consultationInSession.onNext( counterpartyHasJoined );
            }


        public void onPatientPhotoAdded( IPatientPhoto photo )
            {
            patientPhotoAdds.onNext( photo );
            }


        /**
         * Photo updates are stopped first. After that, onPatientPhotoAdded no longer changes the
         * active photos.
         */
        public void onRoomLeft()
            {
            dispose();
            observables.showEnterOrExitConsultationRoom.onNext( false );
            observables.consultationInSession.onNext( false );
            observables.consultationRoomEntered.onNext( false );
            }


        private EnterConsultationRoomRequest( IPatientAccount patientAccount,
                                              IPatientEncounter activePatientEncounterInitial,
                                              IPatientEncounter.Default patientEncounter1 )
            {
            this.patientAccount = patientAccount;
            this.activePatientEncounterInitial = activePatientEncounterInitial;
            // Java runs field initializers before the constructor body, even though these fields
            // are declared at the end of the class, so patientPhotoAdds and disposables already
            // exist here. Photos reach updateActivePhotos one at a time until dispose() ends this
            // subscription.
            this.disposables.add( patientPhotoAdds.subscribe( photo -> {
                updateActivePhotos( Collections.singletonList( photo ), patientEncounter1 );
                } ) );
            }


        private void dispose()
            {
            disposables.dispose();
            }


        private final IPatientEncounter activePatientEncounterInitial;
        private final PublishSubject<IPatientPhoto> patientPhotoAdds = PublishSubject.create();
        private final CompositeDisposable disposables = new CompositeDisposable();
        }


    public enum PatientStatusDisplayMode
        {
        None,
        NoActivity,
        OpenReferral
        }


    public static class PatientStatusAreaData
        {
        /**
         * Every field keeps its default value, so texts are null and all buttons are hidden.
         */
        static final PatientStatusAreaData EMPTYINSTANCE = new PatientStatusAreaData();


        public CharSequence statusText;
        public boolean showStartEncounterButton;
        public boolean showStartVideoConsultationEncounterButton;
        public boolean showScheduleAppointmentButton;
        public CharSequence outstandingInvoicesIndicator;
        }


    public static class Factory implements ViewModelProvider.Factory
        {
        @SuppressWarnings( "unchecked" )
        @Override
        public <T extends ViewModel> T create( @NonNull Class<T> modelClass )
            {
            // isAssignableFrom also accepts supertypes. Asking for ViewModel.class passes the
            // check and gets this class.
            if ( !modelClass.isAssignableFrom( PatientDashboardFragmentViewModel.class ) )
                throw new IllegalArgumentException( "modelClass must be " + PatientDashboardFragmentViewModel.class.getName() );
            return (T)new PatientDashboardFragmentViewModel( injectables, appointmentsHelperFactory );
            }


        private final ViewModelCommonInjectables injectables;
        private final AppointmentsHelper.Factory appointmentsHelperFactory;


        @Inject
        public Factory( ViewModelCommonInjectables injectables, AppointmentsHelper.Factory appointmentsHelperFactory )
            {
            this.injectables = injectables;
            this.appointmentsHelperFactory = appointmentsHelperFactory;
            }
        }


    public static class ReferrerDialogFragmentViewModel extends DialogViewModel<ParcelableString, String, Null>
        {
        public static class InputAndObserver extends DialogInputAndViewModelObserver<ParcelableString, ReferrerDialogFragmentViewModel>
            {
            @Override
            public Class<ReferrerDialogFragmentViewModel> getViewModelClass()
                {
                return ReferrerDialogFragmentViewModel.class;
                }


            public InputAndObserver( ParcelableString input, DialogViewModelObserver<ReferrerDialogFragmentViewModel> viewModelObserver )
                {
                super( input, viewModelObserver );
                }
            }


        @SuppressWarnings( "unchecked" )
        public static class Factory implements ViewModelProvider.Factory
            {
            @NonNull
            @Override
            public <T extends ViewModel> T create( @NonNull Class<T> modelClass )
                {
                if ( !modelClass.isAssignableFrom( ReferrerDialogFragmentViewModel.class ) )
                    throw new IllegalArgumentException( "modelClass must be " + ReferrerDialogFragmentViewModel.class.getName() );
                return (T)new ReferrerDialogFragmentViewModel();
                }


            @Inject
            public Factory()
                {
                }
            }


        @Override
        public void setInput( ParcelableString toDialogResultBuilder )
            {
            super.setInput( toDialogResultBuilder );
            // The dialog input becomes the starting value, which is also what a positive result
            // returns if nothing is edited.
            referredBy = toDialogResultBuilder.getString();
            }


        @Override
        protected String createPositiveDialogResult()
            {
            return referredBy;
            }


        public Observable<String> referredBy()
            {
            // Emits a single value taken when this is called. Later edits through setReferredBy
            // are not pushed to subscribers.
            return Observable.just( Utils.defaultString( referredBy, "" ) );
            }


        /**
         * The edited text is stored through Utils.nullIfBlank, and createPositiveDialogResult
         * returns whatever is stored here.
         */
        public final Consumer<CharSequence> setReferredBy = charSequence -> referredBy = Utils.nullIfBlank( charSequence );
        private String referredBy;
        }



    }
