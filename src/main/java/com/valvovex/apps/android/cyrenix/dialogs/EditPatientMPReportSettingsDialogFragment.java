/*
 * Shows a dialog for choosing which tags and which parameters go into a patient's report settings,
 * with all data coming from a view model. Inflating the content wires three streams: the tags list
 * rebuilds a container of tag checkboxes, the parameters list refills a ListView adapter, and
 * select-all clicks go to a view-model consumer. Each checkbox sends its checked state to the tag
 * or parameter it shows. Subscriptions are registered through addDisposable. Tag and row
 * subscriptions are also tracked locally so they can be disposed when their checkboxes are
 * replaced. Factory and Builder create the fragment from a ParcelableNull input and attach the
 * observer.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditPatientMPReportSettingsDialogViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EditPatientMPReportSettingsDialogFragment
	extends ExtendedDialogFragmentBase<ParcelableNull, EditPatientMPReportSettingsDialogViewModel.Result, Void, EditPatientMPReportSettingsDialogViewModel>
{
	/**
	 * Filled by the members injector. getViewModelFactory returns it unchanged, so it must be set
	 * before the view model is created.
	 */
	@Inject
	EditPatientMPReportSettingsDialogViewModel.Factory viewModelFactory;


	//region Lifecycle
	@Override
	protected Dialog createDialog(Context context)
	{
		return new Dialog(context);
	}
	//endregion


	//region ViewModelClient Implementation
	@Override protected Class<EditPatientMPReportSettingsDialogViewModel> getViewModelClass() { return EditPatientMPReportSettingsDialogViewModel.class; }
	@Override protected ViewModelProvider.Factory getViewModelFactory() { return viewModelFactory; }
	//endregion


	//region ExtendedDialogFragmentBase Implementation
	@Override protected int getTitleResourceId() { return R.string.title_dialog_patient_mpreport_settings; }
	@Override protected int getNeutralButtonResourceId() { return R.string.text_cancel; }
	@Override protected int getPositiveButtonResourceId() { return R.string.text_ok; }
	//endregion


	//region Dialog Implementation
	protected class Dialog
		extends ExtendedDialogFragmentBase.Dialog
	{
		//region Fields
		CompositeDisposable tagsContainerDisposables = new CompositeDisposable();
		//endregion


		protected Dialog(Context context)
		{
			super(context);
		}


		//region Dialog Implementation
		@Override
		protected boolean useNoScrollViewLayout() { return true; }


		@Override
		protected View inflateDialogContentView(final LayoutInflater layoutInflater, @Nullable Bundle savedInstanceState)
		{
			//Inflate outer view
			View contentView = layoutInflater.inflate(R.layout.dialogcontent_patient_mpreport_settings, null);


			//View holder
			final ContentViewHolder contentViewHolder = new ContentViewHolder(contentView);


			//Parameters
			final List<EditPatientMPReportSettingsDialogViewModel.Parameter> parameters = new ArrayList<>();

			// The adapter reads the same parameters list that the parameters subscription refills,
			// and positions index straight into it. The adapter keeps no copy of its own.
			contentViewHolder.parametersListView.setAdapter(new BaseAdapter()
			{
				@Override
				public int getCount() { return parameters.size(); }


				@Override
				public Object getItem(int position) { return parameters.get(position); }


				// Ids are plain positions, so they change meaning whenever the list is refilled.
				@Override
				public long getItemId(int position) { return position; }


				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					View itemView = convertView;

					// A fresh row is inflated only when there is no view to recycle. A recycled
					// row still holds, under associated_data_tag, the subscription from the
					// parameter it last showed. Disposing that subscription stops the old
					// parameter from receiving this checkbox's toggles.
					if (itemView == null)
					{
						itemView = layoutInflater.inflate(R.layout.checkbox_patient_mpreport_settings_listitem_selectedparameter, parent, false);
					}
					else
					{
						((Disposable)itemView.getTag(R.id.associated_data_tag)).dispose();
					}

					EditPatientMPReportSettingsDialogViewModel.Parameter parameter = (EditPatientMPReportSettingsDialogViewModel.Parameter)getItem(position);

					// The cast requires the row layout's root view to be a CheckBox itself.
					CheckBox checkbox = (CheckBox)itemView;
					checkbox.setText(parameter.getLabel());
					checkbox.setChecked(parameter.isSelected());
					// The checked state is set before subscribing because checkedChanges emits the
					// current state on subscription. The parameter first receives its own
					// isSelected value and then every later toggle. The subscription is stored on
					// the row so the next recycle of this view can dispose it.
					checkbox.setTag(R.id.associated_data_tag, addDisposable(RxCompoundButton.checkedChanges(checkbox).subscribe(parameter.receiveSelected)));

					return itemView;
				}
			});


			//Tags
			subscribeHelperMainThread(viewModel.observables.tags(), new Consumer<List<EditPatientMPReportSettingsDialogViewModel.Tag>>()
			{
				// Each emission rebuilds the whole tag area from scratch. For example, an empty
				// list shows the "no tags" text and hides the container, while a list of three
				// tags inflates three checkboxes in list order and shows the container instead.
				@Override public void accept(List<EditPatientMPReportSettingsDialogViewModel.Tag> tags) throws Exception
				{
					//Dispose subscriptions of the previous checkboxes before rebuilding them
					tagsContainerDisposables.clear();

					contentViewHolder.tagsContainer.removeAllViews();

					if (tags.isEmpty())
					{
						contentViewHolder.noTagsFoundTextView.setVisibility(View.VISIBLE);
						contentViewHolder.tagsContainer.setVisibility(View.GONE);
					}
					else
					{
						LayoutInflater layoutInflater = LayoutInflater.from(getContext());

						for (EditPatientMPReportSettingsDialogViewModel.Tag tag : tags)
						{
							CheckBox checkBox = (CheckBox)layoutInflater.inflate(R.layout.checkbox_patient_mpreport_settings_parameter_tag, contentViewHolder.tagsContainer, false);
							contentViewHolder.tagsContainer.addView(checkBox);

							checkBox.setText(tag.getLabel());

							if (tag.isSelected()) { checkBox.setChecked(true); }
							// As with the parameter rows, checkedChanges first emits the state
							// just set, so each tag receives its own current selection. The
							// subscription is kept in tagsContainerDisposables, whose clear
							// disposes it on the next emission and leaves the composite reusable.
							tagsContainerDisposables.add(addDisposable(RxCompoundButton.checkedChanges(checkBox).subscribe(tag.receiveSelected)));
						}

						contentViewHolder.noTagsFoundTextView.setVisibility(View.GONE);
						contentViewHolder.tagsContainer.setVisibility(View.VISIBLE);
					}
				}
			});

			subscribeHelperMainThread(viewModel.observables.parameters(), new Consumer<List<EditPatientMPReportSettingsDialogViewModel.Parameter>>()
			{
				@Override
				public void accept(List<EditPatientMPReportSettingsDialogViewModel.Parameter> _parameters)
				{
					// The list is refilled in place rather than replaced because the adapter
					// captured this exact list instance. notifyDataSetChanged then makes the
					// ListView rebind its visible rows.
					parameters.clear();
					parameters.addAll(_parameters);
					((BaseAdapter)contentViewHolder.parametersListView.getAdapter()).notifyDataSetChanged();
				}
			});

			//Bind controls
			subscribeHelperMainThread(RxView.clicks(contentViewHolder.selectAllParametersButton), viewModel.consumers.receiveSelectAllParametersRequests);

			// The returned view becomes the dialog content, with all three subscriptions already
			// registered.
			return contentView;
		}
		//endregion


		//region View Holder
		class ContentViewHolder
		{
			//region Construction and Destruction
			ContentViewHolder(View contentView)
			{
				ButterKnife.bind(this, contentView);
			}
			//endregion


			//region Fields
			@BindView(R.id.layout_filter_by_tags) ViewGroup tagsContainer;
			@BindView(R.id.textview_no_tags_found) TextView noTagsFoundTextView;

			@BindView(R.id.button_choose_parameters_select_all) ImageButton selectAllParametersButton;
			@BindView(R.id.listview_parameters) ListView parametersListView;
			//endregion
		}
		//endregion
	}
	//endregion


	//region Factory
	public static class Factory implements
		DialogFactory<ParcelableNull, EditPatientMPReportSettingsDialogViewModel.Result, Void, EditPatientMPReportSettingsDialogViewModel>
	{
		/**
		 * Builds a new fragment carrying the given input, attaches the observer to it and returns
		 * that same fragment.
		 */
		@Override
		public DialogFragmentBase<ParcelableNull, EditPatientMPReportSettingsDialogViewModel.Result, Void, EditPatientMPReportSettingsDialogViewModel>
			buildAndObserveDialog(@NonNull DialogInputAndViewModelObserver<ParcelableNull, EditPatientMPReportSettingsDialogViewModel> inputAndObserver)
		{
			return new EditPatientMPReportSettingsDialogFragment.Builder()
				.setInput(inputAndObserver.input)
				.build()
				.setObserver(inputAndObserver.observer);
		}
	}
	//endregion


	//region Builder
	public static class Builder extends DialogFragmentBase.Builder<ParcelableNull, EditPatientMPReportSettingsDialogFragment>
	{
		//region Builder Implementation
		@Override
		protected EditPatientMPReportSettingsDialogFragment createDialogFragment()
		{
			// Creation hook the base builder calls when building; the input is applied by the base
			// class.
			return new EditPatientMPReportSettingsDialogFragment();
		}
		//endregion
	}
	//endregion
}
