/*
 * Binds the four slot TextViews and four slot-instruction TextViews of the shorthand panel to a
 * TranscriptionSubregimenShorthandViewHolder's fields, and releases them in unbind. The
 * constructor fills all eight fields by id from source. unbind nulls those same eight fields and
 * may run only once, because the second call finds target null and throws.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PrescriptionLineEditorViewHelper$TranscriptionSubregimenShorthandViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private PrescriptionLineEditorViewHelper.TranscriptionSubregimenShorthandViewHolder target;

  public PrescriptionLineEditorViewHelper$TranscriptionSubregimenShorthandViewHolder_ViewBinding(PrescriptionLineEditorViewHelper.TranscriptionSubregimenShorthandViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at construction if its id is missing or the view is not a TextView, and
    // the quoted field name appears in that message.
    target.slot1TextView = Utils.findRequiredViewAsType(source, R.id.textview_slot_1, "field 'slot1TextView'", TextView.class);
    target.slot1InstructionTextView = Utils.findRequiredViewAsType(source, R.id.textview_slot_1_instruction, "field 'slot1InstructionTextView'", TextView.class);
    target.slot2TextView = Utils.findRequiredViewAsType(source, R.id.textview_slot_2, "field 'slot2TextView'", TextView.class);
    target.slot2InstructionTextView = Utils.findRequiredViewAsType(source, R.id.textview_slot_2_instruction, "field 'slot2InstructionTextView'", TextView.class);
    target.slot3TextView = Utils.findRequiredViewAsType(source, R.id.textview_slot_3, "field 'slot3TextView'", TextView.class);
    target.slot3InstructionTextView = Utils.findRequiredViewAsType(source, R.id.textview_slot_3_instruction, "field 'slot3InstructionTextView'", TextView.class);
    target.slot4TextView = Utils.findRequiredViewAsType(source, R.id.textview_slot_4, "field 'slot4TextView'", TextView.class);
    target.slot4InstructionTextView = Utils.findRequiredViewAsType(source, R.id.textview_slot_4_instruction, "field 'slot4InstructionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PrescriptionLineEditorViewHelper.TranscriptionSubregimenShorthandViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails at the null check instead of
    // touching an already released holder.
    this.target = null;

    target.slot1TextView = null;
    target.slot1InstructionTextView = null;
    target.slot2TextView = null;
    target.slot2InstructionTextView = null;
    target.slot3TextView = null;
    target.slot3InstructionTextView = null;
    target.slot4TextView = null;
    target.slot4InstructionTextView = null;
  }
}
