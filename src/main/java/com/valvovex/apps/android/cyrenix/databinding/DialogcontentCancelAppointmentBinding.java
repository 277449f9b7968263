/*
 * Binds the views of the cancel-appointment dialog layout into typed fields so callers reach them
 * without repeated lookups. Either inflate overload inflates the layout, optionally adds it to a
 * parent, and hands the root to bind. bind resolves each required child by id and throws if any is
 * missing. The root LinearLayout is stored twice: as the private root returned by getRoot and as
 * the public layoutPatientProfileBeginNewEncounter field.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public final class DialogcontentCancelAppointmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child.
   */
  @NonNull
  public final LinearLayout layoutPatientProfileBeginNewEncounter;

  @NonNull
  public final CustomValueSpinner spinnerCancellationReason;

  @NonNull
  public final TextView textviewAppointmentDescription;

  @NonNull
  public final TextView textviewCancellationReason;

  private DialogcontentCancelAppointmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutPatientProfileBeginNewEncounter,
      @NonNull CustomValueSpinner spinnerCancellationReason,
      @NonNull TextView textviewAppointmentDescription,
      @NonNull TextView textviewCancellationReason) {
    this.rootView = rootView;
    this.layoutPatientProfileBeginNewEncounter = layoutPatientProfileBeginNewEncounter;
    this.spinnerCancellationReason = spinnerCancellationReason;
    this.textviewAppointmentDescription = textviewAppointmentDescription;
    this.textviewCancellationReason = textviewCancellationReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentCancelAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false, so the inflater returns the layout root rather than
   * the parent, then attaches it by hand. parent must be non-null whenever attachToParent is true,
   * since addView is called on it.
   */
  @NonNull
  public static DialogcontentCancelAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_cancel_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentCancelAppointmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in declaration order, so if both textviews are missing, the exception names
    // textview_appointment_description, the first one reached.
    missingId: {
      // Throws ClassCastException if the layout root is not a LinearLayout; this cast runs before
      // any child lookup.
      LinearLayout layoutPatientProfileBeginNewEncounter = (LinearLayout) rootView;

      id = R.id.spinner_cancellation_reason;
      CustomValueSpinner spinnerCancellationReason = rootView.findViewById(id);
      if (spinnerCancellationReason == null) {
        break missingId;
      }

      id = R.id.textview_appointment_description;
      TextView textviewAppointmentDescription = rootView.findViewById(id);
      if (textviewAppointmentDescription == null) {
        break missingId;
      }

      id = R.id.textview_cancellation_reason;
      TextView textviewCancellationReason = rootView.findViewById(id);
      if (textviewCancellationReason == null) {
        break missingId;
      }

      return new DialogcontentCancelAppointmentBinding((LinearLayout) rootView,
          layoutPatientProfileBeginNewEncounter, spinnerCancellationReason,
          textviewAppointmentDescription, textviewCancellationReason);
    }
    // getResourceName turns the int id into its package-qualified name so the message reads as a
    // resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
