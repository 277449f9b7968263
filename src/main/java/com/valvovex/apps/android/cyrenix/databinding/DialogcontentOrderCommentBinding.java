/*
 * Pairs the root LinearLayout of the dialogcontent_order_comment layout with its TextInputEditText
 * comment field. inflate builds the tree and forwards the root to bind; bind, also callable on its
 * own, throws a NullPointerException naming edittext_comment if that view is absent and otherwise
 * returns the binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentOrderCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edittextComment;

  private DialogcontentOrderCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edittextComment) {
    this.rootView = rootView;
    this.edittextComment = edittextComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentOrderCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentOrderCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a true attachToParent is handled by the
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialogcontent_order_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentOrderCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.edittext_comment;
      // The view at this id must be a TextInputEditText or subclass; a plain EditText there throws
      // ClassCastException on assignment.
      TextInputEditText edittextComment = rootView.findViewById(id);
      if (edittextComment == null) {
        break missingId;
      }

      return new DialogcontentOrderCommentBinding((LinearLayout) rootView, edittextComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
