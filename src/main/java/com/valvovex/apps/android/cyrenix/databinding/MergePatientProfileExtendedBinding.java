/*
 * Collects typed references to the text fields, spinners, buttons, groups and headings of one
 * profile form, so callers can reach each view without their own id lookups. inflate builds the
 * layout directly into a container the caller supplies and passes that container to bind. bind
 * looks up every required id in a fixed order under the given root. It either returns an instance
 * holding every view or throws a NullPointerException naming the first id it could not find.
 * Instances exist only through bind, so each public field is set once and is never null; the class
 * sets no listeners, adapters, text or visibility.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

/**
 * Implementing ViewBinding lets generic code ask any binding for its root through getRoot without
 * knowing this concrete type. All of its state is the final fields filled by the private
 * constructor, so references never change after construction. The views they point at stay live
 * and can be changed by any holder of this binding.
 */
public final class MergePatientProfileExtendedBinding implements ViewBinding {
  /**
   * The view that bind searched under and that getRoot returns. On the inflate path this is the
   * caller's own parent container, not a view created here, so it may also hold children that have
   * nothing to do with this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * There is one image button per Dob edit text: Caregiver1, Caregiver2 and Spouse. Nothing here
   * attaches a click listener, so pressing them does nothing until a caller wires one up,
   * typically to fill the edit text of the same prefix.
   */
  @NonNull
  public final ImageButton buttonCaregiver1DobSelectDate;

  @NonNull
  public final ImageButton buttonCaregiver2DobSelectDate;

  @NonNull
  public final ImageButton buttonSpouseDobSelectDate;

  /**
   * Each edittext field has a textinputlayout field with the same suffix, for example
   * Caregiver1Address and textinputlayoutCaregiver1Address. The pairing exists only in the names;
   * this class does not link them. Typed values are read from the edit text through getText, while
   * hints and error messages are normally shown on the TextInputLayout.
   */
  @NonNull
  public final TextInputEditText edittextCaregiver1Address;

  /**
   * The Caregiver1 fields hold text only; no date parsing or formatting happens in this class.
   * Code that reads or writes it must agree on a format with whatever handler the caller attaches
   * to buttonCaregiver1DobSelectDate.
   */
  @NonNull
  public final TextInputEditText edittextCaregiver1Dob;

  @NonNull
  public final TextInputEditText edittextCaregiver1Email;

  @NonNull
  public final TextInputEditText edittextCaregiver1Employer;

  /**
   * Every phone-like edit text (Phone, PhoneSecondary and EmployerPhone) has a plain Spinner field
   * with the same suffix. Code that saves or restores a phone number usually has to handle both
   * views of a pair.
   */
  @NonNull
  public final TextInputEditText edittextCaregiver1EmployerPhone;

  @NonNull
  public final TextInputEditText edittextCaregiver1Firstname;

  @NonNull
  public final TextInputEditText edittextCaregiver1Lastname;

  @NonNull
  public final TextInputEditText edittextCaregiver1Middlename;

  @NonNull
  public final TextInputEditText edittextCaregiver1Phone;

  @NonNull
  public final TextInputEditText edittextCaregiver1PhoneSecondary;

  @NonNull
  public final TextInputEditText edittextCaregiver2Address;

  /**
   * Caregiver2 has exactly the same set of fields as Caregiver1, so code written for one caregiver
   * can take either set of references.
   */
  @NonNull
  public final TextInputEditText edittextCaregiver2Dob;

  @NonNull
  public final TextInputEditText edittextCaregiver2Email;

  @NonNull
  public final TextInputEditText edittextCaregiver2Employer;

  @NonNull
  public final TextInputEditText edittextCaregiver2EmployerPhone;

  @NonNull
  public final TextInputEditText edittextCaregiver2Firstname;

  @NonNull
  public final TextInputEditText edittextCaregiver2Lastname;

  @NonNull
  public final TextInputEditText edittextCaregiver2Middlename;

  @NonNull
  public final TextInputEditText edittextCaregiver2Phone;

  @NonNull
  public final TextInputEditText edittextCaregiver2PhoneSecondary;

  /**
   * The Emcontact sections have Address, Email, the three name parts and two phone fields. Unlike
   * the caregiver and spouse sections, they have no Dob, Employer or EmployerPhone fields and no
   * date button. Code shared across all sections must not assume those fields exist here.
   */
  @NonNull
  public final TextInputEditText edittextEmcontact1Address;

  @NonNull
  public final TextInputEditText edittextEmcontact1Email;

  @NonNull
  public final TextInputEditText edittextEmcontact1Firstname;

  @NonNull
  public final TextInputEditText edittextEmcontact1Lastname;

  @NonNull
  public final TextInputEditText edittextEmcontact1Middlename;

  @NonNull
  public final TextInputEditText edittextEmcontact1Phone;

  @NonNull
  public final TextInputEditText edittextEmcontact1PhoneSecondary;

  @NonNull
  public final TextInputEditText edittextEmcontact2Address;

  @NonNull
  public final TextInputEditText edittextEmcontact2Email;

  @NonNull
  public final TextInputEditText edittextEmcontact2Firstname;

  @NonNull
  public final TextInputEditText edittextEmcontact2Lastname;

  @NonNull
  public final TextInputEditText edittextEmcontact2Middlename;

  @NonNull
  public final TextInputEditText edittextEmcontact2Phone;

  @NonNull
  public final TextInputEditText edittextEmcontact2PhoneSecondary;

  /**
   * The billing address has Street, City, Postalcode and Stateprov edit texts, but no Country edit
   * text. The country comes only from spinnerPatientBillingAddressCountry. Stateprov exists both
   * as this edit text and as a spinner, and bind requires both ids whichever one the screen shows.
   */
  @NonNull
  public final TextInputEditText edittextPatientBillingAddressCity;

  @NonNull
  public final TextInputEditText edittextPatientBillingAddressPostalcode;

  @NonNull
  public final TextInputEditText edittextPatientBillingAddressStateprov;

  @NonNull
  public final TextInputEditText edittextPatientBillingAddressStreet;

  /**
   * The Spouse section has the caregiver set of fields plus an Identifier field. It has no
   * Relationship spinner or relationship label, so relationship handling written for caregivers or
   * Emcontacts does not apply to it.
   */
  @NonNull
  public final TextInputEditText edittextSpouseAddress;

  @NonNull
  public final TextInputEditText edittextSpouseDob;

  @NonNull
  public final TextInputEditText edittextSpouseEmail;

  @NonNull
  public final TextInputEditText edittextSpouseEmployer;

  @NonNull
  public final TextInputEditText edittextSpouseEmployerPhone;

  @NonNull
  public final TextInputEditText edittextSpouseFirstname;

  /**
   * This is the only Identifier field in the form; no other section has one, so validation or save
   * code for it has no counterpart in the other sections.
   */
  @NonNull
  public final TextInputEditText edittextSpouseIdentifier;

  @NonNull
  public final TextInputEditText edittextSpouseLastname;

  @NonNull
  public final TextInputEditText edittextSpouseMiddlename;

  @NonNull
  public final TextInputEditText edittextSpousePhone;

  @NonNull
  public final TextInputEditText edittextSpousePhoneSecondary;

  /**
   * A ConstraintLayout Group applies its visibility, and its elevation, to every view it
   * references. Calling setVisibility on groupCaregivers therefore shows or hides all of those
   * views at once. Which views it references is set in the layout, not here. A referenced view's
   * own visibility can be overwritten when the group reapplies its state, so callers should toggle
   * the group rather than the individual views.
   */
  @NonNull
  public final Group groupCaregivers;

  /**
   * This group follows the same rule as groupCaregivers, for whatever views the layout lists under
   * it; this class never changes its visibility.
   */
  @NonNull
  public final Group groupEmergencycontacts;

  /**
   * These plain Spinners start with no adapter from this class. Until a caller sets one, the list
   * is empty and getSelectedItem returns null, so reading a selection before setup yields null
   * rather than a value.
   */
  @NonNull
  public final Spinner spinnerCaregiver1EmployerPhone;

  /**
   * HonorificPrefix and Relationship spinners are declared as CustomValueSpinner, so callers can
   * use that class's own methods without a cast. Every person section (Caregiver1, Caregiver2,
   * Emcontact1, Emcontact2, Spouse) has a HonorificPrefix spinner. Only the caregiver and
   * Emcontact sections have a Relationship spinner.
   */
  @NonNull
  public final CustomValueSpinner spinnerCaregiver1HonorificPrefix;

  @NonNull
  public final Spinner spinnerCaregiver1Phone;

  @NonNull
  public final Spinner spinnerCaregiver1PhoneSecondary;

  /**
   * Each Relationship spinner has a TextView whose name ends in RelationshipLabel for the same
   * section. Code that hides one usually has to hide the other, unless a Group that references
   * both already does it.
   */
  @NonNull
  public final CustomValueSpinner spinnerCaregiver1Relationship;

  @NonNull
  public final Spinner spinnerCaregiver2EmployerPhone;

  @NonNull
  public final CustomValueSpinner spinnerCaregiver2HonorificPrefix;

  @NonNull
  public final Spinner spinnerCaregiver2Phone;

  @NonNull
  public final Spinner spinnerCaregiver2PhoneSecondary;

  @NonNull
  public final CustomValueSpinner spinnerCaregiver2Relationship;

  @NonNull
  public final CustomValueSpinner spinnerEmcontact1HonorificPrefix;

  @NonNull
  public final Spinner spinnerEmcontact1Phone;

  @NonNull
  public final Spinner spinnerEmcontact1PhoneSecondary;

  @NonNull
  public final CustomValueSpinner spinnerEmcontact1Relationship;

  @NonNull
  public final CustomValueSpinner spinnerEmcontact2HonorificPrefix;

  @NonNull
  public final Spinner spinnerEmcontact2Phone;

  @NonNull
  public final Spinner spinnerEmcontact2PhoneSecondary;

  @NonNull
  public final CustomValueSpinner spinnerEmcontact2Relationship;

  /**
   * Country and Stateprov for the billing address are separate Spinners. No adapter or selection
   * listener links them here, so any dependence of the Stateprov list on the chosen country is up
   * to the caller.
   */
  @NonNull
  public final Spinner spinnerPatientBillingAddressCountry;

  /**
   * The state or province value has both this spinner and edittextPatientBillingAddressStateprov.
   * Deciding which one holds the real value, and keeping them consistent, is left to the caller.
   */
  @NonNull
  public final Spinner spinnerPatientBillingAddressStateprov;

  @NonNull
  public final Spinner spinnerSpouseEmployerPhone;

  @NonNull
  public final CustomValueSpinner spinnerSpouseHonorificPrefix;

  @NonNull
  public final Spinner spinnerSpousePhone;

  @NonNull
  public final Spinner spinnerSpousePhoneSecondary;

  /**
   * The TextInputLayout fields are the places where per-field error text and hints are normally
   * shown. This class sets none, so an error a caller puts on one stays visible until the caller
   * clears it.
   */
  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1Address;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1Dob;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1Email;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1Employer;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1EmployerPhone;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1Firstname;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1Lastname;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1Middlename;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1Phone;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver1PhoneSecondary;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2Address;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2Dob;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2Email;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2Employer;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2EmployerPhone;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2Firstname;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2Lastname;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2Middlename;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2Phone;

  @NonNull
  public final TextInputLayout textinputlayoutCaregiver2PhoneSecondary;

  /**
   * The Emcontact layouts mirror the Emcontact edit texts exactly: Address, Email, Firstname,
   * Lastname, Middlename, Phone and PhoneSecondary, with no Dob or Employer entries.
   */
  @NonNull
  public final TextInputLayout textinputlayoutEmcontact1Address;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact1Email;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact1Firstname;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact1Lastname;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact1Middlename;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact1Phone;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact1PhoneSecondary;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact2Address;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact2Email;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact2Firstname;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact2Lastname;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact2Middlename;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact2Phone;

  @NonNull
  public final TextInputLayout textinputlayoutEmcontact2PhoneSecondary;

  /**
   * The billing address has four layouts, one per billing edit text. There is no layout for the
   * country or state spinners, so errors on those must be shown some other way.
   */
  @NonNull
  public final TextInputLayout textinputlayoutPatientBillingAddressCity;

  @NonNull
  public final TextInputLayout textinputlayoutPatientBillingAddressPostalcode;

  @NonNull
  public final TextInputLayout textinputlayoutPatientBillingAddressStateprov;

  @NonNull
  public final TextInputLayout textinputlayoutPatientBillingAddressStreet;

  @NonNull
  public final TextInputLayout textinputlayoutSpouseAddress;

  @NonNull
  public final TextInputLayout textinputlayoutSpouseDob;

  @NonNull
  public final TextInputLayout textinputlayoutSpouseEmail;

  @NonNull
  public final TextInputLayout textinputlayoutSpouseEmployer;

  @NonNull
  public final TextInputLayout textinputlayoutSpouseEmployerPhone;

  @NonNull
  public final TextInputLayout textinputlayoutSpouseFirstname;

  /**
   * The spouse Identifier is the only identifier layout in the form, matching the single
   * Identifier edit text.
   */
  @NonNull
  public final TextInputLayout textinputlayoutSpouseIdentifier;

  @NonNull
  public final TextInputLayout textinputlayoutSpouseLastname;

  @NonNull
  public final TextInputLayout textinputlayoutSpouseMiddlename;

  @NonNull
  public final TextInputLayout textinputlayoutSpousePhone;

  @NonNull
  public final TextInputLayout textinputlayoutSpousePhoneSecondary;

  /**
   * Plain TextView labels for the four Relationship spinners. Their text comes from the layout,
   * since nothing here sets it.
   */
  @NonNull
  public final TextView textviewCaregiver1RelationshipLabel;

  @NonNull
  public final TextView textviewCaregiver2RelationshipLabel;

  @NonNull
  public final TextView textviewEmcontact1RelationshipLabel;

  @NonNull
  public final TextView textviewEmcontact2RelationshipLabel;

  /**
   * Section headings for billing address, both caregivers, both Emcontacts and spouse information.
   * Their text comes from the layout, and hiding a section leaves its heading visible unless the
   * caller also hides it or a Group references it.
   */
  @NonNull
  public final TextView textviewHeadingPatientBillingAddress;

  @NonNull
  public final TextView textviewHeadingPatientCaregiver1;

  @NonNull
  public final TextView textviewHeadingPatientCaregiver2;

  @NonNull
  public final TextView textviewHeadingPatientEmcontact1;

  @NonNull
  public final TextView textviewHeadingPatientEmcontact2;

  @NonNull
  public final TextView textviewHeadingSpouseInformation;

  /**
   * The constructor is private, so bind is the only way to create an instance, which guarantees
   * every field passed its null check. Many neighbouring parameters share a type. Swapping two of
   * the same type here or in bind's call would still compile but would silently bind fields to the
   * wrong views.
   */
  private MergePatientProfileExtendedBinding(@NonNull View rootView,
      @NonNull ImageButton buttonCaregiver1DobSelectDate,
      @NonNull ImageButton buttonCaregiver2DobSelectDate,
      @NonNull ImageButton buttonSpouseDobSelectDate,
      @NonNull TextInputEditText edittextCaregiver1Address,
      @NonNull TextInputEditText edittextCaregiver1Dob,
      @NonNull TextInputEditText edittextCaregiver1Email,
      @NonNull TextInputEditText edittextCaregiver1Employer,
      @NonNull TextInputEditText edittextCaregiver1EmployerPhone,
      @NonNull TextInputEditText edittextCaregiver1Firstname,
      @NonNull TextInputEditText edittextCaregiver1Lastname,
      @NonNull TextInputEditText edittextCaregiver1Middlename,
      @NonNull TextInputEditText edittextCaregiver1Phone,
      @NonNull TextInputEditText edittextCaregiver1PhoneSecondary,
      @NonNull TextInputEditText edittextCaregiver2Address,
      @NonNull TextInputEditText edittextCaregiver2Dob,
      @NonNull TextInputEditText edittextCaregiver2Email,
      @NonNull TextInputEditText edittextCaregiver2Employer,
      @NonNull TextInputEditText edittextCaregiver2EmployerPhone,
      @NonNull TextInputEditText edittextCaregiver2Firstname,
      @NonNull TextInputEditText edittextCaregiver2Lastname,
      @NonNull TextInputEditText edittextCaregiver2Middlename,
      @NonNull TextInputEditText edittextCaregiver2Phone,
      @NonNull TextInputEditText edittextCaregiver2PhoneSecondary,
      @NonNull TextInputEditText edittextEmcontact1Address,
      @NonNull TextInputEditText edittextEmcontact1Email,
      @NonNull TextInputEditText edittextEmcontact1Firstname,
      @NonNull TextInputEditText edittextEmcontact1Lastname,
      @NonNull TextInputEditText edittextEmcontact1Middlename,
      @NonNull TextInputEditText edittextEmcontact1Phone,
      @NonNull TextInputEditText edittextEmcontact1PhoneSecondary,
      @NonNull TextInputEditText edittextEmcontact2Address,
      @NonNull TextInputEditText edittextEmcontact2Email,
      @NonNull TextInputEditText edittextEmcontact2Firstname,
      @NonNull TextInputEditText edittextEmcontact2Lastname,
      @NonNull TextInputEditText edittextEmcontact2Middlename,
      @NonNull TextInputEditText edittextEmcontact2Phone,
      @NonNull TextInputEditText edittextEmcontact2PhoneSecondary,
      @NonNull TextInputEditText edittextPatientBillingAddressCity,
      @NonNull TextInputEditText edittextPatientBillingAddressPostalcode,
      @NonNull TextInputEditText edittextPatientBillingAddressStateprov,
      @NonNull TextInputEditText edittextPatientBillingAddressStreet,
      @NonNull TextInputEditText edittextSpouseAddress,
      @NonNull TextInputEditText edittextSpouseDob,
      @NonNull TextInputEditText edittextSpouseEmail,
      @NonNull TextInputEditText edittextSpouseEmployer,
      @NonNull TextInputEditText edittextSpouseEmployerPhone,
      @NonNull TextInputEditText edittextSpouseFirstname,
      @NonNull TextInputEditText edittextSpouseIdentifier,
      @NonNull TextInputEditText edittextSpouseLastname,
      @NonNull TextInputEditText edittextSpouseMiddlename,
      @NonNull TextInputEditText edittextSpousePhone,
      @NonNull TextInputEditText edittextSpousePhoneSecondary, @NonNull Group groupCaregivers,
      @NonNull Group groupEmergencycontacts,
      @NonNull Spinner spinnerCaregiver1EmployerPhone,
      @NonNull CustomValueSpinner spinnerCaregiver1HonorificPrefix,
      @NonNull Spinner spinnerCaregiver1Phone, @NonNull Spinner spinnerCaregiver1PhoneSecondary,
      @NonNull CustomValueSpinner spinnerCaregiver1Relationship,
      @NonNull Spinner spinnerCaregiver2EmployerPhone,
      @NonNull CustomValueSpinner spinnerCaregiver2HonorificPrefix,
      @NonNull Spinner spinnerCaregiver2Phone, @NonNull Spinner spinnerCaregiver2PhoneSecondary,
      @NonNull CustomValueSpinner spinnerCaregiver2Relationship,
      @NonNull CustomValueSpinner spinnerEmcontact1HonorificPrefix,
      @NonNull Spinner spinnerEmcontact1Phone, @NonNull Spinner spinnerEmcontact1PhoneSecondary,
      @NonNull CustomValueSpinner spinnerEmcontact1Relationship,
      @NonNull CustomValueSpinner spinnerEmcontact2HonorificPrefix,
      @NonNull Spinner spinnerEmcontact2Phone, @NonNull Spinner spinnerEmcontact2PhoneSecondary,
      @NonNull CustomValueSpinner spinnerEmcontact2Relationship,
      @NonNull Spinner spinnerPatientBillingAddressCountry,
      @NonNull Spinner spinnerPatientBillingAddressStateprov,
      @NonNull Spinner spinnerSpouseEmployerPhone,
      @NonNull CustomValueSpinner spinnerSpouseHonorificPrefix,
      @NonNull Spinner spinnerSpousePhone, @NonNull Spinner spinnerSpousePhoneSecondary,
      @NonNull TextInputLayout textinputlayoutCaregiver1Address,
      @NonNull TextInputLayout textinputlayoutCaregiver1Dob,
      @NonNull TextInputLayout textinputlayoutCaregiver1Email,
      @NonNull TextInputLayout textinputlayoutCaregiver1Employer,
      @NonNull TextInputLayout textinputlayoutCaregiver1EmployerPhone,
      @NonNull TextInputLayout textinputlayoutCaregiver1Firstname,
      @NonNull TextInputLayout textinputlayoutCaregiver1Lastname,
      @NonNull TextInputLayout textinputlayoutCaregiver1Middlename,
      @NonNull TextInputLayout textinputlayoutCaregiver1Phone,
      @NonNull TextInputLayout textinputlayoutCaregiver1PhoneSecondary,
      @NonNull TextInputLayout textinputlayoutCaregiver2Address,
      @NonNull TextInputLayout textinputlayoutCaregiver2Dob,
      @NonNull TextInputLayout textinputlayoutCaregiver2Email,
      @NonNull TextInputLayout textinputlayoutCaregiver2Employer,
      @NonNull TextInputLayout textinputlayoutCaregiver2EmployerPhone,
      @NonNull TextInputLayout textinputlayoutCaregiver2Firstname,
      @NonNull TextInputLayout textinputlayoutCaregiver2Lastname,
      @NonNull TextInputLayout textinputlayoutCaregiver2Middlename,
      @NonNull TextInputLayout textinputlayoutCaregiver2Phone,
      @NonNull TextInputLayout textinputlayoutCaregiver2PhoneSecondary,
      @NonNull TextInputLayout textinputlayoutEmcontact1Address,
      @NonNull TextInputLayout textinputlayoutEmcontact1Email,
      @NonNull TextInputLayout textinputlayoutEmcontact1Firstname,
      @NonNull TextInputLayout textinputlayoutEmcontact1Lastname,
      @NonNull TextInputLayout textinputlayoutEmcontact1Middlename,
      @NonNull TextInputLayout textinputlayoutEmcontact1Phone,
      @NonNull TextInputLayout textinputlayoutEmcontact1PhoneSecondary,
      @NonNull TextInputLayout textinputlayoutEmcontact2Address,
      @NonNull TextInputLayout textinputlayoutEmcontact2Email,
      @NonNull TextInputLayout textinputlayoutEmcontact2Firstname,
      @NonNull TextInputLayout textinputlayoutEmcontact2Lastname,
      @NonNull TextInputLayout textinputlayoutEmcontact2Middlename,
      @NonNull TextInputLayout textinputlayoutEmcontact2Phone,
      @NonNull TextInputLayout textinputlayoutEmcontact2PhoneSecondary,
      @NonNull TextInputLayout textinputlayoutPatientBillingAddressCity,
      @NonNull TextInputLayout textinputlayoutPatientBillingAddressPostalcode,
      @NonNull TextInputLayout textinputlayoutPatientBillingAddressStateprov,
      @NonNull TextInputLayout textinputlayoutPatientBillingAddressStreet,
      @NonNull TextInputLayout textinputlayoutSpouseAddress,
      @NonNull TextInputLayout textinputlayoutSpouseDob,
      @NonNull TextInputLayout textinputlayoutSpouseEmail,
      @NonNull TextInputLayout textinputlayoutSpouseEmployer,
      @NonNull TextInputLayout textinputlayoutSpouseEmployerPhone,
      @NonNull TextInputLayout textinputlayoutSpouseFirstname,
      @NonNull TextInputLayout textinputlayoutSpouseIdentifier,
      @NonNull TextInputLayout textinputlayoutSpouseLastname,
      @NonNull TextInputLayout textinputlayoutSpouseMiddlename,
      @NonNull TextInputLayout textinputlayoutSpousePhone,
      @NonNull TextInputLayout textinputlayoutSpousePhoneSecondary,
      @NonNull TextView textviewCaregiver1RelationshipLabel,
      @NonNull TextView textviewCaregiver2RelationshipLabel,
      @NonNull TextView textviewEmcontact1RelationshipLabel,
      @NonNull TextView textviewEmcontact2RelationshipLabel,
      @NonNull TextView textviewHeadingPatientBillingAddress,
      @NonNull TextView textviewHeadingPatientCaregiver1,
      @NonNull TextView textviewHeadingPatientCaregiver2,
      @NonNull TextView textviewHeadingPatientEmcontact1,
      @NonNull TextView textviewHeadingPatientEmcontact2,
      @NonNull TextView textviewHeadingSpouseInformation) {
    // These are plain assignments with no null checks of their own. They rely on bind having
    // rejected every missing view before this constructor is called.
    this.rootView = rootView;
    this.buttonCaregiver1DobSelectDate = buttonCaregiver1DobSelectDate;
    this.buttonCaregiver2DobSelectDate = buttonCaregiver2DobSelectDate;
    this.buttonSpouseDobSelectDate = buttonSpouseDobSelectDate;
    this.edittextCaregiver1Address = edittextCaregiver1Address;
    this.edittextCaregiver1Dob = edittextCaregiver1Dob;
    this.edittextCaregiver1Email = edittextCaregiver1Email;
    this.edittextCaregiver1Employer = edittextCaregiver1Employer;
    this.edittextCaregiver1EmployerPhone = edittextCaregiver1EmployerPhone;
    this.edittextCaregiver1Firstname = edittextCaregiver1Firstname;
    this.edittextCaregiver1Lastname = edittextCaregiver1Lastname;
    this.edittextCaregiver1Middlename = edittextCaregiver1Middlename;
    this.edittextCaregiver1Phone = edittextCaregiver1Phone;
    this.edittextCaregiver1PhoneSecondary = edittextCaregiver1PhoneSecondary;
    this.edittextCaregiver2Address = edittextCaregiver2Address;
    this.edittextCaregiver2Dob = edittextCaregiver2Dob;
    this.edittextCaregiver2Email = edittextCaregiver2Email;
    this.edittextCaregiver2Employer = edittextCaregiver2Employer;
    this.edittextCaregiver2EmployerPhone = edittextCaregiver2EmployerPhone;
    this.edittextCaregiver2Firstname = edittextCaregiver2Firstname;
    this.edittextCaregiver2Lastname = edittextCaregiver2Lastname;
    this.edittextCaregiver2Middlename = edittextCaregiver2Middlename;
    this.edittextCaregiver2Phone = edittextCaregiver2Phone;
    this.edittextCaregiver2PhoneSecondary = edittextCaregiver2PhoneSecondary;
    this.edittextEmcontact1Address = edittextEmcontact1Address;
    this.edittextEmcontact1Email = edittextEmcontact1Email;
    this.edittextEmcontact1Firstname = edittextEmcontact1Firstname;
    this.edittextEmcontact1Lastname = edittextEmcontact1Lastname;
    this.edittextEmcontact1Middlename = edittextEmcontact1Middlename;
    this.edittextEmcontact1Phone = edittextEmcontact1Phone;
    this.edittextEmcontact1PhoneSecondary = edittextEmcontact1PhoneSecondary;
    this.edittextEmcontact2Address = edittextEmcontact2Address;
    this.edittextEmcontact2Email = edittextEmcontact2Email;
    this.edittextEmcontact2Firstname = edittextEmcontact2Firstname;
    this.edittextEmcontact2Lastname = edittextEmcontact2Lastname;
    this.edittextEmcontact2Middlename = edittextEmcontact2Middlename;
    this.edittextEmcontact2Phone = edittextEmcontact2Phone;
    this.edittextEmcontact2PhoneSecondary = edittextEmcontact2PhoneSecondary;
    this.edittextPatientBillingAddressCity = edittextPatientBillingAddressCity;
    this.edittextPatientBillingAddressPostalcode = edittextPatientBillingAddressPostalcode;
    this.edittextPatientBillingAddressStateprov = edittextPatientBillingAddressStateprov;
    this.edittextPatientBillingAddressStreet = edittextPatientBillingAddressStreet;
    this.edittextSpouseAddress = edittextSpouseAddress;
    this.edittextSpouseDob = edittextSpouseDob;
    this.edittextSpouseEmail = edittextSpouseEmail;
    this.edittextSpouseEmployer = edittextSpouseEmployer;
    this.edittextSpouseEmployerPhone = edittextSpouseEmployerPhone;
    this.edittextSpouseFirstname = edittextSpouseFirstname;
    this.edittextSpouseIdentifier = edittextSpouseIdentifier;
    this.edittextSpouseLastname = edittextSpouseLastname;
    this.edittextSpouseMiddlename = edittextSpouseMiddlename;
    this.edittextSpousePhone = edittextSpousePhone;
    this.edittextSpousePhoneSecondary = edittextSpousePhoneSecondary;
    // The Group references are stored like any other view. Changing a Group's visibility through
    // this field affects the views it references, not just the Group itself.
    this.groupCaregivers = groupCaregivers;
    this.groupEmergencycontacts = groupEmergencycontacts;
    this.spinnerCaregiver1EmployerPhone = spinnerCaregiver1EmployerPhone;
    this.spinnerCaregiver1HonorificPrefix = spinnerCaregiver1HonorificPrefix;
    this.spinnerCaregiver1Phone = spinnerCaregiver1Phone;
    this.spinnerCaregiver1PhoneSecondary = spinnerCaregiver1PhoneSecondary;
    this.spinnerCaregiver1Relationship = spinnerCaregiver1Relationship;
    this.spinnerCaregiver2EmployerPhone = spinnerCaregiver2EmployerPhone;
    this.spinnerCaregiver2HonorificPrefix = spinnerCaregiver2HonorificPrefix;
    this.spinnerCaregiver2Phone = spinnerCaregiver2Phone;
    this.spinnerCaregiver2PhoneSecondary = spinnerCaregiver2PhoneSecondary;
    this.spinnerCaregiver2Relationship = spinnerCaregiver2Relationship;
    this.spinnerEmcontact1HonorificPrefix = spinnerEmcontact1HonorificPrefix;
    this.spinnerEmcontact1Phone = spinnerEmcontact1Phone;
    this.spinnerEmcontact1PhoneSecondary = spinnerEmcontact1PhoneSecondary;
    this.spinnerEmcontact1Relationship = spinnerEmcontact1Relationship;
    this.spinnerEmcontact2HonorificPrefix = spinnerEmcontact2HonorificPrefix;
    this.spinnerEmcontact2Phone = spinnerEmcontact2Phone;
    this.spinnerEmcontact2PhoneSecondary = spinnerEmcontact2PhoneSecondary;
    this.spinnerEmcontact2Relationship = spinnerEmcontact2Relationship;
    this.spinnerPatientBillingAddressCountry = spinnerPatientBillingAddressCountry;
    this.spinnerPatientBillingAddressStateprov = spinnerPatientBillingAddressStateprov;
    this.spinnerSpouseEmployerPhone = spinnerSpouseEmployerPhone;
    this.spinnerSpouseHonorificPrefix = spinnerSpouseHonorificPrefix;
    this.spinnerSpousePhone = spinnerSpousePhone;
    this.spinnerSpousePhoneSecondary = spinnerSpousePhoneSecondary;
    this.textinputlayoutCaregiver1Address = textinputlayoutCaregiver1Address;
    this.textinputlayoutCaregiver1Dob = textinputlayoutCaregiver1Dob;
    this.textinputlayoutCaregiver1Email = textinputlayoutCaregiver1Email;
    this.textinputlayoutCaregiver1Employer = textinputlayoutCaregiver1Employer;
    this.textinputlayoutCaregiver1EmployerPhone = textinputlayoutCaregiver1EmployerPhone;
    this.textinputlayoutCaregiver1Firstname = textinputlayoutCaregiver1Firstname;
    this.textinputlayoutCaregiver1Lastname = textinputlayoutCaregiver1Lastname;
    this.textinputlayoutCaregiver1Middlename = textinputlayoutCaregiver1Middlename;
    this.textinputlayoutCaregiver1Phone = textinputlayoutCaregiver1Phone;
    this.textinputlayoutCaregiver1PhoneSecondary = textinputlayoutCaregiver1PhoneSecondary;
    this.textinputlayoutCaregiver2Address = textinputlayoutCaregiver2Address;
    this.textinputlayoutCaregiver2Dob = textinputlayoutCaregiver2Dob;
    this.textinputlayoutCaregiver2Email = textinputlayoutCaregiver2Email;
    this.textinputlayoutCaregiver2Employer = textinputlayoutCaregiver2Employer;
    this.textinputlayoutCaregiver2EmployerPhone = textinputlayoutCaregiver2EmployerPhone;
    this.textinputlayoutCaregiver2Firstname = textinputlayoutCaregiver2Firstname;
    this.textinputlayoutCaregiver2Lastname = textinputlayoutCaregiver2Lastname;
    this.textinputlayoutCaregiver2Middlename = textinputlayoutCaregiver2Middlename;
    this.textinputlayoutCaregiver2Phone = textinputlayoutCaregiver2Phone;
    this.textinputlayoutCaregiver2PhoneSecondary = textinputlayoutCaregiver2PhoneSecondary;
    this.textinputlayoutEmcontact1Address = textinputlayoutEmcontact1Address;
    this.textinputlayoutEmcontact1Email = textinputlayoutEmcontact1Email;
    this.textinputlayoutEmcontact1Firstname = textinputlayoutEmcontact1Firstname;
    this.textinputlayoutEmcontact1Lastname = textinputlayoutEmcontact1Lastname;
    this.textinputlayoutEmcontact1Middlename = textinputlayoutEmcontact1Middlename;
    this.textinputlayoutEmcontact1Phone = textinputlayoutEmcontact1Phone;
    this.textinputlayoutEmcontact1PhoneSecondary = textinputlayoutEmcontact1PhoneSecondary;
    this.textinputlayoutEmcontact2Address = textinputlayoutEmcontact2Address;
    this.textinputlayoutEmcontact2Email = textinputlayoutEmcontact2Email;
    this.textinputlayoutEmcontact2Firstname = textinputlayoutEmcontact2Firstname;
    this.textinputlayoutEmcontact2Lastname = textinputlayoutEmcontact2Lastname;
    this.textinputlayoutEmcontact2Middlename = textinputlayoutEmcontact2Middlename;
    this.textinputlayoutEmcontact2Phone = textinputlayoutEmcontact2Phone;
    this.textinputlayoutEmcontact2PhoneSecondary = textinputlayoutEmcontact2PhoneSecondary;
    this.textinputlayoutPatientBillingAddressCity = textinputlayoutPatientBillingAddressCity;
    this.textinputlayoutPatientBillingAddressPostalcode = textinputlayoutPatientBillingAddressPostalcode;
    this.textinputlayoutPatientBillingAddressStateprov = textinputlayoutPatientBillingAddressStateprov;
    this.textinputlayoutPatientBillingAddressStreet = textinputlayoutPatientBillingAddressStreet;
    this.textinputlayoutSpouseAddress = textinputlayoutSpouseAddress;
    this.textinputlayoutSpouseDob = textinputlayoutSpouseDob;
    this.textinputlayoutSpouseEmail = textinputlayoutSpouseEmail;
    this.textinputlayoutSpouseEmployer = textinputlayoutSpouseEmployer;
    this.textinputlayoutSpouseEmployerPhone = textinputlayoutSpouseEmployerPhone;
    this.textinputlayoutSpouseFirstname = textinputlayoutSpouseFirstname;
    this.textinputlayoutSpouseIdentifier = textinputlayoutSpouseIdentifier;
    this.textinputlayoutSpouseLastname = textinputlayoutSpouseLastname;
    this.textinputlayoutSpouseMiddlename = textinputlayoutSpouseMiddlename;
    this.textinputlayoutSpousePhone = textinputlayoutSpousePhone;
    this.textinputlayoutSpousePhoneSecondary = textinputlayoutSpousePhoneSecondary;
    this.textviewCaregiver1RelationshipLabel = textviewCaregiver1RelationshipLabel;
    this.textviewCaregiver2RelationshipLabel = textviewCaregiver2RelationshipLabel;
    this.textviewEmcontact1RelationshipLabel = textviewEmcontact1RelationshipLabel;
    this.textviewEmcontact2RelationshipLabel = textviewEmcontact2RelationshipLabel;
    this.textviewHeadingPatientBillingAddress = textviewHeadingPatientBillingAddress;
    this.textviewHeadingPatientCaregiver1 = textviewHeadingPatientCaregiver1;
    this.textviewHeadingPatientCaregiver2 = textviewHeadingPatientCaregiver2;
    this.textviewHeadingPatientEmcontact1 = textviewHeadingPatientEmcontact1;
    this.textviewHeadingPatientEmcontact2 = textviewHeadingPatientEmcontact2;
    // This is the last assignment. Once the constructor returns, every field is final and
    // non-null, so no later code needs to null-check them.
    this.textviewHeadingSpouseInformation = textviewHeadingSpouseInformation;
  }

  /**
   * getRoot satisfies ViewBinding and returns the root the binding was built from.
   */
  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the caller's parent container, which already sits in the view tree.
    // Adding getRoot to another container would therefore move or fail on the container itself,
    // not on a view this class made.
    return rootView;
  }

  /**
   * inflate builds the layout into parent and binds the result. Both arguments are required, and
   * the returned binding's root is parent itself.
   */
  @NonNull
  public static MergePatientProfileExtendedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation does not check anything at runtime. This explicit test makes a null
    // parent fail with the message "parent" before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument LayoutInflater.inflate attaches the inflated content
    // to parent. The return value is ignored because the binding is built by searching parent
    // afterwards.
    inflater.inflate(R.layout.merge_patient_profile_extended, parent);
    // bind searches all of parent, not just the views just added. A view already in parent with
    // one of this layout's ids may be found first. Calling inflate twice into the same parent adds
    // a second copy, and the binding points at whichever copy findViewById meets first.
    return bind(parent);
  }

  /**
   * bind works with any root whose subtree holds every required id, for example a container that
   * inflate just filled. Nothing is cached: each call repeats every lookup and returns a new
   * instance.
   */
  @NonNull
  public static MergePatientProfileExtendedBinding bind(@NonNull View rootView) {
    // id always holds the resource id currently being looked up. After a break it still holds the
    // id that failed, which is how the error message after the block knows which view was missing.
    int id;
    // The labeled block gives one exit for every failed lookup: break jumps to the error lines
    // after the block. The block ends in a return, so the code after it runs only after a break.
    missingId: {
      // Every path out of the block assigns id before any break, so Java sees id as definitely
      // assigned when the error code reads it.
      id = R.id.button_caregiver1_dob_select_date;
      // findViewById checks the root itself and then its descendants, returning the first match.
      // The generic result is cast to ImageButton at this assignment. A view of another class
      // under this id would raise ClassCastException, not the missing-view error.
      ImageButton buttonCaregiver1DobSelectDate = rootView.findViewById(id);
      if (buttonCaregiver1DobSelectDate == null) {
        break missingId;
      }

      id = R.id.button_caregiver2_dob_select_date;
      ImageButton buttonCaregiver2DobSelectDate = rootView.findViewById(id);
      if (buttonCaregiver2DobSelectDate == null) {
        break missingId;
      }

      // This is the last of the three date buttons. If all three are found, the lookups move on to
      // the edit texts in the same order as the fields are declared.
      id = R.id.button_spouse_dob_select_date;
      ImageButton buttonSpouseDobSelectDate = rootView.findViewById(id);
      if (buttonSpouseDobSelectDate == null) {
        break missingId;
      }

      // The edit text lookups start here. Checks run strictly in order and stop at the first miss.
      // If both edittext_caregiver1_address and edittext_spouse_dob were absent, only the
      // caregiver1 id would be reported, because its check runs earlier.
      id = R.id.edittext_caregiver1_address;
      TextInputEditText edittextCaregiver1Address = rootView.findViewById(id);
      if (edittextCaregiver1Address == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_dob;
      TextInputEditText edittextCaregiver1Dob = rootView.findViewById(id);
      if (edittextCaregiver1Dob == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_email;
      TextInputEditText edittextCaregiver1Email = rootView.findViewById(id);
      if (edittextCaregiver1Email == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_employer;
      TextInputEditText edittextCaregiver1Employer = rootView.findViewById(id);
      if (edittextCaregiver1Employer == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_employer_phone;
      TextInputEditText edittextCaregiver1EmployerPhone = rootView.findViewById(id);
      if (edittextCaregiver1EmployerPhone == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_firstname;
      TextInputEditText edittextCaregiver1Firstname = rootView.findViewById(id);
      if (edittextCaregiver1Firstname == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_lastname;
      TextInputEditText edittextCaregiver1Lastname = rootView.findViewById(id);
      if (edittextCaregiver1Lastname == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_middlename;
      TextInputEditText edittextCaregiver1Middlename = rootView.findViewById(id);
      if (edittextCaregiver1Middlename == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_phone;
      TextInputEditText edittextCaregiver1Phone = rootView.findViewById(id);
      if (edittextCaregiver1Phone == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver1_phone_secondary;
      TextInputEditText edittextCaregiver1PhoneSecondary = rootView.findViewById(id);
      if (edittextCaregiver1PhoneSecondary == null) {
        break missingId;
      }

      // The Caregiver2 edit texts repeat the Caregiver1 pattern id for id. A layout that drops
      // only the second caregiver's views fails here at edittext_caregiver2_address.
      id = R.id.edittext_caregiver2_address;
      TextInputEditText edittextCaregiver2Address = rootView.findViewById(id);
      if (edittextCaregiver2Address == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_dob;
      TextInputEditText edittextCaregiver2Dob = rootView.findViewById(id);
      if (edittextCaregiver2Dob == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_email;
      TextInputEditText edittextCaregiver2Email = rootView.findViewById(id);
      if (edittextCaregiver2Email == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_employer;
      TextInputEditText edittextCaregiver2Employer = rootView.findViewById(id);
      if (edittextCaregiver2Employer == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_employer_phone;
      TextInputEditText edittextCaregiver2EmployerPhone = rootView.findViewById(id);
      if (edittextCaregiver2EmployerPhone == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_firstname;
      TextInputEditText edittextCaregiver2Firstname = rootView.findViewById(id);
      if (edittextCaregiver2Firstname == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_lastname;
      TextInputEditText edittextCaregiver2Lastname = rootView.findViewById(id);
      if (edittextCaregiver2Lastname == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_middlename;
      TextInputEditText edittextCaregiver2Middlename = rootView.findViewById(id);
      if (edittextCaregiver2Middlename == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_phone;
      TextInputEditText edittextCaregiver2Phone = rootView.findViewById(id);
      if (edittextCaregiver2Phone == null) {
        break missingId;
      }

      id = R.id.edittext_caregiver2_phone_secondary;
      TextInputEditText edittextCaregiver2PhoneSecondary = rootView.findViewById(id);
      if (edittextCaregiver2PhoneSecondary == null) {
        break missingId;
      }

      // The Emcontact1 lookups include no Dob or Employer ids. A layout may leave those out for
      // Emcontacts without making bind fail.
      id = R.id.edittext_emcontact1_address;
      TextInputEditText edittextEmcontact1Address = rootView.findViewById(id);
      if (edittextEmcontact1Address == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact1_email;
      TextInputEditText edittextEmcontact1Email = rootView.findViewById(id);
      if (edittextEmcontact1Email == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact1_firstname;
      TextInputEditText edittextEmcontact1Firstname = rootView.findViewById(id);
      if (edittextEmcontact1Firstname == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact1_lastname;
      TextInputEditText edittextEmcontact1Lastname = rootView.findViewById(id);
      if (edittextEmcontact1Lastname == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact1_middlename;
      TextInputEditText edittextEmcontact1Middlename = rootView.findViewById(id);
      if (edittextEmcontact1Middlename == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact1_phone;
      TextInputEditText edittextEmcontact1Phone = rootView.findViewById(id);
      if (edittextEmcontact1Phone == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact1_phone_secondary;
      TextInputEditText edittextEmcontact1PhoneSecondary = rootView.findViewById(id);
      if (edittextEmcontact1PhoneSecondary == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact2_address;
      TextInputEditText edittextEmcontact2Address = rootView.findViewById(id);
      if (edittextEmcontact2Address == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact2_email;
      TextInputEditText edittextEmcontact2Email = rootView.findViewById(id);
      if (edittextEmcontact2Email == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact2_firstname;
      TextInputEditText edittextEmcontact2Firstname = rootView.findViewById(id);
      if (edittextEmcontact2Firstname == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact2_lastname;
      TextInputEditText edittextEmcontact2Lastname = rootView.findViewById(id);
      if (edittextEmcontact2Lastname == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact2_middlename;
      TextInputEditText edittextEmcontact2Middlename = rootView.findViewById(id);
      if (edittextEmcontact2Middlename == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact2_phone;
      TextInputEditText edittextEmcontact2Phone = rootView.findViewById(id);
      if (edittextEmcontact2Phone == null) {
        break missingId;
      }

      id = R.id.edittext_emcontact2_phone_secondary;
      TextInputEditText edittextEmcontact2PhoneSecondary = rootView.findViewById(id);
      if (edittextEmcontact2PhoneSecondary == null) {
        break missingId;
      }

      // The billing address lookups cover four edit texts. The country and state spinners are
      // checked later with the other spinners, so a missing country spinner is reported only if
      // every edit text and both groups were found.
      id = R.id.edittext_patient_billing_address_city;
      TextInputEditText edittextPatientBillingAddressCity = rootView.findViewById(id);
      if (edittextPatientBillingAddressCity == null) {
        break missingId;
      }

      id = R.id.edittext_patient_billing_address_postalcode;
      TextInputEditText edittextPatientBillingAddressPostalcode = rootView.findViewById(id);
      if (edittextPatientBillingAddressPostalcode == null) {
        break missingId;
      }

      id = R.id.edittext_patient_billing_address_stateprov;
      TextInputEditText edittextPatientBillingAddressStateprov = rootView.findViewById(id);
      if (edittextPatientBillingAddressStateprov == null) {
        break missingId;
      }

      id = R.id.edittext_patient_billing_address_street;
      TextInputEditText edittextPatientBillingAddressStreet = rootView.findViewById(id);
      if (edittextPatientBillingAddressStreet == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_address;
      TextInputEditText edittextSpouseAddress = rootView.findViewById(id);
      if (edittextSpouseAddress == null) {
        break missingId;
      }

      // Worked case: if the layout lacked edittext_spouse_dob, every earlier check passes. id is
      // then set to R.id.edittext_spouse_dob, the lookup returns null, and break leaves the block.
      // The thrown message ends in "id/edittext_spouse_dob".
      id = R.id.edittext_spouse_dob;
      TextInputEditText edittextSpouseDob = rootView.findViewById(id);
      if (edittextSpouseDob == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_email;
      TextInputEditText edittextSpouseEmail = rootView.findViewById(id);
      if (edittextSpouseEmail == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_employer;
      TextInputEditText edittextSpouseEmployer = rootView.findViewById(id);
      if (edittextSpouseEmployer == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_employer_phone;
      TextInputEditText edittextSpouseEmployerPhone = rootView.findViewById(id);
      if (edittextSpouseEmployerPhone == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_firstname;
      TextInputEditText edittextSpouseFirstname = rootView.findViewById(id);
      if (edittextSpouseFirstname == null) {
        break missingId;
      }

      // The spouse identifier is looked up like any other required view. A layout that hides it
      // must still contain it, for example with gone visibility, or bind throws.
      id = R.id.edittext_spouse_identifier;
      TextInputEditText edittextSpouseIdentifier = rootView.findViewById(id);
      if (edittextSpouseIdentifier == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_lastname;
      TextInputEditText edittextSpouseLastname = rootView.findViewById(id);
      if (edittextSpouseLastname == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_middlename;
      TextInputEditText edittextSpouseMiddlename = rootView.findViewById(id);
      if (edittextSpouseMiddlename == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_phone;
      TextInputEditText edittextSpousePhone = rootView.findViewById(id);
      if (edittextSpousePhone == null) {
        break missingId;
      }

      id = R.id.edittext_spouse_phone_secondary;
      TextInputEditText edittextSpousePhoneSecondary = rootView.findViewById(id);
      if (edittextSpousePhoneSecondary == null) {
        break missingId;
      }

      // A ConstraintLayout Group is itself a View in the tree, so it is found and null-checked
      // like the others, even though it draws nothing of its own.
      id = R.id.group_caregivers;
      Group groupCaregivers = rootView.findViewById(id);
      if (groupCaregivers == null) {
        break missingId;
      }

      id = R.id.group_emergencycontacts;
      Group groupEmergencycontacts = rootView.findViewById(id);
      if (groupEmergencycontacts == null) {
        break missingId;
      }

      // The Spinner lookups start here. Any subclass of Spinner passes the cast, so the layout may
      // use a more specific spinner class at these ids without changing this code.
      id = R.id.spinner_caregiver1_employer_phone;
      Spinner spinnerCaregiver1EmployerPhone = rootView.findViewById(id);
      if (spinnerCaregiver1EmployerPhone == null) {
        break missingId;
      }

      // This assignment casts to CustomValueSpinner. If the layout puts a plain Spinner at this
      // id, the lookup is non-null but the cast throws ClassCastException before the null check
      // runs.
      id = R.id.spinner_caregiver1_honorific_prefix;
      CustomValueSpinner spinnerCaregiver1HonorificPrefix = rootView.findViewById(id);
      if (spinnerCaregiver1HonorificPrefix == null) {
        break missingId;
      }

      id = R.id.spinner_caregiver1_phone;
      Spinner spinnerCaregiver1Phone = rootView.findViewById(id);
      if (spinnerCaregiver1Phone == null) {
        break missingId;
      }

      id = R.id.spinner_caregiver1_phone_secondary;
      Spinner spinnerCaregiver1PhoneSecondary = rootView.findViewById(id);
      if (spinnerCaregiver1PhoneSecondary == null) {
        break missingId;
      }

      id = R.id.spinner_caregiver1_relationship;
      CustomValueSpinner spinnerCaregiver1Relationship = rootView.findViewById(id);
      if (spinnerCaregiver1Relationship == null) {
        break missingId;
      }

      id = R.id.spinner_caregiver2_employer_phone;
      Spinner spinnerCaregiver2EmployerPhone = rootView.findViewById(id);
      if (spinnerCaregiver2EmployerPhone == null) {
        break missingId;
      }

      id = R.id.spinner_caregiver2_honorific_prefix;
      CustomValueSpinner spinnerCaregiver2HonorificPrefix = rootView.findViewById(id);
      if (spinnerCaregiver2HonorificPrefix == null) {
        break missingId;
      }

      id = R.id.spinner_caregiver2_phone;
      Spinner spinnerCaregiver2Phone = rootView.findViewById(id);
      if (spinnerCaregiver2Phone == null) {
        break missingId;
      }

      id = R.id.spinner_caregiver2_phone_secondary;
      Spinner spinnerCaregiver2PhoneSecondary = rootView.findViewById(id);
      if (spinnerCaregiver2PhoneSecondary == null) {
        break missingId;
      }

      id = R.id.spinner_caregiver2_relationship;
      CustomValueSpinner spinnerCaregiver2Relationship = rootView.findViewById(id);
      if (spinnerCaregiver2Relationship == null) {
        break missingId;
      }

      // The Emcontact spinners have no EmployerPhone entry, matching the missing EmployerPhone
      // edit text for those sections.
      id = R.id.spinner_emcontact1_honorific_prefix;
      CustomValueSpinner spinnerEmcontact1HonorificPrefix = rootView.findViewById(id);
      if (spinnerEmcontact1HonorificPrefix == null) {
        break missingId;
      }

      id = R.id.spinner_emcontact1_phone;
      Spinner spinnerEmcontact1Phone = rootView.findViewById(id);
      if (spinnerEmcontact1Phone == null) {
        break missingId;
      }

      id = R.id.spinner_emcontact1_phone_secondary;
      Spinner spinnerEmcontact1PhoneSecondary = rootView.findViewById(id);
      if (spinnerEmcontact1PhoneSecondary == null) {
        break missingId;
      }

      id = R.id.spinner_emcontact1_relationship;
      CustomValueSpinner spinnerEmcontact1Relationship = rootView.findViewById(id);
      if (spinnerEmcontact1Relationship == null) {
        break missingId;
      }

      id = R.id.spinner_emcontact2_honorific_prefix;
      CustomValueSpinner spinnerEmcontact2HonorificPrefix = rootView.findViewById(id);
      if (spinnerEmcontact2HonorificPrefix == null) {
        break missingId;
      }

      id = R.id.spinner_emcontact2_phone;
      Spinner spinnerEmcontact2Phone = rootView.findViewById(id);
      if (spinnerEmcontact2Phone == null) {
        break missingId;
      }

      id = R.id.spinner_emcontact2_phone_secondary;
      Spinner spinnerEmcontact2PhoneSecondary = rootView.findViewById(id);
      if (spinnerEmcontact2PhoneSecondary == null) {
        break missingId;
      }

      id = R.id.spinner_emcontact2_relationship;
      CustomValueSpinner spinnerEmcontact2Relationship = rootView.findViewById(id);
      if (spinnerEmcontact2Relationship == null) {
        break missingId;
      }

      // Both billing spinners must be present even if one is always hidden, because bind requires
      // every id it checks.
      id = R.id.spinner_patient_billing_address_country;
      Spinner spinnerPatientBillingAddressCountry = rootView.findViewById(id);
      if (spinnerPatientBillingAddressCountry == null) {
        break missingId;
      }

      id = R.id.spinner_patient_billing_address_stateprov;
      Spinner spinnerPatientBillingAddressStateprov = rootView.findViewById(id);
      if (spinnerPatientBillingAddressStateprov == null) {
        break missingId;
      }

      id = R.id.spinner_spouse_employer_phone;
      Spinner spinnerSpouseEmployerPhone = rootView.findViewById(id);
      if (spinnerSpouseEmployerPhone == null) {
        break missingId;
      }

      // The spouse has a HonorificPrefix spinner but no Relationship spinner, so this is the only
      // CustomValueSpinner looked up for that section.
      id = R.id.spinner_spouse_honorific_prefix;
      CustomValueSpinner spinnerSpouseHonorificPrefix = rootView.findViewById(id);
      if (spinnerSpouseHonorificPrefix == null) {
        break missingId;
      }

      id = R.id.spinner_spouse_phone;
      Spinner spinnerSpousePhone = rootView.findViewById(id);
      if (spinnerSpousePhone == null) {
        break missingId;
      }

      id = R.id.spinner_spouse_phone_secondary;
      Spinner spinnerSpousePhoneSecondary = rootView.findViewById(id);
      if (spinnerSpousePhoneSecondary == null) {
        break missingId;
      }

      // The TextInputLayout lookups follow the same section order as the edit texts: Caregiver1,
      // Caregiver2, Emcontact1, Emcontact2, billing address, then Spouse.
      id = R.id.textinputlayout_caregiver1_address;
      TextInputLayout textinputlayoutCaregiver1Address = rootView.findViewById(id);
      if (textinputlayoutCaregiver1Address == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_dob;
      TextInputLayout textinputlayoutCaregiver1Dob = rootView.findViewById(id);
      if (textinputlayoutCaregiver1Dob == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_email;
      TextInputLayout textinputlayoutCaregiver1Email = rootView.findViewById(id);
      if (textinputlayoutCaregiver1Email == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_employer;
      TextInputLayout textinputlayoutCaregiver1Employer = rootView.findViewById(id);
      if (textinputlayoutCaregiver1Employer == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_employer_phone;
      TextInputLayout textinputlayoutCaregiver1EmployerPhone = rootView.findViewById(id);
      if (textinputlayoutCaregiver1EmployerPhone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_firstname;
      TextInputLayout textinputlayoutCaregiver1Firstname = rootView.findViewById(id);
      if (textinputlayoutCaregiver1Firstname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_lastname;
      TextInputLayout textinputlayoutCaregiver1Lastname = rootView.findViewById(id);
      if (textinputlayoutCaregiver1Lastname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_middlename;
      TextInputLayout textinputlayoutCaregiver1Middlename = rootView.findViewById(id);
      if (textinputlayoutCaregiver1Middlename == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_phone;
      TextInputLayout textinputlayoutCaregiver1Phone = rootView.findViewById(id);
      if (textinputlayoutCaregiver1Phone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver1_phone_secondary;
      TextInputLayout textinputlayoutCaregiver1PhoneSecondary = rootView.findViewById(id);
      if (textinputlayoutCaregiver1PhoneSecondary == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_address;
      TextInputLayout textinputlayoutCaregiver2Address = rootView.findViewById(id);
      if (textinputlayoutCaregiver2Address == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_dob;
      TextInputLayout textinputlayoutCaregiver2Dob = rootView.findViewById(id);
      if (textinputlayoutCaregiver2Dob == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_email;
      TextInputLayout textinputlayoutCaregiver2Email = rootView.findViewById(id);
      if (textinputlayoutCaregiver2Email == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_employer;
      TextInputLayout textinputlayoutCaregiver2Employer = rootView.findViewById(id);
      if (textinputlayoutCaregiver2Employer == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_employer_phone;
      TextInputLayout textinputlayoutCaregiver2EmployerPhone = rootView.findViewById(id);
      if (textinputlayoutCaregiver2EmployerPhone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_firstname;
      TextInputLayout textinputlayoutCaregiver2Firstname = rootView.findViewById(id);
      if (textinputlayoutCaregiver2Firstname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_lastname;
      TextInputLayout textinputlayoutCaregiver2Lastname = rootView.findViewById(id);
      if (textinputlayoutCaregiver2Lastname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_middlename;
      TextInputLayout textinputlayoutCaregiver2Middlename = rootView.findViewById(id);
      if (textinputlayoutCaregiver2Middlename == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_phone;
      TextInputLayout textinputlayoutCaregiver2Phone = rootView.findViewById(id);
      if (textinputlayoutCaregiver2Phone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_caregiver2_phone_secondary;
      TextInputLayout textinputlayoutCaregiver2PhoneSecondary = rootView.findViewById(id);
      if (textinputlayoutCaregiver2PhoneSecondary == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact1_address;
      TextInputLayout textinputlayoutEmcontact1Address = rootView.findViewById(id);
      if (textinputlayoutEmcontact1Address == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact1_email;
      TextInputLayout textinputlayoutEmcontact1Email = rootView.findViewById(id);
      if (textinputlayoutEmcontact1Email == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact1_firstname;
      TextInputLayout textinputlayoutEmcontact1Firstname = rootView.findViewById(id);
      if (textinputlayoutEmcontact1Firstname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact1_lastname;
      TextInputLayout textinputlayoutEmcontact1Lastname = rootView.findViewById(id);
      if (textinputlayoutEmcontact1Lastname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact1_middlename;
      TextInputLayout textinputlayoutEmcontact1Middlename = rootView.findViewById(id);
      if (textinputlayoutEmcontact1Middlename == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact1_phone;
      TextInputLayout textinputlayoutEmcontact1Phone = rootView.findViewById(id);
      if (textinputlayoutEmcontact1Phone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact1_phone_secondary;
      TextInputLayout textinputlayoutEmcontact1PhoneSecondary = rootView.findViewById(id);
      if (textinputlayoutEmcontact1PhoneSecondary == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact2_address;
      TextInputLayout textinputlayoutEmcontact2Address = rootView.findViewById(id);
      if (textinputlayoutEmcontact2Address == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact2_email;
      TextInputLayout textinputlayoutEmcontact2Email = rootView.findViewById(id);
      if (textinputlayoutEmcontact2Email == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact2_firstname;
      TextInputLayout textinputlayoutEmcontact2Firstname = rootView.findViewById(id);
      if (textinputlayoutEmcontact2Firstname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact2_lastname;
      TextInputLayout textinputlayoutEmcontact2Lastname = rootView.findViewById(id);
      if (textinputlayoutEmcontact2Lastname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact2_middlename;
      TextInputLayout textinputlayoutEmcontact2Middlename = rootView.findViewById(id);
      if (textinputlayoutEmcontact2Middlename == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact2_phone;
      TextInputLayout textinputlayoutEmcontact2Phone = rootView.findViewById(id);
      if (textinputlayoutEmcontact2Phone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_emcontact2_phone_secondary;
      TextInputLayout textinputlayoutEmcontact2PhoneSecondary = rootView.findViewById(id);
      if (textinputlayoutEmcontact2PhoneSecondary == null) {
        break missingId;
      }

      // There is no billing country layout to look up, since the country is entered only through
      // its spinner.
      id = R.id.textinputlayout_patient_billing_address_city;
      TextInputLayout textinputlayoutPatientBillingAddressCity = rootView.findViewById(id);
      if (textinputlayoutPatientBillingAddressCity == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_billing_address_postalcode;
      TextInputLayout textinputlayoutPatientBillingAddressPostalcode = rootView.findViewById(id);
      if (textinputlayoutPatientBillingAddressPostalcode == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_billing_address_stateprov;
      TextInputLayout textinputlayoutPatientBillingAddressStateprov = rootView.findViewById(id);
      if (textinputlayoutPatientBillingAddressStateprov == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_billing_address_street;
      TextInputLayout textinputlayoutPatientBillingAddressStreet = rootView.findViewById(id);
      if (textinputlayoutPatientBillingAddressStreet == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_address;
      TextInputLayout textinputlayoutSpouseAddress = rootView.findViewById(id);
      if (textinputlayoutSpouseAddress == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_dob;
      TextInputLayout textinputlayoutSpouseDob = rootView.findViewById(id);
      if (textinputlayoutSpouseDob == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_email;
      TextInputLayout textinputlayoutSpouseEmail = rootView.findViewById(id);
      if (textinputlayoutSpouseEmail == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_employer;
      TextInputLayout textinputlayoutSpouseEmployer = rootView.findViewById(id);
      if (textinputlayoutSpouseEmployer == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_employer_phone;
      TextInputLayout textinputlayoutSpouseEmployerPhone = rootView.findViewById(id);
      if (textinputlayoutSpouseEmployerPhone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_firstname;
      TextInputLayout textinputlayoutSpouseFirstname = rootView.findViewById(id);
      if (textinputlayoutSpouseFirstname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_identifier;
      TextInputLayout textinputlayoutSpouseIdentifier = rootView.findViewById(id);
      if (textinputlayoutSpouseIdentifier == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_lastname;
      TextInputLayout textinputlayoutSpouseLastname = rootView.findViewById(id);
      if (textinputlayoutSpouseLastname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_middlename;
      TextInputLayout textinputlayoutSpouseMiddlename = rootView.findViewById(id);
      if (textinputlayoutSpouseMiddlename == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_phone;
      TextInputLayout textinputlayoutSpousePhone = rootView.findViewById(id);
      if (textinputlayoutSpousePhone == null) {
        break missingId;
      }

      id = R.id.textinputlayout_spouse_phone_secondary;
      TextInputLayout textinputlayoutSpousePhoneSecondary = rootView.findViewById(id);
      if (textinputlayoutSpousePhoneSecondary == null) {
        break missingId;
      }

      // The TextView lookups come last. Any TextView subclass passes this cast, so these checks
      // accept a wider range of view classes than the others.
      id = R.id.textview_caregiver1_relationship_label;
      TextView textviewCaregiver1RelationshipLabel = rootView.findViewById(id);
      if (textviewCaregiver1RelationshipLabel == null) {
        break missingId;
      }

      id = R.id.textview_caregiver2_relationship_label;
      TextView textviewCaregiver2RelationshipLabel = rootView.findViewById(id);
      if (textviewCaregiver2RelationshipLabel == null) {
        break missingId;
      }

      id = R.id.textview_emcontact1_relationship_label;
      TextView textviewEmcontact1RelationshipLabel = rootView.findViewById(id);
      if (textviewEmcontact1RelationshipLabel == null) {
        break missingId;
      }

      id = R.id.textview_emcontact2_relationship_label;
      TextView textviewEmcontact2RelationshipLabel = rootView.findViewById(id);
      if (textviewEmcontact2RelationshipLabel == null) {
        break missingId;
      }

      id = R.id.textview_heading_patient_billing_address;
      TextView textviewHeadingPatientBillingAddress = rootView.findViewById(id);
      if (textviewHeadingPatientBillingAddress == null) {
        break missingId;
      }

      id = R.id.textview_heading_patient_caregiver1;
      TextView textviewHeadingPatientCaregiver1 = rootView.findViewById(id);
      if (textviewHeadingPatientCaregiver1 == null) {
        break missingId;
      }

      id = R.id.textview_heading_patient_caregiver2;
      TextView textviewHeadingPatientCaregiver2 = rootView.findViewById(id);
      if (textviewHeadingPatientCaregiver2 == null) {
        break missingId;
      }

      id = R.id.textview_heading_patient_emcontact1;
      TextView textviewHeadingPatientEmcontact1 = rootView.findViewById(id);
      if (textviewHeadingPatientEmcontact1 == null) {
        break missingId;
      }

      id = R.id.textview_heading_patient_emcontact2;
      TextView textviewHeadingPatientEmcontact2 = rootView.findViewById(id);
      if (textviewHeadingPatientEmcontact2 == null) {
        break missingId;
      }

      // This is the final required id. Passing this check means every lookup in the block found a
      // view of an acceptable class.
      id = R.id.textview_heading_spouse_information;
      TextView textviewHeadingSpouseInformation = rootView.findViewById(id);
      if (textviewHeadingSpouseInformation == null) {
        break missingId;
      }

      // Every lookup succeeded, so an instance is built from the locals. The arguments must stay
      // in the constructor's parameter order, which is the same order the lookups and fields use.
      return new MergePatientProfileExtendedBinding(rootView, buttonCaregiver1DobSelectDate,
          buttonCaregiver2DobSelectDate, buttonSpouseDobSelectDate, edittextCaregiver1Address,
          edittextCaregiver1Dob, edittextCaregiver1Email, edittextCaregiver1Employer,
          edittextCaregiver1EmployerPhone, edittextCaregiver1Firstname, edittextCaregiver1Lastname,
          edittextCaregiver1Middlename, edittextCaregiver1Phone, edittextCaregiver1PhoneSecondary,
          edittextCaregiver2Address, edittextCaregiver2Dob, edittextCaregiver2Email,
          edittextCaregiver2Employer, edittextCaregiver2EmployerPhone, edittextCaregiver2Firstname,
          edittextCaregiver2Lastname, edittextCaregiver2Middlename, edittextCaregiver2Phone,
          edittextCaregiver2PhoneSecondary, edittextEmcontact1Address, edittextEmcontact1Email,
          edittextEmcontact1Firstname, edittextEmcontact1Lastname, edittextEmcontact1Middlename,
          edittextEmcontact1Phone, edittextEmcontact1PhoneSecondary, edittextEmcontact2Address,
          edittextEmcontact2Email, edittextEmcontact2Firstname, edittextEmcontact2Lastname,
          edittextEmcontact2Middlename, edittextEmcontact2Phone, edittextEmcontact2PhoneSecondary,
          edittextPatientBillingAddressCity, edittextPatientBillingAddressPostalcode,
          edittextPatientBillingAddressStateprov, edittextPatientBillingAddressStreet,
          edittextSpouseAddress, edittextSpouseDob, edittextSpouseEmail, edittextSpouseEmployer,
          edittextSpouseEmployerPhone, edittextSpouseFirstname, edittextSpouseIdentifier,
          edittextSpouseLastname, edittextSpouseMiddlename, edittextSpousePhone,
          edittextSpousePhoneSecondary, groupCaregivers, groupEmergencycontacts,
          spinnerCaregiver1EmployerPhone, spinnerCaregiver1HonorificPrefix, spinnerCaregiver1Phone,
          spinnerCaregiver1PhoneSecondary, spinnerCaregiver1Relationship,
          spinnerCaregiver2EmployerPhone, spinnerCaregiver2HonorificPrefix, spinnerCaregiver2Phone,
          spinnerCaregiver2PhoneSecondary, spinnerCaregiver2Relationship,
          spinnerEmcontact1HonorificPrefix, spinnerEmcontact1Phone, spinnerEmcontact1PhoneSecondary,
          spinnerEmcontact1Relationship, spinnerEmcontact2HonorificPrefix, spinnerEmcontact2Phone,
          spinnerEmcontact2PhoneSecondary, spinnerEmcontact2Relationship,
          spinnerPatientBillingAddressCountry, spinnerPatientBillingAddressStateprov,
          spinnerSpouseEmployerPhone, spinnerSpouseHonorificPrefix, spinnerSpousePhone,
          spinnerSpousePhoneSecondary, textinputlayoutCaregiver1Address, textinputlayoutCaregiver1Dob,
          textinputlayoutCaregiver1Email, textinputlayoutCaregiver1Employer,
          textinputlayoutCaregiver1EmployerPhone, textinputlayoutCaregiver1Firstname,
          textinputlayoutCaregiver1Lastname, textinputlayoutCaregiver1Middlename,
          textinputlayoutCaregiver1Phone, textinputlayoutCaregiver1PhoneSecondary,
          textinputlayoutCaregiver2Address, textinputlayoutCaregiver2Dob, textinputlayoutCaregiver2Email,
          textinputlayoutCaregiver2Employer, textinputlayoutCaregiver2EmployerPhone,
          textinputlayoutCaregiver2Firstname, textinputlayoutCaregiver2Lastname,
          textinputlayoutCaregiver2Middlename, textinputlayoutCaregiver2Phone,
          textinputlayoutCaregiver2PhoneSecondary, textinputlayoutEmcontact1Address,
          textinputlayoutEmcontact1Email, textinputlayoutEmcontact1Firstname,
          textinputlayoutEmcontact1Lastname, textinputlayoutEmcontact1Middlename,
          textinputlayoutEmcontact1Phone, textinputlayoutEmcontact1PhoneSecondary,
          textinputlayoutEmcontact2Address, textinputlayoutEmcontact2Email,
          textinputlayoutEmcontact2Firstname, textinputlayoutEmcontact2Lastname,
          textinputlayoutEmcontact2Middlename, textinputlayoutEmcontact2Phone,
          textinputlayoutEmcontact2PhoneSecondary, textinputlayoutPatientBillingAddressCity,
          textinputlayoutPatientBillingAddressPostalcode, textinputlayoutPatientBillingAddressStateprov,
          textinputlayoutPatientBillingAddressStreet, textinputlayoutSpouseAddress,
          textinputlayoutSpouseDob, textinputlayoutSpouseEmail, textinputlayoutSpouseEmployer,
          textinputlayoutSpouseEmployerPhone, textinputlayoutSpouseFirstname,
          textinputlayoutSpouseIdentifier, textinputlayoutSpouseLastname,
          textinputlayoutSpouseMiddlename, textinputlayoutSpousePhone,
          textinputlayoutSpousePhoneSecondary, textviewCaregiver1RelationshipLabel,
          textviewCaregiver2RelationshipLabel, textviewEmcontact1RelationshipLabel,
          textviewEmcontact2RelationshipLabel, textviewHeadingPatientBillingAddress,
          textviewHeadingPatientCaregiver1, textviewHeadingPatientCaregiver2,
          textviewHeadingPatientEmcontact1, textviewHeadingPatientEmcontact2,
          textviewHeadingSpouseInformation);
    }
    // This is reached only through a break. getResourceName turns the numeric id into a
    // "package:type/entry" string, for example one ending in "id/edittext_spouse_dob", so the
    // error names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers are not forced to catch it. It means the view
    // tree under rootView lacks one of the ids this class requires, and no partial binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
