/*
 * Collects the details needed to finish signing up through a third-party provider. Provider,
 * token, names and email arrive as arguments through newInstance. The user confirms or fills in
 * first name, last name and phone number, and a register click hands a RegistrationInput to the
 * host's EventListener. The register buttons stay disabled until both name fields pass the
 * required check and the phone view reports a ready number; the text watcher and the phone-ready
 * callback both recompute that state. The host reports a failed attempt through
 * onRegistrationFailure, and the error text stays visible until the next edit or click.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.TextWatcherAdapter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.PhoneNumberView;

public class ThirdPartyProviderRegistrationDialogFragment extends ExtendedDialogFragment
    implements View.OnClickListener, PhoneNumberView.OnPhoneNumberReadyChangeListener {

    public static final String TAG = "com.valvovex.apps.android.cyrenix.ThirdPartyProviderRegistrationDialogFragment";

    /**
     * Every input goes into the arguments bundle so it survives fragment recreation. The
     * dialogCode key is a literal, not one of this class's constants.
     */
    public static ThirdPartyProviderRegistrationDialogFragment newInstance(int dialogCode,
                                                                           int dialogTitleResId,
                                                                           String provider,
                                                                           String providerToken,
                                                                           String firstName,
                                                                           String lastName,
                                                                           String emailAddress) {
        final ThirdPartyProviderRegistrationDialogFragment fragment = new ThirdPartyProviderRegistrationDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("com.valvovex.data.dialogCode", dialogCode);
        arguments.putInt(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_TITLERESID, dialogTitleResId);
        arguments.putString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_PROVIDER, provider);
        arguments.putString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_TOKEN, providerToken);
        arguments.putString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_FIRSTNAME, firstName);
        arguments.putString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_LASTNAME, lastName);
        arguments.putString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_EMAIL, emailAddress);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * These views are assigned in inflateDialogContentView and used by every later method, so
     * inflation must have run before createDialog, clicks or callbacks.
     */
    private Button registerButtonFacebook;
    private Button registerButtonGooglePlus;
    private TextView errorTextView;
    private EditText firstNameField;
    private EditText lastNameField;
    private PhoneNumberView phoneView;

    /**
     * Set in onAttach and cleared in onDetach, so a register click after detachment does nothing.
     */
    private ThirdPartyProviderRegistrationDialogFragment.EventListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ThirdPartyProviderRegistrationDialogFragment.EventListener) {
            this.listener = (ThirdPartyProviderRegistrationDialogFragment.EventListener)context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement " + ThirdPartyProviderRegistrationDialogFragment.EventListener.class.getSimpleName());
        }
    }

    @Override
    protected View inflateDialogContentView(LayoutInflater inflater,
                                            Bundle savedInstanceState) {
        final View dialogContentView = inflater.inflate(R.layout.dialogcontent_thirdpartyprovider_register, null);
        // The stored country is passed to the phone view below as its restriction.
        final String isoCountry = PreferencesHelper.getCountry(CyreNixApplication.instance().getEnvironments(), getContext());

        ((TextView)dialogContentView.findViewById(R.id.title)).setText(getArguments().getInt(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_TITLERESID, R.string.text_verify_facebook_registration));

        this.firstNameField = (EditText)dialogContentView.findViewById(R.id.edittext_firstname);
        // Both name fields share one watcher, so any edit re-evaluates the buttons. The watcher is
        // a field initialised at construction, so it already exists here even though it is
        // declared at the end of the class.
        this.firstNameField.addTextChangedListener(this.enableRegisterButtonTextWatcher);

        this.lastNameField = (EditText)dialogContentView.findViewById(R.id.edittext_lastname);
        this.lastNameField.addTextChangedListener(this.enableRegisterButtonTextWatcher);

        this.phoneView = (PhoneNumberView)dialogContentView.findViewById(R.id.phone);
        this.phoneView.setRestrictToCountry(isoCountry);
        this.phoneView.setHint(R.string.text_phone);
        // Readiness changes come back through onPhoneNumberReadyChange, which re-evaluates the
        // buttons.
        this.phoneView.setOnPhoneNumberReadyChangeListener(this);

        this.errorTextView = (TextView)dialogContentView.findViewById(R.id.textview_registration_error);
        // Stays hidden until the host calls onRegistrationFailure.
        this.errorTextView.setVisibility(View.GONE);

        this.registerButtonFacebook = (Button)dialogContentView.findViewById(R.id.button_fb_register);
        this.registerButtonFacebook.setOnClickListener(this);

        this.registerButtonGooglePlus = (Button)dialogContentView.findViewById(R.id.button_gp_register);
        this.registerButtonGooglePlus.setOnClickListener(this);

        return dialogContentView;
    }

    @Override
    protected Dialog createDialog(View dialogContentView, Bundle savedInstanceState) {
        final Dialog dialog = super.createDialog(dialogContentView, savedInstanceState);

        final String provider = getArguments().getString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_PROVIDER);
        // The provider argument decides which single register button is visible. A value matching
        // neither case leaves both buttons as the layout set them.
        switch (provider) {
            case "http://www.facebook.com":
                this.registerButtonFacebook.setVisibility(View.VISIBLE);
                this.registerButtonGooglePlus.setVisibility(View.GONE);
                break;
            case "http://www.google.com":
                this.registerButtonFacebook.setVisibility(View.GONE);
                this.registerButtonGooglePlus.setVisibility(View.VISIBLE);
                break;
        }

        // Prefilling and initial focus run only on first creation, so after recreation the
        // arguments do not overwrite the restored field state.
        if (savedInstanceState == null) {
            // Tracks whether an earlier field already took focus, so focus lands on the first
            // empty field in the order first name, last name, phone. For example, with a first
            // name given and a blank last name, the last-name field gets focus and the phone view
            // is never asked.
            boolean focused = false;

            String text = getArguments().getString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_FIRSTNAME, null);
            if (!Utils.isBlank(text)) {
                this.firstNameField.setText(text);
            }
            else {
                this.firstNameField.requestFocus();
                focused = true;
            }

            text = getArguments().getString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_LASTNAME, null);
            if (!Utils.isBlank(text)) {
                this.lastNameField.setText(text);
            }
            else if (!focused) {
                this.lastNameField.requestFocus();
                focused = true;
            }

            // The phone number comes from Utils.getUserMobileNumber for this context, not from the
            // arguments.
            text = Utils.getUserMobileNumber(getContext());
            if (!Utils.isBlank(text)) {
                this.phoneView.setPhoneNumber(PhoneNumber.parse(text, getContext()));
            }
            else if (!focused) {
                this.phoneView.requestFocus();
            }

            // Called directly because when every value is blank nothing is set, so no callback
            // would fire and the initial button state must still be computed.
            this.updateRegisterButtonState();
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        switch (viewId) {
            // Both buttons lead to the same handler, which takes the provider from the arguments
            // rather than from the button pressed. Without a break, control leaves the switch and
            // the click is passed to the superclass in every case.
            case R.id.button_fb_register:
            case R.id.button_gp_register:
                onRegisterClicked();
        }
        super.onClick(view);
    }

    @Override
    public void onPhoneNumberReadyChange(boolean isReady, PhoneNumber phoneNumber) {
        this.updateRegisterButtonState();
    }

    /**
     * Called by the host after an attempt fails. The text stays until a field edit, a phone
     * readiness change or the next register click hides it.
     */
    public void onRegistrationFailure(String errorText) {
        this.errorTextView.setText(errorText);
        this.errorTextView.setVisibility(View.VISIBLE);
    }

    private void onRegisterClicked() {
        // Hides any earlier failure text before the new attempt.
        this.errorTextView.setVisibility(View.GONE);
        if (this.listener != null) {
            // Play Services availability is checked at click time. Any result other than SUCCESS
            // is sent as false in the registration input.
            final int googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
            final RegistrationInput.Simple registrationInput = new RegistrationInput.Simple(
                getArguments().getString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_PROVIDER),
                Utils.getFieldValue(this.firstNameField),
                Utils.getFieldValue(this.lastNameField),
                null,
                getArguments().getString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_TOKEN),
                this.phoneView.getPhoneNumberString(),
                getArguments().getString(ThirdPartyProviderRegistrationDialogFragment.BUNDLEKEY_INPUT_EMAIL, null),
                googlePlayServicesAvailable == ConnectionResult.SUCCESS
            );
            this.listener.onThirdPartyProviderRegistrationRequested(registrationInput);
        }
    }

    /**
     * Recomputes both buttons together. For example, with both names filled but the phone not
     * ready, the result is false and both stay disabled. Every recompute also hides the error
     * text, so a stale failure message disappears as soon as the user edits.
     */
    private void updateRegisterButtonState() {
        final boolean enabled = Utils.checkRequiredFields(this.firstNameField, this.lastNameField) &&
                this.phoneView.isPhoneNumberReady();

        this.registerButtonFacebook.setEnabled(enabled);
        this.registerButtonGooglePlus.setEnabled(enabled);

        this.errorTextView.setVisibility(View.GONE);
    }

    /**
     * Package-private, so only a host class in this package can implement it, and onAttach rejects
     * any other host.
     */
    interface EventListener {
        void onThirdPartyProviderRegistrationRequested(RegistrationInput registrationInput);
    }

    /**
     * These argument keys are private, so callers can supply the values only through newInstance.
     */
    private static final String BUNDLEKEY_INPUT_TITLERESID = "com.valvovex.data.input.titleResId";
    private static final String BUNDLEKEY_INPUT_PROVIDER = "com.valvovex.data.input.provider";
    private static final String BUNDLEKEY_INPUT_TOKEN = "com.valvovex.data.input.token";
    private static final String BUNDLEKEY_INPUT_FIRSTNAME = "com.valvovex.data.input.firstName";
    private static final String BUNDLEKEY_INPUT_LASTNAME = "com.valvovex.data.input.lastName";
    private static final String BUNDLEKEY_INPUT_EMAIL = "com.valvovex.data.input.email";

    /**
     * Only afterTextChanged is overridden, and each edit in either name field re-runs the button
     * check.
     */
    private TextWatcher enableRegisterButtonTextWatcher = new TextWatcherAdapter() {

        @Override
        public void afterTextChanged(Editable editable) {
        ThirdPartyProviderRegistrationDialogFragment.this.updateRegisterButtonState();
        }
    };
}
