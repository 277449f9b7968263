package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.views.CustomValueSpinner;
import com.valvovex.apps.android.cyrenix.helpers.EditTextValidator;
import com.valvovex.apps.android.cyrenix.helpers.PasswordValidator;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

/**
 * Renders the rep registration form.
 */
public class RepRegistrationFormView extends LinearLayout
        implements PhoneNumberView.OnPhoneNumberReadyChangeListener,
                CustomValueSpinner.OnValueChangedListener {
    @BindView(R.id.textview_instructions)                   TextView instructionsTextView;
    @BindView(R.id.spinner_honorific_prefix)                CustomValueSpinner honorificPrefixSpinner;
    @BindView(R.id.edittext_rep_firstname)                  EditText repFirstNameEditText;
    @BindView(R.id.edittext_rep_lastname)                   EditText repLastNameEditText;
    @BindView(R.id.spinner_honorific_suffix)                CustomValueSpinner honorificSuffixSpinner;
    @BindView(R.id.rep_phone)                               PhoneNumberView repPhoneView;
    @BindView(R.id.edittext_rep_email)                      EditText repEmailEditText;
    @BindView(R.id.edittext_rep_username)                   EditText repUsernameEditText;
    @BindView(R.id.edittext_rep_password)                   EditText repPasswordEditText;

    private OnFormChangeListener formChangeListener;

    /**
     * Form change listener.
     */
    public interface OnFormChangeListener {
        void onFormChanged(RepRegistrationFormView formView);
    }

    /**
     * Constructor.
     */
    public RepRegistrationFormView(Context context) {
        super(context);
    }

    /**
     * Constructor.
     */
    public RepRegistrationFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.
     */
    public RepRegistrationFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview has no bound fields and no application instance, so setup
        // stops before any of them is used.
        if (isInEditMode()) return;

        // This fills every annotated field. All of the listener and hint setup below depends on
        // it, so it has to run first.
        ButterKnife.bind(this, this);

        // Each wrapper runs its base handling and then notifies formChangeListener, so any edit to
        // a text field gives one form-change callback.
        repFirstNameEditText.addTextChangedListener(new MyTextChangedListener(repFirstNameEditText));
        repLastNameEditText.addTextChangedListener(new MyTextChangedListener(repLastNameEditText));

        repPhoneView.setHint(R.string.text_phone_if_different_from_pharmacy);
        repPhoneView.setOnPhoneNumberReadyChangeListener(this);

        // The phone field accepts numbers only for the country stored in preferences for the
        // current environment.
        String country = PreferencesHelper.getCountry(CyreNixApplication.instance().getEnvironments(), getContext());
        repPhoneView.setRestrictToCountry(country);

        repEmailEditText.addTextChangedListener(new MyTextChangedListener(repEmailEditText));
        repUsernameEditText.addTextChangedListener(new MyTextChangedListener(repUsernameEditText));
        // The password gets a PasswordValidator subclass. The error that validator sets on the
        // field is what isFormComplete checks.
        repPasswordEditText.addTextChangedListener(new MyPasswordValidator(repPasswordEditText, getContext()));
    }

    /**
     * Gets the "email address" value of the form, as a string.
     */
    public String getEmail() {
        return Utils.getFieldValue(repEmailEditText);
    }

    /**
     * Gets the "first name" value of the form, as a string.
     */
    public String getFirstName() {
        return Utils.getFieldValue(repFirstNameEditText);
    }

    /**
     * Gets the "honorific prefix" value of the form, as a string.
     */
    public String getHonorificPrefix() {
        return honorificPrefixSpinner.getSelectedValue();
    }

    /**
     * Gets the "honorific suffix" value of the form, as a string.
     */
    public String getHonorificSuffix() {
        return honorificSuffixSpinner.getSelectedValue();
    }

    /**
     * Gets the "last name" value of the form, as a string.
     */
    public String getLastName() {
        return Utils.getFieldValue(repLastNameEditText);
    }

    /**
     * Gets the "phone" value of the form, as a string.
     */
    public String getPhone() {
        return repPhoneView.getPhoneNumberString();
    }

    /**
     * Gets the "phone" value of the form, as a phone number object.
     */
    public PhoneNumber getPhoneNumber() {
        return repPhoneView.getPhoneNumber();
    }

    /**
     * Gets the "password" value of the form, as a string.
     */
    public String getPassword() {
        return Utils.getFieldValue(repPasswordEditText);
    }

    /**
     * Gets the "username" value of the form, as a string.
     */
    public String getUsername() {
        return Utils.getFieldValue(repUsernameEditText);
    }

    /**
     * Determines if the form is complete.
     */
    public boolean isFormComplete() {
        // The form is complete when first name, last name, username and password pass the required
        // check, the password field shows no error, and the phone is ready or left empty. Email
        // and the honorific spinners play no part.
        return (Utils.checkRequiredFields(repFirstNameEditText, repLastNameEditText, repUsernameEditText, repPasswordEditText)
                && Utils.isBlank(repPasswordEditText.getError())
                && repPhoneView.isPhoneNumberReadyOptional()
        );
    }

    @Override
    public void onCustomValueSpinnerValueChanged(String newValue, CustomValueSpinner customValueSpinner) {
        if (formChangeListener != null) {
            formChangeListener.onFormChanged(this);
        }
    }

    @Override
    public void onPhoneNumberReadyChange(boolean ready, PhoneNumber number) {
        if (formChangeListener != null) {
            formChangeListener.onFormChanged(this);
        }
    }

    /**
     * Sets the "email address" value of the form, as a string.
     */
    public void setEmail(String value) {
        repEmailEditText.setText(value);
    }

    /**
     * Sets the "first name" value of the form, as a string.
     */
    public void setFirstName(String value) {
        repFirstNameEditText.setText(value);
    }

    /**
     * Sets the "honorific prefix" value of the form, as a string.
     */
    public void setHonorificPrefix(String value) {
        // This keeps the current option list and only changes the selection. It uses the same two
        // flags as setPredefinedHonorificPrefixes.
        honorificPrefixSpinner.setValues(honorificPrefixSpinner.getValues(), value, true, true);
    }

    /**
     * Sets the "honorific suffix" value of the form, as a string.
     */
    public void setHonorificSuffix(String value) {
        honorificSuffixSpinner.setValues(honorificSuffixSpinner.getValues(), value, true, true);
    }

    /**
     * Sets the instruction text for the view.
     */
    public void setInstructions(@StringRes int stringResourceId) {
        // Zero is never a valid resource id, so passing 0 hides the instructions instead of
        // setting text.
        if (stringResourceId == 0) {
            instructionsTextView.setVisibility(GONE);
        } else {
            instructionsTextView.setVisibility(VISIBLE);
            instructionsTextView.setText(stringResourceId);
        }
    }

    /**
     * Sets the "last name" value of the form, as a string.
     */
    public void setLastName(String value) {
        repLastNameEditText.setText(value);
    }

    /**
     * Sets the listener which will be called when the form changes.
     */
    public void setOnFormChangeListener(OnFormChangeListener listener) {
        this.formChangeListener = listener;
    }

    /**
     * Sets the "password" value of the form, as a string.
     */
    public void setPassword(String value) {
        repPasswordEditText.setText(value);
    }

    /**
     * Sets the hint of the phone field.
     */
    public void setPhoneFieldHint(@StringRes int hintLabelId) {
        repPhoneView.setHint(hintLabelId);
    }

    /**
     * Sets the "phone" value of the form, based on the given phone number object.
     */
    public void setPhoneNumber(PhoneNumber value) {
        repPhoneView.setPhoneNumber(value);
    }

    /**
     * Sets the predefined values of the honorific prefix spinner and shows it.
     */
    public void setPredefinedHonorificPrefixes(String[] values, String initialValue) {
        // The value listener is attached only here. Spinner changes reach formChangeListener only
        // after predefined values have been set.
        honorificPrefixSpinner.setValues(values, initialValue, true, true);
        honorificPrefixSpinner.setVisibility(VISIBLE);
        honorificPrefixSpinner.setOnValueChangedListener(this);
    }

    /**
     * Sets the predefined values of the honorific suffix spinner and shows it.
     */
    public void setPredefinedHonorificSuffixes(String[] values, String initialValue) {
        // This matches setPredefinedHonorificPrefixes. The suffix spinner reports changes only
        // from this point on.
        honorificSuffixSpinner.setValues(values, initialValue, true, true);
        honorificSuffixSpinner.setVisibility(VISIBLE);
        honorificSuffixSpinner.setOnValueChangedListener(this);
    }

    /**
     * Sets the "username" value of the form, as a string.
     */
    public void setUsername(String value) {
        repUsernameEditText.setText(value);
    }

    /**
     * Sub-class to override edit text validator to include a rep registration form change listener.
     */
    private class MyPasswordValidator extends PasswordValidator {
        public MyPasswordValidator(EditText editText, Context context) {
            super(editText, context);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // This runs after the base validation, so a listener that calls isFormComplete sees
            // the password error already updated.
            if (formChangeListener != null) formChangeListener.onFormChanged(RepRegistrationFormView.this);
        }
    }

    /**
     * Sub-class to override edit text validator to include a form change listener.
     */
    private class MyTextChangedListener extends EditTextValidator.EditTextClearErrorOnTextChangeValidator {
        public MyTextChangedListener(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // The base handling runs before the listener, so the field's error state is current
            // when the listener is called.
            if (formChangeListener != null) formChangeListener.onFormChanged(RepRegistrationFormView.this);
        }
    }
}
