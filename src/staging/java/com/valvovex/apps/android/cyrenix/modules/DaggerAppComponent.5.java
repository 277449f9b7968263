package com.valvovex.apps.android.cyrenix.modules;
import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.Environments_Factory;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.AppointmentsActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.AppointmentsActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.BarCodeScannerActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.BarCodeScannerActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.EditEHRMetadataActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditEHRMetadataActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.GetAdobeReaderActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.GetAdobeReaderActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.LaunchPlayStoreActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.LaunchPlayStoreActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.MyPatientsActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.MyPatientsActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryV2ActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryV2ActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PhotoCaptureActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PhotoCaptureActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.SendActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.SendToWhatsAppRecipientActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.ViewDocumentActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer_Factory;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper_Factory;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry_Factory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory_Factory;
import com.valvovex.apps.android.cyrenix.rules.EventRuleProcessorFactoryHelper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleProcessorFactoryHelper_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.AddEHRCompositionEntryEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.AddEHRCompositionEntryEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.AddOrUpdateEHRCompositionEntryEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.AddOrUpdateEHRCompositionEntryEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.ApplyPresetEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.ApplyPresetEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.EvaluateExpressionEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.EvaluateExpressionEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.EventActionRegistry;
import com.valvovex.apps.android.cyrenix.rules.action.EventActionRegistry_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.ExecuteScriptEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.ExecuteScriptEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.LoggingEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.LoggingEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.RequestConfirmationEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.StopExecutionScriptEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.UpdateEHRCompositionEntryEventAction_Factory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientService_Factory;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl_Factory;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl_Factory;
import com.valvovex.apps.android.cyrenix.services.impl.UserServiceImpl_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreateEHRCompositionEntrySynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreateEHRCompositionEntrySynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoicePaymentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoicePaymentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoiceSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoiceSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountDocumentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountDocumentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAppointmentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAppointmentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterLocationTransferSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterLocationTransferSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientPhotoSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientPhotoSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePrescriptionSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePrescriptionSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.DeleteInvoiceSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeleteInvoiceSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientAccountDocumentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientAccountDocumentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientPhotoSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientPhotoSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.EndPatientEncounterSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.EndPatientEncounterSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider_Factory;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry_Factory;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry_Loader_Factory;
import com.valvovex.apps.android.cyrenix.sync.UpdateEHRCompositionEntrySynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.UpdateInvoiceSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientAccountSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientAppointmentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientEncounterSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientPhotoContentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientPhotoSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.UpdatePrescriptionSynchronizer_Factory;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase_Factory;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider_Factory;
import com.cyrenix.app.db.mp.sqlite.MeasurableParametersDatabase;
import com.cyrenix.app.db.mp.sqlite.MeasurableParametersDatabase_Factory;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase_Factory;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.db.sync.DatabasesSynchronizer_Factory;
import com.cyrenix.app.requests.patient.PresentHandshakeTokenActivityRequest_Factory;
import com.cyrenix.app.requests.patient.ScheduleAppointmentActivityRequest_Factory;
import com.cyrenix.app.ui.android.di.common.videoconsultation.VideoConsultationFeatureModule_ContributeVideoConsultationActivity;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Object graph for the whole application. Each field holds a Provider, and most are wrapped in
 * DoubleCheck, so one instance is built lazily on the first get() and then shared for the life of
 * this component. Providers left unwrapped create a new object on every get().
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<APIClientService> aPIClientServiceProvider;

  private Provider<AddEHRCompositionEntryEventAction> addEHRCompositionEntryEventActionProvider;

  private Provider<AddOrUpdateEHRCompositionEntryEventAction> addOrUpdateEHRCompositionEntryEventActionProvider;

  private Provider<CyreNixApplication> applicationProvider;

  private Provider<ApplyPresetEventAction> applyPresetEventActionProvider;

  private Provider<AppointmentsActivityRequest> appointmentsActivityRequestProvider;

  private Provider<BarCodeScannerActivityRequest> barCodeScannerActivityRequestProvider;

  private Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  private Provider<CreateEHRCompositionEntrySynchronizer> createEHRCompositionEntrySynchronizerProvider;

  private Provider<CreateInvoicePaymentSynchronizer> createInvoicePaymentSynchronizerProvider;

  private Provider<CreateInvoiceSynchronizer> createInvoiceSynchronizerProvider;

  private Provider<CreatePatientAccountDocumentSynchronizer> createPatientAccountDocumentSynchronizerProvider;

  private Provider<CreatePatientAccountSynchronizer> createPatientAccountSynchronizerProvider;

  private Provider<CreatePatientAppointmentSynchronizer> createPatientAppointmentSynchronizerProvider;

  private Provider<CreatePatientEncounterLocationTransferSynchronizer> createPatientEncounterLocationTransferSynchronizerProvider;

  private Provider<CreatePatientEncounterSynchronizer> createPatientEncounterSynchronizerProvider;

  private Provider<CreatePatientPhotoSynchronizer> createPatientPhotoSynchronizerProvider;

  private Provider<CreatePrescriptionSynchronizer> createPrescriptionSynchronizerProvider;

  private Provider<DatabasesSynchronizer> databasesSynchronizerProvider;

  private Provider<DeleteInvoiceSynchronizer> deleteInvoiceSynchronizerProvider;

  private Provider<DeletePatientAccountDocumentSynchronizer> deletePatientAccountDocumentSynchronizerProvider;

  private Provider<DeletePatientPhotoSynchronizer> deletePatientPhotoSynchronizerProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<DocumentPreviewActivityRequest> documentPreviewActivityRequestProvider;

  private Provider<EditEHRMetadataActivityRequest> editEHRMetadataActivityRequestProvider;

  private Provider<EditInvoiceActivityRequest> editInvoiceActivityRequestProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  private Provider<EncryptionHelper> encryptionHelperProvider;

  private Provider<EndPatientEncounterSynchronizer> endPatientEncounterSynchronizerProvider;

  private Provider<Environments> environmentsProvider;

  private Provider<EvaluateExpressionEventAction> evaluateExpressionEventActionProvider;

  private Provider<EventActionRegistry> eventActionRegistryProvider;

  private Provider<EventRuleProcessorFactoryHelper> eventRuleProcessorFactoryHelperProvider;

  private Provider<ExecuteScriptEventAction> executeScriptEventActionProvider;

  private Provider<FavoritesDatabase> favoritesDatabaseProvider;

  private Provider<FilePickerActivityRequest> filePickerActivityRequestProvider;

  private Provider<GetAdobeReaderActivityRequest> getAdobeReaderActivityRequestProvider;

  private Provider<LaunchPlayStoreActivityRequest> launchPlayStoreActivityRequestProvider;

  /**
   * Builds the OutboundSynchronizerRegistry.Loader, the only place in this class that receives
   * every create, update, delete and end synchronizer together with the registry.
   */
  private Provider<OutboundSynchronizerRegistry.Loader> loaderProvider;

  private Provider<LoggingEventAction> loggingEventActionProvider;

  private Provider<MeasurableParametersDatabase> measurableParametersDatabaseProvider;

  /**
   * Provides the MedicalBusinessDataSynchronizer itself. It starts as a DelegateFactory
   * placeholder because the synchronizer and APIClientService each need the other.
   */
  private Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  /**
   * Holds a different type from the field above: a provider of
   * MedicalBusinessDataSynchronizerProvider that wraps the DelegateFactory above. Services receive
   * this wrapper, not the synchronizer directly.
   */
  private Provider<MedicalBusinessDataSynchronizerProvider> medicalBusinessDataSynchronizerProvider2;

  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  private Provider<MyPatientsActivityRequest> myPatientsActivityRequestProvider;

  private Provider<OutboundSynchronizerRegistry> outboundSynchronizerRegistryProvider;

  private Provider<PatientPhotoHistoryActivityRequest> patientPhotoHistoryActivityRequestProvider;

  private Provider<PatientPhotoHistoryV2ActivityRequest> patientPhotoHistoryV2ActivityRequestProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<PhotoCaptureActivityRequest> photoCaptureActivityRequestProvider;

  /**
   * Scheduler handed to APIClientService as its main scheduler. Because it is wrapped in
   * DoubleCheck, every client of that qualifier gets the same Scheduler instance.
   */
  private Provider<Scheduler> provideAPIClientServiceMainSchedulerProvider;

  /**
   * Wires the second half of the graph. Order matters in two ways. Fields assigned inside an
   * argument expression, such as applicationProvider and provideContextProvider, are read by later
   * lines, so those lines must stay below the assignment or they would receive null. Cyclic
   * providers may be handed out before their delegate is set, but no get() on them may run until
   * every setDelegate below has executed.
   */
  private void initialize2(AppProvisions provisions, CyreNixApplication application) {
    // Each of these anonymous providers returns a fresh subcomponent factory on every get(). The
    // factories keep no state, so nothing is cached here.
    selectAdditionalInstructionsDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent.Factory get() {
        return new SelectAdditionalInstructionsDialogFragmentSubcomponentFactory();
      }
    };
    selectReferralPurposesDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent.Factory get() {
        return new SelectReferralPurposesDialogFragmentSubcomponentFactory();
      }
    };
    signonDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent.Factory get() {
        return new SignonDialogFragmentSubcomponentFactory();
      }
    };
    singleEditTextDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent.Factory get() {
        return new SingleEditTextDialogFragmentSubcomponentFactory();
      }
    };
    submitCustomerSupportRequestDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent.Factory get() {
        return new SubmitCustomerSupportRequestDialogFragmentSubcomponentFactory();
      }
    };
    takePatientProfilePhotoDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent.Factory get() {
        return new TakePatientProfilePhotoDialogFragmentSubcomponentFactory();
      }
    };
    timePickerDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent.Factory get() {
        return new TimePickerDialogFragmentSubcomponentFactory();
      }
    };
    transferPatientDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent.Factory get() {
        return new TransferPatientDialogFragmentSubcomponentFactory();
      }
    };
    viewPatientNDHMHealthIDCardDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent.Factory get() {
        return new ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentFactory();
      }
    };
    // Same pattern as the dialog fragment factories. This factory comes from the video
    // consultation feature module rather than AppContributions.
    videoConsultationActivitySubcomponentFactoryProvider = new Provider<VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent.Factory>() {
      @Override
      public VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent.Factory get() {
        return new VideoConsultationActivitySubcomponentFactory();
      }
    };
    // The registry has no dependencies and is created first because both the local repository and
    // the Loader below are built from this same provider. Since it is wrapped in DoubleCheck, both
    // receive one shared registry.
    outboundSynchronizerRegistryProvider = DoubleCheck.provider(OutboundSynchronizerRegistry_Factory.create());
    provideMedicalBusinessDBProvider = DoubleCheck.provider(AppProvisions_ProvideMedicalBusinessDBFactory.create(provisions,
        applicationProvider = InstanceFactory.create(application)));
    // The local alias and the field hold the same DoubleCheck. The alias only shortens the next
    // call.
    Provider medicalBusinessDBScheduler = provideMedicalBusinessDBSchedulerProvider = DoubleCheck.provider(AppProvisions_ProvideMedicalBusinessDBSchedulerFactory.create(provisions));
    // Single local medical business repository shared by every service and synchronizer below.
    // Later uses cast it to a raw Provider, so the compiler no longer checks its element type at
    // those argument positions. A swapped argument would compile and then fail with
    // ClassCastException on get().
    sQLiteLocalMedicalBusinessRepositoryProvider = DoubleCheck.provider(SQLiteLocalMedicalBusinessRepository_Factory.create(applicationProvider,
        provideMedicalBusinessDBProvider, medicalBusinessDBScheduler, outboundSynchronizerRegistryProvider));
    provideAPIClientServiceMainSchedulerProvider = DoubleCheck.provider(AppProvisions_ProvideAPIClientServiceMainSchedulerFactory.create(provisions,
        provideContextProvider = AppProvisions_ProvideContextFactory.create(provisions, applicationProvider)));
    provideAPIClientServiceSecondarySchedulerProvider = DoubleCheck.provider(AppProvisions_ProvideAPIClientServiceSecondarySchedulerFactory.create(provisions,
        provideContextProvider));
    // Cyclic dependencies start as DelegateFactory placeholders whose delegates are set further down.
    aPIClientServiceProvider = new DelegateFactory<>();
    // The wrapper captures the empty DelegateFactory itself, not its future contents. This only
    // works because setDelegate later fills that same object; replacing the field with a new
    // object would leave the wrapper pointing at an empty placeholder.
    medicalBusinessDataSynchronizerProvider2 = MedicalBusinessDataSynchronizerProvider_Factory.create(medicalBusinessDataSynchronizerProvider = new DelegateFactory<>());
    DelegateFactory medicalBusinessServiceDelegate = (DelegateFactory) (medicalBusinessServiceImplProvider = new DelegateFactory<>());
    cachedMedicalBusinessDataContainerProvider = DoubleCheck.provider(CachedMedicalBusinessDataContainer_Factory.create(applicationProvider,
        medicalBusinessServiceDelegate));
    DelegateFactory serviceModelWrapperFactoryDelegate = (DelegateFactory) (serviceModelWrapperFactoryProvider = new DelegateFactory<>());
    Provider patientService = patientServiceImplProvider = DoubleCheck.provider(PatientServiceImpl_Factory.create(applicationProvider,
        aPIClientServiceProvider, (Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        medicalBusinessDataSynchronizerProvider2, (Provider) medicalBusinessServiceImplProvider, serviceModelWrapperFactoryDelegate));
    // Closes the PatientServiceImpl ↔ ServiceModelWrapperFactory cycle. The delegate is itself
    // wrapped in DoubleCheck, so the placeholder and all its holders share one factory instance.
    DelegateFactory.setDelegate(serviceModelWrapperFactoryProvider,
        DoubleCheck.provider(ServiceModelWrapperFactory_Factory.create(aPIClientServiceProvider,
        (Provider) medicalBusinessServiceImplProvider, patientService)));
    Provider encryptionHelper = encryptionHelperProvider = DoubleCheck.provider(EncryptionHelper_Factory.create(provideContextProvider));
    DelegateFactory.setDelegate(medicalBusinessServiceImplProvider,
        DoubleCheck.provider(MedicalBusinessServiceImpl_Factory.create(applicationProvider,
        aPIClientServiceProvider, (Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        medicalBusinessDataSynchronizerProvider2, cachedMedicalBusinessDataContainerProvider,
        serviceModelWrapperFactoryProvider, encryptionHelper)));
    // Dedicated scheduler for the data synchronizer. It is created here because the synchronizer
    // delegate on the next statement needs it.
    Provider dataSynchronizerScheduler = provideMedicalBusinessDataSynchronizerSchedulerProvider = DoubleCheck.provider(AppProvisions_ProvideMedicalBusinessDataSynchronizerSchedulerFactory.create(provisions));
    DelegateFactory.setDelegate(medicalBusinessDataSynchronizerProvider,
        DoubleCheck.provider(MedicalBusinessDataSynchronizer_Factory.create(applicationProvider,
        aPIClientServiceProvider, (Provider) medicalBusinessServiceImplProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, outboundSynchronizerRegistryProvider,
        dataSynchronizerScheduler)));
    // Last delegate of the cycle group. After this line every placeholder is filled and get() is
    // allowed on any of them. APIClientService takes both API schedulers plus the synchronizer
    // placeholder filled above.
    DelegateFactory.setDelegate(aPIClientServiceProvider,
        DoubleCheck.provider(APIClientService_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, provideAPIClientServiceMainSchedulerProvider,
        provideAPIClientServiceSecondarySchedulerProvider, medicalBusinessDataSynchronizerProvider)));
    // Outbound synchronizers each take the repository, the application and the API client.
    // Argument order differs between factories: some put the repository first, some the
    // application. The raw casts mean a swap is only caught at runtime.
    createEHRCompositionEntrySynchronizerProvider = DoubleCheck.provider(CreateEHRCompositionEntrySynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    createInvoicePaymentSynchronizerProvider = DoubleCheck.provider(CreateInvoicePaymentSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    createInvoiceSynchronizerProvider = DoubleCheck.provider(CreateInvoiceSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    createPatientAccountSynchronizerProvider = DoubleCheck.provider(CreatePatientAccountSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    createPatientAccountDocumentSynchronizerProvider = DoubleCheck.provider(CreatePatientAccountDocumentSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    createPatientAppointmentSynchronizerProvider = DoubleCheck.provider(CreatePatientAppointmentSynchronizer_Factory.create((Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        applicationProvider, aPIClientServiceProvider));
    createPatientEncounterSynchronizerProvider = DoubleCheck.provider(CreatePatientEncounterSynchronizer_Factory.create((Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        applicationProvider, aPIClientServiceProvider));
    createPatientEncounterLocationTransferSynchronizerProvider = DoubleCheck.provider(CreatePatientEncounterLocationTransferSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    createPatientPhotoSynchronizerProvider = DoubleCheck.provider(CreatePatientPhotoSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    createPrescriptionSynchronizerProvider = DoubleCheck.provider(CreatePrescriptionSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    deleteInvoiceSynchronizerProvider = DoubleCheck.provider(DeleteInvoiceSynchronizer_Factory.create((Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        applicationProvider, aPIClientServiceProvider));
    deletePatientAccountDocumentSynchronizerProvider = DoubleCheck.provider(DeletePatientAccountDocumentSynchronizer_Factory.create((Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        applicationProvider, aPIClientServiceProvider));
    deletePatientPhotoSynchronizerProvider = DoubleCheck.provider(DeletePatientPhotoSynchronizer_Factory.create((Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        applicationProvider, aPIClientServiceProvider));
    endPatientEncounterSynchronizerProvider = DoubleCheck.provider(EndPatientEncounterSynchronizer_Factory.create((Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        applicationProvider, aPIClientServiceProvider));
    // Each update synchronizer also receives its matching create synchronizer provider. Because
    // that provider is a DoubleCheck, the update path and the Loader share the same create
    // instance.
    updateEHRCompositionEntrySynchronizerProvider = DoubleCheck.provider(UpdateEHRCompositionEntrySynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider,
        createEHRCompositionEntrySynchronizerProvider));
    updateInvoiceSynchronizerProvider = DoubleCheck.provider(UpdateInvoiceSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider,
        createInvoiceSynchronizerProvider));
    updatePatientAccountSynchronizerProvider = DoubleCheck.provider(UpdatePatientAccountSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider,
        createPatientAccountSynchronizerProvider));
    updatePatientAppointmentSynchronizerProvider = DoubleCheck.provider(UpdatePatientAppointmentSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider,
        createPatientAppointmentSynchronizerProvider));
    updatePatientEncounterSynchronizerProvider = DoubleCheck.provider(UpdatePatientEncounterSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider,
        createPatientEncounterSynchronizerProvider));
    // Unlike the other update synchronizers, photo content updating receives no create
    // synchronizer.
    updatePatientPhotoContentSynchronizerProvider = DoubleCheck.provider(UpdatePatientPhotoContentSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider));
    updatePatientPhotoSynchronizerProvider = DoubleCheck.provider(UpdatePatientPhotoSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider,
        createPatientPhotoSynchronizerProvider));
    // The local and the field refer to the same DoubleCheck. The local is passed as the last
    // Loader argument, so both names resolve to one instance.
    Provider updatePrescriptionSynchronizer;
    updatePrescriptionSynchronizerProvider = updatePrescriptionSynchronizer = DoubleCheck.provider(UpdatePrescriptionSynchronizer_Factory.create(applicationProvider,
        (Provider) sQLiteLocalMedicalBusinessRepositoryProvider, aPIClientServiceProvider,
        createPrescriptionSynchronizerProvider));
    // The Loader receives the registry and all 23 synchronizer providers in a fixed positional
    // order. Adding a synchronizer means adding its provider here in the position the Loader
    // factory expects.
    loaderProvider = DoubleCheck.provider(OutboundSynchronizerRegistry_Loader_Factory.create(outboundSynchronizerRegistryProvider,
        createEHRCompositionEntrySynchronizerProvider, createInvoicePaymentSynchronizerProvider,
        createInvoiceSynchronizerProvider, createPatientAccountSynchronizerProvider,
        createPatientAccountDocumentSynchronizerProvider, createPatientAppointmentSynchronizerProvider,
        createPatientEncounterSynchronizerProvider, createPatientEncounterLocationTransferSynchronizerProvider,
        createPatientPhotoSynchronizerProvider, createPrescriptionSynchronizerProvider,
        deleteInvoiceSynchronizerProvider, deletePatientAccountDocumentSynchronizerProvider,
        deletePatientPhotoSynchronizerProvider, endPatientEncounterSynchronizerProvider,
        updateEHRCompositionEntrySynchronizerProvider, updateInvoiceSynchronizerProvider,
        updatePatientAccountSynchronizerProvider, updatePatientAppointmentSynchronizerProvider,
        updatePatientEncounterSynchronizerProvider, updatePatientPhotoContentSynchronizerProvider,
        updatePatientPhotoSynchronizerProvider, updatePrescriptionSynchronizer));
    // Environments reads only the context, so it can be built without waiting for the service
    // cycle.
    environmentsProvider = DoubleCheck.provider(Environments_Factory.create(provideContextProvider));
    // Not wrapped in DoubleCheck, so the installation country is looked up from the provisions
    // module on every get().
    provideInstallationCountryProvider = AppProvisions_ProvideInstallationCountryFactory.create(provisions,
        provideContextProvider);
    // The module installer is shared through DoubleCheck and must exist before the medications
    // database provider that consumes it.
    Provider moduleInstaller = provideModuleInstallerProvider = DoubleCheck.provider(AppProvisions_ProvideModuleInstallerFactory.create(provisions,
        applicationProvider));
    medicationsDatabaseProvider = DoubleCheck.provider(MedicationsDatabaseProvider_Factory.create(applicationProvider,
        moduleInstaller));
    favoritesDatabaseProvider = DoubleCheck.provider(FavoritesDatabase_Factory.create(applicationProvider));
    measurableParametersDatabaseProvider = DoubleCheck.provider(MeasurableParametersDatabase_Factory.create(applicationProvider));
    // The local and field aliases let the next statement pass the SNOMED and synchronizer
    // providers without repeating the field names.
    Provider snomedDatabase = sNOMEDDatabaseProvider = DoubleCheck.provider(SNOMEDDatabase_Factory.create(applicationProvider));
    // The databases synchronizer spans all the local databases, the medical business repository
    // and the cached data container, so it is created after every one of those providers exists.
    Provider databasesSynchronizer = databasesSynchronizerProvider = DoubleCheck.provider(DatabasesSynchronizer_Factory.create(applicationProvider,
        aPIClientServiceProvider, (Provider) medicalBusinessServiceImplProvider, medicationsDatabaseProvider,
        (Provider) favoritesDatabaseProvider, (Provider) measurableParametersDatabaseProvider, snomedDatabase,
        sQLiteLocalMedicalBusinessRepositoryProvider, cachedMedicalBusinessDataContainerProvider));
    editNotesActivityRequestProvider = DoubleCheck.provider(EditNotesActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider, databasesSynchronizer));
    prescriptionPadActivityRequestProvider = DoubleCheck.provider(PrescriptionPadActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider, databasesSynchronizerProvider));
    appointmentsActivityRequestProvider = DoubleCheck.provider(AppointmentsActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    barCodeScannerActivityRequestProvider = DoubleCheck.provider(BarCodeScannerActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    documentPreviewActivityRequestProvider = DoubleCheck.provider(DocumentPreviewActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    editEHRMetadataActivityRequestProvider = DoubleCheck.provider(EditEHRMetadataActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider, cachedMedicalBusinessDataContainerProvider));
    editInvoiceActivityRequestProvider = DoubleCheck.provider(EditInvoiceActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    filePickerActivityRequestProvider = DoubleCheck.provider(FilePickerActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    // Left unwrapped, like several requests below, so a new GetAdobeReaderActivityRequest is built
    // each time the registry asks for one. The DoubleCheck ones are reused.
    getAdobeReaderActivityRequestProvider = GetAdobeReaderActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider);
    launchPlayStoreActivityRequestProvider = DoubleCheck.provider(LaunchPlayStoreActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    myPatientsActivityRequestProvider = DoubleCheck.provider(MyPatientsActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    patientPhotoHistoryActivityRequestProvider = DoubleCheck.provider(PatientPhotoHistoryActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    patientPhotoHistoryV2ActivityRequestProvider = DoubleCheck.provider(PatientPhotoHistoryV2ActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    photoCaptureActivityRequestProvider = DoubleCheck.provider(PhotoCaptureActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    prescriptionPreviewActivityRequestProvider = DoubleCheck.provider(PrescriptionPreviewActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider));
    presentHandshakeTokenActivityRequestProvider = PresentHandshakeTokenActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider);
    scheduleAppointmentActivityRequestProvider = ScheduleAppointmentActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider);
    sendActivityRequestProvider = SendActivityRequest_Factory.create(applicationProvider, aPIClientServiceProvider);
    sendFileActivityRequestProvider = SendFileActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider);
    sendToWhatsAppRecipientActivityRequestProvider = SendToWhatsAppRecipientActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider);
    viewDocumentActivityRequestProvider = ViewDocumentActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider);
    // The local is the unwrapped factory itself, so every get() builds a new
    // VideoConsultationActivityRequest. It is passed directly as the last registry argument.
    VideoConsultationActivityRequest_Factory videoConsultationActivityRequestFactory;
    videoConsultationActivityRequestProvider = videoConsultationActivityRequestFactory = VideoConsultationActivityRequest_Factory.create(applicationProvider,
        aPIClientServiceProvider);
    // The registry takes 22 request providers in a fixed positional order. A new request type
    // needs a provider created above and a matching slot here.
    requestRegistryProvider = DoubleCheck.provider(RequestRegistry_Factory.create(appointmentsActivityRequestProvider,
        barCodeScannerActivityRequestProvider, documentPreviewActivityRequestProvider,
        editEHRMetadataActivityRequestProvider, editNotesActivityRequestProvider,
        editInvoiceActivityRequestProvider, filePickerActivityRequestProvider,
        getAdobeReaderActivityRequestProvider, launchPlayStoreActivityRequestProvider,
        myPatientsActivityRequestProvider, patientPhotoHistoryActivityRequestProvider,
        patientPhotoHistoryV2ActivityRequestProvider, photoCaptureActivityRequestProvider,
        prescriptionPadActivityRequestProvider, prescriptionPreviewActivityRequestProvider,
        presentHandshakeTokenActivityRequestProvider, scheduleAppointmentActivityRequestProvider,
        sendActivityRequestProvider, sendFileActivityRequestProvider,
        sendToWhatsAppRecipientActivityRequestProvider, viewDocumentActivityRequestProvider, videoConsultationActivityRequestFactory));
    // The dialog factory registry has no dependencies, so its position in this method does not
    // matter.
    dialogFactoryRegistryProvider = DoubleCheck.provider(DialogFactoryRegistry_Factory.create());
    userServiceImplProvider = UserServiceImpl_Factory.create(applicationProvider, environmentsProvider,
        aPIClientServiceProvider, (Provider) sQLiteLocalMedicalBusinessRepositoryProvider,
        medicalBusinessDataSynchronizerProvider2, serviceModelWrapperFactoryProvider);
    // Separate schedulers for view model controllers and the event rule processor. Each is cached
    // so every consumer of a qualifier runs on the same Scheduler.
    provideViewModelControllerSchedulerProvider = DoubleCheck.provider(AppProvisions_ProvideViewModelControllerSchedulerFactory.create(provisions));
    provideEventRuleProcessorSchedulerProvider = DoubleCheck.provider(AppProvisions_ProvideEventRuleProcessorSchedulerFactory.create(provisions));
    // The EHR composition entry actions all reach PatientServiceImpl through the same DoubleCheck,
    // so they act on the single shared patient service.
    addEHRCompositionEntryEventActionProvider = DoubleCheck.provider(AddEHRCompositionEntryEventAction_Factory.create((Provider) patientServiceImplProvider));
    addOrUpdateEHRCompositionEntryEventActionProvider = DoubleCheck.provider(AddOrUpdateEHRCompositionEntryEventAction_Factory.create((Provider) patientServiceImplProvider));
    // ApplyPresetEventAction is the only event action that also needs the medical business service
    // and the application.
    applyPresetEventActionProvider = DoubleCheck.provider(ApplyPresetEventAction_Factory.create(applicationProvider,
        (Provider) medicalBusinessServiceImplProvider, (Provider) patientServiceImplProvider));
    // These actions take no dependencies and are still cached, so each exists once per component.
    evaluateExpressionEventActionProvider = DoubleCheck.provider(EvaluateExpressionEventAction_Factory.create());
    executeScriptEventActionProvider = DoubleCheck.provider(ExecuteScriptEventAction_Factory.create());
    loggingEventActionProvider = DoubleCheck.provider(LoggingEventAction_Factory.create());
    stopExecutionScriptEventActionProvider = DoubleCheck.provider(StopExecutionScriptEventAction_Factory.create());
    requestConfirmationEventActionProvider = DoubleCheck.provider(RequestConfirmationEventAction_Factory.create());
    Provider updateEHRCompositionEntryEventAction = updateEHRCompositionEntryEventActionProvider = DoubleCheck.provider(UpdateEHRCompositionEntryEventAction_Factory.create((Provider) patientServiceImplProvider));
    // The event action registry takes nine action providers positionally. The last one is passed
    // through its local alias, which refers to the same object as the field.
    Provider eventActionRegistry = eventActionRegistryProvider = DoubleCheck.provider(EventActionRegistry_Factory.create(addEHRCompositionEntryEventActionProvider,
        addOrUpdateEHRCompositionEntryEventActionProvider, applyPresetEventActionProvider,
        evaluateExpressionEventActionProvider, executeScriptEventActionProvider, loggingEventActionProvider,
        stopExecutionScriptEventActionProvider, requestConfirmationEventActionProvider, updateEHRCompositionEntryEventAction));
    // Built last because it depends on the event action registry and the event rule processor
    // scheduler, both created just above.
    eventRuleProcessorFactoryHelperProvider = DoubleCheck.provider(EventRuleProcessorFactoryHelper_Factory.create(applicationProvider,
        provideEventRuleProcessorSchedulerProvider, eventActionRegistry));
  }
}
