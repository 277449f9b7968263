package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatient;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientEHRCompositionTypesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientNDHMHealthIDCardOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientPhotoContentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientPhotoThumbnailOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchResourceForURIOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Singleton, so the health ID card map lives as long as this instance and is shared by all
 * callers.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {

    private final MedicalBusinessService medicalBusinessService;

    // local cache, used to memoize fetched results
    private final Map<String, Pair<File, String>> ndhmHealthIDCardFileAndPatientTokenByPatientUriAndContentType =
            new HashMap<>();

    /**
     * Loads composition types from local storage for the patient. Optionally it merges in the
     * remote list for patientUri, with remote entries taking precedence.
     */
    @Override
    public Single<? extends List<? extends IEHRCompositionType>> fetchPatientEHRCompositionTypes(
            Uri patientUri, IPatient patient, boolean alsoFetchRemote) {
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
            // Without the remote flag, only local storage is used and the medical business service
            // is never called.
            if (!alsoFetchRemote) {
                return Single.just(localCompositionTypes);
            }
            return medicalBusinessService
                    .fetchCompositionTypes(patientUri)
                    .map(remoteCompositionTypes -> {
                        // Merge rule: every remote type is kept, in remote order. A local type is
                        // then added only if its URI is not among the remote URIs and it does not
                        // share a non-null standard type with any remote type. Example: remote {A
                        // std "x", B std null} and local {A, C std "x", D std null} give A, B, D.
                        // C is dropped because "x" is already covered remotely.
                        List<IEHRCompositionType> allCompositionTypes = new ArrayList<>();
                        Set<Uri> remoteCompositionTypeURIs = new HashSet<>();
                        Set<String> remoteStandardCompositionTypes = new HashSet<>();
                        for (final IEHRCompositionType remoteCompositionType : remoteCompositionTypes) {
                            allCompositionTypes.add(remoteCompositionType);
                            remoteCompositionTypeURIs.add(remoteCompositionType.getURI());
                            if (remoteCompositionType.getStandardType() != null) {
                                remoteStandardCompositionTypes.add(remoteCompositionType.getStandardType());
                            }
                        }
                        for (final IEHRCompositionType localCompositionType : localCompositionTypes) {
                            if (!remoteCompositionTypeURIs.contains(localCompositionType.getURI())) {
                                // A null standard type never matches, so such local types are
                                // dropped only by URI.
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
     * Fetches a patient by URI, from local storage or the service. URN URIs are first mapped
     * through their client UUID.
     */
    @Override
    public Single<? extends Optional<IPatient>> fetchPatientForUri(
            final Uri medicalBusinessUri, Uri patientUri) {
        return new ModelFetchBase<Uri, IPatient>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchResourceForURIOperation.class;
            }

            @Override
            protected IPatient getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiMetadataClient) {
                final Resource resource = FetchResourceForURIOperation.getResource(outputBundle, apiMetadataClient);
                // Both the full schema.org type and the short "Patient" type are accepted. Any
                // other resource type, or no resource, yields an empty Optional.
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
                // Only URN URIs need resolving to the stored patient URI before fetching.
                return Utils.isURNURI(modelInput);
            }

            @Override
            protected Single<? extends Uri> preFetchUpdateURIs(Uri modelInput, LocalMedicalBusinessRepository repository) {
                String clientUUID = Utils.uuidFromURI(modelInput);
                // A URN without a UUID cannot be looked up and is used as given.
                if (clientUUID == null) {
                    return Single.just(modelInput);
                }
                // If no patient is stored for the UUID, the original URI is kept rather than
                // failing.
                return repository.fetchPatientUriForClientUUID(clientUUID)
                        .toSingle(modelInput);
            }
            
        }.fetch(patientUri);
    }

    /**
     * Fetches the patient's NDHM health ID card into a cache file. It may instead resolve to an
     * "OTP required" response carrying a transaction id for a second call.
     */
    @Override
    public Single<FetchPatientNDHMHealthIDCardResponse> fetchPatientNDHMHealthIDCard(
            IPatient patient, FetchPatientNDHMHealthIDCardContentType contentType,
            String mobileOTP, String transactionId, String patientToken) {
        String patientFullName = patient.getOrConstructFullName();
        // A blank name would give a file name with no patient part. A random UUID is used instead,
        // so nameless patients get a new file name on every call.
        if (Utils.isBlank(patientFullName)) {
            patientFullName = Utils.createRandomUUID();
        }
        // One file per call, shared by the request (the operation writes into it) and the result
        // (which points at it). Both must use the same instance.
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
                // A cache hit returns without contacting the service, whatever mobileOTP,
                // transactionId or patientToken were passed.
                final String cacheKey = createCacheKey(modelInput, contentType);
                final Pair<File, String> cachedFileAndPatientToken = ndhmHealthIDCardFileAndPatientTokenByPatientUriAndContentType.get(cacheKey);
                // A cache entry counts only while its file still exists on disk. If the cache
                // directory was emptied, the entry is ignored and the card is fetched again.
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
                            // Only responses that carry a content file are memoized, so an
                            // OTP-required response is never replayed from the cache.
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
                response.contentFile = receiveContentFile;
                return response;
            }

            @Override
            protected Single<? extends FetchPatientNDHMHealthIDCardResponse> handleServiceError(
                    Throwable serviceError, IPatient modelInput, LocalMedicalBusinessRepository repository) {
                final String errorKey = APIClientServiceException.getErrorKey(serviceError);
                // An OTP demand is returned as a successful response, not an error. The caller
                // must call again with mobileOTP and the transactionId taken from this response
                // header.
                if ("ERR_OTP_REQUIRED".equals(errorKey)) {
                    final String _transactionId = APIClientServiceException.getHeader(serviceError, "X-NDHM-Transaction-ID");
                    // Without the transaction id the follow-up OTP call cannot be formed, so this
                    // case becomes an error instead of an OTP prompt.
                    if (_transactionId == null) {
                        return Single.error(new RuntimeException(
                                "unexpected error: transactionId is not present in mobile OTP error response"));
                    }
                    final FetchPatientNDHMHealthIDCardResponse response = new FetchPatientNDHMHealthIDCardResponse();
                    response.otpRequired = true;
                    response.transactionId = _transactionId;
                    return Single.just(response);
                }
                // Invalid and expired OTPs map to distinct shared exception instances so callers
                // can tell them apart from other service failures.
                if ("ERR_OTP_INVALID".equals(errorKey)) {
                    return Single.error(NDHMMobileOTPIncorrectException.INSTANCE);
                }
                if ("ERR_OTP_EXPIRED".equals(errorKey)) {
                    return Single.error(NDHMMobileOTPExpiredException.INSTANCE);
                }
                // Every other error key gets the base handling.
                return super.handleServiceError(serviceError, modelInput, repository);
            }

            @Override
            protected Bundle prepareInputBundle(IPatient modelInput, APIClient apiMetadataClient) {
                final FetchPatientNDHMHealthIDCardOperation.HealthIDCardContentType _contentType;
                switch (contentType) {
                    // Any content type without its own case is requested as PNG.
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

            private String createCacheKey(IPatient modelInput, FetchPatientNDHMHealthIDCardContentType contentType) {
                // Key is patient URI plus content type, so PNG, PDF and SVG of one patient are
                // cached separately.
                return modelInput.getURI() + ";" + contentType.toString();
            }
        }.fetch(patient).map(RxUtils.functionIdentity());
    }

    /**
     * Downloads the photo's full content into a fresh temp file and caches it as a snapshot. The
     * result is a copy whose content points at the cached file.
     */
    @Override
    public Single<? extends IPatientPhoto> fetchPatientPhotoImage(IPatientPhoto patientPhoto) {
        // New temp file per call; the operation writes the downloaded content here.
        final File cachedFile = Snapshot.getTempFile(app);
        // The copy carries the temp file as content, so the input photo is not changed by a
        // service fetch.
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
                // The bundle is not read; the downloaded bytes are already in the file set on the
                // copy.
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

            @Override
            protected Maybe<? extends Optional<IPatientPhoto>> lookupResultInCache(IPatientPhoto modelInput) {
                final Snapshot snapshot = Snapshot.fromURI(
                        -1, patientPhoto.getURI(), patientPhoto.getMediaType(), app);
                // A cached snapshot is reused only if its content file exists on disk.
                if (snapshot.getContent() != null && snapshot.getContent().exists()) {
                    patientPhoto.setContent(snapshot.getContent());
                    return Maybe.just(Optional.of(patientPhoto));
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
                                // An empty result has nothing to cache and passes through.
                                if (!patientPhotoOptional.isPresent()) {
                                    return Single.just(patientPhotoOptional);
                                }
                                // Snapshot caching does file I/O and may throw IOException, so it
                                // runs on the io scheduler. An IOException fails the Single.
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
                // Local storage has no photo bytes, so the offline path always fails with this
                // error instead of returning empty.
                return Single.error(EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT);
            }
        }.fetchAndUnwrap(patientPhoto);
    }

    /**
     * Same flow as the full image fetch, but for the thumbnail file and the snapshot's thumbnail.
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

            @Override
            protected Maybe<? extends Optional<IPatientPhoto>> lookupResultInCache(IPatientPhoto modelInput) {
                final Snapshot snapshot = Snapshot.fromURI(
                        -1, patientPhotoCopy.getURI(), patientPhotoCopy.getMediaType(), app);
                // A cached snapshot is reused only if its thumbnail file exists on disk.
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
                                // Thumbnail caching does file I/O and may throw IOException, so it
                                // runs on the io scheduler.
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
                // Thumbnails cannot come from local storage either; offline always fails with this
                // error.
                return Single.error(EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT);
            }
        }.fetchAndUnwrap(patientPhoto);
    }

    /**
     * Fetches the photo resource for a URI through the service.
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
                // The resource is wrapped as a photo without checking its type.
                return new EntityBackedPatientPhoto(FetchResourceForURIOperation.getResource(outputBundle, apiMetadataClient));
            }

            @Override
            protected Bundle prepareInputBundle(Uri modelInput, APIClient apiMetadataClient) {
                return FetchResourceForURIOperation.prepareInput(modelInput);
            }
        }.fetch(patientPhotoUri);
    }
}
