/*
 * Collects every prescription order listed under a patient account's "prescribedFor" collection,
 * following the paging links until the last page. The account is taken from the input bundle as an
 * entity, or is loaded by its URI when no entity was given. An optional date turns into a
 * "lastUpdatedAfter" filter, so callers can fetch only orders changed since then. The output
 * bundle holds the full list and the account resource that was used, so callers get the refreshed
 * or newly loaded account back.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches all prescription orders created for the input patient
 * This implementation follows all pages of the collection
 *
 */
public class FetchPatientAccountPrescriptionHistoryOperation extends APIClientFetchOperation {

    //input
    static final String BUNDLEKEY_INPUT_PATIENTACCOUNT = "com.valvovex.data.operation.input.patientAccount";
    /**
     * Used only when no account entity is stored under the account key.
     */
    static final String BUNDLEKEY_INPUT_PATIENTACCOUNTURI = "com.valvovex.data.operation.input.patientAccountUri";
    static final String BUNDLEKEY_INPUT_FROMDATE = "com.valvovex.data.operation.input.fromDate";
    static final String BUNDLEKEY_INPUT_REFRESHACCOUNTRESOURCE = "com.valvovex.data.operation.input.refreshAccountResource";

    //output
    static final String BUNDLEKEY_OUTPUT_PRESCRIPTIONS = "com.valvovex.data.operation.output.prescriptions";
    static final String BUNDLEKEY_OUTPUT_PATIENTACCOUNT = "com.valvovex.data.operation.output.patientAccount";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        // The stored entity is preferred over the URI; prepareInput always writes both keys.
        Resource patientAccount = (Resource)getEntityForKey(input, BUNDLEKEY_INPUT_PATIENTACCOUNT, client);
        if (patientAccount != null)
        {
            // Defaults to true when the key is missing, so a bundle not built by prepareInput
            // still refreshes the account before it is read.
            if (input.getBoolean(BUNDLEKEY_INPUT_REFRESHACCOUNTRESOURCE, true))
            {
                patientAccount.refresh();
            }
        }
        else
        {
            // The Android Uri is converted by Utils.uriFromUri before the client resolves it.
            Uri patientAccountUri = input.getParcelable(BUNDLEKEY_INPUT_PATIENTACCOUNTURI);
            patientAccount = client.getResourceForURI(Utils.uriFromUri(patientAccountUri));
        }

        // The prescriptions are reached by way of the account's link, not by a fixed path.
        CollectionResource prescribedForCollection = (CollectionResource) patientAccount.getSubjectForProperty("cyrenix", "prescribedFor");

        List<Resource> prescriptions = new ArrayList<Resource>();

        Map<String, Object> params = new HashMap<String, Object>();
        // The flag is sent as the string "true" and is present on every request.
        params.put("detailed", String.valueOf(true));

        // Zero means no date filter; prepareInput writes 0 for a null date, and a missing key also
        // reads as 0.
        long fromDateMillis = input.getLong(BUNDLEKEY_INPUT_FROMDATE, 0);
        if (fromDateMillis > 0)
        {
            // For example, a fromDate of 1000 ms since the epoch is sent as lastUpdatedAfter = new
            // Date(1000).
            params.put("lastUpdatedAfter", new Date(fromDateMillis));
        }

        CollectionViewResource collectionView = (CollectionViewResource) prescribedForCollection.get(params);
        // The first page's members are always added before next() is called; the loop ends when
        // next() returns null after the last page.
        while (true)
        {
            prescriptions.addAll(collectionView.getMembers());
            collectionView = collectionView.next();
            if (collectionView == null)
            {
                break;
            }
        }

        Bundle result = new Bundle();
        // The list holds the members of all pages in the order they were fetched.
        putEntitiesForKey(result, BUNDLEKEY_OUTPUT_PRESCRIPTIONS, prescriptions);
        putEntityForKey(result, BUNDLEKEY_OUTPUT_PATIENTACCOUNT, patientAccount);

        return result;
    }

    /**
     * Convenience form that writes into a new bundle.
     */
    public static Bundle prepareInput(Resource patientAccount, Uri patientAccountUri, Date fromDate, boolean refreshAccountResource)
    {
        Bundle bundle = new Bundle();
        prepareInput(bundle, patientAccount, patientAccountUri, fromDate, refreshAccountResource);
        return bundle;
    }

    /**
     * Adds the inputs to an existing bundle, so this operation's keys can be combined with other
     * data in one bundle.
     */
    public static void prepareInput(Bundle bundle, Resource patientAccount, Uri patientAccountUri, Date fromDate, boolean refreshAccountResource)
    {
        putEntityForKey(bundle, BUNDLEKEY_INPUT_PATIENTACCOUNT, patientAccount);
        bundle.putParcelable(BUNDLEKEY_INPUT_PATIENTACCOUNTURI, patientAccountUri);
        // A Date is stored as epoch milliseconds and a null date as 0, which performOperation
        // reads as "no filter".
        bundle.putLong(BUNDLEKEY_INPUT_FROMDATE, fromDate != null ? fromDate.getTime() : 0);
        bundle.putBoolean(BUNDLEKEY_INPUT_REFRESHACCOUNTRESOURCE, refreshAccountResource);
    }

    public static List<Resource> getPrescriptions(Bundle bundle, Activity activity)
    {
        return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_PRESCRIPTIONS, activity);
    }

    public static List<Resource> getPrescriptions(Bundle bundle, APIClient client)
    {
        return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_PRESCRIPTIONS, client);
    }

    public static Resource getPatientAccount(Bundle bundle, APIClient client)
    {
        return (Resource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_PATIENTACCOUNT, client);
    }
}
