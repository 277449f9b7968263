/*
 * Gives typed access to the children of the layout_patient_ehr_notes_tile layout: three image
 * buttons and two text views under a ConstraintLayout root. Both inflate methods build the tree
 * and end in bind. bind can also be called on a view inflated elsewhere. bind resolves the five
 * children in a fixed order and either returns an object with every field set or throws, naming
 * the first id it could not find.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientEhrNotesTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * buttonClone, buttonDelete and buttonEdit share the ImageButton type but are resolved under
   * three separate ids. A missing one stops bind at that point.
   */
  @NonNull
  public final ImageButton buttonClone;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final TextView textviewContent;

  @NonNull
  public final TextView textviewHeading;

  private LayoutPatientEhrNotesTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClone, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonEdit, @NonNull TextView textviewContent,
      @NonNull TextView textviewHeading) {
    this.rootView = rootView;
    this.buttonClone = buttonClone;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.textviewContent = textviewContent;
    this.textviewHeading = textviewHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrNotesTileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrNotesTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters while leaving the
    // attach to the next line. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_patient_ehr_notes_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrNotesTileBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception below can name the first missing view.
    int id;
    // Example: if R.id.button_edit is absent, the clone and delete lookups succeed, id holds
    // R.id.button_edit at the break, the two text view lookups are skipped, and the message names
    // button_edit.
    missingId: {
      id = R.id.button_clone;
      ImageButton buttonClone = rootView.findViewById(id);
      if (buttonClone == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_edit;
      ImageButton buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.textview_content;
      TextView textviewContent = rootView.findViewById(id);
      if (textviewContent == null) {
        break missingId;
      }

      id = R.id.textview_heading;
      TextView textviewHeading = rootView.findViewById(id);
      if (textviewHeading == null) {
        break missingId;
      }

      // Reached only when all five lookups found their views, so the constructor never receives
      // null.
      return new LayoutPatientEhrNotesTileBinding((ConstraintLayout) rootView, buttonClone,
          buttonDelete, buttonEdit, textviewContent, textviewHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
