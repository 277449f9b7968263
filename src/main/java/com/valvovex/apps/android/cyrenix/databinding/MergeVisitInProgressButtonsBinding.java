/*
 * Binds the views of a merge-style layout that has no root of its own, so the caller's parent view
 * serves as the root. inflate adds the layout's children straight into the parent and then runs
 * bind on that parent. bind finds each required child by ID in a fixed order and builds the
 * binding only when every one is present. The first missing child stops the search and is reported
 * by its resource name in a NullPointerException.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class MergeVisitInProgressButtonsBinding implements ViewBinding {
  /**
   * Holds the parent the layout was merged into, not a view from the layout itself, because the
   * merged layout contributes only children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrierButtonsTop;

  @NonNull
  public final Button buttonVipAdmitPatient;

  @NonNull
  public final Button buttonVipBeginConsultation;

  @NonNull
  public final Button buttonVipEndVisit;

  @NonNull
  public final Button buttonVipScheduleFollowup;

  @NonNull
  public final Space spaceVipScheduleFollowupButton;

  private MergeVisitInProgressButtonsBinding(@NonNull View rootView,
      @NonNull Barrier barrierButtonsTop, @NonNull Button buttonVipAdmitPatient,
      @NonNull Button buttonVipBeginConsultation, @NonNull Button buttonVipEndVisit,
      @NonNull Button buttonVipScheduleFollowup, @NonNull Space spaceVipScheduleFollowupButton) {
    this.rootView = rootView;
    this.barrierButtonsTop = barrierButtonsTop;
    this.buttonVipAdmitPatient = buttonVipAdmitPatient;
    this.buttonVipBeginConsultation = buttonVipBeginConsultation;
    this.buttonVipEndVisit = buttonVipEndVisit;
    this.buttonVipScheduleFollowup = buttonVipScheduleFollowup;
    this.spaceVipScheduleFollowupButton = spaceVipScheduleFollowupButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeVisitInProgressButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merged layout needs a parent to hold its children, so a null parent is rejected by name
    // before inflation runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing only the parent attaches the inflated children to it directly, which is why bind is
    // then run on the parent rather than on a returned view.
    inflater.inflate(R.layout.merge_visit_in_progress_buttons, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeVisitInProgressButtonsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the missing view; if the
    // barrier and first two buttons are found but the end-visit button is not, id holds the
    // end-visit ID and the last two lookups never run.
    missingId: {
      id = R.id.barrier_buttons_top;
      Barrier barrierButtonsTop = rootView.findViewById(R.id.barrier_buttons_top);
      if (barrierButtonsTop == null) {
        break missingId;
      }

      id = R.id.button_vip_admit_patient;
      Button buttonVipAdmitPatient = rootView.findViewById(R.id.button_vip_admit_patient);
      if (buttonVipAdmitPatient == null) {
        break missingId;
      }

      id = R.id.button_vip_begin_consultation;
      Button buttonVipBeginConsultation = rootView.findViewById(R.id.button_vip_begin_consultation);
      if (buttonVipBeginConsultation == null) {
        break missingId;
      }

      id = R.id.button_vip_end_visit;
      Button buttonVipEndVisit = rootView.findViewById(R.id.button_vip_end_visit);
      if (buttonVipEndVisit == null) {
        break missingId;
      }

      id = R.id.button_vip_schedule_followup;
      Button buttonVipScheduleFollowup = rootView.findViewById(R.id.button_vip_schedule_followup);
      if (buttonVipScheduleFollowup == null) {
        break missingId;
      }

      id = R.id.space_vip_schedule_followup_button;
      Space spaceVipScheduleFollowupButton = rootView.findViewById(R.id.space_vip_schedule_followup_button);
      if (spaceVipScheduleFollowupButton == null) {
        break missingId;
      }

      return new MergeVisitInProgressButtonsBinding(rootView, barrierButtonsTop,
          buttonVipAdmitPatient, buttonVipBeginConsultation, buttonVipEndVisit,
          buttonVipScheduleFollowup, spaceVipScheduleFollowupButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
