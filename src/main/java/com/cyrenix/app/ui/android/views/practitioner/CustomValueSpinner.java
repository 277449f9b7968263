/*
 * A custom value spinner that, instead of showing its own dialog for a custom value, emits itself
 * on a stream so a subscriber can show one. Only subscribers present at the moment of the request
 * receive it.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.util.AttributeSet;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class CustomValueSpinner extends  com.valvovex.apps.android.cyrenix.common.views.CustomValueSpinner {
    public CustomValueSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomValueSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomValueSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomValueSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * A PublishSubject stores nothing, so a request made while no one is subscribed is lost.
     */
    private final PublishSubject<CustomValueSpinner> showCustomValueDialogRequests = PublishSubject.create();

    public Observable<CustomValueSpinner> showCustomValueDialogRequests() {
        // hide() exposes only the Observable side, so callers can listen but cannot push requests
        // of their own.
        return showCustomValueDialogRequests.hide();
    }

    @Override protected void showCustomValueDialog() {
        showCustomValueDialogRequests.onNext(this);
    }
}
