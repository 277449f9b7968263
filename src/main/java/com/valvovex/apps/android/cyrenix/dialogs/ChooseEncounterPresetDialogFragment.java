/*
 * Shows a dialog for choosing an encounter preset, whose result type is EncounterPreset. On a
 * fresh start, the Dialog embeds a preset search fragment and links that fragment's view model to
 * its own. It then renders the view model's data as read-only EHR entry tiles and shows or hides
 * the prescriptions section from a boolean stream. The fragment instantiates the view itself from
 * getLayoutResId. Builder presets a title, a cancel and an apply button, and makes the dialog
 * cancelable.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseEncounterPresetDialogViewModel;
import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetsSearchFragment;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;

import java.util.List;

import javax.inject.Inject;

public class ChooseEncounterPresetDialogFragment extends ExtendedDialogFragmentBase<ChooseEncounterPresetDialogViewModel.Input, EncounterPreset, Null, ChooseEncounterPresetDialogViewModel> {

    /**
     * Filled by the members injector; getViewModelFactory hands it out, so it is null before
     * injection.
     */
    @Inject
    ChooseEncounterPresetDialogViewModel.Factory viewModelFactory;

    protected class Dialog extends ExtendedDialogFragmentBase<ChooseEncounterPresetDialogViewModel.Input, EncounterPreset, Null, ChooseEncounterPresetDialogViewModel>.Dialog {

        protected Dialog(Context context) {
            // Passes the app theme to the base dialog instead of the default dialog theme.
            super(context, R.style.Theme_CyreNix);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Adding the search fragment and linking its view model happen only without saved
            // state; on recreation this whole block is skipped.
            if (savedInstanceState == null) {
                EncounterPresetsSearchFragment searchFragment = new EncounterPresetsSearchFragment();
                getChildFragmentManager().beginTransaction()
                        .add(R.id.layout_encounter_preset_search_holder, searchFragment, EncounterPresetsSearchFragment.class.getName())
                        .commitNow();
                viewModel.setFragmentViewModels(searchFragment.getViewModel());
            }
            // Views are looked up once and captured by the subscriptions below.
            TextView ehrEntriesHeading = contentView.findViewById(R.id.textview_ehr_entries_heading);
            ViewGroup ehrEntriesContainer = contentView.findViewById(R.id.layout_ehr_entries_container);
            TextView prescriptionsHeading = contentView.findViewById(R.id.textview_prescriptions_heading);
            EHRPrescriptionsView prescriptionsView = contentView.findViewById(R.id.layout_prescriptions);
            subscribeHelperMainThread(viewModel.observables.data(), data -> {
                // Each data emission rebuilds the tiles from scratch, so old tiles are cleared
                // first and do not pile up.
                ehrEntriesContainer.removeAllViews();
                List<ChooseEncounterPresetDialogViewModel.PresetData.EHREntryData> ehrEntriesList = data.entries();
                // An empty list hides both the container and its heading; a list of three entries
                // yields three tiles and shows both.
                if (ehrEntriesList.isEmpty()) {
                    ehrEntriesContainer.setVisibility(View.GONE);
                    ehrEntriesHeading.setVisibility(View.GONE);
                } else {
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    for (ChooseEncounterPresetDialogViewModel.PresetData.EHREntryData ehrEntryData : ehrEntriesList) {
                        // Inflating with attachToRoot false and then calling addView gives the
                        // tile the container's layout params without attaching it twice.
                        View tileView = layoutInflater.inflate(R.layout.layout_patient_ehr_notes_tile, ehrEntriesContainer, false);
                        ehrEntriesContainer.addView(tileView);
                        // Delete and clone are hidden, so each tile shows only its heading and
                        // content.
                        tileView.findViewById(R.id.button_delete).setVisibility(View.GONE);
                        tileView.findViewById(R.id.button_clone).setVisibility(View.GONE);
                        ((TextView) tileView.findViewById(R.id.textview_heading)).setText(ehrEntryData.title());
                        ((TextView) tileView.findViewById(R.id.textview_content)).setText(ehrEntryData.content());
                    }
                    // Made visible again here because an earlier empty emission may have hidden
                    // them.
                    ehrEntriesContainer.setVisibility(View.VISIBLE);
                    ehrEntriesHeading.setVisibility(View.VISIBLE);
                }
            });
            // The prescriptions view gets its control streams from the view model before the
            // visibility subscription starts.
            prescriptionsView.setControlObservables(viewModel.observables.prescriptionsControlObservables);
            // One boolean drives both the heading and the view, so they are always shown or hidden
            // together.
            subscribeHelperMainThreadDistinct(viewModel.observables.showPrescriptions(), value -> {
                prescriptionsHeading.setVisibility(value? View.VISIBLE : View.GONE);
                prescriptionsView.setVisibility(value? View.VISIBLE : View.GONE);
            });
        }

    }

    @Override
    protected Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_choose_preset;
    }

    @Override
    protected boolean instantiateViewInFragment() {
        return true;
    }

    @Override
    protected Class<ChooseEncounterPresetDialogViewModel> getViewModelClass() {
        return ChooseEncounterPresetDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    public static class Factory implements DialogFactory<ChooseEncounterPresetDialogViewModel.Input, EncounterPreset, Null, ChooseEncounterPresetDialogViewModel> {

        /**
         * Builds the fragment from the caller's input, then attaches the observer on the built
         * fragment and returns it.
         */
        @Override
        public DialogFragmentBase<ChooseEncounterPresetDialogViewModel.Input, EncounterPreset, Null, ChooseEncounterPresetDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<ChooseEncounterPresetDialogViewModel.Input, ChooseEncounterPresetDialogViewModel> inputAndViewModelObserver) {
            return new ChooseEncounterPresetDialogFragment.Builder()
                    .setInput(inputAndViewModelObserver.input)
                    .build()
                    .setObserver(inputAndViewModelObserver.observer)
                    ;
        }

    }

    public static class Builder extends DialogFragmentBase.Builder<ChooseEncounterPresetDialogViewModel.Input, ChooseEncounterPresetDialogFragment> {

        /**
         * Every fragment this builder makes starts with this title, a neutral cancel button, a
         * positive apply button and cancelable set to true.
         */
        public Builder() {
            super();
            setDialogTitleResId(R.string.text_preset_dialog_title);
            setNeutralButtonResId(R.string.text_cancel);
            setPositiveButtonResId(R.string.text_apply);
            setCancelable(true);
        }

        @Override
        protected ChooseEncounterPresetDialogFragment createDialogFragment() {
            return new ChooseEncounterPresetDialogFragment();
        }

    }

}
