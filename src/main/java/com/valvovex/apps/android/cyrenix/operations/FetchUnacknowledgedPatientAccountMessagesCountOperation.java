/*
 * Requests a patient account's message collection with a parameter asking for unacknowledged
 * messages only. performOperation defers to the base class helper. This class overrides
 * getInputResource to step from the patient account to its cyrenix:message collection, and
 * createURIParameters to supply a fixed parameter map. prepareInput passes only the patient
 * account to prepareInputHelper and leaves its other two arguments null.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientFetchOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FetchUnacknowledgedPatientAccountMessagesCountOperation
	extends APIClientFetchOperation
{
	/**
	 * One static map is filled once in the static block and returned by every createURIParameters
	 * call, so changing the returned map would change the parameters of every later request.
	 */
	private static final Map<String,Object> PARAMS =
		new HashMap<String,Object>();

	static
	{
		// The value is the string "true" from Boolean.toString, not a Boolean object.
		FetchUnacknowledgedPatientAccountMessagesCountOperation.PARAMS.put("countUnacknowledgedOnly",
																		   Boolean.toString(true));
	}


	@Override
	public Bundle performOperation(Bundle input,
												APIClient valvovexClient,
												Context context)
		throws IOException
	{
		Bundle result =
			performOperationForCollectionResourceOrResourceURI(input,
															   valvovexClient,
															   context);
		return(result);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <T extends Resource> T getInputResource(Bundle input,
																	 APIClient valvovexClient)
	{
		// The base class resolves the patient account. This goes one step further, to its
		// cyrenix:message collection.
		T resource =
			(T)super.getInputResource(input, valvovexClient).getObjectForProperty("cyrenix",
																			  "message");
		return(resource);
	}

	@Override
	protected Map<String, Object> createURIParameters(Bundle input,
																	   APIClient valvovexClient)
	{
		return(FetchUnacknowledgedPatientAccountMessagesCountOperation.PARAMS);
	}


	public static Bundle prepareInput(Resource patientAccount)
	{
		return(FetchUnacknowledgedPatientAccountMessagesCountOperation.prepareInputHelper(patientAccount,
																						  null,
																						  null));
	}
}
