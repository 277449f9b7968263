/*
 * Declares the queries for the synchronizationtaskdependencies table, where each row links a
 * task_id to a dependsontask_id. Insert, update, delete and upsert are inherited from BaseDAO.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskDependencyEntity;

import java.util.List;

@Dao
public abstract class SynchronizationTaskDependencyDAO extends BaseDAO<SynchronizationTaskDependencyEntity>
{
	@Query("delete from synchronizationtaskdependencies where task_id = :id")
	public abstract void deleteForTaskId(long id);

	/**
	 * Matches the id against the dependency column, while deleteForTaskId matches the dependent
	 * task.
	 */
	@Query("delete from synchronizationtaskdependencies where dependsontask_id = :id")
	public abstract void deleteForDependencyTaskId(long id);

	@Query("select * from synchronizationtaskdependencies")
	public abstract List<SynchronizationTaskDependencyEntity> fetchAll();

	@Query("select * from synchronizationtaskdependencies where task_id in (:ids)")
	public abstract List<SynchronizationTaskDependencyEntity> fetchForTaskIds(List<Long> ids);
}
