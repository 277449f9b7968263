/*
 * Creates a holder pairing a Parcelable dialog input with an observer for one view model type.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import android.os.Parcelable;

public interface DialogInputAndViewModelObserverFactory<I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> {
    DialogInputAndViewModelObserver<I, VM> createDialogInputAndViewModelObserver(final I input, final DialogViewModelObserver<VM> observer);
}
