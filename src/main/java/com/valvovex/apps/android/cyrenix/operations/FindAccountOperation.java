/*
 * Looks up an account by name plus optional identifying details and can request a one-time
 * password for it. performOperation builds a query from the inputs, filters the entry point's
 * foaf:account collection, and takes the first match. If asked, it then posts to the cyrenix:otp
 * collection to send a code to the account holder's phone and records the code's expiry time.
 * prepareInput, getAccount and getOTPExpirationDate share the bundle keys with performOperation,
 * and the operation turns off sign-on on unauthorized access.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FindAccountOperation
	extends APIClientFetchOperation
{
	private static final String BUNDLEKEY_INPUT_USERNAME =
		"com.valvovex.data.operation.input.username";
	private static final String BUNDLEKEY_INPUT_LASTNAME =
		"com.valvovex.data.operation.input.lastName";
	private static final String BUNDLEKEY_INPUT_PHONE =
		"com.valvovex.data.operation.input.phone";
	private static final String BUNDLEKEY_INPUT_STREETNUMBER =
		"com.valvovex.data.operation.input.streetNumber";
	private static final String BUNDLEKEY_INPUT_POSTALCODE =
		"com.valvovex.data.operation.input.postalCode";
	private static final String BUNDLEKEY_INPUT_REQUESTOTP =
		"com.valvovex.data.operation.input.requestOTP";

	private static final String BUNDLEKEY_OUTPUT_ACCOUNT =
		"com.valvovex.data.operation.output.account";
	private static final String BUNDLEKEY_OUTPUT_OTPEXPIRESON =
			"com.valvovex.data.operation.output.otpExpiresOn";


	@Override
	public Bundle performOperation(Bundle input,
										   APIClient apiClient,
										   Context context)
		throws IOException
	{
		// accountName is always put, even when null, while the other fields are added only when
		// non-null. For example, a username with only a postal code gives a query of accountName
		// and postalCode.
		Map<String,Object> requestQuery =
			new HashMap<String,Object>();

		requestQuery.put("accountName",
						 input.getString(FindAccountOperation.BUNDLEKEY_INPUT_USERNAME));

		// Only null leaves a parameter out; an empty string is still sent.
		if (input.getString(FindAccountOperation.BUNDLEKEY_INPUT_LASTNAME) != null)
		{
			requestQuery.put("familyName",
							 input.getString(FindAccountOperation.BUNDLEKEY_INPUT_LASTNAME));
		}
		if (input.getString(FindAccountOperation.BUNDLEKEY_INPUT_PHONE) != null)
		{
			requestQuery.put("phone",
							 input.getString(FindAccountOperation.BUNDLEKEY_INPUT_PHONE));
		}
		if (input.getString(FindAccountOperation.BUNDLEKEY_INPUT_STREETNUMBER) != null)
		{
			requestQuery.put("streetNumber",
							 input.getString(FindAccountOperation.BUNDLEKEY_INPUT_STREETNUMBER));
		}
		if (input.getString(FindAccountOperation.BUNDLEKEY_INPUT_POSTALCODE) != null)
		{
			requestQuery.put("postalCode",
							 input.getString(FindAccountOperation.BUNDLEKEY_INPUT_POSTALCODE));
		}

		// Assumes the entry point exposes foaf:account; a null here would throw a
		// NullPointerException on the get call below.
		CollectionResource accountCollectionResource =
			(CollectionResource)apiClient.getEntryPoint().getObjectForProperty("foaf",
																			   "account");

		accountCollectionResource =
			(CollectionResource)accountCollectionResource.get(requestQuery);

		Resource accountResource = null;
		// With several matches only the first member is used; with zero matches accountResource
		// stays null and the output bundle stays empty.
		if (accountCollectionResource.getMemberCount() > 0)
		{
			accountResource =
				(Resource)accountCollectionResource.getMemberAt(0);
		}

		Bundle output = new Bundle();
		if (accountResource != null)
		{
			FindAccountOperation.putEntityForKey(output,
												 FindAccountOperation.BUNDLEKEY_OUTPUT_ACCOUNT,
												 accountResource);

			// An OTP is requested only when an account was found and the flag is set; the flag
			// defaults to false when the key is absent.
			if (input.getBoolean(FindAccountOperation.BUNDLEKEY_INPUT_REQUESTOTP, false))
			{
				CollectionResource otpCollectionResource =
					(CollectionResource)apiClient.getEntryPoint().getObjectForProperty("cyrenix",
							"otp");
				// The code is sent to the phone of the account's cyrenix:accountHolder, not to the
				// phone given in the input.
				Entity otp =
					apiClient.newEntity()
						.setDataForProperty("deliverTo",
								accountResource
									.getObjectForProperty("cyrenix",
										"accountHolder")
									.getDataForProperty("phone"));
				// The posted entity is replaced by the returned one, which must carry
				// cyrenix:expiresOn.
				otp = otpCollectionResource.post(otp);
				// Long.valueOf requires a decimal number string; a null or non-numeric expiresOn
				// throws NumberFormatException. getOTPExpirationDate later treats the value as
				// milliseconds.
				output.putLong(FindAccountOperation.BUNDLEKEY_OUTPUT_OTPEXPIRESON,
										   Long.valueOf(otp.getDataForProperty("cyrenix",
													   "expiresOn")));
			}
		}
		return(output);
	}

	public static Bundle prepareInput(String username,
										   String lastName,
										   String phone,
										   String streetNumber,
										   String postalCode,
										   boolean requestOtp)
	{
		// All six values are stored even when null; performOperation then skips the optional ones
		// that are null.
		Bundle bundle = new Bundle();

		bundle.putString(FindAccountOperation.BUNDLEKEY_INPUT_USERNAME,
						 username);
		bundle.putString(FindAccountOperation.BUNDLEKEY_INPUT_LASTNAME,
						 lastName);
		bundle.putString(FindAccountOperation.BUNDLEKEY_INPUT_PHONE,
						 phone);
		bundle.putString(FindAccountOperation.BUNDLEKEY_INPUT_STREETNUMBER,
						 streetNumber);
		bundle.putString(FindAccountOperation.BUNDLEKEY_INPUT_POSTALCODE,
						 postalCode);
		bundle.putBoolean(FindAccountOperation.BUNDLEKEY_INPUT_REQUESTOTP,
						  requestOtp);

		return(bundle);
	}

	public static Resource getAccount(Bundle result,
											   Activity activity)
	{
		Resource account =
			(Resource) FindAccountOperation.getEntityForKey(result,
															FindAccountOperation.BUNDLEKEY_OUTPUT_ACCOUNT,
															activity);
		return(account);
	}

	public static Date getOTPExpirationDate(Bundle result)
	{
		Date otpExpirationDate = null;

		// Presence is checked first because getLong returns 0 for a missing key, which would yield
		// a 1970 date instead of null. The key exists only when an account was found and an OTP
		// was requested.
		if (result.get(FindAccountOperation.BUNDLEKEY_OUTPUT_OTPEXPIRESON) != null)
		{
			otpExpirationDate =
				new Date(result.getLong(FindAccountOperation.BUNDLEKEY_OUTPUT_OTPEXPIRESON));
		}
		return(otpExpirationDate);
	}


	@Override
	public boolean initiateSignonOnUnauthorizedAccess()
	{
		// Overrides the base class hook so that an unauthorized response during this lookup does
		// not initiate sign-on.
		return(false);
	}
}
