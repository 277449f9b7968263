/*
 * Room queries over synchronizationtasks, looked up by medical business, by the objectUri a task
 * refers to, or by objectUri plus taskName. It offers one-shot and Flowable counts, deletion per
 * object, and an error counter that callers increment by task id.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskEntity;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class SynchronizationTaskDAO extends BaseDAO<SynchronizationTaskEntity> {
    @Query("select * from synchronizationtasks where medicalbusiness_uri = :medicalBusinessUri")
    public abstract List<SynchronizationTaskEntity> fetchForMedicalBusiness(Uri medicalBusinessUri);

    @Query("select * from synchronizationtasks where objectUri in (:objectUris)")
    public abstract List<SynchronizationTaskEntity> fetchForObjectUris(List<Uri> objectUris);

    /**
     * Room returns null when no row matches; if several tasks share the objectUri, only one of
     * them is returned.
     */
    @Query("select * from synchronizationtasks where objectUri = :objectUri")
    public abstract SynchronizationTaskEntity fetchForObjectUri(Uri objectUri);

    @Query("select * from synchronizationtasks where objectUri = :objectUri and taskName = :taskName")
    public abstract SynchronizationTaskEntity fetchForObjectUriAndTaskName(Uri objectUri, String taskName);

    @Query("select exists(select 1 from synchronizationtasks where objectUri = :objectUri)")
    public abstract boolean existsForObjectUri(Uri objectUri);

    @Query("select exists(select 1 from synchronizationtasks where objectUri = :objectUri and taskName = :taskName)")
    public abstract boolean existsForObjectUriAndTaskName(Uri objectUri, String taskName);

    /**
     * count() with no argument counts rows, the same as count(*).
     */
    @Query("select count() from synchronizationtasks where medicalbusiness_uri = :medicalBusinessUri")
    public abstract int countForMedicalBusiness(Uri medicalBusinessUri);

    /**
     * A task whose errorCount is null is not counted, since null > 0 is not true.
     */
    @Query("select count() from synchronizationtasks where medicalbusiness_uri = :medicalBusinessUri and errorCount > 0")
    public abstract int countWithErrorsForMedicalBusiness(Uri medicalBusinessUri);

    /**
     * Room re-runs the query and emits a new count whenever synchronizationtasks changes, so
     * subscribers see tasks as they are added or removed.
     */
    @Query("select count() from synchronizationtasks where medicalbusiness_uri = :medicalBusinessUri")
    public abstract Flowable<Integer> observeCountForMedicalBusiness(Uri medicalBusinessUri);

    @Query("select count() from synchronizationtasks where medicalbusiness_uri = :medicalBusinessUri and errorCount > 0")
    public abstract Flowable<Integer> observeCountWithErrorsForMedicalBusiness(Uri medicalBusinessUri);

    /**
     * Removes every task for the object, whatever its taskName, and returns the number of deleted
     * rows.
     */
    @Query("delete from synchronizationtasks where objectUri = :objectUri")
    public abstract int deleteForObjectUri(Uri objectUri);

    /**
     * ifnull turns a null counter into 1 rather than leaving it null, so the task then appears in
     * the error counts.
     */
    @Query("update synchronizationtasks set errorCount = ifnull(errorCount, 0) + 1 where id = :synchronizationTaskId")
    public abstract void incrementErrorCountForTask(long synchronizationTaskId);

    /**
     * True when a task exists for the object itself, for any prescription line whose
     * prescription_uri equals it, or for any composition entry or drugs row whose idcontext equals
     * it; the same uri is compared against all four columns.
     */
    @Query("select exists(select 1 from synchronizationtasks where objectUri = :objectUri or objectUri in (select uri from prescriptionlines where prescription_uri = :objectUri) or objectUri in (select uri from ehr_compositionentries where idcontext = :objectUri) or objectUri in (select uri from drugs where idcontext = :objectUri))")
    public abstract boolean isObjectHasSyncTask(Uri objectUri);
}
