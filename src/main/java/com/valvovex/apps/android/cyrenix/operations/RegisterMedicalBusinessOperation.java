/*
 * Creates a medical business with one physician as its initial employee, then, if a license image
 * URI was given, uploads the image to that employee's license. The post returns only the business,
 * so performOperation refreshes the business's employee collection, takes its first member and
 * follows it to the license resource. prepareInput packs the business, physician and URI into a
 * Bundle under the key constants, and getMedicalBusiness reads the created business from the
 * output Bundle.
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

public class RegisterMedicalBusinessOperation extends APIClientUpdateOperation
{
	/**
	 * These keys are shared by prepareInput, performOperation and getMedicalBusiness, so each must
	 * match on both sides.
	 */
	private static final String BUNDLEKEY_INPUT_MEDICALBUSINESS = "com.valvovex.data.operation.input.medicalBusiness";
	private static final String BUNDLEKEY_INPUT_PHYSICIAN = "com.valvovex.data.operation.input.physician";
	private static final String BUNDLEKEY_INPUT_LICENSEIMAGE = "com.valvovex.data.operation.input.licenseImage";
	private static final String BUNDLEKEY_OUTPUT_MEDICALBUSINESS = "com.valvovex.data.operation.output.medicalBusiness";

	public @Override boolean issuesProgressUpdates()
	{
		return true;
	}

	public @Override Bundle performOperation(Bundle input, APIClient apiClient, Context applicationContext) throws IOException
	{
		Entity medicalBusiness = APIClientUpdateOperation.getEntityForKey(input, BUNDLEKEY_INPUT_MEDICALBUSINESS, apiClient);
		Entity physician = APIClientUpdateOperation.getEntityForKey(input, BUNDLEKEY_INPUT_PHYSICIAN, apiClient);
		// The physician is attached to the business entity before posting, so the business and its
		// first employee go out in one request.
		medicalBusiness.addObjectForProperty("employee", physician);
		// The target collection is looked up on the API entry point through the cyrenix
		// appObjectMedicalBusiness property.
		Resource newMedicalBusiness = ((CollectionResource)apiClient.getEntryPoint().getObjectForProperty("cyrenix", "appObjectMedicalBusiness")).post(medicalBusiness);
		Uri licenseImageUri = (Uri)input.getParcelable(BUNDLEKEY_INPUT_LICENSEIMAGE);
		if (licenseImageUri != null)
		{
			// The descriptor is opened before the license lookup, so both branches below close it.
			ParcelFileDescriptor fd = Utils.getFileDescriptorForUri(licenseImageUri, applicationContext.getContentResolver());
			CollectionResource employees = (CollectionResource)newMedicalBusiness.getObjectForProperty("employee");
			// Refreshing the collection loads its members; the code takes member 0 as the
			// physician because it was the only employee posted.
			employees.refresh();

// For efficiency reasons, it would have been ideal if the creation of the initial employee for the medical business returned the entity for the employee.

			Resource uploadLicenseResource = (Resource)employees.getMembers().get(0);
			// The member is refreshed before its license property is read, so the license link
			// comes from the server's copy of the employee.
			uploadLicenseResource.refresh();

			uploadLicenseResource = (Resource)uploadLicenseResource.getObjectForProperty("license");
			if (uploadLicenseResource != null)
			{
				uploadLicenseResource.refresh();

				// The text reports image 1 of 1 because this operation sends at most one license
				// image.
				updateProgress(applicationContext.getString(R.string.text_sending_license_image_n_of_n, 1, 1), null);

				// Closing the AutoCloseInputStream in finally also closes the underlying
				// descriptor, even when putStream throws.
				FileInputStream fdInputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
				try
				{
					uploadLicenseResource.putStream(fdInputStream, Utils.getMediaTypeForUri(licenseImageUri));
				}
				finally
				{
					fdInputStream.close();
				}
			}
			else
			{
				// The descriptor is closed here because no stream was made to own it; the business
				// is still returned without the image.
				fd.close();
				Log.w("cyrenix.log.general", "the license entity for the initial employee was not returned by the server; image file not sent");
			}
		}

		Bundle output = new Bundle();
		APIClientUpdateOperation.putEntityForKey(output, BUNDLEKEY_OUTPUT_MEDICALBUSINESS, newMedicalBusiness);
		return output;
	}

	public static Bundle prepareInput(Entity medicalBusiness, Entity physician, Uri licenseImageUri)
	{
		Bundle input = new Bundle();
		APIClientUpdateOperation.putEntityForKey(input, BUNDLEKEY_INPUT_MEDICALBUSINESS, medicalBusiness);
		APIClientUpdateOperation.putEntityForKey(input, BUNDLEKEY_INPUT_PHYSICIAN, physician);
		input.putParcelable(BUNDLEKEY_INPUT_LICENSEIMAGE, licenseImageUri);
		return input;
	}

	public static Resource getMedicalBusiness(Bundle output, Activity activity)
	{
		return (Resource)APIClientUpdateOperation.getEntityForKey(output, BUNDLEKEY_OUTPUT_MEDICALBUSINESS, activity);
	}
}
