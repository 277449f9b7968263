/*
 * Gives typed access to the children of the layout_patient_ehr_entry layout: one guideline and
 * three text views under a ConstraintLayout root. Both inflate methods build the view tree and
 * pass its root to bind. Callers can also call bind on a view inflated elsewhere. bind resolves
 * each child by id, one at a time, and either returns an object with every field set or throws, so
 * callers never see a null field.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientEhrEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView textviewAuthor;

  @NonNull
  public final TextView textviewData;

  @NonNull
  public final TextView textviewLabel;

  private LayoutPatientEhrEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView textviewAuthor,
      @NonNull TextView textviewData, @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.textviewAuthor = textviewAuthor;
    this.textviewData = textviewData;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from parent without
    // attaching the view. The add happens on the next line instead, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_patient_ehr_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrEntryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception below can name the first missing view.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.textview_author;
      TextView textviewAuthor = rootView.findViewById(id);
      if (textviewAuthor == null) {
        break missingId;
      }

      id = R.id.textview_data;
      TextView textviewData = rootView.findViewById(id);
      if (textviewData == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded, so the constructor never receives null.
      return new LayoutPatientEhrEntryBinding((ConstraintLayout) rootView, guideline,
          textviewAuthor, textviewData, textviewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
