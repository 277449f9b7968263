/*
 * Inflates a dialog layout with one text input and an instructions label, and keeps its root
 * LinearLayout plus three child views in final fields set once in the private constructor. Both
 * inflate overloads end in bind. bind finds each child by id under the root and builds the
 * instance only when all three are found; otherwise it throws with the resource name of the first
 * id that failed.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentSingleEdittextWithInstructionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputLayout edittextLayout;

  @NonNull
  public final TextView textviewInstructions;

  private DialogcontentSingleEdittextWithInstructionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edittext, @NonNull TextInputLayout edittextLayout,
      @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.edittextLayout = edittextLayout;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentSingleEdittextWithInstructionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentSingleEdittextWithInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for the root, but attaching waits
    // for the next step; when attachToParent is true, parent must be non-null, or addView is
    // called on null.
    View root = inflater.inflate(R.layout.dialogcontent_single_edittext_with_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentSingleEdittextWithInstructionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.edittext;
      TextInputEditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.edittext_layout;
      TextInputLayout edittextLayout = rootView.findViewById(id);
      if (edittextLayout == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new DialogcontentSingleEdittextWithInstructionsBinding((LinearLayout) rootView,
          edittext, edittextLayout, textviewInstructions);
    }
    // id still holds the lookup that returned null. For example, if edittext was found but
    // edittext_layout was not, id is R.id.edittext_layout, and getResourceName gives that view's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
