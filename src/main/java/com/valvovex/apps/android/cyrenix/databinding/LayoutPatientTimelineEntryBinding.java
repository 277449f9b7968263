/*
 * Wraps one patient timeline entry layout: a LinearLayout root with a heading image, a principal
 * participant text, and five sections for documents, evaluations, events, observations and
 * treatments. Each section is exposed as three fields: a LinearLayout container, a subheading
 * TextView and an inner container. The inner container is a RecyclerView for documents and a
 * FlowLayout for the other four. Both inflate overloads end in bind, which looks up all seventeen
 * children by id, stops at the first missing one and throws naming it, and otherwise builds the
 * binding once through the private constructor.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutPatientTimelineEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewHeadingNdhmLinked;

  @NonNull
  public final LinearLayout layoutDocumentsContainer;

  /**
   * Documents is the only section whose inner container is a RecyclerView; the other four sections
   * use FlowLayout.
   */
  @NonNull
  public final RecyclerView layoutEhrentryContainerDocuments;

  /**
   * FlowLayout comes from org.apmem.tools.layouts, not from the platform or AndroidX. The layout
   * must declare this same class for the casts in bind to succeed.
   */
  @NonNull
  public final FlowLayout layoutEhrentryContainerEvaluations;

  @NonNull
  public final FlowLayout layoutEhrentryContainerEvents;

  @NonNull
  public final FlowLayout layoutEhrentryContainerObservations;

  @NonNull
  public final FlowLayout layoutEhrentryContainerTreatments;

  /**
   * These four LinearLayout section containers match the FlowLayout fields above by section name:
   * evaluations, events, observations and treatments.
   */
  @NonNull
  public final LinearLayout layoutEvaluationsContainer;

  @NonNull
  public final LinearLayout layoutEventsContainer;

  @NonNull
  public final LinearLayout layoutObservationsContainer;

  @NonNull
  public final LinearLayout layoutTreatmentsContainer;

  /**
   * There is one subheading per section, matched to the containers above by the same section
   * names.
   */
  @NonNull
  public final TextView textviewEncounterSubheadingDocuments;

  @NonNull
  public final TextView textviewEncounterSubheadingEvaluations;

  @NonNull
  public final TextView textviewEncounterSubheadingEvents;

  @NonNull
  public final TextView textviewEncounterSubheadingObservations;

  @NonNull
  public final TextView textviewEncounterSubheadingTreatments;

  @NonNull
  public final TextView textviewPrincipalParticipant;

  /**
   * The parameter order must match the argument order in bind exactly. Many parameters share a
   * type, so swapping two of them, such as two FlowLayouts or two TextViews, still compiles but
   * wires each field to the wrong view.
   */
  private LayoutPatientTimelineEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewHeadingNdhmLinked,
      @NonNull LinearLayout layoutDocumentsContainer,
      @NonNull RecyclerView layoutEhrentryContainerDocuments,
      @NonNull FlowLayout layoutEhrentryContainerEvaluations,
      @NonNull FlowLayout layoutEhrentryContainerEvents,
      @NonNull FlowLayout layoutEhrentryContainerObservations,
      @NonNull FlowLayout layoutEhrentryContainerTreatments,
      @NonNull LinearLayout layoutEvaluationsContainer,
      @NonNull LinearLayout layoutEventsContainer,
      @NonNull LinearLayout layoutObservationsContainer,
      @NonNull LinearLayout layoutTreatmentsContainer,
      @NonNull TextView textviewEncounterSubheadingDocuments,
      @NonNull TextView textviewEncounterSubheadingEvaluations,
      @NonNull TextView textviewEncounterSubheadingEvents,
      @NonNull TextView textviewEncounterSubheadingObservations,
      @NonNull TextView textviewEncounterSubheadingTreatments,
      @NonNull TextView textviewPrincipalParticipant) {
    this.rootView = rootView;
    this.imageviewHeadingNdhmLinked = imageviewHeadingNdhmLinked;
    this.layoutDocumentsContainer = layoutDocumentsContainer;
    this.layoutEhrentryContainerDocuments = layoutEhrentryContainerDocuments;
    this.layoutEhrentryContainerEvaluations = layoutEhrentryContainerEvaluations;
    this.layoutEhrentryContainerEvents = layoutEhrentryContainerEvents;
    this.layoutEhrentryContainerObservations = layoutEhrentryContainerObservations;
    this.layoutEhrentryContainerTreatments = layoutEhrentryContainerTreatments;
    this.layoutEvaluationsContainer = layoutEvaluationsContainer;
    this.layoutEventsContainer = layoutEventsContainer;
    this.layoutObservationsContainer = layoutObservationsContainer;
    this.layoutTreatmentsContainer = layoutTreatmentsContainer;
    this.textviewEncounterSubheadingDocuments = textviewEncounterSubheadingDocuments;
    this.textviewEncounterSubheadingEvaluations = textviewEncounterSubheadingEvaluations;
    this.textviewEncounterSubheadingEvents = textviewEncounterSubheadingEvents;
    this.textviewEncounterSubheadingObservations = textviewEncounterSubheadingObservations;
    this.textviewEncounterSubheadingTreatments = textviewEncounterSubheadingTreatments;
    this.textviewPrincipalParticipant = textviewPrincipalParticipant;
  }

  /**
   * The return type is narrowed from View to LinearLayout, so callers get the root as a
   * LinearLayout without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientTimelineEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and added here only when attachToParent
   * is true, so bind always receives the layout's own root. parent is still used to build the
   * root's layout parameters, and it must not be null when attachToParent is true.
   */
  @NonNull
  public static LayoutPatientTimelineEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_patient_timeline_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientTimelineEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // A break from this labeled block skips the return and goes to the error path after it, with
    // id holding the view that was not found.
    missingId: {
      // Lookups run in field order. When several views are missing, the error names only the first
      // one in this sequence.
      id = R.id.imageview_heading_ndhm_linked;
      ImageView imageviewHeadingNdhmLinked = (ImageView) rootView.findViewById(id);
      if (imageviewHeadingNdhmLinked == null) {
        break missingId;
      }

      id = R.id.layout_documents_container;
      LinearLayout layoutDocumentsContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutDocumentsContainer == null) {
        break missingId;
      }

      id = R.id.layout_ehrentry_container_documents;
      RecyclerView layoutEhrentryContainerDocuments = (RecyclerView) rootView.findViewById(id);
      if (layoutEhrentryContainerDocuments == null) {
        break missingId;
      }

      id = R.id.layout_ehrentry_container_evaluations;
      // If the view with this id is not a FlowLayout of the imported class, this cast throws a
      // ClassCastException rather than the named missing-view error.
      FlowLayout layoutEhrentryContainerEvaluations = (FlowLayout) rootView.findViewById(id);
      if (layoutEhrentryContainerEvaluations == null) {
        break missingId;
      }

      id = R.id.layout_ehrentry_container_events;
      FlowLayout layoutEhrentryContainerEvents = (FlowLayout) rootView.findViewById(id);
      if (layoutEhrentryContainerEvents == null) {
        break missingId;
      }

      id = R.id.layout_ehrentry_container_observations;
      FlowLayout layoutEhrentryContainerObservations = (FlowLayout) rootView.findViewById(id);
      if (layoutEhrentryContainerObservations == null) {
        break missingId;
      }

      id = R.id.layout_ehrentry_container_treatments;
      FlowLayout layoutEhrentryContainerTreatments = (FlowLayout) rootView.findViewById(id);
      if (layoutEhrentryContainerTreatments == null) {
        break missingId;
      }

      id = R.id.layout_evaluations_container;
      LinearLayout layoutEvaluationsContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutEvaluationsContainer == null) {
        break missingId;
      }

      id = R.id.layout_events_container;
      LinearLayout layoutEventsContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutEventsContainer == null) {
        break missingId;
      }

      id = R.id.layout_observations_container;
      LinearLayout layoutObservationsContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutObservationsContainer == null) {
        break missingId;
      }

      id = R.id.layout_treatments_container;
      LinearLayout layoutTreatmentsContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutTreatmentsContainer == null) {
        break missingId;
      }

      id = R.id.textview_encounter_subheading_documents;
      TextView textviewEncounterSubheadingDocuments = (TextView) rootView.findViewById(id);
      if (textviewEncounterSubheadingDocuments == null) {
        break missingId;
      }

      id = R.id.textview_encounter_subheading_evaluations;
      TextView textviewEncounterSubheadingEvaluations = (TextView) rootView.findViewById(id);
      if (textviewEncounterSubheadingEvaluations == null) {
        break missingId;
      }

      id = R.id.textview_encounter_subheading_events;
      TextView textviewEncounterSubheadingEvents = (TextView) rootView.findViewById(id);
      if (textviewEncounterSubheadingEvents == null) {
        break missingId;
      }

      id = R.id.textview_encounter_subheading_observations;
      TextView textviewEncounterSubheadingObservations = (TextView) rootView.findViewById(id);
      if (textviewEncounterSubheadingObservations == null) {
        break missingId;
      }

      id = R.id.textview_encounter_subheading_treatments;
      TextView textviewEncounterSubheadingTreatments = (TextView) rootView.findViewById(id);
      if (textviewEncounterSubheadingTreatments == null) {
        break missingId;
      }

      id = R.id.textview_principal_participant;
      TextView textviewPrincipalParticipant = (TextView) rootView.findViewById(id);
      if (textviewPrincipalParticipant == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seventeen lookups succeed. A root of
      // another type throws a ClassCastException here, with no resource name in the message.
      return new LayoutPatientTimelineEntryBinding((LinearLayout) rootView,
          imageviewHeadingNdhmLinked, layoutDocumentsContainer, layoutEhrentryContainerDocuments,
          layoutEhrentryContainerEvaluations, layoutEhrentryContainerEvents,
          layoutEhrentryContainerObservations, layoutEhrentryContainerTreatments,
          layoutEvaluationsContainer, layoutEventsContainer, layoutObservationsContainer,
          layoutTreatmentsContainer, textviewEncounterSubheadingDocuments,
          textviewEncounterSubheadingEvaluations, textviewEncounterSubheadingEvents,
          textviewEncounterSubheadingObservations, textviewEncounterSubheadingTreatments,
          textviewPrincipalParticipant);
    }
    // For example, if every view up to the events container is found but
    // layout_observations_container is missing, id still holds that id and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
