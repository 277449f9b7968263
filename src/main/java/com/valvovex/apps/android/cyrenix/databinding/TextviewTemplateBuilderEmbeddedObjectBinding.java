/*
 * Gives typed access to the TextView at the root of the textview_template_builder_embedded_object
 * layout. The inflate overloads and bind form one path: inflate creates the view and optionally
 * adds it to the parent, then bind wraps it after a null check.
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

public final class TextviewTemplateBuilderEmbeddedObjectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewTemplateBuilderEmbeddedObjectBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewTemplateBuilderEmbeddedObjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewTemplateBuilderEmbeddedObjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textview_template_builder_embedded_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewTemplateBuilderEmbeddedObjectBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the inflated root is not a TextView, this cast throws ClassCastException instead of
    // producing a binding.
    return new TextviewTemplateBuilderEmbeddedObjectBinding((TextView) rootView);
  }
}
