/*
 * Binds the six view fields of a GroupViewHolder to views found by id under a given root view, and
 * later sets them back to null. The constructor looks up each field with
 * Utils.findRequiredViewAsType, which throws if a view is missing or has another type. unbind may
 * run once per binding.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientEHRFragment$GroupViewHolder_ViewBinding implements Unbinder {
  private PatientEHRFragment.GroupViewHolder target;

  public PatientEHRFragment$GroupViewHolder_ViewBinding(PatientEHRFragment.GroupViewHolder target,
      View source) {
    this.target = target;

    target.headingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_group_heading, "field 'headingTextView'", TextView.class);
    target.sourceIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.imageview_sourceindicator, "field 'sourceIndicatorImageView'", ImageView.class);
    target.toggleDisplayButton = Utils.findRequiredViewAsType(source, R.id.button_toggle_display, "field 'toggleDisplayButton'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.noEntriesTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_entries, "field 'noEntriesTextView'", TextView.class);
    target.tableView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_table, "field 'tableView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field nulled before the views are released, so a second unbind
    // sees null and throws instead of silently doing nothing.
    PatientEHRFragment.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTextView = null;
    target.sourceIndicatorImageView = null;
    target.toggleDisplayButton = null;
    target.progressBar = null;
    target.noEntriesTextView = null;
    target.tableView = null;
  }
}
