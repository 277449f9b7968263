package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatient;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountMessage;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedReferral;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.operations.FetchEHRCompositionEntriesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountMessagesOperation;
import com.valvovex.apps.android.cyrenix.operations.ScheduleAppointmentOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdateReferralOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Patient-related operations (prescription and referral updates, EHR entry fetches, appointment
 * scheduling and account queries), each built on the shared fetch, create and update bases.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {
    private final MedicalBusinessService medicalBusinessService;
    private final DisplayStringsKnowledgeBase kb;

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
                            // A document template is looked up only when the caller gave none and
                            // the prescription is still Unfilled; in every other case the pair
                            // passes through untouched.
                            if (input.prescriptionDocumentTemplate == null && input.prescription.getStatus() == IPrescription.Status.Unfilled) {
                                // The template is resolved for the encounter's medical business
                                // when there is an encounter, otherwise for the authenticated
                                // user's medical business.
                                Uri medicalBusinessUri = input.encounter != null ? input.encounter.getMedicalBusinessUri() : app.getAuthenticatedUserMedicalBusinessUri();
                                // If no active prescription template resolves, the empty result
                                // falls back to the original pair, so the update goes ahead
                                // without a template instead of failing.
                                return PatientAccountHelper.resolveActiveDocumentTemplateForStandardType(IDocumentType.StandardType.Prescription, medicalBusinessUri, app.getAuthenticatedUserUri(), app, medicalBusinessService)
                                    .map(new Function<IDocumentTemplate, Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput>>() {
                                        @Override
                                        public Pair<? extends IPrescription, ? extends CreateOrUpdatePrescriptionInput> apply(IDocumentTemplate prescriptionDocumentTemplate) {
                                            // The prescription model in the first slot is kept;
                                            // only the input is swapped for one carrying the
                                            // resolved template.
                                            return Pair.with(objects.getValue0(), input.withPrescriptionDocumentTemplate(prescriptionDocumentTemplate));
                                        }
                                    }).toSingle(objects);
                            }
                            return Single.just(objects);
                        }
                    });
            }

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

            @Override
            protected Single<? extends Optional<? extends IPrescription>> updateInLocalStorage(IPrescription output, CreateOrUpdatePrescriptionInput input, LocalMedicalBusinessRepository repository) {
                // The local copy is updated from the input prescription, not from a server result,
                // and the outcome is wrapped in an Optional.
                return repository.updatePrescription(input.prescription)
                    .map(RxUtils.functionWrapWithOptional());
            }

            @Override
            protected boolean supportsLocalOperation() {
                return true;
            }

            @Override
            protected Completable writeDataToLocalStorage(IPrescription output, CreateOrUpdatePrescriptionInput input, IPrescription result, LocalMedicalBusinessRepository repository) {
                // The server result is stored under the input encounter's URI.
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

    @Override
    public Single<? extends IReferral> updateReferral(IReferral original, IReferral updated) {
        return new ModelUpdateBase<IReferral, IReferral, IReferral>() {
            @Override
            protected Bundle prepareInputBundle(IReferral output, IReferral input, APIClient apiClient) {
                // The original referral is sent as the resource to update and the updated referral
                // as the new values; both are converted to entities with the same client.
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
     * Input for one EHR entries fetch: a standard type or a custom type URI narrows the entries,
     * and forceFetch ignores any stored ETag.
     */
    private static class PatientEHRCompositionEntriesModelsFetchInput extends ETagReceiver {
        Uri userUri;
        Uri medicalBusinessUri;
        IPatient patient;
        Uri customTypeUri;
        IEHRCompositionType.StandardType standardType;
        boolean forceFetch;
    }

    /**
     * Fetches a patient's EHR composition entries, reading local storage and the API and keeping
     * an ETag per medical business and patient.
     */
    private class PatientEHRCompositionEntriesModelsFetch extends ModelsFetchBase<PatientEHRCompositionEntriesModelsFetchInput, IEHRCompositionEntry> {

        private PatientEHRCompositionEntriesModelsFetch() {
            super();
        }

        @Override
        protected Single<? extends List<? extends IEHRCompositionEntry>> fetchDataFromLocalStorage(PatientEHRCompositionEntriesModelsFetchInput input, LocalMedicalBusinessRepository repository) {
            Single<? extends List<? extends IEHRCompositionEntry>> fetch;
            // The filters take precedence in order: a standard type wins over a custom type URI,
            // and with neither set all entries for the business and patient are read.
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
            // The same post-fetch transformer runs on locally read entries and on freshly fetched
            // ones, so both come back with resolved display strings.
            return fetch.compose(postFetchTransformer(input));
        }

        @Override
        protected Maybe<String> fetchETagFromLocalStorage(PatientEHRCompositionEntriesModelsFetchInput input, LocalMedicalBusinessRepository repository) {
            // forceFetch offers no stored ETag, so the fetch runs as if nothing were cached.
            if (input.forceFetch) {
                return Maybe.empty();
            }
            // The ETag is kept per medical business and patient, not per type filter, so every
            // filtered fetch for that patient shares one stored ETag.
            return repository.fetchEHRETag(input.medicalBusinessUri, input.patient.getURI());
        }

        @Override
        protected Completable writeDataToLocalStorage(PatientEHRCompositionEntriesModelsFetchInput input, List<? extends IEHRCompositionEntry> output, LocalMedicalBusinessRepository repository) {
            return repository.storePatientEHREntries(input.medicalBusinessUri, input.patient.getURI(), output);
        }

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

        @Override
        protected Single<? extends List<? extends IEHRCompositionEntry>> postFetchFromClientServiceSuccessTasks(final PatientEHRCompositionEntriesModelsFetchInput input, List<? extends IEHRCompositionEntry> entries) {
            // Fetched entries get the same resolution as locally read ones after the base tasks
            // complete.
            return super.postFetchFromClientServiceSuccessTasks(input, entries)
                .compose(postFetchTransformer(input));
        }

        // Resolves prescription line display strings and, when EHR metadata is available, entry categories and groups.
        private SingleTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> postFetchTransformer(final PatientEHRCompositionEntriesModelsFetchInput input) {
            return upstream -> upstream.flatMap(entries -> {
                // An empty list skips the metadata asset lookup entirely.
                if (entries.isEmpty()) {
                    return Single.just(entries);
                }

                return PatientServiceImpl.this.repository.fetchMedicalBusinessAsset(input.medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata, false)
                    .to(RxUtils.functionMaybeToSingleOptionalWithExtends())
                    .map(optionalMetadataAsset -> {
                        Locale locale = PreferencesHelper.getPreferredLocale(app);
                        // Prescription line display strings are resolved for every non-empty
                        // result, even when no EHR metadata asset is stored; the call works on the
                        // entries in place and its return value is not used.
                        PrescriptionLineHelper.resolveITSForPrescriptionLines(entries, kb, locale, app);

                        // Without a stored metadata asset the entries are returned with only the
                        // prescription lines resolved.
                        if (!optionalMetadataAsset.isPresent()) {
                            return entries;
                        }
                        EHRMetadataAsset metadataAsset = optionalMetadataAsset.get();
                        // Categories and groups are resolved only when the asset has at least one
                        // category; null or empty categories leave the entries as they are.
                        if (metadataAsset.categories != null && !metadataAsset.categories.isEmpty()) {
                            EHRHelper.resolveCategoriesAndGroupsForEHREntries(entries, metadataAsset);
                        }
                        return entries;
                    });
            });
        }

        @Override
        protected Bundle prepareInputBundle(PatientEHRCompositionEntriesModelsFetchInput input, APIClient client) {
            // The custom type URI is converted with Utils.uriFromUri, and the stored ETag goes
            // along with the request.
            return FetchEHRCompositionEntriesOperation.prepareInput((Resource) IModel.Helpers.asEntity(input.patient, client), input.standardType, Utils.uriFromUri(input.customTypeUri), null, input.getETag());
        }

        @Override
        protected boolean supportsLocalStorage() {
            return true;
        }

        @Override
        protected boolean preFetchRefreshResourceRequired(PatientEHRCompositionEntriesModelsFetchInput input) {
            return preFetchRefreshResourceRequiredHelper(input.patient);
        }

        @Override
        protected Single<? extends PatientEHRCompositionEntriesModelsFetchInput> preFetchRefreshModel(PatientEHRCompositionEntriesModelsFetchInput input, APIClientService clientService) {
            // Reloads the patient resource from its own URI before fetching, so the request is
            // built from a current patient entity.
            return preFetchRefreshModelHelper(input,
                (refreshInput, client) -> client.newResource(Utils.uriFromUri(refreshInput.patient.getURI())),
                (refreshed, handledInput) -> {
                    // The input is changed in place and returned, so the caller's input object
                    // sees the refreshed patient.
                    input.patient = new EntityBackedPatient(refreshed);
                    return input;
                });
        }

        @Override
        protected boolean preFetchRequiresURIUpdates(PatientEHRCompositionEntriesModelsFetchInput input) {
            return preFetchRequiresURIUpdatesHelper(input.patient);
        }

        @Override
        protected Single<? extends PatientEHRCompositionEntriesModelsFetchInput> preFetchUpdateURIs(final PatientEHRCompositionEntriesModelsFetchInput input, LocalMedicalBusinessRepository repository) {
            // The patient URI is looked up by client UUID; when no stored URI is found, the
            // patient's current URI is kept. The patient must be an IPatient.Default, or the cast
            // that sets the URI throws ClassCastException.
            return repository.fetchPatientUriForClientUUID(input.patient.getClientUUID())
                .toSingle(input.patient.getURI())
                .map(new Function<Uri, PatientEHRCompositionEntriesModelsFetchInput>() {
                    @Override
                    public PatientEHRCompositionEntriesModelsFetchInput apply(Uri uri) {
                        ((IPatient.Default) input.patient).setURI(uri);
                        // The same input object is returned, now carrying the updated patient URI.
                        return input;
                    }
                });
        }
    }

    /**
     * Creates an appointment from a patient account and an encounter; the first item is the
     * account wrapper, the second the encounter to schedule.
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

        @Override
        protected Single<Optional<Bundle>> prepareInputBundleSingle(Null nothing, final Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> accountAndEncounter, final APIClient client) {
            // The account wrapper is resolved first; the bundle is built from the resolved account
            // and is always present.
            return accountAndEncounter.getValue0().unwrapSingle()
                .map(new Function<IPatientAccount, Optional<Bundle>>() {
                    @Override
                    public Optional<Bundle> apply(IPatientAccount account) {
                        return Optional.of(prepareInputBundle(account, accountAndEncounter.getValue1(), client));
                    }
                });
        }

        protected Bundle prepareInputBundle(IPatientAccount output, final IScheduledPatientEncounter encounter, APIClient apiClient) {
            // A null encounter is passed through as a null entity instead of failing.
            return ScheduleAppointmentOperation.prepareInput((Resource) IModel.Helpers.asEntity(output, apiClient), encounter != null ? encounter.toCreateEntity(apiClient) : null);
        }

        @Override
        protected IScheduledPatientEncounter getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
            Resource appointment = ScheduleAppointmentOperation.getAppointment(outputBundle, apiClient);
            return new EntityBackedScheduledPatientEncounter(appointment);
        }

        @Override
        protected Single<? extends Optional<? extends IScheduledPatientEncounter>> updateInLocalStorage(Null nothing, final Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> input, LocalMedicalBusinessRepository repository) {
            // Deferred so the encounter copy and account unwrap happen only when the local write
            // is subscribed to.
            return Single.defer(new Callable<Single<Optional<IScheduledPatientEncounter>>>() {
                @Override
                public Single<Optional<IScheduledPatientEncounter>> call() {
                    //the input encounter has the IPatientAccount URI not set. add it:
                    IScheduledPatientEncounter.Default encounter = IScheduledPatientEncounter.Default.CopyHelpers.copyOf(input.getValue1());
                    encounter.setPatientAccountUri(input.getValue0().unwrap().getURI());
                    return repository
                        .schedulePatientAppointment(encounter)
                        .map(RxUtils.functionWrapWithOptional());
                }
            });
        }

        @Override
        protected boolean supportsLocalOperation() {
            // Local scheduling is possible only when this instance was built with
            // allowLocalStorage.
            return allowLocalStorage;
        }

        @Override
        protected Completable writeDataToLocalStorage(Null nothing, Pair<ServicePatientAccountWrapper, IScheduledPatientEncounter> inputBundle, IScheduledPatientEncounter result, LocalMedicalBusinessRepository repository) {
            return repository.storePatientAppointment(result);
        }
    }

    private class PatientAccountsQueryImpl extends ModelCollectionQueryWithNoInputBase<IPatientAccount> implements PatientAccountsQuery {
        private String searchTerm;
        private Uri medicalBusinessUri;
        private Uri principalMedicalParticipantUri;
        private Filter filter;
        private boolean showMyPatientsOnly;
        private boolean includeOpenAppointments;
        private boolean includeOpenRequests;

        /**
         * The search term starts unset; paging begins with the given page size.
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
         * A new filter clears the search term and resets paging, so results from the old filter
         * are not mixed with the new one.
         */
        @Override
        public void setFilter(Filter filter) {
            this.filter = filter;
            this.searchTerm = null;
            reset();
        }
    }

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

                @Override
                protected Bundle prepareInputBundleForInitialPage(IPatientAccount account, int pageSize, APIClient apiClient) {
                    // The initial page request is built from the account alone; pageSize is not
                    // passed on.
                    return FetchPatientAccountMessagesOperation.prepareInput((Resource) IModel.Helpers.asEntity(account, apiClient));
                }

                @Override
                protected Bundle prepareInputBundleForNextPage(Uri nextPageUri, APIClient apiClient) {
                    // Later pages follow the next-page URI returned by the previous response.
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
}
