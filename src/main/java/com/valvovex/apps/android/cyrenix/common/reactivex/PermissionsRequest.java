/*
 * Builds a runtime permission request: permissions collects names, observer sets the receiver, and
 * execute asks RxPermissionsResult on an Activity or Fragment, maps each library Result to a
 * PermissionsResult and passes the resulting Observable to the receiver. observer must be set
 * before either execute call.
 */
package com.valvovex.apps.android.cyrenix.common.reactivex;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.victoralbertos.rx2_permissions_result.Result;
import io.victoralbertos.rx2_permissions_result.RxPermissionsResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionsRequest {

    public interface Observer {

        void observe(Observable<PermissionsResult> permissionsResultObservable);
    }

    /**
     * Grows with each permissions call; duplicates are kept and nothing is removed.
     */
    private List<String> permissions = new ArrayList<>();
    private Observer observer;

    /**
     * Copies the permission names and their grant codes out of each library result.
     */
    private static final Function<Result<?>, PermissionsResult> MAPPER_FUNCTION = new Function<Result<?>, PermissionsResult>() {
        @Override
        public PermissionsResult apply(Result<?> result) {
            return new PermissionsResult(result.permissions(), result.grantResults());
        }
    };

    public PermissionsRequest permissions(String... permissions) {
        for (int i = 0; i < permissions.length; i++) {
            this.permissions.add(permissions[i]);
        }
        return this;
    }

    public PermissionsRequest observer(Observer observer) {
        this.observer = observer;
        return this;
    }

    public void execute(Activity activity) {
        // Hands the Observable over without subscribing to it; the receiver decides when to
        // subscribe.
        observer.observe(RxPermissionsResult.on(activity)
                .requestPermissions(permissions.toArray(new String[permissions.size()]))
                .map(MAPPER_FUNCTION));
    }

    public void execute(Fragment fragment) {
        observer.observe(RxPermissionsResult.on(fragment)
                .requestPermissions(permissions.toArray(new String[permissions.size()]))
                .map(MAPPER_FUNCTION));
    }

}
