/*
 * Binds a patient-profile fragment's layout to its fields: the constructor looks up each required
 * view in an inflated root, checks its type and stores it on the fragment. It then reads four
 * values from resources: a two-column flag, a split fraction and two durations. The fragment's
 * code must create this object after its layout is inflated and before it uses any bound view. It
 * must call unbind once when that view goes away, which drops every view reference again. Nothing
 * is shared between instances; each binding holds only the one fragment it filled in.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

/**
 * Ties one PatientProfileFragment to one inflated view tree. The constructor fills the fragment's
 * fields and unbind empties them, so the same object serves for both directions.
 */
public class PatientProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. It stays non-null from construction until the first unbind, and
   * unbind uses its null state to refuse a second call.
   */
  private PatientProfileFragment target;

  /**
   * Both arguments must be non-null: a null target fails on the first field store with a
   * NullPointerException. Every required id below must resolve to a view of the stated class
   * somewhere under source, or construction stops with an exception. No object is then returned,
   * and the fragment is left with only some of its fields set.
   */
  public PatientProfileFragment_ViewBinding(PatientProfileFragment target, View source) {
    // Stored before any lookup runs. A finished binding can therefore always hand the same
    // fragment back to unbind, and that fragment is the one whose fields were assigned below.
    this.target = target;

    // Each findRequiredViewAsType call runs the view lookup for the id on source and casts the
    // result to the given class. If the id is absent, ButterKnife throws IllegalStateException and
    // names the quoted field in its message; if the view is some other class, the cast fails with
    // an exception naming the field as well. For example, if layout_top were a LinearLayout, this
    // line would throw and nothing after it would run.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'topLayout'", ConstraintLayout.class);
    // The label and the spinner beside it are two independent lookups; neither is found through
    // the other, so both ids must be present in the same inflated tree.
    target.addPatientForLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_addpatientfor, "field 'addPatientForLabelTextView'", TextView.class);
    // Typed as the base Spinner class, so the layout may use Spinner or any subclass of it here;
    // that is looser than the CustomValueSpinner lookups further down.
    target.addPatientForSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_addpatientfor, "field 'addPatientForSpinner'", Spinner.class);
    // A plain TextView lookup; any TextView subclass in the layout, such as a Button or EditText,
    // would also pass the cast.
    target.patientAcquisitionSourceTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_acquisition_source, "field 'patientAcquisitionSourceTextView'", TextView.class);
    // The only untyped required lookup: findRequiredView checks that the id exists but applies no
    // cast, so the layout may use any View class for this spacer. The fragment field therefore has
    // to be declared with a type any View fits.
    target.patientProfileTopSpace = Utils.findRequiredView(source, R.id.space_patient_profile_top, "field 'patientProfileTopSpace'");
    // A second ConstraintLayout container. Like topLayout, it has to be a ConstraintLayout itself,
    // since the cast does not accept unrelated ViewGroup types.
    target.patientProfileLayout = Utils.findRequiredViewAsType(source, R.id.layout_patient_profile, "field 'patientProfileLayout'", ConstraintLayout.class);
    // Record number input. The matching validated-image and progress-bar views follow, and all
    // three are separate required ids.
    target.patientAccountRecordNumberEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_record_no, "field 'patientAccountRecordNumberEditText'", EditText.class);
    target.patientAccountRecordNumberImageView = Utils.findRequiredViewAsType(source, R.id.imageview_patient_record_no_validated, "field 'patientAccountRecordNumberImageView'", ImageView.class);
    // The cast checks the class, not the id's prefix. The layout element with this id must be a
    // ProgressBar or a subclass, even though the id starts with imageview.
    target.patientAccountRecordNumberValidationProgressBar = Utils.findRequiredViewAsType(source, R.id.imageview_patient_validation_progress, "field 'patientAccountRecordNumberValidationProgressBar'", ProgressBar.class);
    // Second record-number field. It is an EditText with no TextInputLayout lookup of its own
    // here, so the fragment cannot show an error hint through a wrapping layout for it via a bound
    // reference.
    target.patientAccountIPDRecordNumberEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_ipd_record_no, "field 'patientAccountIPDRecordNumberEditText'", EditText.class);
    // Preferred-language selector, plain Spinner type.
    target.preferredLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_preferred_language, "field 'preferredLanguageSpinner'", Spinner.class);
    // Profile photo target; any ImageView subclass in the layout satisfies the cast.
    target.profilePhotoImageView = Utils.findRequiredViewAsType(source, R.id.imageview_patient_profile_photo, "field 'profilePhotoImageView'", ImageView.class);
    // CustomValueSpinner is the project's own view class. The layout must declare exactly that
    // class or a subclass here, otherwise the cast fails at bind time rather than at first use.
    target.honorificPrefixSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_honorific_prefix, "field 'honorificPrefixSpinner'", CustomValueSpinner.class);
    // The three name inputs are bare EditText lookups with no wrapping TextInputLayout bound for
    // them, unlike the identifier below.
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_firstname, "field 'firstNameEditText'", EditText.class);
    target.middleNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_middlename, "field 'middleNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_lastname, "field 'lastNameEditText'", EditText.class);
    // Wrapper and inner EditText are looked up separately by their own ids; the fragment receives
    // two references and must address the wrapper for hints or errors and the EditText for text.
    target.identifierTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_identifier, "field 'identifierTextInputLayout'", TextInputLayout.class);
    target.identifierEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_identifier, "field 'identifierEditText'", EditText.class);
    // The ndhm views are four independent required lookups: a verified marker, the id text field
    // and two image buttons. All must exist even when that part of the form is hidden.
    target.ndhmHealthIdVerifiedImageView = Utils.findRequiredViewAsType(source, R.id.imageview_ndhm_verified, "field 'ndhmHealthIdVerifiedImageView'", ImageView.class);
    target.ndhmHealthIdEditText = Utils.findRequiredViewAsType(source, R.id.edittext_ndhm_health_id, "field 'ndhmHealthIdEditText'", EditText.class);
    // Bound as ImageButton. Because ImageButton extends ImageView, a plain ImageView in the layout
    // would fail this cast.
    target.ndhmHealthIdCaptureButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_capture_ndhm_qrcode, "field 'ndhmHealthIdCaptureButton'", ImageButton.class);
    target.ndhmHealthIdCancelButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_cancel_ndhm, "field 'ndhmHealthIdCancelButton'", ImageButton.class);
    // The radio group and its three buttons are each looked up from source, not from the group. A
    // recursive search still finds the buttons, as long as their ids are unique in the tree.
    target.genderRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_gender, "field 'genderRadioGroup'", RadioGroup.class);
    target.maleRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_gender_male, "field 'maleRadioButton'", RadioButton.class);
    target.femaleRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_gender_female, "field 'femaleRadioButton'", RadioButton.class);
    // The third of three gender buttons; all three are required, so removing one from the layout
    // breaks binding of the whole fragment.
    target.transRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_gender_trans, "field 'transRadioButton'", RadioButton.class);
    // Date-of-birth text plus a separate ImageButton that sits beside it; the two views are bound
    // independently of each other.
    target.patientDoBEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_dob, "field 'patientDoBEditText'", EditText.class);
    target.patientDoBSelectButton = Utils.findRequiredViewAsType(source, R.id.button_patient_dob_select_date, "field 'patientDoBSelectButton'", ImageButton.class);
    // Age uses the wrapper-first order: layout, then EditText. The order only decides which
    // missing id is reported first, since the first failing lookup throws.
    target.patientAgeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_age, "field 'patientAgeTextInputLayout'", TextInputLayout.class);
    target.patientAgeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_age, "field 'patientAgeEditText'", EditText.class);
    // Height binds the EditText before its wrapper, the reverse of the age pair above. The same
    // holds for weight on the next pair; the fragment receives both references either way.
    target.heightEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_height, "field 'heightEditText'", EditText.class);
    target.heightTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_height, "field 'heightTextInputLayout'", TextInputLayout.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_weight, "field 'weightEditText'", EditText.class);
    target.weightTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_weight, "field 'weightTextInputLayout'", TextInputLayout.class);
    // Blood group and marital status are plain Spinners with no text fallback bound alongside.
    target.bloodGroupSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_blood_group, "field 'bloodGroupSpinner'", Spinner.class);
    target.maritalStatusSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_marital_status, "field 'maritalStatusSpinner'", Spinner.class);
    // Occupation is a bare EditText, with no wrapper lookup.
    target.occupationEditText = Utils.findRequiredViewAsType(source, R.id.edittext_occupation, "field 'occupationEditText'", EditText.class);
    // The home address is bound as wrapper/EditText pairs for street, city and postal code,
    // together with spinners for state and country.
    target.patientAddressStreetTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_address_street, "field 'patientAddressStreetTextInputLayout'", TextInputLayout.class);
    target.patientAddressStreetEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_address_street, "field 'patientAddressStreetEditText'", EditText.class);
    target.patientAddressCityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_address_city, "field 'patientAddressCityTextInputLayout'", TextInputLayout.class);
    target.patientAddressCityEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_address_city, "field 'patientAddressCityEditText'", EditText.class);
    // State or province has both a spinner and a wrapper/EditText pair, all three required. The
    // fragment can thus switch between picking from a list and typing, but only through its own
    // code, since this binding shows both.
    target.patientAddressStateProvSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_patient_address_stateprov, "field 'patientAddressStateProvSpinner'", Spinner.class);
    target.patientAddressStateProvTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_address_stateprov, "field 'patientAddressStateProvTextInputLayout'", TextInputLayout.class);
    target.patientAddressStateProvEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_address_stateprov, "field 'patientAddressStateProvEditText'", EditText.class);
    // Country is spinner-only; no free-text country field is bound.
    target.patientAddressCountrySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_patient_address_country, "field 'patientAddressCountrySpinner'", Spinner.class);
    target.patientAddressPostalCodeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_address_postalcode, "field 'patientAddressPostalCodeTextInputLayout'", TextInputLayout.class);
    target.patientAddressPostalCodeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_address_postalcode, "field 'patientAddressPostalCodeEditText'", EditText.class);
    // Email is a bare EditText, with no wrapper lookup.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_email, "field 'emailEditText'", EditText.class);
    // Each phone number is bound as three views: a country-code Spinner, a TextInputLayout and its
    // EditText. The secondary and employer numbers below repeat the same shape.
    target.patientPhoneCountryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_patient_phone, "field 'patientPhoneCountryCodeSpinner'", Spinner.class);
    target.patientPhoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_phone, "field 'patientPhoneTextInputLayout'", TextInputLayout.class);
    target.patientPhoneEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_phone, "field 'patientPhoneEditText'", EditText.class);
    target.patientPhoneSecondaryCountryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_patient_phone_secondary, "field 'patientPhoneSecondaryCountryCodeSpinner'", Spinner.class);
    target.patientPhoneSecondaryTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_phone_secondary, "field 'patientPhoneSecondaryTextInputLayout'", TextInputLayout.class);
    target.patientPhoneSecondaryEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_phone_secondary, "field 'patientPhoneSecondaryEditText'", EditText.class);
    // Employer name is a bare EditText; the employer phone triple follows on the next lines.
    target.employerEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_employer, "field 'employerEditText'", EditText.class);
    target.patientEmployerPhoneCountryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_patient_employer_phone, "field 'patientEmployerPhoneCountryCodeSpinner'", Spinner.class);
    target.patientEmployerPhoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_employer_phone, "field 'patientEmployerPhoneTextInputLayout'", TextInputLayout.class);
    target.patientEmployerPhoneEditText = Utils.findRequiredViewAsType(source, R.id.edittext_employer_phone, "field 'patientEmployerPhoneEditText'", EditText.class);
    // The billing address repeats the home-address set view for view, with street, city, state
    // spinner plus text pair, country spinner and postal code. Each has its own id, so the two
    // sets never share a view.
    target.patientBillingAddressStreetTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_billing_address_street, "field 'patientBillingAddressStreetTextInputLayout'", TextInputLayout.class);
    target.patientBillingAddressStreetEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_billing_address_street, "field 'patientBillingAddressStreetEditText'", EditText.class);
    target.patientBillingAddressCityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_billing_address_city, "field 'patientBillingAddressCityTextInputLayout'", TextInputLayout.class);
    target.patientBillingAddressCityEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_billing_address_city, "field 'patientBillingAddressCityEditText'", EditText.class);
    // As with the home address, the billing state has both a Spinner and a wrapper/EditText pair
    // bound, and all three are required.
    target.patientBillingAddressStateProvSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_patient_billing_address_stateprov, "field 'patientBillingAddressStateProvSpinner'", Spinner.class);
    target.patientBillingAddressStateProvTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_billing_address_stateprov, "field 'patientBillingAddressStateProvTextInputLayout'", TextInputLayout.class);
    target.patientBillingAddressStateProvEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_billing_address_stateprov, "field 'patientBillingAddressStateProvEditText'", EditText.class);
    target.patientBillingAddressCountrySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_patient_billing_address_country, "field 'patientBillingAddressCountrySpinner'", Spinner.class);
    target.patientBillingAddressPostalCodeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_patient_billing_address_postalcode, "field 'patientBillingAddressPostalCodeTextInputLayout'", TextInputLayout.class);
    target.patientBillingAddressPostalCodeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_billing_address_postalcode, "field 'patientBillingAddressPostalCodeEditText'", EditText.class);
    // From here on the fields are named exactly like their ids. The quoted string carries the
    // field name into any error message, so a renamed field needs the quoted text changed with it
    // to keep messages accurate.
    target.spinner_spouse_honorific_prefix = Utils.findRequiredViewAsType(source, R.id.spinner_spouse_honorific_prefix, "field 'spinner_spouse_honorific_prefix'", CustomValueSpinner.class);
    // Spouse names are bare EditTexts with no wrappers, unlike the caregiver and emergency-contact
    // names further down, which each get a TextInputLayout.
    target.edittext_spouse_firstname = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_firstname, "field 'edittext_spouse_firstname'", EditText.class);
    target.edittext_spouse_middlename = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_middlename, "field 'edittext_spouse_middlename'", EditText.class);
    target.edittext_spouse_lastname = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_lastname, "field 'edittext_spouse_lastname'", EditText.class);
    // The spouse identifier has a wrapper/EditText pair, like the patient identifier above.
    target.textinputlayout_spouse_identifier = Utils.findRequiredViewAsType(source, R.id.textinputlayout_spouse_identifier, "field 'textinputlayout_spouse_identifier'", TextInputLayout.class);
    target.edittext_spouse_identifier = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_identifier, "field 'edittext_spouse_identifier'", EditText.class);
    // Date of birth as text, plus an ImageButton for picking it, mirroring the patient's
    // date-of-birth pair.
    target.edittext_spouse_dob = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_dob, "field 'edittext_spouse_dob'", EditText.class);
    target.button_spouse_dob_select_date = Utils.findRequiredViewAsType(source, R.id.button_spouse_dob_select_date, "field 'button_spouse_dob_select_date'", ImageButton.class);
    // The spouse address is a single wrapper/EditText pair rather than the split street/city/state
    // fields used for the patient.
    target.textinputlayout_spouse_address = Utils.findRequiredViewAsType(source, R.id.textinputlayout_spouse_address, "field 'textinputlayout_spouse_address'", TextInputLayout.class);
    target.edittext_spouse_address = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_address, "field 'edittext_spouse_address'", EditText.class);
    target.edittext_spouse_email = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_email, "field 'edittext_spouse_email'", EditText.class);
    // Three phone triples for the spouse follow, each as country-code Spinner, wrapper and
    // EditText: primary, secondary and employer phone.
    target.spinner_spouse_phone = Utils.findRequiredViewAsType(source, R.id.spinner_spouse_phone, "field 'spinner_spouse_phone'", Spinner.class);
    target.textinputlayout_spouse_phone = Utils.findRequiredViewAsType(source, R.id.textinputlayout_spouse_phone, "field 'textinputlayout_spouse_phone'", TextInputLayout.class);
    target.edittext_spouse_phone = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_phone, "field 'edittext_spouse_phone'", EditText.class);
    target.spinner_spouse_phone_secondary = Utils.findRequiredViewAsType(source, R.id.spinner_spouse_phone_secondary, "field 'spinner_spouse_phone_secondary'", Spinner.class);
    target.textinputlayout_spouse_phone_secondary = Utils.findRequiredViewAsType(source, R.id.textinputlayout_spouse_phone_secondary, "field 'textinputlayout_spouse_phone_secondary'", TextInputLayout.class);
    target.edittext_spouse_phone_secondary = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_phone_secondary, "field 'edittext_spouse_phone_secondary'", EditText.class);
    // Spouse employer name as a bare EditText; its phone triple follows.
    target.edittext_spouse_employer = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_employer, "field 'edittext_spouse_employer'", EditText.class);
    target.spinner_spouse_employer_phone = Utils.findRequiredViewAsType(source, R.id.spinner_spouse_employer_phone, "field 'spinner_spouse_employer_phone'", Spinner.class);
    target.textinputlayout_spouse_employer_phone = Utils.findRequiredViewAsType(source, R.id.textinputlayout_spouse_employer_phone, "field 'textinputlayout_spouse_employer_phone'", TextInputLayout.class);
    target.edittext_spouse_employer_phone = Utils.findRequiredViewAsType(source, R.id.edittext_spouse_employer_phone, "field 'edittext_spouse_employer_phone'", EditText.class);
    // The first caregiver block opens with a heading TextView, which the spouse block does not
    // have; the fragment can retitle or hide it through this reference.
    target.textview_heading_patient_caregiver1 = Utils.findRequiredViewAsType(source, R.id.textview_heading_patient_caregiver1, "field 'textview_heading_patient_caregiver1'", TextView.class);
    // Caregiver name prefixes and relationships use CustomValueSpinner, so both ids must be
    // declared with that class in the layout.
    target.spinner_caregiver1_honorific_prefix = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver1_honorific_prefix, "field 'spinner_caregiver1_honorific_prefix'", CustomValueSpinner.class);
    // Unlike the spouse block, each caregiver name part is bound as a wrapper plus EditText,
    // giving six lookups for the three name parts.
    target.textinputlayout_caregiver1_firstname = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver1_firstname, "field 'textinputlayout_caregiver1_firstname'", TextInputLayout.class);
    target.edittext_caregiver1_firstname = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_firstname, "field 'edittext_caregiver1_firstname'", EditText.class);
    target.textinputlayout_caregiver1_middlename = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver1_middlename, "field 'textinputlayout_caregiver1_middlename'", TextInputLayout.class);
    target.edittext_caregiver1_middlename = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_middlename, "field 'edittext_caregiver1_middlename'", EditText.class);
    target.textinputlayout_caregiver1_lastname = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver1_lastname, "field 'textinputlayout_caregiver1_lastname'", TextInputLayout.class);
    target.edittext_caregiver1_lastname = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_lastname, "field 'edittext_caregiver1_lastname'", EditText.class);
    target.spinner_caregiver1_relationship = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver1_relationship, "field 'spinner_caregiver1_relationship'", CustomValueSpinner.class);
    // Caregiver date of birth and picker button, the same shape as for the spouse.
    target.edittext_caregiver1_dob = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_dob, "field 'edittext_caregiver1_dob'", EditText.class);
    target.button_caregiver1_dob_select_date = Utils.findRequiredViewAsType(source, R.id.button_caregiver1_dob_select_date, "field 'button_caregiver1_dob_select_date'", ImageButton.class);
    // One wrapper/EditText pair holds the whole caregiver address.
    target.textinputlayout_caregiver1_address = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver1_address, "field 'textinputlayout_caregiver1_address'", TextInputLayout.class);
    target.edittext_caregiver1_address = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_address, "field 'edittext_caregiver1_address'", EditText.class);
    target.edittext_caregiver1_email = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_email, "field 'edittext_caregiver1_email'", EditText.class);
    // Primary caregiver phone follows the spinner, wrapper, EditText order.
    target.spinner_caregiver1_phone = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver1_phone, "field 'spinner_caregiver1_phone'", Spinner.class);
    target.textinputlayout_caregiver1_phone = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver1_phone, "field 'textinputlayout_caregiver1_phone'", TextInputLayout.class);
    target.edittext_caregiver1_phone = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_phone, "field 'edittext_caregiver1_phone'", EditText.class);
    // For the secondary phone the wrapper is bound before its spinner, the reverse of the primary
    // phone. This affects only which missing id would be reported first.
    target.textinputlayout_caregiver1_phone_secondary = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver1_phone_secondary, "field 'textinputlayout_caregiver1_phone_secondary'", TextInputLayout.class);
    target.spinner_caregiver1_phone_secondary = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver1_phone_secondary, "field 'spinner_caregiver1_phone_secondary'", Spinner.class);
    target.edittext_caregiver1_phone_secondary = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_phone_secondary, "field 'edittext_caregiver1_phone_secondary'", EditText.class);
    // Employer name, then the employer phone triple in spinner, wrapper, EditText order.
    target.edittext_caregiver1_employer = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_employer, "field 'edittext_caregiver1_employer'", EditText.class);
    target.spinner_caregiver1_employer_phone = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver1_employer_phone, "field 'spinner_caregiver1_employer_phone'", Spinner.class);
    target.textinputlayout_caregiver1_employer_phone = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver1_employer_phone, "field 'textinputlayout_caregiver1_employer_phone'", TextInputLayout.class);
    target.edittext_caregiver1_employer_phone = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver1_employer_phone, "field 'edittext_caregiver1_employer_phone'", EditText.class);
    // The second caregiver block repeats the first one lookup for lookup, including the
    // wrapper-before-spinner order on the secondary phone. A layout change to one caregiver block
    // usually has to be made in both.
    target.textview_heading_patient_caregiver2 = Utils.findRequiredViewAsType(source, R.id.textview_heading_patient_caregiver2, "field 'textview_heading_patient_caregiver2'", TextView.class);
    target.spinner_caregiver2_honorific_prefix = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver2_honorific_prefix, "field 'spinner_caregiver2_honorific_prefix'", CustomValueSpinner.class);
    target.textinputlayout_caregiver2_firstname = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver2_firstname, "field 'textinputlayout_caregiver2_firstname'", TextInputLayout.class);
    target.edittext_caregiver2_firstname = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_firstname, "field 'edittext_caregiver2_firstname'", EditText.class);
    target.textinputlayout_caregiver2_middlename = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver2_middlename, "field 'textinputlayout_caregiver2_middlename'", TextInputLayout.class);
    target.edittext_caregiver2_middlename = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_middlename, "field 'edittext_caregiver2_middlename'", EditText.class);
    target.textinputlayout_caregiver2_lastname = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver2_lastname, "field 'textinputlayout_caregiver2_lastname'", TextInputLayout.class);
    target.edittext_caregiver2_lastname = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_lastname, "field 'edittext_caregiver2_lastname'", EditText.class);
    // Relationship selector for caregiver 2, typed CustomValueSpinner like caregiver 1's.
    target.spinner_caregiver2_relationship = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver2_relationship, "field 'spinner_caregiver2_relationship'", CustomValueSpinner.class);
    target.edittext_caregiver2_dob = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_dob, "field 'edittext_caregiver2_dob'", EditText.class);
    target.button_caregiver2_dob_select_date = Utils.findRequiredViewAsType(source, R.id.button_caregiver2_dob_select_date, "field 'button_caregiver2_dob_select_date'", ImageButton.class);
    target.textinputlayout_caregiver2_address = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver2_address, "field 'textinputlayout_caregiver2_address'", TextInputLayout.class);
    target.edittext_caregiver2_address = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_address, "field 'edittext_caregiver2_address'", EditText.class);
    target.edittext_caregiver2_email = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_email, "field 'edittext_caregiver2_email'", EditText.class);
    target.spinner_caregiver2_phone = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver2_phone, "field 'spinner_caregiver2_phone'", Spinner.class);
    target.textinputlayout_caregiver2_phone = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver2_phone, "field 'textinputlayout_caregiver2_phone'", TextInputLayout.class);
    target.edittext_caregiver2_phone = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_phone, "field 'edittext_caregiver2_phone'", EditText.class);
    // Wrapper before spinner again, matching caregiver 1's secondary phone.
    target.textinputlayout_caregiver2_phone_secondary = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver2_phone_secondary, "field 'textinputlayout_caregiver2_phone_secondary'", TextInputLayout.class);
    target.spinner_caregiver2_phone_secondary = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver2_phone_secondary, "field 'spinner_caregiver2_phone_secondary'", Spinner.class);
    target.edittext_caregiver2_phone_secondary = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_phone_secondary, "field 'edittext_caregiver2_phone_secondary'", EditText.class);
    target.edittext_caregiver2_employer = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_employer, "field 'edittext_caregiver2_employer'", EditText.class);
    target.spinner_caregiver2_employer_phone = Utils.findRequiredViewAsType(source, R.id.spinner_caregiver2_employer_phone, "field 'spinner_caregiver2_employer_phone'", Spinner.class);
    target.textinputlayout_caregiver2_employer_phone = Utils.findRequiredViewAsType(source, R.id.textinputlayout_caregiver2_employer_phone, "field 'textinputlayout_caregiver2_employer_phone'", TextInputLayout.class);
    target.edittext_caregiver2_employer_phone = Utils.findRequiredViewAsType(source, R.id.edittext_caregiver2_employer_phone, "field 'edittext_caregiver2_employer_phone'", EditText.class);
    // The emergency contact blocks bind heading, prefix, names, relationship, address, email and
    // two phones. They bind no date-of-birth, picker-button or employer views, so none of those
    // ids needs to exist for them.
    target.textview_heading_patient_emcontact1 = Utils.findRequiredViewAsType(source, R.id.textview_heading_patient_emcontact1, "field 'textview_heading_patient_emcontact1'", TextView.class);
    target.spinner_emcontact1_honorific_prefix = Utils.findRequiredViewAsType(source, R.id.spinner_emcontact1_honorific_prefix, "field 'spinner_emcontact1_honorific_prefix'", CustomValueSpinner.class);
    target.textinputlayout_emcontact1_firstname = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact1_firstname, "field 'textinputlayout_emcontact1_firstname'", TextInputLayout.class);
    target.edittext_emcontact1_firstname = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact1_firstname, "field 'edittext_emcontact1_firstname'", EditText.class);
    target.textinputlayout_emcontact1_middlename = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact1_middlename, "field 'textinputlayout_emcontact1_middlename'", TextInputLayout.class);
    target.edittext_emcontact1_middlename = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact1_middlename, "field 'edittext_emcontact1_middlename'", EditText.class);
    target.textinputlayout_emcontact1_lastname = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact1_lastname, "field 'textinputlayout_emcontact1_lastname'", TextInputLayout.class);
    target.edittext_emcontact1_lastname = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact1_lastname, "field 'edittext_emcontact1_lastname'", EditText.class);
    // Emergency-contact relationship is also a CustomValueSpinner.
    target.spinner_emcontact1_relationship = Utils.findRequiredViewAsType(source, R.id.spinner_emcontact1_relationship, "field 'spinner_emcontact1_relationship'", CustomValueSpinner.class);
    target.textinputlayout_emcontact1_address = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact1_address, "field 'textinputlayout_emcontact1_address'", TextInputLayout.class);
    target.edittext_emcontact1_address = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact1_address, "field 'edittext_emcontact1_address'", EditText.class);
    target.edittext_emcontact1_email = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact1_email, "field 'edittext_emcontact1_email'", EditText.class);
    target.spinner_emcontact1_phone = Utils.findRequiredViewAsType(source, R.id.spinner_emcontact1_phone, "field 'spinner_emcontact1_phone'", Spinner.class);
    target.textinputlayout_emcontact1_phone = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact1_phone, "field 'textinputlayout_emcontact1_phone'", TextInputLayout.class);
    target.edittext_emcontact1_phone = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact1_phone, "field 'edittext_emcontact1_phone'", EditText.class);
    // Secondary phone in wrapper, spinner, EditText order, the same as the caregiver blocks.
    target.textinputlayout_emcontact1_phone_secondary = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact1_phone_secondary, "field 'textinputlayout_emcontact1_phone_secondary'", TextInputLayout.class);
    target.spinner_emcontact1_phone_secondary = Utils.findRequiredViewAsType(source, R.id.spinner_emcontact1_phone_secondary, "field 'spinner_emcontact1_phone_secondary'", Spinner.class);
    target.edittext_emcontact1_phone_secondary = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact1_phone_secondary, "field 'edittext_emcontact1_phone_secondary'", EditText.class);
    // The second emergency contact mirrors the first with its own ids; together they make the last
    // of the person blocks bound here.
    target.textview_heading_patient_emcontact2 = Utils.findRequiredViewAsType(source, R.id.textview_heading_patient_emcontact2, "field 'textview_heading_patient_emcontact2'", TextView.class);
    target.spinner_emcontact2_honorific_prefix = Utils.findRequiredViewAsType(source, R.id.spinner_emcontact2_honorific_prefix, "field 'spinner_emcontact2_honorific_prefix'", CustomValueSpinner.class);
    target.textinputlayout_emcontact2_firstname = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact2_firstname, "field 'textinputlayout_emcontact2_firstname'", TextInputLayout.class);
    target.edittext_emcontact2_firstname = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact2_firstname, "field 'edittext_emcontact2_firstname'", EditText.class);
    target.textinputlayout_emcontact2_middlename = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact2_middlename, "field 'textinputlayout_emcontact2_middlename'", TextInputLayout.class);
    target.edittext_emcontact2_middlename = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact2_middlename, "field 'edittext_emcontact2_middlename'", EditText.class);
    target.textinputlayout_emcontact2_lastname = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact2_lastname, "field 'textinputlayout_emcontact2_lastname'", TextInputLayout.class);
    target.edittext_emcontact2_lastname = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact2_lastname, "field 'edittext_emcontact2_lastname'", EditText.class);
    target.spinner_emcontact2_relationship = Utils.findRequiredViewAsType(source, R.id.spinner_emcontact2_relationship, "field 'spinner_emcontact2_relationship'", CustomValueSpinner.class);
    target.textinputlayout_emcontact2_address = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact2_address, "field 'textinputlayout_emcontact2_address'", TextInputLayout.class);
    target.edittext_emcontact2_address = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact2_address, "field 'edittext_emcontact2_address'", EditText.class);
    target.edittext_emcontact2_email = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact2_email, "field 'edittext_emcontact2_email'", EditText.class);
    target.spinner_emcontact2_phone = Utils.findRequiredViewAsType(source, R.id.spinner_emcontact2_phone, "field 'spinner_emcontact2_phone'", Spinner.class);
    target.textinputlayout_emcontact2_phone = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact2_phone, "field 'textinputlayout_emcontact2_phone'", TextInputLayout.class);
    target.edittext_emcontact2_phone = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact2_phone, "field 'edittext_emcontact2_phone'", EditText.class);
    target.textinputlayout_emcontact2_phone_secondary = Utils.findRequiredViewAsType(source, R.id.textinputlayout_emcontact2_phone_secondary, "field 'textinputlayout_emcontact2_phone_secondary'", TextInputLayout.class);
    target.spinner_emcontact2_phone_secondary = Utils.findRequiredViewAsType(source, R.id.spinner_emcontact2_phone_secondary, "field 'spinner_emcontact2_phone_secondary'", Spinner.class);
    target.edittext_emcontact2_phone_secondary = Utils.findRequiredViewAsType(source, R.id.edittext_emcontact2_phone_secondary, "field 'edittext_emcontact2_phone_secondary'", EditText.class);
    // The only optional lookup. findOptionalViewAsType stores null when the id is absent, so a
    // layout variant may leave this guideline out. If it is present, the view must still be a
    // Guideline or the cast fails. Fragment code must check this field for null before use.
    target.horizontalSplitGuideline = Utils.findOptionalViewAsType(source, R.id.guideline_horizontalsplit, "field 'horizontalSplitGuideline'", Guideline.class);
    // The encounter section starts here: a heading and its ConstraintLayout container, both
    // required.
    target.beginNewEncounterHeading = Utils.findRequiredViewAsType(source, R.id.textview_patient_profile_newencounter_heading, "field 'beginNewEncounterHeading'", TextView.class);
    target.beginNewEncounterLayout = Utils.findRequiredViewAsType(source, R.id.layout_patient_profile_begin_new_encounter, "field 'beginNewEncounterLayout'", ConstraintLayout.class);
    // Encounter type selector, plain Spinner.
    target.encounterTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_type, "field 'encounterTypeSpinner'", Spinner.class);
    // The location-list label and spinner come first. Three numbered location rows follow, each
    // with label, spinner, detail wrapper, detail EditText and an ImageButton, giving five lookups
    // per row.
    target.encounterLocationListLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_list_label, "field 'encounterLocationListLabelTextView'", TextView.class);
    target.encounterLocationListSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_list, "field 'encounterLocationListSpinner'", Spinner.class);
    target.encounterLocation1LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_1, "field 'encounterLocation1LabelTextView'", TextView.class);
    target.encounterLocation1Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_1, "field 'encounterLocation1Spinner'", Spinner.class);
    target.encounterLocation1DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_1, "field 'encounterLocation1DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation1DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_1, "field 'encounterLocation1DetailEditText'", EditText.class);
    // Rows 1 and 2 bind their ImageButton to an add-location id.
    target.encounterLocation1ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_add_location_1, "field 'encounterLocation1ImageButton'", ImageButton.class);
    target.encounterLocation2LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_2, "field 'encounterLocation2LabelTextView'", TextView.class);
    target.encounterLocation2Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_2, "field 'encounterLocation2Spinner'", Spinner.class);
    target.encounterLocation2DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_2, "field 'encounterLocation2DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation2DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_2, "field 'encounterLocation2DetailEditText'", EditText.class);
    target.encounterLocation2ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_add_location_2, "field 'encounterLocation2ImageButton'", ImageButton.class);
    target.encounterLocation3LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_3, "field 'encounterLocation3LabelTextView'", TextView.class);
    target.encounterLocation3Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_3, "field 'encounterLocation3Spinner'", Spinner.class);
    target.encounterLocation3DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_3, "field 'encounterLocation3DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation3DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_3, "field 'encounterLocation3DetailEditText'", EditText.class);
    // Row 3 binds its ImageButton to a delete-location id while keeping the same field naming as
    // rows 1 and 2; go by the id, not the field name, when tracing which button this is.
    target.encounterLocation3ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_delete_location_3, "field 'encounterLocation3ImageButton'", ImageButton.class);
    // Department has a label, a CustomValueSpinner and a wrapper/EditText pair, so it offers both
    // list and free-text input, all required.
    target.encounterDepartmentSpinnerLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_department_label, "field 'encounterDepartmentSpinnerLabelTextView'", TextView.class);
    target.encounterDepartmentSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_department, "field 'encounterDepartmentSpinner'", CustomValueSpinner.class);
    target.encounterDepartmentTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_department, "field 'encounterDepartmentTextInputLayout'", TextInputLayout.class);
    target.encounterDepartmentEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_department, "field 'encounterDepartmentEditText'", EditText.class);
    // Reason label and a CustomValueSpinner; no free-text reason field is bound here.
    target.encounterReasonLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_reason_label, "field 'encounterReasonLabelTextView'", TextView.class);
    target.encounterReasonSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_reason, "field 'encounterReasonSpinner'", CustomValueSpinner.class);
    // Referred-by and brought-by are wrapper/EditText pairs; the brought-by wrapper's id carries
    // an extra text segment compared to its EditText.
    target.encounterReferredByTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_referred_by, "field 'encounterReferredByTextInputLayout'", TextInputLayout.class);
    target.encounterReferredByEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_referred_by, "field 'encounterReferredByEditText'", EditText.class);
    target.encounterBroughtByTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_text_encounter_brought_by, "field 'encounterBroughtByTextInputLayout'", TextInputLayout.class);
    target.encounterBroughtByEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_brought_by, "field 'encounterBroughtByEditText'", EditText.class);
    // Start notes, again a wrapper/EditText pair.
    target.encounterStartNotesTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_start_notes, "field 'encounterStartNotesTextInputLayout'", TextInputLayout.class);
    target.encounterStartNotesEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_start_notes, "field 'encounterStartNotesEditText'", EditText.class);
    // Prescriber label and a plain Spinner.
    target.encounterPrescriberLabel = Utils.findRequiredViewAsType(source, R.id.textview_prescriber_label, "field 'encounterPrescriberLabel'", TextView.class);
    target.encounterPrescriberSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_prescriber, "field 'encounterPrescriberSpinner'", Spinner.class);
    // Two CheckBoxes, both required. Their checked state is not read here, only the references are
    // stored.
    target.advancedViewCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_patient_profile_advanced_view, "field 'advancedViewCheckBox'", CheckBox.class);
    target.startNewEncounterCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_create_new_encounter, "field 'startNewEncounterCheckBox'", CheckBox.class);
    // Three acquisition ImageButtons. The third field is named acquireFromNHDMButton but bound to
    // the ndhm health-id button id.
    target.acquirePatientButton = Utils.findRequiredViewAsType(source, R.id.button_acquire_patient, "field 'acquirePatientButton'", ImageButton.class);
    target.acquireFromNetworkButton = Utils.findRequiredViewAsType(source, R.id.button_acquire_from_network, "field 'acquireFromNetworkButton'", ImageButton.class);
    target.acquireFromNHDMButton = Utils.findRequiredViewAsType(source, R.id.button_ndhm_health_id, "field 'acquireFromNHDMButton'", ImageButton.class);
    // The two action buttons are plain Buttons bound to the revert and update ids. An ImageButton
    // in the layout would fail these casts, since ImageButton does not extend Button.
    target.secondaryActionButton = Utils.findRequiredViewAsType(source, R.id.button_revert, "field 'secondaryActionButton'", Button.class);
    target.primaryActionButton = Utils.findRequiredViewAsType(source, R.id.button_update, "field 'primaryActionButton'", Button.class);

    // Resources are taken from the inflated view's own context, so values resolve against that
    // context's configuration and qualifiers at bind time.
    Context context = source.getContext();
    // All four resource reads below happen after every view lookup has passed, so a missing
    // resource surfaces only once the layout itself has bound completely.
    Resources res = context.getResources();
    // getBoolean returns the configuration-specific value of this bool resource. Layout decisions
    // in the fragment that test profileTwoCols therefore follow whichever qualifier folder
    // matched.
    target.profileTwoCols = res.getBoolean(R.bool.my_patients_patient_profile_twocols);
    // ButterKnife's getFloat reads the raw resource value and accepts only a float type. A float
    // item holding 0.5 yields 0.5f, while a dimension with a unit such as 16dp throws
    // Resources.NotFoundException.
    target.patientProfileHorizontalSplitPerc = Utils.getFloat(context, R.dimen.mypatients_detail_patient_profile_horizontal_split_pc);
    // getInteger returns the value as declared in the integer resource, with no unit conversion;
    // any scaling is up to the code that uses crossFadeDuration.
    target.crossFadeDuration = res.getInteger(R.integer.crossfade_duration);
    // A second integer read, from a different resource than the crossfade value. The two durations
    // can therefore be tuned independently.
    target.guidelineAnimationDuration = res.getInteger(R.integer.global_animation_duration);
  }

  /**
   * Must be called at most once per binding, after the fragment's view is no longer in use. Later
   * access to any of these fields from the fragment will then see null.
   */
  @Override
  public void unbind() {
    // A local copy, because the field is cleared two lines down while the fragment's fields still
    // need clearing through it.
    PatientProfileFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, which
    // exposes a double-unbind in the fragment's lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the fragment once unbind
    // returns, even if code later keeps this binding object around.
    this.target = null;

    // Every view field bound in the constructor is set back to null, in the same order as the
    // lookups; nothing here touches the views themselves or their listeners.
    target.topLayout = null;
    target.addPatientForLabelTextView = null;
    target.addPatientForSpinner = null;
    target.patientAcquisitionSourceTextView = null;
    // The untyped spacer reference is cleared like the typed ones.
    target.patientProfileTopSpace = null;
    target.patientProfileLayout = null;
    target.patientAccountRecordNumberEditText = null;
    target.patientAccountRecordNumberImageView = null;
    target.patientAccountRecordNumberValidationProgressBar = null;
    target.patientAccountIPDRecordNumberEditText = null;
    target.preferredLanguageSpinner = null;
    target.profilePhotoImageView = null;
    target.honorificPrefixSpinner = null;
    target.firstNameEditText = null;
    target.middleNameEditText = null;
    target.lastNameEditText = null;
    target.identifierTextInputLayout = null;
    target.identifierEditText = null;
    target.ndhmHealthIdVerifiedImageView = null;
    target.ndhmHealthIdEditText = null;
    target.ndhmHealthIdCaptureButton = null;
    target.ndhmHealthIdCancelButton = null;
    target.genderRadioGroup = null;
    target.maleRadioButton = null;
    target.femaleRadioButton = null;
    target.transRadioButton = null;
    target.patientDoBEditText = null;
    target.patientDoBSelectButton = null;
    target.patientAgeTextInputLayout = null;
    target.patientAgeEditText = null;
    target.heightEditText = null;
    target.heightTextInputLayout = null;
    target.weightEditText = null;
    target.weightTextInputLayout = null;
    target.bloodGroupSpinner = null;
    target.maritalStatusSpinner = null;
    target.occupationEditText = null;
    target.patientAddressStreetTextInputLayout = null;
    target.patientAddressStreetEditText = null;
    target.patientAddressCityTextInputLayout = null;
    target.patientAddressCityEditText = null;
    target.patientAddressStateProvSpinner = null;
    target.patientAddressStateProvTextInputLayout = null;
    target.patientAddressStateProvEditText = null;
    target.patientAddressCountrySpinner = null;
    target.patientAddressPostalCodeTextInputLayout = null;
    target.patientAddressPostalCodeEditText = null;
    target.emailEditText = null;
    target.patientPhoneCountryCodeSpinner = null;
    target.patientPhoneTextInputLayout = null;
    target.patientPhoneEditText = null;
    target.patientPhoneSecondaryCountryCodeSpinner = null;
    target.patientPhoneSecondaryTextInputLayout = null;
    target.patientPhoneSecondaryEditText = null;
    target.employerEditText = null;
    target.patientEmployerPhoneCountryCodeSpinner = null;
    target.patientEmployerPhoneTextInputLayout = null;
    target.patientEmployerPhoneEditText = null;
    target.patientBillingAddressStreetTextInputLayout = null;
    target.patientBillingAddressStreetEditText = null;
    target.patientBillingAddressCityTextInputLayout = null;
    target.patientBillingAddressCityEditText = null;
    target.patientBillingAddressStateProvSpinner = null;
    target.patientBillingAddressStateProvTextInputLayout = null;
    target.patientBillingAddressStateProvEditText = null;
    target.patientBillingAddressCountrySpinner = null;
    target.patientBillingAddressPostalCodeTextInputLayout = null;
    target.patientBillingAddressPostalCodeEditText = null;
    // The spouse, caregiver and emergency-contact references are cleared in the same grouping they
    // were bound in.
    target.spinner_spouse_honorific_prefix = null;
    target.edittext_spouse_firstname = null;
    target.edittext_spouse_middlename = null;
    target.edittext_spouse_lastname = null;
    target.textinputlayout_spouse_identifier = null;
    target.edittext_spouse_identifier = null;
    target.edittext_spouse_dob = null;
    target.button_spouse_dob_select_date = null;
    target.textinputlayout_spouse_address = null;
    target.edittext_spouse_address = null;
    target.edittext_spouse_email = null;
    target.spinner_spouse_phone = null;
    target.textinputlayout_spouse_phone = null;
    target.edittext_spouse_phone = null;
    target.spinner_spouse_phone_secondary = null;
    target.textinputlayout_spouse_phone_secondary = null;
    target.edittext_spouse_phone_secondary = null;
    target.edittext_spouse_employer = null;
    target.spinner_spouse_employer_phone = null;
    target.textinputlayout_spouse_employer_phone = null;
    target.edittext_spouse_employer_phone = null;
    // Caregiver 1 fields from here; the list mirrors the constructor, so a field added there also
    // needs a matching line here to be released.
    target.textview_heading_patient_caregiver1 = null;
    target.spinner_caregiver1_honorific_prefix = null;
    target.textinputlayout_caregiver1_firstname = null;
    target.edittext_caregiver1_firstname = null;
    target.textinputlayout_caregiver1_middlename = null;
    target.edittext_caregiver1_middlename = null;
    target.textinputlayout_caregiver1_lastname = null;
    target.edittext_caregiver1_lastname = null;
    target.spinner_caregiver1_relationship = null;
    target.edittext_caregiver1_dob = null;
    target.button_caregiver1_dob_select_date = null;
    target.textinputlayout_caregiver1_address = null;
    target.edittext_caregiver1_address = null;
    target.edittext_caregiver1_email = null;
    target.spinner_caregiver1_phone = null;
    target.textinputlayout_caregiver1_phone = null;
    target.edittext_caregiver1_phone = null;
    target.textinputlayout_caregiver1_phone_secondary = null;
    target.spinner_caregiver1_phone_secondary = null;
    target.edittext_caregiver1_phone_secondary = null;
    target.edittext_caregiver1_employer = null;
    target.spinner_caregiver1_employer_phone = null;
    target.textinputlayout_caregiver1_employer_phone = null;
    target.edittext_caregiver1_employer_phone = null;
    target.textview_heading_patient_caregiver2 = null;
    target.spinner_caregiver2_honorific_prefix = null;
    target.textinputlayout_caregiver2_firstname = null;
    target.edittext_caregiver2_firstname = null;
    target.textinputlayout_caregiver2_middlename = null;
    target.edittext_caregiver2_middlename = null;
    target.textinputlayout_caregiver2_lastname = null;
    target.edittext_caregiver2_lastname = null;
    target.spinner_caregiver2_relationship = null;
    target.edittext_caregiver2_dob = null;
    target.button_caregiver2_dob_select_date = null;
    target.textinputlayout_caregiver2_address = null;
    target.edittext_caregiver2_address = null;
    target.edittext_caregiver2_email = null;
    target.spinner_caregiver2_phone = null;
    target.textinputlayout_caregiver2_phone = null;
    target.edittext_caregiver2_phone = null;
    target.textinputlayout_caregiver2_phone_secondary = null;
    target.spinner_caregiver2_phone_secondary = null;
    target.edittext_caregiver2_phone_secondary = null;
    target.edittext_caregiver2_employer = null;
    target.spinner_caregiver2_employer_phone = null;
    target.textinputlayout_caregiver2_employer_phone = null;
    target.edittext_caregiver2_employer_phone = null;
    // Emergency-contact fields; as in the constructor, there are no date-of-birth or employer
    // entries for these blocks.
    target.textview_heading_patient_emcontact1 = null;
    target.spinner_emcontact1_honorific_prefix = null;
    target.textinputlayout_emcontact1_firstname = null;
    target.edittext_emcontact1_firstname = null;
    target.textinputlayout_emcontact1_middlename = null;
    target.edittext_emcontact1_middlename = null;
    target.textinputlayout_emcontact1_lastname = null;
    target.edittext_emcontact1_lastname = null;
    target.spinner_emcontact1_relationship = null;
    target.textinputlayout_emcontact1_address = null;
    target.edittext_emcontact1_address = null;
    target.edittext_emcontact1_email = null;
    target.spinner_emcontact1_phone = null;
    target.textinputlayout_emcontact1_phone = null;
    target.edittext_emcontact1_phone = null;
    target.textinputlayout_emcontact1_phone_secondary = null;
    target.spinner_emcontact1_phone_secondary = null;
    target.edittext_emcontact1_phone_secondary = null;
    target.textview_heading_patient_emcontact2 = null;
    target.spinner_emcontact2_honorific_prefix = null;
    target.textinputlayout_emcontact2_firstname = null;
    target.edittext_emcontact2_firstname = null;
    target.textinputlayout_emcontact2_middlename = null;
    target.edittext_emcontact2_middlename = null;
    target.textinputlayout_emcontact2_lastname = null;
    target.edittext_emcontact2_lastname = null;
    target.spinner_emcontact2_relationship = null;
    target.textinputlayout_emcontact2_address = null;
    target.edittext_emcontact2_address = null;
    target.edittext_emcontact2_email = null;
    target.spinner_emcontact2_phone = null;
    target.textinputlayout_emcontact2_phone = null;
    target.edittext_emcontact2_phone = null;
    target.textinputlayout_emcontact2_phone_secondary = null;
    target.spinner_emcontact2_phone_secondary = null;
    target.edittext_emcontact2_phone_secondary = null;
    // Set to null unconditionally, which is harmless when the optional lookup already stored null.
    target.horizontalSplitGuideline = null;
    target.beginNewEncounterHeading = null;
    target.beginNewEncounterLayout = null;
    target.encounterTypeSpinner = null;
    target.encounterLocationListLabelTextView = null;
    target.encounterLocationListSpinner = null;
    target.encounterLocation1LabelTextView = null;
    target.encounterLocation1Spinner = null;
    target.encounterLocation1DetailTextInputLayout = null;
    target.encounterLocation1DetailEditText = null;
    target.encounterLocation1ImageButton = null;
    target.encounterLocation2LabelTextView = null;
    target.encounterLocation2Spinner = null;
    target.encounterLocation2DetailTextInputLayout = null;
    target.encounterLocation2DetailEditText = null;
    target.encounterLocation2ImageButton = null;
    target.encounterLocation3LabelTextView = null;
    target.encounterLocation3Spinner = null;
    target.encounterLocation3DetailTextInputLayout = null;
    target.encounterLocation3DetailEditText = null;
    target.encounterLocation3ImageButton = null;
    target.encounterDepartmentSpinnerLabelTextView = null;
    target.encounterDepartmentSpinner = null;
    target.encounterDepartmentTextInputLayout = null;
    target.encounterDepartmentEditText = null;
    target.encounterReasonLabelTextView = null;
    target.encounterReasonSpinner = null;
    target.encounterReferredByTextInputLayout = null;
    target.encounterReferredByEditText = null;
    target.encounterBroughtByTextInputLayout = null;
    target.encounterBroughtByEditText = null;
    target.encounterStartNotesTextInputLayout = null;
    target.encounterStartNotesEditText = null;
    target.encounterPrescriberLabel = null;
    target.encounterPrescriberSpinner = null;
    // The checkbox, acquisition-button and action-button references are the last views released.
    target.advancedViewCheckBox = null;
    target.startNewEncounterCheckBox = null;
    target.acquirePatientButton = null;
    target.acquireFromNetworkButton = null;
    target.acquireFromNHDMButton = null;
    target.secondaryActionButton = null;
    // profileTwoCols, patientProfileHorizontalSplitPerc, crossFadeDuration and
    // guidelineAnimationDuration are not reset, so the fragment keeps the resource values read at
    // bind time.
    target.primaryActionButton = null;
  }
}
