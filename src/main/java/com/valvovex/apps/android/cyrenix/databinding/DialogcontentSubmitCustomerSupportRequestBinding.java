/*
 * Binds the customer support request dialog, whose FrameLayout root holds subject and details
 * inputs with their layouts, a reason spinner, a screenshots list, a checkbox, several labels, an
 * error text and an included loading overlay. bind walks twelve ids in a fixed order, stops at the
 * first null lookup, and throws with that id's resource name. The overlay is the one entry not
 * stored as a plain view: its view is handed to LayoutLoadingoverlayAltBinding.bind, and the
 * nested binding it returns is kept in layoutLoadingOverlay. Both inflate overloads route through
 * bind, so a layout lacking any of the twelve ids never produces an instance.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentSubmitCustomerSupportRequestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkboxIncludeDatabases;

  @NonNull
  public final TextInputEditText edittextDetails;

  @NonNull
  public final TextInputEditText edittextSubject;

  /**
   * Holds the nested binding created in bind from the view found under
   * R.id.layout_loading_overlay, not that view itself.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding layoutLoadingOverlay;

  @NonNull
  public final RecyclerView recyclerviewScreenshots;

  @NonNull
  public final Spinner spinnerReason;

  @NonNull
  public final TextInputLayout textinputlayoutDetails;

  @NonNull
  public final TextInputLayout textinputlayoutSubject;

  @NonNull
  public final TextView textviewError;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewReasonLabel;

  @NonNull
  public final TextView textviewScreenshotsLabel;

  private DialogcontentSubmitCustomerSupportRequestBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox checkboxIncludeDatabases, @NonNull TextInputEditText edittextDetails,
      @NonNull TextInputEditText edittextSubject,
      @NonNull LayoutLoadingoverlayAltBinding layoutLoadingOverlay,
      @NonNull RecyclerView recyclerviewScreenshots, @NonNull Spinner spinnerReason,
      @NonNull TextInputLayout textinputlayoutDetails,
      @NonNull TextInputLayout textinputlayoutSubject, @NonNull TextView textviewError,
      @NonNull TextView textviewInstructions, @NonNull TextView textviewReasonLabel,
      @NonNull TextView textviewScreenshotsLabel) {
    this.rootView = rootView;
    this.checkboxIncludeDatabases = checkboxIncludeDatabases;
    this.edittextDetails = edittextDetails;
    this.edittextSubject = edittextSubject;
    this.layoutLoadingOverlay = layoutLoadingOverlay;
    this.recyclerviewScreenshots = recyclerviewScreenshots;
    this.spinnerReason = spinnerReason;
    this.textinputlayoutDetails = textinputlayoutDetails;
    this.textinputlayoutSubject = textinputlayoutSubject;
    this.textviewError = textviewError;
    this.textviewInstructions = textviewInstructions;
    this.textviewReasonLabel = textviewReasonLabel;
    this.textviewScreenshotsLabel = textviewScreenshotsLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentSubmitCustomerSupportRequestBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentSubmitCustomerSupportRequestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, so the inflater returns the inflated
    // root for bind; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialogcontent_submit_customer_support_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentSubmitCustomerSupportRequestBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.checkbox_include_databases;
      CheckBox checkboxIncludeDatabases = rootView.findViewById(id);
      if (checkboxIncludeDatabases == null) {
        break missingId;
      }

      id = R.id.edittext_details;
      TextInputEditText edittextDetails = rootView.findViewById(id);
      if (edittextDetails == null) {
        break missingId;
      }

      id = R.id.edittext_subject;
      TextInputEditText edittextSubject = rootView.findViewById(id);
      if (edittextSubject == null) {
        break missingId;
      }

      id = R.id.layout_loading_overlay;
      // Fetched as a plain View, because it is only handed on to the nested binding's bind.
      View layoutLoadingOverlay = rootView.findViewById(id);
      if (layoutLoadingOverlay == null) {
        break missingId;
      }
      // The overlay is bound before the remaining seven lookups, so an exception from
      // LayoutLoadingoverlayAltBinding.bind escapes unchanged, and none of the later ids are
      // checked or reported.
      LayoutLoadingoverlayAltBinding binding_layoutLoadingOverlay = LayoutLoadingoverlayAltBinding.bind(layoutLoadingOverlay);

      id = R.id.recyclerview_screenshots;
      RecyclerView recyclerviewScreenshots = rootView.findViewById(id);
      if (recyclerviewScreenshots == null) {
        break missingId;
      }

      id = R.id.spinner_reason;
      Spinner spinnerReason = rootView.findViewById(id);
      if (spinnerReason == null) {
        break missingId;
      }

      id = R.id.textinputlayout_details;
      TextInputLayout textinputlayoutDetails = rootView.findViewById(id);
      if (textinputlayoutDetails == null) {
        break missingId;
      }

      id = R.id.textinputlayout_subject;
      TextInputLayout textinputlayoutSubject = rootView.findViewById(id);
      if (textinputlayoutSubject == null) {
        break missingId;
      }

      id = R.id.textview_error;
      TextView textviewError = rootView.findViewById(id);
      if (textviewError == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.textview_reason_label;
      TextView textviewReasonLabel = rootView.findViewById(id);
      if (textviewReasonLabel == null) {
        break missingId;
      }

      id = R.id.textview_screenshots_label;
      TextView textviewScreenshotsLabel = rootView.findViewById(id);
      if (textviewScreenshotsLabel == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout; otherwise a ClassCastException is
      // thrown even after every lookup succeeded.
      return new DialogcontentSubmitCustomerSupportRequestBinding((FrameLayout) rootView,
          checkboxIncludeDatabases, edittextDetails, edittextSubject,
          binding_layoutLoadingOverlay, recyclerviewScreenshots, spinnerReason,
          textinputlayoutDetails, textinputlayoutSubject, textviewError, textviewInstructions,
          textviewReasonLabel, textviewScreenshotsLabel);
    }
    // For example, if every view through spinner_reason is found but textinputlayout_details is
    // null, id still equals R.id.textinputlayout_details here. The message names that view, and
    // the five later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
