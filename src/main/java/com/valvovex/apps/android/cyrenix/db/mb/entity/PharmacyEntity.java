/*
 * Holds one pharmacy's listing as public fields that start null: name, website, a split address,
 * phone, fax and a position given as BigDecimal latitude and longitude.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;

import java.math.BigDecimal;

@SuppressWarnings({"unused"})
public class PharmacyEntity {

    public Uri uri;
    public String name;
    public String websiteurl;
    public String address1;
    public String address2;
    public String city;
    public String stateprovabbr;    // country specific state or province abbreviation
    public String countrycode;      // country code
    public String postalcode;       // country specific postal code
    // phone is a PhoneNumber object while fax is plain text, so the two print differently in
    // toString.
    public PhoneNumber phone;
    public String fax;
    // BigDecimal keeps each coordinate exactly as given, scale included, so 12.50 stays 12.50
    // instead of becoming a rounded double.
    public BigDecimal latitude;
    public BigDecimal longitude;

    @Override
    public String toString() {
        return "PharmacyEntity{" +
                "uri=" + uri +
                ", name='" + name + '\'' +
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
                '}';
    }

}
