/*
 * Wraps the imageview_photo_display layout, whose root is a single PanZoomImageView. bind checks
 * and casts that root, and getRoot returns it typed as PanZoomImageView, so callers need no cast
 * of their own.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PanZoomImageView;

public final class ImageviewPhotoDisplayBinding implements ViewBinding {
  @NonNull
  private final PanZoomImageView rootView;

  private ImageviewPhotoDisplayBinding(@NonNull PanZoomImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PanZoomImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageviewPhotoDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageviewPhotoDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.imageview_photo_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageviewPhotoDisplayBinding bind(@NonNull View rootView) {
    // The explicit null check makes a null argument fail here with the message rootView rather
    // than on first use of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a PanZoomImageView fails here with ClassCastException.
    return new ImageviewPhotoDisplayBinding((PanZoomImageView) rootView);
  }
}
