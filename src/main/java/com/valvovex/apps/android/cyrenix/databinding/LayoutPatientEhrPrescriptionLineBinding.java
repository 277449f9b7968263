/*
 * Holds direct references to the two children of the prescription-line layout, whose root must be
 * a LinearLayout. Both inflate overloads build the view tree and pass its root to bind, which
 * looks up each child by ID in a fixed order. bind only constructs an instance when every lookup
 * succeeds and otherwise throws naming the first missing ID, so the public fields are never null
 * once a binding exists.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientEhrPrescriptionLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonExpandcollapse;

  @NonNull
  public final TextView textviewContent;

  private LayoutPatientEhrPrescriptionLineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonExpandcollapse, @NonNull TextView textviewContent) {
    this.rootView = rootView;
    this.buttonExpandcollapse = buttonExpandcollapse;
    this.textviewContent = textviewContent;
  }

  /**
   * Returns the narrowed LinearLayout type so callers need no cast; ViewBinding itself only
   * promises a View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrPrescriptionLineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrPrescriptionLineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only shapes the root's layout params and
    // attaching is left to the check below; when attachToParent is true a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_patient_ehr_prescription_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrPrescriptionLineBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups stop at the first miss: if button_expandcollapse is found but textview_content is
    // not, id holds R.id.textview_content at the break and the message ends with
    // id/textview_content.
    missingId: {
      id = R.id.button_expandcollapse;
      ImageButton buttonExpandcollapse = rootView.findViewById(id);
      if (buttonExpandcollapse == null) {
        break missingId;
      }

      id = R.id.textview_content;
      TextView textviewContent = rootView.findViewById(id);
      if (textviewContent == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new LayoutPatientEhrPrescriptionLineBinding((LinearLayout) rootView,
          buttonExpandcollapse, textviewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
