/*
 * Gives typed access to the children of the layout_patient_ehr_prescription layout, whose root is
 * the custom EHRPrescriptionsView. It holds image buttons, plain buttons, text views, a
 * LinearLayout and a nested binding for an included checkbox layout. The inflate methods build the
 * tree and hand its root to bind. bind can also wrap a view inflated elsewhere. bind resolves the
 * children in a fixed order, delegates the checkbox subtree to that nested binding's own bind, and
 * stores the root twice: as rootView and as layoutTreatmentsPrescriptions. It either returns an
 * object with every field set or throws.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;

public final class LayoutPatientEhrPrescriptionBinding implements ViewBinding {
  @NonNull
  private final EHRPrescriptionsView rootView;

  @NonNull
  public final ImageButton buttonPrescriptionsCancel;

  @NonNull
  public final ImageButton buttonPrescriptionsClone;

  @NonNull
  public final ImageButton buttonPrescriptionsEdit;

  @NonNull
  public final ImageButton buttonPrescriptionsPdf;

  @NonNull
  public final ImageButton buttonPrescriptionsPreview;

  @NonNull
  public final ImageButton buttonPrescriptionsShare;

  @NonNull
  public final Button buttonPrintPrescription;

  @NonNull
  public final ImageButton buttonSelectPharmacy;

  @NonNull
  public final Button buttonSendPrescription;

  /**
   * A binding object, not a view. Callers reach the checkbox layout's children through it, and its
   * root is the view found at R.id.checkbox_inpatient_use.
   */
  @NonNull
  public final CheckboxPatientEhrPrescriptionInpatientUseBinding checkboxInpatientUse;

  @NonNull
  public final LinearLayout layoutPrescriptionsContent;

  /**
   * Never looked up by id. bind assigns the root view itself here, so this field and rootView
   * always refer to the same object.
   */
  @NonNull
  public final EHRPrescriptionsView layoutTreatmentsPrescriptions;

  @NonNull
  public final TextView textviewPrescriptionsHeading;

  @NonNull
  public final TextView textviewPrescriptionsSentOrCanceled;

  @NonNull
  public final TextView textviewSelectedPharmacy;

  private LayoutPatientEhrPrescriptionBinding(@NonNull EHRPrescriptionsView rootView,
      @NonNull ImageButton buttonPrescriptionsCancel,
      @NonNull ImageButton buttonPrescriptionsClone, @NonNull ImageButton buttonPrescriptionsEdit,
      @NonNull ImageButton buttonPrescriptionsPdf,
      @NonNull ImageButton buttonPrescriptionsPreview,
      @NonNull ImageButton buttonPrescriptionsShare, @NonNull Button buttonPrintPrescription,
      @NonNull ImageButton buttonSelectPharmacy, @NonNull Button buttonSendPrescription,
      @NonNull CheckboxPatientEhrPrescriptionInpatientUseBinding checkboxInpatientUse,
      @NonNull LinearLayout layoutPrescriptionsContent,
      @NonNull EHRPrescriptionsView layoutTreatmentsPrescriptions,
      @NonNull TextView textviewPrescriptionsHeading,
      @NonNull TextView textviewPrescriptionsSentOrCanceled,
      @NonNull TextView textviewSelectedPharmacy) {
    this.rootView = rootView;
    this.buttonPrescriptionsCancel = buttonPrescriptionsCancel;
    this.buttonPrescriptionsClone = buttonPrescriptionsClone;
    this.buttonPrescriptionsEdit = buttonPrescriptionsEdit;
    this.buttonPrescriptionsPdf = buttonPrescriptionsPdf;
    this.buttonPrescriptionsPreview = buttonPrescriptionsPreview;
    this.buttonPrescriptionsShare = buttonPrescriptionsShare;
    this.buttonPrintPrescription = buttonPrintPrescription;
    this.buttonSelectPharmacy = buttonSelectPharmacy;
    this.buttonSendPrescription = buttonSendPrescription;
    this.checkboxInpatientUse = checkboxInpatientUse;
    this.layoutPrescriptionsContent = layoutPrescriptionsContent;
    this.layoutTreatmentsPrescriptions = layoutTreatmentsPrescriptions;
    this.textviewPrescriptionsHeading = textviewPrescriptionsHeading;
    this.textviewPrescriptionsSentOrCanceled = textviewPrescriptionsSentOrCanceled;
    this.textviewSelectedPharmacy = textviewSelectedPharmacy;
  }

  @Override
  @NonNull
  public EHRPrescriptionsView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientEhrPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientEhrPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with false lets the inflater derive layout parameters without attaching.
    // The add happens on the next line, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_patient_ehr_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientEhrPrescriptionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the exception below can name the first missing view.
    int id;
    // Example: if only R.id.button_select_pharmacy is missing, the seven earlier lookups succeed
    // and id holds that id at the break. The checkbox binding is never created, and the message
    // names button_select_pharmacy.
    missingId: {
      id = R.id.button_prescriptions_cancel;
      ImageButton buttonPrescriptionsCancel = rootView.findViewById(id);
      if (buttonPrescriptionsCancel == null) {
        break missingId;
      }

      id = R.id.button_prescriptions_clone;
      ImageButton buttonPrescriptionsClone = rootView.findViewById(id);
      if (buttonPrescriptionsClone == null) {
        break missingId;
      }

      id = R.id.button_prescriptions_edit;
      ImageButton buttonPrescriptionsEdit = rootView.findViewById(id);
      if (buttonPrescriptionsEdit == null) {
        break missingId;
      }

      id = R.id.button_prescriptions_pdf;
      ImageButton buttonPrescriptionsPdf = rootView.findViewById(id);
      if (buttonPrescriptionsPdf == null) {
        break missingId;
      }

      id = R.id.button_prescriptions_preview;
      ImageButton buttonPrescriptionsPreview = rootView.findViewById(id);
      if (buttonPrescriptionsPreview == null) {
        break missingId;
      }

      id = R.id.button_prescriptions_share;
      ImageButton buttonPrescriptionsShare = rootView.findViewById(id);
      if (buttonPrescriptionsShare == null) {
        break missingId;
      }

      id = R.id.button_print_prescription;
      Button buttonPrintPrescription = rootView.findViewById(id);
      if (buttonPrintPrescription == null) {
        break missingId;
      }

      id = R.id.button_select_pharmacy;
      ImageButton buttonSelectPharmacy = rootView.findViewById(id);
      if (buttonSelectPharmacy == null) {
        break missingId;
      }

      id = R.id.button_send_prescription;
      Button buttonSendPrescription = rootView.findViewById(id);
      if (buttonSendPrescription == null) {
        break missingId;
      }

      id = R.id.checkbox_inpatient_use;
      // Fetched as plain View because it is passed on to the nested binding's bind rather than
      // stored directly.
      View checkboxInpatientUse = rootView.findViewById(id);
      if (checkboxInpatientUse == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so anything the nested bind throws propagates out of this
      // method unchanged. It does not go through the missingId path below.
      CheckboxPatientEhrPrescriptionInpatientUseBinding binding_checkboxInpatientUse = CheckboxPatientEhrPrescriptionInpatientUseBinding.bind(checkboxInpatientUse);

      id = R.id.layout_prescriptions_content;
      LinearLayout layoutPrescriptionsContent = rootView.findViewById(id);
      if (layoutPrescriptionsContent == null) {
        break missingId;
      }

      // The root is cast rather than searched for. If the root is not an EHRPrescriptionsView, the
      // ClassCastException is thrown here, before the last three lookups run.
      EHRPrescriptionsView layoutTreatmentsPrescriptions = (EHRPrescriptionsView) rootView;

      id = R.id.textview_prescriptions_heading;
      TextView textviewPrescriptionsHeading = rootView.findViewById(id);
      if (textviewPrescriptionsHeading == null) {
        break missingId;
      }

      id = R.id.textview_prescriptions_sent_or_canceled;
      TextView textviewPrescriptionsSentOrCanceled = rootView.findViewById(id);
      if (textviewPrescriptionsSentOrCanceled == null) {
        break missingId;
      }

      id = R.id.textview_selected_pharmacy;
      TextView textviewSelectedPharmacy = rootView.findViewById(id);
      if (textviewSelectedPharmacy == null) {
        break missingId;
      }

      // The same root cast already succeeded above, so this cast cannot fail here. Every argument
      // is non-null because each lookup before it passed its null check.
      return new LayoutPatientEhrPrescriptionBinding((EHRPrescriptionsView) rootView,
          buttonPrescriptionsCancel, buttonPrescriptionsClone, buttonPrescriptionsEdit,
          buttonPrescriptionsPdf, buttonPrescriptionsPreview, buttonPrescriptionsShare,
          buttonPrintPrescription, buttonSelectPharmacy, buttonSendPrescription,
          binding_checkboxInpatientUse, layoutPrescriptionsContent, layoutTreatmentsPrescriptions,
          textviewPrescriptionsHeading, textviewPrescriptionsSentOrCanceled,
          textviewSelectedPharmacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
