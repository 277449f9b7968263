/*
 * The fragment hands the base class three things: its own Dialog, the view model class and the
 * injected view model factory. From these the base builds the view model that the Dialog then
 * reads. The Dialog inflates the content binding and subscribes the view model's description and
 * reason list to the views. It also subscribes spinner edits back to the view model, so state
 * moves both ways through these subscriptions. Builder and Factory are the construction path:
 * Factory takes a paired input and observer, has Builder create and configure the fragment, and
 * then attaches the observer.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.databinding.DialogcontentCancelAppointmentBinding;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;

import javax.inject.Inject;

/**
 * Dialog for cancelling an appointment: shows the appointment and lets the user pick a listed
 * cancellation reason or type another. The positive result carries only the reason fields.
 */
public class CancelAppointmentDialogFragment
        extends ExtendedDialogFragmentBase<CancelAppointmentDialogViewModel.Input, IScheduledPatientEncounter.Default, Void, CancelAppointmentDialogViewModel>
{
    /**
     * Set by CancelAppointmentDialogFragment_MembersInjector.
     */
    @Inject
    CancelAppointmentDialogViewModel.Factory viewModelFactory;

    /**
     * Returns the inner non-static Dialog, which reaches this fragment's viewModel and subscribe
     * helpers through the enclosing instance.
     */
    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new CancelAppointmentDialogFragment.Dialog(context);
    }

    @Override
    protected Class<CancelAppointmentDialogViewModel> getViewModelClass() {
        return CancelAppointmentDialogViewModel.class;
    }

    /**
     * Returns whatever the members injector stored. Before injection the field is still null.
     */
    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * Non-static, so it only exists with an enclosing fragment and reads that fragment's viewModel
     * when its content is inflated.
     */
    protected class Dialog extends ExtendedDialogFragmentBase.Dialog
    {
        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            DialogcontentCancelAppointmentBinding binding = DialogcontentCancelAppointmentBinding.inflate(inflater);
            // The reason comes from the view model, not from the parent's state restore.
            binding.getRoot().setSaveFromParentEnabled(false);

            // The description flows one way, from the view model into the text view, and is
            // observed on the main thread because it writes to a view.
            subscribeHelperMainThread(viewModel.appointmentDescription(), RxTextView.text(binding.textviewAppointmentDescription));
            // Custom values are allowed: a typed reason becomes reason Other with that text.
            subscribeHelperMainThread(viewModel.cancellationReasonsAndSelection(), binding.spinnerCancellationReason.consumers.valuesAndSelection(true, false));
            // This is the reverse direction: spinner changes, including typed custom values, go
            // into the view model's setter. It uses subscribeHelper rather than the main-thread
            // variant, since the sink is the view model and not a view.
            subscribeHelper(binding.spinnerCancellationReason.changes(), viewModel.setCancellationReason);

            return binding.getRoot();
        }
    }

    /**
     * Supplies only the concrete fragment instance. Setting the input and building come from the
     * base builder.
     */
    public static class Builder
            extends DialogFragmentBase.Builder<CancelAppointmentDialogViewModel.Input, CancelAppointmentDialogFragment>
    {
        @Override
        protected CancelAppointmentDialogFragment createDialogFragment() {
            return new CancelAppointmentDialogFragment();
        }
    }

    public static class Factory implements DialogFactory<
        CancelAppointmentDialogViewModel.Input,
        IScheduledPatientEncounter.Default,
        Void,
        CancelAppointmentDialogViewModel>
    {
        @Override
        public DialogFragmentBase<
            CancelAppointmentDialogViewModel.Input,
            IScheduledPatientEncounter.Default,
            Void,
            CancelAppointmentDialogViewModel> buildAndObserveDialog(
                DialogInputAndViewModelObserver<CancelAppointmentDialogViewModel.Input, CancelAppointmentDialogViewModel> dialogInputAndViewModelObserver) {
            // The input is set before build and the observer is attached afterwards, on the built
            // fragment. The value of the chain is what setObserver returns.
            return new CancelAppointmentDialogFragment.Builder()
                    .setInput(dialogInputAndViewModelObserver.input)
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }
}
