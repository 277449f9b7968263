/*
 * Wraps the patient record number layout and exposes its child views as final fields, either by
 * inflating the layout or by binding a view that is already inflated. Both inflate overloads end
 * in bind. bind looks up each required child by id in a fixed order, stops at the first one not
 * found and throws with that id's name. Otherwise it calls the private constructor once with every
 * reference. The root is itself a PatientAccountRecordNumberView, so one object is held both as
 * the root and as layoutPatientProfileRecordno.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PatientAccountRecordNumberView;

public final class LayoutPatientProfileRecordnoBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as layoutPatientProfileRecordno, because bind passes
   * the root view for both.
   */
  @NonNull
  private final PatientAccountRecordNumberView rootView;

  @NonNull
  public final TextInputEditText edittextPatientRecordNo;

  @NonNull
  public final Group groupPatientValidator;

  @NonNull
  public final ImageView imageviewPatientRecordNoValidated;

  @NonNull
  public final ProgressBar imageviewPatientValidationProgress;

  @NonNull
  public final PatientAccountRecordNumberView layoutPatientProfileRecordno;

  @NonNull
  public final TextInputLayout textinputlayoutPatientRecordNo;

  /**
   * Only bind calls this, and only after every lookup has passed its null check, so each field is
   * set exactly once and none is null.
   */
  private LayoutPatientProfileRecordnoBinding(@NonNull PatientAccountRecordNumberView rootView,
      @NonNull TextInputEditText edittextPatientRecordNo, @NonNull Group groupPatientValidator,
      @NonNull ImageView imageviewPatientRecordNoValidated,
      @NonNull ProgressBar imageviewPatientValidationProgress,
      @NonNull PatientAccountRecordNumberView layoutPatientProfileRecordno,
      @NonNull TextInputLayout textinputlayoutPatientRecordNo) {
    this.rootView = rootView;
    this.edittextPatientRecordNo = edittextPatientRecordNo;
    this.groupPatientValidator = groupPatientValidator;
    this.imageviewPatientRecordNoValidated = imageviewPatientRecordNoValidated;
    this.imageviewPatientValidationProgress = imageviewPatientValidationProgress;
    this.layoutPatientProfileRecordno = layoutPatientProfileRecordno;
    this.textinputlayoutPatientRecordNo = textinputlayoutPatientRecordNo;
  }

  @Override
  @NonNull
  public PatientAccountRecordNumberView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientProfileRecordnoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and added afterwards, so the inflater
   * returns the layout's own root rather than parent, and bind receives that root. parent is still
   * passed so that the root's layout parameters are built from it. When attachToParent is true,
   * parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutPatientProfileRecordnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_patient_profile_recordno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientProfileRecordnoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // A break from this labeled block skips the return and lands on the name lookup after the
    // block. Reaching that line therefore always means a required view was not found, and id still
    // holds that view's id.
    missingId: {
      id = R.id.edittext_patient_record_no;
      TextInputEditText edittextPatientRecordNo = (TextInputEditText) rootView.findViewById(id);
      if (edittextPatientRecordNo == null) {
        break missingId;
      }

      id = R.id.group_patient_validator;
      Group groupPatientValidator = (Group) rootView.findViewById(id);
      if (groupPatientValidator == null) {
        break missingId;
      }

      id = R.id.imageview_patient_record_no_validated;
      ImageView imageviewPatientRecordNoValidated = (ImageView) rootView.findViewById(id);
      if (imageviewPatientRecordNoValidated == null) {
        break missingId;
      }

      id = R.id.imageview_patient_validation_progress;
      ProgressBar imageviewPatientValidationProgress = (ProgressBar) rootView.findViewById(id);
      if (imageviewPatientValidationProgress == null) {
        break missingId;
      }

      // This is not a lookup: the root itself is cast. A root of another type fails here with a
      // ClassCastException instead of the named missing-view error, and id is left unchanged.
      PatientAccountRecordNumberView layoutPatientProfileRecordno = (PatientAccountRecordNumberView) rootView;

      id = R.id.textinputlayout_patient_record_no;
      TextInputLayout textinputlayoutPatientRecordNo = (TextInputLayout) rootView.findViewById(id);
      if (textinputlayoutPatientRecordNo == null) {
        break missingId;
      }

      return new LayoutPatientProfileRecordnoBinding((PatientAccountRecordNumberView) rootView,
          edittextPatientRecordNo, groupPatientValidator, imageviewPatientRecordNoValidated,
          imageviewPatientValidationProgress, layoutPatientProfileRecordno,
          textinputlayoutPatientRecordNo);
    }
    // For example, if the edit text is found but nothing has R.id.group_patient_validator, id
    // still holds that id and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
