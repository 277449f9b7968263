/*
 * Binds the shorthand block of a subregimen: a ConstraintLayout holding three Guideline views,
 * three separator text views and four slots, each paired with an instruction text view. The
 * regimen item binding calls bind here on its layout_subregimen_shorthand child, and the two
 * inflate methods let the block be inflated on its own. Bind checks all fourteen child ids in
 * field order and throws on the first absent one, so a successful binding has every field set.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Exposes its ConstraintLayout through getRoot, so a regimen binding holding this one can still
 * reach the block's root.
 */
public final class LayoutListitemTranscriptionSubregimenShorthandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are held as fields even though they draw nothing, which means removing one from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline25;

  @NonNull
  public final Guideline guideline50;

  @NonNull
  public final Guideline guideline75;

  /**
   * The separators are required just like the slots; bind throws if any of the three is absent.
   */
  @NonNull
  public final TextView textviewSeparator12;

  @NonNull
  public final TextView textviewSeparator23;

  @NonNull
  public final TextView textviewSeparator34;

  /**
   * Each slot field has a matching instruction field, and both are required, so a layout change
   * must keep all eight of these views.
   */
  @NonNull
  public final TextView textviewSlot1;

  @NonNull
  public final TextView textviewSlot1Instruction;

  @NonNull
  public final TextView textviewSlot2;

  @NonNull
  public final TextView textviewSlot2Instruction;

  @NonNull
  public final TextView textviewSlot3;

  @NonNull
  public final TextView textviewSlot3Instruction;

  @NonNull
  public final TextView textviewSlot4;

  @NonNull
  public final TextView textviewSlot4Instruction;

  /**
   * Private; the fifteen parameters arrive in the same order in which bind looks the views up,
   * root first.
   */
  private LayoutListitemTranscriptionSubregimenShorthandBinding(
      @NonNull ConstraintLayout rootView, @NonNull Guideline guideline25,
      @NonNull Guideline guideline50, @NonNull Guideline guideline75,
      @NonNull TextView textviewSeparator12, @NonNull TextView textviewSeparator23,
      @NonNull TextView textviewSeparator34, @NonNull TextView textviewSlot1,
      @NonNull TextView textviewSlot1Instruction, @NonNull TextView textviewSlot2,
      @NonNull TextView textviewSlot2Instruction, @NonNull TextView textviewSlot3,
      @NonNull TextView textviewSlot3Instruction, @NonNull TextView textviewSlot4,
      @NonNull TextView textviewSlot4Instruction) {
    this.rootView = rootView;
    this.guideline25 = guideline25;
    this.guideline50 = guideline50;
    this.guideline75 = guideline75;
    this.textviewSeparator12 = textviewSeparator12;
    this.textviewSeparator23 = textviewSeparator23;
    this.textviewSeparator34 = textviewSeparator34;
    this.textviewSlot1 = textviewSlot1;
    this.textviewSlot1Instruction = textviewSlot1Instruction;
    this.textviewSlot2 = textviewSlot2;
    this.textviewSlot2Instruction = textviewSlot2Instruction;
    this.textviewSlot3 = textviewSlot3;
    this.textviewSlot3Instruction = textviewSlot3Instruction;
    this.textviewSlot4 = textviewSlot4;
    this.textviewSlot4Instruction = textviewSlot4Instruction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the block detached from any parent; the caller adds getRoot wherever the block
   * belongs.
   */
  @NonNull
  public static LayoutListitemTranscriptionSubregimenShorthandBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemTranscriptionSubregimenShorthandBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so bind always gets the block's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.layout_listitem_transcription_subregimen_shorthand, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also reached through the regimen item's bind, so an exception thrown here surfaces while
   * binding a regimen item and names an id from this block.
   */
  @NonNull
  public static LayoutListitemTranscriptionSubregimenShorthandBinding bind(
      @NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The guidelines are checked first, so if guideline_25 is missing the message names it even
      // when slot views are missing too.
      id = R.id.guideline_25;
      Guideline guideline25 = rootView.findViewById(id);
      if (guideline25 == null) {
        break missingId;
      }

      id = R.id.guideline_50;
      Guideline guideline50 = rootView.findViewById(id);
      if (guideline50 == null) {
        break missingId;
      }

      id = R.id.guideline_75;
      Guideline guideline75 = rootView.findViewById(id);
      if (guideline75 == null) {
        break missingId;
      }

      id = R.id.textview_separator_1_2;
      TextView textviewSeparator12 = rootView.findViewById(id);
      if (textviewSeparator12 == null) {
        break missingId;
      }

      id = R.id.textview_separator_2_3;
      TextView textviewSeparator23 = rootView.findViewById(id);
      if (textviewSeparator23 == null) {
        break missingId;
      }

      id = R.id.textview_separator_3_4;
      TextView textviewSeparator34 = rootView.findViewById(id);
      if (textviewSeparator34 == null) {
        break missingId;
      }

      id = R.id.textview_slot_1;
      TextView textviewSlot1 = rootView.findViewById(id);
      if (textviewSlot1 == null) {
        break missingId;
      }

      id = R.id.textview_slot_1_instruction;
      TextView textviewSlot1Instruction = rootView.findViewById(id);
      if (textviewSlot1Instruction == null) {
        break missingId;
      }

      id = R.id.textview_slot_2;
      TextView textviewSlot2 = rootView.findViewById(id);
      if (textviewSlot2 == null) {
        break missingId;
      }

      id = R.id.textview_slot_2_instruction;
      TextView textviewSlot2Instruction = rootView.findViewById(id);
      if (textviewSlot2Instruction == null) {
        break missingId;
      }

      id = R.id.textview_slot_3;
      TextView textviewSlot3 = rootView.findViewById(id);
      if (textviewSlot3 == null) {
        break missingId;
      }

      id = R.id.textview_slot_3_instruction;
      TextView textviewSlot3Instruction = rootView.findViewById(id);
      if (textviewSlot3Instruction == null) {
        break missingId;
      }

      id = R.id.textview_slot_4;
      TextView textviewSlot4 = rootView.findViewById(id);
      if (textviewSlot4 == null) {
        break missingId;
      }

      id = R.id.textview_slot_4_instruction;
      TextView textviewSlot4Instruction = rootView.findViewById(id);
      if (textviewSlot4Instruction == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutListitemTranscriptionSubregimenShorthandBinding((ConstraintLayout) rootView,
          guideline25, guideline50, guideline75, textviewSeparator12, textviewSeparator23,
          textviewSeparator34, textviewSlot1, textviewSlot1Instruction, textviewSlot2,
          textviewSlot2Instruction, textviewSlot3, textviewSlot3Instruction, textviewSlot4,
          textviewSlot4Instruction);
    }
    // Converts the id left by the failed check into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
