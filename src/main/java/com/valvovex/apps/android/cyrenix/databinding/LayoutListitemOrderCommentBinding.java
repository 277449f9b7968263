/*
 * Holds typed references to the views of the order-comment list item so callers reach each view
 * through a field instead of repeated lookups. Both inflate overloads lead into bind, which looks
 * up every required id under the given root and builds an instance. If a view is missing, bind
 * throws a NullPointerException naming that id. bind does not look up layoutOrderComment; it takes
 * the root itself, so getRoot and that field return the same LinearLayout. All fields are final
 * and set once by the private constructor.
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

public final class LayoutListitemOrderCommentBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; bind passes the same object in again as
   * layoutOrderComment.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutIncomingComment;

  @NonNull
  public final LinearLayout layoutOrderComment;

  @NonNull
  public final LinearLayout layoutOutgoingComment;

  @NonNull
  public final TextView textviewIncomingComment;

  @NonNull
  public final TextView textviewIncomingCommentInfo;

  @NonNull
  public final TextView textviewIncomingCommentNotification;

  @NonNull
  public final TextView textviewOutgoingComment;

  @NonNull
  public final TextView textviewOutgoingCommentInfo;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutListitemOrderCommentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutIncomingComment, @NonNull LinearLayout layoutOrderComment,
      @NonNull LinearLayout layoutOutgoingComment, @NonNull TextView textviewIncomingComment,
      @NonNull TextView textviewIncomingCommentInfo,
      @NonNull TextView textviewIncomingCommentNotification,
      @NonNull TextView textviewOutgoingComment, @NonNull TextView textviewOutgoingCommentInfo) {
    this.rootView = rootView;
    this.layoutIncomingComment = layoutIncomingComment;
    this.layoutOrderComment = layoutOrderComment;
    this.layoutOutgoingComment = layoutOutgoingComment;
    this.textviewIncomingComment = textviewIncomingComment;
    this.textviewIncomingCommentInfo = textviewIncomingCommentInfo;
    this.textviewIncomingCommentNotification = textviewIncomingCommentNotification;
    this.textviewOutgoingComment = textviewOutgoingComment;
    this.textviewOutgoingCommentInfo = textviewOutgoingCommentInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemOrderCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, so they
    // take effect only once the root is added to a container elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemOrderCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become matching layout params.
    // Attaching is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_listitem_order_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemOrderCommentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.layout_incoming_comment;
      LinearLayout layoutIncomingComment = rootView.findViewById(id);
      if (layoutIncomingComment == null) {
        break missingId;
      }

      // This needs no lookup because the root view itself is the order-comment layout and cannot
      // be missing. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutOrderComment = (LinearLayout) rootView;

      id = R.id.layout_outgoing_comment;
      LinearLayout layoutOutgoingComment = rootView.findViewById(id);
      if (layoutOutgoingComment == null) {
        break missingId;
      }

      // Lookups run in this order and stop at the first gap. If both incoming text views were
      // absent, only textview_incoming_comment would be named in the error.
      id = R.id.textview_incoming_comment;
      TextView textviewIncomingComment = rootView.findViewById(id);
      if (textviewIncomingComment == null) {
        break missingId;
      }

      id = R.id.textview_incoming_comment_info;
      TextView textviewIncomingCommentInfo = rootView.findViewById(id);
      if (textviewIncomingCommentInfo == null) {
        break missingId;
      }

      id = R.id.textview_incoming_comment_notification;
      TextView textviewIncomingCommentNotification = rootView.findViewById(id);
      if (textviewIncomingCommentNotification == null) {
        break missingId;
      }

      id = R.id.textview_outgoing_comment;
      TextView textviewOutgoingComment = rootView.findViewById(id);
      if (textviewOutgoingComment == null) {
        break missingId;
      }

      id = R.id.textview_outgoing_comment_info;
      TextView textviewOutgoingCommentInfo = rootView.findViewById(id);
      if (textviewOutgoingCommentInfo == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new LayoutListitemOrderCommentBinding((LinearLayout) rootView,
          layoutIncomingComment, layoutOrderComment, layoutOutgoingComment,
          textviewIncomingComment, textviewIncomingCommentInfo,
          textviewIncomingCommentNotification, textviewOutgoingComment,
          textviewOutgoingCommentInfo);
    }
    // getResourceName gives "package:type/name", e.g.
    // "com.valvovex.apps.android.cyrenix:id/layout_outgoing_comment", and that text goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
