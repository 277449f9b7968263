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

/**
 * MedicalBusinessDB implementation holding one cached instance per data access object.
 */
public final class MedicalBusinessDB_Impl extends MedicalBusinessDB {
  /**
   * Every DAO field here is volatile and starts as null until assigned. A reference written by one
   * thread is then visible to any thread that reads the field afterwards, together with the state
   * the object had when it was written. The fields are independent of each other, so at any moment
   * some can hold an instance while others are still null.
   */
  private volatile PatientAccountDAO _patientAccountDAO;

  private volatile UserDAO _userDAO;

  private volatile SynchronizationTaskDAO _synchronizationTaskDAO;

  private volatile PharmacyDAO _pharmacyDAO;

  private volatile EncounterPresetDAO _encounterPresetDAO;

  private volatile MedicalBusinessAssetDAO _medicalBusinessAssetDAO;

  private volatile InvoiceItemDAO _invoiceItemDAO;

  private volatile EmployeeRoleDAO _employeeRoleDAO;

  private volatile SynchronizationTaskErrorDAO _synchronizationTaskErrorDAO;

  private volatile PrescriptionLineAdditionalRegimenDAO _prescriptionLineAdditionalRegimenDAO;

  private volatile PrescriptionLineAdditionalSignaInstructionDAO _prescriptionLineAdditionalSignaInstructionDAO;

  private volatile InvoicePaymentDAO _invoicePaymentDAO;

  private volatile PatientProfileDAO _patientProfileDAO;

  private volatile PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO _prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO;

  private volatile IncomingMBDataFileDAO _incomingMBDataFileDAO;

  private volatile LastSynchronizationDateDAO _lastSynchronizationDateDAO;

  private volatile IncomingMBDataSyncErrorDAO _incomingMBDataSyncErrorDAO;

  private volatile SynchronizationTaskDependencyDAO _synchronizationTaskDependencyDAO;

  private volatile DocumentGalleryAssetContentDAO _documentGalleryAssetContentDAO;

  private volatile DocumentGalleryAssetDAO _documentGalleryAssetDAO;

  private volatile DocumentTemplateDAO _documentTemplateDAO;

  private volatile DocumentTypeDAO _documentTypeDAO;

  private volatile EHRCompositionDAO _eHRCompositionDAO;

  private volatile EHRCompositionEntryDAO _eHRCompositionEntryDAO;

  private volatile EHRCompositionTypeDAO _eHRCompositionTypeDAO;

  private volatile EmployeeDAO _employeeDAO;

  private volatile EncounterPresetTagDAO _encounterPresetTagDAO;

  private volatile InvoiceDAO _invoiceDAO;

  private volatile MedicalBusinessDAO _medicalBusinessDAO;

  private volatile PatientAccountDocumentDAO _patientAccountDocumentDAO;

  private volatile PatientAppointmentDAO _patientAppointmentDAO;

  private volatile PatientDAO _patientDAO;

  private volatile PatientEncounterDAO _patientEncounterDAO;

  private volatile PatientEncounterLocationTransferDAO _patientEncounterLocationTransferDAO;

  private volatile PatientPhotoDAO _patientPhotoDAO;

  private volatile PatientProfilePhotoDAO _patientProfilePhotoDAO;

  private volatile PrescriptionDAO _prescriptionDAO;

  private volatile PrescriptionLineDAO _prescriptionLineDAO;
}
