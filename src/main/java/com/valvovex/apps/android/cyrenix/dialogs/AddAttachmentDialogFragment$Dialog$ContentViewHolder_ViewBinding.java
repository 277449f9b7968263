/*
 * Binds and releases the four views of the add-attachment content holder. The constructor finds
 * each view by id in the inflated content view and writes it into the holder's fields. unbind
 * nulls those fields and drops the holder, so a second unbind call throws IllegalStateException
 * because target is already null.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class AddAttachmentDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private AddAttachmentDialogFragment.Dialog.ContentViewHolder target;

  public AddAttachmentDialogFragment$Dialog$ContentViewHolder_ViewBinding(
      AddAttachmentDialogFragment.Dialog.ContentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent from the
    // layout or the view has another type, so the layout must contain all four ids with matching
    // widget types.
    target.documentNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_document_name, "field 'documentNameEditText'", EditText.class);
    target.documentDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.edittext_document_description, "field 'documentDescriptionEditText'", EditText.class);
    target.documentFileTextView = Utils.findRequiredViewAsType(source, R.id.textview_document_file, "field 'documentFileTextView'", TextView.class);
    target.chooseFileImageButton = Utils.findRequiredViewAsType(source, R.id.button_choose_file, "field 'chooseFileImageButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AddAttachmentDialogFragment.Dialog.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentNameEditText = null;
    target.documentDescriptionEditText = null;
    target.documentFileTextView = null;
    target.chooseFileImageButton = null;
  }
}
