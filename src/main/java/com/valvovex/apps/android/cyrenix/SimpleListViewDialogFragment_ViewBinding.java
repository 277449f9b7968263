/*
 * Connects a dialog fragment's list view and four color fields to its inflated layout. The
 * constructor finds and casts the list view, attaches an item-click listener that forwards all
 * four arguments to onItemsListItemClick, and reads the colors from resources. unbind later
 * releases the target and detaches that listener.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SimpleListViewDialogFragment_ViewBinding implements Unbinder {
  private SimpleListViewDialogFragment target;

  private View view7f0905a4;

  @UiThread
  public SimpleListViewDialogFragment_ViewBinding(final SimpleListViewDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // If the layout has no R.id.listview, findRequiredView fails with a message naming the field
    // and the method, so binding never continues with a missing view.
    view = Utils.findRequiredView(source, R.id.listview, "field 'listView' and method 'onItemsListItemClick'");
    target.listView = Utils.castView(view, R.id.listview, "field 'listView'", ListView.class);
    // Keeps the raw view separately so unbind can still detach the click listener after
    // target.listView has been cleared.
    view7f0905a4 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemsListItemClick(p0, p1, p2, p3);
      }
    });
    // The colors are resolved through the source view's context, so theme and configuration come
    // from where the layout was inflated.
    Context context = source.getContext();
    target.textColorUnselected = ContextCompat.getColor(context, R.color.medium_teal);
    target.textColorSelected = ContextCompat.getColor(context, R.color.gray_9375);
    target.selectedBackgroundColor = ContextCompat.getColor(context, R.color.dark_teal);
    target.transparentColor = ContextCompat.getColor(context, android.R.color.transparent);
  }

  @Override
  public void unbind() {
    SimpleListViewDialogFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing, because the first call
    // already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) view7f0905a4).setOnItemClickListener(null);
    view7f0905a4 = null;
  }
}
