/*
 * Binds a layout whose root is an androidx.legacy.widget.Space with no children. Both inflate
 * overloads inflate that layout and pass the root to bind, which stores it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class SpaceNoteBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private SpaceNoteBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment gives a detached view without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpaceNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView after inflation, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.space_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceNoteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast targets the legacy Space class, so a root of android.widget.Space or any other type
    // throws ClassCastException.
    return new SpaceNoteBinding((Space) rootView);
  }
}
