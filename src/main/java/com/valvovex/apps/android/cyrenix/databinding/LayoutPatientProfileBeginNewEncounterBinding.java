/*
 * Binds the form for starting a new encounter. It has three text inputs, each with a
 * TextInputLayout, a CustomValueSpinner for the reason, a plain Spinner for the prescriber, and
 * two label text views. bind treats every child as required and checks them in field order. The
 * root fills two fields, rootView and layoutPatientProfileBeginNewEncounter, so both always refer
 * to the same ConstraintLayout. LayoutPatientProfileContentBinding calls bind on the view it finds
 * by id layout_patient_profile_begin_new_encounter, so this class works on a subtree inside a
 * larger layout as well as on a root it inflated itself.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public final class LayoutPatientProfileBeginNewEncounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edittextEncounterBroughtBy;

  @NonNull
  public final TextInputEditText edittextEncounterReferredBy;

  @NonNull
  public final TextInputEditText edittextEncounterStartNotes;

  /**
   * This is the same object as rootView, exposed under the root's id name. Changing it changes the
   * root.
   */
  @NonNull
  public final ConstraintLayout layoutPatientProfileBeginNewEncounter;

  @NonNull
  public final CustomValueSpinner spinnerEncounterReason;

  @NonNull
  public final Spinner spinnerPrescriber;

  @NonNull
  public final TextInputLayout textinputlayoutEncounterReferredBy;

  @NonNull
  public final TextInputLayout textinputlayoutEncounterStartNotes;

  @NonNull
  public final TextInputLayout textinputlayoutTextEncounterBroughtBy;

  @NonNull
  public final TextView textviewEncounterReasonLabel;

  @NonNull
  public final TextView textviewPrescriberLabel;

  /**
   * Private, so instances come only from bind, which has already null-checked every view passed
   * here.
   */
  private LayoutPatientProfileBeginNewEncounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edittextEncounterBroughtBy,
      @NonNull TextInputEditText edittextEncounterReferredBy,
      @NonNull TextInputEditText edittextEncounterStartNotes,
      @NonNull ConstraintLayout layoutPatientProfileBeginNewEncounter,
      @NonNull CustomValueSpinner spinnerEncounterReason, @NonNull Spinner spinnerPrescriber,
      @NonNull TextInputLayout textinputlayoutEncounterReferredBy,
      @NonNull TextInputLayout textinputlayoutEncounterStartNotes,
      @NonNull TextInputLayout textinputlayoutTextEncounterBroughtBy,
      @NonNull TextView textviewEncounterReasonLabel, @NonNull TextView textviewPrescriberLabel) {
    this.rootView = rootView;
    this.edittextEncounterBroughtBy = edittextEncounterBroughtBy;
    this.edittextEncounterReferredBy = edittextEncounterReferredBy;
    this.edittextEncounterStartNotes = edittextEncounterStartNotes;
    this.layoutPatientProfileBeginNewEncounter = layoutPatientProfileBeginNewEncounter;
    this.spinnerEncounterReason = spinnerEncounterReason;
    this.spinnerPrescriber = spinnerPrescriber;
    this.textinputlayoutEncounterReferredBy = textinputlayoutEncounterReferredBy;
    this.textinputlayoutEncounterStartNotes = textinputlayoutEncounterStartNotes;
    this.textinputlayoutTextEncounterBroughtBy = textinputlayoutTextEncounterBroughtBy;
    this.textviewEncounterReasonLabel = textviewEncounterReasonLabel;
    this.textviewPrescriberLabel = textviewPrescriberLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientProfileBeginNewEncounterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the form stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientProfileBeginNewEncounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_patient_profile_begin_new_encounter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientProfileBeginNewEncounterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The three edit texts are checked first, then the root cast, then the spinners, the input
    // layouts and the labels. A missing view later in that order is reported only if everything
    // before it exists.
    missingId: {
      id = R.id.edittext_encounter_brought_by;
      TextInputEditText edittextEncounterBroughtBy = rootView.findViewById(id);
      if (edittextEncounterBroughtBy == null) {
        break missingId;
      }

      id = R.id.edittext_encounter_referred_by;
      TextInputEditText edittextEncounterReferredBy = rootView.findViewById(id);
      if (edittextEncounterReferredBy == null) {
        break missingId;
      }

      id = R.id.edittext_encounter_start_notes;
      TextInputEditText edittextEncounterStartNotes = rootView.findViewById(id);
      if (edittextEncounterStartNotes == null) {
        break missingId;
      }

      // There is no lookup and no change to id here. The root is cast directly, so a root that is
      // not a ConstraintLayout throws ClassCastException at this point, before the spinners are
      // checked, rather than a missing-view error.
      ConstraintLayout layoutPatientProfileBeginNewEncounter = (ConstraintLayout) rootView;

      id = R.id.spinner_encounter_reason;
      // Assigning the result to CustomValueSpinner inserts a cast. A view with this id of another
      // class makes bind throw ClassCastException instead of the missing-view exception.
      CustomValueSpinner spinnerEncounterReason = rootView.findViewById(id);
      if (spinnerEncounterReason == null) {
        break missingId;
      }

      id = R.id.spinner_prescriber;
      Spinner spinnerPrescriber = rootView.findViewById(id);
      if (spinnerPrescriber == null) {
        break missingId;
      }

      id = R.id.textinputlayout_encounter_referred_by;
      TextInputLayout textinputlayoutEncounterReferredBy = rootView.findViewById(id);
      if (textinputlayoutEncounterReferredBy == null) {
        break missingId;
      }

      id = R.id.textinputlayout_encounter_start_notes;
      TextInputLayout textinputlayoutEncounterStartNotes = rootView.findViewById(id);
      if (textinputlayoutEncounterStartNotes == null) {
        break missingId;
      }

      // If this view is absent, the message names R.id.textinputlayout_text_encounter_brought_by.
      id = R.id.textinputlayout_text_encounter_brought_by;
      TextInputLayout textinputlayoutTextEncounterBroughtBy = rootView.findViewById(id);
      if (textinputlayoutTextEncounterBroughtBy == null) {
        break missingId;
      }

      id = R.id.textview_encounter_reason_label;
      TextView textviewEncounterReasonLabel = rootView.findViewById(id);
      if (textviewEncounterReasonLabel == null) {
        break missingId;
      }

      id = R.id.textview_prescriber_label;
      TextView textviewPrescriberLabel = rootView.findViewById(id);
      if (textviewPrescriberLabel == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as the named layout field.
      return new LayoutPatientProfileBeginNewEncounterBinding((ConstraintLayout) rootView,
          edittextEncounterBroughtBy, edittextEncounterReferredBy, edittextEncounterStartNotes,
          layoutPatientProfileBeginNewEncounter, spinnerEncounterReason, spinnerPrescriber,
          textinputlayoutEncounterReferredBy, textinputlayoutEncounterStartNotes,
          textinputlayoutTextEncounterBroughtBy, textviewEncounterReasonLabel,
          textviewPrescriberLabel);
    }
    // Example: in a view where only spinner_prescriber is absent, bind passes the three edit
    // texts, the cast and the reason spinner, then breaks with id equal to
    // R.id.spinner_prescriber. That name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
