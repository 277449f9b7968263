/*
 * Binds the pharmacy registration screen: an app bar, a toolbar, and an included navigation-drawer
 * layout under a DrawerLayout root. Either inflate overload creates the tree and passes it to
 * bind. bind looks up the three children by ID in a fixed order, wraps the drawer view in its own
 * binding, and stores everything through the private constructor. The root also serves as
 * drawerLayout. The first child that is not found makes bind throw an exception naming its ID.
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

public final class ActivityRegisterPharmacyBinding implements ViewBinding {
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

  private ActivityRegisterPharmacyBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityRegisterPharmacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterPharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from the parent but is not added yet. The addView below attaches
    // it when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register_pharmacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterPharmacyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just searched,
    // so the message after the block names exactly that view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // Cast after the appbar lookup. If appbar is absent, the missing-view exception comes first,
      // before the root type is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      // The drawer binding is built only after its view has been found.
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRegisterPharmacyBinding((DrawerLayout) rootView, appbar, drawerLayout,
          binding_navigationDrawer, toolbar);
    }
    // Example: appbar is found but navigation_drawer is absent. Then id is R.id.navigation_drawer,
    // toolbar is never searched, and the message carries navigation_drawer's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
