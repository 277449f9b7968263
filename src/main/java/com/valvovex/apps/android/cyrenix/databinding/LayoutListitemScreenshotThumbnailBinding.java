/*
 * Binds a screenshot thumbnail list item: a check box and an image view under a RelativeLayout
 * root. inflate builds the layout and passes its root to bind. bind finds the check box and then
 * the image, and returns a new binding holding both. The first view not found stops bind with a
 * NullPointerException that names its id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemScreenshotThumbnailBinding implements ViewBinding {
  /**
   * Root of the thumbnail; getRoot returns it for placement in a list or grid.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imageview;

  private LayoutListitemScreenshotThumbnailBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView imageview) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imageview = imageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemScreenshotThumbnailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemScreenshotThumbnailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the item root and not the parent, which bind depends
    // on.
    View root = inflater.inflate(R.layout.layout_listitem_screenshot_thumbnail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemScreenshotThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is looked up before the image view, so it is the one named when both are
      // missing.
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = rootView.findViewById(id);
      if (imageview == null) {
        break missingId;
      }

      // Both views were found; the root must be a RelativeLayout or the cast throws
      // ClassCastException.
      return new LayoutListitemScreenshotThumbnailBinding((RelativeLayout) rootView, checkbox,
          imageview);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
