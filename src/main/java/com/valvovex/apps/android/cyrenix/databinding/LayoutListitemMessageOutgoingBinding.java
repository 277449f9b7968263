/*
 * Binds one layout_listitem_message_outgoing row with the same shape as the incoming-message
 * binding: a ConstraintLayout root, a Guideline, and two TextViews for the comment text and its
 * info. Either inflate method inflates this layout and passes the root to bind. bind resolves the
 * three children by id and returns a binding holding them, or throws NullPointerException naming
 * the first one it cannot find.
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

public final class LayoutListitemMessageOutgoingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textviewComment;

  @NonNull
  public final TextView textviewCommentInfo;

  private LayoutListitemMessageOutgoingBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutListitemMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the returned root is neither attached nor given parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_listitem_message_outgoing, parent, false);
    // When attachToParent is set, the already inflated root is appended as the parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemMessageOutgoingBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is guideline, textview_comment, textview_comment_info; when several are
    // missing, the earliest one in that order is reported.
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

      return new LayoutListitemMessageOutgoingBinding((ConstraintLayout) rootView, guideline,
          textviewComment, textviewCommentInfo);
    }
    // The resource name has the package:type/entry form and is resolved through the root's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
