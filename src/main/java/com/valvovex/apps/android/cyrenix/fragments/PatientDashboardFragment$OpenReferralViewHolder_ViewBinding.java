/*
 * Connects an OpenReferralViewHolder to one inflated open-referral row. The constructor resolves
 * five TextViews (status, patient, type, purpose, notes) and the accept and decline Buttons by id,
 * checks each type and writes them into the holder's fields. unbind() reverses this by nulling the
 * same seven fields and forgetting the holder, so the holder no longer points at views from a
 * discarded row.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientDashboardFragment$OpenReferralViewHolder_ViewBinding implements Unbinder {
  private PatientDashboardFragment.OpenReferralViewHolder target;

  public PatientDashboardFragment$OpenReferralViewHolder_ViewBinding(
      PatientDashboardFragment.OpenReferralViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class fails here, naming the
    // field, before the holder's constructor uses any of these views.
    target.patientStatusOpenReferralTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_status_open_referral, "field 'patientStatusOpenReferralTextView'", TextView.class);
    target.patientStatusOpenReferralPatientTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_status_referral_patient, "field 'patientStatusOpenReferralPatientTextView'", TextView.class);
    target.patientStatusOpenReferralTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_status_referral_type, "field 'patientStatusOpenReferralTypeTextView'", TextView.class);
    target.patientStatusOpenReferralPurposeTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_status_referral_purpose, "field 'patientStatusOpenReferralPurposeTextView'", TextView.class);
    target.patientStatusOpenReferralNotesTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_status_referral_notes, "field 'patientStatusOpenReferralNotesTextView'", TextView.class);
    // The two buttons are typed as Button, so the row layout must supply Button views for both
    // ids; the accept button's text is changed later by the holder depending on the referral's
    // state.
    target.patientStatusAcceptReferralButton = Utils.findRequiredViewAsType(source, R.id.button_accept_referral, "field 'patientStatusAcceptReferralButton'", Button.class);
    target.patientStatusDeclineReferralButton = Utils.findRequiredViewAsType(source, R.id.button_decline_referral, "field 'patientStatusDeclineReferralButton'", Button.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local before nulling the field makes this method run once; any later
    // call sees null and throws IllegalStateException.
    PatientDashboardFragment.OpenReferralViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientStatusOpenReferralTextView = null;
    target.patientStatusOpenReferralPatientTextView = null;
    target.patientStatusOpenReferralTypeTextView = null;
    target.patientStatusOpenReferralPurposeTextView = null;
    target.patientStatusOpenReferralNotesTextView = null;
    target.patientStatusAcceptReferralButton = null;
    target.patientStatusDeclineReferralButton = null;
  }
}
