/*
 * Registers Android activities, fragments, dialog fragments and nested dialog classes with
 * Dagger's Android injection support, so that each listed type can have its fields injected when
 * an instance asks for it. Every abstract method carries @ContributesAndroidInjector, and Dagger's
 * annotation processor turns each one into a generated subcomponent plus an injector factory bound
 * into a map keyed by the returned class. At run time a dispatching injector reads the concrete
 * class of the instance being injected, finds that class's factory in the map, builds a fresh
 * subcomponent and injects the instance's members. The class holds no state and nothing here is
 * ever called directly; the methods exist only to be read at compile time.
 */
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

import dagger.android.ContributesAndroidInjector;

/**
 * Being an abstract Dagger module with only abstract methods, the class needs no instance, and
 * Dagger never implements or calls these methods. The generated bindings only take effect once a
 * component includes this module; without that, none of these types resolve and their injection
 * fails at run time.
 */
@dagger.Module
abstract class AppContributions {

    /**
     * Each method takes no parameters and its return type is the key: the method body is never
     * generated or called, only the returned class matters. Dagger derives the generated
     * subcomponent's name from the enclosing class and the method name, so renaming a method
     * changes the generated class names but not behaviour. Because the annotation lists no
     * modules, each generated subcomponent sees only the bindings of its parent component. With no
     * scope annotation, each injection builds a new, unscoped subcomponent, so nothing is shared
     * between two injected instances beyond what the parent component holds.
     */
    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivity();

    /**
     * Lookup in the injector map uses the exact runtime class of the instance, not its supertypes.
     * A subclass of any type listed here is therefore not covered by its parent's entry and must
     * get its own method, or injecting it fails with an IllegalArgumentException saying that no
     * injector factory is bound for that class.
     */
    @ContributesAndroidInjector
    abstract ChooseMedicalBusinessEmployeeActivity contributeChooseMedicalBusinessEmployeeActivity();

    @ContributesAndroidInjector
    abstract SettingsActivity contributeSettingsActivity();

    @ContributesAndroidInjector
    abstract SubmitPrescriptionActivity contributeSubmitPrescriptionActivity();

    @ContributesAndroidInjector
    abstract MyPrescriptionsActivity contributeMyPrescriptionsActivity();

    @ContributesAndroidInjector
    abstract BlogActivity contributeBlogActivity();

    @ContributesAndroidInjector
    abstract BlogPostingActivity contributeBlogPostingActivity();

    @ContributesAndroidInjector
    abstract PharmacyChooserActivity contributePharmacyChooserActivity();

    @ContributesAndroidInjector
    abstract PhotoCaptureActivity contributePhotoCaptureActivity();

    /**
     * This entry and the one for PatientPhotoHistoryV2Activity further down are separate classes,
     * so each has its own map key and both can be injected side by side. Removing either method
     * leaves the other working but makes the removed activity fail at its injection call.
     */
    @ContributesAndroidInjector
    abstract PatientPhotoHistoryActivity contributePatientPhotoHistoryActivity();

    @ContributesAndroidInjector
    abstract MedicalBusinessRegistrationActivity contributeMedicalBusinessRegistrationActivity();

    @ContributesAndroidInjector
    abstract MedicalBusinessEmployeeRegistrationActivity contributeMedicalBusinessEmployeeRegistrationActivity();

    @ContributesAndroidInjector
    abstract EditOrderActivity contributeEditOrderActivity();

    @ContributesAndroidInjector
    abstract ForgotPasswordActivity contributeForgotPasswordActivity();

    @ContributesAndroidInjector
    abstract HandshakeTokenPresenterActivity contributeHandshakeTokenPresenterActivity();

    @ContributesAndroidInjector
    abstract PharmacyRegistrationActivity contributePharmacyRegistrationActivity();

    @ContributesAndroidInjector
    abstract PharmacyRepRegistrationActivity contributePharmacyRepRegistrationActivity();

    @ContributesAndroidInjector
    abstract MyOrdersActivity contributeMyOrdersActivity();

    /**
     * Fragments and activities are listed together here, yet dagger.android keeps them in separate
     * injector maps by base type, so placement in this list has no effect on lookup. Order of the
     * methods in the class does not matter to Dagger at all; entries may be moved or grouped
     * freely.
     */
    @ContributesAndroidInjector
    abstract PrescriptionDisplayFragment contributePrescriptionDisplayFragment();

    @ContributesAndroidInjector
    abstract DocumentPreviewActivity contributeDocumentPreviewActivity();

    @ContributesAndroidInjector
    abstract DocumentTemplateBuilderActivity contributeDocumentTemplateBuilderActivity();

    @ContributesAndroidInjector
    abstract EncounterPresetsActivity contributeEncounterPresetsActivity();

    @ContributesAndroidInjector
    abstract MyPatientsActivity contributeMyPatientsActivity();

    @ContributesAndroidInjector
    abstract InvoiceActivity contributeInvoiceActivity();

    /**
     * The same type must not be returned by two methods: each contribution binds a map entry keyed
     * by its class, and a second entry for one key is rejected by Dagger at compile time as a
     * duplicate binding.
     */
    @ContributesAndroidInjector
    abstract PatientPhotoHistoryV2Activity contributePatientPhotoHistoryV2Activity();

    /**
     * Registering a fragment here lets it inject itself independently of the activity that hosts
     * it; its subcomponent still hangs off the component that includes this module, not off the
     * host activity's subcomponent, so it does not see bindings that exist only in an activity's
     * generated subcomponent.
     */
    @ContributesAndroidInjector
    abstract PatientsListFragment contributePatientsListFragment();

    @ContributesAndroidInjector
    abstract PatientDashboardFragment contributePatientDashboardFragment();

    @ContributesAndroidInjector
    abstract PatientEHRFragment contributePatientEHRFragment();

    @ContributesAndroidInjector
    abstract PatientAppointmentsFragment contributePatientAppointmentsFragment();

    @ContributesAndroidInjector
    abstract PatientTimelineFragment contributePatientTimelineFragment();

    @ContributesAndroidInjector
    abstract PatientProfileFragment contributePatientProfileFragment();

    @ContributesAndroidInjector
    abstract PatientInvoicesFragment contributePatientInvoicesFragment();

    @ContributesAndroidInjector
    abstract PatientPhotosFragment contributePatientPhotosFragment();

    @ContributesAndroidInjector
    abstract PatientMessagesFragment contributePatientMessagesFragment();

    @ContributesAndroidInjector
    abstract PatientMPReportFragment contributePatientMPReportFragment();

    @ContributesAndroidInjector
    abstract EncounterPresetsSearchFragment contributeEncounterPresetsSearchFragment();

    @ContributesAndroidInjector
    abstract EncounterPresetEditFragment contributeEncounterPresetEditFragment();

    @ContributesAndroidInjector
    abstract AppointmentsActivity contributeAppointmentsActivity();

    @ContributesAndroidInjector
    abstract ScheduleAppointmentActivity contributeScheduleAppointmentActivity();

    @ContributesAndroidInjector
    abstract MyPractitionersActivity contributeMyPractitionersActivity();

    @ContributesAndroidInjector
    abstract PrescriptionPreviewActivity contributePrescriptionPreviewActivity();

    @ContributesAndroidInjector
    abstract PrescriptionPadActivity contributePrescriptionPadActivity();

    @ContributesAndroidInjector
    abstract EHRMetadataEditorActivity contributeEHRMetadataEditorActivity();

    /**
     * Nested classes are registered by their own class object, for example
     * DocumentPreviewActivity.ChooseTemplateDialogFragment, which is a different key from
     * DocumentPreviewActivity. Registering the outer activity does not cover dialogs declared
     * inside it, so each nested dialog gets its own method. The underscore in the method name only
     * keeps generated names distinct.
     */
    @ContributesAndroidInjector
    abstract DocumentPreviewActivity.ChooseTemplateDialogFragment contributeDocumentPreviewActivity_ChooseTemplateDialogFragment();

    @ContributesAndroidInjector
    abstract DocumentTemplateBuilderActivity.TemplateNameDialogFragment contributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment();

    @ContributesAndroidInjector
    abstract DocumentTemplateBuilderActivity.OpenTemplateDialogFragment contributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment();

    /**
     * This nested EditTemplateParametersDialogFragment and the top-level
     * dialogs.EditTemplateParametersDialogFragment registered further down share a simple name but
     * are different classes. They therefore produce two distinct map keys, and their method names
     * differ, so the generated subcomponents do not clash either.
     */
    @ContributesAndroidInjector
    abstract DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment contributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment();

    @ContributesAndroidInjector
    abstract MessageDialogFragment contributeMessageDialogFragment();

    @ContributesAndroidInjector
    abstract BrowseGalleryDialogFragment contributeBrowseGalleryDialogFragment();

    @ContributesAndroidInjector
    abstract AddOrEditGalleryAssetDialogFragment contributeAddOrEditGalleryAssetDialogFragment();

    @ContributesAndroidInjector
    abstract AddAttachmentDialogFragment contributeAddAttachmentDialogFragment();

    /**
     * Types from the com.cyrenix.app.ui.android packages are mixed in with the valvovex types;
     * package has no bearing on registration, since the map key is the class object itself.
     */
    @ContributesAndroidInjector
    abstract FauxDialogFragment contributeFauxDialogFragment();

    /**
     * Another nested dialog, declared inside PatientDashboardFragment. As with the nested
     * DocumentPreviewActivity and DocumentTemplateBuilderActivity dialogs above, the outer class's
     * entry does not reach it, so removing this line would break injection of the dialog even
     * while the dashboard fragment itself still injects.
     */
    @ContributesAndroidInjector
    abstract PatientDashboardFragment.ReferrerDialogFragment contributePatientDashboardFragment_ReferrerDialogFragment();

    @ContributesAndroidInjector
    abstract SingleEditTextDialogFragment contributeSingleEditTextDialogFragment();

    @ContributesAndroidInjector
    abstract ChoosePrescriberDialogFragment contributeChoosePrescriberDialogFragment();

    @ContributesAndroidInjector
    abstract SignonDialogFragment contributeSignonDialogFragment();

    @ContributesAndroidInjector
    abstract ScheduleAppointmentDialogFragment contributeScheduleAppointmentDialogFragment();

    @ContributesAndroidInjector
    abstract ChooseContentDialogFragment contributeChooseContentDialogFragment();

    /**
     * The time and date pickers come from a common dialog package and are registered once here;
     * every screen that shows them uses these same two factories, because lookup depends only on
     * the picker's class and not on which screen created it.
     */
    @ContributesAndroidInjector
    abstract TimePickerDialogFragment contributeTimePickerDialogFragment();

    @ContributesAndroidInjector
    abstract DatePickerDialogFragment contributeDatePickerDialogFragment();

    @ContributesAndroidInjector
    abstract CancelAppointmentDialogFragment contributeCancelAppointmentDialogFragment();

    @ContributesAndroidInjector
    abstract TakePatientProfilePhotoDialogFragment contributeTakePatientProfilePhotoDialogFragment();

    @ContributesAndroidInjector
    abstract ChoosePatientDialogFragment contributeChoosePatientDialogFragment();

    @ContributesAndroidInjector
    abstract ChooseNetworkPatientDialogFragment contributeChooseNetworkPatientDialogFragment();

    /**
     * Entries for patient-side screens sit among practitioner dialogs in one module. Whatever the
     * component including this module provides is available to each of them alike, since no
     * per-entry modules narrow or widen what a subcomponent sees.
     */
    @ContributesAndroidInjector
    abstract MyPractitionersMessagesFragment contributeMyPractitionersMessagesFragment();

    @ContributesAndroidInjector
    abstract EditPatientMPReportSettingsDialogFragment contributeEditPatientMPReportSettingsDialogFragment();

    @ContributesAndroidInjector
    abstract CreateNDHMPatientRecordsConsentRequestDialogFragment contributeCreateNDHMPatientRecordsConsentRequestDialogFragment();

    @ContributesAndroidInjector
    abstract ReceiveNDHMHealthIDOTPDialogFragment contributeReceiveNDHMHealthIDOTPDialogFragment();

    @ContributesAndroidInjector
    abstract CaptureSignatureDialogFragment contributeCaptureSignatureDialogFragment();

    @ContributesAndroidInjector
    abstract PatientScheduleAppointmentDialogFragment contributePatientScheduleAppointmentDialogFragment();

    @ContributesAndroidInjector
    abstract TransferPatientDialogFragment contributeTransferPatientDialogFragment();

    @ContributesAndroidInjector
    abstract ViewPatientNDHMHealthIDCardDialogFragment contributeViewPatientNDHMHealthIDCardDialogFragment();

    /**
     * This top-level dialog must not be confused with the nested DocumentTemplateBuilderActivity
     * version; changing either import or return type to the other class would register one type
     * twice and leave the other unregistered.
     */
    @ContributesAndroidInjector
    abstract EditTemplateParametersDialogFragment contributeEditTemplateParametersDialogFragment();

    @ContributesAndroidInjector
    abstract DischargePatientDialogFragment contributeDischargePatientDialogFragment();

    @ContributesAndroidInjector
    abstract AcceptReferralDialogFragment contributeAcceptReferralDialogFragment();

    @ContributesAndroidInjector
    abstract DeclineReferralDialogFragment contributeDeclineReferralDialogFragment();

    @ContributesAndroidInjector
    abstract SubmitCustomerSupportRequestDialogFragment contributeSubmitCustomerSupportRequestDialogFragment();

    @ContributesAndroidInjector
    abstract ConfirmDialogFragment contributeConfirmDialogFragment();

    @ContributesAndroidInjector
    abstract ReceiveInvoicePaymentDialogFragment contributeReceiveInvoicePaymentDialogFragment();

    @ContributesAndroidInjector
    abstract ChooseDocumentTemplateDialogFragment contributeChooseDocumentTemplateDialogFragment();

    @ContributesAndroidInjector
    abstract ChooseEncounterPresetDialogFragment contributeChooseEncounterPresetDialogFragment();

    @ContributesAndroidInjector
    abstract BeginNewEncounterDialogFragment contributeBeginNewEncounterDialogFragment();

    @ContributesAndroidInjector
    abstract ProcessPrescriptionsBeforeEndingEncounterDialogFragment contributeProcessPrescriptionsBeforeEndingEncounterDialogFragment();

    /**
     * The legacy practitioner dialogs that follow are registered exactly like the others; being in
     * a legacy package changes nothing about their injection.
     */
    @ContributesAndroidInjector
    abstract PrescriptionLineHistoryDialogFragment contributePrescriptionLineHistoryDialogFragment();

    @ContributesAndroidInjector
    abstract CustomValueDialogFragment contributeCustomValueDialogFragment();

    @ContributesAndroidInjector
    abstract FavoritesDialogFragment contributeFavoritesDialogFragment();

    @ContributesAndroidInjector
    abstract FavoriteNamingDialogFragment contributeFavoriteNamingDialogFragment();

    /**
     * DosageCalculatorFragment is registered as a plain fragment among dialog fragments; the
     * injector map only cares that its class matches the instance being injected.
     */
    @ContributesAndroidInjector
    abstract DosageCalculatorFragment contributeDosageCalculatorFragment();

    /**
     * NotesActivity and its fragments are each listed separately; the numbered notes fragments are
     * distinct classes, so each needs its own entry even though they share a host screen.
     */
    @ContributesAndroidInjector
    abstract NotesActivity contributeNotesActivity();

    @ContributesAndroidInjector
    abstract EHREntryFormSelectorFragment contributeEHREntryFormSelectorFragment();

    @ContributesAndroidInjector
    abstract NotesFragment contributeNotesFragment();

    @ContributesAndroidInjector
    abstract NotesOneFragment contributeNotesOneFragment();

    @ContributesAndroidInjector
    abstract NotesTwoFragment contributeNotesTwoFragment();

    @ContributesAndroidInjector
    abstract NotesMeasurableParametersFragment contributeNotesMeasurableParametersFragment();

    @ContributesAndroidInjector
    abstract AlertDialogFragment contributeAlertDialogFragment();

    @ContributesAndroidInjector
    abstract PrescriptionPreviewFragment contributePrescriptionPreviewFragment();

    @ContributesAndroidInjector
    abstract PrescriptionPadFragment contributePrescriptionPadFragment();

    /**
     * NotesThreeFragment is registered apart from NotesOneFragment and NotesTwoFragment above;
     * that gap is harmless, since method order does not affect the generated map.
     */
    @ContributesAndroidInjector
    abstract NotesThreeFragment contributeNotesThreeFragment();

    @ContributesAndroidInjector
    abstract EHREntryFormFragment contributeEHREntryFormFragment();

    @ContributesAndroidInjector
    abstract SelectAdditionalInstructionsDialogFragment contributeSelectAdditionalInstructionsDialogFragment();

    /**
     * The video consultation fragment comes from a common package, so its single entry serves any
     * screen that hosts it, with the same bindings for each host.
     */
    @ContributesAndroidInjector
    abstract VideoConsultationFragment contributeVideoConsultationFragment();

    @ContributesAndroidInjector
    abstract SelectReferralPurposesDialogFragment contributeSelectReferralPurposesDialogFragment();

    @ContributesAndroidInjector
    abstract CreateReferralDialogFragment contributeCreateReferralDialogFragment();

    /**
     * A dialog nested inside a view class, FavoriteNotesView, is registered the same way as one
     * nested in an activity; what counts is that the dialog itself is a supported fragment type,
     * not the type of its enclosing class.
     */
    @ContributesAndroidInjector
    abstract FavoriteNotesView.BillingSettingsDialogFragment contributeFavoriteNotesView_BillingSettingsDialogFragment();

    @ContributesAndroidInjector
    abstract ChooseColorDialogFragment contributeChooseColorDialogFragment();

    /**
     * The three InvoiceActivity dialogs that start here are nested classes with separate keys. The
     * InvoiceActivity entry above covers none of them, so each needs its own method; dropping one
     * makes that dialog's injection fail.
     */
    @ContributesAndroidInjector
    abstract InvoiceActivity.UpdateQuantityDialogFragment contributeInvoiceActivity_UpdateQuantityDialogFragment();

    @ContributesAndroidInjector
    abstract InvoiceActivity.OverridePriceDialogFragment contributeInvoiceActivity_OverridePriceDialogFragment();

    @ContributesAndroidInjector
    abstract InvoiceActivity.UpdateDiscountDialogFragment contributeInvoiceActivity_UpdateDiscountDialogFragment();

    /**
     * Adding a new injectable screen means adding one more abstract method of this shape with its
     * type as the return type; the generated map entry, subcomponent and factory then follow from
     * the annotation with no further wiring in this class.
     */
    @ContributesAndroidInjector
    abstract ChooseLanguageDialogFragment contributeChooseLanguageDialogFragment();
}
