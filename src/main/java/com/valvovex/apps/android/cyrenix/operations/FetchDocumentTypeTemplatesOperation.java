/*
 * Fetches the document templates linked from a resource, and returns the templates URI so a later
 * call can go straight to it. prepareInput stores the source resource URI, an ETag and an optional
 * templates URI. performOperation either points the inherited fetch at a known templates URI or
 * looks the templates resource up through the source resource's cyrenix:documentTemplate property.
 * It then runs performOperationForCollectionResourceOrResourceURI and adds the templates URI to
 * the output for getDocumentTemplatesURI.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;

public class FetchDocumentTypeTemplatesOperation extends APIClientFetchOperation {
    protected static final String BUNDLEKEY_OUTPUT_TEMPLATESURI = "com.valvovex.data.operation.output.templatesUri";
    protected static final String BUNDLEKEY_INPUT_TEMPLATESURI = "com.valvovex.data.operation.input.templatesUri";

    @Override
    public Bundle performOperation(Bundle inputs, APIClient client, Context context) throws IOException {
        URI inputResourceUri = getInputResourceURI(inputs);
        String templatesUriString = inputs.getString(BUNDLEKEY_INPUT_TEMPLATESURI);
        URI templatesUri = templatesUriString != null ? URI.create(templatesUriString) : null;
        if(templatesUri != null) {
            // With a known templates URI, the input Bundle is edited in place so its resource URI
            // entry names the templates, while the stored ETag stays.
            inputs.putString("com.valvovex.data.operation.input.resourceURI", templatesUri.toString());
        }
        else {
            // Otherwise the source resource is fetched, and its documentTemplate resource is
            // stored in the inputs as the resource to fetch.
            Resource resource = client.getResourceForURI(inputResourceUri);
            Resource documentTemplatesResource = (Resource)resource.getObjectForProperty("cyrenix", "documentTemplate");
            templatesUri = documentTemplatesResource.getURI();
            putEntityForKey(inputs, "com.valvovex.data.operation.input.resource", documentTemplatesResource);
            // The source resource's URI and ETag entries are removed, so only the templates
            // resource just stored remains as input.
            inputs.remove("com.valvovex.data.operation.input.resourceURI");
            inputs.remove("com.valvovex.data.operation.input.ETag");
        }
        Bundle outputData = performOperationForCollectionResourceOrResourceURI(inputs, true, client, context);
        // Echoing the templates URI lets a caller pass it back through prepareInput next time and
        // skip the lookup through the source resource.
        if(templatesUri != null) outputData.putString(BUNDLEKEY_OUTPUT_TEMPLATESURI, templatesUri.toString());
        return outputData;
    }

    public static Bundle prepareInput(URI inputResourceURI, URI templatesUri /* Optional */, String eTag) {
        // prepareInputHelper receives no resource, only the source URI and the ETag.
        Bundle inputData = prepareInputHelper(null, inputResourceURI, eTag);
        if(templatesUri != null) {
            inputData.putString(BUNDLEKEY_INPUT_TEMPLATESURI, templatesUri.toString());
        }
        return inputData;
    }

    public static URI getDocumentTemplatesURI(Bundle resultData) {
        String templatesUriString = resultData.getString(BUNDLEKEY_OUTPUT_TEMPLATESURI);
        return templatesUriString != null ? URI.create(templatesUriString) : null;
    }
}
