/*
 * Wraps the pharmacy list layout, whose root is a SlidingUpPanelLayout, so callers get typed
 * references instead of looking views up by id. Either inflate method builds the view tree and
 * passes it to bind. bind finds the pullupdrawer child, wraps it in a
 * LayoutPharmacyListContentBinding and reuses the root as slidinguppanel; a missing child ends in
 * a NullPointerException naming its id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentPharmacyListBinding implements ViewBinding {
  @NonNull
  private final SlidingUpPanelLayout rootView;

  @NonNull
  public final LayoutPharmacyListContentBinding pullupdrawer;

  @NonNull
  public final SlidingUpPanelLayout slidinguppanel;

  private FragmentPharmacyListBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull LayoutPharmacyListContentBinding pullupdrawer,
      @NonNull SlidingUpPanelLayout slidinguppanel) {
    this.rootView = rootView;
    this.pullupdrawer = pullupdrawer;
    this.slidinguppanel = slidinguppanel;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPharmacyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPharmacyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; the view is
    // attached by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pharmacy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPharmacyListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.pullupdrawer;
      View pullupdrawer = rootView.findViewById(id);
      if (pullupdrawer == null) {
        break missingId;
      }
      LayoutPharmacyListContentBinding binding_pullupdrawer = LayoutPharmacyListContentBinding.bind(pullupdrawer);

      // The root itself is the panel, so slidinguppanel and getRoot() return the same object; the
      // cast throws ClassCastException if the layout's root is any other type.
      SlidingUpPanelLayout slidinguppanel = (SlidingUpPanelLayout) rootView;

      return new FragmentPharmacyListBinding((SlidingUpPanelLayout) rootView, binding_pullupdrawer,
          slidinguppanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
