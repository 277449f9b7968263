/*
 * Gathers the views of the merge_patient_profile layout, a patient form with name, birth date,
 * age, contact, address, employer, height, weight, gender, blood group, marital status, language
 * and record-number inputs, into one object of typed, non-null references. inflate adds the
 * layout's views to a parent supplied by the caller and passes that parent to bind. bind looks up
 * each view by id and hands all of them to the private constructor in one call. The object is
 * built only when every lookup succeeds; otherwise bind throws and names the first id it could not
 * find. Every field is final and set once, so a binding never changes after bind returns.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

/**
 * Implements ViewBinding, so code that accepts any binding can reach the hierarchy through getRoot
 * alone. The class is final and its constructor is private, so bind is the only way to get an
 * instance, and inflate goes through bind as well.
 */
public final class MergePatientProfileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Kept apart from edittextPatientDob. The binding sets no listeners, so any link between
   * pressing this button and filling the birth-date text must be set up by the code that holds the
   * binding.
   */
  @NonNull
  public final ImageButton buttonPatientDobSelectDate;

  /**
   * First of the text inputs. Each edittext field here matches a textinputlayout field further
   * down by suffix. The binding keeps both references side by side and records no relation between
   * them.
   */
  @NonNull
  public final TextInputEditText edittextAge;

  @NonNull
  public final TextInputEditText edittextEmployerPhone;

  /**
   * The Ndhm text input, the two Ndhm image buttons and the Ndhm verified image are separate
   * fields with separate ids. The binding never shows, hides or updates any of them.
   */
  @NonNull
  public final TextInputEditText edittextNdhmHealthId;

  @NonNull
  public final TextInputEditText edittextOccupation;

  @NonNull
  public final TextInputEditText edittextPatientAddressCity;

  @NonNull
  public final TextInputEditText edittextPatientAddressPostalcode;

  @NonNull
  public final TextInputEditText edittextPatientAddressStateprov;

  @NonNull
  public final TextInputEditText edittextPatientAddressStreet;

  @NonNull
  public final TextInputEditText edittextPatientDob;

  @NonNull
  public final TextInputEditText edittextPatientEmail;

  @NonNull
  public final TextInputEditText edittextPatientEmployer;

  @NonNull
  public final TextInputEditText edittextPatientFirstname;

  @NonNull
  public final TextInputEditText edittextPatientHeight;

  /**
   * The identifier, record number and Ipd record number are three distinct text inputs, each with
   * its own id and its own layout field below. The binding exposes them and never writes to them.
   */
  @NonNull
  public final TextInputEditText edittextPatientIdentifier;

  @NonNull
  public final TextInputEditText edittextPatientIpdRecordNo;

  @NonNull
  public final TextInputEditText edittextPatientLastname;

  @NonNull
  public final TextInputEditText edittextPatientMiddlename;

  @NonNull
  public final TextInputEditText edittextPatientPhone;

  @NonNull
  public final TextInputEditText edittextPatientPhoneSecondary;

  @NonNull
  public final TextInputEditText edittextPatientRecordNo;

  @NonNull
  public final TextInputEditText edittextPatientWeight;

  @NonNull
  public final ImageButton imagebuttonCancelNdhm;

  @NonNull
  public final ImageButton imagebuttonCaptureNdhmQrcode;

  @NonNull
  public final ImageView imageviewNdhmVerified;

  /**
   * The profile photo and its overlay are two independent ImageViews. The binding holds both and
   * does nothing to order, show or hide one relative to the other.
   */
  @NonNull
  public final ImageView imageviewPatientProfilePhoto;

  @NonNull
  public final ImageView imageviewPatientProfilePhotoOverlay;

  @NonNull
  public final ImageView imageviewPatientRecordNoValidated;

  /**
   * Declared as a ProgressBar even though its name starts with imageview. bind casts the view
   * found under imageview_patient_validation_progress to ProgressBar, so that id must belong to a
   * ProgressBar or a subclass of it.
   */
  @NonNull
  public final ProgressBar imageviewPatientValidationProgress;

  /**
   * The three gender buttons and their group are bound as four independent fields. bind only
   * checks that each id resolves somewhere under the root, not that the buttons sit inside
   * radiogroupGender.
   */
  @NonNull
  public final RadioButton radiobuttonGenderFemale;

  @NonNull
  public final RadioButton radiobuttonGenderMale;

  @NonNull
  public final RadioButton radiobuttonGenderTrans;

  @NonNull
  public final RadioGroup radiogroupGender;

  @NonNull
  public final Spinner spinnerBloodGroup;

  /**
   * Typed as CustomValueSpinner rather than Spinner, so the view under spinner_honorific_prefix
   * must be that class or a subclass. Any other widget fails in bind with a ClassCastException,
   * not the missing-view exception.
   */
  @NonNull
  public final CustomValueSpinner spinnerHonorificPrefix;

  @NonNull
  public final Spinner spinnerMaritalStatus;

  /**
   * A spinner and edittextPatientAddressStateprov both exist for state or province. The binding
   * exposes both and favours neither.
   */
  @NonNull
  public final Spinner spinnerPatientAddressCountry;

  @NonNull
  public final Spinner spinnerPatientAddressStateprov;

  /**
   * Each of the three phone spinners shares its name with a phone text field. They remain separate
   * fields, and pairing a spinner's selection with its number is left to the caller.
   */
  @NonNull
  public final Spinner spinnerPatientEmployerPhone;

  @NonNull
  public final Spinner spinnerPatientPhone;

  @NonNull
  public final Spinner spinnerPatientPhoneSecondary;

  @NonNull
  public final Spinner spinnerPreferredLanguage;

  /**
   * Each textinputlayout field pairs by suffix with an edittext field above, for example
   * textinputlayoutAge with edittextAge. Each has its own id, so a layout that drops either member
   * of a pair makes bind fail.
   */
  @NonNull
  public final TextInputLayout textinputlayoutAge;

  @NonNull
  public final TextInputLayout textinputlayoutEmployerPhone;

  @NonNull
  public final TextInputLayout textinputlayoutNdhmHealthId;

  @NonNull
  public final TextInputLayout textinputlayoutOccupation;

  @NonNull
  public final TextInputLayout textinputlayoutPatientAddressCity;

  @NonNull
  public final TextInputLayout textinputlayoutPatientAddressPostalcode;

  @NonNull
  public final TextInputLayout textinputlayoutPatientAddressStateprov;

  @NonNull
  public final TextInputLayout textinputlayoutPatientAddressStreet;

  @NonNull
  public final TextInputLayout textinputlayoutPatientDob;

  @NonNull
  public final TextInputLayout textinputlayoutPatientEmail;

  @NonNull
  public final TextInputLayout textinputlayoutPatientEmployer;

  @NonNull
  public final TextInputLayout textinputlayoutPatientFirstname;

  @NonNull
  public final TextInputLayout textinputlayoutPatientHeight;

  @NonNull
  public final TextInputLayout textinputlayoutPatientIdentifier;

  @NonNull
  public final TextInputLayout textinputlayoutPatientIpdRecordNo;

  @NonNull
  public final TextInputLayout textinputlayoutPatientLastname;

  @NonNull
  public final TextInputLayout textinputlayoutPatientMiddlename;

  @NonNull
  public final TextInputLayout textinputlayoutPatientPhone;

  @NonNull
  public final TextInputLayout textinputlayoutPatientPhoneSecondary;

  @NonNull
  public final TextInputLayout textinputlayoutPatientRecordNo;

  @NonNull
  public final TextInputLayout textinputlayoutPatientWeight;

  /**
   * These four labels are TextViews found under ids of their own. A label has no link to the
   * spinner or group it sits beside in the form.
   */
  @NonNull
  public final TextView textviewBloodGroupLabel;

  @NonNull
  public final TextView textviewGenderLabel;

  @NonNull
  public final TextView textviewMaritalStatusLabel;

  @NonNull
  public final TextView textviewPreferredLanguageLabel;

  /**
   * Takes one argument per field, in declaration order. There are long runs of parameters with the
   * same type, such as the 21 TextInputEditText values, and two swapped arguments would still
   * compile but leave fields pointing at the wrong views. The order here, in the assignments below
   * and in bind's call must therefore stay the same.
   */
  private MergePatientProfileBinding(@NonNull View rootView,
      @NonNull ImageButton buttonPatientDobSelectDate, @NonNull TextInputEditText edittextAge,
      @NonNull TextInputEditText edittextEmployerPhone, @NonNull TextInputEditText edittextNdhmHealthId,
      @NonNull TextInputEditText edittextOccupation,
      @NonNull TextInputEditText edittextPatientAddressCity,
      @NonNull TextInputEditText edittextPatientAddressPostalcode,
      @NonNull TextInputEditText edittextPatientAddressStateprov,
      @NonNull TextInputEditText edittextPatientAddressStreet,
      @NonNull TextInputEditText edittextPatientDob, @NonNull TextInputEditText edittextPatientEmail,
      @NonNull TextInputEditText edittextPatientEmployer,
      @NonNull TextInputEditText edittextPatientFirstname,
      @NonNull TextInputEditText edittextPatientHeight,
      @NonNull TextInputEditText edittextPatientIdentifier,
      @NonNull TextInputEditText edittextPatientIpdRecordNo,
      @NonNull TextInputEditText edittextPatientLastname,
      @NonNull TextInputEditText edittextPatientMiddlename,
      @NonNull TextInputEditText edittextPatientPhone,
      @NonNull TextInputEditText edittextPatientPhoneSecondary,
      @NonNull TextInputEditText edittextPatientRecordNo,
      @NonNull TextInputEditText edittextPatientWeight, @NonNull ImageButton imagebuttonCancelNdhm,
      @NonNull ImageButton imagebuttonCaptureNdhmQrcode, @NonNull ImageView imageviewNdhmVerified,
      @NonNull ImageView imageviewPatientProfilePhoto,
      @NonNull ImageView imageviewPatientProfilePhotoOverlay,
      @NonNull ImageView imageviewPatientRecordNoValidated,
      @NonNull ProgressBar imageviewPatientValidationProgress,
      @NonNull RadioButton radiobuttonGenderFemale, @NonNull RadioButton radiobuttonGenderMale,
      @NonNull RadioButton radiobuttonGenderTrans, @NonNull RadioGroup radiogroupGender,
      @NonNull Spinner spinnerBloodGroup, @NonNull CustomValueSpinner spinnerHonorificPrefix,
      @NonNull Spinner spinnerMaritalStatus, @NonNull Spinner spinnerPatientAddressCountry,
      @NonNull Spinner spinnerPatientAddressStateprov,
      @NonNull Spinner spinnerPatientEmployerPhone, @NonNull Spinner spinnerPatientPhone,
      @NonNull Spinner spinnerPatientPhoneSecondary, @NonNull Spinner spinnerPreferredLanguage,
      @NonNull TextInputLayout textinputlayoutAge,
      @NonNull TextInputLayout textinputlayoutEmployerPhone,
      @NonNull TextInputLayout textinputlayoutNdhmHealthId,
      @NonNull TextInputLayout textinputlayoutOccupation,
      @NonNull TextInputLayout textinputlayoutPatientAddressCity,
      @NonNull TextInputLayout textinputlayoutPatientAddressPostalcode,
      @NonNull TextInputLayout textinputlayoutPatientAddressStateprov,
      @NonNull TextInputLayout textinputlayoutPatientAddressStreet,
      @NonNull TextInputLayout textinputlayoutPatientDob,
      @NonNull TextInputLayout textinputlayoutPatientEmail,
      @NonNull TextInputLayout textinputlayoutPatientEmployer,
      @NonNull TextInputLayout textinputlayoutPatientFirstname,
      @NonNull TextInputLayout textinputlayoutPatientHeight,
      @NonNull TextInputLayout textinputlayoutPatientIdentifier,
      @NonNull TextInputLayout textinputlayoutPatientIpdRecordNo,
      @NonNull TextInputLayout textinputlayoutPatientLastname,
      @NonNull TextInputLayout textinputlayoutPatientMiddlename,
      @NonNull TextInputLayout textinputlayoutPatientPhone,
      @NonNull TextInputLayout textinputlayoutPatientPhoneSecondary,
      @NonNull TextInputLayout textinputlayoutPatientRecordNo,
      @NonNull TextInputLayout textinputlayoutPatientWeight,
      @NonNull TextView textviewBloodGroupLabel, @NonNull TextView textviewGenderLabel,
      @NonNull TextView textviewMaritalStatusLabel,
      @NonNull TextView textviewPreferredLanguageLabel) {
    // These are plain reference assignments. Each field points at the very view object bind found,
    // so changes made through the binding act on the live views in the hierarchy.
    this.rootView = rootView;
    this.buttonPatientDobSelectDate = buttonPatientDobSelectDate;
    this.edittextAge = edittextAge;
    this.edittextEmployerPhone = edittextEmployerPhone;
    this.edittextNdhmHealthId = edittextNdhmHealthId;
    this.edittextOccupation = edittextOccupation;
    this.edittextPatientAddressCity = edittextPatientAddressCity;
    this.edittextPatientAddressPostalcode = edittextPatientAddressPostalcode;
    this.edittextPatientAddressStateprov = edittextPatientAddressStateprov;
    this.edittextPatientAddressStreet = edittextPatientAddressStreet;
    this.edittextPatientDob = edittextPatientDob;
    this.edittextPatientEmail = edittextPatientEmail;
    this.edittextPatientEmployer = edittextPatientEmployer;
    this.edittextPatientFirstname = edittextPatientFirstname;
    this.edittextPatientHeight = edittextPatientHeight;
    this.edittextPatientIdentifier = edittextPatientIdentifier;
    this.edittextPatientIpdRecordNo = edittextPatientIpdRecordNo;
    this.edittextPatientLastname = edittextPatientLastname;
    this.edittextPatientMiddlename = edittextPatientMiddlename;
    this.edittextPatientPhone = edittextPatientPhone;
    this.edittextPatientPhoneSecondary = edittextPatientPhoneSecondary;
    this.edittextPatientRecordNo = edittextPatientRecordNo;
    this.edittextPatientWeight = edittextPatientWeight;
    this.imagebuttonCancelNdhm = imagebuttonCancelNdhm;
    this.imagebuttonCaptureNdhmQrcode = imagebuttonCaptureNdhmQrcode;
    this.imageviewNdhmVerified = imageviewNdhmVerified;
    this.imageviewPatientProfilePhoto = imageviewPatientProfilePhoto;
    this.imageviewPatientProfilePhotoOverlay = imageviewPatientProfilePhotoOverlay;
    this.imageviewPatientRecordNoValidated = imageviewPatientRecordNoValidated;
    this.imageviewPatientValidationProgress = imageviewPatientValidationProgress;
    this.radiobuttonGenderFemale = radiobuttonGenderFemale;
    this.radiobuttonGenderMale = radiobuttonGenderMale;
    this.radiobuttonGenderTrans = radiobuttonGenderTrans;
    this.radiogroupGender = radiogroupGender;
    this.spinnerBloodGroup = spinnerBloodGroup;
    this.spinnerHonorificPrefix = spinnerHonorificPrefix;
    this.spinnerMaritalStatus = spinnerMaritalStatus;
    this.spinnerPatientAddressCountry = spinnerPatientAddressCountry;
    this.spinnerPatientAddressStateprov = spinnerPatientAddressStateprov;
    this.spinnerPatientEmployerPhone = spinnerPatientEmployerPhone;
    this.spinnerPatientPhone = spinnerPatientPhone;
    this.spinnerPatientPhoneSecondary = spinnerPatientPhoneSecondary;
    this.spinnerPreferredLanguage = spinnerPreferredLanguage;
    this.textinputlayoutAge = textinputlayoutAge;
    this.textinputlayoutEmployerPhone = textinputlayoutEmployerPhone;
    this.textinputlayoutNdhmHealthId = textinputlayoutNdhmHealthId;
    this.textinputlayoutOccupation = textinputlayoutOccupation;
    this.textinputlayoutPatientAddressCity = textinputlayoutPatientAddressCity;
    this.textinputlayoutPatientAddressPostalcode = textinputlayoutPatientAddressPostalcode;
    this.textinputlayoutPatientAddressStateprov = textinputlayoutPatientAddressStateprov;
    this.textinputlayoutPatientAddressStreet = textinputlayoutPatientAddressStreet;
    this.textinputlayoutPatientDob = textinputlayoutPatientDob;
    this.textinputlayoutPatientEmail = textinputlayoutPatientEmail;
    this.textinputlayoutPatientEmployer = textinputlayoutPatientEmployer;
    this.textinputlayoutPatientFirstname = textinputlayoutPatientFirstname;
    this.textinputlayoutPatientHeight = textinputlayoutPatientHeight;
    this.textinputlayoutPatientIdentifier = textinputlayoutPatientIdentifier;
    this.textinputlayoutPatientIpdRecordNo = textinputlayoutPatientIpdRecordNo;
    this.textinputlayoutPatientLastname = textinputlayoutPatientLastname;
    this.textinputlayoutPatientMiddlename = textinputlayoutPatientMiddlename;
    this.textinputlayoutPatientPhone = textinputlayoutPatientPhone;
    this.textinputlayoutPatientPhoneSecondary = textinputlayoutPatientPhoneSecondary;
    this.textinputlayoutPatientRecordNo = textinputlayoutPatientRecordNo;
    this.textinputlayoutPatientWeight = textinputlayoutPatientWeight;
    this.textviewBloodGroupLabel = textviewBloodGroupLabel;
    this.textviewGenderLabel = textviewGenderLabel;
    this.textviewMaritalStatusLabel = textviewMaritalStatusLabel;
    // This is the last assignment, and after it every field is set. There is no later
    // initialization step, so a binding returned by bind is ready to use at once.
    this.textviewPreferredLanguageLabel = textviewPreferredLanguageLabel;
  }

  /**
   * Returns the view that was passed to bind, with no lookup. After inflate this is the caller's
   * parent, so operations on getRoot affect that whole container, including any views it held
   * before inflation.
   */
  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout into parent, then binds against parent. The parameter is marked Nullable,
   * but a parent is still required. The two-argument LayoutInflater.inflate attaches the new views
   * to the given root, and there is nowhere else for them to go.
   */
  @NonNull
  public static MergePatientProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Checked before inflating, so a null parent throws with the message "parent" and nothing is
    // inflated or attached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this call adds the inflated views to parent and returns parent itself.
    // Its result is therefore dropped, since bind(parent) already receives the same view.
    inflater.inflate(R.layout.merge_patient_profile, parent);
    // bind searches all of parent, not just the views added a moment ago. If parent already held a
    // view with one of these ids, findViewById can return that existing view instead of the new
    // one.
    return bind(parent);
  }

  /**
   * Looks up all 67 views under rootView in a fixed order and builds the binding only if every one
   * is found. It works on any view holding these ids, not only one produced by inflate, so it can
   * also bind a hierarchy that is already inflated. A view of the wrong class under an id throws
   * ClassCastException at its assignment.
   */
  @NonNull
  public static MergePatientProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    // A labeled block. Each break missingId leaves the block early and skips the return at its
    // end. Control reaches the lines after the block only when some lookup returned null.
    missingId: {
      // The order of the lookups below decides which id is reported when several are absent. For
      // example, if both button_patient_dob_select_date and edittext_age are missing, the break
      // happens here and only the first is named.
      id = R.id.button_patient_dob_select_date;
      ImageButton buttonPatientDobSelectDate = rootView.findViewById(id);
      if (buttonPatientDobSelectDate == null) {
        break missingId;
      }

      id = R.id.edittext_age;
      TextInputEditText edittextAge = rootView.findViewById(id);
      if (edittextAge == null) {
        break missingId;
      }

      id = R.id.edittext_employer_phone;
      TextInputEditText edittextEmployerPhone = rootView.findViewById(id);
      if (edittextEmployerPhone == null) {
        break missingId;
      }

      id = R.id.edittext_ndhm_health_id;
      TextInputEditText edittextNdhmHealthId = rootView.findViewById(id);
      if (edittextNdhmHealthId == null) {
        break missingId;
      }

      id = R.id.edittext_occupation;
      TextInputEditText edittextOccupation = rootView.findViewById(id);
      if (edittextOccupation == null) {
        break missingId;
      }

      id = R.id.edittext_patient_address_city;
      TextInputEditText edittextPatientAddressCity = rootView.findViewById(id);
      if (edittextPatientAddressCity == null) {
        break missingId;
      }

      id = R.id.edittext_patient_address_postalcode;
      TextInputEditText edittextPatientAddressPostalcode = rootView.findViewById(id);
      if (edittextPatientAddressPostalcode == null) {
        break missingId;
      }

      id = R.id.edittext_patient_address_stateprov;
      TextInputEditText edittextPatientAddressStateprov = rootView.findViewById(id);
      if (edittextPatientAddressStateprov == null) {
        break missingId;
      }

      id = R.id.edittext_patient_address_street;
      TextInputEditText edittextPatientAddressStreet = rootView.findViewById(id);
      if (edittextPatientAddressStreet == null) {
        break missingId;
      }

      id = R.id.edittext_patient_dob;
      TextInputEditText edittextPatientDob = rootView.findViewById(id);
      if (edittextPatientDob == null) {
        break missingId;
      }

      id = R.id.edittext_patient_email;
      TextInputEditText edittextPatientEmail = rootView.findViewById(id);
      if (edittextPatientEmail == null) {
        break missingId;
      }

      id = R.id.edittext_patient_employer;
      TextInputEditText edittextPatientEmployer = rootView.findViewById(id);
      if (edittextPatientEmployer == null) {
        break missingId;
      }

      id = R.id.edittext_patient_firstname;
      TextInputEditText edittextPatientFirstname = rootView.findViewById(id);
      if (edittextPatientFirstname == null) {
        break missingId;
      }

      id = R.id.edittext_patient_height;
      TextInputEditText edittextPatientHeight = rootView.findViewById(id);
      if (edittextPatientHeight == null) {
        break missingId;
      }

      id = R.id.edittext_patient_identifier;
      TextInputEditText edittextPatientIdentifier = rootView.findViewById(id);
      if (edittextPatientIdentifier == null) {
        break missingId;
      }

      id = R.id.edittext_patient_ipd_record_no;
      TextInputEditText edittextPatientIpdRecordNo = rootView.findViewById(id);
      if (edittextPatientIpdRecordNo == null) {
        break missingId;
      }

      id = R.id.edittext_patient_lastname;
      TextInputEditText edittextPatientLastname = rootView.findViewById(id);
      if (edittextPatientLastname == null) {
        break missingId;
      }

      id = R.id.edittext_patient_middlename;
      TextInputEditText edittextPatientMiddlename = rootView.findViewById(id);
      if (edittextPatientMiddlename == null) {
        break missingId;
      }

      id = R.id.edittext_patient_phone;
      TextInputEditText edittextPatientPhone = rootView.findViewById(id);
      if (edittextPatientPhone == null) {
        break missingId;
      }

      id = R.id.edittext_patient_phone_secondary;
      TextInputEditText edittextPatientPhoneSecondary = rootView.findViewById(id);
      if (edittextPatientPhoneSecondary == null) {
        break missingId;
      }

      id = R.id.edittext_patient_record_no;
      TextInputEditText edittextPatientRecordNo = rootView.findViewById(id);
      if (edittextPatientRecordNo == null) {
        break missingId;
      }

      id = R.id.edittext_patient_weight;
      TextInputEditText edittextPatientWeight = rootView.findViewById(id);
      if (edittextPatientWeight == null) {
        break missingId;
      }

      id = R.id.imagebutton_cancel_ndhm;
      ImageButton imagebuttonCancelNdhm = rootView.findViewById(id);
      if (imagebuttonCancelNdhm == null) {
        break missingId;
      }

      id = R.id.imagebutton_capture_ndhm_qrcode;
      ImageButton imagebuttonCaptureNdhmQrcode = rootView.findViewById(id);
      if (imagebuttonCaptureNdhmQrcode == null) {
        break missingId;
      }

      id = R.id.imageview_ndhm_verified;
      ImageView imageviewNdhmVerified = rootView.findViewById(id);
      if (imageviewNdhmVerified == null) {
        break missingId;
      }

      id = R.id.imageview_patient_profile_photo;
      ImageView imageviewPatientProfilePhoto = rootView.findViewById(id);
      if (imageviewPatientProfilePhoto == null) {
        break missingId;
      }

      id = R.id.imageview_patient_profile_photo_overlay;
      ImageView imageviewPatientProfilePhotoOverlay = rootView.findViewById(id);
      if (imageviewPatientProfilePhotoOverlay == null) {
        break missingId;
      }

      id = R.id.imageview_patient_record_no_validated;
      ImageView imageviewPatientRecordNoValidated = rootView.findViewById(id);
      if (imageviewPatientRecordNoValidated == null) {
        break missingId;
      }

      // The view under this id is cast to ProgressBar, as the local's type requires. A different
      // widget class under it throws ClassCastException here instead of breaking to the missing-id
      // report.
      id = R.id.imageview_patient_validation_progress;
      ProgressBar imageviewPatientValidationProgress = rootView.findViewById(id);
      if (imageviewPatientValidationProgress == null) {
        break missingId;
      }

      id = R.id.radiobutton_gender_female;
      RadioButton radiobuttonGenderFemale = rootView.findViewById(id);
      if (radiobuttonGenderFemale == null) {
        break missingId;
      }

      id = R.id.radiobutton_gender_male;
      RadioButton radiobuttonGenderMale = rootView.findViewById(id);
      if (radiobuttonGenderMale == null) {
        break missingId;
      }

      id = R.id.radiobutton_gender_trans;
      RadioButton radiobuttonGenderTrans = rootView.findViewById(id);
      if (radiobuttonGenderTrans == null) {
        break missingId;
      }

      // The group is looked up after its three buttons, so a missing group is reported only once
      // all three buttons were found.
      id = R.id.radiogroup_gender;
      RadioGroup radiogroupGender = rootView.findViewById(id);
      if (radiogroupGender == null) {
        break missingId;
      }

      id = R.id.spinner_blood_group;
      Spinner spinnerBloodGroup = rootView.findViewById(id);
      if (spinnerBloodGroup == null) {
        break missingId;
      }

      // The generic findViewById takes its target type from this declaration, so the checked cast
      // here is to CustomValueSpinner and not to Spinner.
      id = R.id.spinner_honorific_prefix;
      CustomValueSpinner spinnerHonorificPrefix = rootView.findViewById(id);
      if (spinnerHonorificPrefix == null) {
        break missingId;
      }

      id = R.id.spinner_marital_status;
      Spinner spinnerMaritalStatus = rootView.findViewById(id);
      if (spinnerMaritalStatus == null) {
        break missingId;
      }

      id = R.id.spinner_patient_address_country;
      Spinner spinnerPatientAddressCountry = rootView.findViewById(id);
      if (spinnerPatientAddressCountry == null) {
        break missingId;
      }

      id = R.id.spinner_patient_address_stateprov;
      Spinner spinnerPatientAddressStateprov = rootView.findViewById(id);
      if (spinnerPatientAddressStateprov == null) {
        break missingId;
      }

      id = R.id.spinner_patient_employer_phone;
      Spinner spinnerPatientEmployerPhone = rootView.findViewById(id);
      if (spinnerPatientEmployerPhone == null) {
        break missingId;
      }

      id = R.id.spinner_patient_phone;
      Spinner spinnerPatientPhone = rootView.findViewById(id);
      if (spinnerPatientPhone == null) {
        break missingId;
      }

      id = R.id.spinner_patient_phone_secondary;
      Spinner spinnerPatientPhoneSecondary = rootView.findViewById(id);
      if (spinnerPatientPhoneSecondary == null) {
        break missingId;
      }

      id = R.id.spinner_preferred_language;
      Spinner spinnerPreferredLanguage = rootView.findViewById(id);
      if (spinnerPreferredLanguage == null) {
        break missingId;
      }

      // From here on the layout fields are checked. Each must be present even though its edit text
      // was already found, so finding edittext_age does not vouch for textinputlayout_age.
      id = R.id.textinputlayout_age;
      TextInputLayout textinputlayoutAge = rootView.findViewById(id);
      if (textinputlayoutAge == null) {
        break missingId;
      }

      id = R.id.textinputlayout_employer_phone;
      TextInputLayout textinputlayoutEmployerPhone = rootView.findViewById(id);
      if (textinputlayoutEmployerPhone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_ndhm_health_id;
      TextInputLayout textinputlayoutNdhmHealthId = rootView.findViewById(id);
      if (textinputlayoutNdhmHealthId == null) {
        break missingId;
      }

      id = R.id.textinputlayout_occupation;
      TextInputLayout textinputlayoutOccupation = rootView.findViewById(id);
      if (textinputlayoutOccupation == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_address_city;
      TextInputLayout textinputlayoutPatientAddressCity = rootView.findViewById(id);
      if (textinputlayoutPatientAddressCity == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_address_postalcode;
      TextInputLayout textinputlayoutPatientAddressPostalcode = rootView.findViewById(id);
      if (textinputlayoutPatientAddressPostalcode == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_address_stateprov;
      TextInputLayout textinputlayoutPatientAddressStateprov = rootView.findViewById(id);
      if (textinputlayoutPatientAddressStateprov == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_address_street;
      TextInputLayout textinputlayoutPatientAddressStreet = rootView.findViewById(id);
      if (textinputlayoutPatientAddressStreet == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_dob;
      TextInputLayout textinputlayoutPatientDob = rootView.findViewById(id);
      if (textinputlayoutPatientDob == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_email;
      TextInputLayout textinputlayoutPatientEmail = rootView.findViewById(id);
      if (textinputlayoutPatientEmail == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_employer;
      TextInputLayout textinputlayoutPatientEmployer = rootView.findViewById(id);
      if (textinputlayoutPatientEmployer == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_firstname;
      TextInputLayout textinputlayoutPatientFirstname = rootView.findViewById(id);
      if (textinputlayoutPatientFirstname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_height;
      TextInputLayout textinputlayoutPatientHeight = rootView.findViewById(id);
      if (textinputlayoutPatientHeight == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_identifier;
      TextInputLayout textinputlayoutPatientIdentifier = rootView.findViewById(id);
      if (textinputlayoutPatientIdentifier == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_ipd_record_no;
      TextInputLayout textinputlayoutPatientIpdRecordNo = rootView.findViewById(id);
      if (textinputlayoutPatientIpdRecordNo == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_lastname;
      TextInputLayout textinputlayoutPatientLastname = rootView.findViewById(id);
      if (textinputlayoutPatientLastname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_middlename;
      TextInputLayout textinputlayoutPatientMiddlename = rootView.findViewById(id);
      if (textinputlayoutPatientMiddlename == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_phone;
      TextInputLayout textinputlayoutPatientPhone = rootView.findViewById(id);
      if (textinputlayoutPatientPhone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_phone_secondary;
      TextInputLayout textinputlayoutPatientPhoneSecondary = rootView.findViewById(id);
      if (textinputlayoutPatientPhoneSecondary == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_record_no;
      TextInputLayout textinputlayoutPatientRecordNo = rootView.findViewById(id);
      if (textinputlayoutPatientRecordNo == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_weight;
      TextInputLayout textinputlayoutPatientWeight = rootView.findViewById(id);
      if (textinputlayoutPatientWeight == null) {
        break missingId;
      }

      // The four labels come last. A layout missing only a label fails after every input view has
      // been found, and none of those found views is returned.
      id = R.id.textview_blood_group_label;
      TextView textviewBloodGroupLabel = rootView.findViewById(id);
      if (textviewBloodGroupLabel == null) {
        break missingId;
      }

      id = R.id.textview_gender_label;
      TextView textviewGenderLabel = rootView.findViewById(id);
      if (textviewGenderLabel == null) {
        break missingId;
      }

      id = R.id.textview_marital_status_label;
      TextView textviewMaritalStatusLabel = rootView.findViewById(id);
      if (textviewMaritalStatusLabel == null) {
        break missingId;
      }

      // This is the last lookup. Passing its check means all 67 locals are non-null, which is what
      // lets the constructor's NonNull parameters hold.
      id = R.id.textview_preferred_language_label;
      TextView textviewPreferredLanguageLabel = rootView.findViewById(id);
      if (textviewPreferredLanguageLabel == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. Many of them share a type,
      // so reordering here without changing the constructor would still compile but would mix up
      // the fields.
      return new MergePatientProfileBinding(rootView, buttonPatientDobSelectDate, edittextAge,
          edittextEmployerPhone, edittextNdhmHealthId, edittextOccupation,
          edittextPatientAddressCity, edittextPatientAddressPostalcode,
          edittextPatientAddressStateprov, edittextPatientAddressStreet, edittextPatientDob,
          edittextPatientEmail, edittextPatientEmployer, edittextPatientFirstname,
          edittextPatientHeight, edittextPatientIdentifier, edittextPatientIpdRecordNo,
          edittextPatientLastname, edittextPatientMiddlename, edittextPatientPhone,
          edittextPatientPhoneSecondary, edittextPatientRecordNo, edittextPatientWeight,
          imagebuttonCancelNdhm, imagebuttonCaptureNdhmQrcode, imageviewNdhmVerified,
          imageviewPatientProfilePhoto, imageviewPatientProfilePhotoOverlay,
          imageviewPatientRecordNoValidated, imageviewPatientValidationProgress,
          radiobuttonGenderFemale, radiobuttonGenderMale, radiobuttonGenderTrans,
          radiogroupGender, spinnerBloodGroup, spinnerHonorificPrefix, spinnerMaritalStatus,
          spinnerPatientAddressCountry, spinnerPatientAddressStateprov, spinnerPatientEmployerPhone,
          spinnerPatientPhone, spinnerPatientPhoneSecondary, spinnerPreferredLanguage,
          textinputlayoutAge, textinputlayoutEmployerPhone, textinputlayoutNdhmHealthId,
          textinputlayoutOccupation, textinputlayoutPatientAddressCity,
          textinputlayoutPatientAddressPostalcode, textinputlayoutPatientAddressStateprov,
          textinputlayoutPatientAddressStreet, textinputlayoutPatientDob,
          textinputlayoutPatientEmail, textinputlayoutPatientEmployer,
          textinputlayoutPatientFirstname, textinputlayoutPatientHeight,
          textinputlayoutPatientIdentifier, textinputlayoutPatientIpdRecordNo,
          textinputlayoutPatientLastname, textinputlayoutPatientMiddlename,
          textinputlayoutPatientPhone, textinputlayoutPatientPhoneSecondary,
          textinputlayoutPatientRecordNo, textinputlayoutPatientWeight, textviewBloodGroupLabel,
          textviewGenderLabel, textviewMaritalStatusLabel, textviewPreferredLanguageLabel);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // turns it into a package:type/entry string; for example, a missing edittext_age yields a name
    // ending in id/edittext_age. The String missingId does not clash with the label, because Java
    // keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying that name. inflate uses the same exception type
    // for a null parent, so callers can tell the two cases apart only by the message, not by the
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
