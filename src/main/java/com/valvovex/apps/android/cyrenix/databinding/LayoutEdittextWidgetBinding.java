/*
 * Binds the edit-text widget layout rooted at an EditTextWidget and exposes three image buttons, a
 * TextInputEditText and its TextInputLayout. The inflate methods build the tree and delegate to
 * bind; bind looks up the five children by id and, only if all of them exist, passes them with the
 * cast root to the private constructor. Each field is assigned once, so the binding holds fixed
 * references to the views found at bind time.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.EditTextWidget;

public final class LayoutEdittextWidgetBinding implements ViewBinding {
  @NonNull
  private final EditTextWidget rootView;

  @NonNull
  public final ImageButton buttonAccept;

  @NonNull
  public final ImageButton buttonCancel;

  @NonNull
  public final ImageButton buttonEdit;

  /**
   * Typed as TextInputEditText, so the id edittext in this layout must resolve to that class.
   * Otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputLayout edittextlayout;

  /**
   * Reached only from bind, after the five lookups have returned non-null views.
   */
  private LayoutEdittextWidgetBinding(@NonNull EditTextWidget rootView,
      @NonNull ImageButton buttonAccept, @NonNull ImageButton buttonCancel,
      @NonNull ImageButton buttonEdit, @NonNull TextInputEditText edittext,
      @NonNull TextInputLayout edittextlayout) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonCancel = buttonCancel;
    this.buttonEdit = buttonEdit;
    this.edittext = edittext;
    this.edittextlayout = edittextlayout;
  }

  @Override
  @NonNull
  public EditTextWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEdittextWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, the root is added to parent after inflation, so parent must then be
   * non-null. Otherwise the inflater gets the parent only for layout parameters.
   */
  @NonNull
  public static LayoutEdittextWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_edittext_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is accept, cancel, edit, edittext, edittextlayout, and the first miss decides
   * the id named in the exception. The root must be an EditTextWidget, or the cast in the return
   * throws a ClassCastException.
   */
  @NonNull
  public static LayoutEdittextWidgetBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.button_accept;
      ImageButton buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      ImageButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_edit;
      ImageButton buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.edittext;
      TextInputEditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.edittextlayout;
      TextInputLayout edittextlayout = rootView.findViewById(id);
      if (edittextlayout == null) {
        break missingId;
      }

      return new LayoutEdittextWidgetBinding((EditTextWidget) rootView, buttonAccept, buttonCancel,
          buttonEdit, edittext, edittextlayout);
    }
    // Turns the failing integer id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
