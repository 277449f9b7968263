// Stand-in for the MPAndroidChart library (com.github.mikephil.charting is not served here): the
// members the app's chart templates call, drawn plainly by LineChart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * What the x and y axes share: range, labels, grid and limit lines.
 */
public abstract class AxisBase {

    private boolean enabled = true;
    private Float axisMinimum;
    private Float axisMaximum;
    /**
     * Granularity, label drawing, text colour and text size are stored but never read, so they
     * change nothing in this stub, unlike MPAndroidChart, where they shape the axis labels.
     */
    private float granularity = 1f;
    private int axisLineColor = Color.GRAY;
    private boolean drawLabels = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private boolean drawGridLines = true;
    private int gridColor = Color.LTGRAY;
    private int labelCount = 6;
    private boolean forceLabels;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /**
     * The number of labels (and grid lines); force places exactly that many.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        // Force is stored but never read, because LineChart spaces the grid evenly either way.
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
