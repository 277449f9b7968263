/*
 * Shows a dialog whose single text field is two-way bound to a view model. The fragment supplies
 * its view model class and injected factory to the base class, and its inner Dialog inflates the
 * layout and wires the bindings. The view model's value stream writes into the field on the main
 * thread, and every text change flows back into the view model's consumeInput. Builder and Factory
 * create the fragment from an input and attach an observer, so other code can open it through the
 * shared dialog factory interface.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;

import javax.inject.Inject;

// Dialog fragment showing a single EditText whose text is kept in sync with the view model's value
public class SingleEditTextDialogFragment extends ExtendedDialogFragmentBase<SingleEditTextDialogViewModel.Input, String, Void, SingleEditTextDialogViewModel> {
    /**
     * Set by member injection before use, then handed to the base class through
     * getViewModelFactory so it can create the view model.
     */
    @Inject
    SingleEditTextDialogViewModel.Factory viewModelFactory;

    @Override
    protected android.app.Dialog createDialog(Context context) {
        // Returns the inner Dialog subclass so that the content inflation below, not the base
        // default, builds this dialog's view.
        return new Dialog(context);
    }

    protected class Dialog extends ExtendedDialogFragmentBase<SingleEditTextDialogViewModel.Input, String, Void, SingleEditTextDialogViewModel>.Dialog {
        protected Dialog(Context context) {
            super(context);
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            final View dialogContentView = inflater.inflate(R.layout.dialogcontent_single_edittext, null);

            // Stops the view tree from saving and restoring its own state with the parent, so the
            // text shown comes from the view model's value rather than from the framework's
            // restored EditText state.
            dialogContentView.setSaveFromParentEnabled(false);
            final EditText editTextField = dialogContentView.findViewById(R.id.edittext);

            // Text is written only on the main thread, because Android views must be changed from
            // that thread.
            subscribeHelperMainThread(viewModel.value(), RxTextView.text(editTextField));
            subscribeHelper(RxTextView.textChanges(editTextField), viewModel.consumeInput);

            return dialogContentView;
        }
    }

    public static class Builder extends DialogFragmentBase.Builder<SingleEditTextDialogViewModel.Input, SingleEditTextDialogFragment> {
        protected SingleEditTextDialogFragment createDialogFragment() {
            return new SingleEditTextDialogFragment();
        }
    }

    public static class Factory implements DialogFactory<SingleEditTextDialogViewModel.Input, String, Void, SingleEditTextDialogViewModel> {
        public DialogFragmentBase<SingleEditTextDialogViewModel.Input, String, Void, SingleEditTextDialogViewModel> buildAndObserveDialog(DialogInputAndViewModelObserver<SingleEditTextDialogViewModel.Input, SingleEditTextDialogViewModel> dialogInputAndViewModelObserver) {
            // Order matters here: the input goes into the builder before build, and the observer
            // is attached to the built fragment afterwards.
            return new Builder().setInput(dialogInputAndViewModelObserver.input)
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }

    @Override
    protected Class<SingleEditTextDialogViewModel> getViewModelClass() {
        return SingleEditTextDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        // Returns null if injection has not run yet.
        return viewModelFactory;
    }
}
