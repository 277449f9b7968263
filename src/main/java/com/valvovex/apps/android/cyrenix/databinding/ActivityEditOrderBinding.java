/*
 * Binds the edit order activity layout, whose root must be a DrawerLayout, to typed fields. Both
 * inflate overloads end in bind, which can also be called on a root that is already inflated. bind
 * resolves the navigation drawer child and wraps it in its own binding.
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

public final class ActivityEditOrderBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  private ActivityEditOrderBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityEditOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The addView below does the attaching, so
    // passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditOrderBinding bind(@NonNull View rootView) {
    // Casting the root makes drawerLayout and rootView the same object, and a root of any other
    // type fails with ClassCastException.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    View navigationDrawer = rootView.findViewById(R.id.navigation_drawer);
    // A missing drawer child is reported by its resource name instead of leaving a null field.
    if (navigationDrawer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.navigation_drawer)));
    }
    LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

    return new ActivityEditOrderBinding((DrawerLayout) rootView, drawerLayout,
        binding_navigationDrawer);
  }
}
