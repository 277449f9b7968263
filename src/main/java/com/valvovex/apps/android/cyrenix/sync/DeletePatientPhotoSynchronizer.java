/*
 * Sends a patient photo deletion to the server through DeletePatientPhotoOperation, reporting
 * itself as a delete rather than an update. It syncs a stub photo that holds only its URI, so the
 * local repository is not read before sending. After a failure, the synchronizer asks for a retry
 * only while the photo can still be fetched locally.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.DeletePatientPhotoOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeletePatientPhotoSynchronizer extends OutboundSynchronizerUpdateBase<IPatientPhoto> {

    public static final String NAME = "DeletePatientPhoto";

    @Inject
    DeletePatientPhotoSynchronizer(
        final LocalMedicalBusinessRepository inRepository,
        final CyreNixApplication application,
        final APIClientService apiClientService
    ){
        // The base expects application before repository, unlike this constructor's own parameter
        // order. The trailing argument is null.
        super(NAME,application,inRepository, apiClientService,
                DeletePatientPhotoOperation.class,null);
    }

    @Override
    protected Maybe<IPatientPhoto> fetchModelFromLocalRepository(final Uri inPatientPhotoURI,
                                                                 final LocalMedicalBusinessRepository inRepository) {
        // Only the URI is set, and prepareOperationInputBundle reads nothing else.
        return Maybe.<IPatientPhoto>just(
                (IPatientPhoto) new IPatientPhoto.Default()
                .setURI(inPatientPhotoURI));
    }

    @Override
    public Single<Boolean> handleFailureAndSignalRetry(
        final Uri inPatientPhotoURI,
        final Throwable throwable,
        final int inPreviousNumberOfAttempts) {
        // The fetched photo, if any, becomes an Optional and then whether it is present. For
        // example, if the photo is still in the local store this yields true and a retry is
        // requested; if it is absent, false. The throwable and attempt count are ignored.
        return repository.fetchPatientPhoto(inPatientPhotoURI)
                .to(RxUtils.functionMaybeToSingleOptional())
                .map(RxUtils.FUNCTION_PRESENT);
    }

    @Override
    protected Bundle prepareOperationInputBundle(
        final IPatientPhoto inPatientPhoto,
        final APIClient apiClient
    ) {
        // The photo URI, converted by Utils.uriFromUri, names the server resource. Unlike the
        // other delete synchronizers, this one passes an extra true.
        return DeletePatientPhotoOperation.prepareInput(
                apiClient.newResource(Utils.uriFromUri(inPatientPhoto.getURI())),true);
    }

    @Override
    public boolean isForUpdate() {
        // With isForDelete returning true, this marks the synchronizer as a delete rather than an
        // update.
        return false;
    }

    @Override
    public boolean isForDelete() {
        return true;
    }
}
