/*
 * Builds a themed, optionally cancelable alert dialog whose title, message and up to three buttons
 * come from the fragment's arguments bundle, and reports button presses and cancellation to an
 * EventListener together with a caller-chosen dialog code. The static factory fills the arguments.
 * onCreate resolves the message and creates the theme wrapper, which onCreateDialog then uses to
 * inflate subclass content and the framing layout. Subclasses customise it through protected
 * hooks: an extra content view, data bundles passed with positive and negative actions, the layout
 * variant, and EventBus subscription while resumed. The listener comes from setEventListener or
 * from the attaching context, and is cleared on detach.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.valvovex.apps.android.cyrenix.R;

import org.greenrobot.eventbus.EventBus;

public class ExtendedDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, View.OnClickListener {


    //region Constants

    public static final String OK_TAG = "com.valvovex.tag.OK";

    //endregion


    //region Members

    private ContextThemeWrapper contextThemeWrapper;
    /**
     * The view returned by inflateDialogContentView, kept so the button handlers can hide the
     * keyboard and build data bundles from it; null when a subclass adds no content.
     */
    private View dialogContentView;
    private String dialogMessage;
    private EventListener listener;
    /**
     * Set only when a positive button is shown, so setPositiveButtonEnabled does nothing for
     * dialogs without one.
     */
    private Button positiveButton;
    private LayoutInflater themedLayoutInflater;

    /**
     * Null when the dialog has no message, because createDialog then removes this view from the
     * layout.
     */
    private TextView messageView;
    private ViewGroup dialogContentContainer;


    //endregion


    //region Methods

    public static ExtendedDialogFragment newInstance(int dialogCode, int titleResId, String title, int messageResId, String message, int positiveButtonResId, int negativeButtonResId, int neutralButtonResId, boolean isCancelable) {
        ExtendedDialogFragment instance;
        Bundle args;

        instance = new ExtendedDialogFragment();
        args = new Bundle();
        // instance data
        populateInstanceBundle(args, dialogCode, titleResId, title, messageResId, message, positiveButtonResId, negativeButtonResId, neutralButtonResId, isCancelable);
        instance.setArguments(args);

        // complete
        return instance;
    }

    /**
     * Protected and static so a subclass factory can fill these same keys in its own bundle.
     */
    protected static void populateInstanceBundle(Bundle bundle, int dialogCode, int titleResId, String title, int messageResId, String message, int positiveButtonResId, int negativeButtonResId, int neutralButtonResId, boolean isCancelable) {
        // instance data
        bundle.putInt("com.valvovex.data.dialogCode", dialogCode);
        bundle.putInt("com.valvovex.data.dialogTitleResId", titleResId);
        bundle.putString("com.valvovex.data.dialogTitle", title);
        bundle.putInt("com.valvovex.data.dialogMessageResId", messageResId);
        bundle.putString("com.valvovex.data.dialogMessage", message);
        bundle.putInt("com.valvovex.data.dialogPositiveResId", positiveButtonResId);
        bundle.putInt("com.valvovex.data.dialogNegativeResId", negativeButtonResId);
        bundle.putInt("com.valvovex.data.dialogNeutralResId", neutralButtonResId);
        bundle.putBoolean("com.valvovex.data.dialogCancelable", isCancelable);
    }

    @Override
    public void onAttach(Context contextChained) {
        super.onAttach(contextChained);

        // setup listener
        if (contextChained instanceof ExtendedDialogFragment.EventListener) {
            // A listener already set through setEventListener takes precedence over the attaching
            // context.
            if (this.listener == null)
                this.listener = (ExtendedDialogFragment.EventListener) contextChained;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup message
        if (savedInstanceState == null) {
            if (this.getArguments() != null) {
                // A message resource id above zero wins over a literal message string. On
                // recreation the saved message is used instead, so text changed through
                // setDialogMessage survives.
                if (this.getArguments().getInt("com.valvovex.data.dialogMessageResId", 0) > 0)
                    this.dialogMessage = this.getString(this.getArguments().getInt("com.valvovex.data.dialogMessageResId"));
                else
                    this.dialogMessage = this.getArguments().getString("com.valvovex.data.dialogMessage");
            }
        } else
            this.dialogMessage = savedInstanceState.getString("com.valvovex.data.dialogMessage");

        // create contextThemeWrapper
        this.contextThemeWrapper = new ContextThemeWrapper(this.getContext(), R.style.Theme_CyreNix_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Subclass content is inflated first so that createDialog can place it below the message
        // in the frame.
        this.dialogContentView = this.inflateDialogContentView(this.getThemedLayoutInflater(), savedInstanceState);
        return this.createDialog(this.dialogContentView, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregistration in onPause, so a subscriber only receives events while it is
        // resumed.
        if (this.isEventSubscriber()) EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.valvovex.data.dialogMessage", this.dialogMessage);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.isEventSubscriber()) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference here means a listener given through setEventListener is lost
        // after detach, and must be set again or supplied by the next attaching context.
        this.listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back presses and outside touches on a cancelable dialog arrive here and are reported the
        // same way as the neutral button.
        if (this.listener != null) this.listener.onDialogCanceled(this.getDialogCode());
    }

    @Override
    public void onClick(View view) {
        // Handles the layout's own buttons, which createDialog wires to this method. Each press
        // runs its hook and then dismisses, because these are plain views and do not close the
        // dialog themselves.
        switch (view.getId()) {
            case R.id.button_negative:
                this.onNegativeButtonClicked();
                this.dismiss();
                break;
            case R.id.button_neutral:
                this.onNeutralButtonClicked();
                this.dismiss();
                break;
            case R.id.button_positive:
                this.onPositiveButtonClicked();
                this.dismiss();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handles the AlertDialog's standard buttons, which close the dialog on their own, so this
        // path does not dismiss.
        Utils.hideSoftKeyboard(this.getView(), this.getContext());

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                this.onPositiveButtonClicked();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.onNegativeButtonClicked();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                this.onNeutralButtonClicked();
                break;
        }
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
        // Updates the visible text only when a message view survived createDialog; a dialog built
        // without a message stores the new text but does not show it.
        if (this.messageView != null) this.messageView.setText(dialogMessage);
    }

    public void setEventListener(ExtendedDialogFragment.EventListener listener) {
        this.listener = listener;
    }

    public void setPositiveButtonEnabled(boolean isEnabled) {
        if (this.positiveButton != null) this.positiveButton.setEnabled(isEnabled);
    }

    protected boolean allowCancel() {
        // Defaults to cancelable when no arguments were set or the flag is absent.
        return this.getBooleanArgument("com.valvovex.data.dialogCancelable", true);
    }

    protected Dialog createDialog(View dialogContentView, Bundle savedInstanceState) {
        View frameView;
        TextView titleView;
        Button button;
        AlertDialog dialog;

        frameView = this.getThemedLayoutInflater().inflate(this.useNoScrollViewLayout() ? R.layout.dialog_no_scrollview : R.layout.dialog, null);

        // add title
        titleView = (TextView) frameView.findViewById(R.id.title);
        // A title resource id takes precedence over a title string; with neither, the title view
        // is hidden.
        if (this.getTitleResourceId() != 0) {
            titleView.setText(this.getTitleResourceId());
            titleView.setVisibility(View.VISIBLE);
        } else if (this.getTitle() != null) {
            titleView.setText(this.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else
            titleView.setVisibility(View.GONE);

        // get container & message reference
        this.dialogContentContainer = (ViewGroup) frameView.findViewById(R.id.dialog_content);
        this.messageView = (TextView) frameView.findViewById(R.id.message);
        if (this.getDialogMessage() != null) {
            this.messageView.setText(getDialogMessage());
            this.messageView.setVisibility(View.VISIBLE);
        } else {
            // Removing the view rather than hiding it, and nulling the field, keeps later
            // setDialogMessage calls from writing to a view that is no longer in the layout.
            this.dialogContentContainer.removeView(this.messageView);
            this.messageView = null;
        }

        // add content
        if (dialogContentView != null) this.dialogContentContainer.addView(dialogContentView);

        // add buttons
        if (this.getNeutralButtonResourceId() != 0) {
            button = (Button) frameView.findViewById(R.id.button_neutral);
            button.setText(this.getNeutralButtonResourceId());
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
        } else
            frameView.findViewById(R.id.button_neutral).setVisibility(View.GONE);
        if (this.getNegativeButtonResourceId() != 0) {
            button = (Button) frameView.findViewById(R.id.button_negative);
            button.setText(this.getNegativeButtonResourceId());
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
        } else
            frameView.findViewById(R.id.button_negative).setVisibility(View.GONE);
        if (this.getPositiveButtonResourceId() != 0) {
            button = (Button) frameView.findViewById(R.id.button_positive);
            button.setText(this.getPositiveButtonResourceId());
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);

            this.positiveButton = button;
        } else
            frameView.findViewById(R.id.button_positive).setVisibility(View.GONE);

        // create dialog
        dialog = this.createDialogBuilder().setView(frameView)
                .setCancelable(this.allowCancel()).create();
        this.setCancelable(this.allowCancel());
        dialog.setCanceledOnTouchOutside(this.allowCancel());

        // complete
        return dialog;
    }

    protected AlertDialog.Builder createDialogBuilder() {
        // Overridable to preconfigure the builder; it inherits the dialog theme from the wrapper
        // created in onCreate.
        return new AlertDialog.Builder(this.getContextThemeWrapper());
    }

    protected View getDialogContentView() {
        return this.dialogContentView;
    }

    protected String getDialogMessage() {
        return this.dialogMessage;
    }

    protected ContextThemeWrapper getContextThemeWrapper() {
        return this.contextThemeWrapper;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getArgument(String key, T defaultValue) {
        return this.getArguments() != null
                && this.getArguments().containsKey(key)
                ? (T) this.getArguments().get(key)
                : defaultValue;
    }

    protected boolean getBooleanArgument(String key, boolean defaultValue) {
        return this.getArguments() != null ?
                this.getArguments().getBoolean(key, defaultValue) :
                defaultValue;
    }

    protected Bundle getBundleArgument(String key) {
        return this.getArguments() != null ? this.getArguments().getBundle(key) : null;
    }

    protected int getDialogCode() {
        // Defaults to 0 when the arguments were not filled by populateInstanceBundle.
        return this.getIntArgument("com.valvovex.data.dialogCode", 0);
    }

    protected int getIntArgument(String key, int defaultValue) {
        return this.getArguments() != null ?
                this.getArguments().getInt(key, defaultValue) :
                defaultValue;
    }

    protected int getNegativeButtonResourceId() {
        return this.getIntArgument("com.valvovex.data.dialogNegativeResId", 0);
    }

    protected int getNeutralButtonResourceId() {
        return this.getIntArgument("com.valvovex.data.dialogNeutralResId", 0);
    }

    protected int getPositiveButtonResourceId() {
        return this.getIntArgument("com.valvovex.data.dialogPositiveResId", 0);
    }

    protected String getStringArgument(String key, String defaultValue) {
        return this.getArguments() != null ?
                this.getArguments().getString(key, defaultValue) :
                defaultValue;
    }

    protected String getTitle() {
        return this.getStringArgument("com.valvovex.data.dialogTitle", null);
    }

    protected Bundle createNegativeDialogDataBundle(View dialogContentView) {
        // Hook whose result is handed to onDialogNegativeAction; null by default.
        return null;
    }

    protected Bundle createPositiveDialogDataBundle(View dialogContentView) {
        return null;
    }

    protected int getTitleResourceId() {
        return this.getIntArgument("com.valvovex.data.dialogTitleResId", 0);
    }

    protected View inflateDialogContentView(LayoutInflater themedLayoutInflater, Bundle savedInstanceState) {
        // By default no content is added below the message; overrides receive the themed inflater.
        return null;
    }

    protected boolean isEventSubscriber() {
        // Returning true registers the fragment with the default EventBus from onResume until
        // onPause.
        return false;
    }

    protected LayoutInflater getThemedLayoutInflater() {
        // Created lazily and cached. It needs the theme wrapper, so it can only be used after
        // onCreate.
        if (this.themedLayoutInflater == null)
            this.themedLayoutInflater = (LayoutInflater) this.getContextThemeWrapper().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return this.themedLayoutInflater;
    }

    protected void onNegativeButtonClicked() {
        Bundle data;

        if (this.getDialogContentView() != null)
            Utils.hideSoftKeyboard(this.getDialogContentView(), this.getContext());

        if (this.listener != null) {
            // The bundle is built only when there is a listener to receive it.
            data = this.createNegativeDialogDataBundle(this.getDialogContentView());
            this.listener.onDialogNegativeAction(this.getDialogCode(), data);
        }
    }

    protected void onNeutralButtonClicked() {
        if (this.getDialogContentView() != null)
            Utils.hideSoftKeyboard(this.getDialogContentView(), this.getContext());

        // The neutral button is reported through onDialogCanceled, so the listener cannot tell it
        // apart from a cancel.
        if (this.listener != null) this.listener.onDialogCanceled(this.getDialogCode());
    }

    protected void onPositiveButtonClicked() {
        Bundle data;

        if (this.getDialogContentView() != null)
            Utils.hideSoftKeyboard(this.getDialogContentView(), this.getContext());

        if (this.listener != null) {
            data = this.createPositiveDialogDataBundle(this.getDialogContentView());
            this.listener.onDialogPositiveAction(this.getDialogCode(), data);
        }
    }

    protected boolean useNoScrollViewLayout() {
        // Returning true inflates the layout variant that has no scroll view around the content.
        return false;
    }

    //endregion


    //region Inner Classes

    public interface EventListener {

        void onDialogCanceled(int dialogCode);

        void onDialogNegativeAction(int dialogCode, Bundle data);

        void onDialogPositiveAction(int dialogCode, Bundle data);
    }

    /**
     * Empty implementations for listeners that only need some of the callbacks. As a non-static
     * inner class, it can only be instantiated with an enclosing ExtendedDialogFragment.
     */
    public class EventListenerAdapter implements ExtendedDialogFragment.EventListener {

        @Override
        public void onDialogCanceled(final int dialogCode) {

        }

        @Override
        public void onDialogNegativeAction(int dialogCode, Bundle data) {

        }

        @Override
        public void onDialogPositiveAction(int dialogCode, Bundle data) {

        }
    }

    //endregion

}
