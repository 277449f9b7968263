/*
 * Finds or creates the patient account that links a patient URI to a medical business's
 * patient-accounts collection. performOperation picks the collection from the given medical
 * business if there is one, otherwise from the authenticated user through UserHelper. It queries
 * that collection by patientURI and either returns the single match or posts a new account with
 * the handshake token as a request header. The output Bundle holds the account and a flag telling
 * whether it already existed. Callers build inputs with prepareInput and read results with the
 * static getters.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Collections;

public class EnsurePatientAccountOperation extends APIClientUpdateOperation {
    private static final String BUNDLEKEY_INPUT_PATIENTURI = "com.valvovex.data.operation.input.patientURI";
    private static final String BUNDLEKEY_INPUT_HANDSHAKETOKEN = "com.valvovex.data.operation.input.handshakeToken";
    private static final String BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY = "com.valvovex.data.operation.input.medicalBusinessEntity";
    private static final String BUNDLEKEY_OUTPUT_PATIENTACCOUNTEXISTS = "com.valvovex.data.operation.output.patientAccountExists";
    private static final String BUNDLEKEY_OUTPUT_PATIENTACCOUNT = "com.valvovex.data.operation.output.patientAccount";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        Uri patientUri = inputs.getParcelable(BUNDLEKEY_INPUT_PATIENTURI);
        String handshakeToken = inputs.getString(BUNDLEKEY_INPUT_HANDSHAKETOKEN);
        Resource medicalBusiness = getEntityForKey(inputs, BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY, client);
        // The collection is read from the business resource's cyrenix:medicalBusiness property as
        // currently held, before any fetch of the business.
        CollectionResource pateintAccountsCollection = medicalBusiness != null ? (CollectionResource)medicalBusiness.getSubjectForProperty("cyrenix", "medicalBusiness") : null;
        // If that collection is missing or does not allow posting, the business is fetched with
        // get() and the property is read again from the fetched copy.
        if(medicalBusiness != null && (pateintAccountsCollection == null || !pateintAccountsCollection.canPost()))
            pateintAccountsCollection = (CollectionResource)medicalBusiness.<Resource>get().getSubjectForProperty("cyrenix", "medicalBusiness");
        // Without a medical business input, the collection comes from the authenticated user.
        if(pateintAccountsCollection == null)
            pateintAccountsCollection = UserHelper.getMedicalBusinessPatientAccountsCollection(client.getAuthenticatedUser());
        // Filters the collection by the patient URI string; the Uri is dereferenced here, so it
        // must have been supplied, and prepareInput leaves the key out when it is null.
        CollectionResource existingPatientAccountCollection = pateintAccountsCollection.get(Collections.singletonMap("patientURI", patientUri.toString()));
        // Only exactly one match counts as existing; zero matches, and also two or more, lead to
        // posting a new account.
        boolean patientAlreadyExists = existingPatientAccountCollection.getMemberCount() == 1;
        Resource patientAccountResource;
        if(patientAlreadyExists) {
            patientAccountResource = existingPatientAccountCollection.getMemberAt(0);
            patientAccountResource.refresh();
        }
        else {
            // The new account entity carries only the cyrenix:patient link; the handshake token
            // travels as the X-Handshake-Token header, and the third argument is null.
            patientAccountResource = pateintAccountsCollection.post(
                    client.newEntity().<Entity>setObjectForProperty("cyrenix", "patient", client.<Resource>newResource(Utils.uriFromUri(patientUri))),
                    Collections.singletonMap("X-Handshake-Token",
                            handshakeToken), null);
        }
        Bundle outputData = new Bundle();
        putEntityForKey(outputData, BUNDLEKEY_OUTPUT_PATIENTACCOUNT, patientAccountResource);
        outputData.putBoolean(BUNDLEKEY_OUTPUT_PATIENTACCOUNTEXISTS, patientAlreadyExists);
        return outputData;
    }

    /**
     * Null arguments are left out of the Bundle, so performOperation reads them back as absent.
     */
    public static Bundle prepareInput(Uri patientURI, String handshakeToken, Resource medicalBusinessResource) {
        Bundle inputData = new Bundle();
        if(patientURI != null)
            inputData.putParcelable(BUNDLEKEY_INPUT_PATIENTURI, patientURI);
        if(handshakeToken != null)
            inputData.putString(BUNDLEKEY_INPUT_HANDSHAKETOKEN, handshakeToken);
        if(medicalBusinessResource != null)
            putEntityForKey(inputData, BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY, medicalBusinessResource);
        return inputData;
    }

    public static Resource getPatientAccount(Bundle outputData, Activity serviceContext) {
        return getEntityForKey(outputData, BUNDLEKEY_OUTPUT_PATIENTACCOUNT, serviceContext);
    }

    public static Resource getPatientAccount(Bundle outputData, APIClient client) {
        return getEntityForKey(outputData, BUNDLEKEY_OUTPUT_PATIENTACCOUNT, client);
    }

    /**
     * Returns false when the flag was never written.
     */
    public static boolean isPatientAccountExists(Bundle outputData) {
        return outputData.getBoolean(BUNDLEKEY_OUTPUT_PATIENTACCOUNTEXISTS, false);
    }
}
