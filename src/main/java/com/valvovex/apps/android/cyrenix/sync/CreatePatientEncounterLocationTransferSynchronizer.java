/*
 * Uploads a locally created patient encounter location transfer by running
 * TransferPatientOperation, supplying the type-specific steps OutboundSynchronizerCreateBase
 * calls. The transfer is loaded from the local repository, and its encounter becomes a target
 * resource. The transfer itself becomes an entity tagged with the client UUID, and both are packed
 * into the operation's input Bundle. The server copy is then read back from a Bundle, and its URI
 * replaces the local one. The transfer's encounter is the only dependency it reports.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.TransferPatientOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CreatePatientEncounterLocationTransferSynchronizer extends OutboundSynchronizerCreateBase<IPatientEncounterLocationTransfer> {
    public static final String NAME = "CreatePatientEncounterLocationTransfer";

    /**
     * The injected arguments arrive in app, repository, client service order and are forwarded to
     * the base in that same order.
     */
    @Inject
    CreatePatientEncounterLocationTransferSynchronizer(CyreNixApplication app,
                                                       LocalMedicalBusinessRepository repository,
                                                       APIClientService clientService) {
        super(NAME, app, repository, clientService, TransferPatientOperation.class);
    }

    @Override
    public Collection<Uri> gatherDependencies(IPatientEncounterLocationTransfer transfer, MedicalBusinessDB db) {
        Set<Uri> dependencies = new HashSet<>();
        IPatientEncounter encounter = transfer.getEncounter();

        // Unlike the other create synchronizers, the encounter counts as a dependency only while
        // Utils.isURNURI accepts its URI. A transfer with no encounter yields an empty set.
        if (encounter != null && Utils.isURNURI(encounter.getURI())) {
            dependencies.add(encounter.getURI());
            Log.v("cyrenix.log.sync", "added dependency on patient encounter " + encounter.getURI() + " for location transfer " + transfer.getURI());
        }
        return dependencies;
    }

    @Override
    protected Maybe<IPatientEncounterLocationTransfer> fetchModelFromLocalRepository(Uri uri, LocalMedicalBusinessRepository repository) {
        return repository.fetchPatientEncounterLocationTransfer(uri);
    }

    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
        // Yields an empty Maybe when no local transfer carries the given clientUUID.
        return repository.fetchPatientEncounterLocationTransferUriForClientUUID(clientUUID);
    }

    @Override
    protected Single<Bundle> prepareOperationInputBundle(IPatientEncounterLocationTransfer model, String clientUUID, APIClient targetClient) {
        // Builds the Bundle straight from the model, with no separate Entity step, and passes true
        // as-is as the third argument. Because this runs inside fromCallable, an exception thrown
        // while building it, such as from a transfer with no encounter, reaches subscribers as an
        // error of the Single rather than being thrown from this method.
        return Single.fromCallable(() -> TransferPatientOperation.prepareInput(
                targetClient.newResource(Utils.uriFromUri(model.getEncounter().getURI())),
                model.toEntity(targetClient).setDataForProperty("cyrenix", "clientUUID", clientUUID),
                true));
    }

    @Override
    protected Single<Optional<IPatientEncounterLocationTransfer>> recoverSyncedModel(Bundle input, String clientUUID, APIClient client) {
        // Always present: the resource that TransferPatientOperation.getResource reads from the
        // bundle is wrapped as a transfer model.
        return Single.just(Optional.of(new EntityBackedPatientEncounterLocationTransfer(TransferPatientOperation.getResource(input, client))));
    }

    @Override
    protected Completable updateLocalModelUriWithServerUri(IPatientEncounterLocationTransfer localModel, IPatientEncounterLocationTransfer serverModel, LocalMedicalBusinessRepository repository) {
        // Replaces the local transfer URI with the recovered server model's URI, using the
        // repository passed in.
        return repository.updatePatientEncounterLocationTransferUri(localModel.getURI(), serverModel.getURI());
    }
}
