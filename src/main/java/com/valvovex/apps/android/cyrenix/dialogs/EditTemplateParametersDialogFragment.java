/*
 * Shows a dialog for editing a template's parameters, with one input row per parameter taken from
 * the view model's list. Each list emission first disposes the previous rows' subscriptions and
 * removes the rows. Then, for each parameter, it inflates a layout chosen by the parameter's data
 * type and binds it in both directions. View-model values flow onto the widget on the main thread,
 * and user edits flow back through the parameter's consumers. Every row also binds the parameter's
 * error message. A type without a case gets no row. Factory and Builder create the fragment from
 * an Input and attach the observer.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EditTemplateParametersDialogFragment
	extends ExtendedDialogFragmentBase<
		EditTemplateParametersDialogViewModel.Input,
		EditTemplateParametersDialogViewModel.Result,
		EditTemplateParametersDialogViewModel.Result,
		EditTemplateParametersDialogViewModel>
{
	/**
	 * Filled by injection and returned unchanged by getViewModelFactory.
	 */
	@Inject
	EditTemplateParametersDialogViewModel.Factory viewModelFactory;


	//region Lifecycle
	@Override
	protected android.app.Dialog createDialog(Context context)
	{
		return new EditTemplateParametersDialogFragment.Dialog(context);
	}
	//endregion



	//region ViewModelClient
	@Override
	protected Class<EditTemplateParametersDialogViewModel> getViewModelClass() { return EditTemplateParametersDialogViewModel.class; }



	@Override
	protected ViewModelProvider.Factory getViewModelFactory() { return viewModelFactory; }
	//endregion



	//region Dialog Implementation
	protected class Dialog extends ExtendedDialogFragmentBase.Dialog
	{
		protected Dialog(Context context)
		{
			super(context);
		}



		/**
		 * Adds nothing to the base behaviour and only delegates to super.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
		}



		@Override
		protected View inflateDialogContentView(final LayoutInflater layoutInflater, @Nullable Bundle savedInstanceState)
		{
			final ViewGroup container = (ViewGroup)layoutInflater.inflate(R.layout.dialogcontent_template_parameters, null);
			// This takes the container and every row under it out of the dialog's saved view
			// state. After recreation, field contents come only from the view model's streams.
			container.setSaveFromParentEnabled(false);




			subscribeHelperMainThread(viewModel.parameterDataList(), new Consumer<List<EditTemplateParametersDialogViewModel.ParameterData>>()
			{
				@Override
				public void accept(@NonNull List<EditTemplateParametersDialogViewModel.ParameterData> parameterDatas)
				{
					// Runs before any new row is built. clear disposes every subscription made for
					// the previous list while keeping the composite usable. Without it, discarded
					// widgets would keep pushing values into, and receiving values from, the old
					// parameters.
					disposables.clear();
					container.removeAllViews();

					LayoutInflater layoutInflater = LayoutInflater.from(getContext());

					// Rows are appended to the container in list order.
					for (EditTemplateParametersDialogViewModel.ParameterData parameterData : parameterDatas)
					{
						View view;

						switch (parameterData.getDataType())
						{
							case BOOLEAN:
								view = layoutInflater.inflate(R.layout.layout_template_parameter_boolean, container, false);

								CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox);
								checkbox.setText(parameterData.getParameterName());

								disposables.add(parameterData.booleanValue().map(RxUtils.FUNCTION_UNWRAP_OPTIONAL_BOOLEAN_OR_FALSE).observeOn(AndroidSchedulers.mainThread()).subscribe(RxCompoundButton.checked(checkbox)));
								// skipInitialValue stops the checkbox's starting state from being
								// sent back as if the user had changed it. Only real toggles reach
								// consumeBooleanValueChange.
								disposables.add(RxCompoundButton.checkedChanges(checkbox).skipInitialValue().subscribe(parameterData.consumeBooleanValueChange));


								break;

							case STRING:
								view = layoutInflater.inflate(R.layout.layout_template_parameter_string, container, false);

								EditText edittextSingleLineString = (EditText)view.findViewById(R.id.edittext);
								edittextSingleLineString.setHint(parameterData.getParameterName());

								disposables.add(parameterData.numericOrStringValue().map(RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING).observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.textIfChangedAndMoveCursorToEnd(edittextSingleLineString)));
								// Edits are debounced, so typing "4" then "2" within 500 ms sends
								// a single "42" half a second after the last keystroke. No
								// observeOn follows debounce here, so the consumer runs on
								// debounce's default computation scheduler. The DATE and NUMERIC
								// rows switch back to the main thread at this point.
								disposables.add(RxTextView.textChanges(edittextSingleLineString).skipInitialValue().debounce(500, TimeUnit.MILLISECONDS).subscribe(parameterData.consumeStringOrNumericValueChange));

								((TextInputLayout)view.findViewById(R.id.textinputlayout)).setHint(parameterData.getParameterName());
								((TextInputLayout)view.findViewById(R.id.textinputlayout)).setHintEnabled(true);

								break;

							case STRING_WITH_VALUES:
								view = layoutInflater.inflate(R.layout.layout_template_parameter_string_spinner, container, false);

								((TextView)view.findViewById(R.id.textview_label)).setText(parameterData.getParameterName());

								CustomValueSpinner spinner = (CustomValueSpinner)view.findViewById(R.id.spinner);
								// The spinner receives the parameter's allowed values together
								// with the current selection, delivered on the main thread.
								disposables.add(parameterData.valuesAndSelection().observeOn(AndroidSchedulers.mainThread()).subscribe(spinner.consumers.valuesAndSelection(true, true)));
								// Spinner selections use the same unwrap mapping and the same
								// consumer as typed text. Skipping the initial value keeps the
								// first selection from being reported as a change.
								disposables.add(spinner.changes().skipInitialValue().map(RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING).subscribe(parameterData.consumeStringOrNumericValueChange));

								break;

							case DATE:
								view = layoutInflater.inflate(R.layout.layout_template_parameter_date, container, false);

								EditText edittextDate = (EditText)view.findViewById(R.id.edittext);
								edittextDate.setHint(parameterData.getParameterName());

								disposables.add(parameterData.dateStringValue().map(RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING).observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.textIfChangedAndMoveCursorToEnd(edittextDate)));
								disposables.add(RxTextView.textChanges(edittextDate).skipInitialValue().debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(parameterData.consumeDateValueChange));
								// throttleFirst keeps only the first tap in each one-second
								// window. Two quick taps on the calendar button therefore send one
								// picker request.
								disposables.add(RxView.clicks(view.findViewById(R.id.button_calendar)).throttleFirst(1, TimeUnit.SECONDS).subscribe(parameterData.consumeDatePickerRequests));

								((TextInputLayout)view.findViewById(R.id.textinputlayout)).setHint(parameterData.getParameterName());
								((TextInputLayout)view.findViewById(R.id.textinputlayout)).setHintEnabled(true);

								break;

							case NUMERIC:
								view = layoutInflater.inflate(R.layout.layout_template_parameter_numeric, container, false);

								EditText edittextNumeric = (EditText)view.findViewById(R.id.edittext);
								edittextNumeric.setHint(parameterData.getParameterName());

								disposables.add(parameterData.numericOrStringValue().map(RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING).observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.textIfChangedAndMoveCursorToEnd(edittextNumeric)));
								disposables.add(RxTextView.textChanges(edittextNumeric).skipInitialValue().debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(parameterData.consumeStringOrNumericValueChange));

								((TextInputLayout)view.findViewById(R.id.textinputlayout)).setHint(parameterData.getParameterName());
								((TextInputLayout)view.findViewById(R.id.textinputlayout)).setHintEnabled(true);

								break;

							case NUMERIC_WITH_VALUES:
								view = layoutInflater.inflate(R.layout.layout_template_parameter_numeric_spinner, container, false);

								((TextView)view.findViewById(R.id.textview_label)).setText(parameterData.getParameterName());

								CustomValueSpinner spinnerNumeric = (CustomValueSpinner)view.findViewById(R.id.spinner);
								disposables.add(parameterData.valuesAndSelection().observeOn(AndroidSchedulers.mainThread()).subscribe(spinnerNumeric.consumers.valuesAndSelection(true, true)));
								disposables.add(spinnerNumeric.changes().skipInitialValue().map(RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING).subscribe(parameterData.consumeStringOrNumericValueChange));

								break;

							default:
								// A type with no case skips both the addView call and the
								// error-message binding below, so that parameter has no row at
								// all.
								continue;
						}

						container.addView(view);

						// Each handled layout must contain a textview_errormessage view. The
						// parameter's error message, unwrapped to text, drives both that view's
						// text and its visibility.
						disposables.add(parameterData.errorMessage().map(RxUtils.FUNCTION_UNWRAP_OPTIONAL_CHARSEQUENCE_OR_EMPTY_STRING).observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.textAndVisibility((TextView)view.findViewById(R.id.textview_errormessage), true)));
					}
				}



				// Belongs to this consumer and lives across emissions, so each new list can clear
				// the last one's subscriptions; held by the fragment too, so it ends in onDetach.
				CompositeDisposable disposables = (CompositeDisposable)addDisposable(new CompositeDisposable());
			});




			// The container starts empty and is filled by the first emission of the parameter
			// list.
			return container;
		}
	}
	//endregion



	//region Factory
	public static class Factory implements
		DialogFactory<
			EditTemplateParametersDialogViewModel.Input,
			EditTemplateParametersDialogViewModel.Result,
			EditTemplateParametersDialogViewModel.Result,
			EditTemplateParametersDialogViewModel>
	{
		/**
		 * Builds a new fragment from the supplied Input, attaches the observer to it and returns
		 * that fragment.
		 */
		@Override
		public DialogFragmentBase<
			EditTemplateParametersDialogViewModel.Input,
			EditTemplateParametersDialogViewModel.Result,
			EditTemplateParametersDialogViewModel.Result,
			EditTemplateParametersDialogViewModel>
			buildAndObserveDialog(@NonNull DialogInputAndViewModelObserver<EditTemplateParametersDialogViewModel.Input, EditTemplateParametersDialogViewModel> inputAndObserver)
		{
			return new Builder()
				.setInput(inputAndObserver.input)
				.build()
				.setObserver(inputAndObserver.observer);
		}
	}
	//endregion


	//region Builder
	public static class Builder extends DialogFragmentBase.Builder<EditTemplateParametersDialogViewModel.Input, EditTemplateParametersDialogFragment>
	{
		//region Builder Implementation
		@Override
		protected EditTemplateParametersDialogFragment createDialogFragment()
		{
			// Creation hook the base builder calls; the input is applied by the base class.
			return new EditTemplateParametersDialogFragment();
		}
		//endregion
	}
	//endregion
}
