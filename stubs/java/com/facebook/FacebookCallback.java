// Stand-in for the Facebook Android SDK's login (com.facebook.android:facebook-login is served, but it
// is built on the old support library and needs its own init provider and Facebook's servers). No
// Facebook account can be reached here: there is never a current access token, the login button
// reports an error to its callback, and graph requests answer with an error.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
