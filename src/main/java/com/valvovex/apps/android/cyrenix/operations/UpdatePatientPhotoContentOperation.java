/*
 * Uploads a patient photo's local image file to its server resource, then downloads the thumbnail
 * the server reports into a local file. prepareInput packs the photo and a refresh flag into a
 * Bundle. performOperation rebuilds a resource from the photo, streams the content up, reads the
 * "thumbnailUrl" and "fileFormat" properties from the same resource, and writes the thumbnail
 * bytes to disk. The updated photo goes back under the output key, which getPatientPhoto reads.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class UpdatePatientPhotoContentOperation extends APIClientUpdateOperation {
    @Override
    public Bundle performOperation(Bundle input, APIClient client, Context applicationContext) throws IOException {
        IPatientPhoto photo = (IPatientPhoto) input.getParcelable("com.valvovex.data.operation.input.resource");
        Resource photoResource = (Resource) IModel.Helpers.asEntity(photo, client);
        // The photo is swapped for a resource fetched by URI when the inherited refresh check is
        // true or the entity rebuilt from the photo cannot take a PUT, so the upload below always
        // goes to a resource that can.
        if (isRefreshBeforeOperation(input) || !photoResource.canPut()) {
            photoResource = client.getResourceForURI(photoResource.getURI());
        }
        FileInputStream fis = new FileInputStream(photo.getContent());
        // The finally block closes the input file even when putStream throws, so a failed upload
        // does not leave the file open.
        try {
            photoResource.putStream(fis, photo.getMediaType());
        } finally {
            fis.close();
        }
        // The thumbnail URL is read from the resource after the upload. URI.create throws if the
        // property is null or malformed, and that happens after the content is already stored.
        URI thumbnailURI = URI.create(photoResource.getDataForProperty("thumbnailUrl"));
        File thumbnailFile = photo.getThumbnail();
        // A photo with no thumbnail file yet gets a temporary one. In both cases the file is
        // overwritten by the download below.
        if (thumbnailFile == null) {
            thumbnailFile = Snapshot.getTempThumbnailFile(applicationContext);
        }
        // The anonymous handler can only capture a final variable, so the chosen file is copied
        // here.
        final File finalThumbnailFile = thumbnailFile;
        // download the server-generated thumbnail into the local thumbnail file
        client.getStreamForURI(thumbnailURI, photoResource.getDataForProperty("fileFormat"), new APIClient.StreamHandler() {
            @Override
            public void handleStream(InputStream stream, int bytesRead, String mediaType, String fileFormat) throws IOException {
                FileOutputStream fileOutputStream = new FileOutputStream(finalThumbnailFile);
                try {
                    Utils.copyStream(stream, fileOutputStream);
                } finally {
                    fileOutputStream.close();
                }
            }
        });
        // The thumbnail is set only after the download returns, so on an IOException the photo
        // keeps its previous thumbnail reference.
        photo.setThumbnail(thumbnailFile);
        Bundle result = new Bundle();
        result.putParcelable("com.valvovex.data.operation.output.resource", photo);
        return result;
    }

    /**
     * The refresh flag is stored beside the photo for the refresh check in performOperation.
     */
    public static Bundle prepareInput(IPatientPhoto photo, boolean refreshBeforeUpdate) {
        Bundle result = new Bundle();
        result.putParcelable("com.valvovex.data.operation.input.resource", photo);
        result.putBoolean("com.valvovex.data.operation.input.refreshBeforeUpdate", refreshBeforeUpdate);
        return result;
    }

    /**
     * This reads the output key, so pass it the Bundle returned by performOperation and not the
     * one from prepareInput.
     */
    public static IPatientPhoto getPatientPhoto(Bundle input, APIClient client) {
        return (IPatientPhoto) Utils.getModelForKey(input, "com.valvovex.data.operation.output.resource", client);
    }
}
