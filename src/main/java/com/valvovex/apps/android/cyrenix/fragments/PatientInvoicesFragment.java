/*
 * Shows a patient's invoices by subscribing its views to streams from a
 * PatientInvoicesFragmentViewModel once view state is restored. Loading and content streams fade
 * the overlay and the scroll view in or out, and two text streams drive the status and empty-state
 * labels. Each list emission rebuilds the invoice views, wiring every InvoiceView's user requests
 * into the consumers carried by that invoice's data. Render requests from the view model are
 * carried out with the fragment's context.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientInvoicesFragmentViewModel;
import com.valvovex.apps.android.cyrenix.views.InvoiceView;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class PatientInvoicesFragment
    extends
    FragmentBase<PatientInvoicesFragmentViewModel> {

  @Inject PatientInvoicesFragmentViewModel.Factory viewModelFactory;

  @BindView(R.id.scrollview_maincontent)        View mainContentView;
  @BindView(R.id.textview_invoices_status)      TextView invoicesStatusTextView;
  @BindView(R.id.layout_invoices_container)     ViewGroup invoicesContainer;
  @BindView(R.id.textview_invoices_no_entries)  TextView noInvoicesTextView;
  @BindView(R.id.loadingoverlay)                View loadingOverlay;

  //region Constructor(s)
  public PatientInvoicesFragment() {
    // Passes the view model class to FragmentBase; the viewModel field used in onViewStateRestored
    // has this type.
    super(PatientInvoicesFragmentViewModel.class);
  }
  //endregion

  //region Override(s) of FragmentBase
  @Override protected boolean isUseActivityAsViewModelStoreOwner() {
    return true;
  }

  @Override protected int getFragmentLayoutResId() {
    return R.layout.fragment_patient_invoices;
  }

  /**
   * Subscribing only after super.onViewStateRestored means the bound view fields are already set
   * when the first emission arrives.
   */
  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    subscribeHelperMainThreadDistinct(
        viewModel.observables.loading(),
        RxUtils.fadeInOrOutView(loadingOverlay));

    subscribeHelperMainThreadDistinct(
        viewModel.observables.showInvoices(),
        RxUtils.fadeInOrOutView(mainContentView));

    subscribeHelperMainThread(
        viewModel.observables.noInvoicesText(),
        RxUtils.textAndVisibility(noInvoicesTextView));

    subscribeHelperMainThread(
        viewModel.observables.invoicesStatus(),
        RxUtils.textAndVisibility(invoicesStatusTextView));

    subscribeHelperMainThread(
        viewModel.observables.invoiceDataList(),
        invoiceDataList -> {
          // Every emission replaces the whole list. Old invoice views are removed before new ones
          // are built, so an empty list leaves the container empty.
          invoicesContainer.removeAllViews();

          if (invoiceDataList.isEmpty()) {
            return;
          }

          LayoutInflater inflater = getLayoutInflater();
          for (PatientInvoicesFragmentViewModel.InvoiceData invoiceData : invoiceDataList) {
            // Inflated with attachToRoot false, so the container's layout params are applied but
            // the returned root is the inflated view rather than the container. The layout's root
            // must be an InvoiceView, or the cast throws.
            InvoiceView invoiceView = (InvoiceView) inflater.inflate(
                R.layout.layout_patient_invoice,
                invoicesContainer,
                false);

            invoicesContainer.addView(invoiceView);

            // Each invoice view gets its own CompositeDisposable holding its five request
            // subscriptions, so they can be ended together for that view independently of the
            // other invoices.
            CompositeDisposable invoiceViewDisposable = new CompositeDisposable();
            invoiceView.setControlObservables(invoiceData.controlObservables);
            invoiceViewDisposable.add(
                invoiceView.requestsReceivePayment()
                    .subscribe(invoiceData.receiveReceiveInvoicePaymentRequest));
            invoiceViewDisposable.add(
                invoiceView.requestsPreviewInvoice()
                    .subscribe(invoiceData.receivePreviewInvoiceRequest));
            invoiceViewDisposable.add(
                invoiceView.requestsPrintInvoice()
                    .subscribe(invoiceData.receivePrintInvoiceRequest));
            invoiceViewDisposable.add(
                invoiceView.requestsShareInvoice()
                    .subscribe(invoiceData.receiveShareInvoiceRequest));
            invoiceViewDisposable.add(
                invoiceView.requestsViewInvoiceDocument()
                    .subscribe(invoiceData.receiveViewInvoiceDocumentRequest));
            RxUtils.disposeDisposableOnViewDetach(invoiceViewDisposable, invoiceView);
          }
        });

    subscribeHelperMainThread(
        viewModel.observables.renderRequests(),
        renderRequest -> renderRequest.doRender(getContext()));
  }
  //endregion

  @Override protected ViewModelProvider.Factory getViewModelFactory() {
    // Returns the factory that PatientInvoicesFragment_MembersInjector writes into
    // viewModelFactory; it stays null until injectMembers has run.
    return viewModelFactory;
  }
}
