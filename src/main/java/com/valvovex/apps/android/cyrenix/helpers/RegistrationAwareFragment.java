/*
 * Contract between a fragment taking part in registration or sign-in and its host: the fragment
 * raises requests through EventListener, and the host reports registration failure and Google
 * Sign-In results back to it.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface RegistrationAwareFragment {
    interface EventListener {
        void onRegistrationRequested(RegistrationInput info, RegistrationAwareFragment requestingFragment);
        void onInitiateSignon(RegistrationAwareFragment requestingFragment);

        void onInitiateGoogleSignIn(RegistrationAwareFragment requestingFragment);
    }

    void onRegistrationFailure(String errorMessage);

    void onGoogleSignInSuccess(GoogleSignInAccount account);

    void onGoogleSignInFailure(Status status);
}
