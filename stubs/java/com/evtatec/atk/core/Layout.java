// Stand-in for the handwriting engine SDK's core module (com.evtatec.atk.core), whose classes are not in
// the first commit and whose native libraries do not load on the JVM. A handle over a native
// object; none is created here, so the pointer stays as given.
package com.evtatec.atk.core;

/**
 * Handle over a native layout object.
 */
public class Layout {

    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public Layout(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(Layout obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
