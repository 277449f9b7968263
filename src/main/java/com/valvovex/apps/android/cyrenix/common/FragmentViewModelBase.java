package com.valvovex.apps.android.cyrenix.common;

import io.reactivex.Single;

/**
 * A base class for fragment-level view models.
 */
public class FragmentViewModelBase extends ViewModelBase {
    protected FragmentViewModelBase(ViewModelCommonInjectables injectables) {
        super(injectables);
    }

    /**
     * Determine whether or not back requests shall be handled by this fragment view model.
     * @return
     *            "true" if back should be handled, "false" if it should not be.
     */
    public Single<Boolean> handleBackRequest() {
        // The default emits false at once: back requests are not handled by this view model.
        return Single.just(false);
    }

}
