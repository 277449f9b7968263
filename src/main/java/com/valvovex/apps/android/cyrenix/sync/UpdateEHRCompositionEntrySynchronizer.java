/*
 * Pushes an edited EHR composition entry to the server as a one-entry batch of
 * UpdatePatientEncounterEHRContentEntriesOperation. Loading falls back to a URI-only entry when
 * the local record is gone but the URI is not a URN. The result bundle's first entry becomes the
 * synced model. Two server answers about a missing target stop retries.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientEncounterEHRContentEntriesOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpdateEHRCompositionEntrySynchronizer
        extends OutboundSynchronizerUpdateBase<IEHRCompositionEntry> {
    /**
     * Passed as the synchronizer name to the base class.
     */
    public static final String NAME = "UpdateEHRCompositionEntry";

    @Inject UpdateEHRCompositionEntrySynchronizer(CyreNixApplication app,
                                                     LocalMedicalBusinessRepository repository,
                                                     APIClientService clientService,
                                                     CreateEHRCompositionEntrySynchronizer createSyncronizer) {
        super(NAME, app, repository, clientService,
                UpdatePatientEncounterEHRContentEntriesOperation.class, createSyncronizer);
    }

    @Override
    protected Maybe<IEHRCompositionEntry> fetchModelFromLocalRepository(Uri uri,
                                                                       LocalMedicalBusinessRepository repository) {
        // The repository's Maybe becomes a Single of Optional, so an empty result reaches the
        // flatMapMaybe below instead of ending the chain.
        return repository.fetchEHRCompositionEntry(uri)
                .to(RxUtils.functionMaybeToSingleOptional())
                .flatMapMaybe(entryOptional -> {
                    if (entryOptional.isPresent()) {
                        return Maybe.just(entryOptional.get());
                    }

                    // an entry missing locally but with a non-URN URI is still
                    // synchronized through a bare model carrying only its URI
                    if (!Utils.isURNURI(uri)) {
                        return Maybe.just((IEHRCompositionEntry) new IEHRCompositionEntry.Default()
                                .setURI(uri));
                    }

                    // A URN URI with no local entry yields empty, which synchronizeModel in the
                    // base class logs and reports as absent.
                    return Maybe.empty();
                });
    }

    @Override
    public Single<Boolean> handleFailureAndSignalRetry(Uri objectUri,Throwable error,
                                                       int sequentialFailures) {
        // Only two API failures give false here; everything else, including other
        // APIClientServiceException reasons, goes to the base handling with the failure count.
        if (error instanceof APIClientServiceException) {
            APIClientServiceException apiClientException = (APIClientServiceException) error;
            if (apiClientException.getReason() == APIClientServiceException.Reason.ResourceNotFound) {
                return Single.just(false);
            }

            // Because prepareOperationInputBundle sends a single-element list, index 0 in this
            // parameter always refers to this entry.
            if ("ERR_INCORRECT_DATA".equals(apiClientException.getErrorKey())
                    && "[0]/@id".equals(apiClientException.getFirstErrorParameter())) {
                // there is no server entry corresponding to the one being updated,
                // so retrying makes no sense
                return Single.just(false);
            }
        }

        return super.handleFailureAndSignalRetry(objectUri, error, sequentialFailures);
    }

    @Override
    protected Bundle prepareOperationInputBundle(IEHRCompositionEntry entry,
                                                 APIClient client) {
        // The cast assumes toEntity returns a Resource for this entry type; anything else throws
        // here. The entry's own "cyrenix"/"encounter" property supplies the encounter the batch
        // targets.
        Resource batchEntity = ((Resource) entry.toEntity(client));
        // The entry is wrapped in a one-element list, which is why recovery reads only the first
        // returned entry and the failure check looks at index 0.
        return UpdatePatientEncounterEHRContentEntriesOperation.prepareInput(
                (Resource) batchEntity.getObjectForProperty("cyrenix", "encounter"),
                Collections.singletonList(batchEntity));
    }

    @Override
    protected Single<Optional<IEHRCompositionEntry>> recoverSyncedModel(Bundle bundle,
                                                                        APIClient client) {
        List<? extends Entity> ehrContentEntries = UpdatePatientEncounterEHRContentEntriesOperation.getEHREntries(bundle, client);
        // An empty result ends as absent, so the base class skips afterModelSynchronized.
        if (Utils.isEmptyList(ehrContentEntries)) {
            return Single.just(Optional.absent());
        }

        // Only the first entry is used since one was sent; afterModelSynchronized is not
        // overridden here, so this class stores nothing locally after success.
        return Single.just(Optional.<IEHRCompositionEntry>of(
                new EntityBackedEHRCompositionEntry(ehrContentEntries.get(0))));
    }
}
