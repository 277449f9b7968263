/*
 * Fetches one page of encounters from the medical business of the signed-in user, filtered by a
 * start date, a day count, two include flags and a page size. prepareInput has two forms: one
 * carries the filters for the first page, and the other carries only a next URI for later pages.
 * performOperation chooses its branch by whether that URI is present. The result bundle holds the
 * members, the next URI and the total count, which the static getters read back.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operation to fetch patient encounters visible to a user.
 */
@SuppressWarnings("unchecked")
public class FetchPatientEncountersOperation extends APIClientFetchOperation {

    /**
     * These keys are private, so performOperation only understands bundles built by this class's
     * prepareInput methods.
     */
    private static final String BUNDLEKEY_INPUT_FROMDATE = "com.valvovex.data.operation.input.fromDate";
    private static final String BUNDLEKEY_INPUT_NUMBEROFDAYS = "com.valvovex.data.operation.input.numberOfDays";
    private static final String BUNDLEKEY_INPUT_INCLUDEEHR = "com.valvovex.data.operation.input.includeEHR";
    private static final String BUNDLEKEY_INPUT_INCLUDEINVOICES = "com.valvovex.data.operation.input.includeInvoices";
    private static final String BUNDLEKEY_INPUT_PAGESIZE = "com.valvovex.data.operation.input.pageSize";
    private static final String BUNDLEKEY_INPUT_NEXTURI = "com.valvovex.data.operation.input.nextUri";
    private static final String BUNDLEKEY_OUTPUT_PATIENTENCOUNTERS = "com.valvovex.data.operation.output.patientEncounters";
    private static final String BUNDLEKEY_OUTPUT_NEXTURI = "com.valvovex.data.operation.output.nextUri";
    private static final String BUNDLEKEY_OUTPUT_TOTALCOUNT = "com.valvovex.data.operation.output.totalCount";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context context) throws IOException {
        Uri nextUri = bundle.getParcelable(BUNDLEKEY_INPUT_NEXTURI);

        Bundle result = new Bundle();

        CollectionViewResource patientEncounters;

        // When following a next URI, the user lookup and every filter key are skipped.
        if (nextUri != null) {
            patientEncounters = (CollectionViewResource) client.getResourceForURI(Utils.uriFromUri(nextUri));
        } else {
            // Defaults when a key is absent: a from-date of 0 becomes the start of today via
            // Utils.getBeginningOfToday, the day count is 1, both flags are false and the page
            // size is 10. A stored date of 0, such as new Date(0), is therefore also treated as
            // today.
            long fromDateTimestamp = bundle.getLong(BUNDLEKEY_INPUT_FROMDATE, 0);
            Date fromDate = fromDateTimestamp == 0 ? Utils.getBeginningOfToday() : new Date(fromDateTimestamp);
            int numberOfDays = bundle.getInt(BUNDLEKEY_INPUT_NUMBEROFDAYS, 1);
            boolean includeEHR = bundle.getBoolean(BUNDLEKEY_INPUT_INCLUDEEHR, false);
            boolean includeInvoices = bundle.getBoolean(BUNDLEKEY_INPUT_INCLUDEINVOICES, false);
            int pageSize = bundle.getInt(BUNDLEKEY_INPUT_PAGESIZE, 10);

            // The collection comes from the authenticated user's medical business via UserHelper,
            // so the results depend on who is signed in rather than on any input resource.
            Resource entry = client.getAuthenticatedUser();
            Resource medicalBusiness = UserHelper.getMedicalBusiness(entry);
            CollectionResource patientEncountersCollection = (CollectionResource) medicalBusiness.getObjectForProperty("cyrenix", "encounter");

            // All five parameters are always sent; with the defaults this is earliestStartTime at
            // the start of today, numberOfDays 1, includeEHR false, includeInvoices false and
            // pageSize 10.
            Map<String, Object> queryParameters = new HashMap<String, Object>();
            queryParameters.put("earliestStartTime", fromDate);
            queryParameters.put("numberOfDays", numberOfDays);
            queryParameters.put("includeEHR", includeEHR);
            queryParameters.put("includeInvoices", includeInvoices);
            queryParameters.put("pageSize", pageSize);
            patientEncounters = (CollectionViewResource) patientEncountersCollection.get(queryParameters, null, null, false);
        }

        putEntitiesForKey(result, BUNDLEKEY_OUTPUT_PATIENTENCOUNTERS, patientEncounters.getMembers());
        result.putParcelable(BUNDLEKEY_OUTPUT_NEXTURI, Utils.uriFromURI(patientEncounters.getNextURI()));
        result.putInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, patientEncounters.getTotalItems());

        return result;
    }

    /**
     * fromDate must not be null, because getTime() is called on it; its millisecond value is
     * stored as a long.
     */
    public static Bundle prepareInput(Date fromDate, int numberOfDays, boolean includeEHR, boolean includeInvoices, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLEKEY_INPUT_FROMDATE, fromDate.getTime());
        bundle.putInt(BUNDLEKEY_INPUT_NUMBEROFDAYS, numberOfDays);
        bundle.putBoolean(BUNDLEKEY_INPUT_INCLUDEEHR, includeEHR);
        bundle.putBoolean(BUNDLEKEY_INPUT_INCLUDEINVOICES, includeInvoices);
        bundle.putInt(BUNDLEKEY_INPUT_PAGESIZE, pageSize);
        return bundle;
    }

    /**
     * Stores only the next URI; pass the value returned by getNextUri on the previous result.
     */
    public static Bundle prepareInput(Uri nextUri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLEKEY_INPUT_NEXTURI, nextUri);
        return bundle;
    }

    public static Uri getNextUri(Bundle bundle) {
        return bundle.getParcelable(BUNDLEKEY_OUTPUT_NEXTURI);
    }

    public static List<Resource> getPatientEncounters(Bundle bundle, APIClient client) {
        return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_PATIENTENCOUNTERS, client);
    }

    /**
     * Returns 0 if the key is missing.
     */
    public static int getTotalCount(Bundle bundle) {
        return bundle.getInt(BUNDLEKEY_OUTPUT_TOTALCOUNT);
    }
}
