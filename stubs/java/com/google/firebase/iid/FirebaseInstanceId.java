// Stand-in for Firebase Cloud Messaging and Firebase Instance ID (com.google.firebase:firebase-messaging
// and firebase-iid are not served here). No Firebase project or server is reached: the instance ID
// token is made on this device, topic subscriptions succeed without effect, and no message arrives
// unless a test hands one to the service.
package com.google.firebase.iid;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.UUID;
import java.util.concurrent.Executor;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /** One token for the life of the process. */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new FinishedTask<>(new InstanceIdResult(token));
    }

    /**
     * A task that has succeeded: listeners are called at once on the caller's thread. The SDK's
     * Tasks.forResult posts them to the main looper, which never runs while a caller there (or a
     * test waiting on it under Robolectric's paused looper) blocks in blockingGet().
     */
    private static final class FinishedTask<T> extends Task<T> {
        private final T result;

        FinishedTask(T result) {
            this.result = result;
        }

        @Override public boolean isComplete() { return true; }
        @Override public boolean isSuccessful() { return true; }
        @Override public boolean isCanceled() { return false; }
        @Override public T getResult() { return result; }
        @Override public <X extends Throwable> T getResult(Class<X> type) { return result; }
        @Override public Exception getException() { return null; }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            listener.onSuccess(result);
            return this;
        }

        @Override
        public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
            return addOnSuccessListener(listener);
        }

        @Override
        public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
            return addOnSuccessListener(listener);
        }

        @Override public Task<T> addOnFailureListener(OnFailureListener listener) { return this; }
        @Override public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) { return this; }
        @Override public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) { return this; }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }

        @Override
        public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
            return addOnCompleteListener(listener);
        }

        @Override
        public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
            return addOnCompleteListener(listener);
        }
    }
}
