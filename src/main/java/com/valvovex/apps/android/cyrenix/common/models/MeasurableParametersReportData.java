/*
 * Holds report data as a list of labelled series, each a sequence of dates paired with measured
 * values. addSeries appends a label and an empty Series together, so label i always belongs to
 * series i, and the caller then fills that Series through addValue. Both levels are Parcelable. A
 * series packs its dates into one delimited string of epoch milliseconds and writes its values as
 * a typed list.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters.DefaultValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeasurableParametersReportData implements Parcelable {
    /**
     * dates and values are parallel lists: index i of each belongs to the same point, and addValue
     * keeps this by appending to both.
     */
    public static class Series implements Parcelable {
        private List<Date> dates = new ArrayList<>();
        private List<DefaultValue> values = new ArrayList<>();

        /**
         * Only addSeries and the Parcel path create series, which keeps labels and series in step.
         */
        private Series() {
        }

        /**
         * Decodes the "|"-joined millisecond string written by writeToParcel, so "1000|2000"
         * yields two Dates. A blank string leaves dates as the initial empty list, and a
         * non-numeric piece makes Long.parseLong throw NumberFormatException.
         */
        private Series(final Parcel src) {
            final String dateStr = src.readString();
            if (!Utils.isBlank(dateStr)) {
                final String[] dateNumbersStr = Utils.split(dateStr, "|");
                dates = new ArrayList<>(dateNumbersStr.length);
                for (final String nStr : dateNumbersStr) {
                    final long millis = Long.parseLong(nStr);
                    dates.add(new Date(millis));
                }
            }

            values = src.createTypedArrayList(DefaultValue.CREATOR);
        }

        public void addValue(final Date date, final DefaultValue value) {
            dates.add(date);
            values.add(value);
        }

        public int getCount() {
            return dates.size();
        }

        /**
         * Returns null for an out-of-range index instead of throwing; with 3 points, index 3 gives
         * null.
         */
        public Date getDate(final int index) {
            if (index < 0 || index > dates.size() - 1) {
                return null;
            }
            return dates.get(index);
        }

        public DefaultValue getValue(final int index) {
            if (index < 0 || index > values.size() - 1) {
                return null;
            }
            return values.get(index);
        }

        /**
         * A series is empty when it has no points or when every value reports isEmpty. The loop
         * runs over dates.size() and indexes values, so it relies on the two lists having equal
         * length.
         */
        public boolean isEmpty() {
            if (dates.isEmpty()) {
                return true;
            }

            for (int i = 0; i < dates.size(); i++) {
                if (values.get(i).isEmpty() == false) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dates.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                final Date date = dates.get(i);
                final DefaultValue value = values.get(i);
                final String valueStr = value.getValue() != null ? value.getValue().toString() : null;
                sb.append("[").append(i).append("] ")
                        .append(date.toString()).append(": ").append(valueStr);
            }
            return sb.toString();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Joins the getTime() values with "|" and no trailing separator: two dates at 1000 and
            // 2000 ms become "1000|2000", and no dates becomes an empty string.
            final StringBuilder datesStr = new StringBuilder();
            for (final Date date : dates) {
                if (datesStr.length() > 0) {
                    datesStr.append("|");
                }
                datesStr.append(date.getTime());
            }
            dest.writeString(datesStr.toString());

            dest.writeTypedList(values);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Series> CREATOR = new Creator<Series>() {
            @Override
            public Series createFromParcel(final Parcel src) {
                return new Series(src);
            }

            @Override
            public Series[] newArray(final int size) {
                return new Series[size];
            }
        };
    }

    private List<String> seriesLabels = new ArrayList<>();
    private List<Series> seriesData = new ArrayList<>();

    public MeasurableParametersReportData() {
    }

    private MeasurableParametersReportData(final Parcel src) {
        seriesLabels = src.createStringArrayList();
        seriesData = src.createTypedArrayList(Series.CREATOR);
    }

    /**
     * Returns the new series so the caller can add its points.
     */
    public Series addSeries(final String label) {
        seriesLabels.add(label);
        final Series series = new Series();
        seriesData.add(series);
        return series;
    }

    /**
     * Unlike Series.getDate, an out-of-range index here throws from List.get.
     */
    public Series getSeries(final int index) {
        return seriesData.get(index);
    }

    public int getSeriesCount() {
        return seriesLabels.size();
    }

    public String getSeriesLabel(final int index) {
        return seriesLabels.get(index);
    }

    /**
     * Returns true at once when there is no series or the first series has no points, without
     * checking the others. Otherwise it is true only when every series is empty. For example, a
     * first series with two empty values plus a second series with one real value gives false.
     */
    public boolean isEmpty() {
        if (seriesData.size() == 0 || seriesData.get(0).getCount() == 0) {
            return true;
        }

        for (final Series series : seriesData) {
            if (series.isEmpty() == false) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < seriesData.size(); i++) {
            final String label = seriesLabels.get(i);
            final Series series = seriesData.get(i);
            sb.append(label).append(": ").append(series.toString()).append("\n");
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Labels are written before series, and the Parcel constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeStringList(seriesLabels);
        dest.writeTypedList(seriesData);
    }

    public static final Creator<MeasurableParametersReportData> CREATOR = new Creator<MeasurableParametersReportData>() {
        @Override
        public MeasurableParametersReportData createFromParcel(final Parcel in) {
            return new MeasurableParametersReportData(in);
        }

        @Override
        public MeasurableParametersReportData[] newArray(final int size) {
            return new MeasurableParametersReportData[size];
        }
    };
}
