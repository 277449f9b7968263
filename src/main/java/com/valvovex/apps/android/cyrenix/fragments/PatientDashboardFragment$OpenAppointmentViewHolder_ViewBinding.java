/*
 * Connects an OpenAppointmentViewHolder to one inflated open-appointment row. The constructor
 * looks up the description text, the overdue indicator and three buttons by id, checks each view's
 * type and stores it in the holder. unbind() releases the holder and nulls those same five fields,
 * and it may run only once.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientDashboardFragment$OpenAppointmentViewHolder_ViewBinding implements Unbinder {
  private PatientDashboardFragment.OpenAppointmentViewHolder target;

  public PatientDashboardFragment$OpenAppointmentViewHolder_ViewBinding(
      PatientDashboardFragment.OpenAppointmentViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the row layout lacks the id or the view
    // is not the expected TextView or Button.
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_description, "field 'descriptionTextView'", TextView.class);
    target.overdueIndicatorTextView = Utils.findRequiredViewAsType(source, R.id.textview_overdue_indicator, "field 'overdueIndicatorTextView'", TextView.class);
    target.startVisitButton = Utils.findRequiredViewAsType(source, R.id.button_start_visit, "field 'startVisitButton'", Button.class);
    target.editAppointmentButton = Utils.findRequiredViewAsType(source, R.id.button_dashboard_edit_appointment, "field 'editAppointmentButton'", Button.class);
    target.cancelAppointmentButton = Utils.findRequiredViewAsType(source, R.id.button_dashboard_cancel_appointment, "field 'cancelAppointmentButton'", Button.class);
  }

  @Override
  public void unbind() {
    PatientDashboardFragment.OpenAppointmentViewHolder target = this.target;
    // The binding drops its own reference first, so calling unbind() again throws "Bindings
    // already cleared." rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.overdueIndicatorTextView = null;
    target.startVisitButton = null;
    target.editAppointmentButton = null;
    target.cancelAppointmentButton = null;
  }
}
