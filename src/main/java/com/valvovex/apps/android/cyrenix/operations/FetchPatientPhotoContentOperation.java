/*
 * Downloads a patient photo's full content to a local file. The photo resource is resolved from
 * the bundle, its contentUrl is fetched with its fileFormat as the requested type, and the
 * response bytes are streamed into the target file passed to prepareInput. No result values are
 * placed in a bundle.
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

/**
 * Operation to download the file content for a patient photo to a local file.
 */
public class FetchPatientPhotoContentOperation extends APIClientFetchOperation {

	private static final String BUNDLEKEY_INPUT_PATIENTPHOTO = "com.valvovex.data.operation.input.patientPhoto";
	private static final String BUNDLEKEY_INPUT_TARGETFILE = "com.valvovex.data.operation.input.targetFile";
	
	@Override
	public Bundle performOperation(Bundle bundle, APIClient client, Context context) throws IOException {
		Resource patientPhoto = getEntityForKey(bundle, BUNDLEKEY_INPUT_PATIENTPHOTO, client);
		// URI.create throws IllegalArgumentException if the stored contentUrl is not a valid URI.
		URI contentUrl = URI.create(patientPhoto.getDataForProperty("contentUrl"));
		File targetFile = (File) bundle.getSerializable(BUNDLEKEY_INPUT_TARGETFILE);
		client.getStreamForURI(contentUrl, patientPhoto.getDataForProperty("fileFormat"), null, null, true, (inputStream, responseCode, contentType, contentEncoding) -> {
			// FileOutputStream truncates any existing file at targetFile, and the finally block
			// closes it even when the copy throws partway through.
			FileOutputStream outputStream = new FileOutputStream(targetFile);
			try {
				Utils.copyStream(inputStream, outputStream);
			} finally {
				outputStream.close();	
			}
		}, null);
		return null;
	}
	
	public static Bundle prepareInput(Resource patientPhoto, File targetFile) {
		Bundle result = new Bundle();
		putEntityForKey(result, BUNDLEKEY_INPUT_PATIENTPHOTO, patientPhoto);
		result.putSerializable(BUNDLEKEY_INPUT_TARGETFILE, targetFile);
		return result;
	}
}
