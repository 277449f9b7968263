/*
 * Binds a popup layout whose LinearLayout root holds four image buttons for picking a drawing
 * thickness. inflate builds the view tree and passes its root to bind. bind finds the four buttons
 * by ID in order from one to four and returns them in a binding, or throws a NullPointerException
 * naming the first one that is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class PopupDrawingThicknessSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDrawingThickness1;

  @NonNull
  public final ImageButton buttonDrawingThickness2;

  @NonNull
  public final ImageButton buttonDrawingThickness3;

  @NonNull
  public final ImageButton buttonDrawingThickness4;

  private PopupDrawingThicknessSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDrawingThickness1,
      @NonNull ImageButton buttonDrawingThickness2,
      @NonNull ImageButton buttonDrawingThickness3,
      @NonNull ImageButton buttonDrawingThickness4) {
    this.rootView = rootView;
    this.buttonDrawingThickness1 = buttonDrawingThickness1;
    this.buttonDrawingThickness2 = buttonDrawingThickness2;
    this.buttonDrawingThickness3 = buttonDrawingThickness3;
    this.buttonDrawingThickness4 = buttonDrawingThickness4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDrawingThicknessSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDrawingThicknessSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens below
    // through addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_drawing_thickness_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDrawingThicknessSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so after a break it names the missing button; if thickness 1
    // and 2 exist but 3 does not, the third check breaks, id holds the thickness 3 ID, and the
    // fourth button is never checked.
    missingId: {
      id = R.id.button_drawing_thickness_1;
      ImageButton buttonDrawingThickness1 = rootView.findViewById(R.id.button_drawing_thickness_1);
      if (buttonDrawingThickness1 == null) {
        break missingId;
      }

      id = R.id.button_drawing_thickness_2;
      ImageButton buttonDrawingThickness2 = rootView.findViewById(R.id.button_drawing_thickness_2);
      if (buttonDrawingThickness2 == null) {
        break missingId;
      }

      id = R.id.button_drawing_thickness_3;
      ImageButton buttonDrawingThickness3 = rootView.findViewById(R.id.button_drawing_thickness_3);
      if (buttonDrawingThickness3 == null) {
        break missingId;
      }

      id = R.id.button_drawing_thickness_4;
      ImageButton buttonDrawingThickness4 = rootView.findViewById(R.id.button_drawing_thickness_4);
      if (buttonDrawingThickness4 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, since getRoot returns that type.
      return new PopupDrawingThicknessSelectorBinding((LinearLayout) rootView,
          buttonDrawingThickness1, buttonDrawingThickness2, buttonDrawingThickness3,
          buttonDrawingThickness4);
    }
    // Converts the missing ID into its resource name so the message identifies the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
