/*
 * Defines a confirmation dialog with no arguments and no result, driven by the shared generic
 * dialog view model. Its builder fills in default button labels before building: OK for the
 * positive button, and Cancel as a neutral button when the caller set neither a neutral nor a
 * negative button.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;

import javax.inject.Inject;

public class ConfirmDialogFragment extends
        ExtendedDialogFragmentBase<ParcelableNull, Void, Void, GenericDialogViewModel> {

    @Inject
    GenericDialogViewModel.Factory viewModelFactory;

    @Override
    protected Class<GenericDialogViewModel> getViewModelClass() {
        return GenericDialogViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    public static class Builder extends DialogFragmentBase.Builder<ParcelableNull, ConfirmDialogFragment> {

        @Override
        public ConfirmDialogFragment build() {
            if (!argumentsBundle.containsKey("com.valvovex.data.dialogPositiveResId")) {
                argumentsBundle.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
            }

            // The Cancel default is added only when neither key is present. For example, a caller
            // who set only a negative label gets OK plus that negative button, and no neutral
            // Cancel.
            if (!argumentsBundle.containsKey("com.valvovex.data.dialogNeutralResId") &&
                    !argumentsBundle.containsKey("com.valvovex.data.dialogNegativeResId")) {
                argumentsBundle.putInt("com.valvovex.data.dialogNeutralResId", R.string.text_cancel);
            }
            return super.build();
        }

        @Override
        protected ConfirmDialogFragment createDialogFragment() {
            return new ConfirmDialogFragment();
        }
    }
}
