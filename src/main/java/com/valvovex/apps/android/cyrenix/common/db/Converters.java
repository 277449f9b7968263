/*
 * Static two-way conversions between model types and database column values, stored as strings or,
 * for dates, as Long. Null input maps to null, and most string readers also map blank text to null
 * via Utils.isBlank before parsing.
 */
package com.valvovex.apps.android.cyrenix.common.db;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;

public class Converters {

    // Phone Numbers

    public static String phoneNumberToString(PhoneNumber value) {
        return value == null ? null : value.toString();
    }

    public static PhoneNumber phoneNumberFromString(String value) {
        // Written with toString but read with parseStandard, so a round trip keeps a number only
        // if its toString output is a form parseStandard accepts.
        return Utils.isBlank(value) ? null : PhoneNumber.parseStandard(value);
    }

    // Dates

    public static Date dateFromTimestamp(Long value) {
        // Dates are stored as milliseconds since the epoch, the value getTime returns.
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    // Files

    public static String fileToString(File file) {
        // Stores the absolute path, so a relative File reads back as an absolute one.
        return file == null ? null : file.getAbsolutePath();
    }

    public static File fileFromString(String filePath) {
        return Utils.isBlank(filePath) ? null : new File(filePath);
    }

    // Uris

    public static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    public static Uri uriFromString(String uri) {
        return Utils.isBlank(uri) ? null : Uri.parse(uri);
    }

    // String

    public static String stringToOrFromStringWithNullsForEmpty(String value) {
        // The same conversion serves writing and reading, so stored and loaded strings pass
        // through identical Utils.nullIfBlank handling.
        return Utils.nullIfBlank(value);
    }

    // BigDecimal

    public static BigDecimal bigDecimalFromString(String value) {
        // Only digits, dots, signs and exponent markers are kept before parsing. For example, "$1,234.50" becomes
        // "1234.50", which parses to 1234.50.
        return Utils.isBlank(value) ? null : new BigDecimal(value.replaceAll("[^0-9.eE+-]", ""));
    }

    public static String bigDecimalToString(BigDecimal value) {
        return value == null ? null : value.toString();
    }

    // UnitCode
    public static UnitCode unitCodeFromString(String value) {
        // Leaves the name lookup and any failure handling to Utils.safeEnumLookup, unlike the
        // other readers, which check for blank first.
        return Utils.safeEnumLookup(UnitCode.class, value);
    }

    public static String unitCodeToString(UnitCode value) {
        return value != null ? value.toString() : null;
    }

    // BusinessHours

    public static BusinessHours businessHoursFromString(String value) {
        // Reads with the BusinessHours string constructor and writes with its toString.
        return Utils.isBlank(value) ? null : new BusinessHours(value);
    }

    public static String businessHoursToString(BusinessHours value) {
        return value == null ? null : value.toString();
    }

}
