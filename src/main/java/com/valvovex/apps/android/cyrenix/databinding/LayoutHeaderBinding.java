/*
 * Binds the header layout, whose root is a HeaderView, to its navigation-menu icon and logo
 * ImageViews using the same inflate-then-bind flow: lookups in a fixed order, a throw naming the
 * first missing id, and a cast of the root to HeaderView.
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
import com.valvovex.apps.android.cyrenix.views.HeaderView;

public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final HeaderView rootView;

  @NonNull
  public final ImageView iconNavmenu;

  @NonNull
  public final ImageView logo;

  private LayoutHeaderBinding(@NonNull HeaderView rootView, @NonNull ImageView iconNavmenu,
      @NonNull ImageView logo) {
    this.rootView = rootView;
    this.iconNavmenu = iconNavmenu;
    this.logo = logo;
  }

  @Override
  @NonNull
  public HeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the HeaderView root is returned, and attaching is done by hand
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id below.
    int id;
    missingId: {
      id = R.id.icon_navmenu;
      ImageView iconNavmenu = rootView.findViewById(id);
      if (iconNavmenu == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a HeaderView, even when both images
      // were found.
      return new LayoutHeaderBinding((HeaderView) rootView, iconNavmenu, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
