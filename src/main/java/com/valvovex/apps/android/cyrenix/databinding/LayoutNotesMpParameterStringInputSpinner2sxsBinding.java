/*
 * Binds a LinearLayout that lays out two spinner input blocks, layout_input_1 and layout_input_2,
 * side by side. Each block is found on the root and then bound by
 * LayoutNotesMpParameterStringInputSpinnerBinding.bind, so each field is a child holder with its
 * own label. Binding goes first block, then second, and stops with a NullPointerException at the
 * first missing block or missing label inside one.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterStringInputSpinner2sxsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutNotesMpParameterStringInputSpinnerBinding layoutInput1;

  @NonNull
  public final LayoutNotesMpParameterStringInputSpinnerBinding layoutInput2;

  private LayoutNotesMpParameterStringInputSpinner2sxsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNotesMpParameterStringInputSpinnerBinding layoutInput1,
      @NonNull LayoutNotesMpParameterStringInputSpinnerBinding layoutInput2) {
    this.rootView = rootView;
    this.layoutInput1 = layoutInput1;
    this.layoutInput2 = layoutInput2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputSpinner2sxsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputSpinner2sxsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so the inflater only takes layout params from parent.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_spinner_2sxs, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputSpinner2sxsBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    // Any break jumps past the return to the throw, with id naming the block being checked.
    missingId: {
      id = R.id.layout_input_1;
      View layoutInput1 = rootView.findViewById(id);
      if (layoutInput1 == null) {
        break missingId;
      }
      // The child bind searches only within layoutInput1, so the first block's textview_label is
      // found even though the second block has a view with the same id; a missing label throws
      // from inside the child.
      LayoutNotesMpParameterStringInputSpinnerBinding binding_layoutInput1 = LayoutNotesMpParameterStringInputSpinnerBinding.bind(layoutInput1);

      id = R.id.layout_input_2;
      View layoutInput2 = rootView.findViewById(id);
      if (layoutInput2 == null) {
        break missingId;
      }
      // Same for the second block; the two child holders end up with separate label views.
      LayoutNotesMpParameterStringInputSpinnerBinding binding_layoutInput2 = LayoutNotesMpParameterStringInputSpinnerBinding.bind(layoutInput2);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutNotesMpParameterStringInputSpinner2sxsBinding((LinearLayout) rootView,
          binding_layoutInput1, binding_layoutInput2);
    }
    // Only block ids reach this line; a missing label is reported by the child bind before control
    // returns here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
