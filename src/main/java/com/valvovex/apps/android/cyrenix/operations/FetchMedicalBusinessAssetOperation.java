/*
 * Downloads one asset of a medical business as JSON and parses it into a MedicalBusinessAsset of
 * the requested type. getInputResource resolves the asset resource from the input resource and the
 * asset type. performOperation then streams that resource, parses it and puts it in the output
 * bundle. When the server reports the asset as not found, the output bundle stays empty, and
 * getAsset then returns null.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.exception.ResourceNotFoundException;

import java.io.IOException;

public class FetchMedicalBusinessAssetOperation extends APIClientFetchOperation
{
    /**
     * The asset type is read from this key twice, once in performOperation and once in
     * getInputResource.
     */
    private static final String BUNDLEKEY_INPUT_ASSETTYPE = "com.valvovex.data.operation.input.assetType";

    @Override
    public Bundle performOperation(Bundle bundle, APIClient client, Context androidContext) throws IOException
    {
        final MedicalBusinessAsset.Type assetType =
            (MedicalBusinessAsset.Type) bundle.getSerializable(BUNDLEKEY_INPUT_ASSETTYPE);
        // The caller's known ETag is set on the asset entity before the stream request is made.
        final String etag = getInputETag(bundle);
        Resource entity = getInputResource(bundle, client);
        entity.setETag(etag);
        // A one-element array lets the lambda hand back its result, since a local captured by a
        // lambda must be effectively final.
        final MedicalBusinessAsset[] rVal = {null};
        Bundle output = new Bundle();
        try
        {
            entity.getStream("application/json", null, null, true, (stream, contentLength, contentType, eTag) ->
            {
                // The parsed asset is stamped with the ETag that the response reported.
                rVal[0] = assetType.fromJsonInputStream(stream);
                rVal[0].setETag(eTag);
            });
            output.putParcelable("com.valvovex.data.operation.output.resource", rVal[0]);
            // The output ETag is the input value, so the response's ETag is readable only from the
            // asset itself.
            setOutputETag(output, etag);
        }
        catch (ResourceNotFoundException e)
        {
            //Nothing to do
        }
        // After a ResourceNotFoundException this bundle has no entries.
        return output;
    }

    public static MedicalBusinessAsset<?> getAsset(Bundle bundle)
    {
        return (MedicalBusinessAsset) bundle.getParcelable("com.valvovex.data.operation.output.resource");
    }

    @Override
    protected <T extends Resource> T getInputResource(Bundle bundle, APIClient client)
    {
        // With no input resource, the signed-in user's medical business is used. Either way, the
        // asset is that resource's cyrenix property named by the asset type.
        Resource inputResource = super.getInputResource(bundle, client);
        if (inputResource == null)
        {
            //Nothing specified, so get the default
            inputResource = (Resource) UserHelper.getMedicalBusiness(client.getAuthenticatedUser());
        }

        final MedicalBusinessAsset.Type assetType =
            (MedicalBusinessAsset.Type) bundle.getSerializable(BUNDLEKEY_INPUT_ASSETTYPE);
        // A bundle without an asset type fails here with a NullPointerException when .property is
        // read.
        Resource assetEntity =
            (Resource) inputResource.getObjectForProperty("cyrenix", assetType.property);
        return (T) assetEntity;
    }

    /**
     * The resource passed in must expose the asset type's cyrenix property, because
     * getInputResource reads the asset from it.
     */
    public static Bundle prepareInput(
        Resource medicalBusinessOrAsset, MedicalBusinessAsset.Type assetType, String existingBinaryETag)
    {
        Bundle output = new Bundle();
        setInputResource(output, medicalBusinessOrAsset);
        setInputETag(output, existingBinaryETag);
        output.putSerializable(BUNDLEKEY_INPUT_ASSETTYPE, assetType);
        return output;
    }
}
