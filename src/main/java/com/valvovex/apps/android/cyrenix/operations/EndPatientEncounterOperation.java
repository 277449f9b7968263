/*
 * Ends or updates a patient encounter on the server. The caller packs the encounter resource, an
 * optional update entity and a refresh flag into a Bundle with prepareInput. performOperation then
 * either patches the encounter with the update entity or deletes it, and re-reads it.
 * getPatientEncounter pulls the resulting resource back out of the output Bundle, using the same
 * key constants.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class EndPatientEncounterOperation extends APIClientUpdateOperation {
    private static final String BUNDLEKEY_INPUT_ENCOUNTERRESOURCE = "com.valvovex.data.operation.input.patientEncounterResource";
    private static final String BUNDLEKEY_INPUT_UPDATEENTITY = "com.valvovex.data.operation.input.updateEntity";
    private static final String BUNDLEKEY_INPUT_REFRESHRESOURCE = "com.valvovex.data.operation.input.refreshResource";
    private static final String BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE = "com.valvovex.data.operation.output.patientEncounterResource";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        Resource encounterResource = getEntityForKey(inputs, BUNDLEKEY_INPUT_ENCOUNTERRESOURCE, client);
        // With the refresh flag set, the stored resource is replaced by a copy fetched by its URI
        // before any change is applied; an absent flag counts as false.
        if(inputs.getBoolean(BUNDLEKEY_INPUT_REFRESHRESOURCE, false))
            encounterResource = client.getResourceForURI(encounterResource.getURI());
        Entity updateEntity = getEntityForKey(inputs, BUNDLEKEY_INPUT_UPDATEENTITY, client);
        // A null update entity, for example one passed as null to prepareInput, means the
        // encounter is deleted instead of patched.
        if(updateEntity != null)
            encounterResource.patch(updateEntity);
        else
            encounterResource.delete();
        // The resource is re-read after either branch, so the output holds the server's state
        // after the patch or delete.
        encounterResource.refresh();
        Bundle outputData = new Bundle();
        putEntityForKey(outputData, BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE, encounterResource);
        return outputData;
    }

    public static Bundle prepareInput(Resource encounterResource, Entity updateEntity, boolean refresh) {
        Bundle inputData = new Bundle();
        putEntityForKey(inputData, BUNDLEKEY_INPUT_ENCOUNTERRESOURCE, encounterResource);
        putEntityForKey(inputData, BUNDLEKEY_INPUT_UPDATEENTITY, updateEntity);
        inputData.putBoolean(BUNDLEKEY_INPUT_REFRESHRESOURCE, refresh);
        return inputData;
    }

    public static Resource getPatientEncounter(Bundle resultData, APIClient client) {
        return getEntityForKey(resultData, BUNDLEKEY_OUTPUT_ENCOUNTERRESOURCE, client);
    }
}
