/*
 * Binds the thumbnail container layout, whose root is a SnapshotThumbnailContainerView holding a
 * thumbnail image, a ProgressBar and a badge TextView. LayoutSnapshotControlsBinding.bind calls
 * bind on an included container view, and the inflate overloads call it for a standalone one. bind
 * checks the three children in order and throws on the first one missing. When called from the
 * controls binding, that exception passes straight out of the outer bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.SnapshotThumbnailContainerView;

public final class LayoutSnapshotThumbnailContainerBinding implements ViewBinding {
  @NonNull
  private final SnapshotThumbnailContainerView rootView;

  @NonNull
  public final ImageView imageviewThumbnail;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * The badge text view found under textview_badge, looked up last.
   */
  @NonNull
  public final TextView textviewBadge;

  private LayoutSnapshotThumbnailContainerBinding(
      @NonNull SnapshotThumbnailContainerView rootView, @NonNull ImageView imageviewThumbnail,
      @NonNull ProgressBar progressbar, @NonNull TextView textviewBadge) {
    this.rootView = rootView;
    this.imageviewThumbnail = imageviewThumbnail;
    this.progressbar = progressbar;
    this.textviewBadge = textviewBadge;
  }

  @Override
  @NonNull
  public SnapshotThumbnailContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnapshotThumbnailContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnapshotThumbnailContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_snapshot_thumbnail_container, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnapshotThumbnailContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order: imageview_thumbnail, then progressbar, then textview_badge; with the last two
      // absent, the message names progressbar.
      id = R.id.imageview_thumbnail;
      ImageView imageviewThumbnail = rootView.findViewById(id);
      if (imageviewThumbnail == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.textview_badge;
      TextView textviewBadge = rootView.findViewById(id);
      if (textviewBadge == null) {
        break missingId;
      }

      // A root of any other type fails this cast; through LayoutSnapshotControlsBinding this
      // covers an included view under thumbnail_container that is not a
      // SnapshotThumbnailContainerView.
      return new LayoutSnapshotThumbnailContainerBinding((SnapshotThumbnailContainerView) rootView,
          imageviewThumbnail, progressbar, textviewBadge);
    }
    // Reached only by a break; the message names one of this layout's three ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
