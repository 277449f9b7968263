/*
 * Downloads a gallery asset's content into a local file. prepareInput packs the asset resource,
 * the target file and the ETag of the file's current content. performOperation reads the asset's
 * contentUrl and fileFormat and streams the body into the file through a callback. It records the
 * ETag that arrives with the body, and getFile returns the target file from the result.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

public class FetchGalleryAssetContentOperation extends APIClientFetchOperation {
	
	private static final String BUNDLEKEY_INPUT_TARGETFILE = "com.valvovex.data.operation.input.targetFile";
	private static final String BUNDLEKEY_OUTPUT_TARGETFILE = "com.valvovex.data.operation.output.targetFile";
	
	@Override
	public Bundle performOperation(Bundle inputOptions, APIClient apiClient, Context context) throws IOException {
		
		Resource galleryAssetResource = getInputResource(inputOptions, apiClient);
		// contentUrl must be present on the asset; URI.create fails on null or malformed text.
		URI contentURL = URI.create(galleryAssetResource.getDataForProperty("contentUrl"));
		File targetFile = (File)inputOptions.getSerializable(BUNDLEKEY_INPUT_TARGETFILE);
		String currentETag = getInputETag(inputOptions);
		// With no file on disk, the ETag is dropped so the request is not made conditional on
		// content that no longer exists.
		if (!targetFile.exists()) {
			currentETag = null;
		}

		final Bundle resultData = new Bundle();
		// The file goes into the result before the request, so it is there even if the callback
		// never runs.
		resultData.putSerializable(BUNDLEKEY_OUTPUT_TARGETFILE, targetFile);

		apiClient.getStreamForURI(contentURL, galleryAssetResource.getDataForProperty("fileFormat"), null, null, true, (inputStream, statusCode, mimeType, receivedETag) -> {

			// The callback overwrites the target file; the finally block closes it even when the
			// copy throws.
			FileOutputStream outputStream = new FileOutputStream(targetFile);
			try {
				Utils.copyStream(inputStream, outputStream);
			} finally {
				outputStream.close();
			}
			// The output ETag is set only inside the callback, so a call that delivers no stream
			// leaves it unset.
			setOutputETag(resultData, receivedETag);

		}, currentETag);

		return(resultData);

	}
	
	public static Bundle prepareInput(Resource galleryAssetResource, File targetFile, String currentETag) {
		// The asset resource and ETag go through the shared helper, with null for its second
		// argument.
		Bundle inputOptions = FetchGalleryAssetContentOperation.prepareInputHelper(galleryAssetResource, null, currentETag);
		inputOptions.putSerializable(BUNDLEKEY_INPUT_TARGETFILE, targetFile);
    	return(inputOptions);
    	
	}
	
	public static File getFile(Bundle resultData) {
		
	    return((File)resultData.getSerializable(BUNDLEKEY_OUTPUT_TARGETFILE));
	    
	}
	
}
