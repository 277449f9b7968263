/*
 * Gives typed access to the views of the layout_visit_in_progress layout. The two inflate methods
 * build the view tree. bind then looks up each required child by id, keeps it in a final field and
 * fails at once if any is absent, so callers read fields instead of calling findViewById again.
 * The root must be a ConstraintLayout, because bind casts the passed view to that type. The object
 * holds nothing but these view references, and getRoot hands back the same root that bind
 * received.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Instances come only from bind, through the private constructor, so every public field has
 * already passed a null check by the time a caller can see it.
 */
public final class LayoutVisitInProgressBinding implements ViewBinding {
  /**
   * Top of the bound hierarchy, returned by getRoot; it is typed ConstraintLayout because bind
   * casts its argument before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up as ImageButton: if the layout gives this id to a view of another type, the
   * assignment in bind throws ClassCastException rather than leaving the field null.
   */
  @NonNull
  public final ImageButton imagebuttonLocationHistory;

  @NonNull
  public final ImageButton imagebuttonLocationTransfer;

  @NonNull
  public final TextView textviewVipDepartment;

  @NonNull
  public final TextView textviewVipLocation;

  @NonNull
  public final TextView textviewVipLocationTransferHistory;

  @NonNull
  public final TextView textviewVipOpenappointmentsindicator;

  @NonNull
  public final TextView textviewVipOutstandinginvoicesindicator;

  @NonNull
  public final TextView textviewVipPhysician;

  @NonNull
  public final TextView textviewVipReason;

  @NonNull
  public final TextView textviewVipReferralType;

  @NonNull
  public final TextView textviewVipReferredOrBroughtBy;

  @NonNull
  public final TextView textviewVipStartNotes;

  @NonNull
  public final TextView textviewVipStarttime;

  /**
   * Private, and the argument order must match the call at the end of bind; many parameters share
   * the TextView type, so a swapped pair would still compile but wire the wrong view to a field.
   */
  private LayoutVisitInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imagebuttonLocationHistory,
      @NonNull ImageButton imagebuttonLocationTransfer, @NonNull TextView textviewVipDepartment,
      @NonNull TextView textviewVipLocation, @NonNull TextView textviewVipLocationTransferHistory,
      @NonNull TextView textviewVipOpenappointmentsindicator,
      @NonNull TextView textviewVipOutstandinginvoicesindicator,
      @NonNull TextView textviewVipPhysician, @NonNull TextView textviewVipReason,
      @NonNull TextView textviewVipReferralType,
      @NonNull TextView textviewVipReferredOrBroughtBy, @NonNull TextView textviewVipStartNotes,
      @NonNull TextView textviewVipStarttime) {
    this.rootView = rootView;
    this.imagebuttonLocationHistory = imagebuttonLocationHistory;
    this.imagebuttonLocationTransfer = imagebuttonLocationTransfer;
    this.textviewVipDepartment = textviewVipDepartment;
    this.textviewVipLocation = textviewVipLocation;
    this.textviewVipLocationTransferHistory = textviewVipLocationTransferHistory;
    this.textviewVipOpenappointmentsindicator = textviewVipOpenappointmentsindicator;
    this.textviewVipOutstandinginvoicesindicator = textviewVipOutstandinginvoicesindicator;
    this.textviewVipPhysician = textviewVipPhysician;
    this.textviewVipReason = textviewVipReason;
    this.textviewVipReferralType = textviewVipReferralType;
    this.textviewVipReferredOrBroughtBy = textviewVipReferredOrBroughtBy;
    this.textviewVipStartNotes = textviewVipStartNotes;
    this.textviewVipStarttime = textviewVipStarttime;
  }

  /**
   * The return type is narrowed from ViewBinding's View to ConstraintLayout, so callers can use
   * constraint-specific APIs on the root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent, LayoutInflater does not apply
   * the root's layout_ attributes, so a caller who needs them must use the three-argument form.
   */
  @NonNull
  public static LayoutVisitInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root gets layout parameters; attaching is done
   * separately here. This way the method always holds the layout's own root to pass to bind.
   */
  @NonNull
  public static LayoutVisitInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, which bind and the
    // ConstraintLayout cast rely on.
    View root = inflater.inflate(R.layout.layout_visit_in_progress, parent, false);
    // If attachToParent is true while parent is null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen required views in field order and stops at the first one that is missing.
   * For example, if only textview_vip_reason is absent, the first eight lookups succeed, id is
   * left holding R.id.textview_vip_reason, and the exception names that resource.
   */
  @NonNull
  public static LayoutVisitInProgressBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Leaving the labelled block with break skips the return, so the error code below runs only
    // when a lookup failed, and the constructor runs only when all thirteen views were found.
    missingId: {
      id = R.id.imagebutton_location_history;
      ImageButton imagebuttonLocationHistory = rootView.findViewById(id);
      if (imagebuttonLocationHistory == null) {
        break missingId;
      }

      id = R.id.imagebutton_location_transfer;
      ImageButton imagebuttonLocationTransfer = rootView.findViewById(id);
      if (imagebuttonLocationTransfer == null) {
        break missingId;
      }

      id = R.id.textview_vip_department;
      TextView textviewVipDepartment = rootView.findViewById(id);
      if (textviewVipDepartment == null) {
        break missingId;
      }

      id = R.id.textview_vip_location;
      TextView textviewVipLocation = rootView.findViewById(id);
      if (textviewVipLocation == null) {
        break missingId;
      }

      id = R.id.textview_vip_location_transfer_history;
      TextView textviewVipLocationTransferHistory = rootView.findViewById(id);
      if (textviewVipLocationTransferHistory == null) {
        break missingId;
      }

      id = R.id.textview_vip_openappointmentsindicator;
      TextView textviewVipOpenappointmentsindicator = rootView.findViewById(id);
      if (textviewVipOpenappointmentsindicator == null) {
        break missingId;
      }

      id = R.id.textview_vip_outstandinginvoicesindicator;
      TextView textviewVipOutstandinginvoicesindicator = rootView.findViewById(id);
      if (textviewVipOutstandinginvoicesindicator == null) {
        break missingId;
      }

      id = R.id.textview_vip_physician;
      TextView textviewVipPhysician = rootView.findViewById(id);
      if (textviewVipPhysician == null) {
        break missingId;
      }

      id = R.id.textview_vip_reason;
      TextView textviewVipReason = rootView.findViewById(id);
      if (textviewVipReason == null) {
        break missingId;
      }

      id = R.id.textview_vip_referral_type;
      TextView textviewVipReferralType = rootView.findViewById(id);
      if (textviewVipReferralType == null) {
        break missingId;
      }

      id = R.id.textview_vip_referred_or_brought_by;
      TextView textviewVipReferredOrBroughtBy = rootView.findViewById(id);
      if (textviewVipReferredOrBroughtBy == null) {
        break missingId;
      }

      id = R.id.textview_vip_start_notes;
      TextView textviewVipStartNotes = rootView.findViewById(id);
      if (textviewVipStartNotes == null) {
        break missingId;
      }

      id = R.id.textview_vip_starttime;
      TextView textviewVipStarttime = rootView.findViewById(id);
      if (textviewVipStarttime == null) {
        break missingId;
      }

      // The cast comes after every lookup has succeeded, so a root of another type throws
      // ClassCastException only when all the children are present.
      return new LayoutVisitInProgressBinding((ConstraintLayout) rootView,
          imagebuttonLocationHistory, imagebuttonLocationTransfer, textviewVipDepartment,
          textviewVipLocation, textviewVipLocationTransferHistory,
          textviewVipOpenappointmentsindicator, textviewVipOutstandinginvoicesindicator,
          textviewVipPhysician, textviewVipReason, textviewVipReferralType,
          textviewVipReferredOrBroughtBy, textviewVipStartNotes, textviewVipStarttime);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name for the
    // message; it throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound object whose fields could be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
