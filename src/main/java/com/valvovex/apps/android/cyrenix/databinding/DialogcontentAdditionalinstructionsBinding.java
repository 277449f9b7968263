/*
 * Binds the additional-instructions dialog content layout to typed fields under a ConstraintLayout
 * root. The fields are accept, cancel and add buttons, a text entry for a new instruction, a
 * RecyclerView of available instructions, a FlowLayout container for the current ones, and three
 * heading labels. Callers create it with either inflate overload, which routes through bind, or
 * call bind directly on an already inflated root. bind fails fast on the first missing view, so
 * any instance holds all nine children. Beyond these references there is no state and no required
 * call order.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class DialogcontentAdditionalinstructionsBinding implements ViewBinding {
  /**
   * Returned from getRoot as the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAccept;

  @NonNull
  public final ImageButton buttonAddInstruction;

  @NonNull
  public final ImageButton buttonCancel;

  /**
   * A FlowLayout from the org.apmem layouts library rather than a platform layout, so the view
   * under container_current_instructions must be that class. Otherwise the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final FlowLayout containerCurrentInstructions;

  @NonNull
  public final EditText edittextAddInstruction;

  /**
   * Exposed as a RecyclerView only; adapter and layout manager are not set here and remain the
   * caller's job after binding.
   */
  @NonNull
  public final RecyclerView recyclerviewAvailableInstructions;

  /**
   * Three heading TextViews are bound as required views, even though callers may only ever set
   * their text.
   */
  @NonNull
  public final TextView textviewHeadingAddAnInstruction;

  @NonNull
  public final TextView textviewHeadingAvailableInstructions;

  @NonNull
  public final TextView textviewHeadingCurrentInstructions;

  private DialogcontentAdditionalinstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAccept, @NonNull ImageButton buttonAddInstruction,
      @NonNull ImageButton buttonCancel, @NonNull FlowLayout containerCurrentInstructions,
      @NonNull EditText edittextAddInstruction,
      @NonNull RecyclerView recyclerviewAvailableInstructions,
      @NonNull TextView textviewHeadingAddAnInstruction,
      @NonNull TextView textviewHeadingAvailableInstructions,
      @NonNull TextView textviewHeadingCurrentInstructions) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonAddInstruction = buttonAddInstruction;
    this.buttonCancel = buttonCancel;
    this.containerCurrentInstructions = containerCurrentInstructions;
    this.edittextAddInstruction = edittextAddInstruction;
    this.recyclerviewAvailableInstructions = recyclerviewAvailableInstructions;
    this.textviewHeadingAddAnInstruction = textviewHeadingAddAnInstruction;
    this.textviewHeadingAvailableInstructions = textviewHeadingAvailableInstructions;
    this.textviewHeadingCurrentInstructions = textviewHeadingCurrentInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form for callers without a container, equal to passing a null parent and
   * false.
   */
  @NonNull
  public static DialogcontentAdditionalinstructionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentAdditionalinstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the given parent but never lets the inflater attach, so the value returned is
    // always the layout's own root. That root is what bind expects, and addView then attaches it
    // when asked.
    View root = inflater.inflate(R.layout.dialogcontent_additionalinstructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentAdditionalinstructionsBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_accept;
      ImageButton buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_add_instruction;
      ImageButton buttonAddInstruction = rootView.findViewById(id);
      if (buttonAddInstruction == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      ImageButton buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.container_current_instructions;
      FlowLayout containerCurrentInstructions = rootView.findViewById(id);
      if (containerCurrentInstructions == null) {
        break missingId;
      }

      id = R.id.edittext_add_instruction;
      EditText edittextAddInstruction = rootView.findViewById(id);
      if (edittextAddInstruction == null) {
        break missingId;
      }

      id = R.id.recyclerview_available_instructions;
      RecyclerView recyclerviewAvailableInstructions = rootView.findViewById(id);
      if (recyclerviewAvailableInstructions == null) {
        break missingId;
      }

      id = R.id.textview_heading_add_an_instruction;
      TextView textviewHeadingAddAnInstruction = rootView.findViewById(id);
      if (textviewHeadingAddAnInstruction == null) {
        break missingId;
      }

      id = R.id.textview_heading_available_instructions;
      TextView textviewHeadingAvailableInstructions = rootView.findViewById(id);
      if (textviewHeadingAvailableInstructions == null) {
        break missingId;
      }

      id = R.id.textview_heading_current_instructions;
      TextView textviewHeadingCurrentInstructions = rootView.findViewById(id);
      if (textviewHeadingCurrentInstructions == null) {
        break missingId;
      }

      // Only reached with all nine views non-null. The root cast fails with ClassCastException if
      // the caller passed a view that is not a ConstraintLayout.
      return new DialogcontentAdditionalinstructionsBinding((ConstraintLayout) rootView,
          buttonAccept, buttonAddInstruction, buttonCancel, containerCurrentInstructions,
          edittextAddInstruction, recyclerviewAvailableInstructions,
          textviewHeadingAddAnInstruction, textviewHeadingAvailableInstructions,
          textviewHeadingCurrentInstructions);
    }
    // For example, a layout without recyclerview_available_instructions passes the first five
    // checks and then stops here with that resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
