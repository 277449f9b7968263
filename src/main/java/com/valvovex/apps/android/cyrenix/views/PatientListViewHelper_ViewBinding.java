/*
 * Fills the four view fields of PatientListViewHelper from the given root view and clears them
 * again on unbind. Each lookup is required, so a layout lacking one of these ids fails binding
 * with an exception rather than leaving a null field.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public class PatientListViewHelper_ViewBinding implements Unbinder {
  private PatientListViewHelper target;

  public PatientListViewHelper_ViewBinding(PatientListViewHelper target, View source) {
    this.target = target;

    target.noPatientsTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_patients, "field 'noPatientsTextView'", TextView.class);
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlay'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.paginglistview, "field 'listView'", PagingListView.class);
  }

  @Override
  public void unbind() {
    PatientListViewHelper target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPatientsTextView = null;
    target.loadingOverlay = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
