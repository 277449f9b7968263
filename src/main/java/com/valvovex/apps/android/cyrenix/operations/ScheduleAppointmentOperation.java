/*
 * Books an appointment for a patient by posting the appointment entity to the appointment
 * collection linked from the patient account resource. prepareInput stores the account and the
 * appointment under private keys, and performOperation reads them back, follows the link and
 * posts. The created resource goes into the output bundle, where getAppointment reads it. Unlike
 * the other getters here, getAppointment takes an APIClient rather than an Activity.
 */
package com.valvovex.apps.android.cyrenix.operations;

import android.content.Context;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.helpers.APIClientUpdateOperation;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.io.IOException;

public class ScheduleAppointmentOperation extends APIClientUpdateOperation {

	private static final String BUNDLEKEY_INPUT_APPOINTMENT = "com.valvovex.data.operation.input.appointment";
	private static final String BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE = "com.valvovex.data.operation.input.patientAccountResource";
	
	private static final String BUNDLEKEY_OUTPUT_APPOINTMENTRESOURCE = "com.valvovex.data.operation.output.appointmentResource";
	
	@Override
	public Bundle performOperation(Bundle inputDataBundle, APIClient apiClient,
			Context context) throws IOException {
		Resource patientAccountResource = (Resource) getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE, apiClient);
		
		Entity appointmentEntity = getEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_APPOINTMENT, apiClient);
		
		// The collection is looked up from the account's linked property on each call, not from a
		// fixed URI, so it always belongs to whichever account was passed in.
		Resource appointmentsCollectionEntity = (Resource) patientAccountResource.getObjectForProperty("cyrenix", "appointment");
		// The returned resource is the server-created appointment, not the input entity.
		Resource newAppointment = appointmentsCollectionEntity.post(appointmentEntity);
		
		Bundle outputBundle = new Bundle();
		putEntityForKey(outputBundle, BUNDLEKEY_OUTPUT_APPOINTMENTRESOURCE, newAppointment);
		
		return outputBundle;
	}

	public static Bundle prepareInput(Resource patientAccountResource,
			Entity appointment) {
		Bundle inputDataBundle = new Bundle();
		
		putEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_PATIENTACCOUNTRESOURCE, patientAccountResource);
		putEntityForKey(inputDataBundle, BUNDLEKEY_INPUT_APPOINTMENT, appointment);
		
		return inputDataBundle;
	}

	public static Resource getAppointment(Bundle outputDataBundle, APIClient apiClient) {
		return (Resource) getEntityForKey(outputDataBundle, BUNDLEKEY_OUTPUT_APPOINTMENTRESOURCE, apiClient);
	}
	
}
