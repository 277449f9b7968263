/*
 * Wraps the imageview_photo_display_layout_icon layout, whose root is an ImageButton with no bound
 * children. The inflate overloads and bind all end by wrapping that one button.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ImageviewPhotoDisplayLayoutIconBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  private ImageviewPhotoDisplayLayoutIconBinding(@NonNull ImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageviewPhotoDisplayLayoutIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageviewPhotoDisplayLayoutIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the button layout params from that parent.
    // The manual addView below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.imageview_photo_display_layout_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageviewPhotoDisplayLayoutIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if handed a view that is not an ImageButton.
    return new ImageviewPhotoDisplayLayoutIconBinding((ImageButton) rootView);
  }
}
