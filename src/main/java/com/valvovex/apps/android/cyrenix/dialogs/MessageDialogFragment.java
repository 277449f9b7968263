/*
 * A message dialog fragment that takes a ParcelableNull argument and uses the shared
 * GenericDialogViewModel. The two overrides give the view model class and the injected factory.
 * Builder creates the fragment and puts in a default positive button label.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;

import javax.inject.Inject;

public class MessageDialogFragment extends ExtendedDialogFragmentBase<ParcelableNull, Void, Void, GenericDialogViewModel>
{
    /**
     * Package-visible so MessageDialogFragment_MembersInjector can assign it. It stays null until
     * injection runs, so getViewModelFactory returns null before then.
     */
    @Inject
    GenericDialogViewModel.Factory viewModelFactory;

    @NonNull
    @Override
    protected Class<GenericDialogViewModel> getViewModelClass() {
        return GenericDialogViewModel.class;
    }

    @NonNull
    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * The key check in build only adds R.string.text_ok when no positive button id is stored yet.
     * An id the caller already put in argumentsBundle is kept, and an unset one becomes OK.
     */
    public static class Builder extends DialogFragmentBase.Builder<ParcelableNull, MessageDialogFragment>
    {
        @NonNull
        @Override
        public MessageDialogFragment build() {
            // By default, we set positive button resource id to "OK" but let the user to overwrite this behaviour
            if (!argumentsBundle.containsKey("com.valvovex.data.dialogPositiveResId")) {
                argumentsBundle.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_ok);
            }
            return super.build();
        }

        /**
         * Gives the base Builder the concrete fragment type it should build.
         */
        @Override
        protected MessageDialogFragment createDialogFragment() {
            return new MessageDialogFragment();
        }
    }
}
