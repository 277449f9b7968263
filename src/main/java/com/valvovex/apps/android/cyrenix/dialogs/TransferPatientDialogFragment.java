/*
 * Dialog fragment for transferring a patient: it inflates a form and wires it both ways to a
 * TransferPatientDialogViewModel supplied by the base class from the injected factory. Builder
 * creates a non-cancelable fragment, and Factory builds one from an input and attaches the
 * caller's observer. When the content is inflated, ContentViewHolder binds the widgets and hides
 * location rows 2 and 3. The view-model streams then drive visibility, the department choices and
 * the field texts, while widget changes flow back through the view model's setters. The viewModel
 * field must already be set when inflateDialogContentView runs, since every subscription reads it.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;
import com.valvovex.apps.android.cyrenix.views.EncounterLocationsViewHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class TransferPatientDialogFragment extends
        ExtendedDialogFragmentBase<TransferPatientDialogViewModel.Input, TransferPatientDialogViewModel.Result, Void, TransferPatientDialogViewModel> {
    public static class Builder extends DialogFragmentBase.Builder<TransferPatientDialogViewModel.Input, TransferPatientDialogFragment> {
        @Override
        protected TransferPatientDialogFragment createDialogFragment() {
            // Marks the builder non-cancelable before the fragment exists, so each dialog built
            // this way is not cancelable.
            this.setCancelable(false);
            return new TransferPatientDialogFragment();
        }
    }

    public static class Factory implements DialogFactory<TransferPatientDialogViewModel.Input, TransferPatientDialogViewModel.Result, Void, TransferPatientDialogViewModel> {
        @Override
        public DialogFragmentBase<TransferPatientDialogViewModel.Input, TransferPatientDialogViewModel.Result, Void, TransferPatientDialogViewModel> buildAndObserveDialog(
                DialogInputAndViewModelObserver<TransferPatientDialogViewModel.Input, TransferPatientDialogViewModel> args) {
            // Input is set before build and the observer after it, on the built fragment; the
            // observer receives the dialog's result.
            return new Builder()
                    .setInput(args.input)
                    .build()
                    .setObserver(args.observer);
        }
    }

    /**
     * Filled by TransferPatientDialogFragment_MembersInjector.injectViewModelFactory; it stays
     * null until injection runs.
     */
    @Inject
    TransferPatientDialogViewModel.Factory viewModelFactory;

    @Override
    protected Class<TransferPatientDialogViewModel> getViewModelClass() {
        return TransferPatientDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    protected Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.text_transfer_patient;
    }

    @Override
    protected int getPositiveButtonResourceId() {
        return R.string.text_transfer;
    }

    @Override
    protected int getNeutralButtonResourceId() {
        return R.string.text_cancel;
    }

    /**
     * Non-static inner class, so it can reach the fragment's viewModel and its subscription
     * helpers through TransferPatientDialogFragment.this.
     */
    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {
        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
            // Inflated with no parent, then cast, so the layout root must be a ConstraintLayout;
            // the ConstraintSets below act on this root.
            ConstraintLayout view = (ConstraintLayout)layoutInflater.inflate(R.layout.dialogcontent_transfer_patient, null);
            // Stops the form's widgets from saving and restoring their own state with the parent,
            // so their contents come from the view-model streams instead.
            view.setSaveFromParentEnabled(false);
            ContentViewHolder viewHolder = new ContentViewHolder(view);

            // The helper gets all 17 location widgets plus the root, so it can write their
            // visibility into the same ConstraintSet as the department fields.
            EncounterLocationsViewHelper encounterLocationsViewHelper = new EncounterLocationsViewHelper(
                    viewHolder.locationListLabelTextView,
                    viewHolder.locationListSpinner,
                    viewHolder.location1LabelTextView,
                    viewHolder.location1Spinner,
                    viewHolder.location1DetailTextInputLayout,
                    viewHolder.location1DetailEditText,
                    viewHolder.location1ImageButton,
                    viewHolder.location2LabelTextView,
                    viewHolder.location2Spinner,
                    viewHolder.location2DetailTextInputLayout,
                    viewHolder.location2DetailEditText,
                    viewHolder.location2ImageButton,
                    viewHolder.location3LabelTextView,
                    viewHolder.location3Spinner,
                    viewHolder.location3DetailTextInputLayout,
                    viewHolder.location3DetailEditText,
                    viewHolder.location3ImageButton,
                    view,
                    this.getContext());


            // Switches between the department spinner and the free-text department input,
            // and applies the encounter locations state in the same constraint set.
            TransferPatientDialogFragment.this.subscribeHelperMainThread(
                Observable
                    .combineLatest(
                        viewModel.showTransferToDepartmentSpinner(),
                        viewModel.encounterLocationsViewController.encounterLocationsState(),
                        viewModel.encounterLocationsViewController.showEncounterLocationList(),
                        RxUtils.functionAsTriplet()
                    ),
                new Consumer<Triplet<Boolean, EncounterLocationsViewController.EncounterLocationsState, Boolean>>() {
                @Override
                public void accept(Triplet<Boolean, EncounterLocationsViewController.EncounterLocationsState, Boolean> showTransferToDepartmentSpinners) {
                    // combineLatest fires only after all three streams have emitted, and then
                    // again on any later emission, always with the latest value of each.
                    boolean showTransferToDepartmentSpinner = showTransferToDepartmentSpinners.getValue0();
                    EncounterLocationsViewController.EncounterLocationsState encounterLocationsState = showTransferToDepartmentSpinners.getValue1();
                    boolean showEncounterLocationList = showTransferToDepartmentSpinners.getValue2();

                    // Must run before applyTo so that the visibility changes below are animated
                    // rather than applied instantly.
                    TransitionManager.beginDelayedTransition(view);
                    ConstraintSet constraintSet = new ConstraintSet();
                    // Cloning the current constraints means only the visibilities set below
                    // change; everything else in the layout is kept.
                    constraintSet.clone(view);

                    // Exactly one department input is shown: when true, the label and spinner are
                    // visible and the text field is gone, and when false the reverse.
                    if (showTransferToDepartmentSpinner) {
                        constraintSet.setVisibility(viewHolder.transferToDepartmentSpinnerLabelTextView.getId(), ConstraintSet.VISIBLE);
                        constraintSet.setVisibility(viewHolder.transferToDepartmentSpinner.getId(), ConstraintSet.VISIBLE);
                        constraintSet.setVisibility(viewHolder.transferToDepartmentTextInputLayout.getId(), ConstraintSet.GONE);
                        constraintSet.setVisibility(viewHolder.transferToDepartmentEditText.getId(), ConstraintSet.GONE);
                    }
                    else {
                        constraintSet.setVisibility(viewHolder.transferToDepartmentSpinnerLabelTextView.getId(), ConstraintSet.GONE);
                        constraintSet.setVisibility(viewHolder.transferToDepartmentSpinner.getId(), ConstraintSet.GONE);
                        constraintSet.setVisibility(viewHolder.transferToDepartmentTextInputLayout.getId(), ConstraintSet.VISIBLE);
                        constraintSet.setVisibility(viewHolder.transferToDepartmentEditText.getId(), ConstraintSet.VISIBLE);
                    }

                    // The location state is written into the same set, so department and location
                    // changes appear in one transition and one applyTo.
                    encounterLocationsViewHelper.applyLocationsStateToConstraintSet(
                            encounterLocationsState,
                            showEncounterLocationList,
                            constraintSet);

                    constraintSet.applyTo(view);
                }
            });


            // Each emitted pair fills the department spinner with the array of names and the
            // selection, on the main thread because it touches widgets.
            TransferPatientDialogFragment.this.subscribeHelperMainThread(
                viewModel.transferToDepartmentsAndSelection(),
                new Consumer<Pair<String[], String>>() {
                @Override
                public void accept(Pair<String[], String> transferToDepartmentsAndSelection) {
                    String[] departments = transferToDepartmentsAndSelection.getValue0();
                    String selection = transferToDepartmentsAndSelection.getValue1();

                    viewHolder.transferToDepartmentSpinner.setValues(
                            departments,
                            selection,
                            true,
                            true);
                }
            });

            // Spinner changes go straight to setTransferToDepartment with no main-thread hop,
            // since they only feed the view model.
            TransferPatientDialogFragment.this.subscribeHelper(
                viewHolder.transferToDepartmentSpinner.changes(),
                viewModel.setTransferToDepartment
            );


            // Writes the view model's department text into the edit text. That programmatic change
            // is also seen by the textChanges stream below.
            TransferPatientDialogFragment.this.subscribeHelperMainThread(
                viewModel.transferToDepartment(),
                RxTextView.text(viewHolder.transferToDepartmentEditText)
            );

            // Free-text edits are mapped through FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT and
            // then fed into the same setter as the spinner. RxTextView.textChanges also emits the
            // current text on subscription, so the view model gets a value at once.
            TransferPatientDialogFragment.this.subscribeHelper(
                RxTextView.textChanges(viewHolder.transferToDepartmentEditText)
                    .map(RxUtils.FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT),
                viewModel.setTransferToDepartment
            );


            // Connects the helper to the view model's locations controller, which also supplies
            // the state and list flag combined above.
            encounterLocationsViewHelper.setController(viewModel.encounterLocationsViewController, true);
            // The helper is tracked as a disposable, so it is released together with the
            // fragment's other subscriptions.
            TransferPatientDialogFragment.this.addDisposable(encounterLocationsViewHelper);


            // Same two-way pattern as the department text: the view model's reason text is written
            // into the field, and edits are sent back.
            TransferPatientDialogFragment.this.subscribeHelperMainThread(
                viewModel.transferReason(),
                RxTextView.text(viewHolder.transferReasonEditText)
            );

            // Uses subscribeToEditTextHelper and passes the raw text with no non-blank mapping,
            // unlike the department field.
            TransferPatientDialogFragment.this.subscribeToEditTextHelper(
                RxTextView.textChanges(viewHolder.transferReasonEditText),
                viewModel.setTransferReason
            );


            // The root is returned with all subscriptions in place; the dialog base class shows it
            // as the dialog content.
            return view;
        }

        /**
         * Holds the form widgets for one inflation; its fields are filled by
         * TransferPatientDialogFragment$Dialog$ContentViewHolder_ViewBinding.
         */
        class ContentViewHolder {
            @BindView(R.id.textview_to_department_label) TextView transferToDepartmentSpinnerLabelTextView;
            @BindView(R.id.spinner_to_department) CustomValueSpinner transferToDepartmentSpinner;
            @BindView(R.id.textinputlayout_to_department) TextInputLayout transferToDepartmentTextInputLayout;
            @BindView(R.id.edittext_to_department) EditText transferToDepartmentEditText;
            @BindView(R.id.textview_to_location_list_label) TextView locationListLabelTextView;
            @BindView(R.id.spinner_to_location_list) Spinner locationListSpinner;
            @BindView(R.id.textview_to_location_label_1) TextView location1LabelTextView;
            @BindView(R.id.spinner_to_location_1) Spinner location1Spinner;
            @BindView(R.id.textinputlayout_to_location_detail_1) TextInputLayout location1DetailTextInputLayout;
            @BindView(R.id.edittext_to_location_detail_1) EditText location1DetailEditText;
            @BindView(R.id.button_add_location_1) ImageButton location1ImageButton;
            @BindView(R.id.textview_to_location_label_2) TextView location2LabelTextView;
            @BindView(R.id.spinner_to_location_2) Spinner location2Spinner;
            @BindView(R.id.textinputlayout_to_location_detail_2) TextInputLayout location2DetailTextInputLayout;
            @BindView(R.id.edittext_to_location_detail_2) EditText location2DetailEditText;
            @BindView(R.id.button_add_location_2) ImageButton location2ImageButton;
            @BindView(R.id.textview_to_location_label_3) TextView location3LabelTextView;
            @BindView(R.id.spinner_to_location_3) Spinner location3Spinner;
            @BindView(R.id.textinputlayout_to_location_detail_3) TextInputLayout location3DetailTextInputLayout;
            @BindView(R.id.edittext_to_location_detail_3) EditText location3DetailEditText;
            @BindView(R.id.button_delete_location_3) ImageButton location3ImageButton;
            @BindView(R.id.textinputlayout_transfer_reason) TextInputLayout transferReasonTextInputLayout;
            @BindView(R.id.edittext_transfer_reason) EditText transferReasonEditText;

            ContentViewHolder(ConstraintLayout view) {
                // Binding must come first, because the visibility code below reads the ids of the
                // bound fields.
                ButterKnife.bind(this, view);

                // Location rows 2 and 3 start hidden.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(view);
                constraintSet.setVisibility(this.location2LabelTextView.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location2Spinner.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location2DetailTextInputLayout.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location2DetailEditText.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location2ImageButton.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location3LabelTextView.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location3Spinner.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location3DetailTextInputLayout.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location3DetailEditText.getId(), ConstraintSet.GONE);
                constraintSet.setVisibility(this.location3ImageButton.getId(), ConstraintSet.GONE);
                // Applied at construction, so the form starts with only location row 1 shown until
                // the combined stream sends the real location state.
                constraintSet.applyTo(view);
            }
        }
    }
}
