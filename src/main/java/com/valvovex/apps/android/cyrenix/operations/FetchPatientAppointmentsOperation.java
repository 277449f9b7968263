/*
 * Fetches a patient's appointments, or the next page of them, through the shared collection-or-URI
 * fetch path. prepareInput stores the patient's appointment collection and any optional filters.
 * When the request is built, createURIParameters turns those filters into query parameters.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FetchPatientAppointmentsOperation extends APIClientFetchOperation {

    /**
     * The start time is stored as epoch milliseconds and rebuilt as a Date when the parameters are
     * built.
     */
    private static final String BUNDLEKEY_INPUT_STARTINGFROM = "com.valvovex.data.operation.input.startingFrom";
    private static final String BUNDLEKEY_INPUT_NUMBEROFDAYS = "com.valvovex.data.operation.input.numberOfDays";
    private static final String BUNDLEKEY_INPUT_INCLUDEOPENONLY = "com.valvovex.data.operation.input.includeOpenOnly";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        return performOperationForCollectionResourceOrResourceURI(input, client, context);
    }

    @Override
    protected Map<String, Object> createURIParameters(Bundle input, APIClient client)
    {
        Map<String, Object> parameters = new HashMap<String, Object>();

        // Each parameter is added only when its key was written, so a null argument to
        // prepareInput leaves that filter out of the request.
        if (input.containsKey(BUNDLEKEY_INPUT_STARTINGFROM))
        {
            parameters.put("scheduledTimeAfter",new Date(input.getLong(BUNDLEKEY_INPUT_STARTINGFROM)));
        }
        if (input.containsKey(BUNDLEKEY_INPUT_NUMBEROFDAYS))
        {
            parameters.put("numberOfDays", input.getInt(BUNDLEKEY_INPUT_NUMBEROFDAYS));
        }
        if (input.containsKey(BUNDLEKEY_INPUT_INCLUDEOPENONLY))
        {
            parameters.put("includeOpenOnly", input.getBoolean(BUNDLEKEY_INPUT_INCLUDEOPENONLY));
        }
        // Page size uses the page-size key shared with the fetch helpers, not a key declared here.
        if (input.containsKey(BUNDLEKEY_INPUT_PAGESIZE))
        {
            parameters.put("pageSize", input.getInt(BUNDLEKEY_INPUT_PAGESIZE));
        }

        return parameters;
    }

    /**
     * The patient must not be null, because its "appointment" property is read before any other
     * step.
     */
    public static Bundle prepareInput(Date startingFrom, Integer numberOfDays, Boolean includeOpenOnly, Resource patient, Integer pageSize)
    {
        // The appointment collection is the resource fetched; the helper's other two arguments are
        // left null.
        Bundle bundle = prepareInputHelper((CollectionResource) patient.getObjectForProperty("cyrenix", "appointment"), null, null);
        if (startingFrom != null)
        {
            bundle.putLong(BUNDLEKEY_INPUT_STARTINGFROM, startingFrom.getTime());
        }
        if (numberOfDays != null)
        {
            bundle.putInt(BUNDLEKEY_INPUT_NUMBEROFDAYS, numberOfDays);
        }
        if (includeOpenOnly != null)
        {
            bundle.putBoolean(BUNDLEKEY_INPUT_INCLUDEOPENONLY, includeOpenOnly);
        }
        if (pageSize != null)
        {
            bundle.putInt(BUNDLEKEY_INPUT_PAGESIZE, pageSize);
        }

        return bundle;
    }

    /**
     * Follows a next-page link; the query filters are not carried over to the next page.
     */
    public static Bundle prepareInput(Uri nextUri)
    {
        return prepareInputForNextUriHelper(nextUri);
    }

}
