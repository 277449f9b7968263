// Stand-in for the handwriting engine SDK's core module (com.evtatec.atk.core), whose classes are not in
// the first commit and whose native libraries do not load on the JVM. A handle over a native
// object; none is created here, so the pointer stays as given.
package com.evtatec.atk.core;

/**
 * Handle over a native content object.
 */
public class Content {

    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public Content(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(Content obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
