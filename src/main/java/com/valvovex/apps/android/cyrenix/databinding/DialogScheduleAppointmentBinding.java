/*
 * Holds typed references to the views of the schedule-appointment dialog layout, so callers can
 * reach them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * Bind finds every required child by id and wraps the included loading overlay in its own binding.
 * Only then does it build an instance, so every public field of a returned object refers to a real
 * view. If any lookup fails, no instance is made and a NullPointerException names the missing id.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alamkanak.weekview.WeekView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

/**
 * Every field is final and is set once by the private constructor. The constructor is reached only
 * from bind after all lookups succeed, so any field can be read without a null check.
 */
public final class DialogScheduleAppointmentBinding implements ViewBinding {
  /**
   * The outermost view of the layout and the same object handed to bind; it is kept private and
   * exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier barrierAppointmentNotesTop;

  @NonNull
  public final ImageButton buttonSelectAppointmentDate;

  @NonNull
  public final ImageButton buttonSelectAppointmentTime;

  @NonNull
  public final ImageButton buttonToday;

  /**
   * Week calendar view from the WeekView library; bind asks for this exact type, so the layout
   * must declare that class for this id.
   */
  @NonNull
  public final WeekView calendar;

  @NonNull
  public final TextInputEditText edittextAppointmentNotes;

  @NonNull
  public final TextInputEditText edittextAppointmentReferredBy;

  @NonNull
  public final ConstraintLayout layoutScheduleAppointment;

  /**
   * Holds the nested binding that bind builds from the view with id loadingoverlay, not that view
   * itself.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding loadingoverlay;

  @NonNull
  public final Spinner spinnerAppointmentDate;

  /**
   * This and the next four spinners are typed as CustomValueSpinner rather than plain Spinner; the
   * layout must use that class for their ids, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final CustomValueSpinner spinnerAppointmentDuration;

  @NonNull
  public final CustomValueSpinner spinnerAppointmentMethod;

  @NonNull
  public final CustomValueSpinner spinnerAppointmentReason;

  @NonNull
  public final CustomValueSpinner spinnerAppointmentReschedulingReason;

  @NonNull
  public final CustomValueSpinner spinnerAppointmentSource;

  @NonNull
  public final Spinner spinnerAppointmentTime;

  @NonNull
  public final Spinner spinnerEncounterType;

  @NonNull
  public final Spinner spinnerPrescriber;

  @NonNull
  public final TextInputLayout textinputlayoutAppointmentNotes;

  @NonNull
  public final TextInputLayout textinputlayoutAppointmentReferredBy;

  @NonNull
  public final TextView textviewAppointmentConflictBusinessHours;

  @NonNull
  public final TextView textviewAppointmentConflictInThePast;

  @NonNull
  public final TextView textviewAppointmentConflictOtherAppointments;

  @NonNull
  public final TextView textviewAppointmentDate;

  @NonNull
  public final TextView textviewAppointmentDuration;

  @NonNull
  public final TextView textviewAppointmentMethod;

  @NonNull
  public final TextView textviewAppointmentReason;

  @NonNull
  public final TextView textviewAppointmentRescheduling;

  @NonNull
  public final TextView textviewAppointmentReschedulingReason;

  @NonNull
  public final TextView textviewAppointmentSource;

  @NonNull
  public final TextView textviewAppointmentTime;

  @NonNull
  public final TextView textviewEncounterTypeLabel;

  @NonNull
  public final TextView textviewPrescriberLabel;

  /**
   * Only bind calls this, passing views in the same order as the parameters. Many parameters share
   * a type (thirteen TextViews, five CustomValueSpinners, four Spinners, three ImageButtons), so
   * swapping two arguments still compiles and silently ties a field to the wrong view; keep this
   * list and the call in bind in step.
   */
  private DialogScheduleAppointmentBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier barrierAppointmentNotesTop, @NonNull ImageButton buttonSelectAppointmentDate,
      @NonNull ImageButton buttonSelectAppointmentTime, @NonNull ImageButton buttonToday,
      @NonNull WeekView calendar, @NonNull TextInputEditText edittextAppointmentNotes,
      @NonNull TextInputEditText edittextAppointmentReferredBy,
      @NonNull ConstraintLayout layoutScheduleAppointment,
      @NonNull LayoutLoadingoverlayAltBinding loadingoverlay, @NonNull Spinner spinnerAppointmentDate,
      @NonNull CustomValueSpinner spinnerAppointmentDuration,
      @NonNull CustomValueSpinner spinnerAppointmentMethod,
      @NonNull CustomValueSpinner spinnerAppointmentReason,
      @NonNull CustomValueSpinner spinnerAppointmentReschedulingReason,
      @NonNull CustomValueSpinner spinnerAppointmentSource, @NonNull Spinner spinnerAppointmentTime,
      @NonNull Spinner spinnerEncounterType, @NonNull Spinner spinnerPrescriber,
      @NonNull TextInputLayout textinputlayoutAppointmentNotes,
      @NonNull TextInputLayout textinputlayoutAppointmentReferredBy,
      @NonNull TextView textviewAppointmentConflictBusinessHours,
      @NonNull TextView textviewAppointmentConflictInThePast,
      @NonNull TextView textviewAppointmentConflictOtherAppointments,
      @NonNull TextView textviewAppointmentDate, @NonNull TextView textviewAppointmentDuration,
      @NonNull TextView textviewAppointmentMethod, @NonNull TextView textviewAppointmentReason,
      @NonNull TextView textviewAppointmentRescheduling,
      @NonNull TextView textviewAppointmentReschedulingReason,
      @NonNull TextView textviewAppointmentSource, @NonNull TextView textviewAppointmentTime,
      @NonNull TextView textviewEncounterTypeLabel, @NonNull TextView textviewPrescriberLabel) {
    // Each reference is stored as given and nothing here checks for null, so the non-null
    // guarantee rests entirely on bind.
    this.rootView = rootView;
    this.barrierAppointmentNotesTop = barrierAppointmentNotesTop;
    this.buttonSelectAppointmentDate = buttonSelectAppointmentDate;
    this.buttonSelectAppointmentTime = buttonSelectAppointmentTime;
    this.buttonToday = buttonToday;
    this.calendar = calendar;
    this.edittextAppointmentNotes = edittextAppointmentNotes;
    this.edittextAppointmentReferredBy = edittextAppointmentReferredBy;
    this.layoutScheduleAppointment = layoutScheduleAppointment;
    this.loadingoverlay = loadingoverlay;
    this.spinnerAppointmentDate = spinnerAppointmentDate;
    this.spinnerAppointmentDuration = spinnerAppointmentDuration;
    this.spinnerAppointmentMethod = spinnerAppointmentMethod;
    this.spinnerAppointmentReason = spinnerAppointmentReason;
    this.spinnerAppointmentReschedulingReason = spinnerAppointmentReschedulingReason;
    this.spinnerAppointmentSource = spinnerAppointmentSource;
    this.spinnerAppointmentTime = spinnerAppointmentTime;
    this.spinnerEncounterType = spinnerEncounterType;
    this.spinnerPrescriber = spinnerPrescriber;
    this.textinputlayoutAppointmentNotes = textinputlayoutAppointmentNotes;
    this.textinputlayoutAppointmentReferredBy = textinputlayoutAppointmentReferredBy;
    this.textviewAppointmentConflictBusinessHours = textviewAppointmentConflictBusinessHours;
    this.textviewAppointmentConflictInThePast = textviewAppointmentConflictInThePast;
    this.textviewAppointmentConflictOtherAppointments = textviewAppointmentConflictOtherAppointments;
    this.textviewAppointmentDate = textviewAppointmentDate;
    this.textviewAppointmentDuration = textviewAppointmentDuration;
    this.textviewAppointmentMethod = textviewAppointmentMethod;
    this.textviewAppointmentReason = textviewAppointmentReason;
    this.textviewAppointmentRescheduling = textviewAppointmentRescheduling;
    this.textviewAppointmentReschedulingReason = textviewAppointmentReschedulingReason;
    this.textviewAppointmentSource = textviewAppointmentSource;
    this.textviewAppointmentTime = textviewAppointmentTime;
    this.textviewEncounterTypeLabel = textviewEncounterTypeLabel;
    this.textviewPrescriberLabel = textviewPrescriberLabel;
  }

  /**
   * Returns the root that bind received; because findViewById searches only that root and its
   * descendants, it contains every view held by the fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is left
   * detached; this is the same as calling the three-argument form with null and false.
   */
  @NonNull
  public static DialogScheduleAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it. When attachToParent is true,
   * parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static DialogScheduleAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when a parent is given. Passing parent still
    // lets it build layout parameters suited to that container, and attaching by hand below keeps
    // the returned view the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_schedule_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view is reported only once the root already sits
    // in parent.
    return bind(root);
  }

  @NonNull
  public static DialogScheduleAppointmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its id.
    int id;
    // The labeled block is the single exit for failures: every null lookup breaks out to the throw
    // below, while success returns from inside the block, so code after the block runs only on
    // failure.
    missingId: {
      // id is set before each lookup and left unchanged on a break, which is how the error below
      // knows which view was missing.
      id = R.id.barrier_appointment_notes_top;
      // findViewById casts its result to the declared type, so a view with this id but of another
      // class throws ClassCastException here instead of breaking out.
      Barrier barrierAppointmentNotesTop = rootView.findViewById(id);
      if (barrierAppointmentNotesTop == null) {
        break missingId;
      }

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

      id = R.id.button_today;
      ImageButton buttonToday = rootView.findViewById(id);
      if (buttonToday == null) {
        break missingId;
      }

      id = R.id.calendar;
      WeekView calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.edittext_appointment_notes;
      TextInputEditText edittextAppointmentNotes = rootView.findViewById(id);
      if (edittextAppointmentNotes == null) {
        break missingId;
      }

      id = R.id.edittext_appointment_referred_by;
      TextInputEditText edittextAppointmentReferredBy = rootView.findViewById(id);
      if (edittextAppointmentReferredBy == null) {
        break missingId;
      }

      id = R.id.layout_schedule_appointment;
      ConstraintLayout layoutScheduleAppointment = rootView.findViewById(id);
      if (layoutScheduleAppointment == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      // Looked up as a plain View because only the nested binding needs its real type.
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      // The nested binding is built at this point, before the remaining lookups, so any failure
      // inside it surfaces ahead of a missing view further down the list.
      LayoutLoadingoverlayAltBinding binding_loadingoverlay = LayoutLoadingoverlayAltBinding.bind(loadingoverlay);

      id = R.id.spinner_appointment_date;
      Spinner spinnerAppointmentDate = rootView.findViewById(id);
      if (spinnerAppointmentDate == null) {
        break missingId;
      }

      id = R.id.spinner_appointment_duration;
      CustomValueSpinner spinnerAppointmentDuration = rootView.findViewById(id);
      if (spinnerAppointmentDuration == null) {
        break missingId;
      }

      id = R.id.spinner_appointment_method;
      CustomValueSpinner spinnerAppointmentMethod = rootView.findViewById(id);
      if (spinnerAppointmentMethod == null) {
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

      id = R.id.spinner_appointment_source;
      CustomValueSpinner spinnerAppointmentSource = rootView.findViewById(id);
      if (spinnerAppointmentSource == null) {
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

      id = R.id.spinner_prescriber;
      Spinner spinnerPrescriber = rootView.findViewById(id);
      if (spinnerPrescriber == null) {
        break missingId;
      }

      id = R.id.textinputlayout_appointment_notes;
      TextInputLayout textinputlayoutAppointmentNotes = rootView.findViewById(id);
      if (textinputlayoutAppointmentNotes == null) {
        break missingId;
      }

      id = R.id.textinputlayout_appointment_referred_by;
      TextInputLayout textinputlayoutAppointmentReferredBy = rootView.findViewById(id);
      if (textinputlayoutAppointmentReferredBy == null) {
        break missingId;
      }

      id = R.id.textview_appointment_conflict_business_hours;
      TextView textviewAppointmentConflictBusinessHours = rootView.findViewById(id);
      if (textviewAppointmentConflictBusinessHours == null) {
        break missingId;
      }

      id = R.id.textview_appointment_conflict_in_the_past;
      TextView textviewAppointmentConflictInThePast = rootView.findViewById(id);
      if (textviewAppointmentConflictInThePast == null) {
        break missingId;
      }

      id = R.id.textview_appointment_conflict_other_appointments;
      TextView textviewAppointmentConflictOtherAppointments = rootView.findViewById(id);
      if (textviewAppointmentConflictOtherAppointments == null) {
        break missingId;
      }

      id = R.id.textview_appointment_date;
      TextView textviewAppointmentDate = rootView.findViewById(id);
      if (textviewAppointmentDate == null) {
        break missingId;
      }

      id = R.id.textview_appointment_duration;
      TextView textviewAppointmentDuration = rootView.findViewById(id);
      if (textviewAppointmentDuration == null) {
        break missingId;
      }

      id = R.id.textview_appointment_method;
      TextView textviewAppointmentMethod = rootView.findViewById(id);
      if (textviewAppointmentMethod == null) {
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

      id = R.id.textview_appointment_source;
      TextView textviewAppointmentSource = rootView.findViewById(id);
      if (textviewAppointmentSource == null) {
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

      // Last of the thirty-three id lookups; getting past it means every field will hold a found
      // view.
      id = R.id.textview_prescriber_label;
      TextView textviewPrescriberLabel = rootView.findViewById(id);
      if (textviewPrescriberLabel == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup succeeded, so a root of another
      // class is reported as a ClassCastException rather than as a missing id. Arguments follow
      // the constructor's parameter order exactly.
      return new DialogScheduleAppointmentBinding((LinearLayout) rootView,
          barrierAppointmentNotesTop, buttonSelectAppointmentDate, buttonSelectAppointmentTime,
          buttonToday, calendar, edittextAppointmentNotes, edittextAppointmentReferredBy,
          layoutScheduleAppointment, binding_loadingoverlay, spinnerAppointmentDate,
          spinnerAppointmentDuration, spinnerAppointmentMethod, spinnerAppointmentReason,
          spinnerAppointmentReschedulingReason, spinnerAppointmentSource, spinnerAppointmentTime,
          spinnerEncounterType, spinnerPrescriber, textinputlayoutAppointmentNotes,
          textinputlayoutAppointmentReferredBy, textviewAppointmentConflictBusinessHours,
          textviewAppointmentConflictInThePast, textviewAppointmentConflictOtherAppointments,
          textviewAppointmentDate, textviewAppointmentDuration, textviewAppointmentMethod,
          textviewAppointmentReason, textviewAppointmentRescheduling,
          textviewAppointmentReschedulingReason, textviewAppointmentSource, textviewAppointmentTime,
          textviewEncounterTypeLabel, textviewPrescriberLabel);
    }
    // Reached only through a break. Example: if the barrier and both select buttons are found but
    // button_today is not, id still holds R.id.button_today. getResourceName then turns it into a
    // name of the form package:id/button_today.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding; the
    // message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
