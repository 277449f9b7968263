package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchForeignBusinessPatientAccountsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountsOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPatientAccountsOperationBase;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import io.reactivex.Single;
import java.util.Collections;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class PatientServiceImpl extends ServiceImpl implements PatientService {

    //region Patient Accounts
    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    private class PatientAccountsQueryImpl extends ModelCollectionQueryWithNoInputBase<IPatientAccount> implements PatientAccountsQuery {
        private Filter filter;
        private String searchTerm;
        private boolean showMyPatientsOnly;
        private boolean includeOpenAppointments, includeOpenRequests;
        private Uri medicalBusinessUri,
                principalMedicalParticipantUri;

        @Override
        public void setShowMyPatientsOnly(final boolean isChecked) {
            showMyPatientsOnly = isChecked;
            // Resets on every call, even if the value is unchanged, unlike the include setters
            // below.
            reset();
        }

        @Override
        public void setMedicalBusinessAndPrincipalMedicalParticipantUris(Uri businessUri, Uri pmpUri) {
            this.medicalBusinessUri = businessUri;
            this.principalMedicalParticipantUri = pmpUri;
            reset();
        }

        @Override
        public void setSearchTerm(String searchTerm) {
            this.searchTerm = searchTerm;
            // Clearing the filter keeps the search term as the only criterion for both the local
            // and the server fetch.
            this.filter = null;
            reset();
        }

        public void setIncludeOpenAppointments(boolean isChecked) {
            // An unchanged value returns early, so no reset happens and loaded results are kept.
            if (includeOpenAppointments == isChecked) {
                return;
            }
            includeOpenAppointments = isChecked;
            reset();
        }

        public void setIncludeOpenRequests(boolean isChecked) {
            // An unchanged value returns early, so no reset happens and loaded results are kept.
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

        /**
         * Serves pages from the local repository and from FetchPatientAccountsOperation. The local
         * page and count switches must handle the same cases so totals match the pages.
         */
        private class Fetch extends CollectionQueryWithNoInputFetchBase<IPatientAccount> {
            @Override
            public Single<? extends List<? extends IPatientAccount>> fetch(final Null input) {
                // With neither a filter nor a search term there is nothing to query. An empty list
                // is returned without touching local storage or the server.
                if (filter == null && searchTerm == null) {
                    return Single.just(Collections.emptyList());
                }
                return super.fetch(input);
            }

            @Override
            protected Single<? extends List<? extends IPatientAccount>> fetchOnePageFromLocalStorage(final Null input, final int start, final int pageSize, LocalMedicalBusinessRepository r) {
                // Locally, a missing business URI falls back to the authenticated user's business.
                final Uri uri = Utils.defaultValue(medicalBusinessUri, app.getAuthenticatedUserMedicalBusinessUri());
                if (searchTerm != null) {
                    return r.fetchPatientAccounts(uri, searchTerm, includeOpenAppointments, start, pageSize);
                } else if (filter != null) {
                    switch(filter) {
                        case WithActiveEncounters:
                            // For "my patients only", results are limited to the principal
                            // participant; null applies no participant limit. The OPD-only case
                            // sets the first boolean and the IPD-only case sets the second; both
                            // false means all encounters.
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
                // Reached only when a search term or filter is set but no branch matched, so the
                // result is empty rather than an error.
                return Single.just(Collections.emptyList());
            }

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
                // Zero here matches the empty page returned by the page fetch in the same
                // situation.
                return Single.just(0);
            }

            @Override
            protected List<? extends IPatientAccount> getModelsFromResponseBundle(final Bundle b, final APIClient c) {
                // Turns the response entities into account models using the same client that ran
                // the request.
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

            @Override
            protected Bundle prepareInputBundleForInitialPage(Null input, int pageSize, APIClient apiClient) {
                // f stays null when only a search term is set, so the request carries just the
                // term.
                FetchPatientAccountsOperationBase.Filter f = null;
                // Local copy, so forcing it below affects only this request and not the query's
                // stored setting.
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
                            // WithAppointments is sent as WithUpcomingAppointments, matching the
                            // upcoming-appointments local query.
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
                            // Unread-message results are always requested for the user's own
                            // patients, whatever the stored setting.
                            showMyPatientsOnly = true;
                            break;

                    }
                }
                // Unlike the local fetch, the server request passes medicalBusinessUri as set,
                // with no fallback.
                return FetchPatientAccountsOperation
                        .prepareInput(medicalBusinessUri, f, searchTerm, showMyPatientsOnly, includeOpenAppointments, includeOpenRequests, pageSize);
            }

            @Override
            protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient) {
                // Later pages come only from the server-supplied next URI. Filter, search term and
                // flags are not re-sent.
                return FetchPatientAccountsOperation.prepareInput(nextUri);
            }

            @Override
            protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
                return FetchPatientAccountsOperation.class;
            }

            @Override
            protected boolean supportsLocalStorage() {
                // Lets the base fetch use the local repository methods above.
                return true;
            }
        }

    }

    /**
     * Paged query for patient accounts at another business, scoped by a relationship person and an
     * optional search term.
     */
    private class ForeignBusinessPatientAccountsQueryImpl extends ModelCollectionQueryWithNoInputBase<IPatientAccount> implements ForeignBusinessPatientAccountsQuery {
        private String searchTerm;
        private IPerson relationshipPerson;

        @Override
        public String getSearchTerm() {
            return searchTerm;
        }

        @Override
        public void setSearchTerm(String searchTerm) {
            this.searchTerm = searchTerm;
            // Any change resets the query, even if the value is the same.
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

                @Override
                protected Bundle prepareInputBundleForInitialPage(Null input, int pageSize, APIClient apiClient) {
                    // The relationship person is converted to an entity with the request's client.
                    // The cast picks the Resource overload of prepareInput.
                    return FetchForeignBusinessPatientAccountsOperation.prepareInput((Resource) IModel.Helpers.asEntity(relationshipPerson, apiClient), searchTerm, null);
                }

                @Override
                protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient apiClient) {
                    // The null is cast to Resource to select the same overload. For later pages
                    // only the next URI is passed, and the person and term are left null.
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
