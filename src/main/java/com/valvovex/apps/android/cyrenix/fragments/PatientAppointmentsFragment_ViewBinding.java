/*
 * Looks up the views of an inflated layout and stores them in fields of a
 * PatientAppointmentsFragment, then clears those fields again on unbind. The constructor searches
 * source for each view by its resource id and casts it to the field's type. It also reads one
 * integer resource. A binding can be unbound only once.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.valvovex.apps.android.cyrenix.R;

public class PatientAppointmentsFragment_ViewBinding implements Unbinder {
  private PatientAppointmentsFragment target;

  public PatientAppointmentsFragment_ViewBinding(PatientAppointmentsFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has the wrong
    // type; the quoted text names the field in that error.
    target.practitionerLabel = Utils.findRequiredViewAsType(source, R.id.textview_practitioner, "field 'practitionerLabel'", TextView.class);
    target.practitionerSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_practitioner, "field 'practitionerSpinner'", Spinner.class);
    target.weekView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'weekView'", WeekView.class);
    // Uses findRequiredView without a cast, so loadingOverlay is held as a plain View.
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlay'");
    target.selectDateImageButton = Utils.findRequiredViewAsType(source, R.id.button_select_date, "field 'selectDateImageButton'", ImageButton.class);
    target.todayImageButton = Utils.findRequiredViewAsType(source, R.id.button_today, "field 'todayImageButton'", ImageButton.class);
    target.findActivePatientAppointmentImageButton = Utils.findRequiredViewAsType(source, R.id.button_find_active_patient_appointment, "field 'findActivePatientAppointmentImageButton'", ImageButton.class);
    target.showAllPatientsCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_show_all_patients, "field 'showAllPatientsCheckBox'", CheckBox.class);

    // Read from the resources of the view's context, not from a view, so unbind leaves this value
    // in place.
    target.animationDuration = source.getContext().getResources().getInteger(R.integer.global_animation_duration);
  }

  @Override
  public void unbind() {
    PatientAppointmentsFragment target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the fragment, even while the
    // fields below are being cleared.
    this.target = null;

    target.practitionerLabel = null;
    target.practitionerSpinner = null;
    target.weekView = null;
    target.loadingOverlay = null;
    target.selectDateImageButton = null;
    target.todayImageButton = null;
    target.findActivePatientAppointmentImageButton = null;
    target.showAllPatientsCheckBox = null;
  }
}
