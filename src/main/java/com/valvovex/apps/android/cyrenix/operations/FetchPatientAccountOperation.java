/*
 * Looks up one patient account in a medical business's patient-accounts collection, by patient
 * user URI or by record number. The caller builds the input bundle with prepareInput, runs
 * performOperation, and reads the result back with the static getters using the same keys. The
 * collection comes from the given medical business entity, which is re-fetched once if its
 * embedded collection is missing or cannot be posted to. If there is no entity, or it yields no
 * collection, the collection linked to the authenticated user is used instead.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Collections;

/**
 * Supports fetching patient account resource and record number
 * corresponding to the supplied user uri or record number and input medical business entity
 *
 */
public class FetchPatientAccountOperation extends APIClientFetchOperation {

    /**
     * Input keys, written by prepareInput and read by performOperation; both sides must use the
     * same constants.
     */
    private static final String BUNDLEKEY_INPUT_PATIENTURI = "com.valvovex.data.operation.input.patientURI";
    private static final String BUNDLEKEY_INPUT_RECORDNUMBER = "com.valvovex.data.operation.input.recordNumber";
    private static final String BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY = "com.valvovex.data.operation.input.medicalBusinessEntity";

    //output
    private static final String BUNDLEKEY_OUTPUT_PATIENTACCOUNT = "com.valvovex.data.operation.output.patientAccount";
    /**
     * Holds the record number exactly as it was supplied, not a value read from the fetched
     * account.
     */
    private static final String BUNDLEKEY_OUTPUT_RECORDNUMBER = "com.valvovex.data.operation.output.recordNumber";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException
    {
        // Either value may be null; when both are set, the URI wins and the record number is used
        // only for the output.
        Uri patientURI = input.getParcelable(BUNDLEKEY_INPUT_PATIENTURI);
        String recordNumber = input.getString(BUNDLEKEY_INPUT_RECORDNUMBER);

        CollectionResource collection = null;

        // Null when prepareInput was given no entity, since the key is then never written.
        Resource medicalBusinessEntity = (Resource)getEntityForKey(input, BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY, client);

        if (medicalBusinessEntity != null)
        {
            //obtain collection directly from medical entity
            collection = (CollectionResource) medicalBusinessEntity.getSubjectForProperty("cyrenix", "medicalBusiness");

            // A collection embedded in the entity may be partial or lack post rights, so one fresh
            // GET of the entity is made before the fallback is used.
            if (collection == null || !collection.canPost())
            {
                //fetch the entity again
                medicalBusinessEntity =  medicalBusinessEntity.get();

                //and obtain the collection from the fetched entity
                collection = (CollectionResource) medicalBusinessEntity.getSubjectForProperty("cyrenix", "medicalBusiness");
            }
        }

        // Reached when there was no entity or neither copy of the entity held a collection.
        if (collection == null)
        {
            collection = UserHelper.getMedicalBusinessPatientAccountsCollection(client.getAuthenticatedUser());
        }

        CollectionViewResource collectionView = null;

        if (collection != null)
        {
            // With neither a URI nor a record number, no query is sent, collectionView stays null
            // and the output has no account.
            if (patientURI != null)
            {
                // The filter is a single query parameter, so the server returns a view of only the
                // matching accounts.
                collectionView = (CollectionViewResource) collection.get(Collections.singletonMap("userURI", (Object) patientURI.toString()));
            }
            else if (recordNumber != null)
            {
                collectionView = (CollectionViewResource) collection.get(Collections.singletonMap("recordNumber", (Object) recordNumber));
            }
        }


        Bundle output = new Bundle();

        // Only the first match is returned; if there are several, the rest are dropped, and with
        // no match the account key is absent.
        if (collectionView !=null && collectionView.getMemberCount() > 0)
        {
            putEntityForKey(output, BUNDLEKEY_OUTPUT_PATIENTACCOUNT, collectionView.getMemberAt(0));
        }

        // Written even when no account was found, so callers can tell which lookup failed.
        output.putString(BUNDLEKEY_OUTPUT_RECORDNUMBER, recordNumber);

        return output;
    }

    /**
     * Both lookup values are stored even when null; the entity key is written only when an entity
     * is given.
     */
    public static Bundle prepareInput(Uri patientURI, String recordNumber, Resource medicalBusinessEntity)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLEKEY_INPUT_PATIENTURI, patientURI);
        bundle.putString(BUNDLEKEY_INPUT_RECORDNUMBER, recordNumber);
        if (medicalBusinessEntity != null)
        {
            putEntityForKey(bundle, BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY, medicalBusinessEntity);
        }
        return bundle;
    }

    /**
     * Returns null when the lookup found no account, because the output key was never written.
     */
    public static Resource getPatientAccount(Bundle bundle, Activity activity)
    {
        return (Resource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_PATIENTACCOUNT, activity);
    }

    public static Resource getPatientAccount(Bundle bundle, APIClient client)
    {
        return (Resource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_PATIENTACCOUNT, client);
    }

    public static String getRecordNumber(Bundle bundle)
    {
        return bundle.getString(BUNDLEKEY_OUTPUT_RECORDNUMBER);
    }
}
