/*
 * Binds a LinearLayout holding a Material TextInputLayout and its TextInputEditText. bind looks up
 * both by id, edit text first, and throws naming the first one missing. Unlike the referrer
 * binding, the TextInputLayout here is looked up by id rather than taken from the root.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentSingleEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputLayout edittextLayout;

  private DialogcontentSingleEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edittext, @NonNull TextInputLayout edittextLayout) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.edittextLayout = edittextLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentSingleEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentSingleEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams. Attaching happens below, so bind always
    // receives the inflated LinearLayout root.
    View root = inflater.inflate(R.layout.dialogcontent_single_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentSingleEdittextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // edittext is looked up before edittext_layout. findViewById searches the whole subtree, so
      // the edit text is found at any nesting depth.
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

      // The cast happens last, so a non-LinearLayout root throws ClassCastException after both
      // lookups pass.
      return new DialogcontentSingleEdittextBinding((LinearLayout) rootView, edittext,
          edittextLayout);
    }
    // For example, if only edittext_layout is absent, the edittext check passes and id is left at
    // R.id.edittext_layout, whose name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
