package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.operations.CreateOrUpdateInvoiceOperation;
import com.valvovex.apps.android.cyrenix.operations.DeleteInvoiceOperation;
import com.valvovex.apps.android.cyrenix.operations.ResendConsultationSessionInvitationOperation;
import com.valvovex.apps.android.cyrenix.operations.TerminateConsultationSessionOperation;
import com.valvovex.apps.android.cyrenix.operations.TransferPatientOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdateConsultationSessionOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAppointmentOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientRecordsConsentOperation;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import java.util.Collections;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Each method builds an anonymous update or create base. It supplies the operation class, the
 * input bundle and the result parsing, plus local-storage hooks wherever supportsLocalOperation
 * returns true.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl
    implements PatientService
{
    @Override
    public Completable removeInvoice(IInvoice invoice) {
        return new ModelUpdateBase<IInvoice, IInvoice, IInvoice>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return DeleteInvoiceOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IInvoice invoice, IInvoice invoiceToDelete, APIClient client) {
                // The first parameter is unused. The invoice to delete arrives as the payload,
                // which is why removeInvoice passes the same invoice twice.
                Resource invoiceToDelete_ = IModel.Helpers.asEntity(invoiceToDelete, client);
                return DeleteInvoiceOperation.prepareInput(invoiceToDelete_);
            }

            @Override
            protected IInvoice getResultFromOutputBundle(Bundle outputBundle, APIClient client) {
                Resource invoice_ = DeleteInvoiceOperation.getResource(outputBundle, client);
                // The result is wrapped from the resource the delete operation returns, so callers
                // see the server's view of the deleted invoice.
                IInvoice invoice = new EntityBackedInvoice(invoice_);
                return invoice;
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            @Override
            protected Single<? extends Optional<? extends IInvoice>> updateInLocalStorage(
                IInvoice value,
                IInvoice invoiceToDelete,
                LocalMedicalBusinessRepository repository)
            {
                // andThen makes the Single wait until the local delete completes before emitting.
                // It then emits the invoice that was asked to be deleted, not a value read back
                // from storage.
                return
                        repository
                            .deleteInvoice(invoiceToDelete)
                            .andThen(Single.just(Optional.of(invoiceToDelete)));
            }

            @Override
            protected IInvoice convertRefreshedResourceToModel(Resource invoiceRefreshed) {
                return new EntityBackedInvoice(invoiceRefreshed);
            }

            @Override
            protected Completable writeDataToLocalStorage(
                IInvoice invoiceToDelete, IInvoice invoiceToDelete_, IInvoice invoiceDeleted,
                LocalMedicalBusinessRepository repository
            ) {
                // This removes the invoice returned by DeleteInvoiceOperation, not the one passed
                // in, so local removal follows the server's version of the record.
                return repository.removeInvoiceFromLocalStorage(invoiceDeleted);
            }

            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchInvoiceUriForClientUUID(clientUUID);
            }
        }.updateIgnoringResult(invoice, invoice);
    }

    @Override
    public Completable reRequestPatientRecords(
        IPatientRecordsConsent consent,
        Uri healthcareProviderUriIncludingTokenInPath)
    {
        // The update carries exactly one records source, set to ReadyToRequest, built from the
        // given URI. No other consent fields are part of the update.
        IPatientRecordsConsent.Default consentUpdate =
            new IPatientRecordsConsent.Default().setSources(
                Collections.<IPatientRecordsConsent.Default.RecordsSource>singletonList(
                    new IPatientRecordsConsent.Default.RecordsSource()
                        .setUri(healthcareProviderUriIncludingTokenInPath)
                        .setRetrievalStatus(IPatientRecordsConsent.RecordsSource.RetrievalStatus.ReadyToRequest)
                )
            );

        return new ModelUpdateBase<IPatientRecordsConsent, IPatientRecordsConsent, IPatientRecordsConsent>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdatePatientRecordsConsentOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IPatientRecordsConsent consent, IPatientRecordsConsent consentUpdate, APIClient client) {
                Resource consent_ = IModel.Helpers.asEntity(consent, client);
                // toUpdateEntity is used, so only the fields set on consentUpdate are sent, not a
                // full consent entity.
                return
                    UpdatePatientRecordsConsentOperation
                        .prepareInput(
                            consent_,
                            consentUpdate.toUpdateEntity(client)
                        );
            }
        }
        .updateIgnoringResult(consent, consentUpdate);
    }

    @Override
    public Single<ServiceScheduledPatientEncounterWrapper> rescheduleAppointment(
        ServicePatientAccountWrapper patientAccount,
        ServiceScheduledPatientEncounterWrapper appointmentToCancel,
        IScheduledPatientEncounter newAppointment,
        boolean createOnline)
    {
        return
            new ScheduleAppointmentCreate(createOnline) {
                @Override
                protected Single<? extends Optional<? extends IScheduledPatientEncounter>> updateInLocalStorage(
                    Null ignored,
                    Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> input,
                    LocalMedicalBusinessRepository repository)
                {
                    // The local path applies the same link as the remote path, so an offline
                    // reschedule still records which appointment it replaces. The cancelled
                    // appointment is read with unwrap() here, not through a Single.
                    IScheduledPatientEncounter inputAppointment =
                        ensureRescheduledFrom(
                            input.getValue1(),
                            appointmentToCancel.unwrap()
                        );

                    // The relinked appointment has to replace the pair's second value before
                    // calling super, otherwise the base create would store the appointment without
                    // its link.
                    input = Pair.with(input.getValue0(), inputAppointment);

                    return super.updateInLocalStorage(ignored, input, repository);
                }

                @Override
                protected Single<Optional<Bundle>> prepareInputBundleSingle(
                    Null ignored,
                    Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> input,
                    APIClient client)
                {
                    // The appointment to cancel is resolved first, then the patient account. The
                    // bundle is built only once both have emitted, and either failing fails the
                    // reschedule.
                    return
                        appointmentToCancel
                            .unwrapSingle()
                            .flatMap(new Function<IScheduledPatientEncounter, Single<Optional<Bundle>>>() {
                                @Override
                                public Single<Optional<Bundle>> apply(IScheduledPatientEncounter appointmentToCancel) throws Exception
                                {
                                    final IScheduledPatientEncounter newAppointment_ =
                                        ensureRescheduledFrom(
                                            input.getValue1(),
                                            appointmentToCancel
                                        );

                                    return
                                        input
                                            .getValue0()
                                            .unwrapSingle()
                                            .map(new Function<IPatientAccount, Optional<Bundle>>() {
                                                @Override
                                                public Optional<Bundle> apply(IPatientAccount patientAccount) throws Exception
                                                {
                                                    return Optional.of(prepareInputBundle(patientAccount, newAppointment_, client));
                                                }
                                            });
                                }
                            });
                }

                // Returns the new appointment linked to the cancelled one, copying it only when the link is missing or differs.
                private IScheduledPatientEncounter ensureRescheduledFrom(
                    IScheduledPatientEncounter newAppointment,
                    IScheduledPatientEncounter appointmentToCancel)
                {
                    // Relinks when the new appointment has no rescheduledFrom, or when it points
                    // at a URI other than the appointment being cancelled. When it already points
                    // at the right URI, the original object is returned unchanged.
                    if (
                        !(newAppointment.getRescheduledFrom() != null) ||
                        !newAppointment.getRescheduledFrom().getURI().equals(appointmentToCancel.getURI()))
                    {
                        IScheduledPatientEncounter.Default newAppointmentCopy =
                            IScheduledPatientEncounter.Default.CopyHelpers.asDefault(newAppointment);

                        // With no existing link, a fresh one is built from the cancelled
                        // appointment's URI, cancellation reason and other-reason text. With an
                        // existing link, only its URI is overwritten, so any cancellation reason
                        // already on the link is kept.
                        if (newAppointmentCopy.getRescheduledFrom() == null) {
                            newAppointmentCopy.setRescheduledFrom(
                                (IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default()
                                    .setCancellationReason(appointmentToCancel.getCancellationReason())
                                    .setCancellationReasonOther(appointmentToCancel.getCancellationReasonOther())
                                    .setURI(appointmentToCancel.getURI())
                            );
                        } else {
                            newAppointmentCopy.getRescheduledFrom().setURI(appointmentToCancel.getURI());
                        }

                        // From here on, the caller receives the Default built by asDefault rather
                        // than the object passed in.
                        newAppointment = newAppointmentCopy;
                    }
                    return newAppointment;
                }
            }
            .updateUnwrap(Pair.with(patientAccount, newAppointment))
            .map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounter());
    }

    @Override
    public Completable resendConsultationSessionInvitation(IConsultationSession consultationSession) {
        return new ModelUpdateBase<IConsultationSession, IConsultationSession, IConsultationSession>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return ResendConsultationSessionInvitationOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IConsultationSession ignored, IConsultationSession consultationSession, APIClient client) {
                Resource consultationSession_ = IModel.Helpers.asEntity(consultationSession, client);
                return ResendConsultationSessionInvitationOperation.prepareInput(consultationSession_);
            }
        }.updateIgnoringResult(consultationSession);
    }

    @Override
    public Single<ServiceScheduledPatientEncounterWrapper> scheduleAppointment(
        ServicePatientAccountWrapper patientAccount,
        IScheduledPatientEncounter appointmentToCreate,
        boolean createOnline)
    {
        // Unlike rescheduleAppointment, no rescheduledFrom link is added here, and the appointment
        // is created exactly as given.
        return
            new ScheduleAppointmentCreate(createOnline)
                .updateUnwrap(Pair.with(patientAccount, appointmentToCreate))
                .map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounter());
    }

    @Override
    public Completable terminateConsultationSession(IConsultationSession consultationSession) {
        return new ModelUpdateBase<IConsultationSession, IConsultationSession, IConsultationSession>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return TerminateConsultationSessionOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IConsultationSession ignored, IConsultationSession consultationSession, APIClient client) {
                Resource consultationSession_ = IModel.Helpers.asEntity(consultationSession, client);
                return TerminateConsultationSessionOperation.prepareInput(consultationSession_);
            }
        }.updateIgnoringResult(consultationSession);
    }

    @Override
    public Single<? extends IPatientEncounterLocationTransfer> transferPatient(
        IPatientEncounter encounter, IPatientEncounterLocationTransfer transfer)
    {
        return
            new ModelCreateBase<Pair<IPatientEncounter, IPatientEncounterLocationTransfer>, IPatientEncounterLocationTransfer>() {
                @Override
                protected Bundle prepareInputBundle(
                    Null createOrUpdate,
                    Pair<IPatientEncounter, IPatientEncounterLocationTransfer> input,
                    APIClient client)
                {
                    // Both the encounter and the transfer are converted to entities with the same
                    // client, since the operation takes them together.
                    Resource encounter_ = IModel.Helpers.asEntity(input.getValue0(), client);
                    Resource transfer_ = IModel.Helpers.asEntity(input.getValue1(), client);
                    return TransferPatientOperation.prepareInput(encounter_, transfer_, false);
                }

                @Override
                protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                    return TransferPatientOperation.class;
                }

                @Override
                protected IPatientEncounterLocationTransfer getResultFromOutputBundle(Bundle outputBundle, APIClient client) {
                    Resource transfer = TransferPatientOperation.getResource(outputBundle, client);
                    return new EntityBackedPatientEncounterLocationTransfer(transfer);
                }

                @Override
                protected boolean supportsLocalOperation() {
                    return true;
                }

                @Override
                protected Single<? extends Optional<? extends IPatientEncounterLocationTransfer>> updateInLocalStorage(
                    Null createOrUpdate,
                    Pair<IPatientEncounter, IPatientEncounterLocationTransfer> input,
                    LocalMedicalBusinessRepository repository)
                {
                    // The local transfer is keyed by the encounter's URI. The transfer model is
                    // passed as given.
                    return
                        repository
                            .transferPatient(input.getValue0().getURI(), input.getValue1())
                            .map(RxUtils.<IPatientEncounterLocationTransfer>functionWrapWithOptional());
                }

                @Override
                protected Completable writeDataToLocalStorage(
                    Null createOrUpdate,
                    Pair<IPatientEncounter, IPatientEncounterLocationTransfer> input,
                    IPatientEncounterLocationTransfer patientEncounterLocationTransferCreated,
                    LocalMedicalBusinessRepository repository)
                {
                    // The created transfer is stored under the same encounter URI used by the
                    // local path, so both paths file it in the same place.
                    return
                        repository.storePatientEncounterLocationTransfer(
                            input.getValue0().getURI(), patientEncounterLocationTransferCreated);
                }
            }
            .updateUnwrap(Pair.with(encounter, transfer));
    }

    @Override
    public Single<ServiceScheduledPatientEncounterWrapper> updateAppointment(
        ServiceScheduledPatientEncounterWrapper patientAppointment,
        final IScheduledPatientEncounter inputDataForAppointment,
        final boolean updateOnline)
    {
        return
            new UpdateBase<ServiceScheduledPatientEncounterWrapper, IScheduledPatientEncounter, IScheduledPatientEncounter>() {
                @Override
                protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                    return UpdatePatientAppointmentOperation.class;
                }

                @Override
                protected Single<Optional<Bundle>> prepareInputBundleSingle(
                    ServiceScheduledPatientEncounterWrapper patientAppointmentEntityReference,
                    IScheduledPatientEncounter patientAppointmentUpdated,
                    final APIClient client)
                {
                    // The appointment wrapper is resolved before the bundle is built. Only the
                    // fields in patientAppointmentUpdated go into the update entity.
                    return
                        patientAppointmentEntityReference
                            .unwrapSingle()
                            .map(new Function<IScheduledPatientEncounter, Optional<Bundle>>() {
                                @Override
                                public Optional<Bundle> apply(IScheduledPatientEncounter patientAppointmentEntityReference) throws Exception
                                {
                                    return
                                        Optional.of(
                                            UpdatePatientAppointmentOperation.prepareInput(
                                                IModel.Helpers.asEntity(patientAppointmentEntityReference, client),
                                                patientAppointmentUpdated.toUpdateEntity(client)
                                            )
                                        );
                                }
                            });
                }

                @Override
                protected IScheduledPatientEncounter getResultFromOutputBundle(Bundle outputBundle, APIClient client) {
                    Resource appointment = UpdatePatientAppointmentOperation.getResource(outputBundle, client);
                    return new EntityBackedScheduledPatientEncounter(appointment);
                }

                @Override
                protected boolean supportsLocalOperation() {
                    return updateOnline;
                }

                @Override
                protected Single<? extends Optional<? extends IScheduledPatientEncounter>> updateInLocalStorage(
                    ServiceScheduledPatientEncounterWrapper patientAppointment,
                    IScheduledPatientEncounter inputDataForAppointment,
                    LocalMedicalBusinessRepository repository)
                {
                    return
                        repository
                            .updatePatientAppointment(patientAppointment.unwrap(), inputDataForAppointment)
                            .map(RxUtils.<IScheduledPatientEncounter>functionWrapWithOptional());
                }

                @Override
                protected Completable writeDataToLocalStorage(
                    ServiceScheduledPatientEncounterWrapper patientAppointment,
                    IScheduledPatientEncounter inputDataForAppointment,
                    IScheduledPatientEncounter patientAppointmentUpdated,
                    LocalMedicalBusinessRepository repository)
                {
                    // The stored appointment is the one parsed from the server response, not the
                    // input data.
                    return repository.storePatientAppointment(patientAppointmentUpdated);
                }
            }
            .updateUnwrap(patientAppointment, inputDataForAppointment)
            .map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounter());
    }

    @Override
    public Completable updateConsultationSessionSetRecordingConsentGiven(IConsultationSession consultationSession) {
        // The update data type is Null because the change is fixed inside prepareInputBundle, and
        // Null.INSTANCE fills that slot.
        return new UpdateBase<IConsultationSession, Null, Null>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdateConsultationSessionOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IConsultationSession consultationSession, Null noUpdateData, APIClient client) {
                Resource consultationSession_ = IModel.Helpers.asEntity(consultationSession, client);
                // The update entity carries a single property, cyrenix.patientConsentedToRecording,
                // sent as the string "true" rather than as a boolean.
                final Resource cyrenix =
                    client.newEntity()
                        .setDataForProperty("cyrenix", "patientConsentedToRecording", String.valueOf(true));

                return UpdateConsultationSessionOperation.prepareInput(consultationSession_, cyrenix);
            }
        }
        .updateIgnoringResult(consultationSession, Null.INSTANCE);
    }

    @Override
    public Single<? extends IInvoice> updateInvoice(final CreateOrUpdateInvoiceInput invoice) {
        return new ModelUpdateBase<IInvoice, CreateOrUpdateInvoiceInput, IInvoice>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return CreateOrUpdateInvoiceOperation.class;
            }

            @Override
            protected Single<Optional<Bundle>> prepareInputBundleSingle(
                final IInvoice ignored,
                final CreateOrUpdateInvoiceInput model,
                final APIClient client)
            {
                // The invoice to update is resolved asynchronously from its reference. If that
                // Single fails, no bundle is produced and the update fails.
                return
                    model
                        .invoiceToUpdate
                        .unwrapSingle()
                        .map(new Function<IInvoice, Optional<Bundle>>() {
                            @Override
                            public Optional<Bundle> apply(IInvoice invoiceEntityReference) throws Exception
                            {
                                Resource invoiceToUpdate_ = IModel.Helpers.asEntity(invoiceEntityReference, client);
                                // The full invoiceCreateOrUpdate entity is sent via toEntity,
                                // unlike the appointment and consent updates, which send partial
                                // update entities.
                                Resource invoiceCreateOrUpdate_ = model.invoiceCreateOrUpdate.toEntity(client);
                                return Optional.of(CreateOrUpdateInvoiceOperation.prepareInputForUpdate(invoiceToUpdate_, invoiceCreateOrUpdate_));
                            }
                        });
            }

            @Override
            protected IInvoice getResultFromOutputBundle(Bundle outputBundle, APIClient client) {
                Resource invoice = CreateOrUpdateInvoiceOperation.getResource(outputBundle, client);
                return new EntityBackedInvoice(invoice);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            @Override
            protected Single<? extends Optional<? extends IInvoice>> updateInLocalStorage(
                IInvoice ignored,
                CreateOrUpdateInvoiceInput model,
                LocalMedicalBusinessRepository repository)
            {
                // The local update works from invoiceCreateOrUpdate alone. invoiceToUpdate is not
                // consulted on this path.
                return
                    repository
                        .updateInvoice(model.invoiceCreateOrUpdate)
                        .map(RxUtils.<IInvoice>functionWrapWithOptional());
            }

            @Override
            protected Completable writeDataToLocalStorage(
                IInvoice ignored,
                CreateOrUpdateInvoiceInput model,
                IInvoice invoiceUpdated,
                LocalMedicalBusinessRepository repository)
            {
                // This stores the server's returned invoice, replacing the locally updated copy.
                return repository.storeInvoice(invoiceUpdated, null);
            }

            @Override
            protected IInvoice convertRefreshedResourceToModel(Resource invoiceRefreshed) {
                return new EntityBackedInvoice(invoiceRefreshed);
            }

            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchInvoiceUriForClientUUID(clientUUID);
            }
        }.updateUnwrap(invoice);
    }

    @Override
    public Single<? extends IPatientAccount> updatePatientAccountProfile(
        IPatientAccount patientAccountEntityReference,
        IPatientAccount patientAccountProfileUpdates)
    {
        // This is the plain profile update: false, every NHDM field null and no out array, so no
        // health ID is attached or reported.
        return
            updatePatientAccountProfile(
                patientAccountEntityReference, patientAccountProfileUpdates,
                false,
                null, null, null, null, null,
                null
            );
    }

    @Override
    public Single<Pair<IPatientAccount, String>> updatePatientAccountProfileAndAttachNHDMHealthId(
        IPatientAccount patientAccountEntityReference,
        IPatientAccount patientAccountProfileUpdates,
        String nhdmSystem,
        String nhdmHealthID,
        Boolean registeredWithSMS,
        String nhdmUserType,
        Integer completenessLevel)
    {
        // Filled in by updatePatientAccountProfile with the attached health ID.
        final String[] nhdmHealthIDOut = new String[1];
        // Passing true together with the NHDM fields and the out array is what makes this the
        // attach variant of the shared update.
        return
            updatePatientAccountProfile(
                patientAccountEntityReference,
                patientAccountProfileUpdates,
                true,
                nhdmSystem,
                nhdmHealthID,
                registeredWithSMS,
                nhdmUserType,
                completenessLevel,
                nhdmHealthIDOut
            )
            .map(new Function<IPatientAccount, Pair<IPatientAccount, String>>() {
                @Override
                public Pair<IPatientAccount, String> apply(IPatientAccount patientAccountRead) throws Exception
                {
                    // This reads the array when map runs, after the profile update has emitted. If
                    // updatePatientAccountProfile never wrote slot 0, the pair's second value is
                    // null. Each call allocates its own array, so concurrent calls do not share
                    // the value.
                    return Pair.with(patientAccountRead, nhdmHealthIDOut[0]);
                }
            });
    }
}
