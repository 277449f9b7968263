/*
 * Holds typed references to the three children of the encounter-heading layout, whose root must be
 * a RelativeLayout: one ImageView and two TextViews for the heading date and type. The inflate
 * overloads create the view hierarchy and hand its root to bind. bind resolves each child by ID
 * and only constructs an instance when all three are present, so callers can use the public fields
 * without null checks.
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

public final class LayoutPatientEncounterHeadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageviewSourceindicator;

  @NonNull
  public final TextView textviewHeadingEncounterDate;

  @NonNull
  public final TextView textviewHeadingEncounterType;

  private LayoutPatientEncounterHeadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageviewSourceindicator,
      @NonNull TextView textviewHeadingEncounterDate,
      @NonNull TextView textviewHeadingEncounterType) {
    this.rootView = rootView;
    this.imageviewSourceindicator = imageviewSourceindicator;
    this.textviewHeadingEncounterDate = textviewHeadingEncounterDate;
    this.textviewHeadingEncounterType = textviewHeadingEncounterType;
  }

  /**
   * Narrows the return type to RelativeLayout, so callers can use layout-specific methods without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEncounterHeadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is built without parent layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEncounterHeadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested; the parent is passed only so the
    // root's layout params match it, and the explicit addView below does the attaching, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_patient_encounter_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEncounterHeadingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Checks run in the order imageview_sourceindicator, heading date, heading type, and stop at
    // the first miss. If only textview_heading_encounter_type is absent, the first two lookups
    // succeed and the error names that last ID.
    missingId: {
      id = R.id.imageview_sourceindicator;
      ImageView imageviewSourceindicator = rootView.findViewById(id);
      if (imageviewSourceindicator == null) {
        break missingId;
      }

      id = R.id.textview_heading_encounter_date;
      TextView textviewHeadingEncounterDate = rootView.findViewById(id);
      if (textviewHeadingEncounterDate == null) {
        break missingId;
      }

      id = R.id.textview_heading_encounter_type;
      TextView textviewHeadingEncounterType = rootView.findViewById(id);
      if (textviewHeadingEncounterType == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null; the RelativeLayout cast throws
      // ClassCastException if the inflated root is another type.
      return new LayoutPatientEncounterHeadingBinding((RelativeLayout) rootView,
          imageviewSourceindicator, textviewHeadingEncounterDate, textviewHeadingEncounterType);
    }
    // getResourceName turns the int ID into a readable package:type/name string, so the error
    // names the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
