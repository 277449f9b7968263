// Stand-in for the MPAndroidChart library (com.github.mikephil.charting is not served here): the
// members the app's chart templates call, drawn plainly by LineChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart: its grid, axis lines, limit lines and series (lines, points and value labels),
 * scaled to the axes' range, or to the data's where an axis sets none.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The description is stored but never drawn, and neither are the legend or the right axis
     * returned below, whereas MPAndroidChart draws a description text, a legend and a right axis
     * by default.
     */
    private Description description;
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }

        // Data range, narrowed or widened by the axes' own minimum and maximum.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : ((LineDataSet) set).getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (xAxis.getAxisMinimum() != null) minX = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) maxX = xAxis.getAxisMaximum();
        // Only the left axis sets the y range, and every series is scaled to it whatever its axis
        // dependency; no space is added above or below the data, whereas MPAndroidChart's y axes
        // add some by default.
        if (axisLeft.getAxisMinimum() != null) minY = axisLeft.getAxisMinimum();
        if (axisLeft.getAxisMaximum() != null) maxY = axisLeft.getAxisMaximum();
        // With no data and no axis bounds the range stays inverted, so nothing at all is drawn,
        // not even the grid, whereas MPAndroidChart shows a no-data text.
        if (minX > maxX || minY > maxY) {
            return;
        }
        float spanX = maxX > minX ? maxX - minX : 1f;
        float spanY = maxY > minY ? maxY - minY : 1f;
        final float fMinX = minX, fMinY = minY;
        java.util.function.Function<Float, Float> px = x -> left + (x - fMinX) / spanX * width;
        java.util.function.Function<Float, Float> py = y -> axisLeft.isInverted()
                ? top + (y - fMinY) / spanY * height
                : top + height - (y - fMinY) / spanY * height;

        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1f);
        // Grid lines are spread evenly over the plot using only the label count, and no axis
        // labels are drawn, unlike MPAndroidChart, which draws the labels and spaces them by the
        // range and granularity unless the count is forced.
        int lines = Math.max(xAxis.getLabelCount(), 2) - 1;
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            for (int i = 0; i <= lines; i++) {
                float x = left + width * i / lines;
                canvas.drawLine(x, top, x, top + height, paint);
            }
        }
        lines = Math.max(axisLeft.getLabelCount(), 2) - 1;
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setColor(axisLeft.getGridColor());
            for (int i = 0; i <= lines; i++) {
                float y = top + height * i / lines;
                canvas.drawLine(left, y, left + width, y, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : top + height;
            canvas.drawLine(left, y, left + width, y, paint);
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, top + height, paint);
        }

        for (LimitLine limit : xAxis.getLimitLines()) {
            float x = px.apply(limit.getLimit());
            drawLimitLine(canvas, limit, x, top, x, top + height);
        }
        for (LimitLine limit : axisLeft.getLimitLines()) {
            float y = py.apply(limit.getLimit());
            drawLimitLine(canvas, limit, left, y, left + width, y);
        }

        if (data == null) {
            return;
        }
        for (ILineDataSet iSet : data.getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            Path path = new Path();
            boolean first = true;
            // Points are always joined by straight segments, so a set's cubic mode and intensity
            // have no effect here.
            for (Entry e : set.getEntries()) {
                if (first) {
                    path.moveTo(px.apply(e.getX()), py.apply(e.getY()));
                    first = false;
                } else {
                    path.lineTo(px.apply(e.getX()), py.apply(e.getY()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            paint.setPathEffect(set.getDash() != null
                    ? new DashPathEffect(new float[] { set.getDash()[0], set.getDash()[1] }, set.getDash()[2]) : null);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);

            for (Entry e : set.getEntries()) {
                float x = px.apply(e.getX());
                float y = py.apply(e.getY());
                if (e.getIcon() != null) {
                    int w = e.getIcon().getIntrinsicWidth() / 2, h = e.getIcon().getIntrinsicHeight() / 2;
                    e.getIcon().setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                    e.getIcon().draw(canvas);
                } else if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(x, y, set.getCircleHoleRadius(), paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize());
                    canvas.drawText(String.valueOf(e.getY()), x, y - set.getCircleRadius() - 2, paint);
                }
            }
        }
    }

    private void drawLimitLine(Canvas canvas, LimitLine limit, float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(limit.getLineColor());
        paint.setStrokeWidth(limit.getLineWidth());
        paint.setPathEffect(limit.getDash() != null
                ? new DashPathEffect(new float[] { limit.getDash()[0], limit.getDash()[1] }, limit.getDash()[2]) : null);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setPathEffect(null);
        if (limit.getLabel() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(limit.getTextColor());
            paint.setTextSize(limit.getTextSize());
            boolean leftSide = limit.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                    || limit.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
            boolean topSide = limit.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                    || limit.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
            float textX = leftSide ? Math.min(x1, x2) : Math.max(x1, x2) - paint.measureText(limit.getLabel());
            float textY = topSide ? Math.min(y1, y2) - 2 : Math.max(y1, y2) + limit.getTextSize();
            canvas.drawText(limit.getLabel(), textX, textY, paint);
        }
    }
}
