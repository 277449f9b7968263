/*
 * Binds the practitioner list-item layout, with a ConstraintLayout root, to typed fields for its
 * icon, texts, message and scheduling buttons, appointments container and badges. bind treats
 * three ids apart from the rest: barrier_buttons, guideline_appointments and notification_badge
 * are looked up without a null check and stored as they are. Every other child must exist, or bind
 * throws. Both inflate overloads delegate to bind, so they share these rules.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemPractitionerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null when the inflated layout has no barrier_buttons, so callers check it before use.
   */
  @Nullable
  public final Barrier barrierButtons;

  @NonNull
  public final ImageButton buttonMessages;

  @NonNull
  public final Button buttonScheduleAppointment;

  /**
   * Typed as LinearLayout, so bind throws ClassCastException if container_appointments resolves to
   * another view class.
   */
  @NonNull
  public final LinearLayout containerAppointments;

  /**
   * Null when the layout has no guideline_appointments, because bind stores that lookup unchecked.
   */
  @Nullable
  public final Guideline guidelineAppointments;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView maintext;

  /**
   * Nullable, unlike notificationBadgeMessages below, which bind requires; the two ids are looked
   * up separately and can differ in presence.
   */
  @Nullable
  public final TextView notificationBadge;

  @NonNull
  public final TextView notificationBadgeMessages;

  @NonNull
  public final TextView subtext1;

  @NonNull
  public final TextView subtext2;

  @NonNull
  public final TextView subtext3;

  /**
   * Only bind calls this; argument order must follow the parameter list, because several
   * parameters share the TextView type and a swap would still compile.
   */
  private LayoutListitemPractitionerBinding(@NonNull ConstraintLayout rootView,
      @Nullable Barrier barrierButtons, @NonNull ImageButton buttonMessages,
      @NonNull Button buttonScheduleAppointment, @NonNull LinearLayout containerAppointments,
      @Nullable Guideline guidelineAppointments, @NonNull ImageView icon,
      @NonNull TextView maintext, @Nullable TextView notificationBadge,
      @NonNull TextView notificationBadgeMessages, @NonNull TextView subtext1,
      @NonNull TextView subtext2, @NonNull TextView subtext3) {
    this.rootView = rootView;
    this.barrierButtons = barrierButtons;
    this.buttonMessages = buttonMessages;
    this.buttonScheduleAppointment = buttonScheduleAppointment;
    this.containerAppointments = containerAppointments;
    this.guidelineAppointments = guidelineAppointments;
    this.icon = icon;
    this.maintext = maintext;
    this.notificationBadge = notificationBadge;
    this.notificationBadgeMessages = notificationBadgeMessages;
    this.subtext1 = subtext1;
    this.subtext2 = subtext2;
    this.subtext3 = subtext3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemPractitionerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPractitionerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the addView below attaches instead, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_listitem_practitioner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemPractitionerBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id that was not found.
    int id;
    missingId: {
      // Optional: not present in every layout variant.
      Barrier barrierButtons = rootView.findViewById(R.id.barrier_buttons);

      id = R.id.button_messages;
      ImageButton buttonMessages = rootView.findViewById(id);
      if (buttonMessages == null) {
        break missingId;
      }

      id = R.id.button_schedule_appointment;
      Button buttonScheduleAppointment = rootView.findViewById(id);
      if (buttonScheduleAppointment == null) {
        break missingId;
      }

      id = R.id.container_appointments;
      LinearLayout containerAppointments = rootView.findViewById(id);
      if (containerAppointments == null) {
        break missingId;
      }

      // Uses the id constant directly and leaves id unchanged, so an optional lookup can never be
      // the one named in the error message.
      Guideline guidelineAppointments = rootView.findViewById(R.id.guideline_appointments);

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.maintext;
      TextView maintext = rootView.findViewById(id);
      if (maintext == null) {
        break missingId;
      }

      // An absent badge leaves notificationBadge null and does not stop the binding.
      TextView notificationBadge = rootView.findViewById(R.id.notification_badge);

      id = R.id.notification_badge_messages;
      TextView notificationBadgeMessages = rootView.findViewById(id);
      if (notificationBadgeMessages == null) {
        break missingId;
      }

      id = R.id.subtext1;
      TextView subtext1 = rootView.findViewById(id);
      if (subtext1 == null) {
        break missingId;
      }

      id = R.id.subtext2;
      TextView subtext2 = rootView.findViewById(id);
      if (subtext2 == null) {
        break missingId;
      }

      id = R.id.subtext3;
      TextView subtext3 = rootView.findViewById(id);
      if (subtext3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all required children have been found.
      return new LayoutListitemPractitionerBinding((ConstraintLayout) rootView, barrierButtons,
          buttonMessages, buttonScheduleAppointment, containerAppointments, guidelineAppointments,
          icon, maintext, notificationBadge, notificationBadgeMessages, subtext1, subtext2,
          subtext3);
    }
    // If subtext3 were absent, id would still hold R.id.subtext3 and the message would end in
    // id/subtext3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
