/*
 * Declares user sign-on, unread-message counts and person lookups, each returned as an RxJava
 * stream. It extends Service.
 */
package com.valvovex.apps.android.cyrenix.services;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IPerson;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;

public interface UserService extends Service {
    IOException EXCEPTION_AUTHENTICATION_UNSUCCESSFUL = new IOException("authentication unsuccessful");

    Single<Integer> fetchMyUnreadPatientAccountMessagesCount();
    Single<? extends List<? extends IPerson>> fetchPatientAcquisitionRelationships();
    /**
     * Returns a Maybe rather than a Single, so the lookup can complete without emitting a person
     * and without an error.
     */
    Maybe<? extends IPerson> fetchUserUsingHandshakeToken(Uri handshakeUri, String handshakeToken);
    Single<? extends IPerson> signon(String username, String password, String realm, boolean rememberMe, boolean selectFirstAvailableMedicalBusiness);
}
