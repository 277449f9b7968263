/*
 * Fetches a user by URI like its parent, but sends a handshake token in an X-Handshake-Token
 * request header. prepareInput builds the parent's input with the URI and adds the token, and the
 * overridden fetchResource reads the token back from the input bundle the parent passes in.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.net.Uri;
import android.os.Bundle;

import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;

public class FetchUserUsingHandshakeTokenOperation
	extends FetchResourceForURIOperation
{
	private static final String BUNDLEKEY_INPUT_HANDSHAKETOKEN =
		"com.valvovex.data.operation.input.handshakeToken";


	@Override
	protected Resource fetchResource(URI resourceURI,
									 Bundle input,
									 APIClient valvovexClient)
		throws IOException
	{
		// Only the header map is filled; the other arguments of this five-argument
		// getResourceForURI are null and false. A missing token puts a null header value into the
		// map.
		Resource user =
			valvovexClient.getResourceForURI(resourceURI,
										null,
										Collections.<String,String>singletonMap("X-Handshake-Token",
																				input.getString(FetchUserUsingHandshakeTokenOperation.BUNDLEKEY_INPUT_HANDSHAKETOKEN)),
										null,
										false);
		return(user);
	}

	public static Bundle prepareInput(Uri userURI,
									  String handshakeToken)
	{
		// This calls the inherited one-argument prepareInput, so the URI is stored under the
		// parent's key, where the parent's performOperation looks for it.
		Bundle bundle =
			FetchUserUsingHandshakeTokenOperation.prepareInput(userURI);
		bundle.putString(FetchUserUsingHandshakeTokenOperation.BUNDLEKEY_INPUT_HANDSHAKETOKEN,
						 handshakeToken);
		return(bundle);
	}
}
