/*
 * Binds a PatientEHRFragment to its inflated layout. The constructor looks up every view the
 * fragment uses by resource id in the source view and writes each one into the fragment's
 * package-visible fields, then loads eight drawables through the source view's context. unbind()
 * reverses only the view lookups: it sets those fields to null and drops this object's reference
 * to the fragment, so a second call fails. The constructor must run before the fragment touches
 * any of these fields.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

/**
 * Implements ButterKnife's Unbinder so the caller can keep this object and release the bindings
 * later through a single unbind() call.
 */
public class PatientEHRFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind() and is null afterwards, which is how unbind()
     * detects a repeated call.
     */
    private PatientEHRFragment target;

    /**
     * Every lookup uses a required variant. If the layout lacks any of these ids, or holds a
     * different class than the one requested, ButterKnife throws here instead of leaving a null
     * field for the fragment to hit later.
     */
    public PatientEHRFragment_ViewBinding(PatientEHRFragment target, View source) {
        this.target = target;

        // mainContainer is looked up without a type, so any View subclass at this id is accepted.
        // The quoted field description is only used in the exception message when the id is not
        // found.
        target.mainContainer = Utils.findRequiredView(source, R.id.layout_ehr_entry_container, "field 'mainContainer'");
        target.noEntriesTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_no_entries, "field 'noEntriesTextView'", TextView.class);
        // The observations, evaluations, treatments, events and documents sections each bind the
        // same five views in the same order: heading, spacer, progress bar, empty-state text and
        // entry container. A new section built on this pattern needs all five ids in the layout,
        // or binding fails.
        target.observationsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_heading_observations, "field 'observationsHeadingTextView'", TextView.class);
        target.observationsSpace = Utils.findRequiredViewAsType(source, R.id.space_ehr_observations, "field 'observationsSpace'", Space.class);
        target.observationsLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_ehr_observations, "field 'observationsLoadingProgressBar'", ProgressBar.class);
        target.emptyObservationsTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_observations_empty, "field 'emptyObservationsTextView'", TextView.class);
        target.observationsContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehr_observations_container, "field 'observationsContainer'", ViewGroup.class);
        target.evaluationsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_heading_evaluations, "field 'evaluationsHeadingTextView'", TextView.class);
        target.evaluationsSpace = Utils.findRequiredViewAsType(source, R.id.space_ehr_evaluations, "field 'evaluationsSpace'", Space.class);
        target.evaluationsLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_ehr_evaluations, "field 'evaluationsLoadingProgressBar'", ProgressBar.class);
        target.emptyEvaluationsTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_evaluations_empty, "field 'emptyEvaluationsTextView'", TextView.class);
        target.evaluationsContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehr_evaluations_container, "field 'evaluationsContainer'", ViewGroup.class);
        target.treatmentsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_heading_treatments, "field 'treatmentsHeadingTextView'", TextView.class);
        target.treatmentsSpace = Utils.findRequiredViewAsType(source, R.id.space_ehr_treatments, "field 'treatmentsSpace'", Space.class);
        target.treatmentsLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_ehr_treatments, "field 'treatmentsLoadingProgressBar'", ProgressBar.class);
        target.emptyTreatmentsTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_treatments_empty, "field 'emptyTreatmentsTextView'", TextView.class);
        target.treatmentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehr_treatments_container, "field 'treatmentsContainer'", ViewGroup.class);
        target.eventsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_heading_events, "field 'eventsHeadingTextView'", TextView.class);
        target.eventsSpace = Utils.findRequiredViewAsType(source, R.id.space_ehr_events, "field 'eventsSpace'", Space.class);
        target.eventsLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_ehr_events, "field 'eventsLoadingProgressBar'", ProgressBar.class);
        target.emptyEventsTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_events_empty, "field 'emptyEventsTextView'", TextView.class);
        target.eventsContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehr_events_container, "field 'eventsContainer'", ViewGroup.class);
        target.documentsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_heading_documents, "field 'documentsHeadingTextView'", TextView.class);
        target.documentsSpace = Utils.findRequiredViewAsType(source, R.id.space_ehr_documents, "field 'documentsSpace'", Space.class);
        target.documentsLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_ehr_documents, "field 'documentsLoadingProgressBar'", ProgressBar.class);
        target.emptyDocumentsTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_documents_empty, "field 'emptyDocumentsTextView'", TextView.class);
        target.documentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehr_documents_container, "field 'documentsContainer'", ViewGroup.class);
        // The consents section differs from the other sections. Its heading sits inside its own
        // ViewGroup next to a refresh ImageButton, and it adds a buttons container holding a
        // show-more Button and an add ImageButton.
        target.ndhmPatientRecordsConsentsHeadingContainer = Utils.findRequiredViewAsType(source, R.id.textview_ehr_heading_ndhm_patient_records_consents_container, "field 'ndhmPatientRecordsConsentsHeadingContainer'", ViewGroup.class);
        target.ndhmPatientRecordsConsentsHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_heading_ndhm_patient_records_consents, "field 'ndhmPatientRecordsConsentsHeadingTextView'", TextView.class);
        target.ndhmPatientRecordsConsentsRefreshButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_ndhm_patient_records_consents_refresh, "field 'ndhmPatientRecordsConsentsRefreshButton'", ImageButton.class);
        target.ndhmPatientRecordsConsentsSpace = Utils.findRequiredViewAsType(source, R.id.space_ehr_ndhm_patient_records_consents, "field 'ndhmPatientRecordsConsentsSpace'", Space.class);
        target.ndhmPatientRecordsConsentsProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_ehr_ndhm_patient_records_consents, "field 'ndhmPatientRecordsConsentsProgressBar'", ProgressBar.class);
        target.ndhmPatientRecordsConsentsNoActiveOrPendingTextView = Utils.findRequiredViewAsType(source, R.id.textview_ehr_ndhm_patient_records_consents_no_active, "field 'ndhmPatientRecordsConsentsNoActiveOrPendingTextView'", TextView.class);
        target.ndhmPatientRecordsConsentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehr_ndhm_patient_records_container, "field 'ndhmPatientRecordsConsentsContainer'", ViewGroup.class);
        target.ndhmPatientRecordsConsentsButtonsContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehr_ndhm_patient_records_buttons, "field 'ndhmPatientRecordsConsentsButtonsContainer'", ViewGroup.class);
        target.ndhmPatientRecordsConsentsShowMoreButton = Utils.findRequiredViewAsType(source, R.id.button_ehr_ndhm_patient_records_show_more, "field 'ndhmPatientRecordsConsentsShowMoreButton'", Button.class);
        // Although its id starts with button_, this view must be an ImageButton, which is not a
        // Button subclass; otherwise the typed lookup throws.
        target.ndhmPatientRecordsConsentsAddButton = Utils.findRequiredViewAsType(source, R.id.button_ehr_ndhm_patient_records_add, "field 'ndhmPatientRecordsConsentsAddButton'", ImageButton.class);
        // Bound from imagebutton_refresh, a different id from the consents refresh button above,
        // so the two are separate views.
        target.refreshButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_refresh, "field 'refreshButton'", ImageButton.class);

        // The drawables are resolved with the context of the inflated view, so ContextCompat
        // applies that context's theme when creating them. They are loaded once per binding.
        Context context = source.getContext();
        // Two pairs of alternate icons, collapsed versus expanded and alphabetic versus timeline
        // mode, are kept as fields so later code can reuse the same Drawable objects without
        // resolving the resources again.
        target.collapsedGroupDrawable             = ContextCompat.getDrawable(context, R.drawable.ic_chevron_right_white_18dp);
        target.expandedGroupDrawable              = ContextCompat.getDrawable(context, R.drawable.ic_expand_more_white_18dp);
        target.toAlphabeticListModeDrawable       = ContextCompat.getDrawable(context, R.drawable.ic_sort_by_alpha_white_18dp);
        target.toTimelineListModeDrawable         = ContextCompat.getDrawable(context, R.drawable.ic_timeline_white_18dp);
        // One icon for each of the four consent statuses: active, error, historical and pending.
        target.patientRecordsConsentStatusActiveIcon   = ContextCompat.getDrawable(context, R.drawable.icon_patientrecordsconsentstatus_active);
        target.patientRecordsConsentStatusErrorIcon    = ContextCompat.getDrawable(context, R.drawable.icon_patientrecordsconsentstatus_error);
        target.patientRecordsConsentStatusHistoricalIcon = ContextCompat.getDrawable(context, R.drawable.icon_patientrecordsconsentstatus_historical);
        target.patientRecordsConsentStatusPendingIcon  = ContextCompat.getDrawable(context, R.drawable.icon_patientrecordsconsentstatus_pending);
    }

    /**
     * Call this at most once per binding. Afterwards the fragment's view fields are null, so any
     * code that reads them after this point sees null.
     */
    @Override
    public void unbind() {
        PatientEHRFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException here, rather
        // than a NullPointerException on the field writes below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so this binding object no longer references the
        // fragment even if a later step fails.
        this.target = null;

        // Only view fields are nulled; the eight drawable fields assigned in the constructor keep
        // their values after unbind().
        target.mainContainer = null;
        target.noEntriesTextView = null;
        target.observationsHeadingTextView = null;
        target.observationsSpace = null;
        target.observationsLoadingProgressBar = null;
        target.emptyObservationsTextView = null;
        target.observationsContainer = null;
        target.evaluationsHeadingTextView = null;
        target.evaluationsSpace = null;
        target.evaluationsLoadingProgressBar = null;
        target.emptyEvaluationsTextView = null;
        target.evaluationsContainer = null;
        target.treatmentsHeadingTextView = null;
        target.treatmentsSpace = null;
        target.treatmentsLoadingProgressBar = null;
        target.emptyTreatmentsTextView = null;
        target.treatmentsContainer = null;
        target.eventsHeadingTextView = null;
        target.eventsSpace = null;
        target.eventsLoadingProgressBar = null;
        target.emptyEventsTextView = null;
        target.eventsContainer = null;
        target.documentsHeadingTextView = null;
        target.documentsSpace = null;
        target.documentsLoadingProgressBar = null;
        target.emptyDocumentsTextView = null;
        target.documentsContainer = null;
        target.ndhmPatientRecordsConsentsHeadingContainer = null;
        target.ndhmPatientRecordsConsentsHeadingTextView = null;
        target.ndhmPatientRecordsConsentsRefreshButton = null;
        target.ndhmPatientRecordsConsentsSpace = null;
        target.ndhmPatientRecordsConsentsProgressBar = null;
        target.ndhmPatientRecordsConsentsNoActiveOrPendingTextView = null;
        target.ndhmPatientRecordsConsentsContainer = null;
        target.ndhmPatientRecordsConsentsButtonsContainer = null;
        target.ndhmPatientRecordsConsentsShowMoreButton = null;
        target.ndhmPatientRecordsConsentsAddButton = null;
        target.refreshButton = null;
    }
}
