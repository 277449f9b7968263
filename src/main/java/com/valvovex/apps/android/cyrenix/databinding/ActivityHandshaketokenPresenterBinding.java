/*
 * Binds the handshaketoken presenter activity layout, whose root is a DrawerLayout, to typed
 * fields and a nested binding for its navigation drawer. The inflate overloads create the view and
 * call bind. bind can also wrap a root inflated elsewhere.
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

public final class ActivityHandshaketokenPresenterBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  private ActivityHandshaketokenPresenterBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityHandshaketokenPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHandshaketokenPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. addView attaches it only when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_handshaketoken_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHandshaketokenPresenterBinding bind(@NonNull View rootView) {
    // The root is cast instead of searched for as a child, so drawerLayout is rootView, and a root
    // that is not a DrawerLayout throws ClassCastException.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    View navigationDrawer = rootView.findViewById(R.id.navigation_drawer);
    // Without the drawer child the binding cannot be built, so the exception gives the resource
    // name of the missing ID.
    if (navigationDrawer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.navigation_drawer)));
    }
    LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

    return new ActivityHandshaketokenPresenterBinding((DrawerLayout) rootView, drawerLayout,
        binding_navigationDrawer);
  }
}
