/*
 * Binds a row layout with a RelativeLayout root, four ImageButtons and a TextView label. The
 * inflate overloads create the view tree and pass its root to bind. bind looks up each of the five
 * children by id, stopping at the first absent one to throw a NullPointerException that carries
 * that id's resource name. Otherwise it returns a binding whose final fields hold all five views.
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

public final class LayoutMpSettingsActiveParameterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonMovedown;

  @NonNull
  public final ImageButton buttonMoveup;

  @NonNull
  public final ImageButton buttonParameterSettings;

  @NonNull
  public final TextView textviewLabel;

  /**
   * The four ImageButton parameters are positional and share a type, so their order must match the
   * call in bind or the buttons land in the wrong fields.
   */
  private LayoutMpSettingsActiveParameterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonMovedown,
      @NonNull ImageButton buttonMoveup, @NonNull ImageButton buttonParameterSettings,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonMovedown = buttonMovedown;
    this.buttonMoveup = buttonMoveup;
    this.buttonParameterSettings = buttonParameterSettings;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMpSettingsActiveParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMpSettingsActiveParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds layout params from parent without attaching the root; addView below
    // attaches it only on request, and a null parent there would throw.
    View root = inflater.inflate(R.layout.layout_mp_settings_active_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMpSettingsActiveParameterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, with button_moveup absent, the first two lookups succeed, the third breaks
      // with id equal to R.id.button_moveup, and button_parameter_settings and textview_label are
      // never searched.
      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_movedown;
      ImageButton buttonMovedown = rootView.findViewById(id);
      if (buttonMovedown == null) {
        break missingId;
      }

      id = R.id.button_moveup;
      ImageButton buttonMoveup = rootView.findViewById(id);
      if (buttonMoveup == null) {
        break missingId;
      }

      id = R.id.button_parameter_settings;
      ImageButton buttonParameterSettings = rootView.findViewById(id);
      if (buttonParameterSettings == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      return new LayoutMpSettingsActiveParameterBinding((RelativeLayout) rootView, buttonDelete,
          buttonMovedown, buttonMoveup, buttonParameterSettings, textviewLabel);
    }
    // getResourceName turns the stored int into a readable id name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
