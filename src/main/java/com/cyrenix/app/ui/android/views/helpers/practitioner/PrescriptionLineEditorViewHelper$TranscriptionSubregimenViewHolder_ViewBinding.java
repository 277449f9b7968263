/*
 * Binds the ten views of one subregimen row (dosage, route, frequency, duration, aux-info text and
 * container, and four buttons) to a TranscriptionSubregimenViewHolder's fields. The constructor
 * resolves each id under source, and unbind nulls every field again. unbind must come after
 * construction and can run only once; the second call throws because target is already null.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PrescriptionLineEditorViewHelper$TranscriptionSubregimenViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; its null state is what unbind checks.
   */
  private PrescriptionLineEditorViewHelper.TranscriptionSubregimenViewHolder target;

  public PrescriptionLineEditorViewHelper$TranscriptionSubregimenViewHolder_ViewBinding(PrescriptionLineEditorViewHelper.TranscriptionSubregimenViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes findRequiredViewAsType throw here, with the
    // quoted field name in the message.
    target.dosageTextView = Utils.findRequiredViewAsType(source, R.id.textview_dosage, "field 'dosageTextView'", TextView.class);
    target.routeTextView = Utils.findRequiredViewAsType(source, R.id.textview_route, "field 'routeTextView'", TextView.class);
    target.frequencyTextView = Utils.findRequiredViewAsType(source, R.id.textview_frequency, "field 'frequencyTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.textview_duration, "field 'durationTextView'", TextView.class);
    // auxInfoTextViewContainer is typed as View, so findRequiredView is used and no cast is
    // checked.
    target.auxInfoTextViewContainer = Utils.findRequiredView(source, R.id.container_auxinfo, "field 'auxInfoTextViewContainer'");
    target.auxInfoTextView = Utils.findRequiredViewAsType(source, R.id.textview_auxinfo, "field 'auxInfoTextView'", TextView.class);
    target.editAuxInfoButton = Utils.findRequiredViewAsType(source, R.id.button_edit_auxinfo, "field 'editAuxInfoButton'", ImageButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    target.enableMultiRegimenButton = Utils.findRequiredViewAsType(source, R.id.button_enable_multi_regimen, "field 'enableMultiRegimenButton'", ImageButton.class);
    target.enterShorthandNotationButton = Utils.findRequiredViewAsType(source, R.id.button_enter_shorthand_notation, "field 'enterShorthandNotationButton'", Button.class);
  }

  @Override
  public void unbind() {
    PrescriptionLineEditorViewHelper.TranscriptionSubregimenViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind throw IllegalStateException rather than clear
    // fields twice.
    this.target = null;

    // Clearing each field drops the holder's references to the row's widgets.
    target.dosageTextView = null;
    target.routeTextView = null;
    target.frequencyTextView = null;
    target.durationTextView = null;
    target.auxInfoTextViewContainer = null;
    target.auxInfoTextView = null;
    target.editAuxInfoButton = null;
    target.deleteButton = null;
    target.enableMultiRegimenButton = null;
    target.enterShorthandNotationButton = null;
  }
}
