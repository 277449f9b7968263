/*
 * Connects a HierarchicalNavigatorView to its child views and fills six target fields. Clicks on
 * both the back button and the nav bar label go to onBackButtonClick, and list row clicks go to
 * onListItemClick with the row position. unbind reverses this by nulling the fields and removing
 * the three listeners, and it throws if called a second time.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public class HierarchicalNavigatorView_ViewBinding implements Unbinder {
  private HierarchicalNavigatorView target;

  private View view7f09015a;

  private View view7f0908f1;

  private View view7f0905a4;

  public HierarchicalNavigatorView_ViewBinding(HierarchicalNavigatorView target) {
    // The target serves as its own lookup root.
    this(target, target);
  }

  public HierarchicalNavigatorView_ViewBinding(final HierarchicalNavigatorView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_navbar_back, "field 'backButton' and method 'onBackButtonClick'");
    target.backButton = Utils.castView(view, R.id.button_navbar_back, "field 'backButton'", ImageButton.class);
    view7f09015a = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so fast repeated
    // taps do not each trigger onBackButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    // The label gets its own listener to the same method, so tapping the title also goes back.
    view = Utils.findRequiredView(source, R.id.textview_navbar_label, "field 'navBarLabelTextView' and method 'onBackButtonClick'");
    target.navBarLabelTextView = Utils.castView(view, R.id.textview_navbar_label, "field 'navBarLabelTextView'", TextView.class);
    view7f0908f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    // The wrapper is bound as a plain View with no cast; only the EditText inside it is typed.
    target.searchEditTextWrapper = Utils.findRequiredView(source, R.id.edittext_search_wrapper, "field 'searchEditTextWrapper'");
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edittext_search, "field 'searchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.listview, "field 'listView' and method 'onListItemClick'");
    // castView checks that the found view is a PagingListView, so a plain ListView under this id
    // fails at bind time.
    target.listView = Utils.castView(view, R.id.listview, "field 'listView'", PagingListView.class);
    view7f0905a4 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onListItemClick( p2);
      }
    });
    // emptyView gets no listener, so unbind only nulls its field.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.textview_empty, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    HierarchicalNavigatorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.navBarLabelTextView = null;
    target.searchEditTextWrapper = null;
    target.searchEditText = null;
    target.listView = null;
    target.emptyView = null;

    // Both debounced listeners and the item listener are removed, so the views stop calling into a
    // target whose fields are now null.
    view7f09015a.setOnClickListener(null);
    view7f09015a = null;
    view7f0908f1.setOnClickListener(null);
    view7f0908f1 = null;
    ((AdapterView<?>) view7f0905a4).setOnItemClickListener(null);
    view7f0905a4 = null;
  }
}
