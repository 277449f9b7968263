/*
 * Holds typed references to every view in the employee registration content layout, including
 * fourteen permission checkboxes, a register button and two included sub-layouts. inflate builds
 * the view tree and hands the root to bind, and bind is the only place an instance is created.
 * bind looks up each required child in a fixed order and stops at the first one missing, throwing
 * an exception that names that id. The two included layouts get their own binding objects, so
 * their children are reached through those fields rather than directly.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentRegisterMedicalBusinessEmployeeBinding implements ViewBinding {
  /**
   * Same object as layoutTop: bind casts the one root view for both fields.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final CheckBox checkboxCanAuthorDocumentTemplates;

  @NonNull
  public final CheckBox checkboxCanAuthorPatientDocuments;

  @NonNull
  public final CheckBox checkboxCanConsumeBusinessReports;

  @NonNull
  public final CheckBox checkboxCanEditPatientEhr;

  @NonNull
  public final CheckBox checkboxCanInitiatePrescriptions;

  @NonNull
  public final CheckBox checkboxCanManageEhrMetadata;

  @NonNull
  public final CheckBox checkboxCanManageGalleryAssets;

  @NonNull
  public final CheckBox checkboxCanManagePatientAccounts;

  @NonNull
  public final CheckBox checkboxCanManagePatientEncounters;

  @NonNull
  public final CheckBox checkboxCanManagePatientInvoices;

  @NonNull
  public final CheckBox checkboxCanManagePatientPhotos;

  @NonNull
  public final CheckBox checkboxCanRegisterEmployees;

  @NonNull
  public final CheckBox checkboxCanSignPrescriptions;

  @NonNull
  public final CheckBox checkboxCanViewPatientEhr;

  /**
   * Binding for the included employee form layout, created by its own bind call on the included
   * root view.
   */
  @NonNull
  public final LayoutRepRegistrationFormBinding layoutEmployeeForm;

  /**
   * Binding for the included license layout; its children are checked by that binding's own bind,
   * not here.
   */
  @NonNull
  public final LayoutPharmacyLicenseBinding layoutLicense;

  @NonNull
  public final ScrollView layoutTop;

  /**
   * Private, so instances come only from bind, which passes the constructor non-null views for
   * every field.
   */
  private ContentRegisterMedicalBusinessEmployeeBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonRegister, @NonNull CheckBox checkboxCanAuthorDocumentTemplates,
      @NonNull CheckBox checkboxCanAuthorPatientDocuments,
      @NonNull CheckBox checkboxCanConsumeBusinessReports, @NonNull CheckBox checkboxCanEditPatientEhr,
      @NonNull CheckBox checkboxCanInitiatePrescriptions, @NonNull CheckBox checkboxCanManageEhrMetadata,
      @NonNull CheckBox checkboxCanManageGalleryAssets,
      @NonNull CheckBox checkboxCanManagePatientAccounts,
      @NonNull CheckBox checkboxCanManagePatientEncounters,
      @NonNull CheckBox checkboxCanManagePatientInvoices,
      @NonNull CheckBox checkboxCanManagePatientPhotos,
      @NonNull CheckBox checkboxCanRegisterEmployees, @NonNull CheckBox checkboxCanSignPrescriptions,
      @NonNull CheckBox checkboxCanViewPatientEhr, @NonNull LayoutRepRegistrationFormBinding layoutEmployeeForm,
      @NonNull LayoutPharmacyLicenseBinding layoutLicense, @NonNull ScrollView layoutTop) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.checkboxCanAuthorDocumentTemplates = checkboxCanAuthorDocumentTemplates;
    this.checkboxCanAuthorPatientDocuments = checkboxCanAuthorPatientDocuments;
    this.checkboxCanConsumeBusinessReports = checkboxCanConsumeBusinessReports;
    this.checkboxCanEditPatientEhr = checkboxCanEditPatientEhr;
    this.checkboxCanInitiatePrescriptions = checkboxCanInitiatePrescriptions;
    this.checkboxCanManageEhrMetadata = checkboxCanManageEhrMetadata;
    this.checkboxCanManageGalleryAssets = checkboxCanManageGalleryAssets;
    this.checkboxCanManagePatientAccounts = checkboxCanManagePatientAccounts;
    this.checkboxCanManagePatientEncounters = checkboxCanManagePatientEncounters;
    this.checkboxCanManagePatientInvoices = checkboxCanManagePatientInvoices;
    this.checkboxCanManagePatientPhotos = checkboxCanManagePatientPhotos;
    this.checkboxCanRegisterEmployees = checkboxCanRegisterEmployees;
    this.checkboxCanSignPrescriptions = checkboxCanSignPrescriptions;
    this.checkboxCanViewPatientEhr = checkboxCanViewPatientEhr;
    this.layoutEmployeeForm = layoutEmployeeForm;
    this.layoutLicense = layoutLicense;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The root is the ScrollView the layout was inflated into, not one of the child views.
    return rootView;
  }

  @NonNull
  public static ContentRegisterMedicalBusinessEmployeeBinding inflate(@NonNull
      LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegisterMedicalBusinessEmployeeBinding inflate(@NonNull
      LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a non-null parent is still passed so the root's layout params
    // are built for that container type.
    View root = inflater.inflate(R.layout.content_register_medical_business_employee, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because it is dereferenced here. The
      // view is added only after a successful inflate.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRegisterMedicalBusinessEmployeeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block and falls through to the exception below;
    // the block ends only by returning a complete binding.
    missingId: {
      id = R.id.button_register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.checkbox_can_author_document_templates;
      CheckBox checkboxCanAuthorDocumentTemplates = rootView.findViewById(id);
      if (checkboxCanAuthorDocumentTemplates == null) {
        break missingId;
      }

      id = R.id.checkbox_can_author_patient_documents;
      CheckBox checkboxCanAuthorPatientDocuments = rootView.findViewById(id);
      if (checkboxCanAuthorPatientDocuments == null) {
        break missingId;
      }

      id = R.id.checkbox_can_consume_business_reports;
      CheckBox checkboxCanConsumeBusinessReports = rootView.findViewById(id);
      if (checkboxCanConsumeBusinessReports == null) {
        break missingId;
      }

      id = R.id.checkbox_can_edit_patient_ehr;
      CheckBox checkboxCanEditPatientEhr = rootView.findViewById(id);
      if (checkboxCanEditPatientEhr == null) {
        break missingId;
      }

      id = R.id.checkbox_can_initiate_prescriptions;
      CheckBox checkboxCanInitiatePrescriptions = rootView.findViewById(id);
      if (checkboxCanInitiatePrescriptions == null) {
        break missingId;
      }

      id = R.id.checkbox_can_manage_ehr_metadata;
      CheckBox checkboxCanManageEhrMetadata = rootView.findViewById(id);
      if (checkboxCanManageEhrMetadata == null) {
        break missingId;
      }

      id = R.id.checkbox_can_manage_gallery_assets;
      CheckBox checkboxCanManageGalleryAssets = rootView.findViewById(id);
      if (checkboxCanManageGalleryAssets == null) {
        break missingId;
      }

      id = R.id.checkbox_can_manage_patient_accounts;
      CheckBox checkboxCanManagePatientAccounts = rootView.findViewById(id);
      if (checkboxCanManagePatientAccounts == null) {
        break missingId;
      }

      id = R.id.checkbox_can_manage_patient_encounters;
      CheckBox checkboxCanManagePatientEncounters = rootView.findViewById(id);
      if (checkboxCanManagePatientEncounters == null) {
        break missingId;
      }

      id = R.id.checkbox_can_manage_patient_invoices;
      CheckBox checkboxCanManagePatientInvoices = rootView.findViewById(id);
      if (checkboxCanManagePatientInvoices == null) {
        break missingId;
      }

      id = R.id.checkbox_can_manage_patient_photos;
      CheckBox checkboxCanManagePatientPhotos = rootView.findViewById(id);
      if (checkboxCanManagePatientPhotos == null) {
        break missingId;
      }

      id = R.id.checkbox_can_register_employees;
      CheckBox checkboxCanRegisterEmployees = rootView.findViewById(id);
      if (checkboxCanRegisterEmployees == null) {
        break missingId;
      }

      id = R.id.checkbox_can_sign_prescriptions;
      CheckBox checkboxCanSignPrescriptions = rootView.findViewById(id);
      if (checkboxCanSignPrescriptions == null) {
        break missingId;
      }

      id = R.id.checkbox_can_view_patient_ehr;
      CheckBox checkboxCanViewPatientEhr = rootView.findViewById(id);
      if (checkboxCanViewPatientEhr == null) {
        break missingId;
      }

      id = R.id.layout_employee_form;
      View layoutEmployeeForm = rootView.findViewById(id);
      if (layoutEmployeeForm == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included root is found, so a child missing inside that
      // layout fails before layout_license is even looked up.
      LayoutRepRegistrationFormBinding binding_layoutEmployeeForm = LayoutRepRegistrationFormBinding.bind(layoutEmployeeForm);

      id = R.id.layout_license;
      View layoutLicense = rootView.findViewById(id);
      if (layoutLicense == null) {
        break missingId;
      }
      LayoutPharmacyLicenseBinding binding_layoutLicense = LayoutPharmacyLicenseBinding.bind(layoutLicense);

      // Casting the root fails with ClassCastException if the layout's top view is not a
      // ScrollView; no null check is needed since the root itself was passed in.
      ScrollView layoutTop = (ScrollView) rootView;

      return new ContentRegisterMedicalBusinessEmployeeBinding((ScrollView) rootView, buttonRegister,
          checkboxCanAuthorDocumentTemplates, checkboxCanAuthorPatientDocuments,
          checkboxCanConsumeBusinessReports, checkboxCanEditPatientEhr,
          checkboxCanInitiatePrescriptions, checkboxCanManageEhrMetadata,
          checkboxCanManageGalleryAssets, checkboxCanManagePatientAccounts,
          checkboxCanManagePatientEncounters, checkboxCanManagePatientInvoices,
          checkboxCanManagePatientPhotos, checkboxCanRegisterEmployees, checkboxCanSignPrescriptions,
          checkboxCanViewPatientEhr, binding_layoutEmployeeForm, binding_layoutLicense, layoutTop);
    }
    // id still holds the lookup that failed. For example, if checkbox_can_edit_patient_ehr is
    // absent, the message reads "<package>:id/checkbox_can_edit_patient_ehr", in getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported by throwing, never by returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
