/*
 * Holds an hour-and-minute span within one day, validated so opening never comes after closing and
 * a closing of 00:00 becomes 24:00. Comparisons pack each time as the hour shifted left 8 bits
 * plus the minute, which orders like clock time because minutes stay below 256. forDateAndDuration
 * builds ranges from a start date plus a duration, splitting spans that cross midnight into two.
 * contains and overlapsWith test times and other ranges against this span, and instances travel
 * through Parcel, Java serialization and an HH:mm-HH:mm string form.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a time range, e.g. 12:00-14:00
 */
@SuppressWarnings("UnusedDeclaration")
public class TimeRange implements Comparable<TimeRange>, Cloneable, Parcelable, Serializable
{
    /**
     * Accepts exactly two-digit HH:mm-HH:mm with nothing before or after, since the constructor
     * uses matches(); toString emits the same shape.
     */
    private static final Pattern PATTERN = Pattern.compile("(\\d{2}):(\\d{2})-(\\d{2}):(\\d{2})");

    /**
     * Note: if after validation, {@code closingHour == 0 && closingMinute == 0}, it will be internally changed to '24'. external source *might* rely on equality
     */
    public final int openingHour, openingMinute, closingHour, closingMinute;

    /**
     * Reads the four ints in the order writeToParcel writes them; no validation is repeated.
     */
    private TimeRange(Parcel in)
    {
        openingHour = in.readInt();
        openingMinute = in.readInt();
        closingHour = in.readInt();
        closingMinute = in.readInt();
    }

    /**
     * @param openingHour0_23 hour range 0-23
     * @param openingMinute   minute range 0-59
     * @param closingHour0_24 hour range 0-24, e.g. given a value {@code 24}, expect a real value {@code closingMinute} == {@code 0}, this is a special value used for events that end
     *                        at midnight
     * @param closingMinute   must be {@code 0} when {@code closingHour} == {@code 24}
     *
     * @see #openingHour
     */
    public TimeRange(int openingHour0_23, int openingMinute, int closingHour0_24, int closingMinute)
    {
        // Each check throws IllegalArgumentException at the first bad field; the 24-with-minutes
        // check runs before the over-24 check, so 24:30 reports the minute rule rather than the
        // hour bound.
        if (openingHour0_23 < 0)
        {
            throw new IllegalArgumentException("openingHour must be 0 or greater");
        }
        else if (openingHour0_23 > 23)
        {
            throw new IllegalArgumentException("openingHour must be 23 or smaller");
        }

        if (openingMinute < 0)
        {
            throw new IllegalArgumentException("openingMinute must be 0 or greater");
        }
        else if (openingMinute > 59)
        {
            throw new IllegalArgumentException("openingMinute must be 59 or smaller");
        }

        if (closingHour0_24 < 0)
        {
            throw new IllegalArgumentException("closingHour must be 0 or greater");
        }
        else if (closingHour0_24 == 24 && closingMinute != 0)
        {
            throw new IllegalArgumentException("closingHour can only be 24 when closingMinute is 0");
        }
        else if (closingHour0_24 > 24)
        {
            throw new IllegalArgumentException("closingHour must be 24 or smaller");
        }

        if (closingMinute < 0)
        {
            throw new IllegalArgumentException("closingMinute must be 0 or greater");
        }
        else if (closingMinute > 59)
        {
            throw new IllegalArgumentException("closingMinute must be 59 or smaller");
        }

        /////////////////////////////////////////////////////////////////////////////////////////////

        // a closing time of 00:00 means midnight at the end of the day
        if (closingHour0_24 == 0 && closingMinute == 0)
        {
            // Makes a range like 22:00-00:00 valid: a closing of 24:00 packs to 6144, above any
            // opening, the largest being 23:59 = 5947.
            closingHour0_24 = 24;
        }

        // hour shifted left by 8 bits plus minute gives a value that orders like the time of day
        if ((openingHour0_23 << 8) + openingMinute > (closingHour0_24 << 8) + closingMinute)
        {
            // Equal opening and closing pass, so a zero-length range such as 10:00-10:00 is
            // allowed.
            throw new IllegalArgumentException("opening time must not be greater than closing time ");
        }
        /////////////////////////////////////////////////////////////////////////////////////////////

        this.openingHour = openingHour0_23;
        this.openingMinute = openingMinute;
        this.closingHour = closingHour0_24;
        this.closingMinute = closingMinute;
    }

    public TimeRange(Time openingTime, Time closingTime)
    {
        // Seconds of both times are dropped and their time zones are ignored.
        this(openingTime.h, openingTime.m, closingTime.h, closingTime.m);
    }

    /**
     * Stores the parsed fields directly without the checks of the int constructor, so 00:00 as a
     * closing time stays 0 here and getRangeMins handles that case.
     */
    public TimeRange(String timeRangeHHMM)
    {
        Matcher match = PATTERN.matcher(timeRangeHHMM);
        if (match.matches())
        {
            openingHour = Integer.parseInt(match.group(1));
            openingMinute = Integer.parseInt(match.group(2));

            closingHour = Integer.parseInt(match.group(3));
            closingMinute = Integer.parseInt(match.group(4));
        }
        else
        {
            throw new IllegalArgumentException("time range string cannot be parsed");
        }
    }

    public static TimeRange[] forDateAndDuration(Date date, ValueWithUnit duration)
    {
        return forDateAndDuration(date, null, duration);
    }

    public static TimeRange[] forDateAndDuration(Date date, TimeZone timeZone, ValueWithUnit duration)
    {
        if (date == null || duration == null)
        {
            return null;
        }

        // Reads hour and minute in the given zone, with TimeZone.getDefault() supplied to
        // Utils.defaultValue for a null zone.
        Calendar cal = Calendar.getInstance(Utils.defaultValue(timeZone, TimeZone.getDefault()));
        cal.setTime(date);
        int openingHour = cal.get(Calendar.HOUR_OF_DAY); // HOUR == hour 0-11, HOUR_OF_DAY == hour 0-23
        int openingMinute = cal.get(Calendar.MINUTE);

        Utils.addDurationTo(duration, cal); // mutates calendar object

        int closingHour = cal.get(Calendar.HOUR_OF_DAY); // HOUR == hour 0-11, HOUR_OF_DAY == hour 0-23
        int closingMinute = cal.get(Calendar.MINUTE);

        // A closing reading earlier than the opening means the end fell on a later day. For
        // example, 22:30 plus 3 hours reads 01:30, packed 5662 > 286, so it becomes 22:30-24:00
        // and 00:00-01:30.
        if ((openingHour << 8) + openingMinute > (closingHour << 8) + closingMinute)
        {
            if (closingHour == 0 && closingMinute == 0) // if event goes exactly up to midnight
            {
                // Passing 0,0 lets the constructor turn the end into 24:00, giving a single range.
                return new TimeRange[]{new TimeRange(openingHour, openingMinute, 0, 0)};

            }
            else // if it starts and overlaps midnight
            {
                // event finishes on the next day, so split it into 2 slices
                final TimeRange[] trio = {
                        /* on-day */new TimeRange(openingHour, openingMinute, 0, 0),
                        /* off-day (i.e. next day) */new TimeRange(0, 0, closingHour, closingMinute)
                };

                return trio;
            }
        }
        else
        {
            // Also taken when the end equals the start, e.g. a zero duration, giving one
            // zero-length range.
            return new TimeRange[]{new TimeRange(openingHour, openingMinute, closingHour, closingMinute)};
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(openingHour);
        out.writeInt(openingMinute);
        out.writeInt(closingHour);
        out.writeInt(closingMinute);
    }

    public static final Parcelable.Creator<TimeRange> CREATOR = new Parcelable.Creator<TimeRange>()
    {
        public TimeRange createFromParcel(Parcel in)
        {
            return new TimeRange(in);
        }

        public TimeRange[] newArray(int size)
        {
            return new TimeRange[size];
        }
    };

    /**
     * A shallow copy is enough since all fields are final ints.
     */
    @Override
    protected TimeRange clone() throws CloneNotSupportedException
    {
        return (TimeRange) super.clone();
    }

    /**
     * Sorts ascending, dictionary(hour ascending, minute ascending)
     */
    @Override
    public int compareTo(TimeRange another)
    {
        // Orders by opening time only, so ranges with the same start but different ends compare as
        // equal (0).
        int lhs = (openingHour << 8) + openingMinute;
        int rhs = (another.openingHour << 8) + another.openingMinute;

        return lhs - rhs;
    }

    public boolean contains(Date time, boolean openEnded)
    {
        return contains(time, null, openEnded);
    }

    /**
     * Only the hour and minute of the date in the given zone are tested; seconds are dropped, so
     * 10:00:59 counts as 10:00.
     */
    public boolean contains(Date time, TimeZone tz, boolean openEnded)
    {
        Calendar cal = Calendar.getInstance(Utils.defaultValue(tz, TimeZone.getDefault()));
        cal.setTime(time);
        return contains(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), openEnded);
    }

    public boolean contains(TimeRange inner)
    {
        // The inner start must lie at or after this start and before this end, and its end at or
        // before this end. For example, 09:00-12:00 contains 11:00-12:00 but not 12:00-12:00.
        return contains(inner.openingHour, inner.openingMinute, true) && contains(inner.closingHour, inner.closingMinute, false);
    }

    /**
     * Ignores the resolution of days; only matches by hour and minute
     */
    public boolean contains(int hour, int minute, boolean openEnded)
    {
        // ignore timezones

        int im = (hour << 8) + minute;
        // The start is always inclusive; openEnded decides whether the closing minute itself
        // counts, e.g. in 09:00-12:00, 12:00 matches only when openEnded is false.
        int lhs = (openingHour << 8) + openingMinute;
        if (im < lhs)
        {
            return false;
        }

        int rhs = (closingHour << 8) + closingMinute;
        return openEnded ? im < rhs : im <= rhs;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        TimeRange timeRange = (TimeRange) o;

        if (openingHour != timeRange.openingHour)
        {
            return false;
        }
        if (openingMinute != timeRange.openingMinute)
        {
            return false;
        }
        if (closingHour != timeRange.closingHour)
        {
            return false;
        }
        if (closingMinute != timeRange.closingMinute)
        {
            return false;
        }

        return true;
    }

    public Time getClosingTime(TimeZone tz)
    {
        return new Time(closingHour, closingMinute, 0, tz);
    }

    public Time getOpeningTime(TimeZone tz)
    {
        return new Time(openingHour, openingMinute, 0, tz);
    }

    public ValueWithUnit getRangeMins()
    {
        // a closing hour of 0 counts as midnight at the end of the day
        final int closingHour24 = closingHour == 0 ? 24 : closingHour;
        // For example, 22:00-24:00 gives 1440 - 1320 = 120 minutes; a stored closing hour of 0 is
        // read as 24 the same way.
        return new ValueWithUnit(BigDecimal.valueOf(closingHour24 * 60 + closingMinute - (openingHour * 60 + openingMinute)), UnitCode.MIN);
    }

    @Override
    public int hashCode()
    {
        // Uses the same four fields as equals, so equal ranges hash alike.
        int result = openingHour;
        result = 31 * result + openingMinute;
        result = 31 * result + closingHour;
        result = 31 * result + closingMinute;
        return result;
    }

    public boolean overlapsWith(TimeRange otherRange)
    {
        if (otherRange == null)
        {
            return false;
        }
        else if (otherRange.compareTo(this) < 0)
        {
            // Swaps roles so that the receiver always has the earlier or equal opening before the
            // containment tests run.
            return otherRange.overlapsWith(this);
        }

        // The other range overlaps if it starts inside this one with the end exclusive, so
        // 09:00-10:00 and 10:00-11:00 do not overlap through the start test.
        if (contains(otherRange.openingHour, otherRange.openingMinute, true) ||
                !(otherRange.closingHour == openingHour && otherRange.closingMinute == closingMinute) && // equality to watch out for
                        contains(otherRange.closingHour, otherRange.closingMinute, true))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public String toString()
    {
        // Pads each field to two digits, giving the form PATTERN parses, e.g. 09:05-24:00.
        StringBuilder sb = new StringBuilder();

        sb.append(openingHour < 10 ? "0" : "").append(openingHour).append(":");
        sb.append(openingMinute < 10 ? "0" : "").append(openingMinute).append("-");
        sb.append(closingHour < 10 ? "0" : "").append(closingHour).append(":");
        sb.append(closingMinute < 10 ? "0" : "").append(closingMinute);

        return sb.toString();
    }
}
