/*
 * Binds the views of R.layout.activity_notes, where neither the app bar nor the toolbar is
 * required, so bind never throws for a missing view. The root stays typed as a plain View with no
 * cast, so this binding wraps whatever root the inflated layout has. inflate inflates the layout
 * and passes the tree to bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class ActivityNotesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * May be null, because bind stores whatever findViewById returns; callers must check before use.
   */
  @Nullable
  public final AppBarLayout appbar;

  @Nullable
  public final Toolbar toolbar;

  private ActivityNotesBinding(@NonNull View rootView, @Nullable AppBarLayout appbar,
      @Nullable Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotesBinding bind(@NonNull View rootView) {
    // Both views are optional in this layout, so no lookup is checked.
    AppBarLayout appbar = rootView.findViewById(R.id.appbar);

    // Each lookup is independent, so a toolbar without an appbar, or the reverse, is accepted.
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);

    return new ActivityNotesBinding(rootView, appbar, toolbar);
  }
}
