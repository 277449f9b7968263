/*
 * Two-way contract between a sign-on screen and its host. The fragment raises sign-on, Google
 * sign-in, registration, pharmacy registration and forgot-password requests through EventListener,
 * and it receives results through the four outcome callbacks.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface SignonAwareFragment {

    void onAuthenticationSuccess();
    void onAuthenticationFailure(String errorMessage);

    void onGoogleSignInSuccess(GoogleSignInAccount googleSignInAccount);
    void onGoogleSignInFailure(Status errorStatus);

    interface EventListener {
        /**
         * Each request passes the fragment itself, which gives the listener the object on which to
         * call the outcome callbacks.
         */
        void onSignonRequested(SignonInput signonInput, SignonAwareFragment signonAwareFragment, Intent googleSignInIntent);
        void onInitiateGoogleSignIn(SignonAwareFragment signonAwareFragment);
        void onInitiateRegistration(SignonAwareFragment signonAwareFragment);
        void onInitiatePharmacyRegistration(SignonAwareFragment signonAwareFragment);
        void onInitiateForgotPassword(SignonAwareFragment signonAwareFragment);
    }
}
