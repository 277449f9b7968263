/*
 * Holds typed references to the views of the map marker info window layout: a LinearLayout root
 * and five TextViews. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each child by id and either returns a binding with every reference filled in or throws,
 * naming the first id it could not find. The constructor is private, so only bind creates
 * instances, and every field is final, so a binding never changes after it is built.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutMapMarkerInfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a separate child: bind fills it with the root view itself, cast to LinearLayout,
   * so it and rootView refer to the same object.
   */
  @NonNull
  public final LinearLayout layoutMapMarkerInfoWindow;

  @NonNull
  public final TextView textviewAdditionaldetails;

  @NonNull
  public final TextView textviewAddress;

  @NonNull
  public final TextView textviewBusinesshours;

  @NonNull
  public final TextView textviewDiscount;

  @NonNull
  public final TextView textviewName;

  private LayoutMapMarkerInfoWindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMapMarkerInfoWindow,
      @NonNull TextView textviewAdditionaldetails, @NonNull TextView textviewAddress,
      @NonNull TextView textviewBusinesshours, @NonNull TextView textviewDiscount,
      @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.layoutMapMarkerInfoWindow = layoutMapMarkerInfoWindow;
    this.textviewAdditionaldetails = textviewAdditionaldetails;
    this.textviewAddress = textviewAddress;
    this.textviewBusinesshours = textviewBusinesshours;
    this.textviewDiscount = textviewDiscount;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapMarkerInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from XML are not turned into layout params;
    // use the three-argument overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapMarkerInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done below with addView, not by the inflater. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_map_marker_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapMarkerInfoWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast throws ClassCastException, not the missing-id exception, if the layout's root is
      // not a LinearLayout.
      LinearLayout layoutMapMarkerInfoWindow = (LinearLayout) rootView;

      // id holds the id currently being looked up, so after a break it names the first missing
      // view and the later lookups are skipped.
      id = R.id.textview_additionaldetails;
      TextView textviewAdditionaldetails = rootView.findViewById(id);
      if (textviewAdditionaldetails == null) {
        break missingId;
      }

      id = R.id.textview_address;
      TextView textviewAddress = rootView.findViewById(id);
      if (textviewAddress == null) {
        break missingId;
      }

      id = R.id.textview_businesshours;
      TextView textviewBusinesshours = rootView.findViewById(id);
      if (textviewBusinesshours == null) {
        break missingId;
      }

      id = R.id.textview_discount;
      TextView textviewDiscount = rootView.findViewById(id);
      if (textviewDiscount == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = rootView.findViewById(id);
      if (textviewName == null) {
        break missingId;
      }

      return new LayoutMapMarkerInfoWindowBinding((LinearLayout) rootView,
          layoutMapMarkerInfoWindow, textviewAdditionaldetails, textviewAddress,
          textviewBusinesshours, textviewDiscount, textviewName);
    }
    // For example, if textview_address is absent, the break leaves id at R.id.textview_address,
    // and that id's resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
