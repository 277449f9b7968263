/*
 * Supplies the shared state and UI plumbing for the dialog view models: the application, the
 * preferred locale, the signed-in user and business with their URIs, an error consumer for Rx
 * subscriptions, and a delegate. The delegate forwards each helper request back to this view
 * model's own dialog, toast, activity and disposable methods. Subclasses pass the application to
 * the constructor and then use these fields and the document-viewing shortcuts, which hand the
 * delegate on to ViewModelHelper.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegate;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegateBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelHelper;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.Service;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

/**
 * Base of the app's dialog view models: the dialog view model with the application, the signed-in
 * user and business, the preferred locale, and a delegate through which helpers show toasts,
 * dialogs and activities for it. The user, business and locale are read once, at construction.
 */
public abstract class DialogViewModelBase<I extends Parcelable, P, N> extends DialogViewModel<I, P, N> {

    /**
     * Meant as the error callback of a subscription. Any throwable other than the
     * authentication-required constant is shown as a toast through showToastForError and then
     * logged under the app's log tag.
     */
    public final Consumer<? super Throwable> consumeThrowableAndShowToast = new Consumer<Throwable>() {
        public void accept(Throwable throwable) throws Exception {
            // no extra messaging for AUTHENTICATION_REQUIRED; the app returns to the starting activity
            if (throwable == Service.EXCEPTION_AUTHENTICATION_REQUIRED) {
                return;
            }
            showToastForError(throwable);
            Log.e("cyrenix.log.app", "throwable consumed", throwable);
        }
    };

    /**
     * Lets helpers and view controllers show toasts, dialogs and activities on behalf of this view
     * model.
     */
    protected final ViewModelDelegate delegate = new ViewModelDelegateBase() {
        @Override
        public void addDisposable(Disposable disposable) {
            // Each override only calls the same-named method of the enclosing view model, so
            // disposables and UI requests made by helpers end up in this view model's own methods.
            DialogViewModelBase.this.addDisposable(disposable);
        }

        @Override
        public void addDisposables(Disposable... disposables) {
            DialogViewModelBase.this.addDisposables(disposables);
        }

        @Override
        public Completable alert(int stringResourceId) {
            return DialogViewModelBase.this.alert(stringResourceId);
        }

        @Override
        public Completable alert(String message) {
            return DialogViewModelBase.this.alert(message);
        }

        @Override
        public void showConfirmationDialog(GenericDialogViewModel.InputAndObserver input) {
            DialogViewModelBase.this.showConfirmationDialog(input);
        }

        @Override
        public void showMessageDialog(GenericDialogViewModel.InputAndObserver input) {
            DialogViewModelBase.this.showMessageDialog(input);
        }

        @Override
        public void showMessageDialog(int resourceId) {
            DialogViewModelBase.this.showMessageDialog(resourceId);
        }

        @Override
        public void showMessageDialog(String message) {
            DialogViewModelBase.this.showMessageDialog(message);
        }

        @Override
        public <I2 extends Parcelable, P2, N2, VM extends DialogViewModel<I2, P2, N2>> void showDialog(DialogInputAndViewModelObserver<I2, VM> inputAndObserver) {
            DialogViewModelBase.this.showDialog(inputAndObserver);
        }

        @Override
        public void launchActivity(ActivityRequestAndObserver requestAndObserver) {
            DialogViewModelBase.this.launchActivity(requestAndObserver);
        }

        @Override
        public Maybe<Object> requestPermissionsIfNotGranted(Context context, String... permissions) {
            return DialogViewModelBase.this.requestPermissionsIfNotGranted(context, permissions);
        }

        @Override
        public void showToast(String message) {
            DialogViewModelBase.this.showToast(message);
        }

        @Override
        public void showToastForError(Throwable t) {
            DialogViewModelBase.this.showToastForError(t);
        }
    };

    public final CyreNixApplication app;
    public final Locale locale;

    protected final IPerson authenticatedUser;
    public final Uri authenticatedUserUri;
    protected final IMedicalBusiness authenticatedUserMedicalBusiness;
    protected final Uri authenticatedUserMedicalBusinessUri;

    /**
     * Runs before any subclass constructor body, so subclasses can already use these fields there,
     * as the discharge dialog does with the business URI. A later change of the application's
     * signed-in user is not seen by this instance.
     */
    protected DialogViewModelBase(CyreNixApplication app) {
        this.app = app;
        // The locale saved in the settings, or the context's locale when none was chosen.
        this.locale = PreferencesHelper.getPreferredLocale(app);
        this.authenticatedUser = app.getAuthenticatedUser();
        this.authenticatedUserUri = app.getAuthenticatedUserUri();
        this.authenticatedUserMedicalBusiness = app.getAuthenticatedUserMedicalBusiness();
        this.authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
    }

    protected void showToastForError(Throwable throwable) {
        // The message is the error_operation_failed string, formatted with the throwable's own
        // message as its argument.
        showToast(app.getString(R.string.error_operation_failed, throwable.getMessage()));
    }

    protected Completable viewDocumentGalleryAsset(IGalleryAsset asset, String caption, MedicalBusinessService calculatedService, Observer<Boolean> loadingObserver) {
        // Both document viewers hand ViewModelHelper this view model's delegate, so any dialog,
        // toast or activity the helper needs goes through this view model; loadingObserver is
        // passed on unchanged.
        return ViewModelHelper.viewDocumentGalleryAsset(delegate, app, asset, caption, calculatedService, loadingObserver);
    }

    protected Completable viewPatientAccountDocument(IPatientAccountDocument asset, PatientService calculatedService, Observer<Boolean> loadingObserver) {
        return ViewModelHelper.viewPatientAccountDocument(delegate, app, asset, calculatedService, loadingObserver);
    }
}
