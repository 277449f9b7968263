/*
 * Binds one layout_listitem_message_incoming row: a ConstraintLayout root with a Guideline and two
 * TextViews, one for the comment and one for its info line. bind is used directly or through
 * inflate. It checks that all three children exist, then keeps them as final fields. The same id
 * names appear in the outgoing-message row, but each lookup is confined to this row's own tree.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemMessageIncomingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is exposed like the text views, so code holding the binding can reach it, and
   * bind fails if the layout lacks it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textviewComment;

  @NonNull
  public final TextView textviewCommentInfo;

  private LayoutListitemMessageIncomingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView textviewComment,
      @NonNull TextView textviewCommentInfo) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.textviewComment = textviewComment;
    this.textviewCommentInfo = textviewCommentInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemMessageIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemMessageIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_listitem_message_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemMessageIncomingBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the return and reaches the throw, carrying the id
    // assigned just before that check.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.textview_comment;
      TextView textviewComment = rootView.findViewById(id);
      if (textviewComment == null) {
        break missingId;
      }

      id = R.id.textview_comment_info;
      TextView textviewCommentInfo = rootView.findViewById(id);
      if (textviewCommentInfo == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout for this cast to succeed.
      return new LayoutListitemMessageIncomingBinding((ConstraintLayout) rootView, guideline,
          textviewComment, textviewCommentInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
