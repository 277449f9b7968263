/*
 * Updates a patient encounter. prepareInput packs the encounter resource with its new entity via
 * the shared update helper, and performOperation forwards the whole input bundle to the inherited
 * create-or-update routine, so the two must agree on the bundle layout.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class UpdatePatientEncounterOperation extends APIClientUpdateOperation {

    public UpdatePatientEncounterOperation () {
    }

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        return performCreateOrUpdateOperation(input, null, true, client, context);
    }

    public static Bundle prepareInput(Resource patientEncounterResource, Entity patientEncounterEntity) {
        return prepareUpdateInputHelper(patientEncounterResource, patientEncounterEntity);
    }
}
