/*
 * Wraps the divider layout, a FrameLayout root holding one subheading TextView, so callers reach
 * that TextView through a typed field instead of a lookup. Both inflate overloads end in bind,
 * which finds the child and builds the holder. Because bind is public, it can also be called on
 * its own for a root that is already inflated.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutEhrEntriesContainerDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textviewEncounterSubheadingObservations;

  private LayoutEhrEntriesContainerDividerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textviewEncounterSubheadingObservations) {
    this.rootView = rootView;
    this.textviewEncounterSubheadingObservations = textviewEncounterSubheadingObservations;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEhrEntriesContainerDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEhrEntriesContainerDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand keeps the returned root as
    // the layout's own root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_ehr_entries_container_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEhrEntriesContainerDividerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.textview_encounter_subheading_observations;
      TextView textviewEncounterSubheadingObservations = rootView.findViewById(id);
      if (textviewEncounterSubheadingObservations == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new LayoutEhrEntriesContainerDividerBinding((FrameLayout) rootView,
          textviewEncounterSubheadingObservations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
