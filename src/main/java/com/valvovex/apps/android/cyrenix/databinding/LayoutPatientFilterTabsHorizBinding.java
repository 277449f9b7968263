/*
 * Binds the horizontal patient-filter tab layout, whose root is a ConstraintLayout, to nine typed
 * fields: five ImageButtons and four TextViews. The TextView names pair them with the active,
 * appointments, open-referrals and unread-messages buttons; the recently-seen button has no
 * matching TextView. Either inflate overload builds the hierarchy and passes its root to bind.
 * bind looks up the nine IDs in a fixed order and constructs the binding only when every one
 * resolves; otherwise it throws naming the first missing ID. The vertical binding looks up exactly
 * the same IDs under the same field names, so each of the two layout resources must define all
 * nine.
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

public final class LayoutPatientFilterTabsHorizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once, from a lookup that bind has already checked for null,
   * so it stays non-null for the life of the binding.
   */
  @NonNull
  public final ImageButton buttonPatientFilterActive;

  @NonNull
  public final ImageButton buttonPatientRecentlySeen;

  @NonNull
  public final ImageButton buttonPatientWithAppointments;

  @NonNull
  public final ImageButton buttonPatientWithOpenReferrals;

  @NonNull
  public final ImageButton buttonPatientWithUnreadMessages;

  /**
   * The badge TextViews come after the five buttons both here and in bind's lookup order, so a
   * missing badge is only reported once every button has been found.
   */
  @NonNull
  public final TextView textviewPatientFilterActiveBadge;

  @NonNull
  public final TextView textviewPatientWithAppointmentsBadge;

  @NonNull
  public final TextView textviewPatientWithOpenReferralsBadge;

  @NonNull
  public final TextView textviewPatientWithUnreadMessagesBadge;

  /**
   * Private, so bind is the only way to build an instance and its null checks cannot be bypassed.
   */
  private LayoutPatientFilterTabsHorizBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonPatientFilterActive,
      @NonNull ImageButton buttonPatientRecentlySeen,
      @NonNull ImageButton buttonPatientWithAppointments,
      @NonNull ImageButton buttonPatientWithOpenReferrals,
      @NonNull ImageButton buttonPatientWithUnreadMessages,
      @NonNull TextView textviewPatientFilterActiveBadge,
      @NonNull TextView textviewPatientWithAppointmentsBadge,
      @NonNull TextView textviewPatientWithOpenReferralsBadge,
      @NonNull TextView textviewPatientWithUnreadMessagesBadge) {
    this.rootView = rootView;
    this.buttonPatientFilterActive = buttonPatientFilterActive;
    this.buttonPatientRecentlySeen = buttonPatientRecentlySeen;
    this.buttonPatientWithAppointments = buttonPatientWithAppointments;
    this.buttonPatientWithOpenReferrals = buttonPatientWithOpenReferrals;
    this.buttonPatientWithUnreadMessages = buttonPatientWithUnreadMessages;
    this.textviewPatientFilterActiveBadge = textviewPatientFilterActiveBadge;
    this.textviewPatientWithAppointmentsBadge = textviewPatientWithAppointmentsBadge;
    this.textviewPatientWithOpenReferralsBadge = textviewPatientWithOpenReferralsBadge;
    this.textviewPatientWithUnreadMessagesBadge = textviewPatientWithUnreadMessagesBadge;
  }

  /**
   * Returns the ConstraintLayout type directly, sparing callers a cast when they add or constrain
   * the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientFilterTabsHorizBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientFilterTabsHorizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params suited
    // to that parent without adding it yet; the attach decision is made only by the flag below.
    View root = inflater.inflate(R.layout.layout_patient_filter_tabs_horiz, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientFilterTabsHorizBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // The labeled block is the single failure exit: each break skips the return and lands at the
    // resource-name lookup, with id still holding the ID whose lookup returned null.
    missingId: {
      id = R.id.button_patient_filter_active;
      ImageButton buttonPatientFilterActive = rootView.findViewById(id);
      if (buttonPatientFilterActive == null) {
        break missingId;
      }

      id = R.id.button_patient_recently_seen;
      ImageButton buttonPatientRecentlySeen = rootView.findViewById(id);
      if (buttonPatientRecentlySeen == null) {
        break missingId;
      }

      id = R.id.button_patient_with_appointments;
      ImageButton buttonPatientWithAppointments = rootView.findViewById(id);
      if (buttonPatientWithAppointments == null) {
        break missingId;
      }

      id = R.id.button_patient_with_open_referrals;
      ImageButton buttonPatientWithOpenReferrals = rootView.findViewById(id);
      if (buttonPatientWithOpenReferrals == null) {
        break missingId;
      }

      id = R.id.button_patient_with_unread_messages;
      ImageButton buttonPatientWithUnreadMessages = rootView.findViewById(id);
      if (buttonPatientWithUnreadMessages == null) {
        break missingId;
      }

      // For example, if all five buttons are found but textview_patient_filter_active_badge is
      // missing, id holds that badge's ID at the break and the message ends with
      // id/textview_patient_filter_active_badge; any later missing badge is not mentioned.
      id = R.id.textview_patient_filter_active_badge;
      TextView textviewPatientFilterActiveBadge = rootView.findViewById(id);
      if (textviewPatientFilterActiveBadge == null) {
        break missingId;
      }

      id = R.id.textview_patient_with_appointments_badge;
      TextView textviewPatientWithAppointmentsBadge = rootView.findViewById(id);
      if (textviewPatientWithAppointmentsBadge == null) {
        break missingId;
      }

      id = R.id.textview_patient_with_open_referrals_badge;
      TextView textviewPatientWithOpenReferralsBadge = rootView.findViewById(id);
      if (textviewPatientWithOpenReferralsBadge == null) {
        break missingId;
      }

      id = R.id.textview_patient_with_unread_messages_badge;
      TextView textviewPatientWithUnreadMessagesBadge = rootView.findViewById(id);
      if (textviewPatientWithUnreadMessagesBadge == null) {
        break missingId;
      }

      // Only reached when all nine lookups succeeded; the cast throws ClassCastException if the
      // root of the layout is not a ConstraintLayout.
      return new LayoutPatientFilterTabsHorizBinding((ConstraintLayout) rootView,
          buttonPatientFilterActive, buttonPatientRecentlySeen, buttonPatientWithAppointments,
          buttonPatientWithOpenReferrals, buttonPatientWithUnreadMessages,
          textviewPatientFilterActiveBadge, textviewPatientWithAppointmentsBadge,
          textviewPatientWithOpenReferralsBadge, textviewPatientWithUnreadMessagesBadge);
    }
    // getResourceName converts the failing int ID into its package:type/name form, so the message
    // names the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
