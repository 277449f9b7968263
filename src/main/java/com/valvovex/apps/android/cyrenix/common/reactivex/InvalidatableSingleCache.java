package com.valvovex.apps.android.cyrenix.common.reactivex;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Caches the first emission of the upstream until invalidated via {@link #invalidate}.
 */
public class InvalidatableSingleCache<T> extends Single<T> {
    /**
     * Starts true so that the first subscription builds the cache instead of reading the raw
     * upstream.
     */
    private final AtomicBoolean invalidate = new AtomicBoolean(true);
    private final Observable<T> upstream;

    private volatile Observable<T> current;

    public InvalidatableSingleCache(Single<T> upstream) {
        this.upstream = upstream.toObservable();
        this.current = this.upstream;
    }

    public InvalidatableSingleCache(Observable<T> upstream) {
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
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // compareAndSet lets only one of several racing subscribers rebuild after an invalidation;
        // the others reuse whatever current holds at that moment.
        if (invalidate.compareAndSet(true, false)) {
            // take(1) ends upstream after its first item, and cache() replays that item or an
            // error without subscribing upstream again.
            current = upstream.take(1).cache();
        }
        // An upstream that completes without an item reaches the observer as a
        // NoSuchElementException.
        current.firstOrError().subscribe(observer);
    }
}
