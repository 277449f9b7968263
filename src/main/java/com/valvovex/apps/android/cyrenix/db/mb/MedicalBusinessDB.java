/*
 * Declares the database type that hands out one data access object per group of tables, so callers
 * reach every table through a single database instance. Each accessor is abstract and the concrete
 * database class supplies the objects. A DAO such as DocumentGalleryAssetContentDAO_Impl keeps the
 * RoomDatabase it was built with and runs its writes in transactions on it. Code that needs
 * several DAOs should take them from the same instance so that their transactions share one
 * database. SQLiteLocalMedicalBusinessRepository receives an instance through its factory's
 * dbProvider.
 */
package com.valvovex.apps.android.cyrenix.db.mb;

import androidx.room.RoomDatabase;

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

/**
 * Extends RoomDatabase, which provides the beginTransaction, setTransactionSuccessful and
 * endTransaction calls that the DAO implementations use. Adding a DAO means adding an abstract
 * accessor here that returns its type.
 */
public abstract class MedicalBusinessDB
        extends RoomDatabase {

    /**
     * Each accessor takes no arguments and returns a concrete DAO type, so callers need no casts.
     */
    public abstract UserDAO userDAO();
    public abstract MedicalBusinessDAO medicalBusinessDAO();
    public abstract PatientDAO patientDAO();
    /**
     * The accessor name is the plural incomingMBDataFilesDAO while its type is
     * IncomingMBDataFileDAO, so a search by type name and a search by method name need different
     * spellings.
     */
    public abstract IncomingMBDataFileDAO incomingMBDataFilesDAO();
    public abstract IncomingMBDataSyncErrorDAO incomingMBDataSyncErrorDAO();
    public abstract MedicalBusinessAssetDAO medicalBusinessAssetDAO();
    public abstract EncounterPresetDAO encounterPresetDAO();
    /**
     * Writes made through several DAOs commit together only when they are wrapped in one
     * transaction on this database, because each DAO write method opens and ends its own
     * transaction.
     */
    public abstract SynchronizationTaskDAO synchronizationTaskDAO();
    public abstract SynchronizationTaskDependencyDAO synchronizationTaskDependencyDAO();
    public abstract SynchronizationTaskErrorDAO synchronizationTaskErrorDAO();
    public abstract PatientAppointmentDAO patientAppointmentDAO();
    public abstract PatientProfileDAO patientProfileDAO();
    public abstract PatientPhotoDAO patientPhotoDAO();
    public abstract EHRCompositionDAO ehrCompositionDAO();
    public abstract PatientEncounterDAO patientEncounterDAO();
    public abstract DocumentTemplateDAO documentTemplateDAO();
    public abstract LastSynchronizationDateDAO lastSynchronizationDateDAO();
    public abstract PatientEncounterLocationTransferDAO patientEncounterLocationTransferDAO();
    public abstract EmployeeDAO employeeDAO();
    public abstract EmployeeRoleDAO employeeRoleDAO();
    public abstract PatientAccountDAO patientAccountDAO();
    public abstract PatientAccountDocumentDAO patientAccountDocumentDAO();
    public abstract PatientProfilePhotoDAO patientProfilePhotoDAO();
    public abstract InvoiceDAO invoiceDAO();
    public abstract InvoiceItemDAO invoiceItemDAO();
    public abstract InvoicePaymentDAO invoicePaymentDAO();
    public abstract PrescriptionDAO prescriptionDAO();
    public abstract PrescriptionLineDAO prescriptionLineDAO();
    public abstract PharmacyDAO pharmacyDAO();
    public abstract PrescriptionLineAdditionalRegimenDAO prescriptionLineAdditionalRegimenDAO();
    public abstract PrescriptionLineAdditionalSignaInstructionDAO prescriptionLineAdditionalSignaInstructionDAO();
    public abstract PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO();

    public abstract EncounterPresetTagDAO encounterPresetTagDAO();
    public abstract EHRCompositionEntryDAO ehrCompositionEntryDAO();
    public abstract EHRCompositionTypeDAO ehrCompositionTypeDAO();
    /**
     * documentGalleryAssetContentDAO reads and writes the documentgalleryassetcontents table. Its
     * fetchForMedicalBusiness joins to documentgalleryassets to filter by medical business.
     */
    public abstract DocumentGalleryAssetDAO documentGalleryAssetDAO();
    public abstract DocumentGalleryAssetContentDAO documentGalleryAssetContentDAO();

    /**
     * The order of these declarations has no effect on behaviour; callers reach documentTypeDAO
     * the same way as the other DAOs.
     */
    public abstract DocumentTypeDAO documentTypeDAO();

}
