package com.valvovex.apps.android.cyrenix.common.helpers;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * Enumeration for the days of the week, aligned with Joda-Time and JDK constants
 * for the Sunday through Saturday days and with helper methods included to make
 * the conversions.
 */
public enum DayOfWeek {

    /**
     * JDK constants run Sunday=1 to Saturday=7, while Joda-Time runs Monday=1 to Sunday=7. The two
     * fields differ for every day, e.g. Sunday is 1 in JDK and 7 in Joda, so they must not be
     * swapped.
     */
    Sunday(Calendar.SUNDAY, DateTimeConstants.SUNDAY),
    Monday(Calendar.MONDAY, DateTimeConstants.MONDAY),
    Tuesday(Calendar.TUESDAY, DateTimeConstants.TUESDAY),
    Wednesday(Calendar.WEDNESDAY, DateTimeConstants.WEDNESDAY),
    Thursday(Calendar.THURSDAY, DateTimeConstants.THURSDAY),
    Friday(Calendar.FRIDAY, DateTimeConstants.FRIDAY),
    Saturday(Calendar.SATURDAY, DateTimeConstants.SATURDAY);


    /**
     * Order follows declaration, with Sunday first.
     */
    public static final DayOfWeek[] ALLDAYS = DayOfWeek.values();

    /**
     * Parses the day-of-week from a date, in the (optionally) supplied timezone
     * (defaults to the JVM's default timezone if not supplied).
     *
     * @param dt is the datetime to be parsed.
     * @param tz is the timezone used to resolve the dt param to a day of the week.
     *           If not specified the default time zone for this JVM is used.
     * @return the day of week that 'dt' falls on, as per 'tz' (JVM's default if not specified)
     */
    public static DayOfWeek forDate(Date dt, TimeZone tz) {
        // A null tz falls back to the JVM default time zone at the time of the call.
        Calendar c = Calendar.getInstance(Utils.defaultValue(tz, TimeZone
                .getDefault()));
        c.setTime(dt);
        return forJDKConstant(c.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Gets the day of the week for the passed in date (whose timezone is to be believed).
     *
     * @param dt
     * @return
     */
    public static DayOfWeek forDateTime(DateTime dt) {
        // WARNING: do not call DayOfWeek.forDate(dt.toDate()) because
        // the JVM's default timezone will be used, which in UTC-0 time zone
        // will likely be different to dt's timezone offset.
        // Use only Joda-time APIs.
        int dow = dt.getDayOfWeek();
        return forJodatimeConstant(dow);
    }

    /**
     * Parse the day of week from the current Calendar field for Calendar.DAY_OF_WEEK;
     * the calendar is NOT adjusted to reflect a different time zone prior to parsing the
     * value.
     *
     * @param cal is the Java calendar (should be in the preferred time zone)
     * @return the day of week for the currently set value of Calendar.DAY_OF_WEEK
     */
    public static DayOfWeek forCalendar(Calendar cal) {

        return forJDKConstant(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Returns the DayOfWeek corresponding to the specified JDK integer constant value for
     * the day (i.e. java.util.Calendar.MONDAY etc).
     *
     * @param jdkDay the jdk constant value for java.util.Calendar DAY_OF_WEEK specifying
     *               the day of week to match.
     * @return day of week, or null if no day matches
     */
    public static DayOfWeek forJDKConstant(int jdkDay) {

        // Returns null for any value outside 1 to 7.
        for (DayOfWeek dow : DayOfWeek.values()) {
            if (dow.constantJDK == jdkDay)
                return dow;
        }
        return null;
    }

    /**
     * Return the DayOfWeek corresponding to the specified Joda-time day of week constant.
     * <p>
     * Specifically, takes the same constant values in the range
     * DateTimeConstants.MONDAY to DateTimeConstants.SUNDAY
     * and converts to the equivalent DayOfWeek value.
     *
     * @param jodaDow a Joda-time MONDAY .. SUNDAY constant.
     * @return day of week, or null for values not in the range 1 to 7.
     */
    public static DayOfWeek forJodatimeConstant(int jodaDow) {

        for (DayOfWeek dow : DayOfWeek.values()) {
            if (dow.constantJodatime == jodaDow)
                return dow;
        }
        return null;
    }

    /**
     * Returns the corresponding JDK constant value, as per Calendar.DAY_OF_WEEK values.
     */
    public final int constantJDK;

    /**
     * Returns the corresponding Joda day of week constant value, as per DateTimeConstants values.
     */
    public final int constantJodatime;

    DayOfWeek(int jdkConstantValue, int jodaConstantValue) {
        this.constantJDK = jdkConstantValue;
        this.constantJodatime = jodaConstantValue;
    }

    /**
     * Get an abbreviation for this day-of-week, as per the specified locale.
     *
     * @return
     */
    public String getShortAbbreviation(Locale locale) {
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        // getShortWeekdays() is indexed by Calendar constants and leaves index 0 empty. For that
        // reason constantJDK is used, e.g. Monday reads index 2; constantJodatime would give the
        // wrong day.
        return dfs.getShortWeekdays()[this.constantJDK];
    }

    /**
     * Returns the first day of the week sequence following this day of the week.
     *
     * @return
     */
    public DayOfWeek geNext() {
        // Saturday wraps to Sunday. The default branch cannot be reached by the seven constants,
        // but the compiler needs it so every path returns.
        switch (this) {
            case Sunday:
                return Monday;
            case Monday:
                return Tuesday;
            case Tuesday:
                return Wednesday;
            case Wednesday:
                return Thursday;
            case Thursday:
                return Friday;
            case Friday:
                return Saturday;
            case Saturday:
                return Sunday;
            default:
                throw new IllegalStateException("unknown enum value");
        }
    }

    /**
     * Returns the day of week prior to this one
     * @return
     */
    public DayOfWeek getPrevious() {
        // Sunday wraps back to Saturday.
        switch (this) {
            case Sunday:
                return Saturday;
            case Monday:
                return Sunday;
            case Tuesday:
                return Monday;
            case Wednesday:
                return Tuesday;
            case Thursday:
                return Wednesday;
            case Friday:
                return Thursday;
            case Saturday:
                return Friday;
            default:
                throw new IllegalStateException("unknown enum value");
        }
    }
}
