/*
 * Holds the screen-level state for a video consultation by relaying to the single fragment view
 * model it is given. setFragmentViewModels stores that fragment view model in a SingleSubject; the
 * subtitle stream and both event consumers read from it, so nothing reaches the fragment until
 * that call. When the fragment asks to end the consultation, the activity finishes with a result
 * Intent that carries any photos taken.
 */
package com.cyrenix.app.viewmodels.activities.common.videoconsultation;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.activities.viewmodels.ActivityViewModelWithNoInputBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.Resource;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.SingleSubject;

import javax.inject.Inject;

public class VideoConsultationActivityViewModel extends ActivityViewModelWithNoInputBase {
    private VideoConsultationActivityViewModel(ViewModelCommonInjectables injectables) {
        super(injectables, false);
    }

    /**
     * Builds the view model for a ViewModelProvider, handing the injected common dependencies to
     * the private constructor.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;

        @Inject
        public Factory(ViewModelCommonInjectables injectables) {
            this.injectables = injectables;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Accepts VideoConsultationActivityViewModel or any supertype of it, such as
            // ViewModel; any other requested class is rejected with an IllegalArgumentException.
            if (modelClass.isAssignableFrom(VideoConsultationActivityViewModel.class)) {
                return (T)new VideoConsultationActivityViewModel(injectables);
            }
            else {
                throw new IllegalArgumentException("modelClass must be " + VideoConsultationActivityViewModel.class.getName());
            }
        }
    }

    public class Observables {
        /**
         * Holds at most one fragment view model. The first onSuccess fixes it for the lifetime of
         * this object, and subscribers that arrive earlier wait for it.
         */
        private final SingleSubject<VideoConsultationFragmentViewModel> videoConsultationFragmentViewModel = SingleSubject.create();

        private Observables() {

        }

        /**
         * Emits nothing until a fragment view model is set, then mirrors that fragment's subtitle
         * stream.
         */
        public Observable<CharSequence> subtitle() {
            return videoConsultationFragmentViewModel.flatMapObservable(new Function<VideoConsultationFragmentViewModel, ObservableSource<? extends CharSequence>>() {
                @Override
                public ObservableSource<? extends CharSequence> apply(VideoConsultationFragmentViewModel videoConsultationFragmentViewModel) throws Exception {
                    return videoConsultationFragmentViewModel.observables.subtitle();
                }
            });
        }
    }

    public final Observables observables = new Observables();

    public class RxConsumers {
        private RxConsumers() {

        }

        public Consumer<? super Object> consumeBackRequest = new Consumer<Object>() {
            @Override
            public void accept(Object consumedValue) throws Exception {
                // Reads the stored fragment view model without waiting, so a back request that
                // arrives before setFragmentViewModels is dropped rather than queued.
                VideoConsultationFragmentViewModel videoConsultationFragmentViewModel = observables.videoConsultationFragmentViewModel.getValue();

                if(videoConsultationFragmentViewModel == null)
                {
                    return;
                }

                // Wraps the value in a Single so the fragment's back-request consumer runs once,
                // synchronously, on the calling thread.
                Single.just(consumedValue)
                        .doOnSuccess(videoConsultationFragmentViewModel.consumers.consumeBackRequest)
                        .subscribe();
            }
        };

        public final Consumer<? super Resource> consumeConsultationSessionNotificationReceived = new Consumer<Resource>() {
            @Override
            public void accept(Resource remoteLoginRequestResource) throws Exception {
                // As with back requests, a notification received before the fragment view model is
                // set is discarded.
                VideoConsultationFragmentViewModel videoConsultationFragmentViewModel = observables.videoConsultationFragmentViewModel.getValue();

                if(videoConsultationFragmentViewModel == null)
                {
                    return;
                }

                Single.just(remoteLoginRequestResource)
                        .doOnSuccess(videoConsultationFragmentViewModel.consumers.consumeConsultationSessionNotificationReceived)
                        .subscribe();
            }
        };
    }

    public final RxConsumers consumers = new RxConsumers();

    public void setFragmentViewModels(VideoConsultationFragmentViewModel viewModel) {
        // A SingleSubject keeps only its first success, so a later call does not replace the
        // stored view model, but the new view model's end-consultation stream is still subscribed
        // below.
        observables.videoConsultationFragmentViewModel.onSuccess(viewModel);

        // The subscription is registered through addDisposable, tying its lifetime to this view
        // model.
        addDisposable(viewModel.observables.endConsultationRequests().subscribe(new Consumer<VideoConsultationFragmentViewModel.Output>() {
            @Override
            public void accept(final VideoConsultationFragmentViewModel.Output output) throws Exception {
                final Intent intent = new Intent();

                // The photo list is attached only when it is non-empty, so a consultation with no
                // photos returns an Intent with no extras.
                if(!Utils.isEmptyList(output.photosTaken)) {
                    intent.putParcelableArrayListExtra("com.valvovex.extra.RESOURCES_PATIENTPHOTOS", Utils.asArrayList(output.photosTaken));
                }

                finishActivity(intent);
            }
        }));
    }
}
