/*
 * Updates an existing referral resource through the inherited create-or-update routine.
 * prepareInput packs the referral resource and an entity with the changed referral properties, and
 * performOperation passes that Bundle to the shared routine with null and true.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class UpdateReferralOperation extends APIClientUpdateOperation {
    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context applicationContext) throws IOException {
        return performCreateOrUpdateOperation(input, null, true, client, applicationContext);
    }

    /**
     * The Bundle is built by the shared update helper, matching what
     * performCreateOrUpdateOperation reads.
     */
    public static Bundle prepareInput(Resource referralResource, Entity referralInfo) {
        return prepareUpdateInputHelper(referralResource, referralInfo);
    }
}
