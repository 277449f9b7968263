/*
 * Connects a SendToPharmacyFragment.ContentViewHolder to its layout when ButterKnife.bind runs in
 * the holder's constructor. The constructor assigns the favorites and history ListViews to the
 * holder's fields and sends clicks on the container and search button to onContainerClicked and
 * onSearchButtonClick. unbind reverses this and may run only once.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendToPharmacyFragment$ContentViewHolder_ViewBinding implements Unbinder {

  private SendToPharmacyFragment.ContentViewHolder target;

  private View view7f0904e2;

  private View view7f0901a8;

  public SendToPharmacyFragment$ContentViewHolder_ViewBinding(
      final SendToPharmacyFragment.ContentViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a ListView; the quoted
    // text names the field in that error.
    target.favoritesListView = Utils.findRequiredViewAsType(source, R.id.listview_favorites,
        "field 'favoritesListView'", ListView.class);
    target.historyListView = Utils.findRequiredViewAsType(source, R.id.listview_history,
        "field 'historyListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'onContainerClicked'");
    view7f0904e2 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search, "method 'onSearchButtonClick'");
    view7f0901a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendToPharmacyFragment.ContentViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritesListView = null;
    target.historyListView = null;

    // The views are kept in fields only so that their listeners can be removed here, releasing the
    // holder.
    view7f0904e2.setOnClickListener(null);
    view7f0904e2 = null;
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
  }
}
