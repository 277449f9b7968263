/*
 * Connects a SendToPharmacyFragment.ListItemViewHolder to one list row when ButterKnife.bind runs
 * in the holder's constructor. The constructor fills the name, address and phone TextViews and
 * routes the two row buttons to onShowActionPanelButtonClick and onSendToPharmacyButtonClick.
 * unbind nulls those fields, removes both listeners and refuses a second call.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SendToPharmacyFragment$ListItemViewHolder_ViewBinding implements Unbinder {

  private SendToPharmacyFragment.ListItemViewHolder target;

  private View view7f0901bf;

  private View view7f0901b4;

  public SendToPharmacyFragment$ListItemViewHolder_ViewBinding(
      final SendToPharmacyFragment.ListItemViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the row layout lacks the id or the view is not a TextView, so a layout
    // change surfaces here and not later as a null field.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.textview_pharmacy_name,
        "field 'nameTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.textview_pharmacy_address,
        "field 'addressTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.textview_pharmacy_phone,
        "field 'phoneTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_show_action_panel, "method 'onShowActionPanelButtonClick'");
    view7f0901bf = view;
    // Debouncing ignores rapid repeat taps, so one tap opens only one popup menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowActionPanelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_to_pharmacy, "method 'onSendToPharmacyButtonClick'");
    view7f0901b4 = view;
    // The same debouncing keeps a double tap from choosing the pharmacy twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendToPharmacyButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendToPharmacyFragment.ListItemViewHolder target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.addressTextView = null;
    target.phoneTextView = null;

    // Removing the listeners releases the holder captured by the anonymous click handlers.
    view7f0901bf.setOnClickListener(null);
    view7f0901bf = null;
    view7f0901b4.setOnClickListener(null);
    view7f0901b4 = null;
  }
}
