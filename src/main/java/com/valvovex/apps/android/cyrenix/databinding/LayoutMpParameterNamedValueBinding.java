/*
 * Binds a row layout with three ImageButtons and two included edit-text widgets under a
 * LinearLayout root. Either inflate overload inflates the layout and passes the root to bind. bind
 * finds each child by id, wraps both included widgets in LayoutEdittextWidgetBinding, and returns
 * a binding holding all five. If an id cannot be found, bind throws a NullPointerException naming
 * the first missing one.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutMpParameterNamedValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonMovedown;

  @NonNull
  public final ImageButton buttonMoveup;

  /**
   * This field and edittextValueLabel have the same binding type; they differ only by the id they
   * were found under in bind.
   */
  @NonNull
  public final LayoutEdittextWidgetBinding edittextValueAbbr;

  @NonNull
  public final LayoutEdittextWidgetBinding edittextValueLabel;

  private LayoutMpParameterNamedValueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonMovedown,
      @NonNull ImageButton buttonMoveup,
      @NonNull LayoutEdittextWidgetBinding edittextValueAbbr,
      @NonNull LayoutEdittextWidgetBinding edittextValueLabel) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonMovedown = buttonMovedown;
    this.buttonMoveup = buttonMoveup;
    this.edittextValueAbbr = edittextValueAbbr;
    this.edittextValueLabel = edittextValueLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMpParameterNamedValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMpParameterNamedValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_mp_parameter_named_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMpParameterNamedValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches only rootView and its descendants, so ids that other layouts also
      // use, such as button_delete, resolve to this row's own views.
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

      id = R.id.edittext_value_abbr;
      // Kept as a plain View until the null check passes and then wrapped; checking first ensures
      // a missing include is reported under this id.
      View edittextValueAbbr = rootView.findViewById(id);
      if (edittextValueAbbr == null) {
        break missingId;
      }
      LayoutEdittextWidgetBinding binding_edittextValueAbbr = LayoutEdittextWidgetBinding.bind(edittextValueAbbr);

      id = R.id.edittext_value_label;
      View edittextValueLabel = rootView.findViewById(id);
      if (edittextValueLabel == null) {
        break missingId;
      }
      // Same wrapping as for the abbreviation widget; each call yields a separate binding over its
      // own included view.
      LayoutEdittextWidgetBinding binding_edittextValueLabel = LayoutEdittextWidgetBinding.bind(edittextValueLabel);

      // The root cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new LayoutMpParameterNamedValueBinding((LinearLayout) rootView, buttonDelete,
          buttonMovedown, buttonMoveup, binding_edittextValueAbbr, binding_edittextValueLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
