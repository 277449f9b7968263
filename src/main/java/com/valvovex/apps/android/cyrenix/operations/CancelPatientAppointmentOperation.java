/*
 * Cancels a patient appointment in one of two ways, chosen by prepareInput. With no patch, the
 * appointment is deleted. With a patch, its eventStatus is set to the schema.org EventCancelled
 * value and the appointment is updated. performOperation dispatches on whether the input carries
 * an update.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class CancelPatientAppointmentOperation extends APIClientUpdateOperation {
	
	@Override
	public Bundle performOperation(Bundle input, APIClient client, Context context) throws IOException {
		// Input without an update is treated as the delete case built by prepareDeleteInputHelper.
		if (!hasInputUpdate(input)) {
			return performDeleteOperation(input, true, client, context);
		}
		return performCreateOrUpdateOperation(input, null, true, client, context);
	}

	public static Bundle prepareInput(Resource patientAppointment, Entity patientAppointmentPatch) {
		if (patientAppointmentPatch == null) {
			// A null patch means delete rather than mark as cancelled.
			return prepareDeleteInputHelper(patientAppointment, null, false);
		}
		// The caller's patch entity is changed in place before it is stored, so the cancelled
		// status overrides any eventStatus it already held.
		patientAppointmentPatch.setDataForProperty("eventStatus", "http://schema.org/EventCancelled");
		return prepareUpdateInputHelper(patientAppointment, patientAppointmentPatch);
	}
	
	public static Resource getAppointment(Bundle output, APIClient client) {
		// Reads the appointment from the output through the shared getResource helper.
		return getResource(output, client);
	}

}
