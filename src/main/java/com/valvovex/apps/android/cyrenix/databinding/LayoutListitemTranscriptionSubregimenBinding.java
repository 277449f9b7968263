/*
 * Binds the views of one subregimen list item, whose root is a FlowLayout, so callers can reach
 * its buttons, containerAuxinfo and the text views directly. Both inflate methods inflate the item
 * layout and pass the root to bind, and bind can also be called on a view inflated elsewhere. Bind
 * checks ten child ids in a fixed order and builds the instance only when all are present;
 * otherwise it throws, naming the first missing id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Unlike the regimen item, this binding holds no nested binding; all ten child fields are plain
 * widgets.
 */
public final class LayoutListitemTranscriptionSubregimenBinding implements ViewBinding {
  /**
   * Returned by getRoot; stored after a cast to FlowLayout in bind.
   */
  @NonNull
  private final FlowLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonEditAuxinfo;

  @NonNull
  public final ImageButton buttonEnableMultiRegimen;

  @NonNull
  public final Button buttonEnterShorthandNotation;

  @NonNull
  public final LinearLayout containerAuxinfo;

  @NonNull
  public final TextView textviewAuxinfo;

  @NonNull
  public final TextView textviewDosage;

  @NonNull
  public final TextView textviewDuration;

  @NonNull
  public final TextView textviewFrequency;

  @NonNull
  public final TextView textviewRoute;

  /**
   * Private, so the only way to obtain an instance is through bind or the inflate methods that
   * call it.
   */
  private LayoutListitemTranscriptionSubregimenBinding(@NonNull FlowLayout rootView,
      @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonEditAuxinfo,
      @NonNull ImageButton buttonEnableMultiRegimen,
      @NonNull Button buttonEnterShorthandNotation, @NonNull LinearLayout containerAuxinfo,
      @NonNull TextView textviewAuxinfo, @NonNull TextView textviewDosage,
      @NonNull TextView textviewDuration, @NonNull TextView textviewFrequency,
      @NonNull TextView textviewRoute) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonEditAuxinfo = buttonEditAuxinfo;
    this.buttonEnableMultiRegimen = buttonEnableMultiRegimen;
    this.buttonEnterShorthandNotation = buttonEnterShorthandNotation;
    this.containerAuxinfo = containerAuxinfo;
    this.textviewAuxinfo = textviewAuxinfo;
    this.textviewDosage = textviewDosage;
    this.textviewDuration = textviewDuration;
    this.textviewFrequency = textviewFrequency;
    this.textviewRoute = textviewRoute;
  }

  @Override
  @NonNull
  public FlowLayout getRoot() {
    return rootView;
  }

  /**
   * The returned root has no parent, so the caller must add getRoot to a layout itself.
   */
  @NonNull
  public static LayoutListitemTranscriptionSubregimenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemTranscriptionSubregimenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters here; attaching is done explicitly below, so bind
    // always receives the item's root and not the parent.
    View root = inflater.inflate(R.layout.layout_listitem_transcription_subregimen, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches the given view's subtree, so the children may sit at any depth
   * below the root.
   */
  @NonNull
  public static LayoutListitemTranscriptionSubregimenBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If button_delete is found but button_edit_auxinfo is not, the block exits with id equal to
      // R.id.button_edit_auxinfo and the later lookups are skipped.
      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_edit_auxinfo;
      ImageButton buttonEditAuxinfo = rootView.findViewById(id);
      if (buttonEditAuxinfo == null) {
        break missingId;
      }

      id = R.id.button_enable_multi_regimen;
      ImageButton buttonEnableMultiRegimen = rootView.findViewById(id);
      if (buttonEnableMultiRegimen == null) {
        break missingId;
      }

      id = R.id.button_enter_shorthand_notation;
      Button buttonEnterShorthandNotation = rootView.findViewById(id);
      if (buttonEnterShorthandNotation == null) {
        break missingId;
      }

      id = R.id.container_auxinfo;
      LinearLayout containerAuxinfo = rootView.findViewById(id);
      if (containerAuxinfo == null) {
        break missingId;
      }

      id = R.id.textview_auxinfo;
      TextView textviewAuxinfo = rootView.findViewById(id);
      if (textviewAuxinfo == null) {
        break missingId;
      }

      id = R.id.textview_dosage;
      TextView textviewDosage = rootView.findViewById(id);
      if (textviewDosage == null) {
        break missingId;
      }

      id = R.id.textview_duration;
      TextView textviewDuration = rootView.findViewById(id);
      if (textviewDuration == null) {
        break missingId;
      }

      id = R.id.textview_frequency;
      TextView textviewFrequency = rootView.findViewById(id);
      if (textviewFrequency == null) {
        break missingId;
      }

      id = R.id.textview_route;
      TextView textviewRoute = rootView.findViewById(id);
      if (textviewRoute == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast throws ClassCastException if the bound view is not a
      // FlowLayout.
      return new LayoutListitemTranscriptionSubregimenBinding((FlowLayout) rootView, buttonDelete,
          buttonEditAuxinfo, buttonEnableMultiRegimen, buttonEnterShorthandNotation,
          containerAuxinfo, textviewAuxinfo, textviewDosage, textviewDuration, textviewFrequency,
          textviewRoute);
    }
    // getResourceName yields the package:type/entry form, which is appended to the fixed message
    // before the NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
