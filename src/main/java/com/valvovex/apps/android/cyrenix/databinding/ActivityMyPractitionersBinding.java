/*
 * Binds the views of R.layout.activity_my_practitioners: a DrawerLayout root holding an included
 * content layout and an included navigation drawer, each wrapped in its own nested binding. bind
 * resolves content first, then casts the root, then resolves navigation_drawer. It returns the
 * instance only when both are present, and otherwise throws with the first missing id. inflate
 * inflates the layout and hands the tree to bind.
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

public final class ActivityMyPractitionersBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The views of the included content layout are reached through this nested binding's fields, not
   * through this class.
   */
  @NonNull
  public final ContentMyPractitionersBinding content;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  private ActivityMyPractitionersBinding(@NonNull DrawerLayout rootView,
      @NonNull ContentMyPractitionersBinding content, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutNavdrawerBinding navigationDrawer) {
    this.rootView = rootView;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.navigationDrawer = navigationDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPractitionersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPractitionersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_practitioners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPractitionersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // Errors raised by ContentMyPractitionersBinding.bind propagate directly, bypassing the
      // missingId exit below.
      ContentMyPractitionersBinding binding_content = ContentMyPractitionersBinding.bind(content);

      // Unlike ActivityMyOrdersBinding, the cast happens inside the block after the content
      // lookup. A missing content id is therefore reported before a wrong root type would raise
      // ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      // rootView and drawerLayout are cast from the same object, so both constructor arguments
      // refer to one DrawerLayout.
      return new ActivityMyPractitionersBinding((DrawerLayout) rootView, binding_content,
          drawerLayout, binding_navigationDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
