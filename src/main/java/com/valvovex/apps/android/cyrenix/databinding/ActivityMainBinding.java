/*
 * Binds the views of R.layout.activity_main. The root itself serves as the DrawerLayout, the
 * navigation drawer is an included layout wrapped in its own LayoutNavdrawerBinding, and the
 * toolbar is looked up by id. inflate inflates the layout and passes the tree to bind, which
 * either returns a complete instance or throws, naming the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView, exposed once typed for getRoot and once as a public
   * field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding rather than a plain view, so the drawer's children are reached through its
   * fields.
   */
  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutNavdrawerBinding navigationDrawer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navigationDrawer = navigationDrawer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // The root was cast above, before any lookup, so a root that is not a DrawerLayout fails with
    // ClassCastException even if every child exists.
    int id;
    missingId: {
      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      // Errors raised by LayoutNavdrawerBinding.bind propagate straight out of this call,
      // bypassing the missingId exit.
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The toolbar is looked up only after the drawer binding is built, so a missing drawer is
      // reported first.
      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout,
          binding_navigationDrawer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
