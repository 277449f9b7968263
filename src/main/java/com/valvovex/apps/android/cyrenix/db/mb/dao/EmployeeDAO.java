/*
 * Room queries on the employees table: existence checks and lookups by uri or uri list, a
 * prescriber check that joins employeeroles twice, and a full listing. Writing whole entities is
 * inherited from BaseDAO.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeEntity;

import java.util.List;

@Dao
public abstract class EmployeeDAO extends BaseDAO<EmployeeEntity> {
    /**
     * count(*) > 0 gives 1 or 0, which maps to true or false.
     */
    @Query("select count(*) > 0 from employees where uri = :uri")
    public abstract boolean existsForUri(Uri uri);

    @Query("select * from employees where uri = :uri")
    @Nullable
    public abstract EmployeeEntity fetchForUri(Uri uri);

    /**
     * The list expands to one bound parameter per element; output order does not follow the input
     * list.
     */
    @Query("select * from employees where uri in (:uris)")
    public abstract List<EmployeeEntity> fetchForUris(List<Uri> uris);

    /**
     * True if the business has at least one employee with the business-wide prescriber role whom the
     * signed-in user assists (an assistantTo row).
     */
    @Query("select count(*) from employees e join employeeroles er on er.employee_uri = e.uri and er.medicalbusiness_uri is null join employeeroles ea on ea.employee_uri = e.uri and ea.role = 'assistantTo' where e.medicalbusiness_uri = :uri and er.role = 'PrescriberRole'")
    public abstract boolean existsWhereBelongsToBusinessAndHasPrescriberRole(Uri uri);

    @Query("select * from employees order by medicalbusiness_uri")
    public abstract List<EmployeeEntity> fetchAll();
}
