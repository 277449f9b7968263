/*
 * Binds the EHR entry form activity layout, rooted in a CoordinatorLayout, to its app bar, its
 * toolbar and the FragmentContainerView that holds the form. The inflate overloads create the view
 * tree and delegate to bind. bind resolves the three children in order and throws on the first one
 * that is missing.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class ActivityEhrentryformBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FragmentContainerView fragmentEhrentryform;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEhrentryformBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FragmentContainerView fragmentEhrentryform,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fragmentEhrentryform = fragmentEhrentryform;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEhrentryformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEhrentryformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false and adding afterwards means the parent is used for
    // layout parameters only. Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_ehrentryform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEhrentryformBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so that the error path below can name whichever child stopped
    // the sequence.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fragment_ehrentryform;
      FragmentContainerView fragmentEhrentryform = rootView.findViewById(id);
      if (fragmentEhrentryform == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // This point is reached only when all three lookups succeed, and the cast requires the
      // layout root to be a CoordinatorLayout.
      return new ActivityEhrentryformBinding((CoordinatorLayout) rootView, appbar,
          fragmentEhrentryform, toolbar);
    }
    // For example, a layout without the toolbar leaves id at R.id.toolbar, and the message reports
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
