/*
 * Maps task names to the outbound synchronizers that handle them, so a stored task name can be
 * resolved back to its synchronizer. One registry is shared as a @Singleton. Its Loader receives
 * every concrete synchronizer by injection and registers each under the name it reports from
 * getName(). Lookups find nothing until a Loader has been constructed. Adding a new synchronizer
 * needs both a Loader constructor parameter and a registerSynchronizer call, or its tasks cannot
 * be resolved.
 */
package com.valvovex.apps.android.cyrenix.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovex.apps.android.cyrenix.common.models.IModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OutboundSynchronizerRegistry {

    @Inject
    OutboundSynchronizerRegistry() {}


    /**
     * This is a plain HashMap, filled only through the private registerSynchronizer, which is
     * called from Loader's constructor.
     */
    private final Map<String, OutboundSynchronizer<?>> taskMap = new HashMap<>();


    /**
     * Returns the synchronizer that can handle synchronization tasks with the supplied name, or
     *  null if the registry has no task with such name.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <M extends IModel, T extends OutboundSynchronizer<M>> T getSynchronizerForName(@NonNull String taskName) {
        // The cast is unchecked, so the caller's type arguments are not verified against the
        // stored synchronizer. A mismatch surfaces as a ClassCastException where the result is
        // used. An unregistered name yields null.
        return (T) taskMap.get(taskName);
    }


    /**
     * Registers the supplied task with this registry. Note that the registration is done using the task
     * name. Task name must be unique for all tasks.
     */
    private void registerSynchronizer(@NonNull OutboundSynchronizer<?> synchronizer) {
        // put replaces any earlier entry with the same name. If two synchronizers reported one
        // name, only the one registered later would be found. Given the Loader's order, that means
        // an update synchronizer would win over a create synchronizer.
        taskMap.put(synchronizer.getName(), synchronizer);
    }


    /**
     * Class responsible to load synchronizers into the outbound synchronizer registry.
     */
    @Singleton
    public static class Loader {

        /** Injects all the classes that implement OutboundSynchronizer (add all new tasks here!) */
        @SuppressWarnings("WeakerAccess")
        @Inject
        Loader(@NonNull OutboundSynchronizerRegistry taskRegistry,
               @NonNull CreateEHRCompositionEntrySynchronizer createEHRCompositionEntrySynchronizer,
                @NonNull CreateInvoicePaymentSynchronizer createInvoicePaymentSynchronizer,
                @NonNull CreateInvoiceSynchronizer createInvoiceSynchronizer,
                @NonNull CreatePatientAccountSynchronizer createPatientAccountSynchronizer,
                @NonNull CreatePatientAccountDocumentSynchronizer createPatientAccountDocumentSynchronizer,
                @NonNull CreatePatientAppointmentSynchronizer createPatientAppointmentSynchronizer,
                @NonNull CreatePatientEncounterSynchronizer createPatientEncounterSynchronizer,
                @NonNull CreatePatientEncounterLocationTransferSynchronizer createPatientEncounterLocationTransferSynchronizer,
                @NonNull CreatePatientPhotoSynchronizer createPatientPhotoSynchronizer,
                @NonNull CreatePrescriptionSynchronizer createPrescriptionSynchronizer,
                @NonNull DeleteInvoiceSynchronizer deleteInvoiceSynchronizer,
                @NonNull DeletePatientAccountDocumentSynchronizer deletePatientAccountDocumentSynchronizer,
                @NonNull DeletePatientPhotoSynchronizer deletePatientPhotoSynchronizer,
                @NonNull EndPatientEncounterSynchronizer endPatientEncounterSynchronizer,
                @NonNull UpdateEHRCompositionEntrySynchronizer updateEHRCompositionEntrySynchronizer,
                @NonNull UpdateInvoiceSynchronizer updateInvoiceSynchronizer,
                @NonNull UpdatePatientAccountSynchronizer updatePatientAccountSynchronizer,
                @NonNull UpdatePatientAppointmentSynchronizer updatePatientAppointmentSynchronizer,
                @NonNull UpdatePatientEncounterSynchronizer updatePatientEncounterSynchronizer,
                @NonNull UpdatePatientPhotoContentSynchronizer updatePatientPhotoContentSynchronizer,
                @NonNull UpdatePatientPhotoSynchronizer updatePatientPhotoSynchronizer,
                @NonNull UpdatePrescriptionSynchronizer updatePrescriptionSynchronizer) {

            ///////////////////////////////////////////////////
            // Register 'create' object synchronizers
            ///////////////////////////////////////////////////

            taskRegistry.registerSynchronizer(createEHRCompositionEntrySynchronizer);
            // Each call keys on the synchronizer's getName() value; for example, the end-encounter
            // synchronizer is stored under "EndPatientEncounter".
            taskRegistry.registerSynchronizer(createInvoicePaymentSynchronizer);
            taskRegistry.registerSynchronizer(createInvoiceSynchronizer);
            taskRegistry.registerSynchronizer(createPatientAccountSynchronizer);
            taskRegistry.registerSynchronizer(createPatientAccountDocumentSynchronizer);
            taskRegistry.registerSynchronizer(createPatientAppointmentSynchronizer);
            taskRegistry.registerSynchronizer(createPatientEncounterSynchronizer);
            taskRegistry.registerSynchronizer(createPatientEncounterLocationTransferSynchronizer);
            taskRegistry.registerSynchronizer(createPatientPhotoSynchronizer);
            taskRegistry.registerSynchronizer(createPrescriptionSynchronizer);


            ///////////////////////////////////////////////////
            // Register 'delete' object synchronizers
            ///////////////////////////////////////////////////

            taskRegistry.registerSynchronizer(deleteInvoiceSynchronizer);
            // Delete synchronizers are registered after all create synchronizers. Lookup is by
            // name only, so this order matters only when two names collide.
            taskRegistry.registerSynchronizer(deletePatientAccountDocumentSynchronizer);
            taskRegistry.registerSynchronizer(deletePatientPhotoSynchronizer);


            ///////////////////////////////////////////////////
            // Register 'end' object synchronizers
            ///////////////////////////////////////////////////

            taskRegistry.registerSynchronizer(endPatientEncounterSynchronizer);


            ///////////////////////////////////////////////////
            // Register 'update' object synchronizers
            ///////////////////////////////////////////////////

            taskRegistry.registerSynchronizer(updateEHRCompositionEntrySynchronizer);
            // Update synchronizers are registered last, so any name collision would resolve in
            // their favour.
            taskRegistry.registerSynchronizer(updateInvoiceSynchronizer);
            taskRegistry.registerSynchronizer(updatePatientAccountSynchronizer);
            taskRegistry.registerSynchronizer(updatePatientAppointmentSynchronizer);
            taskRegistry.registerSynchronizer(updatePatientEncounterSynchronizer);
            taskRegistry.registerSynchronizer(updatePatientPhotoContentSynchronizer);
            taskRegistry.registerSynchronizer(updatePatientPhotoSynchronizer);
            // After this final call, the registry holds one entry per distinct name among the
            // twenty-two injected synchronizers.
            taskRegistry.registerSynchronizer(updatePrescriptionSynchronizer);
        }
    }

}
