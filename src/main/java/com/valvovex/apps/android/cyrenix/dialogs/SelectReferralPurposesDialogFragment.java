/*
 * Shows a dialog listing referral purpose groups, each with either a checkbox or a plain label for
 * the purpose and a grid of checkboxes for its subpurposes. The view model's purposeGroupList
 * stream feeds a list field that the adapter reads; each emission replaces that list and redraws
 * every row. Each checkbox click becomes the box's checked state and goes to a consumer taken from
 * the group or subpurpose entry, so selections flow back to the view model rather than being kept
 * here. The fragment is created through Builder, or through Factory, which also attaches the
 * result observer; OK and Cancel are the positive and neutral buttons.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SelectReferralPurposesDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SelectReferralPurposesDialogFragment
		extends ExtendedDialogFragmentBase<SelectReferralPurposesDialogViewModel.Input,
			List<IReferral.Default.Purpose>,
			Void,
			SelectReferralPurposesDialogViewModel> {

	/**
	 * Injected by the generated members injector and handed out by getViewModelFactory, so it is
	 * null until injection has run.
	 */
	@Inject
	SelectReferralPurposesDialogViewModel.Factory viewModelFactory;


	@Override
	protected Dialog createDialog(Context context) {
		return new Dialog(context);
	}


	@Override
	protected Class<SelectReferralPurposesDialogViewModel> getViewModelClass() {
		return SelectReferralPurposesDialogViewModel.class;
	}


	@Override
	protected ViewModelProvider.Factory getViewModelFactory() {
		return viewModelFactory;
	}


	@Override
	protected int getPositiveButtonResourceId() {
		return R.string.text_ok;
	}


	@Override
	protected int getNeutralButtonResourceId() {
		return R.string.text_cancel;
	}


	protected class Dialog extends ExtendedDialogFragmentBase.Dialog {

		protected Dialog(Context context) {
			super(context);
		}


		@NonNull
		@Override
		protected View inflateDialogContentView(LayoutInflater layoutInflater, Bundle savedInstanceState) {
			RecyclerView recyclerView = (RecyclerView)layoutInflater.inflate(R.layout.dialogcontent_select_referral_purposes, null);
			// The list's contents come from the view model stream, so the RecyclerView's own view
			// state is kept out of the parent's save and restore pass.
			recyclerView.setSaveFromParentEnabled(false);
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

			final PurposeGroupAdapter purposeGroupAdapter = new PurposeGroupAdapter(getContext());
			recyclerView.setAdapter(purposeGroupAdapter);

			// Each emission replaces the whole list and calls notifyDataSetChanged, so every
			// visible row is rebound; there is no per-item diffing.
			subscribeHelperMainThread(viewModel.purposeGroupList(), new Consumer<List<SelectReferralPurposesDialogViewModel.PurposeGroup>>() {
				@Override
				public void accept(List<SelectReferralPurposesDialogViewModel.PurposeGroup> purposeGroupList) throws Exception {
					Dialog.this.purposeGroupList = purposeGroupList;
					purposeGroupAdapter.notifyDataSetChanged();
				}
			});
			return recyclerView;
		}


		@Override
		protected boolean useNoScrollViewLayout() {
			return true;
		}


		/**
		 * Starts as an empty list, so the adapter reports zero rows until the first emission
		 * arrives instead of failing on null.
		 */
		private List<SelectReferralPurposesDialogViewModel.PurposeGroup> purposeGroupList = Collections.emptyList();
		private class PurposeGroupAdapter extends RecyclerView.Adapter<ViewHolder> {

			public PurposeGroupAdapter(Context context) {
				this.context = context;
			}


			private final Context context;

			@Override
			public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_referral_purposes_and_subpurposes, parent, false));
			}


			@Override
			public void onBindViewHolder(ViewHolder holder, int position) {
				holder.bindTo(purposeGroupList.get(position));
			}


			@Override
			public int getItemCount() {
				return purposeGroupList.size();
			}


			@Override
			public long getItemId(int position) {
				return position; //Pseudo-item ID that just needs to be unique for each item.
			}
		}


		class ViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.textview_purpose) TextView purposeTextView;
			@BindView(R.id.checkbox_purpose) CheckBox purposeCheckBox;
			@BindView(R.id.gridlayout_purpose_subpurposes) GridLayout purposeSubpurposeGridLayout;

			private ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);

				RxUtils.disposeDisposableOnViewDetach(disposables, itemView);
			}


			/**
			 * Holds the click subscriptions of the group currently bound. Field initialisers run
			 * before the rest of the constructor body, so this is already non-null when the
			 * constructor passes it to RxUtils.
			 */
			private CompositeDisposable disposables = new CompositeDisposable();
			private void bindTo(final SelectReferralPurposesDialogViewModel.PurposeGroup purposeGroup) {
				// A recycled holder still carries the subscriptions of the group it showed before;
				// without clearing, the same purpose checkbox would report clicks to both the old
				// and the new group's consumers.
				disposables.clear();

				// A selectable purpose shows as a checkbox with its checked state restored;
				// otherwise only the label text view shows. After either branch exactly one of the
				// two is visible.
				if (purposeGroup.isPurposeSelectable()) {
					purposeCheckBox.setText(purposeGroup.getPurposeLabel());
					purposeCheckBox.setChecked(purposeGroup.isPurposeSelected());
					// Every click passes. delay(0) moves each event onto RxJava's computation
					// scheduler, so map and the consumer run asynchronously after the click
					// handler returns.
					disposables.add(RxView.clicks(purposeCheckBox)
							.delay(0, TimeUnit.MILLISECONDS)
							.map(new Function<Object, Boolean>() {
								@Override
								public Boolean apply(Object o) throws Exception {
									// Reads the checkbox's state when the rescheduled event is
									// handled, not from the click event, so the value passed on is
									// whatever the box shows at that moment.
									return purposeCheckBox.isChecked();
								}
							})
							.flatMapCompletable(purposeGroup.consumePurposeSelectionChange)
							.subscribe());

					purposeCheckBox.setVisibility(View.VISIBLE);
					purposeTextView.setVisibility(View.GONE);
				} else {
					purposeTextView.setText(purposeGroup.getPurposeLabel());

					purposeTextView.setVisibility(View.VISIBLE);
					purposeCheckBox.setVisibility(View.GONE);
				}


				// Subpurpose boxes are rebuilt on every bind, so a recycled row must first drop
				// the boxes of the group it showed before.
				purposeSubpurposeGridLayout.removeAllViews();
				if (!Utils.isEmptyList(purposeGroup.getPurposeAndSubpurposes())) {
					LayoutInflater inflater = LayoutInflater.from(getContext());
					for (final SelectReferralPurposesDialogViewModel.PurposeGroup.PurposeAndSubpurpose purposeAndSubpurpose : purposeGroup.getPurposeAndSubpurposes()) {
						// Inflating against the grid with attachToRoot false gives the box the
						// grid's layout params; addView then attaches it exactly once.
						final CheckBox subpurposeCheckBox = (CheckBox)inflater.inflate(R.layout.checkbox_referral_purpose_and_subpurpose, purposeSubpurposeGridLayout, false);
						purposeSubpurposeGridLayout.addView(subpurposeCheckBox);

						subpurposeCheckBox.setText(purposeAndSubpurpose.getLabel());
						subpurposeCheckBox.setChecked(purposeAndSubpurpose.isSelected());
						// Same rescheduling as the purpose checkbox. Each box reports to its own
						// entry's consumer.
						disposables.add(RxView.clicks(subpurposeCheckBox)
								.delay(0, TimeUnit.MILLISECONDS)
								.map(new Function<Object, Boolean>() {
									@Override
									public Boolean apply(Object o) throws Exception {
										return subpurposeCheckBox.isChecked();
									}
								})
								.flatMapCompletable(purposeAndSubpurpose.consumeSelectionChange)
								.subscribe());
					}

					// The grid is shown only when the group has subpurposes; otherwise it is
					// hidden and the row collapses to the purpose line.
					purposeSubpurposeGridLayout.setVisibility(View.VISIBLE);
				} else {
					purposeSubpurposeGridLayout.setVisibility(View.GONE);
				}
			}
		}
	}



	/**
	 * Only supplies the fragment instance; input handling comes from DialogFragmentBase.Builder.
	 */
	public static class Builder extends DialogFragmentBase.Builder<SelectReferralPurposesDialogViewModel.Input, SelectReferralPurposesDialogFragment> {
		@Override
		protected SelectReferralPurposesDialogFragment createDialogFragment() {
			return new SelectReferralPurposesDialogFragment();
		}
	}


	public static class Factory implements DialogFactory<SelectReferralPurposesDialogViewModel.Input,
			List<IReferral.Default.Purpose>,
			Void,
			SelectReferralPurposesDialogViewModel> {

		@Override
		public DialogFragmentBase<SelectReferralPurposesDialogViewModel.Input,
				List<IReferral.Default.Purpose>,
				Void,
				SelectReferralPurposesDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<SelectReferralPurposesDialogViewModel.Input,
				SelectReferralPurposesDialogViewModel> inputDataAndObserver) {

			// The input is set before build and the observer on the built fragment, so the
			// returned fragment carries both.
			return new Builder()
					.setInput(inputDataAndObserver.input)
					.build()
					.setObserver(inputDataAndObserver.observer);
		}
	}
}
