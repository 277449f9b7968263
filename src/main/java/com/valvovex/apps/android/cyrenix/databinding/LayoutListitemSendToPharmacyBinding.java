/*
 * Binds the send-to-pharmacy list item: two image buttons and three text views for a pharmacy's
 * name, address and phone, under a RelativeLayout root. inflate turns the layout resource into
 * views and hands the root to bind. bind resolves the five views by id in a fixed order. It stops
 * at the first absent one with a NullPointerException that names it. Callers fill the text views
 * and attach listeners to the buttons through the public fields.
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

public final class LayoutListitemSendToPharmacyBinding implements ViewBinding {
  /**
   * Root of the row; every public view below is a descendant of it or the root itself.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * buttonSendToPharmacy and buttonShowActionPanel are separate controls on the same row, and
   * callers attach their own behavior to each.
   */
  @NonNull
  public final ImageButton buttonSendToPharmacy;

  @NonNull
  public final ImageButton buttonShowActionPanel;

  @NonNull
  public final TextView textviewPharmacyAddress;

  @NonNull
  public final TextView textviewPharmacyName;

  @NonNull
  public final TextView textviewPharmacyPhone;

  private LayoutListitemSendToPharmacyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonSendToPharmacy, @NonNull ImageButton buttonShowActionPanel,
      @NonNull TextView textviewPharmacyAddress, @NonNull TextView textviewPharmacyName,
      @NonNull TextView textviewPharmacyPhone) {
    this.rootView = rootView;
    this.buttonSendToPharmacy = buttonSendToPharmacy;
    this.buttonShowActionPanel = buttonShowActionPanel;
    this.textviewPharmacyAddress = textviewPharmacyAddress;
    this.textviewPharmacyName = textviewPharmacyName;
    this.textviewPharmacyPhone = textviewPharmacyPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemSendToPharmacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemSendToPharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the row root, not the parent, before bind
    // runs.
    View root = inflater.inflate(R.layout.layout_listitem_send_to_pharmacy, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent cannot receive the row.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemSendToPharmacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two buttons are checked before the text views. When a button and a text view are both
      // absent, the message therefore names the button.
      id = R.id.button_send_to_pharmacy;
      ImageButton buttonSendToPharmacy = rootView.findViewById(id);
      if (buttonSendToPharmacy == null) {
        break missingId;
      }

      id = R.id.button_show_action_panel;
      ImageButton buttonShowActionPanel = rootView.findViewById(id);
      if (buttonShowActionPanel == null) {
        break missingId;
      }

      // The text views are resolved in address, name, phone order. Example: if only the phone view
      // is missing, the first four lookups succeed and the error names textview_pharmacy_phone.
      id = R.id.textview_pharmacy_address;
      TextView textviewPharmacyAddress = rootView.findViewById(id);
      if (textviewPharmacyAddress == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_name;
      TextView textviewPharmacyName = rootView.findViewById(id);
      if (textviewPharmacyName == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_phone;
      TextView textviewPharmacyPhone = rootView.findViewById(id);
      if (textviewPharmacyPhone == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException, even though
      // all five views were found.
      return new LayoutListitemSendToPharmacyBinding((RelativeLayout) rootView,
          buttonSendToPharmacy, buttonShowActionPanel, textviewPharmacyAddress, textviewPharmacyName,
          textviewPharmacyPhone);
    }
    // id was last set to the lookup that returned null, so this names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
