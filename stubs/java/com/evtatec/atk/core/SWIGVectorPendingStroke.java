// Stand-in for the handwriting engine SDK's core module (com.evtatec.atk.core), whose classes are not in
// the first commit and whose native libraries do not load on the JVM. The native stroke vector
// is held here as a Java list copy.
package com.evtatec.atk.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

/**
 * Vector of pending strokes handed to a gesture policy, which may change it.
 */
public class SWIGVectorPendingStroke extends AbstractList<PendingStroke> implements RandomAccess {

    private transient long swigCPtr;
    private final List<PendingStroke> strokes;

    public SWIGVectorPendingStroke(Collection<PendingStroke> strokes) {
        this.strokes = new ArrayList<>(strokes);
    }

    public static long getCPtr(SWIGVectorPendingStroke obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    public PendingStroke get(int index) {
        return strokes.get(index);
    }

    @Override
    public int size() {
        return strokes.size();
    }
}
