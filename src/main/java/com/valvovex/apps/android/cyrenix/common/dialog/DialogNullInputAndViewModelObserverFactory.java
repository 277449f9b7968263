/*
 * Narrows the input-and-observer factory to dialogs whose input type is ParcelableNull.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;

public interface DialogNullInputAndViewModelObserverFactory<P, N, VM extends DialogViewModel<ParcelableNull, P, N>> extends DialogInputAndViewModelObserverFactory<ParcelableNull, P, N, VM> {
}
