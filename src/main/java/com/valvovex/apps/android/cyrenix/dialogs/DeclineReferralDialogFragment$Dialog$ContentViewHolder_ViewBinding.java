/*
 * Binds the instructions TextView and the notes EditText of a
 * DeclineReferralDialogFragment.Dialog.ContentViewHolder from a source view, and clears both on
 * unbind, which throws if run a second time.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DeclineReferralDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private DeclineReferralDialogFragment.Dialog.ContentViewHolder target;

  public DeclineReferralDialogFragment$Dialog$ContentViewHolder_ViewBinding(DeclineReferralDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);
    // The notes field is looked up by the id edittext, so the layout must hold an EditText under
    // that id or construction throws.
    target.notesEditText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'notesEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    DeclineReferralDialogFragment.Dialog.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instructionsTextView = null;
    target.notesEditText = null;
  }
}
