/*
 * Binds the views of the pharmacy list-item layout to typed fields, so callers reach each child
 * without looking it up themselves. Both inflate overloads end in bind. bind checks each required
 * child in a fixed order and builds the instance through the private constructor. bind can also be
 * called on its own with a view that was inflated elsewhere, as long as that view carries the same
 * ids.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.PharmacyListItemView;

public final class LayoutListitemPharmacyBinding implements ViewBinding {
  @NonNull
  private final PharmacyListItemView rootView;

  @NonNull
  public final ImageButton buttonCallPharmacy;

  @NonNull
  public final ImageButton buttonGetDirections;

  @NonNull
  public final ImageView icon;

  /**
   * bind sets this from the root view itself, so this field and getRoot return the same
   * PharmacyListItemView object.
   */
  @NonNull
  public final PharmacyListItemView layoutPharmacy;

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

  /**
   * Only bind calls this, after every argument has passed its null check; the five TextView
   * parameters share a type, so a reordered call would still compile.
   */
  private LayoutListitemPharmacyBinding(@NonNull PharmacyListItemView rootView,
      @NonNull ImageButton buttonCallPharmacy, @NonNull ImageButton buttonGetDirections,
      @NonNull ImageView icon, @NonNull PharmacyListItemView layoutPharmacy,
      @NonNull TextView textviewAdditionaldetails, @NonNull TextView textviewAddress,
      @NonNull TextView textviewBusinesshours, @NonNull TextView textviewDiscount,
      @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.buttonCallPharmacy = buttonCallPharmacy;
    this.buttonGetDirections = buttonGetDirections;
    this.icon = icon;
    this.layoutPharmacy = layoutPharmacy;
    this.textviewAdditionaldetails = textviewAdditionaldetails;
    this.textviewAddress = textviewAddress;
    this.textviewBusinesshours = textviewBusinesshours;
    this.textviewDiscount = textviewDiscount;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public PharmacyListItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemPharmacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // always left to the addView below. When attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.layout_listitem_pharmacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search rootView and its descendants; the method returns a binding when all required
   * children are found, and throws on the first one that is absent.
   */
  @NonNull
  public static LayoutListitemPharmacyBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id that was not found.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that
      // failed; when several are absent, only the first in this order is reported.
      id = R.id.button_call_pharmacy;
      // The target type is inferred from the assignment, so a view with this id but another class
      // throws ClassCastException here, before the null check runs.
      ImageButton buttonCallPharmacy = rootView.findViewById(id);
      if (buttonCallPharmacy == null) {
        break missingId;
      }

      id = R.id.button_get_directions;
      ImageButton buttonGetDirections = rootView.findViewById(id);
      if (buttonGetDirections == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The cast runs before the remaining lookups, so a root of another class throws
      // ClassCastException even if later text views are also absent.
      PharmacyListItemView layoutPharmacy = (PharmacyListItemView) rootView;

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

      return new LayoutListitemPharmacyBinding((PharmacyListItemView) rootView,
          buttonCallPharmacy, buttonGetDirections, icon, layoutPharmacy,
          textviewAdditionaldetails, textviewAddress, textviewBusinesshours, textviewDiscount,
          textviewName);
    }
    // getResourceName returns the package:type/entry form, so a missing button_call_pharmacy gives
    // a message that ends in id/button_call_pharmacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
