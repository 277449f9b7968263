/*
 * Binds a LinearLayout holding two copies of the boolean input layout, and exposes each copy as
 * its own nested binding rather than as raw views. bind finds each copy's root by id and hands it
 * to LayoutNotesMpParameterBooleanInputBinding.bind, so the widgets of the two copies stay
 * separate even though both copies use the same inner ids. Any missing container or inner widget
 * makes bind throw a NullPointerException naming the absent id.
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

public final class LayoutNotesMpParameterBooleanInput2sxsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding whose fields were searched for only inside the layout_input_1 subtree.
   */
  @NonNull
  public final LayoutNotesMpParameterBooleanInputBinding layoutInput1;

  @NonNull
  public final LayoutNotesMpParameterBooleanInputBinding layoutInput2;

  private LayoutNotesMpParameterBooleanInput2sxsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNotesMpParameterBooleanInputBinding layoutInput1,
      @NonNull LayoutNotesMpParameterBooleanInputBinding layoutInput2) {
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
  public static LayoutNotesMpParameterBooleanInput2sxsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanInput2sxsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_boolean_input_2sxs, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanInput2sxsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_input_1;
      // Only the included container is checked here; a missing widget inside it makes the nested
      // bind throw its own exception naming that inner id, before layout_input_2 is examined.
      View layoutInput1 = rootView.findViewById(id);
      if (layoutInput1 == null) {
        break missingId;
      }
      LayoutNotesMpParameterBooleanInputBinding binding_layoutInput1 = LayoutNotesMpParameterBooleanInputBinding.bind(layoutInput1);

      id = R.id.layout_input_2;
      View layoutInput2 = rootView.findViewById(id);
      if (layoutInput2 == null) {
        break missingId;
      }
      // Binding on layoutInput2 rather than on rootView matters: a search from rootView for an
      // inner id would return the match in the first copy, since findViewById returns the first
      // view it finds.
      LayoutNotesMpParameterBooleanInputBinding binding_layoutInput2 = LayoutNotesMpParameterBooleanInputBinding.bind(layoutInput2);

      return new LayoutNotesMpParameterBooleanInput2sxsBinding((LinearLayout) rootView,
          binding_layoutInput1, binding_layoutInput2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
