/*
 * Runs Facebook Graph "me" requests on the IntentService worker thread and reports the outcome by
 * local broadcast. onHandleIntent dispatches on the intent action to handleGraphMeRequest. That
 * method executes the request synchronously with the current access token. It then broadcasts
 * either an error intent carrying the Graph error code and message, or a response intent carrying
 * the result JSON as a string. Callers learn the answer by registering a LocalBroadcastManager
 * receiver for those two actions.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FacebookIntentService extends IntentService {

    public FacebookIntentService() {
        super("FacebookIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        // An intent with any other action does nothing.
        switch (action) {
            case "com.valvovex.intent.action.FACEBOOK_GRAPH_ME_REQUEST":
                handleGraphMeRequest(intent);
                break;
        }
    }

    private void handleGraphMeRequest(Intent intent) {
        String fieldList = intent.getStringExtra("com.valvovex.extra.FACEBOOK_FIELD_LIST");
        if (fieldList == null) {
            // Without an explicit field list, the request asks for id, first name, last name and
            // email.
            fieldList = "id,first_name,last_name,email";
        }

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null);
        Bundle parameters = new Bundle();
        parameters.putString("fields", fieldList);
        request.setParameters(parameters);
        // executeAndWait blocks, which works here because IntentService calls onHandleIntent on
        // its own worker thread, not the main thread.
        GraphResponse graphResponse = request.executeAndWait();
        Intent responseIntent = new Intent();
        FacebookRequestError error = graphResponse.getError();
        if (error != null) {
            // error
            responseIntent.setAction(
                    "com.valvovex.intent.action.FACEBOOK_GRAPH_REQUEST_ERROR");
            responseIntent.putExtra(
                    "com.valvovex.extra.FACEBOOK_GRAPH_RESPONSE_ERRORCODE",
                    error.getErrorCode());
            responseIntent.putExtra(
                    "com.valvovex.extra.FACEBOOK_GRAPH_RESPONSE_ERRORMESSAGE",
                    error.getErrorMessage());
        } else {
            JSONObject jsonResult = graphResponse.getJSONObject();
            responseIntent.setAction("com.valvovex.intent.action.FACEBOOK_GRAPH_RESPONSE");
            responseIntent.putExtra("com.valvovex.extra.FACEBOOK_GRAPH_RESULT",
                    jsonResult.toString());
        }
        // The result is sent through LocalBroadcastManager, so only receivers registered inside
        // this app process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(responseIntent);
    }
}
