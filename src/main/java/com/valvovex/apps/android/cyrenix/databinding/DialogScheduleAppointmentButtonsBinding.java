/*
 * Holds typed references to the action buttons of the schedule-appointment button layout. Both
 * inflate methods end in bind, which finds six buttons by id and takes the container to be the
 * root itself. It builds an instance only when all six are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogScheduleAppointmentButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancelAppointment;

  @NonNull
  public final Button buttonClose;

  /**
   * Same object as rootView: bind assigns the root itself here, with no id lookup.
   */
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button buttonRescheduleAppointment;

  @NonNull
  public final Button buttonScheduleAppointment;

  @NonNull
  public final Button buttonStartEncounter;

  @NonNull
  public final Button buttonUpdateAppointment;

  private DialogScheduleAppointmentButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancelAppointment, @NonNull Button buttonClose,
      @NonNull LinearLayout buttonContainer, @NonNull Button buttonRescheduleAppointment,
      @NonNull Button buttonScheduleAppointment, @NonNull Button buttonStartEncounter,
      @NonNull Button buttonUpdateAppointment) {
    this.rootView = rootView;
    this.buttonCancelAppointment = buttonCancelAppointment;
    this.buttonClose = buttonClose;
    this.buttonContainer = buttonContainer;
    this.buttonRescheduleAppointment = buttonRescheduleAppointment;
    this.buttonScheduleAppointment = buttonScheduleAppointment;
    this.buttonStartEncounter = buttonStartEncounter;
    this.buttonUpdateAppointment = buttonUpdateAppointment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScheduleAppointmentButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScheduleAppointmentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by hand below, so the returned root is this layout
    // even when a parent is given; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_schedule_appointment_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScheduleAppointmentButtonsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.button_cancel_appointment;
      Button buttonCancelAppointment = rootView.findViewById(id);
      if (buttonCancelAppointment == null) {
        break missingId;
      }

      id = R.id.button_close;
      Button buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      // id is not updated here, so this step is never the one named in the error; a root of
      // another class fails with ClassCastException instead.
      LinearLayout buttonContainer = (LinearLayout) rootView;

      id = R.id.button_reschedule_appointment;
      Button buttonRescheduleAppointment = rootView.findViewById(id);
      if (buttonRescheduleAppointment == null) {
        break missingId;
      }

      id = R.id.button_schedule_appointment;
      Button buttonScheduleAppointment = rootView.findViewById(id);
      if (buttonScheduleAppointment == null) {
        break missingId;
      }

      id = R.id.button_start_encounter;
      Button buttonStartEncounter = rootView.findViewById(id);
      if (buttonStartEncounter == null) {
        break missingId;
      }

      id = R.id.button_update_appointment;
      Button buttonUpdateAppointment = rootView.findViewById(id);
      if (buttonUpdateAppointment == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as buttonContainer, so both fields name the same
      // LinearLayout.
      return new DialogScheduleAppointmentButtonsBinding((LinearLayout) rootView,
          buttonCancelAppointment, buttonClose, buttonContainer, buttonRescheduleAppointment,
          buttonScheduleAppointment, buttonStartEncounter, buttonUpdateAppointment);
    }
    // Example: if button_cancel_appointment and button_close are found but
    // button_reschedule_appointment is not, id holds R.id.button_reschedule_appointment and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
