/*
 * Pushes edits to a patient photo's record, not its content file, to the server. The photo is read
 * from the local repository by its URI. It is turned into an update resource that fills both
 * resource arguments of the operation input. The operation's output resource is wrapped back into
 * an entity-backed photo. CreatePatientPhotoSynchronizer is handed to the base class with the
 * operation class.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientPhotoOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdatePatientPhotoSynchronizer extends OutboundSynchronizerUpdateBase<IPatientPhoto> {

	public static final String NAME = "UpdatePatientPhoto";

	@Inject
	UpdatePatientPhotoSynchronizer(
			final CyreNixApplication application, 
			final LocalMedicalBusinessRepository localMBRepository, 
			final APIClientService clientService, 
			final CreatePatientPhotoSynchronizer createSync) {
		super(NAME, application, localMBRepository, clientService, UpdatePatientPhotoOperation.class, createSync);
	}

	@Override
	protected Maybe<IPatientPhoto> fetchModelFromLocalRepository(Uri photoURI, LocalMedicalBusinessRepository localMBRepository) {
		// The URI is passed through unchanged. Unlike the content synchronizer, no suffix is
		// stripped and no file is checked.
		return localMBRepository.fetchPatientPhoto(photoURI);
	}

	@Override
	protected Bundle prepareOperationInputBundle(IPatientPhoto photo, APIClient client) {
		
		// The cast throws ClassCastException if toUpdateEntity returns anything but a Resource.
		// The same resource object fills both arguments of prepareInput.
		Resource photoResource = (Resource)photo.toUpdateEntity(client);
		return UpdatePatientPhotoOperation.prepareInput(photoResource, photoResource);
	}

	@Override
	protected Single<Optional<IPatientPhoto>> recoverSyncedModel(Bundle output, APIClient client) {
		
		// The result is always present: Optional.of wraps a new EntityBackedPatientPhoto built
		// from the operation output.
		return Single.just(Optional.of((IPatientPhoto)new EntityBackedPatientPhoto(UpdatePatientPhotoOperation.getResource(output, client))));
	}
	
}
