/*
 * Shows a non-cancelable dialog for discharging a patient. It displays the name, record number,
 * and admission and discharge times from its view model, and keeps the discharge notes and a
 * create-summary checkbox in sync with it in both directions. The base class obtains the view
 * model from getViewModelClass and the injected factory, and createDialog's Dialog inflates the
 * content and wires the streams. Builder makes the fragment with an input, and Factory is the
 * entry the registry uses to build the dialog and attach its observer.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel;

import javax.inject.Inject;

public class DischargePatientDialogFragment
        extends ExtendedDialogFragmentBase<
        DischargePatientDialogViewModel.Input,
        DischargePatientDialogViewModel.Result,
        Void,
        DischargePatientDialogViewModel> {

    /**
     * Set by DischargePatientDialogFragment_MembersInjector. If it has not been injected before
     * the base class asks for it, getViewModelFactory returns null.
     */
    @Inject
    DischargePatientDialogViewModel.Factory viewModelFactory;

    @Override
    protected Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    @Override
    protected Class<DischargePatientDialogViewModel> getViewModelClass() {
        return DischargePatientDialogViewModel.class;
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
        // The positive button reuses the title's string, so both show the same discharge text.
        return R.string.text_encounter_discharge_patient;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.text_encounter_discharge_patient;
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

        /**
         * Holds the views of one inflated content layout; the generated ViewBinding fills the
         * fields when ButterKnife.bind runs in the constructor.
         */
        class ContentViewHolder {

            @BindView(R.id.textview_admission_date)
            TextView admissionDateTextView;

            /**
             * Used as the length of the constraint transition that shows or hides the checkbox.
             */
            @BindInt(R.integer.global_animation_duration)
            int animationDuration;

            @BindView(R.id.checkbox_create_summary)
            CheckBox createSummaryCheckBox;

            @BindView(R.id.textview_discharge_date)
            TextView dischargeDateTextView;

            @BindView(R.id.edittext_discharge_notes)
            EditText dischargeNotesEditText;

            @BindView(R.id.textview_patient_name)
            TextView patientNameTextView;

            @BindView(R.id.textview_patient_record_number)
            TextView patientRecordNumberTextView;

            ContentViewHolder(ConstraintLayout layout) {
                ButterKnife.bind(this, layout);
            }
        }

        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {

            // Inflated with no parent. The constraints from a separate XML resource are then
            // applied over the layout's own before any view is bound.
            ConstraintLayout contentLayout = (ConstraintLayout) layoutInflater.inflate(R.layout.dialogcontent_discharge_patient, null);
            ConstraintSet constraints = new ConstraintSet();
            constraints.load(getContext(), R.xml.constraints_dialogcontent_discharge_patient);
            constraints.applyTo(contentLayout);
            // With saving from the parent disabled, the framework does not save and restore this
            // layout's view state with the dialog. The notes and checkbox state shown therefore
            // come from the view-model streams below.
            contentLayout.setSaveFromParentEnabled(false);

            ContentViewHolder viewHolder = new ContentViewHolder(contentLayout);

            // Display info flows only one way, from the view model to the four text views, on the
            // main thread.
            subscribeHelperMainThread(viewModel.displayInfo(), info -> {

                viewHolder.patientNameTextView.setText(info.getPatientName());
                viewHolder.patientRecordNumberTextView.setText(info.getRecordNo());
                viewHolder.admissionDateTextView.setText(info.getTimeOfAdmission());
                viewHolder.dischargeDateTextView.setText(info.getTimeOfDischarge());
            });

            subscribeHelperMainThread(viewModel.dischargeNotes(), RxTextView.text(viewHolder.dischargeNotesEditText));
            // skipInitialValue keeps the EditText's starting text from being sent to
            // setDischargeNotes on subscription. Text set by the line above also emits here, so
            // the view model gets back the value it just pushed.
            subscribeHelper(RxTextView.textChanges(viewHolder.dischargeNotesEditText).skipInitialValue(), viewModel.setDischargeNotes);

            subscribeHelperMainThread(viewModel.createDischargeSummary(), RxCompoundButton.checked(viewHolder.createSummaryCheckBox));
            // Visibility is changed on a ConstraintSet and applied as an animated transition
            // lasting animationDuration. GONE takes the checkbox out of the layout so it uses no
            // space.
            subscribeHelperMainThread(viewModel.showCreateDischargeSummary(),
                    RxUtils.consumeAndApplyConstraintsTransition(
                            contentLayout,
                            viewHolder.animationDuration,
                            (showCreateDischargeSummary, constraintSet) -> {

                                constraintSet.setVisibility(viewHolder.createSummaryCheckBox.getId(), showCreateDischargeSummary ? View.VISIBLE : View.GONE);
                            }));
            // As with the notes, the initial checked state is skipped. Only later changes, from
            // user toggles or from states set by the view model, reach setCreateDischargeSummary.
            subscribeHelper(RxCompoundButton.checkedChanges(viewHolder.createSummaryCheckBox).skipInitialValue(), viewModel.setCreateDischargeSummary);
            return contentLayout;
        }
    }

    public static class Builder extends DialogFragmentBase.Builder<DischargePatientDialogViewModel.Input, DischargePatientDialogFragment> {

        @Override
        protected DischargePatientDialogFragment createDialogFragment() {

            // Marks the builder non-cancelable before returning the fragment, so every dialog made
            // through this Builder carries that setting.
            setCancelable(false);
            return new DischargePatientDialogFragment();
        }
    }

    public static class Factory
            implements DialogFactory<
            DischargePatientDialogViewModel.Input,
            DischargePatientDialogViewModel.Result,
            Void,
            DischargePatientDialogViewModel> {

        @Override
        public DialogFragmentBase<DischargePatientDialogViewModel.Input, DischargePatientDialogViewModel.Result, Void, DischargePatientDialogViewModel>
        buildAndObserveDialog(DialogInputAndViewModelObserver<DischargePatientDialogViewModel.Input, DischargePatientDialogViewModel> params) {

            // build() makes the fragment with params.input. setObserver, which returns the
            // fragment, attaches params.observer before the fragment is handed back to the
            // registry's caller.
            return new Builder()
                    .setInput(params.input)
                    .build()
                    .setObserver(params.observer);
        }
    }
}
