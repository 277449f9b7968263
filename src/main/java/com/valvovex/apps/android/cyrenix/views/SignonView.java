package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.SignonInput;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

/**
 * Implements the sign-in view.
 */
public class SignonView extends LinearLayout implements FacebookCallback<LoginResult> {
    @BindView(R.id.edittext_username)                   EditText usernameField;
    @BindView(R.id.edittext_password)                   EditText passwordField;
    @BindView(R.id.textview_signon_error)               TextView signonErrorText;
    @BindView(R.id.button_signon)                       Button signOnButton;
    @BindView(R.id.textview_forgot_password_link)       TextView forgotPasswordLinkTextView;
    @BindView(R.id.layout_register_1)                   View registerLinkView1;
    @BindView(R.id.layout_register_2)                   View registerLinkView2;
    @BindView(R.id.button_fb_login)                     LoginButton fbLoginButton;
    @BindView(R.id.button_fb_login_alternate)           Button fbLoginButtonAlternate;
    @BindView(R.id.textview_or)                         TextView orTextView;
    @BindView(R.id.layout_tp_login)                     View tpLoginView;
    @BindView(R.id.button_gp_login)                     Button gpLoginButton;

    private EventListener listener;
    private boolean offlineMode;

    /**
     * Event listener.
     */
    public interface EventListener {
        /** Triggered whenever the username has been updated. */
        void onUsernameUpdated(String username);
        /** Triggered when the user indicates registration by pharmacy. */
        void onRegisterPharmacy();
        /** Triggered when the user indicates registration by individual.  */
        void onRegister();
        /** Triggered when the user requested a password reset email.  */
        void onRequestForgotPassword();
        /** Triggered when the user presses the facebook login button.  */
        void onRequestFacebookSignIn();
        /** Triggered when the user press Google login button. */
        void onRequestGoogleSignIn();
        /** Triggered when sign-on credentials are ready to be submitted. */
        void onSignon(SignonInput signonInput);
        /** Triggered when the facebook login succeeds. */
        void onFacebookSignInSuccess(AccessToken loginResult);
        /** Triggered when the user cancels the facebook login. */
        void onFacebookSignInCanceled();
        /** Triggered when the facebook login has encountered an exception. */
        void onFacebookSignInFailure(FacebookException exception);
        /** Triggered when the user initiates standard authentication.  */
        void onRequestSignIn();
    }

    /**
     * Constructor.
     */
    public SignonView(Context context) {
        super(context);
    }

    /**
     * Constructor.
     */
    public SignonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview has no bound fields and no login SDK state, so setup stops
        // here.
        if (isInEditMode()) return;

        ButterKnife.bind(this);
        // The button pair is made to match any existing login token right after binding.
        updateFacebookButtons();

        fbLoginButton.setReadPermissions("public_profile,email");

        // Both registration links start hidden. Only setAllowSwitchToRegistration or
        // setOfflineMode shows one.
        registerLinkView1.setVisibility(GONE);
        registerLinkView2.setVisibility(GONE);

        setErrorText(null);
    }

    @Override
    public void onCancel() {
        if (this.listener != null) {
            listener.onFacebookSignInCanceled();
        }
    }

    @Override
    public void onError(FacebookException exception) {
        String reason = exception.getMessage();
        // The exception message is put into the formatted error text and may be null.
        setErrorText(getResources().getString(R.string.error_fb_authentication_failed, reason));

        if (this.listener != null) {
            listener.onFacebookSignInFailure(exception);
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // After success the alternate button replaces the login button. A later tap then reuses
        // the current token instead of logging in again.
        fbLoginButton.setVisibility(GONE);
        fbLoginButtonAlternate.setVisibility(VISIBLE);

        AccessToken accessToken = loginResult.getAccessToken();
        if (this.listener != null) {
            listener.onFacebookSignInSuccess(accessToken);
            // Third-party sign-on passes no username and puts the provider token where form
            // sign-on puts the password. The first argument identifies the provider.
            listener.onSignon(new SignonInput.Simple("http://www.facebook.com", null, accessToken.getToken(), true));
        }
    }

    /**
     * Initializes the facebook login so that it will work in a fragments.
     */
    public void initializeFacebookLogin(Fragment fragment, CallbackManager fbCallbackManager) {
        if (fragment != null) {
            // Attaching the fragment lets the login result come back through that fragment rather
            // than the activity.
            fbLoginButton.setFragment(fragment);
        }
        // This view handles the success, cancel and error callbacks, so they only arrive once this
        // has run.
        fbLoginButton.registerCallback(fbCallbackManager, this);
    }

    /**
     * Match what facebook login does, so that we can re-login at any time.
     */
    public void initiateFacebookLogon() {
        // callOnClick runs the button's click handling directly, so login can start without a tap.
        fbLoginButton.callOnClick();
    }

    /**
     * Match what Google Plus login button does, so we can re-login at any time.
     */
    public void initiateGooglePlusLogon() {
        gpLoginButton.callOnClick();
    }

    /**
     * Sets the displayed error text based on the given reason.
     */
    public void onAuthenticationFailure(String reason) {
        setErrorText(reason);
    }

    /**
     * Invoked on successful authentication.
     */
    public void onAuthenticationSuccess() {

    }

    //<editor-fold desc="Google Sign-in">

    /**
     * Invoked when Google Sign-in returns a failure.
     * @param status    the result
     */
    public void onGoogleSignInFailure(Status status) {

    }

    /**
     * Invoked when Google Sign-in returns successfully.
     * @param account   the signed-in account
     */
    public void onGoogleSignInSuccess(GoogleSignInAccount account) {
        if (this.listener != null) {
            // Same form as the Facebook sign-on, using the Google ID token in the password
            // position.
            listener.onSignon(new SignonInput.Simple("http://www.google.com", null, account.getIdToken(), true));
        }
    }

    //</editor-fold>

    /**
     * Callback for when the user signs out.
     */
    public void onSignOut() {
        // This brings back the real login button, because the alternate one relies on a token that
        // sign-out no longer provides.
        fbLoginButton.setVisibility(VISIBLE);
        fbLoginButtonAlternate.setVisibility(GONE);
        fbLoginButton.setReadPermissions("public_profile,email");
    }

    /**
     * Resets the form fields.
     */
    public void resetForm() {
        usernameField.setText(null);
        passwordField.setText(null);
    }

    /**
     * Allows or disallows access to the forgot-password link.
     */
    public void setAllowForgotPassword(boolean status) {
        if (status) {
            forgotPasswordLinkTextView.setVisibility(VISIBLE);
        } else {
            forgotPasswordLinkTextView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing.
     */
    public void setAllowSwitchToPharmacyRegistration(boolean status) {
    }

    /**
     * Allows or disallows third-party login providers.
     */
    public void setAllowThirdPartySignon(boolean status) {
        if (status) {
            tpLoginView.setVisibility(VISIBLE);
            orTextView.setVisibility(VISIBLE);
        } else {
            tpLoginView.setVisibility(GONE);
            orTextView.setVisibility(GONE);
        }
    }

    /**
     * Allows or disallows switching to the registration link.
     */
    public void setAllowSwitchToRegistration(boolean status, boolean pharmacyRegistration) {
        if (status) {
            if (pharmacyRegistration) {
                registerLinkView1.setVisibility(GONE);
                registerLinkView2.setVisibility(VISIBLE);
            } else {
                registerLinkView1.setVisibility(VISIBLE);
                registerLinkView2.setVisibility(GONE);
            }
        } else {
            registerLinkView1.setVisibility(GONE);
            registerLinkView2.setVisibility(GONE);
        }
    }

    /**
     * Indicates whether or not the username field may be updated.
     */
    public void setAllowUpdateUsername(boolean status) {
        Utils.setFieldWritable(usernameField, status);
    }

    /**
     * Sets the text of the signon error.
     */
    public void setErrorText(CharSequence errorText) {
        // Null or blank text hides the error area completely instead of showing an empty line.
        if (Utils.isNotBlank(errorText)) {
            signonErrorText.setText(errorText);
            signonErrorText.setVisibility(VISIBLE);
        } else {
            signonErrorText.setText(null);
            signonErrorText.setVisibility(GONE);
        }
    }

    /**
     * Sets the event listener for this view.
     */
    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the offline mode for this view.  When offline, third-party and display switching are not allowed.
     */
    public void setOfflineMode(boolean status) {
        // Offline hides third-party login, forgot-password and both registration links. Going
        // online shows the second link, the same one setAllowSwitchToRegistration shows for
        // pharmacy registration.
        if (status) {
            tpLoginView.setVisibility(GONE);
            orTextView.setText(R.string.text_signin_for_offline);
            forgotPasswordLinkTextView.setVisibility(GONE);
            registerLinkView1.setVisibility(GONE);
            registerLinkView2.setVisibility(GONE);
        } else {
            tpLoginView.setVisibility(VISIBLE);
            orTextView.setText(R.string.text_signreg_or);
            forgotPasswordLinkTextView.setVisibility(VISIBLE);
            registerLinkView1.setVisibility(GONE);
            registerLinkView2.setVisibility(VISIBLE);
        }
        this.offlineMode = status;
    }

    /**
     * Sets the username for the form.
     */
    public void setUsername(String username) {
        usernameField.setText(username);
        // The username is already filled in, so focus moves to the password field and the keyboard
        // is requested implicitly.
        passwordField.requestFocus();

        InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Updates the facebook link button state.
     */
    public void updateFacebookButtons() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token is treated the same as no token, so the real login button is shown.
        if (accessToken == null || accessToken.isExpired()) {
            fbLoginButton.setVisibility(VISIBLE);
            fbLoginButtonAlternate.setVisibility(GONE);
        } else {
            fbLoginButton.setVisibility(GONE);
            fbLoginButtonAlternate.setVisibility(VISIBLE);
        }
    }

    private void createObservableEventListener() {
    }

    /**
     * Handles the sign-on button being pressed.
     */
    private void onSignOnClicked() {
        // Input is trimmed, so whitespace alone counts as missing. Only the first missing field
        // gets an error before returning.
        if (Utils.isBlank(usernameField.getText().toString().trim())) {
            usernameField.setError(getContext().getString(R.string.error_username_required));
            return;
        }
        if (Utils.isBlank(passwordField.getText().toString().trim())) {
            passwordField.setError(getContext().getString(R.string.error_password_required));
            return;
        }
        Utils.hideSoftKeyboard(getRootView(), getContext());
        // With no listener the click only validates and hides the keyboard. Otherwise
        // onRequestSignIn always comes before onSignon.
        if (listener != null) {
            setErrorText(null);
            listener.onRequestSignIn();
            listener.onSignon(new SignonInput.Simple("http://cyrenix.com", Utils.getFieldValue(usernameField), Utils.getFieldValue(passwordField), true));
        }
    }

    @OnClick(R.id.button_fb_login)
    void onFacebookLoginButtonClicked() {
        if (this.listener != null) {
            listener.onRequestFacebookSignIn();
        }
    }

    @OnClick(R.id.button_fb_login_alternate)
    void onFacebookAlternateLoginButtonClicked() {
        if (this.listener != null) {
            listener.onRequestFacebookSignIn();

            // no sign-in necessary, as we are already logged in
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            listener.onSignon(new SignonInput.Simple("http://www.facebook.com", null, accessToken.getToken(), true));
        }
    }

    @OnClick(R.id.button_gp_login)
    void onGooglePlusLoginButtonClicked() {
        if (this.listener != null) {
            listener.onRequestGoogleSignIn();
        }
    }

    @OnClick(R.id.button_signon)
    void onSignOnButtonClicked() {
        onSignOnClicked();
    }

    /**
     * Both registration links call onRegister. onRegisterPharmacy is not called from this class.
     */
    @OnClick({ R.id.layout_register_1, R.id.layout_register_2 })
    void onRegisterLinkViewClicked() {
        if (this.listener != null) {
            listener.onRegister();
        }
    }

    @OnTextChanged(value={R.id.edittext_username, R.id.edittext_password}, callback= OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterUsernamePasswordEditTextChanged(Editable editable) {
        // The button is enabled only while both fields pass the required check. Any edit also
        // clears a previous sign-on error.
        boolean status = Utils.checkRequiredFields(usernameField, passwordField);
        signOnButton.setEnabled(status);
        setErrorText(null);
    }

    @OnClick(R.id.textview_forgot_password_link)
    void onForgotPasswordLinkClicked() {
        if (this.listener != null) {
            listener.onRequestForgotPassword();
        }
    }
}
