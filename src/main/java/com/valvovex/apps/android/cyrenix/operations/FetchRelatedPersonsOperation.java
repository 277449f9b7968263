/*
 * Fetches the authenticated user's related persons of one relationship type. prepareInput stores
 * the relationship type enum in the bundle, and performOperation hands all the work to the base
 * class's performOperationForCollectionResourceOrResourceURI. getInputResource is overridden to
 * choose which collection of the user is fetched, based on that enum. The output keys and how
 * results are read back are therefore whatever the base class defines.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;

import java.io.IOException;

public class FetchRelatedPersonsOperation
    extends APIClientFetchOperation
{
    /**
     * Written by Utils.putBundleEnum and read by Utils.getBundleEnum, so both sides must go
     * through those helpers rather than plain Bundle calls.
     */
    private static final String BUNDLEKEY_INPUT_RELATIONSHIPTYPE =
        "com.valvovex.data.operation.input.relationshipType";


    @Override
    public Bundle performOperation(Bundle input,
                                   APIClient apiClient,
                                   Context context)
        throws IOException
    {
        // Reading the input, resolving the resource and building the result bundle are all left to
        // the base class helper.
        Bundle result =
            performOperationForCollectionResourceOrResourceURI(input,
                                                               apiClient,
                                                               context);
        return(result);
    }

    public static Bundle prepareInput(IPerson.RelationshipType relationshipType)
    {
        Bundle bundle = new Bundle();
        Utils.putBundleEnum(bundle,
                            FetchRelatedPersonsOperation.BUNDLEKEY_INPUT_RELATIONSHIPTYPE,
                            relationshipType);
        return(bundle);
    }

    @Override
    protected CollectionResource getInputResource(Bundle input,
                                                  APIClient apiClient)
    {
        // The enum class argument lets the helper rebuild the typed value from what putBundleEnum
        // stored.
        IPerson.RelationshipType relationshipType =
            Utils.getBundleEnum(input,
                                FetchRelatedPersonsOperation.BUNDLEKEY_INPUT_RELATIONSHIPTYPE,
                                IPerson.RelationshipType.class);

        // The relationship type must be present. Its property field names the cyrenix property of
        // the user to read.
        CollectionResource resource =
            (CollectionResource)apiClient.getAuthenticatedUser().getObjectForProperty("cyrenix",
                                               relationshipType.property);

        // The cast assumes the named property holds a collection; a missing property gives null,
        // which is returned as is.
        return(resource);
    }
}
