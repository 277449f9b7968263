/*
 * Asks the server to resend a consultation session invitation by posting an empty new entity to
 * the invitation collection linked from the input resource. The input comes from prepareInput,
 * which passes false to the shared create-or-update helper. The operation returns null, so callers
 * get no output bundle.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class ResendConsultationSessionInvitationOperation extends APIClientUpdateOperation {

	@Override
	public Bundle performOperation(Bundle inputDataBundle,
			APIClient apiClient, Context context) throws IOException {
		Resource invitationResource = (Resource) getInputResource(inputDataBundle, apiClient);
		
		CollectionResource invitations = (CollectionResource) invitationResource.getObjectForProperty("cyrenix", "invitation");
		
		invitations.post(apiClient.newEntity());
		
		return null;
	}

	public static Bundle prepareInput(Resource invitationResource) {
		return prepareCreateOrUpdateInputHelper(invitationResource, false);
	}

}
