/*
 * Binds the screen for registering a medical-business employee: an app bar, a toolbar, and an
 * included navigation-drawer layout under a DrawerLayout root. Callers reach bind through either
 * inflate overload, or call it directly on an existing tree. bind finds the three children in a
 * fixed order, wraps the drawer view in its own binding, and builds the instance through the
 * private constructor. drawerLayout and the root are the same view. The first child that cannot be
 * found makes bind throw with that child's ID.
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

public final class ActivityRegisterMedicalBusinessEmployeeBinding implements ViewBinding {
  /**
   * Same object as drawerLayout; getRoot returns it.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding made from the view with ID navigation_drawer.
   */
  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRegisterMedicalBusinessEmployeeBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityRegisterMedicalBusinessEmployeeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a detached tree with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterMedicalBusinessEmployeeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params. The root is added to it by the addView
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register_medical_business_employee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterMedicalBusinessEmployeeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order appbar, navigation_drawer, toolbar and stop at the first null
    // result. That result breaks out of this block while id still holds the ID just searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // Cast after the appbar check. A non-DrawerLayout root throws ClassCastException only if
      // appbar was found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      // The nested binding is built only once the drawer view is known to be present.
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRegisterMedicalBusinessEmployeeBinding((DrawerLayout) rootView, appbar,
          drawerLayout, binding_navigationDrawer, toolbar);
    }
    // Example: appbar is absent. The block breaks with id equal to R.id.appbar, so the message
    // names appbar and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
