/*
 * Pushes locally created patient accounts to the server as creates. Unlike the document and
 * invoice synchronizers, it builds the request entity in its own step: it copies the account,
 * keeps only the unprocessed profile photo as the large thumbnail, drops the active encounter, and
 * tags both the account and its nested patient with client UUIDs. The input bundle then wraps that
 * entity with no parent resource. If the server rejects a duplicate record number, the number is
 * changed locally and the task retried; other failures go to the base class. After success, both
 * the account URI and the patient URI are replaced.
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
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The outbound synchronizer for creating patient accounts.
 */
@Singleton
public class CreatePatientAccountSynchronizer extends OutboundSynchronizerCreateBase<IPatientAccount> {

    /**
     * Identifying name handed to the base constructor.
     */
    public static final String NAME = "CreatePatientAccount";

    @Inject
    CreatePatientAccountSynchronizer(
            CyreNixApplication                           app,
            LocalMedicalBusinessRepository              repository,
            APIClientService                            clientService) {

        super(NAME, app, repository, clientService, CreatePatientAccountOperation.class);
    }

    @Override
    protected Maybe<IPatientAccount> fetchModelFromLocalRepository(
            Uri                             uri,
            LocalMedicalBusinessRepository  repository) {

        return repository.fetchPatientAccountDetails(uri);
    }

    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(
            String                          clientUUID,
            LocalMedicalBusinessRepository  repository) {

        return repository.fetchPatientAccountUriForClientUUID(clientUUID);
    }

    /**
     * Passes null as the first prepareInput argument, so no parent resource is given. The document
     * synchronizer passes the encounter here instead.
     */
    @Override
    protected Single<Bundle> prepareOperationInputBundle(
            Entity                          entity) {

        return Single.just(CreatePatientAccountOperation.prepareInput(null, entity));
    }

    @Override
    protected Single<Entity> prepareEntityForSync(
            IPatientAccount patientAccount,
            String  clientUUID,
            APIClient apiClient) {

        // The photo lookup is a Maybe. Mapping it to Optional and calling toSingle(absent) turns
        // an empty result into Optional.absent, so a missing photo continues the chain instead of
        // ending it with an error.
        return repository.fetchUnprocessedPatientAccountProfilePhoto(patientAccount.getURI())
                .map(Optional::of)
                .toSingle(Optional.absent())
                .map(x -> {

                    IPatientAccount.Default model = IPatientAccount.Default.CopyHelpers.asDefault(patientAccount);

                    // All three thumbnails are cleared first, then only the large one is set back,
                    // and only when a photo was found. The entity therefore carries at most one
                    // image.
                    model.setLargeThumbnail(null);
                    model.setMediumThumbnail(null);
                    model.setSmallThumbnail(null);

                    if (x.isPresent())
                        model.setLargeThumbnail(IImage.Default.CopyHelpers.asDefault(x.get()));

                    // Cleared before toCreateEntity, so no active encounter is sent in the create
                    // body.
                    model.setActiveEncounter(null);

                    Entity  entity = model.toCreateEntity(apiClient);

                    entity.setDataForProperty("cyrenix", "clientUUID", clientUUID);

                    // The patient's client UUID comes from the patient's own URI and is set on the
                    // nested patient object, so the account and the patient each carry their own
                    // UUID. This step relies on toCreateEntity having produced a namespaced
                    // patient object.
                    String  clientUUIDOfPatient = Utils.uuidFromURI(patientAccount.getPatient().getURI());

                    entity.getObjectForProperty("cyrenix", "patient")
                            .setDataForProperty("cyrenix", "clientUUID", clientUUIDOfPatient);

                    return entity;
                });
    }

    @Override
    protected Single<Optional<IPatientAccount>> recoverSyncedModel(
            Bundle      resultBundle,
            String      clientUUID,
            APIClient   apiClient) {

        // The Optional is always present, wrapping the account read from the operation's result
        // bundle.
        return Single.just(Optional.of(
                new EntityBackedPatientAccount(CreatePatientAccountOperation.getPatientAccount(resultBundle, apiClient))));
    }

    @Override
    public Single<Boolean> handleFailureAndSignalRetry(Uri modelUri, Throwable error, int attempt) {

        // Both conditions must hold: the reason is ResourceAlreadyExists, and the first error
        // parameter equals the namespaced recordNumber property. A conflict on any other parameter
        // falls through to the base handling. The cast relies on hasReason having matched first.
        if (APIClientServiceException.hasReason(error, APIClientServiceException.Reason.ResourceAlreadyExists)
            && URIs.namespacedProperty("cyrenix", "recordNumber")
                .equals(((APIClientServiceException) error).getFirstErrorParameter())) {

            // our patient account record number is already in use on the server, so resolve the collision and retry

            return repository.resolvePatientAccountRecordNumberCollision(modelUri)
                    .doOnComplete(() ->
                            Log.i("cyrenix.log.sync", "resolved record number collision for patient account " + modelUri
                                    + " and marked for retry"))
                    .andThen(Single.just(true));

        } else
            return super.handleFailureAndSignalRetry(modelUri, error, attempt);
    }

    @Override
    protected Completable updateLocalModelUriWithServerUri(
            IPatientAccount                         localPatientAccount,
            IPatientAccount                         responsePatientAccount,
            LocalMedicalBusinessRepository  repository) {

        // Updates the patient URI as well as the account URI, because the create request sends the
        // patient nested inside the account entity.
        return repository.updatePatientAccountAndPatientUris(localPatientAccount, responsePatientAccount);
    }
}
