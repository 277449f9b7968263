/*
 * Binds the checkbox input block: a LinearLayout root holding a FlowLayout container and a label
 * TextView. inflate builds the tree and hands it to bind, which resolves the container first and
 * the label second, and throws on the first one that is absent. The single-checkbox row holder
 * also calls this bind on its nested layout_single_input view, and the lookups then search only
 * that subtree.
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

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutNotesMpParameterStringInputCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout layoutCheckboxContainer;

  @NonNull
  public final TextView textviewLabel;

  private LayoutNotesMpParameterStringInputCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout layoutCheckboxContainer, @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.layoutCheckboxContainer = layoutCheckboxContainer;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputCheckboxBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputCheckboxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads layout params from parent here; attachment happens in the next step,
    // if at all.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_checkbox, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputCheckboxBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.layout_checkbox_container;
      // findViewById casts to the declared type, so a view with this id that is not a FlowLayout
      // fails with ClassCastException.
      FlowLayout layoutCheckboxContainer = rootView.findViewById(id);
      if (layoutCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast fails.
      return new LayoutNotesMpParameterStringInputCheckboxBinding((LinearLayout) rootView,
          layoutCheckboxContainer, textviewLabel);
    }
    // Reached only through a break; id then holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
