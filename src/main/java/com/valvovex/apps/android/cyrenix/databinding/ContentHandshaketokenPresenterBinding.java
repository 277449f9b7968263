/*
 * Binds a RelativeLayout screen that holds a close button and an image view. bind resolves the two
 * IDs in order and builds the binding only when both views exist. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentHandshaketokenPresenterBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button buttonClose;

  public final ImageView imageviewQrcode;

  private ContentHandshaketokenPresenterBinding(RelativeLayout rootView, Button buttonClose,
      ImageView imageviewQrcode) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.imageviewQrcode = imageviewQrcode;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ContentHandshaketokenPresenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentHandshaketokenPresenterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached, so the parent's layout params apply.
    // The add happens below only when requested.
    View root = inflater.inflate(R.layout.content_handshaketoken_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentHandshaketokenPresenterBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress. If button_close is found but imageview_qrcode is not, the
    // break leaves id as R.id.imageview_qrcode for the message.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.imageview_qrcode;
      ImageView imageviewQrcode = rootView.findViewById(id);
      if (imageviewQrcode == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after both lookups, so a wrongly typed root surfaces as
      // ClassCastException only when both IDs are present.
      return new ContentHandshaketokenPresenterBinding((RelativeLayout) rootView, buttonClose,
          imageviewQrcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
