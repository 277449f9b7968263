/*
 * Binds layout_snapshot_thumbnail2, a FrameLayout holding an ImageView with the id image and a
 * ProgressBar. It has the same shape as LayoutSnapshotThumbnailBinding apart from the image's id
 * and field name, so each layout keeps its own binding. inflate and bind follow the same
 * check-then-construct path.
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

public final class LayoutSnapshotThumbnail2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by the id image; the sibling thumbnail layout uses icon instead.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progressbar;

  private LayoutSnapshotThumbnail2Binding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.image = image;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnapshotThumbnail2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnapshotThumbnail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_snapshot_thumbnail2, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnapshotThumbnail2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // image is checked before progressbar, so if both are missing the message names image.
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a FrameLayout fails this cast
      // with ClassCastException.
      return new LayoutSnapshotThumbnail2Binding((FrameLayout) rootView, image, progressbar);
    }
    // getResourceName gives the full package:id/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
