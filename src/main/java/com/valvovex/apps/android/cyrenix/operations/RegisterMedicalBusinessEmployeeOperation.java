/*
 * Creates an employee under the authenticated user's employer and, when a license image URI is
 * supplied, streams that image to the new employee's license resource. Callers build the input
 * with prepareInput, performOperation runs it against an API client, and
 * getMedicalBusinessEmployee reads the created employee back out of the returned Bundle. The key
 * constants tie the three together, so a value written under one key must be read under the same
 * key.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.FileInputStream;
import java.io.IOException;

public class RegisterMedicalBusinessEmployeeOperation extends APIClientUpdateOperation
{
	/**
	 * These keys are shared by prepareInput, performOperation and the output getter; changing one
	 * on only one side makes the lookup come back empty.
	 */
	private static final String BUNDLEKEY_INPUT_EMPLOYEE = "com.valvovex.data.operation.input.employee";
	private static final String BUNDLEKEY_INPUT_LICENSEIMAGE = "com.valvovex.data.operation.input.licenseImage";
	private static final String BUNDLEKEY_OUTPUT_EMPLOYEE = "com.valvovex.data.operation.output.employee";

	/**
	 * Declares that performOperation calls updateProgress, which it does once before the image
	 * upload.
	 */
	public @Override boolean issuesProgressUpdates()
	{
		return true;
	}

	public @Override Bundle performOperation(Bundle input, APIClient apiClient, Context applicationContext) throws IOException
	{
		Entity employee = APIClientUpdateOperation.getEntityForKey(input, BUNDLEKEY_INPUT_EMPLOYEE, apiClient);
		// The employee collection is reached in two hops, the user's worksFor object and then its
		// employee property; post sends the entity and returns the created resource.
		Resource newEmployee = ((Resource)((Resource)apiClient.getAuthenticatedUser().getObjectForProperty("worksFor")).getObjectForProperty("employee")).post(employee);
		Uri licenseImageUri = (Uri)input.getParcelable(BUNDLEKEY_INPUT_LICENSEIMAGE);
		if (licenseImageUri != null)
		{
			// The descriptor is opened before it is known whether a license resource exists, so
			// both branches below must close it.
			ParcelFileDescriptor fd = Utils.getFileDescriptorForUri(licenseImageUri, applicationContext.getContentResolver());
			Resource licenseResource = (Resource)newEmployee.getObjectForProperty("license");
			if (licenseResource != null)
			{
				licenseResource.refresh();

				// The text reports image 1 of 1 because at most one license image is sent here.
				updateProgress(applicationContext.getString(R.string.text_sending_license_image_n_of_n, 1, 1), null);

				// Wrapping the descriptor means closing the stream also closes the descriptor, so
				// the finally block releases the file even when putStream throws.
				FileInputStream fdInputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
				try
				{
					licenseResource.putStream(fdInputStream, Utils.getMediaTypeForUri(licenseImageUri));
				}
				finally
				{
					fdInputStream.close();
				}
			}
			else
			{
				// With no license resource there is nothing to upload, but the descriptor opened
				// above still has to be closed.
				fd.close();
			}
		}

		Bundle output = new Bundle();
		APIClientUpdateOperation.putEntityForKey(output, BUNDLEKEY_OUTPUT_EMPLOYEE, newEmployee);
		return output;
	}

	public static Bundle prepareInput(Entity employee, Uri licenseImageUri)
	{
		Bundle input = new Bundle();
		APIClientUpdateOperation.putEntityForKey(input, BUNDLEKEY_INPUT_EMPLOYEE, employee);
		input.putParcelable(BUNDLEKEY_INPUT_LICENSEIMAGE, licenseImageUri);
		return input;
	}

	public static Resource getMedicalBusinessEmployee(Bundle output, Activity activity)
	{
		return (Resource)APIClientUpdateOperation.getEntityForKey(output, BUNDLEKEY_OUTPUT_EMPLOYEE, activity);
	}
}
