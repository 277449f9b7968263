/*
 * Loads a single blog posting by URI. prepareInput stores an Android Uri. performOperation
 * converts it to a java.net.URI, resolves it with the API client and puts the resulting resource
 * in the output Bundle, and getBlogPosting reads it back with an Activity.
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

public class FetchBlogPostingOperation extends APIClientFetchOperation {
    private static final String BUNDLEKEY_INPUT_URI = "com.valvovex.data.operation.input.uri";
    private static final String BUNDLEKEY_OUTPUT_BLOGPOSTING = "com.valvovex.data.operation.output.blogPosting";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        // The Android Uri is converted to java.net.URI through its string form; the value is
        // dereferenced directly, so the input key must be present.
        URI postingURI = URI.create(((Uri)inputs.getParcelable(BUNDLEKEY_INPUT_URI)).toString());
        Resource postingResource = client.getResourceForURI(postingURI);
        Bundle outputData = new Bundle();
        putEntityForKey(outputData, BUNDLEKEY_OUTPUT_BLOGPOSTING, postingResource);
        return outputData;
    }

    public static Bundle prepareInput(Uri postingUri) {
        Bundle inputData = new Bundle();
        inputData.putParcelable(BUNDLEKEY_INPUT_URI, postingUri);
        return inputData;
    }

    public static Resource getBlogPosting(Bundle resultData, Activity serviceContext) {
        return getEntityForKey(resultData, BUNDLEKEY_OUTPUT_BLOGPOSTING, serviceContext);
    }
}
