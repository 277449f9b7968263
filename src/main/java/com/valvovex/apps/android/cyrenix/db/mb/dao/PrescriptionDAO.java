/*
 * Declares Room queries for the prescriptions table, while the generic writes come from BaseDAO.
 * Rows can be looked up by uri, client UUID, encounter, list of encounters or medical business,
 * and counted by sync state. A row created locally carries a temporary uri and a clientUuid;
 * updateUri swaps in the final uri, sets the state to pending and clears clientUuid in a single
 * statement.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionEntity;

import java.util.List;

@Dao
public abstract class PrescriptionDAO extends BaseDAO<PrescriptionEntity> {

  @Query("select * from prescriptions where uri = :uri")
  public abstract PrescriptionEntity fetchForUri(@NonNull Uri uri);

  @Query("select uri from prescriptions where clientUuid = :clientUUID")
  public abstract Uri fetchUriForClientUUID(@NonNull String clientUUID);

  /**
   * Both tmpUri and clientUUID must match, and clientUuid is set to null, so a repeated or stale
   * call changes 0 rows, which the returned count reveals.
   */
  @Query("update prescriptions set uri = :uri, state = com.valvovex.apps.android.cyrenix.mb.contract.RemoteStatePending, clientUuid = null where uri = :tmpUri and clientUuid = :clientUUID")
  public abstract int updateUri(@NonNull Uri tmpUri, @NonNull String clientUUID, @NonNull Uri uri);

  @Query("update prescriptions set document = :uri where uri = :prescriptionUri")
  public abstract void updateDocumentUri(@NonNull Uri prescriptionUri, @Nullable Uri uri);

  @Query("select * from prescriptions where encounter = :encounterUri")
  public abstract List<PrescriptionEntity> fetchForEncounter(@NonNull Uri encounterUri);

  @Query("select * from prescriptions where encounter in (:encounterUris)")
  public abstract List<PrescriptionEntity> fetchForEncounters(@NonNull List<Uri> encounterUris);

  /**
   * The inner join keeps only prescriptions whose encounter row exists and belongs to the given
   * business.
   */
  @Query("select p.* from prescriptions p inner join encounters e on e.uri = p.encounter where e.medicalBusiness = :medicalBusinessLocalUri")
  public abstract List<PrescriptionEntity> fetchForMedicalBusinessHavingLocalURI(@NonNull Uri medicalBusinessLocalUri);

  /**
   * Plain equality never matches a NULL state, so such rows are not counted.
   */
  @Query("select count(*) from prescriptions where state = :syncState and encounter = :encounterUri")
  public abstract int countForStatusAndEncounter(@NonNull Uri syncState, @NonNull Uri encounterUri);

  /**
   * IS NOT treats NULL as a value, so a row with NULL state counts as pending and is returned.
   */
  @Query("select uri from prescriptions where encounter = :encounterUri and state is not com.valvovex.apps.android.cyrenix.mb.contract.RemoteStateCurrent")
  public abstract List<Uri> fetchUrisForEncounterWithPendingSynchronizationTasks(@NonNull Uri encounterUri);

  @Query("delete from prescriptions where uri = :uri")
  public abstract int deleteForUri(@NonNull Uri uri);
}
