/*
 * Java handle for a native pair of int bounds; getters and setters go straight to the native
 * fields via ATKTextJNI, so any other handle on the same pointer sees the changes.
 */
package com.evtatec.atk.text;

public class IntInterval {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  /**
   * With cMemoryOwn false the handle never frees the pointer, so whoever supplied it must keep the
   * native object alive.
   */
  public IntInterval(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntInterval obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native free and zeroes the pointer after it, so only the first
   * call frees anything.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATKTextJNI.delete_IntInterval(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBegin(int value) {
    ATKTextJNI.IntInterval_begin_set(swigCPtr, this, value);
  }

  public int getBegin() {
    return ATKTextJNI.IntInterval_begin_get(swigCPtr, this);
  }

  public void setEnd(int value) {
    ATKTextJNI.IntInterval_end_set(swigCPtr, this, value);
  }

  public int getEnd() {
    return ATKTextJNI.IntInterval_end_get(swigCPtr, this);
  }

  public IntInterval() {
    this(ATKTextJNI.new_IntInterval__SWIG_0(), true);
  }

  /**
   * begin and end are passed as given; nothing on the Java side checks their order.
   */
  public IntInterval(int begin, int end) {
    this(ATKTextJNI.new_IntInterval__SWIG_1(begin, end), true);
  }
}
