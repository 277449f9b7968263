/*
 * Uploads a zip file as the content of an attachment collection resource. prepareInput stores the
 * collection URI via setInputResourceUri and stores the file's absolute path as a string.
 * performOperation resolves the URI through the API client, opens the file and puts its bytes with
 * the zip media type. It returns null, so there is no output for callers to read.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SendCustomerSupportRequestAttachmentDataOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_FILE = "com.valvovex.data.operation.input.file";
	
	@Override
	public Bundle performOperation(Bundle inputDataBundle, APIClient apiClient,
			Context context) throws IOException {
		Resource attachmentCollectionResource = apiClient.getResourceForURI(getInputResourceURI(inputDataBundle));
		File zipFile = new File(inputDataBundle.getString(BUNDLEKEY_INPUT_FILE));
		// The stream is opened before the try, so a missing file throws here and there is nothing
		// to close.
		FileInputStream inputStream = new FileInputStream(zipFile);
		Throwable thrown = null;
		try {
			attachmentCollectionResource.suppressOperationChecks();
			attachmentCollectionResource.putStream(inputStream, "application/zip");
		}
		catch (Throwable t) {
			thrown = t;
			// The failure is rethrown unchanged and also recorded, so the finally block can tell
			// that an upload failure is already propagating.
			throw t;
		}
		finally {
			// a failure while closing only propagates when the upload itself succeeded
			try {
				inputStream.close();
			}
			catch (Throwable t) {
				if (thrown == null) {
					throw t;
				}
			}
		}
		
		return null;
	}

	public static Bundle prepareInput(Uri attachmentCollectionUri, File zipFile) {
		Bundle inputBundle = new Bundle();
		setInputResourceUri(inputBundle, attachmentCollectionUri);
		inputBundle.putString(BUNDLEKEY_INPUT_FILE, zipFile.getAbsolutePath());
		return inputBundle;
	}

}
