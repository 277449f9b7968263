/*
 * Lets subscribers attach before the real source exists; bindTo later supplies an Observable whose
 * events are relayed to the subscriber. Subscribing goes through relayingObservable, which stores
 * its emitter in a shared field, and then completes the signal subject. bindTo delays subscribing
 * to its source until that signal fires, so a source bound early starts only once a subscriber is
 * in place, and one bound after the first subscription starts at once.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public class LateBindingObservable<T> extends Observable<T> {

    /**
     * Completed by every subscription and stays completed, so it releases every pending and later
     * bindTo source.
     */
    private final BehaviorSubject<Object> signal;

    /**
     * Replaced by each new subscription, so relayed events reach only the most recent subscriber;
     * null until the first one.
     */
    private ObservableEmitter<T> emitter;
    private final Observable<T> relayingObservable;

    public LateBindingObservable() {
        this.signal = BehaviorSubject.create();

        this.relayingObservable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                LateBindingObservable.this.emitter = emitter;
            }
        });
    }

    @Override
    protected void subscribeActual(final Observer<? super T> observer) {
        // Hands the observer the inner subscription's disposable, so disposing it disposes the
        // emitter and stops relaying.
        observer.onSubscribe(relayingObservable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T object) {
                observer.onNext(object);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                observer.onError(error);
            }
        }, new Action() {
            // run when it completes
            @Override
            public void run() {
                observer.onComplete();
            }
        }));

        // Runs only after the emitter is stored, so a source released by this signal finds the
        // emitter set.
        signal.onComplete();
    }

    public final Disposable bindTo(Observable<? extends T> signal) {
        return signal.delaySubscription(this.signal)
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T object) {
                        // Events that arrive with no emitter, or with a disposed one, are dropped.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(object);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    }
                }, new Action() {
                    // run when it completes
                    @Override
                    public void run() {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable subscription) {
                        // Ties the bound subscription to the emitter, so disposing the subscriber
                        // also disposes the source; skipped when no live emitter exists.
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.setDisposable(subscription);
                        }
                    }
                });
    }
}
