/*
 * Supplies the alert and message-dialog methods of ViewModelDelegate, plus confirm, typed
 * launchActivity and openDialog variants, by forwarding each call to a static ViewModelHelper
 * method with this as the first argument. The class keeps no state of its own. It stays abstract
 * because it leaves the rest of the interface, such as showDialog, showConfirmationDialog,
 * requestPermissionsIfNotGranted, showToast and the disposable methods, to subclasses. Through
 * this, the helpers receive the concrete subclass.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase.DialogResponse;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

public abstract class ViewModelDelegateBase implements ViewModelDelegate {


    @Override
    public Completable alert(String message) {
        return ViewModelHelper.alert(this, message);
    }

    @Override
    public Completable alert(int id) {
        return ViewModelHelper.alert(this, id);
    }

    /**
     * The int overloads differ only in how many texts the caller gives, from title and message up
     * to yes-button and no-button texts. Each passes its arguments through in the order given and
     * returns a Maybe of a Boolean.
     */
    public Maybe<Boolean> confirm(int titleId, int messageResourceId) {
        return ViewModelHelper.confirm(this, titleId, messageResourceId);
    }

    public Maybe<Boolean> confirm(int titleId, int messageResourceId, int yesButtonTextId) {
        return ViewModelHelper.confirm(this, titleId, messageResourceId, yesButtonTextId);
    }

    public Maybe<Boolean> confirm(int titleId, int messageResourceId, int yesButtonTextId, int noButtonTextId) {
        return ViewModelHelper.confirm(this, titleId, messageResourceId, yesButtonTextId, noButtonTextId);
    }

    /**
     * Same as the four-int form, except the title is given as a String instead of an int.
     */
    public Maybe<Boolean> confirm(String title, int messageResourceId, int yesButtonTextId, int noButtonTextId) {
        return ViewModelHelper.confirm(this, title, messageResourceId, yesButtonTextId, noButtonTextId);
    }

    /**
     * Passes a whole DialogViewModel.Config in place of separate text arguments.
     */
    public Maybe<Boolean> confirm(DialogViewModel.Config config) {
        return ViewModelHelper.confirm(this, config);
    }


    /**
     * Overloads the interface's launchActivity. Instead of a ready request, it takes the input and
     * a BiFunction that builds the request from that input and an ActivityResultObserver for Res,
     * then returns a Single typed by Res.
     */
    public <Req, Res> Single<Res> launchActivity(Req input, BiFunction<Req, ActivityResultObserver<Res>, ? extends ActivityRequestAndObserver<Req, Res>> activityRequestAndObserverCreator) {
        return ViewModelHelper.launchActivity(this, input, activityRequestAndObserverCreator);
    }



    /**
     * Returns a Single of the dialog's DialogResponse, typed by P and N. The next overload leaves
     * out the input, and the openDialogMaybe pair returns a Maybe of the same response instead of
     * a Single.
     */
    public <I extends Parcelable,
            P,
            N,
            VM extends DialogViewModel<I, P, N>,
            F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Single<DialogResponse<P, N>> openDialog(final I dialogInput, F dialogInputAndViewModelObserverFactory) {
        return ViewModelHelper.openDialog(this, dialogInput, dialogInputAndViewModelObserverFactory);
    }

    public <I extends Parcelable,
            P,
            N,
            VM extends DialogViewModel<I, P, N>,
            F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Single<DialogResponse<P, N>> openDialog(final F dialogInputAndViewModelObserverFactory) {
        return ViewModelHelper.openDialog(this, dialogInputAndViewModelObserverFactory);
    }

    public <I extends Parcelable,
            P,
            N,
            VM extends DialogViewModel<I, P, N>,
            F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Maybe<DialogResponse<P, N>> openDialogMaybe(final F dialogInputAndViewModelObserverFactory) {
        return ViewModelHelper.openDialogMaybe(this, dialogInputAndViewModelObserverFactory);
    }

    public <I extends Parcelable,
            P,
            N,
            VM extends DialogViewModel<I, P, N>,
            F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Maybe<DialogResponse<P, N>> openDialogMaybe(final I dialogInput, F dialogInputAndViewModelObserverFactory) {
        return ViewModelHelper.openDialogMaybe(this, dialogInput, dialogInputAndViewModelObserverFactory);
    }

    /**
     * Narrows the result type from the full DialogResponse to its P type, delivered as a Maybe.
     */
    public <I extends Parcelable,
            P,
            N,
            VM extends DialogViewModel<I, P, N>,
            F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>> Maybe<P> openDialogMaybeWithPositiveResult(final I dialogInput, F dialogInputAndViewModelObserverFactory) {
        return ViewModelHelper.openDialogMaybeWithPositiveResult(this, dialogInput, dialogInputAndViewModelObserverFactory);
    }

    /**
     * Implements the interface's int overload. Here the parameter is named messageFormat, while
     * the interface calls it id.
     */
    @Override
    public void showMessageDialog(final int messageFormat) {
        ViewModelHelper.showMessageDialog(this, messageFormat);
    }

    @Override
    public void showMessageDialog(final String message) {
        ViewModelHelper.showMessageDialog(this, message);
    }

}
