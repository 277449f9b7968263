/*
 * Pairs a request with the observer that receives its result Single; initiateActivity asks the
 * subclass's lookupRequest for the ActivityRequest in a RequestRegistry, starts it on an activity
 * or fragment and passes the resulting Single to the observer.
 */
package com.valvovex.apps.android.cyrenix.common.activities.external;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class ActivityRequestAndObserver<Req, Res> {

    public final Req request;
    public final ActivityResultObserver<Res> observer;

    public ActivityRequestAndObserver(Req request, ActivityResultObserver<Res> observer) {
        this.request = request;
        this.observer = observer;
    }

    /**
     * Only builds the Single; nothing launches until the observer subscribes to it.
     */
    public void initiateActivity(RequestRegistry requestRegistry, AppCompatActivity activity) {
        ActivityRequest<Req, Res> activityRequest = lookupRequest(requestRegistry);
        observer.observe(activityRequest.startRequest(request, activity));
    }

    public void initiateActivity(RequestRegistry requestRegistry, Fragment fragment) {
        ActivityRequest<Req, Res> activityRequest = lookupRequest(requestRegistry);
        observer.observe(activityRequest.startRequest(request, fragment));
    }

    protected abstract ActivityRequest<Req, Res> lookupRequest(RequestRegistry requestRegistry);

}
