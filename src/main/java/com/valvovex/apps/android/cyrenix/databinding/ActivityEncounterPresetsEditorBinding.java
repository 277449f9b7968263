/*
 * Binds the encounter presets editor layout, which has a DrawerLayout at its root, to typed
 * fields, including a nested binding for the navigation drawer. Each inflate overload inflates the
 * layout and passes the root to bind. bind is the same entry point used when the view already
 * exists.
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

public final class ActivityEncounterPresetsEditorBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  private ActivityEncounterPresetsEditorBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityEncounterPresetsEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEncounterPresetsEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView rather than through the inflater, so a null parent
    // combined with attachToParent set to true throws there.
    View root = inflater.inflate(R.layout.activity_encounter_presets_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEncounterPresetsEditorBinding bind(@NonNull View rootView) {
    // The root is itself the drawer, so the drawerLayout field holds the same reference as
    // rootView.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    View navigationDrawer = rootView.findViewById(R.id.navigation_drawer);
    // The drawer is the only required child. Without it, binding stops with an exception that
    // carries the ID's resource name.
    if (navigationDrawer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.navigation_drawer)));
    }
    LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

    return new ActivityEncounterPresetsEditorBinding((DrawerLayout) rootView, drawerLayout,
        binding_navigationDrawer);
  }
}
