/*
 * Mutable holder for one medical business. It holds identity, type, website, postal address, phone
 * and fax, coordinates, business hours, three feature flags, a record number pattern and three
 * etags for document types, templates and gallery. Fields are public and unchecked, and toString
 * prints each one.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;

import java.math.BigDecimal;

public class MedicalBusinessEntity {

    public Uri uri;
    public String name;

    public Uri type_uri;
    public String websiteurl;

    public String address1;
    public String address2;
    public String city;
    public String stateprovabbr;
    public String countrycode;
    public String postalcode;

    /**
     * phone is a PhoneNumber object while fax stays a plain String.
     */
    public PhoneNumber phone;
    public String fax;

    /**
     * Coordinates are BigDecimal, which keeps the stored decimal digits exactly rather than as
     * binary doubles.
     */
    public BigDecimal latitude;
    public BigDecimal longitude;

    public BusinessHours businesshours;

    /**
     * Boxed Booleans, so each flag is null when unset; callers that unbox them must handle null.
     */
    public Boolean supportsipd;
    public Boolean supportsprescriptions;
    public Boolean supportsreferrals;

    /**
     * The pattern is kept as a String; this class does not apply it.
     */
    public String patientaccountrecordnumberpattern;

    /**
     * There is one etag per document collection, so each collection can be tracked separately.
     */
    public String documenttypes_etag;
    public String documenttemplates_etag;
    public String documentgallery_etag;


    @Override
    public String toString() {
        return "MedicalBusinessEntity{" +
                "uri=" + uri +
                ", name='" + name + '\'' +
                ", type_uri=" + type_uri +
                ", websiteurl='" + websiteurl + '\'' +
                ", address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", city='" + city + '\'' +
                ", stateprovabbr='" + stateprovabbr + '\'' +
                ", countrycode='" + countrycode + '\'' +
                ", postalcode='" + postalcode + '\'' +
                ", phone=" + phone +
                ", fax='" + fax + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", businesshours=" + businesshours +
                ", supportsipd=" + supportsipd +
                ", supportsprescriptions=" + supportsprescriptions +
                ", supportsreferrals=" + supportsreferrals +
                ", patientaccountrecordnumberpattern=" + patientaccountrecordnumberpattern +
                ", documenttypes_etag='" + documenttypes_etag + '\'' +
                ", documenttemplates_etag='" + documenttemplates_etag + '\'' +
                ", documentgallery_etag='" + documentgallery_etag + '\'' +
                '}';
    }
}
