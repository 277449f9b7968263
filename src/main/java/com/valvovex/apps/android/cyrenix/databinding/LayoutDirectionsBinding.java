/*
 * Wraps the directions layout, a RelativeLayout holding three add buttons, a divider view and a
 * LinearLayout container for prescription lines. Each inflate overload produces a detached or
 * attached root and routes it through bind. bind resolves the five children by id in declaration
 * order, casts the root and builds a binding that only stores the references.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutDirectionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonAddFromFavorites;

  @NonNull
  public final ImageButton buttonAddFromHistory;

  @NonNull
  public final ImageButton buttonAddPrescriptionLine;

  /**
   * Typed as plain View, so any widget type with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerButtons;

  /**
   * This binding adds and removes nothing inside the container, so its contents are entirely up to
   * callers.
   */
  @NonNull
  public final LinearLayout layoutPrescriptionLinesContainer;

  private LayoutDirectionsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonAddFromFavorites, @NonNull ImageButton buttonAddFromHistory,
      @NonNull ImageButton buttonAddPrescriptionLine, @NonNull View dividerButtons,
      @NonNull LinearLayout layoutPrescriptionLinesContainer) {
    this.rootView = rootView;
    this.buttonAddFromFavorites = buttonAddFromFavorites;
    this.buttonAddFromHistory = buttonAddFromHistory;
    this.buttonAddPrescriptionLine = buttonAddPrescriptionLine;
    this.dividerButtons = dividerButtons;
    this.layoutPrescriptionLinesContainer = layoutPrescriptionLinesContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDirectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the root has no parent-derived layout
    // params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDirectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_directions, parent, false);
    // Adding happens after inflating with attachToRoot false, so parent must be non-null whenever
    // attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDirectionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the missing view's id.
    int id;
    // A layout missing only the divider passes the three button lookups and fails with a message
    // whose resource name ends in id/divider_buttons.
    missingId: {
      id = R.id.button_add_from_favorites;
      ImageButton buttonAddFromFavorites = rootView.findViewById(id);
      if (buttonAddFromFavorites == null) {
        break missingId;
      }

      id = R.id.button_add_from_history;
      ImageButton buttonAddFromHistory = rootView.findViewById(id);
      if (buttonAddFromHistory == null) {
        break missingId;
      }

      id = R.id.button_add_prescription_line;
      ImageButton buttonAddPrescriptionLine = rootView.findViewById(id);
      if (buttonAddPrescriptionLine == null) {
        break missingId;
      }

      id = R.id.divider_buttons;
      View dividerButtons = rootView.findViewById(id);
      if (dividerButtons == null) {
        break missingId;
      }

      id = R.id.layout_prescription_lines_container;
      LinearLayout layoutPrescriptionLinesContainer = rootView.findViewById(id);
      if (layoutPrescriptionLinesContainer == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every child exists.
      return new LayoutDirectionsBinding((RelativeLayout) rootView, buttonAddFromFavorites,
          buttonAddFromHistory, buttonAddPrescriptionLine, dividerButtons,
          layoutPrescriptionLinesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
