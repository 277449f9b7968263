/*
 * Binds a PatientRequestViewHelper's eleven view fields to children of a source view by resource
 * id, and clears them all again in unbind(). Every lookup is required, so a layout that lacks any
 * of these ids fails as soon as the binding is constructed.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientRequestViewHelper_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind is detected.
   */
  private PatientRequestViewHelper target;

  public PatientRequestViewHelper_ViewBinding(PatientRequestViewHelper target, View source) {
    this.target = target;

    // A failing lookup throws with the field name in the message, so a missing id or the wrong
    // view type is reported by name.
    target.headingTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading, "field 'headingTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'dateTextView'", TextView.class);
    target.refereeTextView = Utils.findRequiredViewAsType(source, R.id.textview_referee, "field 'refereeTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'statusTextView'", TextView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.textview_notes, "field 'notesTextView'", TextView.class);
    target.showResultsButton = Utils.findRequiredViewAsType(source, R.id.button_show_results, "field 'showResultsButton'", Button.class);
    target.cancelRequestButton = Utils.findRequiredViewAsType(source, R.id.button_cancel_request, "field 'cancelRequestButton'", Button.class);
    // The overlay field is declared as a plain View, so it needs no type check and uses
    // findRequiredView.
    target.resultsLoadingOverlay = Utils.findRequiredView(source, R.id.layout_results_loading_overlay, "field 'resultsLoadingOverlay'");
    // The EHR container only needs to be a ViewGroup, because the helper adds and removes tile
    // views in it.
    target.ehrEntriesContainer = Utils.findRequiredViewAsType(source, R.id.layout_container_ehr_entries, "field 'ehrEntriesContainer'", ViewGroup.class);
    target.documentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_container_documents, "field 'documentsContainer'", RecyclerView.class);
    target.photosContainer = Utils.findRequiredViewAsType(source, R.id.layout_photos_container, "field 'photosContainer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PatientRequestViewHelper target = this.target;
    // A second unbind() throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the helper no longer holds views from
    // the layout.
    target.headingTextView = null;
    target.dateTextView = null;
    target.refereeTextView = null;
    target.statusTextView = null;
    target.notesTextView = null;
    target.showResultsButton = null;
    target.cancelRequestButton = null;
    target.resultsLoadingOverlay = null;
    target.ehrEntriesContainer = null;
    target.documentsContainer = null;
    target.photosContainer = null;
  }
}
