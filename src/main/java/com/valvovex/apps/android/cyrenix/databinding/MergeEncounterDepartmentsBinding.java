/*
 * Binds the four views that the merge_encounter_departments layout adds to an existing container.
 * inflate needs a non-null parent, inflates the layout into it, and then bind searches that parent
 * for each id. The parent itself becomes the root returned by getRoot. One of the views is the
 * project's CustomValueSpinner, and the binding refers to it by that exact type.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

/**
 * getRoot returns the container passed to bind, not a view created by this layout, so removing the
 * root removes everything else in that container too.
 */
public final class MergeEncounterDepartmentsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText edittextEncounterDepartment;

  @NonNull
  public final CustomValueSpinner spinnerEncounterDepartment;

  @NonNull
  public final TextInputLayout textinputlayoutEncounterDepartment;

  @NonNull
  public final TextView textviewEncounterDepartmentLabel;

  private MergeEncounterDepartmentsBinding(@NonNull View rootView,
      @NonNull TextInputEditText edittextEncounterDepartment,
      @NonNull CustomValueSpinner spinnerEncounterDepartment,
      @NonNull TextInputLayout textinputlayoutEncounterDepartment,
      @NonNull TextView textviewEncounterDepartmentLabel) {
    this.rootView = rootView;
    this.edittextEncounterDepartment = edittextEncounterDepartment;
    this.spinnerEncounterDepartment = spinnerEncounterDepartment;
    this.textinputlayoutEncounterDepartment = textinputlayoutEncounterDepartment;
    this.textviewEncounterDepartmentLabel = textviewEncounterDepartmentLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag: the two-argument LayoutInflater.inflate always adds the views
   * to a non-null parent. Calling this twice on the same parent adds a second set of views with
   * the same ids.
   */
  @NonNull
  public static MergeEncounterDepartmentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this explicit check makes a null parent fail here
    // with the message "parent" instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored because, with a parent given, it is the parent itself, which is
    // already at hand.
    inflater.inflate(R.layout.merge_encounter_departments, parent);
    // Binding against the parent lets the lookups find the newly added children among whatever the
    // container already held.
    return bind(parent);
  }

  /**
   * Accepts any view whose subtree holds the four ids and stores it without a cast. The lookup
   * order is edit text, spinner, input layout, label, so the first of those missing is the one
   * reported.
   */
  @NonNull
  public static MergeEncounterDepartmentsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edittext_encounter_department;
      TextInputEditText edittextEncounterDepartment = rootView.findViewById(id);
      if (edittextEncounterDepartment == null) {
        break missingId;
      }

      id = R.id.spinner_encounter_department;
      CustomValueSpinner spinnerEncounterDepartment = rootView.findViewById(id);
      if (spinnerEncounterDepartment == null) {
        break missingId;
      }

      id = R.id.textinputlayout_encounter_department;
      TextInputLayout textinputlayoutEncounterDepartment = rootView.findViewById(id);
      if (textinputlayoutEncounterDepartment == null) {
        break missingId;
      }

      id = R.id.textview_encounter_department_label;
      TextView textviewEncounterDepartmentLabel = rootView.findViewById(id);
      if (textviewEncounterDepartmentLabel == null) {
        break missingId;
      }

      return new MergeEncounterDepartmentsBinding(rootView, edittextEncounterDepartment,
          spinnerEncounterDepartment, textinputlayoutEncounterDepartment,
          textviewEncounterDepartmentLabel);
    }
    // Converts the id left by the failed lookup into its resource name so that the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
