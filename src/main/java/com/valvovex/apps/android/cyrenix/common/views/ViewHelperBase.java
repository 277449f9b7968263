/*
 * A base class for helpers that bind RxJava observables to consumers. Each subscription is added
 * to the inherited disposables container. The variants differ only in the operators applied before
 * subscribing: click throttling, delivery on the Android main thread, and dropping consecutive
 * duplicates. Subscribing starts as soon as a method is called. No error consumer is supplied, so
 * a stream error goes to RxJava's global error handler.
 */
package com.valvovex.apps.android.cyrenix.common.views;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ViewHelperBase extends SimpleCompositeDisposableWrapper {

    @NonNull
    protected final Context context;

    protected ViewHelperBase(@NonNull Context context) {
        super();

        this.context = context;
    }

    /**
     * throttleFirst passes the first click and drops the rest within one second. Clicks at 0s,
     * 0.4s and 1.2s deliver those at 0s and 1.2s.
     */
    protected void subscribeClicksHelper(@NonNull Observable<Object> target,
                                         @NonNull Consumer<? super Object> helper) {
        disposables.add(target
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(helper));
    }

    protected <T> void subscribeHelper(@NonNull Observable<T> target,
                                       @NonNull Consumer<? super T> helper) {
        disposables.add(target.subscribe(helper));
    }

    protected <T> void subscribeHelperMainThread(@NonNull Observable<T> target,
                                                 @NonNull Consumer<? super T> helper) {
        // observeOn delivers to the consumer on the main thread, so it may update views.
        disposables.add(target
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(helper));
    }

    protected <T> void subscribeHelperMainThreadDistinct(@NonNull Observable<T> target,
                                                         @NonNull Consumer<? super T> helper) {
        // Only consecutive repeats are dropped, compared with equals, so A, A, B, A delivers A, B,
        // A.
        disposables.add(target.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(helper));
    }

    protected void subscribeToEditTextHelper(@NonNull Observable<? extends CharSequence> target,
                                             @NonNull Consumer<? super CharSequence> helper) {
        // Values are mapped before distinctUntilChanged, so duplicates are judged on the mapped
        // results rather than on the raw CharSequence objects.
        disposables.add(target
                .map(RxUtils.FUNCTION_TEXTVIEW_TEXT_TO_STRING)
                .distinctUntilChanged()
                .subscribe(helper));
    }
}
