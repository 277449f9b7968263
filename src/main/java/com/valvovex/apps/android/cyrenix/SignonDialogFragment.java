/*
 * Shows the shared SignonView inside a dialog and relays its events. Taps and results are logged
 * as analytics events. Registration, forgot password, Google sign-in and the sign-on request
 * itself are passed to the host Context, which must implement SignonAwareFragment.EventListener.
 * All configuration travels in the arguments Bundle built by newInstance: onCreate reads the
 * flags, onCreateDialog applies them to the view, and onSignon reads the optional retry Intent
 * back when it forwards a request. Outcomes flow the other way, with authentication and Google
 * results passed straight to the view, and the Facebook CallbackManager exists only when not
 * offline.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.SignonInput;
import com.valvovex.apps.android.cyrenix.views.SignonView;

public class SignonDialogFragment extends ExtendedDialogFragment implements SignonAwareFragment, SignonView.EventListener {
    public static final String TAG = SignonDialogFragment.class.getName();

    private static final String ARG_ALLOWSWITCHTOREGISTRATION = "com.valvovex.data.allowSwitchToRegistration";
    private static final String ARG_ALLOWDISMISS = "com.valvovex.data.allowDismiss";
    private static final String ARG_OFFLINEMODE = "com.valvovex.data.offlineMode";
    private static final String ARG_INITIALUSERNAME = "com.valvovex.data.initialUsername";
    private static final String ARG_RETRYOPERATIONINTENT = "com.valvovex.data.retryOperationItent";

    /**
     * Builds the arguments Bundle, which is the fragment's only configuration channel. The
     * username and retry Intent are stored only when non-null, so a later read finds no key and
     * gets null back. The dialog code is stored under a literal key rather than a constant.
     */
    public static SignonDialogFragment newInstance(int dialogCode, boolean allowSwitchToRegistration, boolean allowDismiss, boolean offlineMode, String initialUsername, Intent retryOperationIntent) {
        SignonDialogFragment fragment = new SignonDialogFragment();
        Bundle args = new Bundle();
        args.putInt("com.valvovex.data.dialogCode", dialogCode);
        args.putBoolean(ARG_ALLOWSWITCHTOREGISTRATION, allowSwitchToRegistration);
        args.putBoolean(ARG_OFFLINEMODE, offlineMode);
        args.putBoolean(ARG_ALLOWDISMISS, allowDismiss);
        if(initialUsername != null)
            args.putString(ARG_INITIALUSERNAME, initialUsername);
        if(retryOperationIntent != null)
            args.putParcelable(ARG_RETRYOPERATIONINTENT, retryOperationIntent);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean allowSwitchToRegistration = true;
    private boolean allowDismiss = true;
    private boolean offlineMode;

    private View dialogContentView;
    private SignonView signonView;
    private CallbackManager callbackManager;

    private SignonAwareFragment.EventListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive sign-on events, instead of failing
        // later when a button is tapped.
        if (!(context instanceof SignonAwareFragment.EventListener))
            throw new RuntimeException(context.toString() + " must implement " + SignonAwareFragment.EventListener.class.getSimpleName());
        listener = (SignonAwareFragment.EventListener)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // Unlike the two reads below, this one has no default, so a missing key yields false
            // rather than the field's initial true.
            allowSwitchToRegistration = getArguments().getBoolean(ARG_ALLOWSWITCHTOREGISTRATION);
            offlineMode = getArguments().getBoolean(ARG_OFFLINEMODE, false);
            allowDismiss = getArguments().getBoolean(ARG_ALLOWDISMISS, true);
        }

        // In offline mode no CallbackManager is created and callbackManager stays null. Both later
        // uses of it are reached only when offlineMode is false.
        if(!offlineMode)
            callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogContentView = getThemedLayoutInflater().inflate(R.layout.dialogcontent_signon, null);
        signonView = (SignonView)dialogContentView.findViewById(R.id.layout_signon);
        signonView.setEventListener(this);

        // Offline mode only switches the view to offline. Registration switching and Facebook
        // login are set up only for online use, and pharmacy registration is turned off in this
        // dialog in that branch.
        if(offlineMode)
            signonView.setOfflineMode(true);
        else {
            signonView.setOfflineMode(false);
            signonView.setAllowSwitchToRegistration(allowSwitchToRegistration, false);
            signonView.setAllowSwitchToPharmacyRegistration(false);
            signonView.initializeFacebookLogin(this, callbackManager);
        }

        if(getArguments() != null) {
            // getString returns null when no initial username was given, which leaves the field as
            // the layout provides it.
            String username = getArguments().getString(ARG_INITIALUSERNAME);
            if(username != null)
                signonView.setUsername(username);

        }

        // allowDismiss is passed as the builder's cancelable flag, so a false value stops the user
        // from cancelling the dialog that way.
        return createDialogBuilder()
                .setTitle(R.string.text_cyrenix_signon)
                .setView(dialogContentView)
                .setCancelable(allowDismiss)
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, events that arrive after detach fail the null checks below
        // and are dropped instead of reaching a stale host.
        listener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the Facebook SDK only when online. Offline, callbackManager is
        // null and this call would throw.
        if(!offlineMode)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAuthenticationSuccess() {
        // Authentication outcomes are passed straight to the view; this class keeps no sign-on
        // state of its own.
        signonView.onAuthenticationSuccess();
    }

    @Override
    public void onAuthenticationFailure(String errorMessage) {
        signonView.onAuthenticationFailure(errorMessage);
    }

    @Override
    public void onFacebookSignInCanceled() {
        // Facebook results are only logged here, and the listener is not called for them.
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_navigate, R.string.ga_label_cancel_facebook_signon, getActivity());
    }

    @Override
    public void onFacebookSignInFailure(FacebookException error) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result, R.string.ga_label_signon_with_facebook_failure, getActivity());
    }

    @Override
    public void onFacebookSignInSuccess(AccessToken token) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result, R.string.ga_label_signon_with_facebook_success, getActivity());
    }

    @Override
    public void onGoogleSignInFailure(Status status) { signonView.onGoogleSignInFailure(status);}

    @Override
    public void onGoogleSignInSuccess(GoogleSignInAccount signInAccount) {
        signonView.onGoogleSignInSuccess(signInAccount);
    }

    @Override
    public void onRegister() {
        // Taps in this dialog are logged under the dialog category, while results such as a
        // Facebook success use the general sign-on category. SignonFragment logs its taps under
        // the general category, so the two screens can be told apart.
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon_dialog, R.string.ga_action_tap_button, R.string.ga_label_register, getActivity());

        if(listener != null)
            listener.onInitiateRegistration(this);
    }

    @Override
    public void onRegisterPharmacy() {

    }

    @Override
    public void onRequestForgotPassword() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon_dialog, R.string.ga_action_follow_link, R.string.ga_label_forgot_password, getActivity());

        if(listener != null)
            listener.onInitiateForgotPassword(this);
    }

    @Override
    public void onRequestFacebookSignIn() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon_dialog, R.string.ga_action_tap_button, R.string.ga_label_initiate_facebook_signon, getActivity());
    }

    @Override
    public void onRequestGoogleSignIn() {
        // Unlike the Facebook request, which is only logged, a Google sign-in request is also
        // handed to the listener.
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon_dialog, R.string.ga_action_tap_button, R.string.ga_label_initiate_google_signon, getActivity());
        if(listener != null)
            listener.onInitiateGoogleSignIn(this);
    }

    @Override
    public void onRequestSignIn() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon_dialog, R.string.ga_action_tap_button, R.string.ga_label_cyrenix_signon, getActivity());
    }

    @Override
    public void onSignon(SignonInput signonInput) {
        // Nothing is logged when no listener is attached, because the request would have nowhere
        // to go.
        if(listener != null) {
            // The provider strings only choose the analytics label. Any other value, including
            // null, is counted as a plain CyreNix sign-on.
            if ("http://www.facebook.com".equals(signonInput.getProvider()))
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon_with_facebook, getActivity());
            else if ("http://www.google.com".equals(signonInput.getProvider()))
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon_with_google, getActivity());
            else {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon, getActivity());
            }

            // The retry Intent stored by newInstance travels with the input. It is null when it
            // was not given or when arguments are missing, since getParcelable returns null for an
            // absent key.
            listener.onSignonRequested(signonInput, this, getArguments() != null ? (Intent)getArguments().getParcelable(ARG_RETRYOPERATIONINTENT) : null);
        }
    }

    @Override
    public void onUsernameUpdated(String username) { }
}
