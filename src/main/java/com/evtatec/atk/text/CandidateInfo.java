/*
 * Java handle for a native candidate record: each getter forwards the stored pointer to the
 * matching ATKTextJNI function and returns the result. Returned intervals and string vectors are
 * wrapped in Java objects. The native record is freed by delete() or by finalization, but only
 * when this handle owns it.
 */
package com.evtatec.atk.text;

import com.evtatec.atk.core.SWIGVectorAtkStringType;

import java.util.List;

public class CandidateInfo {
  /**
   * True when this handle must free the native object; it is cleared before the free, so a second
   * delete() cannot free it again.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public CandidateInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null handle yields pointer 0, so callers can pass an absent object.
   */
  public static long getCPtr(CandidateInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: after the first call the pointer is 0, so later calls, including
   * the one from finalize(), do nothing, and any getter then passes pointer 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATKTextJNI.delete_CandidateInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CandidateInfo() {
    this(ATKTextJNI.new_CandidateInfo(), true);
  }

  public IntInterval interval() {
    // The returned IntInterval owns its native object and frees it on its own delete().
    return new IntInterval(ATKTextJNI.CandidateInfo_interval(swigCPtr, this), true);
  }

  public int getStart() {
    return ATKTextJNI.CandidateInfo_getStart(swigCPtr, this);
  }

  public int getEnd() {
    return ATKTextJNI.CandidateInfo_getEnd(swigCPtr, this);
  }

  public IntInterval getLineInterval() {
    return new IntInterval(ATKTextJNI.CandidateInfo_getLineInterval(swigCPtr, this), true);
  }

  public int getWordIndex() {
    return ATKTextJNI.CandidateInfo_getWordIndex(swigCPtr, this);
  }

  public int getSelectedIndex() {
    return ATKTextJNI.CandidateInfo_getSelectedIndex(swigCPtr, this);
  }

  public long getSelectedTagId() {
    return ATKTextJNI.CandidateInfo_getSelectedTagId(swigCPtr, this);
  }

  public String getSelectedLabel() {
    return ATKTextJNI.CandidateInfo_getSelectedLabel(swigCPtr, this);
  }

  public String getSelectedCompletion() {
    return ATKTextJNI.CandidateInfo_getSelectedCompletion(swigCPtr, this);
  }

  public String getSelectedSource() {
    return ATKTextJNI.CandidateInfo_getSelectedSource(swigCPtr, this);
  }

  public String getSelectedInputLabel() {
    return ATKTextJNI.CandidateInfo_getSelectedInputLabel(swigCPtr, this);
  }

  public List<String> getLabels() {
    // Unlike the interval getters, the string lists are wrapped with ownership flag false.
    return new SWIGVectorAtkStringType(ATKTextJNI.CandidateInfo_getLabels(swigCPtr, this), false);
  }

  public List<String> getCompletions() {
    return new SWIGVectorAtkStringType(ATKTextJNI.CandidateInfo_getCompletions(swigCPtr, this), false);
  }

  public List<String> getSources() {
    return new SWIGVectorAtkStringType(ATKTextJNI.CandidateInfo_getSources(swigCPtr, this), false);
  }

  public List<String> getInputLabels() {
    return new SWIGVectorAtkStringType(ATKTextJNI.CandidateInfo_getInputLabels(swigCPtr, this), false);
  }

  public boolean isTransliterated() {
    return ATKTextJNI.CandidateInfo_isTransliterated(swigCPtr, this);
  }

  public boolean isEmpty() {
    return ATKTextJNI.CandidateInfo_isEmpty(swigCPtr, this);
  }

  public long getSize() {
    return ATKTextJNI.CandidateInfo_getSize(swigCPtr, this);
  }
}
