/*
 * Gives typed access to the eight children of the layout_patient_ehr_group layout: an image
 * button, an image view, a progress bar, three text views, a LinearLayout and a plain view, all
 * under a ConstraintLayout root. inflate builds the tree and hands its root to bind. bind can also
 * wrap a view that was inflated elsewhere. bind looks the children up in a fixed order and either
 * returns an object with every field set or throws, naming the first id it could not resolve.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientEhrGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonToggleDisplay;

  @NonNull
  public final ImageView imageviewSourceindicator;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView textviewEhrGroupHeading;

  @NonNull
  public final TextView textviewEhrGroupList;

  /**
   * Declared as LinearLayout even though bind finds it under R.id.textview_ehr_table. A view of
   * another type at that id makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout textviewEhrTable;

  @NonNull
  public final TextView textviewNoEntries;

  /**
   * Typed as plain View, so any view class the layout places at this id is accepted.
   */
  @NonNull
  public final View viewEhrGroupHeading;

  private LayoutPatientEhrGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonToggleDisplay, @NonNull ImageView imageviewSourceindicator,
      @NonNull ProgressBar progressbar, @NonNull TextView textviewEhrGroupHeading,
      @NonNull TextView textviewEhrGroupList, @NonNull LinearLayout textviewEhrTable,
      @NonNull TextView textviewNoEntries, @NonNull View viewEhrGroupHeading) {
    this.rootView = rootView;
    this.buttonToggleDisplay = buttonToggleDisplay;
    this.imageviewSourceindicator = imageviewSourceindicator;
    this.progressbar = progressbar;
    this.textviewEhrGroupHeading = textviewEhrGroupHeading;
    this.textviewEhrGroupList = textviewEhrGroupList;
    this.textviewEhrTable = textviewEhrTable;
    this.textviewNoEntries = textviewNoEntries;
    this.viewEhrGroupHeading = viewEhrGroupHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with false still lets the inflater build matching layout parameters.
    // Attaching is done on the next line, which calls addView on parent directly, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_patient_ehr_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrGroupBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception below can name the first missing view.
    int id;
    // Example: if only R.id.progressbar is absent, the first two lookups succeed and id still
    // holds R.id.progressbar when the break leaves the block. The remaining five lookups never
    // run, and the message ends with that id's resource name, in the form package:id/progressbar.
    missingId: {
      id = R.id.button_toggle_display;
      ImageButton buttonToggleDisplay = rootView.findViewById(id);
      if (buttonToggleDisplay == null) {
        break missingId;
      }

      id = R.id.imageview_sourceindicator;
      ImageView imageviewSourceindicator = rootView.findViewById(id);
      if (imageviewSourceindicator == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.textview_ehr_group_heading;
      TextView textviewEhrGroupHeading = rootView.findViewById(id);
      if (textviewEhrGroupHeading == null) {
        break missingId;
      }

      id = R.id.textview_ehr_group_list;
      TextView textviewEhrGroupList = rootView.findViewById(id);
      if (textviewEhrGroupList == null) {
        break missingId;
      }

      id = R.id.textview_ehr_table;
      LinearLayout textviewEhrTable = rootView.findViewById(id);
      if (textviewEhrTable == null) {
        break missingId;
      }

      id = R.id.textview_no_entries;
      TextView textviewNoEntries = rootView.findViewById(id);
      if (textviewNoEntries == null) {
        break missingId;
      }

      id = R.id.view_ehr_group_heading;
      View viewEhrGroupHeading = rootView.findViewById(id);
      if (viewEhrGroupHeading == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view, so every field of the new object is
      // non-null.
      return new LayoutPatientEhrGroupBinding((ConstraintLayout) rootView, buttonToggleDisplay,
          imageviewSourceindicator, progressbar, textviewEhrGroupHeading, textviewEhrGroupList,
          textviewEhrTable, textviewNoEntries, viewEhrGroupHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
