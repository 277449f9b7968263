/*
 * Builds OutboundSynchronizerRegistry.Loader objects for Dagger from 23 providers: the registry
 * itself plus 22 outbound synchronizers covering create, update, delete and end-encounter
 * operations. The providers are stored at construction and resolved only inside get(). get() pulls
 * one value from every provider and hands them positionally to newInstance, which calls the Loader
 * constructor. The factory caches no Loader, so each get() yields a new one. Whether the registry
 * and synchronizers inside it are shared depends on how their providers are scoped;
 * UpdateEHRCompositionEntrySynchronizer, for example, is marked @Singleton.
 */
package com.valvovex.apps.android.cyrenix.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class OutboundSynchronizerRegistry_Loader_Factory implements Factory<OutboundSynchronizerRegistry.Loader> {
    /**
     * Source of the registry the Loader receives alongside the synchronizers; it is resolved first
     * in get() and passed as the Loader's first constructor argument.
     */
    private final Provider<OutboundSynchronizerRegistry> registryProvider;

    /**
     * The ten create-synchronizer providers start here and run through
     * createPrescriptionSynchronizerProvider. Update synchronizers can take a create synchronizer
     * as a constructor dependency, as UpdateEHRCompositionEntrySynchronizer does. A create
     * provider may therefore be consulted both directly by get() and indirectly while its update
     * counterpart is built.
     */
    private final Provider<CreateEHRCompositionEntrySynchronizer> createEHRCompositionEntrySynchronizerProvider;

    private final Provider<CreateInvoicePaymentSynchronizer> createInvoicePaymentSynchronizerProvider;

    private final Provider<CreateInvoiceSynchronizer> createInvoiceSynchronizerProvider;

    private final Provider<CreatePatientAccountSynchronizer> createPatientAccountSynchronizerProvider;

    private final Provider<CreatePatientAccountDocumentSynchronizer> createPatientAccountDocumentSynchronizerProvider;

    private final Provider<CreatePatientAppointmentSynchronizer> createPatientAppointmentSynchronizerProvider;

    private final Provider<CreatePatientEncounterSynchronizer> createPatientEncounterSynchronizerProvider;

    private final Provider<CreatePatientEncounterLocationTransferSynchronizer> createPatientEncounterLocationTransferSynchronizerProvider;

    private final Provider<CreatePatientPhotoSynchronizer> createPatientPhotoSynchronizerProvider;

    private final Provider<CreatePrescriptionSynchronizer> createPrescriptionSynchronizerProvider;

    /**
     * Three delete-synchronizer providers follow, for invoices, patient account documents and
     * patient photos.
     */
    private final Provider<DeleteInvoiceSynchronizer> deleteInvoiceSynchronizerProvider;

    private final Provider<DeletePatientAccountDocumentSynchronizer> deletePatientAccountDocumentSynchronizerProvider;

    private final Provider<DeletePatientPhotoSynchronizer> deletePatientPhotoSynchronizerProvider;

    /**
     * The only provider here for an operation that is neither create, update nor delete; it sits
     * between the delete and update groups in every parameter list of this class.
     */
    private final Provider<EndPatientEncounterSynchronizer> endPatientEncounterSynchronizerProvider;

    /**
     * The eight update-synchronizer providers start here and end with
     * updatePrescriptionSynchronizerProvider; the field order mirrors the parameter order of the
     * constructor, create(), newInstance() and the call in get().
     */
    private final Provider<UpdateEHRCompositionEntrySynchronizer> updateEHRCompositionEntrySynchronizerProvider;

    private final Provider<UpdateInvoiceSynchronizer> updateInvoiceSynchronizerProvider;

    private final Provider<UpdatePatientAccountSynchronizer> updatePatientAccountSynchronizerProvider;

    private final Provider<UpdatePatientAppointmentSynchronizer> updatePatientAppointmentSynchronizerProvider;

    private final Provider<UpdatePatientEncounterSynchronizer> updatePatientEncounterSynchronizerProvider;

    private final Provider<UpdatePatientPhotoContentSynchronizer> updatePatientPhotoContentSynchronizerProvider;

    private final Provider<UpdatePatientPhotoSynchronizer> updatePatientPhotoSynchronizerProvider;

    private final Provider<UpdatePrescriptionSynchronizer> updatePrescriptionSynchronizerProvider;

    /**
     * Stores the 23 providers without calling any of them, so building this factory constructs no
     * synchronizer, and a failing provider only surfaces when get() runs. Every parameter has a
     * distinct type, so passing arguments in the wrong order fails to compile rather than silently
     * mixing synchronizers. Adding a synchronizer means adding a field, a parameter here, in
     * create() and in newInstance(), and a provider call in get().
     */
    public OutboundSynchronizerRegistry_Loader_Factory(Provider<OutboundSynchronizerRegistry> registryProvider, Provider<CreateEHRCompositionEntrySynchronizer> createEHRCompositionEntrySynchronizerProvider, Provider<CreateInvoicePaymentSynchronizer> createInvoicePaymentSynchronizerProvider, Provider<CreateInvoiceSynchronizer> createInvoiceSynchronizerProvider, Provider<CreatePatientAccountSynchronizer> createPatientAccountSynchronizerProvider, Provider<CreatePatientAccountDocumentSynchronizer> createPatientAccountDocumentSynchronizerProvider, Provider<CreatePatientAppointmentSynchronizer> createPatientAppointmentSynchronizerProvider, Provider<CreatePatientEncounterSynchronizer> createPatientEncounterSynchronizerProvider, Provider<CreatePatientEncounterLocationTransferSynchronizer> createPatientEncounterLocationTransferSynchronizerProvider, Provider<CreatePatientPhotoSynchronizer> createPatientPhotoSynchronizerProvider, Provider<CreatePrescriptionSynchronizer> createPrescriptionSynchronizerProvider, Provider<DeleteInvoiceSynchronizer> deleteInvoiceSynchronizerProvider, Provider<DeletePatientAccountDocumentSynchronizer> deletePatientAccountDocumentSynchronizerProvider, Provider<DeletePatientPhotoSynchronizer> deletePatientPhotoSynchronizerProvider, Provider<EndPatientEncounterSynchronizer> endPatientEncounterSynchronizerProvider, Provider<UpdateEHRCompositionEntrySynchronizer> updateEHRCompositionEntrySynchronizerProvider, Provider<UpdateInvoiceSynchronizer> updateInvoiceSynchronizerProvider, Provider<UpdatePatientAccountSynchronizer> updatePatientAccountSynchronizerProvider, Provider<UpdatePatientAppointmentSynchronizer> updatePatientAppointmentSynchronizerProvider, Provider<UpdatePatientEncounterSynchronizer> updatePatientEncounterSynchronizerProvider, Provider<UpdatePatientPhotoContentSynchronizer> updatePatientPhotoContentSynchronizerProvider, Provider<UpdatePatientPhotoSynchronizer> updatePatientPhotoSynchronizerProvider, Provider<UpdatePrescriptionSynchronizer> updatePrescriptionSynchronizerProvider) {
        // Each assignment keeps a provider reference, not a synchronizer; the object behind it is
        // fetched later, once per get() call.
        this.registryProvider = registryProvider;
        this.createEHRCompositionEntrySynchronizerProvider = createEHRCompositionEntrySynchronizerProvider;
        this.createInvoicePaymentSynchronizerProvider = createInvoicePaymentSynchronizerProvider;
        this.createInvoiceSynchronizerProvider = createInvoiceSynchronizerProvider;
        this.createPatientAccountSynchronizerProvider = createPatientAccountSynchronizerProvider;
        this.createPatientAccountDocumentSynchronizerProvider = createPatientAccountDocumentSynchronizerProvider;
        this.createPatientAppointmentSynchronizerProvider = createPatientAppointmentSynchronizerProvider;
        this.createPatientEncounterSynchronizerProvider = createPatientEncounterSynchronizerProvider;
        this.createPatientEncounterLocationTransferSynchronizerProvider = createPatientEncounterLocationTransferSynchronizerProvider;
        this.createPatientPhotoSynchronizerProvider = createPatientPhotoSynchronizerProvider;
        this.createPrescriptionSynchronizerProvider = createPrescriptionSynchronizerProvider;
        this.deleteInvoiceSynchronizerProvider = deleteInvoiceSynchronizerProvider;
        this.deletePatientAccountDocumentSynchronizerProvider = deletePatientAccountDocumentSynchronizerProvider;
        this.deletePatientPhotoSynchronizerProvider = deletePatientPhotoSynchronizerProvider;
        this.endPatientEncounterSynchronizerProvider = endPatientEncounterSynchronizerProvider;
        this.updateEHRCompositionEntrySynchronizerProvider = updateEHRCompositionEntrySynchronizerProvider;
        this.updateInvoiceSynchronizerProvider = updateInvoiceSynchronizerProvider;
        this.updatePatientAccountSynchronizerProvider = updatePatientAccountSynchronizerProvider;
        this.updatePatientAppointmentSynchronizerProvider = updatePatientAppointmentSynchronizerProvider;
        this.updatePatientEncounterSynchronizerProvider = updatePatientEncounterSynchronizerProvider;
        this.updatePatientPhotoContentSynchronizerProvider = updatePatientPhotoContentSynchronizerProvider;
        this.updatePatientPhotoSynchronizerProvider = updatePatientPhotoSynchronizerProvider;
        this.updatePrescriptionSynchronizerProvider = updatePrescriptionSynchronizerProvider;
    }

    /**
     * Resolves all 23 providers on every call and passes the results to newInstance. No resolved
     * value is reused between calls, so a Loader from a later get() holds whatever its providers
     * return at that moment.
     */
    @Override
    public OutboundSynchronizerRegistry.Loader get() {
        // Java evaluates these arguments left to right, so the registry is resolved before any
        // synchronizer. A provider that throws stops the remaining providers from being called,
        // and no Loader is created.
        return newInstance(registryProvider.get(), createEHRCompositionEntrySynchronizerProvider.get(), createInvoicePaymentSynchronizerProvider.get(), createInvoiceSynchronizerProvider.get(), createPatientAccountSynchronizerProvider.get(), createPatientAccountDocumentSynchronizerProvider.get(), createPatientAppointmentSynchronizerProvider.get(), createPatientEncounterSynchronizerProvider.get(), createPatientEncounterLocationTransferSynchronizerProvider.get(), createPatientPhotoSynchronizerProvider.get(), createPrescriptionSynchronizerProvider.get(), deleteInvoiceSynchronizerProvider.get(), deletePatientAccountDocumentSynchronizerProvider.get(), deletePatientPhotoSynchronizerProvider.get(), endPatientEncounterSynchronizerProvider.get(), updateEHRCompositionEntrySynchronizerProvider.get(), updateInvoiceSynchronizerProvider.get(), updatePatientAccountSynchronizerProvider.get(), updatePatientAppointmentSynchronizerProvider.get(), updatePatientEncounterSynchronizerProvider.get(), updatePatientPhotoContentSynchronizerProvider.get(), updatePatientPhotoSynchronizerProvider.get(), updatePrescriptionSynchronizerProvider.get());
    }

    /**
     * Static entry point that wraps the given providers in a new factory; unlike the registry's
     * own factory, a fresh object is returned on each call because each factory holds the
     * providers it was given.
     */
    public static OutboundSynchronizerRegistry_Loader_Factory create(Provider<OutboundSynchronizerRegistry> registryProvider, Provider<CreateEHRCompositionEntrySynchronizer> createEHRCompositionEntrySynchronizerProvider, Provider<CreateInvoicePaymentSynchronizer> createInvoicePaymentSynchronizerProvider, Provider<CreateInvoiceSynchronizer> createInvoiceSynchronizerProvider, Provider<CreatePatientAccountSynchronizer> createPatientAccountSynchronizerProvider, Provider<CreatePatientAccountDocumentSynchronizer> createPatientAccountDocumentSynchronizerProvider, Provider<CreatePatientAppointmentSynchronizer> createPatientAppointmentSynchronizerProvider, Provider<CreatePatientEncounterSynchronizer> createPatientEncounterSynchronizerProvider, Provider<CreatePatientEncounterLocationTransferSynchronizer> createPatientEncounterLocationTransferSynchronizerProvider, Provider<CreatePatientPhotoSynchronizer> createPatientPhotoSynchronizerProvider, Provider<CreatePrescriptionSynchronizer> createPrescriptionSynchronizerProvider, Provider<DeleteInvoiceSynchronizer> deleteInvoiceSynchronizerProvider, Provider<DeletePatientAccountDocumentSynchronizer> deletePatientAccountDocumentSynchronizerProvider, Provider<DeletePatientPhotoSynchronizer> deletePatientPhotoSynchronizerProvider, Provider<EndPatientEncounterSynchronizer> endPatientEncounterSynchronizerProvider, Provider<UpdateEHRCompositionEntrySynchronizer> updateEHRCompositionEntrySynchronizerProvider, Provider<UpdateInvoiceSynchronizer> updateInvoiceSynchronizerProvider, Provider<UpdatePatientAccountSynchronizer> updatePatientAccountSynchronizerProvider, Provider<UpdatePatientAppointmentSynchronizer> updatePatientAppointmentSynchronizerProvider, Provider<UpdatePatientEncounterSynchronizer> updatePatientEncounterSynchronizerProvider, Provider<UpdatePatientPhotoContentSynchronizer> updatePatientPhotoContentSynchronizerProvider, Provider<UpdatePatientPhotoSynchronizer> updatePatientPhotoSynchronizerProvider, Provider<UpdatePrescriptionSynchronizer> updatePrescriptionSynchronizerProvider) {
        return new OutboundSynchronizerRegistry_Loader_Factory(registryProvider, createEHRCompositionEntrySynchronizerProvider, createInvoicePaymentSynchronizerProvider, createInvoiceSynchronizerProvider, createPatientAccountSynchronizerProvider, createPatientAccountDocumentSynchronizerProvider, createPatientAppointmentSynchronizerProvider, createPatientEncounterSynchronizerProvider, createPatientEncounterLocationTransferSynchronizerProvider, createPatientPhotoSynchronizerProvider, createPrescriptionSynchronizerProvider, deleteInvoiceSynchronizerProvider, deletePatientAccountDocumentSynchronizerProvider, deletePatientPhotoSynchronizerProvider, endPatientEncounterSynchronizerProvider, updateEHRCompositionEntrySynchronizerProvider, updateInvoiceSynchronizerProvider, updatePatientAccountSynchronizerProvider, updatePatientAppointmentSynchronizerProvider, updatePatientEncounterSynchronizerProvider, updatePatientPhotoContentSynchronizerProvider, updatePatientPhotoSynchronizerProvider, updatePrescriptionSynchronizerProvider);
    }

    /**
     * Builds a Loader straight from already-resolved objects, bypassing the providers; get()
     * delegates here, and any code holding the objects can call it directly. Arguments go to the
     * Loader constructor in the same order: registry first, then the creates, deletes,
     * end-encounter and updates.
     */
    public static OutboundSynchronizerRegistry.Loader newInstance(OutboundSynchronizerRegistry registry, CreateEHRCompositionEntrySynchronizer createEHRCompositionEntrySynchronizer, CreateInvoicePaymentSynchronizer createInvoicePaymentSynchronizer, CreateInvoiceSynchronizer createInvoiceSynchronizer, CreatePatientAccountSynchronizer createPatientAccountSynchronizer, CreatePatientAccountDocumentSynchronizer createPatientAccountDocumentSynchronizer, CreatePatientAppointmentSynchronizer createPatientAppointmentSynchronizer, CreatePatientEncounterSynchronizer createPatientEncounterSynchronizer, CreatePatientEncounterLocationTransferSynchronizer createPatientEncounterLocationTransferSynchronizer, CreatePatientPhotoSynchronizer createPatientPhotoSynchronizer, CreatePrescriptionSynchronizer createPrescriptionSynchronizer, DeleteInvoiceSynchronizer deleteInvoiceSynchronizer, DeletePatientAccountDocumentSynchronizer deletePatientAccountDocumentSynchronizer, DeletePatientPhotoSynchronizer deletePatientPhotoSynchronizer, EndPatientEncounterSynchronizer endPatientEncounterSynchronizer, UpdateEHRCompositionEntrySynchronizer updateEHRCompositionEntrySynchronizer, UpdateInvoiceSynchronizer updateInvoiceSynchronizer, UpdatePatientAccountSynchronizer updatePatientAccountSynchronizer, UpdatePatientAppointmentSynchronizer updatePatientAppointmentSynchronizer, UpdatePatientEncounterSynchronizer updatePatientEncounterSynchronizer, UpdatePatientPhotoContentSynchronizer updatePatientPhotoContentSynchronizer, UpdatePatientPhotoSynchronizer updatePatientPhotoSynchronizer, UpdatePrescriptionSynchronizer updatePrescriptionSynchronizer) {
        return new OutboundSynchronizerRegistry.Loader(registry, createEHRCompositionEntrySynchronizer, createInvoicePaymentSynchronizer, createInvoiceSynchronizer, createPatientAccountSynchronizer, createPatientAccountDocumentSynchronizer, createPatientAppointmentSynchronizer, createPatientEncounterSynchronizer, createPatientEncounterLocationTransferSynchronizer, createPatientPhotoSynchronizer, createPrescriptionSynchronizer, deleteInvoiceSynchronizer, deletePatientAccountDocumentSynchronizer, deletePatientPhotoSynchronizer, endPatientEncounterSynchronizer, updateEHRCompositionEntrySynchronizer, updateInvoiceSynchronizer, updatePatientAccountSynchronizer, updatePatientAppointmentSynchronizer, updatePatientEncounterSynchronizer, updatePatientPhotoContentSynchronizer, updatePatientPhotoSynchronizer, updatePrescriptionSynchronizer);
    }
}
