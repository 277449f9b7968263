/*
 * Wires the fifteen views of one timeline card into a TimelineEntryViewHolder by resource id and
 * releases them on unbind. The section wrappers (observations, evaluations, treatments, events,
 * documents area) are looked up as plain Views, because the holder only toggles their visibility.
 * Each inner container is cast to ViewGroup, or to RecyclerView for documents, because tiles are
 * added to it or an adapter is set on it. Any lookup throws when the id is missing from the layout
 * or the view has the wrong type, and the quoted field name goes into the message.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class PatientTimelineFragment$TimelineEntryViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already unbound.
   */
  private PatientTimelineFragment.TimelineEntryViewHolder target;

  public PatientTimelineFragment$TimelineEntryViewHolder_ViewBinding(
      PatientTimelineFragment.TimelineEntryViewHolder target, View source) {
    this.target = target;

    target.sourceIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.imageview_sourceindicator, "field 'sourceIndicatorImageView'", ImageView.class);
    target.encounterTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_encounter_type, "field 'encounterTypeTextView'", TextView.class);
    target.encounterDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_heading_encounter_date, "field 'encounterDateTextView'", TextView.class);
    target.ndhmLinkedImageView = Utils.findRequiredViewAsType(source, R.id.imageview_heading_ndhm_linked, "field 'ndhmLinkedImageView'", ImageView.class);
    target.principalParticipantTextView = Utils.findRequiredViewAsType(source, R.id.textview_principal_participant, "field 'principalParticipantTextView'", TextView.class);
    // A plain lookup with no cast, since the field is declared as View.
    target.observationsContainer = Utils.findRequiredView(source, R.id.layout_observations_container, "field 'observationsContainer'");
    target.observationsEHRContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehrentry_container_observations, "field 'observationsEHRContainer'", ViewGroup.class);
    target.evaluationsContainer = Utils.findRequiredView(source, R.id.layout_evaluations_container, "field 'evaluationsContainer'");
    target.evaluationsEHRContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehrentry_container_evaluations, "field 'evaluationsEHRContainer'", ViewGroup.class);
    target.treatmentsContainer = Utils.findRequiredView(source, R.id.layout_treatments_container, "field 'treatmentsContainer'");
    target.treatmentsEHRContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehrentry_container_treatments, "field 'treatmentsEHRContainer'", ViewGroup.class);
    target.eventsContainer = Utils.findRequiredView(source, R.id.layout_events_container, "field 'eventsContainer'");
    target.eventsEHRContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehrentry_container_events, "field 'eventsEHRContainer'", ViewGroup.class);
    target.documentsAreaContainer = Utils.findRequiredView(source, R.id.layout_documents_container, "field 'documentsAreaContainer'");
    // Cast to RecyclerView because the holder sets a grid adapter on it.
    target.documentsContainer = Utils.findRequiredViewAsType(source, R.id.layout_ehrentry_container_documents, "field 'documentsContainer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PatientTimelineFragment.TimelineEntryViewHolder target = this.target;
    // Only the first unbind clears the fields; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer holds the holder.
    this.target = null;

    target.sourceIndicatorImageView = null;
    target.encounterTypeTextView = null;
    target.encounterDateTextView = null;
    target.ndhmLinkedImageView = null;
    target.principalParticipantTextView = null;
    target.observationsContainer = null;
    target.observationsEHRContainer = null;
    target.evaluationsContainer = null;
    target.evaluationsEHRContainer = null;
    target.treatmentsContainer = null;
    target.treatmentsEHRContainer = null;
    target.eventsContainer = null;
    target.eventsEHRContainer = null;
    target.documentsAreaContainer = null;
    target.documentsContainer = null;
  }
}
