package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.AppointmentsActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.BarCodeScannerActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditEHRMetadataActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.GetAdobeReaderActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.LaunchPlayStoreActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.MyPatientsActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleProcessorFactoryHelper;
import com.valvovex.apps.android.cyrenix.rules.action.AddEHRCompositionEntryEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.AddOrUpdateEHRCompositionEntryEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.ApplyPresetEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.EvaluateExpressionEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.EventActionRegistry;
import com.valvovex.apps.android.cyrenix.rules.action.ExecuteScriptEventAction;
import com.valvovex.apps.android.cyrenix.rules.action.LoggingEventAction;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl;
import com.valvovex.apps.android.cyrenix.sync.CreateEHRCompositionEntrySynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoicePaymentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoiceSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountDocumentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAppointmentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterLocationTransferSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientPhotoSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePrescriptionSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeleteInvoiceSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientAccountDocumentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientPhotoSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.EndPatientEncounterSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.db.mp.sqlite.MeasurableParametersDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.LocalParticipantViewController;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.RemoteParticipantViewController;
import com.cyrenix.app.viewmodels.controllers.helpers.practitioner.PrescriptionLineEditorControllerCoordinator;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;
import javax.inject.Provider;
import android.content.Context;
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
import com.valvovex.apps.android.cyrenix.BlogActivity;
import com.valvovex.apps.android.cyrenix.BlogPostingActivity;
import com.valvovex.apps.android.cyrenix.ChooseMedicalBusinessEmployeeActivity;
import com.valvovex.apps.android.cyrenix.EditOrderActivity;
import com.valvovex.apps.android.cyrenix.ForgotPasswordActivity;
import com.valvovex.apps.android.cyrenix.HandshakeTokenPresenterActivity;
import com.valvovex.apps.android.cyrenix.MainActivity;
import com.valvovex.apps.android.cyrenix.MedicalBusinessEmployeeRegistrationActivity;
import com.valvovex.apps.android.cyrenix.MedicalBusinessRegistrationActivity;
import com.valvovex.apps.android.cyrenix.MyOrdersActivity;
import com.valvovex.apps.android.cyrenix.MyPrescriptionsActivity;
import com.valvovex.apps.android.cyrenix.PatientPhotoHistoryActivity;
import com.valvovex.apps.android.cyrenix.PharmacyChooserActivity;
import com.valvovex.apps.android.cyrenix.PharmacyRegistrationActivity;
import com.valvovex.apps.android.cyrenix.PharmacyRepRegistrationActivity;
import com.valvovex.apps.android.cyrenix.PhotoCaptureActivity;
import com.valvovex.apps.android.cyrenix.PrescriptionDisplayFragment;
import com.valvovex.apps.android.cyrenix.SettingsActivity;
import com.valvovex.apps.android.cyrenix.SubmitPrescriptionActivity;
import com.valvovex.apps.android.cyrenix.activities.AppointmentsActivity;
import com.valvovex.apps.android.cyrenix.activities.DocumentPreviewActivity;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity;
import com.valvovex.apps.android.cyrenix.activities.EncounterPresetsActivity;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.activities.PatientPhotoHistoryV2Activity;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.dialog.TimePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.AcceptReferralDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.AddAttachmentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.AddOrEditGalleryAssetDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.BeginNewEncounterDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.BrowseGalleryDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.CancelAppointmentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.CaptureSignatureDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseColorDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseContentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseDocumentTemplateDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseEncounterPresetDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseLanguageDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseNetworkPatientDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePatientDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePrescriberDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ConfirmDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.CreateReferralDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DeclineReferralDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DischargePatientDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.EditPatientMPReportSettingsDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.EditTemplateParametersDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.MessageDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ProcessPrescriptionsBeforeEndingEncounterDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ReceiveInvoicePaymentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.ScheduleAppointmentDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.SelectReferralPurposesDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.SignonDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.SingleEditTextDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.TransferPatientDialogFragment;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetEditFragment;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetsSearchFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientAppointmentsFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientDashboardFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientEHRFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientInvoicesFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientMPReportFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientMessagesFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientPhotosFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientProfileFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientTimelineFragment;
import com.valvovex.apps.android.cyrenix.fragments.PatientsListFragment;
import com.cyrenix.app.ui.android.activities.common.videoconsultation.VideoConsultationActivity;
import com.cyrenix.app.ui.android.activities.patient.MyPractitionersActivity;
import com.cyrenix.app.ui.android.activities.patient.ScheduleAppointmentActivity;
import com.cyrenix.app.ui.android.activities.practitioner.EHRMetadataEditorActivity;
import com.cyrenix.app.ui.android.activities.practitioner.NotesActivity;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPreviewActivity;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.AlertDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.DosageCalculatorFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoriteNamingDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.PrescriptionLineHistoryDialogFragment;
import com.cyrenix.app.ui.android.dialogs.patient.PatientScheduleAppointmentDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.SelectAdditionalInstructionsDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.SubmitCustomerSupportRequestDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.TakePatientProfilePhotoDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogFragment;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.FauxDialogFragment;
import com.cyrenix.app.ui.android.fragments.common.videoconsultation.VideoConsultationFragment;
import com.cyrenix.app.ui.android.fragments.patient.MyPractitionersMessagesFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormSelectorFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesMeasurableParametersFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesOneFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesTwoFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPadFragment;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPreviewFragment;
import com.cyrenix.app.ui.android.views.practitioner.FavoriteNotesView;
import dagger.android.AndroidInjector;
import dagger.internal.MapBuilder;
import java.util.Map;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.services.impl.UserServiceImpl_Factory;
import com.cyrenix.app.appsupport.videoconferencing.twilio.TwilioVideoConferencingIntegration;
import com.cyrenix.app.appsupport.videoconferencing.twilio.TwilioVideoConferencingIntegration_Factory;
import com.cyrenix.app.services.impl.patient.PatientUserServiceImpl;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import java.util.Collections;
import com.valvovex.apps.android.cyrenix.Environments_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.AppointmentsActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.BarCodeScannerActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.EditEHRMetadataActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.GetAdobeReaderActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.LaunchPlayStoreActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.MyPatientsActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryV2ActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PhotoCaptureActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.SendActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.SendToWhatsAppRecipientActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.activities.external.ViewDocumentActivityRequest_Factory;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer_Factory;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper_Factory;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry_Factory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory_Factory;
import com.valvovex.apps.android.cyrenix.rules.EventRuleProcessorFactoryHelper_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.AddEHRCompositionEntryEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.AddOrUpdateEHRCompositionEntryEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.ApplyPresetEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.EvaluateExpressionEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.EventActionRegistry_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.ExecuteScriptEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.LoggingEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.RequestConfirmationEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.StopExecutionScriptEventAction_Factory;
import com.valvovex.apps.android.cyrenix.rules.action.UpdateEHRCompositionEntryEventAction_Factory;
import com.valvovex.apps.android.cyrenix.services.APIClientService_Factory;
import com.valvovex.apps.android.cyrenix.services.impl.MedicalBusinessServiceImpl_Factory;
import com.valvovex.apps.android.cyrenix.services.impl.PatientServiceImpl_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreateEHRCompositionEntrySynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoicePaymentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoiceSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountDocumentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAppointmentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterLocationTransferSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientPhotoSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.CreatePrescriptionSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.DeleteInvoiceSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientAccountDocumentSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientPhotoSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.EndPatientEncounterSynchronizer_Factory;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider_Factory;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer_Factory;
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
import com.cyrenix.app.db.favorites.sqlite.FavoritesDatabase_Factory;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider_Factory;
import com.cyrenix.app.db.mp.sqlite.MeasurableParametersDatabase_Factory;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase_Factory;
import com.cyrenix.app.db.sync.DatabasesSynchronizer_Factory;
import com.cyrenix.app.requests.patient.PresentHandshakeTokenActivityRequest_Factory;
import com.cyrenix.app.requests.patient.ScheduleAppointmentActivityRequest_Factory;
import dagger.internal.DelegateFactory;
import dagger.internal.InstanceFactory;
import com.valvovex.apps.android.cyrenix.CyreNixActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.CyreNixApplication_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.TransferPatientDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper_Factory;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper_Factory;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory_Factory;
import com.valvovex.apps.android.cyrenix.velocity.VelocityContextFactory_Factory;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper_Factory;
import com.cyrenix.app.ui.android.activities.common.videoconsultation.VideoConsultationActivity_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogFragment_MembersInjector;
import com.cyrenix.app.viewmodels.activities.common.videoconsultation.VideoConsultationActivityViewModel;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.LocalParticipantViewController_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.RemoteParticipantViewController_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.helpers.practitioner.PrescriptionLineEditorControllerCoordinator_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController_Factory_Factory;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController_Factory_Factory;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogViewModel;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper_Factory;
import dagger.internal.Preconditions;
import com.valvovex.apps.android.cyrenix.common.dialog.TimePickerDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.TimePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.ScheduleAppointmentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.SelectReferralPurposesDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.SignonDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.SingleEditTextDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SelectReferralPurposesDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SelectReferralPurposesDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SignonDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController_Factory_Factory;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.ui.android.dialogs.practitioner.SelectAdditionalInstructionsDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.practitioner.SubmitCustomerSupportRequestDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.practitioner.TakePatientProfilePhotoDialogFragment_MembersInjector;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SelectAdditionalInstructionsDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SubmitCustomerSupportRequestDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.TakePatientProfilePhotoDialogViewModel;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity_OverridePriceDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity_UpdateDiscountDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity_UpdateQuantityDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.InvoiceActivityViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.MessageDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ProcessPrescriptionsBeforeEndingEncounterDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ReceiveInvoicePaymentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ReceiveInvoicePaymentDialogViewModel;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.PrescriptionLineHistoryDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.patient.PatientScheduleAppointmentDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogFragment_MembersInjector;
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.CreateReferralDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DeclineReferralDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DischargePatientDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.EditPatientMPReportSettingsDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.EditTemplateParametersDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CreateReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CreateReferralDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditPatientMPReportSettingsDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel_Factory_Factory;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoriteNamingDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.FavoritesDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseContentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseDocumentTemplateDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseLanguageDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseNetworkPatientDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePatientDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChoosePrescriberDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ConfirmDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseDocumentTemplateDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseDocumentTemplateDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseLanguageDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseLanguageDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePatientDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePrescriberDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController_Factory_Factory;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;
import com.cyrenix.app.ui.android.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogFragment_MembersInjector;
import com.cyrenix.app.viewmodels.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.AddAttachmentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.AddOrEditGalleryAssetDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.BeginNewEncounterDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.BrowseGalleryDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.CancelAppointmentDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.CaptureSignatureDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseColorDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddOrEditGalleryAssetDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddOrEditGalleryAssetDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CaptureSignatureDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CaptureSignatureDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.PrescriptionDisplayFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.AcceptReferralDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientMPReportFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientMessagesFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientPhotosFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMPReportFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMessagesFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientPhotosFragmentViewModel;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController_Factory_Factory;
import com.cyrenix.app.ui.android.fragments.common.videoconsultation.VideoConsultationFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPadFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPreviewFragment_MembersInjector;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel_Factory_Factory;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.fragments.PatientAppointmentsFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientDashboardFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientDashboardFragment_ReferrerDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientEHRFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientInvoicesFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientProfileFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientTimelineFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.PatientsListFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientAppointmentsFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientDashboardFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientEHRFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientInvoicesFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientProfileFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientTimelineFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientsListFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseEncounterPresetDialogViewModel;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetEditFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetsSearchFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetEditFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel;
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.DosageCalculatorFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.patient.MyPractitionersMessagesFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormSelectorFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesMeasurableParametersFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesOneFragment_MembersInjector;
import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment_MembersInjector;
import com.cyrenix.app.viewmodels.fragments.patient.MyPractitionersMessagesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormSelectorFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.valvovex.apps.android.cyrenix.SettingsActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.dialogs.ChooseEncounterPresetDialogFragment_MembersInjector;
import com.cyrenix.app.ui.android.activities.patient.ScheduleAppointmentActivity_MembersInjector;
import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity_MembersInjector;
import com.cyrenix.app.viewmodels.activities.patient.ScheduleAppointmentActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.PatientPhotoHistoryV2Activity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryV2ActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.PatientPhotoHistoryV2ActivityViewModel_Factory_Factory;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoViewController;
import com.valvovex.apps.android.cyrenix.PatientPhotoHistoryActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MyPatientsActivityViewModel;
import com.cyrenix.app.ui.android.activities.patient.MyPractitionersActivity_MembersInjector;
import com.cyrenix.app.ui.android.activities.practitioner.NotesActivity_MembersInjector;
import com.cyrenix.app.viewmodels.activities.patient.MyPractitionersActivityViewModel;
import com.valvovex.apps.android.cyrenix.MainActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MainActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.EncounterPresetsActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.EncounterPresetsActivityViewModel;
import com.cyrenix.app.ui.android.activities.practitioner.EHRMetadataEditorActivity_MembersInjector;
import com.cyrenix.app.viewmodels.activities.practitioner.EHRMetadataEditorActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.DocumentPreviewActivity_ChooseTemplateDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentPreviewActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity_OpenTemplateDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity_TemplateNameDialogFragment_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentPreviewActivityViewModel;
import com.valvovex.apps.android.cyrenix.activities.AppointmentsActivity_MembersInjector;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.AppointmentsActivityViewModel;

/**
 * Generated dependency-injection component for the application, holding
 * factories and providers for the app's services, activities, dialogs and
 * synchronizers.
 *
 * Root AppComponent. It holds one javax.inject.Provider per binding and hands out instances
 * through them, so each get() may return a shared or a new instance depending on how that provider
 * was built. Instances can only be created through builder(), because the constructor is private.
 *
 * Root component that holds one subcomponent-factory provider for each class it can inject and
 * gathers them into a single map keyed by class.
 *
 * Component that owns the app-wide object graph. It holds one Provider per binding and hands out
 * fresh service objects and per-screen injector factories on request. Fields stay null until they
 * are assigned, so every accessor below assumes `initialize` has already run.
 *
 * Object graph for the whole application. Each field holds a Provider, and most are wrapped in
 * DoubleCheck, so one instance is built lazily on the first get() and then shared for the life of
 * this component. Providers left unwrapped create a new object on every get().
 *
 * This class implements AppComponent with one Provider field per binding. The nested subcomponent
 * classes are inner classes, so they read these fields directly and share the component's scoped
 * instances.
 *
 * The provider reads are cast at each use (for example to RequestRegistry or
 * MedicalBusinessService), and these suppressions keep those casts from raising warnings.
 *
 * Generated app component. The subcomponent implementations and factories
 * below inject dialog fragments with their dependencies taken from the
 * component's providers.
 *
 * Root graph that hands out one subcomponent factory per fragment type. Every inner subcomponent
 * reads the shared providers below through DaggerAppComponent.this, so a live subcomponent keeps
 * this component reachable.
 *
 * Root component of the app. It holds the shared providers that every dialog subcomponent below
 * reads, plus the application that is passed into each view model factory. The nested classes read
 * these outer fields directly, with no copies of their own.
 *
 * Component that wires fragments through per-fragment subcomponents. Every inner class reads the
 * Provider fields of this outer instance, so those fields must be assigned before any fragment is
 * injected; a field still null fails with a NullPointerException on the first inject that calls
 * its get().
 *
 * Root component that holds the app-wide providers. Each fragment type has a Factory that checks
 * its argument and a SubcomponentImpl that fills the fragment's injected fields. The non-final
 * provider fields are read with get() only when a fragment is injected, so every one must be
 * assigned before the first inject call, or that call throws NullPointerException.
 *
 * Generated dependency injection component. Among others it wires the
 * subcomponents that inject the notes, encounter preset, EHR entry, dosage
 * calculator and message fragments, plus one dialog fragment.
 *
 * This component holds the providers for app-wide dependencies. Its inner subcomponents reach them
 * through DaggerAppComponent.this, so every provider field must be assigned before any
 * subcomponent injects.
 *
 * Application-wide component that hands out one subcomponent per activity type. Each subcomponent
 * fills an activity's injected members from the providers held here. The inner classes are
 * non-static so they can read these fields directly.
 *
 * The application-wide component. Each subcomponent below is a non-static inner class, so it reads
 * this component's application and provider fields directly, and every activity of a given kind is
 * wired from the same set of providers.
 *
 * Root component for the app. It holds one Provider per shared dependency and nests a subcomponent
 * and factory for each activity. Every activity subcomponent reads these outer fields directly, so
 * a provider still null here would throw when an activity is injected.
 *
 * App-wide component that supplies members to the activities and the fragment listed below. Each
 * nested factory builds a per-activity subcomponent, and every subcomponent reads the same
 * provider fields of this instance. Dependencies an activity shares with others therefore come
 * from one place.
 *
 * Generated injector subcomponents for the template builder, document preview and employee
 * chooser activities and their dialog fragments, which wire their members from the shared
 * providers.
 *
 * Root component for the app. It holds the application-wide providers, and for each contributed
 * activity it has a factory that makes a small subcomponent to inject that activity.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every dependency is held as a javax.inject Provider rather than as an instance. get() may
   * return one shared object or a fresh one depending on how the binding is scoped, so callers
   * should not assume either. These fields are not final so they can be assigned after the
   * component exists, and reading one before it is assigned yields null.
   */
  // Wraps the application for callers that take a Provider, such as the calendar controller
  // factory in the appointment subcomponent.
  private Provider<CyreNixApplication> applicationProvider;

  /**
   * In the code shown this is read only through `DoubleCheck.lazy`, so resolving it is deferred
   * until a service first asks for the environments.
   */
  /**
   * The provider fields are not final, yet every inject method calls get() on them. All of them
   * must therefore be assigned before the first activity is injected, or injection fails with a
   * NullPointerException.
   */
  /**
   * The provider fields are not final. They must all be assigned before the first inject call, or
   * the get() calls in the subcomponents throw NullPointerException.
   */
  /**
   * The provider fields are not final and are dereferenced on every injection. All of them must be
   * assigned before the first subcomponent injects anything, or get() fails with a
   * NullPointerException.
   */
  private Provider<Environments> environmentsProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider;

  private Provider<EventRuleProcessorFactoryHelper> eventRuleProcessorFactoryHelperProvider;

  /**
   * This field holds the synchronizer itself. The similarly named field ending in "Provider2"
   * holds the MedicalBusinessDataSynchronizerProvider type, so go by the declared type, not the
   * name, when wiring or searching.
   */
  /**
   * Provides the MedicalBusinessDataSynchronizer itself. It starts as a DelegateFactory
   * placeholder because the synchronizer and APIClientService each need the other.
   */
  private Provider<MedicalBusinessDataSynchronizer>
      medicalBusinessDataSynchronizerProvider;

  /**
   * Fields of this shape hold a Subcomponent.Factory, not the screen's dependencies. Each factory
   * builds a nested subcomponent of its own.
   */
  private Provider<AppContributions_ContributeMainActivity.MainActivitySubcomponent.Factory>
      mainActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeForgotPasswordActivity.ForgotPasswordActivitySubcomponent.Factory>
      forgotPasswordActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent.Factory>
      myPrescriptionsActivitySubcomponentFactoryProvider;

  /**
   * Field names are formed by lowering only the first letter of the type name, so "EHR" becomes
   * "eHR", "API" becomes "aPI" and "NDHM" becomes "nDHM". Keep that spelling when searching for or
   * adding fields.
   */
  private Provider<AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.Factory>
      eHREntryFormSelectorFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent.Factory>
      eHREntryFormFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory>
      chooseLanguageDialogFragmentSubcomponentFactoryProvider;

  private Provider<EncryptionHelper> encryptionHelperProvider;

  private Provider<AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory>
      blogActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent.Factory>
      blogPostingActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeNotesActivity.NotesActivitySubcomponent.Factory>
      notesActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent.Factory>
      notesFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent.Factory>
      notesOneFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent.Factory>
      notesTwoFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent.Factory>
      notesThreeFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent.Factory>
      notesMeasurableParametersFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent.Factory>
      myPractitionersActivitySubcomponentFactoryProvider;

  /**
   * The field name comes from the type name with its first letter lowered, giving
   * "aPIClientServiceProvider" rather than a camel-cased form.
   */
  /**
   * Unlike the lazy dependencies, this is resolved with `get()` at the moment each service is
   * constructed. A failure to provide it surfaces during construction, not on first use.
   */
  /**
   * Providers are read with get() only when a fragment is injected, never when a subcomponent is
   * created. An instance is resolved only for a fragment that is actually injected.
   */
  /**
   * These providers are not final. Every inject path below calls get() on them, so they must be
   * assigned before any dialog is injected, or injection throws NullPointerException.
   */
  private Provider<APIClientService> aPIClientServiceProvider;

  // Yields the implementation type. Callers cast the result to MedicalBusinessService, so
  // consumers depend only on the interface.
  private Provider<MedicalBusinessServiceImpl> medicalBusinessServiceImplProvider;

  private Provider<AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent.Factory>
      invoiceActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent.Factory>
      editOrderActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent.Factory>
      dosageCalculatorFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeEHRMetadataEditorActivity.EHRMetadataEditorActivitySubcomponent.Factory>
      eHRMetadataEditorActivitySubcomponentFactoryProvider;

  /**
   * The part after the underscore in the contribution name ties this dialog to one host screen.
   * Other dialogs in this class are set apart the same way when their names would otherwise clash.
   */
  /**
   * This factory serves the nested DocumentPreviewActivity.ChooseTemplateDialogFragment. The
   * contribution type keeps the outer class name but the field name drops it, so trace it by the
   * contribution type rather than by the field name.
   */
  private Provider<AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment.ChooseTemplateDialogFragmentSubcomponent.Factory>
      chooseTemplateDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory>
      choosePrescriberDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory>
      chooseDocumentTemplateDialogFragmentSubcomponentFactoryProvider;

  private Provider<LaunchPlayStoreActivityRequest> launchPlayStoreActivityRequestProvider;

  private Provider<AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory>
      addAttachmentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeEncounterPresetsActivity.EncounterPresetsActivitySubcomponent.Factory>
      encounterPresetsActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent.Factory>
      encounterPresetEditFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory>
      chooseContentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent.Factory>
      encounterPresetsSearchFragmentSubcomponentFactoryProvider;

  private Provider<EditInvoiceActivityRequest> editInvoiceActivityRequestProvider;

  private Provider<EditEHRMetadataActivityRequest> editEHRMetadataActivityRequestProvider;
  /**
   * Providers are read only inside the inject helpers, never when a subcomponent is created.
   * Creating a subcomponent therefore touches no database, registry or service.
   */
  private Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  /**
   * The "2" suffix keeps this name distinct from the field holding
   * MedicalBusinessDataSynchronizer. This field is a provider of the
   * MedicalBusinessDataSynchronizerProvider type, so get() returns that provider object, not a
   * synchronizer.
   */
  /**
   * The trailing 2 is part of the name as it stands. This provider is only ever wrapped in
   * `DoubleCheck.lazy` here, never read directly.
   */
  /**
   * Holds a different type from the field above: a provider of
   * MedicalBusinessDataSynchronizerProvider that wraps the DelegateFactory above. Services receive
   * this wrapper, not the synchronizer directly.
   */
  private Provider<MedicalBusinessDataSynchronizerProvider>
      medicalBusinessDataSynchronizerProvider2;

  private Provider<EventActionRegistry> eventActionRegistryProvider;

  private Provider<AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent.Factory>
      fauxDialogFragmentSubcomponentFactoryProvider;

  private Provider<DatabasesSynchronizer> databasesSynchronizerProvider;

  private Provider<AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory>
      captureSignatureDialogFragmentSubcomponentFactoryProvider;

  private Provider<AddEHRCompositionEntryEventAction> addEHRCompositionEntryEventActionProvider;

  private Provider<EvaluateExpressionEventAction> evaluateExpressionEventActionProvider;

  private Provider<ExecuteScriptEventAction> executeScriptEventActionProvider;

  private Provider<ApplyPresetEventAction> applyPresetEventActionProvider;

  private Provider<LoggingEventAction> loggingEventActionProvider;

  /**
   * The type is itself named MedicationsDatabaseProvider, so get() returns that object rather than
   * a database. The field name keeps only one "Provider".
   */
  private Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  private Provider<AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent.Factory>
      datePickerDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent.Factory>
      messageDialogFragmentSubcomponentFactoryProvider;

  /**
   * The plain "factoryProvider" name carries no type hint. This one holds
   * EHREntryFormController.Factory, while the numbered fields below hold other controllers'
   * factories.
   */
  /**
   * The numeric suffixes only keep the fields apart. The type argument tells which controller's
   * Factory each one holds.
   */
  /**
   * Despite the generic name, this provider yields EHREntryFormController.Factory. Only the EHR
   * entry form's view model factory uses it.
   */
  /**
   * Factory for EHREntryFormController. AppointmentsActivitySubcomponentImpl declares its own
   * field with this name, which hides this one inside that class.
   */
  private Provider<EHREntryFormController.Factory> factoryProvider;

  private Provider<AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory>
      confirmDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseMedicalBusinessEmployeeActivity.ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory>
      chooseMedicalBusinessEmployeeActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory>
      alertDialogFragmentSubcomponentFactoryProvider;

  private Provider<CreatePatientAccountSynchronizer> createPatientAccountSynchronizerProvider;

  private Provider<CreatePatientAccountDocumentSynchronizer>
      createPatientAccountDocumentSynchronizerProvider;

  private Provider<DeletePatientAccountDocumentSynchronizer>
      deletePatientAccountDocumentSynchronizerProvider;

  private Provider<CreatePatientPhotoSynchronizer> createPatientPhotoSynchronizerProvider;

  private Provider<DeletePatientPhotoSynchronizer> deletePatientPhotoSynchronizerProvider;

  private Provider<CreatePatientEncounterSynchronizer>
      createPatientEncounterSynchronizerProvider;

  private Provider<EndPatientEncounterSynchronizer> endPatientEncounterSynchronizerProvider;

  private Provider<CreatePatientEncounterLocationTransferSynchronizer>
      createPatientEncounterLocationTransferSynchronizerProvider;

  private Provider<CreatePatientAppointmentSynchronizer>
      createPatientAppointmentSynchronizerProvider;

  private Provider<CreateEHRCompositionEntrySynchronizer>
      createEHRCompositionEntrySynchronizerProvider;

  private Provider<AddOrUpdateEHRCompositionEntryEventAction>
      addOrUpdateEHRCompositionEntryEventActionProvider;

  private Provider<CreatePrescriptionSynchronizer> createPrescriptionSynchronizerProvider;

  private Provider<CreateInvoiceSynchronizer> createInvoiceSynchronizerProvider;

  private Provider<DeleteInvoiceSynchronizer> deleteInvoiceSynchronizerProvider;

  /**
   * Loader is a nested type of OutboundSynchronizerRegistry, and the field name drops the outer
   * class. Do not confuse it with outboundSynchronizerRegistryProvider, which supplies the
   * registry itself.
   */
  /**
   * Builds the OutboundSynchronizerRegistry.Loader, the only place in this class that receives
   * every create, update, delete and end synchronizer together with the registry.
   */
  private Provider<OutboundSynchronizerRegistry.Loader> loaderProvider;

  private Provider<CreateInvoicePaymentSynchronizer> createInvoicePaymentSynchronizerProvider;

  private Provider<AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent.Factory>
      medicalBusinessRegistrationActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent.Factory>
      medicalBusinessEmployeeRegistrationActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory>
      chooseNetworkPatientDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent.Factory>
      favoritesDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent.Factory>
      myPatientsActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent.Factory>
      editPatientMPReportSettingsDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent.Factory>
      myPractitionersMessagesFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory>
      cancelAppointmentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeDocumentPreviewActivity.DocumentPreviewActivitySubcomponent.Factory>
      documentPreviewActivitySubcomponentFactoryProvider;

  /**
   * The name lowers only the first letter of "NDHMHelper", in line with the other fields.
   */
  private Provider<NDHMHelper> nDHMHelperProvider;

  private Provider<AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.Factory>
      createNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeHandshakeTokenPresenterActivity.HandshakeTokenPresenterActivitySubcomponent.Factory>
      handshakeTokenPresenterActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory>
      beginNewEncounterDialogFragmentSubcomponentFactoryProvider;

  private Provider<DocumentModelFactory> documentModelFactoryProvider;

  private Provider<DocumentPreviewActivityRequest> documentPreviewActivityRequestProvider;

  private Provider<AppContributions_ContributeDocumentTemplateBuilderActivity.DocumentTemplateBuilderActivitySubcomponent.Factory>
      documentTemplateBuilderActivitySubcomponentFactoryProvider;

  /**
   * Scoped to the document template builder screen by the segment after the underscore. It is a
   * separate binding from the template chooser dialog tied to document preview.
   */
  private Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment.OpenTemplateDialogFragmentSubcomponent.Factory>
      openTemplateDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent.Factory>
      customValueDialogFragmentSubcomponentFactoryProvider;

  /**
   * This is one of two bindings for a dialog named EditTemplateParametersDialogFragment. This one
   * is contributed through the document template builder. The field ending in "Provider2" comes
   * from a different contribution class with the same nested subcomponent name.
   */
  private Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory>
      editTemplateParametersDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory>
      choosePatientDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent.Factory>
      declineReferralDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent.Factory>
      createReferralDialogFragmentSubcomponentFactoryProvider;
  /**
   * Each field below is paired with exactly one entry in
   * getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf. A field that is not put into that map is
   * never reached through it, and renaming a field means renaming its use there as well.
   */
  /**
   * Each of these subcomponent factory providers is assigned in `initialize`. Each returns a new
   * factory on every `get()`, and none of them caches.
   */
  private Provider<AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.Factory>
      acceptReferralDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.Factory>
      dischargePatientDialogFragmentSubcomponentFactoryProvider;

  // Its value is handed on as a FavoritesDataSource, so FavoritesDatabase must stay assignable to
  // that type.
  /**
   * These provider fields are not final and are read on every injection. Each one must be assigned
   * before the first inject call on any subcomponent, or get() throws NullPointerException. Each
   * get() runs at injection time, so whether two fragments share one registry or database depends
   * on how the provider is bound, not on this class.
   */
  private Provider<FavoritesDatabase> favoritesDatabaseProvider;

  private Provider<AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory>
      addOrEditGalleryAssetDialogFragmentSubcomponentFactoryProvider;

  private Provider<BarCodeScannerActivityRequest> barCodeScannerActivityRequestProvider;

  private Provider<AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent.Factory>
      favoriteNamingDialogFragmentSubcomponentFactoryProvider;

  /**
   * The segment after the underscore ties this billing settings dialog to FavoriteNotesView. The
   * field name uses only the nested subcomponent's name.
   */
  /**
   * The contribution type joins the outer and nested class names with an underscore because the
   * key is the nested FavoriteNotesView.BillingSettingsDialogFragment, not a top-level class.
   */
  private Provider<AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory>
      billingSettingsDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent.Factory>
      myOrdersActivitySubcomponentFactoryProvider;

  private Provider<EditNotesActivityRequest> editNotesActivityRequestProvider;

  /**
   * Numbered suffixes on "factoryProvider" only avoid name clashes between nested types all called
   * Factory. "2" is PrescriptionLineEditorController.Factory, "3" the coordinator's, "4" the local
   * participant view controller's, "5" the remote one's.
   */
  private Provider<PrescriptionLineEditorController.Factory>
      factoryProvider2;

  private Provider<PrescriptionLineEditorControllerCoordinator.Factory>
      factoryProvider3;

  /**
   * This factory is for the local participant's view controller; "5" below is the remote
   * counterpart. Swapping them still compiles only if both Factory types happen to share a shape,
   * so check the declared types.
   */
  private Provider<LocalParticipantViewController.Factory>
      factoryProvider4;

  private Provider<RemoteParticipantViewController.Factory>
      factoryProvider5;

  private Provider<AppContributions_ContributeAppointmentsActivity.AppointmentsActivitySubcomponent.Factory>
      appointmentsActivitySubcomponentFactoryProvider;

  private Provider<FilePickerActivityRequest> filePickerActivityRequestProvider;

  private Provider<GetAdobeReaderActivityRequest> getAdobeReaderActivityRequestProvider;

  /**
   * This field supplies the registry itself. The Loader field above supplies
   * OutboundSynchronizerRegistry.Loader, a different binding.
   */
  private Provider<OutboundSynchronizerRegistry> outboundSynchronizerRegistryProvider;

  private Provider<AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory>
      browseGalleryDialogFragmentSubcomponentFactoryProvider;

  private Provider<MyPatientsActivityRequest> myPatientsActivityRequestProvider;

  private Provider<AppointmentsActivityRequest> appointmentsActivityRequestProvider;

  private Provider<MeasurableParametersDatabase> measurableParametersDatabaseProvider;

  private Provider<AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory>
      chooseColorDialogFragmentSubcomponentFactoryProvider;

  /**
   * The "2" suffix separates this binding from the earlier EditTemplateParametersDialogFragment
   * factory. The subcomponent types differ because they come from different contribution classes,
   * even though the dialog name is the same.
   */
  private Provider<AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory>
      editTemplateParametersDialogFragmentSubcomponentFactoryProvider2;

  private Provider<AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory>
      chooseEncounterPresetDialogFragmentSubcomponentFactoryProvider;
  private Provider<Context> provideContextProvider;

  /**
   * The only String provider here. Any other String binding added alongside it must be told apart
   * the same way the schedulers are, not by type.
   */
  /**
   * This is a plain String provider, so nothing in the type stops it from being passed where a
   * different String is expected.
   */
  private Provider<String> provideInstallationCountryProvider;

  private Provider<RulesVelocityHelperFactory> provideRulesVelocityHelperFactoryProvider;

  private Provider<MedicalBusinessDB> provideMedicalBusinessDBProvider;

  private Provider<VelocityContextFactory> velocityContextFactoryProvider;

  private Provider<VelocityServiceHelper> velocityServiceHelperProvider;

  /**
   * Resolved eagerly with `get()` in both user services below. Each construction asks the provider
   * again; any sharing between calls depends on the provider, not on this class.
   */
  private Provider<SQLiteLocalMedicalBusinessRepository> sQLiteLocalMedicalBusinessRepositoryProvider;

  /**
   * Read only through `DoubleCheck.lazy` in the code shown. Building a user service therefore
   * never creates a wrapper factory up front.
   */
  // These provider fields are read through get() at the moment a fragment is injected, not when a
  // subcomponent is created. Whether two injections receive the same object depends on how each
  // provider is scoped.
  private Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  private Provider<ModuleInstaller> provideModuleInstallerProvider;

  /**
   * Each get() on these providers runs at injection time. Whether two calls return the same object
   * depends on how the provider was bound, not on anything in this class.
   */
  private Provider<SNOMEDDatabase> sNOMEDDatabaseProvider;

  private Provider<PatientServiceImpl> patientServiceImplProvider;

  private Provider<UserServiceImpl> userServiceImplProvider;

  /**
   * Every view model factory built here takes these common injectables as its first argument,
   * except the chooser dialog's. That one takes the application instead.
   */
  private Provider<ViewModelCommonInjectables> viewModelCommonInjectablesProvider;

  /**
   * Five Scheduler providers share one type (plus the synchronizer one further down), so the type
   * alone cannot tell them apart. Which scheduler a dependent receives depends only on which of
   * these fields it is wired to. Swapping two of them still compiles but silently moves work to
   * another thread pool.
   */
  private Provider<Scheduler> provideMedicalBusinessDBSchedulerProvider;

  /**
   * Scheduler handed to APIClientService as its main scheduler. Because it is wrapped in
   * DoubleCheck, every client of that qualifier gets the same Scheduler instance.
   */
  private Provider<Scheduler> provideAPIClientServiceMainSchedulerProvider;

  private Provider<Scheduler> provideAPIClientServiceSecondarySchedulerProvider;

  /**
   * The two Scheduler providers share one type. Swapping them at a call site compiles without
   * complaint, so the field name is the only guard.
   */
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
  /**
   * The request registry and the dialog factory registry are injected into every FragmentBase
   * subclass wired by this component.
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
  /**
   * Application instance passed as the first argument to every service built here. It is final, so
   * all services from one component share the same application object.
   */
  /**
   * The application is stored directly rather than behind a provider. Every subcomponent injects
   * this same instance.
   */
  // Held as the instance itself, so view model factories receive it directly. Code that needs a
  // Provider uses applicationProvider instead.
  /**
   * Held for the component's lifetime and passed into several dialog view model factories. Those
   * factories therefore reference the application, not a fragment or activity that may be
   * destroyed.
   */
  /**
   * This is passed as-is to the view-model factories that need the application. It is the only
   * dependency here held directly rather than behind a Provider.
   */
  // Passed as the first argument to every dialog view model factory below. Because it is final,
  // all of them share the one application instance supplied at construction.
  /**
   * The single application object handed to every fragment and controller that takes it. It is
   * passed directly rather than through a Provider, so all of them share this one reference.
   */
  /**
   * The application instance is handed straight to fragments and controller factories. It is not
   * wrapped in a provider, unlike applicationProvider, which only the appointments calendar
   * controller factory uses.
   */
  /**
   * The application is held directly rather than behind a Provider. Every fragment and view model
   * factory wired here receives this same instance.
   */
  /**
   * The application is held directly rather than behind a provider, so injectApp receives this
   * exact instance with no lookup.
   */
  /**
   * Passed to every activity as-is rather than through a provider, so all activities see this same
   * application object.
   */
  /**
   * Final and handed to activities as is, not through a provider, so every activity receives this
   * same application instance.
   */
  /**
   * Held as a plain final field rather than a provider, so every activity receives this same
   * application object.
   */
  /**
   * Handed to activities and factories directly instead of through a provider, so every injection
   * receives this same application object.
   */
  /**
   * The application is held directly rather than through a provider, so every injection and every
   * view-model factory here receives this same object.
   */
  /**
   * Kept alongside applicationProvider because the activity injectors use the instance directly
   * and the calendar controller factory uses the provider.
   */
  private final CyreNixApplication application;

  /**
   * AppProvisions instance passed to the builder, kept after construction so later calls can still
   * reach the module's provide methods.
   */
  /**
   * Passed to the generic dialog view model factory method each time a MessageDialogFragment is
   * injected. It is the only use of this field shown here.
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

  // Maps each injectable activity, fragment and dialog class to the provider of its subcomponent factory.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // The 110 passed in is the expected number of entries and matches the number of put calls
    // below. Keep it in step when entries are added or removed so the map is sized for its
    // contents. It only sets the starting size and does not cap how many entries the map can hold.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(110)
        .put(AppointmentsActivity.class, (Provider) appointmentsActivitySubcomponentFactoryProvider)
        .put(BlogActivity.class, (Provider) blogActivitySubcomponentFactoryProvider)
        .put(BlogPostingActivity.class, (Provider) blogPostingActivitySubcomponentFactoryProvider)
        .put(ChooseMedicalBusinessEmployeeActivity.class, (Provider) chooseMedicalBusinessEmployeeActivitySubcomponentFactoryProvider)
        .put(DocumentPreviewActivity.class, (Provider) documentPreviewActivitySubcomponentFactoryProvider)
        .put(DocumentPreviewActivity.ChooseTemplateDialogFragment.class, (Provider) chooseTemplateDialogFragmentSubcomponentFactoryProvider)
        .put(DocumentTemplateBuilderActivity.class, (Provider) documentTemplateBuilderActivitySubcomponentFactoryProvider)
        .put(DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment.class, (Provider) editTemplateParametersDialogFragmentSubcomponentFactoryProvider)
        .put(DocumentTemplateBuilderActivity.OpenTemplateDialogFragment.class, (Provider) openTemplateDialogFragmentSubcomponentFactoryProvider)
        .put(DocumentTemplateBuilderActivity.TemplateNameDialogFragment.class, (Provider) templateNameDialogFragmentSubcomponentFactoryProvider)
        .put(EHRMetadataEditorActivity.class, (Provider) eHRMetadataEditorActivitySubcomponentFactoryProvider)
        .put(EditOrderActivity.class, (Provider) editOrderActivitySubcomponentFactoryProvider)
        .put(EncounterPresetsActivity.class, (Provider) encounterPresetsActivitySubcomponentFactoryProvider)
        .put(ForgotPasswordActivity.class, (Provider) forgotPasswordActivitySubcomponentFactoryProvider)
        .put(HandshakeTokenPresenterActivity.class, (Provider) handshakeTokenPresenterActivitySubcomponentFactoryProvider)
        .put(InvoiceActivity.class, (Provider) invoiceActivitySubcomponentFactoryProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(MedicalBusinessEmployeeRegistrationActivity.class, (Provider) medicalBusinessEmployeeRegistrationActivitySubcomponentFactoryProvider)
        .put(MedicalBusinessRegistrationActivity.class, (Provider) medicalBusinessRegistrationActivitySubcomponentFactoryProvider)
        .put(MyPatientsActivity.class, (Provider) myPatientsActivitySubcomponentFactoryProvider)
        .put(MyPractitionersActivity.class, (Provider) myPractitionersActivitySubcomponentFactoryProvider)
        .put(MyPrescriptionsActivity.class, (Provider) myPrescriptionsActivitySubcomponentFactoryProvider)
        .put(MyOrdersActivity.class, (Provider) myOrdersActivitySubcomponentFactoryProvider)
        .put(NotesActivity.class, (Provider) notesActivitySubcomponentFactoryProvider)
        .put(PatientPhotoHistoryActivity.class, (Provider) patientPhotoHistoryActivitySubcomponentFactoryProvider)
        .put(PatientPhotoHistoryV2Activity.class, (Provider) patientPhotoHistoryV2ActivitySubcomponentFactoryProvider)
        .put(PharmacyChooserActivity.class, (Provider) pharmacyChooserActivitySubcomponentFactoryProvider)
        .put(PharmacyRegistrationActivity.class, (Provider) pharmacyRegistrationActivitySubcomponentFactoryProvider)
        .put(PharmacyRepRegistrationActivity.class, (Provider) pharmacyRepRegistrationActivitySubcomponentFactoryProvider)
        .put(PhotoCaptureActivity.class, (Provider) photoCaptureActivitySubcomponentFactoryProvider)
        .put(PrescriptionPadActivity.class, (Provider) prescriptionPadActivitySubcomponentFactoryProvider)
        .put(PrescriptionPreviewActivity.class, (Provider) prescriptionPreviewActivitySubcomponentFactoryProvider)
        .put(ScheduleAppointmentActivity.class, (Provider) scheduleAppointmentActivitySubcomponentFactoryProvider)
        .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentFactoryProvider)
        .put(SubmitPrescriptionActivity.class, (Provider) submitPrescriptionActivitySubcomponentFactoryProvider)
        .put(ChooseEncounterPresetDialogFragment.class, (Provider) chooseEncounterPresetDialogFragmentSubcomponentFactoryProvider)
        .put(DosageCalculatorFragment.class, (Provider) dosageCalculatorFragmentSubcomponentFactoryProvider)
        .put(EHREntryFormFragment.class, (Provider) eHREntryFormFragmentSubcomponentFactoryProvider)
        .put(EHREntryFormSelectorFragment.class, (Provider) eHREntryFormSelectorFragmentSubcomponentFactoryProvider)
        .put(EncounterPresetEditFragment.class, (Provider) encounterPresetEditFragmentSubcomponentFactoryProvider)
        .put(EncounterPresetsSearchFragment.class, (Provider) encounterPresetsSearchFragmentSubcomponentFactoryProvider)
        .put(MyPractitionersMessagesFragment.class, (Provider) myPractitionersMessagesFragmentSubcomponentFactoryProvider)
        .put(NotesFragment.class, (Provider) notesFragmentSubcomponentFactoryProvider)
        .put(NotesMeasurableParametersFragment.class, (Provider) notesMeasurableParametersFragmentSubcomponentFactoryProvider)
        .put(NotesOneFragment.class, (Provider) notesOneFragmentSubcomponentFactoryProvider)
        .put(NotesThreeFragment.class, (Provider) notesThreeFragmentSubcomponentFactoryProvider)
        .put(NotesTwoFragment.class, (Provider) notesTwoFragmentSubcomponentFactoryProvider)
        .put(PatientsListFragment.class, (Provider) patientsListFragmentSubcomponentFactoryProvider)
        .put(PatientDashboardFragment.class, (Provider) patientDashboardFragmentSubcomponentFactoryProvider)
        .put(PatientDashboardFragment.ReferrerDialogFragment.class, (Provider) referrerDialogFragmentSubcomponentFactoryProvider)
        .put(PatientProfileFragment.class, (Provider) patientProfileFragmentSubcomponentFactoryProvider)
        .put(PatientAppointmentsFragment.class, (Provider) patientAppointmentsFragmentSubcomponentFactoryProvider)
        .put(PatientInvoicesFragment.class, (Provider) patientInvoicesFragmentSubcomponentFactoryProvider)
        .put(PatientEHRFragment.class, (Provider) patientEHRFragmentSubcomponentFactoryProvider)
        .put(PatientTimelineFragment.class, (Provider) patientTimelineFragmentSubcomponentFactoryProvider)
        .put(PatientPhotosFragment.class, (Provider) patientPhotosFragmentSubcomponentFactoryProvider)
        .put(PatientMessagesFragment.class, (Provider) patientMessagesFragmentSubcomponentFactoryProvider)
        .put(PatientMPReportFragment.class, (Provider) patientMPReportFragmentSubcomponentFactoryProvider)
        .put(PrescriptionDisplayFragment.class, (Provider) prescriptionDisplayFragmentSubcomponentFactoryProvider)
        .put(PrescriptionPadFragment.class, (Provider) prescriptionPadFragmentSubcomponentFactoryProvider)
        .put(PrescriptionPreviewFragment.class, (Provider) prescriptionPreviewFragmentSubcomponentFactoryProvider)
        .put(VideoConsultationFragment.class, (Provider) videoConsultationFragmentSubcomponentFactoryProvider)
        .put(AcceptReferralDialogFragment.class, (Provider) acceptReferralDialogFragmentSubcomponentFactoryProvider)
        .put(AddAttachmentDialogFragment.class, (Provider) addAttachmentDialogFragmentSubcomponentFactoryProvider)
        .put(AddOrEditGalleryAssetDialogFragment.class, (Provider) addOrEditGalleryAssetDialogFragmentSubcomponentFactoryProvider)
        .put(AlertDialogFragment.class, (Provider) alertDialogFragmentSubcomponentFactoryProvider)
        .put(BeginNewEncounterDialogFragment.class, (Provider) beginNewEncounterDialogFragmentSubcomponentFactoryProvider)
        .put(BrowseGalleryDialogFragment.class, (Provider) browseGalleryDialogFragmentSubcomponentFactoryProvider)
        .put(CancelAppointmentDialogFragment.class, (Provider) cancelAppointmentDialogFragmentSubcomponentFactoryProvider)
        .put(CaptureSignatureDialogFragment.class, (Provider) captureSignatureDialogFragmentSubcomponentFactoryProvider)
        .put(ChooseColorDialogFragment.class, (Provider) chooseColorDialogFragmentSubcomponentFactoryProvider)
        .put(ChooseContentDialogFragment.class, (Provider) chooseContentDialogFragmentSubcomponentFactoryProvider)
        .put(ChooseDocumentTemplateDialogFragment.class, (Provider) chooseDocumentTemplateDialogFragmentSubcomponentFactoryProvider)
        .put(ChooseLanguageDialogFragment.class, (Provider) chooseLanguageDialogFragmentSubcomponentFactoryProvider)
        .put(ChooseNetworkPatientDialogFragment.class, (Provider) chooseNetworkPatientDialogFragmentSubcomponentFactoryProvider)
        .put(ChoosePatientDialogFragment.class, (Provider) choosePatientDialogFragmentSubcomponentFactoryProvider)
        .put(ChoosePrescriberDialogFragment.class, (Provider) choosePrescriberDialogFragmentSubcomponentFactoryProvider)
        .put(ConfirmDialogFragment.class, (Provider) confirmDialogFragmentSubcomponentFactoryProvider)
        .put(CreateNDHMPatientRecordsConsentRequestDialogFragment.class, (Provider) createNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentFactoryProvider)
        .put(CreateReferralDialogFragment.class, (Provider) createReferralDialogFragmentSubcomponentFactoryProvider)
        .put(CustomValueDialogFragment.class, (Provider) customValueDialogFragmentSubcomponentFactoryProvider)
        .put(DatePickerDialogFragment.class, (Provider) datePickerDialogFragmentSubcomponentFactoryProvider)
        .put(DeclineReferralDialogFragment.class, (Provider) declineReferralDialogFragmentSubcomponentFactoryProvider)
        .put(DischargePatientDialogFragment.class, (Provider) dischargePatientDialogFragmentSubcomponentFactoryProvider)
        .put(EditPatientMPReportSettingsDialogFragment.class, (Provider) editPatientMPReportSettingsDialogFragmentSubcomponentFactoryProvider)
        .put(EditTemplateParametersDialogFragment.class, (Provider) editTemplateParametersDialogFragmentSubcomponentFactoryProvider2)
        .put(FauxDialogFragment.class, (Provider) fauxDialogFragmentSubcomponentFactoryProvider)
        .put(FavoriteNamingDialogFragment.class, (Provider) favoriteNamingDialogFragmentSubcomponentFactoryProvider)
        .put(FavoriteNotesView.BillingSettingsDialogFragment.class, (Provider) billingSettingsDialogFragmentSubcomponentFactoryProvider)
        .put(FavoritesDialogFragment.class, (Provider) favoritesDialogFragmentSubcomponentFactoryProvider)
        .put(InvoiceActivity.OverridePriceDialogFragment.class, (Provider) overridePriceDialogFragmentSubcomponentFactoryProvider)
        .put(InvoiceActivity.UpdateDiscountDialogFragment.class, (Provider) updateDiscountDialogFragmentSubcomponentFactoryProvider)
        .put(InvoiceActivity.UpdateQuantityDialogFragment.class, (Provider) updateQuantityDialogFragmentSubcomponentFactoryProvider)
        .put(MessageDialogFragment.class, (Provider) messageDialogFragmentSubcomponentFactoryProvider)
        .put(PatientScheduleAppointmentDialogFragment.class, (Provider) patientScheduleAppointmentDialogFragmentSubcomponentFactoryProvider)
        .put(PrescriptionLineHistoryDialogFragment.class, (Provider) prescriptionLineHistoryDialogFragmentSubcomponentFactoryProvider)
        .put(ProcessPrescriptionsBeforeEndingEncounterDialogFragment.class, (Provider) processPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentFactoryProvider)
        .put(ReceiveNDHMHealthIDOTPDialogFragment.class, (Provider) receiveNDHMHealthIDOTPDialogFragmentSubcomponentFactoryProvider)
        .put(ReceiveInvoicePaymentDialogFragment.class, (Provider) receiveInvoicePaymentDialogFragmentSubcomponentFactoryProvider)
        .put(ScheduleAppointmentDialogFragment.class, (Provider) scheduleAppointmentDialogFragmentSubcomponentFactoryProvider)
        .put(SelectAdditionalInstructionsDialogFragment.class, (Provider) selectAdditionalInstructionsDialogFragmentSubcomponentFactoryProvider)
        .put(SelectReferralPurposesDialogFragment.class, (Provider) selectReferralPurposesDialogFragmentSubcomponentFactoryProvider)
        .put(SignonDialogFragment.class, (Provider) signonDialogFragmentSubcomponentFactoryProvider)
        .put(SingleEditTextDialogFragment.class, (Provider) singleEditTextDialogFragmentSubcomponentFactoryProvider)
        .put(SubmitCustomerSupportRequestDialogFragment.class, (Provider) submitCustomerSupportRequestDialogFragmentSubcomponentFactoryProvider)
        .put(TakePatientProfilePhotoDialogFragment.class, (Provider) takePatientProfilePhotoDialogFragmentSubcomponentFactoryProvider)
        .put(TimePickerDialogFragment.class, (Provider) timePickerDialogFragmentSubcomponentFactoryProvider)
        .put(TransferPatientDialogFragment.class, (Provider) transferPatientDialogFragmentSubcomponentFactoryProvider)
        .put(ViewPatientNDHMHealthIDCardDialogFragment.class, (Provider) viewPatientNDHMHealthIDCardDialogFragmentSubcomponentFactoryProvider)
        .put(VideoConsultationActivity.class, (Provider) videoConsultationActivitySubcomponentFactoryProvider)
        .build();
  }

  /**
   * Builds a new dispatching injector on every call, with nothing kept between calls. The
   * class-keyed map supplies the per-screen factories. The string-keyed map is always passed
   * empty, so a type can only be injected if it has an entry in the class-keyed map. `inject` on a
   * type with no entry throws `IllegalArgumentException`.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  /**
   * Returns a new request object each call. The API client is fetched at construction, so the
   * request holds whatever that provider returned at that moment.
   */
  private VideoConsultationActivityRequest getVideoConsultationActivityRequest() {
    return VideoConsultationActivityRequest_Factory.newInstance(application, aPIClientServiceProvider.get());
  }

  /**
   * Arguments are positional and must match the constructor order: application, API client,
   * repository, lazy synchronizer provider, lazy wrapper factory. Each `DoubleCheck.lazy` wrapper
   * calls its provider at most once and then returns the cached value. The wrappers are new per
   * call, so that caching covers one service instance only. The two lazy dependencies are not
   * touched while the service is built, only when it first calls `get()` on them.
   */
  private PatientUserServiceImpl getPatientUserServiceImpl() {
    return new PatientUserServiceImpl(application, aPIClientServiceProvider.get(), sQLiteLocalMedicalBusinessRepositoryProvider.get(), DoubleCheck.lazy(medicalBusinessDataSynchronizerProvider2), DoubleCheck.lazy(serviceModelWrapperFactoryProvider));
  }

  /**
   * Depends only on the application, so it has no ordering needs against the other providers. A
   * new integration object is returned on each call.
   */
  private TwilioVideoConferencingIntegration getTwilioVideoConferencingIntegration() {
    return TwilioVideoConferencingIntegration_Factory.newInstance(application);
  }

  /**
   * Same dependency set as the patient user service, with a lazy Environments inserted as the
   * second argument. `newInstance` is positional, so reordering these calls would pass values into
   * the wrong parameters. Each call yields a new service with its own set of lazy wrappers.
   */
  private UserServiceImpl getUserServiceImpl() {
    return UserServiceImpl_Factory.newInstance(application, DoubleCheck.lazy(environmentsProvider), aPIClientServiceProvider.get(), sQLiteLocalMedicalBusinessRepositoryProvider.get(), DoubleCheck.lazy(medicalBusinessDataSynchronizerProvider2), DoubleCheck.lazy(serviceModelWrapperFactoryProvider));
  }

  /**
   * Assigns the subcomponent factory providers. It must finish before the injector map is built,
   * or that map would capture null providers. Each provider is an anonymous class declared in an
   * instance method, so it holds a reference to this component for as long as it is kept.
   * Assignment order among these providers does not matter, because none of them reads another
   * until `get()` is called.
   */
  private void initialize(final AppProvisions provisions, final CyreNixApplication applicationParam) {
    // Activity-level factories. Each `get()` below builds a new factory object; callers that need
    // the same factory twice must keep the returned instance.
    this.appointmentsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeAppointmentsActivity.AppointmentsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAppointmentsActivity.AppointmentsActivitySubcomponent.Factory get() {
        return new AppointmentsActivitySubcomponentFactory();
      }
    };
    this.blogActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory get() {
        return new BlogActivitySubcomponentFactory();
      }
    };
    this.blogPostingActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent.Factory get() {
        return new BlogPostingActivitySubcomponentFactory();
      }
    };
    this.chooseMedicalBusinessEmployeeActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseMedicalBusinessEmployeeActivity.ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseMedicalBusinessEmployeeActivity.ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory get() {
        return new ChooseMedicalBusinessEmployeeActivitySubcomponentFactory();
      }
    };
    this.documentPreviewActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentPreviewActivity.DocumentPreviewActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentPreviewActivity.DocumentPreviewActivitySubcomponent.Factory get() {
        return new DocumentPreviewActivitySubcomponentFactory();
      }
    };
    // Nested under the DocumentPreviewActivity contribution. Its factory type differs from the
    // standalone ChooseDocumentTemplateDialogFragment binding further down, so the two are
    // separate map entries.
    this.chooseTemplateDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment.ChooseTemplateDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment.ChooseTemplateDialogFragmentSubcomponent.Factory get() {
        return new ChooseTemplateDialogFragmentSubcomponentFactory();
      }
    };
    this.documentTemplateBuilderActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentTemplateBuilderActivity.DocumentTemplateBuilderActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentTemplateBuilderActivity.DocumentTemplateBuilderActivitySubcomponent.Factory get() {
        return new DocumentTemplateBuilderActivitySubcomponentFactory();
      }
    };
    // First of two bindings for EditTemplateParametersDialogFragment, scoped under the
    // DocumentTemplateBuilderActivity contribution. It uses its own factory class and the field
    // without a suffix. Swapping it with the second binding would hand the wrong subcomponent
    // factory to that key.
    this.editTemplateParametersDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory get() {
        return new AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentFactory();
      }
    };
    // The template dialogs here share the DocumentTemplateBuilderActivity contribution prefix but
    // are distinct keys. Each needs its own provider.
    this.openTemplateDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment.OpenTemplateDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment.OpenTemplateDialogFragmentSubcomponent.Factory get() {
        return new OpenTemplateDialogFragmentSubcomponentFactory();
      }
    };
    this.templateNameDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment.TemplateNameDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment.TemplateNameDialogFragmentSubcomponent.Factory get() {
        return new TemplateNameDialogFragmentSubcomponentFactory();
      }
    };
    this.eHRMetadataEditorActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeEHRMetadataEditorActivity.EHRMetadataEditorActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEHRMetadataEditorActivity.EHRMetadataEditorActivitySubcomponent.Factory get() {
        return new EHRMetadataEditorActivitySubcomponentFactory();
      }
    };
    this.editOrderActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent.Factory get() {
        return new EditOrderActivitySubcomponentFactory();
      }
    };
    this.encounterPresetsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeEncounterPresetsActivity.EncounterPresetsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEncounterPresetsActivity.EncounterPresetsActivitySubcomponent.Factory get() {
        return new EncounterPresetsActivitySubcomponentFactory();
      }
    };
    this.forgotPasswordActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeForgotPasswordActivity.ForgotPasswordActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeForgotPasswordActivity.ForgotPasswordActivitySubcomponent.Factory get() {
        return new ForgotPasswordActivitySubcomponentFactory();
      }
    };
    this.handshakeTokenPresenterActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeHandshakeTokenPresenterActivity.HandshakeTokenPresenterActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeHandshakeTokenPresenterActivity.HandshakeTokenPresenterActivitySubcomponent.Factory get() {
        return new HandshakeTokenPresenterActivitySubcomponentFactory();
      }
    };
    this.invoiceActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent.Factory get() {
        return new InvoiceActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.medicalBusinessEmployeeRegistrationActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent.Factory get() {
        return new MedicalBusinessEmployeeRegistrationActivitySubcomponentFactory();
      }
    };
    this.medicalBusinessRegistrationActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent.Factory get() {
        return new MedicalBusinessRegistrationActivitySubcomponentFactory();
      }
    };
    this.myPatientsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent.Factory get() {
        return new MyPatientsActivitySubcomponentFactory();
      }
    };
    this.myPractitionersActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent.Factory get() {
        return new MyPractitionersActivitySubcomponentFactory();
      }
    };
    this.myPrescriptionsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent.Factory get() {
        return new MyPrescriptionsActivitySubcomponentFactory();
      }
    };
    this.myOrdersActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent.Factory get() {
        return new MyOrdersActivitySubcomponentFactory();
      }
    };
    this.notesActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesActivity.NotesActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesActivity.NotesActivitySubcomponent.Factory get() {
        return new NotesActivitySubcomponentFactory();
      }
    };
    this.patientPhotoHistoryActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent.Factory get() {
        return new PatientPhotoHistoryActivitySubcomponentFactory();
      }
    };
    this.patientPhotoHistoryV2ActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent.Factory get() {
        return new PatientPhotoHistoryV2ActivitySubcomponentFactory();
      }
    };
    this.pharmacyChooserActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent.Factory get() {
        return new PharmacyChooserActivitySubcomponentFactory();
      }
    };
    this.pharmacyRegistrationActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent.Factory get() {
        return new PharmacyRegistrationActivitySubcomponentFactory();
      }
    };
    this.pharmacyRepRegistrationActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent.Factory get() {
        return new PharmacyRepRegistrationActivitySubcomponentFactory();
      }
    };
    this.photoCaptureActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent.Factory get() {
        return new PhotoCaptureActivitySubcomponentFactory();
      }
    };
    this.prescriptionPadActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent.Factory get() {
        return new PrescriptionPadActivitySubcomponentFactory();
      }
    };
    this.prescriptionPreviewActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent.Factory get() {
        return new PrescriptionPreviewActivitySubcomponentFactory();
      }
    };
    this.scheduleAppointmentActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent.Factory get() {
        return new ScheduleAppointmentActivitySubcomponentFactory();
      }
    };
    this.settingsActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory get() {
        return new SettingsActivitySubcomponentFactory();
      }
    };
    this.submitPrescriptionActivitySubcomponentFactoryProvider = new Provider<AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent.Factory get() {
        return new SubmitPrescriptionActivitySubcomponentFactory();
      }
    };
    // A dialog fragment placed between the activity and fragment groups. Its position here has no
    // effect, because providers are only read when injection happens.
    this.chooseEncounterPresetDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory get() {
        return new ChooseEncounterPresetDialogFragmentSubcomponentFactory();
      }
    };
    // Fragment-level factories follow. They follow the same rule: a new factory on every `get()`.
    this.dosageCalculatorFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent.Factory get() {
        return new DosageCalculatorFragmentSubcomponentFactory();
      }
    };
    this.eHREntryFormFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent.Factory get() {
        return new EHREntryFormFragmentSubcomponentFactory();
      }
    };
    this.eHREntryFormSelectorFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.Factory get() {
        return new EHREntryFormSelectorFragmentSubcomponentFactory();
      }
    };
    this.encounterPresetEditFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent.Factory get() {
        return new EncounterPresetEditFragmentSubcomponentFactory();
      }
    };
    this.encounterPresetsSearchFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent.Factory get() {
        return new EncounterPresetsSearchFragmentSubcomponentFactory();
      }
    };
    this.myPractitionersMessagesFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent.Factory get() {
        return new MyPractitionersMessagesFragmentSubcomponentFactory();
      }
    };
    this.notesFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent.Factory get() {
        return new NotesFragmentSubcomponentFactory();
      }
    };
    this.notesMeasurableParametersFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent.Factory get() {
        return new NotesMeasurableParametersFragmentSubcomponentFactory();
      }
    };
    this.notesOneFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent.Factory get() {
        return new NotesOneFragmentSubcomponentFactory();
      }
    };
    this.notesThreeFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent.Factory get() {
        return new NotesThreeFragmentSubcomponentFactory();
      }
    };
    this.notesTwoFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent.Factory get() {
        return new NotesTwoFragmentSubcomponentFactory();
      }
    };
    this.patientsListFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent.Factory get() {
        return new PatientsListFragmentSubcomponentFactory();
      }
    };
    this.patientDashboardFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent.Factory get() {
        return new PatientDashboardFragmentSubcomponentFactory();
      }
    };
    // ReferrerDialogFragment is keyed under the PatientDashboardFragment contribution, not as a
    // standalone dialog. Its provider must stay separate from the dialog group below.
    this.referrerDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.Factory get() {
        return new ReferrerDialogFragmentSubcomponentFactory();
      }
    };
    this.patientProfileFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent.Factory get() {
        return new PatientProfileFragmentSubcomponentFactory();
      }
    };
    this.patientAppointmentsFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent.Factory get() {
        return new PatientAppointmentsFragmentSubcomponentFactory();
      }
    };
    this.patientInvoicesFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent.Factory get() {
        return new PatientInvoicesFragmentSubcomponentFactory();
      }
    };
    this.patientEHRFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent.Factory get() {
        return new PatientEHRFragmentSubcomponentFactory();
      }
    };
    this.patientTimelineFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent.Factory get() {
        return new PatientTimelineFragmentSubcomponentFactory();
      }
    };
    this.patientPhotosFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent.Factory get() {
        return new PatientPhotosFragmentSubcomponentFactory();
      }
    };
    this.patientMessagesFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientMessagesFragment.PatientMessagesFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientMessagesFragment.PatientMessagesFragmentSubcomponent.Factory get() {
        return new PatientMessagesFragmentSubcomponentFactory();
      }
    };
    this.patientMPReportFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientMPReportFragment.PatientMPReportFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientMPReportFragment.PatientMPReportFragmentSubcomponent.Factory get() {
        return new PatientMPReportFragmentSubcomponentFactory();
      }
    };
    this.prescriptionDisplayFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionDisplayFragment.PrescriptionDisplayFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionDisplayFragment.PrescriptionDisplayFragmentSubcomponent.Factory get() {
        return new PrescriptionDisplayFragmentSubcomponentFactory();
      }
    };
    this.prescriptionPadFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionPadFragment.PrescriptionPadFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionPadFragment.PrescriptionPadFragmentSubcomponent.Factory get() {
        return new PrescriptionPadFragmentSubcomponentFactory();
      }
    };
    this.prescriptionPreviewFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionPreviewFragment.PrescriptionPreviewFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionPreviewFragment.PrescriptionPreviewFragmentSubcomponent.Factory get() {
        return new PrescriptionPreviewFragmentSubcomponentFactory();
      }
    };
    this.videoConsultationFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeVideoConsultationFragment.VideoConsultationFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeVideoConsultationFragment.VideoConsultationFragmentSubcomponent.Factory get() {
        return new VideoConsultationFragmentSubcomponentFactory();
      }
    };
    // Dialog fragment factories follow. Like the rest, each provider constructs a new factory per
    // call and keeps no state of its own.
    this.acceptReferralDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.Factory get() {
        return new AcceptReferralDialogFragmentSubcomponentFactory();
      }
    };
    this.addAttachmentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory get() {
        return new AddAttachmentDialogFragmentSubcomponentFactory();
      }
    };
    this.addOrEditGalleryAssetDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory get() {
        return new AddOrEditGalleryAssetDialogFragmentSubcomponentFactory();
      }
    };
    this.alertDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory get() {
        return new AlertDialogFragmentSubcomponentFactory();
      }
    };
    this.beginNewEncounterDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory get() {
        return new BeginNewEncounterDialogFragmentSubcomponentFactory();
      }
    };
    this.browseGalleryDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory get() {
        return new BrowseGalleryDialogFragmentSubcomponentFactory();
      }
    };
    this.cancelAppointmentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory get() {
        return new CancelAppointmentDialogFragmentSubcomponentFactory();
      }
    };
    this.captureSignatureDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory get() {
        return new CaptureSignatureDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseColorDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory get() {
        return new ChooseColorDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseContentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory get() {
        return new ChooseContentDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseDocumentTemplateDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory get() {
        return new ChooseDocumentTemplateDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseLanguageDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory get() {
        return new ChooseLanguageDialogFragmentSubcomponentFactory();
      }
    };
    this.chooseNetworkPatientDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory get() {
        return new ChooseNetworkPatientDialogFragmentSubcomponentFactory();
      }
    };
    this.choosePatientDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory get() {
        return new ChoosePatientDialogFragmentSubcomponentFactory();
      }
    };
    this.choosePrescriberDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory get() {
        return new ChoosePrescriberDialogFragmentSubcomponentFactory();
      }
    };
    this.confirmDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory get() {
        return new ConfirmDialogFragmentSubcomponentFactory();
      }
    };
    this.createNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.Factory get() {
        return new CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentFactory();
      }
    };
    this.createReferralDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent.Factory get() {
        return new CreateReferralDialogFragmentSubcomponentFactory();
      }
    };
    this.customValueDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent.Factory get() {
        return new CustomValueDialogFragmentSubcomponentFactory();
      }
    };
    this.datePickerDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent.Factory get() {
        return new DatePickerDialogFragmentSubcomponentFactory();
      }
    };
    this.declineReferralDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent.Factory get() {
        return new DeclineReferralDialogFragmentSubcomponentFactory();
      }
    };
    this.dischargePatientDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.Factory get() {
        return new DischargePatientDialogFragmentSubcomponentFactory();
      }
    };
    this.editPatientMPReportSettingsDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent.Factory get() {
        return new EditPatientMPReportSettingsDialogFragmentSubcomponentFactory();
      }
    };
    // Second binding for EditTemplateParametersDialogFragment, under the standalone contribution.
    // It is held in the field ending in 2 and uses a different factory class from the
    // builder-activity binding above. Both must exist because the two subcomponent types are
    // separate keys.
    this.editTemplateParametersDialogFragmentSubcomponentFactoryProvider2 = new Provider<AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory get() {
        return new AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentFactory();
      }
    };
    this.fauxDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent.Factory get() {
        return new FauxDialogFragmentSubcomponentFactory();
      }
    };
    this.favoriteNamingDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent.Factory get() {
        return new FavoriteNamingDialogFragmentSubcomponentFactory();
      }
    };
    // BillingSettingsDialogFragment is keyed under the FavoriteNotesView contribution. That is why
    // its field type differs from the other standalone dialogs.
    this.billingSettingsDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory get() {
        return new BillingSettingsDialogFragmentSubcomponentFactory();
      }
    };
    this.favoritesDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent.Factory get() {
        return new FavoritesDialogFragmentSubcomponentFactory();
      }
    };
    // These three dialogs are keyed under the InvoiceActivity contribution. Each has its own
    // subcomponent type, so they cannot share one provider.
    this.overridePriceDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent.Factory get() {
        return new OverridePriceDialogFragmentSubcomponentFactory();
      }
    };
    this.updateDiscountDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent.Factory get() {
        return new UpdateDiscountDialogFragmentSubcomponentFactory();
      }
    };
    this.updateQuantityDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent.Factory get() {
        return new UpdateQuantityDialogFragmentSubcomponentFactory();
      }
    };
    this.messageDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent.Factory get() {
        return new MessageDialogFragmentSubcomponentFactory();
      }
    };
    this.patientScheduleAppointmentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent.Factory get() {
        return new PatientScheduleAppointmentDialogFragmentSubcomponentFactory();
      }
    };
    this.prescriptionLineHistoryDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent.Factory get() {
        return new PrescriptionLineHistoryDialogFragmentSubcomponentFactory();
      }
    };
    this.processPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.Factory get() {
        return new ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentFactory();
      }
    };
    this.receiveNDHMHealthIDOTPDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.Factory get() {
        return new ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentFactory();
      }
    };
    this.receiveInvoicePaymentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent.Factory get() {
        return new ReceiveInvoicePaymentDialogFragmentSubcomponentFactory();
      }
    };
    this.scheduleAppointmentDialogFragmentSubcomponentFactoryProvider = new Provider<AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent.Factory>() {
      @Override
      public AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent.Factory get() {
        return new ScheduleAppointmentDialogFragmentSubcomponentFactory();
      }
    };
  }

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

  /**
   * Each create call keeps the provider references it is given, so a field must be assigned before
   * any later line passes it on. If a field were still null here, the dependent factory would hold
   * null and fail only on its first get(). For that reason eventRuleApplicationHelperProvider
   * comes before viewModelCommonInjectablesProvider, velocityServiceHelperProvider before
   * velocityContextFactoryProvider, and factoryProvider2 before factoryProvider3. The providers
   * this method reads but does not assign must already be set when it runs.
   */
  private void initialize3(AppProvisions provisions, CyreNixApplication application) {
    // DoubleCheck.provider memoizes the first instance and hands the same one back on every later
    // get(), locking so that concurrent callers still share one instance. Wrapping or unwrapping a
    // line changes whether callers share state.
    this.eventRuleApplicationHelperProvider = DoubleCheck.provider(EventRuleApplicationHelper_Factory.create((Provider) patientServiceImplProvider, serviceModelWrapperFactoryProvider));
    // The velocity helpers are left unscoped, a new instance per request
    this.velocityServiceHelperProvider = VelocityServiceHelper_Factory.create(applicationProvider, (Provider) medicalBusinessServiceImplProvider, (Provider) patientServiceImplProvider, cachedMedicalBusinessDataContainerProvider);
    this.velocityContextFactoryProvider = DoubleCheck.provider(VelocityContextFactory_Factory.create(applicationProvider, velocityServiceHelperProvider));
    // This one has no DoubleCheck wrapper, so every get() asks the provisions method for a fresh
    // RulesVelocityHelperFactory.
    this.provideRulesVelocityHelperFactoryProvider = AppProvisions_ProvideRulesVelocityHelperFactoryFactory.create(provisions, applicationProvider, (Provider) medicalBusinessServiceImplProvider, (Provider) patientServiceImplProvider, (Provider) measurableParametersDatabaseProvider);
    // The raw (Provider) casts pass implementation-typed providers where the factory expects other
    // type arguments. The check is unchecked and happens at compile time only, so a wrong provider
    // here fails at runtime with a ClassCastException rather than at build time.
    this.viewModelCommonInjectablesProvider = DoubleCheck.provider(ViewModelCommonInjectables_Factory.create(applicationProvider, environmentsProvider, aPIClientServiceProvider, (Provider) medicalBusinessServiceImplProvider, (Provider) patientServiceImplProvider, (Provider) userServiceImplProvider, provideViewModelControllerSchedulerProvider, databasesSynchronizerProvider, provideModuleInstallerProvider, cachedMedicalBusinessDataContainerProvider, eventRuleProcessorFactoryHelperProvider, eventRuleApplicationHelperProvider, serviceModelWrapperFactoryProvider, velocityContextFactoryProvider, velocityServiceHelperProvider, provideRulesVelocityHelperFactoryProvider));
    this.documentModelFactoryProvider = DoubleCheck.provider(DocumentModelFactory_Factory.create());
    this.provideTemplateParameterEvaluatorProvider = DoubleCheck.provider(AppProvisions_ProvideTemplateParameterEvaluatorFactory.create(provisions, provideContextProvider));
    this.factoryProvider = DoubleCheck.provider(EHREntryFormController_Factory_Factory.create(viewModelCommonInjectablesProvider, (Provider) measurableParametersDatabaseProvider));
    this.nDHMHelperProvider = DoubleCheck.provider(NDHMHelper_Factory.create(provideContextProvider));
    this.prescriptionPadMetadataHelperProvider = DoubleCheck.provider(PrescriptionPadMetadataHelper_Factory.create(provideContextProvider));
    this.provideDisplayStringsKnowledgeBaseProvider = DoubleCheck.provider(AppProvisions_ProvideDisplayStringsKnowledgeBaseFactory.create(provisions, provideContextProvider));
    this.provideCandidateListAndQuickSelectDataSchedulerProvider = DoubleCheck.provider(AppProvisions_ProvideCandidateListAndQuickSelectDataSchedulerFactory.create(provisions));
    this.factoryProvider2 = DoubleCheck.provider(PrescriptionLineEditorController_Factory_Factory.create(applicationProvider, provideDisplayStringsKnowledgeBaseProvider, prescriptionPadMetadataHelperProvider, (Provider) favoritesDatabaseProvider, provideCandidateListAndQuickSelectDataSchedulerProvider));
    this.factoryProvider3 = DoubleCheck.provider(PrescriptionLineEditorControllerCoordinator_Factory_Factory.create(applicationProvider, prescriptionPadMetadataHelperProvider, (Provider) favoritesDatabaseProvider, provideDisplayStringsKnowledgeBaseProvider, factoryProvider2));
    this.factoryProvider4 = DoubleCheck.provider(LocalParticipantViewController_Factory_Factory.create(applicationProvider));
    this.factoryProvider5 = DoubleCheck.provider(RemoteParticipantViewController_Factory_Factory.create(applicationProvider));
  }

  /**
   * The value returned by injectCyreNixApplication is not used. The call exists for its side
   * effects on the passed instance.
   */
  @Override
  public void inject(CyreNixApplication application) {
    injectCyreNixApplication(application);
  }

  private CyreNixApplication injectCyreNixApplication(CyreNixApplication instance) {
    CyreNixApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    // DoubleCheck.lazy defers creation until the application first calls get() on the Lazy, so
    // inject() itself builds none of these objects. Repeated get() calls on one Lazy return the
    // same object. Over a DoubleCheck provider that is also the component-wide instance.
    CyreNixApplication_MembersInjector.injectOutboundSynchronizerRegistryLoader(instance, DoubleCheck.lazy(loaderProvider));
    CyreNixApplication_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, DoubleCheck.lazy(medicalBusinessDataSynchronizerProvider));
    CyreNixApplication_MembersInjector.injectEnvironments(instance, DoubleCheck.lazy(environmentsProvider));
    CyreNixApplication_MembersInjector.injectInstallationCountry(instance, DoubleCheck.lazy(provideInstallationCountryProvider));
    return instance;
  }

  private final class VideoConsultationActivitySubcomponentImpl implements VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent {
    /**
     * The activity is not stored. It is only null-checked in the factory, so this subcomponent
     * does not depend on it after construction.
     */
    private VideoConsultationActivitySubcomponentImpl(VideoConsultationActivity activity) {
    }

    /**
     * A new view model Factory is built on every injection. The ViewModelCommonInjectables inside
     * it comes from a DoubleCheck provider and is therefore shared across all of them.
     */
    private VideoConsultationActivityViewModel.Factory getVideoConsultationActivityViewModelFactory() {
      return new VideoConsultationActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(VideoConsultationActivity activity) {
      injectVideoConsultationActivity(activity);
    }

    /**
     * Members are injected in class-hierarchy order: the CyreNixActivity fields first, then
     * CyreNixActivityWithVMSupport, then the activity's own view model factory. Each get() is
     * resolved now, at injection time, not when the field is first used.
     */
    private VideoConsultationActivity injectVideoConsultationActivity(VideoConsultationActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      VideoConsultationActivity_MembersInjector.injectViewModelFactory(instance, getVideoConsultationActivityViewModelFactory());
      return instance;
    }
  }

  private final class VideoConsultationActivitySubcomponentFactory implements VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent.Factory {
    @Override
    public VideoConsultationFeatureModule_ContributeVideoConsultationActivity.VideoConsultationActivitySubcomponent create(VideoConsultationActivity activity) {
      // checkNotNull throws NullPointerException here, so a null activity fails at creation rather
      // than during inject.
      Preconditions.checkNotNull(activity);
      return new VideoConsultationActivitySubcomponentImpl(activity);
    }
  }

  private final class ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentImpl implements AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent {
    private ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentImpl(ViewPatientNDHMHealthIDCardDialogFragment fragment) {
    }

    private ViewPatientNDHMHealthIDCardDialogViewModel.Factory getViewPatientNDHMHealthIDCardDialogViewModelFactory() {
      // This factory receives only the application. The dialog's view model gets no other bindings
      // from this component.
      return new ViewPatientNDHMHealthIDCardDialogViewModel.Factory(application);
    }

    @Override
    public void inject(ViewPatientNDHMHealthIDCardDialogFragment fragment) {
      injectViewPatientNDHMHealthIDCardDialogFragment(fragment);
    }

    private ViewPatientNDHMHealthIDCardDialogFragment injectViewPatientNDHMHealthIDCardDialogFragment(
        ViewPatientNDHMHealthIDCardDialogFragment instance) {
      // The base-class fields are injected before the fragment's own view model factory, the same
      // order used for activities.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ViewPatientNDHMHealthIDCardDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewPatientNDHMHealthIDCardDialogViewModelFactory());
      return instance;
    }
  }

  private final class ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentFactory implements AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent create(ViewPatientNDHMHealthIDCardDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ViewPatientNDHMHealthIDCardDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class TransferPatientDialogFragmentSubcomponentImpl implements AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent {
    private TransferPatientDialogFragmentSubcomponentImpl(TransferPatientDialogFragment fragment) {
    }

    /**
     * newInstance takes already-resolved objects, not providers. The service and cache container
     * are fixed when the fragment is injected, and later changes to those providers do not reach
     * this factory.
     */
    private TransferPatientDialogViewModel.Factory getTransferPatientDialogViewModelFactory() {
      return TransferPatientDialogViewModel_Factory_Factory.newInstance(application, medicalBusinessServiceImplProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(TransferPatientDialogFragment fragment) {
      injectTransferPatientDialogFragment(fragment);
    }

    private TransferPatientDialogFragment injectTransferPatientDialogFragment(TransferPatientDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      TransferPatientDialogFragment_MembersInjector.injectViewModelFactory(instance, getTransferPatientDialogViewModelFactory());
      return instance;
    }
  }

  private final class TransferPatientDialogFragmentSubcomponentFactory implements AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent create(TransferPatientDialogFragment fragment) {
      // A null fragment is rejected here with a NullPointerException before a subcomponent is
      // built.
      Preconditions.checkNotNull(fragment);
      return new TransferPatientDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SubmitCustomerSupportRequestDialogFragment. The constructor ignores the
  // fragment; inject receives the instance again.
  private final class SubmitCustomerSupportRequestDialogFragmentSubcomponentImpl implements AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent {
    private SubmitCustomerSupportRequestDialogFragmentSubcomponentImpl(
        SubmitCustomerSupportRequestDialogFragment fragment) {

    }

    /**
     * Builds a new factory on every call, so each injected fragment gets its own factory object.
     * The scheduler and business service are read from their providers at this moment, not when
     * the subcomponent is created.
     */
    private SubmitCustomerSupportRequestDialogViewModel.Factory getSubmitCustomerSupportRequestDialogViewModelFactory(
        ) {
      return new SubmitCustomerSupportRequestDialogViewModel.Factory(DaggerAppComponent.this.application, (Scheduler) DaggerAppComponent.this.provideViewModelControllerSchedulerProvider.get(), (MedicalBusinessService) DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(SubmitCustomerSupportRequestDialogFragment fragment) {
      injectSubmitCustomerSupportRequestDialogFragment(fragment);
    }

    /**
     * Base-class members (the two registries) are set before the subclass's view model factory.
     * Every dialog subcomponent below keeps this same order.
     */
    private SubmitCustomerSupportRequestDialogFragment injectSubmitCustomerSupportRequestDialogFragment(
        SubmitCustomerSupportRequestDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SubmitCustomerSupportRequestDialogFragment_MembersInjector.injectViewModelFactory(instance, getSubmitCustomerSupportRequestDialogViewModelFactory());
      return instance;
    }
  }

  // Each create call returns a new subcomponent, so no state is shared between two injected
  // fragments apart from what the outer providers return.
  private final class SubmitCustomerSupportRequestDialogFragmentSubcomponentFactory implements AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent create(
        SubmitCustomerSupportRequestDialogFragment fragment) {
      // A null fragment fails here with a NullPointerException instead of later inside inject.
      Preconditions.checkNotNull(fragment);
      return new SubmitCustomerSupportRequestDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SingleEditTextDialogFragment. Its view model factory depends only on the
  // application.
  private final class SingleEditTextDialogFragmentSubcomponentImpl implements AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent {
    private SingleEditTextDialogFragmentSubcomponentImpl(SingleEditTextDialogFragment fragment) {

    }

    private SingleEditTextDialogViewModel.Factory getSingleEditTextDialogViewModelFactory() {
      return SingleEditTextDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(SingleEditTextDialogFragment fragment) {
      injectSingleEditTextDialogFragment(fragment);
    }

    private SingleEditTextDialogFragment injectSingleEditTextDialogFragment(
        SingleEditTextDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SingleEditTextDialogFragment_MembersInjector.injectViewModelFactory(instance, getSingleEditTextDialogViewModelFactory());
      return instance;
    }
  }

  // Same contract as the other factories: reject a null fragment, then return a new subcomponent.
  private final class SingleEditTextDialogFragmentSubcomponentFactory implements AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent create(
        SingleEditTextDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SingleEditTextDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SignonDialogFragment. Its view model factory takes its user service from the
  // outer component's getUserServiceImpl rather than from a provider field.
  private final class SignonDialogFragmentSubcomponentImpl implements AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent {
    private SignonDialogFragmentSubcomponentImpl(SignonDialogFragment fragment) {

    }

    /**
     * The user service is requested again for each new factory. Whether that returns a shared
     * object is decided by getUserServiceImpl.
     */
    private SignonDialogViewModel.Factory getSignonDialogViewModelFactory() {
      return new SignonDialogViewModel.Factory(DaggerAppComponent.this.application, DaggerAppComponent.this.getUserServiceImpl());
    }

    @Override
    public void inject(SignonDialogFragment fragment) {
      injectSignonDialogFragment(fragment);
    }

    private SignonDialogFragment injectSignonDialogFragment(SignonDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SignonDialogFragment_MembersInjector.injectViewModelFactory(instance, getSignonDialogViewModelFactory());
      return instance;
    }
  }

  private final class SignonDialogFragmentSubcomponentFactory implements AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent create(
        SignonDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SignonDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SelectReferralPurposesDialogFragment. Its view model factory reads the cached
  // medical business data container.
  private final class SelectReferralPurposesDialogFragmentSubcomponentImpl implements AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent {
    private SelectReferralPurposesDialogFragmentSubcomponentImpl(
        SelectReferralPurposesDialogFragment fragment) {

    }

    private SelectReferralPurposesDialogViewModel.Factory getSelectReferralPurposesDialogViewModelFactory(
        ) {
      return SelectReferralPurposesDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, (CachedMedicalBusinessDataContainer) DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(SelectReferralPurposesDialogFragment fragment) {
      injectSelectReferralPurposesDialogFragment(fragment);
    }

    private SelectReferralPurposesDialogFragment injectSelectReferralPurposesDialogFragment(
        SelectReferralPurposesDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SelectReferralPurposesDialogFragment_MembersInjector.injectViewModelFactory(instance, getSelectReferralPurposesDialogViewModelFactory());
      return instance;
    }
  }

  private final class SelectReferralPurposesDialogFragmentSubcomponentFactory implements AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent create(
        SelectReferralPurposesDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SelectReferralPurposesDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for SelectAdditionalInstructionsDialogFragment. Its view model factory combines
  // the medications database provider with the favorites store.
  private final class SelectAdditionalInstructionsDialogFragmentSubcomponentImpl implements AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent {
    private SelectAdditionalInstructionsDialogFragmentSubcomponentImpl(
        SelectAdditionalInstructionsDialogFragment fragment) {

    }

    private SelectAdditionalInstructionsDialogViewModel.Factory getSelectAdditionalInstructionsDialogViewModelFactory(
        ) {
      return new SelectAdditionalInstructionsDialogViewModel.Factory(DaggerAppComponent.this.application, (MedicationsDatabaseProvider) DaggerAppComponent.this.medicationsDatabaseProvider.get(), (FavoritesDataSource) DaggerAppComponent.this.favoritesDatabaseProvider.get());
    }

    @Override
    public void inject(SelectAdditionalInstructionsDialogFragment fragment) {
      injectSelectAdditionalInstructionsDialogFragment(fragment);
    }

    private SelectAdditionalInstructionsDialogFragment injectSelectAdditionalInstructionsDialogFragment(
        SelectAdditionalInstructionsDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      SelectAdditionalInstructionsDialogFragment_MembersInjector.injectViewModelFactory(instance, getSelectAdditionalInstructionsDialogViewModelFactory());
      return instance;
    }
  }

  private final class SelectAdditionalInstructionsDialogFragmentSubcomponentFactory implements AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent create(
        SelectAdditionalInstructionsDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SelectAdditionalInstructionsDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for ScheduleAppointmentDialogFragment. It is the only one here with state of its
  // own: a provider for calendar view controller factories.
  private final class ScheduleAppointmentDialogFragmentSubcomponentImpl implements AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent {
    /**
     * Assigned once by initialize during construction, so it is set before any inject call reads
     * it.
     */
    private Provider<PatientAppointmentsCalendarViewController.Factory> factoryProvider;

    /**
     * initialize must run here. getScheduleAppointmentDialogViewModelFactory passes this field
     * along, and without this call it would pass null.
     */
    private ScheduleAppointmentDialogFragmentSubcomponentImpl(
        ScheduleAppointmentDialogFragment fragment) {
      initialize(fragment);
    }

    /**
     * The calendar controller factory is passed as a Provider rather than a value. The view model
     * can therefore obtain controller factories when it needs them, instead of one being fixed at
     * injection time.
     */
    private ScheduleAppointmentDialogViewModel.Factory getScheduleAppointmentDialogViewModelFactory(
        ) {
      return ScheduleAppointmentDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, (APIClientService) DaggerAppComponent.this.aPIClientServiceProvider.get(), (MedicalBusinessService) DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), (CachedMedicalBusinessDataContainer) DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get(), (ServiceModelWrapperFactory) DaggerAppComponent.this.serviceModelWrapperFactoryProvider.get(), factoryProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ScheduleAppointmentDialogFragment fragment) {
      // Takes the outer providers themselves, not their current values. The controller factory
      // therefore resolves the application and services each time it is asked.
      this.factoryProvider = PatientAppointmentsCalendarViewController_Factory_Factory.create(DaggerAppComponent.this.applicationProvider, (Provider) DaggerAppComponent.this.medicalBusinessServiceImplProvider, (Provider) DaggerAppComponent.this.patientServiceImplProvider);
    }

    @Override
    public void inject(ScheduleAppointmentDialogFragment fragment) {
      injectScheduleAppointmentDialogFragment(fragment);
    }

    private ScheduleAppointmentDialogFragment injectScheduleAppointmentDialogFragment(
        ScheduleAppointmentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      ScheduleAppointmentDialogFragment_MembersInjector.injectViewModelFactory(instance, getScheduleAppointmentDialogViewModelFactory());
      return instance;
    }
  }

  // Building this subcomponent also builds its calendar controller factory provider, through the
  // constructor's call to initialize.
  private final class ScheduleAppointmentDialogFragmentSubcomponentFactory implements AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent create(
        ScheduleAppointmentDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScheduleAppointmentDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ReceiveInvoicePaymentDialogFragmentSubcomponentImpl implements AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent {
    private ReceiveInvoicePaymentDialogFragmentSubcomponentImpl(
        ReceiveInvoicePaymentDialogFragment fragment) {

    }

    private ReceiveInvoicePaymentDialogViewModel.Factory getReceiveInvoicePaymentDialogViewModelFactory() {
      // Needs both the patient service and the service model wrapper factory. Both are fetched
      // from their providers again on each injection, so two injections may receive different
      // instances if the bindings are unscoped.
      return new ReceiveInvoicePaymentDialogViewModel.Factory(application, patientServiceImplProvider.get(), serviceModelWrapperFactoryProvider.get());
    }    @Override
    public void inject(ReceiveInvoicePaymentDialogFragment instance) {
      injectReceiveInvoicePaymentDialogFragment(instance);
    }

    private ReceiveInvoicePaymentDialogFragment injectReceiveInvoicePaymentDialogFragment(ReceiveInvoicePaymentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ReceiveInvoicePaymentDialogFragment_MembersInjector.injectViewModelFactory(instance, getReceiveInvoicePaymentDialogViewModelFactory());
      return instance;
    }
  }

  // Subcomponent for TakePatientProfilePhotoDialogFragment. Its view model factory depends on the
  // application and the patient service.
  private final class TakePatientProfilePhotoDialogFragmentSubcomponentImpl implements AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent {
    private TakePatientProfilePhotoDialogFragmentSubcomponentImpl(
        TakePatientProfilePhotoDialogFragment fragment) {

    }

    private TakePatientProfilePhotoDialogViewModel.Factory getTakePatientProfilePhotoDialogViewModelFactory(
        ) {
      return new TakePatientProfilePhotoDialogViewModel.Factory(DaggerAppComponent.this.application, (PatientService) DaggerAppComponent.this.patientServiceImplProvider.get());
    }

    @Override
    public void inject(TakePatientProfilePhotoDialogFragment fragment) {
      injectTakePatientProfilePhotoDialogFragment(fragment);
    }

    private TakePatientProfilePhotoDialogFragment injectTakePatientProfilePhotoDialogFragment(
        TakePatientProfilePhotoDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, (RequestRegistry) DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, (DialogFactoryRegistry) DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      TakePatientProfilePhotoDialogFragment_MembersInjector.injectViewModelFactory(instance, getTakePatientProfilePhotoDialogViewModelFactory());
      return instance;
    }
  }

  private final class TakePatientProfilePhotoDialogFragmentSubcomponentFactory implements AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent create(
        TakePatientProfilePhotoDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TakePatientProfilePhotoDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Subcomponent for TimePickerDialogFragment. Its view model factory needs no dependencies.
  private final class TimePickerDialogFragmentSubcomponentImpl implements AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent {
    private TimePickerDialogFragmentSubcomponentImpl(TimePickerDialogFragment fragment) {

    }

    @Override
    public void inject(TimePickerDialogFragment fragment) {
      injectTimePickerDialogFragment(fragment);
    }

    /**
     * Only the view model factory is set here; the request and dialog factory registries are not
     * injected into this fragment.
     */
    private TimePickerDialogFragment injectTimePickerDialogFragment(
        TimePickerDialogFragment instance) {
      // A new dependency-free factory is created for every injected instance.
      TimePickerDialogFragment_MembersInjector.injectViewModelFactory(instance, new TimePickerDialogViewModel.Factory());
      return instance;
    }
  }

  // Rejects a null fragment before constructing the time picker subcomponent.
  private final class TimePickerDialogFragmentSubcomponentFactory implements AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent create(
        TimePickerDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TimePickerDialogFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Each create call returns a new subcomponent. The subcomponents hold no state of their own and
   * reach the component's providers through the enclosing instance.
   */
  private final class PatientScheduleAppointmentDialogFragmentSubcomponentFactory implements AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent create(
        PatientScheduleAppointmentDialogFragment instance) {
      // Fails fast with NullPointerException when create is given null, before any subcomponent is
      // built, rather than later inside inject.
      Preconditions.checkNotNull(instance);
      return new PatientScheduleAppointmentDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class PrescriptionLineHistoryDialogFragmentSubcomponentFactory implements AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent create(
        PrescriptionLineHistoryDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PrescriptionLineHistoryDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentFactory implements AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent create(
        ProcessPrescriptionsBeforeEndingEncounterDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentFactory implements AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent create(
        ReceiveNDHMHealthIDOTPDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ReceiveInvoicePaymentDialogFragmentSubcomponentFactory implements AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent create(
        ReceiveInvoicePaymentDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ReceiveInvoicePaymentDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class PatientScheduleAppointmentDialogFragmentSubcomponentImpl implements AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent {
    /**
     * The fragment argument is not kept, since the constructor body is empty. inject acts only on
     * the instance passed to it, so nothing ties it to the fragment given to create.
     */
    private PatientScheduleAppointmentDialogFragmentSubcomponentImpl(PatientScheduleAppointmentDialogFragment fragment) {
    }

    private PatientScheduleAppointmentDialogViewModel.Factory getPatientScheduleAppointmentDialogViewModelFactory() {
      // The medical business service is read from its provider at the moment the fragment is
      // injected, not when the subcomponent is created.
      return new PatientScheduleAppointmentDialogViewModel.Factory(application, medicalBusinessServiceImplProvider.get());
    }    @Override
    public void inject(PatientScheduleAppointmentDialogFragment instance) {
      injectPatientScheduleAppointmentDialogFragment(instance);
    }

    /**
     * Base-class fields are set first, then the fragment's own view model factory, following the
     * superclass-first order of member injection. A new view model factory is built on each call,
     * and nothing is cached between injections.
     */
    private PatientScheduleAppointmentDialogFragment injectPatientScheduleAppointmentDialogFragment(PatientScheduleAppointmentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientScheduleAppointmentDialogFragment_MembersInjector.injectViewModelFactory(instance, getPatientScheduleAppointmentDialogViewModelFactory());
      return instance;
    }
  }

  private final class PrescriptionLineHistoryDialogFragmentSubcomponentImpl implements AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent {
    private PrescriptionLineHistoryDialogFragmentSubcomponentImpl(PrescriptionLineHistoryDialogFragment fragment) {
    }

    @Override
    public void inject(PrescriptionLineHistoryDialogFragment instance) {
      injectPrescriptionLineHistoryDialogFragment(instance);
    }

    /**
     * This fragment receives only the two database objects. It does not go through
     * ExtendedDialogFragmentBase_MembersInjector, so no request registry or dialog factory
     * registry is set on it here.
     */
    private PrescriptionLineHistoryDialogFragment injectPrescriptionLineHistoryDialogFragment(PrescriptionLineHistoryDialogFragment instance) {
      PrescriptionLineHistoryDialogFragment_MembersInjector.injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
      PrescriptionLineHistoryDialogFragment_MembersInjector.injectFavoritesDataSource(instance, favoritesDatabaseProvider.get());
      return instance;
    }
  }

  /**
   * The nested invoice dialogs get their own factory types, keyed on the InvoiceActivity inner
   * class, separate from the top-level dialog fragments.
   */
  private final class UpdateQuantityDialogFragmentSubcomponentFactory implements AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent create(
        InvoiceActivity.UpdateQuantityDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new UpdateQuantityDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentImpl implements AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent {
    private ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponentImpl(ProcessPrescriptionsBeforeEndingEncounterDialogFragment fragment) {
    }

    private ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory getProcessPrescriptionsBeforeEndingEncounterDialogViewModelFactory() {
      // Built through the generated newInstance method rather than by calling the constructor
      // directly. Only the application is passed in.
      return ProcessPrescriptionsBeforeEndingEncounterDialogViewModel_Factory_Factory.newInstance(application);
    }    @Override
    public void inject(ProcessPrescriptionsBeforeEndingEncounterDialogFragment instance) {
      injectProcessPrescriptionsBeforeEndingEncounterDialogFragment(instance);
    }

    private ProcessPrescriptionsBeforeEndingEncounterDialogFragment injectProcessPrescriptionsBeforeEndingEncounterDialogFragment(ProcessPrescriptionsBeforeEndingEncounterDialogFragment instance) {
      // These are the same two base-class fields every ExtendedDialogFragmentBase dialog in this
      // component receives. Only the third call differs per fragment type.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ProcessPrescriptionsBeforeEndingEncounterDialogFragment_MembersInjector.injectViewModelFactory(instance, getProcessPrescriptionsBeforeEndingEncounterDialogViewModelFactory());
      return instance;
    }
  }

  private final class UpdateDiscountDialogFragmentSubcomponentFactory implements AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent create(
        InvoiceActivity.UpdateDiscountDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new UpdateDiscountDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentImpl implements AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent {
    private ReceiveNDHMHealthIDOTPDialogFragmentSubcomponentImpl(ReceiveNDHMHealthIDOTPDialogFragment fragment) {
    }

    /**
     * Takes only the application; no service provider is read for this dialog.
     */
    private ReceiveNDHMHealthIDOTPDialogViewModel.Factory getReceiveNDHMHealthIDOTPDialogViewModelFactory() {
      return new ReceiveNDHMHealthIDOTPDialogViewModel.Factory(application);
    }    @Override
    public void inject(ReceiveNDHMHealthIDOTPDialogFragment instance) {
      injectReceiveNDHMHealthIDOTPDialogFragment(instance);
    }

    private ReceiveNDHMHealthIDOTPDialogFragment injectReceiveNDHMHealthIDOTPDialogFragment(ReceiveNDHMHealthIDOTPDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ReceiveNDHMHealthIDOTPDialogFragment_MembersInjector.injectViewModelFactory(instance, getReceiveNDHMHealthIDOTPDialogViewModelFactory());
      return instance;
    }
  }

  private final class UpdateQuantityDialogFragmentSubcomponentImpl implements AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent {
    private UpdateQuantityDialogFragmentSubcomponentImpl(InvoiceActivity.UpdateQuantityDialogFragment fragment) {
    }    @Override
    public void inject(InvoiceActivity.UpdateQuantityDialogFragment instance) {
      injectUpdateQuantityDialogFragment(instance);
    }

    /**
     * The return value is unused by inject. It mirrors the other injector methods, which all hand
     * back the same instance they were given.
     */
    private InvoiceActivity.UpdateQuantityDialogFragment injectUpdateQuantityDialogFragment(InvoiceActivity.UpdateQuantityDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The factory is built inline with no arguments, unlike the other invoice dialogs here,
      // whose factories take the application.
      InvoiceActivity_UpdateQuantityDialogFragment_MembersInjector.injectViewModelFactory(instance, new InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Factory());
      return instance;
    }
  }

  private final class MessageDialogFragmentSubcomponentFactory implements AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent create(
        MessageDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new MessageDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class OverridePriceDialogFragmentSubcomponentImpl implements AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent {
    private OverridePriceDialogFragmentSubcomponentImpl(InvoiceActivity.OverridePriceDialogFragment fragment) {
    }

    /**
     * Takes only the application, like the discount dialog factory below.
     */
    private InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory getOverridePriceDialogViewModelFactory() {
      return new InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory(application);
    }    @Override
    public void inject(InvoiceActivity.OverridePriceDialogFragment instance) {
      injectOverridePriceDialogFragment(instance);
    }

    private InvoiceActivity.OverridePriceDialogFragment injectOverridePriceDialogFragment(InvoiceActivity.OverridePriceDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      InvoiceActivity_OverridePriceDialogFragment_MembersInjector.injectViewModelFactory(instance, getOverridePriceDialogViewModelFactory());
      return instance;
    }
  }

  private final class MessageDialogFragmentSubcomponentImpl implements AppContributions_ContributeMessageDialogFragment.MessageDialogFragmentSubcomponent {
    private MessageDialogFragmentSubcomponentImpl(MessageDialogFragment fragment) {
    }    @Override
    public void inject(MessageDialogFragment instance) {
      injectMessageDialogFragment(instance);
    }

    private MessageDialogFragment injectMessageDialogFragment(MessageDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // MessageDialogFragment is the only dialog here whose view model factory comes from an
      // AppProvisions method rather than a constructor. That method is called again on every
      // injection, always with the one appProvisions instance held by the component.
      MessageDialogFragment_MembersInjector.injectViewModelFactory(instance, AppProvisions_ProvideGenericDialogViewModelFactoryFactory.provideGenericDialogViewModelFactory(appProvisions));
      return instance;
    }
  }

  private final class UpdateDiscountDialogFragmentSubcomponentImpl implements AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent {
    private UpdateDiscountDialogFragmentSubcomponentImpl(InvoiceActivity.UpdateDiscountDialogFragment fragment) {
    }

    private InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory getUpdateDiscountDialogViewModelFactory() {
      return new InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory(application);
    }    @Override
    public void inject(InvoiceActivity.UpdateDiscountDialogFragment instance) {
      injectUpdateDiscountDialogFragment(instance);
    }

    private InvoiceActivity.UpdateDiscountDialogFragment injectUpdateDiscountDialogFragment(InvoiceActivity.UpdateDiscountDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      InvoiceActivity_UpdateDiscountDialogFragment_MembersInjector.injectViewModelFactory(instance, getUpdateDiscountDialogViewModelFactory());
      return instance;
    }
  }

  private final class OverridePriceDialogFragmentSubcomponentFactory implements AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent create(InvoiceActivity.OverridePriceDialogFragment instance) {
      // A null fragment fails here with a NullPointerException before any subcomponent is built.
      // Every create method below follows the same rule.
      Preconditions.checkNotNull(instance);
      return new OverridePriceDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class FavoritesDialogFragmentSubcomponentFactory implements AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent create(FavoritesDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FavoritesDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class FavoritesDialogFragmentSubcomponentImpl implements AppContributions_ContributeFavoritesDialogFragment.FavoritesDialogFragmentSubcomponent {
    /**
     * The constructor receives the fragment but does not store it. Injection targets whichever
     * instance is passed to inject.
     */
    private FavoritesDialogFragmentSubcomponentImpl(FavoritesDialogFragment fragment) {

    }

    @Override
    public void inject(FavoritesDialogFragment fragment) {
      injectFavoritesDialogFragment(fragment);
    }

    /**
     * Returns the instance it received; inject ignores the returned value.
     */
    private FavoritesDialogFragment injectFavoritesDialogFragment(FavoritesDialogFragment instance) {
      // get() is called on every injection. Whether two dialogs share one database object depends
      // on how the provider is bound, not on this call.
      FavoritesDialogFragment_MembersInjector.injectFavoritesDataSource(instance, DaggerAppComponent.this.favoritesDatabaseProvider.get());
      return instance;
    }
  }

  private final class BillingSettingsDialogFragmentSubcomponentFactory implements AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent create(FavoriteNotesView.BillingSettingsDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new BillingSettingsDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class BillingSettingsDialogFragmentSubcomponentImpl implements AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent {
    private BillingSettingsDialogFragmentSubcomponentImpl(FavoriteNotesView.BillingSettingsDialogFragment fragment) {

    }

    /**
     * The body is empty, so injecting this fragment sets nothing and reads no provider.
     */
    @Override
    public void inject(FavoriteNotesView.BillingSettingsDialogFragment fragment) {

    }
  }

  private final class FavoriteNamingDialogFragmentSubcomponentFactory implements AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent create(FavoriteNamingDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FavoriteNamingDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class FavoriteNamingDialogFragmentSubcomponentImpl implements AppContributions_ContributeFavoriteNamingDialogFragment.FavoriteNamingDialogFragmentSubcomponent {
    private FavoriteNamingDialogFragmentSubcomponentImpl(FavoriteNamingDialogFragment fragment) {

    }

    @Override
    public void inject(FavoriteNamingDialogFragment fragment) {
      injectFavoriteNamingDialogFragment(fragment);
    }

    private FavoriteNamingDialogFragment injectFavoriteNamingDialogFragment(FavoriteNamingDialogFragment instance) {
      FavoriteNamingDialogFragment_MembersInjector.injectFavoritesDataSource(instance, DaggerAppComponent.this.favoritesDatabaseProvider.get());
      return instance;
    }
  }

  private final class FauxDialogFragmentSubcomponentFactory implements AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent create(FauxDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FauxDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class FauxDialogFragmentSubcomponentImpl implements AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent {
    private FauxDialogFragmentSubcomponentImpl(FauxDialogFragment fragment) {

    }

    /**
     * The body is empty, so injecting this fragment sets nothing and reads no provider.
     */
    @Override
    public void inject(FauxDialogFragment fragment) {

    }
  }

  private final class AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentFactory implements AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent create(EditTemplateParametersDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl implements AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent {
    private AC_CETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl(EditTemplateParametersDialogFragment fragment) {

    }

    /**
     * A fresh factory is built on each injection. The evaluator is resolved eagerly, while the
     * velocity context factory is deferred.
     */
    private EditTemplateParametersDialogViewModel.Factory getEditTemplateParametersDialogViewModelFactory(
        ) {
      // DoubleCheck.lazy wraps the provider, so the VelocityContextFactory is not obtained at
      // injection time but on the first Lazy.get(). Later get() calls on that same Lazy return the
      // same object. A new Lazy is made on every call here, so that memoisation holds per injected
      // dialog only.
      return EditTemplateParametersDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.provideTemplateParameterEvaluatorProvider.get(), DoubleCheck.lazy(DaggerAppComponent.this.velocityContextFactoryProvider));
    }

    @Override
    public void inject(EditTemplateParametersDialogFragment fragment) {
      injectEditTemplateParametersDialogFragment(fragment);
    }

    private EditTemplateParametersDialogFragment injectEditTemplateParametersDialogFragment(
        EditTemplateParametersDialogFragment instance) {
      // Members declared on ExtendedDialogFragmentBase are set before the subclass's own
      // view-model factory, following Dagger's supertype-first order. Every dialog injector below
      // repeats this order.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      EditTemplateParametersDialogFragment_MembersInjector.injectViewModelFactory(instance, getEditTemplateParametersDialogViewModelFactory());
      return instance;
    }
  }

  private final class EditPatientMPReportSettingsDialogFragmentSubcomponentFactory implements AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent create(
        EditPatientMPReportSettingsDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EditPatientMPReportSettingsDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class EditPatientMPReportSettingsDialogFragmentSubcomponentImpl implements AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent {
    private EditPatientMPReportSettingsDialogFragmentSubcomponentImpl(
        EditPatientMPReportSettingsDialogFragment fragment) {

    }

    private EditPatientMPReportSettingsDialogViewModel.Factory getEditPatientMPReportSettingsDialogViewModelFactory(
        ) {
      // This factory is built with new rather than through a _Factory_Factory.newInstance call.
      // Any change to its constructor parameters has to be mirrored at this call site.
      return new EditPatientMPReportSettingsDialogViewModel.Factory(DaggerAppComponent.this.application, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(EditPatientMPReportSettingsDialogFragment fragment) {
      injectEditPatientMPReportSettingsDialogFragment(fragment);
    }

    private EditPatientMPReportSettingsDialogFragment injectEditPatientMPReportSettingsDialogFragment(
        EditPatientMPReportSettingsDialogFragment instance) {
      // Base-class registries come first, as in the other dialog injectors.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      EditPatientMPReportSettingsDialogFragment_MembersInjector.injectViewModelFactory(instance, getEditPatientMPReportSettingsDialogViewModelFactory());
      return instance;
    }
  }

  private final class DischargePatientDialogFragmentSubcomponentFactory implements AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent create(
        DischargePatientDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DischargePatientDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class DischargePatientDialogFragmentSubcomponentImpl implements AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent {
    private DischargePatientDialogFragmentSubcomponentImpl(DischargePatientDialogFragment fragment) {

    }

    private DischargePatientDialogViewModel.Factory getDischargePatientDialogViewModelFactory(
        ) {
      // The medical business service is resolved once per injection and handed to the factory, not
      // the provider itself.
      return DischargePatientDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(DischargePatientDialogFragment fragment) {
      injectDischargePatientDialogFragment(fragment);
    }

    private DischargePatientDialogFragment injectDischargePatientDialogFragment(
        DischargePatientDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DischargePatientDialogFragment_MembersInjector.injectViewModelFactory(instance, getDischargePatientDialogViewModelFactory());
      return instance;
    }
  }

  private final class DeclineReferralDialogFragmentSubcomponentFactory implements AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent create(
        DeclineReferralDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DeclineReferralDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class DeclineReferralDialogFragmentSubcomponentImpl implements AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent {
    private DeclineReferralDialogFragmentSubcomponentImpl(DeclineReferralDialogFragment fragment) {

    }

    private DeclineReferralDialogViewModel.Factory getDeclineReferralDialogViewModelFactory(
        ) {
      // The application is the only argument this view-model factory receives here.
      return DeclineReferralDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(DeclineReferralDialogFragment fragment) {
      injectDeclineReferralDialogFragment(fragment);
    }

    private DeclineReferralDialogFragment injectDeclineReferralDialogFragment(
        DeclineReferralDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DeclineReferralDialogFragment_MembersInjector.injectViewModelFactory(instance, getDeclineReferralDialogViewModelFactory());
      return instance;
    }
  }

  private final class DatePickerDialogFragmentSubcomponentFactory implements AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent create(DatePickerDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DatePickerDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class DatePickerDialogFragmentSubcomponentImpl implements AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent {
    private DatePickerDialogFragmentSubcomponentImpl(DatePickerDialogFragment fragment) {

    }

    @Override
    public void inject(DatePickerDialogFragment fragment) {
      injectDatePickerDialogFragment(fragment);
    }

    private DatePickerDialogFragment injectDatePickerDialogFragment(DatePickerDialogFragment instance) {
      // A new no-argument factory is created per injection and no provider is involved. Nothing is
      // shared between date picker dialogs through it, and this fragment gets no registries from
      // the base-class injector.
      DatePickerDialogFragment_MembersInjector.injectViewModelFactory(instance, new DatePickerDialogViewModel.Factory());
      return instance;
    }
  }

  private final class CustomValueDialogFragmentSubcomponentFactory implements AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent create(CustomValueDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CustomValueDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class CustomValueDialogFragmentSubcomponentImpl implements AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent {
    private CustomValueDialogFragmentSubcomponentImpl(CustomValueDialogFragment fragment) {

    }

    @Override
    public void inject(CustomValueDialogFragment fragment) {

    }
  }

  private final class CreateReferralDialogFragmentSubcomponentFactory implements AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent create(
        CreateReferralDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CreateReferralDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class CreateReferralDialogFragmentSubcomponentImpl implements AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent {
    private CreateReferralDialogFragmentSubcomponentImpl(CreateReferralDialogFragment fragment) {

    }

    private CreateReferralDialogViewModel.Factory getCreateReferralDialogViewModelFactory(
        ) {
      // Three dependencies are resolved eagerly, in argument order, each time this is called. The
      // API client service comes first, then the medical business service, then the cached data
      // container.
      return CreateReferralDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.aPIClientServiceProvider.get(), DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(CreateReferralDialogFragment fragment) {
      injectCreateReferralDialogFragment(fragment);
    }

    private CreateReferralDialogFragment injectCreateReferralDialogFragment(
        CreateReferralDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // The view-model factory is built only after the registries are set. If one of its providers
      // throws, the fragment is left with both registries injected but no view-model factory.
      CreateReferralDialogFragment_MembersInjector.injectViewModelFactory(instance, getCreateReferralDialogViewModelFactory());
      return instance;
    }
  }

  /**
   * Each dialog type has its own factory. Every create call returns a new subcomponent, and that
   * subcomponent holds no per-fragment state.
   */
  private final class ConfirmDialogFragmentSubcomponentFactory implements AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent create(ConfirmDialogFragment fragment) {
      // A null fragment throws NullPointerException here, at creation, rather than later inside
      // inject. The fragment is only checked, not kept.
      Preconditions.checkNotNull(fragment);
      return new ConfirmDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentFactory implements AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent create(
        CreateNDHMPatientRecordsConsentRequestDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChooseDocumentTemplateDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent create(
        ChooseDocumentTemplateDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChooseDocumentTemplateDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChooseLanguageDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent create(ChooseLanguageDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChooseLanguageDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChooseNetworkPatientDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent create(
        ChooseNetworkPatientDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChooseNetworkPatientDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChoosePatientDialogFragmentSubcomponentFactory implements AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent create(ChoosePatientDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChoosePatientDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChoosePrescriberDialogFragmentSubcomponentFactory implements AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent create(ChoosePrescriberDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChoosePrescriberDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ConfirmDialogFragmentSubcomponentImpl implements AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent {
    /**
     * The fragment passed at creation is not stored. The instance to fill arrives again through
     * inject.
     */
    private ConfirmDialogFragmentSubcomponentImpl(ConfirmDialogFragment fragment) {

    }

    @Override
    public void inject(ConfirmDialogFragment fragment) {
      // The helper's return value is dropped, because the fragment is filled in place.
      injectConfirmDialogFragment(fragment);
    }

    /**
     * The base-class members (request registry and dialog factory registry) are set first and the
     * dialog's own view model factory last. Every subcomponent here uses this order, so a new
     * dialog type should follow it.
     */
    private ConfirmDialogFragment injectConfirmDialogFragment(ConfirmDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The generic dialog view model factory is requested from appProvisions on every injection.
      // This subcomponent keeps no reference to it between calls.
      ConfirmDialogFragment_MembersInjector.injectViewModelFactory(instance, AppProvisions_ProvideGenericDialogViewModelFactoryFactory.provideGenericDialogViewModelFactory(appProvisions));
      return instance;
    }
  }

  private final class CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentImpl implements AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent {
    private CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponentImpl(
        CreateNDHMPatientRecordsConsentRequestDialogFragment fragment) {

    }

    @Override
    public void inject(CreateNDHMPatientRecordsConsentRequestDialogFragment fragment) {
      injectCreateNDHMPatientRecordsConsentRequestDialogFragment(fragment);
    }

    private CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory getCreateNDHMPatientRecordsConsentRequestDialogViewModelFactory(
        ) {
      // A new factory is built with new on every injection. It is bound only to the application
      // and takes no services from the providers.
      return new CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory(application);
    }

    private CreateNDHMPatientRecordsConsentRequestDialogFragment injectCreateNDHMPatientRecordsConsentRequestDialogFragment(
        CreateNDHMPatientRecordsConsentRequestDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      CreateNDHMPatientRecordsConsentRequestDialogFragment_MembersInjector.injectViewModelFactory(instance, getCreateNDHMPatientRecordsConsentRequestDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseContentDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent {
    private ChooseContentDialogFragmentSubcomponentImpl(ChooseContentDialogFragment fragment) {

    }

    /**
     * A controller factory is made on each call from the API client, medical business, patient and
     * wrapper providers, using their values at that moment.
     */
    private GalleryBrowserViewController.Factory getGalleryBrowserViewControllerFactory() {
      return GalleryBrowserViewController_Factory_Factory.newInstance(application, aPIClientServiceProvider.get(), medicalBusinessServiceImplProvider.get(), patientServiceImplProvider.get(), serviceModelWrapperFactoryProvider.get());
    }

    private ChooseContentDialogViewModel.Factory getChooseContentDialogViewModelFactory() {
      // The gallery browser controller factory is obtained first and passed in. The content dialog
      // view model factory therefore depends on five providers, four of them through that
      // controller factory.
      return ChooseContentDialogViewModel_Factory_Factory.newInstance(application, medicalBusinessServiceImplProvider.get(), patientServiceImplProvider.get(), getGalleryBrowserViewControllerFactory());
    }

    @Override
    public void inject(ChooseContentDialogFragment fragment) {
      injectChooseContentDialogFragment(fragment);
    }

    private ChooseContentDialogFragment injectChooseContentDialogFragment(
        ChooseContentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The view model factory is rebuilt for each fragment injected. No factory is shared between
      // two content dialogs through this subcomponent.
      ChooseContentDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseContentDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseDocumentTemplateDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent {
    private ChooseDocumentTemplateDialogFragmentSubcomponentImpl(
        ChooseDocumentTemplateDialogFragment fragment) {

    }

    private ChooseDocumentTemplateDialogViewModel.Factory getChooseDocumentTemplateDialogViewModelFactory() {
      // This factory needs only the application and the medical business service.
      return ChooseDocumentTemplateDialogViewModel_Factory_Factory.newInstance(application, medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(ChooseDocumentTemplateDialogFragment fragment) {
      injectChooseDocumentTemplateDialogFragment(fragment);
    }

    private ChooseDocumentTemplateDialogFragment injectChooseDocumentTemplateDialogFragment(
        ChooseDocumentTemplateDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChooseDocumentTemplateDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseDocumentTemplateDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseLanguageDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent {
    private ChooseLanguageDialogFragmentSubcomponentImpl(ChooseLanguageDialogFragment fragment) {

    }

    private ChooseLanguageDialogViewModel.Factory getChooseLanguageDialogViewModelFactory() {
      // The language dialog depends on the Environments provider rather than on any patient or
      // medical service.
      return ChooseLanguageDialogViewModel_Factory_Factory.newInstance(application, environmentsProvider.get());
    }

    @Override
    public void inject(ChooseLanguageDialogFragment fragment) {
      injectChooseLanguageDialogFragment(fragment);
    }

    private ChooseLanguageDialogFragment injectChooseLanguageDialogFragment(
        ChooseLanguageDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChooseLanguageDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseLanguageDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseNetworkPatientDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent {
    private ChooseNetworkPatientDialogFragmentSubcomponentImpl(
        ChooseNetworkPatientDialogFragment fragment) {

    }

    private ChooseNetworkPatientDialogViewModel.Factory getChooseNetworkPatientDialogViewModelFactory() {
      // This is the only dialog here that takes the user service, obtained through
      // getUserServiceImpl() rather than through a provider field, together with the patient
      // service.
      return ChooseNetworkPatientDialogViewModel_Factory_Factory.newInstance(application, getUserServiceImpl(), patientServiceImplProvider.get());
    }

    @Override
    public void inject(ChooseNetworkPatientDialogFragment fragment) {
      injectChooseNetworkPatientDialogFragment(fragment);
    }

    private ChooseNetworkPatientDialogFragment injectChooseNetworkPatientDialogFragment(
        ChooseNetworkPatientDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChooseNetworkPatientDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseNetworkPatientDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChoosePatientDialogFragmentSubcomponentImpl implements AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent {
    private ChoosePatientDialogFragmentSubcomponentImpl(ChoosePatientDialogFragment fragment) {

    }

    private PatientListViewController.Factory getPatientListViewControllerFactory() {
      // Built directly with new, so each call yields a separate controller factory bound to the
      // API client and patient service.
      return new PatientListViewController.Factory(application, aPIClientServiceProvider.get(), patientServiceImplProvider.get());
    }

    private ChoosePatientDialogViewModel.Factory getChoosePatientDialogViewModelFactory() {
      // The patient list controller factory is created inside this call. The patient service
      // provider is read twice, once here and once inside getPatientListViewControllerFactory().
      return ChoosePatientDialogViewModel_Factory_Factory.newInstance(application, environmentsProvider.get(), patientServiceImplProvider.get(), getPatientListViewControllerFactory(), serviceModelWrapperFactoryProvider.get());
    }

    @Override
    public void inject(ChoosePatientDialogFragment fragment) {
      injectChoosePatientDialogFragment(fragment);
    }

    private ChoosePatientDialogFragment injectChoosePatientDialogFragment(
        ChoosePatientDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChoosePatientDialogFragment_MembersInjector.injectViewModelFactory(instance, getChoosePatientDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChoosePrescriberDialogFragmentSubcomponentImpl implements AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent {
    private ChoosePrescriberDialogFragmentSubcomponentImpl(ChoosePrescriberDialogFragment fragment) {

    }

    private ChoosePrescriberDialogViewModel.Factory getChoosePrescriberDialogViewModelFactory() {
      // Built directly with new on each injection, bound to the application and the medical
      // business service.
      return new ChoosePrescriberDialogViewModel.Factory(application, medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(ChoosePrescriberDialogFragment fragment) {
      injectChoosePrescriberDialogFragment(fragment);
    }

    private ChoosePrescriberDialogFragment injectChoosePrescriberDialogFragment(
        ChoosePrescriberDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      ChoosePrescriberDialogFragment_MembersInjector.injectViewModelFactory(instance, getChoosePrescriberDialogViewModelFactory());
      // This is the only subcomponent that also hands the application to the fragment itself,
      // after its view model factory is set.
      ChoosePrescriberDialogFragment_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  // Same contract as the other subcomponent factories: a null fragment is rejected, otherwise a
  // fresh subcomponent is returned for that one fragment.
  private final class ChooseContentDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent create(ChooseContentDialogFragment fragment) {
      // Throws NullPointerException on a null fragment, so a missing fragment fails here rather
      // than later inside inject.
      Preconditions.checkNotNull(fragment);
      return new ChooseContentDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a ChooseColorDialogFragment. Its view model factory needs only the application, so this
  // is the smallest dependency set of the dialogs here.
  private final class ChooseColorDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent {
    private ChooseColorDialogFragmentSubcomponentImpl(ChooseColorDialogFragment fragment) {}

    /**
     * Called once per injection, so each injected fragment receives its own factory object instead
     * of a shared one.
     */
    private ChooseColorDialogViewModel.Factory getChooseColorDialogViewModelFactory() {
      return ChooseColorDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(ChooseColorDialogFragment fragment) {
      injectChooseColorDialogFragment(fragment);
    }

    /**
     * Sets the two ExtendedDialogFragmentBase fields first and the fragment's own view model
     * factory last. Keep new base-class fields ahead of subclass fields so supertype members are
     * filled before the subclass's.
     */
    private ChooseColorDialogFragment injectChooseColorDialogFragment(ChooseColorDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      ChooseColorDialogFragment_MembersInjector.injectViewModelFactory(instance, getChooseColorDialogViewModelFactory());
      return instance;
    }
  }

  private final class ChooseColorDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent create(ChooseColorDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChooseColorDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a CaptureSignatureDialogFragment in the same order as the other dialogs. Its view model
  // factory takes only the application.
  private final class CaptureSignatureDialogFragmentSubcomponentImpl implements AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent {
    private CaptureSignatureDialogFragmentSubcomponentImpl(CaptureSignatureDialogFragment fragment) {}

    private CaptureSignatureDialogViewModel.Factory getCaptureSignatureDialogViewModelFactory() {
      return CaptureSignatureDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(CaptureSignatureDialogFragment fragment) {
      injectCaptureSignatureDialogFragment(fragment);
    }

    private CaptureSignatureDialogFragment injectCaptureSignatureDialogFragment(CaptureSignatureDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      CaptureSignatureDialogFragment_MembersInjector.injectViewModelFactory(instance, getCaptureSignatureDialogViewModelFactory());
      return instance;
    }
  }

  private final class CaptureSignatureDialogFragmentSubcomponentFactory implements AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent create(CaptureSignatureDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CaptureSignatureDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a CancelAppointmentDialogFragment. Unlike the color and signature dialogs, its factory
  // also needs the cached medical business data container.
  private final class CancelAppointmentDialogFragmentSubcomponentImpl implements AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent {
    private CancelAppointmentDialogFragmentSubcomponentImpl(CancelAppointmentDialogFragment fragment) {}

    private CancelAppointmentDialogViewModel.Factory getCancelAppointmentDialogViewModelFactory() {
      // The container is fetched at injection time, so the factory holds whatever instance the
      // provider yields at that moment.
      return CancelAppointmentDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(CancelAppointmentDialogFragment fragment) {
      injectCancelAppointmentDialogFragment(fragment);
    }

    private CancelAppointmentDialogFragment injectCancelAppointmentDialogFragment(CancelAppointmentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      CancelAppointmentDialogFragment_MembersInjector.injectViewModelFactory(instance, getCancelAppointmentDialogViewModelFactory());
      return instance;
    }
  }

  private final class CancelAppointmentDialogFragmentSubcomponentFactory implements AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent create(CancelAppointmentDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CancelAppointmentDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a BrowseGalleryDialogFragment. This is the only dialog whose view model factory receives
  // another factory, the gallery browser view controller factory, rather than services alone.
  private final class BrowseGalleryDialogFragmentSubcomponentImpl implements AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent {
    private BrowseGalleryDialogFragmentSubcomponentImpl(BrowseGalleryDialogFragment fragment) {}

    /**
     * Builds a new controller factory on every call. Because the view model factory below calls
     * this, every browse-gallery injection gets its own controller factory.
     */
    private GalleryBrowserViewController.Factory getGalleryBrowserViewControllerFactory() {
      // Argument order must match the newInstance signature: application, API client service,
      // medical business service, patient service, service model wrapper factory. Swapping two
      // services of compatible types would still compile.
      return GalleryBrowserViewController_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.aPIClientServiceProvider.get(), DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), DaggerAppComponent.this.patientServiceImplProvider.get(), DaggerAppComponent.this.serviceModelWrapperFactoryProvider.get());
    }

    private BrowseGalleryDialogViewModel.Factory getBrowseGalleryDialogViewModelFactory() {
      // The medical business service is read here and again inside
      // getGalleryBrowserViewControllerFactory. That is two get() calls per injection, yielding
      // one shared object only if that provider is scoped.
      return BrowseGalleryDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), getGalleryBrowserViewControllerFactory());
    }

    @Override
    public void inject(BrowseGalleryDialogFragment fragment) {
      injectBrowseGalleryDialogFragment(fragment);
    }

    private BrowseGalleryDialogFragment injectBrowseGalleryDialogFragment(BrowseGalleryDialogFragment instance) {
      // Base-class fields again come before the dialog-specific factory, the same order as every
      // other dialog here.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      BrowseGalleryDialogFragment_MembersInjector.injectViewModelFactory(instance, getBrowseGalleryDialogViewModelFactory());
      return instance;
    }
  }

  private final class BrowseGalleryDialogFragmentSubcomponentFactory implements AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent create(BrowseGalleryDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BrowseGalleryDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires a BeginNewEncounterDialogFragment. Its view model factory takes the API client, medical
  // business service and cached data container in addition to the application.
  private final class BeginNewEncounterDialogFragmentSubcomponentImpl implements AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent {
    private BeginNewEncounterDialogFragmentSubcomponentImpl(BeginNewEncounterDialogFragment fragment) {}

    private BeginNewEncounterDialogViewModel.Factory getBeginNewEncounterDialogViewModelFactory() {
      // Parameter order is application, API client service, medical business service, cached
      // container. It must stay aligned with the newInstance signature.
      return BeginNewEncounterDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.aPIClientServiceProvider.get(), DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(BeginNewEncounterDialogFragment fragment) {
      injectBeginNewEncounterDialogFragment(fragment);
    }

    private BeginNewEncounterDialogFragment injectBeginNewEncounterDialogFragment(BeginNewEncounterDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      BeginNewEncounterDialogFragment_MembersInjector.injectViewModelFactory(instance, getBeginNewEncounterDialogViewModelFactory());
      return instance;
    }
  }

  private final class BeginNewEncounterDialogFragmentSubcomponentFactory implements AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent create(BeginNewEncounterDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BeginNewEncounterDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Handles AlertDialogFragment, which gets neither the request registry, the dialog factory
  // registry nor a view model factory.
  private final class AlertDialogFragmentSubcomponentImpl implements AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent {
    private AlertDialogFragmentSubcomponentImpl(AlertDialogFragment fragment) {}

    /**
     * Intentionally sets nothing. The fragment is returned to the caller exactly as it was passed
     * in.
     */
    @Override
    public void inject(AlertDialogFragment fragment) {
    }
  }

  private final class AlertDialogFragmentSubcomponentFactory implements AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent create(AlertDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AlertDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires an AddOrEditGalleryAssetDialogFragment. Its view model factory depends on the
  // application and the medical business service.
  private final class AddOrEditGalleryAssetDialogFragmentSubcomponentImpl implements AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent {
    private AddOrEditGalleryAssetDialogFragmentSubcomponentImpl(AddOrEditGalleryAssetDialogFragment fragment) {}

    private AddOrEditGalleryAssetDialogViewModel.Factory getAddOrEditGalleryAssetDialogViewModelFactory() {
      return AddOrEditGalleryAssetDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
    }

    @Override
    public void inject(AddOrEditGalleryAssetDialogFragment fragment) {
      injectAddOrEditGalleryAssetDialogFragment(fragment);
    }

    private AddOrEditGalleryAssetDialogFragment injectAddOrEditGalleryAssetDialogFragment(AddOrEditGalleryAssetDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      AddOrEditGalleryAssetDialogFragment_MembersInjector.injectViewModelFactory(instance, getAddOrEditGalleryAssetDialogViewModelFactory());
      return instance;
    }
  }

  private final class AddOrEditGalleryAssetDialogFragmentSubcomponentFactory implements AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent create(AddOrEditGalleryAssetDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AddOrEditGalleryAssetDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires an AddAttachmentDialogFragment. Like the color and signature dialogs, its factory needs
  // only the application.
  private final class AddAttachmentDialogFragmentSubcomponentImpl implements AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent {
    private AddAttachmentDialogFragmentSubcomponentImpl(AddAttachmentDialogFragment fragment) {}

    private AddAttachmentDialogViewModel.Factory getAddAttachmentDialogViewModelFactory() {
      return AddAttachmentDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application);
    }

    @Override
    public void inject(AddAttachmentDialogFragment fragment) {
      injectAddAttachmentDialogFragment(fragment);
    }

    private AddAttachmentDialogFragment injectAddAttachmentDialogFragment(AddAttachmentDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      AddAttachmentDialogFragment_MembersInjector.injectViewModelFactory(instance, getAddAttachmentDialogViewModelFactory());
      return instance;
    }
  }

  private final class AddAttachmentDialogFragmentSubcomponentFactory implements AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent create(AddAttachmentDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AddAttachmentDialogFragmentSubcomponentImpl(fragment);
    }
  }

  // Wires an AcceptReferralDialogFragment. Its view model factory combines the medical business
  // service with the cached data container.
  /**
   * Injector for the referral dialog. It uses the ExtendedDialogFragmentBase injectors rather
   * than the FragmentBase ones the other subcomponents use, because this fragment inherits from
   * the dialog base.
   */
  private final class AcceptReferralDialogFragmentSubcomponentImpl implements AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent {
    /**
     * The fragment argument is not stored. It is used only by inject, so one subcomponent
     * holds no reference to the fragment it was created for.
     */
    private AcceptReferralDialogFragmentSubcomponentImpl(AcceptReferralDialogFragment fragment) {}

    private AcceptReferralDialogViewModel.Factory getAcceptReferralDialogViewModelFactory() {
      // Reads both providers on each call, so the factory receives the instances current at
      // injection time.
      return AcceptReferralDialogViewModel_Factory_Factory.newInstance(DaggerAppComponent.this.application, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(), DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(AcceptReferralDialogFragment fragment) {
      injectAcceptReferralDialogFragment(fragment);
    }

        /**
         * Base-class members (request registry, dialog factory registry) are set first, then the
         * view model factory. The same order is used for every fragment type in this component.
         */
        private AcceptReferralDialogFragment injectAcceptReferralDialogFragment(
                AcceptReferralDialogFragment instance) {
            ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            AcceptReferralDialogFragment_MembersInjector.injectViewModelFactory(
                    instance, getAcceptReferralDialogViewModelFactory());
            return instance;
        }
  }

    private final class AcceptReferralDialogFragmentSubcomponentFactory implements
            AppContributions_ContributeAcceptReferralDialogFragment.
                    AcceptReferralDialogFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributeAcceptReferralDialogFragment.
                AcceptReferralDialogFragmentSubcomponent
        create(AcceptReferralDialogFragment fragment) {
            // Rejects a null fragment with a NullPointerException here, before a subcomponent
            // exists. The same check guards every factory below.
            Preconditions.checkNotNull(fragment);
            return new AcceptReferralDialogFragmentSubcomponentImpl(fragment);
        }
    }

    private final class VideoConsultationFragmentSubcomponentImpl implements
            AppContributions_ContributeVideoConsultationFragment.
                    VideoConsultationFragmentSubcomponent {
        private VideoConsultationFragmentSubcomponentImpl(
                VideoConsultationFragment fragment) {
        }

        /**
         * A new view model factory is built on every inject call. Whether the objects passed into
         * it are shared between calls depends on how each provider was bound.
         */
        private VideoConsultationFragmentViewModel.Factory getVideoConsultationFragmentViewModelFactory() {
            return VideoConsultationFragmentViewModel_Factory_Factory.newInstance(
                    viewModelCommonInjectablesProvider.get(),
                    getTwilioVideoConferencingIntegration(),
                    factoryProvider4.get(),
                    factoryProvider5.get());
        }

        @Override
        public void inject(VideoConsultationFragment fragment) {
            injectVideoConsultationFragment(fragment);
        }

        /**
         * Injects only the two base registries and the view model factory. Other services reach
         * this screen only through the factory's arguments.
         */
        private VideoConsultationFragment injectVideoConsultationFragment(
                VideoConsultationFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            VideoConsultationFragment_MembersInjector.injectViewModelFactory(
                    instance, getVideoConsultationFragmentViewModelFactory());
            return instance;
        }
    }

    private final class VideoConsultationFragmentSubcomponentFactory implements
            AppContributions_ContributeVideoConsultationFragment.
                    VideoConsultationFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributeVideoConsultationFragment.
                VideoConsultationFragmentSubcomponent
        create(VideoConsultationFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new VideoConsultationFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PrescriptionPreviewFragmentSubcomponentImpl implements
            AppContributions_ContributePrescriptionPreviewFragment.
                    PrescriptionPreviewFragmentSubcomponent {
        private PrescriptionPreviewFragmentSubcomponentImpl(
                PrescriptionPreviewFragment fragment) {
        }

        /**
         * Gets only the common injectables. The services this screen uses are set on the fragment
         * itself in injectPrescriptionPreviewFragment.
         */
        private PrescriptionPreviewFragmentViewModel.Factory getPrescriptionPreviewFragmentViewModelFactory() {
            return PrescriptionPreviewFragmentViewModel_Factory_Factory.newInstance(
                    viewModelCommonInjectablesProvider.get());
        }

        @Override
        public void inject(PrescriptionPreviewFragment fragment) {
            injectPrescriptionPreviewFragment(fragment);
        }

        /**
         * Besides the base registries, this fragment takes the application, API client,
         * environments and patient service directly. These are in addition to what its view model
         * factory carries.
         */
        private PrescriptionPreviewFragment injectPrescriptionPreviewFragment(
                PrescriptionPreviewFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PrescriptionPreviewFragment_MembersInjector.injectApp(instance, application);
            PrescriptionPreviewFragment_MembersInjector.injectClientService(instance, aPIClientServiceProvider.get());
            PrescriptionPreviewFragment_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
            // The provider is typed to the implementation class, while the fragment's member takes
            // the PatientService interface. The cast bridges the two, and the same cast appears
            // wherever the patient service is injected.
            PrescriptionPreviewFragment_MembersInjector.injectPatientService(instance, (PatientService) patientServiceImplProvider.get());
            PrescriptionPreviewFragment_MembersInjector.injectViewModelFactory(
                    instance, getPrescriptionPreviewFragmentViewModelFactory());
            return instance;
        }
    }

    private final class PrescriptionPreviewFragmentSubcomponentFactory implements
            AppContributions_ContributePrescriptionPreviewFragment.
                    PrescriptionPreviewFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePrescriptionPreviewFragment.
                PrescriptionPreviewFragmentSubcomponent
        create(PrescriptionPreviewFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PrescriptionPreviewFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PrescriptionPadFragmentSubcomponentImpl implements
            AppContributions_ContributePrescriptionPadFragment.
                    PrescriptionPadFragmentSubcomponent {
        private PrescriptionPadFragmentSubcomponentImpl(
                PrescriptionPadFragment fragment) {
        }

        /**
         * The favorites database is handed over as a FavoritesDataSource, so the view model
         * factory sees only that interface, not the database type.
         */
        private PrescriptionPadFragmentViewModel.Factory getPrescriptionPadFragmentViewModelFactory() {
            return new PrescriptionPadFragmentViewModel.Factory(
                    viewModelCommonInjectablesProvider.get(),
                    medicationsDatabaseProvider.get(),
                    (FavoritesDataSource) favoritesDatabaseProvider.get(),
                    prescriptionPadMetadataHelperProvider.get(),
                    factoryProvider3.get());
        }

        @Override
        public void inject(PrescriptionPadFragment fragment) {
            injectPrescriptionPadFragment(fragment);
        }

        /**
         * medicationsDatabaseProvider and prescriptionPadMetadataHelperProvider are each asked
         * twice during one injection: once inside the view model factory and once for the
         * fragment's own field. Both uses refer to one object only if that provider returns the
         * same instance on every get().
         */
        private PrescriptionPadFragment injectPrescriptionPadFragment(
                PrescriptionPadFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PrescriptionPadFragment_MembersInjector.injectApp(instance, application);
            PrescriptionPadFragment_MembersInjector.injectClientService(instance, aPIClientServiceProvider.get());
            PrescriptionPadFragment_MembersInjector.injectViewModelFactory(
                    instance, getPrescriptionPadFragmentViewModelFactory());
            // Set after the view model factory. The fragment's own field is independent of the
            // copy the factory already received.
            PrescriptionPadFragment_MembersInjector.injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
            // The display strings knowledge base goes only to the fragment, not to its view model
            // factory.
            PrescriptionPadFragment_MembersInjector.injectKb(instance, provideDisplayStringsKnowledgeBaseProvider.get());
            PrescriptionPadFragment_MembersInjector.injectMetadataHelper(instance, prescriptionPadMetadataHelperProvider.get());
            return instance;
        }
    }

    private final class PrescriptionPadFragmentSubcomponentFactory implements
            AppContributions_ContributePrescriptionPadFragment.
                    PrescriptionPadFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePrescriptionPadFragment.
                PrescriptionPadFragmentSubcomponent
        create(PrescriptionPadFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PrescriptionPadFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PrescriptionDisplayFragmentSubcomponentImpl implements
            AppContributions_ContributePrescriptionDisplayFragment.
                    PrescriptionDisplayFragmentSubcomponent {
        private PrescriptionDisplayFragmentSubcomponentImpl(
                PrescriptionDisplayFragment fragment) {
        }

        /**
         * The view model factory is a nested type of the fragment, not a separate view model
         * class, and takes only the common injectables.
         */
        private PrescriptionDisplayFragment.ViewModel.Factory getViewModelFactory() {
            return new PrescriptionDisplayFragment.ViewModel.Factory(viewModelCommonInjectablesProvider.get());
        }

        @Override
        public void inject(PrescriptionDisplayFragment fragment) {
            injectPrescriptionDisplayFragment(fragment);
        }

        /**
         * Takes the patient service directly on the fragment, alongside the view model factory.
         * The cast reflects the provider being typed to the implementation.
         */
        private PrescriptionDisplayFragment injectPrescriptionDisplayFragment(
                PrescriptionDisplayFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PrescriptionDisplayFragment_MembersInjector.injectApp(instance, application);
            PrescriptionDisplayFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            PrescriptionDisplayFragment_MembersInjector.injectPatientService(instance, (PatientService) patientServiceImplProvider.get());
            return instance;
        }
    }

    private final class PrescriptionDisplayFragmentSubcomponentFactory implements
            AppContributions_ContributePrescriptionDisplayFragment.
                    PrescriptionDisplayFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePrescriptionDisplayFragment.
                PrescriptionDisplayFragmentSubcomponent
        create(PrescriptionDisplayFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PrescriptionDisplayFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PatientMPReportFragmentSubcomponentImpl implements
            AppContributions_ContributePatientMPReportFragment.
                    PatientMPReportFragmentSubcomponent {
        private PatientMPReportFragmentSubcomponentImpl(
                PatientMPReportFragment fragment) {
        }

        /**
         * Builds the document preview controller factory that the report view model needs. The
         * business and patient services are cast to their interfaces because their providers are
         * typed to the implementations. The application is passed as the shared instance held by
         * this component.
         */
        private DocumentPreviewViewController.Factory getDocumentPreviewViewControllerFactory() {
            return DocumentPreviewViewController_Factory_Factory.newInstance(
                    documentModelFactoryProvider.get(), application,
                    (MedicalBusinessService) medicalBusinessServiceImplProvider.get(),
                    (PatientService) patientServiceImplProvider.get(),
                    provideTemplateParameterEvaluatorProvider.get());
        }

        /**
         * Each call also builds a fresh document preview controller factory, so two injections of
         * this fragment never share one.
         */
        private PatientMPReportFragmentViewModel.Factory getPatientMPReportFragmentViewModelFactory() {
            return new PatientMPReportFragmentViewModel.Factory(
                    viewModelCommonInjectablesProvider.get(),
                    getDocumentPreviewViewControllerFactory());
        }

        @Override
        public void inject(PatientMPReportFragment fragment) {
            injectPatientMPReportFragment(fragment);
        }

        /**
         * Sets the application and the view model factory on top of the base registries. The
         * document preview dependencies reach the fragment only through that factory.
         */
        private PatientMPReportFragment injectPatientMPReportFragment(
                PatientMPReportFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PatientMPReportFragment_MembersInjector.injectApp(instance, application);
            PatientMPReportFragment_MembersInjector.injectViewModelFactory(
                    instance, getPatientMPReportFragmentViewModelFactory());
            return instance;
        }
    }

    private final class PatientMPReportFragmentSubcomponentFactory implements
            AppContributions_ContributePatientMPReportFragment.
                    PatientMPReportFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePatientMPReportFragment.
                PatientMPReportFragmentSubcomponent
        create(PatientMPReportFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PatientMPReportFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PatientMessagesFragmentSubcomponentImpl implements
            AppContributions_ContributePatientMessagesFragment.
                    PatientMessagesFragmentSubcomponent {
        private PatientMessagesFragmentSubcomponentImpl(
                PatientMessagesFragment fragment) {
        }

        /**
         * Gets only the common injectables. Any service this screen uses must come through them or
         * through the application set in injectPatientMessagesFragment.
         */
        private PatientMessagesFragmentViewModel.Factory getPatientMessagesFragmentViewModelFactory() {
            return new PatientMessagesFragmentViewModel.Factory(
                    viewModelCommonInjectablesProvider.get());
        }

        @Override
        public void inject(PatientMessagesFragment fragment) {
            injectPatientMessagesFragment(fragment);
        }

        private PatientMessagesFragment injectPatientMessagesFragment(
                PatientMessagesFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PatientMessagesFragment_MembersInjector.injectApp(instance, application);
            PatientMessagesFragment_MembersInjector.injectViewModelFactory(
                    instance, getPatientMessagesFragmentViewModelFactory());
            return instance;
        }
    }

    private final class PatientMessagesFragmentSubcomponentFactory implements
            AppContributions_ContributePatientMessagesFragment.
                    PatientMessagesFragmentSubcomponent.Factory {
        @Override
        public AppContributions_ContributePatientMessagesFragment.
                PatientMessagesFragmentSubcomponent
        create(PatientMessagesFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new PatientMessagesFragmentSubcomponentImpl(fragment);
        }
    }

    private final class PatientPhotosFragmentSubcomponentImpl implements
            AppContributions_ContributePatientPhotosFragment.
                    PatientPhotosFragmentSubcomponent {
        private PatientPhotosFragmentSubcomponentImpl(
                PatientPhotosFragment fragment) {
        }

        /**
         * Gets only the common injectables, as the messages screen does.
         */
        private PatientPhotosFragmentViewModel.Factory getPatientPhotosFragmentViewModelFactory() {
            return new PatientPhotosFragmentViewModel.Factory(
                    viewModelCommonInjectablesProvider.get());
        }

        @Override
        public void inject(PatientPhotosFragment fragment) {
            injectPatientPhotosFragment(fragment);
        }

        /**
         * Unlike most fragments here, the photos fragment is not given the application. Only the
         * base registries and its view model factory are set.
         */
        private PatientPhotosFragment injectPatientPhotosFragment(
                PatientPhotosFragment instance) {
            FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
            FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
            PatientPhotosFragment_MembersInjector.injectViewModelFactory(
                    instance, getPatientPhotosFragmentViewModelFactory());
            return instance;
        }
    }

  private final class PatientPhotosFragmentSubcomponentFactory implements AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent create(
        PatientPhotosFragment fragment) {
      // A null fragment fails here with NullPointerException when the subcomponent is requested,
      // rather than later inside inject.
      Preconditions.checkNotNull(fragment);
      return new PatientPhotosFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientTimelineFragmentSubcomponentImpl implements AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent {
    /**
     * The fragment passed here is not kept; inject receives its target again as its own argument.
     * The same holds for every SubcomponentImpl in this class that has an empty constructor.
     */
    private PatientTimelineFragmentSubcomponentImpl(PatientTimelineFragment fragment) {
    }

    /**
     * A new Factory is built on every inject call, wrapping whatever
     * viewModelCommonInjectablesProvider returns at that moment.
     */
    private PatientTimelineFragmentViewModel.Factory getPatientTimelineFragmentViewModelFactory() {
      return new PatientTimelineFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(PatientTimelineFragment fragment) {
      injectPatientTimelineFragment(fragment);
    }

    /**
     * The two FragmentBase fields are set first, then the fields this fragment declares. Each
     * dependency is fetched from its provider once per inject call.
     */
    private PatientTimelineFragment injectPatientTimelineFragment(PatientTimelineFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientTimelineFragment_MembersInjector.injectViewModelFactory(instance, getPatientTimelineFragmentViewModelFactory());
      // Only the timeline, EHR, appointments and patients list fragments receive the application
      // this way. The invoices, profile and dashboard fragments do not.
      PatientTimelineFragment_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  private final class PatientTimelineFragmentSubcomponentFactory implements AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent create(
        PatientTimelineFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientTimelineFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientEHRFragmentSubcomponentImpl implements AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent {
    private PatientEHRFragmentSubcomponentImpl(PatientEHRFragment fragment) {
    }

    private PatientEHRFragmentViewModel.Factory getPatientEHRFragmentViewModelFactory() {
      return new PatientEHRFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(PatientEHRFragment fragment) {
      injectPatientEHRFragment(fragment);
    }

    private PatientEHRFragment injectPatientEHRFragment(PatientEHRFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientEHRFragment_MembersInjector.injectViewModelFactory(instance, getPatientEHRFragmentViewModelFactory());
      PatientEHRFragment_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  private final class PatientEHRFragmentSubcomponentFactory implements AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent create(
        PatientEHRFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientEHRFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientInvoicesFragmentSubcomponentImpl implements AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent {
    private PatientInvoicesFragmentSubcomponentImpl(PatientInvoicesFragment fragment) {
    }

    private PatientInvoicesFragmentViewModel.Factory getPatientInvoicesFragmentViewModelFactory() {
      // Invoices is the only view model factory here that also takes a DocumentModelFactory,
      // fetched alongside the common injectables.
      return new PatientInvoicesFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), documentModelFactoryProvider.get());
    }

    @Override
    public void inject(PatientInvoicesFragment fragment) {
      injectPatientInvoicesFragment(fragment);
    }

    private PatientInvoicesFragment injectPatientInvoicesFragment(PatientInvoicesFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientInvoicesFragment_MembersInjector.injectViewModelFactory(instance, getPatientInvoicesFragmentViewModelFactory());
      return instance;
    }
  }

  private final class PatientInvoicesFragmentSubcomponentFactory implements AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientInvoicesFragment.PatientInvoicesFragmentSubcomponent create(
        PatientInvoicesFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientInvoicesFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientAppointmentsFragmentSubcomponentImpl implements AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent {
    /**
     * This field hides the outer factoryProvider, which provides EHREntryFormController.Factory.
     * Inside this class the name refers only to the calendar controller factory provider.
     */
    private Provider<PatientAppointmentsCalendarViewController.Factory> factoryProvider;

    private PatientAppointmentsFragmentSubcomponentImpl(PatientAppointmentsFragment fragment) {
      // initialize must run in the constructor so that factoryProvider is set before
      // getPatientAppointmentsFragmentViewModelFactory can read it.
      initialize(fragment);
    }

    /**
     * Identical to the builder in the dashboard subcomponent. The two are separate copies, so a
     * change to one does not reach the other.
     */
    private AppointmentsHelper.Factory getAppointmentsHelperFactory() {
      return new AppointmentsHelper.Factory(patientServiceImplProvider.get(), eventRuleApplicationHelperProvider.get());
    }

    private PatientAppointmentsFragmentViewModel.Factory getPatientAppointmentsFragmentViewModelFactory(
        ) {
      // The calendar controller factory is passed as a Provider, not an instance, so the view
      // model decides when and how often to obtain one.
      return new PatientAppointmentsFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), getAppointmentsHelperFactory(), factoryProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PatientAppointmentsFragment fragment) {
      // Built once per subcomponent from the outer providers. Every inject on this subcomponent
      // reuses this same Provider.
      this.factoryProvider = PatientAppointmentsCalendarViewController_Factory_Factory.create(applicationProvider, (Provider) medicalBusinessServiceImplProvider, (Provider) patientServiceImplProvider);
    }

    @Override
    public void inject(PatientAppointmentsFragment fragment) {
      injectPatientAppointmentsFragment(fragment);
    }

    private PatientAppointmentsFragment injectPatientAppointmentsFragment(
        PatientAppointmentsFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // Here the application is injected before the view model factory, which is the reverse of
      // the timeline and EHR order. Both fields are set before inject returns either way.
      PatientAppointmentsFragment_MembersInjector.injectApp(instance, application);
      PatientAppointmentsFragment_MembersInjector.injectViewModelFactory(instance, getPatientAppointmentsFragmentViewModelFactory());
      return instance;
    }
  }

  private final class PatientAppointmentsFragmentSubcomponentFactory implements AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent create(
        PatientAppointmentsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientAppointmentsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientProfileFragmentSubcomponentImpl implements AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent {
    private PatientProfileFragmentSubcomponentImpl(PatientProfileFragment fragment) {
    }

    private PatientProfileFragmentViewModel.Factory getPatientProfileFragmentViewModelFactory() {
      // The profile view model factory is the only one given the NDHMHelper.
      return new PatientProfileFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), nDHMHelperProvider.get());
    }

    @Override
    public void inject(PatientProfileFragment fragment) {
      injectPatientProfileFragment(fragment);
    }

    private PatientProfileFragment injectPatientProfileFragment(PatientProfileFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientProfileFragment_MembersInjector.injectViewModelFactory(instance, getPatientProfileFragmentViewModelFactory());
      return instance;
    }
  }

  private final class PatientProfileFragmentSubcomponentFactory implements AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent create(
        PatientProfileFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientProfileFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * The referrer dialog is a nested class of PatientDashboardFragment with its own subcomponent,
   * separate from the dashboard's.
   */
  private final class ReferrerDialogFragmentSubcomponentImpl implements AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent {
    private ReferrerDialogFragmentSubcomponentImpl(PatientDashboardFragment.ReferrerDialogFragment fragment) {
    }

    @Override
    public void inject(PatientDashboardFragment.ReferrerDialogFragment fragment) {
      injectReferrerDialogFragment(fragment);
    }

    private PatientDashboardFragment.ReferrerDialogFragment injectReferrerDialogFragment(
        PatientDashboardFragment.ReferrerDialogFragment instance) {
      // The dialog inherits from ExtendedDialogFragmentBase rather than FragmentBase, so its
      // registries go through that injector. The field names are the same.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // This view model factory takes no dependencies, so it is constructed directly instead of
      // through a helper method.
      PatientDashboardFragment_ReferrerDialogFragment_MembersInjector.injectViewModelFactory(instance, new PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory());
      return instance;
    }
  }

  private final class ReferrerDialogFragmentSubcomponentFactory implements AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent create(
        PatientDashboardFragment.ReferrerDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ReferrerDialogFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientDashboardFragmentSubcomponentImpl implements AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent {
    private PatientDashboardFragmentSubcomponentImpl(PatientDashboardFragment fragment) {
    }

    private AppointmentsHelper.Factory getAppointmentsHelperFactory() {
      return new AppointmentsHelper.Factory(patientServiceImplProvider.get(), eventRuleApplicationHelperProvider.get());
    }

    private PatientDashboardFragmentViewModel.Factory getPatientDashboardFragmentViewModelFactory(
        ) {
      // Unlike the appointments view model, the dashboard gets no calendar controller provider. It
      // gets only the common injectables and an AppointmentsHelper.Factory.
      return new PatientDashboardFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), getAppointmentsHelperFactory());
    }

    @Override
    public void inject(PatientDashboardFragment fragment) {
      injectPatientDashboardFragment(fragment);
    }

    private PatientDashboardFragment injectPatientDashboardFragment(
        PatientDashboardFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientDashboardFragment_MembersInjector.injectViewModelFactory(instance, getPatientDashboardFragmentViewModelFactory());
      return instance;
    }
  }

  private final class PatientDashboardFragmentSubcomponentFactory implements AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientDashboardFragment.PatientDashboardFragmentSubcomponent create(
        PatientDashboardFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientDashboardFragmentSubcomponentImpl(fragment);
    }
  }

  private final class PatientsListFragmentSubcomponentImpl implements AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent {
    private PatientsListFragmentSubcomponentImpl(PatientsListFragment fragment) {
    }

    private PatientListViewController.Factory getPatientListViewControllerFactory() {
      // This controller factory takes the application instance directly, plus the API client and
      // patient service fetched at inject time.
      return new PatientListViewController.Factory(application, aPIClientServiceProvider.get(), patientServiceImplProvider.get());
    }

    private PatientsListFragmentViewModel.Factory getPatientsListFragmentViewModelFactory() {
      // The controller factory is built before the view model factory that wraps it, and a new
      // pair is made on each inject call.
      return new PatientsListFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), getPatientListViewControllerFactory());
    }

    @Override
    public void inject(PatientsListFragment fragment) {
      injectPatientsListFragment(fragment);
    }

    private PatientsListFragment injectPatientsListFragment(PatientsListFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      PatientsListFragment_MembersInjector.injectViewModelFactory(instance, getPatientsListFragmentViewModelFactory());
      PatientsListFragment_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  private final class PatientsListFragmentSubcomponentFactory implements AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent create(
        PatientsListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PatientsListFragmentSubcomponentImpl(fragment);
    }
  }

  private final class NotesTwoFragmentSubcomponentImpl implements AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent {
    private NotesTwoFragmentSubcomponentImpl(NotesTwoFragment fragment) {
    }

    // NotesTwoFragment has no members to inject.
    @Override
    public void inject(NotesTwoFragment fragment) {
    }
  }

  private final class NotesTwoFragmentSubcomponentFactory implements AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent create(
        NotesTwoFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new NotesTwoFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * No dependencies reach this subcomponent; the fragment argument is not kept.
   */
  private final class NotesThreeFragmentSubcomponentImpl implements AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent {
    /**
     * The fragment passed to this constructor is never stored. The factory's null check is its
     * only use, and inject receives the fragment again.
     */
    private NotesThreeFragmentSubcomponentImpl(NotesThreeFragment fragment) {
    }

    @Override
    public void inject(NotesThreeFragment fragment) {
      // The helper returns the same object it was given, so discarding the result loses nothing.
      injectNotesThreeFragment(fragment);

    }

    /**
     * Sets two data sources, the measurable parameters source and the SNOMED database.
     * NotesOneFragment, by contrast, gets only the first.
     */
    private NotesThreeFragment injectNotesThreeFragment(NotesThreeFragment instance) {
      // Each call to inject asks the providers again. The values seen by the fragment are whatever
      // the providers yield at that moment.
      NotesThreeFragment_MembersInjector.injectMeasurableParametersDataSource(instance, measurableParametersDatabaseProvider.get());
      NotesThreeFragment_MembersInjector.injectSnomedDatabase(instance, sNOMEDDatabaseProvider.get());
      return instance;
    }
  }

  /**
   * The factory builds one subcomponent per NotesThreeFragment instance. A null fragment is
   * rejected with a NullPointerException before any subcomponent exists.
   */
  private final class NotesThreeFragmentSubcomponentFactory implements AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent create(NotesThreeFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotesThreeFragmentSubcomponentImpl(instance);
    }
  }

  private final class NotesOneFragmentSubcomponentFactory implements AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent create(NotesOneFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotesOneFragmentSubcomponentImpl(instance);
    }
  }

  private final class NotesOneFragmentSubcomponentImpl implements AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent {
    private NotesOneFragmentSubcomponentImpl(NotesOneFragment fragment) {


    }

    @Override
    public void inject(NotesOneFragment fragment) {
      injectNotesOneFragment(fragment);

    }

    /**
     * NotesOneFragment receives only the measurable parameters source. It is not treated as a
     * FragmentBase here, so no request or dialog registry is set.
     */
    private NotesOneFragment injectNotesOneFragment(NotesOneFragment instance) {
      NotesOneFragment_MembersInjector.injectMeasurableParametersDataSource(instance, measurableParametersDatabaseProvider.get());
      return instance;
    }
  }

  private final class NotesMeasurableParametersFragmentSubcomponentFactory implements AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent create(
        NotesMeasurableParametersFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotesMeasurableParametersFragmentSubcomponentImpl(instance);
    }
  }

  private final class NotesMeasurableParametersFragmentSubcomponentImpl implements AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent {
    private NotesMeasurableParametersFragmentSubcomponentImpl(NotesMeasurableParametersFragment
        fragment) {


    }

    @Override
    public void inject(NotesMeasurableParametersFragment fragment) {
      injectNotesMeasurableParametersFragment(fragment);

    }

    private NotesMeasurableParametersFragment injectNotesMeasurableParametersFragment(
        NotesMeasurableParametersFragment instance) {
      // The application and the measurable parameters source are independent setters here, so
      // their order carries no meaning.
      NotesMeasurableParametersFragment_MembersInjector.injectApp(instance, application);
      NotesMeasurableParametersFragment_MembersInjector.injectMeasurableParametersDataSource(instance, measurableParametersDatabaseProvider.get());
      return instance;
    }
  }

  private final class NotesFragmentSubcomponentFactory implements AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent create(NotesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotesFragmentSubcomponentImpl(instance);
    }
  }

  private final class NotesFragmentSubcomponentImpl implements AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent {
    private NotesFragmentSubcomponentImpl(NotesFragment fragment) {


    }

    /**
     * A new view model factory is built on every call and is not kept in the subcomponent. It
     * captures the common injectables and the measurable parameters database as the providers
     * yield them now.
     */
    private NotesFragmentViewModel.Factory getNotesFragmentViewModelFactory() {
      return new NotesFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), measurableParametersDatabaseProvider.get());
    }

    @Override
    public void inject(NotesFragment fragment) {
      injectNotesFragment(fragment);

    }

    /**
     * The two FragmentBase members are set first, then the fragment's own members. This follows
     * the class hierarchy from the base class down.
     */
    private NotesFragment injectNotesFragment(NotesFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      NotesFragment_MembersInjector.injectApp(instance, application);
      NotesFragment_MembersInjector.injectViewModelFactory(instance, getNotesFragmentViewModelFactory());
      // NotesFragment receives the medications database provider here, in addition to the one
      // inside its view model factory. The measurable parameters source also reaches it both
      // directly and through that factory.
      NotesFragment_MembersInjector.injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
      NotesFragment_MembersInjector.injectMeasurableParametersDataSource(instance, measurableParametersDatabaseProvider.get());
      return instance;
    }
  }

  private final class MyPractitionersMessagesFragmentSubcomponentFactory implements AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent create(MyPractitionersMessagesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new MyPractitionersMessagesFragmentSubcomponentImpl(instance);
    }
  }

  private final class MyPractitionersMessagesFragmentSubcomponentImpl implements AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent {
    private MyPractitionersMessagesFragmentSubcomponentImpl(MyPractitionersMessagesFragment fragment) {


    }

    /**
     * Besides the common injectables, this factory takes a patient user service obtained from the
     * enclosing component.
     */
    private MyPractitionersMessagesFragmentViewModel.Factory getMyPractitionersMessagesFragmentViewModelFactory(
        ) {
      return new MyPractitionersMessagesFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), getPatientUserServiceImpl());
    }

    @Override
    public void inject(MyPractitionersMessagesFragment fragment) {
      injectMyPractitionersMessagesFragment(fragment);

    }

    /**
     * Sets the base members, the application and the view model factory, and no data source. Any
     * data this fragment shows has to come through its view model.
     */
    private MyPractitionersMessagesFragment injectMyPractitionersMessagesFragment(
        MyPractitionersMessagesFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      MyPractitionersMessagesFragment_MembersInjector.injectApp(instance, application);
      MyPractitionersMessagesFragment_MembersInjector.injectViewModelFactory(instance, getMyPractitionersMessagesFragmentViewModelFactory());
      return instance;
    }
  }

  private final class EncounterPresetsSearchFragmentSubcomponentFactory implements AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent create(EncounterPresetsSearchFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EncounterPresetsSearchFragmentSubcomponentImpl(instance);
    }
  }

  private final class EncounterPresetsSearchFragmentSubcomponentImpl implements AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent {
    private EncounterPresetsSearchFragmentSubcomponentImpl(EncounterPresetsSearchFragment fragment) {


    }

    /**
     * The encounter preset search factory takes only the common injectables, with no database.
     */
    private EncounterPresetsSearchFragmentViewModel.Factory getEncounterPresetsSearchFragmentViewModelFactory(
        ) {
      return new EncounterPresetsSearchFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(EncounterPresetsSearchFragment fragment) {
      injectEncounterPresetsSearchFragment(fragment);

    }

    private EncounterPresetsSearchFragment injectEncounterPresetsSearchFragment(
        EncounterPresetsSearchFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      EncounterPresetsSearchFragment_MembersInjector.injectApp(instance, application);
      EncounterPresetsSearchFragment_MembersInjector.injectViewModelFactory(instance, getEncounterPresetsSearchFragmentViewModelFactory());
      return instance;
    }
  }

  private final class EncounterPresetEditFragmentSubcomponentFactory implements AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent create(EncounterPresetEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EncounterPresetEditFragmentSubcomponentImpl(instance);
    }
  }

  private final class EncounterPresetEditFragmentSubcomponentImpl implements AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent {
    private EncounterPresetEditFragmentSubcomponentImpl(EncounterPresetEditFragment fragment) {


    }

    /**
     * Like the search factory, this one depends only on the common injectables. The edit and
     * search screens therefore share no state through their factories beyond what those
     * injectables hold.
     */
    private EncounterPresetEditFragmentViewModel.Factory getEncounterPresetEditFragmentViewModelFactory(
        ) {
      return new EncounterPresetEditFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(EncounterPresetEditFragment fragment) {
      injectEncounterPresetEditFragment(fragment);

    }

    private EncounterPresetEditFragment injectEncounterPresetEditFragment(
        EncounterPresetEditFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      EncounterPresetEditFragment_MembersInjector.injectApp(instance, application);
      EncounterPresetEditFragment_MembersInjector.injectViewModelFactory(instance, getEncounterPresetEditFragmentViewModelFactory());
      return instance;
    }
  }

  private final class EHREntryFormSelectorFragmentSubcomponentFactory implements AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent create(EHREntryFormSelectorFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EHREntryFormSelectorFragmentSubcomponentImpl(instance);
    }
  }

  private final class EHREntryFormSelectorFragmentSubcomponentImpl implements AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent {
    private EHREntryFormSelectorFragmentSubcomponentImpl(EHREntryFormSelectorFragment fragment) {


    }

    private EHREntryFormSelectorFragmentViewModel.Factory getEHREntryFormSelectorFragmentViewModelFactory(
        ) {
      // The selector's view model factory also takes the measurable parameters database. The
      // encounter preset factories take only the common injectables.
      return new EHREntryFormSelectorFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), measurableParametersDatabaseProvider.get());
    }

    @Override
    public void inject(EHREntryFormSelectorFragment fragment) {
      injectEHREntryFormSelectorFragment(fragment);

    }

    /**
     * This fragment gets no application reference, unlike the other FragmentBase subclasses wired
     * here. Only the base members and the view model factory are set.
     */
    private EHREntryFormSelectorFragment injectEHREntryFormSelectorFragment(
        EHREntryFormSelectorFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      EHREntryFormSelectorFragment_MembersInjector.injectViewModelFactory(instance, getEHREntryFormSelectorFragmentViewModelFactory());
      return instance;
    }
  }

  private final class EHREntryFormFragmentSubcomponentFactory implements AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent create(EHREntryFormFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EHREntryFormFragmentSubcomponentImpl(instance);
    }
  }

  private final class EHREntryFormFragmentSubcomponentImpl implements AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent {
    private EHREntryFormFragmentSubcomponentImpl(EHREntryFormFragment fragment) {


    }

    /**
     * The view model factory receives the EHREntryFormController.Factory from factoryProvider, not
     * a database. Controllers are created later from that factory.
     */
    private EHREntryFormFragmentViewModel.Factory getEHREntryFormFragmentViewModelFactory() {
      return new EHREntryFormFragmentViewModel.Factory(viewModelCommonInjectablesProvider.get(), factoryProvider.get());
    }

    @Override
    public void inject(EHREntryFormFragment fragment) {
      injectEHREntryFormFragment(fragment);

    }

    /**
     * As with the selector, no application is injected. The fragment reaches everything beyond the
     * base members through its view model factory.
     */
    private EHREntryFormFragment injectEHREntryFormFragment(EHREntryFormFragment instance) {
      FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      EHREntryFormFragment_MembersInjector.injectViewModelFactory(instance, getEHREntryFormFragmentViewModelFactory());
      return instance;
    }
  }

  private final class DosageCalculatorFragmentSubcomponentFactory implements AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent create(DosageCalculatorFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DosageCalculatorFragmentSubcomponentImpl(instance);
    }
  }

  private final class DosageCalculatorFragmentSubcomponentImpl implements AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent {
    private DosageCalculatorFragmentSubcomponentImpl(DosageCalculatorFragment fragment) {


    }

    @Override
    public void inject(DosageCalculatorFragment fragment) {
      injectDosageCalculatorFragment(fragment);

    }

    /**
     * This fragment gets no FragmentBase members and no view model factory. Only the medications
     * database provider is set.
     */
    private DosageCalculatorFragment injectDosageCalculatorFragment(DosageCalculatorFragment
        instance) {
      DosageCalculatorFragment_MembersInjector.injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
      return instance;
    }
  }

  /**
   * Wires the encounter preset chooser dialog. Its view model factory is built from the
   * application, the medical business service and the cached business data.
   */
  private final class ChooseEncounterPresetDialogFragmentSubcomponentImpl implements AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent {
    /**
     * As with the activities, the fragment argument is not kept.
     */
    private ChooseEncounterPresetDialogFragmentSubcomponentImpl(
        ChooseEncounterPresetDialogFragment fragment) {


    }

    private ChooseEncounterPresetDialogViewModel.Factory getChooseEncounterPresetDialogViewModelFactory(
        ) {
      // The application is passed as-is, while the service and the cache come from their
      // providers. A fresh factory is produced on each call.
      return new ChooseEncounterPresetDialogViewModel.Factory(application, medicalBusinessServiceImplProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
    }

    @Override
    public void inject(ChooseEncounterPresetDialogFragment fragment) {
      injectChooseEncounterPresetDialogFragment(fragment);

    }

    private ChooseEncounterPresetDialogFragment injectChooseEncounterPresetDialogFragment(ChooseEncounterPresetDialogFragment fragment) {
      // A dialog fragment receives only the dialog base members and its view model factory, none
      // of the CyreNixActivity services. Anything else it needs must come through these or from its
      // host.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(fragment, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(fragment, (DialogFactoryRegistry)DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // The view model factory comes from a method of this subcomponent, so each injection
      // obtains it from there rather than from a stored field.
      ChooseEncounterPresetDialogFragment_MembersInjector.injectViewModelFactory(fragment, getChooseEncounterPresetDialogViewModelFactory());
      return fragment;
    }
  }

  private final class SubmitPrescriptionActivitySubcomponentFactory implements AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent create(SubmitPrescriptionActivity activity) {
      // A null activity fails here, when the subcomponent is created, instead of later inside the
      // member injectors.
      Preconditions.checkNotNull(activity);
      return new SubmitPrescriptionActivitySubcomponentImpl(activity);
    }
  }

  private final class SubmitPrescriptionActivitySubcomponentImpl implements AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent {
    /**
     * The activity argument is not stored. Nothing bound for this subcomponent depends on the
     * specific instance.
     */
    private SubmitPrescriptionActivitySubcomponentImpl(SubmitPrescriptionActivity activity) {
    }

    /**
     * Base-class members are injected first, in the same order in every activity subcomponent
     * here. Subclass-specific members follow, so a subclass injector never runs before the shared
     * CyreNixActivity fields are set. Each get() asks its provider again on every injection;
     * whether the object is shared depends on how that provider was built.
     */
    private SubmitPrescriptionActivity injectSubmitPrescriptionActivity(SubmitPrescriptionActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      // The casts widen each provider's result to the type the injector method expects. For the
      // service and repository, the provider yields the concrete MedicalBusinessServiceImpl or
      // SQLiteLocalMedicalBusinessRepository, while the activity field takes the interface.
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      // These two values come from methods of the enclosing component rather than from a stored
      // provider field. They are obtained again on each injection.
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      return activity;
    }

    @Override
    public void inject(SubmitPrescriptionActivity activity) {
      // The instance returned by the helper is discarded. Injection works by mutating the passed
      // activity in place.
      injectSubmitPrescriptionActivity(activity);
    }
  }

  private final class SettingsActivitySubcomponentFactory implements AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent create(SettingsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SettingsActivitySubcomponentImpl(activity);
    }
  }

  private final class SettingsActivitySubcomponentImpl implements AppContributions_ContributeSettingsActivity.SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivity activity) {
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // SettingsActivity is the only activity here that also receives the EncryptionHelper. It is
      // set after all base members.
      SettingsActivity_MembersInjector.injectEncryptionHelper(activity, (EncryptionHelper)DaggerAppComponent.this.encryptionHelperProvider.get());
      return activity;
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }
  }

  private final class ScheduleAppointmentActivitySubcomponentFactory implements AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent create(ScheduleAppointmentActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ScheduleAppointmentActivitySubcomponentImpl(activity);
    }
  }

  private final class ScheduleAppointmentActivitySubcomponentImpl implements AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent {
    /**
     * This field shadows the outer factoryProvider, which holds EHREntryFormController factories.
     * Inside this class, this.factoryProvider always means the calendar controller factory
     * provider, so renaming either one changes which provider the view model receives.
     */
    private Provider<PatientAppointmentsCalendarViewController.Factory> factoryProvider;

    private ScheduleAppointmentActivitySubcomponentImpl(ScheduleAppointmentActivity activity) {
      // initialize must run in the constructor so that factoryProvider is set before any inject
      // call. Otherwise getScheduleAppointmentActivityViewModelFactory would pass a null provider
      // to the view model factory.
      initialize(activity);
    }

    /**
     * The common injectables are fetched from the outer provider when the factory is built, not
     * when a view model is later created.
     */
    private ScheduleAppointmentActivityViewModel.Factory getScheduleAppointmentActivityViewModelFactory() {
      // A new view model factory is built on each call. It receives the provider itself rather
      // than a controller instance, so the view model factory decides when, and how many, calendar
      // controllers get created.
      return new ScheduleAppointmentActivityViewModel.Factory((ViewModelCommonInjectables)DaggerAppComponent.this.viewModelCommonInjectablesProvider.get(), this.factoryProvider);
    }

    private void initialize(ScheduleAppointmentActivity activity) {
      // This reads the outer applicationProvider, medicalBusinessServiceImplProvider and
      // patientServiceImplProvider when the subcomponent is created. Those outer fields must
      // already be assigned, or null providers are captured. The result is built once per
      // subcomponent and reused by every view model factory it makes.
      this.factoryProvider = PatientAppointmentsCalendarViewController_Factory_Factory.create(DaggerAppComponent.this.applicationProvider, (Provider) DaggerAppComponent.this.medicalBusinessServiceImplProvider, (Provider) DaggerAppComponent.this.patientServiceImplProvider);
    }

    private ScheduleAppointmentActivity injectScheduleAppointmentActivity(ScheduleAppointmentActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // The dialog registry comes from the view-model-capable base class, so it is injected after
      // the CyreNixActivity members and before the subclass's own view model factory.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(activity, (DialogFactoryRegistry)DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // A fresh view model factory is made per injection rather than shared across activity
      // instances.
      ScheduleAppointmentActivity_MembersInjector.injectViewModelFactory(activity, getScheduleAppointmentActivityViewModelFactory());
      return activity;
    }

    @Override
    public void inject(ScheduleAppointmentActivity activity) {
      injectScheduleAppointmentActivity(activity);
    }
  }

  private final class PrescriptionPreviewActivitySubcomponentFactory implements AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent create(PrescriptionPreviewActivity activity) {
      Preconditions.checkNotNull(activity);
      return new PrescriptionPreviewActivitySubcomponentImpl(activity);
    }
  }

  private final class PrescriptionPreviewActivitySubcomponentImpl implements AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent {
    private PrescriptionPreviewActivitySubcomponentImpl(PrescriptionPreviewActivity activity) {
    }

    /**
     * PrescriptionPreviewActivity gets exactly the shared CyreNixActivity members and nothing else.
     */
    private PrescriptionPreviewActivity injectPrescriptionPreviewActivity(PrescriptionPreviewActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      return activity;
    }

    @Override
    public void inject(PrescriptionPreviewActivity activity) {
      injectPrescriptionPreviewActivity(activity);
    }
  }

  private final class PrescriptionPadActivitySubcomponentImpl implements AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent {
    private PrescriptionPadActivitySubcomponentImpl(PrescriptionPadActivity activity) {
    }

    /**
     * This follows the same base-member sequence as the other activities. The two subclass members
     * go last.
     */
    private PrescriptionPadActivity injectPrescriptionPadActivity(PrescriptionPadActivity activity) {
      CyreNixActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(activity, (Environments)DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(activity, (MedicalBusinessService)DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(activity, (CachedMedicalBusinessDataContainer)DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(activity, (LocalMedicalBusinessRepository)DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(activity, (MedicalBusinessDataSynchronizer)DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(activity, (EditNotesActivityRequest)DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(activity, (PrescriptionPadActivityRequest)DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(activity, (RequestRegistry)DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(activity, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(activity, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // PrescriptionPadActivity receives the application and an API client into its own fields as
      // well as through the base injector above. Both application fields get the same instance.
      // The API client comes from a second get() call on the same provider.
      PrescriptionPadActivity_MembersInjector.injectApp(activity, DaggerAppComponent.this.application);
      PrescriptionPadActivity_MembersInjector.injectClientService(activity, (APIClientService)DaggerAppComponent.this.aPIClientServiceProvider.get());
      return activity;
    }

    @Override
    public void inject(PrescriptionPadActivity activity) {
      injectPrescriptionPadActivity(activity);
    }
  }

  private final class ChooseEncounterPresetDialogFragmentSubcomponentFactory implements AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent create(ChooseEncounterPresetDialogFragment fragment) {
      // A null fragment fails here, at creation, rather than during member injection.
      Preconditions.checkNotNull(fragment);
      return new ChooseEncounterPresetDialogFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Factory for the prescription pad subcomponent; each call creates a new subcomponent for the
   * activity instance passed in.
   */
  private final class PrescriptionPadActivitySubcomponentFactory implements AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent create(
        PrescriptionPadActivity prescriptionPadActivity) {
      // A null activity is rejected here with a NullPointerException, so no subcomponent is ever
      // built without an instance. Every factory in this component applies the same rule.
      Preconditions.checkNotNull(prescriptionPadActivity);
      return new PrescriptionPadActivitySubcomponentImpl(prescriptionPadActivity);
    }
  }

  private final class PhotoCaptureActivitySubcomponentFactory implements AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent create(PhotoCaptureActivity photoCaptureActivity) {
      Preconditions.checkNotNull(photoCaptureActivity);
      return new PhotoCaptureActivitySubcomponentImpl(photoCaptureActivity);
    }
  }

  private final class PhotoCaptureActivitySubcomponentImpl implements AppContributions_ContributePhotoCaptureActivity.PhotoCaptureActivitySubcomponent {
    /**
     * The activity is only checked by the factory and never stored. Injection happens later
     * through inject(), which receives the instance again.
     */
    private PhotoCaptureActivitySubcomponentImpl(PhotoCaptureActivity photoCaptureActivityParam) {
    }

    @Override
    public void inject(PhotoCaptureActivity photoCaptureActivity) {
      injectPhotoCaptureActivity(photoCaptureActivity);
    }

    /**
     * The same twelve base-activity calls repeat in every subcomponent. A member added to the base
     * activity injector has to be added to each of these methods, or some activities are left
     * without it.
     */
    private PhotoCaptureActivity injectPhotoCaptureActivity(PhotoCaptureActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      // Every injection calls get() again. Whether two activities share an instance depends on how
      // each binding is scoped, not on this code.
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      // These two values come from methods on the enclosing component, called on each injection
      // rather than read from a provider field.
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class PharmacyRepRegistrationActivitySubcomponentFactory implements AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent create(
        PharmacyRepRegistrationActivity pharmacyRepRegistrationActivity) {
      Preconditions.checkNotNull(pharmacyRepRegistrationActivity);
      return new PharmacyRepRegistrationActivitySubcomponentImpl(
          pharmacyRepRegistrationActivity);
    }
  }

  private final class PharmacyRepRegistrationActivitySubcomponentImpl implements AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent {
    private PharmacyRepRegistrationActivitySubcomponentImpl(
        PharmacyRepRegistrationActivity pharmacyRepRegistrationActivityParam) {
    }

    @Override
    public void inject(PharmacyRepRegistrationActivity pharmacyRepRegistrationActivity) {
      injectPharmacyRepRegistrationActivity(pharmacyRepRegistrationActivity);
    }

    private PharmacyRepRegistrationActivity injectPharmacyRepRegistrationActivity(
        PharmacyRepRegistrationActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class PharmacyRegistrationActivitySubcomponentFactory implements AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent create(
        PharmacyRegistrationActivity pharmacyRegistrationActivity) {
      Preconditions.checkNotNull(pharmacyRegistrationActivity);
      return new PharmacyRegistrationActivitySubcomponentImpl(
          pharmacyRegistrationActivity);
    }
  }

  private final class PharmacyRegistrationActivitySubcomponentImpl implements AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent {
    private PharmacyRegistrationActivitySubcomponentImpl(
        PharmacyRegistrationActivity pharmacyRegistrationActivityParam) {
    }

    @Override
    public void inject(PharmacyRegistrationActivity pharmacyRegistrationActivity) {
      injectPharmacyRegistrationActivity(pharmacyRegistrationActivity);
    }

    private PharmacyRegistrationActivity injectPharmacyRegistrationActivity(
        PharmacyRegistrationActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class PharmacyChooserActivitySubcomponentFactory implements AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent create(PharmacyChooserActivity pharmacyChooserActivity) {
      Preconditions.checkNotNull(pharmacyChooserActivity);
      return new PharmacyChooserActivitySubcomponentImpl(pharmacyChooserActivity);
    }
  }

  private final class PharmacyChooserActivitySubcomponentImpl implements AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent {
    private PharmacyChooserActivitySubcomponentImpl(
        PharmacyChooserActivity pharmacyChooserActivityParam) {
    }

    @Override
    public void inject(PharmacyChooserActivity pharmacyChooserActivity) {
      injectPharmacyChooserActivity(pharmacyChooserActivity);
    }

    private PharmacyChooserActivity injectPharmacyChooserActivity(PharmacyChooserActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class PatientPhotoHistoryV2ActivitySubcomponentFactory implements AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent create(
        PatientPhotoHistoryV2Activity patientPhotoHistoryV2Activity) {
      Preconditions.checkNotNull(patientPhotoHistoryV2Activity);
      return new PatientPhotoHistoryV2ActivitySubcomponentImpl(patientPhotoHistoryV2Activity);
    }
  }

  /**
   * Unlike the other subcomponents, this one also injects a dialog factory registry and a
   * view-model factory after the base activity members.
   */
  private final class PatientPhotoHistoryV2ActivitySubcomponentImpl implements AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent {
    private PatientPhotoHistoryV2ActivitySubcomponentImpl(
        PatientPhotoHistoryV2Activity patientPhotoHistoryV2ActivityParam) {
    }

    /**
     * A new controller factory is made on every call, and nothing caches it. Each injected
     * activity therefore gets its own, holding the application plus whatever the API client and
     * patient service providers return at that moment.
     */
    private PatientPhotoViewController.Factory getPatientPhotoViewControllerFactory() {
      return new PatientPhotoViewController.Factory(application, aPIClientServiceProvider.get(), patientServiceImplProvider.get());
    }

    /**
     * Combines the common injectables with a freshly made controller factory. Since this runs once
     * per injection, each activity receives a separate view-model factory.
     */
    private PatientPhotoHistoryV2ActivityViewModel.Factory getPatientPhotoHistoryV2ActivityViewModelFactory() {
      return PatientPhotoHistoryV2ActivityViewModel_Factory_Factory.newInstance(viewModelCommonInjectablesProvider.get(), getPatientPhotoViewControllerFactory());
    }

    @Override
    public void inject(PatientPhotoHistoryV2Activity patientPhotoHistoryV2Activity) {
      injectPatientPhotoHistoryV2Activity(patientPhotoHistoryV2Activity);
    }

    private PatientPhotoHistoryV2Activity injectPatientPhotoHistoryV2Activity(
        PatientPhotoHistoryV2Activity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // Order here is base activity members first, then the view-model support registry, then the
      // V2 activity's own factory. Keep that order when adding members.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The factory is built at injection time, so it captures the provider values current when
      // the activity is injected, not when the component was created.
      PatientPhotoHistoryV2Activity_MembersInjector.injectViewModelFactory(instance, getPatientPhotoHistoryV2ActivityViewModelFactory());
      return instance;
    }
  }

  /**
   * Its view-model factory takes only the common injectables, without the photo view controller
   * factory used by the V2 subcomponent.
   */
  private final class PatientPhotoHistoryActivitySubcomponentImpl implements AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent {
    private PatientPhotoHistoryActivitySubcomponentImpl(
        PatientPhotoHistoryActivity patientPhotoHistoryActivityParam) {
    }

    /**
     * Built anew on each call; only what viewModelCommonInjectablesProvider returns can be shared
     * between activities.
     */
    private PatientPhotoHistoryActivityViewModel.Factory getPatientPhotoHistoryActivityViewModelFactory() {
      return new PatientPhotoHistoryActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(PatientPhotoHistoryActivity patientPhotoHistoryActivity) {
      injectPatientPhotoHistoryActivity(patientPhotoHistoryActivity);
    }
    private PatientPhotoHistoryActivity injectPatientPhotoHistoryActivity(
        PatientPhotoHistoryActivity instance) {
      // Order runs from supertype to subtype: CyreNixActivity members first, then
      // CyreNixActivityWithVMSupport, then the activity's own view model factory. Keep that order
      // when adding members, so supertype fields are set before subtype members are injected.
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      // Each get() runs once per injection. Whether two activities share an instance depends on
      // how the binding behind the provider is scoped, not on this code.
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // The view model factory is built anew on every injection, not cached on the subcomponent.
      PatientPhotoHistoryActivity_MembersInjector.injectViewModelFactory(instance, getPatientPhotoHistoryActivityViewModelFactory());
      return instance;
    }
  }

  private final class PatientPhotoHistoryActivitySubcomponentFactory
      implements AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent create(PatientPhotoHistoryActivity activity) {
      // A null activity fails here with NullPointerException, so the subcomponent is never created
      // for null.
      Preconditions.checkNotNull(activity);
      // The activity passed here is not stored. The same instance is expected again as the
      // argument of inject.
      return new PatientPhotoHistoryActivitySubcomponentImpl(activity);
    }
  }

  private final class NotesActivitySubcomponentFactory
      implements AppContributions_ContributeNotesActivity.NotesActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeNotesActivity.NotesActivitySubcomponent create(NotesActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NotesActivitySubcomponentImpl(activity);
    }
  }

  private final class NotesActivitySubcomponentImpl
      implements AppContributions_ContributeNotesActivity.NotesActivitySubcomponent {
    /**
     * The activity argument is ignored. Injection works only on the instance given to inject.
     */
    private NotesActivitySubcomponentImpl(NotesActivity activity) {
    }

    @Override
    public void inject(NotesActivity activity) {
      // Delegates to the private method. The returned instance is the one passed in, so the return
      // value is dropped.
      injectNotesActivity(activity);
    }

    private NotesActivity injectNotesActivity(NotesActivity instance) {
      // NotesActivity gets only the CyreNixActivity members and its own app member. It gets no
      // dialog registry and no view model factory, unlike the view-model activities.
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // A second application assignment, this time through the NotesActivity injector rather than
      // the CyreNixActivity one. Both receive the same application field, so they always hold the
      // same instance. Removing either one leaves that member unset.
      NotesActivity_MembersInjector.injectApp(instance, application);
      return instance;
    }
  }

  private final class MyOrdersActivitySubcomponentFactory
      implements AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent create(MyOrdersActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MyOrdersActivitySubcomponentImpl(activity);
    }
  }

  private final class MyOrdersActivitySubcomponentImpl
      implements AppContributions_ContributeMyOrdersActivity.MyOrdersActivitySubcomponent {
    private MyOrdersActivitySubcomponentImpl(MyOrdersActivity activity) {
    }

    @Override
    public void inject(MyOrdersActivity activity) {
      injectMyOrdersActivity(activity);
    }

    private MyOrdersActivity injectMyOrdersActivity(MyOrdersActivity instance) {
      // MyOrdersActivity receives only the members shared by every CyreNixActivity, and nothing
      // specific to its own type.
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class MyPrescriptionsActivitySubcomponentFactory
      implements AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent create(MyPrescriptionsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MyPrescriptionsActivitySubcomponentImpl(activity);
    }
  }

  private final class MyPrescriptionsActivitySubcomponentImpl
      implements AppContributions_ContributeMyPrescriptionsActivity.MyPrescriptionsActivitySubcomponent {
    private MyPrescriptionsActivitySubcomponentImpl(MyPrescriptionsActivity activity) {
    }

    @Override
    public void inject(MyPrescriptionsActivity activity) {
      injectMyPrescriptionsActivity(activity);
    }

    private MyPrescriptionsActivity injectMyPrescriptionsActivity(MyPrescriptionsActivity instance) {
      // Same shared CyreNixActivity member set as MyOrdersActivity. Any new common member has to be
      // added to each of these inject methods separately.
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class MyPractitionersActivitySubcomponentFactory
      implements AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent create(MyPractitionersActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MyPractitionersActivitySubcomponentImpl(activity);
    }
  }

  private final class MyPractitionersActivitySubcomponentImpl
      implements AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent {
    /**
     * Returns a new factory on every call. It pulls a fresh value from
     * viewModelCommonInjectablesProvider each time, and it also takes a patient user service,
     * which the MyPatients factory does not.
     */
    private MyPractitionersActivityViewModel.Factory getMyPractitionersActivityViewModelFactory() {
      return new MyPractitionersActivityViewModel.Factory(viewModelCommonInjectablesProvider.get(), getPatientUserServiceImpl());
    }

    private MyPractitionersActivitySubcomponentImpl(MyPractitionersActivity activity) {
    }

    @Override
    public void inject(MyPractitionersActivity activity) {
      injectMyPractitionersActivity(activity);
    }

    private MyPractitionersActivity injectMyPractitionersActivity(MyPractitionersActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // The dialog registry is injected through the CyreNixActivityWithVMSupport injector, which
      // matches the supertype order used for PatientPhotoHistoryActivity.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      // Built per injection. A recreated activity therefore receives a factory distinct from the
      // one before, backed by whatever the providers return at that moment.
      MyPractitionersActivity_MembersInjector.injectViewModelFactory(instance, getMyPractitionersActivityViewModelFactory());
      return instance;
    }
  }

  /**
   * Injector for MyPatientsActivity. It keeps no per-activity state: the constructor ignores its
   * argument, and every value comes from the outer component's fields.
   */
  private final class MyPatientsActivitySubcomponentImpl
      implements AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent {
    /**
     * Takes only the common view-model injectables. Its constructor arguments differ from those of
     * the MyPractitioners factory, so the two factories are not interchangeable.
     */
    private MyPatientsActivityViewModel.Factory getMyPatientsActivityViewModelFactory() {
      return new MyPatientsActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    /**
     * Like the other subcomponents, it keeps no reference to the activity. All wiring happens when
     * inject is called.
     */
    private MyPatientsActivitySubcomponentImpl(MyPatientsActivity activity) {
    }

    @Override
    public void inject(MyPatientsActivity activity) {
      // The helper returns the instance, but the injected activity is already changed in place, so
      // the result is not needed.
      injectMyPatientsActivity(activity);
    }

    /**
     * Members are set in class-hierarchy order: CyreNixActivity fields first, then the
     * view-model-support base, then the activity's own view-model factory. Each provider's get()
     * runs on every injection, so whether two activities share an instance is decided by the
     * provider, not by this method.
     */
    private MyPatientsActivity injectMyPatientsActivity(MyPatientsActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      // The MedicalBusinessService member is filled from the MedicalBusinessServiceImpl provider.
      // Every activity in this component gets that implementation.
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      // The repository member is filled from the SQLite implementation's provider, the same for
      // every activity here.
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      MyPatientsActivity_MembersInjector.injectViewModelFactory(instance, getMyPatientsActivityViewModelFactory());
      return instance;
    }
  }

  private final class MyPatientsActivitySubcomponentFactory implements AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMyPatientsActivity.MyPatientsActivitySubcomponent create(MyPatientsActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MyPatientsActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for MedicalBusinessRegistrationActivity, with no per-activity state.
   */
  private final class MedicalBusinessRegistrationActivitySubcomponentImpl implements AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent {
    private MedicalBusinessRegistrationActivitySubcomponentImpl(MedicalBusinessRegistrationActivity activity) {
    }

    @Override
    public void inject(MedicalBusinessRegistrationActivity activity) {
      injectMedicalBusinessRegistrationActivity(activity);
    }

    /**
     * Unlike the view-model activities, this one receives only the CyreNixActivity members. No
     * dialog registry and no view-model factory are set.
     */
    private MedicalBusinessRegistrationActivity injectMedicalBusinessRegistrationActivity(MedicalBusinessRegistrationActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class MedicalBusinessRegistrationActivitySubcomponentFactory implements AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMedicalBusinessRegistrationActivity.MedicalBusinessRegistrationActivitySubcomponent create(MedicalBusinessRegistrationActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MedicalBusinessRegistrationActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for MedicalBusinessEmployeeRegistrationActivity, with no per-activity state.
   */
  private final class MedicalBusinessEmployeeRegistrationActivitySubcomponentImpl implements AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent {
    private MedicalBusinessEmployeeRegistrationActivitySubcomponentImpl(MedicalBusinessEmployeeRegistrationActivity activity) {
    }

    @Override
    public void inject(MedicalBusinessEmployeeRegistrationActivity activity) {
      injectMedicalBusinessEmployeeRegistrationActivity(activity);
    }

    /**
     * Like the business registration activity, this one receives only the CyreNixActivity members.
     * No dialog registry and no view-model factory are set.
     */
    private MedicalBusinessEmployeeRegistrationActivity injectMedicalBusinessEmployeeRegistrationActivity(MedicalBusinessEmployeeRegistrationActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class MedicalBusinessEmployeeRegistrationActivitySubcomponentFactory implements AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity.MedicalBusinessEmployeeRegistrationActivitySubcomponent create(MedicalBusinessEmployeeRegistrationActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MedicalBusinessEmployeeRegistrationActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for MainActivity. The constructor ignores its argument; all values come from the
   * outer component.
   */
  private final class MainActivitySubcomponentImpl implements AppContributions_ContributeMainActivity.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivity activity) {
    }

    /**
     * Builds a new factory on each call, so each MainActivity injection gets its own factory
     * wrapping the common injectables.
     */
    private MainActivityViewModel.Factory getMainActivityViewModelFactory() {
      return new MainActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Same member order as the other view-model activities. The final step takes a fresh factory
     * from getMainActivityViewModelFactory.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      MainActivity_MembersInjector.injectViewModelFactory(instance, getMainActivityViewModelFactory());
      return instance;
    }
  }

  private final class MainActivitySubcomponentFactory implements AppContributions_ContributeMainActivity.MainActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeMainActivity.MainActivitySubcomponent create(MainActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for InvoiceActivity. The constructor ignores its argument; all values come from the
   * outer component.
   */
  private final class InvoiceActivitySubcomponentImpl implements AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent {
    private InvoiceActivitySubcomponentImpl(InvoiceActivity activity) {
    }

    /**
     * Builds a new factory on each call, so each InvoiceActivity injection gets its own factory
     * wrapping the common injectables.
     */
    private InvoiceActivityViewModel.Factory getInvoiceActivityViewModelFactory() {
      return new InvoiceActivityViewModel.Factory(viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(InvoiceActivity activity) {
      injectInvoiceActivity(activity);
    }

    /**
     * Same member order as the other view-model activities. The final step takes a fresh factory
     * from getInvoiceActivityViewModelFactory.
     */
    private InvoiceActivity injectInvoiceActivity(InvoiceActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
      InvoiceActivity_MembersInjector.injectViewModelFactory(instance, getInvoiceActivityViewModelFactory());
      return instance;
    }
  }

  private final class InvoiceActivitySubcomponentFactory implements AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent create(InvoiceActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent is built.
      Preconditions.checkNotNull(activity);
      return new InvoiceActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injector for HandshakeTokenPresenterActivity. Like the others, it ignores its constructor
   * argument.
   */
  /**
   * Subcomponent for an activity that needs only the CyreNixActivity members.
   */
  private final class HandshakeTokenPresenterActivitySubcomponentImpl implements AppContributions_ContributeHandshakeTokenPresenterActivity.HandshakeTokenPresenterActivitySubcomponent {
    /**
     * The activity is not kept. Only the instance later passed to inject() receives members.
     */
    private HandshakeTokenPresenterActivitySubcomponentImpl(HandshakeTokenPresenterActivity activity) {
    }

    @Override
    public void inject(HandshakeTokenPresenterActivity activity) {
      injectHandshakeTokenPresenterActivity(activity);
    }

    /**
     * Fills members in order from the base class outward. Returns the same instance so callers can
     * chain.
     */
    private HandshakeTokenPresenterActivity injectHandshakeTokenPresenterActivity(
        HandshakeTokenPresenterActivity instance) {
      // CyreNixActivity members come first. Subclass injectors further down may rely on these
      // already being set.
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      // Obtained by calling a method on the component for each injection, not from a provider
      // field like its neighbours.
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      // Lets the activity inject its own children, such as fragments, through the same component.
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Factory that is looked up for an activity type. create() must get a non-null activity, and
   * each call yields a fresh subcomponent.
   */
  private final class HandshakeTokenPresenterActivitySubcomponentFactory
      implements AppContributions_ContributeHandshakeTokenPresenterActivity
          .HandshakeTokenPresenterActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeHandshakeTokenPresenterActivity
            .HandshakeTokenPresenterActivitySubcomponent
        create(HandshakeTokenPresenterActivity activity) {
      // Throws NullPointerException here for a null activity, before any subcomponent exists. The
      // same guard appears in every factory below.
      Preconditions.checkNotNull(activity);
      return new HandshakeTokenPresenterActivitySubcomponentImpl(activity);
    }
  }

  private final class ForgotPasswordActivitySubcomponentFactory
      implements AppContributions_ContributeForgotPasswordActivity
          .ForgotPasswordActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeForgotPasswordActivity.ForgotPasswordActivitySubcomponent
        create(ForgotPasswordActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ForgotPasswordActivitySubcomponentImpl(activity);
    }
  }

  private final class EncounterPresetsActivitySubcomponentFactory
      implements AppContributions_ContributeEncounterPresetsActivity
          .EncounterPresetsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeEncounterPresetsActivity
            .EncounterPresetsActivitySubcomponent
        create(EncounterPresetsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EncounterPresetsActivitySubcomponentImpl(activity);
    }
  }

  private final class EditOrderActivitySubcomponentFactory
      implements AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent create(
        EditOrderActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EditOrderActivitySubcomponentImpl(activity);
    }
  }

  private final class EHRMetadataEditorActivitySubcomponentFactory
      implements AppContributions_ContributeEHRMetadataEditorActivity
          .EHRMetadataEditorActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeEHRMetadataEditorActivity.EHRMetadataEditorActivitySubcomponent
        create(EHRMetadataEditorActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EHRMetadataEditorActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Same CyreNixActivity-only member set as the handshake activity above. A new base-class member
   * has to be added in every subcomponent here.
   */
  private final class ForgotPasswordActivitySubcomponentImpl
      implements AppContributions_ContributeForgotPasswordActivity
          .ForgotPasswordActivitySubcomponent {
    private ForgotPasswordActivitySubcomponentImpl(ForgotPasswordActivity activity) {}

    @Override
    public void inject(ForgotPasswordActivity activity) {
      injectForgotPasswordActivity(activity);
    }

    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * This activity receives the CyreNixActivityWithVMSupport members as well, in addition to the
   * base members.
   */
  private final class EncounterPresetsActivitySubcomponentImpl
      implements AppContributions_ContributeEncounterPresetsActivity
          .EncounterPresetsActivitySubcomponent {
    private EncounterPresetsActivitySubcomponentImpl(EncounterPresetsActivity activity) {}

    /**
     * Builds a new factory on every call, holding the common injectables that the provider yields
     * at that moment.
     */
    private EncounterPresetsActivityViewModel.Factory
        getEncounterPresetsActivityViewModelFactory() {
      return new EncounterPresetsActivityViewModel.Factory(
          viewModelCommonInjectablesProvider.get());
    }

    @Override
    public void inject(EncounterPresetsActivity activity) {
      injectEncounterPresetsActivity(activity);
    }

    private EncounterPresetsActivity injectEncounterPresetsActivity(
        EncounterPresetsActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      // Runs after all CyreNixActivity members are set, in keeping with the base-before-subclass
      // order.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, dialogFactoryRegistryProvider.get());
      // The view-model factory is injected last, once every inherited member is present.
      EncounterPresetsActivity_MembersInjector.injectViewModelFactory(
          instance, getEncounterPresetsActivityViewModelFactory());
      return instance;
    }
  }

  /**
   * Like the handshake and password activities, only the CyreNixActivity members are set. There is
   * no dialog registry or view-model factory.
   */
  private final class EditOrderActivitySubcomponentImpl
      implements AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent {
    private EditOrderActivitySubcomponentImpl(EditOrderActivity activity) {}

    @Override
    public void inject(EditOrderActivity activity) {
      injectEditOrderActivity(activity);
    }

    private EditOrderActivity injectEditOrderActivity(EditOrderActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  /**
   * Subcomponent for the activity with the largest member set: base members, view-model-support
   * members, then its own databases and synchronizer.
   */
  private final class EHRMetadataEditorActivitySubcomponentImpl
      implements AppContributions_ContributeEHRMetadataEditorActivity
          .EHRMetadataEditorActivitySubcomponent {
    private EHRMetadataEditorActivitySubcomponentImpl(EHRMetadataEditorActivity activity) {}

    /**
     * Unlike the presets factory, this one also takes the SNOMED database.
     */
    private EHRMetadataEditorActivityViewModel.Factory
        getEHRMetadataEditorActivityViewModelFactory() {
      return new EHRMetadataEditorActivityViewModel.Factory(
          viewModelCommonInjectablesProvider.get(), sNOMEDDatabaseProvider.get());
    }

    @Override
    public void inject(EHRMetadataEditorActivity activity) {
      injectEHRMetadataEditorActivity(activity);
    }

    private EHRMetadataEditorActivity injectEHRMetadataEditorActivity(
        EHRMetadataEditorActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, dialogFactoryRegistryProvider.get());
      // Sets the member declared by this activity's own class. The base-class app member was
      // already set above, and both get the same application object.
      EHRMetadataEditorActivity_MembersInjector.injectApp(instance, application);
      EHRMetadataEditorActivity_MembersInjector.injectViewModelFactory(
          instance, getEHRMetadataEditorActivityViewModelFactory());
      EHRMetadataEditorActivity_MembersInjector.injectMeasurableParametersDataSource(
          instance, measurableParametersDatabaseProvider.get());
      // This is a separate get() from the one passed to the view-model factory. The activity and
      // its view model share one database object only if the provider returns the same instance
      // each time.
      EHRMetadataEditorActivity_MembersInjector.injectSnomedDatabase(
          instance, sNOMEDDatabaseProvider.get());
      // Set last, after both databases it may touch have already been injected.
      EHRMetadataEditorActivity_MembersInjector.injectDatabasesSynchronizer(
          instance, databasesSynchronizerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for the template-name dialog fragment that belongs to the document template
   * builder activity.
   */
  private final class TemplateNameDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment
          .TemplateNameDialogFragmentSubcomponent {
    /**
     * As with the activity subcomponents, the fragment passed here is not kept.
     */
    private TemplateNameDialogFragmentSubcomponentImpl(
        DocumentTemplateBuilderActivity.TemplateNameDialogFragment fragment) {}

    /**
     * Needs only the application. It has no provider-supplied dependencies, unlike the activity
     * view-model factories.
     */
    private DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory
        getTemplateNameDialogViewModelFactory() {
      return new DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory(
          application);
    }

    @Override
    public void inject(DocumentTemplateBuilderActivity.TemplateNameDialogFragment fragment) {
      injectTemplateNameDialogFragment(fragment);
    }

    /**
     * Same order as the other dialog fragments: the ExtendedDialogFragmentBase registries are set
     * first, then the fragment's view-model factory.
     */
    private DocumentTemplateBuilderActivity.TemplateNameDialogFragment
        injectTemplateNameDialogFragment(
            DocumentTemplateBuilderActivity.TemplateNameDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DocumentTemplateBuilderActivity_TemplateNameDialogFragment_MembersInjector.injectViewModelFactory(
          instance, getTemplateNameDialogViewModelFactory());
      return instance;
    }

  }

  private final class AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentFactory
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment
              .EditTemplateParametersDialogFragmentSubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment
            .EditTemplateParametersDialogFragmentSubcomponent
        create(
            DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment instance) {
      // A null fragment is rejected here with a NullPointerException before any subcomponent
      // exists. Apart from this check, the instance is not used, because the Impl constructor
      // ignores it.
      Preconditions.checkNotNull(instance);
      return new AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment
              .EditTemplateParametersDialogFragmentSubcomponent {
    /**
     * The instance is not stored. inject() works only on the fragment passed to it, which need not
     * be the one given to create().
     */
    private AC_CDTBA_ETPDF_EditTemplateParametersDialogFragmentSubcomponentImpl(
        DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment instance) {}

    @Override
    public void inject(
        DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment fragment) {
      injectEditTemplateParametersDialogFragment(fragment);
    }

    /**
     * The same instance that was passed in is returned; inject() ignores the result.
     */
    private DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment
        injectEditTemplateParametersDialogFragment(
            DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment instance) {
      // This fragment receives only the evaluator; none of the ExtendedDialogFragmentBase members
      // are assigned, unlike the other dialog fragments here.
      DocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment_MembersInjector
          .injectTemplateParameterEvaluator(
              instance, DaggerAppComponent.this.provideTemplateParameterEvaluatorProvider.get());
      return instance;
    }
  }

  private final class OpenTemplateDialogFragmentSubcomponentFactory
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment
              .OpenTemplateDialogFragmentSubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment
            .OpenTemplateDialogFragmentSubcomponent
        create(DocumentTemplateBuilderActivity.OpenTemplateDialogFragment instance) {
      // A null fragment fails here with a NullPointerException, so a subcomponent is never built
      // for a null fragment.
      Preconditions.checkNotNull(instance);
      return new OpenTemplateDialogFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * The instance passed to the constructor is dropped. Each inject call acts on its own argument.
   */
  private final class OpenTemplateDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment
              .OpenTemplateDialogFragmentSubcomponent {
    private OpenTemplateDialogFragmentSubcomponentImpl(
        DocumentTemplateBuilderActivity.OpenTemplateDialogFragment instance) {}

    @Override
    public void inject(DocumentTemplateBuilderActivity.OpenTemplateDialogFragment fragment) {
      injectOpenTemplateDialogFragment(fragment);
    }

    private DocumentTemplateBuilderActivity.OpenTemplateDialogFragment
        injectOpenTemplateDialogFragment(
            DocumentTemplateBuilderActivity.OpenTemplateDialogFragment instance) {
      // The ExtendedDialogFragmentBase members go in before the fragment's own view-model factory,
      // which matches the supertype-first order.
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DocumentTemplateBuilderActivity_OpenTemplateDialogFragment_MembersInjector.injectViewModelFactory(
          instance, getOpenTemplateDialogViewModelFactory());
      return instance;
    }

    /**
     * This view-model factory takes only the application, not the common injectables used by the
     * activity view models. A new one is built on every injection.
     */
    private DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel.Factory
        getOpenTemplateDialogViewModelFactory() {
      return new DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel.Factory(
          DaggerAppComponent.this.application);
    }
  }

  private final class TemplateNameDialogFragmentSubcomponentFactory
      implements AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment
              .TemplateNameDialogFragmentSubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment
            .TemplateNameDialogFragmentSubcomponent
        create(DocumentTemplateBuilderActivity.TemplateNameDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new TemplateNameDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class DocumentTemplateBuilderActivitySubcomponentFactory
      implements AppContributions_ContributeDocumentTemplateBuilderActivity
              .DocumentTemplateBuilderActivitySubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentTemplateBuilderActivity
            .DocumentTemplateBuilderActivitySubcomponent
        create(DocumentTemplateBuilderActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DocumentTemplateBuilderActivitySubcomponentImpl(instance);
    }
  }

  /**
   * The instance passed to the constructor is dropped. Only the activity given to inject() is
   * populated.
   */
  private final class DocumentTemplateBuilderActivitySubcomponentImpl
      implements AppContributions_ContributeDocumentTemplateBuilderActivity
          .DocumentTemplateBuilderActivitySubcomponent {
    private DocumentTemplateBuilderActivitySubcomponentImpl(
        DocumentTemplateBuilderActivity instance) {}

    @Override
    public void inject(DocumentTemplateBuilderActivity activity) {
      injectDocumentTemplateBuilderActivity(activity);
    }

    /**
     * Members are assigned supertype first: the CyreNixActivity fields, then the
     * CyreNixActivityWithVMSupport field, then the activity's own fields. Anything assigned in the
     * base classes is therefore already set when the subclass members are assigned.
     */
    private DocumentTemplateBuilderActivity injectDocumentTemplateBuilderActivity(
        DocumentTemplateBuilderActivity instance) {
      // This block of CyreNixActivity members is the same as the one in the preview activity
      // subcomponent. A change to the injected members of CyreNixActivity has to be made in both
      // places.
      CyreNixActivity_MembersInjector.injectApp(
          instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // This field belongs to CyreNixActivityWithVMSupport, so it is set after all CyreNixActivity
      // members and before the activity's own view-model factory.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // A fresh view-model factory is built on every injection instead of being kept by the
      // component. A recreated activity gets a new factory that wraps whatever the
      // common-injectables provider returns at that moment.
      DocumentTemplateBuilderActivity_MembersInjector.injectViewModelFactory(
          instance, getDocumentTemplateBuilderActivityViewModelFactory());
      DocumentTemplateBuilderActivity_MembersInjector.injectTemplateParameterEvaluator(
          instance, DaggerAppComponent.this.provideTemplateParameterEvaluatorProvider.get());
      // The dialog factory registry is assigned a second time here, through the activity's own
      // injector, after the CyreNixActivityWithVMSupport assignment above. Both values come from
      // the same provider, so whether they are one object depends on that provider's scope.
      DocumentTemplateBuilderActivity_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      return instance;
    }

    /**
     * A new factory is created on each call, wrapping the current result of the common-injectables
     * provider.
     */
    private DocumentTemplateBuilderActivityViewModel.Factory
        getDocumentTemplateBuilderActivityViewModelFactory() {
      return new DocumentTemplateBuilderActivityViewModel.Factory(
          DaggerAppComponent.this.viewModelCommonInjectablesProvider.get());
    }
  }

  private final class DocumentPreviewActivitySubcomponentFactory
      implements AppContributions_ContributeDocumentPreviewActivity
              .DocumentPreviewActivitySubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentPreviewActivity
            .DocumentPreviewActivitySubcomponent
        create(DocumentPreviewActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DocumentPreviewActivitySubcomponentImpl(instance);
    }
  }

  /**
   * The instance passed to the constructor is dropped. Only the activity given to inject() is
   * populated.
   */
  private final class DocumentPreviewActivitySubcomponentImpl
      implements AppContributions_ContributeDocumentPreviewActivity
          .DocumentPreviewActivitySubcomponent {
    private DocumentPreviewActivitySubcomponentImpl(DocumentPreviewActivity instance) {}

    @Override
    public void inject(DocumentPreviewActivity activity) {
      injectDocumentPreviewActivity(activity);
    }

    /**
     * Members are assigned supertype first, ending with the view-model factory. Unlike the
     * template builder, the evaluator and dialog registry are not injected again at the subclass
     * level.
     */
    private DocumentPreviewActivity injectDocumentPreviewActivity(
        DocumentPreviewActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(
          instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(
          instance, DaggerAppComponent.this.environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      // The view-model factory, and the controller factory inside it, are rebuilt on every
      // injection.
      DocumentPreviewActivity_MembersInjector.injectViewModelFactory(
          instance, getDocumentPreviewActivityViewModelFactory());
      return instance;
    }

    /**
     * Every provider is read when this runs, so each preview activity injection gets a controller
     * factory built from the current provider results. The argument order must follow the
     * parameter order of newInstance: document model factory, application, medical business
     * service, patient service, evaluator.
     */
    private DocumentPreviewViewController.Factory getDocumentPreviewViewControllerFactory() {
      return DocumentPreviewViewController_Factory_Factory.newInstance(
          DaggerAppComponent.this.documentModelFactoryProvider.get(),
          DaggerAppComponent.this.application,
          DaggerAppComponent.this.medicalBusinessServiceImplProvider.get(),
          DaggerAppComponent.this.patientServiceImplProvider.get(),
          DaggerAppComponent.this.provideTemplateParameterEvaluatorProvider.get());
    }

    /**
     * The controller factory is built first and then passed, with the common injectables, into the
     * view-model factory. Both factories are new objects on every injection.
     */
    private DocumentPreviewActivityViewModel.Factory getDocumentPreviewActivityViewModelFactory() {
      return new DocumentPreviewActivityViewModel.Factory(
          DaggerAppComponent.this.viewModelCommonInjectablesProvider.get(),
          getDocumentPreviewViewControllerFactory());
    }
  }

  private final class ChooseTemplateDialogFragmentSubcomponentFactory
      implements AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment
              .ChooseTemplateDialogFragmentSubcomponent
          .Factory {
    @Override
    public AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment
            .ChooseTemplateDialogFragmentSubcomponent
        create(DocumentPreviewActivity.ChooseTemplateDialogFragment instance) {
      // A null fragment fails here with a NullPointerException before a subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new ChooseTemplateDialogFragmentSubcomponentImpl(instance);
    }
  }

  private final class ChooseTemplateDialogFragmentSubcomponentImpl
      implements AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment
              .ChooseTemplateDialogFragmentSubcomponent {
    private ChooseTemplateDialogFragmentSubcomponentImpl(
        DocumentPreviewActivity.ChooseTemplateDialogFragment instance) {}

    @Override
    public void inject(DocumentPreviewActivity.ChooseTemplateDialogFragment fragment) {
      injectChooseTemplateDialogFragment(fragment);
    }

    /**
     * The ExtendedDialogFragmentBase registries are set before the fragment's own view-model
     * factory.
     */
    private DocumentPreviewActivity.ChooseTemplateDialogFragment injectChooseTemplateDialogFragment(
        DocumentPreviewActivity.ChooseTemplateDialogFragment instance) {
      ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      DocumentPreviewActivity_ChooseTemplateDialogFragment_MembersInjector.injectViewModelFactory(
          instance, getChooseTemplateDialogViewModelFactory());
      return instance;
    }

    /**
     * This view-model factory depends only on the application. A new one is built on every
     * injection.
     */
    private DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory
        getChooseTemplateDialogViewModelFactory() {
      return new DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory(
          DaggerAppComponent.this.application);
    }
  }

  /**
   * The instance passed to the constructor is not stored. inject() acts only on the activity
   * passed to it.
   */
  private final class ChooseMedicalBusinessEmployeeActivitySubcomponentImpl
      implements AppContributions_ContributeChooseMedicalBusinessEmployeeActivity
          .ChooseMedicalBusinessEmployeeActivitySubcomponent {
    /**
     * The activity is not kept. The subcomponent holds no per-activity state, so one instance can
     * inject any activity of this type.
     */
    private ChooseMedicalBusinessEmployeeActivitySubcomponentImpl(
        ChooseMedicalBusinessEmployeeActivity activity) {}

    @Override
    public void inject(ChooseMedicalBusinessEmployeeActivity activity) {
      injectChooseMedicalBusinessEmployeeActivity(activity);
    }

    private ChooseMedicalBusinessEmployeeActivity injectChooseMedicalBusinessEmployeeActivity(
        ChooseMedicalBusinessEmployeeActivity instance) {
      // The application comes from the held field, not from applicationProvider, so every activity
      // receives the exact instance passed to the builder.
      CyreNixActivity_MembersInjector.injectApp(instance, DaggerAppComponent.this.application);
      // Every get() call below asks the provider again on each injection. Whether two activities
      // share an instance depends on how each provider was built.
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      // The dispatching injector is handed to the activity, so objects it creates can be injected
      // through this component as well.
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      return instance;
    }

  }

  private final class ChooseMedicalBusinessEmployeeActivitySubcomponentFactory
      implements AppContributions_ContributeChooseMedicalBusinessEmployeeActivity
      .ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeChooseMedicalBusinessEmployeeActivity
        .ChooseMedicalBusinessEmployeeActivitySubcomponent
        create(ChooseMedicalBusinessEmployeeActivity activity) {
      // A null activity fails here with a NullPointerException, before any subcomponent exists.
      Preconditions.checkNotNull(activity);
      return new ChooseMedicalBusinessEmployeeActivitySubcomponentImpl(activity);
    }
  }

  private final class BlogPostingActivitySubcomponentImpl
      implements AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent {
    private BlogPostingActivitySubcomponentImpl(BlogPostingActivity activity) {}

    @Override
    public void inject(BlogPostingActivity activity) {
      injectBlogPostingActivity(activity);
    }

    private BlogPostingActivity injectBlogPostingActivity(BlogPostingActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class BlogPostingActivitySubcomponentFactory
      implements AppContributions_ContributeBlogPostingActivity
      .BlogPostingActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent
        create(BlogPostingActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BlogPostingActivitySubcomponentImpl(activity);
    }
  }

  private final class BlogActivitySubcomponentImpl
      implements AppContributions_ContributeBlogActivity.BlogActivitySubcomponent {
    private BlogActivitySubcomponentImpl(BlogActivity activity) {}

    @Override
    public void inject(BlogActivity activity) {
      injectBlogActivity(activity);
    }

    private BlogActivity injectBlogActivity(BlogActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private final class BlogActivitySubcomponentFactory
      implements AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeBlogActivity.BlogActivitySubcomponent
        create(BlogActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BlogActivitySubcomponentImpl(activity);
    }
  }

  private final class AppointmentsActivitySubcomponentFactory
      implements AppContributions_ContributeAppointmentsActivity
      .AppointmentsActivitySubcomponent.Factory {
    @Override
    public AppContributions_ContributeAppointmentsActivity
        .AppointmentsActivitySubcomponent
        create(AppointmentsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AppointmentsActivitySubcomponentImpl(activity);
    }
  }

  private final class AppointmentsActivitySubcomponentImpl
      implements AppContributions_ContributeAppointmentsActivity
      .AppointmentsActivitySubcomponent {
    /**
     * This field hides the outer factoryProvider of the same name, which supplies
     * EHREntryFormController.Factory. Inside this class an unqualified factoryProvider means the
     * calendar controller factory; reach the outer one through DaggerAppComponent.this.
     */
    private Provider<PatientAppointmentsCalendarViewController.Factory> factoryProvider;

    private AppointmentsActivitySubcomponentImpl(AppointmentsActivity activity) {

      // This runs once per subcomponent, so every AppointmentsActivity injected through this
      // instance shares the same calendar controller factory provider.
      initialize(activity);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppointmentsActivity activity) {
      // The outer provider fields are read when this subcomponent is constructed, so they must
      // already be assigned by then or a null provider is captured. Providers are passed rather
      // than instances, so the application and services are fetched only when the calendar
      // controller factory uses them.
      this.factoryProvider =
          PatientAppointmentsCalendarViewController_Factory_Factory.create(
              DaggerAppComponent.this.applicationProvider,
              (Provider) DaggerAppComponent.this.medicalBusinessServiceImplProvider,
              (Provider) DaggerAppComponent.this.patientServiceImplProvider);
    }

    /**
     * A new view model factory is built on every call, with the common injectables fetched right
     * away. The calendar controller factory stays behind its provider and is resolved later.
     */
    private AppointmentsActivityViewModel.Factory getAppointmentsActivityViewModelFactory() {
      return new AppointmentsActivityViewModel.Factory(
          DaggerAppComponent.this.viewModelCommonInjectablesProvider.get(),
          getAppointmentsHelperFactory(),
          factoryProvider);
    }

    /**
     * The patient service and rule helper are fetched at the moment this runs, so the helper
     * factory keeps whatever instances the providers return then.
     */
    private AppointmentsHelper.Factory getAppointmentsHelperFactory() {
      return new AppointmentsHelper.Factory(
          DaggerAppComponent.this.patientServiceImplProvider.get(),
          DaggerAppComponent.this.eventRuleApplicationHelperProvider.get());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void inject(AppointmentsActivity activity) {
      injectAppointmentsActivity(activity);
    }

    /**
     * Members are set from the base activity type down: CyreNixActivity members first, then the
     * view model support members, then the AppointmentsActivity view model factory. The view model
     * factory comes last so it is set only after the base members are in place.
     */
    private AppointmentsActivity injectAppointmentsActivity(AppointmentsActivity instance) {
      CyreNixActivity_MembersInjector.injectApp(instance, DaggerAppComponent.this.application);
      CyreNixActivity_MembersInjector.injectEnvironments(instance, environmentsProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessService(
          instance, DaggerAppComponent.this.medicalBusinessServiceImplProvider.get());
      CyreNixActivity_MembersInjector.injectApiClientService(
          instance, DaggerAppComponent.this.aPIClientServiceProvider.get());
      CyreNixActivity_MembersInjector.injectCachedMedicalBusinessDataContainer(
          instance, DaggerAppComponent.this.cachedMedicalBusinessDataContainerProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessRepository(
          instance, DaggerAppComponent.this.sQLiteLocalMedicalBusinessRepositoryProvider.get());
      CyreNixActivity_MembersInjector.injectMedicalBusinessDataSynchronizer(
          instance, DaggerAppComponent.this.medicalBusinessDataSynchronizerProvider.get());
      CyreNixActivity_MembersInjector.injectEditNotesActivityRequest(
          instance, DaggerAppComponent.this.editNotesActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectPrescriptionPadActivityRequest(
          instance, DaggerAppComponent.this.prescriptionPadActivityRequestProvider.get());
      CyreNixActivity_MembersInjector.injectRequestRegistry(
          instance, DaggerAppComponent.this.requestRegistryProvider.get());
      CyreNixActivity_MembersInjector.injectVideoConsultationActivityRequest(
          instance, DaggerAppComponent.this.getVideoConsultationActivityRequest());
      CyreNixActivity_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      // Only AppointmentsActivity receives the dialog registry and a view model factory. The other
      // activities here get only the CyreNixActivity members.
      CyreNixActivityWithVMSupport_MembersInjector.injectDialogFactoryRegistry(
          instance, DaggerAppComponent.this.dialogFactoryRegistryProvider.get());
      AppointmentsActivity_MembersInjector.injectViewModelFactory(
          instance, getAppointmentsActivityViewModelFactory());
      return instance;
    }
  }

  /**
   * The application is the only required input. Call application(...) exactly as needed, then
   * build().
   */
  private static final class Builder implements AppComponent.Builder {
    private CyreNixApplication application;

    @Override
    public DaggerAppComponent.Builder application(CyreNixApplication application) {
      // Null is rejected as soon as it is passed, not later at build time.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // If application(...) was never called, this throws IllegalStateException naming
      // CyreNixApplication, so no component is built without it.
      Preconditions.checkBuilderRequirement(application, CyreNixApplication.class);
      // A new AppProvisions and a new DaggerAppComponent are made on every call, so two builds
      // give two separate object graphs that share nothing but the application.
      return new DaggerAppComponent(new AppProvisions(), application);
    }
  }
}
