/*
 * Inflates dialog_no_scrollview_with_stacked_buttons, or binds an existing tree, and exposes
 * dialog_content as a LinearLayout and message as a TextView. Its fields, lookup order and failure
 * handling match DialogNoScrollviewBinding, and only the inflated layout resource differs. A view
 * bound by either class must therefore supply both ids under a LinearLayout root.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogNoScrollviewWithStackedButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final TextView message;

  private DialogNoScrollviewWithStackedButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogContent, @NonNull TextView message) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoScrollviewWithStackedButtonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is neither given parent layout parameters nor
    // attached, and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoScrollviewWithStackedButtonsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that root is the layout's own LinearLayout, which bind
    // casts. A given parent only supplies layout parameters, and attachToParent set to true needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_no_scrollview_with_stacked_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoScrollviewWithStackedButtonsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource id.
    int id;
    missingId: {
      id = R.id.dialog_content;
      LinearLayout dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // Reached only once both lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here instead of producing a binding.
      return new DialogNoScrollviewWithStackedButtonsBinding((LinearLayout) rootView, dialogContent,
          message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
