/*
 * Updates a consultation session by handing the input to the base class's create-or-update helper.
 * prepareInput builds the bundle from the existing session and its new contents. performOperation
 * passes a null endpoint and true for the helper's flag, whereas the transfer operation passes its
 * collection and false.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class UpdateConsultationSessionOperation extends APIClientUpdateOperation {

    @Override
    public Bundle performOperation(Bundle input,
                                   APIClient client,
                                   Context context) throws IOException {
        return performCreateOrUpdateOperation(input, null, true, client, context);
    }

    public static Bundle prepareInput(Resource consultationSession, Entity newConsultationSession) {
        return prepareUpdateInputHelper(consultationSession, newConsultationSession);
    }

}
