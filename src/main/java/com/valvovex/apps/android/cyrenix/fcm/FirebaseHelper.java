/*
 * Wraps two Firebase Task-based calls as RxJava types: the instance ID token as a Single<String>
 * and a topic subscription as a Completable. Each subscription starts the Firebase call afresh and
 * registers a Listener. The Listener is both the Task's completion callback and the Disposable
 * given to the observer, and it forwards success or failure to that observer. Disposing only stops
 * the later result from reaching the observer, because onDispose is empty and the Firebase task
 * itself is never cancelled.
 */
package com.valvovex.apps.android.cyrenix.fcm;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

public class FirebaseHelper {

    /**
     * Static helpers only, so no instances.
     */
    private FirebaseHelper() {}

    /**
     * Nothing is sent to Firebase until the Completable is subscribed, and each subscription
     * issues its own subscribeToTopic request.
     */
    public static Completable subscribeToTopic(final String topic) {
        return new FirebaseSubscribeToTopicCompletable(topic);
    }

    /**
     * Each subscription requests the instance ID again, as onNewToken does with blockingGet.
     */
    public static Single<String> getInstanceId() {
        return new FirebaseInstanceIdResultSingle();
    }

    private static class FirebaseInstanceIdResultSingle extends Single<String> {

        @Override
        protected void subscribeActual(final SingleObserver<? super String> observer) {
            final Listener listener = new Listener(observer);
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(listener);
            observer.onSubscribe(listener);
        }

        /**
         * One object serves as both the Task listener and the observer's Disposable, so disposal
         * state is checked in the same place the result arrives.
         */
        private static final class Listener extends SimpleDisposable implements OnCompleteListener<InstanceIdResult> {
            private final SingleObserver<? super String> observer;

            private Listener(final SingleObserver<? super String> observer) {
                this.observer = observer;
            }
            @Override protected void onDispose() {}

            @Override
            public void onComplete(final Task<InstanceIdResult> task) {
                // After disposal the result is dropped, so the observer gets no terminal event.
                if (isDisposed()) {
                    return;
                }
                if (!task.isSuccessful()) {
                    Log.w("cyrenix.log.notification", "getInstanceId failed", task.getException());
                    // The observer receives the task's own exception, which is also logged.
                    observer.onError(task.getException());
                } else {
                    // Only the token string of the InstanceIdResult is passed on.
                    final String token = task.getResult().getToken();
                    Log.i("cyrenix.log.notification", "successfully retrieved instance ID token");
                    observer.onSuccess(token);
                }
            }
        }
    }

    private static class FirebaseSubscribeToTopicCompletable extends Completable {
        private final String topic;

        private FirebaseSubscribeToTopicCompletable(final String topic) {
            this.topic = topic;
        }

        @Override
        protected void subscribeActual(final CompletableObserver observer) {
            final Listener listener = new Listener(observer, topic);
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(listener);
            observer.onSubscribe(listener);
        }

        /**
         * Mirrors the instance ID listener, but signals completion with no value and keeps the
         * topic for log messages.
         */
        private static final class Listener extends SimpleDisposable implements OnCompleteListener<Void> {
            private final CompletableObserver observer;

            private final String topic;

            private Listener(final CompletableObserver observer, final String topic) {
                this.topic = topic;
                this.observer = observer;
            }
            @Override protected void onDispose() {}

            @Override
            public void onComplete(final Task<Void> task) {
                // A disposed subscription ignores the outcome of the topic request.
                if (isDisposed()) {
                    return;
                }
                if (!task.isSuccessful()) {
                    Log.w("cyrenix.log.notification", "subscribeToTopic(\"" + topic + "\") failed", task.getException());
                    observer.onError(task.getException());
                } else {
                    Log.i("cyrenix.log.notification", "successfully subscribed to FCM topic \"" + topic + "\"");
                    observer.onComplete();
                }
            }
        }
    }
}
