/*
 * Uploads a gallery asset by posting an asset entity to the user's gallery collection. The boolean
 * resource gallery_send_content_inline picks how the content is sent: inline as a data URI before
 * the post, or streamed onto the new asset after it. Content comes from either a file path or a
 * duplicated ParcelFileDescriptor, which prepareInput stores. The created asset goes under the
 * shared resource output key, where getAsset reads it.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class CreateGalleryAssetOperation extends APIClientUpdateOperation {
	private static final String BUNDLEKEY_INPUT_FD = "com.valvovex.data.operation.input.fd";
	private static final String BUNDLEKEY_INPUT_FILE = "com.valvovex.data.operation.input.file";

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		Entity assetEntity = getInputResource(input, client);
		boolean sendContentInline = context.getResources().getBoolean(R.bool.gallery_send_content_inline);
		CollectionResource assets = UserHelper.getGalleryAssetCollection(client.getAuthenticatedUser());

		// The check fails before any request or file access, so nothing is posted when the
		// collection is unavailable.
		if (assets == null) {
			throw new IllegalStateException("the authenticated user has no access to the medical business gallery asset collection");
		}

		if (sendContentInline) {
			// prepareInput stores at most one of the file path or the descriptor. If neither is
			// present, the entity is posted without content.
			if (input.containsKey(BUNDLEKEY_INPUT_FILE)) {
				File assetFile = new File(input.getString(BUNDLEKEY_INPUT_FILE));
				// The file's contents become a data URI in a new associatedMedia object's
				// contentUrl, using the entity's fileFormat as the type.
				assetEntity.newObjectForProperty("associatedMedia").setDataForProperty("contentUrl",
						Utils.createDataURIForFileContents(assetFile, assetEntity.getDataForProperty("fileFormat")));
			} else if (input.containsKey(BUNDLEKEY_INPUT_FD)) {
				ParcelFileDescriptor pfd = (ParcelFileDescriptor) input.getParcelable(BUNDLEKEY_INPUT_FD);
				try {
					assetEntity.newObjectForProperty("associatedMedia").setDataForProperty("contentUrl",
							Utils.createDataURIForFileContents(pfd.getFileDescriptor(), assetEntity.getDataForProperty("fileFormat")));
				} finally {
					// The descriptor is the bundle's own duplicate, so it is closed here even if
					// encoding throws.
					pfd.close();
				}
			}
		}

		// The post happens in both modes. In inline mode it already carries the content, and
		// otherwise the content follows.
		Resource asset = assets.post(assetEntity);

		if (!sendContentInline) {
			if (input.containsKey(BUNDLEKEY_INPUT_FILE)) {
				File localFile = new File(input.getString(BUNDLEKEY_INPUT_FILE, null));
				try (FileInputStream fileInputStream = new FileInputStream(localFile)) {
					asset.suppressOperationChecks();
					// The content type is read from the asset the server returned, not from the
					// local entity.
					asset.putStream(fileInputStream, asset.getDataForProperty("fileFormat"));
				}
			} else if (input.containsKey(BUNDLEKEY_INPUT_FD)) {
				ParcelFileDescriptor pfd = (ParcelFileDescriptor) input.getParcelable(BUNDLEKEY_INPUT_FD);
				FileInputStream fileInputStream = new FileInputStream(pfd.getFileDescriptor());
				try {
					asset.suppressOperationChecks();
					asset.putStream(fileInputStream, asset.getDataForProperty("fileFormat"));
				} finally {
					// The stream is closed before the descriptor it wraps, and both are closed
					// even if the upload throws.
					fileInputStream.close();
					pfd.close();
				}
			}
		}

		Bundle output = new Bundle();
		putEntityForKey(output, "com.valvovex.data.operation.output.resource", asset);
		return output;
	}

	public static Bundle prepareInput(Entity assetEntity, FileDescriptor assetFileDescriptor, File assetFile) {
		Bundle input = prepareCreateOrUpdateInputHelper(assetEntity);

		if (assetFileDescriptor != null) {
			try {
				// Duplicating gives the bundle a descriptor that performOperation later closes,
				// independent of the caller's, which the caller may still close itself.
				input.putParcelable(BUNDLEKEY_INPUT_FD, ParcelFileDescriptor.dup(assetFileDescriptor));
			} catch (IOException ioe) {
				Log.e("cyrenix.log.client", "unable to set " + BUNDLEKEY_INPUT_FD, ioe);
				// The IOException is rethrown unchecked because prepareInput declares none. When
				// both a descriptor and a file are given, the descriptor wins.
				throw new RuntimeException(ioe);
			}
		} else if (assetFile != null) {
			input.putString(BUNDLEKEY_INPUT_FILE, assetFile.getAbsolutePath());
		}

		return input;
	}

	public static Resource getAsset(Bundle output, APIClient client) {
		return getResource(output, client);
	}
}
