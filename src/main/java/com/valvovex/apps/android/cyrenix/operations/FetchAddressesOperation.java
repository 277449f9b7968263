/*
 * Fetches the authenticated user's address collection. performOperation reads the collection
 * linked from the user's address property, loads it with get() and stores the loaded result in the
 * output Bundle, where getAddressCollection reads it.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;

import java.io.IOException;

public class FetchAddressesOperation extends APIClientFetchOperation {
    private static final String BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION = "com.valvovex.data.operation.output.addressCollection";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        Bundle outputData = new Bundle();
        CollectionResource addressCollection = (CollectionResource)client.getAuthenticatedUser().getObjectForProperty("address");
        // A user without an address property yields an empty Bundle, so nothing is stored under
        // the output key.
        if(addressCollection != null)
            putEntityForKey(outputData, BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION, (CollectionResource)addressCollection.get());
        return outputData;
    }

    public static CollectionResource getAddressCollection(Bundle resultData, Activity context) {
        return getEntityForKey(resultData, BUNDLEKEY_OUTPUT_ADDRESSCOLLECTION, context);
    }
}
