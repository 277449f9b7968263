/*
 * Declares medical-business data operations as RxJava streams, covering documents, templates,
 * encounter presets, staff, gallery assets, support requests and sync, along with factory methods
 * for collection queries. Single results emit one value or fail, Maybe results may also complete
 * with no value, and Completable results report only success or failure. Queries are built by the
 * create* methods, mostly from nested Input objects whose setters return the same Input so
 * configuration can be chained in one expression.
 */
package com.valvovex.apps.android.cyrenix.services;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.ICustomerSupportRequest;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IMedication;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceGalleryAssetWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.javatuples.Pair;

public interface MedicalBusinessService extends Service {
    // Store
    Single<? extends List<? extends IEHRCompositionType>> fetchCompositionTypes(Uri storeUri);

    // Document Type
    Single<? extends List<? extends IDocumentType>> fetchDocumentTypes(Uri forStoreUri);

    /**
     * Typed as Maybe, so callers must handle completion with no value as well as an error.
     */
    Maybe<? extends IDocumentType> fetchStandardDocumentType(Uri storeUri, IDocumentType.StandardType standardDocumentType);

    // Document Template
    Single<? extends List<? extends IDocumentTemplate>> fetchDocumentTemplates(Uri storeUri);

    /**
     * Keyed by a document type Uri, whereas the other two template fetches are keyed by a store
     * Uri.
     */
    Single<? extends List<? extends IDocumentTemplate>> fetchDocumentTypeTemplates(Uri documentTypeUri);

    Single<? extends List<? extends IDocumentTemplate>> fetchStandardDocumentTypeTemplates(Uri storeUri, IDocumentType.StandardType standardDocumentTemplate);

    Completable removeDocumentTemplate(IDocumentTemplate documentTemplate);

    /**
     * Takes both the template record and its parsed DocumentTemplate content, and emits a saved
     * record as IDocumentTemplate.
     */
    Single<? extends IDocumentTemplate> saveDocumentTemplate(IDocumentTemplate template, DocumentTemplate templateContent);

    // Encounter Preset
    Single<? extends EncounterPreset> saveEncounterPreset(Uri storeUri, Uri encounterPresetUri, EncounterPreset preset);

    /**
     * Typed as Maybe, so an absent preset is a possible outcome alongside errors.
     */
    Maybe<? extends EncounterPreset> fetchEncounterPreset(Uri presetUri);

    Single<? extends List<String>> fetchAllEncounterPresetTags(Uri storeUri);

    /**
     * Completable: nothing is emitted, so a caller holding the preset receives no refreshed usage
     * values from this call.
     */
    Completable updateEncounterPresetUsage(EncounterPreset preset);

    /**
     * Removal is by Uri, while removeDocumentTemplate takes the template object itself.
     */
    Completable removeEncounterPreset(Uri encounterPresetUri);

    // Employee
    Single<? extends Optional<? extends IPerson>> fetchEmployee(Uri employeeUri);

    /**
     * Unlike fetchEmployee, which wraps one person in a Guava Optional, this emits a list that may
     * be empty.
     */
    Single<? extends List<? extends IPerson>> fetchEmployees(Uri forStoreUri, boolean active);

    // Related Persons
    Single<? extends List<? extends IPerson>> fetchRelatedPersons(IPerson.RelationshipType relationship);

    // Prescriber
    Single<? extends List<? extends IPrescriber>> fetchPrescribers(Uri atStoreUri);

    // Medication
    Single<? extends List<? extends IMedication>> fetchPrescribedMedicationsHistory(Uri patientUri, Uri prescriberUri, Date fromDate, Date toDate);

    // Gallery Asset
    Single<? extends IGalleryAsset> createGalleryAsset(IGalleryAsset asset, File assetData, FileDescriptor assetFileDescriptor);

    Maybe<? extends IGalleryAsset> fetchGalleryAsset(Uri assetUri);

    /**
     * fetchGalleryAsset starts from a Uri, this one from an existing asset plus a path; both are
     * Maybe, so an empty result is possible.
     */
    Maybe<? extends IGalleryAsset> fetchGalleryAssetContent(IGalleryAsset asset, String path);

    /**
     * Takes the wrapper currently held plus an IGalleryAsset carrying the new values, and emits
     * the updated asset.
     */
    Single<? extends IGalleryAsset> updateGalleryAsset(ServiceGalleryAssetWrapper asset, IGalleryAsset updateAsset);

    /**
     * Requires the wrapper type rather than a plain IGalleryAsset, so only assets held as a
     * ServiceGalleryAssetWrapper can be passed here.
     */
    Completable removeGalleryAsset(ServiceGalleryAssetWrapper asset);

    // Customer Support request
    Completable attachCustomerSupportRequestData(final Uri supportRequestUri, final File assetData);

    /**
     * The withoutAttachments flag and the attachment list are passed separately; each attachment
     * is either a File or a content Uri with a media type.
     */
    Single<? extends ICustomerSupportRequest> createCustomerSupportRequest(final ICustomerSupportRequest supportRequest, final boolean withoutAttachments, final List<CustomerSupportRequestAttachment> attachments);

    // Medical Business Asset
    Maybe<? extends MedicalBusinessAsset<?>> fetchMedicalBusinessAsset(IMedicalBusiness medicalBusiness, MedicalBusinessAsset.Type assetType);

    /**
     * Overload that identifies the business by a person and store Uri instead of a medical
     * business object.
     */
    Maybe<? extends MedicalBusinessAsset<?>> fetchMedicalBusinessAsset(IPerson person, Uri storeUri, MedicalBusinessAsset.Type assetType, boolean isRepository);

    /**
     * Keyed by store Uri; the asset's type comes from the MedicalBusinessAsset argument.
     */
    Completable updateMedicalBusinessAsset(Uri storeUri, MedicalBusinessAsset<?> businessAsset);

    // Medical Business
    Single<? extends Optional<? extends IMedicalBusiness>> fetchMedicalBusiness(Uri storeUri);

    // Sync
    Single<EncounterPresetsAsset> prepareEncounterPresetsAssetForSynchronization(Uri storeUri);

    /**
     * Unlike the other fetches it emits a Date paired with a File rather than model objects.
     */
    Single<? extends Pair<Date, File>> fetchAllData(Date modifiedSince, int entitiesLimitPerRequest, File cacheDir);

    // Queries
    AppointmentsQuery createAppointmentsQuery(AppointmentsQuery.Input input);

    /**
     * Takes a store Uri and sort order directly because EncounterPresetsQuery uses Null as its
     * input type.
     */
    EncounterPresetsQuery createEncounterPresetsQuery(Uri storeUri, EncounterPresetsQuery.SortBy sortBy);

    /**
     * GalleryAssetsQuery.Input has no no-argument constructor, so a page size and the
     * includeInactive flag must be chosen when building it.
     */
    GalleryAssetsQuery createGalleryAssetsQuery(GalleryAssetsQuery.Input input);

    PatientEncountersQuery createPatientEncountersQuery(PatientEncountersQuery.Input input);

    InvoicesQuery createInvoicesQuery(InvoicesQuery.Input input);

    InvoicePaymentsQuery createInvoicePaymentsQuery(InvoicePaymentsQuery.Input input);

    // Queries
    interface EncounterPresetsQuery extends CollectionQuery<Null, EncounterPreset> {
        /**
         * Filters are changed through these setters on the query itself, since its input type is
         * Null and carries no filter fields.
         */
        void setTags(List<String> tags);

        void setSearchTerm(String searchTerm);

        /**
         * The same choice as the sortBy argument of createEncounterPresetsQuery, so the order can
         * change after creation.
         */
        void setSortBy(SortBy sortBy);

        enum SortBy {
            Alphabetical,
            MostRecentlyUsed,
            MostFrequentlyUsed
        }
    }

    interface AppointmentsQuery extends CollectionQuery<AppointmentsQuery.Input, ServiceScheduledPatientEncounterWrapper> {
        /**
         * No constructor is declared, so every field starts unset: boxed fields are null and
         * forceLocalFetch is false, meaning the query can receive a null startingAt, numberOfDays
         * or pageSize.
         */
        class Input {
            public Date startingAt;
            public Integer numberOfDays;
            public Boolean includeOpenAppointmentsOnly;
            public IPrescriber forPrescriber;
            public Boolean myAppointmentsOnly;
            public IMedicalBusiness forMedicalBusiness;
            /**
             * Primitive, so unlike the boxed filters it cannot be null and starts as false.
             */
            public boolean forceLocalFetch;
            public Integer pageSize;

            /**
             * Each setter returns this, so an input can be built as new
             * Input().setStartingAt(d).setNumberOfDays(7) in one expression.
             */
            public Input setStartingAt(Date startingAt) {
                this.startingAt = startingAt;
                return this;
            }

            public Input setNumberOfDays(Integer numberOfDays) {
                this.numberOfDays = numberOfDays;
                return this;
            }

            public Input setIncludeOpenAppointmentsOnly(Boolean includeOpenAppointmentsOnly) {
                this.includeOpenAppointmentsOnly = includeOpenAppointmentsOnly;
                return this;
            }

            public Input setForPrescriber(IPrescriber forPrescriber) {
                this.forPrescriber = forPrescriber;
                return this;
            }

            public Input setForMedicalBusiness(IMedicalBusiness forMedicalBusiness) {
                this.forMedicalBusiness = forMedicalBusiness;
                return this;
            }

            public Input setMyAppointmentsOnly(Boolean myAppointmentsOnly) {
                this.myAppointmentsOnly = myAppointmentsOnly;
                return this;
            }

            public Input setForceLocalFetch(boolean forceLocalFetch) {
                this.forceLocalFetch = forceLocalFetch;
                return this;
            }

            public Input setPageSize(Integer pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            /**
             * Prints every field; forPrescriber and forMedicalBusiness appear through their own
             * toString.
             */
            @Override
            public String toString() {
                return "Input{" +
                        "startingAt=" + startingAt +
                        ", numberOfDays=" + numberOfDays +
                        ", includeOpenAppointmentsOnly=" + includeOpenAppointmentsOnly +
                        ", forPrescriber=" + forPrescriber +
                        ", myAppointmentsOnly=" + myAppointmentsOnly +
                        ", forMedicalBusiness=" + forMedicalBusiness +
                        ", forceLocalFetch=" + forceLocalFetch +
                        ", pageSize=" + pageSize +
                        '}';
            }
        }
    }

    interface GalleryAssetsQuery extends CollectionQuery<GalleryAssetsQuery.Input, IGalleryAsset> {
        /**
         * These mirror the Input fields of the same names, letting an existing query be refiltered
         * without building a new Input.
         */
        void setAssetType(IGalleryAsset.Type assetType);

        void setDocumentTypeUri(Uri documentTypeUri);

        void setSearchTerm(String searchTerm);

        void setForMedicalBusiness(IMedicalBusiness forMedicalBusiness);

        class Input {
            /**
             * Final and set only by the constructor, so the page size cannot change once the input
             * exists; null is accepted.
             */
            public final Integer pageSize;
            public IGalleryAsset.Type assetType;
            public Uri documentTypeUri;
            public String searchTerm;
            public IMedicalBusiness forMedicalBusiness;
            /**
             * Not final but has no setter, so after construction it changes only by direct
             * assignment.
             */
            public boolean includeInactive;

            public Input(Integer pageSize, boolean includeInactive) {
                this.pageSize = pageSize;
                this.includeInactive = includeInactive;
            }

            public Input setAssetType(IGalleryAsset.Type assetType) {
                this.assetType = assetType;
                return this;
            }

            public Input setDocumentTypeUri(Uri documentTypeUri) {
                this.documentTypeUri = documentTypeUri;
                return this;
            }

            public Input setSearchTerm(String searchTerm) {
                this.searchTerm = searchTerm;
                return this;
            }

            public Input setForMedicalBusiness(IMedicalBusiness forMedicalBusiness) {
                this.forMedicalBusiness = forMedicalBusiness;
                return this;
            }
        }
    }

    interface PatientEncountersQuery extends CollectionQuery<PatientEncountersQuery.Input, IPatientEncounter> {
        class Input {
            /**
             * Only the business Uri is fixed; the date range can still be moved with setFromDate
             * and setNumberOfDays.
             */
            public final Uri medicalBusinessUri;
            public Date fromDate;
            public int numberOfDays;
            public boolean includeEHR;
            public boolean includeInvoices;
            public boolean forceLocalFetch;
            /**
             * Starts at 0 unless setPageSize is called; includeEHR, includeInvoices and
             * forceLocalFetch likewise start false.
             */
            public int pageSize;

            public Input(Uri medicalBusinessUri, Date fromDate, int numberOfDays) {
                this.medicalBusinessUri = medicalBusinessUri;
                this.fromDate = fromDate;
                this.numberOfDays = numberOfDays;
            }

            public Input setFromDate(Date fromDate) {
                this.fromDate = fromDate;
                return this;
            }

            public Input setNumberOfDays(int numberOfDays) {
                this.numberOfDays = numberOfDays;
                return this;
            }

            public Input setIncludeEHR(boolean includeEHR) {
                this.includeEHR = includeEHR;
                return this;
            }

            public Input setIncludeInvoices(boolean includeInvoices) {
                this.includeInvoices = includeInvoices;
                return this;
            }

            public Input setForceLocalFetch(boolean forceLocalFetch) {
                this.forceLocalFetch = forceLocalFetch;
                return this;
            }

            public Input setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }
        }
    }

    interface InvoicesQuery extends CollectionQuery<InvoicesQuery.Input, IInvoice> {
        class Input {
            /**
             * Same shape as PatientEncountersQuery.Input without the EHR and invoice flags.
             */
            public final Uri medicalBusinessUri;
            public Date fromDate;
            public int numberOfDays;
            public boolean forceLocalFetch;
            public int pageSize;

            public Input(Uri medicalBusinessUri, Date fromDate, int numberOfDays) {
                this.medicalBusinessUri = medicalBusinessUri;
                this.fromDate = fromDate;
                this.numberOfDays = numberOfDays;
            }

            public Input setFromDate(Date fromDate) {
                this.fromDate = fromDate;
                return this;
            }

            public Input setNumberOfDays(int numberOfDays) {
                this.numberOfDays = numberOfDays;
                return this;
            }

            public Input setForceLocalFetch(boolean forceLocalFetch) {
                this.forceLocalFetch = forceLocalFetch;
                return this;
            }

            public Input setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            /**
             * forceLocalFetch is left out of this text, so two inputs differing only in that flag
             * print identically.
             */
            @Override
            public String toString() {
                return "Input{" +
                        "medicalBusinessUri=" + medicalBusinessUri +
                        ", fromDate=" + fromDate +
                        ", numberOfDays=" + numberOfDays +
                        ", pageSize=" + pageSize +
                        '}';
            }
        }
    }

    interface InvoicePaymentsQuery extends CollectionQuery<InvoicePaymentsQuery.Input, IInvoice.PaymentReceived> {
        class Input {
            /**
             * Holds the business object rather than its Uri; toString calls getURI on it, so it
             * must be non-null before the input is printed.
             */
            public final IMedicalBusiness medicalBusiness;
            public Date fromDate;
            public int numberOfDays;
            /**
             * Null until a method is added or a collection is set, so null and an empty collection
             * are distinct states.
             */
            public Collection<IInvoice.PaymentReceived.PaymentMethod> paymentMethods;
            public boolean forceLocalFetch;
            public int pageSize;

            public Input(IMedicalBusiness medicalBusiness, Date fromDate, int numberOfDays) {
                this.medicalBusiness = medicalBusiness;
                this.fromDate = fromDate;
                this.numberOfDays = numberOfDays;
            }

            /**
             * Creates a HashSet on first use, so adding the same method twice keeps one entry. If
             * setPaymentMethods supplied a collection earlier, the method is added into that
             * collection instead.
             */
            public Input addPaymentMethod(IInvoice.PaymentReceived.PaymentMethod paymentMethod) {
                if (paymentMethods == null) {
                    paymentMethods = new HashSet<>();
                }

                paymentMethods.add(paymentMethod);

                return this;
            }

            /**
             * Replaces the whole collection, discarding methods added before; passing null returns
             * to the unset state.
             */
            public Input setPaymentMethods(Collection<IInvoice.PaymentReceived.PaymentMethod> paymentMethods) {
                this.paymentMethods = paymentMethods;
                return this;
            }

            public Input setForceLocalFetch(boolean forceLocalFetch) {
                this.forceLocalFetch = forceLocalFetch;
                return this;
            }

            public Input setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            /**
             * Prints the business Uri under the key medicalBusinessUri and omits forceLocalFetch.
             */
            @Override
            public String toString() {
                return "Input{" +
                        "medicalBusinessUri=" + medicalBusiness.getURI() +
                        ", fromDate=" + fromDate +
                        ", numberOfDays=" + numberOfDays +
                        ", paymentMethods=" + paymentMethods +
                        ", pageSize=" + pageSize +
                        '}';
            }
        }
    }

    /**
     * Each attachment holds either a file or a content-resolver Uri with its media type, and the
     * other fields are null, so consumers must check which one is set.
     */
    class CustomerSupportRequestAttachment {
        public final File file;
        public final Uri contentResolverUri;
        public final String mediaType;

        public CustomerSupportRequestAttachment(File file) {
            this.file = file;
            this.contentResolverUri = null;
            this.mediaType = null;
        }

        /**
         * The media type travels only with this Uri form; the File form leaves it null.
         */
        public CustomerSupportRequestAttachment(Uri contentResolverUri, String mediaType) {
            this.file = null;
            this.contentResolverUri = contentResolverUri;
            this.mediaType = mediaType;
        }
    }
}
