/*
 * Input-and-observer pair for dialogs with no real input: the input is fixed to
 * ParcelableNull.INSTANCE, so callers pass only the observer, and subclasses still name the view
 * model class.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;

public abstract class DialogNullInputAndViewModelObserver<VM extends ViewModelBase> extends DialogInputAndViewModelObserver<ParcelableNull, VM> {
    public DialogNullInputAndViewModelObserver(final DialogViewModelObserver<VM> observer) {
        super(ParcelableNull.INSTANCE, observer);
    }

    @Override
    public abstract Class<VM> getViewModelClass();
}
