/*
 * Binds the vertical patient-filter tab layout, whose root is a ConstraintLayout, to five
 * ImageButtons and four badge TextViews. The fields are the same as in the horizontal binding, and
 * the recently-seen button is again the one without a badge. Both inflate overloads build the
 * hierarchy and hand its root to bind. bind resolves the nine IDs in fixed order and returns a
 * binding only if all are found; otherwise it throws on the first gap. Because both bindings look
 * up identical IDs, code that fills one layout's buttons and badges can be written the same way
 * for the other.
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

public final class LayoutPatientFilterTabsVertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field comes from a findViewById result that bind rejected if null, so none
   * of them is ever null on a constructed binding.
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
   * Badge fields follow the buttons in lookup order as well, so when both a button and a badge are
   * missing, only the button is named in the error.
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
   * Private constructor: instances only come from bind, after every child has been checked.
   */
  private LayoutPatientFilterTabsVertBinding(@NonNull ConstraintLayout rootView,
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
   * Covariant return of the ConstraintLayout root, so no cast is needed by callers.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientFilterTabsVertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientFilterTabsVertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; parent only informs the root's layout params, and attaching
    // happens through the explicit addView guarded below.
    View root = inflater.inflate(R.layout.layout_patient_filter_tabs_vert, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must supply a parent
    // whenever they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientFilterTabsVertBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each lookup overwrites id before calling findViewById, so a break always leaves id pointing
    // at the view just found missing.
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

      // For example, if the first four buttons resolve but button_patient_with_unread_messages
      // does not, the break happens with id set to it, none of the badge lookups run, and the
      // message ends with id/button_patient_with_unread_messages.
      id = R.id.button_patient_with_unread_messages;
      ImageButton buttonPatientWithUnreadMessages = rootView.findViewById(id);
      if (buttonPatientWithUnreadMessages == null) {
        break missingId;
      }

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

      // All nine views are non-null at this point; the ConstraintLayout cast throws
      // ClassCastException if the root has a different type.
      return new LayoutPatientFilterTabsVertBinding((ConstraintLayout) rootView,
          buttonPatientFilterActive, buttonPatientRecentlySeen, buttonPatientWithAppointments,
          buttonPatientWithOpenReferrals, buttonPatientWithUnreadMessages,
          textviewPatientFilterActiveBadge, textviewPatientWithAppointmentsBadge,
          textviewPatientWithOpenReferralsBadge, textviewPatientWithUnreadMessagesBadge);
    }
    // Converts the failing ID into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
