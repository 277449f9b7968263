/*
 * Lists the authenticated user's cyrenix assistantTo collection by handing the work to the base
 * class method performOperationForCollectionResourceOrResourceURI. The getInputResource override
 * supplies that collection.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;

import java.io.IOException;

/**
 * Lists the authenticated user's cyrenix assistantTo collection.
 */
public class FetchPrescribersOperation extends APIClientFetchOperation
{
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
	{
		return performOperationForCollectionResourceOrResourceURI(input, client, context);
	}
	
    /**
     * The input bundle is not used. The user's assistantTo property must be a CollectionResource,
     * or the cast throws ClassCastException.
     */
    @Override
    protected CollectionResource getInputResource(Bundle input, APIClient client)
    {
        return (CollectionResource) client.getAuthenticatedUser().getObjectForProperty("cyrenix", "assistantTo");
    }
}
