/*
 * Hosts the registration screen: it inflates a RegistrationView, makes itself that view's event
 * listener, and passes the view's requests to the host activity, which must implement the nested
 * EventListener. Registration submits, Google sign-in and the switch to sign-on go to the host
 * through listener. The Facebook callbacks and the button-tap callbacks only send analytics
 * events. Google sign-in results and registration errors delivered to this fragment are pushed
 * into the view. The callbackManager is created in onCreate, handed to the view in onCreateView,
 * and fed activity results in onActivityResult, so it must exist before either of those runs.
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.RegistrationView;

public class RegistrationFragment extends Fragment
        implements
            RegistrationAwareFragment,
            RegistrationView.EventListener {
    
    public static final String TAG =
            RegistrationFragment.class.getName();
    
    /**
     * Shared with the view for Facebook login and fed by onActivityResult; it is created in
     * onCreate, so it is non-null by the time onCreateView or onActivityResult runs.
     */
    private CallbackManager callbackManager;
    
    /**
     * Host activity, set in onAttach and cleared in onDetach; every call on it is null-checked, so
     * events that arrive after detach are dropped.
     */
    private EventListener listener;
    
    private RegistrationView registerView;
    
    public RegistrationFragment() {}
    
    public static RegistrationFragment newInstance() {
        RegistrationFragment fragment = new RegistrationFragment();
        return fragment;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement EventListener fails at attach time with a
        // RuntimeException, rather than leaving listener null.
        if (context instanceof EventListener) {
            listener = (EventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement "
                    + EventListener.class.getSimpleName());
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        callbackManager = CallbackManager.Factory.create();
        
    }
    
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        
        View view =
                inflater.inflate(
                        R.layout.fragment_register,
                        container,
                        false);
        
        registerView =
                (RegistrationView) view.findViewById(
                        R.id.layout_register);
        // Routes the view's events to the RegistrationView.EventListener methods implemented
        // below.
        registerView.setEventListener(this);
        
        // Allow receive notifications if Google Play Services is available
        int googlePlayServicesAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        // Any result other than ConnectionResult.SUCCESS, for example a missing Play Services or
        // one that needs an update, disables the notification option.
        registerView.allowReceiveNotifications(
                googlePlayServicesAvailable == ConnectionResult.SUCCESS);
        
        // Passes this fragment and the shared callbackManager to the view, which ties the Facebook
        // login result to onActivityResult below.
        registerView.initializeFacebookRegister(
                this,
                callbackManager);
        
        // Pre-filling happens only when there is no saved state, so a recreated fragment does not
        // call setPhone again over what the view shows.
        if (savedInstanceState == null) {
            // Pre populate with user's phone number
            String mobileNumber =
                    Utils.getUserMobileNumber(getContext());
            registerView.setPhone(mobileNumber);
        }
        
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Reports the screen to analytics on every resume, not only the first.
        GoogleAnalyticsHelper.onFragmentResumed(this);
        
        // Paired with onPause, so an attached host receives resumed and paused notifications in
        // lifecycle order.
        if (listener != null) {
            listener.onRegistrationFragmentResumed();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        if (listener != null) {
            listener.onRegistrationFragmentPaused();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops later view events from reaching the detached activity; each
        // use of listener checks for null.
        listener = null;
    }
    
    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(
                requestCode,
                resultCode,
                data);
        // Without this forward, the Facebook SDK never receives the result of the login the view
        // started, and no Facebook callback fires.
        callbackManager.onActivityResult(
                requestCode,
                resultCode,
                data);
    }
    
    @Override
    public void onFacebookSignInCanceled() {
        // Cancellation is only logged; the screen state is not changed here.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration,
                R.string.ga_action_navigate,
                R.string.ga_label_cancel_facebook_registration,
                getActivity());
    }
    
    @Override
    public void onFacebookSignInFailure(
            FacebookException exception) {
        // Failure is logged under the sign-on category; the exception itself is not used.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_signon,
                R.string.ga_action_operation_result,
                R.string.ga_label_signon_with_facebook_failure,
                getActivity());
    }
    
    @Override
    public void onFacebookSignInSuccess(AccessToken accessToken) {
        // Success is only logged; the access token is not used here.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_signon,
                R.string.ga_action_operation_result,
                R.string.ga_label_signon_with_facebook_success,
                getActivity());
    }
    
    @Override
    public void onGoogleSignInFailure(Status status) {
        // Hands the Google result straight to the view, which decides what to display.
        registerView.onGoogleSignInFailure(status);
    }
    
    @Override
    public void onGoogleSignInSuccess(
            GoogleSignInAccount account) {
        registerView.onGoogleSignInSuccess(account);
    }
    
    @Override
    public void onRegister(RegistrationInput registrationInput) {
        // The host performs the registration and gets this fragment as the requester; failures are
        // shown through onRegistrationFailure.
        if (listener != null) {
            listener.onRegistrationRequested(
                    registrationInput,
                    this);
        }
    }
    
    @Override
    public void onRegistrationFailure(String errorMessage) {
        // Shows the error message supplied by the caller in the view.
        registerView.setErrorMessage(errorMessage);
    }
    
    @Override
    public void onRequestFacebookRegister() {
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration,
                R.string.ga_action_tap_button,
                R.string.ga_label_initiate_facebook_registration,
                getActivity());
    }
    
    @Override
    public void onRequestGoogleRegister() {
        // Logs the tap, then asks the host to start Google sign-in, passing this fragment as the
        // requester.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration,
                R.string.ga_action_tap_button,
                R.string.ga_label_initiate_google_registration,
                getActivity());
        if (listener != null) {
            listener.onInitiateGoogleSignIn(this);
        }
    }
    
    @Override
    public void onRequestRegister() {
        // Only logs the tap; the data is submitted through onRegister.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration,
                R.string.ga_action_tap_button,
                R.string.ga_label_cyrenix_registration,
                getActivity());
    }
    
    @Override
    public void onSignon() {
        // Logs the link tap, then lets the host switch to sign-on.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_registration,
                R.string.ga_action_follow_link,
                R.string.ga_label_signon,
                getActivity());
        if (listener != null) {
            listener.onInitiateSignon(this);
        }
    }
    
    /**
     * Contract the host must implement: it inherits the registration callbacks used above
     * (onRegistrationRequested, onInitiateGoogleSignIn, onInitiateSignon) and adds the pause and
     * resume notifications.
     */
    public interface EventListener
            extends
                RegistrationAwareFragment.EventListener {
        
        void onRegistrationFragmentPaused();
        
        void onRegistrationFragmentResumed();
    }
}
