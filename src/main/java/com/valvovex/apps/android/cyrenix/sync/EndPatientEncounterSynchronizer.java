/*
 * Sends a locally ended patient encounter to the server through EndPatientEncounterOperation,
 * using the hooks that OutboundSynchronizerUpdateBase subclasses supply. The encounter is read
 * from the local repository, and its end time becomes an endDate payload. The operation output is
 * wrapped back into an encounter model. Before the task is issued, it depends on any prescriptions
 * and invoices of the same encounter that still have pending synchronization tasks. After a
 * failure, the task is retried only while the local encounter still exists and still has an end
 * time.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.EndPatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EndPatientEncounterSynchronizer
        extends OutboundSynchronizerUpdateBase<IPatientEncounter> {

    @Inject
    EndPatientEncounterSynchronizer(@NonNull LocalMedicalBusinessRepository repo,
                                    @NonNull CyreNixApplication app,
                                    @NonNull APIClientService clientService) {

        // The operation class given here is what the base class exposes as the operation for this
        // task. NAME must be unique among all outbound synchronizers, because
        // OutboundSynchronizerRegistry keys on it.
        super(NAME, app, repo, clientService, EndPatientEncounterOperation.class, null);
    }


    /**
     * This is the task name returned by getName(), and the key under which the registry Loader
     * stores this singleton.
     */
    public static final String NAME = "EndPatientEncounter";


    @NonNull
    @Override
    public Collection<Uri> gatherDependencies(@NonNull IPatientEncounter patientEncounter,
                                              @NonNull MedicalBusinessDB db) {

        // A set is used, so a URI returned by both DAO queries is listed only once.
        Set<Uri> dependencies = new HashSet<>();
        // Prescriptions and invoices for this encounter that still have pending synchronization
        // tasks must be satisfied before the end-encounter task is issued.
        dependencies.addAll(
                db.prescriptionDAO().fetchUrisForEncounterWithPendingSynchronizationTasks(
                        patientEncounter.getURI())
        );
        dependencies.addAll(
                db.invoiceDAO().fetchUrisForEncounterWithPendingSynchronizationTasks(
                        patientEncounter.getURI())
        );
        return dependencies;
    }


    @NonNull
    @Override
    protected Maybe<IPatientEncounter> fetchModelFromLocalRepository(@NonNull Uri uri,
                                                                     @NonNull LocalMedicalBusinessRepository localRepo) {

        return repository.fetchPatientEncounter(uri, false);
    }


    /**
     * The failure and the attempt count are ignored, so only local state decides. For example, if
     * the encounter was deleted locally or its end time was cleared, the result is false and the
     * task is not rescheduled. On the fifth failure of an encounter that still has an end time,
     * the result is true.
     */
    @NonNull
    @Override
    public Single<Boolean> handleFailureAndSignalRetry(@NonNull Uri uri,
                                                       @NonNull Throwable failure,
                                                       int attempts) {

        // Retry only while the encounter still exists in the local repository and still has an end time there.

        return repository.fetchPatientEncounter(uri, false)
                .to(RxUtils.functionMaybeToSingleOptional())
                .map(optionalEnc -> optionalEnc.isPresent()
                        && optionalEnc.get().getEndTime() != null);
    }


    @NonNull
    @Override
    protected Bundle prepareOperationInputBundle(@NonNull IPatientEncounter modelObject,
                                                 @NonNull APIClient client) {

        // The target resource is built from the encounter's own URI. With no end time the payload
        // is null. Otherwise endDate holds the end time's milliseconds as a decimal string; for
        // example, getTime() of 5000 is sent as "5000".
        Bundle withInputResourceAndPayload = EndPatientEncounterOperation.prepareInput(
                client.newResource(Utils.uriFromUri(modelObject.getURI())),

                modelObject.getEndTime() == null ? null
                        // We use the timestamp of the end encounter as the payload for the 'end encounter' action
                        : client.newEntity().setDataForProperty("endDate", String.valueOf(modelObject.getEndTime().getTime())),

                true
        );

        return withInputResourceAndPayload;
    }


    @NonNull
    @Override
    protected Single<Optional<IPatientEncounter>> recoverSyncedModel(@NonNull Bundle operationOutput,
                                                                     @NonNull APIClient client) {

        // The result is always a present Optional, so this path never reports the encounter as
        // gone locally.
        return Single.just(Optional.of(
                new EntityBackedPatientEncounter(
                        EndPatientEncounterOperation.getPatientEncounter(operationOutput, client))));
    }

}
