/*
 * Binds the begin-new-encounter dialog content layout to typed fields under a ConstraintLayout
 * root. The fields are three text inputs with their three TextInputLayout wrappers, an
 * encounter-reason spinner of the project's CustomValueSpinner type, a plain prescriber Spinner,
 * and two labels. Either inflate overload routes into bind, which fetches ten children by ID and
 * also stores the root itself a second time under its own field. Construction happens only after
 * every lookup succeeds, so a binding always carries non-null views. Callers use getRoot to place
 * the tree and the public fields to read entries or fill the spinners.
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

public final class DialogcontentBeginNewEncounterBinding implements ViewBinding {
  /**
   * The root; layoutPatientProfileBeginNewEncounter below holds this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edittextEncounterBroughtBy;

  @NonNull
  public final TextInputEditText edittextEncounterReferredBy;

  @NonNull
  public final TextInputEditText edittextEncounterStartNotes;

  /**
   * Not looked up by ID: bind assigns it from the root view itself. It and getRoot therefore
   * return one instance, and it can never be the cause of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout layoutPatientProfileBeginNewEncounter;

  /**
   * Declared as the project's CustomValueSpinner, so the view under spinner_encounter_reason must
   * be that class or a subclass. The prescriber spinner below only needs to be a Spinner.
   */
  @NonNull
  public final CustomValueSpinner spinnerEncounterReason;

  @NonNull
  public final Spinner spinnerPrescriber;

  @NonNull
  public final TextInputLayout textinputlayoutEncounterReferredBy;

  @NonNull
  public final TextInputLayout textinputlayoutEncounterStartNotes;

  /**
   * The brought-by wrapper's field and ID carry an extra text segment that the other two wrappers
   * lack. Any rename in the layout must keep textinputlayout_text_encounter_brought_by or bind
   * will throw.
   */
  @NonNull
  public final TextInputLayout textinputlayoutTextEncounterBroughtBy;

  @NonNull
  public final TextView textviewEncounterReasonLabel;

  @NonNull
  public final TextView textviewPrescriberLabel;

  private DialogcontentBeginNewEncounterBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogcontentBeginNewEncounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentBeginNewEncounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the inflated root is always what reaches bind. A true
    // attachToParent with a null parent fails at that call.
    View root = inflater.inflate(R.layout.dialogcontent_begin_new_encounter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentBeginNewEncounterBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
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

      // No lookup and no change to id. The root is cast directly, after the first three lookups. A
      // root that is not a ConstraintLayout therefore passes those checks and then throws
      // ClassCastException here, before the spinner lookups.
      ConstraintLayout layoutPatientProfileBeginNewEncounter = (ConstraintLayout) rootView;

      id = R.id.spinner_encounter_reason;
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

      // The root is passed twice, once as rootView and once as the layout field, both the same
      // ConstraintLayout.
      return new DialogcontentBeginNewEncounterBinding((ConstraintLayout) rootView,
          edittextEncounterBroughtBy, edittextEncounterReferredBy, edittextEncounterStartNotes,
          layoutPatientProfileBeginNewEncounter, spinnerEncounterReason, spinnerPrescriber,
          textinputlayoutEncounterReferredBy, textinputlayoutEncounterStartNotes,
          textinputlayoutTextEncounterBroughtBy, textviewEncounterReasonLabel,
          textviewPrescriberLabel);
    }
    // Ten IDs can appear here, one per lookup. For instance, if only spinner_prescriber is
    // missing, the five earlier lookups and the root cast succeed, that name is reported, and the
    // remaining views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
