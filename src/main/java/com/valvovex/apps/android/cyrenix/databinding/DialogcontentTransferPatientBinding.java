/*
 * Wraps the transfer-patient dialog layout in an object whose public final fields point straight
 * at its spinners, text fields, buttons, labels and guideline, so callers can read views without
 * doing their own lookups. Callers get an instance from inflate, which builds
 * R.layout.dialogcontent_transfer_patient and hands the root to bind, or they call bind directly
 * on a root they already hold. bind resolves each id under that root in a fixed order. It builds
 * the object only when every id is present, and otherwise throws naming the first absent id.
 * Instances hold no state beyond those view references.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

/**
 * Implements ViewBinding, so code that knows only that interface can still reach the inflated root
 * through getRoot.
 */
public final class DialogcontentTransferPatientBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the ConstraintLayout type because
   * bind casts the root to that class before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and set once by the constructor. bind constructs only after
   * all lookups succeed, so none of these fields is ever null and callers need no null checks.
   */
  @NonNull
  public final ImageButton buttonAddLocation1;

  @NonNull
  public final ImageButton buttonAddLocation2;

  @NonNull
  public final ImageButton buttonDeleteLocation3;

  @NonNull
  public final TextInputEditText edittextToDepartment;

  @NonNull
  public final TextInputEditText edittextToLocationDetail1;

  @NonNull
  public final TextInputEditText edittextToLocationDetail2;

  @NonNull
  public final TextInputEditText edittextToLocationDetail3;

  @NonNull
  public final TextInputEditText edittextTransferReason;

  @NonNull
  public final Guideline guidelineVertical50pc;

  /**
   * Typed as the app's CustomValueSpinner rather than a plain Spinner. The view under
   * spinner_to_department must therefore be that class, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomValueSpinner spinnerToDepartment;

  @NonNull
  public final Spinner spinnerToLocation1;

  @NonNull
  public final Spinner spinnerToLocation2;

  @NonNull
  public final Spinner spinnerToLocation3;

  @NonNull
  public final Spinner spinnerToLocationList;

  @NonNull
  public final TextInputLayout textinputlayoutToDepartment;

  @NonNull
  public final TextInputLayout textinputlayoutToLocationDetail1;

  @NonNull
  public final TextInputLayout textinputlayoutToLocationDetail2;

  @NonNull
  public final TextInputLayout textinputlayoutToLocationDetail3;

  @NonNull
  public final TextInputLayout textinputlayoutTransferReason;

  @NonNull
  public final TextView textviewToDepartmentLabel;

  @NonNull
  public final TextView textviewToLocationLabel1;

  @NonNull
  public final TextView textviewToLocationLabel2;

  @NonNull
  public final TextView textviewToLocationLabel3;

  @NonNull
  public final TextView textviewToLocationListLabel;

  /**
   * Private, so instances come only from bind, which is what guarantees the non-null fields. The
   * constructor only copies references and does no checking of its own.
   */
  private DialogcontentTransferPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAddLocation1, @NonNull ImageButton buttonAddLocation2,
      @NonNull ImageButton buttonDeleteLocation3, @NonNull TextInputEditText edittextToDepartment,
      @NonNull TextInputEditText edittextToLocationDetail1,
      @NonNull TextInputEditText edittextToLocationDetail2,
      @NonNull TextInputEditText edittextToLocationDetail3,
      @NonNull TextInputEditText edittextTransferReason, @NonNull Guideline guidelineVertical50pc,
      @NonNull CustomValueSpinner spinnerToDepartment, @NonNull Spinner spinnerToLocation1,
      @NonNull Spinner spinnerToLocation2, @NonNull Spinner spinnerToLocation3,
      @NonNull Spinner spinnerToLocationList,
      @NonNull TextInputLayout textinputlayoutToDepartment,
      @NonNull TextInputLayout textinputlayoutToLocationDetail1,
      @NonNull TextInputLayout textinputlayoutToLocationDetail2,
      @NonNull TextInputLayout textinputlayoutToLocationDetail3,
      @NonNull TextInputLayout textinputlayoutTransferReason,
      @NonNull TextView textviewToDepartmentLabel, @NonNull TextView textviewToLocationLabel1,
      @NonNull TextView textviewToLocationLabel2, @NonNull TextView textviewToLocationLabel3,
      @NonNull TextView textviewToLocationListLabel) {
    this.rootView = rootView;
    this.buttonAddLocation1 = buttonAddLocation1;
    this.buttonAddLocation2 = buttonAddLocation2;
    this.buttonDeleteLocation3 = buttonDeleteLocation3;
    this.edittextToDepartment = edittextToDepartment;
    this.edittextToLocationDetail1 = edittextToLocationDetail1;
    this.edittextToLocationDetail2 = edittextToLocationDetail2;
    this.edittextToLocationDetail3 = edittextToLocationDetail3;
    this.edittextTransferReason = edittextTransferReason;
    this.guidelineVertical50pc = guidelineVertical50pc;
    this.spinnerToDepartment = spinnerToDepartment;
    this.spinnerToLocation1 = spinnerToLocation1;
    this.spinnerToLocation2 = spinnerToLocation2;
    this.spinnerToLocation3 = spinnerToLocation3;
    this.spinnerToLocationList = spinnerToLocationList;
    this.textinputlayoutToDepartment = textinputlayoutToDepartment;
    this.textinputlayoutToLocationDetail1 = textinputlayoutToLocationDetail1;
    this.textinputlayoutToLocationDetail2 = textinputlayoutToLocationDetail2;
    this.textinputlayoutToLocationDetail3 = textinputlayoutToLocationDetail3;
    this.textinputlayoutTransferReason = textinputlayoutTransferReason;
    this.textviewToDepartmentLabel = textviewToDepartmentLabel;
    this.textviewToLocationLabel1 = textviewToLocationLabel1;
    this.textviewToLocationLabel2 = textviewToLocationLabel2;
    this.textviewToLocationLabel3 = textviewToLocationLabel3;
    this.textviewToLocationListLabel = textviewToLocationListLabel;
  }

  /**
   * Returns the same root that bind received, so adding this one view to a dialog or parent brings
   * along every view held in the fields, since they were all found in its subtree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument form when a parent's params matter.
   */
  @NonNull
  public static DialogcontentTransferPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentTransferPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachToRoot is false so that LayoutInflater can build
    // layout params for the root that suit that parent's type. Because attaching is left to the
    // next step, the call returns the layout's own root rather than the parent, and that root is
    // what bind needs.
    View root = inflater.inflate(R.layout.dialogcontent_transfer_patient, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly. The view is added before bind runs, so if an id is missing the exception comes
    // after the root is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the layout's ids, since findViewById searches the view
   * itself and its descendants. The root itself must also be a ConstraintLayout for the final cast
   * to succeed.
   */
  @NonNull
  public static DialogcontentTransferPatientBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order, so when several are missing only the first one here is
      // reported. For example, if both add-location buttons are absent, the message names
      // button_add_location_1.
      id = R.id.button_add_location_1;
      ImageButton buttonAddLocation1 = rootView.findViewById(id);
      if (buttonAddLocation1 == null) {
        break missingId;
      }

      id = R.id.button_add_location_2;
      ImageButton buttonAddLocation2 = rootView.findViewById(id);
      if (buttonAddLocation2 == null) {
        break missingId;
      }

      id = R.id.button_delete_location_3;
      ImageButton buttonDeleteLocation3 = rootView.findViewById(id);
      if (buttonDeleteLocation3 == null) {
        break missingId;
      }

      id = R.id.edittext_to_department;
      TextInputEditText edittextToDepartment = rootView.findViewById(id);
      if (edittextToDepartment == null) {
        break missingId;
      }

      id = R.id.edittext_to_location_detail_1;
      TextInputEditText edittextToLocationDetail1 = rootView.findViewById(id);
      if (edittextToLocationDetail1 == null) {
        break missingId;
      }

      id = R.id.edittext_to_location_detail_2;
      TextInputEditText edittextToLocationDetail2 = rootView.findViewById(id);
      if (edittextToLocationDetail2 == null) {
        break missingId;
      }

      id = R.id.edittext_to_location_detail_3;
      TextInputEditText edittextToLocationDetail3 = rootView.findViewById(id);
      if (edittextToLocationDetail3 == null) {
        break missingId;
      }

      id = R.id.edittext_transfer_reason;
      TextInputEditText edittextTransferReason = rootView.findViewById(id);
      if (edittextTransferReason == null) {
        break missingId;
      }

      id = R.id.guideline_vertical50pc;
      Guideline guidelineVertical50pc = rootView.findViewById(id);
      if (guidelineVertical50pc == null) {
        break missingId;
      }

      id = R.id.spinner_to_department;
      CustomValueSpinner spinnerToDepartment = rootView.findViewById(id);
      if (spinnerToDepartment == null) {
        break missingId;
      }

      id = R.id.spinner_to_location_1;
      Spinner spinnerToLocation1 = rootView.findViewById(id);
      if (spinnerToLocation1 == null) {
        break missingId;
      }

      id = R.id.spinner_to_location_2;
      Spinner spinnerToLocation2 = rootView.findViewById(id);
      if (spinnerToLocation2 == null) {
        break missingId;
      }

      id = R.id.spinner_to_location_3;
      Spinner spinnerToLocation3 = rootView.findViewById(id);
      if (spinnerToLocation3 == null) {
        break missingId;
      }

      id = R.id.spinner_to_location_list;
      Spinner spinnerToLocationList = rootView.findViewById(id);
      if (spinnerToLocationList == null) {
        break missingId;
      }

      id = R.id.textinputlayout_to_department;
      TextInputLayout textinputlayoutToDepartment = rootView.findViewById(id);
      if (textinputlayoutToDepartment == null) {
        break missingId;
      }

      id = R.id.textinputlayout_to_location_detail_1;
      TextInputLayout textinputlayoutToLocationDetail1 = rootView.findViewById(id);
      if (textinputlayoutToLocationDetail1 == null) {
        break missingId;
      }

      id = R.id.textinputlayout_to_location_detail_2;
      TextInputLayout textinputlayoutToLocationDetail2 = rootView.findViewById(id);
      if (textinputlayoutToLocationDetail2 == null) {
        break missingId;
      }

      id = R.id.textinputlayout_to_location_detail_3;
      TextInputLayout textinputlayoutToLocationDetail3 = rootView.findViewById(id);
      if (textinputlayoutToLocationDetail3 == null) {
        break missingId;
      }

      id = R.id.textinputlayout_transfer_reason;
      TextInputLayout textinputlayoutTransferReason = rootView.findViewById(id);
      if (textinputlayoutTransferReason == null) {
        break missingId;
      }

      id = R.id.textview_to_department_label;
      TextView textviewToDepartmentLabel = rootView.findViewById(id);
      if (textviewToDepartmentLabel == null) {
        break missingId;
      }

      id = R.id.textview_to_location_label_1;
      TextView textviewToLocationLabel1 = rootView.findViewById(id);
      if (textviewToLocationLabel1 == null) {
        break missingId;
      }

      id = R.id.textview_to_location_label_2;
      TextView textviewToLocationLabel2 = rootView.findViewById(id);
      if (textviewToLocationLabel2 == null) {
        break missingId;
      }

      id = R.id.textview_to_location_label_3;
      TextView textviewToLocationLabel3 = rootView.findViewById(id);
      if (textviewToLocationLabel3 == null) {
        break missingId;
      }

      id = R.id.textview_to_location_list_label;
      TextView textviewToLocationListLabel = rootView.findViewById(id);
      if (textviewToLocationListLabel == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed. A root of another type that still
      // contains all the ids therefore throws ClassCastException rather than the missing-view
      // error.
      return new DialogcontentTransferPatientBinding((ConstraintLayout) rootView,
          buttonAddLocation1, buttonAddLocation2, buttonDeleteLocation3, edittextToDepartment,
          edittextToLocationDetail1, edittextToLocationDetail2, edittextToLocationDetail3,
          edittextTransferReason, guidelineVertical50pc, spinnerToDepartment, spinnerToLocation1,
          spinnerToLocation2, spinnerToLocation3, spinnerToLocationList, textinputlayoutToDepartment,
          textinputlayoutToLocationDetail1, textinputlayoutToLocationDetail2,
          textinputlayoutToLocationDetail3, textinputlayoutTransferReason,
          textviewToDepartmentLabel, textviewToLocationLabel1, textviewToLocationLabel2,
          textviewToLocationLabel3, textviewToLocationListLabel);
    }
    // Reached only through a break, when id still holds the last id tried. getResourceName turns
    // it into package:type/entry form, for example
    // com.valvovex.apps.android.cyrenix:id/spinner_to_location_3.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
