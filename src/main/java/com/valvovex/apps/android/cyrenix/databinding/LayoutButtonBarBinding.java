/*
 * Binds the layout_button_bar layout, a RelativeLayout holding six ImageButtons with ids
 * button_ww_clear, button_ww_delete, button_ww_keyboard, button_ww_pencil, button_ww_redo and
 * button_ww_undo. bind checks them in that order and returns a binding only when every one is
 * found; the inflate overloads add inflation and optional attachment in front of it.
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

public final class LayoutButtonBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonWwClear;

  @NonNull
  public final ImageButton buttonWwDelete;

  @NonNull
  public final ImageButton buttonWwKeyboard;

  @NonNull
  public final ImageButton buttonWwPencil;

  @NonNull
  public final ImageButton buttonWwRedo;

  @NonNull
  public final ImageButton buttonWwUndo;

  /**
   * Private, so bindings come only from bind, which has already checked every argument for null.
   */
  private LayoutButtonBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonWwClear, @NonNull ImageButton buttonWwDelete,
      @NonNull ImageButton buttonWwKeyboard, @NonNull ImageButton buttonWwPencil,
      @NonNull ImageButton buttonWwRedo, @NonNull ImageButton buttonWwUndo) {
    this.rootView = rootView;
    this.buttonWwClear = buttonWwClear;
    this.buttonWwDelete = buttonWwDelete;
    this.buttonWwKeyboard = buttonWwKeyboard;
    this.buttonWwPencil = buttonWwPencil;
    this.buttonWwRedo = buttonWwRedo;
    this.buttonWwUndo = buttonWwUndo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so its layout params apply to the bar. Attaching is done by addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_button_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutButtonBarBinding bind(@NonNull View rootView) {
    int id;
    // This is the break target for every failed lookup. id is assigned before each search, so on a
    // break it holds the first missing id, e.g. R.id.button_ww_pencil when clear, delete and
    // keyboard were found but pencil was not.
    missingId: {
      id = R.id.button_ww_clear;
      ImageButton buttonWwClear = rootView.findViewById(id);
      if (buttonWwClear == null) {
        break missingId;
      }

      id = R.id.button_ww_delete;
      ImageButton buttonWwDelete = rootView.findViewById(id);
      if (buttonWwDelete == null) {
        break missingId;
      }

      id = R.id.button_ww_keyboard;
      ImageButton buttonWwKeyboard = rootView.findViewById(id);
      if (buttonWwKeyboard == null) {
        break missingId;
      }

      id = R.id.button_ww_pencil;
      ImageButton buttonWwPencil = rootView.findViewById(id);
      if (buttonWwPencil == null) {
        break missingId;
      }

      id = R.id.button_ww_redo;
      ImageButton buttonWwRedo = rootView.findViewById(id);
      if (buttonWwRedo == null) {
        break missingId;
      }

      id = R.id.button_ww_undo;
      ImageButton buttonWwUndo = rootView.findViewById(id);
      if (buttonWwUndo == null) {
        break missingId;
      }

      return new LayoutButtonBarBinding((RelativeLayout) rootView, buttonWwClear, buttonWwDelete,
          buttonWwKeyboard, buttonWwPencil, buttonWwRedo, buttonWwUndo);
    }
    // Converts the numeric id to its package:type/entry name so the exception says which button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
