/*
 * Wraps the photo-history screen layout in one object that holds typed references to its parts.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up each required
 * child by ID, wraps each included sub-layout in its own binding, and hands them all to the
 * private constructor. The root must be a DrawerLayout, and it is also exposed as drawerLayout.
 * The first lookup that finds nothing ends the search and throws an exception that names that ID.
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

public final class ActivityPatientPhotoHistoryV2Binding implements ViewBinding {
  /**
   * Same object as drawerLayout; getRoot returns it so callers can attach or show the whole tree.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutHeaderNewBinding header;

  /**
   * A nested binding built from the view with ID layout_photos_pager_display, not a plain view.
   */
  @NonNull
  public final LayoutPhotosPagerDisplayBinding layoutPhotosPagerDisplay;

  @NonNull
  public final LayoutNavdrawerBinding navigationDrawer;

  private ActivityPatientPhotoHistoryV2Binding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LayoutHeaderNewBinding header,
      @NonNull LayoutPhotosPagerDisplayBinding layoutPhotosPagerDisplay,
      @NonNull LayoutNavdrawerBinding navigationDrawer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.header = header;
    this.layoutPhotosPagerDisplay = layoutPhotosPagerDisplay;
    this.navigationDrawer = navigationDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientPhotoHistoryV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the caller must add getRoot() to a container or
    // set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientPhotoHistoryV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take layout params from that
    // parent without being added to it. The add happens only below, when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_patient_photo_history_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientPhotoHistoryV2Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID just
    // searched, so the code after the block can tell which view was absent. Lookups run in this
    // order and stop at the first miss.
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      LayoutHeaderNewBinding binding_header = LayoutHeaderNewBinding.bind(header);

      id = R.id.layout_photos_pager_display;
      View layoutPhotosPagerDisplay = rootView.findViewById(id);
      if (layoutPhotosPagerDisplay == null) {
        break missingId;
      }
      LayoutPhotosPagerDisplayBinding binding_layoutPhotosPagerDisplay = LayoutPhotosPagerDisplayBinding.bind(layoutPhotosPagerDisplay);

      id = R.id.navigation_drawer;
      View navigationDrawer = rootView.findViewById(id);
      if (navigationDrawer == null) {
        break missingId;
      }
      LayoutNavdrawerBinding binding_navigationDrawer = LayoutNavdrawerBinding.bind(navigationDrawer);

      return new ActivityPatientPhotoHistoryV2Binding((DrawerLayout) rootView, drawerLayout,
          binding_header, binding_layoutPhotosPagerDisplay, binding_navigationDrawer);
    }
    // Example: header is found but layout_photos_pager_display is absent. Then id is
    // R.id.layout_photos_pager_display, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
