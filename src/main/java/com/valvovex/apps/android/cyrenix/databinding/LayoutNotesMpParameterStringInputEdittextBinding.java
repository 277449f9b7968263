/*
 * Binds the edit-text input block, a LinearLayout root with one required label TextView. bind runs
 * right after inflate, and the side-by-side holder also calls it on each of its two blocks, so the
 * root passed in may be a subtree of a larger tree. Only the label and the root are exposed.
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

public final class LayoutNotesMpParameterStringInputEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewLabel;

  private LayoutNotesMpParameterStringInputEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputEdittextBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputEdittextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; it is attached below when requested.
    View root = inflater.inflate(R.layout.layout_notes_mp_parameter_string_input_edittext, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesMpParameterStringInputEdittextBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be named in the exception.
    int id;
    // With a single lookup, the break can only fire for textview_label.
    missingId: {
      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a LinearLayout.
      return new LayoutNotesMpParameterStringInputEdittextBinding((LinearLayout) rootView,
          textviewLabel);
    }
    // The message names textview_label, the only id this method checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
