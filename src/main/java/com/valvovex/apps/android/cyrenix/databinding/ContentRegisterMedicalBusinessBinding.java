/*
 * Gathers the views of the content_register_medical_business form, rooted in a ScrollView, into
 * one object. Both inflate overloads end in bind, which looks up each id in a fixed order and
 * throws for the first one it cannot find. Plain controls such as the button, checkboxes and text
 * fields are stored as views, while the address, license, phone and two representative sections
 * are each wrapped in their own binding object. The two representative sections use the same
 * binding type but are found under different ids, so each gets a separate instance.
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

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

public final class ContentRegisterMedicalBusinessBinding implements ViewBinding {
  /**
   * The ScrollView that bind casts from the given view and getRoot returns.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final CheckBox checkboxSupportsIpd;

  @NonNull
  public final CheckBox checkboxUseMyLocation;

  @NonNull
  public final TextInputEditText edittextMedicalBusinessName;

  @NonNull
  public final TextInputEditText edittextRegistrationSource;

  /**
   * A binding object for the address section, not a raw view; its fields are reached through it.
   */
  @NonNull
  public final LayoutAddressFormBinding formAddress;

  @NonNull
  public final LayoutPharmacyLicenseBinding layoutLicense;

  @NonNull
  public final LayoutRepRegistrationFormBinding layoutRepForm;

  /**
   * Same type as layoutRepForm but built from the view under layout_rep_form_2, so the two
   * sections are bound independently.
   */
  @NonNull
  public final LayoutRepRegistrationFormBinding layoutRepForm2;

  @NonNull
  public final LayoutPhoneNumberBinding phone;

  /**
   * Called only by bind, once every view and nested binding has been found.
   */
  private ContentRegisterMedicalBusinessBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonRegister, @NonNull CheckBox checkboxSupportsIpd,
      @NonNull CheckBox checkboxUseMyLocation,
      @NonNull TextInputEditText edittextMedicalBusinessName,
      @NonNull TextInputEditText edittextRegistrationSource, @NonNull LayoutAddressFormBinding formAddress,
      @NonNull LayoutPharmacyLicenseBinding layoutLicense,
      @NonNull LayoutRepRegistrationFormBinding layoutRepForm,
      @NonNull LayoutRepRegistrationFormBinding layoutRepForm2,
      @NonNull LayoutPhoneNumberBinding phone) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.checkboxSupportsIpd = checkboxSupportsIpd;
    this.checkboxUseMyLocation = checkboxUseMyLocation;
    this.edittextMedicalBusinessName = edittextMedicalBusinessName;
    this.edittextRegistrationSource = edittextRegistrationSource;
    this.formAddress = formAddress;
    this.layoutLicense = layoutLicense;
    this.layoutRepForm = layoutRepForm;
    this.layoutRepForm2 = layoutRepForm2;
    this.phone = phone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRegisterMedicalBusinessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegisterMedicalBusinessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root for bind; a non-null parent still supplies its
    // layout params.
    View root = inflater.inflate(R.layout.content_register_medical_business, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView carrying every id below, or this throws ClassCastException or
   * the NullPointerException at the end.
   */
  @NonNull
  public static ContentRegisterMedicalBusinessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw; no partial binding is ever returned.
    missingId: {
      // Checked first, so if button_register and phone are both absent, button_register is the id
      // reported.
      id = R.id.button_register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.checkbox_supports_ipd;
      CheckBox checkboxSupportsIpd = rootView.findViewById(id);
      if (checkboxSupportsIpd == null) {
        break missingId;
      }

      id = R.id.checkbox_use_my_location;
      CheckBox checkboxUseMyLocation = rootView.findViewById(id);
      if (checkboxUseMyLocation == null) {
        break missingId;
      }

      id = R.id.edittext_medical_business_name;
      TextInputEditText edittextMedicalBusinessName = rootView.findViewById(id);
      if (edittextMedicalBusinessName == null) {
        break missingId;
      }

      id = R.id.edittext_registration_source;
      TextInputEditText edittextRegistrationSource = rootView.findViewById(id);
      if (edittextRegistrationSource == null) {
        break missingId;
      }

      id = R.id.form_address;
      View formAddress = rootView.findViewById(id);
      if (formAddress == null) {
        break missingId;
      }
      LayoutAddressFormBinding binding_formAddress = LayoutAddressFormBinding.bind(formAddress);

      id = R.id.layout_license;
      View layoutLicense = rootView.findViewById(id);
      if (layoutLicense == null) {
        break missingId;
      }
      LayoutPharmacyLicenseBinding binding_layoutLicense = LayoutPharmacyLicenseBinding.bind(layoutLicense);

      id = R.id.layout_rep_form;
      View layoutRepForm = rootView.findViewById(id);
      if (layoutRepForm == null) {
        break missingId;
      }
      // Each nested binding is built from the view found under its own id, so the first form is
      // bound from layout_rep_form only.
      LayoutRepRegistrationFormBinding binding_layoutRepForm = LayoutRepRegistrationFormBinding.bind(layoutRepForm);

      id = R.id.layout_rep_form_2;
      View layoutRepForm2 = rootView.findViewById(id);
      if (layoutRepForm2 == null) {
        break missingId;
      }
      // A second, separate LayoutRepRegistrationFormBinding, built from the view under
      // layout_rep_form_2.
      LayoutRepRegistrationFormBinding binding_layoutRepForm2 = LayoutRepRegistrationFormBinding.bind(layoutRepForm2);

      id = R.id.phone;
      View phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }
      LayoutPhoneNumberBinding binding_phone = LayoutPhoneNumberBinding.bind(phone);

      // Reached only after all ten lookups succeed; the cast to ScrollView happens here.
      return new ContentRegisterMedicalBusinessBinding((ScrollView) rootView, buttonRegister,
          checkboxSupportsIpd, checkboxUseMyLocation, edittextMedicalBusinessName,
          edittextRegistrationSource, binding_formAddress, binding_layoutLicense, binding_layoutRepForm,
          binding_layoutRepForm2, binding_phone);
    }
    // Turns the id of the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
