/*
 * Holds typed references to the root RelativeLayout and the two children (an ImageButton and a
 * TextView) of the layout_notes_three_entry resource. Callers either inflate the resource through
 * one of the two inflate methods, which both end in bind, or pass an already inflated view to bind
 * directly. bind looks up each child by id and either returns a filled binding or throws when any
 * child is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesThreeEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final TextView textviewLabel;

  private LayoutNotesThreeEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonNext, @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesThreeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesThreeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters for the root. Attaching is done by addView below, and a true flag with a
    // null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.layout_notes_three_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesThreeEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_next;
      ImageButton buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      return new LayoutNotesThreeEntryBinding((RelativeLayout) rootView, buttonNext,
          textviewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
