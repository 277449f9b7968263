/*
 * Looks up each view of the fragment's layout by id and stores it in the fragment's fields,
 * checking it against the field's type. Clicks and list-item clicks on some of these views are
 * forwarded to the fragment's handler methods. Each view that gets a listener is also kept in a
 * private field, so that unbind can detach its listener later. The constructor must run before the
 * fragment uses any bound field. unbind may be called only once; after it, the fields are null and
 * the handlers are no longer reached.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.views.ListItem2View;
import com.valvovex.apps.android.cyrenix.views.SnapshotThumbnailContainerView;

public class CreateRequestFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private CreateRequestFragment target;

  /**
   * Each view_ field holds a view that was given a listener. This includes the views the fragment
   * has no field for (add-items text and button, done button), so unbind can still reach them.
   */
  private View view_button_add_a_prescription;

  private View view_textview_add_a_prescription;

  private View view_listview_prescriptions;

  private View view_prescription_listitem;

  private View view_thumbnail_container;

  private View view_listview_items;

  private View view_textview_add_items;

  private View view_button_add_items;

  private View view_button_done;

  public CreateRequestFragment_ViewBinding(final CreateRequestFragment target, View source) {
    this.target = target;

    View view;
    // If the layout lacks an id, findRequiredView throws, and the message names the field and
    // method that wanted it.
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.layoutNotEmpty = Utils.findRequiredView(source, R.id.layout_notempty, "field 'layoutNotEmpty'");
    view = Utils.findRequiredView(source, R.id.button_add_a_prescription, "field 'addPrescriptionButton' and method 'onAddPrescriptionClick'");
    // castView throws if the view found is not an ImageButton.
    target.addPrescriptionButton = Utils.castView(view, R.id.button_add_a_prescription, "field 'addPrescriptionButton'", ImageButton.class);
    view_button_add_a_prescription = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a double tap calls onAddPrescriptionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrescriptionClick(p0);
      }
    });
    // The text view and the button both route to onAddPrescriptionClick, so either one starts the
    // same action.
    view = Utils.findRequiredView(source, R.id.textview_add_a_prescription, "field 'addPrescriptionTextView' and method 'onAddPrescriptionClick'");
    target.addPrescriptionTextView = Utils.castView(view, R.id.textview_add_a_prescription, "field 'addPrescriptionTextView'", TextView.class);
    view_textview_add_a_prescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPrescriptionClick(p0);
      }
    });
    // All four item-click arguments are passed through unchanged.
    view = Utils.findRequiredView(source, R.id.listview_prescriptions, "field 'prescriptionsListView' and method 'onPrescriptionsItemClick'");
    target.prescriptionsListView = Utils.castView(view, R.id.listview_prescriptions, "field 'prescriptionsListView'", ListView.class);
    view_listview_prescriptions = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onPrescriptionsItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.prescription_listitem, "field 'prescriptionDetailListItemView' and method 'onPrescriptionDetailListItemViewClick'");
    target.prescriptionDetailListItemView = Utils.castView(view, R.id.prescription_listitem, "field 'prescriptionDetailListItemView'", ListItem2View.class);
    view_prescription_listitem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // These two handlers take no arguments; the clicked view is not passed on.
        target.onPrescriptionDetailListItemViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.thumbnail_container, "field 'snapshotThumbnailContainerView' and method 'onThumbnailContainerClick'");
    target.snapshotThumbnailContainerView = Utils.castView(view, R.id.thumbnail_container, "field 'snapshotThumbnailContainerView'", SnapshotThumbnailContainerView.class);
    view_thumbnail_container = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThumbnailContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listview_items, "field 'itemsListView' and method 'onItemsListItemClick'");
    target.itemsListView = Utils.castView(view, R.id.listview_items, "field 'itemsListView'", ListView.class);
    view_listview_items = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemsListItemClick(p0, p1, p2, p3);
      }
    });
    // The headings get no listener, so no view_ field keeps them.
    target.prescriptionsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriptions_heading, "field 'prescriptionsHeadingTextView'", TextView.class);
    target.itemsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_items_heading, "field 'itemsHeadingTextView'", TextView.class);
    // Bound only for its click; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.textview_add_items, "method 'onAddItemsClick'");
    view_textview_add_items = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddItemsClick(p0);
      }
    });
    // Shares onAddItemsClick with the text view above.
    view = Utils.findRequiredView(source, R.id.button_add_items, "method 'onAddItemsClick'");
    view_button_add_items = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddItemsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_done, "method 'onDoneButtonClick'");
    view_button_done = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateRequestFragment target = this.target;
    // A second unbind throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fragment's fields reference none of the layout's views.
    target.layoutEmpty = null;
    target.layoutNotEmpty = null;
    target.addPrescriptionButton = null;
    target.addPrescriptionTextView = null;
    target.prescriptionsListView = null;
    target.prescriptionDetailListItemView = null;
    target.snapshotThumbnailContainerView = null;
    target.itemsListView = null;
    target.prescriptionsHeadingTextView = null;
    target.itemsHeadingTextView = null;

    // Removing each listener stops the views from calling into the fragment after unbind; then the
    // view reference is dropped too.
    view_button_add_a_prescription.setOnClickListener(null);
    view_button_add_a_prescription = null;
    view_textview_add_a_prescription.setOnClickListener(null);
    view_textview_add_a_prescription = null;
    ((AdapterView<?>) view_listview_prescriptions).setOnItemClickListener(null);
    view_listview_prescriptions = null;
    view_prescription_listitem.setOnClickListener(null);
    view_prescription_listitem = null;
    view_thumbnail_container.setOnClickListener(null);
    view_thumbnail_container = null;
    ((AdapterView<?>) view_listview_items).setOnItemClickListener(null);
    view_listview_items = null;
    view_textview_add_items.setOnClickListener(null);
    view_textview_add_items = null;
    view_button_add_items.setOnClickListener(null);
    view_button_add_items = null;
    view_button_done.setOnClickListener(null);
    view_button_done = null;
  }
}
