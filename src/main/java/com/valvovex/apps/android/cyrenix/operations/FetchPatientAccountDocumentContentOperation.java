/*
 * Downloads a patient account document's content into a local file. performOperation reads the
 * input document and looks up its content URI through the document model. If that URI is missing,
 * it fetches the document again once and retries. It then streams the content into the file given
 * to prepareInput and returns no output Bundle, so the written file is the result.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class FetchPatientAccountDocumentContentOperation extends APIClientFetchOperation {

	private static final String BUNDLEKEY_INPUT_TARGETFILE = "com.valvovex.data.operation.input.targetFile";
	
	@Override
	public Bundle performOperation(Bundle inputState, APIClient client,
			Context context) throws IOException {
		Resource document = getInputResource(inputState, client);
		EntityBackedPatientAccountDocument model = new EntityBackedPatientAccountDocument(document);
		Uri contentURI = model.getContentURI();
		if (contentURI == null) {
			/* Content URI is a read property, so if we don't have it, we must refresh the entity */
			document = document.<Resource>get();
			model = new EntityBackedPatientAccountDocument(document);
			contentURI = model.getContentURI();
		}
		// If the URI is still null after the refresh, nothing is downloaded and the target file is
		// not touched.
		if (contentURI != null) {
			final File targetFile = (File) inputState.getSerializable(BUNDLEKEY_INPUT_TARGETFILE);
			client.getStreamForURI(
					Utils.uriFromUri(contentURI),
					document.getDataForProperty("fileFormat"), null,
					null,
					true,
					new APIClient.StreamHandler() {
						@Override
						public void handleStream(InputStream content, int length, String contentType, String contentDisposition) throws IOException {
							// The file is closed in the finally block even when the copy throws,
							// and the IOException still leaves handleStream.
							FileOutputStream fos = new FileOutputStream(targetFile);
							try {
								Utils.copyStream(content, fos);
							} finally {
								fos.close();
							}
						}
					}, null);
		}
		// Returns null because callers read the downloaded file rather than an output Bundle.
		return null;
	}
	
	public static Bundle prepareInput(Resource document, File targetFile)
	{
		Bundle inputState = new Bundle();
		setInputResource(inputState, document);
		inputState.putSerializable(BUNDLEKEY_INPUT_TARGETFILE, targetFile);
		return inputState;
	}
}
