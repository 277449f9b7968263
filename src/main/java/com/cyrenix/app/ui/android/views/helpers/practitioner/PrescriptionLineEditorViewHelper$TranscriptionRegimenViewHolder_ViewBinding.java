/*
 * Binds the child views of one regimen row to the fields of a
 * PrescriptionLineEditorViewHelper.TranscriptionRegimenViewHolder, and later releases them. The
 * constructor looks up each id under the given source view and casts it to the field's declared
 * widget type. unbind sets the same fourteen fields back to null. Each instance can be unbound
 * only once, after construction; a second unbind call finds target already null and throws.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PrescriptionLineEditorViewHelper$TranscriptionRegimenViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; null afterwards marks the bindings as cleared.
   */
  private PrescriptionLineEditorViewHelper.TranscriptionRegimenViewHolder target;

  public PrescriptionLineEditorViewHelper$TranscriptionRegimenViewHolder_ViewBinding(PrescriptionLineEditorViewHelper.TranscriptionRegimenViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // requested class. The quoted text names the field in that error, so a layout missing any of
    // these ids fails here, not at first use.
    target.regimenNoTextView = Utils.findRequiredViewAsType(source, R.id.textview_regimen_no, "field 'regimenNoTextView'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete_regimen, "field 'deleteButton'", ImageButton.class);
    target.subregimenContainer = Utils.findRequiredViewAsType(source, R.id.layout_subregimen_container, "field 'subregimenContainer'", ViewGroup.class);
    // shorthandModeView and lowerAuxInfoTextViewContainer are declared as plain View, so they use
    // findRequiredView with no cast.
    target.shorthandModeView = Utils.findRequiredView(source, R.id.layout_subregimen_shorthand, "field 'shorthandModeView'");
    target.addSubregimenButton = Utils.findRequiredViewAsType(source, R.id.button_add_subregimen, "field 'addSubregimenButton'", ImageButton.class);
    target.addSubregimenTextView = Utils.findRequiredViewAsType(source, R.id.textview_add_subregimen, "field 'addSubregimenTextView'", TextView.class);
    target.lowerDurationContainer = Utils.findRequiredViewAsType(source, R.id.textview_duration_lower_container, "field 'lowerDurationContainer'", ViewGroup.class);
    target.lowerRouteTextView = Utils.findRequiredViewAsType(source, R.id.textview_route_lower, "field 'lowerRouteTextView'", TextView.class);
    target.lowerFrequencyTextView = Utils.findRequiredViewAsType(source, R.id.textview_frequency_lower, "field 'lowerFrequencyTextView'", TextView.class);
    target.lowerDurationTextView = Utils.findRequiredViewAsType(source, R.id.textview_duration_lower, "field 'lowerDurationTextView'", TextView.class);
    target.lowerAuxInfoTextViewContainer = Utils.findRequiredView(source, R.id.container_auxinfo_lower, "field 'lowerAuxInfoTextViewContainer'");
    target.lowerAuxInfoTextView = Utils.findRequiredViewAsType(source, R.id.textview_auxinfo_lower, "field 'lowerAuxInfoTextView'", TextView.class);
    target.lowerEditAuxInfoButton = Utils.findRequiredViewAsType(source, R.id.button_edit_auxinfo_lower, "field 'lowerEditAuxInfoButton'", ImageButton.class);
    target.leaveShorthandNotationButton = Utils.findRequiredViewAsType(source, R.id.button_leave_shorthand_notation, "field 'leaveShorthandNotationButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local and the field is nulled before the members are cleared, so
    // any repeated unbind stops at the null check with IllegalStateException.
    PrescriptionLineEditorViewHelper.TranscriptionRegimenViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound reference leaves the holder with no pointers into the row's view tree.
    target.regimenNoTextView = null;
    target.deleteButton = null;
    target.subregimenContainer = null;
    target.shorthandModeView = null;
    target.addSubregimenButton = null;
    target.addSubregimenTextView = null;
    target.lowerDurationContainer = null;
    target.lowerRouteTextView = null;
    target.lowerFrequencyTextView = null;
    target.lowerDurationTextView = null;
    target.lowerAuxInfoTextViewContainer = null;
    target.lowerAuxInfoTextView = null;
    target.lowerEditAuxInfoButton = null;
    target.leaveShorthandNotationButton = null;
  }
}
