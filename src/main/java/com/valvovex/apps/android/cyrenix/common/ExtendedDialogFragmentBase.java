package com.valvovex.apps.android.cyrenix.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.ConfirmDialogFragment;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.MessageDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The app's dialog fragment: the standard dialog frame (title, message, content, and positive,
 * negative and neutral buttons, each hidden while its text resource is 0), wired to the view
 * model. It also carries out what the view model asks of its UI: dialogs, activities, toasts and
 * the soft keyboard, as FragmentBase does for fragments.
 */
public abstract class ExtendedDialogFragmentBase<I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>>
        extends DialogFragmentBase<I, P, N, VM>
{
    @Inject
    RequestRegistry requestRegistry;
    @Inject
    DialogFactoryRegistry dialogFactoryRegistry;

    @Override
    public void onAttach(@NonNull Context context)
    {
        // Injected before super.onAttach, so both registries are set before any later lifecycle
        // step or subclass uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Requests from the view model are carried out on the main thread, because they show
        // dialogs or touch the activity.
        subscribeHelperMainThread(viewModel.commonObservables.showConfirmationDialogRequests(), (GenericDialogViewModel.InputAndObserver inputAndObserver) ->
                new ConfirmDialogFragment.Builder().setConfig(inputAndObserver.input).build().setObserver(inputAndObserver.observer).show(requireActivity()));
        subscribeHelperMainThread(viewModel.commonObservables.showMessageDialogRequests(), (GenericDialogViewModel.InputAndObserver inputAndObserver) ->
                new MessageDialogFragment.Builder().setConfig(inputAndObserver.input).build().setObserver(inputAndObserver.observer).show(requireActivity()));
        subscribeHelperMainThread(viewModel.commonObservables.showDialogRequests(), (DialogInputAndViewModelObserver dialogInputAndViewModelObserver) -> {
            final DialogFactory dialogFactory = dialogFactoryRegistry.getFactory(dialogInputAndViewModelObserver.getViewModelClass());
            if (dialogFactory == null)
                throw new IllegalStateException("no DialogFactory is registered for view model class " + dialogInputAndViewModelObserver.getViewModelClass().getName());
            dialogFactory.buildAndObserveDialog(dialogInputAndViewModelObserver).show(requireActivity());
        });
        subscribeHelperMainThread(viewModel.commonObservables.launchActivityRequests(), (ActivityRequestAndObserver activityRequestAndObserver) ->
                activityRequestAndObserver.initiateActivity(requestRegistry, this));
        subscribeHelperMainThread(viewModel.commonObservables.hideSoftKeyboardRequests(), o -> {
            final View anchorView = getSoftKeyboardAnchorView();
            if (anchorView != null)
                hideSoftKeyboard(anchorView);
        });
        subscribeHelperMainThread(viewModel.commonObservables.showSoftKeyboardRequests(), o -> {
            final View anchorView = getSoftKeyboardAnchorView();
            if (anchorView != null)
                Utils.showSoftKeyboard(anchorView, getContext());
        });

        return dialog;
    }

    /**
     * The standard dialog; subclasses with content return their own Dialog.
     */
    @Override
    protected android.app.Dialog createDialog(final Context context)
    {
        return new Dialog(context);
    }

    /**
     * True when the fragment inflates getLayoutResId() as its own view (so it can hold child
     * fragments); the dialog then shows that view in place of its frame.
     */
    protected boolean instantiateViewInFragment()
    {
        return false;
    }

    /**
     * The fragment's own layout, used when instantiateViewInFragment() is true.
     */
    protected int getLayoutResId()
    {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        return instantiateViewInFragment() ? inflater.inflate(getLayoutResId(), container, false) : null;
    }

    /**
     * True makes the dialog fill the screen.
     */
    protected boolean isFullScreen(final Context context)
    {
        return false;
    }

    protected int getPositiveButtonResourceId()
    {
        return getIntArgument(BUNDLEKEY_DIALOG_POSITIVERESID, 0);
    }

    protected int getNegativeButtonResourceId()
    {
        return getIntArgument(BUNDLEKEY_DIALOG_NEGATIVERESID, 0);
    }

    protected int getNeutralButtonResourceId()
    {
        return getIntArgument(BUNDLEKEY_DIALOG_NEUTRALRESID, 0);
    }

    /**
     * The message from the arguments: a resource id above 0 wins over the message text.
     */
    private String getMessage()
    {
        final int messageResId = getIntArgument(BUNDLEKEY_DIALOGMESSAGERESID, 0);
        if (messageResId > 0)
            return getContext().getString(messageResId);
        return getStringArgument(BUNDLEKEY_DIALOGMESSAGE, null);
    }

    /**
     * The view the soft keyboard is hidden from or shown for; the dialog's window by default.
     */
    protected View getSoftKeyboardAnchorView()
    {
        final android.app.Dialog dialog = getDialog();
        return dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
    }

    /**
     * The standard dialog frame. A subclass puts its content below the message through
     * inflateDialogContentView. The frame's views are looked up when bound, so a subclass with a
     * layout of its own (getLayoutResId) need not have them.
     */
    public class Dialog extends DialogFragmentBase<I, P, N, VM>.Dialog
    {
        @Nullable @BindView(R.id.title) TextView titleTextView;
        @Nullable @BindView(R.id.message) TextView messageTextView;
        @Nullable @BindView(R.id.dialog_content) protected ViewGroup dialogContentContainer;
        @Nullable @BindView(R.id.button_positive) Button positiveButton;
        @Nullable @BindView(R.id.button_negative) Button negativeButton;
        @Nullable @BindView(R.id.button_neutral) Button neutralButton;

        protected Dialog(final Context context)
        {
            super(context);
        }

        protected Dialog(final Context context, @StyleRes final int themeResId)
        {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            final Context context = getContext();
            if (isFullScreen(context))
            {
                final Window window = getWindow();
                if (window != null)
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            if (titleTextView != null)
            {
                showText(titleTextView, ExtendedDialogFragmentBase.this.getTitle());
                subscribeHelperMainThread(viewModel.titleResId(), resId -> showText(titleTextView, resId > 0 ? context.getString(resId) : null));
                subscribeHelperMainThread(viewModel.title(), title -> showText(titleTextView, title));
            }

            if (messageTextView != null)
            {
                showText(messageTextView, ExtendedDialogFragmentBase.this.getMessage());
                subscribeHelperMainThread(viewModel.messageResId(), resId -> showText(messageTextView, resId > 0 ? context.getString(resId) : null));
                subscribeHelperMainThread(viewModel.message(), message -> showText(messageTextView, message));
            }

            final View dialogContentView = inflateDialogContentView(LayoutInflater.from(context), savedInstanceState);
            if (dialogContentView != null && dialogContentContainer != null)
                dialogContentContainer.addView(dialogContentView);

            showButton(positiveButton, getPositiveButtonResourceId());
            showButton(negativeButton, getNegativeButtonResourceId());
            showButton(neutralButton, getNeutralButtonResourceId());
            if (positiveButton != null)
            {
                subscribeHelperMainThread(viewModel.positiveButtonResId(), resId -> showButton(positiveButton, resId));
                subscribeHelperMainThread(viewModel.canDoPositiveAction(), positiveButton::setEnabled);
            }
            if (negativeButton != null)
            {
                subscribeHelperMainThread(viewModel.negativeButtonResId(), resId -> showButton(negativeButton, resId));
                subscribeHelperMainThread(viewModel.canDoNegativeAction(), negativeButton::setEnabled);
                subscribeClicksHelper(RxView.clicks(negativeButton).flatMapMaybe(viewModel.acceptNegativeButtonClickRequestMapper),
                        click -> viewModel.doNegativeAction(null, true));
            }
            if (neutralButton != null)
            {
                subscribeHelperMainThread(viewModel.neutralButtonResId(), resId -> showButton(neutralButton, resId));
                subscribeHelperMainThread(viewModel.canDoNeutralAction(), neutralButton::setEnabled);
                subscribeClicksHelper(RxView.clicks(neutralButton).flatMapMaybe(viewModel.acceptNeutralButtonClickRequestMapper),
                        click -> viewModel.doNeutralAction(true));
            }
            subscribeClicksHelper(positiveButtonClicks().flatMapMaybe(viewModel.acceptPositiveButtonClickRequestMapper),
                    click -> viewModel.doPositiveAction(null, true));
            subscribeHelperMainThread(viewModel.canCancel(), this::setCancelable);
        }

        /**
         * The frame: without a scroll view when the content scrolls itself (a list, say), with
         * stacked buttons when the arguments ask for them.
         */
        @Override
        protected int getLayoutResId()
        {
            final boolean stackedButtons = getBooleanArgument(BUNDLEKEY_DIALOG_USESTACKEDBUTTONS, false);
            if (useNoScrollViewLayout())
                return stackedButtons ? R.layout.dialog_no_scrollview_with_stacked_buttons : R.layout.dialog_no_scrollview;
            return stackedButtons ? R.layout.dialog_with_stacked_buttons : R.layout.dialog;
        }

        /**
         * The frame has a title view of its own.
         */
        @Override
        protected boolean useSystemTitle()
        {
            return false;
        }

        /**
         * The content below the message; none by default.
         */
        protected View inflateDialogContentView(final LayoutInflater inflater, final Bundle savedInstanceState)
        {
            return null;
        }

        protected boolean useNoScrollViewLayout()
        {
            return false;
        }

        /**
         * The clicks that take the positive action; subclasses may add their own (a "done" key,
         * say).
         */
        protected Observable<Object> positiveButtonClicks()
        {
            return positiveButton != null ? RxView.clicks(positiveButton) : Observable.never();
        }

        private void showText(final TextView textView, final CharSequence text)
        {
            textView.setText(text);
            textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
        }

        private void showButton(final Button button, final int textResId)
        {
            if (button == null)
                return;
            if (textResId != 0)
            {
                button.setText(textResId);
                button.setVisibility(View.VISIBLE);
            }
            else
                button.setVisibility(View.GONE);
        }
    }
}
