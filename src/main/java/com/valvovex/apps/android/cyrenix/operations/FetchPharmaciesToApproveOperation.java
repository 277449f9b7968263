/*
 * Fetches the pharmacies that are not yet active from the API entry point's "cyrenix"/"pharmacy"
 * collection by querying with active set to "false". The resulting collection is returned in a
 * Bundle, and getPharmacyCollection reads it back for an Activity.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Operation to fetch all unapproved pharmacies
 */
@SuppressWarnings("unchecked")
public class FetchPharmaciesToApproveOperation extends APIClientFetchOperation {

    private static final String BUNDLEKEY_OUTPUT_PHARMACYCOLLECTION = "com.valvovex.data.operation.output.pharmacyCollection";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context context) throws IOException {
        CollectionResource pharmacyCollection;

        //Get all pharmacies that are inactive
        Resource entryPoint = client.getEntryPoint();
        Resource unactivedPharmacyCollection = (Resource) entryPoint.getObjectForProperty("cyrenix", "pharmacy");
        // The flag is sent as the string "false" rather than a boolean, and
        // Collections.singletonMap makes the parameter map immutable.
        Map<String, Object> queryParameters = Collections.singletonMap("active", "false");

        pharmacyCollection = (CollectionResource) unactivedPharmacyCollection.get(queryParameters);

        Bundle result = new Bundle();
        // The whole collection object is stored under the output key that getPharmacyCollection
        // reads.
        result.putSerializable(BUNDLEKEY_OUTPUT_PHARMACYCOLLECTION, pharmacyCollection);
        return result;
    }

    /**
     * Uses an Activity rather than an APIClient to resolve the stored entity.
     */
    public static CollectionResource getPharmacyCollection(Bundle bundle, Activity activity) {
        return (CollectionResource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_PHARMACYCOLLECTION, activity);
    }
}
