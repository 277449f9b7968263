/*
 * Binds a LinearLayout that places two edit-text input blocks, layout_input_1 and layout_input_2,
 * side by side. Each block is found by id on the root and then handed to
 * LayoutNotesMpParameterStringInputEdittextBinding.bind, so the holder nests two child holders
 * rather than raw views. Lookups run first block, then second. A missing block, or a missing label
 * inside a block, stops binding with a NullPointerException.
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

public final class LayoutNotesMpParameterStringInputEdittext2sxsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutNotesMpParameterStringInputEdittextBinding layoutInput1;

  @NonNull
  public final LayoutNotesMpParameterStringInputEdittextBinding layoutInput2;

  private LayoutNotesMpParameterStringInputEdittext2sxsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNotesMpParameterStringInputEdittextBinding layoutInput1,
      @NonNull LayoutNotesMpParameterStringInputEdittextBinding layoutInput2) {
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
  public static LayoutNotesMpParameterStringInputEdittext2sxsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputEdittext2sxsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so the inflater uses parent only for layout params.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_edittext_2sxs, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputEdittext2sxsBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    // Every break leaves id on the block id being checked, which the throw below reports.
    missingId: {
      id = R.id.layout_input_1;
      View layoutInput1 = rootView.findViewById(id);
      if (layoutInput1 == null) {
        break missingId;
      }
      // The child bind searches only within layoutInput1, so it picks the textview_label inside
      // the first block even though the second block has a view with the same id. A missing label
      // there throws from the child with the child's own id.
      LayoutNotesMpParameterStringInputEdittextBinding binding_layoutInput1 = LayoutNotesMpParameterStringInputEdittextBinding.bind(layoutInput1);

      id = R.id.layout_input_2;
      View layoutInput2 = rootView.findViewById(id);
      if (layoutInput2 == null) {
        break missingId;
      }
      // Same nesting for the second block; because each child searches its own subtree,
      // layoutInput1.textviewLabel and layoutInput2.textviewLabel are distinct views.
      LayoutNotesMpParameterStringInputEdittextBinding binding_layoutInput2 = LayoutNotesMpParameterStringInputEdittextBinding.bind(layoutInput2);

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutNotesMpParameterStringInputEdittext2sxsBinding((LinearLayout) rootView,
          binding_layoutInput1, binding_layoutInput2);
    }
    // id is either layout_input_1 or layout_input_2 here, because a failure inside a child block
    // throws before control gets back to this method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
