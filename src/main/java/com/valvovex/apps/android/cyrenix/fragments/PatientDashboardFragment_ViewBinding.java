/*
 * Wires a PatientDashboardFragment to the views of its inflated layout and later releases them.
 * The constructor takes the fragment and a root view. It looks up each widget under that root by
 * its resource id, casts it where a type is given, and stores it in a field of the fragment. It
 * then reads one integer resource into the fragment. unbind reverses this by setting each view
 * field back to null and forgetting the fragment. The root must already hold the layout when the
 * constructor runs, and unbind may succeed only once per binding.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Holds the fragment between construction and unbind. Implementing Unbinder means the owner only
 * needs to keep this object as a handle for releasing the views.
 */
public class PatientDashboardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. unbind treats null here as the sign that the
   * bindings are already cleared.
   */
  private PatientDashboardFragment target;

  /**
   * Every lookup runs eagerly. If a required id is missing under source, or a view has the wrong
   * class, the ButterKnife Utils helpers fail here with an IllegalStateException, not later when
   * the fragment touches the field. The quoted "field ..." strings only name the field in that
   * error message.
   */
  public PatientDashboardFragment_ViewBinding(PatientDashboardFragment target, View source) {
    this.target = target;

    // The lookup searches the whole subtree of source, not only its direct children.
    // findRequiredViewAsType returns the view already cast to TextView, so the field can be
    // declared with that type.
    target.headingPatientStatusTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_patient_status, "field 'headingPatientStatusTextView'", TextView.class);
    // findRequiredView does the same lookup without a cast, so the fragment receives a plain View.
    // The field must be declared as View or a supertype for this assignment to compile.
    target.patientStatusNoActivitySection = Utils.findRequiredView(source, R.id.layout_patient_status_no_active_encounter, "field 'patientStatusNoActivitySection'");
    target.patientStatusNoActivityTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_status, "field 'patientStatusNoActivityTextView'", TextView.class);
    target.patientStatusOutstandingInvoicesIndicator = Utils.findRequiredViewAsType(source, R.id.textview_patient_status_outstandinginvoicesindicator, "field 'patientStatusOutstandingInvoicesIndicator'", TextView.class);
    target.patientStatusStartAVisitButton = Utils.findRequiredViewAsType(source, R.id.button_start_a_visit, "field 'patientStatusStartAVisitButton'", Button.class);
    target.patientStatusStartAVideoConsultationButton = Utils.findRequiredViewAsType(source, R.id.button_start_a_televisit, "field 'patientStatusStartAVideoConsultationButton'", Button.class);
    target.patientStatusScheduleAppointmentButton = Utils.findRequiredViewAsType(source, R.id.button_dashboard_schedule_appointment, "field 'patientStatusScheduleAppointmentButton'", Button.class);
    // ViewGroup is a broad cast target: any layout class under this id passes, so the layout can
    // change its container type without changing this line.
    target.appointmentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_dashboard_appointments_container, "field 'appointmentsContainer'", ViewGroup.class);
    target.openReferralsContainer = Utils.findRequiredViewAsType(source, R.id.layout_open_referrals_container, "field 'openReferralsContainer'", ViewGroup.class);
    target.headingOpenRequestsTextView = Utils.findRequiredView(source, R.id.textview_heading_open_requests, "field 'headingOpenRequestsTextView'");
    target.openRequestsContainerView = Utils.findRequiredViewAsType(source, R.id.layout_open_requests_container, "field 'openRequestsContainerView'", ViewGroup.class);
    target.patientHighlightsHeadingContainer = Utils.findRequiredView(source, R.id.container_heading_patient_highlights, "field 'patientHighlightsHeadingContainer'");
    target.patientHighlightsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_patient_highlights, "field 'patientHighlightsHeadingTextView'", TextView.class);
    target.patientHighlightsPinningButton = Utils.findRequiredViewAsType(source, R.id.button_pin_patient_highlights, "field 'patientHighlightsPinningButton'", ImageButton.class);
    // A Space draws nothing, so a field for it is useful for layout changes such as size or
    // visibility rather than content.
    target.patientHighlightsSpace = Utils.findRequiredViewAsType(source, R.id.space_patient_highlights, "field 'patientHighlightsSpace'", Space.class);
    target.patientHighlightsProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_patient_highlights, "field 'patientHighlightsProgressBar'", ProgressBar.class);
    target.patientHighlightsNoDataTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_highlights_no_data, "field 'patientHighlightsNoDataTextView'", TextView.class);
    // Bound as a RecyclerView so the fragment can give it an adapter and layout manager. The
    // lookup itself sets neither.
    target.patientHighlightsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_patient_highlights, "field 'patientHighlightsRecyclerView'", RecyclerView.class);
    // No cast is applied, so whatever view class carries this id is accepted, as long as the id
    // exists under source.
    target.vipHeadingContainer = Utils.findRequiredView(source, R.id.textview_heading_visit_in_progress_container, "field 'vipHeadingContainer'");
    target.vipHeadingVisitInProgressTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_visit_in_progress, "field 'vipHeadingVisitInProgressTextView'", TextView.class);
    target.vipHeadingPatientNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_patient_status_patient_name, "field 'vipHeadingPatientNameTextView'", TextView.class);
    target.vipHeadingNewPatientIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.imageview_new_patient_indicator, "field 'vipHeadingNewPatientIndicatorImageView'", ImageView.class);
    target.vipSection = Utils.findRequiredView(source, R.id.layout_visit_in_progress, "field 'vipSection'");
    target.vipStartTimeTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_starttime, "field 'vipStartTimeTextView'", TextView.class);
    target.vipDepartmentTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_department, "field 'vipDepartmentTextView'", TextView.class);
    target.vipLocationTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_location, "field 'vipLocationTextView'", TextView.class);
    target.vipLocationHistoryImageButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_location_history, "field 'vipLocationHistoryImageButton'", ImageButton.class);
    target.vipLocationTransferImageButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_location_transfer, "field 'vipLocationTransferImageButton'", ImageButton.class);
    target.vipLocationTransferHistoryTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_location_transfer_history, "field 'vipLocationTransferHistoryTextView'", TextView.class);
    target.vipPhysicianTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_physician, "field 'vipPhysicianTextView'", TextView.class);
    target.vipReferralTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_referral_type, "field 'vipReferralTypeTextView'", TextView.class);
    target.vipReferredByTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_referred_or_brought_by, "field 'vipReferredByTextView'", TextView.class);
    target.vipReasonTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_reason, "field 'vipReasonTextView'", TextView.class);
    target.vipStartNotesTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_start_notes, "field 'vipStartNotesTextView'", TextView.class);
    target.vipOpenAppointmentsIndicatorTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_openappointmentsindicator, "field 'vipOpenAppointmentsIndicatorTextView'", TextView.class);
    target.vipOutstandingInvoicesIndicatorTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_outstandinginvoicesindicator, "field 'vipOutstandingInvoicesIndicatorTextView'", TextView.class);
    target.vipEndVisitButton = Utils.findRequiredViewAsType(source, R.id.button_vip_end_visit, "field 'vipEndVisitButton'", Button.class);
    target.vipAdmitPatientButton = Utils.findRequiredViewAsType(source, R.id.button_vip_admit_patient, "field 'vipAdmitPatientButton'", Button.class);
    target.vipBeginConsultationButton = Utils.findRequiredViewAsType(source, R.id.button_vip_begin_consultation, "field 'vipBeginConsultationButton'", Button.class);
    // This is the only optional lookup in the constructor. findOptionalViewAsType returns null
    // instead of throwing when the id is absent, so vipScheduleFollowupSpace may be null for
    // layouts without this Space, and the fragment must check before using it. A view that is
    // present but is not a Space still fails the cast.
    target.vipScheduleFollowupSpace = Utils.findOptionalViewAsType(source, R.id.space_vip_schedule_followup_button, "field 'vipScheduleFollowupSpace'", Space.class);
    target.vipScheduleFollowupButton = Utils.findRequiredViewAsType(source, R.id.button_vip_schedule_followup, "field 'vipScheduleFollowupButton'", Button.class);
    target.vipContentSection = Utils.findRequiredViewAsType(source, R.id.layout_visit_in_progress_content, "field 'vipContentSection'", ViewGroup.class);
    target.quickToolsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_quickentry, "field 'quickToolsHeadingTextView'", TextView.class);
    target.quickToolsContainer = Utils.findRequiredView(source, R.id.layout_quickentry_container, "field 'quickToolsContainer'");
    target.quickToolsEditEHRTextView = Utils.findRequiredViewAsType(source, R.id.textview_quickentry_edit_ehr, "field 'quickToolsEditEHRTextView'", TextView.class);
    target.quickToolsAddPrescriptionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_quickentry_add_prescrptions, "field 'quickToolsAddPrescriptionsTextView'", TextView.class);
    // Bound untyped, so through this field only View methods such as click listeners or visibility
    // can be used unless the fragment casts it.
    target.quickToolsAddPhotosButton = Utils.findRequiredView(source, R.id.textview_quickentry_add_photos, "field 'quickToolsAddPhotosButton'");
    target.quickToolsRequestLabsButton = Utils.findRequiredView(source, R.id.textview_quickentry_request_labs, "field 'quickToolsRequestLabsButton'");
    target.quickToolsBrowseGalleryTextView = Utils.findRequiredViewAsType(source, R.id.textview_quickentry_browse_gallery, "field 'quickToolsBrowseGalleryTextView'", TextView.class);
    target.quickToolsApplyPresetTextView = Utils.findRequiredViewAsType(source, R.id.textview_quickentry_apply_preset, "field 'quickToolsApplyPresetTextView'", TextView.class);
    target.observationsHeading = Utils.findRequiredView(source, R.id.layout_vip_observations_heading, "field 'observationsHeading'");
    target.observationsContainerDivider = Utils.findRequiredViewAsType(source, R.id.layout_observations_container_divider, "field 'observationsContainerDivider'", ViewGroup.class);
    target.observationsContainer = Utils.findRequiredViewAsType(source, R.id.layout_observations_container, "field 'observationsContainer'", ViewGroup.class);
    target.addObservationsButton = Utils.findRequiredView(source, R.id.button_add_observations, "field 'addObservationsButton'");
    // The lookup demands a RecyclerView, so the element under this id must be a RecyclerView or a
    // subclass, or construction fails with the cast error.
    target.photosContainer = Utils.findRequiredViewAsType(source, R.id.layout_photos_container, "field 'photosContainer'", RecyclerView.class);
    target.evaluationsHeading = Utils.findRequiredView(source, R.id.layout_vip_evaluations_heading, "field 'evaluationsHeading'");
    target.evaluationsContainerDivider = Utils.findRequiredViewAsType(source, R.id.layout_evaluations_container_divider, "field 'evaluationsContainerDivider'", ViewGroup.class);
    target.evaluationsContainer = Utils.findRequiredViewAsType(source, R.id.layout_evaluations_container, "field 'evaluationsContainer'", ViewGroup.class);
    target.addEvaluationsButton = Utils.findRequiredView(source, R.id.button_add_evaluations, "field 'addEvaluationsButton'");
    target.treatmentsHeading = Utils.findRequiredView(source, R.id.layout_vip_treatments_heading, "field 'treatmentsHeading'");
    target.prescriptionsContainer = Utils.findRequiredViewAsType(source, R.id.layout_vip_prescriptions_container, "field 'prescriptionsContainer'", ViewGroup.class);
    target.treatmentsContainerDivider = Utils.findRequiredViewAsType(source, R.id.layout_treatments_container_divider, "field 'treatmentsContainerDivider'", ViewGroup.class);
    target.treatmentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_treatments_container, "field 'treatmentsContainer'", ViewGroup.class);
    target.addTreatmentsButton = Utils.findRequiredView(source, R.id.button_add_treatments, "field 'addTreatmentsButton'");
    target.administrativeHeading = Utils.findRequiredView(source, R.id.layout_vip_administrative_heading, "field 'administrativeHeading'");
    target.eventsContainerDivider = Utils.findRequiredViewAsType(source, R.id.layout_administrative_container_divider, "field 'eventsContainerDivider'", ViewGroup.class);
    target.eventsContainer = Utils.findRequiredViewAsType(source, R.id.layout_administrative_container, "field 'eventsContainer'", ViewGroup.class);
    target.addEventsButton = Utils.findRequiredView(source, R.id.textview_add_administrative, "field 'addEventsButton'");
    target.requestsHeadingView = Utils.findRequiredView(source, R.id.layout_vip_requests_heading, "field 'requestsHeadingView'");
    // Typed as ImageButton. If the layout puts another widget class under this id, the cast fails
    // in the constructor.
    target.addRequestButton = Utils.findRequiredViewAsType(source, R.id.button_add_request, "field 'addRequestButton'", ImageButton.class);
    target.requestsContainer = Utils.findRequiredViewAsType(source, R.id.layout_vip_requests_container, "field 'requestsContainer'", ViewGroup.class);
    target.documentsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_documents_heading, "field 'documentsHeadingTextView'", TextView.class);
    target.documentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_vip_documents_container, "field 'documentsContainer'", RecyclerView.class);
    target.addDocumentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_add_documents_container, "field 'addDocumentsContainer'", ViewGroup.class);
    target.invoicesHeadingView = Utils.findRequiredView(source, R.id.layout_vip_invoices_heading, "field 'invoicesHeadingView'");
    target.invoicesHeadingIconTextView = Utils.findRequiredViewAsType(source, R.id.textview_vip_invoices_heading_icon, "field 'invoicesHeadingIconTextView'", TextView.class);
    target.invoicesContainer = Utils.findRequiredViewAsType(source, R.id.layout_vip_invoices_container, "field 'invoicesContainer'", ViewGroup.class);
    target.invoicesControlsContainer = Utils.findRequiredView(source, R.id.layout_vip_invoices_controls, "field 'invoicesControlsContainer'");
    target.createInvoiceButton = Utils.findRequiredView(source, R.id.textview_create_invoice, "field 'createInvoiceButton'");
    // Not a view. animationDuration is read from an integer resource through the context of
    // source, so it takes the value the current resource configuration supplies. unbind leaves it
    // alone, because an int holds no reference into the view tree.
    target.animationDuration = source.getContext().getResources().getInteger(R.integer.global_animation_duration);
  }

  /**
   * Should run before the fragment's views are discarded, so the fragment stops holding them. A
   * second call on the same binding throws.
   */
  @Override
  public void unbind() {
    // The local copy lets the method clear this.target first and still reach the fragment for the
    // nulling below.
    PatientDashboardFragment target = this.target;
    // A null target means unbind already ran. The exception makes a double unbind fail loudly
    // instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once the reference is dropped here, keeping this binding object no longer keeps the fragment
    // reachable through it.
    this.target = null;

    // Fields are cleared in the order they were assigned. Each view field set in the constructor
    // has a matching null here, so a binding added above needs a matching line below.
    target.headingPatientStatusTextView = null;
    target.patientStatusNoActivitySection = null;
    target.patientStatusNoActivityTextView = null;
    target.patientStatusOutstandingInvoicesIndicator = null;
    target.patientStatusStartAVisitButton = null;
    target.patientStatusStartAVideoConsultationButton = null;
    target.patientStatusScheduleAppointmentButton = null;
    target.appointmentsContainer = null;
    target.openReferralsContainer = null;
    target.headingOpenRequestsTextView = null;
    target.openRequestsContainerView = null;
    target.patientHighlightsHeadingContainer = null;
    target.patientHighlightsHeadingTextView = null;
    target.patientHighlightsPinningButton = null;
    target.patientHighlightsSpace = null;
    target.patientHighlightsProgressBar = null;
    target.patientHighlightsNoDataTextView = null;
    target.patientHighlightsRecyclerView = null;
    target.vipHeadingContainer = null;
    target.vipHeadingVisitInProgressTextView = null;
    target.vipHeadingPatientNameTextView = null;
    target.vipHeadingNewPatientIndicatorImageView = null;
    target.vipSection = null;
    target.vipStartTimeTextView = null;
    target.vipDepartmentTextView = null;
    target.vipLocationTextView = null;
    target.vipLocationHistoryImageButton = null;
    target.vipLocationTransferImageButton = null;
    target.vipLocationTransferHistoryTextView = null;
    target.vipPhysicianTextView = null;
    target.vipReferralTypeTextView = null;
    target.vipReferredByTextView = null;
    target.vipReasonTextView = null;
    target.vipStartNotesTextView = null;
    target.vipOpenAppointmentsIndicatorTextView = null;
    target.vipOutstandingInvoicesIndicatorTextView = null;
    target.vipEndVisitButton = null;
    target.vipAdmitPatientButton = null;
    target.vipBeginConsultationButton = null;
    // Cleared even though the optional lookup may already have left it null; assigning null again
    // has no effect.
    target.vipScheduleFollowupSpace = null;
    target.vipScheduleFollowupButton = null;
    target.vipContentSection = null;
    target.quickToolsHeadingTextView = null;
    target.quickToolsContainer = null;
    target.quickToolsEditEHRTextView = null;
    target.quickToolsAddPrescriptionsTextView = null;
    target.quickToolsAddPhotosButton = null;
    target.quickToolsRequestLabsButton = null;
    target.quickToolsBrowseGalleryTextView = null;
    target.quickToolsApplyPresetTextView = null;
    target.observationsHeading = null;
    target.observationsContainerDivider = null;
    target.observationsContainer = null;
    target.addObservationsButton = null;
    target.photosContainer = null;
    target.evaluationsHeading = null;
    target.evaluationsContainerDivider = null;
    target.evaluationsContainer = null;
    target.addEvaluationsButton = null;
    target.treatmentsHeading = null;
    target.prescriptionsContainer = null;
    target.treatmentsContainerDivider = null;
    target.treatmentsContainer = null;
    target.addTreatmentsButton = null;
    target.administrativeHeading = null;
    target.eventsContainerDivider = null;
    target.eventsContainer = null;
    target.addEventsButton = null;
    target.requestsHeadingView = null;
    target.addRequestButton = null;
    target.requestsContainer = null;
    target.documentsHeadingTextView = null;
    target.documentsContainer = null;
    target.addDocumentsContainer = null;
    target.invoicesHeadingView = null;
    target.invoicesHeadingIconTextView = null;
    target.invoicesContainer = null;
    target.invoicesControlsContainer = null;
    // This is the last view field. animationDuration keeps its value after unbind, and a new
    // binding built for the same fragment would reassign every field.
    target.createInvoiceButton = null;
  }
}
