/*
 * Binds the list item that shows a prescription line with an accept and reject choice: two radio
 * buttons, their radio group and three text views under a RelativeLayout root. inflate creates the
 * layout from its resource and hands the root to bind. bind resolves each view by id in turn and
 * throws a NullPointerException naming the first id it cannot find. Callers read the public
 * fields, such as the radio group, instead of searching the hierarchy themselves.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemPrescriptionLineViewBinding implements ViewBinding {
  /**
   * Item root; getRoot exposes it so the whole row can be added to a list or parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * radioAccept and radioReject are separate fields from the group. Callers can then check or set
   * either button directly, as well as through the group.
   */
  @NonNull
  public final RadioButton radioAccept;

  @NonNull
  public final RadioButton radioReject;

  @NonNull
  public final RadioGroup radiogroupAcceptorreject;

  @NonNull
  public final TextView textviewInscription;

  @NonNull
  public final TextView textviewSignatura;

  @NonNull
  public final TextView textviewSubscription;

  private LayoutListitemPrescriptionLineViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton radioAccept, @NonNull RadioButton radioReject,
      @NonNull RadioGroup radiogroupAcceptorreject, @NonNull TextView textviewInscription,
      @NonNull TextView textviewSignatura, @NonNull TextView textviewSubscription) {
    this.rootView = rootView;
    this.radioAccept = radioAccept;
    this.radioReject = radioReject;
    this.radiogroupAcceptorreject = radiogroupAcceptorreject;
    this.textviewInscription = textviewInscription;
    this.textviewSignatura = textviewSignatura;
    this.textviewSubscription = textviewSubscription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemPrescriptionLineViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPrescriptionLineViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so this returns the item root, not the parent; attaching, if
    // wanted, follows below.
    View root = inflater.inflate(R.layout.layout_listitem_prescription_line_view, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemPrescriptionLineViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from the whole subtree of rootView, so the radio buttons are found wherever
      // they sit inside the layout, not only as direct children.
      id = R.id.radio_accept;
      RadioButton radioAccept = rootView.findViewById(id);
      if (radioAccept == null) {
        break missingId;
      }

      id = R.id.radio_reject;
      RadioButton radioReject = rootView.findViewById(id);
      if (radioReject == null) {
        break missingId;
      }

      // The group is resolved after both buttons. If a button and the group are both absent, the
      // error therefore names the button.
      id = R.id.radiogroup_acceptorreject;
      RadioGroup radiogroupAcceptorreject = rootView.findViewById(id);
      if (radiogroupAcceptorreject == null) {
        break missingId;
      }

      id = R.id.textview_inscription;
      TextView textviewInscription = rootView.findViewById(id);
      if (textviewInscription == null) {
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

      // All six views exist at this point; the root cast fails with ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new LayoutListitemPrescriptionLineViewBinding((RelativeLayout) rootView, radioAccept,
          radioReject, radiogroupAcceptorreject, textviewInscription, textviewSignatura,
          textviewSubscription);
    }
    // Reached only through a break, with id left at the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
