/*
 * Holds a patient's full profile as one flat mutable record keyed by patientaccount_uri, with no
 * uri or client_uuid of its own. The fields fall into groups: the patient's own names, home and
 * billing address, contact, personal and body data, then spouse_, caregiver1_, caregiver2_,
 * emcontact1_ and emcontact2_ blocks that reuse the name and contact shape. Nothing in the class
 * links the groups or checks them. Callers set and read fields directly, and toString prints them
 * in declaration order.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;

import java.math.BigDecimal;
import java.util.Date;

@SuppressWarnings({"unused"})
public class PatientProfileEntity {

    // The profile's only link to other records. The profile photo record carries the same kind of
    // key, so the two can be matched on it.
    public Uri patientaccount_uri;
    // name sits beside the separate given, middle and surname parts plus prefix and suffix.
    // Nothing here builds one from the others, so changing a part leaves name as it was.
    public String name;
    public String givenname;
    public String surname;
    public String middlename;
    public String honorificprefix;
    public String honorificsuffix;
    // fulladdress is stored apart from the split address fields below, and both are kept as given.
    // An update must set each of them if they are to agree.
    public String fulladdress;
    public String address1;
    public String address2;
    public String city;
    public String stateprovabbr;
    public String countrycode;
    public String postalcode;
    // The billing_ block repeats the home address shape field for field, including its own
    // fulladdress.
    public String billing_fulladdress;
    public String billing_address1;
    public String billing_address2;
    public String billing_city;
    public String billing_stateprovabbr;
    public String billing_countrycode;
    public String billing_postalcode;
    // Phone fields hold PhoneNumber objects, not text. In toString they print through that type's
    // own toString, or as null when unset.
    public PhoneNumber phone1;
    public PhoneNumber phone2;
    // email is plain text, and no format check is made here.
    public String email;
    public String employer;
    public PhoneNumber employer_phone;
    // birthdate is a Date, which toString prints in the device's default time zone. The same
    // stored value can therefore show a different day on devices set to different zones.
    public Date birthdate;
    // gender and preferredlanguage are free text, unlike bloodgroup and maritalstatus, which are
    // held as Uri values and printed as Uri strings.
    public String gender;
    public String preferredlanguage;
    public Uri bloodgroup;
    public String occupation;
    public Uri maritalstatus;
    // Each body measure is a BigDecimal amount paired with a UnitCode. Nothing here checks that
    // both halves are set or converts between units, so 70 with one weight unit and 70 with
    // another are stored alike.
    public BigDecimal heightvalue;
    public UnitCode heightunitcode;   // unit of the height measurement
    public BigDecimal weightvalue;
    public UnitCode weightunitcode;
    // The spouse_ block has the contact shape plus person id, employer and birthdate, but no
    // relationship field.
    public String spouse_name;
    public String spouse_givenname;
    public String spouse_surname;
    public String spouse_middlename;
    public String spouse_honorificprefix;
    public String spouse_honorificsuffix;
    public String spouse_personid;
    public Uri spouse_personidtypes_uri;   // personidtypes
    public String spouse_fulladdress;
    public PhoneNumber spouse_phone1;
    public PhoneNumber spouse_phone2;
    public String spouse_email;
    public String spouse_employer;
    public PhoneNumber spouse_employer_phone;
    public Date spouse_birthdate;
    // The caregiver1_ block is the fullest group, with a relationship field as well as person id,
    // employer and birthdate.
    public String caregiver1_relationship;
    public String caregiver1_name;
    public String caregiver1_givenname;
    public String caregiver1_surname;
    public String caregiver1_middlename;
    public String caregiver1_honorificprefix;
    public String caregiver1_honorificsuffix;
    // Works like the patient identity record: this text is the id, and the paired personidtypes
    // Uri gives its kind.
    public String caregiver1_personid;
    public Uri caregiver1_personidtypes_uri;   // personidtypes
    public String caregiver1_fulladdress;
    public PhoneNumber caregiver1_phone1;
    public PhoneNumber caregiver1_phone2;
    public String caregiver1_email;
    public String caregiver1_employer;
    public PhoneNumber caregiver1_employer_phone;
    public Date caregiver1_birthdate;
    // Same fields as caregiver1_ in the same order, so code handling one block can mirror the
    // other.
    public String caregiver2_relationship;
    public String caregiver2_name;
    public String caregiver2_givenname;
    public String caregiver2_surname;
    public String caregiver2_middlename;
    public String caregiver2_honorificprefix;
    public String caregiver2_honorificsuffix;
    public String caregiver2_personid;
    public Uri caregiver2_personidtypes_uri;   // personidtypes
    public String caregiver2_fulladdress;
    public PhoneNumber caregiver2_phone1;
    public PhoneNumber caregiver2_phone2;
    public String caregiver2_email;
    public String caregiver2_employer;
    public PhoneNumber caregiver2_employer_phone;
    public Date caregiver2_birthdate;
    // The emcontact1_ block carries only relationship, name parts, fulladdress, two phones and
    // email. It has no person id, employer or birthdate.
    public String emcontact1_relationship;
    public String emcontact1_name;
    public String emcontact1_givenname;
    public String emcontact1_surname;
    public String emcontact1_middlename;
    public String emcontact1_honorificprefix;
    public String emcontact1_honorificsuffix;
    public String emcontact1_fulladdress;
    public PhoneNumber emcontact1_phone1;
    public PhoneNumber emcontact1_phone2;
    public String emcontact1_email;
    // Same fields as emcontact1_ in the same order.
    public String emcontact2_relationship;
    public String emcontact2_name;
    public String emcontact2_givenname;
    public String emcontact2_surname;
    public String emcontact2_middlename;
    public String emcontact2_honorificprefix;
    public String emcontact2_honorificsuffix;
    public String emcontact2_fulladdress;
    public PhoneNumber emcontact2_phone1;
    public PhoneNumber emcontact2_phone2;
    public String emcontact2_email;

    @Override
    public String toString() {
        // Builds one long line by concatenation. String fields print in single quotes, so an unset
        // one shows as 'null', while Uri, PhoneNumber, BigDecimal, UnitCode and Date fields print
        // bare. For example, with only givenname set to A, the text starts
        // PatientProfileEntity{patientaccount_uri=null, name='null', givenname='A'.
        return "PatientProfileEntity{" +
                "patientaccount_uri=" + patientaccount_uri +
                ", name='" + name + '\'' +
                ", givenname='" + givenname + '\'' +
                ", surname='" + surname + '\'' +
                ", middlename='" + middlename + '\'' +
                ", honorificprefix='" + honorificprefix + '\'' +
                ", honorificsuffix='" + honorificsuffix + '\'' +
                ", fulladdress='" + fulladdress + '\'' +
                ", address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", city='" + city + '\'' +
                ", stateprovabbr='" + stateprovabbr + '\'' +
                ", countrycode='" + countrycode + '\'' +
                ", postalcode='" + postalcode + '\'' +
                ", billing_fulladdress='" + billing_fulladdress + '\'' +
                ", billing_address1='" + billing_address1 + '\'' +
                ", billing_address2='" + billing_address2 + '\'' +
                ", billing_city='" + billing_city + '\'' +
                ", billing_stateprovabbr='" + billing_stateprovabbr + '\'' +
                ", billing_countrycode='" + billing_countrycode + '\'' +
                ", billing_postalcode='" + billing_postalcode + '\'' +
                ", phone1=" + phone1 +
                ", phone2=" + phone2 +
                ", email='" + email + '\'' +
                ", employer='" + employer + '\'' +
                ", employer_phone=" + employer_phone +
                ", birthdate=" + birthdate +
                ", gender='" + gender + '\'' +
                ", preferredlanguage='" + preferredlanguage + '\'' +
                ", bloodgroup=" + bloodgroup +
                ", occupation='" + occupation + '\'' +
                ", maritalstatus=" + maritalstatus +
                ", heightvalue=" + heightvalue +
                ", heightunitcode=" + heightunitcode +
                ", weightvalue=" + weightvalue +
                ", weightunitcode=" + weightunitcode +
                ", spouse_name='" + spouse_name + '\'' +
                ", spouse_givenname='" + spouse_givenname + '\'' +
                ", spouse_surname='" + spouse_surname + '\'' +
                ", spouse_middlename='" + spouse_middlename + '\'' +
                ", spouse_honorificprefix='" + spouse_honorificprefix + '\'' +
                ", spouse_honorificsuffix='" + spouse_honorificsuffix + '\'' +
                ", spouse_personid='" + spouse_personid + '\'' +
                ", spouse_personidtypes_uri=" + spouse_personidtypes_uri +
                ", spouse_fulladdress='" + spouse_fulladdress + '\'' +
                ", spouse_phone1=" + spouse_phone1 +
                ", spouse_phone2=" + spouse_phone2 +
                ", spouse_email='" + spouse_email + '\'' +
                ", spouse_employer='" + spouse_employer + '\'' +
                ", spouse_employer_phone=" + spouse_employer_phone +
                ", spouse_birthdate=" + spouse_birthdate +
                ", caregiver1_relationship='" + caregiver1_relationship + '\'' +
                ", caregiver1_name='" + caregiver1_name + '\'' +
                ", caregiver1_givenname='" + caregiver1_givenname + '\'' +
                ", caregiver1_surname='" + caregiver1_surname + '\'' +
                ", caregiver1_middlename='" + caregiver1_middlename + '\'' +
                ", caregiver1_honorificprefix='" + caregiver1_honorificprefix + '\'' +
                ", caregiver1_honorificsuffix='" + caregiver1_honorificsuffix + '\'' +
                ", caregiver1_personid='" + caregiver1_personid + '\'' +
                ", caregiver1_personidtypes_uri=" + caregiver1_personidtypes_uri +
                ", caregiver1_fulladdress='" + caregiver1_fulladdress + '\'' +
                ", caregiver1_phone1=" + caregiver1_phone1 +
                ", caregiver1_phone2=" + caregiver1_phone2 +
                ", caregiver1_email='" + caregiver1_email + '\'' +
                ", caregiver1_employer='" + caregiver1_employer + '\'' +
                ", caregiver1_employer_phone=" + caregiver1_employer_phone +
                ", caregiver1_birthdate=" + caregiver1_birthdate +
                ", caregiver2_relationship='" + caregiver2_relationship + '\'' +
                ", caregiver2_name='" + caregiver2_name + '\'' +
                ", caregiver2_givenname='" + caregiver2_givenname + '\'' +
                ", caregiver2_surname='" + caregiver2_surname + '\'' +
                ", caregiver2_middlename='" + caregiver2_middlename + '\'' +
                ", caregiver2_honorificprefix='" + caregiver2_honorificprefix + '\'' +
                ", caregiver2_honorificsuffix='" + caregiver2_honorificsuffix + '\'' +
                ", caregiver2_personid='" + caregiver2_personid + '\'' +
                ", caregiver2_personidtypes_uri=" + caregiver2_personidtypes_uri +
                ", caregiver2_fulladdress='" + caregiver2_fulladdress + '\'' +
                ", caregiver2_phone1=" + caregiver2_phone1 +
                ", caregiver2_phone2=" + caregiver2_phone2 +
                ", caregiver2_email='" + caregiver2_email + '\'' +
                ", caregiver2_employer='" + caregiver2_employer + '\'' +
                ", caregiver2_employer_phone=" + caregiver2_employer_phone +
                ", caregiver2_birthdate=" + caregiver2_birthdate +
                ", emcontact1_relationship='" + emcontact1_relationship + '\'' +
                ", emcontact1_name='" + emcontact1_name + '\'' +
                ", emcontact1_givenname='" + emcontact1_givenname + '\'' +
                ", emcontact1_surname='" + emcontact1_surname + '\'' +
                ", emcontact1_middlename='" + emcontact1_middlename + '\'' +
                ", emcontact1_honorificprefix='" + emcontact1_honorificprefix + '\'' +
                ", emcontact1_honorificsuffix='" + emcontact1_honorificsuffix + '\'' +
                ", emcontact1_fulladdress='" + emcontact1_fulladdress + '\'' +
                ", emcontact1_phone1=" + emcontact1_phone1 +
                ", emcontact1_phone2=" + emcontact1_phone2 +
                ", emcontact1_email='" + emcontact1_email + '\'' +
                ", emcontact2_relationship='" + emcontact2_relationship + '\'' +
                ", emcontact2_name='" + emcontact2_name + '\'' +
                ", emcontact2_givenname='" + emcontact2_givenname + '\'' +
                ", emcontact2_surname='" + emcontact2_surname + '\'' +
                ", emcontact2_middlename='" + emcontact2_middlename + '\'' +
                ", emcontact2_honorificprefix='" + emcontact2_honorificprefix + '\'' +
                ", emcontact2_honorificsuffix='" + emcontact2_honorificsuffix + '\'' +
                ", emcontact2_fulladdress='" + emcontact2_fulladdress + '\'' +
                ", emcontact2_phone1=" + emcontact2_phone1 +
                ", emcontact2_phone2=" + emcontact2_phone2 +
                ", emcontact2_email='" + emcontact2_email + '\'' +
                '}';
    }

}
