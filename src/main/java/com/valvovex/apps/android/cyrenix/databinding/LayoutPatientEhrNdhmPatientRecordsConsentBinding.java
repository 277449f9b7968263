/*
 * Gives typed access to the children of the layout_patient_ehr_ndhm_patient_records_consent
 * layout: a barrier, two guidelines, an image view, a LinearLayout and three text views under a
 * ConstraintLayout root. The inflate methods build the tree and delegate to bind. Callers can also
 * pass bind a view inflated elsewhere. bind resolves the eight children in a fixed order and
 * either returns a fully populated object or throws, naming the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LayoutPatientEhrNdhmPatientRecordsConsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Guideline guideline;

  /**
   * Resolved under its own id, R.id.guideline2, separately from guideline. If either one is
   * absent, bind throws.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageviewStatusTooltip;

  @NonNull
  public final LinearLayout layoutSources;

  @NonNull
  public final TextView textviewDaterequested;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewStatus;

  private LayoutPatientEhrNdhmPatientRecordsConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierTop, @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull ImageView imageviewStatusTooltip, @NonNull LinearLayout layoutSources,
      @NonNull TextView textviewDaterequested, @NonNull TextView textviewDescription,
      @NonNull TextView textviewStatus) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.imageviewStatusTooltip = imageviewStatusTooltip;
    this.layoutSources = layoutSources;
    this.textviewDaterequested = textviewDaterequested;
    this.textviewDescription = textviewDescription;
    this.textviewStatus = textviewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrNdhmPatientRecordsConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrNdhmPatientRecordsConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from it without
    // attaching. attachToParent true then adds the view on the next line, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_patient_ehr_ndhm_patient_records_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrNdhmPatientRecordsConsentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception below can name the first missing view.
    int id;
    // Example: if the layout has every child except R.id.textview_status, the first seven lookups
    // succeed and the last one breaks out with id set to R.id.textview_status. The exception then
    // names that id, in the form package:id/textview_status.
    missingId: {
      id = R.id.barrier_top;
      Barrier barrierTop = rootView.findViewById(id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.imageview_status_tooltip;
      ImageView imageviewStatusTooltip = rootView.findViewById(id);
      if (imageviewStatusTooltip == null) {
        break missingId;
      }

      id = R.id.layout_sources;
      LinearLayout layoutSources = rootView.findViewById(id);
      if (layoutSources == null) {
        break missingId;
      }

      id = R.id.textview_daterequested;
      TextView textviewDaterequested = rootView.findViewById(id);
      if (textviewDaterequested == null) {
        break missingId;
      }

      id = R.id.textview_description;
      TextView textviewDescription = rootView.findViewById(id);
      if (textviewDescription == null) {
        break missingId;
      }

      id = R.id.textview_status;
      TextView textviewStatus = rootView.findViewById(id);
      if (textviewStatus == null) {
        break missingId;
      }

      // Only reached after all eight lookups found a view, so no field is ever null.
      return new LayoutPatientEhrNdhmPatientRecordsConsentBinding((ConstraintLayout) rootView,
          barrierTop, guideline, guideline2, imageviewStatusTooltip, layoutSources,
          textviewDaterequested, textviewDescription, textviewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
