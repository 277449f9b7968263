/*
 * Binds one editable value row: a LinearLayout root holding an EditText for the value and an
 * ImageButton. bind looks up the EditText first and the button second, and builds the holder when
 * both exist. Otherwise it throws naming the first absent id. Callers reach the views through the
 * public final fields and the root through getRoot.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterStringInputEdittextOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittextParameterValue;

  @NonNull
  public final ImageButton imagebuttonAddOrDelete;

  private LayoutNotesMpParameterStringInputEdittextOneBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextParameterValue, @NonNull ImageButton imagebuttonAddOrDelete) {
    this.rootView = rootView;
    this.edittextParameterValue = edittextParameterValue;
    this.imagebuttonAddOrDelete = imagebuttonAddOrDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputEdittextOneBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputEdittextOneBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps control of attachment in this method while still
    // using parent for layout params.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_edittext_one, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputEdittextOneBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    // The EditText is checked before the button, so if both are missing the message names
    // edittext_parameter_value.
    missingId: {
      id = R.id.edittext_parameter_value;
      EditText edittextParameterValue = rootView.findViewById(id);
      if (edittextParameterValue == null) {
        break missingId;
      }

      id = R.id.imagebutton_add_or_delete;
      // Reaching this lookup means the EditText was found; id now switches to the button so a
      // failure names it instead.
      ImageButton imagebuttonAddOrDelete = rootView.findViewById(id);
      if (imagebuttonAddOrDelete == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new LayoutNotesMpParameterStringInputEdittextOneBinding((LinearLayout) rootView,
          edittextParameterValue, imagebuttonAddOrDelete);
    }
    // Runs only after a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
