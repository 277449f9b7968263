package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountDocumentsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountInvoicesOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountsCountOnlyOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountsOperationBase;
import com.valvovex.apps.android.cyrenix.operations.FetchResourceForURIOperation;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.List;
import javax.inject.Singleton;

/**
 * There is one instance per application. Each method builds a short-lived anonymous fetch object
 * that reads from the local store, calls the matching API operation, and writes back to the store
 * where a write step is defined.
 */
@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {
    // #region PatientEHRCompositionEntriesModelsFetch

    private static class PatientEHRCompositionEntriesModelsFetchInput extends ServiceImpl.ETagReceiver {
        Uri medicalBusinessUri;

        Uri userUri;

        IPatient patient;

        IEHRCompositionType.StandardType standardType;

        Uri customTypeUri;

        boolean forceFetch;
    }

    // #endregion

    // #region Invoices
    @Override
    public Single<? extends Optional<IInvoice>> fetchInvoice(Uri invoiceUri) {
        // Fetches an invoice by URI. Only resources typed as invoices are returned, and anything
        // else comes back as an empty Optional.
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

            @Override
            protected IInvoice getNullableResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Resource invoiceResource = FetchResourceForURIOperation.getResource(outputBundle, apiClient);

                if (invoiceResource != null) {
                    // Both the full type IRI and the short type name are accepted. Any other type,
                    // like a missing resource, gives null, which the base class turns into an
                    // empty result.
                    if ("http://schema.org/Invoice".equals(invoiceResource.getType())
                            || "Invoice".equals(invoiceResource.getType())) {
                        IInvoice result = new EntityBackedInvoice(invoiceResource);

                        return result;
                    }
                }

                return null;
            }
        }.fetch(invoiceUri);
    }

    @Override
    public Single<? extends Optional<IPatientAccount>> fetchPatientAccountForUri(final Uri patientAccountUri) {
        // The medical business is read once, when this method is called, not when the result is
        // written. A fetch that is still running after the signed-in business changes is still
        // checked against this earlier value.
        final Uri currentMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        // Fetches one patient account by URI, which may be a URN. The result is stored locally
        // only when it belongs to the signed-in user's medical business.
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
                    // The same two spellings of the account type are accepted. A resource of any
                    // other type yields no account, even if the URI fetch succeeded.
                    if ("http://cyrenix.com/vocab#PatientAccount".equals(patientAccountResource.getType())
                            || "cyrenix:PatientAccount".equals(patientAccountResource.getType())) {
                        IPatientAccount result = new EntityBackedPatientAccount(patientAccountResource);

                        return result;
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

            @Override
            protected boolean preFetchRequiresURIUpdates(Uri patientAccountUri) {
                // A URN-style URI is a client-side identifier the server cannot resolve. It is
                // first mapped to a server URI through the local store before the remote fetch.
                return Utils.isURNURI(patientAccountUri);
            }

            @Override
            protected Single<? extends Uri> preFetchUpdateURIs(Uri patientAccountUri, LocalMedicalBusinessRepository operation) {
                String patientAccountUUID = Utils.uuidFromURI(patientAccountUri);

                // If no UUID can be pulled from the URN, the URI is used unchanged.
                if (patientAccountUUID == null) {
                    return Single.just(patientAccountUri);
                }

                // The first part is the client UUID found in the URN. When the store has no
                // mapping for it, the URN itself is passed on.
                return operation
                        .fetchPatientAccountUriForClientUUID(patientAccountUUID)
                        // transform a Maybe to a Single, providing a default value if
                        // the Maybe is empty
                        .toSingle(patientAccountUri);
            }

            @Override
            protected Completable writeDataToLocalStorage(Uri patientAccountUri, Optional<IPatientAccount> data, LocalMedicalBusinessRepository operation) {
                // An empty result stores nothing. Any account already held locally is left as it
                // was.
                if (!data.isPresent()) {
                    return Completable.complete();
                }

                // write data to local storage ONLY IF it corresponds to the current
                // medical business

                Uri patientAccountMedicalBusinesUri = data.get().getMedicalBusinessUri();

                // An account with no medical business URI is still stored. Only an account that
                // names a different business than currentMedicalBusinessUri is dropped. It is
                // dropped silently, and the caller still gets the fetched account.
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

    @Override
    public Single<? extends Optional<IPatientAccount>> fetchPatientAccountByRecordNumber(final IMedicalBusiness medicalBusiness, final String recordNumber) {
        final Uri currentMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();

        // The fetch key is the record number. The medical business is captured and used for both
        // the remote query and the local lookup.
        return new ModelFetchBase<String, IPatientAccount>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(String recordNumber, APIClient apiClient) {
                // The operation takes the business as a Resource, so the model is converted with
                // this call's APIClient.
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

                // Unlike the URI lookups, the type of the returned resource is not checked here.
                // Any resource the operation returns is wrapped as a patient account.
                if (patientAccountResource != null) {
                    IPatientAccount result = new EntityBackedPatientAccount(patientAccountResource);

                    return result;
                }

                return null;
            }

            @Override
            protected Single<? extends Optional<IPatientAccount>> fetchDataFromLocalStorage(String recordNumber, LocalMedicalBusinessRepository operation) {
                // The local lookup is scoped by the medicalBusiness argument, but the write below
                // is scoped by the authenticated user's business. If the two differ, every call
                // misses the local store and goes to the server, because the server result is
                // never written.
                return operation
                        .fetchPatientAccountDetailsForRecordNumber(recordNumber, medicalBusiness.getURI())
                        .to(RxUtils.<IPatientAccount>functionMaybeToSingleOptional());
            }


            @Override
            protected Completable writeDataToLocalStorage(String recordNumber, Optional<IPatientAccount> data, LocalMedicalBusinessRepository operation) {
                // Same rule as the URI fetch: an empty result leaves the local store untouched.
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
    @Override
    public Single<Integer> fetchPatientAccountsCount(
            final Uri medicalBusinessUri,
            final Uri providerUri,
            final PatientAccountsQuery.Filter filter,
            final String searchTerm,
            final boolean searchMyPatientsOnly) {

        // Every value this fetch needs is captured from the enclosing method's parameters.
        // Null.INSTANCE is passed as the input only to satisfy the base class signature.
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
                // The service filter is mapped to the operation's own filter enum. The names do
                // not always match: WithAppointments maps to WithUpcomingAppointments, and
                // WithAppointmentsTodayOnly maps to WithUpcomingAppointmentsTodayOnly. A null
                // filter, or a value not listed here, sends a null filter.
                FetchPatientAccountsOperationBase.Filter finalFilter = null;

                // This copy exists because the parameter is final and WithUnreadMessages has to
                // override it.
                boolean finalSearchMyPatientsOnly = searchMyPatientsOnly;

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

                // The search term and filter are sent together, and WithUnreadMessages may have
                // forced finalSearchMyPatientsOnly to true.
                return FetchPatientAccountsCountOnlyOperation.prepareInput(
                        medicalBusinessUri,
                        finalFilter,
                        searchTerm,
                        finalSearchMyPatientsOnly
                );
            }

            @Override
            protected Integer getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                Integer totalCount = FetchPatientAccountsCountOnlyOperation.getTotalCount(outputBundle);

                return totalCount;
            }

            @Override
            protected Single<? extends Integer> fetchDataFromLocalStorage(Null input, LocalMedicalBusinessRepository operation) {
                // A non-null search term takes precedence over the filter. The filter, providerUri
                // and searchMyPatientsOnly are all ignored in that case, even though the remote
                // query gets all of them.
                if (searchTerm != null) {
                    Single<Integer> findCountForTerm = operation
                            .countPatientAccounts(medicalBusinessUri, searchTerm);

                    return findCountForTerm;
                } else {
                    if (filter != null) {
                        switch (filter) {
                            case WithActiveEncounters:
                                // finalProviderUri is declared only in this first case, but a
                                // switch body is one scope in Java, so the later cases reuse the
                                // same variable and only assign it. Moving or removing this case
                                // means the declaration has to move with it, or the later cases
                                // will not compile.
                                Uri finalProviderUri = null;

                                // The provider restricts the count only when searchMyPatientsOnly
                                // is set. Otherwise the count covers the whole medical business.
                                if (searchMyPatientsOnly) {
                                    finalProviderUri = providerUri;
                                }

                                // Only the last two flags differ between the three
                                // active-encounter cases. They are (false, false) here, (false,
                                // true) for IPD only, and (true, false) for OPD only. A swap here
                                // changes which count is shown.
                                Single<Integer> findAnyCount = operation
                                        .countPatientAccountsWithActiveEncounters(
                                                medicalBusinessUri,
                                                finalProviderUri,
                                                false,
                                                false
                                        );

                                return findAnyCount;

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

                            // There is no local count for these filters. Control falls through to
                            // default and then to the Single.just(0) below, so offline they always
                            // report 0.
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
                    // This is reached when there is no search term and the filter is null,
                    // unmatched, or has no local count. The result is 0 rather than an error.
                    return Single.just(0);
                }
            }
        }.fetch(Null.INSTANCE)
        // narrow the returned Single<? extends Integer> to a Single<Integer>
        .map(RxUtils.functionIdentity());
    }

    @Override
    public Single<? extends Optional<IPatientAccountDocument>> fetchPatientAccountDocument(Uri patientAccountDocumentUri) {
        // Fetches a single document by URI. Only resources typed as DigitalDocument are returned
        // and stored.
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

                if ("http://schema.org/DigitalDocument".equals(patientAccountDocumentResource.getType())
                        || "DigitalDocument".equals(patientAccountDocumentResource.getType())) {
                    IPatientAccountDocument result = new EntityBackedPatientAccountDocument(patientAccountDocumentResource);

                    return result;
                } else {
                    return null;
                }
            }

            @Override
            protected Completable writeDataToLocalStorage(Uri patientAccountDocumentUri, Optional<IPatientAccountDocument> data, LocalMedicalBusinessRepository operation) {
                // A missing or wrongly typed document is not written, so an older local copy stays
                // in place.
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

    @Override
    public Single<? extends List<? extends IPatientAccountDocument>> fetchPatientAccountDocuments(final IPatientAccount patientAccount) {
        // Fetches a patient account's document list. ETags are used so an unchanged list can be
        // served from the local store.
        return new ModelsFetchBase<IPatientAccount, IPatientAccountDocument>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected boolean supportsETags() {
                return true;
            }

            @Override
            protected Single<? extends List<? extends IPatientAccountDocument>> fetchDataFromLocalStorage(IPatientAccount patientAccount, LocalMedicalBusinessRepository operation) {
                return operation.fetchPatientAccountDocuments(patientAccount.getURI());
            }

            @Override
            protected Maybe<String> fetchETagFromLocalStorage(IPatientAccount patientAccount, LocalMedicalBusinessRepository operation) {
                return operation.fetchPatientAccountDocumentsETag(patientAccount.getURI());
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountDocumentsOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IPatientAccount patientAccount, APIClient apiClient) {
                // The account's current ETag goes to the server with the request, so the server
                // can report that the document list has not changed.
                Resource patientAccountResource = (Resource) IModel.Helpers.asEntity(patientAccount, apiClient);

                return FetchPatientAccountDocumentsOperation.prepareInput(
                        patientAccountResource,
                        patientAccount.getETag()
                );
            }

            @Override
            protected List<? extends IPatientAccountDocument> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                List<Resource> patientAccountDocumentsResources = FetchPatientAccountDocumentsOperation.getResources(outputBundle, apiClient);

                List<? extends IPatientAccountDocument> patientAccountDocuments = EntityBackedPatientAccountDocument.documentsForEntities(patientAccountDocumentsResources);

                return patientAccountDocuments;
            }

            @Override
            protected String getETagFromOutputBundle(Bundle outputBundle) {
                return FetchPatientAccountDocumentsOperation.getETag(outputBundle);
            }

            @Override
            protected Completable writeDataToLocalStorage(IPatientAccount patientAccount, List<? extends IPatientAccountDocument> patientAccountDocuments, LocalMedicalBusinessRepository operation) {
                return operation
                        .storePatientAccountDocuments(
                                patientAccount.getURI(),
                                patientAccountDocuments
                        );
            }

            @Override
            protected Completable writeETagToLocalStorage(IPatientAccount patientAccount, LocalMedicalBusinessRepository operation) {
                return operation.storePatientAccountDocumentsETag(patientAccount.getURI(), patientAccount.getETag());
            }
        }.fetch(patientAccount);
    }

    @Override
    public Single<? extends List<? extends IInvoice>> fetchPatientAccountInvoices(final IPatientAccount patientAccount) {
        return new ModelsFetchBase<IPatientAccount, IInvoice>() {

            @Override
            protected boolean supportsLocalStorage() {
                return true;
            }

            @Override
            protected boolean supportsETags() {
                return true;
            }

            @Override
            protected Single<? extends List<? extends IInvoice>> fetchDataFromLocalStorage(IPatientAccount patientAccount, LocalMedicalBusinessRepository operation) {
                return operation.fetchPatientAccountInvoices(patientAccount.getURI());
            }

            @Override
            protected Maybe<String> fetchETagFromLocalStorage(IPatientAccount patientAccount, LocalMedicalBusinessRepository operation) {
                return operation.fetchPatientAccountInvoicesETag(patientAccount.getURI());
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountInvoicesOperation.class;
            }

            @Override
            protected Bundle prepareInputBundle(IPatientAccount patientAccount, APIClient apiClient) {
                // As with documents, the account's ETag goes with the invoices request.
                Resource patientAccountResource = (Resource) IModel.Helpers.asEntity(patientAccount, apiClient);

                return FetchPatientAccountInvoicesOperation.prepareInput(
                        patientAccountResource,
                        patientAccount.getETag()
                );
            }

            @Override
            protected List<? extends IInvoice> getResultFromOutputBundle(Bundle outputBundle, APIClient apiClient) {
                List<Resource> invoicesResources = FetchPatientAccountInvoicesOperation.getResources(outputBundle, apiClient);

                List<? extends IInvoice> invoices = EntityBackedInvoice.invoicesForEntities(invoicesResources);

                return invoices;
            }

            @Override
            protected String getETagFromOutputBundle(Bundle outputBundle) {
                return FetchPatientAccountInvoicesOperation.getETag(outputBundle);
            }

            @Override
            protected Completable writeETagToLocalStorage(IPatientAccount patientAccount, LocalMedicalBusinessRepository operation) {
                return operation.storePatientAccountInvoicesETag(
                        patientAccount.getURI(),
                        patientAccount.getETag()
                );
            }
        }.fetch(patientAccount);
    }
    // #endregion

    // #region EHR compositions entries fetching
    @Override
    public Single<? extends List<? extends IEHRCompositionEntry>> fetchPatientEHRCompositionEntriesForStandardType(Uri medicalBusinessUri, IPatient patient, IEHRCompositionType.StandardType standardType, boolean forceFetch) {
        // Exactly one of standardType and customTypeUri is set per call. This path leaves
        // customTypeUri null.
        PatientEHRCompositionEntriesModelsFetchInput input = new PatientEHRCompositionEntriesModelsFetchInput();
        input.medicalBusinessUri = medicalBusinessUri;
        input.userUri = app.getAuthenticatedUserUri();

        // Entries for a standard type are always scoped to the signed-in user. Without one, the
        // call fails through the returned Single rather than by throwing.
        if (input.userUri == null) {
            return Single.error(new Exception("app.getAuthenticatedUserUri() is null"));
        }

        input.patient = patient;

        input.standardType = standardType;

        input.forceFetch = forceFetch;

        return new PatientEHRCompositionEntriesModelsFetch().fetch(input);
    }

    @Override
    public Single<? extends List<? extends IEHRCompositionEntry>> fetchPatientEHRCompositionEntriesForCustomType(Uri medicalBusinessUri, IPatient patient, Uri customTypeUri, boolean forceFetch) {
        PatientEHRCompositionEntriesModelsFetchInput input = new PatientEHRCompositionEntriesModelsFetchInput();
        input.medicalBusinessUri = medicalBusinessUri;
        // do NOT filter on user

        input.patient = patient;

        // standardType and userUri stay null on this path, so custom-type entries are fetched for
        // every user.
        input.customTypeUri = customTypeUri;

        input.forceFetch = forceFetch;

        return new PatientEHRCompositionEntriesModelsFetch().fetch(input);
    }
    // #endregion
}
