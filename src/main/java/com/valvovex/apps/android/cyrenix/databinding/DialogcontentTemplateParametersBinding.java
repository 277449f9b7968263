/*
 * Wraps the template parameters layout, whose LinearLayout root is the only view exposed. No child
 * ids are looked up, so bind succeeds for any non-null LinearLayout. inflate creates the layout
 * and hands its root to bind.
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

public final class DialogcontentTemplateParametersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogcontentTemplateParametersBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentTemplateParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentTemplateParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_template_parameters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentTemplateParametersBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, only this check and the cast below can reject the input: null
    // gives a NullPointerException naming rootView, and a non-LinearLayout gives a
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogcontentTemplateParametersBinding((LinearLayout) rootView);
  }
}
