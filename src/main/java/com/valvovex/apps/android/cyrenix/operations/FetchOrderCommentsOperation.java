/*
 * Loads an order and its comments, starting either from a notification or from a comments
 * collection URI. From a notification, it follows notification to comment to order and then to the
 * order's comments, refreshing each one. It deletes the notification when that is allowed. From a
 * URI, it loads the comments and, if no order was supplied, takes the order from the first
 * comment.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

public class FetchOrderCommentsOperation extends APIClientFetchOperation
{
    private static final String BUNDLEKEY_INPUT_NOTIFICATION = "com.valvovex.data.operation.input.notification";
    private static final String BUNDLEKEY_INPUT_ORDERCOMMENTSURI = "com.valvovex.data.operation.input.orderCommentsUri";
    private static final String BUNDLEKEY_INPUT_ORDER = "com.valvovex.data.operation.input.order";
    private static final String BUNDLEKEY_OUTPUT_ORDER = "com.valvovex.data.operation.output.order";
    private static final String BUNDLEKEY_OUTPUT_ORDERCOMMENTS = "com.valvovex.data.operation.output.orderComments";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context androidContext) throws IOException
    {
        // A notification takes precedence, so when one is present the URI and order inputs are
        // ignored.
        Resource notification = (Resource) getEntityForKey(bundle, BUNDLEKEY_INPUT_NOTIFICATION, client);

        CollectionResource comments;
        Bundle output = new Bundle();
        if (notification != null)
        {
            // The notification is about a comment, and that comment is about the order: two hops.
            Resource about = (Resource) notification.getObjectForProperty("about");
            // Each resource is refreshed before its properties are read, so the next hop uses
            // current data.
            about.refresh();
            Resource order = (Resource) about.getObjectForProperty("about");
            order.refresh();
            output.putSerializable(BUNDLEKEY_OUTPUT_ORDER, order);
            comments = (CollectionResource) order.getObjectForProperty("comment");
            comments.refresh();
            output.putSerializable(BUNDLEKEY_OUTPUT_ORDERCOMMENTS, comments);
            // The notification is deleted only when the server allows it, so opening the comments
            // also clears it.
            if (notification.canDelete())
            {
                notification.delete();
            }
        }
        else
        {
            //Notification not specified, so get the comments
            URI orderCommentsURI = URI.create(bundle.getParcelable(BUNDLEKEY_INPUT_ORDERCOMMENTSURI).toString());
            // A bundle with neither a notification nor a comments URI fails just above with a
            // NullPointerException.
            comments = (CollectionResource) client.getResourceForURI(orderCommentsURI);
            output.putSerializable(BUNDLEKEY_OUTPUT_ORDERCOMMENTS, comments);

            // A caller-supplied order is not copied into the output; only an order derived below
            // is written.
            Resource order = (Resource) getEntityForKey(bundle, BUNDLEKEY_INPUT_ORDER, client);
            if (order == null)
            {
                // An empty comments collection gives no way to find the order, so the order key is
                // left unset.
                if (comments.getMemberCount() > 0)
                {
                    // A plain comment reaches the order in one "about" hop, unlike the two hops
                    // from a notification.
                    Resource firstComment = (Resource) comments.getMemberAt(0);
                    order = (Resource) firstComment.getObjectForProperty("about");
                    order.refresh();
                    output.putSerializable(BUNDLEKEY_OUTPUT_ORDER, order);
                }
            }
        }
        return output;
    }

    /**
     * Each argument is optional and only non-null ones are stored. At least a notification or a
     * comments URI must be given for performOperation to succeed.
     */
    public static Bundle prepareInput(Resource notification, URI orderCommentsURI,
                                      Resource order)
    {
        Bundle bundle = new Bundle();
        if (notification != null)
        {
            bundle.putSerializable(BUNDLEKEY_INPUT_NOTIFICATION, notification);
        }
        if (orderCommentsURI != null)
        {
            bundle.putParcelable(BUNDLEKEY_INPUT_ORDERCOMMENTSURI, Uri.parse(orderCommentsURI.toString()));
        }
        if (order != null)
        {
            bundle.putSerializable(BUNDLEKEY_INPUT_ORDER, order);
        }
        return bundle;
    }

    public static Resource getOrder(Bundle bundle, Activity androidContext)
    {
        return (Resource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_ORDER, androidContext);
    }

    public static CollectionResource getOrderComments(Bundle bundle, Activity androidContext)
    {
        return (CollectionResource) getEntityForKey(bundle, BUNDLEKEY_OUTPUT_ORDERCOMMENTS, androidContext);
    }
}
