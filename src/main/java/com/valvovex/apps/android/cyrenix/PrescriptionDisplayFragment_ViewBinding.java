/*
 * Connects a PrescriptionDisplayFragment to its inflated layout. The constructor finds each view
 * by id in source, stores it in the fragment's matching field, and attaches debounced click
 * listeners that forward to the fragment's handler methods. Six clickable views are also kept here
 * so unbind can detach their listeners. unbind reverses all of it exactly once, clearing the
 * fragment's view fields and those listeners, and fragment code must not rely on those fields
 * afterward.
 */
package com.valvovex.apps.android.cyrenix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.views.PrescriptionLinesView;

public class PrescriptionDisplayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private PrescriptionDisplayFragment target;

  /**
   * Held only so unbind can remove the listener; five of these six views are also stored on the
   * fragment, the pharmacy call button being the exception.
   */
  private View photoAttachmentsClickTarget;

  private View actionButtonClickTarget;

  private View secondaryActionButtonClickTarget;

  private View viewDocumentButtonClickTarget;

  private View callPrescriberButtonClickTarget;

  private View callPharmacyButtonClickTarget;

  public PrescriptionDisplayFragment_ViewBinding(PrescriptionDisplayFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing from source, and the
    // quoted text names the field in that message, so a layout lacking any of these ids fails here
    // rather than later through a null field.
    target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
    // findRequiredViewAsType also checks the class, failing if the view found for
    // label_date_written is not a TextView.
    target.dateWrittenLabel = Utils.findRequiredViewAsType(source, R.id.label_date_written, "field 'dateWrittenLabel'", TextView.class);
    target.dateWrittenTextView = Utils.findRequiredViewAsType(source, R.id.textview_date_written, "field 'dateWrittenTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'statusTextView'", TextView.class);
    target.patientNameLabel = Utils.findRequiredViewAsType(source, R.id.label_patient_name, "field 'patientNameLabel'", TextView.class);
    target.patientNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_name, "field 'patientNameTextView'", TextView.class);
    target.patientAddressLabel = Utils.findRequiredViewAsType(source, R.id.label_patient_address, "field 'patientAddressLabel'", TextView.class);
    target.patientAddressTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_address, "field 'patientAddressTextView'", TextView.class);
    target.patientDOBAgeLabel = Utils.findRequiredViewAsType(source, R.id.label_patient_dobage, "field 'patientDOBAgeLabel'", TextView.class);
    target.patientDOBAgeTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_dobage, "field 'patientDOBAgeTextView'", TextView.class);
    target.patientGenderLabel = Utils.findRequiredViewAsType(source, R.id.label_patient_gender, "field 'patientGenderLabel'", TextView.class);
    target.patientGenderTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_gender, "field 'patientGenderTextView'", TextView.class);
    target.prescriptionLinesAcceptOrRejectAllRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_acceptorrejectall, "field 'prescriptionLinesAcceptOrRejectAllRadioGroup'", RadioGroup.class);
    target.prescriptionLinesView = Utils.findRequiredViewAsType(source, R.id.layout_prescription_lines, "field 'prescriptionLinesView'", PrescriptionLinesView.class);
    target.dividerBelowLinesView = Utils.findRequiredView(source, R.id.divider_below_lines, "field 'dividerBelowLinesView'");
    target.photoAttachmentsDivider = Utils.findRequiredView(source, R.id.divider_photoattachments, "field 'photoAttachmentsDivider'");
    // Kept as a plain View with no cast, so the same reference goes both to the fragment field and
    // to the click target.
    view = Utils.findRequiredView(source, R.id.layout_photoattachments, "field 'photoAttachmentsView' and method 'onPhotoAttachmentsViewClicked'");
    target.photoAttachmentsView = view;
    photoAttachmentsClickTarget = view;
    // DebouncingOnClickListener drops further clicks until its debounce resets, so a fast double
    // tap calls onPhotoAttachmentsViewClicked once. The listener captures the constructor's target
    // parameter, not the field, so it keeps reaching the fragment until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoAttachmentsViewClicked();
      }
    });
    target.attachmentsCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_attachments_count, "field 'attachmentsCountTextView'", TextView.class);
    target.prescriberLayoutView = Utils.findRequiredView(source, R.id.layout_prescriber, "field 'prescriberLayoutView'");
    target.prescriberNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriber_name, "field 'prescriberNameTextView'", TextView.class);
    target.prescriberBusinessNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriber_business_name, "field 'prescriberBusinessNameTextView'", TextView.class);
    target.prescriberAddressTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriber_address, "field 'prescriberAddressTextView'", TextView.class);
    target.prescriberLicenseNoTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriber_licno, "field 'prescriberLicenseNoTextView'", TextView.class);
    target.pharmacyLayoutView = Utils.findRequiredView(source, R.id.layout_pharmacy, "field 'pharmacyLayoutView'");
    target.pharmacyNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_pharmacy_name, "field 'pharmacyNameTextView'", TextView.class);
    target.pharmacyAddressTextView = Utils.findRequiredViewAsType(source, R.id.textview_pharmacy_address, "field 'pharmacyAddressTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_action, "field 'actionButton' and method 'onActionButtonClicked'");
    // Found once as a View for the listener, then cast to Button for the field; castView throws if
    // the layout's view is not a Button.
    target.actionButton = Utils.castView(view, R.id.button_action, "field 'actionButton'", Button.class);
    actionButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_action_secondary, "field 'secondaryActionButton' and method 'onSecondaryActionButtonClicked'");
    target.secondaryActionButton = Utils.castView(view, R.id.button_action_secondary, "field 'secondaryActionButton'", Button.class);
    secondaryActionButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondaryActionButtonClicked();
      }
    });
    target.actionPanelView = Utils.findRequiredView(source, R.id.layout_action_panel, "field 'actionPanelView'");
    view = Utils.findRequiredView(source, R.id.button_view, "field 'viewDocumentButton' and method 'onViewDocumentButtonClicked'");
    // Cast to ImageButton, unlike the Button casts for the two action buttons above.
    target.viewDocumentButton = Utils.castView(view, R.id.button_view, "field 'viewDocumentButton'", ImageButton.class);
    viewDocumentButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewDocumentButtonClicked();
      }
    });
    target.loadingOverlayView = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlayView'");
    view = Utils.findRequiredView(source, R.id.button_call_prescriber, "field 'callPrescriberImageButton' and method 'onCallPrescriberClicked'");
    target.callPrescriberImageButton = Utils.castView(view, R.id.button_call_prescriber, "field 'callPrescriberImageButton'", ImageButton.class);
    callPrescriberButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallPrescriberClicked();
      }
    });
    // Bound only for its click method; the fragment has no field for this view, so unbind clears
    // only its listener.
    view = Utils.findRequiredView(source, R.id.button_call_pharmacy, "method 'onCallPharmacyButtonClicked'");
    callPharmacyButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallPharmacyButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled.
    PrescriptionDisplayFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first one already nulled
    // this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the old view hierarchy be collected while the fragment
    // instance lives on; any fragment code reading these fields after unbind sees null.
    target.contentView = null;
    target.dateWrittenLabel = null;
    target.dateWrittenTextView = null;
    target.statusTextView = null;
    target.patientNameLabel = null;
    target.patientNameTextView = null;
    target.patientAddressLabel = null;
    target.patientAddressTextView = null;
    target.patientDOBAgeLabel = null;
    target.patientDOBAgeTextView = null;
    target.patientGenderLabel = null;
    target.patientGenderTextView = null;
    target.prescriptionLinesAcceptOrRejectAllRadioGroup = null;
    target.prescriptionLinesView = null;
    target.dividerBelowLinesView = null;
    target.photoAttachmentsDivider = null;
    target.photoAttachmentsView = null;
    target.attachmentsCountTextView = null;
    target.prescriberLayoutView = null;
    target.prescriberNameTextView = null;
    target.prescriberBusinessNameTextView = null;
    target.prescriberAddressTextView = null;
    target.prescriberLicenseNoTextView = null;
    target.pharmacyLayoutView = null;
    target.pharmacyNameTextView = null;
    target.pharmacyAddressTextView = null;
    target.actionButton = null;
    target.secondaryActionButton = null;
    target.actionPanelView = null;
    target.viewDocumentButton = null;
    target.loadingOverlayView = null;
    target.callPrescriberImageButton = null;

    // Listeners are removed from the views themselves so a view still referenced elsewhere cannot
    // call into the fragment; each click target is non-null here because the constructor set all
    // six.
    photoAttachmentsClickTarget.setOnClickListener(null);
    photoAttachmentsClickTarget = null;
    actionButtonClickTarget.setOnClickListener(null);
    actionButtonClickTarget = null;
    secondaryActionButtonClickTarget.setOnClickListener(null);
    secondaryActionButtonClickTarget = null;
    viewDocumentButtonClickTarget.setOnClickListener(null);
    viewDocumentButtonClickTarget = null;
    callPrescriberButtonClickTarget.setOnClickListener(null);
    callPrescriberButtonClickTarget = null;
    callPharmacyButtonClickTarget.setOnClickListener(null);
    callPharmacyButtonClickTarget = null;
  }
}
