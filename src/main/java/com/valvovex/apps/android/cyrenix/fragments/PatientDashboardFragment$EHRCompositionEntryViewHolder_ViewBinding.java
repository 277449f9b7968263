/*
 * Connects an EHRCompositionEntryViewHolder to the views inside one inflated EHR entry tile. The
 * constructor looks up five views by resource id and stores them in the holder's fields, and
 * unbind() sets the same five fields back to null. The constructor has to run before unbind(), and
 * unbind() succeeds only once.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientDashboardFragment$EHRCompositionEntryViewHolder_ViewBinding implements Unbinder {
  private PatientDashboardFragment.EHRCompositionEntryViewHolder target;

  public PatientDashboardFragment$EHRCompositionEntryViewHolder_ViewBinding(
      PatientDashboardFragment.EHRCompositionEntryViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with a message naming the field when the id is missing or
    // holds another view type, so the tile layout must contain all five ids.
    target.headingTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading, "field 'headingTextView'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'editButton'", ImageButton.class);
    target.cloneButton = Utils.findRequiredViewAsType(source, R.id.button_clone, "field 'cloneButton'", ImageButton.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.textview_content, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PatientDashboardFragment.EHRCompositionEntryViewHolder target = this.target;
    // The target reference is cleared before the fields are, so a second unbind() finds null here
    // and throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTextView = null;
    target.deleteButton = null;
    target.editButton = null;
    target.cloneButton = null;
    target.contentTextView = null;
  }
}
