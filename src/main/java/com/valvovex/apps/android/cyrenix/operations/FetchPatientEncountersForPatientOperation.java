/*
 * Fetches a patient's encounters by delegating all of the work to the superclass's
 * performOperationForCollectionResourceOrResourceURI, and overrides only the step that locates the
 * input collection. prepareInput and getPatientEncounters are thin wrappers over
 * prepareInputHelper and getResources.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

/**
 * Operation to fetch patient encounters of a patient.
 */
public class FetchPatientEncountersForPatientOperation extends APIClientFetchOperation {

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context context) throws IOException {
        return performOperationForCollectionResourceOrResourceURI(bundle, client, context);
    }

    /**
     * Takes the resource that the superclass resolves from the bundle and returns its
     * "cyrenix"/"encounter" property as the collection to read.
     */
    @Override
    protected CollectionResource getInputResource(Bundle bundle, APIClient client) {
        Resource patient = super.getInputResource(bundle, client);
        return (CollectionResource) patient.getObjectForProperty("cyrenix", "encounter");
    }

    /**
     * nextUri is converted with Utils.uriFromUri before it is stored, and the helper's third
     * argument is null.
     */
    public static Bundle prepareInput(Resource patient, Uri nextUri) {
        return prepareInputHelper(patient, Utils.uriFromUri(nextUri), null);
    }

    public static List<Resource> getPatientEncounters(Bundle bundle, APIClient client) {
        return getResources(bundle, client);
    }
}
