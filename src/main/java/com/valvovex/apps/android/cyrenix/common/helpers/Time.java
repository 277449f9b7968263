package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Immutable value object that stores time to the second (no millisecond time precision)
 */
public class Time implements Cloneable, Parcelable, Comparable<Time>
{
    /**
     * Uses find(), so the time may sit inside a longer string. The zone is Z, ±hh:mm or ±hhmm.
     */
    private static final Pattern timePattern = Pattern
            .compile("(\\d\\d):(\\d\\d):(\\d\\d)(Z|((\\+|-)\\d\\d:?\\d\\d))");

    /**
     * The isolated hour value, 0-23
     */
    public final int h;

    /**
     * The isolated minute value, from 0-59
     */
    public final int m;

    /**
     * The isolated second value, from 0-59
     */
    public final int s;

    /**
     * May be null, meaning no zone. In that case format() writes no offset.
     */
    public final TimeZone tz;

    public Time(int h, int m, int s, TimeZone tz)
    {
        this.h = h;
        this.m = m;
        this.s = s;
        this.tz = tz;
    }

    public Time(int h, int m)
    {
        this(h, m, 0, null);
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Both must change together.
     */
    private Time(Parcel in)
    {
        h = in.readInt();
        m = in.readInt();
        s = in.readInt();
        tz = (TimeZone) in.readSerializable();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(h);
        out.writeInt(m);
        out.writeInt(s);
        out.writeSerializable(tz);
    }

    public Calendar asCalendar()
    {
        Calendar cal = Calendar.getInstance(tz);
        cal.set(Calendar.HOUR_OF_DAY, h);
        cal.set(Calendar.MINUTE, m);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public String asString(boolean forceIncludeSeconds, boolean includeTimeZone)
    {
        return format(h, m, s, forceIncludeSeconds, includeTimeZone ? tz : null);
    }

    @Override
    public Time clone()
    {
        return new Time(h, m, s, tz);
    }

    /**
     * TODO: currently supports same timezone ONLY
     */
    @Override
    public int compareTo(Time another)
    {
        // Compares hour, then minute, then second, and ignores tz. Example: 09:30:00 vs 09:15:45
        // gives 30 - 15 = 15.
        if (another.h != h)
        {
            return h - another.h;
        }
        if (another.m != m)
        {
            return m - another.m;
        }

        return s - another.s;
    }

    /**
     * Returns a new Time instance with the number of minutes rounded down to the nearest multiple of {@code nearestM10}
     *
     * @param nearestM10 the minimum denomination of minutes desired. e.g. if set to 1, will floor minute to nearest minute,
     *                   if set to 5, will floor to nearest 5-minute, ascending from 0. must be within 1-30
     *
     * @return this Time instance, if nearestM10 was outside 1-30, otherwise a new Time instance
     *         which rounded the minutes down to the floor
     */
    public Time floorToNearestMinute(int nearestM10)
    {
        if (nearestM10 < 1 || nearestM10 > 30)
        {
            return this;
        }

        // Steps up in multiples of nearestM10 while they stay ≤ m. Example: m = 47, nearestM10 =
        // 15 gives 45.
        int actualMinutes = 0;
        while (actualMinutes < m && actualMinutes < 60)
        {
            if (actualMinutes + nearestM10 <= m)
            {
                actualMinutes += nearestM10;
            }
            else
            {
                break;
            }
        }

        // Seconds are always dropped in the result.
        if (actualMinutes == 60)
        {
            if (h == 23)
            {
                return new Time(0, 0, 0, tz);
            }
            else
            {
                return new Time(h + 1, 0, 0, tz);
            }
        }
        else
        {
            return new Time(h, actualMinutes, 0, tz);
        }
    }

    public boolean isMidnight()
    {
        return h == 0 && m == 0 && s == 0;
    }

    /**
     * @param nearestM10 the nearest minutes{@code > 0} that this time should round to.e.g. if set to {@code 1}, then the minute(if rounded up) will
     *                   be the integral minutes. If set to {@code 5}, the minutes will be a multiple of {@code 5} (0,5,10...)
     *
     * @return this Time instance, if '{@code nearestM10}' was outside 1-30, otherwise a
     *         *NEW* Time instance with the minutes rounded
     */
    public Time roundToNearestMinute(int nearestM10)
    {
        if (nearestM10 < 1 || nearestM10 > 30)
        {
            return this;
        }

        final double minuteOffsetQuarter = m % nearestM10;
        final double degreeOfNearestM = nearestM10;
        // This reduces to m / n plus round(offset / n), rounding half up. Example: m = 52, n = 5
        // gives 10 + round(0.4) = 10, so :50. With m = 15, n = 10 it gives 1 + round(0.5) = 2, so
        // :20.
        int minutes = m / nearestM10 + (int) Math.round((minuteOffsetQuarter * (10d / degreeOfNearestM)) / 10d);
        int actualMinutes = minutes * nearestM10;

        // Example: 23:58 with n = 5 rounds to 60, which becomes 00:00. The day does not advance.
        if (actualMinutes == 60)
        {
            if (h == 23)
            {
                return new Time(0, 0, 0, tz);
            }
            else
            {
                return new Time(h + 1, 0, 0, tz);
            }
        }
        else
        {
            return new Time(h, actualMinutes, 0, tz);
        }
    }

    public Date setAsTimePortionOfDate(Date date)
    {
        if (date == null)
        {
            return null;
        }

        // The date's day start is taken in Joda's default zone. This Time's own tz is not
        // consulted.
        return new DateTime(date)
                .withTimeAtStartOfDay()
                .withDurationAdded(toDurationSinceMidnight(), 1) // scalar=1, i.e. actually add
                .toDate();
    }

    public int toMinutes()
    {
        // Seconds are ignored. Example: 13:45:30 gives 825.
        return h * 60 + m;
    }

    public Duration toDurationSinceMidnight()
    {
        return Duration.standardHours(h)
                .withDurationAdded(Duration.standardMinutes(m), 1) // scalar=1, i.e. actually add
                .withDurationAdded(Duration.standardSeconds(s), 1);
    }

    @Override
    public String toString()
    {
        return asString(true, true);
    }

    /**
     * Return an equivalent Time value but with the &quot;Time Zone&quot; property explicitly nulled
     *
     * @return this Time object if its time zone is already null, otherwise a new Time object.
     */
    public Time withoutTimeZone()
    {
        if (tz == null)
        {
            return this;
        }
        else
        {
            return new Time(h, m, s, null);
        }
    }

    public static Time forDate(Date date)
    {
        return forDate(date, null);
    }

    public static Time forDate(Date date, TimeZone tz)
    {
        // A null zone becomes the device default. The result carries that zone, not null.
        tz = Utils.defaultValue(tz, TimeZone.getDefault());

        Calendar cal = Calendar.getInstance(tz);
        cal.setTime(date);
        return new Time(
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND),
                tz
        );
    }

    public static String format(int h, int m, int s, boolean forceIncludeSeconds)
    {
        return format(h, m, s, forceIncludeSeconds, null);
    }

    public static String format(int h, int m, int s, boolean forceIncludeSeconds, TimeZone tz)
    {
        StringBuilder time = new StringBuilder();
        if (h < 10)
        {
            time.append("0");
        }
        time.append(h).append(":");
        if (m < 10)
        {
            time.append("0");
        }
        time.append(m);

        // only append seconds if non-zero unless forceIncludeSeconds is true
        if (s > 0 || forceIncludeSeconds)
        {
            time.append(":");
            if (s < 10)
            {
                time.append("0");
            }
            time.append(s);
        }

        // append timezone offset
        if (tz != null)
        {
            // Raw offset only, so daylight saving is not included. Example: -330 minutes gives 5
            // hours and 30 minutes (Java truncates toward zero), written "-05:30".
            int tzOffsetMinutes = tz.getRawOffset() / 60000;
            int offsetHours = Math.abs(tzOffsetMinutes / 60);
            int offsetMinutes = Math.abs(tzOffsetMinutes % 60);
            if (tzOffsetMinutes < 0)
            {
                time.append("-");
            }
            else
            {
                time.append("+");
            }

            if (offsetHours < 10)
            {
                time.append("0");
            }
            time.append(offsetHours).append(":");

            if (offsetMinutes < 10)
            {
                time.append("0");
            }
            time.append(offsetMinutes);
        }

        return time.toString();
    }

    public static Time parse(String str)
    {
        if (str == null)
        {
            return null;
        }

        Matcher match = timePattern.matcher(str);
        if (match.find())
        {
            int h = Integer.parseInt(match.group(1));
            int m = Integer.parseInt(match.group(2));
            int s = Integer.parseInt(match.group(3));

            TimeZone tz;
            // "Z" maps to GMT. Otherwise the sign and digits form a custom ID such as "GMT+02:00"
            // or "GMT+0200".
            if ("Z".equals(match.group(4)))
            {
                tz = TimeZone.getTimeZone("GMT");
            }
            else
            {
                tz = TimeZone.getTimeZone("GMT" + match.group(4));
            }

            return new Time(h, m, s, tz);
        }

        return null;
    }

    public static final Parcelable.Creator<Time> CREATOR = new Creator<Time>()
    {
        @Override
        public Time createFromParcel(Parcel in)
        {
            return new Time(in);
        }

        @Override
        public Time[] newArray(int size)
        {
            return new Time[size];
        }
    };
}
