/*
 * Wraps launching an external activity and reading its result as an RxJava Single. A subclass
 * supplies prepareIntent, which builds the Intent asynchronously from the request and a Context,
 * and processActivityResult, which turns the request, request code, result code and returned
 * Intent into a Res. startRequest runs prepareIntent, launches the Intent through an
 * RxActivityResult builder, captures the result in the OnPreResult callback, requires exactly one
 * emission with singleOrError and then maps it through processActivityResult. The activity and
 * fragment paths are parallel and differ only in the host type and where the Context comes from.
 */
package com.valvovex.apps.android.cyrenix.common.activities.external;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import rx_activity_result2.OnPreResult;
import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

public abstract class ActivityRequest<Req, Res> {

    /**
     * Called lazily on subscription to the Single from processActivityResultSingle, and any
     * exception thrown here becomes that Single's error.
     */
    protected abstract Res processActivityResult(Req request, int requestCode, int resultCode, Intent data);
    /**
     * Runs each time the launching Observable is subscribed; the Intent it emits is launched, and
     * an error it emits fails the whole request.
     */
    protected abstract Single<Intent> prepareIntent(Req request, Context context);

    /**
     * Nothing is launched until the returned Single is subscribed, because the work sits inside
     * Observable.create; disposing the Single disposes the pending launch chain.
     */
    public Single<Res> startRequest(final Req request, AppCompatActivity activity) {
        // singleOrError turns the single onNext-plus-onComplete from the OnPreResult callback into
        // a success; completing with no item would fail with NoSuchElementException.
        return prepareAndStartIntentForActivity(RxActivityResult.on(activity), request, activity)
                .singleOrError()
                .flatMap(new Function<Result<AppCompatActivity>, Single<Res>>() {
                    @Override
                    public Single<Res> apply(Result<AppCompatActivity> appCompatActivityResult) {
                        return processActivityResultSingle(request, appCompatActivityResult.requestCode(), appCompatActivityResult.resultCode(), appCompatActivityResult.data());
                    }
                });
    }

    /**
     * Same flow as the activity variant, with the fragment as the RxActivityResult host.
     */
    public Single<Res> startRequest(final Req request, Fragment fragment) {
        return prepareAndStartIntentForFragment(RxActivityResult.on(fragment), request, fragment)
                .singleOrError()
                .flatMap(new Function<Result<Fragment>, Single<Res>>() {
                    @Override
                    public Single<Res> apply(Result<Fragment> fragmentResult) {
                        return processActivityResultSingle(request, fragmentResult.requestCode(), fragmentResult.resultCode(), fragmentResult.data());
                    }
                });
    }

    /**
     * Bridges the launch into an Observable that emits one Result built from the OnPreResult
     * callback, then completes.
     */
    protected Observable<Result<AppCompatActivity>> prepareAndStartIntentForActivity(final RxActivityResult.Builder<AppCompatActivity> builder, final Req request, final AppCompatActivity activity) {
        return Observable.create(new ObservableOnSubscribe<Result<AppCompatActivity>>() {
            @Override
            public void subscribe(final ObservableEmitter<Result<AppCompatActivity>> emitter) {
                // setDisposable ties the inner subscription to this emitter, so disposing the
                // outer subscriber also disposes the prepareIntent and launch chain.
                emitter.setDisposable(
                        prepareIntent(request, activity)
                                .flatMapObservable(new Function<Intent, Observable<Result<AppCompatActivity>>>() {
                                    @Override
                                    public Observable<Result<AppCompatActivity>> apply(Intent intent) {
                                        return startIntent(builder, intent, new OnPreResult() {
                                            @Override
                                            public Observable response(int requestCode, int resultCode, Intent data) {
                                                // The callback can arrive after the subscriber has
                                                // gone; checking isDisposed skips emitting to it.
                                                if (!emitter.isDisposed()) {
                                                    emitter.onNext(new Result<>(activity, requestCode, resultCode, data));
                                                    emitter.onComplete();
                                                }

                                                // Returning an empty Observable gives the library a
                                                // callback result that completes at once with no
                                                // items.
                                                return Observable.empty();
                                            }
                                        });
                                    }
                                })
                                .subscribe(new Consumer<Result<AppCompatActivity>>() {
                                    // The startIntent Observable is subscribed only to keep the
                                    // launch running; its items are ignored because the Result
                                    // reaches subscribers through the emitter.
                                    @Override
                                    public void accept(Result<AppCompatActivity> result) {
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Errors from prepareIntent or the launch are forwarded;
                                        // skipping them after disposal keeps RxJava from routing
                                        // an undeliverable error to RxJavaPlugins.onError.
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(throwable);
                                        }
                                    }
                                })
                );
            }
        });
    }

    /**
     * Mirror of the activity variant; prepareIntent receives fragment.getContext(), which is null
     * if the fragment is not attached when the Observable is subscribed.
     */
    protected Observable<Result<Fragment>> prepareAndStartIntentForFragment(final RxActivityResult.Builder<Fragment> builder, final Req request, final Fragment fragment) {
        return Observable.create(new ObservableOnSubscribe<Result<Fragment>>() {
            @Override
            public void subscribe(final ObservableEmitter<Result<Fragment>> emitter) {
                emitter.setDisposable(
                        prepareIntent(request, fragment.getContext())
                                .flatMapObservable(new Function<Intent, Observable<Result<Fragment>>>() {
                                    @Override
                                    public Observable<Result<Fragment>> apply(Intent intent) {
                                        return startIntent(builder, intent, new OnPreResult() {
                                            @Override
                                            public Observable response(int requestCode, int resultCode, Intent data) {
                                                if (!emitter.isDisposed()) {
                                                    emitter.onNext(new Result<>(fragment, requestCode, resultCode, data));
                                                    emitter.onComplete();
                                                }

                                                return Observable.empty();
                                            }
                                        });
                                    }
                                })
                                .subscribe(new Consumer<Result<Fragment>>() {
                                    @Override
                                    public void accept(Result<Fragment> result) {
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(throwable);
                                        }
                                    }
                                })
                );
            }
        });
    }

    /**
     * fromCallable defers processActivityResult until subscription and delivers a thrown
     * exception, or a null return as a NullPointerException, as the Single's error.
     */
    protected Single<Res> processActivityResultSingle(final Req request, final int requestCode, final int resultCode, final Intent result) {
        return Single.fromCallable(new Callable<Res>() {
            @Override
            public Res call() {
                return processActivityResult(request, requestCode, resultCode, result);
            }
        });
    }

    /**
     * Overridable hook around builder.startIntent, shared by both host types through the type
     * parameter T.
     */
    protected <T> Observable<Result<T>> startIntent(RxActivityResult.Builder<T> builder, Intent intent, OnPreResult preResult) {
        return builder.startIntent(intent, preResult);
    }

}
