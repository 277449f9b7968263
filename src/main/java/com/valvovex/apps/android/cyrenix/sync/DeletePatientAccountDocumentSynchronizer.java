/*
 * Sends a patient account document deletion to the server through
 * DeletePatientAccountDocumentOperation, reporting itself as a delete rather than an update. The
 * synced model is a stub holding only the document URI, so the local repository is not read before
 * sending. After a failure, the synchronizer asks for a retry only while the document can still be
 * fetched locally.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.DeletePatientAccountDocumentOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeletePatientAccountDocumentSynchronizer extends OutboundSynchronizerUpdateBase<IPatientAccountDocument> {

    public static final String NAME = "DeletePatientAccountDocument";

    @Inject
    DeletePatientAccountDocumentSynchronizer(
                final LocalMedicalBusinessRepository repository,
                final CyreNixApplication application,
                final APIClientService apiClientService){
            // The base expects application before repository, so the order differs from this
            // constructor's parameters. The last argument is null.
            super(NAME,application,repository, apiClientService,
                    DeletePatientAccountDocumentOperation.class,null);
    }

    @Override
    protected Maybe<IPatientAccountDocument> fetchModelFromLocalRepository(
            final Uri inPatientAccountDocumentURI, final LocalMedicalBusinessRepository inRepository) {
        // The stub carries only the URI, which is the only field prepareOperationInputBundle uses.
        return Maybe.<IPatientAccountDocument>just(
                (IPatientAccountDocument) new IPatientAccountDocument.Default()
                .setURI(inPatientAccountDocumentURI));
    }

    @Override
    public Single<Boolean> handleFailureAndSignalRetry(
            final Uri inPatientAccountDocumentURI
            , final Throwable t
            , final int inNumberOfPreviousAttempts) {
        // The lookup result is turned into an Optional and then into whether it is present. For
        // example, if the document is still stored locally this yields true and a retry is
        // requested; if it was removed, false. The throwable and attempt count are not used.
        return repository.fetchPatientAccountDocument(inPatientAccountDocumentURI)
                .to(RxUtils.functionMaybeToSingleOptional())
                .map(RxUtils.FUNCTION_PRESENT);
    }

    @Override
    protected Bundle prepareOperationInputBundle(
            final IPatientAccountDocument patientAccountDocument
            , final APIClient apiClient) {
        // The document URI, converted by Utils.uriFromUri, names the server resource to delete.
        return DeletePatientAccountDocumentOperation.prepareInput(
                apiClient.newResource(Utils.uriFromUri(patientAccountDocument.getURI())));
    }

    @Override
    public boolean isForUpdate() {
        // Together with isForDelete returning true, this marks the synchronizer as a delete rather
        // than an update.
        return false;
    }

    @Override
    public boolean isForDelete() {
        return true;
    }
}
