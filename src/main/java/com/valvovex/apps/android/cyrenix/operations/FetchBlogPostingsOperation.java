/*
 * Loads one page of blog postings, either the first page or a following page named by a next URI.
 * With no next URI, performOperation reaches the blog through the API entry point's cyrenix:blog
 * property, refreshes it and fetches its blogPost collection. Otherwise it resolves the next URI
 * directly. The resulting collection view goes into the output Bundle for
 * getBlogPostingsCollection.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.CollectionViewResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

public class FetchBlogPostingsOperation extends APIClientFetchOperation {
    private static final String BUNDLEKEY_INPUT_NEXTURI = "com.valvovex.data.operation.input.nextURI";
    private static final String BUNDLEKEY_OUTPUT_BLOGPOSTINGS = "com.valvovex.data.operation.output.blogPostings";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        Uri nextUri = inputs.getParcelable(BUNDLEKEY_INPUT_NEXTURI);
        CollectionViewResource blogPostings;
        // A next URI supplied by the caller skips the entry-point lookup, and the resource it
        // resolves to is cast to CollectionViewResource.
        if(nextUri != null) {
            blogPostings = (CollectionViewResource)client.getResourceForURI(URI.create(nextUri.toString()));
        }
        else {
            Resource blogResource = (Resource)client.getEntryPoint().getObjectForProperty("cyrenix", "blog");
            // The blog resource is refreshed before its blogPost property is read, so the
            // collection link comes from data just loaded from the server.
            blogResource.refresh();
            // get() on the collection returns the resource that is cast to CollectionViewResource;
            // prepareInput(null) leads to this path.
            blogPostings = (CollectionViewResource)((CollectionResource)blogResource.getObjectForProperty("blogPost")).get();
        }
        Bundle outputData = new Bundle();
        putEntityForKey(outputData, BUNDLEKEY_OUTPUT_BLOGPOSTINGS, blogPostings);
        return outputData;
    }

    public static Bundle prepareInput(Uri nextUri) {
        Bundle inputData = new Bundle();
        inputData.putParcelable(BUNDLEKEY_INPUT_NEXTURI, nextUri);
        return inputData;
    }

    public static CollectionViewResource getBlogPostingsCollection(Bundle resultData, Activity serviceContext) {
        return getEntityForKey(resultData, BUNDLEKEY_OUTPUT_BLOGPOSTINGS, serviceContext);
    }
}
