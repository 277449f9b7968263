/*
 * Refreshes the account of a given user and returns that user with the refreshed account attached.
 * The user goes in as an entity through prepareInput. performOperation looks up the user's account
 * through UserHelper, reloads it, writes it back on the user under foaf:account, and then stores
 * the user under the output key for getUser. The user is put into the output only after the
 * account is set on it, so the result carries the refreshed account.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class FetchSpecifiedUserAccountPropertiesOperation
	extends APIClientFetchOperation
{
	private static final String BUNDLEKEY_INPUT_USER =
		"com.valvovex.data.operation.input.user";
	private static final String BUNDLEKEY_OUTPUT_USER =
		"com.valvovex.data.operation.output.user";


	@Override
	public Bundle performOperation(Bundle input,
												APIClient valvovexClient,
												Context context)
		throws IOException
	{
		// prepareInput stored the user with putEntityForKey, so it must be read with the matching
		// getEntityForKey.
		Resource user =
			(Resource) FetchSpecifiedUserAccountPropertiesOperation.getEntityForKey(input,
																					FetchSpecifiedUserAccountPropertiesOperation.BUNDLEKEY_INPUT_USER,
																					valvovexClient);
		// Assumes the user has an account; a null here fails at refresh with a
		// NullPointerException.
		Resource userAccount = (Resource)UserHelper.getAccount(user);
		// The account is reloaded before it is attached, so callers see its current properties
		// rather than the ones held by the incoming user.
		userAccount.refresh();
		user.setObjectForProperty("foaf",
															"account",
															userAccount);


		Bundle output = new Bundle();
		FetchSpecifiedUserAccountPropertiesOperation.putEntityForKey(output,
																	 FetchSpecifiedUserAccountPropertiesOperation.BUNDLEKEY_OUTPUT_USER,
																	 user);
		return(output);
	}

	public static Bundle prepareInput(Resource user)
	{
		Bundle bundle = new Bundle();
		FetchSpecifiedUserAccountPropertiesOperation.putEntityForKey(bundle,
																	 FetchSpecifiedUserAccountPropertiesOperation.BUNDLEKEY_INPUT_USER,
																	 user);
		return(bundle);
	}

	public static Resource getUser(Bundle result,
											  Activity activity)
	{
		Resource user =
			(Resource) FetchSpecifiedUserAccountPropertiesOperation.getEntityForKey(result,
																					FetchSpecifiedUserAccountPropertiesOperation.BUNDLEKEY_OUTPUT_USER,
																					activity);
		return(user);
	}
}
