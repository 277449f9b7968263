package com.valvovex.apps.android.cyrenix.common.reactivex;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Caches the first emission of the upstream {@link Observable} until invalidated via {@link #invalidate}.
 */
public class InvalidatableMaybeCache<T> extends Maybe<T> {
    /**
     * Starts true so that the first subscription builds the cache instead of reading the raw
     * upstream.
     */
    private final AtomicBoolean invalidate = new AtomicBoolean(true);
    private final Observable<T> upstream;

    private volatile Observable<T> current;

    public InvalidatableMaybeCache(Observable<T> upstream) {
        this.upstream = upstream;

        this.current = upstream;
    }

    /**
     * Invalidate and refresh the source sequence upon next subscription.
     */
    public void invalidate() {
        invalidate.set(true);
    }

    /**
     * A helper method that invalidates the cache whenever a provided {@link Observable} emits.
     */
    public Disposable invalidateWhen(Observable<?> observable) {
        return observable.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                invalidate();
            }
        });
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        // compareAndSet lets only one of several racing subscribers rebuild after an invalidation;
        // the others reuse whatever current holds at that moment.
        if (invalidate.compareAndSet(true, false)) {
            // take(1) ends upstream after its first item, and cache() replays that item, an empty
            // completion or an error to later subscribers without subscribing upstream again.
            current = upstream.take(1).cache();

        }
        // Completes empty when upstream completed without an item.
        current.firstElement().subscribe(observer);
    }
}
