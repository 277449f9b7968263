// Stand-in for the handwriting engine SDK's core module (com.evtatec.atk.core), whose classes are not in
// the first commit and whose native libraries do not load on the JVM. The callers name no
// constant, so none is listed.
package com.evtatec.atk.core;

/**
 * Passed to the native gesture policies as its int value.
 */
public enum GestureType {
    ;

    private int swigValue;

    public final int swigValue() {
        return swigValue;
    }
}
