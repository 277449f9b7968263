/*
 * Reads and clears an employee's rows in employeeroles; fetchForEmployee and deleteForEmployee
 * touch only rows whose business uri is NULL, while fetchAll returns every row.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeRoleEntity;

import java.util.List;

@Dao
public abstract class EmployeeRoleDAO extends BaseDAO<EmployeeRoleEntity> {
    /**
     * Returns role names only, sorted alphabetically; an employee with no such rows gives an empty
     * list.
     */
    @Query("select role from employeeroles where employee_uri = :employeeUri and medicalbusiness_uri is null order by role")
    public abstract List<String> fetchForEmployee(Uri employeeUri);

    @Query("select * from employeeroles")
    public abstract List<EmployeeRoleEntity> fetchAll();

    @Query("delete from employeeroles where employee_uri = :employeeUri and medicalbusiness_uri is null")
    public abstract void deleteForEmployee(Uri employeeUri);
}
