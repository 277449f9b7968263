/*
 * Inflates dialog_gallery_browser, or binds an existing tree, and exposes its one child through a
 * nested LayoutGalleryBrowserBinding rather than as a view. bind finds the dialog_content view,
 * builds the nested binding from it, and stores that binding together with the root, which must be
 * a LinearLayout.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogGalleryBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for the dialog_content subtree, not the view itself, and it is
   * created only after that view was found.
   */
  @NonNull
  public final LayoutGalleryBrowserBinding dialogContent;

  private DialogGalleryBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutGalleryBrowserBinding dialogContent) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGalleryBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGalleryBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the layout's own LinearLayout. The addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gallery_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGalleryBrowserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource id.
    int id;
    missingId: {
      id = R.id.dialog_content;
      View dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }
      LayoutGalleryBrowserBinding binding_dialogContent = LayoutGalleryBrowserBinding.bind(dialogContent);

      return new DialogGalleryBrowserBinding((LinearLayout) rootView, binding_dialogContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
