/*
 * Shows a payment-entry dialog for an IInvoice and keeps its widgets and a
 * ReceiveInvoicePaymentDialogViewModel in sync in both directions. Factory and Builder create the
 * fragment with its input, fixed buttons and title. The inner Dialog inflates the content, binds a
 * view holder, and then subscribes view-model streams to the widgets. Widget events such as text
 * edits and radio selections are fed back into view-model consumers. The view model is built from
 * getViewModelClass() and the injected viewModelFactory, so injection must run before the view
 * model is requested.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ReceiveInvoicePaymentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class ReceiveInvoicePaymentDialogFragment
		extends ExtendedDialogFragmentBase<IInvoice, IInvoice, Void, ReceiveInvoicePaymentDialogViewModel> {

	/**
	 * Builds the fragment from the input and observer that arrive together in a
	 * DialogInputAndViewModelObserver.
	 */
	public static class Factory implements DialogFactory<IInvoice, IInvoice, Void, ReceiveInvoicePaymentDialogViewModel> {
		@Override
		public DialogFragmentBase<IInvoice, IInvoice, Void, ReceiveInvoicePaymentDialogViewModel> buildAndObserveDialog(
				DialogInputAndViewModelObserver<IInvoice, ReceiveInvoicePaymentDialogViewModel> inputSetAndViewModelObserver) {

            // The input goes to the builder before build(), while the observer is attached to the
            // finished fragment, whose setObserver returns it.
            return new Builder()
                    .setInput(inputSetAndViewModelObserver.input)
                    .build()
                    .setObserver(inputSetAndViewModelObserver.observer);
		}
	}
	
	public static class Builder extends DialogFragmentBase.Builder<IInvoice, ReceiveInvoicePaymentDialogFragment> {
		/**
		 * Every dialog built this way gets the same title, a Cancel neutral button, an OK positive
		 * button and can be cancelled.
		 */
		public Builder() {
			setDialogTitleResId(R.string.text_invoice_receive_payment_dialog_title);
			setNeutralButtonResId(R.string.text_cancel);
			setPositiveButtonResId(R.string.text_ok);
			setCancelable(true);
		}

		@Override
		protected ReceiveInvoicePaymentDialogFragment createDialogFragment() {
			return new ReceiveInvoicePaymentDialogFragment();
		}
	}
	
	/**
	 * Set by the members injector and handed out by getViewModelFactory(). It stays null until
	 * injection has run.
	 */
	@Inject
	ReceiveInvoicePaymentDialogViewModel.Factory viewModelFactory;
	
    protected class Dialog extends ExtendedDialogFragmentBase<IInvoice, IInvoice, Void, ReceiveInvoicePaymentDialogViewModel>.Dialog  {

		protected Dialog(Context context) {
			super(context);
		}

		@Override
		protected boolean useNoScrollViewLayout() {
			return true;
		}

		@Override
		protected View inflateDialogContentView(LayoutInflater layoutInflater,
												Bundle savedInstanceState) {
			// Inflated with no parent, so the base dialog decides where the content view is
			// attached.
			final View rootView = layoutInflater.inflate(R.layout.dialogcontent_invoice_receive_payment,
					null);
			
			// Turns off framework save and restore for this subtree, so edit text and radio state
			// are not restored automatically. The view-model streams below then supply those
			// values.
			rootView.setSaveFromParentEnabled(false);
			
			// This must come before the subscriptions, because each consumer below reads widgets
			// through viewHolder.
			viewHolder = new ContentViewHolder(rootView);

			subscribeHelperMainThread(viewModel.observables.staticData(),
									  new Consumer<ReceiveInvoicePaymentDialogViewModel.StaticData>() {
										  @Override
										  public void accept(ReceiveInvoicePaymentDialogViewModel.StaticData staticData) {
											  Utils.setTextAndVisibility(staticData.invoiceDate, viewHolder.invoiceDateTextView);
											  Utils.setTextAndVisibility(staticData.totalPaymentDue, viewHolder.totalPaymentDueTextView);
											  Utils.setTextAndVisibility(staticData.remainingBalance, viewHolder.remainingBalanceTextView);
										  }
									  });

			subscribeHelperMainThread(viewModel.observables.paymentMethodData(),
									  new Consumer<ReceiveInvoicePaymentDialogViewModel.PaymentMethodData>() {
										  @Override
										  public void accept(ReceiveInvoicePaymentDialogViewModel.PaymentMethodData paymentMethodData) {
											  // Only the first flag whose button is not yet
											  // checked is applied. For example, if isCheck is
											  // true and the check button is unchecked, it becomes
											  // checked and the RadioGroup unchecks the others.
											  // Its checkedChanges stream then forwards true to
											  // selectCheck, echoing the choice back to the view
											  // model.
											  if (paymentMethodData.isCash &&
												  !viewHolder.cashRadioButton.isChecked()) {
												  viewHolder.cashRadioButton.setChecked(true);
											  } else if (paymentMethodData.isCheck &&
														 !viewHolder.checkRadioButton.isChecked()) {
												  viewHolder.checkRadioButton.setChecked(true);
											  } else if (paymentMethodData.isCredit &&
														 !viewHolder.creditRadioButton.isChecked()) {
												  viewHolder.creditRadioButton.setChecked(true);
											  } else if (paymentMethodData.isOnline &&
														 !viewHolder.onlineRadioButton.isChecked()) {
												  viewHolder.onlineRadioButton.setChecked(true);
											  }
											  
											  // GONE removes the id field from the layout entirely
											  // instead of leaving blank space.
											  if (paymentMethodData.showPaymentId) {
												  viewHolder.paymentMethodIdContainer.setVisibility(View.VISIBLE);
											  } else {
												  viewHolder.paymentMethodIdContainer.setVisibility(View.GONE);
											  }
											  
											  // The hint is updated even while the container is
											  // hidden, so it is already correct when the
											  // container is shown again.
											  viewHolder.paymentMethodIdContainer.setHint(paymentMethodData.paymentIdHint);

											  // setText fires the textChanges subscription below,
											  // so the view model receives these values back
											  // through updatePaymentMethodId and
											  // updatePaymentAmount.
											  viewHolder.paymentMethodIdEditText.setText(paymentMethodData.paymentId);
											  viewHolder.paymentAmountEditText.setText(paymentMethodData.paymentAmount);
											  if (paymentMethodData.paymentAmountSelectAll) {
												  // Selects the whole new amount so typing replaces
												  // it; for example, "25.00" selects positions 0 to 5.
												  // This must follow setText, because a selection end
												  // past the current text length throws.
												  viewHolder.paymentAmountEditText.setSelection(0, paymentMethodData.paymentAmount.length());
											  }
										  }
									  });
			// textChanges also emits the current text at subscription, so the view model gets the
			// field's value immediately and on every later edit.
			subscribeHelper(RxTextView.textChanges(viewHolder.paymentMethodIdEditText),
							viewModel.consumers.updatePaymentMethodId);
			subscribeHelper(RxTextView.textChanges(viewHolder.paymentAmountEditText),
							viewModel.consumers.updatePaymentAmount);

			// Only forward a payment method when its radio button becomes checked
			subscribeHelper(RxCompoundButton.checkedChanges(viewHolder.cashRadioButton).filter(RxUtils.PREDICATE_TRUE),
							viewModel.consumers.selectCash);

			// Unchecked events are dropped because, in this group, a button is only unchecked when
			// another one is checked and reports its own selection. A button that is already
			// checked at subscription forwards its selection right away.
			subscribeHelper(RxCompoundButton.checkedChanges(viewHolder.checkRadioButton).filter(RxUtils.PREDICATE_TRUE),
							viewModel.consumers.selectCheck);

			subscribeHelper(RxCompoundButton.checkedChanges(viewHolder.creditRadioButton).filter(RxUtils.PREDICATE_TRUE),
							viewModel.consumers.selectCredit);

			subscribeHelper(RxCompoundButton.checkedChanges(viewHolder.onlineRadioButton).filter(RxUtils.PREDICATE_TRUE),
							viewModel.consumers.selectOnline);

			// Only changes in the loading flag pass through. RxView.visibility shows the overlay
			// for true and hides it as GONE for false.
			subscribeHelperMainThreadDistinct(viewModel.observables.loading(),
											  RxView.visibility(viewHolder.loadingOverlay));
			
			return rootView;
		}
		
		/**
		 * Its fields are filled by ButterKnife.bind, which uses the ContentViewHolder_ViewBinding
		 * class to look up each id under the inflated root.
		 */
		class ContentViewHolder {
			
			final View view;
			
			@BindView(R.id.textview_invoice_date)
			TextView invoiceDateTextView;
			
			@BindView(R.id.textview_total_payment_due)
			TextView totalPaymentDueTextView;
			
			@BindView(R.id.textview_remaining_balance)
			TextView remainingBalanceTextView;
			
			@BindView(R.id.radiogroup_payment_method)
			RadioGroup paymentMethodRadioGroup;
			
			@BindView(R.id.radiobutton_payment_method_cash)
			RadioButton cashRadioButton;

			@BindView(R.id.radiobutton_payment_method_check)
			RadioButton checkRadioButton;

			@BindView(R.id.radiobutton_payment_method_credit)
			RadioButton creditRadioButton;

			@BindView(R.id.radiobutton_payment_method_online)
			RadioButton onlineRadioButton;

			@BindView(R.id.edittext_paymethod_id_container)
			TextInputLayout paymentMethodIdContainer;
			
			@BindView(R.id.edittext_paymethod_id)
			EditText paymentMethodIdEditText;
			
			@BindView(R.id.edittext_payment_amount)
			EditText paymentAmountEditText;
			
			@BindView(R.id.loadingoverlay)
			View loadingOverlay;
			
			ContentViewHolder(final View view) {
				this.view = view;
				ButterKnife.bind(this, view);
			}
		}
		
		/**
		 * Null until inflateDialogContentView runs, so nothing may read it before the content view
		 * is inflated.
		 */
		private ContentViewHolder viewHolder;
	}

	@Override
	protected Dialog createDialog(Context context) {
		return new Dialog(context);
	}

	@Override
	protected Class<ReceiveInvoicePaymentDialogViewModel> getViewModelClass() {
		return ReceiveInvoicePaymentDialogViewModel.class;
	}

	@Override
	protected ViewModelProvider.Factory getViewModelFactory() {
		return viewModelFactory;
	}
}
