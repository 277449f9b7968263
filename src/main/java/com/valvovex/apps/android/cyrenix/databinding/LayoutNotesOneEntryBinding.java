/*
 * Holds references to one entry row: a badge, a label, an optional next button and the row's
 * top-level RelativeLayout. bind requires the badge and the label and accepts a missing next
 * button. When a required view is absent, bind throws a NullPointerException naming its resource
 * entry.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesOneEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badge;

  /**
   * Null when the layout in use has no button_next view, so callers must check it before use.
   */
  @Nullable
  public final ImageView buttonNext;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final TextView textviewLabel;

  private LayoutNotesOneEntryBinding(@NonNull RelativeLayout rootView, @NonNull TextView badge,
      @Nullable ImageView buttonNext, @NonNull RelativeLayout layoutTop,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.badge = badge;
    this.buttonNext = buttonNext;
    this.layoutTop = layoutTop;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesOneEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesOneEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attachment is left to addView below. Passing attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_notes_one_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesOneEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the label, so if both are missing the error names badge.
      TextView badge = (TextView) rootView.findViewById(R.id.badge);
      if (badge == null) {
        id = R.id.badge;
        break missingId;
      }
      // The next button is optional in this layout.
      ImageView buttonNext = (ImageView) rootView.findViewById(R.id.button_next);
      // The root view itself is used here rather than a looked-up child, so layoutTop and getRoot
      // return the same object.
      RelativeLayout layoutTop = (RelativeLayout) rootView;
      TextView textviewLabel = (TextView) rootView.findViewById(R.id.textview_label);
      if (textviewLabel == null) {
        id = R.id.textview_label;
        break missingId;
      }
      return new LayoutNotesOneEntryBinding((RelativeLayout) rootView, badge, buttonNext, layoutTop,
          textviewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
