/*
 * Sends local profile changes of a patient account to the server through
 * UpdatePatientAccountProfileOperation, as an update task paired with
 * CreatePatientAccountSynchronizer. The input bundle is built asynchronously, because the
 * repository is first asked for an unprocessed profile photo. When one exists, it replaces all
 * thumbnails in the payload as the large thumbnail. An already-exists error on the recordNumber
 * property is repaired locally and the task is retried. Other failures fall back to the base
 * policy, and the operation's output is wrapped back into an account model.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountProfileOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdatePatientAccountSynchronizer extends OutboundSynchronizerUpdateBase<IPatientAccount>
{
	public static final String NAME = "UpdatePatientAccount";
	
	@Inject
	UpdatePatientAccountSynchronizer(CyreNixApplication app, LocalMedicalBusinessRepository localRepository, APIClientService apiClientService, CreatePatientAccountSynchronizer createPatientAccountSynchronizer)
	{
		// The paired create synchronizer is handed to the base together with the operation class
		// that performs the profile update.
		super(NAME,app, localRepository, apiClientService, UpdatePatientAccountProfileOperation.class, createPatientAccountSynchronizer);
	}

	@Override
	protected Maybe<IPatientAccount> fetchModelFromLocalRepository(Uri patientAccountUri, LocalMedicalBusinessRepository database)
	{
		// Returns the Maybe from fetchPatientAccountDetails unchanged.
		return database.fetchPatientAccountDetails(patientAccountUri);
	}
	
	// Resolve record number collisions locally and retry
	@Override
	public Single<Boolean> handleFailureAndSignalRetry(final Uri resourceUri, Throwable throwable, int numberOfFailures)
	{
		// Retry only for an already-exists error whose first error parameter is the cyrenix
		// recordNumber property. Every other failure follows the base policy.
		if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.ResourceAlreadyExists)
				&& URIs.namespacedProperty("cyrenix", "recordNumber").equals(((APIClientServiceException)throwable).getFirstErrorParameter()))
		{
			// Reports true, meaning retry, only after the collision resolution completes; if it
			// errors, the error propagates instead and the log line is skipped.
			return this.repository.resolvePatientAccountRecordNumberCollision(resourceUri)
					.doOnComplete(() -> Log.i("cyrenix.log.sync", "resolved record number collision for patient account " + resourceUri + " and marked for retry"))
					.andThen(Single.just(true));
		}
		else
		{
			return super.handleFailureAndSignalRetry(resourceUri, throwable, numberOfFailures);
		}
	}
	
	@Override
	protected Single<Bundle> prepareOperationInputBundleSingle(IPatientAccount model, APIClient apiClient)
	{
		// Check for an unprocessed profile photo to send with the patient account profile update
		return this.repository.fetchUnprocessedPatientAccountProfilePhoto(model.getURI()).map(Optional::of).toSingle(Optional.absent()).map(profileImageOptional -> {
			// The target resource is addressed by the account's URI alone; the payload travels
			// separately as resourceEntity.
			Resource resource = apiClient.newResource(Utils.uriFromUri(model.getURI()));
			Entity resourceEntity;
			if (profileImageOptional.isPresent())
			{
				// All three thumbnails are cleared before the large one is set, so the update
				// carries only the new photo and no stale medium or small thumbnail.
				IPatientAccount.Default modelWithImage = IPatientAccount.Default.CopyHelpers.asDefault(model);
				modelWithImage.setLargeThumbnail(null);
				modelWithImage.setMediumThumbnail(null);
				modelWithImage.setSmallThumbnail(null);
				modelWithImage.setLargeThumbnail(IImage.Default.CopyHelpers.asDefault(profileImageOptional.get()));
				
				resourceEntity = modelWithImage.toUpdateEntity(apiClient);
			}
			else
			{
				// With no pending photo, the payload comes straight from the model's own update
				// entity.
				resourceEntity = model.toUpdateEntity(apiClient);
			}
			
			return UpdatePatientAccountProfileOperation.prepareInput(resource, resourceEntity, true);
		});
	}
	
	@Override
	protected Single<Optional<IPatientAccount>> recoverSyncedModel(Bundle outputBundle, APIClient apiClient)
	{
		// Always yields a present Optional that wraps the account read from the operation output.
		return Single.just(Optional.of((IPatientAccount) new EntityBackedPatientAccount(UpdatePatientAccountProfileOperation.getPatientAccount(outputBundle, apiClient))));
	}
}
