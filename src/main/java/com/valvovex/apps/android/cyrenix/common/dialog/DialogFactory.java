package com.valvovex.apps.android.cyrenix.common.dialog;

import android.os.Parcelable;

/**
 * Interface for a factory which constructs and observes a
 * {@link DialogFragmentBase} given a {@link DialogInputAndViewModelObserver}.
 */
public interface DialogFactory<I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> {
    /**
     * Builds the dialog from the given input and attaches the given observer before returning it.
     */
    DialogFragmentBase<I, P, N, VM> buildAndObserveDialog(final DialogInputAndViewModelObserver<I, VM> observerWithInput);
}
