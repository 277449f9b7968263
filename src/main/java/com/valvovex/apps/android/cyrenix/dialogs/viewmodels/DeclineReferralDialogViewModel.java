/*
 * The dialog's input referral drives the text: titleResId and instructions each map every emitted
 * input to a string depending on whether the referral's type is a request type. User edits arrive
 * through consumeDeclineNotes and are stored in the single referralUpdate object. declineNotes
 * reads that same object once, so the text field can be seeded with any notes already stored.
 * createPositiveDialogResult stamps the Declined status on that object and hands it back. Factory
 * is the only way to construct the view model, and InputAndObserver pairs an input referral with
 * an observer for the dialog plumbing.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import javax.inject.Inject;

/**
 * Dialog view model for declining a referral or request. The positive result is referralUpdate,
 * which holds only the Declined status and the decline notes; the input referral itself is never
 * modified here.
 */
public class DeclineReferralDialogViewModel extends DialogViewModelBase<IReferral, IReferral.Default, Void> {

    /**
     * One mutable instance for the life of the view model. Every call to
     * createPositiveDialogResult returns this same object, and later note edits change it in
     * place.
     */
    private final IReferral.Default referralUpdate = new IReferral.Default();

    /**
     * Private, so the nested Factory is the only way to create an instance.
     */
    private DeclineReferralDialogViewModel(CyreNixApplication app) {
        super(app);
    }

    @Override
    protected IReferral.Default createPositiveDialogResult() {
        referralUpdate.setStatus(IReferral.Status.Declined);
        return referralUpdate;
    }

    @Override
    public Observable<Integer> titleResId() {
        // For example, an input whose type reports isRequestType() true yields the decline-request
        // title resource, and any other type yields the decline-referral one.
        return input()
                .map(new Function<IReferral, Integer>() {
                    @Override
                    public Integer apply(@NonNull IReferral referral) throws Exception {
                        return referral.getType().isRequestType() ? R.string.text_dialog_title_decline_request : R.string.text_dialog_title_decline_referral;
                    }
                });
    }

    public Observable<? extends CharSequence> instructions() {
        // The format string takes two arguments in this order: the display string for the
        // referral's type, then the referrer's full name from getOrConstructFullName. Which
        // template is used follows the same request-type test as the title.
        return input()
                .map(new Function<IReferral, CharSequence>() {
                    @Override
                    public CharSequence apply(@NonNull IReferral referral) throws Exception {
                        return app.getString(
                                referral.getType().isRequestType() ? R.string.text_dialog_decline_request_instructions : R.string.text_dialog_decline_referral_instructions,
                                app.getString(referral.getType().displayStringResId),
                                referral.getReferrer().getOrConstructFullName()
                        );
                    }
                });
    }

    /**
     * Takes the current notes once, at subscribe time. Later edits are not re-emitted.
     */
    public Observable<? extends CharSequence> declineNotes() {
        // Reads the stored notes through Utils.defaultString with an empty fallback and wraps the
        // value in Observable.just, so edits made after subscribing do not reach this observable.
        return Observable.just(Utils.defaultString(referralUpdate.getRefereeNotes(), ""));
    }

    /**
     * Each emitted text replaces the stored notes. Because it writes only to referralUpdate, a
     * later subscription to declineNotes or a later positive result sees the latest value.
     */
    public Consumer<? super CharSequence> consumeDeclineNotes = new Consumer<CharSequence>() {
        @Override
        public void accept(@NonNull CharSequence declineNotes) {
            // Blank notes are stored as null.
            referralUpdate.setRefereeNotes(Utils.nullIfBlank(declineNotes));
        }
    };

    /**
     * Holds the injected application and passes it to every view model it creates.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final CyreNixApplication app;

        @Inject
        Factory(CyreNixApplication app) {
            this.app = app;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom accepts DeclineReferralDialogViewModel or any supertype of it. For
            // example, ViewModel.class passes the check, while an unrelated view model class
            // throws.
            if ( !modelClass.isAssignableFrom(DeclineReferralDialogViewModel.class) ) {
                throw new IllegalArgumentException("modelClass must be " + DeclineReferralDialogViewModel.class.getName());
            }
            // The cast is unchecked. The check above ensures the requested class can hold a
            // DeclineReferralDialogViewModel.
            return (T) new DeclineReferralDialogViewModel(app);
        }
    }

    public static class InputAndObserver extends DialogInputAndViewModelObserver<IReferral, DeclineReferralDialogViewModel> {
        /**
         * A shared instance with no state of its own. Each call wraps the given input and observer
         * in a new InputAndObserver.
         */
        public static final DialogInputAndViewModelObserverFactory<IReferral, IReferral.Default, Void, DeclineReferralDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<IReferral, IReferral.Default, Void, DeclineReferralDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<IReferral, DeclineReferralDialogViewModel> createDialogInputAndViewModelObserver(
                    IReferral input,
                    DialogViewModelObserver<DeclineReferralDialogViewModel> dialogViewModelObserver
            ) {
                return new InputAndObserver(input, dialogViewModelObserver);
            }
        };
        public InputAndObserver(IReferral input, DialogViewModelObserver<DeclineReferralDialogViewModel> observer) {
            super(input, observer);
        }

        @Override
        public Class<DeclineReferralDialogViewModel> getViewModelClass() {
            return DeclineReferralDialogViewModel.class;
        }
    }
}
