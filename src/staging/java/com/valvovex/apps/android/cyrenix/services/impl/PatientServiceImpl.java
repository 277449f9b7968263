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

/**
 * A singleton: one renderer thread and one cache cleanup per component, both started in the
 * constructor.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {

    private final Map<String, Pair<File, String>> ndhmHealthIDCardFileAndPatientTokenByPatientUriAndContentType = new HashMap<>();

    // scheduler backed by a dedicated "DocumentRenderer" handler thread, replayed to every subscriber;
    // the thread quits when the subscription is disposed
    private final Observable<Scheduler> documentRendererSchedulerObservable =
            Observable.create((ObservableEmitter<Scheduler> emitter) -> {

                final HandlerThread handlerThread = new HandlerThread("DocumentRenderer") {

                    @Override
                    protected void onLooperPrepared() {

                        // onLooperPrepared runs on the new thread and may fire after the
                        // subscriber has already disposed, so nothing is emitted then.
                        if (!emitter.isDisposed()) {

                            // Work scheduled here is posted to this thread's looper, so tasks on
                            // this scheduler run one at a time and in order.
                            emitter.onNext(Schedulers.from(new HandlerExecutor(new Handler(getLooper()))));
                        }
                    }
                };
                handlerThread.start();

                // Disposing the upstream quits the looper. The constructor's subscription is never
                // disposed, so the thread lives as long as this singleton.
                emitter.setDisposable(Disposables.fromAction(() -> handlerThread.quit()));
            })
            .compose(ReplayingShare.instance());

    private final MedicalBusinessService medicalBusinessService;
    private final DisplayStringsKnowledgeBase kb;
    private final PdfiumCore pdfiumCore;

    @Inject
    PatientServiceImpl(
            CyreNixApplication app,
            APIClientService clientService,
            LocalMedicalBusinessRepository localMedicalBusinessRepository,
            Lazy<MedicalBusinessDataSynchronizerProvider> synchronizerProviderLazy,
            MedicalBusinessService medicalBusinessService,
            Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactoryLazy) {

        super(
                app,
                clientService,
                localMedicalBusinessRepository,
                synchronizerProviderLazy,
                serviceModelWrapperFactoryLazy);

        // start the document renderer thread right away
        this.documentRendererSchedulerObservable.subscribe();

        this.medicalBusinessService = medicalBusinessService;
        this.kb = new ContextBasedPrescriptionsKnowledgeBase(app);
        this.pdfiumCore = new PdfiumCore(app);

        // Leftover health ID card files are cleared each time this service is built, so cards from
        // an earlier process are never served.
        File[] cacheFiles =
                Utils.getCacheDir("ndhmHealthIdCards", this.app).listFiles();
        for (File cacheFile: cacheFiles) cacheFile.delete();
    }

    @Override
    public Completable acknowledgePatientAccountMessage(IPatientAccountMessage patientAccountMessage) {

        // Only the acknowledged flag is sent as the update, and the server's reply is discarded.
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

                Resource messageRes = (Resource) IModel.Helpers.asEntity(patientAccountMessage, tenantClient);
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
     * The triplet carries business, mobile number URI and handshake token, in that order.
     */
    @Override
    public Single<? extends IPatientAccount> acquirePatientFromHandshake(
            IMedicalBusiness medicalBusiness,
            Uri mobileNumberUri,
            String handshakeToken) {

        // The signed-in business is read once, when the call is made, and every local storage
        // check below compares against it.
        final Uri appMedicalBusinessUri = this.app.getAuthenticatedUserMedicalBusinessUri();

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

                // A denied handshake becomes a dedicated failure. Every other error keeps the
                // default handling.
                if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.AccessDenied)) {

                    return Single.error(EXCEPTION_ACQUIRE_PATIENT_HANDSHAKE_FAILED);
                }

                return super.handleServiceError(throwable);
            }

            @Override
            protected Bundle prepareInputBundle(
                    Null arg0,
                    Triplet<IMedicalBusiness, Uri, String> medicalBusinessMobileNoHandshakeTokenTriplet,
                    APIClient tenantClient) {

                Resource medicalBusinessRes =
                        (Resource) IModel.Helpers.asEntity(
                                medicalBusinessMobileNoHandshakeTokenTriplet.getValue0(),
                                tenantClient);

                Bundle inputBundle =
                        EnsurePatientAccountOperation.prepareInput(
                                medicalBusinessMobileNoHandshakeTokenTriplet.getValue1(), // mobileNumberUri
                                medicalBusinessMobileNoHandshakeTokenTriplet.getValue2(), // handshakeToken
                                medicalBusinessRes);

                return inputBundle;
            }

            @Override
            protected Completable writeDataToLocalStorage(
                    Null arg0,
                    Triplet<IMedicalBusiness, Uri, String> medicalBusinessMobileNoHandshakeTokenTriplet,
                    IPatientAccount patientAccount,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {

                // A null business leaves the URI null. The account is then stored with a null
                // business URI and no ownership check.
                Uri medicalBusinessUri = null;
                if (medicalBusinessMobileNoHandshakeTokenTriplet.getValue0() != null) {
                    
                    medicalBusinessUri =
                            medicalBusinessMobileNoHandshakeTokenTriplet.getValue0().getURI();
                }

                if (medicalBusinessUri != null) {

                    // Only the account's own business is compared with the signed-in user's
                    // business, not the business that was passed in. A mismatch skips local
                    // storage but still completes.
                    if (!Utils.areObjectsEqual(
                            appMedicalBusinessUri,
                            patientAccount.getMedicalBusinessUri(),
                            false)) {

                        return Completable.complete();
                    }
                }

                return localMedicalBusinessRepository.storePatientAccount(
                        medicalBusinessUri,
                        patientAccount);
            }
        }.updateUnwrap(Triplet.with(medicalBusiness, mobileNumberUri, handshakeToken));
    }

    @Override
    public Single<? extends IPatientAccount> acquirePatientFromNetwork(
            IMedicalBusiness medicalBusiness,
            IPatientAccount patientAccount) {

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

                // A server report that the account already exists is surfaced as already acquired,
                // not as a generic error.
                if (APIClientServiceException.hasReason(throwable, APIClientServiceException.Reason.ResourceAlreadyExists)) {

                    return Single.error(EXCEPTION_PATIENT_ALREADY_ACQUIRED);
                }

                return super.handleServiceError(throwable);
            }

            @Override
            protected Bundle prepareInputBundle(
                    Null arg0,
                    Pair<IPatientAccount, IMedicalBusiness> patientAccountMedicalBusinessPair,
                    APIClient tenantClient) {

                Resource medicalBusinessRes =
                        (Resource) IModel.Helpers.asEntity(patientAccountMedicalBusinessPair.getValue1(), tenantClient);

                IPatientAccount reqPatientAccount =
                        patientAccountMedicalBusinessPair.getValue0();
                // The request account contributes only its record number and patient URI. Both the
                // new account and its patient get fresh client UUIDs, so every call creates
                // distinct client identities.
                Resource patientAccountRes =
                        new IPatientAccount.Default()
                        .setRecordNumber(reqPatientAccount.getRecordNumber())
                        .setPatient(
                                (IPatient.Default) new IPatient.Default()
                                    .setURI(reqPatientAccount.getPatientURI())
                                    .setClientUUID(Utils.createRandomUUID()))
                        .setClientUUID(Utils.createRandomUUID())
                        .toEntity(tenantClient);

                Bundle inputBundle =
                        CreatePatientAccountOperation.prepareInput(
                                medicalBusinessRes,
                                patientAccountRes);

                return inputBundle;
            }

            @Override
            protected Completable writeDataToLocalStorage(
                    Null arg0,
                    Pair<IPatientAccount, IMedicalBusiness> patientAccountMedicalBusinessPair,
                    IPatientAccount patientAccount,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {

                // An account without a business URI is stored under null. One that belongs to a
                // different business than the signed-in user's is not stored locally.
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
     * Resolves to the account plus the patient token from the create response. OTP conditions
     * arrive as typed errors, and the retry passes back otp and transactionId.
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

        final Uri appMedicalBusinessUri = this.app.getAuthenticatedUserMedicalBusinessUri();

        // A one-slot holder, fresh for each call, so concurrent acquisitions don't share a token.
        // getResultFromOutputBundle fills it, and the map below reads it only after the create has
        // produced an account.
        final String[] patientToken = new String[1]; // to get patientToken out of lambda

        Single<Pair<IPatientAccount, String>> patientAccountPatientTokenPairSingle =
                new ModelCreateBase<Pair<IPatientAccount, IMedicalBusiness>, IPatientAccount>() {

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                return CreatePatientAccountUsingNDHMHealthIdOperation.class;
            }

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

                // Known error keys become typed exceptions so the caller can prompt for an OTP or
                // report the failure. Unknown keys fall through to the default handling.
                String apiError = APIClientServiceException.getErrorKey(throwable);
                if ("ERR_OTP_REQUIRED".equals(apiError)) {

                    // This local shadows the transactionId parameter. It holds the id from the
                    // error response header, which the caller must send back with the OTP on the
                    // retry.
                    String transactionId =
                            APIClientServiceException.getHeader(throwable, "X-NDHM-Transaction-ID");
                    // An OTP request is useless without the transaction id, so a missing header
                    // fails with a plain error instead.
                    if (transactionId == null) {

                        return Single.error(new RuntimeException(
                                "unexpected error: transactionId is not present in mobile OTP error response"));
                    }

                    String xNDHMPurposeHeader =
                            APIClientServiceException.getHeader(throwable, "X-NDHM-Purpose");
                    // Only an exact "Registration" purpose header marks the registration flow. An
                    // absent or different header yields false.
                    boolean isRegistration = "Registration".equals(xNDHMPurposeHeader);

                    return Single.error(
                            new NDHMMobileOTPRequiredException(
                                    transactionId,
                                    isRegistration));
                }

                if ("ERR_NDHM_MOBILE_NO_HAS_HEALTH_ID".equals(apiError)) {

                    // The error's first parameter carries the mobile number that already has a
                    // health ID.
                    String mobileNumber = APIClientServiceException.getFirstErrorParameter(throwable);
                    return Single.error(new NDHMMobileOTPHasAssociatedHealthIDException(mobileNumber));
                }

                if ("ERR_OTP_INVALID".equals(apiError)) {

                    return Single.error(NDHMMobileOTPIncorrectException.INSTANCE);
                }

                if ("ERR_OTP_EXPIRED".equals(apiError)) {

                    return Single.error(NDHMMobileOTPExpiredException.INSTANCE);
                }

                return super.handleServiceError(throwable);
            }

            @Override
            protected Bundle prepareInputBundle(
                    Null arg0,
                    Pair<IPatientAccount, IMedicalBusiness> patientAccountMedicalBusinessPair,
                    APIClient tenantClient) {

                Resource medicalBusinessRes =
                        (Resource) IModel.Helpers.asEntity(patientAccountMedicalBusinessPair.getValue1(), tenantClient);

                IPatientAccount reqPatientAccount =
                        patientAccountMedicalBusinessPair.getValue0();
                // Unlike acquirePatientFromNetwork, the whole request account goes into the create
                // entity.
                Resource patientAccountRes = reqPatientAccount.toCreateEntity(tenantClient);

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
                    Null arg0,
                    Pair<IPatientAccount, IMedicalBusiness> patientAccountMedicalBusinessPair,
                    IPatientAccount patientAccount,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {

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
     * The attachment is first copied into app storage, then uploaded or stored locally, and on a
     * successful upload it is moved into the document cache.
     */
    @Override
    public Single<? extends IPatientAccountDocument> addPatientEncounterAttachmentDocument(
            IPatientEncounter patientEncounter,
            CreateAttachmentDocumentInput input) {

        return new ModelCreateBase<Pair<IPatientEncounter, CreateAttachmentDocumentInput>, IPatientAccountDocument>() {

            // This is set by update before the create starts and replaced by the cache copy after
            // a successful server create. Each call gets its own anonymous instance, so calls
            // never share it.
            File documentFile;

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                return CreatePatientAccountDocumentOperation.class;
            }

            @Override
            protected boolean supportsLocalOperation() {

                return true;
            }

            // A UUID collision means the document was already created, so the existing one is
            // fetched instead of failing the add.
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> fetchModelOnUUIDCollision(
                    Uri patientAccountDocumentUri,
                    Pair<? extends Null, ? extends Pair<IPatientEncounter, CreateAttachmentDocumentInput>> inputPair,
                    Throwable throwable) {

                return PatientServiceImpl.this.fetchPatientAccountDocument(patientAccountDocumentUri);
            }

            @Override
            protected Bundle prepareInputBundle(
                    Null arg0,
                    Pair<IPatientEncounter, CreateAttachmentDocumentInput> patientEncounterInputPair,
                    APIClient tenantClient) {

                // Without an entity-backed encounter, a bare resource is built from the encounter
                // URI instead.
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

            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> postClientServiceUpdateSuccessTasks(
                    Optional<? extends IPatientAccountDocument> patientAccountDocumentOptional) {

                // The file copy and delete below block, so they run on the io scheduler rather
                // than on the thread that delivered the result.
                return super.postClientServiceUpdateSuccessTasks(patientAccountDocumentOptional)
                        .observeOn(Schedulers.io())
                        .flatMap(
                                (createdDocumentOptional) -> {

                                    if (createdDocumentOptional.isPresent()) {

                                        IPatientAccountDocument createdDocument = createdDocumentOptional.get();

                                        // move the uploaded file into the document cache and drop the original
                                        File uploadedFile = this.documentFile;
                                        // From here on documentFile points at the cache copy. The
                                        // permanent-path copy made in update is then deleted.
                                        this.documentFile =
                                                PatientAccountHelper.writePatientAccountDocumentToCache(
                                                        createdDocument.getURI(),
                                                        uploadedFile,
                                                        createdDocument.getFileFormat(),
                                                        app);
                                        uploadedFile.delete();
                                    }

                                    return Single.just(createdDocumentOptional);
                                });
            }

            @Override
            protected Completable writeDataToLocalStorage(
                    Null arg0,
                    Pair<IPatientEncounter, CreateAttachmentDocumentInput> patientEncounterInputPair,
                    IPatientAccountDocument patientAccountDocument,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {

                // The local record is a copy that carries the current documentFile. The model
                // returned from the create is left unchanged.
                final IPatientAccountDocument.Default respDocument =
                        IPatientAccountDocument.Default.CopyHelpers
                        .copyOf(patientAccountDocument)
                        .setFile(documentFile);                                

                return localMedicalBusinessRepository.storePatientAccountDocument(
                        patientEncounterInputPair.getValue0().getPatientAccountUri(),
                        patientEncounterInputPair.getValue0().getURI(),
                        respDocument);
            }
            
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> updateInLocalStorage(
                    Null arg0,
                    Pair<IPatientEncounter, CreateAttachmentDocumentInput> patientEncounterInputPair,
                    LocalMedicalBusinessRepository localMedicalBusinessRepository) {
                
                // On the local path the encounter gets the document together with the copied file,
                // and the result is wrapped to fit the Optional-returning contract.
                return localMedicalBusinessRepository.addPatientEncounterDocument(
                        patientEncounterInputPair.getValue0().getURI(),
                        patientEncounterInputPair.getValue1().document,
                        documentFile)
                .map(RxUtils.functionWrapWithOptional());
            }

            @Override
            public Single<? extends Optional<? extends IPatientAccountDocument>> update(
                    Null arg0,
                    Pair<IPatientEncounter, CreateAttachmentDocumentInput> patientEncounterInputPair) {

                // The copy runs on the single DocumentRenderer thread, taken once from the
                // replayed scheduler, and the create only follows via andThen after the copy
                // completes. The hooks that read documentFile therefore see the copied file, not
                // null.
                return PatientServiceImpl.this
                        .documentRendererSchedulerObservable
                            .take(1)
                            .flatMapCompletable(
                                (Scheduler documentRendererScheduler) -> {

                                    return Completable
                                            .fromAction(() -> {

                                                // A random name keeps concurrent attachments from
                                                // overwriting each other in the permanent folder.
                                                this.documentFile =
                                                        new File(
                                                                Utils.getPermanentPath(app, "PatientAccountDocuments"),
                                                                UUID.randomUUID().toString());

                                                // A non-null fd takes precedence over file.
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
                                            arg0,
                                            patientEncounterInputPair));
            }
        }.updateUnwrap(Pair.with(patientEncounter, input));
    }
}
