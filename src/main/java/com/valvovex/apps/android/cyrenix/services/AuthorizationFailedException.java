/*
 * Fixed AuthorizationFailed error tied to SignonOperation, with no input or ETag; INSTANCE lets
 * callers share one object.
 */
package com.valvovex.apps.android.cyrenix.services;

import com.valvovex.apps.android.cyrenix.operations.SignonOperation;

public class AuthorizationFailedException extends APIClientServiceException {
    public static final AuthorizationFailedException INSTANCE = new AuthorizationFailedException();

    public AuthorizationFailedException() {
        super(Reason.AuthorizationFailed, SignonOperation.class, null, null);
    }
}
