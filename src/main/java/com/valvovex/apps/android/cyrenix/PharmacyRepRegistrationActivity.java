/*
 * Collects a pharmacy representative's details from a form view and submits them as a nested
 * entity through the base activity's API operation mechanism. The register button's enabled state
 * follows the form: each form change calls back into this activity, which asks the form whether it
 * is complete. A click builds the entity from the current form values and starts the operation
 * under a fixed operation code. The outcome arrives later in onAPIClientOperationSuccess or
 * onAPIClientOperationFailure, keyed by that code. Success finishes with RESULT_OK, a
 * duplicate-account error shows a dialog and keeps the screen open, and anything else is passed up
 * to CyreNixActivity.
 */
package com.valvovex.apps.android.cyrenix;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.RegisterPharmacyRepresentativeOperation;
import com.valvovex.apps.android.cyrenix.views.RepRegistrationFormView;
import com.valvovex.client.rest.Entity;

import java.io.IOException;

/**
 * The activity is its own click listener and form listener, so button clicks and form edits both
 * arrive through the callbacks below.
 */
public class PharmacyRepRegistrationActivity extends CyreNixActivity implements View.OnClickListener,
        RepRegistrationFormView.OnFormChangeListener {

    private RepRegistrationFormView repForm;
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pharmacy_rep);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // If the layout has no toolbar, no action bar is set and no up arrow is shown, so the home
        // branch of onOptionsItemSelected is not reached from here.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            //Configure back button
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        initializeHeader();

        repForm = findViewById(R.id.layout_rep_form);
        // From here on, every form edit calls onFormChanged, which re-evaluates whether the
        // register button is enabled.
        repForm.setOnFormChangeListener(this);

        registerButton = findViewById(R.id.button_register);
        registerButton.setOnClickListener(this);
    }

    //region OnClickListener

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the register button is handled; clicks from any other view are ignored.
        if (id == R.id.button_register) {
            onRegisterButtonClicked();

        }
    }
    //endregion

    //region OnFormChangedListener

    @Override
    public void onFormChanged(RepRegistrationFormView form) {
        updateRegisterButtonState();
    }
    //endregion

    //region CyreNixActivity methods

    @Override
    public void onAPIClientOperationFailure(int operationId, IOException error, Entity errorEntity) {
        // The flag starts true and is cleared for an unhandled operation code or an unrecognized
        // error key, so those cases fall through to the superclass handler.
        boolean isKnownOperation = true;

        switch (operationId) {
            //Register pharmacy rep operation
            case Constants.APICLIENT_OPERATION_CODE_REGISTER_PHARMACY_REP:
                String errorKey = Utils.getErrorKey(errorEntity);

                // With the literal on the left, a null error key takes the else branch instead of
                // throwing.
                if ("ERR_OBJECT_ALREADY_EXISTS".equals(errorKey)) {
                    //Display a dialog, since the sign on ID is
                    //already taken. This is a recoverable error.
                    openAPIRequestErrorDialog(getString(R.string.error_pharmacy_rep_signonid_taken), null);

                } else {
                    isKnownOperation = false;
                }

                break;

            default:
                isKnownOperation = false;
        }

        // Operations this screen did not start, and errors it does not recognize, are left to
        // CyreNixActivity.
        if (!isKnownOperation) {
            super.onAPIClientOperationFailure(operationId, error, errorEntity);
        }
    }

    @Override
    public void onAPIClientOperationSuccess(int operationId, Bundle data) {
        boolean isKnownOperation = true;

        switch (operationId) {
            //Register pharmacy rep operation
            case Constants.APICLIENT_OPERATION_CODE_REGISTER_PHARMACY_REP:
                // The display name comes from the representative that the operation returned in
                // the data bundle, not from the form fields.
                String fullName = UserHelper.makeFullnameString(
                        RegisterPharmacyRepresentativeOperation.getPharmacyRep(data, this));

                Toast.makeText(this,
                        getString(R.string.text_pharmacy_rep_added_toast, fullName),
                        Toast.LENGTH_LONG).show();

                // The result is set before finish() so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;

            default:
                isKnownOperation = false;
        }

        if (!isKnownOperation) {
            super.onAPIClientOperationSuccess(operationId, data);
        }
    }
    //endregion

    //region Action bar item selection

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow counts as a cancel: the caller gets RESULT_CANCELED and nothing is
        // submitted.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Private methods

    private Entity createEntity() {
        // Name fields are always sent. Phone and email are left out entirely when the form returns
        // null. Each done() steps back out one nesting level: credential, then account, to the
        // root entity.
        return Utils.getAPIClient(this)
                .newEntity()
                        .setDataForProperty("givenName", repForm.getFirstName())
                        .setDataForProperty("familyName", repForm.getLastName())
                        .setDataForPropertyIfNotNull("phone", repForm.getPhone())
                        .setDataForPropertyIfNotNull("email", repForm.getEmail())
                    .newObjectForProperty("account")
                        .setDataForProperty("provider", "http://cyrenix.com")  //$NON-NLS-Long-1$
                        .setDataForProperty("accountName", repForm.getUsername())  //$NON-NLS-Long-1$
                        .newObjectForProperty("credential")   //$NON-NLS-Long-1$
                            .setType("cyrenix:PasswordCredential")  //$NON-NLS-Long-1$
                            .setDataForProperty("value", repForm.getPassword())  //$NON-NLS-Long-1$
                        .done()
                    .done();
    }

    private void onRegisterButtonClicked() {
        // The keyboard is hidden on every click, before validation, whether or not a request is
        // sent.
        Utils.hideSoftKeyboard(findViewById(android.R.id.content), this);

        if (validateForm()) {
            // createEntity() runs at click time, so the request carries the form values current at
            // that moment. The reply comes back through the two operation callbacks above under
            // the same operation code.
            performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REGISTER_PHARMACY_REP,
                    RegisterPharmacyRepresentativeOperation.class,
                    RegisterPharmacyRepresentativeOperation.prepareInput(createEntity()),
                    R.string.text_processing);
        }
    }

    private void updateRegisterButtonState() {
        // Completeness is decided entirely by the form view; the button only mirrors that answer.
        boolean enabled = repForm.isFormComplete();
        registerButton.setEnabled(enabled);
    }

    private boolean validateForm() {
        boolean valid = true;

        return valid;
    }
    //endregion
}
