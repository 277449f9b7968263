/*
 * Wraps the imageview_notes_mp_parameter_error layout, whose root element is itself the ImageView.
 * There are no children to look up, so the binding only holds the root.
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

public final class ImageviewNotesMpParameterErrorBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ImageviewNotesMpParameterErrorBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageviewNotesMpParameterErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageviewNotesMpParameterErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is added separately below, so it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.imageview_notes_mp_parameter_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageviewNotesMpParameterErrorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view given is not an ImageView, for example a view
    // from another layout.
    return new ImageviewNotesMpParameterErrorBinding((ImageView) rootView);
  }
}
