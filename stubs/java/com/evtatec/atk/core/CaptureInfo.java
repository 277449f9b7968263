// Stand-in for the handwriting engine SDK's core module (com.evtatec.atk.core), whose classes are not in
// the first commit and whose native libraries do not load on the JVM. One pen sample.
package com.evtatec.atk.core;

/**
 * One captured pen sample: position, pressure (f), width (w) and time in milliseconds (t).
 */
public class CaptureInfo {

    private float x;
    private float y;
    private float f;
    private float w;
    private long t;

    public CaptureInfo() {
    }

    CaptureInfo(CaptureInfo other) {
        x = other.x;
        y = other.y;
        f = other.f;
        w = other.w;
        t = other.t;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getF() {
        return f;
    }

    public void setF(float f) {
        this.f = f;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
