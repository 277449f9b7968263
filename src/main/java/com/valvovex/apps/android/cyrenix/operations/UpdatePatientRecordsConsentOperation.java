/*
 * Updates an existing patient-records consent resource through the inherited create-or-update
 * routine. prepareInput packs the consent resource and the changed consent entity, and
 * performOperation hands that Bundle to the shared routine with null and true.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class UpdatePatientRecordsConsentOperation extends APIClientUpdateOperation {
    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context applicationContext) throws IOException {
        return performCreateOrUpdateOperation(input, null, true, client, applicationContext);
    }

    /**
     * The input layout is produced by the shared helper and is read back by
     * performCreateOrUpdateOperation.
     */
    public static Bundle prepareInput(Resource consentResource, Entity patientRecordsConsentInfo) {
        return prepareUpdateInputHelper(consentResource, patientRecordsConsentInfo);
    }
}
