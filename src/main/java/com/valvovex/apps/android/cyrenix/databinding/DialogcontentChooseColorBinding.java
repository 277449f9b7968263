/*
 * Gives typed access to the colour-choice dialog: ten preset colour ImageButtons plus a
 * ColorPickerView from the com.rarepebble.colorpicker library. The inflate overloads inflate the
 * layout and pass the root to bind. bind looks up all eleven children by id, requires every one
 * and wraps them with the ConstraintLayout root. Any missing child aborts construction with a
 * NullPointerException naming it, so an instance always holds all eleven views.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.rarepebble.colorpicker.ColorPickerView;

public final class DialogcontentChooseColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonDrawingColorBlack;

  @NonNull
  public final ImageButton buttonDrawingColorBlue;

  @NonNull
  public final ImageButton buttonDrawingColorDarkRed;

  @NonNull
  public final ImageButton buttonDrawingColorGray;

  @NonNull
  public final ImageButton buttonDrawingColorGreen;

  @NonNull
  public final ImageButton buttonDrawingColorLightBlue;

  @NonNull
  public final ImageButton buttonDrawingColorOrange;

  @NonNull
  public final ImageButton buttonDrawingColorPurple;

  @NonNull
  public final ImageButton buttonDrawingColorRed;

  @NonNull
  public final ImageButton buttonDrawingColorYellow;

  /**
   * Looked up last in bind, so it is reported missing only when all ten buttons were found.
   */
  @NonNull
  public final ColorPickerView colorpicker;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogcontentChooseColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonDrawingColorBlack, @NonNull ImageButton buttonDrawingColorBlue,
      @NonNull ImageButton buttonDrawingColorDarkRed,
      @NonNull ImageButton buttonDrawingColorGray, @NonNull ImageButton buttonDrawingColorGreen,
      @NonNull ImageButton buttonDrawingColorLightBlue,
      @NonNull ImageButton buttonDrawingColorOrange,
      @NonNull ImageButton buttonDrawingColorPurple, @NonNull ImageButton buttonDrawingColorRed,
      @NonNull ImageButton buttonDrawingColorYellow, @NonNull ColorPickerView colorpicker) {
    this.rootView = rootView;
    this.buttonDrawingColorBlack = buttonDrawingColorBlack;
    this.buttonDrawingColorBlue = buttonDrawingColorBlue;
    this.buttonDrawingColorDarkRed = buttonDrawingColorDarkRed;
    this.buttonDrawingColorGray = buttonDrawingColorGray;
    this.buttonDrawingColorGreen = buttonDrawingColorGreen;
    this.buttonDrawingColorLightBlue = buttonDrawingColorLightBlue;
    this.buttonDrawingColorOrange = buttonDrawingColorOrange;
    this.buttonDrawingColorPurple = buttonDrawingColorPurple;
    this.buttonDrawingColorRed = buttonDrawingColorRed;
    this.buttonDrawingColorYellow = buttonDrawingColorYellow;
    this.colorpicker = colorpicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentChooseColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes take no effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentChooseColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root rather than parent.
    // The manual addView below gives the same attachment while keeping root for bind.
    View root = inflater.inflate(R.layout.dialogcontent_choose_color, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentChooseColorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow the constructor's parameter order. For example, if the gray and red buttons
    // are both absent, id holds button_drawing_color_gray when the break fires, and the message
    // names that one.
    missingId: {
      id = R.id.button_drawing_color_black;
      ImageButton buttonDrawingColorBlack = rootView.findViewById(id);
      if (buttonDrawingColorBlack == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_blue;
      ImageButton buttonDrawingColorBlue = rootView.findViewById(id);
      if (buttonDrawingColorBlue == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_dark_red;
      ImageButton buttonDrawingColorDarkRed = rootView.findViewById(id);
      if (buttonDrawingColorDarkRed == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_gray;
      ImageButton buttonDrawingColorGray = rootView.findViewById(id);
      if (buttonDrawingColorGray == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_green;
      ImageButton buttonDrawingColorGreen = rootView.findViewById(id);
      if (buttonDrawingColorGreen == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_light_blue;
      ImageButton buttonDrawingColorLightBlue = rootView.findViewById(id);
      if (buttonDrawingColorLightBlue == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_orange;
      ImageButton buttonDrawingColorOrange = rootView.findViewById(id);
      if (buttonDrawingColorOrange == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_purple;
      ImageButton buttonDrawingColorPurple = rootView.findViewById(id);
      if (buttonDrawingColorPurple == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_red;
      ImageButton buttonDrawingColorRed = rootView.findViewById(id);
      if (buttonDrawingColorRed == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_yellow;
      ImageButton buttonDrawingColorYellow = rootView.findViewById(id);
      if (buttonDrawingColorYellow == null) {
        break missingId;
      }

      id = R.id.colorpicker;
      ColorPickerView colorpicker = rootView.findViewById(id);
      if (colorpicker == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise. This happens only after all eleven child lookups have succeeded.
      return new DialogcontentChooseColorBinding((ConstraintLayout) rootView,
          buttonDrawingColorBlack, buttonDrawingColorBlue, buttonDrawingColorDarkRed,
          buttonDrawingColorGray, buttonDrawingColorGreen, buttonDrawingColorLightBlue,
          buttonDrawingColorOrange, buttonDrawingColorPurple, buttonDrawingColorRed,
          buttonDrawingColorYellow, colorpicker);
    }
    // Reached only through a break, so id is always the id of a failed lookup at this point.
    // getResourceName resolves it to its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
