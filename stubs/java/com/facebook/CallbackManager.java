// Stand-in for the Facebook Android SDK's login (com.facebook.android:facebook-login is served, but it
// is built on the old support library and needs its own init provider and Facebook's servers). No
// Facebook account can be reached here: there is never a current access token, the login button
// reports an error to its callback, and graph requests answer with an error.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * Returns whether the result was a Facebook login's; here it never is.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
