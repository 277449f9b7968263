/*
 * Holds typed references to the ten controls of one active-category row, all under a LinearLayout
 * root: image buttons, an editable label, a read-only label and an icon. The inflate overloads
 * create the layout and then call bind, which finds each control by ID. None of the ten is
 * optional. The first one that is absent ends binding with a NullPointerException naming its
 * resource entry. Callers get the row only through getRoot and the public final fields, which
 * never change after construction.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesSettingsActiveCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAccept;

  @NonNull
  public final ImageButton buttonCancel;

  @NonNull
  public final ImageButton buttonCategorySettings;

  @NonNull
  public final ImageButton buttonDeactivate;

  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final ImageButton buttonMovedown;

  @NonNull
  public final ImageButton buttonMoveup;

  /**
   * Required alongside textviewCategorylabel, so the layout must contain both the editable and the
   * read-only label views.
   */
  @NonNull
  public final EditText edittextCategorylabel;

  @NonNull
  public final ImageView imageviewIcon;

  @NonNull
  public final TextView textviewCategorylabel;

  private LayoutNotesSettingsActiveCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAccept, @NonNull ImageButton buttonCancel,
      @NonNull ImageButton buttonCategorySettings, @NonNull ImageButton buttonDeactivate,
      @NonNull ImageButton buttonEdit, @NonNull ImageButton buttonMovedown,
      @NonNull ImageButton buttonMoveup, @NonNull EditText edittextCategorylabel,
      @NonNull ImageView imageviewIcon, @NonNull TextView textviewCategorylabel) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonCancel = buttonCancel;
    this.buttonCategorySettings = buttonCategorySettings;
    this.buttonDeactivate = buttonDeactivate;
    this.buttonEdit = buttonEdit;
    this.buttonMovedown = buttonMovedown;
    this.buttonMoveup = buttonMoveup;
    this.edittextCategorylabel = edittextCategorylabel;
    this.imageviewIcon = imageviewIcon;
    this.textviewCategorylabel = textviewCategorylabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesSettingsActiveCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so no container layout params are applied to the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesSettingsActiveCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attachment is done by addView below. With attachToParent true,
    // parent must be non-null or that call throws.
    View root = inflater.inflate(R.layout.layout_notes_settings_active_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesSettingsActiveCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields, and each failure records its ID and breaks out
    // of this block. Only the path where all ten are found returns from inside it.
    missingId: {
      // Each lookup result is cast to its expected widget type, so a view with the right ID but
      // the wrong class throws ClassCastException rather than the missing-ID error.
      ImageButton buttonAccept = (ImageButton) rootView.findViewById(R.id.button_accept);
      if (buttonAccept == null) {
        id = R.id.button_accept;
        break missingId;
      }
      ImageButton buttonCancel = (ImageButton) rootView.findViewById(R.id.button_cancel);
      if (buttonCancel == null) {
        id = R.id.button_cancel;
        break missingId;
      }
      ImageButton buttonCategorySettings = (ImageButton) rootView.findViewById(R.id.button_category_settings);
      if (buttonCategorySettings == null) {
        id = R.id.button_category_settings;
        break missingId;
      }
      ImageButton buttonDeactivate = (ImageButton) rootView.findViewById(R.id.button_deactivate);
      if (buttonDeactivate == null) {
        id = R.id.button_deactivate;
        break missingId;
      }
      ImageButton buttonEdit = (ImageButton) rootView.findViewById(R.id.button_edit);
      if (buttonEdit == null) {
        id = R.id.button_edit;
        break missingId;
      }
      ImageButton buttonMovedown = (ImageButton) rootView.findViewById(R.id.button_movedown);
      if (buttonMovedown == null) {
        id = R.id.button_movedown;
        break missingId;
      }
      ImageButton buttonMoveup = (ImageButton) rootView.findViewById(R.id.button_moveup);
      if (buttonMoveup == null) {
        id = R.id.button_moveup;
        break missingId;
      }
      EditText edittextCategorylabel = (EditText) rootView.findViewById(R.id.edittext_categorylabel);
      if (edittextCategorylabel == null) {
        id = R.id.edittext_categorylabel;
        break missingId;
      }
      ImageView imageviewIcon = (ImageView) rootView.findViewById(R.id.imageview_icon);
      if (imageviewIcon == null) {
        id = R.id.imageview_icon;
        break missingId;
      }
      TextView textviewCategorylabel = (TextView) rootView.findViewById(R.id.textview_categorylabel);
      if (textviewCategorylabel == null) {
        id = R.id.textview_categorylabel;
        break missingId;
      }
      // The root cast means binding a root that is not a LinearLayout throws ClassCastException.
      return new LayoutNotesSettingsActiveCategoryBinding((LinearLayout) rootView, buttonAccept,
          buttonCancel, buttonCategorySettings, buttonDeactivate, buttonEdit, buttonMovedown,
          buttonMoveup, edittextCategorylabel, imageviewIcon, textviewCategorylabel);
    }
    // Only the first missing control in check order is reported. For example, with button_cancel
    // and imageview_icon both absent, the resolved name ends in id/button_cancel and is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
