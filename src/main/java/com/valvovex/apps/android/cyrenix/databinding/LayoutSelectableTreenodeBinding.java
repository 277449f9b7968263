/*
 * Binds the selectable tree node layout into an object with final fields. The root is a
 * LinearLayout holding a CheckBox, an ImageView and a TextView. inflate builds the tree and hands
 * the root to bind. bind resolves each child by id once and fails with a NullPointerException
 * naming the first id it cannot find.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutSelectableTreenodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxSelected;

  @NonNull
  public final ImageView imageExpander;

  @NonNull
  public final TextView textviewLabel;

  private LayoutSelectableTreenodeBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxSelected, @NonNull ImageView imageExpander,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.checkboxSelected = checkboxSelected;
    this.imageExpander = imageExpander;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectableTreenodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectableTreenodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent only supplies layout parameters. attachToParent true adds the
    // root below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_selectable_treenode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectableTreenodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.checkbox_selected;
      CheckBox checkboxSelected = rootView.findViewById(id);
      if (checkboxSelected == null) {
        break missingId;
      }

      id = R.id.image_expander;
      ImageView imageExpander = rootView.findViewById(id);
      if (imageExpander == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // All three views were found here. The cast still requires the root to be a LinearLayout.
      return new LayoutSelectableTreenodeBinding((LinearLayout) rootView, checkboxSelected,
          imageExpander, textviewLabel);
    }
    // With the checkbox found but image_expander missing, id here is R.id.image_expander and
    // textview_label is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
