/*
 * Reads the one synchronizationdate stored for a medical business and an object type, and gives
 * null when no row matches that pair.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.LastSynchronizationDateEntity;

import java.util.Date;

@Dao
public abstract class LastSynchronizationDateDAO extends BaseDAO<LastSynchronizationDateEntity> {
    @Query("select synchronizationdate from lastsynchronizationdates where medicalbusiness_uri = :mbUri and objecttype = :objectType")
    public abstract Date getLastSynchronizationDate(Uri mbUri, LastSynchronizationDateEntity.ObjectType objectType);

}
