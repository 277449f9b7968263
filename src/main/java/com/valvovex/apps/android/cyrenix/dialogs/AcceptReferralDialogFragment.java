/*
 * Shows a non-cancelable dialog that accepts a referral, with cancel and accept buttons. The
 * content view is inflated from the dialog content layout, and its views are tied to
 * AcceptReferralDialogViewModel in two directions. View-model streams set the instructions, notes,
 * checkbox, encounter types and selection. Widget events flow back into the view model's
 * consumers. A debounced combination of the encounter-form flag and the location state picks one
 * of two ConstraintSet XML files and re-lays out the content with a transition. Factory and
 * Builder create the fragment with its input and attach its observer.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.EncounterLocationsViewHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Triplet;

/**
 * The type arguments carry the referral input, IReferral.Default, a Void third parameter and the
 * view model class through the base class's generic dialog machinery.
 */
public class AcceptReferralDialogFragment extends ExtendedDialogFragmentBase<IReferral, IReferral.Default, Void, AcceptReferralDialogViewModel> {

    /**
     * This is injected before the view model is requested. getViewModelFactory returns it as it
     * stands, so it is null if injection has not run.
     */
    @Inject
    AcceptReferralDialogViewModel.Factory viewModelFactory;

    /**
     * The base class calls this to get the dialog whose content the inner Dialog inflates.
     */
    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    @Override
    protected Class<AcceptReferralDialogViewModel> getViewModelClass() {
        return AcceptReferralDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    protected int getNeutralButtonResourceId() {
        return R.string.text_cancel;
    }

    @Override
    protected int getPositiveButtonResourceId() {
        return R.string.text_accept;
    }


    /**
     * The inner class is non-static, so it can reach the fragment's viewModel and the base class's
     * subscribe helpers while it builds the content.
     */
    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {

            // The layout is inflated without a parent, so that the content can be handed to the
            // dialog. The cast needs the layout's root to be a ConstraintLayout, because the
            // layout passes below apply ConstraintSets to it.
            final ConstraintLayout view = (ConstraintLayout)layoutInflater.inflate(R.layout.dialogcontent_accept_referral, null);
            // The parent's save and restore skip this view and its children. So on restore, the
            // fields take their content from the view-model subscriptions below, not from saved
            // widget state.
            view.setSaveFromParentEnabled(false);

            // Building the holder binds every view. It also hides the second and third location
            // rows before any subscription runs.
            final ContentViewHolder viewHolder = new ContentViewHolder(view);

            // The helper gets the location widgets of all three slots, along with the root and the
            // context. It later edits ConstraintSets for these rows and is driven by the
            // controller passed to setController.
            final EncounterLocationsViewHelper encounterLocationsViewHelper = new EncounterLocationsViewHelper(
                    viewHolder.encounterLocationListLabelTextView, viewHolder.encounterLocationListSpinner,
                    viewHolder.encounterLocation1LabelTextView, viewHolder.encounterLocation1Spinner,
                    viewHolder.encounterLocation1DetailTextInputLayout, viewHolder.encounterLocation1DetailEditText,
                    viewHolder.encounterLocation1ImageButton,
                    viewHolder.encounterLocation2LabelTextView, viewHolder.encounterLocation2Spinner,
                    viewHolder.encounterLocation2DetailTextInputLayout, viewHolder.encounterLocation2DetailEditText,
                    viewHolder.encounterLocation2ImageButton,
                    viewHolder.encounterLocation3LabelTextView, viewHolder.encounterLocation3Spinner,
                    viewHolder.encounterLocation3DetailTextInputLayout, viewHolder.encounterLocation3DetailEditText,
                    viewHolder.encounterLocation3ImageButton, view, getContext());

            subscribeHelperMainThread(viewModel.instructions(), RxUtils.textAndVisibility(viewHolder.instructionsTextView));

            subscribeHelperMainThread(viewModel.acceptanceNotes(), RxTextView.text(viewHolder.notesEditText));
            subscribeHelperMainThreadDistinct(viewModel.showAcceptanceNotes(), RxView.visibility(viewHolder.notesEditText));

            // RxBinding's textChanges emits the current text on subscribe and then each edit. So
            // the view model first receives the text pushed by the subscription two lines up, then
            // each keystroke.
            subscribeHelper(RxTextView.textChanges(viewHolder.notesEditText), viewModel.consumeAcceptanceNotes);

            // The view model sets the checked state here, while the click stream below reports
            // user toggles back. Changing the state in code does not fire a click, so the two do
            // not loop.
            subscribeHelperMainThread(viewModel.startNewEncounter(), RxCompoundButton.checked(viewHolder.createNewEncounterCheckBox));
            subscribeHelperMainThreadDistinct(viewModel.showStartNewVisit(), RxView.visibility(viewHolder.createNewEncounterCheckBox));

            // Every click is forwarded. The map reads the box after the click has toggled it, so
            // the new checked state is sent.
            subscribeHelperMainThread(RxView.clicks(viewHolder.createNewEncounterCheckBox)
                            .map(new Function<Object, Boolean>() {
                                @Override
                                public Boolean apply(Object o) throws Exception {
                                    return viewHolder.createNewEncounterCheckBox.isChecked();
                                }
                            }),
                    viewModel.consumeCreateNewEncounterSelection);

            // combineLatest emits nothing until all three sources have emitted once, then emits on
            // any change. The debounce waits for 100 ms of quiet. For example, if the form flag
            // and the location state change 30 ms apart, only the last triplet is laid out, once.
            subscribeHelperMainThread(Observable.combineLatest(viewModel.showEncounterForm().distinctUntilChanged(),
                    viewModel.encounterLocationsViewController.encounterLocationsState(), viewModel.encounterLocationsViewController.showEncounterLocationList(),
                    RxUtils.functionAsTriplet()).debounce(100L, TimeUnit.MILLISECONDS),
                new Consumer<Triplet<Boolean, EncounterLocationsViewController.EncounterLocationsState, Boolean>>() {
                    @Override
                    public void accept(Triplet<Boolean, EncounterLocationsViewController.EncounterLocationsState, Boolean> t) throws Exception {
                        // The transition must begin before applyTo, so that the constraint changes
                        // below are animated instead of jumping.
                        TransitionManager.beginDelayedTransition(view);
                        final ConstraintSet constraintSet = new ConstraintSet();
                        // Value0 is the show-encounter-form flag. True loads the layout that
                        // includes the encounter section, and false loads the one without it.
                        if(t.getValue0().booleanValue()) {
                            constraintSet.load(getContext(), R.xml.constraints_dialogcontent_accept_referral_with_begin_encounter);
                        }
                        else {
                            constraintSet.load(getContext(), R.xml.constraints_dialogcontent_accept_referral);
                        }
                        // load replaces the set with the XML's visibilities. These three lines
                        // copy over the current visibility, which the subscriptions above set.
                        // Without them, applyTo would undo those visibilities on every pass.
                        constraintSet.setVisibility(R.id.textview_instructions, viewHolder.instructionsTextView.getVisibility());
                        constraintSet.setVisibility(R.id.textinputlayout_acceptance_notes, viewHolder.notesEditText.getVisibility());
                        constraintSet.setVisibility(R.id.checkbox_create_new_encounter, viewHolder.createNewEncounterCheckBox.getVisibility());
                        // Applied last so the location rows override the base layout from the XML;
                        // without the visit's form the XML hides them all.
                        if (t.getValue0().booleanValue()) {
                            encounterLocationsViewHelper.applyLocationsStateToConstraintSet(t.getValue1(), t.getValue2(), constraintSet);
                        }
                        constraintSet.applyTo(view);
                    }
                });

            // A new adapter is built from each emitted array, so the spinner always shows the
            // latest list of encounter types.
            subscribeHelperMainThread(viewModel.encounterTypes(), new Consumer<String[]>() {
                @Override
                public void accept(String[] strings) throws Exception {
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(viewHolder.encounterTypeSpinner.getContext(),
                            android.R.layout.simple_spinner_item, strings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    viewHolder.encounterTypeSpinner.setAdapter(adapter);
                }
            });

            // The view model's selection index is applied with setSelection. Spinner selection
            // events then report the chosen position back through setEncounterType.
            subscribeHelperMainThread(viewModel.encounterTypeSelection(), RxAdapterView.selection(viewHolder.encounterTypeSpinner));
            subscribeHelper(RxAdapterView.itemSelections(viewHolder.encounterTypeSpinner), viewModel.setEncounterType);

            // The helper is tied to the view model's location controller. It is registered with
            // addDisposable together with the dialog's other subscriptions.
            encounterLocationsViewHelper.setController(viewModel.encounterLocationsViewController, true);
            addDisposable(encounterLocationsViewHelper);

            return view;
        }

        /**
         * The annotated fields are filled through the matching ViewBinding class when
         * ButterKnife.bind runs in the constructor.
         */
        class ContentViewHolder {

            @BindView(R.id.textview_instructions)
            TextView instructionsTextView;

            @BindView(R.id.edittext_acceptance_notes)
            EditText notesEditText;

            @BindView(R.id.checkbox_create_new_encounter)
            CheckBox createNewEncounterCheckBox;

            @BindView(R.id.spinner_encounter_type)
            Spinner encounterTypeSpinner;

            @BindView(R.id.textview_encounter_location_list_label)
            TextView encounterLocationListLabelTextView;

            @BindView(R.id.spinner_encounter_location_list)
            Spinner encounterLocationListSpinner;

            @BindView(R.id.textview_encounter_location_label_1)
            TextView encounterLocation1LabelTextView;

            @BindView(R.id.spinner_encounter_location_1)
            Spinner encounterLocation1Spinner;

            @BindView(R.id.textinputlayout_encounter_location_detail_1)
            TextInputLayout encounterLocation1DetailTextInputLayout;

            @BindView(R.id.edittext_encounter_location_detail_1)
            EditText encounterLocation1DetailEditText;

            @BindView(R.id.button_encounter_add_location_1)
            ImageButton encounterLocation1ImageButton;

            @BindView(R.id.textview_encounter_location_label_2)
            TextView encounterLocation2LabelTextView;

            @BindView(R.id.spinner_encounter_location_2)
            Spinner encounterLocation2Spinner;

            @BindView(R.id.textinputlayout_encounter_location_detail_2)
            TextInputLayout encounterLocation2DetailTextInputLayout;

            @BindView(R.id.edittext_encounter_location_detail_2)
            EditText encounterLocation2DetailEditText;

            @BindView(R.id.button_encounter_add_location_2)
            ImageButton encounterLocation2ImageButton;

            @BindView(R.id.textview_encounter_location_label_3)
            TextView encounterLocation3LabelTextView;

            @BindView(R.id.spinner_encounter_location_3)
            Spinner encounterLocation3Spinner;

            @BindView(R.id.textinputlayout_encounter_location_detail_3)
            TextInputLayout encounterLocation3DetailTextInputLayout;

            @BindView(R.id.edittext_encounter_location_detail_3)
            EditText encounterLocation3DetailEditText;

            @BindView(R.id.button_encounter_delete_location_3)
            ImageButton encounterLocation3ImageButton;

            /**
             * bind must run first, because the hiding below reads ids from the bound fields. A
             * missing view fails inside bind.
             */
            ContentViewHolder(ConstraintLayout view) {
                ButterKnife.bind(this, view);

                // The second and third encounter locations start out hidden.
                final ConstraintSet constraints = new ConstraintSet();
                // Cloning from the inflated layout keeps all of its constraints, so the only
                // change applied is the GONE visibility of the ten views of the second and third
                // slots.
                constraints.clone(view);
                constraints.setVisibility(encounterLocation2LabelTextView.getId(), View.GONE);
                constraints.setVisibility(encounterLocation2Spinner.getId(), View.GONE);
                constraints.setVisibility(encounterLocation2DetailTextInputLayout.getId(), View.GONE);
                constraints.setVisibility(encounterLocation2DetailEditText.getId(), View.GONE);
                constraints.setVisibility(encounterLocation2ImageButton.getId(), View.GONE);
                constraints.setVisibility(encounterLocation3LabelTextView.getId(), View.GONE);
                constraints.setVisibility(encounterLocation3Spinner.getId(), View.GONE);
                constraints.setVisibility(encounterLocation3DetailTextInputLayout.getId(), View.GONE);
                constraints.setVisibility(encounterLocation3DetailEditText.getId(), View.GONE);
                constraints.setVisibility(encounterLocation3ImageButton.getId(), View.GONE);
                constraints.applyTo(view);
            }
        }

    }


    /**
     * Produces the fragment from an input and an observer pair, and returns it with the observer
     * already attached.
     */
    public static class Factory implements DialogFactory<IReferral, IReferral.Default, Void, AcceptReferralDialogViewModel> {
        @Override
        public DialogFragmentBase<IReferral, IReferral.Default, Void, AcceptReferralDialogViewModel>
            buildAndObserveDialog(DialogInputAndViewModelObserver<IReferral, AcceptReferralDialogViewModel> inputAndViewModelObserver) {
            // The input is set on the builder before build, so the fragment carries the referral.
            // The value returned by setObserver is the result.
            return new Builder().setInput(inputAndViewModelObserver.input).build()
                    .setObserver(inputAndViewModelObserver.observer);
        }
    }

    /**
     * This builder always produces an AcceptReferralDialogFragment.
     */
    public static class Builder extends DialogFragmentBase.Builder<IReferral, AcceptReferralDialogFragment> {
        @Override
        protected AcceptReferralDialogFragment createDialogFragment() {
            // setCancelable(false) is called for each fragment the builder creates, so back-press
            // and outside taps do not dismiss the dialog. It has to be closed with its buttons.
            setCancelable(false);
            return new AcceptReferralDialogFragment();
        }
    }

}
