/*
 * Binds the views of the dialog_schedule_appointment_patient layout to typed final fields, so
 * callers reach each child without looking it up again. Both inflate overloads inflate the layout
 * and pass the new root to bind. bind finds every required child by id in a fixed order and only
 * then calls the private constructor. bind can also be called on a view inflated elsewhere. A
 * binding holds nothing but these references, so it is only as current as the view tree it was
 * built from.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public final class DialogScheduleAppointmentPatientBinding implements ViewBinding {
  /**
   * The top-level LinearLayout of the layout. It is kept private and exposed only through getRoot,
   * while every child view below is public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonSelectAppointmentDate;

  @NonNull
  public final ImageButton buttonSelectAppointmentTime;

  @NonNull
  public final TextInputEditText edittextAppointmentNotes;

  @NonNull
  public final ConstraintLayout layoutScheduleAppointment;

  @NonNull
  public final Spinner spinnerAppointmentDate;

  /**
   * Typed as CustomValueSpinner rather than Spinner, so the view carrying this id must be of that
   * class. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomValueSpinner spinnerAppointmentReason;

  /**
   * Also a CustomValueSpinner, with the same class requirement as spinnerAppointmentReason. The
   * date, time and encounter-type spinners only need to be a Spinner.
   */
  @NonNull
  public final CustomValueSpinner spinnerAppointmentReschedulingReason;

  @NonNull
  public final Spinner spinnerAppointmentTime;

  @NonNull
  public final Spinner spinnerEncounterType;

  @NonNull
  public final TextInputLayout textinputlayoutAppointmentNotes;

  @NonNull
  public final TextView textviewAppointmentConflictTimeUnavailable;

  @NonNull
  public final TextView textviewAppointmentDate;

  @NonNull
  public final TextView textviewAppointmentReason;

  @NonNull
  public final TextView textviewAppointmentRescheduling;

  @NonNull
  public final TextView textviewAppointmentReschedulingReason;

  @NonNull
  public final TextView textviewAppointmentTime;

  @NonNull
  public final TextView textviewEncounterTypeLabel;

  /**
   * Private, so instances come only from bind, after each of the seventeen children has been
   * found. It stores the references unchanged and checks nothing itself.
   */
  private DialogScheduleAppointmentPatientBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonSelectAppointmentDate,
      @NonNull ImageButton buttonSelectAppointmentTime,
      @NonNull TextInputEditText edittextAppointmentNotes,
      @NonNull ConstraintLayout layoutScheduleAppointment, @NonNull Spinner spinnerAppointmentDate,
      @NonNull CustomValueSpinner spinnerAppointmentReason,
      @NonNull CustomValueSpinner spinnerAppointmentReschedulingReason,
      @NonNull Spinner spinnerAppointmentTime, @NonNull Spinner spinnerEncounterType,
      @NonNull TextInputLayout textinputlayoutAppointmentNotes,
      @NonNull TextView textviewAppointmentConflictTimeUnavailable,
      @NonNull TextView textviewAppointmentDate, @NonNull TextView textviewAppointmentReason,
      @NonNull TextView textviewAppointmentRescheduling,
      @NonNull TextView textviewAppointmentReschedulingReason,
      @NonNull TextView textviewAppointmentTime, @NonNull TextView textviewEncounterTypeLabel) {
    this.rootView = rootView;
    this.buttonSelectAppointmentDate = buttonSelectAppointmentDate;
    this.buttonSelectAppointmentTime = buttonSelectAppointmentTime;
    this.edittextAppointmentNotes = edittextAppointmentNotes;
    this.layoutScheduleAppointment = layoutScheduleAppointment;
    this.spinnerAppointmentDate = spinnerAppointmentDate;
    this.spinnerAppointmentReason = spinnerAppointmentReason;
    this.spinnerAppointmentReschedulingReason = spinnerAppointmentReschedulingReason;
    this.spinnerAppointmentTime = spinnerAppointmentTime;
    this.spinnerEncounterType = spinnerEncounterType;
    this.textinputlayoutAppointmentNotes = textinputlayoutAppointmentNotes;
    this.textviewAppointmentConflictTimeUnavailable = textviewAppointmentConflictTimeUnavailable;
    this.textviewAppointmentDate = textviewAppointmentDate;
    this.textviewAppointmentReason = textviewAppointmentReason;
    this.textviewAppointmentRescheduling = textviewAppointmentRescheduling;
    this.textviewAppointmentReschedulingReason = textviewAppointmentReschedulingReason;
    this.textviewAppointmentTime = textviewAppointmentTime;
    this.textviewEncounterTypeLabel = textviewEncounterTypeLabel;
  }

  /**
   * Satisfies ViewBinding. It returns the same LinearLayout on every call, the one bind cast from
   * its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching. The root gets no layout params from a parent and is
   * left detached for the caller to place.
   */
  @NonNull
  public static DialogScheduleAppointmentPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calls the inflater with attachToRoot false even when attaching, so the inflater returns the
   * layout's own root rather than the parent, and bind needs that root. A given parent only
   * supplies layout params here. When attachToParent is true, parent must be non-null, because
   * addView is then called on it directly.
   */
  @NonNull
  public static DialogScheduleAppointmentPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_schedule_appointment_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView. If a child is missing, the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants. Its generic result is assigned with an
   * implicit cast, so a view of the wrong class at an id throws ClassCastException instead of
   * taking the missing-id path. Lookups run in field order and stop at the first absent id. For
   * example, if only spinner_appointment_time were absent, the seven lookups before it succeed, id
   * still holds that id, and the message ends in id/spinner_appointment_time.
   */
  @NonNull
  public static DialogScheduleAppointmentPatientBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.button_select_appointment_date;
      ImageButton buttonSelectAppointmentDate = rootView.findViewById(id);
      if (buttonSelectAppointmentDate == null) {
        break missingId;
      }

      id = R.id.button_select_appointment_time;
      ImageButton buttonSelectAppointmentTime = rootView.findViewById(id);
      if (buttonSelectAppointmentTime == null) {
        break missingId;
      }

      id = R.id.edittext_appointment_notes;
      TextInputEditText edittextAppointmentNotes = rootView.findViewById(id);
      if (edittextAppointmentNotes == null) {
        break missingId;
      }

      id = R.id.layout_schedule_appointment;
      ConstraintLayout layoutScheduleAppointment = rootView.findViewById(id);
      if (layoutScheduleAppointment == null) {
        break missingId;
      }

      id = R.id.spinner_appointment_date;
      Spinner spinnerAppointmentDate = rootView.findViewById(id);
      if (spinnerAppointmentDate == null) {
        break missingId;
      }

      id = R.id.spinner_appointment_reason;
      CustomValueSpinner spinnerAppointmentReason = rootView.findViewById(id);
      if (spinnerAppointmentReason == null) {
        break missingId;
      }

      id = R.id.spinner_appointment_rescheduling_reason;
      CustomValueSpinner spinnerAppointmentReschedulingReason = rootView.findViewById(id);
      if (spinnerAppointmentReschedulingReason == null) {
        break missingId;
      }

      id = R.id.spinner_appointment_time;
      Spinner spinnerAppointmentTime = rootView.findViewById(id);
      if (spinnerAppointmentTime == null) {
        break missingId;
      }

      id = R.id.spinner_encounter_type;
      Spinner spinnerEncounterType = rootView.findViewById(id);
      if (spinnerEncounterType == null) {
        break missingId;
      }

      id = R.id.textinputlayout_appointment_notes;
      TextInputLayout textinputlayoutAppointmentNotes = rootView.findViewById(id);
      if (textinputlayoutAppointmentNotes == null) {
        break missingId;
      }

      id = R.id.textview_appointment_conflict_time_unavailable;
      TextView textviewAppointmentConflictTimeUnavailable = rootView.findViewById(id);
      if (textviewAppointmentConflictTimeUnavailable == null) {
        break missingId;
      }

      id = R.id.textview_appointment_date;
      TextView textviewAppointmentDate = rootView.findViewById(id);
      if (textviewAppointmentDate == null) {
        break missingId;
      }

      id = R.id.textview_appointment_reason;
      TextView textviewAppointmentReason = rootView.findViewById(id);
      if (textviewAppointmentReason == null) {
        break missingId;
      }

      id = R.id.textview_appointment_rescheduling;
      TextView textviewAppointmentRescheduling = rootView.findViewById(id);
      if (textviewAppointmentRescheduling == null) {
        break missingId;
      }

      id = R.id.textview_appointment_rescheduling_reason;
      TextView textviewAppointmentReschedulingReason = rootView.findViewById(id);
      if (textviewAppointmentReschedulingReason == null) {
        break missingId;
      }

      id = R.id.textview_appointment_time;
      TextView textviewAppointmentTime = rootView.findViewById(id);
      if (textviewAppointmentTime == null) {
        break missingId;
      }

      id = R.id.textview_encounter_type_label;
      TextView textviewEncounterTypeLabel = rootView.findViewById(id);
      if (textviewEncounterTypeLabel == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view. The cast still requires the view
      // passed in to be a LinearLayout, so another root type throws ClassCastException even when
      // every child exists.
      return new DialogScheduleAppointmentPatientBinding((LinearLayout) rootView,
          buttonSelectAppointmentDate, buttonSelectAppointmentTime, edittextAppointmentNotes,
          layoutScheduleAppointment, spinnerAppointmentDate, spinnerAppointmentReason,
          spinnerAppointmentReschedulingReason, spinnerAppointmentTime, spinnerEncounterType,
          textinputlayoutAppointmentNotes, textviewAppointmentConflictTimeUnavailable,
          textviewAppointmentDate, textviewAppointmentReason, textviewAppointmentRescheduling,
          textviewAppointmentReschedulingReason, textviewAppointmentTime,
          textviewEncounterTypeLabel);
    }
    // Reached only through a break, so id is the first absent id. getResourceName turns it into
    // the package:type/entry form for the message. This local shares the name missingId with the
    // label, which Java allows because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of inflate or bind get no compile-time notice
    // that the layout may lack a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
