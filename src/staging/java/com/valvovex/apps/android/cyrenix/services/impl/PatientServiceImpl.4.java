package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatient;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedReferral;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.CreatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.CreateReferralOperation;
import com.valvovex.apps.android.cyrenix.operations.DeletePatientPhotoOperation;
import com.valvovex.apps.android.cyrenix.operations.EndPatientEncounterOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientEncountersForPatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientEncountersForPatientOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.Service;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Patient-level operations: encounter listing, prescription and referral creation, photo deletion
 * and ending an encounter. Each is built on the base query, create or update classes, which pick
 * between the API operation and local storage.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {
    private final MedicalBusinessService medicalBusinessService;
    private final DisplayStringsKnowledgeBase kb;

    /**
     * Pages a patient's encounters, from local storage or from
     * FetchPatientEncountersForPatientOperation. Every prescription line in a fetched page has its
     * ITS resolved before the page is returned.
     */
    @Override
    public Service.CollectionQuery<IPatient, IPatientEncounter> createPatientEncounterQuery(IPatient patient) {
        // Read once, when the query is created. Every later page uses this value even if the
        // authenticated user's medical business changes.
        final Uri medicalBusinessUri = this.app.getAuthenticatedUserMedicalBusinessUri();
        return new ModelCollectionQueryWithSingleModelInputBase<IPatient,IPatientEncounter>(patient) {
            @Override
            protected CollectionQueryWithSingleModelInputFetchBase<IPatient,IPatientEncounter> createFetch() {
                return new CollectionQueryWithSingleModelInputFetchBase<IPatient,IPatientEncounter>() {
                    @Override
                    protected boolean supportsLocalStorage() {
                        return true;
                    }

                    @Override
                    protected IPatient preFetchConvertRefreshedResourceToModel(Resource refreshed) {
                        return new EntityBackedPatient(refreshed);
                    }

                    @Override
                    protected Single<? extends List<? extends IPatientEncounter>> fetchOnePageFromLocalStorage(IPatient patient, int offset, int limit, LocalMedicalBusinessRepository repository) {
                        // A missing medical business URI fails the local fetch through the Single
                        // rather than querying the repository unscoped.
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

                    @Override
                    protected Bundle prepareInputBundleForInitialPage(IPatient patient, int pageSize, APIClient client) {
                        // The initial page is described by the patient entity alone, with no page
                        // size. Later pages pass only the next URI from the previous response.
                        return FetchPatientEncountersForPatientOperation.prepareInput((Resource) IModel.Helpers.asEntity(patient, client), null);
                    }

                    @Override
                    protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient client) {
                        return FetchPatientEncountersForPatientOperation.prepareInput(null, nextUri);
                    }

                    @Override
                    protected List<? extends IPatientEncounter> getModelsFromResponseBundle(Bundle response, APIClient client) {
                        List<EntityBackedPatientEncounter> encounters = EntityBackedPatientEncounter.encountersForEntities(
                                FetchPatientEncountersForPatientOperation.getPatientEncounters(response, client));

                        // Only API-fetched pages of this patient query get this pass; the account
                        // query below returns encounters as fetched. The locale is read once per
                        // page, not once per line.
                        if (!Utils.isEmptyList(encounters)) {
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
     * Pages the encounters of a patient account. limitToPage is handed to the base query
     * unchanged.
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

                    @Override
                    protected Single<? extends List<? extends IPatientEncounter>> fetchOnePageFromLocalStorage(IPatientAccount account, int offset, int limit, LocalMedicalBusinessRepository repository) {
                        // Unlike the patient query, local lookups here are keyed by the account
                        // URI only, with no medical business URI.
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

                    @Override
                    protected Bundle prepareInputBundleForInitialPage(IPatientAccount account, int pageSize, APIClient client) {
                        // The page size is sent only with the initial request. Later pages rely on
                        // the next URI.
                        return FetchPatientEncountersForPatientAccountOperation.prepareInput((Resource) IModel.Helpers.asEntity(account, client), false, pageSize, null);
                    }

                    @Override
                    protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient client) {
                        return FetchPatientEncountersForPatientAccountOperation.prepareInput(null, false, null, nextUri);
                    }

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
     * Creates a prescription, remotely or locally. Before the operation runs, an unfilled
     * prescription with no template is given the active prescription template. After success,
     * temporary document drawings and embedded files move to the new prescription.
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
            protected Bundle prepareInputBundle(Null arg0, CreateOrUpdatePrescriptionInput input, APIClient apiClient) {
                Entity prescription = input.prescription.toCreateEntity(apiClient);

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

            @Override
            protected Single<? extends Optional<? extends IPrescription>> updateInLocalStorage(Null arg0,
                                                                                               CreateOrUpdatePrescriptionInput input,
                                                                                               LocalMedicalBusinessRepository repository) {
                // The repository receives a copy of the prescription with a copy of the encounter
                // set as its default encounter, not input.prescription itself.
                IPrescription.Default copyIn = IPrescription.Default.CopyHelpers.copyOf(input.prescription);
                copyIn.setDefaultEncounter(IPatientEncounter.Default.CopyHelpers.copyOf(input.encounter));

                return repository.createPrescription(copyIn).map(RxUtils.<IPrescription>functionWrapWithOptional());
            }

            @Override
            protected Completable writeDataToLocalStorage(Null arg0,
                                                          CreateOrUpdatePrescriptionInput input,
                                                          IPrescription rx,
                                                          LocalMedicalBusinessRepository repository) {
                // input.encounter is dereferenced here, so this path needs a non-null encounter
                // even though template resolution tolerates a null one.
                return repository.storePrescription(rx, input.encounter.getURI());
            }

            @Override
            protected Single<? extends Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>> prePerformOperationTasks(Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput> input) {
                // The base pre-tasks run first; template resolution works on the pair they
                // produce.
                return super.prePerformOperationTasks(input)
                        .flatMap(new Function<Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>, Single<? extends Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>>>() {
                            @Override
                            public Single<? extends Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>> apply(Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput> pair) {
                                final CreateOrUpdatePrescriptionInput input = pair.getValue1();

                                // Only an Unfilled prescription with no explicit template is
                                // changed. A caller-supplied template is always kept.
                                if (input.prescriptionDocumentTemplate == null &&
                                        input.prescription.getStatus() == IPrescription.Status.Unfilled) {
                                    // An unfilled prescription without a template gets the active prescription template.

                                    Uri mbUri;
                                    // The encounter's medical business takes precedence. The
                                    // authenticated user's medical business is the fallback when
                                    // there is no encounter.
                                    if (input.encounter != null) {
                                        mbUri = input.encounter.getMedicalBusinessUri();
                                    } else {
                                        mbUri = app.getAuthenticatedUserMedicalBusinessUri();
                                    }
                                    return PatientAccountHelper.resolveActiveDocumentTemplateForStandardType(IDocumentType.StandardType.Prescription,
                                            mbUri,
                                            app.getAuthenticatedUserUri(),
                                            app,
                                            medicalBusinessService)
                                            .map(new Function<IDocumentTemplate, Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput>>() {
                                                @Override
                                                public Pair<? extends Null, ? extends CreateOrUpdatePrescriptionInput> apply(IDocumentTemplate template) {
                                                    // The first value of the pair passes through
                                                    // untouched. Only the input is replaced by a copy
                                                    // carrying the resolved template.
                                                    return Pair.with(pair.getValue0(), input.withPrescriptionDocumentTemplate(template));
                                                }
                                            })
                                            .toSingle(pair);

                                }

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
                                // An empty result means no prescription was created, so there is
                                // nothing to migrate.
                                if (!value.isPresent()) {
                                    return;
                                }

                                Uri newPrescriptionUri = value.get().getURI();
                                // The two migrations are keyed differently. Drawings use the URI
                                // converted by Utils.uriFromUri, while embedded content files use
                                // the URI the create returned.
                                Uri internalPrescriptionUri = Utils.uriFromUri(newPrescriptionUri);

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
     * Creates a referral on the given encounter through CreateReferralOperation. Unlike
     * prescriptions, no local-storage hooks are overridden here.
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
     * A null invoiceToUpdate selects creation. Any non-null value selects an update of that
     * invoice.
     */
    @Override
    public Single<? extends IInvoice> createOrUpdateInvoice(final PatientService.CreateOrUpdateInvoiceInput input) {
        if (input.invoiceToUpdate == null) {
            return createInvoice(input);
        }

        return updateInvoice(input);
    }

    /**
     * A prescription without a URI has never been saved and is created. One with a URI is updated.
     */
    @Override
    public Single<? extends IPrescription> createOrUpdatePrescription(PatientService.CreateOrUpdatePrescriptionInput input) {
        if (input.prescription.getURI() == null) {
            return createPrescription(input);
        }

        return updatePrescription(input);
    }

    /**
     * Deletes a photo through DeletePatientPhotoOperation or locally. The Completable discards the
     * result.
     */
    @Override
    public Completable deletePatientPhoto(final IPatientPhoto photo) {
        return new ModelUpdateBase<IPatientPhoto,IPatientPhoto,IPatientPhoto>() {
            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return DeletePatientPhotoOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IPatientPhoto oldModel, final IPatientPhoto model, APIClient apiClient) {
                return DeletePatientPhotoOperation.prepareInput((Resource) IModel.Helpers.asEntity(model, apiClient), false);
            }

            @Override
            protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
                return repository.fetchPatientPhotoUriForClientUUID(clientUUID);
            }

            @Override
            protected IPatientPhoto getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                // Deletion yields no model, so the result is always the photo passed in, whatever
                // the bundle holds.
                return photo;
            }

            @Override
            protected Single<? extends Optional<? extends IPatientPhoto>> updateInLocalStorage(IPatientPhoto oldModel, final IPatientPhoto model, LocalMedicalBusinessRepository repository) {
                // The local row is removed first. The content file is deleted only after that
                // completes, so a failed row deletion leaves the file in place.
                return repository.deletePatientPhoto(model, true)
                        .andThen(Single.fromCallable(new Callable<Optional<? extends IPatientPhoto>>() {
                            @Override
                            public Optional<? extends IPatientPhoto> call() {
                                // A photo without content skips file deletion. The boolean
                                // returned by File.delete is ignored, so a file that cannot be
                                // removed does not fail the Completable.
                                if (model.getContent() != null) model.getContent().delete();
                                return Optional.of(model);
                            }
                        }));
            }

            @Override
            protected Completable writeDataToLocalStorage(IPatientPhoto oldModel, IPatientPhoto model, IPatientPhoto rx, LocalMedicalBusinessRepository repository) {
                // After a remote delete, the local copy is removed with the flag false, where the
                // local-only path above passes true.
                return repository.deletePatientPhoto(rx, false);
            }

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
     * Ends patientEncounter, with endingEncounter as the new model. endingEncounter may be null.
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

            @Override
            protected Bundle prepareInputBundle(IPatientEncounter oldModel, final IPatientEncounter model, APIClient apiClient) {
                // The existing encounter must convert to a Resource; a plain Entity would fail
                // this cast.
                Resource existing = (Resource) oldModel.toEntity(apiClient);
                // A null ending model is passed to the operation as a null entity rather than
                // rejected.
                Entity ending = (model != null) ? model.toEntity(apiClient) : null;
                return EndPatientEncounterOperation.prepareInput(existing, ending, false);
            }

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

            @Override
            protected Single<? extends Optional<? extends IPatientEncounter>> updateInLocalStorage(IPatientEncounter oldModel,
                                                                                                   IPatientEncounter newModel,
                                                                                                   LocalMedicalBusinessRepository repository) {
                // The repository's ending result is wrapped in an Optional, as the base update
                // expects.
                return repository.endPatientEncounter(oldModel, newModel)
                        .map(RxUtils.<IPatientEncounter>functionWrapWithOptional());
            }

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
}
