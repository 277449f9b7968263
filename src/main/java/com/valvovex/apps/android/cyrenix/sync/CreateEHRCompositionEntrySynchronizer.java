/*
 * Pushes a locally created EHR composition entry to the server through the create-synchronizer
 * base class, using UpdatePatientEncounterEHRContentEntriesOperation. The entry is converted to an
 * Entity tagged with its client UUID. It is then reshaped into the operation's input bundle, with
 * the encounter passed separately. After the operation runs, the entry carrying the same client
 * UUID is picked out of its output, and the local repository's URIs are updated from it.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientEncounterEHRContentEntriesOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Synchronizes new EHR composition entries.
 */
@Singleton
public class CreateEHRCompositionEntrySynchronizer extends OutboundSynchronizerCreateBase<IEHRCompositionEntry> {
    /**
     * Dagger builds this through the generated factory; the base class receives NAME as the
     * synchronizer name and the operation class to run.
     */
    @Inject
    CreateEHRCompositionEntrySynchronizer(final CyreNixApplication application,
                                          final LocalMedicalBusinessRepository repository,
                                          final APIClientService apiClientService) {
        super (CreateEHRCompositionEntrySynchronizer.NAME,
                application,
                repository,
                apiClientService,
                UpdatePatientEncounterEHRContentEntriesOperation.class);
    }

    /**
     * Reports the patient account and the encounter as dependencies only when Utils.isURNURI
     * accepts their URIs; the result is empty when neither does.
     */
    @Override
    public Collection<Uri> gatherDependencies(final IEHRCompositionEntry compositionEntry, final MedicalBusinessDB medicalBusinessDB) {
        // A HashSet keeps one copy if the account and encounter URIs are equal.
        final Set<Uri> dependencyUris = new HashSet<>();
        if (Utils.isURNURI(compositionEntry.getEncounter().getPatientAccountUri())) {
            dependencyUris.add(compositionEntry.getEncounter().getPatientAccountUri());
            Log.v("cyrenix.log.sync", "added dependency on patient account " + compositionEntry.getEncounter().getPatientAccountUri() + " for composition entry " + compositionEntry.getURI());
        }
        if (Utils.isURNURI(compositionEntry.getEncounter().getURI())) {
            dependencyUris.add(compositionEntry.getEncounter().getURI());
            Log.v("cyrenix.log.sync", "added dependency on patient encounter " + compositionEntry.getEncounter().getURI() + " for composition entry " + compositionEntry.getURI());
        }
        return dependencyUris;
    }

    /**
     * Resolves the entry to sync from its local URI; an empty Maybe means nothing is stored under
     * it.
     */
    @Override
    protected Maybe<IEHRCompositionEntry> fetchModelFromLocalRepository(final Uri modelUri, final LocalMedicalBusinessRepository localMedicalBusinessRepository) {
        return localMedicalBusinessRepository.fetchEHRCompositionEntry(modelUri);
    }

    /**
     * Maps a client UUID back to the local entry URI it was created under.
     */
    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(final String clientUuid, final LocalMedicalBusinessRepository repository) {
        return repository.fetchEHRCompositionEntryUriForClientUUID(clientUuid);
    }

    @Override
    protected Single<Entity> prepareEntityForSync(final IEHRCompositionEntry ehrCompositionEntry, final String clientUuid, final APIClient restClient) {
        // fromCallable defers the conversion until subscription and turns any exception thrown
        // inside into an error signal of the Single.
        return Single.fromCallable(
                () -> {
                    final Entity ehrCompositionEntryToSync = IEHRCompositionEntry.Default.CopyHelpers.asDefault(ehrCompositionEntry).toEntity(restClient);
                    // The client UUID tag under the "cyrenix" namespace is what recoverSyncedModel
                    // matches on to find this entry in the operation output.
                    ehrCompositionEntryToSync.setDataForProperty("cyrenix", "clientUUID", clientUuid);
                    // The parent composition is tagged with its own client UUID only when one can
                    // be read from its URI; otherwise isPartOf is left as is.
                    final String documentClientUuid = Utils.uuidFromURIOrNull(ehrCompositionEntry.getComposition().getURI());
                    if (documentClientUuid != null) {
                        ehrCompositionEntryToSync.getObjectForProperty("isPartOf").setDataForProperty("cyrenix", "clientUUID", documentClientUuid);
                    }
                    return ehrCompositionEntryToSync;
                }
        );
    }

    @Override
    protected Single<Bundle> prepareOperationInputBundle(final Entity ehrCompositionEntryToSync) {
        return Single.fromCallable(
                () -> {
                    // The encounter must be read before it is removed on the next line; it becomes
                    // the operation's separate target, reduced to its URI.
                    final Resource patientAccountEncounter = ((Resource) ehrCompositionEntryToSync.getObjectForProperty("cyrenix", "encounter")).withURIOnly();
                    ehrCompositionEntryToSync.removeObjectForProperty("cyrenix", "encounter");
                    // The author is likewise reduced to its URI before the entry goes into the
                    // single-element entry list.
                    ehrCompositionEntryToSync.setObjectForProperty("author", ((Resource) ehrCompositionEntryToSync.getObjectForProperty("author")).withURIOnly());
                    return UpdatePatientEncounterEHRContentEntriesOperation.prepareInput(patientAccountEncounter, Collections.singletonList(ehrCompositionEntryToSync));
                }
        );
    }

    /**
     * Scans the returned EHR entries and returns the first whose clientUUID equals the one sent;
     * entries without the tag never match because equals(null) is false. Absent is returned when
     * nothing matches.
     */
    @Override
    protected Single<Optional<IEHRCompositionEntry>> recoverSyncedModel(final Bundle operationOutput, final String clientUuid, final APIClient restClient) {
        return Single.fromCallable(
                () -> {
                    for (final Entity entity : UpdatePatientEncounterEHRContentEntriesOperation.getEHREntries(operationOutput, restClient)) {
                        if (clientUuid.equals(entity.getDataForProperty("cyrenix", "clientUUID"))) {
                            return Optional.of((IEHRCompositionEntry) new EntityBackedEHRCompositionEntry(entity));
                        }
                    }
                    return Optional.absent();
                }
        );
    }

    /**
     * Delegates to the repository to replace the local entry and composition URIs with those from
     * the synced model.
     */
    @Override
    protected Completable updateLocalModelUriWithServerUri(final IEHRCompositionEntry localModelResult, final IEHRCompositionEntry syncedModel, final LocalMedicalBusinessRepository repository) {
        return repository.updateEHREntryAndCompositionUris(localModelResult, syncedModel);
    }

    /**
     * Synchronizer name handed to the base constructor.
     */
    public static final String NAME = "CreateEHRCompositionEntry";
}
