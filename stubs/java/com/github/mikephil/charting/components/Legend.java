// Stand-in for the MPAndroidChart library (com.github.mikephil.charting is not served here): the
// members the app's chart templates call, drawn plainly by LineChart.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
