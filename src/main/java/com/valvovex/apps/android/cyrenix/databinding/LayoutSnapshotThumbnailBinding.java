/*
 * Binds layout_snapshot_thumbnail, a FrameLayout holding an ImageView with the id icon and a
 * ProgressBar. bind finds both and returns them together with the root, or throws naming the first
 * id it could not find. Both inflate overloads route through bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutSnapshotThumbnailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by the id icon; the sibling thumbnail2 layout uses image instead.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progressbar;

  private LayoutSnapshotThumbnailBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnapshotThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnapshotThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_snapshot_thumbnail, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnapshotThumbnailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // icon is checked first, so when both views are absent the message names icon.
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // findViewById returns the first match within this root's subtree.
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a non-FrameLayout root throws
      // ClassCastException here.
      return new LayoutSnapshotThumbnailBinding((FrameLayout) rootView, icon, progressbar);
    }
    // Only a break reaches this point; id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
