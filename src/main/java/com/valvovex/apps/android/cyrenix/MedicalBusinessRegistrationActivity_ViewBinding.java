/*
 * Connects a MedicalBusinessRegistrationActivity to its layout with ButterKnife. The two-argument
 * constructor finds each required view by id, casts it and assigns it to the activity's fields. It
 * also attaches a debounced click handler to the register button. unbind clears those fields and
 * that handler, and it may run only once.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.views.AddressFormView;
import com.valvovex.apps.android.cyrenix.views.PharmacyLicenseView;
import com.valvovex.apps.android.cyrenix.views.PhoneNumberView;
import com.valvovex.apps.android.cyrenix.views.RepRegistrationFormView;

public class MedicalBusinessRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second call can be detected.
   */
  private MedicalBusinessRegistrationActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still remove the click listener after
   * the activity's references are cleared.
   */
  private View registerButtonView;

  public MedicalBusinessRegistrationActivity_ViewBinding(
      MedicalBusinessRegistrationActivity target) {
    // Searches from the window's decor view, so every view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MedicalBusinessRegistrationActivity_ViewBinding(
      final MedicalBusinessRegistrationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.medicalBusinessNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_medical_business_name, "field 'medicalBusinessNameEditText'", EditText.class);
    target.medicalBusinessPhoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'medicalBusinessPhoneView'", PhoneNumberView.class);
    target.addressFormView = Utils.findRequiredViewAsType(source, R.id.form_address, "field 'addressFormView'", AddressFormView.class);
    target.useMyLocationCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_use_my_location, "field 'useMyLocationCheckbox'", CheckBox.class);
    target.supportsIPDCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_supports_ipd, "field 'supportsIPDCheckbox'", CheckBox.class);
    target.registrationSourceEditText = Utils.findRequiredViewAsType(source, R.id.edittext_registration_source, "field 'registrationSourceEditText'", EditText.class);
    target.licenseView = Utils.findRequiredViewAsType(source, R.id.layout_license, "field 'licenseView'", PharmacyLicenseView.class);
    target.repForm = Utils.findRequiredViewAsType(source, R.id.layout_rep_form, "field 'repForm'", RepRegistrationFormView.class);
    target.repForm2 = Utils.findRequiredViewAsType(source, R.id.layout_rep_form_2, "field 'repForm2'", RepRegistrationFormView.class);
    // One lookup serves as both the field and the click source, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.button_register, "field 'registerButton' and method 'onRegisterButtonClicked'");
    target.registerButton = Utils.castView(view, R.id.button_register, "field 'registerButton'", Button.class);
    registerButtonView = view;
    // Debouncing means rapid repeated taps trigger onRegisterButtonClicked once rather than once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MedicalBusinessRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicalBusinessNameEditText = null;
    target.medicalBusinessPhoneView = null;
    target.addressFormView = null;
    target.useMyLocationCheckbox = null;
    target.supportsIPDCheckbox = null;
    target.registrationSourceEditText = null;
    target.licenseView = null;
    target.repForm = null;
    target.repForm2 = null;
    target.registerButton = null;

    // Removing the listener drops the anonymous handler's captured reference to the activity.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
