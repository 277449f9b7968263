/*
 * Loads one notification by URI and finds the URI of the order it concerns. It can also delete the
 * notification as an acknowledgement. The output holds the notification and, when one is found,
 * the order URI.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

public class FetchNotificationOperation extends APIClientFetchOperation
{
    private static final String BUNDLEKEY_INPUT_NOTIFICATIONURI = "com.valvovex.data.operation.input.notificationURI";
    private static final String BUNDLEKEY_INPUT_ACKNOWLEDGE = "com.valvovex.data.operation.input.acknowledge";
    private static final String BUNDLEKEY_OUTPUT_NOTIFICATION = "com.valvovex.data.operation.output.notification";
    private static final String BUNDLEKEY_OUTPUT_ORDERURI = "com.valvovex.data.operation.output.orderUri";


    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context androidContext) throws IOException
    {
        // The Android Uri is converted to java.net.URI through its string form. A missing input
        // key gives a NullPointerException here.
        URI notificationURI = URI.create(bundle.getParcelable(BUNDLEKEY_INPUT_NOTIFICATIONURI).toString());
        boolean acknowledge = bundle.getBoolean(BUNDLEKEY_INPUT_ACKNOWLEDGE, false);

        Resource entity = client.getResourceForURI(notificationURI);

        // The notification's "about" property names what it refers to.
        Resource subject = (Resource) entity.getObjectForProperty("about");

        Bundle output = new Bundle();
        // Only Order and Comment subjects yield an order URI. For any other type the key is never
        // set, so getOrderUri returns null.
        switch (subject.getType())
        {
            case "Order":
            {
                // Here the subject is the order itself.
                output.putParcelable(BUNDLEKEY_OUTPUT_ORDERURI, Uri.parse(subject.getURI().toString()));
                break;
            }
            case "Comment":
            {
                //Refresh the comment to read the new data
                subject.refresh();
                // For a comment, the order is one more "about" hop away, read after the refresh
                // above.
                Resource order = (Resource) subject.getObjectForProperty("about");
                output.putParcelable(BUNDLEKEY_OUTPUT_ORDERURI, Uri.parse(order.getURI().toString()));
            }
        }

        // The delete runs after the order URI is resolved. The deleted notification is still put
        // in the output below.
        if (acknowledge)
        {
            entity.delete();
        }

        putEntityForKey(output, BUNDLEKEY_OUTPUT_NOTIFICATION, entity);
        return output;
    }

    public static Bundle prepareInput(Uri notificationURI, boolean acknowledge)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLEKEY_INPUT_NOTIFICATIONURI, notificationURI);
        bundle.putBoolean(BUNDLEKEY_INPUT_ACKNOWLEDGE, acknowledge);
        return bundle;
    }

    public static Resource getNotification(Bundle bundle, Activity androidContext)
    {
        return (Resource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_NOTIFICATION, androidContext);
    }

    /**
     * Null when the subject was neither an Order nor a Comment.
     */
    public static Uri getOrderUri(Bundle bundle)
    {
        return (Uri) bundle.getParcelable(BUNDLEKEY_OUTPUT_ORDERURI);
    }
}
