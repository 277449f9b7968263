/*
 * Lists the notifications addressed to the signed-in user by fetching the collection found at the
 * user's "audience" subject property. When the user has no such collection, the output bundle is
 * left empty.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FetchNotificationsOperation extends APIClientFetchOperation
{
    private static final String BUNDLEKEY_OUTPUT_NOTIFICATIONS = "com.valvovex.data.operation.output.notifications";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context androidContext) throws IOException
    {
        Bundle output = new Bundle();
        // This uses getSubjectForProperty, not the getObjectForProperty used in the other
        // operations.
        CollectionResource audienceCollection = (CollectionResource) client.getAuthenticatedUser().getSubjectForProperty("audience");
        // With no audience collection, the notifications key is never written.
        if (audienceCollection != null)
        {
            CollectionResource notificationCollection = (CollectionResource) audienceCollection.get();
            Collection<? extends Entity> members = notificationCollection.getMembers();
            // The members are copied into a List<Entity> for putEntitiesForKey.
            List<Entity> entities = new ArrayList<>(members);
            putEntitiesForKey(output, BUNDLEKEY_OUTPUT_NOTIFICATIONS, entities);
        }
        return output;
    }

    public static List<Resource> getNotifications(Bundle bundle)
    {
        // Unlike the other readers here, this one takes no client or context.
        return (List<Resource>) getEntitiesForKey(bundle, BUNDLEKEY_OUTPUT_NOTIFICATIONS);
    }
}
