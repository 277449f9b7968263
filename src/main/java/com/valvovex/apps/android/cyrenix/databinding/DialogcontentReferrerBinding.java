/*
 * Binds a layout whose root is itself a Material TextInputLayout wrapping a TextInputEditText.
 * Only the edit text is looked up by id. The edittextLayout field is the root view cast, so it and
 * getRoot return the same object.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentReferrerBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputLayout edittextLayout;

  private DialogcontentReferrerBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText edittext, @NonNull TextInputLayout edittextLayout) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.edittextLayout = edittextLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentReferrerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentReferrerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against a parent without attaching lets the parent supply LayoutParams while bind
    // still receives the TextInputLayout root.
    View root = inflater.inflate(R.layout.dialogcontent_referrer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentReferrerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the only lookup by id, so a missing edittext id is the only way to reach the throw
      // below.
      id = R.id.edittext;
      TextInputEditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      // No lookup happens here. The root must be a TextInputLayout, or this cast throws
      // ClassCastException, which is not turned into the missing-view message.
      TextInputLayout edittextLayout = (TextInputLayout) rootView;

      return new DialogcontentReferrerBinding((TextInputLayout) rootView, edittext,
          edittextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
