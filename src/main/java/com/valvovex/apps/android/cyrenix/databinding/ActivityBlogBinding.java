/*
 * Binds the activity_blog layout, whose root is a DrawerLayout with one required child under
 * R.id.navigation_drawer, and exposes that child as its own LayoutNavdrawerBinding. The inflate
 * overloads create the tree and defer to bind. bind performs the single lookup and then calls the
 * private constructor, so a returned binding always has both fields set.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ActivityBlogBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView; both come from one cast of the root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  private ActivityBlogBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutNavdrawerBinding navigationDrawer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navigationDrawer = navigationDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops inflation from attaching the root. Attaching happens only through the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlogBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      // The cast runs before the lookup, so a root of any other type fails with ClassCastException
      // and never reaches the missing-id message.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      return new ActivityBlogBinding((DrawerLayout) rootView, drawerLayout,
          binding_navigationDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
