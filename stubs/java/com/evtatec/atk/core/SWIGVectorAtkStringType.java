// Stand-in for the handwriting engine SDK's core module (com.evtatec.atk.core), whose classes are not in
// the first commit and whose native libraries do not load on the JVM. A view of a native string
// vector; with no native vector here it reads as empty.
package com.evtatec.atk.core;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Read-only list over a native vector of strings.
 */
public class SWIGVectorAtkStringType extends AbstractList<String> implements RandomAccess {

    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public SWIGVectorAtkStringType(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    @Override
    public String get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
