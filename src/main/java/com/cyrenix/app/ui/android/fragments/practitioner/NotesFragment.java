/*
 * Hosts the practitioner notes screen by building a NotesController over the inflated view, the
 * child form and notes fragments, and the injected data sources. Done, Cancel, open-pad and back
 * actions become requests to its NotesFragmentViewModel. onCreateView creates controller, which
 * the save, resume, pause and done paths all use, so it must run first. handleDone hides the
 * keyboard, waits 100 ms, reads notes and measurable parameters from the controller and hands them
 * to one of two view-model consumers. onPause drops a pending wait.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentWithInputOutputBase;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.ui.android.views.helpers.practitioner.NotesController;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class NotesFragment extends FragmentWithInputOutputBase<NotesFragmentViewModel.Input,
                                    NotesFragmentViewModel.Output, NotesFragmentViewModel>  {
    /**
     * Narrows the base InputProvider so implementers return the notes view model's Input type.
     */
    public interface InputProvider extends FragmentWithInputOutputBase.InputProvider<NotesFragmentViewModel.Input> {
        @Override
        NotesFragmentViewModel.Input provideInput();
    }
    /**
     * Used as the Toast context and as the source of the default locale passed to the controller.
     */
    @Inject
    CyreNixApplication app;

    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.space_between_open_pad_and_cancel)
    Space betweenOpenPadAndCancelButtonsSpace;

    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.button_open_prescription_pad)
    ImageButton allowSwitchToPrescriptionPadButton;

    @Inject
    NotesFragmentViewModel.Factory viewModelFactory;
    @Inject
    MedicationsDatabaseProvider medicationsDatabaseProvider;
    @Inject
    MeasurableParametersDataSource measurableParametersDataSource;

    /**
     * Created in onCreateView and null before it; the lifecycle and done handlers dereference it.
     */
    private NotesController controller;
    private View rootView;
    /**
     * Child fragments looked up in assignFragmentViewModels; the controller gets whatever these
     * hold when onCreateView constructs it, so they must be assigned by then.
     */
    private EHREntryFormSelectorFragment ehrEntryFormSelectorFragment;
    private NotesTwoFragment notesTwoFragment;
    private NotesThreeFragment notesThreeFragment;
    private EHREntryFormFragment ehrEntryFormFragment;

    /**
     * Holds the delayed done work; cleared on pause so a pending request is cancelled rather than
     * delivered to a paused fragment.
     */
    private final CompositeDisposable onPauseDisposables = new CompositeDisposable();

    public static final String TAG = "com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment";

    public NotesFragment() {
        super(NotesFragmentViewModel.class, NotesFragmentViewModel.Input.class);
    }
    /**
     * Passes input to addInputArgument; onCreateView reads it back through getInput.
     */
    public static NotesFragment newInstance(NotesFragmentViewModel.Input input) {
        NotesFragment fragment = new NotesFragment();
        addInputArgument(input, fragment);
        return fragment;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected View getSoftKeyboardAnchorView() {
        return rootView;
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class returns the root view; this local shadows the rootView field, which is
        // set only at the end, so getSoftKeyboardAnchorView returns null until then.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        rootView.setSaveFromParentEnabled(true);
        final NotesFragmentViewModel.Input input = getInput();

        // The medications database is chosen by the user's country, and the locale is
        // input.localeOverride with the app's context locale as the default.
        this.controller = new NotesController(
            this,
            app,
            medicationsDatabaseProvider.provideDatabase(input.userCountry).database(),
            measurableParametersDataSource,
            rootView,
            input.medicalBusinessUri,
            input.userUri,
            Utils.defaultValue(input.localeOverride, LocalesHelper.getContextLocale(app)),
            input.invoiceList,
            ehrEntryFormSelectorFragment,
            notesTwoFragment,
            notesThreeFragment,
            ehrEntryFormFragment
        );

        // The prescription-pad button and its spacer follow input.allowSwitchToPrescriptionPad;
        // the spacer is optional in the layout and may be null, hence the checks.
        if (input.allowSwitchToPrescriptionPad) {
            allowSwitchToPrescriptionPadButton.setVisibility(View.VISIBLE);
            if(betweenOpenPadAndCancelButtonsSpace != null) {
                betweenOpenPadAndCancelButtonsSpace.setVisibility(View.VISIBLE);
            }
        }
        else {
            allowSwitchToPrescriptionPadButton.setVisibility(View.GONE);
            if(betweenOpenPadAndCancelButtonsSpace != null) {
                betweenOpenPadAndCancelButtonsSpace.setVisibility(View.GONE);
            }
        }

        // State is restored only on recreation, and only after the controller exists to receive
        // it.
        if (savedInstanceState != null) {
            controller.restoreInstanceState(savedInstanceState);
        }

        this.rootView = rootView;

        return rootView;
    }

    /**
     * Shows the settings-updated toast only when lastSentDate and lastUpdatedDate differ; equal
     * dates show nothing.
     */
    private void showSettingsUpdatedToast(PadPreferencesHelper.SettingsUpdateEvent event) throws Exception {
        if (!event.lastSentDate.equals(event.lastUpdatedDate)) {
            Toast.makeText(app, R.string.text_settings_updated_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller adds its state to the same bundle after the base class, and onCreateView
        // hands that bundle back to restoreInstanceState.
        controller.saveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        controller.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // clear disposes the pending timer but keeps the container usable, so later handleDone
        // calls can add to it again.
        onPauseDisposables.clear();

        controller.onPause();
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_notes;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void assignFragmentViewModels() {
        // findFragmentById returns null when an id is missing from the layout;
        // bindFragmentViewModels dereferences the selector and entry-form results, so those two
        // must be present.
        this.ehrEntryFormSelectorFragment = (EHREntryFormSelectorFragment) getChildFragmentManager().findFragmentById(R.id.fragment_form_selector);
        notesTwoFragment = (NotesTwoFragment) getChildFragmentManager().findFragmentById(R.id.fragment_notes_two);
        notesThreeFragment = (NotesThreeFragment) getChildFragmentManager().findFragmentById(R.id.fragment_notes_three);
        ehrEntryFormFragment = (EHREntryFormFragment) getChildFragmentManager().findFragmentById(R.id.fragment_entry_form);
    }

    @Override
    protected void bindFragmentViewModels() {
        // Only the selector and entry-form view models are bound here; the two notes fragments
        // reach only the controller.
        this.viewModel.bindToEHREntryFormSelectorFragmentViewModel(ehrEntryFormSelectorFragment.getViewModel());
        this.viewModel.bindToEHREntryFormFragmentViewModel(ehrEntryFormFragment.getViewModel());
    }

    /**
     * Back is a back-or-cancel request that is not a cancel, so the controller may handle it
     * first.
     */
    public void onBackPressed() {
        handleDone(true, false, false);
    }

    @SuppressLint("CheckResult")
    public void handleDone(boolean isBackOrCancel, boolean isCancel, boolean isOpenPrescriptionPad) {
        // Only a plain back qualifies. Back passes (true, false, false) and may be consumed by the
        // controller, while Cancel (true, true, false) always goes on to collect results.
        final boolean canCloseHorizontally =
            isBackOrCancel && !isCancel && !isOpenPrescriptionPad;
        if (canCloseHorizontally) {
            if (controller.handleBackPressed()) {
                return;
            }
        }
        // Reached whenever the controller did not consume the back press, and on every Done,
        // Cancel and open-pad action.
        onHideSoftKeyboardRequested();

        // short delay so the soft keyboard is hidden before results are collected
        onPauseDisposables.add(
            Single.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(ignored -> {
                    // The timer result is moved to the main thread, so this and the
                    // consumers run on the main thread. Empty notes are sent as null.
                    final Notes notes = controller.getNotes();
                    final Notes rlNotes =
                        notes.getNoteCount() == 0 ?
                            null : notes;
                    final MeasurableParameters measurableParameters =
                        controller.getMeasurableParameters();
                    // Measurable parameters follow the same rule: an empty value gives null,
                    // otherwise the result of CopyHelpers.copyOf(measurableParameters, true) is
                    // passed on, so either pair slot may be null.
                    final MeasurableParameters rlMeasurableParameters =
                        measurableParameters.isEmpty() ?
                            null :
                            MeasurableParameters.CopyHelpers.copyOf(measurableParameters, true);
                    return Pair.with(rlNotes, rlMeasurableParameters);
                })
                .doOnSuccess(pair -> {
                    // The third triplet value depends on the path: isCancel for back or cancel,
                    // isOpenPrescriptionPad otherwise. Done sends (notes, parameters, false) to
                    // consumeDoneRequest, and open pad sends true in that slot.
                    if (isBackOrCancel) {
                        viewModel.consumers.consumeBackOrCancelRequest.accept(
                            Triplet.with(pair.getValue0(), pair.getValue1(), isCancel));
                    } else {
                        viewModel.consumers.consumeDoneRequest.accept(
                            Triplet.with(pair.getValue0(), pair.getValue1(), isOpenPrescriptionPad));
                    }
                })
                .subscribe());
    }

    /**
     * Done is not back, not cancel and not pad, so the results go to consumeDoneRequest with
     * false.
     */
    @OnClick(R.id.button_done)
    void onDoneButtonClick() {
        handleDone(false, false, false);
    }

    @OnClick(R.id.button_cancel)
    @SuppressWarnings("unused")
    void onCancelButtonClick() {
        // Cancel skips the controller's back handling and sends true as the cancel flag.
        handleDone(true, true, false);
    }

    @OnClick(R.id.button_open_prescription_pad)
    void onOpenPrescriptionPadClick() {
        // Open pad goes through consumeDoneRequest with true as the third value.
        handleDone(false, false, true);
    }
}
