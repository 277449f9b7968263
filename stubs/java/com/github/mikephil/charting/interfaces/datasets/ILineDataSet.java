// Stand-in for the MPAndroidChart library (com.github.mikephil.charting is not served here): the
// members the app's chart templates call, drawn plainly by LineChart.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * A line series of a LineData.
 */
public interface ILineDataSet {
}
