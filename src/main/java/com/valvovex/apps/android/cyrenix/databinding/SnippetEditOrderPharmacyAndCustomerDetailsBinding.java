/*
 * Gives typed access to four image buttons, two linear layouts and five text views from one
 * layout, so callers can use final fields instead of repeated lookups. inflate adds the layout's
 * views to a parent that the caller supplies, then hands that parent to bind. bind finds every
 * required child by ID and either builds the binding or throws, naming the first ID it could not
 * find. The binding holds only view references, and getRoot returns whatever view bind was given.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class SnippetEditOrderPharmacyAndCustomerDetailsBinding implements ViewBinding {
  /**
   * This is the view passed to bind. After inflate it is the caller's parent itself, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton buttonCallCustomer;

  @NonNull
  public final ImageButton buttonCallPharmacy;

  @NonNull
  public final ImageButton buttonGetDirections;

  @NonNull
  public final ImageButton buttonGetDirectionsToAddress;

  @NonNull
  public final LinearLayout sectionCustomerDetails;

  @NonNull
  public final LinearLayout sectionPharmacyDetails;

  @NonNull
  public final TextView textviewCustomer;

  @NonNull
  public final TextView textviewCustomerAddress;

  @NonNull
  public final TextView textviewCustomerHint;

  @NonNull
  public final TextView textviewPharmacy;

  @NonNull
  public final TextView textviewPharmacyAddress;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found.
   */
  private SnippetEditOrderPharmacyAndCustomerDetailsBinding(@NonNull View rootView,
      @NonNull ImageButton buttonCallCustomer, @NonNull ImageButton buttonCallPharmacy,
      @NonNull ImageButton buttonGetDirections, @NonNull ImageButton buttonGetDirectionsToAddress,
      @NonNull LinearLayout sectionCustomerDetails, @NonNull LinearLayout sectionPharmacyDetails,
      @NonNull TextView textviewCustomer, @NonNull TextView textviewCustomerAddress,
      @NonNull TextView textviewCustomerHint, @NonNull TextView textviewPharmacy,
      @NonNull TextView textviewPharmacyAddress) {
    this.rootView = rootView;
    this.buttonCallCustomer = buttonCallCustomer;
    this.buttonCallPharmacy = buttonCallPharmacy;
    this.buttonGetDirections = buttonGetDirections;
    this.buttonGetDirectionsToAddress = buttonGetDirectionsToAddress;
    this.sectionCustomerDetails = sectionCustomerDetails;
    this.sectionPharmacyDetails = sectionPharmacyDetails;
    this.textviewCustomer = textviewCustomer;
    this.textviewCustomerAddress = textviewCustomerAddress;
    this.textviewCustomerHint = textviewCustomerHint;
    this.textviewPharmacy = textviewPharmacy;
    this.textviewPharmacyAddress = textviewPharmacyAddress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag. The two-argument LayoutInflater.inflate attaches the inflated views
   * to a non-null parent, so they become children of parent, and parent serves as the binding's
   * root.
   */
  @NonNull
  public static SnippetEditOrderPharmacyAndCustomerDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent is rejected here with
    // the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.snippet_edit_order_pharmacy_and_customer_details, parent);
    // When attaching, inflate returns parent itself, so binding parent searches the newly added
    // views along with anything parent already held.
    return bind(parent);
  }

  @NonNull
  public static SnippetEditOrderPharmacyAndCustomerDetailsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so at any break it names the view that was just searched for.
    int id;
    // The eleven lookups run in a fixed order. Reaching the end of the block returns a binding,
    // and any break jumps past the return with id still set.
    missingId: {
      id = R.id.button_call_customer;
      ImageButton buttonCallCustomer = rootView.findViewById(id);
      if (buttonCallCustomer == null) {
        break missingId;
      }

      id = R.id.button_call_pharmacy;
      ImageButton buttonCallPharmacy = rootView.findViewById(id);
      if (buttonCallPharmacy == null) {
        break missingId;
      }

      id = R.id.button_get_directions;
      ImageButton buttonGetDirections = rootView.findViewById(id);
      if (buttonGetDirections == null) {
        break missingId;
      }

      id = R.id.button_get_directions_to_address;
      ImageButton buttonGetDirectionsToAddress = rootView.findViewById(id);
      if (buttonGetDirectionsToAddress == null) {
        break missingId;
      }

      id = R.id.section_customer_details;
      LinearLayout sectionCustomerDetails = rootView.findViewById(id);
      if (sectionCustomerDetails == null) {
        break missingId;
      }

      id = R.id.section_pharmacy_details;
      LinearLayout sectionPharmacyDetails = rootView.findViewById(id);
      if (sectionPharmacyDetails == null) {
        break missingId;
      }

      id = R.id.textview_customer;
      TextView textviewCustomer = rootView.findViewById(id);
      if (textviewCustomer == null) {
        break missingId;
      }

      id = R.id.textview_customer_address;
      TextView textviewCustomerAddress = rootView.findViewById(id);
      if (textviewCustomerAddress == null) {
        break missingId;
      }

      id = R.id.textview_customer_hint;
      TextView textviewCustomerHint = rootView.findViewById(id);
      if (textviewCustomerHint == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy;
      TextView textviewPharmacy = rootView.findViewById(id);
      if (textviewPharmacy == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_address;
      TextView textviewPharmacyAddress = rootView.findViewById(id);
      if (textviewPharmacyAddress == null) {
        break missingId;
      }

      return new SnippetEditOrderPharmacyAndCustomerDetailsBinding(rootView, buttonCallCustomer,
          buttonCallPharmacy, buttonGetDirections, buttonGetDirectionsToAddress,
          sectionCustomerDetails, sectionPharmacyDetails, textviewCustomer, textviewCustomerAddress,
          textviewCustomerHint, textviewPharmacy, textviewPharmacyAddress);
    }
    // If button_call_pharmacy is absent, the first lookup succeeds and the second breaks.
    // getResourceName then turns that numeric ID into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
