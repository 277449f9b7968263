/*
 * Binds MyPrescriptionsFragment's swipe layout, paging list and loading overlay from a given root
 * view. It routes list item clicks to onPrescriptionClick and debounced filter-button taps to
 * onFilterPanelButtonClick. unbind clears the fields and both listeners, and throws if called
 * again.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public class MyPrescriptionsFragment_ViewBinding implements Unbinder {
  private MyPrescriptionsFragment target;

  /**
   * Kept so that unbind can remove the listeners after the fragment's fields are nulled. The
   * filter button has no fragment field, so this is its only reference.
   */
  private View pagingListView;
  private View filterButtonView;

  public MyPrescriptionsFragment_ViewBinding(final MyPrescriptionsFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The same view becomes the listView field and the source of item clicks, so the description
    // names both.
    view = Utils.findRequiredView(source, R.id.paginglistview, "field 'listView' and method 'onPrescriptionClick'");
    target.listView = Utils.castView(view, R.id.paginglistview, "field 'listView'", PagingListView.class);
    // Item clicks pass the adapter position through unchanged, and the fragment uses it to index
    // its prescriptions list.
    pagingListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2,
          long p3) {
        target.onPrescriptionClick(p0, p1, p2, p3);
      }
    });
    target.loadingOverlayView = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlayView'");
    // The filter button is a click source only, with no field, so the error text names just the
    // method.
    view = Utils.findRequiredView(source, R.id.button_filter, "method 'onFilterPanelButtonClick'");
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterPanelButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyPrescriptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.listView = null;
    target.loadingOverlayView = null;

    ((AdapterView<?>) pagingListView).setOnItemClickListener(null);
    pagingListView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
  }
}
