/*
 * Hosts a preset search fragment and a preset edit fragment and links their view models to the
 * activity's view model. onCreate looks up both fragments from the inflated layout and hands their
 * view models to setFragmentViewModels. It then sets up the header, whose title stream depends on
 * which layout was inflated. When the layout contains a viewpager view, only one fragment is shown
 * at a time, switched by the isEditingPreset stream. Both the system back button and the header's
 * back click send one signal to the view model, and the default back handling is not called.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.EncounterPresetsActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetEditFragment;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetsSearchFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

import io.reactivex.Observable;

import javax.inject.Inject;

public class EncounterPresetsActivity extends CyreNixActivityWithVMSupport<Null, EncounterPresetsActivityViewModel> {

    @BindView(R.id.viewpager)
    ViewGroup viewPager;

    @BindView(R.id.header) HeaderNewView headerView;

    @Inject EncounterPresetsActivityViewModel.Factory viewModelFactory;

    private EncounterPresetsSearchFragment encounterPresetsSearchFragment;
    private EncounterPresetEditFragment encounterPresetEditFragment;

    /**
     * The base class is given the view model class. getViewModelFactory supplies the factory it
     * needs.
     */
    public EncounterPresetsActivity() {
        super(EncounterPresetsActivityViewModel.class);
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        // This is the injected field, so it is null until injection has run.
        return viewModelFactory;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_encounter_presets_editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When recreation is requested, the rest of setup is skipped, so no fragment lookup or
        // subscription happens on this instance.
        if (isRecreateRequested()) {
            return;
        }

        // Both fragments must be declared in the layout under these ids. The casts assume their
        // exact types.
        encounterPresetsSearchFragment = (EncounterPresetsSearchFragment) getSupportFragmentManager()
            .findFragmentById(R.id.fragment_encounter_preset_search);
        encounterPresetEditFragment = (EncounterPresetEditFragment) getSupportFragmentManager()
            .findFragmentById(R.id.fragment_encounter_preset_edit);

        viewModel.setFragmentViewModels(encounterPresetsSearchFragment.getViewModel(), encounterPresetEditFragment.getViewModel());

        // viewPager is bound as optional and is non-null only in the small-screen layout. That
        // picks the small-screen header title stream.
        initHeader(
            headerView,
            0,
            viewPager != null
                ? viewModel.observables.headerTitleForSmallScreens()
                : viewModel.observables.headerTitle(),
            null,
            true,
            null,
            false
        );

        // Small-screen layout: only one of the two fragments is shown at a time.
        if (viewPager != null) {
            // Both views start hidden, so the first isEditingPreset value alone decides which one
            // appears.
            encounterPresetsSearchFragment.getView().setVisibility(View.GONE);
            encounterPresetEditFragment.getView().setVisibility(View.GONE);

            subscribeHelperMainThread(
                viewModel.observables.isEditingPreset(),
                editing -> {
                    final View incoming;
                    final View outgoing;

                    incoming = editing ? encounterPresetEditFragment.getView() : encounterPresetsSearchFragment.getView();
                    outgoing = editing ? encounterPresetsSearchFragment.getView() : encounterPresetEditFragment.getView();

                    // A cross-fade only runs when the outgoing view is showing and the incoming
                    // one is hidden. On the first emission both are GONE, so the else branch
                    // simply shows the incoming view. A later switch from search to edit finds
                    // search VISIBLE and edit GONE, so it fades.
                    if ((outgoing.getVisibility() == View.VISIBLE) && (incoming.getVisibility() == View.GONE)) {
                        Utils.crossFadeViews(outgoing, incoming);
                    } else {
                        incoming.setVisibility(View.VISIBLE);
                        outgoing.setVisibility(View.GONE);
                    }
                }
            );
        }
    }

    @Override
    public void onBackPressed() {
        // A single SIGNAL is pushed synchronously into the back-navigation consumer, and the
        // observable then completes. The view model decides what back does.
        Observable
            .just(RxUtils.SIGNAL)
            .subscribe(viewModel.consumers.consumeNavBackRequests);
    }

    @Override
    public void onNavBackClicked() {
        // The header's back button takes the same path as the system back press, so both behave
        // identically.
        Observable
            .just(RxUtils.SIGNAL)
            .subscribe(viewModel.consumers.consumeNavBackRequests);
    }
}
