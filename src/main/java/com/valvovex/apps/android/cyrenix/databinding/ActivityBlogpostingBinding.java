/*
 * Binds the activity_blogposting layout in the same shape as ActivityBlogBinding: a DrawerLayout
 * root and one required child under R.id.navigation_drawer, wrapped in LayoutNavdrawerBinding.
 * Either inflate overload inflates the layout and passes the root to bind. bind checks that child
 * and then builds the instance through the private constructor.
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

public final class ActivityBlogpostingBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  private ActivityBlogpostingBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LayoutNavdrawerBinding navigationDrawer) {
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
  public static ActivityBlogpostingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is inflated detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlogpostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_blogposting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlogpostingBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a drawer throws ClassCastException before any
      // id is looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      // The root is passed twice: once as rootView for getRoot and once as the public drawerLayout
      // field.
      return new ActivityBlogpostingBinding((DrawerLayout) rootView, drawerLayout,
          binding_navigationDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
