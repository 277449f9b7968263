/*
 * Wires the chooser fragment's annotated fields and click handlers to views found under a source
 * view. The constructor looks up required views, assigns the fields and installs listeners that
 * call the fragment's handler methods. It keeps the list and button views so unbind() can detach
 * those listeners and null the fields. unbind() works once per binding.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrescriptionChooserFragment_ViewBinding implements Unbinder {
  private PrescriptionChooserFragment target;

  private View listViewView;

  private View takeSnapshotsView;

  public PrescriptionChooserFragment_ViewBinding(final PrescriptionChooserFragment target,
      View source) {
    this.target = target;

    target.instructionsView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsView'", TextView.class);
    View view;
    // A single lookup serves both the list field and its item-click handler; the description names
    // both, for the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.listview, "field 'prescriptionsListView' and method 'onPrescriptionsListItemClick'");
    target.prescriptionsListView = Utils.castView(view, R.id.listview, "field 'prescriptionsListView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onPrescriptionsListItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_take_snapshots, "method 'onTakeSnapshotsClick'");
    takeSnapshotsView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one burst of
    // taps requests the snapshot mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakeSnapshotsClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrescriptionChooserFragment target = this.target;
    // Clearing target first makes a second unbind() throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instructionsView = null;
    target.prescriptionsListView = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;

    takeSnapshotsView.setOnClickListener(null);
    takeSnapshotsView = null;
  }
}
