/*
 * Binds the textview_template_builder_spinner_item_dialog layout, whose single TextView root is
 * published both through getRoot and through the public label field. Instances are created only by
 * bind, which both inflate overloads call after inflating. bind rejects a null view before casting
 * it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class TextviewTemplateBuilderSpinnerItemDialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView, because bind casts the one root view for both fields.
   */
  @NonNull
  public final TextView label;

  private TextviewTemplateBuilderSpinnerItemDialogBinding(@NonNull TextView rootView,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewTemplateBuilderSpinnerItemDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewTemplateBuilderSpinnerItemDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, execution reaches addView and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.textview_template_builder_spinner_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewTemplateBuilderSpinnerItemDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView label = (TextView) rootView;

    return new TextviewTemplateBuilderSpinnerItemDialogBinding((TextView) rootView, label);
  }
}
