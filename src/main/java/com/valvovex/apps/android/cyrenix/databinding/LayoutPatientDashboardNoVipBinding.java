/*
 * Wraps the no-VIP patient dashboard layout. inflate builds the view tree and passes its root to
 * bind. bind finds the appointments container, binds the nested status area, and stores them with
 * the root in final fields. A missing child stops binding with a NullPointerException.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientDashboardNoVipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutDashboardAppointmentsContainer;

  @NonNull
  public final LayoutPatientDashboardNoVipStatusAreaBinding layoutPatientDashboardNoVipStatusArea;

  /**
   * Holds the root view itself, so it is the same object that getRoot returns; no child lookup
   * fills it.
   */
  @NonNull
  public final RelativeLayout layoutPatientStatusNoActiveEncounter;

  private LayoutPatientDashboardNoVipBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutDashboardAppointmentsContainer,
      @NonNull LayoutPatientDashboardNoVipStatusAreaBinding layoutPatientDashboardNoVipStatusArea,
      @NonNull RelativeLayout layoutPatientStatusNoActiveEncounter) {
    this.rootView = rootView;
    this.layoutDashboardAppointmentsContainer = layoutDashboardAppointmentsContainer;
    this.layoutPatientDashboardNoVipStatusArea = layoutPatientDashboardNoVipStatusArea;
    this.layoutPatientStatusNoActiveEncounter = layoutPatientStatusNoActiveEncounter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientDashboardNoVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater builds no layout parameters for the root, so its
    // XML layout attributes take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientDashboardNoVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so the parent only supplies layout parameters. Attaching is left to
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_patient_dashboard_no_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientDashboardNoVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_dashboard_appointments_container;
      LinearLayout layoutDashboardAppointmentsContainer = rootView.findViewById(id);
      if (layoutDashboardAppointmentsContainer == null) {
        break missingId;
      }

      id = R.id.layout_patient_dashboard_no_vip_status_area;
      View layoutPatientDashboardNoVipStatusArea = rootView.findViewById(id);
      if (layoutPatientDashboardNoVipStatusArea == null) {
        break missingId;
      }
      // The nested bind makes its own checks and throws its own exception naming a missing
      // status-area child, so that failure never reaches the message at the end of this method.
      LayoutPatientDashboardNoVipStatusAreaBinding binding_layoutPatientDashboardNoVipStatusArea = LayoutPatientDashboardNoVipStatusAreaBinding.bind(layoutPatientDashboardNoVipStatusArea);

      // The cast throws ClassCastException, not the missing-id message, when the given root is not
      // a RelativeLayout.
      RelativeLayout layoutPatientStatusNoActiveEncounter = (RelativeLayout) rootView;

      return new LayoutPatientDashboardNoVipBinding((RelativeLayout) rootView, layoutDashboardAppointmentsContainer, binding_layoutPatientDashboardNoVipStatusArea, layoutPatientStatusNoActiveEncounter);
    }
    // If both children are absent, the message names the appointments container, because it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
