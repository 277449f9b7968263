package com.valvovex.apps.android.cyrenix.common.helpers;

/**
 * A span of indices (characters, rows) from start, inclusive, to end, exclusive.
 */
public class Range {

    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + ")";
    }
}
