/*
 * Inflates the create-request content layout straight into a caller-supplied parent and then binds
 * that parent, so the binding's root is the container rather than a new view. It exposes two add
 * buttons, two ListViews with their headings, and two included sub-layouts as nested bindings.
 * bind walks the eight children in field order and stops at the first one missing. An include's
 * own bind therefore runs before later siblings are checked.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutCreateRequestContentBinding implements ViewBinding {
  /**
   * Typed only as View because this root is whatever parent was passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton buttonAddAPrescription;

  @NonNull
  public final ImageButton buttonAddItems;

  @NonNull
  public final ListView listviewItems;

  @NonNull
  public final ListView listviewPrescriptions;

  @NonNull
  public final LayoutListitem2Binding prescriptionListitem;

  @NonNull
  public final TextView textviewItemsHeading;

  @NonNull
  public final TextView textviewPrescriptionsHeading;

  @NonNull
  public final LayoutSnapshotThumbnailContainerBinding thumbnailContainer;

  private LayoutCreateRequestContentBinding(@NonNull View rootView,
      @NonNull ImageButton buttonAddAPrescription, @NonNull ImageButton buttonAddItems,
      @NonNull ListView listviewItems, @NonNull ListView listviewPrescriptions,
      @NonNull LayoutListitem2Binding prescriptionListitem,
      @NonNull TextView textviewItemsHeading, @NonNull TextView textviewPrescriptionsHeading,
      @NonNull LayoutSnapshotThumbnailContainerBinding thumbnailContainer) {
    this.rootView = rootView;
    this.buttonAddAPrescription = buttonAddAPrescription;
    this.buttonAddItems = buttonAddItems;
    this.listviewItems = listviewItems;
    this.listviewPrescriptions = listviewPrescriptions;
    this.prescriptionListitem = prescriptionListitem;
    this.textviewItemsHeading = textviewItemsHeading;
    this.textviewPrescriptionsHeading = textviewPrescriptionsHeading;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreateRequestContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no detached form, so a parent is mandatory, and a null one is rejected up front
    // with a message naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to the parent. Its return value is not
    // kept because bind then searches the parent, which now contains them.
    inflater.inflate(R.layout.layout_create_request_content, parent);
    // Binding the parent means findViewById also sees the parent's other descendants. The parent
    // should therefore hold no other view with these ids, or that view may be returned instead.
    return bind(parent);
  }

  @NonNull
  public static LayoutCreateRequestContentBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      id = R.id.button_add_a_prescription;
      ImageButton buttonAddAPrescription = rootView.findViewById(id);
      if (buttonAddAPrescription == null) {
        break missingId;
      }

      id = R.id.button_add_items;
      ImageButton buttonAddItems = rootView.findViewById(id);
      if (buttonAddItems == null) {
        break missingId;
      }

      id = R.id.listview_items;
      ListView listviewItems = rootView.findViewById(id);
      if (listviewItems == null) {
        break missingId;
      }

      id = R.id.listview_prescriptions;
      ListView listviewPrescriptions = rootView.findViewById(id);
      if (listviewPrescriptions == null) {
        break missingId;
      }

      id = R.id.prescription_listitem;
      // Fetched as a plain View because the nested binding, not the view, is what gets stored;
      // LayoutListitem2Binding.bind validates its inside.
      View prescriptionListitem = rootView.findViewById(id);
      if (prescriptionListitem == null) {
        break missingId;
      }
      // If a child is missing inside this include, the exception comes from the nested bind with
      // the inner id, before the two headings and the thumbnail container are looked up.
      LayoutListitem2Binding binding_prescriptionListitem = LayoutListitem2Binding.bind(prescriptionListitem);

      id = R.id.textview_items_heading;
      TextView textviewItemsHeading = rootView.findViewById(id);
      if (textviewItemsHeading == null) {
        break missingId;
      }

      id = R.id.textview_prescriptions_heading;
      TextView textviewPrescriptionsHeading = rootView.findViewById(id);
      if (textviewPrescriptionsHeading == null) {
        break missingId;
      }

      id = R.id.thumbnail_container;
      View thumbnailContainer = rootView.findViewById(id);
      if (thumbnailContainer == null) {
        break missingId;
      }
      LayoutSnapshotThumbnailContainerBinding binding_thumbnailContainer = LayoutSnapshotThumbnailContainerBinding.bind(thumbnailContainer);

      // The root is passed uncast, so any View holding these eight children binds successfully.
      return new LayoutCreateRequestContentBinding(rootView, buttonAddAPrescription,
          buttonAddItems, listviewItems, listviewPrescriptions, binding_prescriptionListitem,
          textviewItemsHeading, textviewPrescriptionsHeading, binding_thumbnailContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
