/*
 * Base class for view controllers that reads the authenticated user, their medical business, both
 * URIs and the preferred locale from the application once, at construction. The alert, confirm,
 * dialog, activity and toast helpers all go through the inner viewModelDelegate. That delegate
 * pushes each request into one of five PublishSubjects. When the constructor is given a
 * ViewModelDelegate, each subject is forwarded to the matching method on it; otherwise requests
 * have no subscriber and are dropped. Subscriptions live in the inherited composite disposable,
 * and onDispose completes every subject.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegate;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegateBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelHelper;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.services.Service;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "CodeBlock2Expr", "unused"})
public class ViewControllerBase extends SimpleCompositeDisposableWrapper {

    // Set once in the constructor, so later changes to the application's authenticated user,
    // business or locale preference do not reach an existing controller.
    protected final CyreNixApplication app;
    protected final Locale locale;

    protected final IPerson authenticatedUser;
    protected final Uri authenticatedUserUri;

    protected final IMedicalBusiness authenticatedUserMedicalBusiness;
    protected final Uri authenticatedUserMedicalBusinessUri;

    protected ViewControllerBase(final CyreNixApplication app) {
        // With a null delegate no forwarding subscriptions are made, so dialogs, activities and
        // toasts requested through this controller go nowhere.
        this(app, null);
    }

    protected ViewControllerBase(final CyreNixApplication app, final ViewModelDelegate delegate) {
        this.app = app;
        this.authenticatedUser = app.getAuthenticatedUser();
        this.authenticatedUserUri = app.getAuthenticatedUserUri();

        this.authenticatedUserMedicalBusiness = app.getAuthenticatedUserMedicalBusiness();
        this.authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        this.locale = PreferencesHelper.getPreferredLocale(app);

        // The subjects are field initializers, which Java runs before this constructor body, so
        // they already exist when subscribed to here.
        if (delegate != null) {
            // Each forwarding subscription is kept in the composite so it ends when this
            // controller is disposed.
            this.addDisposable(
                this.showMessageDialogRequests.subscribe( item -> delegate.showMessageDialog(item) )
            );

            this.addDisposable(
                this.showConfirmationDialogRequests.subscribe( item -> delegate.showConfirmationDialog(item) )
            );

            this.addDisposable(
                this.showDialogRequests.subscribe( item -> delegate.showDialog(item) )
            );

            this.addDisposable(
                this.launchActivityRequests.subscribe( item -> delegate.launchActivity(item) )
            );

            this.addDisposable(
                this.toasts.subscribe( item -> delegate.showToast(item) )
            );
        }
    }

    // PublishSubjects hold no history, so a request emitted before a subscriber exists is lost
    // rather than replayed.
    private final PublishSubject<GenericDialogViewModel.InputAndObserver> showMessageDialogRequests = PublishSubject.create();
    private final PublishSubject<GenericDialogViewModel.InputAndObserver> showConfirmationDialogRequests = PublishSubject.create();
    private final PublishSubject<DialogInputAndViewModelObserver> showDialogRequests = PublishSubject.create();
    private final PublishSubject<ActivityRequestAndObserver> launchActivityRequests = PublishSubject.create();
    private final PublishSubject<String> toasts = PublishSubject.create();

    /**
     * Delegate that pushes dialog, activity and toast requests into the subjects above;
     * they only reach the UI when a delegate was passed to the constructor.
     */
    final ViewModelDelegate viewModelDelegate = new ViewModelDelegateBase() {

        // Disposables handed to the delegate join this controller's composite and share its
        // lifetime.
        @Override
        public void addDisposable(final Disposable subscription) {
            ViewControllerBase.this.addDisposable(subscription);
        }

        @Override
        public void addDisposables(Disposable... subscriptions) {
            ViewControllerBase.this.addDisposables(subscriptions);
        }

        @Override
        public void showConfirmationDialog(final GenericDialogViewModel.InputAndObserver config) {
            showConfirmationDialogRequests.onNext(config);
        }

        @Override
        public void showMessageDialog(final GenericDialogViewModel.InputAndObserver config) {
            showMessageDialogRequests.onNext(config);
        }

        @Override
        public <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> void showDialog(DialogInputAndViewModelObserver<I, VM> inputAndObserver) {
            showDialogRequests.onNext(inputAndObserver);
        }

        @SuppressWarnings("rawtypes")
        @Override
        public void launchActivity(final ActivityRequestAndObserver requestAndObserver) {
            launchActivityRequests.onNext(requestAndObserver);
        }

        @Override
        public void showToast(final String message) {
            toasts.onNext(message);
        }

        @Override
        public void showToastForError(final Throwable throwable) {
            // Wraps the throwable's message in the localized "operation failed" string and sends
            // it through the same toast subject.
            showToast(app.getString(R.string.error_operation_failed, throwable.getMessage()));
        }

        @Override
        public Maybe<Object> requestPermissionsIfNotGranted(final Context context, final String... permissions) {
            return null;
        }
    };

    // Meant as an onError handler for subscriptions: it shows a toast and logs the error.
    final Consumer<? super Throwable> consumeThrowableAndShowToast = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            // Identity comparison against the shared authentication-required exception instance;
            // that case is returned from silently, with neither toast nor log.
            if (throwable == Service.EXCEPTION_AUTHENTICATION_REQUIRED) {
                return;
            }

            viewModelDelegate.showToastForError(throwable);
            Log.e("cyrenix.log.app", "throwable consumed", throwable);
        }
    };

    // This and the wrappers below pass viewModelDelegate to ViewModelHelper, so any request the
    // helper makes through the delegate goes through the subjects above.
    Completable alert(final String message) {
        return ViewModelHelper.alert(viewModelDelegate, message);
    }

    Completable alert(final int messageId) {
        return ViewModelHelper.alert(viewModelDelegate, messageId);
    }

    Maybe<Boolean> confirm(final int titleId, final int messageId) {
        return ViewModelHelper.confirm(viewModelDelegate, titleId, messageId);
    }

    Maybe<Boolean> confirm(final int titleId, final int messageId, final int positiveActionTitleId) {
        return ViewModelHelper.confirm(viewModelDelegate, titleId, messageId, positiveActionTitleId);
    }

    Maybe<Boolean> confirm(final int titleId, final int messageId, final int positiveActionTitleId, final int negativeActionTitleId) {
        return ViewModelHelper.confirm(viewModelDelegate, titleId, messageId, positiveActionTitleId, negativeActionTitleId);
    }

    Maybe<Boolean> confirm(final String title, final int messageId, final int positiveActionTitleId, final int negativeActionTitleId) {
        return ViewModelHelper.confirm(viewModelDelegate, title, messageId, positiveActionTitleId, negativeActionTitleId);
    }

    Maybe<Boolean> confirm(final DialogViewModel.Config config) {
        return ViewModelHelper.confirm(viewModelDelegate, config);
    }

    @SuppressWarnings({"unused", "rawtypes"})
    void launchActivity(final ActivityRequestAndObserver requestAndObserver) {
        viewModelDelegate.launchActivity(requestAndObserver);
    }

    <Req, Res> Single<Res> launchActivity(final Req request, final BiFunction<Req, ActivityResultObserver<Res>, ? extends ActivityRequestAndObserver<Req, Res>> factory) {
        return ViewModelHelper.launchActivity(viewModelDelegate, request, factory);
    }

    <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>>
    Single<ViewModelBase.DialogResponse<P, N>> openDialog(final I parcelable, final F factory) {
        return ViewModelHelper.openDialog(viewModelDelegate, parcelable, factory);
    }

    <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>>
    Single<ViewModelBase.DialogResponse<P, N>> openDialog(final F factory) {
        return ViewModelHelper.openDialog(viewModelDelegate, factory);
    }

    <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>>
    Maybe<ViewModelBase.DialogResponse<P, N>> openDialogMaybe(final F factory) {
        return ViewModelHelper.openDialogMaybe(viewModelDelegate, factory);
    }


    <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>>
    Maybe<ViewModelBase.DialogResponse<P, N>> openDialogMaybe(final I parcelable, final F factory) {
        return ViewModelHelper.openDialogMaybe(viewModelDelegate, parcelable, factory);
    }

    <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>, F extends DialogInputAndViewModelObserverFactory<I, P, N, VM>>
    Maybe<P> openDialogMaybeWithPositiveResult(final I parcelable, final F factory) {
        return ViewModelHelper.openDialogMaybeWithPositiveResult(viewModelDelegate, parcelable, factory);
    }

    void showToast(final String message) {
        viewModelDelegate.showToast(message);
    }

    void showToastForError(Throwable throwable) {
        viewModelDelegate.showToastForError(throwable);
    }

    @Override
    protected void onDispose() {
        // The subjects are completed after the parent's disposal; once completed, a PublishSubject
        // ignores further onNext calls from the delegate.
        super.onDispose();

        showConfirmationDialogRequests.onComplete();
        showMessageDialogRequests.onComplete();
        showDialogRequests.onComplete();
        launchActivityRequests.onComplete();
        toasts.onComplete();
    }
}
