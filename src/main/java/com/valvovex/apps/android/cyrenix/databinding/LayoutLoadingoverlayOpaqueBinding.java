/*
 * Wraps the root LinearLayout of the opaque loading overlay layout and exposes only that root, as
 * no child views of the layout are bound here.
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

public final class LayoutLoadingoverlayOpaqueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutLoadingoverlayOpaqueBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the caller to add getRoot to a container.
   */
  @NonNull
  public static LayoutLoadingoverlayOpaqueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingoverlayOpaqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below, so bind always sees the overlay root.
    View root = inflater.inflate(R.layout.layout_loadingoverlay_opaque, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on null with the message rootView, then casts; a root other than a LinearLayout
   * throws ClassCastException.
   */
  @NonNull
  public static LayoutLoadingoverlayOpaqueBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutLoadingoverlayOpaqueBinding((LinearLayout) rootView);
  }
}
