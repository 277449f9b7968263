/*
 * Pushes locally created patient account documents to the server as creates. The base class drives
 * the sync and calls into this subclass to find the local document by URI or by client UUID, to
 * list what must sync first, to build the operation input, to read the created resource back, and
 * to swap the local URI for the server one. The only dependency listed is the document's
 * encounter, and only while that encounter's URI is still a URN. The input bundle takes the
 * encounter as the parent resource, so every document sent here needs an encounter.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountDocumentOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The outbound synchronizer for creating patient documents.
 */
@Singleton
public class CreatePatientAccountDocumentSynchronizer extends OutboundSynchronizerCreateBase<IPatientAccountDocument> {

    /**
     * Passed to the base constructor as this synchronizer's identifying name.
     */
    public static final String NAME = "CreatePatientAccountDocument";

    @Inject
    CreatePatientAccountDocumentSynchronizer(
            CyreNixApplication                           app,
            LocalMedicalBusinessRepository              repository,
            APIClientService                            clientService) {

        super(NAME, app, repository, clientService, CreatePatientAccountDocumentOperation.class);
    }

    @Override
    protected Maybe<IPatientAccountDocument> fetchModelFromLocalRepository(
            Uri                             documentUri,
            LocalMedicalBusinessRepository  repository) {

        return repository.fetchPatientAccountDocument(documentUri);
    }

    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(
            String  clientUUID,
            LocalMedicalBusinessRepository   repository) {

        return repository.fetchPatientAccountDocumentUriForClientUUID(clientUUID);
    }

    /**
     * Returns at most one URI. The set is empty when the encounter is null or its URI fails
     * Utils.isURNURI. For example, an encounter with a URN URI yields that single URI.
     */
    @Override
    public Collection<Uri> gatherDependencies(
            IPatientAccountDocument document,
            MedicalBusinessDB               db) {

        Set<Uri>    dependencies = new HashSet<> ();

        if (document.getEncounter() != null)
            if (Utils.isURNURI(document.getEncounter().getURI())) {

                dependencies.add(document.getEncounter().getURI());
                Log.v("cyrenix.log.sync", "added dependency on patient encounter " + document.getEncounter().getURI()
                    + " for patient account document " + document.getURI());
            }

        return dependencies;
    }

    @Override
    protected Single<Bundle> prepareOperationInputBundle(
            IPatientAccountDocument document,
            String                          clientUUID,
            APIClient                       apiClient) {

        return Single.fromCallable(() -> {

            // All work runs inside fromCallable. A null encounter or a failing newResource call is
            // therefore delivered as an error of the returned Single, not thrown to the caller.
            Resource    encounter = apiClient.newResource(Utils.uriFromUri(document.getEncounter().getURI()));

            // The three-argument prepareInput is used only when a file is attached; otherwise only
            // the entity and its encounter are sent.
            if (document.getFile() != null) {

                // clientUUID is added here without a namespace. The invoice and patient account
                // synchronizers set it under "cyrenix".
                return CreatePatientAccountDocumentOperation.prepareInput(
                    encounter, document.toEntity(apiClient).addDataForProperty("clientUUID", clientUUID), document.getFile());

            } else {

                return CreatePatientAccountDocumentOperation.prepareInput(
                    encounter, document.toEntity(apiClient).addDataForProperty("clientUUID", clientUUID));
            }
        });
    }

    @Override
    protected Single<Optional<IPatientAccountDocument>> recoverSyncedModel(
            Bundle      resultBundle,
            String      clientUUID,
            APIClient   apiClient) {

        // The Optional is always present, because the result bundle is expected to hold the
        // created resource.
        return Single.just(Optional.of(
                new EntityBackedPatientAccountDocument(CreatePatientAccountDocumentOperation.getResource(resultBundle, apiClient))));
    }

    @Override
    protected Completable updateLocalModelUriWithServerUri(
            IPatientAccountDocument                   localModel,
            IPatientAccountDocument                   responseModel,
            LocalMedicalBusinessRepository  repository) {

        // Rewrites the local document's URI with the URI from the server's response model.
        return repository.updatePatientAccountDocumentUri(localModel, responseModel);
    }
}
