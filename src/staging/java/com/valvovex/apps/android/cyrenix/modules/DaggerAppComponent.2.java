package com.valvovex.apps.android.cyrenix.modules;

import android.content.Context;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryV2ActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PhotoCaptureActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.SendActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.SendToWhatsAppRecipientActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.ViewDocumentActivityRequest;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.rules.action.RequestConfirmationEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.StopExecutionScriptEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.UpdateEHRCompositionEntryEventAction;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl;
import com.valvovex.apps.android.cyrenix.services.impl.UserServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.UpdateEHRCompositionEntrySynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdateInvoiceSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientAccountSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientAppointmentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientEncounterSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientPhotoContentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientPhotoSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePrescriptionSynchronizer;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;
import com.cyrenix.app.requests.patient.PresentHandshakeTokenActivityRequest;
import com.cyrenix.app.requests.patient.ScheduleAppointmentActivityRequest;
import com.cyrenix.app.ui.android.di.common.videoconsultation.VideoConsultationFeatureModule_ContributeVideoConsultationActivity;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Root AppComponent. It holds one javax.inject.Provider per binding and hands out instances
 * through them, so each get() may return a shared or a new instance depending on how that provider
 * was built. Instances can only be created through builder(), because the constructor is private.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  /**
   * The only String provider here. Any other String binding added alongside it must be told apart
   * the same way the schedulers are, not by type.
   */
  private Provider<String> provideInstallationCountryProvider;

  private Provider<RulesVelocityHelperFactory> provideRulesVelocityHelperFactoryProvider;

  private Provider<MedicalBusinessDB> provideMedicalBusinessDBProvider;

  private Provider<VelocityContextFactory> velocityContextFactoryProvider;

  private Provider<VelocityServiceHelper> velocityServiceHelperProvider;

  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  private Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  private Provider<ModuleInstaller> provideModuleInstallerProvider;

  private Provider<SNOMEDDatabase> sNOMEDDatabaseProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<UserServiceImpl> userServiceImplProvider;

  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * Five Scheduler providers share one type (plus the synchronizer one further down), so the type
   * alone cannot tell them apart. Which scheduler a dependent receives depends only on which of
   * these fields it is wired to. Swapping two of them still compiles but silently moves work to
   * another thread pool.
   */
  private Provider<Scheduler> provideMedicalBusinessDBSchedulerProvider;

  private Provider<Scheduler> provideAPIClientServiceMainSchedulerProvider;

  private Provider<Scheduler> provideAPIClientServiceSecondarySchedulerProvider;

  private Provider<Scheduler> provideCandidateListAndQuickSelectDataSchedulerProvider;

  private Provider<Scheduler> provideEventRuleProcessorSchedulerProvider;

  private Provider<PrescriptionPadMetadataHelper> prescriptionPadMetadataHelperProvider;

  private Provider<DisplayStringsKnowledgeBase> provideDisplayStringsKnowledgeBaseProvider;

  private Provider<TemplateParameter.Evaluator> provideTemplateParameterEvaluatorProvider;

  /**
   * Each ...Subcomponent.Factory provider hands out factories for child components tied to the
   * activity or fragment class named in its type. The child components are created through these
   * factories rather than held here.
   */
  private Provider<VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent.Factory> videoConsultationActivitySubcomponentFactoryProvider;

  private Provider<Scheduler> provideViewModelControllerSchedulerProvider;

  private Provider<UpdateEHRCompositionEntrySynchronizer> updateEHRCompositionEntrySynchronizerProvider;

  private Provider<RequestConfirmationEventAction> requestConfirmationEventActionProvider;

  private Provider<UpdateEHRCompositionEntryEventAction> updateEHRCompositionEntryEventActionProvider;

  private Provider<StopExecutionScriptEventAction> stopExecutionScriptEventActionProvider;

  /**
   * The fragment and dialog subcomponent factories from here on are kept as separate fields, one
   * per contributed class. Adding a screen means adding a field and assigning it in one of the
   * initialize steps.
   */
  private Provider<AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent.Factory> patientDashboardFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent.Factory> patientTimelineFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent.Factory> patientsListFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientMessagesFragment.PatientMessagesFragmentSubcomponent.Factory> patientMessagesFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent.Factory> patientInvoicesFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent.Factory> patientPhotosFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePrescriptionDisplayFragment.PrescriptionDisplayFragmentSubcomponent.Factory> prescriptionDisplayFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePrescriptionPreviewFragment.PrescriptionPreviewFragmentSubcomponent.Factory> prescriptionPreviewFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent.Factory> patientProfileFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePrescriptionPadFragment.PrescriptionPadFragmentSubcomponent.Factory> prescriptionPadFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent.Factory> patientEHRFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeVideoConsultationFragment.VideoConsultationFragmentSubcomponent.Factory> videoConsultationFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientMPReportFragment.PatientMPReportFragmentSubcomponent.Factory> patientMPReportFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent.Factory> patientAppointmentsFragmentSubcomponentFactoryProvider;

  private Provider<Scheduler> provideMedicalBusinessDataSynchronizerSchedulerProvider;

  private Provider<UpdatePatientAccountSynchronizer> updatePatientAccountSynchronizerProvider;

  private Provider<UpdatePatientEncounterSynchronizer> updatePatientEncounterSynchronizerProvider;

  private Provider<UpdatePatientPhotoSynchronizer> updatePatientPhotoSynchronizerProvider;

  private Provider<UpdatePatientPhotoContentSynchronizer> updatePatientPhotoContentSynchronizerProvider;

  private Provider<UpdatePrescriptionSynchronizer> updatePrescriptionSynchronizerProvider;

  private Provider<UpdatePatientAppointmentSynchronizer> updatePatientAppointmentSynchronizerProvider;

  private Provider<UpdateInvoiceSynchronizer> updateInvoiceSynchronizerProvider;

  /**
   * RequestRegistry is held beside the individual ...ActivityRequest providers. Requests and
   * registry are resolved from the same component, so they come from one object graph.
   */
  private Provider<RequestRegistry> requestRegistryProvider;

  private Provider<ViewDocumentActivityRequest> viewDocumentActivityRequestProvider;

  private Provider<AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent.Factory> signonDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent.Factory> singleEditTextDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent.Factory> patientScheduleAppointmentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent.Factory> updateQuantityDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent.Factory> updateDiscountDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent.Factory> scheduleAppointmentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent.Factory> pharmacyChooserActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent.Factory> overridePriceDialogFragmentSubcomponentFactoryProvider;

  private Provider<PrescriptionPadActivityRequest> prescriptionPadActivityRequestProvider;

  private Provider<AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent.Factory> prescriptionPadActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent.Factory> pharmacyRegistrationActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent.Factory> submitCustomerSupportRequestDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment.TemplateNameDialogFragmentSubcomponent.Factory> templateNameDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent.Factory> patientPhotoHistoryV2ActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent.Factory> timePickerDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent.Factory> scheduleAppointmentActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.Factory> receiveNDHMHealthIDOTPDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent.Factory> viewPatientNDHMHealthIDCardDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent.Factory> selectReferralPurposesDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent.Factory> takePatientProfilePhotoDialogFragmentSubcomponentFactoryProvider;

  private Provider<PresentHandshakeTokenActivityRequest> presentHandshakeTokenActivityRequestProvider;

  private Provider<ScheduleAppointmentActivityRequest> scheduleAppointmentActivityRequestProvider;

  private Provider<AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent.Factory> submitPrescriptionActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent.Factory> prescriptionPreviewActivitySubcomponentFactoryProvider;

  private Provider<PrescriptionPreviewActivityRequest> prescriptionPreviewActivityRequestProvider;

  private Provider<AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent.Factory> photoCaptureActivitySubcomponentFactoryProvider;

  private Provider<PhotoCaptureActivityRequest> photoCaptureActivityRequestProvider;

  private Provider<AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent.Factory> receiveInvoicePaymentDialogFragmentSubcomponentFactoryProvider;

  private Provider<PatientPhotoHistoryActivityRequest> patientPhotoHistoryActivityRequestProvider;

  private Provider<AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.Factory> processPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentFactoryProvider;

  private Provider<PatientPhotoHistoryV2ActivityRequest> patientPhotoHistoryV2ActivityRequestProvider;

  private Provider<AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent.Factory> prescriptionLineHistoryDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent.Factory> patientPhotoHistoryActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent.Factory> pharmacyRepRegistrationActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent.Factory> selectAdditionalInstructionsDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.Factory> referrerDialogFragmentSubcomponentFactoryProvider;

  private Provider<SendFileActivityRequest> sendFileActivityRequestProvider;

  private Provider<AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

  private Provider<SendToWhatsAppRecipientActivityRequest> sendToWhatsAppRecipientActivityRequestProvider;

  private Provider<SendActivityRequest> sendActivityRequestProvider;

  private Provider<AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent.Factory> transferPatientDialogFragmentSubcomponentFactoryProvider;

  private Provider<VideoConsultationActivityRequest> videoConsultationActivityRequestProvider;

  /**
   * The application instance passed to the builder, kept for bindings that need it directly rather
   * than through provideContextProvider.
   */
  private final CyreNixApplication application;

  /**
   * AppProvisions instance passed to the builder, kept after construction so later calls can still
   * reach the module's provide methods.
   */
  private final AppProvisions appProvisions;

  /**
   * Private, so the only way in is builder(). Both arguments are stored before any initialize step
   * runs.
   */
  private DaggerAppComponent(AppProvisions appProvisionsParam,
      CyreNixApplication applicationParam) {
    // These assignments come first, so the initialize steps can read application and appProvisions
    // through the fields as well as through their parameters.
    this.application = applicationParam;
    this.appProvisions = appProvisionsParam;
    // The provider fields are not final and start as null. Any of them read before all three
    // initialize calls have returned is still null, so these calls must stay in this order and
    // must not be moved after code that uses the providers.
    initialize(appProvisionsParam, applicationParam);
    // The setup is split across several methods that receive the same two arguments. A provider
    // assigned in a later step is not yet set while an earlier step runs.
    initialize2(appProvisionsParam, applicationParam);
    initialize3(appProvisionsParam, applicationParam);
  }

  /**
   * Entry point for creating the component. Callers must supply whatever the Builder requires
   * before building.
   */
  public static AppComponent.Builder builder() {
    // Each call returns a fresh Builder, so separate callers never share partially configured
    // builder state.
    return new Builder();
  }
}
