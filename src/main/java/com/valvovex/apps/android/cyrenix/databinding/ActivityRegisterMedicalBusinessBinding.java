/*
 * Binds the medical-business registration screen: an app bar, a toolbar, and an included
 * navigation-drawer layout under a DrawerLayout root. The inflate overloads create the tree and
 * call bind. bind looks up appbar, navigation_drawer and toolbar in that order and wraps the
 * drawer view in its own binding. It then passes everything to the private constructor. The root
 * is also stored as drawerLayout, and the first absent view makes bind throw with that view's ID.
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

import com.google.android.material.appbar.AppBarLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class ActivityRegisterMedicalBusinessBinding implements ViewBinding {
  /**
   * Same object as drawerLayout; returned by getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding built from the view with ID navigation_drawer.
   */
  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRegisterMedicalBusinessBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutNavdrawerBinding navigationDrawer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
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
  public static ActivityRegisterMedicalBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a tree with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterMedicalBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params without adding it. Attaching is
    // done below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register_medical_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterMedicalBusinessBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just searched.
    // The code after the block uses that ID to name the absent view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // The root is cast only after appbar is found. If appbar is absent, the missing-view
      // exception is thrown, and a root of the wrong type is never reported.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      // The drawer binding is built only after its view is confirmed present.
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRegisterMedicalBusinessBinding((DrawerLayout) rootView, appbar, drawerLayout,
          binding_navigationDrawer, toolbar);
    }
    // Example: appbar and navigation_drawer are found but toolbar is absent. Then id is
    // R.id.toolbar, and the message is the fixed prefix plus that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
