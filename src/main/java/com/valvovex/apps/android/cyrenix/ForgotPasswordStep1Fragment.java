/*
 * First step of a password reset. It collects a username plus last name, phone, street number and
 * postal code. Next is enabled only when the username and at least two of the other four are
 * filled. Every edit or change in phone readiness re-evaluates that rule and hides the error text.
 * Next hands the values to the hosting activity, which must implement EventListener. The activity
 * later calls onAccountInformationVerified or onAccountInformationNotVerified, and on success the
 * fragment reports the account back with the current field values.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.helpers.EditTextValidator;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.PhoneNumberView;
import com.valvovex.client.rest.Resource;

public class ForgotPasswordStep1Fragment extends Fragment implements View
        .OnClickListener, PhoneNumberView.OnPhoneNumberReadyChangeListener {

    //region events

    public interface EventListener {
        /**
         * Sent once the account is confirmed, carrying the field values as they stand at that
         * moment.
         */
        void onForgotPassword1Success(Resource account, String username, String lastName,
                                      String phoneNumber, String streetNumber, String
                                              postalCode);

        /**
         * Asks the host to check the entered details. The answer is expected through
         * onAccountInformationVerified or onAccountInformationNotVerified.
         */
        void onRequestVerifyAccountInformation(String username, String lastName, String
                phoneNumber, String streetNumber, String postalCode);
    }

    //endregion

    //region EditText change listener

    private class MyTextChangedListener extends EditTextValidator.EditTextClearErrorOnTextChangeValidator {
        public MyTextChangedListener(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The super call keeps the base validator's handling of the field error. Then the Next
            // state is recomputed and the not-verified message hidden, because the inputs have
            // changed.
            super.afterTextChanged(s);
            updateNextButtonState();
            errorTextView.setVisibility(View.GONE);
        }
    }

    //endregion

    //region public methods

    public static ForgotPasswordStep1Fragment newInstance() {
        ForgotPasswordStep1Fragment fragment = new ForgotPasswordStep1Fragment();
        return fragment;
    }

    //endregion

    //region functions required by superclass

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host that lacks EventListener fail at attach time rather than on
        // the first click.
        if (context instanceof EventListener) {
            listener = (EventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + EventListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgot_password_step1, container, false);

        usernameEditText = (EditText) rootView.findViewById(R.id.edittext_username);
        usernameEditText.addTextChangedListener(new MyTextChangedListener((usernameEditText)));

        lastNameEditText = (EditText) rootView.findViewById(R.id.edittext_lastname);
        lastNameEditText.addTextChangedListener(new MyTextChangedListener((lastNameEditText)));

        phoneView = (PhoneNumberView) rootView.findViewById(R.id.phone);
        phoneView.setHint(R.string.text_phone);
        // The phone view reports readiness through onPhoneNumberReadyChange instead of a text
        // watcher.
        phoneView.setOnPhoneNumberReadyChangeListener(this);

        streetNumberEditText = (EditText) rootView.findViewById(R.id.edittext_address_streetnumber);
        streetNumberEditText.addTextChangedListener(new MyTextChangedListener((streetNumberEditText)));

        postalCodeEditText = (EditText)
                rootView.findViewById(R.id.edittext_address_postalcode);
        postalCodeEditText.addTextChangedListener(new MyTextChangedListener((postalCodeEditText)));

        errorTextView = (TextView) rootView.findViewById(R.id.textview_error);

        nextButton = (Button) rootView.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);

        // Only a first creation hides the error text here. A recreated view keeps whatever
        // visibility the layout declares.
        if (savedInstanceState == null) {
            errorTextView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsHelper.onFragmentResumed(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach, such as a late verification result, do
        // nothing.
        listener = null;
    }

    //endregion

    //region Listener and event callbacks

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                onNextButtonClicked();
                break;
        }
    }

    //endregion

    //region public callbacks

    public void onAccountInformationNotVerified() {
        // Next stays disabled until an edit re-runs updateNextButtonState, so the same rejected
        // details can't be resubmitted unchanged.
        errorTextView.setVisibility(View.VISIBLE);
        nextButton.setEnabled(false);
    }

    public void onAccountInformationVerified(Resource account) {
        if (listener != null) {
            // Values are re-read from the views now rather than captured at the Next click, so
            // these are what the activity stores for step 2.
            listener.onForgotPassword1Success(account, Utils.getFieldValue(usernameEditText),
                    Utils.getFieldValue(lastNameEditText), phoneView.getPhoneNumberString(),
                    Utils.getFieldValue(streetNumberEditText),
                    Utils.getFieldValue(postalCodeEditText));
        }
    }


    //endregion

    //region private methods

    @Override
    public void onPhoneNumberReadyChange(boolean value, PhoneNumber number) {
        updateNextButtonState();
        errorTextView.setVisibility(View.GONE);
    }

    private void onNextButtonClicked() {
        // Hides the keyboard, then delegates. With no listener attached, the click only hides the
        // keyboard.
        Utils.hideSoftKeyboard(getView(), getContext());
        if (this.listener != null) {
            listener.onRequestVerifyAccountInformation(Utils.getFieldValue(usernameEditText),
                    Utils.getFieldValue(lastNameEditText), phoneView.getPhoneNumberString(),
                    Utils.getFieldValue(streetNumberEditText),
                    Utils.getFieldValue(postalCodeEditText));
        }
    }

    private void updateNextButtonState() {
        // Example: a username plus a ready phone and a filled postal code scores 2 and enables
        // Next. A username with only a last name scores 1 and keeps Next disabled. Any combination
        // without a username stays disabled.
        boolean enabled = false;
        if (Utils.checkRequiredField(usernameEditText)) {
            int score = 0;
            if (Utils.checkRequiredField(lastNameEditText)) {
                score++;
            }
            if (phoneView.isPhoneNumberReady()) {
                score++;
            }
            if (Utils.checkRequiredField(streetNumberEditText)) {
                score++;
            }
            if (Utils.checkRequiredField(postalCodeEditText)) {
                score++;
            }
            // we need at least two out of the four remaining fields.
            enabled = (score >= 2);
        }
        nextButton.setEnabled(enabled);
    }


    //endregion

    //region members

    public static final String TAG =
            (ForgotPasswordStep1Fragment.class.getPackage().getName() + ".ForgotPasswordStep1Fragment");

    /**
     * Host activity, set in onAttach and cleared in onDetach. Every use checks it for null first.
     */
    private EventListener listener;

    private EditText usernameEditText;

    private EditText lastNameEditText;

    private PhoneNumberView phoneView;

    private EditText streetNumberEditText;

    private EditText postalCodeEditText;

    private TextView errorTextView;

    private Button nextButton;

    //endregion
}
