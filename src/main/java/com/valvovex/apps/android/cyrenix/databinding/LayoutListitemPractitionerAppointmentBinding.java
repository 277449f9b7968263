/*
 * Binds the three children of the practitioner appointment list-item layout, whose root is a
 * ConstraintLayout, to typed fields. The inflate overloads inflate that layout and pass the result
 * to bind. bind finds the cancel button, the reschedule button and the appointment text view in
 * that order, and fails on the first one that is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemPractitionerAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonReschedule;

  @NonNull
  public final TextView textviewAppointment;

  private LayoutListitemPractitionerAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonReschedule,
      @NonNull TextView textviewAppointment) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonReschedule = buttonReschedule;
    this.textviewAppointment = textviewAppointment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemPractitionerAppointmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPractitionerAppointmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens through the addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_listitem_practitioner_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemPractitionerAppointmentBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id that was not found.
    int id;
    missingId: {
      // Assigned before the lookup so that the throw after the block can report which id was
      // absent.
      id = R.id.button_cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_reschedule;
      Button buttonReschedule = rootView.findViewById(id);
      if (buttonReschedule == null) {
        break missingId;
      }

      id = R.id.textview_appointment;
      TextView textviewAppointment = rootView.findViewById(id);
      if (textviewAppointment == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every child has been found, so a missing child
      // is reported before a wrong root class would be.
      return new LayoutListitemPractitionerAppointmentBinding((ConstraintLayout) rootView,
          buttonCancel, buttonReschedule, textviewAppointment);
    }
    // For example, a missing button_reschedule gives a message that ends in id/button_reschedule.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
