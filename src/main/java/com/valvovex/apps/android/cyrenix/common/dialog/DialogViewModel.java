/*
 * Base view model for a dialog that reports its outcome through single-subscriber Maybe streams
 * for positive, negative, canceled, dismissed and dismiss-request events. Subscribing to one of
 * them stores its MaybeEmitter in a field, and disposal or any terminal signal clears it; a second
 * subscription while one is active fails with IllegalStateException, so callers must share() one.
 * The do*Action methods resolve exactly one of the positive, negative or canceled streams with a
 * value, complete the other two, and optionally fire the dismiss request. Input arrives through
 * setInput and is replayed by input(). Text and button streams default to empty for subclasses to
 * override, and Config is a fluent holder of dialog settings.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import android.os.Parcelable;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public abstract class DialogViewModel<
        I extends Parcelable,
        P,
        N>
        extends ViewModelBase<ViewModelBase<?>.CommonObservables> {
    /**
     * Default click mapper: wraps every click in Maybe.just, so no click is ever filtered out
     * unless a subclass supplies another mapper.
     */
    private static final Function<Object, Maybe<Object>> FUNCTION_ALWAYS_ACCEPT_CLICKS = new Function<Object, Maybe<Object>>() {
        @Override
        public Maybe<Object> apply(Object value) throws Exception {
            return Maybe.just(value);
        }
    };
    /**
     * The input, supplied via {@code setInput}.
     */
    protected I input;
    /**
     * The name of the user.
     */
    protected String username;
    /**
     * Emitter for "dismiss requests". They are sent by {@code doDismiss} and, when requested, by the negative, neutral and positive actions.
     */
    private MaybeEmitter<Object> dismissRequestEmitter;
    /**
     * Maps a click on the negative button to whether the dialog should process it.
     */
    public final Function<Object, Maybe<Object>> acceptNegativeButtonClickRequestMapper = createAcceptNegativeButtonClickRequestMapper();
    /**
     * Same as {@code acceptNegativeButtonClickRequestMapper}, only for the neutral button.
     */
    public final Function<Object, Maybe<Object>> acceptNeutralButtonClickRequestMapper = createAcceptNeutralButtonClickRequestMapper();
    /**
     * Same as {@code acceptNegativeButtonClickRequestMapper}, only for the positive button.
     */
    public final Function<Object, Maybe<Object>> acceptPositiveButtonClickRequestMapper = createAcceptPositiveButtonClickRequestMapper();
    /**
     * Starts as true, so the positive action reads as enabled until a subclass calls
     * setCanDoPositiveAction(false); as a BehaviorSubject it replays the latest value to late
     * subscribers.
     */
    private BehaviorSubject<Boolean> canDoPositiveAction = BehaviorSubject.createDefault(true);
    /**
     * Each emitter field below is non-null only while its stream has a live subscriber; while it
     * is null, the matching event is dropped silently.
     */
    private MaybeEmitter<Boolean> dialogShouldDismissEmitter;
    private MaybeEmitter<Object> dialogCanceledEmitter;
    private MaybeEmitter<Object> dialogDismissedEmitter;
    private MaybeEmitter<Optional<N>> dialogNegativeActionEmitter;
    private MaybeEmitter<Optional<P>> dialogPositiveActionEmitter;
    /**
     * Has no default value, so input() emits nothing until setInput is first called, then replays
     * the latest input.
     */
    private BehaviorSubject<I> inputSubject = BehaviorSubject.create();

    /**
     * The canDo*, button, title and message streams default to empty: they complete without a
     * value, and subclasses override them to supply one.
     */
    public Observable<Boolean> canCancel() {
        return Observable.empty();
    }

    public Observable<Boolean> canDoNegativeAction() {
        return Observable.empty();
    }

    public Observable<Boolean> canDoNeutralAction() {
        return Observable.empty();
    }

    public Observable<Boolean> canDoPositiveAction() {
        // hide() exposes a read-only view, so only setCanDoPositiveAction can push new values.
        return canDoPositiveAction.hide();
    }

    public Maybe<Boolean> dialogShouldDismiss() {
        // An exception thrown inside Maybe.create's callback reaches the second subscriber as
        // onError; the first subscription stays registered.
        return Maybe.create(emitter -> {
            if (null != dialogShouldDismissEmitter) {
                throw new IllegalStateException("dialogShouldDismiss has a subscriber; please share() it instead");
            }

            dialogShouldDismissEmitter = emitter;
            // RxJava disposes this resource on dispose and after onSuccess or onComplete, so the
            // field returns to null once the stream ends, and a later subscription can register
            // again.
            dialogShouldDismissEmitter.setDisposable(Disposables.fromAction(() ->
                    dialogShouldDismissEmitter = null));
        });
    }

    /**
     * Succeeds on the neutral action, which counts as a cancel, and completes empty on a positive
     * action, a negative action or doDismiss.
     */
    public Maybe<Object> dialogCanceled() {
        return Maybe.create(emitter -> {
            if (null != dialogCanceledEmitter) {
                throw new IllegalStateException("dialogCanceled has a subscriber; please share() it instead");
            }

            dialogCanceledEmitter = emitter;
            dialogCanceledEmitter.setDisposable(Disposables.fromAction(() ->
                    dialogCanceledEmitter = null));
        });
    }

    /**
     * Succeeds only from onDismissed; no do*Action method touches it.
     */
    public Maybe<Object> dialogDismissed() {
        return Maybe.create(emitter -> {
            if (null != dialogDismissedEmitter) {
                throw new IllegalStateException("dialogDismissed has a subscriber; please share() it instead");
            }

            dialogDismissedEmitter = emitter;
            dialogDismissedEmitter.setDisposable(Disposables.fromAction(() ->
                    dialogDismissedEmitter = null));
        });
    }

    /**
     * Emits the negative result as an Optional on doNegativeAction and completes empty on every
     * other action.
     */
    public Maybe<Optional<N>> dialogNegativeAction() {
        return Maybe.create(emitter -> {
            if (null != dialogNegativeActionEmitter) {
                throw new IllegalStateException("dialogNegativeActionEmitter has a subscriber; please share() it instead");
            }

            dialogNegativeActionEmitter = emitter;
            dialogNegativeActionEmitter.setDisposable(Disposables.fromAction(() ->
                    dialogNegativeActionEmitter = null));
        });
    }

    /**
     * Emits the positive result as an Optional on doPositiveAction and completes empty on every
     * other action.
     */
    public Maybe<Optional<P>> dialogPositiveAction() {
        return Maybe.create(emitter -> {
            if (null != dialogPositiveActionEmitter) {
                throw new IllegalStateException("dialogPositiveActionEmitter has a subscriber; please share() it instead");
            }

            dialogPositiveActionEmitter = emitter;
            dialogPositiveActionEmitter.setDisposable(Disposables.fromAction(() ->
                    dialogPositiveActionEmitter = null));
        });
    }

    public void dismiss() {
        // Treats a plain dismiss as a neutral action that also requests dismissal, so subscribers
        // to dialogCanceled see it as a cancel.
        doNeutralAction(true);
    }

    /**
     * Completes all three outcome streams without a value, so no outcome is reported, then always
     * fires the dismiss request.
     */
    public void doDismiss() {
        hideSoftKeyboard();
        if (null != dialogPositiveActionEmitter) {
            dialogPositiveActionEmitter.onComplete();
        }
        if (null != dialogNegativeActionEmitter) {
            dialogNegativeActionEmitter.onComplete();
        }
        if (null != dialogCanceledEmitter) {
            dialogCanceledEmitter.onComplete();
        }

        if (null != dismissRequestEmitter) {
            dismissRequestEmitter.onSuccess(RxUtils.SIGNAL);
        }
    }

    public void doNegativeAction(
            N result,
            boolean dismissRequest) {
        hideSoftKeyboard();
        // A null result falls back to createNegativeDialogResult; fromNullable turns that
        // default's null into Optional.absent(). With N = Void, the result is always absent.
        Optional<N> optionalResult = null == result
                ? Optional.fromNullable(createNegativeDialogResult())
                : Optional.of(result);
        // The outcome streams settle before the dismiss request fires, so result subscribers are
        // notified before the dialog is asked to close.
        if (null != dialogPositiveActionEmitter) {
            dialogPositiveActionEmitter.onComplete();
        }
        if (null != dialogNegativeActionEmitter) {
            dialogNegativeActionEmitter.onSuccess(optionalResult);
        }
        if (null != dialogCanceledEmitter) {
            dialogCanceledEmitter.onComplete();
        }

        // With dismissRequest false, the outcome is reported but the dialog stays up; the caller
        // then has to dismiss it later.
        if (dismissRequest) {
            if (null != dismissRequestEmitter) {
                dismissRequestEmitter.onSuccess(RxUtils.SIGNAL);
            }
        }
    }

    /**
     * The neutral action carries no result value; it resolves dialogCanceled with the shared
     * signal object instead.
     */
    public void doNeutralAction(boolean dismissRequest) {
        hideSoftKeyboard();
        if (null != dialogPositiveActionEmitter) {
            dialogPositiveActionEmitter.onComplete();
        }
        if (null != dialogNegativeActionEmitter) {
            dialogNegativeActionEmitter.onComplete();
        }
        if (null != dialogCanceledEmitter) {
            dialogCanceledEmitter.onSuccess(RxUtils.SIGNAL);
        }

        if (dismissRequest) {
            if (null != dismissRequestEmitter) {
                dismissRequestEmitter.onSuccess(RxUtils.SIGNAL);
            }
        }
    }

    public void doPositiveAction(
            P result,
            boolean dismissRequest) {
        hideSoftKeyboard();
        // Same fallback as the negative path: a null result uses createPositiveDialogResult, and a
        // null default becomes Optional.absent().
        Optional<P> optionalResult = null == result
                ? Optional.fromNullable(createPositiveDialogResult())
                : Optional.of(result);
        if (null != dialogPositiveActionEmitter) {
            dialogPositiveActionEmitter.onSuccess(optionalResult);
        }
        if (null != dialogNegativeActionEmitter) {
            dialogNegativeActionEmitter.onComplete();
        }
        if (null != dialogCanceledEmitter) {
            dialogCanceledEmitter.onComplete();
        }

        if (dismissRequest) {
            if (null != dismissRequestEmitter) {
                dismissRequestEmitter.onSuccess(RxUtils.SIGNAL);
            }
        }
    }

    public Observable<Integer> negativeButtonResId() {
        return Observable.empty();
    }

    public Observable<Integer> neutralButtonResId() {
        return Observable.empty();
    }

    public Observable<Integer> positiveButtonResId() {
        return Observable.empty();
    }

    public Observable<Integer> titleResId() {
        return Observable.empty();
    }

    public Observable<? extends CharSequence> title() {
        return Observable.empty();
    }

    public Observable<Integer> messageResId() {
        return Observable.empty();
    }

    public Observable<? extends CharSequence> message() {
        return Observable.empty();
    }

    /**
     * Reports only that the dialog went away; it does not resolve or complete the outcome streams,
     * which are settled by the do*Action methods.
     */
    public void onDismissed() {
        if (dialogDismissedEmitter != null) {
            dialogDismissedEmitter.onSuccess(RxUtils.SIGNAL);
        }
    }

    /**
     * Stores the input in the field for synchronous reads by subclasses and pushes it to
     * inputSubject for input() subscribers; call order matters only in that subscribers see it
     * after the field is set.
     */
    public void setInput(I input) {
        this.input = input;
        inputSubject.onNext(input);
    }

    /**
     * Package-private, so only code in this package can listen for dismiss requests; it follows
     * the same single-subscriber rule as the public streams.
     */
    Maybe<Object> dismissRequests() {
        return Maybe.create(emitter -> {
            if (null != dismissRequestEmitter) {
                throw new IllegalStateException("dismissRequests has a subscriber; please share() it instead");
            }

            dismissRequestEmitter = emitter;
            dismissRequestEmitter.setDisposable(Disposables.fromAction(() ->
                    dismissRequestEmitter = null));
        });
    }

    /**
     * Can be overridden to cancel processing of this click.
     * As an example, you can request an async action here and only if that action succeed — proceed to processing of this click.
     *
     * @return Maybe.never() if processing should be canceled, otherwise Maybe.just(clickEvent).
     */
    protected Function<Object, Maybe<Object>> createAcceptNegativeButtonClickRequestMapper() {
        // Called from a field initializer while the object is being constructed, so an override
        // runs before the subclass's own fields are assigned and must not depend on them.
        return FUNCTION_ALWAYS_ACCEPT_CLICKS;
    }

    /**
     * Can be overridden to cancel processing of this click.
     * As an example, you can request an async action here and only if that action succeed — proceed to processing of this click.
     *
     * @return Maybe.never() if processing should be canceled, otherwise Maybe.just(clickEvent).
     */
    protected Function<Object, Maybe<Object>> createAcceptNeutralButtonClickRequestMapper() {
        return FUNCTION_ALWAYS_ACCEPT_CLICKS;
    }

    /**
     * Can be overridden to cancel processing of this click.
     * As an example, you can request an async action here and only if that action succeed — proceed to processing of this click.
     *
     * @return Maybe.never() if processing should be canceled, otherwise Maybe.just(clickEvent).
     */
    protected Function<Object, Maybe<Object>> createAcceptPositiveButtonClickRequestMapper() {
        return FUNCTION_ALWAYS_ACCEPT_CLICKS;
    }

    public Observable<I> input() {
        // Read-only view of inputSubject; emits the latest input and each later setInput value.
        return inputSubject.hide();
    }

    /**
     * Pushes the new state to canDoPositiveAction() subscribers; repeated equal values are emitted
     * again, because nothing filters duplicates here.
     */
    protected void setCanDoPositiveAction(boolean canDo) {
        canDoPositiveAction.onNext(canDo);
    }

    /**
     * Default negative result when doNegativeAction gets null; returning null makes the emitted
     * Optional absent.
     */
    protected N createNegativeDialogResult() {
        return null;
    }

    /**
     * Default positive result when doPositiveAction gets null; returning null makes the emitted
     * Optional absent.
     */
    protected P createPositiveDialogResult() {
        return null;
    }

    /**
     * Fluent settings holder: each setter returns this for chaining, boxed fields stay null until
     * set, and only useStackedButtonLayout is primitive, defaulting to false.
     */
    public static class Config {
        private Integer messageResId;
        private Integer positiveButtonResId;
        private Integer negativeButtonResId;
        private Integer neutralButtonResId;
        private Boolean cancelable;
        private Integer titleResId;
        private String message;
        private String title;
        private boolean useStackedButtonLayout;

        public String getMessage() {
            return message;
        }

        public Integer getMessageResId() {
            return messageResId;
        }

        public Integer getPositiveButtonResId() {
            return positiveButtonResId;
        }

        public Integer getNegativeButtonResId() {
            return negativeButtonResId;
        }

        public Integer getNeutralButtonResId() {
            return neutralButtonResId;
        }

        public Boolean getCancelable() {
            return cancelable;
        }

        public String getTitle() {
            return title;
        }

        public Integer getTitleResId() {
            return titleResId;
        }

        public boolean isUseStackedButtonLayout() {
            return useStackedButtonLayout;
        }

        /**
         * Setters do no validation; a later call overwrites the earlier value, and passing null
         * clears it.
         */
        public Config setMessage(String message) {
            this.message = message;
            return this;
        }

        public Config setMessageResId(Integer messageResId) {
            this.messageResId = messageResId;
            return this;
        }

        public Config setPositiveButtonResId(Integer positiveButtonResId) {
            this.positiveButtonResId = positiveButtonResId;
            return this;
        }

        public Config setNegativeButtonResId(Integer negativeButtonResId) {
            this.negativeButtonResId = negativeButtonResId;
            return this;
        }

        public Config setNeutralButtonResId(Integer neutralButtonResId) {
            this.neutralButtonResId = neutralButtonResId;
            return this;
        }

        public Config setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Config setTitle(String title) {
            this.title = title;
            return this;
        }

        public Config setTitleResId(Integer titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Config setUseStackedButtonLayout(boolean useStackedButtonLayout) {
            this.useStackedButtonLayout = useStackedButtonLayout;
            return this;
        }
    }
}
