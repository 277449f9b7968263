/*
 * Binds two views from the merge_encounter_type_and_locations layout, a spinner and its label,
 * inside a parent container. inflate adds the layout to a non-null parent and then calls bind on
 * that parent, which getRoot returns afterwards.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class MergeEncounterTypeAndLocationsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Spinner spinnerEncounterType;

  @NonNull
  public final TextView textviewEncounterTypeLabel;

  private MergeEncounterTypeAndLocationsBinding(@NonNull View rootView,
      @NonNull Spinner spinnerEncounterType, @NonNull TextView textviewEncounterTypeLabel) {
    this.rootView = rootView;
    this.spinnerEncounterType = spinnerEncounterType;
    this.textviewEncounterTypeLabel = textviewEncounterTypeLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate always attaches when the parent is non-null, so the views always land
   * in parent; a null parent is rejected first with a NullPointerException whose message is
   * "parent".
   */
  @NonNull
  public static MergeEncounterTypeAndLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.merge_encounter_type_and_locations, parent);
    return bind(parent);
  }

  /**
   * Looks up the spinner and then the label. If both are missing, the message names
   * spinner_encounter_type, because the first failed lookup ends the search.
   */
  @NonNull
  public static MergeEncounterTypeAndLocationsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.spinner_encounter_type;
      Spinner spinnerEncounterType = rootView.findViewById(id);
      if (spinnerEncounterType == null) {
        break missingId;
      }

      id = R.id.textview_encounter_type_label;
      TextView textviewEncounterTypeLabel = rootView.findViewById(id);
      if (textviewEncounterTypeLabel == null) {
        break missingId;
      }

      return new MergeEncounterTypeAndLocationsBinding(rootView, spinnerEncounterType,
          textviewEncounterTypeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
