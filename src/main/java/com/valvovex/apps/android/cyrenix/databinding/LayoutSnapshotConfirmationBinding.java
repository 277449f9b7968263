/*
 * Binds the snapshot confirmation layout. bind finds the done, new-photo and retake image buttons
 * under a LinearLayout root and returns them in one object, or throws naming the first button that
 * is missing. The inflate overloads inflate layout_snapshot_confirmation and go through bind,
 * which is the only caller of the private constructor.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutSnapshotConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDoneWithPhotos;

  @NonNull
  public final ImageButton buttonNewPhoto;

  @NonNull
  public final ImageButton buttonRetakePhoto;

  /**
   * Refers to the root itself, not a child, so it and getRoot() are the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutConfirmationPanel;

  private LayoutSnapshotConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDoneWithPhotos, @NonNull ImageButton buttonNewPhoto,
      @NonNull ImageButton buttonRetakePhoto, @NonNull LinearLayout layoutConfirmationPanel) {
    this.rootView = rootView;
    this.buttonDoneWithPhotos = buttonDoneWithPhotos;
    this.buttonNewPhoto = buttonNewPhoto;
    this.buttonRetakePhoto = buttonRetakePhoto;
    this.layoutConfirmationPanel = layoutConfirmationPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnapshotConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnapshotConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_snapshot_confirmation, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnapshotConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order decides which id is reported: with done_with_photos present and both other
      // buttons absent, the message names button_new_photo.
      id = R.id.button_done_with_photos;
      ImageButton buttonDoneWithPhotos = rootView.findViewById(id);
      if (buttonDoneWithPhotos == null) {
        break missingId;
      }

      id = R.id.button_new_photo;
      ImageButton buttonNewPhoto = rootView.findViewById(id);
      if (buttonNewPhoto == null) {
        break missingId;
      }

      id = R.id.button_retake_photo;
      ImageButton buttonRetakePhoto = rootView.findViewById(id);
      if (buttonRetakePhoto == null) {
        break missingId;
      }

      // Taken from the root rather than by id, so this step cannot fail the missing-view check; a
      // root that is not a LinearLayout fails the cast instead.
      LinearLayout layoutConfirmationPanel = (LinearLayout) rootView;

      return new LayoutSnapshotConfirmationBinding((LinearLayout) rootView, buttonDoneWithPhotos,
          buttonNewPhoto, buttonRetakePhoto, layoutConfirmationPanel);
    }
    // Reached only by a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
