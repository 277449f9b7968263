/*
 * Declares what a view model needs from its host to act on the screen: launching activities,
 * showing confirmation, message and custom dialogs, alerts and toasts, requesting permissions, and
 * registering RxJava disposables. Most calls return void. alert returns a Completable and the
 * permission request returns a Maybe, leaving the caller to subscribe for the outcome.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.content.Context;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;

public interface ViewModelDelegate {

    void launchActivity(ActivityRequestAndObserver activityRequestAndObserver);

    void showConfirmationDialog(GenericDialogViewModel.InputAndObserver inputAndObserver);

    void showMessageDialog(GenericDialogViewModel.InputAndObserver inputAndObserver);

    <I extends Parcelable,
            P,
            N,
            VM extends DialogViewModel<I, P, N>> void showDialog(DialogInputAndViewModelObserver<I, VM> inputAndViewModelObserver);

    Maybe<Object> requestPermissionsIfNotGranted(Context context, String... permissions);

    void showMessageDialog(String message);

    void showMessageDialog(int id);

    Completable alert(String message);

    Completable alert(int id);

    void showToastForError(Throwable throwable);

    void showToast(String errMsg);

    /**
     * Disposables can be registered several at once or one at a time. How and when they are
     * disposed is left to the implementing class.
     */
    void addDisposables(Disposable... disposables);

    void addDisposable(Disposable disposable);



}
