/*
 * Binds the prescription submit screen's layout, whose root is a LinearLayout, to typed
 * references. These cover pharmacy and delivery address sections, prescription and item counts, a
 * notes field, a send button, two dividers, a promotion text and a nested thumbnail container
 * binding. Either inflate overload loads the layout and passes its root to bind, which runs
 * twenty-three lookups in a fixed order and stops at the first that fails. Only when all succeed
 * is the private constructor called, so a returned instance never holds a null field. The instance
 * keeps view references only, with no text or state of its own.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;

/**
 * Each public field stands for one view id in the layout, typed as the widget class it is assigned
 * to in bind. If the layout puts a view of a different class under one of these ids, the
 * assignment in bind throws ClassCastException instead of reaching the null check.
 */
public final class FragmentPrescriptionSubmitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonCallPharmacy;

  @NonNull
  public final ImageButton buttonGetDirections;

  @NonNull
  public final Button buttonSendPrescription;

  @NonNull
  public final View dividerBelowPromotion;

  @NonNull
  public final View dividerPrescriptionsAndItems;

  @NonNull
  public final TextInputEditText edittextNotes;

  @NonNull
  public final LinearLayout layoutDeliveryAddress;

  @NonNull
  public final LinearLayout layoutItems;

  @NonNull
  public final LinearLayout layoutPharmacy;

  @NonNull
  public final LinearLayout layoutPrescriptions;

  @NonNull
  public final TextView textviewDeliveryAddress;

  @NonNull
  public final TextView textviewDeliveryAddressHint;

  @NonNull
  public final TextView textviewDeliveryAddressName;

  @NonNull
  public final TextView textviewDoNotForgetReminder;

  @NonNull
  public final TextView textviewItemsCount;

  @NonNull
  public final TextView textviewPharmacyAdditionaldetails;

  @NonNull
  public final TextView textviewPharmacyAddress;

  @NonNull
  public final TextView textviewPharmacyHint;

  @NonNull
  public final TextView textviewPharmacyName;

  @NonNull
  public final TextView textviewPrescriptionLabel;

  @NonNull
  public final TextView textviewPrescriptionsCount;

  @NonNull
  public final TextView textviewPromotion;

  /**
   * Holds a nested binding rather than a view, so the thumbnail container's children are reached
   * through that binding, not through fields of this class.
   */
  @NonNull
  public final LayoutSnapshotThumbnailContainerBinding thumbnailContainer;

  /**
   * The argument order must match the constructor call at the end of bind. Many parameters share
   * the TextView type, so a swapped pair would still compile but would bind two fields to each
   * other's views.
   */
  private FragmentPrescriptionSubmitBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonCallPharmacy, @NonNull ImageButton buttonGetDirections,
      @NonNull Button buttonSendPrescription, @NonNull View dividerBelowPromotion,
      @NonNull View dividerPrescriptionsAndItems, @NonNull TextInputEditText edittextNotes,
      @NonNull LinearLayout layoutDeliveryAddress, @NonNull LinearLayout layoutItems,
      @NonNull LinearLayout layoutPharmacy, @NonNull LinearLayout layoutPrescriptions,
      @NonNull TextView textviewDeliveryAddress, @NonNull TextView textviewDeliveryAddressHint,
      @NonNull TextView textviewDeliveryAddressName,
      @NonNull TextView textviewDoNotForgetReminder, @NonNull TextView textviewItemsCount,
      @NonNull TextView textviewPharmacyAdditionaldetails, @NonNull TextView textviewPharmacyAddress,
      @NonNull TextView textviewPharmacyHint, @NonNull TextView textviewPharmacyName,
      @NonNull TextView textviewPrescriptionLabel, @NonNull TextView textviewPrescriptionsCount,
      @NonNull TextView textviewPromotion,
      @NonNull LayoutSnapshotThumbnailContainerBinding thumbnailContainer) {
    // Every field is final and assigned once here, so a binding always refers to the views from
    // the single bind call that created it; a fresh inflation needs a new instance.
    this.rootView = rootView;
    this.buttonCallPharmacy = buttonCallPharmacy;
    this.buttonGetDirections = buttonGetDirections;
    this.buttonSendPrescription = buttonSendPrescription;
    this.dividerBelowPromotion = dividerBelowPromotion;
    this.dividerPrescriptionsAndItems = dividerPrescriptionsAndItems;
    this.edittextNotes = edittextNotes;
    this.layoutDeliveryAddress = layoutDeliveryAddress;
    this.layoutItems = layoutItems;
    this.layoutPharmacy = layoutPharmacy;
    this.layoutPrescriptions = layoutPrescriptions;
    this.textviewDeliveryAddress = textviewDeliveryAddress;
    this.textviewDeliveryAddressHint = textviewDeliveryAddressHint;
    this.textviewDeliveryAddressName = textviewDeliveryAddressName;
    this.textviewDoNotForgetReminder = textviewDoNotForgetReminder;
    this.textviewItemsCount = textviewItemsCount;
    this.textviewPharmacyAdditionaldetails = textviewPharmacyAdditionaldetails;
    this.textviewPharmacyAddress = textviewPharmacyAddress;
    this.textviewPharmacyHint = textviewPharmacyHint;
    this.textviewPharmacyName = textviewPharmacyName;
    this.textviewPrescriptionLabel = textviewPrescriptionLabel;
    this.textviewPrescriptionsCount = textviewPrescriptionsCount;
    this.textviewPromotion = textviewPromotion;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is not looked up by id; it is the same view bind received, returned with its
    // LinearLayout type.
    return rootView;
  }

  @NonNull
  public static FragmentPrescriptionSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout parameters from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflating with attach true would return the parent
    // instead of the layout root. The root is added by hand just below when attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_prescription_submit, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrescriptionSubmitBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the fixed order below, and each null result breaks straight to the error
    // path, so ids after the first missing one are never checked. findViewById searches the root
    // and all of its descendants, so a required view may sit at any depth in the layout.
    missingId: {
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

      id = R.id.button_send_prescription;
      Button buttonSendPrescription = rootView.findViewById(id);
      if (buttonSendPrescription == null) {
        break missingId;
      }

      id = R.id.divider_below_promotion;
      View dividerBelowPromotion = rootView.findViewById(id);
      if (dividerBelowPromotion == null) {
        break missingId;
      }

      id = R.id.divider_prescriptions_and_items;
      View dividerPrescriptionsAndItems = rootView.findViewById(id);
      if (dividerPrescriptionsAndItems == null) {
        break missingId;
      }

      id = R.id.edittext_notes;
      TextInputEditText edittextNotes = rootView.findViewById(id);
      if (edittextNotes == null) {
        break missingId;
      }

      id = R.id.layout_delivery_address;
      LinearLayout layoutDeliveryAddress = rootView.findViewById(id);
      if (layoutDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.layout_items;
      LinearLayout layoutItems = rootView.findViewById(id);
      if (layoutItems == null) {
        break missingId;
      }

      id = R.id.layout_pharmacy;
      LinearLayout layoutPharmacy = rootView.findViewById(id);
      if (layoutPharmacy == null) {
        break missingId;
      }

      id = R.id.layout_prescriptions;
      LinearLayout layoutPrescriptions = rootView.findViewById(id);
      if (layoutPrescriptions == null) {
        break missingId;
      }

      id = R.id.textview_delivery_address;
      TextView textviewDeliveryAddress = rootView.findViewById(id);
      if (textviewDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.textview_delivery_address_hint;
      TextView textviewDeliveryAddressHint = rootView.findViewById(id);
      if (textviewDeliveryAddressHint == null) {
        break missingId;
      }

      id = R.id.textview_delivery_address_name;
      TextView textviewDeliveryAddressName = rootView.findViewById(id);
      if (textviewDeliveryAddressName == null) {
        break missingId;
      }

      id = R.id.textview_do_not_forget_reminder;
      TextView textviewDoNotForgetReminder = rootView.findViewById(id);
      if (textviewDoNotForgetReminder == null) {
        break missingId;
      }

      id = R.id.textview_items_count;
      TextView textviewItemsCount = rootView.findViewById(id);
      if (textviewItemsCount == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_additionaldetails;
      TextView textviewPharmacyAdditionaldetails = rootView.findViewById(id);
      if (textviewPharmacyAdditionaldetails == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_address;
      TextView textviewPharmacyAddress = rootView.findViewById(id);
      if (textviewPharmacyAddress == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_hint;
      TextView textviewPharmacyHint = rootView.findViewById(id);
      if (textviewPharmacyHint == null) {
        break missingId;
      }

      id = R.id.textview_pharmacy_name;
      TextView textviewPharmacyName = rootView.findViewById(id);
      if (textviewPharmacyName == null) {
        break missingId;
      }

      id = R.id.textview_prescription_label;
      TextView textviewPrescriptionLabel = rootView.findViewById(id);
      if (textviewPrescriptionLabel == null) {
        break missingId;
      }

      id = R.id.textview_prescriptions_count;
      TextView textviewPrescriptionsCount = rootView.findViewById(id);
      if (textviewPrescriptionsCount == null) {
        break missingId;
      }

      id = R.id.textview_promotion;
      TextView textviewPromotion = rootView.findViewById(id);
      if (textviewPromotion == null) {
        break missingId;
      }

      // The container is found as a plain View and wrapped in its own binding on the next line.
      // That nested bind runs only after all twenty-two earlier lookups have succeeded.
      id = R.id.thumbnail_container;
      View thumbnailContainer = rootView.findViewById(id);
      if (thumbnailContainer == null) {
        break missingId;
      }
      LayoutSnapshotThumbnailContainerBinding binding_thumbnailContainer = LayoutSnapshotThumbnailContainerBinding.bind(thumbnailContainer);

      // The root is cast to LinearLayout, so the layout's top element must be one. Otherwise
      // ClassCastException is thrown here, after every lookup has already passed.
      return new FragmentPrescriptionSubmitBinding((LinearLayout) rootView, buttonCallPharmacy,
          buttonGetDirections, buttonSendPrescription, dividerBelowPromotion,
          dividerPrescriptionsAndItems, edittextNotes, layoutDeliveryAddress, layoutItems,
          layoutPharmacy, layoutPrescriptions, textviewDeliveryAddress, textviewDeliveryAddressHint,
          textviewDeliveryAddressName, textviewDoNotForgetReminder, textviewItemsCount,
          textviewPharmacyAdditionaldetails, textviewPharmacyAddress, textviewPharmacyHint,
          textviewPharmacyName, textviewPrescriptionLabel, textviewPrescriptionsCount,
          textviewPromotion, binding_thumbnailContainer);
    }
    // id is always one of the R.id constants assigned above, so its name resolves. For example,
    // the message reads "Missing required view with ID:
    // com.valvovex.apps.android.cyrenix:id/button_call_pharmacy".
    String missingId = rootView.getResources().getResourceName(id);
    // A null rootView would also end in NullPointerException, at the first findViewById call, so
    // the exception class alone does not tell the two failures apart; only this message names an
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
