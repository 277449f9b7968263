/*
 * Declares the operations a local store of medical business data offers. Every top-level method
 * returns an RxJava type, so callers combine results and failures through operators and
 * subscription. Writes return Completable. Lookups that may find nothing return Maybe. Lookups
 * that yield one value or an error return Single. Two methods return streams that can emit many
 * times. Many records come in store and fetch pairs keyed by the same Uri, and several collections
 * offer a paged fetch next to a count taking the same filters. Nested interfaces describe outbound
 * synchronization tasks and inbound processing events.
 */
package com.valvovex.apps.android.cyrenix.db.mb;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IMedication;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataFileEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.LastSynchronizationDateEntity;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.javatuples.Pair;

/**
 * Callers receive reactive types rather than values, so a read or write is consumed by
 * subscribing, and errors travel to the subscriber's error path alongside normal completion.
 */
public interface LocalMedicalBusinessRepository {
    /**
     * Takes an Iterable rather than a List, so any iterable collection fits. The Completable
     * carries no value, so the caller learns only success or failure, not which records were
     * already present.
     */
    Completable storeMedicalBusinessesIfMissing(Iterable<IMedicalBusiness> medicalBusinesses);

    Completable storeMedicalBusinessIfMissing(IMedicalBusiness medicalBusiness);

    /**
     * Same Iterable and single-record split as the IfMissing pair above, without the IfMissing
     * qualifier in the name.
     */
    Completable storeMedicalBusinesses(Iterable<IMedicalBusiness> medicalBusinesses);

    Completable storeMedicalBusiness(IMedicalBusiness medicalBusiness);

    /**
     * Receives an asset builder and yields a builder through a Single, so the result can be
     * chained into further building before build is called. It is keyed by a user Uri, while
     * syncEncounterPresetsFromAsset takes a built asset and a medical business Uri.
     */
    Single<EncounterPresetsAsset.Builder> addAllEncounterPresetsForSerialization(Uri userUri, EncounterPresetsAsset.Builder assetBuilder);

    Completable syncEncounterPresetsFromAsset(Uri medicalBusinessUri, EncounterPresetsAsset encounterPresetsAsset);

    /**
     * Maybe lets the lookup end empty instead of with a value, so a caller must handle three
     * outcomes: a Resource, empty completion and an error. The APIClient is passed per call.
     */
    Maybe<Resource> authenticateAndFetchUserAccount(String username, String password, String accountType, APIClient apiClient);

    /**
     * Same three-outcome contract as the credential lookup above, keyed by an access token string
     * instead of credentials.
     */
    Maybe<Resource> retrieveUserAccountForAccessToken(String accessToken);

    Completable deleteDocumentTemplate(IDocumentTemplate template);

    /**
     * Keyed by the pair of business Uri and asset Type. fetchMedicalBusinessAssetETag reads by the
     * same pair, so both sides must use the same Type for a stored value to be found again.
     */
    Completable storeMedicalBusinessAssetETag(Uri medicalBusinessUri, MedicalBusinessAsset.Type assetType, String eTag);

    Completable storeMedicalBusinessAsset(Uri medicalBusinessUri, MedicalBusinessAsset<?> medicalBusinessAsset);

    /**
     * The bounded wildcard List<? extends IEHRCompositionType> accepts lists of any implementing
     * class without copying them into a List of the interface type; the store methods that follow
     * use the same form.
     */
    Completable storeEHRCompositionTypes(Uri medicalBusinessUri, List<? extends IEHRCompositionType> ehrCompositionTypes);

    Completable storeDocumentTemplates(Uri medicalBusinessUri, List<? extends IDocumentTemplate> medicalDocumentTemplates);

    /**
     * Keyed by a document type Uri rather than a medical business Uri, unlike the neighbouring
     * template stores. It matches fetchDocumentTypeTemplates, which reads by document type Uri.
     */
    Completable storeDocumentTemplatesForDocumentTypeUri(final Uri documentTypeUri, List<? extends IDocumentTemplate> medicalDocumentTemplates);

    Completable storeDocumentTemplate(Uri medicalBusinessUri, IDocumentTemplate medicalDocumentTemplate);

    Completable storeDocumentTemplatesETag(Uri medicalBusinessUri, String eTag);

    Completable storeDocumentType(Uri medicalBusinessUri, IDocumentType medicalDocumentType);

    Completable storeDocumentTypes(Uri medicalBusinessUri, List<? extends IDocumentType> medicalDocumentTypes);

    Completable storeDocumentTypesETag(Uri medicalBusinessUri, String eTag);

    Completable storeDocumentTypeTemplatesETag(Uri medicalBusinessUri, String eTag);

    Completable storeDocumentTypeTemplatesUri(Uri medicalBusinessUri, Uri documentTypeTemplatesUri);

    /**
     * Takes the Resource that the account lookups above emit, together with the account type,
     * token type and access token to record with it.
     */
    Completable saveUserAccount(Resource resource, String accountType, String authTokenType, String accessToken);

    /**
     * The boolean decides whether the content file goes along with the record. deletePatientPhoto
     * takes the same flag.
     */
    Completable deletePatientAccountDocument(IPatientAccountDocument patientAccountDocument, boolean deleteContentFile);

    Completable deletePatientPhoto(IPatientPhoto patientPhoto, boolean deleteContentFile);

    /**
     * Takes no activeAccountsOnly flag, unlike fetchPatientAccounts, so its count cannot be
     * narrowed the way that fetch can.
     */
    Single<Integer> countPatientAccounts(Uri medicalBusinessUri, String queryToken);

    Single<List<IPatientAccount>> fetchPatientAccounts(Uri medicalBusinessUri, String queryToken, boolean activeAccountsOnly, int start, int pageSize);

    Single<IPatientAccount> createPatientAccount(Uri medicalBusinessUri, IPatientAccount patientAccount);

    /**
     * excludeDeactivated here and in the template fetches has the opposite sense to
     * includeDeactivated in fetchDocumentType, so true hides records in one and shows them in the
     * other.
     */
    Single<List<IDocumentType>> fetchDocumentTypes(Uri medicalBusinessUri, boolean excludeDeactivated);

    Maybe<String> fetchDocumentTypesETag(Uri medicalBusinessUri);

    Single<List<IDocumentTemplate>> fetchDocumentTypeTemplates(Uri documentTypeUri, boolean excludeDeactivated);


    /**
     * The result maps each encounter Uri to its entries, so lookups are by the Uris that were
     * passed in the collection.
     */
    Single<Map<Uri, List<IEHRCompositionEntry>>> fetchEHRCompositionEntriesForEncounters(Collection<Uri> patientEncounterUris);

    Maybe<String> fetchDocumentTypeTemplatesETag(Uri documentTypeUri);

    Maybe<IDocumentType> fetchDocumentType(Uri documentTypeUri, boolean includeDeactivated);

    Maybe<String> fetchDocumentTemplatesETag(Uri medicalBusinessUri);

    Single<List<IDocumentTemplate>> fetchDocumentTemplates(Uri medicalBusinessUri, boolean excludeDeactivated);

    /**
     * Overloaded with a form that omits the medical business Uri. The paged fetchPatientEncounters
     * has the same two forms, so a count and its page should use matching overloads.
     */
    Single<Integer> fetchPatientEncounterCount(Uri userUri, Uri medicalBusinessUri, boolean includeDischarged);

    Single<Integer> fetchPatientEncounterCount(Uri userUri, boolean includeDischarged);

    Single<List<IPatientEncounter>> fetchPatientEncounters(Uri userUri, Uri medicalBusinessUri, boolean includeDischarged, int start, int pageSize);

    Single<List<IPatientEncounter>> fetchPatientEncounters(Uri userUri, boolean includeDischarged, int start, int pageSize);

    /**
     * Keyed by user Uri and object type, so separate object types keep separate dates for the same
     * user.
     */
    Single<Date> getLatestSynchronizationDate(Uri userUri, LastSynchronizationDateEntity.ObjectType lastSynchronizationObjectType);

    Single<List<IEHRCompositionEntry>> fetchEHRCompositionEntriesForCustomType(Uri medicalBusinessUri, Uri userUri, boolean excludeDeactivated);

    Single<List<IEHRCompositionEntry>> fetchEHRCompositionEntries(Uri medicalBusinessUri, Uri userUri, boolean excludeDeactivated);

    /**
     * Narrows the business and user lookup to one StandardType.
     * fetchEHRCompositionEntriesForCustomType has no type argument at all.
     */
    Single<List<IEHRCompositionEntry>> fetchEHRCompositionEntriesForStandardType(Uri medicalBusinessUri, Uri userUri, IEHRCompositionType.StandardType standardType, boolean excludeDeactivated);

    Maybe<IEHRCompositionEntry> fetchEHRCompositionEntry(Uri ehrCompositionEntryUri);

    /**
     * One of several lookups that map a String client UUID to a Uri. Each returns Maybe, so a UUID
     * with no match ends empty rather than producing a value.
     */
    Maybe<Uri> fetchEHRCompositionEntryUriForClientUUID(String clientUUID);

    Maybe<IEHRCompositionType> fetchEHRCompositionType(Uri ehrCompositionTypeUri);

    Single<List<IEHRCompositionType>> fetchEHRCompositionTypes(Uri medicalBusinessUri);

    Single<List<IEHRCompositionType>> fetchEHRCompositionTypesForPatient(Uri patientUri);

    /**
     * Keyed by both business and patient Uri, unlike the business-wide tag stores, so each patient
     * keeps its own value. fetchEHRETag reads by the same pair.
     */
    Completable storeEHRETag(Uri medicalBusinessUri, Uri patientUri, String eTag);

    Maybe<String> fetchEHRETag(Uri medicalBusinessUri, Uri patientUri);

    Completable storePatientEHREntries(Uri medicalBusinessUri, Uri patientUri, List<? extends IEHRCompositionEntry> ehrEntries);

    /**
     * Unlike storePatientEncounterEHREntries, which only completes, this yields a list of entries,
     * so a caller can continue with the returned list.
     */
    Single<List<IEHRCompositionEntry>> updatePatientEncounterEHREntries(Uri medicalBusinessUri, List<? extends IEHRCompositionEntry> ehrEntries);

    /**
     * Takes the old and new model rather than two Uris. The Uri updates for photos, documents,
     * invoices, prescriptions and patient accounts use the same pairing. Appointments, encounters
     * and location transfers instead pass bare Uris.
     */
    Completable updateEHREntryAndCompositionUris(IEHRCompositionEntry oldEntry, IEHRCompositionEntry newEntry);

    Completable storePatientAccountProfilePhotos(IPatientAccount patientAccount);

    /**
     * The unprocessed IImage argument has the same type that
     * fetchUnprocessedPatientAccountProfilePhoto emits, and the updated account comes back through
     * a Single.
     */
    Single<IPatientAccount> updatePatientAccountProfilePhotos(IPatientAccount patientAccount, IImage unprocessedProfilePhoto);

    Single<IPatientEncounterLocationTransfer> transferPatient(Uri medicalBusinessUri, IPatientEncounterLocationTransfer patientEncounterLocationTransfer);

    Maybe<String> fetchMedicalBusinessAssetETag(Uri medicalBusinessUri, MedicalBusinessAsset.Type dataAssetType);

    <T extends MedicalBusinessAsset<T>> Maybe<T> fetchMedicalBusinessAsset(Uri medicalBusinessUri, Class<T> assetClass, boolean excludeDeactivated);

    /**
     * The class-keyed overload above binds T to the asset class and so yields a typed Maybe. This
     * overload selects by the Type enum and yields a wildcard asset, so a caller needing the
     * concrete class must check and cast.
     */
    Maybe<? extends MedicalBusinessAsset<?>> fetchMedicalBusinessAsset(Uri medicalBusinessUri, MedicalBusinessAsset.Type dataAssetType, boolean excludeDeactivated);


    /**
     * The three preset fetches share one parameter list and differ only in ordering.
     * fetchEncounterPresetCount takes the same query and tags without start and pageSize, so one
     * count serves all three orderings.
     */
    Single<List<EncounterPreset>> fetchEncounterPresets(Uri userUri, String textQuery, List<String> filterTags, int start, int pageSize);

    Single<List<EncounterPreset>> fetchEncounterPresetsSortByMostFrequentlyUsed(Uri userUri, String textQuery, List<String> filterTags, int start, int pageSize);

    Single<List<EncounterPreset>> fetchEncounterPresetsSortByMostRecentlyUsed(Uri userUri, String textQuery, List<String> filterTags, int start, int pageSize);

    Single<Integer> fetchEncounterPresetCount(Uri userUri, String textQuery, List<String> filterTags);

    Maybe<EncounterPreset> fetchEncounterPreset(Uri encounterPresetUri);

    Single<List<String>> fetchAllEncounterPresetTags(Uri userUri);

    Completable updateEncounterPresetUsage(Uri encounterPresetUri);

    /**
     * Receives the preset and the new tag list separately and yields an EncounterPreset through a
     * Single, so callers take the result from the emission.
     */
    Single<EncounterPreset> updateEncounterPresetTags(EncounterPreset encounterPreset, List<String> tags);

    Single<EncounterPreset> updateEncounterPreset(EncounterPreset encounterPreset);

    Single<EncounterPreset> createEncounterPreset(Uri userUri, Uri medicalBusinessUri, EncounterPreset encounterPreset);

    Completable deleteEncounterPreset(Uri encounterPresetURI);

    Single<List<IPrescriber>> fetchPrescribers(Uri medicalBusinessUri);

    Single<List<IPatientPhoto>> addPatientPhotos(Uri medicalBusinessUri, List<? extends IPatientPhoto> patientPhotos);

    /**
     * Flowable can emit many Pairs over time. The Single below emits one Pair and ends, so it
     * suits a one-off read and this one suits a screen that follows changes.
     */
    Flowable<Pair<Integer, Integer>> flowCountsOfOutboundSynchronizationTasksAndTasksWithErrors(Uri userUri);

    Single<Pair<Integer, Integer>> fetchCountsOfOutboundSynchronizationTasksAndTasksWithErrors(Uri userUri);

    /**
     * Each task carries its own error count and dependency state through the nested
     * OutboundSynchronizationTask interface.
     */
    Single<List<OutboundSynchronizationTask>> fetchOutboundSynchronizationTasks(Uri userUri);

    Completable reconstructMissingOutboundCreateTasks(Uri userUri);

    /**
     * Takes the content File beside the document model.
     * addPatientEncounterDocumentFromGalleryAsset takes a processed gallery asset in its place.
     */
    Single<IPatientAccountDocument> addPatientEncounterDocument(Uri patientEncounterUri, IPatientAccountDocument patientAccountDocument, File contentFile);

    Completable resolvePatientAccountRecordNumberCollision(Uri medicalBusinessUri);

    /**
     * removeDependency takes another task of this same interface, so dependencies are expressed
     * between tasks. logError and markAsComplete return Completable, so recording an outcome must
     * be subscribed to like any other write.
     */
    interface OutboundSynchronizationTask {
        public Uri getObjectUri();

        public String getSynchronizerName();

        public int getErrorCount();

        public boolean hasDependencies();

        public void removeDependency(OutboundSynchronizationTask outboundSynchronizationTask);

        public Completable logError(Throwable throwable);

        public Completable markAsComplete();
    }

    /**
     * Each event reports a Type, two descriptions, the medical business Uri it concerns and a Date
     * for updates since.
     */
    public interface InboundMedicalBusinessDataProcessingEvent {
        public Type getType();

        public String getEntityDescription();

        public String getEventDescription();

        /**
         * Four phases: Start, Progress, Error and End. Code switching on them must cover Error as
         * well as End.
         */
        public enum Type {
            Start,
            Progress,
            Error,
            End,

        }

        Uri getMedicalBusinessUri();

        Date getUpdatesSinceDate();
    }

    /**
     * An Observable, so subscribers can receive many events. processIncomingMBDataFiles and
     * receiveIncomingMBDataFile are separate Completables with their own completion and errors.
     */
    Observable<InboundMedicalBusinessDataProcessingEvent> incomingMBDataProcessingEvents();

    /**
     * Keyed by medical business Uri. processIncomingMBDataFile, further down, takes one
     * IncomingMBDataFileEntity instead.
     */
    Completable processIncomingMBDataFiles(Uri medicalBusinessUri);

    Completable storePatientAccountInvoicesETag(Uri patientAccountUri, String eTag);

    Maybe<String> fetchPatientAccountInvoicesETag(Uri patientAccountUri);

    Single<List<IInvoice>> fetchPatientAccountInvoices(Uri patientAccountUri);

    Completable storePatientAccountDocumentsETag(Uri patientAccountUri, String eTag);

    Maybe<String> fetchPatientAccountDocumentsETag(Uri patientAccountUri);

    Completable receiveIncomingMBDataFile(IncomingMBDataFileEntity incomingMBDataFileEntity);

    Maybe<IPatientEncounter> fetchPatientEncounter(Uri patientEncounterUri, boolean excludeDeactivated);

    Single<IPatientEncounter> createPatientEncounter(IPatientEncounter patientEncounter);

    Maybe<Uri> fetchPatientEncounterUriForClientUUID(String clientUUID);

    Maybe<IPatientEncounterLocationTransfer> fetchPatientEncounterLocationTransfer(Uri patientEncounterLocationTransferUri);

    Maybe<Uri> fetchPatientEncounterLocationTransferUriForClientUUID(String clientUUID);

    Maybe<IPatient> fetchPatient(Uri medicalBusinessUri, Uri userUri);

    /**
     * Absence is carried inside the Single as a Guava Optional rather than by an empty Maybe, so
     * this always emits a value and callers test isPresent.
     */
    Single<Optional<IPatientEncounter>> fetchActivePatientEncounter(Uri patientAccountUri, boolean includeDischarged);

    Maybe<IPatientAccount> fetchPatientAccountDetailsForRecordNumber(String queryRecordNumber, Uri medicalBusinessUri);

    Completable storePatientEncounterForEnd(IPatientEncounter endedEncounter);

    Single<IPatientAccount> updatePatientAccount(IPatientAccount patientAccount);

    /**
     * The Class token selects which model type the local Uri is resolved for. Empty completion
     * means no persistent Uri was found.
     */
    Maybe<Uri> resolvePersistentURIForLocalURIByModelType(Uri localUri, Class<? extends IModel> modelType);

    /**
     * Boolean flags in a row make argument order easy to mix up.
     * countPatientAccountsWithActiveEncounters repeats excludeOrphanedNurseTransfers and
     * includeDischarged but not activeAccountsOnly.
     */
    Single<List<IPatientAccount>> fetchPatientAccountsWithActiveEncounters(Uri medicalBusinessUri, Uri activeUserUri, boolean excludeOrphanedNurseTransfers, boolean includeDischarged, boolean activeAccountsOnly, int start, int pageSize);

    /**
     * countAllPatientEncounters takes only the business Uri, date and hoursToLookBack, so the
     * includeDischarged and excludeDeactivated filters here have no counterpart in the count.
     */
    Single<List<IPatientEncounter>> findAllPatientEncounters(Uri medicalBusinessUri, Date activeEncountersSince, int hoursToLookBack, boolean includeDischarged, boolean excludeDeactivated, int start, int pageSize);

    Single<Integer> countAllPatientEncounters(Uri medicalBusinessUri, Date activeEncountersSince, int hoursToLookBack);

    Single<List<IPatientAccount>> fetchPatientAccountsRecentlySeen(Uri medicalBusinessUri, Uri activeUserUri, boolean activeAccountsOnly, int start, int pageSize);

    Single<Integer> countPatientAccountsRecentlySeen(Uri medicalBusinessUri, Uri activeUserUri);

    Single<Integer> countPatientAccountsWithAppointmentsTodayOnly(Uri medicalBusinessUri, Uri activeUserUri);

    Single<Integer> countPatientAccountsWithActiveEncounters(Uri medicalBusinessUri, Uri activeUserUri, boolean excludeOrphanedNurseTransfers, boolean includeDischarged);

    Single<Integer> countPatientAccountsWithUpcomingAppointments(Uri medicalBusinessUri, Uri activeUserUri);

    Single<List<IPatientAccount>> fetchPatientAccountsWithUpcomingAppointments(Uri medicalBusinessUri, Uri activeUserUri, boolean excludeTodaysAppointments, int start, int pageSize);

    Completable storeRelatedEmployees(Uri medicalBusinessUri, List<? extends IPerson> employees, IPerson.RelationshipType relationshipType);

    /**
     * Takes only a RelationshipType and no business or user Uri, unlike storeRelatedEmployees,
     * which also takes the medical business Uri.
     */
    Single<List<IPerson>> fetchRelatedPersons(IPerson.RelationshipType officeSpecialist);

    Single<List<IPerson>> fetchEmployees(Uri userUri, boolean isActive);

    Single<IPatientEncounter> updatePatientEncounter(IPatientEncounter oldPatientEncounter, IPatientEncounter newPatientEncounter);

    Maybe<IPatientAccount> fetchPatientAccountDetails(Uri patientAccountUri);

    /**
     * Takes two appointments, one to be rescheduled and one cancelled, and yields a single
     * appointment.
     */
    Single<IScheduledPatientEncounter> cancelPatientAppointment(IScheduledPatientEncounter appointmentToBeRescheduled, IScheduledPatientEncounter cancelledAppointment);

    Single<IScheduledPatientEncounter> schedulePatientAppointment(IScheduledPatientEncounter newAppointment);

    Single<IScheduledPatientEncounter> updatePatientAppointment(IScheduledPatientEncounter oldAppointment, IScheduledPatientEncounter newAppointment);

    Single<List<IScheduledPatientEncounter>> fetchPatientAppointments(Uri patientAccountUri, boolean excludeCancelledAppointments);

    Completable storePatientAppointment(IScheduledPatientEncounter newAppointment);

    Completable storePatientAppointments(Collection<? extends IScheduledPatientEncounter> newAppointments);

    Maybe<IScheduledPatientEncounter> fetchPatientAppointment(Uri appointmentUri);

    Maybe<Uri> fetchPatientAppointmentUriForClientUUID(String clientUUID);

    /**
     * Swaps one appointment Uri for another. fetchPatientAppointmentUriForClientUUID supplies the
     * Uri side of that swap for a client UUID.
     */
    Completable updatePatientAppointmentUri(Uri oldUri, Uri newUri);

    Completable unlinkPatientAppointmentFromRescheduledAppointment(Uri rescheduledAppointmentUri);

    Single<List<IGalleryAsset>> fetchAllGalleryAssetsForSynchronization(Uri medicalBusinessUri);

    Maybe<IGalleryAsset> fetchGalleryAsset(Uri galleryAssetUri);

    Single<List<IGalleryAsset>> fetchGalleryAssets(Uri medicalBusinessUri, Uri patientURI, IGalleryAsset.Type galleryAssetType, String searchQuery, boolean excludeDeactivated, int start, int pageSize);

    Maybe<String> fetchGalleryETag(Uri medicalBusinessUri);

    Single<Integer> fetchGalleryAssetsCount(Uri medicalBusinessUri, Uri patientURI, IGalleryAsset.Type galleryAssetType, final String searchQuery, boolean excludeDeactivated);

    Completable storeGalleryETag(Uri medicalBusinessUri, String eTag);

    Completable storeGalleryAssets(Uri medicalBusinessUri, List<? extends IGalleryAsset> galleryAssets);

    /**
     * Content is keyed by asset Uri plus contentName, so one asset can hold several named
     * contents. The content ETag, file fetch and removal below use the same pair.
     */
    Completable storeGalleryAssetContent(Uri galleryAssetUri, String contentName, File fileCopyAtDestinationPath, String contentType);

    Maybe<String> fetchGalleryAssetContentETag(Uri galleryAssetUri, String contentName);

    /**
     * Maybe lets a missing file end empty, so callers must handle the absent case rather than
     * expect a File.
     */
    Maybe<File> fetchGalleryAssetContentFile(Uri galleryAssetUri, String contentName);

    Completable removeGalleryAssetContent(Uri galleryAssetUri, String contentName);

    Completable deactivateGalleryAsset(Uri galleryAssetUri);

    Single<IPatientAccountDocument> addPatientEncounterDocumentFromGalleryAsset(Uri patientEncounterUri, IPatientAccountDocument patientAccountDocument, IGalleryAsset processedGalleryAsset);

    Single<IPatientPhoto> addPatientPhoto(Uri patientUri, IPatientPhoto patientPhoto);

    Maybe<IPatientPhoto> fetchPatientPhoto(Uri patientPhotoUri);

    Single<List<IPatientPhoto>> fetchPhotosForPatient(Uri patientUri);

    Completable updatePatientPhotoFile(IPatientPhoto patientPhoto, File fileCopyAtDestinationPath);

    Completable updatePatientPhotoForContentSynchronization(IPatientPhoto patientPhoto, Uri patientUri);

    Completable deleteInvoice(IInvoice invoice);

    Single<IInvoice> createInvoice(IInvoice invoice);

    Completable removeInvoiceFromLocalStorage(IInvoice invoice);

    Maybe<IInvoice> fetchInvoice(Uri invoiceUri);

    Single<IInvoice> updateInvoice(IInvoice invoice);

    /**
     * Receives the invoice and a PaymentReceived and yields an invoice, so callers continue with
     * the emitted one.
     */
    Single<IInvoice> receiveInvoicePayment(IInvoice invoice, IInvoice.PaymentReceived paymentReceived);

    Completable storeInvoice(IInvoice invoice, Uri patientAccountUri);

    Maybe<Uri> fetchInvoiceUriForClientUUID(String invoiceClientUUIDString);

    Maybe<Uri> fetchPatientAccountUriForClientUUID(String patientAccountClientUUIDString);

    Single<IPatientEncounter> endPatientEncounter(IPatientEncounter previousPatientEncounter, IPatientEncounter endedEncounter);

    Completable updatePatientEncounterUri(Uri previousPatientEncounterUri, Uri updatePatientEncounterUri);

    Completable unlinkPreviousEncounterFromEncounter(Uri patientEncounterUri);

    Completable unlinkPatientEncounterFromAppointment(Uri patientEncounterUri);

    Single<IPrescription> createPrescription(IPrescription prescription);

    Single<IPrescription> updatePrescription(IPrescription prescription);

    Completable updatePrescriptionAndLineUris(IPrescription oldPrescription, IPrescription newPrescription);

    Maybe<Uri> fetchPrescriptionUriForClientUUID(String prescriptionClientUUIDString);

    Maybe<IPrescription> fetchPrescription(Uri prescriptionUri);

    Single<IPrescription> cancelPrescription(IPrescription prescription);

    Single<IPatientPhoto> updatePatientPhoto(IPatientPhoto patientPhotoToUpdate, IPatientPhoto newPatientPhoto);

    Completable updatePatientPhotoUri(IPatientPhoto patientPhoto, IPatientPhoto updatedPatientPhoto);

    /**
     * The wildcard return type lets the stream carry any list of IMedication subtypes. Callers can
     * read elements as IMedication but cannot add to the list.
     */
    Single<? extends List<? extends IMedication>> fetchPrescribedMedicationsWithTimesPrescribed(final Uri medicalBusinessUri, Uri patientUri, Date effectiveAfterDate, final Date expiresAfterDate);

    /**
     * Payments are identified here by an int id and a business Uri.
     * removeInvoicePaymentFromLocalStorage takes the same two kinds of key.
     */
    Maybe<IInvoice> fetchInvoiceWithSinglePaymentReceivedOnly(Uri medicalBusinessUri, int paymentReceivedId);

    Maybe<Uri> fetchPatientPhotoUriForClientUUID(String patientPhotoClientUUIDString);

    Maybe<IImage> fetchUnprocessedPatientAccountProfilePhoto(Uri medicalBusinessUri);

    Maybe<Uri> fetchPatientUriForClientUUID(String patientClientUUIDString);

    Single<List<IPatientAccountDocument>> fetchPatientAccountDocuments(Uri patientAccountUri);

    Completable storePatientAccountDocuments(Uri patientAccountUri, List<? extends IPatientAccountDocument> patientAccountDocuments);

    Completable storePatientAccountDocument(Uri medicalBusinessUri, Uri patientAccountUri, IPatientAccountDocument patientAccountDocument);

    Maybe<Uri> fetchPatientAccountDocumentUriForClientUUID(String patientAccountDocumentClientUUIDString);

    Completable updatePatientAccountDocumentUri(IPatientAccountDocument oldPatientAccountDocument, IPatientAccountDocument newPatientAccountDocument);

    Completable storePatientPhoto(IPatientPhoto patientPhoto, Uri medicalBusinessUri);

    Completable storePatientPhotos(Uri medicalBusinessUri, List<? extends IPatientPhoto> patientPhotos);

    Completable storePatientPhotosForPatient(Uri patientUri, final Uri medicalBusinessUri, List<? extends IPatientPhoto> patientPhotos);

    Completable storePrescription(IPrescription prescription, Uri patientAccountUri);

    Completable processIncomingMBDataFile(IncomingMBDataFileEntity incomingMBDataFileEntity);

    Completable storePatientAccount(Uri medicalBusinessUri, IPatientAccount patientAccount);

    Maybe<IPatientAccountDocument> fetchPatientAccountDocument(Uri patientAccountDocumentUri);

    Completable storePatientEncounterForBeginNew(IPatientEncounter patientEncounter, Uri appointmentUri);

    Completable storePatientEncounterEHREntries(Uri medicalBusinessUri, List<? extends IEHRCompositionEntry> ehrEntries);

    Completable removeInvoicePaymentFromLocalStorage(Uri medicalBusinessUri, int paymentIdAssigned);

    /**
     * Pairs with countAllInvoicePayments, which takes the same filters without start and pageSize.
     * Both narrow results by the supplied collection of payment methods.
     */
    Single<List<IInvoice.PaymentReceived>> findAllInvoicePayments(Uri userUri, Date queryDate, int hoursToLookBack, Collection<IInvoice.PaymentReceived.PaymentMethod> filterPaymentMethods, int start, int pageSize);

    Single<Integer> countAllInvoicePayments(Uri userUri, Date queryDate, int hoursToLookBack, Collection<IInvoice.PaymentReceived.PaymentMethod> filterPaymentMethods);

    Single<List<IInvoice>> findAllInvoices(Uri userUri, Date creditDate, int hoursToLookBack, int start, int pageSize);

    Single<Integer> countAllInvoices(Uri userUri, Date creditDate, int hoursToLookBack);

    Completable storePatientEncounter(IPatientEncounter patientEncounter);

    Completable storePatientEncounterLocationTransfer(Uri medicalBusinessUri, IPatientEncounterLocationTransfer patientEncounterLocationTransfer);

    /**
     * direction is a plain int, so the values accepted are set by the implementation rather than
     * by this signature. countAllPatientAppointments takes the same filters without paging.
     */
    Single<List<IScheduledPatientEncounter>> findAllPatientAppointments(Uri medicalBusinessUri, Uri patientAccountUri, Date appointmentsFromDate, int direction, boolean excludeFutureAppointments, int start, int pageSize);

    Single<Integer> countAllPatientAppointments(Uri medicalBusinessUri, Uri patientAccountUri, Date appointmentsFromDate, int direction, boolean excludeFutureAppointments);

    Completable updatePatientEncounterLocationTransferUri(Uri oldUri, Uri newUri);

    /**
     * Takes the old and new account so both account and patient Uris can be updated in one
     * Completable.
     */
    Completable updatePatientAccountAndPatientUris(final IPatientAccount oldPatientAccount, final IPatientAccount newPatientAccount);

    Completable updateInvoiceUri(IInvoice oldInvoice, IInvoice newInvoice);
}
