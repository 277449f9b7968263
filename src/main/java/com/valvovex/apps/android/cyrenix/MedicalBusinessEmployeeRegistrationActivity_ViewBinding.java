/*
 * Connects a medical business employee registration activity to the views in its layout, and later
 * releases them. The constructor looks up fourteen checkboxes, an employee form view, a license
 * view and a register button under one root view. It stores each one in the activity's fields and
 * routes checkbox changes and button clicks to the activity's handler methods. Each view that gets
 * a listener is also kept in this object, so that unbind can remove the listener later. After
 * construction, unbind may run only once: it clears the activity's fields, detaches every listener
 * and drops the stored views, and a second call throws IllegalStateException.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.views.PharmacyLicenseView;
import com.valvovex.apps.android.cyrenix.views.RepRegistrationFormView;

/**
 * Implements Unbinder, so the owner keeps this object after binding and calls unbind when the
 * views go away. Between those two points, this object holds references to both the activity and
 * its views.
 */
public class MedicalBusinessEmployeeRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind runs. unbind treats null as the sign that the
   * bindings are already cleared, so it is set only in the constructor and cleared only in unbind.
   */
  private MedicalBusinessEmployeeRegistrationActivity target;

  /**
   * Each field ending in BoundView keeps the exact view that received a listener. unbind can then
   * remove the listener without going through the activity's fields, which it has already set to
   * null by that point.
   */
  private View canSignPrescriptionsBoundView;

  private View canInitiatePrescriptionsBoundView;

  private View canManagePatientAccountsBoundView;

  private View canManagePatientEncountersBoundView;

  private View canViewPatientEHRBoundView;

  private View canEditPatientEHRBoundView;

  private View canManagePatientInvoicesBoundView;

  private View canAuthorPatientDocumentsBoundView;

  private View canManagePatientPhotosBoundView;

  private View canConsumeBusinessReportsBoundView;

  private View canAuthorDocumentTemplatesBoundView;

  private View canManageEHRMetadataBoundView;

  private View canManageGalleryAssetsBoundView;

  private View canRegisterEmployeesBoundView;

  /**
   * Holds the button that carries the debouncing click listener, so unbind can detach it.
   */
  private View registerButtonBoundView;

  /**
   * Searches the activity's whole window by using the decor view as the root. The layout's views
   * must already be attached under that window, or the first required lookup fails.
   */
  public MedicalBusinessEmployeeRegistrationActivity_ViewBinding(MedicalBusinessEmployeeRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id below is looked up. target is final because the
   * anonymous listeners capture it and call its handler methods.
   */
  public MedicalBusinessEmployeeRegistrationActivity_ViewBinding(final MedicalBusinessEmployeeRegistrationActivity target,
      View source) {
    this.target = target;

    // One local variable is reused for every lookup. Each block finds the view, casts and assigns
    // it, keeps the raw view, and then attaches a listener.
    View view;
    // findRequiredView throws when the id is missing under source. The description string names
    // both the field and the method, so the error message says which binding failed.
    view = Utils.findRequiredView(source, R.id.checkbox_can_sign_prescriptions, "field 'canSignPrescriptionsCheckbox' and method 'onCanSignPrescriptionsCheckboxCheckedChanged'");
    // castView checks that the found view is a CheckBox and reports a type mismatch using the same
    // field description. That check is also what makes the CompoundButton cast below hold.
    target.canSignPrescriptionsCheckbox = Utils.castView(view, R.id.checkbox_can_sign_prescriptions, "field 'canSignPrescriptionsCheckbox'", CheckBox.class);
    canSignPrescriptionsBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Fires on every change of the checked state, whether a user tap or a setChecked call made
      // in code.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the new state straight to the handler. For example, unticking the box calls the
        // handler with false.
        target.onCanSignPrescriptionsCheckboxCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_initiate_prescriptions, "field 'canInitiatePrescriptionsCheckbox' and method 'onCanInitiatePrescriptionsCheckboxCheckedChanged'");
    target.canInitiatePrescriptionsCheckbox = Utils.castView(view, R.id.checkbox_can_initiate_prescriptions, "field 'canInitiatePrescriptionsCheckbox'", CheckBox.class);
    canInitiatePrescriptionsBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCanInitiatePrescriptionsCheckboxCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_manage_patient_accounts, "field 'canManagePatientAccountsCheckbox' and method 'onCanManagePatientAccountsCheckboxCheckedChanged'");
    target.canManagePatientAccountsCheckbox = Utils.castView(view, R.id.checkbox_can_manage_patient_accounts, "field 'canManagePatientAccountsCheckbox'", CheckBox.class);
    canManagePatientAccountsBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This handler takes no argument, so the new checked state is not passed along. If the
        // activity method needs it, it has to read the checkbox field itself.
        target.onCanManagePatientAccountsCheckboxCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_manage_patient_encounters, "field 'canManagePatientEncountersCheckbox' and method 'onCanManagePatientEncountersCheckboxCheckedChanged'");
    target.canManagePatientEncountersCheckbox = Utils.castView(view, R.id.checkbox_can_manage_patient_encounters, "field 'canManagePatientEncountersCheckbox'", CheckBox.class);
    canManagePatientEncountersBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No state is passed here either, as with the patient accounts checkbox.
        target.onCanManagePatientEncountersCheckboxCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_view_patient_ehr, "field 'canViewPatientEHRCheckbox' and method 'onCanViewPatientEHRCheckboxCheckedChanged'");
    target.canViewPatientEHRCheckbox = Utils.castView(view, R.id.checkbox_can_view_patient_ehr, "field 'canViewPatientEHRCheckbox'", CheckBox.class);
    canViewPatientEHRBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The handler is called without the state.
        target.onCanViewPatientEHRCheckboxCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_edit_patient_ehr, "field 'canEditPatientEHRCheckbox' and method 'onCanEditPatientEHRCheckboxCheckedChanged'");
    target.canEditPatientEHRCheckbox = Utils.castView(view, R.id.checkbox_can_edit_patient_ehr, "field 'canEditPatientEHRCheckbox'", CheckBox.class);
    canEditPatientEHRBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike the checkboxes above it, this one passes isChecked, as do the sign and initiate
        // prescription checkboxes.
        target.onCanEditPatientEHRCheckboxCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_manage_patient_invoices, "field 'canManagePatientInvoicesCheckbox' and method 'onCanManagePatientInvoicesCheckboxCheckedChanged'");
    target.canManagePatientInvoicesCheckbox = Utils.castView(view, R.id.checkbox_can_manage_patient_invoices, "field 'canManagePatientInvoicesCheckbox'", CheckBox.class);
    canManagePatientInvoicesBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCanManagePatientInvoicesCheckboxCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_author_patient_documents, "field 'canAuthorPatientDocumentsCheckbox' and method 'onCanAuthorPatientDocumentsCheckboxCheckedChanged'");
    target.canAuthorPatientDocumentsCheckbox = Utils.castView(view, R.id.checkbox_can_author_patient_documents, "field 'canAuthorPatientDocumentsCheckbox'", CheckBox.class);
    canAuthorPatientDocumentsBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCanAuthorPatientDocumentsCheckboxCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_manage_patient_photos, "field 'canManagePatientPhotosCheckbox' and method 'onCanManagePatientPhotosCheckboxCheckedChanged'");
    target.canManagePatientPhotosCheckbox = Utils.castView(view, R.id.checkbox_can_manage_patient_photos, "field 'canManagePatientPhotosCheckbox'", CheckBox.class);
    canManagePatientPhotosBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCanManagePatientPhotosCheckboxCheckedChanged();
      }
    });
    // The method name in this description ends in CheckboxChanged, not CheckedChanged, and it
    // matches the call made below. A name change has to keep the description and the call in step.
    view = Utils.findRequiredView(source, R.id.checkbox_can_consume_business_reports, "field 'canConsumeBusinessReportsCheckbox' and method 'onCanConsumeBusinessReportsCheckboxChanged'");
    target.canConsumeBusinessReportsCheckbox = Utils.castView(view, R.id.checkbox_can_consume_business_reports, "field 'canConsumeBusinessReportsCheckbox'", CheckBox.class);
    canConsumeBusinessReportsBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The handler is called without the state.
        target.onCanConsumeBusinessReportsCheckboxChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_author_document_templates, "field 'canAuthorDocumentTemplatesCheckbox' and method 'onCanAuthorDocumentTemplatesCheckboxCheckedChanged'");
    target.canAuthorDocumentTemplatesCheckbox = Utils.castView(view, R.id.checkbox_can_author_document_templates, "field 'canAuthorDocumentTemplatesCheckbox'", CheckBox.class);
    canAuthorDocumentTemplatesBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCanAuthorDocumentTemplatesCheckboxCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_manage_ehr_metadata, "field 'canManageEHRMetadataCheckbox' and method 'onCanManageEHRMetadataCheckboxCheckedChanged'");
    target.canManageEHRMetadataCheckbox = Utils.castView(view, R.id.checkbox_can_manage_ehr_metadata, "field 'canManageEHRMetadataCheckbox'", CheckBox.class);
    canManageEHRMetadataBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCanManageEHRMetadataCheckboxCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_can_manage_gallery_assets, "field 'canManageGalleryAssetsCheckbox' and method 'onCanManageGalleryAssetsCheckboxCheckedChanged'");
    target.canManageGalleryAssetsCheckbox = Utils.castView(view, R.id.checkbox_can_manage_gallery_assets, "field 'canManageGalleryAssetsCheckbox'", CheckBox.class);
    canManageGalleryAssetsBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCanManageGalleryAssetsCheckboxCheckedChanged();
      }
    });
    // This is the last of the fourteen checkbox bindings. Each one follows the same find, cast,
    // store and listen steps.
    view = Utils.findRequiredView(source, R.id.checkbox_can_register_employees, "field 'canRegisterEmployeesCheckbox' and method 'onCanRegisterEmployeesCheckboxCheckedChanged'");
    target.canRegisterEmployeesCheckbox = Utils.castView(view, R.id.checkbox_can_register_employees, "field 'canRegisterEmployeesCheckbox'", CheckBox.class);
    canRegisterEmployeesBoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCanRegisterEmployeesCheckboxCheckedChanged();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step. No listener is
    // attached to these two views, so no bound-view field is kept for them.
    target.employeeForm = Utils.findRequiredViewAsType(source, R.id.layout_employee_form, "field 'employeeForm'", RepRegistrationFormView.class);
    target.licenseView = Utils.findRequiredViewAsType(source, R.id.layout_license, "field 'licenseView'", PharmacyLicenseView.class);
    // The description lists the click method, because the button is also wired to
    // onRegisterButtonClick below.
    view = Utils.findRequiredView(source, R.id.button_register, "field 'registerButton' and method 'onRegisterButtonClick'");
    target.registerButton = Utils.castView(view, R.id.button_register, "field 'registerButton'", Button.class);
    registerButtonBoundView = view;
    // DebouncingOnClickListener drops a click that arrives before it has reset after an earlier
    // click. A quick double tap therefore reaches onRegisterButtonClick once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The button has no arguments to forward, so the activity reads the form, the license view
        // and the checkbox fields itself.
        target.onRegisterButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local variable, because the field is nulled before the activity's
    // fields are cleared.
    MedicalBusinessEmployeeRegistrationActivity target = this.target;
    // A second unbind finds target already null and fails here, before any view field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first drops this object's reference to the activity.
    this.target = null;

    // Clears every field set by the constructor, so the activity no longer refers to views after
    // unbinding. The list must match the constructor's assignments: seventeen fields, including
    // the two views without listeners.
    target.canSignPrescriptionsCheckbox = null;
    target.canInitiatePrescriptionsCheckbox = null;
    target.canManagePatientAccountsCheckbox = null;
    target.canManagePatientEncountersCheckbox = null;
    target.canViewPatientEHRCheckbox = null;
    target.canEditPatientEHRCheckbox = null;
    target.canManagePatientInvoicesCheckbox = null;
    target.canAuthorPatientDocumentsCheckbox = null;
    target.canManagePatientPhotosCheckbox = null;
    target.canConsumeBusinessReportsCheckbox = null;
    target.canAuthorDocumentTemplatesCheckbox = null;
    target.canManageEHRMetadataCheckbox = null;
    target.canManageGalleryAssetsCheckbox = null;
    target.canRegisterEmployeesCheckbox = null;
    target.employeeForm = null;
    target.licenseView = null;
    target.registerButton = null;

    ((CompoundButton) canSignPrescriptionsBoundView).setOnCheckedChangeListener(null);
    // The listener was removed on the line just above, before the reference is dropped. The cast
    // holds because this view passed the CheckBox check in the constructor. Each later pair of
    // lines repeats these two steps for one checkbox.
    canSignPrescriptionsBoundView = null;
    ((CompoundButton) canInitiatePrescriptionsBoundView).setOnCheckedChangeListener(null);
    canInitiatePrescriptionsBoundView = null;
    ((CompoundButton) canManagePatientAccountsBoundView).setOnCheckedChangeListener(null);
    canManagePatientAccountsBoundView = null;
    ((CompoundButton) canManagePatientEncountersBoundView).setOnCheckedChangeListener(null);
    canManagePatientEncountersBoundView = null;
    ((CompoundButton) canViewPatientEHRBoundView).setOnCheckedChangeListener(null);
    canViewPatientEHRBoundView = null;
    ((CompoundButton) canEditPatientEHRBoundView).setOnCheckedChangeListener(null);
    canEditPatientEHRBoundView = null;
    ((CompoundButton) canManagePatientInvoicesBoundView).setOnCheckedChangeListener(null);
    canManagePatientInvoicesBoundView = null;
    ((CompoundButton) canAuthorPatientDocumentsBoundView).setOnCheckedChangeListener(null);
    canAuthorPatientDocumentsBoundView = null;
    ((CompoundButton) canManagePatientPhotosBoundView).setOnCheckedChangeListener(null);
    canManagePatientPhotosBoundView = null;
    ((CompoundButton) canConsumeBusinessReportsBoundView).setOnCheckedChangeListener(null);
    canConsumeBusinessReportsBoundView = null;
    ((CompoundButton) canAuthorDocumentTemplatesBoundView).setOnCheckedChangeListener(null);
    canAuthorDocumentTemplatesBoundView = null;
    ((CompoundButton) canManageEHRMetadataBoundView).setOnCheckedChangeListener(null);
    canManageEHRMetadataBoundView = null;
    ((CompoundButton) canManageGalleryAssetsBoundView).setOnCheckedChangeListener(null);
    canManageGalleryAssetsBoundView = null;
    ((CompoundButton) canRegisterEmployeesBoundView).setOnCheckedChangeListener(null);
    // This ends the fourteen checkbox listener removals. They run in the same order as the
    // constructor's bindings.
    canRegisterEmployeesBoundView = null;
    // Setting the click listener to null removes the debouncing listener. Later clicks on this
    // button then no longer reach the activity through this binding.
    registerButtonBoundView.setOnClickListener(null);
    // After this line this object keeps no view references, and any later unbind call fails at the
    // guard above.
    registerButtonBoundView = null;
  }
}
