/*
 * Mutable holder tying a role String to one employee Uri and one business Uri under a String key;
 * toString prints all four fields.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class EmployeeRoleEntity {

    public String key;
    public Uri employee_uri;
    public Uri medicalbusiness_uri;

    public String role;


    @Override
    public String toString() {
        return "EmployeeRoleEntity{" +
                "key='" + key + '\'' +
                ", employee_uri=" + employee_uri +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", role='" + role + '\'' +
                '}';
    }
}
