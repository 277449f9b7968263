/*
 * Pushes a prescription that was created on the device to the server as a
 * CreatePrescriptionOperation, by overriding the prescription hooks of
 * OutboundSynchronizerCreateBase. Loading joins the stored prescription with its patient account
 * details when these exist. Dependencies are the patient account and encounter URIs that pass
 * Utils.isURNURI. The input bundle carries a create entity stamped with the client UUID, and each
 * of its lines carries the UUID taken from the matching model line. The server result is wrapped
 * in EntityBackedPrescription and handed to the repository to update the prescription and line
 * URIs.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.CreatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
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
public class CreatePrescriptionSynchronizer extends OutboundSynchronizerCreateBase<IPrescription>{

    public static final String NAME = "CreatePrescription";

    /**
     * Arguments are forwarded to the base in the order name, application, repository, client
     * service, operation class.
     */
    @Inject
    CreatePrescriptionSynchronizer(
        final CyreNixApplication application,
        final LocalMedicalBusinessRepository repository,
        final APIClientService apiClientService
    ){
        super(NAME,application,repository,apiClientService, CreatePrescriptionOperation.class);
    }

    @Override
    protected Maybe<IPrescription> fetchModelFromLocalRepository(
            final Uri modelURI,
            final LocalMedicalBusinessRepository inRepository
    ) {
        // If no prescription exists at the URI, flatMap never runs and the result is empty. If one
        // exists but fetchPatientAccountDetails finds no account, switchIfEmpty returns the
        // prescription unchanged. Otherwise it returns a default-typed copy whose prescribedFor
        // holds the loaded account.
        return inRepository.fetchPrescription(modelURI)
                .flatMap(inPrescription->{
                    return inRepository.fetchPatientAccountDetails(inPrescription.getPrescribedForURI())
                            .<IPrescription>map(inAccount->
                                IPrescription.Default.CopyHelpers.asDefault(inPrescription)
                                        .setPrescribedFor(IPatientAccount.Default.CopyHelpers.asDefault(inAccount))
                            )
                            .switchIfEmpty(Maybe.just(inPrescription));
                });

    }

    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(
        final String inClientUUID,
        final LocalMedicalBusinessRepository inRepository
    ) {
        // Used to map a client UUID back to the local prescription URI.
        return inRepository.fetchPrescriptionUriForClientUUID(inClientUUID);
    }

    @Override
    public Collection<Uri> gatherDependencies(final IPrescription modelToSync,
                                              final MedicalBusinessDB medicalBusinessDB) {
        // A set, so a URI listed twice is kept only once.
        final Set<Uri> dependencies = new HashSet<>();

        // The account URI is read with getPrescribedForURI, so this check works even when the
        // loaded prescription has no account details attached.
        if(Utils.isURNURI(modelToSync.getPrescribedForURI())) {
            dependencies.add(modelToSync.getPrescribedForURI());
            Log.v("cyrenix.log.sync", "added dependency on patient account " +
                    modelToSync.getPrescribedForURI() + " for prescription " + modelToSync.getURI());
        }

        // Here getEncounter() is dereferenced directly, so the prescription is expected to carry
        // an encounter.
        if(Utils.isURNURI(modelToSync.getEncounter().getURI())) {
            dependencies.add(modelToSync.getEncounter().getURI());
            Log.v("cyrenix.log.sync", "added dependency on patient encounter " +
                    modelToSync.getEncounter().getURI() + " for prescription " + modelToSync.getURI());
        }

        return dependencies;
    }

    @Override
    protected Single<Bundle> prepareOperationInputBundle(final IPrescription inPresription,
                                                         final String clientUUID,
                                                         final APIClient apiClient) {
        return Single.fromCallable(()->{
            final IPatientAccount prescribedFor = inPresription.getPrescribedFor();
            final IPatientEncounter inEncounter = inPresription.getEncounter();
            // The entity is built from the model and then tagged with the client UUID under the
            // "cyrenix" namespace.
            final Entity prescriptionEntity = inPresription.toCreateEntity(apiClient);
            prescriptionEntity.setDataForProperty("cyrenix","clientUUID",clientUUID);
            // Each model line is matched to an entity line by comparing the entity's "position"
            // data with the line's position as a string. For example, a line at position 3 gives
            // "3", and the first entity line whose position equals "3" gets the UUID taken from
            // that model line's URI. The inner break stops after the first match, and a model line
            // with no matching entity line gets no UUID.
            for (IPrescriptionLine line : inPresription.getLines()) {
                final String positionStr = String.valueOf(line.getPosition());
                for (Entity lineEntity : prescriptionEntity.getObjectsForProperty("cyrenix","line")) {
                    if(lineEntity.getDataForProperty("position").equals(positionStr)){
                        lineEntity.setDataForProperty("cyrenix","clientUUID",Utils.uuidFromURI(line.getURI()));
                        break;
                    }
                }
            }
            // The client UUID is also passed as a URN built with Utils.createUUIDURN, next to the
            // raw value already set on the entity.
            return CreatePrescriptionOperation.prepareInput(
                    prescribedFor
                    ,inEncounter
                    ,prescriptionEntity
                    ,Utils.createUUIDURN(clientUUID)
                    ,null, null, true, true);
        });
    }


    @Override
    protected Single<Optional<IPrescription>> recoverSyncedModel(final Bundle inBundle,
                                                                 final String clientUUID,
                                                                 final APIClient apiClient) {
        // Single.just calls getPrescription at once, when this method runs. The returned entity is
        // then wrapped so it can be treated as an IPrescription.
        return Single.just(
                Optional.<IPrescription>of(
                        new EntityBackedPrescription(
                                CreatePrescriptionOperation.getPrescription(inBundle, apiClient)
                        )
                )
        );
    }

    @Override
    protected Completable updateLocalModelUriWithServerUri(final IPrescription localPrescription,
                                                           final IPrescription serverPrescription,
                                                           final LocalMedicalBusinessRepository inRepository){
        // The local prescription goes first and the server copy second, matching the order of
        // updateLocalModelUriWithServerUri's parameters.
        return inRepository.updatePrescriptionAndLineUris(localPrescription,serverPrescription);
    }
}
