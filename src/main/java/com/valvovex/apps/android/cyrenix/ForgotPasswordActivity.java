/*
 * Hosts a two-step password reset. The step 1 fragment collects account details and asks this
 * activity to run a find-account operation. On a match, the activity stores the account and the
 * entered details in @InstanceState fields and swaps in the step 2 fragment. Step 2 supplies a
 * one-time code and a new password, which the activity sends with the stored step 1 details in a
 * set-password operation. Results arrive through the APIClient callbacks, which find the current
 * step fragment by tag and forward the outcome. Cancel, up and back all finish with
 * RESULT_CANCELED.
 */
package com.valvovex.apps.android.cyrenix;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FindAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.SetPasswordOperation;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class ForgotPasswordActivity extends CyreNixActivity implements
        ForgotPasswordStep1Fragment.EventListener,
        ForgotPasswordStep2Fragment.EventListener {

    //region functions required by super classes

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        // Only the first creation adds step 1. After recreation, the fragment manager restores
        // whichever step fragment was showing.
        if (savedInstanceState == null) {
            startStep1Fragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_cancel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up and the cancel item both end the flow as cancelled without reaching the base handler.
        switch (id) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                this.finish();
                return true;
            case R.id.menuitem_cancel:
                setResult(RESULT_CANCELED);
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void updateOptionsMenu(Menu menu) {
        menu.findItem(R.id.menuitem_cancel).setVisible(true);
        setTitle(R.string.title_activity_forgot_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is set before super.onBackPressed(), which may finish the activity.
        // A result set after finish() would not reach the caller.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    //endregion

    //region ForgotPasswordStep1Fragment.EventListener methods

    @Override
    public void onForgotPassword1Success(Resource account, String username, String lastName,
                                         String phoneNumber, String streetNumber,
                                         String postalCode) {
        // These values are kept because step 2 resends them with the new password, and they are
        // the fields marked @InstanceState.
        this.account = account;
        this.username = username;
        this.lastName = lastName;
        this.phone = phoneNumber;
        this.streetNumber = streetNumber;
        this.postalCode = postalCode;
        startStep2Fragment();
    }

    //endregion

    //region ForgotPasswordStep2Fragment.EventListener methods

    @Override
    public void onForgotPassword2Success() {
        Toast.makeText(this, R.string.text_password_changed_successfully, Toast.LENGTH_LONG)
                .show();
        // RESULT_OK tells the caller that the password was changed. This is the only path in this
        // activity that reports success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestUpdatePassword(String otp, String password) {
        // Sends the OTP and new password together with every step 1 detail stored by
        // onForgotPassword1Success, so this must follow that call. The operation code routes the
        // answer to the callbacks below.
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_SET_PASSWORD,
                SetPasswordOperation.class,
                SetPasswordOperation.prepareInput(account, username, lastName, phone, streetNumber,
                        postalCode, password, otp),
                R.string.text_processing);
    }

    //endregion

    //region ForgotPasswordStep1Fragment.EventListener methods

    @Override
    public void onRequestVerifyAccountInformation(String username, String lastName,
                                                  String phoneNumber,
                                                  String streetNumber, String postalCode) {
        // The trailing true is passed unchanged to FindAccountOperation.prepareInput. The answer
        // comes back through the APIClient callbacks under the find-account code.
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_FIND_ACCOUNT,
                FindAccountOperation.class,
                FindAccountOperation.prepareInput(username, lastName, phoneNumber, streetNumber,
                        postalCode, true),
                R.string.text_processing);
    }

    //endregion

    //region APIClient operation result callbacks

    @Override
    public void onAPIClientOperationFailure(int operation, IOException exception,
                                            Entity errorResource) {
        // Only set-password failures are handled here. Every other operation's failure, including
        // find-account, goes to the base class.
        switch (operation) {
            case Constants.APICLIENT_OPERATION_CODE_SET_PASSWORD: {
                ForgotPasswordStep2Fragment fragment2 = getStep2Fragment();
                if (fragment2 != null) {
                    if (errorResource != null) {
                        // Expired and invalid OTP error keys get their own messages on step 2, so
                        // the user can retry there. Any other key, or a missing error body, shows
                        // the generic exception message.
                        String errorKey = Utils.getErrorKey(errorResource);
                        if ("ERR_OTP_EXPIRED".equals(errorKey)) {
                            fragment2.showErrorMessage(getString(R.string
                                    .error_password_reset_otp_expired));
                        } else if ("ERR_OTP_INVALID".equals(errorKey)) {
                            fragment2.showErrorMessage(getString(R.string
                                    .error_password_reset_otp_invalid));
                        } else {
                            fragment2.showErrorMessage(
                                    Utils.getAPIClientExceptionMessage(exception, this));
                        }
                    } else {
                        fragment2.showErrorMessage(
                                Utils.getAPIClientExceptionMessage(exception, this));
                    }
                } else {
                    // If the step 2 fragment is no longer present, the base class handles the
                    // failure instead.
                    super.onAPIClientOperationFailure(operation, exception, errorResource);
                }
                break;
            }
            default:
                super.onAPIClientOperationFailure(operation, exception, errorResource);
                break;
        }
    }

    @Override
    public void onAPIClientOperationSuccess(int operation, Bundle output) {
        switch (operation) {
            case Constants.APICLIENT_OPERATION_CODE_FIND_ACCOUNT: {
                ForgotPasswordStep1Fragment fragment = getStep1Fragment();
                if (fragment != null) {
                    // A null account means no account matched the entered details, and step 1 then
                    // shows its error instead of advancing. If the step 1 fragment is gone, the
                    // result is dropped.
                    Resource account = FindAccountOperation.getAccount(output, this);
                    if (account == null) {
                        fragment.onAccountInformationNotVerified();
                    } else {
                        fragment.onAccountInformationVerified(account);
                    }
                }
                break;
            }
            case Constants.APICLIENT_OPERATION_CODE_SET_PASSWORD: {
                ForgotPasswordStep2Fragment fragment2 = getStep2Fragment();
                if (fragment2 != null) {
                    // Success is passed to the step 2 fragment rather than finishing the activity
                    // here.
                    fragment2.onPasswordChangeSuccess();
                }
                break;
            }
            default:
                super.onAPIClientOperationSuccess(operation, output);
                break;
        }
    }

    //endregion

    //region private methods

    private ForgotPasswordStep1Fragment getStep1Fragment() {
        FragmentManager fm = getSupportFragmentManager();
        // A lookup by tag returns null when the fragment isn't currently added, and the callbacks
        // above check for that.
        ForgotPasswordStep1Fragment fragment = (ForgotPasswordStep1Fragment) fm
                .findFragmentByTag(ForgotPasswordStep1Fragment.TAG);
        return fragment;
    }

    private ForgotPasswordStep2Fragment getStep2Fragment() {
        FragmentManager fm = getSupportFragmentManager();
        ForgotPasswordStep2Fragment fragment = (ForgotPasswordStep2Fragment) fm
                .findFragmentByTag(ForgotPasswordStep2Fragment.TAG);
        return fragment;
    }

    private void startStep1Fragment() {
        ForgotPasswordStep1Fragment fragment = ForgotPasswordStep1Fragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Step 1 is added under its TAG, the same tag getStep1Fragment searches for.
        transaction.add(R.id.layout_top, fragment, ForgotPasswordStep1Fragment.TAG);
        transaction.commit();
    }

    private void startStep2Fragment() {
        ForgotPasswordStep1Fragment fragment1 = getStep1Fragment();
        ForgotPasswordStep2Fragment fragment2 = ForgotPasswordStep2Fragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim
                .slide_out_right);
        // Removing step 1 and adding step 2 in one transaction means the container never holds
        // both. The transaction is not added to the back stack, so Back leaves the activity rather
        // than returning to step 1.
        transaction.remove(fragment1);
        transaction.add(R.id.layout_top, fragment2, ForgotPasswordStep2Fragment.TAG);
        transaction.commit();
    }


    //endregion

    //region members

    @InstanceState
    private Resource account;

    /**
     * This field and the ones below are filled only by onForgotPassword1Success and read only by
     * onRequestUpdatePassword.
     */
    @InstanceState
    private String username;

    @InstanceState
    private String lastName;

    @InstanceState
    private String phone;

    @InstanceState
    private String streetNumber;

    @InstanceState
    private String postalCode;

    //endregion
}
