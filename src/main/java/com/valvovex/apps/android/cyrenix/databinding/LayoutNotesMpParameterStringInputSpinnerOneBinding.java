/*
 * Binds one spinner value row: a RelativeLayout root with two ImageButtons and a
 * CustomValueSpinner. inflate builds the tree and passes it to bind. bind checks the add-or-delete
 * button, then the edit button, then the spinner, and throws at the first one missing. The holder
 * keeps all three as public final fields next to the root.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.CustomValueSpinner;

public final class LayoutNotesMpParameterStringInputSpinnerOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imagebuttonAddOrDelete;

  @NonNull
  public final ImageButton imagebuttonEdit;

  @NonNull
  public final CustomValueSpinner spinnerParameterValue;

  private LayoutNotesMpParameterStringInputSpinnerOneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imagebuttonAddOrDelete, @NonNull ImageButton imagebuttonEdit,
      @NonNull CustomValueSpinner spinnerParameterValue) {
    this.rootView = rootView;
    this.imagebuttonAddOrDelete = imagebuttonAddOrDelete;
    this.imagebuttonEdit = imagebuttonEdit;
    this.spinnerParameterValue = spinnerParameterValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputSpinnerOneBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputSpinnerOneBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attachment follows attachToParent instead of the inflater.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_spinner_one, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputSpinnerOneBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    // The lookup order fixes which id the error names when several views are missing: the
    // add-or-delete button wins over the edit button, which wins over the spinner.
    missingId: {
      id = R.id.imagebutton_add_or_delete;
      ImageButton imagebuttonAddOrDelete = rootView.findViewById(id);
      if (imagebuttonAddOrDelete == null) {
        break missingId;
      }

      id = R.id.imagebutton_edit;
      ImageButton imagebuttonEdit = rootView.findViewById(id);
      if (imagebuttonEdit == null) {
        break missingId;
      }

      id = R.id.spinner_parameter_value;
      // findViewById casts to CustomValueSpinner, so a view with this id of another type throws
      // ClassCastException.
      CustomValueSpinner spinnerParameterValue = rootView.findViewById(id);
      if (spinnerParameterValue == null) {
        break missingId;
      }

      // This holder's root is a RelativeLayout, unlike the LinearLayout input blocks; any other
      // root type fails the cast.
      return new LayoutNotesMpParameterStringInputSpinnerOneBinding((RelativeLayout) rootView,
          imagebuttonAddOrDelete, imagebuttonEdit, spinnerParameterValue);
    }
    // Reached only after a break, with id on the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
