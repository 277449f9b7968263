/*
 * Binds the dialog_with_stacked_buttons layout: a LinearLayout root containing a nested
 * LinearLayout and a message TextView. The inflate overloads inflate the layout and pass its root
 * to bind, which finds both children in order. bind throws naming the first id it cannot find.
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

public final class DialogWithStackedButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout separate from the root, found by its own id dialog_content. Only this
   * reference and message are exposed besides the root.
   */
  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final TextView message;

  private DialogWithStackedButtonsBinding(@NonNull LinearLayout rootView,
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
  public static DialogWithStackedButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithStackedButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back. A non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_with_stacked_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithStackedButtonsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // dialog_content is checked before message. If both were absent, the error names only
      // id/dialog_content.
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

      // Reached only when both children exist. The root must still be a LinearLayout or the cast
      // throws.
      return new DialogWithStackedButtonsBinding((LinearLayout) rootView, dialogContent, message);
    }
    // id is the absent id from the break, rendered as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
