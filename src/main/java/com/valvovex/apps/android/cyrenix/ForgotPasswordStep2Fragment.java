/*
 * Runs the second step of a password reset as a fragment inside a host that handles the request.
 * Text watchers on the OTP, password and confirmation fields re-check the set-password button on
 * every edit and hide the last error. A click hands the OTP and new password to the host through
 * EventListener, and the host answers through onPasswordChangeSuccess or showErrorMessage. The
 * binding exists only between onCreateView and onDestroyView, and the listener only while
 * attached, so every callback checks them for null.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.databinding.FragmentForgotPasswordStep2Binding;
import com.valvovex.apps.android.cyrenix.helpers.EditTextValidator;
import com.valvovex.apps.android.cyrenix.helpers.PasswordValidator;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

/**
 * Step 2 of password reset. The user enters the OTP that was sent and a new password twice; the
 * button is enabled once the OTP is there and both passwords are valid and equal. The host must
 * implement EventListener.
 */
public class ForgotPasswordStep2Fragment extends Fragment implements View.OnClickListener {

    //region events

    public interface EventListener {
        /**
         * Forwarded from onPasswordChangeSuccess, only while the host is still attached.
         */
        void onForgotPassword2Success();

        /**
         * The confirmation is not passed on: the button can only be enabled when both password
         * fields hold the same text.
         */
        void onRequestUpdatePassword(String otp, String password);
    }

    //endregion

    //region EditText change listeners

    private class MyTextChangedListener extends EditTextValidator.EditTextClearErrorOnTextChangeValidator {
        public MyTextChangedListener(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit re-evaluates the button and hides the last error.
            super.afterTextChanged(s);
            updateSetPasswordButtonState();
            binding.textviewError.setVisibility(View.GONE);
        }
    }

    /**
     * The super call runs before the button check, so whatever the base validator does to the
     * field's error is in place when updateSetPasswordButtonState reads getError.
     */
    private class MyPasswordValidator extends PasswordValidator {
        public MyPasswordValidator(EditText editText, Context context) {
            super(editText, context);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            updateSetPasswordButtonState();
            binding.textviewError.setVisibility(View.GONE);
        }
    }

    //endregion

    //region public methods

    public static ForgotPasswordStep2Fragment newInstance() {
        ForgotPasswordStep2Fragment fragment = new ForgotPasswordStep2Fragment();
        return fragment;
    }

    //endregion

    //region functions required by superclass

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EventListener) {
            // The host is kept for onClick and onPasswordChangeSuccess, and cleared in onDetach.
            listener = (EventListener) context;
        } else {
            // Attaching to a host without the interface fails at once instead of at the first
            // click.
            throw new RuntimeException(context.toString()
                    + " must implement " + EventListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds the returned root itself.
        binding = FragmentForgotPasswordStep2Binding.inflate(inflater, container, false);

        binding.edittextOtp.addTextChangedListener(new MyTextChangedListener(binding.edittextOtp));
        binding.edittextPassword.addTextChangedListener(
                new MyPasswordValidator(binding.edittextPassword, getContext()));
        binding.edittextPasswordConfirm.addTextChangedListener(
                new MyTextChangedListener(binding.edittextPasswordConfirm));
        binding.buttonSetPassword.setOnClickListener(this);

        // On a fresh view the error message starts hidden until the password change fails.
        if (savedInstanceState == null) {
            binding.textviewError.setVisibility(View.GONE);
        }
        // The watchers fire only on later edits, so the button gets its first state here; with
        // empty fields checkRequiredFields keeps it disabled.
        updateSetPasswordButtonState();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Late calls to showErrorMessage or updateSetPasswordButtonState then return early instead
        // of touching views that are gone.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A click or success report after detach does nothing.
        listener = null;
    }

    //endregion

    //region Listener and event callbacks

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_set_password) {
            onSetPasswordButtonClicked();
        }
    }

    //endregion

    //region public callbacks

    public void onPasswordChangeSuccess() {
        if (listener != null) {
            listener.onForgotPassword2Success();
        }
    }

    public void showErrorMessage(String message) {
        if (binding == null) {
            return;
        }
        binding.textviewError.setText(message);
        binding.textviewError.setVisibility(View.VISIBLE);
    }

    //endregion

    //region private methods

    private void onSetPasswordButtonClicked() {
        // The keyboard is hidden even when no listener is attached.
        Utils.hideSoftKeyboard(getView(), getContext());
        if (this.listener != null) {
            listener.onRequestUpdatePassword(Utils.getFieldValue(binding.edittextOtp),
                    Utils.getFieldValue(binding.edittextPassword));
        }
    }

    private void updateSetPasswordButtonState() {
        if (binding == null) {
            return;
        }
        // For example, OTP "1234", password "Secret1" and confirmation "Secret2" give false
        // because the two values differ. With a confirmation of "Secret1", the button is enabled
        // only if the password field shows no error.
        boolean enabled = Utils.checkRequiredFields(binding.edittextOtp, binding.edittextPassword,
                binding.edittextPasswordConfirm)
                && Utils.isBlank(binding.edittextPassword.getError())
                && Utils.getFieldValue(binding.edittextPassword)
                        .equals(Utils.getFieldValue(binding.edittextPasswordConfirm));
        binding.buttonSetPassword.setEnabled(enabled);
    }

    //endregion

    //region members

    public static final String TAG =
            (ForgotPasswordStep2Fragment.class.getPackage().getName() + ".ForgotPasswordStep2Fragment");

    private EventListener listener;

    private FragmentForgotPasswordStep2Binding binding;

    //endregion
}
