/*
 * Binds the open-referral layout. The root is inflated, or an existing one is passed to bind,
 * which looks up accept and decline buttons and five text views for the referral's status, notes,
 * patient, purpose and type. The results are kept in final fields so callers can fill them in and
 * attach listeners. Binding either returns a holder with every view present or throws, so callers
 * never see a partly filled instance.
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

public final class LayoutPatientDashboardOpenReferralBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAcceptReferral;

  @NonNull
  public final Button buttonDeclineReferral;

  @NonNull
  public final TextView textviewPatientStatusOpenReferral;

  @NonNull
  public final TextView textviewPatientStatusReferralNotes;

  @NonNull
  public final TextView textviewPatientStatusReferralPatient;

  @NonNull
  public final TextView textviewPatientStatusReferralPurpose;

  @NonNull
  public final TextView textviewPatientStatusReferralType;

  private LayoutPatientDashboardOpenReferralBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAcceptReferral, @NonNull Button buttonDeclineReferral,
      @NonNull TextView textviewPatientStatusOpenReferral,
      @NonNull TextView textviewPatientStatusReferralNotes,
      @NonNull TextView textviewPatientStatusReferralPatient,
      @NonNull TextView textviewPatientStatusReferralPurpose,
      @NonNull TextView textviewPatientStatusReferralType) {
    this.rootView = rootView;
    this.buttonAcceptReferral = buttonAcceptReferral;
    this.buttonDeclineReferral = buttonDeclineReferral;
    this.textviewPatientStatusOpenReferral = textviewPatientStatusOpenReferral;
    this.textviewPatientStatusReferralNotes = textviewPatientStatusReferralNotes;
    this.textviewPatientStatusReferralPatient = textviewPatientStatusReferralPatient;
    this.textviewPatientStatusReferralPurpose = textviewPatientStatusReferralPurpose;
    this.textviewPatientStatusReferralType = textviewPatientStatusReferralType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientDashboardOpenReferralBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload yields an unattached view whose root layout attributes are not yet applied,
    // because no parent is available to build layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientDashboardOpenReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching happens in the next step, and only
    // when asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_patient_dashboard_open_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientDashboardOpenReferralBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup searches the root and its descendants. If several views are missing, only the
    // first in this order is reported; for example, missing notes and type text views give the
    // notes id.
    missingId: {
      id = R.id.button_accept_referral;
      Button buttonAcceptReferral = rootView.findViewById(id);
      if (buttonAcceptReferral == null) {
        break missingId;
      }

      id = R.id.button_decline_referral;
      Button buttonDeclineReferral = rootView.findViewById(id);
      if (buttonDeclineReferral == null) {
        break missingId;
      }

      id = R.id.textview_patient_status_open_referral;
      TextView textviewPatientStatusOpenReferral = rootView.findViewById(id);
      if (textviewPatientStatusOpenReferral == null) {
        break missingId;
      }

      id = R.id.textview_patient_status_referral_notes;
      TextView textviewPatientStatusReferralNotes = rootView.findViewById(id);
      if (textviewPatientStatusReferralNotes == null) {
        break missingId;
      }

      id = R.id.textview_patient_status_referral_patient;
      TextView textviewPatientStatusReferralPatient = rootView.findViewById(id);
      if (textviewPatientStatusReferralPatient == null) {
        break missingId;
      }

      id = R.id.textview_patient_status_referral_purpose;
      TextView textviewPatientStatusReferralPurpose = rootView.findViewById(id);
      if (textviewPatientStatusReferralPurpose == null) {
        break missingId;
      }

      id = R.id.textview_patient_status_referral_type;
      TextView textviewPatientStatusReferralType = rootView.findViewById(id);
      if (textviewPatientStatusReferralType == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups, so a non-RelativeLayout root with every child
      // present throws ClassCastException here, while missing children are reported first.
      return new LayoutPatientDashboardOpenReferralBinding((RelativeLayout) rootView,
          buttonAcceptReferral, buttonDeclineReferral, textviewPatientStatusOpenReferral,
          textviewPatientStatusReferralNotes, textviewPatientStatusReferralPatient,
          textviewPatientStatusReferralPurpose, textviewPatientStatusReferralType);
    }
    // Resolving the id to its resource name makes the message name the layout entry, such as the
    // notes text view, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
