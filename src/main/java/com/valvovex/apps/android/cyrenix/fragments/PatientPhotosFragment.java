/*
 * Shows a patient's photos as a list of entries, each with an encounter heading, participant text
 * and a grid of thumbnails, plus buttons to view photos or cancel selection mode. Once view state
 * is restored, the fragment subscribes to the view model's observables for the empty message, its
 * visibility, the entry list and button visibility, and it forwards button clicks to the view
 * model's consumers. Each new photo list rebuilds every entry view from scratch, with a fresh
 * PhotoEntryViewHolder filling each inflated row.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientPhotosFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PatientPhotoThumbnailViewGridAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

public class PatientPhotosFragment extends FragmentBase<PatientPhotosFragmentViewModel> {

    @Inject
    PatientPhotosFragmentViewModel.Factory viewModelFactory;

    @BindView(R.id.textview_photos_no_entries)
    TextView noPhotosTextView;
    @BindView(R.id.layout_photos_entry_container)
    ViewGroup entryContainer;
    @BindView(R.id.button_view_photos)
    Button viewPhotosButton;
    @BindView(R.id.button_cancel)
    Button cancelButton;



    /**
     * Cleared before each rebuild of the entry list and disposed when the view is destroyed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public PatientPhotosFragment() {
        super(PatientPhotosFragmentViewModel.class);
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_patient_photos;
    }

    @Override
    protected boolean isUseActivityAsViewModelStoreOwner() {
        return true;
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // An absent message clears the text, so a message from an earlier emission does not stay
        // on screen.
        subscribeHelperMainThread(this.viewModel.observables.noPhotosMessageText(), new Consumer<Optional<String>>() {
            @Override
            public void accept(Optional<String> message) throws Exception {
                if (!message.isPresent()) {
                    noPhotosTextView.setText(null);
                } else {
                    noPhotosTextView.setText(message.get());
                }
            }
        });

        subscribeHelperMainThread(this.viewModel.observables.photosByDate(), new Consumer<List<PatientPhotosFragmentViewModel.PhotosByDate>>() {
            @Override
            public void accept(List<PatientPhotosFragmentViewModel.PhotosByDate> photosList) throws Exception {

                final LayoutInflater inflater = LayoutInflater.from(getContext());

                // Emptying the container first keeps it in step with the latest list: three
                // entries arriving after five leave three rows, not eight.
                entryContainer.removeAllViews();
                disposables.clear();

                for (PatientPhotosFragmentViewModel.PhotosByDate photos : photosList) {
                    // Passing the container with attachToRoot false gives the row the container's
                    // layout params without attaching it, because addView below attaches it;
                    // attaching it here as well would fail on addView.
                    final View view = inflater.inflate(R.layout.layout_patient_photos_entry, entryContainer, false);
                    // The holder is not stored anywhere; its constructor binds and fills the row,
                    // and the row's adapter holds the photo data.
                    new PhotoEntryViewHolder(view, photos);
                    entryContainer.addView(view);
                }

            }
        });

        // RxView.visibility shows the text view for true and hides it with GONE for false.
        subscribeHelperMainThread(this.viewModel.observables.showNoPhotosMessage(), RxView.visibility(this.noPhotosTextView));

        subscribeHelperMainThreadDistinct(
                this.viewModel.observables.showSelectionModeButtons(),
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean show) {
                        // Both buttons take the same value, so they always appear and disappear
                        // together.
                        Utils.fadeInOrOutView(viewPhotosButton, show);
                        Utils.fadeInOrOutView(cancelButton, show);
                    }
                }
        );

        // Each click on the button is passed to the view model, which decides what viewing the
        // photos means.
        subscribeClicksHelper(RxView.clicks(this.viewPhotosButton), this.viewModel.consumers.consumeViewPhotosRequest);

        subscribeClicksHelper(RxView.clicks(this.cancelButton), this.viewModel.consumers.consumeLeaveSelectionModeRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class tears down the view, ending any subscriptions left in this
        // container.
        this.disposables.dispose();
    }

    /**
     * An inner class rather than a static nested one, so the constructor can call the fragment's
     * getContext.
     */
    class PhotoEntryViewHolder {

        @BindView(R.id.textview_heading_encounter_type)
        TextView encounterTypeTextView;
        @BindView(R.id.textview_heading_encounter_date)
        TextView encounterDateTextView;
        @BindView(R.id.textview_principal_participant)
        TextView principalParticipantTextView;
        @BindView(R.id.layout_photos_container)
        RecyclerView photosContainer;

        final View view;

        PhotoEntryViewHolder(final View view, PatientPhotosFragmentViewModel.PhotosByDate photos) {
            this.view = view;
            ButterKnife.bind(this, view);

            this.encounterTypeTextView.setText(photos.encounterType);
            this.encounterDateTextView.setText(photos.encounterDateText);
            this.principalParticipantTextView.setText(photos.principalParticipantText);

            // The column count comes from an integer resource, so it can differ by device
            // configuration without code changes.
            this.photosContainer.setLayoutManager(new GridLayoutManager(view.getContext(), view.getResources().getInteger(R.integer.photos_thumbnail_container_grid_column_count)));
            // The adapter gets the fragment's context, while the layout manager above uses the row
            // view's context.
            this.photosContainer.setAdapter(new PatientPhotoThumbnailViewGridAdapter(photos.getPhotoData(), getContext()));
        }
    }
}
