/*
 * Binds the views of one row built from the layout_notes_settings_inactive_category layout: a
 * LinearLayout root holding buttonAdd, imageviewIcon and textviewLabel. Either inflate overload
 * inflates the layout without attaching it and passes the root to bind. bind looks up the three
 * IDs in order and builds the binding. A missing ID raises a NullPointerException that names it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesSettingsInactiveCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAdd;

  @NonNull
  public final ImageView imageviewIcon;

  @NonNull
  public final TextView textviewLabel;

  private LayoutNotesSettingsInactiveCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAdd, @NonNull ImageView imageviewIcon,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.imageviewIcon = imageviewIcon;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesSettingsInactiveCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesSettingsInactiveCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind gets the row's own root and not parent. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.layout_notes_settings_inactive_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesSettingsInactiveCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view's ID for the message
    // below. The button is checked first, then the icon, then the label.
    missingId: {
      id = R.id.button_add;
      ImageButton buttonAdd = rootView.findViewById(id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.imageview_icon;
      ImageView imageviewIcon = rootView.findViewById(id);
      if (imageviewIcon == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new LayoutNotesSettingsInactiveCategoryBinding((LinearLayout) rootView, buttonAdd,
          imageviewIcon, textviewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
