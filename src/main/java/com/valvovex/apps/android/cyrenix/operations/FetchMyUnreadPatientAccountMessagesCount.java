/*
 * Asks the signed-in user's cyrenix message collection for a count of unread patient account
 * messages. It does this by giving the base class's collection-or-URI fetch a fixed resource and
 * fixed query parameters.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FetchMyUnreadPatientAccountMessagesCount extends APIClientFetchOperation
{
    /**
     * This one static map is filled once and returned on every call, so changing it would affect
     * every later fetch.
     */
    private static final Map<String, Object> params = new HashMap<>();
    static
    {
        params.put("filter", "patientAccountMessages");
        // The flags are sent as strings, not Booleans.
        params.put("includeUnreadOnly", "true");
        params.put("countOnly", "true");
    }

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context androidContext) throws IOException
    {
        return performOperationForCollectionResourceOrResourceURI(bundle, client, androidContext);
    }

    @Override
    protected <T extends Resource> T getInputResource(Bundle bundle, APIClient client)
    {
        // The input bundle is ignored; the resource is always the user's cyrenix "message"
        // property.
        return (T) client.getAuthenticatedUser().getObjectForProperty("cyrenix", "message");
    }

    @Override
    protected Map<String, Object> createURIParameters(Bundle bundle, APIClient client)
    {
        return params;
    }
}
