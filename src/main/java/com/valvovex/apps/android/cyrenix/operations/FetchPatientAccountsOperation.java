/*
 * Fetches one page of patient accounts, either as a fresh query or by following the next-page URI
 * returned by an earlier page.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;

public class FetchPatientAccountsOperation extends FetchPatientAccountsOperationBase {

    public static Bundle prepareInput(Uri medicalBusinessUri,
    								  FetchPatientAccountsOperationBase.Filter filter,
                                      String searchTerm, 
                                      boolean showMyPatientsOnly, 
                                      boolean includeOpenAppointments,
                                      boolean includeOpenRequests,
                                      Integer pageSize)
    {
    	// countOnly is false, so a stored next URI is followed instead of repeating the query.
    	return prepareInput(medicalBusinessUri, filter, searchTerm, showMyPatientsOnly, includeOpenAppointments, includeOpenRequests, false, pageSize);
    }

    /**
     * Builds a bundle holding only the next URI, so performOperation loads that page and ignores
     * all query settings.
     */
    public static Bundle prepareInput(Uri nextUri)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLEKEY_INPUT_NEXTURI, nextUri);
        return bundle;
    }

    /**
     * Null on the last page, when the server returned no next link.
     */
    public static Uri getNextUri(Bundle bundle)
    {
        return (Uri) bundle.getParcelable(BUNDLEKEY_OUTPUT_NEXTURI);
    }

    /**
     * The collection comes back under the output key, whether it was found by a fresh query or by
     * a next URI.
     */
    public static CollectionResource getPatientAccounts(Bundle bundle, Activity activity)
    {
        return (CollectionResource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_PATIENTACCOUNTS, activity);
    }

    public static CollectionResource getPatientAccounts(Bundle bundle, APIClient client)
    {
        return (CollectionResource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_PATIENTACCOUNTS, client);
    }
}
