/*
 * Binds a popup layout with a RelativeLayout root holding ten color-choice image buttons. Both
 * inflate methods create the view tree and hand its root to bind. bind looks up each button by ID
 * in a fixed order and returns a binding holding them all. A missing button ends the lookup and
 * raises a NullPointerException naming that button's resource.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class PopupDrawingColorSelectorBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can return the root without a cast at each call site; bind
   * performs that cast once.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  private PopupDrawingColorSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonDrawingColorBlack, @NonNull ImageButton buttonDrawingColorBlue,
      @NonNull ImageButton buttonDrawingColorDarkRed,
      @NonNull ImageButton buttonDrawingColorGray, @NonNull ImageButton buttonDrawingColorGreen,
      @NonNull ImageButton buttonDrawingColorLightBlue,
      @NonNull ImageButton buttonDrawingColorOrange,
      @NonNull ImageButton buttonDrawingColorPurple, @NonNull ImageButton buttonDrawingColorRed,
      @NonNull ImageButton buttonDrawingColorYellow) {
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
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDrawingColorSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDrawingColorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout parameters
    // for the root, while the explicit addView below does the attaching; a true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_drawing_color_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root, not the parent, is bound, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static PopupDrawingColorSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // set to the first button that could not be found; with black and blue present but dark red
    // absent, the break happens at the third check and the error names the dark red ID.
    missingId: {
      id = R.id.button_drawing_color_black;
      ImageButton buttonDrawingColorBlack = rootView.findViewById(R.id.button_drawing_color_black);
      if (buttonDrawingColorBlack == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_blue;
      ImageButton buttonDrawingColorBlue = rootView.findViewById(R.id.button_drawing_color_blue);
      if (buttonDrawingColorBlue == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_dark_red;
      ImageButton buttonDrawingColorDarkRed = rootView.findViewById(R.id.button_drawing_color_dark_red);
      if (buttonDrawingColorDarkRed == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_gray;
      ImageButton buttonDrawingColorGray = rootView.findViewById(R.id.button_drawing_color_gray);
      if (buttonDrawingColorGray == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_green;
      ImageButton buttonDrawingColorGreen = rootView.findViewById(R.id.button_drawing_color_green);
      if (buttonDrawingColorGreen == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_light_blue;
      ImageButton buttonDrawingColorLightBlue = rootView.findViewById(R.id.button_drawing_color_light_blue);
      if (buttonDrawingColorLightBlue == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_orange;
      ImageButton buttonDrawingColorOrange = rootView.findViewById(R.id.button_drawing_color_orange);
      if (buttonDrawingColorOrange == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_purple;
      ImageButton buttonDrawingColorPurple = rootView.findViewById(R.id.button_drawing_color_purple);
      if (buttonDrawingColorPurple == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_red;
      ImageButton buttonDrawingColorRed = rootView.findViewById(R.id.button_drawing_color_red);
      if (buttonDrawingColorRed == null) {
        break missingId;
      }

      id = R.id.button_drawing_color_yellow;
      ImageButton buttonDrawingColorYellow = rootView.findViewById(R.id.button_drawing_color_yellow);
      if (buttonDrawingColorYellow == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root would raise a
      // ClassCastException here after all ten lookups succeed.
      return new PopupDrawingColorSelectorBinding((RelativeLayout) rootView,
          buttonDrawingColorBlack, buttonDrawingColorBlue, buttonDrawingColorDarkRed,
          buttonDrawingColorGray, buttonDrawingColorGreen, buttonDrawingColorLightBlue,
          buttonDrawingColorOrange, buttonDrawingColorPurple, buttonDrawingColorRed,
          buttonDrawingColorYellow);
    }
    // Reached only through a break, the resource name turns the numeric ID into a readable name
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
