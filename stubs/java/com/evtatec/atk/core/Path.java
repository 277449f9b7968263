// Stand-in for the handwriting engine SDK's core module (com.evtatec.atk.core), whose classes are not in
// the first commit and whose native libraries do not load on the JVM. A stroke kept as a list of
// copied samples.
package com.evtatec.atk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke: the samples from pen down to pen up. Each sample is copied, so callers may reuse the
 * CaptureInfo they pass.
 */
public class Path {

    private final List<CaptureInfo> points = new ArrayList<>();

    public Path() {
    }

    public boolean empty() {
        return points.isEmpty();
    }

    /**
     * Drops any samples and starts the stroke at this one.
     */
    public void startAt(CaptureInfo point) {
        points.clear();
        points.add(new CaptureInfo(point));
    }

    public void lineTo(CaptureInfo point) {
        points.add(new CaptureInfo(point));
    }

    public void clear() {
        points.clear();
    }

    public List<CaptureInfo> points() {
        return points;
    }

    /**
     * The last sample; the stroke must not be empty.
     */
    public CaptureInfo getBack() {
        return points.get(points.size() - 1);
    }
}
