/*
 * Mutable holder for one employee, plus a toString that prints every field. Its fields are public
 * and unvalidated: Uri, business Uri, name parts, honorifics, phone, email and license details.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;

import java.util.Date;

public class EmployeeEntity {

    public Uri uri;
    public Uri medicalbusiness_uri;
    public String givenname;
    public String surname;
    public String middlename;
    public String honorificprefix;
    public String honorificsuffix;
    /**
     * A PhoneNumber object rather than a String; toString relies on PhoneNumber's own toString.
     */
    public PhoneNumber phone;
    public String email;
    public String licenseno;
    /**
     * The Date is stored by reference, so a caller that later changes the same Date object changes
     * this field too.
     */
    public Date licenseexpiration;


    @Override
    public String toString() {
        return "EmployeeEntity{" +
                "uri=" + uri +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", givenname='" + givenname + '\'' +
                ", surname='" + surname + '\'' +
                ", middlename='" + middlename + '\'' +
                ", honorificprefix='" + honorificprefix + '\'' +
                ", honorificsuffix='" + honorificsuffix + '\'' +
                ", phone=" + phone +
                ", email='" + email + '\'' +
                ", licenseno='" + licenseno + '\'' +
                ", licenseexpiration=" + licenseexpiration +
                '}';
    }
}
