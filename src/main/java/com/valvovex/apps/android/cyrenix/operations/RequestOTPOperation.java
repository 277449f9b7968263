/*
 * Asks the server to send a one-time password to a mobile number and reports when it expires.
 * performOperation posts an entity carrying deliverTo to the otp collection and stores the
 * response's expiresOn as a long; getExpirationDate turns that long into a Date.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;

import java.io.IOException;
import java.util.Date;

public class RequestOTPOperation extends APIClientUpdateOperation
{
	private static final String BUNDLEKEY_INPUT_MOBILENUMBER = "com.valvovex.data.operation.input.mobileNumber";
	private static final String BUNDLEKEY_OUTPUT_EXPIRESON = "com.valvovex.data.operation.output.expiresOn";

	public @Override Bundle performOperation(Bundle input, APIClient apiClient, Context applicationContext) throws IOException
	{
		String mobileNumber = input.getString(BUNDLEKEY_INPUT_MOBILENUMBER);
		Entity otpEntity = ((CollectionResource)apiClient.getEntryPoint().getObjectForProperty("cyrenix", "otp")).post(apiClient.newEntity().<Entity>setDataForProperty("deliverTo", mobileNumber));
		Bundle output = new Bundle();
		// Long.valueOf needs expiresOn as a decimal string and throws NumberFormatException
		// otherwise; the value is kept as a long so the Bundle can carry it.
		output.putLong(BUNDLEKEY_OUTPUT_EXPIRESON, Long.valueOf(otpEntity.getDataForProperty("cyrenix", "expiresOn")));
		return output;
	}

	public static Bundle prepareInput(String mobileNumber)
	{
		Bundle input = new Bundle();
		input.putString(BUNDLEKEY_INPUT_MOBILENUMBER, mobileNumber);
		return input;
	}

	public static Date getExpirationDate(Bundle output)
	{
		// The long is read as milliseconds since the epoch; a missing key gives 0, which becomes
		// the epoch start.
		return new Date(output.getLong(BUNDLEKEY_OUTPUT_EXPIRESON));
	}
}
