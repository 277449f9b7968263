/*
 * Binds the yes/no input layout under a LinearLayout root: a radio group, its yes and no buttons,
 * and a label. Besides being reached through inflate, bind is called directly on included copies
 * of this layout by the single and two-input parameter bindings, so it must work on any subtree
 * whose root is a LinearLayout. bind checks the four ids in order and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesMpParameterBooleanInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The radio buttons are looked up by their own ids rather than through the group, so callers can
   * reach either button directly from the binding.
   */
  @NonNull
  public final RadioButton radiobuttonParameterNo;

  @NonNull
  public final RadioButton radiobuttonParameterYes;

  @NonNull
  public final RadioGroup radiogroupParameterBoolean;

  @NonNull
  public final TextView textviewLabel;

  private LayoutNotesMpParameterBooleanInputBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radiobuttonParameterNo, @NonNull RadioButton radiobuttonParameterYes,
      @NonNull RadioGroup radiogroupParameterBoolean, @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.radiobuttonParameterNo = radiobuttonParameterNo;
    this.radiobuttonParameterYes = radiobuttonParameterYes;
    this.radiogroupParameterBoolean = radiogroupParameterBoolean;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns this layout's root rather than parent, and parent
    // only supplies layout params; attaching is a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_boolean_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterBooleanInputBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the message after the block names the one that
    // failed; with radiobutton_parameter_yes absent, the no button is found first and the failure
    // names the yes id.
    missingId: {
      id = R.id.radiobutton_parameter_no;
      RadioButton radiobuttonParameterNo = (RadioButton) rootView.findViewById(id);
      if (radiobuttonParameterNo == null) {
        break missingId;
      }

      id = R.id.radiobutton_parameter_yes;
      RadioButton radiobuttonParameterYes = (RadioButton) rootView.findViewById(id);
      if (radiobuttonParameterYes == null) {
        break missingId;
      }

      id = R.id.radiogroup_parameter_boolean;
      RadioGroup radiogroupParameterBoolean = (RadioGroup) rootView.findViewById(id);
      if (radiogroupParameterBoolean == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = (TextView) rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; a nested caller passing an included view of another
      // type gets a ClassCastException here instead of a missing-view error.
      return new LayoutNotesMpParameterBooleanInputBinding((LinearLayout) rootView,
          radiobuttonParameterNo, radiobuttonParameterYes, radiogroupParameterBoolean, textviewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
