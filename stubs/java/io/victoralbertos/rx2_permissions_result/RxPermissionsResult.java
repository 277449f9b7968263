// Stand-in for the RxPermissionsResult library (io.victoralbertos.rx2_permissions_result, not served
// here): asks for permissions through a headless fragment and emits what was granted.
package io.victoralbertos.rx2_permissions_result;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Checks each permission with ContextCompat and emits one Result at once when all are held or no
 * fragment manager is found; otherwise it adds a headless PermissionsFragment, which emits the
 * answer once from onRequestPermissionsResult and then removes itself, and which is also removed
 * when the subscription is disposed.
 */
public final class RxPermissionsResult {

    private static final int REQUEST_CODE = 0x5A52;

    private RxPermissionsResult() {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        return new Builder<>(fragment);
    }

    public static final class Builder<T> {

        private final T targetUI;

        Builder(T targetUI) {
            this.targetUI = targetUI;
        }

        /**
         * Cold: asks when subscribed and emits one Result, then completes. Permissions already
         * held are answered at once; an activity that is no FragmentActivity gets the current
         * state without being asked.
         */
        public Observable<Result<T>> requestPermissions(final String... permissions) {
            return Observable.<Result<T>>create(emitter -> {
                Context context = targetUI instanceof Fragment
                        ? ((Fragment) targetUI).requireContext() : (Context) targetUI;
                int[] grants = new int[permissions.length];
                boolean allGranted = true;
                for (int i = 0; i < permissions.length; i++) {
                    grants[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
                    allGranted &= grants[i] == PackageManager.PERMISSION_GRANTED;
                }
                FragmentManager fragmentManager = null;
                if (targetUI instanceof Fragment) {
                    fragmentManager = ((Fragment) targetUI).getChildFragmentManager();
                } else if (targetUI instanceof FragmentActivity) {
                    fragmentManager = ((FragmentActivity) targetUI).getSupportFragmentManager();
                }
                if (allGranted || fragmentManager == null) {
                    emitter.onNext(new Result<>(targetUI, permissions, grants));
                    emitter.onComplete();
                    return;
                }
                PermissionsFragment<T> fragment = new PermissionsFragment<>();
                fragment.start(targetUI, permissions, emitter);
                fragmentManager.beginTransaction().add(fragment, PermissionsFragment.TAG + System.identityHashCode(fragment)).commitNow();
                emitter.setCancellable(fragment::remove);
            }).subscribeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Headless fragment that asks once attached and hands the answer on.
     */
    public static final class PermissionsFragment<T> extends Fragment {

        static final String TAG = "rx2_permissions_result.";

        private T targetUI;
        private String[] permissions;
        private ObservableEmitter<Result<T>> emitter;

        void start(T targetUI, String[] permissions, ObservableEmitter<Result<T>> emitter) {
            this.targetUI = targetUI;
            this.permissions = permissions;
            this.emitter = emitter;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter == null) {
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            ObservableEmitter<Result<T>> e = emitter;
            emitter = null;
            remove();
            if (!e.isDisposed()) {
                e.onNext(new Result<>(targetUI, permissions, grantResults));
                e.onComplete();
            }
        }

        void remove() {
            if (isAdded() && !getParentFragmentManager().isStateSaved()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
