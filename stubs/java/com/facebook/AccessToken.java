// Stand-in for the Facebook Android SDK's login (com.facebook.android:facebook-login is served, but it
// is built on the old support library and needs its own init provider and Facebook's servers). No
// Facebook account can be reached here: there is never a current access token, the login button
// reports an error to its callback, and graph requests answer with an error.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private final String token;
    private final Date expires;

    private AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    /**
     * Always null: nobody signs in to Facebook here.
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
