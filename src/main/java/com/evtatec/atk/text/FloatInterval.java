/*
 * Java handle for a native pair of float bounds, begin and end; every accessor reads or writes the
 * native fields through ATKTextJNI, so no value is cached on the Java side.
 */
package com.evtatec.atk.text;

public class FloatInterval {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public FloatInterval(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FloatInterval obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native pair only if this handle owns it, then zeroes the pointer, so repeated calls
   * and finalization do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATKTextJNI.delete_FloatInterval(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBegin(float value) {
    ATKTextJNI.FloatInterval_begin_set(swigCPtr, this, value);
  }

  public float getBegin() {
    return ATKTextJNI.FloatInterval_begin_get(swigCPtr, this);
  }

  public void setEnd(float value) {
    ATKTextJNI.FloatInterval_end_set(swigCPtr, this, value);
  }

  public float getEnd() {
    return ATKTextJNI.FloatInterval_end_get(swigCPtr, this);
  }

  /**
   * Both public constructors allocate a new native pair and take ownership of it.
   */
  public FloatInterval() {
    this(ATKTextJNI.new_FloatInterval__SWIG_0(), true);
  }

  public FloatInterval(float begin, float end) {
    this(ATKTextJNI.new_FloatInterval__SWIG_1(begin, end), true);
  }
}
