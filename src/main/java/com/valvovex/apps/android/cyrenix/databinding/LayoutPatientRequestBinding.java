/*
 * Wraps the patient request layout, whose ConstraintLayout root holds two buttons, five text
 * views, two RecyclerViews, a FlowLayout, a heading container, a barrier and an included loading
 * overlay, and exposes each as a final field. Both inflate overloads end in bind. bind looks up
 * every child by id in field order and throws a NullPointerException naming the first id not
 * found. The loading overlay is not kept as a plain view: bind hands the found view to
 * LayoutLoadingoverlayAltBinding.bind and stores the nested binding it returns.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutPatientRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierButtonsStart;

  @NonNull
  public final Button buttonCancelRequest;

  @NonNull
  public final Button buttonShowResults;

  @NonNull
  public final RecyclerView layoutContainerDocuments;

  @NonNull
  public final FlowLayout layoutContainerEhrEntries;

  @NonNull
  public final FrameLayout layoutHeadingContainer;

  @NonNull
  public final RecyclerView layoutPhotosContainer;

  /**
   * This is a nested binding built from the view found under R.id.layout_results_loading_overlay,
   * not that view itself, so the overlay's own views are reached through this object.
   */
  @NonNull
  public final LayoutLoadingoverlayAltBinding layoutResultsLoadingOverlay;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewHeading;

  @NonNull
  public final TextView textviewNotes;

  @NonNull
  public final TextView textviewReferee;

  @NonNull
  public final TextView textviewStatus;

  /**
   * Only bind calls this, and each argument has already passed its null check there, so none of
   * these fields is null once the object exists.
   */
  private LayoutPatientRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierButtonsStart, @NonNull Button buttonCancelRequest,
      @NonNull Button buttonShowResults, @NonNull RecyclerView layoutContainerDocuments,
      @NonNull FlowLayout layoutContainerEhrEntries, @NonNull FrameLayout layoutHeadingContainer,
      @NonNull RecyclerView layoutPhotosContainer,
      @NonNull LayoutLoadingoverlayAltBinding layoutResultsLoadingOverlay,
      @NonNull TextView textviewDate, @NonNull TextView textviewHeading,
      @NonNull TextView textviewNotes, @NonNull TextView textviewReferee,
      @NonNull TextView textviewStatus) {
    this.rootView = rootView;
    this.barrierButtonsStart = barrierButtonsStart;
    this.buttonCancelRequest = buttonCancelRequest;
    this.buttonShowResults = buttonShowResults;
    this.layoutContainerDocuments = layoutContainerDocuments;
    this.layoutContainerEhrEntries = layoutContainerEhrEntries;
    this.layoutHeadingContainer = layoutHeadingContainer;
    this.layoutPhotosContainer = layoutPhotosContainer;
    this.layoutResultsLoadingOverlay = layoutResultsLoadingOverlay;
    this.textviewDate = textviewDate;
    this.textviewHeading = textviewHeading;
    this.textviewNotes = textviewNotes;
    this.textviewReferee = textviewReferee;
    this.textviewStatus = textviewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching and then added here only when asked, so bind always
   * receives the layout's root and not parent. If attachToParent is true while parent is null,
   * addView throws.
   */
  @NonNull
  public static LayoutPatientRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_patient_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientRequestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Any break jumps past the only return to the error path after the block, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.barrier_buttons_start;
      // The cast is checked only at run time. A view under this id with another type throws a
      // ClassCastException here, and that exception is not turned into the missing-view message.
      Barrier barrierButtonsStart = (Barrier) rootView.findViewById(id);
      if (barrierButtonsStart == null) {
        break missingId;
      }

      id = R.id.button_cancel_request;
      Button buttonCancelRequest = (Button) rootView.findViewById(id);
      if (buttonCancelRequest == null) {
        break missingId;
      }

      id = R.id.button_show_results;
      Button buttonShowResults = (Button) rootView.findViewById(id);
      if (buttonShowResults == null) {
        break missingId;
      }

      id = R.id.layout_container_documents;
      RecyclerView layoutContainerDocuments = (RecyclerView) rootView.findViewById(id);
      if (layoutContainerDocuments == null) {
        break missingId;
      }

      id = R.id.layout_container_ehr_entries;
      FlowLayout layoutContainerEhrEntries = (FlowLayout) rootView.findViewById(id);
      if (layoutContainerEhrEntries == null) {
        break missingId;
      }

      id = R.id.layout_heading_container;
      FrameLayout layoutHeadingContainer = (FrameLayout) rootView.findViewById(id);
      if (layoutHeadingContainer == null) {
        break missingId;
      }

      id = R.id.layout_photos_container;
      RecyclerView layoutPhotosContainer = (RecyclerView) rootView.findViewById(id);
      if (layoutPhotosContainer == null) {
        break missingId;
      }

      id = R.id.layout_results_loading_overlay;
      // The overlay is fetched as a plain View because only its presence is checked here.
      View layoutResultsLoadingOverlay = rootView.findViewById(id);
      if (layoutResultsLoadingOverlay == null) {
        break missingId;
      }
      // An exception thrown inside this nested bind call passes straight out of this method and
      // never reaches the missing-view message below.
      LayoutLoadingoverlayAltBinding binding_layoutResultsLoadingOverlay = LayoutLoadingoverlayAltBinding.bind(layoutResultsLoadingOverlay);

      id = R.id.textview_date;
      TextView textviewDate = (TextView) rootView.findViewById(id);
      if (textviewDate == null) {
        break missingId;
      }

      id = R.id.textview_heading;
      TextView textviewHeading = (TextView) rootView.findViewById(id);
      if (textviewHeading == null) {
        break missingId;
      }

      id = R.id.textview_notes;
      TextView textviewNotes = (TextView) rootView.findViewById(id);
      if (textviewNotes == null) {
        break missingId;
      }

      id = R.id.textview_referee;
      TextView textviewReferee = (TextView) rootView.findViewById(id);
      if (textviewReferee == null) {
        break missingId;
      }

      id = R.id.textview_status;
      TextView textviewStatus = (TextView) rootView.findViewById(id);
      if (textviewStatus == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has passed, so a root
      // of another type throws a ClassCastException at this point.
      return new LayoutPatientRequestBinding((ConstraintLayout) rootView, barrierButtonsStart,
          buttonCancelRequest, buttonShowResults, layoutContainerDocuments,
          layoutContainerEhrEntries, layoutHeadingContainer, layoutPhotosContainer,
          binding_layoutResultsLoadingOverlay, textviewDate, textviewHeading, textviewNotes,
          textviewReferee, textviewStatus);
    }
    // For example, if the barrier and the cancel button are found but button_show_results is
    // missing, id still holds R.id.button_show_results and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
