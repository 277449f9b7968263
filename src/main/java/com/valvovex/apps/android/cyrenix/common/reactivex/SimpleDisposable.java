package com.valvovex.apps.android.cyrenix.common.reactivex;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

/**
 * Disposable that runs onDispose once, on the first dispose call; later calls do nothing.
 */
public abstract class SimpleDisposable implements Disposable {

    private final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public void dispose() {
        if (disposed.compareAndSet(false, true)) {
            onDispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed.get();
    }

    /**
     * Releases what this object holds; called on the thread that first calls dispose.
     */
    protected abstract void onDispose();
}
