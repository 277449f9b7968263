/*
 * Presents a registration dialog around RegistrationView, which offers in-app registration as well
 * as Facebook and Google sign-in. Events from the view are logged to Google Analytics, and those
 * that need more work are passed to the hosting activity through
 * RegistrationAwareFragment.EventListener. Google sign-in results come back from the activity and
 * are passed on to the view. Facebook login runs through a CallbackManager created in onCreate,
 * which gets the activity results forwarded from onActivityResult. The dialog title is a fixed
 * string unless newInstance is given a string resource id.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.RegistrationView;

public class RegistrationDialogFragment extends ExtendedDialogFragment
        implements RegistrationAwareFragment, RegistrationView.EventListener {
    // logging support
    public static final String TAG = RegistrationDialogFragment.class.getName();

    // bundle elements
    private static final String ARG_TITLEOVERRIDEID = "com.valvovex.data.titleOverrideId";

    // supporting context objects
    private Integer titleOverrideId;

    // UI elements
    private View dialogContentView;
    private RegistrationView registerView;

    // controller callback support
    private RegistrationAwareFragment.EventListener listener;
    /**
     * Created in onCreate, so it exists before onCreateDialog passes it to the view and before any
     * onActivityResult call.
     */
    private CallbackManager callbackManager;


    /**
     * dialogCode is always stored, while the title override is stored only when it is non-null.
     */
    public static RegistrationDialogFragment newInstance(
            int dialogCode,
            Integer titleOverrideId) {
        RegistrationDialogFragment registrationDialogFragment = new RegistrationDialogFragment();

        // fragment's arguments are its "bundle" (a serializable key-value map)
        Bundle args = new Bundle();
        args.putInt("com.valvovex.data.dialogCode", dialogCode);
        if (titleOverrideId != null)
            args.putInt(ARG_TITLEOVERRIDEID, titleOverrideId);
        registrationDialogFragment.setArguments(args);

        return registrationDialogFragment;
    }


    ///////////////////////////////////////////////////////////////////////////
    /// basic lifecycle support
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // need to ensure context implements EventListener
        if (!(context instanceof RegistrationAwareFragment.EventListener))
            throw new RuntimeException(context.toString() + " must implement "
                    + RegistrationAwareFragment.EventListener.class.getSimpleName());

        listener = (RegistrationAwareFragment.EventListener)context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read args
        if (getArguments() != null) {
            // Bundle.get returns null when the key is absent, so a missing override leaves the
            // field null.
            titleOverrideId = (Integer)getArguments().get(ARG_TITLEOVERRIDEID);
        }

        callbackManager = CallbackManager.Factory.create();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // inflate view
        dialogContentView = getThemedLayoutInflater().inflate(R.layout.dialogcontent_register, null);

        // hook up the register view
        registerView = (RegistrationView)dialogContentView.findViewById(R.id.layout_register);
        registerView.setEventListener(this);
        // Notifications are allowed only when Google Play services reports SUCCESS on this device.
        registerView.allowReceiveNotifications(
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) ==
                ConnectionResult.SUCCESS);
        registerView.initializeFacebookRegister(this, callbackManager);

        // set up the signon UI
        if (savedInstanceState == null) {
            // populate host phone for CyreNix registration
            registerView.setPhone(
                    Utils.getUserMobileNumber(getContext()));
        }

        // build the dialog
        AlertDialog.Builder builder = createDialogBuilder();
        return builder
                .setTitle(getString(titleOverrideId != null ? titleOverrideId : R.string.text_cyrenix_register))
                .setView(dialogContentView)
                .setOnCancelListener(this)
                .create();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the Facebook CallbackManager so the login started by
        // initializeFacebookRegister reaches its callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    ///////////////////////////////////////////////////////////////////////////
    /// interface: RegistrationAwareFragment
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onFacebookSignInCanceled() {
        // The three Facebook outcomes are only logged to analytics; nothing is forwarded to the
        // activity.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration,
                R.string.ga_action_navigate,
                R.string.ga_label_cancel_facebook_registration,
                getActivity());
    }


    @Override
    public void onFacebookSignInFailure(FacebookException e) {
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_signon,
                R.string.ga_action_operation_result,
                R.string.ga_label_signon_with_facebook_failure,
                getActivity());
    }


    @Override
    public void onFacebookSignInSuccess(AccessToken loginResult) {
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_signon,
                R.string.ga_action_operation_result,
                R.string.ga_label_signon_with_facebook_success,
                getActivity());
    }


    @Override
    public void onGoogleSignInFailure(Status status) {
        // Google results reported by the activity are passed to the view to show.
        registerView.onGoogleSignInFailure(status);
    }


    @Override
    public void onGoogleSignInSuccess(GoogleSignInAccount googleSignInAccount) {
        registerView.onGoogleSignInSuccess(googleSignInAccount);
    }


    ///////////////////////////////////////////////////////////////////////////
    /// interface: RegistrationView.EventListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRegister(RegistrationInput registrationInput) {
        // Sends the input along with this fragment to the activity; nothing is sent while
        // detached.
        if (listener != null)
            listener.onRegistrationRequested(registrationInput, this);
    }

    @Override
    public void onRegistrationFailure(String error) {
        // Shows the error text inside the registration view.
        registerView.setErrorMessage(error);
    }

    @Override
    public void onRequestFacebookRegister() {
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration_dialog,
                R.string.ga_action_tap_button,
                R.string.ga_label_initiate_facebook_registration,
                getActivity());
    }

    @Override
    public void onRequestGoogleRegister() {
        // Logs the tap and then asks the activity to start Google sign-in; its result comes back
        // through onGoogleSignInSuccess or onGoogleSignInFailure.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration_dialog,
                R.string.ga_action_tap_button,
                R.string.ga_label_initiate_google_registration,
                getActivity());

        // delegate to activity
        if (listener != null)
            listener.onInitiateGoogleSignIn(this);
    }

    @Override
    public void onRequestRegister() {
        // hook called when a register button was selected;
        //  used here in support of Google Analytics
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration_dialog,
                R.string.ga_action_tap_button,
                R.string.ga_label_cyrenix_registration,
                getActivity());
    }


    @Override
    public void onSignon() {
        // hook called when a signon link was selected;
        //  used here in support of Google Analytics
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration_dialog,
                R.string.ga_action_follow_link,
                R.string.ga_label_signon,
                getActivity());

        // The sign-on request goes to the activity along with this fragment; it is skipped while
        // detached.
        if (listener != null)
            listener.onInitiateSignon(this);
    }
}
