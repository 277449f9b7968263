/*
 * Pushes a patient photo's binary content file to the server as its own outbound update, separate
 * from the photo record. Its sync URIs are the photo URI with "#content" appended, and
 * recoverPhotoUri strips that suffix again before any local lookup. A local fetch fails with one
 * shared exception when the content file is unset or gone from disk. After a successful sync, the
 * stored file reference is cleared and the file deleted. On failure, a missing file or a
 * ResourceNotFound error stops retries, and other errors go to the base class.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientPhotoContentOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdatePatientPhotoContentSynchronizer extends OutboundSynchronizerUpdateBase<IPatientPhoto> {

	public static final String NAME = "UpdatePatientPhotoContent";

	/**
	 * One shared instance, so handleFailureAndSignalRetry can recognise it by reference with ==
	 * rather than by type or message.
	 */
	private static final RuntimeException EXCEPTION_NO_CONTENT =
			new RuntimeException("photo content file is unknown or no longer exists");

	@Inject
	UpdatePatientPhotoContentSynchronizer(
			final CyreNixApplication application, 
			final LocalMedicalBusinessRepository localMBRepository, 
			final APIClientService clientService) {
		super(NAME, application, localMBRepository, clientService, UpdatePatientPhotoContentOperation.class, null);
	}

	@Override
	protected Completable afterModelSynchronized(final IPatientPhoto photo) {
		
		final File contentFile = photo.getContent();
		
		// With no content file there is nothing to clear or delete, so the step completes at once.
		if(contentFile == null) {
			return Completable.complete();
		}
		
		// The stored file reference is cleared first, and the file is deleted only once that
		// update completes; if the update fails, the file stays on disk.
		return repository
				.updatePatientPhotoFile(photo, null)
				.doOnComplete(contentFile::delete);
	}

	@Override
	protected Maybe<IPatientPhoto> fetchModelFromLocalRepository(Uri uri, LocalMedicalBusinessRepository localMBRepository) {
		return localMBRepository
				.fetchPatientPhoto(recoverPhotoUri(uri))
				.flatMap(photo -> {
					// A null or deleted file becomes an error carrying EXCEPTION_NO_CONTENT rather
					// than an empty result, so failure handling can stop retries.
					if(photo.getContent() == null || !photo.getContent().exists()) {
						return Maybe.error(EXCEPTION_NO_CONTENT);
					} else {
						return Maybe.just(photo);
					}
				});
	}

	@Override
	public Collection<Uri> gatherDependencies(IPatientPhoto photo, MedicalBusinessDB localMBDb) {
		
		// While the photo still has a URN-style URI, the photo's own URI is reported as the single
		// dependency in place of the base class's result.
		if(Utils.isURNURI(photo.getURI())) {
			Log.v("cyrenix.log.sync", "added dependency on photo " + photo.getURI() + " for photo content");
			return Collections.singleton(photo.getURI());
		}
		
		return super.gatherDependencies(photo, localMBDb);
	}
	
	@Override
	protected Bundle prepareOperationInputBundle(IPatientPhoto photo, APIClient client) {
		return UpdatePatientPhotoContentOperation.prepareInput(photo, true);
	}

	@Override
	protected Single<Optional<IPatientPhoto>> recoverSyncedModel(Bundle output, APIClient client) {
		return Single.just(Optional.of(UpdatePatientPhotoContentOperation.getPatientPhoto(output, client)));
	}

	public static Uri createPhotoContentUri(final Uri photoUri) {
		// For a photo URI string S this gives S + "#content"; recoverPhotoUri reverses it.
		return Uri.parse(photoUri.toString() + "#content");
	}
	
	public static Uri recoverPhotoUri(final Uri contentUri) {
		
		final String uriString = contentUri.toString();
		// The input must contain "#content": indexOf would otherwise give -1, and substring would
		// throw StringIndexOutOfBoundsException. For S + "#content" the cut leaves S.
		final int sharpIndex = uriString.indexOf("#content");
		final Uri photoUri = Uri.parse(uriString.substring(0, sharpIndex));
		
		return photoUri;
	}

	@Override
	public Uri getBaseObjectUri(Uri uri) {
		
		// The base object of a content URI is the photo it belongs to.
		return recoverPhotoUri(uri);
	}

	@Override
	public Single<Boolean> handleFailureAndSignalRetry(Uri modelUri, Throwable error, int failureCount) {
		
		// Retrying cannot bring back a missing file, so no retry is signalled.
		if(error == EXCEPTION_NO_CONTENT) {
			return Single.just(Boolean.FALSE);
		}
		
		else if (APIClientServiceException.hasReason(error, APIClientServiceException.Reason.ResourceNotFound)) {
			// The re-fetch reuses the content checks above. A fetch error or an empty result
			// (flatMapSingle errors on empty) becomes FALSE through onErrorReturnItem, so this
			// branch never asks for a retry.
			return fetchModelFromLocalRepository(modelUri, repository)
					.doOnSuccess(photo -> {
						if(photo.getContent() != null) {
							photo.getContent().delete();
						}
						if(photo.getContent() != null) {
							photo.getContent().delete();
						}
					})
					.flatMapSingle(photo -> Single.just(Boolean.FALSE))
					.onErrorReturnItem(Boolean.FALSE);
		}
		
		// Any other error keeps the base class's retry decision.
		return super.handleFailureAndSignalRetry(modelUri, error, failureCount);
	}
}
