/*
 * Binds the layout_notes_three_custom_buttons layout, a LinearLayout whose three buttons are held
 * as plain View references. bind looks up the accept, accept-and-new and revert IDs in that order,
 * then uses the root itself as layoutButtonContainer. A missing ID throws a NullPointerException
 * that names it. The container needs no lookup, so it can never be the ID reported.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesThreeCustomButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View rather than as a button class, so any view type with this ID binds. Callers
   * that need methods of a particular widget must cast.
   */
  @NonNull
  public final View buttonAccept;

  @NonNull
  public final View buttonAcceptAndNew;

  @NonNull
  public final View buttonRevert;

  @NonNull
  public final LinearLayout layoutButtonContainer;

  private LayoutNotesThreeCustomButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull View buttonAccept, @NonNull View buttonAcceptAndNew, @NonNull View buttonRevert,
      @NonNull LinearLayout layoutButtonContainer) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonAcceptAndNew = buttonAcceptAndNew;
    this.buttonRevert = buttonRevert;
    this.layoutButtonContainer = layoutButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesThreeCustomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesThreeCustomButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView keeps the layout's own root as bind's argument. If attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_notes_three_custom_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesThreeCustomButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_accept;
      View buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_accept_and_new;
      View buttonAcceptAndNew = rootView.findViewById(id);
      if (buttonAcceptAndNew == null) {
        break missingId;
      }

      id = R.id.button_revert;
      View buttonRevert = rootView.findViewById(id);
      if (buttonRevert == null) {
        break missingId;
      }

      // No findViewById is needed here, because the container is the root. layoutButtonContainer
      // and getRoot() return the same LinearLayout, and a root of any other type fails with
      // ClassCastException on this line.
      LinearLayout layoutButtonContainer = (LinearLayout) rootView;

      return new LayoutNotesThreeCustomButtonsBinding((LinearLayout) rootView, buttonAccept,
          buttonAcceptAndNew, buttonRevert, layoutButtonContainer);
    }
    // id can only name one of the three buttons here, because they are the only views bind looks
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
