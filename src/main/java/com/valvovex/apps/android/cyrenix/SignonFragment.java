/*
 * Shows the same SignonView as an embedded screen rather than a dialog. The host Context must
 * implement the extended EventListener, which also hears about resume and pause. newInstance
 * stores the pharmacy-registration and offline flags, onCreate and onCreateView read them and
 * configure the view, and view events are logged to analytics and, where the host must act,
 * forwarded to it. Authentication and Google results come back from the host and go straight to
 * the view. The Facebook CallbackManager is always created but receives activity results only when
 * online.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.SignonInput;
import com.valvovex.apps.android.cyrenix.views.SignonView;

public class SignonFragment extends Fragment implements SignonAwareFragment, SignonView.EventListener {
    public static final String TAG = SignonFragment.class.getName();

    /**
     * Adds lifecycle notifications to the shared sign-on callbacks, so the host learns when this
     * screen becomes active or inactive.
     */
    public interface EventListener extends SignonAwareFragment.EventListener {
        void onSignonFragmentResumed();
        void onSignonFragmentPaused();
    }

    private static final String ARG_ALLOWSWITCHTOPHARMACYREGISTRATION = "com.valvovex.data.allowSwitchToPharmacyRegistration";
    private static final String ARG_OFFLINEMODE = "com.valvovex.data.offlineMode";

    /**
     * Both flags go into the arguments Bundle. onCreate and onCreateView read the arguments
     * without a null check, so instances must be created here.
     */
    public static SignonFragment newInstance(boolean allowSwitchToPharmacyRegistration, boolean offlineMode) {
        SignonFragment fragment = new SignonFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ALLOWSWITCHTOPHARMACYREGISTRATION, allowSwitchToPharmacyRegistration);
        args.putBoolean(ARG_OFFLINEMODE, offlineMode);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean offlineMode;

    private SignonView signonView;
    private CallbackManager callbackManager;

    private SignonFragment.EventListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SignonFragment.EventListener))
            throw new RuntimeException(context.toString() + " must implement " + SignonFragment.EventListener.class.getSimpleName());
        listener = (SignonFragment.EventListener)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offlineMode = getArguments().getBoolean(ARG_OFFLINEMODE, false);
        // Created even in offline mode, unlike the dialog variant, but it is only given to the
        // view and fed activity results when online.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signon, container, false);

        signonView = (SignonView)view.findViewById(R.id.layout_signon);
        signonView.setEventListener(this);
        // The default true applies only when the key is absent, which newInstance never leaves it.
        signonView.setAllowSwitchToPharmacyRegistration(getArguments().getBoolean(ARG_ALLOWSWITCHTOPHARMACYREGISTRATION, true));

        if(offlineMode)
            signonView.setOfflineMode(true);
        else {
            signonView.setOfflineMode(false);
            signonView.initializeFacebookLogin(this, callbackManager);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking is skipped offline, while the listener hears about the resume in both
        // modes.
        if(!offlineMode)
            GoogleAnalyticsHelper.onFragmentResumed(this);
        if(listener != null)
            listener.onSignonFragmentResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause has no analytics counterpart. Only the listener is told, and only while attached.
        if(listener != null)
            listener.onSignonFragmentPaused();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, later events fail the null checks and are dropped.
        listener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager exists offline as well, but results are forwarded only in the mode where
        // Facebook login was initialised in onCreateView.
        if(!offlineMode)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAuthenticationSuccess() {
        signonView.onAuthenticationSuccess();
    }

    @Override
    public void onAuthenticationFailure(String errorMessage) {
        signonView.onAuthenticationFailure(errorMessage);
    }

    @Override
    public void onFacebookSignInCanceled() {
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
    public void onGoogleSignInFailure(Status status) {
        signonView.onGoogleSignInFailure(status);
    }

    @Override
    public void onGoogleSignInSuccess(GoogleSignInAccount signInAccount) {
        signonView.onGoogleSignInSuccess(signInAccount);
    }

    @Override
    public void onRegister() {
        // Every analytics event in this class uses the general sign-on category, including button
        // taps that the dialog variant logs under its own category.
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_tap_button, R.string.ga_label_register, getActivity());

        if(listener != null)
            listener.onInitiateRegistration(this);
    }

    @Override
    public void onRegisterPharmacy() {
        // Pharmacy registration is forwarded without an analytics event.
        if(listener != null)
            listener.onInitiatePharmacyRegistration(this);
    }

    @Override
    public void onRequestForgotPassword() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_follow_link, R.string.ga_label_forgot_password, getActivity());

        if(listener != null)
            listener.onInitiateForgotPassword(this);
    }

    @Override
    public void onRequestFacebookSignIn() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_tap_button, R.string.ga_label_initiate_facebook_signon, getActivity());
    }

    @Override
    public void onRequestGoogleSignIn() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_tap_button, R.string.ga_label_initiate_google_signon, getActivity());
        // A Google sign-in request is handed to the host, while a Facebook request above is only
        // logged.
        if(listener != null)
            listener.onInitiateGoogleSignIn(this);
    }

    @Override
    public void onRequestSignIn() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_tap_button, R.string.ga_label_cyrenix_signon, getActivity());
    }

    @Override
    public void onSignon(SignonInput signonInput) {
        if(listener != null) {
            // The provider string only picks the analytics label. Any other provider value,
            // including null, is logged as a plain sign-on.
            if ("http://www.facebook.com".equals(signonInput.getProvider()))
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon_with_facebook, getActivity());
            else if ("http://www.google.com".equals(signonInput.getProvider()))
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon_with_google, getActivity());
            else {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon, getActivity());
            }

            // This screen carries no retry Intent, so null is passed where the dialog passes the
            // one stored in its arguments.
            listener.onSignonRequested(signonInput, this, null);
        }
    }

    @Override
    public void onUsernameUpdated(String username) { }
}
