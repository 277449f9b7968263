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

/**
 * Generated dependency-injection component for the application, holding
 * factories and providers for the app's services, activities, dialogs and
 * synchronizers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every dependency is held as a javax.inject Provider rather than as an instance. get() may
   * return one shared object or a fresh one depending on how the binding is scoped, so callers
   * should not assume either. These fields are not final so they can be assigned after the
   * component exists, and reading one before it is assigned yields null.
   */
  private Provider<CyreNixApplication> applicationProvider;

  private Provider<Environments> environmentsProvider;

  private Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private Provider<EventRuleApplicationHelper> eventRuleApplicationHelperProvider;

  private Provider<EventRuleProcessorFactoryHelper> eventRuleProcessorFactoryHelperProvider;

  /**
   * This field holds the synchronizer itself. The similarly named field ending in "Provider2"
   * holds the MedicalBusinessDataSynchronizerProvider type, so go by the declared type, not the
   * name, when wiring or searching.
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
  private Provider<APIClientService> aPIClientServiceProvider;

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

  private Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  /**
   * The "2" suffix keeps this name distinct from the field holding
   * MedicalBusinessDataSynchronizer. This field is a provider of the
   * MedicalBusinessDataSynchronizerProvider type, so get() returns that provider object, not a
   * synchronizer.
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

  private Provider<AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.Factory>
      acceptReferralDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.Factory>
      dischargePatientDialogFragmentSubcomponentFactoryProvider;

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
}
