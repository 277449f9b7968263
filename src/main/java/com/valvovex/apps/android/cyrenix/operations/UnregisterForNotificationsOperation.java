package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Installation;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.List;

/**
 * Drops this installation's user agent from the account and clears the locally stored token.
 */
public class UnregisterForNotificationsOperation extends APIClientUpdateOperation {

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        Resource user = client.getAuthenticatedUser();
        Resource account = (Resource) UserHelper.getAccount(user);
        String id = Installation.id(context);
        Entity accountPatch = client.newEntity();
        List<Entity> userAgents = UserHelper.getUserAgents(user);
        // index counts entries in accountPatch, not in userAgents. Example: agents [A, self, B]. A
        // goes to 0, self to 1 and is removed, index returns to 1, and B takes slot 1.
        int index = 0;
        for (Entity userAgent : userAgents) {
            accountPatch.newObjectForProperty("userAgent", true)
                    .setDataForProperty("name", userAgent.getDataForProperty("name"));
            if (id.equals(userAgent.getDataForProperty("name"))) {
                // Leave this installation's user agent out of the patch
                accountPatch.removeObjectForProperty("userAgent", index, true);
                index--;
            }
            index++;
        }
        // The local token is cleared only after the patch and refresh succeed; if the patch
        // throws, it is kept.
        account.patch(accountPatch);
        user.refresh();
        PreferencesHelper.clearGCMRegistrationToken(context);
        return null;
    }

}
