/*
 * Defines the SQLite schema behind MedicalBusinessDB, covering medical businesses, employees,
 * patients, accounts, encounters, appointments, documents, EHR compositions, invoices,
 * prescriptions, synchronization tasks and users, and gives out one lazily built DAO per table
 * family. createOpenHelper hands RoomOpenHelper a delegate whose hooks do four jobs: create every
 * table and index on a new file, drop them on a destructive migration, switch foreign-key
 * enforcement on for each opened connection, and check every table against the expected columns,
 * keys and indices. createInvalidationTracker registers each table so that writes reach observers.
 * clearAllTables empties every table in one transaction, postponing or disabling foreign-key
 * checks, then checkpoints and vacuums the file. All DAO getters share one lock, this instance,
 * and keep their results in volatile fields.
 */
package com.valvovex.apps.android.cyrenix.db.mb;

import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetContentDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentTemplateDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentTypeDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionEntryDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionTypeDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EmployeeDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EmployeeRoleDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EncounterPresetDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EncounterPresetTagDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.IncomingMBDataFileDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.IncomingMBDataSyncErrorDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoiceDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoiceItemDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoicePaymentDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.LastSynchronizationDateDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.MedicalBusinessAssetDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.MedicalBusinessDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAccountDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAccountDocumentDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAppointmentDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientEncounterDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientEncounterLocationTransferDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientPhotoDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientProfileDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientProfilePhotoDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PharmacyDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalRegimenDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalSignaInstructionDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskDependencyDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskErrorDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.UserDAO;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import android.os.Build;
import androidx.room.InvalidationTracker;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetContentDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentTemplateDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentTypeDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionEntryDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionTypeDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EmployeeDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EmployeeRoleDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EncounterPresetDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EncounterPresetTagDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.IncomingMBDataFileDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.IncomingMBDataSyncErrorDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoiceDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoiceItemDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoicePaymentDAO_Impl;
import java.util.Set;
import com.valvovex.apps.android.cyrenix.db.mb.dao.LastSynchronizationDateDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.MedicalBusinessAssetDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.MedicalBusinessDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAccountDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAccountDocumentDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAppointmentDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientEncounterDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientEncounterLocationTransferDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientPhotoDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientProfileDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientProfilePhotoDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PharmacyDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalRegimenDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalSignaInstructionDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskDependencyDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskErrorDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.UserDAO_Impl;

/**
 * MedicalBusinessDB implementation holding one cached instance per data access object.
 *
 * The unchecked and deprecation warnings are silenced for the whole class, so neither kind is
 * reported anywhere in it.
 *
 * Hands out one DAO per type for this database. Each DAO is created on first request and then
 * cached for the life of this instance. Each is built with this database as its argument, so
 * repeated calls return the same object bound to this instance. Every getter below follows the
 * same pattern as patientDAO().
 */
// Database implementation for the medical-business data: it wires up the invalidation
// tracker, exposes synchronized lazy accessors for the DAOs, and relaxes foreign-key
// constraints during bulk table deletion.
@SuppressWarnings({"unchecked", "deprecation"})
public final class MedicalBusinessDB_Impl extends MedicalBusinessDB {
  // Stays null until patientAccountDAO() first runs, then holds that one object for the life of
  // this database. The field is volatile so that a getter's unlocked null test sees an object
  // fully built by another thread inside the synchronized block; without volatile a reader could
  // see the reference before the constructor's writes. Every DAO field below follows this rule.
  private volatile PatientAccountDAO _patientAccountDAO;

  // Filled only by userDAO(); read without the lock on the fast path and written only while
  // holding synchronized(this).
  private volatile UserDAO _userDAO;

  // Filled by synchronizationTaskDAO(); it shares the class-wide lock with every other getter.
  private volatile SynchronizationTaskDAO _synchronizationTaskDAO;

  private volatile PharmacyDAO _pharmacyDAO;

  private volatile EncounterPresetDAO _encounterPresetDAO;

  private volatile MedicalBusinessAssetDAO _medicalBusinessAssetDAO;

  private volatile InvoiceItemDAO _invoiceItemDAO;

  private volatile EmployeeRoleDAO _employeeRoleDAO;

  private volatile SynchronizationTaskErrorDAO _synchronizationTaskErrorDAO;

  // Filled by prescriptionLineAdditionalRegimenDAO().
  private volatile PrescriptionLineAdditionalRegimenDAO _prescriptionLineAdditionalRegimenDAO;

  // Filled by prescriptionLineAdditionalSignaInstructionDAO().
  private volatile PrescriptionLineAdditionalSignaInstructionDAO _prescriptionLineAdditionalSignaInstructionDAO;

  private volatile InvoicePaymentDAO _invoicePaymentDAO;

  private volatile PatientProfileDAO _patientProfileDAO;

  // Filled by prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO().
  private volatile PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO _prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO;

  // Filled by incomingMBDataFilesDAO(). The getter's name is plural while this field and its type
  // are singular, so search by type when tracing its use.
  private volatile IncomingMBDataFileDAO _incomingMBDataFileDAO;

  private volatile LastSynchronizationDateDAO _lastSynchronizationDateDAO;

  // Filled by incomingMBDataSyncErrorDAO().
  private volatile IncomingMBDataSyncErrorDAO _incomingMBDataSyncErrorDAO;

  private volatile SynchronizationTaskDependencyDAO _synchronizationTaskDependencyDAO;

  private volatile DocumentGalleryAssetContentDAO _documentGalleryAssetContentDAO;

  private volatile DocumentGalleryAssetDAO _documentGalleryAssetDAO;

  private volatile DocumentTemplateDAO _documentTemplateDAO;

  private volatile DocumentTypeDAO _documentTypeDAO;

  // Filled by ehrCompositionDAO(). The field name capitalises the first two letters differently
  // from the getter.
  private volatile EHRCompositionDAO _eHRCompositionDAO;

  // Filled by ehrCompositionEntryDAO(); the field and the getter spell the prefix differently.
  private volatile EHRCompositionEntryDAO _eHRCompositionEntryDAO;

  // Filled by ehrCompositionTypeDAO().
  private volatile EHRCompositionTypeDAO _eHRCompositionTypeDAO;

  private volatile EmployeeDAO _employeeDAO;

  private volatile EncounterPresetTagDAO _encounterPresetTagDAO;
  // Filled by invoiceDAO(). Like its neighbours, it is never reset once set.
  private volatile InvoiceDAO _invoiceDAO;

  private volatile MedicalBusinessDAO _medicalBusinessDAO;

  private volatile PatientAccountDocumentDAO _patientAccountDocumentDAO;

  private volatile PatientAppointmentDAO _patientAppointmentDAO;
  // Filled by patientDAO(), the getter that the class comment names as the model for the others.
  private volatile PatientDAO _patientDAO;

  private volatile PatientEncounterDAO _patientEncounterDAO;

  private volatile PatientEncounterLocationTransferDAO _patientEncounterLocationTransferDAO;

  private volatile PatientPhotoDAO _patientPhotoDAO;

  private volatile PatientProfilePhotoDAO _patientProfilePhotoDAO;

  private volatile PrescriptionDAO _prescriptionDAO;

  // Filled by prescriptionLineDAO(), the last of the cached DAO slots.
  private volatile PrescriptionLineDAO _prescriptionLineDAO;
  // Called by the base class to build the open helper. No SQL runs here. The delegate's hooks run
  // later, when the helper opens the file, and pick between creating, migrating and validating.
  // The helper is then produced by the factory taken from the Room configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 54 is the schema version given to the delegate; RoomOpenHelper compares it with the version
    // stored in the file to decide between creating the schema and migrating it. The two strings
    // passed after the delegate are the identity hash and the legacy identity hash. On open, the
    // helper checks them against the hash stored in room_master_table and rejects a file whose
    // stored hash matches neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(54) {
      // Runs only on a new, empty file, before the onCreate callbacks. Tables are created in
      // alphabetical order, so several refer to parents that do not exist yet;
      // documentgalleryassetcontents, for example, names documentgalleryassets, which is created
      // next. SQLite accepts this because foreign keys are resolved when rows are written, not at
      // CREATE time. Because every statement uses IF NOT EXISTS, running it again leaves existing
      // tables and rows alone.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is (asset uri, language), so an asset holds at most one content row per
        // language; a second 'en' row for the same asset breaks the primary key. Deleting the
        // asset deletes its content rows, and changing the asset's uri rewrites
        // documentgalleryassets_uri here. Both CASCADE actions act only while foreign_keys is on,
        // which onOpen ensures.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documentgalleryassetcontents` (`documentgalleryassets_uri` TEXT NOT NULL, `language` TEXT NOT NULL, `etag` TEXT NOT NULL, `contentfile` TEXT, PRIMARY KEY(`documentgalleryassets_uri`, `language`), FOREIGN KEY(`documentgalleryassets_uri`) REFERENCES `documentgalleryassets`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The two parents have different delete rules. Deleting the medical business deletes the
        // asset, but deleting the allowed document type only sets alloweddocumenttype_uri to NULL.
        // That column is nullable, unlike medicalbusiness_uri. The dates createdate, publishdate
        // and lastupdatedate are required INTEGER columns, while sequence may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documentgalleryassets` (`uri` TEXT NOT NULL, `etag` TEXT NOT NULL, `medicalbusiness_uri` TEXT NOT NULL, `type` TEXT NOT NULL, `alloweddocumenttype_uri` TEXT, `name` TEXT NOT NULL, `description` TEXT, `sequence` INTEGER, `mediatype` TEXT NOT NULL, `contenturi` TEXT NOT NULL, `active` INTEGER NOT NULL, `createdate` INTEGER NOT NULL, `publishdate` INTEGER NOT NULL, `lastupdatedate` INTEGER NOT NULL, `availablelanguages` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`alloweddocumenttype_uri`) REFERENCES `documenttypes`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        // idx1 serves lookups by business alone. idx2 and idx3 start with the same column and go
        // on through active to sequence, with idx3 placing type after the business. A query
        // filtering on business, type and active can therefore read idx3 already in sequence
        // order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `documentgalleryassets_idx1` ON `documentgalleryassets` (`medicalbusiness_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `documentgalleryassets_idx2` ON `documentgalleryassets` (`medicalbusiness_uri`, `active`, `sequence`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `documentgalleryassets_idx3` ON `documentgalleryassets` (`medicalbusiness_uri`, `type`, `active`, `sequence`)");
        // Both parents cascade on delete, so deleting a document type also deletes its templates.
        // Through patientaccountdocuments.documenttemplate_uri, that deletion then sets the
        // template reference of the affected documents to NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documenttemplates` (`uri` TEXT NOT NULL, `etag` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `documenttype_uri` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `content` TEXT NOT NULL, `rendersmediatype` TEXT NOT NULL, `templateparameters` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`documenttype_uri`) REFERENCES `documenttypes`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // All three indexed columns are NOT NULL, so the rule has no gaps. One business cannot
        // hold two templates with the same name under the same document type, but the same name
        // under another type is accepted.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `documenttemplates_uidx1` ON `documenttemplates` (`medicalbusiness_uri`, `documenttype_uri`, `name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `documenttemplates_idx1` ON `documenttemplates` (`medicalbusiness_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `documenttemplates_idx2` ON `documenttemplates` (`documenttype_uri`)");
        // documenttemplates_uri and documenttemplates_etag are plain nullable text with no foreign
        // key, so the schema does not tie them to any documenttemplates row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documenttypes` (`uri` TEXT NOT NULL, `etag` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `defaulttype_uri` TEXT, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `usages` INTEGER NOT NULL, `documenttemplates_uri` TEXT, `documenttemplates_etag` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // defaulttype_uri is nullable, and SQLite treats NULLs in a unique index as distinct. For
        // example, two rows (mb1, NULL) are both accepted, while two rows (mb1, d1) are rejected.
        // A business may therefore have many types with no default but only one type per non-null
        // default.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `documenttypes_uidx1` ON `documenttypes` (`medicalbusiness_uri`, `defaulttype_uri`)");
        // name is NOT NULL, so document type names are unique within a business without exception.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `documenttypes_uidx2` ON `documenttypes` (`medicalbusiness_uri`, `name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `documenttypes_idx1` ON `documenttypes` (`medicalbusiness_uri`)");
        // type_uri uses ON DELETE RESTRICT, so deleting a composition type that any composition
        // still names fails at once. Deleting the business or the patient instead deletes the
        // composition.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ehr_compositions` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `patient_uri` TEXT NOT NULL, `category_uri` TEXT NOT NULL, `type_uri` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`patient_uri`) REFERENCES `patients`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`type_uri`) REFERENCES `ehr_compositiontypes`(`uri`) ON UPDATE CASCADE ON DELETE RESTRICT )");
        // client_uuid is nullable, so this unique index accepts any number of rows without one and
        // rejects only a repeated non-null value. The client_uuid unique indices on other tables
        // below work the same way.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `ehr_compositions_uidx1` ON `ehr_compositions` (`client_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `ehr_compositions_idx1` ON `ehr_compositions` (`patient_uri`)");
        // Each entry belongs to one composition and is deleted with it. The author reference is
        // RESTRICT, so an employee who authored entries cannot be deleted. The encounter reference
        // is SET NULL, so deleting an encounter keeps the entry and only clears encounter_uri.
        // patient_uri and medicalbusiness_uri are stored here as well as on the composition, and
        // each cascades on its own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ehr_compositionentries` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `composition_uri` TEXT NOT NULL, `medicalbusiness_uri` TEXT NOT NULL, `author_uri` TEXT NOT NULL, `patient_uri` TEXT NOT NULL, `encounter_uri` TEXT, `category_uri` TEXT NOT NULL, `currentversion` INTEGER, `entrydate` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`composition_uri`) REFERENCES `ehr_compositions`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`author_uri`) REFERENCES `employees`(`uri`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`patient_uri`) REFERENCES `patients`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`encounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `ehr_compositionentries_uidx1` ON `ehr_compositionentries` (`client_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `ehr_compositionentries_idx1` ON `ehr_compositionentries` (`patient_uri`)");
        // Both indices start with composition_uri: idx2 serves lookups of a composition's entries
        // by currentversion, and idx3 serves lookups by encounter. Either can also answer queries
        // on composition_uri alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `ehr_compositionentries_idx2` ON `ehr_compositionentries` (`composition_uri`, `currentversion`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `ehr_compositionentries_idx3` ON `ehr_compositionentries` (`composition_uri`, `encounter_uri`)");
        // Composition types depend only on their business. The RESTRICT rule that protects them is
        // declared on ehr_compositions.type_uri, not here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ehr_compositiontypes` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `category_uri` TEXT NOT NULL, `defaulttype_uri` TEXT, `defaultentrycategory_uri` TEXT, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The three unique indices give three rules: name is unique per business without
        // exception, because name is NOT NULL; the default type is unique per business, with NULL
        // allowed to repeat; client_uuid is unique across all businesses, with NULL allowed to
        // repeat.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `ehr_compositiontypes_uidx1` ON `ehr_compositiontypes` (`medicalbusiness_uri`, `name`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `ehr_compositiontypes_uidx2` ON `ehr_compositiontypes` (`medicalbusiness_uri`, `defaulttype_uri`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `ehr_compositiontypes_uidx3` ON `ehr_compositiontypes` (`client_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `ehr_compositiontypes_idx1` ON `ehr_compositiontypes` (`medicalbusiness_uri`)");
        // Five tables point at employees with ON DELETE RESTRICT: ehr_compositionentries,
        // encounterpresets, patientappointments, patientencounters and prescriptions. Deleting an
        // employee fails while any of those rows still refers to it. Deleting the owning business
        // cascades to this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `employees` (`uri` TEXT NOT NULL, `medicalbusiness_uri` TEXT NOT NULL, `givenname` TEXT NOT NULL, `surname` TEXT NOT NULL, `middlename` TEXT, `honorificprefix` TEXT, `honorificsuffix` TEXT, `phone` TEXT, `email` TEXT, `licenseno` TEXT, `licenseexpiration` INTEGER, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `employees_idx1` ON `employees` (`medicalbusiness_uri`)");
        // The primary key is a separate text key rather than the (employee, business, role)
        // triple; the triple gets a unique index below. Unlike most tables here,
        // medicalbusiness_uri may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `employeeroles` (`key` TEXT NOT NULL, `employee_uri` TEXT NOT NULL, `medicalbusiness_uri` TEXT, `role` TEXT NOT NULL, PRIMARY KEY(`key`), FOREIGN KEY(`employee_uri`) REFERENCES `employees`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // medicalbusiness_uri may be NULL, and NULLs are distinct in a SQLite unique index. So two
        // rows (e1, NULL, 'admin') are both accepted, while two rows (e1, mb1, 'admin') are
        // rejected.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `employeeroles_uidx1` ON `employeeroles` (`employee_uri`, `medicalbusiness_uri`, `role`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `employeeroles_idx1` ON `employeeroles` (`employee_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `employeeroles_idx2` ON `employeeroles` (`role`)");
        // createdby_uri is NOT NULL with ON DELETE RESTRICT, so every preset needs an existing
        // employee and prevents that employee from being deleted. usagecount is required, while
        // lastusedon may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `encounterpresets` (`uri` TEXT NOT NULL, `medicalbusiness_uri` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `ehrentrycontent` TEXT, `prescriptioncontent` TEXT, `createdby_uri` TEXT NOT NULL, `usagecount` INTEGER NOT NULL, `lastusedon` INTEGER, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`createdby_uri`) REFERENCES `employees`(`uri`) ON UPDATE CASCADE ON DELETE RESTRICT )");
        // All four indices start with medicalbusiness_uri. idx3 and idx4 add usagecount or
        // lastusedon followed by name, so listing a business's presets by usage or by recency,
        // with name breaking ties, can be served straight from an index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `encounterpresets_idx1` ON `encounterpresets` (`medicalbusiness_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `encounterpresets_idx2` ON `encounterpresets` (`medicalbusiness_uri`, `name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `encounterpresets_idx3` ON `encounterpresets` (`medicalbusiness_uri`, `usagecount`, `name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `encounterpresets_idx4` ON `encounterpresets` (`medicalbusiness_uri`, `lastusedon`, `name`)");
        // The primary key (preset, tag) allows a tag only once per preset, though two presets may
        // share a tag. Rows are deleted with either the preset or the business.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `encounterpresettags` (`encounterpreset_uri` TEXT NOT NULL, `medicalbusiness_uri` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`encounterpreset_uri`, `tag`), FOREIGN KEY(`encounterpreset_uri`) REFERENCES `encounterpresets`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `encounterpresettags_idx1` ON `encounterpresettags` (`encounterpreset_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `encounterpresettags_idx2` ON `encounterpresettags` (`medicalbusiness_uri`)");
        // idx3 supports finding a business's presets by tag. idx1 covers lookups per preset.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `encounterpresettags_idx3` ON `encounterpresettags` (`medicalbusiness_uri`, `tag`)");
        // No foreign key: a row may name a business that has no medicalbusinesses row, and
        // deleting a business leaves these rows in place. The key allows one row per (business,
        // filedate).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `incomingmbdatafiles` (`medicalbusiness_uri` TEXT NOT NULL, `filedate` INTEGER NOT NULL, `updatessincedate` INTEGER NOT NULL, `filename` TEXT NOT NULL, PRIMARY KEY(`medicalbusiness_uri`, `filedate`))");
        // idx1 covers the same column pair as the primary key; idx2 serves queries on filedate
        // alone across all businesses.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `incomingmbdatafiles_idx1` ON `incomingmbdatafiles` (`medicalbusiness_uri`, `filedate`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `incomingmbdatafiles_idx2` ON `incomingmbdatafiles` (`filedate`)");
        // The key is (business, filedate, count), so each error recorded for one file needs its
        // own count value. object and error are required text. There is no foreign key and no
        // extra index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `incomingmbdatasyncerrors` (`medicalbusiness_uri` TEXT NOT NULL, `filedate` INTEGER NOT NULL, `count` INTEGER NOT NULL, `updatessincedate` INTEGER NOT NULL, `object` TEXT NOT NULL, `error` TEXT NOT NULL, PRIMARY KEY(`medicalbusiness_uri`, `filedate`, `count`))");
        // An invoice needs a business and a patient account and is deleted with either.
        // encounter_uri and document_uri are only cleared when the encounter or the
        // patientaccountdocuments row is deleted. Money columns such as subtotal, invoicetotal and
        // remainingpaymentdue are declared TEXT, not REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `patientaccount_uri` TEXT NOT NULL, `encounter_uri` TEXT, `document_uri` TEXT, `invoiceno` TEXT, `status_uri` TEXT NOT NULL, `invoicedate` INTEGER NOT NULL, `currency` TEXT NOT NULL, `paymentduedate` INTEGER, `subtotal` TEXT, `discountamount` TEXT, `discounttype_uri` TEXT, `appliedorderleveldiscount` TEXT, `appliedtotaldiscount` TEXT, `invoicetotal` TEXT, `totalpaymentdue` TEXT, `remainingpaymentdue` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`patientaccount_uri`) REFERENCES `patientaccounts`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`encounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`document_uri`) REFERENCES `patientaccountdocuments`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        // client_uuid may be NULL here too, so only repeated non-null values are rejected.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `invoices_uidx1` ON `invoices` (`client_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `invoices_idx1` ON `invoices` (`encounter_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `invoices_idx2` ON `invoices` (`patientaccount_uri`)");
        // The key is (invoice, item), so an item uri appears at most once per invoice; deleting
        // the invoice deletes its items. unitprice is required TEXT and quantity is required
        // INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoiceitems` (`invoice_uri` TEXT NOT NULL, `item_uri` TEXT NOT NULL, `source_uri` TEXT NOT NULL, `itemdate` INTEGER NOT NULL, `sequence` INTEGER, `description` TEXT NOT NULL, `unitprice` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `baseprice` TEXT, `discountamount` TEXT, `discounttype_uri` TEXT, `applieddiscount` TEXT, `subtotal` TEXT, PRIMARY KEY(`invoice_uri`, `item_uri`), FOREIGN KEY(`invoice_uri`) REFERENCES `invoices`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `invoiceitems_idx1` ON `invoiceitems` (`invoice_uri`)");
        // The key is (invoice, paymentno), so payments are numbered per invoice and the same
        // paymentno may appear on two invoices. amount is required TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoicepayments` (`invoice_uri` TEXT NOT NULL, `paymentno` INTEGER NOT NULL, `paymentdate` INTEGER NOT NULL, `paymentmethod_uri` TEXT NOT NULL, `paymentid` TEXT, `amount` TEXT NOT NULL, `confirmationnumber` TEXT, PRIMARY KEY(`invoice_uri`, `paymentno`), FOREIGN KEY(`invoice_uri`) REFERENCES `invoices`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `invoicepayments_idx1` ON `invoicepayments` (`invoice_uri`)");
        // The key allows one synchronization date per (business, object type), so inserting a
        // second date for the same pair breaks it and an update has to replace or modify the
        // existing row. There is no foreign key to medicalbusinesses.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lastsynchronizationdates` (`medicalbusiness_uri` TEXT NOT NULL, `objecttype` TEXT NOT NULL, `synchronizationdate` INTEGER NOT NULL, PRIMARY KEY(`medicalbusiness_uri`, `objecttype`))");
        // The key allows one asset per (business, asset type), deleted with the business.
        // contentfile and md5 are both required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `medicalbusinessassets` (`medicalbusiness_uri` TEXT NOT NULL, `assettype` TEXT NOT NULL, `contentfile` TEXT NOT NULL, `md5` TEXT NOT NULL, PRIMARY KEY(`medicalbusiness_uri`, `assettype`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Most foreign keys in the schema lead here, and this table has none of its own. Deleting
        // a business cascades to every table whose medicalbusiness_uri references it and on to
        // their children, for example business, then patientaccounts, then invoices, then
        // invoiceitems.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `medicalbusinesses` (`uri` TEXT NOT NULL, `name` TEXT NOT NULL, `type_uri` TEXT NOT NULL, `websiteurl` TEXT, `address1` TEXT NOT NULL, `address2` TEXT, `city` TEXT NOT NULL, `stateprovabbr` TEXT, `countrycode` TEXT NOT NULL, `postalcode` TEXT NOT NULL, `phone` TEXT, `fax` TEXT, `latitude` TEXT, `longitude` TEXT, `businesshours` TEXT, `supportsipd` INTEGER, `supportsprescriptions` INTEGER, `supportsreferrals` INTEGER, `patientaccountrecordnumberpattern` TEXT, `documenttypes_etag` TEXT, `documenttemplates_etag` TEXT, `documentgallery_etag` TEXT, PRIMARY KEY(`uri`))");
        // patientaccounts and patientencounters refer to each other. An encounter needs its
        // account (CASCADE), and the account points to its active encounter (SET NULL). Deleting
        // an account therefore deletes its encounters, and deleting an encounter clears
        // activeencounter_uri instead of failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientaccounts` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `patient_uri` TEXT NOT NULL, `activeencounter_uri` TEXT, `active` INTEGER NOT NULL, `recordnumber` TEXT, `ipdrecordnumber` TEXT, `createdate` INTEGER, `ehr_etag` TEXT, `documents_etag` TEXT, `invoices_etag` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`patient_uri`) REFERENCES `patients`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`activeencounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientaccounts_idx1` ON `patientaccounts` (`medicalbusiness_uri`)");
        // recordnumber, ipdrecordnumber and client_uuid are nullable, so these three unique
        // indices apply only to non-null values. Two accounts of mb1 without a record number can
        // coexist; two with 'R-1' cannot.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patientaccounts_uidx1` ON `patientaccounts` (`medicalbusiness_uri`, `recordnumber`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patientaccounts_uidx2` ON `patientaccounts` (`medicalbusiness_uri`, `ipdrecordnumber`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patientaccounts_uidx3` ON `patientaccounts` (`client_uuid`)");
        // There is no medicalbusiness_uri column; a document reaches its business only through its
        // patient account. The document type reference cascades, so deleting a document type
        // deletes these documents. Deleting a template or an encounter only sets the matching
        // column to NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientaccountdocuments` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `documentdate` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `mediatype` TEXT NOT NULL, `content_uri` TEXT, `patientaccount_uri` TEXT NOT NULL, `documenttype_uri` TEXT NOT NULL, `documenttemplate_uri` TEXT, `encounter_uri` TEXT, `datafile` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`patientaccount_uri`) REFERENCES `patientaccounts`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`documenttype_uri`) REFERENCES `documenttypes`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`documenttemplate_uri`) REFERENCES `documenttemplates`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`encounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patientaccountdocuments_uidx1` ON `patientaccountdocuments` (`client_uuid`)");
        // idx1 pairs patientaccount_uri with documenttype_uri to fetch an account's documents of
        // one type; idx2 finds documents by encounter.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientaccountdocuments_idx1` ON `patientaccountdocuments` (`patientaccount_uri`, `documenttype_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientaccountdocuments_idx2` ON `patientaccountdocuments` (`encounter_uri`)");
        // Two self-references link a rescheduled appointment to the one before and the one after
        // it; deleting either end sets the link to NULL instead of deleting the other appointment.
        // patientencounter_uri and scheduledencounter_uri both refer to patientencounters with SET
        // NULL. The principal participant reference is RESTRICT, like the other employee
        // references.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientappointments` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `principalmedicalparticipant_uri` TEXT NOT NULL, `patientaccount_uri` TEXT NOT NULL, `patientencounter_uri` TEXT, `scheduledencounter_uri` TEXT, `encountertype_uri` TEXT NOT NULL, `method` TEXT NOT NULL, `source` TEXT NOT NULL, `scheduledtime` INTEGER NOT NULL, `duration` TEXT, `durationuomcode` TEXT, `status_uri` TEXT NOT NULL, `department` TEXT, `referredbyname` TEXT, `location1_uri` TEXT, `locationinfo1` TEXT, `location2_uri` TEXT, `locationinfo2` TEXT, `location3_uri` TEXT, `locationinfo3` TEXT, `scheduledreason` TEXT NOT NULL, `canceledreason` TEXT, `notes` TEXT, `rescheduledfromappointment_uri` TEXT, `rescheduledtoappointment_uri` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`principalmedicalparticipant_uri`) REFERENCES `employees`(`uri`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`patientaccount_uri`) REFERENCES `patientaccounts`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`patientencounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`scheduledencounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`rescheduledfromappointment_uri`) REFERENCES `patientappointments`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`rescheduledtoappointment_uri`) REFERENCES `patientappointments`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patientappointments_uidx1` ON `patientappointments` (`client_uuid`)");
        // Both indices end with status_uri and then scheduledtime; one starts with the participant
        // and the other with the account. This matches lookups of one person's appointments in a
        // given status, in time order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientappointments_idx1` ON `patientappointments` (`principalmedicalparticipant_uri`, `status_uri`, `scheduledtime`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientappointments_idx2` ON `patientappointments` (`patientaccount_uri`, `status_uri`, `scheduledtime`)");
        // appointment_uri refers back to patientappointments, while appointments refer forward
        // through patientencounter_uri, and previousencounter_uri chains encounters together. All
        // three use SET NULL, so deleting a row never deletes its neighbours. location1_uri is
        // required; the other two location slots are optional.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientencounters` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `principalmedicalparticipant_uri` TEXT NOT NULL, `patientaccount_uri` TEXT NOT NULL, `appointment_uri` TEXT, `encountertype_uri` TEXT NOT NULL, `previousencounter_uri` TEXT, `starttime` INTEGER NOT NULL, `endtime` INTEGER, `department` TEXT, `encounterreason` TEXT, `startnotes` TEXT, `endnotes` TEXT, `location1_uri` TEXT NOT NULL, `locationinfo1` TEXT, `location2_uri` TEXT, `locationinfo2` TEXT, `location3_uri` TEXT, `locationinfo3` TEXT, `referredbyname` TEXT, `broughtbyname` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`principalmedicalparticipant_uri`) REFERENCES `employees`(`uri`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`patientaccount_uri`) REFERENCES `patientaccounts`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`appointment_uri`) REFERENCES `patientappointments`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`previousencounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patientencounters_uidx1` ON `patientencounters` (`client_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientencounters_idx1` ON `patientencounters` (`principalmedicalparticipant_uri`)");
        // Each transfer records a from side and a to side, each with a required first location
        // slot. Transfers are deleted with their encounter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientencounterlocationtransfers` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `encounter_uri` TEXT NOT NULL, `transferdate` INTEGER NOT NULL, `transferreason` TEXT, `fromdepartment` TEXT, `fromlocation1_uri` TEXT NOT NULL, `fromlocationinfo1` TEXT, `fromlocation2_uri` TEXT, `fromlocationinfo2` TEXT, `fromlocation3_uri` TEXT, `fromlocationinfo3` TEXT, `todepartment` TEXT, `tolocation1_uri` TEXT NOT NULL, `tolocationinfo1` TEXT, `tolocation2_uri` TEXT, `tolocationinfo2` TEXT, `tolocation3_uri` TEXT, `tolocationinfo3` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`encounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patientencounterlocationtransfers_uidx1` ON `patientencounterlocationtransfers` (`client_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientencounterlocationtransfers_idx1` ON `patientencounterlocationtransfers` (`encounter_uri`)");
        // Patients have no business column and no foreign key; account_uri is plain text. Rows in
        // ehr_compositions, ehr_compositionentries, patientaccounts and patientphotos depend on a
        // patient and cascade when it is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patients` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `personid` TEXT, `personidtypes_uri` TEXT, `account_uri` TEXT, `additionalpersonid1` TEXT, `additionalpersonidtypes1_uri` TEXT, `additionalpersonid2` TEXT, `additionalpersonidtypes2_uri` TEXT, `additionalpersonid3` TEXT, `additionalpersonidtypes3_uri` TEXT, `additionalpersonid4` TEXT, `additionalpersonidtypes4_uri` TEXT, `additionalpersonid5` TEXT, `additionalpersonidtypes5_uri` TEXT, PRIMARY KEY(`uri`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patients_uidx1` ON `patients` (`client_uuid`)");
        // Photos depend on a patient and a business (CASCADE) and optionally on an encounter (SET
        // NULL). content_uri and thumbnail_uri may be NULL, while datetaken and filetype are
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientphotos` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `patient_uri` TEXT NOT NULL, `encounter_uri` TEXT, `description` TEXT, `datetaken` INTEGER NOT NULL, `content_uri` TEXT, `thumbnail_uri` TEXT, `filetype` TEXT NOT NULL, `filename` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`patient_uri`) REFERENCES `patients`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`encounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `patientphotos_uidx1` ON `patientphotos` (`client_uuid`)");
        // Both indices end with datetaken, serving photo lists per patient and per encounter in
        // date order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientphotos_idx1` ON `patientphotos` (`patient_uri`, `datetaken`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientphotos_idx2` ON `patientphotos` (`encounter_uri`, `datetaken`)");
        // The primary key is also the foreign key, so each patient account has at most one profile
        // and loses it when the account is deleted. Every other column is nullable, so a profile
        // row may hold nothing but its key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientprofiles` (`patientaccount_uri` TEXT NOT NULL, `name` TEXT, `givenname` TEXT, `surname` TEXT, `middlename` TEXT, `honorificprefix` TEXT, `honorificsuffix` TEXT, `fulladdress` TEXT, `address1` TEXT, `address2` TEXT, `city` TEXT, `stateprovabbr` TEXT, `countrycode` TEXT, `postalcode` TEXT, `billing_fulladdress` TEXT, `billing_address1` TEXT, `billing_address2` TEXT, `billing_city` TEXT, `billing_stateprovabbr` TEXT, `billing_countrycode` TEXT, `billing_postalcode` TEXT, `phone1` TEXT, `phone2` TEXT, `email` TEXT, `employer` TEXT, `employer_phone` TEXT, `birthdate` INTEGER, `gender` TEXT, `preferredlanguage` TEXT, `bloodgroup` TEXT, `occupation` TEXT, `maritalstatus` TEXT, `heightvalue` TEXT, `heightunitcode` TEXT, `weightvalue` TEXT, `weightunitcode` TEXT, `spouse_name` TEXT, `spouse_givenname` TEXT, `spouse_surname` TEXT, `spouse_middlename` TEXT, `spouse_honorificprefix` TEXT, `spouse_honorificsuffix` TEXT, `spouse_personid` TEXT, `spouse_personidtypes_uri` TEXT, `spouse_fulladdress` TEXT, `spouse_phone1` TEXT, `spouse_phone2` TEXT, `spouse_email` TEXT, `spouse_employer` TEXT, `spouse_employer_phone` TEXT, `spouse_birthdate` INTEGER, `caregiver1_relationship` TEXT, `caregiver1_name` TEXT, `caregiver1_givenname` TEXT, `caregiver1_surname` TEXT, `caregiver1_middlename` TEXT, `caregiver1_honorificprefix` TEXT, `caregiver1_honorificsuffix` TEXT, `caregiver1_personid` TEXT, `caregiver1_personidtypes_uri` TEXT, `caregiver1_fulladdress` TEXT, `caregiver1_phone1` TEXT, `caregiver1_phone2` TEXT, `caregiver1_email` TEXT, `caregiver1_employer` TEXT, `caregiver1_employer_phone` TEXT, `caregiver1_birthdate` INTEGER, `caregiver2_relationship` TEXT, `caregiver2_name` TEXT, `caregiver2_givenname` TEXT, `caregiver2_surname` TEXT, `caregiver2_middlename` TEXT, `caregiver2_honorificprefix` TEXT, `caregiver2_honorificsuffix` TEXT, `caregiver2_personid` TEXT, `caregiver2_personidtypes_uri` TEXT, `caregiver2_fulladdress` TEXT, `caregiver2_phone1` TEXT, `caregiver2_phone2` TEXT, `caregiver2_email` TEXT, `caregiver2_employer` TEXT, `caregiver2_employer_phone` TEXT, `caregiver2_birthdate` INTEGER, `emcontact1_relationship` TEXT, `emcontact1_name` TEXT, `emcontact1_givenname` TEXT, `emcontact1_surname` TEXT, `emcontact1_middlename` TEXT, `emcontact1_honorificprefix` TEXT, `emcontact1_honorificsuffix` TEXT, `emcontact1_fulladdress` TEXT, `emcontact1_phone1` TEXT, `emcontact1_phone2` TEXT, `emcontact1_email` TEXT, `emcontact2_relationship` TEXT, `emcontact2_name` TEXT, `emcontact2_givenname` TEXT, `emcontact2_surname` TEXT, `emcontact2_middlename` TEXT, `emcontact2_honorificprefix` TEXT, `emcontact2_honorificsuffix` TEXT, `emcontact2_fulladdress` TEXT, `emcontact2_phone1` TEXT, `emcontact2_phone2` TEXT, `emcontact2_email` TEXT, PRIMARY KEY(`patientaccount_uri`), FOREIGN KEY(`patientaccount_uri`) REFERENCES `patientaccounts`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The image bytes are stored in the row as a required BLOB, one per (account, photo type),
        // and are deleted with the account.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patientprofilephotos` (`patientaccount_uri` TEXT NOT NULL, `phototype_uri` TEXT NOT NULL, `content` BLOB NOT NULL, PRIMARY KEY(`patientaccount_uri`, `phototype_uri`), FOREIGN KEY(`patientaccount_uri`) REFERENCES `patientaccounts`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Indexes patientaccount_uri, which is also the leading column of the primary key.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `patientprofilephotos_idx1` ON `patientprofilephotos` (`patientaccount_uri`)");
        // Pharmacies have no foreign keys and no business column; only name is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pharmacies` (`uri` TEXT NOT NULL, `name` TEXT NOT NULL, `websiteurl` TEXT, `address1` TEXT, `address2` TEXT, `city` TEXT, `stateprovabbr` TEXT, `countrycode` TEXT, `postalcode` TEXT, `phone` TEXT, `fax` TEXT, `latitude` TEXT, `longitude` TEXT, PRIMARY KEY(`uri`))");
        // A prescription needs an existing business, prescriber and patient account, and the
        // prescriber reference is RESTRICT. The encounter, pharmacy and document references are
        // optional and are set to NULL, not cascaded, when their targets are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prescriptions` (`uri` TEXT NOT NULL, `client_uuid` TEXT, `medicalbusiness_uri` TEXT NOT NULL, `prescriber_uri` TEXT NOT NULL, `patientaccount_uri` TEXT NOT NULL, `encounter_uri` TEXT, `pharmacy_uri` TEXT, `status_uri` TEXT NOT NULL, `usage_uri` TEXT NOT NULL, `datewritten` INTEGER NOT NULL, `document_uri` TEXT, PRIMARY KEY(`uri`), FOREIGN KEY(`medicalbusiness_uri`) REFERENCES `medicalbusinesses`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prescriber_uri`) REFERENCES `employees`(`uri`) ON UPDATE CASCADE ON DELETE RESTRICT , FOREIGN KEY(`patientaccount_uri`) REFERENCES `patientaccounts`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`encounter_uri`) REFERENCES `patientencounters`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`pharmacy_uri`) REFERENCES `pharmacies`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL , FOREIGN KEY(`document_uri`) REFERENCES `patientaccountdocuments`(`uri`) ON UPDATE CASCADE ON DELETE SET NULL )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `prescriptions_uidx1` ON `prescriptions` (`client_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `prescriptions_idx1` ON `prescriptions` (`encounter_uri`)");
        // The key is (line, regimencounter, subregimencounter), so a prescription line can hold
        // several regimens, each with several sub-regimens, for example (L1,1,1), (L1,1,2) and
        // (L1,2,1). Deleting the line deletes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prescriptionlineadditionalregimens` (`line_uri` TEXT NOT NULL, `regimencounter` INTEGER NOT NULL, `subregimencounter` INTEGER NOT NULL, `dosage` TEXT, `dosagevalue` TEXT, `dosageunit` TEXT, `dosageunitcode` TEXT, `frequency` TEXT, `frequencycode` TEXT, `doseinstructionscount` INTEGER, `dose1instructions` TEXT, `dose1instructionsuri` TEXT, `dose2instructions` TEXT, `dose2instructionsuri` TEXT, `dose3instructions` TEXT, `dose3instructionsuri` TEXT, `dose4instructions` TEXT, `dose4instructionsuri` TEXT, `dose5instructions` TEXT, `dose5instructionsuri` TEXT, `duration` TEXT, `durationvalue` TEXT, `durationunit` TEXT, `durationunitcode` TEXT, `siginstructions` TEXT, `siginstructionsuri` TEXT, PRIMARY KEY(`line_uri`, `regimencounter`, `subregimencounter`), FOREIGN KEY(`line_uri`) REFERENCES `prescriptionlines`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `prescriptionlineadditionalregimens_idx1` ON `prescriptionlineadditionalregimens` (`line_uri`)");
        // The table name is shortened, while the entity named in validation is
        // PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity. Its three-column
        // foreign key matches the whole primary key of the regimen table; SQLite requires a parent
        // key to be a primary key or unique. Each row belongs to one regimen and is deleted with
        // it, and also with its prescription.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prescriptionlineaddlregaddlsiginstrs` (`line_uri` TEXT NOT NULL, `regimencounter` INTEGER NOT NULL, `subregimencounter` INTEGER NOT NULL, `count` INTEGER NOT NULL, `prescription_uri` TEXT NOT NULL, `siginstructions` TEXT, `siginstructionsuri` TEXT, PRIMARY KEY(`line_uri`, `regimencounter`, `subregimencounter`, `count`), FOREIGN KEY(`line_uri`, `regimencounter`, `subregimencounter`) REFERENCES `prescriptionlineadditionalregimens`(`line_uri`, `regimencounter`, `subregimencounter`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prescription_uri`) REFERENCES `prescriptions`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `prescriptionlineaddlregaddlsiginstrs_idx1` ON `prescriptionlineaddlregaddlsiginstrs` (`line_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `prescriptionlineaddlregaddlsiginstrs_idx2` ON `prescriptionlineaddlregaddlsiginstrs` (`prescription_uri`)");
        // Holds extra sig instructions attached directly to a line, numbered by count within the
        // line. Rows are deleted with the line or with the prescription.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prescriptionlineaddlsiginstrs` (`line_uri` TEXT NOT NULL, `count` INTEGER NOT NULL, `prescription_uri` TEXT NOT NULL, `siginstructions` TEXT, `siginstructionsuri` TEXT, PRIMARY KEY(`line_uri`, `count`), FOREIGN KEY(`line_uri`) REFERENCES `prescriptionlines`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prescription_uri`) REFERENCES `prescriptions`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `prescriptionlineaddlsiginstrs_idx1` ON `prescriptionlineaddlsiginstrs` (`line_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `prescriptionlineaddlsiginstrs_idx2` ON `prescriptionlineaddlsiginstrs` (`prescription_uri`)");
        // uri is both the primary key and a foreign key to ehr_compositionentries.uri. A line can
        // therefore be inserted only after an entry with the same uri exists, and deleting that
        // entry deletes the line and, through further cascades, its regimens and extra
        // instructions.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prescriptionlines` (`uri` TEXT NOT NULL, `prescription_uri` TEXT NOT NULL, `lineno` INTEGER NOT NULL, `inscription` TEXT, `signatura` TEXT, `subscription` TEXT, `medication` TEXT, `genericname` TEXT, `doseform` TEXT, `doseformcode` TEXT, `strength` TEXT, `strengthvalue` TEXT, `strengthunit` TEXT, `strengthunitcode` TEXT, `dosage` TEXT, `dosagevalue` TEXT, `dosageunit` TEXT, `dosageunitcode` TEXT, `route` TEXT, `routecode` TEXT, `frequency` TEXT, `frequencycode` TEXT, `doseinstructionscount` INTEGER, `dose1instructions` TEXT, `dose1instructionsuri` TEXT, `dose2instructions` TEXT, `dose2instructionsuri` TEXT, `dose3instructions` TEXT, `dose3instructionsuri` TEXT, `dose4instructions` TEXT, `dose4instructionsuri` TEXT, `dose5instructions` TEXT, `dose5instructionsuri` TEXT, `duration` TEXT, `durationvalue` TEXT, `durationunit` TEXT, `durationunitcode` TEXT, `siginstructions` TEXT, `siginstructionsuri` TEXT, `dispenseamount` TEXT, `dispenseamountvalue` TEXT, `dispenseamountunit` TEXT, `dispenseamountunitcode` TEXT, `subinstructions` TEXT, `refills` INTEGER, `dispenseaswritten` INTEGER, PRIMARY KEY(`uri`), FOREIGN KEY(`uri`) REFERENCES `ehr_compositionentries`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prescription_uri`) REFERENCES `prescriptions`(`uri`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Supports reading a prescription's lines in lineno order. The index is not unique, so
        // nothing here stops two lines from sharing a number.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `prescriptionlines_idx1` ON `prescriptionlines` (`prescription_uri`, `lineno`)");
        // task_id is the only primary-key column and is declared INTEGER, so SQLite makes it an
        // alias for the rowid. There is no foreign key to medicalbusinesses.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `synchronizationtasks` (`task_id` INTEGER NOT NULL, `medicalbusiness_uri` TEXT NOT NULL, `object_uri` TEXT NOT NULL, `taskname` TEXT NOT NULL, `queuedtime` INTEGER NOT NULL, `errorcount` INTEGER, PRIMARY KEY(`task_id`))");
        // object_uri is required and unique across all businesses, so at most one task can exist
        // per object; inserting a second task for the same object breaks this index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `synchronizationtasks_uidx1` ON `synchronizationtasks` (`object_uri`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `synchronizationtasks_idx1` ON `synchronizationtasks` (`medicalbusiness_uri`)");
        // Each row is an edge from task_id to dependsontask_id. Both ends cascade, so deleting a
        // task deletes every edge that names it on either side. Nothing in the schema forbids
        // cycles or a task that depends on itself.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `synchronizationtaskdependencies` (`task_id` INTEGER NOT NULL, `dependsontask_id` INTEGER NOT NULL, PRIMARY KEY(`task_id`, `dependsontask_id`), FOREIGN KEY(`task_id`) REFERENCES `synchronizationtasks`(`task_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`dependsontask_id`) REFERENCES `synchronizationtasks`(`task_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `synchronizationtaskdependencies_idx1` ON `synchronizationtaskdependencies` (`task_id`)");
        // Errors are keyed by (task, errortime), so two errors for one task with the same
        // errortime value collide.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `synchronizationtaskerrors` (`task_id` INTEGER NOT NULL, `errortime` INTEGER NOT NULL, `error` TEXT NOT NULL, PRIMARY KEY(`task_id`, `errortime`), FOREIGN KEY(`task_id`) REFERENCES `synchronizationtasks`(`task_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `synchronizationtaskerrors_idx1` ON `synchronizationtaskerrors` (`task_id`)");
        // hashedpassword may be NULL, while accesstoken and resource are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`uri` TEXT NOT NULL, `signonid` TEXT NOT NULL, `environment` TEXT NOT NULL, `hashedpassword` TEXT, `accesstoken` TEXT NOT NULL, `resource` TEXT NOT NULL, PRIMARY KEY(`uri`))");
        // Allows one user per (signonid, environment), so the same sign-on id can exist once in
        // each environment. users_uidx2 below also makes each access token unique.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `users_uidx1` ON `users` (`signonid`, `environment`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `users_uidx2` ON `users` (`accesstoken`)");
        // Room keeps the schema identity in this one-row table. The INSERT OR REPLACE below
        // overwrites that row, and later opens compare its identity_hash with the hash passed to
        // RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash literal has to equal the first string passed to RoomOpenHelper after the
        // delegate; otherwise later opens of this file fail the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '896d83295fcea3704fc066aa71000cdb')");
      }

      // Called when a destructive migration replaces the schema. It drops each table in the same
      // order as createAllTables, which also removes their indices, and then tells each registered
      // callback through onDestructiveMigration. room_master_table is not dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `documentgalleryassetcontents`");
        _db.execSQL("DROP TABLE IF EXISTS `documentgalleryassets`");
        _db.execSQL("DROP TABLE IF EXISTS `documenttemplates`");
        _db.execSQL("DROP TABLE IF EXISTS `documenttypes`");
        _db.execSQL("DROP TABLE IF EXISTS `ehr_compositions`");
        _db.execSQL("DROP TABLE IF EXISTS `ehr_compositionentries`");
        _db.execSQL("DROP TABLE IF EXISTS `ehr_compositiontypes`");
        _db.execSQL("DROP TABLE IF EXISTS `employees`");
        _db.execSQL("DROP TABLE IF EXISTS `employeeroles`");
        _db.execSQL("DROP TABLE IF EXISTS `encounterpresets`");
        _db.execSQL("DROP TABLE IF EXISTS `encounterpresettags`");
        _db.execSQL("DROP TABLE IF EXISTS `incomingmbdatafiles`");
        _db.execSQL("DROP TABLE IF EXISTS `incomingmbdatasyncerrors`");
        _db.execSQL("DROP TABLE IF EXISTS `invoices`");
        _db.execSQL("DROP TABLE IF EXISTS `invoiceitems`");
        _db.execSQL("DROP TABLE IF EXISTS `invoicepayments`");
        _db.execSQL("DROP TABLE IF EXISTS `lastsynchronizationdates`");
        _db.execSQL("DROP TABLE IF EXISTS `medicalbusinessassets`");
        _db.execSQL("DROP TABLE IF EXISTS `medicalbusinesses`");
        _db.execSQL("DROP TABLE IF EXISTS `patientaccounts`");
        _db.execSQL("DROP TABLE IF EXISTS `patientaccountdocuments`");
        _db.execSQL("DROP TABLE IF EXISTS `patientappointments`");
        _db.execSQL("DROP TABLE IF EXISTS `patientencounters`");
        _db.execSQL("DROP TABLE IF EXISTS `patientencounterlocationtransfers`");
        _db.execSQL("DROP TABLE IF EXISTS `patients`");
        _db.execSQL("DROP TABLE IF EXISTS `patientphotos`");
        _db.execSQL("DROP TABLE IF EXISTS `patientprofiles`");
        _db.execSQL("DROP TABLE IF EXISTS `patientprofilephotos`");
        _db.execSQL("DROP TABLE IF EXISTS `pharmacies`");
        _db.execSQL("DROP TABLE IF EXISTS `prescriptions`");
        _db.execSQL("DROP TABLE IF EXISTS `prescriptionlineadditionalregimens`");
        _db.execSQL("DROP TABLE IF EXISTS `prescriptionlineaddlregaddlsiginstrs`");
        _db.execSQL("DROP TABLE IF EXISTS `prescriptionlineaddlsiginstrs`");
        _db.execSQL("DROP TABLE IF EXISTS `prescriptionlines`");
        _db.execSQL("DROP TABLE IF EXISTS `synchronizationtasks`");
        _db.execSQL("DROP TABLE IF EXISTS `synchronizationtaskdependencies`");
        _db.execSQL("DROP TABLE IF EXISTS `synchronizationtaskerrors`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        // mCallbacks is null when no callbacks were registered, so the loop is guarded. The size
        // is read once before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards to the registered callbacks, so
      // any rows a callback inserts go into tables that already exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs for each opened connection, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class first, so the tracker setup and the callbacks
        // below work with an open database.
        mDatabase = _db;
        // SQLite keeps foreign-key enforcement off on each connection by default. Without this
        // statement every CASCADE, SET NULL and RESTRICT in the schema would be ignored, and
        // orphan rows could be written.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection for the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations and removes the FTS content-sync triggers that Room maintains. No
      // FTS tables are declared here: the shadow-table map in createInvalidationTracker is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected description of each table, reads the real one from the file and
      // returns at the first mismatch, with a message naming the table and its entity class and
      // printing both versions. A valid result is returned only after every table has passed.
      // RoomOpenHelper treats an invalid result as a failed schema check and reports the message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, declared type, NOT NULL flag, primary-key position (0
        // for columns outside the key, 1 and up for key order), default value, and the source of
        // the definition. Here documentgalleryassets_uri is key position 1 and language position
        // 2, matching PRIMARY KEY(documentgalleryassets_uri, language).
        final HashMap<String, TableInfo.Column> _columnsDocumentGalleryAssetContent = new HashMap<String, TableInfo.Column>(4);
        _columnsDocumentGalleryAssetContent.put("documentgalleryassets_uri", new TableInfo.Column("documentgalleryassets_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAssetContent.put("language", new TableInfo.Column("language", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAssetContent.put("etag", new TableInfo.Column("etag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAssetContent.put("contentfile", new TableInfo.Column("contentfile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // TableInfo.ForeignKey takes the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns, in that order.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentGalleryAssetContent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDocumentGalleryAssetContent.add(new TableInfo.ForeignKey("documentgalleryassets", "CASCADE", "CASCADE", Arrays.asList("documentgalleryassets_uri"), Arrays.asList("uri")));
        // An empty set means the table is expected to have no indices other than its primary key.
        final HashSet<TableInfo.Index> _indicesDocumentGalleryAssetContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentGalleryAssetContent = new TableInfo("documentgalleryassetcontents", _columnsDocumentGalleryAssetContent, _foreignKeysDocumentGalleryAssetContent, _indicesDocumentGalleryAssetContent);
        // TableInfo.read builds the same kind of description from SQLite's metadata for the named
        // table, so the comparison checks what is actually in the file.
        final TableInfo _existingDocumentGalleryAssetContent = TableInfo.read(_db, "documentgalleryassetcontents");
        // equals compares name, columns, foreign keys and indices, so one difference in
        // nullability, type, key position or foreign-key action fails the whole table.
        if (! _infoDocumentGalleryAssetContent.equals(_existingDocumentGalleryAssetContent)) {
          // The message names the table and the entity class it should match, and prints the
          // expected and found descriptions one after the other.
          return new RoomOpenHelper.ValidationResult(false, "documentgalleryassetcontents(com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetContentEntity).\n"
                  + " Expected:\n" + _infoDocumentGalleryAssetContent + "\n"
                  + " Found:\n" + _existingDocumentGalleryAssetContent);
        }
        // The map is sized for documentgalleryassets' fifteen columns. etag is required here,
        // unlike in documenttemplates.
        final HashMap<String, TableInfo.Column> _columnsDocumentGalleryAsset = new HashMap<String, TableInfo.Column>(15);
        _columnsDocumentGalleryAsset.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("etag", new TableInfo.Column("etag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("alloweddocumenttype_uri", new TableInfo.Column("alloweddocumenttype_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("mediatype", new TableInfo.Column("mediatype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("contenturi", new TableInfo.Column("contenturi", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("createdate", new TableInfo.Column("createdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("publishdate", new TableInfo.Column("publishdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("lastupdatedate", new TableInfo.Column("lastupdatedate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentGalleryAsset.put("availablelanguages", new TableInfo.Column("availablelanguages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentGalleryAsset = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysDocumentGalleryAsset.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        // Because delete comes before update in the arguments, ("SET NULL", "CASCADE") matches ON
        // UPDATE CASCADE ON DELETE SET NULL in the CREATE statement. Swapping the two would make a
        // correct table fail validation.
        _foreignKeysDocumentGalleryAsset.add(new TableInfo.ForeignKey("documenttypes", "SET NULL", "CASCADE", Arrays.asList("alloweddocumenttype_uri"), Arrays.asList("uri")));
        // An index descriptor holds the name, the unique flag and the ordered columns; the column
        // order has to match CREATE INDEX.
        final HashSet<TableInfo.Index> _indicesDocumentGalleryAsset = new HashSet<TableInfo.Index>(3);
        _indicesDocumentGalleryAsset.add(new TableInfo.Index("documentgalleryassets_idx1", false, Arrays.asList("medicalbusiness_uri")));
        _indicesDocumentGalleryAsset.add(new TableInfo.Index("documentgalleryassets_idx2", false, Arrays.asList("medicalbusiness_uri", "active", "sequence")));
        _indicesDocumentGalleryAsset.add(new TableInfo.Index("documentgalleryassets_idx3", false, Arrays.asList("medicalbusiness_uri", "type", "active", "sequence")));
        final TableInfo _infoDocumentGalleryAsset = new TableInfo("documentgalleryassets", _columnsDocumentGalleryAsset, _foreignKeysDocumentGalleryAsset, _indicesDocumentGalleryAsset);
        final TableInfo _existingDocumentGalleryAsset = TableInfo.read(_db, "documentgalleryassets");
        if (! _infoDocumentGalleryAsset.equals(_existingDocumentGalleryAsset)) {
          return new RoomOpenHelper.ValidationResult(false, "documentgalleryassets(com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetEntity).\n"
                  + " Expected:\n" + _infoDocumentGalleryAsset + "\n"
                  + " Found:\n" + _existingDocumentGalleryAsset);
        }
        // Here etag and description are expected to be nullable and content required, matching the
        // CREATE statement for documenttemplates.
        final HashMap<String, TableInfo.Column> _columnsDocumentTemplate = new HashMap<String, TableInfo.Column>(9);
        _columnsDocumentTemplate.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("documenttype_uri", new TableInfo.Column("documenttype_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("rendersmediatype", new TableInfo.Column("rendersmediatype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentTemplate.put("templateparameters", new TableInfo.Column("templateparameters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentTemplate = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysDocumentTemplate.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        _foreignKeysDocumentTemplate.add(new TableInfo.ForeignKey("documenttypes", "CASCADE", "CASCADE", Arrays.asList("documenttype_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesDocumentTemplate = new HashSet<TableInfo.Index>(3);
        // true marks documenttemplates_uidx1 as unique; the two idx entries that follow are plain
        // indices.
        _indicesDocumentTemplate.add(new TableInfo.Index("documenttemplates_uidx1", true, Arrays.asList("medicalbusiness_uri", "documenttype_uri", "name")));
        _indicesDocumentTemplate.add(new TableInfo.Index("documenttemplates_idx1", false, Arrays.asList("medicalbusiness_uri")));
        _indicesDocumentTemplate.add(new TableInfo.Index("documenttemplates_idx2", false, Arrays.asList("documenttype_uri")));
        final TableInfo _infoDocumentTemplate = new TableInfo("documenttemplates", _columnsDocumentTemplate, _foreignKeysDocumentTemplate, _indicesDocumentTemplate);
        final TableInfo _existingDocumentTemplate = TableInfo.read(_db, "documenttemplates");
        if (! _infoDocumentTemplate.equals(_existingDocumentTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "documenttemplates(com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTemplateEntity).\n"
                  + " Expected:\n" + _infoDocumentTemplate + "\n"
                  + " Found:\n" + _existingDocumentTemplate);
        }
        // Both description and usages are expected to be NOT NULL in documenttypes, while the two
        // documenttemplates_ columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsDocumentType = new HashMap<String, TableInfo.Column>(9);
        _columnsDocumentType.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentType.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentType.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentType.put("defaulttype_uri", new TableInfo.Column("defaulttype_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentType.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentType.put("usages", new TableInfo.Column("usages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentType.put("documenttemplates_uri", new TableInfo.Column("documenttemplates_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentType.put("documenttemplates_etag", new TableInfo.Column("documenttemplates_etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentType = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDocumentType.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesDocumentType = new HashSet<TableInfo.Index>(3);
        // The unique pair (medicalbusiness_uri, defaulttype_uri) is checked here as unique;
        // whether NULLs repeat is not part of the description.
        _indicesDocumentType.add(new TableInfo.Index("documenttypes_uidx1", true, Arrays.asList("medicalbusiness_uri", "defaulttype_uri")));
        _indicesDocumentType.add(new TableInfo.Index("documenttypes_uidx2", true, Arrays.asList("medicalbusiness_uri", "name")));
        _indicesDocumentType.add(new TableInfo.Index("documenttypes_idx1", false, Arrays.asList("medicalbusiness_uri")));
        final TableInfo _infoDocumentType = new TableInfo("documenttypes", _columnsDocumentType, _foreignKeysDocumentType, _indicesDocumentType);
        final TableInfo _existingDocumentType = TableInfo.read(_db, "documenttypes");
        if (! _infoDocumentType.equals(_existingDocumentType)) {
          return new RoomOpenHelper.ValidationResult(false, "documenttypes(com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTypeEntity).\n"
                  + " Expected:\n" + _infoDocumentType + "\n"
                  + " Found:\n" + _existingDocumentType);
        }
        // ehr_compositions expects three foreign keys, with client_uuid as the only nullable
        // reference-like column besides description.
        final HashMap<String, TableInfo.Column> _columnsEHRComposition = new HashMap<String, TableInfo.Column>(8);
        _columnsEHRComposition.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRComposition.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRComposition.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRComposition.put("patient_uri", new TableInfo.Column("patient_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRComposition.put("category_uri", new TableInfo.Column("category_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRComposition.put("type_uri", new TableInfo.Column("type_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRComposition.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRComposition.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEHRComposition = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysEHRComposition.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        _foreignKeysEHRComposition.add(new TableInfo.ForeignKey("patients", "CASCADE", "CASCADE", Arrays.asList("patient_uri"), Arrays.asList("uri")));
        // ("RESTRICT", "CASCADE") stands for ON DELETE RESTRICT ON UPDATE CASCADE on type_uri, the
        // one composition reference that blocks deletes of its parent.
        _foreignKeysEHRComposition.add(new TableInfo.ForeignKey("ehr_compositiontypes", "RESTRICT", "CASCADE", Arrays.asList("type_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesEHRComposition = new HashSet<TableInfo.Index>(2);
        _indicesEHRComposition.add(new TableInfo.Index("ehr_compositions_uidx1", true, Arrays.asList("client_uuid")));
        _indicesEHRComposition.add(new TableInfo.Index("ehr_compositions_idx1", false, Arrays.asList("patient_uri")));
        final TableInfo _infoEHRComposition = new TableInfo("ehr_compositions", _columnsEHRComposition, _foreignKeysEHRComposition, _indicesEHRComposition);
        final TableInfo _existingEHRComposition = TableInfo.read(_db, "ehr_compositions");
        if (! _infoEHRComposition.equals(_existingEHRComposition)) {
          return new RoomOpenHelper.ValidationResult(false, "ehr_compositions(com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntity).\n"
                  + " Expected:\n" + _infoEHRComposition + "\n"
                  + " Found:\n" + _existingEHRComposition);
        }
        // ehr_compositionentries: encounter_uri, currentversion and content are expected to be
        // nullable and every other column required.
        final HashMap<String, TableInfo.Column> _columnsEHRCompositionEntry = new HashMap<String, TableInfo.Column>(11);
        _columnsEHRCompositionEntry.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("composition_uri", new TableInfo.Column("composition_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("author_uri", new TableInfo.Column("author_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("patient_uri", new TableInfo.Column("patient_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("encounter_uri", new TableInfo.Column("encounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("category_uri", new TableInfo.Column("category_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("currentversion", new TableInfo.Column("currentversion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("entrydate", new TableInfo.Column("entrydate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionEntry.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEHRCompositionEntry = new HashSet<TableInfo.ForeignKey>(5);
        _foreignKeysEHRCompositionEntry.add(new TableInfo.ForeignKey("ehr_compositions", "CASCADE", "CASCADE", Arrays.asList("composition_uri"), Arrays.asList("uri")));
        _foreignKeysEHRCompositionEntry.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        // The author reference is expected to be RESTRICT on delete, matching the CREATE
        // statement; relaxing it there without changing this line fails validation.
        _foreignKeysEHRCompositionEntry.add(new TableInfo.ForeignKey("employees", "RESTRICT", "CASCADE", Arrays.asList("author_uri"), Arrays.asList("uri")));
        _foreignKeysEHRCompositionEntry.add(new TableInfo.ForeignKey("patients", "CASCADE", "CASCADE", Arrays.asList("patient_uri"), Arrays.asList("uri")));
        // encounter_uri is expected to be SET NULL on delete, the same rule used for encounter
        // links across the schema.
        _foreignKeysEHRCompositionEntry.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("encounter_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesEHRCompositionEntry = new HashSet<TableInfo.Index>(4);
        _indicesEHRCompositionEntry.add(new TableInfo.Index("ehr_compositionentries_uidx1", true, Arrays.asList("client_uuid")));
        _indicesEHRCompositionEntry.add(new TableInfo.Index("ehr_compositionentries_idx1", false, Arrays.asList("patient_uri")));
        // Index column order matters: (composition_uri, currentversion) and (composition_uri,
        // encounter_uri) are described separately.
        _indicesEHRCompositionEntry.add(new TableInfo.Index("ehr_compositionentries_idx2", false, Arrays.asList("composition_uri", "currentversion")));
        _indicesEHRCompositionEntry.add(new TableInfo.Index("ehr_compositionentries_idx3", false, Arrays.asList("composition_uri", "encounter_uri")));
        final TableInfo _infoEHRCompositionEntry = new TableInfo("ehr_compositionentries", _columnsEHRCompositionEntry, _foreignKeysEHRCompositionEntry, _indicesEHRCompositionEntry);
        final TableInfo _existingEHRCompositionEntry = TableInfo.read(_db, "ehr_compositionentries");
        if (! _infoEHRCompositionEntry.equals(_existingEHRCompositionEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "ehr_compositionentries(com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntryEntity).\n"
                  + " Expected:\n" + _infoEHRCompositionEntry + "\n"
                  + " Found:\n" + _existingEHRCompositionEntry);
        }
        // ehr_compositiontypes: defaulttype_uri and defaultentrycategory_uri are nullable and have
        // no foreign key of their own.
        final HashMap<String, TableInfo.Column> _columnsEHRCompositionType = new HashMap<String, TableInfo.Column>(8);
        _columnsEHRCompositionType.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionType.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionType.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionType.put("category_uri", new TableInfo.Column("category_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionType.put("defaulttype_uri", new TableInfo.Column("defaulttype_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionType.put("defaultentrycategory_uri", new TableInfo.Column("defaultentrycategory_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEHRCompositionType.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEHRCompositionType = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEHRCompositionType.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesEHRCompositionType = new HashSet<TableInfo.Index>(4);
        // Three of the four indices are marked unique; ehr_compositiontypes_idx1 is the only plain
        // one.
        _indicesEHRCompositionType.add(new TableInfo.Index("ehr_compositiontypes_uidx1", true, Arrays.asList("medicalbusiness_uri", "name")));
        _indicesEHRCompositionType.add(new TableInfo.Index("ehr_compositiontypes_uidx2", true, Arrays.asList("medicalbusiness_uri", "defaulttype_uri")));
        _indicesEHRCompositionType.add(new TableInfo.Index("ehr_compositiontypes_uidx3", true, Arrays.asList("client_uuid")));
        _indicesEHRCompositionType.add(new TableInfo.Index("ehr_compositiontypes_idx1", false, Arrays.asList("medicalbusiness_uri")));
        final TableInfo _infoEHRCompositionType = new TableInfo("ehr_compositiontypes", _columnsEHRCompositionType, _foreignKeysEHRCompositionType, _indicesEHRCompositionType);
        final TableInfo _existingEHRCompositionType = TableInfo.read(_db, "ehr_compositiontypes");
        if (! _infoEHRCompositionType.equals(_existingEHRCompositionType)) {
          return new RoomOpenHelper.ValidationResult(false, "ehr_compositiontypes(com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionTypeEntity).\n"
                  + " Expected:\n" + _infoEHRCompositionType + "\n"
                  + " Found:\n" + _existingEHRCompositionType);
        }
        // employees: only uri, medicalbusiness_uri, givenname and surname are required;
        // licenseexpiration is a nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsEmployee = new HashMap<String, TableInfo.Column>(11);
        _columnsEmployee.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("givenname", new TableInfo.Column("givenname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("surname", new TableInfo.Column("surname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("middlename", new TableInfo.Column("middlename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("honorificprefix", new TableInfo.Column("honorificprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("honorificsuffix", new TableInfo.Column("honorificsuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("licenseno", new TableInfo.Column("licenseno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("licenseexpiration", new TableInfo.Column("licenseexpiration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployee = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEmployee.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesEmployee = new HashSet<TableInfo.Index>(1);
        _indicesEmployee.add(new TableInfo.Index("employees_idx1", false, Arrays.asList("medicalbusiness_uri")));
        final TableInfo _infoEmployee = new TableInfo("employees", _columnsEmployee, _foreignKeysEmployee, _indicesEmployee);
        final TableInfo _existingEmployee = TableInfo.read(_db, "employees");
        if (! _infoEmployee.equals(_existingEmployee)) {
          return new RoomOpenHelper.ValidationResult(false, "employees(com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeEntity).\n"
                  + " Expected:\n" + _infoEmployee + "\n"
                  + " Found:\n" + _existingEmployee);
        }
        // The primary key is the text column key at position 1; employee_uri and role are
        // required.
        final HashMap<String, TableInfo.Column> _columnsEmployeeRole = new HashMap<String, TableInfo.Column>(4);
        _columnsEmployeeRole.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployeeRole.put("employee_uri", new TableInfo.Column("employee_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // medicalbusiness_uri is expected to be nullable here (false), unlike most tables, where
        // the same column is required.
        _columnsEmployeeRole.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployeeRole.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployeeRole = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysEmployeeRole.add(new TableInfo.ForeignKey("employees", "CASCADE", "CASCADE", Arrays.asList("employee_uri"), Arrays.asList("uri")));
        _foreignKeysEmployeeRole.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesEmployeeRole = new HashSet<TableInfo.Index>(3);
        // The unique triple is checked with its column order; reordering the columns in CREATE
        // INDEX would fail validation.
        _indicesEmployeeRole.add(new TableInfo.Index("employeeroles_uidx1", true, Arrays.asList("employee_uri", "medicalbusiness_uri", "role")));
        _indicesEmployeeRole.add(new TableInfo.Index("employeeroles_idx1", false, Arrays.asList("employee_uri")));
        _indicesEmployeeRole.add(new TableInfo.Index("employeeroles_idx2", false, Arrays.asList("role")));
        final TableInfo _infoEmployeeRole = new TableInfo("employeeroles", _columnsEmployeeRole, _foreignKeysEmployeeRole, _indicesEmployeeRole);
        final TableInfo _existingEmployeeRole = TableInfo.read(_db, "employeeroles");
        if (! _infoEmployeeRole.equals(_existingEmployeeRole)) {
          return new RoomOpenHelper.ValidationResult(false, "employeeroles(com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeRoleEntity).\n"
                  + " Expected:\n" + _infoEmployeeRole + "\n"
                  + " Found:\n" + _existingEmployeeRole);
        }
        // encounterpresets: usagecount is a required INTEGER and lastusedon an optional INTEGER.
        final HashMap<String, TableInfo.Column> _columnsEncounterPreset = new HashMap<String, TableInfo.Column>(9);
        _columnsEncounterPreset.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPreset.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPreset.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPreset.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPreset.put("ehrentrycontent", new TableInfo.Column("ehrentrycontent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPreset.put("prescriptioncontent", new TableInfo.Column("prescriptioncontent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPreset.put("createdby_uri", new TableInfo.Column("createdby_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPreset.put("usagecount", new TableInfo.Column("usagecount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPreset.put("lastusedon", new TableInfo.Column("lastusedon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEncounterPreset = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysEncounterPreset.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        // createdby_uri is expected to be RESTRICT on delete, tying presets to an existing
        // employee.
        _foreignKeysEncounterPreset.add(new TableInfo.ForeignKey("employees", "RESTRICT", "CASCADE", Arrays.asList("createdby_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesEncounterPreset = new HashSet<TableInfo.Index>(4);
        _indicesEncounterPreset.add(new TableInfo.Index("encounterpresets_idx1", false, Arrays.asList("medicalbusiness_uri")));
        _indicesEncounterPreset.add(new TableInfo.Index("encounterpresets_idx2", false, Arrays.asList("medicalbusiness_uri", "name")));
        _indicesEncounterPreset.add(new TableInfo.Index("encounterpresets_idx3", false, Arrays.asList("medicalbusiness_uri", "usagecount", "name")));
        _indicesEncounterPreset.add(new TableInfo.Index("encounterpresets_idx4", false, Arrays.asList("medicalbusiness_uri", "lastusedon", "name")));
        final TableInfo _infoEncounterPreset = new TableInfo("encounterpresets", _columnsEncounterPreset, _foreignKeysEncounterPreset, _indicesEncounterPreset);
        final TableInfo _existingEncounterPreset = TableInfo.read(_db, "encounterpresets");
        if (! _infoEncounterPreset.equals(_existingEncounterPreset)) {
          return new RoomOpenHelper.ValidationResult(false, "encounterpresets(com.valvovex.apps.android.cyrenix.db.mb.entity.EncounterPresetEntity).\n"
                  + " Expected:\n" + _infoEncounterPreset + "\n"
                  + " Found:\n" + _existingEncounterPreset);
        }
        // encounterpresettags: encounterpreset_uri is key position 1.
        final HashMap<String, TableInfo.Column> _columnsEncounterPresetTag = new HashMap<String, TableInfo.Column>(3);
        _columnsEncounterPresetTag.put("encounterpreset_uri", new TableInfo.Column("encounterpreset_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEncounterPresetTag.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tag is key position 2 even though it is listed after medicalbusiness_uri. Key positions
        // follow the PRIMARY KEY clause, not the column order, and medicalbusiness_uri is outside
        // the key, at position 0.
        _columnsEncounterPresetTag.put("tag", new TableInfo.Column("tag", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEncounterPresetTag = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysEncounterPresetTag.add(new TableInfo.ForeignKey("encounterpresets", "CASCADE", "CASCADE", Arrays.asList("encounterpreset_uri"), Arrays.asList("uri")));
        _foreignKeysEncounterPresetTag.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesEncounterPresetTag = new HashSet<TableInfo.Index>(3);
        _indicesEncounterPresetTag.add(new TableInfo.Index("encounterpresettags_idx1", false, Arrays.asList("encounterpreset_uri")));
        _indicesEncounterPresetTag.add(new TableInfo.Index("encounterpresettags_idx2", false, Arrays.asList("medicalbusiness_uri")));
        _indicesEncounterPresetTag.add(new TableInfo.Index("encounterpresettags_idx3", false, Arrays.asList("medicalbusiness_uri", "tag")));
        final TableInfo _infoEncounterPresetTag = new TableInfo("encounterpresettags", _columnsEncounterPresetTag, _foreignKeysEncounterPresetTag, _indicesEncounterPresetTag);
        final TableInfo _existingEncounterPresetTag = TableInfo.read(_db, "encounterpresettags");
        if (! _infoEncounterPresetTag.equals(_existingEncounterPresetTag)) {
          return new RoomOpenHelper.ValidationResult(false, "encounterpresettags(com.valvovex.apps.android.cyrenix.db.mb.entity.EncounterPresetTagEntity).\n"
                  + " Expected:\n" + _infoEncounterPresetTag + "\n"
                  + " Found:\n" + _existingEncounterPresetTag);
        }
        // incomingmbdatafiles: medicalbusiness_uri and filedate form the key, at positions 1 and
        // 2.
        final HashMap<String, TableInfo.Column> _columnsIncomingMBDataFile = new HashMap<String, TableInfo.Column>(4);
        _columnsIncomingMBDataFile.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingMBDataFile.put("filedate", new TableInfo.Column("filedate", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingMBDataFile.put("updatessincedate", new TableInfo.Column("updatessincedate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingMBDataFile.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty set records that this table has no foreign key; adding one to the CREATE
        // statement would require adding it here too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysIncomingMBDataFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIncomingMBDataFile = new HashSet<TableInfo.Index>(2);
        _indicesIncomingMBDataFile.add(new TableInfo.Index("incomingmbdatafiles_idx1", false, Arrays.asList("medicalbusiness_uri", "filedate")));
        _indicesIncomingMBDataFile.add(new TableInfo.Index("incomingmbdatafiles_idx2", false, Arrays.asList("filedate")));
        final TableInfo _infoIncomingMBDataFile = new TableInfo("incomingmbdatafiles", _columnsIncomingMBDataFile, _foreignKeysIncomingMBDataFile, _indicesIncomingMBDataFile);
        final TableInfo _existingIncomingMBDataFile = TableInfo.read(_db, "incomingmbdatafiles");
        if (! _infoIncomingMBDataFile.equals(_existingIncomingMBDataFile)) {
          return new RoomOpenHelper.ValidationResult(false, "incomingmbdatafiles(com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataFileEntity).\n"
                  + " Expected:\n" + _infoIncomingMBDataFile + "\n"
                  + " Found:\n" + _existingIncomingMBDataFile);
        }
        // incomingmbdatasyncerrors: every column is required.
        final HashMap<String, TableInfo.Column> _columnsIncomingMBDataSyncError = new HashMap<String, TableInfo.Column>(6);
        _columnsIncomingMBDataSyncError.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingMBDataSyncError.put("filedate", new TableInfo.Column("filedate", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // count is key position 3, completing (business, filedate, count).
        _columnsIncomingMBDataSyncError.put("count", new TableInfo.Column("count", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingMBDataSyncError.put("updatessincedate", new TableInfo.Column("updatessincedate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingMBDataSyncError.put("object", new TableInfo.Column("object", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIncomingMBDataSyncError.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIncomingMBDataSyncError = new HashSet<TableInfo.ForeignKey>(0);
        // The table is expected to have no secondary index.
        final HashSet<TableInfo.Index> _indicesIncomingMBDataSyncError = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIncomingMBDataSyncError = new TableInfo("incomingmbdatasyncerrors", _columnsIncomingMBDataSyncError, _foreignKeysIncomingMBDataSyncError, _indicesIncomingMBDataSyncError);
        final TableInfo _existingIncomingMBDataSyncError = TableInfo.read(_db, "incomingmbdatasyncerrors");
        if (! _infoIncomingMBDataSyncError.equals(_existingIncomingMBDataSyncError)) {
          return new RoomOpenHelper.ValidationResult(false, "incomingmbdatasyncerrors(com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataSyncErrorEntity).\n"
                  + " Expected:\n" + _infoIncomingMBDataSyncError + "\n"
                  + " Found:\n" + _existingIncomingMBDataSyncError);
        }
        // invoices: the map is sized for nineteen columns. Every money column is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsInvoice = new HashMap<String, TableInfo.Column>(19);
        _columnsInvoice.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("patientaccount_uri", new TableInfo.Column("patientaccount_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("encounter_uri", new TableInfo.Column("encounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("document_uri", new TableInfo.Column("document_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("invoiceno", new TableInfo.Column("invoiceno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("status_uri", new TableInfo.Column("status_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("invoicedate", new TableInfo.Column("invoicedate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("paymentduedate", new TableInfo.Column("paymentduedate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("subtotal", new TableInfo.Column("subtotal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("discountamount", new TableInfo.Column("discountamount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("discounttype_uri", new TableInfo.Column("discounttype_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("appliedorderleveldiscount", new TableInfo.Column("appliedorderleveldiscount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("appliedtotaldiscount", new TableInfo.Column("appliedtotaldiscount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("invoicetotal", new TableInfo.Column("invoicetotal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("totalpaymentdue", new TableInfo.Column("totalpaymentdue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("remainingpaymentdue", new TableInfo.Column("remainingpaymentdue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoice = new HashSet<TableInfo.ForeignKey>(4);
        _foreignKeysInvoice.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        _foreignKeysInvoice.add(new TableInfo.ForeignKey("patientaccounts", "CASCADE", "CASCADE", Arrays.asList("patientaccount_uri"), Arrays.asList("uri")));
        // The encounter and document references both expect ("SET NULL", "CASCADE"), so deleting
        // either target only clears the invoice's link.
        _foreignKeysInvoice.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("encounter_uri"), Arrays.asList("uri")));
        _foreignKeysInvoice.add(new TableInfo.ForeignKey("patientaccountdocuments", "SET NULL", "CASCADE", Arrays.asList("document_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesInvoice = new HashSet<TableInfo.Index>(3);
        // invoices_uidx1 is the only unique index on invoices.
        _indicesInvoice.add(new TableInfo.Index("invoices_uidx1", true, Arrays.asList("client_uuid")));
        _indicesInvoice.add(new TableInfo.Index("invoices_idx1", false, Arrays.asList("encounter_uri")));
        _indicesInvoice.add(new TableInfo.Index("invoices_idx2", false, Arrays.asList("patientaccount_uri")));
        final TableInfo _infoInvoice = new TableInfo("invoices", _columnsInvoice, _foreignKeysInvoice, _indicesInvoice);
        final TableInfo _existingInvoice = TableInfo.read(_db, "invoices");
        if (! _infoInvoice.equals(_existingInvoice)) {
          return new RoomOpenHelper.ValidationResult(false, "invoices(com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceEntity).\n"
                  + " Expected:\n" + _infoInvoice + "\n"
                  + " Found:\n" + _existingInvoice);
        }
        // invoiceitems: invoice_uri and item_uri form the key.
        final HashMap<String, TableInfo.Column> _columnsInvoiceItem = new HashMap<String, TableInfo.Column>(13);
        _columnsInvoiceItem.put("invoice_uri", new TableInfo.Column("invoice_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // item_uri is key position 2, so it is unique only within one invoice.
        _columnsInvoiceItem.put("item_uri", new TableInfo.Column("item_uri", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("source_uri", new TableInfo.Column("source_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("itemdate", new TableInfo.Column("itemdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("unitprice", new TableInfo.Column("unitprice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("baseprice", new TableInfo.Column("baseprice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("discountamount", new TableInfo.Column("discountamount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("discounttype_uri", new TableInfo.Column("discounttype_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("applieddiscount", new TableInfo.Column("applieddiscount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoiceItem.put("subtotal", new TableInfo.Column("subtotal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoiceItem = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInvoiceItem.add(new TableInfo.ForeignKey("invoices", "CASCADE", "CASCADE", Arrays.asList("invoice_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesInvoiceItem = new HashSet<TableInfo.Index>(1);
        _indicesInvoiceItem.add(new TableInfo.Index("invoiceitems_idx1", false, Arrays.asList("invoice_uri")));
        final TableInfo _infoInvoiceItem = new TableInfo("invoiceitems", _columnsInvoiceItem, _foreignKeysInvoiceItem, _indicesInvoiceItem);
        final TableInfo _existingInvoiceItem = TableInfo.read(_db, "invoiceitems");
        if (! _infoInvoiceItem.equals(_existingInvoiceItem)) {
          return new RoomOpenHelper.ValidationResult(false, "invoiceitems(com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceItemEntity).\n"
                  + " Expected:\n" + _infoInvoiceItem + "\n"
                  + " Found:\n" + _existingInvoiceItem);
        }
        // invoicepayments: paymentid and confirmationnumber are the only optional columns.
        final HashMap<String, TableInfo.Column> _columnsInvoicePayment = new HashMap<String, TableInfo.Column>(7);
        _columnsInvoicePayment.put("invoice_uri", new TableInfo.Column("invoice_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // paymentno is key position 2, so it counts payments within one invoice.
        _columnsInvoicePayment.put("paymentno", new TableInfo.Column("paymentno", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoicePayment.put("paymentdate", new TableInfo.Column("paymentdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoicePayment.put("paymentmethod_uri", new TableInfo.Column("paymentmethod_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoicePayment.put("paymentid", new TableInfo.Column("paymentid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoicePayment.put("amount", new TableInfo.Column("amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoicePayment.put("confirmationnumber", new TableInfo.Column("confirmationnumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoicePayment = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInvoicePayment.add(new TableInfo.ForeignKey("invoices", "CASCADE", "CASCADE", Arrays.asList("invoice_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesInvoicePayment = new HashSet<TableInfo.Index>(1);
        _indicesInvoicePayment.add(new TableInfo.Index("invoicepayments_idx1", false, Arrays.asList("invoice_uri")));
        final TableInfo _infoInvoicePayment = new TableInfo("invoicepayments", _columnsInvoicePayment, _foreignKeysInvoicePayment, _indicesInvoicePayment);
        final TableInfo _existingInvoicePayment = TableInfo.read(_db, "invoicepayments");
        if (! _infoInvoicePayment.equals(_existingInvoicePayment)) {
          return new RoomOpenHelper.ValidationResult(false, "invoicepayments(com.valvovex.apps.android.cyrenix.db.mb.entity.InvoicePaymentEntity).\n"
                  + " Expected:\n" + _infoInvoicePayment + "\n"
                  + " Found:\n" + _existingInvoicePayment);
        }
        // lastsynchronizationdates: a two-column key and a required INTEGER date.
        final HashMap<String, TableInfo.Column> _columnsLastSynchronizationDate = new HashMap<String, TableInfo.Column>(3);
        _columnsLastSynchronizationDate.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastSynchronizationDate.put("objecttype", new TableInfo.Column("objecttype", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastSynchronizationDate.put("synchronizationdate", new TableInfo.Column("synchronizationdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so this table expects no foreign key and no index.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastSynchronizationDate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastSynchronizationDate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastSynchronizationDate = new TableInfo("lastsynchronizationdates", _columnsLastSynchronizationDate, _foreignKeysLastSynchronizationDate, _indicesLastSynchronizationDate);
        final TableInfo _existingLastSynchronizationDate = TableInfo.read(_db, "lastsynchronizationdates");
        if (! _infoLastSynchronizationDate.equals(_existingLastSynchronizationDate)) {
          return new RoomOpenHelper.ValidationResult(false, "lastsynchronizationdates(com.valvovex.apps.android.cyrenix.db.mb.entity.LastSynchronizationDateEntity).\n"
                  + " Expected:\n" + _infoLastSynchronizationDate + "\n"
                  + " Found:\n" + _existingLastSynchronizationDate);
        }
        // medicalbusinessassets: all four columns are required, and the first two form the key.
        final HashMap<String, TableInfo.Column> _columnsMedicalBusinessAsset = new HashMap<String, TableInfo.Column>(4);
        _columnsMedicalBusinessAsset.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusinessAsset.put("assettype", new TableInfo.Column("assettype", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusinessAsset.put("contentfile", new TableInfo.Column("contentfile", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusinessAsset.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedicalBusinessAsset = new HashSet<TableInfo.ForeignKey>(1);
        // Its single foreign key to medicalbusinesses cascades both ways.
        _foreignKeysMedicalBusinessAsset.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesMedicalBusinessAsset = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedicalBusinessAsset = new TableInfo("medicalbusinessassets", _columnsMedicalBusinessAsset, _foreignKeysMedicalBusinessAsset, _indicesMedicalBusinessAsset);
        final TableInfo _existingMedicalBusinessAsset = TableInfo.read(_db, "medicalbusinessassets");
        if (! _infoMedicalBusinessAsset.equals(_existingMedicalBusinessAsset)) {
          return new RoomOpenHelper.ValidationResult(false, "medicalbusinessassets(com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessAssetEntity).\n"
                  + " Expected:\n" + _infoMedicalBusinessAsset + "\n"
                  + " Found:\n" + _existingMedicalBusinessAsset);
        }
        // medicalbusinesses: the map is sized for twenty-two columns; the supports flags are
        // nullable INTEGERs.
        final HashMap<String, TableInfo.Column> _columnsMedicalBusiness = new HashMap<String, TableInfo.Column>(22);
        _columnsMedicalBusiness.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("type_uri", new TableInfo.Column("type_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("websiteurl", new TableInfo.Column("websiteurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("address1", new TableInfo.Column("address1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("address2", new TableInfo.Column("address2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("stateprovabbr", new TableInfo.Column("stateprovabbr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("countrycode", new TableInfo.Column("countrycode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("postalcode", new TableInfo.Column("postalcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("fax", new TableInfo.Column("fax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("businesshours", new TableInfo.Column("businesshours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("supportsipd", new TableInfo.Column("supportsipd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("supportsprescriptions", new TableInfo.Column("supportsprescriptions", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("supportsreferrals", new TableInfo.Column("supportsreferrals", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("patientaccountrecordnumberpattern", new TableInfo.Column("patientaccountrecordnumberpattern", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("documenttypes_etag", new TableInfo.Column("documenttypes_etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("documenttemplates_etag", new TableInfo.Column("documenttemplates_etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalBusiness.put("documentgallery_etag", new TableInfo.Column("documentgallery_etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected on the table that most others reference.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedicalBusiness = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedicalBusiness = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedicalBusiness = new TableInfo("medicalbusinesses", _columnsMedicalBusiness, _foreignKeysMedicalBusiness, _indicesMedicalBusiness);
        final TableInfo _existingMedicalBusiness = TableInfo.read(_db, "medicalbusinesses");
        if (! _infoMedicalBusiness.equals(_existingMedicalBusiness)) {
          return new RoomOpenHelper.ValidationResult(false, "medicalbusinesses(com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessEntity).\n"
                  + " Expected:\n" + _infoMedicalBusiness + "\n"
                  + " Found:\n" + _existingMedicalBusiness);
        }
        // patientaccounts: active is a required INTEGER, while createdate and the three etag
        // columns are optional.
        final HashMap<String, TableInfo.Column> _columnsPatientAccount = new HashMap<String, TableInfo.Column>(12);
        _columnsPatientAccount.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("patient_uri", new TableInfo.Column("patient_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("activeencounter_uri", new TableInfo.Column("activeencounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("recordnumber", new TableInfo.Column("recordnumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("ipdrecordnumber", new TableInfo.Column("ipdrecordnumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("createdate", new TableInfo.Column("createdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("ehr_etag", new TableInfo.Column("ehr_etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("documents_etag", new TableInfo.Column("documents_etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccount.put("invoices_etag", new TableInfo.Column("invoices_etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientAccount = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysPatientAccount.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        _foreignKeysPatientAccount.add(new TableInfo.ForeignKey("patients", "CASCADE", "CASCADE", Arrays.asList("patient_uri"), Arrays.asList("uri")));
        // The link to the active encounter expects SET NULL on delete, which keeps the account
        // alive when the encounter goes away.
        _foreignKeysPatientAccount.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("activeencounter_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPatientAccount = new HashSet<TableInfo.Index>(4);
        _indicesPatientAccount.add(new TableInfo.Index("patientaccounts_idx1", false, Arrays.asList("medicalbusiness_uri")));
        // patientaccounts_uidx1 to uidx3 are unique while patientaccounts_idx1 is not.
        _indicesPatientAccount.add(new TableInfo.Index("patientaccounts_uidx1", true, Arrays.asList("medicalbusiness_uri", "recordnumber")));
        _indicesPatientAccount.add(new TableInfo.Index("patientaccounts_uidx2", true, Arrays.asList("medicalbusiness_uri", "ipdrecordnumber")));
        _indicesPatientAccount.add(new TableInfo.Index("patientaccounts_uidx3", true, Arrays.asList("client_uuid")));
        final TableInfo _infoPatientAccount = new TableInfo("patientaccounts", _columnsPatientAccount, _foreignKeysPatientAccount, _indicesPatientAccount);
        final TableInfo _existingPatientAccount = TableInfo.read(_db, "patientaccounts");
        if (! _infoPatientAccount.equals(_existingPatientAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "patientaccounts(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountEntity).\n"
                  + " Expected:\n" + _infoPatientAccount + "\n"
                  + " Found:\n" + _existingPatientAccount);
        }
        // patientaccountdocuments: documentdate and mediatype are required, and the content,
        // template and encounter links are optional.
        final HashMap<String, TableInfo.Column> _columnsPatientAccountDocument = new HashMap<String, TableInfo.Column>(12);
        _columnsPatientAccountDocument.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("documentdate", new TableInfo.Column("documentdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("mediatype", new TableInfo.Column("mediatype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("content_uri", new TableInfo.Column("content_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("patientaccount_uri", new TableInfo.Column("patientaccount_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("documenttype_uri", new TableInfo.Column("documenttype_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("documenttemplate_uri", new TableInfo.Column("documenttemplate_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("encounter_uri", new TableInfo.Column("encounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAccountDocument.put("datafile", new TableInfo.Column("datafile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientAccountDocument = new HashSet<TableInfo.ForeignKey>(4);
        _foreignKeysPatientAccountDocument.add(new TableInfo.ForeignKey("patientaccounts", "CASCADE", "CASCADE", Arrays.asList("patientaccount_uri"), Arrays.asList("uri")));
        // The document type reference expects CASCADE on delete, in contrast to the two SET NULL
        // references that follow.
        _foreignKeysPatientAccountDocument.add(new TableInfo.ForeignKey("documenttypes", "CASCADE", "CASCADE", Arrays.asList("documenttype_uri"), Arrays.asList("uri")));
        _foreignKeysPatientAccountDocument.add(new TableInfo.ForeignKey("documenttemplates", "SET NULL", "CASCADE", Arrays.asList("documenttemplate_uri"), Arrays.asList("uri")));
        _foreignKeysPatientAccountDocument.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("encounter_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPatientAccountDocument = new HashSet<TableInfo.Index>(3);
        _indicesPatientAccountDocument.add(new TableInfo.Index("patientaccountdocuments_uidx1", true, Arrays.asList("client_uuid")));
        _indicesPatientAccountDocument.add(new TableInfo.Index("patientaccountdocuments_idx1", false, Arrays.asList("patientaccount_uri", "documenttype_uri")));
        _indicesPatientAccountDocument.add(new TableInfo.Index("patientaccountdocuments_idx2", false, Arrays.asList("encounter_uri")));
        final TableInfo _infoPatientAccountDocument = new TableInfo("patientaccountdocuments", _columnsPatientAccountDocument, _foreignKeysPatientAccountDocument, _indicesPatientAccountDocument);
        final TableInfo _existingPatientAccountDocument = TableInfo.read(_db, "patientaccountdocuments");
        if (! _infoPatientAccountDocument.equals(_existingPatientAccountDocument)) {
          return new RoomOpenHelper.ValidationResult(false, "patientaccountdocuments(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountDocumentEntity).\n"
                  + " Expected:\n" + _infoPatientAccountDocument + "\n"
                  + " Found:\n" + _existingPatientAccountDocument);
        }
        // patientappointments: the map is sized for twenty-seven columns; method, source,
        // scheduledtime, status_uri and scheduledreason are required.
        final HashMap<String, TableInfo.Column> _columnsPatientAppointment = new HashMap<String, TableInfo.Column>(27);
        _columnsPatientAppointment.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("principalmedicalparticipant_uri", new TableInfo.Column("principalmedicalparticipant_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("patientaccount_uri", new TableInfo.Column("patientaccount_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("patientencounter_uri", new TableInfo.Column("patientencounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("scheduledencounter_uri", new TableInfo.Column("scheduledencounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("encountertype_uri", new TableInfo.Column("encountertype_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("method", new TableInfo.Column("method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("scheduledtime", new TableInfo.Column("scheduledtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("durationuomcode", new TableInfo.Column("durationuomcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("status_uri", new TableInfo.Column("status_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("referredbyname", new TableInfo.Column("referredbyname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("location1_uri", new TableInfo.Column("location1_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("locationinfo1", new TableInfo.Column("locationinfo1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("location2_uri", new TableInfo.Column("location2_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("locationinfo2", new TableInfo.Column("locationinfo2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("location3_uri", new TableInfo.Column("location3_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("locationinfo3", new TableInfo.Column("locationinfo3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("scheduledreason", new TableInfo.Column("scheduledreason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("canceledreason", new TableInfo.Column("canceledreason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("rescheduledfromappointment_uri", new TableInfo.Column("rescheduledfromappointment_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientAppointment.put("rescheduledtoappointment_uri", new TableInfo.Column("rescheduledtoappointment_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientAppointment = new HashSet<TableInfo.ForeignKey>(7);
        _foreignKeysPatientAppointment.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        _foreignKeysPatientAppointment.add(new TableInfo.ForeignKey("employees", "RESTRICT", "CASCADE", Arrays.asList("principalmedicalparticipant_uri"), Arrays.asList("uri")));
        _foreignKeysPatientAppointment.add(new TableInfo.ForeignKey("patientaccounts", "CASCADE", "CASCADE", Arrays.asList("patientaccount_uri"), Arrays.asList("uri")));
        // Two entries point at patientencounters and two at patientappointments. Each pair differs
        // only in its child column, so the set keeps them as separate foreign keys.
        _foreignKeysPatientAppointment.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("patientencounter_uri"), Arrays.asList("uri")));
        _foreignKeysPatientAppointment.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("scheduledencounter_uri"), Arrays.asList("uri")));
        _foreignKeysPatientAppointment.add(new TableInfo.ForeignKey("patientappointments", "SET NULL", "CASCADE", Arrays.asList("rescheduledfromappointment_uri"), Arrays.asList("uri")));
        _foreignKeysPatientAppointment.add(new TableInfo.ForeignKey("patientappointments", "SET NULL", "CASCADE", Arrays.asList("rescheduledtoappointment_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPatientAppointment = new HashSet<TableInfo.Index>(3);
        _indicesPatientAppointment.add(new TableInfo.Index("patientappointments_uidx1", true, Arrays.asList("client_uuid")));
        // Three columns in the order participant, status, scheduled time, as created by
        // patientappointments_idx1.
        _indicesPatientAppointment.add(new TableInfo.Index("patientappointments_idx1", false, Arrays.asList("principalmedicalparticipant_uri", "status_uri", "scheduledtime")));
        _indicesPatientAppointment.add(new TableInfo.Index("patientappointments_idx2", false, Arrays.asList("patientaccount_uri", "status_uri", "scheduledtime")));
        final TableInfo _infoPatientAppointment = new TableInfo("patientappointments", _columnsPatientAppointment, _foreignKeysPatientAppointment, _indicesPatientAppointment);
        final TableInfo _existingPatientAppointment = TableInfo.read(_db, "patientappointments");
        if (! _infoPatientAppointment.equals(_existingPatientAppointment)) {
          return new RoomOpenHelper.ValidationResult(false, "patientappointments(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAppointmentEntity).\n"
                  + " Expected:\n" + _infoPatientAppointment + "\n"
                  + " Found:\n" + _existingPatientAppointment);
        }
        // patientencounters: the map is sized for twenty-two columns; starttime is required and
        // endtime optional.
        final HashMap<String, TableInfo.Column> _columnsPatientEncounter = new HashMap<String, TableInfo.Column>(22);
        _columnsPatientEncounter.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("principalmedicalparticipant_uri", new TableInfo.Column("principalmedicalparticipant_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("patientaccount_uri", new TableInfo.Column("patientaccount_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("appointment_uri", new TableInfo.Column("appointment_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("encountertype_uri", new TableInfo.Column("encountertype_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("previousencounter_uri", new TableInfo.Column("previousencounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("starttime", new TableInfo.Column("starttime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("endtime", new TableInfo.Column("endtime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("encounterreason", new TableInfo.Column("encounterreason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("startnotes", new TableInfo.Column("startnotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("endnotes", new TableInfo.Column("endnotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // location1_uri is the only required location column, matching the NOT NULL in the CREATE
        // statement.
        _columnsPatientEncounter.put("location1_uri", new TableInfo.Column("location1_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("locationinfo1", new TableInfo.Column("locationinfo1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("location2_uri", new TableInfo.Column("location2_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("locationinfo2", new TableInfo.Column("locationinfo2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("location3_uri", new TableInfo.Column("location3_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("locationinfo3", new TableInfo.Column("locationinfo3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("referredbyname", new TableInfo.Column("referredbyname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounter.put("broughtbyname", new TableInfo.Column("broughtbyname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientEncounter = new HashSet<TableInfo.ForeignKey>(5);
        _foreignKeysPatientEncounter.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        _foreignKeysPatientEncounter.add(new TableInfo.ForeignKey("employees", "RESTRICT", "CASCADE", Arrays.asList("principalmedicalparticipant_uri"), Arrays.asList("uri")));
        _foreignKeysPatientEncounter.add(new TableInfo.ForeignKey("patientaccounts", "CASCADE", "CASCADE", Arrays.asList("patientaccount_uri"), Arrays.asList("uri")));
        _foreignKeysPatientEncounter.add(new TableInfo.ForeignKey("patientappointments", "SET NULL", "CASCADE", Arrays.asList("appointment_uri"), Arrays.asList("uri")));
        // The self-reference through previousencounter_uri expects SET NULL on delete.
        _foreignKeysPatientEncounter.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("previousencounter_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPatientEncounter = new HashSet<TableInfo.Index>(2);
        _indicesPatientEncounter.add(new TableInfo.Index("patientencounters_uidx1", true, Arrays.asList("client_uuid")));
        _indicesPatientEncounter.add(new TableInfo.Index("patientencounters_idx1", false, Arrays.asList("principalmedicalparticipant_uri")));
        final TableInfo _infoPatientEncounter = new TableInfo("patientencounters", _columnsPatientEncounter, _foreignKeysPatientEncounter, _indicesPatientEncounter);
        final TableInfo _existingPatientEncounter = TableInfo.read(_db, "patientencounters");
        if (! _infoPatientEncounter.equals(_existingPatientEncounter)) {
          return new RoomOpenHelper.ValidationResult(false, "patientencounters(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterEntity).\n"
                  + " Expected:\n" + _infoPatientEncounter + "\n"
                  + " Found:\n" + _existingPatientEncounter);
        }
        // patientencounterlocationtransfers: the map is sized for nineteen columns, split between
        // a from side and a to side.
        final HashMap<String, TableInfo.Column> _columnsPatientEncounterLocationTransfer = new HashMap<String, TableInfo.Column>(19);
        _columnsPatientEncounterLocationTransfer.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("encounter_uri", new TableInfo.Column("encounter_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("transferdate", new TableInfo.Column("transferdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("transferreason", new TableInfo.Column("transferreason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("fromdepartment", new TableInfo.Column("fromdepartment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // fromlocation1_uri is required, and so is tolocation1_uri further down; the other
        // location slots are optional.
        _columnsPatientEncounterLocationTransfer.put("fromlocation1_uri", new TableInfo.Column("fromlocation1_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("fromlocationinfo1", new TableInfo.Column("fromlocationinfo1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("fromlocation2_uri", new TableInfo.Column("fromlocation2_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("fromlocationinfo2", new TableInfo.Column("fromlocationinfo2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("fromlocation3_uri", new TableInfo.Column("fromlocation3_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("fromlocationinfo3", new TableInfo.Column("fromlocationinfo3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("todepartment", new TableInfo.Column("todepartment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("tolocation1_uri", new TableInfo.Column("tolocation1_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("tolocationinfo1", new TableInfo.Column("tolocationinfo1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("tolocation2_uri", new TableInfo.Column("tolocation2_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("tolocationinfo2", new TableInfo.Column("tolocationinfo2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("tolocation3_uri", new TableInfo.Column("tolocation3_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientEncounterLocationTransfer.put("tolocationinfo3", new TableInfo.Column("tolocationinfo3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientEncounterLocationTransfer = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPatientEncounterLocationTransfer.add(new TableInfo.ForeignKey("patientencounters", "CASCADE", "CASCADE", Arrays.asList("encounter_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPatientEncounterLocationTransfer = new HashSet<TableInfo.Index>(2);
        _indicesPatientEncounterLocationTransfer.add(new TableInfo.Index("patientencounterlocationtransfers_uidx1", true, Arrays.asList("client_uuid")));
        _indicesPatientEncounterLocationTransfer.add(new TableInfo.Index("patientencounterlocationtransfers_idx1", false, Arrays.asList("encounter_uri")));
        final TableInfo _infoPatientEncounterLocationTransfer = new TableInfo("patientencounterlocationtransfers", _columnsPatientEncounterLocationTransfer, _foreignKeysPatientEncounterLocationTransfer, _indicesPatientEncounterLocationTransfer);
        final TableInfo _existingPatientEncounterLocationTransfer = TableInfo.read(_db, "patientencounterlocationtransfers");
        if (! _infoPatientEncounterLocationTransfer.equals(_existingPatientEncounterLocationTransfer)) {
          return new RoomOpenHelper.ValidationResult(false, "patientencounterlocationtransfers(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterLocationTransferEntity).\n"
                  + " Expected:\n" + _infoPatientEncounterLocationTransfer + "\n"
                  + " Found:\n" + _existingPatientEncounterLocationTransfer);
        }
        // patients: fifteen columns, all optional except uri, which includes five pairs of
        // additional person ids with their type uris.
        final HashMap<String, TableInfo.Column> _columnsPatient = new HashMap<String, TableInfo.Column>(15);
        _columnsPatient.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("personid", new TableInfo.Column("personid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("personidtypes_uri", new TableInfo.Column("personidtypes_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("account_uri", new TableInfo.Column("account_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonid1", new TableInfo.Column("additionalpersonid1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonidtypes1_uri", new TableInfo.Column("additionalpersonidtypes1_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonid2", new TableInfo.Column("additionalpersonid2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonidtypes2_uri", new TableInfo.Column("additionalpersonidtypes2_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonid3", new TableInfo.Column("additionalpersonid3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonidtypes3_uri", new TableInfo.Column("additionalpersonidtypes3_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonid4", new TableInfo.Column("additionalpersonid4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonidtypes4_uri", new TableInfo.Column("additionalpersonidtypes4_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonid5", new TableInfo.Column("additionalpersonid5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatient.put("additionalpersonidtypes5_uri", new TableInfo.Column("additionalpersonidtypes5_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys; the only expected index is the unique client_uuid index.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatient = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatient = new HashSet<TableInfo.Index>(1);
        _indicesPatient.add(new TableInfo.Index("patients_uidx1", true, Arrays.asList("client_uuid")));
        final TableInfo _infoPatient = new TableInfo("patients", _columnsPatient, _foreignKeysPatient, _indicesPatient);
        final TableInfo _existingPatient = TableInfo.read(_db, "patients");
        if (! _infoPatient.equals(_existingPatient)) {
          return new RoomOpenHelper.ValidationResult(false, "patients(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEntity).\n"
                  + " Expected:\n" + _infoPatient + "\n"
                  + " Found:\n" + _existingPatient);
        }
        // patientphotos: datetaken and filetype are required.
        final HashMap<String, TableInfo.Column> _columnsPatientPhoto = new HashMap<String, TableInfo.Column>(11);
        _columnsPatientPhoto.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("patient_uri", new TableInfo.Column("patient_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("encounter_uri", new TableInfo.Column("encounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("content_uri", new TableInfo.Column("content_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("thumbnail_uri", new TableInfo.Column("thumbnail_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("filetype", new TableInfo.Column("filetype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientPhoto.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientPhoto = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysPatientPhoto.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        _foreignKeysPatientPhoto.add(new TableInfo.ForeignKey("patients", "CASCADE", "CASCADE", Arrays.asList("patient_uri"), Arrays.asList("uri")));
        _foreignKeysPatientPhoto.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("encounter_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPatientPhoto = new HashSet<TableInfo.Index>(3);
        _indicesPatientPhoto.add(new TableInfo.Index("patientphotos_uidx1", true, Arrays.asList("client_uuid")));
        // Both photo indices end with datetaken.
        _indicesPatientPhoto.add(new TableInfo.Index("patientphotos_idx1", false, Arrays.asList("patient_uri", "datetaken")));
        _indicesPatientPhoto.add(new TableInfo.Index("patientphotos_idx2", false, Arrays.asList("encounter_uri", "datetaken")));
        final TableInfo _infoPatientPhoto = new TableInfo("patientphotos", _columnsPatientPhoto, _foreignKeysPatientPhoto, _indicesPatientPhoto);
        final TableInfo _existingPatientPhoto = TableInfo.read(_db, "patientphotos");
        if (! _infoPatientPhoto.equals(_existingPatientPhoto)) {
          return new RoomOpenHelper.ValidationResult(false, "patientphotos(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientPhotoEntity).\n"
                  + " Expected:\n" + _infoPatientPhoto + "\n"
                  + " Found:\n" + _existingPatientPhoto);
        }
        // patientprofiles: the map is sized for 105 entries, covering the patient, billing
        // address, spouse, two caregivers and two emergency contacts.
        final HashMap<String, TableInfo.Column> _columnsPatientProfile = new HashMap<String, TableInfo.Column>(105);
        // patientaccount_uri is the only key column and also the only required column in
        // patientprofiles.
        _columnsPatientProfile.put("patientaccount_uri", new TableInfo.Column("patientaccount_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("givenname", new TableInfo.Column("givenname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("surname", new TableInfo.Column("surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("middlename", new TableInfo.Column("middlename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("honorificprefix", new TableInfo.Column("honorificprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("honorificsuffix", new TableInfo.Column("honorificsuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("fulladdress", new TableInfo.Column("fulladdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("address1", new TableInfo.Column("address1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("address2", new TableInfo.Column("address2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("stateprovabbr", new TableInfo.Column("stateprovabbr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("countrycode", new TableInfo.Column("countrycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("postalcode", new TableInfo.Column("postalcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("billing_fulladdress", new TableInfo.Column("billing_fulladdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("billing_address1", new TableInfo.Column("billing_address1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("billing_address2", new TableInfo.Column("billing_address2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("billing_city", new TableInfo.Column("billing_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("billing_stateprovabbr", new TableInfo.Column("billing_stateprovabbr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("billing_countrycode", new TableInfo.Column("billing_countrycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("billing_postalcode", new TableInfo.Column("billing_postalcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("phone1", new TableInfo.Column("phone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("phone2", new TableInfo.Column("phone2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("employer", new TableInfo.Column("employer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("employer_phone", new TableInfo.Column("employer_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("birthdate", new TableInfo.Column("birthdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("preferredlanguage", new TableInfo.Column("preferredlanguage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("bloodgroup", new TableInfo.Column("bloodgroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("occupation", new TableInfo.Column("occupation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("maritalstatus", new TableInfo.Column("maritalstatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("heightvalue", new TableInfo.Column("heightvalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("heightunitcode", new TableInfo.Column("heightunitcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("weightvalue", new TableInfo.Column("weightvalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("weightunitcode", new TableInfo.Column("weightunitcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_name", new TableInfo.Column("spouse_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_givenname", new TableInfo.Column("spouse_givenname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_surname", new TableInfo.Column("spouse_surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_middlename", new TableInfo.Column("spouse_middlename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_honorificprefix", new TableInfo.Column("spouse_honorificprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_honorificsuffix", new TableInfo.Column("spouse_honorificsuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_personid", new TableInfo.Column("spouse_personid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_personidtypes_uri", new TableInfo.Column("spouse_personidtypes_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_fulladdress", new TableInfo.Column("spouse_fulladdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_phone1", new TableInfo.Column("spouse_phone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_phone2", new TableInfo.Column("spouse_phone2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_email", new TableInfo.Column("spouse_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_employer", new TableInfo.Column("spouse_employer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_employer_phone", new TableInfo.Column("spouse_employer_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("spouse_birthdate", new TableInfo.Column("spouse_birthdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_relationship", new TableInfo.Column("caregiver1_relationship", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_name", new TableInfo.Column("caregiver1_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_givenname", new TableInfo.Column("caregiver1_givenname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_surname", new TableInfo.Column("caregiver1_surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_middlename", new TableInfo.Column("caregiver1_middlename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_honorificprefix", new TableInfo.Column("caregiver1_honorificprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_honorificsuffix", new TableInfo.Column("caregiver1_honorificsuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_personid", new TableInfo.Column("caregiver1_personid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_personidtypes_uri", new TableInfo.Column("caregiver1_personidtypes_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_fulladdress", new TableInfo.Column("caregiver1_fulladdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_phone1", new TableInfo.Column("caregiver1_phone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_phone2", new TableInfo.Column("caregiver1_phone2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_email", new TableInfo.Column("caregiver1_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_employer", new TableInfo.Column("caregiver1_employer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_employer_phone", new TableInfo.Column("caregiver1_employer_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver1_birthdate", new TableInfo.Column("caregiver1_birthdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_relationship", new TableInfo.Column("caregiver2_relationship", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_name", new TableInfo.Column("caregiver2_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_givenname", new TableInfo.Column("caregiver2_givenname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_surname", new TableInfo.Column("caregiver2_surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_middlename", new TableInfo.Column("caregiver2_middlename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_honorificprefix", new TableInfo.Column("caregiver2_honorificprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_honorificsuffix", new TableInfo.Column("caregiver2_honorificsuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_personid", new TableInfo.Column("caregiver2_personid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_personidtypes_uri", new TableInfo.Column("caregiver2_personidtypes_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_fulladdress", new TableInfo.Column("caregiver2_fulladdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_phone1", new TableInfo.Column("caregiver2_phone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_phone2", new TableInfo.Column("caregiver2_phone2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_email", new TableInfo.Column("caregiver2_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_employer", new TableInfo.Column("caregiver2_employer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_employer_phone", new TableInfo.Column("caregiver2_employer_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("caregiver2_birthdate", new TableInfo.Column("caregiver2_birthdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_relationship", new TableInfo.Column("emcontact1_relationship", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_name", new TableInfo.Column("emcontact1_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_givenname", new TableInfo.Column("emcontact1_givenname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_surname", new TableInfo.Column("emcontact1_surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_middlename", new TableInfo.Column("emcontact1_middlename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_honorificprefix", new TableInfo.Column("emcontact1_honorificprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_honorificsuffix", new TableInfo.Column("emcontact1_honorificsuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_fulladdress", new TableInfo.Column("emcontact1_fulladdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_phone1", new TableInfo.Column("emcontact1_phone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_phone2", new TableInfo.Column("emcontact1_phone2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact1_email", new TableInfo.Column("emcontact1_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_relationship", new TableInfo.Column("emcontact2_relationship", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_name", new TableInfo.Column("emcontact2_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_givenname", new TableInfo.Column("emcontact2_givenname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_surname", new TableInfo.Column("emcontact2_surname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_middlename", new TableInfo.Column("emcontact2_middlename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_honorificprefix", new TableInfo.Column("emcontact2_honorificprefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_honorificsuffix", new TableInfo.Column("emcontact2_honorificsuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_fulladdress", new TableInfo.Column("emcontact2_fulladdress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_phone1", new TableInfo.Column("emcontact2_phone1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_phone2", new TableInfo.Column("emcontact2_phone2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfile.put("emcontact2_email", new TableInfo.Column("emcontact2_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientProfile = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPatientProfile.add(new TableInfo.ForeignKey("patientaccounts", "CASCADE", "CASCADE", Arrays.asList("patientaccount_uri"), Arrays.asList("uri")));
        // No secondary index is expected; lookups by account go through the primary key.
        final HashSet<TableInfo.Index> _indicesPatientProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatientProfile = new TableInfo("patientprofiles", _columnsPatientProfile, _foreignKeysPatientProfile, _indicesPatientProfile);
        final TableInfo _existingPatientProfile = TableInfo.read(_db, "patientprofiles");
        if (! _infoPatientProfile.equals(_existingPatientProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "patientprofiles(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfileEntity).\n"
                  + " Expected:\n" + _infoPatientProfile + "\n"
                  + " Found:\n" + _existingPatientProfile);
        }
        // patientprofilephotos: a two-column key, (account, photo type).
        final HashMap<String, TableInfo.Column> _columnsPatientProfilePhoto = new HashMap<String, TableInfo.Column>(3);
        _columnsPatientProfilePhoto.put("patientaccount_uri", new TableInfo.Column("patientaccount_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientProfilePhoto.put("phototype_uri", new TableInfo.Column("phototype_uri", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // content is expected to be a required BLOB column.
        _columnsPatientProfilePhoto.put("content", new TableInfo.Column("content", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientProfilePhoto = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPatientProfilePhoto.add(new TableInfo.ForeignKey("patientaccounts", "CASCADE", "CASCADE", Arrays.asList("patientaccount_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPatientProfilePhoto = new HashSet<TableInfo.Index>(1);
        _indicesPatientProfilePhoto.add(new TableInfo.Index("patientprofilephotos_idx1", false, Arrays.asList("patientaccount_uri")));
        final TableInfo _infoPatientProfilePhoto = new TableInfo("patientprofilephotos", _columnsPatientProfilePhoto, _foreignKeysPatientProfilePhoto, _indicesPatientProfilePhoto);
        final TableInfo _existingPatientProfilePhoto = TableInfo.read(_db, "patientprofilephotos");
        if (! _infoPatientProfilePhoto.equals(_existingPatientProfilePhoto)) {
          return new RoomOpenHelper.ValidationResult(false, "patientprofilephotos(com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfilePhotoEntity).\n"
                  + " Expected:\n" + _infoPatientProfilePhoto + "\n"
                  + " Found:\n" + _existingPatientProfilePhoto);
        }
        // pharmacies: thirteen columns, only uri and name required.
        final HashMap<String, TableInfo.Column> _columnsPharmacy = new HashMap<String, TableInfo.Column>(13);
        _columnsPharmacy.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("websiteurl", new TableInfo.Column("websiteurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("address1", new TableInfo.Column("address1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("address2", new TableInfo.Column("address2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("stateprovabbr", new TableInfo.Column("stateprovabbr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("countrycode", new TableInfo.Column("countrycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("postalcode", new TableInfo.Column("postalcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("fax", new TableInfo.Column("fax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPharmacy.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPharmacy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPharmacy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPharmacy = new TableInfo("pharmacies", _columnsPharmacy, _foreignKeysPharmacy, _indicesPharmacy);
        final TableInfo _existingPharmacy = TableInfo.read(_db, "pharmacies");
        if (! _infoPharmacy.equals(_existingPharmacy)) {
          return new RoomOpenHelper.ValidationResult(false, "pharmacies(com.valvovex.apps.android.cyrenix.db.mb.entity.PharmacyEntity).\n"
                  + " Expected:\n" + _infoPharmacy + "\n"
                  + " Found:\n" + _existingPharmacy);
        }
        // prescriptions: status_uri, usage_uri and datewritten are required.
        final HashMap<String, TableInfo.Column> _columnsPrescription = new HashMap<String, TableInfo.Column>(11);
        _columnsPrescription.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("client_uuid", new TableInfo.Column("client_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("prescriber_uri", new TableInfo.Column("prescriber_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("patientaccount_uri", new TableInfo.Column("patientaccount_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("encounter_uri", new TableInfo.Column("encounter_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("pharmacy_uri", new TableInfo.Column("pharmacy_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("status_uri", new TableInfo.Column("status_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("usage_uri", new TableInfo.Column("usage_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("datewritten", new TableInfo.Column("datewritten", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescription.put("document_uri", new TableInfo.Column("document_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrescription = new HashSet<TableInfo.ForeignKey>(6);
        _foreignKeysPrescription.add(new TableInfo.ForeignKey("medicalbusinesses", "CASCADE", "CASCADE", Arrays.asList("medicalbusiness_uri"), Arrays.asList("uri")));
        // The prescriber reference expects RESTRICT on delete, like the other employee references.
        _foreignKeysPrescription.add(new TableInfo.ForeignKey("employees", "RESTRICT", "CASCADE", Arrays.asList("prescriber_uri"), Arrays.asList("uri")));
        _foreignKeysPrescription.add(new TableInfo.ForeignKey("patientaccounts", "CASCADE", "CASCADE", Arrays.asList("patientaccount_uri"), Arrays.asList("uri")));
        _foreignKeysPrescription.add(new TableInfo.ForeignKey("patientencounters", "SET NULL", "CASCADE", Arrays.asList("encounter_uri"), Arrays.asList("uri")));
        // The pharmacy reference expects SET NULL, so deleting a pharmacy keeps its prescriptions.
        _foreignKeysPrescription.add(new TableInfo.ForeignKey("pharmacies", "SET NULL", "CASCADE", Arrays.asList("pharmacy_uri"), Arrays.asList("uri")));
        _foreignKeysPrescription.add(new TableInfo.ForeignKey("patientaccountdocuments", "SET NULL", "CASCADE", Arrays.asList("document_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPrescription = new HashSet<TableInfo.Index>(2);
        _indicesPrescription.add(new TableInfo.Index("prescriptions_uidx1", true, Arrays.asList("client_uuid")));
        _indicesPrescription.add(new TableInfo.Index("prescriptions_idx1", false, Arrays.asList("encounter_uri")));
        final TableInfo _infoPrescription = new TableInfo("prescriptions", _columnsPrescription, _foreignKeysPrescription, _indicesPrescription);
        final TableInfo _existingPrescription = TableInfo.read(_db, "prescriptions");
        if (! _infoPrescription.equals(_existingPrescription)) {
          return new RoomOpenHelper.ValidationResult(false, "prescriptions(com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionEntity).\n"
                  + " Expected:\n" + _infoPrescription + "\n"
                  + " Found:\n" + _existingPrescription);
        }
        // prescriptionlineadditionalregimens: twenty-six columns, with a three-part key at
        // positions 1 to 3.
        final HashMap<String, TableInfo.Column> _columnsPrescriptionLineAdditionalRegimen = new HashMap<String, TableInfo.Column>(26);
        _columnsPrescriptionLineAdditionalRegimen.put("line_uri", new TableInfo.Column("line_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("regimencounter", new TableInfo.Column("regimencounter", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // subregimencounter is key position 3, after line_uri and regimencounter.
        _columnsPrescriptionLineAdditionalRegimen.put("subregimencounter", new TableInfo.Column("subregimencounter", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dosage", new TableInfo.Column("dosage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dosagevalue", new TableInfo.Column("dosagevalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dosageunit", new TableInfo.Column("dosageunit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dosageunitcode", new TableInfo.Column("dosageunitcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("frequency", new TableInfo.Column("frequency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("frequencycode", new TableInfo.Column("frequencycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("doseinstructionscount", new TableInfo.Column("doseinstructionscount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose1instructions", new TableInfo.Column("dose1instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose1instructionsuri", new TableInfo.Column("dose1instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose2instructions", new TableInfo.Column("dose2instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose2instructionsuri", new TableInfo.Column("dose2instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose3instructions", new TableInfo.Column("dose3instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose3instructionsuri", new TableInfo.Column("dose3instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose4instructions", new TableInfo.Column("dose4instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose4instructionsuri", new TableInfo.Column("dose4instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose5instructions", new TableInfo.Column("dose5instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("dose5instructionsuri", new TableInfo.Column("dose5instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("durationvalue", new TableInfo.Column("durationvalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("durationunit", new TableInfo.Column("durationunit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("durationunitcode", new TableInfo.Column("durationunitcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("siginstructions", new TableInfo.Column("siginstructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimen.put("siginstructionsuri", new TableInfo.Column("siginstructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrescriptionLineAdditionalRegimen = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPrescriptionLineAdditionalRegimen.add(new TableInfo.ForeignKey("prescriptionlines", "CASCADE", "CASCADE", Arrays.asList("line_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPrescriptionLineAdditionalRegimen = new HashSet<TableInfo.Index>(1);
        _indicesPrescriptionLineAdditionalRegimen.add(new TableInfo.Index("prescriptionlineadditionalregimens_idx1", false, Arrays.asList("line_uri")));
        final TableInfo _infoPrescriptionLineAdditionalRegimen = new TableInfo("prescriptionlineadditionalregimens", _columnsPrescriptionLineAdditionalRegimen, _foreignKeysPrescriptionLineAdditionalRegimen, _indicesPrescriptionLineAdditionalRegimen);
        final TableInfo _existingPrescriptionLineAdditionalRegimen = TableInfo.read(_db, "prescriptionlineadditionalregimens");
        if (! _infoPrescriptionLineAdditionalRegimen.equals(_existingPrescriptionLineAdditionalRegimen)) {
          return new RoomOpenHelper.ValidationResult(false, "prescriptionlineadditionalregimens(com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalRegimenEntity).\n"
                  + " Expected:\n" + _infoPrescriptionLineAdditionalRegimen + "\n"
                  + " Found:\n" + _existingPrescriptionLineAdditionalRegimen);
        }
        // This block checks prescriptionlineaddlregaddlsiginstrs under its shortened table name,
        // with a four-part key at positions 1 to 4.
        final HashMap<String, TableInfo.Column> _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction = new HashMap<String, TableInfo.Column>(7);
        _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.put("line_uri", new TableInfo.Column("line_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.put("regimencounter", new TableInfo.Column("regimencounter", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.put("subregimencounter", new TableInfo.Column("subregimencounter", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.put("count", new TableInfo.Column("count", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.put("prescription_uri", new TableInfo.Column("prescription_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.put("siginstructions", new TableInfo.Column("siginstructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.put("siginstructionsuri", new TableInfo.Column("siginstructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrescriptionLineAdditionalRegimenAdditionalSignaInstruction = new HashSet<TableInfo.ForeignKey>(2);
        // The child and parent column lists must line up pairwise; both are (line_uri,
        // regimencounter, subregimencounter) in the same order.
        _foreignKeysPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.add(new TableInfo.ForeignKey("prescriptionlineadditionalregimens", "CASCADE", "CASCADE", Arrays.asList("line_uri", "regimencounter", "subregimencounter"), Arrays.asList("line_uri", "regimencounter", "subregimencounter")));
        _foreignKeysPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.add(new TableInfo.ForeignKey("prescriptions", "CASCADE", "CASCADE", Arrays.asList("prescription_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPrescriptionLineAdditionalRegimenAdditionalSignaInstruction = new HashSet<TableInfo.Index>(2);
        _indicesPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.add(new TableInfo.Index("prescriptionlineaddlregaddlsiginstrs_idx1", false, Arrays.asList("line_uri")));
        _indicesPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.add(new TableInfo.Index("prescriptionlineaddlregaddlsiginstrs_idx2", false, Arrays.asList("prescription_uri")));
        final TableInfo _infoPrescriptionLineAdditionalRegimenAdditionalSignaInstruction = new TableInfo("prescriptionlineaddlregaddlsiginstrs", _columnsPrescriptionLineAdditionalRegimenAdditionalSignaInstruction, _foreignKeysPrescriptionLineAdditionalRegimenAdditionalSignaInstruction, _indicesPrescriptionLineAdditionalRegimenAdditionalSignaInstruction);
        final TableInfo _existingPrescriptionLineAdditionalRegimenAdditionalSignaInstruction = TableInfo.read(_db, "prescriptionlineaddlregaddlsiginstrs");
        if (! _infoPrescriptionLineAdditionalRegimenAdditionalSignaInstruction.equals(_existingPrescriptionLineAdditionalRegimenAdditionalSignaInstruction)) {
          return new RoomOpenHelper.ValidationResult(false, "prescriptionlineaddlregaddlsiginstrs(com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity).\n"
                  + " Expected:\n" + _infoPrescriptionLineAdditionalRegimenAdditionalSignaInstruction + "\n"
                  + " Found:\n" + _existingPrescriptionLineAdditionalRegimenAdditionalSignaInstruction);
        }
        // prescriptionlineaddlsiginstrs: a two-part key, (line_uri, count).
        final HashMap<String, TableInfo.Column> _columnsPrescriptionLineAdditionalSignaInstruction = new HashMap<String, TableInfo.Column>(5);
        _columnsPrescriptionLineAdditionalSignaInstruction.put("line_uri", new TableInfo.Column("line_uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalSignaInstruction.put("count", new TableInfo.Column("count", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalSignaInstruction.put("prescription_uri", new TableInfo.Column("prescription_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalSignaInstruction.put("siginstructions", new TableInfo.Column("siginstructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLineAdditionalSignaInstruction.put("siginstructionsuri", new TableInfo.Column("siginstructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrescriptionLineAdditionalSignaInstruction = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysPrescriptionLineAdditionalSignaInstruction.add(new TableInfo.ForeignKey("prescriptionlines", "CASCADE", "CASCADE", Arrays.asList("line_uri"), Arrays.asList("uri")));
        _foreignKeysPrescriptionLineAdditionalSignaInstruction.add(new TableInfo.ForeignKey("prescriptions", "CASCADE", "CASCADE", Arrays.asList("prescription_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPrescriptionLineAdditionalSignaInstruction = new HashSet<TableInfo.Index>(2);
        _indicesPrescriptionLineAdditionalSignaInstruction.add(new TableInfo.Index("prescriptionlineaddlsiginstrs_idx1", false, Arrays.asList("line_uri")));
        _indicesPrescriptionLineAdditionalSignaInstruction.add(new TableInfo.Index("prescriptionlineaddlsiginstrs_idx2", false, Arrays.asList("prescription_uri")));
        final TableInfo _infoPrescriptionLineAdditionalSignaInstruction = new TableInfo("prescriptionlineaddlsiginstrs", _columnsPrescriptionLineAdditionalSignaInstruction, _foreignKeysPrescriptionLineAdditionalSignaInstruction, _indicesPrescriptionLineAdditionalSignaInstruction);
        final TableInfo _existingPrescriptionLineAdditionalSignaInstruction = TableInfo.read(_db, "prescriptionlineaddlsiginstrs");
        if (! _infoPrescriptionLineAdditionalSignaInstruction.equals(_existingPrescriptionLineAdditionalSignaInstruction)) {
          return new RoomOpenHelper.ValidationResult(false, "prescriptionlineaddlsiginstrs(com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalSignaInstructionEntity).\n"
                  + " Expected:\n" + _infoPrescriptionLineAdditionalSignaInstruction + "\n"
                  + " Found:\n" + _existingPrescriptionLineAdditionalSignaInstruction);
        }
        // prescriptionlines: the map is sized for forty-six columns; only uri, prescription_uri
        // and lineno are required.
        final HashMap<String, TableInfo.Column> _columnsPrescriptionLine = new HashMap<String, TableInfo.Column>(46);
        _columnsPrescriptionLine.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("prescription_uri", new TableInfo.Column("prescription_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("lineno", new TableInfo.Column("lineno", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("inscription", new TableInfo.Column("inscription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("signatura", new TableInfo.Column("signatura", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("subscription", new TableInfo.Column("subscription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("medication", new TableInfo.Column("medication", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("genericname", new TableInfo.Column("genericname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("doseform", new TableInfo.Column("doseform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("doseformcode", new TableInfo.Column("doseformcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("strength", new TableInfo.Column("strength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("strengthvalue", new TableInfo.Column("strengthvalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("strengthunit", new TableInfo.Column("strengthunit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("strengthunitcode", new TableInfo.Column("strengthunitcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dosage", new TableInfo.Column("dosage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dosagevalue", new TableInfo.Column("dosagevalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dosageunit", new TableInfo.Column("dosageunit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dosageunitcode", new TableInfo.Column("dosageunitcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("route", new TableInfo.Column("route", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("routecode", new TableInfo.Column("routecode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("frequency", new TableInfo.Column("frequency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("frequencycode", new TableInfo.Column("frequencycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("doseinstructionscount", new TableInfo.Column("doseinstructionscount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose1instructions", new TableInfo.Column("dose1instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose1instructionsuri", new TableInfo.Column("dose1instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose2instructions", new TableInfo.Column("dose2instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose2instructionsuri", new TableInfo.Column("dose2instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose3instructions", new TableInfo.Column("dose3instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose3instructionsuri", new TableInfo.Column("dose3instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose4instructions", new TableInfo.Column("dose4instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose4instructionsuri", new TableInfo.Column("dose4instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose5instructions", new TableInfo.Column("dose5instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dose5instructionsuri", new TableInfo.Column("dose5instructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("durationvalue", new TableInfo.Column("durationvalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("durationunit", new TableInfo.Column("durationunit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("durationunitcode", new TableInfo.Column("durationunitcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("siginstructions", new TableInfo.Column("siginstructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("siginstructionsuri", new TableInfo.Column("siginstructionsuri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dispenseamount", new TableInfo.Column("dispenseamount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dispenseamountvalue", new TableInfo.Column("dispenseamountvalue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dispenseamountunit", new TableInfo.Column("dispenseamountunit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dispenseamountunitcode", new TableInfo.Column("dispenseamountunitcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("subinstructions", new TableInfo.Column("subinstructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("refills", new TableInfo.Column("refills", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrescriptionLine.put("dispenseaswritten", new TableInfo.Column("dispenseaswritten", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrescriptionLine = new HashSet<TableInfo.ForeignKey>(2);
        // The foreign key maps uri to uri in ehr_compositionentries, so the primary key also
        // refers to an entry.
        _foreignKeysPrescriptionLine.add(new TableInfo.ForeignKey("ehr_compositionentries", "CASCADE", "CASCADE", Arrays.asList("uri"), Arrays.asList("uri")));
        _foreignKeysPrescriptionLine.add(new TableInfo.ForeignKey("prescriptions", "CASCADE", "CASCADE", Arrays.asList("prescription_uri"), Arrays.asList("uri")));
        final HashSet<TableInfo.Index> _indicesPrescriptionLine = new HashSet<TableInfo.Index>(1);
        // The single expected index is (prescription_uri, lineno) and is not unique.
        _indicesPrescriptionLine.add(new TableInfo.Index("prescriptionlines_idx1", false, Arrays.asList("prescription_uri", "lineno")));
        final TableInfo _infoPrescriptionLine = new TableInfo("prescriptionlines", _columnsPrescriptionLine, _foreignKeysPrescriptionLine, _indicesPrescriptionLine);
        final TableInfo _existingPrescriptionLine = TableInfo.read(_db, "prescriptionlines");
        if (! _infoPrescriptionLine.equals(_existingPrescriptionLine)) {
          return new RoomOpenHelper.ValidationResult(false, "prescriptionlines(com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineEntity).\n"
                  + " Expected:\n" + _infoPrescriptionLine + "\n"
                  + " Found:\n" + _existingPrescriptionLine);
        }
        // synchronizationtasks: errorcount is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsSynchronizationTask = new HashMap<String, TableInfo.Column>(6);
        // task_id is an INTEGER at key position 1.
        _columnsSynchronizationTask.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSynchronizationTask.put("medicalbusiness_uri", new TableInfo.Column("medicalbusiness_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSynchronizationTask.put("object_uri", new TableInfo.Column("object_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSynchronizationTask.put("taskname", new TableInfo.Column("taskname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSynchronizationTask.put("queuedtime", new TableInfo.Column("queuedtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSynchronizationTask.put("errorcount", new TableInfo.Column("errorcount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSynchronizationTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSynchronizationTask = new HashSet<TableInfo.Index>(2);
        // object_uri is expected to be unique, so at most one task per object.
        _indicesSynchronizationTask.add(new TableInfo.Index("synchronizationtasks_uidx1", true, Arrays.asList("object_uri")));
        _indicesSynchronizationTask.add(new TableInfo.Index("synchronizationtasks_idx1", false, Arrays.asList("medicalbusiness_uri")));
        final TableInfo _infoSynchronizationTask = new TableInfo("synchronizationtasks", _columnsSynchronizationTask, _foreignKeysSynchronizationTask, _indicesSynchronizationTask);
        final TableInfo _existingSynchronizationTask = TableInfo.read(_db, "synchronizationtasks");
        if (! _infoSynchronizationTask.equals(_existingSynchronizationTask)) {
          return new RoomOpenHelper.ValidationResult(false, "synchronizationtasks(com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskEntity).\n"
                  + " Expected:\n" + _infoSynchronizationTask + "\n"
                  + " Found:\n" + _existingSynchronizationTask);
        }
        // synchronizationtaskdependencies: both columns are required and form the key.
        final HashMap<String, TableInfo.Column> _columnsSynchronizationTaskDependency = new HashMap<String, TableInfo.Column>(2);
        _columnsSynchronizationTaskDependency.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSynchronizationTaskDependency.put("dependsontask_id", new TableInfo.Column("dependsontask_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSynchronizationTaskDependency = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysSynchronizationTaskDependency.add(new TableInfo.ForeignKey("synchronizationtasks", "CASCADE", "CASCADE", Arrays.asList("task_id"), Arrays.asList("task_id")));
        // The second entry points at the same parent table through dependsontask_id; the set keeps
        // both because their child columns differ.
        _foreignKeysSynchronizationTaskDependency.add(new TableInfo.ForeignKey("synchronizationtasks", "CASCADE", "CASCADE", Arrays.asList("dependsontask_id"), Arrays.asList("task_id")));
        final HashSet<TableInfo.Index> _indicesSynchronizationTaskDependency = new HashSet<TableInfo.Index>(1);
        _indicesSynchronizationTaskDependency.add(new TableInfo.Index("synchronizationtaskdependencies_idx1", false, Arrays.asList("task_id")));
        final TableInfo _infoSynchronizationTaskDependency = new TableInfo("synchronizationtaskdependencies", _columnsSynchronizationTaskDependency, _foreignKeysSynchronizationTaskDependency, _indicesSynchronizationTaskDependency);
        final TableInfo _existingSynchronizationTaskDependency = TableInfo.read(_db, "synchronizationtaskdependencies");
        if (! _infoSynchronizationTaskDependency.equals(_existingSynchronizationTaskDependency)) {
          return new RoomOpenHelper.ValidationResult(false, "synchronizationtaskdependencies(com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskDependencyEntity).\n"
                  + " Expected:\n" + _infoSynchronizationTaskDependency + "\n"
                  + " Found:\n" + _existingSynchronizationTaskDependency);
        }
        // synchronizationtaskerrors: the key is (task_id, errortime).
        final HashMap<String, TableInfo.Column> _columnsSynchronizationTaskError = new HashMap<String, TableInfo.Column>(3);
        _columnsSynchronizationTaskError.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSynchronizationTaskError.put("errortime", new TableInfo.Column("errortime", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSynchronizationTaskError.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSynchronizationTaskError = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSynchronizationTaskError.add(new TableInfo.ForeignKey("synchronizationtasks", "CASCADE", "CASCADE", Arrays.asList("task_id"), Arrays.asList("task_id")));
        final HashSet<TableInfo.Index> _indicesSynchronizationTaskError = new HashSet<TableInfo.Index>(1);
        _indicesSynchronizationTaskError.add(new TableInfo.Index("synchronizationtaskerrors_idx1", false, Arrays.asList("task_id")));
        final TableInfo _infoSynchronizationTaskError = new TableInfo("synchronizationtaskerrors", _columnsSynchronizationTaskError, _foreignKeysSynchronizationTaskError, _indicesSynchronizationTaskError);
        final TableInfo _existingSynchronizationTaskError = TableInfo.read(_db, "synchronizationtaskerrors");
        if (! _infoSynchronizationTaskError.equals(_existingSynchronizationTaskError)) {
          return new RoomOpenHelper.ValidationResult(false, "synchronizationtaskerrors(com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskErrorEntity).\n"
                  + " Expected:\n" + _infoSynchronizationTaskError + "\n"
                  + " Found:\n" + _existingSynchronizationTaskError);
        }
        // users: hashedpassword is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        _columnsUser.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("signonid", new TableInfo.Column("signonid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("environment", new TableInfo.Column("environment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("hashedpassword", new TableInfo.Column("hashedpassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("accesstoken", new TableInfo.Column("accesstoken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("resource", new TableInfo.Column("resource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(2);
        // Both user indices are unique: sign-on id per environment, and access token.
        _indicesUser.add(new TableInfo.Index("users_uidx1", true, Arrays.asList("signonid", "environment")));
        _indicesUser.add(new TableInfo.Index("users_uidx2", true, Arrays.asList("accesstoken")));
        final TableInfo _infoUser = new TableInfo("users", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "users");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.valvovex.apps.android.cyrenix.db.mb.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Reached only when every table above matched its expected description.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work after migrations; any later step would have to be added here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "896d83295fcea3704fc066aa71000cdb", "c2229f94280e5077821db49c4a0fa558");
    // The configuration carries the context and file name from the Room configuration, plus the
    // callback built above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the concrete helper, so swapping
    // SupportSQLiteOpenHelper.Factory changes the SQLite implementation without touching this
    // class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers each table of the schema with the invalidation tracker so that writes to it reach
  // observers. Both maps are empty because no FTS shadow tables and no database views are
  // declared. A new table has to be added to this list as well as to createAllTables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTablesMap = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTablesMap, "documentgalleryassetcontents","documentgalleryassets","documenttemplates","documenttypes","ehr_compositions","ehr_compositionentries","ehr_compositiontypes","employees","employeeroles","encounterpresets","encounterpresettags","incomingmbdatafiles","incomingmbdatasyncerrors","invoices","invoiceitems","invoicepayments","lastsynchronizationdates","medicalbusinessassets","medicalbusinesses","patientaccounts","patientaccountdocuments","patientappointments","patientencounters","patientencounterlocationtransfers","patients","patientphotos","patientprofiles","patientprofilephotos","pharmacies","prescriptions","prescriptionlineadditionalregimens","prescriptionlineaddlregaddlsiginstrs","prescriptionlineaddlsiginstrs","prescriptionlines","synchronizationtasks","synchronizationtaskdependencies","synchronizationtaskerrors","users");
  }

  // Deletes every row of every table inside one transaction. assertNotMainThread throws when
  // called from the main thread, unless main-thread queries were allowed when the database was
  // built.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 (LOLLIPOP) and later, checks are postponed with defer_foreign_keys; on older
    // versions enforcement is switched off around the whole operation.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // Inside the transaction, this moves ordinary foreign-key checks to commit, so deleting a
      // parent before its children does not fail at once. SQLite clears the setting when the
      // transaction ends. ON DELETE RESTRICT actions still apply immediately under SQLite's rules.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Each DELETE without a WHERE clause empties one table, and CASCADE and SET NULL actions on
      // child tables still fire as rows go. A later DELETE may therefore find its table already
      // empty. Tables are taken in alphabetical order.
      _db.execSQL("DELETE FROM `documentgalleryassetcontents`");
      _db.execSQL("DELETE FROM `documentgalleryassets`");
      _db.execSQL("DELETE FROM `documenttemplates`");
      _db.execSQL("DELETE FROM `documenttypes`");
      _db.execSQL("DELETE FROM `ehr_compositions`");
      _db.execSQL("DELETE FROM `ehr_compositionentries`");
      _db.execSQL("DELETE FROM `ehr_compositiontypes`");
      _db.execSQL("DELETE FROM `employees`");
      _db.execSQL("DELETE FROM `employeeroles`");
      _db.execSQL("DELETE FROM `encounterpresets`");
      _db.execSQL("DELETE FROM `encounterpresettags`");
      _db.execSQL("DELETE FROM `incomingmbdatafiles`");
      _db.execSQL("DELETE FROM `incomingmbdatasyncerrors`");
      _db.execSQL("DELETE FROM `invoices`");
      _db.execSQL("DELETE FROM `invoiceitems`");
      _db.execSQL("DELETE FROM `invoicepayments`");
      _db.execSQL("DELETE FROM `lastsynchronizationdates`");
      _db.execSQL("DELETE FROM `medicalbusinessassets`");
      // Deleting medicalbusinesses sets off cascades into every table still holding rows that
      // reference it.
      _db.execSQL("DELETE FROM `medicalbusinesses`");
      _db.execSQL("DELETE FROM `patientaccounts`");
      _db.execSQL("DELETE FROM `patientaccountdocuments`");
      _db.execSQL("DELETE FROM `patientappointments`");
      _db.execSQL("DELETE FROM `patientencounters`");
      _db.execSQL("DELETE FROM `patientencounterlocationtransfers`");
      _db.execSQL("DELETE FROM `patients`");
      _db.execSQL("DELETE FROM `patientphotos`");
      _db.execSQL("DELETE FROM `patientprofiles`");
      _db.execSQL("DELETE FROM `patientprofilephotos`");
      _db.execSQL("DELETE FROM `pharmacies`");
      _db.execSQL("DELETE FROM `prescriptions`");
      _db.execSQL("DELETE FROM `prescriptionlineadditionalregimens`");
      _db.execSQL("DELETE FROM `prescriptionlineaddlregaddlsiginstrs`");
      _db.execSQL("DELETE FROM `prescriptionlineaddlsiginstrs`");
      _db.execSQL("DELETE FROM `prescriptionlines`");
      _db.execSQL("DELETE FROM `synchronizationtasks`");
      _db.execSQL("DELETE FROM `synchronizationtaskdependencies`");
      _db.execSQL("DELETE FROM `synchronizationtaskerrors`");
      _db.execSQL("DELETE FROM `users`");
      // Reached only if every DELETE succeeded. An exception skips it, so endTransaction rolls
      // back all of the deletions.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back depending on whether it was marked
      // successful.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint copies logged pages back into the main database file. The cursor is
      // closed at once because only that effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
      // endTransaction closed only the nested level, so the file is not compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // The fast path reads the volatile field without locking. Only the first call, or calls racing
  // with it, enter synchronized(this). That lock is shared by every getter, so building one DAO
  // briefly holds up threads building another.
  @Override
  public InvoiceDAO invoiceDAO() {
    if (_invoiceDAO != null) {
      return _invoiceDAO;
    } else {
      // The second null test inside the lock stops two threads that both saw null from each
      // building an object; the later thread returns the instance the first one stored.
      synchronized(this) {
        if(_invoiceDAO == null) {
          _invoiceDAO = new InvoiceDAO_Impl(this);
        }
        return _invoiceDAO;
      }
    }
  }

  // Same double-checked construction on _invoicePaymentDAO. Once set, the object is never replaced
  // or cleared by this class.
  @Override
  public InvoicePaymentDAO invoicePaymentDAO() {
    if (_invoicePaymentDAO != null) {
      return _invoicePaymentDAO;
    } else {
      synchronized(this) {
        if(_invoicePaymentDAO == null) {
          _invoicePaymentDAO = new InvoicePaymentDAO_Impl(this);
        }
        return _invoicePaymentDAO;
      }
    }
  }

  // Builds InvoiceItemDAO_Impl at most once per database instance and returns the same object on
  // every later call.
  @Override
  public InvoiceItemDAO invoiceItemDAO() {
    if (_invoiceItemDAO != null) {
      return _invoiceItemDAO;
    } else {
      synchronized(this) {
        if(_invoiceItemDAO == null) {
          _invoiceItemDAO = new InvoiceItemDAO_Impl(this);
        }
        return _invoiceItemDAO;
      }
    }
  }

  // Caches the DAO in _documentGalleryAssetContentDAO on first use.
  @Override
  public DocumentGalleryAssetContentDAO documentGalleryAssetContentDAO() {
    if (_documentGalleryAssetContentDAO != null) {
      return _documentGalleryAssetContentDAO;
    } else {
      synchronized(this) {
        if(_documentGalleryAssetContentDAO == null) {
          _documentGalleryAssetContentDAO = new DocumentGalleryAssetContentDAO_Impl(this);
        }
        return _documentGalleryAssetContentDAO;
      }
    }
  }

  // Caches the DAO in _documentTypeDAO on first use.
  @Override
  public DocumentTypeDAO documentTypeDAO() {
    if (_documentTypeDAO != null) {
      return _documentTypeDAO;
    } else {
      synchronized(this) {
        if(_documentTypeDAO == null) {
          _documentTypeDAO = new DocumentTypeDAO_Impl(this);
        }
        return _documentTypeDAO;
      }
    }
  }

  // The getter name starts with ehr while the field starts with eHR; both name the same cached
  // slot.
  @Override
  public EHRCompositionEntryDAO ehrCompositionEntryDAO() {
    if (_eHRCompositionEntryDAO != null) {
      return _eHRCompositionEntryDAO;
    } else {
      synchronized(this) {
        if(_eHRCompositionEntryDAO == null) {
          _eHRCompositionEntryDAO = new EHRCompositionEntryDAO_Impl(this);
        }
        return _eHRCompositionEntryDAO;
      }
    }
  }

  // Caches the DAO in _eHRCompositionTypeDAO on first use.
  @Override
  public EHRCompositionTypeDAO ehrCompositionTypeDAO() {
    if (_eHRCompositionTypeDAO != null) {
      return _eHRCompositionTypeDAO;
    } else {
      synchronized(this) {
        if(_eHRCompositionTypeDAO == null) {
          _eHRCompositionTypeDAO = new EHRCompositionTypeDAO_Impl(this);
        }
        return _eHRCompositionTypeDAO;
      }
    }
  }

  // Caches the DAO in _eHRCompositionDAO, the field whose prefix is spelled differently from this
  // getter.
  @Override
  public EHRCompositionDAO ehrCompositionDAO() {
    if (_eHRCompositionDAO != null) {
      return _eHRCompositionDAO;
    } else {
      synchronized(this) {
        if(_eHRCompositionDAO == null) {
          _eHRCompositionDAO = new EHRCompositionDAO_Impl(this);
        }
        return _eHRCompositionDAO;
      }
    }
  }

  // Caches the DAO in _documentGalleryAssetDAO on first use.
  @Override
  public DocumentGalleryAssetDAO documentGalleryAssetDAO() {
    if (_documentGalleryAssetDAO != null) {
      return _documentGalleryAssetDAO;
    } else {
      synchronized(this) {
        if(_documentGalleryAssetDAO == null) {
          _documentGalleryAssetDAO = new DocumentGalleryAssetDAO_Impl(this);
        }
        return _documentGalleryAssetDAO;
      }
    }
  }

  // Caches the DAO in _documentTemplateDAO on first use.
  @Override
  public DocumentTemplateDAO documentTemplateDAO() {
    if (_documentTemplateDAO != null) {
      return _documentTemplateDAO;
    } else {
      synchronized(this) {
        if(_documentTemplateDAO == null) {
          _documentTemplateDAO = new DocumentTemplateDAO_Impl(this);
        }
        return _documentTemplateDAO;
      }
    }
  }

  // Caches the DAO in _encounterPresetDAO on first use.
  @Override
  public EncounterPresetDAO encounterPresetDAO() {
    if (_encounterPresetDAO != null) {
      return _encounterPresetDAO;
    } else {
      synchronized(this) {
        if(_encounterPresetDAO == null) {
          _encounterPresetDAO = new EncounterPresetDAO_Impl(this);
        }
        return _encounterPresetDAO;
      }
    }
  }

  // Caches the DAO in _encounterPresetTagDAO on first use.
  @Override
  public EncounterPresetTagDAO encounterPresetTagDAO() {
    if (_encounterPresetTagDAO != null) {
      return _encounterPresetTagDAO;
    } else {
      synchronized(this) {
        if(_encounterPresetTagDAO == null) {
          _encounterPresetTagDAO = new EncounterPresetTagDAO_Impl(this);
        }
        return _encounterPresetTagDAO;
      }
    }
  }

  // Caches the DAO in _employeeRoleDAO on first use.
  @Override
  public EmployeeRoleDAO employeeRoleDAO() {
    if (_employeeRoleDAO != null) {
      return _employeeRoleDAO;
    } else {
      synchronized(this) {
        if(_employeeRoleDAO == null) {
          _employeeRoleDAO = new EmployeeRoleDAO_Impl(this);
        }
        return _employeeRoleDAO;
      }
    }
  }

  // Caches the DAO in _employeeDAO on first use.
  @Override
  public EmployeeDAO employeeDAO() {
    if (_employeeDAO != null) {
      return _employeeDAO;
    } else {
      synchronized(this) {
        if(_employeeDAO == null) {
          _employeeDAO = new EmployeeDAO_Impl(this);
        }
        return _employeeDAO;
      }
    }
  }

  // Caches the DAO in _incomingMBDataSyncErrorDAO on first use.
  @Override
  public IncomingMBDataSyncErrorDAO incomingMBDataSyncErrorDAO() {
    if (_incomingMBDataSyncErrorDAO != null) {
      return _incomingMBDataSyncErrorDAO;
    } else {
      synchronized(this) {
        if(_incomingMBDataSyncErrorDAO == null) {
          _incomingMBDataSyncErrorDAO = new IncomingMBDataSyncErrorDAO_Impl(this);
        }
        return _incomingMBDataSyncErrorDAO;
      }
    }
  }

  // The getter name is plural, while the field, type and implementation class are singular.
  @Override
  public IncomingMBDataFileDAO incomingMBDataFilesDAO() {
    if (_incomingMBDataFileDAO != null) {
      return _incomingMBDataFileDAO;
    } else {
      synchronized(this) {
        if(_incomingMBDataFileDAO == null) {
          _incomingMBDataFileDAO = new IncomingMBDataFileDAO_Impl(this);
        }
        return _incomingMBDataFileDAO;
      }
    }
  }

  @Override
  public PatientDAO patientDAO() {
    if (_patientDAO != null) {
      return _patientDAO;
    } else {
      synchronized(this) {
        if(_patientDAO == null) {
          _patientDAO = new PatientDAO_Impl(this);
        }
        return _patientDAO;
      }
    }
  }

  // Caches the DAO in _patientAppointmentDAO on first use.
  @Override
  public PatientAppointmentDAO patientAppointmentDAO() {
    if (_patientAppointmentDAO != null) {
      return _patientAppointmentDAO;
    } else {
      synchronized(this) {
        if(_patientAppointmentDAO == null) {
          _patientAppointmentDAO = new PatientAppointmentDAO_Impl(this);
        }
        return _patientAppointmentDAO;
      }
    }
  }

  // Caches the DAO in _pharmacyDAO on first use.
  @Override
  public PharmacyDAO pharmacyDAO() {
    if (_pharmacyDAO != null) {
      return _pharmacyDAO;
    } else {
      synchronized(this) {
        if(_pharmacyDAO == null) {
          _pharmacyDAO = new PharmacyDAO_Impl(this);
        }
        return _pharmacyDAO;
      }
    }
  }

  // Caches the DAO in _prescriptionDAO on first use.
  @Override
  public PrescriptionDAO prescriptionDAO() {
    if (_prescriptionDAO != null) {
      return _prescriptionDAO;
    } else {
      synchronized(this) {
        if(_prescriptionDAO == null) {
          _prescriptionDAO = new PrescriptionDAO_Impl(this);
        }
        return _prescriptionDAO;
      }
    }
  }

  // Caches the DAO in _prescriptionLineDAO on first use.
  @Override
  public PrescriptionLineDAO prescriptionLineDAO() {
    if (_prescriptionLineDAO != null) {
      return _prescriptionLineDAO;
    } else {
      synchronized(this) {
        if(_prescriptionLineDAO == null) {
          _prescriptionLineDAO = new PrescriptionLineDAO_Impl(this);
        }
        return _prescriptionLineDAO;
      }
    }
  }

  // Caches the DAO in _prescriptionLineAdditionalRegimenDAO on first use.
  @Override
  public PrescriptionLineAdditionalRegimenDAO prescriptionLineAdditionalRegimenDAO() {
    if (_prescriptionLineAdditionalRegimenDAO != null) {
      return _prescriptionLineAdditionalRegimenDAO;
    } else {
      synchronized(this) {
        if(_prescriptionLineAdditionalRegimenDAO == null) {
          _prescriptionLineAdditionalRegimenDAO = new PrescriptionLineAdditionalRegimenDAO_Impl(this);
        }
        return _prescriptionLineAdditionalRegimenDAO;
      }
    }
  }

  // The long name is wrapped onto two lines, with an empty parameter list; behaviour is the same
  // double-checked construction.
  @Override
  public PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO(
      ) {
    if (_prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO != null) {
      return _prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO;
    } else {
      synchronized(this) {
        if(_prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO == null) {
          _prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO = new PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO_Impl(this);
        }
        return _prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO;
      }
    }
  }

  // Also wrapped across two lines with no parameters; caches into
  // _prescriptionLineAdditionalSignaInstructionDAO.
  @Override
  public PrescriptionLineAdditionalSignaInstructionDAO prescriptionLineAdditionalSignaInstructionDAO(
      ) {
    if (_prescriptionLineAdditionalSignaInstructionDAO != null) {
      return _prescriptionLineAdditionalSignaInstructionDAO;
    } else {
      synchronized(this) {
        if(_prescriptionLineAdditionalSignaInstructionDAO == null) {
          _prescriptionLineAdditionalSignaInstructionDAO = new PrescriptionLineAdditionalSignaInstructionDAO_Impl(this);
        }
        return _prescriptionLineAdditionalSignaInstructionDAO;
      }
    }
  }

  // Caches the DAO in _medicalBusinessAssetDAO on first use.
  @Override
  public MedicalBusinessAssetDAO medicalBusinessAssetDAO() {
    if (_medicalBusinessAssetDAO != null) {
      return _medicalBusinessAssetDAO;
    } else {
      synchronized(this) {
        if(_medicalBusinessAssetDAO == null) {
          _medicalBusinessAssetDAO = new MedicalBusinessAssetDAO_Impl(this);
        }
        return _medicalBusinessAssetDAO;
      }
    }
  }

  // Caches the DAO in _medicalBusinessDAO on first use.
  @Override
  public MedicalBusinessDAO medicalBusinessDAO() {
    if (_medicalBusinessDAO != null) {
      return _medicalBusinessDAO;
    } else {
      synchronized(this) {
        if(_medicalBusinessDAO == null) {
          _medicalBusinessDAO = new MedicalBusinessDAO_Impl(this);
        }
        return _medicalBusinessDAO;
      }
    }
  }

  // Caches the DAO in _userDAO on first use.
  @Override
  public UserDAO userDAO() {
    if (_userDAO != null) {
      return _userDAO;
    } else {
      synchronized(this) {
        if(_userDAO == null) {
          _userDAO = new UserDAO_Impl(this);
        }
        return _userDAO;
      }
    }
  }

  // Caches the DAO in _lastSynchronizationDateDAO on first use.
  @Override
  public LastSynchronizationDateDAO lastSynchronizationDateDAO() {
    if (_lastSynchronizationDateDAO != null) {
      return _lastSynchronizationDateDAO;
    } else {
      synchronized(this) {
        if(_lastSynchronizationDateDAO == null) {
          _lastSynchronizationDateDAO = new LastSynchronizationDateDAO_Impl(this);
        }
        return _lastSynchronizationDateDAO;
      }
    }
  }

  // Caches the DAO in _patientEncounterDAO on first use.
  @Override
  public PatientEncounterDAO patientEncounterDAO() {
    if (_patientEncounterDAO != null) {
      return _patientEncounterDAO;
    } else {
      synchronized(this) {
        if(_patientEncounterDAO == null) {
          _patientEncounterDAO = new PatientEncounterDAO_Impl(this);
        }
        return _patientEncounterDAO;
      }
    }
  }

  // Caches the DAO in _patientProfileDAO on first use.
  @Override
  public PatientProfileDAO patientProfileDAO() {
    if (_patientProfileDAO != null) {
      return _patientProfileDAO;
    } else {
      synchronized(this) {
        if(_patientProfileDAO == null) {
          _patientProfileDAO = new PatientProfileDAO_Impl(this);
        }
        return _patientProfileDAO;
      }
    }
  }

  // Caches the DAO in _patientAccountDAO, the first field declared in the class.
  @Override
  public PatientAccountDAO patientAccountDAO() {
    if (_patientAccountDAO != null) {
      return _patientAccountDAO;
    } else {
      synchronized(this) {
        if(_patientAccountDAO == null) {
          _patientAccountDAO = new PatientAccountDAO_Impl(this);
        }
        return _patientAccountDAO;
      }
    }
  }

  // Caches the DAO in _patientAccountDocumentDAO on first use.
  @Override
  public PatientAccountDocumentDAO patientAccountDocumentDAO() {
    if (_patientAccountDocumentDAO != null) {
      return _patientAccountDocumentDAO;
    } else {
      synchronized(this) {
        if(_patientAccountDocumentDAO == null) {
          _patientAccountDocumentDAO = new PatientAccountDocumentDAO_Impl(this);
        }
        return _patientAccountDocumentDAO;
      }
    }
  }

  // Caches the DAO in _patientProfilePhotoDAO on first use.
  @Override
  public PatientProfilePhotoDAO patientProfilePhotoDAO() {
    if (_patientProfilePhotoDAO != null) {
      return _patientProfilePhotoDAO;
    } else {
      synchronized(this) {
        if(_patientProfilePhotoDAO == null) {
          _patientProfilePhotoDAO = new PatientProfilePhotoDAO_Impl(this);
        }
        return _patientProfilePhotoDAO;
      }
    }
  }

  // Caches the DAO in _patientEncounterLocationTransferDAO on first use.
  @Override
  public PatientEncounterLocationTransferDAO patientEncounterLocationTransferDAO() {
    if (_patientEncounterLocationTransferDAO != null) {
      return _patientEncounterLocationTransferDAO;
    } else {
      synchronized(this) {
        if(_patientEncounterLocationTransferDAO == null) {
          _patientEncounterLocationTransferDAO = new PatientEncounterLocationTransferDAO_Impl(this);
        }
        return _patientEncounterLocationTransferDAO;
      }
    }
  }

  // Caches the DAO in _synchronizationTaskDependencyDAO on first use.
  @Override
  public SynchronizationTaskDependencyDAO synchronizationTaskDependencyDAO() {
    if (_synchronizationTaskDependencyDAO != null) {
      return _synchronizationTaskDependencyDAO;
    } else {
      synchronized(this) {
        if(_synchronizationTaskDependencyDAO == null) {
          _synchronizationTaskDependencyDAO = new SynchronizationTaskDependencyDAO_Impl(this);
        }
        return _synchronizationTaskDependencyDAO;
      }
    }
  }

  // Caches the DAO in _synchronizationTaskErrorDAO on first use.
  @Override
  public SynchronizationTaskErrorDAO synchronizationTaskErrorDAO() {
    if (_synchronizationTaskErrorDAO != null) {
      return _synchronizationTaskErrorDAO;
    } else {
      synchronized(this) {
        if(_synchronizationTaskErrorDAO == null) {
          _synchronizationTaskErrorDAO = new SynchronizationTaskErrorDAO_Impl(this);
        }
        return _synchronizationTaskErrorDAO;
      }
    }
  }

  // Caches the DAO in _synchronizationTaskDAO on first use.
  @Override
  public SynchronizationTaskDAO synchronizationTaskDAO() {
    if (_synchronizationTaskDAO != null) {
      return _synchronizationTaskDAO;
    } else {
      synchronized(this) {
        if(_synchronizationTaskDAO == null) {
          _synchronizationTaskDAO = new SynchronizationTaskDAO_Impl(this);
        }
        return _synchronizationTaskDAO;
      }
    }
  }

  // Caches the DAO in _patientPhotoDAO; it is the last getter and uses the same lock as all the
  // others.
  @Override
  public PatientPhotoDAO patientPhotoDAO() {
    if (_patientPhotoDAO != null) {
      return _patientPhotoDAO;
    } else {
      synchronized(this) {
        if(_patientPhotoDAO == null) {
          _patientPhotoDAO = new PatientPhotoDAO_Impl(this);
        }
        return _patientPhotoDAO;
      }
    }
  }
}
