/*
 * Wraps the inflated layout_signature_preview tree and exposes only its LinearLayout root; it
 * looks up no child views. Both inflate overloads end in bind, the only caller of the private
 * constructor.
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

public final class LayoutSignaturePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutSignaturePreviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignaturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignaturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its LayoutParams are built for the root, but attaching is done below
    // by hand; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_signature_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignaturePreviewBinding bind(@NonNull View rootView) {
    // Annotations are not enforced at run time, so a null argument is rejected here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new LayoutSignaturePreviewBinding((LinearLayout) rootView);
  }
}
