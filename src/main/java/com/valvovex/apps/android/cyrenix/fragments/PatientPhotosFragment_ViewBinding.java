/*
 * Binds the fragment's empty-message text view, entry container and two buttons by id from the
 * inflated layout, and clears them on unbind. Each lookup fails if the id is missing or the view
 * has a different type, so layout edits must keep these ids and types. A second unbind throws
 * IllegalStateException because the first one nulls the stored target.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientPhotosFragment_ViewBinding implements Unbinder {
  private PatientPhotosFragment target;

  public PatientPhotosFragment_ViewBinding(PatientPhotosFragment target, View source) {
    this.target = target;

    target.noPhotosTextView = Utils.findRequiredViewAsType(source, R.id.textview_photos_no_entries, "field 'noPhotosTextView'", TextView.class);
    target.entryContainer = Utils.findRequiredViewAsType(source, R.id.layout_photos_entry_container, "field 'entryContainer'", ViewGroup.class);
    target.viewPhotosButton = Utils.findRequiredViewAsType(source, R.id.button_view_photos, "field 'viewPhotosButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'cancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    PatientPhotosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPhotosTextView = null;
    target.entryContainer = null;
    target.viewPhotosButton = null;
    target.cancelButton = null;
  }
}
