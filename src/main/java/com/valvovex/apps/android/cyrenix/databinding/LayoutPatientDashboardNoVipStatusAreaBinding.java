/*
 * Binds the status area of the no-VIP dashboard. It stores three buttons, two text views, an
 * indicator view and the root in final fields. LayoutPatientDashboardNoVipBinding.bind calls bind
 * directly on an already inflated child, so inflate is needed only when this layout stands alone.
 * Lookups stop at the first missing view, which is reported by its resource name, so at most one
 * problem is reported per call.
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

public final class LayoutPatientDashboardNoVipStatusAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDashboardScheduleAppointment;

  @NonNull
  public final Button buttonStartATelevisit;

  @NonNull
  public final Button buttonStartAVisit;

  /**
   * This field is the root view itself, cast to RelativeLayout, and is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout layoutPatientStatusNoActiveEncounter;

  @NonNull
  public final TextView textviewPatientStatus;

  @NonNull
  public final TextView textviewPatientStatusOutstandinginvoicesindicator;

  /**
   * Typed as a plain View, so callers get only View methods such as visibility or background
   * without a cast.
   */
  @NonNull
  public final View viewIndicatorPatientStatus;

  private LayoutPatientDashboardNoVipStatusAreaBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDashboardScheduleAppointment, @NonNull Button buttonStartATelevisit,
      @NonNull Button buttonStartAVisit,
      @NonNull RelativeLayout layoutPatientStatusNoActiveEncounter,
      @NonNull TextView textviewPatientStatus,
      @NonNull TextView textviewPatientStatusOutstandinginvoicesindicator,
      @NonNull View viewIndicatorPatientStatus) {
    this.rootView = rootView;
    this.buttonDashboardScheduleAppointment = buttonDashboardScheduleAppointment;
    this.buttonStartATelevisit = buttonStartATelevisit;
    this.buttonStartAVisit = buttonStartAVisit;
    this.layoutPatientStatusNoActiveEncounter = layoutPatientStatusNoActiveEncounter;
    this.textviewPatientStatus = textviewPatientStatus;
    this.textviewPatientStatusOutstandinginvoicesindicator = textviewPatientStatusOutstandinginvoicesindicator;
    this.viewIndicatorPatientStatus = viewIndicatorPatientStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientDashboardNoVipStatusAreaBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This gives a detached view with no parent-made layout parameters; the caller must add it to
    // a container to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientDashboardNoVipStatusAreaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout parameters can be built. The view is attached later by
    // addView, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_patient_dashboard_no_vip_status_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientDashboardNoVipStatusAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked in field order. For example, if both the televisit and visit buttons are
    // absent, the televisit button's id is reported.
    missingId: {
      id = R.id.button_dashboard_schedule_appointment;
      Button buttonDashboardScheduleAppointment = rootView.findViewById(id);
      if (buttonDashboardScheduleAppointment == null) {
        break missingId;
      }

      id = R.id.button_start_a_televisit;
      Button buttonStartATelevisit = rootView.findViewById(id);
      if (buttonStartATelevisit == null) {
        break missingId;
      }

      id = R.id.button_start_a_visit;
      Button buttonStartAVisit = rootView.findViewById(id);
      if (buttonStartAVisit == null) {
        break missingId;
      }

      // This field needs no lookup because it is the root. The cast runs before the two text views
      // and the indicator are checked, so a root that is not a RelativeLayout raises
      // ClassCastException even if those children are also missing.
      RelativeLayout layoutPatientStatusNoActiveEncounter = (RelativeLayout) rootView;

      id = R.id.textview_patient_status;
      TextView textviewPatientStatus = rootView.findViewById(id);
      if (textviewPatientStatus == null) {
        break missingId;
      }

      id = R.id.textview_patient_status_outstandinginvoicesindicator;
      TextView textviewPatientStatusOutstandinginvoicesindicator = rootView.findViewById(id);
      if (textviewPatientStatusOutstandinginvoicesindicator == null) {
        break missingId;
      }

      id = R.id.view_indicator_patient_status;
      View viewIndicatorPatientStatus = rootView.findViewById(id);
      if (viewIndicatorPatientStatus == null) {
        break missingId;
      }

      return new LayoutPatientDashboardNoVipStatusAreaBinding((RelativeLayout) rootView, buttonDashboardScheduleAppointment, buttonStartATelevisit, buttonStartAVisit, layoutPatientStatusNoActiveEncounter, textviewPatientStatus, textviewPatientStatusOutstandinginvoicesindicator, viewIndicatorPatientStatus);
    }
    // getResourceName turns the int id into the full package:type/entry name, so the message shows
    // a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
