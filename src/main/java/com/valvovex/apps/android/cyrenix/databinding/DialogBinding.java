/*
 * Binds the generic dialog layout: a LinearLayout root, a nested LinearLayout with id
 * dialog_content and a TextView with id message. inflate loads R.layout.dialog and forwards to
 * bind. bind checks dialog_content first, then message, and throws naming the first one not found.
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

public final class DialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container found by id and required to be a LinearLayout; the assignment in bind throws
   * ClassCastException for any other type.
   */
  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final TextView message;

  private DialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialogContent,
      @NonNull TextView message) {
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
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is never attached by the inflater; addView below attaches it only on request, with
    // parent then required to be non-null.
    View root = inflater.inflate(R.layout.dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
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

      // findViewById also matches rootView itself, so if the root carried the dialog_content id,
      // dialogContent and the root would be the same view.
      return new DialogBinding((LinearLayout) rootView, dialogContent, message);
    }
    // Example: when dialog_content is found but message is not, id still holds R.id.message, and
    // the text ends with id/message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
