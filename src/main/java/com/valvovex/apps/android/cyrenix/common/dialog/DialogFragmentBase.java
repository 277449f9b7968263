package com.valvovex.apps.android.cyrenix.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class DialogFragmentBase<I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> extends DialogFragment
{
    /**
     * The Builder writes and the fragment reads under these same keys, so both sides must use the
     * constants rather than literal strings.
     */
    protected final static String BUNDLEKEY_DIALOGMESSAGE = "com.valvovex.data.dialogMessage";
    protected final static String BUNDLEKEY_DIALOGMESSAGERESID = "com.valvovex.data.dialogMessageResId";
    protected final static String BUNDLEKEY_DIALOGTITLE = "com.valvovex.data.dialogTitle";
    protected final static String BUNDLEKEY_DIALOGTITLERESID = "com.valvovex.data.dialogTitleResId";
    protected final static String BUNDLEKEY_DIALOG_USESTACKEDBUTTONS = "com.valvovex.data.useStackedButtons";
    protected final static String BUNDLEKEY_DIALOG_POSITIVERESID = "com.valvovex.data.dialogPositiveResId";
    protected final static String BUNDLEKEY_DIALOG_NEGATIVERESID = "com.valvovex.data.dialogNegativeResId";
    protected final static String BUNDLEKEY_DIALOG_NEUTRALRESID = "com.valvovex.data.dialogNeutralResId";
    protected final static String BUNDLEKEY_INPUT = "com.valvovex.data.input";
    /**
     * Bound to the looper of the thread that constructs the fragment; hideSoftKeyboard posts to it
     * so the keyboard is hidden after the current message has been handled.
     */
    protected final Handler handler = new Handler();
    protected VM viewModel;
    /**
     * Once onDetach has disposed it, anything added later is disposed at once, so this fragment
     * instance cannot resubscribe after detaching.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A plain field, so it is null on a fragment the framework re-creates; it only has an effect
     * if set before onCreateDialog reads it.
     */
    private DialogViewModelObserver<VM> observer;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the same VM survives a configuration change; this is why
        // input is not pushed again then.
        final ViewModelProvider viewModelProvider = new ViewModelProvider(this, getViewModelFactory());
        viewModel = viewModelProvider.get(getViewModelClass());
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        // The cancelable flag comes from the fragment, where Builder.build stored it.
        final android.app.Dialog dialog = createDialog(this.getActivity());
        dialog.setCancelable(this.isCancelable());

        // The observer is optional; without one, only the toast and permission streams below are
        // wired.
        if (observer != null)
            observer.observe(viewModel);

        // Both streams are switched to the main thread before touching UI; requireActivity throws
        // if the fragment is no longer attached when a permission request arrives.
        subscribeHelperMainThread(viewModel.commonObservables.toasts(),
                (toast) -> Toast.makeText(this.getContext(), toast, Toast.LENGTH_LONG).show());
        subscribeHelperMainThread(viewModel.commonObservables.requestPermissionRequests(), (permissionRequest) -> permissionRequest.execute(requireActivity()));

        return dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The view model is told the UI is shown only between onResume and onPause.
        viewModel.setUIShown(true);
    }

    @Override
    public void onPause()
    {
        viewModel.setUIShown(false);
        super.onPause();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        disposables.dispose();
    }

    /**
     * Dereferences viewModel, so this and the other onX registrars work only after onCreate has
     * run; each returns this so calls can be chained.
     */
    public DialogFragmentBase<I, P, N,VM> onCanceled(DialogActionSubscriber<Object> action)
    {
        action.subscribeTo(viewModel.dialogCanceled());
        return this;
    }

    public DialogFragmentBase<I, P, N,VM> onDismissed(DialogActionSubscriber<Object> action)
    {
        action.subscribeTo(viewModel.dialogDismissed());
        return this;
    }

    public DialogFragmentBase<I, P, N,VM> onNegativeAction(DialogActionSubscriber<Optional<N>> action)
    {
        action.subscribeTo(viewModel.dialogNegativeAction());
        return this;
    }

    public DialogFragmentBase<I, P, N,VM> onPositiveAction(DialogActionSubscriber<Optional<P>> action)
    {
        action.subscribeTo(viewModel.dialogPositiveAction());
        return this;
    }

    /**
     * Takes effect only if called before onCreateDialog, which is where the observer is used.
     */
    public DialogFragmentBase<I, P, N, VM> setObserver(DialogViewModelObserver<VM> observer)
    {
        this.observer = observer;
        return this;
    }

    @Override
    public android.app.Dialog getDialog()
    {
        return super.getDialog();
    }

    @Override
    public void onCancel(final DialogInterface dialog)
    {
        // A cancel is passed to the view model as a neutral action with false, before the base
        // class handles it.
        viewModel.doNeutralAction(false);
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        // The view model is notified before the base class handles the dismissal.
        viewModel.onDismissed();
        super.onDismiss(dialog);
    }

    public void show(FragmentActivity activity)
    {
        // commit is asynchronous, so the dialog appears once the transaction runs; it throws if
        // the activity has already saved its state.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(this, null)
                .commit();
    }

    public void show(FragmentActivity activity, String tag)
    {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(this, tag)
                .commit();
    }

    // region Protected Methods
    protected boolean getBooleanArgument(final String key, final boolean defaultValue)
    {
        // With no arguments bundle at all, the default is returned.
        return getArguments() != null ? getArguments().getBoolean(key, defaultValue) : defaultValue;
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    protected <T> T getArgument(final String key, final T defaultValue)
    {
        // containsKey is checked first, so a key stored with a null value yields null rather than
        // the default; the cast is unchecked, so a wrong type fails only when the caller uses the
        // result.
        return getArguments() != null && getArguments().containsKey(key) ? (T)getArguments().get(key) : defaultValue;
    }

    protected Bundle getBundleArgument(final String key)
    {
        return getArguments() != null ? getArguments().getBundle(key) : null;
    }

    protected int getIntArgument(final String key, final int defaultValue)
    {
        return getArguments() != null ? getArguments().getInt(key, defaultValue) : defaultValue;
    }

    @SuppressWarnings("TypeParameterUnusedInFormals")
    protected <T extends Parcelable> T getParcelableArgument(final String key)
    {
        return getArguments() != null ? getArguments().getParcelable(key) : null;
    }

    protected String getStringArgument(final String key, final String defaultValue)
    {
        return getArguments() != null ? getArguments().getString(key, defaultValue) : defaultValue;
    }

    /**
     * A positive resource id wins over the plain string: with both set, the resource text is
     * returned; with id 0 (the default) the string is used, and null if neither was set.
     */
    protected String getTitle()
    {
        final int titleResourceId = getTitleResourceId();
        if (titleResourceId > 0)
            return getContext().getString(titleResourceId);
        return getStringArgument(BUNDLEKEY_DIALOGTITLE, null);
    }

    protected int getTitleResourceId()
    {
        return getIntArgument(BUNDLEKEY_DIALOGTITLERESID, 0);
    }

    protected void hideSoftKeyboard(final View view)
    {
        final Context context = this.getContext();
        // The context is captured now, when the call is made, not when the posted runnable runs.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Utils.hideSoftKeyboard(view, context);
            }
        });
    }
    // endregion

    // region Abstract Methods
    protected abstract android.app.Dialog createDialog(final Context context);

    /**
     * Used with the factory as the lookup key in the fragment-scoped provider.
     */
    protected abstract Class<VM> getViewModelClass();

    protected abstract ViewModelProvider.Factory getViewModelFactory();
    // endregion

    // region Public Classes
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public static abstract class Builder<I extends Parcelable, T extends DialogFragmentBase>
    {
        /**
         * Each setter writes one key, so a later call for the same key replaces the earlier value.
         */
        protected final Bundle argumentsBundle = new Bundle();
        /**
         * Defaults to true and is applied in build through setCancelable, not through the bundle.
         */
        protected boolean cancelable = true;

        protected Builder() {}

        public T build()
        {
            final T dialogFragment = createDialogFragment();
            dialogFragment.setCancelable(cancelable);
            dialogFragment.setArguments(argumentsBundle);
            return dialogFragment;
        }

        public Builder<I, T> setCancelable(final boolean cancelable)
        {
            this.cancelable = cancelable;
            return Builder.this;
        }

        public Builder<I, T> setDialogTitle(final String dialogTitle)
        {
            argumentsBundle.putString(DialogFragmentBase.BUNDLEKEY_DIALOGTITLE, dialogTitle);
            return Builder.this;
        }

        public Builder<I, T> setDialogTitleResId(final int dialogTitleResId)
        {
            argumentsBundle.putInt(DialogFragmentBase.BUNDLEKEY_DIALOGTITLERESID, dialogTitleResId);
            return Builder.this;
        }

        public Builder<I, T> setMessage(final String dialogMessage)
        {
            argumentsBundle.putString(DialogFragmentBase.BUNDLEKEY_DIALOGMESSAGE, dialogMessage);
            return Builder.this;
        }

        public Builder<I, T> setMessageResId(final int dialogMessageResId)
        {
            argumentsBundle.putInt(DialogFragmentBase.BUNDLEKEY_DIALOGMESSAGERESID, dialogMessageResId);
            return Builder.this;
        }

        public Builder<I, T> setPositiveButtonResId(final int resId)
        {
            argumentsBundle.putInt(DialogFragmentBase.BUNDLEKEY_DIALOG_POSITIVERESID, resId);
            return this;
        }

        public Builder<I, T> setNegativeButtonResId(final int resId)
        {
            argumentsBundle.putInt(DialogFragmentBase.BUNDLEKEY_DIALOG_NEGATIVERESID, resId);
            return this;
        }

        public Builder<I, T> setNeutralButtonResId(final int resId)
        {
            argumentsBundle.putInt(DialogFragmentBase.BUNDLEKEY_DIALOG_NEUTRALRESID, resId);
            return this;
        }

        public Builder<I, T> setUseStackedButtons(final boolean useStackedButtons)
        {
            argumentsBundle.putBoolean(DialogFragmentBase.BUNDLEKEY_DIALOG_USESTACKEDBUTTONS, useStackedButtons);
            return this;
        }

        public Builder<I, T> setInput(final I input)
        {
            argumentsBundle.putParcelable(DialogFragmentBase.BUNDLEKEY_INPUT, input);
            return this;
        }

        /**
         * Only non-null config values are copied, so values set earlier survive; e.g. a config
         * with just a title leaves the message unchanged. Stacked buttons can only be turned on
         * here, never off.
         */
        public Builder<I, T> setConfig(final DialogViewModel.Config config)
        {
            if (config.getTitle() != null)
                setDialogTitle(config.getTitle());
            if (config.getTitleResId() != null)
                setDialogTitleResId(config.getTitleResId());
            if (config.getMessage() != null)
                setMessage(config.getMessage());
            if (config.getMessageResId() != null)
                setMessageResId(config.getMessageResId());
            if (config.getPositiveButtonResId() != null)
                setPositiveButtonResId(config.getPositiveButtonResId());
            if (config.getNegativeButtonResId() != null)
                setNegativeButtonResId(config.getNegativeButtonResId());
            if (config.getNeutralButtonResId() != null)
                setNeutralButtonResId(config.getNeutralButtonResId());
            if (config.getCancelable() != null)
                setCancelable(config.getCancelable());
            if (config.isUseStackedButtonLayout())
                setUseStackedButtons(true);

            return this;
        }

        protected abstract T createDialogFragment();
    }

    /**
     * Non-static inner class, so it reads viewModel and the cancelable flag of the fragment that
     * created it.
     */
    public abstract class Dialog extends android.app.Dialog
    {
        protected View contentView;

        protected Dialog(final Context context)
        {
            super(context, DialogFragmentBase.this.isCancelable(), (DialogInterface.OnCancelListener) null);
        }

        protected Dialog(Context context,
                         @StyleRes int themeResId)
        {
            super(context, themeResId);
            // This super constructor takes no cancelable flag, so it is set afterwards.
            setCancelable(DialogFragmentBase.this.isCancelable());
        }

        // region Overrides
        @Override
        protected void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // A retained VM already holds its input, so it is set only on a VM that has none.
            if (savedInstanceState == null || viewModel.input == null)
                initViewModel();

            // getView is the enclosing fragment's view. The system title is used only when allowed
            // and a title exists; otherwise the window title is removed unless the fragment
            // supplies its own view.
            final String title = DialogFragmentBase.this.getTitle();
            if (useSystemTitle() && title != null) //title is specified in bundle
                setTitle(title);
            else if (getView() == null) //if 'getView' available, it's developer specified so don't remove/override it
                requestWindowFeature(Window.FEATURE_NO_TITLE); //have to request feature BEFORE we set our content view

            //must inflate and setContentView
            if (getView() == null)
                contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
            else
                contentView = getView();

            setContentView(contentView);
            ButterKnife.bind(this, contentView);

            // A dismiss request from the view model closes this dialog; the subscription lives in
            // the fragment's composite.
            addDisposable(viewModel.dismissRequests().subscribe(dismiss -> this.dismiss()));
        }
        // endregion

        // region Abstract Methods
        protected abstract int getLayoutResId();

        /**
         * Override to return false to keep the title out of the window's title bar.
         */
        protected boolean useSystemTitle() { return true; }
        // endregion
    }
    // endregion

    protected void initViewModel()
    {
        // With no input in the arguments, the view model is left untouched.
        final I input = getParcelableArgument(BUNDLEKEY_INPUT);
        if (input != null)
            viewModel.setInput(input);
    }

    /**
     * Returned so the caller can dispose it early.
     */
    protected Disposable addDisposable(final Disposable disposable)
    {
        disposables.add(disposable);
        return disposable;
    }

    protected void subscribeClicksHelper(final Observable<Object> clicks, final Consumer<? super Object> onNext)
    {
        // Only the first click in each one-second window passes: clicks at 0 ms, 400 ms and 1200
        // ms deliver 0 and 1200.
        addDisposable(clicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(onNext));
    }

    protected <T> void subscribeHelper(final Observable<? extends T> observable, final Consumer<? super T> onNext)
    {
        // No scheduler switch, so onNext runs on whatever thread emits.
        addDisposable(observable.subscribe(onNext));
    }

    protected <T> void subscribeHelperMainThread(final Observable<? extends T> observable, final Consumer<? super T> onNext)
    {
        addDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext));
    }

    protected <T> void subscribeHelperMainThreadDistinct(final Observable<? extends T> observable, final Consumer<? super T> onNext)
    {
        // Duplicates are dropped before the thread switch: a, a, b reaches onNext as a, b.
        addDisposable(observable.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(onNext));
    }

    protected void subscribeToEditTextHelper(final Observable<? extends CharSequence> observable, final Consumer<? super CharSequence> onNext)
    {
        // distinctUntilChanged compares the mapped values, so consecutive equal results reach
        // onNext once.
        addDisposable(observable.map(RxUtils.FUNCTION_TEXTVIEW_TEXT_TO_STRING).distinctUntilChanged().subscribe(onNext));
    }
}
