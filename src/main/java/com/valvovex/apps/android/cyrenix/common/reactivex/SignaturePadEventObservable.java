/*
 * Turns a SignaturePad's signing callbacks into an Observable of SignaturePadEvent values. Each
 * subscription creates a Listener that is both the pad's OnSignedListener and the subscriber's
 * Disposable. Each callback becomes an event tagged with its type, and disposing clears the pad's
 * listener.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import com.github.gcacace.signaturepad.views.SignaturePad;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class SignaturePadEventObservable extends Observable<SignaturePadEvent> {

    private final SignaturePad pad;

    SignaturePadEventObservable(SignaturePad pad) {
        this.pad = pad;
    }

    @Override
    protected void subscribeActual(Observer<? super SignaturePadEvent> observer) {
        // Returns without subscribing when RxUtils.checkMainThread rejects the observer.
        if (!RxUtils.checkMainThread(observer))
            return;

        Listener listener = new Listener(pad, observer);
        // onSubscribe comes before registration, so the observer holds the Disposable before any
        // callback can arrive.
        observer.onSubscribe(listener);
        // The pad keeps a single listener, so this replaces any listener set earlier, including
        // one from another subscription.
        pad.setOnSignedListener(listener);
    }

    final static class Listener extends MainThreadDisposable implements SignaturePad.OnSignedListener {

        private final SignaturePad pad;
        private final Observer<? super SignaturePadEvent> observer;

        Listener(SignaturePad pad, Observer<? super SignaturePadEvent> observer) {
            this.pad = pad;
            this.observer = observer;
        }

        @Override
        public void onStartSigning() {
            // Callbacks that arrive after disposal are ignored.
            if (!isDisposed()) {
                observer.onNext(new SignaturePadEvent(pad, SignaturePadEvent.EventType.StartSigning));
            }
        }

        @Override
        public void onSigned() {
            if (!isDisposed()) {
                observer.onNext(new SignaturePadEvent(pad, SignaturePadEvent.EventType.Signed));
            }
        }

        @Override
        public void onClear() {
            if (!isDisposed()) {
                observer.onNext(new SignaturePadEvent(pad, SignaturePadEvent.EventType.Clear));
            }
        }

        @Override
        protected void onDispose() {
            // Sets the pad's listener to null, whichever listener is registered at that moment.
            this.pad.setOnSignedListener(null);
        }
    }
}
