/*
 * Posts a new comment, carrying only a text property, to a comments collection and returns the
 * created resource in the output bundle. prepareInput stores the text and the collection as
 * Serializable values. performOperation resolves the collection through getEntityForKey with the
 * client, and getNewComment resolves the result the same way with an Activity.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class SubmitCommentOperation extends APIClientUpdateOperation {

    /*
     * Input parameters
     */
    private static final String BUNDLEKEY_INPUT_ORDERCOMMENTS = "com.valvovex.data.operation.input.orderComments";

    private static final String BUNDLEKEY_INPUT_COMMENT = "com.valvovex.data.operation.input.comment";

    /*
     * Output parameters
     */
    private static final String BUNDLEKEY_OUTPUT_COMMENT = "com.valvovex.data.operation.output.comment";

    @Override
    public Bundle performOperation(Bundle input,
                                   APIClient client,
                                   Context context) throws IOException {
        String comment = input.getString(BUNDLEKEY_INPUT_COMMENT);
        Entity newComment = client.newEntity().setDataForProperty("text", comment);
        // The stored collection is cast to CollectionResource. Its post call returns the newly
        // created comment resource, which becomes the output.
        Resource newCommentResource = ((CollectionResource) getEntityForKey(input, BUNDLEKEY_INPUT_ORDERCOMMENTS, client))
                .post(newComment);

        Bundle output = new Bundle();
        // Stored with putSerializable rather than putEntityForKey, and getNewComment reads it back
        // through getEntityForKey under the same key.
        output.putSerializable(BUNDLEKEY_OUTPUT_COMMENT, newCommentResource);
        return output;
    }

    public static Bundle prepareInput(String comment, CollectionResource comments) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLEKEY_INPUT_COMMENT, comment);
        bundle.putSerializable(BUNDLEKEY_INPUT_ORDERCOMMENTS, comments);
        return bundle;
    }

    public static Resource getNewComment(Bundle output, Activity activity) {
        return (Resource) getEntityForKey(output, BUNDLEKEY_OUTPUT_COMMENT, activity);
    }

}
