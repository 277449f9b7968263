/*
 * Adds a patient visit to an encounter's transfer collection through the base class's
 * create-or-update helper. prepareInput stores the visit and the refresh flag with the shared
 * helper, then adds the encounter under its own key.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 * Posts a new patient visit to the encounter's cyrenix "transfer" collection.
 */
public class TransferPatientOperation extends APIClientUpdateOperation {

    /*
     * Input parameters
     */
    protected static final String BUNDLEKEY_INPUT_ENCOUNTER = "com.valvovex.data.operation.input.encounter";

    @Override
    public Bundle performOperation(Bundle input,
                                   APIClient client,
                                   Context context) throws IOException {
        Resource encounter = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, client);
        // With the refresh flag set, the encounter is fetched again by its URI before the transfer
        // collection is looked up. The collection link then comes from the server's current copy
        // rather than the stored one.
        CollectionResource transferEndpoint = (CollectionResource) (isRefreshBeforeOperation(input) ? client
                .getResourceForURI(encounter.getURI()) : encounter)
                .getObjectForProperty("cyrenix", "transfer");
        // The transfer collection is the target, and false is passed for the helper's boolean
        // flag.
        return performCreateOrUpdateOperation(input, transferEndpoint, false, client, context);
    }

    public static Bundle prepareInput(Resource encounter, Entity newPatientVisit, boolean refreshBeforeOperation) {
        Bundle input = prepareCreateOrUpdateInputHelper(newPatientVisit, refreshBeforeOperation);
        putEntityForKey(input, BUNDLEKEY_INPUT_ENCOUNTER, encounter);
        return input;
    }

}
