package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.operations.AddPatientEncounterPhotoOperation;
import com.valvovex.apps.android.cyrenix.operations.BeginNewPatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountDocumentOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientPhotoContentOperation;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import javax.inject.Singleton;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Patient encounter operations. Each runs through a create or update controller that can use
 * either a remote API operation or local storage.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService
{
    /**
     * Creates a document on an encounter from a template. It renders a PDF first, then creates the
     * document remotely or locally, and caches the file.
     */
    @Override
    public Single<? extends IPatientAccountDocument> addPatientEncounterDocument(
                    IPatientEncounter encounter,
                    CreateDocumentInput input)
    {
        return new ModelCreateBase<Pair<IPatientEncounter, CreateDocumentInput>, IPatientAccountDocument>()
        {
            // Mutable state shared by the steps of this single create. update sets it to the
            // rendered PDF. The local or remote steps then read it. Afterwards it is replaced by
            // the cached copy's path. A new anonymous instance is made per call, so calls do not
            // share it.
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
                // recoverResource can return null, as the check shows. In that case a resource is
                // built from the encounter's URI so the operation still has a parent.
                Resource encounterResource = EntityBackedPatientEncounter.recoverResource(inputObject.getValue0());
                if (encounterResource == null) {
                    encounterResource = apiClient.newResource(Utils.uriFromUri(inputObject.getValue0().getURI()));
                }
                return CreatePatientAccountDocumentOperation.prepareInput(encounterResource,
                                                                          inputObject.getValue1().document.toEntity(apiClient),
                                                                          documentFile);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            // On a client UUID collision, the document already stored under the result URI is
            // fetched instead of creating a duplicate.
            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> fetchModelOnUUIDCollision(Uri resultUri,
                            Pair<? extends Null, ? extends Pair<IPatientEncounter, CreateDocumentInput>> inputObject,
                            Throwable throwable)
            {
                return fetchPatientAccountDocument(resultUri);
            }

            @Override
            protected Completable writeDataToLocalStorage(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentInput> inputObject,
                            IPatientAccountDocument resultObject,
                            LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                // The remote result is stored under both the patient account URI and the encounter
                // URI that came from the input encounter.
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
                // The local create gets the rendered PDF set by update. The stored document's own
                // URI and format then name its cached copy.
                return localMedicalBusinessRepository.addPatientEncounterDocument(inputObject.getValue0().getURI(), inputObject.getValue1().document, documentFile)
                                .map(document -> {
                                    try {
                                        // If the cache write fails, the error is only logged.
                                        // documentFile keeps the rendered PDF path, and the
                                        // document still gets that file, so the local create does
                                        // not fail.
                                        documentFile = PatientAccountHelper.writePatientAccountDocumentToCache(document.getURI(), documentFile, document.getFileFormat(), app);
                                    } catch (IOException error) {
                                        Log.e("cyrenix.log.service", "failed to write patient account document to cache", error);
                                    }

                                    document.setFile(documentFile);

                                    return Optional.of(document);
                                });
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> postClientServiceUpdateSuccessTasks(
                            Optional<? extends IPatientAccountDocument> resultObjectMaybe)
            {
                // The base class's success tasks run first. The file copy then moves to the io
                // scheduler so the disk write stays off the caller's thread.
                return super.postClientServiceUpdateSuccessTasks(resultObjectMaybe)
                                .observeOn(Schedulers.io())
                                .flatMap(resp -> {
                                    // An absent result passes through untouched, so no file is
                                    // written or attached.
                                    if (!resp.isPresent()) {
                                        return Single.just(resp);
                                    }

                                    IPatientAccountDocument resultObject = resp.get();

                                    Uri resultUri = resultObject.getURI();
                                    try {
                                        // Same rule as the local path: a failed cache write is
                                        // logged, and the result keeps the previous documentFile.
                                        documentFile = PatientAccountHelper.writePatientAccountDocumentToCache(resultUri, documentFile, resultObject.getFileFormat(), app);
                                    } catch (IOException error) {
                                        Log.e("cyrenix.log.service", "failed to write patient account document to cache", error);
                                    }

                                    resultObject.setFile(documentFile);

                                    return Single.just(Optional.of(resultObject));
                                });
            }

            @Override
            public Single<? extends Optional<? extends IPatientAccountDocument>> update(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentInput> inputObject)
            {
                // The PDF must be rendered before super.update runs. prepareInputBundle and
                // updateInLocalStorage both read documentFile, which holds the rendered file only
                // after this step. Reversing the order would send a null or stale file.
                final CreateDocumentInput documentJob = inputObject.getValue1();

                // render the document to a PDF on the renderer scheduler before running the create operation
                return documentRendererSchedulerObservable
                                .take(1)
                                .flatMapCompletable(documentRendererScheduler ->
                                                            Completable
                                                                            .fromAction(() -> {
                                                                                DocumentTemplate documentTemplate = DocumentTemplate.forJson(documentJob.template.getContent());
                                                                                Uri medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
                                                                                Uri principalUri = app.getAuthenticatedUserUri();
                                                                                // When offline, images are left out of the PDF. The
                                                                                // render then does not depend on fetching remote
                                                                                // images.
                                                                                boolean leaveOutImages = !app.isInternetAccessAvailable();
                                                                                Locale originalLocale = null;
                                                                                // The app locale is switched to the document's
                                                                                // locale only while rendering. The previous locale,
                                                                                // returned by the first call, is restored afterward.
                                                                                // A null document locale leaves the configuration
                                                                                // alone.
                                                                                if (documentJob.documentModel.getLocale() != null) {
                                                                                    originalLocale = LocalesHelper.updateConfigurationLocale(documentJob.documentModel.getLocale(), app);
                                                                                }
                                                                                ContextBasedPrescriptionsKnowledgeBase knowledgeBase = new ContextBasedPrescriptionsKnowledgeBase(app);
                                                                                documentFile = documentTemplate.saveToPDF(documentJob.template,
                                                                                                                          documentJob.documentModel,
                                                                                                                          leaveOutImages,
                                                                                                                          Utils.getPermanentPath(app, "PatientAccountDocuments"),
                                                                                                                          medicalBusinessUri,
                                                                                                                          principalUri,
                                                                                                                          null,
                                                                                                                          knowledgeBase,
                                                                                                                          app);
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
     * Creates a document from an existing gallery asset. Nothing is rendered, and no local file is
     * attached to the result.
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
                Resource encounterResource = EntityBackedPatientEncounter.recoverResource(inputObject.getValue0());
                if (encounterResource == null) {
                    encounterResource = apiClient.newResource(Utils.uriFromUri(inputObject.getValue0().getURI()));
                }
                CreateDocumentFromGalleryAssetInput documentToBeCreated = inputObject.getValue1();
                // This writes the gallery asset's URI into the caller's input document as its
                // content URI, before it is turned into an entity. The change stays on the input
                // object after the call.
                documentToBeCreated.document.setContentURI(inputObject.getValue1().galleryAsset.getURI());
                return CreatePatientAccountDocumentOperation.prepareInput(encounterResource,
                                                                          documentToBeCreated.document.toEntity(apiClient));
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            // On a client UUID collision, the existing document at the result URI is returned.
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

            @Override
            protected Single<? extends Optional<? extends IPatientAccountDocument>> updateInLocalStorage(Null nothing,
                            Pair<IPatientEncounter, CreateDocumentFromGalleryAssetInput> inputObject,
                            LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                // The document and the gallery asset are passed separately, so the local path does
                // not rely on the content URI set in prepareInputBundle.
                return localMedicalBusinessRepository.addPatientEncounterDocumentFromGalleryAsset(inputObject.getValue0().getURI(),
                                                                                                  inputObject.getValue1().document,
                                                                                                  inputObject.getValue1().galleryAsset)
                                .map(RxUtils.functionWrapWithOptional());
            }
        }

        .updateUnwrap(Pair.with(encounter, input));
    }

    /**
     * Adds photos to an encounter one by one. Each is created, then its content is uploaded or
     * made permanent. Results are returned in input order.
     */
    @Override
    public Single<? extends List<? extends IPatientPhoto>> addPatientEncounterPhotos(IPatientEncounter encounter, List<? extends IPatientPhoto> photos)
    {
        // Captured once per call and used for every photo's content sync record.
        Uri medicalBusinessURI = app.getAuthenticatedUserMedicalBusinessUri();

        return Observable.fromIterable(photos)
                         .concatMap(new Function<IPatientPhoto, Observable<IPatientPhoto>>() {
                             // set when the photo was created locally; its content is then already in its permanent location
                             boolean createPhotoOperationWasPerformedOffline;

                             @Override
                             public Observable<IPatientPhoto> apply(IPatientPhoto inputObject)
                             {
                                 // Shared by both controllers. For a Default photo it assigns a
                                 // URN URI first: built from the client UUID when there is one,
                                 // otherwise a random UUID. The photo is then made permanent, and
                                 // its content and thumbnail are replaced with the permanent
                                 // snapshot's. It runs when subscribed, on the subscriber's
                                 // thread.
                                 final Function<IPatientPhoto, Single<? extends IPatientPhoto>> addPhotoToPermanentLocationFunction = (final IPatientPhoto photo) ->
                                                 Single.fromCallable(() -> {
                                                     if (photo instanceof IPatientPhoto.Default) {
                                                         if (photo.getClientUUID() != null) {
                                                             ((IPatientPhoto.Default) photo).setURI(Utils.createUUIDURN(photo.getClientUUID()));
                                                         } else {
                                                             ((IPatientPhoto.Default) photo).setURI(Utils.createRandomUUIDURN());
                                                         }
                                                     }

                                                     // makePermanent is called with true. The photo's
                                                     // content and thumbnail are then replaced with the
                                                     // permanent snapshot's values, so the stored photo
                                                     // points at the permanent copy.
                                                     Snapshot portraitSnapshot = Snapshot.fromPatientPhoto(photo, app);
                                                     portraitSnapshot.makePermanent(true, app);

                                                     photo.setContent(portraitSnapshot.getContent());
                                                     photo.setThumbnail(portraitSnapshot.getThumbnail());

                                                     return photo;
                                                 });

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

                                                     // On a client UUID collision, the existing photo at
                                                     // the result URI is returned.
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
                                                         // The encounter is turned into a resource through
                                                         // IModel.Helpers.asEntity and cast to Resource for
                                                         // the operation.
                                                         return AddPatientEncounterPhotoOperation.prepareInput((Resource) IModel.Helpers.asEntity(inputObject.getValue0(), apiClient),
                                                                                                               inputObject.getValue1(),
                                                                                                               false);
                                                     }

                                                     @Override
                                                     protected Single<? extends Optional<? extends IPatientPhoto>> updateInLocalStorage(Null nothing,
                                                                     Pair<IPatientEncounter, IPatientPhoto> inputObject,
                                                                     LocalMedicalBusinessRepository localMedicalBusinessRepository)
                                                     {
                                                         // Set as soon as the local create path is chosen.
                                                         // The content-update step that follows then skips a
                                                         // second copy to permanent storage and a second
                                                         // repository write.
                                                         createPhotoOperationWasPerformedOffline = true;

                                                         return Single
                                                                         .just(inputObject.getValue1())
                                                                         .flatMap(addPhotoToPermanentLocationFunction)
                                                                         .flatMap(photo -> localMedicalBusinessRepository.addPatientPhoto(inputObject.getValue0().getURI(), photo))
                                                                         .map(RxUtils.functionWrapWithOptional());
                                                     }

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

                                 // The current object and the new object are the same created
                                 // photo. prepareInputBundle sends only the new one.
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

                                                     @Override
                                                     protected Bundle prepareInputBundle(IPatientPhoto currentObject, IPatientPhoto newObject, APIClient apiClient)
                                                     {
                                                         return UpdatePatientPhotoContentOperation.prepareInput(newObject, false);
                                                     }

                                                     @Override
                                                     protected Single<? extends Optional<? extends IPatientPhoto>> postClientServiceUpdateSuccessTasks(
                                                                     Optional<? extends IPatientPhoto> resultObjectMaybe)
                                                     {
                                                         // An absent result is returned as is, skipping the
                                                         // io hop and the snapshot cache.
                                                         if (!resultObjectMaybe.isPresent()) {
                                                             return Single.just(resultObjectMaybe);
                                                         }

                                                         return Single.just(resultObjectMaybe)
                                                                         .observeOn(Schedulers.io())
                                                                         .map(resp -> {
                                                                             IPatientPhoto resultObject = resp.get();
                                                                             // Caches the uploaded photo's content and thumbnail,
                                                                             // then points the result at the cached snapshot's
                                                                             // values.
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
                                                         // After an offline create, the photo's content is
                                                         // already permanent and stored by addPatientPhoto.
                                                         // This step returns newObject unchanged and writes
                                                         // nothing.
                                                         if (createPhotoOperationWasPerformedOffline) {
                                                             return Single.just(Optional.of(newObject));
                                                         }

                                                         return Single.just(newObject)
                                                                            .flatMap(addPhotoToPermanentLocationFunction)
                                                                            .flatMap(newObj -> localMedicalBusinessRepository
                                                                                                            .updatePatientPhotoForContentSynchronization(newObj,
                                                                                                                                                         medicalBusinessURI)
                                                                                                            .andThen(Single.just(Optional.of(newObj))));
                                                     }

                                                     @Override
                                                     protected Completable writeDataToLocalStorage(IPatientPhoto currentObject, IPatientPhoto newObject,
                                                                     IPatientPhoto resultObject, LocalMedicalBusinessRepository localMedicalBusinessRepository)
                                                     {
                                                         // Nothing is written locally after a remote content
                                                         // update.
                                                         return Completable.complete();
                                                     }
                                                 };

                                 // Each photo is created first, then its content is sent by the
                                 // update controller, with the created photo as both current and
                                 // new object. concatMap keeps the input order and handles one
                                 // photo at a time. Any error ends the whole chain.
                                 return createPatientPhotoController
                                                 .updateUnwrap(Pair.with(encounter, inputObject))
                                                 .flatMap(photo -> updatePatientPhotoController.updateUnwrap(photo, photo))
                                                 .toObservable();
                             }
                         })
                         .reduce(new ArrayList<>(), RxUtils.reducerAddToCollection());
    }

    /**
     * Begins an encounter linked to an appointment for the given patient account. The result is
     * wrapped as a service encounter wrapper.
     */
    @Override
    public Single<ServicePatientEncounterWrapper> beginEncounterFromAppointment(ServicePatientAccountWrapper patientAccount,
                    ServiceScheduledPatientEncounterWrapper appointment,
                    IPatientEncounter encounter)
    {
        // Captured once per call. The ownership check in writeDataToLocalStorage compares against
        // the medical business signed in when the call began.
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

            // On a client UUID collision, the encounter already at the result URI is returned.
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

            @Override
            protected Single<Optional<Bundle>> prepareInputBundleSingle(Null nothing,
                            Triplet<ServicePatientAccountWrapper, ServiceScheduledPatientEncounterWrapper, IPatientEncounter> inputObject,
                            APIClient apiClient)
            {
                // Both wrappers must unwrap before the bundle is built; zipWith waits for both.
                // The encounter sent is the result of copyOf. If that is null, a fresh Default
                // with a random client UUID is used.
                return inputObject.getValue0().unwrapSingle().zipWith(inputObject.getValue1().unwrapSingle(), (patientAccountInner, appointmentInner) -> {
                    IPatientEncounter.Default encounterCopy = IPatientEncounter.Default.CopyHelpers.copyOf(inputObject.getValue2());
                    if (encounterCopy == null) {
                        encounterCopy = (IPatientEncounter.Default) new IPatientEncounter.Default().setClientUUID(Utils.createRandomUUID());
                    }

                    // Only the appointment's URI is carried on the encounter, as a bare Default
                    // scheduled encounter.
                    encounterCopy.setFromAppointment((IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default().setURI(appointmentInner.getURI()));

                    return Optional.of(BeginNewPatientEncounterOperation.prepareInput((Resource) IModel.Helpers.asEntity(patientAccountInner, apiClient),
                                    encounterCopy.toCreateEntity(apiClient)));
                });
            }

            @Override
            protected Single<? extends Optional<? extends IPatientEncounter>> updateInLocalStorage(Null nothing,
                            Triplet<ServicePatientAccountWrapper, ServiceScheduledPatientEncounterWrapper, IPatientEncounter> inputObject,
                            LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                // Unlike the remote path, this has no null fallback for copyOf. It also always
                // assigns a new random client UUID, replacing any the passed encounter had.
                IPatientEncounter.Default encounter = (IPatientEncounter.Default) IPatientEncounter.Default.CopyHelpers.copyOf(inputObject.getValue2());

                encounter.setPatientAccountUri(inputObject.getValue0().unwrap().getURI())
                                .setFromAppointment((IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default()
                                                .setURI(inputObject.getValue1().unwrap().getURI()))
                                .setClientUUID(Utils.createRandomUUID());

                return localMedicalBusinessRepository.createPatientEncounter(encounter)
                                .map(RxUtils.functionWrapWithOptional());
            }

            @Override
            protected Completable writeDataToLocalStorage(Null nothing,
                            Triplet<ServicePatientAccountWrapper, ServiceScheduledPatientEncounterWrapper, IPatientEncounter> inputObject,
                            IPatientEncounter resultObject, LocalMedicalBusinessRepository localMedicalBusinessRepository)
            {
                // An empty unwrapMaybe completes without storing anything.
                return inputObject.getValue0().unwrapMaybe().flatMapCompletable(account -> {
                    // A result with no medical business URI is treated as belonging to the
                    // signed-in one, and is stored.
                    if (resultObject.getMedicalBusinessUri() != null &&
                                    !Utils.areObjectsEqual(mbURI, resultObject.getMedicalBusinessUri(), false)) {
                        // this encounter belongs to another medical business; do not store it
                        return Completable.complete();
                    }

                    // Stored under the unwrapped account's URI, not the encounter's own account
                    // field.
                    return localMedicalBusinessRepository.storePatientEncounterForBeginNew(resultObject, account.getURI());
                });
            }
        }

        .updateUnwrap(Triplet.with(patientAccount, appointment, encounter))
        .map(serviceModelWrapperFactory.get().functionWrapPatientEncounter());
    }
}
