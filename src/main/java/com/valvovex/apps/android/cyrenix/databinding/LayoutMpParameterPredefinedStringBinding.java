/*
 * Binds a row layout with a RelativeLayout root, three ImageButtons and one included edit-text
 * widget. inflate creates the tree and hands its root to bind. bind looks up the four children by
 * id in order, wraps the included widget in LayoutEdittextWidgetBinding and returns the binding. A
 * missing id ends in a NullPointerException that names it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutMpParameterPredefinedStringBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonMovedown;

  @NonNull
  public final ImageButton buttonMoveup;

  /**
   * Stored as the included widget's binding, so its inner views are reached through this field
   * rather than through the root.
   */
  @NonNull
  public final LayoutEdittextWidgetBinding edittextStringlabel;

  private LayoutMpParameterPredefinedStringBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonMovedown,
      @NonNull ImageButton buttonMoveup,
      @NonNull LayoutEdittextWidgetBinding edittextStringlabel) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonMovedown = buttonMovedown;
    this.buttonMoveup = buttonMoveup;
    this.edittextStringlabel = edittextStringlabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMpParameterPredefinedStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMpParameterPredefinedStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attachment happens separately below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_mp_parameter_predefined_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMpParameterPredefinedStringBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup covers only rootView and its descendants, so the first match in this row is
      // returned even if other rows use the same id.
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

      id = R.id.edittext_stringlabel;
      View edittextStringlabel = rootView.findViewById(id);
      if (edittextStringlabel == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so a missing include breaks out with id still
      // equal to R.id.edittext_stringlabel.
      LayoutEdittextWidgetBinding binding_edittextStringlabel = LayoutEdittextWidgetBinding.bind(edittextStringlabel);

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException, not the
      // missing-id exception.
      return new LayoutMpParameterPredefinedStringBinding((RelativeLayout) rootView, buttonDelete,
          buttonMovedown, buttonMoveup, binding_edittextStringlabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
