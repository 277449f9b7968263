/*
 * Binds the messaging layout: a ConstraintLayout holding a send ImageButton, an EditText for a new
 * message, a RecyclerView, an empty-state TextView and an included loading overlay. inflate builds
 * the tree and hands it to bind. bind looks up each child by id in a fixed order and wraps the
 * included overlay in its own binding type. It then either returns a fully populated instance or
 * throws NullPointerException with the resource name of the first id not found.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutMessagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonSend;

  @NonNull
  public final EditText edittextNewmessage;

  /**
   * Held as the included layout's binding rather than as a raw View, so the overlay's children are
   * reached through this object.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding layoutLoadingOverlay;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textviewNoMessages;

  private LayoutMessagingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonSend, @NonNull EditText edittextNewmessage,
      @NonNull LayoutLoadingoverlayAltBinding layoutLoadingOverlay,
      @NonNull RecyclerView recyclerview, @NonNull TextView textviewNoMessages) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.edittextNewmessage = edittextNewmessage;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.recyclerview = recyclerview;
    this.textviewNoMessages = textviewNoMessages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params for the root without attaching it;
    // addView below attaches only on request, and a null parent there would throw.
    View root = inflater.inflate(R.layout.layout_messaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessagingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById is generic, so each assignment casts to the declared type; a view with the
      // right id but a different class fails with ClassCastException rather than the missing-id
      // exception.
      id = R.id.button_send;
      ImageButton buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.edittext_newmessage;
      EditText edittextNewmessage = rootView.findViewById(id);
      if (edittextNewmessage == null) {
        break missingId;
      }

      id = R.id.layout_loading_overlay;
      // Looked up as a plain View because only its id is needed here; the null check comes before
      // the nested bind so that a missing include is reported under this id.
      View layoutLoadingOverlay = rootView.findViewById(id);
      if (layoutLoadingOverlay == null) {
        break missingId;
      }
      // The overlay's view is handed to that binding's bind, so whatever that call does happens
      // here, before recyclerview is looked up.
      LayoutLoadingoverlayAltBinding binding_layoutLoadingOverlay = LayoutLoadingoverlayAltBinding.bind(layoutLoadingOverlay);

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.textview_no_messages;
      TextView textviewNoMessages = rootView.findViewById(id);
      if (textviewNoMessages == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; the argument order must match the private
      // constructor's parameters.
      return new LayoutMessagingBinding((ConstraintLayout) rootView, buttonSend, edittextNewmessage,
          binding_layoutLoadingOverlay, recyclerview, textviewNoMessages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
