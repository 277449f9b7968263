/*
 * Fetches the EHR composition types linked to an encounter, using the shared collection-or-URI
 * fetch path.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

public class FetchPatientEHRCompositionTypesOperation extends APIClientFetchOperation {

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        return performOperationForCollectionResourceOrResourceURI(input, client, context);
    }

    @Override
    protected CollectionResource getInputResource(Bundle input, APIClient client)
    {
        // Starts from the resource resolved by the superclass, the encounter given to
        // prepareInput, and follows its "ehrCompositionType" property to the collection to fetch.
        return (CollectionResource) super.getInputResource(input, client).getObjectForProperty("cyrenix", "ehrCompositionType");
    }

    /**
     * Stores only the encounter, with no URI and no extra parameters.
     */
    public static Bundle prepareInput(Resource encounter)
    {
        return prepareInputHelper(encounter, null, null);
    }

    /**
     * Reads the fetched collection members back through the shared getResources helper.
     */
    public static List<Resource> getCompositionTypes(Bundle bundle, APIClient client)
    {
        return getResources(bundle, client);
    }

}
