/*
 * Binds the signature dialog layout: a SignaturePad drawing view, a signature line view, an X
 * label, three placement checkboxes, a spacer and three image buttons named cancel, clear and
 * done. inflate builds the RelativeLayout and passes it to bind, which resolves all ten children
 * by id in a fixed order and throws, naming the first id not found. The private constructor only
 * stores the resolved references, so each public field is set once and never reassigned.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentSignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonCancel;

  @NonNull
  public final ImageButton buttonClear;

  @NonNull
  public final ImageButton buttonDone;

  @NonNull
  public final CheckBox checkboxIncludeInCenterContent;

  @NonNull
  public final CheckBox checkboxShowOnFirstPageOnly;

  @NonNull
  public final CheckBox checkboxShowOnLastPageOnly;

  /**
   * Typed as a plain View, so any view class under that id is accepted, and callers get no
   * widget-specific methods from it.
   */
  @NonNull
  public final View signatureLine;

  /**
   * The field is typed as the SignaturePad class, so the view under signature_pad must be of that
   * class or the assignment in bind fails.
   */
  @NonNull
  public final SignaturePad signaturePad;

  /**
   * This is Space from androidx.legacy, not android.widget.Space, and the layout must use the same
   * class for the cast in bind to succeed.
   */
  @NonNull
  public final Space spaceExtra;

  @NonNull
  public final TextView textviewSignatureX;

  private DialogcontentSignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonCancel, @NonNull ImageButton buttonClear,
      @NonNull ImageButton buttonDone, @NonNull CheckBox checkboxIncludeInCenterContent,
      @NonNull CheckBox checkboxShowOnFirstPageOnly, @NonNull CheckBox checkboxShowOnLastPageOnly,
      @NonNull View signatureLine, @NonNull SignaturePad signaturePad, @NonNull Space spaceExtra,
      @NonNull TextView textviewSignatureX) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonClear = buttonClear;
    this.buttonDone = buttonDone;
    this.checkboxIncludeInCenterContent = checkboxIncludeInCenterContent;
    this.checkboxShowOnFirstPageOnly = checkboxShowOnFirstPageOnly;
    this.checkboxShowOnLastPageOnly = checkboxShowOnLastPageOnly;
    this.signatureLine = signatureLine;
    this.signaturePad = signaturePad;
    this.spaceExtra = spaceExtra;
    this.textviewSignatureX = textviewSignatureX;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById is generic, so each assignment below carries a cast. An id that exists but names
   * a different widget class throws ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static DialogcontentSignatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Resource ids can repeat across layouts, as button_cancel also does in the prescriptions
      // dialog binding. The search is limited to this root's subtree.
      id = R.id.button_cancel;
      ImageButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_clear;
      ImageButton buttonClear = rootView.findViewById(id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_done;
      ImageButton buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.checkbox_include_in_center_content;
      CheckBox checkboxIncludeInCenterContent = rootView.findViewById(id);
      if (checkboxIncludeInCenterContent == null) {
        break missingId;
      }

      id = R.id.checkbox_show_on_first_page_only;
      CheckBox checkboxShowOnFirstPageOnly = rootView.findViewById(id);
      if (checkboxShowOnFirstPageOnly == null) {
        break missingId;
      }

      id = R.id.checkbox_show_on_last_page_only;
      CheckBox checkboxShowOnLastPageOnly = rootView.findViewById(id);
      if (checkboxShowOnLastPageOnly == null) {
        break missingId;
      }

      id = R.id.signature_line;
      View signatureLine = rootView.findViewById(id);
      if (signatureLine == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      SignaturePad signaturePad = rootView.findViewById(id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.space_extra;
      Space spaceExtra = rootView.findViewById(id);
      if (spaceExtra == null) {
        break missingId;
      }

      id = R.id.textview_signature_x;
      TextView textviewSignatureX = rootView.findViewById(id);
      if (textviewSignatureX == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. A root other than a RelativeLayout throws
      // ClassCastException here.
      return new DialogcontentSignatureBinding((RelativeLayout) rootView, buttonCancel, buttonClear,
          buttonDone, checkboxIncludeInCenterContent, checkboxShowOnFirstPageOnly,
          checkboxShowOnLastPageOnly, signatureLine, signaturePad, spaceExtra, textviewSignatureX);
    }
    // id still holds the lookup that failed, so, for example, if only the pad is absent the
    // message names R.id.signature_pad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
