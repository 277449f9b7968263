// Stand-in for the Facebook Android SDK's login (com.facebook.android:facebook-login is served, but it
// is built on the old support library and needs its own init provider and Facebook's servers). No
// Facebook account can be reached here: there is never a current access token, the login button
// reports an error to its callback, and graph requests answer with an error.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {

    /**
     * Told of a request's JSON answer; the app passes none.
     */
    public interface GraphJSONObjectCallback {
    }

    private Bundle parameters = new Bundle();

    private GraphRequest() {
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest();
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers at once with an error: the graph API cannot be reached from here.
     */
    public GraphResponse executeAndWait() {
        return new GraphResponse(null, new FacebookRequestError(-1,
                "Facebook is not reachable in this build (fields " + parameters.getString("fields") + ")"));
    }
}
