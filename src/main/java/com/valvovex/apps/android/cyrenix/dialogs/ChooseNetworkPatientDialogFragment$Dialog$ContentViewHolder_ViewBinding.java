/*
 * Looks up the network patient dialog's content views by resource id and assigns them to a
 * ContentViewHolder's fields, and unbind later nulls those same fields. The doctor spinner, doctor
 * list and doctor loading overlay may be absent from the inflated layout. The patient search,
 * patient list, patient overlay and empty-text views must be present.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class ChooseNetworkPatientDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private ChooseNetworkPatientDialogFragment.Dialog.ContentViewHolder target;

  public ChooseNetworkPatientDialogFragment$Dialog$ContentViewHolder_ViewBinding(ChooseNetworkPatientDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    // Optional lookups return null instead of failing, so a layout can carry the spinner, the list
    // container, both or neither; the dialog checks each for null before use.
    target.doctorsSpinner = Utils.findOptionalViewAsType(source, R.id.spinner_doctors, "field 'doctorsSpinner'", Spinner.class);
    target.doctorsListContainer = Utils.findOptionalViewAsType(source, R.id.listview_doctors, "field 'doctorsListContainer'", ViewGroup.class);
    // Plain findViewById with no type check, so a missing overlay simply leaves the field null.
    target.doctorsListLoadingOverlay = source.findViewById(R.id.layout_doctors_loading_overlay);
    // The required lookups throw if the id is absent from the layout.
    target.patientSearchEditText = Utils.findRequiredViewAsType(source, R.id.edittext_patient_search, "field 'patientSearchEditText'", EditText.class);
    target.patientsListContainer = Utils.findRequiredViewAsType(source, R.id.listview_patients, "field 'patientsListContainer'", ViewGroup.class);
    target.patientsListLoadingOverlay = Utils.findRequiredView(source, R.id.layout_patients_loading_overlay, "field 'patientsListLoadingOverlay'");
    target.noPatientsTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_patients, "field 'noPatientsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseNetworkPatientDialogFragment.Dialog.ContentViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail here rather than silently nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorsSpinner = null;
    target.doctorsListContainer = null;
    target.doctorsListLoadingOverlay = null;
    target.patientSearchEditText = null;
    target.patientsListContainer = null;
    target.patientsListLoadingOverlay = null;
    target.noPatientsTextView = null;
  }
}
