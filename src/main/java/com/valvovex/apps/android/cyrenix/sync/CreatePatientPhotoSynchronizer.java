/*
 * Pushes a patient photo that was created on the device up to the server as an
 * AddPatientEncounterPhotoOperation, by overriding the photo-specific hooks of
 * OutboundSynchronizerCreateBase. The hooks load the photo by its local URI and list the encounter
 * URIs that must reach the server first. They then build the operation input, tagged with the
 * client UUID, and turn the operation result back into a photo model. The last hook hands the
 * local and server copies to the repository so the local URI can be replaced.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.AddPatientEncounterPhotoOperation;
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

/**
 * Singleton scope makes the injector reuse one instance of this synchronizer within its component.
 */
@Singleton
public class CreatePatientPhotoSynchronizer extends OutboundSynchronizerCreateBase<IPatientPhoto>{

    /**
     * Identifier handed to the base constructor as the first argument.
     */
    public static final String NAME = "CreatePatientPhoto";

    @Inject
    CreatePatientPhotoSynchronizer(
            final CyreNixApplication application,
            final LocalMedicalBusinessRepository repository,
            final APIClientService clientService){
        // The operation class tells the base which operation this synchronizer runs.
        super(NAME,application,repository,clientService, AddPatientEncounterPhotoOperation.class);
    }


    @Override
    protected Maybe<IPatientPhoto> fetchModelFromLocalRepository(final Uri modelURI,
                                                                 final LocalMedicalBusinessRepository inRepository) {
        // Photos are looked up by their local URI, whatever form that URI currently has.
        return inRepository.fetchPatientPhoto(modelURI);
    }

    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(final String clientUUID,
                                                    final LocalMedicalBusinessRepository inRepository) {
        return inRepository.fetchPatientPhotoUriForClientUUID(clientUUID);
    }

    @Override
    public Collection<Uri> gatherDependencies(final IPatientPhoto modelToSync,
                                              final MedicalBusinessDB medicalBusinessDB) {
        // A set, so an encounter URI is recorded at most once.
        final Set<Uri> dependencies = new HashSet<>();

        // A photo with no encounter, or whose encounter URI fails Utils.isURNURI, yields an empty
        // set and so waits on nothing.
        if(modelToSync.getEncounter()!=null &&
                Utils.isURNURI(modelToSync.getEncounter().getURI())){
            dependencies.add(modelToSync.getEncounter().getURI());
            Log.v("cyrenix.log.sync", "added dependency on patient encounter " +
                    modelToSync.getEncounter().getURI() + " for patient photo " + modelToSync.getURI());
        }

        return dependencies;
    }

    @Override
    protected Single<Bundle> prepareOperationInputBundle(final IPatientPhoto model,
                                                         final String clientUUID,
                                                         final APIClient apiClient) {
        // fromCallable defers building the bundle until subscription, and any exception thrown
        // while building reaches the subscriber as an error. The encounter's URI, converted
        // through Utils.uriFromUri, names the resource the photo is attached to. The client UUID
        // is set on the result of copyOf rather than by calling setClientUUID on the model passed
        // in.
        return Single.fromCallable(()-> AddPatientEncounterPhotoOperation.prepareInput(
                apiClient.newResource(Utils.uriFromUri(model.getEncounter().getURI()))
                , (IPatientPhoto) IPatientPhoto.Default.CopyHelpers.copyOf(model).setClientUUID(clientUUID)
                ,true));
    }

    @Override
    protected Single<Optional<IPatientPhoto>> recoverSyncedModel(final Bundle operationResult,
                                                                 final String clientUUID,
                                                                 final APIClient apiClient){
        // Single.just runs getPatientPhoto as soon as this method is called, not on subscription.
        // Optional.of throws NullPointerException if that call returns null.
        return Single.just(
                Optional.of(AddPatientEncounterPhotoOperation
                        .getPatientPhoto(operationResult, apiClient)));
    }

    @Override
    protected Completable updateLocalModelUriWithServerUri(final IPatientPhoto transient_model,
                                                           final IPatientPhoto persistent_model,
                                                           final LocalMedicalBusinessRepository inRepository){
        // The first argument is the photo as stored locally and the second is the copy recovered
        // from the server.
        return inRepository.updatePatientPhotoUri(transient_model,persistent_model);
    }
}
