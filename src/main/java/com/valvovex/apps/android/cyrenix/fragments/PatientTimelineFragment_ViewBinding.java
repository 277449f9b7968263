/*
 * Connects a PatientTimelineFragment to the views of its inflated layout. The constructor looks up
 * five views by id, checking that each exists and has the expected class, and loads three
 * drawables from the layout's context. unbind later clears only the view fields and may run once
 * per binding.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientTimelineFragment_ViewBinding implements Unbinder {
  private PatientTimelineFragment target;

  public PatientTimelineFragment_ViewBinding(PatientTimelineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class. The quoted
    // text names the field in that error, so binding fails at once instead of leaving a null
    // field.
    target.noEntriesTextView = Utils.findRequiredViewAsType(source, R.id.textview_timeline_no_entries, "field 'noEntriesTextView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.entryContainer = Utils.findRequiredViewAsType(source, R.id.layout_timeline_entry_container, "field 'entryContainer'", ViewGroup.class);
    target.moreTextView = Utils.findRequiredViewAsType(source, R.id.textview_timeline_entry_more, "field 'moreTextView'", TextView.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_refresh, "field 'refreshButton'", ImageButton.class);
    // The drawables are resolved through the source view's context, so they follow that context's
    // theme and configuration.
    Context context = source.getContext();
    target.ndhmSourceDrawable = ContextCompat.getDrawable(context, R.drawable.ndhm_health_id_sm);
    target.ndhmUnlinkedDrawable = ContextCompat.getDrawable(context, R.drawable.ndhm_health_id_link);
    target.ndhmLinkedDrawable = ContextCompat.getDrawable(context, R.drawable.ndhm_health_id_verified);
  }

  @Override
  public void unbind() {
    PatientTimelineFragment target = this.target;
    // A second unbind throws instead of returning quietly, so each binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are nulled, which lets the fragment drop the old view hierarchy.
    // The three drawables stay assigned.
    target.noEntriesTextView = null;
    target.scrollView = null;
    target.entryContainer = null;
    target.moreTextView = null;
    target.refreshButton = null;
  }
}
