/*
 * Binds the delivery-method chooser layout, whose root is a SlidingUpPanelLayout, to typed fields.
 * These are four TextViews, the root panel exposed a second time as slidinguppanel, and a nested
 * LayoutPullupdrawerBinding for the pull-up drawer subtree. The inflate overloads create
 * R.layout.fragment_deliverymethod_chooser and pass its root to bind. bind looks each required ID
 * up in order, binds the drawer subtree through its own binding class, and throws naming the first
 * ID not found.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentDeliverymethodChooserBinding implements ViewBinding {
  @NonNull
  private final SlidingUpPanelLayout rootView;

  /**
   * Wraps the pullupdrawer subtree in its own binding rather than a plain View, so its inner views
   * are reached as fields of this object.
   */
  @NonNull
  public final LayoutPullupdrawerBinding pullupdrawer;

  /**
   * The same object as the root returned by getRoot, kept as a separate field so the panel can
   * also be reached under its layout ID name.
   */
  @NonNull
  public final SlidingUpPanelLayout slidinguppanel;

  @NonNull
  public final TextView textviewDelivery;

  @NonNull
  public final TextView textviewDeliveryOrPickup1;

  @NonNull
  public final TextView textviewDeliveryOrPickup2;

  @NonNull
  public final TextView textviewPickUp;

  private FragmentDeliverymethodChooserBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull LayoutPullupdrawerBinding pullupdrawer,
      @NonNull SlidingUpPanelLayout slidinguppanel, @NonNull TextView textviewDelivery,
      @NonNull TextView textviewDeliveryOrPickup1, @NonNull TextView textviewDeliveryOrPickup2,
      @NonNull TextView textviewPickUp) {
    this.rootView = rootView;
    this.pullupdrawer = pullupdrawer;
    this.slidinguppanel = slidinguppanel;
    this.textviewDelivery = textviewDelivery;
    this.textviewDeliveryOrPickup1 = textviewDeliveryOrPickup1;
    this.textviewDeliveryOrPickup2 = textviewDeliveryOrPickup2;
    this.textviewPickUp = textviewPickUp;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliverymethodChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliverymethodChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached, so the returned view is the panel itself. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_deliverymethod_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliverymethodChooserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The drawer is found first and handed to LayoutPullupdrawerBinding.bind before any other
      // lookup, so any failure from that bind surfaces before the TextViews are checked.
      id = R.id.pullupdrawer;
      View pullupdrawer = rootView.findViewById(id);
      if (pullupdrawer == null) {
        break missingId;
      }
      LayoutPullupdrawerBinding binding_pullupdrawer = LayoutPullupdrawerBinding.bind(pullupdrawer);

      // No lookup is done for the panel because it is the root. This cast fails with
      // ClassCastException if the layout's root is some other type, and id is left untouched
      // because nothing can be missing here.
      SlidingUpPanelLayout slidinguppanel = (SlidingUpPanelLayout) rootView;

      id = R.id.textview_delivery;
      TextView textviewDelivery = rootView.findViewById(id);
      if (textviewDelivery == null) {
        break missingId;
      }

      id = R.id.textview_delivery_or_pickup_1;
      TextView textviewDeliveryOrPickup1 = rootView.findViewById(id);
      if (textviewDeliveryOrPickup1 == null) {
        break missingId;
      }

      id = R.id.textview_delivery_or_pickup_2;
      TextView textviewDeliveryOrPickup2 = rootView.findViewById(id);
      if (textviewDeliveryOrPickup2 == null) {
        break missingId;
      }

      id = R.id.textview_pick_up;
      TextView textviewPickUp = rootView.findViewById(id);
      if (textviewPickUp == null) {
        break missingId;
      }

      return new FragmentDeliverymethodChooserBinding((SlidingUpPanelLayout) rootView,
          binding_pullupdrawer, slidinguppanel, textviewDelivery, textviewDeliveryOrPickup1,
          textviewDeliveryOrPickup2, textviewPickUp);
    }
    // This point is reached only through a break, when id holds the last ID searched. For example,
    // a missing textview_pick_up yields a message ending in id/textview_pick_up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
