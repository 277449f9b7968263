package com.valvovex.apps.android.cyrenix.modules;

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

import javax.inject.Provider;

/**
 * Root component that holds one subcomponent-factory provider for each class it can inject and
 * gathers them into a single map keyed by class.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each field below is paired with exactly one entry in
   * getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf. A field that is not put into that map is
   * never reached through it, and renaming a field means renaming its use there as well.
   */
  private Provider<AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.Factory> acceptReferralDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.Factory> addAttachmentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory> addOrEditGalleryAssetDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.Factory> alertDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeAppointmentsActivity.AppointmentsActivitySubcomponent.Factory> appointmentsActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.Factory> beginNewEncounterDialogFragmentSubcomponentFactoryProvider;

  /**
   * The contribution type joins the outer and nested class names with an underscore because the
   * key is the nested FavoriteNotesView.BillingSettingsDialogFragment, not a top-level class.
   */
  private Provider<AppContributions_ContributeFavoriteNotesView_BillingSettingsDialogFragment.BillingSettingsDialogFragmentSubcomponent.Factory> billingSettingsDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBlogActivity.BlogActivitySubcomponent.Factory> blogActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBlogPostingActivity.BlogPostingActivitySubcomponent.Factory> blogPostingActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeBrowseGalleryDialogFragment.BrowseGalleryDialogFragmentSubcomponent.Factory> browseGalleryDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.Factory> cancelAppointmentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.Factory> captureSignatureDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.Factory> chooseColorDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.Factory> chooseContentDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.Factory> chooseDocumentTemplateDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.Factory> chooseEncounterPresetDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.Factory> chooseLanguageDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseMedicalBusinessEmployeeActivity.ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory> chooseMedicalBusinessEmployeeActivitySubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.Factory> chooseNetworkPatientDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.Factory> choosePatientDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.Factory> choosePrescriberDialogFragmentSubcomponentFactoryProvider;

  /**
   * This factory serves the nested DocumentPreviewActivity.ChooseTemplateDialogFragment. The
   * contribution type keeps the outer class name but the field name drops it, so trace it by the
   * contribution type rather than by the field name.
   */
  private Provider<AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment.ChooseTemplateDialogFragmentSubcomponent.Factory> chooseTemplateDialogFragmentSubcomponentFactoryProvider;

  private Provider<AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.Factory> confirmDialogFragmentSubcomponentFactoryProvider;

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
}
