/*
 * Binds the layout_notes_two_entry resource, a LinearLayout row, to four ImageButtons, a TextView
 * and a nested LayoutSteppableNumberFieldBinding for stepper_quantity. inflate creates the row and
 * passes it to bind, and bind can also be applied to a row view that already exists. Lookups run
 * in a fixed order, and the first absent id ends binding with a NullPointerException, so a
 * returned object has every field set.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesTwoEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAddToFavorites;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonIcon;

  @NonNull
  public final ImageButton buttonPersistent;

  /**
   * Held as a binding object, so callers read the stepper's own children through it instead of
   * calling findViewById on this row.
   */
  @NonNull
  public final LayoutSteppableNumberFieldBinding stepperQuantity;

  @NonNull
  public final TextView textviewText;

  private LayoutNotesTwoEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAddToFavorites, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonIcon, @NonNull ImageButton buttonPersistent,
      @NonNull LayoutSteppableNumberFieldBinding stepperQuantity,
      @NonNull TextView textviewText) {
    this.rootView = rootView;
    this.buttonAddToFavorites = buttonAddToFavorites;
    this.buttonDelete = buttonDelete;
    this.buttonIcon = buttonIcon;
    this.buttonPersistent = buttonPersistent;
    this.stepperQuantity = stepperQuantity;
    this.textviewText = textviewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesTwoEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesTwoEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only shapes the root's layout parameters.
    // With attachToParent true, addView runs on the parent, so passing null there throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_notes_two_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesTwoEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_add_to_favorites;
      ImageButton buttonAddToFavorites = rootView.findViewById(id);
      if (buttonAddToFavorites == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_icon;
      ImageButton buttonIcon = rootView.findViewById(id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.button_persistent;
      ImageButton buttonPersistent = rootView.findViewById(id);
      if (buttonPersistent == null) {
        break missingId;
      }

      id = R.id.stepper_quantity;
      View stepperQuantity = rootView.findViewById(id);
      if (stepperQuantity == null) {
        break missingId;
      }
      // Only the presence of stepper_quantity is checked here. Whatever
      // LayoutSteppableNumberFieldBinding.bind requires of that subtree is applied before
      // textview_text is looked up.
      LayoutSteppableNumberFieldBinding binding_stepperQuantity = LayoutSteppableNumberFieldBinding.bind(stepperQuantity);

      id = R.id.textview_text;
      TextView textviewText = rootView.findViewById(id);
      if (textviewText == null) {
        break missingId;
      }

      return new LayoutNotesTwoEntryBinding((LinearLayout) rootView, buttonAddToFavorites,
          buttonDelete, buttonIcon, buttonPersistent, binding_stepperQuantity, textviewText);
    }
    // If, say, button_delete and textview_text are both absent, id still holds button_delete's
    // value when the block is left, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
