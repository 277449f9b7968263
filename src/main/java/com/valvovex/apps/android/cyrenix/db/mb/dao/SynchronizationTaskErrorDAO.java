/*
 * Data access for synchronizationtaskerrors rows, with no queries of its own beyond those
 * inherited from BaseDAO.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import androidx.room.Dao;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskErrorEntity;

@Dao
public abstract class SynchronizationTaskErrorDAO extends BaseDAO<SynchronizationTaskErrorEntity>
{
}
