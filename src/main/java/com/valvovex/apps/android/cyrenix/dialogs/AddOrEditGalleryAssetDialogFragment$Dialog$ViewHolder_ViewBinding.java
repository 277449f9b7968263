/*
 * Looks up nine views by id inside a given root view, stores each one in the matching field of the
 * add-or-edit dialog's ViewHolder, and reads the animation duration integer from the root's
 * resources. The constructor does all of the binding at once. unbind() can then be called a single
 * time to drop the view references, so the holder no longer keeps the dismissed view tree alive.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public class AddOrEditGalleryAssetDialogFragment$Dialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled and later cleared; set to null by unbind() and used as the
   * marker that bindings are gone.
   */
  private AddOrEditGalleryAssetDialogFragment.Dialog.ViewHolder target;

  public AddOrEditGalleryAssetDialogFragment$Dialog$ViewHolder_ViewBinding(AddOrEditGalleryAssetDialogFragment.Dialog.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the quoted field if source has no view with
    // that id or the view is not of the given class, so a layout change surfaces at bind time
    // rather than as a later null.
    target.filenameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_document_file, "field 'filenameTextInputLayout'", TextInputLayout.class);
    target.documentFileTextView = Utils.findRequiredViewAsType(source, R.id.textview_document_file, "field 'documentFileTextView'", TextView.class);
    target.linkErrorTextView = Utils.findRequiredViewAsType(source, R.id.textview_link_error, "field 'linkErrorTextView'", TextView.class);
    target.chooseFileButton = Utils.findRequiredViewAsType(source, R.id.button_choose_file, "field 'chooseFileButton'", ImageButton.class);
    target.chooseLinkButton = Utils.findRequiredViewAsType(source, R.id.button_choose_link, "field 'chooseLinkButton'", ImageButton.class);
    target.documentNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_document_name, "field 'documentNameEditText'", EditText.class);
    target.nameErrorTextView = Utils.findRequiredViewAsType(source, R.id.textview_name_error, "field 'nameErrorTextView'", TextView.class);
    target.documentDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.edittext_document_description, "field 'documentDescriptionEditText'", EditText.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.imageview_document_preview, "field 'previewImageView'", ImageView.class);

    // The duration comes from the context of the bound view, so any resource qualifiers in effect
    // for that context decide the value.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.animationDuration = res.getInteger(R.integer.global_animation_duration);
  }

  @Override
  public void unbind() {
    AddOrEditGalleryAssetDialogFragment.Dialog.ViewHolder target = this.target;
    // A second unbind() call lands here and throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding object also stops pointing at the holder.
    this.target = null;

    // Only the view fields are nulled; animationDuration is a primitive that holds no view
    // reference and keeps its value.
    target.filenameTextInputLayout = null;
    target.documentFileTextView = null;
    target.linkErrorTextView = null;
    target.chooseFileButton = null;
    target.chooseLinkButton = null;
    target.documentNameEditText = null;
    target.nameErrorTextView = null;
    target.documentDescriptionEditText = null;
    target.previewImageView = null;
  }
}
