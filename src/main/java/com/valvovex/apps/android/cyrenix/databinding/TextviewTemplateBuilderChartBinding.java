/*
 * Wraps the TextView at the root of the textview_template_builder_chart layout in a binding. Every
 * path to an instance passes through bind, since the constructor is private and both inflate
 * overloads return bind(root).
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

public final class TextviewTemplateBuilderChartBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewTemplateBuilderChartBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewTemplateBuilderChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewTemplateBuilderChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done by addView below. That requires parent
    // to be non-null whenever attachToParent is true, or a NullPointerException follows.
    View root = inflater.inflate(R.layout.textview_template_builder_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewTemplateBuilderChartBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextviewTemplateBuilderChartBinding((TextView) rootView);
  }
}
