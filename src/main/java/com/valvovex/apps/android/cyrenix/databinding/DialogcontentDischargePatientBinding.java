/*
 * Holds the thirteen views of the discharge-patient dialog, whose ConstraintLayout root shows
 * patient name, record number, admission and discharge dates beside their labels, plus a notes
 * field and a summary checkbox. Inflation runs through inflate into bind, or bind is called on an
 * existing tree; bind resolves every id in a fixed order and builds the object only after all of
 * them succeed. The two Space views are required like any other, so a layout that drops a spacer
 * fails binding even though nothing visible is lost.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentDischargePatientBinding implements ViewBinding {
  /**
   * Root of the tree; getRoot returns it typed as ConstraintLayout, so callers can use
   * constraint-specific methods without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxCreateSummary;

  @NonNull
  public final TextInputEditText edittextDischargeNotes;

  /**
   * Spacers are kept as fields because bind requires them; a caller can resize or hide them to
   * change the gaps they hold open.
   */
  @NonNull
  public final Space spaceDischargeNotes;

  @NonNull
  public final Space spacePatientName;

  @NonNull
  public final TextInputLayout textinputlayoutDischargeNotes;

  /**
   * Value and label views come in pairs; this class fills none of them, so their text stays
   * whatever the layout gives until the caller sets it.
   */
  @NonNull
  public final TextView textviewAdmissionDate;

  @NonNull
  public final TextView textviewAdmissionDateLabel;

  @NonNull
  public final TextView textviewDischargeDate;

  @NonNull
  public final TextView textviewDischargeDateLabel;

  @NonNull
  public final TextView textviewPatientName;

  @NonNull
  public final TextView textviewPatientNameLabel;

  @NonNull
  public final TextView textviewPatientRecordNumber;

  @NonNull
  public final TextView textviewPatientRecordNumberLabel;

  private DialogcontentDischargePatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxCreateSummary, @NonNull TextInputEditText edittextDischargeNotes,
      @NonNull Space spaceDischargeNotes, @NonNull Space spacePatientName,
      @NonNull TextInputLayout textinputlayoutDischargeNotes, @NonNull TextView textviewAdmissionDate,
      @NonNull TextView textviewAdmissionDateLabel, @NonNull TextView textviewDischargeDate,
      @NonNull TextView textviewDischargeDateLabel, @NonNull TextView textviewPatientName,
      @NonNull TextView textviewPatientNameLabel, @NonNull TextView textviewPatientRecordNumber,
      @NonNull TextView textviewPatientRecordNumberLabel) {
    this.rootView = rootView;
    this.checkboxCreateSummary = checkboxCreateSummary;
    this.edittextDischargeNotes = edittextDischargeNotes;
    this.spaceDischargeNotes = spaceDischargeNotes;
    this.spacePatientName = spacePatientName;
    this.textinputlayoutDischargeNotes = textinputlayoutDischargeNotes;
    this.textviewAdmissionDate = textviewAdmissionDate;
    this.textviewAdmissionDateLabel = textviewAdmissionDateLabel;
    this.textviewDischargeDate = textviewDischargeDate;
    this.textviewDischargeDateLabel = textviewDischargeDateLabel;
    this.textviewPatientName = textviewPatientName;
    this.textviewPatientNameLabel = textviewPatientNameLabel;
    this.textviewPatientRecordNumber = textviewPatientRecordNumber;
    this.textviewPatientRecordNumberLabel = textviewPatientRecordNumberLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentDischargePatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the root keeps no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentDischargePatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; passing parent here only supplies layout
    // params, and the explicit addView below keeps the returned root the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.dialogcontent_discharge_patient, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentDischargePatientBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id left at that lookup; the first gap in
    // order ends the search, so if checkbox_create_summary is absent none of the twelve later ids
    // are checked.
    missingId: {
      id = R.id.checkbox_create_summary;
      CheckBox checkboxCreateSummary = rootView.findViewById(id);
      if (checkboxCreateSummary == null) {
        break missingId;
      }

      id = R.id.edittext_discharge_notes;
      TextInputEditText edittextDischargeNotes = rootView.findViewById(id);
      if (edittextDischargeNotes == null) {
        break missingId;
      }

      id = R.id.space_discharge_notes;
      Space spaceDischargeNotes = rootView.findViewById(id);
      if (spaceDischargeNotes == null) {
        break missingId;
      }

      id = R.id.space_patient_name;
      Space spacePatientName = rootView.findViewById(id);
      if (spacePatientName == null) {
        break missingId;
      }

      id = R.id.textinputlayout_discharge_notes;
      TextInputLayout textinputlayoutDischargeNotes = rootView.findViewById(id);
      if (textinputlayoutDischargeNotes == null) {
        break missingId;
      }

      id = R.id.textview_admission_date;
      TextView textviewAdmissionDate = rootView.findViewById(id);
      if (textviewAdmissionDate == null) {
        break missingId;
      }

      id = R.id.textview_admission_date_label;
      TextView textviewAdmissionDateLabel = rootView.findViewById(id);
      if (textviewAdmissionDateLabel == null) {
        break missingId;
      }

      id = R.id.textview_discharge_date;
      TextView textviewDischargeDate = rootView.findViewById(id);
      if (textviewDischargeDate == null) {
        break missingId;
      }

      id = R.id.textview_discharge_date_label;
      TextView textviewDischargeDateLabel = rootView.findViewById(id);
      if (textviewDischargeDateLabel == null) {
        break missingId;
      }

      id = R.id.textview_patient_name;
      TextView textviewPatientName = rootView.findViewById(id);
      if (textviewPatientName == null) {
        break missingId;
      }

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

      // Casting rootView assumes the layout's root element is a ConstraintLayout; any other type
      // throws ClassCastException at this point.
      return new DialogcontentDischargePatientBinding((ConstraintLayout) rootView, checkboxCreateSummary,
          edittextDischargeNotes, spaceDischargeNotes, spacePatientName, textinputlayoutDischargeNotes,
          textviewAdmissionDate, textviewAdmissionDateLabel, textviewDischargeDate,
          textviewDischargeDateLabel, textviewPatientName, textviewPatientNameLabel,
          textviewPatientRecordNumber, textviewPatientRecordNumberLabel);
    }
    // Reached only through a break; getResourceName maps id back to its full resource name, and
    // the exception is a NullPointerException naming that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
