package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.operations.CreateOrUpdateInvoiceOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountProfileAndAttachNDHMHealthIdOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountProfileOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientAccountProfilePhotoOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientEncounterEHRContentEntriesOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePatientPhotoOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

/**
 * PatientService backed by the API client. Each update is an anonymous update-base subclass that
 * supplies the API operation, how to build its input bundle, how to read its result, and how to
 * apply the change to local storage.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {

    /**
     * Shared by the plain profile update and the NDHM health ID attachment. The flag selects the
     * operation, the input layout, the error mapping and whether a local path exists. The OTP,
     * transaction, password and PIN arguments are only read when attaching.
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

        // Read once, when the update is built, and captured for the ownership check in
        // writeDataToLocalStorage.
        final Uri authenticatedUserMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        return new ModelUpdateBase<IPatientAccount, IPatientAccount, IPatientAccount>() {


            // A refreshed resource is wrapped the same way as the operation's result.
            @Override
            protected IPatientAccount convertRefreshedResourceToModel(Resource resource) {
                return new EntityBackedPatientAccount(resource);
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {

                if (isForNDHMHealthIdAttachment) {
                    return UpdatePatientAccountProfileAndAttachNDHMHealthIdOperation.class;
                }
                else {
                    return UpdatePatientAccountProfileOperation.class;
                }
            }

            // Looks up the local patient account URI recorded for a client UUID.
            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID,
                                                          LocalMedicalBusinessRepository repository) {

                return repository.fetchPatientAccountUriForClientUUID(clientUUID);
            }

            @Override
            protected IPatientAccount getResultFromOutputBundle(Bundle resultBundle, final APIClient client) {

                // The Single carries only the account, so the patient token is handed back through
                // slot 0 of a caller-supplied array. The array needs length at least 1 and is
                // written only for health ID attachment. A null array means the token is not
                // wanted.
                if (isForNDHMHealthIdAttachment && patientTokenReceiver != null) {

                    patientTokenReceiver[0] = UpdatePatientAccountProfileAndAttachNDHMHealthIdOperation
                            .getPatientToken(resultBundle);
                }

                Resource resource =
                        UpdatePatientAccountProfileOperation.getPatientAccount(resultBundle, client);

                return new EntityBackedPatientAccount(resource);
            }

            // Only the attachment flow maps server error keys to NDHM exceptions the UI can act
            // on. Unrecognised keys and all plain profile updates fall through to the base
            // handling.
            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> handleServiceError(Throwable error) {

                if (!isForNDHMHealthIdAttachment) {
                    return super.handleServiceError(error);
                }

                String errorKey = APIClientServiceException.getErrorKey(error);

                if ("ERR_OTP_REQUIRED".equals(errorKey)) {

                    // hand the transaction id back so the UI can prompt the user for the OTP

                    String transactionId = APIClientServiceException.getHeader(error, "X-NDHM-Transaction-ID");

                    // Without the transaction id the user's OTP cannot be tied back to this
                    // request, so this becomes a plain error rather than an OTP prompt.
                    if (transactionId == null) {
                        return Single.error(new RuntimeException("unexpected error: transactionId is not present in mobile OTP error response"));
                    }

                    // A missing or different purpose header counts as not a registration.
                    boolean isForRegistration =
                            "Registration".equals(APIClientServiceException.getHeader(error, "X-NDHM-Purpose"));

                    return Single.error(new NDHMMobileOTPRequiredException(transactionId, isForRegistration));
                }
                else if ("ERR_NDHM_MOBILE_NO_HAS_HEALTH_ID".equals(errorKey)) {

                    // The first error parameter carries the health ID already linked to the mobile
                    // number.
                    String associatedHealthId = APIClientServiceException.getFirstErrorParameter(error);

                    return Single.error(new NDHMMobileOTPHasAssociatedHealthIDException(associatedHealthId));
                }
                else if ("ERR_OTP_INVALID".equals(errorKey)) {
                    // These errors carry no data, so one shared instance is raised each time.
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

                // The update is normalised before it is turned into an entity, so the server
                // receives the rebuilt name and address text.
                IPatientAccount updatedPatientAccount =
                        this.preparePatientAccount(profileUpdate);

                // The existing account must convert to a Resource, because the operation addresses
                // the record being updated. The update only needs to be an Entity.
                Resource patientAccountResource = (Resource) patient.toEntity(client);
                Entity patientAccountUpdateEntity = updatedPatientAccount.toEntity(client);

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

            @Override
            protected boolean supportsLocalOperation() {
                // Health ID attachment depends on the server's OTP exchange, so it never falls
                // back to local storage.
                return !isForNDHMHealthIdAttachment;
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> updateInLocalStorage(IPatientAccount patient,
                                                                                                 IPatientAccount profileUpdate,
                                                                                                 LocalMedicalBusinessRepository repository) {

                // The local path stores the normalised account, matching what the server path
                // sends.
                return repository.updatePatientAccount(
                        this.preparePatientAccount(
                                this.preparePatientAccount(profileUpdate)))
                        .map(RxUtils.functionWrapWithOptional());
            }

            @Override
            protected Completable writeDataToLocalStorage(IPatientAccount patient,
                                                          IPatientAccount profileUpdate,
                                                          IPatientAccount updatedPatientAccount,
                                                          LocalMedicalBusinessRepository repository) {

                Uri originalMedicalBusinessUri = updatedPatientAccount.getMedicalBusinessUri();

                // Only accounts with no medical business, or belonging to the signed-in user's
                // business, are cached locally. Accounts of other businesses are skipped and the
                // write completes without storing.
                if (originalMedicalBusinessUri == null ||
                        Utils.areObjectsEqual(authenticatedUserMedicalBusinessUri,
                                                         originalMedicalBusinessUri,
                                                         false)) {

                    // The first argument is passed as null here.
                    return repository.storePatientAccount(null, updatedPatientAccount);
                }
                else {
                    return Completable.complete();
                }
            }

            // Builds a copy with no active encounter and with the name and address description
            // rebuilt from their parts. This keeps the derived strings in step with the edited
            // fields. The patient must be present and an IPatient.Default, or the cast and setName
            // fail. A null address is left as is.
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

                // The photo bytes are embedded as a data URI labelled image/jpeg in the image's
                // contentUrl. Bytes in another format would be mislabelled.
                Entity imageEntity = client.newEntity()
                        .newObjectForProperty("image")
                        .setDataForProperty("contentUrl",
                                Utils.createDataURIForByteArray(photo.getContentBytes(), "image/jpeg"))
                        .done();

                // The account being updated must convert to a Resource.
                return UpdatePatientAccountProfilePhotoOperation.prepareInput(
                        (Resource) IModel.Helpers.asEntity(patientAccount, client), imageEntity);
            }

            @Override
            protected Single<? extends Optional<? extends IPatientAccount>> updateInLocalStorage(IPatientAccount patientAccount,
                                                                                                 IImage photo,
                                                                                                 LocalMedicalBusinessRepository repository) {

                return repository.updatePatientAccountProfilePhotos(patientAccount, photo).map(RxUtils.functionWrapWithOptional());
            }

            @Override
            protected Completable writeDataToLocalStorage(IPatientAccount patientAccount,
                                                          IImage photo,
                                                          IPatientAccount updatedPatientAccount,
                                                          LocalMedicalBusinessRepository repository) {

                return repository.storePatientAccountProfilePhotos(patientAccount);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

        }.updateUnwrap(patientAccount, photo);
    }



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

            @Override
            protected Bundle prepareInputBundle(IPatientEncounter patientEncounter,
                                                IPatientEncounter patientEncounterUpdate,
                                                APIClient client) {

                // The current encounter must convert to a Resource, while the update may be any
                // entity.
                return UpdatePatientEncounterOperation.prepareInput(
                        (Resource) IModel.Helpers.asEntity(patientEncounter, client),
                        IModel.Helpers.asEntity(patientEncounterUpdate, client));
            }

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

                // The encounter returned by the update is what gets stored locally.
                return repository.storePatientEncounter(updatedPatientEncounter);
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

        }.updateUnwrap(patientEncounter, patientEncounterUpdate);
    }

    @Override
    public Single<? extends List<? extends IEHRCompositionEntry>>
    updatePatientEncounterEHREntries(IPatientEncounter encounter, List<? extends IEHRCompositionEntry> ehrEntries) {

        final Uri medicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        // The business URI is needed later to look up EHR metadata. Without a signed-in user the
        // update fails as an error Single instead of throwing.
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

                // Result entries are built from the operation's output entities, not from the
                // caller's input.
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

            // Shared by the server success path and the local update path, so entries get
            // categories and groups resolved whichever way the update went.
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

                                            // An empty result passes straight through, without
                                            // fetching metadata.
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

                                                            // With no EHR metadata asset, or one without
                                                            // categories, the entries are returned unresolved
                                                            // rather than failing.
                                                            if (!medicalBusinessAssetOptional.isPresent()) {
                                                                return resultsOptional;
                                                            }

                                                            // An asset fetched with type EHRMetadata is expected
                                                            // to be an EHRMetadataAsset.
                                                            EHRMetadataAsset ehrMetadataAsset =
                                                                    (EHRMetadataAsset) medicalBusinessAssetOptional.get();

                                                            if (ehrMetadataAsset.categories == null ||
                                                                ehrMetadataAsset.categories.isEmpty()) {

                                                                return resultsOptional;
                                                            }

                                                            List<? extends IEHRCompositionEntry> results = resultsOptional.get();

                                                            // The result is the same list object, taken after
                                                            // resolution has run on it.
                                                            EHRHelper.resolveCategoriesAndGroupsForEHREntries(results,
                                                                    ehrMetadataAsset);

                                                            return Optional.of(results);
                                                        }
                                            });
                                       }
                                    });
                        }
                    };

            @Override
            protected Single<? extends Optional<? extends List<? extends IEHRCompositionEntry>>>
            postClientServiceUpdateSuccessTasks(Optional<? extends List<? extends IEHRCompositionEntry>> results) {

                // The base tasks run first, and resolution is applied to what they emit.
                return super.postClientServiceUpdateSuccessTasks(results)
                        .compose(resolveCategoriesAndGroupsTransformer);
            }

            @Override
            protected Bundle prepareInputBundle(IPatientEncounter encounter,
                                                List<? extends IEHRCompositionEntry> ehrEntries,
                                                APIClient client) {

                return UpdatePatientEncounterEHRContentEntriesOperation.prepareInput(
                        (Resource) encounter.toEntity(client),
                        EntityBackedEHRCompositionEntry.toEntities(ehrEntries, client));
            }

            @Override
            protected Single<? extends Optional<? extends List<? extends IEHRCompositionEntry>>>
            updateInLocalStorage(IPatientEncounter patientEncounter,
                                 List<? extends IEHRCompositionEntry> ehrEntries,
                                 LocalMedicalBusinessRepository repository) {

                // Each entry is rebuilt with copyOf and given a stub encounter holding only the
                // patient account URI and the encounter URI. This links it to the encounter being
                // updated. Its size matches the input, and an empty input gives an empty list.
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

            @Override
            protected Completable writeDataToLocalStorage(
                    IPatientEncounter patientEncounter,
                    List<? extends IEHRCompositionEntry> ehrEntries,
                    List<? extends IEHRCompositionEntry> updatedEHREntries,
                    LocalMedicalBusinessRepository repository) {

                // The entries returned by the server are stored under the encounter's URI,
                // replacing what the caller sent.
                return  repository.storePatientEncounterEHREntries(patientEncounter.getURI(),
                                                                   updatedEHREntries);

            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

        }.updateUnwrap(encounter, ehrEntries);
    }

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

            @Override
            protected Single<Optional<Bundle>> prepareInputBundleSingle(ServicePatientPhotoWrapper photoWrapper,
                                                                        IPatientPhoto patientPhotoUpdate,
                                                                        APIClient client) {

                // The wrapped photo is resolved asynchronously before the input is built, so an
                // error from unwrapping fails the update.
                return photoWrapper.unwrapSingle()
                        .map(new Function<IPatientPhoto, Optional<Bundle>>() {
                            @Override
                            public Optional<Bundle> apply(IPatientPhoto patientPhoto) {

                                // The current photo must convert to a Resource. Only the update's
                                // changes are sent, through toUpdateEntity.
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

}
