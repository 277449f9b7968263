/*
 * Looks up the eight views of the create-referral content layout by id and stores each in the
 * matching field of a CreateReferralDialogFragment.Dialog.ContentViewHolder. The constructor does
 * all of the lookups at once against one source view. unbind reverses that by nulling the same
 * fields, and it can run only once because a second call throws.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public class CreateReferralDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the view holder whose fields were filled. unbind sets it to null, and that null is also
   * how a repeated unbind is detected.
   */
  private CreateReferralDialogFragment.Dialog.ContentViewHolder target;

  public CreateReferralDialogFragment$Dialog$ContentViewHolder_ViewBinding(CreateReferralDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source lacks the id or the view found is not of the
    // given class. A layout change that drops or retypes one of these ids therefore fails here at
    // construction rather than later as a null field.
    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);
    target.refereeLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_referee_label, "field 'refereeLabelTextView'", TextView.class);
    target.refereeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_referee, "field 'refereeSpinner'", CustomValueSpinner.class);
    target.purposesLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_purposes_label, "field 'purposesLabelTextView'", TextView.class);
    target.selectPurposesButton = Utils.findRequiredViewAsType(source, R.id.button_select_purposes, "field 'selectPurposesButton'", ImageButton.class);
    target.purposesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_purposes, "field 'purposesRecyclerView'", RecyclerView.class);
    target.referralNotesTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_referral_notes, "field 'referralNotesTextInputLayout'", TextInputLayout.class);
    target.referralNotesEditText = Utils.findRequiredViewAsType(source, R.id.edittext_referral_notes, "field 'referralNotesEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateReferralDialogFragment.Dialog.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instructionsTextView = null;
    target.refereeLabelTextView = null;
    target.refereeSpinner = null;
    target.purposesLabelTextView = null;
    target.selectPurposesButton = null;
    target.purposesRecyclerView = null;
    target.referralNotesTextInputLayout = null;
    target.referralNotesEditText = null;
  }
}
