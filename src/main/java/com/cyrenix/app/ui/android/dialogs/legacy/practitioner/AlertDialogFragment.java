/*
 * Dialog fragment that shows a message and up to three buttons, all configured through the
 * argument bundle its Builder fills. The inner Dialog reads those arguments in onCreate, hides
 * each button whose label id is 0 and labels the others. Positive and negative taps report the
 * dialog code and user data to the delegate, if one is set, and then dismiss. The neutral button
 * only dismisses. The Legacy types pair a DialogViewModel.Config with an observer that receives an
 * object exposing a Maybe<Boolean>.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.annotations.HasInstanceState;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.DialogFragmentBase;

import io.reactivex.Maybe;

public class AlertDialogFragment extends DialogFragmentBase {
    public static final String TAG = AlertDialogFragment.class.getName();


    /**
     * On positive and negative clicks the fragment casts its delegate to this interface, so a
     * delegate that does not implement it causes a ClassCastException.
     */
    public interface Delegate extends DialogFragmentBase.Delegate {
        void onAlertDialogNegativeButtonClicked(final int dialogCode,
                                                final Bundle userData);
        void onAlertDialogPositiveButtonClicked(final int dialogCode,
                                                final Bundle userData);
    }

    /**
     * Both callbacks do nothing, so a subclass overrides only the one it needs.
     */
    public static class DelegateAdapter extends DialogFragmentBase.DelegateAdapter
                                        implements Delegate {

        @Override
        public void onAlertDialogNegativeButtonClicked(final int dialogCode,
                                                       final Bundle userData) {

        }

        @Override
        public void onAlertDialogPositiveButtonClicked(final int dialogCode,
                                                       final Bundle userData) {

        }
    }

    public static class Builder extends DialogFragmentBase.Builder {
        /**
         * The positive label starts as R.string.text_ok, so a dialog built without
         * setPositiveButtonResId still shows an OK button. Negative and neutral labels start unset
         * and stay hidden.
         */
        public Builder(final int dialogCode) {
            super(dialogCode);
            this.argumentsBundle.putInt(BUNDLEKEY_DIALOG_POSITIVERESID, R.string.text_ok);
        }

        @Override
        protected DialogFragmentBase createDialogFragment() {
            return new AlertDialogFragment();
        }

        /**
         * A message resource id above 0, if also set, takes precedence over this string (see
         * getDialogMessage).
         */
        public Builder setDialogMessage(final String message) {
            this.argumentsBundle.putString(BUNDLEKEY_DIALOGMESSAGE, message);
            return this;
        }

        public Builder setDialogMessageResId(final int resId) {
            this.argumentsBundle.putInt(BUNDLEKEY_DIALOGMESSAGERESID, resId);
            return this;
        }

        public Builder setNegativeButtonResId(final int resId) {
            this.argumentsBundle.putInt(BUNDLEKEY_DIALOG_NEGATIVERESID, resId);
            return this;
        }

        public Builder setNeutralButtonResId(final int resId) {
            this.argumentsBundle.putInt(BUNDLEKEY_DIALOG_NEUTRALRESID, resId);
            return this;
        }

        /**
         * Passing 0 restores the OK label instead of hiding the button, so this setter cannot hide
         * the positive button.
         */
        public Builder setPositiveButtonResId(final int resId) {
            this.argumentsBundle.putInt(BUNDLEKEY_DIALOG_POSITIVERESID,
                                        ((resId == 0) ? R.string.text_ok : resId));
            return this;
        }
    }


    /**
     * These keys are shared by Builder and the private getters, and the Builder stores its values
     * under them. A key that differs between writer and reader silently falls back to the getter's
     * default.
     */
    private static final String BUNDLEKEY_DIALOGMESSAGE = "com.valvovex.data.dialogMessage";
    private static final String BUNDLEKEY_DIALOGMESSAGERESID = "com.valvovex.data.dialogMessageResId";
    private static final String BUNDLEKEY_DIALOG_NEUTRALRESID = "com.valvovex.data.dialogNeutralResId";
    private static final String BUNDLEKEY_DIALOG_POSITIVERESID = "com.valvovex.data.dialogPositiveResId";
    private static final String BUNDLEKEY_DIALOG_NEGATIVERESID = "com.valvovex.data.dialogNegativeResId";


    /**
     * Holds a DialogViewModel.Config and its LegacyObserver in final fields. Neither is checked
     * for null.
     */
    public static class LegacyConfigAndObserver {
        public final com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel.Config config;
        public final LegacyObserver observer;

        public LegacyConfigAndObserver(final com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel.Config config,
                                       final LegacyObserver observer) {
            this.config = config;
            this.observer = observer;
        }
    }

    public interface LegacyObservable {
        Maybe<Boolean> response();
    }

    public interface LegacyObserver {
        void observe(final LegacyObservable twinObservable);
    }


    @Override
    protected DialogFragmentBase.Dialog createDialog(final Context context) {
        return new Dialog(context);
    }

    /**
     * The resource id takes precedence only when it is above 0. For example, id 0 with message
     * "Saved" returns "Saved", while a nonzero id returns getString(id) even if a message string
     * exists. With neither set, null is returned and passed to setText.
     */
    private String getDialogMessage() {
        final int dialogMessageResId = getIntArgument(BUNDLEKEY_DIALOGMESSAGERESID, 0);
        return ((dialogMessageResId > 0) ?
                getString(dialogMessageResId) :
                getStringArgument(BUNDLEKEY_DIALOGMESSAGE, null));
    }

    /**
     * The default of 0 means no button, and Dialog.onCreate hides the button in that case.
     */
    private int getNegativeButtonResourceId() {
        return getIntArgument(BUNDLEKEY_DIALOG_NEGATIVERESID, 0);
    }

    private int getNeutralButtonResourceId() {
        return getIntArgument(BUNDLEKEY_DIALOG_NEUTRALRESID, 0);
    }

    private int getPositiveButtonResourceId() {
        return getIntArgument(BUNDLEKEY_DIALOG_POSITIVERESID, 0);
    }


    @HasInstanceState
    class Dialog extends DialogFragmentBase.Dialog {
        @BindView(R.id.textview)
        TextView textView;

        @BindView(R.id.button_neutral)
        Button neutralButton;

        @BindView(R.id.button_negative)
        Button negativeButton;

        @BindView(R.id.button_positive)
        Button positiveButton;

        Dialog(final Context context) {
            super(context);
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            this.textView.setText(getDialogMessage());

            // Visibility is set in both branches, so the button's state never depends on its
            // visibility in the layout.
            if(0 != getNeutralButtonResourceId()) {
                this.neutralButton.setVisibility(View.VISIBLE);
                this.neutralButton.setText(getNeutralButtonResourceId());
            }
            else {
                this.neutralButton.setVisibility(View.GONE);
            }

            if(0 != getNegativeButtonResourceId()) {
                this.negativeButton.setVisibility(View.VISIBLE);
                this.negativeButton.setText(getNegativeButtonResourceId());
            }
            else {
                this.negativeButton.setVisibility(View.GONE);
            }

            if(0 != getPositiveButtonResourceId()) {
                this.positiveButton.setVisibility(View.VISIBLE);
                this.positiveButton.setText(getPositiveButtonResourceId());
            }
            else {
                this.positiveButton.setVisibility(View.GONE);
            }
        }

        /**
         * The layout must contain textview and all three button ids, or the binding throws.
         */
        @Override
        protected int getLayoutResId() {
            return R.layout.dialog_alert;
        }


        /**
         * Neutral has no delegate callback, so the delegate is not told about this tap.
         */
        @OnClick(R.id.button_neutral)
        void onNeutralButtonClicked() {
            dismiss();
        }

        @OnClick(R.id.button_negative)
        void onNegativeButtonClicked() {
            // The delegate is called before dismiss, so the callback runs while the dialog is
            // still showing. With no delegate the tap only dismisses.
            if(null != AlertDialogFragment.this.delegate) {
                ((Delegate)AlertDialogFragment.this.delegate)
                        .onAlertDialogNegativeButtonClicked(AlertDialogFragment.this.getDialogCode(),
                                                            AlertDialogFragment.this.getUserData());
            }

            dismiss();
        }

        @OnClick(R.id.button_positive)
        void onPositiveButtonClicked() {
            // Same order as the negative button: the delegate is notified first, then the dialog
            // is dismissed.
            if(null != AlertDialogFragment.this.delegate) {
                ((Delegate)AlertDialogFragment.this.delegate)
                        .onAlertDialogPositiveButtonClicked(AlertDialogFragment.this.getDialogCode(),
                                                            AlertDialogFragment.this.getUserData());
            }

            dismiss();
        }
    }
}
