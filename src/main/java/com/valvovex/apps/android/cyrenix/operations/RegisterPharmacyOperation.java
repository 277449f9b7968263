/*
 * Creates a pharmacy and uploads any number of license images, each to the pharmacy's license of
 * the matching type. prepareInput turns a map of license type to image URI into a String array of
 * encoded type:URI pairs, and performOperation splits each pair, decodes both halves and looks up
 * the license by type. getPharmacy reads the created pharmacy back out of the output Bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RegisterPharmacyOperation extends APIClientUpdateOperation
{
	private static final String BUNDLEKEY_INPUT_PHARMACY = "com.valvovex.data.operation.input.pharmacy";
	private static final String BUNDLEKEY_INPUT_LICENSEIMAGES = "com.valvovex.data.operation.input.licenseImages";
	private static final String BUNDLEKEY_OUTPUT_PHARMACY = "com.valvovex.data.operation.output.pharmacy";

	public @Override boolean issuesProgressUpdates()
	{
		return true;
	}

	public @Override Bundle performOperation(Bundle input, APIClient apiClient, Context applicationContext) throws IOException
	{
		Entity pharmacy = APIClientUpdateOperation.getEntityForKey(input, BUNDLEKEY_INPUT_PHARMACY, apiClient);
		Resource newPharmacy = ((CollectionResource)apiClient.getEntryPoint().getObjectForProperty("cyrenix", "pharmacy")).post(pharmacy);
		String[] licenseImages = input.getStringArray(BUNDLEKEY_INPUT_LICENSEIMAGES);
		// A missing or empty array skips the license step, leaving only the pharmacy post.
		if ((licenseImages != null) && (licenseImages.length > 0))
		{
// Index the licenses created for the new pharmacy by type, so each image goes to the matching license.
			CollectionResource licenses = (CollectionResource)((CollectionResource)newPharmacy.getObjectForProperty("license")).get();
			// If two licenses share a type, the one later in the collection replaces the earlier
			// one in the map.
			Map<String, Resource> licenseEntitiesByType = new HashMap<String, Resource>();
			for (Entity license : licenses)
			{
				licenseEntitiesByType.put(license.getDataForProperty("cyrenix", "licenseType"), (Resource)license);
			}

			int licenseImageNumber = 1;
			for (String licenseImage : licenseImages)
			{
				// Progress counts from 1 and advances before each image, sent or not, so three
				// images give 1 of 3, 2 of 3 and 3 of 3.
				updateProgress(applicationContext.getString(R.string.text_sending_license_image_n_of_n, licenseImageNumber++, licenseImages.length), null);

				String[] touple = licenseImage.split(":");
				Uri licenseImageUri = Uri.parse(URLDecoder.decode(touple[1], "UTF-8"));
				// The descriptor and stream are opened before the license lookup, so the else
				// branch must close the stream as well.
				ParcelFileDescriptor fd = Utils.getFileDescriptorForUri(licenseImageUri, applicationContext.getContentResolver());
				FileInputStream fdInputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
				String licenseType = URLDecoder.decode(touple[0], "UTF-8");

				Resource uploadLicenseResource = licenseEntitiesByType.get(licenseType);
				if (uploadLicenseResource != null)
				{
					try
					{
						uploadLicenseResource.putStream(fdInputStream, Utils.getMediaTypeForUri(licenseImageUri));
					}
					finally
					{
						// Closing the AutoCloseInputStream also closes the descriptor, even when
						// putStream throws.
						fdInputStream.close();
					}
				}
				else
				{
					fdInputStream.close();
					// An image whose type has no license is logged and skipped, and the loop goes
					// on to the remaining images.
					Log.w("cyrenix.log.general", "license entity for type \"" + licenseType + "\" not returned by the server; image file not sent");
				}
			}
		}

		Bundle output = new Bundle();
		APIClientUpdateOperation.putEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACY, newPharmacy);
		return output;
	}

	public static Bundle prepareInput(Entity pharmacy, Map<String, Uri> licenseImageUrisByType)
	{
		Bundle input = new Bundle();
		APIClientUpdateOperation.putEntityForKey(input, BUNDLEKEY_INPUT_PHARMACY, pharmacy);
		// The array is sized to the map, so each entry fills one slot in the map's iteration
		// order.
		String[] licenseImages = new String[licenseImageUrisByType.size()];
		int licenseImageNumber = 0;
		for (Map.Entry<String, Uri> entry : licenseImageUrisByType.entrySet())
		{
			try
			{
				// Encoding the key and the URI with UTF-8 leaves the joining colon as the only
				// unencoded one, which the split in performOperation depends on.
				licenseImages[licenseImageNumber] = URLEncoder.encode(entry.getKey(), "UTF-8") + ":" + URLEncoder.encode(entry.getValue().toString(), "UTF-8");
			}
			catch (UnsupportedEncodingException neverGoingToHappen)
			{
			}
			licenseImageNumber++;
		}
		input.putStringArray(BUNDLEKEY_INPUT_LICENSEIMAGES, licenseImages);
		return input;
	}

	public static Resource getPharmacy(Bundle output, Activity activity)
	{
		return (Resource)APIClientUpdateOperation.getEntityForKey(output, BUNDLEKEY_OUTPUT_PHARMACY, activity);
	}
}
