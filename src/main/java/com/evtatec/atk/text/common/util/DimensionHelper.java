/*
 * Converts dp values to pixels with TypedValue, and clamps values to bounds, logging a warning
 * whenever clamping changes a value.
 */
package com.evtatec.atk.text.common.util;

import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

public class DimensionHelper {

    private static final String TAG = "DimensionHelper";

    public static float getDimension(float value, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }

    public static int getDimensionPixelSize(float value, DisplayMetrics metrics) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 7 dp at density 1.5 gives
        // 10.5 + 0.5, which is 11.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics) + 0.5f);
    }

    public static float[] getDimensionArray(float[] indp, DisplayMetrics metrics) {
        // The output has the same length as the input, and each element is converted on its own.
        float[] opx = new float[indp.length];
        for (int i = 0; i < indp.length; i++) {
            opx[i] = getDimension(indp[i], metrics);
        }
        return opx;
    }

    public static float validate(String name, float value, float min, DisplayMetrics metrics) {
        // With metrics, the bounds are read as dp and converted; without metrics, they are used as
        // given. The value itself is never converted.
        if (metrics != null) {
            min = getDimension(min, metrics);
        }
        float clamped = (value < min ? min : value);

        if (clamped != value) {
            Log.w(TAG, name + " " + value + " out of bounds, clamped to " + clamped);
        }
        return clamped;
    }

    public static float validate(String name, float value, float min, float max, DisplayMetrics metrics) {
        if (metrics != null) {
            min = getDimension(min, metrics);
            max = getDimension(max, metrics);
        }
        // A NaN value fails both comparisons and passes through unchanged, but the != test is then
        // true, so a warning is still logged.
        float clamped = (value < min ? min : (value > max ? max : value));

        if (clamped != value) {
            Log.w(TAG, name + " " + value + " out of bounds (" + min + "-" + max + "), clamped to " + clamped );
        }
        return clamped;
    }

}
