/*
 * Binds five views that the merge_patient_profile_top layout adds to a parent container. Two of
 * them, a ConstraintLayout Barrier and a Space, are layout helpers rather than input widgets.
 * inflate adds the layout to a non-null parent and bind finds each id inside that parent, which
 * getRoot returns. A missing id makes bind throw a NullPointerException that names the first
 * absent resource.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class MergePatientProfileTopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Barrier comes from the ConstraintLayout library; it is a required field like the others, so
   * the layout must keep this id or binding fails.
   */
  @NonNull
  public final Barrier barrierPatientProfileTop;

  /**
   * A Space view is also required; taking it out of the layout makes bind throw even though it
   * shows nothing.
   */
  @NonNull
  public final Space spacePatientProfileTop;

  @NonNull
  public final Spinner spinnerAddpatientfor;

  @NonNull
  public final TextView textviewAddpatientfor;

  @NonNull
  public final TextView textviewPatientAcquisitionSource;

  private MergePatientProfileTopBinding(@NonNull View rootView,
      @NonNull Barrier barrierPatientProfileTop, @NonNull Space spacePatientProfileTop,
      @NonNull Spinner spinnerAddpatientfor, @NonNull TextView textviewAddpatientfor,
      @NonNull TextView textviewPatientAcquisitionSource) {
    this.rootView = rootView;
    this.barrierPatientProfileTop = barrierPatientProfileTop;
    this.spacePatientProfileTop = spacePatientProfileTop;
    this.spinnerAddpatientfor = spinnerAddpatientfor;
    this.textviewAddpatientfor = textviewAddpatientfor;
    this.textviewPatientAcquisitionSource = textviewPatientAcquisitionSource;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches the views to parent, because the two-argument inflate does so for a non-null
   * parent; the explicit null check makes a missing parent fail at once with the message "parent".
   */
  @NonNull
  public static MergePatientProfileTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.merge_patient_profile_top, parent);
    return bind(parent);
  }

  /**
   * Checks barrier, space, spinner, then the two labels, and stores rootView without a cast. For
   * example, if only textview_patient_acquisition_source is absent, four lookups succeed and the
   * exception names that fifth id.
   */
  @NonNull
  public static MergePatientProfileTopBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.barrier_patient_profile_top;
      Barrier barrierPatientProfileTop = rootView.findViewById(id);
      if (barrierPatientProfileTop == null) {
        break missingId;
      }

      id = R.id.space_patient_profile_top;
      Space spacePatientProfileTop = rootView.findViewById(id);
      if (spacePatientProfileTop == null) {
        break missingId;
      }

      id = R.id.spinner_addpatientfor;
      Spinner spinnerAddpatientfor = rootView.findViewById(id);
      if (spinnerAddpatientfor == null) {
        break missingId;
      }

      id = R.id.textview_addpatientfor;
      TextView textviewAddpatientfor = rootView.findViewById(id);
      if (textviewAddpatientfor == null) {
        break missingId;
      }

      id = R.id.textview_patient_acquisition_source;
      TextView textviewPatientAcquisitionSource = rootView.findViewById(id);
      if (textviewPatientAcquisitionSource == null) {
        break missingId;
      }

      return new MergePatientProfileTopBinding(rootView, barrierPatientProfileTop,
          spacePatientProfileTop, spinnerAddpatientfor, textviewAddpatientfor,
          textviewPatientAcquisitionSource);
    }
    // Converts the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
