/*
 * Binds the open-appointment layout. inflate creates it, then bind finds three buttons, a divider,
 * two text views and an indicator view and keeps them with the root. Nothing here sets text or
 * listeners; callers do that through the public fields after binding succeeds. Every field is
 * checked to be non-null before the private constructor runs.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientDashboardOpenAppointmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDashboardCancelAppointment;

  @NonNull
  public final Button buttonDashboardEditAppointment;

  @NonNull
  public final Button buttonStartVisit;

  /**
   * The divider and viewIndicator fields are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textviewAppointmentDescription;

  @NonNull
  public final TextView textviewOverdueIndicator;

  @NonNull
  public final View viewIndicator;

  /**
   * The constructor is private, so bind is the only path that creates an instance. That ensures
   * each field has passed its null check first.
   */
  private LayoutPatientDashboardOpenAppointmentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDashboardCancelAppointment,
      @NonNull Button buttonDashboardEditAppointment, @NonNull Button buttonStartVisit,
      @NonNull View divider, @NonNull TextView textviewAppointmentDescription,
      @NonNull TextView textviewOverdueIndicator, @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.buttonDashboardCancelAppointment = buttonDashboardCancelAppointment;
    this.buttonDashboardEditAppointment = buttonDashboardEditAppointment;
    this.buttonStartVisit = buttonStartVisit;
    this.divider = divider;
    this.textviewAppointmentDescription = textviewAppointmentDescription;
    this.textviewOverdueIndicator = textviewOverdueIndicator;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientDashboardOpenAppointmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout parameters for the root, so its XML layout
    // attributes wait until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientDashboardOpenAppointmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps control of attaching here. The returned root is the
    // inflated layout itself, not the parent, which bind depends on.
    View root = inflater.inflate(R.layout.layout_patient_dashboard_open_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientDashboardOpenAppointmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The seven lookups run in declaration order, and the first null decides the reported id. For
    // example, if the edit button and the overdue indicator are both missing, the edit button is
    // named.
    missingId: {
      id = R.id.button_dashboard_cancel_appointment;
      Button buttonDashboardCancelAppointment = rootView.findViewById(id);
      if (buttonDashboardCancelAppointment == null) {
        break missingId;
      }

      id = R.id.button_dashboard_edit_appointment;
      Button buttonDashboardEditAppointment = rootView.findViewById(id);
      if (buttonDashboardEditAppointment == null) {
        break missingId;
      }

      id = R.id.button_start_visit;
      Button buttonStartVisit = rootView.findViewById(id);
      if (buttonStartVisit == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textview_appointment_description;
      TextView textviewAppointmentDescription = rootView.findViewById(id);
      if (textviewAppointmentDescription == null) {
        break missingId;
      }

      id = R.id.textview_overdue_indicator;
      TextView textviewOverdueIndicator = rootView.findViewById(id);
      if (textviewOverdueIndicator == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      View viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so missing children are reported before
      // a wrong root type would raise ClassCastException.
      return new LayoutPatientDashboardOpenAppointmentBinding((RelativeLayout) rootView,
          buttonDashboardCancelAppointment, buttonDashboardEditAppointment, buttonStartVisit,
          divider, textviewAppointmentDescription, textviewOverdueIndicator, viewIndicator);
    }
    // The message carries the full resource name rather than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
