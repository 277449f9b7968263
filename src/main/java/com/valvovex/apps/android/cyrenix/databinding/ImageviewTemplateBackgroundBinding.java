/*
 * Wraps the imageview_template_background layout, whose root is a plain ImageView. Calls go from
 * either inflate overload to bind, which only checks the root for null and casts it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ImageviewTemplateBackgroundBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ImageviewTemplateBackgroundBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageviewTemplateBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageviewTemplateBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.imageview_template_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageviewTemplateBackgroundBinding bind(@NonNull View rootView) {
    // Without this check a null root would be wrapped silently, since casting null succeeds in
    // Java.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageviewTemplateBackgroundBinding((ImageView) rootView);
  }
}
