/*
 * Maps each dialog view-model class to the factory that builds its dialog fragment and attaches an
 * observer, so code that knows only which view model a dialog needs can find how to show it. The
 * constructor fills one HashMap with 37 entries, each a new factory instance keyed by a view-model
 * Class. After that, getFactory only reads the map. The class is annotated for singleton scope and
 * is built through its injected constructor.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.InvoiceActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.TimePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.TimePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddOrEditGalleryAssetDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CaptureSignatureDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseDocumentTemplateDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseEncounterPresetDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseLanguageDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CreateReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditPatientMPReportSettingsDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ReceiveInvoicePaymentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SelectReferralPurposesDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel;
import com.cyrenix.app.ui.android.dialogs.patient.PatientScheduleAppointmentDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.SelectAdditionalInstructionsDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.SubmitCustomerSupportRequestDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.TakePatientProfilePhotoDialogFragment;
import com.cyrenix.app.ui.android.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogFragment;
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SelectAdditionalInstructionsDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SubmitCustomerSupportRequestDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.TakePatientProfilePhotoDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogViewModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * With singleton scope, a component that honours it builds the map and all its factory objects
 * once, not on every injection.
 */
@Singleton
public class DialogFactoryRegistry {

    /**
     * Keys are exact Class objects and values use the raw DialogFactory type, so the compiler does
     * not check that a factory's view-model type argument matches its key. Every put below has to
     * pair a view model with the fragment factory declared for that same view model. The map is
     * written only in the constructor.
     */
    private final Map<Class<? extends DialogViewModel>,DialogFactory> registryMap = new HashMap<>();

    /**
     * This constructor is package-private and annotated for injection, so the generated
     * DialogFactoryRegistry_Factory is what calls it. Each put creates its factory eagerly. Adding
     * a dialog means adding one more put here. Putting a key that is already present would
     * silently replace the earlier factory, because HashMap.put overwrites.
     */
    @Inject
    DialogFactoryRegistry() {

        // The order of the puts has no effect on lookups, since the map is a HashMap keyed by
        // class.
        registryMap.put(AcceptReferralDialogViewModel.class, new AcceptReferralDialogFragment.Factory());
        registryMap.put(AddAttachmentDialogViewModel.class, new AddAttachmentDialogFragment.Factory());
        registryMap.put(AddOrEditGalleryAssetDialogViewModel.class, new AddOrEditGalleryAssetDialogFragment.Factory());
        registryMap.put(BeginNewEncounterDialogViewModel.class, new BeginNewEncounterDialogFragment.Factory());
        registryMap.put(BrowseGalleryDialogViewModel.class, new BrowseGalleryDialogFragment.Factory());
        registryMap.put(CancelAppointmentDialogViewModel.class, new CancelAppointmentDialogFragment.Factory());
        registryMap.put(CaptureSignatureDialogViewModel.class, new CaptureSignatureDialogFragment.Factory());
        registryMap.put(ChooseColorDialogViewModel.class, new ChooseColorDialogFragment.Factory());
        registryMap.put(ChooseContentDialogViewModel.class, new ChooseContentDialogFragment.Factory());
        registryMap.put(ChooseDocumentTemplateDialogViewModel.class, new ChooseDocumentTemplateDialogFragment.Factory());
        registryMap.put(ChooseEncounterPresetDialogViewModel.class, new ChooseEncounterPresetDialogFragment.Factory());
        registryMap.put(ChooseLanguageDialogViewModel.class, new ChooseLanguageDialogFragment.Factory());
        registryMap.put(ChooseNetworkPatientDialogViewModel.class, new ChooseNetworkPatientDialogFragment.Factory());
        registryMap.put(ChoosePatientDialogViewModel.class, new ChoosePatientDialogFragment.Factory());
        // View models and fragments from the com.cyrenix.app packages sit in the same map as the
        // local ones; only the Class key decides which factory is returned.
        registryMap.put(CreateNDHMPatientRecordsConsentRequestDialogViewModel.class, new CreateNDHMPatientRecordsConsentRequestDialogFragment.Factory());
        registryMap.put(CreateReferralDialogViewModel.class, new CreateReferralDialogFragment.Factory());
        // The date and time picker entries come from the common dialog package and are keyed by
        // their view models like the rest.
        registryMap.put(DatePickerDialogViewModel.class, new DatePickerDialogFragment.Factory());
        registryMap.put(DeclineReferralDialogViewModel.class, new DeclineReferralDialogFragment.Factory());
        // For example, DischargePatientDialogViewModel.class maps to
        // DischargePatientDialogFragment.Factory, which builds a non-cancelable
        // DischargePatientDialogFragment with the caller's input and observer.
        registryMap.put(DischargePatientDialogViewModel.class, new DischargePatientDialogFragment.Factory());
        registryMap.put(EditTemplateParametersDialogViewModel.class, new EditTemplateParametersDialogFragment.Factory());
        registryMap.put(EditPatientMPReportSettingsDialogViewModel.class, new EditPatientMPReportSettingsDialogFragment.Factory());
        // Nested view-model classes declared in InvoiceActivityViewModel are keys in their own
        // right, distinct from the enclosing class, and pair with the nested fragment factories in
        // InvoiceActivity.
        registryMap.put(InvoiceActivityViewModel.OverridePriceDialogViewModel.class, new InvoiceActivity.OverridePriceDialogFragment.Factory());
        registryMap.put(InvoiceActivityViewModel.UpdateDiscountDialogViewModel.class, new InvoiceActivity.UpdateDiscountDialogFragment.Factory());
        registryMap.put(InvoiceActivityViewModel.UpdateQuantityDialogViewModel.class, new InvoiceActivity.UpdateQuantityDialogFragment.Factory());
        registryMap.put(PatientScheduleAppointmentDialogViewModel.class, new PatientScheduleAppointmentDialogFragment.Factory());
        registryMap.put(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.class, new ProcessPrescriptionsBeforeEndingEncounterDialogFragment.Factory());
        registryMap.put(ReceiveNDHMHealthIDOTPDialogViewModel.class, new ReceiveNDHMHealthIDOTPDialogFragment.Factory());
        registryMap.put(ReceiveInvoicePaymentDialogViewModel.class, new ReceiveInvoicePaymentDialogFragment.Factory());
        registryMap.put(ScheduleAppointmentDialogViewModel.class, new ScheduleAppointmentDialogFragment.Factory());
        registryMap.put(SelectAdditionalInstructionsDialogViewModel.class, new SelectAdditionalInstructionsDialogFragment.Factory());
        registryMap.put(SelectReferralPurposesDialogViewModel.class, new SelectReferralPurposesDialogFragment.Factory());
        registryMap.put(SingleEditTextDialogViewModel.class, new SingleEditTextDialogFragment.Factory());
        registryMap.put(SubmitCustomerSupportRequestDialogViewModel.class, new SubmitCustomerSupportRequestDialogFragment.Factory());
        registryMap.put(TakePatientProfilePhotoDialogViewModel.class, new TakePatientProfilePhotoDialogFragment.Factory());
        registryMap.put(TimePickerDialogViewModel.class, new TimePickerDialogFragment.Factory());
        registryMap.put(TransferPatientDialogViewModel.class, new TransferPatientDialogFragment.Factory());
        registryMap.put(ViewPatientNDHMHealthIDCardDialogViewModel.class, new ViewPatientNDHMHealthIDCardDialogFragment.Factory());
    }

    /**
     * Looks up by exact class, so a subclass of a registered view model, or any class not put
     * above, gets null rather than a parent's factory. Callers receive the raw DialogFactory and
     * must use it with the input and view-model types of the class they passed in.
     */
    public DialogFactory getFactory(Class<? extends DialogViewModel> viewModelClass) {
        return registryMap.get(viewModelClass);
    }
}
