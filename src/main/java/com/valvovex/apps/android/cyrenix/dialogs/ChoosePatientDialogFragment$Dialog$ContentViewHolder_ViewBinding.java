/*
 * Binds the view fields of the choose-patient dialog's content view holder to views found under a
 * given root view, and later releases them. The constructor looks up each view by its resource id,
 * checks its type, and stores it straight into the holder's fields. It then reads the shared
 * animation duration from the root view's resources. The unbind method is the counterpart: it may
 * run only once, and it sets each view field back to null so the holder no longer references the
 * view tree. The holder's constructor creates this binding through ButterKnife.bind, so every
 * field is filled before that constructor goes on.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public class ChoosePatientDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. Kept so unbind can reach it, and set to null once unbind has run,
   * which marks the binding as cleared.
   */
  private ChoosePatientDialogFragment.Dialog.ContentViewHolder target;

  /**
   * The source must be the root that contains every id looked up below, because each lookup is
   * required and none is optional.
   */
  public ChoosePatientDialogFragment$Dialog$ContentViewHolder_ViewBinding(ChoosePatientDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and casts it to the given class.
    // ButterKnife throws an IllegalStateException when the view is missing or of another type, and
    // the quoted field text names the field in that message.
    target.patientSearchEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_search, "field 'patientSearchEditText'", EditText.class);
    // Uses the untyped lookup because the field is declared as a plain View, so any view class is
    // accepted for this id.
    target.patientsListLayoutView = Utils.findRequiredView(source, R.id.layout_patients_list, "field 'patientsListLayoutView'");
    target.patientProfileLayout = Utils.findRequiredViewAsType(source, R.id.layout_patient_profile, "field 'patientProfileLayout'", ConstraintLayout.class);
    target.patientAccountRecordNumberTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_record_no, "field 'patientAccountRecordNumberTextInputLayout'", TextInputLayout.class);
    target.patientAccountRecordNumberEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_record_no, "field 'patientAccountRecordNumberEditText'", EditText.class);
    target.patientAccountRecordNumberImageView = Utils.findRequiredViewAsType(source, R.id.imageview_patient_record_no_validated, "field 'patientAccountRecordNumberImageView'", ImageView.class);
    target.patientAccountRecordNumberValidationProgressBar = Utils.findRequiredViewAsType(source, R.id.imageview_patient_validation_progress, "field 'patientAccountRecordNumberValidationProgressBar'", ProgressBar.class);
    target.honorificPrefixSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_honorific_prefix, "field 'honorificPrefixSpinner'", CustomValueSpinner.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_firstname, "field 'firstNameEditText'", EditText.class);
    target.middleNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_middlename, "field 'middleNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_lastname, "field 'lastNameEditText'", EditText.class);
    target.identifierTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_identifier, "field 'identifierTextInputLayout'", TextInputLayout.class);
    target.identifierEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_identifier, "field 'identifierEditText'", EditText.class);
    target.genderRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_gender, "field 'genderRadioGroup'", RadioGroup.class);
    target.maleRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_gender_male, "field 'maleRadioButton'", RadioButton.class);
    target.femaleRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_gender_female, "field 'femaleRadioButton'", RadioButton.class);
    target.transRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_gender_trans, "field 'transRadioButton'", RadioButton.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_email, "field 'emailEditText'", EditText.class);
    target.patientPhoneCountryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_patient_phone, "field 'patientPhoneCountryCodeSpinner'", Spinner.class);
    target.patientPhoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_phone, "field 'patientPhoneTextInputLayout'", TextInputLayout.class);
    target.patientPhoneEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_phone, "field 'patientPhoneEditText'", EditText.class);
    target.patientDoBEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_dob, "field 'patientDoBEditText'", EditText.class);
    target.patientDoBSelectButton = Utils.findRequiredViewAsType(source, R.id.button_patient_dob_select_date, "field 'patientDoBSelectButton'", ImageButton.class);
    target.patientAgeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_age, "field 'patientAgeTextInputLayout'", TextInputLayout.class);
    target.patientAgeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_age, "field 'patientAgeEditText'", EditText.class);
    target.searchExistingButton = Utils.findRequiredViewAsType(source, R.id.button_searchexisting, "field 'searchExistingButton'", ImageButton.class);
    target.addNewButton = Utils.findRequiredViewAsType(source, R.id.button_addnew, "field 'addNewButton'", ImageButton.class);

    // Resources come from the source view's context, since the binding is given no context of its
    // own.
    Context context = source.getContext();
    // The animation duration is a plain int copied once at bind time, which is why unbind leaves
    // it as it is.
    target.animationDuration = context.getResources().getInteger(R.integer.global_animation_duration);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    ChoosePatientDialogFragment.Dialog.ContentViewHolder target = this.target;
    // A second unbind finds the field already null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before releasing the views is what makes any later unbind call reach the
    // check above and throw.
    this.target = null;

    // Every view field is set to null so the holder stops referencing the inflated views. Code
    // that reads a field after this gets null.
    target.patientSearchEditText = null;
    target.patientsListLayoutView = null;
    target.patientProfileLayout = null;
    target.patientAccountRecordNumberTextInputLayout = null;
    target.patientAccountRecordNumberEditText = null;
    target.patientAccountRecordNumberImageView = null;
    target.patientAccountRecordNumberValidationProgressBar = null;
    target.honorificPrefixSpinner = null;
    target.firstNameEditText = null;
    target.middleNameEditText = null;
    target.lastNameEditText = null;
    target.identifierTextInputLayout = null;
    target.identifierEditText = null;
    target.genderRadioGroup = null;
    target.maleRadioButton = null;
    target.femaleRadioButton = null;
    target.transRadioButton = null;
    target.emailEditText = null;
    target.patientPhoneCountryCodeSpinner = null;
    target.patientPhoneTextInputLayout = null;
    target.patientPhoneEditText = null;
    target.patientDoBEditText = null;
    target.patientDoBSelectButton = null;
    target.patientAgeTextInputLayout = null;
    target.patientAgeEditText = null;
    target.searchExistingButton = null;
    target.addNewButton = null;
  }
}
