/*
 * Binds the snapshot controls layout, a RelativeLayout holding the shutter and flash image buttons
 * and an included thumbnail container. bind resolves the two buttons by id. It then passes the
 * container to LayoutSnapshotThumbnailContainerBinding.bind, so the container's children arrive as
 * a nested binding rather than as flat fields. Both inflate overloads go through this same bind
 * path.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutSnapshotControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonTakeSnapshot;

  @NonNull
  public final ImageButton buttonToggleFlash;

  /**
   * A nested binding, not a view; the container view itself is reached through
   * thumbnailContainer.getRoot().
   */
  @NonNull
  public final LayoutSnapshotThumbnailContainerBinding thumbnailContainer;

  private LayoutSnapshotControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonTakeSnapshot, @NonNull ImageButton buttonToggleFlash,
      @NonNull LayoutSnapshotThumbnailContainerBinding thumbnailContainer) {
    this.rootView = rootView;
    this.buttonTakeSnapshot = buttonTakeSnapshot;
    this.buttonToggleFlash = buttonToggleFlash;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnapshotControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnapshotControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_snapshot_controls, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnapshotControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_take_snapshot;
      ImageButton buttonTakeSnapshot = rootView.findViewById(id);
      if (buttonTakeSnapshot == null) {
        break missingId;
      }

      id = R.id.button_toggle_flash;
      ImageButton buttonToggleFlash = rootView.findViewById(id);
      if (buttonToggleFlash == null) {
        break missingId;
      }

      id = R.id.thumbnail_container;
      // Looked up as a plain View; the nested bind checks its type by casting it to
      // SnapshotThumbnailContainerView.
      View thumbnailContainer = rootView.findViewById(id);
      if (thumbnailContainer == null) {
        break missingId;
      }
      // If the container lacks one of its own children, the nested bind throws with that child's
      // id, so the error below never names it.
      LayoutSnapshotThumbnailContainerBinding binding_thumbnailContainer = LayoutSnapshotThumbnailContainerBinding.bind(thumbnailContainer);

      return new LayoutSnapshotControlsBinding((RelativeLayout) rootView, buttonTakeSnapshot,
          buttonToggleFlash, binding_thumbnailContainer);
    }
    // Names only thumbnail_container or one of the two buttons, the ids this method checks itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
