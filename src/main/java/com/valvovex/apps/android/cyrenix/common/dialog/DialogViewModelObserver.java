package com.valvovex.apps.android.cyrenix.common.dialog;

import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;

/**
 * Defines how a view observing the specified ViewModel should do that.
 *
 * @param <VM> the type of ViewModel being observed
 */
public interface DialogViewModelObserver<VM extends ViewModelBase> {
    /**
     * Sets up observation of the specified ViewModel.
     *
     * @param viewModel the ViewModel
     */
    void observe(VM viewModel);
}
