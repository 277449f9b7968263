/*
 * Exposes patient encounter, appointment, invoice, payment, medication, prescriber and asset
 * lookups to Velocity templates as blocking calls on one helper object placed in the template
 * context. Each fetch builds a query on the medical business service for the business captured at
 * construction and takes its first result. It wraps that result in a helper collection type,
 * optionally filters it by person name, and routes it through applyCaching. One map holds the
 * cached results for every caller of applyCaching, and entries persist until clearCache; each key
 * is the method's name plus the input's key values. Callers build input objects through the
 * create...Input factories and chained setters, then pass them to the matching fetch method.
 */
package com.valvovex.apps.android.cyrenix.velocity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice.PaymentReceived.PaymentMethod;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IMedication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService.AppointmentsQuery;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService.InvoicePaymentsQuery;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService.InvoicesQuery;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService.PatientEncountersQuery;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.Service.CollectionResults;
import com.cyrenix.common.models.scripthelpers.Appointments;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.apache.velocity.VelocityContext;

public class VelocityServiceHelper {
    private final CyreNixApplication app;
    private final MedicalBusinessService medicalBusinessService;
    private final PatientService patientService;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    /**
     * Results of cached fetches, keyed by the strings makeCacheKey builds. A hit returns the
     * stored object itself, so calls sharing an entry get the same instance. Only clearCache
     * empties it.
     */
    private final Map<String, Object> cache = new HashMap<>();
    /**
     * The four authenticated values below are read from the application once, in the constructor,
     * and never refreshed. A helper built before the user or business changes keeps answering for
     * the old one.
     */
    private final Uri authenticatedUserUri;
    private final IPerson authenticatedUser;
    private final Uri authenticatedMedicalBusinessUri;
    private final IMedicalBusiness authenticatedMedicalBusiness;

    @Inject
    VelocityServiceHelper(CyreNixApplication app,
                          MedicalBusinessService medicalBusinessService,
                          PatientService patientService,
                          CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
        this.app = app;
        this.medicalBusinessService = medicalBusinessService;
        this.patientService = patientService;
        this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;

        authenticatedUserUri =  app.getAuthenticatedUserUri();
        authenticatedUser = app.getAuthenticatedUser();
        authenticatedMedicalBusinessUri = app.getAuthenticatedUserMedicalBusinessUri();
        authenticatedMedicalBusiness = app.getAuthenticatedUserMedicalBusiness();
    }

    /**
     * Templates reach the fetch methods through the "services" key. The other four keys hold the
     * same values as the getters, taken at construction.
     */
    public void applyToVelocityContext(VelocityContext velocityContext) {
        velocityContext.put("services", this);
        velocityContext.put("currentUser", getAuthenticatedUser());
        velocityContext.put("currentUserUri", getAuthenticatedUserUri());
        velocityContext.put("currentMedicalBusiness", getAuthenticatedMedicalBusiness());
        velocityContext.put("currentMedicalBusinessUri", getAuthenticatedMedicalBusinessUri());
    }

    /**
     * Drops every cached result, so the next caching call with any key goes to the service again.
     */
    public void clearCache() {
        cache.clear();
    }

    /**
     * Parameters for fetchPatientEncounters. fromDate and numberOfDays are fixed at construction;
     * the rest default to null or false and are set by fluent setters that return this for
     * chaining. numberOfDays must not be null, since the fetch calls intValue() on it.
     */
    public static class FetchPatientEncountersInput {
        private final Date fromDate;
        private final Number numberOfDays;
        private String principalParticipantName;
        private String referredByName;
        private boolean includeEHR;
        private boolean includeInvoices;
        private boolean useCache;
        private boolean forceLocalFetch;

        private FetchPatientEncountersInput(Date fromDate, Number numberOfDays) {
            this.fromDate = fromDate;
            this.numberOfDays = numberOfDays;
        }

        public FetchPatientEncountersInput setPrincipalParticipantName(String principalParticipantName) {
            this.principalParticipantName = principalParticipantName;
            return this;
        }

        public FetchPatientEncountersInput setReferredByName(String referredByName) {
            this.referredByName = referredByName;
            return this;
        }

        public FetchPatientEncountersInput setIncludeEHR(boolean includeEHR) {
            this.includeEHR = includeEHR;
            return this;
        }

        public FetchPatientEncountersInput setIncludeInvoices(boolean includeInvoices) {
            this.includeInvoices = includeInvoices;
            return this;
        }

        public FetchPatientEncountersInput setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public FetchPatientEncountersInput setForceLocalFetch(boolean forceLocalFetch) {
            this.forceLocalFetch = forceLocalFetch;
            return this;
        }

        /**
         * A null fromDate becomes 0L, and useCache and forceLocalFetch are left out, so inputs
         * that differ only in those flags share one entry. Example: two inputs for the same date,
         * 7 days, no names, EHR on and invoices off, one of them forcing a local fetch, get equal
         * keys; if both use the cache, the second returns the first one's stored result.
         */
        private Object[] createCacheKey() {
            return new Object[] {
                    fromDate != null ? fromDate.getTime() : 0L,
                    numberOfDays,
                    principalParticipantName,
                    referredByName,
                    includeEHR,
                    includeInvoices
            };
        }
    }

    /**
     * The private constructors make these factory methods the only way outside this class to start
     * an input. The caller then chains setters and passes the input to the matching fetch.
     */
    public FetchPatientEncountersInput createFetchPatientEncountersInput(Date fromDate, Number numberOfDays) {
        return new FetchPatientEncountersInput(fromDate, numberOfDays);
    }

    /**
     * Parameters for fetchAppointments. The two filter flags are Boolean objects, so "never set"
     * is null; their setters take primitives, so once set they are never null again.
     */
    public static class FetchPatientAppointmentsInput {
        private final Date fromDate;
        private final Number numberOfDays;

        private Boolean includeOpenAppointmentsOnly;
        private Boolean includeMyAppointmentsOnly;
        private IPrescriber forPrescriber;
        private IMedicalBusiness forMedicalBusiness;
        private boolean useCache;
        private boolean forceLocalFetch;

        private FetchPatientAppointmentsInput(Date fromDate, Number numberOfDays) {
            this.fromDate = fromDate;
            this.numberOfDays = numberOfDays;
        }

        public FetchPatientAppointmentsInput setIncludeOpenAppointmentsOnly(boolean includeOpenAppointmentsOnly) {
            this.includeOpenAppointmentsOnly = includeOpenAppointmentsOnly;
            return this;
        }

        public FetchPatientAppointmentsInput setIncludeMyAppointmentsOnly(boolean includeMyAppointmentsOnly) {
            this.includeMyAppointmentsOnly = includeMyAppointmentsOnly;
            return this;
        }

        public FetchPatientAppointmentsInput setForPrescriber(IPrescriber forPrescriber) {
            this.forPrescriber = forPrescriber;
            return this;
        }

        public FetchPatientAppointmentsInput setForMedicalBusiness(IMedicalBusiness forMedicalBusiness) {
            this.forMedicalBusiness = forMedicalBusiness;
            return this;
        }

        public FetchPatientAppointmentsInput setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public FetchPatientAppointmentsInput setForceLocalFetch(boolean forceLocalFetch) {
            this.forceLocalFetch = forceLocalFetch;
            return this;
        }

        /**
         * Unset filters are keyed as false. A prescriber or business is keyed by its URI string,
         * so distinct objects with the same URI share one entry. As with the other inputs,
         * useCache and forceLocalFetch are not part of the key.
         */
        private Object[] createCacheKey() {
            return new Object[] {
                    fromDate != null ? fromDate.getTime() : 0L,
                    numberOfDays,
                    includeOpenAppointmentsOnly != null ? includeOpenAppointmentsOnly : false,
                    includeMyAppointmentsOnly != null ? includeMyAppointmentsOnly : false,
                    forPrescriber != null ? forPrescriber.getURI().toString() : false,
                    forMedicalBusiness != null ? forMedicalBusiness.getURI().toString() : false
            };
        }
    }

    public FetchPatientAppointmentsInput createFetchPatientAppointmentsInput(Date fromDate, Number numberOfDays) {
        return new FetchPatientAppointmentsInput(fromDate, numberOfDays);
    }

    /**
     * Parameters for fetchInvoices. principalParticipantName is not sent to the service; it is
     * applied as a filter to the returned list.
     */
    public static class FetchInvoicesInput {
        private final Date fromDate;
        private final Number numberOfDays;
        private String principalParticipantName;
        private boolean useCache;
        private boolean forceLocalFetch;

        private FetchInvoicesInput(Date fromDate, Number numberOfDays) {
            this.fromDate = fromDate;
            this.numberOfDays = numberOfDays;
        }

        public FetchInvoicesInput setPrincipalParticipantName(String principalParticipantName) {
            this.principalParticipantName = principalParticipantName;
            return this;
        }

        public FetchInvoicesInput setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public FetchInvoicesInput setForceLocalFetch(boolean forceLocalFetch) {
            this.forceLocalFetch = forceLocalFetch;
            return this;
        }

        /**
         * Same rules as the other inputs: a null fromDate is keyed as 0L and the two flags are not
         * part of the key.
         */
        private Object[] createCacheKey() {
            return new Object[]{
                    fromDate != null ? fromDate.getTime(): 0L,
                    numberOfDays,
                    principalParticipantName
            };
        }
    }

    public FetchInvoicesInput createFetchInvoicesInput(Date fromDate, Number numberOfDays) {
        return new FetchInvoicesInput(fromDate, numberOfDays);
    }

    /**
     * Parameters for fetchInvoicePayments. Payment methods arrive as strings and are matched to
     * PaymentMethod values only when the fetch runs.
     */
    public static class FetchInvoicePaymentsInput {
        private final Date fromDate;
        private final Number numberOfDays;
        private String principalParticipantName;
        private List<String> paymentMethodStrs;
        private boolean useCache;
        private boolean forceLocalFetch;

        private FetchInvoicePaymentsInput(Date fromDate, Number numberOfDays) {
            this.fromDate = fromDate;
            this.numberOfDays = numberOfDays;
        }

        public FetchInvoicePaymentsInput setPrincipalParticipantName(String principalParticipantName) {
            this.principalParticipantName = principalParticipantName;
            return this;
        }

        public FetchInvoicePaymentsInput setPaymentMethodStrs(List<String> paymentMethodStrs) {
            this.paymentMethodStrs = paymentMethodStrs;
            return this;
        }

        public FetchInvoicePaymentsInput setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public FetchInvoicePaymentsInput setForceLocalFetch(boolean forceLocalFetch) {
            this.forceLocalFetch = forceLocalFetch;
            return this;
        }

        /**
         * The raw payment method strings are keyed as given, before any of them is matched to a
         * payment method.
         */
        private Object[] createCacheKey() {
            return new Object[]{
                    fromDate != null ? fromDate.getTime(): 0L,
                    numberOfDays,
                    principalParticipantName,
                    paymentMethodStrs
            };
        }
    }

    public FetchInvoicePaymentsInput createFetchInvoicePaymentsInput(Date fromDate, Number numberOfDays) {
        return new FetchInvoicePaymentsInput(fromDate, numberOfDays);
    }

    /**
     * The three fetchAll variants pass null start and end dates straight to the service; in the
     * cache key both become 0L.
     */
    public PrescriptionLineHelper.Medications fetchAllMedicationsPrescribedByCurrentBusiness(boolean useCache)  {
        return fetchMedicationsPrescribedByCurrentBusiness(null, null, useCache);
    }

    public PrescriptionLineHelper.Medications fetchAllMedicationsPrescribedByCurrentUser(boolean useCache)  {
        return fetchMedicationsPrescribedByCurrentUser(null, null, useCache);
    }

    public PrescriptionLineHelper.Medications fetchAllMedicationsPrescribedByUserUri(Uri userUri, boolean useCache)  {
        return fetchMedicationsPrescribedByUserUri(userUri, null, null, useCache);
    }

    /**
     * Prescribed-medication history for the whole current business, so the prescriber argument is
     * null. The result is wrapped in Medications, cached under the two dates (null as 0L) and
     * awaited. An empty result yields EMPTY_INSTANCE, while an error is rethrown by blockingGet.
     */
    public PrescriptionLineHelper.Medications fetchMedicationsPrescribedByCurrentBusiness(Date startDate, Date endDate, boolean useCache) {
        return medicalBusinessService.fetchPrescribedMedicationsHistory(
                authenticatedMedicalBusinessUri, null, startDate, endDate)
                .map(new Function<List<? extends IMedication>, PrescriptionLineHelper.Medications>() {
                    @Override
                    public PrescriptionLineHelper.Medications apply(List<? extends IMedication> iMedications) {
                        return new PrescriptionLineHelper.Medications(iMedications);
                    }
                })
                .toMaybe()
                .compose(this.<PrescriptionLineHelper.Medications>applyCaching(useCache, "fetchMedicationsPrescribedByCurrentBusiness",
                                                new Object[] {
                                                        startDate != null ? startDate.getTime() : 0L,
                                                        endDate != null ? endDate.getTime() : 0L
                                                }))
                .blockingGet(PrescriptionLineHelper.Medications.EMPTY_INSTANCE);
    }

    /**
     * Delegates with the authenticated user's URI and so uses the same cache name. A call here and
     * a call to the user-URI variant for the same user and dates hit one entry.
     */
    public PrescriptionLineHelper.Medications fetchMedicationsPrescribedByCurrentUser(Date startDate, Date endDate, boolean useCache) {
        return fetchMedicationsPrescribedByUserUri(authenticatedUserUri, startDate, endDate, useCache);
    }

    /**
     * Restricted to one prescribing user within the current business. The Uri object itself goes
     * into the key, rendered by Utils.join, next to the two dates, with null dates as 0L.
     */
    public PrescriptionLineHelper.Medications fetchMedicationsPrescribedByUserUri(Uri userUri, Date startDate, Date endDate, boolean useCache) {
        return medicalBusinessService.fetchPrescribedMedicationsHistory(
                authenticatedMedicalBusinessUri, userUri, startDate, endDate)
                .map(new Function<List<? extends IMedication>, PrescriptionLineHelper.Medications>() {
                    @Override
                    public PrescriptionLineHelper.Medications apply(List<? extends IMedication> iMedications) {
                        return new PrescriptionLineHelper.Medications(iMedications);
                    }
                })
                .toMaybe()
                .compose(this.<PrescriptionLineHelper.Medications>applyCaching(useCache, "fetchMedicationsPrescribedByUserUri",
                                                new Object[] {
                                                        userUri,
                                                        startDate != null ? startDate.getTime() : 0L,
                                                        endDate != null ? endDate.getTime() : 0L
                                                }))
                .blockingGet(PrescriptionLineHelper.Medications.EMPTY_INSTANCE);
    }

    /**
     * Convenience form for templates. Only the date range, payment method strings and cache flag
     * can be set; the name filter and forceLocalFetch keep their defaults.
     */
    public InvoiceHelper.PaymentsReceived fetchInvoicePayments(Date fromDate, Number numberOfDays, List<String> paymentMethods, boolean useCache) {
        return fetchInvoicePayments(createFetchInvoicePaymentsInput(fromDate, numberOfDays)
                    .setPaymentMethodStrs(paymentMethods).setUseCache(useCache));
    }

    public InvoiceHelper.PaymentsReceived fetchInvoicePayments(FetchInvoicePaymentsInput input) {
        Collection<PaymentMethod> paymentMethodList;
        // Each string is compared with every method's toString, compactUri and fullUri in values()
        // order, and the first match wins. Unmatched strings are dropped without error; for
        // example, one recognised and one unknown string yield a one-element method list. A list
        // that Utils.isEmptyList reports as empty sends an empty collection.
        if (!Utils.isEmptyList(input.paymentMethodStrs)) {
            paymentMethodList = new ArrayList<PaymentMethod>(input.paymentMethodStrs.size());
            for (final String paymentMethodStr : input.paymentMethodStrs) {
                PaymentMethod paymentMethodEnum = null;
                for (PaymentMethod value : PaymentMethod.values()) {
                    if (value.toString().equals(paymentMethodStr) ||
                            value.compactUri.equals(paymentMethodStr) ||
                            value.fullUri.equals(paymentMethodStr)) {
                        paymentMethodEnum = value;
                        break;
                    }
                }
                if (paymentMethodEnum != null)
                    paymentMethodList.add(paymentMethodEnum);
            }
        } else {
            paymentMethodList = Collections.emptyList();
        }

        // The query targets the authenticated business object and asks for every row in one page.
        // Only the first emission of observeCollection(true) is taken, and its last page is
        // treated as the full result.
        return medicalBusinessService.createInvoicePaymentsQuery(
                new InvoicePaymentsQuery.Input(
                        authenticatedMedicalBusiness,
                        input.fromDate,
                        input.numberOfDays.intValue()
                ).setPaymentMethods(paymentMethodList)
                        .setForceLocalFetch(input.forceLocalFetch)
                        .setPageSize(Integer.MAX_VALUE)).observeCollection(true)
                        .firstElement().map(new Function<CollectionResults<IInvoice.PaymentReceived>, InvoiceHelper.PaymentsReceived>() {
            @Override
            public InvoiceHelper.PaymentsReceived apply(CollectionResults<IInvoice.PaymentReceived> results) {
                // The name filter runs on the returned list before caching, so the stored entry is
                // already filtered and the name is part of its key. A payment whose invoice or
                // encounter is missing is dropped. An encounter with no principal participant
                // matches when the filter equals the authenticated user's constructed full name;
                // otherwise the participant's full name must equal the filter exactly, case
                // included.
                if (input.principalParticipantName != null) {
                    List<IInvoice.PaymentReceived> filteredResults = new ArrayList<>();
                    for (IInvoice.PaymentReceived paymentReceived : results.getLastPageResults()) {
                        final IPatientEncounter patientEncounter;
                        if (paymentReceived.getForInvoice() != null &&
                                paymentReceived.getForInvoice().getEncounter() != null) {
                            patientEncounter = paymentReceived.getForInvoice().getEncounter();
                        } else {
                            patientEncounter = null;
                        }

                        if (patientEncounter == null)
                            continue;

                        if (patientEncounter.getPrincipalParticipant() == null) {
                            if (input.principalParticipantName.equals(authenticatedUser.getOrConstructFullName())) {
                                filteredResults.add(paymentReceived);
                            }
                        } else {
                            if (input.principalParticipantName.equals(patientEncounter.getPrincipalParticipant().getOrConstructFullName())) {
                                filteredResults.add(paymentReceived);
                            }
                        }
                    }

                    return InvoiceHelper.PaymentsReceived.forPaymentsReceived(filteredResults);
                } else {
                    return InvoiceHelper.PaymentsReceived.forPaymentsReceived(results.getLastPageResults());
                }
            }
        }).compose(this.<InvoiceHelper.PaymentsReceived>applyCaching(input.useCache, "fetchInvoicePayments", input.createCacheKey())
                ).blockingGet(InvoiceHelper.PaymentsReceived.EMPTY_INSTANCE);
    }

    /**
     * Convenience form without a name filter or local-fetch flag.
     */
    public InvoiceHelper.Invoices fetchInvoices(Date fromDate, Number numberOfDays, boolean useCache) {
        return fetchInvoices(createFetchInvoicesInput(fromDate, numberOfDays).setUseCache(useCache));
    }

    /**
     * Unlike the payments query, this query gets the business URI rather than the business object.
     * The flow is otherwise the same: one page of every row, the first emission, the optional name
     * filter, then the cache.
     */
    public InvoiceHelper.Invoices fetchInvoices(FetchInvoicesInput input) {
        return medicalBusinessService.createInvoicesQuery(
                new InvoicesQuery.Input(
                        authenticatedMedicalBusinessUri,
                        input.fromDate,
                        input.numberOfDays.intValue()
                ).setForceLocalFetch(input.forceLocalFetch)
                        .setPageSize(Integer.MAX_VALUE)).observeCollection(true)
                        .firstElement().map(new Function<CollectionResults<IInvoice>, InvoiceHelper.Invoices>() {
            @Override
            public InvoiceHelper.Invoices apply(CollectionResults<IInvoice> results) {
                // Invoices without an encounter are skipped only while filtering. With no name
                // set, every invoice on the last page is kept, those included.
                if (input.principalParticipantName != null) {
                    List<IInvoice> filteredResults = new ArrayList<>();
                    for (IInvoice invoice : results.getLastPageResults()) {
                        if (invoice.getEncounter() == null)
                            continue;

                        // A missing principal participant stands for the authenticated user, as in
                        // the payment filter.
                        if (invoice.getEncounter().getPrincipalParticipant() == null) {
                            if (input.principalParticipantName.equals(authenticatedUser.getOrConstructFullName())) {
                                filteredResults.add(invoice);
                            }
                        } else {
                            if (input.principalParticipantName.equals(invoice.getEncounter().getPrincipalParticipant().getOrConstructFullName())) {
                                filteredResults.add(invoice);
                            }
                        }
                    }

                    return new InvoiceHelper.Invoices(filteredResults);
                } else {
                    return new InvoiceHelper.Invoices(results.getLastPageResults());
                }
            }
        }).compose(this.<InvoiceHelper.Invoices>applyCaching(input.useCache, "fetchInvoices", input.createCacheKey())
                ).blockingGet(InvoiceHelper.Invoices.EMPTY_INSTANCE);
    }

    /**
     * Null input is rejected up front. numberOfDays must also be non-null, because intValue() is
     * called on it.
     */
    public Appointments fetchAppointments(FetchPatientAppointmentsInput input) {
        if (input == null)
            throw new IllegalArgumentException("input is required");

        // Open-only is passed as true or null, never false, while my-appointments-only always goes
        // as a plain boolean. The prescriber and business may be null and reach the query as they
        // are.
        return medicalBusinessService.createAppointmentsQuery(
                new AppointmentsQuery.Input()
                        .setStartingAt(input.fromDate)
                        .setNumberOfDays(input.numberOfDays.intValue())
                        .setIncludeOpenAppointmentsOnly(Boolean.TRUE.equals(input.includeOpenAppointmentsOnly) ? true : null)
                        .setForPrescriber(input.forPrescriber)
                        .setMyAppointmentsOnly(Boolean.TRUE.equals(input.includeMyAppointmentsOnly))
                        .setForMedicalBusiness(input.forMedicalBusiness)
                        .setForceLocalFetch(input.forceLocalFetch)
                        .setPageSize(Integer.MAX_VALUE)
        )
                .observeCollection(true).firstElement()
                .flatMap(new Function<CollectionResults<ServiceScheduledPatientEncounterWrapper>, MaybeSource<Appointments>>() {
            @Override
            public MaybeSource<Appointments> apply(final CollectionResults<ServiceScheduledPatientEncounterWrapper> results) {
                // Each appointment result waits for the business configuration asset, and the
                // unwrapped encounters are combined with it in Appointments. If this yields
                // nothing, the chain ends empty and blockingGet returns EMPTY_INSTANCE, which is
                // not cached.
                return cachedMedicalBusinessDataContainer
                        .getPrimaryMedicalBusinessConfigurationAsset().toMaybe()
                        .map(new Function<MedicalBusinessConfigurationAsset, Appointments>() {
                            @Override
                            public Appointments apply(MedicalBusinessConfigurationAsset asset) {
                                return new Appointments(
                                    ServiceModelWrapper.unwrapListModels(results.getLastPageResults()),
                                    asset
                                );
                            }
                        });
            }
        }).compose(this.<Appointments>applyCaching(input.useCache,
                                                    "fetchAppointments",
                                                    input.createCacheKey())
                ).blockingGet(Appointments.EMPTY_INSTANCE);
    }

    /**
     * Convenience form without name filters or the local-fetch flag.
     */
    public EncounterHelper.Encounters fetchPatientEncounters(Date fromDate, Number numberOfDays, boolean includeEHR, boolean includeInvoices, boolean useCache) {
        return fetchPatientEncounters(createFetchPatientEncountersInput(fromDate, numberOfDays)
                .setIncludeEHR(includeEHR).setIncludeInvoices(includeInvoices).setUseCache(useCache));
    }

    /**
     * Null input is rejected up front, and numberOfDays must be non-null.
     */
    public EncounterHelper.Encounters fetchPatientEncounters(FetchPatientEncountersInput input) {
        if (input == null)
            throw new IllegalArgumentException("input is required");

        // Ranges longer than 31 days always force a local fetch, whatever the input says. Example:
        // 45 days with forceLocalFetch false still sends true, while 31 days with false sends
        // false. Since the flag is not in the cache key, a cached entry answers whichever value
        // was set.
        return medicalBusinessService.createPatientEncountersQuery(
                new PatientEncountersQuery.Input(
                        authenticatedMedicalBusinessUri,
                        input.fromDate,
                        input.numberOfDays.intValue()
                ).setIncludeEHR(input.includeEHR)
                        .setIncludeInvoices(input.includeInvoices)
                        .setForceLocalFetch(input.numberOfDays.intValue() > 31 || input.forceLocalFetch)
                        .setPageSize(Integer.MAX_VALUE)).observeCollection(true)
                .firstElement().map(new Function<CollectionResults<IPatientEncounter>, EncounterHelper.Encounters>() {
            @Override
            public EncounterHelper.Encounters apply(CollectionResults<IPatientEncounter> results) {
                // When both name filters are set, both must pass, by exact case-sensitive
                // equality. The principal filter treats a missing participant as the authenticated
                // user. The referred-by filter drops any encounter without a referrer.
                if (input.principalParticipantName != null || input.referredByName != null) {
                    List<IPatientEncounter> filteredResults = new ArrayList<>();
                    for (IPatientEncounter patientEncounter : results.getLastPageResults()) {
                        // Skip encounters that fail either of the requested name filters
                        if ((input.principalParticipantName != null && (patientEncounter.getPrincipalParticipant() == null ?
                                    !input.principalParticipantName.equals(authenticatedUser.getOrConstructFullName()) :
                                    !input.principalParticipantName.equals(patientEncounter.getPrincipalParticipant().getOrConstructFullName()))) ||
                             (input.referredByName != null && (patientEncounter.getReferredBy() == null ||
                                    !input.referredByName.equals(patientEncounter.getReferredBy().getOrConstructFullName()))))
                            continue;

                        filteredResults.add(patientEncounter);
                    }

                    return new EncounterHelper.Encounters(filteredResults);
                } else {
                    return new EncounterHelper.Encounters(results.getLastPageResults());
                }
            }
        }).compose(this.<EncounterHelper.Encounters>applyCaching(
                    input.useCache,
                    "fetchPatientEncounters",
                    input.createCacheKey()))
               .blockingGet(EncounterHelper.Encounters.EMPTY_INSTANCE);
    }

    /**
     * Delegates to fetchAllPractitioners, so it has the same result and caching.
     */
    public List<IPrescriber> fetchAllPrescribers() {
        return fetchAllPractitioners();
    }

    public List<IPrescriber> fetchAllPractitioners() {
        // A user holding the prescriber role gets a one-element list of themself at once, with no
        // service call and no caching.
        if (authenticatedUser.hasRole(IPerson.Role.Prescriber)) {
            return Collections.singletonList(authenticatedUser.asPrescriber());
        } else {
            // Otherwise the business's prescribers are always cached, whatever any flag says,
            // under the business URI string, and only clearCache makes a later call refetch. If
            // the chain yields nothing, blockingGet returns an immutable empty list, which is not
            // stored.
            return medicalBusinessService.fetchPrescribers(authenticatedMedicalBusinessUri)
                    .map(RxUtils.<IPrescriber>functionIdentityList())
                    .toMaybe()
                    .compose(this.<List<IPrescriber>>applyCaching(
                            true,
                            "fetchAllPractitioners",
                            new Object[]{ authenticatedMedicalBusinessUri.toString() }))
                    .blockingGet(Collections.<IPrescriber>emptyList());
        }
    }

    public IPrescriber fetchPrescriberWhereNameLike(String name) {
        return fetchPractitionerWhereNameLike(name);
    }

    /**
     * Returns the first prescriber, in fetchAllPractitioners order, whose given or family name
     * appears inside the supplied name, ignoring case. The containment runs that way round: "Dr
     * Given Family" matches a prescriber whose family name is "Family". Returns null when none
     * matches, and name must be non-null.
     */
    public IPrescriber fetchPractitionerWhereNameLike(String name) {
        for (IPrescriber prescriber : fetchAllPractitioners()) {
            if (name.toUpperCase().contains(prescriber.getGivenName().toUpperCase()) ||
                    name.toUpperCase().contains(prescriber.getFamilyName().toUpperCase())) {
                return prescriber;
            }
        }

        return null;
    }

    /**
     * Returns the businesses UserHelper derives from the authenticated user; nothing is fetched or
     * cached here.
     */
    public List<IMedicalBusiness> findAllMedicalBusinesses() {
        return UserHelper.getMedicalBusinessList(authenticatedUser);
    }

    /**
     * Here the containment runs the other way from the prescriber lookup: a business matches when
     * its own name contains the supplied text, ignoring case. For example, "north" matches a
     * business named "Northside Clinic". The first match in UserHelper's order is returned, or
     * null if none matches.
     */
    public IMedicalBusiness findMedicalBusinessWhereNameLike(final String name) {
        List<IMedicalBusiness> filteredMedicalBusinessList =
            UserHelper.getMedicalBusinessListWithFilter(authenticatedUser,
                    medicalBusiness -> medicalBusiness.getName().toUpperCase().contains(name.toUpperCase()));

        return !filteredMedicalBusinessList.isEmpty() ? filteredMedicalBusinessList.get(0) : null;
    }

    public IPerson getAuthenticatedUser() {
        return authenticatedUser;
    }

    public Uri getAuthenticatedUserUri() {
        return authenticatedUserUri;
    }

    public IMedicalBusiness getAuthenticatedMedicalBusiness() {
        return authenticatedMedicalBusiness;
    }

    public Uri getAuthenticatedMedicalBusinessUri() {
        return authenticatedMedicalBusinessUri;
    }

    /**
     * The four asset getters block the calling thread until the cached data container supplies the
     * primary asset. They bypass this class's cache.
     */
    public EHRMetadataAsset getEHRMetadataAsset() {
        return cachedMedicalBusinessDataContainer.getPrimaryEHRMetadataAsset()
                                                    .blockingGet();
    }

    public EHRFavoritesAsset getEHRFavoritesAsset() {
        return cachedMedicalBusinessDataContainer.getPrimaryEHRFavoritesAsset()
                                                    .blockingGet();
    }

    public MedicalBusinessConfigurationAsset getMedicalBusinessConfigurationAsset() {
        return cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()
                                                    .blockingGet();
    }

    public PrescriptionsMetadataAsset getPrescriptionsMetadataAsset() {
        return cachedMedicalBusinessDataContainer.getPrimaryPrescriptionsMetadataAsset()
                                                    .blockingGet();
    }

    /**
     * Wraps a source so that, with useCache true, a value stored under the key is emitted without
     * subscribing to the source; on a miss the source runs and its value is stored. With useCache
     * false nothing is read or written. Each fetch applies a new transformer, so the key is built
     * once per call.
     */
    private <T> MaybeTransformer<T, T> applyCaching(final boolean useCache, final String cacheName, final Object[] keyArgs) {
        return new MaybeTransformer<T, T>() {
            @Override
            public MaybeSource<T> apply(Maybe<T> upstream) {
                // The key is built only when caching. With useCache false it stays null and is
                // never used.
                final String cacheKey = useCache ? makeCacheKey(cacheName, keyArgs) : null;
                // Maybe.fromCallable completes empty when the callable returns null, which covers
                // both a miss and caching being off. That empty completion makes switchIfEmpty
                // subscribe to the real source.
                return Maybe.<T>fromCallable(new Callable<T>() {
                    @Override
                    public T call() throws Exception {
                        // Every cache name is used by a single fetch method, apart from the
                        // medication pair that shares one cache name and one result type, so a key
                        // always holds the type that its method stores.
                        return useCache ? (T) cache.get(cacheKey) : null;
                    }
                }).switchIfEmpty(upstream.doOnSuccess(new Consumer<T>() {
                    // doOnSuccess fires only for a successful value. An empty or failed source
                    // leaves the cache untouched, and the next call tries again.
                    @Override
                    public void accept(T t) throws Exception {
                        if (useCache) {
                            cache.put(cacheKey, t);
                        }
                    }
                }));
            }
        };
    }

    /**
     * The method-name prefix keeps different fetches with equal arguments apart. Utils.join joins
     * the arguments with "|" between them.
     */
    private String makeCacheKey(String name, Object[] mixedListArgs) {
        return name + "|" + Utils.join(mixedListArgs, "|");
    }
}
