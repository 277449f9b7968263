/*
 * Shows a dialog in which the user picks one action for prescriptions before an encounter ends,
 * and links it to a view model through Rx streams. `Factory` uses `Builder` to make the fragment
 * with its input and attaches an observer. The `getViewModelClass` and `getViewModelFactory`
 * overrides supply the view model type and the injected factory, and `createDialog` supplies the
 * inner `Dialog`. `inflateDialogContentView` binds the layout's views, then streams view-model
 * outputs (texts, allowed actions, selection, OK enabled) into the views. It also streams radio
 * and button events back into view-model consumers. The selected action travels both ways: the
 * view model checks a radio button, and each checked change goes back as an action.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Set;

import javax.inject.Inject;

public class ProcessPrescriptionsBeforeEndingEncounterDialogFragment extends ExtendedDialogFragmentBase<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action, Void, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> {

	/**
	 * Only `createDialogFragment` is specific here; the inherited `setInput` and `build` methods
	 * come from the base builder.
	 */
	public static class Builder extends DialogFragmentBase.Builder<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input, ProcessPrescriptionsBeforeEndingEncounterDialogFragment> {

		@Override protected ProcessPrescriptionsBeforeEndingEncounterDialogFragment createDialogFragment() {
			return new ProcessPrescriptionsBeforeEndingEncounterDialogFragment();
		}
	}

	/**
	 * Lets the dialog be built from an input-and-observer pair, returning the built fragment with
	 * that observer already attached.
	 */
	public static class Factory implements DialogFactory<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action, Void, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> {

		@Override public DialogFragmentBase<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action, Void, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> dialogInputAndViewModelObserver) {
			// `setObserver` is called on the result of `build()`, so the observer is attached to
			// the new fragment rather than to the builder.
			return
				new ProcessPrescriptionsBeforeEndingEncounterDialogFragment.Builder()
					.setInput(dialogInputAndViewModelObserver.input)
					.build().setObserver(dialogInputAndViewModelObserver.observer);
		}
	}

	protected class Dialog extends ExtendedDialogFragmentBase.Dialog {
		class ViewHolder {
			@BindView(R.id.textview_instructions) TextView instructionsTextView;
			@BindView(R.id.textview_prescriptions) TextView prescriptionsTextView;
			@BindView(R.id.radiogroup_action) RadioGroup actionRadioGroup;
			@BindView(R.id.radiobutton_send) RadioButton sendActionRadioButton;
			@BindView(R.id.radiobutton_send_to_pharmacy) RadioButton sendToPharmacyActionRadioButton;
			@BindView(R.id.radiobutton_print) RadioButton printActionRadioButton;
			@BindView(R.id.radiobutton_cancel) RadioButton cancelActionRadioButton;
			@BindView(R.id.radiobutton_include_on_discharge_summary) RadioButton includeOnDischargeSummaryActionRadioButton;
			@BindView(R.id.radiobutton_administered_as_treatment) RadioButton markAsAdministeredActionRadioButton;
			@BindView(R.id.radiobutton_do_nothing) RadioButton takeNoActionRadioButton;
			@BindView(R.id.button_cancel) Button cancelButton;
			@BindView(R.id.button_ok) Button okButton;
		}

		protected Dialog(Context context) {
			super(context);
		}

		@Override protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
			// The layout is inflated with a null parent, so the root's layout parameters from XML
			// are not applied by `LayoutInflater`.
			View view = layoutInflater.inflate(R.layout.dialogcontent_process_prescriptions_before_ending_encounter, null);
			final ViewHolder holder = new ViewHolder();
			// Binding must come before every subscription below, since each one reads holder
			// fields that stay null until bound.
			ButterKnife.bind(holder, view);

			subscribeHelperMainThread(
				viewModel.observables.instructions(),
				RxTextView.text(holder.instructionsTextView));

			subscribeHelperMainThread(
				viewModel.observables.prescriptions(),
				RxTextView.text(holder.prescriptionsTextView));

			// Each of the seven action buttons is shown only if its action is in the emitted set;
			// the rest are set to `GONE` and take no space. For example, `{Print, TakeNoAction}`
			// leaves two buttons visible and hides five. An empty set hides all seven.
			subscribeHelperMainThread(
				viewModel.observables.allowableActions(),
				new Consumer<Set<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action>>() {
					@Override public void accept(Set<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action> allowableActions) {
						if (allowableActions.contains(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.Send)) {
							holder.sendActionRadioButton.setVisibility(View.VISIBLE);
						} else {
							holder.sendActionRadioButton.setVisibility(View.GONE);
						}

						if (allowableActions.contains(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.SendToPharmacy)) {
							holder.sendToPharmacyActionRadioButton.setVisibility(View.VISIBLE);
						} else {
							holder.sendToPharmacyActionRadioButton.setVisibility(View.GONE);
						}

						if (allowableActions.contains(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.Print)) {
							holder.printActionRadioButton.setVisibility(View.VISIBLE);
						} else {
							holder.printActionRadioButton.setVisibility(View.GONE);
						}

						if (allowableActions.contains(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.Cancel)) {
							holder.cancelActionRadioButton.setVisibility(View.VISIBLE);
						} else {
							holder.cancelActionRadioButton.setVisibility(View.GONE);
						}

						if (allowableActions.contains(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.IncludeWithDischargeSummary)) {
							holder.includeOnDischargeSummaryActionRadioButton.setVisibility(View.VISIBLE);
						} else {
							holder.includeOnDischargeSummaryActionRadioButton.setVisibility(View.GONE);
						}

						if (allowableActions.contains(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.MarkAsAdministeredDuringAdmission)) {
							holder.markAsAdministeredActionRadioButton.setVisibility(View.VISIBLE);
						} else {
							holder.markAsAdministeredActionRadioButton.setVisibility(View.GONE);
						}

						if (allowableActions.contains(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.TakeNoAction)) {
							holder.takeNoActionRadioButton.setVisibility(View.VISIBLE);
						} else {
							holder.takeNoActionRadioButton.setVisibility(View.GONE);
						}
					}
				});

			// Converts the view model's optional selection into a radio button id for
			// `RxRadioGroup.checked`, which clears the group when given -1. For example,
			// `Optional.of(Print)` becomes `R.id.radiobutton_print` and checks that button.
			subscribeHelperMainThread(
				viewModel.observables.selectedAction()
					.map(new Function<Optional<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action>, Integer>() {
						@Override public Integer apply(Optional<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action> action) {
							ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action selectedAction = action.orNull();
							// No selection clears the radio group
							if (selectedAction == null) {
								return -1;
							}
							switch (selectedAction) {
								case Send:
									return R.id.radiobutton_send;
								case SendToPharmacy:
									return R.id.radiobutton_send_to_pharmacy;
								case Print:
									return R.id.radiobutton_print;
								case Cancel:
									return R.id.radiobutton_cancel;
								case IncludeWithDischargeSummary:
									return R.id.radiobutton_include_on_discharge_summary;
								case MarkAsAdministeredDuringAdmission:
									return R.id.radiobutton_administered_as_treatment;
								case TakeNoAction:
									return R.id.radiobutton_do_nothing;
								// Any action constant not listed above also yields -1, which
								// clears the selection.
								default:
									return -1;
							}
						}
					}),
				RxRadioGroup.checked(holder.actionRadioGroup));

			// Checking a button from the view model also fires the group's change listener, so a
			// selection set by the view model can flow back into `receiveAction`. This stream uses
			// `subscribeHelper`, not the main-thread helper used for view-model outputs.
			subscribeHelper(
				RxRadioGroup.checkedChanges(holder.actionRadioGroup)
					.map(new Function<Integer, Optional<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action>>() {
						@Override public Optional<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action> apply(Integer checkedId) {
							// `switch` over resource ids requires them to be compile-time
							// constants, which holds for `R` fields in an application module.
							switch (checkedId) {
								case R.id.radiobutton_administered_as_treatment:
									return Optional.of(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.MarkAsAdministeredDuringAdmission);
								case R.id.radiobutton_cancel:
									return Optional.of(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.Cancel);
								case R.id.radiobutton_do_nothing:
									return Optional.of(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.TakeNoAction);
								case R.id.radiobutton_include_on_discharge_summary:
									return Optional.of(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.IncludeWithDischargeSummary);
								case R.id.radiobutton_print:
									return Optional.of(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.Print);
								case R.id.radiobutton_send:
									return Optional.of(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.Send);
								case R.id.radiobutton_send_to_pharmacy:
									return Optional.of(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action.SendToPharmacy);
								// A cleared group reports -1, and that id, like any unknown id,
								// becomes an absent action.
								default:
									return Optional.absent();
							}
						}
					}),
				viewModel.consumers.receiveAction);

			// Cancel and OK presses go through `subscribeClicksHelper` to the view model's request
			// consumers, while the view model alone decides what each press does.
			subscribeClicksHelper(
				RxView.clicks(holder.cancelButton),
				viewModel.consumers.receiveCancelRequests);

			// The OK button's enabled state follows `okActionEnabled`, so the button cannot be
			// pressed while the view model withholds it.
			subscribeHelperMainThread(
				viewModel.observables.okActionEnabled(),
				RxView.enabled(holder.okButton));

			subscribeClicksHelper(
				RxView.clicks(holder.okButton),
				viewModel.consumers.receiveOkRequests);

			return view;
		}
	}

	/**
	 * Set by the members injector; it must be in place before `getViewModelFactory` is asked for
	 * it, or that method returns null.
	 */
	@Inject ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory viewModelFactory;

	@Override protected Class<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> getViewModelClass() {
		return ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.class;
	}

	@Override protected ViewModelProvider.Factory getViewModelFactory() {
		return viewModelFactory;
	}

	/**
	 * `Dialog` is an inner, non-static class, so it is created here with this fragment as its
	 * enclosing instance.
	 */
	@Override protected ProcessPrescriptionsBeforeEndingEncounterDialogFragment.Dialog createDialog(Context context) {
		return new ProcessPrescriptionsBeforeEndingEncounterDialogFragment.Dialog(context);
	}
}
