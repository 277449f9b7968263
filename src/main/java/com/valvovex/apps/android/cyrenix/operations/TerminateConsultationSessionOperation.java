/*
 * Deletes a consultation session through the base class's delete helper. prepareInput packs the
 * session with a null second argument and false. performOperation passes the bundle to
 * performDeleteOperation, again with false for its boolean flag.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class TerminateConsultationSessionOperation extends APIClientUpdateOperation {

    @Override
    public Bundle performOperation(Bundle input,
                                   APIClient client,
                                   Context context) throws IOException {
        return performDeleteOperation(input, false, client, context);
    }

    public static Bundle prepareInput(Resource consultationSession) {
        return prepareDeleteInputHelper(consultationSession, null, false);
    }

}
