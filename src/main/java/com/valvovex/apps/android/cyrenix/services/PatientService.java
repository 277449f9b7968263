/*
 * Declares the asynchronous contract for patient-side work: accounts, encounters, appointments,
 * documents, photos, invoices, prescriptions, referrals, consultation sessions, EHR composition
 * entries and the NDHM health-ID flow. Each operation returns an RxJava Single or Completable,
 * except the factories that build paged query objects on Service.CollectionQuery. Operations that
 * need several values take one of the small input holders declared here, whose fields are final.
 * Lookups by Uri wrap their result in Guava Optional, so a missing record can come back as an
 * absent value. Failures travel through the stream as the shared IOException constants or the
 * nested NDHM exception types.
 */
package com.valvovex.apps.android.cyrenix.services;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountDocumentWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.template.DocumentModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.javatuples.Pair;

public interface PatientService extends Service {
    /**
     * Argument bundle shared by createPrescription, updatePrescription and
     * createOrUpdatePrescription. Every field is final, so changing one value means building a new
     * instance, as withPrescriptionDocumentTemplate does.
     */
    class CreateOrUpdatePrescriptionInput {
        public final boolean cleanUpTemporaryObjects;
        public final IPatientAccount account;
        public final IPatientEncounter encounter;
        public final IPrescription prescription;
        public final IDocumentTemplate prescriptionDocumentTemplate;
        public final Locale useLocale;

        public CreateOrUpdatePrescriptionInput(
                IPatientAccount account, IPatientEncounter encounter, IPrescription prescription, IDocumentTemplate prescriptionDocumentTemplate,
                Locale useLocale, boolean cleanUpTemporaryObjects
        ) {
            this.account = account;
            this.encounter = encounter;
            this.prescription = prescription;
            this.prescriptionDocumentTemplate = prescriptionDocumentTemplate;
            this.useLocale = useLocale;
            this.cleanUpTemporaryObjects = cleanUpTemporaryObjects;
        }

        /**
         * Returns a new instance in which only the template is replaced. The receiver is left
         * untouched, and the other five fields, including cleanUpTemporaryObjects, are carried
         * over by reference.
         */
        public CreateOrUpdatePrescriptionInput withPrescriptionDocumentTemplate(IDocumentTemplate newDocumentTemplate) {
            return new CreateOrUpdatePrescriptionInput(account, encounter, prescription, newDocumentTemplate, useLocale, cleanUpTemporaryObjects);
        }
    }

    /**
     * Pairs an encounter with a referral for createReferral; updateReferral takes its two
     * referrals directly instead of using this holder.
     */
    class CreateReferralInput {
        public final IPatientEncounter encounter;
        public final IReferral referral;

        public CreateReferralInput(IPatientEncounter encounter, IReferral referral) {
            this.encounter = encounter;
            this.referral = referral;
        }
    }

    /**
     * Input for addPatientEncounterDocument: the document record together with the template and
     * DocumentModel that accompany it.
     */
    class CreateDocumentInput {
        public final IPatientAccountDocument document;
        public final IDocumentTemplate template;
        public final DocumentModel documentModel;

        public CreateDocumentInput(IPatientAccountDocument document, IDocumentTemplate template, DocumentModel documentModel) {
            this.document = document;
            this.template = template;
            this.documentModel = documentModel;
        }
    }

    /**
     * Carries attachment content either as a FileDescriptor or as a File. Each constructor sets
     * the other field to null, so a consumer tells the source apart by which one is non-null.
     * Passing null to either constructor leaves both fields null.
     */
    class CreateAttachmentDocumentInput {
        public final IPatientAccountDocument document;
        public final FileDescriptor fd;
        public final File file;

        public CreateAttachmentDocumentInput(IPatientAccountDocument document, FileDescriptor fd) {
            this.document = document;
            this.fd = fd;
            this.file = null;
        }

        public CreateAttachmentDocumentInput(IPatientAccountDocument document, File file) {
            this.document = document;
            this.fd = null;
            this.file = file;
        }
    }

    /**
     * Unlike the other document inputs, this one requires the concrete
     * IPatientAccountDocument.Default type rather than the interface, paired with the gallery
     * asset that addPatientEncounterDocumentFromGalleryAsset receives.
     */
    class CreateDocumentFromGalleryAssetInput {
        public final IPatientAccountDocument.Default document;
        public final IGalleryAsset galleryAsset;

        public CreateDocumentFromGalleryAssetInput(IPatientAccountDocument.Default document, IGalleryAsset galleryAsset) {
            this.document = document;
            this.galleryAsset = galleryAsset;
        }
    }

    /**
     * Shared by createInvoice, updateInvoice and createOrUpdateInvoice. It holds an existing
     * invoice wrapper (invoiceToUpdate), a concrete IInvoice.Default value and the locale to use.
     */
    class CreateOrUpdateInvoiceInput {
        public final IPatientEncounter encounter;
        public final ServiceInvoiceWrapper invoiceToUpdate;
        public final IInvoice.Default invoiceCreateOrUpdate;
        public final Locale useLocale;

        public CreateOrUpdateInvoiceInput(IPatientEncounter encounter, ServiceInvoiceWrapper invoiceToUpdate, IInvoice.Default invoiceCreateOrUpdate, Locale useLocale) {
            this.encounter = encounter;
            this.invoiceToUpdate = invoiceToUpdate;
            this.invoiceCreateOrUpdate = invoiceCreateOrUpdate;
            this.useLocale = useLocale;
        }
    }

    /**
     * Paged search over patient accounts with Null as its input type.
     * createForeignBusinessPatientAccountsQuery takes no arguments, so the search term and
     * relationship person can only be given through the setters on the returned object.
     */
    interface ForeignBusinessPatientAccountsQuery extends Service.CollectionQuery<Null, IPatientAccount> {
        String getSearchTerm();
        void setRelationshipPerson(IPerson relationshipPerson);
        void setSearchTerm(String searchTerm);
    }

    interface PatientAccountMessagesQuery extends Service.CollectionQuery<IPatientAccount, IPatientAccountMessage> {}

    /**
     * Patient-account list whose filter, search term, my-patients flag and business/participant
     * Uri pair can all be changed after creation. createPatientAccountsQuery seeds the Uris,
     * filter and flag. The search term has no factory parameter and is set only through
     * setSearchTerm.
     */
    interface PatientAccountsQuery extends Service.CollectionQuery<Null, IPatientAccount> {
        /**
         * One criterion is chosen at a time through setFilter. fetchPatientAccountsCount takes the
         * same enum, so a count can be requested under the same criterion the list uses.
         */
        enum Filter {
            WithActiveEncounters,
            WithActiveEncountersIPDOnly,
            WithActiveEncountersOPDOnly,
            WithAppointments,
            WithAppointmentsTodayOnly,
            RecentlySeen,
            WithOpenReferrals,
            WithUnreadMessages
        }

        Filter getFilter();
        String getSearchTerm();
        boolean isShowMyPatientsOnly();
        void setFilter(Filter filter);
        /**
         * The interface lets these two Uris be set only together, in one call, never one without
         * the other.
         */
        void setMedicalBusinessAndPrincipalMedicalParticipantUris(Uri medicalBusinessUri, Uri principalMedicalParticipantUri);
        void setSearchTerm(String searchTerm);
        void setShowMyPatientsOnly(boolean filter);
    }

    /**
     * Shared exception instances, created once. Their stack traces point to where this interface
     * was initialised, not to where a failure happened, and callers can match them by reference.
     * Matching by reference matters here: this constant and
     * EXCEPTION_LINK_PATIENT_ACCOUNT_HANDSHAKE_FAILED carry the same message, so only the
     * reference tells them apart.
     */
    IOException EXCEPTION_ACQUIRE_PATIENT_HANDSHAKE_FAILED = new IOException("handshake failed");
    IOException EXCEPTION_PATIENT_ALREADY_ACQUIRED = new IOException("patient already acquired");
    IOException EXCEPTION_LINK_PATIENT_ACCOUNT_HANDSHAKE_FAILED = new IOException("handshake failed");
    IOException EXCEPTION_LINK_PATIENT_USER_ACCOUNT_ALREADY_LINKED = new IOException("the user account represented by this handshake is already linked to another patient account");
    IOException EXCEPTION_OFFLINE_CANNOT_FETCH_DOCUMENT_CONTENT = new IOException("cannot fetch document content while offline");
    IOException EXCEPTION_OFFLINE_CANNOT_FETCH_PHOTO_CONTENT = new IOException("cannot fetch photo content while offline");
    IOException EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT = new IOException("a foreign-business patient account cannot be created while offline");

    Completable acknowledgePatientAccountMessage(IPatientAccountMessage message);

    Single<? extends IPatientAccount> acquirePatientFromHandshake(
            IMedicalBusiness medicalBusiness, Uri medicalBusinessUri, String handshakeToken
    );
    Single<? extends IPatientAccount> acquirePatientFromNetwork(IMedicalBusiness parentMedicalBusiness, IPatientAccount patient);
    /**
     * Emits the account paired with a String in one Single. The boxed Boolean and Integer
     * parameters can be null, unlike the primitive forRegistration in
     * NDHMMobileOTPRequiredException. The transactionId and forRegistration that exception carries
     * have matching parameters here.
     */
    Single<Pair<IPatientAccount, String>> acquirePatientUsingNDHMHealthId(
            IMedicalBusiness parentMedicalBusiness,
            IPatientAccount patient,
            String mobileOTP,
            String healthId,
            Boolean forRegistration,
            String transactionId,
            Integer shareProfileIsPublic
    );
    /**
     * Each of the three document additions takes the encounter separately from its input holder
     * and emits one IPatientAccountDocument.
     */
    Single<? extends IPatientAccountDocument> addPatientEncounterAttachmentDocument(IPatientEncounter patientEncounter, CreateAttachmentDocumentInput input);
    Single<? extends IPatientAccountDocument> addPatientEncounterDocument(IPatientEncounter patientEncounter, CreateDocumentInput input);
    Single<? extends IPatientAccountDocument> addPatientEncounterDocumentFromGalleryAsset(IPatientEncounter patientEncounter, CreateDocumentFromGalleryAssetInput input);
    /**
     * Photos go in as a list and come back as a list in a single emission, not as one Single per
     * photo.
     */
    Single<? extends List<? extends IPatientPhoto>> addPatientEncounterPhotos(IPatientEncounter patientEncounter, List<? extends IPatientPhoto> photos);
    /**
     * Both begin calls take the account as a service wrapper and the encounter as a plain
     * IPatientEncounter. beginEncounterFromAppointment also takes the appointment wrapper it
     * starts from.
     */
    Single<ServicePatientEncounterWrapper> beginNewPatientEncounter(ServicePatientAccountWrapper patientAccount, IPatientEncounter encounter);
    Single<ServicePatientEncounterWrapper> beginEncounterFromAppointment(ServicePatientAccountWrapper patientAccount, ServiceScheduledPatientEncounterWrapper scheduledPatientEncounter, IPatientEncounter encounter);
    Single<ServiceScheduledPatientEncounterWrapper> cancelAppointment(ServiceScheduledPatientEncounterWrapper scheduledPatientEncounter, IScheduledPatientEncounter response, boolean update);
    Single<? extends IPrescription> cancelPrescription(IPrescription prescription);
    Single<? extends IInvoice> createInvoice(CreateOrUpdateInvoiceInput input);
    Single<? extends IPatientRecordsConsent> createNDHMPatientRecordConsentRequest(ServicePatientAccountWrapper patientAccount, IPatientRecordsConsent consentRequest);
    Single<? extends IInvoice> createOrUpdateInvoice(CreateOrUpdateInvoiceInput input);
    Single<? extends IPrescription> createOrUpdatePrescription(CreateOrUpdatePrescriptionInput input);
    Single<? extends IPatientAccount> createPatientAccount(IMedicalBusiness parentMedicalBusiness, IPatientAccount account);
    Single<? extends IPatientAccountMessage> createPatientAccountMessage(IPatientAccount patientAccount, IPatientAccountMessage message);
    /**
     * The query is bound to one account at creation; its input type is IPatientAccount, matching
     * PatientAccountMessagesQuery.
     */
    PatientAccountMessagesQuery createPatientAccountMessagesQuery(IPatientAccount forPatientAccount);
    /**
     * pageSize is a primitive int here, while createPatientEncounterQuery takes a boxed Integer.
     * showInactive and sortDescending have no setters on PatientAccountsQuery, so through that
     * interface they stay fixed once the query exists.
     */
    PatientAccountsQuery createPatientAccountsQuery(
            Uri medicalBusinessUri,
            Uri principalMedicalParticipantUri,
            int pageSize,
            PatientAccountsQuery.Filter filterBy,
            boolean showMyPatientsOnly,
            boolean showInactive,
            boolean sortDescending
    );
    /**
     * Two overloads: one keyed by IPatient with no page size, the other by IPatientAccount with a
     * boxed Integer page size. In each, the input type parameter of the returned query matches the
     * key type.
     */
    Service.CollectionQuery<IPatient, IPatientEncounter> createPatientEncounterQuery(IPatient forPatient);
    Service.CollectionQuery<IPatientAccount, IPatientEncounter> createPatientEncounterQuery(IPatientAccount forPatientAccount, Integer pageSize);
    Single<? extends IPrescription> createPrescription(CreateOrUpdatePrescriptionInput input);
    Single<? extends IReferral> createReferral(CreateReferralInput input);

    ForeignBusinessPatientAccountsQuery createForeignBusinessPatientAccountsQuery();
    Completable deletePatientPhoto(IPatientPhoto patientPhoto);
    Completable endPatientEncounter(IPatientEncounter patientEncounter, IPatientEncounter updates);
    /**
     * Returns an Optional, so an account with no active encounter can come back as absent.
     */
    Single<? extends Optional<IPatientEncounter>> fetchActiveEncounter(IPatientAccount patientAccount);
    /**
     * The three entry fetches share medicalBusinessUri, patient and includeDetails. They differ
     * only in whether the composition type is left open, given as a custom type Uri, or given as
     * an IEHRCompositionType.StandardType.
     */
    Single<? extends List<? extends IEHRCompositionEntry>> fetchAllPatientEHRCompositionEntries(Uri medicalBusinessUri, IPatient patient, boolean includeDetails);
    /**
     * fetchAppointment and fetchAppointmentWrapper take the same Uri. The first yields the model
     * interface; the second yields the service wrapper that cancelAppointment,
     * rescheduleAppointment and updateAppointment accept.
     */
    Single<? extends Optional<IScheduledPatientEncounter>> fetchAppointment(Uri appointmentUri);
    Single<? extends Optional<ServiceScheduledPatientEncounterWrapper>> fetchAppointmentWrapper(Uri appointmentUri);
    Single<? extends List<ServiceScheduledPatientEncounterWrapper>> fetchAppointments(ServicePatientAccountWrapper patientAccount);
    Single<? extends Optional<IConsultationSession>> fetchConsultationSession(Uri sessionUri);
    Single<? extends IPatientAccountDocument> fetchDocumentContent(IPatientAccountDocument patientAccountDocument);
    Single<? extends Optional<IPatientEncounter>> fetchEncounter(Uri encounterUri);
    Single<? extends Optional<IInvoice>> fetchInvoice(Uri invoiceUri);
    Single<? extends List<? extends IPatientRecordsConsent>> fetchNDHMPatientRecordsConsents(ServicePatientAccountWrapper patientAccount);
    Single<? extends Optional<IPatientAccount>> fetchPatientAccountByRecordNumber(IMedicalBusiness medicalBusiness, String recordNumber);
    Single<? extends Optional<IPatientAccountDocument>> fetchPatientAccountDocument(Uri patientAccountDocumentUri);
    Single<? extends List<? extends IPatientAccountDocument>> fetchPatientAccountDocuments(IPatientAccount patientAccount);
    Single<? extends Optional<IPatientAccount>> fetchPatientAccountForUri(Uri patientAccountUri);
    Single<? extends List<? extends IInvoice>> fetchPatientAccountInvoices(IPatientAccount patientAccount);
    /**
     * Takes the same criteria as a PatientAccountsQuery, minus page size, showInactive and
     * sortDescending, and emits only the count as a single Integer.
     */
    Single<Integer> fetchPatientAccountsCount(Uri medicalBusinessUri, Uri principalMedicalParticipantUri, PatientAccountsQuery.Filter filterBy, String searchTerms, boolean showMyPatientsOnly);
    Single<? extends List<? extends IEHRCompositionEntry>> fetchPatientEHRCompositionEntriesForCustomType(Uri medicalBusinessUri, IPatient patient, Uri ehrCompositionTypeUri, boolean includeDetails);
    Single<? extends List<? extends IEHRCompositionEntry>> fetchPatientEHRCompositionEntriesForStandardType(Uri medicalBusinessUri, IPatient patient, IEHRCompositionType.StandardType standardType, boolean includeDetails);
    Single<? extends List<? extends IEHRCompositionType>> fetchPatientEHRCompositionTypes(Uri medicalBusinessUri, IPatient patient, boolean includeDetails);
    Single<? extends Optional<IPatient>> fetchPatientForUri(Uri patientUri, Uri medicalBusinessUri);
    /**
     * Looks a photo up by Uri, and the result may be absent. fetchPatientPhotoImage and
     * fetchPatientPhotoThumbnailImage instead take a photo already in hand and emit an
     * IPatientPhoto directly rather than an Optional.
     */
    Single<? extends Optional<? extends IPatientPhoto>> fetchPatientPhoto(Uri patientPhotoUri);
    Single<? extends IPatientPhoto> fetchPatientPhotoImage(IPatientPhoto patientPhoto);
    Single<? extends IPatientPhoto> fetchPatientPhotoThumbnailImage(IPatientPhoto patientPhoto);
    Single<List<ServicePatientPhotoWrapper>> fetchPatientPhotos(ServicePatientWrapper patient, Uri medicalBusinessUri);
    /**
     * transactionId appears on both sides: the request takes it alongside mobileOTP and healthId,
     * and FetchPatientNDHMHealthIDCardResponse returns one next to otpRequired and contentFile.
     */
    Single<FetchPatientNDHMHealthIDCardResponse> fetchPatientNDHMHealthIDCard(IPatient patient, FetchPatientNDHMHealthIDCardContentType contentType, String transactionId, String mobileOTP, String healthId);
    Single<? extends Optional<IPrescription>> fetchPrescription(Uri prescriptionUri);
    Single<? extends List<? extends IPatientEncounter>> fetchRecentEncounters(IPatientAccount patientAccount, Integer limit);
    Single<? extends IConsultationSession> initiateConsultationSession(ServicePatientEncounterWrapper patientEncounter, IConsultationSession.Default createSessionInput);
    Completable linkEncounterToNDHMCareContext(IPatientEncounter patientEncounter, String patientName, String healthId);
    Single<? extends IPatientAccount> linkPatientAccountWithCyreNixUserAccount(IPatientAccount patientAccount, Uri handshakeUri, String handshakeToken);
    Completable reRequestPatientRecords(IPatientRecordsConsent ndhmConsentRequest, Uri ndhmGatewayRequestUri);
    Single<? extends IInvoice> receiveInvoicePayment(IInvoice invoice, IInvoice.PaymentReceived paymentReceived);
    Completable removeInvoice(IInvoice invoice);
    Completable removePatientAccountDocument(ServicePatientAccountDocumentWrapper patientAccountDocument);
    Single<ServiceScheduledPatientEncounterWrapper> rescheduleAppointment(ServicePatientAccountWrapper patientAccount, ServiceScheduledPatientEncounterWrapper scheduledPatientEncounter, IScheduledPatientEncounter appointmentUpdates, boolean sendNotificationEmail);
    Completable resendConsultationSessionInvitation(IConsultationSession consultationSession);
    /**
     * Scheduling, rescheduling, updating and cancelling all emit a
     * ServiceScheduledPatientEncounterWrapper, the same type that fetchAppointments lists.
     */
    Single<ServiceScheduledPatientEncounterWrapper> scheduleAppointment(ServicePatientAccountWrapper existentPatientAccount, IScheduledPatientEncounter newAppointment, boolean sendNotificationEmail);
    Completable terminateConsultationSession(IConsultationSession consultationSession);
    Single<? extends IPatientEncounterLocationTransfer> transferPatient(IPatientEncounter patientEncounter, IPatientEncounterLocationTransfer transferLocation);
    Single<ServiceScheduledPatientEncounterWrapper> updateAppointment(ServiceScheduledPatientEncounterWrapper scheduledEncounterPatient, IScheduledPatientEncounter appointmentUpdates, boolean sendNotificationEmail);
    Completable updateConsultationSessionSetRecordingConsentGiven(IConsultationSession consultationSession);
    Single<? extends IInvoice> updateInvoice(CreateOrUpdateInvoiceInput input);
    Single<? extends IPatientAccount> updatePatientAccountProfile(IPatientAccount patientAccount, IPatientAccount profileUpdates);
    /**
     * Combines a profile update with the same NDHM arguments as acquirePatientUsingNDHMHealthId
     * and returns the same Pair<IPatientAccount, String> shape.
     */
    Single<Pair<IPatientAccount, String>> updatePatientAccountProfileAndAttachNHDMHealthId(IPatientAccount patientAccount, IPatientAccount profileUpdates, String mobileOTP, String healthId, Boolean forRegistration, String transactionId, Integer shareProfileIsPublic);
    Single<? extends IPatientAccount> updatePatientAccountProfilePhoto(IPatientAccount patientAccount, IImage profilePhoto);
    Single<? extends IPatientEncounter> updatePatientEncounter(IPatientEncounter patientEncounter, IPatientEncounter updates);
    /**
     * Entries are sent and returned as whole lists in one call.
     */
    Single<? extends List<? extends IEHRCompositionEntry>> updatePatientEncounterEHREntries(IPatientEncounter patientEncounter, List<? extends IEHRCompositionEntry> entries);
    Single<ServicePatientPhotoWrapper> updatePatientPhoto(ServicePatientPhotoWrapper patientPhoto, IPatientPhoto updates);
    Single<? extends IPrescription> updatePrescription(CreateOrUpdatePrescriptionInput input);
    Single<? extends IReferral> updateReferral(IReferral existingReferral, IReferral updates);

    /**
     * Singleton built with the no-argument constructor, so getMessage() returns null. Callers can
     * compare against INSTANCE by reference. Its stack trace is the one captured when the class
     * was first initialised.
     */
    class NDHMMobileOTPIncorrectException extends IOException {
        public static final NDHMMobileOTPIncorrectException INSTANCE = new NDHMMobileOTPIncorrectException();
    }

    /**
     * Same singleton pattern as NDHMMobileOTPIncorrectException: a null message and one shared
     * INSTANCE.
     */
    class NDHMMobileOTPExpiredException extends IOException {
        public static final NDHMMobileOTPExpiredException INSTANCE = new NDHMMobileOTPExpiredException();
    }

    /**
     * Keeps the existing health ID both in a field and in the message. For existingHealthId "abc"
     * the message ends with " [abc]". For null, the bracketed part is dropped and the field stays
     * null.
     */
    class NDHMMobileOTPHasAssociatedHealthIDException extends IOException {
        public final String existingHealthId;

        public NDHMMobileOTPHasAssociatedHealthIDException(String existingHealthId) {
            super("provided mobile number already has an associated health ID" + (existingHealthId != null ? " [" + existingHealthId + "]" : ""));
            this.existingHealthId = existingHealthId;
        }
    }

    /**
     * Carries the transactionId and forRegistration values that acquirePatientUsingNDHMHealthId
     * and updatePatientAccountProfileAndAttachNHDMHealthId accept as parameters. The message gains
     * " for registration" only when forRegistration is true, so true gives "NDHM mobile OTP
     * required for registration".
     */
    class NDHMMobileOTPRequiredException extends IOException {
        public final String transactionId;
        public final boolean forRegistration;

        public NDHMMobileOTPRequiredException(String transactionId, boolean forRegistration) {
            super("NDHM mobile OTP required" + (forRegistration ? " for registration" : ""));
            this.transactionId = transactionId;
            this.forRegistration = forRegistration;
        }
    }

    /**
     * Mutable result holder with public non-final fields and no constructor. Until set, the fields
     * keep Java defaults: false for otpRequired and null for the rest.
     */
    class FetchPatientNDHMHealthIDCardResponse {
        public boolean otpRequired;
        public String transactionId;
        public String patientToken;
        public File contentFile;
    }

    /**
     * Selects the content format requested from fetchPatientNDHMHealthIDCard.
     */
    enum FetchPatientNDHMHealthIDCardContentType {
        PDF,
        SVG,
        PNG
    }
}
