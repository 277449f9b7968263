/*
 * Binds a quick-select list item, a FrameLayout holding a delete image button and a label text
 * view. inflate creates the layout and passes its root to bind. bind looks up the button first and
 * then the label, and throws a NullPointerException naming the first id it does not find. When
 * both are found, it returns a new instance that keeps the root and both views.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemQuickSelectBinding implements ViewBinding {
  /**
   * Root of the item; unlike most rows it is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton imagebuttonDelete;

  @NonNull
  public final TextView textviewLabel;

  private LayoutListitemQuickSelectBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton imagebuttonDelete, @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.imagebuttonDelete = imagebuttonDelete;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemQuickSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemQuickSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this item's root, which bind requires.
    View root = inflater.inflate(R.layout.layout_listitem_quick_select, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemQuickSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When both views are missing, the delete button is reported, since it is looked up first.
      id = R.id.imagebutton_delete;
      ImageButton imagebuttonDelete = rootView.findViewById(id);
      if (imagebuttonDelete == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new LayoutListitemQuickSelectBinding((FrameLayout) rootView, imagebuttonDelete,
          textviewLabel);
    }
    // id still holds the lookup that failed, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
