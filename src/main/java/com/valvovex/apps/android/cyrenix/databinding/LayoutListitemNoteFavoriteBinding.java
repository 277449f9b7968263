/*
 * Binds one layout_listitem_note_favorite row: a LinearLayout root with four ImageButtons
 * (button_billing, button_icon, button_persistent, button_show_action_panel) and a label TextView.
 * bind, called directly or via inflate, looks the five children up by id in that order and then
 * stores them in final fields. A missing child ends binding with a NullPointerException naming its
 * id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemNoteFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBilling;

  @NonNull
  public final ImageButton buttonIcon;

  @NonNull
  public final ImageButton buttonPersistent;

  @NonNull
  public final ImageButton buttonShowActionPanel;

  @NonNull
  public final TextView textviewLabel;

  private LayoutListitemNoteFavoriteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonBilling, @NonNull ImageButton buttonIcon,
      @NonNull ImageButton buttonPersistent, @NonNull ImageButton buttonShowActionPanel,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.buttonBilling = buttonBilling;
    this.buttonIcon = buttonIcon;
    this.buttonPersistent = buttonPersistent;
    this.buttonShowActionPanel = buttonShowActionPanel;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemNoteFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemNoteFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off returns the row itself even when parent is non-null; parent then
    // only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.layout_listitem_note_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemNoteFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each search, a break always carries the id of the lookup
    // that just failed. For example, if only button_persistent is absent, the billing and icon
    // buttons are found, the third lookup returns null, and that id is reported.
    missingId: {
      id = R.id.button_billing;
      ImageButton buttonBilling = rootView.findViewById(id);
      if (buttonBilling == null) {
        break missingId;
      }

      id = R.id.button_icon;
      ImageButton buttonIcon = rootView.findViewById(id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.button_persistent;
      ImageButton buttonPersistent = rootView.findViewById(id);
      if (buttonPersistent == null) {
        break missingId;
      }

      id = R.id.button_show_action_panel;
      ImageButton buttonShowActionPanel = rootView.findViewById(id);
      if (buttonShowActionPanel == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, which the layout's root is; any other
      // type throws ClassCastException.
      return new LayoutListitemNoteFavoriteBinding((LinearLayout) rootView, buttonBilling,
          buttonIcon, buttonPersistent, buttonShowActionPanel, textviewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
