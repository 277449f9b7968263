/*
 * Holds typed references to the views of an editable order-line item: three text views, plus a
 * radio group with accept and reject buttons. The inflate overloads create the RelativeLayout
 * hierarchy and pass it to bind. bind finds each of the six views by id in a fixed order and stops
 * at the first one that is absent, throwing a NullPointerException with that id's resource name.
 * Otherwise the private constructor stores the views in final fields.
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

public final class LayoutListitemOrderlineEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView quantity;

  /**
   * bind looks up radioAccept, radioReject and radiogroupAcceptorreject separately under the same
   * root. It does not check that the two buttons sit inside the group.
   */
  @NonNull
  public final RadioButton radioAccept;

  @NonNull
  public final RadioButton radioReject;

  @NonNull
  public final RadioGroup radiogroupAcceptorreject;

  @NonNull
  public final TextView title;

  private LayoutListitemOrderlineEditBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull TextView quantity, @NonNull RadioButton radioAccept,
      @NonNull RadioButton radioReject, @NonNull RadioGroup radiogroupAcceptorreject,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.quantity = quantity;
    this.radioAccept = radioAccept;
    this.radioReject = radioReject;
    this.radiogroupAcceptorreject = radiogroupAcceptorreject;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemOrderlineEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemOrderlineEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does so only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_listitem_orderline_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemOrderlineEditBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = rootView.findViewById(id);
      if (quantity == null) {
        break missingId;
      }

      // Suppose the layout held description and quantity but no radio_accept. id still holds
      // R.id.radio_accept at the break, so the message ends with that id's package:id/radio_accept
      // name.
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

      id = R.id.radiogroup_acceptorreject;
      RadioGroup radiogroupAcceptorreject = rootView.findViewById(id);
      if (radiogroupAcceptorreject == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutListitemOrderlineEditBinding((RelativeLayout) rootView, description,
          quantity, radioAccept, radioReject, radiogroupAcceptorreject, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
