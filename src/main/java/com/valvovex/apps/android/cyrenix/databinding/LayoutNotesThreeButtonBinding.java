/*
 * Binds the layout_notes_three_button layout, whose FrameLayout root also serves as layoutTop,
 * along with a loading overlay and a text view that are found by ID. Inflation never attaches
 * through the inflater. bind throws a NullPointerException that names the first ID it cannot find.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesThreeButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutLoadingOverlay;

  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final TextView textview;

  private LayoutNotesThreeButtonBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutLoadingOverlay, @NonNull FrameLayout layoutTop,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.layoutTop = layoutTop;
    this.textview = textview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotesThreeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotesThreeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root for bind. If attachToParent is true,
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_notes_three_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotesThreeButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_loading_overlay;
      LinearLayout layoutLoadingOverlay = rootView.findViewById(id);
      if (layoutLoadingOverlay == null) {
        break missingId;
      }

      // layoutTop needs no lookup and can never be missing, because it is the root itself;
      // layoutTop and getRoot() are the same object. id still holds layout_loading_overlay at this
      // point, which does no harm, since that lookup has already succeeded.
      FrameLayout layoutTop = (FrameLayout) rootView;

      id = R.id.textview;
      TextView textview = rootView.findViewById(id);
      if (textview == null) {
        break missingId;
      }

      // rootView is cast twice, once for layoutTop and once for the root field, and both casts
      // refer to the same FrameLayout.
      return new LayoutNotesThreeButtonBinding((FrameLayout) rootView, layoutLoadingOverlay,
          layoutTop, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
