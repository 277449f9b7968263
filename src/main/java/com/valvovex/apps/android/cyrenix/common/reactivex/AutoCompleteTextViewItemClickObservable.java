/*
 * Wraps the drop-down's item clicks in an Observable per subscription, using the same
 * Listener-as-Disposable pattern as the event variant but emitting only the adapter position. A
 * Listener stays on the view until it is disposed or a later subscription replaces it.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits the position of each drop-down row clicked.
 */
final class AutoCompleteTextViewItemClickObservable extends Observable<Integer> {

    private final AutoCompleteTextView view;

    AutoCompleteTextViewItemClickObservable(AutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Integer> observer) {
        if (!RxUtils.checkMainThread(observer))
            return;

        // The observer disposes this Listener, and the view calls it back, so both sides share one
        // disposed flag.
        Listener listener = new Listener(view, observer);
        // The view holds a single item click listener, so this one replaces the listener of any
        // earlier subscription.
        observer.onSubscribe(listener);
        view.setOnItemClickListener(listener);
    }

    final static class Listener extends MainThreadDisposable implements AdapterView.OnItemClickListener {

        private final AutoCompleteTextView view;
        private final Observer<? super Integer> observer;

        Listener(AutoCompleteTextView view, Observer<? super Integer> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            if (!isDisposed()) {
                // The position is the row's index in the adapter (0 for the first row). Autoboxing
                // turns it into the Integer the stream carries.
                observer.onNext(position);
            }
        }

        @Override
        protected void onDispose() {
            // This clears the view's current item click listener, whichever subscription set it.
            view.setOnItemClickListener(null);
        }
    }
}
