package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 * Operation that takes a cyrenix:patientAccount resource and a message entity as input.
 * <p/>
 * Internally, it will retrieve the cyrenix:message collection of the
 * cyrenix:patientAccount, and then create the message in that collection.
 */
public class CreatePatientAccountMessageOperation extends
        APIClientUpdateOperation {

    private static final String BUNDLEKEY_INPUT_PATIENTACCOUNT = "com.valvovex.data.operation.input.patientAccount";

    /**
     * The message is created inside the patient account's cyrenix:message collection, so the
     * account must be in the input bundle.
     */
    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        // get the cyrenix:patientAccount resource
        Resource patientAccountResource = (Resource) getEntityForKey(input,
                BUNDLEKEY_INPUT_PATIENTACCOUNT, client);

        // get the cyrenix:message collection from the resource
        CollectionResource messageCollection = (CollectionResource) patientAccountResource
                .getObjectForProperty("cyrenix", "message");

        // create the message using this cyrenix:message collection
        return performCreateOrUpdateOperation(input, messageCollection, false, client, context);
    }

    public static Bundle prepareInput(Resource patientAccountResource, Entity resourceInput) {
        // prepare a bundle with the appropriate resource
        // input for the create operation
        Bundle bundle = prepareCreateOrUpdateInputHelper(resourceInput);
        // The patient account is added to the create input and read back in performOperation to
        // locate the collection.
        putEntityForKey(bundle, BUNDLEKEY_INPUT_PATIENTACCOUNT, patientAccountResource);
        return bundle;
    }

    /**
     * The result is read with the base class helper, so it uses the output key written by
     * performCreateOrUpdateOperation.
     */
    public static Entity getPatientAccountMessage(Bundle result, APIClient client) {
        // returns the operation bundle with data bound to the client instance
        return getResource(result, client);
    }
}
