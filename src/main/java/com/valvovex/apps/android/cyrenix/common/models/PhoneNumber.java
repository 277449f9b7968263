/*
 * Holds a phone number as a country calling code and a national number, both strings that may be
 * null, and converts it to and from several text forms. parseStandard accepts only "+CC NNN",
 * while parse guesses the calling code by testing the input's digits against each supported
 * country's format from LocalesHelper. fromRawString reads back the pipe-separated form written by
 * toRawString. format lays the number's digits into a per-country pattern in which each X takes
 * the next digit. The object is Parcelable, with fields written and read in the same order.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumber implements Parcelable {
    public final String countryCode;
    public final String number;

    /**
     * A plus sign, digits, exactly one space, digits, and nothing else: "+33 612345678" gives
     * groups "33" and "612345678", while "+33 6 12" fails.
     */
    private static final Pattern standardPattern = Pattern.compile("^\\+([0-9]+) ([0-9]+)$");


    public PhoneNumber(String countryCode, String number) {
        this.countryCode = countryCode;
        this.number = number;
    }


    /**
     * Copies field references (strings are immutable); the argument must be non-null.
     */
    public PhoneNumber(PhoneNumber phoneNumber) {
        this(phoneNumber.countryCode, phoneNumber.number);
    }


    /**
     * Reads countryCode then number, the order writeToParcel writes them.
     */
    protected PhoneNumber(Parcel in) {
        countryCode = in.readString();
        number = in.readString();
    }


    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhoneNumber that = (PhoneNumber) o;

        // Null-aware comparison of both fields, matching hashCode below.
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null)
            return false;
        return !(number != null ? !number.equals(that.number) : that.number != null);

    }


    public String format(boolean includeCountryCode,
                         boolean omitLocalCountryCode,
                         Context context) {

        // The display locale is taken from the context.
        return format(includeCountryCode, omitLocalCountryCode,
                LocalesHelper.getContextLocale(context), context);
    }


    public String format(boolean includeCountryCode,
                         boolean omitLocalCountryCode,
                         Locale displayLocale,
                         Context context) {

        // The calling code is mapped to a country code, which then selects the format pattern used
        // for displayLocale.
        String phoneCountryCode = LocalesHelper.getCountryCodeForPhoneCountryCode(countryCode, context);
        String format = LocalesHelper.getPhoneFormat(phoneCountryCode, displayLocale, context);

        StringBuilder builder = new StringBuilder();
        // The "+CC " prefix is written only if includeCountryCode is set and the number is not
        // local; e.g. code "33" shown in a locale whose country code is the one mapped from "33",
        // with omitLocalCountryCode set, gets no prefix.
        boolean isLocalCountryCode = omitLocalCountryCode
                && LocalesHelper.getCountryCode(displayLocale).equals(phoneCountryCode);
        if (includeCountryCode && !isLocalCountryCode) {
            builder.append("+").append(countryCode).append(" ");
        }

        // With a blank number only the prefix (possibly empty) is returned, even if the pattern
        // has X slots.
        if (Utils.isBlank(number)) return builder.toString();

        char[] numbers = number.toCharArray();
        char[] formatItems = format.toCharArray();

        // n walks the number: non-digits are skipped, each X consumes one digit, and other pattern
        // characters are copied as-is. With pattern "XX XX", "12-345" gives "12 34" (the 5 is
        // dropped), and "123" gives "12 3 " because an X with no digit left becomes a space.
        int n = 0;
        for (char formatItem : formatItems) {
            if (formatItem == 'X') {
                while (n < numbers.length && !Character.isDigit(numbers[n])) n++;

                if (n < numbers.length) {
                    builder.append(numbers[n]);
                    n++;

                } else {
                    builder.append(" ");
                }

            } else {
                builder.append(formatItem);
            }
        }


        return builder.toString();
    }


    @Override
    public int hashCode() {
        int result = countryCode != null ? countryCode.hashCode() : 0;
        result = 31 * result + (number != null ? number.hashCode() : 0);
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Null fields print as "null"; the result matches standardPattern only when both fields are
     * digit strings.
     */
    @Override
    public String toString() {
        return "+" + countryCode + " " + number;
    }

    /////////////////////////
    // Static methods
    //
    public static PhoneNumber fromRawString(String raw) {
        // Reads the "CC|NNN" form from toRawString. The -1 limit keeps trailing empty parts, so
        // "33|" gives number null. Text with no pipe becomes a number with no country code, and
        // parts after a second pipe are ignored.
        if (raw == null) return null;

        String[] split = raw.split("\\|", -1);

        if (split.length == 1) return new PhoneNumber(null, split[0]);

        // Blank parts and the literal "null" (what toRawString writes for a null field) both
        // become null.
        String countryCode = split[0].trim().equals("") ? null : split[0];
        countryCode = countryCode != null && countryCode.equals("null") ? null : countryCode;

        String number = split[1].trim().equals("") ? null : split[1];
        number = number != null && number.equals("null") ? null : number;

        return new PhoneNumber(countryCode, number);

    }


    /**
     * Returns null for anything not exactly "+CC NNN"; no digit extraction or guessing happens
     * here.
     */
    public static PhoneNumber parseStandard(String input) {
        if (input == null) return null;

        Matcher matcher = standardPattern.matcher(input);
        if (matcher.matches()) {
            return new PhoneNumber(matcher.group(1), matcher.group(2));

        } else {
            return null;
        }
    }


    public static PhoneNumber parse(String input, Context context) {
        if (input == null) return null;

        // Input of the form "CC NNN" is split directly; otherwise its digits
        // are matched against the phone format of each supported country

        String[] specialSplit = input.split(" ");
        // Exactly one space splits into code and number, each reduced to digits: "+33 06-12" gives
        // ("33", "0612"). Input with two or more spaces goes on to format matching.
        if (specialSplit.length == 2) {
            return new PhoneNumber(
                    Utils.extractDigits(specialSplit[0]),
                    Utils.extractDigits(specialSplit[1])
            );
        }

        String digitsInput = Utils.extractDigits(input);

        String[] countryCodes = LocalesHelper.getSupportedCountryCodes(context);
        for (String countryCode : countryCodes) {
            String format = LocalesHelper.getPhoneFormat(countryCode, context);
            String phoneCountryCode = LocalesHelper.getPhoneCountryCode(countryCode, context);

            // The number is taken to be the last xCount digits and the rest a candidate code. With
            // a 9-X format and calling code "33", digits "33612345678" split into "33" and
            // "612345678" and match.
            int xCount = Utils.countOccurrencesOf(format, "X");
            int length = digitsInput.length();

            // Inputs with fewer digits than this country's X count cannot fit it.
            if (length < xCount) continue;

            int startNumber = digitsInput.length() - xCount;
            String potentialNumber = digitsInput.substring(startNumber, length);
            String potentialCountryCode = digitsInput.substring(0, startNumber);

            // An empty prefix also matches, so input with exactly xCount digits goes to the first
            // supported country whose format has that many X's.
            if (potentialCountryCode.length() == 0 || potentialCountryCode.equals(phoneCountryCode)) {
                return new PhoneNumber(phoneCountryCode, potentialNumber);
            }
        }

        // If no country code could be identified
        // put input into the local country code
        return new PhoneNumber(LocalesHelper.getPhoneCountryCode(null, context), digitsInput);
    }


    public static String parseAndFormat(String inputString, Context context) {
        // Defaults show the country code but drop it for the display locale's own country.
        return parseAndFormat(inputString, true, true, context);
    }


    public static String parseAndFormat(String inputString,
                                   boolean showCountryCode,
                                   boolean omitLocalCountryCode,
                                   Context context) {

        // Input must be non-null, since parse returns null only for null input and its result is
        // used directly.
        return PhoneNumber.parse(inputString, context).format(
                showCountryCode, omitLocalCountryCode, context);
    }


    /**
     * Checks that the digits of a number are enough to fill every X of a pattern
     */
    public static boolean numberMatchesPattern(String numberStr, String pattern) {
        if (numberStr == null) return false;

        // Digits are extracted first, so the non-digit skip below never advances. Extra digits
        // beyond the X count still count as valid: "12-34" against "XX XX" is true, while "123" is
        // false.
        char[] numbers = Utils.extractDigits(numberStr).toCharArray();
        char[] formatItems = pattern.toCharArray();

        boolean isValid = true;
        boolean shouldCheck = true;

        int n = 0;
        for (char formatItem : formatItems) {
            if (formatItem == 'X') {
                while (n < numbers.length && !Character.isDigit(numbers[n])) n++;

                if (n < numbers.length) {
                    n++;

                } else if (shouldCheck) {
                    isValid = false;
                    shouldCheck = false;
                }
            }
        }

        return isValid;
    }


    public static String toRawString(PhoneNumber phoneNumber) {
        if (phoneNumber == null) return null;

        // Null fields are written as "null", which fromRawString maps back to null: (null, "0612")
        // gives "null|0612".
        return phoneNumber.countryCode + "|" + phoneNumber.number;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads.
        dest.writeString(countryCode);
        dest.writeString(number);
    }
}
