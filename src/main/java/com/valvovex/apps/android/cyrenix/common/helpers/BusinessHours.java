/*
 * Represents a weekly schedule of opening hours, with an optional time zone. A schedule can be
 * parsed from a string such as "Mo,Tu 09:00-12:00,13:00-17:00;Sa 10:00-14:00 +02:00" or assembled
 * through Builder. Builder keeps a per-day map of non-overlapping ranges and then groups days that
 * have identical range lists into TimeRangesAndDays entries, sorted by their earliest day. Queries
 * such as isOpenOn, isOpenDuring and getInverseTimeRangesAndDays gather a day's ranges from every
 * group that lists that day. convertToTimeZone shifts ranges across midnight into neighbouring
 * days and then rebuilds the schedule through Builder.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the schedule's zone and its list of day groups in earliest-day order, and iteration walks
 * that list. A null zone means none was given, and queries then use the device default.
 */
public class BusinessHours implements Parcelable, Cloneable, Iterable<BusinessHours.TimeRangesAndDays> {

    /**
     * A single group in which every listed day shares the same list of time ranges, written as
     * text like "Mo,We 08:00-12:00,14:00-18:00".
     */
    public static class TimeRangesAndDays implements Comparable<TimeRangesAndDays>, Parcelable {

        /**
         * Group 1 captures the comma-separated days and group 4 the comma-separated ranges. Groups
         * 2, 3 and 5 are inner repetitions and are not read.
         */
        private static final Pattern PATTERN = Pattern.compile("((,?(Mo|Tu|We|Th|Fr|Sa|Su))+) ((,?\\d{2}:\\d{2}-\\d{2}:\\d{2})+)");

        public static class Builder {

            /**
             * Days are deduplicated as they are added, but ranges are not, and neither list is
             * checked for overlaps here.
             */
            private List<TimeRange> timeRanges = new ArrayList<TimeRange>();
            private List<DayOfWeek> daysOfWeek = new ArrayList<DayOfWeek>();

            public Builder() {
            }

            /**
             * Used by toBuilder with fresh copies, so that adding to the builder cannot reach the
             * original group's lists.
             */
            private Builder(List<TimeRange> timeRanges, List<DayOfWeek> daysOfWeek) {
                this.timeRanges = timeRanges;
                this.daysOfWeek = daysOfWeek;
            }

            public Builder addDayOfWeek(DayOfWeek dayOfWeek) {
                if (!daysOfWeek.contains(dayOfWeek)) {
                    daysOfWeek.add(dayOfWeek);
                }
                return this;
            }

            public Builder addDaysOfWeek(DayOfWeek... daysOfWeek) {
                for (DayOfWeek dayOfWeek : daysOfWeek) {
                    addDayOfWeek(dayOfWeek);
                }
                return this;
            }

            public Builder addTimeRange(TimeRange timeRange) {
                timeRanges.add(timeRange);
                return this;
            }

            public Builder addTimeRanges(TimeRange... timeRanges) {
                for (TimeRange timeRange : timeRanges) {
                    addTimeRange(timeRange);
                }
                return this;
            }

            /**
             * Rejects a group with no days or no ranges, then sorts both lists in place so that
             * groups built from the same content compare equal.
             */
            public TimeRangesAndDays build() {
                if (timeRanges.isEmpty()) {
                    throw new IllegalStateException("at least one time range is required");
                }
                if (daysOfWeek.isEmpty()) {
                    throw new IllegalStateException("at least one day of the week is required");
                }

                Collections.sort(timeRanges);
                Collections.sort(daysOfWeek);

                return new TimeRangesAndDays(timeRanges, daysOfWeek);
            }
        }

        public static final Creator<TimeRangesAndDays> CREATOR = new Creator<TimeRangesAndDays>() {
            public TimeRangesAndDays createFromParcel(Parcel parcel) {
                return new TimeRangesAndDays(parcel);
            }

            public TimeRangesAndDays[] newArray(int size) {
                return new TimeRangesAndDays[size];
            }
        };

        public final List<TimeRange> timeRanges;
        public final List<DayOfWeek> daysOfWeek;

        /**
         * Wraps the caller's lists in read-only views without copying or sorting them, so the
         * caller must not change them afterwards and must supply them already in order if equals
         * is to match parsed groups.
         */
        public TimeRangesAndDays(List<TimeRange> timeRanges, List<DayOfWeek> daysOfWeek) {
            this.timeRanges = Collections.unmodifiableList(timeRanges);
            this.daysOfWeek = Collections.unmodifiableList(daysOfWeek);
        }

        /**
         * Parses a single group such as "Fr,Mo 13:00-17:00,09:00-12:00", which ends up with days
         * Mo,Fr and ranges 09:00-12:00,13:00-17:00 after sorting. A repeated day, as in "Mo,Mo",
         * throws IllegalArgumentException. A string that does not match PATTERN throws before any
         * list is built.
         */
        public TimeRangesAndDays(String str) {
            Matcher m = PATTERN.matcher(str);
            if (!m.matches()) {
                throw new IllegalArgumentException("time ranges and days string cannot be parsed");
            }
            List<DayOfWeek> daysOfWeek = new ArrayList<DayOfWeek>();
            for (String dayOfWeekStr : m.group(1).split(",")) {
                DayAbbreviation dayAbbr = DayAbbreviation.valueOf(dayOfWeekStr.trim());
                if (daysOfWeek.contains(dayAbbr.dayOfWeek)) {
                    throw new IllegalArgumentException("day " + dayAbbr + " appears more than once");
                } else {
                    daysOfWeek.add(dayAbbr.dayOfWeek);
                }
            }

            List<TimeRange> timeRanges = new ArrayList<TimeRange>();
            for (String tr : m.group(4).split(",")) {
                timeRanges.add(new TimeRange(tr.trim()));
            }

            Collections.sort(timeRanges);
            Collections.sort(daysOfWeek);

            this.timeRanges = Collections.unmodifiableList(timeRanges);
            this.daysOfWeek = Collections.unmodifiableList(daysOfWeek);
        }

        /**
         * Reads the ranges and then the days, which must stay the same order that writeToParcel
         * writes them.
         */
        private TimeRangesAndDays(Parcel p) {
            this.timeRanges = p.createTypedArrayList(TimeRange.CREATOR);
            this.daysOfWeek = Utils.readParcelListOfEnum(p, DayOfWeek.class);
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeTypedList(timeRanges);
            Utils.writeParcelListOfEnum(daysOfWeek, parcel);
        }

        /**
         * Ranks groups only by their earliest day, using DayAbbreviation ordinals with Monday as
         * 0. For example, {We,Fr} against {Tu} gives 2 - 1 = 1, so the Tuesday group sorts first.
         * An empty day list counts as 7, and two groups that share an earliest day compare as 0
         * even when their contents differ.
         */
        public int compareTo(TimeRangesAndDays another) {
            int thisUpperDay = 7;
            int anotherUpperDay = 7;

            for (DayOfWeek d : this.daysOfWeek) {
                thisUpperDay = Math.min(thisUpperDay, DayAbbreviation.forDayOfWeek(d).ordinal());
            }

            for (DayOfWeek d : another.daysOfWeek) {
                anotherUpperDay = Math.min(anotherUpperDay, DayAbbreviation.forDayOfWeek(d).ordinal());
            }

            return thisUpperDay - anotherUpperDay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            TimeRangesAndDays that = (TimeRangesAndDays) o;

            // The list comparisons depend on order, which is why every builder and parser sorts
            // both lists before wrapping them.
            if (!timeRanges.equals(that.timeRanges)) {
                return false;
            }
            return daysOfWeek.equals(that.daysOfWeek);
        }

        @Override
        public int hashCode() {
            int result = timeRanges.hashCode();
            result = 31 * result + daysOfWeek.hashCode();
            return result;
        }

        /**
         * Returns a builder over mutable copies of this group's lists.
         */
        public Builder toBuilder() {
            return new Builder(new ArrayList<TimeRange>(timeRanges), new ArrayList<DayOfWeek>(daysOfWeek));
        }

        @Override
        public String toString() {
            // Lays out the abbreviations, a space and then the ranges, with each list joined by
            // commas, which is the layout PATTERN reads back.
            return Utils.join(DayAbbreviation.forDaysOfWeek(daysOfWeek), ",") +
                    " " +
                    Utils.join(timeRanges, ",");
        }
    }

    /**
     * The declaration order Mo to Su fixes the ordinals 0 to 6 that compareTo uses for
     * Monday-first ordering, so reordering these constants changes how groups sort.
     */
    private static enum DayAbbreviation {

        Mo(DayOfWeek.Monday),
        Tu(DayOfWeek.Tuesday),
        We(DayOfWeek.Wednesday),
        Th(DayOfWeek.Thursday),
        Fr(DayOfWeek.Friday),
        Sa(DayOfWeek.Saturday),
        Su(DayOfWeek.Sunday);

        /**
         * Reverse lookup from a day to its abbreviation, filled once from values() when the enum
         * class initialises.
         */
        static final Map<DayOfWeek, DayAbbreviation> dayOfWeekToAbbreviatonMap;

        static {
            Map<DayOfWeek, DayAbbreviation> map = new HashMap<DayOfWeek, DayAbbreviation>();
            for (DayAbbreviation dayAbbr : DayAbbreviation.values()) {
                map.put(dayAbbr.dayOfWeek, dayAbbr);
            }
            dayOfWeekToAbbreviatonMap = map;
        }

        static DayAbbreviation forDayOfWeek(DayOfWeek dayOfWeek) {
            return dayOfWeekToAbbreviatonMap.get(dayOfWeek);
        }

        /**
         * A null list passes through as null. Otherwise each day maps to its abbreviation at the
         * same position.
         */
        static List<DayAbbreviation> forDaysOfWeek(List<DayOfWeek> daysOfWeek) {
            if (daysOfWeek == null) {
                return null;
            }

            List<DayAbbreviation> res = new ArrayList<DayAbbreviation>(daysOfWeek.size());
            for (DayOfWeek day : daysOfWeek) {
                res.add(forDayOfWeek(day));
            }
            return res;
        }

        final DayOfWeek dayOfWeek;
        DayAbbreviation(DayOfWeek dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }
    }

    /**
     * Matches the whole schedule. Group 1 holds the semicolon-separated groups, and group 12 holds
     * the optional zone suffix, either "Z" or an offset such as "+02:00", without its leading
     * space.
     */
    private static final Pattern PATTERN = Pattern.compile("^((Mo|Tu|We|Th|Fr|Sa|Su)(,(Mo|Tu|We|Th|Fr|Sa|Su))* \\d{2}:\\d{2}-\\d{2}:\\d{2}(,\\d{2}:\\d{2}-\\d{2}:\\d{2})*(;(Mo|Tu|We|Th|Fr|Sa|Su)(,(Mo|Tu|We|Th|Fr|Sa|Su))* \\d{2}:\\d{2}-\\d{2}:\\d{2}(,\\d{2}:\\d{2}-\\d{2}:\\d{2})*)*)( (Z|([+-]\\d{2}:\\d{2})))?$");

    /**
     * Collects ranges per day and checks for overlap as each range arrives. The zone defaults to
     * the device default when none is passed.
     */
    public static class Builder {

        private TimeZone timeZone;
        private Map<DayOfWeek, List<TimeRange>> timeRangesByDayOfWeek;

        public Builder() {
            this(TimeZone.getDefault());
        }

        public Builder(TimeZone timeZone) {
            this.timeZone = timeZone;
            this.timeRangesByDayOfWeek = new HashMap<DayOfWeek, List<TimeRange>>();
        }

        /**
         * Expands each existing group back into per-day entries, so the rebuilt schedule goes
         * through the same overlap checks.
         */
        private Builder(TimeZone timeZone, List<TimeRangesAndDays> timeRangesAndDaysList) {
            this.timeZone = timeZone;
            this.timeRangesByDayOfWeek = new HashMap<DayOfWeek, List<TimeRange>>();

            for (TimeRangesAndDays timeRangesAndDays : timeRangesAndDaysList) {
                addTimeRangesAndDays(timeRangesAndDays);
            }
        }

        /**
         * A null day or range is ignored. A range that overlaps one already stored for that day
         * throws IllegalArgumentException before anything is added, which leaves the builder
         * unchanged. After each insert the day's list is re-sorted, so it stays ordered.
         */
        public Builder addTimeRange(TimeRange timeRange, DayOfWeek dayOfWeek) {
            if (dayOfWeek == null || timeRange == null) {
                return this;
            }

            List<TimeRange> timeRanges = timeRangesByDayOfWeek.get(dayOfWeek);
            if (timeRanges == null) {
                timeRanges = new ArrayList<TimeRange>();
                timeRangesByDayOfWeek.put(dayOfWeek, timeRanges);
                timeRanges.add(timeRange);
            } else {
                for (TimeRange existing : timeRanges) {
                    if (existing.overlapsWith(timeRange)) {
                        throw new IllegalArgumentException("time range " + timeRange + " overlaps with existing time range " + existing + " for day " + dayOfWeek);
                    }
                }
                timeRanges.add(timeRange);

                Collections.sort(timeRanges);
            }

            return this;
        }

        public Builder addTimeRange(TimeRange timeRange, DayOfWeek... daysOfWeek) {
            for (DayOfWeek dayOfWeek : daysOfWeek) {
                addTimeRange(timeRange, dayOfWeek);
            }
            return this;
        }

        public Builder addTimeRange(TimeRange timeRange, Iterable<? extends DayOfWeek> daysOfWeek) {
            for (DayOfWeek dayOfWeek : daysOfWeek) {
                addTimeRange(timeRange, dayOfWeek);
            }
            return this;
        }

        /**
         * Adds every range of the group to every day of the group, one pair at a time.
         */
        public Builder addTimeRangesAndDays(TimeRangesAndDays timeRangesAndDays) {
            for (DayOfWeek dayOfWeek : timeRangesAndDays.daysOfWeek) {
                for (TimeRange timeRange : timeRangesAndDays.timeRanges) {
                    addTimeRange(timeRange, dayOfWeek);
                }
            }
            return this;
        }

        public Builder setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public BusinessHours build() {
            // group the days that share identical time ranges
            Map<List<TimeRange>, List<DayOfWeek>> groups = new HashMap<List<TimeRange>, List<DayOfWeek>>();
            for (DayOfWeek day : timeRangesByDayOfWeek.keySet()) {
                List<TimeRange> timeRanges = timeRangesByDayOfWeek.get(day);

                if (timeRanges == null) {
                    continue;
                }

                MapUtils.putToMapOfArrayLists(groups, timeRanges, day);
            }

            List<TimeRangesAndDays> timeRangesAndDaysList = new ArrayList<TimeRangesAndDays>(groups.size());
            for (Map.Entry<List<TimeRange>, List<DayOfWeek>> groupItems : groups.entrySet()) {
                // HashMap iteration order is not defined, so each group's days are sorted here to
                // keep the output independent of map order.
                Collections.sort(groupItems.getValue());
                timeRangesAndDaysList.add(new TimeRangesAndDays(groupItems.getKey(), groupItems.getValue()));
            }

            // Ordering groups by earliest day makes schedules with the same hours produce equal
            // lists, which equals and toString rely on.
            Collections.sort(timeRangesAndDaysList);

            return new BusinessHours(timeZone, timeRangesAndDaysList);
        }
    }

    public static final Creator<BusinessHours> CREATOR = new Creator<BusinessHours>() {
        public BusinessHours createFromParcel(Parcel parcel) {
            return new BusinessHours(parcel);
        }

        public BusinessHours[] newArray(int size) {
            return new BusinessHours[size];
        }
    };

    /**
     * Null when the parsed string had no zone suffix.
     */
    private final TimeZone timeZone;
    private final List<TimeRangesAndDays> timeRangesAndDaysList;

    private BusinessHours(TimeZone timeZone, List<TimeRangesAndDays> timeRangesAndDaysList) {
        this.timeZone = timeZone;
        this.timeRangesAndDaysList = Collections.unmodifiableList(timeRangesAndDaysList);
    }

    /**
     * Unlike Builder, the string form is not checked for a day that appears in several groups or
     * for ranges that overlap across groups. The suffix is appended to "00:00:00" so that
     * Time.parse can yield its zone; for example, " +02:00" becomes "00:00:00+02:00". With no
     * suffix the zone stays null.
     */
    public BusinessHours(String businessHoursStr) {
        Matcher m = PATTERN.matcher(businessHoursStr);
        if (m.matches()) {
            List<TimeRangesAndDays> timeRangesAndDaysList = new ArrayList<TimeRangesAndDays>();
            for (String s : m.group(1).split(";")) {
                timeRangesAndDaysList.add(new TimeRangesAndDays(s));
            }
            Collections.sort(timeRangesAndDaysList);
            this.timeRangesAndDaysList = timeRangesAndDaysList;
            this.timeZone = m.group(12) != null ? Time.parse("00:00:00" + m.group(12)).tz : null;
        } else {
            throw new IllegalArgumentException("business hours string cannot be parsed");
        }
    }

    @Override
    public BusinessHours clone() {
        try {
            return (BusinessHours) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public static BusinessHours parse(String businessHoursStr) {
        return new BusinessHours(businessHoursStr);
    }

    /**
     * Reads the zone and then the groups, which must stay the same order that writeToParcel writes
     * them.
     */
    private BusinessHours(Parcel p) {
        this.timeZone = (TimeZone) p.readSerializable();
        this.timeRangesAndDaysList = p.createTypedArrayList(TimeRangesAndDays.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(timeZone);
        parcel.writeTypedList(timeRangesAndDaysList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BusinessHours that = (BusinessHours) o;

        if (!timeRangesAndDaysList.equals(that.timeRangesAndDaysList)) {
            return false;
        }
        // Zones must be equal, and a null zone equals only another null zone.
        return !(timeZone != null ? !timeZone.equals(that.timeZone) : that.timeZone != null);
    }

    @Override
    public int hashCode() {
        int result = timeRangesAndDaysList.hashCode();
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        return result;
    }

    @Override
    public Iterator<TimeRangesAndDays> iterator() {
        return timeRangesAndDaysList.iterator();
    }

    @Override
    public String toString() {
        // Joins the groups with ";", which mirrors how the string constructor splits group 1.
        String res = Utils.join(timeRangesAndDaysList, ";");

        if (timeZone != null) {
            // The "XXX" pattern prints the zone's offset at the current instant, as "Z" for zero
            // or as "+02:00" otherwise. For a zone with daylight saving, the printed offset can
            // therefore differ by season.
            SimpleDateFormat tzFormat = new SimpleDateFormat("XXX");
            tzFormat.setTimeZone(timeZone);
            res += (" " + tzFormat.format(new Date()));
        }

        return res;
    }

    /**
     * A schedule with no zone is simply labelled with the output zone, and its times are not
     * shifted. When the zones are equal or have the same raw offset, the method returns this
     * unchanged; raw offsets ignore daylight saving.
     */
    public BusinessHours convertToTimeZone(TimeZone outputTimeZone) {
        if (this.timeZone == null) {
            return toBuilder().setTimeZone(outputTimeZone).build();
        }

        if (this.timeZone.equals(outputTimeZone)) {
            return this;
        }

        if (this.timeZone.getRawOffset() == outputTimeZone.getRawOffset()) {
            return this;
        }

        // Shifted pieces go through the overlap check again, so pieces landing on a day where they
        // overlap another range throw IllegalArgumentException.
        Builder builder = new Builder();
        builder.setTimeZone(outputTimeZone);

        // True when the source offset is larger than the target offset, which means times move
        // earlier. For example, going from +02:00 to UTC gives 7200000 - 0 > 0.
        boolean sign = this.timeZone.getRawOffset() - outputTimeZone.getRawOffset() > 0;

        for (TimeRangesAndDays timeRangesAndDays : this) {
            for (TimeRange timeRange : timeRangesAndDays.timeRanges) {
                for (DayOfWeek day : timeRangesAndDays.daysOfWeek) {
                    // Builds an instant for the range's opening time on this weekday, with the
                    // source zone set on the calendar before the instant is read.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, timeRange.openingHour);
                    calendar.set(Calendar.MINUTE, timeRange.openingMinute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.set(Calendar.DAY_OF_WEEK, day.constantJDK);
                    calendar.setTimeZone(this.timeZone);

                    // The range's length in minutes is passed along with the start, so the
                    // converted range keeps the same duration in the output zone.
                    TimeRange[] tr = TimeRange.forDateAndDuration(calendar.getTime(), outputTimeZone, timeRange.getRangeMins());

                    // Two pieces mean the shifted range crosses midnight. When times move earlier the
                    // pieces go to the previous and same day, otherwise to the same and next day.
                    if (tr.length == 2) {
                        builder.addTimeRange(tr[0], sign ? day.getPrevious() : day);
                        builder.addTimeRange(tr[1], sign ? day : day.geNext());
                    } else if ((tr[0].openingHour > timeRange.openingHour) && sign) {
                        builder.addTimeRange(tr[0], day.getPrevious());
                    } else if ((tr[0].openingHour < timeRange.openingHour) && !sign) {
                        builder.addTimeRange(tr[0], day.geNext());
                    } else {
                        builder.addTimeRange(tr[0], day);
                    }
                }
            }
        }

        return builder.build();
    }

    /**
     * Returns the stored group list itself, in earliest-day order.
     */
    public List<TimeRangesAndDays> getAllTimeRangesAndDays() {
        return timeRangesAndDaysList;
    }

    /**
     * Produces the closed periods for each DayOfWeek value, one group per day. A day with no
     * ranges becomes 00:00-24:00. Otherwise the gaps before, between and after the ranges are
     * emitted; for example, 09:00-12:00,13:00-17:00 gives 00:00-09:00, 12:00-13:00 and
     * 17:00-24:00.
     */
    public List<TimeRangesAndDays> getInverseTimeRangesAndDays() {
        List<TimeRangesAndDays> res = new ArrayList<TimeRangesAndDays>();

        for (DayOfWeek day : DayOfWeek.values()) {
            List<TimeRange> timeRanges = getTimeRangesForDayOfWeek(day);
            if (timeRanges.isEmpty()) {
                res.add(new TimeRangesAndDays.Builder()
                        .addDayOfWeek(day)
                        .addTimeRange(new TimeRange(0, 0, 24, 0))
                        .build());
            } else {
                TimeRangesAndDays.Builder builder = new TimeRangesAndDays.Builder();
                builder.addDayOfWeek(day);

                // The day's ranges can come from several parsed groups, so they are sorted here
                // before the gaps are walked.
                Collections.sort(timeRanges);

                TimeRange prev = null;
                for (TimeRange tr : timeRanges) {
                    // A range that starts at 00:00 leaves no gap in front of it, so nothing is
                    // emitted for it.
                    if (tr.openingHour != 0 || tr.openingMinute != 0) {
                        if (prev == null) {
                            builder.addTimeRange(new TimeRange(0, 0, tr.openingHour, tr.openingMinute));
                        } else {
                            builder.addTimeRange(new TimeRange(prev.closingHour, prev.closingMinute, tr.openingHour, tr.openingMinute));
                        }
                    }
                    prev = tr;
                }

                // A last range that closes at hour 24 or hour 0 runs to the end of the day, so no
                // trailing gap is added.
                if (prev != null && prev.closingHour != 0 && prev.closingHour != 24) {
                    builder.addTimeRange(new TimeRange(prev.closingHour, prev.closingMinute, 24, 0));
                }

                res.add(builder.build());
            }
        }

        return res;
    }

    /**
     * A null day gives an empty list that cannot be modified. Otherwise a new list is built from
     * every group that lists the day, so callers may sort or change it.
     */
    public List<TimeRange> getTimeRangesForDayOfWeek(DayOfWeek dayOfWeek) {
        if (dayOfWeek == null) {
            return Collections.emptyList();
        }

        List<TimeRange> res = new ArrayList<TimeRange>();

        for (TimeRangesAndDays timeRangesAndDays : timeRangesAndDaysList) {
            if (timeRangesAndDays.daysOfWeek.contains(dayOfWeek)) {
                res.addAll(timeRangesAndDays.timeRanges);
            }
        }

        return res;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * The weekday comes from the date in the schedule's zone, or in the default zone when the
     * schedule has none. The requested span is split into ranges in that zone, and the method is
     * true only when a single business range wholly contains one of those pieces. Every piece is
     * checked against the ranges of the start date's weekday.
     */
    public boolean isOpenDuring(Date date, ValueWithUnit length) {
        if (date == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance(Utils.defaultValue(timeZone, TimeZone.getDefault()));
        calendar.setTime(date);

        DayOfWeek day = DayOfWeek.forJDKConstant(calendar.get(Calendar.DAY_OF_WEEK));
        List<TimeRange> dailyTimeRanges = getTimeRangesForDayOfWeek(day);

        TimeRange[] ranges = TimeRange.forDateAndDuration(date, Utils.defaultValue(timeZone, TimeZone.getDefault()), length);

        for (TimeRange dailyTimeRange : dailyTimeRanges) {
            for (TimeRange range : ranges) {
                if (dailyTimeRange.contains(range)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isOpenOn(Date date) {
        if (date == null) {
            return false;
        }

        // The date is read in the schedule's zone, or in the default zone when none is set, so the
        // weekday, hour and minute passed on are local to that zone.
        Calendar calendar = Calendar.getInstance(Utils.defaultValue(timeZone, TimeZone.getDefault()));
        calendar.setTime(date);

        return isOpenOn(DayOfWeek.forJDKConstant(calendar.get(Calendar.DAY_OF_WEEK)), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public boolean isOpenOn(DayOfWeek day, Time time) {
        return isOpenOn(day, time.h, time.m);
    }

    /**
     * True as soon as any range for the day contains the given hour and minute. The flag passed to
     * contains is always true.
     */
    public boolean isOpenOn(DayOfWeek day, int hour, int min) {
        for (TimeRange tr : getTimeRangesForDayOfWeek(day)) {
            if (tr.contains(hour, min, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes through the private Builder constructor, so the zone is kept even when it is null, and
     * the groups are re-merged by day when the builder is built.
     */
    public Builder toBuilder() {
        return new Builder(timeZone, timeRangesAndDaysList);
    }
}
