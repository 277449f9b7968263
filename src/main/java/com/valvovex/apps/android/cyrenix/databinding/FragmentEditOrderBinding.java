/*
 * Turns the fragment_edit_order layout into one object holding a typed reference to each of its
 * views: four buttons, four dividers, three LinearLayout sections, fourteen TextViews and a nested
 * binding for the loading overlay. Control always ends in bind, whether a caller starts from a
 * LayoutInflater through either inflate overload or from a view that is already inflated. bind
 * looks up each id under the root in a fixed order and stops at the first one that is absent,
 * reporting it by resource name. Only bind calls the private constructor, so an instance exists
 * only after every lookup has succeeded. Its fields are final and never reassigned.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class FragmentEditOrderBinding implements ViewBinding {
  /**
   * Stored as a FrameLayout because bind casts the root to that type; getRoot hands back this same
   * instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonPrimary;

  @NonNull
  public final Button buttonPrimary2;

  @NonNull
  public final Button buttonSecondary;

  @NonNull
  public final Button buttonSecondary2;

  /**
   * The four dividers are kept as plain View references, so only View methods such as visibility
   * changes are available on them without a cast.
   */
  @NonNull
  public final View dividerBelowDiscount;

  @NonNull
  public final View dividerBelowItems;

  @NonNull
  public final View dividerBelowMessages;

  @NonNull
  public final View dividerBelowPrescriptionImages;

  /**
   * Holds a nested binding, not a View; it wraps the view found under R.id.loadingoverlay, and the
   * overlay's own children are reached through this object.
   */
  @NonNull
  public final LayoutLoadingoverlayOpaqueBinding loadingoverlay;

  @NonNull
  public final LinearLayout sectionItems;

  @NonNull
  public final LinearLayout sectionMessages;

  @NonNull
  public final LinearLayout sectionPrescriptionImages;

  @NonNull
  public final TextView textviewDiscount;

  @NonNull
  public final TextView textviewEstcost;

  @NonNull
  public final TextView textviewEstcostHint;

  @NonNull
  public final TextView textviewItemsCount;

  @NonNull
  public final TextView textviewMessagesCount;

  @NonNull
  public final TextView textviewMessagesNotificationCount;

  @NonNull
  public final TextView textviewOrderDeliveryMethod;

  @NonNull
  public final TextView textviewOrderNumber;

  @NonNull
  public final TextView textviewOrderStatus;

  @NonNull
  public final TextView textviewOrderStatusSub;

  @NonNull
  public final TextView textviewOrderSubmissionDate;

  @NonNull
  public final TextView textviewPrescriptionImagesCount;

  @NonNull
  public final TextView textviewPrescriptionImagesLabel;

  @NonNull
  public final TextView textviewStatusNotificationCount;

  /**
   * Private, so instances come only from bind; the constructor just copies its arguments into
   * fields and does no checks of its own.
   */
  private FragmentEditOrderBinding(@NonNull FrameLayout rootView, @NonNull Button buttonPrimary,
      @NonNull Button buttonPrimary2, @NonNull Button buttonSecondary,
      @NonNull Button buttonSecondary2, @NonNull View dividerBelowDiscount,
      @NonNull View dividerBelowItems, @NonNull View dividerBelowMessages,
      @NonNull View dividerBelowPrescriptionImages,
      @NonNull LayoutLoadingoverlayOpaqueBinding loadingoverlay,
      @NonNull LinearLayout sectionItems, @NonNull LinearLayout sectionMessages,
      @NonNull LinearLayout sectionPrescriptionImages, @NonNull TextView textviewDiscount,
      @NonNull TextView textviewEstcost, @NonNull TextView textviewEstcostHint,
      @NonNull TextView textviewItemsCount, @NonNull TextView textviewMessagesCount,
      @NonNull TextView textviewMessagesNotificationCount,
      @NonNull TextView textviewOrderDeliveryMethod, @NonNull TextView textviewOrderNumber,
      @NonNull TextView textviewOrderStatus, @NonNull TextView textviewOrderStatusSub,
      @NonNull TextView textviewOrderSubmissionDate,
      @NonNull TextView textviewPrescriptionImagesCount,
      @NonNull TextView textviewPrescriptionImagesLabel,
      @NonNull TextView textviewStatusNotificationCount) {
    this.rootView = rootView;
    this.buttonPrimary = buttonPrimary;
    this.buttonPrimary2 = buttonPrimary2;
    this.buttonSecondary = buttonSecondary;
    this.buttonSecondary2 = buttonSecondary2;
    this.dividerBelowDiscount = dividerBelowDiscount;
    this.dividerBelowItems = dividerBelowItems;
    this.dividerBelowMessages = dividerBelowMessages;
    this.dividerBelowPrescriptionImages = dividerBelowPrescriptionImages;
    this.loadingoverlay = loadingoverlay;
    this.sectionItems = sectionItems;
    this.sectionMessages = sectionMessages;
    this.sectionPrescriptionImages = sectionPrescriptionImages;
    this.textviewDiscount = textviewDiscount;
    this.textviewEstcost = textviewEstcost;
    this.textviewEstcostHint = textviewEstcostHint;
    this.textviewItemsCount = textviewItemsCount;
    this.textviewMessagesCount = textviewMessagesCount;
    this.textviewMessagesNotificationCount = textviewMessagesNotificationCount;
    this.textviewOrderDeliveryMethod = textviewOrderDeliveryMethod;
    this.textviewOrderNumber = textviewOrderNumber;
    this.textviewOrderStatus = textviewOrderStatus;
    this.textviewOrderStatusSub = textviewOrderStatusSub;
    this.textviewOrderSubmissionDate = textviewOrderSubmissionDate;
    this.textviewPrescriptionImagesCount = textviewPrescriptionImagesCount;
    this.textviewPrescriptionImagesLabel = textviewPrescriptionImagesLabel;
    this.textviewStatusNotificationCount = textviewStatusNotificationCount;
  }

  /**
   * Narrows the View return type of ViewBinding to FrameLayout, so callers get the concrete
   * container without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment; with a null parent the inflater has no
   * container to build layout parameters for the root.
   */
  @NonNull
  public static FragmentEditOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that suit it; attachment is
    // left false here and done by hand below.
    View root = inflater.inflate(R.layout.fragment_edit_order, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required id is missing, the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEditOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // id is set before each lookup and left unchanged after a success, so at a break it names
      // the view that failed; for example, if both primary buttons are found but button_secondary
      // is not, id holds R.id.button_secondary when control leaves the block.
      id = R.id.button_primary;
      // findViewById returns a generic type cast to the declared variable type, so a view of
      // another class under this id throws ClassCastException here rather than breaking out.
      Button buttonPrimary = rootView.findViewById(id);
      if (buttonPrimary == null) {
        break missingId;
      }

      id = R.id.button_primary2;
      Button buttonPrimary2 = rootView.findViewById(id);
      if (buttonPrimary2 == null) {
        break missingId;
      }

      id = R.id.button_secondary;
      Button buttonSecondary = rootView.findViewById(id);
      if (buttonSecondary == null) {
        break missingId;
      }

      id = R.id.button_secondary2;
      Button buttonSecondary2 = rootView.findViewById(id);
      if (buttonSecondary2 == null) {
        break missingId;
      }

      id = R.id.divider_below_discount;
      View dividerBelowDiscount = rootView.findViewById(id);
      if (dividerBelowDiscount == null) {
        break missingId;
      }

      id = R.id.divider_below_items;
      View dividerBelowItems = rootView.findViewById(id);
      if (dividerBelowItems == null) {
        break missingId;
      }

      id = R.id.divider_below_messages;
      View dividerBelowMessages = rootView.findViewById(id);
      if (dividerBelowMessages == null) {
        break missingId;
      }

      id = R.id.divider_below_prescription_images;
      View dividerBelowPrescriptionImages = rootView.findViewById(id);
      if (dividerBelowPrescriptionImages == null) {
        break missingId;
      }

      id = R.id.loadingoverlay;
      View loadingoverlay = rootView.findViewById(id);
      if (loadingoverlay == null) {
        break missingId;
      }
      // The nested binding is built right after its null check and before any later lookup, so
      // anything it throws surfaces ahead of the checks for the section and text views.
      LayoutLoadingoverlayOpaqueBinding binding_loadingoverlay = LayoutLoadingoverlayOpaqueBinding.bind(loadingoverlay);

      id = R.id.section_items;
      LinearLayout sectionItems = rootView.findViewById(id);
      if (sectionItems == null) {
        break missingId;
      }

      id = R.id.section_messages;
      LinearLayout sectionMessages = rootView.findViewById(id);
      if (sectionMessages == null) {
        break missingId;
      }

      id = R.id.section_prescription_images;
      LinearLayout sectionPrescriptionImages = rootView.findViewById(id);
      if (sectionPrescriptionImages == null) {
        break missingId;
      }

      id = R.id.textview_discount;
      TextView textviewDiscount = rootView.findViewById(id);
      if (textviewDiscount == null) {
        break missingId;
      }

      id = R.id.textview_estcost;
      TextView textviewEstcost = rootView.findViewById(id);
      if (textviewEstcost == null) {
        break missingId;
      }

      id = R.id.textview_estcost_hint;
      TextView textviewEstcostHint = rootView.findViewById(id);
      if (textviewEstcostHint == null) {
        break missingId;
      }

      id = R.id.textview_items_count;
      TextView textviewItemsCount = rootView.findViewById(id);
      if (textviewItemsCount == null) {
        break missingId;
      }

      id = R.id.textview_messages_count;
      TextView textviewMessagesCount = rootView.findViewById(id);
      if (textviewMessagesCount == null) {
        break missingId;
      }

      id = R.id.textview_messages_notification_count;
      TextView textviewMessagesNotificationCount = rootView.findViewById(id);
      if (textviewMessagesNotificationCount == null) {
        break missingId;
      }

      id = R.id.textview_order_delivery_method;
      TextView textviewOrderDeliveryMethod = rootView.findViewById(id);
      if (textviewOrderDeliveryMethod == null) {
        break missingId;
      }

      id = R.id.textview_order_number;
      TextView textviewOrderNumber = rootView.findViewById(id);
      if (textviewOrderNumber == null) {
        break missingId;
      }

      id = R.id.textview_order_status;
      TextView textviewOrderStatus = rootView.findViewById(id);
      if (textviewOrderStatus == null) {
        break missingId;
      }

      id = R.id.textview_order_status_sub;
      TextView textviewOrderStatusSub = rootView.findViewById(id);
      if (textviewOrderStatusSub == null) {
        break missingId;
      }

      id = R.id.textview_order_submission_date;
      TextView textviewOrderSubmissionDate = rootView.findViewById(id);
      if (textviewOrderSubmissionDate == null) {
        break missingId;
      }

      id = R.id.textview_prescription_images_count;
      TextView textviewPrescriptionImagesCount = rootView.findViewById(id);
      if (textviewPrescriptionImagesCount == null) {
        break missingId;
      }

      id = R.id.textview_prescription_images_label;
      TextView textviewPrescriptionImagesLabel = rootView.findViewById(id);
      if (textviewPrescriptionImagesLabel == null) {
        break missingId;
      }

      id = R.id.textview_status_notification_count;
      TextView textviewStatusNotificationCount = rootView.findViewById(id);
      if (textviewStatusNotificationCount == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded; the cast throws ClassCastException if bind
      // was given a root that is not a FrameLayout.
      return new FragmentEditOrderBinding((FrameLayout) rootView, buttonPrimary, buttonPrimary2,
          buttonSecondary, buttonSecondary2, dividerBelowDiscount, dividerBelowItems,
          dividerBelowMessages, dividerBelowPrescriptionImages, binding_loadingoverlay, sectionItems,
          sectionMessages, sectionPrescriptionImages, textviewDiscount, textviewEstcost,
          textviewEstcostHint, textviewItemsCount, textviewMessagesCount,
          textviewMessagesNotificationCount, textviewOrderDeliveryMethod, textviewOrderNumber,
          textviewOrderStatus, textviewOrderStatusSub, textviewOrderSubmissionDate,
          textviewPrescriptionImagesCount, textviewPrescriptionImagesLabel,
          textviewStatusNotificationCount);
    }
    // Converts the numeric id left by the break into its resource name, so the message identifies
    // the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract of bind; a caller never
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
