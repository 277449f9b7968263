package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableString;
import com.valvovex.apps.android.cyrenix.databinding.DialogcontentSignatureBinding;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CaptureSignatureDialogViewModel;

import javax.inject.Inject;

/**
 * Dialog for drawing the signed-in user's signature. Done saves the drawn signature through the
 * view model before the dialog closes; Cancel and Clear are the layout's own buttons.
 */
public class CaptureSignatureDialogFragment
        extends ExtendedDialogFragmentBase<ParcelableString, Void, Void, CaptureSignatureDialogViewModel>
{
    /**
     * Set by CaptureSignatureDialogFragment_MembersInjector.
     */
    @Inject
    CaptureSignatureDialogViewModel.Factory viewModelFactory;

    @Override
    protected android.app.Dialog createDialog(Context context) {
        return new CaptureSignatureDialogFragment.Dialog(context);
    }

    @Override
    protected Class<CaptureSignatureDialogViewModel> getViewModelClass() {
        return CaptureSignatureDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    protected class Dialog extends ExtendedDialogFragmentBase.Dialog
    {
        protected Dialog(Context context) {
            super(context);
        }

        /**
         * The pad takes the drag gestures, so it must not sit in a scroll view.
         */
        @Override
        protected boolean useNoScrollViewLayout() {
            return true;
        }

        @Override
        protected View inflateDialogContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            final DialogcontentSignatureBinding binding = DialogcontentSignatureBinding.inflate(inflater);

            // The placement flags belong to the template builder's signature dialog only.
            binding.spaceExtra.setVisibility(View.VISIBLE);
            binding.checkboxIncludeInCenterContent.setVisibility(View.GONE);
            binding.checkboxShowOnFirstPageOnly.setVisibility(View.GONE);
            binding.checkboxShowOnLastPageOnly.setVisibility(View.GONE);

            subscribeHelperMainThread(viewModel.clearSignatureSignals(), o -> binding.signaturePad.clear());
            subscribeClicksHelper(RxView.clicks(binding.buttonClear), viewModel.consumeClearButtonClick);
            subscribeClicksHelper(RxView.clicks(binding.buttonCancel), viewModel.consumeCancelButtonClick);
            // The bitmap is taken on the main thread at the click; saving it ends the dialog. An
            // empty pad has nothing to save, so Done does nothing until something is drawn.
            subscribeClicksHelper(RxView.clicks(binding.buttonDone), o -> {
                if (binding.signaturePad.isEmpty()) {
                    return;
                }
                final Bitmap signatureBitmap = binding.signaturePad.getTransparentSignatureBitmap();
                addDisposable(viewModel.consumeDoneButtonClickWithSignatureBitmap(signatureBitmap).subscribe());
            });

            return binding.getRoot();
        }
    }

    public static class Builder
            extends DialogFragmentBase.Builder<ParcelableString, CaptureSignatureDialogFragment>
    {
        @Override
        protected CaptureSignatureDialogFragment createDialogFragment() {
            // Ends only through Done or Cancel.
            setCancelable(false);
            return new CaptureSignatureDialogFragment();
        }
    }

    public static class Factory implements DialogFactory<
        ParcelableString,
        Void,
        Void,
        CaptureSignatureDialogViewModel>
    {
        @Override
        public DialogFragmentBase<
            ParcelableString,
            Void,
            Void,
            CaptureSignatureDialogViewModel> buildAndObserveDialog(
                DialogInputAndViewModelObserver<ParcelableString, CaptureSignatureDialogViewModel> dialogInputAndViewModelObserver) {
            return new CaptureSignatureDialogFragment.Builder()
                    .setInput(dialogInputAndViewModelObserver.input)
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }
}
