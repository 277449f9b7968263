/*
 * Binds the add-attachment dialog content layout, rooted in a RelativeLayout, to typed fields.
 * These are a file-choosing image button, name and description inputs each with its own
 * TextInputLayout wrapper, and a text view for the chosen file. The flow runs from inflate to bind
 * to the private constructor, and bind either returns a complete binding or throws naming the
 * first view it could not find. Callers use getRoot to place the tree and the public fields to
 * read or change the inputs; the class keeps no other state.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentAddAttachmentBinding implements ViewBinding {
  /**
   * The top of the inflated tree. A RelativeLayout here, so bind can accept only a root of that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonChooseFile;

  @NonNull
  public final TextInputEditText edittextDocumentDescription;

  /**
   * Name and description each come as an edit text plus a TextInputLayout. Both halves are
   * required lookups, so removing either wrapper from the layout makes bind throw.
   */
  @NonNull
  public final TextInputEditText edittextDocumentName;

  @NonNull
  public final TextInputLayout textinputlayoutDocumentDescription;

  @NonNull
  public final TextInputLayout textinputlayoutDocumentName;

  @NonNull
  public final TextView textviewDocumentFile;

  private DialogcontentAddAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonChooseFile,
      @NonNull TextInputEditText edittextDocumentDescription,
      @NonNull TextInputEditText edittextDocumentName,
      @NonNull TextInputLayout textinputlayoutDocumentDescription,
      @NonNull TextInputLayout textinputlayoutDocumentName, @NonNull TextView textviewDocumentFile) {
    this.rootView = rootView;
    this.buttonChooseFile = buttonChooseFile;
    this.edittextDocumentDescription = edittextDocumentDescription;
    this.edittextDocumentName = edittextDocumentName;
    this.textinputlayoutDocumentDescription = textinputlayoutDocumentDescription;
    this.textinputlayoutDocumentName = textinputlayoutDocumentName;
    this.textviewDocumentFile = textviewDocumentFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when the caller adds the view itself, for instance by passing getRoot to
   * a dialog builder.
   */
  @NonNull
  public static DialogcontentAddAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentAddAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, is used only to build proper LayoutParams during inflation.
    // Attaching is done separately below so that bind always receives the inflated layout's own
    // root.
    View root = inflater.inflate(R.layout.dialogcontent_add_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentAddAttachmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_choose_file;
      ImageButton buttonChooseFile = rootView.findViewById(id);
      if (buttonChooseFile == null) {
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

      id = R.id.textinputlayout_document_description;
      TextInputLayout textinputlayoutDocumentDescription = rootView.findViewById(id);
      if (textinputlayoutDocumentDescription == null) {
        break missingId;
      }

      id = R.id.textinputlayout_document_name;
      TextInputLayout textinputlayoutDocumentName = rootView.findViewById(id);
      if (textinputlayoutDocumentName == null) {
        break missingId;
      }

      id = R.id.textview_document_file;
      TextView textviewDocumentFile = rootView.findViewById(id);
      if (textviewDocumentFile == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the passed view to be a
      // RelativeLayout, otherwise ClassCastException is thrown instead of the missing-view error.
      return new DialogcontentAddAttachmentBinding((RelativeLayout) rootView, buttonChooseFile,
          edittextDocumentDescription, edittextDocumentName, textinputlayoutDocumentDescription,
          textinputlayoutDocumentName, textviewDocumentFile);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // reads as, for example, a missing textview_document_file rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
