package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

/**
 * Photo update on the shared create-or-update path. The updated account is read back from the
 * output with getPatientAccount.
 */
public class UpdatePatientAccountProfilePhotoOperation extends APIClientUpdateOperation {

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        return performCreateOrUpdateOperation(input, null, true, client, context);
    }

    /**
     * The account is read afresh before the patch: the model's ETag may be the one its invoices or documents fetch
     * left on it (ModelsFetchBase stores a fetch's ETag on its input model), which the server refuses as If-Match.
     */
    public static Bundle prepareInput(Resource patientAccountResource, Entity patientAccountUpdateEntity) {
        return prepareUpdateInputHelper(patientAccountResource, patientAccountUpdateEntity, null, true);
    }

    /**
     * Reads the updated account from the output bundle, using the given client.
     */
    public static Resource getPatientAccount(Bundle outputBundle, APIClient client) {
        return getResource(outputBundle, client);
    }
}
