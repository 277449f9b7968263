/*
 * Writes one medical business asset back to the server as JSON and returns the stored copy. The
 * business is found by URI among the authenticated user's businesses, and the asset's type picks
 * the sub-resource to PUT to. A PUT refused for a stale ETag leads to a re-read, a merge of the
 * local asset into the current copy, and another try. After success the asset is read once more
 * and returned with the ETag from the response headers. prepareInput writes the input under the
 * keys performOperation reads, and getAsset reads the output it writes.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.exception.PreconditionFailedException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.TreeMap;

public class UpdateMedicalBusinessAssetOperation extends APIClientUpdateOperation {
    /**
     * Key for the business URI, shared by performOperation and prepareInput, so both must change
     * together.
     */
    protected final static String BUNDLEKEY_INPUT_MEDICALBUSINESSURI = "com.valvovex.data.operation.input.medicalBusinessUri";

    public UpdateMedicalBusinessAssetOperation () {}

    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
        final Uri medicalBusinessUri = input.getParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI);
        // The asset sits under a literal key that prepareInput also writes; a missing asset ends
        // in the IllegalStateException at the bottom.
        MedicalBusinessAsset asset = input.getParcelable("com.valvovex.data.operation.input.resource");

        Resource medicalBusiness = UserHelper.getMedicalBusinessResourceWithUri(
                client.getAuthenticatedUser(),
                medicalBusinessUri);

        if (asset != null) {
            MedicalBusinessAsset.Type assetType = asset.getType();

            // The asset type's property names which of the business's "cyrenix" properties holds
            // this asset.
            Resource assetResource = (Resource)medicalBusiness
                    .getObjectForProperty("cyrenix", assetType.property);

            // The PUT carries the ETag the asset was read with, so a copy changed on the server meanwhile
            // fails the precondition and is merged below.
            assetResource.setETag(asset.getETag());
            // The loop ends only when a PUT goes through; each failed precondition causes one
            // re-read and merge, while any other IOException leaves the method.
            boolean updateSucceeded = false;
            do {
                try {
                    ByteArrayInputStream assetJsonIn = new ByteArrayInputStream(asset.toJson().getBytes());
                    assetResource.putStream(assetJsonIn, "application/json");
                    updateSucceeded = true;
                } catch (PreconditionFailedException preEx) {
                    // Probably need to update ETag
                    if (CyreNixApplication.loggingEnabled) {
                        Log.d("cyrenix.log.client",
                                "medical business asset " + assetType.toString() +
                                        " has been modified since last read; a merge will be performed and the update tried again");
                    }

                    // Lambdas can only capture effectively final locals, so the callback hands
                    // back its result through this one-slot array.
                    final MedicalBusinessAsset[] latestAsset = new MedicalBusinessAsset[1];
                    assetResource.setETag(null);
                    assetResource.getStream("application/json",
                            null,
                            null,
                            false,
                            (latestAssetContent, status, contentType, eTag) -> {
                                latestAsset[0] = assetType.fromJsonInputStream(latestAssetContent);
                                latestAsset[0].setETag(eTag);
                            });

                    // The local changes are merged into the server copy, and both the asset and
                    // the resource take the fresh ETag, so the next PUT is conditional on the
                    // version just read.
                    asset = MedicalBusinessAsset.mergeInto(asset, latestAsset[0]).setETag(latestAsset[0].getETag());
                    assetResource.setETag(latestAsset[0].getETag());
                }
            } while (!updateSucceeded);

            // Re-read after the PUT so the output carries the stored version, with the ETag taken
            // from the response headers (whose names any case may spell).
            final MedicalBusinessAsset[] updatedAsset = new MedicalBusinessAsset[1];
            TreeMap responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            assetResource.getStream("application/json",
                    null,
                    responseHeaders,
                    false,
                    (updatedAssetContent, status, contentType, eTag) -> updatedAsset[0] = assetType.fromJsonInputStream(updatedAssetContent));
            // The ETag comes from the captured headers rather than from the callback's eTag
            // argument, which this read ignores.
            String eTag = client.recoverETag(responseHeaders);
            updatedAsset[0].setETag(eTag);

            Bundle output = new Bundle();
            output.putParcelable("com.valvovex.data.operation.output.resource", updatedAsset[0]);
            setOutputETag(output, eTag);
            return output;
        }

        // Reached only when the input bundle carries no asset.
        throw new IllegalStateException("asset is required");
    }

    public static Bundle prepareInput(Uri medicalBusinessUri, MedicalBusinessAsset<?> asset) {
        Bundle inputBundle = new Bundle();
        inputBundle.putParcelable(BUNDLEKEY_INPUT_MEDICALBUSINESSURI, medicalBusinessUri);
        inputBundle.putParcelable("com.valvovex.data.operation.input.resource", asset);
        return inputBundle;
    }

    public static MedicalBusinessAsset<?> getAsset(Bundle outputBundle) {
        return (MedicalBusinessAsset<?>) outputBundle.getParcelable("com.valvovex.data.operation.output.resource");
    }
}
