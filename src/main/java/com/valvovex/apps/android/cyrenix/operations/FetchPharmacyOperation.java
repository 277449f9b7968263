/*
 * Fetches one pharmacy resource by URI and returns it in an output bundle. prepareInput stores an
 * Android Uri under the input key. performOperation turns that Uri into a java.net.URI through its
 * string form, loads the resource with the API client and stores it with putEntityForKey.
 * getPharmacy reads it back with getEntityForKey.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

public class FetchPharmacyOperation extends APIClientFetchOperation
{
    private static final String BUNDLEKEY_INPUT_PHARMACYURI = "com.valvovex.data.operation.input.pharmacyURI";
    private static final String BUNDLEKEY_OUTPUT_PHARMACY = "com.valvovex.data.operation.output.pharmacy";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        Bundle output = new Bundle();        
        // The input must hold a non-null Uri from prepareInput, because toString() is called on it
        // at once; the conversion goes through the string form, so the URI text is passed on
        // unchanged.
        putEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACY, client.getResourceForURI(URI.create(input.getParcelable(BUNDLEKEY_INPUT_PHARMACYURI).toString())));
        
        return output;
    }
    
    public static Bundle prepareInput(Uri pharmacyURI)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLEKEY_INPUT_PHARMACYURI, pharmacyURI);
        
        return bundle;
    }

    public static Resource getPharmacy(Bundle output, Activity activity)
    {
        return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACY, activity);
    }
}
