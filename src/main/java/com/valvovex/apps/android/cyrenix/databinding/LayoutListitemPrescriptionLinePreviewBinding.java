/*
 * Holds direct references to the five text views of the prescription line preview list item, so
 * callers can fill them without repeated lookups. Either inflate overload builds the layout and
 * passes its root to bind. bind finds each view by id inside that root and stops at the first one
 * that is absent, throwing a NullPointerException that names it. Otherwise it wraps the
 * RelativeLayout root and the views in a new immutable instance.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemPrescriptionLinePreviewBinding implements ViewBinding {
  /**
   * Root of the inflated item; getRoot returns it so a list adapter or container can place the
   * whole row in the view tree.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  private LayoutListitemPrescriptionLinePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textviewInscription, @NonNull TextView textviewLabel,
      @NonNull TextView textviewLinenumber, @NonNull TextView textviewSignatura,
      @NonNull TextView textviewSubscription) {
    this.rootView = rootView;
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
  public static LayoutListitemPrescriptionLinePreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPrescriptionLinePreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given: the parent then only supplies layout
    // params. Attaching is done separately below, because inflate with attachToRoot true would
    // return the parent, and bind needs the item root.
    View root = inflater.inflate(R.layout.layout_listitem_prescription_line_preview, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemPrescriptionLinePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before calling findViewById, so when a break leaves this block, id
    // names the first missing view. Example: if textview_inscription is found but textview_label
    // is not, the message names textview_label.
    missingId: {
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

      // The cast throws ClassCastException when the root is not a RelativeLayout, even if all five
      // views are found.
      return new LayoutListitemPrescriptionLinePreviewBinding((RelativeLayout) rootView,
          textviewInscription, textviewLabel, textviewLinenumber, textviewSignatura,
          textviewSubscription);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
