/*
 * Refreshes the active encounter of a patient account and hands back the account itself. The
 * account goes in through prepareInput. performOperation refreshes the resource held in the
 * account's cyrenix:activeEncounter property and stores the same account object in the output,
 * where getPatientAccountResource reads it.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class FetchActiveEncounterForPatientAccountOperation extends APIClientFetchOperation {
    private static final String BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE = "com.valvovex.data.operation.input.patientAccountResource";
    private static final String BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE = "com.valvovex.data.operation.output.patientAccountResource";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        Resource patientAccountResource = getEntityForKey(inputs, BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE, client);
        ((Resource)patientAccountResource.getObjectForProperty("cyrenix", "activeEncounter")).refresh();
        Bundle outputData = new Bundle();
        putEntityForKey(outputData, BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE, patientAccountResource);
        return outputData;
    }

    public static Bundle prepareInput(Resource patientAccountResource) {
        Bundle inputData = new Bundle();
        putEntityForKey(inputData, BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE, patientAccountResource);
        return inputData;
    }

    public static Resource getPatientAccountResource(Bundle outputData, APIClient client) {
        return getEntityForKey(outputData, BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE, client);
    }
}
