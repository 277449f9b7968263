// Stand-in for the MPAndroidChart library (com.github.mikephil.charting is not served here): the
// members the app's chart templates call, drawn plainly by LineChart.
package com.github.mikephil.charting.components;

/**
 * A chart's description text; the app passes none.
 */
public class Description {
}
