/*
 * Loads all photos of a patient in a single request. The patient is resolved from the bundle, its
 * "image" collection is fetched with a plain get(), and the members are stored for
 * getPatientPhotos. No paging or query parameters are applied, so the result is exactly the member
 * list of that one response.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Operation to fetch all photos of a patient.
 */
public class FetchPatientPhotosOperation extends APIClientFetchOperation {

    private static final String BUNDLEKEY_INPUT_PATIENT = "com.valvovex.data.operation.input.patient";
    private static final String BUNDLEKEY_OUTPUT_PATIENTPHOTOS = "com.valvovex.data.operation.output.patientPhotos";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context context) throws IOException {
        Resource patient = getEntityForKey(bundle, BUNDLEKEY_INPUT_PATIENT, client);
        // This property is read without the "cyrenix" namespace used by the encounter operations.
        CollectionResource patientPhotosCollection = (CollectionResource) patient.getObjectForProperty("image");
        CollectionResource patientPhotosView = (CollectionResource) patientPhotosCollection.get();

        Bundle result = new Bundle();
        putEntitiesForKey(result, BUNDLEKEY_OUTPUT_PATIENTPHOTOS, patientPhotosView.getMembers());
        return result;
    }

    public static Bundle prepareInput(Resource patient, Date endTime) {
        Bundle result = new Bundle();
        // The patient is stored under the same key that performOperation reads.
        putEntityForKey(result, BUNDLEKEY_INPUT_PATIENT, patient);
        return result;
    }

    /**
     * Resolves the stored photo entries back into resources using the client.
     */
    public static List<Resource> getPatientPhotos(Bundle bundle, APIClient client) {
        return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_PATIENTPHOTOS, client);
    }
}
