package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 * Operation that takes a patient account entity as input, which is encoded as a JSON representation
 * of a {@code cyrenix:patientAccount} object and an optional cyrenix:medicalBusiness entity as input, and will
 * create the patient account in the server.
 *
 * When a cyrenix:medicalBusiness is given:
 *
 *      - Use its cyrenix:medicalBusiness subject collection if it accepts posts.
 *      - Otherwise, fetch the full representation and use its cyrenix:medicalBusiness subject collection.
 *
 * If no collection was found, the patient account collection of the authenticated user's
 * medical business is used.
 */
@SuppressWarnings("unused")
public class CreatePatientAccountOperation extends APIClientUpdateOperation {

    private static final String BUNDLEKEY_INPUT_PATIENTACCOUNTENTITY = "com.valvovex.data.operation.input.patientAccountEntity";
    private static final String BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY = "com.valvovex.data.operation.input.medicalBusinessEntity";
    private static final String BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE = "com.valvovex.data.operation.output.patientAccountResource";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        // get the cyrenix:patientAccount resource data
        Entity patientAccountEntity = getEntityForKey(input, BUNDLEKEY_INPUT_PATIENTACCOUNTENTITY, client);

        // get the cyrenix:medicalBusiness resource owner
        Resource parentResource = (Resource) getEntityForKey(input, BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY, client);

        // Order of choice: the medical business's own collection, then the collection from its
        // fetched full representation, then the authenticated user's collection.
        CollectionResource patientAccountCollection = null;
        if (parentResource != null) {
            // use the collection linked from the medical business if it accepts posts
            CollectionResource resourceCollection = (CollectionResource) parentResource.getSubjectForProperty("cyrenix", "medicalBusiness");
            // A missing or non-postable collection on the bundled medical business leads to a
            // fetch of its full representation.
            if (resourceCollection != null && resourceCollection.canPost()) {
                patientAccountCollection = resourceCollection;
            } else {
                // - fetch the full representation
                // - retrieve the subject of the cyrenix:medicalBusiness
                patientAccountCollection = (CollectionResource) parentResource.get()
                        .getSubjectForProperty("cyrenix", "medicalBusiness");
            }
        }

        // This covers both a missing medical business and a full representation that still has no
        // cyrenix:medicalBusiness subject.
        if (patientAccountCollection == null) {
            // fall back to the authenticated user's medical business patient account collection
            patientAccountCollection = UserHelper
                    .getMedicalBusinessPatientAccountsCollection(client.getAuthenticatedUser());
        }

        // build the output bundle
        Bundle output = new Bundle();
        // The output bundle is passed in so that overrides can add their own values, for example
        // response tokens, next to the created resource.
        Resource patientAccountResource = postPatientAccountResource(input, patientAccountCollection, patientAccountEntity, output);
        putEntityForKey(
                output,
                BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE,
                patientAccountResource);
        return output;
    }

    /**
     * Template method to allow customization of the resource input, resource parameters and resource outputs
     * of a POST operation to create a cyrenix:patientAccount.
     */
    protected Resource postPatientAccountResource(Bundle input, CollectionResource medicalBusinessPatientAccountCollection, Entity patientAccountEntity, Bundle output) throws IOException {
        // The default post sends the entity with no extra headers.
        return medicalBusinessPatientAccountCollection.post(patientAccountEntity);
    }

    public static Bundle prepareInput(Resource medicalBusiness, Entity patientAccountEntity) {
        // prepare a bundle with the appropriate resource
        // input for the create operation
        Bundle bundle = new Bundle();
        // The key is left out for a null medical business, so performOperation treats it as absent
        // and uses the fallback collection.
        if (medicalBusiness != null) {
            putEntityForKey(bundle, BUNDLEKEY_INPUT_MEDICALBUSINESSENTITY, medicalBusiness);
        }
        putEntityForKey(bundle, BUNDLEKEY_INPUT_PATIENTACCOUNTENTITY, patientAccountEntity);
        return bundle;
    }

    public static Resource getPatientAccount(Bundle result, APIClient client) {
        // returns the operation bundle with data bound to the client instance
        return (Resource) getEntityForKey(result,
                BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE, client);
    }

    /**
     * Same lookup as the client overload, but the result is bound through the activity.
     */
    public static Resource getPatientAccount(Bundle result, Activity activity) {
        // returns the operation bundle with data bound to the activity instance
        return (Resource) getEntityForKey(result,
                BUNDLEKEY_OUTPUT_PATIENTACCOUNTRESOURCE, activity);
    }
}
