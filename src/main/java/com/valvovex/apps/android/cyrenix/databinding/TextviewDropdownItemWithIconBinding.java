/*
 * Binds a layout whose root is a TextView and exposes that same view twice, as the root and as the
 * text1 field. inflate creates the view, attaches it to parent if asked, and passes it to bind.
 * bind checks for null, then casts the one view for both references.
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

public final class TextviewDropdownItemWithIconBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the very object that getRoot returns, not a child view, so changes through either
   * reference affect the same TextView.
   */
  @NonNull
  public final TextView text1;

  private TextviewDropdownItemWithIconBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewDropdownItemWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewDropdownItemWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent without attaching sizes layout params for parent. addView runs only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.textview_dropdown_item_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewDropdownItemWithIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById lookup is made: the root is taken as text1 directly, so a non-TextView root
    // throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new TextviewDropdownItemWithIconBinding((TextView) rootView, text1);
  }
}
