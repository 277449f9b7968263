/*
 * Wraps the root LinearLayout and three child views of the dialogcontent_logcat_display layout in
 * one object, so callers reach them as final fields instead of repeated lookups. Either inflate
 * overload builds the view tree and hands its root to bind, while bind alone serves a tree the
 * caller already inflated. bind finds every view before constructing anything, so a returned
 * binding never holds a null field.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentLogcatDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCopyToClipboard1;

  @NonNull
  public final Button buttonCopyToClipboard2;

  @NonNull
  public final TextView textview;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private DialogcontentLogcatDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCopyToClipboard1, @NonNull Button buttonCopyToClipboard2,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.buttonCopyToClipboard1 = buttonCopyToClipboard1;
    this.buttonCopyToClipboard2 = buttonCopyToClipboard2;
    this.textview = textview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentLogcatDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root comes back detached from any
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentLogcatDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater use the parent to build the root's layout params
    // without adding it; attaching, when asked, is done by the explicit addView below, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialogcontent_logcat_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentLogcatDisplayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_copy_to_clipboard_1;
      Button buttonCopyToClipboard1 = rootView.findViewById(id);
      if (buttonCopyToClipboard1 == null) {
        break missingId;
      }

      id = R.id.button_copy_to_clipboard_2;
      Button buttonCopyToClipboard2 = rootView.findViewById(id);
      if (buttonCopyToClipboard2 == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = rootView.findViewById(id);
      if (textview == null) {
        break missingId;
      }

      // The cast assumes the root given to bind is a LinearLayout or subclass; any other root type
      // throws ClassCastException here.
      return new DialogcontentLogcatDisplayBinding((LinearLayout) rootView,
          buttonCopyToClipboard1, buttonCopyToClipboard2, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
