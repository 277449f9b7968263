package com.valvovex.apps.android.cyrenix.db.mb;

import android.os.Build;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetContentDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetContentDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentGalleryAssetDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentTemplateDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentTemplateDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentTypeDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.DocumentTypeDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionEntryDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionEntryDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionTypeDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EHRCompositionTypeDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EmployeeDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EmployeeDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EmployeeRoleDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EmployeeRoleDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EncounterPresetDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EncounterPresetDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EncounterPresetTagDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.EncounterPresetTagDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.IncomingMBDataFileDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.IncomingMBDataFileDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.IncomingMBDataSyncErrorDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.IncomingMBDataSyncErrorDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoiceDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoiceDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoiceItemDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoiceItemDAO_Impl;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoicePaymentDAO;
import com.valvovex.apps.android.cyrenix.db.mb.dao.InvoicePaymentDAO_Impl;
import java.util.HashMap;
import java.util.Set;

// Database implementation for the medical-business data: it wires up the invalidation
// tracker, exposes synchronized lazy accessors for the DAOs, and relaxes foreign-key
// constraints during bulk table deletion.
public final class MedicalBusinessDB_Impl extends MedicalBusinessDB {
  /**
   * Each DAO field is volatile so that a DAO assigned by one thread under the accessor's lock is
   * seen fully built by threads that read the field without the lock.
   */
  private volatile InvoiceDAO _invoiceDAO;

  private volatile InvoicePaymentDAO _invoicePaymentDAO;

  private volatile InvoiceItemDAO _invoiceItemDAO;

  private volatile DocumentGalleryAssetContentDAO _documentGalleryAssetContentDAO;

  private volatile DocumentTypeDAO _documentTypeDAO;

  private volatile EHRCompositionEntryDAO _eHRCompositionEntryDAO;

  private volatile EHRCompositionTypeDAO _eHRCompositionTypeDAO;

  private volatile EHRCompositionDAO _eHRCompositionDAO;

  private volatile DocumentGalleryAssetDAO _documentGalleryAssetDAO;

  private volatile DocumentTemplateDAO _documentTemplateDAO;

  private volatile EncounterPresetDAO _encounterPresetDAO;

  private volatile EncounterPresetTagDAO _encounterPresetTagDAO;

  private volatile EmployeeRoleDAO _employeeRoleDAO;

  private volatile EmployeeDAO _employeeDAO;

  private volatile IncomingMBDataSyncErrorDAO _incomingMBDataSyncErrorDAO;

  private volatile IncomingMBDataFileDAO _incomingMBDataFileDAO;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTablesMap = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are tracked, so both maps are empty. The 38 names here are the
    // tables observers can watch, and they must match the DELETE list in clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTablesMap, "documentgalleryassetcontents","documentgalleryassets","documenttemplates","documenttypes","ehr_compositions","ehr_compositionentries","ehr_compositiontypes","employees","employeeroles","encounterpresets","encounterpresettags","incomingmbdatafiles","incomingmbdatasyncerrors","invoices","invoiceitems","invoicepayments","lastsynchronizationdates","medicalbusinessassets","medicalbusinesses","patientaccounts","patientaccountdocuments","patientappointments","patientencounters","patientencounterlocationtransfers","patients","patientphotos","patientprofiles","patientprofilephotos","pharmacies","prescriptions","prescriptionlineadditionalregimens","prescriptionlineaddlregaddlsiginstrs","prescriptionlineaddlsiginstrs","prescriptionlines","synchronizationtasks","synchronizationtaskdependencies","synchronizationtaskerrors","users");
  }

  @Override
  public void clearAllTables() {
    // The bulk deletes, checkpoint and VACUUM can be slow, so calls from the main thread are
    // rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Platform SQLite before Lollipop predates defer_foreign_keys, so those devices fall back to
    // turning foreign keys off entirely for the duration of the clear.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // SQLite ignores a change to foreign_keys while a transaction is open, so on older
        // platforms enforcement is switched off here, before the transaction begins.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys lasts only until the current transaction ends, so it must be set
        // after beginTransaction. With the checks deferred to commit, the DELETE order below need
        // not follow parent/child links, because every table is empty by then.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // This list must name the same tables as the invalidation tracker. A table missing here
      // keeps its rows after a clear. A table missing from the tracker is emptied without its
      // observers being told.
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
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws. If setTransactionSuccessful was not reached, this rolls
      // back every table, so either all tables are emptied or none are.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Enforcement is restored only after the transaction has ended, because SQLite would
        // ignore the change inside one.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // In WAL mode this moves the deletions from the log into the main file before VACUUM
      // rebuilds it. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // one. The rows are then gone, but the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read serves the common case once the DAO exists.
   * The second null check under the lock stops two threads that both passed the first check from
   * each building a DAO. Every accessor below follows the same pattern, so each DAO type gets one
   * instance per database object.
   */
  @Override
  public InvoiceDAO invoiceDAO() {
    if (_invoiceDAO != null) {
      return _invoiceDAO;
    } else {
      synchronized(this) {
        if(_invoiceDAO == null) {
          _invoiceDAO = new InvoiceDAO_Impl(this);
        }
        return _invoiceDAO;
      }
    }
  }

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
}
