/*
 * Base for the app's legacy dialog fragments. Subclasses supply a Builder that packs a dialog
 * code, title and user data into the argument bundle, and an inner Dialog that inflates its layout
 * and binds views. onCreateDialog wraps the context in the app's dialog theme, creates the Dialog,
 * attaches an optional ViewModel scoped to this fragment, and restores saved state. Cancel and
 * dismiss events run the Dialog's hook first, then report the dialog code to a Delegate, taken
 * from setDelegate or, failing that, from the hosting activity. Instance state for both the
 * fragment and its Dialog goes through InstanceStateHelper.
 */
package com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class DialogFragmentBase extends DialogFragment {
    /**
     * No-op implementation, so callers can override only the callback they need.
     */
    public static class DelegateAdapter implements Delegate {
        @Override
        public void onDialogCanceled(int dialogCode) {}

        @Override
        public void onDialogDismissed(int dialogCode) {}
    }

    /**
     * Receives the dialog code set by the Builder, so one listener can tell several dialogs apart.
     */
    public interface Delegate {
        void onDialogCanceled(int dialogCode);
        void onDialogDismissed(int dialogCode);
    }

    /**
     * Every value is written into one bundle that build() attaches as the fragment's arguments, so
     * the values survive fragment re-creation, unlike plain fields.
     */
    public static abstract class Builder {
        protected final Bundle argumentsBundle = new Bundle();
        protected boolean cancelable = true;

        protected Builder(int dialogCode) {
            argumentsBundle.putInt(BUNDLEKEY_DIALOGCODE, dialogCode);
        }

        @SuppressWarnings("unchecked")
        public <T extends DialogFragmentBase> T build() {
            DialogFragmentBase fragment = createDialogFragment();
            // Applies the builder's flag, which is true unless setCancelable(false) was called.
            fragment.setCancelable(cancelable);
            fragment.setArguments(argumentsBundle);
            return (T)fragment;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogTitle(String dialogTitle) {
            argumentsBundle.putString(BUNDLEKEY_DIALOGTITLE, dialogTitle);
            return this;
        }

        public Builder setDialogTitleResId(@StringRes int dialogTitleResId) {
            argumentsBundle.putInt(BUNDLEKEY_DIALOGTITLERESID, dialogTitleResId);
            return this;
        }

        public Builder setUserData(Bundle userData) {
            argumentsBundle.putBundle(BUNDLEKEY_USERDATA, userData);
            return this;
        }

        @NonNull
        protected abstract DialogFragmentBase createDialogFragment();
    }

    @HasInstanceState
    public abstract class Dialog<VM extends ViewModel> extends android.app.Dialog {
        protected VM viewModel;

        protected Dialog(@NonNull Context context) {
            super(context,true, (DialogInterface.OnCancelListener) null);
        }

        public void onCancel() {
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String title = getTitle();
            // A null title (no resource id above zero and no title string) removes the title bar.
            // requestWindowFeature must run before setContentView.
            if(title != null) {
                setTitle(title);
            } else {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            View contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
            setContentView(contentView);
            // Binding happens after setContentView, so the bound views belong to the attached
            // content.
            ButterKnife.bind(this,contentView);
        }

        public void onDismiss() {
        }

        protected void restoreInstanceState(Bundle savedInstanceState) {
            InstanceStateHelper.restoreInstanceState(savedInstanceState,this,null);
        }

        protected void saveInstanceState(Bundle outState) {
            InstanceStateHelper.saveInstanceState(outState,this);
        }

        @LayoutRes
        protected abstract int getLayoutResId();
    }

    protected static class DialogViewModel extends ViewModel {
        /**
         * Sentinel object; only the fact that it is emitted matters, not its value.
         */
        private static final Object CLEAREDSIGNAL = new Object();

        private ObservableEmitter<Object> emitter;

        /**
         * share() makes all subscribers use one upstream subscription, so the subscribe callback,
         * and with it the emitter capture, runs on the first subscription while any subscriber is
         * active.
         */
        private final Observable<Object> clearedSignal = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                DialogViewModel.this.emitter = emitter;
            }
        }).share();

        @Override
        protected void onCleared() {
            // nothing is subscribed if bindToLifecycle() was never used
            if(emitter != null) {
                // RxLifecycle.bind ends a bound stream on any emission of clearedSignal, so this
                // one event stops every stream that used bindToLifecycle.
                emitter.onNext(CLEAREDSIGNAL);
            }
        }

        /**
         * Apply with compose(bindToLifecycle()) to streams that must stop when this ViewModel is
         * cleared.
         */
        protected final <T> LifecycleTransformer<T> bindToLifecycle() {
            return RxLifecycle.bind(clearedSignal);
        }
    }

    /**
     * Argument keys shared by the Builder and the getters below.
     */
    protected static final String BUNDLEKEY_DIALOGCODE = "com.valvovex.data.dialogCode";
    protected static final String BUNDLEKEY_DIALOGTITLE = "com.valvovex.data.dialogTitle";
    protected static final String BUNDLEKEY_DIALOGTITLERESID = "com.valvovex.data.dialogTitleResId";
    protected static final String BUNDLEKEY_USERDATA = "com.valvovex.data.userData";

    /**
     * Set either through setDelegate or, in onAttach, from a host activity that implements
     * Delegate.
     */
    protected Delegate delegate;

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper.
     */
    protected final Handler handler = new Handler();

    @NonNull
    protected abstract Dialog createDialog(@NonNull Context context);

    @Override
    public android.app.Dialog getDialog() {
        return super.getDialog();
    }

    /**
     * Returning null from either this or getViewModelFactory skips ViewModel creation in
     * onCreateDialog.
     */
    protected Class<? extends DialogViewModel> getViewModelClass() {
        return null;
    }

    protected ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    protected void hideSoftKeyboard(View view) {
        final Context context = getContext();

        // Posted rather than run at once, so the keyboard is hidden after the current message
        // finishes. The context is read now, while the fragment is still attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
            Utils.hideSoftKeyboard(view, context);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so injected fields are ready before any superclass
        // attach logic.
        AndroidSupportInjection.inject(this);

        super.onAttach(context);

        // An explicitly set delegate wins; the activity is only a fallback.
        if(delegate == null && context instanceof Delegate) {
            delegate = (Delegate)context;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The Dialog's own hook runs first, then the delegate, then the framework's cancel
        // handling.
        Dialog dialog2 = (Dialog)getDialog();
        if(dialog2 != null) {
            dialog2.onCancel();
        }
        if(delegate != null) {
            delegate.onDialogCanceled(getDialogCode());
        }
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment-level fields are restored only when the fragment is re-created from saved
        // state.
        if(savedInstanceState != null) {
            InstanceStateHelper.restoreInstanceState(savedInstanceState,this,null);
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // CREATE THE DIALOG OBJECT WITH A CUSTOMIZED CONTEXT THAT PROVIDES A CUSTOM THEME
        android.app.Dialog dialog = createDialog(new ContextThemeWrapper(getContext(), R.style.Theme_CyreNix_Dialog));

        Class<? extends DialogViewModel> viewModelClass = getViewModelClass();

        // The ViewModel is held by this fragment's ViewModelStore, so a re-created dialog gets the
        // same instance back until the fragment is finally destroyed.
        if(viewModelClass != null && getViewModelFactory() != null) {
            ((Dialog)dialog).viewModel = new ViewModelProvider(this, getViewModelFactory()).get(viewModelClass);
        }

        dialog.setCancelable(true);

        if(savedInstanceState != null) {
            ((Dialog)dialog).restoreInstanceState(savedInstanceState);
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the delegate only when it is the host activity, so a delegate that is another
        // object stays set across re-attachment.
        if(delegate == getActivity()) {
            delegate = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Same order as onCancel: Dialog hook, then the delegate with the dialog code, then the
        // framework.
        Dialog dialog2 = (Dialog)getDialog();
        if(dialog2 != null) {
            dialog2.onDismiss();
        }
        if(delegate != null) {
            delegate.onDialogDismissed(getDialogCode());
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(outState,this);
        ((Dialog)getDialog()).saveInstanceState(outState);
    }

    /**
     * Adds the fragment without a container, so it appears only as its dialog window. commit() is
     * asynchronous and throws if called after the activity has saved its state.
     */
    public void show(FragmentActivity refActivity) {
        FragmentManager fragmentManager = refActivity.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(this,null).commit();
    }

    public void show(FragmentActivity refActivity, String tag) {
        FragmentManager fragmentManager = refActivity.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(this,tag).commit();
    }

    /**
     * Uses the child fragment manager, so the dialog belongs to refFragment rather than to the
     * activity.
     */
    public void show(Fragment refFragment, String tag) {
        FragmentManager fragmentManager = refFragment.getChildFragmentManager();
        fragmentManager.beginTransaction().add(this,tag).commit();
    }

    public DialogFragmentBase setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    protected boolean getBooleanArgument(String key, boolean defaultValue) {
        return getArguments() != null ? getArguments().getBoolean(key,defaultValue) : defaultValue;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getArgument(String key, T defaultValue) {
        // The containsKey check makes a key stored with null return null, not the default. Because
        // the cast is unchecked, a value of the wrong type fails only where the result is used.
        return getArguments() != null && getArguments().containsKey(key) ? (T)getArguments().get(key) : defaultValue;
    }

    protected int getDialogCode() {
        // Returns 0 when no arguments were set.
        return getIntArgument(BUNDLEKEY_DIALOGCODE,0);
    }

    protected int getIntArgument(String key, int defaultValue) {
        return getArguments() != null ? getArguments().getInt(key,defaultValue) : defaultValue;
    }

    protected String getStringArgument(String key, String defaultValue) {
        return getArguments() != null ? getArguments().getString(key,defaultValue) : defaultValue;
    }

    protected String getTitle() {
        int titleResId = getTitleResourceId();
        // A resource id from setDialogTitleResId takes priority over a string from setDialogTitle.
        // For example, id 0 (unset) falls through to the string, which is null if absent.
        if(titleResId > 0) {
            return getContext().getString(titleResId);
        }

        return getStringArgument(BUNDLEKEY_DIALOGTITLE, null);
    }

    @StringRes
    protected int getTitleResourceId() {
        return getIntArgument(BUNDLEKEY_DIALOGTITLERESID, 0);
    }

    protected Bundle getUserData() {
        // Null when there are no arguments or setUserData was never called.
        return getArguments() != null ? getArguments().getBundle(BUNDLEKEY_USERDATA) : null;
    }
}
