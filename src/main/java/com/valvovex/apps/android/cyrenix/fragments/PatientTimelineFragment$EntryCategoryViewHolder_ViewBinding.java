/*
 * Copies five views of an entry tile into the fields of an EntryCategoryViewHolder and sets them
 * to null again on unbind. Each view is looked up by id in the source view, and the lookup throws
 * if the id is absent or the view has another type; the quoted field name goes into that error.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientTimelineFragment$EntryCategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by the first unbind, which is how a second unbind is
   * detected.
   */
  private PatientTimelineFragment.EntryCategoryViewHolder target;

  public PatientTimelineFragment$EntryCategoryViewHolder_ViewBinding(
      PatientTimelineFragment.EntryCategoryViewHolder target, View source) {
    this.target = target;

    target.headingTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading, "field 'headingTextView'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.button_edit, "field 'editButton'", ImageButton.class);
    target.cloneButton = Utils.findRequiredViewAsType(source, R.id.button_clone, "field 'cloneButton'", ImageButton.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.textview_content, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PatientTimelineFragment.EntryCategoryViewHolder target = this.target;
    // unbind works once per binding; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTextView = null;
    target.deleteButton = null;
    target.editButton = null;
    target.cloneButton = null;
    target.contentTextView = null;
  }
}
