/*
 * Updates a gallery asset. prepareInput packs the resource and its new entity with the shared
 * update helper, and performOperation hands that bundle to the inherited create-or-update routine,
 * so both sides depend on the same bundle layout.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class UpdateGalleryAssetOperation extends APIClientUpdateOperation {

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        return performCreateOrUpdateOperation(input, null, true, client, context);
    }

    public static Bundle prepareInput(Resource resource, Entity entity) {
        return prepareUpdateInputHelper(resource, entity);
    }
}
