/*
 * Collects the root LinearLayout, one checkbox, three dateentry views and an instructions TextView
 * from the dialogcontent_ndhm_create_patient_records_consent_request layout into final fields.
 * inflate builds the tree and passes its root to bind, and bind can also be called on a tree
 * inflated elsewhere. bind looks the five children up in a fixed order and constructs the binding
 * only once all are found, so every public field of a returned instance is non-null.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentNdhmCreatePatientRecordsConsentRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxUseDefaults;

  /**
   * The three dateentry fields are typed as plain View, so any view class at these ids satisfies
   * bind; callers needing a narrower type must cast themselves.
   */
  @NonNull
  public final View dateentryRequestedFrom;

  @NonNull
  public final View dateentryRequestedTo;

  @NonNull
  public final View dateentryRetainUntil;

  @NonNull
  public final TextView textviewInstructions;

  private DialogcontentNdhmCreatePatientRecordsConsentRequestBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxUseDefaults, @NonNull View dateentryRequestedFrom,
      @NonNull View dateentryRequestedTo, @NonNull View dateentryRetainUntil,
      @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.checkboxUseDefaults = checkboxUseDefaults;
    this.dateentryRequestedFrom = dateentryRequestedFrom;
    this.dateentryRequestedTo = dateentryRequestedTo;
    this.dateentryRetainUntil = dateentryRetainUntil;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentNdhmCreatePatientRecordsConsentRequestBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentNdhmCreatePatientRecordsConsentRequestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from the parent without adding it, which the explicit addView then does only on request.
    View root = inflater.inflate(R.layout.dialogcontent_ndhm_create_patient_records_consent_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentNdhmCreatePatientRecordsConsentRequestBinding bind(
      @NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkbox_use_defaults;
      CheckBox checkboxUseDefaults = rootView.findViewById(id);
      if (checkboxUseDefaults == null) {
        break missingId;
      }

      id = R.id.dateentry_requested_from;
      // No narrowing cast happens here because the target type is View, so this step fails only
      // when the id is absent.
      View dateentryRequestedFrom = rootView.findViewById(id);
      if (dateentryRequestedFrom == null) {
        break missingId;
      }

      id = R.id.dateentry_requested_to;
      View dateentryRequestedTo = rootView.findViewById(id);
      if (dateentryRequestedTo == null) {
        break missingId;
      }

      id = R.id.dateentry_retain_until;
      View dateentryRetainUntil = rootView.findViewById(id);
      if (dateentryRetainUntil == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind is given a root of another
      // type, for instance one of the children rather than the layout's root.
      return new DialogcontentNdhmCreatePatientRecordsConsentRequestBinding((LinearLayout) rootView,
          checkboxUseDefaults, dateentryRequestedFrom, dateentryRequestedTo, dateentryRetainUntil,
          textviewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
