/*
 * Binds a LinearLayout that holds six TextViews, one for each category label, and exposes each as
 * a typed field. The inflate methods create the tree and pass it to bind, or bind can wrap an
 * existing tree. bind resolves the six TextViews by id in a fixed order and throws as soon as one
 * is missing, so a binding always has all six set. The root field and the six views are assigned
 * once in the private constructor.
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

public final class LayoutEhrCategorySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewActions;

  @NonNull
  public final TextView textviewAdministrativeevents;

  @NonNull
  public final TextView textviewEvaluations;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewObservations;

  @NonNull
  public final TextView textviewPersistent;

  /**
   * Only bind calls this, after every one of the six lookups has returned a TextView.
   */
  private LayoutEhrCategorySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewActions, @NonNull TextView textviewAdministrativeevents,
      @NonNull TextView textviewEvaluations, @NonNull TextView textviewInstructions,
      @NonNull TextView textviewObservations, @NonNull TextView textviewPersistent) {
    this.rootView = rootView;
    this.textviewActions = textviewActions;
    this.textviewAdministrativeevents = textviewAdministrativeevents;
    this.textviewEvaluations = textviewEvaluations;
    this.textviewInstructions = textviewInstructions;
    this.textviewObservations = textviewObservations;
    this.textviewPersistent = textviewPersistent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEhrCategorySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so that the parent only supplies layout parameters, then
   * adds the view itself when attachToParent is true. A null parent in that case throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static LayoutEhrCategorySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ehr_category_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order actions, administrativeevents, evaluations, instructions,
   * observations, persistent. For example, if the layout lacked both textview_evaluations and
   * textview_persistent, only textview_evaluations would be named. A root that is not a
   * LinearLayout throws a ClassCastException in the return.
   */
  @NonNull
  public static LayoutEhrCategorySelectorBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.textview_actions;
      TextView textviewActions = rootView.findViewById(id);
      if (textviewActions == null) {
        break missingId;
      }

      id = R.id.textview_administrativeevents;
      TextView textviewAdministrativeevents = rootView.findViewById(id);
      if (textviewAdministrativeevents == null) {
        break missingId;
      }

      id = R.id.textview_evaluations;
      TextView textviewEvaluations = rootView.findViewById(id);
      if (textviewEvaluations == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.textview_observations;
      TextView textviewObservations = rootView.findViewById(id);
      if (textviewObservations == null) {
        break missingId;
      }

      id = R.id.textview_persistent;
      TextView textviewPersistent = rootView.findViewById(id);
      if (textviewPersistent == null) {
        break missingId;
      }

      // The cast runs only here, after all lookups, so a root of the wrong class is reported only
      // when every child was found.
      return new LayoutEhrCategorySelectorBinding((LinearLayout) rootView, textviewActions,
          textviewAdministrativeevents, textviewEvaluations, textviewInstructions,
          textviewObservations, textviewPersistent);
    }
    // Converts the id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
