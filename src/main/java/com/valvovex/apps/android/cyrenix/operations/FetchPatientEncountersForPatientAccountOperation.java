/*
 * Fetches one page of encounters linked to a patient account. The first page is built from the
 * account's "cyrenix"/"encounter" collection, and later pages are fetched by following a next URI
 * taken from an earlier result. Callers build the input with prepareInput, the framework runs
 * performOperation with an APIClient, and the static getters read the members, next URI and total
 * count from the returned Bundle. Input and output travel under private bundle keys, so the
 * getters work only on bundles produced by this class.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operation to fetch patient encounters of a patient account.
 */
public class FetchPatientEncountersForPatientAccountOperation extends APIClientFetchOperation {

    /**
     * Input keys are written only by prepareInput and read only by performOperation, so both sides
     * must keep using the same constant.
     */
    private static final String BUNDLEKEY_INPUT_PATIENTACCOUNT = "com.valvovex.data.operation.input.patientAccount";
    private static final String BUNDLEKEY_INPUT_INCLUDEACTIVE = "com.valvovex.data.operation.input.includeActive";
    private static final String BUNDLEKEY_INPUT_NEXTURI = "com.valvovex.data.operation.input.nextUri";
    /**
     * Output keys are written at the end of performOperation and read by getNextUri,
     * getPatientEncounters and getTotalCount.
     */
    private static final String BUNDLEKEY_OUTPUT_PATIENTENCOUNTERS = "com.valvovex.data.operation.output.patientEncounters";
    private static final String BUNDLEKEY_OUTPUT_NEXTURI = "com.valvovex.data.operation.output.nextUri";
    private static final String BUNDLEKEY_OUTPUT_TOTALCOUNT = "com.valvovex.data.operation.output.totalCount";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context context) throws IOException {
        Resource patientAccount = getEntityForKey(bundle, BUNDLEKEY_INPUT_PATIENTACCOUNT, client);
        // A missing flag reads as false, which together with a null page size selects the plain
        // unfiltered request below.
        boolean includeActive = bundle.getBoolean(BUNDLEKEY_INPUT_INCLUDEACTIVE, false);
        Integer pageSize = getInputPageSize(bundle);
        Uri nextUri = bundle.getParcelable(BUNDLEKEY_INPUT_NEXTURI);

        Bundle result = new Bundle();

        CollectionViewResource patientEncountersView;

        // A non-null next URI takes precedence: the include flag and page size are not used on
        // this path, and the fetched resource is cast to CollectionViewResource.
        if (nextUri != null) {
            patientEncountersView = (CollectionViewResource) client.getResourceForURI(Utils.uriFromUri(nextUri));
        } else {
            CollectionResource patientEncountersCollection = (CollectionResource) patientAccount.getObjectForProperty("cyrenix", "encounter");

            // If the account resource as held has no encounter property, the account is fetched
            // with get() and the property is read from that fresh copy.
            if (patientEncountersCollection == null) {
                patientEncountersCollection = (CollectionResource) patientAccount.get().getObjectForProperty("cyrenix", "encounter");
            }

            // With no filters a bare get() is sent; otherwise only the options that are set go
            // into the query, e.g. includeActive true and pageSize 20 gives {includeActive=true,
            // pageSize=20}, while includeActive false with pageSize 20 sends only pageSize.
            if (includeActive == false && pageSize == null) {
                patientEncountersView = (CollectionViewResource) patientEncountersCollection.get();
            } else {
                Map<String, Object> queryParameters = new HashMap<String, Object>();
                if (includeActive) {
                    queryParameters.put("includeActive", true);
                }
                if (pageSize != null) {
                    queryParameters.put("pageSize", pageSize);
                }
                patientEncountersView = (CollectionViewResource) patientEncountersCollection.get(queryParameters, null, null, false);
            }
        }

        putEntitiesForKey(result, BUNDLEKEY_OUTPUT_PATIENTENCOUNTERS, patientEncountersView.getMembers());
        // Callers pass this value back through prepareInput as nextUri to request the following
        // page.
        result.putParcelable(BUNDLEKEY_OUTPUT_NEXTURI, Utils.uriFromURI(patientEncountersView.getNextURI()));
        result.putInt(BUNDLEKEY_OUTPUT_TOTALCOUNT, patientEncountersView.getTotalItems());

        return result;
    }

    /**
     * Pass the nextUri from a previous getNextUri call to continue paging, or null to start from
     * the account's collection.
     */
    public static Bundle prepareInput(Resource patientAccount, boolean includeActive, Integer pageSize, Uri nextUri) {
        Bundle result = new Bundle();
        putEntityForKey(result, BUNDLEKEY_INPUT_PATIENTACCOUNT, patientAccount);
        result.putBoolean(BUNDLEKEY_INPUT_INCLUDEACTIVE, includeActive);
        setInputPageSize(result, pageSize);
        result.putParcelable(BUNDLEKEY_INPUT_NEXTURI, nextUri);
        return result;
    }

    public static Uri getNextUri(Bundle bundle) {
        return bundle.getParcelable(BUNDLEKEY_OUTPUT_NEXTURI);
    }

    public static List<Resource> getPatientEncounters(Bundle bundle, APIClient client) {
        return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_PATIENTENCOUNTERS, client);
    }

    /**
     * Bundle.getInt returns 0 when the key is absent.
     */
    public static int getTotalCount(Bundle bundle) {
        return bundle.getInt(BUNDLEKEY_OUTPUT_TOTALCOUNT);
    }
}
