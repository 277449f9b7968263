/*
 * Binds the document page layout, whose only bound element is its root DocumentPageView, so the
 * binding has no child fields. The inflate methods build the view, optionally add it to a parent,
 * and then pass it to bind, which checks for null and casts the root.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.DocumentPageView;

public final class LayoutDocumentPageViewBinding implements ViewBinding {
  @NonNull
  private final DocumentPageView rootView;

  private LayoutDocumentPageViewBinding(@NonNull DocumentPageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DocumentPageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and a null parent, the addView call throws a NullPointerException.
   * The inflater itself is never asked to attach.
   */
  @NonNull
  public static LayoutDocumentPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_document_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentPageViewBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would pass the cast and be
    // stored in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDocumentPageViewBinding((DocumentPageView) rootView);
  }
}
