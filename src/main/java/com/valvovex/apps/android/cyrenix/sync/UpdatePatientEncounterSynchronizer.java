/*
 * Sends local changes to a patient encounter to the server through
 * UpdatePatientEncounterOperation, as an update task paired with
 * CreatePatientEncounterSynchronizer. The overrides load the encounter and pass its full entity as
 * the operation resource. They wrap the output resource into an EntityBackedPatientEncounter. An
 * unsupported-method error ends the task without retry, and other failures use the base policy.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdatePatientEncounterSynchronizer extends OutboundSynchronizerUpdateBase<IPatientEncounter>
{
	public static final String NAME = "UpdatePatientEncounter";
	
	@Inject
	UpdatePatientEncounterSynchronizer(CyreNixApplication app, LocalMedicalBusinessRepository localRepository, APIClientService apiClientService, CreatePatientEncounterSynchronizer createPatientEncounterSynchronizer)
	{
		// Forwards the paired create synchronizer and the operation class to the base constructor.
		super(NAME,app, localRepository, apiClientService, UpdatePatientEncounterOperation.class, createPatientEncounterSynchronizer);
	}
	
	@Override
	protected Maybe<IPatientEncounter> fetchModelFromLocalRepository(Uri patientEncounterUri, LocalMedicalBusinessRepository database)
	{
		// Always passes false as the second argument to fetchPatientEncounter.
		return database.fetchPatientEncounter(patientEncounterUri, false);
	}
	
	@Override
	public Single<Boolean> handleFailureAndSignalRetry(Uri modelUri, Throwable throwable, int numberOfFailures)
	{
		Single<Boolean> operationCanBeRetried;
		// Unsupported-method errors stop the task with false before the base retry policy is
		// consulted.
		if (isMethodNotSupportedForResourceException(throwable))
			operationCanBeRetried = Single.just(false);
		else
			operationCanBeRetried = super.handleFailureAndSignalRetry(modelUri, throwable, numberOfFailures);
		
		return operationCanBeRetried;
	}
	
	@Override
	protected Bundle prepareOperationInputBundle(IPatientEncounter model, APIClient apiClient)
	{
		// Uses the model's full entity, not its update entity, as the resource sent to the
		// operation.
		Resource resource = (Resource) model.toEntity(apiClient);
		
		// Null is passed as the second input; only the resource is supplied.
		return UpdatePatientEncounterOperation.prepareInput(resource, null);
	}
	
	@Override
	protected Single<Optional<IPatientEncounter>> recoverSyncedModel(Bundle outputBundle, APIClient apiClient)
	{
		// Always yields a present Optional wrapping the resource read from the output bundle.
		return Single.just(Optional.of((IPatientEncounter)new EntityBackedPatientEncounter(UpdatePatientEncounterOperation.getResource(outputBundle, apiClient))));
	}
}
