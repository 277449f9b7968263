/*
 * Gathers disposables into one CompositeDisposable so they can be released together, either
 * through clear or through this wrapper's onDispose.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SimpleCompositeDisposableWrapper extends SimpleDisposable {

    protected final CompositeDisposable disposables;

    public SimpleCompositeDisposableWrapper() {
        this.disposables = new CompositeDisposable();
    }

    @Override
    protected void onDispose() {
        // After this, the CompositeDisposable disposes anything added to it at once.
        disposables.dispose();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void addDisposables(Disposable... disposables) {
        this.disposables.addAll(disposables);
    }

    /**
     * Disposes the current entries but, unlike onDispose, leaves the composite able to accept new
     * ones.
     */
    public void clear() {
        disposables.clear();
    }

}
