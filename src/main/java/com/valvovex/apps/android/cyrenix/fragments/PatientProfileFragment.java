/*
 * Connects the patient profile screen to PatientProfileFragmentViewModel in both directions. Model
 * streams fill the widgets, and widget events (text edits, spinner selections, checks, clicks and
 * focus loss) flow back into the view model's consumers. onViewStateRestored does all the wiring.
 * It first applies a collapsed encounter layout with the action widgets hidden, then subscribes
 * every stream. Each layoutState subscription has its own distinctUntilChanged rule and rebuilds a
 * ConstraintSet for the top area, the profile form or the new-encounter form. Date of birth,
 * addresses, phone numbers, record number, encounter locations and prescriber are handed to
 * controller and helper objects, which are registered with addDisposable. observeContactInfo
 * repeats the name, contact and phone wiring for the spouse, two caregivers and two emergency
 * contacts, and skips whichever widgets are passed as null.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindBool;
import butterknife.BindFloat;
import butterknife.BindInt;
import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientProfileFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientProfileFragmentViewModel.LayoutState;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;
import com.valvovex.apps.android.cyrenix.views.EncounterLocationsViewHelper;
import com.valvovex.apps.android.cyrenix.views.PatientAccountRecordNumberViewHelper;
import com.valvovex.apps.android.cyrenix.views.RelatedPersonSelectionViewHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.AddressFormViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.DoBAgeViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PhoneNumberViewController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;

public class PatientProfileFragment extends FragmentBase<PatientProfileFragmentViewModel> {

    /**
     * Injected factory that getViewModelFactory hands to the base class; the field is null until
     * the injector has filled it.
     */
    @Inject
    PatientProfileFragmentViewModel.Factory viewModelFactory;

    @BindBool(R.bool.my_patients_patient_profile_twocols)
    boolean profileTwoCols;
    @BindInt(R.integer.crossfade_duration)
    int crossFadeDuration;
    @BindFloat(R.dimen.mypatients_detail_patient_profile_horizontal_split_pc)
    float patientProfileHorizontalSplitPerc;
    @BindInt(R.integer.global_animation_duration)
    int guidelineAnimationDuration;

    /**
     * Root constraint layout. Its constraints are rebuilt from the collapsed or expanded encounter
     * XML whenever the top-area layout state changes. That rebuild also shows or hides the
     * add-patient-for row, the acquisition source text and the action buttons and checkbox.
     */
    @BindView(R.id.layout_top)
    ConstraintLayout topLayout;

    @BindView(R.id.textview_addpatientfor)
    TextView addPatientForLabelTextView;
    @BindView(R.id.spinner_addpatientfor)
    Spinner addPatientForSpinner;
    @BindView(R.id.textview_patient_acquisition_source)
    TextView patientAcquisitionSourceTextView;
    @BindView(R.id.space_patient_profile_top)
    View patientProfileTopSpace;
    @BindView(R.id.button_update)
    Button primaryActionButton;
    @BindView(R.id.button_revert)
    Button secondaryActionButton;
    @BindView(R.id.checkbox_create_new_encounter)
    CheckBox startNewEncounterCheckBox;
    @BindView(R.id.checkbox_patient_profile_advanced_view)
    CheckBox advancedViewCheckBox;
    @BindView(R.id.button_acquire_patient)
    ImageButton acquirePatientButton;
    @BindView(R.id.button_acquire_from_network)
    ImageButton acquireFromNetworkButton;
    @BindView(R.id.button_ndhm_health_id)
    ImageButton acquireFromNHDMButton;

    /**
     * Container of the profile form. The display-profile constraint sets and both state/province
     * spinner toggles (patient and billing address) are applied to this layout.
     */
    @BindView(R.id.layout_patient_profile)
    ConstraintLayout patientProfileLayout;
    @BindView(R.id.imageview_patient_profile_photo)
    ImageView profilePhotoImageView;
    @BindView(R.id.spinner_honorific_prefix)
    CustomValueSpinner honorificPrefixSpinner;
    @BindView(R.id.edittext_patient_firstname)
    EditText firstNameEditText;
    @BindView(R.id.edittext_patient_middlename)
    EditText middleNameEditText;
    @BindView(R.id.edittext_patient_lastname)
    EditText lastNameEditText;
    @BindView(R.id.textinputlayout_patient_identifier)
    TextInputLayout identifierTextInputLayout;
    @BindView(R.id.edittext_patient_identifier)
    EditText identifierEditText;
    @BindView(R.id.edittext_ndhm_health_id)
    EditText ndhmHealthIdEditText;
    @BindView(R.id.imageview_ndhm_verified)
    ImageView ndhmHealthIdVerifiedImageView;
    @BindView(R.id.imagebutton_capture_ndhm_qrcode)
    ImageButton ndhmHealthIdCaptureButton;
    @BindView(R.id.imagebutton_cancel_ndhm)
    ImageButton ndhmHealthIdCancelButton;
    @BindView(R.id.radiogroup_gender)
    RadioGroup genderRadioGroup;
    @BindView(R.id.radiobutton_gender_male)
    RadioButton maleRadioButton;
    @BindView(R.id.radiobutton_gender_female)
    RadioButton femaleRadioButton;
    @BindView(R.id.radiobutton_gender_trans)
    RadioButton transRadioButton;
    /**
     * Date-of-birth field. Together with patientDoBSelectButton and the age fields, a
     * DoBAgeViewController created in onViewStateRestored drives it. That controller's focus is
     * also cleared before a primary or secondary action click is forwarded.
     */
    @BindView(R.id.edittext_patient_dob)
    EditText patientDoBEditText;
    @BindView(R.id.button_patient_dob_select_date)
    ImageButton patientDoBSelectButton;
    @BindView(R.id.textinputlayout_age)
    TextInputLayout patientAgeTextInputLayout;
    @BindView(R.id.edittext_age)
    EditText patientAgeEditText;
    @BindView(R.id.spinner_preferred_language)
    Spinner preferredLanguageSpinner;
    @BindView(R.id.textinputlayout_patient_height)
    TextInputLayout heightTextInputLayout;
    @BindView(R.id.edittext_patient_height)
    EditText heightEditText;
    @BindView(R.id.textinputlayout_patient_weight)
    TextInputLayout weightTextInputLayout;
    @BindView(R.id.edittext_patient_weight)
    EditText weightEditText;
    @BindView(R.id.spinner_blood_group)
    Spinner bloodGroupSpinner;
    @BindView(R.id.spinner_marital_status)
    Spinner maritalStatusSpinner;
    /**
     * The record-number field, its validation image and its progress bar are handed to
     * PatientAccountRecordNumberViewHelper. The profile layout handler copies the image's and
     * progress bar's current visibility into each new constraint set, so a re-layout keeps
     * whatever the helper last chose.
     */
    @BindView(R.id.edittext_patient_record_no)
    EditText patientAccountRecordNumberEditText;
    @BindView(R.id.imageview_patient_record_no_validated)
    ImageView patientAccountRecordNumberImageView;
    @BindView(R.id.imageview_patient_validation_progress)
    ProgressBar patientAccountRecordNumberValidationProgressBar;
    @BindView(R.id.edittext_patient_ipd_record_no)
    EditText patientAccountIPDRecordNumberEditText;
    @BindView(R.id.edittext_occupation)
    EditText occupationEditText;
    @BindView(R.id.textinputlayout_patient_address_street)
    TextInputLayout patientAddressStreetTextInputLayout;
    @BindView(R.id.edittext_patient_address_street)
    EditText patientAddressStreetEditText;
    @BindView(R.id.textinputlayout_patient_address_city)
    TextInputLayout patientAddressCityTextInputLayout;
    @BindView(R.id.edittext_patient_address_city)
    EditText patientAddressCityEditText;
    @BindView(R.id.spinner_patient_address_stateprov)
    Spinner patientAddressStateProvSpinner;
    @BindView(R.id.textinputlayout_patient_address_stateprov)
    TextInputLayout patientAddressStateProvTextInputLayout;
    @BindView(R.id.edittext_patient_address_stateprov)
    EditText patientAddressStateProvEditText;
    @BindView(R.id.spinner_patient_address_country)
    Spinner patientAddressCountrySpinner;
    @BindView(R.id.textinputlayout_patient_address_postalcode)
    TextInputLayout patientAddressPostalCodeTextInputLayout;
    @BindView(R.id.edittext_patient_address_postalcode)
    EditText patientAddressPostalCodeEditText;
    @BindView(R.id.spinner_patient_phone)
    Spinner patientPhoneCountryCodeSpinner;
    @BindView(R.id.textinputlayout_patient_phone)
    TextInputLayout patientPhoneTextInputLayout;
    @BindView(R.id.edittext_patient_phone)
    EditText patientPhoneEditText;
    @BindView(R.id.spinner_patient_phone_secondary)
    Spinner patientPhoneSecondaryCountryCodeSpinner;
    @BindView(R.id.textinputlayout_patient_phone_secondary)
    TextInputLayout patientPhoneSecondaryTextInputLayout;
    @BindView(R.id.edittext_patient_phone_secondary)
    EditText patientPhoneSecondaryEditText;
    @BindView(R.id.edittext_patient_email)
    EditText emailEditText;
    @BindView(R.id.edittext_patient_employer)
    EditText employerEditText;
    @BindView(R.id.spinner_patient_employer_phone)
    Spinner patientEmployerPhoneCountryCodeSpinner;
    @BindView(R.id.textinputlayout_employer_phone)
    TextInputLayout patientEmployerPhoneTextInputLayout;
    @BindView(R.id.edittext_employer_phone)
    EditText patientEmployerPhoneEditText;
    @BindView(R.id.textinputlayout_patient_billing_address_street)
    TextInputLayout patientBillingAddressStreetTextInputLayout;
    @BindView(R.id.edittext_patient_billing_address_street)
    EditText patientBillingAddressStreetEditText;
    @BindView(R.id.textinputlayout_patient_billing_address_city)
    TextInputLayout patientBillingAddressCityTextInputLayout;
    @BindView(R.id.edittext_patient_billing_address_city)
    EditText patientBillingAddressCityEditText;
    @BindView(R.id.spinner_patient_billing_address_stateprov)
    Spinner patientBillingAddressStateProvSpinner;
    @BindView(R.id.textinputlayout_patient_billing_address_stateprov)
    TextInputLayout patientBillingAddressStateProvTextInputLayout;
    @BindView(R.id.edittext_patient_billing_address_stateprov)
    EditText patientBillingAddressStateProvEditText;
    @BindView(R.id.spinner_patient_billing_address_country)
    Spinner patientBillingAddressCountrySpinner;
    @BindView(R.id.textinputlayout_patient_billing_address_postalcode)
    TextInputLayout patientBillingAddressPostalCodeTextInputLayout;
    @BindView(R.id.edittext_patient_billing_address_postalcode)
    EditText patientBillingAddressPostalCodeEditText;
    /**
     * Spouse widgets. Unlike caregivers and emergency contacts, the spouse group has an identifier
     * field and no relationship spinner; observeContactInfo binds it to
     * spouseObservablesAndConsumers.
     */
    @BindView(R.id.spinner_spouse_honorific_prefix)
    CustomValueSpinner spinner_spouse_honorific_prefix;
    @BindView(R.id.edittext_spouse_firstname)
    EditText edittext_spouse_firstname;
    @BindView(R.id.edittext_spouse_middlename)
    EditText edittext_spouse_middlename;
    @BindView(R.id.edittext_spouse_lastname)
    EditText edittext_spouse_lastname;
    @BindView(R.id.textinputlayout_spouse_identifier)
    TextInputLayout textinputlayout_spouse_identifier;
    @BindView(R.id.edittext_spouse_identifier)
    EditText edittext_spouse_identifier;
    @BindView(R.id.edittext_spouse_dob)
    EditText edittext_spouse_dob;
    @BindView(R.id.button_spouse_dob_select_date)
    ImageButton button_spouse_dob_select_date;
    @BindView(R.id.textinputlayout_spouse_address)
    TextInputLayout textinputlayout_spouse_address;
    @BindView(R.id.edittext_spouse_address)
    EditText edittext_spouse_address;
    @BindView(R.id.edittext_spouse_email)
    EditText edittext_spouse_email;
    @BindView(R.id.spinner_spouse_phone)
    Spinner spinner_spouse_phone;
    @BindView(R.id.textinputlayout_spouse_phone)
    TextInputLayout textinputlayout_spouse_phone;
    @BindView(R.id.edittext_spouse_phone)
    EditText edittext_spouse_phone;
    @BindView(R.id.spinner_spouse_phone_secondary)
    Spinner spinner_spouse_phone_secondary;
    @BindView(R.id.textinputlayout_spouse_phone_secondary)
    TextInputLayout textinputlayout_spouse_phone_secondary;
    @BindView(R.id.edittext_spouse_phone_secondary)
    EditText edittext_spouse_phone_secondary;
    @BindView(R.id.edittext_spouse_employer)
    EditText edittext_spouse_employer;
    @BindView(R.id.spinner_spouse_employer_phone)
    Spinner spinner_spouse_employer_phone;
    @BindView(R.id.textinputlayout_spouse_employer_phone)
    TextInputLayout textinputlayout_spouse_employer_phone;
    @BindView(R.id.edittext_spouse_employer_phone)
    EditText edittext_spouse_employer_phone;
    @BindView(R.id.textview_heading_patient_caregiver1)
    TextView textview_heading_patient_caregiver1;
    @BindView(R.id.spinner_caregiver1_honorific_prefix)
    CustomValueSpinner spinner_caregiver1_honorific_prefix;
    @BindView(R.id.textinputlayout_caregiver1_firstname)
    TextInputLayout textinputlayout_caregiver1_firstname;
    @BindView(R.id.edittext_caregiver1_firstname)
    EditText edittext_caregiver1_firstname;
    @BindView(R.id.textinputlayout_caregiver1_middlename)
    TextInputLayout textinputlayout_caregiver1_middlename;
    @BindView(R.id.edittext_caregiver1_middlename)
    EditText edittext_caregiver1_middlename;
    @BindView(R.id.textinputlayout_caregiver1_lastname)
    TextInputLayout textinputlayout_caregiver1_lastname;
    @BindView(R.id.edittext_caregiver1_lastname)
    EditText edittext_caregiver1_lastname;
    @BindView(R.id.spinner_caregiver1_relationship)
    CustomValueSpinner spinner_caregiver1_relationship;
    @BindView(R.id.edittext_caregiver1_dob)
    EditText edittext_caregiver1_dob;
    @BindView(R.id.button_caregiver1_dob_select_date)
    ImageButton button_caregiver1_dob_select_date;
    @BindView(R.id.textinputlayout_caregiver1_address)
    TextInputLayout textinputlayout_caregiver1_address;
    @BindView(R.id.edittext_caregiver1_address)
    EditText edittext_caregiver1_address;
    @BindView(R.id.edittext_caregiver1_email)
    EditText edittext_caregiver1_email;
    @BindView(R.id.spinner_caregiver1_phone)
    Spinner spinner_caregiver1_phone;
    @BindView(R.id.textinputlayout_caregiver1_phone)
    TextInputLayout textinputlayout_caregiver1_phone;
    @BindView(R.id.edittext_caregiver1_phone)
    EditText edittext_caregiver1_phone;
    @BindView(R.id.spinner_caregiver1_phone_secondary)
    Spinner spinner_caregiver1_phone_secondary;
    @BindView(R.id.textinputlayout_caregiver1_phone_secondary)
    TextInputLayout textinputlayout_caregiver1_phone_secondary;
    @BindView(R.id.edittext_caregiver1_phone_secondary)
    EditText edittext_caregiver1_phone_secondary;
    @BindView(R.id.edittext_caregiver1_employer)
    EditText edittext_caregiver1_employer;
    @BindView(R.id.spinner_caregiver1_employer_phone)
    Spinner spinner_caregiver1_employer_phone;
    @BindView(R.id.textinputlayout_caregiver1_employer_phone)
    TextInputLayout textinputlayout_caregiver1_employer_phone;
    @BindView(R.id.edittext_caregiver1_employer_phone)
    EditText edittext_caregiver1_employer_phone;
    @BindView(R.id.textview_heading_patient_caregiver2)
    TextView textview_heading_patient_caregiver2;
    @BindView(R.id.spinner_caregiver2_honorific_prefix)
    CustomValueSpinner spinner_caregiver2_honorific_prefix;
    @BindView(R.id.textinputlayout_caregiver2_firstname)
    TextInputLayout textinputlayout_caregiver2_firstname;
    @BindView(R.id.edittext_caregiver2_firstname)
    EditText edittext_caregiver2_firstname;
    @BindView(R.id.textinputlayout_caregiver2_middlename)
    TextInputLayout textinputlayout_caregiver2_middlename;
    @BindView(R.id.edittext_caregiver2_middlename)
    EditText edittext_caregiver2_middlename;
    @BindView(R.id.textinputlayout_caregiver2_lastname)
    TextInputLayout textinputlayout_caregiver2_lastname;
    @BindView(R.id.edittext_caregiver2_lastname)
    EditText edittext_caregiver2_lastname;
    @BindView(R.id.spinner_caregiver2_relationship)
    CustomValueSpinner spinner_caregiver2_relationship;
    @BindView(R.id.edittext_caregiver2_dob)
    EditText edittext_caregiver2_dob;
    @BindView(R.id.button_caregiver2_dob_select_date)
    ImageButton button_caregiver2_dob_select_date;
    @BindView(R.id.textinputlayout_caregiver2_address)
    TextInputLayout textinputlayout_caregiver2_address;
    @BindView(R.id.edittext_caregiver2_address)
    EditText edittext_caregiver2_address;
    @BindView(R.id.edittext_caregiver2_email)
    EditText edittext_caregiver2_email;
    @BindView(R.id.spinner_caregiver2_phone)
    Spinner spinner_caregiver2_phone;
    @BindView(R.id.textinputlayout_caregiver2_phone)
    TextInputLayout textinputlayout_caregiver2_phone;
    @BindView(R.id.edittext_caregiver2_phone)
    EditText edittext_caregiver2_phone;
    @BindView(R.id.spinner_caregiver2_phone_secondary)
    Spinner spinner_caregiver2_phone_secondary;
    @BindView(R.id.textinputlayout_caregiver2_phone_secondary)
    TextInputLayout textinputlayout_caregiver2_phone_secondary;
    @BindView(R.id.edittext_caregiver2_phone_secondary)
    EditText edittext_caregiver2_phone_secondary;
    @BindView(R.id.edittext_caregiver2_employer)
    EditText edittext_caregiver2_employer;
    @BindView(R.id.spinner_caregiver2_employer_phone)
    Spinner spinner_caregiver2_employer_phone;
    @BindView(R.id.textinputlayout_caregiver2_employer_phone)
    TextInputLayout textinputlayout_caregiver2_employer_phone;
    @BindView(R.id.edittext_caregiver2_employer_phone)
    EditText edittext_caregiver2_employer_phone;
    /**
     * Emergency-contact widgets have no date of birth, employer or employer phone. Their
     * relationship spinners take data.emergencyContactRelationships rather than the caregiver
     * list.
     */
    @BindView(R.id.textview_heading_patient_emcontact1)
    TextView textview_heading_patient_emcontact1;
    @BindView(R.id.spinner_emcontact1_honorific_prefix)
    CustomValueSpinner spinner_emcontact1_honorific_prefix;
    @BindView(R.id.textinputlayout_emcontact1_firstname)
    TextInputLayout textinputlayout_emcontact1_firstname;
    @BindView(R.id.edittext_emcontact1_firstname)
    EditText edittext_emcontact1_firstname;
    @BindView(R.id.textinputlayout_emcontact1_middlename)
    TextInputLayout textinputlayout_emcontact1_middlename;
    @BindView(R.id.edittext_emcontact1_middlename)
    EditText edittext_emcontact1_middlename;
    @BindView(R.id.textinputlayout_emcontact1_lastname)
    TextInputLayout textinputlayout_emcontact1_lastname;
    @BindView(R.id.edittext_emcontact1_lastname)
    EditText edittext_emcontact1_lastname;
    @BindView(R.id.spinner_emcontact1_relationship)
    CustomValueSpinner spinner_emcontact1_relationship;
    @BindView(R.id.textinputlayout_emcontact1_address)
    TextInputLayout textinputlayout_emcontact1_address;
    @BindView(R.id.edittext_emcontact1_address)
    EditText edittext_emcontact1_address;
    @BindView(R.id.edittext_emcontact1_email)
    EditText edittext_emcontact1_email;
    @BindView(R.id.spinner_emcontact1_phone)
    Spinner spinner_emcontact1_phone;
    @BindView(R.id.textinputlayout_emcontact1_phone)
    TextInputLayout textinputlayout_emcontact1_phone;
    @BindView(R.id.edittext_emcontact1_phone)
    EditText edittext_emcontact1_phone;
    @BindView(R.id.spinner_emcontact1_phone_secondary)
    Spinner spinner_emcontact1_phone_secondary;
    @BindView(R.id.textinputlayout_emcontact1_phone_secondary)
    TextInputLayout textinputlayout_emcontact1_phone_secondary;
    @BindView(R.id.edittext_emcontact1_phone_secondary)
    EditText edittext_emcontact1_phone_secondary;
    @BindView(R.id.textview_heading_patient_emcontact2)
    TextView textview_heading_patient_emcontact2;
    @BindView(R.id.spinner_emcontact2_honorific_prefix)
    CustomValueSpinner spinner_emcontact2_honorific_prefix;
    @BindView(R.id.textinputlayout_emcontact2_firstname)
    TextInputLayout textinputlayout_emcontact2_firstname;
    @BindView(R.id.edittext_emcontact2_firstname)
    EditText edittext_emcontact2_firstname;
    @BindView(R.id.textinputlayout_emcontact2_middlename)
    TextInputLayout textinputlayout_emcontact2_middlename;
    @BindView(R.id.edittext_emcontact2_middlename)
    EditText edittext_emcontact2_middlename;
    @BindView(R.id.textinputlayout_emcontact2_lastname)
    TextInputLayout textinputlayout_emcontact2_lastname;
    @BindView(R.id.edittext_emcontact2_lastname)
    EditText edittext_emcontact2_lastname;
    @BindView(R.id.spinner_emcontact2_relationship)
    CustomValueSpinner spinner_emcontact2_relationship;
    @BindView(R.id.textinputlayout_emcontact2_address)
    TextInputLayout textinputlayout_emcontact2_address;
    @BindView(R.id.edittext_emcontact2_address)
    EditText edittext_emcontact2_address;
    @BindView(R.id.edittext_emcontact2_email)
    EditText edittext_emcontact2_email;
    @BindView(R.id.spinner_emcontact2_phone)
    Spinner spinner_emcontact2_phone;
    @BindView(R.id.textinputlayout_emcontact2_phone)
    TextInputLayout textinputlayout_emcontact2_phone;
    @BindView(R.id.edittext_emcontact2_phone)
    EditText edittext_emcontact2_phone;
    @BindView(R.id.spinner_emcontact2_phone_secondary)
    Spinner spinner_emcontact2_phone_secondary;
    @BindView(R.id.textinputlayout_emcontact2_phone_secondary)
    TextInputLayout textinputlayout_emcontact2_phone_secondary;
    @BindView(R.id.edittext_emcontact2_phone_secondary)
    EditText edittext_emcontact2_phone_secondary;

    @BindView(R.id.textview_patient_profile_newencounter_heading)
    TextView beginNewEncounterHeading;
    /**
     * Container of the new-encounter form. The encounter display-profile constraint sets are
     * applied to it, and it is also passed to EncounterLocationsViewHelper.
     */
    @BindView(R.id.layout_patient_profile_begin_new_encounter)
    ConstraintLayout beginNewEncounterLayout;
    @BindView(R.id.spinner_encounter_type)
    Spinner encounterTypeSpinner;
    @BindView(R.id.textview_encounter_location_list_label)
    TextView encounterLocationListLabelTextView;
    @BindView(R.id.spinner_encounter_location_list)
    Spinner encounterLocationListSpinner;
    @BindView(R.id.textview_encounter_location_label_1)
    TextView encounterLocation1LabelTextView;
    @BindView(R.id.spinner_encounter_location_1)
    Spinner encounterLocation1Spinner;
    @BindView(R.id.textinputlayout_encounter_location_detail_1)
    TextInputLayout encounterLocation1DetailTextInputLayout;
    @BindView(R.id.edittext_encounter_location_detail_1)
    EditText encounterLocation1DetailEditText;
    @BindView(R.id.button_encounter_add_location_1)
    ImageButton encounterLocation1ImageButton;
    @BindView(R.id.textview_encounter_location_label_2)
    TextView encounterLocation2LabelTextView;
    @BindView(R.id.spinner_encounter_location_2)
    Spinner encounterLocation2Spinner;
    @BindView(R.id.textinputlayout_encounter_location_detail_2)
    TextInputLayout encounterLocation2DetailTextInputLayout;
    @BindView(R.id.edittext_encounter_location_detail_2)
    EditText encounterLocation2DetailEditText;
    @BindView(R.id.button_encounter_add_location_2)
    ImageButton encounterLocation2ImageButton;
    @BindView(R.id.textview_encounter_location_label_3)
    TextView encounterLocation3LabelTextView;
    @BindView(R.id.spinner_encounter_location_3)
    Spinner encounterLocation3Spinner;
    @BindView(R.id.textinputlayout_encounter_location_detail_3)
    TextInputLayout encounterLocation3DetailTextInputLayout;
    @BindView(R.id.edittext_encounter_location_detail_3)
    EditText encounterLocation3DetailEditText;
    @BindView(R.id.button_encounter_delete_location_3)
    ImageButton encounterLocation3ImageButton;
    /**
     * Prescriber label and spinner belong to RelatedPersonSelectionViewHelper. The encounter
     * layout handler carries their live visibility into its constraint set instead of deciding it.
     */
    @BindView(R.id.textview_prescriber_label)
    TextView encounterPrescriberLabel;
    @BindView(R.id.spinner_prescriber)
    Spinner encounterPrescriberSpinner;
    @BindView(R.id.textview_encounter_department_label)
    TextView encounterDepartmentSpinnerLabelTextView;
    /**
     * The department is entered through either this spinner with its label or the free-text field
     * below, as picked by departmentsDisplayType in the encounter layout handler; both report into
     * setEncounterDepartment.
     */
    @BindView(R.id.spinner_encounter_department)
    CustomValueSpinner encounterDepartmentSpinner;
    @BindView(R.id.textinputlayout_encounter_department)
    TextInputLayout encounterDepartmentTextInputLayout;
    @BindView(R.id.edittext_encounter_department)
    EditText encounterDepartmentEditText;
    @BindView(R.id.textview_encounter_reason_label)
    TextView encounterReasonLabelTextView;
    @BindView(R.id.spinner_encounter_reason)
    CustomValueSpinner encounterReasonSpinner;
    @BindView(R.id.textinputlayout_encounter_referred_by)
    TextInputLayout encounterReferredByTextInputLayout;
    @BindView(R.id.edittext_encounter_referred_by)
    EditText encounterReferredByEditText;
    @BindView(R.id.textinputlayout_text_encounter_brought_by)
    TextInputLayout encounterBroughtByTextInputLayout;
    @BindView(R.id.edittext_encounter_brought_by)
    EditText encounterBroughtByEditText;
    @BindView(R.id.textinputlayout_encounter_start_notes)
    TextInputLayout encounterStartNotesTextInputLayout;
    @BindView(R.id.edittext_encounter_start_notes)
    EditText encounterStartNotesEditText;

    @BindView(R.id.guideline_horizontalsplit)
    Guideline horizontalSplitGuideline;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_patient_profile;
    }

    /**
     * Passes the view-model class to the base, which pairs it with the factory returned by
     * getViewModelFactory.
     */
    public PatientProfileFragment() {
        super(PatientProfileFragmentViewModel.class);
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * The first-name field is the anchor view given to the base class for soft-keyboard handling;
     * the action-click handlers also hide the keyboard through this field.
     */
    @Override
    protected View getSoftKeyboardAnchorView() {
        return firstNameEditText;
    }

    /**
     * Every model-view binding of the screen is created here. The RxBinding streams subscribed
     * here report each widget's current value on subscription (text, selected position, checked
     * state). Values the framework restored into the widgets just before this call therefore reach
     * the model as those streams' first emissions.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Start from the collapsed encounter layout with the action buttons, the new-encounter
        // checkbox and the acquire buttons hidden, so none of them shows before the first
        // layoutState emission decides. Cloning before loading keeps the current constraints of
        // views the XML does not describe.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(topLayout);
        constraintSet.load(topLayout.getContext(),R.xml.constraints_fragment_patient_profile_encounter_collapsed);
        constraintSet.setVisibility(primaryActionButton.getId(), View.GONE);
        constraintSet.setVisibility(secondaryActionButton.getId(), View.GONE);
        constraintSet.setVisibility(startNewEncounterCheckBox.getId(), View.GONE);
        constraintSet.setVisibility(acquirePatientButton.getId(), View.GONE);
        constraintSet.setVisibility(acquireFromNetworkButton.getId(), View.GONE);
        constraintSet.setVisibility(acquireFromNHDMButton.getId(), View.GONE);
        constraintSet.applyTo(topLayout);
        // Built before the subscriptions because the encounter layout handler below captures this
        // local to write the location rows into its constraint set. Its controller is attached
        // near the end, after the encounter type bindings, and it is registered with addDisposable
        // there.
        EncounterLocationsViewHelper encounterLocationsViewHelper = new EncounterLocationsViewHelper(
                encounterLocationListLabelTextView, encounterLocationListSpinner,
                encounterLocation1LabelTextView, encounterLocation1Spinner, encounterLocation1DetailTextInputLayout, encounterLocation1DetailEditText,encounterLocation1ImageButton,
                encounterLocation2LabelTextView, encounterLocation2Spinner, encounterLocation2DetailTextInputLayout, encounterLocation2DetailEditText,encounterLocation2ImageButton,
                encounterLocation3LabelTextView, encounterLocation3Spinner, encounterLocation3DetailTextInputLayout, encounterLocation3DetailEditText,encounterLocation3ImageButton,
                beginNewEncounterLayout, getContext());

        // Bind the observables & consumers
        subscribeHelperMainThread(this.viewModel.observables.spinnerData(), data -> {
            // Each spinnerData emission builds new plain adapters for language, blood group and
            // marital status and resets the values of each CustomValueSpinner. The honorific
            // prefix list is shared by patient, spouse, caregivers and emergency contacts, while
            // caregivers and emergency contacts take separate relationship lists.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.preferredLanguageSpinner.getContext(), android.R.layout.simple_spinner_item, data.languages);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            preferredLanguageSpinner.setAdapter(arrayAdapter);
            this.honorificPrefixSpinner.setValues(data.honorificPrefixes, null, true, true);

            arrayAdapter = new ArrayAdapter<>(bloodGroupSpinner.getContext(), android.R.layout.simple_spinner_item, data.bloodGroups);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bloodGroupSpinner.setAdapter(arrayAdapter);

            arrayAdapter = new ArrayAdapter<>(maritalStatusSpinner.getContext(), android.R.layout.simple_spinner_item, data.maritalStatuses);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            maritalStatusSpinner.setAdapter(arrayAdapter);

            spinner_spouse_honorific_prefix.setValues(data.honorificPrefixes, null, true, true);
            spinner_caregiver1_honorific_prefix.setValues(data.honorificPrefixes, null, true, true);
            spinner_caregiver1_relationship.setValues(data.caregiverRelationships, null, true, true);
            spinner_caregiver2_honorific_prefix.setValues(data.honorificPrefixes, null, true, true);
            spinner_caregiver2_relationship.setValues(data.caregiverRelationships, null, true, true);
            spinner_emcontact1_honorific_prefix.setValues(data.honorificPrefixes, null, true, true);
            spinner_emcontact1_relationship.setValues(data.emergencyContactRelationships, null, true, true);
            spinner_emcontact2_honorific_prefix.setValues(data.honorificPrefixes, null, true, true);
            spinner_emcontact2_relationship.setValues(data.emergencyContactRelationships, null, true, true);
        });

        // The top area is rebuilt when the begin-encounter form flag, the add-patient-for flag or
        // the acquisition-text flag differs, or when ActionsControlState.isLayoutChangedFrom
        // reports a change. The comparer returns true to suppress an emission. Example: previous
        // state collapsed, new state with isShowBeginEncounterForm true and all else equal makes
        // the first term false, so the expanded XML is applied.
        subscribeHelperMainThread(this.viewModel.observables.layoutState().distinctUntilChanged((s1, s2) ->
                (s1.isShowBeginEncounterForm() == s2.isShowBeginEncounterForm() &&
                        !s2.getActionsControlState().isLayoutChangedFrom(s1.getActionsControlState()) &&
                        s1.isShowAddPatientFor() == s2.isShowAddPatientFor() &&
                        s1.isShowAcquisitionSourceText() == s2.isShowAcquisitionSourceText())
        ), uiState -> {
            // Clone the live top layout, overlay either the expanded or the collapsed encounter
            // constraints, then set the visibilities below; nothing moves on screen until applyTo
            // at the end.
            ConstraintSet constraintSet2 = new ConstraintSet();
            constraintSet2.clone(this.topLayout);
            Context context = this.topLayout.getContext();
            if (uiState.isShowBeginEncounterForm()) {
                constraintSet2.load(context, R.xml.constraints_fragment_patient_profile_encounter_expanded);
            } else {
                constraintSet2.load(context, R.xml.constraints_fragment_patient_profile_encounter_collapsed);
            }
            // The add-patient-for label and spinner always share one visibility. The top spacer
            // stays if either row above it shows. Example: add-patient-for hidden with acquisition
            // text shown gives VISIBLE for space_patient_profile_top; it is GONE only when both
            // flags are false.
            constraintSet2.setVisibility(R.id.textview_addpatientfor, uiState.isShowAddPatientFor() ? View.VISIBLE : View.GONE);
            constraintSet2.setVisibility(R.id.spinner_addpatientfor, uiState.isShowAddPatientFor() ? View.VISIBLE : View.GONE);
            constraintSet2.setVisibility(R.id.textview_patient_acquisition_source, uiState.isShowAcquisitionSourceText() ? View.VISIBLE : View.GONE);
            constraintSet2.setVisibility(R.id.space_patient_profile_top, (uiState.isShowAddPatientFor() || uiState.isShowAcquisitionSourceText()) ? View.VISIBLE : View.GONE);

            // Each button serves two roles: the primary one appears for add-patient or update, the
            // secondary one for add-and-new or revert. Their texts and enabled states come from
            // separate layoutState subscriptions further down.
            final PatientProfileFragmentViewModel.ActionsControlState actionsControlState = uiState.getActionsControlState();
            constraintSet2.setVisibility(this.primaryActionButton.getId(), (actionsControlState.isShowAddPatientButton() || actionsControlState.isShowUpdateButton()) ? View.VISIBLE : View.GONE);
            constraintSet2.setVisibility(this.secondaryActionButton.getId(), (actionsControlState.isShowAddAndNewPatientButton() || actionsControlState.isShowRevertButton()) ? View.VISIBLE : View.GONE);
            constraintSet2.setVisibility(this.startNewEncounterCheckBox.getId(), (actionsControlState.isShowStartNewVisitCheckbox()) ? View.VISIBLE : View.GONE);
            constraintSet2.setVisibility(this.acquirePatientButton.getId(), (actionsControlState.isShowAcquirePatientButton()) ? View.VISIBLE : View.GONE);
            constraintSet2.setVisibility(this.acquireFromNetworkButton.getId(), (actionsControlState.isShowAcquireFromNetworkButton()) ? View.VISIBLE : View.GONE);
            constraintSet2.setVisibility(this.acquireFromNHDMButton.getId(), (actionsControlState.isShowAcquireFromNDHMButton()) ? View.VISIBLE : View.GONE);

            constraintSet2.applyTo(this.topLayout);
        });

        // The profile form is laid out again only when the display profile, the forced
        // state/province flag, the IPD record number flag, the editable flag or one of the three
        // listed NDHM flags changes.
        subscribeHelperMainThread(this.viewModel.observables.layoutState().distinctUntilChanged((s1, s2) ->
                (s1.getPatientProfileDisplayProfile() == s2.getPatientProfileDisplayProfile()) &&
                        (s1.isForceShowStateProv() == s2.isForceShowStateProv()) &&
                        (s1.isShowIPDRecordNumber() == s2.isShowIPDRecordNumber()) &&
                        (s1.isEnableFormFields() == s2.isEnableFormFields()) &&
                        (s1.isShowNDHMHealthIDVerifiedIndicator() == s2.isShowNDHMHealthIDVerifiedIndicator()) &&
                        (s1.isShowNDHMHealthID() == s2.isShowNDHMHealthID()) &&
                        (s1.isShowNDHMHealthIDEntryForm() == s2.isShowNDHMHealthIDEntryForm())
        ), uiState -> {
            // Load the constraints for the current profile display, then adjust the fields that vary
            ConstraintSet constraintSet2 = new ConstraintSet();
            // Unlike the top area, this set is not cloned from the live layout, so the chosen XML
            // supplies the base constraints. twoCols records whether one of the four ADVANCED
            // variants was loaded, and it steers the column arithmetic below. BASIC and any
            // unlisted profile fall back to the basic XML with one column.
            Context context = this.patientProfileLayout.getContext();
            boolean twoCols = false;
            switch (uiState.getPatientProfileDisplayProfile()) {
                case ADVANCED:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_advanced);
                    twoCols = true;
                    break;
                case ADVANCED_SPOUSE:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_advanced_spouse);
                    twoCols = true;
                    break;
                case ADVANCED_CAREGIVERS:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_advanced_caregivers);
                    twoCols = true;
                    break;
                case ADVANCED_SPOUSE_AND_CAREGIVERS:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_advanced_spouse_and_caregivers);
                    twoCols = true;
                    break;
                case BASIC:
                default:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_basic);
                    break;
            }
            // In a one-column layout the state/province spinner and text layout are hidden unless
            // forced. The city field's end is reattached to the parent end so it takes the freed
            // width. With twoCols true or isForceShowStateProv true, the XML placement is kept.
            if (!twoCols && !uiState.isForceShowStateProv()) {
                constraintSet2.clear(R.id.textinputlayout_patient_address_city, ConstraintSet.END);
                constraintSet2.connect(R.id.textinputlayout_patient_address_city, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                constraintSet2.setVisibility(R.id.spinner_patient_address_stateprov, View.GONE);
                constraintSet2.setVisibility(R.id.textinputlayout_patient_address_stateprov, View.GONE);
            }
            // The record-number field's end is cleared and reattached according to column count
            // and IPD visibility. With two columns and IPD shown it ends at
            // guideline_vertical33pc; with two columns and no IPD, at guideline_vertical66pc. With
            // one column and IPD shown it ends at guideline_vertical50pc; with one column and no
            // IPD, at the parent end.
            if (uiState.isShowIPDRecordNumber()) {
                constraintSet2.setVisibility(R.id.textinputlayout_patient_ipd_record_no, View.VISIBLE);
                constraintSet2.setVisibility(R.id.edittext_patient_ipd_record_no, View.VISIBLE);
                constraintSet2.clear(R.id.textinputlayout_patient_record_no, ConstraintSet.END);
                if (twoCols) {
                    constraintSet2.connect(R.id.textinputlayout_patient_record_no, ConstraintSet.END, R.id.guideline_vertical33pc, ConstraintSet.START, 0);
                } else {
                    constraintSet2.connect(R.id.textinputlayout_patient_record_no, ConstraintSet.END, R.id.guideline_vertical50pc, ConstraintSet.START, 0);
                }
            } else {
                constraintSet2.setVisibility(R.id.textinputlayout_patient_ipd_record_no, View.GONE);
                constraintSet2.setVisibility(R.id.edittext_patient_ipd_record_no, View.GONE);
                constraintSet2.clear(R.id.textinputlayout_patient_record_no, ConstraintSet.END);
                if (twoCols) {
                    constraintSet2.connect(R.id.textinputlayout_patient_record_no, ConstraintSet.END, R.id.guideline_vertical66pc, ConstraintSet.START, 0);
                } else {
                    constraintSet2.connect(R.id.textinputlayout_patient_record_no, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
                }
            }
            // PatientAccountRecordNumberViewHelper, not layoutState, sets the record-number
            // validation image and progress bar. Copying their current visibility into the set
            // keeps applyTo from resetting them to what the loaded XML says.
            constraintSet2.setVisibility(this.patientAccountRecordNumberImageView.getId(), this.patientAccountRecordNumberImageView.getVisibility());
            constraintSet2.setVisibility(this.patientAccountRecordNumberValidationProgressBar.getId(), this.patientAccountRecordNumberValidationProgressBar.getVisibility());

            // The verified indicator follows its own flag. The health ID field shows when the
            // value is displayed or being entered, and the QR capture and cancel buttons show only
            // during entry. Example: isShowNDHMHealthID true with isShowNDHMHealthIDEntryForm
            // false shows the field and hides both buttons.
            if (uiState.isShowNDHMHealthIDVerifiedIndicator()) {
                constraintSet2.setVisibility(R.id.imageview_ndhm_verified, View.VISIBLE);
            } else {
                constraintSet2.setVisibility(R.id.imageview_ndhm_verified, View.GONE);
            }
            if (uiState.isShowNDHMHealthID() || uiState.isShowNDHMHealthIDEntryForm()) {
                constraintSet2.setVisibility(R.id.textinputlayout_ndhm_health_id, View.VISIBLE);
            } else {
                constraintSet2.setVisibility(R.id.textinputlayout_ndhm_health_id, View.GONE);
            }
            if (uiState.isShowNDHMHealthIDEntryForm()) {
                constraintSet2.setVisibility(R.id.imagebutton_capture_ndhm_qrcode, View.VISIBLE);
                constraintSet2.setVisibility(R.id.imagebutton_cancel_ndhm, View.VISIBLE);
            } else {
                constraintSet2.setVisibility(R.id.imagebutton_capture_ndhm_qrcode, View.GONE);
                constraintSet2.setVisibility(R.id.imagebutton_cancel_ndhm, View.GONE);
            }

            constraintSet2.applyTo(this.patientProfileLayout);
        });

        // Only the editable flag drives this handler. It is mapped out and de-duplicated, so each
        // true/false change toggles the widgets once. Text fields go through
        // Utils.setFieldWritable, date buttons through Utils.setImageButtonEnabled, and spinners,
        // radio buttons and the photo through setEnabled. The new-encounter widgets and the NDHM
        // health ID field are not touched here; the health ID field follows ndhmHealthIdEditable
        // instead.
        subscribeHelperMainThread(this.viewModel.observables.layoutState().map(PatientProfileFragmentViewModel.LayoutState::isEnableFormFields)
                .distinctUntilChanged(), isEditable -> {
            this.preferredLanguageSpinner.setEnabled(isEditable);
            this.profilePhotoImageView.setEnabled(isEditable);
            this.honorificPrefixSpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.firstNameEditText, isEditable);
            Utils.setFieldWritable(this.middleNameEditText, isEditable);
            Utils.setFieldWritable(this.lastNameEditText, isEditable);
            Utils.setFieldWritable(this.identifierEditText, isEditable);
            this.maleRadioButton.setEnabled(isEditable);
            this.femaleRadioButton.setEnabled(isEditable);
            this.transRadioButton.setEnabled(isEditable);
            Utils.setFieldWritable(this.patientDoBEditText, isEditable);
            Utils.setImageButtonEnabled(this.patientDoBSelectButton, isEditable);
            Utils.setFieldWritable(this.patientAgeEditText, isEditable);
            Utils.setFieldWritable(this.heightEditText, isEditable);
            Utils.setFieldWritable(this.weightEditText, isEditable);
            this.bloodGroupSpinner.setEnabled(isEditable);
            this.maritalStatusSpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.occupationEditText, isEditable);
            Utils.setFieldWritable(this.emailEditText, isEditable);
            this.patientPhoneCountryCodeSpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.patientPhoneEditText, isEditable);
            Utils.setFieldWritable(this.patientAddressStreetEditText, isEditable);
            Utils.setFieldWritable(this.patientAddressCityEditText, isEditable);
            this.patientAddressStateProvSpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.patientAddressStateProvEditText, isEditable);
            this.patientAddressCountrySpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.patientAddressPostalCodeEditText, isEditable);
            this.patientPhoneSecondaryCountryCodeSpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.patientPhoneSecondaryEditText, isEditable);
            Utils.setFieldWritable(this.employerEditText, isEditable);
            this.patientEmployerPhoneCountryCodeSpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.patientEmployerPhoneEditText, isEditable);
            Utils.setFieldWritable(this.patientBillingAddressStreetEditText, isEditable);
            Utils.setFieldWritable(this.patientBillingAddressCityEditText, isEditable);
            this.patientBillingAddressStateProvSpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.patientBillingAddressStateProvEditText, isEditable);
            this.patientBillingAddressCountrySpinner.setEnabled(isEditable);
            Utils.setFieldWritable(this.patientBillingAddressPostalCodeEditText, isEditable);
            this.spinner_spouse_honorific_prefix.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_spouse_firstname, isEditable);
            Utils.setFieldWritable(this.edittext_spouse_middlename, isEditable);
            Utils.setFieldWritable(this.edittext_spouse_lastname, isEditable);
            Utils.setFieldWritable(this.edittext_spouse_identifier, isEditable);
            Utils.setFieldWritable(this.edittext_spouse_dob, isEditable);
            Utils.setImageButtonEnabled(this.button_spouse_dob_select_date, isEditable);
            Utils.setFieldWritable(this.edittext_spouse_address, isEditable);
            Utils.setFieldWritable(this.edittext_spouse_email, isEditable);
            this.spinner_spouse_phone.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_spouse_phone, isEditable);
            this.spinner_spouse_phone_secondary.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_spouse_phone_secondary, isEditable);
            Utils.setFieldWritable(this.edittext_spouse_employer, isEditable);
            this.spinner_spouse_employer_phone.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_spouse_employer_phone, isEditable);

            // Caregivers have the same widget set as the spouse except for the identifier, plus a
            // relationship spinner.
            this.spinner_caregiver1_honorific_prefix.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_firstname, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_middlename, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_lastname, isEditable);
            this.spinner_caregiver1_relationship.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_dob, isEditable);
            Utils.setImageButtonEnabled(this.button_caregiver1_dob_select_date, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_address, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_email, isEditable);
            this.spinner_caregiver1_phone.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_phone, isEditable);
            this.spinner_caregiver1_phone_secondary.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_phone_secondary, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_employer, isEditable);
            this.spinner_caregiver1_employer_phone.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver1_employer_phone, isEditable);

            this.spinner_caregiver2_honorific_prefix.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_firstname, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_middlename, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_lastname, isEditable);
            this.spinner_caregiver2_relationship.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_dob, isEditable);
            Utils.setImageButtonEnabled(this.button_caregiver2_dob_select_date, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_address, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_email, isEditable);
            this.spinner_caregiver2_phone.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_phone, isEditable);
            this.spinner_caregiver2_phone_secondary.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_phone_secondary, isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_employer, isEditable);
            this.spinner_caregiver2_employer_phone.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_caregiver2_employer_phone, isEditable);

            // Emergency contacts have no date-of-birth or employer widgets, so only names,
            // relationship, address, email and two phones are toggled.
            this.spinner_emcontact1_honorific_prefix.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_emcontact1_firstname, isEditable);
            Utils.setFieldWritable(this.edittext_emcontact1_middlename, isEditable);
            Utils.setFieldWritable(this.edittext_emcontact1_lastname, isEditable);
            this.spinner_emcontact1_relationship.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_emcontact1_address, isEditable);
            Utils.setFieldWritable(this.edittext_emcontact1_email, isEditable);
            this.spinner_emcontact1_phone.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_emcontact1_phone, isEditable);
            this.spinner_emcontact1_phone_secondary.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_emcontact1_phone_secondary, isEditable);

            this.spinner_emcontact2_honorific_prefix.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_emcontact2_firstname, isEditable);
            Utils.setFieldWritable(this.edittext_emcontact2_middlename, isEditable);
            Utils.setFieldWritable(this.edittext_emcontact2_lastname, isEditable);
            this.spinner_emcontact2_relationship.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_emcontact2_address, isEditable);
            Utils.setFieldWritable(this.edittext_emcontact2_email, isEditable);
            this.spinner_emcontact2_phone.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_emcontact2_phone, isEditable);
            this.spinner_emcontact2_phone_secondary.setEnabled(isEditable);
            Utils.setFieldWritable(this.edittext_emcontact2_phone_secondary, isEditable);
        }
        );

        // The new-encounter form is re-laid out when its display profile, the department display
        // type or the location-list flag differs, or when
        // EncounterLocationsState.isLayoutChangedFrom reports a change. Example: going from
        // BASIC_OPD to ADVANCED_IPD with unchanged locations makes the first term false, so the
        // advanced IPD XML is loaded.
        subscribeHelperMainThread(this.viewModel.observables.layoutState().distinctUntilChanged((s1, s2) ->
                (s1.getEncounterFormDisplayProfile() == s2.getEncounterFormDisplayProfile() &&
                        (s1.getDepartmentsDisplayType() == s2.getDepartmentsDisplayType()) &&
                        !s2.getEncounterLocationsState().isLayoutChangedFrom(s1.getEncounterLocationsState()) &&
                        (s1.isShowEncounterLocationList() == s2.isShowEncounterLocationList()))
        ), uiState -> {
            // Load the constraints for the current encounter form display, then adjust the fields that vary
            ConstraintSet constraintSet2 = new ConstraintSet();
            // Not cloned: the chosen XML provides the base constraints. BASIC_OPD and any unlisted
            // profile fall back to the basic OPD file.
            Context context = this.beginNewEncounterLayout.getContext();
            switch (uiState.getEncounterFormDisplayProfile()) {
                case BASIC_IPD:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_begin_new_encounter_basic_ipd);
                    break;
                case ADVANCED_OPD:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_begin_new_encounter_advanced_opd);
                    break;
                case ADVANCED_IPD:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_begin_new_encounter_advanced_ipd);
                    break;
                case BASIC_OPD:
                default:
                    constraintSet2.load(context, R.xml.constraints_patient_profile_begin_new_encounter_basic_opd);
                    break;
            }

            // The three department widgets are hidden first, so only those the switch picks become
            // visible. EDITTEXT shows the text layout, SPINNER shows the label and the spinner,
            // and HIDDEN or an unlisted type leaves all three gone.
            constraintSet2.setVisibility(this.encounterDepartmentSpinnerLabelTextView.getId(), View.GONE);
            constraintSet2.setVisibility(this.encounterDepartmentSpinner.getId(), View.GONE);
            constraintSet2.setVisibility(this.encounterDepartmentTextInputLayout.getId(), View.GONE);
            switch (uiState.getDepartmentsDisplayType()) {
                case EDITTEXT:
                    constraintSet2.setVisibility(this.encounterDepartmentTextInputLayout.getId(), View.VISIBLE);
                    break;
                case SPINNER:
                    constraintSet2.setVisibility(this.encounterDepartmentSpinnerLabelTextView.getId(), View.VISIBLE);
                    constraintSet2.setVisibility(this.encounterDepartmentSpinner.getId(), View.VISIBLE);
                    break;
                case HIDDEN:
                default:
                    break;
            }

            // The entire location block is managed by a utility "helper"
            encounterLocationsViewHelper.applyLocationsStateToConstraintSet(uiState.getEncounterLocationsState(), uiState.isShowEncounterLocationList(), constraintSet2);
            // RelatedPersonSelectionViewHelper handles the prescriber label and spinner. Their
            // current visibility is carried into the set so that applying the encounter XML does
            // not override it.
            constraintSet2.setVisibility(this.encounterPrescriberLabel.getId(), this.encounterPrescriberLabel.getVisibility());
            constraintSet2.setVisibility(this.encounterPrescriberSpinner.getId(), this.encounterPrescriberSpinner.getVisibility());

            constraintSet2.applyTo(this.beginNewEncounterLayout);
        });

        // An RxUtils adapter consumer fills the add-patient-for spinner with the business names
        // and selects the chosen one; user selections go back as a position index.
        // RxAdapterView.itemSelections emits the current position on subscription, and
        // AdapterView.INVALID_POSITION when nothing is selected, so setAddPatientForIndex also
        // receives an initial value.
        subscribeHelperMainThread(this.viewModel.observables.medicalBusinessNamesAndSelection(),
                RxUtils.spinnerArrayAdapterStringsAndSelection(this.addPatientForSpinner));
        subscribeHelper(RxAdapterView.itemSelections(this.addPatientForSpinner), this.viewModel.consumers.setAddPatientForIndex);
        // The acquisition source text is shown read-only; the top layout handler decides whether
        // the label is visible.
        subscribeHelperMainThread(this.viewModel.observables.patientAcquisitionSourceText(),
                RxTextView.text(this.patientAcquisitionSourceTextView));
        // The helper owns the record-number field, its validation image and its progress bar, and
        // is tied to the view model's recordNumberViewController. Its record-number changes go to
        // that same controller's setRecordNumber, and the helper is registered with addDisposable
        // like the other helpers.
        PatientAccountRecordNumberViewHelper recordNumberViewHelper = new PatientAccountRecordNumberViewHelper(
                this.patientAccountRecordNumberEditText, this.patientAccountRecordNumberImageView, this.patientAccountRecordNumberValidationProgressBar,
                this.viewModel.recordNumberViewController);
        subscribeHelper(recordNumberViewHelper.recordNumberChanges(), this.viewModel.recordNumberViewController.setRecordNumber);
        addDisposable(recordNumberViewHelper);

        // An absent IPD record number is mapped to an empty string before reaching
        // RxTextView.text.
        subscribeHelperMainThread(this.viewModel.observables.ipdRecordNumber().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT),
                RxTextView.text(this.patientAccountIPDRecordNumberEditText));

        // The model chooses the language position through RxAdapterView.selection, and user picks
        // come back as positions to setPreferredLanguageSelection, starting with the position
        // current at subscription.
        subscribeHelperMainThread(this.viewModel.observables.preferredLanguageSelection(),
                RxAdapterView.selection(this.preferredLanguageSpinner));
        subscribeHelper(RxAdapterView.itemSelections(this.preferredLanguageSpinner), this.viewModel.consumers.setPreferredLanguageSelection);

        // A present bitmap replaces the photo. An absent one restores the patient_profile_no_photo
        // drawable, resolved with the context's theme.
        subscribeHelperMainThread(this.viewModel.observables.profilePhoto(), bitmapOptional -> {
            if (bitmapOptional.isPresent()) {
                this.profilePhotoImageView.setImageBitmap(bitmapOptional.get());
            } else {
                this.profilePhotoImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.patient_profile_no_photo, getContext().getTheme()));
            }
        });

        // Tapping the photo sends a take-photo request. The editable handler disables the photo
        // view when the form is read-only, and a disabled view does not deliver clicks.
        subscribeClicksHelper(RxView.clicks(this.profilePhotoImageView), this.viewModel.consumers.consumeTakeProfilePhotoRequest);

        // Consecutive equal prefix values, compared as Optionals, are dropped, so reselecting the
        // same prefix reaches setHonorificPrefix once.
        subscribeHelper(this.honorificPrefixSpinner.changes().distinctUntilChanged(RxUtils.biPredicateOptionalsAreEqual()),
                this.viewModel.consumers.setHonorificPrefix);
        // An absent prefix becomes an empty string and then passes through Utils.defaultString
        // with a null default before setValue.
        subscribeHelperMainThread(this.viewModel.observables.honorificPrefix().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT),
                prefix -> this.honorificPrefixSpinner.setValue(Utils.defaultString(prefix, null)));
        // Focus events that pass RxUtils.PREDICATE_FALSE are turned into the field's current text,
        // discarding the boolean. The view model then gets the whole first-name entry through
        // setFirstNameAndSplitIfPossible, separately from the per-keystroke setFirstName below.
        subscribeHelper(RxView.focusChanges(firstNameEditText).filter(RxUtils.PREDICATE_FALSE).map(hasFocus -> this.firstNameEditText.getText()),
                this.viewModel.consumers.setFirstNameAndSplitIfPossible);
        // The subscription returned by RxUtils.subscribeToClearEditTextFocusOnDoneAction is
        // registered with addDisposable like the other long-lived subscriptions.
        addDisposable(RxUtils.subscribeToClearEditTextFocusOnDoneAction(this.firstNameEditText));
        // Names go model-to-field with absent mapped to an empty string, and field edits go back
        // through the matching setter; middle and last names follow the same pattern.
        subscribeHelperMainThread(this.viewModel.observables.firstName().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT),
                RxTextView.text(this.firstNameEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(firstNameEditText), this.viewModel.consumers.setFirstName);
        subscribeHelperMainThread(this.viewModel.observables.middleName().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT),
                RxTextView.text(this.middleNameEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(middleNameEditText), this.viewModel.consumers.setMiddleName);
        subscribeHelperMainThread(this.viewModel.observables.lastName().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT),
                RxTextView.text(this.lastNameEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(lastNameEditText), this.viewModel.consumers.setLastName);
        // The pair carries the identifier text as value 0 and the hint for its type as value 1, so
        // text and hint are updated together.
        subscribeHelperMainThread(this.viewModel.observables.identifierAndType(), identifierAndType -> {
            identifierEditText.setText(identifierAndType.getValue0());
            identifierTextInputLayout.setHint(identifierAndType.getValue1());
        });
        subscribeToEditTextHelper(RxTextView.textChanges(identifierEditText), this.viewModel.consumers.setIdentifier);
        // NDHM health ID edits go to setNDHMHealthId; the field's visibility comes from the
        // profile layout handler.
        subscribeToEditTextHelper(RxTextView.textChanges(ndhmHealthIdEditText), this.viewModel.consumers.setNDHMHealthId);

        // A clear signal empties the field with setText(null). That change is reported through
        // setNDHMHealthId like any user edit.
        subscribeHelperMainThread(this.viewModel.observables.clearNDHMHealthIDSignals(), signal -> this.ndhmHealthIdEditText.setText(null));
        subscribeHelperMainThread(this.viewModel.observables.ndhmHealthId(), RxTextView.text(this.ndhmHealthIdEditText));
        // The health ID field's enabled state comes from this stream, not from the form-wide
        // editable flag.
        subscribeHelperMainThread(this.viewModel.observables.ndhmHealthIdEditable(), enabled -> this.ndhmHealthIdEditText.setEnabled(enabled));

        // Capture, cancel and verified-indicator taps each become a separate request to the view
        // model.
        subscribeClicksHelper(RxView.clicks(this.ndhmHealthIdCaptureButton), this.viewModel.consumers.consumeCaptureNDHMHealthIdRequest);
        subscribeClicksHelper(RxView.clicks(this.ndhmHealthIdCancelButton), this.viewModel.consumers.consumeCancelNDHMHealthIdEntryRequest);
        subscribeClicksHelper(RxView.clicks(this.ndhmHealthIdVerifiedImageView), this.viewModel.consumers.consumeViewNDHMHealthIdRequest);

        // An absent gender, or any value other than M, F or T, clears the group. Checking one
        // radio button makes the group uncheck the other two.
        subscribeHelperMainThread(this.viewModel.observables.gender(), genderOpt -> {
            if (!genderOpt.isPresent()) {
                this.genderRadioGroup.clearCheck();
            } else {
                switch (genderOpt.get()) {
                    case M:
                        this.maleRadioButton.setChecked(true);
                        break;
                    case F:
                        this.femaleRadioButton.setChecked(true);
                        break;
                    case T:
                        this.transRadioButton.setChecked(true);
                        break;
                    default:
                        this.genderRadioGroup.clearCheck();
                        break;
                }
            }
        });
        // Each button maps checked to its gender and unchecked to absent, and the absent values
        // are filtered out. Example: with M checked the user taps F; M emits false (dropped) and F
        // emits true, so setGender receives F only. Because checkedChanges reports the initial
        // state, the button checked at subscription also sends its gender.
        subscribeHelper(RxCompoundButton.checkedChanges(maleRadioButton).map(c -> c ? Optional.of(Gender.M) : Optional.<Gender>absent()).filter(RxUtils.PREDICATE_PRESENT),
                this.viewModel.consumers.setGender);
        subscribeHelper(RxCompoundButton.checkedChanges(femaleRadioButton).map(c -> c ? Optional.of(Gender.F) : Optional.<Gender>absent()).filter(RxUtils.PREDICATE_PRESENT),
                this.viewModel.consumers.setGender);
        subscribeHelper(RxCompoundButton.checkedChanges(transRadioButton).map(c -> c ? Optional.of(Gender.T) : Optional.<Gender>absent()).filter(RxUtils.PREDICATE_PRESENT),
                this.viewModel.consumers.setGender);

        // The patient's controller gets the age layout and field; contacts get the same controller
        // with null age widgets. The context locale is set before birthdate values are bound.
        DoBAgeViewController dobController = new DoBAgeViewController(
                this.patientDoBEditText, this.patientDoBSelectButton, this.patientAgeTextInputLayout, this.patientAgeEditText, true);
        dobController.setLocale(LocalesHelper.getContextLocale(getContext()));
        subscribeHelperMainThread(this.viewModel.observables.birthdate(), dobController.setDateOfBirth);
        subscribeHelper(dobController.dateOfBirthChanges(), this.viewModel.consumers.setBirthdate);
        // Date-picker requests arrive as ready-made DatePickerDialogFragment instances and are
        // shown against the hosting activity.
        subscribeHelperMainThread(dobController.showDatePickerDialogFragmentRequests(), fragment -> fragment.show(getActivity()));
        addDisposable(dobController);

        // A function that returns an empty string if not present, to support binding optional from model
        // to non-optional argument into view being modified
        subscribeHelperMainThread(this.viewModel.observables.height().map(new Function<Optional<BigDecimal>, String>() {
                    @Override
                    public String apply(Optional<BigDecimal> bigDecimalOptional) {
                        // A present height goes through Utils.trimTrailingZerosInDecimalPart
                        // before toString for display.
                        if (!bigDecimalOptional.isPresent())
                            return "";
                        else
                            return Utils.trimTrailingZerosInDecimalPart(bigDecimalOptional.get()).toString();
                    }
                }),
                RxTextView.text(this.heightEditText));
        // Edits are parsed with RxUtils.FUNCTION_TOBIGDECIMAL and repeats are dropped.
        // distinctUntilChanged uses BigDecimal.equals, which counts scale, so 170 followed by
        // 170.0 are different values and both are forwarded.
        subscribeHelper(RxTextView.textChanges(this.heightEditText).map(RxUtils.FUNCTION_TOBIGDECIMAL).distinctUntilChanged(),
                this.viewModel.consumers.setHeight);

        // The height hint shows the unit symbol, centimetres if no unit is set
        subscribeHelperMainThread(this.viewModel.observables.heightUnitCode().map(new Function<Optional<UnitCode>, String>() {
            @Override
            public String apply(Optional<UnitCode> unitCodeOptional) {
                if (!unitCodeOptional.isPresent())
                    return getString(R.string.text_patient_height_uom, UnitCode.CMT.getPrimarySymbol());
                else
                    return getString(R.string.text_patient_height_uom, unitCodeOptional.get().getPrimarySymbol());
            }
        }), RxUtils.hint(this.heightTextInputLayout));

        // A function that returns an empty string if not present, to support binding optional from model
        // to non-optional argument into view being modified
        subscribeHelperMainThread(this.viewModel.observables.weight().map(new Function<Optional<BigDecimal>, String>() {
                    @Override
                    public String apply(Optional<BigDecimal> bigDecimalOptional) {
                        if (!bigDecimalOptional.isPresent())
                            return "";
                        else
                            return Utils.trimTrailingZerosInDecimalPart(bigDecimalOptional.get()).toString();
                    }
                }),
                RxTextView.text(this.weightEditText));

        // Weight edits take the same parse and de-duplication path as height, with the same
        // BigDecimal.equals scale rule.
        subscribeHelper(RxTextView.textChanges(this.weightEditText).map(RxUtils.FUNCTION_TOBIGDECIMAL).distinctUntilChanged(),
                this.viewModel.consumers.setWeight);

        // The weight hint shows the unit symbol, kilograms if no unit is set
        subscribeHelperMainThread(this.viewModel.observables.weightUnitCode().map(new Function<Optional<UnitCode>, String>() {
            @Override
            public String apply(Optional<UnitCode> unitCodeOptional) {
                if (!unitCodeOptional.isPresent())
                    return getString(R.string.text_patient_weight_uom, UnitCode.KGM.getPrimarySymbol());
                else
                    return getString(R.string.text_patient_weight_uom, unitCodeOptional.get().getPrimarySymbol());
            }
        }), RxUtils.hint(this.weightTextInputLayout));

        // Blood group and marital status use the same pairing as language: model position in
        // through RxAdapterView.selection, user positions out, initial position included.
        subscribeHelperMainThread(this.viewModel.observables.bloodGroupSelection(), RxAdapterView.selection(this.bloodGroupSpinner));
        subscribeHelper(RxAdapterView.itemSelections(this.bloodGroupSpinner), this.viewModel.consumers.setBloodGroup);

        subscribeHelperMainThread(this.viewModel.observables.maritalStatusSelection(), RxAdapterView.selection(this.maritalStatusSpinner));
        subscribeHelper(RxAdapterView.itemSelections(this.maritalStatusSpinner), this.viewModel.consumers.setMaritalStatus);

        subscribeHelperMainThread(this.viewModel.observables.occupation(), RxTextView.text(this.occupationEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(occupationEditText), this.viewModel.consumers.setOccupation);

        // One AddressFormViewController runs street, city, state/province (spinner or free text),
        // country and postal code, starting from the user's country from the view model.
        // setFieldsNonRequired is called before any address value is bound.
        AddressFormViewController addressViewController = new AddressFormViewController(
                this.patientAddressStreetTextInputLayout, this.patientAddressStreetEditText,
                this.patientAddressCityTextInputLayout, this.patientAddressCityEditText,
                this.patientAddressStateProvSpinner, this.patientAddressStateProvTextInputLayout,
                this.patientAddressStateProvEditText, true,
                this.patientAddressCountrySpinner, this.viewModel.getUserCountry(),
                this.patientAddressPostalCodeTextInputLayout, this.patientAddressPostalCodeEditText
        );
        addressViewController.setFieldsNonRequired();
        subscribeHelperMainThread(this.viewModel.observables.address(),
                addressViewController.consumers.setAddress);
        // Address edits come back from the controller as whole-address changes rather than per
        // field.
        subscribeHelper(addressViewController.changes(), this.viewModel.consumers.setAddress);
        addDisposable(addressViewController);
        // Switch between the state/province spinner and the free-text field
        subscribeHelperMainThreadDistinct(addressViewController.showStateSpinnerSignals(), showSpinner -> {
            // Cloned from the live profile layout so only the three state/province visibilities
            // change. INVISIBLE rather than GONE keeps the hidden widget's space, so the swap does
            // not move neighbouring fields. Example: showSpinner true makes the spinner VISIBLE
            // and the text layout and its field INVISIBLE.
            ConstraintSet constraintSet2 = new ConstraintSet();
            constraintSet2.clone(this.patientProfileLayout);
            constraintSet2.setVisibility(this.patientAddressStateProvSpinner.getId(), showSpinner ? View.VISIBLE : View.INVISIBLE);
            constraintSet2.setVisibility(this.patientAddressStateProvTextInputLayout.getId(), showSpinner ? View.INVISIBLE : View.VISIBLE);
            constraintSet2.setVisibility(this.patientAddressStateProvEditText.getId(), showSpinner ? View.INVISIBLE : View.VISIBLE);
            constraintSet2.applyTo(this.patientProfileLayout);
        });
        // Email absent in the model shows as empty text; edits go to setEmailAddress.
        subscribeHelperMainThread(this.viewModel.observables.emailAddress().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT), RxTextView.text(this.emailEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(emailEditText), this.viewModel.consumers.setEmailAddress);

        // Each phone number gets its own PhoneNumberViewController, made of a country-code spinner
        // and a number field, seeded with the user's country. Model values enter through
        // consumers.setPhoneNumber, and changes(true) feeds the matching view-model consumer.
        PhoneNumberViewController patientPhoneViewController = new
                PhoneNumberViewController(
                this.patientPhoneCountryCodeSpinner,
                this.viewModel.getUserCountry(),
                this.patientPhoneTextInputLayout,
                this.patientPhoneEditText);
        subscribeHelperMainThread(this.viewModel.observables.phone(), patientPhoneViewController.consumers.setPhoneNumber);
        subscribeHelper(patientPhoneViewController.changes(true), this.viewModel.consumers.setPhone);
        addDisposable(patientPhoneViewController);

        // Secondary phone: same pattern as the primary phone, with its own spinner, layout and
        // consumer.
        PhoneNumberViewController secondaryPatientPhoneViewController = new PhoneNumberViewController(
                this.patientPhoneSecondaryCountryCodeSpinner,
                this.viewModel.getUserCountry(),
                this.patientPhoneSecondaryTextInputLayout,
                this.patientPhoneSecondaryEditText);
        subscribeHelperMainThread(this.viewModel.observables.secondaryPhone(), secondaryPatientPhoneViewController.consumers.setPhoneNumber);
        subscribeHelper(secondaryPatientPhoneViewController.changes(true), this.viewModel.consumers.setSecondaryPhone);
        addDisposable(secondaryPatientPhoneViewController);

        subscribeHelperMainThread(this.viewModel.observables.employer(), RxTextView.text(this.employerEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(employerEditText), this.viewModel.consumers.setEmployer);
        // Employer phone: same pattern, bound to employerPhone and setEmployerPhone.
        PhoneNumberViewController employerPhoneViewController = new PhoneNumberViewController(
                this.patientEmployerPhoneCountryCodeSpinner,
                this.viewModel.getUserCountry(),
                this.patientEmployerPhoneTextInputLayout,
                this.patientEmployerPhoneEditText);
        subscribeHelperMainThread(this.viewModel.observables.employerPhone(), employerPhoneViewController.consumers.setPhoneNumber);
        subscribeHelper(employerPhoneViewController.changes(true), this.viewModel.consumers.setEmployerPhone);
        addDisposable(employerPhoneViewController);

        // Billing address uses a second AddressFormViewController with the same setup as the home
        // address, bound to billingAddress and setBillingAddress.
        AddressFormViewController billingAddressViewController = new AddressFormViewController(
                this.patientBillingAddressStreetTextInputLayout, this.patientBillingAddressStreetEditText,
                this.patientBillingAddressCityTextInputLayout, this.patientBillingAddressCityEditText,
                this.patientBillingAddressStateProvSpinner, this.patientBillingAddressStateProvTextInputLayout,
                this.patientBillingAddressStateProvEditText, true,
                this.patientBillingAddressCountrySpinner, this.viewModel.getUserCountry(),
                this.patientBillingAddressPostalCodeTextInputLayout, this.patientBillingAddressPostalCodeEditText
        );
        billingAddressViewController.setFieldsNonRequired();
        subscribeHelperMainThread(this.viewModel.observables.billingAddress(),
                billingAddressViewController.consumers.setAddress);
        subscribeHelper(billingAddressViewController.changes(), this.viewModel.consumers.setBillingAddress);
        addDisposable(billingAddressViewController);
        // Switch between the state/province spinner and the free-text field
        subscribeHelperMainThreadDistinct(billingAddressViewController.showStateSpinnerSignals(), showSpinner -> {
            ConstraintSet constraintSet2 = new ConstraintSet();
            constraintSet2.clone(this.patientProfileLayout);
            constraintSet2.setVisibility(this.patientBillingAddressStateProvSpinner.getId(), showSpinner ? View.VISIBLE : View.INVISIBLE);
            constraintSet2.setVisibility(this.patientBillingAddressStateProvTextInputLayout.getId(), showSpinner ? View.INVISIBLE : View.VISIBLE);
            constraintSet2.setVisibility(this.patientBillingAddressStateProvEditText.getId(), showSpinner ? View.INVISIBLE : View.VISIBLE);
            constraintSet2.applyTo(this.patientProfileLayout);
        });

        // Spouse: identifier layout and field are passed, relationship is null, and the date of
        // birth, employer and employer phone widgets are all present.
        this.observeContactInfo(
                this.spinner_spouse_honorific_prefix, edittext_spouse_firstname, edittext_spouse_middlename, edittext_spouse_lastname,
                textinputlayout_spouse_identifier, edittext_spouse_identifier, null,
                this.edittext_spouse_dob, this.button_spouse_dob_select_date,
                this.textinputlayout_spouse_address,
                this.edittext_spouse_address,
                this.edittext_spouse_email,
                this.spinner_spouse_phone,
                this.textinputlayout_spouse_phone,
                this.edittext_spouse_phone,
                this.spinner_spouse_phone_secondary,
                this.textinputlayout_spouse_phone_secondary,
                this.edittext_spouse_phone_secondary,
                this.edittext_spouse_employer,
                this.spinner_spouse_employer_phone,
                this.textinputlayout_spouse_employer_phone,
                this.edittext_spouse_employer_phone,
                this.viewModel.spouseObservablesAndConsumers
        );
        // Caregiver 1: identifier widgets are null, so no identifier binding is made, and the
        // relationship spinner is passed instead.
        this.observeContactInfo(
                this.spinner_caregiver1_honorific_prefix, edittext_caregiver1_firstname, edittext_caregiver1_middlename, edittext_caregiver1_lastname,
                null, null, this.spinner_caregiver1_relationship,
                this.edittext_caregiver1_dob, this.button_caregiver1_dob_select_date,
                this.textinputlayout_caregiver1_address,
                this.edittext_caregiver1_address,
                this.edittext_caregiver1_email,
                this.spinner_caregiver1_phone,
                this.textinputlayout_caregiver1_phone,
                this.edittext_caregiver1_phone,
                this.spinner_caregiver1_phone_secondary,
                this.textinputlayout_caregiver1_phone_secondary,
                this.edittext_caregiver1_phone_secondary,
                this.edittext_caregiver1_employer,
                this.spinner_caregiver1_employer_phone,
                this.textinputlayout_caregiver1_employer_phone,
                this.edittext_caregiver1_employer_phone,
                this.viewModel.caregiver1ObservablesAndConsumers
        );
        // Caregiver 2: same shape as caregiver 1, bound to caregiver2ObservablesAndConsumers.
        this.observeContactInfo(
                this.spinner_caregiver2_honorific_prefix, edittext_caregiver2_firstname, edittext_caregiver2_middlename, edittext_caregiver2_lastname,
                null, null, this.spinner_caregiver2_relationship,
                this.edittext_caregiver2_dob, this.button_caregiver2_dob_select_date,
                this.textinputlayout_caregiver2_address,
                this.edittext_caregiver2_address,
                this.edittext_caregiver2_email,
                this.spinner_caregiver2_phone,
                this.textinputlayout_caregiver2_phone,
                this.edittext_caregiver2_phone,
                this.spinner_caregiver2_phone_secondary,
                this.textinputlayout_caregiver2_phone_secondary,
                this.edittext_caregiver2_phone_secondary,
                this.edittext_caregiver2_employer,
                this.spinner_caregiver2_employer_phone,
                this.textinputlayout_caregiver2_employer_phone,
                this.edittext_caregiver2_employer_phone,
                this.viewModel.caregiver2ObservablesAndConsumers
        );
        // Emergency contact 1: the date-of-birth pair and all four employer arguments are null, so
        // only names, relationship, address, email and the two phones are bound.
        this.observeContactInfo(
                this.spinner_emcontact1_honorific_prefix, edittext_emcontact1_firstname, edittext_emcontact1_middlename, edittext_emcontact1_lastname,
                null, null, this.spinner_emcontact1_relationship,
                null, null,
                this.textinputlayout_emcontact1_address,
                this.edittext_emcontact1_address,
                this.edittext_emcontact1_email,
                this.spinner_emcontact1_phone,
                this.textinputlayout_emcontact1_phone,
                this.edittext_emcontact1_phone,
                this.spinner_emcontact1_phone_secondary,
                this.textinputlayout_emcontact1_phone_secondary,
                this.edittext_emcontact1_phone_secondary,
                null, null, null, null,
                this.viewModel.emergencyContact1ObservablesAndConsumers
        );
        // Emergency contact 2: same shape as emergency contact 1.
        this.observeContactInfo(
                this.spinner_emcontact2_honorific_prefix, edittext_emcontact2_firstname, edittext_emcontact2_middlename, edittext_emcontact2_lastname,
                null, null, this.spinner_emcontact2_relationship,
                null, null,
                this.textinputlayout_emcontact2_address,
                this.edittext_emcontact2_address,
                this.edittext_emcontact2_email,
                this.spinner_emcontact2_phone,
                this.textinputlayout_emcontact2_phone,
                this.edittext_emcontact2_phone,
                this.spinner_emcontact2_phone_secondary,
                this.textinputlayout_emcontact2_phone_secondary,
                this.edittext_emcontact2_phone_secondary,
                null, null, null, null,
                this.viewModel.emergencyContact2ObservablesAndConsumers
        );

        // The section heading text of the new-encounter form comes from the view model.
        subscribeHelperMainThread(this.viewModel.observables.startNewVisitHeading(), RxTextView.text(this.beginNewEncounterHeading));
        subscribeHelperMainThread(this.viewModel.observables.encounterTypes(), new io.reactivex.functions.Consumer<String[]>() {
            @Override
            public void accept(String[] encounterTypes) throws Exception {
                // Each emission builds a new adapter; the encounterTypeSelection stream below sets
                // the position.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(encounterTypeSpinner.getContext(), android.R.layout.simple_spinner_item, encounterTypes);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                encounterTypeSpinner.setAdapter(arrayAdapter);
            }
        });
        // The model sets the encounter type position, and user picks go back to setEncounterType,
        // including the position current at subscription.
        subscribeHelperMainThread(this.viewModel.observables.encounterTypeSelection(), RxAdapterView.selection(encounterTypeSpinner));
        subscribeHelper(RxAdapterView.itemSelections(encounterTypeSpinner), this.viewModel.consumers.setEncounterType);
        // The helper was built earlier because the encounter layout handler needs it for its
        // constraint-set step; its controller is attached only here.
        encounterLocationsViewHelper.setController(this.viewModel.encounterLocationsViewController, true);
        addDisposable(encounterLocationsViewHelper);
        subscribeHelperMainThread(this.viewModel.observables.encounterDepartmentsAndSelection(), new io.reactivex.functions.Consumer<Pair<String[], String>>() {
            @Override
            public void accept(Pair<String[], String> stringsAndSelection) throws Exception {
                // Values and selected value arrive together, so the spinner is refilled and
                // positioned in one call.
                encounterDepartmentSpinner.setValues(stringsAndSelection.getValue0(), stringsAndSelection.getValue1(), true, true);
            }
        });
        // The spinner and the free-text field both report into setEncounterDepartment; the text
        // goes through RxUtils.FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT first. The encounter
        // layout handler picks which of the two is visible.
        subscribeHelper(encounterDepartmentSpinner.changes(), this.viewModel.consumers.setEncounterDepartment);
        subscribeHelperMainThread(this.viewModel.observables.encounterDepartment(), RxTextView.text(encounterDepartmentEditText));
        subscribeHelper(RxTextView.textChanges(encounterDepartmentEditText).map(RxUtils.FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT), this.viewModel.consumers.setEncounterDepartment);
        // The reason spinner takes values and selection through its own consumer, and its label
        // text is a separate prompt stream.
        subscribeHelperMainThread(this.viewModel.observables.encounterReasonsAndSelection(), this.encounterReasonSpinner.consumers.valuesAndSelection(true, false));
        subscribeHelperMainThread(this.viewModel.observables.encounterReasonPrompt(), RxTextView.text(this.encounterReasonLabelTextView));
        subscribeHelper(this.encounterReasonSpinner.changes(), this.viewModel.consumers.setEncounterReason);
        // Referred-by, brought-by and start-notes fields follow the usual text pattern. The notes
        // field also gets its hint from encounterStartNotesPrompt.
        subscribeHelperMainThread(this.viewModel.observables.encounterReferredBy(), RxTextView.text(this.encounterReferredByEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(encounterReferredByEditText), this.viewModel.consumers.setEncounterReferredBy);
        subscribeHelperMainThread(this.viewModel.observables.encounterBroughtBy(), RxTextView.text(this.encounterBroughtByEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(encounterBroughtByEditText), this.viewModel.consumers.setEncounterBroughtBy);
        subscribeHelperMainThread(this.viewModel.observables.encounterStartNotes(), RxTextView.text(this.encounterStartNotesEditText));
        subscribeHelperMainThread(this.viewModel.observables.encounterStartNotesPrompt(), RxUtils.hint(this.encounterStartNotesTextInputLayout));
        subscribeToEditTextHelper(RxTextView.textChanges(encounterStartNotesEditText), this.viewModel.consumers.setEncounterStartNotes);
        // Prescriber label and spinner are run by this helper through
        // prescriberSelectionViewController.
        RelatedPersonSelectionViewHelper prescriberViewHelper = new RelatedPersonSelectionViewHelper(
                this.encounterPrescriberLabel, this.encounterPrescriberSpinner, false, getContext());
        prescriberViewHelper.setController(this.viewModel.prescriberSelectionViewController);
        addDisposable(prescriberViewHelper);

        // skipInitialValue keeps the checkbox's state at subscription from being sent as an
        // advanced-view change request; only user toggles and model-driven check changes reach the
        // consumer.
        subscribeHelperMainThread(this.viewModel.observables.isAdvancedView(), RxCompoundButton.checked(this.advancedViewCheckBox));
        subscribeHelper(RxCompoundButton.checkedChanges(this.advancedViewCheckBox).skipInitialValue(), this.viewModel.consumers.consumeAdvancedViewChangeRequest);
        // The new-encounter checkbox does not skip its initial value, so its state at subscription
        // is also sent to consumeCreateNewEncounterChangeRequest.
        subscribeHelperMainThread(this.viewModel.observables.isStartNewVisitWithAddPatient(), RxCompoundButton.checked(this.startNewEncounterCheckBox));
        subscribeHelperMainThread(this.viewModel.observables.startNewVisitPrompt(), RxTextView.text(this.startNewEncounterCheckBox));
        subscribeHelper(RxCompoundButton.checkedChanges(startNewEncounterCheckBox), this.viewModel.consumers.consumeCreateNewEncounterChangeRequest);
        // Each acquire button sends its own request type to the view model.
        subscribeClicksHelper(RxView.clicks(acquirePatientButton), this.viewModel.consumers.consumeAcquirePatientRequest);
        subscribeClicksHelper(RxView.clicks(acquireFromNetworkButton), this.viewModel.consumers.consumeAcquirePatientFromNetworkRequest);
        subscribeClicksHelper(RxView.clicks(acquireFromNHDMButton), this.viewModel.consumers.consumeAcquirePatientFromNDHMRequest);

        // The primary button reads "add patient" when the add role is shown and "update patient"
        // otherwise; distinctUntilChanged avoids resetting the same text resource.
        subscribeHelperMainThread(this.viewModel.observables.layoutState().map((LayoutState s) -> {
                    if (s.getActionsControlState().isShowAddPatientButton()) {
                        return R.string.button_add_patient;
                    } else {
                        return R.string.button_update_patient;
                    }
                }).distinctUntilChanged(), RxTextView.textRes(this.primaryActionButton));
        // The primary button is enabled if either the add or the update action is enabled.
        subscribeHelperMainThread(this.viewModel.observables.layoutState().map(s-> s.getActionsControlState().isEnableAddPatientButton() || s.getActionsControlState().isEnableUpdateButton()).distinctUntilChanged(),
                Utils.buttonEnabled(this.primaryActionButton));
        // Clicks are delayed 100 ms. delay otherwise emits on RxJava's computation scheduler, so
        // observeOn brings the event back to the main thread for the view calls. Clearing focus
        // before forwarding makes the first-name focus-loss handler send its text ahead of the
        // action request, and the keyboard is hidden.
        subscribeClicksHelper(RxView.clicks(this.primaryActionButton).delay(
                        100, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnNext(v -> {
                            this.firstNameEditText.clearFocus();
                            dobController.clearFocus();
                            Utils.hideSoftKeyboard(firstNameEditText, getContext());
                        }),
                this.viewModel.consumers.primaryActionRequests);
        // The secondary button reads "add patient and new" when that role is shown and "revert"
        // otherwise.
        subscribeHelperMainThread(this.viewModel.observables.layoutState().map((LayoutState s) -> {
                    if (s.getActionsControlState().isShowAddAndNewPatientButton()) {
                        return R.string.button_add_patient_and_new;
                    } else {
                        return R.string.button_revert;
                    }
                }).distinctUntilChanged(), RxTextView.textRes(this.secondaryActionButton));
        // The secondary button is enabled if either the add-and-new or the revert action is
        // enabled.
        subscribeHelperMainThread(this.viewModel.observables.layoutState().map(s-> s.getActionsControlState().isEnableAddAndNewPatientButton() || s.getActionsControlState().isEnableRevertButton())
                        .distinctUntilChanged(),
                Utils.buttonEnabled(this.secondaryActionButton));
        // Same delay, focus clearing and keyboard hiding as the primary button, forwarded to
        // secondaryActionRequests.
        subscribeClicksHelper(RxView.clicks(this.secondaryActionButton).delay(
                100, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnNext(v -> {
                    this.firstNameEditText.clearFocus();
                    dobController.clearFocus();
                    Utils.hideSoftKeyboard(firstNameEditText, getContext());
                }),this.viewModel.consumers.secondaryActionRequests);
    }

    /**
     * Binds one related person's widgets to a RelatedPersonObservablesAndConsumers in both
     * directions. The honorific spinner, the three names, the address, the email and the primary
     * and secondary phone groups are used unconditionally. The identifier layout, identifier
     * field, relationship spinner, date-of-birth field, employer field and second phone field each
     * skip their binding when null. dobSelectButton is used only with the date-of-birth field, and
     * phoneCountryCodeSpinner and phoneTextInputLayout2 only with phoneEditText2.
     */
    private void observeContactInfo(
            CustomValueSpinner honorificPrefixSpinner, EditText firstNameEditText, EditText middleNameEditText, EditText lastNameEditText,
            TextInputLayout identifierTextInputLayout, EditText identifierEditText,
            CustomValueSpinner relationshipSpinner,
            EditText dobEditText, ImageButton dobSelectButton,
            TextInputLayout addressTextInputLayout, EditText addressEditText,
            EditText emailEditText,
            Spinner countryCodeSpinner, TextInputLayout phoneTextInputLayout, EditText phoneEditText,
            Spinner secondaryCountryCodeSpinner, TextInputLayout secondaryPhoneTextInputLayout, EditText secondaryPhoneEditText,
            EditText employerEditText,
            Spinner phoneCountryCodeSpinner, TextInputLayout phoneTextInputLayout2, EditText phoneEditText2,
            PatientProfileFragmentViewModel.RelatedPersonObservablesAndConsumers observablesAndConsumers
    ) {
        // Repeated equal prefixes are dropped before reaching setHonorificPrefix, as for the
        // patient.
        subscribeHelper(honorificPrefixSpinner.changes().distinctUntilChanged(RxUtils.biPredicateOptionalsAreEqual()),
                observablesAndConsumers.setHonorificPrefix);
        // An absent prefix becomes an empty string and passes through Utils.defaultString with a
        // null default before setValue.
        subscribeHelperMainThread(observablesAndConsumers.honorificPrefix().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT),
                new io.reactivex.functions.Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence honorificPrefix) {
                        honorificPrefixSpinner.setValue(Utils.defaultString(honorificPrefix, null));
                    }
                }
        );
        // On focus events passing RxUtils.PREDICATE_FALSE, the person's whole first name goes to
        // setFirstNameAndSplitIfPossible, alongside the per-keystroke setFirstName.
        subscribeHelper(RxView.focusChanges(firstNameEditText).filter(RxUtils.PREDICATE_FALSE).map(hasFocus -> firstNameEditText.getText()),
                observablesAndConsumers.setFirstNameAndSplitIfPossible);
        addDisposable(RxUtils.subscribeToClearEditTextFocusOnDoneAction(firstNameEditText));
        subscribeHelperMainThread(observablesAndConsumers.firstName().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT), RxTextView.text(firstNameEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(firstNameEditText), observablesAndConsumers.setFirstName);
        subscribeHelperMainThread(observablesAndConsumers.middleName().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT), RxTextView.text(middleNameEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(middleNameEditText), observablesAndConsumers.setMiddleName);
        subscribeHelperMainThread(observablesAndConsumers.lastName().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT), RxTextView.text(lastNameEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(lastNameEditText), observablesAndConsumers.setLastName);
        // The hint follows the identifier type. SSN gives text_patient_ssn; Aadhaar, any other
        // type or an absent type gives text_patient_aadhaar_number.
        if (identifierTextInputLayout != null) {
            subscribeHelperMainThread(observablesAndConsumers.identifierType().map(new Function<Optional<IdentifierType>, Integer>() {
                @Override
                public Integer apply(Optional<IdentifierType> identifierTypeOptional) {
                    if (identifierTypeOptional.isPresent()) {
                        switch (identifierTypeOptional.get()) {
                            case SSN:
                                return R.string.text_patient_ssn;
                            case Aadhaar:
                            default:
                                return R.string.text_patient_aadhaar_number;
                        }
                    }
                    return R.string.text_patient_aadhaar_number;
                }
            }), RxUtils.hintRes(identifierTextInputLayout));
        }
        // Identifier text is bound only when a field is passed, which among the callers is only
        // the spouse.
        if (identifierEditText != null) {
            subscribeHelperMainThread(observablesAndConsumers.identifier().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT), RxTextView.text(identifierEditText));
            subscribeToEditTextHelper(RxTextView.textChanges(identifierEditText), observablesAndConsumers.setIdentifier);
        }
        // Relationship codes flow like honorific prefixes: repeats dropped on the way out, absent
        // mapped to an empty string and then through Utils.defaultString on the way in.
        if (relationshipSpinner != null) {
            subscribeHelper(relationshipSpinner.changes().distinctUntilChanged(RxUtils.biPredicateOptionalsAreEqual()),
                    observablesAndConsumers.setRelationship);
            subscribeHelperMainThread(observablesAndConsumers.relationship().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT),
                    new io.reactivex.functions.Consumer<CharSequence>() {
                        @Override
                        public void accept(CharSequence relationshipCode) {
                            relationshipSpinner.setValue(Utils.defaultString(relationshipCode, null));
                        }
                    }
            );
        }
        if (dobEditText != null) {
            // No age widgets are passed here, unlike the patient's controller. The controller is
            // registered with addDisposable after its streams are bound.
            DoBAgeViewController controller = new DoBAgeViewController(dobEditText, dobSelectButton, null, null, true);
            controller.setLocale(LocalesHelper.getContextLocale(getContext()));
            subscribeHelperMainThread(observablesAndConsumers.birthdate(), controller.setDateOfBirth);
            subscribeHelper(controller.dateOfBirthChanges(), observablesAndConsumers.setBirthdate);
            subscribeHelperMainThread(controller.showDatePickerDialogFragmentRequests(), new io.reactivex.functions.Consumer<DatePickerDialogFragment>() {
                @Override
                public void accept(DatePickerDialogFragment datePickerDialogFragment) {
                    datePickerDialogFragment.show(getActivity());
                }
            });
            addDisposable(controller);
        }
        // The contact address is a single text field, not an AddressFormViewController, so it is
        // bound with the plain text pattern.
        subscribeHelperMainThread(observablesAndConsumers.address(), RxTextView.text(addressEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(addressEditText), observablesAndConsumers.setAddress);
        subscribeHelperMainThread(observablesAndConsumers.emailAddress().map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT), RxTextView.text(emailEditText));
        subscribeToEditTextHelper(RxTextView.textChanges(emailEditText), observablesAndConsumers.setEmailAddress);
        // Primary phone of the person, wired like the patient's phones and seeded with the user's
        // country.
        PhoneNumberViewController phoneViewController = new PhoneNumberViewController(
                countryCodeSpinner, this.viewModel.getUserCountry(),
                phoneTextInputLayout, phoneEditText);
        subscribeHelperMainThread(observablesAndConsumers.phone(), phoneViewController.consumers.setPhoneNumber);
        subscribeHelper(phoneViewController.changes(true), observablesAndConsumers.setPhone);
        addDisposable(phoneViewController);

        // Secondary phone of the person, same wiring with its own controller.
        PhoneNumberViewController secondaryPhoneViewController = new PhoneNumberViewController(
                secondaryCountryCodeSpinner, this.viewModel.getUserCountry(),
                secondaryPhoneTextInputLayout, secondaryPhoneEditText);
        subscribeHelperMainThread(observablesAndConsumers.secondaryPhone(), secondaryPhoneViewController.consumers.setPhoneNumber);
        subscribeHelper(secondaryPhoneViewController.changes(true), observablesAndConsumers.setSecondaryPhone);
        addDisposable(secondaryPhoneViewController);

        // Employer name is bound only when an employer field is passed (spouse and caregivers).
        if (employerEditText != null) {
            subscribeHelperMainThread(observablesAndConsumers.employer(), RxTextView.text(employerEditText));
            subscribeToEditTextHelper(RxTextView.textChanges(employerEditText), observablesAndConsumers.setEmployer);
        }
        // The employer phone controller is created only when phoneEditText2 is given; its spinner
        // and layout arguments are otherwise unused.
        if (phoneEditText2 != null) {
            PhoneNumberViewController phoneViewController2 = new PhoneNumberViewController(
                    phoneCountryCodeSpinner, this.viewModel.getUserCountry(),
                    phoneTextInputLayout2, phoneEditText2);
            subscribeHelperMainThread(observablesAndConsumers.employerPhone(), phoneViewController2.consumers.setPhoneNumber);
            subscribeHelper(phoneViewController2.changes(true), observablesAndConsumers.setEmployerPhone);
            addDisposable(phoneViewController2);
        }
    }
}
