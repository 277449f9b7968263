/*
 * Implements the patient service for one medical practice on the device. Each public method builds
 * a short-lived anonymous subclass of an inherited fetch, create, update or collection-query base;
 * that subclass names an API operation, builds its input Bundle and turns the output Bundle into
 * an entity-backed model. Where local operation is supported, it also supplies the matching
 * LocalMedicalBusinessRepository reads and writes. Most writes of server results are gated on the
 * signed-in user's medical business URI, so records of other businesses are returned but not
 * stored. Document creation first copies or renders the file on a dedicated renderer thread,
 * reached through a replaying scheduler observable, and only then runs the base update. NDHM
 * health ID flows turn API error keys into typed OTP exceptions and pass patient tokens out
 * through one-element arrays that are filled while the result is parsed.
 */
package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import com.google.common.base.Optional;
import com.jakewharton.rx.ReplayingShare;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.HandlerExecutor;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountDocumentOperation;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountUsingNDHMHealthIdOperation;
import com.valvovex.apps.android.cyrenix.operations.EnsurePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountMessageOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import com.shockwave.pdfium.PdfiumCore;
import dagger.Lazy;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.inject.Inject;
import javax.inject.Singleton;
import org.javatuples.Pair;
import org.javatuples.Triplet;
import android.util.Log;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.operations.AddPatientEncounterPhotoOperation;
import com.valvovex.apps.android.cyrenix.operations.BeginNewPatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientPhotoContentOperation;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import io.reactivex.functions.Function;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountMessage;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.operations.CancelPatientAppointmentOperation;
import com.valvovex.apps.android.cyrenix.operations.CancelPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.CreateNDHMPatientRecordsConsentRequestOperation;
import com.valvovex.apps.android.cyrenix.operations.CreateOrUpdateInvoiceOperation;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountMessageOperation;
import com.valvovex.client.rest.Entity;
import io.reactivex.Maybe;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatient;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedReferral;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.operations.CreatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.CreateReferralOperation;
import com.valvovex.apps.android.cyrenix.operations.DeletePatientPhotoOperation;
import com.valvovex.apps.android.cyrenix.operations.EndPatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientEncountersForPatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientEncountersForPatientOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.services.Service;
import io.reactivex.functions.Consumer;
import java.util.concurrent.Callable;
import android.os.ParcelFileDescriptor;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedConsultationSession;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountDocumentContentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAppointmentsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchResourceForURIOperation;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountDocumentsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountInvoicesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountsCountOnlyOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountsOperationBase;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionType;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientEHRCompositionTypesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientNDHMHealthIDCardOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientPhotoContentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientPhotoThumbnailOperation;
import java.util.HashSet;
import java.util.Set;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountDocumentWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientWrapper;
import com.valvovex.apps.android.cyrenix.operations.CreateConsultationSessionOperation;
import com.valvovex.apps.android.cyrenix.operations.DeletePatientAccountDocumentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchNDHMPatientRecordsConsentsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientPhotosOperation;
import com.valvovex.apps.android.cyrenix.operations.LinkPatientAccountWithCyreNixUserAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.NDHMLinkEncounterAsCareContextOperation;
import com.valvovex.apps.android.cyrenix.operations.ReceiveInvoicePaymentOperation;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.operations.DeleteInvoiceOperation;
import com.valvovex.apps.android.cyrenix.operations.ResendConsultationSessionInvitationOperation;
import com.valvovex.apps.android.cyrenix.operations.TerminateConsultationSessionOperation;
import com.valvovex.apps.android.cyrenix.operations.TransferPatientOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdateConsultationSessionOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAppointmentOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientRecordsConsentOperation;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountProfileAndAttachNDHMHealthIdOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountProfileOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountProfilePhotoOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientEncounterEHRContentEntriesOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientPhotoOperation;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.operations.FetchEHRCompositionEntriesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountMessagesOperation;
import com.valvovex.apps.android.cyrenix.operations.ScheduleAppointmentOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdateReferralOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchForeignBusinessPatientAccountsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountsOperation;

/**
 * A singleton: one renderer thread and one cache cleanup per component, both started in the
 * constructor.
 *
 * Patient encounter operations. Each runs through a create or update controller that can use
 * either a remote API operation or local storage.
 *
 * Each method builds an anonymous ModelCreateBase or ModelUpdateBase that names the API client
 * operation, builds its input bundle and turns the output bundle into a model. Methods that return
 * true from supportsLocalOperation also supply the local storage hooks.
 *
 * Patient-level operations: encounter listing, prescription and referral creation, photo deletion
 * and ending an encounter. Each is built on the base query, create or update classes, which pick
 * between the API operation and local storage.
 *
 * There is one instance per application. Each method builds a short-lived anonymous fetch object
 * that reads from the local store, calls the matching API operation, and writes back to the store
 * where a write step is defined.
 *
 * Singleton, so the health ID card map lives as long as this instance and is shared by all
 * callers.
 *
 * Each method builds an anonymous subclass of a service base class. The subclass supplies the
 * operation class, the input bundle, the parsing of the output bundle and, where overridden, the
 * local storage reads and writes.
 *
 * Each method builds an anonymous update or create base. It supplies the operation class, the
 * input bundle and the result parsing, plus local-storage hooks wherever supportsLocalOperation
 * returns true.
 *
 * PatientService backed by the API client. Each update is an anonymous update-base subclass that
 * supplies the API operation, how to build its input bundle, how to read its result, and how to
 * apply the change to local storage.
 *
 * Patient-related operations (prescription and referral updates, EHR entry fetches, appointment
 * scheduling and account queries), each built on the shared fetch, create and update bases.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {

    // local cache, used to memoize fetched results
    private final Map<String, Pair<File, String>> ndhmHealthIDCardFileAndPatientTokenByPatientUriAndContentType = new HashMap<>();

    // scheduler backed by a dedicated "DocumentRenderer" handler thread, replayed to every subscriber;
    // the thread quits when the subscription is disposed
    private final Observable<Scheduler> documentRendererSchedulerObservable =
            Observable.create((ObservableEmitter<Scheduler> emitter) -> {

                // Each subscription to this upstream starts its own thread. ReplayingShare keeps a
                // single upstream subscription while any subscriber is attached and replays the
                // last scheduler to newcomers. The constructor subscribes and never disposes, so
                // one renderer thread serves every document operation of this instance, and later
                // take(1) callers get the cached scheduler at once.
                final HandlerThread handlerThread = new HandlerThread("DocumentRenderer") {

                    // Called on the new thread once its Looper exists. A Handler needs a Looper,
                    // so this is the earliest point at which the scheduler can be built and
                    // emitted.
                    @Override
                    protected void onLooperPrepared() {

                        // The subscriber may already be gone by the time the thread has started.
                        // Emitting then would hand out a scheduler that nobody will use.
                        if (!emitter.isDisposed()) {

                            // Work scheduled on this scheduler is posted to the thread's Handler,
                            // so it runs one task at a time on the single Looper thread. This
                            // keeps file copies and PDF renders from overlapping each other.
                            emitter.onNext(Schedulers.from(new HandlerExecutor(new Handler(getLooper()))));
                        }
                    }
                };
                // onLooperPrepared runs asynchronously after start, so subscribers receive the
                // scheduler some time after subscribing, not during this call.
                handlerThread.start();

                // Disposing the upstream quits the Looper. That ends the thread and drops any
                // tasks still queued on it.
                emitter.setDisposable(Disposables.fromAction(() -> handlerThread.quit()));
            })
            .compose(ReplayingShare.instance());

    /**
     * Used to resolve the active prescription document template before a prescription is created
     * or updated. It also loads the EHR metadata asset before an active-encounter fetch and
     * supplies remote EHR composition types that are merged with the locally fetched ones.
     */
    private final MedicalBusinessService medicalBusinessService;
    /**
     * Shared knowledge base for resolving prescription line display strings. It serves the
     * per-patient encounter query and the EHR entry post-fetch step; the document renderer builds
     * its own instance instead.
     */
    private final DisplayStringsKnowledgeBase kb;
    /**
     * Used in fetchDocumentContent to test-open cached PDFs, so that a cached file that does not
     * parse is deleted and downloaded again instead of being returned.
     */
    private final PdfiumCore pdfiumCore;

    /**
     * Dagger creates this once per component because of the Singleton scope. The synchronizer
     * provider and the wrapper factory arrive as Lazy, so they are built only on their first
     * get().
     */
    @Inject
    PatientServiceImpl(
            CyreNixApplication app,
            APIClientService clientService,
            LocalMedicalBusinessRepository localMedicalBusinessRepository,
            Lazy<MedicalBusinessDataSynchronizerProvider> synchronizerProviderLazy,
            MedicalBusinessService medicalBusinessService,
            Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactoryLazy) {

        // Fields used throughout this class, such as app, repository and
        // serviceModelWrapperFactory, are not declared here; they are inherited from the base,
        // which receives these arguments.
        super(
                app,
                clientService,
                localMedicalBusinessRepository,
                synchronizerProviderLazy,
                serviceModelWrapperFactoryLazy);

        // start the document renderer thread right away
        this.documentRendererSchedulerObservable.subscribe();

        this.medicalBusinessService = medicalBusinessService;
        // Built once with the application context. addPatientEncounterDocument still creates a
        // separate knowledge base for every rendered document.
        this.kb = new ContextBasedPrescriptionsKnowledgeBase(app);
        // PdfiumCore needs a context. This one instance serves every PDF validity check in
        // fetchDocumentContent.
        this.pdfiumCore = new PdfiumCore(app);

        // Clears every health ID card file left in the cache directory. The in-memory map that
        // indexes these files starts empty with each instance, so earlier files could never be
        // found by fetchPatientNDHMHealthIDCard anyway.
        File[] cacheFiles =
                Utils.getCacheDir("ndhmHealthIdCards", this.app).listFiles();
        // The result of each delete is ignored. A file that cannot be deleted simply stays on disk
        // with no entry in the map.
        for (File cacheFile: cacheFiles) cacheFile.delete();
    }

    /**
     * Marks a message as acknowledged on the server. The updated message is discarded, and the
     * caller only sees completion or an error.
     */
    @Override
    public Completable acknowledgePatientAccountMessage(IPatientAccountMessage patientAccountMessage) {

        // Only the operation class and the input bundle are supplied here. No local-storage hooks
        // and no result parsing are overridden.
        return new ModelUpdateBase<IPatientAccountMessage, IPatientAccountMessage, IPatientAccountMessage>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                return UpdatePatientAccountMessageOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(
                    IPatientAccountMessage patientAccountMessage,
                    IPatientAccountMessage patientAccountMessageUpdate,
                    APIClient tenantClient) {

                // The existing message is sent as a reference to its resource, which tells the
                // operation which message to change.
                Resource messageRes = (Resource) IModel.Helpers.asEntity(patientAccountMessage, tenantClient);
                // The update model is a fresh Default with only acknowledged set, so the entity
                // built from it carries that one change.
                Resource messageUpdateRes = patientAccountMessageUpdate.toUpdateEntity(tenantClient);

                return UpdatePatientAccountMessageOperation.prepareInput(
                        messageRes,
                        messageUpdateRes);
            }
        }.updateIgnoringResult(
                patientAccountMessage,
                new IPatientAccountMessage.Default().setAcknowledged(true));
    }

    /**
     * Finds or creates this business's patient account for a person identified by mobile number
     * and proven by a handshake token. The three inputs travel through the base as one Triplet.
     */
    @Override
    public Single<? extends IPatientAccount> acquirePatientFromHandshake(
            IMedicalBusiness medicalBusiness,
            Uri mobileNumberUri,
            String handshakeToken) {

        // Read once when the call is made. The local write compares the returned account's
        // business against this value to decide whether to store it.
        final Uri appMedicalBusinessUri = this.app.getAuthenticatedUserMedicalBusinessUri();

        // A create with no original model, given as Null. The base runs
        // EnsurePatientAccountOperation with the bundle below and parses the account from its
        // output.
        return new ModelCreateBase<Triplet<IMedicalBusiness, Uri, String>, IPatientAccount>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                return EnsurePatientAccountOperation.class;
            }

            @Override
            protected IPatientAccount getResultFromOutputBundle(
                    Bundle outputBundle,
                    APIClient tenantClient) {

                Resource patientAccountRes = EnsurePatientAccountOperation.getPatientAccount(outputBundle, tenantClient);

                return new EntityBackedPatientAccount(patientAccountRes);
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> handleServiceError(Throwable throwable) {

                // An access-denied answer means the handshake token was not accepted. It is
                // reported as EXCEPTION_ACQUIRE_PATIENT_HANDSHAKE_FAILED so callers can tell it
                // apart from other failures; every other error goes to the base handling.
                if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.AccessDenied)) {

                    return Single.error(EXCEPTION_ACQUIRE_PATIENT_HANDSHAKE_FAILED);
                }

                return super.handleServiceError(throwable);
            }

            @Override
            protected Bundle prepareInputBundle(
                    Null noOriginalModel,
                    Triplet<IMedicalBusiness, Uri, String> medicalBusinessMobileNoHandshakeTokenTriplet,
                    APIClient tenantClient) {

                // In the triplet, value0 is the medical business, value1 the mobile number URI and
                // value2 the handshake token. The operation takes the mobile number and token
                // first and the business resource last.
                Resource medicalBusinessRes =
                        (Resource) IModel.Helpers.asEntity(
                                medicalBusinessMobileNoHandshakeTokenTriplet.getValue0(),
                                tenantClient);

                return EnsurePatientAccountOperation.prepareInput(
                                medicalBusinessMobileNoHandshakeTokenTriplet.getValue1(), // mobileNumberUri
                                medicalBusinessMobileNoHandshakeTokenTriplet.getValue2(), // handshakeToken
                                medicalBusinessRes);
            }

            @Override
            protected Completable writeDataToLocalStorage(
                    Null noOriginalModel,
                    Triplet<IMedicalBusiness, Uri, String> medicalBusinessMobileNoHandshakeTokenTriplet,
                    IPatientAccount patientAccount,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {

                // The store call below is given the requested business's URI, or null when no
                // business was passed in.
                Uri medicalBusinessUri = null;
                if (medicalBusinessMobileNoHandshakeTokenTriplet.getValue0() != null) {
                    
                    medicalBusinessUri =
                            medicalBusinessMobileNoHandshakeTokenTriplet.getValue0().getURI();
                }

                // The returned account is checked only when a business was requested. If the
                // account's business differs from the signed-in one, for example an account at
                // business B while the app is signed into A, nothing is stored and the write
                // simply completes.
                if (medicalBusinessUri != null) {

                    if (!Utils.areObjectsEqual(
                            appMedicalBusinessUri,
                            patientAccount.getMedicalBusinessUri(),
                            false)) {

                        return Completable.complete();
                    }
                }

                // Reached when no business was requested, or when the account's business matches
                // the signed-in one.
                return localMedicalBusinessRepository.storePatientAccount(
                        medicalBusinessUri,
                        patientAccount);
            }
        }.updateUnwrap(Triplet.with(medicalBusiness, mobileNumberUri, handshakeToken));
    }

    /**
     * Creates a new patient account at the given business for an existing patient. If the server
     * reports that the account already exists, the caller gets EXCEPTION_PATIENT_ALREADY_ACQUIRED
     * instead of the generic error.
     */
    @Override
    public Single<? extends IPatientAccount> acquirePatientFromNetwork(
            IMedicalBusiness medicalBusiness,
            IPatientAccount patientAccount) {

        // Captured once per call and compared with the created account's business before it is
        // stored locally.
        final Uri appMedicalBusinessUri = this.app.getAuthenticatedUserMedicalBusinessUri();

        return new ModelCreateBase<Pair<IPatientAccount, IMedicalBusiness>, IPatientAccount>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                return CreatePatientAccountOperation.class;
            }

            @Override
            protected IPatientAccount getResultFromOutputBundle(
                    Bundle outputBundle,
                    APIClient tenantClient) {

                Resource patientAccountRes =
                        CreatePatientAccountOperation.getPatientAccount(outputBundle, tenantClient);

                return new EntityBackedPatientAccount(patientAccountRes);
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> handleServiceError(Throwable throwable) {

                // Only the ResourceAlreadyExists reason is translated; every other reason and
                // every non-API error goes to the base handling.
                if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.ResourceAlreadyExists)) {

                    return Single.error(EXCEPTION_PATIENT_ALREADY_ACQUIRED);
                }

                return super.handleServiceError(throwable);
            }

            @Override
            protected Bundle prepareInputBundle(
                    Null noOriginalModel,
                    Pair<IPatientAccount, IMedicalBusiness> patientAccountMedicalBusinessPair,
                    APIClient tenantClient) {

                Resource medicalBusinessRes =
                        (Resource) IModel.Helpers.asEntity(patientAccountMedicalBusinessPair.getValue1(), tenantClient);

                // Only the record number and the patient's URI are taken from the requested
                // account. Every other field of it is left out of the request.
                IPatientAccount reqPatientAccount =
                        patientAccountMedicalBusinessPair.getValue0();
                // The new account and its patient reference each get a fresh random client UUID on
                // every call, so two calls with the same input send different UUIDs.
                Entity patientAccountRes =
                        new IPatientAccount.Default()
                        .setRecordNumber(reqPatientAccount.getRecordNumber())
                        .setPatient(
                                (IPatient.Default) new IPatient.Default()
                                    .setURI(reqPatientAccount.getPatientURI())
                                    .setClientUUID(Utils.createRandomUUID()))
                        .setClientUUID(Utils.createRandomUUID())
                        .toEntity(tenantClient);

                return CreatePatientAccountOperation.prepareInput(
                                medicalBusinessRes,
                                patientAccountRes);
            }

            @Override
            protected Completable writeDataToLocalStorage(
                    Null noOriginalModel,
                    Pair<IPatientAccount, IMedicalBusiness> patientAccountMedicalBusinessPair,
                    IPatientAccount patientAccount,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {

                // Here the business URI comes from the created account rather than from the
                // request. A null URI skips the check, and the account is stored with a null
                // business URI.
                Uri medicalBusinessUri = patientAccount.getMedicalBusinessUri();
                if (medicalBusinessUri != null) {

                    if (!Utils.areObjectsEqual(
                            appMedicalBusinessUri,
                            medicalBusinessUri,
                            false)) {

                        return Completable.complete();
                    }
                }

                return localMedicalBusinessRepository.storePatientAccount(
                        medicalBusinessUri,
                        patientAccount);
            }
        }.updateUnwrap(Pair.with(patientAccount, medicalBusiness));
    }

    /**
     * Creates a patient account from an NDHM health ID, possibly over several calls. When the
     * server answers ERR_OTP_REQUIRED, the caller gets NDHMMobileOTPRequiredException carrying the
     * transaction ID that a further call sends back with the OTP. On success the account is
     * returned paired with the patient token read from the response.
     */
    @Override
    public Single<Pair<IPatientAccount, String>> acquirePatientUsingNDHMHealthId(
            IMedicalBusiness medicalBusiness,
            IPatientAccount patientAccount,
            String otp,
            String transactionId,
            Boolean forceFetch,
            String healtIdLoginPassword,
            Integer healthIdConsentPIN) {

        // Captured once per call for the business check in the local write.
        final Uri appMedicalBusinessUri = this.app.getAuthenticatedUserMedicalBusinessUri();

        // Each call has its own array, so concurrent acquisitions never share a token. The slot
        // stays null if getResultFromOutputBundle never runs for this call.
        final String[] patientToken = new String[1]; // to get patientToken out of lambda

        Single<Pair<IPatientAccount, String>> patientAccountPatientTokenPairSingle =
                new ModelCreateBase<Pair<IPatientAccount, IMedicalBusiness>, IPatientAccount>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                return CreatePatientAccountUsingNDHMHealthIdOperation.class;
            }

            // Besides parsing the account, this is the only place where the patient token is read
            // from the response.
            @Override
            protected IPatientAccount getResultFromOutputBundle(
                    Bundle outputBundle,
                    APIClient tenantClient) {

                // a side effect, since a local captured by a lambda has to be effectively final
                patientToken[0] = CreatePatientAccountUsingNDHMHealthIdOperation.getPatientToken(outputBundle);

                Resource patientAccountRes =
                        CreatePatientAccountUsingNDHMHealthIdOperation.getPatientAccount(
                                outputBundle,
                                tenantClient);

                return new EntityBackedPatientAccount(patientAccountRes);
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> handleServiceError(Throwable throwable) {

                // The server's error key picks the exception. OTP required, mobile number already
                // holding a health ID, OTP invalid and OTP expired each map to their own type; any
                // other key, or none, falls through to the base handling.
                String apiError = APIClientServiceException.getErrorKey(throwable);
                if ("ERR_OTP_REQUIRED".equals(apiError)) {

                    // Shadows the method's transactionId parameter. This is the new transaction ID
                    // the server sent in its X-NDHM-Transaction-ID header, which a follow-up call
                    // must send back together with the OTP.
                    String transactionId =
                            APIClientServiceException.getHeader(throwable, "X-NDHM-Transaction-ID");
                    // Without the header there is nothing to continue the OTP exchange with, so a
                    // plain RuntimeException is raised instead of the OTP-required exception.
                    if (transactionId == null) {

                        return Single.error(new RuntimeException(
                                "unexpected error: transactionId is not present in mobile OTP error response"));
                    }

                    String xNDHMPurposeHeader =
                            APIClientServiceException.getHeader(throwable, "X-NDHM-Purpose");
                    // Only the exact header value Registration sets the flag. A missing header, or
                    // any other purpose, gives false.
                    boolean isRegistration = "Registration".equals(xNDHMPurposeHeader);

                    return Single.error(
                            new NDHMMobileOTPRequiredException(
                                    transactionId,
                                    isRegistration));
                }

                if ("ERR_NDHM_MOBILE_NO_HAS_HEALTH_ID".equals(apiError)) {

                    // The first error parameter of the response is taken as the mobile number that
                    // already has a health ID, and is carried in the exception.
                    String mobileNumber = APIClientServiceException.getFirstErrorParameter(throwable);
                    return Single.error(new NDHMMobileOTPHasAssociatedHealthIDException(mobileNumber));
                }

                // INSTANCE is one shared exception object, so the same instance is raised for
                // every invalid OTP; the expired case below works the same way.
                if ("ERR_OTP_INVALID".equals(apiError)) {

                    return Single.error(NDHMMobileOTPIncorrectException.INSTANCE);
                }

                if ("ERR_OTP_EXPIRED".equals(apiError)) {

                    return Single.error(NDHMMobileOTPExpiredException.INSTANCE);
                }

                // Everything not matched above, including errors without an API error key, gets
                // the base handling.
                return super.handleServiceError(throwable);
            }

            @Override
            protected Bundle prepareInputBundle(
                    Null noOriginalModel,
                    Pair<IPatientAccount, IMedicalBusiness> patientAccountMedicalBusinessPair,
                    APIClient tenantClient) {

                Resource medicalBusinessRes =
                        (Resource) IModel.Helpers.asEntity(patientAccountMedicalBusinessPair.getValue1(), tenantClient);

                IPatientAccount reqPatientAccount =
                        patientAccountMedicalBusinessPair.getValue0();
                // Unlike acquirePatientFromNetwork, the whole requested account is sent as a
                // create entity, not just its record number and patient URI.
                Resource patientAccountRes = reqPatientAccount.toCreateEntity(tenantClient);

                // The OTP, transaction ID, force flag, password and consent PIN are passed through
                // unchanged from this method's parameters, captured by the anonymous class.
                return CreatePatientAccountUsingNDHMHealthIdOperation.prepareInput(
                        medicalBusinessRes,
                        patientAccountRes,
                        otp,
                        transactionId,
                        forceFetch,
                        healtIdLoginPassword,
                        healthIdConsentPIN);
            }

            @Override
            protected Completable writeDataToLocalStorage(
                    Null noOriginalModel,
                    Pair<IPatientAccount, IMedicalBusiness> patientAccountMedicalBusinessPair,
                    IPatientAccount patientAccount,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {

                // Same business check as acquirePatientFromNetwork: an account of another business
                // is returned to the caller but not stored.
                Uri medicalBusinessUri = patientAccount.getMedicalBusinessUri();
                if (medicalBusinessUri != null) {

                    if (!Utils.areObjectsEqual(
                            appMedicalBusinessUri,
                            medicalBusinessUri,
                            false)) {

                        return Completable.complete();
                    }
                }

                return localMedicalBusinessRepository.storePatientAccount(
                        medicalBusinessUri,
                        patientAccount);
            }
        }.updateUnwrap(Pair.with(patientAccount, medicalBusiness)).map(
                (IPatientAccount acquiredPatientAccount) -> {

                    // hand the patientToken to the consumer along with the account
                    return Pair.with(acquiredPatientAccount, patientToken[0]);
                });

        return patientAccountPatientTokenPairSingle;
    }

    /**
     * Attaches an existing file or file descriptor to an encounter as a document. The content is
     * first copied to a permanent file on the renderer thread, then uploaded, or added locally on
     * the local path. After a successful upload the copy moves into the document cache.
     */
    @Override
    public Single<? extends IPatientAccountDocument> addPatientEncounterAttachmentDocument(
            IPatientEncounter patientEncounter,
            CreateAttachmentDocumentInput input) {

        return new ModelCreateBase<Pair<IPatientEncounter, CreateAttachmentDocumentInput>, IPatientAccountDocument>() {

            // Per-controller state shared by the overrides below. update sets it to the permanent
            // copy, prepareInputBundle and the local hooks read it, and the success step swaps it
            // for the cache file. Because only update sets it, update must run before any of the
            // others, or they see null.
            File documentFile;

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                return CreatePatientAccountDocumentOperation.class;
            }

            // Enables the local variant, in which updateInLocalStorage below records the document
            // without the server.
            @Override
            protected boolean supportsLocalOperation() {

                return true;
            }

            // When the create collides with an existing client UUID, the document at the given URI
            // is fetched and used as the result instead of failing.
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> fetchModelOnUUIDCollision(
                    Uri patientAccountDocumentUri,
                    Pair<? extends Null, ? extends Pair<IPatientEncounter, CreateAttachmentDocumentInput>> inputPair,
                    Throwable throwable) {

                return PatientServiceImpl.this.fetchPatientAccountDocument(patientAccountDocumentUri);
            }

            @Override
            protected Bundle prepareInputBundle(
                    Null noOriginalModel,
                    Pair<IPatientEncounter, CreateAttachmentDocumentInput> patientEncounterInputPair,
                    APIClient tenantClient) {

                // An encounter backed by a server resource is sent as that resource. Otherwise
                // recoverResource yields null, and a bare resource is built from the encounter URI
                // converted to a java.net URI.
                final Resource patientEncounterRes =
                        EntityBackedPatientEncounter.recoverResource(patientEncounterInputPair.getValue0());
                return CreatePatientAccountDocumentOperation.prepareInput(
                        patientEncounterRes != null
                                ? patientEncounterRes
                                : tenantClient.newResource(Utils.uriFromUri(patientEncounterInputPair.getValue0().getURI())),
                        patientEncounterInputPair.getValue1().document.toEntity(tenantClient),
                        documentFile);
            }

            @Override
            protected IPatientAccountDocument getResultFromOutputBundle(
                    Bundle outputBundle,
                    APIClient tenantClient) {

                Resource patientAccountDocumentRes =
                        CreatePatientAccountDocumentOperation.getResource(outputBundle, tenantClient);

                return new EntityBackedPatientAccountDocument(patientAccountDocumentRes);
            }

            // After a successful upload, on the IO scheduler, the permanent copy is written into
            // the document cache under the new document's URI and then deleted. Later reads of
            // documentFile in this controller see the cache file.
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> postClientServiceUpdateSuccessTasks(
                    Optional<? extends IPatientAccountDocument> patientAccountDocumentOptional) {

                return super.postClientServiceUpdateSuccessTasks(patientAccountDocumentOptional)
                        .observeOn(Schedulers.io())
                        .flatMap(
                                (createdDocumentOptional) -> {

                                    // An empty result has nothing to cache, so the permanent copy
                                    // is left in place.
                                    if (createdDocumentOptional.isPresent()) {

                                        IPatientAccountDocument createdDocument = createdDocumentOptional.get();

                                        // move the uploaded file into the document cache and drop the original
                                        File uploadedFile = this.documentFile;
                                        // The cache helper may throw IOException. The lambda may
                                        // throw, so a failure turns the Single into an error; the
                                        // delete below then never runs and the permanent copy is
                                        // kept.
                                        this.documentFile =
                                                PatientAccountHelper.writePatientAccountDocumentToCache(
                                                        createdDocument.getURI(),
                                                        uploadedFile,
                                                        createdDocument.getFileFormat(),
                                                        app);
                                        // The result of delete is ignored; documentFile no longer
                                        // points at this file either way.
                                        uploadedFile.delete();
                                    }

                                    return Single.just(createdDocumentOptional);
                                });
            }

            @Override
            protected Completable writeDataToLocalStorage(
                    Null noOriginalModel,
                    Pair<IPatientEncounter, CreateAttachmentDocumentInput> patientEncounterInputPair,
                    IPatientAccountDocument patientAccountDocument,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {

                // The stored copy carries documentFile as its file, so the local record points at
                // the content file on the device rather than only at the server resource.
                final IPatientAccountDocument.Default respDocument =
                        IPatientAccountDocument.Default.CopyHelpers
                        .copyOf(patientAccountDocument)
                        .setFile(documentFile);                                

                // Stored under both the encounter's patient account URI and the encounter URI.
                return localMedicalBusinessRepository.storePatientAccountDocument(
                        patientEncounterInputPair.getValue0().getPatientAccountUri(),
                        patientEncounterInputPair.getValue0().getURI(),
                        respDocument);
            }
            
            // Local variant: the repository records the document against the encounter URI, with
            // the permanent copy as its content. No cache move happens on this path.
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> updateInLocalStorage(
                    Null noOriginalModel,
                    Pair<IPatientEncounter, CreateAttachmentDocumentInput> patientEncounterInputPair,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {
                
                return localMedicalBusinessRepository.addPatientEncounterDocument(
                        patientEncounterInputPair.getValue0().getURI(),
                        patientEncounterInputPair.getValue1().document,
                        documentFile)
                .map(RxUtils.functionWrapWithOptional());
            }

            // Orders the work so that the copy to a permanent file runs on the renderer thread and
            // the create starts only after it completes. super.update is invoked when this chain
            // is assembled; andThen only delays subscribing to the Single it returned until the
            // copy has finished.
            @Override
            public Single<? extends Optional<? extends IPatientAccountDocument>> update(
                    Null noOriginalModel,
                    Pair<IPatientEncounter, CreateAttachmentDocumentInput> patientEncounterInputPair) {

                // The scheduler observable never completes, so take(1) is needed to take the
                // replayed scheduler and finish.
                return PatientServiceImpl.this
                        .documentRendererSchedulerObservable
                            .take(1)
                            .flatMapCompletable(
                                (Scheduler documentRendererScheduler) -> {

                                    return Completable
                                            .fromAction(() -> {

                                                // A random UUID name under the permanent documents
                                                // path gives every attachment its own file, so
                                                // repeated attachments of the same source never
                                                // overwrite each other.
                                                this.documentFile =
                                                        new File(
                                                                Utils.getPermanentPath(app, "PatientAccountDocuments"),
                                                                UUID.randomUUID().toString());

                                                // The file descriptor wins when it is set. When fd
                                                // is null the file field is copied instead, so at
                                                // least one of them must be set.
                                                if (patientEncounterInputPair.getValue1().fd != null) {

                                                    Utils.copyFile(patientEncounterInputPair.getValue1().fd, documentFile, true);
                                                }
                                                else {

                                                    Utils.copyFile(patientEncounterInputPair.getValue1().file, documentFile, true);
                                                }
                                            })
                                            .subscribeOn(documentRendererScheduler);
                                })
                            .andThen(
                                    super.update(
                                            noOriginalModel,
                                            patientEncounterInputPair));
            }
        }.updateUnwrap(Pair.with(patientEncounter, input));
    }
    /**
     * Renders a document template to a PDF on the renderer thread, then creates it as an encounter
     * document, online or locally. On both paths the PDF then moves into the document cache.
     */
    @Override
    public Single<? extends IPatientAccountDocument> addPatientEncounterDocument(
                    IPatientEncounter encounter,
                    CreateDocumentInput input)
    {
        return new ModelCreateBase<Pair<IPatientEncounter, CreateDocumentInput>, IPatientAccountDocument>()
        {
            // Holds the rendered PDF once update has run; the local and success steps later
            // replace it with the cache file. It is null before update runs.
            File documentFile;

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass()
            {
                return CreatePatientAccountDocumentOperation.class;
            }

            @Override
            protected IPatientAccountDocument getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
            {
                Resource document = CreatePatientAccountDocumentOperation.getResource(outputBundle, apiClient);
                return new EntityBackedPatientAccountDocument(document);
            }

            @Override
            protected Bundle prepareInputBundle(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentInput> inputObject,
                            APIClient apiClient)
            {
                // An encounter that is not backed by a server resource falls back to a bare
                // resource for its URI, as in the attachment variant.
                Resource encounterResource = EntityBackedPatientEncounter.recoverResource(inputObject.getValue0());
                if (encounterResource == null) {
                    encounterResource = apiClient.newResource(Utils.uriFromUri(inputObject.getValue0().getURI()));
                }
                return CreatePatientAccountDocumentOperation.prepareInput(encounterResource,
                                                                          inputObject.getValue1().document.toEntity(apiClient),
                                                                          documentFile);
            }

            // Enables the local variant below, which adds the rendered document without the
            // server.
            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            // When the client UUID collides, the document already at that URI is fetched and used
            // as the result.
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> fetchModelOnUUIDCollision(Uri resultUri,
                            Pair<? extends Null, ? extends Pair<IPatientEncounter, CreateDocumentInput>> inputObject,
                            Throwable throwable)
            {
                return fetchPatientAccountDocument(resultUri);
            }

            // The server's document is stored as received here. Any file set on it comes from the
            // success step, not from this hook.
            @Override
            protected Completable writeDataToLocalStorage(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentInput> inputObject,
                            IPatientAccountDocument resultObject,
                            LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                return localMedicalBusinessRepository
                                .storePatientAccountDocument(inputObject.getValue0().getPatientAccountUri(),
                                                             inputObject.getValue0().getURI(),
                                                             resultObject);
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> updateInLocalStorage(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentInput> inputObject,
                            LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                // Local path: after the repository adds the document, the rendered PDF is written
                // into the document cache under the new document's URI, and the returned document
                // is pointed at that file.
                return localMedicalBusinessRepository.addPatientEncounterDocument(inputObject.getValue0().getURI(), inputObject.getValue1().document, documentFile)
                                .map(document -> {
                                    // A failed cache write is only logged. documentFile then keeps
                                    // the permanent PDF path and the document points there, so the
                                    // local create still succeeds.
                                    try {
                                        documentFile = PatientAccountHelper.writePatientAccountDocumentToCache(document.getURI(), documentFile, document.getFileFormat(), app);
                                    } catch (IOException error) {
                                        Log.e("cyrenix.log.service", "failed to write patient account document to cache", error);
                                    }

                                    document.setFile(documentFile);

                                    return Optional.of(document);
                                });
            }

            // Online path: the same cache move as the local path, run on the IO scheduler, again
            // with a failure only logged.
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> postClientServiceUpdateSuccessTasks(
                            Optional<? extends IPatientAccountDocument> resultObjectMaybe)
            {
                return super.postClientServiceUpdateSuccessTasks(resultObjectMaybe)
                                .observeOn(Schedulers.io())
                                .flatMap(resp -> {
                                    // An empty result skips the cache step and is passed on
                                    // unchanged.
                                    if (!resp.isPresent()) {
                                        return Single.just(resp);
                                    }

                                    IPatientAccountDocument resultObject = resp.get();

                                    Uri resultUri = resultObject.getURI();
                                    try {
                                        // On IOException documentFile keeps the rendered PDF's
                                        // path, which is what setFile then records.
                                        documentFile = PatientAccountHelper.writePatientAccountDocumentToCache(resultUri, documentFile, resultObject.getFileFormat(), app);
                                    } catch (IOException error) {
                                        Log.e("cyrenix.log.service", "failed to write patient account document to cache", error);
                                    }

                                    resultObject.setFile(documentFile);

                                    return Single.just(Optional.of(resultObject));
                                });
            }

            // The template is rendered to a PDF first and the base create runs after that.
            // super.update is invoked at assembly time; andThen delays only the subscription to
            // its Single.
            @Override
            public Single<? extends Optional<? extends IPatientAccountDocument>> update(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentInput> inputObject)
            {
                // The input is read once here and captured by the render action.
                final CreateDocumentInput documentJob = inputObject.getValue1();

                // render the document to a PDF on the renderer scheduler before running the create operation
                return documentRendererSchedulerObservable
                                .take(1)
                                .flatMapCompletable(documentRendererScheduler ->
                                                            Completable
                                                                            .fromAction(() -> {
                                                                                // The template's JSON content is parsed into a
                                                                                // renderable template every time a document is
                                                                                // created.
                                                                                DocumentTemplate documentTemplate = DocumentTemplate.forJson(documentJob.template.getContent());
                                                                                // The signed-in business and user URIs are read on
                                                                                // the renderer thread at render time and handed to
                                                                                // saveToPDF.
                                                                                Uri medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
                                                                                Uri principalUri = app.getAuthenticatedUserUri();
                                                                                // Images are left out of the PDF whenever the app
                                                                                // reports no internet access.
                                                                                boolean leaveOutImages = !app.isInternetAccessAvailable();
                                                                                // If the document model names a locale, the app
                                                                                // configuration is switched to it for the render and
                                                                                // the previous locale is kept for restoring. With no
                                                                                // locale, nothing is switched and originalLocale
                                                                                // stays null.
                                                                                Locale originalLocale = null;
                                                                                if (documentJob.documentModel.getLocale() != null) {
                                                                                    originalLocale = LocalesHelper.updateConfigurationLocale(documentJob.documentModel.getLocale(), app);
                                                                                }
                                                                                // A fresh knowledge base, built after any locale
                                                                                // switch and passed to the renderer in place of the
                                                                                // shared kb field.
                                                                                ContextBasedPrescriptionsKnowledgeBase knowledgeBase = new ContextBasedPrescriptionsKnowledgeBase(app);
                                                                                // saveToPDF returns the file it wrote under the
                                                                                // permanent documents path, and that file becomes
                                                                                // documentFile for the create. The null argument is
                                                                                // passed as it stands.
                                                                                documentFile = documentTemplate.saveToPDF(documentJob.template,
                                                                                                                          documentJob.documentModel,
                                                                                                                          leaveOutImages,
                                                                                                                          Utils.getPermanentPath(app, "PatientAccountDocuments"),
                                                                                                                          medicalBusinessUri,
                                                                                                                          principalUri,
                                                                                                                          null,
                                                                                                                          knowledgeBase,
                                                                                                                          app);
                                                                                // The locale is restored only when it was switched
                                                                                // above.
                                                                                if (originalLocale != null) {
                                                                                    LocalesHelper.updateConfigurationLocale(originalLocale, app);
                                                                                }
                                                                            })
                                                                            .subscribeOn(documentRendererScheduler))
                                .andThen(
                                                super.update(nothing, inputObject)
                                );
            }
        }

        .updateUnwrap(Pair.with(encounter, input));
    }

    /**
     * Creates an encounter document that points at a gallery asset instead of uploading a file. No
     * renderer thread and no file copy are involved.
     */
    @Override
    public Single<? extends IPatientAccountDocument> addPatientEncounterDocumentFromGalleryAsset(IPatientEncounter encounter, CreateDocumentFromGalleryAssetInput input)
    {
        return new ModelCreateBase<Pair<IPatientEncounter, CreateDocumentFromGalleryAssetInput>, IPatientAccountDocument>()
        {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass()
            {
                return CreatePatientAccountDocumentOperation.class;
            }

            @Override
            protected IPatientAccountDocument getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
            {
                Resource document = CreatePatientAccountDocumentOperation.getResource(outputBundle, apiClient);
                return new EntityBackedPatientAccountDocument(document);
            }

            @Override
            protected Bundle prepareInputBundle(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentFromGalleryAssetInput> inputObject,
                            APIClient apiClient)
            {
                // Same fallback to a bare encounter resource as the other document creators.
                Resource encounterResource = EntityBackedPatientEncounter.recoverResource(inputObject.getValue0());
                if (encounterResource == null) {
                    encounterResource = apiClient.newResource(Utils.uriFromUri(inputObject.getValue0().getURI()));
                }
                // The input's document model is changed in place: its content URI is set to the
                // gallery asset's URI, so the caller's input shows that change afterwards.
                CreateDocumentFromGalleryAssetInput documentToBeCreated = inputObject.getValue1();
                documentToBeCreated.document.setContentURI(inputObject.getValue1().galleryAsset.getURI());
                return CreatePatientAccountDocumentOperation.prepareInput(encounterResource,
                                                                          documentToBeCreated.document.toEntity(apiClient));
            }

            // Enables the local variant below, which links the asset through the repository.
            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> fetchModelOnUUIDCollision(Uri resultUri,
                            Pair<? extends Null, ? extends Pair<IPatientEncounter, CreateDocumentFromGalleryAssetInput>> inputObject,
                            Throwable throwable)
            {
                return fetchPatientAccountDocument(resultUri);
            }

            @Override
            protected Completable writeDataToLocalStorage(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentFromGalleryAssetInput> inputObject,
                            IPatientAccountDocument resultObject, LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                return localMedicalBusinessRepository
                                .storePatientAccountDocument(inputObject.getValue0().getPatientAccountUri(),
                                                             inputObject.getValue0().getURI(),
                                                             resultObject);
            }

            // The local variant hands both the document model and the gallery asset to the
            // repository, which ties them to the encounter URI.
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> updateInLocalStorage(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentFromGalleryAssetInput> inputObject,
                            LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                return localMedicalBusinessRepository.addPatientEncounterDocumentFromGalleryAsset(inputObject.getValue0().getURI(),
                                                                                                  inputObject.getValue1().document,
                                                                                                  inputObject.getValue1().galleryAsset)
                                .map(RxUtils.functionWrapWithOptional());
            }
        }

        .updateUnwrap(Pair.with(encounter, input));
    }

    /**
     * Adds several photos to an encounter one at a time. concatMap waits for each photo's create
     * and content step before starting the next, so results come back in input order. An empty
     * list yields an empty ArrayList.
     */
    @Override
    public Single<? extends List<? extends IPatientPhoto>> addPatientEncounterPhotos(IPatientEncounter encounter, List<? extends IPatientPhoto> photos)
    {
        // Read once per call. It is used when a photo created online has its content made
        // permanent and queued for synchronization locally.
        Uri medicalBusinessURI = app.getAuthenticatedUserMedicalBusinessUri();

        // A single Function instance is created for this call and applied to every photo in turn.
        return Observable.fromIterable(photos)
                         .concatMap(new Function<IPatientPhoto, Observable<IPatientPhoto>>() {
                             // set when the photo was created locally; its content is then already in its permanent location
                             boolean createPhotoOperationWasPerformedOffline;

                             @Override
                             public Observable<IPatientPhoto> apply(IPatientPhoto inputObject)
                             {
                                 // Gives the photo a URI and moves its snapshot to a permanent
                                 // location. A Default photo gets a URN built from its client
                                 // UUID, or a random one if it has none; other photo types keep
                                 // their URI. Content and thumbnail are then set from the
                                 // permanent snapshot.
                                 final Function<IPatientPhoto, Single<? extends IPatientPhoto>> addPhotoToPermanentLocationFunction = (final IPatientPhoto photo) ->
                                                 Single.fromCallable(() -> {
                                                     if (photo instanceof IPatientPhoto.Default) {
                                                         if (photo.getClientUUID() != null) {
                                                             ((IPatientPhoto.Default) photo).setURI(Utils.createUUIDURN(photo.getClientUUID()));
                                                         } else {
                                                             ((IPatientPhoto.Default) photo).setURI(Utils.createRandomUUIDURN());
                                                         }
                                                     }

                                                     Snapshot portraitSnapshot = Snapshot.fromPatientPhoto(photo, app);
                                                     portraitSnapshot.makePermanent(true, app);

                                                     photo.setContent(portraitSnapshot.getContent());
                                                     photo.setThumbnail(portraitSnapshot.getThumbnail());

                                                     return photo;
                                                 });

                                 // First step for each photo: create the photo record on the
                                 // encounter, online or locally.
                                 ModelCreateBase<Pair<IPatientEncounter, IPatientPhoto>, IPatientPhoto> createPatientPhotoController =
                                                 new ModelCreateBase<Pair<IPatientEncounter, IPatientPhoto>, IPatientPhoto>()
                                                 {
                                                     @Override
                                                     protected Class<? extends APIClientOperation> getAPIClientOperationClass()
                                                     {
                                                         return AddPatientEncounterPhotoOperation.class;
                                                     }

                                                     @Override
                                                     protected boolean supportsLocalOperation() {
                                                         return true;
                                                     }

                                                     // On a client UUID collision, the existing photo is
                                                     // fetched by URI and used as the result.
                                                     @Override
                                                     protected Single<? extends Optional<? extends IPatientPhoto>> fetchModelOnUUIDCollision(Uri resultUri,
                                                                     Pair<? extends Null, ? extends Pair<IPatientEncounter, IPatientPhoto>> inputObject,
                                                                     Throwable throwable)
                                                     {
                                                         return fetchPatientPhoto(resultUri);
                                                     }

                                                     @Override
                                                     protected IPatientPhoto getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
                                                     {
                                                         return AddPatientEncounterPhotoOperation.getPatientPhoto(outputBundle, apiClient);
                                                     }

                                                     @Override
                                                     protected Bundle prepareInputBundle(Null nothing,
                                                                     Pair<IPatientEncounter, IPatientPhoto> inputObject,
                                                                     APIClient apiClient)
                                                     {
                                                         // The encounter is sent as a resource reference and
                                                         // the photo model is passed as it stands; the false
                                                         // flag is passed as it stands too.
                                                         return AddPatientEncounterPhotoOperation.prepareInput((Resource) IModel.Helpers.asEntity(inputObject.getValue0(), apiClient),
                                                                                                               inputObject.getValue1(),
                                                                                                               false);
                                                     }

                                                     // Local create: the flag is set so the content step
                                                     // below skips its own local work, the photo is moved
                                                     // to permanent storage, and then it is added to the
                                                     // encounter in the repository.
                                                     @Override
                                                     protected Single<? extends Optional<? extends IPatientPhoto>> updateInLocalStorage(Null nothing,
                                                                     Pair<IPatientEncounter, IPatientPhoto> inputObject,
                                                                     LocalMedicalBusinessRepository localMedicalBusinessRepository)
                                                     {
                                                         createPhotoOperationWasPerformedOffline = true;

                                                         return Single
                                                                         .just(inputObject.getValue1())
                                                                         .flatMap(addPhotoToPermanentLocationFunction)
                                                                         .flatMap(photo -> localMedicalBusinessRepository.addPatientPhoto(inputObject.getValue0().getURI(), photo))
                                                                         .map(RxUtils.functionWrapWithOptional());
                                                     }

                                                     // After an online create, the returned photo is
                                                     // stored as a one-element list under the encounter
                                                     // URI.
                                                     @Override
                                                     protected Completable writeDataToLocalStorage(Null nothing,
                                                                     Pair<IPatientEncounter, IPatientPhoto> inputObject,
                                                                     IPatientPhoto resultObject,
                                                                     LocalMedicalBusinessRepository localMedicalBusinessRepository)
                                                     {
                                                         return localMedicalBusinessRepository
                                                                         .storePatientPhotos(inputObject.getValue0().getURI(),
                                                                                             Collections.singletonList(resultObject));
                                                     }
                                                 };

                                 // Second step for each photo: upload the content of the photo
                                 // returned by the create step, or, on the local path, make sure
                                 // its content is permanent and queued for synchronization.
                                 ModelUpdateBase<IPatientPhoto, IPatientPhoto, IPatientPhoto> updatePatientPhotoController =
                                                 new ModelUpdateBase<IPatientPhoto, IPatientPhoto, IPatientPhoto>()
                                                 {
                                                     @Override
                                                     protected Class<? extends APIClientOperation> getAPIClientOperationClass()
                                                     {
                                                         return UpdatePatientPhotoContentOperation.class;
                                                     }

                                                     @Override
                                                     protected IPatientPhoto getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
                                                     {
                                                         return UpdatePatientPhotoContentOperation.getPatientPhoto(outputBundle, apiClient);
                                                     }

                                                     // Only the new photo goes into the request; the
                                                     // current one is not used.
                                                     @Override
                                                     protected Bundle prepareInputBundle(IPatientPhoto currentObject, IPatientPhoto newObject, APIClient apiClient)
                                                     {
                                                         return UpdatePatientPhotoContentOperation.prepareInput(newObject, false);
                                                     }

                                                     // After a successful upload, the snapshot is cached
                                                     // on the IO scheduler and the photo's content and
                                                     // thumbnail are pointed at the cached files.
                                                     @Override
                                                     protected Single<? extends Optional<? extends IPatientPhoto>> postClientServiceUpdateSuccessTasks(
                                                                     Optional<? extends IPatientPhoto> resultObjectMaybe)
                                                     {
                                                         // An empty result has no snapshot to cache, so it is
                                                         // returned as it is.
                                                         if (!resultObjectMaybe.isPresent()) {
                                                             return Single.just(resultObjectMaybe);
                                                         }

                                                         return Single.just(resultObjectMaybe)
                                                                         .observeOn(Schedulers.io())
                                                                         .map(resp -> {
                                                                             IPatientPhoto resultObject = resp.get();
                                                                             Snapshot snapshot = Snapshot.fromPatientPhoto(resultObject, app);
                                                                             snapshot.cache(true, true, app);
                                                                             resultObject.setContent(snapshot.getContent());
                                                                             resultObject.setThumbnail(snapshot.getThumbnail());
                                                                             return Optional.of(resultObject);
                                                                         });
                                                     }

                                                     @Override
                                                     protected boolean supportsLocalOperation() {
                                                         return true;
                                                     }

                                                     @Override
                                                     protected Single<? extends Optional<? extends IPatientPhoto>> updateInLocalStorage(IPatientPhoto currentObject, IPatientPhoto newObject,
                                                                     LocalMedicalBusinessRepository localMedicalBusinessRepository)
                                                     {
                                                         // When the create ran locally, the photo is already
                                                         // in permanent storage and in the repository, so it
                                                         // is returned unchanged with no second write.
                                                         if (createPhotoOperationWasPerformedOffline) {
                                                             return Single.just(Optional.of(newObject));
                                                         }

                                                         // Otherwise the created photo is made permanent and
                                                         // marked for content synchronization against the
                                                         // captured business URI before being returned.
                                                         return Single.just(newObject)
                                                                            .flatMap(addPhotoToPermanentLocationFunction)
                                                                            .flatMap(newObj -> localMedicalBusinessRepository
                                                                                                            .updatePatientPhotoForContentSynchronization(newObj,
                                                                                                                                                         medicalBusinessURI)
                                                                                                            .andThen(Single.just(Optional.of(newObj))));
                                                     }

                                                     // Nothing is written after an online upload, because
                                                     // the create step already stored the photo record.
                                                     @Override
                                                     protected Completable writeDataToLocalStorage(IPatientPhoto currentObject, IPatientPhoto newObject,
                                                                     IPatientPhoto resultObject, LocalMedicalBusinessRepository localMedicalBusinessRepository)
                                                     {
                                                         return Completable.complete();
                                                     }
                                                 };

                                 // The created photo is passed as both the current and the new
                                 // model to the content step, which runs only after the create has
                                 // emitted.
                                 return createPatientPhotoController
                                                 .updateUnwrap(Pair.with(encounter, inputObject))
                                                 .<IPatientPhoto>flatMap(photo -> updatePatientPhotoController.updateUnwrap(photo, photo))
                                                 .toObservable();
                             }
                         })
                         .reduce(new ArrayList<>(), RxUtils.reducerAddToCollection());
    }

    /**
     * Starts an encounter linked to an existing appointment. Both wrappers are unwrapped before
     * the request is built, and the result is wrapped again for service callers.
     */
    @Override
    public Single<ServicePatientEncounterWrapper> beginEncounterFromAppointment(ServicePatientAccountWrapper patientAccount,
                    ServiceScheduledPatientEncounterWrapper appointment,
                    IPatientEncounter encounter)
    {
        // Captured once. The local write skips any encounter whose business is set and differs
        // from this one.
        Uri mbURI = app.getAuthenticatedUserMedicalBusinessUri();
        return new ModelCreateBase<Triplet<ServicePatientAccountWrapper, ServiceScheduledPatientEncounterWrapper, IPatientEncounter>, IPatientEncounter>()
        {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass()
            {
                return BeginNewPatientEncounterOperation.class;
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            @Override
            protected Single<? extends Optional<? extends IPatientEncounter>>
            fetchModelOnUUIDCollision(Uri resultUri,
                                      Pair<? extends Null, ? extends Triplet<ServicePatientAccountWrapper, ServiceScheduledPatientEncounterWrapper, IPatientEncounter>> inputObject,
                                      Throwable throwable)
            {
                return fetchEncounter(resultUri);
            }

            @Override
            protected IPatientEncounter getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient)
            {
                Resource encounter = BeginNewPatientEncounterOperation.getPatientEncounter(outputBundle, apiClient);
                return new EntityBackedPatientEncounter(encounter);
            }

            // Waits for both the account and the appointment to unwrap, then builds the request
            // from the two.
            @Override
            protected Single<Optional<Bundle>> prepareInputBundleSingle(Null nothing,
                            Triplet<ServicePatientAccountWrapper, ServiceScheduledPatientEncounterWrapper, IPatientEncounter> inputObject,
                            APIClient apiClient)
            {
                return inputObject.getValue0().unwrapSingle().zipWith(inputObject.getValue1().unwrapSingle(), (patientAccountInner, appointmentInner) -> {
                    IPatientEncounter.Default encounterCopy = IPatientEncounter.Default.CopyHelpers.copyOf(inputObject.getValue2());
                    // copyOf gives null when no encounter was passed in. A new Default with a
                    // random client UUID is used then, so the server always receives an encounter
                    // entity.
                    if (encounterCopy == null) {
                        encounterCopy = (IPatientEncounter.Default) new IPatientEncounter.Default().setClientUUID(Utils.createRandomUUID());
                    }

                    // Only the appointment's URI is linked, through a new Default that holds just
                    // that URI.
                    encounterCopy.setFromAppointment((IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default().setURI(appointmentInner.getURI()));

                    return Optional.of(BeginNewPatientEncounterOperation.prepareInput((Resource) IModel.Helpers.asEntity(patientAccountInner, apiClient),
                                    encounterCopy.toCreateEntity(apiClient)));
                });
            }

            // Local begin: a copy of the given encounter is tied to the account and appointment
            // URIs and is given a new random client UUID, replacing any it already had.
            @Override
            protected Single<? extends Optional<? extends IPatientEncounter>> updateInLocalStorage(Null nothing,
                            Triplet<ServicePatientAccountWrapper, ServiceScheduledPatientEncounterWrapper, IPatientEncounter> inputObject,
                            LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                IPatientEncounter.Default encounter = IPatientEncounter.Default.CopyHelpers.copyOf(inputObject.getValue2());

                encounter.setPatientAccountUri(inputObject.getValue0().unwrap().getURI())
                                .setFromAppointment((IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default()
                                                .setURI(inputObject.getValue1().unwrap().getURI()))
                                .setClientUUID(Utils.createRandomUUID());

                return localMedicalBusinessRepository.createPatientEncounter(encounter)
                                .map(RxUtils.functionWrapWithOptional());
            }

            // Stores the server's encounter under the unwrapped account's URI.
            @Override
            protected Completable writeDataToLocalStorage(Null nothing,
                            Triplet<ServicePatientAccountWrapper, ServiceScheduledPatientEncounterWrapper, IPatientEncounter> inputObject,
                            IPatientEncounter resultObject, LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                // If the account wrapper yields nothing, flatMapCompletable on the empty Maybe
                // completes without storing anything.
                return inputObject.getValue0().unwrapMaybe().flatMapCompletable(account -> {
                    if (resultObject.getMedicalBusinessUri() != null &&
                                    !Utils.areObjectsEqual(mbURI, resultObject.getMedicalBusinessUri(), false)) {
                        // this encounter belongs to another medical business; do not store it
                        return Completable.complete();
                    }

                    return localMedicalBusinessRepository.storePatientEncounterForBeginNew(resultObject, account.getURI());
                });
            }
        }

        .updateUnwrap(Triplet.with(patientAccount, appointment, encounter))
        .map(serviceModelWrapperFactory.get().functionWrapPatientEncounter());
    }

  /**
   * Starts a new encounter for an account without an appointment. The encounter argument may be
   * null, in which case the request carries no encounter entity.
   */
  @Override
  public Single<ServicePatientEncounterWrapper> beginNewPatientEncounter(
      ServicePatientAccountWrapper pa, IPatientEncounter encounter) {
    Uri loggedInBusinessURI = app.getAuthenticatedUserMedicalBusinessUri();
    return new ModelCreateBase<Pair<ServicePatientAccountWrapper,
        IPatientEncounter>, IPatientEncounter>() {
      @Override
      protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
        return BeginNewPatientEncounterOperation.class;
      }

      @Override
      protected boolean supportsLocalOperation() {
        return true;
      }

      @Override
      protected Single<? extends Optional<? extends IPatientEncounter>>
      fetchModelOnUUIDCollision(Uri uuidCollisionModelURI, Pair<? extends
          Null, ? extends Pair<ServicePatientAccountWrapper,
          IPatientEncounter>> input, Throwable uuidCollisionException) {
        return fetchEncounter(uuidCollisionModelURI);
      }

      @Override
      protected IPatientEncounter getResultFromOutputBundle(Bundle outBundle,
          APIClient apiClient) {
        Resource encResource = BeginNewPatientEncounterOperation
            .getPatientEncounter(outBundle, apiClient);

        return new EntityBackedPatientEncounter(encResource);
      }

      // Unwraps the account first, then sends it as a resource together with the encounter's
      // create entity, or null when no encounter was given.
      @Override
      protected Single<Optional<Bundle>> prepareInputBundleSingle(Null
          nullInput, Pair<ServicePatientAccountWrapper, IPatientEncounter>
          input, APIClient apiClient) {
        return
            input.getValue0().unwrapSingle().map(pa ->
                Optional.of(BeginNewPatientEncounterOperation.prepareInput(
              Resource.class.cast(IModel.Helpers.asEntity(pa, apiClient)),
              input.getValue1() == null ? null : input.getValue1()
                  .toCreateEntity(apiClient))));
      }

      // Local begin: a copy of the encounter with the account URI set. Unlike
      // beginEncounterFromAppointment, no new client UUID is assigned, so the one given is kept.
      @Override
      protected Single<? extends Optional<? extends IPatientEncounter>>
      updateInLocalStorage(Null nullInput,
          Pair<ServicePatientAccountWrapper, IPatientEncounter> input,
          LocalMedicalBusinessRepository localStorage) {

        IPatientEncounter.Default defaultEncounter =
            IPatientEncounter.Default.CopyHelpers.copyOf(input.getValue1());

        defaultEncounter.setPatientAccountUri(input.getValue0().unwrap()
            .getURI());

        return localStorage.createPatientEncounter(defaultEncounter)
            .map(RxUtils.functionWrapWithOptional());
      }

      // Same business check and the same empty-Maybe behaviour as beginEncounterFromAppointment.
      @Override
      protected Completable writeDataToLocalStorage(Null nullInput,
          Pair<ServicePatientAccountWrapper, IPatientEncounter> input,
          IPatientEncounter encounter, LocalMedicalBusinessRepository localStorage) {

        return input.getValue0().unwrapMaybe().flatMapCompletable(pa -> {
          // Encounters of other businesses are not kept locally.
          if (encounter.getMedicalBusinessUri() != null
              && !Utils.areObjectsEqual(loggedInBusinessURI,
              encounter.getMedicalBusinessUri(), false)) {
            return Completable.complete();
          }

          return localStorage.storePatientEncounterForBeginNew(encounter,
              pa.getURI());
        });
      }
    }.updateUnwrap(Pair.with(pa, encounter))
        .map(serviceModelWrapperFactory.get().functionWrapPatientEncounter());
  }

  /**
   * Cancels an appointment after unwrapping its wrapper. allowLocalStorage decides whether the
   * local variant is available, and the result is wrapped again.
   */
  @Override
  public Single<ServiceScheduledPatientEncounterWrapper> cancelAppointment(
      ServiceScheduledPatientEncounterWrapper wrappedAppointment,
      IScheduledPatientEncounter input, boolean allowLocalStorage) {

    // The update base is built only after the appointment has been unwrapped, so a failing unwrap
    // means no request is ever made.
    return wrappedAppointment.unwrapSingle().flatMap(appointment ->
        new ModelUpdateBase<IScheduledPatientEncounter,
            IScheduledPatientEncounter, IScheduledPatientEncounter>() {

          @Override
          protected Class<? extends APIClientOperation>
          getAPIClientOperationClass() {
            return CancelPatientAppointmentOperation.class;
          }

          @Override
          protected boolean supportsLocalOperation() {
            return allowLocalStorage;
          }

          @Override
          protected IScheduledPatientEncounter
          getResultFromOutputBundle(Bundle bundle, APIClient apiClient) {
            return new EntityBackedScheduledPatientEncounter(
                CancelPatientAppointmentOperation.getAppointment(bundle, apiClient));
          }

          // A null cancellation input sends null as the update entity; otherwise its update entity
          // carries the cancellation details.
          @Override
          protected Bundle prepareInputBundle(IScheduledPatientEncounter
              appointment, IScheduledPatientEncounter input, APIClient
              apiClient) {
            return CancelPatientAppointmentOperation
                .prepareInput(Resource.class.cast(IModel.Helpers.asEntity(appointment, apiClient)),
                    input == null ? null : input.toUpdateEntity(apiClient));
          }

          // Local variant: the repository cancels the stored appointment with the given input.
          @Override
          protected Single<? extends Optional<? extends
              IScheduledPatientEncounter>>
          updateInLocalStorage(IScheduledPatientEncounter appointment,
              IScheduledPatientEncounter input, LocalMedicalBusinessRepository
              localStorage) {
            return localStorage.cancelPatientAppointment(appointment, input)
                .map(RxUtils.functionWrapWithOptional());
          }

          // After an online cancel, the server's appointment is stored, replacing the local copy.
          @Override
          protected Completable writeDataToLocalStorage(
              IScheduledPatientEncounter original,
              IScheduledPatientEncounter input, IScheduledPatientEncounter
              updated, LocalMedicalBusinessRepository localStorage) {
            return localStorage.storePatientAppointment(updated);
          }
        }.updateUnwrap(appointment, input)
            .map(serviceModelWrapperFactory.get()
                .functionWrapScheduledPatientEncounter()));
  }

  /**
   * Cancels a prescription, online or locally. updateUnwrap gets only one model;
   * prepareInputBundle and updateInLocalStorage read it from their second parameter.
   */
  @Override
  public Single<? extends IPrescription> cancelPrescription(
      IPrescription prescription) {
    return new ModelUpdateBase<IPrescription, IPrescription, IPrescription>() {

      // Turns a refreshed server resource back into a prescription model for the base.
      @Override
      protected IPrescription convertRefreshedResourceToModel(Resource
          refreshedResource) {
        return new EntityBackedPrescription(refreshedResource);
      }

      @Override
      protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
        return CancelPrescriptionOperation.class;
      }

      // Lets the base find the server URI of a prescription known only by its client UUID, through
      // the local repository.
      @Override
      protected Maybe<Uri> getModelUriForClientUUID(String uuid,
          LocalMedicalBusinessRepository localStorage) {
        return localStorage.fetchPrescriptionUriForClientUUID(uuid);
      }

      @Override
      protected IPrescription getResultFromOutputBundle(Bundle bundle,
          APIClient apiClient) {
        Resource p = CancelPrescriptionOperation.getPrescription(bundle,
            apiClient);
        return new EntityBackedPrescription(p);
      }

      // The input prescription is sent as a full resource. The true flag is passed as it stands.
      @Override
      protected Bundle prepareInputBundle(IPrescription prescription, IPrescription input,
                                          APIClient apiClient) {
        return CancelPrescriptionOperation.prepareInput(Resource.class.cast
            (input.toEntity(apiClient)), true);
      }

      @Override
      protected Single<? extends Optional<? extends IPrescription>>
      updateInLocalStorage(IPrescription prescription, IPrescription input,
          LocalMedicalBusinessRepository localStorage) {
        return localStorage.cancelPrescription(input).map(RxUtils
            .functionWrapWithOptional());
      }

      // The updated prescription is stored under the URI of its own encounter.
      @Override
      protected Completable writeDataToLocalStorage(IPrescription original,
          IPrescription input, IPrescription updated,
          LocalMedicalBusinessRepository localStorage) {
        return localStorage.storePrescription(updated, updated.getEncounter()
            .getURI());
      }

      @Override
      protected boolean supportsLocalOperation() {
        return true;
      }
    }.updateUnwrap(prescription);
  }

  /**
   * Creates an invoice for an encounter, online or locally.
   */
  @Override
  public Single<? extends IInvoice> createInvoice(CreateOrUpdateInvoiceInput
      input) {
    return new
        ModelCreateBase<CreateOrUpdateInvoiceInput, IInvoice>() {
          @Override
          protected Class<? extends APIClientOperation>
          getAPIClientOperationClass() {
            return CreateOrUpdateInvoiceOperation.class;
          }

          @Override
          protected boolean supportsLocalOperation() {
            return true;
          }

          @Override
          protected IInvoice
          getResultFromOutputBundle(Bundle outBundle, APIClient
              apiClient) {
            Resource invoiceResource = CreateOrUpdateInvoiceOperation.
                getResource(outBundle, apiClient);

            return new EntityBackedInvoice(invoiceResource);
          }

          // Sends the encounter as a resource reference and the invoice model as an entity.
          @Override
          protected Bundle prepareInputBundle(Null aVoid,
                                              CreateOrUpdateInvoiceInput
                                                  input, APIClient
                                                  apiClient) {
            return CreateOrUpdateInvoiceOperation.prepareInputForCreate(Resource.class.cast
                (IModel.Helpers.asEntity(input.encounter, apiClient)),
                input.invoiceCreateOrUpdate.toEntity(apiClient));
          }

          @Override
          protected Single<? extends Optional<? extends IInvoice>>
          updateInLocalStorage(Null nullInput, CreateOrUpdateInvoiceInput
              input, LocalMedicalBusinessRepository localStorage) {

            // The local create needs the encounter. A missing one throws directly from this hook
            // instead of being returned as Single.error.
            if(input.encounter == null) {
              throw new IllegalArgumentException("encounter is required");
            }

            // The invoice is taken as a Default and given a copy of the encounter before it is
            // created in the repository.
            IInvoice.Default defInvoice = IInvoice.Default.CopyHelpers
                .asDefault(input.invoiceCreateOrUpdate);

            defInvoice.setEncounter(IPatientEncounter.Default.CopyHelpers
                .copyOf(input.encounter));

            return localStorage.createInvoice(defInvoice)
                .map(RxUtils.functionWrapWithOptional());
          }

          // Stores the server's invoice under the input encounter's URI.
          @Override
          protected Completable writeDataToLocalStorage(Null aVoid,
              CreateOrUpdateInvoiceInput input,
              IInvoice invoice,
              LocalMedicalBusinessRepository localStorage) {
            return localStorage.storeInvoice(invoice, input.encounter.getURI());
          }
        }.updateUnwrap(input);
  }

  /**
   * Each call returns a new query. It has no search term and no related person until its setters
   * are called.
   */
  @Override
  public ForeignBusinessPatientAccountsQuery createForeignBusinessPatientAccountsQuery() {
    return new ForeignBusinessPatientAccountsQueryImpl();
  }

  /**
   * Requests NDHM patient-record consent for an account. Only the operation, input and result
   * parsing are supplied, with no local-storage hooks. A null consent is replaced by an empty
   * Default.
   */
  @Override
  public Single<? extends IPatientRecordsConsent> createNDHMPatientRecordConsentRequest(
      ServicePatientAccountWrapper wrappedPatientAccount,
      IPatientRecordsConsent consent) {
    return new
        ModelCreateBase<IPatientRecordsConsent,
        IPatientRecordsConsent>() {
          @Override
          protected Class<? extends APIClientOperation>
          getAPIClientOperationClass() {
            return CreateNDHMPatientRecordsConsentRequestOperation.class;
          }

          @Override
          protected IPatientRecordsConsent getResultFromOutputBundle(
              Bundle outBundle, APIClient apiClient) {
            Entity prConsent = CreateNDHMPatientRecordsConsentRequestOperation
                .getPatientRecordsConsent(outBundle, apiClient);
            return new EntityBackedPatientRecordsConsent(prConsent);
          }

          // The account wrapper is unwrapped before the request is built from it and from the
          // consent's create entity.
          @Override
          protected Single<Optional<Bundle>>
          prepareInputBundleSingle(Null nullInput, IPatientRecordsConsent
              consent, APIClient apiClient) {
            return wrappedPatientAccount.unwrapSingle().map(pa -> Optional
                .of(CreateNDHMPatientRecordsConsentRequestOperation
                  .prepareInput(Resource.class.cast(IModel.Helpers.asEntity(pa, apiClient)),
                      consent.toCreateEntity(apiClient))));
          }
        }.updateUnwrap(consent == null ? new IPatientRecordsConsent.Default() : consent);
  }

  /**
   * Each call returns a new, independent query whose setters reset only its own paging.
   */
  @Override
  public PatientAccountsQuery createPatientAccountsQuery(Uri businessUri,
      Uri afterURI, int totalLimit, PatientAccountsQuery.Filter filter,
      boolean createEncounter, boolean activeEncounterInfoOnly, boolean forceDownload) {
    return new PatientAccountsQueryImpl(businessUri, afterURI,
        totalLimit, filter, createEncounter, activeEncounterInfoOnly, forceDownload);
  }

  /**
   * Creates a patient account at a business, online or, for the signed-in business only, locally.
   */
  @Override
  public Single<? extends IPatientAccount> createPatientAccount(
      IMedicalBusiness patientsMedicalBusiness, IPatientAccount input) {

    Uri loggedInBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

    // A null business means the signed-in user's business.
    IMedicalBusiness targetMedicalBusiness =
        Utils.defaultValue(patientsMedicalBusiness, app.getAuthenticatedUserMedicalBusiness());

    return new ModelCreateBase<IPatientAccount, IPatientAccount>() {

      @Override
      protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
        return CreatePatientAccountOperation.class;
      }

      @Override
      protected boolean supportsLocalOperation() {
        return true;
      }

      // On a client UUID collision, the existing account is fetched by URI and used as the result.
      @Override
      protected Single<? extends Optional<? extends IPatientAccount>> fetchModelOnUUIDCollision(
          Uri uuidCollisionModelURI, Pair<? extends Null, ? extends IPatientAccount> input,
          Throwable uuidCollisionException) {
        return fetchPatientAccountForUri(uuidCollisionModelURI);
      }

      @Override
      protected IPatientAccount getResultFromOutputBundle(
          Bundle outBundle, APIClient apiClient) {

        Resource patientAccountResource = CreatePatientAccountOperation
            .getPatientAccount(outBundle, apiClient);

        return new EntityBackedPatientAccount(patientAccountResource);
      }

      @Override
      protected Bundle prepareInputBundle(Null nullInput,
          IPatientAccount input, APIClient apiClient) {

        // The account is normalized by preparePatientAccount before it becomes a create entity.
        Entity createPatientAccountEntity = preparePatientAccount(input)
            .toCreateEntity(apiClient);

        return CreatePatientAccountOperation.prepareInput(Resource.class.cast(IModel.Helpers.asEntity(
            targetMedicalBusiness, apiClient)), createPatientAccountEntity);
      }

      // Offline creation works only for the signed-in business. For any other target the Single
      // fails with EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT and nothing is
      // written.
      @Override
      protected Single<? extends Optional<? extends IPatientAccount>> updateInLocalStorage(
          Null aVoid, IPatientAccount input, LocalMedicalBusinessRepository localStorage) {

        if (!Utils.areObjectsEqual(loggedInBusinessUri,
            targetMedicalBusiness.getURI(), false)) {
          return Single.error(EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT);
        }

        return localStorage.createPatientAccount(targetMedicalBusiness
            .getURI(), preparePatientAccount(input)).map(RxUtils
            .functionWrapWithOptional());
      }

      // Copies the input so the caller's object is untouched, clears the active encounter, and
      // rebuilds the patient's full name from its parts and the address description from its
      // fields. The copy must have a patient, since its name is set without a null check.
      private
      IPatientAccount.Default preparePatientAccount(IPatientAccount input) {
        IPatientAccount.Default defaultPatientAccount =
            IPatientAccount.Default.CopyHelpers.copyOf(input);

        defaultPatientAccount.setActiveEncounter(null);

        IPatient.Default patient =
            (IPatient.Default) defaultPatientAccount.getPatient();

        patient.setName(UserHelper.makeFullnameString(patient));

        IPostalAddress.Default address = patient.getAddress();

        // Accounts without an address skip the description step.
        if(address != null) {
          address.setDescription(UserHelper.makeAddressString(address, false, app));
        }

        return defaultPatientAccount;
      }

      // The created account is stored unless it names a business other than the signed-in one.
      // With no business URI, it is stored with null.
      @Override
      protected Completable writeDataToLocalStorage(Null aVoid,
          IPatientAccount input, IPatientAccount patientAccount,
          LocalMedicalBusinessRepository localStorage) {

        Uri patientsMedicalBusinessUri = patientAccount.getMedicalBusinessUri();
        if (patientAccount.getMedicalBusinessUri() != null &&
            !Utils.areObjectsEqual(loggedInBusinessUri,
                patientsMedicalBusinessUri, false)) {
          return Completable.complete();
        }

        return localStorage.storePatientAccount(
            patientsMedicalBusinessUri, patientAccount);
      }
    }.updateUnwrap(input);
  }

  /**
   * Builds a paged query over an account's messages; it supplies no local-storage hooks.
   */
  @Override
  public PatientAccountMessagesQuery
  createPatientAccountMessagesQuery(IPatientAccount input) {
    return new PatientAccountMessagesQueryImpl(input);
  }

  /**
   * Posts a new message on a patient account. No local-storage hooks are supplied, and the
   * server's message is returned.
   */
  @Override
  public Single<? extends IPatientAccountMessage> createPatientAccountMessage(
      IPatientAccount patientAccount, IPatientAccountMessage input) {
    return new ModelCreateBase<IPatientAccountMessage,
        IPatientAccountMessage>() {

      @Override
      protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
        return CreatePatientAccountMessageOperation.class;
      }

      @Override
      protected IPatientAccountMessage getResultFromOutputBundle(
          Bundle outBundle, APIClient apiClient) {
        return new EntityBackedPatientAccountMessage(
            CreatePatientAccountMessageOperation.getPatientAccountMessage(
                outBundle, apiClient));
      }

      // The account is referenced as a resource and the new message sent as a create entity.
      @Override
      protected Bundle prepareInputBundle(Null nullInput,
          IPatientAccountMessage input, APIClient apiClient) {
        return CreatePatientAccountMessageOperation.prepareInput(Resource
            .class.cast(IModel.Helpers.asEntity(patientAccount, apiClient)), input
            .toCreateEntity(apiClient));
      }
    }.updateUnwrap(input);
  }

    /**
     * Pages through a patient's encounters from local storage or the server. Display strings of
     * prescription lines are resolved on every server page.
     */
    @Override
    public Service.CollectionQuery<IPatient, IPatientEncounter> createPatientEncounterQuery(IPatient patient) {
        // Captured when the query is created, not per page. A null business makes every local page
        // and count fail with UnsupportedOperationException.
        final Uri medicalBusinessUri = this.app.getAuthenticatedUserMedicalBusinessUri();
        return new ModelCollectionQueryWithSingleModelInputBase<IPatient,IPatientEncounter>(patient) {
            @Override
            protected CollectionQueryWithSingleModelInputFetchBase<IPatient,IPatientEncounter> createFetch() {
                return new CollectionQueryWithSingleModelInputFetchBase<IPatient,IPatientEncounter>() {
                    @Override
                    protected boolean supportsLocalStorage() {
                        return true;
                    }

                    // Turns a refreshed server resource back into a patient before the pages are
                    // fetched.
                    @Override
                    protected IPatient preFetchConvertRefreshedResourceToModel(Resource refreshed) {
                        return new EntityBackedPatient(refreshed);
                    }

                    // Local pages are read by offset and limit within the captured business. The
                    // false argument is passed as it stands.
                    @Override
                    protected Single<? extends List<? extends IPatientEncounter>> fetchOnePageFromLocalStorage(IPatient patient, int offset, int limit, LocalMedicalBusinessRepository repository) {
                        if (medicalBusinessUri == null) {
                            return Single.error(new UnsupportedOperationException("medical business URI is null"));
                        }
                        return repository.fetchPatientEncounters(medicalBusinessUri, patient.getURI(), false, offset, limit);
                    }

                    @Override
                    protected Single<Integer> fetchTotalCountFromLocalStorage(IPatient patient, LocalMedicalBusinessRepository repository) {
                        if (medicalBusinessUri == null) {
                            return Single.error(new UnsupportedOperationException("medical business URI is null"));
                        }
                        return repository.fetchPatientEncounterCount(medicalBusinessUri, patient.getURI(), false);
                    }

                    @Override
                    protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                        return FetchPatientEncountersForPatientOperation.class;
                    }

                    // The first server page is requested by patient only; pageSize is not passed
                    // to the operation.
                    @Override
                    protected Bundle prepareInputBundleForInitialPage(IPatient patient, int pageSize, APIClient client) {
                        return FetchPatientEncountersForPatientOperation.prepareInput((Resource) IModel.Helpers.asEntity(patient, client), null);
                    }

                    // Later pages are addressed only by the next URI from the previous response.
                    @Override
                    protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient client) {
                        return FetchPatientEncountersForPatientOperation.prepareInput(null, nextUri);
                    }

                    // Each prescription line of each encounter on the page is resolved with the
                    // shared kb and the user's preferred locale. Encounters without prescriptions
                    // and prescriptions without lines are skipped.
                    @Override
                    protected List<? extends IPatientEncounter> getModelsFromResponseBundle(Bundle response, APIClient client) {
                        List<EntityBackedPatientEncounter> encounters = EntityBackedPatientEncounter.encountersForEntities(
                                FetchPatientEncountersForPatientOperation.getPatientEncounters(response, client));

                        if (!Utils.isEmptyList(encounters)) {
                            // The preferred locale is looked up once per response, and only when
                            // the response holds encounters.
                            final Locale locale = PreferencesHelper.getPreferredLocale(app);
                            for (IPatientEncounter pe : encounters) {
                                if (!Utils.isEmptyList(pe.getPrescriptions())) {
                                    for (IPrescription prescription : pe.getPrescriptions()) {
                                        if (!Utils.isEmptyList(prescription.getLines())) {
                                            for (IPrescriptionLine line : prescription.getLines()) {
                                                line.resolveITS(kb, locale, app);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        return encounters;
                    }

                    @Override
                    protected Uri getNextUriFromResponseBundle(Bundle response) {
                        return FetchPatientEncountersForPatientOperation.getNextUri(response);
                    }

                    @Override
                    protected int getTotalCountFromResponseBundle(Bundle response) {
                        return FetchPatientEncountersForPatientOperation.getTotalCount(response);
                    }
                };
            }
        };
    }

    /**
     * Pages through an account's encounters; limitToPage is handed to the base.
     */
    @Override
    public Service.CollectionQuery<IPatientAccount, IPatientEncounter> createPatientEncounterQuery(IPatientAccount patientAccount, Integer limitToPage) {
        return new ModelCollectionQueryWithSingleModelInputBase<IPatientAccount, IPatientEncounter>(patientAccount, limitToPage) {
            @Override
            protected CollectionQueryWithSingleModelInputFetchBase<IPatientAccount, IPatientEncounter> createFetch() {
                return new CollectionQueryWithSingleModelInputFetchBase<IPatientAccount, IPatientEncounter>() {
                    @Override
                    protected boolean supportsLocalStorage() {
                        return true;
                    }

                    @Override
                    protected IPatientAccount preFetchConvertRefreshedResourceToModel(Resource refreshed) {
                        return new EntityBackedPatientAccount(refreshed);
                    }

                    // Local pages are read by account URI with offset and limit. The false
                    // argument is passed as it stands.
                    @Override
                    protected Single<? extends List<? extends IPatientEncounter>> fetchOnePageFromLocalStorage(IPatientAccount account, int offset, int limit, LocalMedicalBusinessRepository repository) {
                        return repository.fetchPatientEncounters(account.getURI(), false, offset, limit);
                    }

                    @Override
                    protected Single<Integer> fetchTotalCountFromLocalStorage(IPatientAccount account, LocalMedicalBusinessRepository repository) {
                        return repository.fetchPatientEncounterCount(account.getURI(), false);
                    }

                    @Override
                    protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                        return FetchPatientEncountersForPatientAccountOperation.class;
                    }

                    // Unlike the per-patient query, the first server request here carries the page
                    // size.
                    @Override
                    protected Bundle prepareInputBundleForInitialPage(IPatientAccount account, int pageSize, APIClient client) {
                        return FetchPatientEncountersForPatientAccountOperation.prepareInput((Resource) IModel.Helpers.asEntity(account, client), false, pageSize, null);
                    }

                    @Override
                    protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient client) {
                        return FetchPatientEncountersForPatientAccountOperation.prepareInput(null, false, null, nextUri);
                    }

                    // No prescription line resolution is done on this query's pages.
                    @Override
                    protected List<? extends IPatientEncounter> getModelsFromResponseBundle(Bundle response, APIClient client) {
                        return EntityBackedPatientEncounter.encountersForEntities(FetchPatientEncountersForPatientAccountOperation.getPatientEncounters(response, client));
                    }

                    @Override
                    protected Uri getNextUriFromResponseBundle(Bundle response) {
                        return FetchPatientEncountersForPatientAccountOperation.getNextUri(response);
                    }

                    @Override
                    protected int getTotalCountFromResponseBundle(Bundle response) {
                        return FetchPatientEncountersForPatientAccountOperation.getTotalCount(response);
                    }
                };
            }
        };
    }

    /**
     * Creates a prescription, online or locally. It fills in the active prescription template when
     * needed, and afterwards moves temporary drawings and embedded files over to the new
     * prescription.
     */
    @Override
    public Single<? extends IPrescription> createPrescription(PatientService.CreateOrUpdatePrescriptionInput input) {
        return new ModelCreateBase<CreateOrUpdatePrescriptionInput, IPrescription>() {
            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return CreatePrescriptionOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(Null noOriginalModel, CreateOrUpdatePrescriptionInput input, APIClient apiClient) {
                Entity prescription = input.prescription.toCreateEntity(apiClient);

                // Account, encounter and the prescription create entity are sent with the
                // template, locale and clean-up flag. The null and false arguments are passed as
                // they stand.
                return CreatePrescriptionOperation.prepareInput(input.account,
                        input.encounter,
                        prescription,
                        null,
                        input.prescriptionDocumentTemplate,
                        input.useLocale,
                        false,
                        input.cleanUpTemporaryObjects);
            }

            @Override
            protected IPrescription getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Resource prescription = UpdatePrescriptionOperation.getPrescription(outputBundle, apiClient);
                return new EntityBackedPrescription(prescription);
            }

            // Local create: a copy of the prescription is given a copy of the encounter as its
            // default encounter before the repository creates it.
            @Override
            protected Single<? extends Optional<? extends IPrescription>> updateInLocalStorage(Null noOriginalModel,
                                                                                               CreateOrUpdatePrescriptionInput input,
                                                                                               LocalMedicalBusinessRepository repository) {
                IPrescription.Default copyIn = IPrescription.Default.CopyHelpers.copyOf(input.prescription);
                copyIn.setDefaultEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(input.encounter));

                return repository.createPrescription(copyIn).map(RxUtils.<IPrescription>functionWrapWithOptional());
            }

            // Stores the server's prescription under the input encounter's URI, so the input needs
            // an encounter here.
            @Override
            protected Completable writeDataToLocalStorage(Null noOriginalModel,
                                                          CreateOrUpdatePrescriptionInput input,
                                                          IPrescription rx,
                                                          LocalMedicalBusinessRepository repository) {
                return repository.storePrescription(rx, input.encounter.getURI());
            }

            // Runs the base pre-tasks, then may swap the input for one that carries a resolved
            // template.
            @Override
            protected Single<? extends Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>> prePerformOperationTasks(Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput> input) {
                return super.prePerformOperationTasks(input)
                        .flatMap(new Function<Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>, Single<? extends Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>>>() {
                            @Override
                            public Single<? extends Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>> apply(Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput> pair) {
                                final CreateOrUpdatePrescriptionInput input = pair.getValue1();

                                // Example: status Unfilled with no template resolves the
                                // business's active prescription template. A filled prescription,
                                // or one that already has a template, goes on unchanged.
                                if (input.prescriptionDocumentTemplate == null &&
                                        input.prescription.getStatus() == IPrescription.Status.Unfilled) {
                                    // An unfilled prescription without a template gets the active prescription template.

                                    Uri mbUri;
                                    if (input.encounter != null) {
                                        mbUri = input.encounter.getMedicalBusinessUri();
                                    } else {
                                        mbUri = app.getAuthenticatedUserMedicalBusinessUri();
                                    }
                                    // The business is taken from the encounter, or from the
                                    // signed-in user when there is no encounter. If no active
                                    // template is found the Maybe is empty, and toSingle keeps the
                                    // original pair.
                                    return PatientAccountHelper.resolveActiveDocumentTemplateForStandardType(IDocumentType.StandardType.Prescription,
                                            mbUri,
                                            app.getAuthenticatedUserUri(),
                                            app,
                                            medicalBusinessService)
                                            .map(new Function<IDocumentTemplate, Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>>() {
                                                @Override
                                                public Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput> apply(IDocumentTemplate template) {
                                                    // withPrescriptionDocumentTemplate gives the input
                                                    // carrying the template, while the original model
                                                    // stays first in the pair.
                                                    return Pair.with(pair.getValue0(), input.withPrescriptionDocumentTemplate(template));
                                                }
                                            })
                                            .toSingle(pair);

                                }

                                // Nothing to resolve, so the pair passes on as received.
                                return Single.just(pair);
                            }
                        });
            }

            @Override
            public Single<? extends Optional<? extends IPrescription>> update(Null o, CreateOrUpdatePrescriptionInput input) {
                // Once the prescription is saved, move the drawings and embedded content files
                // kept for the temporary document over to the new prescription.

                return super.update(o, input)
                        .doOnSuccess(new Consumer<Optional<? extends IPrescription>>() {
                            @Override
                            public void accept(Optional<? extends IPrescription> value) throws Exception {
                                // An empty result has no URI to migrate the temporary content to.
                                if (!value.isPresent()) {
                                    return;
                                }

                                Uri newPrescriptionUri = value.get().getURI();
                                // Drawings are keyed by a java.net URI and embedded files by the
                                // Android Uri of the same prescription. An exception from either
                                // migration turns the successful create into an error for the
                                // caller, even though the prescription already exists.
                                java.net.URI internalPrescriptionUri = Utils.uriFromUri(newPrescriptionUri);

                                PreferencesHelper.migrateTemporaryDocumentPageDrawingsToDocument(internalPrescriptionUri,
                                        app.getAuthenticatedUserUri(),
                                        app);
                                PreferencesHelper.migrateTemporaryDocumentEmbeddedContentFilesToObject(newPrescriptionUri,
                                        app.getAuthenticatedUserUri(),
                                        app);
                            }
                        });
            }
        }
                .updateUnwrap(input);
    }

    /**
     * Creates a referral online from an encounter reference and the referral entity. No
     * local-storage hooks are supplied.
     */
    @Override
    public Single<? extends IReferral> createReferral(PatientService.CreateReferralInput input) {
        return new ModelCreateBase<CreateReferralInput,IReferral>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return CreateReferralOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(Null unused, CreateReferralInput input, APIClient apiClient) {
                return CreateReferralOperation.prepareInput((Resource) IModel.Helpers.asEntity(input.encounter, apiClient),
                                                            input.referral.toEntity(apiClient));
            }

            @Override
            protected IReferral getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                return new EntityBackedReferral(CreateReferralOperation.getResource(outputBundle, apiClient));
            }
        }.updateUnwrap(input);
    }

    /**
     * Example: an input whose invoiceToUpdate is null is created; one carrying an existing invoice
     * wrapper is updated.
     */
    @Override
    public Single<? extends IInvoice> createOrUpdateInvoice(final PatientService.CreateOrUpdateInvoiceInput input) {
        if (input.invoiceToUpdate == null) {
            return createInvoice(input);
        }

        return updateInvoice(input);
    }

    /**
     * A prescription without a URI goes to createPrescription; one with any URI goes to
     * updatePrescription.
     */
    @Override
    public Single<? extends IPrescription> createOrUpdatePrescription(PatientService.CreateOrUpdatePrescriptionInput input) {
        if (input.prescription.getURI() == null) {
            return createPrescription(input);
        }

        return updatePrescription(input);
    }

    /**
     * Deletes a photo, online or locally. The result is dropped and only completion is reported.
     */
    @Override
    public Completable deletePatientPhoto(final IPatientPhoto photo) {
        return new ModelUpdateBase<IPatientPhoto,IPatientPhoto,IPatientPhoto>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return DeletePatientPhotoOperation.class;
            }

            // The photo to delete is referenced as a resource. The false flag is passed as it
            // stands.
            @Override
            protected Bundle prepareInputBundle(IPatientPhoto oldModel, final IPatientPhoto model, APIClient apiClient) {
                return DeletePatientPhotoOperation.prepareInput((Resource) IModel.Helpers.asEntity(model, apiClient), false);
            }

            // Finds the server URI of a locally created photo by its client UUID.
            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchPatientPhotoUriForClientUUID(clientUUID);
            }

            // The delete output is not parsed. The photo passed to deletePatientPhoto is returned
            // as the result.
            @Override
            protected IPatientPhoto getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                return photo;
            }

            // Local delete: the repository removes the photo with the true flag, then its content
            // file, if any, is deleted. The flag values are passed as they stand.
            @Override
            protected Single<? extends Optional<? extends IPatientPhoto>> updateInLocalStorage(IPatientPhoto oldModel, final IPatientPhoto model, LocalMedicalBusinessRepository repository) {
                return repository.deletePatientPhoto(model, true)
                        .andThen(Single.fromCallable(new Callable<Optional<? extends IPatientPhoto>>() {
                            @Override
                            public Optional<? extends IPatientPhoto> call() {
                                // A photo with no content file skips the file delete, and the
                                // delete result is ignored.
                                if (model.getContent() != null) model.getContent().delete();
                                return Optional.of(model);
                            }
                        }));
            }

            // After an online delete, the repository removes the photo with the false flag.
            @Override
            protected Completable writeDataToLocalStorage(IPatientPhoto oldModel, IPatientPhoto model, IPatientPhoto rx, LocalMedicalBusinessRepository repository) {
                return repository.deletePatientPhoto(rx, false);
            }

            // Turns a refreshed server resource back into a photo model for the base.
            @Override
            protected IPatientPhoto convertRefreshedResourceToModel(Resource refreshed) {
                return new EntityBackedPatientPhoto(refreshed);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }
        }.updateIgnoringResult(photo);
    }

    /**
     * Ends an encounter, online or locally, sending the current encounter and an optional ending
     * model. The result is dropped.
     */
    @Override
    public Completable endPatientEncounter(IPatientEncounter patientEncounter, IPatientEncounter endingEncounter) {
        return new ModelUpdateBase<IPatientEncounter,IPatientEncounter,IPatientEncounter>() {
            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return EndPatientEncounterOperation.class;
            }

            // oldModel is converted without a check, so it must be non-null. A null ending model
            // sends null.
            @Override
            protected Bundle prepareInputBundle(IPatientEncounter oldModel, final IPatientEncounter model, APIClient apiClient) {
                Resource existing = (Resource) oldModel.toEntity(apiClient);
                Entity ending = (model != null) ? model.toEntity(apiClient) : null;
                return EndPatientEncounterOperation.prepareInput(existing, ending, false);
            }

            // Finds the server URI of a locally created encounter by its client UUID.
            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchPatientEncounterUriForClientUUID(clientUUID);
            }

            @Override
            protected IPatientEncounter getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Resource endedEncounter = EndPatientEncounterOperation.getPatientEncounter(outputBundle, apiClient);
                return new EntityBackedPatientEncounter(endedEncounter);
            }

            @Override
            protected IPatientEncounter convertRefreshedResourceToModel(Resource refreshed) {
                return new EntityBackedPatientEncounter(refreshed);
            }

            // Local end: the repository applies the ending model to the current encounter.
            @Override
            protected Single<? extends Optional<? extends IPatientEncounter>> updateInLocalStorage(IPatientEncounter oldModel,
                                                                                                   IPatientEncounter newModel,
                                                                                                   LocalMedicalBusinessRepository repository) {
                return repository.endPatientEncounter(oldModel, newModel)
                        .map(RxUtils.<IPatientEncounter>functionWrapWithOptional());
            }

            // Stores the server's ended encounter locally.
            @Override
            protected Completable writeDataToLocalStorage(IPatientEncounter oldModel,
                                                          IPatientEncounter inModel,
                                                          IPatientEncounter rx,
                                                          LocalMedicalBusinessRepository repository) {
                return repository.storePatientEncounterForEnd(rx);
            }
        }
        .updateIgnoringResult(patientEncounter, endingEncounter);
    }

	/**
	 * Fetches the account's active encounter and resolves its EHR entry categories and groups from
	 * the locally stored EHR metadata asset.
	 */
	@Override
	public Single<? extends Optional<IPatientEncounter>> fetchActiveEncounter(
			IPatientAccount patientAccount) {

		final Uri medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
		final IPerson authenticatedUser = app.getAuthenticatedUser();

		// Returns absent without any fetch when the account has no active encounter, when that
		// encounter has no URI, or when no user or business is signed in.
		if (patientAccount.getActiveEncounter() == null ||
				patientAccount.getActiveEncounter().getURI() == null ||
				medicalBusinessUri == null || authenticatedUser == null) {
			return Single.just(Optional.<IPatientEncounter>absent());
		}

		return new ModelFetchWithSingleModelInputBase<IPatientAccount, IPatientEncounter>() {
			// Resolves EHR categories and groups in place on the fetched encounter's entries. This
			// happens only when the business's EHR metadata asset is stored locally and lists
			// categories; in every other case the encounter passes through unchanged.
			private final SingleTransformer<Optional<IPatientEncounter>, Optional<IPatientEncounter>>
				resolveCategoriesAndGroupsTransformer = new SingleTransformer<Optional<IPatientEncounter>, Optional<IPatientEncounter>>() {
					@Override
					public Single<Optional<IPatientEncounter>> apply(Single<Optional<IPatientEncounter>> upstream) {
						return upstream.flatMap(new Function<Optional<IPatientEncounter>, Single<? extends Optional<IPatientEncounter>>>() {
							@Override
							public Single<? extends Optional<IPatientEncounter>> apply(final Optional<IPatientEncounter> patientEncounterOptional) {
								if (!patientEncounterOptional.isPresent()) {
									return Single.just(patientEncounterOptional);
								}

								final List<? extends IEHRCompositionEntry> entries = patientEncounterOptional.get().getEHREntries();
								if (entries == null || entries.isEmpty()) {
									return Single.just(patientEncounterOptional);
								}

								// The asset is read from the local repository only. The false
								// argument is passed as it stands.
								return PatientServiceImpl.this.repository.fetchMedicalBusinessAsset(medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata, false)
										.to(RxUtils.<MedicalBusinessAsset>functionMaybeToSingleOptionalWithExtends())
										.map(new Function<Optional<? extends MedicalBusinessAsset>, Optional<IPatientEncounter>>() {
											@Override
											public Optional<IPatientEncounter> apply(Optional<? extends MedicalBusinessAsset> medicalBusinessAssetOptional) {
												if (!medicalBusinessAssetOptional.isPresent()) {
													return patientEncounterOptional;
												}

												final EHRMetadataAsset asset = (EHRMetadataAsset) medicalBusinessAssetOptional.get();
												if (asset.categories == null || asset.categories.isEmpty()) {
													return patientEncounterOptional;
												}

												// Changes the entries in place, and the same
												// Optional is returned.
												EHRHelper.resolveCategoriesAndGroupsForEHREntries(entries, asset);

												return patientEncounterOptional;
											}
										});
							}
						});
					}
				};

			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			// For patients whose EHR entries can be read, the EHR metadata asset is fetched
			// through the medical business service first. Its value is discarded, and the base
			// pre-fetch result follows.
			@Override
			protected Single<? extends IPatientAccount> preFetchTasks(final IPatientAccount patientAccount) {
				final Single<? extends IPatientAccount> superPreFetchTasks = super.preFetchTasks(patientAccount);

				// A null patient, or one that cannot read EHR entries, skips the asset fetch.
				if (patientAccount.getPatient() == null ||
						!patientAccount.getPatient().isCanReadEHRCompositionEntries()) {
					return superPreFetchTasks;
				}

				// make sure the EHR metadata asset is available before continuing
				return medicalBusinessService.fetchMedicalBusinessAsset(authenticatedUser, null, MedicalBusinessAsset.Type.EHRMetadata, false)
						.to(RxUtils.<MedicalBusinessAsset>functionMaybeToSingleOptionalWithExtends())
						.flatMap(new Function<Optional<? extends MedicalBusinessAsset>, Single<? extends IPatientAccount>>() {
					@Override
					public Single<? extends IPatientAccount> apply(Optional<? extends MedicalBusinessAsset> ehrMetadataAsset) {
						return superPreFetchTasks;
					}
				});
			}

			// Finds the account's server URI from its client UUID when needed.
			@Override
			protected Maybe<Uri> preFetchFetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAccountUriForClientUUID(clientUUID);
			}

			@Override
			protected IPatientAccount preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
				return new EntityBackedPatientAccount(refreshedResource);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			// The encounter is fetched by the account's active encounter URI, which was checked
			// for null before this fetch was built.
			@Override
			protected Bundle prepareInputBundle(IPatientAccount patientAccount, APIClient client) {
				return FetchResourceForURIOperation.prepareInput(patientAccount.getActiveEncounter().getURI());
			}

			@Override
			protected IPatientEncounter getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				final Resource resource = FetchResourceForURIOperation.getResource(output, client);
				// Only a resource typed by one of the two encounter type strings counts. Any other
				// type, or a missing resource, gives null and so an absent result.
				if (resource == null || !("http://cyrenix.com/vocab#PatientEncounter".equals(resource.getType()) || "cyrenix:PatientEncounter".equals(resource.getType()))) {
					return null;
				}

				return new EntityBackedPatientEncounter(resource);
			}

			// Server results pass through the base post-fetch step, then through category
			// resolution.
			@Override
			protected Single<? extends Optional<IPatientEncounter>> postFetchFromClientServiceSuccessTasks(IPatientAccount patientAccount, Optional<IPatientEncounter> clientResponse) {
				return super.postFetchFromClientServiceSuccessTasks(patientAccount, clientResponse)
						.compose(resolveCategoriesAndGroupsTransformer);
			}

			// Local results come from the account's active encounter and get the same category
			// resolution.
			@Override
			protected Single<? extends Optional<IPatientEncounter>> fetchDataFromLocalStorage(IPatientAccount patientAccount, LocalMedicalBusinessRepository repository) {
				return repository.fetchActivePatientEncounter(patientAccount.getURI(), true)
						.compose(resolveCategoriesAndGroupsTransformer);
			}
		}.fetch(patientAccount);
	}

	/**
	 * Only medicalBusinessUri, patient and forceFetch are set by
	 * fetchAllPatientEHRCompositionEntries. The other fields keep their defaults, null for
	 * references and false for booleans.
	 */
	// #region PatientEHRCompositionEntriesModelsFetch

	private static class PatientEHRCompositionEntriesModelsFetchInput extends ETagReceiver {
		/**
		 * Business whose EHR entries, ETag and metadata asset are read and written locally.
		 */
		Uri medicalBusinessUri;
		IPatient patient;
		/**
		 * When set, it takes precedence over customTypeUri in the local read.
		 */
		IEHRCompositionType.StandardType standardType;
		Uri userUri;
		/**
		 * Custom type filter, used only when standardType is null.
		 */
		Uri customTypeUri;
		/**
		 * When true, no stored ETag is offered, so the request goes out without one.
		 */
		boolean forceFetch;
	}

	/**
	 * Fetches every EHR entry of a patient within a business, with no type filter.
	 */
	@Override
	public Single<? extends List<? extends IEHRCompositionEntry>> fetchAllPatientEHRCompositionEntries(Uri medicalBusinessUri, IPatient patient, boolean forceFetch) {
		final PatientEHRCompositionEntriesModelsFetchInput patientEHRCompositionEntriesInput = new PatientEHRCompositionEntriesModelsFetchInput();
		patientEHRCompositionEntriesInput.medicalBusinessUri = medicalBusinessUri;
		patientEHRCompositionEntriesInput.patient = patient;
		patientEHRCompositionEntriesInput.forceFetch = forceFetch;

		return new PatientEHRCompositionEntriesModelsFetch().fetch(patientEHRCompositionEntriesInput);
	}

	/**
	 * Fetches an appointment by URI, reading it locally or from the server, and stores a server
	 * hit locally.
	 */
	@Override
	public Single<? extends Optional<IScheduledPatientEncounter>> fetchAppointment(
			Uri appointmentUri) {

		return new ModelFetchBase<Uri, IScheduledPatientEncounter>() {
			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends Optional<IScheduledPatientEncounter>> fetchDataFromLocalStorage(Uri appointmentUri, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAppointment(appointmentUri)
						.to(RxUtils.<IScheduledPatientEncounter>functionMaybeToSingleOptional());
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri appointmentUri, APIClient client) {
				return FetchResourceForURIOperation.prepareInput(appointmentUri);
			}

			// Only the two scheduled-encounter type strings are accepted. Anything else gives an
			// absent result.
			@Override
			protected IScheduledPatientEncounter getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				final Resource resource = FetchResourceForURIOperation.getResource(output, client);
				if (resource == null || !("http://cyrenix.com/vocab#ScheduledPatientEncounter".equals(resource.getType()) || "cyrenix:ScheduledPatientEncounter".equals(resource.getType()))) {
					return null;
				}

				return new EntityBackedScheduledPatientEncounter(resource);
			}

			// An absent result writes nothing.
			@Override
			protected Completable writeDataToLocalStorage(Uri appointmentUri, Optional<IScheduledPatientEncounter> clientResponse, LocalMedicalBusinessRepository repository) {
				if (!clientResponse.isPresent()) {
					return Completable.complete();
				}

				return repository.storePatientAppointment(clientResponse.get());
			}
		}.fetch(appointmentUri);
	}

	/**
	 * The same fetch, with the result wrapped for service callers; an absent result stays absent.
	 */
	@Override
	public Single<? extends Optional<ServiceScheduledPatientEncounterWrapper>> fetchAppointmentWrapper(Uri appointmentUri) {
		return fetchAppointment(appointmentUri)
				.map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounterOptional());
	}

	/**
	 * Fetches an account's appointments as wrappers, from local storage or the server, and stores
	 * server results locally.
	 */
	@Override
	public Single<? extends List<ServiceScheduledPatientEncounterWrapper>> fetchAppointments(ServicePatientAccountWrapper patientAccountWrapper) {
		return new FetchBase<ServicePatientAccountWrapper, List<ServiceScheduledPatientEncounterWrapper>>() {
			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends List<ServiceScheduledPatientEncounterWrapper>> fetchDataFromLocalStorage(ServicePatientAccountWrapper patientAccountWrapper, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAppointments(patientAccountWrapper.unwrap().getURI(), true)
						.map(PatientServiceImpl.this.serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounterList());
			}

			// Empty result supplied to the base: an immutable empty list.
			@Override
			protected List<ServiceScheduledPatientEncounterWrapper> getEmptyResult() {
				return Collections.emptyList();
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchPatientAppointmentsOperation.class;
			}

			// The wrapper is unwrapped first. The account goes in as a resource, and the other
			// arguments, including Boolean.TRUE, are passed as they stand.
			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(ServicePatientAccountWrapper patientAccountWrapper, final APIClient client) {
				return patientAccountWrapper.unwrapSingle().flatMap(new Function<IPatientAccount, Single<Optional<Bundle>>>() {
					@Override
					public Single<Optional<Bundle>> apply(IPatientAccount patientAccount) {
						return Single.just(Optional.of(FetchPatientAppointmentsOperation.prepareInput(
								null, null, Boolean.TRUE, (Resource) IModel.Helpers.asEntity(patientAccount, client), null
						)));
					}
				});
			}

			// Resources become entity-backed appointments and are then wrapped through the
			// factory.
			@Override
			protected List<ServiceScheduledPatientEncounterWrapper> getResultFromOutputBundle(Bundle output, APIClient client) {
				return PatientServiceImpl.this.serviceModelWrapperFactory.get().wrapScheduledPatientEncounterList(
						EntityBackedScheduledPatientEncounter.scheduledEncountersForEntities(
								FetchPatientAppointmentsOperation.getResources(output, client)));
			}

			// The wrappers are unwrapped back to models before they are stored.
			@Override
			protected Completable writeDataToLocalStorage(ServicePatientAccountWrapper patientAccountWrapper, List<ServiceScheduledPatientEncounterWrapper> scheduledPatientEncounters, LocalMedicalBusinessRepository repository) {
				return repository.storePatientAppointments(ServiceScheduledPatientEncounterWrapper.unwrapListModels(scheduledPatientEncounters));
			}
		}.fetch(patientAccountWrapper);
	}

	/**
	 * Fetches a consultation session by URI from the server. No local read or write is supplied.
	 */
	@Override
	public Single<? extends Optional<IConsultationSession>> fetchConsultationSession(Uri consultationSessionUri) {
		return new ModelFetchBase<Uri, IConsultationSession>() {
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri consultationSessionUri, APIClient client) {
				return FetchResourceForURIOperation.prepareInput(consultationSessionUri);
			}

			@Override
			protected IConsultationSession getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				final Resource resource = FetchResourceForURIOperation.getResource(output, client);
				if (resource == null ||
						!("http://cyrenix.com/vocab#ConsultationSession".equals(resource.getType()) ||
								"cyrenix:ConsultationSession".equals(resource.getType()))) {
					return null;
				}

				return new EntityBackedConsultationSession(resource);
			}
		}.fetch(consultationSessionUri);
	}

	/**
	 * Returns a copy of the document whose file points at its content. The content comes from the
	 * document cache, from the gallery asset cache, or from a fresh download into the document
	 * cache; offline without a cache hit, the fetch fails with
	 * EXCEPTION_OFFLINE_CANNOT_FETCH_DOCUMENT_CONTENT.
	 */
	@Override
	public Single<? extends IPatientAccountDocument> fetchDocumentContent(final IPatientAccountDocument document) {
		return new ModelFetchWithSingleModelInputBase<IPatientAccountDocument, IPatientAccountDocument>() {
			// The expected cache paths are computed when the fetch object is built, from the
			// content URI and the file format.
			final File cachedFile = PatientAccountHelper.getCachedPatientAccountDocumentFile(document.getContentURI(),
					document.getFileFormat(), PatientServiceImpl.this.app);
			final File cachedGalleryAssetFile = UserHelper.getCachedGalleryAssetDocumentFile(document.getContentURI(),
					PatientServiceImpl.this.app);
			// Results are built on this copy, so the caller's document is never changed.
			final IPatientAccountDocument.Default documentCopy = IPatientAccountDocument.Default.CopyHelpers.copyOf(document);

			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected boolean supportsCache() {
				return true;
			}

			// The document cache is checked before the gallery asset cache. If neither file
			// exists, the lookup is empty and the fetch goes on.
			@Override
			protected Maybe<? extends Optional<IPatientAccountDocument>> lookupResultInCache(IPatientAccountDocument document) {
				final File fileInCache;
				if (cachedFile.exists()) {
					fileInCache = cachedFile;
				} else if (cachedGalleryAssetFile.exists()) {
					fileInCache = cachedGalleryAssetFile;
				} else {
					fileInCache = null;
				}

				if (fileInCache == null) {
					return Maybe.empty();
				}

				// if this is a PDF document, validate that it can be opened
				if ("application/pdf".equals(documentCopy.getFileFormat())) {
					ParcelFileDescriptor pdfFd = null;
					try {
						pdfFd = ParcelFileDescriptor.open(fileInCache, ParcelFileDescriptor.MODE_READ_ONLY);
						// Opening and closing the file in pdfium shows whether it parses. An
						// IOException counts as a bad file.
						pdfiumCore.closeDocument(pdfiumCore.newDocument(pdfFd));
					} catch (IOException e) {
						// The bad file is removed so the following download can write a fresh one.
						// The empty Maybe sends the fetch on to the server.
						Log.w("cyrenix.log.service", "failed to open PDF document; clearing it from the cache", e);
						fileInCache.delete();
						return Maybe.empty();
					} finally {
						if (pdfFd != null) {
							try {
								pdfFd.close();
							} catch (IOException ignored) {
							}
						}
					}
				}

				// Only PDFs are validated; files in other formats are returned on their existence
				// alone.
				return Maybe.just(Optional.of(documentCopy.setFile(fileInCache)));
			}

			// The document is not refreshed from the server before its content is fetched.
			@Override
			protected boolean preFetchRefreshResourceRequired(IPatientAccountDocument patientAccountDocument) {
				return false;
			}

			@Override
			protected Maybe<Uri> preFetchFetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAccountDocumentUriForClientUUID(clientUUID);
			}

			@Override
			protected IPatientAccountDocument preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
				return new EntityBackedPatientAccountDocument(refreshedResource);
			}

			// There is no offline copy of document content to read, so the local path always
			// fails.
			@Override
			protected Single<? extends Optional<IPatientAccountDocument>> fetchDataFromLocalStorage(IPatientAccountDocument patientAccountDocument, LocalMedicalBusinessRepository repository) {
				return Single.error(PatientService.EXCEPTION_OFFLINE_CANNOT_FETCH_DOCUMENT_CONTENT);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchPatientAccountDocumentContentOperation.class;
			}

			// The content is downloaded straight into cachedFile.
			@Override
			protected Bundle prepareInputBundle(IPatientAccountDocument patientAccountDocument, APIClient client) {
				return FetchPatientAccountDocumentContentOperation.prepareInput((Resource) IModel.Helpers.asEntity(patientAccountDocument, client), cachedFile);
			}

			// The output bundle is not parsed. The result is the copy pointing at cachedFile.
			@Override
			protected IPatientAccountDocument getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				return documentCopy.setFile(cachedFile);
			}

			// After a successful download, the document cache is trimmed in the background.
			@Override
			protected Single<? extends Optional<IPatientAccountDocument>> postFetchFromClientServiceSuccessTasks(IPatientAccountDocument patientAccountDocument, Optional<IPatientAccountDocument> clientResponse) {
				return super.postFetchFromClientServiceSuccessTasks(patientAccountDocument, clientResponse)
						.flatMap(new Function<Optional<IPatientAccountDocument>, SingleSource<? extends Optional<IPatientAccountDocument>>>() {
							@Override
							public Single<? extends Optional<IPatientAccountDocument>> apply(Optional<IPatientAccountDocument> clientResponse) {
								if (!clientResponse.isPresent()) {
									return Single.just(clientResponse);
								}

								// doAfterSuccess runs after the downstream already has the result.
								// The trim is subscribed with no handlers, so its outcome never
								// reaches the caller.
								return Single.just(clientResponse)
										.doAfterSuccess(new Consumer<Optional<IPatientAccountDocument>>() {
											@Override
											public void accept(Optional<IPatientAccountDocument> clientResponse) {
												// trim the cache after we write info to it
												PatientAccountHelper.trimPatientAccountDocumentCache(app)
														.subscribe();
											}
										});
							}
						});
			}
		}.fetchAndUnwrap(document);
	}


	/**
	 * Fetches an encounter by URI from local storage or the server. No local write of the server
	 * result is supplied.
	 */
	@Override
	public Single<? extends Optional<IPatientEncounter>> fetchEncounter(
			Uri encounterUri) {

		return new ModelFetchBase<Uri, IPatientEncounter>() {

			@Override
			protected Single<? extends Optional<IPatientEncounter>> fetchDataFromLocalStorage(Uri encounterUri, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientEncounter(encounterUri, true)
						.to(RxUtils.<IPatientEncounter>functionMaybeToSingleOptional());
			}

			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(Uri encounterUri, APIClient client) {
				return FetchResourceForURIOperation.prepareInput(encounterUri);
			}

			@Override
			protected IPatientEncounter getNullableResultFromOutputBundle(Bundle output, APIClient client) {
				final Resource resource = FetchResourceForURIOperation.getResource(output, client);
				if (resource == null || !("http://cyrenix.com/vocab#PatientEncounter".equals(resource.getType()) || "cyrenix:PatientEncounter".equals(resource.getType()))) {
					return null;
				}

				return new EntityBackedPatientEncounter(resource);
			}
		}.fetch(encounterUri);
	}

    // #endregion

    // #region Invoices
    @Override
    public Single<? extends Optional<IInvoice>> fetchInvoice(Uri invoiceUri) {
        // Fetches an invoice by URI. Server hits are checked by type but not stored locally.
        return new ModelFetchBase<Uri, IInvoice>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Single<? extends Optional<IInvoice>> fetchDataFromLocalStorage(Uri invoiceUri, LocalMedicalBusinessRepository operation) {
                return operation
                        .fetchInvoice(invoiceUri)
                        .to(RxUtils.<IInvoice>functionMaybeToSingleOptional());
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchResourceForURIOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(Uri invoiceUri, APIClient apiClient) {
                return FetchResourceForURIOperation.prepareInput(invoiceUri);
            }

            // Only resources typed as an invoice by either accepted string give a result; all
            // others give null.
            @Override
            protected IInvoice getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Resource invoiceResource = FetchResourceForURIOperation.getResource(outputBundle, apiClient);

                if (invoiceResource != null) {
                    if ("http://schema.org/Invoice".equals(invoiceResource.getType())
                            || "Invoice".equals(invoiceResource.getType())) {
                        return new EntityBackedInvoice(invoiceResource);
                    }
                }

                return null;
            }
        }.fetch(invoiceUri);
    }

    /**
     * Fetches an account by URI. A client-UUID URN is first resolved to its server URI when local
     * storage knows it, and server hits of the signed-in business are stored.
     */
    @Override
    public Single<? extends Optional<IPatientAccount>> fetchPatientAccountForUri(final Uri patientAccountUri) {
        // Captured once. Server results of other businesses are returned but not stored.
        final Uri currentMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        return new ModelFetchBase<Uri, IPatientAccount>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Class<? extends com.valvovex.apps.android.cyrenix.helpers.APIClientOperation> getAPIClientOperationClass() {
                return FetchResourceForURIOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(Uri patientAccountUri, APIClient apiClient) {
                return FetchResourceForURIOperation.prepareInput(patientAccountUri);
            }

            @Override
            protected IPatientAccount getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Resource patientAccountResource = FetchResourceForURIOperation.getResource(outputBundle, apiClient);

                if (patientAccountResource != null) {
                    if ("http://cyrenix.com/vocab#PatientAccount".equals(patientAccountResource.getType())
                            || "cyrenix:PatientAccount".equals(patientAccountResource.getType())) {
                        return new EntityBackedPatientAccount(patientAccountResource);
                    }
                }

                return null;
            }

            @Override
            protected Single<? extends Optional<IPatientAccount>> fetchDataFromLocalStorage(Uri patientAccountUri, LocalMedicalBusinessRepository operation) {
                return operation
                        .fetchPatientAccountDetails(patientAccountUri)
                        .to(RxUtils.<IPatientAccount>functionMaybeToSingleOptional());
            }

            // Only URN URIs go through the client UUID lookup; ordinary URIs are used as given.
            @Override
            protected boolean preFetchRequiresURIUpdates(Uri patientAccountUri) {
                return Utils.isURNURI(patientAccountUri);
            }

            @Override
            protected Single<? extends Uri> preFetchUpdateURIs(Uri patientAccountUri, LocalMedicalBusinessRepository operation) {
                // A URN with no UUID in it is used unchanged.
                String patientAccountUUID = Utils.uuidFromURI(patientAccountUri);

                if (patientAccountUUID == null) {
                    return Single.just(patientAccountUri);
                }

                // Example: a URN made from client UUID U becomes the server URI stored for U, or
                // stays the URN if U is unknown locally.
                return operation
                        .fetchPatientAccountUriForClientUUID(patientAccountUUID)
                        // transform a Maybe to a Single, providing a default value if
                        // the Maybe is empty
                        .toSingle(patientAccountUri);
            }

            @Override
            protected Completable writeDataToLocalStorage(Uri patientAccountUri, Optional<IPatientAccount> data, LocalMedicalBusinessRepository operation) {
                if (!data.isPresent()) {
                    return Completable.complete();
                }

                // write data to local storage ONLY IF it corresponds to the current
                // medical business

                Uri patientAccountMedicalBusinesUri = data.get().getMedicalBusinessUri();

                if (patientAccountMedicalBusinesUri != null) {
                    if (Utils.areObjectsEqual(currentMedicalBusinessUri, patientAccountMedicalBusinesUri, false) == false) {
                        // this patient account entity does not belong to the current medical business, it cannot be processed
                        return Completable.complete();
                    }
                }

                return operation
                        .storePatientAccount(
                                null, // ignore provided URI, instead use URI value from given model
                                data.get()
                        );
            }
        }.fetch(patientAccountUri);
    }

    /**
     * Fetches an account by record number within a business, and stores server hits that belong to
     * the signed-in business.
     */
    @Override
    public Single<? extends Optional<IPatientAccount>> fetchPatientAccountByRecordNumber(final IMedicalBusiness medicalBusiness, final String recordNumber) {
        final Uri currentMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        return new ModelFetchBase<String, IPatientAccount>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountOperation.class;
            }

            // Only the record number and the business go in; the first argument is null.
            @Override
            protected Bundle prepareInputBundle(String recordNumber, APIClient apiClient) {
                Resource medicalBusinessResource = (Resource) IModel.Helpers.asEntity(medicalBusiness, apiClient);

                return FetchPatientAccountOperation.prepareInput(
                        null,
                        recordNumber,
                        medicalBusinessResource
                );
            }

            @Override
            protected IPatientAccount getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Resource patientAccountResource = FetchPatientAccountOperation.getPatientAccount(outputBundle, apiClient);

                if (patientAccountResource != null) {
                    return new EntityBackedPatientAccount(patientAccountResource);
                }

                return null;
            }

            // The local lookup is by record number within the given business's URI.
            @Override
            protected Single<? extends Optional<IPatientAccount>> fetchDataFromLocalStorage(String recordNumber, LocalMedicalBusinessRepository operation) {
                return operation
                        .fetchPatientAccountDetailsForRecordNumber(recordNumber, medicalBusiness.getURI())
                        .to(RxUtils.<IPatientAccount>functionMaybeToSingleOptional());
            }


            @Override
            protected Completable writeDataToLocalStorage(String recordNumber, Optional<IPatientAccount> data, LocalMedicalBusinessRepository operation) {
                if (!data.isPresent()) {
                    return Completable.complete();
                }

                // write data to local storage ONLY IF it corresponds to the current
                // medical business

                Uri patientAccountMedicalBusinesUri = data.get().getMedicalBusinessUri();

                if (patientAccountMedicalBusinesUri != null) {
                    if (Utils.areObjectsEqual(currentMedicalBusinessUri, patientAccountMedicalBusinesUri, false) == false) {
                        // this patient account entity does not belong to the current medical business, it cannot be processed
                        return Completable.complete();
                    }
                }

                return operation
                        .storePatientAccount(
                                null, // ignore provided URI, instead use URI value from given model
                                data.get()
                        );
            }
        }.fetch(recordNumber);
    }
    /**
     * Counts patient accounts for a filter or a search term. The count comes from the server or,
     * offline, from local counts for the filters that local storage supports.
     */
    @Override
    public Single<Integer> fetchPatientAccountsCount(
            final Uri medicalBusinessUri,
            final Uri providerUri,
            final PatientAccountsQuery.Filter filter,
            final String searchTerm,
            final boolean searchMyPatientsOnly) {

        return new FetchBase<Null, Integer>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountsCountOnlyOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(Null input, APIClient apiClient) {
                FetchPatientAccountsOperationBase.Filter finalFilter = null;

                // A local copy of the flag, so the unread-messages filter can force it without
                // changing the captured parameter.
                boolean finalSearchMyPatientsOnly = searchMyPatientsOnly;

                // Maps the service filter to the operation filter. WithAppointments and
                // WithAppointmentsTodayOnly map to the upcoming-appointment filters, and a null
                // filter sends no filter.
                if (filter != null) {
                    switch (filter) {
                        case WithActiveEncounters:
                            finalFilter = FetchPatientAccountsOperationBase.Filter.WithActiveEncounters;
                            break;

                        case WithActiveEncountersIPDOnly:
                            finalFilter = FetchPatientAccountsOperationBase.Filter.WithActiveEncountersIPDOnly;
                            break;

                        case WithActiveEncountersOPDOnly:
                            finalFilter = FetchPatientAccountsOperationBase.Filter.WithActiveEncountersOPDOnly;
                            break;

                        case WithAppointments:
                            finalFilter = FetchPatientAccountsOperationBase.Filter.WithUpcomingAppointments;
                            break;

                        case WithAppointmentsTodayOnly:
                            finalFilter = FetchPatientAccountsOperationBase.Filter.WithUpcomingAppointmentsTodayOnly;
                            break;

                        case RecentlySeen:
                            finalFilter = FetchPatientAccountsOperationBase.Filter.RecentlySeen;
                            break;

                        case WithOpenReferrals:
                            finalFilter = FetchPatientAccountsOperationBase.Filter.WithOpenReferrals;
                            break;

                        case WithUnreadMessages:
                            finalFilter = FetchPatientAccountsOperationBase.Filter.WithUnreadMessages;
                            // always restricted to the user's own patients
                            finalSearchMyPatientsOnly = true;
                            break;

                        default:
                            break;
                    }
                }

                return FetchPatientAccountsCountOnlyOperation.prepareInput(
                        medicalBusinessUri,
                        finalFilter,
                        searchTerm,
                        finalSearchMyPatientsOnly
                );
            }

            @Override
            protected Integer getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                return FetchPatientAccountsCountOnlyOperation.getTotalCount(outputBundle);
            }

            // Local count: a search term wins over any filter, and with a term the count is by
            // term only.
            @Override
            protected Single<? extends Integer> fetchDataFromLocalStorage(Null input, LocalMedicalBusinessRepository operation) {
                if (searchTerm != null) {
                    Single<Integer> findCountForTerm = operation
                            .countPatientAccounts(medicalBusinessUri, searchTerm);

                    return findCountForTerm;
                } else {
                    // Each filter case limits the count to the provider only when
                    // searchMyPatientsOnly is set. Otherwise the provider is null and every
                    // provider counts.
                    if (filter != null) {
                        switch (filter) {
                            case WithActiveEncounters:
                                Uri finalProviderUri = null;

                                if (searchMyPatientsOnly) {
                                    finalProviderUri = providerUri;
                                }

                                Single<Integer> findAnyCount = operation
                                        .countPatientAccountsWithActiveEncounters(
                                                medicalBusinessUri,
                                                finalProviderUri,
                                                false,
                                                false
                                        );

                                return findAnyCount;

                            // The two booleans pick the encounter kind. false,false counts any
                            // active encounter, false,true inpatient only and true,false
                            // outpatient only, matching the case names.
                            case WithActiveEncountersIPDOnly:
                                finalProviderUri = null;

                                if (searchMyPatientsOnly) {
                                    finalProviderUri = providerUri;
                                }

                                Single<Integer> findForIPDCount = operation
                                        .countPatientAccountsWithActiveEncounters(
                                                medicalBusinessUri,
                                                finalProviderUri,
                                                false,
                                                true
                                        );

                                return findForIPDCount;

                            case WithActiveEncountersOPDOnly:
                                finalProviderUri = null;

                                if (searchMyPatientsOnly) {
                                    finalProviderUri = providerUri;
                                }

                                Single<Integer> findForOPDCount = operation
                                        .countPatientAccountsWithActiveEncounters(
                                                medicalBusinessUri,
                                                finalProviderUri,
                                                true,
                                                false
                                        );

                                return findForOPDCount;

                            case WithAppointmentsTodayOnly:
                                finalProviderUri = null;

                                if (searchMyPatientsOnly) {
                                    finalProviderUri = providerUri;
                                }

                                Single<Integer> findTodayCount = operation
                                        .countPatientAccountsWithAppointmentsTodayOnly(
                                                medicalBusinessUri,
                                                finalProviderUri
                                        );

                                return findTodayCount;

                            case WithAppointments:
                                finalProviderUri = null;

                                if (searchMyPatientsOnly) {
                                    finalProviderUri = providerUri;
                                }

                                Single<Integer> findUpcomingCount = operation
                                        .countPatientAccountsWithUpcomingAppointments(
                                                medicalBusinessUri,
                                                finalProviderUri
                                        );

                                return findUpcomingCount;

                            case RecentlySeen:
                                finalProviderUri = null;

                                if (searchMyPatientsOnly) {
                                    finalProviderUri = providerUri;
                                }

                                Single<Integer> findRecentCount = operation
                                        .countPatientAccountsRecentlySeen(
                                                medicalBusinessUri,
                                                finalProviderUri
                                        );

                                return findRecentCount;

                            // Unread messages, open referrals and any other filter have no local
                            // count and fall out of the switch.
                            case WithUnreadMessages:
                                // no local count

                            case WithOpenReferrals:
                                // no local count

                            default:
                                break;
                        }
                    }
                }
                {
                    // Reached with no filter, or with a filter that has no local count, so the
                    // count is 0.
                    return Single.just(0);
                }
            }
        }.fetch(Null.INSTANCE)
        // narrow the returned Single<? extends Integer> to a Single<Integer>
        .map(RxUtils.functionIdentity());
    }

    /**
     * Fetches a document's metadata by URI from local storage or the server. Only resources typed
     * as a digital document are accepted, and server hits are stored.
     */
    @Override
    public Single<? extends Optional<IPatientAccountDocument>> fetchPatientAccountDocument(Uri patientAccountDocumentUri) {
        return new ModelFetchBase<Uri, IPatientAccountDocument>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Single<? extends Optional<IPatientAccountDocument>> fetchDataFromLocalStorage(Uri patientAccountDocumentUri, LocalMedicalBusinessRepository operation) {
                return operation
                        .fetchPatientAccountDocument(patientAccountDocumentUri)
                        .to(RxUtils.<IPatientAccountDocument>functionMaybeToSingleOptional());
            }

            @Override
            protected Class<? extends com.valvovex.apps.android.cyrenix.helpers.APIClientOperation> getAPIClientOperationClass() {
                return FetchResourceForURIOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(Uri patientAccountDocumentUri, APIClient apiClient) {
                return FetchResourceForURIOperation.prepareInput(patientAccountDocumentUri);
            }

            @Override
            protected IPatientAccountDocument getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Resource patientAccountDocumentResource = FetchResourceForURIOperation.getResource(outputBundle, apiClient);

                if (patientAccountDocumentResource == null) {
                    return null;
                }

                // Either of the two digital-document type strings is accepted; any other type
                // gives null.
                if ("http://schema.org/DigitalDocument".equals(patientAccountDocumentResource.getType())
                        || "DigitalDocument".equals(patientAccountDocumentResource.getType())) {
                    return new EntityBackedPatientAccountDocument(patientAccountDocumentResource);
                } else {
                    return null;
                }
            }

            @Override
            protected Completable writeDataToLocalStorage(Uri patientAccountDocumentUri, Optional<IPatientAccountDocument> data, LocalMedicalBusinessRepository operation) {
                if (data.isPresent() == false) {
                    return Completable.complete();
                }

                return operation
                        .storePatientAccountDocument(
                                null, // ignore provided URI, instead use URI value from given model
                                null,
                                data.get()
                        );
            }
        }.fetch(patientAccountDocumentUri);
    }

    /**
     * Fetches an account's documents using the list ETag stored locally. After a server fetch, the
     * documents and the new ETag are stored.
     */
    @Override
    public Single<? extends List<? extends IPatientAccountDocument>> fetchPatientAccountDocuments(final IPatientAccount patientAccount) {
        return new ModelsFetchBase<ETagAwareObjectHolder<IPatientAccount>, IPatientAccountDocument>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            // Enables the ETag hooks below: a stored tag is read and sent, and the tag from the
            // response is stored.
            @Override
            protected boolean supportsETags() {
                return true;
            }

            @Override
            protected Single<? extends List<? extends IPatientAccountDocument>> fetchDataFromLocalStorage(ETagAwareObjectHolder<IPatientAccount> listETag, LocalMedicalBusinessRepository operation) {
                return operation.fetchPatientAccountDocuments(patientAccount.getURI());
            }

            @Override
            protected Maybe<String> fetchETagFromLocalStorage(ETagAwareObjectHolder<IPatientAccount> listETag, LocalMedicalBusinessRepository operation) {
                return operation.fetchPatientAccountDocumentsETag(patientAccount.getURI());
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountDocumentsOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(ETagAwareObjectHolder<IPatientAccount> listETag, APIClient apiClient) {
                // The list's stored ETag goes to the server with the request, so the server can
                // report that the document list has not changed. It is carried apart from the
                // account, whose own ETag a later profile update sends.
                Resource patientAccountResource = (Resource) IModel.Helpers.asEntity(patientAccount, apiClient);

                return FetchPatientAccountDocumentsOperation.prepareInput(
                        patientAccountResource,
                        listETag.getETag()
                );
            }

            // The response resources become entity-backed documents.
            @Override
            protected List<? extends IPatientAccountDocument> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                List<Resource> patientAccountDocumentsResources = FetchPatientAccountDocumentsOperation.getResources(outputBundle, apiClient);

                return EntityBackedPatientAccountDocument.documentsForEntities(patientAccountDocumentsResources);
            }

            @Override
            protected String getETagFromOutputBundle(Bundle outputBundle) {
                return FetchPatientAccountDocumentsOperation.getETag(outputBundle);
            }

            @Override
            protected Completable writeDataToLocalStorage(ETagAwareObjectHolder<IPatientAccount> listETag, List<? extends IPatientAccountDocument> patientAccountDocuments, LocalMedicalBusinessRepository operation) {
                return operation
                        .storePatientAccountDocuments(
                                patientAccount.getURI(),
                                patientAccountDocuments
                        );
            }

            // Stores the ETag held by the holder under the account URI.
            @Override
            protected Completable writeETagToLocalStorage(ETagAwareObjectHolder<IPatientAccount> listETag, LocalMedicalBusinessRepository operation) {
                return operation.storePatientAccountDocumentsETag(patientAccount.getURI(), listETag.getETag());
            }
        }.fetch(new ETagAwareObjectHolder<>(patientAccount));
    }

    /**
     * Fetches an account's invoices with the same list-ETag scheme as the documents.
     */
    @Override
    public Single<? extends List<? extends IInvoice>> fetchPatientAccountInvoices(final IPatientAccount patientAccount) {
        return new ModelsFetchBase<ETagAwareObjectHolder<IPatientAccount>, IInvoice>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected boolean supportsETags() {
                return true;
            }

            @Override
            protected Single<? extends List<? extends IInvoice>> fetchDataFromLocalStorage(ETagAwareObjectHolder<IPatientAccount> listETag, LocalMedicalBusinessRepository operation) {
                return operation.fetchPatientAccountInvoices(patientAccount.getURI());
            }

            @Override
            protected Maybe<String> fetchETagFromLocalStorage(ETagAwareObjectHolder<IPatientAccount> listETag, LocalMedicalBusinessRepository operation) {
                return operation.fetchPatientAccountInvoicesETag(patientAccount.getURI());
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountInvoicesOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(ETagAwareObjectHolder<IPatientAccount> listETag, APIClient apiClient) {
                // As with documents, the list's ETag, not the account's, goes with the invoices request.
                Resource patientAccountResource = (Resource) IModel.Helpers.asEntity(patientAccount, apiClient);

                return FetchPatientAccountInvoicesOperation.prepareInput(
                        patientAccountResource,
                        listETag.getETag()
                );
            }

            @Override
            protected List<? extends IInvoice> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                List<Resource> invoicesResources = FetchPatientAccountInvoicesOperation.getResources(outputBundle, apiClient);

                return EntityBackedInvoice.invoicesForEntities(invoicesResources);
            }

            @Override
            protected String getETagFromOutputBundle(Bundle outputBundle) {
                return FetchPatientAccountInvoicesOperation.getETag(outputBundle);
            }

            @Override
            protected Completable writeDataToLocalStorage(ETagAwareObjectHolder<IPatientAccount> listETag, List<? extends IInvoice> invoices, LocalMedicalBusinessRepository operation) {
                // Each invoice is stored under the account URI. Completable.concat runs the writes
                // one after another, and an empty list completes at once.
                List<Completable> invoiceStores = new ArrayList<>();
                for (IInvoice invoice : invoices) {
                    invoiceStores.add(operation.storeInvoice(invoice, patientAccount.getURI()));
                }
                return Completable.concat(invoiceStores);
            }

            @Override
            protected Completable writeETagToLocalStorage(ETagAwareObjectHolder<IPatientAccount> listETag, LocalMedicalBusinessRepository operation) {
                return operation.storePatientAccountInvoicesETag(
                        patientAccount.getURI(),
                        listETag.getETag()
                );
            }
        }.fetch(new ETagAwareObjectHolder<>(patientAccount));
    }
    // #endregion

    // #region EHR compositions entries fetching
    @Override
    public Single<? extends List<? extends IEHRCompositionEntry>> fetchPatientEHRCompositionEntriesForStandardType(Uri medicalBusinessUri, IPatient patient, IEHRCompositionType.StandardType standardType, boolean forceFetch) {
        // Fetches a patient's EHR entries of one standard type. It requires a signed-in user.
        PatientEHRCompositionEntriesModelsFetchInput input = new PatientEHRCompositionEntriesModelsFetchInput();
        input.medicalBusinessUri = medicalBusinessUri;
        input.userUri = app.getAuthenticatedUserUri();

        // Without a signed-in user, the Single fails before any fetch starts.
        if (input.userUri == null) {
            return Single.error(new Exception("app.getAuthenticatedUserUri() is null"));
        }

        input.patient = patient;

        input.standardType = standardType;

        input.forceFetch = forceFetch;

        // standardType is set and customTypeUri left null, so the local read goes by standard
        // type.
        return new PatientEHRCompositionEntriesModelsFetch().fetch(input);
    }

    @Override
    public Single<? extends List<? extends IEHRCompositionEntry>> fetchPatientEHRCompositionEntriesForCustomType(Uri medicalBusinessUri, IPatient patient, Uri customTypeUri, boolean forceFetch) {
        PatientEHRCompositionEntriesModelsFetchInput input = new PatientEHRCompositionEntriesModelsFetchInput();
        input.medicalBusinessUri = medicalBusinessUri;
        // do NOT filter on user

        input.patient = patient;

        // With standardType left null, the local read goes by this custom type.
        input.customTypeUri = customTypeUri;

        input.forceFetch = forceFetch;

        return new PatientEHRCompositionEntriesModelsFetch().fetch(input);
    }
    // #endregion


    @Override
    public Single<? extends List<? extends IEHRCompositionType>> fetchPatientEHRCompositionTypes(
            Uri patientUri, IPatient patient, boolean alsoFetchRemote) {
        // Reads the composition types for a patient, then optionally merges in remote types from
        // the medical business service.
        return new ModelsFetchWithSingleModelInputBase<IPatient, IEHRCompositionType>() {
            @SuppressWarnings("unchecked")
            @Override
            protected Single<? extends List<? extends IEHRCompositionType>> fetchDataFromLocalStorage(
                    IPatient modelInput, LocalMedicalBusinessRepository repository) {
                return repository.fetchEHRCompositionTypesForPatient(modelInput.getURI());
            }

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientEHRCompositionTypesOperation.class;
            }

            @Override
            protected List<? extends IEHRCompositionType> getResultFromOutputBundle(
                    Bundle outputBundle, APIClient apiMetadataClient) {
                return EntityBackedEHRCompositionType
                        .typesForEntities(FetchPatientEHRCompositionTypesOperation
                                .getCompositionTypes(outputBundle, apiMetadataClient));
            }

            @Override
            protected IPatient preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
                return new EntityBackedPatient(refreshedResource);
            }

            @Override
            protected Maybe<Uri> preFetchFetchModelUriForClientUUID(
                    String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchPatientUriForClientUUID(clientUUID);
            }

            @Override
            protected Bundle prepareInputBundle(IPatient modelInput, APIClient apiMetadataClient) {
                return FetchPatientEHRCompositionTypesOperation
                        .prepareInput((Resource) IModel.Helpers.asEntity(modelInput, apiMetadataClient));
            }
        }.fetch(patient)
        .flatMap(localCompositionTypes -> {
            // Without alsoFetchRemote, the fetched list is returned as it is.
            if (!alsoFetchRemote) {
                return Single.just(localCompositionTypes);
            }
            return medicalBusinessService
                    .fetchCompositionTypes(patientUri)
                    .map(remoteCompositionTypes -> {
                        // Merge: every remote type is kept. A fetched type is added after them
                        // only if its URI is not among the remote URIs and it has either no
                        // standard type or a standard type that no remote type has. Example:
                        // remote {A with type S} and fetched {A, B with type S, C with none} give
                        // [A, C].
                        List<IEHRCompositionType> allCompositionTypes = new ArrayList<>();
                        Set<Uri> remoteCompositionTypeURIs = new HashSet<>();
                        Set<IEHRCompositionType.StandardType> remoteStandardCompositionTypes = new HashSet<>();
                        for (final IEHRCompositionType remoteCompositionType : remoteCompositionTypes) {
                            allCompositionTypes.add(remoteCompositionType);
                            remoteCompositionTypeURIs.add(remoteCompositionType.getURI());
                            if (remoteCompositionType.getStandardType() != null) {
                                remoteStandardCompositionTypes.add(remoteCompositionType.getStandardType());
                            }
                        }
                        for (final IEHRCompositionType localCompositionType : localCompositionTypes) {
                            if (!remoteCompositionTypeURIs.contains(localCompositionType.getURI())) {
                                if (localCompositionType.getStandardType() == null ||
                                        !remoteStandardCompositionTypes.contains(localCompositionType.getStandardType())) {
                                    allCompositionTypes.add(localCompositionType);
                                }
                            }
                        }
                        return allCompositionTypes;
                    });
        });
    }

    /**
     * Fetches a patient by URI within a business, from local storage or the server, resolving
     * client-UUID URNs first. Server hits are not stored.
     */
    @Override
    public Single<? extends Optional<IPatient>> fetchPatientForUri(
            final Uri medicalBusinessUri, Uri patientUri) {
        return new ModelFetchBase<Uri, IPatient>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchResourceForURIOperation.class;
            }

            // Only resources typed as a patient by either accepted string give a result.
            @Override
            protected IPatient getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiMetadataClient) {
                final Resource resource = FetchResourceForURIOperation.getResource(outputBundle, apiMetadataClient);
                if (resource != null &&
                        ("http://schema.org/Patient".equals(resource.getType()) ||
                                "Patient".equals(resource.getType()))) {
                    return new EntityBackedPatient(resource);
                }
                return null;
            }

            @Override
            protected Bundle prepareInputBundle(Uri modelInput, APIClient apiMetadataClient) {
                return FetchResourceForURIOperation.prepareInput(modelInput);
            }

            @Override
            protected Single<? extends Optional<IPatient>> fetchDataFromLocalStorage(
                    Uri modelInput, LocalMedicalBusinessRepository repository) {
                return repository.fetchPatient(medicalBusinessUri, modelInput)
                        .to(RxUtils.functionMaybeToSingleOptional());
            }

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected boolean preFetchRequiresURIUpdates(Uri modelInput) {
                return Utils.isURNURI(modelInput);
            }

            // A URN without a UUID, or with a UUID unknown locally, leaves the URI unchanged.
            @Override
            protected Single<? extends Uri> preFetchUpdateURIs(Uri modelInput, LocalMedicalBusinessRepository repository) {
                String clientUUID = Utils.uuidFromURI(modelInput);
                if (clientUUID == null) {
                    return Single.just(modelInput);
                }
                return repository.fetchPatientUriForClientUUID(clientUUID)
                        .toSingle(modelInput);
            }
            
        }.fetch(patientUri);
    }

    /**
     * Downloads a patient's NDHM health ID card in the given format into a cache file. An earlier
     * download is reused from the in-memory map while its file still exists, and an OTP demand
     * comes back as a response flag rather than as an error.
     */
    @Override
    public Single<FetchPatientNDHMHealthIDCardResponse> fetchPatientNDHMHealthIDCard(
            IPatient patient, FetchPatientNDHMHealthIDCardContentType contentType,
            String mobileOTP, String transactionId, String patientToken) {
        // The file name is built from the patient's full name. A blank name is replaced by a
        // random UUID, so the name is never empty.
        String patientFullName = patient.getOrConstructFullName();
        if (Utils.isBlank(patientFullName)) {
            patientFullName = Utils.createRandomUUID();
        }
        // The card is written straight to this file in the health ID card cache directory.
        final File receiveContentFile = new File(
                Utils.getCacheDir("ndhmHealthIdCards", app),
                app.getString(com.valvovex.apps.android.cyrenix.R.string.text_ndhm_health_id_card_filename_template,
                        patientFullName,
                        contentType.toString().toLowerCase()));
        return new FetchBase<IPatient, FetchPatientNDHMHealthIDCardResponse>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientNDHMHealthIDCardOperation.class;
            }

            @Override
            protected boolean supportsCache() {
                return true;
            }

            @Override
            protected Maybe<? extends FetchPatientNDHMHealthIDCardResponse> lookupResultInCache(IPatient modelInput) {
                // A cache hit needs a map entry for the patient URI and format whose file still
                // exists. Otherwise the download runs.
                final String cacheKey = createCacheKey(modelInput, contentType);
                final Pair<File, String> cachedFileAndPatientToken = ndhmHealthIDCardFileAndPatientTokenByPatientUriAndContentType.get(cacheKey);
                if (cachedFileAndPatientToken != null &&
                        cachedFileAndPatientToken.getValue0().exists()) {
                    final FetchPatientNDHMHealthIDCardResponse cachedResponse = new FetchPatientNDHMHealthIDCardResponse();
                    cachedResponse.patientToken = cachedFileAndPatientToken.getValue1();
                    cachedResponse.contentFile = cachedFileAndPatientToken.getValue0();
                    return Maybe.just(cachedResponse);
                }
                return Maybe.empty();
            }

            @Override
            protected Single<? extends FetchPatientNDHMHealthIDCardResponse> postFetchFromClientServiceSuccessTasks(
                    IPatient modelInput, final FetchPatientNDHMHealthIDCardResponse response) {
                return super.postFetchFromClientServiceSuccessTasks(modelInput, response)
                        .doOnSuccess(_response -> {
                            // Only responses with a file are remembered. The entry replaces any
                            // earlier one under the same key.
                            if (_response.contentFile != null) {
                                ndhmHealthIDCardFileAndPatientTokenByPatientUriAndContentType.put(
                                        createCacheKey(modelInput, contentType),
                                        Pair.with(_response.contentFile, _response.patientToken));
                            }
                        });
            }

            @Override
            protected FetchPatientNDHMHealthIDCardResponse getResultFromOutputBundle(
                    Bundle outputBundle, APIClient apiMetadataClient) {
                final FetchPatientNDHMHealthIDCardResponse response = new FetchPatientNDHMHealthIDCardResponse();
                response.patientToken = FetchPatientNDHMHealthIDCardOperation.getPatientToken(outputBundle);
                // The file is the one the download was asked to write into.
                response.contentFile = receiveContentFile;
                return response;
            }

            @Override
            protected Single<? extends FetchPatientNDHMHealthIDCardResponse> handleServiceError(
                    Throwable serviceError, IPatient modelInput, LocalMedicalBusinessRepository repository) {
                final String errorKey = APIClientServiceException.getErrorKey(serviceError);
                // Unlike the other health ID methods, an OTP demand becomes a successful response
                // with otpRequired set and the new transaction ID, so callers must check that
                // flag.
                if ("ERR_OTP_REQUIRED".equals(errorKey)) {
                    final String _transactionId = APIClientServiceException.getHeader(serviceError, "X-NDHM-Transaction-ID");
                    if (_transactionId == null) {
                        return Single.error(new RuntimeException(
                                "unexpected error: transactionId is not present in mobile OTP error response"));
                    }
                    final FetchPatientNDHMHealthIDCardResponse response = new FetchPatientNDHMHealthIDCardResponse();
                    response.otpRequired = true;
                    response.transactionId = _transactionId;
                    return Single.just(response);
                }
                // Invalid and expired OTPs still fail with their shared exception instances.
                if ("ERR_OTP_INVALID".equals(errorKey)) {
                    return Single.error(NDHMMobileOTPIncorrectException.INSTANCE);
                }
                if ("ERR_OTP_EXPIRED".equals(errorKey)) {
                    return Single.error(NDHMMobileOTPExpiredException.INSTANCE);
                }
                return super.handleServiceError(serviceError, modelInput, repository);
            }

            @Override
            protected Bundle prepareInputBundle(IPatient modelInput, APIClient apiMetadataClient) {
                final FetchPatientNDHMHealthIDCardOperation.HealthIDCardContentType _contentType;
                // default is placed before PNG, so any value not listed is requested as PNG.
                switch (contentType) {
                    default:
                    case PNG:
                        _contentType = FetchPatientNDHMHealthIDCardOperation.HealthIDCardContentType.PNG;
                        break;
                    case PDF:
                        _contentType = FetchPatientNDHMHealthIDCardOperation.HealthIDCardContentType.PDF;
                        break;
                    case SVG:
                        _contentType = FetchPatientNDHMHealthIDCardOperation.HealthIDCardContentType.SVG;
                        break;
                }
                return FetchPatientNDHMHealthIDCardOperation
                        .prepareInput((Resource) IModel.Helpers.asEntity(modelInput, apiMetadataClient),
                                receiveContentFile, _contentType, mobileOTP, transactionId, patientToken);
            }

            // Example: a patient URI P and the format PDF give the key P;PDF, so each patient
            // keeps one entry per format.
            private String createCacheKey(IPatient modelInput, FetchPatientNDHMHealthIDCardContentType contentType) {
                return modelInput.getURI() + ";" + contentType.toString();
            }
        }.fetch(patient).map(RxUtils.functionIdentity());
    }

    /**
     * Fetches a photo's full image, either from the snapshot cache or by download into a temp
     * file, and then caches it. Offline without a cache hit, it fails with
     * EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT.
     */
    @Override
    public Single<? extends IPatientPhoto> fetchPatientPhotoImage(IPatientPhoto patientPhoto) {
        final File cachedFile = Snapshot.getTempFile(app);
        // A copy whose content is the temp file is what a download returns.
        final IPatientPhoto patientPhotoCopy = (IPatientPhoto) IPatientPhoto.Default.CopyHelpers
                .copyOf(patientPhoto)
                .setContent(cachedFile);
        return new ModelFetchWithSingleModelInputBase<IPatientPhoto, IPatientPhoto>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientPhotoContentOperation.class;
            }

            @Override
            protected IPatientPhoto getNullableResultFromOutputBundle(
                    Bundle outputBundle, APIClient apiMetadataClient) {
                return patientPhotoCopy;
            }

            @Override
            protected Bundle prepareInputBundle(IPatientPhoto modelInput, APIClient apiMetadataClient) {
                return FetchPatientPhotoContentOperation
                        .prepareInput((Resource) IModel.Helpers.asEntity(modelInput, apiMetadataClient),
                                cachedFile);
            }

            @Override
            protected boolean supportsCache() {
                return true;
            }

            // A cache hit sets the content on the photo passed to the method and returns that same
            // photo.
            @Override
            protected Maybe<? extends Optional<IPatientPhoto>> lookupResultInCache(IPatientPhoto modelInput) {
                final Snapshot snapshot = Snapshot.fromURI(
                        -1, patientPhoto.getURI(), patientPhoto.getMediaType(), app);
                if (snapshot.getContent() != null && snapshot.getContent().exists()) {
                    patientPhoto.setContent(snapshot.getContent());
                    return Maybe.just(Optional.of(patientPhoto));
                }
                return Maybe.empty();
            }

            // After a download, the photo's snapshot is cached on the IO scheduler and its content
            // pointed at the cached file. The true and false arguments are passed as they stand.
            @Override
            protected Single<? extends Optional<IPatientPhoto>> postFetchFromClientServiceSuccessTasks(
                    final IPatientPhoto patientPhoto, final Optional<IPatientPhoto> patientPhotoOptional) {
                return super.postFetchFromClientServiceSuccessTasks(patientPhoto, patientPhotoOptional)
                        .flatMap(new Function<Optional<IPatientPhoto>, Single<? extends Optional<IPatientPhoto>>>() {
                            @Override
                            public Single<? extends Optional<IPatientPhoto>> apply(Optional<IPatientPhoto> patientPhotoOptional) {
                                if (!patientPhotoOptional.isPresent()) {
                                    return Single.just(patientPhotoOptional);
                                }
                                return Single.fromCallable(new Callable<Optional<IPatientPhoto>>() {
                                    @Override
                                    public Optional<IPatientPhoto> call() throws IOException {
                                        final IPatientPhoto patientPhoto = patientPhotoOptional.get();
                                        final Snapshot snapshot = Snapshot.fromPatientPhoto(patientPhoto, app);
                                        snapshot.cache(true, false, app);
                                        patientPhoto.setContent(snapshot.getContent());
                                        return Optional.of(patientPhoto);
                                    }
                                }).subscribeOn(Schedulers.io());
                            }
                        });
            }

            @Override
            protected IPatientPhoto preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
                return new EntityBackedPatientPhoto(refreshedResource);
            }

            @Override
            protected Maybe<Uri> preFetchFetchModelUriForClientUUID(
                    String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchPatientPhotoUriForClientUUID(clientUUID);
            }

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Single<? extends Optional<IPatientPhoto>> fetchDataFromLocalStorage(
                    IPatientPhoto modelInput, LocalMedicalBusinessRepository repository) {
                return Single.error(EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT);
            }
        }.fetchAndUnwrap(patientPhoto);
    }

    /**
     * Fetches a photo's thumbnail the same way, using a temp thumbnail file and caching only the
     * thumbnail.
     */
    @Override
    public Single<? extends IPatientPhoto> fetchPatientPhotoThumbnailImage(IPatientPhoto patientPhoto) {
        final File thumbnailFile = Snapshot.getTempThumbnailFile(app);
        final IPatientPhoto patientPhotoCopy = (IPatientPhoto) IPatientPhoto.Default.CopyHelpers
                .copyOf(patientPhoto)
                .setThumbnail(thumbnailFile);
        return new ModelFetchWithSingleModelInputBase<IPatientPhoto, IPatientPhoto>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientPhotoThumbnailOperation.class;
            }

            @Override
            protected IPatientPhoto getNullableResultFromOutputBundle(
                    Bundle outputBundle, APIClient apiMetadataClient) {
                return patientPhotoCopy;
            }

            @Override
            protected Bundle prepareInputBundle(IPatientPhoto modelInput, APIClient apiMetadataClient) {
                return FetchPatientPhotoThumbnailOperation
                        .prepareInput((Resource) IModel.Helpers.asEntity(modelInput, apiMetadataClient),
                                thumbnailFile);
            }

            @Override
            protected boolean supportsCache() {
                return true;
            }

            // Unlike the full-image fetch, a cache hit sets the thumbnail on the copy and leaves
            // the caller's photo unchanged.
            @Override
            protected Maybe<? extends Optional<IPatientPhoto>> lookupResultInCache(IPatientPhoto modelInput) {
                final Snapshot snapshot = Snapshot.fromURI(
                        -1, patientPhotoCopy.getURI(), patientPhotoCopy.getMediaType(), app);
                if (snapshot.getThumbnail() != null && snapshot.getThumbnail().exists()) {
                    patientPhotoCopy.setThumbnail(snapshot.getThumbnail());
                    return Maybe.just(Optional.of(patientPhotoCopy));
                }
                return Maybe.empty();
            }

            @Override
            protected Single<? extends Optional<IPatientPhoto>> postFetchFromClientServiceSuccessTasks(
                    final IPatientPhoto patientPhoto, final Optional<IPatientPhoto> patientPhotoOptional) {
                return super.postFetchFromClientServiceSuccessTasks(patientPhoto, patientPhotoOptional)
                        .flatMap(new Function<Optional<IPatientPhoto>, Single<? extends Optional<IPatientPhoto>>>() {
                            @Override
                            public Single<? extends Optional<IPatientPhoto>> apply(Optional<IPatientPhoto> patientPhotoOptional) {
                                if (!patientPhotoOptional.isPresent()) {
                                    return Single.just(patientPhotoOptional);
                                }
                                return Single.fromCallable(new Callable<Optional<IPatientPhoto>>() {
                                    @Override
                                    public Optional<IPatientPhoto> call() throws IOException {
                                        final IPatientPhoto patientPhoto = patientPhotoOptional.get();
                                        final Snapshot snapshot = Snapshot.fromPatientPhoto(patientPhoto, app);
                                        snapshot.cache(false, true, app);
                                        patientPhoto.setThumbnail(snapshot.getThumbnail());
                                        return Optional.of(patientPhoto);
                                    }
                                }).subscribeOn(Schedulers.io());
                            }
                        });
            }

            @Override
            protected IPatientPhoto preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
                return new EntityBackedPatientPhoto(refreshedResource);
            }

            @Override
            protected Maybe<Uri> preFetchFetchModelUriForClientUUID(
                    String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchPatientPhotoUriForClientUUID(clientUUID);
            }

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Single<? extends Optional<IPatientPhoto>> fetchDataFromLocalStorage(
                    IPatientPhoto modelInput, LocalMedicalBusinessRepository repository) {
                return Single.error(EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT);
            }
        }.fetchAndUnwrap(patientPhoto);
    }

    /**
     * Fetches a photo by URI from the server. The resource is wrapped without a type check.
     */
    @Override
    public Single<? extends Optional<? extends IPatientPhoto>> fetchPatientPhoto(Uri patientPhotoUri) {
        return new ModelFetchBase<Uri, IPatientPhoto>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchResourceForURIOperation.class;
            }

            @Override
            protected IPatientPhoto getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiMetadataClient) {
                return new EntityBackedPatientPhoto(FetchResourceForURIOperation.getResource(outputBundle, apiMetadataClient));
            }

            @Override
            protected Bundle prepareInputBundle(Uri modelInput, APIClient apiMetadataClient) {
                return FetchResourceForURIOperation.prepareInput(modelInput);
            }
        }.fetch(patientPhotoUri);
    }

	/**
	 * Fetches a patient's photos from local storage or the server, stores server results under the
	 * patient and the given business, and then wraps them.
	 */
	@Override
	public Single<List<ServicePatientPhotoWrapper>> fetchPatientPhotos(final ServicePatientWrapper servicePatientWrapper, final Uri medicalBusinessUri) {
		return new ModelsFetchBase<ServicePatientWrapper, IPatientPhoto>() {
			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends List<? extends IPatientPhoto>> fetchDataFromLocalStorage(final ServicePatientWrapper model,
																								final LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				return model.unwrapSingle().flatMap(new Function<IPatient, Single<? extends List<? extends IPatientPhoto>>>() {
					@Override
					public Single<? extends List<? extends IPatientPhoto>> apply(IPatient patient) {
						return localMedicalBusinessRepository.fetchPhotosForPatient(patient.getURI());
					}
				});
			}

			@Override
			protected Completable writeDataToLocalStorage(final ServicePatientWrapper model, final List<? extends IPatientPhoto> resultData, final LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				return model.unwrapSingle().flatMapCompletable(new Function<IPatient, Completable>() {
					@Override
					public Completable apply(IPatient patient) {
						return localMedicalBusinessRepository.storePatientPhotosForPatient(patient.getURI(), medicalBusinessUri, resultData);
					}
				});
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchPatientPhotosOperation.class;
			}

			// The wrapper is unwrapped before the request is built; the second argument is null.
			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(ServicePatientWrapper model, final APIClient apiClient) {
				return model.unwrapSingle().map(new Function<IPatient, Optional<Bundle>>() {
					@Override
					public Optional<Bundle> apply(IPatient patient) {
						return Optional.of(FetchPatientPhotosOperation.prepareInput((Resource)IModel.Helpers.asEntity(patient, apiClient), null));
					}
				});
			}

			@Override
			protected List<? extends IPatientPhoto> getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return EntityBackedPatientPhoto.patientPhotosForEntities(FetchPatientPhotosOperation.getPatientPhotos(resultBundle, apiClient));
			}
		}.fetch(servicePatientWrapper).map(serviceModelWrapperFactory.get().functionWrapPatientPhotoList());
	}

	/**
	 * Fetches NDHM records consents for an account from the server. No local hooks are supplied.
	 */
	@Override
	public Single<? extends List<? extends IPatientRecordsConsent>> fetchNDHMPatientRecordsConsents(ServicePatientAccountWrapper patientAccountWrapper) {
		return new ModelsFetchBase<ServicePatientAccountWrapper, IPatientRecordsConsent>() {
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchNDHMPatientRecordsConsentsOperation.class;
			}

			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(ServicePatientAccountWrapper model, final APIClient apiClient) {
				return model.unwrapSingle().map(account -> Optional.of(FetchNDHMPatientRecordsConsentsOperation.prepareInput((Resource)IModel.Helpers.asEntity(account, apiClient))));
			}

			@Override
			protected List<? extends IPatientRecordsConsent> getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return EntityBackedPatientRecordsConsent.patientRecordsConsentsForEntities(FetchNDHMPatientRecordsConsentsOperation.getPatientRecordsConsents(resultBundle, apiClient));
			}
		}.fetch(patientAccountWrapper);
	}

	/**
	 * Fetches a prescription by URI. Server hits are checked by type but not stored locally.
	 */
	@Override
	public Single<? extends Optional<IPrescription>> fetchPrescription(Uri uri) {
		return new ModelFetchBase<Uri, IPrescription>() {
			@Override
			protected Bundle prepareInputBundle(Uri uri, APIClient apiClient) {
				return FetchResourceForURIOperation.prepareInput(uri);
			}

			@Override
			protected IPrescription getNullableResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				Resource resource = FetchResourceForURIOperation.getResource(resultBundle, apiClient);
				if (resource == null) return null;
				if ("http://cyrenix.com/vocab#Prescription".equals(resource.getType()) || "cyrenix:Prescription".equals(resource.getType()))
					return new EntityBackedPrescription(resource);
				return null;
			}

			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchResourceForURIOperation.class;
			}

			@Override
			protected Single<? extends Optional<IPrescription>> fetchDataFromLocalStorage(Uri model, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				return localMedicalBusinessRepository.fetchPrescription(model).to(RxUtils.<IPrescription>functionMaybeToSingleOptional());
			}
		}.fetch(uri);
	}

	/**
	 * Fetches an account's most recent encounters.
	 */
	@Override
	public Single<? extends List<? extends IPatientEncounter>> fetchRecentEncounters(IPatientAccount patientAccount, final  Integer numberOfRecentEncounters) {
		return new ModelsFetchWithSingleModelInputBase<IPatientAccount, IPatientEncounter>() {
			@Override
			protected boolean supportsLocalStorage() {
				return true;
			}

			@Override
			protected Single<? extends List<? extends IPatientEncounter>> fetchDataFromLocalStorage(IPatientAccount model, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				// Locally, the page from offset 0 is read, with 10 as the limit when
				// numberOfRecentEncounters is null. The server request gets the value as passed,
				// null included.
				return localMedicalBusinessRepository.fetchPatientEncounters(model.getURI(),
						false,
						0,
						Utils.defaultValue(numberOfRecentEncounters, 10));
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return FetchPatientEncountersForPatientAccountOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IPatientAccount model, APIClient apiClient) {
				return FetchPatientEncountersForPatientAccountOperation.prepareInput((Resource)model.toEntity(apiClient), false, numberOfRecentEncounters, null);
			}

			@Override
			protected List<? extends IPatientEncounter> getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return EntityBackedPatientEncounter.encountersForEntities(FetchPatientEncountersForPatientAccountOperation.getPatientEncounters(resultBundle, apiClient));
			}

			@Override
			protected IPatientAccount preFetchConvertRefreshedResourceToModel(Resource resource) {
				return new EntityBackedPatientAccount(resource);
			}

			@Override
			protected Maybe<Uri> preFetchFetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
				return repository.fetchPatientAccountUriForClientUUID(clientUUID);
			}
		}.fetch(patientAccount);
	}

	/**
	 * Starts a consultation session on an encounter, online.
	 */
	@Override
	public Single<? extends IConsultationSession> initiateConsultationSession(final ServicePatientEncounterWrapper patientEncounterWrapper,final IConsultationSession.Default consultationSessionDefault) {
		return new ModelCreateBase<Pair<ServicePatientEncounterWrapper, IConsultationSession.Default>, IConsultationSession>() {
			@Override
			protected Single<Optional<Bundle>> prepareInputBundleSingle(Null dummyData, final Pair<ServicePatientEncounterWrapper, IConsultationSession.Default> input,final APIClient apiClient) {
				return input.getValue0().unwrapSingle().map(new Function<IPatientEncounter, Optional<Bundle>>() {
					@Override
					public Optional<Bundle> apply(IPatientEncounter patientEncounter) {
						return Optional.of(CreateConsultationSessionOperation.prepareInput((Resource)IModel.Helpers.asEntity(patientEncounter, apiClient), input.getValue1().toCreateEntity(apiClient)));
					}
				});
			}

			@Override
			protected IConsultationSession getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return new EntityBackedConsultationSession(CreateConsultationSessionOperation.getResource(resultBundle, apiClient));
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return CreateConsultationSessionOperation.class;
			}
		}.updateUnwrap(Pair.with(patientEncounterWrapper, consultationSessionDefault));
	}

	/**
	 * Links a patient account to a user account using an authenticator, and turns two server
	 * refusals into specific exceptions. The linked account is stored when it belongs to the
	 * signed-in business or to none.
	 */
	@Override
	public Single<? extends IPatientAccount> linkPatientAccountWithCyreNixUserAccount(IPatientAccount model, Uri userAccountUri, String linkAuthenticator) {
		final Uri authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
		return new ModelUpdateBase<IPatientAccount, Pair<Uri, String>, IPatientAccount>() {
			@Override
			protected IPatientAccount getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return new EntityBackedPatientAccount(LinkPatientAccountWithCyreNixUserAccountOperation.getPatientAccount(resultBundle, apiClient));
			}

			@Override
			protected Bundle prepareInputBundle(IPatientAccount patientAccount, Pair<Uri, String> input, APIClient apiClient) {
				return LinkPatientAccountWithCyreNixUserAccountOperation.prepareInput((Resource)IModel.Helpers.asEntity(patientAccount, apiClient), input.getValue0(), input.getValue1());
			}

			// Example: an incorrect X-Handshake-Token header gives
			// EXCEPTION_LINK_PATIENT_ACCOUNT_HANDSHAKE_FAILED, and incorrect data naming the
			// patient's account property gives EXCEPTION_LINK_PATIENT_USER_ACCOUNT_ALREADY_LINKED.
			// Other errors go to the base.
			@Override
			protected Single<? extends Optional<? extends IPatientAccount>> handleServiceError(Throwable throwable) {
				String errorParamater = APIClientServiceException.getFirstErrorParameter(throwable);
				if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.IncorrectHeader)) {
					if ("X-Handshake-Token".equals(errorParamater)) {
						return Single.error(EXCEPTION_LINK_PATIENT_ACCOUNT_HANDSHAKE_FAILED);
					}
				} else if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.IncorrectData)) {
					// The error parameter is compared with the id built from the patient and
					// account property names.
					if (URIs.idOf(URIs.namespacedProperty("cyrenix", "patient"), URIs.namespacedProperty("foaf", "account")).equals(errorParamater))
						return Single.error(EXCEPTION_LINK_PATIENT_USER_ACCOUNT_ALREADY_LINKED);
				}

				return super.handleServiceError(throwable);
			}

			@Override
			protected Completable writeDataToLocalStorage(IPatientAccount clientModel, Pair<Uri, String> input, IPatientAccount APIROutputData, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				// Only accounts without a business or of the authenticated user's business are stored locally
				Uri patientAccountMedicalBusinessUri = APIROutputData.getMedicalBusinessUri();
				if (patientAccountMedicalBusinessUri == null || Utils.areObjectsEqual(authenticatedUserMedicalBusinessUri, patientAccountMedicalBusinessUri, false))
					return localMedicalBusinessRepository.storePatientAccount(null, APIROutputData);
				return Completable.complete();
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return LinkPatientAccountWithCyreNixUserAccountOperation.class;
			}
		}.updateUnwrap(model, Pair.with(userAccountUri, linkAuthenticator));
	}

	/**
	 * Links an encounter to an NDHM care context with the same OTP error mapping as the other
	 * health ID calls, except that the OTP exception here is never marked as registration.
	 */
	@Override
	public Completable linkEncounterToNDHMCareContext(IPatientEncounter patientEncounter, final String mobileOTP, final String transactionId) {
		return new UpdateBase<Null, IPatientEncounter, Null>() {
			// No result is parsed; Null.INSTANCE is returned on success and then dropped.
			@Override
			protected Null getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return Null.INSTANCE;
			}

			@Override
			protected Single<? extends Optional<? extends Null>> handleServiceError(Throwable throwable) {
				String errorKey = APIClientServiceException.getErrorKey(throwable);
				if ("ERR_OTP_REQUIRED".equals(errorKey)) {
					String transactionId = APIClientServiceException.getHeader(throwable, "X-NDHM-Transaction-ID");
					if (transactionId == null) return Single.error(new RuntimeException("unexpected error: transactionId is not present in mobile OTP error response"));
					return Single.error(new NDHMMobileOTPRequiredException(transactionId, false));
				} else if ("ERR_OTP_INVALID".equals(errorKey)) {
					return Single.error(NDHMMobileOTPIncorrectException.INSTANCE);
				} else if ("ERR_OTP_EXPIRED".equals(errorKey)) {
					return Single.error(NDHMMobileOTPExpiredException.INSTANCE);
				}

				return super.handleServiceError(throwable);
			}

			@Override
			protected Bundle prepareInputBundle(Null aNull, IPatientEncounter patientEncounter, APIClient apiClient) {
				return NDHMLinkEncounterAsCareContextOperation.prepareInput((Resource)IModel.Helpers.asEntity(patientEncounter, apiClient), mobileOTP, transactionId);
			}

			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return NDHMLinkEncounterAsCareContextOperation.class;
			}
		}.updateIgnoringResult(patientEncounter);
	}

	/**
	 * Records a payment on an invoice, online or locally.
	 */
	@Override
	public Single<? extends IInvoice> receiveInvoicePayment(IInvoice invoice, IInvoice.PaymentReceived paymentReceived) {
		return new ModelUpdateBase<IInvoice, IInvoice.PaymentReceived, IInvoice>() {
			@Override
			protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
				return ReceiveInvoicePaymentOperation.class;
			}

			@Override
			protected Bundle prepareInputBundle(IInvoice invoice, IInvoice.PaymentReceived paymentReceived, APIClient apiClient) {
				return ReceiveInvoicePaymentOperation.prepareInput((Resource)IModel.Helpers.asEntity(invoice, apiClient), paymentReceived.toEntity(apiClient));
			}

			@Override
			protected IInvoice getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
				return new EntityBackedInvoice(ReceiveInvoicePaymentOperation.getResource(resultBundle, apiClient));
			}

			@Override
			protected Single<? extends Optional<? extends IInvoice>> updateInLocalStorage(IInvoice invoice, IInvoice.PaymentReceived paymentReceived,LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				return localMedicalBusinessRepository.receiveInvoicePayment(invoice, paymentReceived).map(RxUtils.<IInvoice>functionWrapWithOptional());
			}

			@Override
			protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
				return super.getModelUriForClientUUID(clientUUID, repository);
			}

			@Override
			protected boolean supportsLocalOperation() {
				return true;
			}

			@Override
			protected IInvoice convertRefreshedResourceToModel(Resource resource) {
				return new EntityBackedInvoice(resource);
			}

			// The pre-tasks use the base's refresh variant,
			// prePerformOperationTasksRefreshResource, in place of the plain one.
			@Override
			protected Single<? extends Pair<? extends IInvoice, ? extends IInvoice.PaymentReceived>> prePerformOperationTasks(
					Pair<? extends IInvoice, ? extends IInvoice.PaymentReceived> updateData) {
				return prePerformOperationTasksRefreshResource(updateData);
			}

			// Stores the server's invoice with null as the second argument.
			@Override
			protected Completable writeDataToLocalStorage(IInvoice clientModel, IInvoice.PaymentReceived input, IInvoice APIROutputData, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
				return localMedicalBusinessRepository.storeInvoice(APIROutputData, null);
			}

		}.updateUnwrap(invoice, paymentReceived);
	}

	/**
	 * Removes a document after unwrapping its wrapper, online or locally. The same document is
	 * passed as both models.
	 */
	@Override
	public Completable removePatientAccountDocument(final ServicePatientAccountDocumentWrapper patientAccountDocumentWrapper) {
		return patientAccountDocumentWrapper.unwrapSingle().flatMapCompletable(new Function<IPatientAccountDocument, Completable>() {
			@Override
			public Completable apply(final IPatientAccountDocument patientAccountDocument) {
				return new ModelUpdateBase<IPatientAccountDocument, IPatientAccountDocument, IPatientAccountDocument>() {
					// Local delete with the true flag, after which the input is returned as the
					// result.
					@Override
					protected Single<? extends Optional<? extends IPatientAccountDocument>> updateInLocalStorage(IPatientAccountDocument clientModel, IPatientAccountDocument input, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
						return localMedicalBusinessRepository.deletePatientAccountDocument(input, true).andThen(Single.just(Optional.of(input)));
					}

					// No result is parsed. null is returned, and updateIgnoringResult drops the
					// result anyway.
					@Override
					protected IPatientAccountDocument getResultFromOutputBundle(Bundle resultBundle, APIClient apiClient) {
						return null;
					}

					@Override
					protected Bundle prepareInputBundle(IPatientAccountDocument clientModel, IPatientAccountDocument input, APIClient apiClient) {
						return DeletePatientAccountDocumentOperation.prepareInput((Resource)IModel.Helpers.asEntity(input, apiClient));
					}

					@Override
					protected boolean supportsLocalOperation() {
						return true;
					}

					// After an online delete, the document is removed locally with the false flag.
					@Override
					protected Completable writeDataToLocalStorage(IPatientAccountDocument clientModel, IPatientAccountDocument input, IPatientAccountDocument APIROutputData, LocalMedicalBusinessRepository localMedicalBusinessRepository) {
						return localMedicalBusinessRepository.deletePatientAccountDocument(input, false);
					}

					@Override
					protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
						return DeletePatientAccountDocumentOperation.class;
					}

					@Override
					protected IPatientAccountDocument convertRefreshedResourceToModel(Resource resource) {
						return new EntityBackedPatientAccountDocument(resource);
					}

					@Override
					protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
						return repository.fetchPatientAccountDocumentUriForClientUUID(clientUUID);
					}

				}.updateIgnoringResult(patientAccountDocument, patientAccountDocument);
			}
		});
	}
    /**
     * Deletes an invoice, online or locally. The same invoice is passed as both models.
     */
    @Override
    public Completable removeInvoice(IInvoice invoice) {
        return new ModelUpdateBase<IInvoice, IInvoice, IInvoice>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return DeleteInvoiceOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IInvoice invoice, IInvoice invoiceToDelete, APIClient client) {
                Resource invoiceToDelete_ = IModel.Helpers.asEntity(invoiceToDelete, client);
                return DeleteInvoiceOperation.prepareInput(invoiceToDelete_);
            }

            @Override
            protected IInvoice getResultFromOutputBundle(Bundle outputBundle, APIClient client) {
                Resource invoice_ = DeleteInvoiceOperation.getResource(outputBundle, client);
                return new EntityBackedInvoice(invoice_);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            // Local delete, after which the deleted invoice is returned as the result.
            @Override
            protected Single<? extends Optional<? extends IInvoice>> updateInLocalStorage(
                IInvoice value,
                IInvoice invoiceToDelete,
                LocalMedicalBusinessRepository repository)
            {
                return
                        repository
                            .deleteInvoice(invoiceToDelete)
                            .andThen(Single.just(Optional.of(invoiceToDelete)));
            }

            @Override
            protected IInvoice convertRefreshedResourceToModel(Resource invoiceRefreshed) {
                return new EntityBackedInvoice(invoiceRefreshed);
            }

            // After an online delete, the server's returned invoice is removed from local storage.
            @Override
            protected Completable writeDataToLocalStorage(
                IInvoice invoiceToDelete, IInvoice invoiceToDelete_, IInvoice invoiceDeleted,
                LocalMedicalBusinessRepository repository
            ) {
                return repository.removeInvoiceFromLocalStorage(invoiceDeleted);
            }

            // Finds a locally created invoice's server URI by its client UUID.
            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchInvoiceUriForClientUUID(clientUUID);
            }
        }.updateIgnoringResult(invoice, invoice);
    }

    /**
     * Asks for a consent's records again from one source. The update sets that source's URI, whose
     * path includes a token, with retrieval status ReadyToRequest.
     */
    @Override
    public Completable reRequestPatientRecords(
        IPatientRecordsConsent consent,
        Uri healthcareProviderUriIncludingTokenInPath)
    {
        IPatientRecordsConsent.Default consentUpdate =
            new IPatientRecordsConsent.Default().setSources(
                Collections.<IPatientRecordsConsent.Default.RecordsSource>singletonList(
                    new IPatientRecordsConsent.Default.RecordsSource()
                        .setUri(healthcareProviderUriIncludingTokenInPath)
                        .setRetrievalStatus(IPatientRecordsConsent.RecordsSource.RetrievalStatus.ReadyToRequest)
                )
            );

        // Online only. The consent is referenced as a resource, and the single-source update is
        // sent as an update entity.
        return new ModelUpdateBase<IPatientRecordsConsent, IPatientRecordsConsent, IPatientRecordsConsent>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdatePatientRecordsConsentOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IPatientRecordsConsent consent, IPatientRecordsConsent consentUpdate, APIClient client) {
                Resource consent_ = IModel.Helpers.asEntity(consent, client);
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

    /**
     * Schedules a new appointment that records which appointment it replaces, both online and
     * locally. It uses ScheduleAppointmentCreate, with createOnline as its local-storage switch.
     */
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
                    // The new appointment is linked to the cancelled one before the base local
                    // create runs.
                    IScheduledPatientEncounter inputAppointment =
                        ensureRescheduledFrom(
                            input.getValue1(),
                            appointmentToCancel.unwrap()
                        );

                    // input is reassigned so the base receives the linked appointment.
                    input = Pair.with(input.getValue0(), inputAppointment);

                    return super.updateInLocalStorage(ignored, input, repository);
                }

                // Online path: the appointment to cancel is unwrapped and the new appointment
                // linked to it, then the account is unwrapped and the request built with the
                // shared prepareInputBundle.
                @Override
                protected Single<Optional<Bundle>> prepareInputBundleSingle(
                    Null ignored,
                    Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> input,
                    APIClient client)
                {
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
                    // Example: a new appointment whose rescheduledFrom already has the cancelled
                    // appointment's URI is returned unchanged. With no link, or a link to another
                    // URI, a Default copy is made and linked.
                    if (
                        !(newAppointment.getRescheduledFrom() != null) ||
                        !newAppointment.getRescheduledFrom().getURI().equals(appointmentToCancel.getURI()))
                    {
                        IScheduledPatientEncounter.Default newAppointmentCopy =
                            IScheduledPatientEncounter.Default.CopyHelpers.asDefault(newAppointment);

                        // A missing link is created carrying the cancelled appointment's URI and
                        // cancellation reasons. An existing link only has its URI replaced and
                        // keeps its own reasons.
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

                        newAppointment = newAppointmentCopy;
                    }
                    return newAppointment;
                }
            }
            .updateUnwrap(Pair.with(patientAccount, newAppointment))
            .map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounter());
    }

    /**
     * Resends a consultation session invitation online. Only completion is reported.
     */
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

    /**
     * Schedules an appointment through ScheduleAppointmentCreate and wraps the result.
     */
    @Override
    public Single<ServiceScheduledPatientEncounterWrapper> scheduleAppointment(
        ServicePatientAccountWrapper patientAccount,
        IScheduledPatientEncounter appointmentToCreate,
        boolean createOnline)
    {
        return
            new ScheduleAppointmentCreate(createOnline)
                .updateUnwrap(Pair.with(patientAccount, appointmentToCreate))
                .map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounter());
    }

    /**
     * Ends a consultation session online. Only completion is reported.
     */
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

    /**
     * Records an encounter's transfer to another location, online or locally.
     */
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
                    // The encounter is referenced as a resource and the transfer sent as an
                    // entity. The false flag is passed as it stands.
                    Resource encounter_ = IModel.Helpers.asEntity(input.getValue0(), client);
                    Entity transfer_ = IModel.Helpers.asEntity(input.getValue1(), client);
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

                // Local transfer, recorded under the encounter URI.
                @Override
                protected Single<? extends Optional<? extends IPatientEncounterLocationTransfer>> updateInLocalStorage(
                    Null createOrUpdate,
                    Pair<IPatientEncounter, IPatientEncounterLocationTransfer> input,
                    LocalMedicalBusinessRepository repository)
                {
                    return
                        repository
                            .transferPatient(input.getValue0().getURI(), input.getValue1())
                            .map(RxUtils.<IPatientEncounterLocationTransfer>functionWrapWithOptional());
                }

                // Stores the server's transfer under the encounter URI.
                @Override
                protected Completable writeDataToLocalStorage(
                    Null createOrUpdate,
                    Pair<IPatientEncounter, IPatientEncounterLocationTransfer> input,
                    IPatientEncounterLocationTransfer patientEncounterLocationTransferCreated,
                    LocalMedicalBusinessRepository repository)
                {
                    return
                        repository.storePatientEncounterLocationTransfer(
                            input.getValue0().getURI(), patientEncounterLocationTransferCreated);
                }
            }
            .updateUnwrap(Pair.with(encounter, transfer));
    }

    /**
     * Updates an appointment given as a wrapper and wraps the result again.
     */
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

                // The wrapper is unwrapped before the request is built. The update's entity
                // carries the new values.
                @Override
                protected Single<Optional<Bundle>> prepareInputBundleSingle(
                    ServiceScheduledPatientEncounterWrapper patientAppointmentEntityReference,
                    IScheduledPatientEncounter patientAppointmentUpdated,
                    final APIClient client)
                {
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

                // Local variant: the repository updates the unwrapped appointment with the input.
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

                // The server's appointment replaces the local copy.
                @Override
                protected Completable writeDataToLocalStorage(
                    ServiceScheduledPatientEncounterWrapper patientAppointment,
                    IScheduledPatientEncounter inputDataForAppointment,
                    IScheduledPatientEncounter patientAppointmentUpdated,
                    LocalMedicalBusinessRepository repository)
                {
                    return repository.storePatientAppointment(patientAppointmentUpdated);
                }
            }
            .updateUnwrap(patientAppointment, inputDataForAppointment)
            .map(serviceModelWrapperFactory.get().functionWrapScheduledPatientEncounter());
    }

    /**
     * Records on a session that the patient consented to recording. Only completion is reported.
     */
    @Override
    public Completable updateConsultationSessionSetRecordingConsentGiven(IConsultationSession consultationSession) {
        // Null is the update data: the change is built entirely inside prepareInputBundle.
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
                final Entity cyrenix =
                    client.newEntity()
                        .setDataForProperty("cyrenix", "patientConsentedToRecording", String.valueOf(true));

                return UpdateConsultationSessionOperation.prepareInput(consultationSession_, cyrenix);
            }
        }
        .updateIgnoringResult(consultationSession, Null.INSTANCE);
    }

    /**
     * Updates the invoice held in the input's invoiceToUpdate wrapper, online or locally.
     */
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
                // The invoice to update is unwrapped and sent as a resource, with the new values
                // as an entity.
                return
                    model
                        .invoiceToUpdate
                        .unwrapSingle()
                        .map(new Function<IInvoice, Optional<Bundle>>() {
                            @Override
                            public Optional<Bundle> apply(IInvoice invoiceEntityReference) throws Exception
                            {
                                Resource invoiceToUpdate_ = IModel.Helpers.asEntity(invoiceEntityReference, client);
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

            // The local update uses only the new values in invoiceCreateOrUpdate.
            @Override
            protected Single<? extends Optional<? extends IInvoice>> updateInLocalStorage(
                IInvoice ignored,
                CreateOrUpdateInvoiceInput model,
                LocalMedicalBusinessRepository repository)
            {
                return
                    repository
                        .updateInvoice(model.invoiceCreateOrUpdate)
                        .map(RxUtils.<IInvoice>functionWrapWithOptional());
            }

            // The server's invoice is stored with null as the second argument.
            @Override
            protected Completable writeDataToLocalStorage(
                IInvoice ignored,
                CreateOrUpdateInvoiceInput model,
                IInvoice invoiceUpdated,
                LocalMedicalBusinessRepository repository)
            {
                return repository.storeInvoice(invoiceUpdated, null);
            }

            // Turns a refreshed server resource back into an invoice model for the base.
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

    /**
     * Plain profile update with no health ID attachment, so the NDHM arguments and the token
     * receiver are null.
     */
    @Override
    public Single<? extends IPatientAccount> updatePatientAccountProfile(
        IPatientAccount patientAccountEntityReference,
        IPatientAccount patientAccountProfileUpdates)
    {
        return
            updatePatientAccountProfile(
                patientAccountEntityReference, patientAccountProfileUpdates,
                false,
                null, null, null, null, null,
                null
            );
    }

    /**
     * Profile update that also attaches an NDHM health ID. It returns the account paired with the
     * value written into the one-element array.
     */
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
                    // The array holds what getResultFromOutputBundle wrote into it, which is the
                    // patient token from the response, or null if nothing was written.
                    return Pair.with(patientAccountRead, nhdmHealthIDOut[0]);
                }
            });
    }

    /**
     * Shared by both profile updates. isForNDHMHealthIdAttachment picks the operation, the error
     * mapping and whether a local variant exists.
     */
    private Single<? extends IPatientAccount> updatePatientAccountProfile(IPatientAccount patient,
                                                                          IPatientAccount profileUpdate,
                                                                          boolean isForNDHMHealthIdAttachment,
                                                                          String mobileOTP,
                                                                          String transactionId,
                                                                          Boolean forceRegistration,
                                                                          String healthIdPassword,
                                                                          Integer healthIdConsentPIN,
                                                                          String[] patientTokenReceiver) {

        // Captured once to decide whether the updated account is stored.
        final Uri authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        return new ModelUpdateBase<IPatientAccount, IPatientAccount, IPatientAccount>() {


            @Override
            protected IPatientAccount convertRefreshedResourceToModel(Resource resource) {
                return new EntityBackedPatientAccount(resource);
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                // Attaching a health ID uses its own operation; a plain profile update uses the
                // ordinary one.
                if (isForNDHMHealthIdAttachment) {
                    return UpdatePatientAccountProfileAndAttachNDHMHealthIdOperation.class;
                }
                else {
                    return UpdatePatientAccountProfileOperation.class;
                }
            }

            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID,
                                                          LocalMedicalBusinessRepository repository) {

                return repository.fetchPatientAccountUriForClientUUID(clientUUID);
            }

            @Override
            protected IPatientAccount getResultFromOutputBundle(Bundle resultBundle, final APIClient client) {

                // The token is read only for a health ID attachment, and only when a receiver
                // array was given.
                if (isForNDHMHealthIdAttachment && patientTokenReceiver != null) {

                    patientTokenReceiver[0] = UpdatePatientAccountProfileAndAttachNDHMHealthIdOperation
                            .getPatientToken(resultBundle);
                }

                // The account is read with the ordinary profile operation's getter in both cases.
                Resource resource =
                        UpdatePatientAccountProfileOperation.getPatientAccount(resultBundle, client);

                return new EntityBackedPatientAccount(resource);
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> handleServiceError(Throwable error) {

                // Plain profile updates get the base error handling unchanged.
                if (!isForNDHMHealthIdAttachment) {
                    return super.handleServiceError(error);
                }

                String errorKey = APIClientServiceException.getErrorKey(error);

                // Same mapping as acquirePatientUsingNDHMHealthId: OTP required with the
                // transaction ID and registration flag, a mobile number that already has a health
                // ID, an invalid OTP and an expired OTP.
                if ("ERR_OTP_REQUIRED".equals(errorKey)) {

                    // hand the transaction id back so the UI can prompt the user for the OTP

                    String transactionId = APIClientServiceException.getHeader(error, "X-NDHM-Transaction-ID");

                    if (transactionId == null) {
                        return Single.error(new RuntimeException("unexpected error: transactionId is not present in mobile OTP error response"));
                    }

                    boolean isForRegistration =
                            "Registration".equals(APIClientServiceException.getHeader(error, "X-NDHM-Purpose"));

                    return Single.error(new NDHMMobileOTPRequiredException(transactionId, isForRegistration));
                }
                else if ("ERR_NDHM_MOBILE_NO_HAS_HEALTH_ID".equals(errorKey)) {

                    String associatedHealthId = APIClientServiceException.getFirstErrorParameter(error);

                    return Single.error(new NDHMMobileOTPHasAssociatedHealthIDException(associatedHealthId));
                }
                else if ("ERR_OTP_INVALID".equals(errorKey)) {
                    return(Single.error(NDHMMobileOTPIncorrectException.INSTANCE));
                }
                else if ("ERR_OTP_EXPIRED".equals(errorKey)) {
                    return(Single.error(NDHMMobileOTPExpiredException.INSTANCE));
                }

                return super.handleServiceError(error);
            }

            @Override
            protected Bundle prepareInputBundle(IPatientAccount patient,
                                                IPatientAccount profileUpdate,
                                                APIClient client) {

                // The update is normalized first: the active encounter is cleared and the full
                // name and address description rebuilt.
                IPatientAccount updatedPatientAccount =
                        this.preparePatientAccount(profileUpdate);

                Resource patientAccountResource = (Resource) patient.toEntity(client);
                Entity patientAccountUpdateEntity = updatedPatientAccount.toEntity(client);

                // The false argument is passed as it stands in both requests.
                if (isForNDHMHealthIdAttachment) {
                    return UpdatePatientAccountProfileAndAttachNDHMHealthIdOperation.prepareInput(
                            patientAccountResource,
                            patientAccountUpdateEntity,
                            false,
                            mobileOTP,
                            transactionId,
                            forceRegistration,
                            healthIdPassword,
                            healthIdConsentPIN
                    );
                }
                else {
                    return UpdatePatientAccountProfileOperation.prepareInput(patientAccountResource,
                                                                             patientAccountUpdateEntity,
                                                                             false);
                }
            }

            // Only plain profile updates have a local variant.
            @Override
            protected boolean supportsLocalOperation() {
                return !isForNDHMHealthIdAttachment;
            }

            // Local update of the normalized account.
            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> updateInLocalStorage(IPatientAccount patient,
                                                                                                 IPatientAccount profileUpdate,
                                                                                                 LocalMedicalBusinessRepository repository) {

                return repository.updatePatientAccount(
                        this.preparePatientAccount(
                                this.preparePatientAccount(profileUpdate)))
                        .map(RxUtils.functionWrapWithOptional());
            }

            // Stores the server's account when it has no business or the signed-in one. Accounts
            // of other businesses are returned but not stored.
            @Override
            protected Completable writeDataToLocalStorage(IPatientAccount patient,
                                                          IPatientAccount profileUpdate,
                                                          IPatientAccount updatedPatientAccount,
                                                          LocalMedicalBusinessRepository repository) {

                Uri originalMedicalBusinessUri = updatedPatientAccount.getMedicalBusinessUri();

                if (originalMedicalBusinessUri == null ||
                        Utils.areObjectsEqual(authenticatedUserMedicalBusinessUri,
                                                         originalMedicalBusinessUri,
                                                         false)) {

                    return repository.storePatientAccount(null, updatedPatientAccount);
                }
                else {
                    return Completable.complete();
                }
            }

            // Same normalization as createPatientAccount: a copy with no active encounter, a
            // rebuilt full name and, when there is an address, a rebuilt description. The account
            // must have a patient.
            private IPatientAccount.Default preparePatientAccount(IPatientAccount patientAccount) {

                IPatientAccount.Default pa = IPatientAccount.Default.CopyHelpers.copyOf(patientAccount);

                pa.setActiveEncounter(null);

                IPatient.Default p = (IPatient.Default) pa.getPatient();
                p.setName(UserHelper.makeFullnameString(p));

                IPostalAddress.Default address = p.getAddress();

                if (address != null) {
                    address.setDescription(UserHelper.makeAddressString(address,
                            false,
                            PatientServiceImpl.this.app));
                }


                return pa;
            }
        }.updateUnwrap(patient, profileUpdate);
    }

    /**
     * Replaces an account's profile photo, online or locally.
     */
    @Override
    public Single<? extends IPatientAccount> updatePatientAccountProfilePhoto(IPatientAccount patientAccount,
                                                                              IImage photo) {

        return new ModelUpdateBase<IPatientAccount, IImage, IPatientAccount>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdatePatientAccountProfilePhotoOperation.class;
            }

            @Override
            protected IPatientAccount getResultFromOutputBundle(Bundle resultBundle, APIClient client) {

                Resource patientAccountResource =
                        UpdatePatientAccountProfilePhotoOperation.getPatientAccount(resultBundle, client);

               return new EntityBackedPatientAccount(patientAccountResource);
            }

            @Override
            protected Bundle prepareInputBundle(IPatientAccount patientAccount, IImage photo, APIClient client) {

                // The photo's bytes are sent inline, as a data URI labelled image/jpeg in an image
                // object's contentUrl.
                Entity imageEntity = client.newEntity()
                        .newObjectForProperty("image")
                        .setDataForProperty("contentUrl",
                                Utils.createDataURIForByteArray(photo.getContentBytes(), "image/jpeg"))
                        .done();

                return UpdatePatientAccountProfilePhotoOperation.prepareInput(
                        (Resource) IModel.Helpers.asEntity(patientAccount, client), imageEntity);
            }

            // The local variant hands the account and the image to the repository.
            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> updateInLocalStorage(IPatientAccount patientAccount,
                                                                                                 IImage photo,
                                                                                                 LocalMedicalBusinessRepository repository) {

                return repository.updatePatientAccountProfilePhotos(patientAccount, photo).map(RxUtils.functionWrapWithOptional());
            }

            // Stores the profile photos of the server's account.
            @Override
            protected Completable writeDataToLocalStorage(IPatientAccount patientAccount,
                                                          IImage photo,
                                                          IPatientAccount updatedPatientAccount,
                                                          LocalMedicalBusinessRepository repository) {

                return repository.storePatientAccountProfilePhotos(updatedPatientAccount);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

        }.updateUnwrap(patientAccount, photo);
    }



    /**
     * Updates an encounter, online or locally.
     */
    @Override
    public Single<? extends IPatientEncounter> updatePatientEncounter(IPatientEncounter patientEncounter,
                                                                      IPatientEncounter patientEncounterUpdate) {

        return new ModelUpdateBase<IPatientEncounter, IPatientEncounter, IPatientEncounter>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdatePatientEncounterOperation.class;
            }

            @Override
            protected IPatientEncounter getResultFromOutputBundle(Bundle resultBundle,
                                                                     final APIClient client) {

                Resource resource =
                        CreateOrUpdateInvoiceOperation.getResource(resultBundle, client);

                return new EntityBackedPatientEncounter(resource);
            }

            // The current encounter is sent as a resource reference and the update as an entity.
            @Override
            protected Bundle prepareInputBundle(IPatientEncounter patientEncounter,
                                                IPatientEncounter patientEncounterUpdate,
                                                APIClient client) {

                return UpdatePatientEncounterOperation.prepareInput(
                        (Resource) IModel.Helpers.asEntity(patientEncounter, client),
                        IModel.Helpers.asEntity(patientEncounterUpdate, client));
            }

            // Local update through the repository, with the result wrapped in an Optional.
            @Override
            protected Single<? extends Optional<? extends IPatientEncounter>> updateInLocalStorage(IPatientEncounter patientEncounter,
                                                                                                   IPatientEncounter patientEncounterUpdate,
                                                                                                   LocalMedicalBusinessRepository repository) {

                return repository
                        .updatePatientEncounter(patientEncounter, patientEncounterUpdate)
                        .compose(RxUtils.wrapWithOptionalSingle());
            }

            @Override
            protected Completable writeDataToLocalStorage(IPatientEncounter patientEncounter,
                                                          IPatientEncounter patientEncounterUpdate,
                                                          IPatientEncounter updatedPatientEncounter,
                                                          LocalMedicalBusinessRepository repository) {

                return repository.storePatientEncounter(updatedPatientEncounter);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

        }.updateUnwrap(patientEncounter, patientEncounterUpdate);
    }

    /**
     * Replaces an encounter's EHR entries, online or locally, then resolves their categories and
     * groups from the stored EHR metadata asset.
     */
    @Override
    public Single<? extends List<? extends IEHRCompositionEntry>>
    updatePatientEncounterEHREntries(IPatientEncounter encounter, List<? extends IEHRCompositionEntry> ehrEntries) {

        final Uri medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        // Fails before any work when no business or no user is signed in.
        if (medicalBusinessUri == null) {
            return Single.error(new Exception("app.getAuthenticatedUserMedicalBusinessUri() is null"));
        }

        Uri userUri = app.getAuthenticatedUserUri();


        if (userUri == null) {
            return Single.error(new Exception("app.getAuthenticatedUserUri() is null"));
        }

        return new ModelsUpdateBase<IPatientEncounter, IEHRCompositionEntry, IEHRCompositionEntry>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdatePatientEncounterEHRContentEntriesOperation.class;
            }

            @Override
            protected List<? extends IEHRCompositionEntry> getResultFromOutputBundle(
                    Bundle resultBundle,
                    final APIClient client) {

                List<EntityBackedEHRCompositionEntry> ehrEntries =
                        EntityBackedEHRCompositionEntry.entriesFromEntities(
                                UpdatePatientEncounterEHRContentEntriesOperation.getEHREntries(resultBundle,
                                        client));

                // touch each entry's content so it gets loaded
                for (EntityBackedEHRCompositionEntry ehrEntry : ehrEntries) {
                    ehrEntry.getContent();
                }

                return ehrEntries;
            }

            // Resolves categories and groups in place when the business's EHR metadata asset is
            // stored locally and lists categories; otherwise the entries pass through.
            private final SingleTransformer<Optional<? extends List<? extends IEHRCompositionEntry>>,
                                     Optional<? extends List<? extends IEHRCompositionEntry>>> resolveCategoriesAndGroupsTransformer =
                    new SingleTransformer<Optional<? extends List<? extends IEHRCompositionEntry>>, Optional<? extends List<? extends IEHRCompositionEntry>>>() {

                        @Override
                        public Single<Optional<? extends List<? extends IEHRCompositionEntry>>>
                        apply(Single<Optional<? extends List<? extends IEHRCompositionEntry>>> upstream) {

                            return upstream
                                    .flatMap(new Function<Optional<? extends List<? extends IEHRCompositionEntry>>,
                                                          Single<? extends Optional<? extends List<? extends IEHRCompositionEntry>>>>() {
                                        @Override
                                        public Single<? extends Optional<? extends List<? extends IEHRCompositionEntry>>>
                                            apply(Optional<? extends List<? extends IEHRCompositionEntry>> resultsOptional) {

                                            if (!resultsOptional.isPresent()) {
                                                return Single.just(resultsOptional);
                                            }

                                            return PatientServiceImpl.this.repository.fetchMedicalBusinessAsset(medicalBusinessUri,
                                                            MedicalBusinessAsset.Type.EHRMetadata,
                                                            false)
                                                    .to(RxUtils.functionMaybeToSingleOptionalWithExtends())
                                                    .map(new Function<Optional<? extends MedicalBusinessAsset>,
                                                                        Optional<? extends List<? extends IEHRCompositionEntry>>>() {
                                                        @Override
                                                        public Optional<? extends List<? extends IEHRCompositionEntry>>
                                                        apply(Optional<? extends MedicalBusinessAsset> medicalBusinessAssetOptional) {

                                                            if (!medicalBusinessAssetOptional.isPresent()) {
                                                                return resultsOptional;
                                                            }

                                                            EHRMetadataAsset ehrMetadataAsset =
                                                                    (EHRMetadataAsset) medicalBusinessAssetOptional.get();

                                                            if (ehrMetadataAsset.categories == null ||
                                                                ehrMetadataAsset.categories.isEmpty()) {

                                                                return resultsOptional;
                                                            }

                                                            List<? extends IEHRCompositionEntry> results = resultsOptional.get();

                                                            EHRHelper.resolveCategoriesAndGroupsForEHREntries(results,
                                                                    ehrMetadataAsset);

                                                            return Optional.of(results);
                                                        }
                                            });
                                       }
                                    });
                        }
                    };

            // Server results get category resolution after the base success step.
            @Override
            protected Single<? extends Optional<? extends List<? extends IEHRCompositionEntry>>>
            postClientServiceUpdateSuccessTasks(Optional<? extends List<? extends IEHRCompositionEntry>> results) {

                return super.postClientServiceUpdateSuccessTasks(results)
                        .compose(resolveCategoriesAndGroupsTransformer);
            }

            // The encounter is sent as a resource with all entries converted to entities.
            @Override
            protected Bundle prepareInputBundle(IPatientEncounter encounter,
                                                List<? extends IEHRCompositionEntry> ehrEntries,
                                                APIClient client) {

                return UpdatePatientEncounterEHRContentEntriesOperation.prepareInput(
                        (Resource) encounter.toEntity(client),
                        EntityBackedEHRCompositionEntry.toEntities(ehrEntries, client));
            }

            // Local update: each entry is copied and pointed at an encounter reference carrying
            // only the account and encounter URIs. The repository then replaces the entries, and
            // the result gets category resolution.
            @Override
            protected Single<? extends Optional<? extends List<? extends IEHRCompositionEntry>>>
            updateInLocalStorage(IPatientEncounter patientEncounter,
                                 List<? extends IEHRCompositionEntry> ehrEntries,
                                 LocalMedicalBusinessRepository repository) {

                List<IEHRCompositionEntry.Default> ehrEntryModels =
                        new ArrayList<>(ehrEntries.size());

                for (IEHRCompositionEntry ehrEntry : ehrEntries) {

                    IEHRCompositionEntry.Default ehrEntryModel =
                            IEHRCompositionEntry.Default.CopyHelpers.copyOf(ehrEntry);

                    ehrEntryModel.setEncounter((IPatientEncounter.Default)(new IPatientEncounter.Default()
                        .setPatientAccountUri(patientEncounter.getPatientAccountUri())
                            .setURI(patientEncounter.getURI())
                    ));

                    ehrEntryModels.add(ehrEntryModel);
                }

                return repository.updatePatientEncounterEHREntries(patientEncounter.getURI(),
                                                                   ehrEntryModels)
                        .map(RxUtils.functionWrapWithOptional())
                        .compose(resolveCategoriesAndGroupsTransformer);
            }

            // Stores the server's entries under the encounter URI.
            @Override
            protected Completable writeDataToLocalStorage(
                    IPatientEncounter patientEncounter,
                    List<? extends IEHRCompositionEntry> ehrEntries,
                    List<? extends IEHRCompositionEntry> updatedEHREntries,
                    LocalMedicalBusinessRepository repository) {

                return  repository.storePatientEncounterEHREntries(patientEncounter.getURI(),
                                                                   updatedEHREntries);

            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

        }.updateUnwrap(encounter, ehrEntries);
    }

    /**
     * Updates a photo given as a wrapper, online or locally, and wraps the result again.
     */
    @Override
    public Single<ServicePatientPhotoWrapper> updatePatientPhoto(ServicePatientPhotoWrapper photoWrapper,
                                                                 IPatientPhoto patientPhotoUpdate) {

        return new UpdateBase<ServicePatientPhotoWrapper, IPatientPhoto, IPatientPhoto>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdatePatientPhotoOperation.class;
            }

            @Override
            protected IPatientPhoto getResultFromOutputBundle(Bundle resultBundle, APIClient client) {

                return new EntityBackedPatientPhoto(UpdatePatientPhotoOperation.getResource(resultBundle, client));
            }

            // The wrapper is unwrapped before the request is built from the photo and the update
            // entity.
            @Override
            protected Single<Optional<Bundle>> prepareInputBundleSingle(ServicePatientPhotoWrapper photoWrapper,
                                                                        IPatientPhoto patientPhotoUpdate,
                                                                        APIClient client) {

                return photoWrapper.unwrapSingle()
                        .map(new Function<IPatientPhoto, Optional<Bundle>>() {
                            @Override
                            public Optional<Bundle> apply(IPatientPhoto patientPhoto) {

                                return Optional.of(UpdatePatientPhotoOperation.prepareInput(
                                        (Resource) IModel.Helpers.asEntity(patientPhoto, client),
                                        patientPhotoUpdate.toUpdateEntity(client)));
                            }
                        });
            }


            @Override
            protected Single<? extends Optional<? extends IPatientPhoto>> updateInLocalStorage(ServicePatientPhotoWrapper photoWrapper,
                                                                          IPatientPhoto patientPhotoUpdate,
                                                                          LocalMedicalBusinessRepository repository) {

                return repository.updatePatientPhoto(photoWrapper.unwrap(),
                                                     patientPhotoUpdate)
                        .map(RxUtils.functionWrapWithOptional());
            }

            // Stores the server's photo with null as the second argument.
            @Override
            protected Completable writeDataToLocalStorage(ServicePatientPhotoWrapper photoWrapper,
                                                          IPatientPhoto patientPhotoUpdate,
                                                          IPatientPhoto updatedPhoto,
                                                          LocalMedicalBusinessRepository repository) {

                return  repository.storePatientPhoto(updatedPhoto, null);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

        }.updateUnwrap(photoWrapper, patientPhotoUpdate)
                .map(serviceModelWrapperFactory.get().functionWrapPatientPhoto());
    }

    /**
     * Updates a prescription, first resolving the active prescription template under the same rule
     * as createPrescription.
     */
    @Override
    public Single<? extends IPrescription> updatePrescription(CreateOrUpdatePrescriptionInput prescription) {
        return new ModelUpdateBase<IPrescription, CreateOrUpdatePrescriptionInput, IPrescription>() {

            @Override
            protected Single<? extends Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput>> prePerformOperationTasks(Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput> output) {
                return super.prePerformOperationTasks(output)
                    .flatMap(new Function<Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput>, Single<? extends Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput>>>() {
                        @Override
                        public Single<? extends Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput>> apply(final Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput> objects) {
                            CreateOrUpdatePrescriptionInput input = objects.getValue1();
                            // Example: an Unfilled prescription with no template gets the
                            // business's active template. If none is found, the input is used as
                            // it is.
                            if (input.prescriptionDocumentTemplate == null && input.prescription.getStatus() == IPrescription.Status.Unfilled) {
                                Uri medicalBusinessUri = input.encounter != null ? input.encounter.getMedicalBusinessUri() : app.getAuthenticatedUserMedicalBusinessUri();
                                return PatientAccountHelper.resolveActiveDocumentTemplateForStandardType(IDocumentType.StandardType.Prescription, medicalBusinessUri, app.getAuthenticatedUserUri(), app, medicalBusinessService)
                                    .map(new Function<IDocumentTemplate, Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput>>() {
                                        @Override
                                        public Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput> apply(IDocumentTemplate prescriptionDocumentTemplate) {
                                            return Pair.with(objects.getValue0(), input.withPrescriptionDocumentTemplate(prescriptionDocumentTemplate));
                                        }
                                    }).toSingle(objects);
                            }
                            return Single.just(objects);
                        }
                    });
            }

            // Only the prescription's update entity is sent, together with account, encounter,
            // template, locale and the clean-up flag.
            @Override
            protected Bundle prepareInputBundle(IPrescription output, CreateOrUpdatePrescriptionInput input, APIClient apiClient) {
                Resource prescription = (Resource) input.prescription.toUpdateEntity(apiClient);
                return UpdatePrescriptionOperation.prepareInput(input.account, input.encounter, prescription, input.prescriptionDocumentTemplate, input.useLocale, input.cleanUpTemporaryObjects);
            }

            @Override
            protected IPrescription getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Resource prescription = UpdatePrescriptionOperation.getPrescription(outputBundle, apiClient);
                return new EntityBackedPrescription(prescription);
            }

            // The local update applies the input prescription as given.
            @Override
            protected Single<? extends Optional<? extends IPrescription>> updateInLocalStorage(IPrescription output, CreateOrUpdatePrescriptionInput input, LocalMedicalBusinessRepository repository) {
                return repository.updatePrescription(input.prescription)
                    .map(RxUtils.functionWrapWithOptional());
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            // Stores the server's prescription under the input encounter's URI.
            @Override
            protected Completable writeDataToLocalStorage(IPrescription output, CreateOrUpdatePrescriptionInput input, IPrescription result, LocalMedicalBusinessRepository repository) {
                return repository.storePrescription(result, input.encounter.getURI());
            }

            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchPrescriptionUriForClientUUID(clientUUID);
            }

            @Override
            protected IPrescription convertRefreshedResourceToModel(Resource resource) {
                return new EntityBackedPrescription(resource);
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdatePrescriptionOperation.class;
            }
        }.updateUnwrap(prescription);
    }

    /**
     * Updates a referral online. The original is referenced as a resource and the update sent as
     * an entity.
     */
    @Override
    public Single<? extends IReferral> updateReferral(IReferral original, IReferral updated) {
        return new ModelUpdateBase<IReferral, IReferral, IReferral>() {
            @Override
            protected Bundle prepareInputBundle(IReferral output, IReferral input, APIClient apiClient) {
                return UpdateReferralOperation.prepareInput((Resource) IModel.Helpers.asEntity(output, apiClient), IModel.Helpers.asEntity(input, apiClient));
            }

            @Override
            protected IReferral getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                return new EntityBackedReferral(UpdateReferralOperation.getResource(outputBundle, apiClient));
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return UpdateReferralOperation.class;
            }
        }.updateUnwrap(original, updated);
    }

    /**
     * Fetches a patient's EHR entries through one ETag-aware fetch for the all-entries,
     * standard-type and custom-type variants. Results from either source go through the same
     * post-fetch step.
     */
    private class PatientEHRCompositionEntriesModelsFetch extends ModelsFetchBase<PatientEHRCompositionEntriesModelsFetchInput, IEHRCompositionEntry> {

        private PatientEHRCompositionEntriesModelsFetch() {
            super();
        }

        @Override
        protected Single<? extends List<? extends IEHRCompositionEntry>> fetchDataFromLocalStorage(PatientEHRCompositionEntriesModelsFetchInput input, LocalMedicalBusinessRepository repository) {
            Single<? extends List<? extends IEHRCompositionEntry>> fetch;
            // Precedence: a standard type first, then a custom type, then all entries of the
            // business.
            if (input.standardType != null) {
                fetch = repository.fetchEHRCompositionEntriesForStandardType(input.medicalBusinessUri, input.patient.getURI(), input.standardType, true);
            }
            else {
                if (input.customTypeUri != null) {
                    fetch = repository.fetchEHRCompositionEntriesForCustomType(input.patient.getURI(), input.customTypeUri, true);
                }
                else {
                    fetch = repository.fetchEHRCompositionEntries(input.medicalBusinessUri, input.patient.getURI(), true);
                }
            }
            return fetch.compose(postFetchTransformer(input));
        }

        @Override
        protected Maybe<String> fetchETagFromLocalStorage(PatientEHRCompositionEntriesModelsFetchInput input, LocalMedicalBusinessRepository repository) {
            // A forced fetch offers no stored ETag, so the request goes out without one.
            if (input.forceFetch) {
                return Maybe.empty();
            }
            return repository.fetchEHRETag(input.medicalBusinessUri, input.patient.getURI());
        }

        /**
         * Server entries are stored under the business and patient URIs.
         */
        @Override
        protected Completable writeDataToLocalStorage(PatientEHRCompositionEntriesModelsFetchInput input, List<? extends IEHRCompositionEntry> output, LocalMedicalBusinessRepository repository) {
            return repository.storePatientEHREntries(input.medicalBusinessUri, input.patient.getURI(), output);
        }

        /**
         * The ETag held on the input object is stored.
         */
        @Override
        protected Completable writeETagToLocalStorage(PatientEHRCompositionEntriesModelsFetchInput input, LocalMedicalBusinessRepository repository) {
            return repository.storeEHRETag(input.medicalBusinessUri, input.patient.getURI(), input.getETag());
        }

        @Override
        protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
            return FetchEHRCompositionEntriesOperation.class;
        }

        @Override
        protected String getETagFromOutputBundle(Bundle bundle) {
            return FetchEHRCompositionEntriesOperation.getETag(bundle);
        }

        @Override
        protected boolean supportsETags() {
            return true;
        }

        @Override
        protected List<? extends IEHRCompositionEntry> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
            return EntityBackedEHRCompositionEntry.entriesFromEntities(FetchEHRCompositionEntriesOperation.getCompositionEntries(outputBundle, apiClient));
        }

        /**
         * Server entries get the same display-string and category resolution as local ones.
         */
        @Override
        protected Single<? extends List<? extends IEHRCompositionEntry>> postFetchFromClientServiceSuccessTasks(final PatientEHRCompositionEntriesModelsFetchInput input, List<? extends IEHRCompositionEntry> entries) {
            return super.postFetchFromClientServiceSuccessTasks(input, entries)
                .compose(postFetchTransformer(input));
        }

        // Resolves prescription line display strings and, when EHR metadata is available, entry categories and groups.
        private SingleTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> postFetchTransformer(final PatientEHRCompositionEntriesModelsFetchInput input) {
            return upstream -> upstream.flatMap(entries -> {
                // An empty list skips the asset read and all resolution.
                if (entries.isEmpty()) {
                    return Single.just(entries);
                }

                return PatientServiceImpl.this.repository.fetchMedicalBusinessAsset(input.medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata, false)
                    .to(RxUtils.functionMaybeToSingleOptionalWithExtends())
                    .map(optionalMetadataAsset -> {
                        // Prescription lines are resolved with the preferred locale whether or not
                        // the metadata asset exists.
                        Locale locale = PreferencesHelper.getPreferredLocale(app);
                        PrescriptionLineHelper.resolveITSForPrescriptionLines(entries, kb, locale, app);

                        if (!optionalMetadataAsset.isPresent()) {
                            return entries;
                        }
                        EHRMetadataAsset metadataAsset = (EHRMetadataAsset) optionalMetadataAsset.get();
                        // Categories are resolved only when the asset lists some.
                        if (metadataAsset.categories != null && !metadataAsset.categories.isEmpty()) {
                            EHRHelper.resolveCategoriesAndGroupsForEHREntries(entries, metadataAsset);
                        }
                        return entries;
                    });
            });
        }

        /**
         * The patient reference, both type filters and the input's ETag go into the request. The
         * null argument is passed as it stands.
         */
        @Override
        protected Bundle prepareInputBundle(PatientEHRCompositionEntriesModelsFetchInput input, APIClient client) {
            return FetchEHRCompositionEntriesOperation.prepareInput((Resource) IModel.Helpers.asEntity(input.patient, client), input.standardType, Utils.uriFromUri(input.customTypeUri), null, input.getETag());
        }

        @Override
        protected boolean supportsLocalStorage() {
            return true;
        }

        /**
         * Whether to refresh is decided from the patient alone.
         */
        @Override
        protected boolean preFetchRefreshResourceRequired(PatientEHRCompositionEntriesModelsFetchInput input) {
            return preFetchRefreshResourceRequiredHelper(input.patient);
        }

        /**
         * A refresh fetches the patient's resource by URI and replaces input.patient with the
         * refreshed patient on the same input object.
         */
        @Override
        protected Single<? extends PatientEHRCompositionEntriesModelsFetchInput> preFetchRefreshModel(PatientEHRCompositionEntriesModelsFetchInput input, APIClientService clientService) {
            return preFetchRefreshModelHelper(input,
                (refreshInput, client) -> client.newResource(Utils.uriFromUri(refreshInput.patient.getURI())),
                (refreshed, handledInput) -> {
                    input.patient = new EntityBackedPatient(refreshed);
                    return input;
                });
        }

        @Override
        protected boolean preFetchRequiresURIUpdates(PatientEHRCompositionEntriesModelsFetchInput input) {
            return preFetchRequiresURIUpdatesHelper(input.patient);
        }

        /**
         * Finds the patient's server URI by client UUID, keeping the current URI if none is
         * stored, and writes it onto the patient. The patient must be an IPatient.Default for the
         * cast.
         */
        @Override
        protected Single<? extends PatientEHRCompositionEntriesModelsFetchInput> preFetchUpdateURIs(final PatientEHRCompositionEntriesModelsFetchInput input, LocalMedicalBusinessRepository repository) {
            return repository.fetchPatientUriForClientUUID(input.patient.getClientUUID())
                .toSingle(input.patient.getURI())
                .map(new Function<Uri, PatientEHRCompositionEntriesModelsFetchInput>() {
                    @Override
                    public PatientEHRCompositionEntriesModelsFetchInput apply(Uri uri) {
                        ((IPatient.Default) input.patient).setURI(uri);
                        return input;
                    }
                });
        }
    }

    /**
     * Creates an appointment for an account, with allowLocalStorage switching the local variant on
     * or off. rescheduleAppointment subclasses it to link the new appointment to a cancelled one.
     */
    private class ScheduleAppointmentCreate extends ModelCreateBase<Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter>, IScheduledPatientEncounter> {
        private final boolean allowLocalStorage;

        ScheduleAppointmentCreate(boolean allowLocalStorage) {
            this.allowLocalStorage = allowLocalStorage;
        }

        @Override
        protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
            return ScheduleAppointmentOperation.class;
        }

        /**
         * The account wrapper is unwrapped before the shared helper builds the request.
         */
        @Override
        protected Single<Optional<Bundle>> prepareInputBundleSingle(Null nothing, final Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> accountAndEncounter, final APIClient client) {
            return accountAndEncounter.getValue0().unwrapSingle()
                .map(new Function<IPatientAccount, Optional<Bundle>>() {
                    @Override
                    public Optional<Bundle> apply(IPatientAccount account) {
                        return Optional.of(prepareInputBundle(account, accountAndEncounter.getValue1(), client));
                    }
                });
        }

        /**
         * Not an override: a helper shared with the reschedule subclass. It builds the request
         * from an unwrapped account and the appointment, sending null when there is no
         * appointment.
         */
        protected Bundle prepareInputBundle(IPatientAccount output, final IScheduledPatientEncounter encounter, APIClient apiClient) {
            return ScheduleAppointmentOperation.prepareInput((Resource) IModel.Helpers.asEntity(output, apiClient), encounter != null ? encounter.toCreateEntity(apiClient) : null);
        }

        @Override
        protected IScheduledPatientEncounter getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
            Resource appointment = ScheduleAppointmentOperation.getAppointment(outputBundle, apiClient);
            return new EntityBackedScheduledPatientEncounter(appointment);
        }

        @Override
        protected Single<? extends Optional<? extends IScheduledPatientEncounter>> updateInLocalStorage(Null nothing, final Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> input, LocalMedicalBusinessRepository repository) {
            // Deferred so that the copy and the unwrap happen at subscription, not when the Single
            // is built.
            return Single.defer(new Callable<Single<Optional<IScheduledPatientEncounter>>>() {
                @Override
                public Single<Optional<IScheduledPatientEncounter>> call() {
                    //the input encounter has the IPatientAccount URI not set. add it:
                    IScheduledPatientEncounter.Default encounter = IScheduledPatientEncounter.Default.CopyHelpers.copyOf(input.getValue1());
                    // The account URI is set on the copy, leaving the input appointment unchanged.
                    encounter.setPatientAccountUri(input.getValue0().unwrap().getURI());
                    return repository
                        .schedulePatientAppointment(encounter)
                        .map(RxUtils.functionWrapWithOptional());
                }
            });
        }

        @Override
        protected boolean supportsLocalOperation() {
            return allowLocalStorage;
        }

        @Override
        protected Completable writeDataToLocalStorage(Null nothing, Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> inputBundle, IScheduledPatientEncounter result, LocalMedicalBusinessRepository repository) {
            return repository.storePatientAppointment(result);
        }
    }

    //region Patient Accounts
    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    private class PatientAccountsQueryImpl extends ModelCollectionQueryWithNoInputBase<IPatientAccount> implements PatientAccountsQuery {
        /**
         * Search term. It excludes the filter: setting either one clears the other.
         */
        private String searchTerm;
        private Uri medicalBusinessUri;
        /**
         * Provider used to narrow results when showMyPatientsOnly is set.
         */
        private Uri principalMedicalParticipantUri;
        private Filter filter;
        private boolean showMyPatientsOnly;
        /**
         * Whether open appointments are included, both in local pages and in the server request.
         */
        private boolean includeOpenAppointments;
        private boolean includeOpenRequests;

        /**
         * The page size goes to the base; the other values become the query's starting state.
         */
        private PatientAccountsQueryImpl(Uri medicalBusinessUri, Uri principalMedicalParticipantUri, int pageSize, Filter filter, boolean showMyPatientsOnly, boolean includeOpenAppointments, boolean includeOpenRequests) {
            super(pageSize);
            this.medicalBusinessUri = medicalBusinessUri;
            this.principalMedicalParticipantUri = principalMedicalParticipantUri;
            this.filter = filter;
            this.showMyPatientsOnly = showMyPatientsOnly;
            this.includeOpenAppointments = includeOpenAppointments;
            this.includeOpenRequests = includeOpenRequests;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        @Override
        public String getSearchTerm() {
            return searchTerm;
        }

        @Override
        public boolean isShowMyPatientsOnly() {
            return showMyPatientsOnly;
        }

        /**
         * Setting a filter clears the search term and resets paging, so results restart from the
         * first page.
         */
        @Override
        public void setFilter(Filter filter) {
            this.filter = filter;
            this.searchTerm = null;
            reset();
        }

        /**
         * Every change of this flag resets paging, even when the value is unchanged.
         */
        @Override
        public void setShowMyPatientsOnly(final boolean isChecked) {
            showMyPatientsOnly = isChecked;
            reset();
        }

        /**
         * Switching business or provider resets paging, since earlier pages belong to the old
         * pair.
         */
        @Override
        public void setMedicalBusinessAndPrincipalMedicalParticipantUris(Uri businessUri, Uri pmpUri) {
            this.medicalBusinessUri = businessUri;
            this.principalMedicalParticipantUri = pmpUri;
            reset();
        }

        /**
         * Setting a search term clears the filter and resets paging.
         */
        @Override
        public void setSearchTerm(String searchTerm) {
            this.searchTerm = searchTerm;
            this.filter = null;
            reset();
        }

        /**
         * Resets only when the value actually changes, so repeated calls with the same value keep
         * the loaded pages.
         */
        public void setIncludeOpenAppointments(boolean isChecked) {
            if (includeOpenAppointments == isChecked) {
                return;
            }
            includeOpenAppointments = isChecked;
            reset();
        }

        public void setIncludeOpenRequests(boolean isChecked) {
            if (includeOpenRequests == isChecked) {
                return;
            }
            includeOpenRequests = isChecked;
            reset();
        }

        @Override
        protected CollectionQueryWithNoInputFetchBase<IPatientAccount> createFetch() {
            return new Fetch();
        }

        private class Fetch extends CollectionQueryWithNoInputFetchBase<IPatientAccount> {
            @Override
            public Single<? extends List<? extends IPatientAccount>> fetch(final Null input) {
                // With neither a filter nor a search term, the query gives an empty list without
                // reading storage or calling the server.
                if (filter == null && searchTerm == null) {
                    return Single.just(Collections.emptyList());
                }
                return super.fetch(input);
            }

            @Override
            protected Single<? extends List<? extends IPatientAccount>> fetchOnePageFromLocalStorage(final Null input, final int start, final int pageSize, LocalMedicalBusinessRepository r) {
                // A null business falls back to the signed-in one for local reads.
                final Uri uri = Utils.defaultValue(medicalBusinessUri, app.getAuthenticatedUserMedicalBusinessUri());
                if (searchTerm != null) {
                    return r.fetchPatientAccounts(uri, searchTerm, includeOpenAppointments, start, pageSize);
                } else if (filter != null) {
                    switch(filter) {
                        // Each filter maps to a repository query, and the provider is passed only
                        // when showMyPatientsOnly is set. The two booleans select the encounter
                        // kind as in fetchPatientAccountsCount.
                        case WithActiveEncounters:
                            return r.fetchPatientAccountsWithActiveEncounters(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null, false, false, includeOpenAppointments, start, pageSize);
                        case WithActiveEncountersIPDOnly:
                            return r.fetchPatientAccountsWithActiveEncounters(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null, false, true, includeOpenAppointments, start, pageSize);
                        case WithActiveEncountersOPDOnly:
                            return r.fetchPatientAccountsWithActiveEncounters(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null, true, false, includeOpenAppointments, start, pageSize);
                        case WithAppointments:
                            return r.fetchPatientAccountsWithUpcomingAppointments(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null, includeOpenAppointments, start, pageSize);
                        case WithAppointmentsTodayOnly:
                            // todo implement me
                            return Single.error(new UnsupportedOperationException("the WithAppointmentsTodayOnly filter is not implemented"));
                        case RecentlySeen:
                            return r.fetchPatientAccountsRecentlySeen(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null, includeOpenAppointments, start, pageSize);
                        case WithOpenReferrals:
                            // todo implement me
                            return Single.just(Collections.emptyList());
                        case WithUnreadMessages:
                            // todo implement me
                            return Single.just(Collections.emptyList());
                    }
                }
                return Single.just(Collections.emptyList());
            }

            /**
             * Counts follow the same precedence and filter mapping as the page reads.
             */
            @Override
            protected Single<Integer> fetchTotalCountFromLocalStorage(final Null input, LocalMedicalBusinessRepository r) {
                final Uri uri = Utils.defaultValue(medicalBusinessUri, app.getAuthenticatedUserMedicalBusinessUri());
                if (searchTerm != null) {
                    return r.countPatientAccounts(uri, searchTerm);
                } else if (filter != null) {
                    switch(filter) {
                        case WithActiveEncounters:
                            return r.countPatientAccountsWithActiveEncounters(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null, false, false);
                        case WithActiveEncountersIPDOnly:
                            return r.countPatientAccountsWithActiveEncounters(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null, false, true);
                        case WithActiveEncountersOPDOnly:
                            return r.countPatientAccountsWithActiveEncounters(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null, true, false);
                        case WithAppointments:
                            return r.countPatientAccountsWithUpcomingAppointments(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null);
                        case WithAppointmentsTodayOnly:
                            // todo implement me
                            return Single.error(new UnsupportedOperationException("the WithAppointmentsTodayOnly filter is not implemented"));
                        case RecentlySeen:
                            return r.countPatientAccountsRecentlySeen(uri, showMyPatientsOnly ? principalMedicalParticipantUri : null);
                        case WithOpenReferrals:
                            // todo implement me
                            return Single.just(0);
                        case WithUnreadMessages:
                            // todo implement me
                            return Single.just(0);
                    }
                }
                return Single.just(0);
            }

            @Override
            protected List<? extends IPatientAccount> getModelsFromResponseBundle(final Bundle b, final APIClient c) {
                return EntityBackedPatientAccount.accountsForEntities(FetchPatientAccountsOperation.getPatientAccounts(b, c).getMembers());
            }

            @Override
            protected Uri getNextUriFromResponseBundle(final Bundle b) {
                return FetchPatientAccountsOperation.getNextUri(b);
            }

            @Override
            protected int getTotalCountFromResponseBundle(final Bundle b) {
                return FetchPatientAccountsOperation.getTotalCount(b);
            }

            /**
             * Maps the query filter to the operation filter. Unread messages also forces
             * my-patients-only in this request, without changing the field.
             */
            @Override
            protected Bundle prepareInputBundleForInitialPage(Null input, int pageSize, APIClient apiClient) {
                FetchPatientAccountsOperationBase.Filter f = null;
                boolean showMyPatientsOnly = PatientAccountsQueryImpl.this.showMyPatientsOnly;
                if (filter != null) {
                    switch(filter) {
                        case WithActiveEncounters:
                            f = FetchPatientAccountsOperationBase.Filter.WithActiveEncounters;
                            break;
                        case WithActiveEncountersIPDOnly:
                            f = FetchPatientAccountsOperationBase.Filter.WithActiveEncountersIPDOnly;
                            break;
                        case WithActiveEncountersOPDOnly:
                            f = FetchPatientAccountsOperationBase.Filter.WithActiveEncountersOPDOnly;
                            break;
                        case WithAppointments:
                            f = FetchPatientAccountsOperationBase.Filter.WithUpcomingAppointments;
                            break;
                        case WithAppointmentsTodayOnly:
                            f = FetchPatientAccountsOperationBase.Filter.WithUpcomingAppointmentsTodayOnly;
                            break;
                        case RecentlySeen:
                            f = FetchPatientAccountsOperationBase.Filter.RecentlySeen;
                            break;
                        case WithOpenReferrals:
                            f = FetchPatientAccountsOperationBase.Filter.WithOpenReferrals;
                            break;
                        case WithUnreadMessages:
                            f = FetchPatientAccountsOperationBase.Filter.WithUnreadMessages;
                            showMyPatientsOnly = true;
                            break;

                    }
                }
                // The business URI here is the field as set, with no fallback to the signed-in
                // business.
                return FetchPatientAccountsOperation
                        .prepareInput(medicalBusinessUri, f, searchTerm, showMyPatientsOnly, includeOpenAppointments, includeOpenRequests, pageSize);
            }

            /**
             * Later pages are addressed by the next URI only.
             */
            @Override
            protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient) {
                return FetchPatientAccountsOperation.prepareInput(nextUri);
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountsOperation.class;
            }

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }
        }
    }

    /**
     * Pages through an account's messages from the server. No local-storage hooks are supplied.
     */
    private class PatientAccountMessagesQueryImpl extends ModelCollectionQueryWithSingleModelInputBase<IPatientAccount, IPatientAccountMessage> implements PatientAccountMessagesQuery {
        private PatientAccountMessagesQueryImpl(IPatientAccount account) {
            super(account);
        }

        @Override
        protected ServiceImpl.CollectionQueryBase<IPatientAccount, IPatientAccountMessage>.CollectionQueryFetchBase<IPatientAccount, IPatientAccountMessage> createFetch() {
            return new ServiceImpl.ModelCollectionQueryWithSingleModelInputBase<IPatientAccount, IPatientAccountMessage>.CollectionQueryWithSingleModelInputFetchBase<IPatientAccount, IPatientAccountMessage>() {

                @Override
                protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                    return FetchPatientAccountMessagesOperation.class;
                }

                // The first page is requested by account only; the page size is not sent.
                @Override
                protected Bundle prepareInputBundleForInitialPage(IPatientAccount account, int pageSize, APIClient apiClient) {
                    return FetchPatientAccountMessagesOperation.prepareInput((Resource) IModel.Helpers.asEntity(account, apiClient));
                }

                @Override
                protected Bundle prepareInputBundleForNextPage(Uri nextPageUri, APIClient apiClient) {
                    return FetchPatientAccountMessagesOperation.prepareInput(nextPageUri);
                }

                @Override
                protected List<? extends IPatientAccountMessage> getModelsFromResponseBundle(Bundle outputBundle, APIClient apiClient) {
                    return EntityBackedPatientAccountMessage.messagesForEntities(FetchPatientAccountMessagesOperation.getMessages(outputBundle, apiClient));
                }

                @Override
                protected Uri getNextUriFromResponseBundle(Bundle resultBundle) {
                    return FetchPatientAccountMessagesOperation.getNextUri(resultBundle);
                }

                @Override
                protected int getTotalCountFromResponseBundle(Bundle resultBundle) {
                    return FetchPatientAccountMessagesOperation.getTotalCount(resultBundle);
                }
            };
        }
    }

    /**
     * Pages through patient accounts at other businesses related to a person, optionally filtered
     * by a search term, from the server.
     */
    private class ForeignBusinessPatientAccountsQueryImpl extends ModelCollectionQueryWithNoInputBase<IPatientAccount> implements ForeignBusinessPatientAccountsQuery {
        /**
         * Changing it or the person resets paging.
         */
        private String searchTerm;
        private IPerson relationshipPerson;

        @Override
        public String getSearchTerm() {
            return searchTerm;
        }

        @Override
        public void setSearchTerm(String searchTerm) {
            this.searchTerm = searchTerm;
            reset();
        }

        @Override
        public void setRelationshipPerson(IPerson person) {
            this.relationshipPerson = person;
            reset();
        }

        @Override
        protected CollectionQueryWithNoInputFetchBase<IPatientAccount> createFetch() {
            return new CollectionQueryWithNoInputFetchBase<IPatientAccount>() {
                @Override
                protected List<? extends IPatientAccount> getModelsFromResponseBundle(Bundle b, APIClient c) {
                    return EntityBackedPatientAccount.accountsForEntities(FetchForeignBusinessPatientAccountsOperation.getPatientAccounts(b, c).getMembers());
                }

                @Override
                protected Uri getNextUriFromResponseBundle(Bundle b) {
                    return FetchForeignBusinessPatientAccountsOperation.getNextUri(b);
                }

                @Override
                protected int getTotalCountFromResponseBundle(Bundle b) {
                    return FetchForeignBusinessPatientAccountsOperation.getTotalCount(b);
                }

                // The first page goes by the related person and the search term; both stay unset
                // if their setters were never called.
                @Override
                protected Bundle prepareInputBundleForInitialPage(Null input, int pageSize, APIClient apiClient) {
                    return FetchForeignBusinessPatientAccountsOperation.prepareInput((Resource) IModel.Helpers.asEntity(relationshipPerson, apiClient), searchTerm, null);
                }

                // Later pages carry only the next URI.
                @Override
                protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient) {
                    return FetchForeignBusinessPatientAccountsOperation.prepareInput((Resource) null, null, nextUri);
                }

                @Override
                protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                    return FetchForeignBusinessPatientAccountsOperation.class;
                }
            };
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    //endregion

}
