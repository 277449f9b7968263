/*
 * Connects a preset-editing screen to its view model. In onViewStateRestored, view model
 * observables drive the widgets: field text, visibility, enabled states, and the EHR entry tiles
 * and tag checkboxes, which are rebuilt from scratch on each list emission. User input flows the
 * other way into the view model's consumers: text edits, tag toggles, new tags and button clicks.
 * Subscriptions for each tile and checkbox are tied to that row's view. The nested EHR-entry
 * subscription sits in a CompositeDisposable that is cleared whenever a new PresetData arrives.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetEditFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * The view model type parameter matches the class passed to the base constructor, and the view
 * model is built with the injected factory returned by getViewModelFactory.
 */
public class EncounterPresetEditFragment extends FragmentBase<EncounterPresetEditFragmentViewModel> {


    @Inject
    CyreNixApplication app;



    /**
     * Cross-faded against noSelectionTextView, so only one of the two shows, depending on whether
     * a preset is being edited.
     */
    @BindView(R.id.layout_preset_editor)
    View editorView;

    @BindView(R.id.edittext_preset_name)
    EditText presetNameEditText;

    @BindView(R.id.edittext_preset_description)
    EditText presetDescriptionEditText;

    @BindView(R.id.layout_tag_container)
    ViewGroup tagContainer;

    /**
     * Its text decides whether addTagButton is enabled, and it is cleared after each add click.
     */
    @BindView(R.id.edittext_preset_add_tag)
    EditText addTagEditText;

    @BindView(R.id.button_preset_add_tag)
    ImageButton addTagButton;

    @BindView(R.id.textview_ehr_entries_heading)
    TextView ehrEntriesHeadingTextView;

    @BindView(R.id.layout_ehr_entries_container)
    ViewGroup ehrEntriesContainer;

    @BindView(R.id.textview_no_ehr_entries)
    TextView ehrNoEntriesTextView;

    @BindView(R.id.textview_prescriptions_heading)
    TextView prescriptionsHeadingTextView;

    @BindView(R.id.layout_prescriptions)
    EHRPrescriptionsView prescriptionsView;

    @BindView(R.id.textview_no_prescriptions)
    TextView noPrescriptionsTextView;

    @BindView(R.id.textview_no_selection)
    TextView noSelectionTextView;

    @BindView(R.id.loadingoverlay)
    View loadingOverlay;

    @BindView(R.id.textview_instructions)
    TextView instructionsTextView;

    @BindView(R.id.button_delete)
    Button deleteButton;

    @BindView(R.id.button_revert)
    Button revertButton;

    @BindView(R.id.button_update)
    Button updateButton;

    /**
     * Set by EncounterPresetEditFragment_MembersInjector and handed to the base class through
     * getViewModelFactory.
     */
    @Inject
    EncounterPresetEditFragmentViewModel.Factory viewModelFactory;

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }


    public EncounterPresetEditFragment() {
        super(EncounterPresetEditFragmentViewModel.class);
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_encounter_preset_edit;
    }



    @Override
    protected View getSoftKeyboardAnchorView() {
        return presetNameEditText;
    }






    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Below API 23 the heading drawables are tinted in code with the given color; from API 23
        // on this step is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Utils.tintTextViewDrawable(ehrEntriesHeadingTextView, 2, R.color.gray_9375, getContext());
            Utils.tintTextViewDrawable(prescriptionsHeadingTextView, 2, R.color.gray_9375, getContext());
        }






        // The prescriptions heading is shown or hidden according to allowPrescriptions.
        subscribeHelperMainThreadDistinct(viewModel.observables.allowPrescriptions(), RxView.visibility(prescriptionsHeadingTextView));

        // When isEditing becomes true, the placeholder fades out and the editor fades in; when
        // false, the reverse happens.
        subscribeHelperMainThreadDistinct(viewModel.observables.isEditing(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean editing) {
                if (editing) {
                    Utils.crossFadeViews(noSelectionTextView, editorView);
                } else {
                    Utils.crossFadeViews(editorView, noSelectionTextView);
                }
            }
        });



        // Each PresetData emission resets the name and description fields and replaces the EHR
        // entry subscription for the previous preset.
        subscribeHelperMainThread(viewModel.observables.data(), new Consumer<EncounterPresetEditFragmentViewModel.PresetData>() {

            // Holds the EHR-entry stream subscription of the preset currently shown; it is shared
            // across every call to accept on this consumer.
            private CompositeDisposable disposables = new CompositeDisposable();

            {
                // Registered with the fragment, so this container is disposed together with the
                // fragment's other subscriptions.
                addDisposable(disposables);
            }

            @Override
            public void accept(final EncounterPresetEditFragmentViewModel.PresetData data) {
                // Disposes the previous preset's ehrEntryData subscription, so a slower stream
                // from an older preset cannot rebuild the tiles over the new one.
                disposables.clear();

                presetNameEditText.setText(data.getName());
                presetDescriptionEditText.setText(data.getDescription());
                disposables.addAll(
                        data.ehrEntryData().
                                observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<EncounterPresetEditFragmentViewModel.EHREntryData>>() {
                                @Override
                                public void accept(List<EncounterPresetEditFragmentViewModel.EHREntryData> allData) {


                                // Old tiles are removed first, so a repeated emission replaces the
                                // tile list instead of appending to it.
                                ehrEntriesContainer.removeAllViews();
                                // An empty list hides the container and shows the no-entries
                                // message; a non-empty list does the reverse after the tiles are
                                // built.
                                if (allData.isEmpty()) {
                                    ehrEntriesContainer.setVisibility(View.GONE);
                                    ehrNoEntriesTextView.setVisibility(View.VISIBLE);
                                } else {
                                    LayoutInflater inflater = LayoutInflater.from(EncounterPresetEditFragment.this.getContext());
                                    for (final EncounterPresetEditFragmentViewModel.EHREntryData entryData : allData) {
                                        // Inflated with attachToRoot false so the container's
                                        // layout params apply, then added explicitly on the next
                                        // line.
                                        View view = inflater.inflate(R.layout.layout_patient_ehr_notes_tile, ehrEntriesContainer, false);

                                        ehrEntriesContainer.addView(view);


                                        // The shared tile layout has delete and clone buttons;
                                        // here they are hidden and only the edit button is made
                                        // visible.
                                        view.findViewById(R.id.button_delete).setVisibility(View.GONE);
                                        view.findViewById(R.id.button_clone).setVisibility(View.GONE);


                                        ((TextView) view.findViewById(R.id.textview_heading)).setText(entryData.title());
                                        // Collects this tile's edit-click and content
                                        // subscriptions so they can be disposed together when the
                                        // tile's view detaches.
                                        CompositeDisposable disposable = new CompositeDisposable();

                                        {
                                            // Edit button
                                            ImageButton button = (ImageButton) view.findViewById(R.id.button_edit);
                                            button.setVisibility(View.VISIBLE);
                                            // throttleFirst lets only the first click within each
                                            // second through, so a double tap sends one edit
                                            // request. The click is mapped to the entryData
                                            // captured for this tile.
                                            disposable.add(RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS)
                                                    .map(new Function<Object, EncounterPresetEditFragmentViewModel.EHREntryData>() {
                                                        @Override
                                                        public EncounterPresetEditFragmentViewModel.EHREntryData apply(Object o) {
                                                            return entryData;
                                                        }
                                                    }).subscribe(viewModel.consumers.consumeEditEHREntryRequests));
                                        }

                                        // The tile body text tracks the entry's content stream,
                                        // delivered on the main thread.
                                        disposable.add(entryData.content().observeOn(AndroidSchedulers.mainThread()).subscribe(RxTextView.text((TextView) view.findViewById(R.id.textview_content))));


                                        RxUtils.disposeDisposableOnViewDetach(disposable, view);


                                    }
                                    ehrNoEntriesTextView.setVisibility(View.GONE);
                                    ehrEntriesContainer.setVisibility(View.VISIBLE);

                                }


                                }
                        }));

            }
        });

        // The prescriptions view gets its own observables from the view model and handles its own
        // display.
        prescriptionsView.setControlObservables(viewModel.observables.prescriptionsControlObservables);


        // An edit click inside the prescriptions view and a tap on the prescriptions heading both
        // send the same edit-prescriptions request.
        subscribeClicksHelper(Observable.merge(
                prescriptionsView.clicksEditPrescription(),
                RxView.clicks(prescriptionsHeadingTextView)), viewModel.consumers.consumeEditPrescriptionsRequest);

        // The (allow, show) pair picks the view: (true, false) shows the no-prescriptions text;
        // (true, true) shows the list; any pair with allow false hides both. combineLatest waits
        // until each source has emitted once.
        subscribeHelperMainThreadDistinct(Observable.combineLatest(
                viewModel.observables.allowPrescriptions(),
                viewModel.observables.showPrescriptions(),
                RxUtils.functionAsPair()),
                new Consumer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void accept(Pair<Boolean, Boolean> state) {
                        noPrescriptionsTextView.setVisibility(state.getValue0() && !state.getValue1() ? View.VISIBLE : View.GONE);
                        prescriptionsView.setVisibility((state.getValue0() && state.getValue1()) ? View.VISIBLE : View.GONE);
                    }
                });


        // skipInitialValue keeps the text present at subscription time from being reported to the
        // view model as a user edit.
        subscribeHelper(RxTextView.textChanges(presetNameEditText).skipInitialValue(), viewModel.consumers.consumePresetNameChange);
        subscribeHelper(RxTextView.textChanges(presetDescriptionEditText).skipInitialValue(), viewModel.consumers.consumePresetDescriptionChange);

        subscribeHelperMainThread(viewModel.observables.tagsAndSelections(), new Consumer<List<EncounterPresetEditFragmentViewModel.TagAndSelection>>() {
            @Override
            public void accept(List<EncounterPresetEditFragmentViewModel.TagAndSelection> tagData) {
                // The checkboxes are rebuilt on every emission. Removing the old ones detaches
                // them, which ends their per-checkbox subscriptions.
                tagContainer.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(EncounterPresetEditFragment.this.getContext());
                for (final EncounterPresetEditFragmentViewModel.TagAndSelection tag : tagData) {
                    CheckBox checkbox = (CheckBox)  inflater.inflate(R.layout.checkbox_tag, tagContainer, false);
                    tagContainer.addView(checkbox);
                    checkbox.setText(tag.tag);
                    checkbox.setChecked(tag.selected);
                    // The checked state is set before subscribing, and skipInitialValue drops the
                    // value present at subscription. As a result, only user toggles reach the view
                    // model: checked adds the tag and unchecked removes it.
                    RxUtils.disposeDisposableOnViewDetach(RxCompoundButton.checkedChanges(checkbox).skipInitialValue().subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isChecked) throws Exception {
                            if (isChecked) {
                                viewModel.consumers.consumeAddTagRequest.accept(tag.tag);
                            } else {
                                viewModel.consumers.consumeRemoveTagRequest.accept(tag.tag);
                            }
                        }
                    }), checkbox);
                }
            }
        });

        // The add button is enabled only while the field holds non-blank text. For example, typing
        // spaces only leaves it disabled. Until the first edit, the button keeps its state from
        // the layout.
        subscribeHelperMainThread(RxTextView.textChanges(addTagEditText).skipInitialValue().map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence text) {
                return Utils.isNotBlank(text);
            }
        }), RxView.enabled(addTagButton));
        // On each throttled click the steps run in order: hide the keyboard, read the field text,
        // clear the field, and send the text as a new tag. The text is read before the field is
        // cleared, and clearing it fires the text watcher above, which disables the button again.
        addDisposable(RxView.clicks(addTagButton).throttleFirst(1, TimeUnit.SECONDS).doOnNext(hideSoftKeyboardConsumer)
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object click) {
                        return addTagEditText.getText().toString();
                    }
                }).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String tag) {
                addTagEditText.setText(null);
            }

        }).subscribe(viewModel.consumers.consumeAddNewTagRequest));




        // Tapping the EHR entries heading requests editing of the entries as a whole, separately
        // from the per-tile edit buttons.
        subscribeClicksHelper(RxView.clicks(ehrEntriesHeadingTextView), viewModel.consumers.consumeEditEHREntriesRequest);

        // Loading overlay
        subscribeHelperMainThreadDistinct(viewModel.observables.savingOrLoading(), RxView.visibility(loadingOverlay));
        // The instructions view takes both its text and its visibility from a single observable.
        subscribeHelperMainThreadDistinct(viewModel.observables.instructions(), RxUtils.textAndVisibility(instructionsTextView));


        // Each action button gets its enabled state from the view model, and its clicks go to the
        // matching consumer.
        subscribeHelperMainThreadDistinct(viewModel.observables.deleteButtonEnabled(), RxView.enabled(deleteButton));
        subscribeClicksHelper(RxView.clicks(deleteButton), viewModel.consumers.consumeDeleteRequest);

        // The update button's label comes from the view model, so the same button can carry
        // different text for the same save request.
        subscribeHelperMainThreadDistinct(viewModel.observables.updateButtonText(), RxTextView.text(updateButton));
        subscribeHelperMainThreadDistinct(viewModel.observables.saveButtonEnabled(), RxView.enabled(updateButton));
        subscribeClicksHelper(RxView.clicks(updateButton), viewModel.consumers.consumeSaveRequest);

        subscribeHelperMainThreadDistinct(viewModel.observables.revertButtonEnabled(), RxView.enabled(revertButton));
        subscribeClicksHelper(RxView.clicks(revertButton), viewModel.consumers.consumeRevertRequest);

    }
}
