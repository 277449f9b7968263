/*
 * Posts an appointment entity to the appointment collection of its own patient account. The
 * account is taken from the appointment's patientAccount property and fetched by URI. Its
 * appointment property is the post target, and the created resource is returned through
 * setOutputResource for getPatientAppointment.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class OutboundPatientAppointmentSyncOperation extends APIClientUpdateOperation {

	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		final Entity appointmentEntity = getInputResource(input, client);
		
		// patientAccount must hold a Resource. Any other type fails this cast, and null fails at
		// getURI.
		final Resource toPost = (Resource) appointmentEntity.getObjectForProperty("cyrenix", "patientAccount");
		// The account is fetched by URI instead of using the embedded object, and the fetched
		// copy's appointment property is cast to the Resource that is posted to.
		final Resource posted = (Resource) client.getResourceForURI(toPost.getURI()).getObjectForProperty("cyrenix", "appointment");
		
		// The result of post, not the input entity, becomes the output.
		final Resource postedAppointment = posted.post(appointmentEntity);
		
		final Bundle output = new Bundle();
		setOutputResource(output, postedAppointment);
		return output;
	}

	public static Bundle prepareInput(Entity toPost) {
		return prepareCreateOrUpdateInputHelper(toPost);
	}
	
	public static Resource getPatientAppointment(Bundle output, APIClient client) {
		return getResource(output, client);
	}
}
