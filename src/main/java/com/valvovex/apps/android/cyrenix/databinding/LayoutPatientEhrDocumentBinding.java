/*
 * Binds the EHR document row layout, whose root is a ConstraintLayout, exposing its guideline,
 * icon and three text views as typed fields. The inflate overloads inflate the layout and pass the
 * root to bind, which looks up the five IDs in order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientEhrDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageviewIcon;

  @NonNull
  public final TextView textviewAuthor;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewLabel;

  /**
   * Called only from bind once all five lookups succeed, so it stores the references without
   * checks.
   */
  private LayoutPatientEhrDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView imageviewIcon,
      @NonNull TextView textviewAuthor, @NonNull TextView textviewDate,
      @NonNull TextView textviewLabel) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageviewIcon = imageviewIcon;
    this.textviewAuthor = textviewAuthor;
    this.textviewDate = textviewDate;
    this.textviewLabel = textviewLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off so the returned view is this layout's root; attaching, when asked, happens
    // next by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_patient_ehr_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrDocumentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bind treats the Guideline as required like the visible views, so a layout without this ID
      // fails here before the icon is looked up.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageview_icon;
      ImageView imageviewIcon = rootView.findViewById(id);
      if (imageviewIcon == null) {
        break missingId;
      }

      id = R.id.textview_author;
      TextView textviewAuthor = rootView.findViewById(id);
      if (textviewAuthor == null) {
        break missingId;
      }

      id = R.id.textview_date;
      TextView textviewDate = rootView.findViewById(id);
      if (textviewDate == null) {
        break missingId;
      }

      id = R.id.textview_label;
      TextView textviewLabel = rootView.findViewById(id);
      if (textviewLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // lookups have passed.
      return new LayoutPatientEhrDocumentBinding((ConstraintLayout) rootView, guideline,
          imageviewIcon, textviewAuthor, textviewDate, textviewLabel);
    }
    // id still holds the failing lookup's ID, for example R.id.textview_date when only that view
    // is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
