/*
 * Registration form in a scroll view that offers sign-up with first name, last name, username,
 * password and phone, or through Facebook or Google. onFinishInflate finds the child views and
 * restricts the phone field to the stored country. Outside the layout editor it also attaches
 * click and text listeners. Each field edit, phone readiness change and password check reruns
 * updateRegisterButtonState. Clicks and sign-in results go to an optional EventListener, usually
 * with a RegistrationInput. initializeFacebookRegister must be called for Facebook login results
 * to reach this view.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.helpers.PasswordValidator;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

public class RegistrationView extends ScrollView implements View.OnClickListener, FacebookCallback<LoginResult>, PhoneNumberView.OnPhoneNumberReadyChangeListener{

    private Button registerButton;
    private LoginButton fbRegisterButton;
    private Button fbRegisterButtonAlternate;
    private Button gpRegisterButton;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText usernameField;
    private EditText passwordField;
    private PhoneNumberView phoneField;
    private TextView errorTextView;
    private EventListener listener;

    /**
     * One watcher instance serves the first name, last name and username fields. The password
     * field gets its own validator instead.
     */
    private TextWatcher enableRegisterButtonTextWatcher = new TextWatcherAdapter(){
        @Override
        public void afterTextChanged(Editable editable) {
            updateRegisterButtonState();

        }
    };

    public RegistrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegistrationView(Context context) {
        super(context);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The country is read first because the phone field is restricted to it right after
        // lookup.
        String country = PreferencesHelper.getCountry(CyreNixApplication.instance().getEnvironments(), getContext());

        fbRegisterButton = (LoginButton)findViewById(R.id.button_fb_register);
        fbRegisterButtonAlternate = (Button)findViewById(R.id.button_fb_register_alternate);
        gpRegisterButton = (Button)findViewById(R.id.button_gp_register);
        firstNameField = (EditText)findViewById(R.id.edittext_firstname);
        lastNameField = (EditText)findViewById(R.id.edittext_lastname);
        usernameField = (EditText)findViewById(R.id.edittext_username);
        passwordField = (EditText)findViewById(R.id.edittext_password);

        phoneField = findViewById(R.id.phone);
        phoneField.setRestrictToCountry(country);
        phoneField.setHint(R.string.text_phone);

        errorTextView = (TextView)findViewById(R.id.textview_registration_error);
        registerButton = (Button)findViewById(R.id.button_register);

        // isInEditMode is true in the layout preview. The Facebook session lookup and all listener
        // wiring therefore run only on a device.
        if (!isInEditMode()){
            // Offer the alternate button when a valid Facebook session already exists
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A missing or expired token shows the standard login button. A live token shows the
            // alternate button, which registers with that token without a new login.
            if (accessToken == null || accessToken.isExpired()){
                fbRegisterButton.setVisibility(VISIBLE);
                fbRegisterButtonAlternate.setVisibility(GONE);
            }
            else{
                fbRegisterButton.setVisibility(GONE);
                fbRegisterButtonAlternate.setVisibility(VISIBLE);
            }

            registerButton.setOnClickListener(this);
            // The standard button both handles Facebook login, through the callback registered in
            // initializeFacebookRegister, and gets this click listener. A tap on it also tells the
            // listener that Facebook registration was requested.
            fbRegisterButton.setReadPermissions("public_profile,email");
            fbRegisterButton.setOnClickListener(this);
            fbRegisterButtonAlternate.setOnClickListener(this);
            gpRegisterButton.setOnClickListener(this);
            firstNameField.addTextChangedListener(enableRegisterButtonTextWatcher);
            lastNameField.addTextChangedListener(enableRegisterButtonTextWatcher);
            usernameField.addTextChangedListener(enableRegisterButtonTextWatcher);
            passwordField.addTextChangedListener(new MyPasswordValidator(passwordField, getContext()));
            phoneField.setOnPhoneNumberReadyChangeListener(this);

            TextView signonTextView = (TextView)findViewById(R.id.button_signon);
            Utils.underlineTextView(signonTextView);
            signonTextView.setOnClickListener(this);
        }
    }

    public void allowReceiveNotifications(boolean allow){
    }

    @Override
    public void onCancel() {

        if (listener != null){
            listener.onFacebookSignInCanceled();
        }
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden for every click, before dispatching on the view id.
        Utils.hideSoftKeyboard(getRootView(), getContext());

        switch (v.getId()){
            case R.id.button_register:
                onRegisterClicked();
                break;
            case R.id.button_signon:
                if (listener != null){
                    listener.onSignon();
                }
                break;
            case R.id.button_gp_register:
                if (listener != null){
                    listener.onRequestGoogleRegister();
                }
                break;
            case R.id.button_fb_register:
                if (listener != null){
                    listener.onRequestFacebookRegister();
                }
                break;
            // The alternate button skips the Facebook login flow. It reports the request and then
            // registers at once with the current access token.
            case R.id.button_fb_register_alternate:
                if (listener != null){
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    listener.onRequestFacebookRegister();
                    // Third-party registrations carry only a provider string and the provider
                    // token. The token sits in the slot that holds the password for a form
                    // registration, and the names, username and phone are null with the flag
                    // false.
                    listener.onRegister(new RegistrationInput.Simple("http://www.facebook.com", null, null, null, accessToken.getToken(), null, null, false));
                }

                break;

        }
    }

    @Override
    public void onError(FacebookException e) {
        // The Facebook exception message is formatted into the registration-failed string and
        // shown to the user. The listener is then told as well.
        errorTextView.setText(getResources().getString(R.string.error_fb_registration_failed, e.getMessage()));
        errorTextView.setVisibility(VISIBLE);

        if (listener != null){
            listener.onFacebookSignInFailure(e);
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // After a successful login the standard button is swapped for the alternate one, the same
        // state onFinishInflate picks for a live token. The token is then sent for registration.
        fbRegisterButton.setVisibility(View.GONE);
        fbRegisterButtonAlternate.setVisibility(View.VISIBLE);
        AccessToken accessToken = loginResult.getAccessToken();

        if (listener != null){
            listener.onFacebookSignInSuccess(accessToken);
            listener.onRegister(new RegistrationInput.Simple("http://www.facebook.com", null, null, null, accessToken.getToken(), null, null, false));
        }
    }

    /**
     * Must be called before the user taps the standard Facebook button, or its login result has no
     * callback here. The fragment is set only when one is given.
     */
    public void initializeFacebookRegister(Fragment fragment, CallbackManager callbackManager){
        if (fragment != null) {
            fbRegisterButton.setFragment(fragment);
        }
        fbRegisterButton.registerCallback(callbackManager, this);
    }

    /**
     * Google registration passes the account's ID token in the same slot that Facebook
     * registration uses for its access token.
     */
    public void onGoogleSignInSuccess(GoogleSignInAccount account){
        if (listener != null){
            listener.onRegister(new RegistrationInput.Simple("http://www.google.com", null, null, null, account.getIdToken(), null, null, false));
        }
    }

    public void onGoogleSignInFailure(Status status){

    }

    @Override
    public void onPhoneNumberReadyChange(boolean ready, PhoneNumber phoneNumber) {
        updateRegisterButtonState();
    }

    public void setErrorMessage(String errorMessage){
        errorTextView.setText(errorMessage);
        errorTextView.setVisibility(VISIBLE);
    }

    public void setEventListener(EventListener listener){
        this.listener = listener;
    }

    public void setPhone(String number){
        PhoneNumber phoneNumber = PhoneNumber.parse(number, getContext());
        phoneField.setPhoneNumber(phoneNumber);
    }

    private void onRegisterClicked(){

        // Any earlier error is hidden first. Nothing is sent when no listener is set.
        Utils.hideSoftKeyboard(this, getContext());

        errorTextView.setVisibility(GONE);

        if (listener != null) {

            // The listener hears onRequestRegister before onRegister receives the input. The final
            // flag is true only when Google Play services report SUCCESS on this device.
            listener.onRequestRegister();

            listener.onRegister
            (
                new RegistrationInput.Simple(
                        "http://cyrenix.com",
                        Utils.getFieldValue(firstNameField),
                        Utils.getFieldValue(lastNameField),
                        Utils.getFieldValue(usernameField),
                        Utils.getFieldValue(passwordField),
                        phoneField.getPhoneNumber().toString(),
                        null,
                        (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS)
                )
            );

        }

    }

    private void updateRegisterButtonState(){
        // Enabled only when Utils.checkRequiredFields accepts the four text fields, the phone
        // number is ready and the password field shows no error. For example, with every field
        // filled but a password error set, the button stays disabled.
        registerButton.setEnabled(
                Utils.checkRequiredFields(firstNameField, lastNameField, usernameField, passwordField) &&
                phoneField.isPhoneNumberReady() &&
                Utils.isBlank(passwordField.getError())
        );

        // Any error shown is hidden on each recheck, so editing after a failed registration clears
        // the message.
        errorTextView.setVisibility(GONE);
    }

    public interface EventListener{
        void onRequestRegister();

        void onRegister(RegistrationInput input);

        void onRequestFacebookRegister();

        void onFacebookSignInSuccess(AccessToken accessToken);

        void onFacebookSignInCanceled();

        void onFacebookSignInFailure(FacebookException e);

        void onSignon();

        void onRequestGoogleRegister();
    }

    private class MyPasswordValidator extends PasswordValidator{

        public MyPasswordValidator(EditText editText, Context context){
            super(editText, context);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // super runs first so that any error the validator sets on the password field is in
            // place before updateRegisterButtonState reads it. In the other order, the button
            // would be judged on the previous keystroke's error.
            super.afterTextChanged(editable);

            updateRegisterButtonState();
        }
    }

}
