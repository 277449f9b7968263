/*
 * Uploads a locally created patient encounter to the server through
 * OutboundPatientEncounterSyncOperation, supplying the type-specific steps
 * OutboundSynchronizerCreateBase calls. The encounter is loaded from the local repository as
 * stored, converted to an Entity tagged with the client UUID and wrapped into the operation's
 * input Bundle. The server copy is read back from a Bundle, and its URI replaces the local one.
 * Unsynced patient accounts, previous encounters and source appointments are reported as
 * dependencies, and two IncorrectData rejections are answered by unlinking the offending link and
 * retrying.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.operations.OutboundPatientEncounterSyncOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CreatePatientEncounterSynchronizer extends OutboundSynchronizerCreateBase<IPatientEncounter> {
    public static final String NAME = "CreatePatientEncounter";

    /**
     * Injected in repository, app, client service order, and forwarded to the base as app,
     * repository.
     */
    @Inject
    CreatePatientEncounterSynchronizer(LocalMedicalBusinessRepository repository,
                                       CyreNixApplication app,
                                       APIClientService clientService) {
        super(NAME, app, repository, clientService, OutboundPatientEncounterSyncOperation.class);
    }

    @Override
    public Collection<Uri> gatherDependencies(IPatientEncounter patientEncounter, MedicalBusinessDB db) {
        Set<Uri> dependencies = new HashSet<>();

        if (!IModel.Helpers.isPersistentURI(patientEncounter.getPatientAccountUri())) {
            dependencies.add(patientEncounter.getPatientAccountUri());
            Log.v("cyrenix.log.sync", "added dependency on patient account " + patientEncounter.getPatientAccountUri() + " for encounter " + patientEncounter.getURI());
        }
        if (patientEncounter.getPreviousEncounter() != null && !IModel.Helpers.isPersistentURI(patientEncounter.getPreviousEncounter().getURI())) {
            dependencies.add(patientEncounter.getPreviousEncounter().getURI());
            Log.v("cyrenix.log.sync", "added dependency on previous encounter " + patientEncounter.getPreviousEncounter().getURI() + " for encounter " + patientEncounter.getURI());
        }
        if (patientEncounter.getFromAppointment() != null && !IModel.Helpers.isPersistentURI(patientEncounter.getFromAppointment().getURI())) {
            dependencies.add(patientEncounter.getFromAppointment().getURI());
            Log.v("cyrenix.log.sync", "added dependency on from appointment " + patientEncounter.getFromAppointment().getURI() + " for encounter " + patientEncounter.getURI());
        }
        return dependencies;
    }

    @Override
    protected Maybe<IPatientEncounter> fetchModelFromLocalRepository(Uri uri, LocalMedicalBusinessRepository repository) {
        // Unlike appointments, no status rewriting happens here; the encounter is synced as the
        // repository returns it.
        return this.repository.fetchPatientEncounter(uri, false);
    }

    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
        // Yields an empty Maybe when no local encounter carries the given clientUUID.
        return repository.fetchPatientEncounterUriForClientUUID(clientUUID);
    }

    @Override
    public Single<Boolean> handleFailureAndSignalRetry(Uri localUri, Throwable error, int currentAttempt) {
        // Only IncorrectData is handled here. Both checks compare the same first error parameter,
        // so at most one branch matches and only one link is removed per failure.
        if (APIClientServiceException.hasReason(error, APIClientServiceException.Reason.IncorrectData)) {
            // cyrenix:fromAppointment/@id signals the appointment already scheduled another
            // encounter.
            final String invalidPropertyUri = URIs.chainOf(URIs.namespacedProperty("cyrenix", "fromAppointment"), "@id");
            // If the unlink fails, the failure becomes the Single's error instead of a retry
            // signal.
            if (invalidPropertyUri.equals(APIClientServiceException.getFirstErrorParameter(error))) {
                // appointment has already been used for a different encounter
                return repository
                        .unlinkPatientEncounterFromAppointment(localUri)
                        .doOnComplete(() -> Log.i("cyrenix.log.sync", "encounter " + localUri + " has been detached from its scheduling appointment (which has already been used to schedule a different encounter) and has been marked for retry"))
                        .andThen(Single.just(true));
            }

            // cyrenix:previousEncounter/@id signals the previous encounter is already linked to a
            // different encounter.
            final String invalidPreviousEncounterUri = URIs.chainOf(URIs.namespacedProperty("cyrenix", "previousEncounter"), "@id");
            // Same pattern for previousEncounter: unlink it, then emit true once the unlink
            // completes.
            if (invalidPreviousEncounterUri.equals(APIClientServiceException.getFirstErrorParameter(error))) {
                // previous encounter has since been used for a different encounter
                return repository
                        .unlinkPreviousEncounterFromEncounter(localUri)
                        .doOnComplete(() -> Log.i("cyrenix.log.sync", "encounter " + localUri + " has been detached from its previous encounter (which has already been used as the previous encounter for a different encounter) and has been marked for retry"))
                        .andThen(Single.just(true));
            }
        }

        // Handles every other error, including IncorrectData on any other parameter.
        return super.handleFailureAndSignalRetry(localUri, error, currentAttempt);
    }

    @Override
    protected Single<Bundle> prepareOperationInputBundle(Entity entityToSync) {
        // Packs the given Entity as the operation's input; no conversion happens here.
        return Single.just(OutboundPatientEncounterSyncOperation.prepareInput(entityToSync));
    }

    @Override
    protected Single<Entity> prepareEntityForSync(IPatientEncounter model, String clientUUID, APIClient targetClient) {
        // fromCallable defers the conversion to subscription and turns any exception during it
        // into an error of the Single.
        return Single.fromCallable(() -> {
            final IPatientEncounter.Default defaultModel = IPatientEncounter.Default.CopyHelpers.asDefault(model);
            // Uses toEntity, where the appointment synchronizer uses toCreateEntity. The
            // clientUUID set next is what fetchModelUriForClientUUID resolves to a local URI.
            final Entity syncEntity = defaultModel.toEntity(targetClient);
            syncEntity.setDataForProperty("cyrenix", "clientUUID", clientUUID);

            return syncEntity;
        });
    }

    @Override
    protected Single<Optional<IPatientEncounter>> recoverSyncedModel(Bundle input, String clientUUID, APIClient client) {
        // Always present: wraps the encounter that getPatientEncounter reads from the bundle with
        // the given client.
        return Single.just(Optional.of(new EntityBackedPatientEncounter(OutboundPatientEncounterSyncOperation.getPatientEncounter(input, client))));
    }

    @Override
    public Completable updateLocalModelUriWithServerUri(IPatientEncounter localModel, IPatientEncounter serverModel, LocalMedicalBusinessRepository repository) {
        // Replaces the local encounter URI with the recovered server model's URI.
        return this.repository.updatePatientEncounterUri(localModel.getURI(), serverModel.getURI());
    }
}
