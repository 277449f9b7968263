/*
 * Binds a sign-on dialog layout that exposes only its LinearLayout root, with no child fields.
 * inflate builds the layout and may add it to a parent, and bind wraps the root.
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

public final class DialogcontentSignonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogcontentSignonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentSignonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentSignonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches. Passing attachToParent as true with a null parent fails
    // at addView below.
    View root = inflater.inflate(R.layout.dialogcontent_signon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentSignonBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, so without this check a null root would reach the
    // constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogcontentSignonBinding((LinearLayout) rootView);
  }
}
