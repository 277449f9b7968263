/*
 * Binds the patient-info layout, whose root is a RelativeLayout, to ten TextViews. These form five
 * pairs, each a value field and its label, for address, date of birth and age, gender, name and
 * record number. The inflate overloads create the hierarchy and pass the root to bind. bind finds
 * each child by ID, value before label for each pair and the pairs in alphabetical order, and
 * constructs the binding only if all ten exist; otherwise it throws naming the first missing ID.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each value TextView is declared just before its matching Label TextView, and the constructor
   * and bind keep the same pairing and order.
   */
  @NonNull
  public final TextView textviewPatientAddress;

  /**
   * Label fields are bound exactly like the value fields, so they are as non-null as any other
   * field once bind returns.
   */
  @NonNull
  public final TextView textviewPatientAddressLabel;

  @NonNull
  public final TextView textviewPatientDobAge;

  @NonNull
  public final TextView textviewPatientDobAgeLabel;

  @NonNull
  public final TextView textviewPatientGender;

  @NonNull
  public final TextView textviewPatientGenderLabel;

  @NonNull
  public final TextView textviewPatientName;

  @NonNull
  public final TextView textviewPatientNameLabel;

  @NonNull
  public final TextView textviewPatientRecordNumber;

  @NonNull
  public final TextView textviewPatientRecordNumberLabel;

  /**
   * Private, so bind's null checks run before any instance exists; all ten views are stored by
   * reference, not copied.
   */
  private LayoutPatientInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textviewPatientAddress, @NonNull TextView textviewPatientAddressLabel,
      @NonNull TextView textviewPatientDobAge, @NonNull TextView textviewPatientDobAgeLabel,
      @NonNull TextView textviewPatientGender, @NonNull TextView textviewPatientGenderLabel,
      @NonNull TextView textviewPatientName, @NonNull TextView textviewPatientNameLabel,
      @NonNull TextView textviewPatientRecordNumber,
      @NonNull TextView textviewPatientRecordNumberLabel) {
    this.rootView = rootView;
    this.textviewPatientAddress = textviewPatientAddress;
    this.textviewPatientAddressLabel = textviewPatientAddressLabel;
    this.textviewPatientDobAge = textviewPatientDobAge;
    this.textviewPatientDobAgeLabel = textviewPatientDobAgeLabel;
    this.textviewPatientGender = textviewPatientGender;
    this.textviewPatientGenderLabel = textviewPatientGenderLabel;
    this.textviewPatientName = textviewPatientName;
    this.textviewPatientNameLabel = textviewPatientNameLabel;
    this.textviewPatientRecordNumber = textviewPatientRecordNumber;
    this.textviewPatientRecordNumberLabel = textviewPatientRecordNumberLabel;
  }

  /**
   * Returns the RelativeLayout root with its concrete type, sparing callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent argument only lets the inflater build matching
    // layout params, and attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.layout_patient_info, parent, false);
    // With attachToParent true, parent must not be null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // The labeled block gives one exit for every failed lookup; each break jumps past the return
    // with id set to the ID that returned null.
    missingId: {
      id = R.id.textview_patient_address;
      TextView textviewPatientAddress = rootView.findViewById(id);
      if (textviewPatientAddress == null) {
        break missingId;
      }

      id = R.id.textview_patient_address_label;
      TextView textviewPatientAddressLabel = rootView.findViewById(id);
      if (textviewPatientAddressLabel == null) {
        break missingId;
      }

      id = R.id.textview_patient_dob_age;
      TextView textviewPatientDobAge = rootView.findViewById(id);
      if (textviewPatientDobAge == null) {
        break missingId;
      }

      id = R.id.textview_patient_dob_age_label;
      TextView textviewPatientDobAgeLabel = rootView.findViewById(id);
      if (textviewPatientDobAgeLabel == null) {
        break missingId;
      }

      id = R.id.textview_patient_gender;
      TextView textviewPatientGender = rootView.findViewById(id);
      if (textviewPatientGender == null) {
        break missingId;
      }

      id = R.id.textview_patient_gender_label;
      TextView textviewPatientGenderLabel = rootView.findViewById(id);
      if (textviewPatientGenderLabel == null) {
        break missingId;
      }

      id = R.id.textview_patient_name;
      TextView textviewPatientName = rootView.findViewById(id);
      if (textviewPatientName == null) {
        break missingId;
      }

      // For example, if the first seven lookups succeed and textview_patient_name_label is
      // missing, the break leaves id at that label's ID, the record-number lookups never run, and
      // the message ends with id/textview_patient_name_label.
      id = R.id.textview_patient_name_label;
      TextView textviewPatientNameLabel = rootView.findViewById(id);
      if (textviewPatientNameLabel == null) {
        break missingId;
      }

      id = R.id.textview_patient_record_number;
      TextView textviewPatientRecordNumber = rootView.findViewById(id);
      if (textviewPatientRecordNumber == null) {
        break missingId;
      }

      id = R.id.textview_patient_record_number_label;
      TextView textviewPatientRecordNumberLabel = rootView.findViewById(id);
      if (textviewPatientRecordNumberLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new LayoutPatientInfoBinding((RelativeLayout) rootView, textviewPatientAddress,
          textviewPatientAddressLabel, textviewPatientDobAge, textviewPatientDobAgeLabel,
          textviewPatientGender, textviewPatientGenderLabel, textviewPatientName,
          textviewPatientNameLabel, textviewPatientRecordNumber, textviewPatientRecordNumberLabel);
    }
    // getResourceName maps the int ID to its package:type/name string, so the error names the
    // missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
