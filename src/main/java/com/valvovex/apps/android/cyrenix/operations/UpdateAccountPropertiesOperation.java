/*
 * Turns bundle entries into additional properties of the signed-in user's account, patches the
 * account, and refreshes the user. prepareInput writes each map entry under its own name as a
 * plain bundle key. As a result, every key in the bundle except the removal-list key is sent to
 * the server as a property name.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Every bundle key except the removal list becomes a cyrenix account property; names in the removal
 * list are sent as null.
 */
public class UpdateAccountPropertiesOperation extends APIClientUpdateOperation {

    /**
     * The one bundle key that is not sent as a property. Its value is the list of property names
     * to clear.
     */
    private static final String BUNDLEKEY_INPUT_REMOVEPROPERTIES = "com.valvovex.data.operation.input.removeProperties";

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        Entity properties = client.newEntity();
        for (String key : input.keySet()) {
            if (BUNDLEKEY_INPUT_REMOVEPROPERTIES.equals(key)) {
                for (String property : input.getStringArrayList(key)) {
                    properties.setAdditionalProperty("cyrenix", property, null);
                }
            } else {
                // Values are read with getString, matching the putString calls in prepareInput.
                properties.setAdditionalProperty("cyrenix", key, input.getString(key));
            }
        }
        Resource user = client.getAuthenticatedUser();
        Resource account = (Resource) UserHelper.getAccount(user);
        account.patch(properties);
        // Refreshed after the patch so that later reads of the user see the updated account.
        user.refresh();
        return null;
    }

    public static Bundle prepareInput(Map<String, String> properties, List<String> propertiesToRemove) {
        Bundle input = new Bundle();
        // A null map and a null list are each simply skipped. With both null, the bundle is empty
        // and the patch carries no properties.
        if (properties != null) {
            for (Map.Entry<String, String> property : properties.entrySet()) {
                input.putString(property.getKey(), property.getValue());
            }
        }
        if (propertiesToRemove != null) {
            // Utils.asArrayList supplies the ArrayList type that putStringArrayList requires.
            input.putStringArrayList(BUNDLEKEY_INPUT_REMOVEPROPERTIES,
                    Utils.asArrayList(propertiesToRemove));
        }
        return input;
    }


}
