/*
 * Wraps an instruction row whose LinearLayout root also serves as the candidate area, and exposes
 * delete, move-down and move-up buttons plus a TextView. bind casts the root once, looks up the
 * four children, and passes that same cast root as both rootView and buttonCandidate. As a result,
 * getRoot() and buttonCandidate are one object.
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

public final class LayoutCurrentAdditionalInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root instance, not a separate child. A click listener set here is the root's own
   * listener, so one set later through getRoot() replaces it, and the reverse.
   */
  @NonNull
  public final LinearLayout buttonCandidate;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonMovedown;

  @NonNull
  public final ImageButton buttonMoveup;

  @NonNull
  public final TextView textview;

  private LayoutCurrentAdditionalInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonCandidate, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonMovedown, @NonNull ImageButton buttonMoveup,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.buttonCandidate = buttonCandidate;
    this.buttonDelete = buttonDelete;
    this.buttonMovedown = buttonMovedown;
    this.buttonMoveup = buttonMoveup;
    this.textview = textview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCurrentAdditionalInstructionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCurrentAdditionalInstructionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the row's own LinearLayout, which bind
    // requires. With true it would return the parent instead.
    View root = inflater.inflate(R.layout.layout_current_additional_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCurrentAdditionalInstructionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than a missing-view message. No id is looked up for the
      // candidate button because the root fills that field.
      LinearLayout self = (LinearLayout) rootView;

      // Lookups run delete, move-down, move-up, then text, and the first of these that is absent
      // is the one named in the exception.
      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_movedown;
      ImageButton buttonMovedown = rootView.findViewById(id);
      if (buttonMovedown == null) {
        break missingId;
      }

      id = R.id.button_moveup;
      ImageButton buttonMoveup = rootView.findViewById(id);
      if (buttonMoveup == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = rootView.findViewById(id);
      if (textview == null) {
        break missingId;
      }

      return new LayoutCurrentAdditionalInstructionBinding(self, self, buttonDelete, buttonMovedown,
          buttonMoveup, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
