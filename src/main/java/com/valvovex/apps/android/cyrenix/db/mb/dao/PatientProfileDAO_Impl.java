/*
 * Maps PatientProfileEntity objects to and from rows of the patientprofiles table through a Room
 * database. The constructor builds three statement adapters over the shared __db. The insert
 * adapter binds the entity's fields to positions 1 through 105. The delete adapter matches rows on
 * patientaccount_uri. The update adapter rewrites every column and matches the row on
 * patientaccount_uri again at position 106. Each write runs inside a transaction that commits only
 * if no exception escapes, and the two upsert overrides wrap the inherited logic the same way. The
 * three queries bind URI arguments through Converters, read a cursor, and rebuild entities field
 * by field with the matching from-string converters.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfileEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Concrete PatientProfileDAO backed by one RoomDatabase. All of its state lives in four final
 * fields set once in the constructor, so an instance needs no further setup before any call.
 * Column order is written out separately in the insert SQL, the update SQL, both bind methods and
 * the three read mappers. Adding or renaming a column of PatientProfileEntity therefore means
 * changing every one of those places in step; missing one shifts or drops data silently rather
 * than failing to compile.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientProfileDAO_Impl extends PatientProfileDAO {
  // Database handle shared by every method. Writes open and close transactions on it, reads run
  // their queries through it, and the three adapters were created against this same instance, so
  // their statements belong to the same database and join its transactions.
  private final RoomDatabase __db;

  // Prepares and binds the INSERT statement. insert() calls it once per entity and gets back the
  // id of the new row.
  private final EntityInsertionAdapter<PatientProfileEntity> __insertionAdapterOfPatientProfileEntity;

  // Removes one row per entity, keyed only on patientaccount_uri. No other field of the entity
  // affects which row is removed, so an entity with only its key filled in is enough to delete a
  // row.
  private final EntityDeletionOrUpdateAdapter<PatientProfileEntity> __deletionAdapterOfPatientProfileEntity;

  // Rewrites every column of the row whose patientaccount_uri equals the entity's. handle()
  // returns how many rows changed, and update() passes that count back to its caller unchanged.
  private final EntityDeletionOrUpdateAdapter<PatientProfileEntity> __updateAdapterOfPatientProfileEntity;

  // Builds all three adapters up front, so each later call only binds values and runs a statement.
  // The adapters hold no entity state of their own; the entity to write is passed in on every call
  // to bind.
  public PatientProfileDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL text and bind fills its placeholders from one entity just
    // before the statement executes; the two must agree on position numbers.
    this.__insertionAdapterOfPatientProfileEntity = new EntityInsertionAdapter<PatientProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the parameter positions that bind uses: position 1
        // is patientaccount_uri, 27 is birthdate, 105 is emcontact2_email. OR ABORT makes any
        // constraint violation, such as a duplicate key where the table defines one, fail this
        // statement with an exception rather than replace or skip the existing row.
        return "INSERT OR ABORT INTO `patientprofiles` (`patientaccount_uri`,`name`,`givenname`,`surname`,`middlename`,`honorificprefix`,`honorificsuffix`,`fulladdress`,`address1`,`address2`,`city`,`stateprovabbr`,`countrycode`,`postalcode`,`billing_fulladdress`,`billing_address1`,`billing_address2`,`billing_city`,`billing_stateprovabbr`,`billing_countrycode`,`billing_postalcode`,`phone1`,`phone2`,`email`,`employer`,`employer_phone`,`birthdate`,`gender`,`preferredlanguage`,`bloodgroup`,`occupation`,`maritalstatus`,`heightvalue`,`heightunitcode`,`weightvalue`,`weightunitcode`,`spouse_name`,`spouse_givenname`,`spouse_surname`,`spouse_middlename`,`spouse_honorificprefix`,`spouse_honorificsuffix`,`spouse_personid`,`spouse_personidtypes_uri`,`spouse_fulladdress`,`spouse_phone1`,`spouse_phone2`,`spouse_email`,`spouse_employer`,`spouse_employer_phone`,`spouse_birthdate`,`caregiver1_relationship`,`caregiver1_name`,`caregiver1_givenname`,`caregiver1_surname`,`caregiver1_middlename`,`caregiver1_honorificprefix`,`caregiver1_honorificsuffix`,`caregiver1_personid`,`caregiver1_personidtypes_uri`,`caregiver1_fulladdress`,`caregiver1_phone1`,`caregiver1_phone2`,`caregiver1_email`,`caregiver1_employer`,`caregiver1_employer_phone`,`caregiver1_birthdate`,`caregiver2_relationship`,`caregiver2_name`,`caregiver2_givenname`,`caregiver2_surname`,`caregiver2_middlename`,`caregiver2_honorificprefix`,`caregiver2_honorificsuffix`,`caregiver2_personid`,`caregiver2_personidtypes_uri`,`caregiver2_fulladdress`,`caregiver2_phone1`,`caregiver2_phone2`,`caregiver2_email`,`caregiver2_employer`,`caregiver2_employer_phone`,`caregiver2_birthdate`,`emcontact1_relationship`,`emcontact1_name`,`emcontact1_givenname`,`emcontact1_surname`,`emcontact1_middlename`,`emcontact1_honorificprefix`,`emcontact1_honorificsuffix`,`emcontact1_fulladdress`,`emcontact1_phone1`,`emcontact1_phone2`,`emcontact1_email`,`emcontact2_relationship`,`emcontact2_name`,`emcontact2_givenname`,`emcontact2_surname`,`emcontact2_middlename`,`emcontact2_honorificprefix`,`emcontact2_honorificsuffix`,`emcontact2_fulladdress`,`emcontact2_phone1`,`emcontact2_phone2`,`emcontact2_email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfileEntity value) {
        final String _tmp;
        // The account Uri is stored as text. If the converter yields null, NULL is bound, and a
        // row without a key can never be matched later by the delete or update adapters, whose
        // WHERE clause uses equality.
        _tmp = Converters.uriToString(value.patientaccount_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Plain String fields need no converter. A non-null value is stored as text and comes back
        // unchanged from Cursor.getString; null becomes SQL NULL and comes back as null.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.givenname == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.givenname);
        }
        if (value.surname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.surname);
        }
        if (value.middlename == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.middlename);
        }
        if (value.honorificprefix == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.honorificprefix);
        }
        if (value.honorificsuffix == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.honorificsuffix);
        }
        // Positions 8 to 14 hold the home address, first as the single fulladdress string and then
        // as its separate parts. This class stores both as given and derives neither from the
        // other, so keeping them consistent is up to whoever fills the entity.
        if (value.fulladdress == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fulladdress);
        }
        if (value.address1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.address1);
        }
        if (value.address2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.address2);
        }
        if (value.city == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.city);
        }
        if (value.stateprovabbr == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.stateprovabbr);
        }
        if (value.countrycode == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.countrycode);
        }
        if (value.postalcode == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.postalcode);
        }
        // Positions 15 to 21 repeat the address layout with the billing_ prefix, in the same field
        // order as positions 8 to 14.
        if (value.billing_fulladdress == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.billing_fulladdress);
        }
        if (value.billing_address1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.billing_address1);
        }
        if (value.billing_address2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.billing_address2);
        }
        if (value.billing_city == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.billing_city);
        }
        if (value.billing_stateprovabbr == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.billing_stateprovabbr);
        }
        if (value.billing_countrycode == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.billing_countrycode);
        }
        if (value.billing_postalcode == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.billing_postalcode);
        }
        final String _tmp_1;
        // Phone numbers are PhoneNumber objects turned into text by
        // Converters.phoneNumberToString. The read path rebuilds them with phoneNumberFromString,
        // so a value only survives the round trip if those two converters agree with each other.
        _tmp_1 = Converters.phoneNumberToString(value.phone1);
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.phoneNumberToString(value.phone2);
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_2);
        }
        if (value.email == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.email);
        }
        if (value.employer == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.employer);
        }
        final String _tmp_3;
        _tmp_3 = Converters.phoneNumberToString(value.employer_phone);
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_3);
        }
        final Long _tmp_4;
        // The birth date goes in through bindLong as an integer, unlike the text columns around
        // it. The read path checks isNull before calling getLong, so a missing date is not
        // mistaken for the value 0.
        _tmp_4 = Converters.dateToTimestamp(value.birthdate);
        if (_tmp_4 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_4);
        }
        // gender and preferredlanguage, at positions 28 and 29, are plain strings, while the
        // neighbouring bloodgroup and maritalstatus, at 30 and 32, are Uri values converted to
        // text.
        if (value.gender == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.gender);
        }
        if (value.preferredlanguage == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.preferredlanguage);
        }
        final String _tmp_5;
        // bloodgroup is a Uri rather than a String here. It goes through the same uriToString
        // converter as the account key and is rebuilt by uriFromString on read.
        _tmp_5 = Converters.uriToString(value.bloodgroup);
        if (_tmp_5 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_5);
        }
        if (value.occupation == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.occupation);
        }
        final String _tmp_6;
        // maritalstatus is likewise a Uri stored as text, at position 32.
        _tmp_6 = Converters.uriToString(value.maritalstatus);
        if (_tmp_6 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_6);
        }
        final String _tmp_7;
        // Height and weight each take two columns, value first and unit code second: 33 and 34 for
        // height, 35 and 36 for weight. The BigDecimal value is bound with bindString, so it is
        // stored as the converter's text rather than as a floating-point number.
        _tmp_7 = Converters.bigDecimalToString(value.heightvalue);
        if (_tmp_7 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_7);
        }
        final String _tmp_8;
        // The unit code has its own null check, separate from the value's. A row can therefore end
        // up with a height value and a NULL unit, or the reverse, and the read path hands back
        // exactly that combination.
        _tmp_8 = Converters.unitCodeToString(value.heightunitcode);
        if (_tmp_8 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converters.bigDecimalToString(value.weightvalue);
        if (_tmp_9 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = Converters.unitCodeToString(value.weightunitcode);
        if (_tmp_10 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_10);
        }
        // Positions 37 to 51 hold the spouse fields: names 37 to 42, personid 43 and its type Uri
        // 44, address 45, phones 46 and 47, email 48, employer 49, employer phone 50 and birth
        // date 51.
        if (value.spouse_name == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.spouse_name);
        }
        if (value.spouse_givenname == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.spouse_givenname);
        }
        if (value.spouse_surname == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.spouse_surname);
        }
        if (value.spouse_middlename == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.spouse_middlename);
        }
        if (value.spouse_honorificprefix == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.spouse_honorificprefix);
        }
        if (value.spouse_honorificsuffix == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.spouse_honorificsuffix);
        }
        // spouse_personid is a plain string, while its companion spouse_personidtypes_uri at
        // position 44 is a Uri. The two are bound independently, so either one can be NULL without
        // the other.
        if (value.spouse_personid == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.spouse_personid);
        }
        final String _tmp_11;
        _tmp_11 = Converters.uriToString(value.spouse_personidtypes_uri);
        if (_tmp_11 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_11);
        }
        if (value.spouse_fulladdress == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.spouse_fulladdress);
        }
        final String _tmp_12;
        _tmp_12 = Converters.phoneNumberToString(value.spouse_phone1);
        if (_tmp_12 == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = Converters.phoneNumberToString(value.spouse_phone2);
        if (_tmp_13 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, _tmp_13);
        }
        if (value.spouse_email == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.spouse_email);
        }
        if (value.spouse_employer == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.spouse_employer);
        }
        final String _tmp_14;
        _tmp_14 = Converters.phoneNumberToString(value.spouse_employer_phone);
        if (_tmp_14 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp_14);
        }
        final Long _tmp_15;
        // Uses the same integer timestamp encoding as the patient's own birthdate at position 27.
        _tmp_15 = Converters.dateToTimestamp(value.spouse_birthdate);
        if (_tmp_15 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, _tmp_15);
        }
        // Positions 52 to 67 hold caregiver1. The layout is the spouse layout with a relationship
        // field added at 52: names 53 to 58, personid 59, id type Uri 60, address 61, phones 62
        // and 63, email 64, employer 65, employer phone 66 and birth date 67.
        if (value.caregiver1_relationship == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.caregiver1_relationship);
        }
        if (value.caregiver1_name == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.caregiver1_name);
        }
        if (value.caregiver1_givenname == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.caregiver1_givenname);
        }
        if (value.caregiver1_surname == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.caregiver1_surname);
        }
        if (value.caregiver1_middlename == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.caregiver1_middlename);
        }
        if (value.caregiver1_honorificprefix == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.caregiver1_honorificprefix);
        }
        if (value.caregiver1_honorificsuffix == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.caregiver1_honorificsuffix);
        }
        if (value.caregiver1_personid == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.caregiver1_personid);
        }
        final String _tmp_16;
        // As at position 44, the person id type goes through the Uri converter while the person id
        // just above it stays a plain string.
        _tmp_16 = Converters.uriToString(value.caregiver1_personidtypes_uri);
        if (_tmp_16 == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, _tmp_16);
        }
        if (value.caregiver1_fulladdress == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.caregiver1_fulladdress);
        }
        final String _tmp_17;
        _tmp_17 = Converters.phoneNumberToString(value.caregiver1_phone1);
        if (_tmp_17 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, _tmp_17);
        }
        final String _tmp_18;
        _tmp_18 = Converters.phoneNumberToString(value.caregiver1_phone2);
        if (_tmp_18 == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, _tmp_18);
        }
        if (value.caregiver1_email == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.caregiver1_email);
        }
        if (value.caregiver1_employer == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.caregiver1_employer);
        }
        final String _tmp_19;
        _tmp_19 = Converters.phoneNumberToString(value.caregiver1_employer_phone);
        if (_tmp_19 == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, _tmp_19);
        }
        final Long _tmp_20;
        // The caregiver1 birth date is stored as an integer at position 67, which closes the
        // caregiver1 block.
        _tmp_20 = Converters.dateToTimestamp(value.caregiver1_birthdate);
        if (_tmp_20 == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, _tmp_20);
        }
        // Positions 68 to 83 repeat the caregiver1 layout exactly, shifted by 16. For example,
        // relationship moves from 52 to 68, the id type Uri from 60 to 76, and the birth date from
        // 67 to 83.
        if (value.caregiver2_relationship == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.caregiver2_relationship);
        }
        if (value.caregiver2_name == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.caregiver2_name);
        }
        if (value.caregiver2_givenname == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.caregiver2_givenname);
        }
        if (value.caregiver2_surname == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.caregiver2_surname);
        }
        if (value.caregiver2_middlename == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.caregiver2_middlename);
        }
        if (value.caregiver2_honorificprefix == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.caregiver2_honorificprefix);
        }
        if (value.caregiver2_honorificsuffix == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.caregiver2_honorificsuffix);
        }
        if (value.caregiver2_personid == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.caregiver2_personid);
        }
        final String _tmp_21;
        _tmp_21 = Converters.uriToString(value.caregiver2_personidtypes_uri);
        if (_tmp_21 == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, _tmp_21);
        }
        if (value.caregiver2_fulladdress == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.caregiver2_fulladdress);
        }
        final String _tmp_22;
        _tmp_22 = Converters.phoneNumberToString(value.caregiver2_phone1);
        if (_tmp_22 == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, _tmp_22);
        }
        final String _tmp_23;
        _tmp_23 = Converters.phoneNumberToString(value.caregiver2_phone2);
        if (_tmp_23 == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, _tmp_23);
        }
        if (value.caregiver2_email == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.caregiver2_email);
        }
        if (value.caregiver2_employer == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.caregiver2_employer);
        }
        final String _tmp_24;
        _tmp_24 = Converters.phoneNumberToString(value.caregiver2_employer_phone);
        if (_tmp_24 == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, _tmp_24);
        }
        final Long _tmp_25;
        // The caregiver2 birth date uses the same Long encoding, at 67 + 16 = 83.
        _tmp_25 = Converters.dateToTimestamp(value.caregiver2_birthdate);
        if (_tmp_25 == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindLong(83, _tmp_25);
        }
        // Positions 84 to 94 hold emcontact1 in a shorter layout than a caregiver's: relationship
        // 84, names 85 to 90, address 91, phones 92 and 93, email 94. There are no personid, id
        // type, employer or birth date columns for it.
        if (value.emcontact1_relationship == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.emcontact1_relationship);
        }
        if (value.emcontact1_name == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.emcontact1_name);
        }
        if (value.emcontact1_givenname == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindString(86, value.emcontact1_givenname);
        }
        if (value.emcontact1_surname == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindString(87, value.emcontact1_surname);
        }
        if (value.emcontact1_middlename == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindString(88, value.emcontact1_middlename);
        }
        if (value.emcontact1_honorificprefix == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindString(89, value.emcontact1_honorificprefix);
        }
        if (value.emcontact1_honorificsuffix == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindString(90, value.emcontact1_honorificsuffix);
        }
        if (value.emcontact1_fulladdress == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, value.emcontact1_fulladdress);
        }
        final String _tmp_26;
        _tmp_26 = Converters.phoneNumberToString(value.emcontact1_phone1);
        if (_tmp_26 == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindString(92, _tmp_26);
        }
        final String _tmp_27;
        _tmp_27 = Converters.phoneNumberToString(value.emcontact1_phone2);
        if (_tmp_27 == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindString(93, _tmp_27);
        }
        if (value.emcontact1_email == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindString(94, value.emcontact1_email);
        }
        // Positions 95 to 105 repeat the emcontact1 layout shifted by 11. For example,
        // relationship moves from 84 to 95 and email from 94 to 105, the last placeholder of the
        // insert.
        if (value.emcontact2_relationship == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindString(95, value.emcontact2_relationship);
        }
        if (value.emcontact2_name == null) {
          stmt.bindNull(96);
        } else {
          stmt.bindString(96, value.emcontact2_name);
        }
        if (value.emcontact2_givenname == null) {
          stmt.bindNull(97);
        } else {
          stmt.bindString(97, value.emcontact2_givenname);
        }
        if (value.emcontact2_surname == null) {
          stmt.bindNull(98);
        } else {
          stmt.bindString(98, value.emcontact2_surname);
        }
        if (value.emcontact2_middlename == null) {
          stmt.bindNull(99);
        } else {
          stmt.bindString(99, value.emcontact2_middlename);
        }
        if (value.emcontact2_honorificprefix == null) {
          stmt.bindNull(100);
        } else {
          stmt.bindString(100, value.emcontact2_honorificprefix);
        }
        if (value.emcontact2_honorificsuffix == null) {
          stmt.bindNull(101);
        } else {
          stmt.bindString(101, value.emcontact2_honorificsuffix);
        }
        if (value.emcontact2_fulladdress == null) {
          stmt.bindNull(102);
        } else {
          stmt.bindString(102, value.emcontact2_fulladdress);
        }
        final String _tmp_28;
        _tmp_28 = Converters.phoneNumberToString(value.emcontact2_phone1);
        if (_tmp_28 == null) {
          stmt.bindNull(103);
        } else {
          stmt.bindString(103, _tmp_28);
        }
        final String _tmp_29;
        _tmp_29 = Converters.phoneNumberToString(value.emcontact2_phone2);
        if (_tmp_29 == null) {
          stmt.bindNull(104);
        } else {
          stmt.bindString(104, _tmp_29);
        }
        // The explicit bindNull branches above mean every one of the 105 positions is set from
        // this entity on each call, whatever the previous entity bound through the same adapter.
        if (value.emcontact2_email == null) {
          stmt.bindNull(105);
        } else {
          stmt.bindString(105, value.emcontact2_email);
        }
      }
    };
    // The delete adapter's SQL and bind ignore every field except the key. A stale or partly
    // filled entity therefore still deletes the row that carries its patientaccount_uri.
    this.__deletionAdapterOfPatientProfileEntity = new EntityDeletionOrUpdateAdapter<PatientProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // Matching uses equality. When the bound key is NULL, `= ?` is never true in SQL, so
        // nothing is deleted and no error is raised.
        return "DELETE FROM `patientprofiles` WHERE `patientaccount_uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfileEntity value) {
        // Converts the key exactly as the insert bind does at position 1, so the text stored by
        // insert is the text this WHERE clause compares against.
        final String _tmp;
        _tmp = Converters.uriToString(value.patientaccount_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    // The update adapter rewrites all 105 columns and finds the row through its current
    // patientaccount_uri in the WHERE clause.
    this.__updateAdapterOfPatientProfileEntity = new EntityDeletionOrUpdateAdapter<PatientProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint conflict into an exception for this statement. The SET list
        // follows the insert column order, so positions 1 to 105 match the insert bind one for
        // one, and the extra 106th placeholder belongs to the WHERE clause.
        return "UPDATE OR ABORT `patientprofiles` SET `patientaccount_uri` = ?,`name` = ?,`givenname` = ?,`surname` = ?,`middlename` = ?,`honorificprefix` = ?,`honorificsuffix` = ?,`fulladdress` = ?,`address1` = ?,`address2` = ?,`city` = ?,`stateprovabbr` = ?,`countrycode` = ?,`postalcode` = ?,`billing_fulladdress` = ?,`billing_address1` = ?,`billing_address2` = ?,`billing_city` = ?,`billing_stateprovabbr` = ?,`billing_countrycode` = ?,`billing_postalcode` = ?,`phone1` = ?,`phone2` = ?,`email` = ?,`employer` = ?,`employer_phone` = ?,`birthdate` = ?,`gender` = ?,`preferredlanguage` = ?,`bloodgroup` = ?,`occupation` = ?,`maritalstatus` = ?,`heightvalue` = ?,`heightunitcode` = ?,`weightvalue` = ?,`weightunitcode` = ?,`spouse_name` = ?,`spouse_givenname` = ?,`spouse_surname` = ?,`spouse_middlename` = ?,`spouse_honorificprefix` = ?,`spouse_honorificsuffix` = ?,`spouse_personid` = ?,`spouse_personidtypes_uri` = ?,`spouse_fulladdress` = ?,`spouse_phone1` = ?,`spouse_phone2` = ?,`spouse_email` = ?,`spouse_employer` = ?,`spouse_employer_phone` = ?,`spouse_birthdate` = ?,`caregiver1_relationship` = ?,`caregiver1_name` = ?,`caregiver1_givenname` = ?,`caregiver1_surname` = ?,`caregiver1_middlename` = ?,`caregiver1_honorificprefix` = ?,`caregiver1_honorificsuffix` = ?,`caregiver1_personid` = ?,`caregiver1_personidtypes_uri` = ?,`caregiver1_fulladdress` = ?,`caregiver1_phone1` = ?,`caregiver1_phone2` = ?,`caregiver1_email` = ?,`caregiver1_employer` = ?,`caregiver1_employer_phone` = ?,`caregiver1_birthdate` = ?,`caregiver2_relationship` = ?,`caregiver2_name` = ?,`caregiver2_givenname` = ?,`caregiver2_surname` = ?,`caregiver2_middlename` = ?,`caregiver2_honorificprefix` = ?,`caregiver2_honorificsuffix` = ?,`caregiver2_personid` = ?,`caregiver2_personidtypes_uri` = ?,`caregiver2_fulladdress` = ?,`caregiver2_phone1` = ?,`caregiver2_phone2` = ?,`caregiver2_email` = ?,`caregiver2_employer` = ?,`caregiver2_employer_phone` = ?,`caregiver2_birthdate` = ?,`emcontact1_relationship` = ?,`emcontact1_name` = ?,`emcontact1_givenname` = ?,`emcontact1_surname` = ?,`emcontact1_middlename` = ?,`emcontact1_honorificprefix` = ?,`emcontact1_honorificsuffix` = ?,`emcontact1_fulladdress` = ?,`emcontact1_phone1` = ?,`emcontact1_phone2` = ?,`emcontact1_email` = ?,`emcontact2_relationship` = ?,`emcontact2_name` = ?,`emcontact2_givenname` = ?,`emcontact2_surname` = ?,`emcontact2_middlename` = ?,`emcontact2_honorificprefix` = ?,`emcontact2_honorificsuffix` = ?,`emcontact2_fulladdress` = ?,`emcontact2_phone1` = ?,`emcontact2_phone2` = ?,`emcontact2_email` = ? WHERE `patientaccount_uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfileEntity value) {
        // Position 1 writes the key column back with the same value the WHERE clause matches, so
        // the key cannot be changed through update. For example, if an entity's key is edited from
        // A to B, the update touches no row unless a row with key B already exists, and in that
        // case it overwrites that row.
        final String _tmp;
        _tmp = Converters.uriToString(value.patientaccount_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Positions 2 to 105 are bound exactly as in the insert adapter. The two bind methods must
        // be edited together, because a mismatch would put a field into a neighbouring column only
        // on update, which is harder to notice.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.givenname == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.givenname);
        }
        if (value.surname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.surname);
        }
        if (value.middlename == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.middlename);
        }
        if (value.honorificprefix == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.honorificprefix);
        }
        if (value.honorificsuffix == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.honorificsuffix);
        }
        if (value.fulladdress == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fulladdress);
        }
        if (value.address1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.address1);
        }
        if (value.address2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.address2);
        }
        if (value.city == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.city);
        }
        if (value.stateprovabbr == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.stateprovabbr);
        }
        if (value.countrycode == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.countrycode);
        }
        if (value.postalcode == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.postalcode);
        }
        // The billing address again takes positions 15 to 21, identical to the insert bind.
        if (value.billing_fulladdress == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.billing_fulladdress);
        }
        if (value.billing_address1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.billing_address1);
        }
        if (value.billing_address2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.billing_address2);
        }
        if (value.billing_city == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.billing_city);
        }
        if (value.billing_stateprovabbr == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.billing_stateprovabbr);
        }
        if (value.billing_countrycode == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.billing_countrycode);
        }
        if (value.billing_postalcode == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.billing_postalcode);
        }
        final String _tmp_1;
        _tmp_1 = Converters.phoneNumberToString(value.phone1);
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.phoneNumberToString(value.phone2);
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_2);
        }
        if (value.email == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.email);
        }
        if (value.employer == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.employer);
        }
        final String _tmp_3;
        _tmp_3 = Converters.phoneNumberToString(value.employer_phone);
        if (_tmp_3 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = Converters.dateToTimestamp(value.birthdate);
        if (_tmp_4 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_4);
        }
        if (value.gender == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.gender);
        }
        if (value.preferredlanguage == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.preferredlanguage);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.bloodgroup);
        if (_tmp_5 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_5);
        }
        if (value.occupation == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.occupation);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.maritalstatus);
        if (_tmp_6 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = Converters.bigDecimalToString(value.heightvalue);
        if (_tmp_7 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = Converters.unitCodeToString(value.heightunitcode);
        if (_tmp_8 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converters.bigDecimalToString(value.weightvalue);
        if (_tmp_9 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = Converters.unitCodeToString(value.weightunitcode);
        if (_tmp_10 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_10);
        }
        // The spouse block again takes positions 37 to 51, with the integer birth date last at 51.
        if (value.spouse_name == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.spouse_name);
        }
        if (value.spouse_givenname == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.spouse_givenname);
        }
        if (value.spouse_surname == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.spouse_surname);
        }
        if (value.spouse_middlename == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.spouse_middlename);
        }
        if (value.spouse_honorificprefix == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.spouse_honorificprefix);
        }
        if (value.spouse_honorificsuffix == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.spouse_honorificsuffix);
        }
        if (value.spouse_personid == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.spouse_personid);
        }
        final String _tmp_11;
        _tmp_11 = Converters.uriToString(value.spouse_personidtypes_uri);
        if (_tmp_11 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_11);
        }
        if (value.spouse_fulladdress == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.spouse_fulladdress);
        }
        final String _tmp_12;
        _tmp_12 = Converters.phoneNumberToString(value.spouse_phone1);
        if (_tmp_12 == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = Converters.phoneNumberToString(value.spouse_phone2);
        if (_tmp_13 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, _tmp_13);
        }
        if (value.spouse_email == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.spouse_email);
        }
        if (value.spouse_employer == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.spouse_employer);
        }
        final String _tmp_14;
        _tmp_14 = Converters.phoneNumberToString(value.spouse_employer_phone);
        if (_tmp_14 == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, _tmp_14);
        }
        final Long _tmp_15;
        _tmp_15 = Converters.dateToTimestamp(value.spouse_birthdate);
        if (_tmp_15 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, _tmp_15);
        }
        // The caregiver1 block again takes positions 52 to 67.
        if (value.caregiver1_relationship == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.caregiver1_relationship);
        }
        if (value.caregiver1_name == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.caregiver1_name);
        }
        if (value.caregiver1_givenname == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.caregiver1_givenname);
        }
        if (value.caregiver1_surname == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.caregiver1_surname);
        }
        if (value.caregiver1_middlename == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.caregiver1_middlename);
        }
        if (value.caregiver1_honorificprefix == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.caregiver1_honorificprefix);
        }
        if (value.caregiver1_honorificsuffix == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.caregiver1_honorificsuffix);
        }
        if (value.caregiver1_personid == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.caregiver1_personid);
        }
        final String _tmp_16;
        _tmp_16 = Converters.uriToString(value.caregiver1_personidtypes_uri);
        if (_tmp_16 == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, _tmp_16);
        }
        if (value.caregiver1_fulladdress == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.caregiver1_fulladdress);
        }
        final String _tmp_17;
        _tmp_17 = Converters.phoneNumberToString(value.caregiver1_phone1);
        if (_tmp_17 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, _tmp_17);
        }
        final String _tmp_18;
        _tmp_18 = Converters.phoneNumberToString(value.caregiver1_phone2);
        if (_tmp_18 == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, _tmp_18);
        }
        if (value.caregiver1_email == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.caregiver1_email);
        }
        if (value.caregiver1_employer == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.caregiver1_employer);
        }
        final String _tmp_19;
        _tmp_19 = Converters.phoneNumberToString(value.caregiver1_employer_phone);
        if (_tmp_19 == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, _tmp_19);
        }
        final Long _tmp_20;
        _tmp_20 = Converters.dateToTimestamp(value.caregiver1_birthdate);
        if (_tmp_20 == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, _tmp_20);
        }
        // The caregiver2 block again takes positions 68 to 83, which is caregiver1 shifted by 16.
        if (value.caregiver2_relationship == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.caregiver2_relationship);
        }
        if (value.caregiver2_name == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.caregiver2_name);
        }
        if (value.caregiver2_givenname == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.caregiver2_givenname);
        }
        if (value.caregiver2_surname == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.caregiver2_surname);
        }
        if (value.caregiver2_middlename == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.caregiver2_middlename);
        }
        if (value.caregiver2_honorificprefix == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.caregiver2_honorificprefix);
        }
        if (value.caregiver2_honorificsuffix == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.caregiver2_honorificsuffix);
        }
        if (value.caregiver2_personid == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.caregiver2_personid);
        }
        final String _tmp_21;
        _tmp_21 = Converters.uriToString(value.caregiver2_personidtypes_uri);
        if (_tmp_21 == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, _tmp_21);
        }
        if (value.caregiver2_fulladdress == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.caregiver2_fulladdress);
        }
        final String _tmp_22;
        _tmp_22 = Converters.phoneNumberToString(value.caregiver2_phone1);
        if (_tmp_22 == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, _tmp_22);
        }
        final String _tmp_23;
        _tmp_23 = Converters.phoneNumberToString(value.caregiver2_phone2);
        if (_tmp_23 == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, _tmp_23);
        }
        if (value.caregiver2_email == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.caregiver2_email);
        }
        if (value.caregiver2_employer == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.caregiver2_employer);
        }
        final String _tmp_24;
        _tmp_24 = Converters.phoneNumberToString(value.caregiver2_employer_phone);
        if (_tmp_24 == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, _tmp_24);
        }
        final Long _tmp_25;
        _tmp_25 = Converters.dateToTimestamp(value.caregiver2_birthdate);
        if (_tmp_25 == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindLong(83, _tmp_25);
        }
        // The emcontact1 block again takes positions 84 to 94, with no personid, employer or birth
        // date.
        if (value.emcontact1_relationship == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.emcontact1_relationship);
        }
        if (value.emcontact1_name == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.emcontact1_name);
        }
        if (value.emcontact1_givenname == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindString(86, value.emcontact1_givenname);
        }
        if (value.emcontact1_surname == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindString(87, value.emcontact1_surname);
        }
        if (value.emcontact1_middlename == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindString(88, value.emcontact1_middlename);
        }
        if (value.emcontact1_honorificprefix == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindString(89, value.emcontact1_honorificprefix);
        }
        if (value.emcontact1_honorificsuffix == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindString(90, value.emcontact1_honorificsuffix);
        }
        if (value.emcontact1_fulladdress == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, value.emcontact1_fulladdress);
        }
        final String _tmp_26;
        _tmp_26 = Converters.phoneNumberToString(value.emcontact1_phone1);
        if (_tmp_26 == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindString(92, _tmp_26);
        }
        final String _tmp_27;
        _tmp_27 = Converters.phoneNumberToString(value.emcontact1_phone2);
        if (_tmp_27 == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindString(93, _tmp_27);
        }
        if (value.emcontact1_email == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindString(94, value.emcontact1_email);
        }
        // The emcontact2 block again takes positions 95 to 105, the last value column before the
        // WHERE key.
        if (value.emcontact2_relationship == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindString(95, value.emcontact2_relationship);
        }
        if (value.emcontact2_name == null) {
          stmt.bindNull(96);
        } else {
          stmt.bindString(96, value.emcontact2_name);
        }
        if (value.emcontact2_givenname == null) {
          stmt.bindNull(97);
        } else {
          stmt.bindString(97, value.emcontact2_givenname);
        }
        if (value.emcontact2_surname == null) {
          stmt.bindNull(98);
        } else {
          stmt.bindString(98, value.emcontact2_surname);
        }
        if (value.emcontact2_middlename == null) {
          stmt.bindNull(99);
        } else {
          stmt.bindString(99, value.emcontact2_middlename);
        }
        if (value.emcontact2_honorificprefix == null) {
          stmt.bindNull(100);
        } else {
          stmt.bindString(100, value.emcontact2_honorificprefix);
        }
        if (value.emcontact2_honorificsuffix == null) {
          stmt.bindNull(101);
        } else {
          stmt.bindString(101, value.emcontact2_honorificsuffix);
        }
        if (value.emcontact2_fulladdress == null) {
          stmt.bindNull(102);
        } else {
          stmt.bindString(102, value.emcontact2_fulladdress);
        }
        final String _tmp_28;
        _tmp_28 = Converters.phoneNumberToString(value.emcontact2_phone1);
        if (_tmp_28 == null) {
          stmt.bindNull(103);
        } else {
          stmt.bindString(103, _tmp_28);
        }
        final String _tmp_29;
        _tmp_29 = Converters.phoneNumberToString(value.emcontact2_phone2);
        if (_tmp_29 == null) {
          stmt.bindNull(104);
        } else {
          stmt.bindString(104, _tmp_29);
        }
        if (value.emcontact2_email == null) {
          stmt.bindNull(105);
        } else {
          stmt.bindString(105, value.emcontact2_email);
        }
        // Position 106 feeds the WHERE clause from the same patientaccount_uri field as position
        // 1. If that key converts to null, `= NULL` matches no row and update() returns 0.
        final String _tmp_30;
        _tmp_30 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_30 == null) {
          stmt.bindNull(106);
        } else {
          stmt.bindString(106, _tmp_30);
        }
      }
    };
  }

  // Inserts one entity in its own transaction and returns the row id SQLite assigned to the new
  // row. A constraint failure throws out of insertAndReturnId before setTransactionSuccessful
  // runs, so endTransaction in the finally block rolls the insert back and the exception reaches
  // the caller.
  @Override
  public long insert(final PatientProfileEntity entity) {
    // Room's guard against running this blocking call on a coroutine context inherited from a
    // suspending transaction, where it would bypass that transaction. In that case it throws
    // IllegalStateException before any work is done.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction on this database, this one nests inside it. The
    // row then becomes permanent only when the outermost transaction commits.
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the adapter's statement, runs the bind above, executes it and
      // returns the new rowid.
      long _result = __insertionAdapterOfPatientProfileEntity.insertAndReturnId(entity);
      // Must come after the insert, so that an exception from the insert skips it and
      // endTransaction rolls back instead of committing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure alike, and commits only when setTransactionSuccessful was
      // reached.
      __db.endTransaction();
    }
  }

  // Deletes the row matching the entity's patientaccount_uri inside its own transaction. Deleting
  // a key that has no row is not an error: the statement affects 0 rows and the method returns
  // normally, so the caller gets no sign either way.
  @Override
  public void delete(final PatientProfileEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the affected row count, which this method discards.
      __deletionAdapterOfPatientProfileEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows whose patientaccount_uri matched the entity's and were rewritten.
  // For example, it returns 0 when no such row exists, in which case nothing is written and no
  // exception is raised.
  @Override
  public int update(final PatientProfileEntity entity) {
    __db.assertNotSuspendingTransaction();
    // The total starts at 0 and receives a single handle() result below, so it equals that one
    // call's row count.
    int _total = 0;
    __db.beginTransaction();
    try {
      // Calls the update adapter, whose bind sets positions 1 to 106 from this entity before the
      // statement runs.
      _total += __updateAdapterOfPatientProfileEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited single-entity upsert inside one transaction, so all writes it makes on this
  // database either commit together or, if it throws, roll back together.
  @Override
  public void upsert(final PatientProfileEntity entity) {
    __db.beginTransaction();
    try {
      // Calls the superclass body rather than a method of this class. Any statements it runs on
      // this database from this thread join the transaction opened just above.
      super.upsert(entity);
      // Reached only if super.upsert returned normally; an exception jumps straight to the finally
      // block and the transaction is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the inherited list upsert under a single transaction. A failure partway through also
  // undoes the writes already made for earlier elements: for example, if processing the third of
  // five entities throws, the changes made for the first two are rolled back as well.
  @Override
  public void upsert(final List<? extends PatientProfileEntity> entities) {
    __db.beginTransaction();
    try {
      // All elements are handled by the superclass within this one transaction, so the changes
      // become visible to other connections only together, at commit.
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Finds the profile reached through a patientaccounts row with the given business and patient
  // URIs. It returns the first matching row as a new entity, or null when none matches. With no
  // ORDER BY, if several accounts match, SQLite decides which profile comes back.
  @Override
  public PatientProfileEntity fetchForMedicalBusinessUriAndPatientUri(final Uri medicalbusiness_uri, final Uri patient_uri) {
    // A profile belongs to an account, and the account joins the business and the patient.
    final String _sql = "select pp.* from patientprofiles pp join patientaccounts pa on pa.uri = pp.patientaccount_uri where pa.medicalbusiness_uri = ? and pa.patient_uri = ?";
    // Takes a pooled query object sized for two arguments. It must be handed back with release()
    // once the cursor is done, which the finally block does on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Argument 1 is the business URI and argument 2 the patient URI, in the order the ? markers
    // appear in the WHERE clause.
    int _argIndex = 1;
    final String _tmp;
    // Both URIs go through the same uriToString used when rows were written, so the text compared
    // in SQL has the stored form. A null conversion binds NULL, and since `= NULL` never holds,
    // the query then returns null.
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(patient_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // Checked after binding but before the query runs, so a misplaced call fails before any
    // database work.
    __db.assertNotSuspendingTransaction();
    // The false argument asks Room not to copy the cursor into memory first, and null means no
    // cancellation signal. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // select pp.* yields unprefixed column names, which is why each index can be looked up by
      // the bare name. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException
      // rather than read from index -1. All lookups are done once, before any row is read.
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "givenname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "middlename");
      final int _cursorIndexOfHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificprefix");
      final int _cursorIndexOfHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificsuffix");
      final int _cursorIndexOfFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "fulladdress");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "stateprovabbr");
      final int _cursorIndexOfCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "countrycode");
      final int _cursorIndexOfPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalcode");
      final int _cursorIndexOfBillingFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_fulladdress");
      final int _cursorIndexOfBillingAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address1");
      final int _cursorIndexOfBillingAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address2");
      final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
      final int _cursorIndexOfBillingStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_stateprovabbr");
      final int _cursorIndexOfBillingCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_countrycode");
      final int _cursorIndexOfBillingPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_postalcode");
      final int _cursorIndexOfPhone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phone1");
      final int _cursorIndexOfPhone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "phone2");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "employer");
      final int _cursorIndexOfEmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_phone");
      // birthdate is the first of four date columns whose index is later paired with an isNull
      // check rather than a plain getLong.
      final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPreferredlanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredlanguage");
      final int _cursorIndexOfBloodgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodgroup");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfMaritalstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "maritalstatus");
      final int _cursorIndexOfHeightvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "heightvalue");
      final int _cursorIndexOfHeightunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "heightunitcode");
      final int _cursorIndexOfWeightvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "weightvalue");
      final int _cursorIndexOfWeightunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "weightunitcode");
      final int _cursorIndexOfSpouseName = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_name");
      final int _cursorIndexOfSpouseGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_givenname");
      final int _cursorIndexOfSpouseSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_surname");
      final int _cursorIndexOfSpouseMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_middlename");
      final int _cursorIndexOfSpouseHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_honorificprefix");
      final int _cursorIndexOfSpouseHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_honorificsuffix");
      final int _cursorIndexOfSpousePersonid = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_personid");
      final int _cursorIndexOfSpousePersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_personidtypes_uri");
      final int _cursorIndexOfSpouseFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_fulladdress");
      final int _cursorIndexOfSpousePhone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_phone1");
      final int _cursorIndexOfSpousePhone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_phone2");
      final int _cursorIndexOfSpouseEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_email");
      final int _cursorIndexOfSpouseEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_employer");
      final int _cursorIndexOfSpouseEmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_employer_phone");
      final int _cursorIndexOfSpouseBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_birthdate");
      final int _cursorIndexOfCaregiver1Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_relationship");
      final int _cursorIndexOfCaregiver1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_name");
      final int _cursorIndexOfCaregiver1Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_givenname");
      final int _cursorIndexOfCaregiver1Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_surname");
      final int _cursorIndexOfCaregiver1Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_middlename");
      final int _cursorIndexOfCaregiver1Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_honorificprefix");
      final int _cursorIndexOfCaregiver1Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_honorificsuffix");
      final int _cursorIndexOfCaregiver1Personid = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_personid");
      final int _cursorIndexOfCaregiver1PersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_personidtypes_uri");
      final int _cursorIndexOfCaregiver1Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_fulladdress");
      final int _cursorIndexOfCaregiver1Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_phone1");
      final int _cursorIndexOfCaregiver1Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_phone2");
      final int _cursorIndexOfCaregiver1Email = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_email");
      final int _cursorIndexOfCaregiver1Employer = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_employer");
      final int _cursorIndexOfCaregiver1EmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_employer_phone");
      final int _cursorIndexOfCaregiver1Birthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_birthdate");
      final int _cursorIndexOfCaregiver2Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_relationship");
      final int _cursorIndexOfCaregiver2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_name");
      final int _cursorIndexOfCaregiver2Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_givenname");
      final int _cursorIndexOfCaregiver2Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_surname");
      final int _cursorIndexOfCaregiver2Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_middlename");
      final int _cursorIndexOfCaregiver2Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_honorificprefix");
      final int _cursorIndexOfCaregiver2Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_honorificsuffix");
      final int _cursorIndexOfCaregiver2Personid = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_personid");
      final int _cursorIndexOfCaregiver2PersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_personidtypes_uri");
      final int _cursorIndexOfCaregiver2Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_fulladdress");
      final int _cursorIndexOfCaregiver2Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_phone1");
      final int _cursorIndexOfCaregiver2Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_phone2");
      final int _cursorIndexOfCaregiver2Email = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_email");
      final int _cursorIndexOfCaregiver2Employer = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_employer");
      final int _cursorIndexOfCaregiver2EmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_employer_phone");
      final int _cursorIndexOfCaregiver2Birthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_birthdate");
      final int _cursorIndexOfEmcontact1Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_relationship");
      final int _cursorIndexOfEmcontact1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_name");
      final int _cursorIndexOfEmcontact1Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_givenname");
      final int _cursorIndexOfEmcontact1Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_surname");
      final int _cursorIndexOfEmcontact1Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_middlename");
      final int _cursorIndexOfEmcontact1Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_honorificprefix");
      final int _cursorIndexOfEmcontact1Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_honorificsuffix");
      final int _cursorIndexOfEmcontact1Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_fulladdress");
      final int _cursorIndexOfEmcontact1Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_phone1");
      final int _cursorIndexOfEmcontact1Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_phone2");
      final int _cursorIndexOfEmcontact1Email = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_email");
      final int _cursorIndexOfEmcontact2Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_relationship");
      final int _cursorIndexOfEmcontact2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_name");
      final int _cursorIndexOfEmcontact2Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_givenname");
      final int _cursorIndexOfEmcontact2Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_surname");
      final int _cursorIndexOfEmcontact2Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_middlename");
      final int _cursorIndexOfEmcontact2Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_honorificprefix");
      final int _cursorIndexOfEmcontact2Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_honorificsuffix");
      final int _cursorIndexOfEmcontact2Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_fulladdress");
      final int _cursorIndexOfEmcontact2Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_phone1");
      final int _cursorIndexOfEmcontact2Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_phone2");
      final int _cursorIndexOfEmcontact2Email = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_email");
      // Declared final and assigned exactly once in each branch of the if below, so every path
      // sets it before the return.
      final PatientProfileEntity _result;
      // Only the first row is read; if the join produced more rows, the rest are ignored. An empty
      // cursor makes the method return null rather than an empty entity.
      if (_cursor.moveToFirst()) {
        _result = new PatientProfileEntity();
        // Each field is read from its own looked-up index, so the mapping depends only on column
        // names, not on the column order of pp.*.
        _result.patientaccount_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientaccountUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.givenname = _cursor.getString(_cursorIndexOfGivenname);
        _result.surname = _cursor.getString(_cursorIndexOfSurname);
        _result.middlename = _cursor.getString(_cursorIndexOfMiddlename);
        _result.honorificprefix = _cursor.getString(_cursorIndexOfHonorificprefix);
        _result.honorificsuffix = _cursor.getString(_cursorIndexOfHonorificsuffix);
        _result.fulladdress = _cursor.getString(_cursorIndexOfFulladdress);
        _result.address1 = _cursor.getString(_cursorIndexOfAddress1);
        _result.address2 = _cursor.getString(_cursorIndexOfAddress2);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.stateprovabbr = _cursor.getString(_cursorIndexOfStateprovabbr);
        _result.countrycode = _cursor.getString(_cursorIndexOfCountrycode);
        _result.postalcode = _cursor.getString(_cursorIndexOfPostalcode);
        _result.billing_fulladdress = _cursor.getString(_cursorIndexOfBillingFulladdress);
        _result.billing_address1 = _cursor.getString(_cursorIndexOfBillingAddress1);
        _result.billing_address2 = _cursor.getString(_cursorIndexOfBillingAddress2);
        _result.billing_city = _cursor.getString(_cursorIndexOfBillingCity);
        _result.billing_stateprovabbr = _cursor.getString(_cursorIndexOfBillingStateprovabbr);
        _result.billing_countrycode = _cursor.getString(_cursorIndexOfBillingCountrycode);
        _result.billing_postalcode = _cursor.getString(_cursorIndexOfBillingPostalcode);
        // Phone columns go back through phoneNumberFromString, the inverse of the converter used
        // when binding.
        _result.phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfPhone1));
        _result.phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfPhone2));
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.employer = _cursor.getString(_cursorIndexOfEmployer);
        _result.employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmployerPhone));
        final Long _tmp_2;
        // A NULL integer column would come back from getLong as 0. The isNull check keeps a
        // missing birth date as null instead of passing 0 to dateFromTimestamp.
        if (_cursor.isNull(_cursorIndexOfBirthdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfBirthdate);
        }
        _result.birthdate = Converters.dateFromTimestamp(_tmp_2);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.preferredlanguage = _cursor.getString(_cursorIndexOfPreferredlanguage);
        // bloodgroup and maritalstatus were stored as Uri text and are rebuilt with uriFromString,
        // not left as strings.
        _result.bloodgroup = Converters.uriFromString(_cursor.getString(_cursorIndexOfBloodgroup));
        _result.occupation = _cursor.getString(_cursorIndexOfOccupation);
        _result.maritalstatus = Converters.uriFromString(_cursor.getString(_cursorIndexOfMaritalstatus));
        // BigDecimal values were stored as text and are read with getString, so the converter
        // parses them rather than SQLite's numeric conversion.
        _result.heightvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfHeightvalue));
        // Each unit code is rebuilt independently of its value, mirroring the separate null checks
        // used when binding.
        _result.heightunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfHeightunitcode));
        _result.weightvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfWeightvalue));
        _result.weightunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfWeightunitcode));
        // The spouse fields follow, in the same order as positions 37 to 51 of the bind.
        _result.spouse_name = _cursor.getString(_cursorIndexOfSpouseName);
        _result.spouse_givenname = _cursor.getString(_cursorIndexOfSpouseGivenname);
        _result.spouse_surname = _cursor.getString(_cursorIndexOfSpouseSurname);
        _result.spouse_middlename = _cursor.getString(_cursorIndexOfSpouseMiddlename);
        _result.spouse_honorificprefix = _cursor.getString(_cursorIndexOfSpouseHonorificprefix);
        _result.spouse_honorificsuffix = _cursor.getString(_cursorIndexOfSpouseHonorificsuffix);
        _result.spouse_personid = _cursor.getString(_cursorIndexOfSpousePersonid);
        _result.spouse_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSpousePersonidtypesUri));
        _result.spouse_fulladdress = _cursor.getString(_cursorIndexOfSpouseFulladdress);
        _result.spouse_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpousePhone1));
        _result.spouse_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpousePhone2));
        _result.spouse_email = _cursor.getString(_cursorIndexOfSpouseEmail);
        _result.spouse_employer = _cursor.getString(_cursorIndexOfSpouseEmployer);
        _result.spouse_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpouseEmployerPhone));
        final Long _tmp_3;
        // The same NULL-versus-0 guard as for the patient's birthdate; caregiver1 and caregiver2
        // repeat it below.
        if (_cursor.isNull(_cursorIndexOfSpouseBirthdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfSpouseBirthdate);
        }
        _result.spouse_birthdate = Converters.dateFromTimestamp(_tmp_3);
        // The caregiver1 fields follow, matching bind positions 52 to 67.
        _result.caregiver1_relationship = _cursor.getString(_cursorIndexOfCaregiver1Relationship);
        _result.caregiver1_name = _cursor.getString(_cursorIndexOfCaregiver1Name);
        _result.caregiver1_givenname = _cursor.getString(_cursorIndexOfCaregiver1Givenname);
        _result.caregiver1_surname = _cursor.getString(_cursorIndexOfCaregiver1Surname);
        _result.caregiver1_middlename = _cursor.getString(_cursorIndexOfCaregiver1Middlename);
        _result.caregiver1_honorificprefix = _cursor.getString(_cursorIndexOfCaregiver1Honorificprefix);
        _result.caregiver1_honorificsuffix = _cursor.getString(_cursorIndexOfCaregiver1Honorificsuffix);
        _result.caregiver1_personid = _cursor.getString(_cursorIndexOfCaregiver1Personid);
        _result.caregiver1_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCaregiver1PersonidtypesUri));
        _result.caregiver1_fulladdress = _cursor.getString(_cursorIndexOfCaregiver1Fulladdress);
        _result.caregiver1_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1Phone1));
        _result.caregiver1_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1Phone2));
        _result.caregiver1_email = _cursor.getString(_cursorIndexOfCaregiver1Email);
        _result.caregiver1_employer = _cursor.getString(_cursorIndexOfCaregiver1Employer);
        _result.caregiver1_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1EmployerPhone));
        final Long _tmp_4;
        // The caregiver1 birth date uses the same isNull guard before getLong.
        if (_cursor.isNull(_cursorIndexOfCaregiver1Birthdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCaregiver1Birthdate);
        }
        _result.caregiver1_birthdate = Converters.dateFromTimestamp(_tmp_4);
        // The caregiver2 fields follow, matching bind positions 68 to 83.
        _result.caregiver2_relationship = _cursor.getString(_cursorIndexOfCaregiver2Relationship);
        _result.caregiver2_name = _cursor.getString(_cursorIndexOfCaregiver2Name);
        _result.caregiver2_givenname = _cursor.getString(_cursorIndexOfCaregiver2Givenname);
        _result.caregiver2_surname = _cursor.getString(_cursorIndexOfCaregiver2Surname);
        _result.caregiver2_middlename = _cursor.getString(_cursorIndexOfCaregiver2Middlename);
        _result.caregiver2_honorificprefix = _cursor.getString(_cursorIndexOfCaregiver2Honorificprefix);
        _result.caregiver2_honorificsuffix = _cursor.getString(_cursorIndexOfCaregiver2Honorificsuffix);
        _result.caregiver2_personid = _cursor.getString(_cursorIndexOfCaregiver2Personid);
        _result.caregiver2_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCaregiver2PersonidtypesUri));
        _result.caregiver2_fulladdress = _cursor.getString(_cursorIndexOfCaregiver2Fulladdress);
        _result.caregiver2_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2Phone1));
        _result.caregiver2_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2Phone2));
        _result.caregiver2_email = _cursor.getString(_cursorIndexOfCaregiver2Email);
        _result.caregiver2_employer = _cursor.getString(_cursorIndexOfCaregiver2Employer);
        _result.caregiver2_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2EmployerPhone));
        final Long _tmp_5;
        // This is the last date column, and the last isNull guard in this mapper.
        if (_cursor.isNull(_cursorIndexOfCaregiver2Birthdate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfCaregiver2Birthdate);
        }
        _result.caregiver2_birthdate = Converters.dateFromTimestamp(_tmp_5);
        // The emcontact1 fields follow, matching positions 84 to 94; they hold only strings and
        // phone numbers, so no null guard is needed.
        _result.emcontact1_relationship = _cursor.getString(_cursorIndexOfEmcontact1Relationship);
        _result.emcontact1_name = _cursor.getString(_cursorIndexOfEmcontact1Name);
        _result.emcontact1_givenname = _cursor.getString(_cursorIndexOfEmcontact1Givenname);
        _result.emcontact1_surname = _cursor.getString(_cursorIndexOfEmcontact1Surname);
        _result.emcontact1_middlename = _cursor.getString(_cursorIndexOfEmcontact1Middlename);
        _result.emcontact1_honorificprefix = _cursor.getString(_cursorIndexOfEmcontact1Honorificprefix);
        _result.emcontact1_honorificsuffix = _cursor.getString(_cursorIndexOfEmcontact1Honorificsuffix);
        _result.emcontact1_fulladdress = _cursor.getString(_cursorIndexOfEmcontact1Fulladdress);
        _result.emcontact1_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact1Phone1));
        _result.emcontact1_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact1Phone2));
        _result.emcontact1_email = _cursor.getString(_cursorIndexOfEmcontact1Email);
        // The emcontact2 fields follow, matching positions 95 to 105.
        _result.emcontact2_relationship = _cursor.getString(_cursorIndexOfEmcontact2Relationship);
        _result.emcontact2_name = _cursor.getString(_cursorIndexOfEmcontact2Name);
        _result.emcontact2_givenname = _cursor.getString(_cursorIndexOfEmcontact2Givenname);
        _result.emcontact2_surname = _cursor.getString(_cursorIndexOfEmcontact2Surname);
        _result.emcontact2_middlename = _cursor.getString(_cursorIndexOfEmcontact2Middlename);
        _result.emcontact2_honorificprefix = _cursor.getString(_cursorIndexOfEmcontact2Honorificprefix);
        _result.emcontact2_honorificsuffix = _cursor.getString(_cursorIndexOfEmcontact2Honorificsuffix);
        _result.emcontact2_fulladdress = _cursor.getString(_cursorIndexOfEmcontact2Fulladdress);
        _result.emcontact2_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact2Phone1));
        _result.emcontact2_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact2Phone2));
        _result.emcontact2_email = _cursor.getString(_cursorIndexOfEmcontact2Email);
      } else {
        // No matching row yields null, so callers must check for it before reading fields.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement frees the query resources on every
      // path, including when a converter or an index lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the profile whose own patientaccount_uri equals the argument, without any join. It
  // returns null when no row matches, and only the first row if several do.
  @Override
  public PatientProfileEntity fetchForAccountUri(final Uri patientaccount_uri) {
    final String _sql = "select * from patientprofiles where patientaccount_uri = ?";
    // A pooled query object sized for the single key argument; it is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // Converted as on insert, so equality compares the stored text form. A null conversion binds
    // NULL, which matches no row, and the method returns null.
    _tmp = Converters.uriToString(patientaccount_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The same coroutine-transaction guard as in the writes, placed before the query runs.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and has no cancellation signal; it is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // select * returns the table's own columns, looked up by name here just as in the joined
      // query, so the mapping below is the same field for field.
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "givenname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "middlename");
      final int _cursorIndexOfHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificprefix");
      final int _cursorIndexOfHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificsuffix");
      final int _cursorIndexOfFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "fulladdress");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "stateprovabbr");
      final int _cursorIndexOfCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "countrycode");
      final int _cursorIndexOfPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalcode");
      final int _cursorIndexOfBillingFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_fulladdress");
      final int _cursorIndexOfBillingAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address1");
      final int _cursorIndexOfBillingAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address2");
      final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
      final int _cursorIndexOfBillingStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_stateprovabbr");
      final int _cursorIndexOfBillingCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_countrycode");
      final int _cursorIndexOfBillingPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_postalcode");
      final int _cursorIndexOfPhone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phone1");
      final int _cursorIndexOfPhone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "phone2");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "employer");
      final int _cursorIndexOfEmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_phone");
      final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPreferredlanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredlanguage");
      final int _cursorIndexOfBloodgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodgroup");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfMaritalstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "maritalstatus");
      final int _cursorIndexOfHeightvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "heightvalue");
      final int _cursorIndexOfHeightunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "heightunitcode");
      final int _cursorIndexOfWeightvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "weightvalue");
      final int _cursorIndexOfWeightunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "weightunitcode");
      final int _cursorIndexOfSpouseName = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_name");
      final int _cursorIndexOfSpouseGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_givenname");
      final int _cursorIndexOfSpouseSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_surname");
      final int _cursorIndexOfSpouseMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_middlename");
      final int _cursorIndexOfSpouseHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_honorificprefix");
      final int _cursorIndexOfSpouseHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_honorificsuffix");
      final int _cursorIndexOfSpousePersonid = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_personid");
      final int _cursorIndexOfSpousePersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_personidtypes_uri");
      final int _cursorIndexOfSpouseFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_fulladdress");
      final int _cursorIndexOfSpousePhone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_phone1");
      final int _cursorIndexOfSpousePhone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_phone2");
      final int _cursorIndexOfSpouseEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_email");
      final int _cursorIndexOfSpouseEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_employer");
      final int _cursorIndexOfSpouseEmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_employer_phone");
      final int _cursorIndexOfSpouseBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_birthdate");
      final int _cursorIndexOfCaregiver1Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_relationship");
      final int _cursorIndexOfCaregiver1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_name");
      final int _cursorIndexOfCaregiver1Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_givenname");
      final int _cursorIndexOfCaregiver1Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_surname");
      final int _cursorIndexOfCaregiver1Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_middlename");
      final int _cursorIndexOfCaregiver1Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_honorificprefix");
      final int _cursorIndexOfCaregiver1Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_honorificsuffix");
      final int _cursorIndexOfCaregiver1Personid = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_personid");
      final int _cursorIndexOfCaregiver1PersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_personidtypes_uri");
      final int _cursorIndexOfCaregiver1Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_fulladdress");
      final int _cursorIndexOfCaregiver1Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_phone1");
      final int _cursorIndexOfCaregiver1Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_phone2");
      final int _cursorIndexOfCaregiver1Email = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_email");
      final int _cursorIndexOfCaregiver1Employer = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_employer");
      final int _cursorIndexOfCaregiver1EmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_employer_phone");
      final int _cursorIndexOfCaregiver1Birthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_birthdate");
      final int _cursorIndexOfCaregiver2Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_relationship");
      final int _cursorIndexOfCaregiver2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_name");
      final int _cursorIndexOfCaregiver2Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_givenname");
      final int _cursorIndexOfCaregiver2Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_surname");
      final int _cursorIndexOfCaregiver2Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_middlename");
      final int _cursorIndexOfCaregiver2Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_honorificprefix");
      final int _cursorIndexOfCaregiver2Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_honorificsuffix");
      final int _cursorIndexOfCaregiver2Personid = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_personid");
      final int _cursorIndexOfCaregiver2PersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_personidtypes_uri");
      final int _cursorIndexOfCaregiver2Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_fulladdress");
      final int _cursorIndexOfCaregiver2Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_phone1");
      final int _cursorIndexOfCaregiver2Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_phone2");
      final int _cursorIndexOfCaregiver2Email = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_email");
      final int _cursorIndexOfCaregiver2Employer = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_employer");
      final int _cursorIndexOfCaregiver2EmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_employer_phone");
      final int _cursorIndexOfCaregiver2Birthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_birthdate");
      final int _cursorIndexOfEmcontact1Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_relationship");
      final int _cursorIndexOfEmcontact1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_name");
      final int _cursorIndexOfEmcontact1Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_givenname");
      final int _cursorIndexOfEmcontact1Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_surname");
      final int _cursorIndexOfEmcontact1Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_middlename");
      final int _cursorIndexOfEmcontact1Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_honorificprefix");
      final int _cursorIndexOfEmcontact1Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_honorificsuffix");
      final int _cursorIndexOfEmcontact1Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_fulladdress");
      final int _cursorIndexOfEmcontact1Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_phone1");
      final int _cursorIndexOfEmcontact1Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_phone2");
      final int _cursorIndexOfEmcontact1Email = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_email");
      final int _cursorIndexOfEmcontact2Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_relationship");
      final int _cursorIndexOfEmcontact2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_name");
      final int _cursorIndexOfEmcontact2Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_givenname");
      final int _cursorIndexOfEmcontact2Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_surname");
      final int _cursorIndexOfEmcontact2Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_middlename");
      final int _cursorIndexOfEmcontact2Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_honorificprefix");
      final int _cursorIndexOfEmcontact2Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_honorificsuffix");
      final int _cursorIndexOfEmcontact2Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_fulladdress");
      final int _cursorIndexOfEmcontact2Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_phone1");
      final int _cursorIndexOfEmcontact2Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_phone2");
      final int _cursorIndexOfEmcontact2Email = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_email");
      // Assigned once in each branch of the if, so the return always has a defined value.
      final PatientProfileEntity _result;
      // Reads only the first row; an empty cursor leads to the null branch at the end.
      if (_cursor.moveToFirst()) {
        _result = new PatientProfileEntity();
        // The stored key text is turned back into a Uri, the inverse of the conversion used on the
        // argument above.
        _result.patientaccount_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientaccountUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.givenname = _cursor.getString(_cursorIndexOfGivenname);
        _result.surname = _cursor.getString(_cursorIndexOfSurname);
        _result.middlename = _cursor.getString(_cursorIndexOfMiddlename);
        _result.honorificprefix = _cursor.getString(_cursorIndexOfHonorificprefix);
        _result.honorificsuffix = _cursor.getString(_cursorIndexOfHonorificsuffix);
        _result.fulladdress = _cursor.getString(_cursorIndexOfFulladdress);
        _result.address1 = _cursor.getString(_cursorIndexOfAddress1);
        _result.address2 = _cursor.getString(_cursorIndexOfAddress2);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.stateprovabbr = _cursor.getString(_cursorIndexOfStateprovabbr);
        _result.countrycode = _cursor.getString(_cursorIndexOfCountrycode);
        _result.postalcode = _cursor.getString(_cursorIndexOfPostalcode);
        _result.billing_fulladdress = _cursor.getString(_cursorIndexOfBillingFulladdress);
        _result.billing_address1 = _cursor.getString(_cursorIndexOfBillingAddress1);
        _result.billing_address2 = _cursor.getString(_cursorIndexOfBillingAddress2);
        _result.billing_city = _cursor.getString(_cursorIndexOfBillingCity);
        _result.billing_stateprovabbr = _cursor.getString(_cursorIndexOfBillingStateprovabbr);
        _result.billing_countrycode = _cursor.getString(_cursorIndexOfBillingCountrycode);
        _result.billing_postalcode = _cursor.getString(_cursorIndexOfBillingPostalcode);
        // Phone columns are rebuilt with phoneNumberFromString, exactly as in the joined query.
        _result.phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfPhone1));
        _result.phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfPhone2));
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.employer = _cursor.getString(_cursorIndexOfEmployer);
        _result.employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmployerPhone));
        final Long _tmp_1;
        // A NULL integer would read back from getLong as 0, so the check keeps a missing birth
        // date null.
        if (_cursor.isNull(_cursorIndexOfBirthdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfBirthdate);
        }
        _result.birthdate = Converters.dateFromTimestamp(_tmp_1);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.preferredlanguage = _cursor.getString(_cursorIndexOfPreferredlanguage);
        _result.bloodgroup = Converters.uriFromString(_cursor.getString(_cursorIndexOfBloodgroup));
        _result.occupation = _cursor.getString(_cursorIndexOfOccupation);
        _result.maritalstatus = Converters.uriFromString(_cursor.getString(_cursorIndexOfMaritalstatus));
        // Height and weight values are parsed from their text form, with their unit codes rebuilt
        // separately.
        _result.heightvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfHeightvalue));
        _result.heightunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfHeightunitcode));
        _result.weightvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfWeightvalue));
        _result.weightunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfWeightunitcode));
        _result.spouse_name = _cursor.getString(_cursorIndexOfSpouseName);
        _result.spouse_givenname = _cursor.getString(_cursorIndexOfSpouseGivenname);
        _result.spouse_surname = _cursor.getString(_cursorIndexOfSpouseSurname);
        _result.spouse_middlename = _cursor.getString(_cursorIndexOfSpouseMiddlename);
        _result.spouse_honorificprefix = _cursor.getString(_cursorIndexOfSpouseHonorificprefix);
        _result.spouse_honorificsuffix = _cursor.getString(_cursorIndexOfSpouseHonorificsuffix);
        _result.spouse_personid = _cursor.getString(_cursorIndexOfSpousePersonid);
        _result.spouse_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSpousePersonidtypesUri));
        _result.spouse_fulladdress = _cursor.getString(_cursorIndexOfSpouseFulladdress);
        _result.spouse_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpousePhone1));
        _result.spouse_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpousePhone2));
        _result.spouse_email = _cursor.getString(_cursorIndexOfSpouseEmail);
        _result.spouse_employer = _cursor.getString(_cursorIndexOfSpouseEmployer);
        _result.spouse_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpouseEmployerPhone));
        final Long _tmp_2;
        // The spouse birth date gets the same guard; caregiver1 and caregiver2 follow the same
        // pattern below.
        if (_cursor.isNull(_cursorIndexOfSpouseBirthdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfSpouseBirthdate);
        }
        _result.spouse_birthdate = Converters.dateFromTimestamp(_tmp_2);
        _result.caregiver1_relationship = _cursor.getString(_cursorIndexOfCaregiver1Relationship);
        _result.caregiver1_name = _cursor.getString(_cursorIndexOfCaregiver1Name);
        _result.caregiver1_givenname = _cursor.getString(_cursorIndexOfCaregiver1Givenname);
        _result.caregiver1_surname = _cursor.getString(_cursorIndexOfCaregiver1Surname);
        _result.caregiver1_middlename = _cursor.getString(_cursorIndexOfCaregiver1Middlename);
        _result.caregiver1_honorificprefix = _cursor.getString(_cursorIndexOfCaregiver1Honorificprefix);
        _result.caregiver1_honorificsuffix = _cursor.getString(_cursorIndexOfCaregiver1Honorificsuffix);
        _result.caregiver1_personid = _cursor.getString(_cursorIndexOfCaregiver1Personid);
        _result.caregiver1_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCaregiver1PersonidtypesUri));
        _result.caregiver1_fulladdress = _cursor.getString(_cursorIndexOfCaregiver1Fulladdress);
        _result.caregiver1_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1Phone1));
        _result.caregiver1_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1Phone2));
        _result.caregiver1_email = _cursor.getString(_cursorIndexOfCaregiver1Email);
        _result.caregiver1_employer = _cursor.getString(_cursorIndexOfCaregiver1Employer);
        _result.caregiver1_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1EmployerPhone));
        final Long _tmp_3;
        // The caregiver1 birth date, guarded the same way.
        if (_cursor.isNull(_cursorIndexOfCaregiver1Birthdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCaregiver1Birthdate);
        }
        _result.caregiver1_birthdate = Converters.dateFromTimestamp(_tmp_3);
        _result.caregiver2_relationship = _cursor.getString(_cursorIndexOfCaregiver2Relationship);
        _result.caregiver2_name = _cursor.getString(_cursorIndexOfCaregiver2Name);
        _result.caregiver2_givenname = _cursor.getString(_cursorIndexOfCaregiver2Givenname);
        _result.caregiver2_surname = _cursor.getString(_cursorIndexOfCaregiver2Surname);
        _result.caregiver2_middlename = _cursor.getString(_cursorIndexOfCaregiver2Middlename);
        _result.caregiver2_honorificprefix = _cursor.getString(_cursorIndexOfCaregiver2Honorificprefix);
        _result.caregiver2_honorificsuffix = _cursor.getString(_cursorIndexOfCaregiver2Honorificsuffix);
        _result.caregiver2_personid = _cursor.getString(_cursorIndexOfCaregiver2Personid);
        _result.caregiver2_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCaregiver2PersonidtypesUri));
        _result.caregiver2_fulladdress = _cursor.getString(_cursorIndexOfCaregiver2Fulladdress);
        _result.caregiver2_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2Phone1));
        _result.caregiver2_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2Phone2));
        _result.caregiver2_email = _cursor.getString(_cursorIndexOfCaregiver2Email);
        _result.caregiver2_employer = _cursor.getString(_cursorIndexOfCaregiver2Employer);
        _result.caregiver2_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2EmployerPhone));
        final Long _tmp_4;
        // The caregiver2 birth date, the last guarded date column.
        if (_cursor.isNull(_cursorIndexOfCaregiver2Birthdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCaregiver2Birthdate);
        }
        _result.caregiver2_birthdate = Converters.dateFromTimestamp(_tmp_4);
        _result.emcontact1_relationship = _cursor.getString(_cursorIndexOfEmcontact1Relationship);
        _result.emcontact1_name = _cursor.getString(_cursorIndexOfEmcontact1Name);
        _result.emcontact1_givenname = _cursor.getString(_cursorIndexOfEmcontact1Givenname);
        _result.emcontact1_surname = _cursor.getString(_cursorIndexOfEmcontact1Surname);
        _result.emcontact1_middlename = _cursor.getString(_cursorIndexOfEmcontact1Middlename);
        _result.emcontact1_honorificprefix = _cursor.getString(_cursorIndexOfEmcontact1Honorificprefix);
        _result.emcontact1_honorificsuffix = _cursor.getString(_cursorIndexOfEmcontact1Honorificsuffix);
        _result.emcontact1_fulladdress = _cursor.getString(_cursorIndexOfEmcontact1Fulladdress);
        _result.emcontact1_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact1Phone1));
        _result.emcontact1_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact1Phone2));
        _result.emcontact1_email = _cursor.getString(_cursorIndexOfEmcontact1Email);
        _result.emcontact2_relationship = _cursor.getString(_cursorIndexOfEmcontact2Relationship);
        _result.emcontact2_name = _cursor.getString(_cursorIndexOfEmcontact2Name);
        _result.emcontact2_givenname = _cursor.getString(_cursorIndexOfEmcontact2Givenname);
        _result.emcontact2_surname = _cursor.getString(_cursorIndexOfEmcontact2Surname);
        _result.emcontact2_middlename = _cursor.getString(_cursorIndexOfEmcontact2Middlename);
        _result.emcontact2_honorificprefix = _cursor.getString(_cursorIndexOfEmcontact2Honorificprefix);
        _result.emcontact2_honorificsuffix = _cursor.getString(_cursorIndexOfEmcontact2Honorificsuffix);
        _result.emcontact2_fulladdress = _cursor.getString(_cursorIndexOfEmcontact2Fulladdress);
        _result.emcontact2_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact2Phone1));
        _result.emcontact2_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact2Phone2));
        _result.emcontact2_email = _cursor.getString(_cursorIndexOfEmcontact2Email);
      } else {
        // No row for this key gives null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs even if a column lookup or a converter throws, so neither the cursor nor the
      // pooled statement is left held.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every profile whose patientaccount_uri appears in the list and returns them in cursor
  // order, which need not follow the order of uris. A URI with no profile contributes nothing, so
  // the result can be shorter than the input, and a URI listed twice still yields its row only
  // once, because IN tests membership. A null list throws NullPointerException at uris.size().
  @Override
  public List<PatientProfileEntity> fetchForAccountUris(final List<Uri> uris) {
    // The SQL is built on every call because the number of ? markers depends on the length of the
    // list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from patientprofiles where patientaccount_uri in (");
    final int _inputSize = uris.size();
    // For three URIs this appends ?,?,? so the clause reads in (?,?,?). For an empty list it
    // appends nothing and the clause becomes in (), which SQLite accepts as matching no row, so
    // the method returns an empty list. Each URI takes one placeholder, so a list longer than
    // SQLite's host-parameter limit makes the query fail.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list supplies every parameter, so the argument count is just the list size; for
    // example, three URIs give 3.
    final int _argCount = 0 + _inputSize;
    // A pooled query object sized to the computed argument count, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order starting at position 1, so the k-th URI lands on the k-th ? marker. A
    // null conversion binds NULL, which never makes IN true, so that entry matches nothing.
    for (Uri _item : uris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      // Advances once per URI, including null ones, so every later URI keeps its own position.
      _argIndex++;
    }
    // The coroutine-transaction guard runs after binding and before the query, as in the
    // single-row lookups.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and has no cancellation signal; the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the row loop, so each row is read by position
      // rather than by searching names again.
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "givenname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "middlename");
      final int _cursorIndexOfHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificprefix");
      final int _cursorIndexOfHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificsuffix");
      final int _cursorIndexOfFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "fulladdress");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "stateprovabbr");
      final int _cursorIndexOfCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "countrycode");
      final int _cursorIndexOfPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalcode");
      final int _cursorIndexOfBillingFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_fulladdress");
      final int _cursorIndexOfBillingAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address1");
      final int _cursorIndexOfBillingAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address2");
      final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
      final int _cursorIndexOfBillingStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_stateprovabbr");
      final int _cursorIndexOfBillingCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_countrycode");
      final int _cursorIndexOfBillingPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_postalcode");
      final int _cursorIndexOfPhone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "phone1");
      final int _cursorIndexOfPhone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "phone2");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "employer");
      final int _cursorIndexOfEmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_phone");
      final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPreferredlanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredlanguage");
      final int _cursorIndexOfBloodgroup = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodgroup");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfMaritalstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "maritalstatus");
      final int _cursorIndexOfHeightvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "heightvalue");
      final int _cursorIndexOfHeightunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "heightunitcode");
      final int _cursorIndexOfWeightvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "weightvalue");
      final int _cursorIndexOfWeightunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "weightunitcode");
      final int _cursorIndexOfSpouseName = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_name");
      final int _cursorIndexOfSpouseGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_givenname");
      final int _cursorIndexOfSpouseSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_surname");
      final int _cursorIndexOfSpouseMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_middlename");
      final int _cursorIndexOfSpouseHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_honorificprefix");
      final int _cursorIndexOfSpouseHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_honorificsuffix");
      final int _cursorIndexOfSpousePersonid = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_personid");
      final int _cursorIndexOfSpousePersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_personidtypes_uri");
      final int _cursorIndexOfSpouseFulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_fulladdress");
      final int _cursorIndexOfSpousePhone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_phone1");
      final int _cursorIndexOfSpousePhone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_phone2");
      final int _cursorIndexOfSpouseEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_email");
      final int _cursorIndexOfSpouseEmployer = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_employer");
      final int _cursorIndexOfSpouseEmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_employer_phone");
      final int _cursorIndexOfSpouseBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "spouse_birthdate");
      final int _cursorIndexOfCaregiver1Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_relationship");
      final int _cursorIndexOfCaregiver1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_name");
      final int _cursorIndexOfCaregiver1Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_givenname");
      final int _cursorIndexOfCaregiver1Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_surname");
      final int _cursorIndexOfCaregiver1Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_middlename");
      final int _cursorIndexOfCaregiver1Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_honorificprefix");
      final int _cursorIndexOfCaregiver1Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_honorificsuffix");
      final int _cursorIndexOfCaregiver1Personid = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_personid");
      final int _cursorIndexOfCaregiver1PersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_personidtypes_uri");
      final int _cursorIndexOfCaregiver1Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_fulladdress");
      final int _cursorIndexOfCaregiver1Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_phone1");
      final int _cursorIndexOfCaregiver1Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_phone2");
      final int _cursorIndexOfCaregiver1Email = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_email");
      final int _cursorIndexOfCaregiver1Employer = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_employer");
      final int _cursorIndexOfCaregiver1EmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_employer_phone");
      final int _cursorIndexOfCaregiver1Birthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver1_birthdate");
      final int _cursorIndexOfCaregiver2Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_relationship");
      final int _cursorIndexOfCaregiver2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_name");
      final int _cursorIndexOfCaregiver2Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_givenname");
      final int _cursorIndexOfCaregiver2Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_surname");
      final int _cursorIndexOfCaregiver2Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_middlename");
      final int _cursorIndexOfCaregiver2Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_honorificprefix");
      final int _cursorIndexOfCaregiver2Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_honorificsuffix");
      final int _cursorIndexOfCaregiver2Personid = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_personid");
      final int _cursorIndexOfCaregiver2PersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_personidtypes_uri");
      final int _cursorIndexOfCaregiver2Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_fulladdress");
      final int _cursorIndexOfCaregiver2Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_phone1");
      final int _cursorIndexOfCaregiver2Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_phone2");
      final int _cursorIndexOfCaregiver2Email = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_email");
      final int _cursorIndexOfCaregiver2Employer = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_employer");
      final int _cursorIndexOfCaregiver2EmployerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_employer_phone");
      final int _cursorIndexOfCaregiver2Birthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "caregiver2_birthdate");
      final int _cursorIndexOfEmcontact1Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_relationship");
      final int _cursorIndexOfEmcontact1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_name");
      final int _cursorIndexOfEmcontact1Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_givenname");
      final int _cursorIndexOfEmcontact1Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_surname");
      final int _cursorIndexOfEmcontact1Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_middlename");
      final int _cursorIndexOfEmcontact1Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_honorificprefix");
      final int _cursorIndexOfEmcontact1Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_honorificsuffix");
      final int _cursorIndexOfEmcontact1Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_fulladdress");
      final int _cursorIndexOfEmcontact1Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_phone1");
      final int _cursorIndexOfEmcontact1Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_phone2");
      final int _cursorIndexOfEmcontact1Email = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact1_email");
      final int _cursorIndexOfEmcontact2Relationship = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_relationship");
      final int _cursorIndexOfEmcontact2Name = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_name");
      final int _cursorIndexOfEmcontact2Givenname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_givenname");
      final int _cursorIndexOfEmcontact2Surname = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_surname");
      final int _cursorIndexOfEmcontact2Middlename = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_middlename");
      final int _cursorIndexOfEmcontact2Honorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_honorificprefix");
      final int _cursorIndexOfEmcontact2Honorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_honorificsuffix");
      final int _cursorIndexOfEmcontact2Fulladdress = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_fulladdress");
      final int _cursorIndexOfEmcontact2Phone1 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_phone1");
      final int _cursorIndexOfEmcontact2Phone2 = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_phone2");
      final int _cursorIndexOfEmcontact2Email = CursorUtil.getColumnIndexOrThrow(_cursor, "emcontact2_email");
      // Sized from getCount so the list does not have to grow while rows are added; an empty
      // result gives capacity 0.
      final List<PatientProfileEntity> _result = new ArrayList<PatientProfileEntity>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits every row exactly once, the
      // first included.
      while(_cursor.moveToNext()) {
        final PatientProfileEntity _item_1;
        // A new entity is created for each row, so no object is shared between list elements.
        _item_1 = new PatientProfileEntity();
        _item_1.patientaccount_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientaccountUri));
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.givenname = _cursor.getString(_cursorIndexOfGivenname);
        _item_1.surname = _cursor.getString(_cursorIndexOfSurname);
        _item_1.middlename = _cursor.getString(_cursorIndexOfMiddlename);
        _item_1.honorificprefix = _cursor.getString(_cursorIndexOfHonorificprefix);
        _item_1.honorificsuffix = _cursor.getString(_cursorIndexOfHonorificsuffix);
        _item_1.fulladdress = _cursor.getString(_cursorIndexOfFulladdress);
        _item_1.address1 = _cursor.getString(_cursorIndexOfAddress1);
        _item_1.address2 = _cursor.getString(_cursorIndexOfAddress2);
        _item_1.city = _cursor.getString(_cursorIndexOfCity);
        _item_1.stateprovabbr = _cursor.getString(_cursorIndexOfStateprovabbr);
        _item_1.countrycode = _cursor.getString(_cursorIndexOfCountrycode);
        _item_1.postalcode = _cursor.getString(_cursorIndexOfPostalcode);
        _item_1.billing_fulladdress = _cursor.getString(_cursorIndexOfBillingFulladdress);
        _item_1.billing_address1 = _cursor.getString(_cursorIndexOfBillingAddress1);
        _item_1.billing_address2 = _cursor.getString(_cursorIndexOfBillingAddress2);
        _item_1.billing_city = _cursor.getString(_cursorIndexOfBillingCity);
        _item_1.billing_stateprovabbr = _cursor.getString(_cursorIndexOfBillingStateprovabbr);
        _item_1.billing_countrycode = _cursor.getString(_cursorIndexOfBillingCountrycode);
        _item_1.billing_postalcode = _cursor.getString(_cursorIndexOfBillingPostalcode);
        _item_1.phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfPhone1));
        _item_1.phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfPhone2));
        _item_1.email = _cursor.getString(_cursorIndexOfEmail);
        _item_1.employer = _cursor.getString(_cursorIndexOfEmployer);
        _item_1.employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmployerPhone));
        final Long _tmp_1;
        // A NULL integer would read back as 0, so the check keeps a missing birth date null,
        // exactly as in the single-row mappers.
        if (_cursor.isNull(_cursorIndexOfBirthdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfBirthdate);
        }
        _item_1.birthdate = Converters.dateFromTimestamp(_tmp_1);
        _item_1.gender = _cursor.getString(_cursorIndexOfGender);
        _item_1.preferredlanguage = _cursor.getString(_cursorIndexOfPreferredlanguage);
        _item_1.bloodgroup = Converters.uriFromString(_cursor.getString(_cursorIndexOfBloodgroup));
        _item_1.occupation = _cursor.getString(_cursorIndexOfOccupation);
        _item_1.maritalstatus = Converters.uriFromString(_cursor.getString(_cursorIndexOfMaritalstatus));
        // BigDecimal values are parsed from their stored text and paired with separately rebuilt
        // unit codes.
        _item_1.heightvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfHeightvalue));
        _item_1.heightunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfHeightunitcode));
        _item_1.weightvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfWeightvalue));
        _item_1.weightunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfWeightunitcode));
        _item_1.spouse_name = _cursor.getString(_cursorIndexOfSpouseName);
        _item_1.spouse_givenname = _cursor.getString(_cursorIndexOfSpouseGivenname);
        _item_1.spouse_surname = _cursor.getString(_cursorIndexOfSpouseSurname);
        _item_1.spouse_middlename = _cursor.getString(_cursorIndexOfSpouseMiddlename);
        _item_1.spouse_honorificprefix = _cursor.getString(_cursorIndexOfSpouseHonorificprefix);
        _item_1.spouse_honorificsuffix = _cursor.getString(_cursorIndexOfSpouseHonorificsuffix);
        _item_1.spouse_personid = _cursor.getString(_cursorIndexOfSpousePersonid);
        _item_1.spouse_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSpousePersonidtypesUri));
        _item_1.spouse_fulladdress = _cursor.getString(_cursorIndexOfSpouseFulladdress);
        _item_1.spouse_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpousePhone1));
        _item_1.spouse_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpousePhone2));
        _item_1.spouse_email = _cursor.getString(_cursorIndexOfSpouseEmail);
        _item_1.spouse_employer = _cursor.getString(_cursorIndexOfSpouseEmployer);
        _item_1.spouse_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfSpouseEmployerPhone));
        final Long _tmp_2;
        // The spouse, caregiver1 and caregiver2 birth dates each get the same null guard within
        // the loop.
        if (_cursor.isNull(_cursorIndexOfSpouseBirthdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfSpouseBirthdate);
        }
        _item_1.spouse_birthdate = Converters.dateFromTimestamp(_tmp_2);
        _item_1.caregiver1_relationship = _cursor.getString(_cursorIndexOfCaregiver1Relationship);
        _item_1.caregiver1_name = _cursor.getString(_cursorIndexOfCaregiver1Name);
        _item_1.caregiver1_givenname = _cursor.getString(_cursorIndexOfCaregiver1Givenname);
        _item_1.caregiver1_surname = _cursor.getString(_cursorIndexOfCaregiver1Surname);
        _item_1.caregiver1_middlename = _cursor.getString(_cursorIndexOfCaregiver1Middlename);
        _item_1.caregiver1_honorificprefix = _cursor.getString(_cursorIndexOfCaregiver1Honorificprefix);
        _item_1.caregiver1_honorificsuffix = _cursor.getString(_cursorIndexOfCaregiver1Honorificsuffix);
        _item_1.caregiver1_personid = _cursor.getString(_cursorIndexOfCaregiver1Personid);
        _item_1.caregiver1_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCaregiver1PersonidtypesUri));
        _item_1.caregiver1_fulladdress = _cursor.getString(_cursorIndexOfCaregiver1Fulladdress);
        _item_1.caregiver1_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1Phone1));
        _item_1.caregiver1_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1Phone2));
        _item_1.caregiver1_email = _cursor.getString(_cursorIndexOfCaregiver1Email);
        _item_1.caregiver1_employer = _cursor.getString(_cursorIndexOfCaregiver1Employer);
        _item_1.caregiver1_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver1EmployerPhone));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCaregiver1Birthdate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCaregiver1Birthdate);
        }
        _item_1.caregiver1_birthdate = Converters.dateFromTimestamp(_tmp_3);
        _item_1.caregiver2_relationship = _cursor.getString(_cursorIndexOfCaregiver2Relationship);
        _item_1.caregiver2_name = _cursor.getString(_cursorIndexOfCaregiver2Name);
        _item_1.caregiver2_givenname = _cursor.getString(_cursorIndexOfCaregiver2Givenname);
        _item_1.caregiver2_surname = _cursor.getString(_cursorIndexOfCaregiver2Surname);
        _item_1.caregiver2_middlename = _cursor.getString(_cursorIndexOfCaregiver2Middlename);
        _item_1.caregiver2_honorificprefix = _cursor.getString(_cursorIndexOfCaregiver2Honorificprefix);
        _item_1.caregiver2_honorificsuffix = _cursor.getString(_cursorIndexOfCaregiver2Honorificsuffix);
        _item_1.caregiver2_personid = _cursor.getString(_cursorIndexOfCaregiver2Personid);
        _item_1.caregiver2_personidtypes_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCaregiver2PersonidtypesUri));
        _item_1.caregiver2_fulladdress = _cursor.getString(_cursorIndexOfCaregiver2Fulladdress);
        _item_1.caregiver2_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2Phone1));
        _item_1.caregiver2_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2Phone2));
        _item_1.caregiver2_email = _cursor.getString(_cursorIndexOfCaregiver2Email);
        _item_1.caregiver2_employer = _cursor.getString(_cursorIndexOfCaregiver2Employer);
        _item_1.caregiver2_employer_phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfCaregiver2EmployerPhone));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCaregiver2Birthdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCaregiver2Birthdate);
        }
        _item_1.caregiver2_birthdate = Converters.dateFromTimestamp(_tmp_4);
        _item_1.emcontact1_relationship = _cursor.getString(_cursorIndexOfEmcontact1Relationship);
        _item_1.emcontact1_name = _cursor.getString(_cursorIndexOfEmcontact1Name);
        _item_1.emcontact1_givenname = _cursor.getString(_cursorIndexOfEmcontact1Givenname);
        _item_1.emcontact1_surname = _cursor.getString(_cursorIndexOfEmcontact1Surname);
        _item_1.emcontact1_middlename = _cursor.getString(_cursorIndexOfEmcontact1Middlename);
        _item_1.emcontact1_honorificprefix = _cursor.getString(_cursorIndexOfEmcontact1Honorificprefix);
        _item_1.emcontact1_honorificsuffix = _cursor.getString(_cursorIndexOfEmcontact1Honorificsuffix);
        _item_1.emcontact1_fulladdress = _cursor.getString(_cursorIndexOfEmcontact1Fulladdress);
        _item_1.emcontact1_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact1Phone1));
        _item_1.emcontact1_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact1Phone2));
        _item_1.emcontact1_email = _cursor.getString(_cursorIndexOfEmcontact1Email);
        _item_1.emcontact2_relationship = _cursor.getString(_cursorIndexOfEmcontact2Relationship);
        _item_1.emcontact2_name = _cursor.getString(_cursorIndexOfEmcontact2Name);
        _item_1.emcontact2_givenname = _cursor.getString(_cursorIndexOfEmcontact2Givenname);
        _item_1.emcontact2_surname = _cursor.getString(_cursorIndexOfEmcontact2Surname);
        _item_1.emcontact2_middlename = _cursor.getString(_cursorIndexOfEmcontact2Middlename);
        _item_1.emcontact2_honorificprefix = _cursor.getString(_cursorIndexOfEmcontact2Honorificprefix);
        _item_1.emcontact2_honorificsuffix = _cursor.getString(_cursorIndexOfEmcontact2Honorificsuffix);
        _item_1.emcontact2_fulladdress = _cursor.getString(_cursorIndexOfEmcontact2Fulladdress);
        _item_1.emcontact2_phone1 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact2Phone1));
        _item_1.emcontact2_phone2 = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfEmcontact2Phone2));
        _item_1.emcontact2_email = _cursor.getString(_cursorIndexOfEmcontact2Email);
        // Rows are appended in the order the cursor returns them.
        _result.add(_item_1);
      }
      // Never null: when no rows match, the caller gets an empty list.
      return _result;
    } finally {
      // Cleanup runs even if reading any row throws partway through the loop, so the cursor and
      // pooled statement are always freed.
      _cursor.close();
      _statement.release();
    }
  }
}
