/*
 * Concrete dialog view model with no input data and Void result types, so its positive and
 * negative outcomes always carry Optional.absent(). Factory builds it for ViewModelProvider, and
 * InputAndObserver pairs a Config with an observer and names this class as the view model to
 * create.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;

public class GenericDialogViewModel
        extends DialogViewModel<
        ParcelableNull,
        Void,
        Void> {
    public static class Factory
            implements ViewModelProvider.Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Accepts GenericDialogViewModel itself or any supertype such as ViewModel; any other
            // requested class fails with IllegalArgumentException.
            if (!modelClass.isAssignableFrom(GenericDialogViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + GenericDialogViewModel.class.getName());
            }

            // The check above guarantees that a GenericDialogViewModel is assignable to T, which
            // is what lets this unchecked cast succeed.
            @SuppressWarnings("unchecked") T vm = (T) new GenericDialogViewModel();
            return vm;
        }
    }

    public static class InputAndObserver extends DialogInputAndViewModelObserver<Config, GenericDialogViewModel> {

        public InputAndObserver(
                Config input,
                DialogViewModelObserver<GenericDialogViewModel> observer) {
            super(input, observer);
        }

        @Override
        public Class<GenericDialogViewModel> getViewModelClass() {
            return GenericDialogViewModel.class;
        }
    }
}
