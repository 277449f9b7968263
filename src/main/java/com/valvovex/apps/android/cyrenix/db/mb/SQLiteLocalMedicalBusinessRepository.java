/*
 * Keeps this device's medical business data in Room tables and content files, exposing each read
 * and write as an RxJava source. Local creates and edits share one path: fill a missing client
 * UUID and its URN uri with assignLocalUri, write rows through the private writers, then call
 * queueTask, which keeps one pending task per object uri; addDependency makes content and payment
 * tasks wait for their parent's. The update…Uri methods later swap in server uris but keep client
 * UUIDs. importFile streams inbound export files into the same writers, one transaction per
 * object, publishing progress on a PublishSubject.
 */
package com.valvovex.apps.android.cyrenix.db.mb;

import android.net.Uri;
import android.util.Base64;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.BloodGroup;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IEHRComposition;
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
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.MaritalStatus;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.models.PersonRelationship;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.models.asset.EncounterPresetsAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedInvoice;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetContentEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTemplateEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTypeEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DosageRegimenAware;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntryEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionTypeEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeRoleEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EncounterPresetEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EncounterPresetTagEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataFileEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataSyncErrorEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceItemEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoicePaymentEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.LastSynchronizationDateEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessAssetEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountDocumentEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAppointmentEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterLocationTransferEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientPhotoEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfileEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfilePhotoEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalRegimenEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalSignaInstructionEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskDependencyEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskErrorEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.UserEntity;
import com.valvovex.apps.android.cyrenix.sync.CreateEHRCompositionEntrySynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoicePaymentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreateInvoiceSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountDocumentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAccountSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientAppointmentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterLocationTransferSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientEncounterSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePatientPhotoSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.CreatePrescriptionSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeleteInvoiceSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientAccountDocumentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.DeletePatientPhotoSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.EndPatientEncounterSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry;
import com.valvovex.apps.android.cyrenix.sync.UpdateEHRCompositionEntrySynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdateInvoiceSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientAccountSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientAppointmentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientEncounterSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientPhotoContentSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePatientPhotoSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.UpdatePrescriptionSynchronizer;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Context;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.StreamedEntity;
import com.valvovex.client.rest.StreamedPropertyAcceptor;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * The local medical business store over the Room DAOs of {@link MedicalBusinessDB}. Every
 * operation runs on the repository's scheduler; writes that touch several tables run in one Room
 * transaction. Objects created here get a local URN as their uri and an outbound synchronization
 * task, which the synchronizer replaces with the server's uri later.
 */
@Singleton
public class SQLiteLocalMedicalBusinessRepository implements LocalMedicalBusinessRepository {

    /**
     * Subdirectory of the app's files directory that storeMedicalBusinessAsset writes asset JSON
     * into; reads go through the absolute path kept in the asset row, so renaming this only
     * affects files written afterwards.
     */
    private static final String ASSETS_DIRECTORY = "mbassets";

    /**
     * Supplies the files directory, resources, the API client and the signed-in user's uri, person
     * and business; several writes fall back to the signed-in user when a model names no
     * participant or author.
     */
    private final CyreNixApplication app;
    /**
     * Room database behind every table used here; multi-table writes are wrapped in its
     * runInTransaction, so an exception thrown inside one leaves none of that write's rows behind.
     */
    private final MedicalBusinessDB db;
    /**
     * Scheduler the Maybe, Single and Completable sources here subscribe on, so DAO calls and file
     * IO happen off the caller's thread; the Flowable of task counts is combined straight from the
     * DAO streams without it.
     */
    private final Scheduler scheduler;
    private final OutboundSynchronizerRegistry outboundSynchronizerRegistry;

    @Inject
    SQLiteLocalMedicalBusinessRepository(CyreNixApplication app, MedicalBusinessDB db, Scheduler scheduler,
                                         OutboundSynchronizerRegistry outboundSynchronizerRegistry) {
        this.app = app;
        this.db = db;
        this.scheduler = scheduler;
        this.outboundSynchronizerRegistry = outboundSynchronizerRegistry;
    }

    //region Users

    @Override
    public Completable saveUserAccount(Resource resource, String environment, String password, String accessToken) {
        // Builds a fresh user row on every call and upserts it, so saving the same account again
        // replaces the stored uri, sign-on id, environment, hash, access token and resource text
        // together.
        return Completable.fromAction(() -> {
            final UserEntity user = new UserEntity();
            user.uri = Uri.parse(resource.getURI().toString());
            user.signonid = UserHelper.getUsername(resource);
            user.environment = environment;
            // only a credential the app checks itself is kept, and only as a salted, slow hash
            final byte[] salt = new byte[16];
            // A new 16-byte salt on every save, so saving the same password twice stores two
            // different "salt:hash" strings, both of which still verify.
            new SecureRandom().nextBytes(salt);
            // A null password stores a null hash, and authenticateAndFetchUserAccount then
            // completes empty for that user whatever password is typed.
            user.hashedpassword = password != null ? hashPassword(password, salt) : null;
            user.accesstoken = accessToken;
            // The resource is kept as text so both lookups below can parse it back into a Resource
            // without going to the server.
            user.resource = resource.toString();
            db.userDAO().upsert(user);
        }).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Resource> authenticateAndFetchUserAccount(String username, String password, String environment, APIClient apiClient) {
        // Completes empty, never with an error, for a missing username or password, an unknown
        // user in that environment, a user stored without a hash, or a wrong password; only a
        // match yields the stored resource.
        return Maybe.fromCallable(() -> {
            if (username == null || password == null) {
                return null;
            }
            final UserEntity user = db.userDAO().fetchUserForEnvironment(username, environment);
            if (user == null || user.hashedpassword == null) {
                return null;
            }
            // the stored "salt:hash" must equal the password hashed again with that salt
            final byte[] salt = Base64.decode(user.hashedpassword.split(":")[0], Base64.NO_WRAP);
            // Rehashing with the stored salt must reproduce the whole stored string, salt part
            // included; MessageDigest.isEqual compares the two UTF-8 byte arrays in full.
            if (!MessageDigest.isEqual(user.hashedpassword.getBytes(StandardCharsets.UTF_8),
                    hashPassword(password, salt).getBytes(StandardCharsets.UTF_8))) {
                return null;
            }
            // Parses with the API client the caller passes in, whereas
            // retrieveUserAccountForAccessToken uses the application's client.
            return (Resource) apiClient.parseEntity(user.resource);
        }).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Resource> retrieveUserAccountForAccessToken(String accessToken) {
        return Maybe.fromCallable(() -> {
            // The access token is stored as given by saveUserAccount, so the lookup uses the token
            // itself; an unknown or null token gives no resource and the Maybe completes empty.
            final String resource = db.userDAO().fetchResourceForAccessToken(accessToken);
            return resource != null ? (Resource) app.getAPIClient().parseEntity(resource) : null;
        }).subscribeOn(scheduler);
    }

    /** The password as "salt:hash", both Base64: PBKDF2 with HMAC-SHA1 over the given salt. */
    private static String hashPassword(String password, byte[] salt) throws GeneralSecurityException {
        // PBEKeySpec asks for 10000 iterations and a 160-bit key, so the hash is 20 bytes; with
        // the 16-byte salt the result is 24 Base64 characters of salt, a colon and 28 of hash, 53
        // characters in all.
        final byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 160)).getEncoded();
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
    }

    //endregion

    //region Medical businesses and their assets

    @Override
    public Completable storeMedicalBusinessesIfMissing(Iterable<IMedicalBusiness> medicalBusinesses) {
        // Only inserts businesses that have no row yet, all in one transaction; stored businesses
        // keep every column, ETags included, and a business listed twice is inserted once because
        // the second check sees the first insert.
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IMedicalBusiness medicalBusiness : medicalBusinesses) {
                if (!db.medicalBusinessDAO().existsForUri(medicalBusiness.getURI())) {
                    db.medicalBusinessDAO().insert(toEntity(medicalBusiness, null));
                }
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable storeMedicalBusinessIfMissing(IMedicalBusiness medicalBusiness) {
        // Wraps the single business in a list so it shares the insert-if-missing rule and the
        // transaction of the plural method.
        return storeMedicalBusinessesIfMissing(Collections.singletonList(medicalBusiness));
    }

    @Override
    public Completable storeMedicalBusinesses(Iterable<IMedicalBusiness> medicalBusinesses) {
        // Upserts every given business in one transaction; unlike storeMedicalBusinessesIfMissing
        // this rewrites known businesses with the model's values.
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IMedicalBusiness medicalBusiness : medicalBusinesses) {
                // the ETags of the business's collections belong to this store, not to the model
                final MedicalBusinessEntity stored = db.medicalBusinessDAO().fetchForUri(medicalBusiness.getURI());
                // For a business seen for the first time stored is null, and toEntity then leaves
                // the website, fax and three ETag columns unset.
                db.medicalBusinessDAO().upsert(toEntity(medicalBusiness, stored));
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable storeMedicalBusiness(IMedicalBusiness medicalBusiness) {
        return storeMedicalBusinesses(Collections.singletonList(medicalBusiness));
    }

    @Override
    public Completable storeMedicalBusinessAssetETag(Uri medicalBusinessUri, MedicalBusinessAsset.Type assetType, String eTag) {
        // Only changes an asset row that storeMedicalBusinessAsset already wrote; with no row for
        // that business and asset type, the ETag is dropped without an error.
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            final MedicalBusinessAssetEntity entity = db.medicalBusinessAssetDAO().fetchForMedicalBusinessUriAndType(medicalBusinessUri, assetType.toString());
            if (entity != null) {
                // The asset's ETag is kept in the md5 column, the same column
                // storeMedicalBusinessAsset fills and fetchMedicalBusinessAsset reads back.
                entity.md5 = eTag;
                db.medicalBusinessAssetDAO().update(entity);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchMedicalBusinessAssetETag(Uri medicalBusinessUri, MedicalBusinessAsset.Type dataAssetType) {
        // Reads the md5 column of the business and asset type row; when no row exists the Maybe
        // completes empty.
        return Maybe.fromCallable(() -> db.medicalBusinessAssetDAO().fetchETagForMedicalBusinessUriAndType(medicalBusinessUri, dataAssetType.toString()))
                    .subscribeOn(scheduler);
    }

    /**
     * The asset's JSON is kept in a file of the app's storage; the row holds its path and ETag.
     */
    @Override
    public Completable storeMedicalBusinessAsset(Uri medicalBusinessUri, MedicalBusinessAsset<?> medicalBusinessAsset) {
        return Completable.fromAction(() -> {
            final MedicalBusinessAsset.Type type = medicalBusinessAsset.getType();
            // mkdirs is only consulted when the directory is missing, since it also returns false
            // for a directory that already exists; a real failure to create it throws IOException
            // out of the Completable.
            final File dir = new File(app.getFilesDir(), ASSETS_DIRECTORY);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // One file per business and asset type: the same pair always gives the same name, so
            // storing an asset again overwrites the earlier file instead of adding one.
            final File file = new File(dir, Utils.sha1AsHexString(medicalBusinessUri.toString()) + "-" + type + ".json");
            // The JSON is written and the stream closed before the row is touched, so a write
            // error ends the action before the row is upserted.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(medicalBusinessAsset.toJson());
            }
            final MedicalBusinessAssetEntity entity = new MedicalBusinessAssetEntity();
            entity.medicalbusiness_uri = medicalBusinessUri;
            entity.assettype = type.toString();
            // The absolute path goes in the row, and fetchMedicalBusinessAsset opens exactly that
            // path.
            entity.contentfile = file.getAbsolutePath();
            // A null ETag on the asset becomes an empty string in the row, and
            // fetchMedicalBusinessAsset sets that value back on the asset it reads.
            entity.md5 = Utils.defaultString(medicalBusinessAsset.getETag(), "");
            db.medicalBusinessAssetDAO().upsert(entity);
        }).subscribeOn(scheduler);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends MedicalBusinessAsset<T>> Maybe<T> fetchMedicalBusinessAsset(Uri medicalBusinessUri, Class<T> assetClass, boolean excludeDeactivated) {
        // Turns the class into its asset type, reuses the type-based read and casts the result to
        // the caller's class.
        return fetchMedicalBusinessAsset(medicalBusinessUri, MedicalBusinessAsset.Type.forClass(assetClass), excludeDeactivated)
                .map(asset -> (T) asset);
    }

    @Override
    public Maybe<? extends MedicalBusinessAsset<?>> fetchMedicalBusinessAsset(Uri medicalBusinessUri, MedicalBusinessAsset.Type dataAssetType, boolean excludeDeactivated) {
        return Maybe.<MedicalBusinessAsset<?>>fromCallable(() -> {
            final MedicalBusinessAssetEntity entity = db.medicalBusinessAssetDAO().fetchForMedicalBusinessUriAndType(medicalBusinessUri, dataAssetType.toString());
            // No row, or a row whose file no longer exists, gives an empty Maybe rather than an
            // error, so a deleted asset file reads like an asset never stored.
            if (entity == null || !new File(entity.contentfile).isFile()) {
                return null;
            }
            try (InputStream input = new FileInputStream(entity.contentfile)) {
                // The type chosen by the caller picks the JSON parser; the stream is closed by
                // try-with-resources whether parsing succeeds or throws.
                final MedicalBusinessAsset<?> asset = dataAssetType.fromJsonInputStream(input);
                // The ETag comes from the row, not from the JSON, so a later
                // storeMedicalBusinessAssetETag is seen without rewriting the file.
                asset.setETag(entity.md5);
                return asset;
            }
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable storeDocumentTypesETag(Uri medicalBusinessUri, String eTag) {
        // The business-level ETags for document types, templates and the gallery sit on the
        // business row; toEntity carries them over whenever the business itself is stored again,
        // so a later storeMedicalBusinesses keeps them.
        return Completable.fromAction(() -> db.medicalBusinessDAO().updateETagForDocumentTypes(eTag, medicalBusinessUri)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchDocumentTypesETag(Uri medicalBusinessUri) {
        return Maybe.fromCallable(() -> db.medicalBusinessDAO().fetchETagForDocumentTypes(medicalBusinessUri)).subscribeOn(scheduler);
    }

    @Override
    public Completable storeDocumentTemplatesETag(Uri medicalBusinessUri, String eTag) {
        return Completable.fromAction(() -> db.medicalBusinessDAO().updateETagForDocumentTemplates(eTag, medicalBusinessUri)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchDocumentTemplatesETag(Uri medicalBusinessUri) {
        return Maybe.fromCallable(() -> db.medicalBusinessDAO().fetchETagForDocumentTemplates(medicalBusinessUri)).subscribeOn(scheduler);
    }

    @Override
    public Completable storeGalleryETag(Uri medicalBusinessUri, String eTag) {
        return Completable.fromAction(() -> db.medicalBusinessDAO().updateETagForDocumentGallery(eTag, medicalBusinessUri)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchGalleryETag(Uri medicalBusinessUri) {
        return Maybe.fromCallable(() -> db.medicalBusinessDAO().fetchETagForDocumentGallery(medicalBusinessUri)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchDocumentTypeTemplatesETag(Uri documentTypeUri) {
        // This ETag sits on the document type row; storeDocumentTypes copies it from the stored
        // row, so rewriting a type keeps it, and an unknown type gives an empty Maybe.
        return Maybe.fromCallable(() -> {
            final DocumentTypeEntity documentType = db.documentTypeDAO().fetchForUri(documentTypeUri);
            return documentType != null ? documentType.documenttemplates_etag : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Date> getLatestSynchronizationDate(Uri medicalBusinessUri, LastSynchronizationDateEntity.ObjectType lastSynchronizationObjectType) {
        // a business never synchronized reports the epoch, so every update counts as new
        return Single.fromCallable(() -> {
            final Date date = db.lastSynchronizationDateDAO().getLastSynchronizationDate(medicalBusinessUri, lastSynchronizationObjectType);
            // A null from the DAO means no date has been recorded for this business and object
            // type.
            return date != null ? date : new Date(0);
        }).subscribeOn(scheduler);
    }

    //endregion

    //region Patient accounts

    @Override
    public Single<Integer> countPatientAccounts(Uri medicalBusinessUri, String queryToken) {
        return Single.fromCallable(() -> {
            // Counts through the same lower-cased term searchTerm builds for fetchPatientAccounts;
            // a null count from the DAO is read as zero.
            final Integer count = db.patientAccountDAO().countForSearchTerm(medicalBusinessUri, searchTerm(queryToken));
            return count != null ? count : 0;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IPatientAccount>> fetchPatientAccounts(Uri medicalBusinessUri, String queryToken, boolean activeAccountsOnly, int start, int pageSize) {
        return Single.fromCallable(() -> {
            // The DAO cuts the page by start and pageSize before the active filter below, so with
            // activeAccountsOnly a page can hold fewer than pageSize accounts.
            final List<PatientAccountEntity> entities = db.patientAccountDAO().pageForSearchTerm(medicalBusinessUri, searchTerm(queryToken), start, pageSize);
            final List<IPatientAccount> result = new ArrayList<>(entities.size());
            for (PatientAccountEntity entity : entities) {
                // Only an explicit FALSE counts as inactive; a null active flag is kept as active.
                if (!activeAccountsOnly || !Boolean.FALSE.equals(entity.active)) {
                    result.add(toModel(entity));
                }
            }
            return result;
        }).subscribeOn(scheduler);
    }

    @Override
    public Maybe<IPatientAccount> fetchPatientAccountDetails(Uri patientAccountUri) {
        return Maybe.fromCallable(() -> {
            // The cast gives the conditional the interface type; a null from the conditional
            // completes the Maybe empty.
            final PatientAccountEntity entity = db.patientAccountDAO().fetchForUri(patientAccountUri);
            return entity != null ? (IPatientAccount) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Maybe<IPatientAccount> fetchPatientAccountDetailsForRecordNumber(String queryRecordNumber, Uri medicalBusinessUri) {
        return Maybe.fromCallable(() -> {
            // Looks the record number up within one business only, the same scope
            // resolvePatientAccountRecordNumberCollision checks for duplicates.
            final PatientAccountEntity entity = db.patientAccountDAO().fetchForRecordNumber(queryRecordNumber, medicalBusinessUri);
            return entity != null ? (IPatientAccount) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    /**
     * The account and its patient get local URNs unless they already have server uris, and the
     * account is queued for creation on the server.
     */
    @Override
    public Single<IPatientAccount> createPatientAccount(Uri medicalBusinessUri, IPatientAccount patientAccount) {
        return Single.fromCallable(() -> {
            // The uris are filled on the object copyOf returns, and that object is what the Single
            // emits.
            final IPatientAccount.Default account = IPatientAccount.Default.CopyHelpers.copyOf(patientAccount);
            // assignLocalUri only fills what is missing, so an account that already has a client
            // UUID or uri keeps it.
            assignLocalUri(account);
            // An account without a patient gets an empty Default patient, which still receives its
            // own local uri, so the stored account always points at a patient row.
            final IPatient.Default patient = account.getPatient() != null
                    ? IPatient.Default.CopyHelpers.copyOf((IPatient) account.getPatient()) : new IPatient.Default();
            assignLocalUri(patient);
            account.setPatient(patient);
            // The business passed in replaces whatever business the model named.
            account.setMedicalBusinessURI(medicalBusinessUri);
            // A missing creation date is stamped with the current time.
            if (account.getDateCreated() == null) {
                account.setDateCreated(new Date());
            }
            // Rows and create task commit together, so an account is never stored without its
            // create task, nor the task without the rows it refers to.
            db.runInTransaction(() -> {
                writePatientAccount(medicalBusinessUri, account, true);
                // If a task is already queued for this account uri, queueTask returns it and no
                // second create is added.
                queueTask(medicalBusinessUri, account.getURI(), CreatePatientAccountSynchronizer.NAME);
            });
            return (IPatientAccount) account;
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientAccount(Uri medicalBusinessUri, IPatientAccount patientAccount) {
        // Writes the patient, account and profile rows as active and queues no task.
        return Completable.fromAction(() -> db.runInTransaction(() -> writePatientAccount(medicalBusinessUri, patientAccount, true)))
                          .subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchPatientAccountUriForClientUUID(String patientAccountClientUUIDString) {
        // The client UUID stays in the row when the uri is later replaced, because the update…Uri
        // methods pass it back, so this maps an object's first local id to its current uri.
        return Maybe.fromCallable(() -> db.patientAccountDAO().fetchUriForClientUUID(patientAccountClientUUIDString)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchPatientUriForClientUUID(String patientClientUUIDString) {
        return Maybe.fromCallable(() -> db.patientDAO().fetchUriForClientUUID(patientClientUUIDString)).subscribeOn(scheduler);
    }

    // The DAO methods below are called in the parameter order of their generated _Impl, which
    // keys the EHR ETag by business and patient and takes paging as (offset, limit).

    @Override
    public Completable storeEHRETag(Uri medicalBusinessUri, Uri patientUri, String eTag) {
        // eTag is passed first, then the business and patient that together key the EHR ETag.
        return Completable.fromAction(() -> db.patientAccountDAO().updateETagForEHR(eTag, medicalBusinessUri, patientUri)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchEHRETag(Uri medicalBusinessUri, Uri patientUri) {
        return Maybe.fromCallable(() -> db.patientAccountDAO().fetchETagForEHR(medicalBusinessUri, patientUri)).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientAccountInvoicesETag(Uri patientAccountUri, String eTag) {
        // Invoice and document ETags are kept per patient account and keyed by the account uri
        // alone.
        return Completable.fromAction(() -> db.patientAccountDAO().updateETagForInvoices(eTag, patientAccountUri)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchPatientAccountInvoicesETag(Uri patientAccountUri) {
        return Maybe.fromCallable(() -> db.patientAccountDAO().fetchETagForInvoices(patientAccountUri)).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientAccountDocumentsETag(Uri patientAccountUri, String eTag) {
        return Completable.fromAction(() -> db.patientAccountDAO().updateETagForDocuments(eTag, patientAccountUri)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchPatientAccountDocumentsETag(Uri patientAccountUri) {
        return Maybe.fromCallable(() -> db.patientAccountDAO().fetchETagForDocuments(patientAccountUri)).subscribeOn(scheduler);
    }

    //endregion

    //region Client UUID lookups

    @Override
    public Maybe<Uri> fetchEHRCompositionEntryUriForClientUUID(String clientUUID) {
        // Each client UUID lookup returns the current uri of the row holding that UUID, or
        // completes empty when no row has it.
        return Maybe.fromCallable(() -> db.ehrCompositionEntryDAO().fetchUriForClientUUID(clientUUID)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchPatientEncounterUriForClientUUID(String clientUUID) {
        return Maybe.fromCallable(() -> db.patientEncounterDAO().fetchUriForClientUUID(clientUUID)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchPatientEncounterLocationTransferUriForClientUUID(String clientUUID) {
        return Maybe.fromCallable(() -> db.patientEncounterLocationTransferDAO().fetchUriForClientUUID(clientUUID)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchPatientAppointmentUriForClientUUID(String clientUUID) {
        return Maybe.fromCallable(() -> db.patientAppointmentDAO().fetchUriForClientUUID(clientUUID)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchInvoiceUriForClientUUID(String invoiceClientUUIDString) {
        return Maybe.fromCallable(() -> db.invoiceDAO().fetchUriForClientUUID(invoiceClientUUIDString)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchPrescriptionUriForClientUUID(String prescriptionClientUUIDString) {
        return Maybe.fromCallable(() -> db.prescriptionDAO().fetchUriForClientUUID(prescriptionClientUUIDString)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchPatientPhotoUriForClientUUID(String patientPhotoClientUUIDString) {
        return Maybe.fromCallable(() -> db.patientPhotoDAO().fetchUriForClientUUID(patientPhotoClientUUIDString)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<Uri> fetchPatientAccountDocumentUriForClientUUID(String patientAccountDocumentClientUUIDString) {
        return Maybe.fromCallable(() -> db.patientAccountDocumentDAO().fetchUriForClientUUID(patientAccountDocumentClientUUIDString)).subscribeOn(scheduler);
    }

    //endregion

    //region Outbound synchronization tasks

    @Override
    public Flowable<Pair<Integer, Integer>> flowCountsOfOutboundSynchronizationTasksAndTasksWithErrors(Uri medicalBusinessUri) {
        // combineLatest emits once both DAO streams have emitted and then on every later emission
        // of either; each pair is (all tasks, tasks with errors).
        return Flowable.combineLatest(
                db.synchronizationTaskDAO().observeCountForMedicalBusiness(medicalBusinessUri),
                db.synchronizationTaskDAO().observeCountWithErrorsForMedicalBusiness(medicalBusinessUri),
                Pair::with);
    }

    @Override
    public Single<Pair<Integer, Integer>> fetchCountsOfOutboundSynchronizationTasksAndTasksWithErrors(Uri medicalBusinessUri) {
        // The first value counts all queued tasks of the business, the second the tasks with
        // errors.
        return Single.fromCallable(() -> Pair.with(
                db.synchronizationTaskDAO().countForMedicalBusiness(medicalBusinessUri),
                db.synchronizationTaskDAO().countWithErrorsForMedicalBusiness(medicalBusinessUri))).subscribeOn(scheduler);
    }

    /**
     * The business's queued tasks, oldest first, each with the ids of the tasks it waits for.
     */
    @Override
    public Single<List<OutboundSynchronizationTask>> fetchOutboundSynchronizationTasks(Uri medicalBusinessUri) {
        return Single.fromCallable(() -> {
            // Copied into a new list because it is sorted in place below.
            final List<SynchronizationTaskEntity> entities = new ArrayList<>(db.synchronizationTaskDAO().fetchForMedicalBusiness(medicalBusinessUri));
            // A null queued time sorts as 0, ahead of every dated task; Collections.sort is
            // stable, so tasks with equal times keep the DAO's order.
            Collections.sort(entities, (a, b) -> Long.compare(a.queuedtime != null ? a.queuedtime.getTime() : 0,
                                                              b.queuedtime != null ? b.queuedtime.getTime() : 0));
            final List<Long> ids = new ArrayList<>(entities.size());
            for (SynchronizationTaskEntity entity : entities) {
                ids.add(entity.task_id);
            }
            final Map<Long, Set<Long>> dependencies = new HashMap<>();
            // Skips the dependency query when the business has no tasks, so no IN query with an
            // empty list is run.
            if (!ids.isEmpty()) {
                // Groups dependency rows by waiting task: rows (5 waits for 2) and (5 waits for 3)
                // give {5: {2, 3}}.
                for (SynchronizationTaskDependencyEntity dependency : db.synchronizationTaskDependencyDAO().fetchForTaskIds(ids)) {
                    Set<Long> dependsOn = dependencies.get(dependency.task_id);
                    if (dependsOn == null) {
                        dependencies.put(dependency.task_id, dependsOn = new HashSet<>());
                    }
                    dependsOn.add(dependency.dependsontask_id);
                }
            }
            final List<OutboundSynchronizationTask> tasks = new ArrayList<>(entities.size());
            for (SynchronizationTaskEntity entity : entities) {
                final Set<Long> dependsOn = dependencies.get(entity.task_id);
                // A task without dependency rows gets its own empty set, because removeDependency
                // changes the set in place.
                tasks.add(new Task(entity, dependsOn != null ? dependsOn : new HashSet<>()));
            }
            return tasks;
        }).subscribeOn(scheduler);
    }

    /**
     * Adds a task for the object unless one is already queued for it: a pending create sends the
     * latest state anyway.
     */
    private long queueTask(Uri medicalBusinessUri, Uri objectUri, String taskName) {
        // The lookup is by object uri alone, whatever the task name, so the first task queued for
        // a uri stays; an update queued while the create is pending returns the create's id.
        final SynchronizationTaskEntity queued = db.synchronizationTaskDAO().fetchForObjectUri(objectUri);
        if (queued != null) {
            return queued.task_id;
        }
        final SynchronizationTaskEntity task = new SynchronizationTaskEntity();
        task.medicalbusiness_uri = medicalBusinessUri;
        task.object_uri = objectUri;
        task.taskname = taskName;
        // queuedtime is the key fetchOutboundSynchronizationTasks sorts by, so tasks come out in
        // the order they were queued.
        task.queuedtime = new Date();
        task.errorcount = 0;
        // The id insert returns is what callers pass to addDependency to make another task wait
        // for this one.
        return db.synchronizationTaskDAO().insert(task);
    }

    private void addDependency(long taskId, long dependsOnTaskId) {
        // Records that taskId waits for dependsOnTaskId; callers get both ids from queueTask
        // inside the same transaction.
        final SynchronizationTaskDependencyEntity dependency = new SynchronizationTaskDependencyEntity();
        dependency.task_id = taskId;
        dependency.dependsontask_id = dependsOnTaskId;
        db.synchronizationTaskDependencyDAO().upsert(dependency);
    }

    private void removeTask(Uri objectUri) {
        // Removes the task with every dependency row on either side, so no remaining task waits on
        // a deleted one; a uri without a task changes nothing.
        final SynchronizationTaskEntity task = db.synchronizationTaskDAO().fetchForObjectUri(objectUri);
        if (task != null) {
            db.synchronizationTaskDependencyDAO().deleteForTaskId(task.task_id);
            db.synchronizationTaskDependencyDAO().deleteForDependencyTaskId(task.task_id);
            db.synchronizationTaskDAO().delete(task);
        }
    }

    /**
     * In-memory view of one task row handed to the synchronizer; its dependsOn set starts from the
     * stored rows and only shrinks through removeDependency, which does not write to the database.
     */
    private class Task implements OutboundSynchronizationTask {
        private final SynchronizationTaskEntity entity;
        private final Set<Long> dependsOn;

        Task(SynchronizationTaskEntity entity, Set<Long> dependsOn) {
            this.entity = entity;
            this.dependsOn = dependsOn;
        }

        @Override
        public Uri getObjectUri() {
            return entity.object_uri;
        }

        @Override
        public String getSynchronizerName() {
            return entity.taskname;
        }

        @Override
        public int getErrorCount() {
            // A null error count in the row is reported as zero.
            return entity.errorcount != null ? entity.errorcount : 0;
        }

        @Override
        public boolean hasDependencies() {
            return !dependsOn.isEmpty();
        }

        @Override
        public void removeDependency(OutboundSynchronizationTask outboundSynchronizationTask) {
            // Only a Task from this class carries a task id; any other implementation is ignored.
            if (outboundSynchronizationTask instanceof Task) {
                // Removes by id; an id not in the set leaves it unchanged, so removing twice is
                // harmless.
                dependsOn.remove(((Task) outboundSynchronizationTask).entity.task_id);
            }
        }

        @Override
        public Completable logError(Throwable throwable) {
            // Adds an error row, increments the stored count, and mirrors the increment on the
            // in-memory entity so getErrorCount agrees with the row without rereading it.
            return Completable.fromAction(() -> db.runInTransaction(() -> {
                final SynchronizationTaskErrorEntity error = new SynchronizationTaskErrorEntity();
                error.task_id = entity.task_id;
                error.errortime = new Date();
                // String.valueOf turns a null throwable into the text "null" instead of throwing.
                error.error = String.valueOf(throwable);
                db.synchronizationTaskErrorDAO().upsert(error);
                db.synchronizationTaskDAO().incrementErrorCountForTask(entity.task_id);
                // getErrorCount runs before the assignment, so a null count becomes 1 and a count
                // of 3 becomes 4.
                entity.errorcount = getErrorCount() + 1;
            })).subscribeOn(scheduler);
        }

        @Override
        public Completable markAsComplete() {
            // The same cleanup as removeTask for a task already in hand; deleting rows where it is
            // the awaited task lets the waiting tasks report no dependencies on the next fetch.
            return Completable.fromAction(() -> db.runInTransaction(() -> {
                db.synchronizationTaskDependencyDAO().deleteForTaskId(entity.task_id);
                db.synchronizationTaskDependencyDAO().deleteForDependencyTaskId(entity.task_id);
                db.synchronizationTaskDAO().delete(entity);
            })).subscribeOn(scheduler);
        }
    }

    //endregion

    //region Encounter presets

    // Callers pass the business uri where the interface names a user uri: presets belong to the
    // business.

    @Override
    public Single<List<EncounterPreset>> fetchEncounterPresets(Uri medicalBusinessUri, String textQuery, List<String> filterTags, int start, int pageSize) {
        // Four DAO queries cover the cases of an empty tag filter and a blank text query; every
        // page query takes pageSize before start.
        return Single.fromCallable(() -> {
            final List<EncounterPresetEntity> entities;
            // No tag filter when Utils.isEmptyList holds for the list; a blank query likewise
            // means no text filter.
            if (Utils.isEmptyList(filterTags)) {
                entities = Utils.isBlank(textQuery)
                        ? db.encounterPresetDAO().pageForMedicalBusinessUri(medicalBusinessUri, pageSize, start)
                        : db.encounterPresetDAO().pageForMedicalBusinessUriAndSearchTerm(medicalBusinessUri, textQuery, pageSize, start);
            } else {
                entities = Utils.isBlank(textQuery)
                        ? db.encounterPresetDAO().pageForMedicalBusinessUriAndTags(medicalBusinessUri, filterTags, pageSize, start)
                        : db.encounterPresetDAO().pageForMedicalBusinessUriSearchTermAndTags(medicalBusinessUri, textQuery, filterTags, pageSize, start);
            }
            return toModels(entities);
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<EncounterPreset>> fetchEncounterPresetsSortByMostFrequentlyUsed(Uri medicalBusinessUri, String textQuery, List<String> filterTags, int start, int pageSize) {
        // Same four-way choice as fetchEncounterPresets; only the DAO queries called differ.
        return Single.fromCallable(() -> {
            final List<EncounterPresetEntity> entities;
            if (Utils.isEmptyList(filterTags)) {
                entities = Utils.isBlank(textQuery)
                        ? db.encounterPresetDAO().pageForMedicalBusinessUriOrderByMostFrequentlyUsed(medicalBusinessUri, pageSize, start)
                        : db.encounterPresetDAO().pageForMedicalBusinessUriAndSearchTermOrderByMostFrequentlyUsed(medicalBusinessUri, textQuery, pageSize, start);
            } else {
                entities = Utils.isBlank(textQuery)
                        ? db.encounterPresetDAO().pageForMedicalBusinessUriAndTagsOrderByMostFrequentlyUsed(medicalBusinessUri, filterTags, pageSize, start)
                        : db.encounterPresetDAO().pageForMedicalBusinessUriSearchTermAndTagsOrderByMostFrequentlyUsed(medicalBusinessUri, textQuery, filterTags, pageSize, start);
            }
            return toModels(entities);
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<EncounterPreset>> fetchEncounterPresetsSortByMostRecentlyUsed(Uri medicalBusinessUri, String textQuery, List<String> filterTags, int start, int pageSize) {
        // Same four-way choice again, with the DAO queries named for most recent use.
        return Single.fromCallable(() -> {
            final List<EncounterPresetEntity> entities;
            if (Utils.isEmptyList(filterTags)) {
                entities = Utils.isBlank(textQuery)
                        ? db.encounterPresetDAO().pageForMedicalBusinessUriOrderByMostRecentlyUsed(medicalBusinessUri, pageSize, start)
                        : db.encounterPresetDAO().pageForMedicalBusinessUriAndSearchTermOrderByMostRecentlyUsed(medicalBusinessUri, textQuery, pageSize, start);
            } else {
                entities = Utils.isBlank(textQuery)
                        ? db.encounterPresetDAO().pageForMedicalBusinessUriAndTagsOrderByMostRecentlyUsed(medicalBusinessUri, filterTags, pageSize, start)
                        : db.encounterPresetDAO().pageForMedicalBusinessUriSearchTermAndTagsOrderByMostRecentlyUsed(medicalBusinessUri, textQuery, filterTags, pageSize, start);
            }
            return toModels(entities);
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> fetchEncounterPresetCount(Uri medicalBusinessUri, String textQuery, List<String> filterTags) {
        // Counts use the same four-way choice as the page queries, so the count and the pages
        // describe the same set of presets.
        return Single.fromCallable(() -> {
            if (Utils.isEmptyList(filterTags)) {
                return Utils.isBlank(textQuery)
                        ? db.encounterPresetDAO().countForMedicalBusinessUri(medicalBusinessUri)
                        : db.encounterPresetDAO().countForMedicalBusinessUriAndSearchTerm(medicalBusinessUri, textQuery);
            }
            return Utils.isBlank(textQuery)
                    ? db.encounterPresetDAO().countForMedicalBusinessUriAndTags(medicalBusinessUri, filterTags)
                    : db.encounterPresetDAO().countForMedicalBusinessUriSearchTermAndTags(medicalBusinessUri, textQuery, filterTags);
        }).subscribeOn(scheduler);
    }

    @Override
    public Maybe<EncounterPreset> fetchEncounterPreset(Uri encounterPresetUri) {
        return Maybe.fromCallable(() -> {
            final EncounterPresetEntity entity = db.encounterPresetDAO().fetchForUri(encounterPresetUri);
            // Rebuilds the preset with toModel, which also reads its tags.
            return entity != null ? toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<String>> fetchAllEncounterPresetTags(Uri medicalBusinessUri) {
        // Distinct tags across the business's presets, as the DAO returns them.
        return Single.fromCallable(() -> db.encounterPresetTagDAO().fetchDistinctTagsForMedicalBusinessUri(medicalBusinessUri)).subscribeOn(scheduler);
    }

    @Override
    public Completable updateEncounterPresetUsage(Uri encounterPresetUri) {
        // Changes only the preset row; syncEncounterPresetsFromAsset later carries usagecount and
        // lastusedon over, so usage survives a resync.
        return Completable.fromAction(() -> db.encounterPresetDAO().updateUsage(encounterPresetUri)).subscribeOn(scheduler);
    }

    /**
     * Callers pass the business whose presets are serialized.
     */
    @Override
    public Single<EncounterPresetsAsset.Builder> addAllEncounterPresetsForSerialization(Uri medicalBusinessUri, EncounterPresetsAsset.Builder assetBuilder) {
        return Single.fromCallable(() -> {
            // Each preset is rebuilt by toModel, tags included, and added to the builder the
            // caller passed in, which is then emitted as is.
            for (EncounterPresetEntity entity : db.encounterPresetDAO().fetchAllForSerialization(medicalBusinessUri)) {
                assetBuilder.addPreset(toModel(entity));
            }
            return assetBuilder;
        }).subscribeOn(scheduler);
    }

    /**
     * The business's presets become those of the asset; the usage counts of presets that stay are
     * kept.
     */
    @Override
    public Completable syncEncounterPresetsFromAsset(Uri medicalBusinessUri, EncounterPresetsAsset encounterPresetsAsset) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Stored presets by uri; each asset preset removes its match, so whatever is left
            // after the loop is a preset the asset no longer contains.
            final Map<Uri, EncounterPresetEntity> stored = new HashMap<>();
            for (EncounterPresetEntity entity : db.encounterPresetDAO().fetchAllForSerialization(medicalBusinessUri)) {
                stored.put(entity.uri, entity);
            }
            for (EncounterPreset preset : encounterPresetsAsset.presets) {
                // previous is null for a preset that is new on this device.
                final EncounterPresetEntity previous = stored.remove(preset.getURI());
                final EncounterPresetEntity entity = new EncounterPresetEntity();
                entity.uri = preset.getURI();
                entity.medicalbusiness_uri = medicalBusinessUri;
                // The creator comes from the asset, else from the stored row, else stays null.
                entity.createdby_uri = preset.getCreatorURI() != null ? preset.getCreatorURI() : previous != null ? previous.createdby_uri : null;
                // A preset new to the device starts unused, with no last-used time.
                entity.usagecount = previous != null ? previous.usagecount : 0;
                entity.lastusedon = previous != null ? previous.lastusedon : null;
                writePresetContent(entity, preset);
                // Runs before the upsert so that a creator who is the signed-in user has an
                // employee row when the preset refers to it.
                ensureEmployee(entity.createdby_uri);
                db.encounterPresetDAO().upsert(entity);
                // Tags are written after the preset row, and writeTags replaces the preset's whole
                // tag set.
                writeTags(medicalBusinessUri, preset);
            }
            // Presets missing from the asset are removed, their tags first, then the preset row.
            for (Uri removed : stored.keySet()) {
                db.encounterPresetTagDAO().deleteForEncounterPresetUri(removed);
                db.encounterPresetDAO().deleteForUri(removed);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable deleteEncounterPreset(Uri encounterPresetURI) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Tags first, then the preset, in one transaction.
            db.encounterPresetTagDAO().deleteForEncounterPresetUri(encounterPresetURI);
            db.encounterPresetDAO().deleteForUri(encounterPresetURI);
        })).subscribeOn(scheduler);
    }

    @Override
    public Single<EncounterPreset> updateEncounterPresetTags(EncounterPreset encounterPreset, List<String> tags) {
        return Single.fromCallable(() -> {
            // The clone gets its own copy of the tag list, so later changes to the caller's list
            // do not reach the returned preset; null tags clear them.
            final EncounterPreset updated = encounterPreset.clone().setTags(tags != null ? new ArrayList<>(tags) : null);
            db.runInTransaction(() -> {
                final EncounterPresetEntity entity = db.encounterPresetDAO().fetchForUri(updated.getURI());
                // For a preset not stored, nothing is written, but the clone with the new tags is
                // still returned.
                if (entity != null) {
                    // The business comes from the stored row, because the preset model does not
                    // carry one.
                    writeTags(entity.medicalbusiness_uri, updated);
                }
            });
            return updated;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<EncounterPreset> updateEncounterPreset(EncounterPreset encounterPreset) {
        return Single.fromCallable(() -> {
            db.runInTransaction(() -> {
                // Rewrites content and tags only for a stored preset; business, creator and usage
                // columns stay as they were.
                final EncounterPresetEntity entity = db.encounterPresetDAO().fetchForUri(encounterPreset.getURI());
                if (entity != null) {
                    writePresetContent(entity, encounterPreset);
                    db.encounterPresetDAO().update(entity);
                    writeTags(entity.medicalbusiness_uri, encounterPreset);
                }
            });
            // The argument is returned unchanged, whether or not a row was found.
            return encounterPreset;
        }).subscribeOn(scheduler);
    }

    /**
     * Callers pass the business first and the creating employee second.
     */
    @Override
    public Single<EncounterPreset> createEncounterPreset(Uri medicalBusinessUri, Uri createdByUri, EncounterPreset encounterPreset) {
        return Single.fromCallable(() -> {
            // Uri and creator are filled on the clone, which is what the Single emits.
            final EncounterPreset created = encounterPreset.clone();
            if (created.getURI() == null) {
                // A random URN with no client UUID kept alongside, unlike the objects
                // assignLocalUri handles.
                created.setURI(Utils.createRandomUUIDURN());
            }
            if (created.getCreatorURI() == null) {
                created.setCreatorURI(createdByUri);
            }
            // Built before the transaction; usagecount and lastusedon keep the entity's initial
            // values.
            final EncounterPresetEntity entity = new EncounterPresetEntity();
            entity.uri = created.getURI();
            entity.medicalbusiness_uri = medicalBusinessUri;
            entity.createdby_uri = created.getCreatorURI();
            writePresetContent(entity, created);
            db.runInTransaction(() -> {
                // The creator row must exist before the preset that refers to it, so
                // ensureEmployee runs first.
                ensureEmployee(entity.createdby_uri);
                db.encounterPresetDAO().insert(entity);
                writeTags(medicalBusinessUri, created);
            });
            return created;
        }).subscribeOn(scheduler);
    }

    private void writeTags(Uri medicalBusinessUri, EncounterPreset encounterPreset) {
        // Deletes all tags of the preset first, so the stored set always equals the model's; a
        // null tag list leaves the preset with none.
        db.encounterPresetTagDAO().deleteForEncounterPresetUri(encounterPreset.getURI());
        if (encounterPreset.getTags() != null) {
            // The HashSet drops duplicates: tags [a, b, a] store a and b once each, and their
            // order is not kept.
            for (String tag : new HashSet<>(encounterPreset.getTags())) {
                final EncounterPresetTagEntity tagEntity = new EncounterPresetTagEntity();
                tagEntity.encounterpreset_uri = encounterPreset.getURI();
                tagEntity.medicalbusiness_uri = medicalBusinessUri;
                tagEntity.tag = tag;
                db.encounterPresetTagDAO().insert(tagEntity);
            }
        }
    }

    private static void writePresetContent(EncounterPresetEntity entity, EncounterPreset encounterPreset) {
        entity.name = encounterPreset.getName();
        entity.description = encounterPreset.getDescription();
        // EHR entries and prescription lines are stored as JSON of their Default copies, using the
        // same Gson and list types toModel reads with; null lists stay null rather than becoming
        // empty JSON arrays.
        entity.ehrentrycontent = encounterPreset.getEHREntries() != null
                ? EncounterPresetsAsset.GSON.toJson(IEHRCompositionEntry.Default.CopyHelpers.copiesOf(encounterPreset.getEHREntries()), EncounterPreset.TYPE_EHRENTRY_LIST)
                : null;
        entity.prescriptioncontent = encounterPreset.getPrescriptions() != null
                ? EncounterPresetsAsset.GSON.toJson(IPrescriptionLine.Default.CopyHelpers.copiesOf(encounterPreset.getPrescriptions()), EncounterPreset.TYPE_PRESCRIPTION_LIST)
                : null;
    }

    private List<EncounterPreset> toModels(List<EncounterPresetEntity> entities) {
        final List<EncounterPreset> presets = new ArrayList<>(entities.size());
        for (EncounterPresetEntity entity : entities) {
            presets.add(toModel(entity));
        }
        return presets;
    }

    private EncounterPreset toModel(EncounterPresetEntity entity) {
        // Reverses writePresetContent; tags come from a separate query per preset, so a page of n
        // presets runs n tag queries.
        final List<IEHRCompositionEntry> ehrEntries = entity.ehrentrycontent != null
                ? EncounterPresetsAsset.GSON.fromJson(entity.ehrentrycontent, EncounterPreset.TYPE_EHRENTRY_LIST) : null;
        final List<IPrescriptionLine> prescriptions = entity.prescriptioncontent != null
                ? EncounterPresetsAsset.GSON.fromJson(entity.prescriptioncontent, EncounterPreset.TYPE_PRESCRIPTION_LIST) : null;
        final List<String> tags = new ArrayList<>();
        for (EncounterPresetTagEntity tag : db.encounterPresetTagDAO().fetchForEncounterPresetUri(entity.uri)) {
            tags.add(tag.tag);
        }
        return new EncounterPreset(entity.uri, entity.name, entity.description, entity.createdby_uri, ehrEntries, prescriptions, tags);
    }

    //endregion

    //region Local uris replaced by server uris, and links dropped for a retry

    @Override
    public Completable updatePatientAccountAndPatientUris(final IPatientAccount oldPatientAccount, final IPatientAccount newPatientAccount) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // The patient uri comes from the patient object when there is one, else from the
            // account's own patient uri field.
            final Uri oldPatientUri = oldPatientAccount.getPatient() != null ? oldPatientAccount.getPatient().getURI() : oldPatientAccount.getPatientURI();
            final Uri newPatientUri = newPatientAccount.getPatient() != null ? newPatientAccount.getPatient().getURI() : newPatientAccount.getPatientURI();
            // The patient row is only rewritten when both uris are known and they differ.
            if (oldPatientUri != null && newPatientUri != null && !oldPatientUri.equals(newPatientUri)) {
                final PatientEntity patient = db.patientDAO().fetchForUri(oldPatientUri);
                // A missing patient row passes a null client UUID to the update.
                db.patientDAO().updateUri(newPatientUri, patient != null ? patient.client_uuid : null, oldPatientUri);
            }
            // The old account must have a uri; the account row is only rewritten when the two uris
            // differ.
            if (!oldPatientAccount.getURI().equals(newPatientAccount.getURI())) {
                final PatientAccountEntity account = db.patientAccountDAO().fetchForUri(oldPatientAccount.getURI());
                // The row's own client UUID is passed back with the new uri, so
                // resolvePersistentURIForLocalURIByModelType still finds the account by its first
                // local id.
                db.patientAccountDAO().updateUri(newPatientAccount.getURI(), account != null ? account.client_uuid : null, oldPatientAccount.getURI());
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable updatePatientEncounterUri(Uri previousPatientEncounterUri, Uri updatePatientEncounterUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Read first to pass the row's client UUID back with the new uri, so UUID lookups keep
            // working after the change.
            final PatientEncounterEntity encounter = db.patientEncounterDAO().fetchForUri(previousPatientEncounterUri);
            db.patientEncounterDAO().updateUri(updatePatientEncounterUri, encounter != null ? encounter.client_uuid : null, previousPatientEncounterUri);
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable updatePatientAppointmentUri(Uri oldUri, Uri newUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Same pattern as the encounter: keep the row's client UUID while swapping the uri.
            final PatientAppointmentEntity appointment = db.patientAppointmentDAO().fetchForUri(oldUri);
            db.patientAppointmentDAO().updateUri(newUri, appointment != null ? appointment.client_uuid : null, oldUri);
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable updatePatientEncounterLocationTransferUri(Uri oldUri, Uri newUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Same pattern for location transfers.
            final PatientEncounterLocationTransferEntity transfer = db.patientEncounterLocationTransferDAO().fetchForUri(oldUri);
            db.patientEncounterLocationTransferDAO().updateUri(newUri, transfer != null ? transfer.client_uuid : null, oldUri);
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable updateInvoiceUri(IInvoice oldInvoice, IInvoice newInvoice) {
        // Here the client UUID comes from the old model, not from the row, and no transaction is
        // needed for the single update.
        return Completable.fromAction(() -> db.invoiceDAO().updateUri(newInvoice.getURI(), oldInvoice.getClientUUID(), oldInvoice.getURI()))
                          .subscribeOn(scheduler);
    }

    /**
     * The pending content upload is keyed by the photo's uri, so it moves with it.
     */
    @Override
    public Completable updatePatientPhotoUri(IPatientPhoto patientPhoto, IPatientPhoto updatedPatientPhoto) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            db.patientPhotoDAO().updateUri(updatedPatientPhoto.getURI(), patientPhoto.getClientUUID(), patientPhoto.getURI());
            // The content task is looked up under the photo's old uri, built the same way
            // addPatientPhoto built it.
            final SynchronizationTaskEntity contentTask = db.synchronizationTaskDAO().fetchForObjectUri(
                    UpdatePatientPhotoContentSynchronizer.createPhotoContentUri(patientPhoto.getURI()));
            if (contentTask != null) {
                // Only the content task's object uri is rewritten; the photo's own create task is
                // not changed here.
                contentTask.object_uri = UpdatePatientPhotoContentSynchronizer.createPhotoContentUri(updatedPatientPhoto.getURI());
                db.synchronizationTaskDAO().update(contentTask);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable updatePatientAccountDocumentUri(IPatientAccountDocument oldPatientAccountDocument, IPatientAccountDocument newPatientAccountDocument) {
        // Single update, with the client UUID taken from the old model.
        return Completable.fromAction(() -> db.patientAccountDocumentDAO().updateUri(newPatientAccountDocument.getURI(),
                                                                                     oldPatientAccountDocument.getClientUUID(),
                                                                                     oldPatientAccountDocument.getURI()))
                          .subscribeOn(scheduler);
    }

    @Override
    public Completable updateEHREntryAndCompositionUris(IEHRCompositionEntry oldEntry, IEHRCompositionEntry newEntry) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // the composition first, so the entry's composition_uri follows it by cascade
            if (oldEntry.getComposition() != null && newEntry.getComposition() != null
                    && !oldEntry.getComposition().getURI().equals(newEntry.getComposition().getURI())) {
                db.ehrCompositionDAO().updateUri(newEntry.getComposition().getURI(), oldEntry.getComposition().getClientUUID(),
                                                 oldEntry.getComposition().getURI());
            }
            // The entry row always gets the new uri and keeps the old model's client UUID.
            db.ehrCompositionEntryDAO().updateUri(newEntry.getURI(), oldEntry.getClientUUID(), oldEntry.getURI());
        })).subscribeOn(scheduler);
    }

    /**
     * Only the encounter's own link goes; the appointment keeps pointing at the encounter it
     * scheduled unless that is this one.
     */
    @Override
    public Completable unlinkPatientEncounterFromAppointment(Uri patientEncounterUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Read before the link is cleared, since the cleared column is what names the
            // appointment.
            final Uri appointmentUri = db.patientEncounterDAO().fetchAppointmentUri(patientEncounterUri);
            db.patientEncounterDAO().updateAppointmentUri(null, patientEncounterUri);
            if (appointmentUri != null) {
                // Argument order is the encounter uri to match, then the appointment to change.
                db.patientAppointmentDAO().clearScheduledEncounterUriIfEqualTo(patientEncounterUri, appointmentUri);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable unlinkPreviousEncounterFromEncounter(Uri patientEncounterUri) {
        // Clears only this encounter's previous-encounter column; the earlier encounter itself is
        // not touched.
        return Completable.fromAction(() -> db.patientEncounterDAO().updatePreviousEncounterUri(null, patientEncounterUri)).subscribeOn(scheduler);
    }

    @Override
    public Completable unlinkPatientAppointmentFromRescheduledAppointment(Uri rescheduledAppointmentUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Read before the back link is cleared, which would lose it; mirrors
            // unlinkPatientEncounterFromAppointment for reschedules.
            final Uri rescheduledFromUri = db.patientAppointmentDAO().fetchRescheduledFromUriForUri(rescheduledAppointmentUri);
            db.patientAppointmentDAO().updateRescheduledFromAppointmentUri(null, rescheduledAppointmentUri);
            if (rescheduledFromUri != null) {
                // The old appointment drops its forward link only while it still points at this
                // appointment.
                db.patientAppointmentDAO().clearRescheduledToUriIfEqualTo(rescheduledAppointmentUri, rescheduledFromUri);
            }
        })).subscribeOn(scheduler);
    }

    //endregion

    //region EHR composition types and document types

    @Override
    public Completable storeEHRCompositionTypes(Uri medicalBusinessUri, List<? extends IEHRCompositionType> ehrCompositionTypes) {
        // Upserts each type for the business in one transaction; enum-like fields are stored as
        // their uris and as null when unset.
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IEHRCompositionType type : ehrCompositionTypes) {
                final EHRCompositionTypeEntity entity = new EHRCompositionTypeEntity();
                entity.uri = type.getURI();
                entity.client_uuid = type.getClientUUID();
                entity.medicalbusiness_uri = medicalBusinessUri;
                entity.category_uri = type.getCategory() != null ? type.getCategory().toUri() : null;
                entity.defaulttype_uri = type.getStandardType() != null ? type.getStandardType().toUri() : null;
                entity.defaultentrycategory_uri = type.getEntryCategory() != null ? type.getEntryCategory().toUri() : null;
                entity.name = type.getName();
                entity.description = type.getDescription();
                db.ehrCompositionTypeDAO().upsert(entity);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Maybe<IEHRCompositionType> fetchEHRCompositionType(Uri ehrCompositionTypeUri) {
        return Maybe.fromCallable(() -> {
            final EHRCompositionTypeEntity entity = db.ehrCompositionTypeDAO().fetchForUri(ehrCompositionTypeUri);
            // No row gives an empty Maybe; toModel reads no other table.
            return entity != null ? (IEHRCompositionType) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IEHRCompositionType>> fetchEHRCompositionTypes(Uri medicalBusinessUri) {
        return Single.fromCallable(() -> toEHRCompositionTypeModels(db.ehrCompositionTypeDAO().fetchForMedicalBusiness(medicalBusinessUri)))
                     .subscribeOn(scheduler);
    }

    @Override
    public Single<List<IEHRCompositionType>> fetchEHRCompositionTypesForPatient(Uri patientUri) {
        return Single.fromCallable(() -> toEHRCompositionTypeModels(db.ehrCompositionTypeDAO().fetchForPatient(patientUri)))
                     .subscribeOn(scheduler);
    }

    /**
     * Maps each row with the static toModel, keeping the DAO's order.
     */
    private List<IEHRCompositionType> toEHRCompositionTypeModels(List<EHRCompositionTypeEntity> entities) {
        final List<IEHRCompositionType> types = new ArrayList<>(entities.size());
        for (EHRCompositionTypeEntity entity : entities) {
            types.add(toModel(entity));
        }
        return types;
    }

    private static IEHRCompositionType.Default toModel(EHRCompositionTypeEntity entity) {
        // Static and without queries: the business comes back as a stub carrying only its uri.
        final IEHRCompositionType.Default type = new IEHRCompositionType.Default();
        type.setURI(entity.uri);
        type.setClientUUID(entity.client_uuid);
        type.setCategory(entity.category_uri != null ? IEHRCompositionType.Category.fromUri(entity.category_uri) : null);
        type.setEntryCategory(entity.defaultentrycategory_uri != null ? IEHRCompositionEntry.Category.fromUri(entity.defaultentrycategory_uri) : null);
        type.setStandardType(entity.defaulttype_uri != null ? IEHRCompositionType.StandardType.fromUri(entity.defaulttype_uri) : null);
        // a type with no standard type is the business's own, named by its uri
        type.setCustomTypeUri(entity.defaulttype_uri == null ? entity.uri : null);
        type.setName(entity.name);
        type.setDescription(entity.description);
        // medicalBusinessWithUri fills only the uri; callers needing the business's details must
        // fetch it.
        type.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        return type;
    }

    @Override
    public Completable storeDocumentType(Uri medicalBusinessUri, IDocumentType medicalDocumentType) {
        // Wraps the single type in a list to share the transaction and the ETag carry-over.
        return storeDocumentTypes(medicalBusinessUri, Collections.singletonList(medicalDocumentType));
    }

    @Override
    public Completable storeDocumentTypes(Uri medicalBusinessUri, List<? extends IDocumentType> medicalDocumentTypes) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IDocumentType documentType : medicalDocumentTypes) {
                // The stored row is read only to keep its templates ETag across the rewrite.
                final DocumentTypeEntity stored = db.documentTypeDAO().fetchForUri(documentType.getURI());
                final DocumentTypeEntity entity = new DocumentTypeEntity();
                entity.uri = documentType.getURI();
                entity.etag = documentType.getETag();
                entity.medicalbusiness_uri = medicalBusinessUri;
                entity.defaulttype_uri = documentType.getStandardType() != null ? documentType.getStandardType().toUri() : null;
                entity.name = documentType.getName();
                // A missing description is stored as an empty string.
                entity.description = Utils.defaultString(documentType.getDescription(), "");
                // Usages are never stored as null; a missing set becomes an empty HashSet, which
                // toModel hands back.
                entity.usages = documentType.getUsages() != null ? documentType.getUsages() : new HashSet<>();
                entity.documenttemplates_uri = documentType.getTemplatesURI();
                // the templates' ETag is the store's own record of what it last fetched
                entity.documenttemplates_etag = stored != null ? stored.documenttemplates_etag : null;
                db.documentTypeDAO().upsert(entity);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IDocumentType>> fetchDocumentTypes(Uri medicalBusinessUri, boolean excludeDeactivated) {
        return Single.fromCallable(() -> {
            final List<IDocumentType> types = new ArrayList<>();
            // Reads every stored type and filters by business in Java, so each call loads the
            // types of all businesses.
            for (DocumentTypeEntity entity : db.documentTypeDAO().fetchAll()) {
                // equals is called on medicalBusinessUri, so it must not be null; a row with a
                // null business uri never matches.
                if (medicalBusinessUri.equals(entity.medicalbusiness_uri)) {
                    types.add(toModel(entity));
                }
            }
            return types;
        }).subscribeOn(scheduler);
    }

    @Override
    public Maybe<IDocumentType> fetchDocumentType(Uri documentTypeUri, boolean includeDeactivated) {
        return Maybe.fromCallable(() -> {
            final DocumentTypeEntity entity = db.documentTypeDAO().fetchForUri(documentTypeUri);
            // No row gives an empty Maybe.
            return entity != null ? (IDocumentType) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable storeDocumentTypeTemplatesUri(Uri documentTypeUri, Uri documentTypeTemplatesUri) {
        // Changes only the templates uri of a stored type; an unknown type is left alone without
        // an error.
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            final DocumentTypeEntity entity = db.documentTypeDAO().fetchForUri(documentTypeUri);
            if (entity != null) {
                entity.documenttemplates_uri = documentTypeTemplatesUri;
                db.documentTypeDAO().update(entity);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable storeDocumentTypeTemplatesETag(Uri documentTypeUri, String eTag) {
        // The templates ETag sits on the type row, where storeDocumentTypes keeps it and
        // fetchDocumentTypeTemplatesETag reads it.
        return Completable.fromAction(() -> db.documentTypeDAO().updateETagForDocumentTemplates(eTag, documentTypeUri)).subscribeOn(scheduler);
    }

    private static IDocumentType.Default toModel(DocumentTypeEntity entity) {
        // Every stored column but the templates ETag comes back; that ETag stays in the store and
        // is read through fetchDocumentTypeTemplatesETag.
        final IDocumentType.Default type = new IDocumentType.Default();
        type.setURI(entity.uri);
        type.setETag(entity.etag);
        type.setName(entity.name);
        type.setDescription(entity.description);
        type.setStandardType(entity.defaulttype_uri != null ? IDocumentType.StandardType.fromUri(entity.defaulttype_uri) : null);
        type.setTemplatesURI(entity.documenttemplates_uri);
        type.setUsages(entity.usages);
        type.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        return type;
    }

    private static IMedicalBusiness.Default medicalBusinessWithUri(Uri medicalBusinessUri) {
        // A business stub with only its uri, used wherever a model refers to its business; no row
        // is read.
        final IMedicalBusiness.Default medicalBusiness = new IMedicalBusiness.Default();
        medicalBusiness.setURI(medicalBusinessUri);
        return medicalBusiness;
    }

    //endregion

    //region Document templates

    @Override
    public Completable storeDocumentTemplate(Uri medicalBusinessUri, IDocumentTemplate medicalDocumentTemplate) {
        // Wraps the single template in a list and shares the plural transaction.
        return storeDocumentTemplates(medicalBusinessUri, Collections.singletonList(medicalDocumentTemplate));
    }

    @Override
    public Completable storeDocumentTemplates(Uri medicalBusinessUri, List<? extends IDocumentTemplate> medicalDocumentTemplates) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IDocumentTemplate template : medicalDocumentTemplates) {
                // A template without a document type is stored with a null type uri, so
                // fetchDocumentTypeTemplates never lists it.
                final Uri documentTypeUri = template.getDocumentType() != null ? template.getDocumentType().getURI() : null;
                db.documentTemplateDAO().upsert(toEntity(medicalBusinessUri, documentTypeUri, template));
            }
        })).subscribeOn(scheduler);
    }

    /**
     * Replaces the templates of one document type with the given list.
     */
    @Override
    public Completable storeDocumentTemplatesForDocumentTypeUri(final Uri documentTypeUri, List<? extends IDocumentTemplate> medicalDocumentTemplates) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // The business comes from the stored type; for an unknown type every template is
            // written with a null business uri.
            final Uri medicalBusinessUri = db.documentTypeDAO().fetchMedicalBusinessUriForUri(documentTypeUri);
            // Collects the uris of the given templates; after they are upserted, stored templates
            // of this type outside the set are deleted.
            final Set<Uri> kept = new HashSet<>();
            for (IDocumentTemplate template : medicalDocumentTemplates) {
                db.documentTemplateDAO().upsert(toEntity(medicalBusinessUri, documentTypeUri, template));
                kept.add(template.getURI());
            }
            // Loads the templates of every type and filters in Java.
            for (DocumentTemplateEntity entity : db.documentTemplateDAO().fetchAll()) {
                if (documentTypeUri.equals(entity.documenttype_uri) && !kept.contains(entity.uri)) {
                    db.documentTemplateDAO().deleteForUri(entity.uri);
                }
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable deleteDocumentTemplate(IDocumentTemplate template) {
        // Deletes by the template's uri; an unknown uri deletes nothing.
        return Completable.fromAction(() -> db.documentTemplateDAO().deleteForUri(template.getURI())).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IDocumentTemplate>> fetchDocumentTemplates(Uri medicalBusinessUri, boolean excludeDeactivated) {
        return Single.fromCallable(() -> {
            final List<IDocumentTemplate> templates = new ArrayList<>();
            // Loads all templates and keeps those of the business; every one comes back active
            // because toModel sets it so.
            for (DocumentTemplateEntity entity : db.documentTemplateDAO().fetchAll()) {
                if (medicalBusinessUri.equals(entity.medicalbusiness_uri)) {
                    templates.add(toModel(entity));
                }
            }
            return templates;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IDocumentTemplate>> fetchDocumentTypeTemplates(Uri documentTypeUri, boolean excludeDeactivated) {
        return Single.fromCallable(() -> {
            final List<IDocumentTemplate> templates = new ArrayList<>();
            for (DocumentTemplateEntity entity : db.documentTemplateDAO().fetchAll()) {
                // The same full load, filtered by document type instead of business.
                if (documentTypeUri.equals(entity.documenttype_uri)) {
                    templates.add(toModel(entity));
                }
            }
            return templates;
        }).subscribeOn(scheduler);
    }

    private static DocumentTemplateEntity toEntity(Uri medicalBusinessUri, Uri documentTypeUri, IDocumentTemplate template) {
        // Missing content and rendering media type become empty strings; parameters are stored as
        // Gson JSON of TemplateParameter.TYPE_LIST, and null parameters stay null.
        final DocumentTemplateEntity entity = new DocumentTemplateEntity();
        entity.uri = template.getURI();
        entity.etag = template.getETag();
        entity.medicalbusiness_uri = medicalBusinessUri;
        entity.documenttype_uri = documentTypeUri;
        entity.name = template.getName();
        entity.description = template.getDescription();
        entity.content = Utils.defaultString(template.getContent(), "");
        entity.rendersmediatype = Utils.defaultString(template.getRenderingMediaType(), "");
        entity.templateparameters = template.getParameters() != null
                ? Utils.GSON.toJson(template.getParameters(), TemplateParameter.TYPE_LIST) : null;
        return entity;
    }

    /**
     * The store keeps only templates in use, so every stored template reads back as active.
     */
    private static IDocumentTemplate.Default toModel(DocumentTemplateEntity entity) {
        // Reverses toEntity; content stored as an empty string comes back empty, not null.
        final IDocumentTemplate.Default template = new IDocumentTemplate.Default();
        template.setURI(entity.uri);
        template.setETag(entity.etag);
        template.setName(entity.name);
        template.setDescription(entity.description);
        template.setContent(entity.content);
        template.setRenderingMediaType(entity.rendersmediatype);
        template.setParameters(entity.templateparameters != null
                ? Utils.GSON.<List<TemplateParameter>>fromJson(entity.templateparameters, TemplateParameter.TYPE_LIST) : null);
        template.setActive(true);
        // The document type is a stub holding only its uri, which is null for a template stored
        // without one.
        final IDocumentType.Default documentType = new IDocumentType.Default();
        documentType.setURI(entity.documenttype_uri);
        template.setDocumentType(documentType);
        template.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        return template;
    }

    //endregion

    //region Patient photos

    /**
     * Callers pass the encounter the photo was taken in; the photo belongs to that encounter's
     * patient and business. Its content goes up in a second task that waits for the create.
     */
    @Override
    public Single<IPatientPhoto> addPatientPhoto(Uri patientEncounterUri, IPatientPhoto patientPhoto) {
        return Single.fromCallable(() -> {
            // The returned photo is a new Default filled by copyFrom, and the local uri is
            // assigned on it.
            final IPatientPhoto.Default photo = new IPatientPhoto.Default();
            photo.copyFrom(patientPhoto);
            assignLocalUri(photo);
            db.runInTransaction(() -> {
                // The encounter must be stored: an unknown encounter uri makes the field reads
                // below throw, which rolls the transaction back.
                final PatientEncounterEntity encounter = db.patientEncounterDAO().fetchForUri(patientEncounterUri);
                // The encounter's account names the patient the photo is filed under.
                final PatientAccountEntity account = db.patientAccountDAO().fetchForUri(encounter.patientaccount_uri);
                final IPatientEncounter.Default encounterModel = new IPatientEncounter.Default();
                encounterModel.setURI(patientEncounterUri);
                photo.setEncounter(encounterModel);
                // The photo's business comes from the encounter, not from the caller.
                photo.setMedicalBusiness(medicalBusinessWithUri(encounter.medicalbusiness_uri));
                db.patientPhotoDAO().insert(toEntity(photo, encounter.medicalbusiness_uri, account.patient_uri));
                // The create task is queued first because its id is what the content task waits
                // for.
                final long createTaskId = queueTask(encounter.medicalbusiness_uri, photo.getURI(), CreatePatientPhotoSynchronizer.NAME);
                // The content upload is its own task, keyed by a uri derived from the photo's uri,
                // so a photo has at most one pending content upload.
                final long contentTaskId = queueTask(encounter.medicalbusiness_uri,
                                                     UpdatePatientPhotoContentSynchronizer.createPhotoContentUri(photo.getURI()),
                                                     UpdatePatientPhotoContentSynchronizer.NAME);
                // The content task waits for the create, so the upload is not attempted before the
                // photo exists on the server.
                addDependency(contentTaskId, createTaskId);
            });
            return (IPatientPhoto) photo;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IPatientPhoto>> addPatientPhotos(Uri patientEncounterUri, List<? extends IPatientPhoto> patientPhotos) {
        // Copies the list, then adds the photos one after another, each in its own transaction;
        // results keep input order, and an error stops the remaining photos while earlier ones
        // stay stored.
        return Observable.fromIterable(new ArrayList<IPatientPhoto>(patientPhotos))
                         .concatMapSingle(photo -> addPatientPhoto(patientEncounterUri, photo))
                         .toList();
    }

    @Override
    public Maybe<IPatientPhoto> fetchPatientPhoto(Uri patientPhotoUri) {
        return Maybe.fromCallable(() -> {
            final PatientPhotoEntity entity = db.patientPhotoDAO().fetchForUri(patientPhotoUri);
            // No row gives an empty Maybe; the model carries the encounter as a uri stub and no
            // patient.
            return entity != null ? (IPatientPhoto) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IPatientPhoto>> fetchPhotosForPatient(Uri patientUri) {
        return Single.fromCallable(() -> {
            final List<IPatientPhoto> photos = new ArrayList<>();
            // Each photo carries its encounter only as a uri stub; the patient is not set on the
            // model.
            for (PatientPhotoEntity entity : db.patientPhotoDAO().fetchForPatient(patientUri)) {
                photos.add(toModel(entity));
            }
            return photos;
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientPhoto(IPatientPhoto patientPhoto, Uri medicalBusinessUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // A stored photo keeps its patient; a new one finds the patient through its encounter,
            // and gets null when the encounter is unknown.
            final PatientPhotoEntity stored = db.patientPhotoDAO().fetchForUri(patientPhoto.getURI());
            final Uri patientUri = stored != null ? stored.patient_uri : patientUriOfEncounter(patientPhoto.getEncounter());
            // writePhoto keeps the stored file when the model carries none.
            writePhoto(patientPhoto, medicalBusinessUri, patientUri, stored);
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientPhotos(Uri medicalBusinessUri, List<? extends IPatientPhoto> patientPhotos) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Same patient and file rules as storePatientPhoto, for each photo in one transaction.
            for (IPatientPhoto patientPhoto : patientPhotos) {
                final PatientPhotoEntity stored = db.patientPhotoDAO().fetchForUri(patientPhoto.getURI());
                final Uri patientUri = stored != null ? stored.patient_uri : patientUriOfEncounter(patientPhoto.getEncounter());
                writePhoto(patientPhoto, medicalBusinessUri, patientUri, stored);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientPhotosForPatient(Uri patientUri, final Uri medicalBusinessUri, List<? extends IPatientPhoto> patientPhotos) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IPatientPhoto patientPhoto : patientPhotos) {
                // The caller names the patient, so no encounter lookup is needed; the stored row
                // is still read to keep its file.
                writePhoto(patientPhoto, medicalBusinessUri, patientUri, db.patientPhotoDAO().fetchForUri(patientPhoto.getURI()));
            }
        })).subscribeOn(scheduler);
    }

    /**
     * The photo's pending tasks go with it. Callers pass deleteContentFile when deleting offline;
     * then a photo the server already has is queued for deletion there too.
     */
    @Override
    public Completable deletePatientPhoto(IPatientPhoto patientPhoto, boolean deleteContentFile) {
        return Completable.fromAction(() -> {
            // A one-element array lets the transaction's lambda hand the file out for deletion
            // after commit.
            final File[] file = new File[1];
            db.runInTransaction(() -> {
                final PatientPhotoEntity entity = db.patientPhotoDAO().fetchForUri(patientPhoto.getURI());
                // An unknown photo changes nothing, and no file is deleted.
                if (entity == null) {
                    return;
                }
                file[0] = entity.filename;
                db.patientPhotoDAO().deleteForUri(entity.uri);
                // Both the photo's own task and its content task go, whatever their names.
                removeTask(entity.uri);
                removeTask(UpdatePatientPhotoContentSynchronizer.createPhotoContentUri(entity.uri));
                // A photo known only by its local uri needs no server delete; dropping its create
                // task is enough.
                if (IModel.Helpers.isPersistentURI(entity.uri) && deleteContentFile) {
                    queueTask(entity.medicalbusiness_uri, entity.uri, DeletePatientPhotoSynchronizer.NAME);
                }
            });
            // The file is deleted only after the transaction commits, so a rolled-back delete
            // keeps its content; a failed File.delete is ignored.
            if (deleteContentFile && file[0] != null) {
                file[0].delete();
            }
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<IPatientPhoto> updatePatientPhoto(IPatientPhoto patientPhotoToUpdate, IPatientPhoto newPatientPhoto) {
        return Single.fromCallable(() -> {
            // Only the description changes; every other field of the returned photo is copied from
            // patientPhotoToUpdate.
            final IPatientPhoto.Default photo = new IPatientPhoto.Default();
            photo.copyFrom(patientPhotoToUpdate);
            photo.setDescription(newPatientPhoto.getDescription());
            db.runInTransaction(() -> {
                db.patientPhotoDAO().updateDescription(photo.getURI(), photo.getDescription());
                // Read after the update to find the business for the task; an unknown photo queues
                // nothing.
                final PatientPhotoEntity entity = db.patientPhotoDAO().fetchForUri(photo.getURI());
                if (entity != null) {
                    // While the photo's create is still queued, queueTask returns that task and no
                    // update task is added.
                    queueTask(entity.medicalbusiness_uri, photo.getURI(), UpdatePatientPhotoSynchronizer.NAME);
                }
            });
            return (IPatientPhoto) photo;
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable updatePatientPhotoFile(IPatientPhoto patientPhoto, File fileCopyAtDestinationPath) {
        // Changes only the row's file and queues nothing, unlike
        // updatePatientPhotoForContentSynchronization.
        return Completable.fromAction(() -> db.patientPhotoDAO().updateFilename(patientPhoto.getURI(), fileCopyAtDestinationPath))
                          .subscribeOn(scheduler);
    }

    /**
     * Records the photo's new content file and queues its upload.
     */
    @Override
    public Completable updatePatientPhotoForContentSynchronization(IPatientPhoto patientPhoto, Uri medicalBusinessUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // getContent holds the photo's file; toEntity stores it the same way in the filename
            // column.
            db.patientPhotoDAO().updateFilename(patientPhoto.getURI(), patientPhoto.getContent());
            // queueTask returns an existing content task, so several edits before the upload leave
            // one content task.
            queueTask(medicalBusinessUri, UpdatePatientPhotoContentSynchronizer.createPhotoContentUri(patientPhoto.getURI()),
                      UpdatePatientPhotoContentSynchronizer.NAME);
        })).subscribeOn(scheduler);
    }

    private Uri patientUriOfEncounter(IPatientEncounter encounter) {
        // Follows encounter, then its account, then the account's patient; null at the first
        // missing link.
        if (encounter == null) {
            return null;
        }
        final PatientEncounterEntity encounterEntity = db.patientEncounterDAO().fetchForUri(encounter.getURI());
        final PatientAccountEntity account = encounterEntity != null ? db.patientAccountDAO().fetchForUri(encounterEntity.patientaccount_uri) : null;
        return account != null ? account.patient_uri : null;
    }

    /**
     * A photo from the server keeps the content file already downloaded for it.
     */
    private void writePhoto(IPatientPhoto patientPhoto, Uri medicalBusinessUri, Uri patientUri, PatientPhotoEntity stored) {
        final PatientPhotoEntity entity = toEntity(patientPhoto, medicalBusinessUri, patientUri);
        // Only a null file is filled from the stored row; a model with a file replaces it.
        if (entity.filename == null && stored != null) {
            entity.filename = stored.filename;
        }
        db.patientPhotoDAO().upsert(entity);
    }

    private static PatientPhotoEntity toEntity(IPatientPhoto photo, Uri medicalBusinessUri, Uri patientUri) {
        final PatientPhotoEntity entity = new PatientPhotoEntity();
        entity.uri = photo.getURI();
        entity.client_uuid = photo.getClientUUID();
        entity.medicalbusiness_uri = medicalBusinessUri;
        entity.patient_uri = patientUri;
        entity.encounter_uri = photo.getEncounter() != null ? photo.getEncounter().getURI() : null;
        entity.description = photo.getDescription();
        // A missing date is stamped with the current time, and a missing media type defaults to
        // image/jpeg.
        entity.datetaken = photo.getDateCreated() != null ? photo.getDateCreated() : new Date();
        entity.content_uri = photo.getContentURI();
        entity.thumbnail_uri = photo.getThumbnailURI();
        entity.filetype = Utils.defaultString(photo.getMediaType(), "image/jpeg");
        entity.filename = photo.getContent();
        return entity;
    }

    private static IPatientPhoto.Default toModel(PatientPhotoEntity entity) {
        // The encounter comes back as a uri stub; the patient is not set on the model.
        final IPatientPhoto.Default photo = new IPatientPhoto.Default();
        photo.setURI(entity.uri);
        photo.setClientUUID(entity.client_uuid);
        photo.setDescription(entity.description);
        photo.setDateCreated(entity.datetaken);
        photo.setContentURI(entity.content_uri);
        photo.setThumbnailURI(entity.thumbnail_uri);
        photo.setMediaType(entity.filetype);
        photo.setContent(entity.filename);
        if (entity.encounter_uri != null) {
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(entity.encounter_uri);
            photo.setEncounter(encounter);
        }
        photo.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        return photo;
    }

    //endregion

    //region Patient encounters

    @Override
    public Maybe<IPatientEncounter> fetchPatientEncounter(Uri patientEncounterUri, boolean excludeDeactivated) {
        return Maybe.fromCallable(() -> {
            // No row gives an empty Maybe.
            final PatientEncounterEntity entity = db.patientEncounterDAO().fetchForUri(patientEncounterUri);
            return entity != null ? (IPatientEncounter) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Optional<IPatientEncounter>> fetchActivePatientEncounter(Uri patientAccountUri, boolean includeDischarged) {
        return Single.fromCallable(() -> {
            // The DAO is given the account uri; an absent Optional, not an empty Single, reports
            // that the account has no active encounter.
            final PatientEncounterEntity entity = db.patientEncounterDAO().fetchActiveForPatient(patientAccountUri);
            return entity != null ? Optional.<IPatientEncounter>of(toModel(entity)) : Optional.<IPatientEncounter>absent();
        }).subscribeOn(scheduler);
    }

    /**
     * The encounter begins now for its account, in the account's business, led by the signed-in
     * employee unless it names its own principal participant; it becomes the account's active
     * encounter and the appointment it comes from points at it.
     */
    @Override
    public Single<IPatientEncounter> createPatientEncounter(IPatientEncounter patientEncounter) {
        return Single.fromCallable(() -> {
            final IPatientEncounter.Default encounter = IPatientEncounter.Default.CopyHelpers.copyOf(patientEncounter);
            // Uri and client UUID are filled only where missing.
            assignLocalUri(encounter);
            // A missing start time becomes now.
            if (encounter.getStartTime() == null) {
                encounter.setStartTime(new Date());
            }
            db.runInTransaction(() -> {
                // The account must be stored, or the next line throws and rolls back; its business
                // replaces the one the model named.
                final PatientAccountEntity account = db.patientAccountDAO().fetchForUri(encounter.getPatientAccountUri());
                encounter.setMedicalBusinessUri(account.medicalbusiness_uri);
                final PatientEncounterEntity entity = toEntity(encounter);
                // Falls back to the signed-in user on both the row and the returned model, so the
                // two agree.
                if (entity.principalmedicalparticipant_uri == null) {
                    entity.principalmedicalparticipant_uri = app.getAuthenticatedUserUri();
                    encounter.setPrincipalParticipant((IPrescriber.Default) new IPrescriber.Default().setURI(entity.principalmedicalparticipant_uri));
                }
                // ensureEmployee only adds a row for the signed-in user; any other principal must
                // already have one.
                ensureEmployee(entity.principalmedicalparticipant_uri);
                db.patientEncounterDAO().insert(entity);
                // The account's active encounter switches to this one even when another was
                // active.
                db.patientAccountDAO().updateActiveEncounterUri(account.uri, entity.uri);
                if (entity.appointment_uri != null) {
                    // Argument order is the new encounter uri, then the appointment to update.
                    db.patientAppointmentDAO().updateScheduledEncounterUri(entity.uri, entity.appointment_uri);
                }
                queueTask(account.medicalbusiness_uri, entity.uri, CreatePatientEncounterSynchronizer.NAME);
            });
            return (IPatientEncounter) encounter;
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientEncounter(IPatientEncounter patientEncounter) {
        // Upserts the row only: no task is queued and the account's active encounter is not
        // changed.
        return Completable.fromAction(() -> db.patientEncounterDAO().upsert(toEntity(patientEncounter))).subscribeOn(scheduler);
    }

    /**
     * Callers pass the patient account the encounter began for; it becomes that account's active
     * encounter.
     */
    @Override
    public Completable storePatientEncounterForBeginNew(IPatientEncounter patientEncounter, Uri patientAccountUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Upsert, active-encounter switch and appointment link commit together; no task is
            // queued.
            db.patientEncounterDAO().upsert(toEntity(patientEncounter));
            db.patientAccountDAO().updateActiveEncounterUri(patientAccountUri, patientEncounter.getURI());
            final IScheduledPatientEncounter fromAppointment = patientEncounter.getFromAppointment();
            // The appointment is linked only when it has a uri.
            if (fromAppointment != null && fromAppointment.getURI() != null) {
                db.patientAppointmentDAO().updateScheduledEncounterUri(patientEncounter.getURI(), fromAppointment.getURI());
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientEncounterForEnd(IPatientEncounter endedEncounter) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // clearActiveEncounterUri is given only the encounter uri.
            db.patientEncounterDAO().upsert(toEntity(endedEncounter));
            db.patientAccountDAO().clearActiveEncounterUri(endedEncounter.getURI());
        })).subscribeOn(scheduler);
    }

    /**
     * Ends the encounter locally and queues the end for the server.
     */
    @Override
    public Single<IPatientEncounter> endPatientEncounter(IPatientEncounter previousPatientEncounter, IPatientEncounter endedEncounter) {
        return Single.fromCallable(() -> {
            // Built from the previous encounter; only end time and end notes come from
            // endedEncounter.
            final IPatientEncounter.Default ended = IPatientEncounter.Default.CopyHelpers.copyOf(previousPatientEncounter);
            // A missing end time becomes now.
            ended.setEndTime(endedEncounter.getEndTime() != null ? endedEncounter.getEndTime() : new Date());
            ended.setEndNotes(endedEncounter.getEndNotes());
            db.runInTransaction(() -> {
                // Updates those two columns only; every other column stays as stored.
                db.patientEncounterDAO().updateEndTimeAndNotes(ended.getEndTime(), ended.getEndNotes(), ended.getURI());
                db.patientAccountDAO().clearActiveEncounterUri(ended.getURI());
                // Read back only for its business; for an unknown encounter the active link is
                // still cleared but no task is queued.
                final PatientEncounterEntity entity = db.patientEncounterDAO().fetchForUri(ended.getURI());
                if (entity != null) {
                    // If a create or update task for this encounter is still queued, queueTask
                    // returns it and no end task is added.
                    queueTask(entity.medicalbusiness_uri, ended.getURI(), EndPatientEncounterSynchronizer.NAME);
                }
            });
            return (IPatientEncounter) ended;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<IPatientEncounter> updatePatientEncounter(IPatientEncounter oldPatientEncounter, IPatientEncounter newPatientEncounter) {
        return Single.fromCallable(() -> {
            // Content comes from newPatientEncounter, identity (uri and client UUID) from the old
            // encounter.
            final IPatientEncounter.Default updated = IPatientEncounter.Default.CopyHelpers.copyOf(newPatientEncounter);
            updated.setURI(oldPatientEncounter.getURI());
            updated.setClientUUID(oldPatientEncounter.getClientUUID());
            db.runInTransaction(() -> {
                final PatientEncounterEntity stored = db.patientEncounterDAO().fetchForUri(updated.getURI());
                final PatientEncounterEntity entity = toEntity(updated);
                if (stored != null) {
                    // what the update leaves out stays as stored
                    entity.medicalbusiness_uri = Utils.defaultValue(entity.medicalbusiness_uri, stored.medicalbusiness_uri);
                    entity.principalmedicalparticipant_uri = Utils.defaultValue(entity.principalmedicalparticipant_uri, stored.principalmedicalparticipant_uri);
                    entity.patientaccount_uri = Utils.defaultValue(entity.patientaccount_uri, stored.patientaccount_uri);
                    entity.appointment_uri = Utils.defaultValue(entity.appointment_uri, stored.appointment_uri);
                    entity.encountertype_uri = Utils.defaultValue(entity.encountertype_uri, stored.encountertype_uri);
                    entity.location1_uri = Utils.defaultValue(entity.location1_uri, stored.location1_uri);
                    entity.starttime = Utils.defaultValue(entity.starttime, stored.starttime);
                }
                // Columns outside that list, such as end time, notes, department and locations 2
                // and 3, are taken from the update even when null.
                db.patientEncounterDAO().upsert(entity);
                // queueTask returns the create task instead while the encounter has not been
                // created on the server.
                queueTask(entity.medicalbusiness_uri, entity.uri, UpdatePatientEncounterSynchronizer.NAME);
            });
            return (IPatientEncounter) updated;
        }).subscribeOn(scheduler);
    }

    private static PatientEncounterEntity toEntity(IPatientEncounter encounter) {
        final PatientEncounterEntity entity = new PatientEncounterEntity();
        entity.uri = encounter.getURI();
        entity.client_uuid = encounter.getClientUUID();
        // The bare uri fields win; the nested objects are the fallback.
        entity.medicalbusiness_uri = encounter.getMedicalBusinessUri() != null ? encounter.getMedicalBusinessUri()
                : encounter.getMedicalBusiness() != null ? encounter.getMedicalBusiness().getURI() : null;
        entity.principalmedicalparticipant_uri = encounter.getPrincipalParticipant() != null ? encounter.getPrincipalParticipant().getURI() : null;
        entity.patientaccount_uri = encounter.getPatientAccountUri() != null ? encounter.getPatientAccountUri()
                : encounter.getPatientAccount() != null ? encounter.getPatientAccount().getURI() : null;
        entity.appointment_uri = encounter.getFromAppointment() != null ? encounter.getFromAppointment().getURI() : null;
        entity.encountertype_uri = encounter.getType() != null ? encounter.getType().toUri() : null;
        entity.previousencounter_uri = encounter.getPreviousEncounter() != null ? encounter.getPreviousEncounter().getURI() : null;
        entity.starttime = encounter.getStartTime();
        entity.endtime = encounter.getEndTime();
        entity.department = encounter.getDepartment();
        // one column holds the reason: a known reason, else another reason's uri, else its text
        entity.encounterreason = encounter.getReason() != null ? encounter.getReason().fullUri
                : encounter.getReasonUri() != null ? encounter.getReasonUri().toString() : encounter.getReasonOther();
        entity.startnotes = encounter.getStartNotes();
        entity.endnotes = encounter.getEndNotes();
        entity.location1_uri = encounter.getLocation1() != null ? encounter.getLocation1().toUri() : null;
        entity.locationinfo1 = encounter.getLocation1Detail();
        entity.location2_uri = encounter.getLocation2() != null ? encounter.getLocation2().toUri() : null;
        entity.locationinfo2 = encounter.getLocation2Detail();
        entity.location3_uri = encounter.getLocation3() != null ? encounter.getLocation3().toUri() : null;
        entity.locationinfo3 = encounter.getLocation3Detail();
        // Referrer and bringer keep only a constructed full name; toModel gives them back as
        // persons with just that name.
        entity.referredbyname = encounter.getReferredBy() != null ? encounter.getReferredBy().getOrConstructFullName() : null;
        entity.broughtbyname = encounter.getBroughtBy() != null ? encounter.getBroughtBy().getOrConstructFullName() : null;
        return entity;
    }

    private static IPatientEncounter.Default toModel(PatientEncounterEntity entity) {
        // Related objects come back as uri stubs; the principal participant stub is set even when
        // its uri is null.
        final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
        encounter.setURI(entity.uri);
        encounter.setClientUUID(entity.client_uuid);
        encounter.setMedicalBusinessUri(entity.medicalbusiness_uri);
        encounter.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        final IPrescriber.Default principal = new IPrescriber.Default();
        principal.setURI(entity.principalmedicalparticipant_uri);
        encounter.setPrincipalParticipant(principal);
        encounter.setPatientAccountUri(entity.patientaccount_uri);
        if (entity.appointment_uri != null) {
            final IScheduledPatientEncounter.Default appointment = new IScheduledPatientEncounter.Default();
            appointment.setURI(entity.appointment_uri);
            encounter.setFromAppointment(appointment);
        }
        encounter.setType(entity.encountertype_uri != null ? IPatientEncounter.Type.fromUri(entity.encountertype_uri) : null);
        if (entity.previousencounter_uri != null) {
            final IPatientEncounter.Default previous = new IPatientEncounter.Default();
            previous.setURI(entity.previousencounter_uri);
            encounter.setPreviousEncounter(previous);
        }
        encounter.setStartTime(entity.starttime);
        encounter.setEndTime(entity.endtime);
        encounter.setDepartment(entity.department);
        if (entity.encounterreason != null) {
            // Reverses toEntity's one-column rule: a known reason first, then text shaped like
            // scheme:rest without spaces as a uri, else free text; 'chest pain' has no colon and
            // stays text, while free text like 'note:abc' reads back as a uri.
            final IPatientEncounter.Reason reason = IPatientEncounter.Reason.fromUri(entity.encounterreason);
            if (reason != null) {
                encounter.setReason(reason);
            } else if (entity.encounterreason.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:\\S+$")) {
                encounter.setReasonUri(Uri.parse(entity.encounterreason));
            } else {
                encounter.setReasonOther(entity.encounterreason);
            }
        }
        encounter.setStartNotes(entity.startnotes);
        encounter.setEndNotes(entity.endnotes);
        encounter.setLocation1(entity.location1_uri != null ? EncounterLocation.fromUri(entity.location1_uri) : null);
        encounter.setLocation1Detail(entity.locationinfo1);
        encounter.setLocation2(entity.location2_uri != null ? EncounterLocation.fromUri(entity.location2_uri) : null);
        encounter.setLocation2Detail(entity.locationinfo2);
        encounter.setLocation3(entity.location3_uri != null ? EncounterLocation.fromUri(entity.location3_uri) : null);
        encounter.setLocation3Detail(entity.locationinfo3);
        if (entity.referredbyname != null) {
            final IPerson.Default referredBy = new IPerson.Default();
            referredBy.setName(entity.referredbyname);
            encounter.setReferredBy(referredBy);
        }
        if (entity.broughtbyname != null) {
            final IPerson.Default broughtBy = new IPerson.Default();
            broughtBy.setName(entity.broughtbyname);
            encounter.setBroughtBy(broughtBy);
        }
        return encounter;
    }

    //endregion

    //region Patient appointments

    @Override
    public Maybe<IScheduledPatientEncounter> fetchPatientAppointment(Uri appointmentUri) {
        return Maybe.fromCallable(() -> {
            final PatientAppointmentEntity entity = db.patientAppointmentDAO().fetchForUri(appointmentUri);
            // No row gives an empty Maybe.
            return entity != null ? (IScheduledPatientEncounter) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IScheduledPatientEncounter>> fetchPatientAppointments(Uri patientAccountUri, boolean excludeCancelledAppointments) {
        return Single.fromCallable(() -> {
            final List<IScheduledPatientEncounter> appointments = new ArrayList<>();
            // Canceled appointments are dropped by comparing status uris in Java; a null status is
            // kept.
            for (PatientAppointmentEntity entity : db.patientAppointmentDAO().fetchForPatientAccount(patientAccountUri)) {
                if (!excludeCancelledAppointments || !IScheduledPatientEncounter.Status.Canceled.getFullUri().equals(entity.status_uri)) {
                    appointments.add(toModel(entity));
                }
            }
            return appointments;
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientAppointment(IScheduledPatientEncounter newAppointment) {
        // Wraps the single appointment in a list to share the merge and the transaction.
        return storePatientAppointments(Collections.singletonList(newAppointment));
    }

    @Override
    public Completable storePatientAppointments(Collection<? extends IScheduledPatientEncounter> newAppointments) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IScheduledPatientEncounter appointment : newAppointments) {
                // The stored row is passed in and changed in place by toEntity, so values the
                // model leaves null keep what is stored.
                db.patientAppointmentDAO().upsert(toEntity(appointment, db.patientAppointmentDAO().fetchForUri(appointment.getURI())));
            }
        })).subscribeOn(scheduler);
    }

    /**
     * The appointment is kept locally with a local uri and queued for the server; an appointment it
     * reschedules points forward to it.
     */
    @Override
    public Single<IScheduledPatientEncounter> schedulePatientAppointment(IScheduledPatientEncounter newAppointment) {
        return Single.fromCallable(() -> {
            final IScheduledPatientEncounter.Default appointment = IScheduledPatientEncounter.Default.CopyHelpers.copyOf(newAppointment);
            assignLocalUri(appointment);
            // A missing status becomes Scheduled.
            if (appointment.getStatus() == null) {
                appointment.setStatus(IScheduledPatientEncounter.Status.Scheduled);
            }
            db.runInTransaction(() -> {
                // The account must be stored, or the next line throws; it supplies the business.
                final PatientAccountEntity account = db.patientAccountDAO().fetchForUri(appointment.getPatientAccountUri());
                appointment.setMedicalBusinessUri(account.medicalbusiness_uri);
                // null stored row: the appointment is new and starts from a fresh entity.
                final PatientAppointmentEntity entity = toEntity(appointment, null);
                // The signed-in user is the fallback on the row only; the returned model keeps a
                // null principal.
                if (entity.principalmedicalparticipant_uri == null) {
                    entity.principalmedicalparticipant_uri = app.getAuthenticatedUserUri();
                }
                ensureEmployee(entity.principalmedicalparticipant_uri);
                db.patientAppointmentDAO().insert(entity);
                if (entity.rescheduledfromappointment_uri != null) {
                    // The appointment it reschedules gets a forward link to this one; argument
                    // order is the new uri, then the old appointment.
                    db.patientAppointmentDAO().updateRescheduledToAppointmentUri(entity.uri, entity.rescheduledfromappointment_uri);
                }
                queueTask(account.medicalbusiness_uri, entity.uri, CreatePatientAppointmentSynchronizer.NAME);
            });
            return (IScheduledPatientEncounter) appointment;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<IScheduledPatientEncounter> updatePatientAppointment(IScheduledPatientEncounter oldAppointment, IScheduledPatientEncounter newAppointment) {
        return Single.fromCallable(() -> {
            // New content under the old identity, as in updatePatientEncounter.
            final IScheduledPatientEncounter.Default appointment = IScheduledPatientEncounter.Default.CopyHelpers.copyOf(newAppointment);
            appointment.setURI(oldAppointment.getURI());
            appointment.setClientUUID(oldAppointment.getClientUUID());
            db.runInTransaction(() -> {
                // Merged onto the stored row, so a value left null in the update keeps the stored
                // one.
                final PatientAppointmentEntity entity = toEntity(appointment, db.patientAppointmentDAO().fetchForUri(appointment.getURI()));
                db.patientAppointmentDAO().upsert(entity);
                // While the appointment's create is queued, queueTask returns it and no update
                // task is added.
                queueTask(entity.medicalbusiness_uri, entity.uri, UpdatePatientAppointmentSynchronizer.NAME);
            });
            return (IScheduledPatientEncounter) appointment;
        }).subscribeOn(scheduler);
    }

    /**
     * Marks the appointment canceled with the reason the input gives, and the appointment that
     * replaces it if any.
     */
    @Override
    public Single<IScheduledPatientEncounter> cancelPatientAppointment(IScheduledPatientEncounter appointmentToBeCanceled, IScheduledPatientEncounter cancelledAppointment) {
        return Single.fromCallable(() -> {
            final IScheduledPatientEncounter.Default appointment = IScheduledPatientEncounter.Default.CopyHelpers.copyOf(appointmentToBeCanceled);
            appointment.setStatus(IScheduledPatientEncounter.Status.Canceled);
            // Without cancelledAppointment only the status changes, and no reason is recorded.
            if (cancelledAppointment != null) {
                appointment.setCancellationReason(cancelledAppointment.getCancellationReason());
                appointment.setCancellationReasonOther(cancelledAppointment.getCancellationReasonOther());
                if (cancelledAppointment.getRescheduledTo() != null) {
                    // The forward link to the replacing appointment is kept only when one is
                    // given.
                    appointment.setRescheduledTo(IScheduledPatientEncounter.Default.CopyHelpers.copyOf(cancelledAppointment.getRescheduledTo()));
                }
            }
            // toEntity over a fresh entity just computes the column values; only status,
            // cancellation reason and forward link are written below.
            final PatientAppointmentEntity values = toEntity(appointment, null);
            db.runInTransaction(() -> {
                db.patientAppointmentDAO().updateStatusUriAndCancellationReasonAndRescheduledToAppointmentUri(
                        values.status_uri, values.canceledreason, values.rescheduledtoappointment_uri, values.uri);
                // Read back only for its business; an unknown appointment queues nothing.
                final PatientAppointmentEntity entity = db.patientAppointmentDAO().fetchForUri(values.uri);
                if (entity != null) {
                    queueTask(entity.medicalbusiness_uri, entity.uri, UpdatePatientAppointmentSynchronizer.NAME);
                }
            });
            return (IScheduledPatientEncounter) appointment;
        }).subscribeOn(scheduler);
    }

    /**
     * Values the model leaves out keep what is stored.
     */
    private static PatientAppointmentEntity toEntity(IScheduledPatientEncounter appointment, PatientAppointmentEntity stored) {
        // Works on the stored row in place when given, else on a fresh entity; each value the
        // model lacks keeps what the entity had.
        final PatientAppointmentEntity entity = stored != null ? stored : new PatientAppointmentEntity();
        entity.uri = appointment.getURI();
        entity.client_uuid = Utils.defaultValue(appointment.getClientUUID(), entity.client_uuid);
        final Uri medicalBusinessUri = appointment.getMedicalBusinessUri() != null ? appointment.getMedicalBusinessUri()
                : appointment.getMedicalBusiness() != null ? appointment.getMedicalBusiness().getURI() : null;
        entity.medicalbusiness_uri = Utils.defaultValue(medicalBusinessUri, entity.medicalbusiness_uri);
        if (appointment.getPrincipalParticipant() != null) {
            entity.principalmedicalparticipant_uri = appointment.getPrincipalParticipant().getURI();
        }
        final Uri patientAccountUri = appointment.getPatientAccountUri() != null ? appointment.getPatientAccountUri()
                : appointment.getPatientAccount() != null ? appointment.getPatientAccount().getURI() : null;
        entity.patientaccount_uri = Utils.defaultValue(patientAccountUri, entity.patientaccount_uri);
        if (appointment.getEncounter() != null) {
            entity.patientencounter_uri = appointment.getEncounter().getURI();
        }
        if (appointment.getScheduledEncounter() != null) {
            entity.scheduledencounter_uri = appointment.getScheduledEncounter().getURI();
        }
        if (appointment.getType() != null) {
            entity.encountertype_uri = appointment.getType().toUri();
        }
        // Method and source use the one-column scheme: a known value's full uri, else the free
        // text; both null leaves the stored value.
        if (appointment.getMethod() != null || appointment.getMethodOther() != null) {
            entity.method = appointment.getMethod() != null ? appointment.getMethod().fullUri : appointment.getMethodOther();
        }
        if (appointment.getSource() != null || appointment.getSourceOther() != null) {
            entity.source = appointment.getSource() != null ? appointment.getSource().fullUri : appointment.getSourceOther();
        }
        entity.scheduledtime = Utils.defaultValue(appointment.getStartTime(), entity.scheduledtime);
        // Value and unit are written together, so a duration is never half replaced.
        if (appointment.getDuration() != null) {
            entity.duration = appointment.getDuration().value;
            entity.durationuomcode = appointment.getDuration().unit;
        }
        if (appointment.getStatus() != null) {
            entity.status_uri = appointment.getStatus().getFullUri();
        }
        entity.department = Utils.defaultValue(appointment.getDepartment(), entity.department);
        if (appointment.getReferredBy() != null) {
            entity.referredbyname = appointment.getReferredBy().getOrConstructFullName();
        }
        // A location detail is written only together with its location, so a detail without a
        // location is not stored.
        if (appointment.getLocation1() != null) {
            entity.location1_uri = appointment.getLocation1().toUri();
            entity.locationinfo1 = appointment.getLocation1Detail();
        }
        if (appointment.getLocation2() != null) {
            entity.location2_uri = appointment.getLocation2().toUri();
            entity.locationinfo2 = appointment.getLocation2Detail();
        }
        if (appointment.getLocation3() != null) {
            entity.location3_uri = appointment.getLocation3().toUri();
            entity.locationinfo3 = appointment.getLocation3Detail();
        }
        // a known reason is kept as its uri, another reason as its uri or its text
        final String scheduledReason = appointment.getScheduledReason() != null ? appointment.getScheduledReason().fullUri
                : appointment.getScheduledReasonUri() != null ? appointment.getScheduledReasonUri().toString() : appointment.getScheduledReasonOther();
        // Falls back to the stored reason, then to an empty string, so the column always holds
        // text; toModel treats the blank text as no reason.
        entity.scheduledreason = Utils.defaultValue(scheduledReason, Utils.defaultString(entity.scheduledreason, ""));
        if (appointment.getCancellationReason() != null || appointment.getCancellationReasonOther() != null) {
            entity.canceledreason = appointment.getCancellationReason() != null ? appointment.getCancellationReason().fullUri
                    : appointment.getCancellationReasonOther();
        }
        entity.notes = Utils.defaultValue(appointment.getStartNotes(), entity.notes);
        if (appointment.getRescheduledFrom() != null) {
            entity.rescheduledfromappointment_uri = appointment.getRescheduledFrom().getURI();
        }
        if (appointment.getRescheduledTo() != null) {
            entity.rescheduledtoappointment_uri = appointment.getRescheduledTo().getURI();
        }
        return entity;
    }

    private static IScheduledPatientEncounter.Default toModel(PatientAppointmentEntity entity) {
        // Linked encounters and appointments come back as uri stubs; method, source and
        // cancellation reason fall back to their free-text fields when the column is not a known
        // value.
        final IScheduledPatientEncounter.Default appointment = new IScheduledPatientEncounter.Default();
        appointment.setURI(entity.uri);
        appointment.setClientUUID(entity.client_uuid);
        appointment.setMedicalBusinessUri(entity.medicalbusiness_uri);
        appointment.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        final IPrescriber.Default principal = new IPrescriber.Default();
        principal.setURI(entity.principalmedicalparticipant_uri);
        appointment.setPrincipalParticipant(principal);
        appointment.setPatientAccountUri(entity.patientaccount_uri);
        if (entity.patientencounter_uri != null) {
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(entity.patientencounter_uri);
            appointment.setEncounter(encounter);
        }
        if (entity.scheduledencounter_uri != null) {
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(entity.scheduledencounter_uri);
            appointment.setScheduledEncounter(encounter);
        }
        appointment.setType(entity.encountertype_uri != null ? IPatientEncounter.Type.fromUri(entity.encountertype_uri) : null);
        final IScheduledPatientEncounter.Method method = entity.method != null ? IScheduledPatientEncounter.Method.fromUri(entity.method) : null;
        appointment.setMethod(method);
        appointment.setMethodOther(method == null ? entity.method : null);
        final IScheduledPatientEncounter.Source source = entity.source != null ? IScheduledPatientEncounter.Source.fromUri(entity.source) : null;
        appointment.setSource(source);
        appointment.setSourceOther(source == null ? entity.source : null);
        appointment.setStartTime(entity.scheduledtime);
        // Duration is rebuilt from value and unit; no value means no duration.
        appointment.setDuration(entity.duration != null ? new ValueWithUnit(entity.duration, entity.durationuomcode) : null);
        appointment.setStatus(entity.status_uri != null ? IScheduledPatientEncounter.Status.fromUri(entity.status_uri) : null);
        appointment.setDepartment(entity.department);
        if (entity.referredbyname != null) {
            final IPerson.Default referredBy = new IPerson.Default();
            referredBy.setName(entity.referredbyname);
            appointment.setReferredBy(referredBy);
        }
        appointment.setLocation1(entity.location1_uri != null ? EncounterLocation.fromUri(entity.location1_uri) : null);
        appointment.setLocation1Detail(entity.locationinfo1);
        appointment.setLocation2(entity.location2_uri != null ? EncounterLocation.fromUri(entity.location2_uri) : null);
        appointment.setLocation2Detail(entity.locationinfo2);
        appointment.setLocation3(entity.location3_uri != null ? EncounterLocation.fromUri(entity.location3_uri) : null);
        appointment.setLocation3Detail(entity.locationinfo3);
        // Blank means none, matching the empty string toEntity stores; otherwise the same
        // three-way rule as encounter reasons.
        if (!Utils.isBlank(entity.scheduledreason)) {
            final IPatientEncounter.Reason reason = IPatientEncounter.Reason.fromUri(entity.scheduledreason);
            if (reason != null) {
                appointment.setScheduledReason(reason);
            } else if (entity.scheduledreason.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:\\S+$")) {
                appointment.setScheduledReasonUri(Uri.parse(entity.scheduledreason));
            } else {
                appointment.setScheduledReasonOther(entity.scheduledreason);
            }
        }
        if (entity.canceledreason != null) {
            final IScheduledPatientEncounter.CancellationReason reason = IScheduledPatientEncounter.CancellationReason.fromUri(entity.canceledreason);
            appointment.setCancellationReason(reason);
            appointment.setCancellationReasonOther(reason == null ? entity.canceledreason : null);
        }
        appointment.setStartNotes(entity.notes);
        if (entity.rescheduledfromappointment_uri != null) {
            final IScheduledPatientEncounter.Default from = new IScheduledPatientEncounter.Default();
            from.setURI(entity.rescheduledfromappointment_uri);
            appointment.setRescheduledFrom(from);
        }
        if (entity.rescheduledtoappointment_uri != null) {
            final IScheduledPatientEncounter.Default to = new IScheduledPatientEncounter.Default();
            to.setURI(entity.rescheduledtoappointment_uri);
            appointment.setRescheduledTo(to);
        }
        return appointment;
    }

    //endregion

    //region Patient account documents

    @Override
    public Maybe<IPatientAccountDocument> fetchPatientAccountDocument(Uri patientAccountDocumentUri) {
        return Maybe.fromCallable(() -> {
            final PatientAccountDocumentEntity entity = db.patientAccountDocumentDAO().fetchForUri(patientAccountDocumentUri);
            // No row gives an empty Maybe.
            return entity != null ? (IPatientAccountDocument) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IPatientAccountDocument>> fetchPatientAccountDocuments(Uri patientAccountUri) {
        return Single.fromCallable(() -> {
            final List<IPatientAccountDocument> documents = new ArrayList<>();
            // Each document comes back with stubs for its type and encounter.
            for (PatientAccountDocumentEntity entity : db.patientAccountDocumentDAO().fetchForPatientAccount(patientAccountUri)) {
                documents.add(toModel(entity));
            }
            return documents;
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientAccountDocuments(Uri patientAccountUri, List<? extends IPatientAccountDocument> patientAccountDocuments) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IPatientAccountDocument document : patientAccountDocuments) {
                // Each document's encounter comes from its own model, its account from the caller.
                final Uri encounterUri = document.getEncounter() != null ? document.getEncounter().getURI() : null;
                writeDocument(patientAccountUri, encounterUri, document);
            }
        })).subscribeOn(scheduler);
    }

    /**
     * Callers pass the document's patient account and the encounter it belongs to.
     */
    @Override
    public Completable storePatientAccountDocument(Uri patientAccountUri, Uri patientEncounterUri, IPatientAccountDocument patientAccountDocument) {
        // Writes a single document without a transaction and queues nothing.
        return Completable.fromAction(() -> writeDocument(patientAccountUri, patientEncounterUri, patientAccountDocument)).subscribeOn(scheduler);
    }

    /**
     * The document is kept with its content file under a local uri and queued for the server.
     */
    @Override
    public Single<IPatientAccountDocument> addPatientEncounterDocument(Uri patientEncounterUri, IPatientAccountDocument patientAccountDocument, File contentFile) {
        return Single.fromCallable(() -> {
            final IPatientAccountDocument.Default document = IPatientAccountDocument.Default.CopyHelpers.copyOf(patientAccountDocument);
            assignLocalUri(document);
            // The content file is set on the model, and writeDocument stores it in the row's data
            // file column.
            document.setFile(contentFile);
            // A missing document date becomes now.
            if (document.getDocumentDate() == null) {
                document.setDocumentDate(new Date());
            }
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(patientEncounterUri);
            document.setEncounter(encounter);
            db.runInTransaction(() -> {
                // The encounter must be stored: it supplies the account and the business.
                final PatientEncounterEntity encounterEntity = db.patientEncounterDAO().fetchForUri(patientEncounterUri);
                writeDocument(encounterEntity.patientaccount_uri, patientEncounterUri, document);
                // queueTask returns any task already queued for this uri.
                queueTask(encounterEntity.medicalbusiness_uri, document.getURI(), CreatePatientAccountDocumentSynchronizer.NAME);
            });
            return (IPatientAccountDocument) document;
        }).subscribeOn(scheduler);
    }

    /**
     * As for photos: pending tasks go with the document, and an offline delete of a document the
     * server has is queued for the server.
     */
    @Override
    public Completable deletePatientAccountDocument(IPatientAccountDocument patientAccountDocument, boolean deleteContentFile) {
        return Completable.fromAction(() -> {
            // A one-element array hands the file out of the transaction for deletion after commit.
            final File[] file = new File[1];
            db.runInTransaction(() -> {
                final PatientAccountDocumentEntity entity = db.patientAccountDocumentDAO().fetchForUri(patientAccountDocument.getURI());
                // An unknown document changes nothing and deletes no file.
                if (entity == null) {
                    return;
                }
                file[0] = entity.datafile;
                // The business is read from the account before the row goes; it is only needed for
                // a server delete task.
                final Uri medicalBusinessUri = db.patientAccountDAO().fetchMedicalBusinessUriForUri(entity.patientaccount_uri);
                db.patientAccountDocumentDAO().delete(entity);
                // Only the document's own task is removed; documents have no separate content
                // task.
                removeTask(entity.uri);
                // A document known only by its local uri needs no server delete.
                if (IModel.Helpers.isPersistentURI(entity.uri) && deleteContentFile) {
                    queueTask(medicalBusinessUri, entity.uri, DeletePatientAccountDocumentSynchronizer.NAME);
                }
            });
            // The file goes only after the transaction commits; a failed File.delete is ignored.
            if (deleteContentFile && file[0] != null) {
                file[0].delete();
            }
        }).subscribeOn(scheduler);
    }

    private void writeDocument(Uri patientAccountUri, Uri patientEncounterUri, IPatientAccountDocument document) {
        // Every column is rewritten from the model except the document type and file, which fall
        // back to the stored row when missing.
        final PatientAccountDocumentEntity stored = db.patientAccountDocumentDAO().fetchForUri(document.getURI());
        final PatientAccountDocumentEntity entity = new PatientAccountDocumentEntity();
        entity.uri = document.getURI();
        entity.client_uuid = document.getClientUUID();
        // A missing date is stamped now.
        entity.documentdate = document.getDocumentDate() != null ? document.getDocumentDate() : new Date();
        entity.name = document.getName();
        entity.description = document.getDescription();
        // A missing file format is stored as application/pdf.
        entity.mediatype = Utils.defaultString(document.getFileFormat(), "application/pdf");
        entity.content_uri = document.getContentURI();
        entity.patientaccount_uri = patientAccountUri;
        entity.documenttype_uri = document.getDocumentType() != null ? document.getDocumentType().getURI() : (stored != null ? stored.documenttype_uri : null);
        entity.documenttemplate_uri = document.getTemplateURI();
        entity.encounter_uri = patientEncounterUri;
        // a document from the server keeps the content file already downloaded for it
        entity.datafile = document.getFile() != null ? document.getFile() : (stored != null ? stored.datafile : null);
        db.patientAccountDocumentDAO().upsert(entity);
    }

    private static IPatientAccountDocument.Default toModel(PatientAccountDocumentEntity entity) {
        // The document type stub is set even with a null type uri; the encounter only when there
        // is one.
        final IPatientAccountDocument.Default document = new IPatientAccountDocument.Default();
        document.setURI(entity.uri);
        document.setClientUUID(entity.client_uuid);
        document.setDocumentDate(entity.documentdate);
        document.setName(entity.name);
        document.setDescription(entity.description);
        document.setFileFormat(entity.mediatype);
        document.setContentURI(entity.content_uri);
        final IDocumentType.Default documentType = new IDocumentType.Default();
        documentType.setURI(entity.documenttype_uri);
        document.setDocumentType(documentType);
        document.setTemplateURI(entity.documenttemplate_uri);
        if (entity.encounter_uri != null) {
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(entity.encounter_uri);
            document.setEncounter(encounter);
        }
        document.setFile(entity.datafile);
        return document;
    }

    //endregion

    //region EHR composition entries

    @Override
    public Maybe<IEHRCompositionEntry> fetchEHRCompositionEntry(Uri ehrCompositionEntryUri) {
        return Maybe.fromCallable(() -> {
            final EHRCompositionEntryEntity entity = db.ehrCompositionEntryDAO().fetchForUri(ehrCompositionEntryUri);
            // No row gives an empty Maybe.
            return entity != null ? (IEHRCompositionEntry) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Map<Uri, List<IEHRCompositionEntry>>> fetchEHRCompositionEntriesForEncounters(Collection<Uri> patientEncounterUris) {
        return Single.fromCallable(() -> {
            // Every requested encounter gets a list, empty when it has no entries, so callers need
            // no null check.
            final Map<Uri, List<IEHRCompositionEntry>> entriesByEncounter = new HashMap<>();
            for (Uri encounterUri : patientEncounterUris) {
                entriesByEncounter.put(encounterUri, new ArrayList<>());
            }
            if (!patientEncounterUris.isEmpty()) {
                // One IN query for all encounters, skipped for an empty collection; each entry is
                // added to its encounter's list.
                for (EHRCompositionEntryEntity entity : db.ehrCompositionEntryDAO().fetchForEncounters(new ArrayList<>(patientEncounterUris))) {
                    // get relies on every returned entry belonging to one of the requested
                    // encounters.
                    entriesByEncounter.get(entity.encounter_uri).add(toModel(entity));
                }
            }
            return entriesByEncounter;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IEHRCompositionEntry>> fetchEHRCompositionEntries(Uri medicalBusinessUri, Uri patientUri, boolean excludeDeactivated) {
        // Passes an empty list of standard types to leave out.
        return Single.fromCallable(() -> toEHRCompositionEntryModels(
                db.ehrCompositionEntryDAO().fetchForPatientAndNotOfStandardTypes(medicalBusinessUri, patientUri, Collections.<Uri>emptyList())))
                     .subscribeOn(scheduler);
    }

    @Override
    public Single<List<IEHRCompositionEntry>> fetchEHRCompositionEntriesForStandardType(Uri medicalBusinessUri, Uri patientUri,
                                                                                       IEHRCompositionType.StandardType standardType, boolean excludeDeactivated) {
        // The standard type goes to the query as its uri; a null standardType throws.
        return Single.fromCallable(() -> toEHRCompositionEntryModels(
                db.ehrCompositionEntryDAO().fetchForPatientAndStandardCompositionType(medicalBusinessUri, patientUri, standardType.toUri())))
                     .subscribeOn(scheduler);
    }

    /**
     * Callers pass the patient and the custom composition type.
     */
    @Override
    public Single<List<IEHRCompositionEntry>> fetchEHRCompositionEntriesForCustomType(Uri patientUri, Uri customTypeUri, boolean excludeDeactivated) {
        // Takes the patient and the custom type's uri.
        return Single.fromCallable(() -> toEHRCompositionEntryModels(
                db.ehrCompositionEntryDAO().fetchForPatientAndCustomCompositionType(patientUri, customTypeUri)))
                     .subscribeOn(scheduler);
    }

    /**
     * Callers pass the encounter the entries are written in. New entries get local uris and are
     * queued for creation, known ones are updated and queued for update.
     */
    @Override
    public Single<List<IEHRCompositionEntry>> updatePatientEncounterEHREntries(Uri patientEncounterUri, List<? extends IEHRCompositionEntry> ehrEntries) {
        return Single.fromCallable(() -> {
            // Filled inside the transaction and emitted after it commits.
            final List<IEHRCompositionEntry> result = new ArrayList<>(ehrEntries.size());
            db.runInTransaction(() -> {
                // Encounter and account must be stored; they supply business and patient for every
                // entry.
                final PatientEncounterEntity encounter = db.patientEncounterDAO().fetchForUri(patientEncounterUri);
                final PatientAccountEntity account = db.patientAccountDAO().fetchForUri(encounter.patientaccount_uri);
                for (IEHRCompositionEntry ehrEntry : ehrEntries) {
                    final IEHRCompositionEntry.Default entry = IEHRCompositionEntry.Default.CopyHelpers.copyOf(ehrEntry);
                    // An entry is new when it has no uri or its uri is not stored; checked before
                    // assignLocalUri fills the uri.
                    final boolean isNew = entry.getURI() == null || db.ehrCompositionEntryDAO().fetchForUri(entry.getURI()) == null;
                    assignLocalUri(entry);
                    // May insert a composition; running it per entry lets later entries find a
                    // composition an earlier one created in this transaction.
                    final IEHRComposition.Default composition = resolveComposition(entry.getComposition(), encounter.medicalbusiness_uri, account.patient_uri);
                    entry.setComposition(composition);
                    final EHRCompositionEntryEntity entity = toEntity(entry, composition.getURI(), encounter.medicalbusiness_uri, account.patient_uri, patientEncounterUri);
                    // Falls back to the signed-in user on the row only.
                    if (entity.author_uri == null) {
                        entity.author_uri = app.getAuthenticatedUserUri();
                    }
                    ensureEmployee(entity.author_uri);
                    db.ehrCompositionEntryDAO().upsert(entity);
                    // Create task for new entries, update task otherwise; queueTask returns any
                    // task already queued for the entry.
                    queueTask(encounter.medicalbusiness_uri, entity.uri,
                              isNew ? CreateEHRCompositionEntrySynchronizer.NAME : UpdateEHRCompositionEntrySynchronizer.NAME);
                    // The returned entry carries the resolved composition.
                    result.add(entry);
                }
            });
            return result;
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientEncounterEHREntries(Uri patientEncounterUri, List<? extends IEHRCompositionEntry> ehrEntries) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Encounter and account must be stored; entries are written without tasks.
            final PatientEncounterEntity encounter = db.patientEncounterDAO().fetchForUri(patientEncounterUri);
            final PatientAccountEntity account = db.patientAccountDAO().fetchForUri(encounter.patientaccount_uri);
            for (IEHRCompositionEntry entry : ehrEntries) {
                writeEntry(entry, encounter.medicalbusiness_uri, account.patient_uri, patientEncounterUri);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable storePatientEHREntries(Uri medicalBusinessUri, Uri patientUri, List<? extends IEHRCompositionEntry> ehrEntries) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IEHRCompositionEntry entry : ehrEntries) {
                // Each entry's encounter comes from its own model and may be null.
                writeEntry(entry, medicalBusinessUri, patientUri, entry.getEncounter() != null ? entry.getEncounter().getURI() : null);
            }
        })).subscribeOn(scheduler);
    }

    private void writeEntry(IEHRCompositionEntry entry, Uri medicalBusinessUri, Uri patientUri, Uri encounterUri) {
        // Shared by the store methods and the import; it queues no task.
        final IEHRComposition.Default composition = resolveComposition(entry.getComposition(), medicalBusinessUri, patientUri);
        final EHRCompositionEntryEntity entity = toEntity(entry, composition.getURI(), medicalBusinessUri, patientUri, encounterUri);
        // A missing author keeps the stored one, and a new entry gets the signed-in user.
        if (entity.author_uri == null) {
            final EHRCompositionEntryEntity stored = db.ehrCompositionEntryDAO().fetchForUri(entity.uri);
            entity.author_uri = stored != null ? stored.author_uri : app.getAuthenticatedUserUri();
        }
        db.ehrCompositionEntryDAO().upsert(entity);
    }

    /**
     * The patient's composition of the entry's type: the one the entry names if stored, else the
     * patient's composition of that standard or custom type, else a new local one of that type.
     */
    private IEHRComposition.Default resolveComposition(IEHRComposition composition, Uri medicalBusinessUri, Uri patientUri) {
        // A composition named by a stored uri is used as is.
        EHRCompositionEntity entity = composition != null && composition.getURI() != null ? db.ehrCompositionDAO().fetchForUri(composition.getURI()) : null;
        EHRCompositionTypeEntity type = null;
        if (entity == null && composition != null) {
            if (composition.getStandardType() != null) {
                // Standard type: the patient's composition of that type, and the business's type
                // row for it.
                entity = db.ehrCompositionDAO().fetchForPatientAndStandardType(patientUri, composition.getStandardType().toUri());
                type = db.ehrCompositionTypeDAO().fetchForMedicalBusinessAndStandardType(medicalBusinessUri, composition.getStandardType().toUri());
            } else if (composition.getCustomType() != null) {
                // Custom type: the patient's composition matched by the type's name, and the type
                // row by its uri.
                entity = db.ehrCompositionDAO().fetchForPatientAndCustomTypeName(patientUri, composition.getCustomType().getName());
                type = db.ehrCompositionTypeDAO().fetchForUri(composition.getCustomType().getURI());
            }
        }
        if (entity == null) {
            if (type == null) {
                // A new composition needs a type row; a null composition or one with neither type
                // throws, rolling back the caller's transaction.
                throw new IllegalStateException("no EHR composition type for " + composition);
            }
            entity = new EHRCompositionEntity();
            // A composition with a persistent uri keeps its client UUID; otherwise a fresh UUID is
            // drawn.
            entity.client_uuid = composition.getURI() != null && IModel.Helpers.isPersistentURI(composition.getURI())
                    ? composition.getClientUUID() : Utils.createRandomUUID();
            // With no uri, the uri is the URN of that UUID, the same rule assignLocalUri follows.
            entity.uri = composition.getURI() != null ? composition.getURI() : Utils.createUUIDURN(entity.client_uuid);
            entity.medicalbusiness_uri = medicalBusinessUri;
            entity.patient_uri = patientUri;
            // Category and name fall back to the type's.
            entity.category_uri = composition.getCategory() != null ? composition.getCategory().toUri() : type.category_uri;
            entity.type_uri = type.uri;
            entity.name = Utils.defaultString(composition.getName(), type.name);
            entity.description = composition.getDescription();
            db.ehrCompositionDAO().insert(entity);
        }
        return toModel(entity);
    }

    private IEHRComposition.Default toModel(EHRCompositionEntity entity) {
        // Reads the type row: a type with a standard type yields that standard type, any other
        // type becomes the custom type.
        final IEHRComposition.Default composition = new IEHRComposition.Default();
        composition.setURI(entity.uri);
        composition.setClientUUID(entity.client_uuid);
        composition.setCategory(entity.category_uri != null ? IEHRCompositionType.Category.fromUri(entity.category_uri) : null);
        composition.setName(entity.name);
        composition.setDescription(entity.description);
        composition.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        final EHRCompositionTypeEntity type = db.ehrCompositionTypeDAO().fetchForUri(entity.type_uri);
        if (type != null && type.defaulttype_uri != null) {
            composition.setStandardType(IEHRCompositionType.StandardType.fromUri(type.defaulttype_uri));
        } else if (type != null) {
            composition.setCustomType(toModel(type));
        }
        return composition;
    }

    private List<IEHRCompositionEntry> toEHRCompositionEntryModels(List<EHRCompositionEntryEntity> entities) {
        final List<IEHRCompositionEntry> entries = new ArrayList<>(entities.size());
        for (EHRCompositionEntryEntity entity : entities) {
            entries.add(toModel(entity));
        }
        return entries;
    }

    private static EHRCompositionEntryEntity toEntity(IEHRCompositionEntry entry, Uri compositionUri, Uri medicalBusinessUri, Uri patientUri, Uri encounterUri) {
        // currentversion is always true; a missing entry date is stamped now.
        final EHRCompositionEntryEntity entity = new EHRCompositionEntryEntity();
        entity.uri = entry.getURI();
        entity.client_uuid = entry.getClientUUID();
        entity.composition_uri = compositionUri;
        entity.medicalbusiness_uri = medicalBusinessUri;
        entity.author_uri = entry.getAuthor() != null ? entry.getAuthor().getURI() : null;
        entity.patient_uri = patientUri;
        entity.encounter_uri = encounterUri;
        entity.category_uri = entry.getCategory() != null ? entry.getCategory().toUri() : null;
        entity.currentversion = true;
        entity.entrydate = entry.getEntryDate() != null ? entry.getEntryDate() : new Date();
        entity.content = entry.getContent();
        return entity;
    }

    private IEHRCompositionEntry.Default toModel(EHRCompositionEntryEntity entity) {
        final IEHRCompositionEntry.Default entry = new IEHRCompositionEntry.Default();
        entry.setURI(entity.uri);
        entry.setClientUUID(entity.client_uuid);
        entry.setCategory(entity.category_uri != null ? IEHRCompositionEntry.Category.fromUri(entity.category_uri) : null);
        // One composition query per entry, plus the type query inside toModel.
        final EHRCompositionEntity composition = db.ehrCompositionDAO().fetchForUri(entity.composition_uri);
        if (composition != null) {
            entry.setComposition(toModel(composition));
        }
        final IPerson.Default author = new IPerson.Default();
        author.setURI(entity.author_uri);
        entry.setAuthor(author);
        entry.setEntryDate(entity.entrydate);
        if (entity.encounter_uri != null) {
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(entity.encounter_uri);
            entry.setEncounter(encounter);
        }
        entry.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        // the content is parsed last, as it reads the composition to tell notes from parameters
        entry.setContent(entity.content);
        return entry;
    }

    //endregion

    //region Invoices and payments

    @Override
    public Maybe<IInvoice> fetchInvoice(Uri invoiceUri) {
        return Maybe.fromCallable(() -> {
            final InvoiceEntity entity = db.invoiceDAO().fetchForUri(invoiceUri);
            // A null payment number keeps all payments.
            return entity != null ? (IInvoice) toModel(entity, null) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IInvoice>> fetchPatientAccountInvoices(Uri patientAccountUri) {
        return Single.fromCallable(() -> {
            final List<IInvoice> invoices = new ArrayList<>();
            for (InvoiceEntity entity : db.invoiceDAO().fetchForPatientAccount(patientAccountUri)) {
                invoices.add(toModel(entity, null));
            }
            return invoices;
        }).subscribeOn(scheduler);
    }

    /**
     * Callers pass the invoice's uri and the number of the one payment to keep.
     */
    @Override
    public Maybe<IInvoice> fetchInvoiceWithSinglePaymentReceivedOnly(Uri invoiceUri, int paymentNumber) {
        return Maybe.fromCallable(() -> {
            final InvoiceEntity entity = db.invoiceDAO().fetchForUri(invoiceUri);
            // Boxed to Integer, so toModel keeps only that payment; an invoice without it comes
            // back with no payments.
            return entity != null ? (IInvoice) toModel(entity, paymentNumber) : null;
        }).subscribeOn(scheduler);
    }

    /**
     * A null account keeps the one the invoice names or the one stored.
     */
    @Override
    public Completable storeInvoice(IInvoice invoice, Uri patientAccountUri) {
        // Writes rows only, in one transaction, and queues no task.
        return Completable.fromAction(() -> db.runInTransaction(() -> writeInvoice(invoice, patientAccountUri))).subscribeOn(scheduler);
    }

    /**
     * The invoice and its payments are kept under a local uri and queued for the server, each
     * payment after the invoice.
     */
    @Override
    public Single<IInvoice> createInvoice(IInvoice invoice) {
        return Single.fromCallable(() -> {
            final IInvoice.Default created = IInvoice.Default.CopyHelpers.copyOf(invoice);
            assignLocalUri(created);
            // A missing invoice date becomes now and a missing status Unsubmitted.
            if (created.getInvoiceDate() == null) {
                created.setInvoiceDate(new Date());
            }
            if (created.getStatus() == null) {
                created.setStatus(IInvoice.Status.Unsubmitted);
            }
            db.runInTransaction(() -> {
                // A null account lets writeInvoice take it from the model or the stored row.
                final InvoiceEntity entity = writeInvoice(created, null);
                final long createTaskId = queueTask(entity.medicalbusiness_uri, entity.uri, CreateInvoiceSynchronizer.NAME);
                // Each payment's task uri is built from the invoice uri and payment number, and
                // the task waits for the invoice's create.
                for (IInvoice.PaymentReceived payment : created.getPayments()) {
                    final long paymentTaskId = queueTask(entity.medicalbusiness_uri,
                                                         CreateInvoicePaymentSynchronizer.createInvoiceAndPaymentNumberUri(entity.uri, payment.getPaymentNo()),
                                                         CreateInvoicePaymentSynchronizer.NAME);
                    addDependency(paymentTaskId, createTaskId);
                }
            });
            return (IInvoice) created;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<IInvoice> updateInvoice(IInvoice invoice) {
        return Single.fromCallable(() -> {
            db.runInTransaction(() -> {
                // Rewrites invoice, items and payments; while the create is queued no update task
                // is added.
                final InvoiceEntity entity = writeInvoice(invoice, null);
                queueTask(entity.medicalbusiness_uri, entity.uri, UpdateInvoiceSynchronizer.NAME);
            });
            // The argument is returned as given.
            return invoice;
        }).subscribeOn(scheduler);
    }

    /**
     * Adds the payment under the invoice's next payment number, lowers what remains due and queues
     * the payment, after the invoice's own create if that is still pending.
     */
    @Override
    public Single<IInvoice> receiveInvoicePayment(IInvoice invoice, IInvoice.PaymentReceived paymentReceived) {
        return Single.fromCallable(() -> {
            final Uri invoiceUri = invoice.getURI();
            db.runInTransaction(() -> {
                // The invoice must be stored, or reading its fields throws.
                final InvoiceEntity entity = db.invoiceDAO().fetchForUri(invoiceUri);
                final InvoicePaymentEntity payment = toEntity(invoiceUri, paymentReceived);
                // The payment number comes from the DAO and replaces the one paymentReceived
                // carried.
                payment.paymentno = db.invoicePaymentDAO().fetchNextPaymentNumber(invoiceUri);
                db.invoicePaymentDAO().insert(payment);
                // With nothing recorded as due, balance and status are left alone.
                if (entity.remainingpaymentdue != null) {
                    // E.g. 100.00 due minus a 40.00 payment leaves 60.00 and PartiallyPaid; a
                    // further 60.00 leaves 0.00, and zero or below gives PaidInFull.
                    final BigDecimal remaining = entity.remainingpaymentdue.subtract(payment.amount);
                    db.invoiceDAO().updateRemainingPaymentDue(invoiceUri, remaining);
                    db.invoiceDAO().updateStatus(invoiceUri, (remaining.signum() <= 0 ? IInvoice.Status.PaidInFull : IInvoice.Status.PartiallyPaid).toUri());
                }
                final long paymentTaskId = queueTask(entity.medicalbusiness_uri,
                                                     CreateInvoicePaymentSynchronizer.createInvoiceAndPaymentNumberUri(invoiceUri, payment.paymentno),
                                                     CreateInvoicePaymentSynchronizer.NAME);
                // The payment waits for whatever task the invoice still has queued; with none, it
                // goes alone.
                final SynchronizationTaskEntity invoiceTask = db.synchronizationTaskDAO().fetchForObjectUri(invoiceUri);
                if (invoiceTask != null) {
                    addDependency(paymentTaskId, invoiceTask.task_id);
                }
            });
            // Read again after the commit, so the result shows the new payment, balance and
            // status.
            return (IInvoice) toModel(db.invoiceDAO().fetchForUri(invoiceUri), null);
        }).subscribeOn(scheduler);
    }

    /**
     * An invoice the server never had just goes, with its pending tasks; one it has is also
     * queued for deletion there.
     */
    @Override
    public Completable deleteInvoice(IInvoice invoice) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            final InvoiceEntity entity = db.invoiceDAO().fetchForUri(invoice.getURI());
            if (entity == null) {
                return;
            }
            // Rows and every pending task of the invoice and its payments go first.
            removeInvoice(entity);
            // An invoice known only by its local uri needs no server delete.
            if (IModel.Helpers.isPersistentURI(entity.uri)) {
                queueTask(entity.medicalbusiness_uri, entity.uri, DeleteInvoiceSynchronizer.NAME);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Completable removeInvoiceFromLocalStorage(IInvoice invoice) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // The same removal as deleteInvoice, without a server delete task.
            final InvoiceEntity entity = db.invoiceDAO().fetchForUri(invoice.getURI());
            if (entity != null) {
                removeInvoice(entity);
            }
        })).subscribeOn(scheduler);
    }

    /**
     * Callers pass the invoice's uri and the payment's number.
     */
    @Override
    public Completable removeInvoicePaymentFromLocalStorage(Uri invoiceUri, int paymentNumber) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // The invoice's remaining due and status are not recomputed here.
            db.invoicePaymentDAO().deleteForInvoiceUriAndPaymentNumber(invoiceUri, paymentNumber);
            removeTask(CreateInvoicePaymentSynchronizer.createInvoiceAndPaymentNumberUri(invoiceUri, paymentNumber));
        })).subscribeOn(scheduler);
    }

    private void removeInvoice(InvoiceEntity entity) {
        // Payment tasks are found through the stored payments, so this runs before those rows are
        // deleted.
        for (InvoicePaymentEntity payment : db.invoicePaymentDAO().fetchForInvoice(entity.uri)) {
            removeTask(CreateInvoicePaymentSynchronizer.createInvoiceAndPaymentNumberUri(entity.uri, payment.paymentno));
        }
        removeTask(entity.uri);
        // Child rows before the invoice row.
        db.invoiceItemDAO().deleteForInvoiceUri(entity.uri);
        db.invoicePaymentDAO().deleteForInvoiceUri(entity.uri);
        db.invoiceDAO().delete(entity);
    }

    /**
     * Writes the invoice with its items and payments; the items replace the stored ones.
     */
    private InvoiceEntity writeInvoice(IInvoice invoice, Uri patientAccountUri) {
        final InvoiceEntity stored = db.invoiceDAO().fetchForUri(invoice.getURI());
        final InvoiceEntity entity = new InvoiceEntity();
        entity.uri = invoice.getURI();
        entity.client_uuid = invoice.getClientUUID();
        final IPatientAccount account = invoice.getPatientAccount();
        // Account: the caller's, else the model's, else the stored row's.
        entity.patientaccount_uri = patientAccountUri != null ? patientAccountUri
                : account != null ? account.getURI() : stored != null ? stored.patientaccount_uri : null;
        // Business: the provider's, else the stored row's, else the account's.
        entity.medicalbusiness_uri = invoice.getProvider() != null ? invoice.getProvider().getURI()
                : stored != null ? stored.medicalbusiness_uri : db.patientAccountDAO().fetchMedicalBusinessUriForUri(entity.patientaccount_uri);
        final IPatientEncounter encounter = invoice.getEncounter();
        entity.encounter_uri = encounter != null ? encounter.getURI() : stored != null ? stored.encounter_uri : null;
        entity.document_uri = invoice.getDocumentURI() != null ? invoice.getDocumentURI() : stored != null ? stored.document_uri : null;
        entity.invoiceno = invoice.getInvoiceNo();
        // Status defaults to Unsubmitted.
        entity.status_uri = invoice.getStatus() != null ? invoice.getStatus().toUri() : IInvoice.Status.Unsubmitted.toUri();
        entity.invoicedate = invoice.getInvoiceDate() != null ? invoice.getInvoiceDate() : new Date();
        entity.paymentduedate = invoice.getPaymentDueDate();
        // Money values are stored as bare decimals; one currency column serves them all.
        entity.subtotal = valueOf(invoice.getOrderSubtotal());
        entity.discountamount = invoice.getDiscount();
        entity.discounttype_uri = invoice.getDiscountType() != null ? invoice.getDiscountType().toUri() : null;
        entity.appliedorderleveldiscount = valueOf(invoice.getCalculatedOrderLevelDiscountAmount());
        entity.appliedtotaldiscount = valueOf(invoice.getCalculatedTotalDiscountAmount());
        entity.invoicetotal = valueOf(invoice.getOrderTotal());
        entity.totalpaymentdue = valueOf(invoice.getTotalPaymentDue());
        entity.remainingpaymentdue = valueOf(invoice.getRemainingPaymentDue());
        entity.currency = currencyOf(invoice, stored);
        db.invoiceDAO().upsert(entity);
        // Items are deleted and reinserted, so an item missing from the model is removed.
        db.invoiceItemDAO().deleteForInvoiceUri(entity.uri);
        if (invoice.getItems() != null) {
            int sequence = 0;
            for (IInvoice.Item item : invoice.getItems()) {
                final InvoiceItemEntity itemEntity = new InvoiceItemEntity();
                itemEntity.invoice_uri = entity.uri;
                // An item without a uri gets a new random URN on every write.
                itemEntity.item_uri = item.getItemUri() != null ? item.getItemUri() : Utils.createRandomUUIDURN();
                // The source defaults to the item's own uri.
                itemEntity.source_uri = item.getSourceUri() != null ? item.getSourceUri() : itemEntity.item_uri;
                itemEntity.itemdate = item.getItemDate() != null ? item.getItemDate() : entity.invoicedate;
                // Items without a sequence count up from 1: sequences null, 5, null become 1, 5,
                // 2.
                itemEntity.sequence = item.getSequence() != null ? item.getSequence() : ++sequence;
                itemEntity.description = Utils.defaultString(item.getDescription(), "");
                itemEntity.unitprice = item.getUnitPrice() != null ? item.getUnitPrice().getValue() : BigDecimal.ZERO;
                // A missing quantity becomes 1.
                itemEntity.quantity = item.getQuantity() != null ? item.getQuantity() : 1;
                itemEntity.baseprice = valueOf(item.getBasePrice());
                itemEntity.discountamount = item.getDiscount();
                itemEntity.discounttype_uri = item.getDiscountType() != null ? item.getDiscountType().toUri() : null;
                itemEntity.applieddiscount = valueOf(item.getCalculatedDiscountAmount());
                itemEntity.subtotal = valueOf(item.getItemTotal());
                db.invoiceItemDAO().insert(itemEntity);
            }
        }
        // Payments are upserted, not replaced, so a payment missing from the model stays stored.
        if (invoice.getPayments() != null) {
            for (IInvoice.PaymentReceived payment : invoice.getPayments()) {
                db.invoicePaymentDAO().upsert(toEntity(entity.uri, payment));
            }
        }
        return entity;
    }

    private static String currencyOf(IInvoice invoice, InvoiceEntity stored) {
        // The first currency among total, payment due, remaining due and subtotal; else the stored
        // one; else an empty string.
        for (MonetaryAmount amount : new MonetaryAmount[]{invoice.getOrderTotal(), invoice.getTotalPaymentDue(),
                invoice.getRemainingPaymentDue(), invoice.getOrderSubtotal()}) {
            if (amount != null && amount.getCurrency() != null) {
                return amount.getCurrency();
            }
        }
        return stored != null ? stored.currency : "";
    }

    private static BigDecimal valueOf(MonetaryAmount amount) {
        return amount != null ? amount.getValue() : null;
    }

    private static InvoicePaymentEntity toEntity(Uri invoiceUri, IInvoice.PaymentReceived payment) {
        // Missing date becomes now, missing method Cash, missing amount zero.
        final InvoicePaymentEntity entity = new InvoicePaymentEntity();
        entity.invoice_uri = invoiceUri;
        entity.paymentno = payment.getPaymentNo();
        entity.paymentdate = payment.getPaymentDate() != null ? payment.getPaymentDate() : new Date();
        entity.paymentmethod_uri = payment.getPaymentMethod() != null ? payment.getPaymentMethod().toUri() : IInvoice.PaymentReceived.PaymentMethod.Cash.toUri();
        entity.paymentid = payment.getPaymentId();
        entity.amount = payment.getAmount() != null ? payment.getAmount().getValue() : BigDecimal.ZERO;
        entity.confirmationnumber = payment.getConfirmationNumber();
        return entity;
    }

    /**
     * With onlyPaymentNumber set, the model carries just that payment.
     */
    private IInvoice.Default toModel(InvoiceEntity entity, Integer onlyPaymentNumber) {
        final IInvoice.Default invoice = new IInvoice.Default();
        invoice.setURI(entity.uri);
        invoice.setClientUUID(entity.client_uuid);
        invoice.setProvider(medicalBusinessWithUri(entity.medicalbusiness_uri));
        final IPatientAccount.Default account = new IPatientAccount.Default();
        account.setURI(entity.patientaccount_uri);
        invoice.setPatientAccount(account);
        if (entity.encounter_uri != null) {
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(entity.encounter_uri);
            invoice.setEncounter(encounter);
        }
        invoice.setDocumentURI(entity.document_uri);
        // hasDocument is derived from the document uri.
        invoice.setHasDocument(entity.document_uri != null);
        invoice.setInvoiceNo(entity.invoiceno);
        invoice.setStatus(entity.status_uri != null ? IInvoice.Status.fromUri(entity.status_uri) : null);
        invoice.setInvoiceDate(entity.invoicedate);
        invoice.setPaymentDueDate(entity.paymentduedate);
        invoice.setOrderSubtotal(amount(entity.subtotal, entity.currency));
        invoice.setDiscount(entity.discountamount);
        invoice.setDiscountType(entity.discounttype_uri != null ? IInvoice.DiscountType.fromUri(entity.discounttype_uri) : null);
        invoice.setCalculatedOrderLevelDiscountAmount(amount(entity.appliedorderleveldiscount, entity.currency));
        invoice.setCalculatedTotalDiscountAmount(amount(entity.appliedtotaldiscount, entity.currency));
        invoice.setOrderTotal(amount(entity.invoicetotal, entity.currency));
        invoice.setTotalPaymentDue(amount(entity.totalpaymentdue, entity.currency));
        invoice.setRemainingPaymentDue(amount(entity.remainingpaymentdue, entity.currency));
        for (InvoiceItemEntity itemEntity : db.invoiceItemDAO().fetchForInvoice(entity.uri)) {
            final IInvoice.Default.Item item = invoice.createItem();
            item.setItemUri(itemEntity.item_uri);
            item.setSourceUri(itemEntity.source_uri);
            item.setItemDate(itemEntity.itemdate);
            item.setSequence(itemEntity.sequence);
            item.setDescription(itemEntity.description);
            item.setUnitPrice(amount(itemEntity.unitprice, entity.currency));
            item.setQuantity(itemEntity.quantity);
            item.setBasePrice(amount(itemEntity.baseprice, entity.currency));
            item.setDiscount(itemEntity.discountamount);
            item.setDiscountType(itemEntity.discounttype_uri != null ? IInvoice.DiscountType.fromUri(itemEntity.discounttype_uri) : null);
            item.setCalculatedDiscountAmount(amount(itemEntity.applieddiscount, entity.currency));
            item.setItemTotal(amount(itemEntity.subtotal, entity.currency));
        }
        for (InvoicePaymentEntity paymentEntity : db.invoicePaymentDAO().fetchForInvoice(entity.uri)) {
            if (onlyPaymentNumber != null && paymentEntity.paymentno != onlyPaymentNumber) {
                continue;
            }
            final IInvoice.Default.PaymentReceived payment = invoice.createPaymentReceived();
            payment.setPaymentNo(paymentEntity.paymentno);
            payment.setPaymentDate(paymentEntity.paymentdate);
            payment.setPaymentMethod(paymentEntity.paymentmethod_uri != null
                    ? IInvoice.PaymentReceived.PaymentMethod.fromUri(paymentEntity.paymentmethod_uri) : null);
            payment.setPaymentId(paymentEntity.paymentid);
            payment.setAmount(amount(paymentEntity.amount, entity.currency));
            payment.setConfirmationNumber(paymentEntity.confirmationnumber);
        }
        return invoice;
    }

    private static MonetaryAmount amount(BigDecimal value, String currency) {
        // A blank currency becomes null in the model; a null value gives no amount.
        return value != null ? new MonetaryAmount(value, Utils.nullIfBlank(currency)) : null;
    }

    //endregion

    //region Patient accounts: updates, lists and local uris

    @Override
    public Single<IPatientAccount> updatePatientAccount(IPatientAccount patientAccount) {
        return Single.fromCallable(() -> {
            db.runInTransaction(() -> {
                // When the model has no business uri, the account must already be stored.
                final PatientAccountEntity stored = db.patientAccountDAO().fetchForUri(patientAccount.getURI());
                final Uri medicalBusinessUri = patientAccount.getMedicalBusinessUri() != null ? patientAccount.getMedicalBusinessUri() : stored.medicalbusiness_uri;
                // Keeps the stored active flag: only an explicit FALSE stays inactive, and an
                // account not yet stored is written active.
                writePatientAccount(medicalBusinessUri, patientAccount, stored == null || !Boolean.FALSE.equals(stored.active));
                // While the account's create is queued, queueTask returns it and no update task is
                // added.
                queueTask(medicalBusinessUri, patientAccount.getURI(), UpdatePatientAccountSynchronizer.NAME);
            });
            return patientAccount;
        }).subscribeOn(scheduler);
    }

    /**
     * The server already has the account's record number: the account takes the next number
     * after it that no local account of the business uses, keeping the digits' width.
     */
    @Override
    public Completable resolvePatientAccountRecordNumberCollision(Uri patientAccountUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            final PatientAccountEntity account = db.patientAccountDAO().fetchForUri(patientAccountUri);
            // No account or no record number: nothing to change.
            if (account == null || account.recordnumber == null) {
                return;
            }
            String recordNumber = account.recordnumber;
            // Repeats until a free number: with MRN-0100 taken, MRN-0099 becomes MRN-0101.
            do {
                recordNumber = nextRecordNumber(recordNumber);
            } while (db.patientAccountDAO().existsForRecordNumber(recordNumber, account.medicalbusiness_uri));
            db.patientAccountDAO().updateRecordNumber(patientAccountUri, recordNumber);
        })).subscribeOn(scheduler);
    }

    /**
     * "MRN-0099" gives "MRN-0100"; a number without trailing digits gets "-1" appended.
     */
    static String nextRecordNumber(String recordNumber) {
        int digitsStart = recordNumber.length();
        // Scans back over trailing digits.
        while (digitsStart > 0 && Character.isDigit(recordNumber.charAt(digitsStart - 1))) {
            digitsStart--;
        }
        if (digitsStart == recordNumber.length()) {
            // No trailing digits: 'ABC' becomes 'ABC-1', and the next call gives 'ABC-2'.
            return recordNumber + "-1";
        }
        final String digits = recordNumber.substring(digitsStart);
        // BigInteger, so digit runs of any length increment without overflow.
        final String next = new BigInteger(digits).add(BigInteger.ONE).toString();
        final StringBuilder padded = new StringBuilder(recordNumber.substring(0, digitsStart));
        // Left-pads to the old width; a carry widens it, so '999' becomes '1000'.
        for (int i = next.length(); i < digits.length(); i++) {
            padded.append('0');
        }
        return padded.append(next).toString();
    }

    /**
     * A local uri is the URN of the object's client UUID, which the row keeps when the server
     * gives it its own uri.
     */
    @Override
    public Maybe<Uri> resolvePersistentURIForLocalURIByModelType(Uri localUri, Class<? extends IModel> modelType) {
        return Maybe.fromCallable(() -> {
            // For 'urn:uuid:abc' the scheme-specific part is 'uuid:abc', and dropping the prefix
            // leaves 'abc'.
            final String uuid = localUri.getSchemeSpecificPart().replaceFirst("^uuid:", "");
            final Uri uri;
            // The appointment check comes before the encounter check, so a type that matches both
            // resolves as an appointment.
            if (IPatientAccount.class.isAssignableFrom(modelType)) {
                uri = db.patientAccountDAO().fetchUriForClientUUID(uuid);
            } else if (IScheduledPatientEncounter.class.isAssignableFrom(modelType)) {
                uri = db.patientAppointmentDAO().fetchUriForClientUUID(uuid);
            } else if (IPatientEncounter.class.isAssignableFrom(modelType)) {
                uri = db.patientEncounterDAO().fetchUriForClientUUID(uuid);
            } else if (IPatient.class.isAssignableFrom(modelType)) {
                uri = db.patientDAO().fetchUriForClientUUID(uuid);
            } else if (IPatientEncounterLocationTransfer.class.isAssignableFrom(modelType)) {
                uri = db.patientEncounterLocationTransferDAO().fetchUriForClientUUID(uuid);
            } else if (IPatientPhoto.class.isAssignableFrom(modelType)) {
                uri = db.patientPhotoDAO().fetchUriForClientUUID(uuid);
            } else if (IPatientAccountDocument.class.isAssignableFrom(modelType)) {
                uri = db.patientAccountDocumentDAO().fetchUriForClientUUID(uuid);
            } else if (IInvoice.class.isAssignableFrom(modelType)) {
                uri = db.invoiceDAO().fetchUriForClientUUID(uuid);
            } else if (IPrescription.class.isAssignableFrom(modelType)) {
                uri = db.prescriptionDAO().fetchUriForClientUUID(uuid);
            } else if (IEHRCompositionEntry.class.isAssignableFrom(modelType)) {
                uri = db.ehrCompositionEntryDAO().fetchUriForClientUUID(uuid);
            } else {
                uri = null;
            }
            // Empty while the row still holds its local uri.
            return uri != null && IModel.Helpers.isPersistentURI(uri) ? uri : null;
        }).subscribeOn(scheduler);
    }

    /**
     * Every object still known only by its local uri gets its create task back if it lost it.
     */
    @Override
    public Completable reconstructMissingOutboundCreateTasks(Uri medicalBusinessUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // queueTask leaves objects with a queued task alone, so only missing create tasks come
            // back.
            for (PatientAccountEntity entity : db.patientAccountDAO().fetchForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreatePatientAccountSynchronizer.NAME);
            }
            for (PatientEncounterEntity entity : db.patientEncounterDAO().fetchForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreatePatientEncounterSynchronizer.NAME);
            }
            for (PatientAppointmentEntity entity : db.patientAppointmentDAO().fetchForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreatePatientAppointmentSynchronizer.NAME);
            }
            for (PatientEncounterLocationTransferEntity entity : db.patientEncounterLocationTransferDAO().fetchForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreatePatientEncounterLocationTransferSynchronizer.NAME);
            }
            // Photos get only their create task back, not their content task.
            for (PatientPhotoEntity entity : db.patientPhotoDAO().fetchForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreatePatientPhotoSynchronizer.NAME);
            }
            for (PatientAccountDocumentEntity entity : db.patientAccountDocumentDAO().fetchForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreatePatientAccountDocumentSynchronizer.NAME);
            }
            for (InvoiceEntity entity : db.invoiceDAO().fetchForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreateInvoiceSynchronizer.NAME);
            }
            for (PrescriptionEntity entity : db.prescriptionDAO().fetchForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreatePrescriptionSynchronizer.NAME);
            }
            for (EHRCompositionEntryEntity entity : db.ehrCompositionEntryDAO().fetchContentEntriesForMedicalBusinessHavingLocalURI(medicalBusinessUri)) {
                queueTask(medicalBusinessUri, entity.uri, CreateEHRCompositionEntrySynchronizer.NAME);
            }
        })).subscribeOn(scheduler);
    }

    // The lists below are of one business; with a user given, of the accounts that user is the
    // principal participant for.

    @Override
    public Single<List<IPatientAccount>> fetchPatientAccountsRecentlySeen(Uri medicalBusinessUri, Uri activeUserUri, boolean activeAccountsOnly, int start, int pageSize) {
        // With activeAccountsOnly, inactive accounts are dropped after paging.
        return Single.fromCallable(() -> toAccountModels(activeUserUri != null
                ? db.patientAccountDAO().pageRecentlySeenForPrincipalMedicalParticipant(medicalBusinessUri, activeUserUri, start, pageSize)
                : db.patientAccountDAO().pageRecentlySeen(medicalBusinessUri, start, pageSize), activeAccountsOnly)).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> countPatientAccountsRecentlySeen(Uri medicalBusinessUri, Uri activeUserUri) {
        return Single.fromCallable(() -> zeroIfNull(activeUserUri != null
                ? db.patientAccountDAO().countRecentlySeenForPrincipalMedicalParticipant(medicalBusinessUri, activeUserUri)
                : db.patientAccountDAO().countRecentlySeen(medicalBusinessUri))).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IPatientAccount>> fetchPatientAccountsWithActiveEncounters(Uri medicalBusinessUri, Uri activeUserUri, boolean excludeOrphanedNurseTransfers,
                                                                                boolean includeDischarged, boolean activeAccountsOnly, int start, int pageSize) {
        return Single.fromCallable(() -> toAccountModels(activeUserUri != null
                ? db.patientAccountDAO().pageWithActiveEncountersForPrincipalMedicalParticipant(medicalBusinessUri, activeUserUri, start, pageSize)
                : db.patientAccountDAO().pageWithActiveEncounters(medicalBusinessUri, start, pageSize), activeAccountsOnly)).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> countPatientAccountsWithActiveEncounters(Uri medicalBusinessUri, Uri activeUserUri, boolean excludeOrphanedNurseTransfers, boolean includeDischarged) {
        return Single.fromCallable(() -> zeroIfNull(activeUserUri != null
                ? db.patientAccountDAO().countWithActiveEncountersForPrincipalMedicalParticipant(medicalBusinessUri, activeUserUri)
                : db.patientAccountDAO().countWithActiveEncounters(medicalBusinessUri))).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IPatientAccount>> fetchPatientAccountsWithUpcomingAppointments(Uri medicalBusinessUri, Uri activeUserUri, boolean excludeTodaysAppointments, int start, int pageSize) {
        // false: every account on the page is kept.
        return Single.fromCallable(() -> toAccountModels(activeUserUri != null
                ? db.patientAccountDAO().pageWithUpcomingAppointmentForPrincipalMedicalParticipantOrderByEarliestAppointmentScheduledStartTime(medicalBusinessUri, activeUserUri, start, pageSize)
                : db.patientAccountDAO().pageWithUpcomingAppointmentOrderByEarliestAppointmentScheduledStartTime(medicalBusinessUri, start, pageSize), false))
                     .subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> countPatientAccountsWithUpcomingAppointments(Uri medicalBusinessUri, Uri activeUserUri) {
        return Single.fromCallable(() -> zeroIfNull(activeUserUri != null
                ? db.patientAccountDAO().countWithUpcomingAppointmentForPrincipalMedicalParticipant(medicalBusinessUri, activeUserUri)
                : db.patientAccountDAO().countWithUpcomingAppointment(medicalBusinessUri))).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> countPatientAccountsWithAppointmentsTodayOnly(Uri medicalBusinessUri, Uri activeUserUri) {
        return Single.fromCallable(() -> {
            // Today runs from local midnight to one millisecond before the next midnight.
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            final Date start = calendar.getTime();
            // Adds a calendar day rather than 24 hours, so the end stays at midnight across
            // daylight saving changes.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            final Date end = new Date(calendar.getTimeInMillis() - 1);
            return activeUserUri != null
                    ? db.patientAccountDAO().countWithAppointmentScheduledTimeBetweenForPrincipalMedicalParticipant(medicalBusinessUri, start, end, activeUserUri)
                    : db.patientAccountDAO().countWithAppointmentScheduledTimeBetween(medicalBusinessUri, start, end);
        }).subscribeOn(scheduler);
    }

    private List<IPatientAccount> toAccountModels(List<PatientAccountEntity> entities, boolean activeAccountsOnly) {
        final List<IPatientAccount> accounts = new ArrayList<>(entities.size());
        for (PatientAccountEntity entity : entities) {
            if (!activeAccountsOnly || !Boolean.FALSE.equals(entity.active)) {
                accounts.add(toModel(entity));
            }
        }
        return accounts;
    }

    private static int zeroIfNull(Integer count) {
        return count != null ? count : 0;
    }

    /**
     * Encounters, appointments, prescriptions, EHR entries and presets name an employee row; the
     * signed-in user gets one in their business the first time they write one of these.
     */
    private void ensureEmployee(Uri employeeUri) {
        // Does nothing for a null uri, a known employee, or anyone but the signed-in user.
        if (employeeUri == null || db.employeeDAO().existsForUri(employeeUri) || !employeeUri.equals(app.getAuthenticatedUserUri())) {
            return;
        }
        final IPerson user = app.getAuthenticatedUser();
        final IMedicalBusiness medicalBusiness = app.getAuthenticatedUserMedicalBusiness();
        // The employee row goes in the user's business, or with a null business when the user has
        // none.
        db.employeeDAO().insert(toEntity(user, medicalBusiness != null ? medicalBusiness.getURI() : null));
        if (user.getRoles() != null) {
            for (IPerson.Role role : user.getRoles()) {
                // Role rows carry no business, matching how roleEntity is called elsewhere.
                db.employeeRoleDAO().upsert(roleEntity(user.getURI(), null, role.compactUri));
            }
        }
    }

    //endregion

    //region Location transfers

    @Override
    public Maybe<IPatientEncounterLocationTransfer> fetchPatientEncounterLocationTransfer(Uri patientEncounterLocationTransferUri) {
        return Maybe.fromCallable(() -> {
            // No row gives an empty Maybe.
            final PatientEncounterLocationTransferEntity entity = db.patientEncounterLocationTransferDAO().fetchForUri(patientEncounterLocationTransferUri);
            return entity != null ? (IPatientEncounterLocationTransfer) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    /**
     * Callers pass the encounter the patient is transferred in; it moves to the transfer's
     * destination and the transfer is queued for the server.
     */
    @Override
    public Single<IPatientEncounterLocationTransfer> transferPatient(Uri patientEncounterUri, IPatientEncounterLocationTransfer patientEncounterLocationTransfer) {
        return Single.fromCallable(() -> {
            final IPatientEncounterLocationTransfer.Default transfer = IPatientEncounterLocationTransfer.Default.CopyHelpers.copyOf(patientEncounterLocationTransfer);
            assignLocalUri(transfer);
            // A missing transfer date becomes now.
            if (transfer.getTransferDate() == null) {
                transfer.setTransferDate(new Date());
            }
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(patientEncounterUri);
            transfer.setEncounter(encounter);
            db.runInTransaction(() -> {
                // writeTransfer also moves the encounter and returns it, giving the business for
                // the task.
                final PatientEncounterEntity encounterEntity = writeTransfer(patientEncounterUri, transfer);
                queueTask(encounterEntity.medicalbusiness_uri, transfer.getURI(), CreatePatientEncounterLocationTransferSynchronizer.NAME);
            });
            return (IPatientEncounterLocationTransfer) transfer;
        }).subscribeOn(scheduler);
    }

    /**
     * Callers pass the encounter the transfer belongs to.
     */
    @Override
    public Completable storePatientEncounterLocationTransfer(Uri patientEncounterUri, IPatientEncounterLocationTransfer patientEncounterLocationTransfer) {
        // Writes the transfer and moves the encounter, queueing no task.
        return Completable.fromAction(() -> db.runInTransaction(() -> writeTransfer(patientEncounterUri, patientEncounterLocationTransfer)))
                          .subscribeOn(scheduler);
    }

    private PatientEncounterEntity writeTransfer(Uri patientEncounterUri, IPatientEncounterLocationTransfer transfer) {
        final PatientEncounterLocationTransferEntity entity = new PatientEncounterLocationTransferEntity();
        entity.uri = transfer.getURI();
        entity.client_uuid = transfer.getClientUUID();
        entity.encounter_uri = patientEncounterUri;
        entity.transferdate = transfer.getTransferDate() != null ? transfer.getTransferDate() : new Date();
        entity.transferreason = transfer.getTransferReason();
        entity.fromdepartment = transfer.getFromDepartment();
        entity.fromlocation1_uri = transfer.getFromLocation1() != null ? transfer.getFromLocation1().toUri() : null;
        entity.fromlocationinfo1 = transfer.getFromLocation1Detail();
        entity.fromlocation2_uri = transfer.getFromLocation2() != null ? transfer.getFromLocation2().toUri() : null;
        entity.fromlocationinfo2 = transfer.getFromLocation2Detail();
        entity.fromlocation3_uri = transfer.getFromLocation3() != null ? transfer.getFromLocation3().toUri() : null;
        entity.fromlocationinfo3 = transfer.getFromLocation3Detail();
        entity.todepartment = transfer.getToDepartment();
        entity.tolocation1_uri = transfer.getToLocation1() != null ? transfer.getToLocation1().toUri() : null;
        entity.tolocationinfo1 = transfer.getToLocation1Detail();
        entity.tolocation2_uri = transfer.getToLocation2() != null ? transfer.getToLocation2().toUri() : null;
        entity.tolocationinfo2 = transfer.getToLocation2Detail();
        entity.tolocation3_uri = transfer.getToLocation3() != null ? transfer.getToLocation3().toUri() : null;
        entity.tolocationinfo3 = transfer.getToLocation3Detail();
        // The encounter must be stored, or the field reads below throw.
        final PatientEncounterEntity encounter = db.patientEncounterDAO().fetchForUri(patientEncounterUri);
        // Only location 1 is checked: a transfer naming a from-location keeps all its own from
        // fields.
        if (entity.fromlocation1_uri == null) {
            // the patient leaves from where the encounter was
            entity.fromdepartment = encounter.department;
            entity.fromlocation1_uri = encounter.location1_uri;
            entity.fromlocationinfo1 = encounter.locationinfo1;
            entity.fromlocation2_uri = encounter.location2_uri;
            entity.fromlocationinfo2 = encounter.locationinfo2;
            entity.fromlocation3_uri = encounter.location3_uri;
            entity.fromlocationinfo3 = encounter.locationinfo3;
        }
        db.patientEncounterLocationTransferDAO().upsert(entity);
        // The encounter takes every destination field, nulls included.
        encounter.department = entity.todepartment;
        encounter.location1_uri = entity.tolocation1_uri;
        encounter.locationinfo1 = entity.tolocationinfo1;
        encounter.location2_uri = entity.tolocation2_uri;
        encounter.locationinfo2 = entity.tolocationinfo2;
        encounter.location3_uri = entity.tolocation3_uri;
        encounter.locationinfo3 = entity.tolocationinfo3;
        db.patientEncounterDAO().update(encounter);
        return encounter;
    }

    private static IPatientEncounterLocationTransfer.Default toModel(PatientEncounterLocationTransferEntity entity) {
        final IPatientEncounterLocationTransfer.Default transfer = new IPatientEncounterLocationTransfer.Default();
        transfer.setURI(entity.uri);
        transfer.setClientUUID(entity.client_uuid);
        transfer.setTransferDate(entity.transferdate);
        transfer.setTransferReason(entity.transferreason);
        transfer.setFromDepartment(entity.fromdepartment);
        transfer.setFromLocation1(entity.fromlocation1_uri != null ? EncounterLocation.fromUri(entity.fromlocation1_uri) : null);
        transfer.setFromLocation1Detail(entity.fromlocationinfo1);
        transfer.setFromLocation2(entity.fromlocation2_uri != null ? EncounterLocation.fromUri(entity.fromlocation2_uri) : null);
        transfer.setFromLocation2Detail(entity.fromlocationinfo2);
        transfer.setFromLocation3(entity.fromlocation3_uri != null ? EncounterLocation.fromUri(entity.fromlocation3_uri) : null);
        transfer.setFromLocation3Detail(entity.fromlocationinfo3);
        transfer.setToDepartment(entity.todepartment);
        transfer.setToLocation1(entity.tolocation1_uri != null ? EncounterLocation.fromUri(entity.tolocation1_uri) : null);
        transfer.setToLocation1Detail(entity.tolocationinfo1);
        transfer.setToLocation2(entity.tolocation2_uri != null ? EncounterLocation.fromUri(entity.tolocation2_uri) : null);
        transfer.setToLocation2Detail(entity.tolocationinfo2);
        transfer.setToLocation3(entity.tolocation3_uri != null ? EncounterLocation.fromUri(entity.tolocation3_uri) : null);
        transfer.setToLocation3Detail(entity.tolocationinfo3);
        final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
        encounter.setURI(entity.encounter_uri);
        transfer.setEncounter(encounter);
        return transfer;
    }

    //endregion

    //region Document gallery

    @Override
    public Completable storeGalleryAssets(Uri medicalBusinessUri, List<? extends IGalleryAsset> galleryAssets) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            for (IGalleryAsset asset : galleryAssets) {
                final DocumentGalleryAssetEntity entity = new DocumentGalleryAssetEntity();
                entity.uri = asset.getURI();
                // A missing ETag is stored as an empty string.
                entity.etag = Utils.defaultString(asset.getETag(), "");
                entity.medicalbusiness_uri = medicalBusinessUri;
                entity.type = asset.getType();
                entity.alloweddocumenttype_uri = asset.getAllowedDocumentTypeUri();
                entity.name = asset.getName();
                entity.description = asset.getDescription();
                entity.sequence = asset.getSequence();
                entity.mediatype = asset.getMediaType();
                entity.contenturi = asset.getContentURL();
                entity.active = asset.isActive();
                entity.createdate = asset.getDateCreated();
                entity.publishdate = asset.getDatePublished();
                entity.lastupdatedate = asset.getDateModified();
                // Languages are joined with commas; toModel splits them back on commas.
                entity.availablelanguages = asset.getAvailableLanguages() != null ? Utils.join(asset.getAvailableLanguages(), ",") : null;
                db.documentGalleryAssetDAO().upsert(entity);
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Maybe<IGalleryAsset> fetchGalleryAsset(Uri galleryAssetUri) {
        return Maybe.fromCallable(() -> {
            // No row gives an empty Maybe.
            final DocumentGalleryAssetEntity entity = db.documentGalleryAssetDAO().fetchForUri(galleryAssetUri);
            return entity != null ? (IGalleryAsset) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IGalleryAsset>> fetchAllGalleryAssetsForSynchronization(Uri medicalBusinessUri) {
        return Single.fromCallable(() -> toGalleryAssetModels(db.documentGalleryAssetDAO().fetchForMedicalBusiness(medicalBusinessUri)))
                     .subscribeOn(scheduler);
    }

    /**
     * Callers pass the document type the assets may be used for and whether inactive assets are
     * wanted; only the unfiltered list can include them.
     */
    @Override
    public Single<List<IGalleryAsset>> fetchGalleryAssets(Uri medicalBusinessUri, Uri documentTypeUri, IGalleryAsset.Type galleryAssetType, String searchQuery,
                                                          boolean includeInactive, int start, int pageSize) {
        return Single.fromCallable(() -> {
            // Trimmed and lower-cased; a blank query means no search.
            final String search = Utils.isBlank(searchQuery) ? null : searchQuery.trim().toLowerCase();
            final DocumentGalleryAssetDAO dao = db.documentGalleryAssetDAO();
            final List<DocumentGalleryAssetEntity> entities;
            // Filters are applied from most to least specific: document type, then asset type,
            // then search.
            if (documentTypeUri != null) {
                if (galleryAssetType != null) {
                    entities = search != null
                            ? dao.pageActiveForDocumentTypeAndAssetTypeAndSearchTermLike(medicalBusinessUri, documentTypeUri, galleryAssetType, search, start, pageSize)
                            : dao.pageActiveForDocumentTypeAndAssetType(medicalBusinessUri, documentTypeUri, galleryAssetType, start, pageSize);
                } else {
                    entities = search != null
                            ? dao.pageActiveForDocumentTypeAndSearchTermLike(medicalBusinessUri, documentTypeUri, search, start, pageSize)
                            : dao.pageActiveForDocumentType(medicalBusinessUri, documentTypeUri, start, pageSize);
                }
            } else if (galleryAssetType != null) {
                entities = search != null
                        ? dao.pageActiveForAssetTypeAndSearchTermLike(medicalBusinessUri, galleryAssetType, search, start, pageSize)
                        : dao.pageActiveForAssetType(medicalBusinessUri, galleryAssetType, start, pageSize);
            } else if (search != null) {
                entities = dao.pageActiveForSearchTermLike(medicalBusinessUri, search, start, pageSize);
            } else {
                entities = includeInactive ? dao.pageAll(medicalBusinessUri, start, pageSize) : dao.pageActive(medicalBusinessUri, start, pageSize);
            }
            return toGalleryAssetModels(entities);
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> fetchGalleryAssetsCount(Uri medicalBusinessUri, Uri documentTypeUri, IGalleryAsset.Type galleryAssetType, final String searchQuery,
                                                   boolean includeInactive) {
        // Same branching as fetchGalleryAssets, so counts match the pages.
        return Single.fromCallable(() -> {
            final String search = Utils.isBlank(searchQuery) ? null : searchQuery.trim().toLowerCase();
            final DocumentGalleryAssetDAO dao = db.documentGalleryAssetDAO();
            if (documentTypeUri != null) {
                if (galleryAssetType != null) {
                    return search != null
                            ? dao.countActiveForDocumentTypeAndAssetTypeAndSearchTermLike(medicalBusinessUri, documentTypeUri, galleryAssetType, search)
                            : dao.countActiveForDocumentTypeAndAssetType(medicalBusinessUri, documentTypeUri, galleryAssetType);
                }
                return search != null
                        ? dao.countActiveForDocumentTypeAndSearchTermLike(medicalBusinessUri, documentTypeUri, search)
                        : dao.countActiveForDocumentType(medicalBusinessUri, documentTypeUri);
            }
            if (galleryAssetType != null) {
                return search != null
                        ? dao.countActiveForAssetTypeAndSearchTermLike(medicalBusinessUri, galleryAssetType, search)
                        : dao.countActiveForAssetType(medicalBusinessUri, galleryAssetType);
            }
            if (search != null) {
                return dao.countActiveForSearchTermLike(medicalBusinessUri, search);
            }
            return includeInactive ? dao.countAll(medicalBusinessUri) : dao.countActive(medicalBusinessUri);
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable deactivateGalleryAsset(Uri galleryAssetUri) {
        return Completable.fromAction(() -> db.documentGalleryAssetDAO().deactivateAsset(galleryAssetUri)).subscribeOn(scheduler);
    }

    /**
     * Callers pass the ETag of the downloaded content last.
     */
    @Override
    public Completable storeGalleryAssetContent(Uri galleryAssetUri, String language, File fileCopyAtDestinationPath, String eTag) {
        return Completable.fromAction(() -> {
            final DocumentGalleryAssetContentEntity entity = new DocumentGalleryAssetContentEntity();
            entity.documentgalleryassets_uri = galleryAssetUri;
            // A null language is stored as DEFAULT.
            entity.language = Utils.defaultString(language, "DEFAULT");
            entity.etag = Utils.defaultString(eTag, "");
            entity.contentfile = fileCopyAtDestinationPath;
            db.documentGalleryAssetContentDAO().upsert(entity);
        }).subscribeOn(scheduler);
    }

    @Override
    public Maybe<String> fetchGalleryAssetContentETag(Uri galleryAssetUri, String language) {
        return Maybe.fromCallable(() -> db.documentGalleryAssetContentDAO().fetchETag(galleryAssetUri, language)).subscribeOn(scheduler);
    }

    @Override
    public Maybe<File> fetchGalleryAssetContentFile(Uri galleryAssetUri, String language) {
        return Maybe.fromCallable(() -> db.documentGalleryAssetContentDAO().fetchContentFile(galleryAssetUri, language)).subscribeOn(scheduler);
    }

    @Override
    public Completable removeGalleryAssetContent(Uri galleryAssetUri, String language) {
        return Completable.fromAction(() -> {
            // The row is deleted first, then its file; no transaction is used.
            final DocumentGalleryAssetContentEntity entity = db.documentGalleryAssetContentDAO().fetchForAssetUriAndLanguage(galleryAssetUri, language);
            if (entity != null) {
                db.documentGalleryAssetContentDAO().delete(entity);
                if (entity.contentfile != null) {
                    entity.contentfile.delete();
                }
            }
        }).subscribeOn(scheduler);
    }

    /**
     * The document's content is the processed asset's file.
     */
    @Override
    public Single<IPatientAccountDocument> addPatientEncounterDocumentFromGalleryAsset(Uri patientEncounterUri, IPatientAccountDocument patientAccountDocument,
                                                                                       IGalleryAsset processedGalleryAsset) {
        // Creates the document with the processed asset's file as its content.
        return addPatientEncounterDocument(patientEncounterUri, patientAccountDocument, processedGalleryAsset.getFile());
    }

    private List<IGalleryAsset> toGalleryAssetModels(List<DocumentGalleryAssetEntity> entities) {
        final List<IGalleryAsset> assets = new ArrayList<>(entities.size());
        for (DocumentGalleryAssetEntity entity : entities) {
            assets.add(toModel(entity));
        }
        return assets;
    }

    private IGalleryAsset.Default toModel(DocumentGalleryAssetEntity entity) {
        final IGalleryAsset.Default asset = new IGalleryAsset.Default();
        asset.setURI(entity.uri);
        asset.setETag(entity.etag);
        asset.setType(entity.type);
        asset.setAllowedDocumentTypeUri(entity.alloweddocumenttype_uri);
        asset.setName(entity.name);
        asset.setDescription(entity.description);
        asset.setSequence(entity.sequence);
        asset.setMediaType(entity.mediatype);
        asset.setContentURL(entity.contenturi);
        asset.setActive(entity.active);
        asset.setDateCreated(entity.createdate);
        asset.setDatePublished(entity.publishdate);
        asset.setDateModified(entity.lastupdatedate);
        // split keeps the stored order.
        asset.setAvailableLanguages(entity.availablelanguages != null
                ? new ArrayList<>(Arrays.asList(entity.availablelanguages.split(","))) : null);
        // the downloaded content of the asset's default language, if any
        asset.setFile(db.documentGalleryAssetContentDAO().fetchContentFile(entity.uri, null));
        return asset;
    }

    //endregion

    //region Histories and date windows

    // Callers pass a first day and a number of days, as the server takes them: the window runs
    // from the first day (today when none is given) up to the end of its last day.

    private static Date windowStart(Date fromDate) {
        // A null first day means the start of today.
        return fromDate != null ? fromDate : Utils.getBeginningOfToday();
    }

    private static Date windowEnd(Date fromDate, int numberOfDays) {
        // A first day at midnight with 1 day ends one millisecond before the next midnight; 7 days
        // end just before the eighth midnight.
        return new Date(Utils.addDaysTo(windowStart(fromDate), numberOfDays).getTime() - 1);
    }

    /**
     * Callers pass the business and the patient. The account's active encounter is part of the
     * history only with includeDischarged.
     */
    @Override
    public Single<List<IPatientEncounter>> fetchPatientEncounters(Uri medicalBusinessUri, Uri patientUri, boolean includeDischarged, int start, int pageSize) {
        // With includeDischarged the active encounter is included.
        return Single.fromCallable(() -> toEncounterModels(includeDischarged
                ? db.patientEncounterDAO().pageForPatientIncludeActive(medicalBusinessUri, patientUri, start, pageSize)
                : db.patientEncounterDAO().pageForPatient(medicalBusinessUri, patientUri, start, pageSize))).subscribeOn(scheduler);
    }

    /**
     * Callers pass the patient account.
     */
    @Override
    public Single<List<IPatientEncounter>> fetchPatientEncounters(Uri patientAccountUri, boolean includeDischarged, int start, int pageSize) {
        return Single.fromCallable(() -> toEncounterModels(includeDischarged
                ? db.patientEncounterDAO().pageForPatientAccountIncludeActive(patientAccountUri, start, pageSize)
                : db.patientEncounterDAO().pageForPatientAccount(patientAccountUri, start, pageSize))).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> fetchPatientEncounterCount(Uri medicalBusinessUri, Uri patientUri, boolean includeDischarged) {
        return Single.fromCallable(() -> zeroIfNull(includeDischarged
                ? db.patientEncounterDAO().countForPatientIncludeActive(medicalBusinessUri, patientUri)
                : db.patientEncounterDAO().countForPatient(medicalBusinessUri, patientUri))).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> fetchPatientEncounterCount(Uri patientAccountUri, boolean includeDischarged) {
        return Single.fromCallable(() -> zeroIfNull(includeDischarged
                ? db.patientEncounterDAO().countForPatientAccountIncludeActive(patientAccountUri)
                : db.patientEncounterDAO().countForPatientAccount(patientAccountUri))).subscribeOn(scheduler);
    }

    /**
     * The business's encounters begun in the window, with their EHR entries and invoices when
     * asked for.
     */
    @Override
    public Single<List<IPatientEncounter>> findAllPatientEncounters(Uri medicalBusinessUri, Date fromDate, int numberOfDays, boolean includeEHR,
                                                                    boolean includeInvoices, int start, int pageSize) {
        return Single.fromCallable(() -> {
            final List<IPatientEncounter> encounters = new ArrayList<>();
            for (PatientEncounterEntity entity : db.patientEncounterDAO().pageForStartTimeBetweenOrderByStartTime(
                    medicalBusinessUri, windowStart(fromDate), windowEnd(fromDate, numberOfDays), start, pageSize)) {
                final IPatientEncounter.Default encounter = toModel(entity);
                if (includeEHR) {
                    final List<IEHRCompositionEntry.Default> entries = new ArrayList<>();
                    // One entry query per encounter.
                    for (EHRCompositionEntryEntity entry : db.ehrCompositionEntryDAO().fetchForEncounter(entity.uri)) {
                        entries.add(toModel(entry));
                    }
                    encounter.setEHREntries(entries);
                }
                if (includeInvoices) {
                    final List<IInvoice.Default> invoices = new ArrayList<>();
                    for (InvoiceEntity invoice : db.invoiceDAO().fetchForEncounter(entity.uri)) {
                        invoices.add(toModel(invoice, null));
                    }
                    encounter.setInvoices(invoices);
                }
                encounters.add(encounter);
            }
            return encounters;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> countAllPatientEncounters(Uri medicalBusinessUri, Date fromDate, int numberOfDays) {
        return Single.fromCallable(() -> zeroIfNull(db.patientEncounterDAO().countForStartTimeBetween(
                medicalBusinessUri, windowStart(fromDate), windowEnd(fromDate, numberOfDays)))).subscribeOn(scheduler);
    }

    /**
     * Callers pass the principal participant whose appointments are wanted (null for all of the
     * business) and whether only open ones are.
     */
    @Override
    public Single<List<IScheduledPatientEncounter>> findAllPatientAppointments(Uri medicalBusinessUri, Uri principalParticipantUri, Date fromDate, int numberOfDays,
                                                                               boolean openAppointmentsOnly, int start, int pageSize) {
        return Single.fromCallable(() -> {
            final Date from = windowStart(fromDate);
            final Date to = windowEnd(fromDate, numberOfDays);
            final List<PatientAppointmentEntity> entities;
            // A principal participant narrows the list; openAppointmentsOnly keeps scheduled ones.
            if (principalParticipantUri != null) {
                entities = openAppointmentsOnly
                        ? db.patientAppointmentDAO().fetchForPrincipalParticipantAndScheduledTimeBetweenWithScheduledStatus(medicalBusinessUri, principalParticipantUri, from, to, start, pageSize)
                        : db.patientAppointmentDAO().fetchForPrincipalParticipantAndScheduledTimeBetween(medicalBusinessUri, principalParticipantUri, from, to, start, pageSize);
            } else {
                entities = openAppointmentsOnly
                        ? db.patientAppointmentDAO().fetchForScheduledTimeBetweenWithScheduledStatus(medicalBusinessUri, from, to, start, pageSize)
                        : db.patientAppointmentDAO().fetchForScheduledTimeBetween(medicalBusinessUri, from, to, start, pageSize);
            }
            final List<IScheduledPatientEncounter> appointments = new ArrayList<>(entities.size());
            for (PatientAppointmentEntity entity : entities) {
                appointments.add(toModel(entity));
            }
            return appointments;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> countAllPatientAppointments(Uri medicalBusinessUri, Uri principalParticipantUri, Date fromDate, int numberOfDays, boolean openAppointmentsOnly) {
        return Single.fromCallable(() -> {
            final Date from = windowStart(fromDate);
            final Date to = windowEnd(fromDate, numberOfDays);
            if (principalParticipantUri != null) {
                return zeroIfNull(openAppointmentsOnly
                        ? db.patientAppointmentDAO().countForPrincipalParticipantAndScheduledTimeBetweenWithScheduledStatus(medicalBusinessUri, principalParticipantUri, from, to)
                        : db.patientAppointmentDAO().countForPrincipalParticipantAndScheduledTimeBetween(medicalBusinessUri, principalParticipantUri, from, to));
            }
            return zeroIfNull(openAppointmentsOnly
                    ? db.patientAppointmentDAO().countForScheduledTimeBetweenWithScheduledStatus(medicalBusinessUri, from, to)
                    : db.patientAppointmentDAO().countForScheduledTimeBetween(medicalBusinessUri, from, to));
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IInvoice>> findAllInvoices(Uri medicalBusinessUri, Date fromDate, int numberOfDays, int start, int pageSize) {
        return Single.fromCallable(() -> {
            final List<IInvoice> invoices = new ArrayList<>();
            // Invoices dated in the window or with a payment in it.
            for (InvoiceEntity entity : db.invoiceDAO().fetchForInvoiceDateOrPaymentDateBetween(
                    medicalBusinessUri, windowStart(fromDate), windowEnd(fromDate, numberOfDays), start, pageSize)) {
                invoices.add(toModel(entity, null));
            }
            return invoices;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> countAllInvoices(Uri medicalBusinessUri, Date fromDate, int numberOfDays) {
        return Single.fromCallable(() -> zeroIfNull(db.invoiceDAO().countForInvoiceDateOrPaymentDateBetween(
                medicalBusinessUri, windowStart(fromDate), windowEnd(fromDate, numberOfDays)))).subscribeOn(scheduler);
    }

    /**
     * An empty or missing method list means every method.
     */
    @Override
    public Single<List<IInvoice.PaymentReceived>> findAllInvoicePayments(Uri medicalBusinessUri, Date fromDate, int numberOfDays,
                                                                       Collection<IInvoice.PaymentReceived.PaymentMethod> filterPaymentMethods, int start, int pageSize) {
        return Single.fromCallable(() -> {
            final Date from = windowStart(fromDate);
            final Date to = windowEnd(fromDate, numberOfDays);
            // An empty or null method list uses the query without a method filter.
            final List<InvoicePaymentEntity> entities = filterPaymentMethods == null || filterPaymentMethods.isEmpty()
                    ? db.invoicePaymentDAO().fetchForPaymentDateBetween(medicalBusinessUri, from, to, start, pageSize)
                    : db.invoicePaymentDAO().fetchForPaymentDateBetweenAndPaymentMethodIn(medicalBusinessUri, from, to, paymentMethodUris(filterPaymentMethods), start, pageSize);
            final List<IInvoice.PaymentReceived> payments = new ArrayList<>(entities.size());
            for (InvoicePaymentEntity entity : entities) {
                // The invoice is read only for its currency; a missing invoice gives an amount
                // without currency.
                final InvoiceEntity invoiceEntity = db.invoiceDAO().fetchForUri(entity.invoice_uri);
                final IInvoice.Default invoice = new IInvoice.Default();
                invoice.setURI(entity.invoice_uri);
                // The payment hangs off a stub invoice with only its uri.
                final IInvoice.Default.PaymentReceived payment = new IInvoice.Default.PaymentReceived(invoice);
                payment.setPaymentNo(entity.paymentno);
                payment.setPaymentDate(entity.paymentdate);
                payment.setPaymentMethod(entity.paymentmethod_uri != null ? IInvoice.PaymentReceived.PaymentMethod.fromUri(entity.paymentmethod_uri) : null);
                payment.setPaymentId(entity.paymentid);
                payment.setAmount(amount(entity.amount, invoiceEntity != null ? invoiceEntity.currency : null));
                payment.setConfirmationNumber(entity.confirmationnumber);
                payments.add(payment);
            }
            return payments;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Integer> countAllInvoicePayments(Uri medicalBusinessUri, Date fromDate, int numberOfDays,
                                                   Collection<IInvoice.PaymentReceived.PaymentMethod> filterPaymentMethods) {
        return Single.fromCallable(() -> {
            final Date from = windowStart(fromDate);
            final Date to = windowEnd(fromDate, numberOfDays);
            return zeroIfNull(filterPaymentMethods == null || filterPaymentMethods.isEmpty()
                    ? db.invoicePaymentDAO().countForPaymentDateBetween(medicalBusinessUri, from, to)
                    : db.invoicePaymentDAO().countForPaymentDateBetweenAndPaymentMethodIn(medicalBusinessUri, from, to, paymentMethodUris(filterPaymentMethods)));
        }).subscribeOn(scheduler);
    }

    private static List<Uri> paymentMethodUris(Collection<IInvoice.PaymentReceived.PaymentMethod> paymentMethods) {
        final List<Uri> uris = new ArrayList<>(paymentMethods.size());
        for (IInvoice.PaymentReceived.PaymentMethod paymentMethod : paymentMethods) {
            uris.add(paymentMethod.toUri());
        }
        return uris;
    }

    private static List<IPatientEncounter> toEncounterModels(List<PatientEncounterEntity> entities) {
        final List<IPatientEncounter> encounters = new ArrayList<>(entities.size());
        for (PatientEncounterEntity entity : entities) {
            encounters.add(toModel(entity));
        }
        return encounters;
    }

    //endregion

    //region Employees and related persons

    // An employee's roles are rows of employeeroles under the role's compact name; a person
    // related to the signed-in user is a row under the relationship's property.

    /**
     * Replaces the persons the user is related to this way with the given ones.
     */
    @Override
    public Completable storeRelatedEmployees(Uri userUri, List<? extends IPerson> employees, IPerson.RelationshipType relationshipType) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Every role row of this relationship is removed before the given persons are written.
            for (EmployeeRoleEntity role : db.employeeRoleDAO().fetchAll()) {
                if (relationshipType.property.equals(role.role)) {
                    db.employeeRoleDAO().delete(role);
                }
            }
            final IMedicalBusiness userMedicalBusiness = app.getAuthenticatedUserMedicalBusiness();
            for (IPerson employee : employees) {
                final IMedicalBusiness medicalBusiness = employee.getMedicalBusiness();
                // The employee's own business, else the signed-in user's.
                final Uri medicalBusinessUri = medicalBusiness != null ? medicalBusiness.getURI()
                        : userMedicalBusiness != null ? userMedicalBusiness.getURI() : null;
                db.employeeDAO().upsert(toEntity(employee, medicalBusinessUri));
                if (employee.getRoles() != null) {
                    for (IPerson.Role role : employee.getRoles()) {
                        db.employeeRoleDAO().upsert(roleEntity(employee.getURI(), null, role.compactUri));
                    }
                }
                // The relationship itself is one more role row for the employee.
                db.employeeRoleDAO().upsert(roleEntity(employee.getURI(), null, relationshipType.property));
            }
        })).subscribeOn(scheduler);
    }

    @Override
    public Single<List<IPerson>> fetchRelatedPersons(IPerson.RelationshipType relationshipType) {
        return Single.fromCallable(() -> {
            final List<IPerson> persons = new ArrayList<>();
            // Employees holding the relationship as a role row.
            for (EmployeeEntity entity : fetchEmployeesWithRole(relationshipType.property)) {
                persons.add(toModel(entity));
            }
            return persons;
        }).subscribeOn(scheduler);
    }

    /**
     * The prescribers of the business whom the signed-in user assists.
     */
    @Override
    public Single<List<IPrescriber>> fetchPrescribers(Uri medicalBusinessUri) {
        return Single.fromCallable(() -> {
            final List<IPrescriber> prescribers = new ArrayList<>();
            // Employees with the prescriber assistant relationship, kept for this business only.
            for (EmployeeEntity entity : fetchEmployeesWithRole(IPerson.RelationshipType.PrescriberAssistant.property)) {
                if (medicalBusinessUri.equals(entity.medicalbusiness_uri)) {
                    prescribers.add(toModel(entity));
                }
            }
            return prescribers;
        }).subscribeOn(scheduler);
    }

    /**
     * Callers pass the business and whether to leave out the signed-in user.
     */
    @Override
    public Single<List<IPerson>> fetchEmployees(Uri medicalBusinessUri, boolean excludeSelf) {
        return Single.fromCallable(() -> {
            final Uri self = app.getAuthenticatedUserUri();
            final List<IPerson> persons = new ArrayList<>();
            for (EmployeeEntity entity : db.employeeDAO().fetchAll()) {
                // excludeSelf drops the row whose uri equals the signed-in user's.
                if (medicalBusinessUri.equals(entity.medicalbusiness_uri) && !(excludeSelf && entity.uri.equals(self))) {
                    persons.add(toModel(entity));
                }
            }
            return persons;
        }).subscribeOn(scheduler);
    }

    private List<EmployeeEntity> fetchEmployeesWithRole(String role) {
        final List<Uri> uris = new ArrayList<>();
        // Scans every role row in Java, then one IN query; no matches skip the query.
        for (EmployeeRoleEntity roleEntity : db.employeeRoleDAO().fetchAll()) {
            if (role.equals(roleEntity.role)) {
                uris.add(roleEntity.employee_uri);
            }
        }
        return uris.isEmpty() ? Collections.<EmployeeEntity>emptyList() : db.employeeDAO().fetchForUris(uris);
    }

    private static EmployeeRoleEntity roleEntity(Uri employeeUri, Uri medicalBusinessUri, String role) {
        final EmployeeRoleEntity entity = new EmployeeRoleEntity();
        // Key is employee, business and role joined by spaces; with no business, uri E and role R
        // give 'E  R' with two spaces.
        entity.key = employeeUri + " " + (medicalBusinessUri != null ? medicalBusinessUri : "") + " " + role;
        entity.employee_uri = employeeUri;
        entity.medicalbusiness_uri = medicalBusinessUri;
        entity.role = role;
        return entity;
    }

    private static EmployeeEntity toEntity(IPerson person, Uri medicalBusinessUri) {
        final EmployeeEntity entity = new EmployeeEntity();
        entity.uri = person.getURI();
        entity.medicalbusiness_uri = medicalBusinessUri;
        // Given name falls back to the full name, then to an empty string; surname to an empty
        // string.
        entity.givenname = Utils.defaultString(person.getGivenName(), Utils.defaultString(person.getName(), ""));
        entity.surname = Utils.defaultString(person.getFamilyName(), "");
        entity.middlename = person.getAdditionalName();
        entity.honorificprefix = person.getHonorificPrefix();
        entity.honorificsuffix = person.getHonorificSuffix();
        entity.phone = person.getPhone();
        entity.email = person.getEmailAddress();
        // License fields are only filled for prescribers.
        if (person instanceof IPrescriber) {
            entity.licenseno = ((IPrescriber) person).getLicenseNumber();
            entity.licenseexpiration = ((IPrescriber) person).getLicenseExpiration();
        }
        return entity;
    }

    private IPrescriber.Default toModel(EmployeeEntity entity) {
        // Always an IPrescriber, its license fields possibly null.
        final IPrescriber.Default person = new IPrescriber.Default();
        person.setURI(entity.uri);
        person.setGivenName(entity.givenname);
        person.setFamilyName(entity.surname);
        person.setAdditionalName(entity.middlename);
        person.setHonorificPrefix(entity.honorificprefix);
        person.setHonorificSuffix(entity.honorificsuffix);
        person.setPhone(entity.phone);
        person.setEmailAddress(entity.email);
        person.setLicenseNumber(entity.licenseno);
        person.setLicenseExpiration(entity.licenseexpiration);
        person.setMedicalBusiness(medicalBusinessWithUri(entity.medicalbusiness_uri));
        final List<IPerson.Role> roles = new ArrayList<>();
        for (String role : db.employeeRoleDAO().fetchForEmployee(entity.uri)) {
            // Role strings that are not known roles, such as relationship rows, are left out.
            final IPerson.Role known = IPerson.Role.fromString(role);
            if (known != null) {
                roles.add(known);
            }
        }
        person.setRoles(roles);
        return person;
    }

    //endregion

    //region Patients and profile photos

    private static final Uri PHOTOTYPE_UNPROCESSED = Uri.parse("http://cyrenix.com/vocab#UnprocessedThumbnail");

    /**
     * Callers pass the business and the patient; the patient's profile is the one of their
     * account in that business.
     */
    @Override
    public Maybe<IPatient> fetchPatient(Uri medicalBusinessUri, Uri patientUri) {
        return Maybe.fromCallable(() -> {
            final PatientEntity entity = db.patientDAO().fetchForUri(patientUri);
            if (entity == null) {
                return null;
            }
            final IPatient.Default patient = new IPatient.Default();
            patient.setURI(entity.uri);
            patient.setClientUUID(entity.client_uuid);
            patient.setAccountURI(entity.account_uri);
            patient.setIdentifiers(readIdentifiers(entity));
            // The profile is found by business and patient here, while an account's toModel finds
            // it by account uri.
            final PatientProfileEntity profile = db.patientProfileDAO().fetchForMedicalBusinessUriAndPatientUri(medicalBusinessUri, patientUri);
            if (profile != null) {
                readProfile(profile, patient);
            }
            return (IPatient) patient;
        }).subscribeOn(scheduler);
    }

    /**
     * Callers pass the patient account. The photo taken locally waits here until the server has
     * made thumbnails of it.
     */
    @Override
    public Maybe<IImage> fetchUnprocessedPatientAccountProfilePhoto(Uri patientAccountUri) {
        return Maybe.fromCallable(() -> {
            // No unprocessed photo gives an empty Maybe.
            final PatientProfilePhotoEntity entity = db.patientProfilePhotoDAO().fetchUnprocessedForPatientAccountUri(patientAccountUri);
            return entity != null ? (IImage) toImage(entity) : null;
        }).subscribeOn(scheduler);
    }

    /**
     * Keeps the new photo as the account's unprocessed one and queues the account's update, which
     * sends it.
     */
    @Override
    public Single<IPatientAccount> updatePatientAccountProfilePhotos(IPatientAccount patientAccount, IImage unprocessedProfilePhoto) {
        return Single.fromCallable(() -> {
            final IPatientAccount.Default account = IPatientAccount.Default.CopyHelpers.copyOf(patientAccount);
            // The returned account carries the photo as its large thumbnail.
            account.setLargeThumbnail(IImage.Default.CopyHelpers.copyOf(unprocessedProfilePhoto));
            db.runInTransaction(() -> {
                final PatientProfilePhotoEntity entity = new PatientProfilePhotoEntity();
                entity.patientaccount_uri = account.getURI();
                entity.phototype_uri = PHOTOTYPE_UNPROCESSED;
                entity.content = unprocessedProfilePhoto.getContentBytes();
                db.patientProfilePhotoDAO().upsert(entity);
                final Uri medicalBusinessUri = db.patientAccountDAO().fetchMedicalBusinessUriForUri(account.getURI());
                // Update task for an account the server has, create task for one still local; an
                // existing task stays.
                queueTask(medicalBusinessUri, account.getURI(),
                          IModel.Helpers.isPersistentURI(account.getURI()) ? UpdatePatientAccountSynchronizer.NAME : CreatePatientAccountSynchronizer.NAME);
            });
            return (IPatientAccount) account;
        }).subscribeOn(scheduler);
    }

    /**
     * The account's thumbnails from the server replace the stored photos, the unprocessed one
     * included.
     */
    @Override
    public Completable storePatientAccountProfilePhotos(IPatientAccount patientAccount) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // All photos of the account go first, the unprocessed one included.
            db.patientProfilePhotoDAO().deleteForPatientAccountUri(patientAccount.getURI());
            for (IImage thumbnail : new IImage[]{patientAccount.getLargeThumbnail(), patientAccount.getMediumThumbnail(), patientAccount.getSmallThumbnail()}) {
                // A thumbnail without type or bytes is skipped.
                if (thumbnail != null && thumbnail.getType() != null && thumbnail.getContentBytes() != null) {
                    final PatientProfilePhotoEntity entity = new PatientProfilePhotoEntity();
                    entity.patientaccount_uri = patientAccount.getURI();
                    entity.phototype_uri = thumbnail.getType();
                    entity.content = thumbnail.getContentBytes();
                    db.patientProfilePhotoDAO().upsert(entity);
                }
            }
        })).subscribeOn(scheduler);
    }

    private static IImage.Default toImage(PatientProfilePhotoEntity entity) {
        final IImage.Default image = new IImage.Default();
        image.setType(entity.phototype_uri);
        // Media type is always image/jpeg.
        image.setMediaType("image/jpeg");
        image.setContentBytes(entity.content);
        return image;
    }

    //endregion

    //region Prescriptions

    // A line's additional regimens are rows numbered by regimencounter from 1, with
    // subregimencounter 0; their subregimens take subregimencounter from 1, and the line's own
    // subregimens are regimen 0. Additional sig instructions are numbered by count from 1.

    @Override
    public Maybe<IPrescription> fetchPrescription(Uri prescriptionUri) {
        return Maybe.fromCallable(() -> {
            final PrescriptionEntity entity = db.prescriptionDAO().fetchForUri(prescriptionUri);
            // No row gives an empty Maybe.
            return entity != null ? (IPrescription) toModel(entity) : null;
        }).subscribeOn(scheduler);
    }

    /**
     * The prescription of the encounter it names is kept under a local uri, its lines too, and
     * queued for the server.
     */
    @Override
    public Single<IPrescription> createPrescription(IPrescription prescription) {
        return Single.fromCallable(() -> {
            final IPrescription.Default created = IPrescription.Default.CopyHelpers.copyOf(prescription);
            assignLocalUri(created);
            // Missing date, status, usage and prescriber get defaults: now, New,
            // PatientInstruction and the signed-in user.
            if (created.getDateWritten() == null) {
                created.setDateWritten(new Date());
            }
            if (created.getStatus() == null) {
                created.setStatus(IPrescription.Status.New);
            }
            if (created.getUsage() == null) {
                created.setUsage(IPrescription.Usage.PatientInstruction);
            }
            if (created.getPrescriberURI() == null) {
                created.setPrescriberURI(app.getAuthenticatedUserUri());
            }
            final IPatientEncounter encounter = created.getEncounter();
            db.runInTransaction(() -> {
                ensureEmployee(created.getPrescriberURI());
                // writePrescription takes business and account from the encounter when it is
                // stored.
                final PrescriptionEntity entity = writePrescription(created, encounter != null ? encounter.getURI() : null);
                queueTask(entity.medicalbusiness_uri, entity.uri, CreatePrescriptionSynchronizer.NAME);
            });
            return (IPrescription) created;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<IPrescription> updatePrescription(IPrescription prescription) {
        return Single.fromCallable(() -> {
            db.runInTransaction(() -> {
                final PrescriptionEntity stored = db.prescriptionDAO().fetchForUri(prescription.getURI());
                // The encounter stays as stored; the model's encounter is not used.
                final PrescriptionEntity entity = writePrescription(prescription, stored != null ? stored.encounter_uri : null);
                queueTask(entity.medicalbusiness_uri, entity.uri, UpdatePrescriptionSynchronizer.NAME);
            });
            return prescription;
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<IPrescription> cancelPrescription(IPrescription prescription) {
        return Single.fromCallable(() -> {
            final IPrescription.Default canceled = IPrescription.Default.CopyHelpers.copyOf(prescription);
            canceled.setStatus(IPrescription.Status.Canceled);
            db.runInTransaction(() -> {
                final PrescriptionEntity entity = db.prescriptionDAO().fetchForUri(canceled.getURI());
                // The prescription must be stored; only its status column changes.
                entity.status_uri = IPrescription.Status.Canceled.toUri();
                db.prescriptionDAO().update(entity);
                queueTask(entity.medicalbusiness_uri, entity.uri, UpdatePrescriptionSynchronizer.NAME);
            });
            return (IPrescription) canceled;
        }).subscribeOn(scheduler);
    }

    /**
     * Callers pass the encounter the prescription was written in.
     */
    @Override
    public Completable storePrescription(IPrescription prescription, Uri patientEncounterUri) {
        return Completable.fromAction(() -> db.runInTransaction(() -> writePrescription(prescription, patientEncounterUri))).subscribeOn(scheduler);
    }

    /**
     * The lines take the server's uris by rewriting them from the server's copy.
     */
    @Override
    public Completable updatePrescriptionAndLineUris(IPrescription oldPrescription, IPrescription newPrescription) {
        return Completable.fromAction(() -> db.runInTransaction(() -> {
            // Read before the uri changes, to keep the encounter.
            final PrescriptionEntity stored = db.prescriptionDAO().fetchForUri(oldPrescription.getURI());
            db.prescriptionDAO().updateUri(newPrescription.getURI(), oldPrescription.getClientUUID(), oldPrescription.getURI());
            // writePrescription finds the row under its new uri and replaces the lines with the
            // server copy's.
            writePrescription(newPrescription, stored != null ? stored.encounter_uri : null);
        })).subscribeOn(scheduler);
    }

    /**
     * Callers pass the business and the prescriber whose lines are counted, and the dates the
     * prescriptions were written between; a missing prescriber or date widens the search.
     */
    @Override
    public Single<? extends List<? extends IMedication>> fetchPrescribedMedicationsWithTimesPrescribed(final Uri medicalBusinessUri, Uri prescriberUri,
                                                                                                    Date writtenFrom, final Date writtenTo) {
        return Single.fromCallable(() -> {
            final PrescriptionLineDAO dao = db.prescriptionLineDAO();
            // A missing bound opens to the epoch or to the largest Date.
            final boolean dated = writtenFrom != null || writtenTo != null;
            final Date from = writtenFrom != null ? writtenFrom : new Date(0);
            final Date to = writtenTo != null ? writtenTo : new Date(Long.MAX_VALUE);
            final List<PrescriptionLineDAO.PrescriptionHistoryMedication> history = prescriberUri != null
                    ? (dated ? dao.fetchPrescriptionHistoryMedicationsForMedicalBusinessPrescriberAndDateRange(medicalBusinessUri, prescriberUri, from, to)
                             : dao.fetchPrescriptionHistoryMedicationsForMedicalBusinessAndPrescriber(medicalBusinessUri, prescriberUri))
                    : (dated ? dao.fetchPrescriptionHistoryMedicationsForMedicalBusinessAndDateRange(medicalBusinessUri, from, to)
                             : dao.fetchPrescriptionHistoryMedicationsForMedicalBusiness(medicalBusinessUri));
            final List<IMedication.Default> medications = new ArrayList<>(history.size());
            for (PrescriptionLineDAO.PrescriptionHistoryMedication item : history) {
                final IMedication.Default medication = new IMedication.Default();
                medication.setMedication(item.medication);
                medication.setMedicationGeneric(item.genericname);
                medication.setDoseForm(item.doseform);
                medication.setDoseFormStandard(item.doseformcode);
                medication.setStrength(item.strength);
                medication.setStrengthValue(item.strengthvalue);
                medication.setStrengthUnit(item.strengthunit);
                medication.setStrengthUnitCode(item.strengthunitcode);
                medication.setNumberOfTimesPrescribed(item.timesPrescribed);
                medication.setTotalQuantityPrescribed(item.totalQuantityPrescribed);
                medications.add(medication);
            }
            return medications;
        }).subscribeOn(scheduler);
    }

    /**
     * Writes the prescription and replaces its lines with the model's.
     */
    private PrescriptionEntity writePrescription(IPrescription prescription, Uri encounterUri) {
        final PrescriptionEntity stored = db.prescriptionDAO().fetchForUri(prescription.getURI());
        final PrescriptionEntity entity = new PrescriptionEntity();
        entity.uri = prescription.getURI();
        entity.client_uuid = prescription.getClientUUID();
        entity.encounter_uri = encounterUri != null ? encounterUri : stored != null ? stored.encounter_uri : null;
        final PatientEncounterEntity encounter = entity.encounter_uri != null ? db.patientEncounterDAO().fetchForUri(entity.encounter_uri) : null;
        entity.patientaccount_uri = prescription.getPrescribedForURI() != null ? prescription.getPrescribedForURI()
                : encounter != null ? encounter.patientaccount_uri : stored != null ? stored.patientaccount_uri : null;
        entity.medicalbusiness_uri = encounter != null ? encounter.medicalbusiness_uri
                : stored != null ? stored.medicalbusiness_uri : db.patientAccountDAO().fetchMedicalBusinessUriForUri(entity.patientaccount_uri);
        entity.prescriber_uri = prescription.getPrescriberURI() != null ? prescription.getPrescriberURI() : stored != null ? stored.prescriber_uri : null;
        entity.pharmacy_uri = prescription.getFulfilledByURI();
        entity.status_uri = prescription.getStatus() != null ? prescription.getStatus().toUri() : IPrescription.Status.New.toUri();
        entity.usage_uri = prescription.getUsage() != null ? prescription.getUsage().toUri() : IPrescription.Usage.PatientInstruction.toUri();
        entity.datewritten = prescription.getDateWritten() != null ? prescription.getDateWritten() : new Date();
        entity.document_uri = prescription.getDocumentURI() != null ? prescription.getDocumentURI() : stored != null ? stored.document_uri : null;
        db.prescriptionDAO().upsert(entity);
        // All stored lines and their child rows go before the model's lines are inserted.
        for (PrescriptionLineEntity line : db.prescriptionLineDAO().fetchForPrescription(entity.uri)) {
            deleteLine(line);
        }
        if (prescription.getLines() != null) {
            int lineNo = 0;
            for (IPrescriptionLine line : prescription.getLines()) {
                // Lines without a position are numbered 1, 2, 3 in list order.
                writeLine(entity.uri, line, ++lineNo);
            }
        }
        return entity;
    }

    private void deleteLine(PrescriptionLineEntity line) {
        // Child rows before the line row.
        db.prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO().deleteForLine(line.uri);
        db.prescriptionLineAdditionalSignaInstructionDAO().deleteForLine(line.uri);
        db.prescriptionLineAdditionalRegimenDAO().deleteForLine(line.uri);
        db.prescriptionLineDAO().delete(line);
    }

    private void writeLine(Uri prescriptionUri, IPrescriptionLine line, int lineNo) {
        final PrescriptionLineEntity entity = new PrescriptionLineEntity();
        // A line without a uri gets a fresh random URN on each write.
        entity.uri = line.getURI() != null ? line.getURI() : Utils.createRandomUUIDURN();
        entity.prescription_uri = prescriptionUri;
        entity.lineno = line.getPosition() != null ? line.getPosition() : lineNo;
        entity.inscription = line.getInscription();
        entity.signatura = line.getTranscription();
        entity.subscription = line.getSubscription();
        entity.medication = line.getMedication();
        entity.genericname = line.getMedicationGeneric();
        entity.doseform = line.getDoseForm();
        entity.doseformcode = line.getDoseFormStandard();
        entity.strength = line.getStrength();
        entity.strengthvalue = line.getStrengthValue();
        entity.strengthunit = line.getStrengthUnit();
        entity.strengthunitcode = line.getStrengthUnitCode();
        entity.route = line.getRoute();
        entity.routecode = line.getRouteStandard();
        // The line's own regimen goes in the line's columns.
        writeRegimen(entity, line);
        entity.dispenseamount = line.getQuantity();
        entity.dispenseamountvalue = line.getQuantityValue();
        entity.dispenseamountunit = line.getQuantityUnit();
        entity.dispenseamountunitcode = line.getQuantityUnitCode();
        entity.subinstructions = line.getAdditionalInstructions();
        entity.refills = line.getRefills();
        entity.dispenseaswritten = line.getNoGenerics();
        db.prescriptionLineDAO().insert(entity);
        writeAdditionalSignaInstructions(prescriptionUri, entity.uri, line);
        writeSubregimens(prescriptionUri, entity.uri, 0, line.getAdditionalSubregimens());
        final List<? extends IDosageRegimen> additionalRegimens = line.getAdditionalRegimens();
        if (additionalRegimens != null) {
            for (int i = 0; i < additionalRegimens.size(); i++) {
                final IDosageRegimen regimen = additionalRegimens.get(i);
                // The second additional regimen with two subregimens gives rows (2,0), (2,1) and
                // (2,2).
                writeAdditionalRegimen(prescriptionUri, entity.uri, i + 1, 0, regimen);
                writeSubregimens(prescriptionUri, entity.uri, i + 1, regimen.getAdditionalSubregimens());
            }
        }
    }

    private void writeSubregimens(Uri prescriptionUri, Uri lineUri, int regimenCounter, List<? extends IDosageRegimen> subregimens) {
        if (subregimens != null) {
            for (int j = 0; j < subregimens.size(); j++) {
                writeAdditionalRegimen(prescriptionUri, lineUri, regimenCounter, j + 1, subregimens.get(j));
            }
        }
    }

    private void writeAdditionalRegimen(Uri prescriptionUri, Uri lineUri, int regimenCounter, int subregimenCounter, IDosageRegimen regimen) {
        final PrescriptionLineAdditionalRegimenEntity entity = new PrescriptionLineAdditionalRegimenEntity();
        entity.line_uri = lineUri;
        entity.regimencounter = regimenCounter;
        entity.subregimencounter = subregimenCounter;
        writeRegimen(entity, regimen);
        db.prescriptionLineAdditionalRegimenDAO().insert(entity);
        // Its sig instructions are numbered from 1 under the same counters.
        final List<? extends IDosageRegimen.AdditionalAuxInfo> auxInfos = regimen.getAdditionalAuxInfo();
        if (auxInfos != null) {
            for (int k = 0; k < auxInfos.size(); k++) {
                final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity instruction = new PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity();
                instruction.line_uri = lineUri;
                instruction.regimencounter = regimenCounter;
                instruction.subregimencounter = subregimenCounter;
                instruction.count = k + 1;
                instruction.prescription_uri = prescriptionUri;
                instruction.siginstructions = auxInfos.get(k).getAuxInfo();
                instruction.siginstructionsuri = auxInfos.get(k).getAuxInfoStandardUri();
                db.prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO().insert(instruction);
            }
        }
    }

    private void writeAdditionalSignaInstructions(Uri prescriptionUri, Uri lineUri, IDosageRegimen line) {
        final List<? extends IDosageRegimen.AdditionalAuxInfo> auxInfos = line.getAdditionalAuxInfo();
        if (auxInfos != null) {
            for (int k = 0; k < auxInfos.size(); k++) {
                final PrescriptionLineAdditionalSignaInstructionEntity instruction = new PrescriptionLineAdditionalSignaInstructionEntity();
                instruction.line_uri = lineUri;
                instruction.count = k + 1;
                instruction.prescription_uri = prescriptionUri;
                instruction.siginstructions = auxInfos.get(k).getAuxInfo();
                instruction.siginstructionsuri = auxInfos.get(k).getAuxInfoStandardUri();
                db.prescriptionLineAdditionalSignaInstructionDAO().insert(instruction);
            }
        }
    }

    /**
     * Dosage, frequency, up to five doses, duration and the sig instruction of a regimen.
     */
    private static void writeRegimen(DosageRegimenAware entity, IDosageRegimen regimen) {
        entity.setDosage(regimen.getDosage());
        entity.setDosagevalue(regimen.getDosageValue());
        entity.setDosageunit(regimen.getDosageUnit());
        entity.setDosageunitcode(regimen.getDosageUnitCode());
        entity.setFrequency(regimen.getFrequency());
        entity.setFrequencycode(regimen.getFrequencyStandard());
        // At most five doses are stored, but the count holds the true number: seven doses store 7
        // with five filled.
        final IDosageRegimen.Dose[] doses = regimen.getDoses() != null ? regimen.getDoses() : IDosageRegimen.Dose.EMPTY_ARRAY;
        entity.setDoseinstructionscount(doses.length);
        entity.setDose1instructions(doses.length > 0 ? doses[0].getInstructions() : null);
        entity.setDose1instructionsuri(doses.length > 0 ? doses[0].getInstructionsStandardUri() : null);
        entity.setDose2instructions(doses.length > 1 ? doses[1].getInstructions() : null);
        entity.setDose2instructionsuri(doses.length > 1 ? doses[1].getInstructionsStandardUri() : null);
        entity.setDose3instructions(doses.length > 2 ? doses[2].getInstructions() : null);
        entity.setDose3instructionsuri(doses.length > 2 ? doses[2].getInstructionsStandardUri() : null);
        entity.setDose4instructions(doses.length > 3 ? doses[3].getInstructions() : null);
        entity.setDose4instructionsuri(doses.length > 3 ? doses[3].getInstructionsStandardUri() : null);
        entity.setDose5instructions(doses.length > 4 ? doses[4].getInstructions() : null);
        entity.setDose5instructionsuri(doses.length > 4 ? doses[4].getInstructionsStandardUri() : null);
        entity.setDuration(regimen.getDuration());
        entity.setDurationvalue(regimen.getDurationValue());
        entity.setDurationunit(regimen.getDurationUnit());
        entity.setDurationunitcode(regimen.getDurationUnitCode());
        entity.setSiginstructions(regimen.getAuxInfo());
        entity.setSiginstructionsuri(regimen.getAuxInfoStandardUri());
    }

    private static void readRegimen(DosageRegimenAware entity, IDosageRegimen.Settable regimen) {
        regimen.setDosage(entity.getDosage());
        regimen.setDosageValue(entity.getDosagevalue());
        regimen.setDosageUnit(entity.getDosageunit());
        regimen.setDosageUnitCode(entity.getDosageunitcode());
        regimen.setFrequency(entity.getFrequency());
        regimen.setFrequencyStandard(entity.getFrequencycode());
        final String[] instructions = {entity.getDose1instructions(), entity.getDose2instructions(), entity.getDose3instructions(),
                entity.getDose4instructions(), entity.getDose5instructions()};
        final Uri[] instructionUris = {entity.getDose1instructionsuri(), entity.getDose2instructionsuri(), entity.getDose3instructionsuri(),
                entity.getDose4instructionsuri(), entity.getDose5instructionsuri()};
        // Reads back at most five doses, so the seven-dose example returns five.
        final int count = entity.getDoseinstructionscount() != null ? Math.min(entity.getDoseinstructionscount(), instructions.length) : 0;
        final List<IDosageRegimen.Dose.Default> doses = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            final IDosageRegimen.Dose.Default dose = new IDosageRegimen.Dose.Default();
            dose.setInstructions(instructions[i]);
            dose.setInstructionsStandardUri(instructionUris[i]);
            doses.add(dose);
        }
        regimen.setDoses(doses);
        regimen.setDuration(entity.getDuration());
        regimen.setDurationValue(entity.getDurationvalue());
        regimen.setDurationUnit(entity.getDurationunit());
        regimen.setDurationUnitCode(entity.getDurationunitcode());
        regimen.setAuxInfo(entity.getSiginstructions());
        regimen.setAuxInfoStandardUri(entity.getSiginstructionsuri());
    }

    private IPrescription.Default toModel(PrescriptionEntity entity) {
        final IPrescription.Default prescription = new IPrescription.Default();
        prescription.setURI(entity.uri);
        prescription.setClientUUID(entity.client_uuid);
        prescription.setPrescribedForURI(entity.patientaccount_uri);
        prescription.setPrescriberURI(entity.prescriber_uri);
        prescription.setFulfilledByURI(entity.pharmacy_uri);
        prescription.setStatus(entity.status_uri != null ? IPrescription.Status.fromUri(entity.status_uri) : null);
        prescription.setUsage(entity.usage_uri != null ? IPrescription.Usage.fromUri(entity.usage_uri) : null);
        prescription.setDateWritten(entity.datewritten);
        prescription.setDocumentURI(entity.document_uri);
        prescription.setHasDocument(entity.document_uri != null);
        if (entity.encounter_uri != null) {
            final IPatientEncounter.Default encounter = new IPatientEncounter.Default();
            encounter.setURI(entity.encounter_uri);
            prescription.setDefaultEncounter(encounter);
        }
        // Three child tables are read once per prescription and filtered per line in Java.
        final List<PrescriptionLineAdditionalRegimenEntity> regimens = db.prescriptionLineAdditionalRegimenDAO().fetchForPrescription(entity.uri);
        final List<PrescriptionLineAdditionalSignaInstructionEntity> instructions = db.prescriptionLineAdditionalSignaInstructionDAO().fetchForPrescription(entity.uri);
        final List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> regimenInstructions =
                db.prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO().fetchForPrescription(entity.uri);
        final List<IPrescriptionLine.Default> lines = new ArrayList<>();
        for (PrescriptionLineEntity lineEntity : db.prescriptionLineDAO().fetchForPrescription(entity.uri)) {
            lines.add(toModel(lineEntity, regimens, instructions, regimenInstructions));
        }
        prescription.setLines(lines);
        return prescription;
    }

    private static IPrescriptionLine.Default toModel(PrescriptionLineEntity entity, List<PrescriptionLineAdditionalRegimenEntity> regimens,
                                                     List<PrescriptionLineAdditionalSignaInstructionEntity> instructions,
                                                     List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> regimenInstructions) {
        final IPrescriptionLine.Default line = new IPrescriptionLine.Default();
        line.setURI(entity.uri);
        line.setPrescriptionURI(entity.prescription_uri);
        line.setPosition(entity.lineno);
        line.setInscription(entity.inscription);
        line.setTranscription(entity.signatura);
        line.setSubscription(entity.subscription);
        line.setMedication(entity.medication);
        line.setMedicationGeneric(entity.genericname);
        line.setDoseForm(entity.doseform);
        line.setDoseFormStandard(entity.doseformcode);
        line.setStrength(entity.strength);
        line.setStrengthValue(entity.strengthvalue);
        line.setStrengthUnit(entity.strengthunit);
        line.setStrengthUnitCode(entity.strengthunitcode);
        line.setRoute(entity.route);
        line.setRouteStandard(entity.routecode);
        readRegimen(entity, line);
        line.setQuantity(entity.dispenseamount);
        line.setQuantityValue(entity.dispenseamountvalue);
        line.setQuantityUnit(entity.dispenseamountunit);
        line.setQuantityUnitCode(entity.dispenseamountunitcode);
        line.setAdditionalInstructions(entity.subinstructions);
        line.setRefills(entity.refills);
        line.setNoGenerics(entity.dispenseaswritten);
        final List<IDosageRegimen.AdditionalAuxInfo.Default> auxInfos = new ArrayList<>();
        for (PrescriptionLineAdditionalSignaInstructionEntity instruction : instructions) {
            if (entity.uri.equals(instruction.line_uri)) {
                auxInfos.add(auxInfo(instruction.siginstructions, instruction.siginstructionsuri));
            }
        }
        line.setAdditionalAuxInfo(auxInfos);
        // TreeMaps order regimens by counter, so they come back in numbered order whatever the
        // query order.
        final Map<Integer, IDosageRegimen.Default> additional = new TreeMap<>();
        final Map<Integer, List<IDosageRegimen.Default>> subregimens = new TreeMap<>();
        for (PrescriptionLineAdditionalRegimenEntity regimenEntity : regimens) {
            if (!entity.uri.equals(regimenEntity.line_uri)) {
                continue;
            }
            final IDosageRegimen.Default regimen = new IDosageRegimen.Default();
            readRegimen(regimenEntity, regimen);
            final List<IDosageRegimen.AdditionalAuxInfo.Default> regimenAuxInfos = new ArrayList<>();
            for (PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity instruction : regimenInstructions) {
                if (entity.uri.equals(instruction.line_uri) && instruction.regimencounter == regimenEntity.regimencounter
                        && instruction.subregimencounter == regimenEntity.subregimencounter) {
                    regimenAuxInfos.add(auxInfo(instruction.siginstructions, instruction.siginstructionsuri));
                }
            }
            regimen.setAdditionalAuxInfo(regimenAuxInfos);
            // Subregimen 0 is the regimen itself; other rows are grouped as subregimens.
            if (regimenEntity.subregimencounter == 0) {
                additional.put(regimenEntity.regimencounter, regimen);
            } else {
                List<IDosageRegimen.Default> list = subregimens.get(regimenEntity.regimencounter);
                if (list == null) {
                    subregimens.put(regimenEntity.regimencounter, list = new ArrayList<>());
                }
                list.add(regimen);
            }
        }
        for (Map.Entry<Integer, IDosageRegimen.Default> regimen : additional.entrySet()) {
            if (subregimens.containsKey(regimen.getKey())) {
                regimen.getValue().setAdditionalSubregimens(subregimens.get(regimen.getKey()));
            }
        }
        // Regimen 0 holds the line's own subregimens.
        if (subregimens.containsKey(0)) {
            line.setAdditionalSubregimens(subregimens.get(0));
        }
        line.setAdditionalRegimens(new ArrayList<>(additional.values()));
        return line;
    }

    private static IDosageRegimen.AdditionalAuxInfo.Default auxInfo(String text, Uri standardUri) {
        final IDosageRegimen.AdditionalAuxInfo.Default auxInfo = new IDosageRegimen.AdditionalAuxInfo.Default();
        auxInfo.setAuxInfo(text);
        auxInfo.setAuxInfoStandardUri(standardUri);
        return auxInfo;
    }

    //endregion

    //region Import of the business's allData export

    /**
     * The export is the business's JSON-LD document (GET of the business with profile allData,
     * FetchAllMedicalBusinessDataOperation), opening with its @context, whose object-valued
     * properties hold the objects changed in the window, each read by the local name of its
     * property (URIs): employee, patientAccount, encounter, appointment, transfer, patientPhoto,
     * document, invoice, prescription and ehrEntry. Other properties are skipped. Objects are
     * stored as they come, so an object comes after those it refers to.
     */
    private final PublishSubject<InboundMedicalBusinessDataProcessingEvent> incomingMBDataProcessingEventSubject = PublishSubject.create();

    @Override
    public Observable<InboundMedicalBusinessDataProcessingEvent> incomingMBDataProcessingEvents() {
        // hide stops callers from casting back to the subject; subscribers see only later events.
        return incomingMBDataProcessingEventSubject.hide();
    }

    @Override
    public Completable receiveIncomingMBDataFile(IncomingMBDataFileEntity incomingMBDataFileEntity) {
        // Records a received file; processIncomingMBDataFiles imports it later.
        return Completable.fromAction(() -> db.incomingMBDataFilesDAO().upsert(incomingMBDataFileEntity)).subscribeOn(scheduler);
    }

    /**
     * Imports the business's received files, oldest first. After each file the business counts
     * as synchronized up to the end of that file's window, or to when it was fetched if earlier,
     * and the file is removed.
     */
    @Override
    public Completable processIncomingMBDataFiles(Uri medicalBusinessUri) {
        return Completable.fromAction(() -> {
            final int intervalDays = app.getResources().getInteger(R.integer.sync_inbound_fetch_interval_days);
            for (IncomingMBDataFileEntity file : db.incomingMBDataFilesDAO().fetchForMedicalBusiness(medicalBusinessUri)) {
                // Objects commit one at a time, not in one transaction for the file.
                importFile(file);
                final Date windowEnd = Utils.addDaysTo(file.updatessincedate, intervalDays);
                final LastSynchronizationDateEntity lastSynchronization = new LastSynchronizationDateEntity();
                lastSynchronization.medicalbusiness_uri = medicalBusinessUri;
                lastSynchronization.objecttype = LastSynchronizationDateEntity.ObjectType.AllData;
                // Since-date D with a 7-day interval ends at D+7, or at the fetch time if earlier.
                lastSynchronization.synchronizationdate = windowEnd.before(file.filedate) ? windowEnd : file.filedate;
                // The synchronization date and the file row change together.
                db.runInTransaction(() -> {
                    db.lastSynchronizationDateDAO().upsert(lastSynchronization);
                    db.incomingMBDataFilesDAO().delete(file);
                });
                // The file on disk goes after the commit; a failed delete is ignored.
                file.filename.delete();
            }
        }).subscribeOn(scheduler);
    }

    @Override
    public Completable processIncomingMBDataFile(IncomingMBDataFileEntity incomingMBDataFileEntity) {
        // Imports one file without recording a date or removing it.
        return Completable.fromAction(() -> importFile(incomingMBDataFileEntity)).subscribeOn(scheduler);
    }

    /**
     * Each object is stored in its own transaction; one that fails is recorded among the
     * business's sync errors and the import goes on.
     */
    private void importFile(final IncomingMBDataFileEntity file) throws IOException {
        final Uri medicalBusinessUri = file.medicalbusiness_uri;
        incomingMBDataProcessingEventSubject.onNext(new ProcessingEvent(InboundMedicalBusinessDataProcessingEvent.Type.Start, file, null, null));
        // Error numbers continue after those already recorded for this business and file date.
        final int[] errorCount = {db.incomingMBDataSyncErrorDAO().fetchErrorCount(medicalBusinessUri, file.filedate)};
        try (InputStream input = new FileInputStream(file.filename)) {
            final StreamedEntity document = app.getAPIClient().getStreamedEntityForInputStream(input);
            document.streamProperties(new StreamedPropertyAcceptor.Adapter() {
                @Override
                public void onObjectValuedProperty(URI propertyTerm, int propertyIndex, StreamedEntity streamedEntity, Context context) throws IOException {
                    // Properties are matched by local name.
                    final String property = localName(propertyTerm != null ? propertyTerm.toString() : null);
                    if (IMPORTED_PROPERTIES.contains(property)) {
                        importObject(property, streamedEntity.getEntity());
                    } else {
                        streamedEntity.skip();
                    }
                }

                private void importObject(String property, Entity entity) {
                    // E.g. 'invoice <uri>', used in events and error rows.
                    final String description = property + " " + (entity instanceof Resource ? ((Resource) entity).getURI() : "");
                    try {
                        // A RuntimeException rolls back only this object's transaction.
                        db.runInTransaction(() -> storeImportedObject(medicalBusinessUri, property, entity));
                        incomingMBDataProcessingEventSubject.onNext(new ProcessingEvent(InboundMedicalBusinessDataProcessingEvent.Type.Progress, file, description, null));
                    } catch (RuntimeException ex) {
                        final IncomingMBDataSyncErrorEntity error = new IncomingMBDataSyncErrorEntity();
                        error.medicalbusiness_uri = medicalBusinessUri;
                        error.filedate = file.filedate;
                        error.count = ++errorCount[0];
                        error.updatessincedate = file.updatessincedate;
                        error.object = description;
                        error.error = String.valueOf(ex);
                        db.incomingMBDataSyncErrorDAO().upsert(error);
                        incomingMBDataProcessingEventSubject.onNext(new ProcessingEvent(InboundMedicalBusinessDataProcessingEvent.Type.Error, file, description, error.error));
                    }
                }
            });
        }
        // Sent only when the file was read through; an IOException skips it.
        incomingMBDataProcessingEventSubject.onNext(new ProcessingEvent(InboundMedicalBusinessDataProcessingEvent.Type.End, file, null, null));
    }

    private static final List<String> IMPORTED_PROPERTIES = Arrays.asList(URIs.PROPERTY_EMPLOYEE, URIs.PROPERTY_PATIENTACCOUNT,
            URIs.PROPERTY_ENCOUNTER, URIs.PROPERTY_APPOINTMENT, URIs.PROPERTY_TRANSFER, URIs.PROPERTY_PATIENTPHOTO,
            URIs.PROPERTY_DOCUMENT, URIs.PROPERTY_INVOICE, URIs.PROPERTY_PRESCRIPTION, URIs.PROPERTY_EHRENTRY);

    private static String localName(String term) {
        if (term == null) {
            return "";
        }
        final int cut = Math.max(term.lastIndexOf('#'), Math.max(term.lastIndexOf(':'), term.lastIndexOf('/')));
        // 'vocab#invoice' and 'ns:invoice' both give 'invoice'.
        return term.substring(cut + 1);
    }

    private void storeImportedObject(Uri medicalBusinessUri, String property, Entity entity) {
        switch (property) {
            case URIs.PROPERTY_EMPLOYEE: {
                final IPerson person = new EntityBackedPerson(entity);
                // The employee's role rows are replaced wholesale.
                db.employeeDAO().upsert(toEntity(person, medicalBusinessUri));
                db.employeeRoleDAO().deleteForEmployee(person.getURI());
                if (person.getRoles() != null) {
                    for (IPerson.Role role : person.getRoles()) {
                        db.employeeRoleDAO().upsert(roleEntity(person.getURI(), null, role.compactUri));
                    }
                }
                break;
            }
            case URIs.PROPERTY_PATIENTACCOUNT:
                // Imported accounts are always stored active.
                writePatientAccount(medicalBusinessUri, new EntityBackedPatientAccount(entity), true);
                break;
            case URIs.PROPERTY_ENCOUNTER: {
                final PatientEncounterEntity encounter = toEntity(new EntityBackedPatientEncounter(entity));
                db.patientEncounterDAO().upsert(encounter);
                // An open encounter becomes its account's active one.
                if (encounter.endtime == null) {
                    db.patientAccountDAO().updateActiveEncounterUri(encounter.patientaccount_uri, encounter.uri);
                }
                break;
            }
            case URIs.PROPERTY_APPOINTMENT: {
                final IScheduledPatientEncounter appointment = new EntityBackedScheduledPatientEncounter(entity);
                db.patientAppointmentDAO().upsert(toEntity(appointment, db.patientAppointmentDAO().fetchForUri(appointment.getURI())));
                break;
            }
            case URIs.PROPERTY_TRANSFER: {
                final IPatientEncounterLocationTransfer transfer = new EntityBackedPatientEncounterLocationTransfer(entity);
                // The transfer's encounter must be stored; it is moved to the destination.
                writeTransfer(transfer.getEncounter().getURI(), transfer);
                break;
            }
            case URIs.PROPERTY_PATIENTPHOTO: {
                final IPatientPhoto photo = new EntityBackedPatientPhoto(entity);
                final PatientPhotoEntity stored = db.patientPhotoDAO().fetchForUri(photo.getURI());
                writePhoto(photo, medicalBusinessUri, stored != null ? stored.patient_uri : patientUriOfEncounter(photo.getEncounter()), stored);
                break;
            }
            case URIs.PROPERTY_DOCUMENT: {
                final IPatientAccountDocument document = new EntityBackedPatientAccountDocument(entity);
                final Uri encounterUri = document.getEncounter() != null ? document.getEncounter().getURI() : null;
                final PatientEncounterEntity encounter = encounterUri != null ? db.patientEncounterDAO().fetchForUri(encounterUri) : null;
                final PatientAccountDocumentEntity stored = db.patientAccountDocumentDAO().fetchForUri(document.getURI());
                // Account from the document's encounter, else from the stored row.
                writeDocument(encounter != null ? encounter.patientaccount_uri : stored != null ? stored.patientaccount_uri : null, encounterUri, document);
                break;
            }
            case URIs.PROPERTY_INVOICE:
                writeInvoice(new EntityBackedInvoice(entity), null);
                break;
            case URIs.PROPERTY_PRESCRIPTION: {
                final IPrescription prescription = new EntityBackedPrescription(entity);
                writePrescription(prescription, prescription.getEncounter() != null ? prescription.getEncounter().getURI() : null);
                break;
            }
            case URIs.PROPERTY_EHRENTRY: {
                final IEHRCompositionEntry entry = new EntityBackedEHRCompositionEntry(entity);
                final Uri encounterUri = entry.getEncounter() != null ? entry.getEncounter().getURI() : null;
                final PatientEncounterEntity encounter = encounterUri != null ? db.patientEncounterDAO().fetchForUri(encounterUri) : null;
                final PatientAccountEntity account = encounter != null ? db.patientAccountDAO().fetchForUri(encounter.patientaccount_uri) : null;
                // Patient through encounter and account; null when either is unknown.
                writeEntry(entry, medicalBusinessUri, account != null ? account.patient_uri : null, encounterUri);
                break;
            }
            default:
                break;
        }
    }

    private static class ProcessingEvent implements InboundMedicalBusinessDataProcessingEvent {
        /**
         * Immutable; business and since-date come from the file.
         */
        private final Type type;
        private final IncomingMBDataFileEntity file;
        private final String entityDescription;
        private final String eventDescription;

        ProcessingEvent(Type type, IncomingMBDataFileEntity file, String entityDescription, String eventDescription) {
            this.type = type;
            this.file = file;
            this.entityDescription = entityDescription;
            this.eventDescription = eventDescription;
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public String getEntityDescription() {
            return entityDescription;
        }

        @Override
        public String getEventDescription() {
            return eventDescription;
        }

        @Override
        public Uri getMedicalBusinessUri() {
            return file.medicalbusiness_uri;
        }

        @Override
        public Date getUpdatesSinceDate() {
            return file.updatessincedate;
        }
    }

    //endregion

    //region Model and entity mapping

    /**
     * Search matches the lower-cased columns, so the term is lower-cased too; an empty term lists
     * every account.
     */
    private static String searchTerm(String queryToken) {
        return queryToken != null ? queryToken.trim().toLowerCase() : "";
    }

    private static void assignLocalUri(IModel.Default model) {
        // Fills a missing UUID, then a missing uri as that UUID's URN.
        if (model.getClientUUID() == null) {
            model.setClientUUID(Utils.createRandomUUID());
        }
        if (model.getURI() == null) {
            model.setURI(Utils.createUUIDURN(model.getClientUUID()));
        }
    }

    private static MedicalBusinessEntity toEntity(IMedicalBusiness medicalBusiness, MedicalBusinessEntity stored) {
        final MedicalBusinessEntity entity = new MedicalBusinessEntity();
        entity.uri = medicalBusiness.getURI();
        entity.name = medicalBusiness.getName();
        entity.type_uri = medicalBusiness.getType() != null ? medicalBusiness.getType().toUri() : null;
        final IPostalAddress address = medicalBusiness.getAddress();
        if (address != null) {
            entity.address1 = address.getStreetAddress();
            entity.address2 = address.getStreetAddress2();
            entity.city = address.getLocality();
            entity.stateprovabbr = address.getRegion();
            entity.countrycode = address.getCountryCode();
            entity.postalcode = address.getPostalCode();
            entity.latitude = address.getLatitude();
            entity.longitude = address.getLongitude();
        }
        entity.phone = medicalBusiness.getPhone();
        entity.businesshours = medicalBusiness.getBusinessHours();
        entity.supportsipd = medicalBusiness.isIPDSupported();
        entity.supportsprescriptions = medicalBusiness.isPrescriptionsSupported();
        entity.supportsreferrals = medicalBusiness.isReferralsSupported();
        entity.patientaccountrecordnumberpattern = medicalBusiness.getPatientAccountRecordNumberPattern();
        // Website and fax come only from the stored row.
        if (stored != null) {
            entity.websiteurl = stored.websiteurl;
            entity.fax = stored.fax;
            entity.documenttypes_etag = stored.documenttypes_etag;
            entity.documenttemplates_etag = stored.documenttemplates_etag;
            entity.documentgallery_etag = stored.documentgallery_etag;
        }
        // the columns are NOT NULL; a business known only by name keeps empty address parts
        entity.address1 = Utils.defaultString(entity.address1, "");
        entity.city = Utils.defaultString(entity.city, "");
        entity.countrycode = Utils.defaultString(entity.countrycode, "");
        entity.postalcode = Utils.defaultString(entity.postalcode, "");
        return entity;
    }

    /**
     * Writes the patient, the account and the profile. Existing rows are updated; the account's
     * ETags stay as stored. Without a business URI, the account's own business is written.
     */
    private void writePatientAccount(Uri medicalBusinessUri, IPatientAccount patientAccount, boolean active) {
        final IPatient patient = patientAccount.getPatient();
        // Patient uri: the patient object's, else the account's field.
        final Uri patientUri = patient != null && patient.getURI() != null ? patient.getURI() : patientAccount.getPatientURI();

        // An existing patient row is reused, keeping columns not written below.
        final PatientEntity patientEntity = db.patientDAO().fetchForUri(patientUri) != null
                ? db.patientDAO().fetchForUri(patientUri) : new PatientEntity();
        patientEntity.uri = patientUri;
        if (patient != null) {
            patientEntity.client_uuid = patient.getClientUUID();
            patientEntity.account_uri = patient.getAccountURI();
            writeIdentifiers(patientEntity, patient.getIdentifiers());
        }
        db.patientDAO().upsert(patientEntity);

        final PatientAccountEntity stored = db.patientAccountDAO().fetchForUri(patientAccount.getURI());
        // Reusing the stored row is how the account's ETags survive.
        final PatientAccountEntity accountEntity = stored != null ? stored : new PatientAccountEntity();
        accountEntity.uri = patientAccount.getURI();
        accountEntity.client_uuid = patientAccount.getClientUUID();
        accountEntity.medicalbusiness_uri = medicalBusinessUri != null ? medicalBusinessUri : patientAccount.getMedicalBusinessUri();
        accountEntity.patient_uri = patientUri;
        accountEntity.active = active;
        // Blank record numbers become null.
        accountEntity.recordnumber = Utils.nullIfBlank(patientAccount.getRecordNumber());
        accountEntity.ipdrecordnumber = Utils.nullIfBlank(patientAccount.getIPDRecordNumber());
        accountEntity.createdate = patientAccount.getDateCreated();
        // an encounter not stored yet (the import lists accounts before encounters) is linked as it is stored
        if (patientAccount.getActiveEncounter() != null && db.patientEncounterDAO().fetchForUri(patientAccount.getActiveEncounter().getURI()) != null) {
            accountEntity.activeencounter_uri = patientAccount.getActiveEncounter().getURI();
        }
        db.patientAccountDAO().upsert(accountEntity);

        if (patient != null) {
            // Built from a fresh entity on each write.
            final PatientProfileEntity profile = new PatientProfileEntity();
            profile.patientaccount_uri = patientAccount.getURI();
            writeProfile(profile, patient);
            db.patientProfileDAO().upsert(profile);
        }
    }

    private static void writeIdentifiers(PatientEntity entity, List<IPerson.Identifier> identifiers) {
        // Six slots; identifiers past the sixth are dropped, unused slots set null.
        final String[] ids = new String[6];
        final Uri[] types = new Uri[6];
        if (identifiers != null) {
            for (int i = 0; i < identifiers.size() && i < 6; i++) {
                ids[i] = identifiers.get(i).getIdentifier();
                types[i] = identifiers.get(i).getIdentifierType() != null ? identifiers.get(i).getIdentifierType().toUri() : null;
            }
        }
        entity.personid = ids[0];
        entity.personidtypes_uri = types[0];
        entity.additionalpersonid1 = ids[1];
        entity.additionalpersonidtypes1_uri = types[1];
        entity.additionalpersonid2 = ids[2];
        entity.additionalpersonidtypes2_uri = types[2];
        entity.additionalpersonid3 = ids[3];
        entity.additionalpersonidtypes3_uri = types[3];
        entity.additionalpersonid4 = ids[4];
        entity.additionalpersonidtypes4_uri = types[4];
        entity.additionalpersonid5 = ids[5];
        entity.additionalpersonidtypes5_uri = types[5];
    }

    private static List<IPerson.Identifier> readIdentifiers(PatientEntity entity) {
        final String[] ids = {entity.personid, entity.additionalpersonid1, entity.additionalpersonid2,
                entity.additionalpersonid3, entity.additionalpersonid4, entity.additionalpersonid5};
        final Uri[] types = {entity.personidtypes_uri, entity.additionalpersonidtypes1_uri, entity.additionalpersonidtypes2_uri,
                entity.additionalpersonidtypes3_uri, entity.additionalpersonidtypes4_uri, entity.additionalpersonidtypes5_uri};
        // Null slots are skipped, so ids in slots 1 and 3 come back as two.
        final List<IPerson.Identifier> identifiers = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null) {
                identifiers.add(new IPerson.Identifier(ids[i], types[i] != null ? IdentifierType.fromURI(types[i]) : null));
            }
        }
        return identifiers;
    }

    private static void writeProfile(PatientProfileEntity profile, IPatient patient) {
        profile.name = patient.getName();
        profile.givenname = patient.getGivenName();
        profile.surname = patient.getFamilyName();
        profile.middlename = patient.getAdditionalName();
        profile.honorificprefix = patient.getHonorificPrefix();
        profile.honorificsuffix = patient.getHonorificSuffix();
        final IPostalAddress address = patient.getAddress();
        if (address != null) {
            profile.fulladdress = address.getDescription();
            profile.address1 = address.getStreetAddress();
            profile.address2 = address.getStreetAddress2();
            profile.city = address.getLocality();
            profile.stateprovabbr = address.getRegion();
            profile.countrycode = address.getCountryCode();
            profile.postalcode = address.getPostalCode();
        }
        final IPostalAddress billing = patient.getBillingAddress();
        if (billing != null) {
            profile.billing_fulladdress = billing.getDescription();
            profile.billing_address1 = billing.getStreetAddress();
            profile.billing_address2 = billing.getStreetAddress2();
            profile.billing_city = billing.getLocality();
            profile.billing_stateprovabbr = billing.getRegion();
            profile.billing_countrycode = billing.getCountryCode();
            profile.billing_postalcode = billing.getPostalCode();
        }
        profile.phone1 = patient.getPhone();
        profile.phone2 = patient.getSecondaryPhone();
        profile.email = patient.getEmailAddress();
        profile.employer = patient.getEmployer();
        profile.employer_phone = patient.getEmployerPhone();
        profile.birthdate = patient.getBirthdate();
        profile.gender = patient.getGender() != null ? patient.getGender().name() : null;
        profile.preferredlanguage = patient.getPreferredLanguage();
        profile.bloodgroup = patient.getBloodGroup() != null ? patient.getBloodGroup().toUri() : null;
        profile.occupation = patient.getOccupation();
        profile.maritalstatus = patient.getMaritalStatus() != null ? patient.getMaritalStatus().toUri() : null;
        profile.heightvalue = patient.getHeight();
        profile.heightunitcode = patient.getHeightUnitCode();
        profile.weightvalue = patient.getWeight();
        profile.weightunitcode = patient.getWeightUnitCode();
        final IPerson spouse = patient.getSpouse();
        if (spouse != null) {
            profile.spouse_name = spouse.getName();
            profile.spouse_givenname = spouse.getGivenName();
            profile.spouse_surname = spouse.getFamilyName();
            profile.spouse_middlename = spouse.getAdditionalName();
            profile.spouse_honorificprefix = spouse.getHonorificPrefix();
            profile.spouse_honorificsuffix = spouse.getHonorificSuffix();
            profile.spouse_fulladdress = spouse.getAddress() != null ? spouse.<IPostalAddress>getAddress().getDescription() : null;
            profile.spouse_phone1 = spouse.getPhone();
            profile.spouse_phone2 = spouse.getSecondaryPhone();
            profile.spouse_email = spouse.getEmailAddress();
            profile.spouse_employer = spouse.getEmployer();
            profile.spouse_employer_phone = spouse.getEmployerPhone();
            profile.spouse_birthdate = spouse.getBirthdate();
        }
        final List<? extends IPerson> caregivers = patient.getCaregivers();
        // Only the first two caregivers and contacts are stored.
        if (caregivers != null && caregivers.size() > 0) {
            final IPerson c = caregivers.get(0);
            profile.caregiver1_relationship = relationshipOf(c);
            profile.caregiver1_name = c.getName();
            profile.caregiver1_givenname = c.getGivenName();
            profile.caregiver1_surname = c.getFamilyName();
            profile.caregiver1_middlename = c.getAdditionalName();
            profile.caregiver1_honorificprefix = c.getHonorificPrefix();
            profile.caregiver1_honorificsuffix = c.getHonorificSuffix();
            profile.caregiver1_fulladdress = c.getAddress() != null ? c.<IPostalAddress>getAddress().getDescription() : null;
            profile.caregiver1_phone1 = c.getPhone();
            profile.caregiver1_phone2 = c.getSecondaryPhone();
            profile.caregiver1_email = c.getEmailAddress();
            profile.caregiver1_employer = c.getEmployer();
            profile.caregiver1_employer_phone = c.getEmployerPhone();
            profile.caregiver1_birthdate = c.getBirthdate();
        }
        if (caregivers != null && caregivers.size() > 1) {
            final IPerson c = caregivers.get(1);
            profile.caregiver2_relationship = relationshipOf(c);
            profile.caregiver2_name = c.getName();
            profile.caregiver2_givenname = c.getGivenName();
            profile.caregiver2_surname = c.getFamilyName();
            profile.caregiver2_middlename = c.getAdditionalName();
            profile.caregiver2_honorificprefix = c.getHonorificPrefix();
            profile.caregiver2_honorificsuffix = c.getHonorificSuffix();
            profile.caregiver2_fulladdress = c.getAddress() != null ? c.<IPostalAddress>getAddress().getDescription() : null;
            profile.caregiver2_phone1 = c.getPhone();
            profile.caregiver2_phone2 = c.getSecondaryPhone();
            profile.caregiver2_email = c.getEmailAddress();
            profile.caregiver2_employer = c.getEmployer();
            profile.caregiver2_employer_phone = c.getEmployerPhone();
            profile.caregiver2_birthdate = c.getBirthdate();
        }
        final List<? extends IPerson> contacts = patient.getEmergencyContacts();
        if (contacts != null && contacts.size() > 0) {
            final IPerson c = contacts.get(0);
            profile.emcontact1_relationship = relationshipOf(c);
            profile.emcontact1_name = c.getName();
            profile.emcontact1_givenname = c.getGivenName();
            profile.emcontact1_surname = c.getFamilyName();
            profile.emcontact1_middlename = c.getAdditionalName();
            profile.emcontact1_honorificprefix = c.getHonorificPrefix();
            profile.emcontact1_honorificsuffix = c.getHonorificSuffix();
            profile.emcontact1_fulladdress = c.getAddress() != null ? c.<IPostalAddress>getAddress().getDescription() : null;
            profile.emcontact1_phone1 = c.getPhone();
            profile.emcontact1_phone2 = c.getSecondaryPhone();
            profile.emcontact1_email = c.getEmailAddress();
        }
        if (contacts != null && contacts.size() > 1) {
            final IPerson c = contacts.get(1);
            profile.emcontact2_relationship = relationshipOf(c);
            profile.emcontact2_name = c.getName();
            profile.emcontact2_givenname = c.getGivenName();
            profile.emcontact2_surname = c.getFamilyName();
            profile.emcontact2_middlename = c.getAdditionalName();
            profile.emcontact2_honorificprefix = c.getHonorificPrefix();
            profile.emcontact2_honorificsuffix = c.getHonorificSuffix();
            profile.emcontact2_fulladdress = c.getAddress() != null ? c.<IPostalAddress>getAddress().getDescription() : null;
            profile.emcontact2_phone1 = c.getPhone();
            profile.emcontact2_phone2 = c.getSecondaryPhone();
            profile.emcontact2_email = c.getEmailAddress();
        }
    }

    private static String relationshipOf(IPerson person) {
        // The enum's name, else the custom text.
        return person.getRelationship() != null ? person.getRelationship().name() : person.getRelationshipCustom();
    }

    private IPatientAccount.Default toModel(PatientAccountEntity entity) {
        final IPatientAccount.Default account = new IPatientAccount.Default();
        account.setURI(entity.uri);
        account.setClientUUID(entity.client_uuid);
        account.setRecordNumber(entity.recordnumber);
        account.setIPDRecordNumber(entity.ipdrecordnumber);
        account.setDateCreated(entity.createdate);
        account.setMedicalBusinessURI(entity.medicalbusiness_uri);
        final IPatient.Default patient = new IPatient.Default();
        patient.setURI(entity.patient_uri);
        final PatientEntity patientEntity = db.patientDAO().fetchForUri(entity.patient_uri);
        if (patientEntity != null) {
            patient.setClientUUID(patientEntity.client_uuid);
            patient.setAccountURI(patientEntity.account_uri);
            patient.setIdentifiers(readIdentifiers(patientEntity));
        }
        // Found by account uri.
        final PatientProfileEntity profile = db.patientProfileDAO().fetchForAccountUri(entity.uri);
        if (profile != null) {
            readProfile(profile, patient);
        }
        // setPatient resets the patient uri, so the account's own patient uri is set after it
        account.setPatient(patient);
        account.setPatientURI(entity.patient_uri);
        return account;
    }

    private static IPostalAddress.Default address(String description, String street, String street2, String locality,
                                                  String region, String countryCode, String postalCode) {
        // All-null parts mean no address.
        if (description == null && street == null && street2 == null && locality == null && region == null
                && countryCode == null && postalCode == null) {
            return null;
        }
        final IPostalAddress.Default address = new IPostalAddress.Default();
        address.setDescription(description);
        address.setStreetAddress(street);
        address.setStreetAddress2(street2);
        address.setLocality(locality);
        address.setRegion(region);
        address.setCountryCode(countryCode);
        address.setPostalCode(postalCode);
        return address;
    }

    private static IPerson.Default relatedPerson(String relationship, String name, String givenName, String surname, String middleName,
                                                 String prefix, String suffix, String fullAddress,
                                                 PhoneNumber phone1, PhoneNumber phone2, String email) {
        // Absent when name, given name, surname, first phone and email are all null.
        if (name == null && givenName == null && surname == null && phone1 == null && email == null) {
            return null;
        }
        final IPerson.Default person = new IPerson.Default();
        final PersonRelationship knownRelationship = Utils.safeEnumLookup(PersonRelationship.class, relationship);
        if (knownRelationship != null) {
            person.setRelationship(knownRelationship);
        } else {
            person.setRelationshipCustom(relationship);
        }
        person.setName(name);
        person.setGivenName(givenName);
        person.setFamilyName(surname);
        person.setAdditionalName(middleName);
        person.setHonorificPrefix(prefix);
        person.setHonorificSuffix(suffix);
        // Only the full-address text survives.
        person.setAddress(address(fullAddress, null, null, null, null, null, null));
        person.setPhone(phone1);
        person.setSecondaryPhone(phone2);
        person.setEmailAddress(email);
        return person;
    }

    private static void readProfile(PatientProfileEntity p, IPatient.Default patient) {
        patient.setName(p.name);
        patient.setGivenName(p.givenname);
        patient.setFamilyName(p.surname);
        patient.setAdditionalName(p.middlename);
        patient.setHonorificPrefix(p.honorificprefix);
        patient.setHonorificSuffix(p.honorificsuffix);
        patient.setAddress(address(p.fulladdress, p.address1, p.address2, p.city, p.stateprovabbr, p.countrycode, p.postalcode));
        patient.setBillingAddress(address(p.billing_fulladdress, p.billing_address1, p.billing_address2, p.billing_city,
                                          p.billing_stateprovabbr, p.billing_countrycode, p.billing_postalcode));
        patient.setPhone(p.phone1);
        patient.setSecondaryPhone(p.phone2);
        patient.setEmailAddress(p.email);
        patient.setEmployer(p.employer);
        patient.setEmployerPhone(p.employer_phone);
        patient.setBirthdate(p.birthdate);
        patient.setGender(Gender.fromString(p.gender));
        patient.setPreferredLanguage(p.preferredlanguage);
        patient.setBloodGroup(p.bloodgroup != null ? BloodGroup.fromUri(p.bloodgroup) : null);
        patient.setOccupation(p.occupation);
        patient.setMaritalStatus(p.maritalstatus != null ? MaritalStatus.fromUri(p.maritalstatus) : null);
        patient.setHeight(p.heightvalue);
        patient.setHeightUnitCode(p.heightunitcode);
        patient.setWeight(p.weightvalue);
        patient.setWeightUnitCode(p.weightunitcode);
        // The spouse has no relationship column.
        final IPerson.Default spouse = relatedPerson(null, p.spouse_name, p.spouse_givenname, p.spouse_surname, p.spouse_middlename,
                p.spouse_honorificprefix, p.spouse_honorificsuffix, p.spouse_fulladdress, p.spouse_phone1, p.spouse_phone2, p.spouse_email);
        if (spouse != null) {
            spouse.setEmployer(p.spouse_employer);
            spouse.setEmployerPhone(p.spouse_employer_phone);
            spouse.setBirthdate(p.spouse_birthdate);
            patient.setSpouse(spouse);
        }
        final List<IPerson.Default> caregivers = new ArrayList<>();
        final IPerson.Default caregiver1 = relatedPerson(p.caregiver1_relationship, p.caregiver1_name, p.caregiver1_givenname, p.caregiver1_surname,
                p.caregiver1_middlename, p.caregiver1_honorificprefix, p.caregiver1_honorificsuffix, p.caregiver1_fulladdress,
                p.caregiver1_phone1, p.caregiver1_phone2, p.caregiver1_email);
        if (caregiver1 != null) {
            caregiver1.setEmployer(p.caregiver1_employer);
            caregiver1.setEmployerPhone(p.caregiver1_employer_phone);
            caregiver1.setBirthdate(p.caregiver1_birthdate);
            caregivers.add(caregiver1);
        }
        final IPerson.Default caregiver2 = relatedPerson(p.caregiver2_relationship, p.caregiver2_name, p.caregiver2_givenname, p.caregiver2_surname,
                p.caregiver2_middlename, p.caregiver2_honorificprefix, p.caregiver2_honorificsuffix, p.caregiver2_fulladdress,
                p.caregiver2_phone1, p.caregiver2_phone2, p.caregiver2_email);
        if (caregiver2 != null) {
            caregiver2.setEmployer(p.caregiver2_employer);
            caregiver2.setEmployerPhone(p.caregiver2_employer_phone);
            caregiver2.setBirthdate(p.caregiver2_birthdate);
            caregivers.add(caregiver2);
        }
        patient.setCaregivers(caregivers);
        final List<IPerson.Default> contacts = new ArrayList<>();
        final IPerson.Default contact1 = relatedPerson(p.emcontact1_relationship, p.emcontact1_name, p.emcontact1_givenname, p.emcontact1_surname,
                p.emcontact1_middlename, p.emcontact1_honorificprefix, p.emcontact1_honorificsuffix, p.emcontact1_fulladdress,
                p.emcontact1_phone1, p.emcontact1_phone2, p.emcontact1_email);
        if (contact1 != null) {
            contacts.add(contact1);
        }
        final IPerson.Default contact2 = relatedPerson(p.emcontact2_relationship, p.emcontact2_name, p.emcontact2_givenname, p.emcontact2_surname,
                p.emcontact2_middlename, p.emcontact2_honorificprefix, p.emcontact2_honorificsuffix, p.emcontact2_fulladdress,
                p.emcontact2_phone1, p.emcontact2_phone2, p.emcontact2_email);
        if (contact2 != null) {
            contacts.add(contact2);
        }
        patient.setEmergencyContacts(contacts);
    }

    //endregion
}
