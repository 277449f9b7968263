/*
 * Binds the snapshot display layout: a FrameLayout root holding a PanZoomImageView and a
 * ProgressBar. bind looks both up by id, image first, and either returns a binding holding them or
 * throws naming the missing id. Both inflate overloads end in bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PanZoomImageView;

public final class LayoutSnapshotDisplayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The pan-zoom image view found under image_snapshot; it is typed as the custom view, so its own
   * methods need no cast.
   */
  @NonNull
  public final PanZoomImageView imageSnapshot;

  @NonNull
  public final ProgressBar progressbar;

  private LayoutSnapshotDisplayBinding(@NonNull FrameLayout rootView,
      @NonNull PanZoomImageView imageSnapshot, @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.imageSnapshot = imageSnapshot;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnapshotDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnapshotDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_snapshot_display, parent, false);
    // Attaching by hand after inflation needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnapshotDisplayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_snapshot;
      PanZoomImageView imageSnapshot = rootView.findViewById(id);
      if (imageSnapshot == null) {
        break missingId;
      }

      // The progressbar id is also used in the thumbnail layouts; findViewById only searches this
      // root and its descendants, so it matches this layout's bar.
      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookups, so a missing child is reported before a
      // wrong root type.
      return new LayoutSnapshotDisplayBinding((FrameLayout) rootView, imageSnapshot, progressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
