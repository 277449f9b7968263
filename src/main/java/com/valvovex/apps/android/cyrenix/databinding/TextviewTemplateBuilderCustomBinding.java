/*
 * Binds the textview_template_builder_custom layout, whose root is a TextView that is also exposed
 * as the public textview field. The inflate overloads inflate the layout and delegate to bind.
 * bind casts the root once for the field and again for rootView, so both refer to the same object.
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

public final class TextviewTemplateBuilderCustomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same instance that getRoot returns, so changes made through either reference
   * affect the one view.
   */
  @NonNull
  public final TextView textview;

  private TextviewTemplateBuilderCustomBinding(@NonNull TextView rootView,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.textview = textview;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewTemplateBuilderCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewTemplateBuilderCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textview_template_builder_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewTemplateBuilderCustomBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textview = (TextView) rootView;

    return new TextviewTemplateBuilderCustomBinding((TextView) rootView, textview);
  }
}
