/*
 * Binds a layout whose root FrameLayout is also the view exposed as layoutTop, so no child lookup
 * is needed.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ContentForgotPasswordBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Refers to the same object that getRoot returns, not to a child view.
   */
  public final FrameLayout layoutTop;

  private ContentForgotPasswordBinding(FrameLayout rootView, FrameLayout layoutTop) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ContentForgotPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentForgotPasswordBinding bind(View rootView) {
    if (rootView == null) {
      // Null is refused explicitly, because no findViewById call would reach and catch it.
      throw new NullPointerException("rootView");
    }

    // The root is cast here and again in the constructor call, giving one object for both fields.
    // A root that is not a FrameLayout throws ClassCastException.
    FrameLayout layoutTop = (FrameLayout) rootView;

    return new ContentForgotPasswordBinding((FrameLayout) rootView, layoutTop);
  }
}
