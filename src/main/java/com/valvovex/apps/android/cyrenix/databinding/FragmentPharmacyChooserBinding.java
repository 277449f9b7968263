/*
 * Binds the fragment_pharmacy_chooser layout, whose root is a SlidingUpPanelLayout, to typed
 * fields for a map, a pharmacy list, progress and empty-state views, and a pull-up drawer. inflate
 * creates the hierarchy and passes its root to bind. bind resolves ten children by id in order,
 * wraps the pullupdrawer view in LayoutPullupdrawerBinding, and reuses the root itself as the
 * slidinguppanel field. Any missing child ends bind with a NullPointerException naming the first
 * missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PharmacyListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentPharmacyChooserBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same instance is also stored in slidinguppanel.
   */
  @NonNull
  private final SlidingUpPanelLayout rootView;

  @NonNull
  public final ImageButton buttonShowpharmacylist;

  @NonNull
  public final LinearLayout layoutMapNoPharmacies;

  @NonNull
  public final LinearLayout listContainer;

  /**
   * Typed as the app's PharmacyListView, so the listview id must name that class or a subclass in
   * the layout, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PharmacyListView listview;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * A Google Maps MapView from Play services, resolved by id like the other children.
   */
  @NonNull
  public final MapView mapview;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Holds a LayoutPullupdrawerBinding over the pullupdrawer view rather than the view itself.
   */
  @NonNull
  public final LayoutPullupdrawerBinding pullupdrawer;

  /**
   * Not looked up by id: bind fills it with the cast root, so it and getRoot() refer to one
   * object.
   */
  @NonNull
  public final SlidingUpPanelLayout slidinguppanel;

  @NonNull
  public final TextView textviewNoPharmacies;

  @NonNull
  public final TextView textviewNoPharmaciesMap;

  private FragmentPharmacyChooserBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull ImageButton buttonShowpharmacylist, @NonNull LinearLayout layoutMapNoPharmacies,
      @NonNull LinearLayout listContainer, @NonNull PharmacyListView listview,
      @NonNull FrameLayout mapContainer, @NonNull MapView mapview, @NonNull ProgressBar progressbar,
      @NonNull LayoutPullupdrawerBinding pullupdrawer, @NonNull SlidingUpPanelLayout slidinguppanel,
      @NonNull TextView textviewNoPharmacies, @NonNull TextView textviewNoPharmaciesMap) {
    this.rootView = rootView;
    this.buttonShowpharmacylist = buttonShowpharmacylist;
    this.layoutMapNoPharmacies = layoutMapNoPharmacies;
    this.listContainer = listContainer;
    this.listview = listview;
    this.mapContainer = mapContainer;
    this.mapview = mapview;
    this.progressbar = progressbar;
    this.pullupdrawer = pullupdrawer;
    this.slidinguppanel = slidinguppanel;
    this.textviewNoPharmacies = textviewNoPharmacies;
    this.textviewNoPharmaciesMap = textviewNoPharmaciesMap;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPharmacyChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPharmacyChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the root is added to it below only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pharmacy_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPharmacyChooserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order decides the reported id: if both progressbar and textview_no_pharmacies are
    // absent, the break happens at progressbar and that is the name reported.
    missingId: {
      id = R.id.button_showpharmacylist;
      ImageButton buttonShowpharmacylist = rootView.findViewById(id);
      if (buttonShowpharmacylist == null) {
        break missingId;
      }

      id = R.id.layout_map_no_pharmacies;
      LinearLayout layoutMapNoPharmacies = rootView.findViewById(id);
      if (layoutMapNoPharmacies == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.listview;
      PharmacyListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapview;
      MapView mapview = rootView.findViewById(id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.pullupdrawer;
      View pullupdrawer = rootView.findViewById(id);
      if (pullupdrawer == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested binding is always built from a found
      // view.
      LayoutPullupdrawerBinding binding_pullupdrawer = LayoutPullupdrawerBinding.bind(pullupdrawer);

      // Placed between lookups, but it does no lookup and cannot break; a root of the wrong type
      // throws ClassCastException here instead of the missing-view exception.
      SlidingUpPanelLayout slidinguppanel = (SlidingUpPanelLayout) rootView;

      id = R.id.textview_no_pharmacies;
      TextView textviewNoPharmacies = rootView.findViewById(id);
      if (textviewNoPharmacies == null) {
        break missingId;
      }

      id = R.id.textview_no_pharmacies_map;
      TextView textviewNoPharmaciesMap = rootView.findViewById(id);
      if (textviewNoPharmaciesMap == null) {
        break missingId;
      }

      return new FragmentPharmacyChooserBinding((SlidingUpPanelLayout) rootView,
          buttonShowpharmacylist, layoutMapNoPharmacies, listContainer, listview, mapContainer,
          mapview, progressbar, binding_pullupdrawer, slidinguppanel, textviewNoPharmacies,
          textviewNoPharmaciesMap);
    }
    // Turns the id of the failed lookup into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
