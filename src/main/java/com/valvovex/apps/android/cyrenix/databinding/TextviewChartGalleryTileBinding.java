/*
 * Wraps a layout whose root is a single TextView and exposes it only through getRoot. The inflate
 * overloads differ only in parent and attachment, and both delegate to bind, which checks for null
 * and casts.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class TextviewChartGalleryTileBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewChartGalleryTileBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewChartGalleryTileBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is for callers with no container; the returned view is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewChartGalleryTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params match its type. Attaching is a separate addView step
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.textview_chart_gallery_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewChartGalleryTileBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null view is reported here as "rootView"
    // instead of failing inside the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-TextView root throws ClassCastException here.
    return new TextviewChartGalleryTileBinding((TextView) rootView);
  }
}
