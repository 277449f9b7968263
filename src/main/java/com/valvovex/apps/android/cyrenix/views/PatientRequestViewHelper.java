/*
 * Connects a request-detail layout to a PatientRequestViewController. It binds the child views and
 * sets up two grid RecyclerViews, one for documents and one for photo thumbnails. It then
 * subscribes to controller streams that fill the text fields, fade the action buttons and loading
 * overlay in or out, and rebuild the results sections. Button clicks are sent back to the
 * controller as completable actions. Every subscription is registered through helpers inherited
 * from ViewHelperBase.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.IconAndLabelGridAdapter;
import com.valvovex.apps.android.cyrenix.helpers.PatientPhotoThumbnailViewGridAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;

import io.reactivex.functions.Consumer;

public class PatientRequestViewHelper extends ViewHelperBase {
  private final ConstraintLayout view;
  @BindView(R.id.textview_heading)
  TextView headingTextView;
  @BindView(R.id.textview_date)
  TextView dateTextView;
  @BindView(R.id.textview_referee)
  TextView refereeTextView;
  @BindView(R.id.textview_status)
  TextView statusTextView;
  @BindView(R.id.textview_notes)
  TextView notesTextView;
  @BindView(R.id.button_show_results)
  Button showResultsButton;
  @BindView(R.id.button_cancel_request)
  Button cancelRequestButton;
  @BindView(R.id.layout_results_loading_overlay)
  View resultsLoadingOverlay;
  @BindView(R.id.layout_container_ehr_entries)
  ViewGroup ehrEntriesContainer;
  @BindView(R.id.layout_container_documents)
  RecyclerView documentsContainer;
  /**
   * Feeds the documents grid; it gets a fresh list each time results arrive.
   */
  private final IconAndLabelGridAdapter documentsGridAdapter;
  @BindView(R.id.layout_photos_container)
  RecyclerView photosContainer;
  private final PatientPhotoThumbnailViewGridAdapter photosContainerGridAdapter;

  public PatientRequestViewHelper(ConstraintLayout view, PatientRequestViewController controller) {
    super(view.getContext(), controller);
    // Binding must come first, because the annotated view fields are null until ButterKnife fills
    // them.
    ButterKnife.bind(this, view);
    this.view = view;

    // Documents Container
    documentsGridAdapter = new IconAndLabelGridAdapter(view.getContext(), false);
    // The column count comes from an integer resource, so it can differ between resource
    // configurations.
    documentsContainer.setLayoutManager(new GridLayoutManager(
        view.getContext(),
        view.getResources().getInteger(R.integer.patient_account_documents_grid_column_count)
    ));
    documentsContainer.setAdapter(documentsGridAdapter);

    // Photos Container
    this.photosContainerGridAdapter = new PatientPhotoThumbnailViewGridAdapter(context);
    photosContainer.setLayoutManager(new GridLayoutManager(
        view.getContext(),
        view.getResources().getInteger(R.integer.photos_thumbnail_container_grid_column_count)
    ));
    photosContainer.setAdapter(photosContainerGridAdapter);

    // Each text field is shown or hidden by setTextAndVisibility according to its value.
    subscribeHelperMainThread(controller.referralStatus(), new Consumer<PatientRequestViewController.ReferralStatusData>() {
      @Override
      public void accept(PatientRequestViewController.ReferralStatusData data) {
        Utils.setTextAndVisibility(data.heading, headingTextView);
        // The left compound icon is applied only when there is heading text; the other three
        // positions are cleared with 0.
        if (Utils.isNotBlank(data.heading)) {
          headingTextView.setCompoundDrawablesWithIntrinsicBounds(data.headingIconDrawableResId, 0, 0, 0);
        }
        Utils.setTextAndVisibility(data.date, dateTextView);
        Utils.setTextAndVisibility(data.sentTo, refereeTextView);
        Utils.setTextAndVisibility(data.status, statusTextView);
        if (Utils.isNotBlank(data.status)) {
          statusTextView.setCompoundDrawablesWithIntrinsicBounds(data.statusIconDrawableResId, 0, 0, 0);
        }
        Utils.setTextAndVisibility(data.notes, notesTextView);
      }
    });

    // The button's visibility follows the controller's boolean stream through a fade in or out.
    subscribeHelperMainThread(controller.allowCancelRequest(), RxUtils.fadeInOrOutView(cancelRequestButton));
    // flatMapCompletable runs the controller's completable for every click, and the resulting
    // subscription is handed to addDisposable.
    addDisposable(RxView.clicks(cancelRequestButton).flatMapCompletable(controller.consumeCancelRequestRequest).subscribe());
    subscribeHelperMainThread(controller.allowShowResults(), RxUtils.fadeInOrOutView(showResultsButton));
    addDisposable(RxView.clicks(showResultsButton).flatMapCompletable(controller.consumeShowResultsRequest).subscribe());
    // An absent Optional fades out the EHR and documents sections; the photos container keeps its
    // current state.
    subscribeHelperMainThread(controller.resultsData(), new Consumer<Optional<PatientRequestViewController.ResultsData>>() {
      @Override
      public void accept(Optional<PatientRequestViewController.ResultsData> optional) {
        if (!optional.isPresent()) {
          Utils.fadeOutView(ehrEntriesContainer);
          Utils.fadeOutView(documentsContainer);
        }
        else {
          final PatientRequestViewController.ResultsData data = optional.get();

          // EHR Entries
          ehrEntriesContainer.removeAllViews();
          if (Utils.isEmptyList(data.ehrEntryDataList)) {
            Utils.fadeOutView(ehrEntriesContainer);
          }
          else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            for (PatientRequestViewController.ResultsData.EHREntryData ehrEntryData : data.ehrEntryDataList) {
              // Inflating with the container as parent but attachToRoot false gives the tile the
              // container's layout params; addView then attaches it.
              View view = layoutInflater.inflate(R.layout.layout_patient_ehr_notes_tile, ehrEntriesContainer, false);
              ehrEntriesContainer.addView(view);
              // The shared notes tile's delete and clone buttons are hidden here, leaving a tile
              // that only shows a title and content.
              view.findViewById(R.id.button_delete).setVisibility(View.GONE);
              view.findViewById(R.id.button_clone).setVisibility(View.GONE);
              ((TextView) view.findViewById(R.id.textview_heading)).setText(ehrEntryData.title);
              ((TextView) view.findViewById(R.id.textview_content)).setText(ehrEntryData.content);
            }
            Utils.fadeInView(ehrEntriesContainer);
          }

          // Documents
          documentsGridAdapter.setIconAndLabelDataList(data.documentDataList);
          Utils.fadeInOrOutView(documentsContainer, !Utils.isEmptyList(data.documentDataList));

          // Photos
          photosContainerGridAdapter.updateControllers(Utils.emptyListIfNull(data.photoDataList));
          Utils.fadeInOrOutView(photosContainer, !Utils.isEmptyList(data.photoDataList));
        }
      }
    });
    // The overlay fades in while the controller reports that results are loading and fades out
    // otherwise.
    subscribeHelperMainThread(controller.resultsLoading(), RxUtils.fadeInOrOutView(resultsLoadingOverlay));
  }
}
