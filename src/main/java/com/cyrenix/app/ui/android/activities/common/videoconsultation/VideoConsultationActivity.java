/*
 * Opens a video consultation screen in one of two roles and supplies the hosted fragment's view
 * model with its input through provideInput. On a fresh start, onCreate reads the intent and
 * builds that input either from patient account and encounter models or from a consultation
 * session Uri. It then runs the base creation, links the fragment's view model to the activity's
 * view model, and sets up the header with a subtitle stream. System back presses, header back
 * clicks and consultation session notifications are all pushed into consumers on the activity's
 * view model.
 */
package com.cyrenix.app.ui.android.activities.common.videoconsultation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.client.rest.Resource;
import com.cyrenix.app.ui.android.fragments.common.videoconsultation.VideoConsultationFragment;
import com.cyrenix.app.viewmodels.activities.common.videoconsultation.VideoConsultationActivityViewModel;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Hosts VideoConsultationFragment and provides the input for its view model.
 */
public class VideoConsultationActivity extends CyreNixActivityWithVMSupport<Null, VideoConsultationActivityViewModel>
        implements VideoConsultationFragmentViewModel.InputProvider {

    /**
     * Written only in onCreate on a fresh start and read by provideInput. After recreation from
     * saved state it is not rebuilt and stays null.
     */
    VideoConsultationFragmentViewModel.Input input;

    @Inject
    VideoConsultationActivityViewModel.Factory viewModelFactory;

    @BindView(R.id.header)
    HeaderNewView headerView;

    //
    // Implementation internals
    //
    public VideoConsultationActivity() {
        super(VideoConsultationActivityViewModel.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_consultation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //
        // 1. when consultation initiator - params are the patient account and encounter resources
        // 2. when consultation acceptor - param is the consultation session uri
        // and according to that, either call "initiator" constructor (from 1.) or "acceptor" constructor (from 2.).
        //
        if (savedInstanceState == null && getIntent() != null) {
            Intent intent = getIntent();
            // A missing extra counts as the initiator role, so the acceptor path needs this extra
            // set to false explicitly.
            boolean isForInitiator = intent.getBooleanExtra("com.valvovex.extra.forInitiator", true);
            if (isForInitiator) {
                // Both models are resolved with Utils.getModelForKey and the API client, then cast
                // to the patient interfaces that the initiator form of Input takes.
                input = new VideoConsultationFragmentViewModel.Input(
                    (IPatientAccount) Utils.getModelForKey(
                            intent,
                            "com.valvovex.extra.RESOURCE_PATIENTACCOUNT",
                            getAPIClient()),
                    (IPatientEncounter) Utils.getModelForKey(
                            intent,
                            "com.valvovex.extra.RESOURCE_ENCOUNTER",
                            getAPIClient()));
            }
            else {
                // If the intent has no Uri under this key, getParcelableExtra returns null and the
                // input is built with null.
                input = new VideoConsultationFragmentViewModel.Input(
                        (Uri)intent.getParcelableExtra("com.valvovex.extra.CONSULTATIONSESSION_URI"));
            }
        }

        // Do activity's base logic
        super.onCreate(savedInstanceState);

        // Bind fragment to activity's viewModel
        if (savedInstanceState == null) {
            // Only on a fresh start: the fragment declared in the layout under
            // R.id.fragment_video_consultation is looked up and its view model is handed to the
            // activity's view model.
            VideoConsultationFragment fragment = (VideoConsultationFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_video_consultation);
            viewModel.setFragmentViewModels(fragment.getViewModel());
        }

        // Initialize header view
        initHeader(
                headerView,
                R.string.title_consultation_heading,
                null,
                viewModel.observables.subtitle(),
                true,
                null,
                false);
    }

    /**
     * Single.just emits its one signal synchronously when subscribed, so the view model consumer
     * runs before this method returns. ignoreElement then drops the value.
     */
    @Override
    public void onBackPressed() {
        // Forward the back request to the view model instead of calling super
        Single.just(RxUtils.SIGNAL)
                .doOnSuccess(viewModel.consumers.consumeBackRequest)
                .ignoreElement()
                .subscribe();
    }

    /**
     * Same path as a system back press, so both routes reach the one consumeBackRequest consumer.
     */
    @Override
    public void onNavBackClicked() {
        // Forward the back request to the view model instead of calling super
        Single.just(RxUtils.SIGNAL)
                .doOnSuccess(viewModel.consumers.consumeBackRequest)
                .ignoreElement()
                .subscribe();
    }

    @Override
    public VideoConsultationFragmentViewModel.Input provideInput() {
        return input;
    }

    //
    // Notifications
    //
    @Override
    protected void onConsultationSessionNotificationReceived(Resource updateSource, Resource resourceData) {
        // Only updateSource reaches the view model; resourceData is not passed on.
        Single.just(updateSource)
                .doOnSuccess(viewModel.consumers.consumeConsultationSessionNotificationReceived)
                .subscribe();
    }

    //
    // ViewModel's factory
    //
    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        // Returns the field set by member injection; it holds null until injection has run.
        return viewModelFactory;
    }
}
