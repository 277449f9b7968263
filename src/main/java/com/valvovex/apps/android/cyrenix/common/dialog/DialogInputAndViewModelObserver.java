/*
 * Pairs a dialog input with a view model observer; subclasses name the view model class so callers
 * can look it up.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;

public abstract class DialogInputAndViewModelObserver<I, VM extends ViewModelBase> {
    public final I input;
    public final DialogViewModelObserver<VM> observer;

    public DialogInputAndViewModelObserver(final I input, final DialogViewModelObserver<VM> observer) {
        this.input = input;
        this.observer = observer;
    }

    public abstract Class<VM> getViewModelClass();
}
