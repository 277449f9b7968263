/*
 * Sends local changes to a scheduled patient appointment to the server through
 * UpdatePatientAppointmentOperation, as an update task paired with
 * CreatePatientAppointmentSynchronizer. The overrides load the appointment and send its update
 * entity as the operation input. They read the resulting resource back into an
 * EntityBackedScheduledPatientEncounter. An unsupported-method error ends the task without retry,
 * and every other failure uses the base policy.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAppointmentOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdatePatientAppointmentSynchronizer extends OutboundSynchronizerUpdateBase<IScheduledPatientEncounter>
{
	public static final String NAME = "UpdatePatientAppointment";
	
	@Inject
	UpdatePatientAppointmentSynchronizer(CyreNixApplication app, LocalMedicalBusinessRepository localRepository, APIClientService apiClientService, CreatePatientAppointmentSynchronizer createPatientAppointmentSynchronizer)
	{
		// Forwards the paired create synchronizer and the operation class to the base constructor.
		super(NAME,app, localRepository, apiClientService, UpdatePatientAppointmentOperation.class, createPatientAppointmentSynchronizer);
	}
	
	@Override
	protected Maybe<IScheduledPatientEncounter> fetchModelFromLocalRepository(Uri patientAppointmentUri, LocalMedicalBusinessRepository database)
	{
		// Returns the Maybe from fetchPatientAppointment unchanged.
		return database.fetchPatientAppointment(patientAppointmentUri);
	}
	
	@Override
	public Single<Boolean> handleFailureAndSignalRetry(Uri modelUri, Throwable throwable, int numberOfFailures)
	{
		Single<Boolean> operationCanBeRetried;
		// An unsupported-method error gives false directly, so the base retry policy is never
		// consulted for it.
		if (isMethodNotSupportedForResourceException(throwable))
			operationCanBeRetried = Single.just(false);
		else
			operationCanBeRetried = super.handleFailureAndSignalRetry(modelUri, throwable, numberOfFailures);
		
		return operationCanBeRetried;
	}
	
	@Override
	protected Bundle prepareOperationInputBundle(IScheduledPatientEncounter model, APIClient apiClient)
	{
		// The update entity itself is cast to Resource and used as the operation target, unlike
		// the encounter synchronizer, which uses the full entity.
		Resource resource = (Resource) model.toUpdateEntity(apiClient);
		
		// Null is passed as the second input; only the resource is supplied.
		return UpdatePatientAppointmentOperation.prepareInput(resource, null);
	}
	
	@Override
	protected Single<Optional<IScheduledPatientEncounter>> recoverSyncedModel(Bundle outputBundle, APIClient apiClient)
	{
		// Always yields a present Optional that wraps the resource read from the output bundle.
		return Single.just(Optional.of((IScheduledPatientEncounter)new EntityBackedScheduledPatientEncounter(UpdatePatientAppointmentOperation.getResource(outputBundle, apiClient))));
	}
}
