/*
 * Turns a JSON chart description into MPAndroidChart line charts whose data points come from
 * Velocity template expressions. forJson and forRawResource parse the text through the Gson
 * TypeAdapter into a chart type and a list of Configuration variants. They then call
 * resolveContextObjects, which swaps string-resource names for their text and loads reference
 * series from raw resources. Later, createChart takes the first variant whose condition renders
 * true in a Velocity context and runs its init script in a child context. The variant then builds
 * the view from its axes, data series, iterator expressions and reference series. Parsing has to
 * come first, because LineChartConfiguration.read checks the axes and pads the expression lists
 * that chart building indexes into.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.velocity.VelocityContext;

/**
 * Holds the parsed chart type and its variants in JSON order. The order matters because
 * createChart picks the first variant whose condition holds.
 */
public class ChartConfiguration {
    /**
     * The reflected ChartConfiguration type is both the key the custom adapter is registered under
     * and the target passed to fromJson, so Gson parses through TypeAdapter rather than by
     * reflection.
     */
    static final Type TYPE_CONFIGURATION = new TypeToken<ChartConfiguration>() {}.getType();
    /**
     * Shared parser with TypeAdapter registered; its write throws UnsupportedOperationException,
     * so this instance can read configurations but cannot serialize them.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(TYPE_CONFIGURATION, new TypeAdapter()).create();

    /**
     * Line-chart variant with three data sources: styled series from dataSeriesList, one combined
     * invisible series built from dataIterators and the axis datum expressions, and reference
     * series with fixed decimal points. read requires at least one of the first two.
     */
    public static class LineChartConfiguration extends Configuration {
        /**
         * Each entry is the text placed inside a Velocity #foreach(...) header, for example "$p in
         * $points". A JSON key may hold one string or an array of strings.
         */
        protected List<String> dataIterators = new ArrayList<>();
        /**
         * Starts as the immutable empty list; readReferenceSeriesListItem swaps in an ArrayList
         * before the first add, because adding to Collections.emptyList throws
         * UnsupportedOperationException.
         */
        protected List<String> referenceSeriesRawAssetList = Collections.emptyList();
        /**
         * Same lazy pattern as the raw-asset list: readReferenceSeries and
         * readReferenceSeriesListItem replace the shared empty list with an ArrayList before
         * adding to it.
         */
        protected List<ReferenceLineSeries> referenceLineSeries = Collections.emptyList();

        /**
         * read rejects a missing or inverted x axis, so createChart and resolveContextObjects can
         * dereference it without a null check.
         */
        protected AxisConfiguration xaxis;
        /**
         * Required by read; unlike the x axis, it may be inverted.
         */
        protected AxisConfiguration yaxis;

        /**
         * Replaced by an ArrayList on the first parsed data series; while empty, read insists on
         * at least one data iterator instead.
         */
        protected List<DataSeriesConfiguration> dataSeriesList = Collections.emptyList();

        /**
         * Builds a LineChart with no description or legend and copies both axis configurations
         * onto it. It then adds datasets in a fixed order: styled data series, then the combined
         * iterator series, then reference series. All of them are plotted against the left axis
         * because the right one is switched off. The Velocity context must define every variable
         * that the iterator and datum expressions use.
         */
        @Override
        public View createChart(String configurationId, VelocityContext context, Context androidContext) {
            LineChart chart = new LineChart(androidContext);
            chart.setDescription(null);
            chart.getLegend().setEnabled(false);

            // One local is reused for both axes: first the x axis, then it is reassigned to the y
            // axis further down.
            AxisConfiguration axisConfig = getXAxisConfiguration();
            XAxis xAxis = chart.getXAxis();
            // min and max are never null here, because readAxisConfiguration throws when either is
            // absent.
            xAxis.setAxisMinimum(axisConfig.mininum.floatValue());
            xAxis.setAxisMaximum(axisConfig.maximum.floatValue());
            // Without a major-unit, granularity is left at the library default.
            if (axisConfig.majorUnit != null) {
                xAxis.setGranularity(axisConfig.majorUnit.floatValue());
            }
            // Colors that were never configured, or whose string failed to parse, stay 0, which as
            // an Android color int is fully transparent.
            xAxis.setAxisLineColor(axisConfig.color);

            xAxis.setDrawLabels(axisConfig.showLabels);
            xAxis.setTextColor(axisConfig.labelColor);
            xAxis.setTextSize(axisConfig.labelSize);

            xAxis.setDrawGridLines(axisConfig.showGridlines);
            xAxis.setGridColor(axisConfig.gridLinesColor);

            // custom label counts are forced, even if some labels will become crowded
            if (axisConfig.forceLabelCount > 0) {
                // readAxisConfiguration clamps the count to 0..25, resetting out-of-range values
                // to 0, so only counts from 1 to 25 reach this call.
                xAxis.setLabelCount(axisConfig.forceLabelCount, true);
            }

            // Only the x axis uses position; it defaults to Bottom, and unknown position strings
            // also map to Bottom.
            xAxis.setPosition(axisConfig.position.xAxisPosition);

            // The limit list defaults to the empty list, so an axis without limit-lines adds
            // nothing here.
            for (AxisConfiguration.LimitLine limit : axisConfig.limitLineList) {
                addLimitLine(limit, xAxis);
            }

            // Same steps as for the x axis, plus inversion, which is only legal on this axis.
            axisConfig = getYAxisConfiguration();
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setAxisMinimum(axisConfig.mininum.floatValue());
            yAxis.setAxisMaximum(axisConfig.maximum.floatValue());
            if (axisConfig.majorUnit != null) {
                yAxis.setGranularity(axisConfig.majorUnit.floatValue());
            }
            yAxis.setAxisLineColor(axisConfig.color);

            yAxis.setDrawLabels(axisConfig.showLabels);
            yAxis.setTextColor(axisConfig.labelColor);
            yAxis.setTextSize(axisConfig.labelSize);

            yAxis.setDrawGridLines(axisConfig.showGridlines);
            yAxis.setGridColor(axisConfig.gridLinesColor);

            yAxis.setInverted(axisConfig.inverted);

            // custom label counts are forced, even if some labels will become crowded
            if (axisConfig.forceLabelCount > 0) {
                yAxis.setLabelCount(axisConfig.forceLabelCount, true);
            }

            for (AxisConfiguration.LimitLine limit : axisConfig.limitLineList) {
                addLimitLine(limit, yAxis);
            }

            // Every dataset below depends on the left axis, so the right axis would carry no data
            // and is hidden.
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            List<ILineDataSet> seriesList = new ArrayList<>();
            for (DataSeriesConfiguration seriesConfig : dataSeriesList) {
                BitmapDrawable pointIcon;
                // A point icon is decoded once per series and shared by all its entries. If
                // decoding fails, the error is logged and the series falls back to plain circles.
                if (Utils.isNotBlank(seriesConfig.pointIconDataURI)) {
                    try {
                        Bitmap bitmap = Utils.recoverBitmapFromDataURI(seriesConfig.pointIconDataURI);
                        pointIcon = new BitmapDrawable(androidContext.getResources(), bitmap);
                    } catch (IOException ioex) {
                        Log.e("cyrenix.log.template", "failed to recover bitmap from point icon data URI", ioex);
                        pointIcon = null;
                    }
                }
                else  {
                    pointIcon = null;
                }

                List<Entry> entries = new ArrayList<>();
                // The generated script renders one "(x,y)" pair per iteration. For example, with
                // iterator "$p in $pts", x "$p.a", y "$p.b" and two items, it yields "(#foreach($p
                // in $pts)($p.a,$p.b)#end" output "(1,2)(3.5,-4)". The series label is
                // concatenated into the script name, giving "null - ..." when the label is absent.
                String dataPointsText = VelocityHelper.executeScript("#foreach(" + seriesConfig.dataIterator + ")(" + seriesConfig.xDatumExpression + "," + seriesConfig.yDatumExpression + ")#end", seriesConfig.label + " - data points expression", context);

                // Only plain decimals match: an optional minus, digits, an optional fraction, and
                // no spaces, exponent, plus sign or bare ".5". Group 1 is x and group 3 is y,
                // since groups 2 and 4 are the fraction parts. For example, "(1.5,-2)" gives x=1.5
                // and y=-2, while "(1e3,2)" or "( 1,2)" is skipped without an error.
                Pattern entryPattern = Pattern.compile("\\((-?[0-9]+(\\.[0-9]+)?),(-?[0-9]+(\\.[0-9]+)?)\\)");
                Matcher entryMatcher = entryPattern.matcher(dataPointsText);
                while (entryMatcher.find()) {
                    Entry entry = new Entry(Float.parseFloat(entryMatcher.group(1)), Float.parseFloat(entryMatcher.group(3)));
                    if (pointIcon != null) {
                        entry.setIcon(pointIcon);
                    }
                    entries.add(entry);
                }
                // Sorted by x because the library draws line datasets assuming entries ascend
                // along x; the template may emit pairs in any order.
                Collections.sort(entries, new EntryXComparator());

                LineDataSet series = new LineDataSet(entries, seriesConfig.label);
                series.setAxisDependency(YAxis.AxisDependency.LEFT);

                // Value labels are drawn only when show-labels is true, which is the default. A
                // label size of 0 or less keeps the library's size.
                if (seriesConfig.showDatumLabels) {
                    series.setDrawValues(seriesConfig.showDatumLabels);
                    series.setValueTextColor(seriesConfig.datumLabelColor);
                    if (seriesConfig.datumLabelSize > 0) {
                        series.setValueTextSize(seriesConfig.datumLabelSize);
                    }
                } else {
                    series.setDrawValues(false);
                }

                if (seriesConfig.showSeriesLine) {
                    series.setColor(seriesConfig.seriesLineColor);
                    // A width of 0 or less leaves the library default line width.
                    if (seriesConfig.seriesLineWidth > 0) {
                        series.setLineWidth(seriesConfig.seriesLineWidth);
                    }
                    if (seriesConfig.seriesLineDashed) {
                        // must be called to enable dashed, even with 0
                        float offset = Math.min(Math.max(seriesConfig.seriesLineDashLength, 0), 10);
                        series.enableDashedLine(offset, offset, 0);
                    }
                } else {
                    // The dataset stays in the chart with its points, but its connecting line gets
                    // alpha 0.
                    series.setColor(Color.rgb(255, 255, 255), 0); // transparent
                }

                // Points are off by default. An icon replaces circles entirely; otherwise radius
                // and hole radius apply only when positive, and the hole appears only for hollow
                // points.
                if (seriesConfig.showPoints) {
                    if (pointIcon != null) {
                        // if there's a point icon, we do not use any circle
                        series.setDrawCircles(false);
                        series.setDrawCircleHole(false);
                    } else {
                        series.setDrawCircles(true);
                        if (seriesConfig.pointRadius > 0) {
                            series.setCircleRadius(seriesConfig.pointRadius);
                        }
                        series.setCircleColor(seriesConfig.pointColor);
                        if (seriesConfig.hollowPoints) {
                            series.setDrawCircleHole(true);
                            series.setCircleHoleColor(seriesConfig.hollowColor);
                            if (seriesConfig.hollowRadius > 0) {
                                series.setCircleHoleRadius(seriesConfig.hollowRadius);
                            }
                        } else {
                            series.setDrawCircleHole(false);
                        }
                    }
                } else {
                    series.setDrawCircles(false);
                    series.setDrawCircleHole(false);
                }

                // Cubic smoothing is off by default; an intensity of 0 or less keeps the library's
                // intensity.
                if (seriesConfig.drawCubic) {
                    series.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                    if (seriesConfig.cubicIntensity > 0) {
                        series.setCubicIntensity(seriesConfig.cubicIntensity);
                    }
                }

                seriesList.add(series);
            }

            // Points from all iterators go into one shared list, so they become a single dataset
            // with no per-iterator styling.
            List<String> dataIterators = getDataIterators();
            if (!Utils.isEmptyList(dataIterators)) {
                List<Entry> entries = new ArrayList<>();

                // Same pattern as for styled series: pairs that are not plain decimals are
                // dropped.
                Pattern entryPattern = Pattern.compile("\\((-?[0-9]+(\\.[0-9]+)?),(-?[0-9]+(\\.[0-9]+)?)\\)");
                int size = dataIterators.size();
                // The loop is bounded by the iterator count, so extra datum expressions beyond
                // that count are never read.
                for (int i = 0; i < size; i++) {
                    // Iterator i is paired with x and y datum expression i. read() pads both
                    // expression lists to the iterator count.
                    String dataPointsText = VelocityHelper.executeScript("#foreach(" + dataIterators.get(i) + ")(" + xaxis.datumExpressions.get(i) + "," + yaxis.datumExpressions.get(i) + ")#end", configurationId + " - data points expression", context);
                    Matcher entryMatcher = entryPattern.matcher(dataPointsText);
                    while (entryMatcher.find()) {
                        entries.add(new Entry(Float.parseFloat(entryMatcher.group(1)), Float.parseFloat(entryMatcher.group(3))));
                    }
                }

                // The merged points from every iterator are sorted together. The series is named
                // "data" and its line is transparent, like a hidden styled series.
                Collections.sort(entries, new EntryXComparator());
                LineDataSet series = new LineDataSet(entries, "data");
                series.setColor(Color.rgb(255, 255, 255), 0); // transparent
                series.setAxisDependency(YAxis.AxisDependency.LEFT);
                seriesList.add(series);
            }

            // Reference points are fixed decimals from the JSON or raw assets; only their units
            // may be adjusted to the axes before plotting.
            for (ReferenceLineSeries reference : getReferenceLineSeriesList()) {
                List<Entry> entries = new ArrayList<>();
                // Points are converted from the reference series units to the axis units only when
                // both are given and differ. Equal units, or a unit missing on either side, keep the
                // stored values unchanged.
                boolean convertXAxis = xaxis.uom != null && reference.getXValuesUOM() != null && !Utils.areObjectsEqual(xaxis.uom, reference.getXValuesUOM());
                // Same rule for y. For example, a series stored in one unit against a y axis in
                // another is converted point by point, while a series without yuom is plotted as
                // stored.
                boolean convertYAxis = yaxis.uom != null && reference.getYValuesUOM() != null && !Utils.areObjectsEqual(yaxis.uom, reference.getYValuesUOM());
                for (ReferenceLineSeries.DataPoint dp : reference.getDataPoints()) {
                    BigDecimal xvalue = dp.xval;
                    if (convertXAxis) {
                        // Converts from the series' own unit to the axis unit, keeping BigDecimal
                        // precision until the float conversion below.
                        xvalue = reference.getXValuesUOM().convert(dp.xval, xaxis.uom);
                    }
                    BigDecimal yvalue = dp.yval;
                    if (convertYAxis) {
                        yvalue = reference.getYValuesUOM().convert(dp.yval, yaxis.uom);
                    }
                    // The exact decimals become floats here, so very long or large values lose
                    // precision only at plotting time.
                    entries.add(new Entry(xvalue.floatValue(), yvalue.floatValue()));
                }
                // JSON object order decides the stored point order, so points are sorted by x
                // before drawing.
                Collections.sort(entries, new EntryXComparator());

                // Reference series share fixed styling: no circles, a 0.5-wide black cubic line,
                // and the JSON series key as the dataset label.
                LineDataSet series = new LineDataSet(entries, reference.seriesId);
                series.setDrawCircles(false);
                series.setAxisDependency(YAxis.AxisDependency.LEFT);

                series.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                series.setLineWidth(0.5f);
                series.setColor(Color.rgb(0, 0, 0));
                seriesList.add(series);
            }

            chart.setData(new LineData(seriesList));

            return chart;
        }

        /**
         * Read-only view; parsing adds to the field directly.
         */
        public List<String> getDataIterators() {
            return Collections.unmodifiableList(dataIterators);
        }

        /**
         * Returns the live field, which is the shared empty list until a reference series is
         * parsed.
         */
        public List<ReferenceLineSeries> getReferenceLineSeriesList() {
            return referenceLineSeries;
        }

        public AxisConfiguration getXAxisConfiguration() {
            return xaxis;
        }

        public AxisConfiguration getYAxisConfiguration() {
            return yaxis;
        }

        @Override
        public String toString() {
            return "LineChartConfiguration{" +
                    "qualifyingExpression='" + qualifyingExpression + '\'' +
                    ", title='" + title + '\'' +
                    ", dataIterators=" + dataIterators +
                    ", referenceSeriesRawAssetList=" + referenceSeriesRawAssetList +
                    ", referenceLineSeries=" + referenceLineSeries +
                    ", xaxis=" + xaxis +
                    ", yaxis=" + yaxis +
                    '}';
        }

        //----------------------------------------------------------------------

        protected AxisConfiguration createAxisConfiguration() {
            // Factory hook, so a subclass can supply an extended axis type that
            // readAxisConfiguration then fills.
            return new AxisConfiguration();
        }

        /**
         * Factory hook used by readReferenceSeries for each series found under a "data" object.
         */
        protected ReferenceLineSeries createReferenceSeries() {
            return new ReferenceLineSeries();
        }

        /**
         * Runs the base property loop, which hands unknown keys to readName, then validates the
         * result. The caller has already opened the JSON object and closes it afterwards. If any
         * check fails, an IOException is thrown and Gson parsing stops.
         */
        @Override
        protected void read(JsonReader reader) throws IOException {
            super.read(reader);

            // Reference series alone do not count: at least one styled data series or one data
            // iterator must exist.
            if (dataSeriesList.isEmpty() && dataIterators.isEmpty()) {
                throw new IOException("at least one iterator is required for 'data-iterators'");
            }

            if (xaxis == null) {
                throw new IOException("'x-axis' configuration is required");
            }
            // Only the y axis is passed to setInverted in createChart; an inverted x axis is
            // rejected here.
            if (xaxis.inverted) {
                throw new IOException("'x-axis' cannot be inverted");
            }
            if (yaxis == null) {
                throw new IOException("'y-axis' configuration is required");
            }

            // we only need data points expressions when there are data iterators
            if (!dataIterators.isEmpty()) {
                if (xaxis.datumExpressions.isEmpty()) {
                    throw new IOException("at least one x-axis datum expression is required");
                }
                if (yaxis.datumExpressions.isEmpty()) {
                    throw new IOException("at least one y-axis datum expression is required");
                }

                // Missing expressions are filled with copies of the first one. For example, 3
                // iterators and x expressions ["$p.x"] give diff 2, so the list becomes
                // ["$p.x","$p.x","$p.x"]. When there are more expressions than iterators, diff is
                // negative and nothing is added.
                if (xaxis.datumExpressions.size() != dataIterators.size()) {
                    int diff = dataIterators.size() - xaxis.datumExpressions.size();
                    for (int i = 0; i < diff; i++) {
                        xaxis.datumExpressions.add(xaxis.datumExpressions.get(0));
                    }
                }
                if (yaxis.datumExpressions.size() != dataIterators.size()) {
                    int diff = dataIterators.size() - yaxis.datumExpressions.size();
                    for (int i = 0; i < diff; i++) {
                        yaxis.datumExpressions.add(yaxis.datumExpressions.get(0));
                    }
                }
            }
        }

        /**
         * Handles the line-chart keys and returns true once the value has been consumed. Returning
         * false lets the base read report "unknown label".
         */
        @Override
        protected boolean readName(String name, JsonReader reader) throws IOException {
            switch (name) {
                case "data-iterators": {
                    // A single string and an array of strings are both accepted; each string
                    // appends one iterator.
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            dataIterators.add(reader.nextString());
                        }
                        reader.endArray();
                    } else {
                        dataIterators.add(reader.nextString());
                    }
                    break;
                }
                // Accepts one object or an array of objects. Any other value, including an array
                // element that is not an object, is an error.
                case "reference-series-list": {
                     if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        readReferenceSeriesListItem(reader);
                     } else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                         reader.beginArray();
                         while (reader.hasNext()) {
                             if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                                 throw new IOException("value of 'reference-series-list' array elements must be an object");
                             }
                             readReferenceSeriesListItem(reader);
                         }
                         reader.endArray();
                     } else {
                         throw new IOException("value of 'reference-series-list' must be an object or an array");
                     }
                    break;
                }
                // The axis value must be a JSON object. Brackets are opened and closed here
                // because readAxisConfiguration reads only the members; a repeated key replaces
                // the earlier axis.
                case "x-axis": {
                    reader.beginObject();
                    xaxis = readAxisConfiguration("x-axis", reader);
                    reader.endObject();
                    break;
                }
                case "y-axis": {
                    reader.beginObject();
                    yaxis = readAxisConfiguration("y-axis", reader);
                    reader.endObject();
                    break;
                }
                // Same shape rule as reference-series-list. Each object becomes one
                // DataSeriesConfiguration appended in order.
                case "data-series-list": {
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        readValueSeriesListItem(reader);
                    } else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                                readValueSeriesListItem(reader);
                            }
                            else {
                                throw new IOException("value of 'data-series-list' array elements must be an object");
                            }
                        }
                        reader.endArray();
                    } else {
                        throw new IOException("value of 'data-series-list' must be an object or an array");
                    }
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        }

        /**
         * Reads the members of an axis object that the caller has already opened. context names
         * the axis ("x-axis" or "y-axis") in error messages, and any unknown key is an error. min
         * and max are required; everything else keeps the field defaults.
         */
        protected AxisConfiguration readAxisConfiguration(String context, JsonReader reader) throws IOException {
            AxisConfiguration config = createAxisConfiguration();
            while (reader.hasNext()) {
                String property = reader.nextName();
                switch (property) {
                    case "datum-expressions": {
                        // One string or an array of strings; read later pads this list to the
                        // iterator count.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                config.datumExpressions.add(reader.nextString());
                            }
                            reader.endArray();
                        } else {
                            config.datumExpressions.add(reader.nextString());
                        }
                        break;
                    }
                    case "min": {
                        try {
                            // nextString also accepts a JSON number and returns its text, so 10
                            // and "10" both parse. BigDecimal keeps the exact decimal until
                            // floatValue in createChart.
                            config.mininum = new BigDecimal(reader.nextString());
                        } catch (NumberFormatException numex) {
                            throw new IOException("'minimum' must be numeric");
                        }
                        break;
                    }
                    case "max": {
                        try {
                            config.maximum = new BigDecimal(reader.nextString());
                        } catch (NumberFormatException numex) {
                            throw new IOException("'maximum' must be numeric");
                        }
                        break;
                    }
                    case "major-unit": {
                        try {
                            config.majorUnit = new BigDecimal(reader.nextString());
                        } catch (NumberFormatException numex) {
                            throw new IOException("'majorUnit' must be numeric");
                        }
                        break;
                    }
                    case "uom": {
                        String uom = reader.nextString();
                        // An unmatched unit name yields null here and is rejected with the
                        // offending text.
                        config.uom = Utils.safeEnumLookup(UnitCode.class, uom);
                        if (config.uom == null) {
                            throw new IOException("unknown uom '" + uom + "'");
                        }
                        break;
                    }
                    case "show-labels": {
                        config.showLabels = reader.nextBoolean();
                        break;
                    }
                    case "label-color": {
                        try {
                            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and
                            // named colors. A failure leaves the field at 0, which is transparent.
                            config.labelColor = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            // invalid colors are ignored
                        }
                        break;
                    }
                    case "label-size": {
                        config.labelSize = reader.nextInt();
                        break;
                    }
                    case "position": {
                        String position = reader.nextString();
                        // Unknown position strings fall back to Bottom rather than raising an
                        // error.
                        switch (position) {
                            case "top": {
                                config.position = AxisConfiguration.Position.Top;
                                break;
                            }
                            case "bottom": {
                                config.position = AxisConfiguration.Position.Bottom;
                                break;
                            }
                            case "both": {
                                config.position = AxisConfiguration.Position.TopAndBottom;
                                break;
                            }
                            case "top-inside": {
                                config.position = AxisConfiguration.Position.TopInside;
                                break;
                            }
                            case "bottom-inside": {
                                config.position = AxisConfiguration.Position.BottomInside;
                                break;
                            }
                            default: {
                                config.position = AxisConfiguration.Position.Bottom;
                            }
                        }
                        break;
                    }
                    case "label": {
                        // May be a string resource name, which resolveContextObjects replaces with
                        // the resource text when one matches.
                        config.label = reader.nextString();
                        break;
                    }
                    case "color": {
                        try {
                            config.color = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            // invalid colors are ignored
                        }
                        break;
                    }
                    case "inverted": {
                        config.inverted = reader.nextBoolean();
                        break;
                    }
                    case "show-gridlines": {
                        config.showGridlines = reader.nextBoolean();
                        break;
                    }
                    case "gridlines-color": {
                        try {
                            config.gridLinesColor = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            // invalid colors are ignored
                        }
                        break;
                    }
                    case "force-label-count": {
                        config.forceLabelCount = reader.nextInt();
                        // Values outside 0..25 are reset to 0, meaning not forced. For example, 30
                        // becomes 0, -1 becomes 0, and 6 stays 6.
                        if (config.forceLabelCount < 0 || config.forceLabelCount > 25) {
                            config.forceLabelCount = 0;
                        }
                        break;
                    }
                    case "limit-lines": {
                        // An array replaces the list with a new ArrayList, and each limit line
                        // gets a 1-based index for its error messages. A single object becomes an
                        // immutable one-element list.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray();
                            int counter = 0;
                            config.limitLineList = new ArrayList<>();
                            while (reader.hasNext()) {
                                config.limitLineList.add(readLimitLine(reader, ++counter, context));
                            }
                            reader.endArray();
                        } else {
                            List<AxisConfiguration.LimitLine> limits = Collections.singletonList(readLimitLine(reader, 1, context));
                            config.limitLineList = limits;
                        }
                        break;
                    }
                    default: {
                        throw new IOException("unknown label '" + property + "' in '" + context + "'");
                    }
                }
            }

            // Checked after the loop so that key order inside the axis object does not matter.
            if (config.mininum == null) {
                throw new IOException("'min' is required for '" + context + "'");
            }
            if (config.maximum == null) {
                throw new IOException("'max' is required for '" + context + "'");
            }

            return config;
        }

        /**
         * Reads one limit-line object, opening and closing the brackets itself. index is 1-based
         * for messages such as "x-axis.limit-lines[2].value is required". Every value problem
         * becomes an IOException naming the field, and value is the only required key.
         */
        protected AxisConfiguration.LimitLine readLimitLine(JsonReader reader, int index, String context) throws IOException {
            AxisConfiguration.LimitLine result = new AxisConfiguration.LimitLine();

            reader.beginObject();

            while (reader.hasNext()) {
                String property = reader.nextName();
                switch (property) {
                    case "value": {
                        try {
                            result.value = new BigDecimal(reader.nextString());
                        } catch (NumberFormatException numex) {
                            throw new IOException(context + ".limit-lines[" + index + "].value is not a valid number");
                        }
                        break;
                    }
                    case "label": {
                        result.label = reader.nextString();
                        break;
                    }
                    case "label-position": {
                        // fromJson returns null for anything but the four exact lowercase names,
                        // which turns into the error below.
                        result.labelPosition = AxisConfiguration.LimitLine.LabelPosition.fromJson(reader.nextString());
                        if (result.labelPosition == null) {
                            throw new IOException(context + ".limit-lines[" + index + "].label-position must be one of: left-top, left-bottom, right-top, right-bottom");
                        }
                        break;
                    }
                    case "label-color": {
                        try {
                            result.labelColor = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            throw new IOException(context + ".limit-lines[" + index + "].label-color cannot be parsed");
                        }
                        break;
                    }
                    case "label-size": {
                        try {
                            // nextInt throws NumberFormatException for non-integral numbers such
                            // as 1.5. A non-numeric token such as true raises
                            // IllegalStateException, which this catch does not cover.
                            result.labelSize = reader.nextInt();
                        } catch (NumberFormatException argex) {
                            throw new IOException(context + ".limit-lines[" + index + "].label-size must be an integer");
                        }
                        break;
                    }
                    case "line-color": {
                        try {
                            result.lineColor = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            throw new IOException(context + ".limit-lines[" + index + "].line-color cannot be parsed");
                        }
                        break;
                    }
                    case "line-width": {
                        try {
                            // Read as an integer here, so limit-line widths are whole numbers,
                            // while data series line-width accepts fractions through nextDouble.
                            result.lineWidth = reader.nextInt();
                        } catch (NumberFormatException argex) {
                            throw new IOException(context + ".limit-lines[" + index + "].line-width must be an integer");
                        }
                        break;
                    }
                    case "line-dashed": {
                        try {
                            // nextBoolean throws IllegalStateException for any token that is not
                            // true or false, which is rewrapped as an IOException.
                            result.lineDashed = reader.nextBoolean();
                        } catch (IllegalStateException stateex) {
                            throw new IOException(context + ".limit-lines[" + index + "].line-dashed must be true or false");
                        }
                        break;
                    }
                    case "line-dash-length": {
                        try {
                            result.lineDashLength = reader.nextInt();
                        } catch (NumberFormatException argex) {
                            throw new IOException(context + ".limit-lines[" + index + "].line-dash-length must be an integer");
                        }
                        break;
                    }
                    default: {
                        throw new IOException("unknown label '" + property + "' in '" + context + ".limit-lines[" + index + "]'");
                    }
                }
            }

            reader.endObject();

            // The value is needed because addLimitLine calls floatValue on it without a check.
            if (result.value == null) {
                throw new IOException(context + ".limit-lines[" + index + "].value is required");
            }

            return result;
        }

        /**
         * Reads the members of a reference-series object that the caller has already opened; it
         * runs both during JSON parsing and for each raw asset in resolveContextObjects. Each key
         * under "data" becomes its own series, named by that key. The units are copied when each
         * series is created, so xuom and yuom must come before "data" in the object; written after
         * it, they leave those series without units and without conversion.
         */
        protected void readReferenceSeries(JsonReader reader) throws IOException {
            UnitCode xuom = null;
            UnitCode yuom = null;
            while (reader.hasNext()) {
                String property = reader.nextName();
                switch (property) {
                    case "xuom": {
                        String unit = reader.nextString();
                        xuom = Utils.safeEnumLookup(UnitCode.class, unit);
                        if (xuom == null) {
                            throw new IOException("unknown xuom '" + unit + "'");
                        }
                        break;
                    }
                    case "yuom": {
                        String unit = reader.nextString();
                        yuom = Utils.safeEnumLookup(UnitCode.class, unit);
                        if (yuom == null) {
                            throw new IOException("unknown yuom '" + unit + "'");
                        }
                        break;
                    }
                    case "data": {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String seriesId = reader.nextName();
                            ReferenceLineSeries series = createReferenceSeries();
                            series.xuom = xuom;
                            series.yuom = yuom;
                            series.seriesId = seriesId;

                            reader.beginObject();
                            readReferenceSeriesData(series, reader);
                            reader.endObject();

                            // Lazy replacement of the shared empty list before the first add.
                            if (referenceLineSeries.isEmpty()) {
                                referenceLineSeries = new ArrayList<>();
                            }
                            referenceLineSeries.add(series);
                        }
                        reader.endObject();
                        break;
                    }
                    default: {
                        throw new IOException("unknown label '" + property + "' in 'reference-series'");
                    }
                }
            }
        }

        /**
         * Reads the members of a data object whose keys are x values and whose values are y
         * values. For example, {"0":"1.5","10":3} gives (0,1.5) and (10,3). A non-numeric key or
         * value throws NumberFormatException rather than IOException.
         */
        protected void readReferenceSeriesData(ReferenceLineSeries series, JsonReader reader) throws IOException {
            while (reader.hasNext()) {
                BigDecimal xval = new BigDecimal(reader.nextName());
                BigDecimal yval = new BigDecimal(reader.nextString());
                series.dataPoints.add(series.createDataPoint(xval, yval));
            }
        }

        /**
         * Reads one list item, which may hold a raw-asset name to load later and an inline
         * reference-series object. Both may appear in the same item.
         */
        protected void readReferenceSeriesListItem(JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                String listName = reader.nextName();
                switch (listName) {
                    case "raw-asset": {
                        // Lazy replacement of the immutable empty list before adding the asset
                        // name.
                        if (referenceSeriesRawAssetList.isEmpty()) {
                            referenceSeriesRawAssetList = new ArrayList<>();
                        }
                        referenceSeriesRawAssetList.add(reader.nextString());
                        break;
                    }
                    case "reference-series": {
                        if (referenceLineSeries.isEmpty()) {
                            referenceLineSeries = new ArrayList<>();
                        }
                        reader.beginObject();
                        readReferenceSeries(reader);
                        reader.endObject();
                        break;
                    }
                }
            }
            reader.endObject();
        }

        /**
         * Reads one data-series object, opening and closing its brackets, and appends it to
         * dataSeriesList. data-iterator, x-datum-expression and y-datum-expression are required,
         * and unknown keys are errors. Styling keys left out keep the DataSeriesConfiguration
         * defaults.
         */
        protected void readValueSeriesListItem(JsonReader reader) throws IOException {
            reader.beginObject();

            DataSeriesConfiguration config = new DataSeriesConfiguration();
            while (reader.hasNext()) {
                String property = reader.nextName();
                switch (property) {
                    case "label": {
                        config.label = reader.nextString();
                        break;
                    }
                    case "data-iterator": {
                        config.dataIterator = reader.nextString();
                        break;
                    }
                    case "x-datum-expression": {
                        config.xDatumExpression = reader.nextString();
                        break;
                    }
                    case "y-datum-expression": {
                        config.yDatumExpression = reader.nextString();
                        break;
                    }
                    case "label-color": {
                        try {
                            config.datumLabelColor = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            // invalid colors are ignored
                        }
                        break;
                    }
                    case "label-size": {
                        config.datumLabelSize = reader.nextInt();
                        break;
                    }
                    case "show-labels": {
                        config.showDatumLabels = reader.nextBoolean();
                        break;
                    }
                    case "show-line": {
                        config.showSeriesLine = reader.nextBoolean();
                        break;
                    }
                    case "line-color": {
                        try {
                            config.seriesLineColor = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            // invalid colors are ignored
                        }
                        break;
                    }
                    case "line-width": {
                        // nextDouble accepts fractional JSON numbers, and also numeric strings,
                        // for the float styling fields.
                        config.seriesLineWidth = (float) reader.nextDouble();
                        break;
                    }
                    case "line-dashed": {
                        config.seriesLineDashed = reader.nextBoolean();
                        break;
                    }
                    case "line-dash-length": {
                        // Any integer is stored; createChart clamps it to 0..10 when drawing.
                        config.seriesLineDashLength = reader.nextInt();
                        break;
                    }
                    case "line-cubic": {
                        config.drawCubic = reader.nextBoolean();
                        break;
                    }
                    case "line-cubic-intensity": {
                        config.cubicIntensity = (float) reader.nextDouble();
                        break;
                    }
                    case "point-icon": {
                        config.pointIconDataURI = reader.nextString();
                        break;
                    }
                    case "show-points": {
                        config.showPoints = reader.nextBoolean();
                        break;
                    }
                    case "point-radius": {
                        config.pointRadius = (float) reader.nextDouble();
                        break;
                    }
                    case "point-color": {
                        try {
                            config.pointColor = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            // invalid colors are ignored
                        }
                        break;
                    }
                    case "point-hollow": {
                        config.hollowPoints = reader.nextBoolean();
                        break;
                    }
                    case "point-hollow-radius": {
                        config.hollowRadius = (float) reader.nextDouble();
                        break;
                    }
                    case "point-hollow-color": {
                        try {
                            config.hollowColor = Color.parseColor(reader.nextString());
                        } catch (IllegalArgumentException argex) {
                            // invalid colors are ignored
                        }
                        break;
                    }
                    default: {
                        throw new IOException("unknown property '" + property + "' in data series");
                    }
                }
            }

            reader.endObject();

            // These checks run after the object is closed, so key order within the series does not
            // matter.
            if (config.dataIterator == null) {
                throw new IOException("data series must have a data-iterator");
            }
            if (config.xDatumExpression == null) {
                throw new IOException("data series must have a x-datum-expression");
            }
            if (config.yDatumExpression == null) {
                throw new IOException("data series must have a y-datum-expression");
            }

            if (dataSeriesList.isEmpty()) {
                dataSeriesList = new ArrayList<>();
            }
            dataSeriesList.add(config);
        }

        /**
         * Runs after parsing, once forJson has the Android context. The base class first resolves
         * the title. Each raw asset is then read whole and parsed as a reference-series object,
         * which appends its series. Finally each axis label that names a string resource is
         * replaced by that resource's text.
         */
        @Override
        protected void resolveContextObjects(Context context) throws IOException {
            super.resolveContextObjects(context);
            Resources resources = context.getResources();

            for (String assetName : referenceSeriesRawAssetList) {
                // getIdentifier returns 0 when no raw resource has that name. This is raised as
                // Resources.NotFoundException, an unchecked exception, not an IOException.
                int assetId = resources.getIdentifier(assetName, "raw", context.getPackageName());
                if (assetId == 0) {
                    throw new Resources.NotFoundException(assetName);
                }
                InputStream stream = resources.openRawResource(assetId);
                // The "\A" delimiter makes the whole stream a single token. An empty resource
                // yields "", which then fails in beginObject.
                Scanner scanner = new Scanner(stream).useDelimiter("\\A");
                String json = scanner.hasNext() ? scanner.next() : "";

                JsonReader reader = new JsonReader(new StringReader(json));
                reader.beginObject();
                readReferenceSeries(reader);
                reader.endObject();
            }

            // Labels that match no string resource keep their literal text, since getIdentifier
            // then returns 0.
            if (xaxis.label != null) {
                int id = resources.getIdentifier(xaxis.label, "string", context.getPackageName());
                if (id > 0) {
                    xaxis.label = resources.getString(id);
                }
            }

            if (yaxis.label != null) {
                int id = resources.getIdentifier(yaxis.label, "string", context.getPackageName());
                if (id > 0) {
                    yaxis.label = resources.getString(id);
                }
            }
        }

        //----------------------------------------------------------------------

        public static class AxisConfiguration {
            /**
             * Defaults apply to every key the axis JSON leaves out; only mininum and maximum are
             * guaranteed to be set after parsing.
             */
            protected Position position = Position.Bottom;
            protected String label;
            /**
             * Every int color here stays 0, which is transparent, unless a valid color string was
             * parsed.
             */
            protected int color;
            protected BigDecimal mininum;
            protected BigDecimal maximum;
            /**
             * null means no granularity call; min and max are never null after
             * readAxisConfiguration.
             */
            protected BigDecimal majorUnit;
            /**
             * null means no unit conversion for reference series plotted on this axis.
             */
            protected UnitCode uom;
            protected boolean showLabels = true;
            protected int labelColor;
            protected int labelSize;
            protected boolean showGridlines;
            protected int gridLinesColor;
            protected boolean inverted;
            /**
             * 0 means the label count is not forced; readAxisConfiguration keeps this value within
             * 0..25.
             */
            protected int forceLabelCount = 0;
            /**
             * Kept mutable because read pads it to the number of data iterators.
             */
            protected List<String> datumExpressions = new ArrayList<>();
            /**
             * Immutable until limit-lines is parsed, which assigns a new list rather than adding
             * to this one.
             */
            protected List<LimitLine> limitLineList = Collections.emptyList();

            @Override
            public String toString() {
                return "AxisConfiguration{" +
                        "position=" + position +
                        ", label='" + label + '\'' +
                        ", color=" + color +
                        ", mininum=" + mininum +
                        ", maximum=" + maximum +
                        ", majorUnit=" + majorUnit +
                        ", uom=" + uom +
                        ", showLabels=" + showLabels +
                        ", labelColor=" + labelColor +
                        ", labelSize=" + labelSize +
                        ", showGridlines=" + showGridlines +
                        ", gridLinesColor=" + gridLinesColor +
                        ", inverted=" + inverted +
                        ", forceLabelCount=" + forceLabelCount +
                        ", datumExpressions=" + datumExpressions +
                        ", limitLineList=" + limitLineList +
                        '}';
            }

            //----------------------------------------------------------------------

            public static class LimitLine {
                /**
                 * Required; readLimitLine throws if it is absent.
                 */
                protected BigDecimal value;
                protected String label;
                protected Integer labelColor;
                /**
                 * Sizes and widths of 0 or less are not passed to the library, so its defaults
                 * apply.
                 */
                protected int labelSize;
                protected Integer lineColor;
                protected float lineWidth;
                protected LabelPosition labelPosition;
                protected boolean lineDashed;
                /**
                 * Used only when lineDashed is true, and clamped to 0..10 in addLimitLine.
                 */
                protected int lineDashLength = 5;

                /**
                 * Colors start at null, which addLimitLine treats as unset, so the library default
                 * applies.
                 */
                public LimitLine() {
                    this.labelColor = null;
                    this.lineColor = null;
                }

                @Override
                public String toString() {
                    return "LimitLine{" +
                            "value=" + value +
                            ", label='" + label + '\'' +
                            ", labelPosition=" + labelPosition +
                            ", labelColor=" + labelColor +
                            ", labelSize=" + labelSize +
                            ", lineColor=" + lineColor +
                            ", lineWidth=" + lineWidth +
                            ", lineDashed=" + lineDashed +
                            ", lineDashLength=" + lineDashLength +
                            '}';
                }

                /**
                 * Maps the JSON label-position names to the library's limit-label positions.
                 */
                public enum LabelPosition {
                    LeftTop(LimitLabelPosition.LEFT_TOP),
                    LeftBottom(LimitLabelPosition.LEFT_BOTTOM),
                    RightTop(LimitLabelPosition.RIGHT_TOP),
                    RightBottom(LimitLabelPosition.RIGHT_BOTTOM);

                    public final LimitLabelPosition position;

                    LabelPosition(LimitLabelPosition position) {
                        this.position = position;
                    }

                    /**
                     * Matching is exact and case-sensitive; null or any other string returns null.
                     */
                    public static LabelPosition fromJson(String raw) {
                        if (raw == null) {
                            return null;
                        }
                        switch (raw) {
                            case "left-top": {
                                return LeftTop;
                            }
                            case "left-bottom": {
                                return LeftBottom;
                            }
                            case "right-top": {
                                return RightTop;
                            }
                            case "right-bottom": {
                                return RightBottom;
                            }
                        }
                        return null;
                    }
                }
            }

            /**
             * Maps axis positions to the library's x-axis positions; createChart applies only the
             * x axis value.
             */
            public enum Position {
                Top(XAxis.XAxisPosition.TOP),
                Bottom(XAxis.XAxisPosition.BOTTOM),
                TopAndBottom(XAxis.XAxisPosition.BOTH_SIDED),
                TopInside(XAxis.XAxisPosition.TOP_INSIDE),
                BottomInside(XAxis.XAxisPosition.BOTTOM_INSIDE);

                public final XAxis.XAxisPosition xAxisPosition;

                Position(XAxis.XAxisPosition position) {
                    this.xAxisPosition = position;
                }
            }
        }

        /**
         * An inner class, so every series belongs to a LineChartConfiguration;
         * createReferenceSeries makes them, and readReferenceSeries fills the fields directly. A
         * null unit means no conversion for that coordinate.
         */
        public class ReferenceLineSeries {
            protected UnitCode xuom;
            protected UnitCode yuom;
            protected String seriesId;
            protected List<DataPoint> dataPoints = new ArrayList<>();

            public UnitCode getXValuesUOM() {
                return xuom;
            }

            public UnitCode getYValuesUOM() {
                return yuom;
            }

            public String getSeriesId() {
                return seriesId;
            }

            /**
             * Read-only view; points are added to the field during parsing.
             */
            public List<DataPoint> getDataPoints() {
                return Collections.unmodifiableList(dataPoints);
            }

            /**
             * Factory hook used by readReferenceSeriesData for each x/y pair.
             */
            protected DataPoint createDataPoint(BigDecimal xval, BigDecimal yval) {
                return new DataPoint(xval, yval);
            }

            @Override
            public String toString() {
                return "ReferenceLineSeries{" +
                        "xuom=" + xuom +
                        ", yuom=" + yuom +
                        ", seriesId='" + seriesId + '\'' +
                        ", dataPoints=" + dataPoints +
                        '}';
            }

            /**
             * An immutable pair of exact decimals, converted to float only when the chart is
             * built.
             */
            public class DataPoint {
                public final BigDecimal xval;
                public final BigDecimal yval;

                public DataPoint(BigDecimal xval, BigDecimal yval) {
                    this.xval = xval;
                    this.yval = yval;
                }
            }
        }

        /**
         * Styling for one data series. The private constructor limits creation to the enclosing
         * class's readValueSeriesListItem. Value labels and the line are on by default, while
         * points, hollow points, dashes and cubic smoothing are off.
         */
        public class DataSeriesConfiguration {
            protected String label;

            protected String dataIterator;
            protected String xDatumExpression;
            protected String yDatumExpression;

            protected boolean showDatumLabels = true;
            protected int datumLabelColor;
            protected int datumLabelSize;

            protected boolean showSeriesLine = true;
            protected int seriesLineColor;
            protected float seriesLineWidth;
            protected boolean seriesLineDashed;
            protected int seriesLineDashLength = 5;

            protected boolean showPoints;
            protected String pointIconDataURI;
            protected float pointRadius;
            protected int pointColor;
            protected boolean hollowPoints;
            protected float hollowRadius;
            protected int hollowColor;

            protected boolean drawCubic;
            protected float cubicIntensity;

            /**
             * Private so that data series come only from parsing.
             */
            private DataSeriesConfiguration() {

            }

            @Override
            public String toString() {
                return "DataSeriesConfiguration{" +
                        "label='" + label + '\'' +
                        ", dataIterator='" + dataIterator + '\'' +
                        ", xDatumExpression='" + xDatumExpression + '\'' +
                        ", yDatumExpression='" + yDatumExpression + '\'' +
                        ", showDatumLabels=" + showDatumLabels +
                        ", datumLabelColor=" + datumLabelColor +
                        ", datumLabelSize=" + datumLabelSize +
                        ", showSeriesLine=" + showSeriesLine +
                        ", seriesLineColor=" + seriesLineColor +
                        ", seriesLineWidth=" + seriesLineWidth +
                        ", seriesLineDashed=" + seriesLineDashed +
                        ", seriesLineDashLength=" + seriesLineDashLength +
                        ", pointIconDataURI=" + pointIconDataURI +
                        ", showPoints=" + showPoints +
                        ", pointRadius=" + pointRadius +
                        ", pointColor=" + pointColor +
                        ", hollowPoints=" + hollowPoints +
                        ", hollowRadius=" + hollowRadius +
                        ", hollowColor=" + hollowColor +
                        ", drawCubic=" + drawCubic +
                        ", cubicIntensity=" + cubicIntensity +
                        '}';
            }
        }

        private void addLimitLine(AxisConfiguration.LimitLine limit, AxisBase axis) {
            // value is never null here because readLimitLine requires it; the label may be null.
            LimitLine line = new LimitLine(limit.value.floatValue(), limit.label);
            if (limit.labelPosition != null) {
                line.setLabelPosition(limit.labelPosition.position);
            }
            // Positive values only; 0 means unset.
            if (limit.labelSize > 0) {
                line.setTextSize(limit.labelSize);
            }
            // null marks an unset color; any parsed color, opaque white (-1) included, is applied
            if (limit.labelColor != null) {
                line.setTextColor(limit.labelColor);
            }
            if (limit.lineColor != null) {
                line.setLineColor(limit.lineColor);
            }
            if (limit.lineWidth > 0) {
                line.setLineWidth(limit.lineWidth);
            }
            if (limit.lineDashed) {
                // must be called to enable dashed, even with 0
                float offset = Math.min(Math.max(limit.lineDashLength, 0), 10);
                line.enableDashedLine(offset, offset, 0);
            }
            axis.addLimitLine(line);
        }

    }

    /**
     * Base of every chart variant. read handles the shared keys condition, title and init-script
     * and passes any other key to readName. Subclasses supply readName and createChart, and may
     * extend resolveContextObjects after calling the base.
     */
    public abstract static class Configuration {
        protected String qualifyingExpression;
        protected String title;
        protected String initScript;

        /**
         * The Velocity condition text. null means the variant always qualifies in
         * ChartConfiguration.createChart.
         */
        public String getQualifyingExpression() {
            return qualifyingExpression;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Velocity script run in a child context before chart building; blank scripts are skipped.
         */
        public String getInitScript() {
            return initScript;
        }

        /**
         * Builds the view for this variant. The context passed in already contains anything the
         * init script set.
         */
        public abstract View createChart(String configurationId, VelocityContext context, Context androidContext);

        /**
         * Loops over the members of an object the caller has already opened. A repeated key
         * overwrites the earlier value, and a key that neither this loop nor readName accepts
         * raises "unknown label".
         */
        protected void read(JsonReader reader) throws IOException {
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "condition": {
                        qualifyingExpression = reader.nextString();
                        break;
                    }
                    case "title": {
                        title = reader.nextString();
                        break;
                    }
                    case "init-script": {
                        initScript = reader.nextString();
                        break;
                    }
                    default: {
                        if (!readName(name, reader)) {
                            throw new IOException("unknown label '" + name + "'");
                        }
                    }
                }
            }
        }

        /**
         * A title matching a string resource name is replaced by that resource's text; any other
         * title stays literal.
         */
        protected void resolveContextObjects(Context context) throws IOException {
            Resources resources = context.getResources();

            if (title != null) {
                int id = resources.getIdentifier(title, "string", context.getPackageName());
                if (id > 0) {
                    title = resources.getString(id);
                }
            }
        }

        /**
         * Must consume the value and return true for keys it knows, and return false without
         * reading anything for keys it does not know.
         */
        protected abstract boolean readName(String name, JsonReader reader) throws IOException;
    }

    //--------------------------------------------------------------------------

    public static class TypeAdapter extends com.google.gson.TypeAdapter<ChartConfiguration> {
        /**
         * Only reading is supported, so serializing through GSON throws.
         */
        @Override
        public void write(JsonWriter writer, ChartConfiguration configuration) {
            throw new UnsupportedOperationException();
        }

        /**
         * Reads the top-level object with chart-type and configuration. chart-type must come first
         * because createConfiguration switches on it. For example,
         * {"configuration":{},"chart-type":"line"} fails. The type is upper-cased with
         * Locale.ROOT, so "line" and "Line" both map to LINE.
         */
        @Override
        public ChartConfiguration read(JsonReader reader) throws IOException {
            ChartConfiguration result = new ChartConfiguration();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "chart-type": {
                        String chartType = reader.nextString();
                        result.chartType = Utils.safeEnumLookup(ChartType.class, chartType.toUpperCase(Locale.ROOT));
                        if (result.chartType == null) {
                            throw new IOException("unknown chart type: " + chartType);
                        }
                        break;
                    }
                    case "configuration": {
                        if (result.chartType == null) {
                            throw new IOException("chart-type must be specified first");
                        }
                        // Accepts one variant object or an array of them. The brackets are opened
                        // and closed here because Configuration.read reads only the members, and
                        // each variant is validated inside its read.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                reader.beginObject();
                                Configuration config = result.createConfiguration();
                                config.read(reader);
                                result.configurations.add(config);
                                reader.endObject();
                            }
                            reader.endArray();
                        } else {
                            reader.beginObject();
                            Configuration config = result.createConfiguration();
                            config.read(reader);
                            result.configurations.add(config);
                            reader.endObject();
                        }
                        break;
                    }
                    default: {
                        throw new IOException("unknown label '" + name + "'");
                    }
                }
            }
            reader.endObject();
            return result;
        }
    }

    //--------------------------------------------------------------------------

    public enum ChartType {
        /**
         * The only chart type, so createConfiguration always yields a LineChartConfiguration.
         */
        LINE
    }

    //--------------------------------------------------------------------------

    protected ChartType chartType;
    /**
     * Filled by TypeAdapter in JSON order; the first qualifying variant wins in createChart.
     */
    protected List<Configuration> configurations = new ArrayList<>();

    /**
     * Protected so that instances come from TypeAdapter or from subclasses.
     */
    protected ChartConfiguration() {}

    /**
     * Parsing and resource resolution happen together, so the returned object has its titles,
     * labels and raw-asset reference series resolved.
     */
    public static ChartConfiguration forJson(String json, Context context) throws IOException {
        ChartConfiguration result = GSON.fromJson(json, TYPE_CONFIGURATION);
        result.resolveContextObjects(context);
        return result;
    }

    /**
     * Reads the whole raw resource as one string with the "\A" delimiter, then defers to forJson.
     */
    public static ChartConfiguration forRawResource(int resourceId, Context context) throws IOException {
        InputStream stream = context.getResources().openRawResource(resourceId);
        Scanner scanner = new Scanner(stream).useDelimiter("\\A");
        String json = scanner.hasNext() ? scanner.next() : "";
        return forJson(json, context);
    }

    /**
     * Picks the first variant whose condition is absent or renders "true". For example, condition
     * "$mode == 'dark'" becomes "#if($mode == 'dark')true#{else}false#end". The braced #{else}
     * keeps Velocity from reading "#elsefalse" as one directive. The chosen variant then builds
     * the view in a child context.
     */
    View createChart(String configurationId, VelocityContext context, Context androidContext) {
        Configuration configuration = null;
        for (Configuration config : getConfigurations()) {
            if (config.getQualifyingExpression() == null || "true".equals(VelocityHelper.executeScript("#if(" + config.getQualifyingExpression() + ")true#{else}false#end", configurationId + " - test configuration qualifying expression", context))) {
                configuration = config;
                break;
            }
        }
        // No variant qualified, so there is nothing to draw.
        if (configuration == null) {
            throw new IllegalStateException("no suitable chart rendering configuration found");
        }

        // The chained context reads through to the caller's variables, while values set by the
        // init script are kept in this wrapper rather than in the caller's context.
        @SuppressWarnings("deprecation")
        final VelocityContext chartContext = new VelocityContext(context);
        if (Utils.isNotBlank(configuration.initScript)) {
            VelocityHelper.executeScript(configuration.initScript, configurationId + " - init script", chartContext);
        }

        return configuration.createChart(configurationId, chartContext, androidContext);
    }

    public ChartType getChartType() {
        return chartType;
    }

    /**
     * Read-only view; only TypeAdapter adds variants, through the field.
     */
    public List<Configuration> getConfigurations() {
        return Collections.unmodifiableList(configurations);
    }

    @Override
    public String toString() {
        return "ChartConfiguration{" +
                "chartType=" + chartType +
                ", configurations=" + configurations +
                '}';
    }

    //--------------------------------------------------------------------------

    protected Configuration createConfiguration() {
        // chartType must already be set, since a switch on a null enum throws
        // NullPointerException; TypeAdapter checks this before calling. With LINE as the only
        // constant, the default branch is not reached.
        switch (chartType) {
            case LINE: {
                return new LineChartConfiguration();
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Delegates to each variant in order. forJson calls this once after parsing, and each call
     * appends the raw-asset reference series again.
     */
    protected void resolveContextObjects(Context context) throws IOException {
        for (Configuration config : configurations) {
            config.resolveContextObjects(context);
        }
    }
}
