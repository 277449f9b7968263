/*
 * Shows a non-cancelable dialog for starting a new encounter, with its content driven by
 * BeginNewEncounterDialogViewModel. Factory builds the fragment from an input plus an observer,
 * and the base class creates the inner Dialog. Its inflateDialogContentView inflates the layout,
 * binds ContentViewHolder and wires streams in both directions. View-model outputs reach the views
 * through subscribeHelperMainThread, and view events reach view-model setters through
 * subscribeHelper or subscribeToEditTextHelper. The constraint layout is rebuilt from a debounced
 * combination of layout type, department display type and location state. The location and
 * prescriber rows are handled by helper objects registered with addDisposable.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.TransitionManager;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;
import com.valvovex.apps.android.cyrenix.views.EncounterLocationsViewHelper;
import com.valvovex.apps.android.cyrenix.views.RelatedPersonSelectionViewHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Quartet;

public class BeginNewEncounterDialogFragment extends ExtendedDialogFragmentBase<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Result, Void, BeginNewEncounterDialogViewModel> {

	/**
	 * Supplied by injection and returned from getViewModelFactory, so it must be injected before
	 * the base class asks for the view model.
	 */
	@Inject
	BeginNewEncounterDialogViewModel.Factory viewModelFactory;

	/**
	 * Builder used by Factory. It calls setCancelable(false) before creating each fragment, so
	 * every dialog built this way starts non-cancelable.
	 */
	public static class Builder extends DialogFragmentBase.Builder<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogFragment> {

		@Override
		protected BeginNewEncounterDialogFragment createDialogFragment() {
			setCancelable(false);
			return new BeginNewEncounterDialogFragment();
		}

	}

	/**
	 * Supplies the inner Dialog, whose inflateDialogContentView builds and wires the content view.
	 */
	@Override
	protected android.app.Dialog createDialog(Context context) {
		return new Dialog(context);
	}

	@Override
	protected Class<BeginNewEncounterDialogViewModel> getViewModelClass() {
		return BeginNewEncounterDialogViewModel.class;
	}

	@Override
	protected ViewModelProvider.Factory getViewModelFactory() {
		return viewModelFactory;
	}

	/**
	 * Neutral button text is the cancel string, and the positive button uses the begin-encounter
	 * string.
	 */
	@Override
	protected int getNeutralButtonResourceId() {
		return R.string.text_cancel;
	}
	@Override
	protected int getPositiveButtonResourceId() {
		return R.string.text_encounter_begin;
	}

	@Override
	protected int getTitleResourceId() {
		return R.string.text_encounter_heading_new;
	}

	/**
	 * Turns a DialogInputAndViewModelObserver into a ready fragment. The input is set before
	 * build, and the observer is attached to the built fragment, which is then returned to the
	 * caller.
	 */
	public static class Factory implements DialogFactory<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Result, Void, BeginNewEncounterDialogViewModel> {

		@Override
		public DialogFragmentBase<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Result, Void, BeginNewEncounterDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel> viewModelObserver) {
			return new BeginNewEncounterDialogFragment.Builder()
					.setInput(viewModelObserver.input)
					.build()
					.setObserver(viewModelObserver.observer);
		}
	}

	protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

		protected Dialog(Context context) {
			super(context);
		}

		@Override
		protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
			// Inflated with a null root, so no parent layout params apply, and the lint warning
			// about that is suppressed. The cast requires the layout's root to be a
			// ConstraintLayout, which the ConstraintSet calls below depend on.
			@SuppressLint("InflateParams") ConstraintLayout contentView = (ConstraintLayout) inflater.inflate(R.layout.dialogcontent_begin_new_encounter, null);
			// Keeps the parent's save and restore pass from covering this subtree. Field contents
			// therefore come from the view-model subscriptions below, not from restored view
			// state.
			contentView.setSaveFromParentEnabled(false);
			// Binding happens in the holder's constructor, which also hides the second and third
			// location rows before any subscription runs.
			final ContentViewHolder viewHolder = new ContentViewHolder(contentView);

			// The helper gets the location list controls, all three location rows and the content
			// view. It later sets those rows' visibility on the constraint set built in the layout
			// pass.
			final EncounterLocationsViewHelper encounterLocationsViewHelper = new EncounterLocationsViewHelper(
					viewHolder.encounterLocationListLabelTextView,
					viewHolder.encounterLocationListSpinner,
					viewHolder.encounterLocation1LabelTextView,
					viewHolder.encounterLocation1Spinner,
					viewHolder.encounterLocation1DetailTextInputLayout,
					viewHolder.encounterLocation1DetailEditText,
					viewHolder.encounterLocation1ImageButton,
					viewHolder.encounterLocation2LabelTextView,
					viewHolder.encounterLocation2Spinner,
					viewHolder.encounterLocation2DetailTextInputLayout,
					viewHolder.encounterLocation2DetailEditText,
					viewHolder.encounterLocation2ImageButton,
					viewHolder.encounterLocation3LabelTextView,
					viewHolder.encounterLocation3Spinner,
					viewHolder.encounterLocation3DetailTextInputLayout,
					viewHolder.encounterLocation3DetailEditText,
					viewHolder.encounterLocation3ImageButton,
					contentView, getContext()
			);

			// combineLatest emits only after all four sources have emitted at least once, then on
			// every later change with the latest value of each. debounce waits for 100 ms without
			// emissions before passing one on. For example, if the layout type and the locations
			// state change 40 ms apart, only the second combination is applied, giving one layout
			// pass and one transition.
			subscribeHelperMainThread(
					Observable.combineLatest(
							viewModel.layoutType(),
							viewModel.departmentsDisplayType(),
							viewModel.encounterLocationsViewController.encounterLocationsState(),
							viewModel.encounterLocationsViewController.showEncounterLocationList(),
							RxUtils.functionAsQuartet()
					)
					.debounce(100L, TimeUnit.MILLISECONDS),
					new Consumer<Quartet<BeginNewEncounterDialogViewModel.LayoutType, BeginNewEncounterDialogViewModel.DepartmentsDisplayType, EncounterLocationsViewController.EncounterLocationsState, Boolean>>() {
						@Override
						public void accept(Quartet<BeginNewEncounterDialogViewModel.LayoutType, BeginNewEncounterDialogViewModel.DepartmentsDisplayType, EncounterLocationsViewController.EncounterLocationsState, Boolean> layoutInfo) {
							BeginNewEncounterDialogViewModel.LayoutType layoutType = layoutInfo.getValue0();
							BeginNewEncounterDialogViewModel.DepartmentsDisplayType departmentsDisplayType = layoutInfo.getValue1();
							EncounterLocationsViewController.EncounterLocationsState encounterLocationsState = layoutInfo.getValue2();
							boolean showEncounterLocationsList = layoutInfo.getValue3();

							// Called before applyTo so the constraint changes applied below
							// animate instead of jumping.
							TransitionManager.beginDelayedTransition(contentView);
							ConstraintSet constraintSet = new ConstraintSet();
							// Only IPD selects the IPD constraint file, and every other layout
							// type uses the OPD file. Loading replaces all constraints and
							// visibilities with the XML ones, which is why the department,
							// location and prescriber visibilities are set again afterwards.
							switch (layoutType) {
								case IPD:
									constraintSet.load(getContext(), R.xml.constraints_dialogcontent_begin_new_encounter_ipd);
									break;
								default:
									constraintSet.load(getContext(), R.xml.constraints_dialogcontent_begin_new_encounter_opd);
									break;
							}
							// All three department views are hidden first, so each case only has
							// to show its own views. A display type other than SPINNER or EDITTEXT
							// leaves all three hidden.
							constraintSet.setVisibility(viewHolder.encounterDepartmentSpinnerLabelTextView.getId(), View.GONE);
							constraintSet.setVisibility(viewHolder.encounterDepartmentSpinner.getId(), View.GONE);
							constraintSet.setVisibility(viewHolder.encounterDepartmentTextInputLayout.getId(), View.GONE);
							switch (departmentsDisplayType) {
								case SPINNER:
									constraintSet.setVisibility(viewHolder.encounterDepartmentSpinnerLabelTextView.getId(), View.VISIBLE);
									constraintSet.setVisibility(viewHolder.encounterDepartmentSpinner.getId(), View.VISIBLE);
									break;
								case EDITTEXT:
									constraintSet.setVisibility(viewHolder.encounterDepartmentTextInputLayout.getId(), View.VISIBLE);
									break;
								default:
									break;
							}
							// Must run after the load and before applyTo, or the location rows
							// would take the XML visibilities.
							encounterLocationsViewHelper.applyLocationsStateToConstraintSet(encounterLocationsState, showEncounterLocationsList, constraintSet);
							// Loading the XML overwrote the prescriber views' visibility, so the
							// visibility the live views currently have is copied back into the set
							// before it is applied.
							constraintSet.setVisibility(viewHolder.encounterPrescriberLabel.getId(), viewHolder.encounterPrescriberLabel.getVisibility());
							constraintSet.setVisibility(viewHolder.encounterPrescriberSpinner.getId(), viewHolder.encounterPrescriberSpinner.getVisibility());
							constraintSet.applyTo(contentView);
						}
					}
			);
			subscribeHelperMainThread(
					viewModel.encounterTypes(),
					new Consumer<String[]>() {
						@Override
						public void accept(String[] encounterTypes) {
							// A new adapter is built from the array on every emission. The
							// selected item is set separately from encounterTypeSelection.
							ArrayAdapter<String> encounterTypeSpinnerAdapter = new ArrayAdapter<String>(viewHolder.encounterTypeSpinner.getContext(), android.R.layout.simple_spinner_item, encounterTypes);
							encounterTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							viewHolder.encounterTypeSpinner.setAdapter(encounterTypeSpinnerAdapter);
						}
					}
			);
			subscribeHelperMainThreadDistinct(
					viewModel.encounterTypeChangeable(),
					new Consumer<Boolean>() {
						@Override
						public void accept(Boolean changeable) {
							viewHolder.encounterTypeSpinner.setEnabled(changeable);
						}
					}
			);
			// Two-way link for the encounter type: the view-model selection is pushed into the
			// spinner, and user item selections go to setEncounterType.
			subscribeHelperMainThread(viewModel.encounterTypeSelection(), RxAdapterView.selection(viewHolder.encounterTypeSpinner));
			subscribeHelper(RxAdapterView.itemSelections(viewHolder.encounterTypeSpinner), viewModel.setEncounterType);

			// addDisposable ties the helper to the dialog's other subscriptions so it is released
			// with them.
			encounterLocationsViewHelper.setController(viewModel.encounterLocationsViewController, true);
			addDisposable(encounterLocationsViewHelper);

			subscribeHelperMainThread(
					viewModel.encounterDepartmentsAndSelection(),
					new Consumer<Pair<String[], String>>() {
						@Override
						public void accept(Pair<String[], String> departmentsAndSelection) {
							viewHolder.encounterDepartmentSpinner.setValues(departmentsAndSelection.getValue0(), departmentsAndSelection.getValue1(), true, true);
						}
					}
			);
			// Both department inputs feed setEncounterDepartment, the typed text after mapping
			// through RxUtils.FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT. Which input the user sees
			// depends on departmentsDisplayType in the layout pass above.
			subscribeHelper(viewHolder.encounterDepartmentSpinner.changes(), viewModel.setEncounterDepartment);
			subscribeHelperMainThread(viewModel.encounterDepartment(), RxTextView.text(viewHolder.encounterDepartmentEditText));
			subscribeHelper(RxTextView.textChanges(viewHolder.encounterDepartmentEditText).map(RxUtils.FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT), viewModel.setEncounterDepartment);

			subscribeHelperMainThread(
					viewModel.encounterReasonsAndSelection(),
					viewHolder.encounterReasonSpinner.consumers.valuesAndSelection(true, false)
			);
			// The reason prompt is shown as the hint of the reason label text view, not of the
			// spinner.
			subscribeHelperMainThread(
					viewModel.encounterReasonPrompt(),
					RxTextView.hint(viewHolder.encounterReasonLabelTextView)
			);
			subscribeHelper(viewHolder.encounterReasonSpinner.changes(), viewModel.setEncounterReason);
			// Referred-by, brought-by and start notes follow one pattern: the view-model value is
			// written into the edit text, and typed text is sent back through
			// subscribeToEditTextHelper.
			subscribeHelperMainThread(viewModel.encounterReferredBy(), RxTextView.text(viewHolder.encounterReferredByEditText));
			subscribeToEditTextHelper(RxTextView.textChanges(viewHolder.encounterReferredByEditText), viewModel.setEncounterReferredBy);
			subscribeHelperMainThread(viewModel.encounterBroughtBy(), RxTextView.text(viewHolder.encounterBroughtByEditText));
			subscribeToEditTextHelper(RxTextView.textChanges(viewHolder.encounterBroughtByEditText), viewModel.setEncounterBroughtBy);

			subscribeHelperMainThread(viewModel.encounterStartNotes(), RxTextView.text(viewHolder.encounterStartNotesEditText));
			// The notes prompt goes to the TextInputLayout's hint through RxUtils.hint, not to the
			// EditText.
			subscribeHelperMainThread(viewModel.encounterStartNotesPrompt(), RxUtils.hint(viewHolder.encounterStartNotesTextInputLayout));
			subscribeToEditTextHelper(RxTextView.textChanges(viewHolder.encounterStartNotesEditText), viewModel.setEncounterStartNotes);

			// Drives the prescriber label and spinner from
			// viewModel.prescriberSelectionViewController. The visibility these views end up with
			// is what the layout pass copies into each new constraint set.
			final RelatedPersonSelectionViewHelper prescriberSelectionViewHelper = new RelatedPersonSelectionViewHelper(
					viewHolder.encounterPrescriberLabel, viewHolder.encounterPrescriberSpinner, false, getContext()
			);
			prescriberSelectionViewHelper.setController(viewModel.prescriberSelectionViewController);
			addDisposable(prescriberSelectionViewHelper);

			return contentView;
		}

		/**
		 * Holds the dialog's views, filled by ButterKnife.bind in the constructor through the
		 * matching _ViewBinding class. Ids and field names here must stay in step with that class.
		 */
		class ContentViewHolder {

			/**
			 * Read from global_animation_duration during binding.
			 */
			@BindInt(R.integer.global_animation_duration) int animationDuration;

			@BindView(R.id.spinner_encounter_type) Spinner encounterTypeSpinner;
			@BindView(R.id.textview_encounter_location_list_label) TextView encounterLocationListLabelTextView;
			@BindView(R.id.spinner_encounter_location_list) Spinner encounterLocationListSpinner;

			@BindView(R.id.textview_encounter_location_label_1) TextView encounterLocation1LabelTextView;
			@BindView(R.id.spinner_encounter_location_1) Spinner encounterLocation1Spinner;
			@BindView(R.id.textinputlayout_encounter_location_detail_1) TextInputLayout encounterLocation1DetailTextInputLayout;
			@BindView(R.id.edittext_encounter_location_detail_1) EditText encounterLocation1DetailEditText;
			@BindView(R.id.button_encounter_add_location_1) ImageButton encounterLocation1ImageButton;

			@BindView(R.id.textview_encounter_location_label_2) TextView encounterLocation2LabelTextView;
			@BindView(R.id.spinner_encounter_location_2) Spinner encounterLocation2Spinner;
			@BindView(R.id.textinputlayout_encounter_location_detail_2) TextInputLayout encounterLocation2DetailTextInputLayout;
			@BindView(R.id.edittext_encounter_location_detail_2) EditText encounterLocation2DetailEditText;
			@BindView(R.id.button_encounter_add_location_2) ImageButton encounterLocation2ImageButton;

			@BindView(R.id.textview_encounter_location_label_3) TextView encounterLocation3LabelTextView;
			@BindView(R.id.spinner_encounter_location_3) Spinner encounterLocation3Spinner;
			@BindView(R.id.textinputlayout_encounter_location_detail_3) TextInputLayout encounterLocation3DetailTextInputLayout;
			@BindView(R.id.edittext_encounter_location_detail_3) EditText encounterLocation3DetailEditText;
			@BindView(R.id.button_encounter_delete_location_3) ImageButton encounterLocation3ImageButton;

			@BindView(R.id.textview_encounter_department_label) TextView encounterDepartmentSpinnerLabelTextView;
			@BindView(R.id.spinner_encounter_department) CustomValueSpinner encounterDepartmentSpinner;
			@BindView(R.id.textinputlayout_encounter_department) TextInputLayout encounterDepartmentTextInputLayout;
			@BindView(R.id.edittext_encounter_department) EditText encounterDepartmentEditText;
			@BindView(R.id.textview_encounter_reason_label) TextView encounterReasonLabelTextView;
			@BindView(R.id.spinner_encounter_reason) CustomValueSpinner encounterReasonSpinner;
			@BindView(R.id.edittext_encounter_referred_by) EditText encounterReferredByEditText;
			@BindView(R.id.edittext_encounter_brought_by) EditText encounterBroughtByEditText;

			@BindView(R.id.textinputlayout_encounter_start_notes) TextInputLayout encounterStartNotesTextInputLayout;
			@BindView(R.id.edittext_encounter_start_notes) EditText encounterStartNotesEditText;
			@BindView(R.id.textview_prescriber_label) TextView encounterPrescriberLabel;
			@BindView(R.id.spinner_prescriber) Spinner encounterPrescriberSpinner;

			ContentViewHolder(ConstraintLayout layout) {
				ButterKnife.bind(this, layout);

				// The second and third location rows start out hidden
				ConstraintSet constraintSet = new ConstraintSet();
				// clone copies the inflated layout's current constraints, so only the visibilities
				// set below change when the set is applied. Each later layout pass reloads the
				// XML, and the locations helper then decides which rows show.
				constraintSet.clone(layout);
				constraintSet.setVisibility(encounterLocation2LabelTextView.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation2Spinner.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation2DetailTextInputLayout.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation2DetailEditText.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation2ImageButton.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation3LabelTextView.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation3Spinner.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation3DetailTextInputLayout.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation3DetailEditText.getId(), View.GONE);
				constraintSet.setVisibility(encounterLocation3ImageButton.getId(), View.GONE);
				constraintSet.applyTo(layout);
			}
		}
	}
}
