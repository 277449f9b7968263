/*
 * Binds the add-or-edit gallery asset dialog content layout to twelve typed view fields under a
 * ConstraintLayout root. The fields are buttons for choosing a file or a link, name and
 * description inputs with their wrappers, a document field with its wrapper, a preview image with
 * a Space beside it, and two error labels. Either inflate overload produces the root and hands it
 * to bind. bind fetches every child by ID and constructs the binding only when none is missing.
 * Callers keep the returned instance for as long as the dialog shows and reach the tree through
 * getRoot.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentAddOrEditGalleryAssetBinding implements ViewBinding {
  /**
   * The root, returned by getRoot; bind casts the supplied view to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonChooseFile;

  /**
   * Two separate buttons, one for a file and one for a link. Both must exist in the layout even if
   * a caller hides one, because bind requires every listed view.
   */
  @NonNull
  public final ImageButton buttonChooseLink;

  @NonNull
  public final TextInputEditText edittextDocumentDescription;

  @NonNull
  public final TextInputEditText edittextDocumentName;

  /**
   * The preview image and the Space that follows it are both mandatory lookups. Keeping a
   * placeholder Space in the layout is therefore needed for bind to succeed.
   */
  @NonNull
  public final ImageView imageviewDocumentPreview;

  @NonNull
  public final Space spacePreviewImage;

  @NonNull
  public final TextInputLayout textinputlayoutDocumentDescription;

  @NonNull
  public final TextInputLayout textinputlayoutDocumentFile;

  @NonNull
  public final TextInputLayout textinputlayoutDocumentName;

  /**
   * Typed as TextInputEditText despite the textview prefix, so the view with ID
   * textview_document_file must be an edit text. bind's generic findViewById result is cast to
   * this type on assignment, and a plain TextView there would throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText textviewDocumentFile;

  /**
   * The link and name error labels are ordinary TextViews held alongside the inputs, so callers
   * can show or hide messages without looking them up again.
   */
  @NonNull
  public final TextView textviewLinkError;

  @NonNull
  public final TextView textviewNameError;

  private DialogcontentAddOrEditGalleryAssetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonChooseFile, @NonNull ImageButton buttonChooseLink,
      @NonNull TextInputEditText edittextDocumentDescription,
      @NonNull TextInputEditText edittextDocumentName,
      @NonNull ImageView imageviewDocumentPreview, @NonNull Space spacePreviewImage,
      @NonNull TextInputLayout textinputlayoutDocumentDescription,
      @NonNull TextInputLayout textinputlayoutDocumentFile,
      @NonNull TextInputLayout textinputlayoutDocumentName,
      @NonNull TextInputEditText textviewDocumentFile, @NonNull TextView textviewLinkError,
      @NonNull TextView textviewNameError) {
    this.rootView = rootView;
    this.buttonChooseFile = buttonChooseFile;
    this.buttonChooseLink = buttonChooseLink;
    this.edittextDocumentDescription = edittextDocumentDescription;
    this.edittextDocumentName = edittextDocumentName;
    this.imageviewDocumentPreview = imageviewDocumentPreview;
    this.spacePreviewImage = spacePreviewImage;
    this.textinputlayoutDocumentDescription = textinputlayoutDocumentDescription;
    this.textinputlayoutDocumentFile = textinputlayoutDocumentFile;
    this.textinputlayoutDocumentName = textinputlayoutDocumentName;
    this.textviewDocumentFile = textviewDocumentFile;
    this.textviewLinkError = textviewLinkError;
    this.textviewNameError = textviewNameError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentAddOrEditGalleryAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentAddOrEditGalleryAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can use its LayoutParams. The real attach happens in
    // addView below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialogcontent_add_or_edit_gallery_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentAddOrEditGalleryAssetBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_choose_file;
      ImageButton buttonChooseFile = rootView.findViewById(id);
      if (buttonChooseFile == null) {
        break missingId;
      }

      id = R.id.button_choose_link;
      ImageButton buttonChooseLink = rootView.findViewById(id);
      if (buttonChooseLink == null) {
        break missingId;
      }

      id = R.id.edittext_document_description;
      TextInputEditText edittextDocumentDescription = rootView.findViewById(id);
      if (edittextDocumentDescription == null) {
        break missingId;
      }

      id = R.id.edittext_document_name;
      TextInputEditText edittextDocumentName = rootView.findViewById(id);
      if (edittextDocumentName == null) {
        break missingId;
      }

      id = R.id.imageview_document_preview;
      ImageView imageviewDocumentPreview = rootView.findViewById(id);
      if (imageviewDocumentPreview == null) {
        break missingId;
      }

      id = R.id.space_preview_image;
      Space spacePreviewImage = rootView.findViewById(id);
      if (spacePreviewImage == null) {
        break missingId;
      }

      id = R.id.textinputlayout_document_description;
      TextInputLayout textinputlayoutDocumentDescription = rootView.findViewById(id);
      if (textinputlayoutDocumentDescription == null) {
        break missingId;
      }

      id = R.id.textinputlayout_document_file;
      TextInputLayout textinputlayoutDocumentFile = rootView.findViewById(id);
      if (textinputlayoutDocumentFile == null) {
        break missingId;
      }

      id = R.id.textinputlayout_document_name;
      TextInputLayout textinputlayoutDocumentName = rootView.findViewById(id);
      if (textinputlayoutDocumentName == null) {
        break missingId;
      }

      id = R.id.textview_document_file;
      TextInputEditText textviewDocumentFile = rootView.findViewById(id);
      if (textviewDocumentFile == null) {
        break missingId;
      }

      id = R.id.textview_link_error;
      TextView textviewLinkError = rootView.findViewById(id);
      if (textviewLinkError == null) {
        break missingId;
      }

      id = R.id.textview_name_error;
      TextView textviewNameError = rootView.findViewById(id);
      if (textviewNameError == null) {
        break missingId;
      }

      // All twelve lookups succeeded, so the constructor receives only non-null views, matching
      // the @NonNull annotations on the fields.
      return new DialogcontentAddOrEditGalleryAssetBinding((ConstraintLayout) rootView,
          buttonChooseFile, buttonChooseLink, edittextDocumentDescription, edittextDocumentName,
          imageviewDocumentPreview, spacePreviewImage, textinputlayoutDocumentDescription,
          textinputlayoutDocumentFile, textinputlayoutDocumentName, textviewDocumentFile,
          textviewLinkError, textviewNameError);
    }
    // Only the first failure is reported. If button_choose_file is absent, the message names it
    // and none of the eleven later views is checked, so further gaps show up one per run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
