package com.valvovex.apps.android.cyrenix.db.mb;

import com.valvovex.apps.android.cyrenix.db.mb.dao.LastSynchronizationDateDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.LastSynchronizationDateDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.MedicalBusinessAssetDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.MedicalBusinessAssetDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.MedicalBusinessDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.MedicalBusinessDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAccountDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAccountDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAccountDocumentDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAccountDocumentDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAppointmentDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientAppointmentDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientEncounterDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientEncounterDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientEncounterLocationTransferDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientEncounterLocationTransferDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientPhotoDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientPhotoDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientProfileDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientProfileDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientProfilePhotoDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PatientProfilePhotoDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PharmacyDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PharmacyDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalRegimenDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalRegimenDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalSignaInstructionDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineAdditionalSignaInstructionDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.PrescriptionLineDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskDependencyDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskDependencyDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskErrorDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.SynchronizationTaskErrorDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.UserDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.UserDAO_Impl;

/**
 * Hands out one DAO per type for this database. Each DAO is created on first request and then
 * cached for the life of this instance. Each is built with this database as its argument, so
 * repeated calls return the same object bound to this instance. Every getter below follows the
 * same pattern as patientDAO().
 */
@SuppressWarnings("unchecked")
public final class MedicalBusinessDB_Impl extends MedicalBusinessDB {
  /**
   * Every cached DAO field is volatile because the getters read it outside the lock. Without
   * volatile, a thread on the unlocked fast path could see a non-null reference before the writes
   * made by the DAO's constructor are visible to it.
   */
  private volatile PatientDAO _patientDAO;

  private volatile PatientAppointmentDAO _patientAppointmentDAO;

  private volatile PharmacyDAO _pharmacyDAO;

  private volatile PrescriptionDAO _prescriptionDAO;

  private volatile PrescriptionLineDAO _prescriptionLineDAO;

  private volatile PrescriptionLineAdditionalRegimenDAO _prescriptionLineAdditionalRegimenDAO;

  private volatile PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO _prescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO;

  private volatile PrescriptionLineAdditionalSignaInstructionDAO _prescriptionLineAdditionalSignaInstructionDAO;

  private volatile MedicalBusinessAssetDAO _medicalBusinessAssetDAO;

  private volatile MedicalBusinessDAO _medicalBusinessDAO;

  private volatile UserDAO _userDAO;

  private volatile LastSynchronizationDateDAO _lastSynchronizationDateDAO;

  private volatile PatientEncounterDAO _patientEncounterDAO;

  private volatile PatientProfileDAO _patientProfileDAO;

  private volatile PatientAccountDAO _patientAccountDAO;

  private volatile PatientAccountDocumentDAO _patientAccountDocumentDAO;

  private volatile PatientProfilePhotoDAO _patientProfilePhotoDAO;

  private volatile PatientEncounterLocationTransferDAO _patientEncounterLocationTransferDAO;

  private volatile SynchronizationTaskDependencyDAO _synchronizationTaskDependencyDAO;

  private volatile SynchronizationTaskErrorDAO _synchronizationTaskErrorDAO;

  private volatile SynchronizationTaskDAO _synchronizationTaskDAO;

  private volatile PatientPhotoDAO _patientPhotoDAO;

  @Override
  public PatientDAO patientDAO() {
    // Fast path: once the DAO exists, no lock is taken, so later calls cost one volatile read.
    if (_patientDAO != null) {
      return _patientDAO;
    } else {
      // All getters share the monitor of this database object. First-time creation of any DAO
      // therefore waits on creation of every other DAO, and on any other code that synchronizes on
      // this instance.
      synchronized(this) {
        // Re-check under the lock. Two threads can both see null above, and only the first to
        // enter may construct. Without this check, callers could end up holding two different
        // instances of the same DAO.
        if(_patientDAO == null) {
          // If the constructor throws, the field stays null and the exception reaches the caller.
          // The next call tries construction again instead of caching the failure.
          _patientDAO = new PatientDAO_Impl(this);
        }
        // Read while still holding the lock, so a thread that lost the race returns the instance
        // stored by the winner.
        return _patientDAO;
      }
    }
  }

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

  /**
   * Same pattern as patientDAO(). Only the first call across all threads constructs, and every
   * later call returns that instance.
   */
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

  /**
   * Same pattern as patientDAO(). The cached reference is never replaced once set, so callers may
   * hold on to the returned DAO.
   */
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

  /**
   * Same pattern as patientDAO(). synchronizationTaskDependencyDAO() and
   * synchronizationTaskErrorDAO() each cache a separate object, so creating one of them never
   * creates the others.
   */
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
