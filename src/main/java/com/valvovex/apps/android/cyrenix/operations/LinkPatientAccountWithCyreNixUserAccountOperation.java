/*
 * Links a patient account to a user account by patching the patient account resource with a nested
 * reference to the user account. A handshake token travels in a request header. prepareInput packs
 * the resource, the user account Uri and the token. performOperation sends the patch, re-reads the
 * resource and puts it in the output Bundle, where getPatientAccount finds it.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Links patient account with CyreNix user account.  
 */
public class LinkPatientAccountWithCyreNixUserAccountOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_USERACCOUNTURI = "com.valvovex.data.operation.input.userAccountUri";
	private static final String BUNDLEKEY_INPUT_HANDSHAKETOKEN = "com.valvovex.data.operation.input.handshakeToken";
	
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {

		// prepareInput stored this resource under the literal input-resource key, and it is read
		// back here through getInputResource.
		final Resource patientAccountResource = (Resource) getInputResource(input, client);
		final Uri userAccountUri = input.getParcelable(BUNDLEKEY_INPUT_USERACCOUNTURI);
		final String handshakeToken = input.getString(BUNDLEKEY_INPUT_HANDSHAKETOKEN);

		// The patch body nests the user account resource under the cyrenix patient object's account
		// property.
		Entity toSubmit = client.newEntity().newObjectForProperty("cyrenix", "patient").addObjectForProperty("account", client.newResource(Utils.uriFromUri(userAccountUri))).done();
		
		final Bundle output = new Bundle();
        
		// The token goes as the X-Handshake-Token header, not in the patch body, in a one-entry
		// map.
		Map<String, String> additionalHeaders = Collections.singletonMap("X-Handshake-Token", handshakeToken);
		patientAccountResource.patch(toSubmit, additionalHeaders, null); 
		
		// get() fetches the resource again after the patch, so the output holds the server's state
		// rather than the local object.
		setOutputResource(output, patientAccountResource.get());
		return output;
	}

	public static Bundle prepareInput(Resource patientAccount, Uri cyrenixUserAccountUri, String handshaketoken) {
		Bundle result = new Bundle();
		
		putEntityForKey(result, "com.valvovex.data.operation.input.resource", patientAccount);
		result.putParcelable(BUNDLEKEY_INPUT_USERACCOUNTURI, cyrenixUserAccountUri);
		result.putString(BUNDLEKEY_INPUT_HANDSHAKETOKEN, handshaketoken);
		
		return result;
	}
	
	public static Resource getPatientAccount(Bundle output, APIClient client) {
		return getResource(output, client);
	}
}
