// Stand-in for the RxActivityResult library (rx_activity_result2, not served here): starts an intent
// for a result through a headless fragment of the activity (or of the fragment) and emits the result.
package rx_activity_result2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Each subscription to startIntent adds a headless ResultFragment on the main thread. The fragment
 * starts the intent in onCreate, then on the result removes itself and emits one Result, or the
 * OnPreResult's error. Unlike the library, there is no register call and no holder activity, and a
 * fragment the system recreates drops its result.
 */
public final class RxActivityResult {

    private static final int REQUEST_CODE = 0x5A51;

    private RxActivityResult() {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        return new Builder<>(fragment);
    }

    /**
     * Starts intents for results on behalf of one activity (a FragmentActivity) or fragment.
     */
    public static final class Builder<T> {

        private final T targetUI;

        Builder(T targetUI) {
            this.targetUI = targetUI;
        }

        public Observable<Result<T>> startIntent(Intent intent) {
            return startIntent(intent, null);
        }

        /**
         * Cold: the intent starts when the Observable is subscribed; one Result is emitted, then
         * completion.
         */
        public Observable<Result<T>> startIntent(final Intent intent, @Nullable final OnPreResult<?> onPreResult) {
            return Observable.<Result<T>>create(emitter -> {
                FragmentManager fragmentManager;
                if (targetUI instanceof Fragment) {
                    fragmentManager = ((Fragment) targetUI).getChildFragmentManager();
                } else if (targetUI instanceof FragmentActivity) {
                    fragmentManager = ((FragmentActivity) targetUI).getSupportFragmentManager();
                } else {
                    // The stream errors here for a plain Activity that is not a FragmentActivity,
                    // whereas the library accepts any Activity.
                    throw new IllegalArgumentException("not a FragmentActivity or Fragment: " + targetUI);
                }
                ResultFragment<T> fragment = new ResultFragment<>();
                fragment.start(targetUI, intent, onPreResult, emitter);
                fragmentManager.beginTransaction().add(fragment, ResultFragment.TAG + System.identityHashCode(fragment)).commitNow();
                emitter.setCancellable(fragment::remove);
            }).subscribeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Headless fragment that starts the intent once attached and hands the result on.
     */
    public static final class ResultFragment<T> extends Fragment {

        static final String TAG = "rx_activity_result2.";

        private T targetUI;
        private Intent intent;
        private OnPreResult<?> onPreResult;
        private ObservableEmitter<Result<T>> emitter;

        void start(T targetUI, Intent intent, OnPreResult<?> onPreResult, ObservableEmitter<Result<T>> emitter) {
            this.targetUI = targetUI;
            this.intent = intent;
            this.onPreResult = onPreResult;
            this.emitter = emitter;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter == null) {
                // Recreated by the system without its request: nothing waits for it.
                remove();
                return;
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            ObservableEmitter<Result<T>> e = emitter;
            emitter = null;
            remove();
            Result<T> result = new Result<>(targetUI, requestCode, resultCode, data);
            if (onPreResult == null) {
                if (!e.isDisposed()) {
                    e.onNext(result);
                    e.onComplete();
                }
            } else {
                onPreResult.response(requestCode, resultCode, data).ignoreElements().subscribe(
                        () -> {
                            if (!e.isDisposed()) {
                                e.onNext(result);
                                e.onComplete();
                            }
                        },
                        error -> {
                            if (!e.isDisposed()) {
                                e.onError(error);
                            }
                        });
            }
        }

        void remove() {
            if (isAdded() && !getParentFragmentManager().isStateSaved()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
