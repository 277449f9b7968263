/*
 * Gives typed access to the static prescription line list item: one image button and five text
 * views under a RelativeLayout root. inflate builds the layout and, if asked, adds it to a parent.
 * It then passes the root to bind, which looks up every view by id in a fixed order. The first id
 * that is not found stops the lookup and becomes the subject of a NullPointerException. If every
 * view is present, bind returns a new instance holding all of them.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemPrescriptionLineStaticBinding implements ViewBinding {
  /**
   * Root view of the row; the public fields below all lie inside it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Image button on the row; click handling, if any, is attached by the caller.
   */
  @NonNull
  public final ImageButton buttonAction;

  @NonNull
  public final TextView textviewInscription;

  @NonNull
  public final TextView textviewLabel;

  @NonNull
  public final TextView textviewLinenumber;

  @NonNull
  public final TextView textviewSignatura;

  @NonNull
  public final TextView textviewSubscription;

  private LayoutListitemPrescriptionLineStaticBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonAction, @NonNull TextView textviewInscription,
      @NonNull TextView textviewLabel, @NonNull TextView textviewLinenumber,
      @NonNull TextView textviewSignatura, @NonNull TextView textviewSubscription) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.textviewInscription = textviewInscription;
    this.textviewLabel = textviewLabel;
    this.textviewLinenumber = textviewLinenumber;
    this.textviewSignatura = textviewSignatura;
    this.textviewSubscription = textviewSubscription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemPrescriptionLineStaticBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params fall back to inflater defaults and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPrescriptionLineStaticBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root, which bind needs; the
    // parent, when present, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_listitem_prescription_line_static, parent, false);
    if (attachToParent) {
      // Adds the row as the parent's last child; this needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemPrescriptionLineStaticBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // button_action is checked first. When it and a text view are both missing, the message
      // therefore names button_action.
      id = R.id.button_action;
      // findViewById also matches rootView itself, so a root carrying this id would be returned
      // here and fail the ImageButton assignment.
      ImageButton buttonAction = rootView.findViewById(id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.textview_inscription;
      TextView textviewInscription = rootView.findViewById(id);
      if (textviewInscription == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      id = R.id.textview_linenumber;
      TextView textviewLinenumber = rootView.findViewById(id);
      if (textviewLinenumber == null) {
        break missingId;
      }

      id = R.id.textview_signatura;
      TextView textviewSignatura = rootView.findViewById(id);
      if (textviewSignatura == null) {
        break missingId;
      }

      id = R.id.textview_subscription;
      TextView textviewSubscription = rootView.findViewById(id);
      if (textviewSubscription == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new LayoutListitemPrescriptionLineStaticBinding((RelativeLayout) rootView, buttonAction,
          textviewInscription, textviewLabel, textviewLinenumber, textviewSignatura,
          textviewSubscription);
    }
    // At this point id still holds the value that caused the break, so the resource name reported
    // is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
