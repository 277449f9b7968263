/*
 * Wraps the timeline prescriptions layout: a RelativeLayout root holding two image buttons, a
 * content container and a heading, each exposed as a final field. Both inflate overloads end in
 * bind, which looks up the four children by id in field order and throws a NullPointerException
 * naming the first one not found.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientTimelinePrescriptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonPrescriptionsClone;

  @NonNull
  public final ImageButton buttonPrescriptionsPdf;

  @NonNull
  public final LinearLayout layoutPrescriptionsContent;

  @NonNull
  public final TextView textviewPrescriptionsHeading;

  /**
   * Only bind calls this, after all four lookups have passed their null checks, so no field is
   * null.
   */
  private LayoutPatientTimelinePrescriptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonPrescriptionsClone, @NonNull ImageButton buttonPrescriptionsPdf,
      @NonNull LinearLayout layoutPrescriptionsContent,
      @NonNull TextView textviewPrescriptionsHeading) {
    this.rootView = rootView;
    this.buttonPrescriptionsClone = buttonPrescriptionsClone;
    this.buttonPrescriptionsPdf = buttonPrescriptionsPdf;
    this.layoutPrescriptionsContent = layoutPrescriptionsContent;
    this.textviewPrescriptionsHeading = textviewPrescriptionsHeading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientTimelinePrescriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated unattached and added here only on request, so bind receives the
   * layout's root. A null parent with attachToParent true makes addView throw.
   */
  @NonNull
  public static LayoutPatientTimelinePrescriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_patient_timeline_prescriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientTimelinePrescriptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // A break lands after the block on the error path, skipping the return, with id set to the
    // child that was not found.
    missingId: {
      id = R.id.button_prescriptions_clone;
      ImageButton buttonPrescriptionsClone = (ImageButton) rootView.findViewById(id);
      if (buttonPrescriptionsClone == null) {
        break missingId;
      }

      id = R.id.button_prescriptions_pdf;
      ImageButton buttonPrescriptionsPdf = (ImageButton) rootView.findViewById(id);
      if (buttonPrescriptionsPdf == null) {
        break missingId;
      }

      id = R.id.layout_prescriptions_content;
      LinearLayout layoutPrescriptionsContent = (LinearLayout) rootView.findViewById(id);
      if (layoutPrescriptionsContent == null) {
        break missingId;
      }

      id = R.id.textview_prescriptions_heading;
      TextView textviewPrescriptionsHeading = (TextView) rootView.findViewById(id);
      if (textviewPrescriptionsHeading == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four lookups succeed, so a root of
      // another type fails here with a ClassCastException.
      return new LayoutPatientTimelinePrescriptionsBinding((RelativeLayout) rootView,
          buttonPrescriptionsClone, buttonPrescriptionsPdf, layoutPrescriptionsContent,
          textviewPrescriptionsHeading);
    }
    // For example, if both buttons are found but layout_prescriptions_content is missing, id still
    // holds that id and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
