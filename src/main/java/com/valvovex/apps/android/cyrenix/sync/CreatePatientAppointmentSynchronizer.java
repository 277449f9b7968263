/*
 * Uploads a locally created scheduled patient appointment to the server as a create, supplying the
 * type-specific steps that OutboundSynchronizerCreateBase calls. The appointment is loaded from
 * the local repository, with Rescheduled or Completed status forced back to Scheduled. It is
 * turned into a create Entity tagged with a client UUID and wrapped into the input Bundle of
 * OutboundPatientAppointmentSyncOperation. The server copy is read back from a Bundle, and its URI
 * replaces the local one. Unsynced records it points at are reported as dependencies, and one
 * server rejection is answered by unlinking the source appointment and retrying.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.operations.OutboundPatientAppointmentSyncOperation;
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
public class CreatePatientAppointmentSynchronizer extends OutboundSynchronizerCreateBase<IScheduledPatientEncounter> {
    public static final String NAME = "CreatePatientAppointment";

    /**
     * Dagger injects the arguments in repository, app, client service order, and they are handed
     * to the base in app, repository order.
     */
    @Inject
    CreatePatientAppointmentSynchronizer(LocalMedicalBusinessRepository repository,
                                         CyreNixApplication app,
                                         APIClientService clientService) {
        super(NAME, app, repository, clientService, OutboundPatientAppointmentSyncOperation.class);
    }

    @Override
    public Collection<Uri> gatherDependencies(IScheduledPatientEncounter patientAppointment, MedicalBusinessDB db) {
        Set<Uri> dependencies = new HashSet<>();

        // The patient account URI is checked without a null guard, while the encounter and
        // rescheduledFrom links below are checked only when present.
        if (!IModel.Helpers.isPersistentURI(patientAppointment.getPatientAccountUri())) {
            dependencies.add(patientAppointment.getPatientAccountUri());
            Log.v("cyrenix.log.sync", "added dependency on patient account " + patientAppointment.getPatientAccountUri() + " for appointment " + patientAppointment.getURI());
        }
        if (patientAppointment.getEncounter() != null && !IModel.Helpers.isPersistentURI(patientAppointment.getEncounter().getURI())) {
            dependencies.add(patientAppointment.getEncounter().getURI());
            Log.v("cyrenix.log.sync", "added dependency on encounter " + patientAppointment.getEncounter().getURI() + " for appointment " + patientAppointment.getURI());
        }
        // Example: an appointment rescheduled from another appointment that is itself not yet
        // persistent gets that appointment's URI as a dependency.
        if (patientAppointment.getRescheduledFrom() != null && !IModel.Helpers.isPersistentURI(patientAppointment.getRescheduledFrom().getURI())) {
            Log.v("cyrenix.log.sync", "added dependency on rescheduled from appointment " + patientAppointment.getRescheduledFrom().getURI() + " for appointment " + patientAppointment.getURI());
            dependencies.add(patientAppointment.getRescheduledFrom().getURI());
        }
        return dependencies;
    }

    @Override
    protected Maybe<IScheduledPatientEncounter> fetchModelFromLocalRepository(Uri uri, LocalMedicalBusinessRepository repository) {
        return this.repository.fetchPatientAppointment(uri)
                .map(appointment -> {
                    // Only Rescheduled and Completed are rewritten. For example, a Completed
                    // appointment with a cancellation reason comes back as Scheduled with both
                    // cancellation fields null, while any other status passes through as fetched.
                    // An empty Maybe from the repository stays empty.
                    if (appointment.getStatus() == IScheduledPatientEncounter.Status.Rescheduled || appointment.getStatus() == IScheduledPatientEncounter.Status.Completed) {
                        // appointment is always sent to the server with status Scheduled
                        Log.w("cyrenix.log.sync", "appointment with uri '" + appointment.getURI() + "' has been updated to status '" + appointment.getStatus().fullUri + "', but will be sent to the server with status '" + IScheduledPatientEncounter.Status.Scheduled.fullUri + "'");

                        // asDefault yields the Default form, whose setters let the status and
                        // cancellation fields be changed before sync.
                        IScheduledPatientEncounter.Default adjustedAppointment = IScheduledPatientEncounter.Default.CopyHelpers.asDefault(appointment);
                        adjustedAppointment.setStatus(IScheduledPatientEncounter.Status.Scheduled);
                        adjustedAppointment.setCancellationReason(null);
                        adjustedAppointment.setCancellationReasonOther(null);
                        return adjustedAppointment;
                    }

                    return appointment;
                });
    }

    @Override
    protected Maybe<Uri> fetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
        // Maps the clientUUID written onto the entity back to the local appointment URI; an empty
        // Maybe means no local appointment carries that UUID.
        return repository.fetchPatientAppointmentUriForClientUUID(clientUUID);
    }

    @Override
    public Single<Boolean> handleFailureAndSignalRetry(Uri localUri, Throwable error, int currentAttempt) {
        // Server rejects the create with InvalidOperation on cyrenix:rescheduledFrom/eventStatus
        // when the source appointment was itself rescheduled by another appointment. Unlinking
        // that source locally and returning true retries the create without the link. Any other
        // error, or another parameter, goes to the base handling.
        if (APIClientServiceException.hasReason(error, APIClientServiceException.Reason.InvalidOperation)) {
            // Builds the eventStatus path under cyrenix:rescheduledFrom. Only the first error
            // parameter is compared, so a match in a later parameter falls through to the base.
            final String invalidPropertyPathUri = URIs.chainOf(URIs.namespacedProperty("cyrenix", "rescheduledFrom"), "eventStatus");
            // If the unlink fails, andThen never emits true, and the failure becomes the Single's
            // error instead of a retry signal.
            if (invalidPropertyPathUri.equals(APIClientServiceException.getFirstErrorParameter(error))) {
                // there was an appointment synced from, but the appointment has already itself been rescheduled
                return repository
                        .unlinkPatientAppointmentFromRescheduledAppointment(localUri)
                        .doOnComplete(() -> Log.i("cyrenix.log.sync", "appointment " + localUri + " has been detached from its rescheduled appointment (which has since been rescheduled by a different appointment) and has been marked for retry"))
                        .andThen(Single.just(true));
            }
        }

        // Handles every other error, including InvalidOperation with a different first parameter.
        return super.handleFailureAndSignalRetry(localUri, error, currentAttempt);
    }

    @Override
    protected Single<Bundle> prepareOperationInputBundle(Entity entityToSync) {
        // Takes the Entity form, not the model; the location transfer synchronizer instead
        // overrides the model-based variant and builds its Bundle directly.
        return Single.just(OutboundPatientAppointmentSyncOperation.prepareInput(entityToSync));
    }

    @Override
    protected Single<Entity> prepareEntityForSync(IScheduledPatientEncounter model, String clientUUID, APIClient targetClient) {
        // fromCallable defers the conversion until subscription and delivers any exception thrown
        // during it as an error of the Single.
        return Single.fromCallable(() -> {
            final IScheduledPatientEncounter.Default defaultModel = IScheduledPatientEncounter.Default.CopyHelpers.asDefault(model);
            final Entity syncEntity = defaultModel.toCreateEntity(targetClient);
            // Uses toCreateEntity, where encounters use toEntity. The clientUUID set here is the
            // value fetchModelUriForClientUUID resolves to a local appointment URI.
            syncEntity.setDataForProperty("cyrenix", "clientUUID", clientUUID);

            return syncEntity;
        });
    }

    @Override
    protected Single<Optional<IScheduledPatientEncounter>> recoverSyncedModel(Bundle input, String clientUUID, APIClient client) {
        // Always returns a present Optional, wrapping the appointment that getPatientAppointment
        // reads from the bundle with the given client.
        return Single.just(Optional.of(new EntityBackedScheduledPatientEncounter(OutboundPatientAppointmentSyncOperation.getPatientAppointment(input, client))));
    }

    @Override
    public Completable updateLocalModelUriWithServerUri(IScheduledPatientEncounter localModel, IScheduledPatientEncounter serverModel, LocalMedicalBusinessRepository repository) {
        // Rewrites the local appointment URI to the URI of the recovered server model.
        return this.repository.updatePatientAppointmentUri(localModel.getURI(), serverModel.getURI());
    }
}
