/*
 * Lets a subscriber wait for a Single that is supplied later through bindTo. Subscribing stores
 * the relaying Single's emitter and then completes the signal subject; bindTo delays subscribing
 * to its source until that signal fires and forwards the source's success or error to the stored
 * emitter.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public class LateBindingSingle<T> extends Single<T> {
    private final BehaviorSubject<Object> signal;

    /**
     * Overwritten by each subscription, so only the latest subscriber gets the bound result; null
     * until the first one.
     */
    private SingleEmitter<T> emitter;
    private final Single<T> relayingSingle;

    public LateBindingSingle() {
        this.signal = BehaviorSubject.create();

        this.relayingSingle = Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) {
                LateBindingSingle.this.emitter = emitter;
            }
        });
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super T> observer) {
        observer.onSubscribe(relayingSingle.subscribe(new Consumer<T>() {
            @Override
            public void accept(T object) {
                observer.onSuccess(object);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                observer.onError(error);
            }
        }));

        // Comes after the emitter is stored, so a released source finds it set.
        signal.onComplete();
    }

    public final Disposable bindTo(Single<? extends T> signal) {
        return signal.delaySubscription(this.signal)
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T object) {
                        // Drops the result when no live emitter exists; the bound subscription is
                        // disposed only through the Disposable that bindTo returns.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onSuccess(object);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    }
                });
    }
}
